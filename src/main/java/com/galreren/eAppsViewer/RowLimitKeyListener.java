/*
 * Forwards every typed key event unchanged to the stored RequestViewer's filterRowLimitKey method.
 */
package com.galreren.eAppsViewer;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class RowLimitKeyListener extends KeyAdapter {
    RequestViewer viewer;

    RowLimitKeyListener(RequestViewer viewer) {
        this.viewer = viewer;
    }

    public final void keyTyped(KeyEvent e) {
        viewer.filterRowLimitKey(e);
    }
}
