package com.galreren.eAppsViewer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Test helpers: the stand-in host on free loopback ports, the settings file, and the program's
 * windows and dialogs, which the tests find and answer themselves.
 */
final class Ui {
  static final int dbPort;
  static final int ftpPort;
  // the Open Shell command copies the opened file into this folder
  static final Path opened;

  static {
    try {
      // A failure here makes every later use of Ui in this JVM throw NoClassDefFoundError.
      dbPort = freePort();
      ftpPort = freePort();
      opened = Files.createTempDirectory("opened");
      ebs.StandInHost.start(dbPort, ftpPort);
    } catch (Exception e) {
      throw new ExceptionInInitializerError(e);
    }
  }

  private static int freePort() throws Exception {
    try (ServerSocket socket = new ServerSocket(0)) {
      return socket.getLocalPort();
    }
  }

  /** Writes a new settings file: entry 0 is the stand-in host, then the given keys and values. */
  static void settings(String... keyValues) throws Exception {
    Properties props = new Properties();
    props.put("DB0", "VIS");
    props.put("DBURL0", "localhost:" + dbPort + ":VIS");
    props.put("GWYUID0", "APPLSYSPUB/PUB");
    props.put("FNDNAME0", "APPS");
    props.put("FTPSERV0", "localhost:" + ftpPort);
    props.put("UNXUSER0", ebs.StandInHost.UNIX_USER);
    // The file holds the password without the two characters that encrypt puts first.
    props.put("UNXPASS0", PasswordCipher.encrypt(AppSettings.keyWord, ebs.StandInHost.UNIX_PASSWORD, 0).substring(2));
    props.put("SHELL0", "cp -t " + opened);
    // Keys and values come in pairs, and an odd count throws; a given key overrides entry 0's
    // value.
    for (int i = 0; i < keyValues.length; i += 2)
      props.put(keyValues[i], keyValues[i + 1]);
    // Written to the working directory, where the program looks for it.
    try (FileOutputStream out = new FileOutputStream("eAppsViewer.properties")) {
      props.store(out, null);
    }
  }

  static void edt(Runnable action) throws Exception {
    SwingUtilities.invokeAndWait(action);
  }

  /**
   * Runs the action on the event thread and answers the first dialog that it shows by pressing
   * the named button; returns the dialog's title and message, or null when it showed none.
   */
  static String answer(String button, Runnable action) throws Exception {
    AtomicBoolean done = new AtomicBoolean();
    // Queued rather than waited for, since a modal dialog blocks the action until this thread
    // answers it.
    SwingUtilities.invokeLater(() -> {
      try {
        action.run();
      } finally {
        done.set(true);
      }
    });
    // 400 rounds of 50 ms give the action about 20 seconds.
    for (int i = 0; i < 400; i++) {
      for (Window window : Window.getWindows()) {
        if (window instanceof JDialog && window.isShowing()) {
          JDialog dialog = (JDialog) window;
          JOptionPane pane = find(dialog, JOptionPane.class, null);
          String text = dialog.getTitle() + ": "
              + (pane != null ? pane.getMessage() : ((MessageDialog) dialog).messageArea.getText());
          AbstractButton pressed = find(dialog, AbstractButton.class, button);
          SwingUtilities.invokeLater(pressed::doClick);
          // The empty task returns only once the queued click has run.
          edt(() -> {
          });
          return text;
        }
      }
      if (done.get())
        return null;
      Thread.sleep(50);
    }
    throw new AssertionError("no dialog and no end");
  }

  /** The first component of the type inside the container, with the text if one is given. */
  static <T> T find(Container container, Class<T> type, String text) {
    for (Component child : container.getComponents()) {
      // A text is compared only on buttons: with a text, the type must be a button type.
      if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText())))
        return type.cast(child);
      if (child instanceof Container) {
        T found = find((Container) child, type, text);
        if (found != null)
          return found;
      }
    }
    return null;
  }

  /** The showing window of the type, or null. */
  static <T extends Window> T showing(Class<T> type) {
    for (Window window : Window.getWindows())
      if (type.isInstance(window) && window.isShowing())
        return type.cast(window);
    return null;
  }

  static void closeAll() throws Exception {
    edt(() -> {
      // Hidden windows are disposed too, so the next test starts with none.
      for (Window window : Window.getWindows())
        window.dispose();
    });
  }
}
