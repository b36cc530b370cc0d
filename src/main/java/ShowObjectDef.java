/*
 * Turns a command string from the object browser's menus into database work on the objects
 * selected there. Some commands show table status, row counts, routine metadata, indexes or
 * dependencies in the info window's text area. Most build SQL script text (DDL, DML templates,
 * maintenance statements) and append it to the script window's text area. process_object_function
 * hands the command to process_object_function_main, which takes the first branch whose keywords
 * occur in the command, checks the selected object type and names, and loops over the names.
 * Column commands first read column names with DESCRIBE, let the user pick columns in a dialog,
 * then look up each column's type text. The other helpers run a statement and copy its result sets
 * or its SQLException chain into an H2TextArea; shared state is read through H2's static fields,
 * which must be set up before any command runs.
 */
import java.awt.Component;
import java.awt.Cursor;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Declares no fields and every method is static, so each method works only through its arguments
 * and the static members of H2, SQLUtil and the other helpers it calls.
 */
public final class ShowObjectDef
{

   // ----------------------------------------------------------
   static Object[] get_table_column_name_list(String table_name)
   {
      // Collects the first field of every DESCRIBE row in the order the server returns them, and
      // that order becomes the order of the names shown to the user.
      ArrayList           nameList = new ArrayList();
      Statement           stmt     = null;
      ResultSet           result   = null;
      String              cmd_str  = "";
      String[]            ret_col_list;
      
      // --------------------------------------------
      ConnectWorker worker = new ConnectWorker(null);
      // A fresh connection is taken for this one query, and the finally block releases it whether
      // the method returns the array or falls through to null.
      stmt         = worker.get_statement();

      try {
         // The table name is joined into the text unquoted, so it must already be a name the
         // server accepts exactly as written.
         cmd_str = "DESCRIBE " + table_name;
         result  = stmt.executeQuery(cmd_str);
         while (result.next()) {
            nameList.add(result.getString(1));
         }

         // The array is padded to at least 20 slots. A table with 3 columns gives length 20 with
         // names in slots 0 to 2, and one with 25 columns gives exactly 25. Even a successful
         // query with no rows gives 20 slots, so callers that test the length see at least 20
         // whenever the query succeeded.
         int size = nameList.size();
         if (size < 20)
            size = 20;
         ret_col_list = new String[size];
         // toArray fills the given array from index 0 because it is large enough; the slot right
         // after the last name is set to null and any later slots stay null from allocation.
         nameList.toArray(ret_col_list);
         return ret_col_list;
      }
      catch (SQLException ex)
      {
         // Only SQLException is caught here. After the trace is printed, control leaves the try
         // and the method returns null, which every caller in this class tests for.
         ex.printStackTrace();
      }
      finally {
         // Runs before either return, so the connection is released on both the success path and
         // the null path.
         worker.Release_connection();
         worker = null;
      }
      return null;
   }



   // ----------------------------------------------------------
   static String pick_table_column_name(String table_name, String cmd_str,
                                        String init_value)
   {
      // A null list means DESCRIBE failed, and the caller then gets null exactly as if the user
      // had cancelled the dialog.
      Object scriptCol[] = (Object[])get_table_column_name_list(table_name);
      if (scriptCol == null)
         return null;
      
      Component parentComponent = H2.objectBrowser;
      // Given a selection array, showInputDialog offers the values as a choice with init_value
      // preselected and cmd_str as the dialog title. It returns the chosen element, or null when
      // the user cancels or closes the dialog.
      String s = (String)JOptionPane.showInputDialog( 
                             parentComponent,
                             "Select a column name of table = " + table_name + "\n" +
                             "You can continue building command for the table until you cancel.",
                             cmd_str, JOptionPane.QUESTION_MESSAGE, null,
                             scriptCol, init_value);
      return s;
   }


   // ----------------------------------------------------------
   static boolean must_be_table(String cmd_str, String type_str,
                                String[] obj_list_str)
 {
     // The type must equal "Table" exactly, case included, and an empty non-null array passes, so
     // the caller's loop just runs zero times. Example: type "View" with two names selected shows
     // the info dialog titled with cmd_str and returns false.
     if (obj_list_str == null  ||  ! type_str.equals("Table")) {
        new JDialogInfo(cmd_str, "You need to select table names.");
        return false;
     }
     return true;
 }

   // ----------------------------------------------------------
   static boolean must_be_table_view(String cmd_str, String type_str,
                                String[] obj_list_str)
 {
     // && binds tighter than ||, so this reads: no selection, or a type that is neither "Table"
     // nor "View". Example: "View" with names passes, while "Trigger" fails and shows the dialog.
     if (obj_list_str == null  ||
         type_str.equals("Table") == false && type_str.equals("View") == false) {
        new JDialogInfo(cmd_str, "You need to select table or view names.");
        return false;
     }
     return true;
 }


   /* ------------------------------------------------------------ */
   /* -------------------- SHOW TABLE ROW COUNT  ----------------- */
   /* ------------------------------------------------------------ */
   static void exec_show_row_count_thread(
      final ConnectInfo conn_info, final String[]     obj_list_str,
      final H2TextArea   result_ta)
   {
       // The counting loop is the body of an anonymous SwingWorker's construct method, and start()
       // below launches it instead of running the loop in this method.
       SwingWorker worker = new SwingWorker() {
            @Override
            public Object construct() {
                // --------------------------------------------
                try {
                   // The wait cursor and the is_query_running flag are set before any query. The
                   // finally block restores the default cursor and clears the flag on every path,
                   // failure included.
                   result_ta.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                   result_ta.selectAndScrollToTopOfViewBegin();
                   result_ta.is_query_running = true;
                   result_ta.selectAndScrollToTopOfViewBegin();
                 
                   
                   // Finds the longest table name so the "Has RowCount" text lines up. Example:
                   // names "A" and "ORDERS" give max_len 6, then 7 after the increment, so "A" is
                   // followed by 6 spaces and "ORDERS" by 1.
                   int    max_len = 0;
                   for (int i = 0;  i < obj_list_str.length; i++) {
                        if (obj_list_str[i].length() > max_len) {
                             max_len = obj_list_str[i].length();
                        }
                   }
                   // The extra 1 leaves at least one space after even the longest name.
                   // SQLUtil.space_str must hold at least max_len characters, or substring throws
                   // and the catch below shows the message.
                   max_len ++;

                   for (int i = 0;  i < obj_list_str.length; i++) {
                        // Each name is quoted with backticks as one identifier and counted by its
                        // own COUNT(*) query.
                        String sql_cmd_str = "select COUNT(*) from `" + obj_list_str[i] + "` ";

                        // Each entry is "Table = name", the padding, "Has RowCount = ", whatever
                        // display_sql_result2 returns for the count query, and two
                        // ExecuteFormat.line1 separators.
                        result_ta.append("Table = " + obj_list_str[i] + 
                                         SQLUtil.space_str.substring(0, max_len - obj_list_str[i].length()) + 
                                         "Has RowCount = " + 
                                          SQLUtil.display_sql_result2(conn_info, sql_cmd_str) + 
                                          ExecuteFormat.line1 + ExecuteFormat.line1);
                   }
                   result_ta.selectAndScrollToTopOfViewEnd();
                }
                catch(Exception ex)
                {
                   // Any exception thrown in the loop stops the remaining tables, and its message
                   // is shown in a dialog; entries already appended stay in the text area.
                   new JDialogInfo("Execute SQL Query Failed", ex.getMessage() );
                }
                finally {
                	result_ta.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                   result_ta.selectAndScrollToTopOfViewEnd();
                   result_ta.is_query_running = false;
                }
                return null;
            }
       };
       worker.start();
   }

   

