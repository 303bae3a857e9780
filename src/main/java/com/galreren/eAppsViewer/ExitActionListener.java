/*
 * Forwards every action event it receives unchanged to the stored RequestViewer's exitApp method.
 */
package com.galreren.eAppsViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExitActionListener implements ActionListener {
    RequestViewer viewer;

    ExitActionListener(RequestViewer viewer) {
        this.viewer = viewer;
    }

    public final void actionPerformed(ActionEvent e) {
        viewer.exitApp(e);
    }
}
