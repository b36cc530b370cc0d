/*
 * Shows the columns of one database table in a sortable Swing grid and turns the selected rows
 * into ALTER TABLE statements for the shared script window. During construction, init runs SHOW
 * FULL COLUMNS on a ConnectWorker statement. populate_info_table then drops three of the returned
 * columns, adds a leading key-icon column based on the names from get_pkey_column_map, and records
 * text widths that later set each column's minimum width. The grid reads through a SortDecorator,
 * so the schema actions fetch cells from it by selected view row and only append the generated SQL
 * to the script area; none of it is run here. Window size and position sit in static fields shared
 * by every instance; they are loaded from H2Properties once on first show and written back only
 * after that load.
 */
import com.DALVENIX.sql.DB_Conn_MySQL;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Implements the search handler so the grid's own search trigger, registered in init through
 * setSearchTableHandler, ends up in do_search.
 */
public class Table_Schema extends H2FrameTransient implements H2Table.SearchTableHandler {

    /**
     * Installed on the grid in place of the CustomModel; every action reads cells through it, so
     * the values match the rows as currently shown.
     */
    SortDecorator decorator;
    H2Table table;
    /**
     * The CustomModel, captured before the decorator replaces it as the grid's model.
     */
    AbstractTableModel model_table;
    Statement stmt;
    TableColumnModel tcm;
    JTableHeader hdr;
    /**
     * Number of rows the SHOW query returned; also passed as the row total when scrolling to a
     * search hit.
     */
    int ret_row_count = 0;
    /**
     * Highest display column index: the returned column count minus the three hidden ones. The
     * arrays below hold column_count + 1 slots because slot 0 is the key icon column.
     */
    int column_count = 0;
    int[] column_list;
    /**
     * Longest text seen per display column. Each entry starts at the header name length and grows
     * with every longer non-null cell; init multiplies it by 14 to set minimum column widths.
     */
    int[] column_max_length;
    int[] column_type;
    // Record last touched column and sort descending or ascending
    int last_touched = -1;
    int magic_number = Table_Editor.magic_number;
    /**
     * Header text per display column; the first four are fixed labels and the rest come from the
     * result set column names.
     */
    Object[] Header_Name_List;
    /**
     * Grid data, one row per table column. Slot 0 holds an icon and slots 1 onward hold strings;
     * null database values become empty strings.
     */
    Object[][] Row_Name_List;
    SortHeaderRenderer sort_header;
    boolean sort_dir = false;
    ConnectInfo conn_info;
    /**
     * Supplies the statement for the SHOW query; its connection is released in init's finally
     * block once the grid data is loaded.
     */
    ConnectWorker worker = null;

    JScrollPane scroll_pane_table;
    String m_table_name;
    /**
     * Line break placed between the ALTER TABLE line and its clause in every generated statement.
     */
    String line1 = "\n";
    JPanel panel;
    Container content_pane;
    JButton RefreshButton = new JButton("Refresh");
    JButton SearchButton = new JButton("Search");
    JButton DropDefaultButton = new JButton("Drop Default");
    JButton NewDefaultButton = new JButton("New Default");
    JButton DropColumnButton = new JButton("Drop Column");
    JButton ModifyColumnButton = new JButton("Modify Column");
    JButton RenameColumnButton = new JButton("Rename Column");
    JButton NewColumnButton = new JButton("New Column");
    JButton ModifyPKeyButton = new JButton("Modify PKey");
    JButton DropPKeyButton = new JButton("Drop PKey");
    /**
     * Primary key column names stored as keys with null values, used as a set when deciding which
     * rows get the key icon.
     */
    HashMap pkey_column_map;
    ImageIcon pkey_icon = new ImageIcon(Image_Font.image_dir_path + "primarykey.gif");

    /**
     * Window geometry shared by all instances. restore_location_size sets it once from
     * H2Properties, set_close_size updates it from the closing window, and save_location_size
     * writes it back. A width of 0 means the frame keeps its default size.
     */
    static int last_width = 0;
    static int last_height = 0;
    static int location_x = 0;
    static int location_y = 0;
    /**
     * Guards the one-time load, and keeps save_location_size from writing values that were never
     * loaded.
     */
    static boolean restore_size_done = false;


    /**
     * Builds and shows the whole window; init ends with setVisible(true), so callers receive a
     * visible frame.
     */
    public Table_Schema(ConnectInfo _conn_info, String table_name) {
        setIconImage(Image_Font.TableEditorIcon.getImage());
        conn_info = _conn_info;
        m_table_name = table_name;

        init();
    }

