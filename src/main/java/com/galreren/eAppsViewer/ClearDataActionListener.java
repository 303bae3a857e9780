/*
 * Forwards every action event it receives unchanged to the stored RequestViewer's clearData
 * method.
 */
package com.galreren.eAppsViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearDataActionListener implements ActionListener {
    private RequestViewer viewer;

    ClearDataActionListener(RequestViewer viewer) {
        this.viewer = viewer;
    }

    public final void actionPerformed(ActionEvent e) {
        viewer.clearData(e);
    }
}
