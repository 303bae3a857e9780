/*
 * Forwards every action event it receives unchanged to the stored RequestViewer's applyMetal
 * method.
 */
package com.galreren.eAppsViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class MetalLookActionListener implements ActionListener {
    RequestViewer viewer;

    MetalLookActionListener(RequestViewer viewer) {
        this.viewer = viewer;
    }

    public final void actionPerformed(ActionEvent e) {
        viewer.applyMetal(e);
    }
}
