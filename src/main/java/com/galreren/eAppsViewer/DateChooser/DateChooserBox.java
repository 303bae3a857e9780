/*
 * A combo box whose drop-down shows a month calendar instead of a list of items. updateUI swaps in
 * a CalendarPopup only when the look-and-feel's combo UI is Metal, Motif or Windows; any other UI
 * keeps its normal popup. When the popup opens, it parses the combo's item as dd.MM.yyyy into a
 * Calendar and rebuilds a seven-column grid of day labels for that month. Releasing the mouse on a
 * day writes the formatted date back as the combo's single item. Header labels move the shown
 * month or year; the chosen date is drawn green and today red.
 */
package com.galreren.eAppsViewer.DateChooser;

import com.sun.java.swing.plaf.motif.MotifComboBoxUI;
import com.sun.java.swing.plaf.windows.WindowsComboBoxUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * This class is a drop-down calendar.
 */
public final class DateChooserBox extends JComboBox {
  /**
   * Pattern used both to parse the combo's item when the popup opens and to format a picked day,
   * so the item text and the day-label comparisons must share it. The day is zero-padded, so day 7
   * of month 03 formats as 07.03 followed by the four-digit year.
   */
  protected SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
  /**
   * Produces the "MM.yyyy" suffix that refreshDays joins to a day number to rebuild a full
   * dd.MM.yyyy string for comparison.
   */
  protected SimpleDateFormat monthYearFormat = new SimpleDateFormat("MM.yyyy");

  /**
   * Sets the current chosen item, not only the selected item.
   */

  public final void setSelectedItem(Object anObject) {
    // Clears the model first so it holds at most one item, the date just chosen; the popup never
    // lists earlier choices.
    this.removeAllItems();
    this.addItem(anObject);
    super.setSelectedItem(anObject);
  }

  /**
   * Sets the user interface used to manage component behavior on a per platform basis.
   */

  public final void updateUI() {
    // Asks the UIManager for the UI the current look-and-feel would install, so the matching
    // subclass below can be chosen.
    ComboBoxUI cui = (ComboBoxUI) UIManager.getUI(this);

    ComboBoxUI result = cui;

    // Each anonymous subclass overrides only createPopup. The comboBox it passes is the protected
    // field the basic UI sets during installation.
    if (cui instanceof MetalComboBoxUI) {
      result = new MetalComboBoxUI() {
        protected final ComboPopup createPopup() {
          return new DateChooserBox.CalendarPopup(comboBox);
        }
      };
    } else if (cui instanceof MotifComboBoxUI) {
      result = new MotifComboBoxUI() {
        protected final ComboPopup createPopup() {
          return new DateChooserBox.CalendarPopup(comboBox);
        }
      };
    } else if (cui instanceof WindowsComboBoxUI) {
      result = new WindowsComboBoxUI() {
        protected final ComboPopup createPopup() {
          return new DateChooserBox.CalendarPopup(comboBox);
        }
      };
    }

    // Falls through with the UI unchanged when it matches none of the three classes above, so no
    // calendar popup appears for that look-and-feel.
    setUI(result);
  }

  /**
   * Serves as the combo's popup and as its own mouse, key and popup-menu listener; the getters
   * below all return this instance for the UI to install. selectedCalendar is shared by the
   * navigation labels, the day labels and show.
   */
  final class CalendarPopup implements ComboPopup, MouseMotionListener, MouseListener, KeyListener, PopupMenuListener {
    protected JComboBox comboBox;
    /**
     * Holds the month being displayed and is the base for the picked date. Navigation labels shift
     * it, and show resets it from the combo text.
     */
    protected Calendar selectedCalendar;
    /**
     * Captured once when the popup is built and never updated afterwards. All later "today"
     * highlighting compares against this instant.
     */
    protected Calendar todayCalendar;
    protected JPopupMenu popupMenu;
    protected JLabel monthLabel;
    protected JPanel dayPanel = null;
    protected SimpleDateFormat headerFormat = new SimpleDateFormat("MMM yyyy");
    protected Color selectionBackground;
    protected Color selectionForeground;
    protected Color background;
    protected Color foreground;
    /**
     * Empty list that exists only so getList can satisfy ComboPopup; nothing is ever added to it.
     */
    protected JList list = new JList();
    /**
     * Tracks whether the pointer is over the combo box, as set by mouseEntered and mouseExited.
     */
    protected boolean mouseInside = false;
    /**
     * Set when the popup closed while the pointer was over the combo, so the click that caused the
     * close does not reopen it.
     */
    protected boolean closedByClick = false;

