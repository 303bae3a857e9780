/*
 * Forwards every action event it receives unchanged to the LoginWindow's
 * openDatabaseSelectionFromApps method.
 */
package com.galreren.eAppsViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DbActionListener implements ActionListener {
    LoginWindow frame;

    DbActionListener(LoginWindow frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent e) {
        frame.openDatabaseSelectionFromApps(e);
    }
}
