/*
 * Runs a list of SQL strings on a background thread over one connection and shows each result set
 * as a tab holding a Table_Display_Object. init builds the window and hands off to prepare_tables,
 * whose SwingWorker opens a ConnectWorker and calls populate_info_table for each string. It
 * releases the connection at the end. populate_info_table reads each result set into string arrays
 * and per-column metadata, then creates the table object and its tab. In the workbook constructor
 * the window is not shown, and the collected table objects are written with NewWorkbook after
 * loading.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.JTabbedPane;

/*
 * This object is the Query Result sheet. 
 * 
 * A Query could have multiple SELECT_STATEMENT, the result of a SELECT_STATEMENT is called a 
 * table object. Table_Display_Object object is functional the same as Table_Display but
 * support multiple Table_Display_Object object in one Table_Display_Tab
 */
public class Table_Display_Tab extends H2FrameTransient {
     
    JTabbedPane     tab_manager_tp = new JTabbedPane();
   
    int tab_index = 0;
    /**
     * tab_count numbers the default tab titles and grows by one per result set across all
     * statements.
     */
    int tab_count = 0;
    
    /**
     * Working arrays for the result set being read; populate_info_table allocates new ones for
     * each result set.
     */
    Object[] Header_Name_List;
    Object[][] Row_Name_List;
    
    String[] column_name_list;
    int[] column_max_length;
    int[] column_type;   
    int[] column_list;
    int   ret_row_count;
    
    // connection and statement used to run the sql commands
    ConnectWorker worker;
    /**
     * One statement shared by every SQL string, assigned on the background thread.
     */
    Statement stmt; 
    /**
     * Optional tab names indexed alongside vector_sql_str; current_obj_name holds the one for the
     * string being run.
     */
    Vector vector_obj_name = null;
    String current_obj_name = null;
    
    // vector of Table_Display_Object (use for window of query result)
    Vector vector_table_object;
    
    /**
     * Export target, used only when the four-argument constructor sets create_excel_file.
     */
    String m_dir_path;
    String m_workbook_name;
    boolean create_excel_file = false; 
    
    // this window will create a Excel file
    public Table_Display_Tab(ConnectInfo conn_info, Vector vector_sql_str, 
                             String dir_path, String workbook_name) {
        // The window is not made visible here; the workbook is written once loading finishes.
        create_excel_file = true;
        m_dir_path        = dir_path;
        m_workbook_name = workbook_name;
        init(conn_info, vector_sql_str);
    }
    
    public Table_Display_Tab (ConnectInfo conn_info, 
                              Vector vector_sql_str) {
        init(conn_info,vector_sql_str);
        this.setVisible(true);
    }
        
    public Table_Display_Tab (ConnectInfo conn_info, 
                              Vector vector_sql_str,
                              Vector _vector_obj_name) {
        // Names are set before init because the background load reads them.
        this.vector_obj_name = _vector_obj_name;
        
        init(conn_info, vector_sql_str);
        this.setVisible(true);
    }
        
    public void init(ConnectInfo conn_info, 
                     Vector vector_sql_str) {
		this.setTitle(H2.objectBrowser.getTitleBase());
        setIconImage(Image_Font.TableEditorIcon.getImage());
    	Container  content_pane = getContentPane();   
 		content_pane.setBackground( Color.GRAY );
 		content_pane.add( tab_manager_tp, BorderLayout.CENTER );
  	    addWindowListener(new WindowAdapter() {
           public void windowClosing(WindowEvent e) { dispose();  }
        });
        // Created before prepare_tables so each table object can be collected for the workbook
        // export.
        vector_table_object = new Vector();
        prepare_tables(conn_info, vector_sql_str);
    }

    public void prepare_tables(final ConnectInfo conn_info, 
                               final Vector vector_sql_str) {
       	// construct runs on the thread started by s_worker.start(), so the constructor returns
       	// before any tab exists.
       	SwingWorker s_worker  = new SwingWorker() {
    	  public Object construct() {
			  try {	    	    
                    worker = new ConnectWorker (conn_info, null);
                    stmt = worker.get_statement();
       
                    // iterate all sql_cmd, each result set gets its own table_display_object
                    for (int i = 0; i < vector_sql_str.size(); i ++) {
                          String sql_cmd = (String)vector_sql_str.elementAt(i);
                          
                          // Element i names the tabs from statement i; without names
                          // current_obj_name stays null and tabs get numbered titles.
                          if (vector_obj_name != null)
                              current_obj_name = (String)vector_obj_name.elementAt(i);

                          populate_info_table (sql_cmd);
                     }
                     
                     // Export runs after every statement, so the workbook gets all table objects
                     // in tab order.
                     if (create_excel_file) {
                         NewWorkbook.do_create_workbook_display_tab2(m_dir_path, m_workbook_name, vector_table_object);
                     }

			  } 
			  catch (Exception ex) {
			     	   ex.printStackTrace();
			  }
			  finally  {
			      // Runs whether the loop finished or threw.
			      worker.Release_connection();
			  }   
	          return null;  
    	  }
       }; // end of SwingWorker s_worker  = new SwingWorker() 
	   s_worker.start();
    }	
    
