/*
 * Passes each mouse click to the held viewer's focusDateTo; other mouse events do nothing.
 */
package com.galreren.eAppsViewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MouseClickForwarder extends MouseAdapter {

	RequestViewer viewer;

	MouseClickForwarder(RequestViewer requestViewer) {
		viewer = requestViewer;

	}

	public final void mouseClicked(MouseEvent e) {
		viewer.focusDateTo(e);
	}

}
