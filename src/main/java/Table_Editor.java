/*
 * Shows a query's result on one table as a sortable Swing grid and turns its rows back into
 * INSERT, UPDATE, DELETE or SELECT statements. populate_info_table runs the query and fills
 * Row_Name_List, holding SQL NULL as the text NULL, plus the per-column type, width and sort
 * arrays. set_table_pkey_string finds key columns through DESCRIBE, and init with do_install
 * builds the grid over a SortDecorator. Builders read cells through the decorator for the selected
 * rows, or all rows when none is selected, and by flag execute, collect for the script window or
 * append to a file. Refresh and replace open a new editor and dispose this one, while searches
 * rebuild the panels in place.
 */
import com.DALVENIX.sql.DB_Conn_MySQL;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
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
 * Registered with its table in do_install through setSearchTableHandler, the editor answers
 * searchTable with the find dialog of do_search. The package-visible fields below are state shared
 * by the loaders, the SQL builders, the renderer and the popup actions.
 */
public class Table_Editor extends H2FrameTransient implements H2Table.SearchTableHandler {
	/**
	 * Becomes the table's model in do_install. Every search and builder reads cells through its
	 * getValueAt with the on-screen row index and a model column index, never through
	 * Row_Name_List directly.
	 */
	SortDecorator decorator;
	H2Table table;

	/**
	 * The model H2Table built from Row_Name_List, read before setModel replaces it with the
	 * decorator.
	 */
	AbstractTableModel model_table;
	/**
	 * Statement from this editor's own ConnectWorker; it runs the grid query and the DESCRIBE for
	 * key columns, and the worker's connection is released on close, refresh and replace.
	 */
	Statement stmt;
	String table_name;

	JScrollPane scroll_pane_table;


	TableColumnModel tcm;
	JTableHeader hdr;

	// the buttons
	JButton CreateButton = new JButton("Exec Insert");
	JButton UpdateButton = new JButton("Exec Update");
	JButton DeleteButton = new JButton("Exec Delete");

	JButton GenCreateButton = new JButton("Build Insert");
	JButton GenUpdateButton = new JButton("Build Update");
	JButton GenDeleteButton = new JButton("Build Delete");

	JButton RefreshButton = new JButton("  Refresh  ");

	/**
	 * Rows read by the last populate_info_table run, or handed over by the second constructor;
	 * shown in titles and used to size Row_Name_List in do_replace.
	 */
	int ret_row_count = 0;

	/**
	 * Number of result columns; every per-column array has this length except data_type_list,
	 * which has one more.
	 */
	int column_count = 0;
	/**
	 * Per model column sort flag handed to SortDecorator.sort; it starts at 1, and repeated clicks
	 * on the same header flip it between 1 and 0.
	 */
	int column_list[];
	/**
	 * Longest text per column, counting the header name and every cell (a SQL NULL counts as its
	 * 4-character text); do_install turns it into a minimum pixel width.
	 */
	int column_max_length[];
	/**
	 * Per column: the JDBC code for numeric and binary types, Types.DATE for any date, time or
	 * timestamp column, and magic_number for everything else. The builders quote DATE and
	 * magic_number values and write the others bare.
	 */
	int column_type[];

	/**
	 * Indexed from 1 like JDBC columns, so entry 0 stays unused: BLOB, CLOB or BINARY for large or
	 * binary columns, 0 otherwise. Builders look up model column j at j + 1.
	 */
	int data_type_list[];
	/**
	 * Indexed from 0; a display type name per column such as VARCHAR(50) or DECIMAL(10,2), used as
	 * the table's column tooltips.
	 */
	String data_type_name_list[];

	/**
	 * Model index of the header clicked last, -1 before any click; clicking it again reverses the
	 * sort instead of starting fresh.
	 */
	int last_touched = -1;
	/**
	 * Column names from the result metadata; key and chosen column names are matched against this
	 * list.
	 */
	String column_name_list[];

	/**
	 * Sentinel stored in column_type for columns that are neither numeric, binary nor date-like;
	 * it only tells the builders to write the value as a quoted, escaped string.
	 */
	static int magic_number = 12345678;

	/**
	 * Text placed between clauses of the statements built by the instance builders; do_insert,
	 * do_update and do_delete set it to a newline around their run.
	 */
	String line1 = "\n";
	String query_string;

	/**
	 * Header names shown by the grid, indexed by model column, and compared with key names in
	 * set_table_pkey_string.
	 */
	Object Header_Name_List[];
	/**
	 * Grid rows of String cells, with SQL NULL held as the text NULL; left null when no result set
	 * was loaded.
	 */
	Object Row_Name_List[][];

	MouseAdapter mouse_adapter;

	JPanel panel;
	Container content_pane;
	SortHeaderRenderer sort_header;

	/**
	 * Direction handed to the header renderer: false on the first click of a column, toggled on
	 * each repeat click.
	 */
	boolean sort_dir = false;

	ConnectInfo conn_info;
	ConnectWorker worker = null;

	/**
	 * Dark red drawn with a bold font for primary key cells.
	 */
	static Color PKEY_COLOR = new Color(165, 20, 10);

	/**
	 * 1 for each view column that belongs to the primary key, 0 otherwise; filled by
	 * set_table_pkey_string, kept in step with column moves and read by the renderer.
	 */
	int column_and_keylist[];

	/**
	 * Pixels per character of minimum column width: a column whose longest text is 12 characters
	 * gets 12 * 9 + 0 = 108 pixels.
	 */
	static int column_length_multiplier = 9;
	static int column_length_addition = 0;

	/**
	 * Background of odd rows in the renderer; even rows are white.
	 */
	static Color cell_back_color = new Color(229, 245, 230);

	TableColumnModelListener tablecolumnmodellistener;

    /**
     * Script writer used by builders run with flag 3; do_gen_sql_to_file must create it before
     * such a run.
     */
    ScriptToFile m_script_to_file;

    // The search buttons
    JButton SearchButton;
    JButton SearchByRangeButton;

	// the text boxes
	JTextField textfield1, textfield2, textfield3;

	/**
	 * Holds the grid's scroll pane above the search row; every init call builds a new one for the
	 * content pane's center.
	 */
	JPanel connect_panel;

	Dimension scrollpane_table_dim;

	/**
	 * Search texts saved before a search rebuilds the panels, so the new text fields created by
	 * init show the same input.
	 */
	String textfield1_str = null;
	String textfield2_str = null;
	String textfield3_str = null;

	/**
	 * Comma and space separated key column names from DESCRIBE, in its row order, or an empty
	 * string when there is no key or the lookup failed. do_delete_main may overwrite it with every
	 * header name.
	 */
	String pkey_column_str;

	static String sql_term_string = "\nGO\n\n";
	/**
	 * The Java literal holds two backslash characters; the builders replace each backslash in a
	 * quoted value with it, doubling it, after doubling single quotes.
	 */
	static String escape_str = "\\\\";

    /**
     * Opens the editor on the result of running sql_cmd against the connection.
     */
    public Table_Editor(String _table_name, String sql_cmd, ConnectInfo _conn_info)
	{
	    init(_table_name, sql_cmd, _conn_info, (Object[][])null, null, 0, null, null);
	}

    /**
     * Opens the editor on rows already held as strings, without running the query; do_refresh2
     * uses it after a replace. All the arrays must describe the same columns.
     */
    public Table_Editor(String _table_name, String sql_cmd, ConnectInfo _conn_info, Object _Row_Name_List[][], Object _Header_Name_List[], int _ret_row_count, int _column_type[], String _column_name_list[])
	{
	    init(_table_name, sql_cmd, _conn_info, _Row_Name_List, _Header_Name_List, _ret_row_count, _column_type, _column_name_list);
	}

