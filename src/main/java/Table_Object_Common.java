import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

// the base class of table object with "edit" function.

public abstract class Table_Object_Common
{
	SortDecorator decorator;
	H2Table table;

	AbstractTableModel model_table;
	TableColumnModel tcm;
	JTableHeader hdr;
	H2PopupMenu popup;
	SortHeaderRenderer sort_header;

	JScrollPane scroll_pane_table; // wholesale table placeholder
	TableColumnModelListener tablecolumnmodellistener;
	MouseAdapter mouse_adapter;

	int ret_row_count = 0;
	int column_count = 0;

	int[] column_list;
	int[] column_max_length;
	int[] column_type;
	int[] column_and_keylist;
	int [] data_type_list;

	int last_touched = -1;
	int magic_number = Table_Editor.magic_number;

	Object[] Header_Name_List;
	Object[][] Row_Name_List;
	boolean sort_dir = false; // global sort direction for columns

	String m_table_name;
	String m_sql_cmd_more_string;
	String pkey_column_str;

	static boolean show_error_sql_cmd = false;

	static int m_query_max_length = 1024;
	static int m_max_or_clause_count = 100;

	ConnectInfo m_tgt_conn_info;
	ConnectInfo m_conn_info;

	Font m_cell_font_pkey = new Font("Courier", Font.BOLD, 12);

	boolean m_query_need_split;
	Vector m_vector_pkey;
	int[] m_flag_list;
	String m_alias_string = "a.";
	String m_sql_in_string;
	String[] selectedColumns;

	static int TYPE_IS_STRING = 1;
	static int TYPE_IS_DATE = 2;
	static int TYPE_IS_INTEGER = 0;
	JTextField textfield1;

	protected abstract void populate_info_table(String sql_cmd);

	protected abstract boolean set_table_pkey_string();

	protected abstract void register_popup();

	public Table_Object_Common(String table_name, ConnectInfo conn_info,
			JTextField text_field)
	{
		m_table_name = table_name;
		m_conn_info = conn_info;
		textfield1 = text_field;
	}

	// this is for query execution and display
	public Table_Object_Common (String sql_cmd,String table_name,ConnectInfo conn_info,JTextField text_field)
	{
		m_table_name = table_name;
		m_conn_info = conn_info; // need to put as the connection info
		textfield1 = text_field;
		init(sql_cmd,conn_info);
	} // public Table_Object_Common

	// this is for "migration" function
	public Table_Object_Common(String sql_cmd, String table_name,
			ConnectInfo conn_info,
			// conn_info for "from", tgt_conn_info for "to"
			String tgt_sql_cmd, ConnectInfo tgt_conn_info, JTextField text_field)
	{
		m_table_name = table_name;
		m_tgt_conn_info = tgt_conn_info;
		m_conn_info = conn_info; // from
		textfield1 = text_field;
		init(sql_cmd, conn_info, tgt_sql_cmd, tgt_conn_info);
	} // public Table_Object_Common

	// this is for data already in memory, without a DB query
	public Table_Object_Common(String table_name, Object[] header_name_list,
			Object[][] row_name_list, int[] _column_max_length,
			int[] _column_type,JTextField text_field)
	{
		m_table_name = table_name;
		Header_Name_List = header_name_list;
		Row_Name_List = row_name_list;
		ret_row_count = row_name_list.length;
		column_count = header_name_list.length;
		column_max_length = _column_max_length;
		column_type = _column_type;
		column_list = new int[column_count];

		for (int i = 0; i < column_count; i++)
		{
			column_list[i] = 1;
		}

		m_conn_info = H2.connInfo;
		textfield1 = text_field;

		init_main();
	}

	private void init(String sql_cmd, ConnectInfo conn_info)
	{
		populate_info_table(sql_cmd);

		// populate_info_table leaves Row_Name_List null on failure; then no table or scroll pane
		// is built and table stays null.
		if (Row_Name_List == null) // for error
		{
			return;
		}

		init_main();

	} // private void init

