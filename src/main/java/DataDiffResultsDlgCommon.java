import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Base class whose data loading and SQL writing are hook methods that write nothing here;
 * searchTable makes the table's own search request run do_search.
 */
public class DataDiffResultsDlgCommon extends H2FrameTransient implements H2Table.SearchTableHandler {

    /**
     * Sorting model set on the table; do_search and build_select_list read cells through it with
     * the same row indexes the table reports for selection.
     */
    SortDecorator decorator;

    H2Table table;
    AbstractTableModel model_table;

    /**
     * Must be non-empty before scripts are built; it is filled by TableSelectionDlg or by the
     * guessed-table button, and do_refresh copies it to the new dialog.
     */
    String table_name;

    JScrollPane scroll_pane_table;
    TableColumnModel tcm;

    /**
     * Hook that must load the data and report success; this version returns false, so init closes
     * both connections and disposes the window. Returning true lets init go on to diff_table_data,
     * which needs the row arrays, key maps, column_count, column_and_keylist and column_max_length
     * already set up.
     */
    protected boolean populate_info_table() {
        return false;
    }

    /**
     * Names shown by TableSelectionDlg for picking the table that scripts are built against; this
     * version returns null.
     */
    protected Vector<String> getSourceTablesAndViews() {
        return null;
    }

    /**
     * Hook for inserts; it receives the odd (S) row index of each selected added pair, the row
     * that holds the Row_Name_List_tgt values. This version writes nothing.
     */
    protected void do_insert_main(H2Editor sql_cmd_ta, int[] select_list) {
    }

    /**
     * Hook for updates; it receives the odd (S) row index of each selected modified pair. This
     * version writes nothing.
     */
    protected void do_update_main(H2Editor sql_cmd_ta, int[] select_list) {
    }

    /**
     * Hook for deletes; it receives the even (T) row index of each selected deleted pair, the row
     * that holds the Row_Name_List_src values. This version writes nothing.
     */
    protected void do_delete_main(H2Editor sql_cmd_ta, int[] select_list) {
    }

    JButton RefreshButton = new JButton("  Refresh  ");
    JButton SearchButton = new JButton("  Search   ");
    JButton BuildButton = new JButton("  Build SQL Scripts ");

    /**
     * Number of record pairs shown; the table holds twice this many rows, which is why init's
     * title doubles it.
     */
    int ret_row_count = 0;
    int column_count = 0;
    int[] column_list;
    /**
     * Indexed 0..column_count with slot 0 for the label column; diff_table_data only ever widens
     * it, and install_CellRenderer turns it into minimum column widths.
     */
    int[] column_max_length;
    int[] column_type;

    static int magic_number = Table_Editor.magic_number;
    String line1 = "\n";
    String line2 = "\n\n";

    String query_string_src;
    String query_string_tgt;

    /**
     * Slot 0 is the label column's header and slots 1..column_count name the data columns; the
     * entries are also the column identifiers install_CellRenderer looks up and the names the
     * ignore list is matched against.
     */
    Object[] Header_Name_List;
    /**
     * Table data: column 0 holds the pair label such as a state letter pair plus the pair number,
     * columns 1..column_count hold values, and each record takes rows 2k and 2k+1.
     */
    Object[][] Row_Name_List;
    /**
     * Loaded rows of each side with data columns 0..column_count-1 and no label column; the diff
     * code copies column j into Row_Name_List column j+1.
     */
    Object[][] Row_Name_List_src;
    Object[][] Row_Name_List_tgt;

    JPanel panel;
    Container content_pane;

    SortHeaderRenderer sort_header;

    /**
     * Because the constructor swaps its arguments, src_conn_info is a copy of the caller's target
     * connection; the script dialog runs on it and titles it Target DB.
     */
    ConnectInfo src_conn_info;
    ConnectInfo tgt_conn_info;

    int[] column_and_keylist;         /* nonzero for any key columns */
    /**
     * Key string to row index maps for each side; the diff code only tests object_map_src for
     * presence, but reads object_map_tgt's value as an Integer row index into Row_Name_List_tgt.
     */
    HashMap object_map_src = new HashMap();
    HashMap object_map_tgt = new HashMap();

    /**
     * One flag per displayed row and data column (no label column); 1 marks a cell whose value
     * differs between the two sides of the pair.
     */
    int[][] diff_result_array;
    /**
     * One status code per displayed row, the same for both rows of a pair; 0 means the pair is
     * unchanged.
     */
    int[] diff_result_column;

    /**
     * Status codes stored in diff_result_column; the label letters M, A and D written by the diff
     * methods follow from these.
     */
    static int MODIFIED_COLUMN = 1;
    static int ADDED_COLUMN = 2;
    static int DELETED_COLUMN = 3;
    /**
     * Foreground colours used by CustomTableCellRenderer: added, deleted and modified colour the
     * label column, modified also colours changed cells, and PKEY_COLOR marks key columns.
     */
    static Color ADDED_COLOR = Color.magenta;
    static Color DELETED_COLOR = new Color(238, 118, 30);
    static Color MODIFIED_COLOR = Color.blue;
    static Color PKEY_COLOR = new Color(165, 20, 10);
    static String space_str = "                                                                                   ";

    /**
     * Row index lists filled by build_select_list for the do_*_main hooks; do_build_thread nulls
     * them before and after each build.
     */
    int[] g_insert_list;
    int[] g_delete_list;
    int[] g_update_list;

    int g_delete_count;
    int g_update_count;
    int g_insert_count;
    int g_same_count;

    /**
     * When true the diff keeps unchanged pairs (labelled S) in the table; the popup toggle flips
     * it and do_refresh carries it into the new dialog.
     */
    boolean SHOW_SAME_RECORDS = false;
    boolean HAS_IGNORE_COLUMNS = false;
    int[] column_and_ignorelist;         /* nonzero for the ignored columns */

    /**
     * Kept so do_show_hide_same_record can detach them from the table it is about to replace.
     */
    MouseAdapter table_mouse_adapter;
    TableColumnModelListener tablecolumnmodellistener;

    ResultSet rsSrc;
    ResultSet rsTgt;

    /**
     * Result metadata read by selectUniqueColumns to get column names; both must be set before
     * that method runs.
     */
    ResultSetMetaData mdSrc;
    ResultSetMetaData mdTgt;

    /**
     * Filled by selectUniqueColumns: comparing lists hold raw column indexes of the columns both
     * sides share, in aligned order, while unique lists hold positions within those comparing
     * lists, not raw column indexes.
     */
    Vector<Integer> uniqueColIndexSrc;
    Vector<Integer> uniqueColIndexTgt;
    Vector<Integer> comparingColIndexSrc;
    Vector<Integer> comparingColIndexTgt;
    Vector<String> uniqueColNames;

    protected DataDiffDlg dataDiffDlg;
    /**
     * Table and key names offered as a one-click key choice; selectUniqueColumns drops both if any
     * guessed key is not a shared column.
     */
    String guessedTable;
    Vector<String> guessedPKeys;

    /**
     * Stores each argument on the opposite side: the caller's source becomes target and the
     * caller's target becomes source, for connections and queries alike.
     */
    public DataDiffResultsDlgCommon(DataDiffDlg _dataDiffDlg,
                                    String sql_cmd_src, String sql_cmd_tgt,
                                    ConnectInfo _src_conn_info,
                                    ConnectInfo _tgt_conn_info,
                                    String _guessedTable,
                                    Vector<String> _guessedPKeys) {

        super();
        this.setIconImage(Image_Font.SyncIcon.getImage());

        dataDiffDlg = _dataDiffDlg;
        SHOW_SAME_RECORDS = false;

        // Connections are copied, so closing this dialog's pair does not touch the caller's
        // connections.
        tgt_conn_info = _src_conn_info.copyConnection();
        src_conn_info = _tgt_conn_info.copyConnection();

        query_string_tgt = sql_cmd_src;
        query_string_src = sql_cmd_tgt;

        guessedTable = _guessedTable;
        guessedPKeys = _guessedPKeys;
    }

