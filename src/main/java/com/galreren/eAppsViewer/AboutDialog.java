package com.galreren.eAppsViewer;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class AboutDialog extends JDialog implements ActionListener {

	JPanel mainPanel = new JPanel(); // contains header and buttons
	JPanel headerPanel = new JPanel(); // header, icon plus words

	JPanel buttonPanel = new JPanel(); // buttons go here
	JPanel iconPanel = new JPanel(); // icon goes in here
	JPanel infoPanel = new JPanel(); // words go in here
	JButton okButton = new JButton();
	JLabel iconLabel = new JLabel();
	JLabel appNameLabel = new JLabel();
	JLabel versionLabel = new JLabel();
	JLabel copyrightLabel = new JLabel();
	JLabel urlLabel = new JLabel();
	JLabel memoryLabel = new JLabel();
	
	
	ImageIcon icon = new ImageIcon();

	BorderLayout mainLayout = new BorderLayout();
	BorderLayout headerLayout = new BorderLayout();
	FlowLayout flowLayout = new FlowLayout();
	GridLayout gridLayout = new GridLayout();
	
	String appName = "eApps Viewer";
	String version = "0.9.52";
	String copyright = "Jane Example (c) 2005";
	String url = "http://www.apps.example/eAppsViewer";

	public AboutDialog(Frame frame) {
		super(frame);
		// Enabling window events lets processWindowEvent receive them without a registered
		// listener, so closing the window reaches close.
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		try {
			buildUi();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	AboutDialog() {
		this(null);
	}

	private void buildUi() throws Exception {
		// The image is looked up relative to RequestViewer's class, so it must sit in the same
		// package. If it is not found, ImageIcon gets a null URL and throws, which ends buildUi
		// early; the constructor then prints the exception.
		icon = new ImageIcon(RequestViewer.class.getResource("eAppsInfo.png"));
		iconLabel.setIcon(icon);
		setTitle("About");
		mainPanel.setLayout(mainLayout);
		headerPanel.setLayout(headerLayout);
		buttonPanel.setLayout(flowLayout);
		iconPanel.setLayout(flowLayout);
		iconPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// Five rows, one for each label added to infoPanel below.
		gridLayout.setRows(5);
		gridLayout.setColumns(1);
		appNameLabel.setText(appName);
		versionLabel.setText(version);
		copyrightLabel.setText(copyright);
		urlLabel.setText(url);
		infoPanel.setLayout(gridLayout);
		infoPanel.setBorder(BorderFactory.createEmptyBorder(10, 60, 10, 10));
		okButton.setText("Ok");
		okButton.addActionListener(this);

		iconPanel.add(iconLabel, null);
		headerPanel.add(iconPanel, BorderLayout.WEST);
		this.getContentPane().add(mainPanel, null);
		infoPanel.add(appNameLabel, null);
		infoPanel.add(versionLabel, null);
		infoPanel.add(copyrightLabel, null);
		infoPanel.add(urlLabel, null);
		infoPanel.add(memoryLabel, null);
		headerPanel.add(infoPanel, BorderLayout.CENTER);
		buttonPanel.add(okButton, null);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		mainPanel.add(headerPanel, BorderLayout.NORTH);
		this.setResizable(true);
		// Memory is sampled right after asking for garbage collection. The used share is
		// multiplied by 100 before the integer division so it does not truncate to 0. For example,
		// 48 MB used of a 64 MB total gives 75, shown as "75% of 64 MB".
		System.gc();
		memoryLabel.setText((((Runtime.getRuntime().totalMemory()-Runtime.getRuntime().freeMemory())*100)/Runtime.getRuntime().totalMemory())+"% of "+Runtime.getRuntime().totalMemory()/1024/1024+" MB");

	}

	/**
	 * Closing disposes the dialog first, then the default handling still runs.
	 */
	protected final void processWindowEvent(WindowEvent e) {
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			close();
		}
		super.processWindowEvent(e);
	}

	final void close() {
		dispose();
	}

	public final void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			close();
		}
	}

}