	private void init(String sql_cmd, ConnectInfo conn_info,
			String tgt_sql_cmd, ConnectInfo tgt_conn_info)
	{
		populate_info_table(sql_cmd);

		if (Row_Name_List == null) // for error
		{
			return;
		}

		init_main();

	} // private void init

	public void do_sort(int column, int column_list, int column_type)
	{
		decorator.sort(this, column, column_list, column_type);

	} // public void do_sort

	// install the listener for anything in the table
	public void do_install()
	{
		// The original model is kept in model_table before the SortDecorator wraps it and becomes
		// the table's model.
		table.setReadOnly(false);

		tcm = table.getColumnModel();
		model_table = (AbstractTableModel) table.getModel();

		decorator = new SortDecorator(table);
		table.setModel(decorator);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setSelectionBackground(Color.cyan);

		TableColumn mid;

		// initialize the column header
		for (int i = 0; i < column_count; i++)
		{
			// Columns are looked up by header name, so duplicate header names resolve to the first
			// matching column.
			mid = table.getColumn(Header_Name_List[i]);
			// Minimum width grows linearly with the longest value; for example length 10 with
			// multiplier 7 and addition 20 gives 90 pixels.
			mid
					.setMinWidth(column_max_length[i]
							* Table_Editor.column_length_multiplier
							+ Table_Editor.column_length_addition);
			TableColumn col = table.getColumnModel().getColumn(i);
			col.setCellRenderer(new CustomTableCellRenderer());

		}// for (int i = 0; i < column_count; i++)

		table.sizeColumnsToFit(JTable.AUTO_RESIZE_OFF);

		// sort icon initialization;

		JTableHeader hdr = table.getTableHeader();
		// the sort listener is here

		sort_header = new SortHeaderRenderer();
		sort_header.setHorizontalTextPosition(SwingConstants.RIGHT);
		hdr.setDefaultRenderer(sort_header);

		// the following is used for mouse click handling.

		mouse_adapter = new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				TableColumnModel tcm = table.getColumnModel();
				int vc = tcm.getColumnIndexAtX(e.getX());
				int mc = table.convertColumnIndexToModel(vc);
				// A second click on the same column flips the direction: column_list[mc] 1 means
				// ascending next, 0 descending. A click on a different column always starts
				// ascending and leaves the other columns' flags as they were.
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
					}// if (column_list[mc] == 1)
				}
				else
				{
					column_list[mc] = 1;
					sort_dir = false;
				}// if (last_touched == mc)

				if (textfield1 != null)
				{
					// The cast assumes header names are Strings; a non-String header throws
					// ClassCastException here.
					textfield1.setText(" " + (String) Header_Name_List[mc]);
				} // if (textfield1 != null)

				sort_header.set_order_and_index(sort_dir, mc);
				do_sort(mc, column_list[mc], column_type[mc]);
				// Recorded after sorting so the next click can tell a repeat click from a new
				// column.
				last_touched = mc;

			} // public void mouseClicked(MouseEvent e)
		}; // new MouseAdapter()

		hdr.addMouseListener(mouse_adapter);
		// register the modification listener.

		tablecolumnmodellistener = new TableColumnModelListener()
		{
			public void columnAdded(TableColumnModelEvent e)
			{
			};

			public void columnMarginChanged(ChangeEvent e)
			{
			};

			public void columnRemoved(TableColumnModelEvent e)
			{
			};

			public void columnSelectionChanged(ListSelectionEvent e)
			{
			};

			// Swaps the two key flags so column_and_keylist stays indexed by view position; the
			// renderer reads it with the view column index.
			public void columnMoved(TableColumnModelEvent e)
			{
				int fromValue = column_and_keylist[e.getFromIndex()];
				int toValue = column_and_keylist[e.getToIndex()];
				column_and_keylist[e.getFromIndex()] = toValue;
				column_and_keylist[e.getToIndex()] = fromValue;
			} // public void columnMoved(TableColumnModelEvent e)
		}; // new TableColumnModelListener()

		table.getColumnModel().addColumnModelListener(
				tablecolumnmodellistener);

		// register the action for table

		table.getInputMap(JComponent.WHEN_FOCUSED).put(
				KeyStroke.getKeyStroke(KeyEvent.VK_F,
						java.awt.Event.CTRL_MASK), "Table_Object_SearchAction");
		table.getActionMap().put("Table_Object_SearchAction",
				new Table_Object_SearchAction());

		register_popup(); // for popup
	}// public void do_install()

	private void init_main()
	{
		// The key string must be set before the table is built so the column key flags exist for
		// the renderer.
		set_table_pkey_string();
		table = new H2Table(Row_Name_List, Header_Name_List);
		scroll_pane_table = new JScrollPane(table);

		do_install();
	} // public void init_main()

	// the value for the cell is set in the internal JLabel of the default
	// cell renderer via setText() function

	public class CustomTableCellRenderer extends DefaultTableCellRenderer
	{

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus,
				int rowIndex, int vColIndex)
		{

			final Component cell = super.getTableCellRendererComponent(table,
					value, isSelected, hasFocus, rowIndex, vColIndex);

			if (isSelected)
			{
				setBackground(Color.cyan);
			}
			else
			{
				setBackground(Color.white);
			}

			if (value != null)
			{
				setText(value.toString());
			}

			// vColIndex is a view index, so this relies on columnMoved keeping column_and_keylist
			// in view order. A value of 1 marks a primary key column.
			if (Table_Object_Common.this.column_and_keylist[vColIndex] == 1)
			{
				setForeground(Table_Editor.PKEY_COLOR);
				setFont(m_cell_font_pkey);
			}
			else
			{
				setForeground(Color.DARK_GRAY);
			}

			// Row numbers shown are 1-based, so rowIndex 0 shows as "Row Number = 1".
			setToolTipText((String) Header_Name_List[vColIndex]
					+ "  :  Row Number = " + Integer.toString(rowIndex + 1));

			return cell;
		}

		/**
		 * These overrides are empty so that each cell paint does not trigger layout or property
		 * change events.
		 */
		public void validate()
		{
		}

		public void revalidate()
		{
		}

		protected void firePropertyChange(String propertyName, Object oldValue,
				Object newValue)
		{
		}

		public void firePropertyChange(String propertyName, boolean oldValue,
				boolean newValue)
		{
		}

	} // public class CustomTableCellRenderer extends DefaultTableCellRenderer

	/**
	 * Built at field initialization, so these actions exist even when init returns early without a
	 * table.
	 */
	Action[] table_actions = { new Table_Object_SearchAction(),
			new Table_Object_HSSFAction(), new clear_all_selection_action() };

	class clear_all_selection_action extends AbstractAction
	{
		public clear_all_selection_action()
		{
			super(" Clear All Selection ", Image_Font.ClearText_Icon);
		}

		public void actionPerformed(ActionEvent event)
		{
			table.clearSelection();
		}// actionPerformed (ActionEvent event)

	}// class clear_all_selection_action extends AbstractAction

	// searching string for the jtable

	public void do_search()
	{
		Input_Dialog dialog = new Input_Dialog(" Find A String  ", null,
				"Enter the search string: ");
		dialog.showDialog();
		if (dialog.buttonHit != JOptionPane.YES_OPTION)
		{
			return;
		}

		String find_str = dialog.getText();
		if ((find_str == null) || (find_str.length() == 0))
		{
			return;
		}

		find_str = find_str.toLowerCase();
		int found_count = 0;
		int row_count = table.getRowCount();
		// An empty table gives removeRowSelectionInterval(0, -1).
		table.removeRowSelectionInterval(0, row_count - 1);
		int first_found_line_number = -1;

		for (int i = 0; i < row_count; i++)
		{
			for (int j = 0; j < column_count; j++)
			{
				// Each cell is cast to String and lowercased, so a null or non-String cell throws
				// here. Matching ignores case.
				String temp_str = (String) decorator.getValueAt(i, j);
				temp_str = temp_str.toLowerCase();

				if (temp_str.indexOf(find_str) >= 0)
				{
					table.addRowSelectionInterval(i, i);
					found_count++;
					if (first_found_line_number == -1)
					{
						first_found_line_number = i;
					}
				}
			} // for (int j = 0; j < column_count; j++)
		} // for (int i = 0; i < row_count; i++)

		if (0 == found_count)
		{
			new JDialogInfo("Searching String Operation Message",
					"The string = " + find_str + " was not found.");
		} // if ( found_count)

		// Scrolls only to the first matching row; every matching row stays selected.
		if (first_found_line_number >= 0)
		{
			Table_Display.setLineVisible(scroll_pane_table,
					first_found_line_number, ret_row_count);
		}

	} // public void do_search()

	class Table_Object_SearchAction extends AbstractAction
	{
		public Table_Object_SearchAction()
		{
			super(" Find   Table Records Displayed By A String ",
					Image_Font.Search_Icon);
		} // public Table_Object_SearchAction()

		public void actionPerformed(ActionEvent event)
		{
			do_search();
		}// actionPerformed (ActionEvent event)

	}// class Table_Object_SearchAction extends AbstractAction

	// create_workbook -- output the table to an Excel workbook

	public void create_workbook()
	{
		String file_path = FileService.select_filefullpath();
		if (file_path == null)
		{
			return;
		}
		NewWorkbook.create_workbook(file_path, this);
	} // create_workbook ()

	class Table_Object_HSSFAction extends AbstractAction
	{
		public Table_Object_HSSFAction()
		{
			super(" Save Table Records As Excel SpreadSheet File ",
					Image_Font.ExcelIcon);
		}

		public void actionPerformed(ActionEvent event)
		{
			create_workbook();
		}// actionPerformed (ActionEvent event)

	}// class Table_Object_HSSFAction extends AbstractAction

	/**
	 * Each line keeps its trailing newline, and text after the last newline also gets the prefix.
	 * For example, prefix "-- " on "a\nb" gives "-- a\n-- b".
	 */
	static String prepend_string_to_each_line(String prefix_str,
			String source_text)
	{
		StringBuffer buffer = new StringBuffer();

		int begin_pos = 0;
		int pos = source_text.indexOf("\n");
		while (pos >= 0) {
			pos++;
			buffer.append(prefix_str + source_text.substring(begin_pos, pos));
			begin_pos = pos;
			pos = source_text.indexOf("\n", begin_pos);
		} // while (pos >= 0)

		buffer.append(prefix_str + source_text.substring(begin_pos));

		return buffer.toString();
	} // static String prepend_string_to_each_line (String prefix_str, String
		// source_text)

	static String remove_prefix_from_each_line(int remove_string_len,
			String source_text)
	{
		StringBuffer buffer = new StringBuffer();

		int begin_pos = 0;
		int pos = source_text.indexOf("\n");
		while (pos >= 0) {
			pos++;
			buffer.append(source_text.substring(begin_pos + remove_string_len,
					pos));
			begin_pos = pos;
			pos = source_text.indexOf("\n", begin_pos);
		} // while (pos >= 0)

		buffer.append(source_text.substring(begin_pos + remove_string_len));

		return buffer.toString();
	} // static String remove_prefix_from_each_line (int remove_string_len,
		// String source_text)

	static String get_delete_sp_string(String sql_string)
	{
		// the first word such as a or b used in the outer select clause

		int pos = sql_string.indexOf("SELECT DISTINCT");
		int pos3 = sql_string.indexOf(".", pos);
		String prefix_str = sql_string.substring(pos3 - 1, pos3) + " ";
		int pos2 = sql_string.indexOf("\n", pos); // from has to start with a
												// new line
		pos = sql_string.indexOf(") b", pos);

		return "        DELETE " + prefix_str
				+ sql_string.substring(pos2, pos);

	}

	/**
	 * Returns the one character before the first ".*", for example "a" from "a.*". A string with
	 * no ".*" makes substring throw.
	 */
	static String get_delete_table_prefix(String sql_string)
	{
		int pos = sql_string.indexOf(".*");

		return sql_string.substring(pos - 1, pos);
	}

} // public class Table_Object_Common
