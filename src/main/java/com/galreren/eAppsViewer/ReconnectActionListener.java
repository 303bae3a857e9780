/*
 * Forwards every action event it receives unchanged to the stored RequestViewer's reconnect
 * method.
 */
package com.galreren.eAppsViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReconnectActionListener implements ActionListener {
    RequestViewer viewer;

    ReconnectActionListener(RequestViewer viewer) {
        this.viewer = viewer;
    }

    public final void actionPerformed(ActionEvent e) {
        viewer.reconnect(e);
    }
}
