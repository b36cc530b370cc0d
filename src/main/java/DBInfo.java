/*
 * Dispatches menu command strings to database administration actions by searching the text for
 * keywords. do_process_db_function can drop or create the current database, show processes, server
 * status and table or routine details, or open the script or info window. process_dbcc_function
 * either runs a generated DBCC statement or writes generated DBCC script text into the info
 * window's text area. Both read the connection, browser and windows from static fields of H2
 * rather than taking them as parameters. restore_db_thread and process_db_function put work inside
 * a SwingWorker's construct method, and ShellSortString is a separate in-place sort of a string
 * array.
 */
import java.awt.Cursor;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import javax.swing.JOptionPane;

/**
 * Every method here is static and the public constructor does nothing, so an instance carries no
 * state of its own.
 */
public final class DBInfo {
   static String line1 = "\n";

   public DBInfo() {
   }

   /**
    * Runs sql_cmd_str against conn_info from a SwingWorker's construct method and writes all
    * output into result_ta, which is passed as all three output targets of execProcessQuery2. When
    * message_str is not null it is appended before execution starts. The switch-database menu is
    * refreshed only when execution returns without throwing.
    */
   static void restore_db_thread(
      final ConnectInfo conn_info,
      final String sql_cmd_str, final H2TextArea result_ta, 
      final String message_str) {

      SwingWorker worker = new SwingWorker() {
         public Object construct() {
            try {
               // The wait cursor and the begin-of-view call are undone in the finally block, so
               // the text area gets its default cursor back and its view update is ended even when
               // execution throws.
               result_ta.setCursor(new Cursor(Cursor.WAIT_CURSOR)); // turn on the wait cursor
               result_ta.selectAndScrollToTopOfViewBegin();
               if (null != message_str) {
                  result_ta.append(message_str);
               }
               ExecuteFormat.execProcessQuery2(conn_info, sql_cmd_str, result_ta, result_ta, result_ta);
               H2.objectBrowser.refreshSwitchDatabaseMenu(true);
            }
            catch (Exception ex) {
               ex.printStackTrace();
               // A failure is printed and shown in a dialog with the exception message, and
               // construct still returns normally, so the caller is not told.
               JDialogInfo dialog_info = new JDialogInfo(
                  "Execute SQL Query Failed",
                  ex.getMessage());
            }
            finally {
               result_ta.setCursor(new Cursor(Cursor.DEFAULT_CURSOR)); // turn on the default cursor
               result_ta.selectAndScrollToTopOfViewEnd();
            }
            // The worker's result always carries no value; all completion work is done in the
            // finally block above.
            return null;
         }
      };
      worker.start();
   } //restore_db_thread

   /**
    * Runs the same dispatch as do_process_db_function, but from a SwingWorker's construct method,
    * whose result is always null.
    */
   static void process_db_function(final String cmd_str) {
      SwingWorker worker = new SwingWorker() {
         public Object construct() {
            do_process_db_function(cmd_str);
            return null;
         }
      };
      worker.start();
   } //process_db_function

