/*
 * Forwards every change event, such as a tab switch, unchanged to the LoginWindow's onTabChanged
 * method.
 */
package com.galreren.eAppsViewer;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TabChangeListener implements ChangeListener {
    LoginWindow frame;

    TabChangeListener(LoginWindow frame) {
        this.frame = frame;
    }

    public final void stateChanged(ChangeEvent e) {
        frame.onTabChanged(e);
    }
}
