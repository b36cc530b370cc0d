/*
 * Shows row-level differences between tables of a source and a target connection, with one tab per
 * table pair in a tabbed pane above a status bar. Each constructor stores the two connections and
 * either the source and target name lists or a list of table-name and SQL pairs, then calls init
 * to build the window. One of the three do_diff_data methods is then run. It checks column schemas
 * where table names are given, builds a Table_Diff_Data_Object per pair, and adds a scrollable tab
 * for each pair whose row count is not zero. The tab pane, the status bar text and
 * vector_table_diff_object are state these methods share.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.border.Border;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

public class DataDiff_Display extends H2FrameTransient
{
	/**
	 * Both listener methods dereference this table, so it must be set before either of them is
	 * called.
	 */
	H2Table table;
	TableColumnModel tcm;
	JTableHeader hdr;
	/**
	 * Set from the table's model in refresh_MouseListener, so that model must be a SortDecorator.
	 */
	SortDecorator decorator;
	AbstractTableModel model_table;
	SortHeaderRenderer sort_header;
	JScrollPane scroll_pane_table;
	/**
	 * Kept so that remove_MouseListener can detach the same listener instances that
	 * refresh_MouseListener attached.
	 */
	MouseAdapter mouse_adapter;
	MouseAdapter tableMouseAdapter;
	
	String g_begin_num_string;
	String g_end_num_string;

	int tab_index = 0;
	/**
	 * Each tab added by a diff method raises this by one.
	 */
	int tab_count = 0;
	
	JTabbedPane tab_manager_tp = new JTabbedPane();
	
	/**
	 * Holds the Table_Diff_Data_Object of each tab added by the latest diff run; each do_diff_data
	 * method replaces it with a new Vector before filling it.
	 */
	Vector vector_table_diff_object;
	
	/**
	 * The by-order diff pairs element i of the source list with element i of the target list,
	 * while the by-name diff reads only the source list.
	 */
	Vector vector_table_name_list_src;
	Vector vector_table_name_list_tgt;
	/**
	 * Alternating table name and SQL command, read two at a time by do_diff_data_by_sql.
	 */
	Vector vector_table_sql_list;

	ConnectInfo m_src_conn_info;
	ConnectInfo m_tgt_conn_info;
	
	/**
	 * The diff methods write the name of the table being fetched into this button's text.
	 */
	JButton status_bar_button = new JButton();
	
	/**
	 * These are static, so every window shares them; table_border frames the tab pane and
	 * normal_border frames the status bar.
	 */
	static Color border_color = new Color(57, 79, 41);
	static Border table_border = BorderFactory.createLineBorder(DataDiff_Display.border_color, 4);
	static Border normal_border = BorderFactory.createLineBorder(Color.DARK_GRAY, 3);
	
	/**
	 * For diffs by name or by order; vector_table_sql_list stays null here, so do_diff_data_by_sql
	 * must not be called on a window built this way.
	 */
	public DataDiff_Display(
	ConnectInfo src_conn_info,
	ConnectInfo tgt_conn_info,
	Vector vector_name_list_src,
	Vector vector_name_list_tgt
	)
	{
		// The super call must come first, so the title is computed from the parameters by a static
		// method.
		super(get_title_string(tgt_conn_info, src_conn_info));
		
		m_src_conn_info = src_conn_info;
		m_tgt_conn_info = tgt_conn_info;
				
		vector_table_name_list_src = vector_name_list_src;
		vector_table_name_list_tgt = vector_name_list_tgt;

		init();
	}
	
	/**
	 * For SQL-based diffs; the name lists stay null here, so only do_diff_data_by_sql can be used.
	 */
	public DataDiff_Display(
	ConnectInfo src_conn_info,
	ConnectInfo tgt_conn_info,	
	Vector vector_sql_list
	)
	{
		super(get_title_string(tgt_conn_info, src_conn_info));
		
		m_src_conn_info = src_conn_info;
		m_tgt_conn_info = tgt_conn_info;		
		vector_table_sql_list = vector_sql_list;
		
		init();
	}	
	
	public void init()
	{
		setIconImage(Image_Font.SyncIcon.getImage());
		
		tab_manager_tp.setBorder(table_border);
		
		Container content_pane = getContentPane();
		content_pane.add(tab_manager_tp, BorderLayout.CENTER);
		
		status_bar_button.setBackground(Color.WHITE);		
		status_bar_button.setBorder(normal_border);
		
		Toolkit toolkit = Toolkit.getDefaultToolkit(); 
		
		// Without a toolkit, a fixed size of 1000 by 25 is used; otherwise the bar is as wide as
		// the screen and 26 pixels high, e.g. 1920 by 26 on a 1920-pixel screen.
		if(null == toolkit)
			status_bar_button.setPreferredSize(new Dimension(1000, 25));
		else
		{
			Dimension screenSize = toolkit.getScreenSize();
			int w = screenSize.width;					
			status_bar_button.setPreferredSize(new Dimension(w, 26));
		}
								
		content_pane.add(status_bar_button, BorderLayout.SOUTH); 
		content_pane.setBackground(Color.GRAY);
				
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				// The size is saved through DataDiffDisplayCommon before dispose releases the
				// frame.
				DataDiff_Display.this.set_close_size();
				DataDiff_Display.this.dispose(); 
			}
		});
	}
	
	public void set_close_size()
	{
		DataDiffDisplayCommon.set_close_size(this);
	}
	
	public void setVisible(boolean b)
	{
		super.setVisible(b);
		// The shared helper runs after the frame changes visibility, whether b is true or false.
		DataDiffDisplayCommon.setVisible(this);
	}	

	public boolean is_table_schema_same(
	ConnectInfo src_conn_info,
	String src_table_name,
	ConnectInfo tgt_conn_info,
	String tgt_table_name
	)
	{
		// The tables match only when they have the same columns in the same order with the same
		// type names, ignoring letter case.
		String src_table_schema = get_table_schema_str(src_conn_info, src_table_name);
		String tgt_table_schema = get_table_schema_str(tgt_conn_info, tgt_table_name);
		
		if(src_table_schema.equals(tgt_table_schema))
			return true;
		else
			return false;
	}

	public String get_table_schema_str(
	ConnectInfo conn_info,
	String table_name	
	)
	{
		StringBuffer buffer = new StringBuffer();
		
		// WHERE 1 = 0 returns no rows, so only the result metadata is fetched.
		String cmd_str = "SELECT * FROM " + Table_Editor.build_bracket_table_name(conn_info, table_name) + " WHERE 1 = 0 ";
		
		try
		{
			// This runs on the connection's shared statement, and per JDBC executing closes any
			// result set that statement had open.
			boolean results = conn_info.stmt.execute(cmd_str);

			// If execute reports no result set, the buffer stays empty.
			if(results)
			{
				ResultSet rset = conn_info.stmt.getResultSet();

				ResultSetMetaData rsmd = rset.getMetaData();

				int numColumns = rsmd.getColumnCount(); 
 
				for(int i=1; i<=numColumns; i++)
				{
					// Gives one line per column, e.g. ID INTEGER and NAME VARCHAR give ID, a tab,
					// INTEGER, then NAME, a tab, VARCHAR, each followed by H2.newLine.
					buffer.append(
						rsmd.getColumnName(i) +
						"\t" + 
						rsmd.getColumnTypeName(i) +
						H2.newLine
					);
				}
			}
			
			// Upper-casing lets is_table_schema_same match Name varchar against NAME VARCHAR.
			return buffer.toString().toUpperCase();
		}
		catch(SQLException ex)
		{
			// On an SQL error the stack trace is printed and an empty string is returned in place
			// of a schema.
			ex.printStackTrace();
			return "";
		}
	}

	public void do_diff_data_by_name()
	{
		boolean show_same_record_flag = false;
		
		vector_table_diff_object = new Vector();

		int count = vector_table_name_list_src.size();
		
		for(int i=0; i<count; i++)
		{
			String table_name = (String)vector_table_name_list_src.elementAt(i);
			
			// A source table whose same-named target table has a different schema gets an error
			// dialog and no tab.
			if(!(is_table_schema_same(m_src_conn_info, table_name, m_tgt_conn_info, table_name)))
			{
				new JDialogInfo(
					"Table Data Diff Manager Error Message", 
					"The table schema is different between source table = " + table_name + " and target table = " + table_name
				);
			}
			else
			{
				String src_sql_cmd = "SELECT * FROM " + Table_Editor.build_bracket_table_name(m_src_conn_info, table_name);
				String tgt_sql_cmd = "SELECT * FROM " + Table_Editor.build_bracket_table_name(m_tgt_conn_info, table_name);
				
				status_bar_button.setText("Retrieving table records from " + table_name);
				
				Table_Diff_Data_Object table_object = new Table_Diff_Data_Object(
					table_name,
					src_sql_cmd,
					tgt_sql_cmd,
					m_src_conn_info, 
					m_tgt_conn_info,
					show_same_record_flag
				);
				
				// A result with zero rows gets no tab and is not kept in vector_table_diff_object.
				if(0 == table_object.ret_row_count)
				{
					;
				}
				else
				{
					// The object gets references to this window and to the scroll pane wrapping
					// its table before the tab is added.
					table_object.datadiff_display = this;
					
					JScrollPane scroll_pane_table = new JScrollPane(table_object.table);

					table_object.scroll_pane_table = scroll_pane_table;
					
					vector_table_diff_object.add(table_object);
				
					tab_count++;
					// Tabs follow the order of the name list, and skipped tables leave no gap.
					tab_manager_tp.add(scroll_pane_table, table_name);
				}
			}
		}
	}

	public void do_diff_data_by_order()
	{
		boolean show_same_record_flag = false;
		
		vector_table_diff_object = new Vector();
	
		// Pairs tables by position, so the target list must have at least as many elements as the
		// source list, or elementAt throws ArrayIndexOutOfBoundsException.
		int count = vector_table_name_list_src.size();
		
		for(int i=0; i<count; i++)
		{
			String table_name = (String)vector_table_name_list_src.elementAt(i);
			String tgt_table_name = (String)vector_table_name_list_tgt.elementAt(i);
					
			if(!(is_table_schema_same(m_src_conn_info, table_name, m_tgt_conn_info, tgt_table_name)))
			{
				new JDialogInfo(
					"Table Data Diff Manager Error Message", 
					"The table schema is different between source table = " + table_name + " and target table = " + tgt_table_name
				);
			}
			else
			{
				String src_sql_cmd = "SELECT * FROM " + Table_Editor.build_bracket_table_name(m_src_conn_info, table_name);
				String tgt_sql_cmd = "SELECT * FROM " + Table_Editor.build_bracket_table_name(m_tgt_conn_info, tgt_table_name);
				
				status_bar_button.setText("Retrieving table records from " + table_name);
		
				Table_Diff_Data_Object table_object = new Table_Diff_Data_Object(
					table_name,
					src_sql_cmd,
					tgt_sql_cmd,					
					m_src_conn_info, 
					m_tgt_conn_info,
					show_same_record_flag						
				);

				if(0 == table_object.ret_row_count)
				{
					;
				}
				else
				{
					table_object.datadiff_display = this;
					
					JScrollPane scroll_pane_table = new JScrollPane(table_object.table);

					table_object.scroll_pane_table = scroll_pane_table;
					
					vector_table_diff_object.add(table_object);
					
					tab_count++;
					// The tab takes the source table's name even when the target name differs.
					tab_manager_tp.add(scroll_pane_table, table_name);
				}
			}
		}
	}
	
	public void do_diff_data_by_sql()
	{
		boolean show_same_record_flag = false;
		
		vector_table_diff_object = new Vector();
	
		// An odd count makes elementAt(i+1) throw on the last step, e.g. size 5 fails at i = 4. No
		// schema check is made on this path.
		int count = vector_table_sql_list.size();
		
		// the list holds pairs of table name and SQL command
		for(int i=0; i<count; i+=2)
		{
			String table_name = (String)vector_table_sql_list.elementAt(i);
			String sql_cmd = (String)vector_table_sql_list.elementAt(i+1);
			
			status_bar_button.setText("Retrieving table records from " + table_name);

			// This constructor takes one SQL command for both connections.
			Table_Diff_Data_Object table_object = new Table_Diff_Data_Object(
				table_name,
				sql_cmd,
				m_src_conn_info, 
				m_tgt_conn_info,
				show_same_record_flag						
			);

			if(0 == table_object.ret_row_count)
			{
				;
			}
			else
			{
				table_object.datadiff_display = this;
				
				JScrollPane scroll_pane_table = new JScrollPane(table_object.table);

				table_object.scroll_pane_table = scroll_pane_table;
				
				vector_table_diff_object.add(table_object);
				
				tab_count++;
				tab_manager_tp.add(scroll_pane_table, table_name);
			}
		}
	}	
	
	static String get_title_string(ConnectInfo src_conn_info, ConnectInfo tgt_conn_info)
	{
		return 
			H2.PRODUCT_NAME + " Data Diff Display " + " | Target " + 
			tgt_conn_info.get_connect_title_string() + 
			" | Source " + 
			src_conn_info.get_connect_title_string();
	}	
	
	public void remove_MouseListener()
	{
		// Detaches the listeners stored by the last refresh_MouseListener call; the body listener
		// is null until that first call, hence the check.
		JTableHeader hdr = table.getTableHeader();
		
		hdr.removeMouseListener(mouse_adapter);

		if(tableMouseAdapter != null)
		{
			table.removeMouseListener(tableMouseAdapter);
		}
	}

	public void refresh_MouseListener()
	{
		// Throws ClassCastException unless the table model is a SortDecorator.
		decorator = (SortDecorator) table.getModel();
			
		JTableHeader hdr = table.getTableHeader();
		sort_header = new SortHeaderRenderer();
		hdr.setDefaultRenderer(sort_header);
		hdr.setFont(new Font("Courier", Font.BOLD, 14));
		hdr.setBackground(new Color(255, 235, 168));
		hdr.setForeground(new Color(255, 90, 9));
		
		// Each call overwrites these fields, so remove_MouseListener should run first; earlier
		// listeners could otherwise no longer be detached.
		mouse_adapter = new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
			}
		};
		
		hdr.addMouseListener(mouse_adapter);  
		
		tableMouseAdapter = new MouseAdapter()
        {
			public void mouseClicked(MouseEvent e)
			{
				if(e.getClickCount() > 1)
				{
				}
			}
		};
		
		table.addMouseListener(tableMouseAdapter);
	}
}
