package com.galreren.eAppsViewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.sun.java.swing.plaf.windows.WindowsComboBoxUI;

class RequestViewerTest {
  /**
   * The nine request ids, highest first as the search orders them.
   */
  private static final String ALL = "5009,5008,5007,5006,5005,5004,5003,5002,5001";

  private RequestViewer viewer;

  @BeforeEach
  void open() throws Exception {
    Ui.settings();
    DbSession.configure("0");
    DbSession.setAppsPassword("APPS");
    // The viewer reads the user and admin flag when built, so the session opens first.
    assertEquals("OK", DbSession.connect());
    showViewer();
  }

  private void showViewer() throws Exception {
    Ui.edt(() -> {
      viewer = new RequestViewer();
      viewer.setVisible(true);
    });
  }

  @AfterEach
  void close() throws Exception {
    Ui.closeAll();
    DbSession.disconnect();
  }

  /** Fills the form after a reset and searches: the ids found, or the message shown. */
  private String search(Runnable fill) throws Exception {
    Ui.edt(() -> {
      // Reset first so filters of an earlier search do not carry over.
      viewer.resetForm(null);
      fill.run();
    });
    String message = Ui.answer("OK", () -> viewer.searchRequests(null));
    // A message shown wins; otherwise the ids found, joined with commas.
    return message != null ? message : String.join(",", column(0));
  }

  private List<String> column(int column) {
    List<String> values = new ArrayList<String>();
    for (int row = 0; row < viewer.table.getRowCount(); row++)
      values.add(SortableTable.cellText(viewer.table.getValueAt(row, column)));
    return values;
  }

  private static void send(Component target, int id, Point at, int clicks) {
    target.dispatchEvent(new MouseEvent(target, id, System.currentTimeMillis(), 0, at.x, at.y, clicks, false,
        MouseEvent.BUTTON1));
  }

  private static void doubleClick(Component target, Rectangle cell) {
    Point at = new Point((int) cell.getCenterX(), (int) cell.getCenterY());
    // Pressed, released and clicked all carry a click count of 2, so listeners reading any of them
    // see a double-click.
    send(target, MouseEvent.MOUSE_PRESSED, at, 2);
    send(target, MouseEvent.MOUSE_RELEASED, at, 2);
    send(target, MouseEvent.MOUSE_CLICKED, at, 2);
  }

  /** Types the keys into the field's key listeners: the keys that they let through. */
  private static String type(JTextField field, String keys) throws Exception {
    StringBuffer through = new StringBuffer();
    Ui.edt(() -> {
      for (char key : keys.toCharArray()) {
        // A consumed KEY_TYPED event means the listener dropped the key.
        KeyEvent event = new KeyEvent(field, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, key);
        for (KeyListener listener : field.getKeyListeners())
          listener.keyTyped(event);
        if (!event.isConsumed())
          through.append(key);
      }
    });
    return through.toString();
  }

  /** Tells the field's focus listeners that it lost the focus: the message shown, if any. */
  private static String leave(Component field) throws Exception {
    // The listeners are called directly, without moving the real focus.
    return Ui.answer("OK", () -> {
      for (FocusListener listener : field.getFocusListeners())
        listener.focusLost(new FocusEvent(field, FocusEvent.FOCUS_LOST));
    });
  }

  @Test
  void searchListsTheRequestsOfEachFilterNewestFirst() throws Exception {
    assertEquals(ALL, search(() -> {
    }));
    // Cells read through cellText: dates as dd.MM.yyyy HH:mm:ss, nulls empty.
    assertEquals("[5009, Gather Schema Statistics, Pending, Standby, SYSADMIN, 03.12.2026 06:00:00, , , GL, 20, "
        + "/u01/app/VIS/logs/l5009.req, /u01/app/VIS/out/o5009.out]", rowText(0).toString());
    assertEquals("5005,5004,5003", search(() -> {
      viewer.fromIdField.setText("5003");
      viewer.toIdField.setText("5005");
    }));
    // The same day in both boxes covers the whole day, as To is exclusive of the next day.
    assertEquals("5006,5005", search(() -> {
      viewer.dateFromBox.setSelectedItem("01.12.2026");
      viewer.dateToBox.setSelectedItem("01.12.2026");
    }));
    assertEquals("5008,5003", search(() -> viewer.programField.setText("post%")));
    assertEquals("5007,5006,5004,5003", search(() -> viewer.userField.setText("jsmith")));
    // A limit of 2 keeps the two highest ids.
    assertEquals("5009,5008", search(() -> viewer.rowsField.setText("2")));
    // After the connection closes, the next search shows the driver's message.
    DbSession.getConnection().close();
    assertTrue(search(() -> {
    }).contains("closed"));
  }