    /**
     * Lays out the two button rows and loads the column data. It builds the grid only when
     * populate_info_table produced row data, then adds the panes and shows the frame.
     */
    public void init() {
        // Save for later use
        content_pane = getContentPane();
        panel = new JPanel();
        // Install button icon
        RefreshButton.setIcon(Image_Font.RefreshIcon);
        SearchButton.setIcon(Image_Font.Search_Icon);
        DropDefaultButton.setIcon(Image_Font.DefaultIcon);
        NewDefaultButton.setIcon(Image_Font.DefaultIcon);
        DropColumnButton.setIcon(Image_Font.ColumnIcon);
        ModifyColumnButton.setIcon(Image_Font.ColumnIcon);
        RenameColumnButton.setIcon(Image_Font.ColumnIcon);
        NewColumnButton.setIcon(Image_Font.ColumnIcon);
        ModifyPKeyButton.setIcon(Image_Font.PrimaryKeyIcon);
        DropPKeyButton.setIcon(Image_Font.PrimaryKeyIcon);
        // Two rows of buttons
        JPanel panel_1 = new JPanel(new FlowLayout());
        JPanel panel_2 = new JPanel(new FlowLayout());
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel_1.add(DropPKeyButton);
        panel_1.add(ModifyPKeyButton);
        panel_1.add(DropDefaultButton);
        panel_1.add(NewDefaultButton);
        panel_1.add(SearchButton);
        panel_1.add(RefreshButton);
        panel_2.add(DropColumnButton);
        panel_2.add(ModifyColumnButton);
        panel_2.add(RenameColumnButton);
        panel_2.add(NewColumnButton);
        // panel_2 is added first, so the column buttons sit above the key, default, search and
        // refresh buttons.
        panel.add(panel_2); // Add upper panel
        panel.add(panel_1); // Add lower panel


        // Install call back
        RefreshButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                do_refresh();
            }
        });
        SearchButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                do_search();
            }
        });
        DropDefaultButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                do_drop_default();
            }
        });
        NewDefaultButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                do_new_default();
            }
        });
        DropColumnButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                do_drop_column();
            }
        });
        ModifyColumnButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                do_modify_column();
            }
        });
        RenameColumnButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                do_rename_column();
            }
        });
        NewColumnButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                do_new_column();
            }
        });
        ModifyPKeyButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                do_modify_pkey();
            }
        });
        DropPKeyButton.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(ActionEvent e) {
                do_drop_pkey();
            }
        });

        try {
            worker = new ConnectWorker(conn_info, null);
            // The statement must exist before populate_info_table runs, because that method
            // executes the SHOW query on it.
            stmt = worker.get_statement();
            populate_info_table();

            // If no rows are returned, do nothing
            if (Row_Name_List != null) {
                // If the SHOW query failed or returned no result set, table and scroll_pane_table
                // stay null, and the popup menu install and table pane add below are then
                // skipped.
                table = new H2Table(new CustomModel(Row_Name_List, Header_Name_List));
                table.setSearchTableHandler(this);
                scroll_pane_table = new JScrollPane(table);
                tcm = table.getColumnModel();
                // The model must be taken before setModel below replaces it with the decorator
                // that wraps the grid.
                model_table = (AbstractTableModel) table.getModel();
                decorator = new SortDecorator(table);
                table.setModel(decorator);
                JTableHeader hdr = table.getTableHeader();
                sort_header = new SortHeaderRenderer();
                sort_header.setHorizontalTextPosition(SwingConstants.CENTER);
                hdr.setDefaultRenderer(sort_header);
                sort_header.setFont(new Font("Helvetica", Font.BOLD, 16));
                table.setRowHeight(20);
                table.setFont(new Font("Courier", Font.BOLD, 14));

                // Tune table column
                table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
                // Runs through column_count inclusive so the key column also gets a width.
                // Example: Column Name has 11 characters; with no longer values that gives 11 * 14
                // = 154 pixels plus Table_Editor.column_length_addition.
                for (int i = 0; i <= column_count; i++) {
                    TableColumn mid = table.getColumn(Header_Name_List[i]);
                    mid.setMinWidth(column_max_length[i] * 14 + Table_Editor.column_length_addition);
                }

                table.sizeColumnsToFit(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Releases the connection whether or not loading failed; the later SQL actions use
            // conn_info.stmt, not this worker.
            if (null != worker) {
                worker.Release_connection();
            }
        }

        // Install window closing event handler
        addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                worker.Release_connection();
                set_close_size(); // Save size and location
                dispose();
            }
        });

        // Without a grid, the popup menu and the center pane are skipped and only the buttons are
        // shown.
        if (table != null) {
            install_popup_menu();

            // Put JTable in center
            content_pane.add(scroll_pane_table, BorderLayout.CENTER);
        }
        // Add button panel to bottom
        content_pane.add(panel, BorderLayout.SOUTH);

        setTitle("Table = " + m_table_name + " | " + DB_Conn_MySQL.getConnectionTitle(conn_info.host_name, conn_info.database_name));
        // Show all updated components
        validate();
        repaint();
        // Show frame
        setVisible(true);

    }

    /**
     * Applies the saved geometry after the frame becomes visible. restore_location_size loads it
     * from H2Properties on the first call only, and a saved width of 0 leaves the frame at its
     * current size.
     */
    @Override
    public void setVisible(boolean b) {
        super.setVisible(b);

        restore_location_size();
        if (last_width != 0) {
            setSize(new Dimension(last_width, last_height));
            setLocation(location_x, location_y);
            validate();
        }
    }

    /**
     * Adds index-building actions to the grid's right-click menu. The menu is both added to the
     * table and registered with setPopupMenu, and the mouse listener below shows it at the press
     * point.
     */
    public void install_popup_menu() {
        H2PopupMenu popup_table = new H2PopupMenu();
        popup_table.add(new CommonAction(conn_info, " Build Create Index SQL", this, CommonAction.ACTION_BUILD_INDEX));
        popup_table.add(new JSeparator());
        popup_table.add(new CommonAction(conn_info, " Build Create Unique Index SQL", this, CommonAction.ACTION_BUILD_UNI_INDEX));
        table.add(popup_table);
        table.setPopupMenu(popup_table); // Important for menu operation
        table.addMouseListener(new MouseAdapter() {

            @Override
            public void mousePressed(MouseEvent e) {
                // Right mouse button opens the popup menu
                if ((MouseEvent.BUTTON3_MASK & e.getModifiers()) == MouseEvent.BUTTON3_MASK) {
                    // A set BUTTON3_MASK bit in the modifiers means the right button was pressed.
                    table.getPopupMenu().show(table, e.getX(), e.getY());
                }
            }
        });

    }

    /**
     * Refreshes pkey_column_map; populate_info_table calls this first so the key icons match the
     * table's current key.
     */
    public void get_pkey_column() {
        pkey_column_map = get_pkey_column_map(conn_info, m_table_name);
    }

    /**
     * Turns the primary key string into a set of names by dropping parentheses and splitting on
     * commas. Example: (ID, NAME) becomes ID, NAME after the replace and trim; the loop puts ID
     * and moves begin_pos past the comma, indexOf then returns -1, and the tail NAME is added
     * after the loop. A null key string gives an empty map, so no row gets the icon.
     */
    static HashMap get_pkey_column_map(ConnectInfo conn_info, String table_name) {
        HashMap pkey_column_map = new HashMap();

        // Uses conn_info.stmt, not the worker statement opened in init.
        String pkey_column_str = Table_Editor.build_table_pkey_string(conn_info.stmt, table_name);
        if (pkey_column_str == null) {
            return pkey_column_map;
        }

        // Change ( ) as blank
        pkey_column_str = pkey_column_str.replace('(', ' ');
        pkey_column_str = pkey_column_str.replace(')', ' ');
        pkey_column_str = pkey_column_str.trim();

        int pos = pkey_column_str.indexOf(",");

        // No comma means a single-column key, so the whole trimmed string is the only entry.
        if (pos == -1) {
            pkey_column_map.put(pkey_column_str.trim(), null);
            return pkey_column_map;
        }

        int begin_pos = 0;
        // Each pass adds the text between begin_pos and the next comma; the loop stops when
        // indexOf finds no further comma.
        for (; pos > 0; pos = pkey_column_str.indexOf(",", begin_pos)) {
            pkey_column_map.put(pkey_column_str.substring(begin_pos, pos).trim(), null);
            begin_pos = pos + 1;
        }

        // Adds the part after the last comma, which the loop never reaches.
        pkey_column_map.put(pkey_column_str.substring(begin_pos).trim(), null);

        return pkey_column_map;
    }

    /**
     * Fills Header_Name_List, Row_Name_List and the width arrays from the SHOW FULL COLUMNS
     * result. It keeps returned columns 1, 2, 4, 6, 7 and 9 onward, which become display columns
     * 1, 2, 3, 4, 5 and 6 onward. Any exception is shown in a dialog instead of being thrown.
     */
    public void populate_info_table() {
        // Get primary key columns
        get_pkey_column();

        // The table name passes through Table_Editor.build_bracket_table_name before it is
        // appended to the query.
        String sql_cmd =
                " SHOW FULL COLUMNS FROM "
                + Table_Editor.build_bracket_table_name(m_table_name);


        try {
            boolean results;
            ResultSet rs;
            int numColumns;


            // execute returns true only when the statement produced a result set; otherwise no
            // arrays are built and Row_Name_List is not assigned.
            results = stmt.execute(sql_cmd);

            int[] data_type_list = null;

            if (results == true) {
                rs = stmt.getResultSet();
                ResultSetMetaData rsmd = rs.getMetaData();
                numColumns = rsmd.getColumnCount();
                ret_row_count = 0;

                // Returned columns 3, 5 and 8 are not shown; column 0 holds the key icon
                column_count = numColumns - 3;
                // Example: a result with 9 columns gives column_count 6 and arrays of 7 slots,
                // covering display columns 0 through 6.
                column_list = new int[column_count + 1];
                column_max_length = new int[column_count + 1]; // Raw width
                column_type = new int[column_count + 1];
                column_type[0] = magic_number;
                Header_Name_List = new Object[column_count + 1];
                Header_Name_List[0] = "Key";
                // The first four widths start at their fixed header lengths; the loop below sets
                // the others from the result set column names.
                column_max_length[0] = ((String) Header_Name_List[0]).length();
                Header_Name_List[1] = "Column Name";
                column_max_length[1] = ((String) Header_Name_List[1]).length();
                Header_Name_List[2] = "Data Type";
                column_max_length[2] = ((String) Header_Name_List[2]).length();
                Header_Name_List[3] = "Nullable";
                column_max_length[3] = ((String) Header_Name_List[3]).length();

                data_type_list = new int[column_count + 1];
                int i, j;
                int k;
                // Maps each kept result column i to display index k: 1 and 2 stay, 4 becomes 3, 6
                // and 7 drop by 2, and 9 onward drop by 3, so 9 becomes 6.
                for (i = 1; i <= numColumns; i++) {
                    // Skip returned columns 3, 5 and 8
                    if (i == 3 || i == 5 || i == 8) {
                        continue;
                    } else if (i < 4) {
                        // i = 1 or 2
                        k = i; // k = the shift counter
                    } else if (i == 4) {
                        // Nullable is col = 4, index=3
                        k = 3;
                    } else if (i < 8) {
                        // i = 6, 7
                        k = i - 2;
                    } else {
                        // i >= 9
                        k = i - 3;
                    }
                    // These two arrays are written at k - 1, one slot below the display index used
                    // for headers and widths.
                    column_type[k - 1] = magic_number;
                    data_type_list[k - 1] = Types.VARCHAR;
                    // Only display columns after Nullable take their header and starting width
                    // from the result set column name.
                    if (k > 3) {
                        column_max_length[k] = rsmd.getColumnName(i).length();
                        Header_Name_List[k] = new String(rsmd.getColumnName(i));
                    }
                }
                // Collects every kept cell of every row in order, column_count values per row; the
                // loop after this one splits them into Row_Name_List.
                Vector vector_list = new Vector();
                while (rs.next()) {
                    ret_row_count++;
                    for (i = 1; i <= numColumns; i++) {
                        if (i == 3 || i == 5 || i == 8) {
                            continue;
                        }
                        // A null cell becomes an empty string and leaves the column width
                        // unchanged.
                        if (rs.getString(i) == null) {
                            vector_list.add("");
                        } else {
                            // Same i to k mapping as the header loop, used here only to grow the
                            // width of the matching column.
                            int len = rs.getString(i).length();
                            if (i < 4) {
                                k = i; // k is an array index
                            } else if (i == 4) {
                                k = 3;
                            } else if (i < 8) {
                                k = i - 2;
                            } else {
                                k = i - 3;
                            }
                            if (len > column_max_length[k]) {
                                column_max_length[k] = len;
                            }
                            // Result column 2, shown as Data Type, is stored upper-cased; all
                            // other cells are kept as returned.
                            if (i == 2) {
                                vector_list.add(rs.getString(i).toUpperCase());
                            } else {
                                vector_list.add(rs.getString(i));
                            }
                        }
                    }
                }



                // Initialize and populate row name_list
                Row_Name_List = new Object[ret_row_count][column_count + 1];
                // Reads values back in the order they were added, so row i takes vector entries i
                // * column_count through i * column_count + column_count - 1.
                int count = 0;

                for (i = 0; i < ret_row_count; i++) {
                    for (j = 1; j <= column_count; j++) {
                        Row_Name_List[i][j] = vector_list.get(count++);
                    }
                    // The column name in slot 1 is matched exactly against the key names. A match
                    // gets the key icon; any other row gets an ImageIcon built from an empty path,
                    // so slot 0 is never null.
                    if (pkey_column_map.containsKey(Row_Name_List[i][1])) {
                        Row_Name_List[i][0] = pkey_icon;
                    } else {
                        Row_Name_List[i][0] = new ImageIcon("");
                    }
                }
            }
        } catch (Exception ex) {
            new JDialogInfo("Load Table Column Data Failed", ex.toString());
        }
    }

    /**
     * Appends one ALTER COLUMN ... DROP DEFAULT statement per selected row to the script window,
     * taking the column name from display column 1.
     */
    public void do_drop_default() {
        if (check_table_selection(table) == false) {
            return;
        }
        int[] select_list = table.getSelectedRows();
        H2.scriptWindow.setVisible(true);
        H2TextArea main_ta = H2.scriptWindow.sql_cmd_ta;
        main_ta.selectAndScrollToTopOfViewBegin();
        for (int i = 0; i < select_list.length; i++) {
            // select_list holds view row indexes. Reading through the decorator, which is the
            // grid's model, gives the values shown in that row.
            String column_name = (String) decorator.getValueAt(select_list[i], 1);
            String sql_cmd =
                    "ALTER TABLE " + m_table_name + line1
                    + "      ALTER COLUMN " + column_name + " DROP DEFAULT " + SQLUtil.sql_delimiter;
            main_ta.append(sql_cmd);
        }
        main_ta.selectAndScrollToTopOfViewEnd();
    }

    /**
     * Appends one ALTER COLUMN ... SET DEFAULT statement per selected row, using the text in
     * display column 4 as the default value.
     */
    public void do_new_default() {
        if (check_table_selection(table) == false) {
            return;
        }
        int[] select_list = table.getSelectedRows();
        H2.scriptWindow.setVisible(true);
        H2TextArea main_ta = H2.scriptWindow.sql_cmd_ta;
        main_ta.selectAndScrollToTopOfViewBegin();
        for (int i = 0; i < select_list.length; i++) {
            String column_name = (String) decorator.getValueAt(select_list[i], 1);
            String default_str = (String) decorator.getValueAt(select_list[i], 4);
            // An empty default stops the whole action at this row; statements already appended for
            // earlier rows stay in the script window.
            if (default_str == null || default_str.trim().length() == 0) {
                new JDialogInfo("Add Default To Column Failed", "The DEFAULT string is empty.");
                return;
            }
            default_str = default_str.trim();

            // Case-insensitive check. A value that already starts with DEFAULT follows SET as
            // typed; any other value is quoted unless it starts with a single quote. Example: 0
            // becomes SET DEFAULT '0', while DEFAULT 5 becomes SET DEFAULT 5.
            if (default_str.toUpperCase().startsWith("DEFAULT") == false) {
                if (default_str.startsWith("'") == false) {
                    // Quote the default value
                    default_str = "'" + default_str + "'";
                }
                default_str = "  SET DEFAULT " + default_str;
            } else {
                default_str = "  SET " + default_str;
            }


            String sql_cmd =
                    "ALTER TABLE " + m_table_name + line1
                    + "      ALTER COLUMN " + column_name
                    + default_str
                    + SQLUtil.sql_delimiter;
            main_ta.append(sql_cmd);
        }
        main_ta.selectAndScrollToTopOfViewEnd();
    }

    /**
     * Appends one DROP COLUMN statement per selected row, naming the column from display column 1.
     */
    public void do_drop_column() {
        if (check_table_selection(table) == false) {
            return;
        }
        int[] select_list = table.getSelectedRows();
        H2.scriptWindow.setVisible(true);
        H2TextArea main_ta = H2.scriptWindow.sql_cmd_ta;
        main_ta.selectAndScrollToTopOfViewBegin();
        for (int i = 0; i < select_list.length; i++) {
            String column_name = (String) decorator.getValueAt(select_list[i], 1);
            String sql_cmd =
                    "ALTER TABLE " + m_table_name + line1
                    + "      DROP COLUMN " + column_name + SQLUtil.sql_delimiter;
            main_ta.append(sql_cmd);
        }
        main_ta.selectAndScrollToTopOfViewEnd();
    }

    /**
     * Appends ADD COLUMN statements that copy the name, data type, nullability and default from
     * each selected row.
     */
    public void do_new_column() {
        if (check_table_selection(table) == false) {
            return;
        }
        int[] select_list = table.getSelectedRows();
        H2.scriptWindow.setVisible(true);
        H2TextArea main_ta = H2.scriptWindow.sql_cmd_ta;
        main_ta.selectAndScrollToTopOfViewBegin();
        for (int i = 0; i < select_list.length; i++) {
            // Nullable = YES gives NULL, otherwise NOT NULL
            String null_str = (String) decorator.getValueAt(select_list[i], 3);
            // Only the exact text YES makes the column nullable; anything else gives NOT NULL.
            if (null_str.equals("YES")) {
                null_str = " NULL ";
            } else {
                null_str = " NOT NULL ";
            }

            String column_name = (String) decorator.getValueAt(select_list[i], 1);
            String default_str = (String) decorator.getValueAt(select_list[i], 4);
            if (default_str == null || default_str.trim().length() == 0) {
                default_str = "";
            } else {

                default_str = default_str.trim();

                // A value that starts with DEFAULT is kept without a leading space; the preceding
                // null_str ends in a space, so the two stay separated.
                if (default_str.toUpperCase().startsWith("DEFAULT") == false) {
                    if (default_str.startsWith("'") == false) {
                        // Quote the default value
                        default_str = "'" + default_str + "'";
                    }
                    default_str = " DEFAULT " + default_str;

                }

            }

            // Example: name QTY, type INT(11), Nullable NO and default 0 give ALTER TABLE t, a
            // line break, then ADD COLUMN QTY INT(11) NOT NULL  DEFAULT '0' followed by
            // SQLUtil.sql_delimiter.
            String sql_cmd =
                    "ALTER TABLE " + m_table_name + line1
                    + "      ADD COLUMN " + column_name + " "
                    + decorator.getValueAt(select_list[i], 2) // Data type
                    + null_str // Nullable
                    + default_str // Default string
                    + SQLUtil.sql_delimiter;
            main_ta.append(sql_cmd);
        }
        main_ta.selectAndScrollToTopOfViewEnd();
    }

    /**
     * Appends CHANGE statements that give the old name, new name, data type and nullability; no
     * default is carried over.
     */
    public void do_rename_column() {
        if (check_table_selection(table) == false) {
            return;
        }
        int[] select_list = table.getSelectedRows();
        H2.scriptWindow.setVisible(true);
        H2TextArea main_ta = H2.scriptWindow.sql_cmd_ta;
        main_ta.selectAndScrollToTopOfViewBegin();
        for (int i = 0; i < select_list.length; i++) {
            // Nullable = YES gives NULL, otherwise NOT NULL
            String null_str = (String) decorator.getValueAt(select_list[i], 3);
            if (null_str.equals("YES")) {
                null_str = " NULL ";
            } else {
                null_str = " NOT NULL ";
            }

            String column_name = (String) decorator.getValueAt(select_list[i], 1);
            // The old name is read from Row_Name_List at the selected row index, and the new name
            // from the displayed cell through the decorator.
            String sql_cmd =
                    "ALTER TABLE " + m_table_name + line1
                    + "      CHANGE "
                    + Row_Name_List[select_list[i]][1] // original column name
                    + " "
                    + column_name // updated DB column name
                    + " "
                    + decorator.getValueAt(select_list[i], 2) // Data type
                    + null_str // Nullable
                    + SQLUtil.sql_delimiter;
            main_ta.append(sql_cmd);
        }
        main_ta.selectAndScrollToTopOfViewEnd();
    }

    // MODIFY COLUMN
    public void do_modify_column() {
        // Appends MODIFY statements that restate each selected column's type, nullability and
        // default, using the same default quoting as do_new_column.
        if (check_table_selection(table) == false) {
            return;
        }
        int[] select_list = table.getSelectedRows();
        H2.scriptWindow.setVisible(true);
        H2TextArea main_ta = H2.scriptWindow.sql_cmd_ta;
        main_ta.selectAndScrollToTopOfViewBegin();
        for (int i = 0; i < select_list.length; i++) {
            // Nullable = YES gives NULL, otherwise NOT NULL
            String null_str = (String) decorator.getValueAt(select_list[i], 3);
            if (null_str.equals("YES")) {
                null_str = " NULL ";
            } else {
                null_str = " NOT NULL ";
            }

            String column_name = (String) decorator.getValueAt(select_list[i], 1);
            String default_str = (String) decorator.getValueAt(select_list[i], 4);
            if (default_str == null || default_str.trim().length() == 0) {
                default_str = "";
            } else {

                default_str = default_str.trim();

                if (default_str.toUpperCase().startsWith("DEFAULT") == false) {
                    if (default_str.startsWith("'") == false) {
                        // Quote the default value
                        default_str = "'" + default_str + "'";
                    }
                    default_str = " DEFAULT " + default_str;

                }

            }

            String sql_cmd =
                    "ALTER TABLE " + m_table_name + line1
                    + "      MODIFY " + column_name + " "
                    + decorator.getValueAt(select_list[i], 2) // Data type
                    + null_str // Nullable
                    + default_str // Default string
                    + SQLUtil.sql_delimiter;
            main_ta.append(sql_cmd);
        }
        main_ta.selectAndScrollToTopOfViewEnd();
    }

    /**
     * Makes the selected columns the whole primary key. A DROP PRIMARY KEY is appended first only
     * if the table currently has a key, followed by one ADD CONSTRAINT PK_ plus the table name,
     * listing every selected column.
     */
    public void do_modify_pkey() {
        if (check_table_selection(table) == false) {
            return;
        }
        H2.scriptWindow.setVisible(true);
        H2TextArea main_ta = H2.scriptWindow.sql_cmd_ta;
        main_ta.selectAndScrollToTopOfViewBegin();
        int[] select_list = table.getSelectedRows();
        // Joins the selected names in view order with a comma and a space; example: ID then NAME
        // gives ID, NAME.
        String pkey_column_names = "";
        for (int i = 0; i < select_list.length; i++) {
            if (i == 0) {
                pkey_column_names = (String) decorator.getValueAt(select_list[i], 1);
            } else {
                pkey_column_names = pkey_column_names + ", " + (String) decorator.getValueAt(select_list[i], 1);
            }
        }

        // Drop original Primary key constraint
        // Get table primary key first
        String pkey_column_str = Table_Editor.build_table_pkey_string(conn_info.stmt, m_table_name);
        // Checks the database through conn_info.stmt when the button is clicked, not
        // pkey_column_map from when the window opened.
        if (pkey_column_str != null && pkey_column_str.length() > 0) {
            String sql_cmd =
                    "ALTER TABLE " + m_table_name + line1
                    + "      DROP PRIMARY KEY "
                    + SQLUtil.sql_delimiter;
            main_ta.append(sql_cmd);
        }

        String sql_cmd =
                "ALTER TABLE " + m_table_name + line1
                + "      ADD CONSTRAINT PK_" + m_table_name + " PRIMARY KEY ( "
                + pkey_column_names
                + " )"
                + SQLUtil.sql_delimiter;
        main_ta.append(sql_cmd);
        main_ta.selectAndScrollToTopOfViewEnd();
    }

    /**
     * Needs no selection: it opens the script window and appends DROP PRIMARY KEY only when the
     * table currently reports a key string.
     */
    public void do_drop_pkey() {
        H2.scriptWindow.setVisible(true);
        H2TextArea main_ta = H2.scriptWindow.sql_cmd_ta;

        // Drop original Primary key constraint
        // Get table primary key first
        String pkey_column_str = Table_Editor.build_table_pkey_string(conn_info.stmt, m_table_name);
        if (pkey_column_str != null && pkey_column_str.length() > 0) {
            main_ta.selectAndScrollToTopOfViewBegin();
            String sql_cmd =
                    "ALTER TABLE " + m_table_name + line1
                    + "      DROP PRIMARY KEY "
                    + SQLUtil.sql_delimiter;
            main_ta.append(sql_cmd);
            main_ta.selectAndScrollToTopOfViewEnd();
        }

    }

    /**
     * Reloads by building a fresh window, whose init reruns the SHOW query, then disposes this
     * one. set_close_size runs only in the closing handler, so this path does not update the
     * shared geometry.
     */
    public void do_refresh() {
        // The new window is opened with this window's conn_info, and then
        // this window is disposed.
        Table_Schema table_schema = new Table_Schema(conn_info, m_table_name);
        table_schema.setVisible(true);
        // Close this window
        super.dispose();
    }

    /**
     * Selects every row where any cell in display column 1 onward contains the entered text,
     * ignoring case, then scrolls to the first such row.
     */
    public void do_search() {

        Input_Dialog dialog = new Input_Dialog(" Find A String  ", null, // Frame
                "Enter the search string: ");
        dialog.showDialog();
        // Any button result other than 0 ends the search without touching the selection.
        if (dialog.buttonHit != 0) {
            return;
        }

        String find_str = dialog.getText();

        if (find_str == null || find_str.length() == 0) {
            return;
        } else {
            find_str = find_str.toLowerCase();
        }


        int i, j;
        String temp_str;
        int found_count = 0;
        int first_found_line_number = -1; // Remember the first line of the found string
        int row_count = table.getRowCount();
        // Clears all row selection first so that only this search's hits stay selected.
        table.removeRowSelectionInterval(0, row_count - 1);

        for (i = 0; i < row_count; i++) {
            // Starts at 1 because column 0 holds an icon, not a string.
            for (j = 1; j <= column_count; j++) {
                temp_str = (String) decorator.getValueAt(i, j);
                temp_str = temp_str.toLowerCase();
                if (temp_str.indexOf(find_str) >= 0) {
                    table.addRowSelectionInterval(i, i);
                    // Counts matching cells, not rows; a row that matches in two columns adds 2
                    // but is selected only once.
                    found_count++;
                    if (first_found_line_number == -1) {
                        first_found_line_number = i;
                    }
                }
            }
        }

        if (0 == found_count) {
            new JDialogInfo("Searching String Operation Message",
                    "The string = " + find_str + " was not found.");
        }

        // Scrolls only when something matched, using the first matching view row.
        if (first_found_line_number >= 0) {
            Table_Display.setLineVisible(scroll_pane_table, first_found_line_number, ret_row_count);
        }

    }

    /**
     * Callback from H2Table through SearchTableHandler; runs the same search as the Search button.
     */
    public void searchTable() {
        do_search();
    }

    /**
     * Returns true when at least one row is selected; otherwise it shows a dialog and returns
     * false so the calling action stops.
     */
    public boolean check_table_selection(H2Table table) {
        int[] select_list = table.getSelectedRows();
        if (select_list.length > 0) {
            return true;
        }

        new JDialogInfo("Changing Table Schema Operation Failed", "You need to select table columns to be changed.");
        return false;
    }

    /**
     * Copies this window's size and position into the shared static fields; the closing handler
     * calls it before dispose.
     */
    public void set_close_size() {
        Dimension frameSize = getSize();
        if (null == frameSize) {
            return;
        }
        last_width = frameSize.width;
        last_height = frameSize.height;
        Point point = getLocation();
        location_x = (int) point.getX();
        location_y = (int) point.getY();
    }

    /**
     * Loads x, y, width and height from slots 0 to 3 of H2Properties.SchemaBuilderSize and turns
     * zero or negative values into 0. Only the first call loads; later calls return at once, so
     * geometry saved from closed windows is not overwritten.
     */
    static void restore_location_size() {

        if (restore_size_done) {
            return;
        }
        restore_size_done = true;
        int m = H2Properties.getInt(H2Properties.SchemaBuilderSize, 0);
        if (m <= 0) {
            location_x = 0;
        } else {
            location_x = m;
        }
        m = H2Properties.getInt(H2Properties.SchemaBuilderSize, 1);
        if (m <= 0) {
            location_y = 0;
        } else {
            location_y = m;
        }
        m = H2Properties.getInt(H2Properties.SchemaBuilderSize, 2);
        if (m <= 0) {
            last_width = 0;
        } else {
            last_width = m;
        }
        m = H2Properties.getInt(H2Properties.SchemaBuilderSize, 3);
        if (m <= 0) {
            last_height = 0;
        } else {
            last_height = m;
        }
    }

    static void save_location_size() {
        // Writes back only after a load has happened, so values that were never read from
        // H2Properties are not stored over the saved ones.
        if (restore_size_done == true) {
            // Update location and size
            H2Properties.setInt(H2Properties.SchemaBuilderSize, 0, location_x);
            H2Properties.setInt(H2Properties.SchemaBuilderSize, 1, location_y);
            H2Properties.setInt(H2Properties.SchemaBuilderSize, 2, last_width);
            H2Properties.setInt(H2Properties.SchemaBuilderSize, 3, last_height);
        }
    }
}
