/*
 * Forwards every action event it receives unchanged to the stored LoginWindow's showFndName
 * method.
 */
package com.galreren.eAppsViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FndNameActionListener implements ActionListener {
    LoginWindow frame;

    FndNameActionListener(LoginWindow frame) {
        this.frame = frame;
    }

    public final void actionPerformed(ActionEvent e) {
        frame.showFndName(e);
    }
}