    /**
     * Constructor of the CalendarPopup class.
     */

    public CalendarPopup(JComboBox comboBox) {
      this.comboBox = comboBox;
      this.selectedCalendar = Calendar.getInstance();
      this.todayCalendar = Calendar.getInstance();
      this.background = UIManager.getColor("ComboBox.background");
      this.foreground = UIManager.getColor("ComboBox.foreground");
      this.selectionBackground = UIManager.getColor("ComboBox.selectionBackground");
      this.selectionForeground = UIManager.getColor("ComboBox.selectionForeground");

      // Must run here because it creates popupMenu, which show, hide, isVisible and uninstallingUI
      // all use.
      buildHeader();
    }

    /**
     * Makes the popup visible below the combo box.
     */

    public final void show() {
      // If the item is null or does not parse, the exception is swallowed and the calendar keeps
      // its previous month. An empty-string item left by a blank-cell click behaves this way.
      try {
        this.selectedCalendar.setTime(dateFormat.parse(comboBox.getSelectedItem().toString()));
      } catch (Exception e) {
      }

      // Rebuilds and packs the grid before showing, so the popup has the right size for the parsed
      // month.
      refreshDays();
      popupMenu.show(comboBox, 0, comboBox.getHeight());
    }

    /**
     * Hides the popup.
     */

    public final void hide() {
      popupMenu.setVisible(false);
    }

    /**
     * Returns the list instance contained within the popup.
     */

    public final JList getList() {
      return this.list;
    }

    /**
     * Returns the MouseListener that listens to mouse events from the JComboBox.
     */

    public final MouseListener getMouseListener() {
      return this;
    }

    /**
     * Returns the MouseMotionListener that listens to mouse motion events from the JComboBox.
     */

    public final MouseMotionListener getMouseMotionListener() {
      return this;
    }

    /**
     * Returns a key listener that listens to key events from the JComboBox.
     */

    public final KeyListener getKeyListener() {
      return this;
    }

    /**
     * Determines whether or not the popup is visible.
     */

    public final boolean isVisible() {
      return popupMenu.isVisible();
    }

    /**
     * Called when the UI is uninstalled.
     */

    public final void uninstallingUI() {
      // Undoes only the listener added in buildHeader.
      popupMenu.removePopupMenuListener(this);
    }

    /**
     * Mouse has been pressed.
     */

    public final void mousePressed(MouseEvent event) {
    }

    /**
     * Mouse has been released.
     */

    public final void mouseReleased(MouseEvent event) {
    }

    /**
     * Mouse has been clicked.
     */

    public final void mouseClicked(MouseEvent event) {
      // Left button clicked ?
      if (!SwingUtilities.isLeftMouseButton(event)) return;

      // Component enabled ?
      if (!comboBox.isEnabled()) return;

      // Focus on combo box editor
      if (comboBox.isEditable()) {
        // Editable combos give focus to their editor component so typing goes into the text field.
        comboBox.getEditor().getEditorComponent().requestFocus();
      } else {
        comboBox.requestFocus();
      }

      // Toggle popup visibility
      togglePopup();
    }

    /**
     * Mouse has entered the component.
     */

    public final void mouseEntered(MouseEvent event) {
      mouseInside = true;
    }

    /**
     * Mouse has left the component.
     */

    public final void mouseExited(MouseEvent event) {
      mouseInside = false;
    }

    /**
     * Mouse has been dragged.
     */

    public final void mouseDragged(MouseEvent event) {
    }

    /**
     * Mouse has been moved.
     */

    public final void mouseMoved(MouseEvent event) {
    }

    /**
     * Key has been pressed.
     */

    public final void keyPressed(KeyEvent event) {
    }

    /**
     * Key has been typed.
     */

    public final void keyTyped(KeyEvent event) {
    }

    /**
     * Key has been released.
     */

    public final void keyReleased(KeyEvent event) {
      // Enter or space key pressed ?
      if (event.getKeyCode() == KeyEvent.VK_SPACE || event.getKeyCode() == KeyEvent.VK_ENTER) {
        togglePopup();
      }
    }

    /**
     * The popup has been canceled; nothing to do.
     */

    public final void popupMenuCanceled(PopupMenuEvent event) {
    }

    /**
     * The popup is about to become invisible.
     */

    public final void popupMenuWillBecomeInvisible(PopupMenuEvent event) {
      // When the popup is open, a press on the combo closes it before mouseClicked arrives. With
      // mouseInside true, this records the close so the following toggle does not reopen it at
      // once.
      this.closedByClick = mouseInside;
    }

    /**
     * The popup is about to become visible.
     */

