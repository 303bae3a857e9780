/*
 * Forwards each focus-lost event to the held viewer's checkRowLimit; focus-gained events are
 * ignored.
 */
package com.galreren.eAppsViewer;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

final class FocusLostForwarder extends FocusAdapter {

	RequestViewer viewer;

	FocusLostForwarder(RequestViewer requestViewer) {
		this.viewer = requestViewer;
	}

	public final void focusLost(FocusEvent e) {
	
		viewer.checkRowLimit(e);
	}

}
