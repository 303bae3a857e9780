/*
 * Forwards every action event it receives unchanged to the stored MessageDialog's closeDialog
 * method.
 */
package com.galreren.eAppsViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogOkListener implements ActionListener {
    MessageDialog dialog;

    DialogOkListener(MessageDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent e) {
        dialog.closeDialog(e);
    }
}
