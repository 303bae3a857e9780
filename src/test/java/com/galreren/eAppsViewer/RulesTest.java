package com.galreren.eAppsViewer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.MenuSelectionManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.galreren.eAppsViewer.DateChooser.DateChooserBox;

class RulesTest {
  @AfterEach
  void close() throws Exception {
    Ui.closeAll();
  }

  /**
   * Lists entries as DB/FNDNAME from index 0 up to the first missing DB key, so any gap in the
   * numbers ends the list early.
   */
  private static String names() {
    List<String> names = new ArrayList<String>();
    for (int i = 0; AppSettings.getSetting("DB" + i) != null; i++)
      names.add(AppSettings.getSetting("DB" + i) + "/" + AppSettings.getSetting("FNDNAME" + i));
    return String.join(",", names);
  }

  @Test
  void removingEntriesRenumbersTheRest() throws Exception {
    // Entry 0 is VIS/APPS from Ui.settings, so these make entries 1 and 2.
    Ui.settings("DB1", "B", "DBURL1", "b:1:B", "FNDNAME1", "APPS1", "DB2", "C", "DBURL2", "c:1:C", "FNDNAME2", "APPS2");
    // Entry 2 must move down to 1; without renumbering, names() would stop at the gap.
    AppSettings.removeEntry(1);
    assertEquals("VIS/APPS,C/APPS2", names());
    assertNull(AppSettings.getSetting("DBURL2"));
    Ui.settings("DB1", "NO URL", "FNDNAME1", "APPS", "DB2", "NO SCHEMA", "DBURL2", "x:1:X", "DB3", "D", "DBURL3",
        "d:1:D", "FNDNAME3", "APPS3");
    // Entry 1 has no DBURL and entry 2 no FNDNAME, so both go and D becomes entry 1.
    AppSettings.removeInvalidEntries();
    assertEquals("VIS/APPS,D/APPS3", names());
  }

  @Test
  void passwordCipherRoundTripsUnderItsKeyOnly() {
    String stored = PasswordCipher.encrypt(AppSettings.keyWord, "secret", 0);
    assertTrue(stored.startsWith("ZG"));
    assertEquals("secret", PasswordCipher.decrypt(AppSettings.keyWord, "ZG" + stored.substring(2), false));
    // A wrong key gives null rather than garbled text.
    assertNull(PasswordCipher.decrypt("JSMITH/WRONG", stored, false));
    // "ZG" + null is the text "ZGnull", which must also decrypt to null.
    assertNull(PasswordCipher.decrypt(AppSettings.keyWord, "ZG" + null, false));
    assertNull(PasswordCipher.decrypt(AppSettings.keyWord, "ZG", false));
  }

  private static List<JLabel> labels(Component component, List<JLabel> found) {
    if (component instanceof JLabel)
      found.add((JLabel) component);
    else if (component instanceof java.awt.Container)
      for (Component child : ((java.awt.Container) component).getComponents())
        labels(child, found);
    return found;
  }

  private static void release(JLabel label) {
    // A release alone is enough to pick a cell.
    label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
  }

  @Test
  void datePopupChoosesADayOrClearsOnABlankCell() throws Exception {
    DateChooserBox box = new DateChooserBox();
    JFrame frame = new JFrame();
    JPopupMenu[] popup = new JPopupMenu[1];
    // the popup is taken in the same event as it opens: the frame's later shown or moved event closes it
    Ui.edt(() -> {
      frame.add(box);
      frame.pack();
      frame.setVisible(true);
      box.setSelectedItem("01.12.2026");
      box.setPopupVisible(true);
      // The popup is the first element of the selected menu path.
      popup[0] = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
    });
    List<JLabel> cells = labels(popup[0], new ArrayList<JLabel>());
    JLabel fifteen = cells.stream().filter(label -> label.getText().equals("15")).findFirst().get();
    Ui.edt(() -> release(fifteen));
    assertEquals("15.12.2026", box.getSelectedItem());
    // December 2026 starts on a Tuesday: the grid opens with two blank cells
    Ui.edt(() -> {
      box.setPopupVisible(true);
      JPopupMenu again = (JPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
      // A blank cell clears the box instead of picking a day.
      release(labels(again, new ArrayList<JLabel>()).stream().filter(label -> label.getText().equals("")).findFirst().get());
    });
    assertEquals("", box.getSelectedItem());
  }

  /** The row numbers in ascending, then in descending order of the values. */
  private static String order(Object... values) {
    SortableTable.SortableTableModel model = new SortableTable.SortableTableModel(new String[] { "Row", "Value" });
    for (int row = 0; row < values.length; row++)
      model.addRow(new Object[] { row + 1, values[row] });
    String order = "";
    for (boolean ascending : new boolean[] { true, false }) {
      model.sortByColumn(1, ascending);
      for (int row = 0; row < model.getRowCount(); row++)
        order += model.getValueAt(row, 0);
      order += " ";
    }
    return order.trim();
  }

  @Test
  void rowsSortByNumberDateOrTextWithEmptyCellsTogether() {
    // Numbers sort by value, not as text (9 < 10 < 100 gives rows 1, 2, 4); the empty row 3 comes
    // last ascending and first descending.
    assertEquals("1243 3421", order(new BigDecimal(9), new BigDecimal(10), null, new BigDecimal(100)));
    // Nov 30 (row 2) < Dec 2 (row 1) < Dec 10 (row 4), again with the empty row at the far end.
    assertEquals("2143 3412", order(Timestamp.valueOf("2026-12-02 00:00:00"), Timestamp.valueOf("2026-11-30 23:00:00"),
        null, Timestamp.valueOf("2026-12-10 00:00:00")));
    assertEquals("2143 3412", order("b", "a", null, "c"));
  }
}
