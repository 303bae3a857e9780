/*
 * Stand-in for the Windows combo box UI, which only the Windows JDK holds: the basic combo box UI.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicComboBoxUI;

public class WindowsComboBoxUI extends BasicComboBoxUI {
    public static ComponentUI createUI(JComponent c) {
        return new WindowsComboBoxUI();
    }
}
