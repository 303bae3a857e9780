package com.galreren.eAppsViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards a button action in the database window to removeSelected.
 */
final class DatabaseWindowActionListener implements ActionListener {
  DbPropertiesFrame window;

  DatabaseWindowActionListener(DbPropertiesFrame window) {
    this.window = window;
  }

  public final void actionPerformed(ActionEvent e) {
    window.removeSelected(e);
  }
}
