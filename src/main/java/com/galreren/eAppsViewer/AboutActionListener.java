/*
 * Forwards every action event it receives unchanged to the stored RequestViewer's showAbout
 * method.
 */
package com.galreren.eAppsViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AboutActionListener implements ActionListener {
    RequestViewer viewer;

    AboutActionListener(RequestViewer viewer) {
        this.viewer = viewer;
    }

    public final void actionPerformed(ActionEvent e) {
        viewer.showAbout(e);
    }
}