   // ----------------------------------------------------------
   static void process_object_function(final String cmd_str)
   {
       // The whole dispatch, including its queries and dialogs, becomes the construct body of a
       // SwingWorker, and start() below launches it.
       SwingWorker worker = new SwingWorker() {
            @Override
            public Object construct() {
                process_object_function_main(cmd_str);
                return null;
            }
       };
       worker.start();
   }

   // ----------------------------------------------------------
   static void process_object_function_main(String cmd_str)
   {
      // Branches are tested top to bottom by substring, and the first match wins, so the wording
      // of a command decides its branch. For example "Drop Column Default" skips the Drop Column
      // branch, which excludes "Default", and is caught by the branch that looks for "Column
      // Default" before the general Drop branch.
      if (cmd_str.indexOf("Browser") >= 0) {
         H2.objectBrowser.setVisible(true);
         return;
      }

      // The file manager is created on first use and the same instance is shown on later requests.
      if (cmd_str.indexOf("Manager") >= 0) {
         if (H2.fileManager == null)
             H2.fileManager = new FileManager();
         H2.fileManager.setVisible(true);
         return;
      }
      
      // object browser selection
      ConnectInfo   conn_info  = H2.connInfo;
      // Both values reflect the object browser's current state. obj_list_str is null when nothing
      // is selected, and each branch that loops over it checks for that first.
      String        type_str   = H2.objectBrowser.get_object_type();
      String[]      obj_list_str    = H2.objectBrowser.get_selected_object_names();
               
      // Branches that report query output write to result_ta in the info window, and branches that
      // produce script text write to main_ta in the script window.
      H2TextArea    result_ta  = H2.infoWindow.sql_cmd_ta;
      H2TextArea    main_ta    = H2.scriptWindow.sql_cmd_ta;
      
      
      // Unlike must_be_table, this check also rejects an empty array. The info window is made
      // visible before the check, so it opens even when the check fails.
      if (cmd_str.indexOf("Record") >= 0) {
         H2.infoWindow.setVisible(true);
         if (type_str.equals("Table") == false || 
             obj_list_str == null || obj_list_str.length == 0) {
            new JDialogInfo(cmd_str + " Operation Failed", "You need to select table names!");
            return;
         }
    
         // The row counts are produced by exec_show_row_count_thread, which sets its own cursor
         // and running flag around the queries.
         exec_show_row_count_thread(H2.connInfo, obj_list_str, result_ta);
         return;
      }
      else
      if (cmd_str.indexOf("Object") >= 0  && cmd_str.indexOf("Info") >= 0) {
          // Views get no output from this command, and the branch returns with nothing shown.
          if (type_str.equals("View"))
              return;
               
          // With no selection, one query lists every object of the chosen kind through Util_Tool
          // instead of running one query per name. Tables use SHOW TABLE STATUS with the pattern
          // '%', procedures and functions read INFORMATION_SCHEMA.ROUTINES without a filter, and
          // any other type falls back to the table status query.
          if (obj_list_str == null) {
              String         sql_cmd_str;
              
              if (type_str.equals("Table")) {
                 sql_cmd_str = " SHOW TABLE STATUS LIKE '%' ";
              }
              else
              if (type_str.equals("Procedure")  ||  type_str.equals("Function")) {
                 sql_cmd_str = " SELECT SPECIFIC_NAME, ROUTINE_CATALOG, ROUTINE_SCHEMA, ROUTINE_NAME, ROUTINE_TYPE ,         " +
                               "DTD_IDENTIFIER, EXTERNAL_NAME, EXTERNAL_LANGUAGE, PARAMETER_STYLE,         " +
                               "IS_DETERMINISTIC, SQL_DATA_ACCESS, SQL_PATH, SECURITY_TYPE, CREATED,         " +
                               "LAST_ALTERED, SQL_MODE, ROUTINE_COMMENT, DEFINER    FROM   INFORMATION_SCHEMA.ROUTINES  ";
              }
              else {
                 sql_cmd_str = " SHOW TABLE STATUS LIKE '%' ";
              }
              Util_Tool.display_results_in_table_format(cmd_str, sql_cmd_str);
              return;
          }
          
          // With names selected, each table gets its own SHOW TABLE STATUS query, and each result
          // is appended to the info area after a line break.
          if (type_str.equals("Table")) {
              H2.infoWindow.setVisible(true);
              result_ta.selectAndScrollToTopOfViewBegin();
              try {
                 for (int i = 0;  i < obj_list_str.length; i++) {
                      // As in most branches below, names are read through
                      // H2.get_object_name_from_object_list by index instead of straight from the
                      // array.
                      String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
                      String sql_cmd_str = "SHOW TABLE STATUS LIKE '" + obj_name + "' ";
                      result_ta.append(H2.newLine);
                      // The info area is passed for all three text-area parameters, so every
                      // output of execProcessQuery2 lands in the same place.
                      ExecuteFormat.execProcessQuery2(H2.connInfo, sql_cmd_str,
                                                 result_ta, result_ta, result_ta);
                 }
              }
              catch(Exception ex) { ex.printStackTrace(); }
              // This runs after the catch, so the view is scrolled even when a query fails part
              // way through the list.
              result_ta.selectAndScrollToTopOfViewEnd();
              return;
          }

          if (type_str.equals("Procedure")  ||  type_str.equals("Function")) {
              H2.infoWindow.setVisible(true);
              result_ta.selectAndScrollToTopOfViewBegin();
              // ROUTINE_TYPE is compared with the upper-cased type, so "Procedure" becomes
              // 'PROCEDURE' and "Function" becomes 'FUNCTION', the forms
              // INFORMATION_SCHEMA.ROUTINES stores.
              String      temp_str = " SELECT SPECIFIC_NAME, ROUTINE_CATALOG, ROUTINE_SCHEMA, ROUTINE_NAME, ROUTINE_TYPE ,         " +
                          "DTD_IDENTIFIER, EXTERNAL_NAME, EXTERNAL_LANGUAGE, PARAMETER_STYLE,         " +
                          "IS_DETERMINISTIC, SQL_DATA_ACCESS, SQL_PATH, SECURITY_TYPE, CREATED,         " +
                          "LAST_ALTERED, SQL_MODE, ROUTINE_COMMENT, DEFINER    FROM   INFORMATION_SCHEMA.ROUTINES " + 
                          "WHERE  ROUTINE_TYPE = '" + type_str.toUpperCase() + "' ";
              try {
                 for (int i = 0;  i < obj_list_str.length; i++) {
                      String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
                      // Each selected name adds its own ROUTINE_NAME condition to the shared
                      // prefix and runs as a separate query.
                      String sql_cmd_str = temp_str + " AND ROUTINE_NAME = '" + obj_name + "' ";
                      result_ta.append(H2.newLine);
                      ExecuteFormat.execProcessQuery2(H2.connInfo, sql_cmd_str,
                                                 result_ta, result_ta, result_ta);
                 }
              }
              catch(Exception ex) { ex.printStackTrace(); }
              result_ta.selectAndScrollToTopOfViewEnd();
          }
          return;
      }
      else if (cmd_str.indexOf("Space") >= 0  && cmd_str.indexOf("Used") >= 0) {
          if (! must_be_table(cmd_str, type_str, obj_list_str))
              return;
          
          H2.infoWindow.setVisible(true);          
          ConnectWorker worker = new ConnectWorker(result_ta);
          Statement     stmt  = worker.get_statement();
          result_ta.selectAndScrollToTopOfViewBegin();
          try {
             for (int i = 0;  i < obj_list_str.length; i++) {
                  String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
             }
          }
          catch(Exception ex) { ex.printStackTrace(); }
          result_ta.selectAndScrollToTopOfViewEnd();
          worker.Release_connection();
          worker = null;
          return;
      }
      else if (cmd_str.indexOf("All") >= 0  && cmd_str.indexOf("Index") >= 0) {
          if (! must_be_table(cmd_str, type_str, obj_list_str))
              return;
          
          H2.infoWindow.setVisible(true);          
          // One connection serves every table in the list. It is released after the catch instead
          // of in a finally block, and because the catch takes any Exception, the release is still
          // reached when one table fails.
          ConnectWorker worker = new ConnectWorker(result_ta);
          Statement     stmt  = worker.get_statement();
          result_ta.selectAndScrollToTopOfViewBegin();
          try {
             for (int i = 0;  i < obj_list_str.length; i++) {
                  String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
                  // get_table_indexes receives this branch's statement, so all index lookups share
                  // the one connection, and each table's text is appended as soon as it returns.
                  result_ta.append(SQLUtil.get_table_indexes(stmt, obj_name));
             }
          }
          catch(Exception ex) { ex.printStackTrace(); }
          result_ta.selectAndScrollToTopOfViewEnd();
          worker.Release_connection();
          worker = null;
          return;
      }
      else
      if (cmd_str.indexOf("Find") >= 0  &&  cmd_str.indexOf("Child") >= 0) {
          if (! must_be_table(cmd_str, type_str, obj_list_str))
              return;
          
          H2.infoWindow.setVisible(true);
          result_ta.selectAndScrollToTopOfViewBegin();
          for (int i = 0;  i < obj_list_str.length; i++) {
               String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
          }
          result_ta.selectAndScrollToTopOfViewEnd();
          
          return;
      }
      else
      if (cmd_str.indexOf("Find") >= 0  &&  cmd_str.indexOf("Parent") >= 0) {
          if (! must_be_table(cmd_str, type_str, obj_list_str))
              return;
          
          H2.infoWindow.setVisible(true);
          result_ta.selectAndScrollToTopOfViewBegin();
          for (int i = 0;  i < obj_list_str.length; i++) {
               String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
          }
          result_ta.selectAndScrollToTopOfViewEnd();
          return;
      }
      else
      if (cmd_str.indexOf("Rename") >= 0  && cmd_str.indexOf("Table") >= 0) {
          if (! must_be_table(cmd_str, type_str, obj_list_str))
              return;
          // The script window is shown first, then one RENAME TABLE statement per table is
          // appended with New-Table-Name in the target position, and the scripts window is shown
          // at the end.
          H2.scriptWindow.setVisible(true);
          main_ta.selectAndScrollToTopOfViewBegin();
          
          for (int i = 0;  i < obj_list_str.length; i++) {
               String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
               main_ta.append("RENAME TABLE " + obj_list_str[i] +
                                               " TO New-Table-Name " + SQLUtil.sql_delimiter);
          }
          main_ta.selectAndScrollToTopOfViewEnd();
          H2.showScriptsWindow();
          return;
      }
      else
      if (cmd_str.indexOf("Truncate") >= 0) {
          if (! must_be_table(cmd_str, type_str, obj_list_str))
              return;
          H2.scriptWindow.setVisible(true);
          main_ta.selectAndScrollToTopOfViewBegin();
           
          for (int i = 0;  i < obj_list_str.length; i++) {
               // A command that contains "Table2" yields DELETE FROM statements, and any other
               // yields TRUNCATE TABLE. Example: "Truncate Table2" with tables a and b appends
               // "DELETE FROM a" and "DELETE FROM b", each followed by SQLUtil.sql_delimiter.
               main_ta.append((cmd_str.indexOf("Table2") >= 0 ? "DELETE FROM " : "TRUNCATE TABLE ") + obj_list_str[i] + SQLUtil.sql_delimiter);
          }
          main_ta.selectAndScrollToTopOfViewEnd();
          return;
      }
      else if (cmd_str.indexOf("Copy") >= 0  && cmd_str.indexOf("Table") >= 0) {
          if (! must_be_table(cmd_str, type_str, obj_list_str))
              return;
          H2.scriptWindow.setVisible(true);
          main_ta.selectAndScrollToTopOfViewBegin();
          
          for (int i = 0;  i < obj_list_str.length; i++) {
               // The SELECT text is built for the table ordered by column id and is used as the
               // body of the copy.
               String temp_str = SQLUtil.build_select_sql_str(conn_info,
                                      obj_list_str[i], ExecuteFormat.ORDER_BY_COLUMN_ID );
               // The built text must contain SQLUtil.sql_cmd_limit_string. lastIndexOf finds its
               // last occurrence and substring keeps only the text before it, so the CREATE TABLE
               // copies the query without that trailing part. If the text were absent, pos would
               // be -1 and substring would throw.
               int pos         = temp_str.lastIndexOf(SQLUtil.sql_cmd_limit_string);
               // The copy is named after the source with "_BK" appended (ORDERS becomes
               // ORDERS_BK), passed through Table_Editor.build_bracket_table_name, and followed by
               // a newline and the trimmed SELECT.
               main_ta.append("CREATE TABLE " +
                               Table_Editor.build_bracket_table_name(obj_list_str[i] + "_BK") + 
                               H2.newLine +
                              temp_str.substring(0, pos) + SQLUtil.sql_delimiter);
          }
          main_ta.selectAndScrollToTopOfViewEnd();
          return;
      }
      else
      if (cmd_str.indexOf("Modify") >= 0  &&  cmd_str.indexOf("Column") >= 0) {
          if (! must_be_table(cmd_str, type_str, obj_list_str))
              return;
          
          boolean                bHasResults = false;
          main_ta.selectAndScrollToTopOfViewBegin();
          for (int tableIndex=0; tableIndex < obj_list_str.length; tableIndex++ ) {
              String obj_name = H2.get_object_name_from_object_list(tableIndex, obj_list_str);
              // Column names come from DESCRIBE on a separate connection. A null result skips the
              // table without showing a dialog.
              String[] columns = (String[])get_table_column_name_list(obj_name);
              
              if( null != columns && columns.length > 0 ) {
                  H2ColumnSelectionDialog dlg = new H2ColumnSelectionDialog(H2.objectBrowser, 
                                                            cmd_str,
                                                            obj_name, columns);
                  // One dialog is run per table, in selection order. Only an ID_OK choice produces
                  // statements, and any other choice leaves that table out.
                  dlg.doModal();
                  if( H2Dialog.ID_OK == dlg.getChoice() ) {
                      String[]          selectedColumns = dlg.getSelectedColumns();
                      // The map is filled from the shared H2.connInfo statement, not a new worker,
                      // with each column's name as the key and the text written as its type as the
                      // value.
                      HashMap           map_column_datatype = new HashMap();
                      SQLUtil.get_table_column_datatype_map(H2.connInfo.stmt,
                            obj_name, map_column_datatype);

                      for (int columnIndex=0; columnIndex < selectedColumns.length; columnIndex++) {
                          // The flag is set for every selected column, even one missing from the
                          // map, so the scripts window opens whenever anything at all was
                          // selected.
                          bHasResults = true;
                          
                          // A selected column with no entry in the map produces no statement. For
                          // the others, MODIFY repeats the column's current type text from the
                          // map.
                          if(map_column_datatype.containsKey(selectedColumns[columnIndex])) {
                              main_ta.append("ALTER TABLE " + obj_name +
                                             " MODIFY " + selectedColumns[columnIndex] +
                                             " " +  map_column_datatype.get(selectedColumns[columnIndex]) +
                                             SQLUtil.sql_delimiter);
                          }
                      }
                  }
                  dlg = null;
              }
          }

          // if has results
          if (bHasResults) {
             // The scripts window is shown only when at least one column was picked across all
             // tables.
             H2.showScriptsWindow();
          }
          
          main_ta.selectAndScrollToTopOfViewEnd();
          return;
      }
      else if (cmd_str.indexOf("Drop") >= 0  &&  cmd_str.indexOf("Column") >= 0 
                                            &&  cmd_str.indexOf("Default") == -1) {
          // This branch takes commands with "Drop" and "Column" but not "Default"; those with
          // "Column Default" are handled further down.
          if (! must_be_table(cmd_str, type_str, obj_list_str))
              return;
          
          boolean                bHasResults = false;
          main_ta.selectAndScrollToTopOfViewBegin();
           
          // Statements for every table are gathered in one string and appended in a single call,
          // and only when at least one column was picked. No type lookup is needed for DROP
          // COLUMN.
          String scripts = "";
          for (int tableIndex=0; tableIndex < obj_list_str.length; tableIndex++ ) {
              String obj_name = H2.get_object_name_from_object_list(tableIndex, obj_list_str);
              String[] columns = (String[])get_table_column_name_list(obj_name);
              
              if( null != columns && columns.length > 0 ) {
                  H2ColumnSelectionDialog dlg = new H2ColumnSelectionDialog(H2.objectBrowser, 
                                                            cmd_str,
                                                            obj_name, columns);
                  dlg.doModal();
                  if( H2Dialog.ID_OK == dlg.getChoice() ) {
                      String[]          selectedColumns = dlg.getSelectedColumns();
                      for (int columnIndex=0; columnIndex < selectedColumns.length; columnIndex++) {
                          bHasResults = true;
                          scripts += "ALTER TABLE " + obj_name +  " DROP COLUMN " + 
                                     selectedColumns[columnIndex] + SQLUtil.sql_delimiter;
                      }
                  }
                  dlg = null;
              }
          }

          // if has results
          if (bHasResults) {
              main_ta.append(scripts);
              H2.showScriptsWindow();
          }
          
          main_ta.selectAndScrollToTopOfViewEnd();
          return;
      }
      else if (cmd_str.indexOf("New") >= 0  &&  cmd_str.indexOf("Column") >= 0) {
          if (! must_be_table(cmd_str, type_str, obj_list_str))
              return;
          
          boolean                bHasResults = false;
          main_ta.selectAndScrollToTopOfViewBegin();
          for (int tableIndex=0; tableIndex < obj_list_str.length; tableIndex++ ) {
              String obj_name = H2.get_object_name_from_object_list(tableIndex, obj_list_str);
              String[] columns = (String[])get_table_column_name_list(obj_name);
              
              if( null != columns && columns.length > 0 ) {
                  H2ColumnSelectionDialog dlg = new H2ColumnSelectionDialog(H2.objectBrowser, 
                                                            cmd_str,
                                                            obj_name, columns);
                  dlg.doModal();
                  if( H2Dialog.ID_OK == dlg.getChoice() ) {
                      String[]          selectedColumns = dlg.getSelectedColumns();
                      HashMap           map_column_datatype = new HashMap();
                      SQLUtil.get_table_column_datatype_map(H2.connInfo.stmt,
                            obj_name, map_column_datatype);

                      for (int columnIndex=0; columnIndex < selectedColumns.length; columnIndex++) {
                          bHasResults = true;
                          
                          if(map_column_datatype.containsKey(selectedColumns[columnIndex])) {
                              // Placeholder names number the picked columns from 0 in selection
                              // order. Picking price and qty gives New-Column-Name-0 with price's
                              // type and New-Column-Name-1 with qty's type, and a column missing
                              // from the map still uses up its number.
                              main_ta.append("ALTER TABLE " + obj_name +
                                             " ADD COLUMN New-Column-Name-" + columnIndex + " " +
                                             map_column_datatype.get(selectedColumns[columnIndex]) +
                                             SQLUtil.sql_delimiter);
                          }
                      }
                  }
                  dlg = null;
              }
          }

          // if has results
          if (bHasResults) {
             H2.showScriptsWindow();
          }

          main_ta.selectAndScrollToTopOfViewEnd();
          return;
      }
      else
      if (cmd_str.indexOf("Rename") >= 0  && cmd_str.indexOf("Column") >= 0) {
          if (! must_be_table(cmd_str, type_str, obj_list_str))
              return;
          
          boolean                bHasResults = false;
          main_ta.selectAndScrollToTopOfViewBegin();
          for (int tableIndex=0; tableIndex < obj_list_str.length; tableIndex++ ) {
              String obj_name = H2.get_object_name_from_object_list(tableIndex, obj_list_str);
              String[] columns = (String[])get_table_column_name_list(obj_name);
              
              if( null != columns && columns.length > 0 ) {
                  H2ColumnSelectionDialog dlg = new H2ColumnSelectionDialog(H2.objectBrowser, 
                                                            cmd_str,
                                                            obj_name, columns);
                  dlg.doModal();
                  if( H2Dialog.ID_OK == dlg.getChoice() ) {
                      String[]          selectedColumns = dlg.getSelectedColumns();
                      HashMap           map_column_datatype = new HashMap();
                      SQLUtil.get_table_column_datatype_map(H2.connInfo.stmt,
                            obj_name, map_column_datatype);

                      for (int columnIndex=0; columnIndex < selectedColumns.length; columnIndex++) {
                          bHasResults = true;
                          
                          if(map_column_datatype.containsKey(selectedColumns[columnIndex])) {
                              String temp_str = (String)map_column_datatype.get(selectedColumns[columnIndex]);
                              // CHANGE gets the type text only up to its first space, so
                              // "varchar(20) NOT NULL" becomes "varchar(20)". The map value must
                              // contain a space; otherwise indexOf gives -1 and substring throws.
                              int pos         = temp_str.indexOf(" ");
                              
                              main_ta.append("ALTER TABLE " + obj_name +
                                             " CHANGE " + selectedColumns[columnIndex] + " New-Column-Name " +
                                             temp_str.substring(0, pos) +
                                             SQLUtil.sql_delimiter);
                          }
                      }
                  }
                  dlg = null;
              }
          }

          // if has results
          if (bHasResults) {
             H2.showScriptsWindow();
          }

          main_ta.selectAndScrollToTopOfViewEnd();
          return;
      }
      else
      if (cmd_str.indexOf("Drop") >= 0  &&  cmd_str.indexOf("Column Default") >= 0) {
          // One "ALTER COLUMN ... DROP DEFAULT" statement is appended per picked column, and the
          // scripts window is shown at the end even if nothing was picked.
          if (! must_be_table(cmd_str, type_str, obj_list_str))
              return;
          H2.scriptWindow.setVisible(true);
          main_ta.selectAndScrollToTopOfViewBegin();
           
          for (int i = 0;  i < obj_list_str.length; i++) {
               String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
               String[] columns = (String[])get_table_column_name_list(obj_name);
              
               if( null != columns && columns.length > 0 ) {
                   H2ColumnSelectionDialog dlg = new H2ColumnSelectionDialog(H2.objectBrowser, 
                                                             cmd_str,
                                                             obj_name, columns);
                   dlg.doModal();
                   if( H2Dialog.ID_OK == dlg.getChoice() ) {
                       String[] selectedColumns = dlg.getSelectedColumns();
                       for (int columnIndex=0; columnIndex < selectedColumns.length; columnIndex++) {
                           main_ta.append("ALTER TABLE " + obj_name +  " ALTER COLUMN " + 
                                          selectedColumns[columnIndex] + " DROP DEFAULT" + 
                                          SQLUtil.sql_delimiter);
                       }
                   }
                   dlg = null;
               }
          }
          main_ta.selectAndScrollToTopOfViewEnd();
          
          H2.showScriptsWindow();
          return;
      }
      else if (cmd_str.indexOf("Alter") >= 0) {
          // The type is matched by substring, so any type text containing Procedure, Trigger, View
          // or Function passes, and a null selection is rejected with the dialog.
          if (obj_list_str == null ||
              (type_str.indexOf("Procedure") == -1 && type_str.indexOf("Trigger") == -1  &&
               type_str.indexOf("View") == -1      && type_str.indexOf("Function") == -1)) {
              new JDialogInfo(cmd_str, "You need to select procedure, view, function or trigger names.");
              return;
          }

          if (type_str.indexOf("Procedure") >= 0 || type_str.indexOf("Trigger") >= 0  ||
              type_str.indexOf("View") >= 0      || type_str.indexOf("Function") >= 0)
          {
              H2.scriptWindow.setVisible(true);
              main_ta.selectAndScrollToTopOfViewBegin();
              
              for (int i = 0;  i < obj_list_str.length; i++) {
                   String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
              }
              main_ta.selectAndScrollToTopOfViewEnd();
          }

          return;
      }
      else if (cmd_str.indexOf("Show") >= 0  &&  cmd_str.indexOf("Dependent") >= 0) {
          // Only tables pass, checked the same way as must_be_table but with a fixed dialog title.
          // The dependency text for each table goes to the info area, and showScriptsWindow is
          // still called afterwards.
          if (obj_list_str == null  ||
              type_str.equals("Table") == false) {
              new JDialogInfo("Show Dependecy Info Screen", "You need to select table names");
              return;
          }
          H2.infoWindow.setVisible(true);
          result_ta.selectAndScrollToTopOfViewBegin();
          for (int i = 0;  i < obj_list_str.length; i++) {
               String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
               result_ta.append(SQLUtil.get_object_dependency_str(H2.connInfo,
                                                               type_str, obj_name));
          }
          result_ta.selectAndScrollToTopOfViewEnd();

          H2.showScriptsWindow();
          return;
      }
      else if (cmd_str.indexOf("Build ") >= 0  && cmd_str.indexOf(" Exec Proc") >= 0) {
          // The procedure type is compared ignoring case here, unlike the exact equals checks used
          // in most other branches.
          if (obj_list_str == null ||
              type_str.equalsIgnoreCase("Procedure") == false) {
              new JDialogInfo(cmd_str, "You need to select procedure names.");
              return;
          }
          H2.scriptWindow.setVisible(true);
          main_ta.selectAndScrollToTopOfViewBegin();
          
          int  flag;
          // "Proc2" in the command selects flag 2 and any other wording selects 1. The flag goes
          // to SQLUtil.build_select_sql_str together with "PROCEDURE" for each name.
          if (cmd_str.indexOf("Proc2") >= 0)
              flag = 2;
          else
              flag = 1;

          for (int i = 0;  i < obj_list_str.length; i++) {
              String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
              main_ta.append(SQLUtil.build_select_sql_str(
                          H2.connInfo, obj_name,  flag, "PROCEDURE"));
          }
          main_ta.selectAndScrollToTopOfViewEnd();

          H2.showScriptsWindow();
          return;
      }
      else
      if (cmd_str.indexOf("Build ") >= 0  && cmd_str.indexOf(" Select") >= 0) {
          // The type is matched by substring, so any type text containing Table or View passes.
          // The leading space in " Select" makes the branch match "Build Select", and "Build
          // Select2" matches as well.
          if (obj_list_str == null ||
              type_str.indexOf("Table") == -1  && type_str.indexOf("View") == -1 )  {
              new JDialogInfo(cmd_str, "You need to select table or view names.");
              return;
          }
          H2.scriptWindow.setVisible(true);
          main_ta.selectAndScrollToTopOfViewBegin();
          
          int  order_flag;
          // "Select2" gives order_flag 2 and "Build Select" alone gives 1. The flag is passed to
          // BuildSQL.buildSelectTemplate for each name.
          if (cmd_str.indexOf("Select2") >= 0)
              order_flag = 2;
          else
              order_flag = 1;

          for (int i = 0;  i < obj_list_str.length; i++) {
              String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
              main_ta.append(BuildSQL.buildSelectTemplate("TABLE", 
                  H2.connInfo,  obj_name,  order_flag));
          }
          main_ta.selectAndScrollToTopOfViewEnd();
          H2.showScriptsWindow();
          return;
       }
       else
       if (cmd_str.indexOf("Build ") >= 0  && cmd_str.indexOf(" Insert") >= 0) {
          // The Insert, Delete and Update branches share must_be_table_view and always pass
          // "TABLE" to BuildSQL, whether a table or a view was selected.
          if (! must_be_table_view(cmd_str, type_str, obj_list_str))
              return;
          
          H2.scriptWindow.setVisible(true);
          main_ta.selectAndScrollToTopOfViewBegin();
          
          for (int i = 0;  i < obj_list_str.length; i++) {
              String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
              main_ta.append(BuildSQL.buildInsertTemplate("TABLE", 
                  H2.connInfo,  obj_name));
          }
          main_ta.selectAndScrollToTopOfViewEnd();
          H2.showScriptsWindow();
          return;
       }
       else
       if (cmd_str.indexOf("Build ") >= 0  && cmd_str.indexOf(" Delete") >= 0) {
          if (! must_be_table_view(cmd_str, type_str, obj_list_str))
              return;
          
          H2.scriptWindow.setVisible(true);
          main_ta.selectAndScrollToTopOfViewBegin();
          
          for (int i = 0;  i < obj_list_str.length; i++) {
              String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
              main_ta.append(BuildSQL.buildDeleteTemplate("TABLE", 
                  H2.connInfo,  obj_name));
          }
          main_ta.selectAndScrollToTopOfViewEnd();
          H2.showScriptsWindow();
          return;
       }
       else
       if (cmd_str.indexOf("Build ") >= 0  && cmd_str.indexOf(" Update") >= 0) {
          if (! must_be_table_view(cmd_str, type_str, obj_list_str))
              return;
          
          H2.scriptWindow.setVisible(true);
          main_ta.selectAndScrollToTopOfViewBegin();
          
          for (int i = 0;  i < obj_list_str.length; i++) {
              String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
              main_ta.append(BuildSQL.buildUpdateTemplate("TABLE", 
                  H2.connInfo,  obj_name));
          }
          main_ta.selectAndScrollToTopOfViewEnd();
          H2.showScriptsWindow();
          return;
       }
       else if (cmd_str.indexOf("Drop") >= 0  && cmd_str.indexOf("Index") == -1) {
          // Reached only by Drop commands without "Index" that none of the column branches above
          // took. Only a null selection is rejected here, and the type then picks the statement
          // form.
          if (obj_list_str == null) {
              new JDialogInfo(cmd_str, "You need to select object names. ");
              return;
          }
          
          H2.scriptWindow.setVisible(true);
          main_ta.selectAndScrollToTopOfViewBegin();
          
          // Each table gets DROP TABLE IF EXISTS with CASCADE, one statement per name.
          if (type_str.equals("Table")) {
              for (int i=0; i<obj_list_str.length; i++) {
                  main_ta.append("DROP TABLE IF EXISTS " +
                                 obj_list_str[i] + " CASCADE " + SQLUtil.sql_delimiter);
              }
          }
          else
          if (type_str.equals("Procedure")  ||  type_str.equals("Function")) {
              // The type is upper-cased into the statement, so "Procedure" gives DROP PROCEDURE IF
              // EXISTS name and "Function" gives DROP FUNCTION IF EXISTS name.
              for (int i=0; i<obj_list_str.length; i++)
                  main_ta.append("DROP " + type_str.toUpperCase() + " IF EXISTS " +
                                 obj_list_str[i] + SQLUtil.sql_delimiter);
          }
          else
          if (type_str.equals("View")) {
              for (int i=0; i<obj_list_str.length; i++)
                  main_ta.append("DROP VIEW IF EXISTS " + 
                                 obj_list_str[i] + SQLUtil.sql_delimiter);
          }
          else
          if (type_str.equals("Trigger")) {
              // Triggers are dropped without IF EXISTS, one statement per name.
              for (int i=0; i<obj_list_str.length; i++)
                  main_ta.append("DROP TRIGGER " + 
                                 obj_list_str[i] + SQLUtil.sql_delimiter);
          }
          else
          if (type_str.indexOf("Foreign") >= 0) {
              // For a foreign-key type the selected names are constraint names. The owning table
              // is looked up in a map that get_table_name_and_fkey_map fills, keyed by constraint
              // name.
              String         bracket_str;
              HashMap        map_table_name = new HashMap();
              SQLUtil.get_table_name_and_fkey_map(H2.connInfo, map_table_name);

              // A ScriptBracket property of 0 leaves table names bare, and any other value wraps
              // them in backticks, so orders becomes `orders`. The constraint name itself is never
              // wrapped.
              if (0 == H2Properties.getInt(H2Properties.ScriptBracket))
                  bracket_str = "";
              else
                  bracket_str = "`";

              for (int i = 0;  i < obj_list_str.length; i++) {
                   String table_name = bracket_str + map_table_name.get(obj_list_str[i]) + bracket_str;
                   
                   main_ta.append("ALTER TABLE " + table_name + " DROP FOREIGN KEY " + 
                                  obj_list_str[i] + SQLUtil.sql_delimiter);
               }
          }
          else
          if (type_str.indexOf("Primary") >= 0) {
              for (int i=0; i<obj_list_str.length; i++) {
              }
          }
          
          main_ta.selectAndScrollToTopOfViewEnd();
          H2.showScriptsWindow();
          return;
      }
      else if (cmd_str.indexOf("Drop") >= 0  &&  cmd_str.indexOf("Index") >= 0) {
          if (! must_be_table(cmd_str, type_str, obj_list_str))
              return;
         
          H2.scriptWindow.setVisible(true);
          main_ta.selectAndScrollToTopOfViewBegin();
          
          for (int i = 0;  i < obj_list_str.length; i++) {
               String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
               Vector vector_name = new Vector();
               
               // Index names for each table are collected into the Vector. Each name yields one
               // DROP INDEX statement in list order, and a table with no indexes adds nothing.
               SQLUtil.get_table_index_list(H2.connInfo.stmt, obj_name, vector_name);
               int count = vector_name.size();
               for (int j = 0; j < count;  j++) {
                  main_ta.append("ALTER TABLE " + obj_name + " DROP INDEX " + 
                                 vector_name.elementAt(j) + SQLUtil.sql_delimiter);
               }
          }
          main_ta.selectAndScrollToTopOfViewEnd();
          
          H2.showScriptsWindow();
          return;
      }
      else
      if (cmd_str.indexOf("Modify") >= 0  &&  cmd_str.indexOf("Primary") >= 0) {
          if (! must_be_table(cmd_str, type_str, obj_list_str))
              return;
          
          H2.scriptWindow.setVisible(true);
          main_ta.selectAndScrollToTopOfViewBegin();

          for (int i = 0;  i < obj_list_str.length; i++) {
               String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
               // Each table gets a DROP PRIMARY KEY statement followed at once by an ADD PRIMARY
               // KEY template with placeholder constraint and column names, so each pair stays
               // together in the script.
               main_ta.append("ALTER TABLE " + obj_name + " DROP PRIMARY KEY " + 
                              SQLUtil.sql_delimiter );
               main_ta.append("ALTER TABLE " + obj_name + "\n" + 
                              "      ADD Constraint-Name PRIMARY KEY (Column-Name-1, Column-Name-2, ...)" + 
                              SQLUtil.sql_delimiter);
          }
          main_ta.selectAndScrollToTopOfViewEnd();
          
          H2.showScriptsWindow();
          return;
      }
      else
      if (cmd_str.indexOf("Modify") >= 0  && cmd_str.indexOf("Foreign") >= 0) {
          if (! must_be_table(cmd_str, type_str, obj_list_str))
              return;
          
          H2.scriptWindow.setVisible(true);
          main_ta.selectAndScrollToTopOfViewBegin();
          

          for (int i = 0;  i < obj_list_str.length; i++) {
               String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
               Vector vector_fkey_const_name = new Vector();
               // Each foreign-key constraint name of the table yields a DROP FOREIGN KEY line.
               // After them comes the text get_table_fkeys returns for the same table, called with
               // null as its third argument.
               SQLUtil.get_table_fkey_constraint_name(H2.connInfo, obj_name, vector_fkey_const_name);
               
               int count = vector_fkey_const_name.size();
               for (int j = 0; j < count; j++) {
                   main_ta.append("ALTER TABLE " + obj_name + " DROP FOREIGN KEY " + 
                                  vector_fkey_const_name.elementAt(j) + SQLUtil.sql_delimiter);
               }
               main_ta.append(SQLUtil.get_table_fkeys(H2.connInfo, obj_name, null));
          }
          main_ta.selectAndScrollToTopOfViewEnd();
          
          H2.showScriptsWindow();
          return;
      }
      else
      if (cmd_str.indexOf("Optimize") >= 0  && cmd_str.indexOf("Tables") >= 0) {
          if (! must_be_table(cmd_str, type_str, obj_list_str))
              return;
          
          H2.scriptWindow.setVisible(true);
          main_ta.selectAndScrollToTopOfViewBegin();
           
          for (int i = 0;  i < obj_list_str.length; i++) {
               String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
               // One OPTIMIZE TABLE statement is appended per selected table.
               main_ta.append("OPTIMIZE TABLE " + obj_name + SQLUtil.sql_delimiter);
          }
          main_ta.selectAndScrollToTopOfViewEnd();
          H2.showScriptsWindow();
          return;
      }
      else
      if (cmd_str.indexOf("Restore") >= 0  &&  cmd_str.indexOf("Tables") >= 0) {
         if (! must_be_table(cmd_str, type_str, obj_list_str))
            return;

          H2.scriptWindow.setVisible(true);
          main_ta.selectAndScrollToTopOfViewBegin();
           
          for (int i = 0;  i < obj_list_str.length; i++) {
              String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
              // One RESTORE TABLE statement per table is appended, each with the same fixed FROM
              // path written into the text.
              main_ta.append("RESTORE TABLE " + obj_name +
                             " FROM 'D:\\Backup_table_Dir_Path' " + SQLUtil.sql_delimiter);
          }
          main_ta.selectAndScrollToTopOfViewEnd();
          H2.showScriptsWindow();
          return;
      }
      else
      if (cmd_str.indexOf("Repair") >= 0  &&  cmd_str.indexOf("Quick") >= 0) {
          if (! must_be_table(cmd_str, type_str, obj_list_str))
              return;
          
          H2.scriptWindow.setVisible(true);
          main_ta.selectAndScrollToTopOfViewBegin();
           
          for (int i = 0;  i < obj_list_str.length; i++) {
               String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
               // The QUICK and EXTENDED repair branches differ only in the keyword the command's
               // wording selects.
               main_ta.append("REPAIR TABLE " + obj_name + " QUICK " + SQLUtil.sql_delimiter);
          }
          main_ta.selectAndScrollToTopOfViewEnd();
          H2.showScriptsWindow();
          return;
      }
      else
      if (cmd_str.indexOf("Repair") >= 0  &&  cmd_str.indexOf("Extended") >= 0) {
          if (! must_be_table(cmd_str, type_str, obj_list_str))
              return;
          
          H2.scriptWindow.setVisible(true);
          main_ta.selectAndScrollToTopOfViewBegin();
           
          for (int i = 0;  i < obj_list_str.length; i++) {
              String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
              main_ta.append("REPAIR TABLE " + obj_name + " EXTENDED " + SQLUtil.sql_delimiter);
          }
          main_ta.selectAndScrollToTopOfViewEnd();
          H2.showScriptsWindow();
          return;
        }
   }



