/*
 * Forwards every mouse click it receives unchanged to the stored RequestViewer's focusDateFrom
 * method.
 */
package com.galreren.eAppsViewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DateFromMouseListener extends MouseAdapter {
    RequestViewer viewer;

    DateFromMouseListener(RequestViewer viewer) {
        this.viewer = viewer;
    }

    public final void mouseClicked(MouseEvent e) {
        viewer.focusDateFrom(e);
    }
}