   /**
    * Picks one branch by case-sensitive substring tests on cmd_str, checked top to bottom, so the
    * first matching pair wins. For example, a string containing both 'Drop' and 'Database' takes
    * the drop branch even if it also contains 'Create'. A string that matches no pair does
    * nothing, and cmd_str must not be null.
    */
   static void do_process_db_function(final String cmd_str) {
      if ((cmd_str.indexOf("Drop") >= 0) && (cmd_str.indexOf("Database") >= 0)) {
         Message_Dialog dialog;
         String message_str;

         // The target is the database of the current connection, never a name taken from cmd_str.
         String db_name = H2.connInfo.database_name;
         // These names are refused without regard to case before any confirmation is shown, so
         // 'TEST' is rejected just like 'test'.
         if (db_name.equalsIgnoreCase("mysql") ||
             db_name.equalsIgnoreCase("INFORMATION_SCHEMA") ||
             db_name.equalsIgnoreCase("test")) {

            JDialogInfo error_dialog = new JDialogInfo(
               "Drop Database Error Screen",
               "You do not want to drop the system database.");
            return;
         }

         message_str = "\n  Please confirm you want to drop the database = " + db_name +
                ".      \n" +
                "  Press OK to continue.          \n";
         dialog = new Message_Dialog("Drop Database Confirmation Dialog",
            message_str);
         dialog.showDialog();
         // Only a buttonHit of 0 counts as OK; any other value returns before any SQL is sent.
         if (dialog.buttonHit != 0) {
            // not doing anything if button be hit is not a OK button.
            return;
         }

         // switch away from the database before dropping it
         Object_Browser.switch_db("mysql");

         // db_name was read before the switch, so the drop still targets the database that was
         // current when the command started.
         String sql_cmd_str = " drop database " + db_name;
         // The return value is ignored, so the menu refresh below runs whether or not the drop
         // succeeded.
         SQLUtil.exec_sql_str(H2.connInfo, sql_cmd_str);

         H2.objectBrowser.refreshSwitchDatabaseMenu(true);

      } else if ((cmd_str.indexOf("Backup") >= 0) && (cmd_str.indexOf("Database") >= 0)) {
         // nothing to do for this command

      } else if ((cmd_str.indexOf("Restore") >= 0) && (cmd_str.indexOf("Database") >= 0)) {
         // nothing to do for this command

      } else if ((cmd_str.indexOf("Show") >= 0) && (cmd_str.indexOf("Processes") >= 0)) {
         String sql_cmd_str = " SHOW FULL PROCESSLIST ";
         // Unlike the table-info branch, this call passes the connection explicitly to
         // display_results_in_table_format2.
         Util_Tool.display_results_in_table_format2(H2.connInfo, cmd_str, sql_cmd_str);

      } else if ((cmd_str.indexOf("Show") >= 0) && (cmd_str.indexOf(" DB Status") >= 0)) {

	      // Create an instance of the database statistics and display them
         Vector vector_sql_str = new Vector();
         // The two vectors are built in matching order, three entries each, and handed together to
         // Table_Display_Tab.
         Vector vector_obj_name = new Vector();

         vector_obj_name.add("  SERVER STATUS ");
         vector_obj_name.add(" GLOBAL VARIABLES ");
         vector_obj_name.add(" SESSION VARIABLES ");

         vector_sql_str.add(" SHOW STATUS ");
         vector_sql_str.add(" SHOW GLOBAL VARIABLES ");
         vector_sql_str.add(" SHOW SESSION VARIABLES ");

         // Constructing the tab is the whole action of this branch; nothing else here refers to
         // dbStatGUI.
         Table_Display_Tab dbStatGUI = new Table_Display_Tab(H2.connInfo, vector_sql_str, vector_obj_name);
   
      } else if ((cmd_str.indexOf("Show") >= 0) && (cmd_str.indexOf("Jobs") >= 0)) {
         // nothing to do for this command

      } else if ((cmd_str.indexOf("Table") >= 0) && (cmd_str.indexOf("Info") >= 0)) {

         // The pattern '%' matches every table name.
         String sql_cmd_str = " SHOW TABLE STATUS LIKE '%' ";

         Util_Tool.display_results_in_table_format(cmd_str, sql_cmd_str);

      } else if ((cmd_str.indexOf("Create") >= 0) && (cmd_str.indexOf("Database") >= 0)) {
         // The second argument is null; the name typed by the user is read back with getText after
         // the dialog closes.
         Input_Dialog dialog = new Input_Dialog(" Create New Database Operation Screen ",
            null,
            "Enter the new database name : ");

         dialog.showDialog();
         if (dialog.buttonHit != 0) {
            // not doing anything if button be hit is not a OK button.
            return;
         }

         String new_db_name = dialog.getText();
         // A blank or missing name ends the branch quietly, before the database switch and before
         // any SQL runs.
         if (H2.isNullOrEmpty(new_db_name)) {
            return;
         }

         // The name is inserted exactly as typed, with case and spacing passed to the server
         // unchanged.
         String sql_cmd_str = "CREATE DATABASE " + new_db_name;

         // switch to the mysql database before creating the new one
         Object_Browser.switch_db("mysql");

         // success only decides whether the completion dialog appears; the menu refresh at the end
         // runs either way.
         boolean success = SQLUtil.exec_sql_str(H2.connInfo, sql_cmd_str);

         if (success) {
            JDialogInfo finish_dialog = new JDialogInfo("Create New Database Operation",
               "Create New Database = " + new_db_name + " Operation Is Done.",
               JOptionPane.INFORMATION_MESSAGE);
         }

         H2.objectBrowser.refreshSwitchDatabaseMenu(true);

      } else if ((cmd_str.indexOf("Disabled") >= 0)) {
         // nothing to do for disabled commands

      } else if ((cmd_str.indexOf("Object") >= 0) && (cmd_str.indexOf("Date") >= 0)) {

         // The type string is lower-cased before the tests, so matching is not case-sensitive
         // here.
         String obj_type = Object_Browser.get_selected_object_type();
         String type_str = obj_type.toLowerCase();
         String sql_cmd_str = "";

         // The tests run in the order table, view, procedure or function. An empty type is handled
         // like a table, so with nothing selected the table status listing is shown. A type
         // matching none of the tests leaves sql_cmd_str empty and shows nothing.
         if (type_str.indexOf("table") >= 0 || type_str.length() == 0) {

            // Sample script ===>
            // select TABLE_NAME, TABLE_COMMENT, UPDATE_TIME, CREATE_TIME,
            // from INFORMATION_SCHEMA.TABLES where TABLE_SCHEMA = Database() 

            sql_cmd_str = " SHOW TABLE STATUS LIKE '%' ";
            Util_Tool.display_results_in_table_format(cmd_str, sql_cmd_str);

         } else if (type_str.indexOf("view") >= 0) {

            // Views are refused with a dialog, and no query is run for them.
            JDialogInfo error_dialog = new JDialogInfo(
                                          cmd_str + " Operation Failed", 
                                          "We can not find the information from MySQL catalog database.");
            return;

         } else if (type_str.indexOf("procedure") >= 0 ||
                    type_str.indexOf("function") >= 0) {

            // The query has no WHERE clause, so routines from every schema are listed, not only
            // those of the current database.
            sql_cmd_str = " SELECT SPECIFIC_NAME, ROUTINE_SCHEMA, ROUTINE_NAME, ROUTINE_TYPE, " +
               "        CREATED, LAST_ALTERED, ROUTINE_COMMENT FROM INFORMATION_SCHEMA.ROUTINES ";
            Util_Tool.display_results_in_table_format(cmd_str, sql_cmd_str);

         }

      } else if ((cmd_str.indexOf("Kill") >= 0) && (cmd_str.indexOf("Process") >= 0)) {
         // Bring up the script window
         H2TextArea main_ta;
         // No SQL runs in this branch; it only shows the script window and brackets its text area
         // with the begin and end view calls.
         main_ta = H2.scriptWindow.sql_cmd_ta;
         H2.scriptWindow.setVisible(true);

         main_ta.selectAndScrollToTopOfViewBegin();
         main_ta.selectAndScrollToTopOfViewEnd();

      } else if ((cmd_str.indexOf("Show") >= 0) && (cmd_str.indexOf("INNODB") >= 0)) {

         H2TextArea main_ta = H2.infoWindow.sql_cmd_ta;
         H2.infoWindow.setVisible(true);

         main_ta.selectAndScrollToTopOfViewBegin();
         try {
            // cmd_str itself is executed as SQL, so the menu text must be a runnable statement. It
            // runs on the existing statement object of H2.connInfo, not on a new one.
            boolean results = H2.connInfo.stmt.execute(cmd_str);
            if (results) {
               ResultSet rset = H2.connInfo.stmt.getResultSet();
               while (rset.next()) {
                  String temp_str = rset.getString(1);
                  // Each first-column value is split around the span from the first '---' to the
                  // end of the last one. For 'ab---x---cd', pos=2 and end_pos=6, which gives
                  // begin_str 'ab', content_str '---x---' and end_str 'cd'. Appending the three
                  // parts in order rebuilds the original text.
                  int pos = temp_str.indexOf("---");
                  int end_pos = temp_str.lastIndexOf("---");
                  String content_str = temp_str.substring(pos, end_pos+3);
                  String begin_str = temp_str.substring(0,pos);
                  String end_str = temp_str.substring(end_pos+3);
                  main_ta.append(begin_str);
                  main_ta.append(content_str);
                  main_ta.append(end_str);
               }
            }
         }
         catch (SQLException ex) {
            ex.printStackTrace();
         }
         finally {
            // The view update is ended even after an SQLException, which is only printed.
            main_ta.selectAndScrollToTopOfViewEnd();
         }
      }
   } //do_process_db_function

