/*
 * Forwards every action event it receives unchanged to the stored DbPropertiesFrame's addNew
 * method.
 */
package com.galreren.eAppsViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddDbActionListener implements ActionListener {
    DbPropertiesFrame toolbar;

    AddDbActionListener(DbPropertiesFrame toolbar) {
        this.toolbar = toolbar;
    }

    public final void actionPerformed(ActionEvent e) {
        toolbar.addNew(e);
    }
}
