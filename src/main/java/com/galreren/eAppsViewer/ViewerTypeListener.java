/*
 * Forwards every typed key event unchanged to the stored RequestViewer's filterToIdKey method.
 */
package com.galreren.eAppsViewer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class ViewerTypeListener extends KeyAdapter {
    RequestViewer viewer;

    ViewerTypeListener(RequestViewer viewer) {
        this.viewer = viewer;
    }

    public final void keyTyped(KeyEvent e) {
        viewer.filterToIdKey(e);
    }
}
