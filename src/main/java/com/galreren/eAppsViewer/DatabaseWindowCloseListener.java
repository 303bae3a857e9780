package com.galreren.eAppsViewer;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forwards the closing of the database window to openMainWindow instead of closing silently.
 */
final class DatabaseWindowCloseListener extends WindowAdapter {
  DbPropertiesFrame window;

  DatabaseWindowCloseListener(DbPropertiesFrame window) {
    this.window = window;
  }

  public final void windowClosing(WindowEvent e) {
    window.openMainWindow(e);
  }
}
