/*
 * Shows a short text message in a dialog whose OK button disposes it. showDialog puts the text in
 * the static message field before constructing the dialog, because the constructor's
 * initComponents copies that field into the read-only text area. The dialog is then sized, centred
 * on the screen and shown. Because message is shared static state, a dialog always shows whatever
 * text was set last before it was built.
 */
package com.galreren.eAppsViewer;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.JTextArea;

public final class MessageDialog extends JDialog {
    JRootPane rootPane;
    JTextArea messageArea = new JTextArea();
    JButton okButton = new JButton();
    GridBagLayout layout = new GridBagLayout();

    /**
     * Read by initComponents during construction, so it must be set before new MessageDialog is
     * called; it stays set afterwards.
     */
    public static String message = null;

    public MessageDialog(Frame frame, String title, boolean modal) {
        super(frame, title, modal);
        try {
            initComponents();
            pack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Centres using the fixed 320 by 200 size, clamped to the screen: on a 1920 by 1080 screen the
     * dialog is placed at (800, 440).
     */
    public static final void showDialog(Frame parent, String title, String msg, boolean modal) {
        message = msg;
        MessageDialog dlg = new MessageDialog(parent, title, modal);
        dlg.setSize(320, 200);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = dlg.getSize();
        if (frameSize.height > screenSize.height)
            frameSize.height = screenSize.height;
        if (frameSize.width > screenSize.width)
            frameSize.width = screenSize.width;
        dlg.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        // Applied after construction, so this parameter overrides the setModal(true) in
        // initComponents.
        dlg.setModal(modal);
        dlg.setVisible(true);
    }

    public MessageDialog() {
        this(null, "", false);
    }

    private void initComponents() throws Exception {
        messageArea.setBackground(Color.white);
        messageArea.setFont(new Font("Microsoft Sans Serif", Font.PLAIN, 12));
        messageArea.setBorder(BorderFactory.createLineBorder(Color.black));
        messageArea.setCaretColor(Color.black);
        messageArea.setDisabledTextColor(Color.gray);
        messageArea.setEditable(false);
        messageArea.setText(message);
        messageArea.setLineWrap(true);
        setEnabled(true);
        setModal(true);
        getContentPane().setLayout(layout);
        okButton.setToolTipText("");
        okButton.setText("OK");
        okButton.addActionListener(new DialogOkListener(this));
        // The text area fills the first grid cell with both weights at 1.0, so it takes any extra
        // space, with internal padding of 90 by 216 pixels; the button sits centred at its own
        // size below it.
        getContentPane().add(messageArea, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.SOUTHWEST, GridBagConstraints.BOTH,
                new Insets(7, 9, 7, 10), 90, 216));
        getContentPane().add(okButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.NONE,
                new Insets(2, 53, 4, 61), 42, 1));
        okButton.setDefaultCapable(true);
        rootPane = getRootPane();
        // Making OK the default button lets Enter close the dialog as well.
        rootPane.setDefaultButton(okButton);
    }

    final void closeDialog(ActionEvent e) {
        // Disposes the dialog, which also hides it; showDialog builds a new one for each message.
        dispose();
    }
}
