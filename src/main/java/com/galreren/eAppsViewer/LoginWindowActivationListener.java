package com.galreren.eAppsViewer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Each time the login window is activated, focus and the default button are set again for the
 * selected tab.
 */
final class LoginWindowActivationListener extends WindowAdapter {
  LoginWindow loginWindow;

  LoginWindowActivationListener(LoginWindow loginWindow) {
    this.loginWindow = loginWindow;
  }

  public final void windowActivated(WindowEvent e) {
    loginWindow.onWindowActivated(e);
  }
}
