package com.galreren.eAppsViewer;

import java.awt.Component;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Table whose rows are sorted by a double-click on a column header, ascending first and
 * descending on the next double-click of the same column.
 */
public final class SortableTable extends JTable {

  public SortableTable(String[] columnNames) {
    super(new SortableTableModel(columnNames));
    HeaderRenderer renderer = new HeaderRenderer();
    JTableHeader header = getTableHeader();
    header.setDefaultRenderer(renderer);
    header.addMouseListener(new HeaderSortMouseListener(header, renderer));
    // Every cell goes through cellText, so dates show with seconds and nulls as empty.
    setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
      protected void setValue(Object value) {
        setText(cellText(value));
      }
    });
  }

  /**
   * The text a cell shows; dates as dd.MM.yyyy HH:mm:ss, empty cells as "".
   */
  static String cellText(Object value) {
    // java.sql.Timestamp is a Date, so request dates match here.
    if (value instanceof Date)
      return new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format((Date) value);
    return value == null ? "" : value.toString();
  }

  /**
   * Holds the rows; cells keep their database values, so numbers and dates sort as such.
   */
  static final class SortableTableModel extends DefaultTableModel {
    SortableTableModel(String[] columnNames) {
      super(columnNames, 0);
    }

    public boolean isCellEditable(int row, int column) {
      return false;
    }

    /**
     * Empty cells come after every value in ascending order, and before them in descending order.
     */
    public final void sortByColumn(int column, boolean ascending) {
      // List.sort is stable: rows with equal keys keep their previous order.
      dataVector.sort((a, b) -> {
        Object x = ((Vector) a).get(column);
        Object y = ((Vector) b).get(column);
        int order;
        if (x == null || y == null)
          order = (x == null ? 1 : 0) - (y == null ? 1 : 0);
        else if (x instanceof Comparable && x.getClass() == y.getClass())
          order = ((Comparable) x).compareTo(y);
        else
          order = x.toString().compareTo(y.toString());
        // Negating also moves the nulls to the front in descending order.
        return ascending ? order : -order;
      });
      // The whole table repaints, as every row may have moved.
      fireTableDataChanged();
    }
  }

  /**
   * Paints each header cell as a button: pressed while its column is pressed, and with the sort
   * direction's icon on the sorted column.
   */
  static final class HeaderRenderer extends JButton implements TableCellRenderer {
    private int pressedColumn = -1;
    private int selectedColumn = -1;
    // 1 ascending, 2 descending
    private int state = 0;

    final void setPressedColumn(int column) {
      pressedColumn = column;
    }

    /**
     * A column selected again turns its direction round; another column starts ascending.
     */
    final void setSelectedColumn(int column) {
      // The same column alternates 1, 2, 1; any other column starts at 1.
      state = (column == selectedColumn && state == 1) ? 2 : 1;
      selectedColumn = column;
    }

    final int getState(int column) {
      return column == selectedColumn ? state : 0;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column) {
      setText(value == null ? "" : value.toString());
      setIcon(getState(column) == 0 ? null
          : UIManager.getIcon(getState(column) == 1 ? "Table.ascendingSortIcon" : "Table.descendingSortIcon"));
      // Pressed and armed are both set so the button paints as pressed.
      getModel().setPressed(column == pressedColumn);
      getModel().setArmed(column == pressedColumn);
      return this;
    }
  }
}
