/*
 * Calls the stored RequestViewer's lookupUser method each time a watched component loses focus.
 */
package com.galreren.eAppsViewer;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class ViewerFocusListener extends FocusAdapter {
    RequestViewer viewer;

    ViewerFocusListener(RequestViewer viewer) {
        this.viewer = viewer;
    }

    public final void focusLost(FocusEvent e) {
        viewer.lookupUser(e);
    }
}
