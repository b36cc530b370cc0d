/*
 * Shows the columns of one database table as a sortable three-column grid of name, ignore checkbox
 * and datatype, so the user can mark columns to ignore. The constructor runs a query that returns
 * no rows and reads its result-set metadata into Row_Name_List. It then wraps the model in a
 * SortDecorator, sizes the columns, and applies the ignore flags stored for the table in a
 * tab-separated configuration file. Header clicks sort through do_sort, and the search handler
 * selects rows containing a string. The static helpers read and rewrite that configuration file,
 * keyed on table name.
 */
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Provide a table for browsing columns and ignore/include columns
 *
 */
@SuppressWarnings({"serial","unchecked"})
public class Table_Column implements H2Table.SearchTableHandler
{    
  SortDecorator decorator;
  H2Table table;
  AbstractTableModel model_table;
  Statement stmt;
  TableColumnModel tcm;
  JTableHeader hdr;
  
  int ret_row_count = 0;
  int column_count = 0;
  // Per-column sort flags indexed by model column and toggled by header clicks; a first click sets
  // 1.
  int[] column_list;
  // Longest text per grid column, in characters, used for the minimum widths.
  int[] column_max_length;
  int[] column_type;
  // Model index of the last clicked header, -1 before any click; a repeat click on it reverses the
  // order.
  int last_touched = -1;
  int magic_number = Table_Editor.magic_number;
  String line1 = "\n";


  Object[] Header_Name_List;
  Object[][] Row_Name_List;
    
  SortHeaderRenderer sort_header;
  boolean sort_dir = false;
    
  ConnectInfo conn_info;
  
  JScrollPane scroll_pane_table;
  String m_table_name;
  
   // Fixed number of grid columns; it sizes every per-column array and the row layout.
   int header_count = 3;

  static int CONFIG_IGNORE_FLAG = 1;
  static int CONFIG_ORDER_FLAG = 2;
  static String configuration_file_name = "Column_Configuration.txt";
   
  
  public Table_Column(ConnectInfo _conn_info, String table_name)
  { 
    try {
      conn_info = _conn_info;
      stmt = conn_info.stmt;
      m_table_name = table_name;
      // WHERE 1 = 0 returns no rows, so only the column metadata is read.
      String sql_cmd = "SELECT * FROM " + Table_Editor.build_bracket_table_name(m_table_name)
                     + " WHERE 1 = 0 ";
                       
      populate_info_table(sql_cmd);      
     
      // Stays null when the query failed or gave no result set; then no table is built and table
      // stays null.
      if (Row_Name_List != null) {  
        create_configuration_file_if_not_exists();
                
        // Row_Name_List feeds CustomModel, and the SortDecorator set below then sits over that
        // model, so later reads and writes go through decorator.
        table = new H2Table(new CustomModel(Row_Name_List, Header_Name_List)); 
        table.Header_Name_List = Header_Name_List;
        table.Row_Name_List = Row_Name_List;
        scroll_pane_table = new JScrollPane(table);            
        tcm = table.getColumnModel();
        model_table = (AbstractTableModel) table.getModel();
        decorator = new SortDecorator(table);
        table.setSearchTableHandler(this);
        table.setModel(decorator); 
       
        table.setFont(new Font("Courier", Font.BOLD, 14));        
        JTableHeader hdr = table.getTableHeader();    
      
        sort_header  = new SortHeaderRenderer();          
        sort_header.setFont(new Font("Helvetica", Font.BOLD, 16));
        sort_header.setHorizontalTextPosition(SwingConstants.RIGHT);
        hdr.setDefaultRenderer(sort_header);
               
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);  
 
        for (int i = 0; i < header_count; ++i) {
          TableColumn mid = table.getColumn(Header_Name_List[i]);
   
          // Example: "Check To Ignore" has 15 characters, so that column gets at least 15 * 14 =
          // 210 pixels plus column_length_addition.
          mid.setMinWidth(column_max_length[i] * 14 
                          + Table_Editor.column_length_addition);
        } // end of for
      
        table.sizeColumnsToFit(JTable.AUTO_RESIZE_OFF);
        // Runs after the decorator is installed, since it writes the flags through decorator.
        update_by_configuration_file();
      
        MouseAdapter mouse_adapter = new MouseAdapter() {
          public void mouseClicked(MouseEvent e) {
            TableColumnModel tcm = table.getColumnModel();
            int vc = tcm.getColumnIndexAtX(e.getX());
            int mc = table.convertColumnIndexToModel(vc);
          
            // Trace on one column: the first click sets flag 1 and sort_dir false, the second
            // flips to 0 and true, the third back to 1 and false. Clicking another column restarts
            // at 1.
            if (last_touched == mc) {
              if (column_list[mc] == 1) {
                column_list[mc] = 0; // inverse the flag
                sort_dir = true;
              } else {
                column_list[mc] = 1; // inverse the flag
                sort_dir = false;
              }    
            } else {
              column_list[mc] = 1;
              sort_dir = false;
            }
            sort_header.set_order_and_index(sort_dir, mc);
            // Every column_type entry is magic_number, set in populate_info_table.
            do_sort(mc, column_list[mc], column_type[mc]);
            last_touched = mc;
          }
        };
      
        hdr.addMouseListener(mouse_adapter);
      } // if
    } catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
  
