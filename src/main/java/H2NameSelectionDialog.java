/*
 * Shows the rows of one table in a grid, lets the user narrow them with a column/value search or a
 * value range, and turns the selected rows into an SQL condition on the table's primary key. The
 * constructor and each search build a Table_Object from an SQL command. init then lays out the
 * grid, the three text fields and the button row. A successful search swaps in the new
 * Table_Object and reruns init on emptied panels, and text typed into the fields is kept in the
 * textfield*_str fields so it survives that rebuild. On Show All Related or Build Query,
 * onButtonAction reads the key columns, formats each selected row's key values, stores the result
 * for getSelectedColumns and closes the dialog with ID_OK or ID_YES.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * Lists table rows and builds a selection condition from the primary keys of the selected rows.
 */

public class H2NameSelectionDialog extends H2Dialog
{

	JScrollPane scrollpane_table;
	JButton OKButton;
	JButton BuildButton;
	JButton cancelButton;
	JButton SearchButton;
	JButton SearchByRangeButton;
	JButton SelectAllButton;

	String selectedColumns[];

	JLabel searchLabel, searchLabel2;
	JTextField textfield1, textfield2, textfield3;
	String m_table_name;

	H2Table table;
	JPanel connect_panel = new JPanel();
	SortDecorator decorator;

	MouseAdapter mouse_adapter;

	Table_Object table_object;

	JPanel button_panel, table_panel;
	Container content_pane;

	H2SplitPane splitPane;

	/**
	 * Shared by every instance; init sets scrollpane_table_dim to the full screen size each time
	 * it runs.
	 */
	static Dimension screen_dim, scrollpane_table_dim;
	/**
	 * Fraction of the screen size the dialog takes; center(double) turns it into a width and
	 * height.
	 */
	static double center_pos = 0.93;
	static Color m_panel_back_color = new Color(255, 200, 150);
	static Border m_table_panel_border = BorderFactory.createLineBorder(new Color(255, 90, 8), 3);
	static Font m_textfield_font = new Font("Helvetica", Font.BOLD, 12);
	Frame m_owner;

	/**
	 * Key column names and their TYPE_IS_* flags, paired by index; both are rebuilt on every Show
	 * All Related or Build Query.
	 */
	Vector m_vector_pkey;
	int m_flag_list[];
	String m_alias_string = "";
	/**
	 * Result when there is a single key column, such as " IN (3, 7) "; it is not set when the
	 * table has several key columns.
	 */
	String m_sql_in_string;
	ConnectInfo m_conn_info;
	 static String pkey_col_type_sql_cmd = null;
	 /**
	  * Value format flags: integer values are written bare, strings are quoted with single quotes
	  * doubled, and dates are quoted and cut to 19 characters.
	  */
	 static int TYPE_IS_STRING = 1;
	 static int TYPE_IS_DATE = 2;
	 static int TYPE_IS_INTEGER = 0;
	 
	 /**
	  * Field text is saved before a search and restored by init, because init replaces the text
	  * fields with new ones.
	  */
	 String textfield1_str = null;
	 String textfield2_str = null;
	 String textfield3_str = null;

	public H2NameSelectionDialog(Frame owner, String title, String table_name, String sql_cmd, ConnectInfo conn_info)
	{
		super(owner, title + " | Table = " + table_name, true);
		m_owner = owner;
		m_table_name = table_name;
		// textfield1 is still null here; init later stores the field it creates in
		// table_object.textfield1.
		table_object = new Table_Object(sql_cmd, m_table_name, conn_info,textfield1);
		m_conn_info = conn_info;
		content_pane = getContentPane();
		init();
	}