    public final void popupMenuWillBecomeVisible(PopupMenuEvent event) {
    }

    /**
     * Toggles the popup visibility.
     */

    protected final void togglePopup() {
      // Trace: the popup is open and the user clicks the combo. The press closes the popup and
      // sets closedByClick to true. The click then reaches here, fails the test and calls hide,
      // which does nothing because the popup is already hidden.
      if ((!isVisible()) && (!closedByClick)) {
        show();
      } else {
        hide();
      }

      // Cleared after every toggle so at most one reopen is suppressed.
      this.closedByClick = false;
    }

    /**
     * Creates the nav label.
     */

    protected final JLabel createNavLabel(int field, final int amount) {
      // Releasing the label adds amount to the given Calendar field of selectedCalendar and
      // redraws. Calendar.add carries across year boundaries and clamps the day, so a day 31 moved
      // by one month into a 30-day month becomes day 30.
      final JLabel label = new JLabel();
      EtchedBorder eb = new EtchedBorder();
      // Pads the label by the insets an etched border would use, matching the padding of the blank
      // grid cells.
      label.setBorder(new EmptyBorder(eb.getBorderInsets(new JLabel())));
      label.setForeground(this.foreground);
      label.addMouseListener(new MouseAdapter() {
        public final void mouseReleased(MouseEvent e) {
          selectedCalendar.add(field, amount);
          refreshDays();
        }

        public final void mouseEntered(MouseEvent e) {
          label.setForeground(selectionForeground);
        }

        public final void mouseExited(MouseEvent e) {
          label.setForeground(CalendarPopup.this.foreground);
        }
      });
      return label;
    }

    /**
     * Builds the header panel.
     */

    protected final void buildHeader() {
      JPanel headerPanel = new JPanel();
      headerPanel.setLayout(new BoxLayout(headerPanel, BoxLayout.X_AXIS));
      headerPanel.setBackground(Color.lightGray);
      headerPanel.setOpaque(true);

      // Header order is <<, <, centred month label, >, >>, with 12-pixel struts around the year
      // arrows.
      JLabel prevYear = createNavLabel(Calendar.YEAR, -1);
      prevYear.setFont(new Font("Dialog", Font.BOLD, 11));
      prevYear.setText("<<");
      prevYear.setToolTipText("Previous Year");
      headerPanel.add(Box.createHorizontalStrut(12));
      headerPanel.add(prevYear);
      headerPanel.add(Box.createHorizontalStrut(12));

      JLabel prevMonth = createNavLabel(Calendar.MONTH, -1);
      prevMonth.setFont(new Font("Dialog", Font.BOLD, 11));
      prevMonth.setText("<");
      prevMonth.setToolTipText("Previous Month");
      headerPanel.add(prevMonth);

      this.monthLabel = new JLabel("", JLabel.CENTER);
      monthLabel.setFont(new Font("Dialog", Font.BOLD, 11));
      monthLabel.setForeground(this.foreground);
      // Glue on both sides pushes the month label to the centre between the arrow groups.
      headerPanel.add(Box.createHorizontalGlue());
      headerPanel.add(monthLabel);
      headerPanel.add(Box.createHorizontalGlue());

      JLabel nextMonth = createNavLabel(Calendar.MONTH, +1);
      nextMonth.setFont(new Font("Dialog", Font.BOLD, 11));
      nextMonth.setText(">");
      nextMonth.setToolTipText("Next Month");
      headerPanel.add(nextMonth);

      JLabel nextYear = createNavLabel(Calendar.YEAR, +1);
      nextYear.setFont(new Font("Dialog", Font.BOLD, 11));
      nextYear.setText(">>");
      nextYear.setToolTipText("Next Year");
      headerPanel.add(Box.createHorizontalStrut(12));
      headerPanel.add(nextYear);
      headerPanel.add(Box.createHorizontalStrut(12));

      // The popup uses BorderLayout with the header in NORTH; refreshDays fills CENTER with the
      // day grid.
      popupMenu = new JPopupMenu();
      popupMenu.setBorder(BorderFactory.createLineBorder(Color.black));
      popupMenu.setLayout(new BorderLayout());
      popupMenu.setBackground(this.background);
      popupMenu.addPopupMenuListener(this);
      popupMenu.add(BorderLayout.NORTH, headerPanel);
    }

    /**
     * Builds the day panel.
     */

