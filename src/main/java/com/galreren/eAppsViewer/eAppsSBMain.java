/*
 * Starts the application. main applies the platform look and feel, then the constructor replaces
 * it with the one named by the LOOKANDFEEL setting, writing Metal as the setting when it is absent
 * or unrecognised, and finally opens a LoginWindow centred on the screen.
 */
package com.galreren.eAppsViewer;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.UIManager;

public class eAppsSBMain {
    /**
     * Always false as shown, so the login frame keeps the size it set for itself and is only
     * validated, not packed.
     */
    boolean packFrame = false;

    public eAppsSBMain() {
        if (AppSettings.getSetting("LOOKANDFEEL") == null)
            AppSettings.setSetting("LOOKANDFEEL", "Metal");
        if (AppSettings.getSetting("LOOKANDFEEL").equalsIgnoreCase("Metal")) {
            try {
                UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (AppSettings.getSetting("LOOKANDFEEL").equalsIgnoreCase("Windows")) {
            // The os.name and os.version system properties are overwritten for the whole process
            // before the Windows look and feel is loaded.
            try {
                System.setProperty("os.name", "Windows");
                System.setProperty("os.version", "5.1");
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                UIManager.setLookAndFeel("javax.swing.plaf.metal.MetalLookAndFeel");
                AppSettings.setSetting("LOOKANDFEEL", "Metal");
            } catch (Exception ef) {
                ef.printStackTrace();
            }
        }
        LoginWindow frame = new LoginWindow();
        if (packFrame) {
            frame.pack();
        } else {
            frame.validate();
        }
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension frameSize = frame.getSize();
        if (frameSize.height > screenSize.height) {
            frameSize.height = screenSize.height;
        }
        if (frameSize.width > screenSize.width) {
            frameSize.width = screenSize.width;
        }
        // Centres the frame using its size clamped to the screen, so a frame larger than the
        // screen in a dimension is placed at 0 along that axis.
        frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);
        frame.setVisible(true);
    }

    public static void main(String[] args) {
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }
        new eAppsSBMain();
    }
}
