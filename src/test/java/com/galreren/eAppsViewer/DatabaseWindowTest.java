package com.galreren.eAppsViewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.event.WindowEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DatabaseWindowTest {
  @AfterEach
  void close() throws Exception {
    Ui.closeAll();
  }

  private DbPropertiesFrame open() throws Exception {
    // Opens the database list from a login window and returns the list window then showing.
    Ui.edt(() -> new LoginWindow().openDatabaseSelectionFromUser(null));
    return Ui.showing(DbPropertiesFrame.class);
  }

  @Test
  void addSaveSelectRemoveAndCloseBackToLogin() throws Exception {
    Ui.settings();
    DbPropertiesFrame frame = open();
    Ui.edt(() -> frame.addNew(null));
    assertEquals("NEW DB 1", frame.nameField.getText());
    Ui.edt(() -> {
      frame.dbUrlField.setText("prod:1521:PROD");
      frame.unixPassField.setText("secret");
    });
    assertEquals("eApps Viewer: NEW DB 1 DB Properties Saved", Ui.answer("OK", () -> frame.saveDb(null)));
    // The saved entry is selected at index 1.
    assertEquals(1, frame.dbList.getSelectedIndex());
    assertEquals("prod:1521:PROD", frame.dbUrlField.getText());
    assertEquals("secret", new String(frame.unixPassField.getPassword()));

    // the Unix password shows again after a restart
    Ui.closeAll();
    DbPropertiesFrame again = open();
    Ui.edt(() -> again.dbList.setSelectedIndex(1));
    assertEquals("secret", new String(again.unixPassField.getPassword()));

    // Answering No leaves the list unchanged.
    assertEquals("Confirm Remove 1- NEW DB 1: Are You Sure?", Ui.answer("No", () -> again.removeSelected(null)));
    assertEquals(2, again.dbList.getModel().getSize());
    Ui.answer("Yes", () -> again.removeSelected(null));
    assertEquals(1, again.dbList.getModel().getSize());
    // Removing deletes the DB1 setting itself.
    assertNull(AppSettings.getSetting("DB1"));

    Ui.edt(() -> again.dispatchEvent(new WindowEvent(again, WindowEvent.WINDOW_CLOSING)));
    assertFalse(again.isDisplayable());
    assertNotNull(Ui.showing(LoginWindow.class));
  }

  @Test
  void saveRefusesAnEntryWithoutNameUrlOrAppsSchemaButNotWithoutGwyuid() throws Exception {
    Ui.settings();
    DbPropertiesFrame frame = open();
    Ui.edt(() -> {
      frame.addNew(null);
      frame.nameField.setText("");
    });
    assertEquals("eApps Viewer: Please Enter the Name", Ui.answer("OK", () -> frame.saveDb(null)));
    Ui.edt(() -> {
      frame.nameField.setText("TEST");
      frame.dbUrlField.setText("");
    });
    assertEquals("eApps Viewer: Please Enter the DB URI", Ui.answer("OK", () -> frame.saveDb(null)));
    Ui.edt(() -> {
      frame.dbUrlField.setText("test:1521:TEST");
      frame.fndNameField.setText("");
    });
    assertEquals("eApps Viewer: Please Enter the Apps Schema", Ui.answer("OK", () -> frame.saveDb(null)));
    assertNull(AppSettings.getSetting("DB1"));
    Ui.edt(() -> {
      frame.fndNameField.setText("APPS");
      // An empty GWYUID still saves, unlike an empty name, URL or schema.
      frame.gwyUidField.setText("");
    });
    assertEquals("eApps Viewer: TEST DB Properties Saved", Ui.answer("OK", () -> frame.saveDb(null)));
    assertEquals(2, frame.dbList.getModel().getSize());
  }

  @Test
  void addAndSaveGoPastEntriesThatDoNotFitTheList() throws Exception {
    // Each entry is three key/value pairs: name, URL and schema under DBi, DBURLi and FNDNAMEi.
    String[] entries = new String[14 * 6];
    for (int i = 1; i <= 14; i++) {
      String[] entry = { "DB" + i, "DB " + i, "DBURL" + i, "h:1:S" + i, "FNDNAME" + i, "APPS" };
      System.arraycopy(entry, 0, entries, (i - 1) * 6, 6);
    }
    Ui.settings(entries);
    DbPropertiesFrame frame = open();
    Ui.edt(() -> frame.addNew(null));
    // Numbering goes on past the 14 entries present.
    assertEquals("NEW DB 15", frame.nameField.getText());
    Ui.answer("OK", () -> frame.saveDb(null));
    assertEquals("DB 14", AppSettings.getSetting("DB14"));
    assertEquals("NEW DB 15", AppSettings.getSetting("DB15"));
    // Index 15: the new entry after the 14 entries.
    assertEquals(15, frame.dbList.getSelectedIndex());
  }
}