    /**
     * Loads and diffs the data, then either reports that nothing differs and disposes, or builds
     * and shows the result table; nothing is shown before both checks pass.
     */
    public void init() {

        content_pane = getContentPane();

        panel = new JPanel();

        RefreshButton.setIcon(Image_Font.RefreshIcon);
        SearchButton.setIcon(Image_Font.Search_Icon);
        BuildButton.setIcon(Image_Font.ModifyIcon);

        panel.add(RefreshButton);
        panel.add(SearchButton);
        panel.add(BuildButton);

        RefreshButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                do_refresh();
            }
        });

        SearchButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                do_search();
            }
        });

        BuildButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                do_build();
            }
        });

        // Timed from before loading, so Exec Time in the title covers loading, diffing and
        // building the table.
        long from_time = System.currentTimeMillis();

        // A failed load still owns two open connection copies, so they are closed before the
        // window is thrown away.
        if (populate_info_table() == false) {

            if (null != src_conn_info) {
                src_conn_info.close_conn();
            }

            if (null != tgt_conn_info) {
                tgt_conn_info.close_conn();
            }

            dispose();
            return;
        }

        // Fills Row_Name_List and the status arrays that the table, renderer and title below
        // depend on.
        diff_table_data();

        // When there are no differences the window is never made visible, so both connections are
        // closed and the window is disposed.
        if (Row_Name_List == null || Row_Name_List.length == 0) {
            new JDialogInfo("Diff Table Data Records Operation Information",
                    "No Differences Are Found.", JOptionPane.INFORMATION_MESSAGE);

            if (null != src_conn_info) {
                src_conn_info.close_conn();
            }

            if (null != tgt_conn_info) {
                tgt_conn_info.close_conn();
            }

            dispose();
            return;
        }

        table = new H2Table(Row_Name_List, Header_Name_List);
        table.setFont(Table_Diff_Data_Object_Common.table_font);
        table.setSearchTableHandler(this);
        table.setReadOnly(true);

        tcm = table.getColumnModel();
        // Keeps the table's first model before setModel replaces it with the sorting decorator.
        model_table = (AbstractTableModel) table.getModel();

        scroll_pane_table = new JScrollPane(table);

        // The decorator wraps the table built on Row_Name_List, and becoming the table's model
        // makes every displayed row index a view index of the sorted data.
        decorator = new SortDecorator(table);
        table.setModel(decorator);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Renderers and minimum widths are set after the decorator is installed and before
        // sizeColumnsToFit, so the fit honours the minimum widths.
        install_CellRenderer();

        table.sizeColumnsToFit(JTable.AUTO_RESIZE_OFF);

        JTableHeader hdr = table.getTableHeader();
        hdr.setFont(Table_Diff_Data_Object_Common.header_font);

        SortHeaderRenderer sort_header = new SortHeaderRenderer();
        sort_header.setHorizontalTextPosition(SwingConstants.RIGHT);
        hdr.setDefaultRenderer(sort_header);

        // Closing the window through its frame also closes both connection copies before disposal.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {

                if (null != src_conn_info) {
                    src_conn_info.close_conn();
                }

                if (null != tgt_conn_info) {
                    tgt_conn_info.close_conn();
                }

                dispose();
            }
        });

        // Keeps column_and_keylist in view order, because the renderer looks up key flags by view
        // column index.
        tablecolumnmodellistener = new TableColumnModelListener() {
            public void columnAdded(TableColumnModelEvent e) {
            }

            public void columnMarginChanged(ChangeEvent e) {
            }

            public void columnRemoved(TableColumnModelEvent e) {
            }

            public void columnSelectionChanged(ListSelectionEvent e) {
            }

            // Swaps the key flags of the two positions; for flags [0,1,0,0], moving view column 1
            // to 2 gives [0,0,1,0], so the key colour follows the column. A move with equal
            // indexes leaves the array unchanged.
            public void columnMoved(TableColumnModelEvent e) {
                int fromValue = column_and_keylist[e.getFromIndex()];
                int toValue = column_and_keylist[e.getToIndex()];
                column_and_keylist[e.getFromIndex()] = toValue;
                column_and_keylist[e.getToIndex()] = fromValue;
            }
        };
        table.getColumnModel().addColumnModelListener(tablecolumnmodellistener);

        content_pane.add(scroll_pane_table, BorderLayout.CENTER);
        content_pane.add(panel, BorderLayout.SOUTH);

        long to_time = System.currentTimeMillis();

        // Row Count doubles ret_row_count because each record is shown as two rows; Mod, Old, New
        // and Same come from the diff counters.
        setTitle("Data Diff Results"
                + " | Row Count = " + 2 * ret_row_count
                + " | Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time)
                + "  | Mod = " + g_update_count
                + " | Old = " + g_delete_count
                + " | New = " + g_insert_count
                + " | Same = " + g_same_count);

        // The popup needs the table built above, so it is registered just before the window is
        // shown.
        register_popup();
        setVisible(true);
    }

    /**
     * Reruns the whole load and diff in a new dialog built from this dialog's queries and
     * connections, then closes this one.
     */
    public void do_refresh() {

        // Drops this dialog's result arrays before the new dialog loads its own data.
        Row_Name_List = (Object[][]) null;
        Row_Name_List_src = (Object[][]) null;
        Row_Name_List_tgt = (Object[][]) null;
        Header_Name_List = null;

        // Passed in the caller's order, since the constructor swaps source and target again.
        DataDiffResultsDlg dlg = new DataDiffResultsDlg(null, query_string_tgt, query_string_src,
                tgt_conn_info, src_conn_info, guessedTable, guessedPKeys);

        // Copying the key choice makes selectUniqueColumns in the new dialog return at once when
        // uniqueColNames is non-empty, and copying table_name stops Build from asking for a table
        // again.
        dlg.uniqueColIndexSrc = uniqueColIndexSrc;
        dlg.uniqueColIndexTgt = uniqueColIndexTgt;
        dlg.comparingColIndexSrc = comparingColIndexSrc;
        dlg.comparingColIndexTgt = comparingColIndexTgt;
        dlg.uniqueColNames = uniqueColNames;
        dlg.table_name = table_name;
        dlg.SHOW_SAME_RECORDS = SHOW_SAME_RECORDS;

        // If the new load fails or finds no differences, init disposes the new dialog itself, yet
        // this dialog is still closed below.
        dlg.init();

        // super.dispose closes only this window. The new dialog works on its own copies of the
        // connections, so this dialog's pair is closed here.
        if (null != src_conn_info) {
            src_conn_info.close_conn();
        }

        if (null != tgt_conn_info) {
            tgt_conn_info.close_conn();
        }

        super.dispose();
    }

    /**
     * Popup action that flips SHOW_SAME_RECORDS and rebuilds the table in the new mode.
     */
    class table_show_same_records_action extends AbstractAction {
        public table_show_same_records_action() {
            super(" Show Or Hide Same Records Toggle ", Image_Font.TableEditorIcon);
        }

        public void actionPerformed(ActionEvent event) {
            if (SHOW_SAME_RECORDS) {
                SHOW_SAME_RECORDS = false;
            } else {
                SHOW_SAME_RECORDS = true;
            }

            do_show_hide_same_record();
        }
    }

    class table_save_as_excel_action extends AbstractAction {
        public table_save_as_excel_action() {
            super(" Save As A Excel File ", Image_Font.ExcelIcon);
        }

        public void actionPerformed(ActionEvent event) {
            do_save_as_excel();

        }
    }

    /**
     * The cast requires this object to be a DataDiffResultsDlg; any other subclass throws
     * ClassCastException here.
     */
    public void do_save_as_excel() {
        String dir_path = FileService.select_dirpath();
        // A null directory ends the action without writing a workbook.
        if (dir_path == null) {
            return;
        }

        NewWorkbook.do_create_workbook_diff(dir_path, (DataDiffResultsDlg) this);
    }

    class clear_all_selection_action extends AbstractAction {
        public clear_all_selection_action() {
            super(" Clear All Selection ", Image_Font.ClearText_Icon);
        }

        public void actionPerformed(ActionEvent event) {
            table.clearSelection();
        }
    }

    /**
     * Array order sets the popup order: same-records toggle, Excel export, clear selection.
     */
    Action[] table_actions = {new table_show_same_records_action(), new table_save_as_excel_action(),
            new clear_all_selection_action()};

    /**
     * Builds the popup for the current table; do_show_hide_same_record calls it again for each new
     * table.
     */
    public void register_popup() {
        H2PopupMenu popup = new H2PopupMenu();

        for (int i = 0; i < table_actions.length; i++) {
            popup.add(table_actions[i]);

            // Separators go only between entries, so n actions get n-1 separators.
            if (i < table_actions.length - 1) {
                popup.add(new JSeparator());
            }
        }

        table.add(popup);
        table.setPopupMenu(popup);

        table_mouse_adapter = new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                // The popup opens on release of the right button at the mouse position inside the
                // table.
                if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) {
                    table.getPopupMenu().show(table, e.getX(), e.getY());
                }
            }
        };
        table.addMouseListener(table_mouse_adapter);
    }

    /**
     * Rebuilds the table in place for the mode already set in SHOW_SAME_RECORDS, keeping the
     * window, buttons and connections.
     */
    public void do_show_hide_same_record() {

        if (SHOW_SAME_RECORDS) {
            diff_table_data_keep_same_records();
        } else {
            diff_table_data_no_same_records();
        }

        // An empty result would leave nothing to show, so the mode is flipped back and the arrays
        // are rebuilt to match the table still on screen.
        if (Row_Name_List == null || Row_Name_List.length == 0) {
            new JDialogInfo("Diff Table Data Records Operation Information",
                    "No Differences Are Found.", JOptionPane.INFORMATION_MESSAGE);

            // Go back to the previous mode so the arrays match the table still shown.
            SHOW_SAME_RECORDS = !SHOW_SAME_RECORDS;
            if (SHOW_SAME_RECORDS) {
                diff_table_data_keep_same_records();
            } else {
                diff_table_data_no_same_records();
            }

            return;
        }

        // Listeners are removed from the old table first so they do not stay attached to a table
        // that is about to be dropped.
        table.removeMouseListener(table_mouse_adapter);
        table.getColumnModel().removeColumnModelListener(tablecolumnmodellistener);

        // Same table setup as init, rebuilt on the new Row_Name_List.
        table = new H2Table(Row_Name_List, Header_Name_List);
        table.setFont(Table_Diff_Data_Object_Common.table_font);
        table.setSearchTableHandler(this);
        table.setReadOnly(true);

        tcm = table.getColumnModel();
        model_table = (AbstractTableModel) table.getModel();

        // The old scroll pane is removed before a new one is added to the same CENTER slot.
        content_pane.remove(scroll_pane_table);

        scroll_pane_table = new JScrollPane(table);

        decorator = new SortDecorator(table);
        table.setModel(decorator);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Widths come from column_max_length as left by the last diff_table_data call; the toggle
        // does not widen it.
        install_CellRenderer();

        table.sizeColumnsToFit(JTable.AUTO_RESIZE_OFF);

        JTableHeader hdr = table.getTableHeader();
        hdr.setFont(Table_Diff_Data_Object_Common.header_font);

        sort_header = new SortHeaderRenderer();
        sort_header.setHorizontalTextPosition(SwingConstants.RIGHT);
        hdr.setDefaultRenderer(sort_header);

        tablecolumnmodellistener = new TableColumnModelListener() {
            public void columnAdded(TableColumnModelEvent e) {
            }

            public void columnMarginChanged(ChangeEvent e) {
            }

            public void columnRemoved(TableColumnModelEvent e) {
            }

            public void columnSelectionChanged(ListSelectionEvent e) {
            }

            public void columnMoved(TableColumnModelEvent e) {
                int fromValue = column_and_keylist[e.getFromIndex()];
                int toValue = column_and_keylist[e.getToIndex()];
                column_and_keylist[e.getFromIndex()] = toValue;
                column_and_keylist[e.getToIndex()] = fromValue;
            }
        };
        table.getColumnModel().addColumnModelListener(tablecolumnmodellistener);

        content_pane.add(scroll_pane_table, BorderLayout.CENTER);

        register_popup();

        // Unlike init's title, this one has no Exec Time because no data is loaded.
        setTitle(table_name + " | Row Count = " + 2 * ret_row_count
                + "  | Mod = " + g_update_count
                + " | Old = " + g_delete_count
                + " | New = " + g_insert_count
                + " | Same = " + g_same_count);

        // Lays out the content pane again so the new scroll pane appears.
        content_pane.validate();

    }

    /**
     * Reads the columns configured to be ignored for table_name and flags them in
     * column_and_ignorelist; with none configured the list is null and HAS_IGNORE_COLUMNS is
     * false, which the diff methods test before reading the list.
     */
    public void build_ignore_column_list() {

        Vector vector_column_name = new Vector();
        Table_Column.get_configuration_info_from_file(table_name, vector_column_name, Table_Column.CONFIG_IGNORE_FLAG);

        if (vector_column_name.size() > 0) {
            // One slot per header entry, so slot 0 (label column) stays 0 and data column j is
            // flagged at j+1.
            column_and_ignorelist = new int[column_count + 1];

            for (int i = 0; i <= column_count; i++) {
                column_and_ignorelist[i] = 0;
            }

            for (int n = 0; n < vector_column_name.size(); n++) {
                for (int i = 1; i <= column_count; i++) {
                    // Match is case-insensitive and stops at the first header with that name; a
                    // configured name matching no header flags nothing.
                    if (((String) Header_Name_List[i]).equalsIgnoreCase((String) vector_column_name.elementAt(n))) {
                        column_and_ignorelist[i] = 1;
                        break;
                    }
                }
            }

            HAS_IGNORE_COLUMNS = true;

        } else {
            HAS_IGNORE_COLUMNS = false;
            column_and_ignorelist = null;
        }
    }

    /**
     * Builds the ignore list, fills Row_Name_List for the current mode, then widens
     * column_max_length to the longest value in each data column.
     */
    public void diff_table_data() {

        // Runs first because both diff methods read column_and_ignorelist and HAS_IGNORE_COLUMNS.
        build_ignore_column_list();

        if (SHOW_SAME_RECORDS) {
            diff_table_data_keep_same_records();
        } else {
            diff_table_data_no_same_records();
        }

        if (Row_Name_List == null) {
            return;
        }

        int count = Row_Name_List.length;

        // Column 0 (labels) is not scanned; its width comes only from whatever
        // column_max_length[0] already holds.
        for (int j = 1; j <= column_count; j++) {
            for (int i = 0; i < count; i++) {
                // Every data cell is a String, including the empty strings that pad the missing
                // side of added and deleted pairs, so the cast holds.
                int len = ((String) Row_Name_List[i][j]).length();
                if (len > column_max_length[j]) {
                    column_max_length[j] = len;
                }
            }
        }

    }

    /**
     * Builds pairs only for modified, deleted and added records, in that order of source rows,
     * with added pairs last. A first pass records work in M_list and A_list; a second pass sizes
     * the arrays and decodes those lists into rows.
     */
    public void diff_table_data_no_same_records() {

        Vector M_list = new Vector();
        Vector A_list = new Vector();
        // Marker for a deleted row 0: M_list stores a deleted row i as -i, but -0 is 0 and would
        // read as the start of a modified triple, so row 0 uses -999999999 instead.
        int special_big_int = 999999999;
        int mod_row_count = 0;
        int del_row_count = 0;


        if (Row_Name_List_src != null) {
            for (int i = 0; i < Row_Name_List_src.length; i++) {
                String pkey_str = "";
                // The key is the separator plus the value for each flagged key column, in column
                // order; with key columns ID=7 and CODE=A it reads separator, 7, separator, A,
                // matching how the maps are looked up.
                for (int j = 0; j < column_count; j++) {
                    if (column_and_keylist[j + 1] == 1) {
                        pkey_str += Table_Diff_Data_Object_Common.pkey_sep_str + (String) Row_Name_List_src[i][j];
                    }
                }

                if (object_map_tgt.containsKey(pkey_str) == true) {

                    /* Modified */
                    int tgt_row_index = (Integer) object_map_tgt.get(pkey_str);
                    boolean column_modified = false;

                    // Each differing, non-ignored column adds the triple (source row, target row,
                    // column) to M_list, so a row with three changed columns adds nine entries.
                    for (int j = 0; j < column_count; j++) {
                        if ((HAS_IGNORE_COLUMNS == false) || (column_and_ignorelist[j + 1] != 1)) {
                            if (((String) Row_Name_List_src[i][j]).equals(((String) Row_Name_List_tgt[tgt_row_index][j])) == false) {
                                M_list.add(new Integer(i));
                                M_list.add(new Integer(tgt_row_index));
                                M_list.add(new Integer(j));
                                // A row counts once as modified however many columns differ; a
                                // matched row with no differing column adds nothing and later
                                // counts as same.
                                if (column_modified == false) {
                                    mod_row_count++;
                                    column_modified = true;
                                }
                            }
                        }
                    }

                } else {
                    // Deleted source row i is stored as the single entry -i, or the marker for row
                    // 0.
                    if (i == 0) {
                        M_list.add(new Integer(-1 * special_big_int));
                    } else {
                        M_list.add(new Integer(-1 * i));
                    }
                    del_row_count++;
                    /* Old */
                }
            }


        }


        // Target rows whose key is absent from the source map are added records, kept as target
        // row indexes in A_list.
        if (Row_Name_List_tgt != null) {
            for (int i = 0; i < Row_Name_List_tgt.length; i++) {

                String pkey_str = "";
                for (int j = 0; j < column_count; j++) {
                    if (column_and_keylist[j + 1] == 1) {
                        pkey_str += Table_Diff_Data_Object_Common.pkey_sep_str + (String) Row_Name_List_tgt[i][j];
                    }
                }
                if (object_map_src.containsKey(pkey_str) == false) {
                    /* New */
                    A_list.add(new Integer(i));
                }

            }
        }

        g_insert_count = A_list.size();
        g_delete_count = del_row_count;
        g_update_count = mod_row_count;
        // Every source row is modified, deleted or same, so same is what remains; with 10 source
        // rows, 2 modified and 3 deleted, same is 5.
        g_same_count = Row_Name_List_src.length - mod_row_count - del_row_count;

        ret_row_count = mod_row_count + del_row_count + A_list.size();


        // Two table rows per record: 2 modified, 3 deleted and 4 added give 9 records and 18 rows.
        int row_count = 2 * ret_row_count;


        Row_Name_List = new Object[row_count][column_count + 1];
        diff_result_array = new int[row_count][column_count];
        diff_result_column = new int[row_count];

        for (int i = 0; i < row_count; i++) {
            diff_result_column[i] = 0;
            for (int j = 0; j < column_count; j++) {
                diff_result_array[i][j] = 0;
            }
        }

        // Both rows of pair k get the label number k+1, so rows 0 and 1 read 1 and rows 2 and 3
        // read 2.
        int number_index = 1;
        for (int i = 0; i < row_count; i += 2) {
            Row_Name_List[i][0] = new Integer(number_index).toString();
            Row_Name_List[i + 1][0] = Row_Name_List[i][0];
            number_index = number_index + 1;
        }

        int row_name_list_index = 0;
        int n = 0;

        // Walks M_list, where a non-negative entry starts a triple for a modified row and a
        // negative entry is one deleted row; each step fills the next pair.
        while (n < M_list.size()) {
            int m = (Integer) M_list.elementAt(n);

            if (m >= 0) {

                int tgt_row_index = (Integer) M_list.elementAt(n + 1);
                int i = (Integer) M_list.elementAt(n);
                for (int j = 0; j < column_count; j++) {
                    Row_Name_List[row_name_list_index][j + 1] = Row_Name_List_src[i][j];
                    Row_Name_List[row_name_list_index + 1][j + 1] = Row_Name_List_tgt[tgt_row_index][j];
                }
                diff_result_column[row_name_list_index] = MODIFIED_COLUMN;
                diff_result_column[row_name_list_index + 1] = MODIFIED_COLUMN;

                // j first holds the triple's column, then is reused below to hold the next entry's
                // source row.
                int j = (Integer) M_list.elementAt(n + 2);

                // Consumes consecutive triples of the same source row into one pair. With M_list
                // [-999999999, 1, t, 2, 1, t, 4], entry 0 decodes to deleted row 0; then row 1
                // marks column 2, sees source row 1 again at entry 4, marks column 4 and stops at
                // the end.
                while (true) {

                    diff_result_array[row_name_list_index][j] = 1;
                    diff_result_array[row_name_list_index + 1][j] = 1;

                    n += 3;
                    if (n >= M_list.size()) {
                        break;
                    }

                    j = (Integer) M_list.elementAt(n);

                    // A different source row or a negative deleted marker ends the pair, leaving n
                    // at that entry for the outer loop.
                    if (i != j) {
                        break;
                    }

                    j = (Integer) M_list.elementAt(n + 2);
                }

            } else {
                // Turns the entry back into a source row index, mapping the special marker to 0.
                m = -1 * m;
                if (m == special_big_int) {
                    m = 0;
                }
                diff_result_column[row_name_list_index] = DELETED_COLUMN;
                diff_result_column[row_name_list_index + 1] = DELETED_COLUMN;
                for (int j = 0; j < column_count; j++) {
                    Row_Name_List[row_name_list_index][j + 1] = Row_Name_List_src[m][j];
                    // The odd row of a deleted pair is blank, since the record has no counterpart.
                    Row_Name_List[row_name_list_index + 1][j + 1] = "";
                }
                n++;
            }

            row_name_list_index += 2;
        }

        // Added pairs go after all modified and deleted pairs, with a blank even row and the
        // target values in the odd row.
        for (int n1 = 0; n1 < A_list.size(); n1++) {
            diff_result_column[row_name_list_index] = ADDED_COLUMN;
            diff_result_column[row_name_list_index + 1] = ADDED_COLUMN;
            int i = (Integer) A_list.elementAt(n1);
            for (int j = 0; j < column_count; j++) {
                Row_Name_List[row_name_list_index][j + 1] = "";
                Row_Name_List[row_name_list_index + 1][j + 1] = Row_Name_List_tgt[i][j];
            }
            row_name_list_index += 2;
        }

        // Prefixes labels so the even row reads T and the odd row S, followed by the state letter
        // M, D or A; build_select_list later finds those letters in the label.
        for (int i = 0; i < row_count; i += 2) {
            if (diff_result_column[i] == MODIFIED_COLUMN) {
                Row_Name_List[i][0] = "T   M " + Row_Name_List[i][0];
                Row_Name_List[i + 1][0] = "S   M " + Row_Name_List[i + 1][0];

            } else if (diff_result_column[i] == DELETED_COLUMN) {
                Row_Name_List[i][0] = "T   D " + Row_Name_List[i][0];
                Row_Name_List[i + 1][0] = "S   D " + Row_Name_List[i + 1][0];

            } else if (diff_result_column[i] == ADDED_COLUMN) {
                Row_Name_List[i][0] = "T   A " + Row_Name_List[i][0];
                Row_Name_List[i + 1][0] = "S   A " + Row_Name_List[i + 1][0];
            }
        }
    }

    /**
     * Builds one pair for every source row, in source order, followed by one pair per added target
     * row, so pair k holds source row k for every k below the source row count. Pairs with no
     * differing column are labelled S as same.
     */
    public void diff_table_data_keep_same_records() {
        int number_index = 1;
        int new_rows = 0;

        // Added rows are counted first because the arrays are sized before any pair is filled.
        if (Row_Name_List_tgt != null) {
            for (int i = 0; i < Row_Name_List_tgt.length; i++) {

                String pkey_str = "";
                for (int j = 0; j < column_count; j++) {
                    if (column_and_keylist[j + 1] == 1) {
                        pkey_str += Table_Diff_Data_Object_Common.pkey_sep_str + (String) Row_Name_List_tgt[i][j];
                    }
                }
                if (object_map_src.containsKey(pkey_str) == false) {
                    /* New */
                    new_rows++;
                }
            }
        }

        g_insert_count = new_rows;
        ret_row_count = Row_Name_List_src.length + new_rows;

        int row_count = 2 * Row_Name_List_src.length + 2 * new_rows;

        if (row_count % 2 == 1) {
            row_count += 1;
        }

        Row_Name_List = new Object[row_count][column_count + 1];
        diff_result_array = new int[row_count][column_count];
        diff_result_column = new int[row_count];

        for (int i = 0; i < row_count; i++) {
            diff_result_column[i] = 0;

            for (int j = 0; j < column_count; j++) {
                diff_result_array[i][j] = 0;
            }
        }

        g_delete_count = 0;
        g_update_count = 0;

        // Numbers every pair up front, including those filled with added rows later.
        for (int i = 0; i < row_count; i += 2) {
            Row_Name_List[i][0] = new Integer(number_index).toString();
            Row_Name_List[i + 1][0] = Row_Name_List[i][0];
            number_index = number_index + 1;
        }
        int row_name_list_index = 0;

        if (Row_Name_List_src != null) {
            for (int i = 0; i < Row_Name_List_src.length; i++) {

                String pkey_str = "";
                for (int j = 0; j < column_count; j++) {
                    if (column_and_keylist[j + 1] == 1) {
                        pkey_str += Table_Diff_Data_Object_Common.pkey_sep_str + (String) Row_Name_List_src[i][j];
                    }
                }
                // A matched row copies both sides whether or not they differ, so unchanged pairs
                // stay in the table.
                if (object_map_tgt.containsKey(pkey_str) == true) {

                    /* Modified or Same */
                    int tgt_row_index = (Integer) object_map_tgt.get(pkey_str);
                    for (int j = 0; j < column_count; j++) {
                        Row_Name_List[row_name_list_index][j + 1] = Row_Name_List_src[i][j];
                        Row_Name_List[row_name_list_index + 1][j + 1] = Row_Name_List_tgt[tgt_row_index][j];

                        // Ignored columns are still shown but never flagged or counted as a
                        // change.
                        if ((HAS_IGNORE_COLUMNS == false) || (column_and_ignorelist[j + 1] != 1)) {
                            if (((String) Row_Name_List_src[i][j]).equals(((String) Row_Name_List_tgt[tgt_row_index][j])) == false) {

                                diff_result_array[row_name_list_index][j] = 1;
                                diff_result_array[row_name_list_index + 1][j] = 1;

                                diff_result_column[row_name_list_index] = MODIFIED_COLUMN;
                                diff_result_column[row_name_list_index + 1] = MODIFIED_COLUMN;
                            }
                        }
                    }
                    // The status was set by any differing column above, so each modified source
                    // row counts once.
                    if (diff_result_column[row_name_list_index] == MODIFIED_COLUMN) {
                        /* Modified */
                        g_update_count++;
                    }

                } else {
                    /* Deleted */
                    g_delete_count++;

                    diff_result_column[row_name_list_index] = DELETED_COLUMN;
                    diff_result_column[row_name_list_index + 1] = DELETED_COLUMN;
                    for (int j = 0; j < column_count; j++) {
                        Row_Name_List[row_name_list_index][j + 1] = Row_Name_List_src[i][j];
                        Row_Name_List[row_name_list_index + 1][j + 1] = "";
                    }

                }

                row_name_list_index += 2;
            }

            // Same is every source row neither modified nor deleted.
            g_same_count = Row_Name_List_src.length - g_update_count - g_delete_count;
        }

        // Repeats the key test of the first pass, so exactly new_rows added pairs fill the rows
        // reserved for them.
        if (Row_Name_List_tgt != null) {
            for (int i = 0; i < Row_Name_List_tgt.length; i++) {

                String pkey_str = "";
                for (int j = 0; j < column_count; j++) {
                    if (column_and_keylist[j + 1] == 1) {
                        pkey_str += Table_Diff_Data_Object_Common.pkey_sep_str + (String) Row_Name_List_tgt[i][j];
                    }
                }
                if (object_map_src.containsKey(pkey_str) == false) {
                    /* New */

                    diff_result_column[row_name_list_index] = ADDED_COLUMN;
                    diff_result_column[row_name_list_index + 1] = ADDED_COLUMN;

                    for (int j = 0; j < column_count; j++) {
                        Row_Name_List[row_name_list_index][j + 1] = "";
                        Row_Name_List[row_name_list_index + 1][j + 1] = Row_Name_List_tgt[i][j];
                    }

                    row_name_list_index += 2;
                }
            }
        }

        // Pairs still holding status 0 get the S (same) letter in their label.
        for (int i = 0; i < row_count; i += 2) {
            if (diff_result_column[i] == MODIFIED_COLUMN) {
                Row_Name_List[i][0] = "T   M " + Row_Name_List[i][0];
                Row_Name_List[i + 1][0] = "S   M " + Row_Name_List[i + 1][0];
            } else if (diff_result_column[i] == DELETED_COLUMN) {
                Row_Name_List[i][0] = "T   D " + Row_Name_List[i][0];
                Row_Name_List[i + 1][0] = "S   D " + Row_Name_List[i + 1][0];
            } else if (diff_result_column[i] == ADDED_COLUMN) {
                Row_Name_List[i][0] = "T   A " + Row_Name_List[i][0];
                Row_Name_List[i + 1][0] = "S   A " + Row_Name_List[i + 1][0];
            } else {
                Row_Name_List[i][0] = "T   S " + Row_Name_List[i][0];
                Row_Name_List[i + 1][0] = "S   S " + Row_Name_List[i + 1][0];
            }
        }
    }

    /**
     * Sets each column's minimum width from column_max_length and gives every column, the label
     * column included, the diff renderer.
     */
    public void install_CellRenderer() {
        for (int i = 0; i <= column_count; i++) {
            // Looks the column up by its header identifier; a column whose longest value has 12
            // characters gets 12 times column_length_multiplier plus column_length_addition as its
            // minimum width.
            TableColumn mid = table.getColumn(Header_Name_List[i]);
            mid.setMinWidth(column_max_length[i] * Table_Editor.column_length_multiplier + Table_Editor.column_length_addition);
            // Renderers are set by position, which matches model order only because this runs
            // right after the table is built.
            TableColumn col = table.getColumnModel().getColumn(i);
            col.setCellRenderer(new CustomTableCellRenderer());
        }
    }

    /**
     * Selects every row with a data cell containing the entered text, ignoring case, and scrolls
     * to the first one.
     */
    public void do_search() {
        Input_Dialog dialog = new Input_Dialog(
                " Find A String  ",
                null,
                "Enter the search string:");

        dialog.showDialog();

        // Any button other than the one reported as 0 ends the search without changing the
        // selection.
        if (dialog.buttonHit != 0) {
            return;
        }

        String find_str = dialog.getText();
        if (find_str == null) {
            return;
        }

        if (find_str.length() == 0) {
            return;
        }

        find_str = find_str.toLowerCase();

        int found_count = 0;
        int row_count = table.getRowCount();

        // Clears the previous selection so only this search's matches stay selected.
        table.removeRowSelectionInterval(0, row_count - 1);

        int first_found_line_number = -1;

        // Scans data columns only, so pair numbers and state letters in the label column never
        // match; found_count counts matching cells, so a row with two matches counts twice.
        for (int i = 0; i < row_count; i++) {
            for (int j = 1; j <= column_count; j++) {

                String temp_str = (String) decorator.getValueAt(i, j);
                temp_str = temp_str.toLowerCase();
                if (temp_str.indexOf(find_str) >= 0) {
                    // Selecting one row also selects its partner, since the renderer adds the
                    // other row of a pair when it paints a selected row.
                    table.addRowSelectionInterval(i, i);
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

        // Row Count here is the number of pairs, not the number of table rows.
        setTitle(table_name + " | Row Count = " + ret_row_count + " | Found Count = " + found_count);

        // A match implies at least one row, so setLineVisible never divides by zero here.
        if (first_found_line_number >= 0) {
            setLineVisible(scroll_pane_table, first_found_line_number, row_count);
        }
    }

    /**
     * Scrolls in proportion to the row position; with maximum 4000, 80 rows and first match at row
     * 20 the value is (4000/80)*20 = 1000. The division is integer, so the step is rounded down.
     */
    static void setLineVisible(JScrollPane scroll_pane_table, int firstVisibleLineNumber, int total_line_number) {
        JScrollBar vertical = scroll_pane_table.getVerticalScrollBar();
        int max = vertical.getMaximum();
        vertical.setValue((max / total_line_number) * firstVisibleLineNumber);
    }

    /**
     * Paints pair grouping, selection and diff colours, and keeps both rows of a pair selected
     * together.
     */
    public class CustomTableCellRenderer extends DefaultTableCellRenderer {

        public CustomTableCellRenderer() {

            super();

        }

        public Component getTableCellRendererComponent(
                JTable table,
                Object value,
                boolean isSelected,
                boolean hasFocus,
                int rowIndex,
                int vColIndex) {

            Component cell = super.getTableCellRendererComponent(
                    table,
                    value, isSelected,
                    hasFocus, rowIndex,
                    vColIndex);

            // Selected rows use the look-and-feel selection colour instead of the pair grouping
            // colour.
            if (isSelected) {
                setBackground((Color) UIManager.getLookAndFeel().getDefaults().get("Table.selectionBackground"));

                // keep both rows of a target/source pair selected together
                if (rowIndex % 2 == 0) {
                    if (table.isRowSelected(rowIndex + 1) == false) {
                        table.addRowSelectionInterval(rowIndex + 1, rowIndex + 1);
                    }
                } else {
                    if (table.isRowSelected(rowIndex - 1) == false) {
                        table.addRowSelectionInterval(rowIndex - 1, rowIndex - 1);
                    }
                }
            } else {
                // Set color background
                if (rowIndex % 4 == 0 || rowIndex % 4 == 1) {
                    // Rows are shaded in blocks of two: rows 0 and 1 use the first colour, rows 2
                    // and 3 the second, rows 4 and 5 the first again, so each pair has one
                    // background.
                    setBackground(H2UIManager.getTableRowGroupingColor1());
                } else {
                    setBackground(H2UIManager.getTableRowGroupingColor2());
                }
            }

            // Set the value
            if (value != null) {
                // Null values leave the text the superclass set.
                setText(value.toString());
            }

            // Rules are tried in order and the first wins: key column by view position, then a
            // changed data cell, then the label column coloured by pair state, else the
            // look-and-feel default.
            if ((vColIndex > 0) && (column_and_keylist[vColIndex] == 1)) {
                setForeground(PKEY_COLOR);
            } else if ((table.convertColumnIndexToModel(vColIndex) > 0) && (diff_result_array[rowIndex][table.convertColumnIndexToModel(vColIndex) - 1] == 1)) {
                setForeground(MODIFIED_COLOR);
            } else if ((vColIndex == 0) && (diff_result_column[rowIndex] == MODIFIED_COLUMN)) {
                setForeground(MODIFIED_COLOR);
            } else if ((vColIndex == 0) && (diff_result_column[rowIndex] == DELETED_COLUMN)) {
                setForeground(DELETED_COLOR);
            } else if ((vColIndex == 0) && (diff_result_column[rowIndex] == ADDED_COLUMN)) {
                setForeground(ADDED_COLOR);
            } else {
                // The default foreground must be restored each time because the renderer component
                // is reused for every cell.
                if (isSelected) {
                    setForeground((Color) UIManager.getLookAndFeel().getDefaults().get("Table.selectionForeground"));

                } else {
                    setForeground((Color) UIManager.getLookAndFeel().getDefaults().get("Table.foreground"));
                }
            }


            // return the component which renders the cell
            return cell;

        }  // end getTableCellRendererComponent()

        /**
         * Left empty, as in the DefaultTableCellRenderer superclass, so painting many cells does
         * not start layout passes or property events.
         */
        public void validate() {
        }

        public void revalidate() {
        }

        protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        }

        public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {
        }

    }  // end class CustomTableCellRenderer

    /**
     * Builds the key flags used for key strings and key colouring: slot 0 (label column) is 0 and
     * each position in uniqueColIndexSrc is flagged one slot higher; positions [0, 2] give [0, 1,
     * 0, 1, 0, ...].
     */
    public void set_table_pkey_string() {
        column_and_keylist = new int[column_count + 1];

        for (int i = 1; i <= column_count; i++) {
            column_and_keylist[i] = 0;
        }

        for (int i : uniqueColIndexSrc) {

            column_and_keylist[i + 1] = 1;
        }
    }

    /**
     * Turns selected view rows into row lists for the hooks: a first pass counts pairs of each
     * state, then one pass per state fills its list. Rows come in increasing order, and a pair
     * counts once whether one or both of its rows are selected.
     */
    public void build_select_list(int[] select_list) {

        int insert_count = 0;
        int delete_count = 0;
        int update_count = 0;

        int i = 0;

        while (i < select_list.length) {
            String temp_str = (String) decorator.getValueAt(select_list[i], 0);

            // The label starts with T or S at index 0, so only a state letter later in the label
            // gives a positive index; same pairs match none and are skipped.
            if (temp_str.indexOf("M") > 0) {
                if (select_list[i] % 2 == 1) {
                    update_count += 1;
                    i = i + 1;
                } else {
                    // An even row starts a pair; if the next selected row is its partner, it is
                    // skipped so the pair is not counted twice.
                    update_count += 1;
                    i = i + 1;
                    if ((i < select_list.length) && (select_list[i - 1] == (select_list[i] - 1))) {
                        i = i + 1;
                    }
                }
            } else if (temp_str.indexOf("A") > 0) {
                if (select_list[i] % 2 == 1) {
                    insert_count += 1;
                    i = i + 1;
                } else {
                    insert_count += 1;
                    i = i + 1;
                    if ((i < select_list.length) && (select_list[i - 1] == (select_list[i] - 1))) {
                        i = i + 1;
                    }
                }
            } else if (temp_str.indexOf("D") > 0) {
                if (select_list[i] % 2 == 1) {
                    delete_count += 1;
                    i = i + 1;
                } else {
                    delete_count += 1;
                    i = i + 1;
                    if ((i < select_list.length) && (select_list[i - 1] == (select_list[i] - 1))) {
                        i = i + 1;
                    }
                }
            } else {
                i = i + 1;
            }
        }

        // Inserts record the odd row, which holds the target-side values; selecting rows 6 and 7
        // of an added pair gives the single entry 7.
        if (insert_count > 0) {
            g_insert_list = new int[insert_count];
            int count = 0;
            i = 0;
            while (i < select_list.length) {
                String temp_str = (String) decorator.getValueAt(select_list[i], 0);
                if (temp_str.indexOf("A") > 0) {
                    if (select_list[i] % 2 == 1) {
                        g_insert_list[count++] = select_list[i];
                        i = i + 1;
                    } else {
                        g_insert_list[count++] = select_list[i] + 1;
                        i = i + 1;
                        if ((i < select_list.length) && (select_list[i - 1] == (select_list[i] - 1))) {
                            i = i + 1;
                        }
                    }
                } else {
                    i = i + 1;
                }
            }
        }

        // Deletes record the even row, which holds the source-side values, whichever row of the
        // pair was selected.
        if (delete_count > 0) {
            g_delete_list = new int[delete_count];
            int count = 0;
            i = 0;
            while (i < select_list.length) {
                String temp_str = (String) decorator.getValueAt(select_list[i], 0);
                if (temp_str.indexOf("D") > 0) {
                    if (select_list[i] % 2 == 1) {
                        g_delete_list[count++] = select_list[i] - 1;
                        i = i + 1;
                    } else {
                        g_delete_list[count++] = select_list[i];
                        i = i + 1;
                        if ((i < select_list.length) && (select_list[i - 1] == (select_list[i] - 1))) {
                            i = i + 1;
                        }
                    }
                } else {
                    i = i + 1;
                }
            }
        }

        // Updates record the odd row, as inserts do; selected rows [2, 3] of a modified pair give
        // [3].
        if (update_count > 0) {
            g_update_list = new int[update_count];
            int count = 0;
            i = 0;
            while (i < select_list.length) {
                String temp_str = (String) decorator.getValueAt(select_list[i], 0);
                if (temp_str.indexOf("M") > 0) {
                    if (select_list[i] % 2 == 1) {
                        g_update_list[count++] = select_list[i];
                        i = i + 1;
                    } else {
                        g_update_list[count++] = select_list[i] + 1;
                        i = i + 1;
                        if ((i < select_list.length) && (select_list[i - 1] == (select_list[i] - 1))) {
                            i = i + 1;
                        }
                    }
                } else {
                    i = i + 1;
                }
            }
        }
    }

    /**
     * Hands do_build_thread to a SwingWorker and returns at once.
     */
    public void do_build() {
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                try {
                    do_build_thread();
                } catch (Exception ex) {
                    // Exceptions are printed and other throwables dropped, so a failed build
                    // leaves no message in the window.
                    ex.printStackTrace();
                } catch (Throwable e) {
                }

                return null;
            }
        };

        worker.start();
    }

    /**
     * Gathers the table and selection, opens a SQL dialog on src_conn_info with a header naming
     * both databases, and asks the hooks to append scripts for the selected pairs.
     */
    public void do_build_thread() {

        // With no table chosen yet, the modal TableSelectionDlg sets table_name; if it is still
        // empty afterwards, the build stops.
        if (H2.isNullOrEmpty(table_name)) {
            new TableSelectionDlg(this);
        }

        if (H2.isNullOrEmpty(table_name)) {
            return;
        }

        int[] select_list = table.getSelectedRows();

        // No selection means every row is scripted.
        if (select_list.length == 0) {
            int count = table.getRowCount();
            select_list = new int[count];
            for (int i = 0; i < count; i++) {
                select_list[i] = i;
            }

            if (select_list.length == 0) {
                return;
            }
        }

        // Scripts are meant to run on the target, which after the constructor's swap is
        // src_conn_info.
        JSqlQueryDialog show_dialog = new JSqlQueryDialog(true, src_conn_info);

        show_dialog.setVisible(true);
        show_dialog.sql_cmd_ta.selectAndScrollToTopOfViewBegin();

        StringBuffer buffer = new StringBuffer();
        buffer.append("/***\n"
                + "    Sync Up Target DB Table Data By Using Source DB Table Data.\n"
                + "    Target DB" + src_conn_info.get_connect_title_string() + "\n"
                + "    Source DB" + tgt_conn_info.get_connect_title_string() + "\n"
                + "\n    Execute The Following SQL Scripts On Target DB.\n"
                + "***/\n\n");
        show_dialog.sql_cmd_ta.append(buffer.toString());


        // Cleared first because build_select_list only assigns the lists that have entries, so
        // stale lists from a previous build would otherwise reach the hooks.
        g_insert_list = null;
        g_delete_list = null;
        g_update_list = null;

        build_select_list(select_list);

        // Scripts are written in delete, update, insert order.
        if (g_delete_list != null) {
            do_delete_main(show_dialog.sql_cmd_ta, g_delete_list);
        }
        if (g_update_list != null) {
            do_update_main(show_dialog.sql_cmd_ta, g_update_list);
        }
        if (g_insert_list != null) {
            do_insert_main(show_dialog.sql_cmd_ta, g_insert_list);
        }

        show_dialog.sql_cmd_ta.selectAndScrollToTopOfViewEnd();

        g_insert_list = null;
        g_delete_list = null;
        g_update_list = null;
    }

    //H2Table.SearchTableHandler
    public void searchTable() {
        // Lets the table's own search request run the same dialog as the Search button.
        do_search();
    }

    /**
     * Shows a warning owned by the parent DataDiffDlg when there is one, else by this window; an
     * empty message shows nothing, which is how callers pass an empty error string.
     */
    protected void showError(String title, String message) {

        if (H2.isNullOrEmpty(message)) {
            return;
        }

        if (null != dataDiffDlg) {
            new JDialogInfo(dataDiffDlg, title, message, JOptionPane.WARNING_MESSAGE);
        } else {
            new JDialogInfo(this, title, message, JOptionPane.WARNING_MESSAGE);
        }
    }

    /**
     * Works out the shared columns of both results and asks which of them form the key; returns
     * false if the user picks none or an exception occurs. It returns true at once when key names
     * were already chosen, as after do_refresh.
     */
    protected boolean selectUniqueColumns() {

        if (null != uniqueColNames && uniqueColNames.size() > 0) {
            return true;
        }

        String errMsgTitle = "Failed To Determine Unique Columns";

        try {
            // Index lists start empty on each run, since the code below only appends to them.
            uniqueColIndexSrc = new Vector<Integer>();
            uniqueColIndexTgt = new Vector<Integer>();
            comparingColIndexSrc = new Vector<Integer>();
            comparingColIndexTgt = new Vector<Integer>();


            Vector<String> colNamesSrc = new Vector<String>();
            Vector<Integer> colTypesSrc = new Vector<Integer>();
            Vector<String> colNamesTgt = new Vector<String>();
            Vector<Integer> colTypesTgt = new Vector<Integer>();


            // JDBC columns are numbered from 1, so column i+1 is stored at position i.
            for (int i = 0; i < mdSrc.getColumnCount(); i++) {
                colNamesSrc.add(mdSrc.getColumnName(i + 1));
                colTypesSrc.add(new Integer(mdSrc.getColumnType(i + 1)));
            }
            for (int i = 0; i < mdTgt.getColumnCount(); i++) {
                colNamesTgt.add(mdTgt.getColumnName(i + 1));
                colTypesTgt.add(new Integer(mdTgt.getColumnType(i + 1)));
            }


            String error = "";

            boolean hasNamedColumns = false;
            for (String n : colNamesSrc) {
                if (!H2.isNullOrEmpty(n)) {
                    hasNamedColumns = true;
                    break;
                }
            }
            if (!hasNamedColumns) {
                error += "Source data do not contain named columns." + H2.newLine;
            }

            hasNamedColumns = false;
            for (String n : colNamesTgt) {
                if (!H2.isNullOrEmpty(n)) {
                    hasNamedColumns = true;
                    break;
                }
            }
            if (!hasNamedColumns) {
                error += "Target data do not contain named columns." + H2.newLine;
            }


            // Missing names are reported but do not stop the method; with no named columns the
            // candidate list is simply empty.
            showError(errMsgTitle, error);

            error = "";


            Vector<Integer> namedColumnIndexSrc = new Vector<Integer>();

            for (int i = 0; i < colNamesSrc.size(); i++) {
                if (!H2.isNullOrEmpty(colNamesSrc.get(i))) {
                    namedColumnIndexSrc.add(new Integer(i));
                }
            }


            // A source column is added once for each target column with the same name, ignoring
            // case, so duplicate target names give duplicate candidates.
            Vector<Integer> namedCommonColumnsIndexSrc = new Vector<Integer>();
            for (int i : namedColumnIndexSrc) {
                String colNameSrc = colNamesSrc.get(i);

                for (int j = 0; j < colNamesTgt.size(); j++) {
                    if (0 == colNameSrc.compareToIgnoreCase(colNamesTgt.get(j))) {
                        namedCommonColumnsIndexSrc.add(new Integer(i));
                    }
                }
            }

            Vector<String> uniqueColumnCandidates = new Vector<String>();

            for (int i : namedCommonColumnsIndexSrc) {
                uniqueColumnCandidates.add(colNamesSrc.get(i));
            }

            // The guessed key is offered only if every guessed column is a shared column.
            if (null != guessedPKeys) {
                // drop the guessed table if any of its keys is not a common column
                for (String k : guessedPKeys) {

                    boolean found = false;
                    for (String n : uniqueColumnCandidates) {
                        if (0 == n.compareToIgnoreCase(k)) {
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        guessedTable = null;
                        guessedPKeys = null;
                        break;
                    }
                }
            }


            // The dialog writes the choice into uniqueColNames, which is read right after
            // construction, so the selection must be complete by the time the constructor returns.
            UniqueColumnsSelectionDlg uniqueColumnsSelectionDlg = null;
            if (null != dataDiffDlg) {
                uniqueColumnsSelectionDlg = new UniqueColumnsSelectionDlg(dataDiffDlg, uniqueColumnCandidates);
            } else {
                uniqueColumnsSelectionDlg = new UniqueColumnsSelectionDlg(this, uniqueColumnCandidates);
            }

            // An empty choice, as after Cancel, ends without filling the index lists.
            if (0 == uniqueColNames.size()) {
                return false;
            }

            for (int i = 0; i < colNamesSrc.size(); i++) {
                for (String n : uniqueColumnCandidates) {
                    if (0 == colNamesSrc.get(i).compareToIgnoreCase(n)) {
                        comparingColIndexSrc.add(new Integer(i));
                    }
                }
            }

            // comparingColIndexTgt is built in comparingColIndexSrc order, so position k in both
            // lists names the same column when each name appears once per side.
            for (int i : comparingColIndexSrc) {

                String name = colNamesSrc.get(i);

                for (int j = 0; j < colNamesTgt.size(); j++) {

                    if (0 == colNamesTgt.get(j).compareToIgnoreCase(name)) {
                        comparingColIndexTgt.add(Integer.valueOf(j));
                    }
                }
            }

            // Records positions within the comparing lists; with source [ID, NAME, X], target
            // [NAME, ID] and key ID, comparing lists are [0, 1] and [1, 0], and both unique lists
            // become [0].
            for (int i = 0; i < comparingColIndexSrc.size(); i++) {
                for (String n : uniqueColNames) {
                    if (0 == colNamesSrc.get(comparingColIndexSrc.get(i)).compareToIgnoreCase(n)) {
                        uniqueColIndexSrc.add(new Integer(i));
                    }
                }
            }

            for (int i = 0; i < comparingColIndexTgt.size(); i++) {
                for (String n : uniqueColNames) {
                    if (0 == colNamesTgt.get(comparingColIndexTgt.get(i)).compareToIgnoreCase(n)) {
                        uniqueColIndexTgt.add(new Integer(i));
                    }
                }
            }

        } catch (Exception ex) {
            // Any failure, such as a metadata error, is shown with its message and treated as no
            // key chosen.
            showError(errMsgTitle, ex.getMessage());
            return false;
        }

        return true;
    }


    /**
     * Modal key picker; its result is left in the outer uniqueColNames, empty when nothing is
     * chosen.
     */
    class UniqueColumnsSelectionDlg extends H2Dialog {
        private H2List colList;
        private JButton buttonOK;
        private JButton buttonCancel;
        private JButton buttonTable;

        public UniqueColumnsSelectionDlg(Frame parent, Vector<String> cols) {

            super(parent);

            setTitle("Select Primary Key for Comparison");

            // Reset here so a cancelled dialog leaves an empty list, which selectUniqueColumns
            // reads as failure.
            uniqueColNames = new Vector<String>();

            String[] names = new String[cols.size()];
            for (int i = 0; i < cols.size(); i++) {
                names[i] = cols.get(i);
            }

            // Candidates are listed in case-insensitive alphabetical order, not column order.
            Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);

            colList = new H2List(names);

            // The guessed-table button is offered only when there is a table name and at least one
            // key name.
            if (!H2.isNullOrEmpty(guessedTable) && null != guessedPKeys && guessedPKeys.size() > 0) {

                JPanel outterMostPanel = new JPanel(new BorderLayout());
                H2UIManager.addPanelInset(outterMostPanel);

                JPanel topPanel = new JPanel();
                topPanel.setLayout(new GridLayout(1, 1, 4, 4));

                buttonTable = new JButton("  Use Primary Key of " + guessedTable);
                buttonTable.setIcon(Image_Font.PrimaryKeyIcon);
                buttonTable.setMnemonic('p');

                topPanel.add(buttonTable);

                JPanel centerPanel = new JPanel();
                H2UIManager.addPanelInset(centerPanel);
                centerPanel.setLayout(new GridLayout(1, 1, 4, 4));
                centerPanel.add(new JScrollPane(colList));

                buttonCancel = new JButton(" Cancel");
                buttonCancel.setIcon(Image_Font.CancelExecutionIcon);
                buttonCancel.setMnemonic('c');

                buttonOK = new JButton("  Use Selected Columns as Primary Key");
                buttonOK.setIcon(Image_Font.ColumnIcon);
                buttonOK.setMnemonic('u');

                JPanel bottomPanel = new JPanel();
                bottomPanel.setLayout(new GridLayout(2, 1, 4, 4));

                bottomPanel.add(buttonOK);
                bottomPanel.add(buttonCancel);

                outterMostPanel.add(topPanel, BorderLayout.NORTH);
                outterMostPanel.add(centerPanel, BorderLayout.CENTER);
                outterMostPanel.add(bottomPanel, BorderLayout.SOUTH);

                buttonTable.addActionListener(new ButtonActionHandler(buttonTable));
                buttonOK.addActionListener(new ButtonActionHandler(buttonOK));
                buttonCancel.addActionListener(new ButtonActionHandler(buttonCancel));

                getContentPane().add(outterMostPanel);

            } else {

                JPanel outterMostPanel = new JPanel(new BorderLayout());
                H2UIManager.addPanelInset(outterMostPanel);

                JPanel centerPanel = new JPanel();
                H2UIManager.addPanelInset(centerPanel);
                centerPanel.setLayout(new GridLayout(1, 1, 4, 4));
                centerPanel.add(new JScrollPane(colList));

                buttonCancel = new JButton(" Cancel");
                buttonCancel.setIcon(Image_Font.CancelExecutionIcon);
                buttonCancel.setMnemonic('c');

                buttonOK = new JButton("  Use Selected Columns as Primary Key");
                buttonOK.setIcon(Image_Font.ColumnIcon);
                buttonOK.setMnemonic('u');

                JPanel bottomPanel = new JPanel();
                bottomPanel.setLayout(new GridLayout(2, 1, 4, 4));

                bottomPanel.add(buttonOK);
                bottomPanel.add(buttonCancel);

                outterMostPanel.add(centerPanel, BorderLayout.CENTER);
                outterMostPanel.add(bottomPanel, BorderLayout.SOUTH);

                buttonOK.addActionListener(new ButtonActionHandler(buttonOK));
                buttonCancel.addActionListener(new ButtonActionHandler(buttonCancel));

                getContentPane().add(outterMostPanel);
            }

            setSize(500, 600);
            doModal();
        }

        /**
         * OK copies the selected names, Cancel leaves the list empty, and the table button copies
         * the guessed keys; each closes the dialog except OK with nothing selected.
         */
        protected void onButtonAction(JButton button, ActionEvent event) {

            super.onButtonAction(button, event);

            if (buttonOK == button) {
                Object[] selectedValues = colList.getSelectedValues();
                // The dialog stays open until at least one column is chosen or it is cancelled.
                if (0 == selectedValues.length) {
                    JOptionPane.showMessageDialog(this,
                            "Please select one or more columns", getTitle(),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }


                for (int i = 0; i < selectedValues.length; i++) {
                    uniqueColNames.add(selectedValues[i].toString());
                }

                dispose();

            } else if (buttonCancel == button) {
                dispose();
            } else if (buttonTable == button) {

                // use the primary keys of the guessed table
                for (String n : guessedPKeys) {
                    uniqueColNames.add(n);
                    // Choosing the guessed key also sets table_name, so a later build does not ask
                    // for a table.
                    table_name = guessedTable;
                }

                dispose();
            }
        }
    }

    /**
     * Modal picker that sets the outer table_name to the chosen table or view, or leaves it empty.
     */
    class TableSelectionDlg extends H2Dialog {
        private H2List objList;
        private JButton buttonOK;
        private JButton buttonCancel;

        public TableSelectionDlg(Frame parent) {

            super(parent);

            setTitle("Select a Table or a View");

            // Cleared first so closing without a choice leaves table_name empty and
            // do_build_thread stops.
            table_name = "";

            // The list comes from the getSourceTablesAndViews hook.
            Vector<String> names = getSourceTablesAndViews();

            objList = new H2List(names.toArray());
            // Single selection, so OK takes the first and only selected name.
            objList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            String labelText = "";

            labelText += "<html><br>";
            labelText += "Please select a table or a view in the source database which will be used to build scripts :";
            labelText += "<br><br></html>";

            JLabel label = new JLabel(labelText);

            JPanel labelPanel = new JPanel();
            labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.PAGE_AXIS));
            labelPanel.add(label);

            buttonOK = new JButton("OK");
            buttonOK.setMnemonic('o');

            buttonCancel = new JButton("Cancel");
            buttonCancel.setMnemonic('c');

            buttonOK.addActionListener(new ButtonActionHandler(buttonOK));
            buttonCancel.addActionListener(new ButtonActionHandler(buttonCancel));

            JPanel buttonPanel = new JPanel();
            buttonPanel.add(buttonOK);
            buttonPanel.add(buttonCancel);

            JPanel outterMostPanel = new JPanel(new BorderLayout());
            H2UIManager.addPanelInset(outterMostPanel);
            outterMostPanel.add(labelPanel, BorderLayout.NORTH);
            outterMostPanel.add(new JScrollPane(objList), BorderLayout.CENTER);
            outterMostPanel.add(buttonPanel, BorderLayout.SOUTH);

            getContentPane().add(outterMostPanel, BorderLayout.CENTER);

            setSize(400, 600);
            doModal();
        }

        protected void onButtonAction(JButton button, ActionEvent event) {

            super.onButtonAction(button, event);

            if (buttonOK == button) {
                Object[] selectedValues = objList.getSelectedValues();
                if (0 == selectedValues.length) {
                    JOptionPane.showMessageDialog(this,
                            "Please select a table or a view.", getTitle(),
                            JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // Only OK with a selection sets a name; the build uses it for the rest of this
                // dialog's life.
                table_name = selectedValues[0].toString();
                dispose();
            } else if (buttonCancel == button) {
                dispose();
            }
        }
    }

}
