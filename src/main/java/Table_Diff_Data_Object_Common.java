/*
 * Compares the rows of one table as held in two raw row arrays, one per connection, and shows the
 * differences in a read-only table where each compared record takes two adjacent rows. init runs
 * populate_info_table, which must report true, then diff_table_data, which matches rows by a key
 * string built from the key columns and fills Row_Name_List plus the per-cell and per-row flag
 * arrays that CustomTableCellRenderer reads for colours. Column-model listeners keep
 * column_and_keylist and diff_result_array aligned when columns are moved or removed. From the
 * popup menu, do_build maps the selected row pairs to delete, update and insert lists and hands
 * them to the do_*_main hooks, which get the query dialog's editor. Other actions search, export
 * through NewWorkbookDiff, or renumber a column of the added rows.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Event;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class Table_Diff_Data_Object_Common {

	/**
	 * Wraps the table's model after init. Search, script building and renumbering read and write
	 * cells through it, so the row indexes they use are view rows.
	 */
	SortDecorator decorator;
	H2Table table;
	AbstractTableModel model_table;
	String table_name;
	JScrollPane scroll_pane_table;
	TableColumnModel tcm;
	
	//for an object instance
	int ret_row_count = 0;
	/**
	 * Number of data columns. Header_Name_List and every per-column array sized column_count+1
	 * hold the row label at index 0 and the data at 1..column_count.
	 */
	int column_count = 0;
	int[] column_list;
	/**
	 * Width seeds per header column, with index 0 for the label. diff_table_data raises them to
	 * the longest diff value, and install_CellRenderer turns them into minimum widths.
	 */
	int[] column_max_length;

	int[] column_type;

	int[] data_type_list;
	int magic_number = Table_Editor.magic_number;

	String line1 = "\n";
	String line2 = "\n\n";
	String query_string;
	String tgt_query_string;
	
    Object[] Header_Name_List;
    /**
     * Displayed rows in pairs: an even row and the odd row below it for each compared record. Each
     * row has its label at index 0 and its data from index 1.
     */
    Object[][] Row_Name_List;
    /**
     * Raw rows per side, indexed from 0 by data column, so column j here matches header j+1.
     */
    Object[][] Row_Name_List_src;
    Object[][] Row_Name_List_tgt;
    
    JPanel panel;
    SortHeaderRenderer sort_header;

    ConnectInfo src_conn_info;
    ConnectInfo tgt_conn_info;
    
	/**
	 * Key flags per header column, 1 for a key column. The diff reads them by model column, while
	 * the listeners below keep them in step with view order for the renderer.
	 */
	int[] column_and_keylist; 
	/**
	 * Each map takes a row's key string to its Integer row index in the matching raw array. The
	 * diff looks source keys up in the target map and target keys up in the source map.
	 */
	HashMap object_map_src = new HashMap();
	HashMap object_map_tgt = new HashMap();
	
	/**
	 * One flag per displayed row and data column, 1 where the pair's values differ.
	 * diff_result_column holds the pair's status constant on both of its rows, or 0 for an
	 * unchanged pair.
	 */
	int[][] diff_result_array;
	int[] diff_result_column;
	/**
	 * Status codes stored in diff_result_column; 0 means the pair matched.
	 */
	static int MODIFIED_COLUMN=1;
	static int ADDED_COLUMN=2;
	static int DELETED_COLUMN=3;
	
	static Color ADDED_COLOR=Color.MAGENTA;
	static Color DELETED_COLOR=new Color(238, 118, 30);
	static Color MODIFIED_COLOR=Color.BLUE;
	static Color PKEY_COLOR=new Color(165, 20, 10);

	static String space_str = "                                                                                   ";
	
	String pkey_column_str;
	
	/**
	 * Even or odd view rows chosen by build_select_list for each script kind. do_build_thread
	 * resets them to null before and after each build.
	 */
	int [] g_insert_list;
	int [] g_delete_list;
	int [] g_update_list;

	boolean  SHOW_SAME_RECORDS = false;

	/**
	 * Counts from the last diff run. g_same_count is derived as source rows minus updated rows
	 * minus deleted rows.
	 */
	int g_delete_count;
	int g_update_count;
	int g_insert_count;
	int g_same_count;
	
	/**
	 * Static, so it holds the table name passed to the most recent init of any instance.
	 */
	static String LAST_TABLE_DIFFED=null;
	
	/**
	 * Guards column_and_ignorelist, which is null when no ignore columns are configured.
	 */
	boolean HAS_IGNORE_COLUMNS=false;
	int [] column_and_ignorelist;
	
	static String LAST_SEARCH_STRING;
	
	MouseAdapter table_mouse_adapter;
	TableColumnModelListener tablecolumnmodellistener;
	
	static Font header_font = new Font("Helvetica", Font.BOLD, 11);
	static Font table_font = new Font("Helvetica", Font.BOLD, 11);
	
	/**
	 * Which kinds of change the diff collects. They are set by the first constructor or by
	 * do_diff_flag.
	 */
	boolean do_new_records=true;
	boolean do_mod_records=true;
	boolean do_del_records=true;
	
	static Color cell_back_color=new Color(229, 245, 230);
	
	static int m_transaction_count = 50;
	static int m_transaction_default_count = 50;

	static int BUILD_TYPE_DEL = 1;
	static int BUILD_TYPE_INS = 2;
	static int BUILD_TYPE_UPD = 3;
	static int BUILD_TYPE_DEL2 = 4;
	static int BUILD_TYPE_INS2 = 5;
	static int BUILD_TYPE_UPD2 = 6;
	
	boolean m_save_all_excel = false;
	
	//two fields used for duplication check for primary key
	boolean check_pkey_map = true; 
	/**
	 * Placed before each key value when a key string is built, so key values "7" and "X" give
	 * "#7#X". The prefix keeps ("1","23") and ("12","3") apart as "#1#23" and "#12#3".
	 */
	static String pkey_sep_str = "#";
	
	int [] datetime_list_flag = null;
	
	ResultSet rsSrc;
	ResultSet rsTgt;
	ResultSetMetaData mdSrc;
	ResultSetMetaData mdTgt;
	/**
	 * Zero-based data column indexes of the key columns, filled by do_build before the hooks run.
	 */
	Vector <Integer> uniqueColIndexSrc;
	Vector <Integer> uniqueColIndexTgt;
	Vector <String> uniqueColNames;

	static Color tab_back_color = new Color(34, 44, 102);
	static Border popup_line_border = BorderFactory.createLineBorder(tab_back_color,4);
	 
	DataDiff_Display datadiff_display;
	
	/**
	 * Takes the change kinds to collect from these flags instead of the shared options.
	 */
	public Table_Diff_Data_Object_Common(
			String _table_name,  
			String sql_cmd,
			ConnectInfo _src_conn_info,
			ConnectInfo _tgt_conn_info,
			boolean show_flag,
			boolean do_new_flag,
			boolean do_mod_flag,
			boolean do_del_flag
			) 
	{
		
		m_save_all_excel = true;
		
		do_new_records = do_new_flag;
		do_mod_records=do_mod_flag;
		do_del_records = do_del_flag;

		init(_table_name, sql_cmd, null, _src_conn_info, _tgt_conn_info, show_flag); 			
	}
	
	/**
	 * Takes the change kinds from the shared option array through do_diff_flag; the target query
	 * stays null.
	 */
	public Table_Diff_Data_Object_Common(
			String _table_name,  
			String sql_cmd,
			ConnectInfo _src_conn_info,
			ConnectInfo _tgt_conn_info,
			boolean show_flag
			) 
	{
		
		m_save_all_excel = true;
		
		do_diff_flag();

		init(_table_name, sql_cmd, null, _src_conn_info, _tgt_conn_info, show_flag); 			
	}
	
	/**
	 * Same as the five-argument form, but also stores a separate query for the target side.
	 */
	public Table_Diff_Data_Object_Common(
			String _table_name,  
			String sql_cmd,
			String tgt_sql_cmd,
			ConnectInfo _src_conn_info,
			ConnectInfo _tgt_conn_info,
			boolean show_flag
			) 
	{
		m_save_all_excel = true;
		
		do_diff_flag();
		
		init(_table_name, sql_cmd, tgt_sql_cmd, _src_conn_info, _tgt_conn_info, show_flag); 			
	}
	
	/**
	 * Copies the three change-kind switches from Table_Data_Diff_Common.options, where 1 means on.
	 * If all three come out off, all three are turned on, so a diff never runs with nothing to
	 * collect.
	 */
	public void do_diff_flag()
	{
		if(Table_Data_Diff_Common.options[Table_Data_Diff_Common.Option_Mod]==1)
		{
			do_mod_records = true;
		}
		else
			do_mod_records = false;
		
		if(Table_Data_Diff_Common.options[Table_Data_Diff_Common.Option_Del]==1)
		{
			do_del_records = true;
		}
		else 
			do_del_records = false;
		
		if(Table_Data_Diff_Common.options[Table_Data_Diff_Common.Option_New]==1)
		{
			do_new_records = true;
		}
		else 
			do_new_records = false;

		if(!do_mod_records &&
				!do_del_records &&
				!do_new_records
				)
		{	
			do_mod_records = true;
		    do_del_records = true;
		    do_new_records = true;
		}
		
	}
	
	/**
	 * Called from init once Row_Name_List is built. It drops the raw arrays and both key maps,
	 * then asks the JVM for a collection and finalization.
	 */
	public void do_gc()
	{
		object_map_src = null;
		object_map_tgt = null;
		Row_Name_List_src = null;
		Row_Name_List_tgt = null;
		System.gc();
		System.runFinalization();
	}
	
	/**
	 * Runs the set-up in order: store the inputs, load the data, diff, build the table, then
	 * attach renderers, header, listeners, the Ctrl+F binding and the popup. It returns early,
	 * leaving table null, when loading fails or the diff yields no row array.
	 */
	public void init(
			String _table_name,  
			String sql_cmd,
			String tgt_sql_cmd,
			ConnectInfo _src_conn_info,
			ConnectInfo _tgt_conn_info,
			boolean show_flag
			) 
		{
		

			// The constructors already set this flag, and it is also set here when all three kinds
			// are collected. It selects the popup list that includes the all-tables export.
			if(do_new_records &&
					do_mod_records &&
					do_del_records)
				m_save_all_excel = true;
			
			SHOW_SAME_RECORDS = show_flag;

			LAST_TABLE_DIFFED = _table_name;
			
			src_conn_info = _src_conn_info;
			tgt_conn_info = _tgt_conn_info;
			
			table_name=_table_name;
			query_string = sql_cmd;
			tgt_query_string = tgt_sql_cmd;
			
			panel = new JPanel();
			panel.setBackground(new Color( 255, 90, 10 ));
			
			// Returns at once when the data can't be loaded; the populate_info_table in this class
			// reports false.
			if(!populate_info_table())
				return;
			diff_table_data();
			if(Row_Name_List == null)
				return;
			
			do_gc();
			
	    	table = new H2Table( Row_Name_List, Header_Name_List);
	    	table.setReadOnly(true);
	    	table.setFont(table_font);
	    	tcm = table.getColumnModel();
	    	// Captured before setModel below, so model_table keeps the H2Table's own model while
	    	// the table itself shows the SortDecorator.
	    	model_table = (AbstractTableModel) table.getModel();
			
			int gapHeight = 2;
			table.setRowHeight( table.getRowHeight() + gapHeight);
			
			scroll_pane_table = new JScrollPane( table );
			scroll_pane_table.setBorder(BorderFactory.createLineBorder( Color.lightGray,4 ));
			
	        decorator = new SortDecorator(table);
	        table.setModel( decorator );
	        
	        // Auto-resize is off so the minimum widths set by install_CellRenderer hold and the
	        // pane scrolls sideways.
	        table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
	        install_CellRenderer();
	    	table.sizeColumnsToFit(JTable.AUTO_RESIZE_OFF);
	    	
	    	JTableHeader hdr = table.getTableHeader( );
	    	sort_header = new SortHeaderRenderer( );
	    	sort_header.setHorizontalTextPosition(SwingConstants.RIGHT);
	    	hdr.setDefaultRenderer( sort_header );
	    	hdr.setFont(header_font);
	    	hdr.setBackground(Table_Data_Diff_Common.header_back_color);
	    	hdr.setForeground(Table_Data_Diff_Common.header_fore_color);
	    	
	    	// Keeps the per-column arrays aligned with the view when the user removes or drags
	    	// columns.
	    	tablecolumnmodellistener = new TableColumnModelListener() 
			{
				public void columnAdded(TableColumnModelEvent e) {
				}

				public void columnMarginChanged(ChangeEvent e) {
				}

				public void columnRemoved(TableColumnModelEvent e) {
					// fromIndex counts the label column, so subtracting 1 gives the data column
					// index into diff_result_array.
					int columnIndex = (e.getFromIndex()-1);
					int columnCount=Header_Name_List.length;
					int row_count = 2*ret_row_count;
					// Shifts every flag to the right of the removed data column one place left.
					// Example: removing view column 2 (data column 1) copies data column 2 into 1,
					// 3 into 2 and so on; the last slot keeps its old value.
					for(int i=0;i<row_count;i++)
					{
						for(int j=0;j<columnCount-1;j++)
						{
							if(j>columnIndex)
							{
								diff_result_array[i][j-1] = diff_result_array[i][j];
							}
						}
					}
				    
				    // Back to header numbering, where the column_and_keylist entries after the
				    // removed column move left by one.
				    columnIndex++;
				    for (int i=1; i<columnCount; i++) 
				    {
				    	if (i>columnIndex) 
				    	{	
				    		column_and_keylist[i-1] = column_and_keylist[i];
				    	}
				    }					
					
				}

				public void columnSelectionChanged(ListSelectionEvent e) {
				}
				
				
				// Swaps the two key flags so the entry at each view index follows its column.
				// Swing reports a drag step by step, so chained swaps carry a column across
				// several places, and a move onto itself changes nothing.
				public void columnMoved(TableColumnModelEvent e) {
					
				  int fromValue = column_and_keylist[e.getFromIndex()];
				  int toValue = column_and_keylist[e.getToIndex()];
				  
				  column_and_keylist[e.getFromIndex()] = toValue;
				  column_and_keylist[e.getToIndex()] = fromValue;
				}
			};
			
			table.getColumnModel().addColumnModelListener(tablecolumnmodellistener);
			
			// Ctrl+F in the focused table opens the same search as the popup's search item.
			table.getInputMap( JComponent.WHEN_FOCUSED )
			.put( KeyStroke.getKeyStroke( KeyEvent.VK_F, Event.CTRL_MASK ), "Table_Object_SearchAction" );
			
			table.getActionMap().put( "Table_Object_SearchAction", new Table_Object_SearchAction() );
			
			register_popup();
			

	}
	/**
	 * Shows a stop dialog unless the message is null or empty.
	 */
	protected void showError(String title, String message) {
		
		if(H2.isNullOrEmpty(message))
			return;
		
		new JDialogInfo(title,message,JDialogInfo.ICON_STOP);
	}
	/**
	 * Rebuilds column_and_keylist from the comma-separated pkey_column_str: each trimmed name sets
	 * a 1 on the first header that matches it, ignoring case. Example: "ID, CODE" over headers
	 * {label, ID, NAME, CODE} gives {0,1,0,1}. A null string leaves all zeros, so every key string
	 * comes out empty.
	 */
	public void set_table_pkey_string()
	{
		column_and_keylist =  new int[column_count+1];
		for(int i=0;i<(column_count+1);i++)
		{
			column_and_keylist[i] = 0;
		}
		
		if(pkey_column_str == null)
				return;
			
		
		String pkey_str = null;

		int pos;
		int begin_pos;
		begin_pos = 0;
		while(true)
		{

			// Each pass takes the text up to the next comma, or the rest when no comma is left.
			// Names that match no header set nothing.
			pos = pkey_column_str.indexOf(",",begin_pos);

			if(pos == -1)
				pkey_str = pkey_column_str.substring(begin_pos).trim();
			else
				pkey_str = pkey_column_str.substring(begin_pos,pos).trim();
				 
			for(int i=0;i<(column_count+1);i++)
			{
				if(( (String) Header_Name_List[i]).equalsIgnoreCase(pkey_str)) 
				{
					column_and_keylist[i] = 1;
					break;
				}
					
			}
			if(pos == -1)
				break;
			begin_pos = pos + 1;
		}
		
		
	}

	/**
	 * Loads headers, raw rows and key maps. init goes on only when this returns true, and this
	 * version returns false.
	 */
	public boolean populate_info_table()
	{
		return false;
	}
	
	/**
	 * Flips SHOW_SAME_RECORDS and rebuilds the displayed table.
	 */
	class table_show_same_records_action extends AbstractAction {

		public table_show_same_records_action(){
			super(" Show Or Hide Same Records Toggle ", Image_Font.TableEditorIcon);
		}

		public void actionPerformed(ActionEvent event) {
			
			if(SHOW_SAME_RECORDS)
				SHOW_SAME_RECORDS = false;
			else
				SHOW_SAME_RECORDS = true;
			do_show_hide_same_record();
		}
	}

	class clear_all_selection_action extends AbstractAction {

		public clear_all_selection_action(){
			super(" Clear All Selection ", Image_Font.ClearText_Icon);
		}

		public void actionPerformed(ActionEvent event) {
			table.clearSelection();
		}
	}
	/**
	 * Asks for a file path and writes this table's diff through NewWorkbookDiff; a null path stops
	 * here.
	 */
	public void create_workbook_diff(){
		
		String file_path = FileService.select_filefullpath();
		
		if(file_path == null)
			return;
		
		NewWorkbookDiff.create_workbook_diff(file_path,this);
	}
	
	class Table_Object_HSSFAction extends AbstractAction {

		public Table_Object_HSSFAction(){
			super(" Save Table Records As Excel SpreadSheet File ", Image_Font.ExcelIcon);
		}

		public void actionPerformed(ActionEvent event) {
			create_workbook_diff();
		}
	}
	
	/**
	 * Writes every table diff held by datadiff_display into the chosen file.
	 */
	public void create_workbook_all_diff(){
		
		String file_path = FileService.select_filefullpath();
		
		if(file_path == null)
			return;
		
		NewWorkbookDiff.do_create_workbook_all_diff_main(file_path, datadiff_display.vector_table_diff_object);
		
	}
	
	class Table_Object_AllHSSFAction extends AbstractAction {

		public Table_Object_AllHSSFAction(){
			super(" Save All Table Records As Excel SpreadSheet File ", Image_Font.ExcelIcon);
		}

		public void actionPerformed(ActionEvent event) {
			create_workbook_all_diff();
		}
	}
	
	
	/**
	 * Removes this diff from the shared vector and closes the tab at the same index. This relies
	 * on the vector and the tab pane keeping the same order.
	 */
	class Table_Object_RemoveAction extends AbstractAction {
		
		private Vector p_vector_table_object;
		private Table_Diff_Data_Object p_table_object;
		
		public Table_Object_RemoveAction(Table_Diff_Data_Object table_object, Vector vector_table_object)
		{
			super(TableDataObject.remove_table_from_tab_title, Image_Font.EditDeleteIcon);
			p_vector_table_object = vector_table_object;
			p_table_object = table_object;
		}

		public void actionPerformed(ActionEvent event) {
			
			for(int i=0;i<p_vector_table_object.size();i++)
			{
				// Identity comparison, so only this exact object matches.
				if((Table_Diff_Data_Object)p_vector_table_object.elementAt(i) == p_table_object)
				{
					p_vector_table_object.removeElementAt(i);
					datadiff_display.tab_manager_tp.removeTabAt(i);
					break;
				}
			}
			
		}
	}
	
    /**
     * Built during instance initialization, before any constructor body runs. register_popup adds
     * one of the two arrays to the menu; the second adds the all-tables export.
     */
    Action[] table_actions = { 
    		new Table_Object_SearchAction(),
    		new Table_Object_HSSFAction(),
    		new clear_all_selection_action()
    };
    Action[] table_actions2 = { 
    		new Table_Object_SearchAction(),
    		new Table_Object_HSSFAction(),
    		new Table_Object_AllHSSFAction(),
    		new clear_all_selection_action()
    };
	
	class build_script_action extends AbstractAction {

		public build_script_action(){
			super(" Build SQL Scripts ", Image_Font.ModifyIcon);
		}

		public void actionPerformed(ActionEvent event) {
			do_build();
		}
	}
	/**
	 * Runs the build on a SwingWorker. It first collects the zero-based data indexes of the key
	 * columns into uniqueColIndexSrc, then calls do_build_thread. Exceptions are printed and other
	 * Throwables are dropped, so the caller sees no failure.
	 */
	public void do_build()
	{
		SwingWorker worker = new SwingWorker()
		{
			public Object construct()
			{
				try{
						// getuniqueColNames returns null when there is no key string. When
						// column_count is positive, the loop below then throws, the catch prints
						// it, and no script is built.
						uniqueColNames = getuniqueColNames();
						uniqueColIndexSrc = new Vector <Integer>();
						for(int i = 0; i< column_count; i++)
						{
							for(String n: uniqueColNames)
							{
								// Header_Name_List is offset by the label column, so header i+1 is
								// data column i.
								if(0 == ((String)Header_Name_List[i + 1]).compareToIgnoreCase(n))
								{
									uniqueColIndexSrc.add(new Integer(i));
								}
							}
						}
						
						do_build_thread();
						return null;
					}
					catch(Exception ex)
					{
						ex.printStackTrace();
						return null;
					}
				catch(Throwable e){
					return null;
				}
			}
		};
		worker.start();
	}
	/**
	 * Collects the rows to script, opens the query dialog and writes a header comment. It then
	 * appends deletes, updates and inserts, in that order, through the hooks.
	 */
	public void do_build_thread()
	{
		int[] select_list;
		select_list=table.getSelectedRows();
		// With no selection, every displayed row is scripted; with an empty table the method stops
		// here.
		if(select_list.length == 0)
		{
			int count = table.getRowCount();
			select_list = new int[count];
			for(int i=0;i<count;i++)
				select_list[i] = i;
			if(select_list.length == 0)
				return;
		}

		JSqlQueryDialog show_dialog = new JSqlQueryDialog(true, src_conn_info);
		show_dialog.setVisible(true);
		show_dialog.sql_cmd_ta.selectAndScrollToTopOfViewBegin();

		StringBuffer buffer = new StringBuffer();
		
		// The banner names src_conn_info as the target DB and tgt_conn_info as the source DB. This
		// is the same pairing as the row labels, where source-array rows carry T and target-array
		// rows carry S.
		buffer.append
			(
				"/***" +
				"\n    Sync Up Target DB Table Data By Using Source DB Table Data." +
				"\n    Target DB" + src_conn_info.get_connect_title_string() +
				"\n    Source DB" + tgt_conn_info.get_connect_title_string() +
				"\n\n    Execute The Following SQL Scripts On Target DB." +
				"\n***/\n\n"
			);
		
		show_dialog.sql_cmd_ta.append(buffer.toString());
		
		//clear up before re-build these lists
		g_insert_list = null;
		g_delete_list = null;
		g_update_list = null;
		
		// build_select_list assigns a list only when its count is positive, which is why the lists
		// were nulled first: an earlier build's list would otherwise be scripted again.
		build_select_list(select_list);

		// Deletes go first, then updates, then inserts.
		if(g_delete_list != null)
				do_delete_main(show_dialog.sql_cmd_ta, g_delete_list);
		
		if(g_update_list != null)
				do_update_main(show_dialog.sql_cmd_ta, g_update_list);
		
		if(g_insert_list != null)
				do_insert_main(show_dialog.sql_cmd_ta, g_insert_list);

		show_dialog.sql_cmd_ta.selectAndScrollToTopOfViewEnd();
		
		// Nulled again so the next build starts clean.
		g_insert_list = null;
		g_delete_list = null;
		g_update_list = null;
		
	}
   
	/**
	 * Builds the right-click menu: the chosen action array with white items, a separator, then the
	 * script builder. The mouse adapter shows the menu when the third button is released.
	 */
	public void register_popup(){
		
        H2PopupMenu popup = new H2PopupMenu();
        
        popup.setOpaque(false);
        popup.setBorder(popup_line_border);
        
        if(m_save_all_excel)
        {
        	for (int i = 0; i < table_actions2.length; i++) {
	            popup.add( table_actions2[i] );
	            // getComponent(i) is the item just added, since the menu is empty before the loop.
	            popup.getComponent(i).setBackground(Color.white);
	        }
        }
        else
        {
	        for (int i = 0; i < table_actions.length; i++) {
	            popup.add( table_actions[i] );
	            popup.getComponent(i).setBackground(Color.white);
	        }
        }
        
        popup.add(new JSeparator());
        popup.add(new build_script_action());
        
        table.add( popup );
        table.setPopupMenu( popup );
        
         table_mouse_adapter = new MouseAdapter() {
            public void mouseReleased( MouseEvent e ){
                if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)
                {
                	table.getPopupMenu().show(table, e.getX(), e.getY());
                }
            }
        };
        table.addMouseListener( table_mouse_adapter );
    }
	
	/**
	 * Rebuilds the diff in the chosen mode and detaches this object's listeners from the old
	 * table. It then builds a new table, pane, decorator, renderers and header the same way init
	 * does.
	 */
	public void do_show_hide_same_record()
	{
		if(SHOW_SAME_RECORDS)
			diff_table_data_keep_same_records();
		else
			diff_table_data_no_same_records();
		
		table.removeMouseListener(table_mouse_adapter);
		table.getColumnModel().removeColumnModelListener(tablecolumnmodellistener);
		table = new H2Table( Row_Name_List, Header_Name_List);
		table.setReadOnly(true);
		table.setFont(table_font);
    	tcm = table.getColumnModel();
    	model_table = (AbstractTableModel) table.getModel();
		
		scroll_pane_table = new JScrollPane( table );

        decorator = new SortDecorator(table);
        table.setModel( decorator );
        
        table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF ); 
        
        install_CellRenderer();
    	table.sizeColumnsToFit(JTable.AUTO_RESIZE_OFF);
        
    	JTableHeader hdr = table.getTableHeader( );
    	sort_header = new SortHeaderRenderer( );
    	sort_header.setHorizontalTextPosition(SwingConstants.RIGHT);
    	hdr.setDefaultRenderer( sort_header );
    	hdr.setFont(header_font);
    	hdr.setBackground(Table_Data_Diff_Common.header_back_color);
    	hdr.setForeground(Table_Data_Diff_Common.header_fore_color);
    	
    	tablecolumnmodellistener = new TableColumnModelListener() 
		{
			public void columnAdded(TableColumnModelEvent e) {
			}

			public void columnMarginChanged(ChangeEvent e) {
			}

			public void columnRemoved(TableColumnModelEvent e) {
				int columnIndex = (e.getFromIndex()-1);
				int columnCount=Header_Name_List.length;
				int row_count = 2*ret_row_count;
				for(int i=0;i<row_count;i++)
				{
					for(int j=0;j<columnCount-1;j++)
					{
						if(j>columnIndex)
						{
							diff_result_array[i][j-1] = diff_result_array[i][j];
						}
					}
				}
			    
			    columnIndex++;
			    for (int i=1; i<columnCount; i++) 
			    {
			    	if (i>columnIndex) 
			    	{	
			    		column_and_keylist[i-1] = column_and_keylist[i];
			    	}
			    }					
				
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
	}
	/**
	 * Reads the ignore list first because both diff methods test column_and_ignorelist. It then
	 * builds the paired rows and widens each data column's max length to its longest value, blank
	 * cells included.
	 */
	public void diff_table_data ()
	{
		
		build_ignore_column_list();
		
		if(SHOW_SAME_RECORDS)
			diff_table_data_keep_same_records();
		else
			diff_table_data_no_same_records();
		
		if(Row_Name_List == null)
			return;
		
		//widen each column's maximum length to fit the diff data
    	int count=Row_Name_List.length;
    	for(int j=1;j<=column_count;j++)
    	{
    		for(int i=0;i<count;i++)
    		{
    			// Every data cell is read as a String, including the "" fillers.
    			int len = ( (String) Row_Name_List[i][j] ).length();
	    		if(len > column_max_length[j])
	    		{
	    			column_max_length[j] = len;
	    		}
    		}    		
    	}
	     
	}


	/**
	 * Diff that lists changed pairs only. A source row whose key is found in the target map, with
	 * differing non-ignored columns, is modified; a key that is missing means deleted. Target rows
	 * missing from the source map are added. Results gather in M_list and A_list, then are laid
	 * out with modified and deleted pairs first, in source order, and added pairs after.
	 */
	public void diff_table_data_no_same_records()
	{
		Vector M_list = new Vector() ;
		Vector A_list = new Vector() ;

		//process modified and deleted records
		//source
		int special_big_int = 999999999;
		int mod_row_count = 0;
		int del_row_count = 0;
		if(do_mod_records || do_del_records)
		{
			for(int i=0;i<Row_Name_List_src.length;i++)
			{
				
				String pkey_str = "";
				for(int j=0;j<column_count;j++)
				{
						if(column_and_keylist[j+1] == 1)
						{
							pkey_str = pkey_str + pkey_sep_str + (String)Row_Name_List_src[i][j];
						}
				}
				
				// With mod off, a matching key falls to the delete branch, whose containsKey test
				// then fails, so the row is skipped.
				if(do_mod_records &&
						object_map_tgt.containsKey(pkey_str))
				{
					int tgt_row_index = ( (Integer)object_map_tgt.get(pkey_str)).intValue();
					boolean column_modified = false;
					for(int j=0;j<column_count;j++)
					{
							if(HAS_IGNORE_COLUMNS &&
									column_and_ignorelist[j+1]  == 1)
								continue;
							if(!Row_Name_List_src[i][j].equals(Row_Name_List_tgt[tgt_row_index][j]))
							{
								M_list.add(new Integer(i));
								M_list.add(new Integer(tgt_row_index));
								M_list.add(new Integer(j));
								
								// Counts the row once however many of its columns differ.
								if(!column_modified)
								{
									mod_row_count++;
									column_modified = true;
								}
							}
					}
				}
				else if(do_del_records)
				{
					if(!object_map_tgt.containsKey(pkey_str) )
					{
						if(i==0)
							M_list.add(new Integer(-1*special_big_int));
						else	
							M_list.add(new Integer(-1*i));
						del_row_count++;
					}
				}					
			}
		}

		
		//check add records
		if(do_new_records)
		{
			for(int i=0;i<Row_Name_List_tgt.length;i++)
			{
				String pkey_str = "";
				for(int j=0;j<column_count;j++)
				{
					if(column_and_keylist[j+1] == 1)
					{
						pkey_str = pkey_str + pkey_sep_str + (String)Row_Name_List_tgt[i][j];
					}							
				}
				if(!object_map_src.containsKey(pkey_str) )
					A_list.add(new Integer(i));
			}
		}

		//set the count for build delete/insert/update list
		g_insert_count = A_list.size();
		g_delete_count = del_row_count;
		g_update_count = mod_row_count;
		g_same_count = Row_Name_List_src.length - mod_row_count - del_row_count;
		
		
		// One pair per changed record, so the arrays get twice that many rows.
		ret_row_count = mod_row_count + del_row_count + A_list.size();

		int row_count = 2 * ret_row_count;
		Row_Name_List = new Object[row_count][column_count+1];
		diff_result_array = new int[row_count][column_count];
		diff_result_column = new int [row_count];
		for(int i=0;i<row_count;i++){
			diff_result_column [i] = 0;
			for(int j=0;j<column_count;j++){
				diff_result_array[i][j] = 0;
			}
		}
		
		int number_index=1;
		// Both rows of a pair share a number: rows 0 and 1 get "1", rows 2 and 3 get "2".
		for(int i=0; i < row_count; i=i+2)
		{
			Row_Name_List[i][0] = ( new Integer(number_index).toString() );
			Row_Name_List[i+1][0] = Row_Name_List[i][0];
			number_index++;
		}
		
		//M_list
		int row_name_list_index = 0;
		if(do_mod_records || do_del_records)
		{
			int m,i,j,n;
			n=0;
			// Each pass consumes one record and fills one pair. For a modification that is all
			// consecutive triples with the same source row; for a deletion it is one element.
			while(n<M_list.size())
			{
				m = ((Integer)M_list.elementAt(n)).intValue();
				if(m>=0)
				{
					int tgt_row_index = ((Integer)M_list.elementAt(n+1)).intValue();
					//modified
					i = ((Integer)M_list.elementAt(n)).intValue();
					for(j=0;j<column_count;j++)
					{
						Row_Name_List[row_name_list_index][j+1] = Row_Name_List_src[i][j];
						Row_Name_List[row_name_list_index+1][j+1] = Row_Name_List_tgt[tgt_row_index][j];
					}
					diff_result_column[row_name_list_index] = MODIFIED_COLUMN;
					diff_result_column[row_name_list_index+1] = MODIFIED_COLUMN;
					
					j = ((Integer)M_list.elementAt(n+2)).intValue();
					
					// Marks the current column, steps to the next triple, and keeps going while it
					// belongs to the same source row i. Example: entries (4,9,1),(4,9,3),-7 mark
					// columns 1 and 3 of one pair, then the loop breaks on -7, which starts the
					// next pass.
					while(true)
					{
						diff_result_array[row_name_list_index][j] = 1;
						diff_result_array[row_name_list_index+1][j] = 1;
						
						n=n+3;
						if(n>=M_list.size())
							break;
						
						j = ((Integer)M_list.elementAt(n)).intValue();
						if(i==j)
							j = ((Integer)M_list.elementAt(n+2)).intValue();
						else
							break;
					}					
				}
				else
				{
					// Undoes the negative encoding; the sentinel stands for source row 0.
					m = -1*m;
					if(m==special_big_int)
						m = 0;
					//deleted
					diff_result_column[row_name_list_index] = DELETED_COLUMN;
					diff_result_column[row_name_list_index+1] = DELETED_COLUMN;
					for(j=0;j<column_count;j++)
					{
							Row_Name_List[row_name_list_index][j+1] = Row_Name_List_src[m][j];
							// Deleted: the even row shows the source values and the odd row is
							// blank.
							Row_Name_List[row_name_list_index+1][j+1] = "";
					}
					n++;
				}
				row_name_list_index += 2;
			}
			
		}
		
		//A_list
		if(do_new_records)
		{
			// Added: the even row is blank and the odd row shows the target values.
			for(int n=0;n<A_list.size();n++)
			{
				
				//added
				diff_result_column[row_name_list_index] = ADDED_COLUMN;
				diff_result_column[row_name_list_index+1] = ADDED_COLUMN;
				int i = ((Integer)A_list.elementAt(n)).intValue();
				for(int j=0;j<column_count;j++)
				{
						Row_Name_List[row_name_list_index][j+1] = "";
						Row_Name_List[row_name_list_index+1][j+1] = Row_Name_List_tgt[i][j];						
				}
				
				row_name_list_index += 2;
			}
		}		
		
		//add M D A after rows
		for(int i=0;i<row_count;i=i+2)
		{
			 if(diff_result_column[i] == MODIFIED_COLUMN )
			 {
				 Row_Name_List[i][0] = "T   M "+ Row_Name_List[i][0];
				 Row_Name_List[i+1][0] = "S   M "+ Row_Name_List[i+1][0];
			 }
			 else if(diff_result_column[i] ==DELETED_COLUMN )
			 {
				 Row_Name_List[i][0] = "T   D "+ Row_Name_List[i][0];
				 Row_Name_List[i+1][0] = "S   D "+ Row_Name_List[i+1][0];
			 }
			 else if(diff_result_column[i] ==ADDED_COLUMN )
			 {
				 Row_Name_List[i][0] = "T   A "+ Row_Name_List[i][0];
				 Row_Name_List[i+1][0] = "S   A "+ Row_Name_List[i+1][0];
			 }
			 
		}		
		
	}

	/**
	 * Diff that keeps every source row: each takes a pair marked modified, deleted or unchanged,
	 * and target rows missing from the source map follow as added pairs. The first pass only
	 * counts the added rows, to size the arrays.
	 */
	public void diff_table_data_keep_same_records ()
	{
		int number_index = 1;
		
		//get the new added row first
		int new_rows = 0;
		
		for(int i=0;i<Row_Name_List_tgt.length;i++)
		{
			String pkey_str = "";
			for(int j=0;j<column_count;j++)
			{
					if(column_and_keylist[j+1] == 1)
					{
						pkey_str = pkey_str + pkey_sep_str + (String)Row_Name_List_tgt[i][j];
					}							
			}
			if(!object_map_src.containsKey(pkey_str) )
			{
				new_rows ++;
			}
		}
		
		g_insert_count = new_rows;
	    
		ret_row_count = Row_Name_List_src.length + new_rows;
		// Example: 5 source rows and 2 added rows give 14 rows, or 7 pairs.
		int row_count = 2 * Row_Name_List_src.length + 2*new_rows;
		if(row_count%2 == 1)
		{
			row_count ++;
		}
	    
		Row_Name_List = new Object[row_count][column_count+1];

		diff_result_array = new int[row_count][column_count];
		diff_result_column = new int [row_count];
		for(int i=0;i<row_count;i++){
			diff_result_column [i] = 0;
			for(int j=0;j<column_count;j++){
				diff_result_array[i][j] = 0;
			}
		}
	    
		g_delete_count = 0;
		g_update_count = 0;
		
		for(int i=0; i < row_count; i=i+2)
		{
			Row_Name_List[i][0] = ( new Integer(number_index).toString() );
			Row_Name_List[i+1][0] = Row_Name_List[i][0];
			number_index++;
		}
	    
		int row_name_list_index = 0;
		for(int i=0;i<Row_Name_List_src.length;i++)
		{
			String pkey_str = "";
			for(int j=0;j<column_count;j++)
			{
					if(column_and_keylist[j+1] == 1)
					{
						pkey_str = pkey_str + pkey_sep_str + (String)Row_Name_List_src[i][j];
					}
			}
			
				if(object_map_tgt.containsKey(pkey_str))
				{
					int tgt_row_index = ( (Integer)object_map_tgt.get(pkey_str)).intValue();
					for(int j=0;j<column_count;j++)
					{
							Row_Name_List[row_name_list_index][j+1] = Row_Name_List_src[i][j];
							Row_Name_List[row_name_list_index+1][j+1] = Row_Name_List_tgt[tgt_row_index][j];
							
							// Ignored columns are copied but never flagged.
							if(!(HAS_IGNORE_COLUMNS &&
									column_and_ignorelist[j+1] ==  1))
								if(!Row_Name_List_src[i][j].equals(Row_Name_List_tgt[tgt_row_index][j]))
								{
										diff_result_array[row_name_list_index][j] = 1;
										diff_result_array[row_name_list_index+1][j] = 1;
		
										diff_result_column[row_name_list_index] = MODIFIED_COLUMN;
										diff_result_column[row_name_list_index+1] = MODIFIED_COLUMN;
								}
					}
		
					// A pair counts as one update however many columns differ.
					if(diff_result_column[row_name_list_index] == MODIFIED_COLUMN)
					{
						g_update_count++;
					}
					
				}
				else
				//deleted
				{
					g_delete_count++;
					diff_result_column[row_name_list_index] = DELETED_COLUMN;
					diff_result_column[row_name_list_index+1] = DELETED_COLUMN;
					for(int j=0;j<column_count;j++)
					{
							Row_Name_List[row_name_list_index][j+1] = Row_Name_List_src[i][j];
							Row_Name_List[row_name_list_index+1][j+1] = "";
					}
				}
				
			row_name_list_index += 2;
		}
		
		g_same_count = Row_Name_List_src.length - g_update_count - g_delete_count;

		//A_list
		//scan tgt
		for(int i=0;i<Row_Name_List_tgt.length;i++)
		{
			String pkey_str = "";
			for(int j=0;j<column_count;j++)
			{
					if(column_and_keylist[j+1] == 1)
					{
						pkey_str = pkey_str + pkey_sep_str + (String)Row_Name_List_tgt[i][j];
					}							
			}
			if(!object_map_src.containsKey(pkey_str) )
			{
				diff_result_column[row_name_list_index] = ADDED_COLUMN;
				diff_result_column[row_name_list_index+1] = ADDED_COLUMN;
				
				for(int j=0;j<column_count;j++)
				{
						Row_Name_List[row_name_list_index][j+1] = "";
						Row_Name_List[row_name_list_index+1][j+1] = Row_Name_List_tgt[i][j];						
				}
				
				row_name_list_index += 2;
			}
		}
		
		//add M D A after rows
		for(int i=0;i<row_count;i=i+2)
		{
			 // Both rows of a pair carry the same label here, with "  S" marking an unchanged
			 // pair; for example, "  M 2" means the second pair was modified.
			 if(diff_result_column[i] == MODIFIED_COLUMN )
			 {
				 Row_Name_List[i][0] = "  M "+ Row_Name_List[i][0];
				 Row_Name_List[i+1][0] = Row_Name_List[i][0];
			 }
			 else if(diff_result_column[i] ==DELETED_COLUMN )
			 {
				 Row_Name_List[i][0] = "  D "+ Row_Name_List[i][0];
				 Row_Name_List[i+1][0] = Row_Name_List[i][0];
			 }
			 else if(diff_result_column[i] ==ADDED_COLUMN )
			 {
				 Row_Name_List[i][0] = "  A "+ Row_Name_List[i][0];
				 Row_Name_List[i+1][0] = Row_Name_List[i][0];
			 }
			 else
			 {
				 Row_Name_List[i][0] = "  S "+ Row_Name_List[i][0];
				 Row_Name_List[i+1][0] = Row_Name_List[i][0];
			 }
		}
	    	 
	}	
	
	/**
	 * For every header column, sets a minimum width of max length ×
	 * Table_Editor.column_length_multiplier + Table_Editor.column_length_addition and installs a
	 * fresh renderer. Example: a max length of 10, a multiplier of 8 and an addition of 20 give
	 * 100 pixels.
	 */
	public void install_CellRenderer()
	{
    	for(int i=0;i<=column_count;i++){
    		// Looks the column up by its header value, then sets the renderer by view position i;
    		// both name the same column because no column has moved yet.
    		TableColumn mid = table.getColumn(Header_Name_List[i]);
    		mid.setMinWidth(column_max_length[i]*Table_Editor.column_length_multiplier + Table_Editor.column_length_addition);
        	TableColumn col = table.getColumnModel().getColumn( i );
			col.setCellRenderer( new CustomTableCellRenderer( ) );
    	}
		
	}

	//For searching table with a pattern
	public void do_search()
	{
			// Case-insensitive substring search over the data columns of every displayed row, read
			// through the decorator so the shown order is searched. The last string is offered
			// again next time. Each matching row is selected once, and the view scrolls to the
			// first match.
			Input_Dialog dialog = new Input_Dialog(" Find A String  ", null, "Enter the search string: ");
			if ( LAST_SEARCH_STRING != null )
			{
				dialog.text_field1.setText( LAST_SEARCH_STRING );
			}

			dialog.showDialog();
			// Any buttonHit other than 0 ends the search without change.
			if ( dialog.buttonHit != 0 )
				return;

			String find_str = dialog.getText();
			
			if ( find_str == null || find_str.length() == 0 )
				return;
			LAST_SEARCH_STRING = find_str;
			
			find_str = find_str.toLowerCase();
			
			int found_count = 0;
			int row_count = table.getRowCount();
			// Clears the old selection before marking matches.
			table.removeRowSelectionInterval(0, row_count-1);
			int first_found_line_number=-1;
			for(int i=0;i<row_count;i++)
			{	
				String temp_str = null;
				for(int j=1;j<=column_count;j++)
				{
					temp_str = (String)decorator.getValueAt( i, j );
					temp_str = temp_str.toLowerCase();
					
					if(temp_str.indexOf(find_str) >= 0)
					{
						table.addRowSelectionInterval(i, i);
						found_count++;
						
						if(first_found_line_number == -1)
							first_found_line_number = i;
						
						// One hit is enough for the row.
						break;
					}
				}
			}
			if(0 == found_count)
			{
					new JDialogInfo("Searching String Operation Message","The string = " + find_str +
					" was not found."
					);
			}
			if(first_found_line_number>=0)
			setLineVisible( scroll_pane_table, first_found_line_number, table.getRowCount() );
	}

	//scroll so that the given line becomes visible
	static void setLineVisible( JScrollPane scroll_pane_table, int firstVisibleLineNumber, int total_line_number )
	{
		JScrollBar vertical = scroll_pane_table.getVerticalScrollBar();
		int max = vertical.getMaximum();
		vertical.setValue( (max/total_line_number)*firstVisibleLineNumber );
	}

	
	/**
	 * Colours each cell from the diff arrays: the background from selection and pair banding, the
	 * text from the key, modified and status flags.
	 */
	public class CustomTableCellRenderer extends DefaultTableCellRenderer {
        // overriding the *default* table cell renderer - our replacement
		public Component getTableCellRendererComponent(
            JTable table, Object value, boolean isSelected , boolean hasFocus, int rowIndex, int vColIndex) 
		{
			Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, vColIndex );
			
            if ( isSelected ) {
                setBackground( Color.cyan );
                		
                	//keep both rows of a source/target pair selected together
                	if(rowIndex%2==0)
                	{
	                	// rowIndex-(-1) is rowIndex+1. An even row pulls in the odd row below it
	                	// and an odd row pulls in the even row above it, so clicking one row
	                	// selects its whole pair.
	                	if(!table.isRowSelected(rowIndex-(-1)))
	                	{
	                		table.addRowSelectionInterval(rowIndex-(-1), rowIndex-(-1));
	                	}
                	}
                	else
                	{	
	                	if(!table.isRowSelected(rowIndex-1))
	                	{
	                		table.addRowSelectionInterval(rowIndex-1, rowIndex-1);
	                	}
                	}
                
            } 
            else
            {
            		// Pairs alternate in bands: rows 0-1 white, rows 2-3 cell_back_color, rows 4-5
            		// white, and so on.
            		if(rowIndex%4 == 0 ||
            				rowIndex%4 == 1)
            			setBackground( Color.WHITE);
            		else
            			setBackground( Table_Diff_Data_Object_Common.cell_back_color);
            			
            }
            
            if(value != null)
            	setText(value.toString());
            
            // Key-column text color wins over the modified color. The label column is colored by
            // the row's change type. The changed-cell flags stay in model order.
            if ( vColIndex > 0 &&
            		column_and_keylist[vColIndex] == 1) //pkey foreground
            {
            	setForeground(PKEY_COLOR);
            }
            else if ( table.convertColumnIndexToModel(vColIndex) > 0 &&
            			diff_result_array[rowIndex][table.convertColumnIndexToModel(vColIndex)-1] == 1 )
            {	
            	setForeground( MODIFIED_COLOR );
            }
            
            else if ( vColIndex == 0 &&
						diff_result_column[rowIndex] == MODIFIED_COLUMN )
            {	
            	setForeground( MODIFIED_COLOR );
            }
            else if ( vColIndex == 0 &&
            			diff_result_column[rowIndex] == DELETED_COLUMN )
            {	
            	setForeground( DELETED_COLOR );
            }
            else if ( vColIndex == 0 &&
					diff_result_column[rowIndex] == ADDED_COLUMN )
            {	
				setForeground( ADDED_COLOR );
			}
            else
            	setForeground( Color.DARK_GRAY );
            
            	
            return cell;
        	
            
        }

        // overridden as no-ops
        public void validate() {}
        public void revalidate() {}
        protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {}
        public void firePropertyChange(String propertyName, boolean oldValue, boolean newValue) {}
	};
	
	/**
	 * Turns the selected view rows into one row index per record for each script kind, reading the
	 * status letter from the label column. A record counts once whether one or both of its rows
	 * are selected, because an even row followed by its odd partner skips the partner. Inserts and
	 * updates store the odd row and deletes the even row. Example: selection {4,5,9}, with M at
	 * row 4 and A at row 9, gives update {5} and insert {9}.
	 */
	public void build_select_list(int [] select_list)
	{
		int insert_count = 0;
		int delete_count = 0;
		int update_count = 0;
		int i = 0;
		String temp_str = null;
		while(i<select_list.length)
		{
			temp_str = (String)decorator.getValueAt(select_list[i],0);

			// indexOf > 0 works because the letter never starts a label; labels begin with T, S or
			// spaces.
			if(temp_str.indexOf("M") > 0)
			{
				if(select_list[i]%2 == 1)
				{
					update_count++;
					i++;
				}
				else 
				{
					update_count++;
					i++;
					if(i<select_list.length && select_list[i-1] == select_list[i]-1)
						i++;
				}
			}
			else if(temp_str.indexOf("A") > 0)
			{
				if(select_list[i]%2 == 1)
				{
					insert_count++;
					i++;
				}
				else 
				{
					insert_count++;
					i++;
					if(i<select_list.length && select_list[i-1] == select_list[i]-1)
						i++;
				}
			}
			else if(temp_str.indexOf("D") > 0 )
			{
				if(select_list[i]%2 == 1)
				{
					delete_count++;
					i++;
				}
				else 
				{
					delete_count++;
					i++;
					if(i<select_list.length && select_list[i-1] == select_list[i]-1)
						i++;
				}
			}
			else
				i++;
		}
		
		// The second pass fills an array sized by the count above, using the same pairing rules.
		if(insert_count > 0)
		{
			g_insert_list = new int[insert_count];
			int count = 0;
			for(i=0;i<select_list.length;)
			{
				temp_str = (String)decorator.getValueAt(select_list[i],0);
	
				if(temp_str.indexOf("A") > 0)
				{
					if(select_list[i]%2 == 1)
					{
						g_insert_list[count++] = select_list[i];
						i++;
					}
					else 
					{
						g_insert_list[count++] = select_list[i]+1;
						i++;
						if(i<select_list.length && select_list[i-1] == select_list[i]-1)
							i++;
					}
				}
				else
					i++;
			}
		}
		if(delete_count > 0)
		{
			g_delete_list = new int[delete_count];
			int count = 0;
			for(i=0;i<select_list.length;)
			{
				temp_str = (String)decorator.getValueAt(select_list[i],0);
	
				if(temp_str.indexOf("D") > 0)
				{
					if(select_list[i]%2 == 1)
					{
						// An odd row's even partner is the one holding the source values.
						g_delete_list[count++] = select_list[i]-1;
						i++;
					}
					else 
					{
						g_delete_list[count++] = select_list[i];
						i++;
						if(i<select_list.length && select_list[i-1] == select_list[i]-1)
							i++;
					}
				}
				else
					i++;
			}
		}
		if(update_count > 0)
		{
			g_update_list = new int[update_count];
			int count = 0;
			for(i=0;i<select_list.length;)
			{
				temp_str = (String)decorator.getValueAt(select_list[i],0);
	
				if(temp_str.indexOf("M") > 0)
				{
					if(select_list[i]%2 == 1)
					{
						g_update_list[count++] = select_list[i];
						i++;
					}
					else 
					{
						g_update_list[count++] = select_list[i]+1;
						i++;
						if(i<select_list.length && select_list[i-1] == select_list[i]-1)
							i++;
					}
				}
				else
					i++;
			}
		}
		
	}
	
	/**
	 * Hook called with the odd view rows of added records; this version adds nothing to the
	 * editor.
	 */
	public void do_insert_main(H2Editor sql_cmd_ta, int [] select_list)
	{
		//may be overridden by subclass
	}
	/**
	 * Hook called with the odd view rows of modified records; this version adds nothing.
	 */
	public void do_update_main(H2Editor sql_cmd_ta, int [] select_list)
	{
		//may be overridden by subclass
	}
	/**
	 * Hook called with the even view rows of deleted records; this version adds nothing.
	 */
	public void do_delete_main(H2Editor sql_cmd_ta, int [] select_list)
	{
		//may be overridden by subclass
	}
	
	/**
	 * Reads this table's ignore-column names from the configuration file and flags the matching
	 * headers in column_and_ignorelist at indexes 1..column_count; names that match no header are
	 * dropped. With no names, the array is null and HAS_IGNORE_COLUMNS is false, which keeps the
	 * diff from reading it.
	 */
	public void build_ignore_column_list()
	{
		//get the ignore column list
		
		Vector vector_column_name=new Vector();
		Table_Column.get_configuration_info_from_file(this.table_name, vector_column_name, Table_Column.CONFIG_IGNORE_FLAG);
		if(vector_column_name.size() > 0 )
		{
			  column_and_ignorelist =  new int[column_count+1];
			  for(int i=0;i<column_count+1;i++)
				  column_and_ignorelist[i] = 0;

			  
			  for(int n=0;n<vector_column_name.size();n++)
			  {
				  for(int i=1;i<=column_count;i++)
				  {
					  if( ((String)Header_Name_List[i]).equalsIgnoreCase(
							  (String)vector_column_name.elementAt(n)
							  ))
					  {
						  column_and_ignorelist[i] = 1;
						  break;
					  }
						  
				  }
			  }
			  HAS_IGNORE_COLUMNS = true;
		}
		else
		{
			HAS_IGNORE_COLUMNS = false;
			column_and_ignorelist=null;
		}
	}
	
	/**
	 * Popup and Ctrl+F entry point for do_search.
	 */
	class Table_Object_SearchAction extends AbstractAction {

		public Table_Object_SearchAction(){
			super(" Find   Table Records Displayed By A String ", Image_Font.Search_Icon);
		}

		public void actionPerformed(ActionEvent event) {
				do_search(); 
		}
	}
	
	/**
	 * Asks for a column name, then fills that column in the added rows with numbers counted up
	 * from the target's MAX+1.
	 */
	class Table_Object_UpdateNumAction extends AbstractAction {

		public Table_Object_UpdateNumAction(){
			super("Update Number Data Type Column By Using        Next Available Number", Image_Font.ForeignKeyIcon);
		}

		public void actionPerformed(ActionEvent event) {
			
			Input_Dialog dialog = new Input_Dialog(
					"Update Number Data Type Column By Using Next Available Number", 
					null, 
					"Enter The Column Name :");

			dialog.showDialog();
			// buttonHit 2 ends the action.
			if ( dialog.buttonHit == 2 )
				return;

			String column_name = dialog.text_field1.getText().trim();
			if(column_name == null || column_name.length() == 0)
					return;
			
			table_object_update_num(column_name.toUpperCase());
		}
	}
	class Table_Object_UpdateNum2Action extends AbstractAction {

		public Table_Object_UpdateNum2Action(){
			super("Update Number Data Type Column By Providing The Starting NUM", Image_Font.ForeignKeyIcon);
		}

		public void actionPerformed(ActionEvent event) {
			
			String column_name = " NUM ";
			
			JDialogWithThreeInputs input_dialog = new JDialogWithThreeInputs(
					"Update Number Data Type Column By Providing The Starting Number", 
					"Column Name        :", 
					"Starting Value        :", 
					"Incremental Value:");

			input_dialog.showDialog();
			if ( input_dialog.buttonHit == 2 )
				return;
			
			String value_str2 = input_dialog.text_field2.getText(); 
			String value_str3 = input_dialog.text_field3.getText(); 

			// The start value must parse as an int; a blank increment means 1.
			int start_num = Integer.parseInt(value_str2.trim());
			int increment_num;
			 
			if(value_str3 == null || value_str3.trim().length() == 0)
				increment_num = 1;
			else
				increment_num = Integer.parseInt(value_str3.trim());
			
			column_name = input_dialog.text_field1.getText().trim();
			column_name = column_name.toUpperCase();
			
			table_object_update_num2(
					column_name, 
					start_num,
					increment_num
					);
		}
	}

	/**
	 * Fills the named column of each added record, in display order, with consecutive numbers
	 * starting at MAX(column)+1 read from the target connection, writing through the decorator.
	 * Example: a target MAX of 41 and three added pairs give 42, 43 and 44.
	 */
	public void table_object_update_num(String column_name)
	{
			
			// Matches any header name, not only key columns; 0, the label column, means none
			// matched.
			int column_index = get_pkey_column_index(column_name);
			if(column_index == 0)
			{
				new JDialogInfo("Update Number Data Type Column By Using Next Available Number Failed",
						"The column name = " + column_name + " is invalid."
						);
				return;
			}

			String sql_cmd = " SELECT MAX(" + column_name + ") + 1 FROM " + table_name;
			int max_num = 0;
			try 
			{
				boolean results=tgt_conn_info.stmt.execute(sql_cmd);		
				if(results)
				{
					ResultSet rset=tgt_conn_info.stmt.getResultSet( );
					while(rset.next()) 
					{
						// Keeps the last row's value; a SQL NULL, as from an empty table, reads as
						// 0 through getInt.
						max_num = rset.getInt(1);
					}
				}
			} 
			catch (SQLException ex) 
			{
				ex.printStackTrace();
				new JDialogInfo("Update Number Data Type Column By Using Next Available Number Failed",ex.getMessage());
				return;
			}
			
			int[] select_list;
			
			int count = table.getRowCount();
			select_list = new int[count];
			for(int i=0;i<count;i++)
				select_list[i] = i;
			if(select_list.length == 0)
				return;
			
			String temp_str = null;
			
			// Walks the pairs two rows at a time and reads the odd row's label. " A" matches both
			// label styles, "S   A" and "  A", and only the odd row, which holds the target
			// values, is changed.
			for(int i=0; i<select_list.length; )
			{
				temp_str = (String)decorator.getValueAt(select_list[i+1],0);
				if(temp_str.indexOf(" A")> 0 )
				{
						Integer temp_int = new Integer(max_num);
						decorator.setValueAt(temp_int.toString(), select_list[i+1], column_index);
						max_num++;
				}
				i+=2;
			}
			
	    	new JDialogInfo("Update Number Data Type Column By Using Next Available Number",
	    			"Update Number Data Type Column By Using Next Available Number Operation Is Done.",
	    			JDialogInfo.ICON_INFORMATION  
	    		);
	     
	}		

	/**
	 * Same as table_object_update_num, but counts from max_num by increment_num. Example: a start
	 * of 100 and a step of 5 over three added pairs give 100, 105 and 110.
	 */
	public void table_object_update_num2(
			String column_name, 
			int max_num, 
			int increment_num
			)
	{
			int column_index = get_pkey_column_index(column_name);
			if(column_index == 0)
			{
				new JDialogInfo("Update Number Data Type Column By Providing The Starting Number Failed",
						"The column name = " + column_name + " is invalid."
						);
				return;
			}

			int[] select_list;
			
			int count = table.getRowCount();
			select_list = new int[count];
			for(int i=0;i<count;i++)
				select_list[i] = i;
			if(select_list.length == 0)
				return;
			
			String temp_str = null;
			
			for(int i=0; i<select_list.length; )
			{
				temp_str = (String)decorator.getValueAt(select_list[i+1],0);
				if(temp_str.indexOf(" A") > 0)
				{
						Integer temp_int = new Integer(max_num);
						decorator.setValueAt(temp_int.toString(), select_list[i+1], column_index);
						max_num = max_num + increment_num;
				}
				i+=2;
			}
	    	new JDialogInfo("Update Number Data Type Column By Providing The Starting Number",
	    			"Update Number Data Type Column By Providing The Starting Number Operation Is Done.",
	    			JDialogInfo.ICON_INFORMATION  
	    		);
	}

	/**
	 * Returns the index of the header equal to the whole pkey_column_str, ignoring case, or 0 when
	 * none matches; a multi-column key string matches no single header.
	 */
	public int get_pkey_column_index()
	{
			int column_index=0;
			for(int i=1;i<Header_Name_List.length;i++)
			{
				if(((String)Header_Name_List[i]).equalsIgnoreCase(pkey_column_str))
				{
					column_index = i;
					break;
				}
			}
			return column_index;
	}
	
	/**
	 * Returns the header index for a name, ignoring case; the search starts at 1, so 0 can signal
	 * no match.
	 */
	public int get_pkey_column_index(String pkey_str)
	{
			int column_index=0;
			for(int i=1;i<Header_Name_List.length;i++)
			{
				if(((String)Header_Name_List[i]).equalsIgnoreCase(pkey_str))
				{
					column_index = i;
					break;
				}
			}
			return column_index;
	}
	

	/**
	 * Drops parentheses from pkey_column_str, splits it at commas and trims each name, so "(ID,
	 * CODE)" gives [ID, CODE]. A null or empty string gives null.
	 */
	public Vector<String> getuniqueColNames()
	{
		String pkey_str = pkey_column_str;
		if(!H2.isNullOrEmpty(pkey_str))
		{
			pkey_str = SQLUtil.replace_str_func(pkey_str, "(", "");
			pkey_str = SQLUtil.replace_str_func(pkey_str, ")", "");
			Vector <String> pkeys = H2.split(pkey_str, ',');
			for(int i = 0; i < pkeys.size(); i++)
				pkeys.set(i,pkeys.get(i).trim());
			return pkeys;
		}
		return null;
	}
}
