/*
 * Forwards every action event it receives unchanged to the stored LoginWindow's onAppsLogin
 * method.
 */
package com.galreren.eAppsViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AppsLoginActionListener implements ActionListener {
    LoginWindow frame;

    AppsLoginActionListener(LoginWindow frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent e) {
        frame.onAppsLogin(e);
    }
}