  public void do_sort(int column, int column_list,
                      int column_type) {
     decorator.sort(this, column, column_list, column_type);
  }  
    
  // Redoes the constructor's view setup on an existing table: it wraps whatever model the table
  // holds now in a fresh SortDecorator, resets renderer and widths, and adds a header listener. It
  // needs Header_Name_List and column_max_length from a successful populate_info_table, and it
  // does not reload the ignore flags.
  public void do_install() 
  {   
    tcm = table.getColumnModel();
    model_table = (AbstractTableModel) table.getModel();
    decorator = new SortDecorator(table);
    table.setModel(decorator); 
       
    table.setFont(new Font("Courier", Font.BOLD, 14));        
    JTableHeader hdr = table.getTableHeader();    
      
    sort_header  = new SortHeaderRenderer();          
    sort_header.setFont(new Font("Helvetica", Font.BOLD, 16));
    sort_header.setHorizontalTextPosition(SwingConstants.RIGHT);
    hdr.setDefaultRenderer(sort_header);
               
    table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);  
 
    for (int i = 0; i < header_count; ++i) {
      TableColumn mid = table.getColumn(Header_Name_List[i]);
   
      mid.setMinWidth(column_max_length[i] * 14 
                      + Table_Editor.column_length_addition);
    } // end of for
      
    table.sizeColumnsToFit(JTable.AUTO_RESIZE_OFF);
      
    MouseAdapter mouse_adapter = new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        TableColumnModel tcm = table.getColumnModel();
        int vc = tcm.getColumnIndexAtX(e.getX());
        int mc = table.convertColumnIndexToModel(vc);
          
