package com.galreren.eAppsViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * this class forwards action events to LoginWindow class
 *
 * @see LoginWindow
 */
final class DialogActionForwarder implements ActionListener {
	LoginWindow dialog;

	DialogActionForwarder(LoginWindow loginDialog) {
		this.dialog = loginDialog;
	}

	/**
	 * The login window handles all actions routed here, whatever their source.
	 */
	public final void actionPerformed(ActionEvent e) {
		dialog.onUserLogin(e);
	}

}