   // ----------------------------------------------------------
   static void exec_sql_str(Statement stmt, String cmd_str)
   {
       try {
          // Runs the statement and ignores any result. A SQLException is only printed, so the
          // caller is not told whether the statement succeeded.
          stmt.execute(cmd_str);
       }
       catch(SQLException ex) { ex.printStackTrace(); }
   }


   // ----------------------------------------------------------
   static void build_truncate_str(Statement stmt, String cmd_str,  H2TextArea result_ta, int flag)
   {
       String         type_str;
       
       try {
          // execute returns true when the first result is a ResultSet. That value starts the loop
          // below.
          boolean results = stmt.execute(cmd_str);
          StringBuffer str_buf = new StringBuffer();

          // A flag of 1 gives DELETE FROM and any other value gives DROP TABLE. Example: a query
          // returning rows "t1" and "t2" with flag 1 collects "DELETE FROM t1" and "DELETE FROM
          // t2", each followed by sql_delimiter.
          if (flag == 1)
              type_str = "DELETE FROM ";
          else
              type_str = "DROP TABLE ";
          
          do {
             if (results) {
                 ResultSet   rset   = stmt.getResultSet();
                 
                 while (rset.next()) {
                     str_buf.append(type_str + rset.getString(1) + SQLUtil.sql_delimiter);
                 }
             }
             // getMoreResults returns false both when no results remain and when the next result
             // is an update count, so the loop stops at the first result that is not a ResultSet.
             results = stmt.getMoreResults();
          } while (results);

          // The text is appended once, after every result set is read. On a SQLException nothing
          // collected so far is appended, only the exception details.
          result_ta.append(str_buf.toString());
       }
       catch(SQLException ex) {
            display_sqlexception(ex, result_ta);
       }
   }

