package com.galreren.eAppsViewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import com.galreren.eAppsViewer.DateChooser.DateChooserBox;

/**
 * Browses the concurrent requests of the database that DbSession holds: a search form above a
 * sortable table of the requests found.
 */
public final class RequestViewer extends JFrame {

  /**
   * Order must match the SELECT in searchRequests, which puts result column i + 1 into cell i.
   */
  static final String[] COLUMNS = { "Request Id", "Program", "Phase", "Status", "User", "Requested",
      "Started", "Completed", "Arguments", "Log File", "Output File" };

  /**
   * Positions of LOGFILE_NAME and OUTFILE_NAME in the SELECT.
   */
  static final int LOG_COLUMN = 9;
  static final int OUTPUT_COLUMN = 10;

  // starting value of the row limit
  static final String ROW_LIMIT = "100";

  JPanel searchPanel = new JPanel();
  JTextField fromIdField = new JTextField();
  JTextField toIdField = new JTextField();
  DateChooserBox dateFromBox = new DateChooserBox();
  DateChooserBox dateToBox = new DateChooserBox();
  JTextField programField = new JTextField();
  JTextField userField = new JTextField();
  JTextField rowsField = new JTextField();
  JButton searchButton = new JButton();
  SortableTable table = new SortableTable(COLUMNS);

