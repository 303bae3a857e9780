package com.galreren.eAppsViewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class LoginTest {
  /**
   * Connecting to this URL fails, which gives the host, port and SID message.
   */
  private static final String NO_PORT = "localhost:1:VIS";

  @AfterEach
  void close() throws Exception {
    Ui.closeAll();
    DbSession.disconnect();
  }

  private static LoginWindow login() throws Exception {
    // A one-element array lets the lambda hand the window out of the event-thread call.
    LoginWindow[] window = new LoginWindow[1];
    Ui.edt(() -> window[0] = new LoginWindow());
    return window[0];
  }

  private static String userLogin(LoginWindow window, int database, String user, String password) throws Exception {
    Ui.edt(() -> {
      window.userDbCombo.setSelectedIndex(database);
      window.userField.setText(user);
      window.userPasswordField.setText(password);
    });
    // The text of the dialog shown, or null when none appears.
    return Ui.answer("OK", () -> window.onUserLogin(null));
  }

  private static String appsLogin(LoginWindow window, int database, String password) throws Exception {
    Ui.edt(() -> {
      window.appsDbCombo.setSelectedIndex(database);
      window.appsPasswordField.setText(password);
    });
    return Ui.answer("OK", () -> window.onAppsLogin(null));
  }

  // open database sessions of the gateway user on the stand-in host
  private static int gatewaySessions() throws Exception {
    // Counts open sessions of the gateway user.
    try (Connection conn = DriverManager.getConnection("jdbc:oracle:thin:@localhost:" + Ui.dbPort + ":VIS", "APPS", "APPS")) {
      ResultSet rs = conn.createStatement()
          .executeQuery("SELECT COUNT(*) FROM INFORMATION_SCHEMA.SESSIONS WHERE USER_NAME = 'APPLSYSPUB'");
      rs.next();
      return rs.getInt(1);
    }
  }

  private static void assertViewerReplaces(LoginWindow window) {
    assertEquals("eApps Viewer - VIS Stand-in", Ui.showing(RequestViewer.class).getTitle());
    assertFalse(window.isDisplayable());
  }

  @Test
  void eAppsUserLoginOpensTheViewerOrSaysWhy() throws Exception {
    Ui.settings("DB1", "WRONG GWYUID", "DBURL1", "localhost:" + Ui.dbPort + ":VIS", "GWYUID1", "APPLSYSPUB/WRONG",
        "FNDNAME1", "APPS", "DB2", "NO PORT", "DBURL2", NO_PORT, "GWYUID2", "APPLSYSPUB/PUB", "FNDNAME2", "APPS");
    LoginWindow window = login();
    assertEquals("eApps Viewer: Invalid Password", userLogin(window, 0, "jsmith", "wrong"));
    // A wrong password clears the password field.
    assertEquals("", new String(window.userPasswordField.getPassword()));
    assertEquals("eApps Viewer: Invalid Application User", userLogin(window, 0, "nobody", "welcome"));
    // Failed application logins leave no gateway session open.
    assertEquals(0, gatewaySessions());
    assertEquals("eApps Viewer: Invalid GWYUID", userLogin(window, 1, "jsmith", "welcome"));
    assertEquals("eApps Viewer: Invalid Host,Port or SID", userLogin(window, 2, "jsmith", "welcome"));
    assertEquals("eApps Viewer: Please Enter the Password", userLogin(window, 0, "jsmith", ""));
    assertNull(userLogin(window, 0, "jsmith", "Welcome"));
    assertViewerReplaces(window);
  }

  @Test
  void appsPasswordLoginOpensTheViewerOrSaysWhy() throws Exception {
    Ui.settings("DB1", "NO PORT", "DBURL1", NO_PORT, "FNDNAME1", "APPS");
    LoginWindow window = login();
    assertEquals("eApps Viewer: Invalid APPS Schema Password", appsLogin(window, 0, "wrong"));
    assertEquals("eApps Viewer: Invalid DB Host,Port or SID", appsLogin(window, 1, "APPS"));
    assertNull(appsLogin(window, 0, "APPS"));
    assertViewerReplaces(window);
  }

  @Test
  void databaseIdIsTheNumberBeforeTheDashAndTheLastListPositionIsKept() throws Exception {
    String[] entries = new String[10 * 8];
    for (int i = 1; i <= 10; i++) {
      boolean good = i == 10;
      String[] entry = { "DB" + i, good ? "GOOD" : "BAD" + i, "DBURL" + i, good ? "localhost:" + Ui.dbPort + ":VIS" : NO_PORT,
          "FNDNAME" + i, good ? "APPS" : "APPS" + i, "GWYUID" + i, good || i == 5 ? "APPLSYSPUB/PUB" : "" };
      System.arraycopy(entry, 0, entries, (i - 1) * 8, 8);
    }
    Ui.settings(entries);
    LoginWindow window = login();
    Ui.edt(() -> window.appsDbCombo.setSelectedIndex(10));
    assertEquals("APPS", window.appsSchemaField.getText());
    assertNull(userLogin(window, 2, "jsmith", "welcome"));
    DbSession.disconnect();
    // A new login window after disconnect logs in through the APPS combo.
    assertNull(appsLogin(login(), 10, "APPS"));
    LoginWindow next = login();
    // Both combos of a new window show the entry used last.
    assertEquals("10- GOOD", next.userDbCombo.getSelectedItem());
    assertEquals("10- GOOD", next.appsDbCombo.getSelectedItem());
  }

  @Test
  void adminAccessFollowsTheUsersResponsibilities() throws Exception {
    Ui.settings();
    DbSession.configure("0");
    DbSession.validateLogin("SYSADMIN", "SYSADMIN");
    assertEquals("OK", DbSession.connect());
    assertEquals(1, DbSession.getAdminAccess());
    DbSession.disconnect();
    DbSession.configure("0");
    DbSession.validateLogin("JSMITH", "WELCOME");
    assertEquals("OK", DbSession.connect());
    assertEquals(0, DbSession.getAdminAccess());
    DbSession.disconnect();
    DbSession.configure("0");
    // A schema-password login has admin access without any user's responsibilities.
    DbSession.setAppsPassword("APPS");
    assertEquals("OK", DbSession.connect());
    assertEquals(1, DbSession.getAdminAccess());
  }
}
