/*
 * Shows one table's rows, or the result of a given query, in a panel with a column-name field, two
 * value fields and search buttons, and rebuilds that panel in place whenever a search runs. The
 * constructors build a Table_Object from a SELECT, then init() wires its grid, the text fields,
 * the buttons and a header-click handler into content_pane. The search and range actions run on a
 * SwingWorker: they build a filtered SELECT from the fields, load it into a new Table_Object and
 * call init() again, so the typed text is saved to the *_str fields first. Popup actions remove
 * the tab, export every result set to a workbook, or replace text in cells, and the build_*
 * methods fill a SQL dialog from the selected rows, or from all rows when none are selected.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class TableDataObject {
	JScrollPane scrollpane_table;
	JButton cancelButton;
	JButton SearchButton;
	JButton SearchByRangeButton;
	JButton SelectAllButton;
	String[] selectedColumns;
	JLabel searchLabel;
	JTextField textfield1;
	JLabel searchLabel2;
	JTextField textfield2;
	JTextField textfield3;
	String m_table_name;
	/**
	 * Grid of the current table_object; it is reassigned together with table_object after every
	 * successful search.
	 */
	H2Table table; 
	JPanel connect_panel;
	/**
	 * Sort decorator taken from table_object; do_replace reads and writes cell values through it,
	 * using the same row indices it takes from the grid.
	 */
	SortDecorator decorator;
	MouseAdapter mouse_adapter;
	Table_Object table_object;
	JPanel button_panel;
	JPanel table_panel;
	/**
	 * Created once and kept across searches: only content_child_panel inside it is removed and
	 * recreated, so a holder of this panel sees each new result without re-adding anything.
	 */
	JPanel content_pane = new JPanel();
	H2SplitPane splitPane;
	Dimension scrollpane_table_dim;

	static String m_line = "\n";
	int [] m_flag_list;
	ConnectInfo m_conn_info;
	TableDataManager m_table_data_manager; 

	static String remove_table_from_tab_title = " Remove This Formatted Result Sets From The Current Tab";
	
	/**
	 * Text saved before a search, because init() creates new JTextFields; init() copies these
	 * strings back into them, and null leaves a field empty.
	 */
	String textfield1_str = null;
	String textfield2_str = null;
	String textfield3_str = null;
	/**
	 * Appended to every search query built here, so a search returns at most 300 rows.
	 */
	static String sql_cmd_row_limit_string  = " \n LIMIT 300 ";

	/**
	 * Holds the table area and the button row; it is the unit that each search removes from
	 * content_pane and that init() creates again.
	 */
	JPanel content_child_panel;

	public TableDataObject(TableDataManager table_data_manager,
						   String table_name,
						   ConnectInfo conn_info)
	{
		m_table_data_manager = table_data_manager;

		m_table_name = table_name;
		// Reads the whole table through the bracketed name, limited by the manager's limit string;
		// textfield1 is still null at this point, and init() later assigns the real field into
		// table_object.
		String sql_cmd = "SELECT * FROM " + Table_Editor.build_bracket_object_name (table_name) + " " + TableDataManager.sql_cmd_limit_string;

		m_conn_info = conn_info;
		table_object = new Table_Object (sql_cmd,
										 m_table_name,
										 conn_info,
										 textfield1);
		init();
	}


	public TableDataObject(TableDataManager table_data_manager,
						   String table_name,
						   String sql_cmd,
						   ConnectInfo conn_info)
	{
		m_table_data_manager = table_data_manager;

		// The caller's SQL is run as given, but m_table_name is still what later searches query,
		// so they always filter that table rather than the custom query.
		m_table_name = table_name;

		m_conn_info = conn_info;
		table_object = new Table_Object (sql_cmd,
										 m_table_name,
										 conn_info,
										 textfield1);
		init();
	}


	void create_workbook_all (Vector vector_table_object)	
	{
		// A null path, from a cancelled chooser, writes nothing; otherwise every Table_Object in
		// the vector goes into one workbook at that path.
		String file_path = FileService.select_filefullpath();
  		if (file_path == null)
			return ;
		NewWorkbook.create_workbook_all (file_path, vector_table_object);
	}


	/**
	 * Popup item that exports the whole vector of result sets shared with the manager, not only
	 * this panel's table.
	 */
	class Table_Object_HSSFAction extends AbstractAction
	{
		private Vector p_vector_table_object;

		public Table_Object_HSSFAction (Vector vector_table_object)
		{
			super (" Save All Table Records As Excel SpreadSheet File ", Image_Font.ExcelIcon);
			p_vector_table_object = vector_table_object;
		}

		public void actionPerformed (ActionEvent event)
		{
			create_workbook_all (p_vector_table_object);
		}

	}

	
	class Table_Object_RemoveAction extends AbstractAction
	{
		private Vector p_vector_table_object;
		private TableDataObject p_table_object;

		public Table_Object_RemoveAction (TableDataObject table_object,
										  Vector vector_table_object)
		{
			super (remove_table_from_tab_title, 
				   Image_Font.EditDeleteIcon);
			p_vector_table_object = vector_table_object;
			p_table_object = table_object;
		}

		public void actionPerformed (ActionEvent event)
		{
			// Matches this panel's current table_object by identity and removes the vector entry
			// and the tab at the same index, so vector order must match tab order; only the first
			// match is removed, and nothing happens when none matches.
			for (int i=0; i<p_vector_table_object.size(); i++)
			{
				if ( ( (Table_Object) p_vector_table_object.elementAt (i) ) == p_table_object.table_object )
				{
					p_vector_table_object.removeElementAt (i);
					m_table_data_manager.tab_manager_tp.removeTabAt (i);
					break;
				}
			}
		}
	}




	/**
	 * Appends the remove, export and the two replace actions to the grid's popup, separated by
	 * separators, and paints every popup component white before table_object adds its own entries
	 * through register_popup2. It runs from each init(), so every new Table_Object gets these
	 * items on its own popup.
	 */
	private void register_popup ()
	{
		table_object.popup.add (new JSeparator ());
		table_object.popup.add (new Table_Object_RemoveAction (this, m_table_data_manager.vector_table_object));

		table_object.popup.add (new JSeparator ());
		table_object.popup.add (new Table_Object_HSSFAction (m_table_data_manager.vector_table_object));

		table_object.popup.add (new JSeparator ());
		table_object.popup.add (new Table_Data_replace_all_action (" Replace All Matched Strings Case Sensitive "));
		table_object.popup.add (new Table_Data_replace_all_action (" Replace All Matched Strings Case Insensitive "));

		int n = table_object.popup.getComponentCount ();
		for (int i=0; i<n; i++)
			table_object.popup.getComponent (i).setBackground (Color.WHITE);

		table_object.register_popup2 ();
	}



	/**
	 * Builds the whole UI around the current table_object. It returns early with nothing built
	 * when the query gave no grid, which leaves the fields and buttons null. It runs from both
	 * constructors and again after each search, each time creating fresh components and restoring
	 * the saved text.
	 */
	private void init () 
	{
		table = table_object.table;

		if (table == null)
			return ;

		table.setReadOnly (false);

		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		// The scroll pane takes 72% of the screen width and 80% of its height; for example, a
		// 1920x1080 screen gives 1382x864.
		int width = (int) (screenDim.getWidth () * 0.72);
		int height = (int) (screenDim.getHeight () * 0.8);
		scrollpane_table_dim = new Dimension (width, height);

		register_popup ();

		decorator = table_object.decorator;
		scrollpane_table = table_object.scroll_pane_table;
		if (scrollpane_table != null)
			scrollpane_table.setPreferredSize (scrollpane_table_dim);

		connect_panel = new JPanel ();
		connect_panel.setBackground (new Color (255, 200, 150));
		connect_panel.setLayout (new BoxLayout (connect_panel, BoxLayout.Y_AXIS));

		searchLabel = new JLabel ("Column Name:");
		searchLabel.setFont (new Font ("Helvetica", Font.BOLD, 12));
		textfield1 = new JTextField ();
		// table_object was built with whatever field existed before this call (null on first
		// construction), so the fresh field is handed to it here.
		table_object.textfield1 = textfield1;
		if (textfield1_str != null)
			textfield1.setText (textfield1_str);
		textfield1.setFont (new Font ("Helvetica", Font.BOLD, 12));

		searchLabel2 = new JLabel (" Value1:");
		searchLabel2.setFont (new Font ("Helvetica", Font.BOLD, 12));

		JLabel searchLabel3 = new JLabel (" Value2:");
		searchLabel3.setFont (new Font ("Helvetica", Font.BOLD, 12));

		textfield2 = new JTextField ();
		if (textfield2_str != null)
			textfield2.setText (textfield2_str);
		textfield2.setFont (new Font ("Helvetica", Font.BOLD, 12));
		// Pressing Enter in the Value1 field runs the equality search, and Enter in the Value2
		// field runs the range search, matching the two buttons below.
		textfield2.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e) 
			{
				display_name_list_thread ();
			}
		});

		textfield3 = new JTextField ();
		if (textfield3_str != null)
			textfield3.setText (textfield3_str);
		textfield3.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e) 
			{
				display_list_by_range_thread ();
			}
		});
		textfield3.setFont (new Font ("Helvetica", Font.BOLD, 12));

		table_panel = new JPanel ();
		table_panel.setBackground (new Color (255, 200, 150));
		table_panel.setLayout (new BoxLayout (table_panel, BoxLayout.Y_AXIS));
		table_panel.setBorder (BorderFactory.createLineBorder (new Color (255, 90, 8), 3));
		// Field widths scale with screen width against a 1280-pixel base: at width 1382 the column
		// field is 180*1382/1280 = 194 and each value field is 390*1382/1280 = 421.
		int text_size1 = 180 * width / 1280; 
		int text_size2 = 390 * width / 1280; 
		textfield1.setPreferredSize (new Dimension (text_size1, 25));
		textfield2.setPreferredSize (new Dimension (text_size2, 25));
		textfield3.setPreferredSize (new Dimension (text_size2, 25));

		JPanel text_panel = new JPanel (new FlowLayout ());
		text_panel.add (searchLabel);
		text_panel.add (textfield1);
		text_panel.add (searchLabel2);
		text_panel.add (textfield2);
		text_panel.add (searchLabel3);
		text_panel.add (textfield3);
		table_panel.add (text_panel);

		// connect_panel lays out along Y with BoxLayout, so the grid and the search row stack in
		// add order; the BorderLayout constraint arguments do not decide their placement.
		connect_panel.add (scrollpane_table, BorderLayout.CENTER);
		connect_panel.add (table_panel, BorderLayout.SOUTH);

		button_panel = new JPanel ();
		button_panel.setBackground (Color.GRAY);

		SelectAllButton = new JButton (" Select All");
		SelectAllButton.setBackground (Color.WHITE);
		SelectAllButton.setBorder (BorderFactory.createLineBorder (Color.BLACK, 2));
		SelectAllButton.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e) 
			{
				table.selectAll ();
			}
		});
		SelectAllButton.setIcon (Image_Font.SelectIcon);
		button_panel.add (SelectAllButton);

		SearchByRangeButton = new JButton ("Search By Range");
		SearchByRangeButton.setBackground (Color.WHITE);
		SearchByRangeButton.setBorder (BorderFactory.createLineBorder (Color.BLACK, 2));
		SearchByRangeButton.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e) 
			{
				display_list_by_range_thread ();
			}
		});
		SearchByRangeButton.setIcon (Image_Font.Search_Icon);
		button_panel.add (SearchByRangeButton);

		SearchButton = new JButton ("Search");
		SearchButton.setBackground (Color.WHITE);
		SearchButton.setBorder (BorderFactory.createLineBorder (Color.BLACK, 2));
		SearchButton.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e) 
			{
				display_name_list_thread ();
			}
		});
		SearchButton.setIcon (Image_Font.Search_Icon);
		button_panel.add (SearchButton);

		content_pane.setBackground (new Color (255, 235, 168));
		content_pane.setForeground (new Color (255, 90, 9));

		// Lets the user cancel a running query; cancel_query_thread calls cancel() on the
		// connection's statement from another worker, so the button can act while a search is
		// still running.
		cancelButton = new JButton ("Cancel Query");
		cancelButton.setBackground (Color.WHITE);
		cancelButton.setBorder (BorderFactory.createLineBorder (Color.BLACK, 2));
		cancelButton.addActionListener (new ActionListener () {
			public void actionPerformed (ActionEvent e) 
			{
				cancel_query_thread (); 
			}
		});
		cancelButton.setIcon (Image_Font.CancelExecutionIcon);
		button_panel.add (cancelButton);

		content_child_panel = new JPanel ();
		content_child_panel.setBackground (new Color (255, 200, 150));
		content_child_panel.setLayout (new BoxLayout (content_child_panel, BoxLayout.Y_AXIS));
		content_child_panel.add (connect_panel);
		content_child_panel.add (button_panel);

		content_pane.add (content_child_panel, BorderLayout.CENTER);

		// Must follow the creation of textfield1, since the header handler writes the clicked
		// column name into it.
		register_mouse_adapter ();

		textfield2.grabFocus ();
	}


	/**
	 * Called from the worker threads before the query work starts; only the two value fields and
	 * the two search buttons show the wait cursor.
	 */
	public void set_wait_cursor ()
	{
		textfield2.setCursor (H2.waitCursor);
		textfield3.setCursor (H2.waitCursor);
		SearchButton.setCursor (H2.waitCursor);
		SearchByRangeButton.setCursor (H2.waitCursor);
	}

	public void set_default_cursor ()
	{
		Cursor default_cursor = new Cursor (Cursor.DEFAULT_CURSOR);
		textfield2.setCursor (default_cursor);
		textfield3.setCursor (default_cursor);
		SearchButton.setCursor (default_cursor);
		SearchByRangeButton.setCursor (default_cursor);
	}


	/**
	 * Clicking a header puts that column's name, prefixed by a space, into the column field; the
	 * SQL builders trim that space again. The view column at the click x is converted to a model
	 * index so it still points into Header_Name_List after columns are dragged or sorted.
	 */
	public void register_mouse_adapter ()
	{
		if (table == null)
			return ;

		JTableHeader hdr = table.getTableHeader();
		mouse_adapter = new MouseAdapter () {
			public void mouseClicked (MouseEvent e) 
			{
				TableColumnModel tcm = table.getColumnModel();
				int vc = tcm.getColumnIndexAtX(e.getX());
				int mc = table.convertColumnIndexToModel (vc);
				textfield1.setText (" " + (String) table_object.Header_Name_List [mc]); 
			}
		};

		hdr.addMouseListener (mouse_adapter);
	}



    public void cancel_query_thread () 
	{
		SwingWorker worker = new SwingWorker ()
		{
	       	public Object construct ()
		   	{
				try
				{
		    		set_wait_cursor ();
					// Uses the statement shared through m_conn_info, which is the statement a
					// running search executes through this connection; any exception is only
					// printed.
					m_conn_info.stmt.cancel (); 
				}
				catch (Exception ex)
				{
					ex.printStackTrace ();
				}
				finally 
				{
		    		set_default_cursor ();
		    		return null;
				}
			}
		};
		worker.start ();
   	}


    /**
     * Runs display_name_list on a SwingWorker with the wait cursor shown; failures are printed,
     * and the cursor is reset in finally whether or not the search succeeded.
     */
    public void display_name_list_thread () 
	{
		SwingWorker worker = new SwingWorker ()
		{
	       	public Object construct ()
		   	{
				try
				{
		    		set_wait_cursor ();
					display_name_list (); 
				}
				catch (Exception ex)
				{
					ex.printStackTrace ();
				}
				finally 
				{
		    		set_default_cursor ();
		    		return null;
				}
			}
		};
		worker.start ();
   	}


    /**
     * Same pattern as display_name_list_thread, running the range search instead.
     */
    public void display_list_by_range_thread () 
	{
		SwingWorker worker = new SwingWorker ()
		{
	       	public Object construct ()
		   	{
				try
				{
		    		set_wait_cursor ();
					display_list_by_range (); 
				}
				catch (Exception ex)
				{
					ex.printStackTrace ();
				}
				finally 
				{
		    		set_default_cursor ();
		    		return null;
				}
			}
		};
		worker.start ();
   	}


	/**
	 * Returns true and shows a dialog when the input does not parse as the column's numeric type.
	 * DECIMAL and NUMERIC must parse as BigDecimal, FLOAT, DOUBLE and REAL as Double, and every
	 * other type as Long. A comma-separated list is checked item by item, after trimming each item.
	 * For "1, 2,x" the item "x" fails, and so does an empty item from "1,,2". A null input falls
	 * into the catch and is also reported as a mismatch.
	 */
	static boolean check_if_wrong_data_type (Table_Object table_object,
											 int column_order,
											 String input_value,
											 String column_name
	                                        )
	{
		try
		{
			// Example for a NUMERIC column with "1, 2.5": pos is 1, "1" parses, begin_pos becomes
			// 2, the next search gives -1, then " 2.5" is trimmed to "2.5" and parses, the loop
			// breaks and false is returned.
			int pos = input_value.indexOf (",");
			if (pos >= 0)
			{
				int begin_pos = 0;
				while (true) 
				{
					String temp_str;
					if (pos == -1)
						temp_str = input_value.substring (begin_pos);
					else
						temp_str = input_value.substring (begin_pos, pos);
					temp_str = temp_str.trim ();

					// column_order must be a valid index into column_type; each item is parsed
					// only to test it, and the parsed value is discarded.
					if ( (table_object.column_type [column_order] == Types.DECIMAL) ||
						 (table_object.column_type [column_order] == Types.NUMERIC) )
						new BigDecimal (temp_str);
					else if ( (table_object.column_type [column_order] == Types.FLOAT) ||
						 (table_object.column_type [column_order] == Types.DOUBLE) ||
						 (table_object.column_type [column_order] == Types.REAL)
					   )
						new Double (temp_str);
					else
						Long.valueOf (temp_str);

					if (pos == -1)
						break;
					else
					{
						begin_pos = pos + 1;
						pos = input_value.indexOf (",", begin_pos);
					}
				}
			}
			else if ( (table_object.column_type [column_order] == Types.DECIMAL) ||
					  (table_object.column_type [column_order] == Types.NUMERIC) )
				new BigDecimal (input_value);
			else if ( (table_object.column_type [column_order] == Types.FLOAT) ||
					  (table_object.column_type [column_order] == Types.DOUBLE) ||
			  	  	  (table_object.column_type [column_order] == Types.REAL)
					)
				new Double (input_value);
			else
				Long.valueOf (input_value);
		}
		catch (Exception ex)
		{
				// The dialog is shown here, so callers just return null when this returns true and
				// show no further message.
				new JDialogInfo ("Display Table Records Failed",
								 " The column name = " + column_name + " has incompatible data type with\n the input value = " + input_value + "\n");
				return true;
		}
		return false;
	}



	/**
	 * Builds the SELECT for the Search button from the column field and the first value field, or
	 * shows a dialog and returns null when either is blank or the column is not a header. The
	 * column name is matched case-insensitively after trimming, and its index i picks the entry in
	 * column_type that decides how the value is quoted.
	 */
	static String build_display_name_sql_cmd (Table_Object table_object, 
											  String m_table_name,
											  JTextField textfield1,
											  JTextField textfield2) 
    {
		String filter = textfield2.getText ();
		if (filter==null || filter.trim ().length () == 0)
		{
			new JDialogInfo ("Display Table Records Failed",
		                     "The searching value is empty.");
			return null;
		}
		filter = filter.trim ();

		String column_name = textfield1.getText ();
		if (column_name==null || column_name.trim().length()==0)
		{
			new JDialogInfo ("Display Table Records Failed",
		                     "The column name is empty.");
			return null;
		}
		column_name = column_name.trim ();


		String column_display_str = "SELECT * FROM ";

		int i;
		for (i=0; i<table_object.Header_Name_List.length; i++)
		{
			String temp_str = ( (String) table_object.Header_Name_List [i]);
			temp_str = temp_str.trim ();
			if (temp_str.equalsIgnoreCase (column_name))
				break;
		}
		if ( i == table_object.Header_Name_List.length)
		{
			new JDialogInfo ("Display Table Records Failed",
		                     "Can not find the column name = " + column_name);
			return null;
		}

		String table_name = Table_Editor.build_bracket_object_name (m_table_name);
		String sql_cmd;
		// The text "is null", in any case, gives an IS NULL test whatever the column's type.
		if (filter.equalsIgnoreCase ("is null"))
			sql_cmd = column_display_str + 
					  table_name +
					  " WHERE " + column_name + " IS NULL ";
		else if (table_object.column_type [i] == table_object.magic_number)
		{
			// Columns whose type equals magic_number get string handling. For example, "ab*"
			// becomes LIKE 'ab%', while "('a','b')" loses its outer parentheses and, since it
			// holds a quote and a comma, becomes IN ('a','b'). A value such as a,b without quotes
			// stays a LIKE pattern.
			filter = SQLUtil.replace_str_func (filter, "*", "%");
			if (filter.startsWith ("("))
				filter = filter.substring (1);
			if (filter.endsWith (")"))
				filter = filter.substring (0, filter.length () - 1);
			if ( (filter.indexOf ("'")>=0) && (filter.indexOf (",")>=0) )
				sql_cmd = column_display_str + 
						  table_name +
						  " WHERE " + column_name + " IN (" + filter + ") ";
			else
				sql_cmd = column_display_str + 
						  table_name +
					  	  " WHERE " + column_name + " LIKE '" + filter + "' ";
		}
		else if ( (table_object.column_type [i] == Types.TIMESTAMP) ||
			      (table_object.column_type [i] == Types.DATE) )
			sql_cmd = column_display_str + 
					  table_name +
					  " WHERE " + column_name + " = '" + filter.substring (0, Math.min (19, filter.length ())) + "' ";
		else if (table_object.column_type [i] == Types.TIME)
			sql_cmd = column_display_str + 
				 	  table_name +
					  " WHERE " + column_name + " = '" + filter + "' ";
		else 
		{
			// Numeric values are checked first and then inserted unquoted: "1,2,3" gives IN
			// (1,2,3), and "5" gives = 5.
			if (check_if_wrong_data_type (table_object, i, filter, column_name) == true)
				return null;
			if (filter.indexOf (",")>=0)
				sql_cmd = column_display_str + 
						  table_name +
					      " WHERE " + column_name + " IN (" + filter + ") ";
			else
				sql_cmd = column_display_str + 
						  table_name +
						  " WHERE " + column_name + " = " + filter;
		}
		sql_cmd = sql_cmd + sql_cmd_row_limit_string;

		return sql_cmd;
	}



	/**
	 * Saves the typed text first, because init() rebuilds the text fields and restores them from
	 * these saved strings. It then replaces table_object with the filtered result and rebuilds the
	 * panel in place. If the new query yields no table, the old panel and table_object stay.
	 */
	public void display_name_list ()
	{
		textfield1_str = textfield1.getText ();
		textfield2_str = textfield2.getText ();
		// The builder reads the two fields directly; the saved strings above serve only to restore
		// the fields after init().
		String sql_cmd = build_display_name_sql_cmd (table_object, m_table_name, textfield1, textfield2);
		if (sql_cmd == null)
			return ;

		// update the table panel
		//------------------------------------------------
		Table_Object new_table_object = new Table_Object (sql_cmd, m_table_name, m_conn_info, textfield1);
		if (new_table_object == null || new_table_object.table == null)
			return ;
		// table_object and table must be swapped before init(), which reads both; the old child
		// panel is removed first because init() adds a new one to content_pane.
		table_object = new_table_object;
		table = table_object.table;
		content_pane.remove (content_child_panel);

		init ();

		// Without validate the rebuilt child panel would not be laid out, and the repaint
		// refreshes the tab pane that shows it.
		content_pane.validate ();
		m_table_data_manager.tab_manager_tp.repaint ();
		//------------------------------------------------
	}


	/**
	 * Builds a range SELECT from the column field, the lower bound in textfield2 and the upper
	 * bound in textfield3. For a numeric column, 10 and 20 give WHERE col >= 10 AND col <= 20
	 * followed by the 300-row limit.
	 */
	static String build_display_list_by_range (Table_Object table_object,
											   String m_table_name,
											   JTextField textfield1, 
											   JTextField textfield2, 
											   JTextField textfield3
											  )
    {
		String begin_str = textfield2.getText ();
		String end_str = textfield3.getText ();
		String column_name = textfield1.getText ();
		// This first check tests length() without trimming, so a field holding only spaces passes
		// it; the trimmed checks below then treat that field as blank.
		if (begin_str==null || begin_str.length ()==0 || end_str==null || end_str.length ()==0)
		{
			new JDialogInfo ("Display Table Records Failed",
		                     "The both searching values can not be empty.");
			return null;
		}
		if (column_name==null || column_name.trim().length()==0)
		{
			new JDialogInfo ("Display Table Records Failed",
		                     "The column name is empty.");
			return null;
		}
		column_name = column_name.trim ();

		String column_display_str = "SELECT * FROM ";

		int i;
		for (i=0; i<table_object.Header_Name_List.length; i++)
		{
			String temp_str = ( (String) table_object.Header_Name_List [i]);
			temp_str = temp_str.trim ();
			if (temp_str.equalsIgnoreCase (column_name))
				break;
		}
		if ( i == table_object.Header_Name_List.length)
		{
			new JDialogInfo ("Display Table Records Failed",
		                     "Can not find the column name = " + column_name);
			return null;
		}

		String table_name = Table_Editor.build_bracket_object_name (m_table_name);
		String sql_cmd;
		// A blank lower bound gives a condition on the upper bound only; when both are blank after
		// trimming, a dialog is shown and null returned.
		if (begin_str==null || begin_str.trim ().length ()==0)
		{
			if (end_str==null || end_str.trim ().length ()==0)
			{
				new JDialogInfo ("Display Table Records Failed",
			     	             "You need to fill in search values for column name = " + column_name);
				return null;
			}
			end_str = end_str.trim ();
			if (table_object.column_type [i] == table_object.magic_number)
				sql_cmd = column_display_str + 
						  table_name +
						  " WHERE " + column_name + " <= '" + end_str + "' ";
			else 
			{
				// Dates and timestamps are cut to 19 characters and quoted, times are quoted as
				// typed, and other types are checked as numbers and left unquoted.
				if ( (table_object.column_type [i] == Types.TIMESTAMP) ||
		 	    	 (table_object.column_type [i] == Types.DATE) )
					sql_cmd = column_display_str + 
							  table_name +
							  " WHERE " + column_name + " <= '" + end_str.substring (0, Math.min (19, end_str.length ())) + "' ";
				else if (table_object.column_type [i] == Types.TIME)
					sql_cmd = column_display_str + 
							  table_name +
							  " WHERE " + column_name + " <= '" + end_str + "' ";
				else
				{
					if (check_if_wrong_data_type (table_object, i, end_str, column_name) == true)
						return null;
					sql_cmd = column_display_str + 
					  		  table_name +
					  		  " WHERE " + column_name + " <= " + end_str;
				}
			}
		}
		else 
		{
			// A lower bound is present: it forms the WHERE clause, and an upper bound, if present,
			// is added below with AND.
			begin_str = begin_str.trim ();
			if (table_object.column_type [i] == table_object.magic_number)
				sql_cmd = column_display_str + 
						  table_name +
						  " WHERE " + column_name + " >= '" + begin_str + "' ";
			else 
			{
				if ( (table_object.column_type [i] == Types.TIMESTAMP) ||
	 				 (table_object.column_type [i] == Types.DATE) )
					sql_cmd = column_display_str + 
							  table_name +
							  " WHERE " + column_name + " >= '" + begin_str.substring (0, Math.min (19, begin_str.length ())) + "' ";
				else if (table_object.column_type [i] == Types.TIME)
					sql_cmd = column_display_str + 
							  table_name +
							  " WHERE " + column_name + " >=  '" + begin_str + "' ";
				else
				{
					if (check_if_wrong_data_type (table_object, i, begin_str, column_name) == true)
						return null;
					sql_cmd = column_display_str + 
							  table_name +
							  " WHERE " + column_name + " >= " + begin_str;
				}
			}

			// A blank upper bound leaves the lower-bound-only query as built above.
			if (end_str==null ||end_str.trim ().length () == 0) 
				;
			else 
			{
				end_str = end_str.trim ();
				if (table_object.column_type [i] == table_object.magic_number)
					sql_cmd = sql_cmd + " AND " + column_name + " <= '" + end_str + "' ";
				else if ( (table_object.column_type [i] == Types.TIMESTAMP) ||
		 	    		  (table_object.column_type [i] == Types.DATE) )
					sql_cmd = sql_cmd + " AND " + column_name + " <= '" + end_str.substring (0, Math.min (19, end_str.length ())) + "' ";
				else if (table_object.column_type [i] == Types.TIME)
					sql_cmd = sql_cmd + " AND " + column_name + " <= '" + end_str + "' ";
				else
				{
					if (check_if_wrong_data_type (table_object, i, end_str, column_name) == true)
						return null;
					sql_cmd = sql_cmd + " AND " + column_name + " <= " + end_str;
				}
			}
		}
		// The 300-row limit is appended last, after any AND clause.
		sql_cmd = sql_cmd + sql_cmd_row_limit_string;

		return sql_cmd;
	}


	public void display_list_by_range ()
	{
		// The upper-bound text is saved as well, so init() restores all three fields; the rest
		// follows the same swap and rebuild order as display_name_list.
		textfield1_str = textfield1.getText ();
		textfield2_str = textfield2.getText ();
		textfield3_str = textfield3.getText ();
		String sql_cmd = build_display_list_by_range (table_object, m_table_name, textfield1, textfield2, textfield3);
		if (sql_cmd == null)
			return ;

		// update the table panel
		//------------------------------------------------
		Table_Object new_table_object = new Table_Object (sql_cmd, m_table_name, m_conn_info, textfield1);
		if (new_table_object == null || new_table_object.table == null)
			return ;
		table_object = new_table_object;
		table = table_object.table;
		content_pane.remove (content_child_panel);

		init ();

		content_pane.validate ();
		m_table_data_manager.tab_manager_tp.repaint ();
		//------------------------------------------------
	}



    public int get_pkey_header_index ()
    {
		int pkey_header_index = -1;

        String pkey_column = null;
        int column_count = table_object.Header_Name_List.length;
        for (int i=0; i<column_count; i++)
        {
            if ( ((String) table_object.Header_Name_List [i]).equals (pkey_column) )
            {
                pkey_header_index = i;
                break;
            }
        }

        if (pkey_header_index == -1)
        {
           	new JDialogInfo ("Table Data Operation Failed", 
					 	     "Can not match the PKey column name from configuration.");
			return pkey_header_index;
        }

        return pkey_header_index;
    }


    /**
     * Returns the index of the header string exactly equal to pkey_column (case-sensitive and
     * untrimmed), or shows a dialog and returns -1.
     */
    public int get_pkey_header_index (String pkey_column)
    {
		int pkey_header_index = -1;

        int column_count = table_object.Header_Name_List.length;
        for (int i=0; i<column_count; i++)
        {
            if ( ((String) table_object.Header_Name_List [i]).equals (pkey_column) )
            {
                pkey_header_index = i;
                break;
            }
        }

        if (pkey_header_index == -1)
        {
           	new JDialogInfo ("Table Data Operation Failed", 
					 	     "Can not match the PKey column name from table header.");
			return pkey_header_index;
        }

        return pkey_header_index;
    }


    public void do_build_delete ()
    {
        // Creates a helper bound to this object and runs the build on a SwingWorker.
        TableDataObject_Util object_util = new TableDataObject_Util (this);
        do_build_delete (object_util);
    }


    public void do_build_delete (final TableDataObject_Util object_util) 
	{
		SwingWorker worker = new SwingWorker ()
		{
	       	public Object construct ()
		   	{
		    	// The worker reads the table field when it runs, and passes that grid to the main
		    	// method.
		    	do_build_delete_main (object_util, table);
		    	return null;
			}
		};
		worker.start ();
   	}


    public void do_build_delete_main (TableDataObject_Util object_util,
                                      H2Table table
                                     ) 
    {
		// Uses the selected view rows, or every row 0..count-1 when none are selected; for
		// example, three rows and no selection give {0, 1, 2}. An empty grid returns before any
		// dialog is created.
		int [] select_list = table.getSelectedRows ();
    	if (select_list.length == 0)
		{
			int count = table.getRowCount ();
			select_list = new int [count];
			for (int i=0; i<count; i++)
				select_list [i] = i;

    		if (select_list.length == 0)
				return ;
		}

    	Cursor old_cursor = table.getCursor (); 
    	table.setCursor (H2.waitCursor);
        // sql cmd  String return directly
        JSqlQueryDialog sql_dialog = new JSqlQueryDialog (true, m_conn_info);
        object_util.do_direct_delete_main (sql_dialog.sql_cmd_ta, select_list);
    	sql_dialog.setVisible (true);

    	table.setCursor (old_cursor);
    }


    public void do_build_insert ()
    {
        TableDataObject_Util object_util = new TableDataObject_Util (this);
        do_build_insert (object_util);
    }


    public void do_build_insert (final TableDataObject_Util object_util) 
	{
		SwingWorker worker = new SwingWorker ()
		{
	       	public Object construct ()
		   	{
		    	do_build_insert_main (object_util, table);
		    	return null;
			}
		};
		worker.start ();
   	}


    public void do_build_insert_main (TableDataObject_Util object_util,
                                      H2Table table
                                     ) 
    {
		// Same row choice, dialog order and cursor handling as do_build_delete_main, with
		// do_direct_insert_main filling the text area.
		int [] select_list = table.getSelectedRows ();
    	if (select_list.length == 0)
		{
			int count = table.getRowCount ();
			select_list = new int [count];
			for (int i=0; i<count; i++)
				select_list [i] = i;

    		if (select_list.length == 0)
				return ;
		}

    	Cursor old_cursor = table.getCursor (); 
    	table.setCursor (H2.waitCursor);
        // sql cmd  String return directly
        JSqlQueryDialog sql_dialog = new JSqlQueryDialog (true, m_conn_info);
        object_util.do_direct_insert_main (sql_dialog.sql_cmd_ta, select_list);
    	sql_dialog.setVisible (true);

    	table.setCursor (old_cursor);
    }


    public void do_build_update ()
    {
        TableDataObject_Util object_util = new TableDataObject_Util (this);
        do_build_update (object_util);
    }


    public void do_build_update (final TableDataObject_Util object_util) 
	{
		SwingWorker worker = new SwingWorker ()
		{
	       	public Object construct ()
		   	{
		    	do_build_update_main (object_util, table);
		    	return null;
			}
		};
		worker.start ();
   	}


    public void do_build_update_main (TableDataObject_Util object_util,
                                      H2Table table
                                     ) 
    {
		// Same row choice, dialog order and cursor handling as do_build_delete_main, with
		// do_direct_update_main filling the text area.
		int [] select_list = table.getSelectedRows ();
    	if (select_list.length == 0)
		{
			int count = table.getRowCount ();
			select_list = new int [count];
			for (int i=0; i<count; i++)
				select_list [i] = i;

    		if (select_list.length == 0)
				return ;
		}

    	Cursor old_cursor = table.getCursor (); 
    	table.setCursor (H2.waitCursor);
        // sql cmd  String return directly
        JSqlQueryDialog sql_dialog = new JSqlQueryDialog (true, m_conn_info);
        object_util.do_direct_update_main (sql_dialog.sql_cmd_ta, select_list);
    	sql_dialog.setVisible (true);

    	table.setCursor (old_cursor);
    }


	/**
	 * Searches a lowercased copy but copies text from the original, so unmatched text keeps its
	 * case. For example, ("Hello HELLO", "hello", "x") finds matches at 0 and 6 and returns "x x".
	 */
	static String replace_str_func_not_case (String org_source_str, String removed_str, String replace_str)
	{
		StringBuffer buffer = new StringBuffer ();

		String source_str = org_source_str.toLowerCase ();
		removed_str = removed_str.toLowerCase ();

		// an empty search string would never advance the scan
		if (removed_str.length () == 0)
			return org_source_str;

		int begin_pos = 0;
		int end_pos = 0;

		end_pos = source_str.indexOf (removed_str, begin_pos);
		if (end_pos == -1)
			return org_source_str;
		int len = removed_str.length ();
		while (end_pos != -1)
		{
			buffer.append (org_source_str.substring (begin_pos, end_pos)).append (replace_str);
			begin_pos = end_pos + len;
			end_pos = source_str.indexOf (removed_str, begin_pos);
		}
		// Appends the text after the last match, which is empty when the string ends with a match.
		buffer.append (org_source_str.substring (begin_pos, source_str.length ()));

		return buffer.toString ();
	}



    /**
     * Asks for the search and replacement text, where buttonHit 2 means the dialog was cancelled,
     * then rewrites every cell of the selected rows, or of all rows when none are selected. Each
     * cell is read, replaced case-sensitively or not according to action_flag, and written back
     * through the decorator.
     */
    public void do_replace (boolean action_flag)  // true--sensitive, false--insensitive
    {
		JDialogWithTwoInputs dialog = new JDialogWithTwoInputs (" Replace All Matched Strings ", "Replaced String:", "Replacing String:");
		dialog.showDialog ();
		if (dialog.buttonHit == 2)
			return ;

		String remove_str = dialog.text_field1.getText ();
		String replace_str = dialog.text_field2.getText ();

		boolean toSkip;
		int [] selected_list = table.getSelectedRows ();
		int k;

		int row_count = table.getRowCount ();
		for (int i=0; i<row_count; i++)
		{
			if (selected_list.length == 0)
				toSkip = false;
			else
			{
				toSkip = true;
				// The scan stops once a selected index exceeds i, which works because
				// getSelectedRows returns ascending indices; with selection {2,5}, row 3 checks 2,
				// then sees 5 > 3 and is skipped.
				for (k=0; k<selected_list.length; k++)
				{
					if (i == selected_list [k])
					{
						toSkip = false;
						break;
					}
					else if (selected_list [k] > i)
						break;
				}
			}

			for (int j=0; j<table_object.column_count; j++)
			{
				// Checking toSkip inside the column loop skips the whole row before any cell is
				// touched.
				if (toSkip == true)
					break;

				String source_str = (String) decorator.getValueAt (i, j);
				if (action_flag)  // sensitive 
					source_str = SQLUtil.replace_str_func (source_str, remove_str, replace_str);
				else
					source_str = replace_str_func_not_case (source_str, remove_str, replace_str);
				decorator.setValueAt (source_str, i, j);
			}
		}
    }


	/////////////////////////////////////////////
	class Table_Data_DeleteAction extends AbstractAction
	{
		/**
		 * Starts the background delete-script build for the current grid's rows.
		 */
		public Table_Data_DeleteAction ()
		{
			super ("  Build Delete  SQL Script ", Image_Font.DocumentIcon);
		}

		public void actionPerformed (ActionEvent event)
		{
			do_build_delete ();
		}
	}


	class Table_Data_InsertAction extends AbstractAction
	{
		/**
		 * Starts the background insert-script build for the current grid's rows.
		 */
		public Table_Data_InsertAction ()
		{
			super ("  Build Insert   SQL Script ", Image_Font.DocumentIcon);
		}

		public void actionPerformed (ActionEvent event)
		{
			do_build_insert ();
		}
	}


	class Table_Data_UpdateAction extends AbstractAction
	{
		/**
		 * Starts the background update-script build for the current grid's rows.
		 */
		public Table_Data_UpdateAction ()
		{
			super ("  Build Update SQL Script ", Image_Font.DocumentIcon);
		}

		public void actionPerformed (ActionEvent event)
		{
			do_build_update ();
		}
	}


	class Table_Data_replace_all_action extends AbstractAction
	{
		private boolean action_flag;

		public Table_Data_replace_all_action (String title_str)
		{
			super (title_str, Image_Font.CopyText_Icon);
			// The case mode comes from the title: a title containing "Insensitive" after its first
			// character selects case-insensitive replacing, and any other title selects
			// case-sensitive replacing. register_popup passes one title of each kind.
			if (title_str.indexOf ("Insensitive") > 0)
				action_flag = false;
			else
				action_flag = true;
		}

		public void actionPerformed (ActionEvent event)
		{
			do_replace (action_flag);
		}
	}
}
