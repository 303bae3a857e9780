/*
 * Forwards every action event it receives unchanged to the stored RequestViewer's viewLog method.
 */
package com.galreren.eAppsViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ViewLogActionListener implements ActionListener {
    RequestViewer viewer;

    ViewLogActionListener(RequestViewer viewer) {
        this.viewer = viewer;
    }

    public final void actionPerformed(ActionEvent e) {
        viewer.viewLog(e);
    }
}
