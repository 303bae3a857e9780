/*
 * Forwards each focus-lost event to the held viewer's lookupProgram; focus-gained events are
 * ignored.
 */
package com.galreren.eAppsViewer;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class FocusLostHandler extends FocusAdapter {

	RequestViewer viewer;

	FocusLostHandler(RequestViewer requestViewer) {
		this.viewer = requestViewer;
	}

	public final void focusLost(FocusEvent e) {
		viewer.lookupProgram(e);
	}

}
