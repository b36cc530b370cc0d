/*
 * Static helpers that read schema details from a live connection and turn them into name lists,
 * column-width figures, DDL text and saved files. Most methods run SQL on the shared
 * conn_info.stmt; under JDBC each new execute on a Statement closes its previous ResultSet, so a
 * result must be fully read before the next helper touches that statement. Name lists come from
 * SHOW TABLES or INFORMATION_SCHEMA, while several definition helpers call stored procedures
 * through EXEC. extract_object_schema drives the UI path: it reads the browser selection, asks for
 * a target, gathers DDL through SQLUtil and writes it with FileService. Failures are printed or
 * shown in a JDialogInfo, and callers then get null, a partial buffer or an unchanged vector.
 */
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public final class ExtractDBSchema{

  /**
   * line1 separates the first line of index text from the rest and ends generated drop statements;
   * line2 is two line breaks.
   */
  static String line1    = "\n";
  static String line2    = line1 + line1;

  /**
  * Check if database is case sensitive (Datatbase, Table, Column names)
  */
  static boolean is_db_case_sensitive(ConnectInfo conn_info) {
    // Returns false for every connection; conn_info is not read.
    return false;
  }

  // doubles single quotes so a name can be placed inside a SQL string literal
  static String quote_literal(String str) {
    // A name such as a'b becomes a''b, so the surrounding quotes of the literal still close where
    // intended; null stays null.
    return (str == null) ? null : str.replace("'", "''");
  }
    
  /**
   * Joins every column of every row of every result into one string with no separators between
   * values. The loop only continues while getMoreResults reports another ResultSet.
   */
  static String exec_sql_cmd(ConnectInfo conn_info, String sql_cmd_str){
    StringBuffer str_buf = new StringBuffer();

    try{
      boolean results = conn_info.stmt.execute(sql_cmd_str); 

      do {
        if (results) {
          ResultSet rset = conn_info.stmt.getResultSet();

          ResultSetMetaData rsmd = rset.getMetaData();
          int numCols = rsmd.getColumnCount();

          while(rset.next()){
            for(int i = 1; i <= numCols; i++){
              str_buf.append(rset.getString(i));
            }
          }
        }
        results = conn_info.stmt.getMoreResults();
      } while (results);

      return(str_buf.toString());
    }catch(SQLException ex){
      // Building the dialog shows the error; the text gathered so far is dropped and the method
      // returns null.
      JDialogInfo ddd = new JDialogInfo("Extract Table Definition Error Screen", ex.toString());
    }
    return(null);
  }
    
  /**
   * Collects column 1 of every row from the procedure's results on a Statement of its own.
   * rowsAffected starts at 0, so a false getMoreResults runs one more pass that reads
   * getUpdateCount; only a -1 there ends the loop, which is the JDBC signal that no results
   * remain.
   */
  static String[] get_view_name_list_by_table(ConnectInfo conn_info, String table_name){
    String cmd_str = " EXEC sp_h2db_db_gen_alter_view_name '" + quote_literal(table_name) + "' ";
	  
    ArrayList list = new ArrayList();
    Statement stmt = null;
    int rowsAffected = 0;

    try{
      stmt = conn_info.conn.createStatement();

      boolean results = stmt.execute(cmd_str); 

      do {
        if (results) {
          ResultSet rs = stmt.getResultSet();

          while(rs.next()){
            list.add(rs.getString(1));
          }
        } else { // update count
          rowsAffected = stmt.getUpdateCount();
        }
        results = stmt.getMoreResults();
      } while(results || rowsAffected != -1); 

      // convert the arraylist to string[]
      int size = list.size(); 
      String[] column_name_list = new String[size];
      list.toArray(column_name_list);
    
      return (column_name_list);
    } catch (SQLException ex) { 
      ex.printStackTrace();
      return null;
    }
  }

  static void get_table_names_from_db(ConnectInfo conn_info, Vector vector_name){
    try{
      String cmd_str = "";
      // SHOW FULL TABLES adds a Table_type column that lets views be filtered out, while plain
      // SHOW TABLES lists views too; the name is column 1 in both forms.
      if (conn_info.is_version_5) { // exclude views
        cmd_str = " SHOW FULL TABLES WHERE Table_type <> 'VIEW' ";
      } else {
        cmd_str = " SHOW TABLES ";
      }
      ResultSet rset = conn_info.stmt.executeQuery(cmd_str);
      while(rset.next()){
        // Names are appended to the caller's vector, so on a SQLException it keeps whatever rows
        // were read before the failure.
        vector_name.add(rset.getString(1));
      }
    }catch(SQLException ex){
      ex.printStackTrace();
    }
  }

  static void get_view_names_from_db(ConnectInfo conn_info, Vector vector_name){
    try{
      // The schema filter is the connection's database_name passed through quote_literal, so views
      // of other schemas are not listed.
      String cmd_str = "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_SCHEMA = '"+quote_literal(conn_info.database_name)+"' ";

      ResultSet rset = conn_info.stmt.executeQuery(cmd_str);

      while(rset.next()){
        vector_name.add(rset.getString(1));
      }
    }catch(SQLException ex){
      ex.printStackTrace();
    }
  }

  static void get_procedure_names_from_db(ConnectInfo conn_info, Vector vector_name){
    try{
      // Same pattern as the view lister, but routines are filtered by ROUTINE_TYPE so functions
      // are left out.
      String cmd_str = "SELECT ROUTINE_NAME FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_SCHEMA = '"+quote_literal(conn_info.database_name)+"' AND ROUTINE_TYPE = 'PROCEDURE' ";

      ResultSet rset = conn_info.stmt.executeQuery(cmd_str);

      while(rset.next()){
        vector_name.add(rset.getString(1));
      }
    }catch(SQLException ex){
      ex.printStackTrace();
    }
  }

  static void get_function_names_from_db(ConnectInfo conn_info, Vector vector_name){
    try{
      // Differs from the procedure query only in ROUTINE_TYPE = 'FUNCTION'.
      String cmd_str = "SELECT ROUTINE_NAME FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_SCHEMA = '"+quote_literal(conn_info.database_name)+"' AND ROUTINE_TYPE = 'FUNCTION' ";

      ResultSet rset = conn_info.stmt.executeQuery(cmd_str);

      while(rset.next()){
        vector_name.add(rset.getString(1));
      }
    }catch(SQLException ex){
      ex.printStackTrace();
    }
  }

  static void get_trigger_names_from_db(ConnectInfo conn_info, Vector vector_name){
    try{
      // Triggers are matched by TRIGGER_SCHEMA only, so every trigger in the database is listed
      // whatever table it belongs to.
      String cmd_str = "SELECT TRIGGER_NAME FROM INFORMATION_SCHEMA.TRIGGERS WHERE TRIGGER_SCHEMA = '"+quote_literal(conn_info.database_name)+"' ";

      ResultSet rset = conn_info.stmt.executeQuery(cmd_str);

      while(rset.next()){
        vector_name.add(rset.getString(1));
      }
    }catch(SQLException ex){
      ex.printStackTrace();
    }
  }

  /**
   * table_list is read as alternating type/name pairs, and both are taken per pass. An odd-length
   * list makes the second next() throw NoSuchElementException, which the SQLException catch does
   * not handle. Slot 0 becomes the longest field name across all tables, and slot 1 stays 15.
   */
  static int[] get_table_column_max_length(ConnectInfo conn_info, List table_list){
    int[] ret_len_list = new int[2];

    ret_len_list[0] = 0;
    ret_len_list[1] = 15;

    String object_type, table_name;
    Iterator it_src = table_list.iterator();

    try{
      while(it_src.hasNext()) {
        object_type = (String)it_src.next();
        table_name = (String)it_src.next();

        // DESCRIBE returns one row per column with the field name in result column 1.
        String cmd_str = " DESCRIBE " + Table_Editor.build_bracket_object_name(table_name);

        ResultSet rset = conn_info.stmt.executeQuery(cmd_str);
        while(rset.next()){
          int len;
          len = rset.getString(1).length();

          // For fields id and customer_name the result becomes [13, 15].
          if(len > ret_len_list[0])  {
             ret_len_list[0] = len;
          }
        }
      }	
    }catch(SQLException ex){
      ex.printStackTrace();
    }
    return ret_len_list;
  }	

  
  /**
   * Same measurement over every table the listing finds. If that listing fails, the vector is
   * empty and the result is [0, 15].
   */
  static int[] get_table_column_max_length(ConnectInfo conn_info) {
    int[] ret_len_list = new int[2];

    ret_len_list[0] = 0;
    ret_len_list[1] = 15;

    Vector vector_name = new Vector();

    // The name list is read completely into the vector before the DESCRIBE loop reuses the same
    // shared statement.
    get_table_names_from_db(conn_info, vector_name);

    try {
      for(int i=0;i<vector_name.size();i++){
        String cmd_str = " DESCRIBE " + Table_Editor.build_bracket_object_name((String)vector_name.elementAt(i));

        ResultSet rset = conn_info.stmt.executeQuery(cmd_str);
        while(rset.next()){
          int len;
          len = rset.getString(1).length();

          if(len > ret_len_list[0])  {
            ret_len_list[0] = len;
          }
        }
      }	

    }catch(SQLException ex){
      ex.printStackTrace();
    }

    return ret_len_list;
  }	

  /**
   * Unlike the other overloads, both slots start at 0 and are filled from the longest text length of
   * result columns 1 and 2 (field name and type).
   */
  static int[] get_table_column_max_length(ConnectInfo conn_info, String table_name) {
    int[] ret_len_list = new int[2];

    ret_len_list[0] = 0;
    ret_len_list[1] = 0;

    try{
      // Rows (id, int(11)) and (name, varchar(40)) give [4, 11]: slot 0 from "name" and slot 1
      // from "varchar(40)".
      String cmd_str = " DESCRIBE " + Table_Editor.build_bracket_object_name(table_name);

      ResultSet rset = conn_info.stmt.executeQuery(cmd_str);

      while(rset.next()){
        // getString is called twice per column, once for the comparison and once for the stored
        // value.
        if(rset.getString(1).length() > ret_len_list[0])  {
          ret_len_list[0] = rset.getString(1).length();
        }
	
        if(rset.getString(2).length() > ret_len_list[1])  {
          ret_len_list[1] = rset.getString(2).length();
        }
      }
    }catch(SQLException ex){
      ex.printStackTrace();
    }
    return ret_len_list;
  }	

  static String[] get_all_table_indexes(ConnectInfo conn_info) {
    Vector vector_table_names = new Vector();
    get_table_names_from_db(conn_info, vector_table_names);

    Vector vector_index_names = new Vector();

    int count = vector_table_names.size();
    for(int i=0;i<count;i++){
      // Three slots per index, in table order: "table.index", then its CREATE text split after the
      // first line. Names and texts come from the same SHOW INDEX walk, so they pair up in order.
      String table_name = (String)vector_table_names.elementAt(i);
      Vector vector_names = new Vector();
      // The names are read before the index text because both calls use the shared statement.
      SQLUtil.get_table_index_list(conn_info.stmt, table_name, vector_names);
      // The split must yield at least as many parts as there are index names, or index_defs[j]
      // goes out of bounds.
      String[] index_defs = SQLUtil.get_table_indexes(conn_info.stmt, table_name).split(SQLUtil.sql_delimiter);
      for(int j=0;j<vector_names.size();j++){
        // pos is the position just after the first line break. For text "A\nB", pos is 2, giving
        // "A\n" and "B". With no line break, indexOf returns -1 and pos is 0, so the second slot
        // is empty and the third holds the whole text.
        int pos = index_defs[j].indexOf(line1) + 1;
        vector_index_names.add(table_name + "." + vector_names.elementAt(j));
        vector_index_names.add(index_defs[j].substring(0, pos));
        vector_index_names.add(index_defs[j].substring(pos));
      }
    }

    int size = vector_index_names.size();
    String[] index_name_list = new String[size];
    vector_index_names.toArray(index_name_list);

    return (index_name_list);
  }

  static String[] get_all_table_fkeys(ConnectInfo conn_info) {
    Vector vector_table_names = new Vector();
    get_table_names_from_db(conn_info, vector_table_names);

    Vector vector_fkey_names = new Vector();

    int count = vector_table_names.size();
    for(int i=0;i<count;i++){
      // Three slots per key: its name, its drop statement and its create statement.
      String table_name = (String)vector_table_names.elementAt(i);
      Vector vector_names = new Vector();
      SQLUtil.get_table_fkey_constraint_name(conn_info, table_name, vector_names);
      for(int j=0;j<vector_names.size();j++){
        String fkey_name = (String)vector_names.elementAt(j);
        vector_fkey_names.add(fkey_name);
        // The table and key names are inserted as given, with no bracket quoting, and the
        // statement ends with line1.
        vector_fkey_names.add("ALTER TABLE " + table_name + " DROP FOREIGN KEY " + fkey_name + line1);
        // Only the text before the first sql_delimiter is kept as the create statement.
        vector_fkey_names.add(SQLUtil.get_fkey_def_string(conn_info, fkey_name, table_name).split(SQLUtil.sql_delimiter)[0]);
      }
    }

    int size = vector_fkey_names.size();
    String[] fkey_name_list = new String[size];
    vector_fkey_names.toArray(fkey_name_list);

    return (fkey_name_list);
  }
  
  static String get_pkey_str(ConnectInfo conn_info, String table_name){
	  // Returns the procedure output as one concatenated string, or null when exec_sql_cmd hits an
	  // error.
	  String cmd_str = " EXEC sp_h2db_table_get_pkey_def '"+quote_literal(table_name)+"', 1, 1, 1, 1 ";
	  return exec_sql_cmd(conn_info, cmd_str);
  }
  
  /**
   * The flat result holds five strings per row, read in order, so entry k*5+n is column n+1 of row
   * k. The loop ends the same way as in get_view_name_list_by_table.
   */
  static String[] get_table_column_def(ConnectInfo conn_info, String table_name) {
    String cmd_str = " EXEC sp_h2db_table_def3 '" + quote_literal(table_name) + "' ";
	  
    ArrayList list = new ArrayList();

    try{
      Statement stmt = conn_info.stmt;
      int rowsAffected = 0;

      boolean results = stmt.execute(cmd_str); 

      do {
        if (results) {
          ResultSet rs = stmt.getResultSet();

          // five columns per row
          while(rs.next()){
	          list.add(rs.getString(1));
	          list.add(rs.getString(2));
	          list.add(rs.getString(3));
	          list.add(rs.getString(4));
	          list.add(rs.getString(5));
          }
        } else { // update count
          rowsAffected = stmt.getUpdateCount();
        }
        results = stmt.getMoreResults();
      } while(results || rowsAffected != -1); 

      // convert the arraylist to string[]
      int size = list.size(); 
      String[] column_name_list = new String[size];
      list.toArray(column_name_list);
    
		  return (column_name_list);
		} catch (SQLException ex) { 
		  ex.printStackTrace();
		  return null;
    }
  }

  static String[] get_table_list_by_key_type(ConnectInfo conn_info, String object_type){
    String cmd_str;
    // Any object_type containing FOREIGN selects the parents of foreign keys (sysobjects type 'F')
    // with DISTINCT. Otherwise the parents of type 'K' constraints are returned without DISTINCT,
    // so a table with several such constraints appears once per constraint.
    if(object_type.indexOf("FOREIGN")>=0) {
			cmd_str = "select DISTINCT Table_Name = Object_name(parent_obj) from sysobjects where type = 'F'  ORDER BY 1";
    } else {
			cmd_str = "select Table_Name = Object_name(parent_obj) from sysobjects where type = 'K' ORDER BY 1";
    }
    
    ArrayList list = new ArrayList();
    Statement stmt = null;

    try{
      stmt = conn_info.conn.createStatement();
      ResultSet rset = stmt.executeQuery(cmd_str);

      while(rset.next()){
        list.add(rset.getString(1));
      }
 
      // convert the arraylist to string[]
      int size = list.size(); 
      String[] name_list = new String[size];
      list.toArray(name_list);
    
      return (name_list);
    } catch (SQLException ex) { 
      ex.printStackTrace();
      return null;
    }
  }

  /**
  * Returns the names of the database objects of the given type
  */
  static String[] get_object_list_by_type(ConnectInfo conn_info, String object_type){
    String cmd_str = ""; 
    // An object_type that matches no branch leaves cmd_str empty, and the empty string is still
    // executed below.
    if(object_type.equalsIgnoreCase("TABLE")) {
      if (conn_info.is_version_5) {
        cmd_str = " SHOW FULL TABLES WHERE Table_type <> 'VIEW' ";
      } else {
        cmd_str = " SHOW TABLES ";
      }
    } else if(object_type.equalsIgnoreCase("VIEW")) {
      cmd_str = "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_SCHEMA = '"+quote_literal(conn_info.database_name)+"' ";
    } else if(object_type.equalsIgnoreCase("PROCEDURE")) {
      cmd_str = "SELECT ROUTINE_NAME FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_SCHEMA = '"+quote_literal(conn_info.database_name)+"' AND ROUTINE_TYPE = 'PROCEDURE' ";
    } else if(object_type.equalsIgnoreCase("FUNCTION")) {
      cmd_str = "SELECT ROUTINE_NAME FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_SCHEMA = '"+quote_literal(conn_info.database_name)+"' AND ROUTINE_TYPE = 'FUNCTION' ";
    } else if(object_type.equalsIgnoreCase("TRIGGER")) {
      // Schema Migration asks for triggers too; they come from the trigger lister below.
      Vector vector_name = new Vector();
      get_trigger_names_from_db(conn_info, vector_name);
      // This branch returns directly and never returns null; on a trigger lookup error it returns
      // an empty array.
      return (String[]) vector_name.toArray(new String[vector_name.size()]);
    }
    
    ArrayList list = new ArrayList();
    Statement stmt = null;

    try{
      // A separate Statement is created here, so this query leaves conn_info.stmt's open result
      // untouched.
      stmt = conn_info.conn.createStatement();
      ResultSet rset = stmt.executeQuery(cmd_str);

      while(rset.next()){
        list.add(rset.getString(1));
      }
 
      // convert the arraylist to string[]
      int size = list.size(); 
      String[] name_list = new String[size];
      list.toArray(name_list);
    
      return (name_list);
    } catch (SQLException ex) { 
      ex.printStackTrace();
      return null;
    }
  }

  static void get_table_def_to_buffer(Statement stmt, String table_name, StringBuffer str_buf){
    // Appends the procedure output to the caller's buffer through the given statement. On error a
    // dialog is shown and the buffer keeps any text already appended.
    String sql_cmd_str = "exec sp_h2db_table_def '" + quote_literal(table_name) + "',null,1,1,1,1,1,1,0";

    try{
      boolean results = stmt.execute(sql_cmd_str); 

      do {
        if (results) {
          ResultSet rset = stmt.getResultSet();

          ResultSetMetaData rsmd = rset.getMetaData();
          int numCols = rsmd.getColumnCount();

          while(rset.next()){
            for(int i = 1; i <= numCols; i++){
              str_buf.append(rset.getString(i));
            }
          }
        }
        results = stmt.getMoreResults();
      } while (results);
    }catch(SQLException ex){
      JDialogInfo ddd = new JDialogInfo("Extract Table Definition Error Screen", ex.toString());
    }
  }

  /**
  * Writes the schema of the selected objects to a file chosen by the user
  */
  static void extract_object_schema(String tool_type) {
    String type_str = H2.objectBrowser.get_object_type();
    String[] obj_list_str = H2.objectBrowser.get_selected_object_names();

    StringBuffer str_buf = new StringBuffer();

    // Checks run in this order: table-only tools need a type containing "Table", then a selection
    // must exist, then the per-object path is taken, and only after that is a file chosen.
    if((tool_type.indexOf("Extract Index") >= 0 || tool_type.indexOf("Extract Table") >= 0) && type_str.indexOf("Table") == -1) {
      JDialogInfo dd2 = new JDialogInfo("Extract Object Schema Error Message Screen", "You need to select table names!");
      return;
    }

    if(obj_list_str == null) {
      JDialogInfo dd1 = new JDialogInfo("Extract Object Schema Error Message Screen", "You need to select object names!");
      return;
    }

    // Per File Object
    if(tool_type.indexOf("Per Obj") >= 0){
      extract_object_schema_per_obj();
      return;
    }

    String filename = FileService.select_filefullpath();
    if(filename == null) {
      return;
    }	

    // A ConnectWorker is opened only for the table and index tools, and finally releases it only
    // when one was created. Other object types go through H2.connInfo.
    ConnectWorker worker = null;
    try {
      if(tool_type.indexOf("Extract Table") >= 0) {
        worker = new ConnectWorker(null);
        Statement stmt = worker.get_statement();
        for(int i=0;i<obj_list_str.length;i++){
          String obj_name =  H2.get_object_name_from_object_list(i, obj_list_str);
          str_buf.append(SQLUtil.get_object_def_string(stmt, H2.connInfo.database_name, obj_name, "TABLE"));
        }
      } else if(tool_type.indexOf("Extract Index") >= 0) {
        worker = new ConnectWorker(null);
        Statement stmt = worker.get_statement();
        for(int i=0;i<obj_list_str.length;i++){
          String obj_name =  H2.get_object_name_from_object_list(i, obj_list_str);
          str_buf.append(SQLUtil.get_table_indexes(stmt, obj_name));
        }
      } else {
        String obj_type = type_str.toUpperCase();
        for(int i=0;i<obj_list_str.length;i++){
          String obj_name =  H2.get_object_name_from_object_list(i, obj_list_str);
          str_buf.append(SQLUtil.get_object_def_string(H2.connInfo, obj_name, obj_type));
        }
      }
      // Nothing is written if any object fails, because the exception skips the save.
      FileService.save_to_file(filename, str_buf);
    } catch(Exception e) {
      e.printStackTrace();
    } finally {
    	if(null != worker)
    		worker.Release_connection();
    }
  }

  // ---------------------------------------------------------------------------
  // Per File Object
  static void extract_object_schema_per_obj() {
    // No null check is made on the selection here; when reached through extract_object_schema,
    // that check has already run.
    String type_str = H2.objectBrowser.get_object_type().toUpperCase();
    String[] obj_list_str = H2.objectBrowser.get_selected_object_names();

    String filename = FileService.select_dirpath();
    if(filename == null) {
      return;
    }	

    try {
      for(int i=0;i<obj_list_str.length;i++){
        String obj_name = H2.get_object_name_from_object_list(i, obj_list_str);
        // The directory path is joined without adding a separator, so for a path ending in a
        // separator, such as /out/ and object t1, the file is /out/t1.sql.
        FileService.save_to_file(filename+obj_name+".sql", SQLUtil.get_object_def_string(H2.connInfo, obj_name, type_str));
      }
    } catch(Exception e) {
      e.printStackTrace();
    } 
  }

  /**
   * Only column 1 of each row is appended, with no separators, and the loop stops at the first
   * non-ResultSet result.
   */
  static void display_sql_result_tobuffer(Statement stmt, String cmd_str, StringBuffer str_buf){
    try{
      boolean results = stmt.execute(cmd_str); 

      do {
        if (results) {
          ResultSet rset = stmt.getResultSet();

          while(rset.next()){
            str_buf.append(rset.getString(1));
          }
        }
        results = stmt.getMoreResults();
      } while (results);
    }catch(SQLException ex){ ex.printStackTrace();
    }
  }

  /**
  * Appends every column of every result row to the buffer, one per line
  */
  static void display_table_def_tobuffer(Statement stmt, String cmd_str, StringBuffer str_buf){
    try{
      boolean results = stmt.execute(cmd_str); 

      do {
        if (results) {
          ResultSet rset = stmt.getResultSet();

          ResultSetMetaData rsmd = rset.getMetaData();
          int numCols = rsmd.getColumnCount();

          while(rset.next()){
            for(int i = 1; i <= numCols; i++){
              // A null column value is appended as the text "null", as StringBuffer.append does
              // for a null String.
              str_buf.append((String)rset.getString(i)).append("\n");
            }
          }
        }
        results = stmt.getMoreResults();
      } while (results);
    }catch(SQLException ex){
      JDialogInfo ddd = new JDialogInfo("Extract Object Definition Error Screen", ex.toString());
    }
  }

}