  public RequestViewer() {
    try {
      buildUi();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void buildUi() throws Exception {
    this.setTitle("eApps Viewer");
    this.setSize(new Dimension(900, 600));
    // Closing the window does nothing by itself; onWindowClosing disconnects and exits.
    this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    this.addWindowListener(new ViewerWindowListener(this));

    JMenuBar menuBar = new JMenuBar();
    JMenu menu = new JMenu("File");
    addMenuItem(menu, "Reconnect", new ReconnectActionListener(this));
    addMenuItem(menu, "Exit", new ExitActionListener(this));
    menuBar.add(menu);
    menu = new JMenu("Edit");
    addMenuItem(menu, "Copy", new CopyActionListener(this));
    addMenuItem(menu, "Clear Data", new ClearDataActionListener(this));
    addMenuItem(menu, "Reset Form", new ResetFormActionListener(this));
    menuBar.add(menu);
    menu = new JMenu("Request");
    addMenuItem(menu, "View Log", new ViewLogActionListener(this));
    addMenuItem(menu, "View Output", new ViewOutputActionListener(this));
    menuBar.add(menu);
    menu = new JMenu("Look");
    addMenuItem(menu, "Metal", new MetalLookActionListener(this));
    addMenuItem(menu, "Windows", new ActionHandlerForwarder(this));
    menuBar.add(menu);
    menu = new JMenu("Help");
    addMenuItem(menu, "About", new AboutActionListener(this));
    menuBar.add(menu);
    this.setJMenuBar(menuBar);

    // the search form has absolute bounds, two rows of labelled fields
    searchPanel.setLayout(null);
    searchPanel.setPreferredSize(new Dimension(880, 70));
    addField("From Id", fromIdField, 10, 10);
    addField("To Id", toIdField, 220, 10);
    addField("Date From", dateFromBox, 430, 10);
    addField("Date To", dateToBox, 640, 10);
    addField("Program", programField, 10, 40);
    addField("User", userField, 430, 40);
    addField("Rows", rowsField, 640, 40);
    // These replace the 130-pixel bounds addField gave: Program runs 80 to 420, just short of the
    // User label at 430, and Rows stops at 760 to leave room for the button.
    programField.setBounds(new Rectangle(80, 40, 340, 21));
    rowsField.setBounds(new Rectangle(710, 40, 50, 21));
    searchButton.setText("Search");
    searchButton.setFont(new Font("Dialog", Font.BOLD, 11));
    searchButton.setBounds(new Rectangle(770, 40, 90, 21));
    searchPanel.add(searchButton, null);

    fromIdField.addKeyListener(new FromIdKeyListener(this));
    fromIdField.addFocusListener(new IdFocusForwarder(this));
    toIdField.addKeyListener(new ViewerTypeListener(this));
    dateFromBox.addMouseListener(new DateFromMouseListener(this));
    dateFromBox.addFocusListener(new DateFocusForwarder(this));
    dateToBox.addMouseListener(new MouseClickForwarder(this));
    programField.addFocusListener(new FocusLostHandler(this));
    userField.addFocusListener(new ViewerFocusListener(this));
    rowsField.addKeyListener(new RowLimitKeyListener(this));
    rowsField.addFocusListener(new FocusLostForwarder(this));
    searchButton.addActionListener(new ActionForwarderR(this));
    table.addMouseListener(new ViewerMouseListener(this));

    this.getContentPane().add(searchPanel, BorderLayout.NORTH);
    this.getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
    // Enter in any field runs the search.
    this.getRootPane().setDefaultButton(searchButton);
    // The form starts with the session's user and admin flag, so the session must be open before
    // the viewer is built.
    resetForm(null);
  }

  private void addMenuItem(JMenu menu, String text, ActionListener listener) {
    JMenuItem item = new JMenuItem(text);
    item.addActionListener(listener);
    menu.add(item);
  }

  private void addField(String text, JComponent field, int x, int y) {
    JLabel label = new JLabel(text);
    label.setFont(new Font("Dialog", Font.BOLD, 11));
    label.setBounds(new Rectangle(x, y, 70, 21));
    field.setBackground(new Color(255, 255, 225));
    // The field sits right of its 70-pixel label: x = 10 gives the label 10 to 80 and the field 80
    // to 210.
    field.setBounds(new Rectangle(x + 70, y, 130, 21));
    searchPanel.add(label, null);
    searchPanel.add(field, null);
  }

  private void error(String message) {
    JOptionPane.showMessageDialog(this, message, "eApps Viewer", JOptionPane.ERROR_MESSAGE);
  }

  // the text of a date box; empty when no date is chosen
  private static String dateText(DateChooserBox box) {
    return box.getSelectedItem() == null ? "" : box.getSelectedItem().toString();
  }

  // the start of the chosen day, moved on by the given number of days
  private static Timestamp day(DateChooserBox box, int days) throws ParseException {
    Calendar calendar = Calendar.getInstance();
    // Text not in dd.MM.yyyy throws ParseException, which searchRequests shows. Adding a day past
    // a month's end rolls into the next month.
    calendar.setTime(new SimpleDateFormat("dd.MM.yyyy").parse(dateText(box)));
    calendar.add(Calendar.DAY_OF_MONTH, days);
    return new Timestamp(calendar.getTimeInMillis());
  }

  // lets digits through and drops every other typed character
  private static void digitsOnly(KeyEvent e) {
    if (!Character.isDigit(e.getKeyChar()))
      e.consume();
  }

  final void filterFromIdKey(KeyEvent e) {
    digitsOnly(e);
  }

  final void filterToIdKey(KeyEvent e) {
    digitsOnly(e);
  }

  final void filterRowLimitKey(KeyEvent e) {
    digitsOnly(e);
  }

  final void copyIdFromToId(FocusEvent e) {
    // Only an empty To Id is filled, so a range typed by hand is kept; From 5003 gives 5003 to
    // 5003.
    if (toIdField.getText().equals(""))
      toIdField.setText(fromIdField.getText());
  }

  final void focusDateFrom(MouseEvent e) {
    dateFromBox.requestFocus();
  }

  final void focusDateTo(MouseEvent e) {
    dateToBox.requestFocus();
  }

  final void syncDateTo(FocusEvent e) {
    // Same rule for dates: a To date already chosen is kept.
    if (dateText(dateToBox).equals(""))
      dateToBox.setSelectedItem(dateText(dateFromBox));
  }

  final void checkRowLimit(FocusEvent e) {
    // empty or zero
    if (rowsField.getText().matches("0*"))
      rowsField.setText(ROW_LIMIT);
  }

  final void lookupProgram(FocusEvent e) {
    lookup(programField, "SELECT USER_CONCURRENT_PROGRAM_NAME FROM FND_CONCURRENT_PROGRAMS_VL"
        + " WHERE UPPER(USER_CONCURRENT_PROGRAM_NAME) LIKE UPPER(?)", "Program");
  }

  final void lookupUser(FocusEvent e) {
    // Only the pattern is upper-cased, so "jsm%" matches JSMITH.
    lookup(userField, "SELECT USER_NAME FROM FND_USER WHERE USER_NAME LIKE UPPER(?)", "User");
  }

  /**
   * One match replaces the text of the field with the full name, none is an error, and several
   * leave the text as a pattern for the search.
   */
  private void lookup(JTextField field, String sql, String what) {
    if (field.getText().equals(""))
      return;
    try {
      PreparedStatement stmt = DbSession.getConnection().prepareStatement(sql);
      stmt.setString(1, field.getText());
      ResultSet rs = stmt.executeQuery();
      String found = null;
      int count = 0;
      // Two rows are enough to tell one match from several.
      while (count < 2 && rs.next()) {
        found = rs.getString(1);
        count++;
      }
      stmt.close();
      if (count == 0)
        error("No " + what + " Matches " + field.getText());
      else if (count == 1)
        field.setText(found);
    } catch (SQLException ex) {
      error(ex.getMessage());
    }
  }

  final void searchRequests(ActionEvent e) {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {
      StringBuffer sql = new StringBuffer("SELECT R.REQUEST_ID, P.USER_CONCURRENT_PROGRAM_NAME,"
          + " DECODE(R.PHASE_CODE,'C','Completed','I','Inactive','P','Pending','R','Running',R.PHASE_CODE),"
          + " DECODE(R.STATUS_CODE,'A','Waiting','B','Resuming','C','Normal','D','Cancelled','E','Error',"
          + "'F','Scheduled','G','Warning','H','On Hold','I','Normal','M','No Manager','Q','Standby',"
          + "'R','Normal','S','Suspended','T','Terminating','U','Disabled','W','Paused','X','Terminated',"
          + "'Z','Waiting',R.STATUS_CODE),"
          + " U.USER_NAME, R.REQUEST_DATE, R.ACTUAL_START_DATE, R.ACTUAL_COMPLETION_DATE,"
          + " R.ARGUMENT_TEXT, R.LOGFILE_NAME, R.OUTFILE_NAME"
          + " FROM FND_CONCURRENT_REQUESTS R, FND_CONCURRENT_PROGRAMS_VL P, FND_USER U"
          + " WHERE R.CONCURRENT_PROGRAM_ID = P.CONCURRENT_PROGRAM_ID"
          + " AND R.PROGRAM_APPLICATION_ID = P.APPLICATION_ID AND R.REQUESTED_BY = U.USER_ID");
      List<Object> values = new ArrayList<Object>();
      // Each filter appends one placeholder and adds its value in the same order, so values[i]
      // binds to parameter i + 1.
      if (!fromIdField.getText().equals("")) {
        sql.append(" AND R.REQUEST_ID >= ?");
        // The key filter lets only digits in; an empty field adds no condition.
        values.add(new BigDecimal(fromIdField.getText()));
      }
      if (!toIdField.getText().equals("")) {
        sql.append(" AND R.REQUEST_ID <= ?");
        values.add(new BigDecimal(toIdField.getText()));
      }
      if (!dateText(dateFromBox).equals("")) {
        sql.append(" AND R.REQUEST_DATE >= ?");
        values.add(day(dateFromBox, 0));
      }
      // the To day counts whole: requests before the start of the next day
      if (!dateText(dateToBox).equals("")) {
        sql.append(" AND R.REQUEST_DATE < ?");
        // One day on: To set to a day gives "before the next day's midnight", so the whole day
        // counts.
        values.add(day(dateToBox, 1));
      }
      if (!programField.getText().equals("")) {
        sql.append(" AND UPPER(P.USER_CONCURRENT_PROGRAM_NAME) LIKE UPPER(?)");
        values.add(programField.getText());
      }
      if (!userField.getText().equals("")) {
        sql.append(" AND U.USER_NAME LIKE UPPER(?)");
        values.add(userField.getText());
      }
      // Newest first, so the row limit keeps the highest ids.
      sql.append(" ORDER BY R.REQUEST_ID DESC");

      PreparedStatement stmt = DbSession.getConnection().prepareStatement(sql.toString());
      for (int i = 0; i < values.size(); i++)
        stmt.setObject(i + 1, values.get(i));
      // An empty Rows field throws NumberFormatException here, shown as an error.
      stmt.setMaxRows(Integer.parseInt(rowsField.getText()));
      ResultSet rs = stmt.executeQuery();
      DefaultTableModel model = (DefaultTableModel) table.getModel();
      // Old rows are cleared only after the query ran, so a failing search leaves the previous
      // results.
      model.setRowCount(0);
      while (rs.next()) {
        Vector row = new Vector();
        // getObject keeps the database types, so sorting compares numbers and dates as such.
        for (int i = 1; i <= COLUMNS.length; i++)
          row.add(rs.getObject(i));
        model.addRow(row);
      }
      stmt.close();
    } catch (Exception ex) {
      error(ex.getMessage());
    } finally {
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
  }

  final void showCellDetail(MouseEvent e) {
    int row = table.rowAtPoint(e.getPoint());
    int column = table.columnAtPoint(e.getPoint());
    // rowAtPoint and columnAtPoint give -1 outside the cells.
    if (e.getClickCount() == 2 && row > -1 && column > -1)
      MessageDialog.showDialog(this, table.getColumnName(column),
          SortableTable.cellText(table.getValueAt(row, column)), true);
  }

  final void copyToClipboard(ActionEvent e) {
    StringBuffer text = new StringBuffer();
    int[] rows = table.getSelectedRows();
    for (int i = 0; i < rows.length; i++) {
      for (int column = 0; column < table.getColumnCount(); column++) {
        // Tab between cells and a newline after each row, e.g. "5009\tGather Schema
        // Statistics\t...\n".
        if (column > 0)
          text.append('\t');
        text.append(SortableTable.cellText(table.getValueAt(rows[i], column)));
      }
      text.append('\n');
    }
    Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text.toString()), null);
  }

  final void clearData(ActionEvent e) {
    ((DefaultTableModel) table.getModel()).setRowCount(0);
  }

  /**
   * Puts every search field back to its starting value; a user without admin access sees only
   * his own requests, so his user name stays fixed.
   */
  final void resetForm(ActionEvent e) {
    fromIdField.setText("");
    toIdField.setText("");
    dateFromBox.setSelectedItem("");
    dateToBox.setSelectedItem("");
    programField.setText("");
    userField.setText(DbSession.getAppsUser());
    // Editable only with admin access; otherwise the user stays fixed to the session user.
    userField.setEditable(DbSession.getAdminAccess() != 0);
    rowsField.setText(ROW_LIMIT);
  }

  final void viewLog(ActionEvent e) {
    viewFile(LOG_COLUMN);
  }

  final void viewOutput(ActionEvent e) {
    viewFile(OUTPUT_COLUMN);
  }

  /**
   * Fetches the file named in the column of the selected request by FTP into the temp folder and
   * opens it with the database's shell command.
   */
  private void viewFile(int column) {
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try {
      int row = table.getSelectedRow();
      if (row < 0) {
        error("Please Select a Request");
        return;
      }
      // View and model rows coincide because SortableTable sorts the model itself.
      Object name = table.getModel().getValueAt(row, column);
      if (name == null || name.toString().equals("")) {
        error("The Request has no " + COLUMNS[column]);
        return;
      }
      String path = name.toString();
      // User and password are URL-encoded so characters such as "@" or ":" cannot split the
      // authority part.
      URL url = new URL("ftp://" + URLEncoder.encode(DbSession.getUnixUser(), "UTF-8") + ":"
          + URLEncoder.encode(DbSession.getUnixPassword(), "UTF-8") + "@" + DbSession.getFtpServer() + "/"
          + (path.startsWith("/") ? "%2F" + path.substring(1) : path));
      // Only the file name is kept; a file of the same name in the temp folder is replaced.
      File file = new File(System.getProperty("java.io.tmpdir"), new File(path).getName());
      InputStream in = url.openStream();
      try {
        Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
      } finally {
        in.close();
      }
      // The shell setting is split on whitespace into a program and its arguments; the file path
      // goes last.
      List<String> command = new ArrayList<String>(Arrays.asList(DbSession.getShell().trim().split("\\s+")));
      command.add(file.getPath());
      // The process is started and not waited for.
      new ProcessBuilder(command).start();
    } catch (Exception ex) {
      error(ex.toString());
    } finally {
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
  }

  final void applyMetal(ActionEvent e) {
    applyLook("javax.swing.plaf.metal.MetalLookAndFeel", "Metal");
  }

  final void applyWindows(ActionEvent e) {
    applyLook("com.sun.java.swing.plaf.windows.WindowsLookAndFeel", "Windows");
  }

  // the saved setting is what eAppsSBMain applies at the next start
  private void applyLook(String className, String setting) {
    try {
      // updateComponentTreeUI makes the open window take the new look; the setting is saved only
      // when both steps succeed.
      UIManager.setLookAndFeel(className);
      SwingUtilities.updateComponentTreeUI(this);
      AppSettings.setSetting("LOOKANDFEEL", setting);
    } catch (Exception ex) {
      error(ex.toString());
    }
  }

  final void showAbout(ActionEvent e) {
    AboutDialog dialog = new AboutDialog(this);
    dialog.pack();
    dialog.setLocationRelativeTo(this);
    dialog.setVisible(true);
  }

  /**
   * Closes the session and opens a new login window in place of this one.
   */
  final void reconnect(ActionEvent e) {
    // The session is closed before the login window opens, so a new login starts from no
    // connection.
    DbSession.disconnect();
    LoginWindow frame = new LoginWindow();
    frame.validate();
    frame.setLocationRelativeTo(null);
    frame.setVisible(true);
    dispose();
  }

  final void exitApp(ActionEvent e) {
    DbSession.disconnect();
    System.exit(0);
  }

  final void onWindowClosing(WindowEvent e) {
    exitApp(null);
  }
}
