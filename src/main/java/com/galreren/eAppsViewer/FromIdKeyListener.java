/*
 * Forwards every typed key event unchanged to the stored RequestViewer's filterFromIdKey method.
 */
package com.galreren.eAppsViewer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class FromIdKeyListener extends KeyAdapter {
    RequestViewer viewer;

    FromIdKeyListener(RequestViewer viewer) {
        this.viewer = viewer;
    }

    public final void keyTyped(KeyEvent e) {
        viewer.filterFromIdKey(e);
    }
}
