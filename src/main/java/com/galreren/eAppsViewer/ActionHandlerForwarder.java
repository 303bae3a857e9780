package com.galreren.eAppsViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * this class forwards action events to RequestViewer class
 *
 * @see RequestViewer
 */
final class ActionHandlerForwarder implements ActionListener {
	RequestViewer viewer;

	ActionHandlerForwarder(RequestViewer requestViewer) {
		viewer = requestViewer;

	}

	/**
	 * Every action from the listened component is passed to the viewer unfiltered.
	 */
	public final void actionPerformed(ActionEvent e) {
		viewer.applyWindows(e);
	}

}
