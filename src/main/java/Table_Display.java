/*
 * Shows the result of a SQL query in a sortable Swing table window, with buttons for refresh,
 * search, text output to a notepad dialog, vertical display and saving as Excel. The first
 * constructor runs the query on a statement from a ConnectWorker and stores every cell as text,
 * along with per-column widths and a coarse type code. The second constructor takes rows already
 * in memory and only recomputes widths. Both then build an H2Table and call do_install, which
 * wraps the table model in a SortDecorator and adds a header click listener for sorting and a
 * popup menu for INSERT templates. Cell reads go through the decorator, and refresh replaces this
 * window with a new one.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Event;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Acts as the H2Table's search handler through searchTable. It owns the column arrays that
 * sorting, search and text export all index by model column.
 */
public class Table_Display extends H2FrameTransient implements H2Table.SearchTableHandler
{
    /**
     * Becomes the table's model in do_install; search and export read cells through it with view
     * row indexes.
     */
    SortDecorator      decorator;

    H2Table table;
    /**
     * The H2Table's own model, captured just before the decorator replaces it.
     */
    AbstractTableModel model_table;
    /**
     * Comes from the worker; stays null in the second constructor when no ConnectInfo is given.
     */
    Statement          stmt;

    String             title_string;

    JScrollPane        scroll_pane_table;
    TableColumnModel   tcm;
    JTableHeader       hdr;

    JButton RefreshButton  = new JButton(" Refresh ");
    JButton SearchButton   = new JButton(" Search ");
    JButton NoteButton     = new JButton(" Display To SQL NotePad ");
    JButton VertDisplayButton = new JButton(" Vertical Display ");
    JButton SaveExcelButton = new JButton(" Save As Excel ");
    
    /**
     * Number of rows fetched, used for the title, for scrolling to a search hit and as the row
     * bound of the vertical display.
     */
    int                ret_row_count = 0;
    int                column_count = 0;
    /**
     * Per-column sort flag, passed to SortDecorator: a first click on a column sets it to 1, and
     * repeated clicks on that column switch it between 1 and 0.
     */
    int                column_list[];
    /**
     * Longest text per column, counting the header name, used to set each column's minimum width.
     */
    int                column_max_length[];
    /**
     * Holds the JDBC code for numeric columns, Types.DATE for any date, time or timestamp column,
     * and Table_Editor.magic_number for all other columns; only magic_number columns are quoted in
     * text output.
     */
    int                column_type[];
    /**
     * Model index of the last clicked header; -1 makes the first click count as a new column.
     */
    int                last_touched = -1;
    String             column_name_list[];
    String line1 = "\n";
    
    String             query_string;
    Object             Header_Name_List[];
    /**
     * Row-major cell text; in the first constructor it stays null when the query yields no rows
     * array.
     */
    Object             Row_Name_List[][];
    MouseAdapter       mouse_adapter;
    JPanel             panel;
    Container          content_pane;
    SortHeaderRenderer sort_header;
    boolean            sort_dir = false;

    ConnectInfo    conn_info;
    /**
     * Holds the connection; it is released right after loading and again when the window closes.
     */
    ConnectWorker worker = null; 
    
