/*
 * Forwards every action event it receives unchanged to the stored RequestViewer's viewOutput
 * method.
 */
package com.galreren.eAppsViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ViewOutputActionListener implements ActionListener {
    RequestViewer viewer;

    ViewOutputActionListener(RequestViewer viewer) {
        this.viewer = viewer;
    }

    public final void actionPerformed(ActionEvent e) {
        viewer.viewOutput(e);
    }
}