  private List<String> rowText(int row) {
    List<String> values = new ArrayList<String>();
    for (int column = 0; column < viewer.table.getColumnCount(); column++)
      values.add(SortableTable.cellText(viewer.table.getValueAt(row, column)));
    return values;
  }

  @Test
  void searchFieldsFilterKeysFillEachOtherAndLookUpNames() throws Exception {
    assertEquals("50", type(viewer.fromIdField, "5a0"));
    assertEquals("7", type(viewer.toIdField, "x7-"));
    assertEquals("12", type(viewer.rowsField, "1,2"));
    Ui.edt(() -> {
      viewer.fromIdField.setText("5003");
      viewer.toIdField.setText("");
      viewer.dateFromBox.setSelectedItem("01.12.2026");
    });
    leave(viewer.fromIdField);
    leave(viewer.dateFromBox);
    assertEquals("5003", viewer.toIdField.getText());
    assertEquals("01.12.2026", viewer.dateToBox.getSelectedItem());
    Ui.edt(() -> {
      viewer.fromIdField.setText("5001");
      viewer.dateFromBox.setSelectedItem("02.12.2026");
    });
    leave(viewer.fromIdField);
    leave(viewer.dateFromBox);
    // To Id and Date To are no longer empty, so leaving the From fields again changes nothing.
    assertEquals("5003", viewer.toIdField.getText());
    assertEquals("01.12.2026", viewer.dateToBox.getSelectedItem());

    // Both an empty field and all zeros fall back to 100.
    for (String rows : new String[] { "", "00" }) {
      viewer.rowsField.setText(rows);
      leave(viewer.rowsField);
      assertEquals("100", viewer.rowsField.getText());
    }

    viewer.programField.setText("post%");
    assertNull(leave(viewer.programField));
    assertEquals("Posting", viewer.programField.getText());
    viewer.programField.setText("g%");
    // Several matches leave the pattern as typed, with no message.
    assertNull(leave(viewer.programField));
    assertEquals("g%", viewer.programField.getText());
    viewer.programField.setText("payroll");
    assertEquals("eApps Viewer: No Program Matches payroll", leave(viewer.programField));
    viewer.userField.setText("jsm%");
    assertNull(leave(viewer.userField));
    assertEquals("JSMITH", viewer.userField.getText());
    viewer.userField.setText("nobody");
    assertEquals("eApps Viewer: No User Matches nobody", leave(viewer.userField));
  }

  @Test
  void aUserWithoutAdminAccessSeesOnlyHisOwnRequests() throws Exception {
    Ui.closeAll();
    DbSession.disconnect();
    DbSession.configure("0");
    DbSession.validateLogin("JSMITH", "WELCOME");
    DbSession.connect();
    showViewer();
    assertEquals("JSMITH", viewer.userField.getText());
    assertFalse(viewer.userField.isEditable());
    assertEquals("5007,5006,5004,5003", search(() -> {
    }));
  }

  @Test
  void headerDoubleClickSortsByThatColumnAndTurnsTheOrderRound() throws Exception {
    search(() -> {
    });
    Ui.edt(() -> doubleClick(viewer.table.getTableHeader(), viewer.table.getTableHeader().getHeaderRect(0)));
    // First double-click ascending, second descending; on column 6, 5009 has no start date and so
    // comes last in ascending order.
    assertEquals("5001,5002,5003,5004,5005,5006,5007,5008,5009", String.join(",", column(0)));
    Ui.edt(() -> doubleClick(viewer.table.getTableHeader(), viewer.table.getTableHeader().getHeaderRect(0)));
    assertEquals(ALL, String.join(",", column(0)));
    Ui.edt(() -> doubleClick(viewer.table.getTableHeader(), viewer.table.getTableHeader().getHeaderRect(6)));
    assertEquals("5001,5002,5003,5004,5005,5006,5007,5009,5008", String.join(",", column(0)));
  }

  @Test
  void doubleClickOnACellShowsItsText() throws Exception {
    search(() -> {
    });
    assertEquals("Program: Gather Schema Statistics",
        Ui.answer("OK", () -> doubleClick(viewer.table, viewer.table.getCellRect(0, 1, true))));
  }

