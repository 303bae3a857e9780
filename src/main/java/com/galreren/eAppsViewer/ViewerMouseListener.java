/*
 * Forwards every mouse click it receives unchanged to the stored RequestViewer's showCellDetail
 * method.
 */
package com.galreren.eAppsViewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ViewerMouseListener extends MouseAdapter {
    RequestViewer viewer;

    ViewerMouseListener(RequestViewer viewer) {
        this.viewer = viewer;
    }

    public final void mouseClicked(MouseEvent e) {
        viewer.showCellDetail(e);
    }
}