    /**
     * Runs sql_cmd on a connection built from _conn_info and shows the rows. If
     * populate_info_table leaves no data, the constructor returns before adding content, a close
     * listener or a title.
     */
    public Table_Display( String _title_str, String sql_cmd, ConnectInfo _conn_info )
    {
        setIconImage(Image_Font.TableEditorIcon.getImage());

        conn_info   = _conn_info;

        worker = new ConnectWorker( conn_info, null );
        stmt = worker.get_statement();
        
        title_string = _title_str;
        query_string = sql_cmd;
        content_pane = getContentPane();
        panel = new JPanel();
        
        VertDisplayButton.setIcon(Image_Font.VertResultIcon);
        RefreshButton.setIcon(Image_Font.RefreshIcon);
        SearchButton.setIcon(Image_Font.Search_Icon);
        SaveExcelButton.setIcon(Image_Font.ExcelIcon);
        NoteButton.setIcon(Image_Font.SQLNotePadIcon);
        
        panel.add(VertDisplayButton);
        panel.add(NoteButton);
        panel.add(RefreshButton);
        panel.add(SearchButton);
        panel.add(SaveExcelButton);
        
        RefreshButton.addActionListener ( new ActionListener() { public void actionPerformed( ActionEvent e ) { do_refresh(); } } );
        SearchButton.addActionListener( new ActionListener() { public void actionPerformed( ActionEvent e ) { do_search();  } } );
        NoteButton.addActionListener ( new ActionListener() { public void actionPerformed( ActionEvent e ) { display_to_sqlnotepad(); } } );
        VertDisplayButton.addActionListener ( new ActionListener() { public void actionPerformed( ActionEvent e ) { vertical_display_to_sqlnotepad(); } } );
        SaveExcelButton.addActionListener ( new ActionListener() { public void actionPerformed( ActionEvent e ) { do_save_as_excel(); } } );
        
        // The timing covers the query, the copy into arrays and the table build; it is reported in
        // the title.
        long from_time = System.currentTimeMillis();

        // The field is still null here, so the query always runs in this constructor.
        if( Row_Name_List == null )
            populate_info_table(sql_cmd);

        // All rows are already copied into arrays, so the connection is not needed while the
        // window is shown.
        worker.Release_connection();
        
        // Still null when the command was too short, returned no result set, or threw.
        if( Row_Name_List == null )
            return;

        table = new H2Table( Row_Name_List, Header_Name_List );
        scroll_pane_table = new JScrollPane(table);
        
        // Must come after the table exists and after column_count, column_max_length and
        // Header_Name_List are filled.
        do_install();

	    addWindowListener ( new WindowAdapter()
        {
            public void windowClosing( WindowEvent e )
            {
                if( worker != null )
                    worker.Release_connection();
                
                dispose();
            }
	    } );       
        
        content_pane.add(scroll_pane_table, BorderLayout.CENTER);
        content_pane.add(panel, BorderLayout.SOUTH);

        long to_time = System.currentTimeMillis();

        setTitle(title_string + " | Row Count = " + ret_row_count + " | Exec Time = " + ExecuteFormat.convert_to_min_second(to_time-from_time));      	
    }
    
    /**
     * Called by the header listener with the model column, its current flag and its type code;
     * SortDecorator does the reordering.
     */
    public void do_sort(int column, int column_list, int column_type )
    {
        decorator.sort( this, column, column_list, column_type );
    }
    
    /**
     * Splits the chosen path into a directory and a bare workbook name. For example,
     * "/tmp/report.xls" gives "/tmp/" and "report", and "a.b.xls" gives "a" because the name is
     * cut at the first dot. A path with no separator gives an empty directory and the whole name.
     */
    public void do_save_as_excel()
    {
        String file_name = FileService.select_filefullpath();
        if( file_name == null )
            return;

        int pos = file_name.lastIndexOf(File.separator);
        String dir_path = file_name.substring(0, pos+1);
        String workbook_name = file_name.substring(pos+1);
        
        pos = workbook_name.indexOf(".");
        if( pos >= 0 )
            workbook_name = workbook_name.substring(0, pos);
        
        NewWorkbook.create_workbook_display(dir_path, workbook_name, this);
    }
    
    /**
     * Replaces the model with the sort decorator, sets minimum column widths, and installs the
     * sort header renderer, the header click listener and the popup menu.
     */
    public void do_install()
    {
        table.setSearchTableHandler(this);
        tcm = table.getColumnModel();

	    // Captured before setModel so the underlying model is still reachable after the decorator
	    // replaces it.
	    model_table = (AbstractTableModel)table.getModel();
        decorator = new SortDecorator(table);
	    table.setModel( decorator );
	    table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );

	    for ( int i = 0; i < column_count; i++ )
	    {
	        TableColumn mid = table.getColumn( Header_Name_List[i] );
	        // The width grows with the longest text in the column: a column whose longest value
	        // has 12 characters gets 12 times the multiplier plus the addition.
	        mid.setMinWidth( column_max_length[i] * Table_Editor.column_length_multiplier + Table_Editor.column_length_addition);
	    }

	    table.sizeColumnsToFit( 0 );
        
	    final JTableHeader hdr = table.getTableHeader();
	    sort_header = new SortHeaderRenderer( );
	    sort_header.setHorizontalTextPosition( SwingConstants.TRAILING );
	    hdr.setDefaultRenderer( sort_header );