    /*
     * One sql_cm_ str can have more than one SELECT_STATEMENT, each SELECT_STATEMENT will be own a 
     * Table_Display_Object
     */
    private void  populate_info_table (String sql_cmd) {  

        if (sql_cmd == null) return;
        
        int magic_number = Table_Editor.magic_number;

        try {
                boolean results;
                ResultSet rs = null;
                ResultSetMetaData rsmd;
                int numColumns;
                String temp_str;
                int   data_type_list[] = null;
                int   BLOB_TYPE =  java.sql.Types.BLOB;
                int   CLOB_TYPE =  java.sql.Types.CLOB;
                
                // execute returns true when the first result is a result set; getMoreResults then
                // walks the rest.
                results = stmt.execute(sql_cmd);              
                
                // The loop ends the first time getMoreResults returns false, and a statement whose
                // first result is not a result set adds no tab.
                while (true) {
                    if (results) {
                          rs = stmt.getResultSet();
                          rsmd = rs.getMetaData();
                             
                          numColumns = rsmd.getColumnCount();
                          temp_str = "";  
                          
                          // Initialize the column information
                          ret_row_count = 0;
                          int column_count = numColumns;
                          column_list = new int[column_count];
                          column_max_length = new int[column_count];
                          column_type = new int[column_count];
                          Header_Name_List = new Object[column_count];
                          column_name_list = new String[column_count];
                          // Sized numColumns+1 so it is indexed with JDBC's 1-based column
                          // numbers.
                          data_type_list = new int[numColumns+1];

                          for (int i=1; i<=numColumns; i++ ) {
                              // Chooses once per column which reader the row loop uses; 0 means
                              // getString.
                              if (rsmd.getColumnType(i) == java.sql.Types.BLOB)
                                  data_type_list[i] = BLOB_TYPE;
                              else if (rsmd.getColumnType(i) == java.sql.Types.CLOB)
                                  data_type_list[i] = CLOB_TYPE;
                              else if ((rsmd.getColumnType(i) == java.sql.Types.LONGVARBINARY) ||
                                        (rsmd.getColumnType(i) == java.sql.Types.VARBINARY) ||
                                        (rsmd.getColumnType(i) == java.sql.Types.BINARY) ) // binary types are read like blobs
                                  data_type_list[i] = java.sql.Types.BINARY;
                              else 
                                  data_type_list[i] = 0;  // Initial value
                              
                              // initial sort order of the column
                              column_list[i-1] = 1; 
                              
                              // numeric columns keep their SQL type, all others are treated as text
                              if (rsmd.getColumnType(i)==java.sql.Types.BIGINT ||
                                  rsmd.getColumnType(i)==java.sql.Types.INTEGER ||
                                  rsmd.getColumnType(i)==java.sql.Types.TINYINT ||
                                  rsmd.getColumnType(i)==java.sql.Types.SMALLINT ||
                                  rsmd.getColumnType(i)==java.sql.Types.NUMERIC ||
                                  rsmd.getColumnType(i)==java.sql.Types.DECIMAL ||
                                  rsmd.getColumnType(i)==java.sql.Types.DOUBLE ||
                                  rsmd.getColumnType(i)==java.sql.Types.REAL ||
                                  rsmd.getColumnType(i)==java.sql.Types.FLOAT)
                                  column_type[i-1] = rsmd.getColumnType(i);
                              else
                                  column_type[i-1] = magic_number;
                              
                              column_name_list[i-1] = rsmd.getColumnName(i);
                              // Width starts at the header length and widens to the longest value
                              // read.
                              column_max_length[i-1] = column_name_list[i-1].length();
                              Header_Name_List[i-1] = new String (rsmd.getColumnName(i));
                          }
                          
                          Vector   vector_list = new Vector(); 
                          // Values go into one flat list, row by row, as strings.
                          while (rs.next()) {
                             ret_row_count ++;
                             for (int i=1;i<=numColumns;i++ ) {
                                  if (BLOB_TYPE == data_type_list[i]) 
                                       temp_str = SQLUtil.get_blob_to_str(rs,i);
                                  else if (CLOB_TYPE == data_type_list[i]) 
                                       temp_str = SQLUtil.get_clob_to_str(rs, i);
                                  else if (0 == data_type_list[i])
                                       temp_str = rs.getString(i);
                                  else 
                                       temp_str = SQLUtil.get_blob_to_str(rs,i);
                                  
                                  // SQL NULL is stored as the text NULL, which the display and
                                  // template code test for.
                                  if (temp_str == null)
                                      temp_str = "NULL";
                                
                                  int len = temp_str.length(); 
                                  if (len > column_max_length[i-1])
                                      column_max_length[i-1] = len;
                                  vector_list.add(temp_str);
                             }
                         }                  
                         
                         // Rebuilds rows in the same order: element count = i × numColumns + j, so
                         // with 3 columns element 4 is row 1, column 1.
                         Row_Name_List  = new Object[ret_row_count][numColumns];
                         int count = 0;
                         for (int i = 0; i < ret_row_count; i ++) {
                              for(int j = 0; j < numColumns; j ++) { 
                                  Row_Name_List[i][j] = vector_list.get(count++);
                              }
                         }             
                                        
                          // Receives the current arrays by reference; the next result set
                          // allocates fresh ones, so this object keeps its own.
                          Table_Display_Object table_object = new Table_Display_Object(this, Row_Name_List, Header_Name_List,
                                                                                column_list, ret_row_count, column_type,
                                                                                column_name_list, column_max_length);      
                          // Default titles count result sets across all statements, so the second
                          // result set overall is Result 2.
                          if (current_obj_name == null) 
                              tab_manager_tp.add(table_object.content_panel, "   Result " + (tab_count + 1) + "  ");
                          else { 
                             table_object.table_name = current_obj_name;
                             tab_manager_tp.add(table_object.content_panel, current_obj_name);
                          }
                          tab_count ++;
                          
                          // vector_table_object only available for Query table
                          if (vector_table_object != null)
                              vector_table_object.add(table_object);
                    }
                    results = stmt.getMoreResults();
                    if (!results) 
                        break;
                }   
                
        } catch (Exception ex) {
            // Any SQL or read error shows a dialog and skips this statement's remaining results;
            // the background loop then moves to the next string.
            new JDialogInfo("Load Table Data Failed", ex.toString());
        }               
    }  
    
}
