/*
 * Forwards every action event it receives unchanged to the stored LoginWindow's
 * openDatabaseSelectionFromUser method.
 */
package com.galreren.eAppsViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UserDbSelectionListener implements ActionListener {
    LoginWindow frame;

    UserDbSelectionListener(LoginWindow frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent e) {
        frame.openDatabaseSelectionFromUser(e);
    }
}
