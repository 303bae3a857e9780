/*
 * Stand-in for the Windows look and feel, which only the Windows JDK holds: Metal under the name
 * "Windows", whose combo boxes get the stand-in WindowsComboBoxUI.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.UIDefaults;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Supported on every system here; the real one is supported only on Windows.
 */
public class WindowsLookAndFeel extends MetalLookAndFeel {
    public String getName() {
        return "Windows";
    }

    public String getID() {
        return "Windows";
    }

    protected void initClassDefaults(UIDefaults table) {
        super.initClassDefaults(table);
        table.put("ComboBoxUI", WindowsComboBoxUI.class.getName());
    }
}