	    // Clicking the same header again toggles the sort direction
	    mouse_adapter = new MouseAdapter() {
		    public void mouseClicked( MouseEvent e ) {
		        TableColumnModel tcm = table.getColumnModel();
		        // The click position gives a view column, which is converted to a model index
		        // because the arrays are indexed by model column.
		        int vc = tcm.getColumnIndexAtX(e.getX());
		        int mc = table.convertColumnIndexToModel(vc);
		        // A trace on column 3: the first click sets the flag to 1 and the direction to
		        // false, the second click sets 0 and true, and the third sets 1 and false again.
		        // Clicking any other column restarts at 1 and false.
		        if ( last_touched  == mc )
			    {
			        if ( column_list[mc] == 1 )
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

		        // The renderer is told the direction and the column before sorting, so the header
		        // can show both.
		        sort_header.set_order_and_index( sort_dir, mc );
		        do_sort(mc, column_list[mc], column_type[mc]);

		        // Recorded after sorting so the next click can tell whether it hits the same
		        // column.
		        last_touched = mc;
            }
	    };
        
	    hdr.addMouseListener( mouse_adapter );
        install_popup_menu();
    }
    
    // This Constructor is for Search/Replace Row_Name_List.
    
    public Table_Display( String _title_str, String sql_cmd, ConnectInfo _conn_info, Object _Row_Name_List[][], Object _Header_Name_List[], int _ret_row_count, int _column_type[], String _column_name_list[] )
    {
        setIconImage(Image_Font.TableEditorIcon.getImage());

        Row_Name_List = _Row_Name_List;
        Header_Name_List = _Header_Name_List;
        column_type = _column_type;
        column_name_list = _column_name_list;
        
        ret_row_count = _ret_row_count;
        conn_info   = _conn_info;

        if( conn_info != null )
        {
            worker = new ConnectWorker( conn_info, null );
            stmt = worker.get_statement();
        }
            
        title_string = _title_str;
        query_string = sql_cmd;
        content_pane = getContentPane();
        panel = new JPanel();
        
        RefreshButton.setIcon(Image_Font.RefreshIcon);
        SearchButton.setIcon(Image_Font.Search_Icon);
        SaveExcelButton.setIcon(Image_Font.ExcelIcon);
        
        panel.add(VertDisplayButton);
        panel.add(NoteButton);
        panel.add(RefreshButton);
        panel.add(SearchButton);
        panel.add(SaveExcelButton);
        
        RefreshButton.addActionListener ( new ActionListener() { public void actionPerformed( ActionEvent e ) { do_refresh(); } } );
        SearchButton.addActionListener( new ActionListener() { public void actionPerformed( ActionEvent e ) { do_search();  } } );
        NoteButton.addActionListener ( new ActionListener() { public void actionPerformed( ActionEvent e ) { display_to_sqlnotepad(); } } );
        VertDisplayButton.addActionListener ( new ActionListener() { public void actionPerformed( ActionEvent e ) { vertical_display_to_sqlnotepad(); } } );
        SaveExcelButton.addActionListener ( new ActionListener() { public void actionPerformed( ActionEvent e ) { do_save_as_excel(); } } );
        
        long from_time = System.currentTimeMillis();
        
        // Only recomputes column widths from the passed arrays; sql_cmd is not used there.
        populate_info_table2(sql_cmd);

        table = new H2Table( Row_Name_List, Header_Name_List );
        scroll_pane_table = new JScrollPane(table);
        
        do_install();

	    addWindowListener (
                           new WindowAdapter()
                           {
                               public void windowClosing( WindowEvent e )
                               {
                                   // The null check matters because this constructor skips the
                                   // worker when no ConnectInfo is given.
                                   if( worker != null )
                                       worker.Release_connection();
                                   
                                   dispose();
                               }
                           }
                           );       
        
        content_pane.add(scroll_pane_table, BorderLayout.CENTER);
        content_pane.add(panel, BorderLayout.SOUTH);

        long to_time = System.currentTimeMillis();

        setTitle(title_string + " | Row Count = " + ret_row_count + " | Exec Time = " + ExecuteFormat.convert_to_min_second(to_time-from_time));      	
    }
    
