package com.galreren.eAppsViewer;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Forwards loss of focus on the date field to the viewer's syncDateTo.
 */
final class DateFocusForwarder extends FocusAdapter {
  RequestViewer frame;

  DateFocusForwarder(RequestViewer frame) {
    this.frame = frame;
  }

  public final void focusLost(FocusEvent e) {
    frame.syncDateTo(e);
  }
}