  @Test
  void copyClearAndResetForm() throws Exception {
    search(() -> viewer.fromIdField.setText("5008"));
    Ui.edt(() -> {
      viewer.table.selectAll();
      viewer.copyToClipboard(null);
    });
    // Each selected row is tab-joined and followed by a newline.
    assertEquals(String.join("\t", rowText(0)) + "\n" + String.join("\t", rowText(1)) + "\n",
        Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
    assertTrue(String.join("\t", rowText(0)).startsWith("5009\tGather Schema Statistics\tPending\t"));
    Ui.edt(() -> viewer.clearData(null));
    assertEquals(0, viewer.table.getRowCount());
    Ui.edt(() -> {
      viewer.toIdField.setText("1");
      viewer.dateFromBox.setSelectedItem("01.12.2026");
      viewer.dateToBox.setSelectedItem("02.12.2026");
      viewer.programField.setText("Posting");
      viewer.userField.setText("JSMITH");
      viewer.rowsField.setText("5");
      viewer.resetForm(null);
    });
    // With the schema-password login the user field resets to "%", which matches every user.
    assertEquals("||||%|100", String.join("|", viewer.fromIdField.getText(), viewer.toIdField.getText(),
        viewer.dateFromBox.getSelectedItem() + "" + viewer.dateToBox.getSelectedItem(), viewer.programField.getText(),
        viewer.userField.getText(), viewer.rowsField.getText()));
  }

  private static String opened(String name) throws Exception {
    Path file = Ui.opened.resolve(name);
    // Waits up to 100 × 50 ms = 5 s, as the shell command runs without being waited for.
    for (int i = 0; i < 100 && !Files.exists(file); i++)
      Thread.sleep(50);
    return Files.readString(file);
  }

  @Test
  void viewLogAndOutputFetchTheFilesAndOpenThemWithTheShell() throws Exception {
    search(() -> viewer.fromIdField.setText("5003"));
    int row = column(0).indexOf("5003");
    Ui.edt(() -> viewer.table.setRowSelectionInterval(row, row));
    assertNull(Ui.answer("OK", () -> viewer.viewLog(null)));
    assertEquals("Log of Request 5003: Posting (1, 2031)\n", opened("l5003.req"));
    assertNull(Ui.answer("OK", () -> viewer.viewOutput(null)));
    assertEquals("Output of Request 5003: Posting (1, 2031)\n", opened("o5003.out"));
  }

  @Test
  void viewLogSaysWhyItCannotOpenAFile() throws Exception {
    search(() -> {
    });
    assertEquals("eApps Viewer: Please Select a Request", Ui.answer("OK", () -> viewer.viewLog(null)));
    Ui.edt(() -> {
      viewer.table.setRowSelectionInterval(1, 1);
      // A null log name gives the "no Log File" message.
      viewer.table.getModel().setValueAt(null, 1, RequestViewer.LOG_COLUMN);
    });
    assertEquals("eApps Viewer: The Request has no Log File", Ui.answer("OK", () -> viewer.viewLog(null)));
    // Stores a Unix password that fails the FTP login; the cipher text goes in without its ZG
    // marker.
    Ui.settings("UNXPASS0", PasswordCipher.encrypt(AppSettings.keyWord, "wrong", 0).substring(2));
    DbSession.configure("0");
    // viewFile shows ex.toString(), so the message starts with the exception class.
    assertTrue(Ui.answer("OK", () -> viewer.viewOutput(null)).startsWith("eApps Viewer: sun.net.ftp.FtpLoginException"));
  }

  @Test
  void lookMenuSwitchesTheLookAndSavesIt() throws Exception {
    Ui.edt(() -> viewer.applyWindows(null));
    assertEquals("Windows Windows", UIManager.getLookAndFeel().getName() + " " + AppSettings.getSetting("LOOKANDFEEL"));
    // The date box's UI changed, so the open window took the new look.
    assertTrue(viewer.dateFromBox.getUI() instanceof WindowsComboBoxUI);
    Ui.edt(() -> viewer.applyMetal(null));
    assertEquals("Metal Metal", UIManager.getLookAndFeel().getName() + " " + AppSettings.getSetting("LOOKANDFEEL"));
  }

  @Test
  void aboutShowsTheDialogWithItsIcon() throws Exception {
    Ui.edt(() -> viewer.showAbout(null));
    AboutDialog about = Ui.showing(AboutDialog.class);
    assertNotNull(about);
    assertTrue(about.icon.getIconWidth() > 0);
  }

  @Test
  void reconnectClosesTheSessionAndOpensALoginWindow() throws Exception {
    Connection connection = DbSession.getConnection();
    Ui.edt(() -> viewer.reconnect(null));
    // Reconnect closes the connection and disposes the viewer.
    assertTrue(connection.isClosed());
    assertFalse(viewer.isDisplayable());
    assertNotNull(Ui.showing(LoginWindow.class));
  }
}