    /**
     * Executes the command and fills every column array and Row_Name_List. Commands shorter than
     * 10 characters after trimming are not run. A trailing "GO" in any letter case is removed, so
     * "SELECT * FROM T GO" runs as "SELECT * FROM T ".
     */
    private void populate_info_table( String sql_cmd )
	{
        if( sql_cmd == null )
            return;
        
        sql_cmd = sql_cmd.trim();
        
        int n = sql_cmd.length();
        if( n < 10 )
            return;
        
        // Strip a trailing batch separator
        if( sql_cmd.substring(n-2).equalsIgnoreCase("GO"))
            sql_cmd = sql_cmd.substring(0, n-2);
        
        try
	    {
	        // One-based like JDBC column indexes, which is why it has numColumns+1 slots.
	        int data_type_list[] = null;
	        
	        int BLOB_TYPE = java.sql.Types.BLOB;
	        int CLOB_TYPE = java.sql.Types.CLOB;
	        
	        // execute returns true only when the first result is a ResultSet; for an update count
	        // no arrays are built and Row_Name_List stays null.
	        boolean results = stmt.execute( sql_cmd );
		    if ( results )
		    {
                ResultSet rs = stmt.getResultSet();
		        ResultSetMetaData rsmd = rs.getMetaData();

		        int numColumns = rsmd.getColumnCount();
		        ret_row_count  = 0;
		        column_count = numColumns;
                column_list    = new int[column_count];
                column_max_length  = new int[column_count];
                column_type  = new int[column_count];
                Header_Name_List = new Object[column_count];
                
                column_name_list = new String[column_count];
                
                data_type_list = new int[numColumns+1];
                
		        for (int i=1; i<=numColumns; i++)
		        {
                    // Marks the columns that are read through SQLUtil helpers instead of
                    // getString; BINARY, VARBINARY and LONGVARBINARY all share the blob path.
                    if( rsmd.getColumnType(i) == java.sql.Types.BLOB )
                        data_type_list[i] = BLOB_TYPE;
                    else if( rsmd.getColumnType(i) == java.sql.Types.CLOB )
                        data_type_list[i] = CLOB_TYPE;
                    else if( rsmd.getColumnType(i) == java.sql.Types.BINARY || rsmd.getColumnType(i) == java.sql.Types.LONGVARBINARY || rsmd.getColumnType(i) == java.sql.Types.VARBINARY )
                        data_type_list[i] = java.sql.Types.BINARY;
                    else
                        data_type_list[i] = 0;
                    
		            // Every column starts with sort flag 1.
		            column_list[i-1] = 1;

		            if (rsmd.getColumnType(i)==java.sql.Types.INTEGER ||
			            rsmd.getColumnType(i)==java.sql.Types.SMALLINT || 
			            rsmd.getColumnType(i)==java.sql.Types.TINYINT ||
			            rsmd.getColumnType(i)==java.sql.Types.BIGINT ||
			            rsmd.getColumnType(i)==java.sql.Types.NUMERIC ||
                        rsmd.getColumnType(i)==java.sql.Types.DECIMAL ||
                        rsmd.getColumnType(i)==java.sql.Types.FLOAT ||
                        rsmd.getColumnType(i)==java.sql.Types.DOUBLE ||
                        rsmd.getColumnType(i)==java.sql.Types.REAL
			            )
		            {
			            column_type[i-1] = rsmd.getColumnType(i);
		            }
		            else
		            {
		                if( rsmd.getColumnType(i) == java.sql.Types.DATE || rsmd.getColumnType(i) == java.sql.Types.TIMESTAMP || rsmd.getColumnType(i) == java.sql.Types.TIME )
		                    column_type[i-1] = java.sql.Types.DATE;
		                else
		                    column_type[i-1] = Table_Editor.magic_number;
		            }

                    column_name_list[i-1] = rsmd.getColumnName(i);
                    
                    // The header name sets the starting width, so a column of short values is
                    // never narrower than its name.
                    column_max_length[i-1] = column_name_list[i-1].length();
                    Header_Name_List[i-1] = new String(rsmd.getColumnName(i));
            	}

		        // The row count is unknown until the result set is exhausted, so cells are
		        // collected flat, row by row, and reshaped afterwards.
		        Vector vector_list = new Vector();

		        int row_index = 0;
                String temp_str;
                
		        while ( rs.next())
		        {
		            ret_row_count++;
                    
            		for (int i=1; i<=numColumns; i++)
                    {
                        if( BLOB_TYPE == data_type_list[i] )
                            temp_str = SQLUtil.get_blob_to_str(rs, i);
                        else if( CLOB_TYPE == data_type_list[i] )
                            temp_str = SQLUtil.get_clob_to_str(rs, i);
                        else if ( java.sql.Types.BINARY == data_type_list[i] )
                        	temp_str = SQLUtil.get_blob_to_str(rs, i);
                        else
                        {
                            temp_str = rs.getString(i);
                        }

                        // SQL nulls become the text "NULL"; export and search then treat that text
                        // as null.
                        if( temp_str == null )
                            temp_str = "NULL";
                        
                        int len = temp_str.length();
                        if( len > column_max_length[i-1] )
                            column_max_length[i-1] = len;
            			vector_list.add(temp_str);
                    }
            		
            		row_index++;
                }
		        
                // Reshapes the flat list: with 3 columns, list index 4 goes to row 1, column 1.
                Row_Name_List = new Object[ret_row_count][numColumns];
                
		        int count = 0;
                for(int i=0; i<ret_row_count; i++)
                {
                    for (int j=0; j<numColumns; j++)
                        Row_Name_List[i][j] = vector_list.get(count++);
                }
                
		    }
	    }
	    catch (Exception ex)
	    {
	        // Any failure is shown in a dialog; Row_Name_List is assigned only after the loop, so
	        // it stays null and the constructor returns early.
	        new JDialogInfo("Load Table Data Failed", ex.toString());
        }
	}
    