        if (last_touched == mc) {
          if (column_list[mc] == 1) {
            column_list[mc] = 0; // inverse the flag
            sort_dir = true;
          } else {
            column_list[mc] = 1; // inverse the flag
            sort_dir = false;
          }    
        } else {
          column_list[mc] = 1;
          sort_dir = false;
        }
        sort_header.set_order_and_index(sort_dir, mc);
        do_sort(mc, column_list[mc], column_type[mc]);
        last_touched = mc;
      }
    };
      
    hdr.addMouseListener(mouse_adapter);        
    table.validate();
    table.repaint();      
  }
  
  private void populate_info_table(String sql_cmd) 
  {
    try {
      int[] data_type_list = null;
      // execute returns true only when the first result is a ResultSet; otherwise nothing is
      // filled in.
      boolean results = stmt.execute(sql_cmd);
      if (results) {
        ResultSet rs = stmt.getResultSet();
        ResultSetMetaData rsmd = rs.getMetaData();
        int numColumns = rsmd.getColumnCount();
        column_count = numColumns;
        
        column_list = new int[header_count];
        column_max_length = new int[header_count];
        column_type = new int[header_count];

        Header_Name_List = new Object[header_count];
        data_type_list = new int[header_count];
 
        int j = 0;
        Header_Name_List[j++] = "Column Name";
        Header_Name_List[j++] = "Check To Ignore";
        Header_Name_List[j++] = "Column Datatype";
    
        // Every grid column starts as text, with its header length as minimum width and sort flag
        // 1.
        for (int k = 0; k < header_count; k++) {
          data_type_list[k] = Types.VARCHAR;
          column_type[k] = magic_number;
          // Starting widths are 11, 15 and 15 characters.
          column_max_length[k] = ((String)Header_Name_List[k]).length();
          column_list[k] = 1;
        }
       
        Vector vector_list = new Vector();
        boolean ignore_flag = false;        
        // JDBC metadata is 1-based. Each table column adds three entries in grid order: name, a
        // false ignore flag, and the upper-case type name.
        for (int i = 1; i <= numColumns; i++) {
          String temp_str = rsmd.getColumnName(i);
          String type_str = rsmd.getColumnTypeName(i).toUpperCase();
          
          int len = temp_str.length();
          if (len > column_max_length[0]) {
            column_max_length[0] = len;
          }
          // Only the name and type widths grow; the checkbox column keeps its header width.
          len = type_str.length();
          if (len > column_max_length[2]) {
            column_max_length[2] = len;
          }
          vector_list.add(temp_str);
          vector_list.add(new Boolean(ignore_flag));          
          vector_list.add(type_str);
        } // end of for (int i = 1; i <= numColumns; i++)
        
        // The query returns no rows, so this loop ends at once.
        while (rs.next()) {
          
        } // end of  while (rs.next())
          
       // Folds the flat vector into rows of header_count. Example: ID INTEGER and NAME VARCHAR
       // give [ID, false, INTEGER] and [NAME, false, VARCHAR].
       Row_Name_List = new Object[column_count][header_count];
       int count = 0;
       for (int i = 0; i < column_count; i++) {
         for (int n = 0; n < header_count; n++) {
           Row_Name_List[i][n] = vector_list.get(count++);
         }
       }
      } // if (results)
    } catch (Exception ex)
    {
      // The error is shown in a dialog rather than thrown, so the constructor checks Row_Name_List
      // instead of catching.
      new JDialogInfo("Load Table Column Data Failed", ex.toString());
    }
  } // end of private void populate_info_table(String sql_cmd) 
   
  public void do_search()
  {
     Input_Dialog dialog = new Input_Dialog(" Find A String  ", null,
                                            "Enter the search string: ");
     
     dialog.showDialog();
     // Any buttonHit other than 0 ends the search without changing the selection.
     if (dialog.buttonHit != 0)
     {
         return;
     }
         
     String find_str = dialog.getText(); 
     if (find_str == null || find_str.length() == 0) return;
      
     // Both sides are lower-cased, so matching ignores case; the Boolean column matches as "true"
     // or "false".
     find_str = find_str.toLowerCase();
     int found_count = 0;         
     
     int row_count = table.getRowCount();
     
     // Clears the old selection so only rows from this search stay selected.
     table.removeRowSelectionInterval(0, row_count - 1);
     int first_found_line_number = -1;
     
     for (int i = 0; i < row_count; ++i)
     { 
       // each row holds one entry per header column, one of them a Boolean
       for (int j = 0; j < header_count; ++j) {
         String temp_str = String.valueOf(decorator.getValueAt(i, j));
         temp_str = temp_str.toLowerCase();
         if (temp_str.indexOf(find_str) >= 0) {
           table.addRowSelectionInterval(i, i);
           // Counts matching cells, not rows: a row that matches in two cells counts twice but is
           // selected once.
           ++found_count;
           if (first_found_line_number == -1) {
             first_found_line_number = i;
           }
         }
       }
     } // end of for (int i = 0; i < row_count; ++i)
        
     if (0 == found_count) {
       new JDialogInfo("Searching String Operation Message",
                       "The string = " + find_str + " was not found.");
     }

     // Scrolls to the first matching row in view order.
     if (first_found_line_number >= 0) {
       Table_Display.setLineVisible(scroll_pane_table,
                                    first_found_line_number,
                                    ret_row_count);
     }
     
  }

  
  // Callback from H2Table through the SearchTableHandler set in the constructor.
  public void searchTable()
  {
    do_search();
  }
   
  static void create_configuration_file_if_not_exists()
  {
    // Relative path, so the file lives in the working directory; it is created empty on first use.
    File f = new File(configuration_file_name);
    if (! f.exists()) {   // if the file does not exists
      FileServiceCommon.save_to_file(configuration_file_name, "");
    }
  }
  
  public void update_by_configuration_file()
  {
    Vector vector_ignore = new Vector();
    // Collects the names of the columns flagged Y for this table.
    get_configuration_info_from_file(m_table_name, vector_ignore, 
                                     CONFIG_IGNORE_FLAG);
    
    int count = vector_ignore.size();
    if (count > 0) {
      for (int i = 0; i < count; ++i) {
        // Lookup is by exact name in the decorator's current row order, so flags land on the right
        // rows after sorting; names not in the grid are skipped.
        int j = get_row_index_from_vector((String) vector_ignore.elementAt(i));
        if (j >= 0) {
          decorator.setValueAt(new Boolean(true), j, 1);
        }
      }
    }
    // updateUI redraws the table so the new checkbox values show.
    table.updateUI();
  }
  
  public int get_row_index_from_vector(String column_name)
  {
    int size = Row_Name_List.length;
    for (int i = 0; i < size; ++i) {
      // Case-sensitive match on the name column; the row count comes from Row_Name_List.
      if (((String) decorator.getValueAt(i, 0)).equals(column_name)) {
        return i;
      }
    }
    return -1;
  }

  // Rewrites the whole configuration file: every line whose first tab field equals table_name,
  // ignoring case, is dropped, and the entries of vector_config are appended as given. Each entry
  // must carry its own tabs and line ending, since kept lines get \r\n but entries get nothing
  // added.
  static void save_configuration_info_to_file( 
                                               String table_name, Vector vector_config
                                              )
  {
    String file_name = configuration_file_name;    
    BufferedReader in = null; 
    FileReader reader = null;    
    try {
      StringBuffer buffer = new StringBuffer();
      reader = new FileReader(file_name);      
      in = new BufferedReader(reader);      
      String line_str;    
      while ((line_str = in.readLine()) != null) {
        line_str = line_str.trim();
        if (line_str.length() > 0) {
          // A non-empty line with no tab makes substring throw; the catch shows a dialog and the
          // file is not rewritten.
          int pos = line_str.indexOf("\t");      
          String m_table_name = line_str.substring(0, pos).trim();
          if (! table_name.equalsIgnoreCase(m_table_name)) {
            buffer.append(line_str + "\r\n");
          }
        } // if (line_str.length() > 0)
      } // while ((line_str = in.readLine()) != null)
       
      // add the content that the user just input
      for (int i = 0; i < vector_config.size(); i++) {
        buffer.append((String)vector_config.elementAt(i));
      }
      // Save the content into the configuration file
      in.close();
      reader.close();  
      // Written only after the reader is closed, since the same file is both read and written.
      FileService.save_to_file(file_name, buffer);          
    } catch (Exception ex) {
      try {
        if (null != in) {
          in.close();
        }
        if (reader != null) {
          reader.close();
        }
      } catch (Exception ex2) {
        
      }
      new JDialogInfo("Build Table Column Configuration Info Failed", ex.toString());
    }
  } // end of save_configuration_info_to_file( 
  
  // Appends to vector_column_name the column names stored for table_name. Each line holds table,
  // column and flag separated by tabs. CONFIG_IGNORE_FLAG keeps only columns whose flag is exactly
  // Y, and CONFIG_ORDER_FLAG keeps every column of the table in file order. Example: EMP, SALARY
  // and Y separated by tabs adds SALARY for table EMP under either flag.
  static void get_configuration_info_from_file(String table_name, 
                                               Vector vector_column_name, 
                                               int config_flag
                                              )
  {
    // A null or empty name returns before the file is touched, leaving the vector unchanged.
    if (H2.isNullOrEmpty(table_name)) {
      return;
    }

    create_configuration_file_if_not_exists();
    String file_name = configuration_file_name;  
    BufferedReader in = null; 
    FileReader reader = null;
    try {
      reader = new FileReader(file_name);
      in = new BufferedReader(reader);   
      int pos, pos2, pos3;
      String line_str;
      String temp_str;   
      // Brackets are stripped from the given name before it is compared, ignoring case, with the
      // stored names.
      String temp_table_name = 
             Table_Editor.remove_bracket_object_name(table_name); 
     
      while ((line_str = in.readLine()) != null) {
        line_str = line_str.trim();
        if (line_str.length() > 0) {
          pos = line_str.indexOf("\t");      
          String m_table_name = line_str.substring(0, pos).trim();

          // A line with fewer than two tabs makes substring throw; the catch shows a dialog, and
          // names added from earlier lines stay in the vector.
          pos2 = line_str.indexOf("\t", pos+1);
          String m_column_name = line_str.substring(pos+1, pos2).trim();
            
          if (temp_table_name.equalsIgnoreCase(m_table_name)) {
            if (config_flag == CONFIG_IGNORE_FLAG) {
              pos3 = line_str.indexOf("\t", pos2+1);
              // The flag may be the last field, so a missing third tab means it runs to the end of
              // the line.
              if (pos3 < 0) {
                pos3 = line_str.length();
              }
              temp_str = line_str.substring(pos2 + 1, pos3).trim();
              if (temp_str.equals("Y")) {
                vector_column_name.add(m_column_name);
              }
            } else if (config_flag == CONFIG_ORDER_FLAG) {
              vector_column_name.add(m_column_name);
            }
          } // end if
        } // if
      } // end while
      in.close();
      reader.close();
    } catch (Exception ex) {
      try {
        if (null != in)
          in.close();
        if (reader != null) {
          reader.close();
        }
      } catch (Exception ex2) {
        
      }
      new JDialogInfo("Build Table Column Configuration Info Failed", ex.toString());
    }
  } // end of get_configuration_info_from_file
  
  
} // end of public class Table_Column
