/*
 * Forwards every action event it receives unchanged to the stored DbPropertiesFrame's saveDb
 * method.
 */
package com.galreren.eAppsViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveDbActionListener implements ActionListener {
    DbPropertiesFrame toolbar;

    SaveDbActionListener(DbPropertiesFrame toolbar) {
        this.toolbar = toolbar;
    }

    public final void actionPerformed(ActionEvent e) {
        toolbar.saveDb(e);
    }
}