    /**
     * Assumes every cell is a String and that column_name_list has an entry for each header, since
     * it casts cells and reads both arrays by the same index.
     */
    private void populate_info_table2( String sql_cmd )
	{
        int numColumns = Header_Name_List.length;
        column_count = numColumns;
        column_list = new int[column_count];
        column_max_length = new int[column_count];
        for(int i=0; i<numColumns; i++)
        {
            column_list[i] = 1;
            column_max_length[i] = column_name_list[i].length();
        }
        int len;
        for(int j=0; j<ret_row_count; j++)
            for (int i=0; i<numColumns; i++)
            {
                len = ((String)Row_Name_List[j][i]).length();
                if( len > column_max_length[i] )
                    column_max_length[i] = len;
            }
	}
    
    /**
     * Writes rows one column per line as "name = value", with names padded to the longest name.
     * With names "ID" and "NAME", a row prints "ID   = 5" and "NAME = 'x'". Empty or "NULL" cells
     * print NULL, only magic_number columns are quoted, and a blank line follows each row.
     */
    public void vertical_display_to_sqlnotepad()
    {
    	JSqlQueryDialog result_dialog = new JSqlQueryDialog(true, null);

        result_dialog.setVisible(true);
        
        int select_list[] = table.getSelectedRows();

        StringBuffer buffer = new StringBuffer();
        
        String space_str = "                                                                                                                                                                                                                                                                                                            ";
        
        int max_len = 0;
        for (int j=0; j<column_count; j++)
        {
            int len = column_name_list[j].length();
            if( len > max_len )
                max_len = len;
        }
        
        String temp_column_name_list[] = new String[column_count];
        for (int j=0; j<column_count; j++)
            temp_column_name_list[j] = column_name_list[j] + space_str.substring(0, max_len-column_name_list[j].length());
        
        // With no selection, all ret_row_count rows are written in view order; otherwise only the
        // selected view rows are.
        if( select_list.length == 0 )
        {
            for (int i=0; i<ret_row_count; i++)
            {
                for (int j=0; j<column_count; j++)
                {
                    String temp_str = (String)decorator.getValueAt(i, j);
                    if( temp_str.length() == 0 || temp_str.equals("NULL") )
                        buffer.append(temp_column_name_list[j] + " = NULL\n");
                    else if( column_type[j] == Table_Editor.magic_number )
                        buffer.append( temp_column_name_list[j] + " = '" + temp_str + "'\n");
                    else
                        buffer.append( temp_column_name_list[j] + " = " + temp_str + line1 );
                }
                buffer.append(line1);
            }
        }
        else
        {
            for (int i=0; i<select_list.length; i++)
            {
                for (int j=0; j<column_count; j++)
                {
                    String temp_str = (String)decorator.getValueAt(select_list[i], j);
                    if( temp_str.length() == 0 || temp_str.equals("NULL") )
                        buffer.append(temp_column_name_list[j] + " = NULL\n");
                    else if( column_type[j] == Table_Editor.magic_number )
                        buffer.append( temp_column_name_list[j] + " = '" + temp_str + "'\n");
                    else
                        buffer.append( temp_column_name_list[j] + " = " + temp_str + line1 );
               }
                buffer.append(line1);
            }
        }

        result_dialog.sql_cmd_ta.setText(buffer.toString());
        result_dialog.sql_cmd_ta.setCaretPosition(0);
    }
    
