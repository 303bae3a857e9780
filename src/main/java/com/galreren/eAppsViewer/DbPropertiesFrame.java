/*
 * Edits the per-database entries kept in AppSettings, where entry n is a group of keys such as DB
 * n, DBURL n and UNXPASS n that share the suffix n. loadDbList fills the list by scanning DB0, DB1
 * and so on, so a row's index is also its settings suffix. showSelected copies one entry into the
 * fields and addNew fills defaults for a fresh one. saveDb writes the fields back under the
 * selected suffix, or under the next free one. removeSelected deletes an entry after confirmation,
 * and openMainWindow shows a centred LoginWindow and disposes this frame.
 */
package com.galreren.eAppsViewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;

public final class DbPropertiesFrame extends JFrame {
	// defining GUI componentsand layouts
	JPanel mainPanel = new JPanel();
	BorderLayout mainLayout = new BorderLayout();
	JList dbList = new JList();
	JLabel nameLabel = new JLabel();
	JLabel dbUrlLabel = new JLabel();
	JLabel ftpServerLabel = new JLabel();
	JLabel appsSchemaLabel = new JLabel();
	JLabel gwyUidLabel = new JLabel();
	JTextField nameField = new JTextField();
	JTextField dbUrlField = new JTextField();
	JTextField ftpServerField = new JTextField();
	JTextField gwyUidField = new JTextField();
	JTextField serverIdField = new JTextField();
	JButton removeButton = new JButton();
	JButton addButton = new JButton();
	JButton saveButton = new JButton();
	JTextField fndNameField = new JTextField();
	JTextField unixUserField = new JTextField();
	JLabel serverIdLabel = new JLabel();
	JLabel ftpUserLabel = new JLabel();
	JLabel ftpPassLabel = new JLabel();
	JPasswordField unixPassField = new JPasswordField();
	JRootPane defaultRootPane;

	JTextField shellField = new JTextField();
	JLabel shellLabel = new JLabel();

	/**
	 * Probes DB0, DB1 and so on until getSetting returns null, so entries must be numbered without
	 * gaps. Each row reads "index- name", e.g. "2- PROD" for DB2=PROD. removeInvalidEntries runs
	 * before the scan. The selection is cleared at the end, so a caller that wants a row selected
	 * must set it afterwards.
	 */
	private void loadDbList() { // populates the db list from settings
								// properties
		String dbName = null;
		Vector list = new Vector();
		int i = 0;
		AppSettings.removeInvalidEntries();
		dbName = AppSettings.getSetting("DB" + i);
		while (dbName != null) {
			list.add(i + "- " + dbName);
			i++;
			dbName = AppSettings.getSetting("DB" + i);
		}
		dbList.setListData(list);
		dbList.clearSelection();
	}