   // ----------------------------------------------------------
   static void display_sql_result(String cmd_str, H2TextArea result_ta)
   {
       // Uses the one-argument ConnectWorker, and the finally block releases its connection on
       // success and on error alike.
       ConnectWorker worker   = new ConnectWorker(result_ta);
       Statement     stmt     = worker.get_statement();

       try {
          boolean results = stmt.execute(cmd_str);
          StringBuffer str_buf = new StringBuffer();
          
          do {
             if (results) {
                 ResultSet   rset   = stmt.getResultSet();
                 
                 while (rset.next()) {
                     // Only column 1 of each row is read, and rows are joined with no separator,
                     // so rows "ab" and "cd" give "abcd".
                     str_buf.append(rset.getString(1));
                 }
             }
             results = stmt.getMoreResults();
          } while (results);

          // The joined text is trimmed and two newlines are added, so consecutive calls leave a
          // blank line between their outputs.
          result_ta.append(str_buf.toString().trim()+"\n\n");
       }
       catch(SQLException ex) {
          display_sqlexception(ex, result_ta);
       }
       finally {
          worker.Release_connection();
          worker = null;
       }
   }

   // ----------------------------------------------------------
   static void display_sql_result(ConnectInfo conn_info, String cmd_str,
                                    H2TextArea result_ta)
   {
       // Reads results the same way as the overload above, but through the given connection info.
       // Its output is neither trimmed nor followed by newlines, and errors go only to the stack
       // trace, not to the text area.
       ConnectWorker worker   = new ConnectWorker(conn_info, result_ta);
       Statement     stmt     = worker.get_statement();

       try {
          boolean results = stmt.execute(cmd_str);
          StringBuffer str_buf = new StringBuffer();
          
          do {
             if (results) {
                 ResultSet   rset   = stmt.getResultSet();
                 
                 while (rset.next()) {
                     str_buf.append(rset.getString(1));
                 }
             }
             results = stmt.getMoreResults();
          } while (results);

          result_ta.append(str_buf.toString());
       }
       catch(SQLException ex) {
           ex.printStackTrace();
       }
       finally {
          worker.Release_connection();
          worker = null;
       }
   }