    public void display_to_sqlnotepad()
    {
    	JSqlQueryDialog result_dialog = new JSqlQueryDialog(true, null);

        result_dialog.setVisible(true);

        // Runs query_string again through ExecuteFormat using H2.connInfo, not this window's
        // conn_info, and writes its output into the dialog text area.
        ExecuteFormat.execProcessQuery2(H2.connInfo, query_string, result_dialog.sql_cmd_ta, result_dialog.sql_cmd_ta, result_dialog.sql_cmd_ta);
        
        result_dialog.sql_cmd_ta.setCaretPosition(0);
    }
    
    /**
     * Selects every row with a cell that contains the entered text, ignoring case, and scrolls to
     * the first such row. A nonzero buttonHit or empty input ends the search before anything
     * changes.
     */
    public void do_search()
	{
        Input_Dialog dialog = new Input_Dialog(" Find A String  ", null, "Enter the search string:");
        dialog.showDialog();
        
        if (dialog.buttonHit != 0 )
            return;

        String find_str = dialog.getText();
        if( find_str == null || find_str.length() == 0 )
            return;

        find_str = find_str.toLowerCase();

        int found_count = 0;
        int row_count = table.getRowCount();
        // Clears the old selection so that only the current matches stay selected.
        table.removeRowSelectionInterval(0, row_count-1);
        
        int first_found_line_number = -1;
        for (int i=0; i<row_count; i++)
            for (int j=0; j<column_count; j++)
            {
                String temp_str = (String)decorator.getValueAt(i, j);
                temp_str = temp_str.toLowerCase();
                if( temp_str.indexOf(find_str) >= 0 )
                {
                    table.addRowSelectionInterval(i, i);
                    // Counts matching cells, not rows, so a row with matches in three columns adds
                    // 3 to the title's found count.
                    found_count++;
                    if( first_found_line_number == -1 )
                        first_found_line_number = i;
                }
            }

        if( 0 == found_count )
            new JDialogInfo("Searching String Operation Message", "The string = " + find_str + " was not found.");
        
        setTitle(title_string + " | Row Count = " + ret_row_count + " | Found Count = " + found_count );      	
        
        if( first_found_line_number >= 0 )
            setLineVisible(scroll_pane_table, first_found_line_number, ret_row_count);
    }

    /**
     * Closes this window and opens a new one that runs the query again, giving fresh data and a
     * new connection.
     */
    public void do_refresh()
	{
        Row_Name_List = (Object[][])null;
        worker.Release_connection();
        Table_Display Table_Display = new Table_Display(title_string, query_string, conn_info );
        Table_Display.setVisible(true);
        super.dispose();
    }
    
    /**
     * Opens a new window on this window's current arrays, so changes made to Row_Name_List appear
     * there, and puts the replaced count in its title.
     */
    public void do_refresh2(int found_count)
	{
        worker.Release_connection();
        Table_Display Table_Display = new Table_Display(title_string, query_string, conn_info, Row_Name_List, Header_Name_List, ret_row_count, column_type, column_name_list);
        Table_Display.setVisible(true);
        Table_Display.setTitle(title_string + " | Row Count = " + ret_row_count + " | Replaced Count = " + found_count);
        super.dispose();
    }

    /**
     * Scrolls in proportion to the row's position. The division happens first in integer
     * arithmetic: a maximum of 2000 with 100 rows and row 37 gives 20 × 37 = 740, and a maximum
     * below the row count gives 0. It is called only after a match, so the total is at least 1.
     */
    static void setLineVisible(JScrollPane scroll_pane_table, int firstVisibleLineNumber, int total_line_number )
    {
        JScrollBar vertical = scroll_pane_table.getVerticalScrollBar();
        int max = vertical.getMaximum();
        vertical.setValue( max / total_line_number * firstVisibleLineNumber );
    }

    /**
     * Callback from H2Table through SearchTableHandler; it runs the same dialog as the Search
     * button.
     */
    public void searchTable()
	{
        do_search();
    }
    