    protected final void refreshDays() {
      // Shows the abbreviated month name and year of the displayed month, using the default
      // locale.
      monthLabel.setText(headerFormat.format(selectedCalendar.getTime()));

      // Removes the old grid so CENTER holds only the freshly built one.
      if (dayPanel != null) popupMenu.remove(dayPanel);

      // Zero rows means any number of rows in seven columns. Weekday headers run Sun to Sat,
      // matching DAY_OF_WEEK values 1 to 7 regardless of locale.
      dayPanel = new JPanel(new GridLayout(0, 7));

      dayPanel.setBackground(background);
      dayPanel.setOpaque(true);

      JLabel label = null;
      for (int day = 1; day < 8; day++) {
        label = new JLabel();
        label.setHorizontalAlignment(JLabel.CENTER);
        label.setForeground(this.foreground);
        if (day == 1) label.setText("Sun");
        else if (day == 2) label.setText("Mon");
        else if (day == 3) label.setText("Tue");
        else if (day == 4) label.setText("Wed");
        else if (day == 5) label.setText("Thu");
        else if (day == 6) label.setText("Fri");
        else if (day == 7) label.setText("Sat");
        dayPanel.add(label);
      }

      // Works on a clone so moving to day 1 and later to the last day does not disturb
      // selectedCalendar.
      Calendar workCalendar = (Calendar) selectedCalendar.clone();
      workCalendar.set(Calendar.DAY_OF_MONTH, 1);

      // DAY_OF_WEEK of the 1st sets the number of leading blanks. A month starting on Wednesday
      // gives 4, so three blank cells fill Sun to Tue.
      int startPos = workCalendar.get(Calendar.DAY_OF_WEEK);
      for (int emptyLabels = 0; emptyLabels < startPos - 1; emptyLabels++) {
        final JLabel tempLabel = new JLabel("");
        final Border tempBorder = new EtchedBorder();
        final Border emptyBorder = new EmptyBorder(tempBorder.getBorderInsets(new JLabel()));
        tempLabel.addMouseListener(new MouseListener() {
          public final void mousePressed(MouseEvent event) {
          }

          public final void mouseClicked(MouseEvent event) {
          }

          public final void mouseReleased(MouseEvent event) {
            tempLabel.setOpaque(false);
            tempLabel.setBackground(background);
            tempLabel.setForeground(foreground);
            // A blank cell clears the choice by storing an empty string, which show later fails to
            // parse.
            comboBox.setSelectedItem("");
            hide();
            comboBox.requestFocus();
          }

          public final void mouseEntered(MouseEvent event) {
            tempLabel.setBorder(tempBorder);
          }

          public final void mouseExited(MouseEvent event) {
            tempLabel.setBorder(emptyBorder);
          }
        });

        dayPanel.add(tempLabel);
      }

      // getActualMaximum gives the month's real length, 28 to 31.
      for (int days = 1; days <= workCalendar.getActualMaximum(Calendar.DAY_OF_MONTH); days++) {
        final int dayValue = days;
        // workCalendar sits on day 1 throughout this loop, so every label gets the same MM.yyyy
        // suffix.
        final String monthYearValue = monthYearFormat.format(workCalendar.getTime());

        final JLabel tempLabel = new JLabel(String.valueOf(days));
        tempLabel.setHorizontalAlignment(JLabel.CENTER);
        tempLabel.setFont(new Font("Dialog", Font.BOLD, 11));

        // Green means the combo text equals this day's dd.MM.yyyy string; otherwise red means it
        // equals today. Days below 10 get a leading "0" to match dd, so day 7 compares as 07. The
        // null branch checks only today.
        if (comboBox.getSelectedItem() != null) {
          if (dayValue < 10) {
            if (comboBox.getSelectedItem().toString().equalsIgnoreCase("0" + dayValue + "." + monthYearValue)) {
              tempLabel.setForeground(Color.green);
            } else {
              if (dateFormat.format(todayCalendar.getTime()).equalsIgnoreCase("0" + dayValue + "." + monthYearValue))
                tempLabel.setForeground(Color.red);
              else
                tempLabel.setForeground(this.foreground);
            }
          } else {
            if (comboBox.getSelectedItem().toString().equalsIgnoreCase(dayValue + "." + monthYearValue))
              tempLabel.setForeground(Color.green);
            else {
              if (dateFormat.format(todayCalendar.getTime()).equalsIgnoreCase(dayValue + "." + monthYearValue))
                tempLabel.setForeground(Color.red);
              else
                tempLabel.setForeground(this.foreground);
            }
          }
        } else {
          if (dayValue < 10) {
            if (dateFormat.format(todayCalendar.getTime()).equalsIgnoreCase("0" + dayValue + "." + monthYearValue))
              tempLabel.setForeground(Color.red);
            else
              tempLabel.setForeground(this.foreground);
          } else {
            if (dateFormat.format(todayCalendar.getTime()).equalsIgnoreCase(dayValue + "." + monthYearValue))
              tempLabel.setForeground(Color.red);
            else
              tempLabel.setForeground(this.foreground);
          }
        }

        tempLabel.addMouseListener(new MouseListener() {
          public final void mousePressed(MouseEvent e) {
          }

          public final void mouseClicked(MouseEvent e) {
          }

          // selectedCalendar already sits in the displayed month, so setting only the day gives
          // the full picked date, which is formatted back into the combo.
          public final void mouseReleased(MouseEvent e) {
            tempLabel.setOpaque(false);
            tempLabel.setBackground(background);
            tempLabel.setForeground(foreground);
            selectedCalendar.set(Calendar.DAY_OF_MONTH, dayValue);
            comboBox.setSelectedItem(dateFormat.format(selectedCalendar.getTime()));
            hide();
            comboBox.requestFocus();
          }

          public final void mouseEntered(MouseEvent e) {
            // A JLabel paints its background only when opaque, so this is needed for the hover
            // colour to show.
            tempLabel.setOpaque(true);
            tempLabel.setBackground(selectionBackground);
            tempLabel.setForeground(selectionForeground);
          }

          // Restores the same colour rule used when the label was built. The early returns stop
          // the green choice from being overwritten by the today check.
          public final void mouseExited(MouseEvent e) {
            tempLabel.setOpaque(false);
            tempLabel.setBackground(background);
            if (comboBox.getSelectedItem() != null) {
              if (dayValue < 10) {
                if (comboBox.getSelectedItem().toString().equalsIgnoreCase("0" + dayValue + "." + monthYearValue)) {
                  tempLabel.setForeground(Color.green);
                  return;
                }
                if (dateFormat.format(todayCalendar.getTime()).equalsIgnoreCase("0" + dayValue + "." + monthYearValue)) {
                  tempLabel.setForeground(Color.red);
                } else {
                  tempLabel.setForeground(foreground);
                }
              } else {
                if (comboBox.getSelectedItem().toString().equalsIgnoreCase(dayValue + "." + monthYearValue)) {
                  tempLabel.setForeground(Color.green);
                  return;
                }
                if (dateFormat.format(todayCalendar.getTime()).equalsIgnoreCase(dayValue + "." + monthYearValue)) {
                  tempLabel.setForeground(Color.red);
                } else {
                  tempLabel.setForeground(foreground);
                }
              }
            } else {
              if (dayValue < 10) {
                if (dateFormat.format(todayCalendar.getTime()).equalsIgnoreCase("0" + dayValue + "." + monthYearValue))
                  tempLabel.setForeground(Color.red);
                else
                  tempLabel.setForeground(foreground);
              } else {
                if (dateFormat.format(todayCalendar.getTime()).equalsIgnoreCase(dayValue + "." + monthYearValue))
                  tempLabel.setForeground(Color.red);
                else
                  tempLabel.setForeground(foreground);
              }
            }
          }
        });

        dayPanel.add(tempLabel);
      }

      // DAY_OF_WEEK of the last day sets the number of trailing blanks to reach Saturday. A month
      // ending on Thursday (5) gets two.
      workCalendar.set(Calendar.DAY_OF_MONTH, workCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
      int endPos = workCalendar.get(Calendar.DAY_OF_WEEK);
      for (int trailing = 0; trailing < 7 - endPos; trailing++) {
        final JLabel tempLabel = new JLabel("");
        final Border tempBorder = new EtchedBorder();
        final Border emptyBorder = new EmptyBorder(tempBorder.getBorderInsets(new JLabel()));
        tempLabel.addMouseListener(new MouseListener() {
          public final void mousePressed(MouseEvent event) {
          }

          public final void mouseClicked(MouseEvent event) {
          }

          public final void mouseReleased(MouseEvent event) {
            tempLabel.setOpaque(false);
            tempLabel.setBackground(background);
            tempLabel.setForeground(foreground);
            comboBox.setSelectedItem("");
            hide();
            comboBox.requestFocus();
          }

          public final void mouseEntered(MouseEvent event) {
            tempLabel.setBorder(tempBorder);
          }

          public final void mouseExited(MouseEvent event) {
            tempLabel.setBorder(emptyBorder);
          }
        });

        dayPanel.add(tempLabel);
      }

      popupMenu.add(BorderLayout.CENTER, dayPanel);
      // Re-sizes the popup because months span different numbers of grid rows.
      popupMenu.pack();
    }
  }
}