	/**
	 * Builds the whole layout from the current table_object. It runs once from the constructor and
	 * again after each successful search, when the caller has already removed the old panels, so
	 * every component and listener is created fresh.
	 */
	private void init()
	{
		table = table_object.table;
		decorator = table_object.decorator;
		scrollpane_table = table_object.scroll_pane_table;
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		int width = (int) screenDim.getWidth();
		int height = (int) screenDim.getHeight();
		// The preferred size is the full screen size; the dialog itself is then sized to
		// center_pos of the screen by center.
		scrollpane_table_dim = new Dimension(width, height);
		if (scrollpane_table != null)
		{
			scrollpane_table.setPreferredSize(scrollpane_table_dim);
		}

		connect_panel.setBackground(m_panel_back_color);
		connect_panel.setLayout(new BoxLayout(connect_panel, BoxLayout.Y_AXIS));
		JLabel searchLabel = new JLabel("Column Name:");
		searchLabel.setFont(new Font("Helvetica", Font.BOLD, 12));
		JLabel searchLabel2 = new JLabel(" Value1:");
		searchLabel2.setFont(new Font("Helvetica", Font.BOLD, 12));
		JLabel searchLabel3 = new JLabel(" Value2:");
		searchLabel3.setFont(new Font("Helvetica", Font.BOLD, 12));

		textfield1 = new JTextField();

		
		  table_object.textfield1 =  textfield1; 
		  if (textfield1_str != null)
		   { 
		  			textfield1.setText(textfield1_str);
		   }
		

		textfield1.setFont(new Font("Helvetica", Font.BOLD, 12));
		textfield2 = new JTextField();
		  if (textfield2_str != null)
		   { 
		  			textfield2.setText(textfield2_str);
		   }
		
		textfield2.setFont(new Font("Helvetica", Font.BOLD, 12));

		// Pressing Enter in Value1 runs the column/value search.
		textfield2.addActionListener(new ActionListener()
											  {
												public void actionPerformed(ActionEvent e)
												{
													display_name_list();
												}
											  }
											  );


		textfield3 = new JTextField();
		  if (textfield3_str != null)
		   { 
					textfield3.setText(textfield3_str);
		   }
		
		// Pressing Enter in Value2 runs the range search using both values.
		textfield3.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				display_list_by_range();
			}
		});
		textfield3.setFont(new Font("Helvetica", Font.BOLD, 12));
		JPanel table_panel = new JPanel();
		table_panel.setBackground(new Color(255, 200, 150));
		table_panel.setLayout(new BoxLayout(table_panel, BoxLayout.Y_AXIS));

		width = (int) screenDim.getWidth();
		// Field widths scale with screen width from a 1280-pixel base: on a 1920-pixel screen
		// textfield1 is 180*1920/1280 = 270 pixels wide and each value field is 564.
		int text_size1 = 180 * width / 1280;
		int text_size2 = 376 * width / 1280;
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
		
		table_panel.add(text_panel);

		

		
		table_panel.setBorder(BorderFactory.createLineBorder(new Color(57, 79, 41), 4));

		// connect_panel uses a vertical BoxLayout, which ignores the BorderLayout constraints, so
		// the grid stacks above the search fields in the order they are added.
		connect_panel.add(scrollpane_table, BorderLayout.CENTER);
		connect_panel.add(table_panel, BorderLayout.SOUTH);

		button_panel = new JPanel();

		SelectAllButton = new JButton("Select All");
		SelectAllButton.setBackground(Color.WHITE);
		SelectAllButton.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
		SelectAllButton.addActionListener(new ButtonActionHandler(SelectAllButton));
		SelectAllButton.setIcon(Image_Font.SelectIcon); 
		button_panel.add(SelectAllButton);

		SearchByRangeButton = new JButton("Search By Range");
		SearchByRangeButton.setBackground(Color.WHITE);
		SearchByRangeButton.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
		SearchByRangeButton.addActionListener(new ButtonActionHandler(SearchByRangeButton));
		SearchByRangeButton.setIcon(Image_Font.Search_Icon); 
		button_panel.add(SearchByRangeButton);

		SearchButton = new JButton("Search");
		SearchButton.setBackground(Color.WHITE);
		SearchButton.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
		SearchButton.addActionListener(new ButtonActionHandler(SearchButton));
		SearchButton.setIcon(Image_Font.Search_Icon); 
		button_panel.add(SearchButton);

		OKButton = new JButton("Show All Related");
		OKButton.setBackground(Color.WHITE);
		OKButton.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
		OKButton.addActionListener(new ButtonActionHandler(OKButton));
		OKButton.setIcon(Image_Font.GoExec_Icon); 
		button_panel.add(OKButton);

		
		BuildButton = new JButton("Build Query");
		BuildButton.setBackground(Color.WHITE);
		BuildButton.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
		BuildButton.addActionListener(new ButtonActionHandler(BuildButton));
		BuildButton.setIcon(Image_Font.Property_Icon); 
		button_panel.add(BuildButton);
		
		cancelButton = new JButton("Cancel Query");
		cancelButton.setBackground(Color.WHITE);
		cancelButton.setBorder(BorderFactory.createLineBorder(Color.BLACK, 2));
		cancelButton.addActionListener(new ButtonActionHandler(cancelButton));
		cancelButton.setIcon(Image_Font.CancelExecutionIcon); 
		button_panel.add(cancelButton);

		setEscapeButton(cancelButton);

		content_pane.setBackground(new Color(255, 235, 168));
		content_pane.setForeground(new Color(255, 90, 9));
		content_pane.add(connect_panel, BorderLayout.CENTER);
		content_pane.add(button_panel, BorderLayout.SOUTH);
		// Register mouse selection for (table) header clicking
		register_mouse_adapter();

		center(center_pos);
		// This runs after the saved text is restored, so textfield1 always shows the first key
		// column here; for example, pkey_column_str "ID,NAME" gives " ID".
		textfield1.setText(get_first_pkey_string(" " + table_object.pkey_column_str));

		// Focus starts in Value1 so the user can type a value and press Enter.
		textfield2.grabFocus();
	}
	/**
	 center this component in the screen
	 */
	public void center()
	{
		// Places the dialog in the middle of the screen using its current size, so setSize must
		// come first, as it does in center(double).
		Dimension frameDim = this.getSize();
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((int) ((screenDim.getWidth() - frameDim.getWidth()) / 2.0), (int) ((screenDim.getHeight() - frameDim.getHeight()) / 2.0));
		validate();
	}
	/**
	 center and scale this component
		 scale_to_fullscreen
	 */
	public void center(double scale_to_fullscreen)
	{
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		// Scales outside (0, 1] fall back to full screen. For example, 0.93 on a 1280x1024 screen
		// gives a centred 1190x952 dialog.
		if ((scale_to_fullscreen <= 0.0) || (scale_to_fullscreen > 1.0))
		{
			scale_to_fullscreen = 1.0;
		}
		setSize((int) (screenDim.getWidth() * scale_to_fullscreen), (int) (screenDim.getHeight() * scale_to_fullscreen));
		center();
	}

	/**
	 * Shows the wait cursor over the value fields and search buttons while a query runs;
	 * set_default_cursor resets the same five components.
	 */
	public void set_wait_cursor()
	{
		textfield2.setCursor(H2.waitCursor);
		textfield3.setCursor(H2.waitCursor);
		OKButton.setCursor(H2.waitCursor);
		SearchButton.setCursor(H2.waitCursor);
		SearchByRangeButton.setCursor(H2.waitCursor);
	}

	public void set_default_cursor()
	{
		Cursor default_cursor = new Cursor(Cursor.DEFAULT_CURSOR);
		textfield2.setCursor(default_cursor);
		textfield3.setCursor(default_cursor);
		SearchButton.setCursor(default_cursor);
		OKButton.setCursor(default_cursor);
		SearchByRangeButton.setCursor(default_cursor);
	}

	public void register_mouse_adapter()
	{
		if (table == null)
		{
			return;
		}
		// Clicking a column header copies that column's name, with a leading space, into Column
		// Name.
		JTableHeader hdr = table.getTableHeader();
		mouse_adapter = new MouseAdapter()
		{
			@Override
			public void mouseClicked(MouseEvent e)
			{

				TableColumnModel tcm = table.getColumnModel();
				int vc = tcm.getColumnIndexAtX(e.getX());
				// The clicked view column is mapped to its model index so the right name is found
				// after columns are moved.
				int mc = table.convertColumnIndexToModel(vc);
				textfield1.setText(" " + (String) table_object.Header_Name_List[mc]);
			}
		};
		hdr.addMouseListener(mouse_adapter);
	}

	/**
	 * Returns the text before the first comma, the whole text if there is no comma, or "" for
	 * null; for example, " A, B" gives " A".
	 */
	static String get_first_pkey_string(String pkey_column_str)
	{
		if (null != pkey_column_str)
		{
			int pos = pkey_column_str.indexOf(",");
			if (pos == -1)
			{
				return pkey_column_str;
			}
			return pkey_column_str.substring(0, pos);

		}
		return "";
	}

	// Doubles single quotes so the value can sit inside an SQL string literal
	static String escape_sql_quotes(String value)
	{
		if (value == null)
		{
			return null;
		}
		// For example, O'Brien becomes O''Brien.
		return value.replace("'", "''");
	}

	// Cuts a date value to at most its first 19 characters
	static String cut_date_value(String value)
	{
		return value.length() > 19 ? value.substring(0, 19) : value;
	}

	/**
	 * Runs the column/value search. The field text is saved first so init can restore it. A null
	 * SQL command from the builder means nothing is run, and a result without a table leaves the
	 * current grid in place. Only a new table replaces table_object and rebuilds the layout.
	 */
	public void display_name_list()
	{
		
		textfield1_str = textfield1.getText();
		textfield2_str = textfield2.getText();
		String sql_cmd = TableDataObject.build_display_name_sql_cmd(table_object, m_table_name, textfield1, textfield2);
		if (sql_cmd == null)
		{
			return;
		}
		set_wait_cursor();
		Table_Object new_table_object = new Table_Object(sql_cmd, m_table_name, m_conn_info,textfield1);
		set_default_cursor();
		if (new_table_object == null)
		{
			return;
		}
		if (new_table_object.table == null)
		{
			return;
		}
		table_object = new_table_object;
		table = table_object.table;

		// The old panels are emptied and removed before init adds new ones to the content pane.
		content_pane.remove(button_panel);
		content_pane.remove(connect_panel);
		connect_panel.removeAll();
		init();
	}

	/**
	 * Follows the same flow as display_name_list, with the range search built from Value1 and
	 * Value2.
	 */
	public void display_list_by_range()
	{
		textfield1_str = textfield1.getText();
		textfield2_str = textfield2.getText();
		textfield3_str = textfield3.getText();

		String sql_cmd = TableDataObject.build_display_list_by_range(table_object, m_table_name, textfield1, textfield2, textfield3);
		if (sql_cmd == null)
		{
			return;
		}
		set_wait_cursor();
		Table_Object new_table_object = new Table_Object(sql_cmd, m_table_name, m_conn_info, textfield1);
		set_default_cursor();
		if (new_table_object == null)
		{
			return;
		}
		if (new_table_object.table == null)
		{
			return;
		}
		table_object = new_table_object;
		table = table_object.table;

		content_pane.remove(button_panel);
		content_pane.remove(connect_panel);
		connect_panel.removeAll();
		init();
	}

	/**
	 * Finds the header position of a key column by exact, case-sensitive match. When the column is
	 * absent, it shows an info dialog and returns -1, which callers treat as a stop.
	 */
	static int get_pkey_header_index(Object Header_Name_List[], String pkey_column)
	{
		int pkey_header_index = -1;

		int column_count = Header_Name_List.length;

		for (int i = 0; i < column_count; i++)
		{
			if (Header_Name_List[i].equals(pkey_column))
			{
				pkey_header_index = i;
				break;
			}
		}
		if (pkey_header_index == -1)
		{
			new JDialogInfo("Find Table Data Operation Failed", "PKey column name = " + pkey_column + " is missing from table header.");
			return pkey_header_index;
		}
		return pkey_header_index;
	}

	/**
	 * Reads key columns from the rows of a DESCRIBE query: column 1 is the name, column 2 the
	 * type, and a column 4 equal to "PRI" marks a key. Types containing CHAR are strings, those
	 * containing DATE or TIME are dates, and all others are integers; for example, VARCHAR(20) is
	 * a string and DATETIME is a date. flag_list needs a slot for every key column. On
	 * SQLException the trace is printed and the lists keep what was read so far.
	 */
	static void build_table_pkey_list_by_sql(ConnectInfo conn_info, Vector vector_pkey, int flag_list[], String table_name)
	{
		try
		{
			String temp_str;
			String sql_cmd_str;
				sql_cmd_str = " DESCRIBE " + table_name;
			ResultSet rset = conn_info.stmt.executeQuery(sql_cmd_str);
			int index = 0;
			while (rset.next())
			{
					if ((rset.getString(4) != null) && rset.getString(4).equals("PRI"))
					{
						temp_str = rset.getString(2).toUpperCase();
						vector_pkey.add(rset.getString(1));
	
						if (temp_str.indexOf("CHAR") >= 0)
						{
							flag_list[index++] = TYPE_IS_STRING;
	
						}
						else if ((temp_str.indexOf("DATE") >= 0) || (temp_str.indexOf("TIME") >= 0))
						{
							flag_list[index++] = TYPE_IS_DATE;
						}
						else
						{
							flag_list[index++] = TYPE_IS_INTEGER;
						}
					}
			}

		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
		}

	}
	/**
	 * Fallback when no key column is found: every column becomes a key. DATE or TIMESTAMP types
	 * count as dates, a type equal to table_object.magic_number counts as a string, and all others
	 * count as integers. m_flag_list is replaced by an array sized to the header.
	 */
	public void build_all_columns_as_pkey()
	{
		m_flag_list = new int[table_object.Header_Name_List.length];		
		for (int i = 0; i < table_object.Header_Name_List.length; i++) 
		{
			m_vector_pkey.add(table_object.Header_Name_List[i]);

			if (table_object.column_type[i] == Types.TIMESTAMP || table_object.column_type[i] == Types.DATE)
			{
				m_flag_list[i] = TYPE_IS_DATE;
			}
			else if (table_object.column_type[i] == table_object.magic_number)
			{
				m_flag_list[i] = TYPE_IS_STRING;
			}
			else
			{
				m_flag_list[i] = TYPE_IS_INTEGER;
			}
		}

	}
	protected void onButtonAction(JButton button, ActionEvent evt)
	{
		super.onButtonAction(button, evt);
		String pkey_column;
		int pkey_header_index, i, j;
		String temp_str;
		// Select All only selects every row; the dialog stays open.
		if (SelectAllButton == button)
		{
			 table.selectAll();
			return;
		}
		if ((OKButton == button) || (BuildButton == button))
		{
			// Rows are read from the table that is current after any search.
			int select_list[] = table_object.table.getSelectedRows();
			if (select_list.length == 0)
			{
				new JDialogInfo("Table Data Operation Failed", "You need to select table records.");
				return;
			}

			StringBuffer buffer;
			buffer = null;
			set_wait_cursor();

			m_vector_pkey = new Vector();

			// Ten slots for key flags; build_all_columns_as_pkey replaces this array when it is
			// used.
			m_flag_list = new int[10];

			build_table_pkey_list_by_sql(m_conn_info, m_vector_pkey, m_flag_list, m_table_name);

			if (m_vector_pkey.size() == 0)
			{
				build_all_columns_as_pkey();
			}

			// A single key column gives an IN list: integer keys 3 and 7 become " IN (3, 7) ", and
			// string keys are quoted. selectedColumns keeps each row's formatted value.
			if (m_vector_pkey.size() == 1)
			{
				pkey_header_index = get_pkey_header_index(table_object.Header_Name_List, (String) m_vector_pkey.elementAt(0));
				if (pkey_header_index == -1)
				{
					set_default_cursor();
					return;
				}
				buffer = null;
				selectedColumns = new String[select_list.length];
				for (i = 0; i < select_list.length; i++)
				{
					if (m_flag_list[0] == TYPE_IS_INTEGER)
					{
						selectedColumns[i] = (String) decorator.getValueAt(select_list[i], pkey_header_index);

					}
					else if (m_flag_list[0] == TYPE_IS_STRING)
					{
						selectedColumns[i] = "'" + escape_sql_quotes((String) decorator.getValueAt(select_list[i], pkey_header_index)) + "'";

					}
					else
					{
						// Date values are cut to their first 19 characters, such as "2020-01-02
						// 03:04:05", which drops any fractional seconds. Shorter values are kept
						// whole.
						selectedColumns[i] = "'" + cut_date_value((String) decorator.getValueAt(select_list[i], pkey_header_index)) + "'";
					}

					// The first value opens the list, and later ones are appended after a comma.
					if (buffer == null)
					{
						buffer = new StringBuffer();
						buffer.append(" IN (" + selectedColumns[i]);
					}
					else
					{
						buffer.append(", " + selectedColumns[i]);
					}
				}
				buffer.append(") ");
				m_sql_in_string = buffer.toString();
			}
			else
			{
				// Several key columns give one condition per row, joined by OR. For example,
				// integer key A and string key B over two rows give "(A = 1 AND B = 'x') OR (A = 2
				// AND B = 'y')". A value reading NULL, in any case, becomes IS NULL.
				buffer = new StringBuffer();
				pkey_column = (String) m_vector_pkey.elementAt(0);
				pkey_header_index = get_pkey_header_index(table_object.Header_Name_List, pkey_column);

				if (pkey_header_index == -1)
				{
					set_default_cursor();
					return;
				}
				// m_alias_string is prefixed to each column name; it starts empty, which leaves
				// names bare.
				pkey_column = m_alias_string + pkey_column;

				selectedColumns = new String[select_list.length];
				// The first key column opens each row's condition with "(". The loop below adds
				// the other columns with AND, and the closing parenthesis comes after all of them.
				for (j = 0; j < select_list.length; j++)
				{
					temp_str = (String) decorator.getValueAt(select_list[j], pkey_header_index);
					if (temp_str.equalsIgnoreCase("NULL"))
					{
						selectedColumns[j] = "(" + pkey_column + " IS " + temp_str;
					}
					else if (m_flag_list[0] == TYPE_IS_INTEGER)
					{
						selectedColumns[j] = "(" + pkey_column + " = " + temp_str;
					}
					else if (m_flag_list[0] == TYPE_IS_STRING)
					{
						selectedColumns[j] = "(" + pkey_column + " = " + "'" + escape_sql_quotes(temp_str) + "'";
					}
					else
					{
						selectedColumns[j] = "(" + pkey_column + " = " + "'" + cut_date_value(temp_str) + "'";
					}
				}

				for (i = 1; i < m_vector_pkey.size(); i++)
				{
					pkey_column = (String) m_vector_pkey.elementAt(i);
					pkey_header_index = get_pkey_header_index(table_object.Header_Name_List, pkey_column);

					if (pkey_header_index == -1)
					{
						set_default_cursor();
						return;
					}

					pkey_column = m_alias_string + pkey_column;

					for (j = 0; j < select_list.length; j++)
					{
						temp_str = (String) decorator.getValueAt(select_list[j], pkey_header_index);
						if (temp_str.equalsIgnoreCase("NULL"))
						{
							selectedColumns[j] += " AND " + pkey_column + " IS " + temp_str;
						}
						else if (m_flag_list[i] == TYPE_IS_INTEGER)
						{
							selectedColumns[j] += " AND " + pkey_column + " = " + temp_str;
						}
						else if (m_flag_list[i] == TYPE_IS_STRING)
						{
							selectedColumns[j] += " AND " + pkey_column + " = " + "'" + escape_sql_quotes(temp_str) + "'";
						}
						else
						{
							selectedColumns[j] += " AND " + pkey_column + " = " + "'" + cut_date_value(temp_str) + "'";
						}
					}
				}
				for (i = 0; i < select_list.length; i++)
				{
					selectedColumns[i] += ")";

				}
				buffer.append(selectedColumns[0]);
				for (i = 1; i < select_list.length; i++)
				{
					buffer.append(" OR " + selectedColumns[i]);
				}
				// The full condition replaces the per-row strings, so getSelectedColumns returns
				// one element in this case.
				selectedColumns = new String[1];
				selectedColumns[0] = buffer.toString();

			}

			set_default_cursor();
			// Build Query closes with ID_YES and Show All Related with ID_OK; the caller tells
			// them apart through choice.
			if ( BuildButton == button)
			{
				choice = ID_YES;		
			}
			else
			{
				choice = ID_OK;		
			}
			dispose();
		}
		else if (cancelButton == button)
		{
			// Cancel closes with ID_CANCEL and leaves selectedColumns as it was.
			choice = ID_CANCEL;
			dispose();
		}
		else if (SearchButton == button)
		{
			set_wait_cursor();
			display_name_list();
			set_default_cursor();
		}
		else if (SearchByRangeButton == button)
		{
			set_wait_cursor();
			display_list_by_range();
			set_default_cursor();
		}
	}
	/**
	 * After an OK or Build close, this holds one formatted key value per selected row when there
	 * is a single key column, or a single OR condition when there are several.
	 */
	public String[] getSelectedColumns() {
		return selectedColumns;
	}
	public void setSelectedColumns(String[] selectedColumns) {
		this.selectedColumns = selectedColumns;
	}

}