	public DbPropertiesFrame() { 
		try {
			initComponents();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Places every control with absolute bounds on a null-layout content pane: labels at x=100,
	 * fields at x=170 and 150 wide, rows 25 pixels apart, and the list with Add and Remove on the
	 * left. Fields and Save start disabled; showSelected or addNew turns them on. The list is
	 * loaded last, after its selection listener is attached.
	 */
	final void initComponents() throws Exception {

		mainPanel.setLayout(mainLayout);

		// Closing hides the frame rather than disposing it; openMainWindow is where dispose is
		// called.
		this.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
		this.setEnabled(false);
		this.setFont(new Font("Dialog", Font.PLAIN, 12));
		this.setResizable(false);
		this.setTitle("Database Properties");
		this.addWindowListener(new DatabaseWindowCloseListener(this));
		this.getContentPane().setLayout(null);
		nameLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		nameLabel.setText("Name");
		nameLabel.setBounds(new Rectangle(100, 10, 60, 20));
		dbUrlLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		dbUrlLabel.setText("DB URL");
		dbUrlLabel.setBounds(new Rectangle(100, 35, 60, 20));
		ftpServerLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		ftpServerLabel.setToolTipText("");
		ftpServerLabel.setText("FTP  Server");
		ftpServerLabel.setBounds(new Rectangle(100, 135, 69, 20));
		appsSchemaLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		appsSchemaLabel.setText("Apps Sch.");
		appsSchemaLabel.setBounds(new Rectangle(100, 60, 60, 20));
		gwyUidLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		gwyUidLabel.setText("GWYUID");
		gwyUidLabel.setBounds(new Rectangle(100, 85, 60, 20));
		// The pale yellow fields (name, DB URL, Apps schema) are the three that saveDb refuses to
		// save empty.
		nameField.setBackground(new Color(255, 255, 225));
		nameField.setEnabled(false);
		nameField.setText("");
		nameField.setBounds(new Rectangle(170, 10, 150, 20));
		dbUrlField.setBackground(new Color(255, 255, 225));
		dbUrlField.setEnabled(false);
		dbUrlField.setText("");
		dbUrlField.setBounds(new Rectangle(170, 35, 150, 20));
		ftpServerField.setBackground(Color.white);
		ftpServerField.setEnabled(false);
		ftpServerField.setAlignmentY(Component.CENTER_ALIGNMENT);
		ftpServerField.setText("");
		ftpServerField.setBounds(new Rectangle(170, 135, 150, 20));
		gwyUidField.setBackground(Color.white);
		gwyUidField.setEnabled(false);
		gwyUidField.setToolTipText("");
		gwyUidField.setText("");
		gwyUidField.setBounds(new Rectangle(170, 85, 150, 20));
		serverIdField.setBackground(Color.white);
		serverIdField.setEnabled(false);
		serverIdField.setText("");
		serverIdField.setBounds(new Rectangle(170, 110, 150, 20));
		removeButton.setBounds(new Rectangle(9, 235, 80, 20));
		removeButton.setText("Remove");
		removeButton.addActionListener(new DatabaseWindowActionListener(this));
		addButton.setBounds(new Rectangle(9, 210, 80, 20));
		addButton.setText("Add");
		addButton.addActionListener(new AddDbActionListener(this));
		saveButton.setBounds(new Rectangle(245, 235, 75, 20));
		saveButton.setEnabled(false);
		saveButton.setText("Save");
		saveButton.addActionListener(new SaveDbActionListener(this));
		saveButton.setDefaultCapable(true);
		// Single selection, because every method reads just getSelectedIndex.
		dbList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		dbList.setBounds(new Rectangle(10, 10, 80, 219));
		dbList.setBounds(new Rectangle(10, 10, 80, 192));
		dbList.addListSelectionListener(new DatabaseSelectionListener(this));
		fndNameField.setBackground(new Color(255, 255, 225));
		fndNameField.setEnabled(false);
		fndNameField.setText("");
		fndNameField.setBounds(new Rectangle(170, 60, 150, 20));
		unixUserField.setBackground(Color.white);
		unixUserField.setEnabled(false);
		unixUserField.setText("");
		unixUserField.setBounds(new Rectangle(170, 160, 150, 20));
		serverIdLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		serverIdLabel.setText("Server ID");
		serverIdLabel.setBounds(new Rectangle(100, 110, 60, 20));
		ftpUserLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		ftpUserLabel.setText("FTP User");
		ftpUserLabel.setBounds(new Rectangle(100, 160, 60, 20));
		ftpPassLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		ftpPassLabel.setToolTipText("");
		ftpPassLabel.setText("FTP Pass");
		ftpPassLabel.setBounds(new Rectangle(100, 185, 60, 20));

		shellLabel.setFont(new Font("Dialog", Font.BOLD, 11));
		shellLabel.setText("Open Shell");
		shellLabel.setBounds(new Rectangle(100, 210, 60, 20));

		shellField.setBackground(Color.white);
		shellField.setEnabled(false);
		shellField.setText("");
		shellField.setBounds(new Rectangle(170, 210, 150, 20));

		unixPassField.setEnabled(false);

		unixPassField.setBounds(new Rectangle(170, 185, 150, 20));
		this.getContentPane().add(mainPanel, null);
		this.getContentPane().add(dbList, null);
		this.getContentPane().add(nameLabel, null);
		this.getContentPane().add(nameField, null);
		this.getContentPane().add(dbUrlField, null);
		this.getContentPane().add(dbUrlLabel, null);
		this.getContentPane().add(appsSchemaLabel, null);
		this.getContentPane().add(fndNameField, null);
		this.getContentPane().add(gwyUidField, null);
		this.getContentPane().add(gwyUidLabel, null);
		this.getContentPane().add(serverIdLabel, null);
		this.getContentPane().add(serverIdField, null);
		this.getContentPane().add(ftpServerField, null);
		this.getContentPane().add(ftpServerLabel, null);
		this.getContentPane().add(ftpUserLabel, null);
		this.getContentPane().add(unixUserField, null);
		this.getContentPane().add(ftpPassLabel, null);
		this.getContentPane().add(unixPassField, null);

		this.getContentPane().add(shellLabel, null);

		this.getContentPane().add(shellField, null);

		this.getContentPane().add(saveButton, null);
		this.getContentPane().add(addButton, null);
		this.getContentPane().add(removeButton, null);
		defaultRootPane = this.getRootPane();
		// Save is the root pane's default button, so Enter in a field triggers it while it is
		// enabled.
		defaultRootPane.setDefaultButton(saveButton);
		loadDbList();

	}
	
	/**
	 * Does nothing when no row is selected. The Yes/No prompt defaults to No. showOptionDialog
	 * returns the index of the clicked option, so 0 means Yes; No gives 1 and closing the prompt
	 * gives -1, and both leave settings untouched. The list is reloaded afterwards so its rows
	 * match the settings after removeEntry.
	 */
	final void removeSelected(ActionEvent e) { // removes selected db info from
		// settings
		String message = "Are You Sure?";
		String title = "Confirm Remove "+dbList.getSelectedValue();
		Object[] options = {
			"Yes",
			"No"
		};
		int displayResult; // holds user selection value from confirm dialog

		if (dbList.getSelectedIndex() > -1) {
			displayResult = JOptionPane.showOptionDialog(
				this,
				message,
				title,
				JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE,
				null,
				options,
				options[1]);
			if (displayResult == 0) {
				AppSettings.removeEntry(dbList.getSelectedIndex());
				loadDbList();
			}
		}
	}

	/**
	 * Loads the entry whose suffix equals the selected row index. When the selection is cleared
	 * the index is -1, so keys such as DB-1 are read. getSetting returns null for a missing key,
	 * as loadDbList's loop relies on, and setText(null) leaves the name empty, which disables the
	 * form below.
	 */
	final void showSelected(ListSelectionEvent e) {
		nameField.setText( AppSettings.getSetting("DB" + dbList.getSelectedIndex()));
		dbUrlField.setText( AppSettings.getSetting("DBURL" + dbList.getSelectedIndex()));
		ftpServerField.setText( AppSettings.getSetting(
			"FTPSERV" + dbList.getSelectedIndex()));
		gwyUidField.setText( AppSettings.getSetting("GWYUID" + dbList.getSelectedIndex()));
		serverIdField.setText( AppSettings.getSetting("SERVERID" + dbList.getSelectedIndex()));
		fndNameField.setText( AppSettings.getSetting("FNDNAME" + dbList.getSelectedIndex()));
		unixUserField.setText( AppSettings.getSetting("UNXUSER" + dbList.getSelectedIndex()));
		shellField.setText( AppSettings.getSetting("SHELL" + dbList.getSelectedIndex()));
		// The stored password text gets a fixed two-character prefix before
		// PasswordCipher.decrypt; see saveDb for how it is stored.
		unixPassField.setText( PasswordCipher.decrypt(
		AppSettings.keyWord, "ZG"+
			AppSettings.getSetting("UNXPASS" + dbList.getSelectedIndex()), false));
		// The name alone decides the state: all editable fields and Save are switched on or off
		// together.
		if (!nameField.getText().equalsIgnoreCase("")) { // enable components
			// if field contains
			// valid value
			nameField.setEnabled(true);
			dbUrlField.setEnabled(true);
			ftpServerField.setEnabled(true);
			gwyUidField.setEnabled(true);
			serverIdField.setEnabled(true);
			fndNameField.setEnabled(true);
			unixUserField.setEnabled(true);
			shellField.setEnabled(true);
			unixPassField.setEnabled(true);
			saveButton.setEnabled(true);
		} else {
			nameField.setEnabled(false);
			dbUrlField.setEnabled(false);
			ftpServerField.setEnabled(false);
			gwyUidField.setEnabled(false);
			serverIdField.setEnabled(false);
			fndNameField.setEnabled(false);
			unixUserField.setEnabled(false);
			shellField.setEnabled(false);
			unixPassField.setEnabled(false);
			saveButton.setEnabled(false);
		}
	}

	/**
	 * Name, DB URL and Apps schema must be non-empty. If one is empty, an error is shown, the
	 * frame is re-enabled and nothing is written. The other fields may be empty and are stored as
	 * empty strings.
	 */
	final void saveDb(ActionEvent e) { // saves db info to the settings
		// properties
		int dbId;
		if (nameField.getText().equalsIgnoreCase("")) { // check field for
			// empty value
			JOptionPane.showMessageDialog(
				this,
				"Please Enter the Name",
				"eApps Viewer",
				JOptionPane.ERROR_MESSAGE);
			setEnabled(true);
			return;
		}

		if (dbUrlField.getText().equalsIgnoreCase("")) { // check field for
			// empty value
			JOptionPane.showMessageDialog(
				this,
				"Please Enter the DB URI",
				"eApps Viewer",
				JOptionPane.ERROR_MESSAGE);
			setEnabled(true);
			return;
		}

		
		if (fndNameField.getText().equalsIgnoreCase("")) { // check field for
			// empty value
			JOptionPane.showMessageDialog(
				this,
				"Please Enter the Apps Schema",
				"eApps Viewer",
				JOptionPane.ERROR_MESSAGE);
			setEnabled(true);
			return;
		}

				
		// With nothing selected, as after Add, the entry goes after the last one in the list.
		if (dbList.getSelectedIndex() > -1) {
			dbId = dbList.getSelectedIndex();
		} else {
			dbId = dbList.getModel().getSize();
		}
						
		// code to save the DB properties
		AppSettings.setSetting("DB" + dbId, nameField.getText());
		AppSettings.setSetting("DBURL" + dbId, dbUrlField.getText());

		AppSettings.setSetting("FTPSERV" + dbId, ftpServerField.getText());
		AppSettings.setSetting("GWYUID" + dbId, gwyUidField.getText());
		AppSettings.setSetting("SERVERID" + dbId, serverIdField.getText());
		AppSettings.setSetting("FNDNAME" + dbId, fndNameField.getText());
		AppSettings.setSetting("UNXUSER" + dbId, unixUserField.getText());
		AppSettings.setSetting("SHELL" + dbId, shellField.getText());
		// Only the password is encrypted, and the first two characters of the encrypt result are
		// dropped before storing.
		AppSettings.setSetting("UNXPASS" + dbId, PasswordCipher.encrypt(
				AppSettings.keyWord,
				new String(unixPassField.getPassword()), 0).substring(2));

		// end of save code

		JOptionPane.showMessageDialog(
			this,
			nameField.getText() + " DB Properties Saved",
			"eApps Viewer",
			JOptionPane.INFORMATION_MESSAGE);
		setEnabled(true);
		// clear all fields after saving DB properties
		nameField.setText("");
		dbUrlField.setText("");
		ftpServerField.setText("");
		gwyUidField.setText("");
		serverIdField.setText("");
		fndNameField.setText("");
		unixUserField.setText("");
		shellField.setText("");
		unixPassField.setText("");
		// The index is read before loadDbList because loadDbList clears the selection. The saved
		// row is then reselected; for a new entry the last row is selected, which is the suffix
		// just written.
		int index;
		index=dbList.getSelectedIndex();
		if (index>-1){
			 loadDbList();
			 dbList.setSelectedIndex(index); // set list selection to saved
			 						// index
		} else {
			loadDbList();
			dbList.setSelectedIndex(dbList.getModel().getSize() - 1); // set list
			// selection to
			// last index
		}
	}

	/**
	 * Clears the selection so saveDb will use the list size as the suffix, and names the entry
	 * after that same number, e.g. "NEW DB 3" when three rows exist. Nothing is written until
	 * Save. FTP server, server ID, FTP user and password get no default here and keep whatever
	 * text they last held.
	 */
	final void addNew(ActionEvent e) { // adds new Db properties to settings
		// properties
		int i; // keeps db index number
		i = dbList.getModel().getSize();
		dbList.clearSelection();

		// assign default values to new db's
		nameField.setText("NEW DB " + i);
		dbUrlField.setText("host:port:SID");
		gwyUidField.setText("APPLSYSPUB/PUB");
		fndNameField.setText("APPS");
		shellField.setText("explorer");

		// enable components
		nameField.setEnabled(true);
		dbUrlField.setEnabled(true);
		ftpServerField.setEnabled(true);
		gwyUidField.setEnabled(true);
		serverIdField.setEnabled(true);
		fndNameField.setEnabled(true);
		unixUserField.setEnabled(true);
		shellField.setEnabled(true);
		unixPassField.setEnabled(true);
		saveButton.setEnabled(true);
	}

	/**
	 * The dialog size is clamped to the screen so the centring offset never goes negative. For
	 * example, a 400x300 dialog on a 1024x768 screen is placed at (312, 234).
	 */
	final void openMainWindow(WindowEvent e) { // open main dialog
		// define and load main window
		LoginWindow dialog = new LoginWindow();
		dialog.validate();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = dialog.getSize();
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		dialog.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
		dialog.setVisible(true);
		dispose();
	}

}
