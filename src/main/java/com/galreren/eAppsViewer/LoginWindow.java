package com.galreren.eAppsViewer;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Locale;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;

/**
 * Login frame with two tabs: an eApps user login validated through the gateway account, and a
 * direct apps-schema password login.
 */
public final class LoginWindow extends JFrame {

  JPanel contentPane;

  BorderLayout layout = new BorderLayout();

  JTabbedPane tabbedPane = new JTabbedPane();

  JPanel eAppsPanel = new JPanel();

  JPanel appsPanel = new JPanel();
  JLabel userLabel = new JLabel();
  JLabel passwordLabel = new JLabel();
  JLabel appsSchemaLabel = new JLabel();

  JTextField userField = new JTextField();

  JTextField appsSchemaField = new JTextField();

  JComboBox appsDbCombo = new JComboBox();
  JComboBox userDbCombo = new JComboBox();

  JPasswordField userPasswordField = new JPasswordField();
  JPasswordField appsPasswordField = new JPasswordField();

  JButton userLoginButton = new JButton();
  JButton appsLoginButton = new JButton();
  JButton userDbButton = new JButton();
  JButton appsDbButton = new JButton();
  JLabel appsPasswordLabel = new JLabel();

  JRootPane rootPane;

  public LoginWindow() {
    // first check the JRE version.
    if (Double.valueOf(System.getProperty("java.specification.version")).floatValue() <= 1.3d) {
      JOptionPane.showMessageDialog(this, "eApps Viewer requires JRE 1.4 or later version, "
          + "your JRE version is " + System.getProperty("java.specification.version")
          + "\nProgram will exit", "eApps Viewer", JOptionPane.ERROR_MESSAGE);
      System.exit(0);
    }
    super.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
    try {
      buildUi();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Rebuilds both database lists from the settings, then restores the last used user name,
   * databases and tab.
   */
  public final void refreshDatabaseList() {

    AppSettings.removeInvalidEntries();

    // remove all the items
    userDbCombo.removeAllItems();
    appsDbCombo.removeAllItems();

    userLoginButton.setEnabled(false);
    appsLoginButton.setEnabled(false);

    String name = null;
    int i = 0;
    // Databases are read from "DB0", "DB1", ... and the scan stops at the first missing index, so
    // a gap hides every later entry.
    while (true) {
      name = AppSettings.getSetting("DB" + i);
      if (name == null)
        break;
      // check user credentials and add into the selection
      if (AppSettings.getSetting("GWYUID" + i) != null) {
        // Entries are labelled as "index- name", and the login handlers read the id back from this
        // label.
        userDbCombo.addItem(i + "- " + name);
        userLoginButton.setEnabled(true);
      }
      appsDbCombo.addItem(i + "- " + name);
      appsLoginButton.setEnabled(true);
      i = i + 1;
    }

    // restore last used user name
    if (AppSettings.getSetting("LAST_USR_USER") == null)
      AppSettings.setSetting("LAST_USR_USER", "");
    userField.setText(AppSettings.getSetting("LAST_USR_USER"));
    if (AppSettings.getSetting("LAST_USR_DB") == null)
      AppSettings.setSetting("LAST_USR_DB", "0");
    try {
      int position = Integer.parseInt(AppSettings.getSetting("LAST_USR_DB"));
      // The saved value is a combo position, not a database id; an index out of range throws and
      // is ignored, leaving the selection as it was.
      userDbCombo.setSelectedIndex(position);
    } catch (Exception ex) {
      // do nothing if an exception thrown
    }
    if (AppSettings.getSetting("LAST_APPS_DB") == null)
      AppSettings.setSetting("LAST_APPS_DB", "0");
    try {
      int position = Integer.parseInt(AppSettings.getSetting("LAST_APPS_DB"));
      appsDbCombo.setSelectedIndex(position);
    } catch (Exception ex) {
      // do nothing if an exception thrown
    }
    if (AppSettings.getSetting("LAST_TAB") == null)
      AppSettings.setSetting("LAST_TAB", "0");
    try {
      int position = Integer.parseInt(AppSettings.getSetting("LAST_TAB"));
      tabbedPane.setSelectedIndex(position);
    } catch (Exception ex) {
      // do nothing if an exception thrown
    }

    // set focus on those elements
    if (tabbedPane.getSelectedIndex() == 0) {
      eAppsPanel.requestFocus();
      if (userField.getText().equalsIgnoreCase(""))
        userField.requestFocus();
      else
        userPasswordField.requestFocus();
      try {
        rootPane.setDefaultButton(userLoginButton);
      } catch (Exception ex) {
      }
    } else if (tabbedPane.getSelectedIndex() == 1) {
      this.appsPanel.requestFocus();
      this.appsPasswordField.requestFocus();
      try {
        rootPane.setDefaultButton(appsLoginButton);
      } catch (Exception ex) {

      }
    }
  }

  /**
   * Builds every component with absolute bounds, since both panels use a null layout.
   */
  private void buildUi() throws Exception {
    contentPane = (JPanel) this.getContentPane();
    contentPane.setDoubleBuffered(true);
    contentPane.setMaximumSize(new Dimension(255, 180));
    contentPane.setMinimumSize(new Dimension(255, 180));
    contentPane.setOpaque(true);
    contentPane.setPreferredSize(new Dimension(255, 180));
    contentPane.setVerifyInputWhenFocusTarget(true);
    contentPane.setLayout(layout);

    getContentPane().setBackground(SystemColor.control);
    this.setContentPane(contentPane);
    this.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
    this.setLocale(Locale.getDefault());
    this.setResizable(false);
    this.setSize(new Dimension(268, 203));
    this.setState(Frame.NORMAL);
    this.setTitle("eApps Viewer Login");

    // attach window listener for focused window to set focused component
    this.addWindowListener(new LoginWindowActivationListener(this));

    // tabbed pane settings
    tabbedPane.setFont(new Font("Dialog", Font.BOLD, 11));
    tabbedPane.setRequestFocusEnabled(false);
    tabbedPane.setVerifyInputWhenFocusTarget(true);

    // listening for the event when tab changed
    tabbedPane.addChangeListener(new TabChangeListener(this));

    // settings for the eAppsPanel
    eAppsPanel.setLayout(null);

    userLabel.setFont(new Font("Dialog", Font.BOLD, 11));
    userLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
    userLabel.setToolTipText("");
    userLabel.setText("Username");
    userLabel.setBounds(new Rectangle(10, 20, 70, 25));

    passwordLabel.setFont(new Font("Dialog", Font.BOLD, 11));
    passwordLabel.setText("Password");
    passwordLabel.setBounds(new Rectangle(10, 45, 70, 25));

    // settings for the appsPanel
    appsPanel.setLayout(null);

    appsSchemaLabel.setFont(new Font("Dialog", Font.BOLD, 11));
    appsSchemaLabel.setRequestFocusEnabled(true);
    appsSchemaLabel.setIconTextGap(4);
    appsSchemaLabel.setText("Apps Schema");
    appsSchemaLabel.setBounds(new Rectangle(10, 20, 78, 25));

    appsSchemaField.setBackground(UIManager.getColor("control"));
    appsSchemaField.setEditable(false);
    appsSchemaField.setBounds(new Rectangle(90, 22, 160, 21));

    appsPasswordField.setBackground(new Color(255, 255, 225));
    appsPasswordField.setToolTipText("");
    appsPasswordField.setText("");
    appsPasswordField.setBounds(new Rectangle(90, 47, 160, 21));

    userPasswordField.setBackground(new Color(255, 255, 225));
    userPasswordField.setText("");
    userPasswordField.setBounds(new Rectangle(90, 47, 160, 21));

    userField.setBackground(new Color(255, 255, 225));
    // These bounds are replaced later in buildUi by the final position of the field.
    userField.setBounds(new Rectangle(170, 10, 150, 20));
    userField.setText("");
    userLoginButton.setBounds(new Rectangle(90, 105, 160, 30));
    userLoginButton.setFont(new Font("Dialog", Font.BOLD, 11));
    userLoginButton.setMargin(new Insets(2, 2, 2, 2));
    userLoginButton.setText("Login");

    // attach action listener
    userLoginButton.addActionListener(new DialogActionForwarder(this));

    appsLoginButton.setBounds(new Rectangle(90, 105, 160, 30));
    appsLoginButton.setFont(new Font("Dialog", Font.BOLD, 11));
    appsLoginButton.setMargin(new Insets(2, 2, 2, 2));
    appsLoginButton.setText("Login");

    // attach action listener
    appsLoginButton.addActionListener(new AppsLoginActionListener(this));

    userDbButton.setBounds(new Rectangle(7, 70, 75, 25));
    userDbButton.setFont(new Font("Dialog", Font.BOLD, 11));
    userDbButton.setActionCommand("DBs");
    userDbButton.setHorizontalAlignment(SwingConstants.LEFT);
    userDbButton.setMargin(new Insets(2, 2, 2, 2));
    userDbButton.setText("Database");

    // attach action listener
    userDbButton.addActionListener(new UserDbSelectionListener(this));

    appsDbButton.setBounds(new Rectangle(7, 70, 75, 25));
    appsDbButton.setFont(new Font("Dialog", Font.BOLD, 11));
    appsDbButton.setHorizontalAlignment(SwingConstants.LEFT);
    appsDbButton.setMargin(new Insets(2, 2, 2, 2));
    appsDbButton.setText("Database");

    // attach action listener
    appsDbButton.addActionListener(new DbActionListener(this));

    userDbCombo.setBackground(new Color(255, 255, 225));
    userDbCombo.setBounds(new Rectangle(90, 72, 160, 21));

    appsDbCombo.setBackground(new Color(255, 255, 225));
    appsDbCombo.setBounds(new Rectangle(90, 72, 160, 21));

    appsDbCombo.addActionListener(new FndNameActionListener(this));

    appsPasswordLabel.setFont(new Font("Dialog", Font.BOLD, 11));
    appsPasswordLabel.setText("Password");
    appsPasswordLabel.setBounds(new Rectangle(10, 45, 70, 25));

    contentPane.add(tabbedPane, BorderLayout.CENTER);

    tabbedPane.add(eAppsPanel, "eApps User");

    eAppsPanel.add(userLabel, null);
    eAppsPanel.add(passwordLabel, null);
    eAppsPanel.add(userDbButton, null);

    eAppsPanel.add(userField, null);

    eAppsPanel.add(userPasswordField, null);

    eAppsPanel.add(userDbCombo, null);

    tabbedPane.add(appsPanel, "Apps Password");

    appsPanel.add(appsSchemaLabel, null);
    appsPanel.add(appsPasswordLabel, null);
    appsPanel.add(appsDbButton, null);

    appsPanel.add(appsSchemaField, null);

    appsPanel.add(appsPasswordField, null);

    appsPanel.add(appsDbCombo, null);

    eAppsPanel.add(userLoginButton, null);
    appsPanel.add(appsLoginButton, null);

    // Stored for refreshDatabaseList and the focus handlers, which set the default login button on
    // it.
    rootPane = this.getRootPane();

    userField.setBounds(new Rectangle(90, 22, 160, 21));

    userLoginButton.setDefaultCapable(true);
    appsLoginButton.setDefaultCapable(true);

    // let's make a refresh on displayed databases
    refreshDatabaseList();
  }

  protected final void processWindowEvent(WindowEvent e) {
    super.processWindowEvent(e);

    // Closing the login window ends the program, whatever the default close operation says.
    if (e.getID() == WindowEvent.WINDOW_CLOSING)
      System.exit(0);
  }

  final void onUserLogin(ActionEvent e) {
    try {
      setCursor(new Cursor(Cursor.WAIT_CURSOR));

      String pass = new String(userPasswordField.getPassword());

      if (userField.getText().equalsIgnoreCase("")) {
        JOptionPane.showMessageDialog(this, "Please Enter the Username", "eApps Viewer",
            JOptionPane.ERROR_MESSAGE);
      } else {
        if (pass.equalsIgnoreCase("")) {
          JOptionPane.showMessageDialog(this, "Please Enter the Password", "eApps Viewer",
              JOptionPane.ERROR_MESSAGE);
        } else {
          String result;
          AppSettings.setSetting("LAST_USR_USER", userField.getText().toUpperCase(Locale.US));
          // The position in the list is saved, which refreshDatabaseList restores.
          AppSettings.setSetting("LAST_USR_DB", userDbCombo.getSelectedIndex() + "");
          // save tab index
          AppSettings.setSetting("LAST_TAB", tabbedPane.getSelectedIndex() + "");

          // configure the values for selected database
          // The database id is the number before "-" in the label.
          DbSession.configure(userDbCombo.getSelectedItem().toString().split("-")[0]);

          // Both the user name and the password are upper-cased before validation, so passwords
          // are effectively case-insensitive here.
          if ((result = DbSession.validateLogin(userField.getText().toUpperCase(Locale.US), pass
              .toUpperCase(Locale.US))) == "OK") {
            // connect() runs only after validateLogin succeeded, since it uses the apps password
            // that validateLogin decrypted.
            if ((result = DbSession.connect()) == "OK") {
              RequestViewer frame = new RequestViewer();
              frame.setTitle(frame.getTitle() + " - " + DbSession.getSiteName());
              // Validate frames that have preset sizes
              frame.validate();

              // Center the window
              Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
              Dimension frameSize = frame.getSize();
              if (frameSize.height > screenSize.height) {
                frameSize.height = screenSize.height;
              }
              if (frameSize.width > screenSize.width) {
                frameSize.width = screenSize.width;
              }
              frame.setLocation((screenSize.width - frameSize.width) / 2,
                  (screenSize.height - frameSize.height) / 2);
              frame.setVisible(true);
              // The login window is disposed only after the viewer is shown; on failure it stays
              // open with the password cleared.
              this.dispose();
            } else {
              JOptionPane.showMessageDialog(this, result, "eApps Viewer", JOptionPane.ERROR_MESSAGE);
              this.userPasswordField.setText("");
            }
          } else {
            JOptionPane.showMessageDialog(this, result, "eApps Viewer", JOptionPane.ERROR_MESSAGE);
            this.userPasswordField.setText("");
          }
        }
      }
    } catch (Exception ex) {
      JOptionPane.showMessageDialog(this, ex.toString(), "eApps Viewer", JOptionPane.ERROR_MESSAGE);
    } finally {
      this.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
  }

  final void onAppsLogin(ActionEvent e) {
    try {
      setCursor(new Cursor(Cursor.WAIT_CURSOR));

      String appsPassString = new String(appsPasswordField.getPassword());

      // Only the password is checked here; the schema name comes from the selected database's
      // FNDNAME setting.
      if (appsPassString.equalsIgnoreCase(""))
        JOptionPane.showMessageDialog(this, "Please Enter the Password", "eApps Viewer",
            JOptionPane.ERROR_MESSAGE);
      else {
        AppSettings.setSetting("LAST_APPS_DB", appsDbCombo.getSelectedIndex() + "");
        // save tab index
        AppSettings.setSetting("LAST_TAB", tabbedPane.getSelectedIndex() + "");

        // configure the values for selected database
        DbSession.configure(appsDbCombo.getSelectedItem().toString().split("-")[0]);

        // we need to set apps password here!!!
        DbSession.setAppsPassword(appsPassString);

        String result;
        if ((result = DbSession.connect()) == "OK") {
          RequestViewer frame = new RequestViewer();
          frame.setTitle(frame.getTitle() + " - " + DbSession.getSiteName());
          // Validate frames that have preset sizes
          frame.validate();

          // Center the window
          Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
          Dimension frameSize = frame.getSize();
          if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
          }
          if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
          }
          frame.setLocation((screenSize.width - frameSize.width) / 2,
              (screenSize.height - frameSize.height) / 2);
          frame.setVisible(true);
          this.dispose();
        } else {
          JOptionPane.showMessageDialog(this, result, "eApps Viewer", JOptionPane.ERROR_MESSAGE);
          appsPasswordField.setText("");
        }
      }
    } catch (Exception ex) {
      JOptionPane.showMessageDialog(this, ex.toString(), "eApps Viewer", JOptionPane.ERROR_MESSAGE);
    } finally {
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
  }

  // eAppsPanel button to open DatabaseSelection
  final void openDatabaseSelectionFromUser(ActionEvent e) {
    DbPropertiesFrame frame = new DbPropertiesFrame();
    frame.setSize(340, 295);
    frame.setEnabled(true);
    // Validate frames that have preset sizes
    frame.validate();

    // Center the window
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = frame.getSize();
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    frame.setLocation((screenSize.width - frameSize.width) / 2,
        (screenSize.height - frameSize.height) / 2);
    frame.setVisible(true);

    // The login window is disposed here, so the database window must open a new login window when
    // it closes.
    this.dispose();
  }

  // appsPanel button opens DatabaseSelection
  final void openDatabaseSelectionFromApps(ActionEvent e) {
    DbPropertiesFrame frame = new DbPropertiesFrame();
    frame.setSize(340, 295);
    frame.setEnabled(true);
    // Validate frames that have preset sizes
    frame.validate();

    // Center the window
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension frameSize = frame.getSize();
    if (frameSize.height > screenSize.height) {
      frameSize.height = screenSize.height;
    }
    if (frameSize.width > screenSize.width) {
      frameSize.width = screenSize.width;
    }
    frame.setLocation((screenSize.width - frameSize.width) / 2,
        (screenSize.height - frameSize.height) / 2);
    frame.setVisible(true);

    this.dispose();
  }

  // listener for appsCombo (Action)
  final void showFndName(ActionEvent e) {
    // Shows the schema name of the chosen database, taking the id from the number before "-" in the
    // combo label.
    appsSchemaField.setText(AppSettings.getSetting("FNDNAME" + appsDbCombo.getSelectedItem().toString().split("-")[0]));
  }

  // listener for tab changes (ChangeEvent)
  final void onTabChanged(ChangeEvent e) {
    // Tab 0 is the eApps user tab and tab 1 the apps password tab; focus and the default button
    // follow the selected tab.
    if (tabbedPane.getSelectedIndex() == 0) {
      if (userField.getText().equalsIgnoreCase(""))
        userField.requestFocus();
      else
        userPasswordField.requestFocus();
      try {
        rootPane.setDefaultButton(userLoginButton);
      } catch (Exception ex) {
      }
    } else if (tabbedPane.getSelectedIndex() == 1) {
      this.appsPasswordField.requestFocus();
      try {
        rootPane.setDefaultButton(appsLoginButton);
      } catch (Exception ex) {
      }
    }
  }

  // onActivated
  final void onWindowActivated(WindowEvent e) {
    if (tabbedPane.getSelectedIndex() == 0) {
      if (userField.getText().equalsIgnoreCase(""))
        userField.requestFocus();
      else
        userPasswordField.requestFocus();
      try {
        rootPane.setDefaultButton(userLoginButton);
      } catch (Exception ex) {
      }
    } else if (tabbedPane.getSelectedIndex() == 1) {
      this.appsPasswordField.requestFocus();
      try {
        rootPane.setDefaultButton(appsLoginButton);
      } catch (Exception ex) {
      }
    }
  }
}
