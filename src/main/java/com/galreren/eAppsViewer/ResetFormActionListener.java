/*
 * Forwards every action event it receives unchanged to the stored RequestViewer's resetForm
 * method.
 */
package com.galreren.eAppsViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ResetFormActionListener implements ActionListener {
    private RequestViewer viewer;

    ResetFormActionListener(RequestViewer viewer) {
        this.viewer = viewer;
    }

    public final void actionPerformed(ActionEvent e) {
        viewer.resetForm(e);
    }
}