	/**
	 * Shared setup of both constructors. The load has to come first because set_table_pkey_string
	 * and the table need column_count and Header_Name_List; when no rows object results, the
	 * method returns early and the frame gets neither grid nor buttons.
	 */
	private void init(String _table_name, String sql_cmd, ConnectInfo _conn_info, Object _Row_Name_List[][], Object _Header_Name_List[], int _ret_row_count, int _column_type[], String _column_name_list[])
	{
        setIconImage(Image_Font.TableEditorIcon.getImage());
	    Row_Name_List = _Row_Name_List;
	    Header_Name_List = _Header_Name_List;
	    column_type = _column_type;
	    column_name_list = _column_name_list;
	    ret_row_count = _ret_row_count;
	    conn_info = _conn_info;
	    // Each editor opens its own worker; its statement serves the query here and the key
	    // lookup.
	    worker = new ConnectWorker(conn_info, null);
	    stmt = worker.get_statement();

	    table_name = _table_name;

        query_string = sql_cmd;

		content_pane = getContentPane();

		panel = new JPanel();
        H2UIManager.setPanelBackgroundGray(panel);

        CreateButton.setIcon(Image_Font.ExecuteIcon);
        UpdateButton.setIcon(Image_Font.ExecuteIcon);
        DeleteButton.setIcon(Image_Font.ExecuteIcon);
        RefreshButton.setIcon(Image_Font.RefreshIcon);

        GenCreateButton.setIcon(Image_Font.ModifyIcon);
        GenUpdateButton.setIcon(Image_Font.ModifyIcon);
        GenDeleteButton.setIcon(Image_Font.ModifyIcon);

        panel.add(CreateButton);
        panel.add(UpdateButton);
        panel.add(DeleteButton);

        panel.add(GenCreateButton);
        panel.add(GenUpdateButton);
        panel.add(GenDeleteButton);

		panel.add(RefreshButton);

		CreateButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
					    // The execute buttons act only after H2.confirm_to_exec_query returns
					    // true; the build buttons below act without asking.
					    if (H2.confirm_to_exec_query())
	                        do_insert();
					}
				}
				);

		UpdateButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
                        if (H2.confirm_to_exec_query())
	                        do_update();
					}
				}
				);

		DeleteButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
					    if (H2.confirm_to_exec_query())
	                        do_delete();
					}
				}
				);

		GenCreateButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						gen_insert();
					}
				}
				);

		GenUpdateButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						gen_update();
					}
				}
				);

		GenDeleteButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						gen_delete();
					}
				}
				);

		RefreshButton.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
					    do_refresh();
					}
				}
				);

        // The time measured covers the load, key lookup and table build, and is shown in the
        // title.
        long from_time = System.currentTimeMillis();

		// A null row list means load from the database; a given list comes from do_refresh2 and
		// only needs widths and flags rebuilt.
		if (Row_Name_List == null)
            populate_info_table(sql_cmd);
		else
            populate_info_table2(sql_cmd);

        if (Row_Name_List == null)
            return;

        // Must follow the load and come before init: init reads pkey_column_str for the default
        // search column, and the renderer reads column_and_keylist.
        set_table_pkey_string();

		table = new H2Table(Row_Name_List, Header_Name_List);
		// Column tooltips come from data_type_name_list, which only populate_info_table fills.
		table.columnToolTips = data_type_name_list;

		scroll_pane_table = new JScrollPane(table);

        init();

        content_pane.setBackground(new Color(255, 235, 168));
        content_pane.setForeground(new Color(255, 90, 9));

		// Closing the window releases the worker's connection before the frame is disposed.
		addWindowListener(new WindowAdapter()
				{
					public void windowClosing(WindowEvent e)
					{
						worker.Release_connection();
						dispose();
					}
				}
				);

		content_pane.add(connect_panel, BorderLayout.CENTER);
		content_pane.add(panel, BorderLayout.SOUTH);

		long to_time = System.currentTimeMillis();

		// Backticks are stripped from the table name shown in the title.
		setTitle("Table = " + remove_bracket_object_name(table_name) + " | " + DB_Conn_MySQL.getConnectionTitle(conn_info.host_name, conn_info.database_name) + " | Row Count = " + ret_row_count + " | Exec Time = " + (to_time - from_time) + " ms");
	}


    /**
     * Builds the search panel around the current table and scroll pane and installs the decorator,
     * renderers and header sorting. Callers must set table and scroll_pane_table first and add
     * connect_panel and panel to the content pane afterwards.
     */
    public void init()
	{
        textfield1 = new JTextField();

        // The search column prefers the text kept from the last search, then the first key column
        // with a leading space: a pkey_column_str of "id, code" gives " id".
        if (textfield1_str != null)
	    {
	        textfield1.setText(textfield1_str);
	    }
	    else if (pkey_column_str != null)
	    {
	        int pos = pkey_column_str.indexOf(",");

	        if (pos == -1)
                textfield1.setText(" " + pkey_column_str);
            else
                textfield1.setText(" " + pkey_column_str.substring(0, pos));
	    }

		// do_install comes first because it wraps the model in the decorator that sorting and the
		// builders read from.
		do_install();

		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		int width = (int)screenDim.getWidth();
		int height = (int)screenDim.getHeight();

		// The grid's preferred size is the whole screen as reported by the default toolkit.
		scrollpane_table_dim = new Dimension(width, height);
		scroll_pane_table.setPreferredSize(scrollpane_table_dim);


        SearchByRangeButton = new JButton("Search By Range");
	    SearchByRangeButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    display_list_by_range_thread();
                }
            }
            );
        SearchByRangeButton.setIcon(Image_Font.Search_Icon);

		SearchButton = new JButton("Search");
	    SearchButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    display_name_list_thread();
                }
            }
            );
        SearchButton.setIcon(Image_Font.Search_Icon);

		connect_panel = new JPanel();
		connect_panel.setBackground(new Color(255,200,150)); //  orange
		// The vertical BoxLayout stacks the grid above the search row; it takes no notice of the
		// BorderLayout constraints passed at the end of init.
		connect_panel.setLayout(new BoxLayout(connect_panel, BoxLayout.Y_AXIS));

		if (scroll_pane_table != null)
			connect_panel.add(scroll_pane_table);

		JLabel searchLabel = new JLabel("Column Name:");
		searchLabel.setFont(new Font("Helvetica",Font.BOLD,12));

        JLabel searchLabel2 = new JLabel("Value1:");
		searchLabel2.setFont(new Font("Helvetica",Font.BOLD,12));

		JLabel searchLabel3 = new JLabel("Value2:");
		searchLabel3.setFont(new Font("Helvetica",Font.BOLD,12));

		textfield1.setFont(new Font("Helvetica",Font.BOLD,12));

		textfield2 = new JTextField();

		if (textfield2_str != null)
			textfield2.setText(textfield2_str);

		textfield2.setFont(new Font("Helvetica",Font.BOLD,12));

        textfield2.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    display_name_list_thread();
                }
            }
            );

		textfield3 = new JTextField();

		if (textfield3_str != null)
			textfield3.setText(textfield3_str);

        textfield3.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e)
                {
                    display_list_by_range_thread();
                }
            }
            );

		textfield3.setFont(new Font("Helvetica",Font.BOLD,12));

		// the search fields go below the table
		JPanel table_panel = new JPanel();

		table_panel.setBackground(new Color(255,200,150)); //  orange
		table_panel.setLayout(new BoxLayout(table_panel, BoxLayout.Y_AXIS));

		width = (int)screenDim.getWidth();
		// Field widths scale with screen width from a 1024-pixel base: at 1920 pixels, 120 * 1920
		// / 1024 = 225 and 180 * 1920 / 1024 = 337 after integer division.
		int text_size1 = 120 * width / 1024;
		int text_size2 = 180 * width / 1024;

		textfield1.setPreferredSize(new Dimension(text_size1, 25));
		textfield2.setPreferredSize(new Dimension(text_size2, 25));
		textfield3.setPreferredSize(new Dimension(text_size2, 25));

		JPanel text_panel = new JPanel(new FlowLayout());

		text_panel.add(searchLabel);
		text_panel.add(textfield1);

		text_panel.add(searchLabel2);
		text_panel.add(textfield2);

		text_panel.add(searchLabel3);

		text_panel.add(textfield3);

		text_panel.add(SearchButton);
        text_panel.add(SearchByRangeButton);

		table_panel.add(text_panel);
        table_panel.setBorder(BorderFactory.createLineBorder(new Color(57, 79, 41), 4));

		// Container.add first removes a component from its current parent, so adding
		// scroll_pane_table again moves it rather than duplicating it, and it stays above the
		// search row.
		connect_panel.add(scroll_pane_table, BorderLayout.CENTER);
		connect_panel.add(table_panel, BorderLayout.SOUTH);
	}

	/**
	 * Passes the model column, its current sort flag and its column_type entry to the decorator.
	 */
	public void do_sort(int column, int column_list, int column_type)
	{
		decorator.sort(this, column, column_list, column_type);
	}



	/**
	 * Wraps the table's model in a SortDecorator, sets a minimum width and its own renderer for
	 * each column, and hooks up header sorting, the popup menu and column-move tracking. init
	 * calls it once for each new table.
	 */
	public void do_install()
	{
		table.setSearchTableHandler(this);

		tcm = table.getColumnModel();

		// The cast expects H2Table to have built an AbstractTableModel, and it must be read before
		// setModel replaces it.
		model_table = (AbstractTableModel)table.getModel();

		decorator = new SortDecorator(table);
		table.setModel(decorator);

		// With auto resize off the minimum widths hold and the grid scrolls sideways instead of
		// squeezing columns.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

		// Each column is found by its header name for the width and by index for the renderer, so
		// each gets its own renderer instance.
		for (int i = 0; i < column_count; i++)
		{
			TableColumn mid = table.getColumn(
					Header_Name_List[i]
					);

			// Width in pixels is the longest text length times column_length_multiplier plus
			// column_length_addition.
			mid.setMinWidth(column_max_length[i] * column_length_multiplier + column_length_addition);

			TableColumn col = table.getColumnModel().getColumn(i);
			col.setCellRenderer(new CustomTableCellRenderer());
		}

		table.sizeColumnsToFit(JTable.AUTO_RESIZE_OFF);

		JTableHeader hdr = table.getTableHeader();

        sort_header = new SortHeaderRenderer();
        sort_header.setHorizontalTextPosition(SwingConstants.RIGHT);
        hdr.setDefaultRenderer(sort_header);

		// clicking a header sorts by that column; clicking it again reverses the order
		mouse_adapter = new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				TableColumnModel tcm = table.getColumnModel();

				// The click's x position gives the view column, converted to the model column
				// because the arrays below are indexed by model column.
				int vc = tcm.getColumnIndexAtX(e.getX());
				int mc = table.convertColumnIndexToModel(vc);

				// A repeat click on the same header flips flag and direction: the second click
				// gives 0 and true, the third 1 and false. A different header always starts at 1
				// and false.
				if (last_touched == mc)
				{
					if (column_list[mc] == 1)
					{
						column_list[mc] = 0;
						sort_dir = true;
					}
					else
					{
						column_list[mc] = 1;
						sort_dir = false;
					}
				}
				else
				{
					column_list[mc] = 1;
					sort_dir = false;
				}

				// The clicked column becomes the search column, with the same leading space init
				// uses.
				textfield1.setText(" " + (String)Header_Name_List[mc]);

				sort_header.set_order_and_index(sort_dir, mc);
				// The header renderer learns the direction and column before the decorator sorts.
				do_sort(mc, column_list[mc], column_type[mc]);

				last_touched = mc;
			}
		};

		install_popup_menu();

		hdr.addMouseListener(mouse_adapter);

        // keep the pkey markers in step with the columns when they are dragged
        tablecolumnmodellistener = new TableColumnModelListener() {
                   public void columnAdded(TableColumnModelEvent e) {}
                   public void columnMarginChanged(ChangeEvent e) {}
                   public void columnRemoved(TableColumnModelEvent e) {}
                   public void columnSelectionChanged(ListSelectionEvent e) {}

                   // Swaps the key flags of the two view positions so the renderer, which reads
                   // them by view column, keeps marking the key column that moved; a move whose
                   // from and to index are equal changes nothing.
                   public void columnMoved(TableColumnModelEvent e) {
                       int fromValue = column_and_keylist[e.getFromIndex()];
                       int toValue = column_and_keylist[e.getToIndex()];

                       column_and_keylist[e.getFromIndex()] = toValue;
                       column_and_keylist[e.getToIndex()] = fromValue;
                   }
               };

        table.getColumnModel().addColumnModelListener(tablecolumnmodellistener);

	}

	/**
	 * Executes sql_cmd and, when it yields a result set, rebuilds every per-column array and
	 * Row_Name_List from it. Null, or fewer than 10 characters after trimming, returns without
	 * change; any exception is shown in a dialog.
	 */
	private void populate_info_table(String sql_cmd)
	{
	    if (sql_cmd == null)
            return;

        sql_cmd = sql_cmd.trim();
        int n = sql_cmd.length();

        if (n < 10)
            return;

        // A trailing GO is cut off, matched without regard to case: "SELECT * FROM t go" runs as
        // "SELECT * FROM t ".
        if (sql_cmd.substring(n - 2).equalsIgnoreCase("GO"))
            sql_cmd = sql_cmd.substring(0, n - 2);

		int j, i, count;
		String temp_str;

		try
		{
            final int BLOB_TYPE = Types.BLOB;
            final int CLOB_TYPE = Types.CLOB;

			// execute returns true only when the first result is a row set; for other statements
			// nothing below runs and Row_Name_List keeps its value from before the call.
			boolean results = stmt.execute(sql_cmd);

			if (results)
			{
				ResultSet rs = stmt.getResultSet();

				ResultSetMetaData rsmd = rs.getMetaData();

				int numColumns = rsmd.getColumnCount();

                // Counts and arrays are rebuilt from scratch so a query with a different column
                // count replaces the old shape entirely.
                ret_row_count = 0;
                column_count = numColumns;
				column_list = new int[column_count];
				column_max_length = new int[column_count];
				column_type = new int[column_count];
				Header_Name_List = new Object[column_count];
				column_name_list = new String[column_count];

				data_type_list = new int[numColumns + 1];
				data_type_name_list = new String[column_count];

				for (i = 1; i <= numColumns; i++)
				{
				    String temp = rsmd.getColumnTypeName(i).toUpperCase();

				    // BLOB, CLOB and the three binary kinds are flagged in data_type_list so the
				    // read loop uses the SQLUtil helpers instead of getString for them.
				    if (rsmd.getColumnType(i) == Types.BLOB)
				    {
				        data_type_list[i] = BLOB_TYPE;
				        data_type_name_list[i - 1] = temp;
				    }
				    else if (rsmd.getColumnType(i) == Types.CLOB)
				    {
				        data_type_list[i] = CLOB_TYPE;
				        data_type_name_list[i - 1] = temp;
				    }
				    else if (rsmd.getColumnType(i) == Types.BINARY || rsmd.getColumnType(i) == Types.LONGVARBINARY || rsmd.getColumnType(i) == Types.VARBINARY)
				    {
				        data_type_list[i] = Types.BINARY;
				        // Binary names carry their precision, as in VARBINARY(16).
				        data_type_name_list[i - 1] = temp + "(" + rsmd.getPrecision(i) + ")";
				    }
				    else
				    {
                        data_type_list[i] = 0; // NONE

                        // Display names: a VARCHAR of precision 50 becomes VARCHAR(50) and a
                        // DECIMAL of precision 10 and scale 2 becomes DECIMAL(10,2); BOOLEAN is
                        // named directly and other types keep the driver's name.
                        if (rsmd.getColumnType(i) == Types.BOOLEAN)
                            data_type_name_list[i - 1] = "BOOLEAN";
                        else if (rsmd.getColumnType(i) == Types.CHAR || temp.indexOf("VARCHAR") >= 0)
                            data_type_name_list[i - 1] = temp + "(" + rsmd.getPrecision(i) + ")";
                        else if (rsmd.getColumnType(i) == Types.NUMERIC || rsmd.getColumnType(i) == Types.DECIMAL || rsmd.getColumnType(i) == Types.FLOAT ||
                                 rsmd.getColumnType(i) == Types.DOUBLE   || rsmd.getColumnType(i) == Types.REAL)
                            data_type_name_list[i - 1] = temp + "(" + rsmd.getPrecision(i) + "," + rsmd.getScale(i) + ")";
                        else
                            data_type_name_list[i - 1] = temp;
                    }

					column_list[i - 1] = 1;

					// Numeric and binary codes are kept as they are; TIME, DATE and TIMESTAMP all
					// become Types.DATE; anything else, BLOB, CLOB and character types included,
					// gets magic_number.
					if (rsmd.getColumnType(i) == Types.INTEGER  ||  rsmd.getColumnType(i) == Types.SMALLINT ||
						rsmd.getColumnType(i) == Types.TINYINT  ||  rsmd.getColumnType(i) == Types.BIGINT   ||
						rsmd.getColumnType(i) == Types.NUMERIC  ||  rsmd.getColumnType(i) == Types.DECIMAL  ||
						rsmd.getColumnType(i) == Types.FLOAT    ||  rsmd.getColumnType(i) == Types.DOUBLE   ||
						rsmd.getColumnType(i) == Types.REAL     ||  rsmd.getColumnType(i) == Types.BINARY   ||
						rsmd.getColumnType(i) == Types.LONGVARBINARY   ||  rsmd.getColumnType(i) == Types.VARBINARY)
						column_type[i - 1] = rsmd.getColumnType(i);
					else if (rsmd.getColumnType(i) == Types.TIME ||  rsmd.getColumnType(i) == Types.DATE ||  rsmd.getColumnType(i) == Types.TIMESTAMP)
						column_type[i - 1] = Types.DATE;
					else
						column_type[i - 1] = magic_number; // it can be anything.

					column_name_list[i - 1] = rsmd.getColumnName(i);
					// Widths start at the header length so short data never makes a column
					// narrower than its name.
					column_max_length[i - 1] = column_name_list[i - 1].length();
					Header_Name_List[i - 1] = new String(rsmd.getColumnName(i));
				}

                // Cells are appended row after row into one flat list, since the row count is only
                // known once the result set is exhausted.
                Vector vector_list = new Vector();

				int row_index = 0;

				while (rs.next())
				{
					ret_row_count++;

					for (int l = 1; l <= numColumns; l++)
					{
					    // Binary and BLOB columns go through the blob helper and CLOB columns
					    // through the clob helper; all others are read with getString.
					    if (BLOB_TYPE == data_type_list[l])
                        {
                            temp_str = SQLUtil.get_blob_to_str(rs, l);
                        }
                        else if (CLOB_TYPE == data_type_list[l])
                        {
                            temp_str = SQLUtil.get_clob_to_str(rs, l);
                        }
                        else if (Types.BINARY == data_type_list[l])
                        {
                            temp_str = SQLUtil.get_blob_to_str(rs, l);
                        }
                        else
                        {
                            temp_str = rs.getString(l);
                        }

						// SQL NULL becomes the text NULL, which every builder tests to write NULL
						// or IS NULL.
						if (temp_str == null)
							temp_str =  "NULL";

						int len = temp_str.length();

						if (len > column_max_length[l - 1])
							column_max_length[l - 1] = len;

						vector_list.add(temp_str);
					}

				    row_index++;
				}

				// Cell (r, c) sits at flat index r * numColumns + c: with 3 columns, row 2 column
				// 1 comes from entry 7.
				Row_Name_List = new Object[ret_row_count][numColumns];

                i = 0;
                count = 0;

				for ( ; i < ret_row_count; i++)
                {
                    for (j = 0; j < numColumns; j++)
                        Row_Name_List[i][j] = vector_list.get(count++);
                }
			}
		}
		catch (Exception ex)
		{
			new JDialogInfo("Load Table Data Failed", ex.getMessage());
		}

		return;
	}

	/**
	 * Used when rows and headers are handed over from another editor. The sort flags, column
	 * widths and the binary flags of data_type_list are rebuilt, and every cell must already be a
	 * String.
	 */
	private void populate_info_table2(String sql_cmd)
	{
        int j, i;

        // the Row_Name_List, and Header_Name_List are already given!
		// we just need to setup all the other information.

		int numColumns = Header_Name_List.length;

        column_count = numColumns;
		column_list = new int[column_count];
		column_max_length = new int[column_count];
		// Only binary flags can be restored here, because column_type holds magic_number for BLOB
		// and CLOB columns; after a hand-over those columns are quoted as plain strings.
		data_type_list = new int[numColumns + 1];

		for (i = 0; i < numColumns; i++)
		{
            column_list[i] = 1;
            if (column_type[i] == Types.BINARY || column_type[i] == Types.LONGVARBINARY || column_type[i] == Types.VARBINARY)
                data_type_list[i + 1] = Types.BINARY;
            // column_name_list must be given and as long as Header_Name_List, since widths start
            // from it.
            column_max_length[i] = column_name_list[i].length();
		}

		for (j = 0; j < ret_row_count; j++)
		{
            for (i = 0; i < numColumns; i++)
            {
				// Every handed-over cell must be a String, or this cast throws.
				int len = ((String)Row_Name_List[j][i]).length();

				if (len > column_max_length[i])
					column_max_length[i] = len;
            }
		}

	}

    /**
     * Selects every row holding a cell that contains the entered text, ignoring case, reports when
     * nothing matched, shows the match count in the title and scrolls to the first hit.
     */
    public void do_search()
	{
		int row_count;

		Input_Dialog dialog = new Input_Dialog(" Find A String  ", null, "Enter the search string: ");
		dialog.showDialog();

		// Any buttonHit other than 0 ends the search without touching the grid.
		if (dialog.buttonHit != 0)
		    return;

		String find_str = dialog.getText();

		if (find_str == null || find_str.length() == 0)
			return;

		find_str = find_str.toLowerCase();

		String temp_str;
		int i, j, found_count = 0;

		row_count = table.getRowCount();

		// Clears the previous selection so only this search's matches end up selected.
		table.removeRowSelectionInterval(0, row_count - 1);

		int first_found_line_number = -1;

		// found_count counts matching cells, not rows: a row with two matching cells adds 2 but is
		// selected once.
		for (i = 0; i < row_count; i++)
		{
			for (j = 0; j < column_count; j++)
			{
				// Reading through the decorator makes row i the row as sorted on screen, matching
				// the selection indices.
				temp_str = (String)decorator.getValueAt(i, j);
				temp_str = temp_str.toLowerCase();

				if (temp_str.indexOf(find_str) >= 0)
				{
					table.addRowSelectionInterval(i, i);
					found_count++;

					if (first_found_line_number == -1)
					    first_found_line_number = i;
				}
			}
		}

		if (0 == found_count)
		{
		    new JDialogInfo("Searching String Operation Message", "The string = " + find_str + " was not found.");
		}

    	setTitle("Table Editor | Table = " + table_name + " | " + DB_Conn_MySQL.getConnectionTitle(conn_info.host_name, conn_info.database_name) + " | Row Count = " + ret_row_count + " | Found Count = " + found_count);

    	// Scrolls so the first matching row in the on-screen order is visible.
    	if (first_found_line_number >= 0)
            Table_Display.setLineVisible(scroll_pane_table, first_found_line_number, ret_row_count);
	}

	/**
	 * Replaces each case-insensitive match of one string by another in every cell, or only in the
	 * selected rows, then reopens the editor on the edited rows through do_refresh2. Nothing is
	 * written to the database.
	 */
	public void do_replace()
	{
		String replace_str, remove_str;

		JDialogWithTwoInputs dialog = new JDialogWithTwoInputs(" Replace All Matched Strings ", "Replaced String:", "Replacing String:");
		dialog.showDialog();

		// buttonHit 2 cancels; an empty search string also stops without change.
		if (dialog.buttonHit == 2)
		    return;

		remove_str = dialog.text_field1.getText();
		replace_str = dialog.text_field2.getText();

		if (remove_str.length() == 0)
		    return;

		String temp_str, source_str, new_str;
		int i, j, k, len, row_count, found_count = 0;

		int begin_pos, end_pos;

		// Only the search text is lowercased; the replacement goes in exactly as typed.
		remove_str = remove_str.toLowerCase();

		int[] selected_list = table.getSelectedRows();
		row_count = table.getRowCount();

		// A fresh row array filled in the current sort order, so the new editor shows rows as they
		// are ordered now.
		Row_Name_List = new Object[ret_row_count][column_count];

		boolean to_skip;

		// An entry set to 1 marks a row where at least one cell changed; do_refresh2 selects these
		// rows in the new editor.
		int[] replace_list = new int[row_count];

		for (i = 0; i < row_count; i++)
		    replace_list[i] = 0;

		for (i = 0; i < row_count; i++)
		{
		    // with a selection, only the selected rows are changed
		    if (selected_list.length == 0)
                to_skip = false;
		    else
                to_skip = true;


		    // The scan relies on getSelectedRows giving ascending indices, stopping once it passes
		    // i.
		    for (k = 0; k < selected_list.length; k++)
		    {
		        if (i == selected_list[k])
                {
                    to_skip = false;
                    break;
                }
                else if (selected_list[k] > i)
                    break;
		    }

			for (j = 0; j < column_count; j++)
			{
				source_str = (String)decorator.getValueAt(i, j);

				// Every cell is copied, changed or not, so the new editor receives the whole grid.
				Row_Name_List[i][j] = source_str;

				if (to_skip == false)
				{
					temp_str = source_str.toLowerCase();
					end_pos = temp_str.indexOf(remove_str);

					if (end_pos >= 0)
					{
						len = remove_str.length();
						new_str = "";
						begin_pos = 0;

						// Rebuilds the text from the original between matches: "aXbx" with search
						// "x" and replacement "-" has matches at 1 and 3 and becomes "a-b-",
						// keeping the case of the untouched parts.
						do
						{
                            new_str += (source_str.substring(begin_pos, end_pos) + replace_str);

							begin_pos = end_pos + len;
							end_pos = temp_str.indexOf(remove_str, begin_pos);
						}
						while (end_pos != -1);

						new_str += source_str.substring(begin_pos, source_str.length());

					    // found_count counts changed cells, not rows.
					    replace_list[i] = 1;
					    found_count++;

					    Row_Name_List[i][j] = new_str;
					}
				}
			}
		}

		do_refresh2(found_count, replace_list);
	}

	/**
	 * Reloads from the database by opening a new editor on the same query and connection info,
	 * then disposing this one.
	 */
	public void do_refresh()
	{
        Row_Name_List = (Object[][])null;
        // This editor's connection is released before the new editor opens its own worker.
        worker.Release_connection();
		Table_Editor table_editor = new Table_Editor(table_name, query_string, conn_info);
		table_editor.setVisible(true);
		super.dispose();
	}

	/**
	 * Opens a new editor on this editor's current rows without querying, shows the replace count
	 * in its title and selects the rows marked in replace_list; the indices line up with the rows
	 * do_replace built. The selection runs after this frame is disposed and only touches the new
	 * editor's table.
	 */
	public void do_refresh2(int found_count, int replace_list[])
	{
		worker.Release_connection();
		Table_Editor table_editor = new Table_Editor(table_name, query_string, conn_info, Row_Name_List, Header_Name_List, ret_row_count, column_type, column_name_list);
		table_editor.setVisible(true);
		table_editor.setTitle("Table Editor | Table = " + table_name + " | " + DB_Conn_MySQL.getConnectionTitle(conn_info.host_name, conn_info.database_name) + " | Row Count = " + ret_row_count + " | Replaced Count = " + found_count);
		super.dispose();

		// select the replaced rows.
		for (int i = 0; i < replace_list.length; i++)
		    if (replace_list[i] == 1)
                table_editor.table.addRowSelectionInterval(i, i);
	}

	/**
	 * Both assignments use a newline, so line1 is a newline during and after the execute run.
	 */
	public void do_insert()
	{
		String new_line = "\n";

		line1 = "\n";
		do_insert_main(1);
		line1 = new_line;
	}

	public void gen_insert()
	{
		do_insert_main(2);
	}

	/**
	 * Builds one INSERT per selected row, or every row when none is selected, naming all columns.
	 * flag 1 executes each as soon as it is built and stops at the first failure; flag 3 appends
	 * each to m_script_to_file; other flags collect them all, and flag 2 shows them in the script
	 * window.
	 */
	public void do_insert_main(int flag)
	{
        int i, j;
		String temp_str;

		int max_len = 0;
		int len;
        // Padding source; a name longer than this string would make the substring calls below
        // throw.
        String space_str = "                                                                                   ";

		for (i = 0; i < column_count; i++)
		{
			len = column_name_list[i].length();

			if (len > max_len)
			    max_len = len;
		}

		StringBuffer buffer = new StringBuffer();

		// Names are padded to the longest name plus one: with columns id and name, max_len is 4,
		// so id gets 3 spaces and name 1.
		buffer.append("INSERT INTO " + build_bracket_table_name(table_name) + line1 + "     (" + line1 + "        " + column_name_list[0] + space_str.substring(0, max_len - column_name_list[0].length() + 1));

		for (i = 1; i < column_count; i++)
		    buffer.append("," + line1 + "        " + column_name_list[i] + space_str.substring(0, max_len - column_name_list[i].length() + 1));

		buffer.append(line1 + "     ) " + line1 + "VALUES" + line1 + "     (" + line1);

		// The text up to the opening parenthesis after VALUES, repeated in front of every row
		// after the first.
		String prefix_str = buffer.toString();

		int[] select_list = table.getSelectedRows();

		if (select_list.length == 0)
		{
		    int count = table.getRowCount();

		    if (count == 0)
		        return;

		    select_list = new int[count];

		    for (i = 0; i < count; i++)
		        select_list[i] = i;
		}

        boolean exec_status = false;

		for (i = 0; i < select_list.length; i++)
		{
			if (i > 0)
			    buffer.append(prefix_str);

			// The first value has no leading comma; it is quoted and escaped for both date and
			// magic_number columns, while later date columns are quoted without escaping.
			temp_str = (String)decorator.getValueAt(select_list[i], 0);

			if (temp_str.equals("NULL"))
				buffer.append("        NULL ");
            else if (column_type[0] == magic_number || column_type[0] == Types.DATE)
            {
                // Doubles single quotes, then backslashes: O'Brien is written as 'O''Brien'.
                temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                temp_str = SQLUtil.replace_str_func(temp_str, "\\", escape_str);
                buffer.append("        " + "'" + temp_str + "' ");
            }
			else
                buffer.append("        " + temp_str + " ");

			for (j = 1; j < column_count; j++)
			{
				temp_str = (String)decorator.getValueAt(select_list[i], j);

                if (temp_str.equals("NULL"))
					buffer.append(", " + line1 + "        NULL ");
				else if (column_type[j] == magic_number)
	            {
	                temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    temp_str = SQLUtil.replace_str_func(temp_str, "\\", escape_str);
                    buffer.append(", " + line1 + "        " + "'" + temp_str + "' ");
				}
				else if (column_type[j] == Types.DATE)
				    buffer.append(", " + line1 + "        " + "'" + temp_str + "' ");
				else if (data_type_list[j + 1] == Types.BINARY || data_type_list[j + 1] == Types.BLOB || data_type_list[j + 1] == Types.CLOB)
				{
				    // BLOB and CLOB columns carry magic_number and are caught above, so this
				    // branch quotes and escapes the binary types.
				    temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    temp_str = SQLUtil.replace_str_func(temp_str, "\\", escape_str);
                    buffer.append(", " + line1 + "        " + "'" + temp_str + "' ");
				}
				else
					buffer.append(", " + line1 + "        " + temp_str + " ");
			}

			// flag 1 closes the statement and runs it; on failure the rows already inserted stay,
			// the rest are skipped and no completion dialog appears.
			if (flag == 1)
			{
                buffer.append(") \n");
                exec_status = SQLUtil.exec_sql_str(conn_info, buffer.toString());
                if (!exec_status)
                    return;

                buffer = new StringBuffer();
			}
			else if (flag == 3)
			{
			    // SQLUtil.sql_delimiter ends each statement written to the file.
			    buffer.append(line1 + "     ) " + SQLUtil.sql_delimiter);
			    m_script_to_file.append_script_file(buffer.toString());
			    buffer = new StringBuffer();
			}
			else
			{
			    buffer.append(line1 + "     ) " + SQLUtil.sql_delimiter);
			}
		}

		// Only flag 1 reports completion here; flag 3's caller, do_gen_sql_to_file, shows its own
		// dialog.
		if (flag == 1)
        {
		    new JDialogInfo("Build and Execute Insert SQL", "Building and Executing Insert SQL is done.", JDialogInfo.ICON_INFORMATION);
        }
		else if (flag == 2)
		{
		    // Shows the shared script window and appends the collected statements between its
		    // select-and-scroll calls.
		    H2.scriptWindow.setVisible(true);
		    H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewBegin();
		    H2.scriptWindow.sql_cmd_ta.append(buffer.toString());
            H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewEnd();
		}
	}

	public void do_update()
	{
		String new_line = "\n";

		line1 = "\n";
		do_update_main(1);
		line1 = new_line;
	}

	public void gen_update()
	{
		do_update_main(2);
	}

	/**
	 * Builds one UPDATE per selected row, or every row when none is selected, that sets each
	 * non-key column and finds the row by all key columns; flags act as in do_insert_main. Refuses
	 * with a dialog when the table has no key or a key name is missing from the result.
	 */
	public void do_update_main(int flag)
	{
		if (pkey_column_str == null || pkey_column_str.length() == 0)
		{
			new JDialogInfo("Build Update SQL Failed", "The table = " + table_name + " has no primary key.");
			return;
		}

		int[] select_list = table.getSelectedRows();

		if (select_list.length == 0)
		{
		    int count = table.getRowCount();

		    if (count == 0)
		        return;

		    select_list = new int[count];

		    for (int i = 0; i < count; i++)
		        select_list[i] = i;
		}

        int i;

		int pkey_column_count = 0;
		int pkey_column_list[] = new int[column_count]; // find the corresponding pkey idx in the Header_Name_List[].
		int pkey_real_count = 0;

        int begin_pos, end_pos;
        String pkey_str;

        begin_pos = 0;
        int pkey_max_len = 0;
        int n;

        // Splits pkey_column_str at commas, trims each name and finds it among the result columns
        // by exact, case-sensitive match, tracking the longest key name. "id, code" yields two
        // entries; because both counts are cumulative, the check on the last name also catches an
        // earlier name that was not found.
        while (true)
        {
            end_pos = pkey_column_str.indexOf(",", begin_pos);

            if (end_pos == -1)
            {
                pkey_str = pkey_column_str.substring(begin_pos).trim();
                pkey_real_count++;

                n = pkey_str.length();

                if (n > pkey_max_len)
                    pkey_max_len = n;

                for (i = 0; i < column_count; i++)
                {
                    if (column_name_list[i].equals(pkey_str))
                    {
                        pkey_column_list[pkey_column_count++] = i;
                        break;
                    }
                }

                if (pkey_real_count != pkey_column_count)
                {
                    new JDialogInfo("Build Update SQL Failed", "The records do not have all the primary keys.");
                    return;
                }

                break;
            }

            pkey_str = pkey_column_str.substring(begin_pos, end_pos).trim();
            pkey_real_count++;

            n = pkey_str.length();

            if (n > pkey_max_len)
                pkey_max_len = n;

            for (i = 0; i < column_count; i++)
            {
                if (column_name_list[i].equals(pkey_str))
                {
                    pkey_column_list[pkey_column_count++] = i;
                    break;
                }
            }

            begin_pos = end_pos + 1;
        }

        int j;
		int non_pkey_column_count = 0;
		int non_pkey_column_list[] = new int[column_count];

		String temp_str;

		// Each column index absent from pkey_column_list goes to non_pkey_column_list, keeping
		// result order.
		for (i = 0; i < column_count; i++)
		{
            for (j = 0; j < pkey_column_count; j++)
            {
                if (i == pkey_column_list[j])
                    break;
            }

            if (j == pkey_column_count)
            {
                non_pkey_column_list[non_pkey_column_count++] = i;
            }
		}

		int max_len = 0;
		int len;
        String space_str = "                                                                                   ";

        // column_name_list contains all the column names.
		for (i = 0; i < column_count; i++)
		{
			len = column_name_list[i].length();

			if (len > max_len)
			    max_len = len;
		}

		// pkey names are padded 4 less, so leave room for them.
		pkey_max_len += 4;

		// Adding 4 keeps max_len - 4 at least as long as any key name. With columns id, code and
		// title and key id, code: max_len 5, pkey_max_len 4 + 4 = 8 wins, then 9; title pads to 9
		// after the 7-character SET lead and id pads to 5 after the 11-character WHERE lead, so
		// both equals signs follow 16 characters.
		if (pkey_max_len > max_len)
            max_len = pkey_max_len;

		max_len++;

		String column_name_list2[] = new String[column_count];

        // When every column is a key, all columns appear in SET, each padded like a key name.
        if (non_pkey_column_count == 0)
        {
            non_pkey_column_count = column_count;

            for (i = 0; i < column_count; i++)
            {
                non_pkey_column_list[i] = i;
                column_name_list2[i] = column_name_list[i] + space_str.substring(0, max_len - 4 - column_name_list[i].length());
            }
        }
        else
        {
            for (i = 0; i < column_count; i++)
            {
                boolean isPkey = false;

                for (j = 0; j < pkey_column_count; j++)
                {
                    if (i == pkey_column_list[j])
                    {
                        isPkey = true;
                        break;
                    }
                }

                if (isPkey)
                    column_name_list2[i] = column_name_list[i] + space_str.substring(0, max_len - 4 - column_name_list[i].length());
                else
					column_name_list2[i] = column_name_list[i] + space_str.substring(0, max_len - column_name_list[i].length());
            }
        }

		// The table name gets backticks unless the ScriptBracket property is 0 or the name already
		// holds one.
		String common_str = "UPDATE " + build_bracket_table_name(table_name) + line1;
		StringBuffer buffer = new StringBuffer();

		boolean exec_status;

		for (i = 0; i < select_list.length; i++)
		{
			buffer.append(common_str);

			// The first SET column carries the SET keyword; later ones start with a comma on a new
			// line.
			temp_str = (String)decorator.getValueAt(select_list[i], non_pkey_column_list[0]);

			if (temp_str.equals("NULL"))
			    buffer.append("SET    " + column_name_list2[non_pkey_column_list[0]] + " = NULL ");
			else if (column_type[non_pkey_column_list[0]] == magic_number)
			{
			    temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                temp_str = SQLUtil.replace_str_func(temp_str, "\\", escape_str);
			    buffer.append("SET    " + column_name_list2[non_pkey_column_list[0]] + " = " + "'" + temp_str + "' ");
			}
			else if (column_type[non_pkey_column_list[0]] == Types.DATE)
			    buffer.append("SET    " + column_name_list2[non_pkey_column_list[0]] + " = " + "'" + temp_str + "' ");
			else
			    buffer.append("SET    " + column_name_list2[non_pkey_column_list[0]] + " = " + temp_str + "  ");

			for (j = 1; j < non_pkey_column_count; j++)
			{
			    temp_str = (String)decorator.getValueAt(select_list[i], non_pkey_column_list[j]);

			    if (temp_str.equals("NULL"))
			        buffer.append(" , " + line1 + "       " + column_name_list2[non_pkey_column_list[j]] + " = NULL ");
			    else if (column_type[non_pkey_column_list[j]] == magic_number)
				{
				    temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    temp_str = SQLUtil.replace_str_func(temp_str, "\\", escape_str);
				    buffer.append(" , " + line1 + "       " + column_name_list2[non_pkey_column_list[j]] + " = " + "'" + temp_str + "' ");
				}
				else if (column_type[non_pkey_column_list[j]] == Types.DATE)
				    buffer.append(" , " + line1 + "       " + column_name_list2[non_pkey_column_list[j]] + " = " + "'" + temp_str + "' ");
				else if (data_type_list[non_pkey_column_list[j] + 1] == Types.BINARY || data_type_list[non_pkey_column_list[j] + 1] == Types.BLOB || data_type_list[non_pkey_column_list[j] + 1] == Types.CLOB)
				{
				    temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    temp_str = SQLUtil.replace_str_func(temp_str, "\\", escape_str);
                    buffer.append(" , " + line1 + "       " + column_name_list2[non_pkey_column_list[j]] + " = " + "'" + temp_str + "' ");
				}
                else
				    buffer.append(" , " + line1 + "       " + column_name_list2[non_pkey_column_list[j]] + " = " + temp_str + "  ");
			}

			buffer.append(line1);

			temp_str = (String)decorator.getValueAt(select_list[i], pkey_column_list[0]);

			// A single key is written as pkey_column_str itself after the shorter WHERE lead; a
			// composite key uses the padded names with one AND line per further key.
			if (pkey_column_count == 1)
            {
                // A key cell holding NULL is matched with IS NULL.
                if (temp_str.equals("NULL"))
                    buffer.append("WHERE  " + pkey_column_str + " IS NULL ");
                else if (column_type[pkey_column_list[0]] == magic_number)
                {
                    temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    temp_str = SQLUtil.replace_str_func(temp_str, "\\", escape_str);
                    buffer.append("WHERE  " + pkey_column_str + " = " + "'" + temp_str + "' ");
                }
                else if (column_type[pkey_column_list[0]] == Types.DATE)
				    buffer.append("WHERE  " + pkey_column_str + " = " + "'" + temp_str + "' ");
                else
                    buffer.append("WHERE  " + pkey_column_str + " = " + temp_str + "  ");
            }
            else
            {
                if (temp_str.equals("NULL"))
                    buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " IS NULL ");
                else if (column_type[pkey_column_list[0]] == magic_number)
                {
                    temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    temp_str = SQLUtil.replace_str_func(temp_str, "\\", escape_str);
                    buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " = " + "'" + temp_str + "' ");
                }
                else if (column_type[pkey_column_list[0]] == Types.DATE)
                    buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " = " + "'" + temp_str + "' ");
                else
                    buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " = " + temp_str + "  ");
            }

			for (j = 1; j < pkey_column_count; j++)
			{
				temp_str = (String)decorator.getValueAt(select_list[i], pkey_column_list[j]);

				if (temp_str.equals("NULL"))
					buffer.append(line1 + "       AND " + column_name_list2[pkey_column_list[j]] + " IS NULL ");
                else if (column_type[pkey_column_list[j]] == magic_number)
				{
				    temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    temp_str = SQLUtil.replace_str_func(temp_str, "\\", escape_str);
				    buffer.append(line1 + "       AND " + column_name_list2[pkey_column_list[j]] + " = " + "'" + temp_str + "' ");
				}
				else if (column_type[pkey_column_list[j]] == Types.DATE)
				    buffer.append(line1 + "       AND " + column_name_list2[pkey_column_list[j]] + " = " + "'" + temp_str + "' ");
				else
					buffer.append(line1 + "       AND " + column_name_list2[pkey_column_list[j]] + " = " + temp_str + "  ");
			}

			// Unlike executed inserts, executed updates get no terminator appended.
			if (flag == 1)
			{
                exec_status = SQLUtil.exec_sql_str(conn_info, buffer.toString());
                if (!exec_status)
                    return;

                buffer = new StringBuffer();
			}
			else if (flag == 3)
			{
			    buffer.append(SQLUtil.sql_delimiter);
			    m_script_to_file.append_script_file(buffer.toString());
			    buffer = new StringBuffer();
			}
			else
			{
			    buffer.append(SQLUtil.sql_delimiter);
			}
		}

		if (flag == 1)
        {
		    new JDialogInfo("Build and Execute Update SQL", "Building and Executing Update SQL is done.", JDialogInfo.ICON_INFORMATION);
        }
		else if (flag == 2)
		{
		    H2.scriptWindow.setVisible(true);
		    H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewBegin();
		    H2.scriptWindow.sql_cmd_ta.append(buffer.toString());
            H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewEnd();
		}
	}

	public void do_delete()
	{
		String new_line = "\n";

		line1 = "\n";
		do_delete_main(1);
		line1 = new_line;
	}

	public void gen_delete()
	{
		do_delete_main(2);
	}

	/**
	 * Builds one DELETE per selected row, or every row when none is selected, matching the row by
	 * its key columns; flags act as in do_insert_main.
	 */
	public void do_delete_main(int flag)
	{
		// without a primary key, all columns identify the row.
		if (pkey_column_str == null || pkey_column_str.length() == 0)
		{
			// The fallback list stays in the field, so later update builds in this editor treat
			// every column as a key too; the key highlighting is not recomputed.
			pkey_column_str = (String)Header_Name_List[0];

			for (int i = 1; i < Header_Name_List.length; i++)
			    pkey_column_str += (", " + (String)Header_Name_List[i]);
		}

		int[] select_list = table.getSelectedRows();

		if (select_list.length == 0)
		{
		    int count = table.getRowCount();

		    if (count == 0)
		        return;

		    select_list = new int[count];

		    for (int i = 0; i < count; i++)
		        select_list[i] = i;
		}

        int i;
		int max_len = 0;

		int pkey_column_count = 0;
		int pkey_column_list[] = new int[column_count]; // find the corresponding pkey idx in the Header_Name_List[].
		int pkey_real_count = 0;

        int begin_pos, end_pos;
        String pkey_str;

        begin_pos = 0;

        // Same splitting as in do_update_main, but max_len only tracks key names that were found.
        while (true)
        {
            end_pos = pkey_column_str.indexOf(",", begin_pos);

            if (end_pos == -1)
            {
                pkey_str = pkey_column_str.substring(begin_pos).trim();
                pkey_real_count++;

                for (i = 0; i < column_count; i++)
                {
                    if (column_name_list[i].equals(pkey_str))
                    {
                        int len = column_name_list[i].length();

		                if (len > max_len)
			                max_len = len;

                        pkey_column_list[pkey_column_count++] = i;
                        break;
                    }
                }

                if (pkey_real_count != pkey_column_count)
                {
                    new JDialogInfo("Build Delete SQL Failed", "The records do not have all the primary keys.");
                    return;
                }

                break;
            }

            pkey_str = pkey_column_str.substring(begin_pos, end_pos).trim();
            pkey_real_count++;

            for (i = 0; i < column_count; i++)
            {
                if (column_name_list[i].equals(pkey_str))
                {
                    int len = column_name_list[i].length();

		            if (len > max_len)
			            max_len = len;

                    pkey_column_list[pkey_column_count++] = i;
                    break;
                }
            }

            begin_pos = end_pos + 1;
        }

        int j;
		String temp_str;

		String space_str = "                                                                                   ";
		max_len++;

		String column_name_list2[] = new String[column_count];

		// Names at least max_len long keep a null padded name; after the increment every key name
		// is shorter than max_len, so each key column used below has one.
		for (i = 0; i < column_count; i++)
		{
			int len = column_name_list[i].length();

			if (max_len > len)
			    column_name_list2[i] = column_name_list[i] + space_str.substring(0, max_len - len);
		}

		String common_str = "DELETE FROM " + build_bracket_table_name(table_name) + line1;
		StringBuffer buffer = new StringBuffer();

		boolean exec_status;

		for (i = 0; i < select_list.length; i++)
		{
			buffer.append(common_str);

			temp_str = (String)decorator.getValueAt(select_list[i], pkey_column_list[0]);

			// Single-key and composite WHERE clauses are written as in do_update_main.
			if (pkey_column_count == 1)
            {
                if (temp_str.equals("NULL"))
                    buffer.append("WHERE  " + pkey_column_str + " IS NULL ");
                else if (column_type[pkey_column_list[0]] == magic_number)
                {
                    temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    temp_str = SQLUtil.replace_str_func(temp_str, "\\", escape_str);
                    buffer.append("WHERE  " + pkey_column_str + " = " + "'" + temp_str + "' ");
                }
                else if (column_type[pkey_column_list[0]] == Types.DATE)
				    buffer.append("WHERE  " + pkey_column_str + " = " + "'" + temp_str + "' ");
                else
                    buffer.append("WHERE  " + pkey_column_str + " = " + temp_str + "  ");
            }
            else
            {
                if (temp_str.equals("NULL"))
                    buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " IS NULL ");
                else if (column_type[pkey_column_list[0]] == magic_number)
                {
                    temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    temp_str = SQLUtil.replace_str_func(temp_str, "\\", escape_str);
                    buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " = " + "'" + temp_str + "' ");
                }
                else if (column_type[pkey_column_list[0]] == Types.DATE)
                    buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " = " + "'" + temp_str + "' ");
                else
                    buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " = " + temp_str + "  ");
            }

			for (j = 1; j < pkey_column_count; j++)
			{
				temp_str = (String)decorator.getValueAt(select_list[i], pkey_column_list[j]);

				if (temp_str.equals("NULL"))
					buffer.append(line1 + "       AND " + column_name_list2[pkey_column_list[j]] + " IS NULL ");
                else if (column_type[pkey_column_list[j]] == magic_number)
				{
				    temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    temp_str = SQLUtil.replace_str_func(temp_str, "\\", escape_str);
				    buffer.append(line1 + "       AND " + column_name_list2[pkey_column_list[j]] + " = " + "'" + temp_str + "' ");
				}
				else if (column_type[pkey_column_list[j]] == Types.DATE)
				    buffer.append(line1 + "       AND " + column_name_list2[pkey_column_list[j]] + " = " + "'" + temp_str + "' ");
				else
					buffer.append(line1 + "       AND " + column_name_list2[pkey_column_list[j]] + " = " + temp_str + "  ");
			}

			// Execution stops at the first failed statement, leaving earlier deletes done.
			if (flag == 1)
			{
                exec_status = SQLUtil.exec_sql_str(conn_info, buffer.toString());
                if (!exec_status)
                    return;

                buffer = new StringBuffer();
			}
			else if (flag == 3)
			{
			    buffer.append(SQLUtil.sql_delimiter);
			    m_script_to_file.append_script_file(buffer.toString());
			    buffer = new StringBuffer();
			}
			else
			{
			    buffer.append(SQLUtil.sql_delimiter);
			}
		}

		if (flag == 1)
        {
		    new JDialogInfo("Build and Execute Delete SQL", "Building and Executing Delete SQL is done.", JDialogInfo.ICON_INFORMATION);
        }
		else if (flag == 2)
		{
		    H2.scriptWindow.setVisible(true);
		    H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewBegin();
		    H2.scriptWindow.sql_cmd_ta.append(buffer.toString());
            H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewEnd();
		}
	}

	class table_replace_all_action extends AbstractAction
	{
		public table_replace_all_action()
		{
			super(" Replace All Matched Strings", Image_Font.Search_Icon);
		}

		public void actionPerformed(ActionEvent event)
		{
			do_replace();
		}
	}

	class table_find_string_action extends AbstractAction
	{
		public table_find_string_action()
		{
			super(" Find A String", Image_Font.Search_Icon);
		}

		public void actionPerformed(ActionEvent event)
		{
			do_search();
		}
	}

	class table_select_all_action extends AbstractAction
	{
		public table_select_all_action()
		{
			super(" Select All Rows", Image_Font.EditSelectAllIcon);
		}

		public void actionPerformed(ActionEvent event)
		{
			table.addRowSelectionInterval(0, table.getRowCount() - 1);
		}
	}

    class table_clear_select_action extends AbstractAction
	{
		public table_clear_select_action()
		{
			super(" Clear Selection ", Image_Font.ClearText_Icon);
		}

		public void actionPerformed(ActionEvent event)
		{
			table.clearSelection();
		}
	}

	class table_save_as_excel_action extends AbstractAction
	{
		public table_save_as_excel_action()
		{
			super(" Save As A Excel File ", Image_Font.ExcelIcon);
		}

		public void actionPerformed(ActionEvent event)
		{
			do_save_as_excel();
		}
	}

	/**
	 * Popup entry for a SELECT per row on chosen columns; the popup list passes flag 2, which
	 * builds into the script window.
	 */
	class table_gen_select_by_column_action extends AbstractAction
	{
	    private int m_flag;

		public table_gen_select_by_column_action(int flag)
		{
			super(" Build Select  SQL For Selected Columns ", Image_Font.ModifyIcon);
			m_flag = flag;
		}

		public void actionPerformed(ActionEvent event)
		{
			do_gen_select_by_column(m_flag);
		}
	}

	class table_gen_insert_by_column_action extends AbstractAction
	{
	    private int m_flag;

		public table_gen_insert_by_column_action(int flag)
		{
			super(" Build Insert   SQL For Selected Columns ", Image_Font.ModifyIcon);
			m_flag = flag;
		}

		public void actionPerformed(ActionEvent event)
		{
			do_gen_insert_by_column(m_flag);
		}
	}

	/**
	 * Asks for columns in a selection dialog and, on OK with at least one column, builds the
	 * SELECT statements; cancel or an empty choice does nothing.
	 */
	public void do_gen_select_by_column(int flag)
	{
		H2ColumnSelectionDialog dlg = new H2ColumnSelectionDialog(H2.objectBrowser, " Build Update SQL For Selected Columns ", table_name, column_name_list);
		dlg.doModal();

		if (H2Dialog.ID_OK == dlg.getChoice())
		{
			String[] selectedColumns = dlg.getSelectedColumns();

			if (selectedColumns != null && selectedColumns.length > 0)
			{
				do_select_main_by_column(flag, selectedColumns, conn_info, table, decorator, column_type, data_type_list, table_name);
			}
		}

		dlg = null;
	}

	/**
	 * Builds one SELECT * per selected row, or every row when none is selected, whose WHERE
	 * matches the chosen columns' values. All state comes in as parameters; flag 1 runs each
	 * statement through SQLUtil.exec_sql_str and returns at the first failure, flag 2 shows them
	 * in the script window, other flags build and drop them.
	 */
	static void do_select_main_by_column(int flag, String[] selectedColumns, ConnectInfo conn_info, H2Table table, SortDecorator decorator, int column_type[], int data_type_list[], String table_name)
	{
		// This local hides the field, so statements here always use newlines.
		String line1 = "\n";

		StringBuffer buffer = new StringBuffer();

		int column_count = table.Header_Name_List.length;
		int i, j;
		int selected_column_count = 0;
		int[] selected_column_list = new int[column_count];

		// Chosen names are matched against the table's headers ignoring case, in chosen order;
		// selectedColumns[k] pairs with selected_column_list[k] as long as each chosen name
		// matches a header.
		for (i = 0; i < selectedColumns.length; i++)
		{
			for (j = 0; j < column_count; j++)
			{
				if ( ((String)table.Header_Name_List[j]).equalsIgnoreCase(selectedColumns[i]) )
				{
					selected_column_list[selected_column_count++] = j;
					break;
				}
			}
		}

		int max_len = 0;

		for (i = 0; i < selectedColumns.length; i++)
		    if (selectedColumns[i].length() > max_len)
		        max_len = selectedColumns[i].length();

		// The table name goes in as given, without backtick handling.
		String common_str = "SELECT * " + line1 + "FROM   " + table_name + line1;
		String temp_str;
		int[] select_list = table.getSelectedRows();

		if (select_list.length == 0)
		{
		    int count = table.getRowCount();

		    if (count == 0)
		        return;

		    select_list = new int[count];

		    for (i = 0; i < count; i++)
		        select_list[i] = i;
		}

        String space_str = "                                                                                   ";

		// Pads the caller's array in place to the longest chosen name so the comparison signs line
		// up.
		for (i = 0; i < selectedColumns.length; i++)
		    selectedColumns[i] = selectedColumns[i] + space_str.substring(0, max_len - selectedColumns[i].length());

        boolean exec_status;

		for (i = 0; i < select_list.length; i++)
		{
			buffer.append(common_str);

            // One column gets the short WHERE lead; several get the 11-character lead plus AND
            // lines, as in the update builders.
            if (selected_column_count == 1)
            {
			    temp_str = (String)decorator.getValueAt(select_list[i], selected_column_list[0]);

		        if (temp_str.equals("NULL"))
			        buffer.append("WHERE  " + selectedColumns[0] + " IS NULL ");
                else if (data_type_list[selected_column_list[0] + 1] == Types.CLOB)
                {
                    // CLOB values are compared with LIKE as escaped, quoted text, while BLOB
                    // values follow LIKE unquoted.
                    temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    temp_str = SQLUtil.replace_str_func(temp_str, "\\", escape_str);
                    buffer.append("WHERE  " + selectedColumns[0] + " LIKE " + "'" + temp_str + "' ");
                }
                else if (data_type_list[selected_column_list[0] + 1] == Types.BLOB)
                    buffer.append("WHERE  " + selectedColumns[0] + " LIKE " + temp_str);
		        else if (column_type[selected_column_list[0]] == magic_number)
		        {
		            temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    temp_str = SQLUtil.replace_str_func(temp_str, "\\", escape_str);
			        buffer.append("WHERE  " + selectedColumns[0] + " = " + "'" + temp_str + "' ");
                }
                else if (column_type[selected_column_list[0]] == Types.DATE)
			    {
					// Date-like values are cut to their first 19 characters before quoting, so a
					// 21-character value keeps 19.
					if (temp_str.length() > 19)
						temp_str = temp_str.substring(0, 19);
					temp_str = "'" + temp_str + "' ";
			        buffer.append("WHERE  " + selectedColumns[0] + " = " + temp_str);
				}
				else
                    buffer.append("WHERE  " + selectedColumns[0] + " = " + temp_str + "  ");
            }
            else
            {
                temp_str = (String)decorator.getValueAt(select_list[i], selected_column_list[0]);

		        if (temp_str.equals("NULL"))
			        buffer.append("WHERE      " + selectedColumns[0] + " IS NULL ");
				else if (data_type_list[selected_column_list[0] + 1] == Types.CLOB)
                {
                    temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    temp_str = SQLUtil.replace_str_func(temp_str, "\\", escape_str);
				    buffer.append("WHERE      " + selectedColumns[0] + " LIKE " + "'" + temp_str + "' ");
                }
                else if (data_type_list[selected_column_list[0] + 1] == Types.BLOB)
                    buffer.append("WHERE      " + selectedColumns[0] + " LIKE " + temp_str);
		        else if (column_type[selected_column_list[0]] == magic_number)
		        {
		            temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    temp_str = SQLUtil.replace_str_func(temp_str, "\\", escape_str);
			        buffer.append("WHERE      " + selectedColumns[0] + " = " + "'" + temp_str + "' ");
		        }
                else if (column_type[selected_column_list[0]] == Types.DATE)
			    {
					if (temp_str.length() > 19)
						temp_str = temp_str.substring(0, 19);
					temp_str = "'" + temp_str + "' ";
			        buffer.append("WHERE      " + selectedColumns[0] + " = " + temp_str);
				}
				else
			        buffer.append("WHERE      " + selectedColumns[0] + " = " + temp_str + "  ");

                for (j = 1; j < selected_column_count; j++)
		        {
			        temp_str = (String)decorator.getValueAt(select_list[i], selected_column_list[j]);

				    if (temp_str.equals("NULL"))
					    buffer.append(line1 + "       AND " + selectedColumns[j] + " IS NULL ");
					else if (data_type_list[selected_column_list[j] + 1] == Types.CLOB)
					{
				        temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
					    temp_str = SQLUtil.replace_str_func(temp_str, "\\", escape_str);
					    buffer.append(line1 + "       AND " + selectedColumns[j] + " LIKE " + "'" + temp_str + "' ");
					}
					else if (data_type_list[selected_column_list[j] + 1] == Types.BLOB)
					    buffer.append(line1 + "       AND " + selectedColumns[j] + " LIKE " + temp_str);
				    else if (column_type[selected_column_list[j]] == magic_number)
					{
				        temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
					    temp_str = SQLUtil.replace_str_func(temp_str, "\\", escape_str);
					    buffer.append(line1 + "       AND " + selectedColumns[j] + " = " + "'" + temp_str + "' ");
					}
					else if (column_type[selected_column_list[j]] == Types.DATE)
				    {
						if (temp_str.length() > 19)
							temp_str = temp_str.substring(0, 19);
						temp_str = "'" + temp_str + "' ";
					    buffer.append(line1 + "       AND " + selectedColumns[j] + " = " + temp_str);
					}
					else
					    buffer.append(line1 + "       AND " + selectedColumns[j] + " = " + temp_str + "  ");
		        }
            }

			// flag 1 executes each statement as built and returns at the first failure; other
			// flags end each with the delimiter.
			if (flag == 1)
			{
                exec_status = SQLUtil.exec_sql_str(conn_info, buffer.toString());

                if (!exec_status)
                    return;

                buffer = new StringBuffer();
			}
			else
			{
			    buffer.append(SQLUtil.sql_delimiter);
			}
		}

		if (flag == 1)
        {
		    new JDialogInfo("Build and Execute Select SQL", "Building and Executing Select SQL is done.", JDialogInfo.ICON_INFORMATION);
        }
		else if (flag == 2)
		{
		    H2.scriptWindow.setVisible(true);
		    H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewBegin();
		    H2.scriptWindow.sql_cmd_ta.append(buffer.toString());
            H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewEnd();
		}
	}

	/**
	 * Same dialog pattern as do_gen_select_by_column, leading to the INSERT builder.
	 */
	public void do_gen_insert_by_column(int flag)
	{
		H2ColumnSelectionDialog dlg = new H2ColumnSelectionDialog(H2.objectBrowser, " Build Update SQL For Selected Columns ", table_name, column_name_list);
		dlg.doModal();

		if (H2Dialog.ID_OK == dlg.getChoice())
		{
			String[] selectedColumns = dlg.getSelectedColumns();

			if (selectedColumns != null && selectedColumns.length > 0)
			{
				do_insert_main_by_column(flag, selectedColumns, conn_info, table, decorator, column_type, data_type_list, table_name);
			}
		}

		dlg = null;
	}

	/**
	 * Builds one INSERT per selected row, or every row when none is selected, listing only the
	 * chosen columns in chosen order. flag 1 executes each with its closing parenthesis and stops
	 * on failure; flag 2 collects them for the script window.
	 */
	static void do_insert_main_by_column(int flag, String[] selectedColumns, ConnectInfo conn_info, H2Table table, SortDecorator decorator, int column_type[], int data_type_list[], String table_name)
	{
		String line1 = "\n";

		// The column list header is built first and frozen into common_str once the names are
		// padded.
		StringBuffer buffer = new StringBuffer("INSERT INTO " + table_name + line1 + "     (" + line1);
		int i, j;

		int max_len = 0;

		for (i = 0; i < selectedColumns.length; i++)
		    if (selectedColumns[i].length() > max_len)
		        max_len = selectedColumns[i].length();

		String temp_str;
		int[] select_list = table.getSelectedRows();

		if (select_list.length == 0)
		{
		    int count = table.getRowCount();

		    if (count == 0)
		        return;

		    select_list = new int[count];

		    for (i = 0; i < count; i++)
		        select_list[i] = i;
		}

        int column_count = table.Header_Name_List.length;
		int[] selected_column_list = new int[column_count];
		int selected_column_count = 0;

        for (i = 0; i < selectedColumns.length; i++)
		{
			for (j = 0; j < column_count; j++)
			{
				if ( ((String)table.Header_Name_List[j]).equalsIgnoreCase(selectedColumns[i]) )
				{
					selected_column_list[selected_column_count++] = j;
					break;
				}
			}
		}

		String space_str = "                                                                                   ";

        for (i = 0; i < selectedColumns.length; i++)
        {
            // Pads the caller's array in place so the names line up in the column list.
            selectedColumns[i] = selectedColumns[i] + space_str.substring(0, max_len - selectedColumns[i].length());

            if (i == 0)
                buffer.append("        " + selectedColumns[i]);
            else
                buffer.append(" , " + line1 + "        " + selectedColumns[i]);
        }

        String common_str = buffer.toString() + line1 + "     )" + line1 + "VALUES" + line1 + "     (" + line1;
		buffer = new StringBuffer();

        String prefix_str = "        ";

		for (i = 0; i < select_list.length; i++)
		{
		    buffer.append(common_str);

		    // Values follow selected_column_list: NULL as the word NULL, BLOB unquoted,
		    // magic_number quoted and escaped, dates cut to 19 characters and quoted, numbers
		    // bare.
		    temp_str = (String)decorator.getValueAt(select_list[i], selected_column_list[0]);

		    if (temp_str.equals("NULL"))
                buffer.append(prefix_str + " NULL ");
			else if (data_type_list[selected_column_list[0] + 1] == Types.BLOB)
                buffer.append(prefix_str + temp_str);
		    else if (column_type[selected_column_list[0]] == magic_number)
		    {
			    temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                temp_str = SQLUtil.replace_str_func(temp_str, "\\", escape_str);
		        buffer.append(prefix_str + "'" + temp_str + "' ");
            }
        	else if (column_type[selected_column_list[0]] == Types.DATE)
			{
				if (temp_str.length() > 19)
					temp_str = temp_str.substring(0, 19);
			    temp_str = "'" + temp_str + "' ";
               	buffer.append(prefix_str + temp_str);
			}
            else
		        buffer.append(prefix_str + temp_str);

		    for (j = 1; j < selected_column_count; j++)
		    {
			    temp_str = (String)decorator.getValueAt(select_list[i], selected_column_list[j]);

			    if (temp_str.equals("NULL"))
                    buffer.append(" , " + line1 + prefix_str + " NULL ");
                else if (data_type_list[selected_column_list[j] + 1] == Types.BLOB)
                    buffer.append(" , " + line1 + prefix_str + temp_str);
                else if (column_type[selected_column_list[j]] == magic_number)
			    {
			        temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    temp_str = SQLUtil.replace_str_func(temp_str, "\\", escape_str);
			        buffer.append(" , " + line1 + prefix_str + "'" + temp_str + "' ");
                }
                else if (column_type[selected_column_list[j]] == Types.DATE)
			    {
					if (temp_str.length() > 19)
						temp_str = temp_str.substring(0, 19);
					temp_str = "'" + temp_str + "' ";
                	buffer.append(" , " + line1 + prefix_str + temp_str);
				}
				else
			        buffer.append(" , " + line1 + prefix_str + temp_str);
		    }

		    if (flag == 1)
			{
                // The closing parenthesis is added only to the executed text; the buffer is then
                // reset for the next row.
                if (!SQLUtil.exec_sql_str(conn_info, buffer.toString() + line1 + "     )"))
                    return;

                buffer = new StringBuffer();
			}
			else
			{
			    buffer.append(line1 + "     )" + SQLUtil.sql_delimiter);
			}
		}

		if (flag == 1)
        {
		    new JDialogInfo("Build and Execute Select SQL", "Building and Executing Select SQL is done.", JDialogInfo.ICON_INFORMATION);

        }
		else if (flag == 2)
		{
		    H2.scriptWindow.setVisible(true);
		    H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewBegin();
		    H2.scriptWindow.sql_cmd_ta.append(buffer.toString());
            H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewEnd();
		}
	}

	class table_gen_update_by_column_action extends AbstractAction
	{
	    private int m_flag;

		public table_gen_update_by_column_action(int flag)
		{
			super(" Build Update SQL For Selected Columns ", Image_Font.ModifyIcon);
			m_flag = flag;
		}

		public void actionPerformed(ActionEvent event)
		{
			do_gen_update_by_column(m_flag);
		}
	}

	/**
	 * Like do_update_main, but SET holds only the chosen columns, matched ignoring case, while
	 * WHERE still uses every key column. Chosen key columns are set as well, and only flags 1 and
	 * 2 get their own handling.
	 */
	public void do_update_main_by_column(int flag, String selectedColumns[])
    {
		if (pkey_column_str == null || pkey_column_str.length() == 0)
		{
			new JDialogInfo("Build Update SQL Failed", "The table = " + table_name + " has no primary key.");
			return;
		}

		int[] select_list = table.getSelectedRows();

		if (select_list.length == 0)
		{
		    int count = table.getRowCount();

		    if (count == 0)
		        return;

		    select_list = new int[count];

		    for (int i = 0; i < count; i++)
		        select_list[i] = i;
		}

        int i;

		int pkey_column_count = 0;
		int pkey_column_list[] = new int[column_count]; // find the corresponding pkey idx in the Header_Name_List[].
		int pkey_real_count = 0;

        int begin_pos, end_pos;
        String pkey_str;

        begin_pos = 0;
        int pkey_max_len = 0;
        int n;

        // Key names are matched ignoring case here, unlike in do_update_main.
        while (true)
        {
            end_pos = pkey_column_str.indexOf(",", begin_pos);

            if (end_pos == -1)
            {
                pkey_str = pkey_column_str.substring(begin_pos).trim();
                pkey_real_count++;

                n = pkey_str.length();

                if (n > pkey_max_len)
                    pkey_max_len = n;

                for (i = 0; i < column_count; i++)
                {
                    if (column_name_list[i].equalsIgnoreCase(pkey_str))
                    {
                        pkey_column_list[pkey_column_count++] = i;
                        break;
                    }
                }

                if (pkey_real_count != pkey_column_count)
                {
                    new JDialogInfo("Build Update SQL Failed", "The records do not have all the primary keys.");
                    return;
                }

                break;
            }

            pkey_str = pkey_column_str.substring(begin_pos, end_pos).trim();
            pkey_real_count++;

            n = pkey_str.length();

            if (n > pkey_max_len)
                pkey_max_len = n;

            for (i = 0; i < column_count; i++)
            {
                if (column_name_list[i].equalsIgnoreCase(pkey_str))
                {
                    pkey_column_list[pkey_column_count++] = i;
                    break;
                }
            }

            begin_pos = end_pos + 1;
        }

        int j;
		int non_pkey_column_count = 0;
		int non_pkey_column_list[] = new int[column_count];

		String temp_str;

        for (i = 0; i < selectedColumns.length; i++)
        {
            for (j = 0; j < column_count; j++)
            {
			    if (column_name_list[j].equalsIgnoreCase(selectedColumns[i]))
                {
                    non_pkey_column_list[non_pkey_column_count++] = j;
                    break;
                }
            }
        }

        // Reached when none of the chosen names matched a result column.
        if (non_pkey_column_count == 0)
        {
            new JDialogInfo("Build Update SQL Failed", "All columns are part of primary key.");
            return;
        }

		int max_len = 0;
		int len;
        String space_str = "                                                                                   ";

        // column_name_list contains all the column names.
		for (i = 0; i < column_count; i++)
		{
			len = column_name_list[i].length();

			if (len > max_len)
			    max_len = len;
		}

		// pkey names are padded 4 less, so leave room for them.
		pkey_max_len += 4;

		if (pkey_max_len > max_len)
            max_len = pkey_max_len;

		max_len++;

		String column_name_list2[] = new String[column_count];

        // Padding as in do_update_main: key names to max_len - 4, the rest to max_len.
        for (i = 0; i < column_count; i++)
        {
			boolean isPkey = false;

            for (j = 0; j < pkey_column_count; j++)
            {
                if (i == pkey_column_list[j])
                {
	                isPkey = true;
					break;
				}
            }

            if (isPkey)
                column_name_list2[i] = column_name_list[i] + space_str.substring(0, max_len - 4 - column_name_list[i].length());
            else
                column_name_list2[i] = column_name_list[i] + space_str.substring(0, max_len - column_name_list[i].length());
        }

		String common_str = "UPDATE " + build_bracket_table_name(table_name) + line1;
		StringBuffer buffer = new StringBuffer();
		boolean exec_status;

		for (i = 0; i < select_list.length; i++)
		{
			buffer.append(common_str);

			temp_str = (String)decorator.getValueAt(select_list[i], non_pkey_column_list[0]);

			if (temp_str.equals("NULL"))
			    buffer.append("SET    " + column_name_list2[non_pkey_column_list[0]] + " = NULL ");
			else if (column_type[non_pkey_column_list[0]] == magic_number)
			{
			    temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                temp_str = SQLUtil.replace_str_func(temp_str, "\\", escape_str);
			    buffer.append("SET    " + column_name_list2[non_pkey_column_list[0]] + " = " + "'" + temp_str + "' ");
			}
			else if (column_type[non_pkey_column_list[0]] == Types.DATE)
			    buffer.append("SET    " + column_name_list2[non_pkey_column_list[0]] + " = " + "'" + temp_str + "' ");
			else
			    buffer.append("SET    " + column_name_list2[non_pkey_column_list[0]] + " = " + temp_str + "  ");

			for (j = 1; j < non_pkey_column_count; j++)
			{
			    temp_str = (String)decorator.getValueAt(select_list[i], non_pkey_column_list[j]);

			    if (temp_str.equals("NULL"))
			        buffer.append(" , " + line1 + "       " + column_name_list2[non_pkey_column_list[j]] + " = NULL ");
			    else if (column_type[non_pkey_column_list[j]] == magic_number)
				{
				    temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    temp_str = SQLUtil.replace_str_func(temp_str, "\\", escape_str);
				    buffer.append(" , " + line1 + "       " + column_name_list2[non_pkey_column_list[j]] + " = " + "'" + temp_str + "' ");
				}
				else if (column_type[non_pkey_column_list[j]] == Types.DATE)
				    buffer.append(" , " + line1 + "       " + column_name_list2[non_pkey_column_list[j]] + " = " + "'" + temp_str + "' ");
				else
				    buffer.append(" , " + line1 + "       " + column_name_list2[non_pkey_column_list[j]] + " = " + temp_str + "  ");
			}

			buffer.append(line1);

			temp_str = (String)decorator.getValueAt(select_list[i], pkey_column_list[0]);

			if (pkey_column_count == 1)
            {
                if (temp_str.equals("NULL"))
                    buffer.append("WHERE  " + pkey_column_str + " IS NULL ");
                else if (column_type[pkey_column_list[0]] == magic_number)
                {
                    temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    temp_str = SQLUtil.replace_str_func(temp_str, "\\", escape_str);
                    buffer.append("WHERE  " + pkey_column_str + " = " + "'" + temp_str + "' ");
                }
                else if (column_type[pkey_column_list[0]] == Types.DATE)
				    buffer.append("WHERE  " + pkey_column_str + " = " + "'" + temp_str + "' ");
                else
                    buffer.append("WHERE  " + pkey_column_str + " = " + temp_str + "  ");
            }
            else
            {
                if (temp_str.equals("NULL"))
                    buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " IS NULL ");
                else if (column_type[pkey_column_list[0]] == magic_number)
                {
                    temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    temp_str = SQLUtil.replace_str_func(temp_str, "\\", escape_str);
                    buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " = " + "'" + temp_str + "' ");
                }
                else if (column_type[pkey_column_list[0]] == Types.DATE)
                    buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " = " + "'" + temp_str + "' ");
                else
                    buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " = " + temp_str + "  ");
            }

			for (j = 1; j < pkey_column_count; j++)
			{
				temp_str = (String)decorator.getValueAt(select_list[i], pkey_column_list[j]);

				if (temp_str.equals("NULL"))
					buffer.append(line1 + "       AND " + column_name_list2[pkey_column_list[j]] + " = NULL ");
                else if (column_type[pkey_column_list[j]] == magic_number)
				{
				    temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                    temp_str = SQLUtil.replace_str_func(temp_str, "\\", escape_str);
				    buffer.append(line1 + "       AND " + column_name_list2[pkey_column_list[j]] + " = " + "'" + temp_str + "' ");
				}
				else if (column_type[pkey_column_list[j]] == Types.DATE)
				    buffer.append(line1 + "       AND " + column_name_list2[pkey_column_list[j]] + " = " + "'" + temp_str + "' ");
				else
					buffer.append(line1 + "       AND " + column_name_list2[pkey_column_list[j]] + " = " + temp_str + "  ");
			}

			if (flag == 1)
			{
                exec_status = SQLUtil.exec_sql_str(conn_info, buffer.toString());
                if (!exec_status)
                    return;

                buffer = new StringBuffer();
			}
			else
			{
			    buffer.append(SQLUtil.sql_delimiter);
			}
		}

		if (flag == 1)
        {
		    new JDialogInfo("Build and Execute Update SQL", "Building and Executing Update SQL is done.", JDialogInfo.ICON_INFORMATION);
        }
		else if (flag == 2)
		{
		    H2.scriptWindow.setVisible(true);
		    H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewBegin();
		    H2.scriptWindow.sql_cmd_ta.append(buffer.toString());
            H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewEnd();
		}
	}

	/**
	 * Same dialog pattern as do_gen_select_by_column, leading to do_update_main_by_column.
	 */
	public void do_gen_update_by_column(int flag)
	{
		H2ColumnSelectionDialog dlg = new H2ColumnSelectionDialog(H2.objectBrowser, " Build Update SQL For Selected Columns ", table_name, column_name_list);
		dlg.doModal();

		if (H2Dialog.ID_OK == dlg.getChoice())
		{
			String[] selectedColumns = dlg.getSelectedColumns();

			if (selectedColumns != null && selectedColumns.length > 0)
			{
				do_update_main_by_column(flag, selectedColumns);
			}
		}

		dlg = null;
	}

	/**
	 * Asks for a folder and hands this editor to NewWorkbook to write there; a null path from the
	 * chooser ends it.
	 */
	public void do_save_as_excel()
	{
        String dir_path = FileService.select_dirpath();

        if (dir_path == null)
            return;

        NewWorkbook.do_create_workbook(dir_path, this);
	}

    /**
     * Popup entry that writes generated SQL to a file: flag 1 builds deletes, 2 inserts and 3
     * updates.
     */
    class table_gen_sql_to_file_action extends AbstractAction
    {
		private int m_flag;

        public table_gen_sql_to_file_action(String title_str, int flag)
		{
			super(title_str, Image_Font.Save_Icon);
			m_flag = flag;
		}

		public void actionPerformed(ActionEvent event)
		{
			do_gen_sql_to_file(m_flag);
		}
	}

	/**
	 * Opens m_script_to_file on a chosen file, runs the chosen builder with flag 3 so each
	 * statement is appended, then closes the file and reports. The file is also closed when the
	 * builder returns early, such as when the table has no key.
	 */
	public void do_gen_sql_to_file(int flag)
	{
	    String file_name = FileService.select_filefullpath(FileService.last_dir_path);

		if (file_name == null)
		    return;

		m_script_to_file = new ScriptToFile(file_name);

		String title_str = null;

		if (flag == 1)
		{
		    do_delete_main(3);
            title_str = "Build Delete SQL And Save To File";
		}
		else if (flag == 2)
	    {
		    do_insert_main(3);
            title_str = "Build Insert SQL And Save To File";
		}
	    else if (flag == 3)
		{
		    do_update_main(3);
            title_str = "Build Update SQL And Save To File";
		}

		m_script_to_file.close_script_file();

		new JDialogInfo(title_str, title_str + " Operation Is Done.", JDialogInfo.ICON_INFORMATION);
	}


    /**
     * Re-queries the table with a WHERE built by TableDataObject from the column and value fields,
     * then rebuilds the grid and panels in place. A null query from the builder, or a load that
     * produces no rows object, leaves the visible grid untouched.
     */
    public void display_name_list()
	{
	    // Field texts are saved first because init replaces the text fields.
	    textfield1_str = textfield1.getText();
	    textfield2_str = textfield2.getText();

	    // The WHERE 1 = 0 query returns no rows; the object gets this editor's headers and column
	    // types for building the search query.
	    Table_Object table_object = new Table_Object("SELECT * FROM " + table_name + " WHERE 1 = 0 ", table_name, conn_info, textfield1);
		table_object.Header_Name_List = Header_Name_List;
		table_object.column_type = column_type;

		String sql_cmd = TableDataObject.build_display_name_sql_cmd(table_object, table_name, textfield1, textfield2);

		if (sql_cmd == null)
		    return;

		// Cleared so a failed load can be detected below.
		Row_Name_List = (Object[][])null;

		long from_time = System.currentTimeMillis();

		populate_info_table(sql_cmd);

		if (Row_Name_List == null)
            return;

	    // set_table_pkey_string is not rerun, so the key flags from the earlier load are reused
	    // for the new grid.
	    table = new H2Table(Row_Name_List, Header_Name_List);

        scroll_pane_table = new JScrollPane(table);

		// The old panels are removed before init builds new ones, then added back, and the content
		// pane is validated so the new grid appears.
		content_pane.remove(connect_panel);
		content_pane.remove(panel);

        init();

		content_pane.add(connect_panel, BorderLayout.CENTER);
		content_pane.add(panel, BorderLayout.SOUTH);

		content_pane.validate();

	    long to_time = System.currentTimeMillis();
		setTitle("Table = " + table_name + " | " + DB_Conn_MySQL.getConnectionTitle(conn_info.host_name, conn_info.database_name) + " | Row Count = " + ret_row_count + " | Exec Time = " + (to_time - from_time) + " ms");
	}

	/**
	 * Runs display_name_list inside the worker's construct callback, started by start(); the
	 * search controls show the wait cursor until it ends, exceptions are printed and the cursor is
	 * restored in finally.
	 */
	public void display_name_list_thread()
	{
		final SwingWorker worker = new SwingWorker()
	        {
	            public Object construct()
	            {
	                try
	                {
	                    set_wait_cursor();
	                    display_name_list();
	                }
	                catch (Exception ex)
	                {
	                    ex.printStackTrace();
	                }
	                finally
	                {
	                    set_default_cursor();
	                }
	                return null;
	            }
	        };

	    worker.start();
	}

    /**
     * Same flow as display_name_list, but the query comes from build_display_list_by_range, which
     * also receives the third field.
     */
    public void display_list_by_range()
	{
	    textfield1_str = textfield1.getText();
	    textfield2_str = textfield2.getText();
	    textfield3_str = textfield3.getText();

	    Table_Object table_object = new Table_Object("SELECT * FROM " + table_name + " WHERE 1 = 0 ", table_name, conn_info, textfield1);
		table_object.Header_Name_List = Header_Name_List;
		table_object.column_type = column_type;

        String sql_cmd = TableDataObject.build_display_list_by_range(table_object, table_name, textfield1, textfield2, textfield3);
		if (sql_cmd == null)
		    return;

		Row_Name_List = (Object[][])null;

		long from_time = System.currentTimeMillis();

		populate_info_table(sql_cmd);

		if (Row_Name_List == null)
            return;

	    table = new H2Table(Row_Name_List, Header_Name_List);

        scroll_pane_table = new JScrollPane(table);

		content_pane.remove(connect_panel);
		content_pane.remove(panel);

        init();

		content_pane.add(connect_panel, BorderLayout.CENTER);
		content_pane.add(panel, BorderLayout.SOUTH);

		content_pane.validate();

	    long to_time = System.currentTimeMillis();
		setTitle("Table = " + table_name + " | " + DB_Conn_MySQL.getConnectionTitle(conn_info.host_name, conn_info.database_name) + " | Row Count = " + ret_row_count + " | Exec Time = " + (to_time - from_time) + " ms");
	}

	public void display_list_by_range_thread()
	{
		final SwingWorker worker = new SwingWorker()
	        {
	            public Object construct()
	            {
	                try
	                {
	                    set_wait_cursor();
	                    display_list_by_range();
	                }
	                catch (Exception ex)
	                {
	                    ex.printStackTrace();
	                }
	                finally
	                {
	                    set_default_cursor();
	                }
	                return null;
	            }
	        };

	    worker.start();
	}

	/**
	 * Calls cancel on conn_info.stmt through a worker, with the wait cursor shown meanwhile;
	 * errors are printed.
	 */
	public void cancel_query_thread()
	{
		final SwingWorker worker = new SwingWorker()
	        {
	            public Object construct()
	            {
	                try
	                {
	                    set_wait_cursor();
	                    conn_info.stmt.cancel();
	                }
	                catch (Exception ex)
	                {
	                    ex.printStackTrace();
	                }
	                finally
	                {
	                    set_default_cursor();
	                }
	                return null;
	            }
	        };

	    worker.start();
	}



    /**
     * Only the two value fields and the two search buttons get the wait cursor; set_default_cursor
     * resets exactly these four.
     */
    public void set_wait_cursor()
    {
	    textfield2.setCursor(H2.waitCursor);
	    textfield3.setCursor(H2.waitCursor);
	    SearchButton.setCursor(H2.waitCursor);
	    SearchByRangeButton.setCursor(H2.waitCursor);
	}

    public void set_default_cursor()
    {
	    // use the default cursor for the text box.
	    Cursor default_cursor = new Cursor(Cursor.DEFAULT_CURSOR);

	    textfield2.setCursor(default_cursor);
	    textfield3.setCursor(default_cursor);
	    SearchButton.setCursor(default_cursor);
	    SearchByRangeButton.setCursor(default_cursor);
	}

	/**
	 * do_install gives each column its own instance. Key columns are drawn dark red and bold;
	 * other cells take the look-and-feel foreground and, when unselected, alternating backgrounds.
	 */
	public class CustomTableCellRenderer extends DefaultTableCellRenderer
	{
		private Font fontPKey;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex)
		{
			Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, vColIndex);

			if (value != null)
			    this.setText(value.toString());

			// Flags are read by view column; the column-move listener keeps them aligned with what
			// is on screen.
			if (column_and_keylist[vColIndex] == 1)
            {
                setForeground(PKEY_COLOR);

                // The bold font is made once per renderer from the first font it sees, then
                // reused.
                if (null == fontPKey)
                    fontPKey = new Font(getFont().getName(), Font.BOLD, getFont().getSize());

                setFont(fontPKey);
            }
            else if (isSelected)
            {
                setForeground((Color)UIManager.getLookAndFeel().getDefaults().get("Table.selectionForeground"));
            }
            else
            {
                setForeground((Color)UIManager.getLookAndFeel().getDefaults().get("Table.foreground"));

                // Row 0 is white, row 1 light green, row 2 white again, and so on.
                if ((rowIndex % 2) == 0)
					setBackground(Color.white);
                else
					setBackground(cell_back_color);
			}

			// The tooltip names the column and gives a 1-based row number: row index 0 shows Row
			// Number = 1.
			this.setToolTipText((String)Header_Name_List[vColIndex] + "  :  Row Number = " + Integer.toString(rowIndex + 1));

			return cell;
		}

		/**
		 * Empty overrides keep each cell paint from triggering layout or property-change work,
		 * since one renderer draws many cells.
		 */
		public void validate()
		{}

		public void revalidate()
		{}

		protected void firePropertyChange(String propertyName, Object oldValue, Object newValue)
		{}

		public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue)
		{}
	}

	/**
	 * Sets pkey_column_str from DESCRIBE and flags matching columns in column_and_keylist. Needs
	 * column_count and Header_Name_List from a load; names match headers ignoring case, and an
	 * empty key string matches none.
	 */
	public void set_table_pkey_string()
	{
	    column_and_keylist = new int[column_count];

	    int i;

	    for (i = 0; i < column_count; i++)
	        column_and_keylist[i] = 0;

        pkey_column_str = build_table_pkey_string(stmt, table_name);

        if (pkey_column_str == null)
            return;

        String pkey_str = null;

        int begin_pos = 0, pos;

        while (true)
        {
            pos = pkey_column_str.indexOf(",", begin_pos);

            if (pos == -1)
                pkey_str = pkey_column_str.substring(begin_pos).trim();
            else
                pkey_str = pkey_column_str.substring(begin_pos, pos).trim();

            for (i = 0; i < column_count; i++)
            {
                if (((String)Header_Name_List[i]).equalsIgnoreCase(pkey_str))
                {
                    column_and_keylist[i] = 1;
                    break;
                }
            }

            if (pos == -1)
                break;

            begin_pos = pos + 1;
        }

	}

    /**
     * Runs DESCRIBE on the object and joins the names of key rows with a comma and a space, in row
     * order: key rows id and code give "id, code". Returns an empty string when no row is a key or
     * the statement fails.
     */
    static String build_table_pkey_string(Statement stmt, String obj_name)
	{
	    try
	    {
	        String pkey_str = null;

	        boolean results = stmt.execute("DESCRIBE " + obj_name);
			if (results)
			{
			    ResultSet rset = stmt.getResultSet();

			    while (rset.next())
			    {
			        // column 4 of DESCRIBE is the key type; "PRI" marks a primary key column
			        if (rset.getString(4) != null && rset.getString(4).equals("PRI"))
			        {
			            if (pkey_str == null)
                            pkey_str = rset.getString(1);
			            else
                            pkey_str += ", " + rset.getString(1);
			        }
			    }
			}

			if (pkey_str != null)
                return pkey_str;

            return "";
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
        }

        return "";
	}

	/**
	 * Text after the first dot: "db.t" gives "t", and a name without a dot comes back unchanged.
	 */
	static String get_object_name_only(String object_name)
	{
	    int pos = object_name.indexOf(".");

	    if (pos == -1)
	        return object_name;

        return object_name.substring(pos + 1);
	}

    /**
     * Takes the word after a from keyword in sql_cmd as the table name, or returns an empty string
     * when there is no from or nothing follows it.
     */
    static String guess_table_name(String sql_cmd)
	{
        final String from = "from";
        final int fromLen = from.length();
		final char leftTableBracket = '`';
		final char rightTableBracket = '`';
		int fromPos;

        // A select expression with parentheses may itself contain a "from",
        // so use the first "from" then; otherwise use the last one.
        if (sql_cmd.indexOf("(") >= 0)
            fromPos = sql_cmd.toLowerCase().indexOf(from);
        else
            fromPos = sql_cmd.toLowerCase().lastIndexOf(from);

        if (-1 == fromPos)
            return "";

		// we found the "from" in s_cmd.
		// now let's do search for table name.

		int start, end, cmd_len;

		cmd_len = sql_cmd.length();
		start = fromPos + fromLen;

		// Skip the spaces from start position.
		while (start < cmd_len && H2.isSpace(sql_cmd.charAt(start)))
			start++;

		// Set end to start position.
		end = start;

		// Skip the text until we reach a space.
		char c;

		// For "select * from users where x", from sits at 9 and start moves to 14; if H2.isSpace
		// accepts a blank, end stops on the blank at 19, steps back to 18, and substring(14, 19)
		// yields users.
		while (end < cmd_len)
		{
			c = sql_cmd.charAt(end);

			if (leftTableBracket == c)
			{
				// Skip the text until we reach the right bracket.
				while (end < cmd_len && rightTableBracket != sql_cmd.charAt(end))
					end++;
			}
			else if (H2.isSpace(c))
			{
			    // end is left on the last character of the name, which is why the result below
			    // adds one.
			    end--;
				break;
			}

			end = end + 1; // continue advancing end.
		}

		if (start < 0 || start >= cmd_len || end < 0 || end > cmd_len || end < start)
            return "";

        // The name ran to the end of the text, so end already equals its length.
        if (end == cmd_len)
            return sql_cmd.substring(start, end);

        return sql_cmd.substring(start, end + 1);
	}

	/**
	 * Handler entry for the table's search request; it opens the find dialog.
	 */
	public void searchTable()
	{
		do_search();
	}

	/**
	 * Wraps the name in backticks unless one is already present: t becomes `t`, and `db`.`t` is
	 * kept.
	 */
	static String build_bracket_object_name(String object_name)
	{
	    if (object_name.indexOf("`") >= 0)
	        return object_name;
	    else
	        return "`" + object_name + "`";
	}

	static String build_bracket_table_name(String table_name)
	{
	    return build_bracket_table_name(null, table_name);
	}

	/**
	 * A ScriptBracket property of 0 leaves names as given; otherwise the backtick rule of
	 * build_bracket_object_name applies.
	 */
	static String build_bracket_table_name(ConnectInfo conn_info, String table_name)
	{
	    if (0 == H2Properties.getInt(H2Properties.ScriptBracket))
            return table_name;

        if (table_name.indexOf("`") >= 0)
            return table_name;
        else
            return "`" + table_name + "`";
	}

	/**
	 * Removes every backtick: `db`.`t` becomes db.t.
	 */
	static String remove_bracket_object_name(String object_name)
	{
	    return SQLUtil.replace_str_func(object_name, "`", "");
	}

    class Table_Object_UpdateNumAction extends AbstractAction
	{
		public Table_Object_UpdateNumAction()
		{
			super(" Replace Column Value With Incremental Value", Image_Font.ForeignKeyIcon);
		}

		public void actionPerformed(ActionEvent event)
		{
			do_table_object_update_num();
		}
	}

	/**
	 * Passes the search field text, leading space included, as the column to fill, then repaints
	 * the grid.
	 */
	public void do_table_object_update_num()
    {
        Table_Object_UpdateNum table_object = new Table_Object_UpdateNum("Replace Column Value With Incremental Value", decorator, table, Header_Name_List, textfield1.getText());
        table_object.do_action();

        table.validate();
        table.repaint();
    }

	/**
	 * As a field initializer this array exists before any constructor body calls
	 * install_popup_menu, whose separator positions depend on its order.
	 */
	Action popup_actions[] = {
		new table_replace_all_action(),
		new table_find_string_action(),
        new table_select_all_action(),
		new table_clear_select_action(),

		new table_gen_sql_to_file_action(" Build Delete  SQL And Save To File ", 1),
		new table_gen_sql_to_file_action(" Build Insert   SQL And Save To File ", 2),
		new table_gen_sql_to_file_action(" Build Update SQL And Save To File ", 3),

		new table_save_as_excel_action(),

		new table_gen_select_by_column_action(2),
    	new table_gen_insert_by_column_action(2),
    	new table_gen_update_by_column_action(2),

    	new Table_Object_UpdateNumAction(),

		new Utility_Main.Table_Editor_HelpAction()
	};

	/**
	 * Separators follow positions 1, 3, 6, 7, 10 and 11, giving the groups replace and find,
	 * selection, file builders, spreadsheet export, column builders, incremental value and help.
	 */
	public void install_popup_menu()
	{
	    H2PopupMenu popup_table = new H2PopupMenu();

		for (int i = 0; i < popup_actions.length; i++)
		{
			popup_table.add(popup_actions[i]);

			if (i == 1 || i == 3 || i == 6 || i == 7 || i == 10 || i == 11)
			    popup_table.add(new JSeparator());
		}

		table.add(popup_table);
		table.setPopupMenu(popup_table);

		table.addMouseListener(
			new MouseAdapter()
			{
				public void mousePressed(MouseEvent e)
				{
					// Only the right button opens the menu, at the click point.
					if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK)
						table.getPopupMenu().show(table, e.getX(), e.getY());
				}
			}
			);
	}
}