   // ----------------------------------------------------------
   static void display_sql_result2(String cmd_str, H2TextArea result_ta)
   {
       ConnectWorker worker   = new ConnectWorker(H2.connInfo, result_ta);
       Statement     stmt     = worker.get_statement();

       try {
          boolean results = stmt.execute(cmd_str);
          StringBuffer str_buf = new StringBuffer();
          
          do {
             if (results) {
                 ResultSet   rset   = stmt.getResultSet();
                 // The column count is read again for each result set, because successive result
                 // sets can differ in width.
                 ResultSetMetaData rsmd1  = rset.getMetaData();
                 int         n_cols = rsmd1.getColumnCount();
                 
                 while (rset.next()) {
                     // Every column of every row is joined with no separator, so a row (5, "x")
                     // gives "5x". A SQL NULL appears as the text "null", because
                     // StringBuffer.append writes that for a null String.
                     for(int i = 1; i <= n_cols; i++)
                         str_buf.append(rset.getString(i));
                 }
             }
             results = stmt.getMoreResults();
          } while (results);

          // Everything from every result set is appended in one call after reading ends. On
          // failure the exception chain is written to the same area instead.
          result_ta.append(str_buf.toString());
       }
       catch(SQLException ex) {
           display_sqlexception(ex, result_ta);
       }
       finally {
          worker.Release_connection();
          worker = null;
       }
   }

   // --------------------------
   static void display_sqlexception(SQLException   ex,   H2TextArea  msg_area)
   {
      while (ex != null) {
           msg_area.append ("SQLState  : " + ex.getSQLState () + "\n");            
           // A message that already contains a line break is written as is, and any other message
           // gets a trailing newline, so "Table missing" becomes "SQLMessage: Table missing"
           // followed by a newline.
           if (ex.getMessage().indexOf("\n") >= 0)
               msg_area.append ("SQLMessage: " + ex.getMessage ());
           else
               msg_area.append ("SQLMessage: " + ex.getMessage () + "\n");
           msg_area.append ("ErrorCode : " + ex.getErrorCode () + "\n");
           
           // Walks the chain of linked exceptions, writing three lines for each, until
           // getNextException returns null.
           ex = ex.getNextException ();
      }          
   }


}
