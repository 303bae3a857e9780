package com.galreren.eAppsViewer;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards list selection changes in the database window to showSelected.
 */
final class DatabaseSelectionListener implements ListSelectionListener {
  DbPropertiesFrame window;

  DatabaseSelectionListener(DbPropertiesFrame window) {
    this.window = window;
  }

  public final void valueChanged(ListSelectionEvent e) {
    window.showSelected(e);
  }
}
