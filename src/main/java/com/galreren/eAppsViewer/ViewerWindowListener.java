/*
 * Forwards the window-closing event unchanged to the stored RequestViewer's onWindowClosing
 * method.
 */
package com.galreren.eAppsViewer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class ViewerWindowListener extends WindowAdapter {
    RequestViewer viewer;

    ViewerWindowListener(RequestViewer frame) {
        this.viewer = frame;
    }

    public final void windowClosing(WindowEvent e) {
        viewer.onWindowClosing(e);
    }
}
