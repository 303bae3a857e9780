/*
 * Forwards every action event it receives unchanged to the stored RequestViewer's copyToClipboard
 * method.
 */
package com.galreren.eAppsViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CopyActionListener implements ActionListener {
    private RequestViewer viewer;

    CopyActionListener(RequestViewer viewer) {
        this.viewer = viewer;
    }

    public final void actionPerformed(ActionEvent e) {
        viewer.copyToClipboard(e);
    }
}
