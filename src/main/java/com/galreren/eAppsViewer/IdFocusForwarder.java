package com.galreren.eAppsViewer;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/**
 * Forwards loss of focus on the id field to the viewer's copyIdFromToId.
 */
final class IdFocusForwarder extends FocusAdapter {
  RequestViewer frame;

  IdFocusForwarder(RequestViewer frame) {
    this.frame = frame;
  }

  public final void focusLost(FocusEvent e) {
    frame.copyIdFromToId(e);
  }
}