    /**
     * Builds one INSERT statement per selected row, or for every row when none are selected, and
     * appends the text to the shared script window.
     */
    class build_insert_table_template_action extends AbstractAction
    {
        public build_insert_table_template_action() { super(" Build Insert SQL Template ", Image_Font.EditSelectAllIcon); }
        public void actionPerformed( ActionEvent event )
        {
            int max_len = 0;
            String space_str = "                                                                                   ";
            for (int i=0; i<column_count; i++)
            {
                int len = column_name_list[i].length();
                if( len > max_len )
                    max_len = len;
            }

            StringBuffer buffer = new StringBuffer();

            // The header lists bracketed column names, each padded to the longest name plus one
            // space. It is built once and then repeated before every row after the first; column 0
            // must exist.
            buffer.append("INSERT INTO [Table-Name]" + line1 + "     (" + line1 + "        [" + column_name_list[0]+"]" + space_str.substring(0, max_len-column_name_list[0].length()+1) );
            for (int i=1; i<column_count; i++)
                buffer.append("," + line1 + "        ["+column_name_list[i]+"]" + space_str.substring(0, max_len-column_name_list[i].length()+1) );
            buffer.append(line1 + "     ) " + line1 + "VALUES" + line1 + "     (" + line1);
            
            // A snapshot of the header only, taken before any values are appended.
            String prefix_str = buffer.toString();

            int select_list[] = table.getSelectedRows();

            // No selection means all rows
            if( select_list.length == 0 )
            {
                int count = table.getRowCount();
                if( count == 0 )
                    return;

                select_list = new int[count];
                for (int i=0; i<count; i++)
                    select_list[i] = i;
            }

            String temp_str;

            for (int i=0; i<select_list.length; i++)
            {
                if( i > 0 )
                    buffer.append(prefix_str);
                
                // Column 0 is handled outside the loop because it has no leading comma. "NULL"
                // cells stay unquoted, and in text columns quotes are doubled, so O'Brien becomes
                // 'O''Brien'.
                temp_str = (String)decorator.getValueAt(select_list[i], 0);

                if( temp_str.equals("NULL") )
                    buffer.append("        " + "NULL "); 
                else if( column_type[0] == Table_Editor.magic_number )
                {
                    temp_str = SQLUtil.replace_str_func(temp_str , "'", "''");
                    buffer.append("        " + "'" + temp_str + "' "); 
                }
                else
                    buffer.append("        " + temp_str + " "); 
                
                for (int j=1; j<column_count; j++)
                {
                    temp_str = (String)decorator.getValueAt(select_list[i], j);

                    if( temp_str.equals("NULL") )
                        buffer.append(", " + line1 + "        " + "NULL "); 
                    else if( column_type[j] == Table_Editor.magic_number )
                    {
                    	temp_str = SQLUtil.replace_str_func(temp_str , "'", "''");
                        buffer.append(", " + line1 + "        " + "'" + temp_str + "' "); 
                    }
                    else
                        buffer.append(", " + line1 + "        " + temp_str + " "); 
                }
                
                buffer.append(line1 + "     ) " + line1 + line1 );
            }

            H2.scriptWindow.setVisible(true);

            // The append is wrapped in these two calls on the shared script window's text area.
            H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewBegin();
            H2.scriptWindow.sql_cmd_ta.append(buffer.toString());
            H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewEnd();
        }
    }
    
    /**
     * A field initializer, so it runs before either constructor body and the action exists when
     * install_popup_menu reads this array.
     */
    Action[] popup_actions = { 
    	new build_insert_table_template_action() 
    };

    /**
     * Adds each popup action to a menu owned by the table.
     */
    public void install_popup_menu()
    {
        final H2PopupMenu popup_table = new H2PopupMenu();
        popup_table.setOpaque(false);

        for ( int i = 0; i < popup_actions.length; i += 1 ) 
        	popup_table.add ( popup_actions[i] );
        
        table.add( popup_table );
        table.setPopupMenu( popup_table );

        table.addMouseListener( new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                // For AWT mouse events META_MASK is set by the right button, so a right press
                // opens the menu at the pointer.
                if ((e.getModifiers() & Event.META_MASK) == Event.META_MASK )
                    table.getPopupMenu().show( table, e.getX(), e.getY() );
            }
        });
    }
}
