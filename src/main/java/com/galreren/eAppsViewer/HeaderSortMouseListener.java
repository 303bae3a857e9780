/*
 * Sorts a table when its header is double-clicked. It uses the header renderer's per-column state
 * to pick the direction and asks the table's model, which must be a
 * SortableTable.SortableTableModel, to do the sort.
 */
package com.galreren.eAppsViewer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;

final class HeaderSortMouseListener extends MouseAdapter {
    JTableHeader header;
    SortableTable.HeaderRenderer sortState;

    HeaderSortMouseListener(JTableHeader header, SortableTable.HeaderRenderer sortState) {
        this.header = header;
        this.sortState = sortState;
    }

    public final void mousePressed(MouseEvent e) {
        int col, modelCol;
        boolean ascending;
        // Only a double click sorts; a single press does nothing here, and mouseReleased still
        // clears the pressed highlight.
        if (e.getClickCount() == 2) {
            col = header.columnAtPoint(e.getPoint());
            sortState.setPressedColumn(col);
            sortState.setSelectedColumn(col);
            header.repaint();
            // The header reports a view index, which differs from the model index once columns are
            // dragged into a new order.
            modelCol = header.getTable().convertColumnIndexToModel(col);
            // An open cell edit is committed first so its value is not lost or written to the
            // wrong row when rows move.
            if (header.getTable().isEditing())
                header.getTable().getCellEditor().stopCellEditing();
            // state 1 means ascending order
            ascending = sortState.getState(col) == 1;
            ((SortableTable.SortableTableModel) header.getTable().getModel()).sortByColumn(modelCol, ascending);
        }
    }

    public final void mouseReleased(MouseEvent e) {
        sortState.setPressedColumn(-1);
        header.repaint();
    }

}
