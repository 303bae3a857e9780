package com.galreren.eAppsViewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StartTest {
  @AfterEach
  void close() throws Exception {
    Ui.closeAll();
  }

  private String start(String look) throws Exception {
    // Null writes a settings file without any LOOKANDFEEL key.
    if (look == null)
      Ui.settings();
    else
      Ui.settings("LOOKANDFEEL", look);
    String osName = System.getProperty("os.name");
    String osVersion = System.getProperty("os.version");
    try {
      Ui.edt(() -> new eAppsSBMain());
    } finally {
      // the Windows branch renames the system, which would stop this JVM from starting processes
      System.setProperty("os.name", osName);
      System.setProperty("os.version", osVersion);
    }
    assertNotNull(Ui.showing(LoginWindow.class));
    // Returns the look in use and the look saved back to the settings.
    return UIManager.getLookAndFeel().getName() + " " + AppSettings.getSetting("LOOKANDFEEL");
  }

  @Test
  void startShowsTheLoginWindowInTheSavedLook() throws Exception {
    assertEquals("Metal Metal", start(null));
    assertEquals("Windows Windows", start("Windows"));
    assertEquals("Metal Metal", start("Metal"));
    // An unknown look falls back to Metal and is saved as Metal.
    assertEquals("Metal Metal", start("Plastic"));
  }
}