   // Shell Sort algorithm implementation
   static void ShellSortString(String[] name_list) {
      // Sorts name_list in place into ascending String.compareTo order, which is case-sensitive.
      // Each pass is an insertion sort over elements incr apart, and the last pass with a gap of 1
      // leaves the whole array ordered. An empty or one-element array does no passes because incr
      // starts at 0. A null element throws a NullPointerException when it is compared.
      int i, j;
      int incr, n = name_list.length;
      String temp = "";

      // The gap halves by integer division each round: n=5 gives gaps 2 then 1, and n=8 gives 4, 2
      // and 1.
      incr = n/2;
      while (incr >= 1){
         for (i=incr; i<n; i++) {
            temp = name_list[i];
            j = i;
            // The strict less-than stops at the first element that is not greater than temp, so
            // equal strings are not moved past each other within one chain.
            while ((j>=incr) && (temp.compareTo(name_list[j-incr])<0)) {
               name_list[j] = name_list[j-incr];
               j = j - incr;
            }
            // temp fills the slot left open by the elements shifted up by incr.
            name_list[j] = temp;
         }
         incr = incr/2;
      }
   } //ShellSortString

   /**
    * Picks one branch by keyword, first match wins. SHRINK, OPENTRAN, CHECKDB, INDEXDEFRAG,
    * UPDATEUSAGE, USEROPTIONS and PROCCACHE are tested with indexOf > 0, so they match only when
    * they do not start the string. For example 'DBCC SHRINK' matches but 'SHRINK' alone does not.
    * SQLPERF, SHOW_STATISTICS, DBREINDEX and SHOWCONTIG also match at position 0. Several branches
    * replace cmd_str with generated text.
    */
   static void process_dbcc_function(String cmd_str) {

      if (cmd_str.indexOf("SHRINK") > 0) {

         // The whole menu string and the current database name are passed as quoted arguments to
         // sp_h2db_dbcc_builder. Its text result is appended, and this query runs before the info
         // window is shown.
         String sql_cmd_str = "EXEC sp_h2db_dbcc_builder \'" + 
            cmd_str + "\', \'" + H2.connInfo.database_name + "\' ";
         String result_str = SQLUtil.display_sql_result2(H2.connInfo, sql_cmd_str);
            
         H2.infoWindow.setVisible(true);
         H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
         result_ta.selectAndScrollToTopOfViewBegin();

         result_ta.append(result_str);

         result_ta.selectAndScrollToTopOfViewEnd();

      } else if (cmd_str.indexOf("OPENTRAN") > 0) {

         H2.infoWindow.setVisible(true);
         H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
         result_ta.selectAndScrollToTopOfViewBegin();

         // cmd_str is overwritten, so the menu text only chooses the branch; the database name
         // comes from the current connection.
         cmd_str = "DBCC OPENTRAN(\'" + H2.connInfo.database_name + "\') ";
         ExecuteFormat.execProcessQuery2(H2.connInfo, cmd_str, result_ta, result_ta, result_ta);

         result_ta.selectAndScrollToTopOfViewEnd();

      } else if (cmd_str.indexOf("CHECKDB") > 0) {

         H2.infoWindow.setVisible(true);
         H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
         result_ta.selectAndScrollToTopOfViewBegin();

         // CHECKDB is only written into the text area as text; it is not executed here.
         cmd_str = "DBCC CHECKDB(\'" + H2.connInfo.database_name + "\')\n";
         result_ta.append(cmd_str);

         result_ta.selectAndScrollToTopOfViewEnd();

      } else if (cmd_str.indexOf("INDEXDEFRAG") > 0) {

         // type_str is matched case-sensitively against 'Table'. A null selection or a non-table
         // type raises a dialog and returns before the info window is touched.
         String type_str = H2.objectBrowser.get_object_type();
         String[] obj_list_str = H2.objectBrowser.get_selected_object_names();

         if ( (obj_list_str == null)   // blank content
                  || 
              (type_str.indexOf("Table") == -1) ) {

            JDialogInfo error_dialog = new JDialogInfo("Generate Command Error Message Screen", 
                                                       "You need to select table names!");
            return;
         }
         
         H2.infoWindow.setVisible(true);
         H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
         result_ta.selectAndScrollToTopOfViewBegin();

         String db_name = H2.connInfo.database_name;

         // Past the guard, this test can fail only for an empty selection list, which skips
         // straight to ending the view with no text written.
         if (type_str.indexOf("Table") >= 0 &&
             obj_list_str.length > 0) {

            ConnectWorker worker = null;
            // using try finally block to wrap the code that handle the database statement
            try {
               // One ConnectWorker statement is reused for every selected table, and the finally
               // block releases it even if something throws.
               worker = new ConnectWorker(result_ta);
               Statement stmt = worker.get_statement();

               for (int i=0; i<obj_list_str.length; i++) {
                  // Owner and name for entry i come from the same list and are joined as
                  // owner.name inside object_id.
                  String owner = H2.get_user_name_from_object_list(i, obj_list_str);
                  String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
   
                  // Selects the index rows with non-null keys for one table. In LIKE, each
                  // underscore in '_WA_Sys_%' matches any single character.
                  String sql_str = " select  b.name, a.name" + 
                     " from sysindexes a (NOLOCK), sysobjects b (NOLOCK) " +
                     " where  a.id = b.id and a.id = object_id(\'" +
                     owner + "." + obj_name + "\')"  +
                     " and a.keys is not null and a.name not like \'_WA_Sys_%\' order by b.name, a.name ";
      
                  try {
                     boolean results = stmt.execute(sql_str);
      
                     // The do-while reads each result that execute produced; getMoreResults
                     // returns false once the next result is not a result set, which ends the
                     // loop.
                     do {
                        if (results) {
                           ResultSet rset = stmt.getResultSet();
                           while (rset.next()) {
                              // Writes one command and a GO per index row; for example, database
                              // sales, table orders and index ix1 give 'DBCC INDEXDEFRAG ( sales,
                              // orders, ix1 )'.
                              result_ta.append("DBCC INDEXDEFRAG ( " + db_name + ", " + rset.getString(1) +
                                                  ", " + rset.getString(2) + " )\nGO \n\n");
                           }
                        }
                        results = stmt.getMoreResults();
                     } while (results);
                  }
                  catch (SQLException ex) {
                     // A table whose query fails is printed and skipped, and the loop goes on with
                     // the next selection.
                     ex.printStackTrace();
                  }
               } // for loop 
            }
            catch (Exception ex) {
               ex.printStackTrace();
            }
            finally {
               if ( null != worker ) {
                  // release database connection
                  worker.Release_connection(); 
               }
            }
         }

         result_ta.selectAndScrollToTopOfViewEnd();

      } else if (cmd_str.indexOf("UPDATEUSAGE") > 0) {

         H2.infoWindow.setVisible(true);
         H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
         result_ta.selectAndScrollToTopOfViewBegin();

         // Unlike CHECKDB, this generated command is executed, and its output goes into the text
         // area.
         cmd_str = "DBCC UPDATEUSAGE(\'"+ H2.connInfo.database_name + "\') ";
         ExecuteFormat.execProcessQuery2(H2.connInfo, cmd_str, result_ta, result_ta, result_ta);

         result_ta.selectAndScrollToTopOfViewEnd();

      } else if (cmd_str.indexOf("USEROPTIONS") > 0) {

         H2.infoWindow.setVisible(true);
         H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
         result_ta.selectAndScrollToTopOfViewBegin();

         cmd_str = "DBCC USEROPTIONS ";
         ExecuteFormat.execProcessQuery2(H2.connInfo, cmd_str, result_ta, result_ta, result_ta);

         result_ta.selectAndScrollToTopOfViewEnd();

      } else if (cmd_str.indexOf("SQLPERF") >= 0) {

         // Square brackets become parentheses, so menu text such as 'DBCC SQLPERF[LOGSPACE]' runs
         // as 'DBCC SQLPERF(LOGSPACE)'. The rewritten menu text itself is executed.
         cmd_str = cmd_str.replace('[', '(');
         cmd_str = cmd_str.replace(']', ')');
            
         H2.infoWindow.setVisible(true);
         H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
         result_ta.selectAndScrollToTopOfViewBegin();

         ExecuteFormat.execProcessQuery2(H2.connInfo, cmd_str, result_ta, result_ta, result_ta);

         result_ta.selectAndScrollToTopOfViewEnd();

      } else if (cmd_str.indexOf("SHOW_STATISTICS") >= 0) {

         String type_str = H2.objectBrowser.get_object_type();
         String[] obj_list_str = H2.objectBrowser.get_selected_object_names();

         if ( (obj_list_str == null)   // blank content
                  || 
              (type_str.indexOf("Table") == -1) ) {

            JDialogInfo error_dialog = new JDialogInfo("Generate Command Error Message Screen", 
                                                       "You need to select table names!");
            return;
         }
         
         H2.infoWindow.setVisible(true);
         H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
         result_ta.selectAndScrollToTopOfViewBegin();

         // The guard above has already returned for a null list or a non-table type, so the else
         // branch below runs only when the selection list is empty.
         if (type_str.indexOf("Table") >= 0 &&
             obj_list_str.length > 0) {

            ConnectWorker worker = null;
            // using try finally block to wrap the code that handle the database statement
            try {
               worker = new ConnectWorker(result_ta);
               Statement stmt = worker.get_statement();

               for (int i=0; i<obj_list_str.length; i++) {
                  String owner = H2.get_user_name_from_object_list(i, obj_list_str);
                  String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
   
                  // Keeps rows with indid below 255 whose index name differs from the table name,
                  // for the one table named by owner.name.
                  String sql_str = " select  b.name, a.name" + 
                     " from sysindexes a (NOLOCK), sysobjects b (NOLOCK) " +
                     " where " +
                     " a.id = b.id" +
                     " and a.indid < 255" +
                     " and a.id = object_id(\'" +
                     owner + "." + obj_name + "\')"  +
                     " and a.name not like \'_WA_Sys_%\' and b.name != a.name order by b.name, a.name ";
      
                  try {
                     boolean results = stmt.execute(sql_str);
                     do {
                        if (results) {
                           ResultSet rset = stmt.getResultSet();
                           while (rset.next()) {
                              // For table orders and index ix1 this writes "DBCC SHOW_STATISTICS(
                              // 'orders', 'ix1' )" followed by GO.
                              result_ta.append("DBCC SHOW_STATISTICS( \'" + rset.getString(1) + "\', \'" +
                                 rset.getString(2) + "\' )\nGO \n\n");
                           }
                        }
                        results = stmt.getMoreResults();
                     } while (results);
                  }
                  catch (SQLException ex) {
                     ex.printStackTrace();
                  }
               } // for loop
            }
            catch (Exception e) {
               e.printStackTrace();
            }
            finally {
               if ( null != worker ) {
                  worker.Release_connection(); 
               }
            }
         } else {
            // Get the database information here using the following sql command
            String sql_str = 
               " select  b.name, a.name" +
               " from sysindexes a (NOLOCK), sysobjects b (NOLOCK)" +
               " where " +
               " a.id = b.id " +
               " and objectproperty(b.id,'IsUserTable') = 1" +
               " and a.name not like \'_WA_Sys_%\' " +
               " and b.name != a.name order by b.name, a.name ";
            // With an empty selection, commands are generated for every user table. The worker is
            // created outside the try, so an exception from its constructor leaves this method.
            ConnectWorker worker = new ConnectWorker(result_ta);
            Statement stmt = worker.get_statement();

            try {
               boolean results = stmt.execute(sql_str);
               do {
                  if (results) {
                     ResultSet rset = stmt.getResultSet();
                     while (rset.next()) {
                        result_ta.append("DBCC SHOW_STATISTICS( \'" + rset.getString(1) + "\', \'" +
                                            rset.getString(2) + "\' )\nGO \n\n");
                     }
                  }
                  results = stmt.getMoreResults();
               } while (results);
            }
            catch (SQLException ex) {
               ex.printStackTrace();
            }
            finally {
               // The connection is released even when the query throws.
               worker.Release_connection(); // release database connection
            }
         }

         result_ta.selectAndScrollToTopOfViewEnd();

      } else if (cmd_str.indexOf("DBREINDEX") >= 0) {

         String type_str = H2.objectBrowser.get_object_type();
         String[] obj_list_str = H2.objectBrowser.get_selected_object_names();

         if ( (obj_list_str == null)   // blank content
                  || 
              (type_str.indexOf("Table") == -1) ) {

            JDialogInfo error_dialog = new JDialogInfo("Generate Command Error Message Screen", 
                                                       "You need to select table names!");
            return;
         }
         
         H2.infoWindow.setVisible(true);
         H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
         result_ta.selectAndScrollToTopOfViewBegin();

         if (type_str.indexOf("Table") >= 0 &&
             obj_list_str.length > 0) {

            ConnectWorker worker = null;
            // using try finally block to wrap the code that handle the database statement
            try {
               worker = new ConnectWorker(result_ta);
               Statement stmt = worker.get_statement();

               for (int i=0; i<obj_list_str.length; i++) {
                  String owner = H2.get_user_name_from_object_list(i, obj_list_str);
                  String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
   
                  String sql_str = " select  b.name, a.name" + 
                     " from sysindexes a (NOLOCK), sysobjects b (NOLOCK) " +
                     " where  a.id = b.id and a.id = object_id(\'" +
                     owner + "." + obj_name + "\')"  +
                     " and a.keys is not null and a.name not like \'_WA_Sys_%\' order by b.name, a.name ";
      
                  try {
                     boolean results = stmt.execute(sql_str);
      
                     do {
                        if (results) {
                           ResultSet rset = stmt.getResultSet();
                           while (rset.next()) {
                              // Each index gets its own block with @fillfactor set to 0. The GO
                              // after every block separates batches, so @fillfactor is declared
                              // only once in each batch.
                              result_ta.append("DECLARE @fillfactor INT \n" +
                                                  "SET  @fillfactor = 0 \n" +
                                                  "DBCC DBREINDEX ( " + 
                                                    rset.getString(1) + ", " + rset.getString(2) + 
                                                    ", @fillfactor )\nGO \n\n");
                           }
                        }
                        results = stmt.getMoreResults();
                     } while (results);
                  }
                  catch (SQLException ex) {
                     ex.printStackTrace();
                  }
               } // for loop 
               worker.Release_connection(); // release database connection
            }
            catch (Exception e) {
               e.printStackTrace();
            }
            finally {
               if ( null != worker ) {
                  worker.Release_connection(); 
               }
            }
         } else {
            // Build the reindex commands for all user tables
            String sql_str = " select  b.name, a.name" + 
               " from sysindexes a (NOLOCK), sysobjects b (NOLOCK)" +
               " where a.id = b.id " +
               " and objectproperty(b.id,'IsUserTable') = 1" +
               " and a.name not like \'_WA_Sys_%\' " +
               " and a.indid > 0 " +
               " order by b.name, a.name ";
            // With an empty selection, reindex commands are generated for every user table,
            // limited to rows with indid > 0, with the fill factor written as the literal 0.
            ConnectWorker worker = new ConnectWorker(result_ta);
            Statement stmt = worker.get_statement();
            try {
               boolean results = stmt.execute(sql_str);
   
               do {
                  if (results) {
                     ResultSet rset = stmt.getResultSet();
                     while (rset.next()) {
                        result_ta.append("DBCC DBREINDEX( " + rset.getString(1) + ", " + rset.getString(2) +
                           ", 0 )\nGO \n\n");
                     }
                  }
                  results = stmt.getMoreResults();
               } while (results);
            }
            catch (SQLException ex) {
               ex.printStackTrace();
            }
            finally {
               worker.Release_connection(); // release database connection
            }
         }

         result_ta.selectAndScrollToTopOfViewEnd();

      } else if (cmd_str.indexOf("SHOWCONTIG") >= 0) {

         // Unlike the other branches, the type here comes from
         // Object_Browser.get_selected_object_type and is lower-cased, so it is matched against
         // 'table'.
         String type_str = Object_Browser.get_selected_object_type().toLowerCase();
         String[] obj_list_str = H2.objectBrowser.get_selected_object_names(); 

         // This code is applicable for SHOWCONTIG2 only !!!
         if (cmd_str.indexOf("SHOWCONTIG2") >= 0) {
            // Only SHOWCONTIG2 needs a table selection; plain SHOWCONTIG skips this check and
            // covers all user tables.
            if ( (type_str.indexOf("table") == -1) 
                    ||
                 (null == obj_list_str) ) { 
               // invalid object types and selected no object.

               JDialogInfo error_dialog = new JDialogInfo("Generate Command Error Message Screen",
                  "You need to select table names.");
               return;
            }
         }

         // This branch does not bracket the view with begin and end calls; output is left to
         // exec_query_on_thread.
         H2.infoWindow.setVisible(true);
         H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;

         // Any SHOWCONTIG command other than SHOWCONTIG2, or SHOWCONTIG2 with an empty list, goes
         // to the all-user-tables path below.
         if (cmd_str.indexOf("SHOWCONTIG2") >= 0 && 
             null != obj_list_str && obj_list_str.length > 0) {
            // Build the SHOWCONTIG commands for the selected tables

            StringBuffer buffer = new StringBuffer();
            for (int i=0; i<obj_list_str.length; i++) {
               String owner = H2.get_user_name_from_object_list(i, obj_list_str);
               String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
   
               // format the sql text for a table
               cmd_str = 
                  "DECLARE @ID int \n" + 
                  "      SELECT  @ID = OBJECT_ID(\'" + owner + "." + obj_name + "\')\n" +
                  "      DBCC SHOWCONTIG ( @ID )\n" + 
                  "GO \n\n";
               // All selected tables go into one script with GO separators, which runs as a single
               // exec_query_on_thread call.
               buffer.append(cmd_str);
            }
            ExecuteFormat.exec_query_on_thread(H2.connInfo, buffer.toString(), result_ta, null);

         } else {
            // Here the code show how we extract the data from sysobjects table 
            // and add them into the output list for display

            String sql_str = "select name, user_name(uid) from sysobjects (NOLOCK) where objectproperty(id,'IsUserTable') = 1 " +
               " and name != 'dtproperties' order by name ";
            // The table list is read on the worker's own statement and excludes the table
            // 'dtproperties'. The generated script then runs against H2.connInfo, and the worker
            // is released in finally either way.
            ConnectWorker worker = new ConnectWorker(result_ta);
            Statement stmt = worker.get_statement();
            try {
               boolean results = stmt.execute(sql_str);
               StringBuffer buffer = new StringBuffer();
               do {
                  if (results) {
                     ResultSet rset = stmt.getResultSet();
                     while (rset.next()) {
                        // format the sql text for a table
                        buffer.append("DECLARE @ID int \n" + 
                           "SELECT @ID = OBJECT_ID(\'" + rset.getString(2) + "." + rset.getString(1) + "\')\n" + 
                           "DBCC SHOWCONTIG ( @ID ) \n" +
                           "GO \n\n"); 
                     }
                  }
                  results = stmt.getMoreResults();
               } while (results);
               // Runs only after every result has been read, so an SQLException while reading
               // skips execution entirely.
               ExecuteFormat.exec_query_on_thread(H2.connInfo, buffer.toString(), result_ta, null);
            }
            catch (SQLException ex) {
               ex.printStackTrace();
            }
            finally {
               worker.Release_connection(); // release database connection
            }
         }

      } else if (cmd_str.indexOf("PROCCACHE") > 0) {

         H2.infoWindow.setVisible(true);
         H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
         result_ta.selectAndScrollToTopOfViewBegin();

         // The menu text is executed exactly as given, with no rewriting.
         ExecuteFormat.execProcessQuery2(H2.connInfo, cmd_str, result_ta, result_ta, result_ta);

         result_ta.selectAndScrollToTopOfViewEnd();
      }
   } //process_dbcc_function
}
