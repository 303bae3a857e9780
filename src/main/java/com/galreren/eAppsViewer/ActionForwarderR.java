package com.galreren.eAppsViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * this class forwards action events to RequestViewer class
 *
 * @see RequestViewer
 */
final class ActionForwarderR implements ActionListener {
	RequestViewer viewer;

	ActionForwarderR(RequestViewer requestViewerWindow) {
		this.viewer = requestViewerWindow;
	}

	/**
	 * Runs on the event dispatch thread, so the search in the viewer blocks the UI until it
	 * returns.
	 */
	public final void actionPerformed(ActionEvent e) {
		viewer.searchRequests(e);
	}

}
