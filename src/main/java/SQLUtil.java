/*
 * Generates SQL text from live database metadata for an object browser: SELECT, CALL and WHERE
 * templates, CREATE scripts for tables, views, routines and triggers, foreign key and index
 * statements, plus a CSV export, a template filler and a one-column-per-line result view. Most
 * methods either open a ConnectWorker to get a Statement and release it afterwards, or run on a
 * Statement or on conn_info.stmt that the caller owns. get_object_type_from_name decides the
 * object kind, and the build and definition methods branch on that kind. Table methods read
 * DESCRIBE rows by position (name, type, null flag, key, default, extra) and pad with slices of
 * space_str so fields line up. Generated statements end in sql_delimiter, a GO line, which
 * strip_go_from_query_string, ShowVertResult_main and parseSQLIntoBatches remove or split on
 * before text is run.
 */
import java.awt.Cursor;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintWriter;
import java.sql.Blob;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Vector;

import static java.sql.DatabaseMetaData.importedKeyCascade;
import static java.sql.DatabaseMetaData.importedKeyNoAction;
import static java.sql.DatabaseMetaData.importedKeyRestrict;
import static java.sql.DatabaseMetaData.importedKeySetNull;
import static java.sql.DatabaseMetaData.procedureColumnReturn;


public final class SQLUtil {
   /**
    * Source of all padding: space_str.substring(0, n) yields n spaces, so every padding width
    * computed from name lengths in this class must lie between zero and this string's length.
    */
   static String space_str = "                                                                                          ";

   /**
    * Ends each generated statement with GO alone on its own line and a blank line after it.
    */
   static String sql_delimiter = "\nGO\n\n";
   /**
    * Tail of generated table and view SELECTs; build_select_sql_str_where finds it with
    * lastIndexOf and cuts it off, so the text here and the text appended there must match exactly.
    */
   static String sql_cmd_limit_string = "\nLIMIT 100 \nGO\n\n";


   /**
    * Returns the LIKE wildcard % for any input, so a filter built from it matches every object
    * name.
    */
   static String build_object_filter_string(String object_str) {
      return "%";
   }

   /**
    * Gives the same match-all % result as build_object_filter_string.
    */
   static String build_object_filter_string2(String object_str) {
      return "%";
   }

   /**
    Escapes a value so it can be placed inside a single-quoted SQL literal.
    */
   static String escape_sql_str(String str) {
      // A null value passes through as null rather than becoming an empty literal.
      if (str == null) {
         return null;
      }
      // Backslashes are doubled, then single quotes are doubled; for example it's becomes it''s
      // and a\b becomes a\\b, so neither character can end the literal early.
      return str.replace("\\", "\\\\").replace("'", "''");
   }


   /**
    * Builds a WHERE clause template from a table's primary key columns: DESCRIBE lists the
    * columns, those flagged PRI become conditions, and each right-hand side is left blank or as an
    * empty quoted string for the user to fill in.
    */
   static String build_where_clause(ConnectInfo conn_info, String obj_name)
   {
      // The object name is bracketed by Table_Editor before it goes into the DESCRIBE text.
      String cmd_str = "DESCRIBE " + Table_Editor.build_bracket_object_name(obj_name);
       
      ConnectWorker worker = new ConnectWorker(conn_info, null);
      Statement stmt = worker.get_statement();

      try {
         boolean results = stmt.execute(cmd_str);
         Vector vector_name  = new Vector();
         Vector vector_type  = new Vector();

         int max_len = 0;
         String temp_str;

         if ( results ) {
            ResultSet rset = stmt.getResultSet();
   
            while ( rset.next() ) {
               // DESCRIBE column 4 is the key flag; only PRI rows count, and the null test comes
               // first because non-key columns may report null there.
               if( rset.getString(4) != null && rset.getString(4).equals("PRI") ) {

                  // max_len tracks the longest key column name so the equals signs can be aligned
                  // later.
                  if ( rset.getString(1).length() > max_len ) {
                     max_len = rset.getString(1).length();
                  }
                  vector_name.add( rset.getString(1) );

                  // Types containing CHAR, TEXT, CLOB or TIME get a quoted empty value '' as
                  // placeholder, any other type four spaces; for example varchar(20) gives '' and
                  // int gives blanks.
                  temp_str = rset.getString(2).toUpperCase();
                  if ( temp_str.indexOf("CHAR") < 0 && temp_str.indexOf("TEXT") < 0 
                        && temp_str.indexOf("CLOB") < 0 && temp_str.indexOf("TIME") < 0 ) {
                     vector_type.add( "    " );
                  } else {
                     vector_type.add( " '' " );
                  }
               }
            }
         }

         String bracket_str1;
         String bracket_str2;

         // A ScriptBracket setting of 1 wraps the column names in backticks; any other value
         // leaves them bare.
         if (1== H2Properties.getInt(H2Properties.ScriptBracket)) {
            bracket_str1 = "`";
            bracket_str2 = "`";
         } else {
            bracket_str1 = "";
            bracket_str2 = "";
         }

         // One key column gives a one-line WHERE clause; two or more get names padded to the
         // longest, so the = signs line up. A table with no key column gets no WHERE clause.
         if( vector_name.size() == 1 ) {
            return "WHERE  " + bracket_str1 + vector_name.elementAt(0) + bracket_str2 + " = " 
                   + vector_type.elementAt(0) + ExecuteFormat.line1;
         } else if( vector_name.size() > 1 ) {
            StringBuffer  buffer = new StringBuffer();
            temp_str = (String) vector_name.elementAt(0);
            // Example: key columns id and order_no give max_len 8, so id is followed by 6 spaces
            // and both = signs line up; backticks add the same width to every line and are not
            // counted.
            buffer.append("WHERE      " + bracket_str1 + temp_str + bracket_str2 
                           + space_str.substring(0, max_len - temp_str.length()) + " = " + (String) vector_type.elementAt(0));
            for ( int i = 1; i < vector_name.size(); i++ ) {
               temp_str = (String) vector_name.elementAt(i);
               buffer.append(ExecuteFormat.line1 + "       AND " + bracket_str1 + temp_str + bracket_str2 
                        + space_str.substring(0, max_len - temp_str.length()) + " = " + (String) vector_type.elementAt(i));
            }
            return buffer.toString();
         }

      } catch ( SQLException ex ) {
         // The error is only printed; the method then falls through to the empty result below.
         ex.printStackTrace();
      } finally {
         // Runs on every path, including the early returns above, so the worker is released
         // exactly once.
         worker.Release_connection();
      }

      // With no key column or on an SQL error the result is an empty string, so the caller gets
      // no WHERE clause.
      return "";
   }


   /**
    * Produces the table SELECT template with a WHERE clause in place of its LIMIT tail: the LIMIT
    * and GO text at the end is cut off and replaced by the key-column clause and a fresh
    * delimiter.
    */
   static String  build_select_sql_str_where(ConnectInfo conn_info, String obj_name, int flag) {

      String  select_sql_str = build_select_sql_str(conn_info, obj_name, flag);
      // Precondition: the select text contains sql_cmd_limit_string, which only the table and view
      // branch of build_select_sql_str appends; procedure and function templates do not carry it.
      int pos = select_sql_str.lastIndexOf(sql_cmd_limit_string);
    

      // Three ConnectWorker instances are created in turn: one for the type lookup, one for the
      // SELECT's DESCRIBE and one for the WHERE clause's DESCRIBE.
      return select_sql_str.substring(0, pos) + ExecuteFormat.line1 +
              build_where_clause(conn_info, obj_name) + sql_delimiter;
   }


   /**
    * Wraps the Statement-based lookup in its own ConnectWorker and uses conn_info.database_name as
    * the schema; the worker is released once the lookup returns.
    */
   static String get_object_type_from_name(ConnectInfo conn_info, String obj_name) {
      ConnectWorker worker = new ConnectWorker(conn_info, null);
      Statement stmt = worker.get_statement();
      String object_type = get_object_type_from_name(stmt, conn_info.database_name, obj_name);
      worker.Release_connection();
      return object_type;
   } 


   /**
    * Asks the server for the session's current default database with SELECT DATABASE().
    */
   static String get_current_database_name(Statement stmt) {
      String database_name = null;
      try {
         boolean results = stmt.execute(" SELECT DATABASE() ");
         if( results ) {
            ResultSet rset = stmt.getResultSet();
            // Only one row is expected; if several came back, the last one would win.
            while( rset.next() ) {
               database_name = rset.getString(1);
            }
         }
      } catch ( SQLException ex ) {
        // An SQL error gives null, the same result as a session whose query returns a null
        // database.
        return null;
      }
      return database_name;
   } 


   /**
    * Resolves the schema from the statement's own session first, then runs the three-way lookup on
    * the same statement.
    */
   static String get_object_type_from_name(Statement stmt, String obj_name) {

       String database_name = get_current_database_name(stmt);
       return get_object_type_from_name(stmt, database_name, obj_name);
   } 


   /**
    * Decides whether a name is a table, view, procedure or function in the given schema with one
    * UNION query, defaulting to TABLE.
    */
   static String  get_object_type_from_name(Statement stmt, String database_name, String obj_name)
   {
      // Brackets are removed and both values escaped before they are placed inside single-quoted
      // literals.
      obj_name = Table_Editor.remove_bracket_object_name(obj_name);
      obj_name = escape_sql_str(obj_name);
      database_name = escape_sql_str(database_name);

      // Kept when no row matches, so an unknown name reports TABLE.
      String object_type = "TABLE";

      // The OBJECT_TYPE code tells which catalog view matched: 1 for a view, 2 for a procedure, 3
      // for a function, 0 for a table; the loop below maps these codes back to names.
      String cmd_str = "SELECT TABLE_NAME, 1 OBJECT_TYPE FROM INFORMATION_SCHEMA.VIEWS WHERE  TABLE_SCHEMA = '" 
                      + database_name + "' AND TABLE_NAME = '" + obj_name + "' "
                      + "UNION  "
                      + "SELECT ROUTINE_NAME, CASE ROUTINE_TYPE WHEN 'PROCEDURE' THEN 2 WHEN 'FUNCTION' THEN 3 END OBJECT_TYPE "
                      + "FROM   INFORMATION_SCHEMA.ROUTINES WHERE  ROUTINE_SCHEMA = '" + database_name 
                      + "' AND ROUTINE_NAME = '" + obj_name + "' "
                      + "UNION  "
                      + "SELECT TABLE_NAME, 0 OBJECT_TYPE FROM   INFORMATION_SCHEMA.TABLES "
                      + "WHERE  TABLE_SCHEMA = '" + database_name + "' AND TABLE_NAME = '" + obj_name + "' ";

      try {
         boolean results = stmt.execute(cmd_str);
         if ( results ) {
            ResultSet rset = stmt.getResultSet();

            while( rset.next() ) {
               // INFORMATION_SCHEMA.TABLES lists views too, so its row must not undo a VIEW.
               if ( 0 == rset.getInt(2) ) {
                  if ( !object_type.equals("VIEW") )
                     object_type = "TABLE";
               } else if ( 1 == rset.getInt(2) ) {
                  object_type = "VIEW";
               } else if ( 2 == rset.getInt(2) ) {
                  object_type = "PROCEDURE";
               } else if ( 3 == rset.getInt(2) ) {
                  object_type = "FUNCTION";
               }
            }
         }
      } catch ( SQLException ex ) {
         // An SQL error resets the result to TABLE.
         object_type = "TABLE";
      } catch ( Throwable e ) {
         // Any other failure returns whatever kind had been set before it.
         return object_type;
      }
      
      return object_type;
   }


   static String build_select_sql_str_proc(ConnectInfo conn_info, String obj_name, int flag) {

      StringBuffer buffer = new StringBuffer();

      try {
         // The procedure name is the name pattern and % the column pattern, so every parameter row
         // is returned; the catalog is null and the schema is the connection's database.
         ResultSet rset = conn_info.conn.getMetaData().getProcedureColumns(null, conn_info.database_name,
                                                                           obj_name, "%");

         StringBuffer buffer_comment = new StringBuffer();
         buffer_comment.append("/***" + ExecuteFormat.line1);

         String in_out_str = "";
         buffer.append(ExecuteFormat.line1 + "CALL " + obj_name + ExecuteFormat.line1 + "   (" + ExecuteFormat.line1);

         boolean first_param = true;
         Vector vector_name = new Vector();
         Vector vector_type = new Vector();
         Vector vector_name_out = new Vector();
         Vector vector_name_in = new Vector();
         int max_len = 0;
         String temp_str;

         while ( rset.next() ) {
            // Result columns used: 4 parameter name, 5 parameter kind, 7 type name, 8 precision.
            int param_type = rset.getInt(5);
            String type_name = rset.getString(7);

            if ( param_type == DatabaseMetaData.procedureColumnIn ) {
               in_out_str = "IN    ";
            } else if ( param_type == DatabaseMetaData.procedureColumnInOut ) {
               in_out_str = "INOUT ";
            } else if ( param_type == DatabaseMetaData.procedureColumnOut ) {
               in_out_str = "OUT   ";
            }

            // Each entry carries a six-character direction prefix, so max_len measures prefix plus
            // name.
            temp_str = in_out_str + rset.getString(4);
            if ( temp_str.length() > max_len ) {
               max_len = temp_str.length();
            }
            vector_name.add(temp_str);

            // INOUT parameters are listed in both extra vectors: for the SET line in the comment
            // block and for the SELECT of results.
            if ( param_type == DatabaseMetaData.procedureColumnInOut ) {
               vector_name_in.add(rset.getString(4));
            }
            if ( param_type == DatabaseMetaData.procedureColumnInOut
                   || param_type == DatabaseMetaData.procedureColumnOut ) {
               vector_name_out.add(rset.getString(4));
            }

            // DATETIME and TIMESTAMP are shown without a precision; other types get it in
            // parentheses, e.g. VARCHAR(20).
            if ( !type_name.equalsIgnoreCase("DATETIME") && !type_name.equalsIgnoreCase("TIMESTAMP") ) {
               vector_type.add(type_name + "(" + rset.getString(8) + ")");
            } else {
               vector_type.add(type_name);
            }

            // The first parameter gets no separator; later ones start with a comma and
            // ExecuteFormat.line1.
            String separator_str = first_param ? "" : " , " + ExecuteFormat.line1;
            first_param = false;

            // OUT and INOUT slots are filled with @name user variables so their values can be
            // selected afterwards; CHAR, DATETIME and TIMESTAMP inputs get a quoted blank, other
            // inputs plain spaces.
            if ( param_type == DatabaseMetaData.procedureColumnInOut
                   || param_type == DatabaseMetaData.procedureColumnOut ) {
               buffer.append(separator_str + "      @" + rset.getString(4));
            } else if ( type_name.indexOf("CHAR") < 0 && !type_name.equalsIgnoreCase("DATETIME")
                          && !type_name.equalsIgnoreCase("TIMESTAMP") ) {
               buffer.append(separator_str + "          ");
            } else {
               buffer.append(separator_str + "      ' ' ");
            }
         }

         // Two extra columns of space separate the longest name from its type in the comment
         // block.
         max_len += 2;
         for (int i = 0; i < vector_name.size(); i++) {
            temp_str = (String) vector_name.elementAt(i);
            buffer_comment.append("   " + temp_str + space_str.substring(0, max_len - temp_str.length())
                                  + vector_type.elementAt(i) + ExecuteFormat.line1);
         }
         buffer_comment.append("***/" + ExecuteFormat.line1);

         // The call is closed with Table_Editor.sql_term_string before the SELECT of output
         // variables is appended after it.
         buffer.append(ExecuteFormat.line1 + "   )" + Table_Editor.sql_term_string);

         if ( vector_name_out.size() > 0 ) {
            // Removes the width of the six-character direction prefix so padding fits bare names.
            // Example: parameters IN a and OUT total give max_len 11, then 13, then 7, so total is
            // padded with 2 spaces.
            max_len -= 6;
            for (int i = 0; i < vector_name_out.size(); i++) {
               temp_str = (String) vector_name_out.elementAt(i);
               if ( i == 0 ) {
                  buffer.append("SELECT @" + temp_str + space_str.substring(0, max_len - temp_str.length())
                                + " AS " + temp_str + space_str.substring(0, max_len - temp_str.length()));
               } else {
                  buffer.append(" , " + ExecuteFormat.line1 + "       @" + temp_str
                                + space_str.substring(0, max_len - temp_str.length()) + " AS " + temp_str
                                + space_str.substring(0, max_len - temp_str.length()));
               }
            }
            buffer.append(Table_Editor.sql_term_string);
         }

         // Every INOUT name is also in vector_name_out, so max_len has already been reduced by 6
         // when these SET lines are padded; they go into the comment block, not the runnable text.
         if ( vector_name_in.size() > 0 ) {
            buffer_comment.append(ExecuteFormat.line1);
            for (int i = 0; i < vector_name_in.size(); i++) {
               temp_str = (String) vector_name_in.elementAt(i);
               if ( i == 0 ) {
                  buffer_comment.append("SET @" + temp_str + space_str.substring(0, max_len - temp_str.length())
                                        + " = ");
               } else {
                  buffer_comment.append(" , " + ExecuteFormat.line1 + "       @" + temp_str
                                        + space_str.substring(0, max_len - temp_str.length()) + " = ");
               }
            }
            buffer_comment.append(Table_Editor.sql_term_string);
         }

         // The comment block comes before the runnable statements.
         return buffer_comment.toString() + buffer.toString();

      } catch ( SQLException ex ) {
         String msg_str = ex.getMessage();
         String error_str = "unknown output from";
         // A driver message containing "unknown output from" falls back to a bare CALL name(); any
         // other message is returned as text in place of the template.
         if ( msg_str.indexOf(error_str) >= 0 ) {
            buffer.append(ExecuteFormat.line1 + "CALL " + obj_name + "()" + ExecuteFormat.line1);
         } else {
            buffer.append("JDBC Driver Error Message :" + ExecuteFormat.line1 + msg_str + ExecuteFormat.line1);
         }
         return buffer.toString();
      }
   }


   /**
    * Builds a SELECT template for a stored function: a comment block lists parameters with their
    * types, and each argument slot gets a quoted blank or plain spaces.
    */
   static String build_select_sql_str_func(ConnectInfo conn_info, String obj_name, int flag) {

      StringBuffer buffer = new StringBuffer();

      try {
         ResultSet rset = conn_info.conn.getMetaData().getProcedureColumns(null, conn_info.database_name,
                                                                           obj_name, "%");

         StringBuffer buffer_comment = new StringBuffer();
         buffer_comment.append("/***" + ExecuteFormat.line1);

         // Same metadata query as the procedure builder; the argument list is written inline after
         // the opening parenthesis.
         buffer.append(ExecuteFormat.line1 + "SELECT " + obj_name + "(");

         boolean first_param = true;

         while ( rset.next() ) {
            // A function's return value comes as a row of its own; it takes no slot in the call.
            if ( rset.getInt(5) == procedureColumnReturn ) {
               continue;
            }
            String type_name = rset.getString(7);

            if ( !type_name.equalsIgnoreCase("DATETIME") && !type_name.equalsIgnoreCase("TIMESTAMP") ) {
               buffer_comment.append("   " + rset.getString(4) + " " + type_name + "(" + rset.getString(8)
                                     + ")" + ExecuteFormat.line1);
            } else {
               buffer_comment.append("   " + rset.getString(4) + " " + type_name + ExecuteFormat.line1);
            }

            // CHAR, DATETIME and TIMESTAMP arguments are treated as string-like, so their slot
            // holds a quoted blank.
            boolean is_quoted = type_name.indexOf("CHAR") >= 0 || type_name.equalsIgnoreCase("DATETIME")
                                || type_name.equalsIgnoreCase("TIMESTAMP");

            // The first argument has no leading comma; quoted and blank slots have equal widths, 5
            // characters for the first and 8 for each later one.
            if ( first_param ) {
               first_param = false;
               if ( is_quoted ) {
                  buffer.append(" ' ' ");
               } else {
                  buffer.append("     ");
               }
            } else {
               if ( is_quoted ) {
                  buffer.append(" ,  ' ' ");
               } else {
                  buffer.append(" ,      ");
               }
            }
         }

         buffer_comment.append("***/" + ExecuteFormat.line1);
         // Unlike the procedure template, no statement terminator follows; the call ends with
         // ExecuteFormat.line1.
         buffer.append(")" + ExecuteFormat.line1);

         return buffer_comment.toString() + buffer.toString();

      } catch ( SQLException ex ) {
         String msg_str = ex.getMessage();
         String error_str = "unknown output from";
         // Same fallback as for procedures: a bare SELECT name() when the driver reports "unknown
         // output from", otherwise the message itself.
         if ( msg_str.indexOf(error_str) >= 0 ) {
            buffer.append(ExecuteFormat.line1 + "SELECT " + obj_name + "()" + ExecuteFormat.line1);
         } else {
            buffer.append("JDBC Driver Error Message :" + ExecuteFormat.line1 + msg_str + ExecuteFormat.line1);
         }
         return buffer.toString();
      }
   }


   /**
    * Looks up the object kind on its own connection, then builds the template for that kind.
    */
   static String build_select_sql_str(ConnectInfo conn_info, String obj_name, int flag) {
      String object_type = get_object_type_from_name(conn_info, obj_name);
      return build_select_sql_str(conn_info, obj_name, flag, object_type);
   }


   /**
    * Builds the query template for one object: procedures and functions get call templates, tables
    * and views a SELECT of all columns ending in sql_cmd_limit_string, and any other kind gives
    * null.
    */
   static String build_select_sql_str(ConnectInfo conn_info, String obj_name, int flag, String object_type) {

      if ( object_type.equalsIgnoreCase("PROCEDURE") ) {
         return build_select_sql_str_proc(conn_info, obj_name, flag);
      }
      if ( object_type.equalsIgnoreCase("FUNCTION") ) {
         return build_select_sql_str_func(conn_info, obj_name, flag);
      }
      if ( !object_type.equalsIgnoreCase("TABLE") && !object_type.equalsIgnoreCase("VIEW") ) {
         return null;
      }

      String cmd_str = "DESCRIBE " + Table_Editor.build_bracket_object_name(obj_name);

      ConnectWorker worker = new ConnectWorker(conn_info, null);
      Statement stmt = worker.get_statement();

      try {
         String bracket_str1;
         String bracket_str2;

         if (1 == H2Properties.getInt(H2Properties.ScriptBracket)) {
            bracket_str1 = "`";
            bracket_str2 = "`";
         } else {
            bracket_str1 = "";
            bracket_str2 = "";
         }

         // DESCRIBE column 1 is the column name; only names are needed for a SELECT list.
         boolean results = stmt.execute(cmd_str);
         StringBuffer buffer = new StringBuffer();
         Vector vector_name = new Vector();
         int max_len = 0;

         if ( results ) {
            ResultSet rset = stmt.getResultSet();
            while ( rset.next() ) {
               if ( rset.getString(1).length() > max_len ) {
                  max_len = rset.getString(1).length();
               }
               vector_name.add( rset.getString(1) );
            }
         }
         // One extra column so the longest name is still followed by a space.
         max_len++;

         String pad_string = "       ";

         Object[] name_list = vector_name.toArray();
         // Unless the caller asks for table order, names are sorted case-insensitively from A to Z
         // by ColumnSorter with Table_Editor.magic_number.
         if ( flag != ExecuteFormat.ORDER_BY_COLUMN_ID ) {
            Arrays.sort(name_list, new ColumnSorter(true, Table_Editor.magic_number));
         }

         // The first name starts the SELECT line; each later name goes on its own line indented by
         // pad_string, which is as wide as "SELECT ".
         String temp_str = (String) name_list[0];
         buffer.append("SELECT " + bracket_str1 + temp_str + bracket_str2
                       + space_str.substring(0, max_len - temp_str.length()));
         for (int i = 1; i < vector_name.size(); i++) {
            temp_str = (String) name_list[i];
            buffer.append(" , " + ExecuteFormat.line1 + pad_string + bracket_str1 + temp_str + bracket_str2
                          + space_str.substring(0, max_len - temp_str.length()));
         }
         // The table name is bracketed by build_bracket_table_name, then the LIMIT and GO tail is
         // appended.
         buffer.append(ExecuteFormat.line1 + "FROM   " + Table_Editor.build_bracket_table_name(obj_name)
                       + sql_cmd_limit_string);

         return buffer.toString();

      } catch ( SQLException ex ) {
         // An SQL error yields an empty string after the stack trace is printed.
         ex.printStackTrace();
         return "";
      } finally {
         worker.Release_connection();
      }
   }


   /**
    Runs the query and appends the template once per row, with $1$, $2$, ...
    replaced by the column values of that row.
    */
   static void build_sql_by_template(ConnectInfo conn_info, H2TextArea template_ta, H2TextArea query_ta,
                                     H2TextArea result_ta) {

      // The template text is copied afresh for every result row.
      String template_str = template_ta.getText();

      // A selection in the query area takes priority over its whole text.
      String query_str = query_ta.getSelectedText();
      if ( query_str == null ) {
         query_str = query_ta.getText();
      }
      query_str = query_str.trim();

      int n = query_str.length();
      // A trailing GO, in any case, is removed after trimming; e.g. "SELECT * FROM t GO" becomes
      // "SELECT * FROM t ".
      if ( n >= 2 && query_str.substring(n - 2).equalsIgnoreCase("GO") ) {
         query_str = query_str.substring(0, n - 2);
      }

      ConnectWorker worker = new ConnectWorker(conn_info, result_ta);
      Statement stmt = worker.get_statement();

      try {
         boolean results = stmt.execute(query_str);
         StringBuffer buffer = new StringBuffer();

         // Output is framed by the Begin and End calls on the result area, on success and on error
         // alike.
         result_ta.selectAndScrollToTopOfViewBegin();

         if ( results ) {
            ResultSet rset = stmt.getResultSet();
            ResultSetMetaData rsmd = rset.getMetaData();
            int numCols = rsmd.getColumnCount();

            // Index 0 stays unused so the arrays line up with 1-based JDBC column numbers; column
            // 3 maps to the marker $3$.
            String[] replace_str_list = new String[numCols + 1];
            for (int i = 1; i <= numCols; i++) {
               replace_str_list[i] = "$" + i + "$";
            }

            int[] data_type_list = new int[numCols + 1];
            for (int i = 1; i <= numCols; i++) {
               data_type_list[i] = rsmd.getColumnType(i);
            }

            String temp_str;
            while ( rset.next() ) {
               String temp_template = template_str;
               for (int i = 1; i <= numCols; i++) {
                  // BLOB values come back as hex with a 0x prefix already added; CLOB values come
                  // back as text.
                  if ( Types.BLOB == data_type_list[i] ) {
                     temp_str = get_blob_to_str(rset, i);
                  } else if ( Types.CLOB == data_type_list[i] ) {
                     temp_str = get_clob_to_str(rset, i);
                  } else {
                     temp_str = rset.getString(i);
                  }

                  // Null or empty values become the word NULL; non-empty binary values read as
                  // strings get a 0x prefix.
                  if ( temp_str == null || temp_str.length() == 0 ) {
                     temp_str = "NULL";
                  } else if ( Types.VARBINARY == data_type_list[i] || Types.BINARY == data_type_list[i]
                                || Types.LONGVARBINARY == data_type_list[i] ) {
                     temp_str = "0x" + temp_str;
                  }

                  // Every occurrence of the marker is replaced; $1$ never matches inside $10$
                  // because a $ must follow the digit 1, so each marker takes only its own column.
                  temp_template = replace_str_func(temp_template, replace_str_list[i], temp_str);
               }
               buffer.append(temp_template);
            }
         }

         // All rows are collected first and appended in one call.
         result_ta.append(buffer.toString());
         result_ta.selectAndScrollToTopOfViewEnd();

      } catch ( SQLException ex ) {
         // On error the driver message is shown in the result area instead of output.
         result_ta.selectAndScrollToTopOfViewBegin();
         result_ta.append(ex.getMessage());
         result_ta.selectAndScrollToTopOfViewEnd();
      } finally {
         worker.Release_connection();
      }
   }


   static boolean exec_and_save_csv_result(String file_name, String sql_str, String column_term_str,
                                           String line_term_str) {
      // Exports through the ConnectInfo held in H2.connInfo.
      return exec_and_save_csv_result(H2.connInfo, file_name, sql_str, column_term_str, line_term_str);
   }


   /**
    Removes the GO batch separator lines from the script.
    */
   static String strip_go_from_query_string(String cmd_str) {

      StringBuffer sql_str = new StringBuffer();

      int got_comment = 0;
      int cmd_begin_pos = 0;
      int cmd_end_pos = 0;
      String line;
      int pos;
      boolean cont_flag = true;

      while (cont_flag) {
         // Lines are split on \n; the final piece without a newline also ends the loop.
         cmd_end_pos = cmd_str.indexOf("\n", cmd_begin_pos);

         if (-1 == cmd_end_pos) {
            line = cmd_str.substring(cmd_begin_pos);
            cont_flag = false;
         } else {
            line = cmd_str.substring(cmd_begin_pos, cmd_end_pos);
         }
         // When no newline was found this becomes 0, but cont_flag has already stopped the loop.
         cmd_begin_pos = cmd_end_pos + 1;

         if (line.indexOf("/*", 0) >= 0) {
            got_comment ++;
         }

         // Lines of zero or one character are never checked as GO lines.
         int got_go;
         if ( line.length() > 1) {
            got_go = ExecuteFormat.check_go_str(line);
         } else {
            got_go = 0;
         }

         if (got_comment > 0) {
            pos = line.indexOf("*/", 0);
            if (pos >= 0) {
               got_comment--;
            }
            if (got_comment == 0) {
               if (!(got_go > 0 && got_go > pos)) {
                  sql_str.append(line + "\n");
               }
            } else {
               sql_str.append(line + "\n");
            }

         } else if ( got_go <= 0 ) {
            // Outside comments, lines with a positive check_go_str result are dropped and all
            // others kept.
            sql_str.append(line + "\n");
         }
      }
      // Every kept line ends with \n, so the result ends with a newline even when the input did
      // not.
      return sql_str.toString();
   }


   static boolean exec_and_save_csv_result(ConnectInfo conn_info, String file_name, String sql_str,
                                           String column_term_str, String line_term_str) {

      FileService.delete_the_file(file_name);
      PrintWriter out = null;

      // GO lines are stripped first so the whole script goes to the server in one execute call.
      sql_str = strip_go_from_query_string(sql_str);

      ConnectWorker worker = new ConnectWorker(conn_info, null);
      Statement stmt = worker.get_statement();
      boolean isSuccess = true;

      try {
         File f = new File(file_name);
         // The writer is opened before the query runs, so the file exists even if the query then
         // fails.
         out = new PrintWriter(new FileWriter(f), true);

         column_term_str = column_term_str.trim();
         line_term_str = line_term_str.trim();

         // The separators arrive as typed text: the two characters \t or the word tab mean a tab
         // character, and the two characters \n mean a CR LF line end.
         if ( column_term_str.equals("\\t") || column_term_str.equals("tab") ) {
            column_term_str = "\t";
         }
         if ( line_term_str.equals("\\n") ) {
            line_term_str = "\r\n";
         }

         // Only a comma separator turns on double quotes around strings, CLOB and BLOB values; tab
         // or other separators leave them bare.
         boolean need_quote = false;
         if ( column_term_str.equals(",") ) {
            need_quote = true;
         }
         String quote_str = need_quote ? "\"" : "";

         // Only the first result is written; a statement without a result set leaves the file
         // empty and still returns true.
         boolean results = stmt.execute(sql_str);

         final int TYPE_IS_STRING = 1;
         final int TYPE_IS_DATE = 2;

         if ( results ) {
            ResultSet rset = stmt.getResultSet();
            ResultSetMetaData rsmd = rset.getMetaData();
            int numCols = rsmd.getColumnCount();
            // data_type_list holds a category, not the raw JDBC type: 1 for character types, 2 for
            // date and time, Types.CLOB, Types.BLOB, Types.BINARY for all binary kinds, and 0 for
            // the rest. Index 0 is unused.
            int[] data_type_list = new int[numCols + 1];
            int col_type;

            for (int i = 1; i <= numCols; i++) {
               col_type = rsmd.getColumnType(i);
               if ( col_type == Types.VARCHAR || col_type == Types.CHAR || col_type == Types.LONGVARCHAR ) {
                  data_type_list[i] = TYPE_IS_STRING;
               } else if ( col_type == Types.CLOB ) {
                  data_type_list[i] = Types.CLOB;
               } else if ( col_type == Types.BLOB ) {
                  data_type_list[i] = Types.BLOB;
               } else if ( col_type == Types.BINARY || col_type == Types.VARBINARY
                             || col_type == Types.LONGVARBINARY ) {
                  data_type_list[i] = Types.BINARY;
               } else if ( col_type == Types.DATE || col_type == Types.TIMESTAMP || col_type == Types.TIME ) {
                  data_type_list[i] = TYPE_IS_DATE;
               } else {
                  data_type_list[i] = 0;
               }
            }

            String temp_str;
            while ( rset.next() ) {
               StringBuffer buffer = new StringBuffer();
               for (int i = 1; i <= numCols; i++) {
                  // CLOB text is written when non-empty; a null or empty CLOB leaves the field
                  // empty.
                  if ( Types.CLOB == data_type_list[i] ) {
                     temp_str = get_clob_to_str(rset, i);
                     if ( null != temp_str && temp_str.length() > 0 ) {
                        buffer.append(quote_str + temp_str + quote_str);
                     }
                  } else if ( Types.BLOB != data_type_list[i] && Types.BINARY != data_type_list[i] ) {
                     // An SQL NULL writes nothing between the separators.
                     temp_str = rset.getString(i);
                     if ( null != temp_str ) {
                        if ( TYPE_IS_STRING == data_type_list[i] ) {
                           buffer.append(quote_str + temp_str + quote_str);
                        } else if ( TYPE_IS_DATE == data_type_list[i] ) {
                           // keep date and time only, without fractional seconds
                           buffer.append(temp_str.length() > 19 ? temp_str.substring(0, 19) : temp_str);
                        } else {
                           buffer.append(temp_str);
                        }
                     }
                  } else {
                     // BLOB and binary columns are written as 0x hex text from get_blob_to_str,
                     // quoted under a comma separator.
                     temp_str = get_blob_to_str(rset, i);
                     if ( null != temp_str && temp_str.length() > 0 ) {
                        buffer.append(quote_str + temp_str + quote_str);
                     }
                  }

                  // The column separator goes only between columns, never after the last one.
                  if ( numCols > i ) {
                     buffer.append(column_term_str);
                  }
               }
               // Each row is written as soon as it is built, so earlier rows remain in the file if
               // a later row fails.
               buffer.append(line_term_str);
               out.print(buffer.toString());
            }
         }
         // Any error makes the method return false and leaves the file as far as it got.
         out.close();

      } catch ( SQLException ex ) {
         // Closing here flushes whatever was written before the error.
         if ( out != null ) {
            out.close();
         }
         isSuccess = false;
      } catch ( Throwable e ) {
         // other failures are also reported as a failed export
         if ( out != null ) {
            out.close();
         }
         isSuccess = false;
      } finally {
         // The worker is released on every path, after the file has been closed.
         worker.Release_connection();
      }
      return isSuccess;
   }


   /**
    * Runs one statement and concatenates every column of every row with no separator; a null
    * column appends the text null, as StringBuffer does for a null String.
    */
   static String display_sql_result2(ConnectInfo conn_info, String cmd_str) {

      ConnectWorker worker = new ConnectWorker(conn_info, null);
      Statement stmt = worker.get_statement();

      try {
         boolean results = stmt.execute(cmd_str);
         StringBuffer str_buf = new StringBuffer();

         if ( results ) {
            ResultSet rset = stmt.getResultSet();
            ResultSetMetaData rsmd = rset.getMetaData();
            int numCols = rsmd.getColumnCount();
            while ( rset.next() ) {
               for (int i = 1; i <= numCols; i++) {
                  str_buf.append(rset.getString(i));
               }
            }
         }
         // A statement with no result set gives an empty string, as does an SQL error.
         return str_buf.toString();

      } catch ( SQLException ex ) {
         ex.printStackTrace();
         return "";
      } finally {
         worker.Release_connection();
      }
   }


   /**
    * Same as the ConnectInfo version but runs on a Statement that the caller owns and keeps open.
    */
   static String display_sql_result2(Statement stmt, String cmd_str) {

      try {
         boolean results = stmt.execute(cmd_str);
         StringBuffer str_buf = new StringBuffer();

         if ( results ) {
            ResultSet rset = stmt.getResultSet();
            ResultSetMetaData rsmd = rset.getMetaData();
            int numCols = rsmd.getColumnCount();
            while ( rset.next() ) {
               for (int i = 1; i <= numCols; i++) {
                  str_buf.append(rset.getString(i));
               }
            }
         }
         return str_buf.toString();

      } catch ( SQLException ex ) {
         ex.printStackTrace();
         return "";
      }
   }


   /**
    * Reports a table's parent and child tables as readable lines; any type other than table gives
    * an empty string.
    */
   static String get_object_dependency_str(ConnectInfo conn_info, String type_str,  String object_name) {
      StringBuffer buffer = new StringBuffer();

      if( type_str.equalsIgnoreCase("table") ) {
         Vector obj_vector = new Vector();
         TableDataManager.get_parent_table_names(conn_info, object_name, obj_vector);

         int count = obj_vector.size();
         buffer.append("The Table = " + object_name + " has " + count + " parent table name." + H2.newLine);
         for (int i = 0; i < count; i++) {
            buffer.append("    Parent Table Name = " + obj_vector.elementAt(i) + H2.newLine);
         }

         // With no parents the same empty vector is reused for the children; otherwise a fresh one
         // keeps the two lists apart.
         if ( count > 0 ) {
            obj_vector  = new Vector();
         }

         TableDataManager.get_child_table_names(conn_info, object_name, obj_vector);

         count = obj_vector.size();
         buffer.append("The Table = " + object_name + " has " + count + " child  table name." + H2.newLine);
         for (int i = 0; i < count; i++) {
            buffer.append("    Child Table Name = " + obj_vector.elementAt(i) + H2.newLine);
         }
      }


      return buffer.toString();
   }


   /**
    * Replaces every non-overlapping occurrence of removed_str, scanning left to right. Example:
    * source a$1$b$1$, removed $1$, replacement x gives axbx.
    */
   public static String replace_str_func(String source_str, String removed_str, String replace_str) {

      StringBuffer buffer = new StringBuffer();
      int begin_pos = 0;
      int end_pos = 0;
      int len;
      end_pos = source_str.indexOf(removed_str, begin_pos); 

      // With no match the source string itself is returned and no buffer is built.
      if( end_pos == -1 ) {
         return source_str;
      }
        
      len = removed_str.length();
      do {
         buffer.append( source_str.substring(begin_pos, end_pos) ).append( replace_str );
         // The scan resumes after the removed text, so a replacement that itself contains
         // removed_str is not replaced again.
         begin_pos = end_pos + len;
         end_pos = source_str.indexOf(removed_str, begin_pos);

      } while( end_pos != -1 );

      // The tail after the last match is copied unchanged.
      buffer.append( source_str.substring( begin_pos, source_str.length() ) );

      return buffer.toString();
   }



   /**
    * Executes one statement on its own worker and reports whether it succeeded.
    */
   static boolean exec_sql_str(ConnectInfo conn_info, String cmd_str) {

      ConnectWorker worker = new ConnectWorker(conn_info, null);
      Statement stmt = worker.get_statement();
      
      try {
          stmt.execute(cmd_str);
      } catch ( SQLException ex)  {

          // On failure a JSqlQueryDialog is shown holding the failed statement between the Error
          // query markers, followed by the driver message.
          JSqlQueryDialog show_dialog = new JSqlQueryDialog(true, conn_info);
          show_dialog.setVisible(true);

          String line1 = "\n";

          String error_str = "===>Error query:" + line1
                  + cmd_str
                  + "<===Error query end."     + line1
                  + line1;

          show_dialog.sql_cmd_ta.setText(error_str + ex.getMessage());

          // The finally block still releases the worker after this return.
          return false;
      } finally {
          worker.Release_connection();
      }

      return true;
   }

   static void  display_sqlexception(SQLException ex, H2TextArea msg_area) {
      msg_area.append( ex.getMessage() );
   }

   static void  display_sqlexception_dialog(SQLException ex) {
      new JDialogInfo("Execute SQL Error Message Screen", ex.getMessage());  
   }

   /**
    * SELECT DATABASE() runs twice here: once inside the type lookup and once for the database name
    * passed on.
    */
   static String get_object_def_string(Statement stmt, String obj_name) {
      String object_type = get_object_type_from_name(stmt, obj_name);
      String database_name = get_current_database_name(stmt);
      return get_object_def_string(stmt, database_name, obj_name, object_type);
   } 


   /**
    * Same as the three-argument version without collecting constraint names.
    */
   static String get_table_fkeys(ConnectInfo conn_info, String table_name) {
      return get_table_fkeys(conn_info, table_name, null);
   }

   /**
    * Builds one ALTER TABLE ... ADD CONSTRAINT statement per foreign key of the table from
    * getImportedKeys, and records each constraint name in map_fkey_const_name when a map is given.
    */
   static String get_table_fkeys(ConnectInfo conn_info, String table_name, 
                                                  HashMap map_fkey_const_name) {
      StringBuffer buffer = new StringBuffer();
      Vector vector_str = new Vector();

      try {
         // The database name is passed as both catalog and schema. Result columns used: 3 parent
         // table, 4 parent column, 8 child column, 10 update rule, 11 delete rule, 12 constraint
         // name.
         ResultSet rset = conn_info.conn.getMetaData().getImportedKeys(conn_info.database_name,
                                                                          conn_info.database_name, table_name);
         String old_fkey_name = "";
         String on_update_str = "";
         String on_delete_str = "";
         String fkey_string = "";
         String refer_string = "";

         while( rset.next()) {
            // A row whose constraint name matches the previous row adds one column pair to the
            // same statement, so rows of one constraint must arrive one after another.
            if (rset.getString(12).equals(old_fkey_name)) {
               fkey_string += ", " + rset.getString(8);
               refer_string += ", " + rset.getString(4);

            } else {
               // The name is stored as both key and value; get_table_indexes uses the keys to skip
               // indexes named after constraints.
               if (null != map_fkey_const_name) {
                  map_fkey_const_name.put(rset.getString(12), rset.getString(12));
               }

               // A new constraint name closes the previous statement and stores it; old_fkey_name
               // is empty only before the first row.
               if (old_fkey_name.length() > 0) {
                  buffer.append(fkey_string + ")" + ExecuteFormat.line1 
                                + refer_string + ")" + ExecuteFormat.line1);
                  buffer.append("      " + on_update_str + on_delete_str + ExecuteFormat.line1 + sql_delimiter);
                  vector_str.add(buffer.toString());
                  buffer = new StringBuffer();
               }

               // Example: constraint fk_o over columns a and b referencing p(x, y) ends up as
               // FOREIGN KEY (a, b) and REFERENCES p(x, y).
               buffer.append("ALTER TABLE " + table_name + " ADD " + ExecuteFormat.line1
                    + "      CONSTRAINT  " + rset.getString(12) + ExecuteFormat.line1);

               fkey_string = "      FOREIGN KEY (" + rset.getString(8);
               refer_string = "      REFERENCES  " + rset.getString(3) + "(" + rset.getString(4);


               old_fkey_name = rset.getString(12);
 
               // The DatabaseMetaData rule codes become ON UPDATE and ON DELETE clauses, written
               // on one line after the REFERENCES line.
               if ( rset.getInt(10) == importedKeyCascade ) {
                  on_update_str = "ON UPDATE CASCADE ";
               } else if ( rset.getInt(10) == importedKeyRestrict ) {
                  on_update_str = "ON UPDATE RESTRICT ";
               } else if ( rset.getInt(10) == importedKeySetNull ) {
                  on_update_str = "ON UPDATE SET NULL ";
               } else if ( rset.getInt(10) == importedKeyNoAction ) {
                  on_update_str = "ON UPDATE NO ACTION ";
               }

               if ( rset.getInt(11) == importedKeyCascade ) {
                  on_delete_str = "ON DELETE CASCADE ";
               } else if ( rset.getInt(11) == importedKeyRestrict ) {
                  on_delete_str = "ON DELETE RESTRICT ";
               } else if ( rset.getInt(11) == importedKeySetNull ) {
                  on_delete_str = "ON DELETE SET NULL ";
               } else if ( rset.getInt(11) == importedKeyNoAction ) {
                  on_delete_str = "ON DELETE NO ACTION ";
               }

            }

         }
         // The last constraint has no following name to close it, so it is flushed here.
         if (old_fkey_name.length() > 0) {
            buffer.append(fkey_string + ")" + ExecuteFormat.line1
                                + refer_string + ")" + ExecuteFormat.line1);
            buffer.append("      " + on_update_str + on_delete_str + ExecuteFormat.line1 + sql_delimiter);

            vector_str.add(buffer.toString());
         }
         
      } catch ( Exception ex ) {
         // Any failure discards everything built so far and returns an empty string.
         ex.printStackTrace();
         return "";
      }

      Object[] fkey_obj = vector_str.toArray();
      String[] fkey_list = new String[fkey_obj.length];

      for (int i = 0; i < fkey_obj.length; i++) {
         fkey_list[i] = (String) fkey_obj[i];
      }

      // The statements are passed through InstallSQLFile.ShellSortString before being joined.
      InstallSQLFile.ShellSortString(fkey_list);

      buffer = new StringBuffer();

      for (int i = 0; i < fkey_list.length; i++) {
         buffer.append(fkey_list[i]);
      }

      return buffer.toString();
   }



   /**
    * Searches every table of the database for a foreign key constraint with the given name and
    * joins the statements found.
    */
   static String  get_fkey_def_string_main(ConnectInfo conn_info, String fkey_name ) {

      try {
         String cmd;

         // On connections flagged is_version_5 the listing leaves out views.
         if (conn_info.is_version_5) {
            cmd = " SHOW FULL TABLES WHERE Table_type <> 'VIEW' ";  
         } else {
            cmd = " SHOW TABLES ";  
         }
         // This runs on the shared conn_info.stmt, not on a worker of its own.
         ResultSet rset = conn_info.stmt.executeQuery(cmd);
  
         Vector vector_name = new Vector(); 

         while ( rset.next())  {
            vector_name.addElement(rset.getString(1));
         }
        
         StringBuffer buffer = new StringBuffer();
         int count = vector_name.size();
         // Each table costs one getImportedKeys metadata call.
         for (int i = 0; i < count; i++) {
            buffer.append( get_fkey_def_string(conn_info, fkey_name, 
                           (String) vector_name.elementAt(i)) );
         }
         return buffer.toString();
      
      } catch ( Exception ex ) {
         ex.printStackTrace();
         return "";
      }
   } 


   /**
    * Builds the ALTER TABLE statement for one named foreign key of one table, or an empty string
    * when the table has no such constraint.
    */
   static String  get_fkey_def_string(ConnectInfo conn_info, String fkey_name, 
                                      String table_name) {

      StringBuffer buffer = new StringBuffer();

      try {
         ResultSet rset = conn_info.conn.getMetaData().getImportedKeys(conn_info.database_name,
                                                                          conn_info.database_name, table_name);
         String old_fkey_name = "";
         String on_update_str = "";
         String on_delete_str = "";
         String fkey_string = "";
         String refer_string = "";

         while( rset.next()) {
            // Rows of other constraints are skipped, so at most one statement results.
            if (!rset.getString(12).equals(fkey_name)) {
               continue;
            }

            // After the first matching row, each further row adds one column pair.
            if (old_fkey_name.length() > 0) {
               fkey_string += ", " + rset.getString(8);
               refer_string += ", " + rset.getString(4);

            } else {
               // The table name comes from metadata column 7, the child table, rather than from
               // the argument.
               buffer.append("ALTER TABLE " + rset.getString(7) + " ADD " + ExecuteFormat.line1
                    + "      CONSTRAINT  " + rset.getString(12) + ExecuteFormat.line1);

               fkey_string = "      FOREIGN KEY (" + rset.getString(8);
               refer_string = "      REFERENCES  " + rset.getString(3) + "(" + rset.getString(4);

               old_fkey_name = rset.getString(12);
 
               if ( rset.getInt(10) == importedKeyCascade ) {
                  on_update_str = "ON UPDATE CASCADE ";
               } else if ( rset.getInt(10) == importedKeyRestrict ) {
                  on_update_str = "ON UPDATE RESTRICT ";
               } else if ( rset.getInt(10) == importedKeySetNull ) {
                  on_update_str = "ON UPDATE SET NULL ";
               } else if ( rset.getInt(10) == importedKeyNoAction ) {
                  on_update_str = "ON UPDATE NO ACTION ";
               }

               if ( rset.getInt(11) == importedKeyCascade ) {
                  on_delete_str = "ON DELETE CASCADE ";
               } else if ( rset.getInt(11) == importedKeyRestrict ) {
                  on_delete_str = "ON DELETE RESTRICT ";
               } else if ( rset.getInt(11) == importedKeySetNull ) {
                  on_delete_str = "ON DELETE SET NULL ";
               } else if ( rset.getInt(11) == importedKeyNoAction ) {
                  on_delete_str = "ON DELETE NO ACTION ";
               }

            }

         }
         if (old_fkey_name.length() > 0) {
            buffer.append(fkey_string + ")" + ExecuteFormat.line1
                  + refer_string + ")" + ExecuteFormat.line1);
            buffer.append("      " + on_update_str + on_delete_str + ExecuteFormat.line1 + sql_delimiter);

         }
         
      } catch ( Exception ex ) {
         // An error returns whatever had been built before it.
         ex.printStackTrace();
      }
      return buffer.toString();
   } 

   /**
    * Records each foreign key constraint name of the table as key and value; a null map is
    * accepted and left untouched.
    */
   static void get_table_fkey_constraint_name(ConnectInfo conn_info, 
                String table_name, HashMap  map_fkey_const_name ) {
      try {
         ResultSet rset = conn_info.conn.getMetaData().getImportedKeys(conn_info.database_name,
                                                                          conn_info.database_name, table_name);
         String old_fkey_name = "";

         while( rset.next()) {
            // Comparing with the previous name puts each constraint in once even when it spans
            // several key columns.
            if (!rset.getString(12).equals(old_fkey_name)) {
                if (null != map_fkey_const_name) {
                   map_fkey_const_name.put(rset.getString(12),rset.getString(12));
                }
                old_fkey_name = rset.getString(12);
            }
         }
         
      } catch ( Exception ex ) {
         ex.printStackTrace();
      }
   } 

   /**
    * Same as the map version but appends names in metadata order to a vector; consecutive repeats
    * are skipped.
    */
   static void get_table_fkey_constraint_name(ConnectInfo conn_info, 
                          String table_name, Vector vector_fkey_const_name ) {
      try {
         ResultSet rset = conn_info.conn.getMetaData().getImportedKeys(conn_info.database_name,
                                                                          conn_info.database_name, table_name);

         String old_fkey_name = "";

         while( rset.next()) {
            if (!rset.getString(12).equals(old_fkey_name)) {
               old_fkey_name = rset.getString(12);
               vector_fkey_const_name.add(old_fkey_name);
            }
         }
         
      } catch ( Exception ex ) {
         ex.printStackTrace();
      }
   } 

   /**
    * Lists foreign keys in other tables that point at this table: each constraint adds its child
    * table name and its constraint name at the same index of the two vectors.
    */
   static void get_table_child_fkey_constraint_name(ConnectInfo conn_info, String table_name,
               Vector vector_child_table_name, Vector vector_child_fkey_const_name ) {
      try {
         ResultSet rset = conn_info.conn.getMetaData().getExportedKeys(conn_info.database_name,
                                                                          conn_info.database_name, table_name);

         String old_fkey_name = "";

         while( rset.next()) {
            if (!rset.getString(12).equals(old_fkey_name)) {
               vector_child_table_name.add(rset.getString(7));
               vector_child_fkey_const_name.add(rset.getString(12));
               old_fkey_name = rset.getString(12);
            }
         }
         
      } catch ( Exception ex ) {
         ex.printStackTrace();
      }
   } 


   /**
    * Returns DROP IF EXISTS followed by the server's SHOW CREATE text for a routine; triggers go
    * to get_trigger_def_string instead.
    */
   static String get_procedure_def_string(Statement stmt, String database_name, String obj_name, String obj_type)
   {
      if(obj_type.equalsIgnoreCase("TRIGGER")) {
         return get_trigger_def_string(stmt, database_name, obj_name);
      }

      // obj_type is placed verbatim, so it must be a kind SHOW CREATE accepts, such as PROCEDURE
      // or FUNCTION.
      String cmd_str = "SHOW CREATE " + obj_type + " " + Table_Editor.build_bracket_object_name(obj_name);
      StringBuffer buffer = new StringBuffer();

      try {
         boolean results = stmt.execute(cmd_str);
         if( results ) {
            ResultSet rset = stmt.getResultSet();
            while( rset.next() ) {
               // Column 3 of the SHOW CREATE output holds the CREATE statement.
               buffer.append( rset.getString(3) );
            }
         }
         String proc_str = buffer.toString();

         // drop the DEFINER clause in front of PROCEDURE
         int pos = proc_str.indexOf("PROCEDURE");
         // Cuts out everything from DEFINER= up to the word PROCEDURE. Example: CREATE
         // DEFINER=`u`@`h` PROCEDURE p() becomes CREATE PROCEDURE p(). Text without the word
         // PROCEDURE is returned unchanged.
         if (pos > 0 ) {
            int pos2 = proc_str.indexOf("DEFINER=");
            if (pos2 > 0 ) {
               proc_str = proc_str.substring(0, pos2) + proc_str.substring(pos);
            }
         }
         return "DROP " + obj_type + " IF EXISTS " + Table_Editor.build_bracket_table_name(obj_name) + sql_delimiter
                    + proc_str;

      } catch ( SQLException ex ) {

      }
      // An SQL error gives an empty string, without the DROP line.
      return "";
   }

   /**
    * Rebuilds a CREATE TRIGGER statement from INFORMATION_SCHEMA.TRIGGERS rather than from SHOW
    * CREATE.
    */
   static String get_trigger_def_string(Statement stmt, String database_name, String obj_name) { 	

      // Trigger name and schema are escaped before being put in quotes.
      String cmd_str = "SELECT EVENT_MANIPULATION, EVENT_OBJECT_TABLE, ACTION_ORIENTATION, "
	         + "ACTION_TIMING, ACTION_STATEMENT FROM INFORMATION_SCHEMA.TRIGGERS WHERE TRIGGER_NAME = '"
	         + escape_sql_str(obj_name) + "' AND TRIGGER_SCHEMA = '" + escape_sql_str(database_name) + "' ";

      StringBuffer buffer = new StringBuffer();

      buffer.append("CREATE TRIGGER " + Table_Editor.build_bracket_table_name(obj_name)
                      + H2.newLine + "       ");

      try {
         boolean results = stmt.execute(cmd_str);

         if( results ) {
            ResultSet rset = stmt.getResultSet();
            while( rset.next() ) {
               // Selected columns by position: 4 timing, 1 event, 2 table, 5 body. Example: timing
               // BEFORE and event INSERT on table t give BEFORE  INSERT ON t.
               buffer.append( rset.getString(4) + "  " + rset.getString(1) + " ON " 
                     + Table_Editor.build_bracket_table_name(rset.getString(2)) + H2.newLine);

               buffer.append( "       FOR EACH ROW" + H2.newLine 
                     + rset.getString(5) );
            }
         }

         // With no matching row only the CREATE TRIGGER header comes back, followed by the
         // delimiter.
         return buffer.toString() + H2.newLine + sql_delimiter;

      } catch ( SQLException ex ) {
        ex.printStackTrace();
      }
      return "";
   }


   /**
    * Rebuilds a view as CREATE OR REPLACE VIEW from its stored definition text.
    */
   static String get_view_def_string(Statement stmt, String database_name, String obj_name) {

      // Brackets are removed for the lookup, while the output name keeps its bracketed form.
      String cmd_str = "SELECT VIEW_DEFINITION FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_NAME = '"
	         + escape_sql_str(Table_Editor.remove_bracket_object_name(obj_name)) + "' AND TABLE_SCHEMA = '" + escape_sql_str(database_name) + "' ";

      StringBuffer buffer = new StringBuffer();

      buffer.append("CREATE OR REPLACE VIEW " + Table_Editor.build_bracket_table_name(obj_name)
                      + H2.newLine + "AS " + H2.newLine);

      try {
         boolean results = stmt.execute(cmd_str);

         if( results ) {
            ResultSet rset = stmt.getResultSet();
            while( rset.next() ) {
               buffer.append(rset.getString(1));
            }
         }
         // A missing view gives just the header and delimiter; an SQL error gives an empty string.
         return buffer.toString() + H2.newLine + sql_delimiter;

      } catch ( SQLException ex) {
        ex.printStackTrace();
      }
      return "";
   }
      

   /**
    * Returns the definition script for any object kind using its own worker; a table gets CREATE
    * TABLE followed by its foreign keys and its other indexes.
    */
   static String get_object_def_string(ConnectInfo conn_info, String obj_name, String obj_type) 
   {
      ConnectWorker worker = new ConnectWorker(conn_info, null);
      Statement stmt = worker.get_statement();

      if( obj_type.equalsIgnoreCase("VIEW") )  {
         String obj_def_str = get_view_def_string(stmt, conn_info.database_name, obj_name);
         worker.Release_connection();
         return obj_def_str;
      }
      
      // Any kind other than VIEW and TABLE, including TRIGGER, goes to the routine builder.
      if(!obj_type.equalsIgnoreCase("TABLE"))  {
         String obj_def_str = get_procedure_def_string(stmt, conn_info.database_name, obj_name, obj_type);
         worker.Release_connection();
         return obj_def_str;
      } 


      HashMap map_fkey_const_name = new HashMap();
      // Foreign keys must be read first: they fill map_fkey_const_name, which get_table_indexes
      // then uses to skip indexes carrying a constraint's name.
      String alter_table_fkey_str = get_table_fkeys(conn_info, obj_name, map_fkey_const_name);
      String index_str = get_table_indexes(stmt, obj_name, map_fkey_const_name);
      // The worker's statement serves DESCRIBE and SHOW INDEX, while the foreign keys come through
      // conn_info.conn metadata.
      String obj_def_str = get_object_def_string(stmt, conn_info.database_name, obj_name, obj_type) + 
                           alter_table_fkey_str + index_str;
      worker.Release_connection();
      return obj_def_str;
      
   }

   /**
    * Same as the three-argument version with no names to skip.
    */
   static String get_table_indexes(Statement stmt, String table_name) {
      return get_table_indexes (stmt, table_name, null);
   }

   /**
    * Builds CREATE INDEX statements from SHOW INDEX rows, one per index, with its columns in row
    * order.
    */
   static String get_table_indexes(Statement stmt, String table_name, HashMap map_fkey_const_name) {

      String old_index_name = "";
      StringBuffer buffer = new StringBuffer();

      try {
         // The table name goes in as given, without bracketing.
         String cmd_str = "SHOW INDEX FROM " + table_name; 
         boolean results = stmt.execute(cmd_str);

         if ( results ) {
            ResultSet rset = stmt.getResultSet();
            while ( rset.next() ) {
               // Column 3 is the index name; PRIMARY is skipped because CREATE TABLE already
               // declares the primary key.
               if (rset.getString(3).equals("PRIMARY")) {
                  continue;
               }
               // Indexes sharing a foreign key constraint's name are skipped when a map is given.
               if (null != map_fkey_const_name 
                            && map_fkey_const_name.containsKey(rset.getString(3))) {
                  continue;
               }

               // Further rows of the same index add one column each; the statement stays open
               // until another index name or the end closes it.
               if (rset.getString(3).equals(old_index_name)) {
                  buffer.append(", " + rset.getString(5));
               } else {
                  if (old_index_name.length() > 0) {
                     buffer.append(") " +  ExecuteFormat.line1 + sql_delimiter);
                  }
                  // Column 2 is 0 for unique indexes; column 11 supplies the USING method and
                  // column 5 the column name.
                  if (rset.getInt(2) == 0) {
                     buffer.append("CREATE UNIQUE INDEX " + rset.getString(3) + " USING " + rset.getString(11)
                           + ExecuteFormat.line1
                           + "ON     " + table_name + "(" + rset.getString(5));
                  } else {
                     // A non-empty column 12 is placed between CREATE and INDEX as given.
                     if (rset.getString(12) != null && rset.getString(12).length() > 0) {
                        buffer.append("CREATE " + rset.getString(12) + " INDEX " + rset.getString(3) + " USING " + rset.getString(11)
                           + ExecuteFormat.line1
                           + "ON     " + table_name + "(" + rset.getString(5));
                     } else {
                        buffer.append("CREATE INDEX " + rset.getString(3) + " USING " + rset.getString(11)
                           + ExecuteFormat.line1
                           + "ON     " + table_name + "(" + rset.getString(5));
                        
                     }
                  }

                  old_index_name = rset.getString(3);
               }
            }
         }
         // Closes the last open statement; a table with no qualifying index gives an empty string.
         if (old_index_name.length() > 0) {
            buffer.append(") " + ExecuteFormat.line1 + sql_delimiter);
         }

      } catch ( SQLException ex ) {
        // An SQL error drops all partial output.
        return "";

      }
      return buffer.toString();
   }

   /**
    * Same as get_table_indexes but keeps every index, so PRIMARY and constraint-named indexes also
    * come out as CREATE INDEX statements.
    */
   static String get_table_all_indexes(Statement stmt, String table_name) {

      String old_index_name = "";
      StringBuffer buffer = new StringBuffer();

      try {
         String cmd_str = "SHOW INDEX FROM " + table_name; 
         boolean results = stmt.execute(cmd_str);

         if ( results ) {
            ResultSet rset = stmt.getResultSet();
            while ( rset.next() ) {

               if (rset.getString(3).equals(old_index_name)) {
                  buffer.append(", " + rset.getString(5));
               } else {
                  if (old_index_name.length() > 0) {
                     buffer.append(") " +  ExecuteFormat.line1 + sql_delimiter);
                  }
                  if (rset.getInt(2) == 0) {
                     buffer.append("CREATE UNIQUE INDEX " + rset.getString(3) + " USING " + rset.getString(11)
                           + ExecuteFormat.line1
                           + "ON     " + table_name + "(" + rset.getString(5));
                  } else {
                     if (rset.getString(12) != null && rset.getString(12).length() > 0) {
                        buffer.append("CREATE " + rset.getString(12) + " INDEX " + rset.getString(3) + " USING " + rset.getString(11)
                           + ExecuteFormat.line1
                           + "ON     " + table_name + "(" + rset.getString(5));
                     } else {
                        buffer.append("CREATE INDEX " + rset.getString(3) + " USING " + rset.getString(11)
                           + ExecuteFormat.line1
                           + "ON     " + table_name + "(" + rset.getString(5));
                        
                     }
                  }

                  old_index_name = rset.getString(3);
               }
            }
         }
         if (old_index_name.length() > 0) {
            buffer.append(") " + ExecuteFormat.line1 + sql_delimiter);
         }

      } catch ( SQLException ex ) {
        return "";

      }
      return buffer.toString();
   }


   /**
    * Appends the name of each non-PRIMARY index once, in SHOW INDEX order.
    */
   static void get_table_index_list(Statement stmt, String table_name, Vector vector_name) {

      String old_index_name = "";
      try {
         String cmd_str = "SHOW INDEX FROM " + table_name; 
         boolean results = stmt.execute(cmd_str);

         if ( results ) {
            ResultSet rset = stmt.getResultSet();
            while ( rset.next() ) {
               if (rset.getString(3).equals("PRIMARY")) {
                  continue;
               }

               // Later rows of a multi-column index repeat the name and are skipped.
               if (rset.getString(3).equals(old_index_name)) {
                  continue; 
               } 
               old_index_name = rset.getString(3);
               vector_name.add(old_index_name);
            }
         }

      } catch ( SQLException ex ) {
        ex.printStackTrace();
      } 
   }


   /**
    * Reads a table's storage engine from SHOW TABLE STATUS.
    */
   static String get_table_engine(Statement stmt, String table_name) {

      String engine_str = "";
      try {
         // The bracket-free name is escaped and used as the LIKE pattern.
         String cmd_str = "SHOW TABLE STATUS LIKE '" 
                    + escape_sql_str(Table_Editor.remove_bracket_object_name(table_name)) + "' ";

         boolean results = stmt.execute(cmd_str);
         if( results ) {
            ResultSet rset = stmt.getResultSet();
            while( rset.next() ) {
               // Column 2 holds the engine; the last row read wins, and with no row or on error
               // the result stays empty.
               engine_str = rset.getString(2);
            }
         }

      } catch ( SQLException ex ) {
         ex.printStackTrace();
      }
      return engine_str;  
   }


   /**
    * For a table the database name is not needed, so null is passed and no extra query runs; other
    * kinds first look up the current database.
    */
   static String get_object_def_string(Statement stmt, String obj_name, String obj_type) {
      String database_name = null;
      if ( obj_type.equalsIgnoreCase("table")) {
         return get_object_def_string(stmt, null, obj_name, obj_type);
         
      } else {

         database_name = get_current_database_name(stmt);
         return get_object_def_string(stmt, database_name, obj_name, obj_type);
      }
   }


   /**
    * Builds the definition script for one object: for tables a padded CREATE TABLE IF NOT EXISTS
    * from DESCRIBE, for routines the SHOW CREATE text, and for anything else the view definition.
    */
   static String get_object_def_string(Statement stmt, String database_name, String obj_name, String obj_type)
   {
      try {
         // Matches kinds whose name contains TABLE in upper case, such as BASE TABLE, or equals
         // table in any case.
         if( obj_type.indexOf("TABLE") >=0 || obj_type.equalsIgnoreCase("table")) {

           String cmd_str = "DESCRIBE " + Table_Editor.build_bracket_object_name(obj_name);
           
           int max_len_name  = 0;
           int max_len_type  = 0;
           int max_len_default  = 0;
           int max_len_extra  = 0;
           int len;
           String temp_str;
           // Stays null until the first PRI column; a table without key columns gets no PRIMARY
           // KEY line.
           String pkey_str = null;

           Vector vector_name  = new Vector();
           Vector vector_type  = new Vector();
           Vector vector_null  = new Vector();
           Vector vector_default  = new Vector();
           Vector vector_extra  = new Vector();

           StringBuffer  buffer = new StringBuffer();

           String pad_str = "       ";
           boolean got_extra = false;
           boolean got_default = false;

           boolean results = stmt.execute(cmd_str);
           if ( results ) {
              ResultSet rset = stmt.getResultSet();
   
              while ( rset.next() ) {

                 len = rset.getString(1).length();
                 if ( len > max_len_name ) {
                    max_len_name = len;
                 }
                 vector_name.add( rset.getString(1) );

                 // Key columns are listed in DESCRIBE order, e.g. PRIMARY KEY (id, line_no).
                 if( rset.getString(4) != null && rset.getString(4).equals("PRI") ) {

                    if ( pkey_str == null ) {
                       pkey_str = "PRIMARY KEY (" + rset.getString(1);
                    } else {
                       pkey_str +=  ", " + rset.getString(1);
                    }
                 }
                 len = rset.getString(2).length();
                 if ( len > max_len_type ) {
                    max_len_type = len;
                 }
                 vector_type.add( rset.getString(2) );

                 // Column 3 is YES for nullable columns; both texts are 10 characters wide so the
                 // next field lines up.
                 if( rset.getString(3).equals("YES") ) {
                    vector_null.add( "    NULL  " );
                 } else {
                    vector_null.add( "NOT NULL  " );
                 }

                 // Every column gets exactly one default entry, with NULL as the marker for none,
                 // so the five vectors stay index-aligned.
                 if( rset.getString(5) == null || rset.getString(5).length() == 0 ) {
                    vector_default.add( "NULL" );
                 } else {
                    // Only a real default sets got_default; a default given as the text NULL
                    // counts as none.
                    if ( !rset.getString(5).equals("NULL") ) {
                       got_default = true;
                       temp_str = rset.getString(2).toUpperCase();

                       if ( temp_str.indexOf("CHAR") < 0 && temp_str.indexOf("TEXT") < 0 
                            && temp_str.indexOf("CLOB") < 0 ) {

                          // Time types are quoted only when the default contains a colon, so
                          // 12:00:00 becomes '12:00:00' while CURRENT_TIMESTAMP stays bare.
                          if ( temp_str.indexOf("TIME") >=0 && rset.getString(5).indexOf(":") >=0) {
                             vector_default.add( "'" + rset.getString(5) + "'" );
                             len = rset.getString(5).length() + 2; 
                             if ( len > max_len_default ) {
                                max_len_default = len;
                             }

                          } else if ( temp_str.startsWith("ENUM(") 
                                     && temp_str.indexOf("'") >= 0 ) { 
                             // ENUM types whose type text contains a quote get a quoted default;
                             // temp_str was upper-cased above, so the ENUM( test matches any case.
                             vector_default.add( "'" + rset.getString(5) + "'" );
                             len = rset.getString(5).length() + 2; 
                             if ( len > max_len_default ) {
                                max_len_default = len;
                            
                             }
                          } else { 
                             // Numeric and other defaults are written bare; where quotes are
                             // added, max_len_default counts them.
                             vector_default.add( rset.getString(5) );
                             len = rset.getString(5).length(); 
                             if ( len > max_len_default ) {
                                max_len_default = len;
                            
                             }
                          }

                       } else {
                           // CHAR, TEXT and CLOB defaults are quoted, widening by 2 for the
                           // quotes.
                           vector_default.add( "'" + rset.getString(5) + "'" );
                           len = rset.getString(5).length() + 2; 
                           if ( len > max_len_default ) {
                              max_len_default = len;
                           }
                       }
                    } else {
                       // A default of NULL still reserves at least 4 characters, the width of the
                       // marker.
                       vector_default.add( "NULL" );
                       if ( 4 > max_len_default ) {
                          max_len_default = 4; 
                       }
                    }
                 } 
              
                 if( rset.getString(6) == null) {
                    vector_extra.add( "" );
                 } else {
                    len = rset.getString(6).length();
                    if ( len > max_len_extra ) {
                       max_len_extra = len;
                    }
                    vector_extra.add( rset.getString(6) );

                    // got_extra is set by any non-null Extra value other than the text NULL.
                    if ( !rset.getString(6).equals("NULL") ) {
                       got_extra = true;
                    }
                 }
              }

           }

           String bracket_str1;
           String bracket_str2;

           // The ScriptBracket setting chooses backticks around column names, as in
           // build_where_clause.
           if (1== H2Properties.getInt(H2Properties.ScriptBracket)) {
              bracket_str1 = "`";
              bracket_str2 = "`";

           } else {
              bracket_str1 = "";
              bracket_str2 = "";
           }

           buffer.append("CREATE TABLE IF NOT EXISTS " + Table_Editor.build_bracket_table_name(obj_name)
                             + ExecuteFormat.line1 + "     (" + ExecuteFormat.line1);

           // Two spaces follow the longest name and type, one the longest extra text.
           max_len_name += 2;
           max_len_type += 2;
           max_len_extra +=1;

           for (int i = 0; i < vector_name.size(); i++) {
              if (i > 0) {
                 buffer.append(", " + ExecuteFormat.line1);
              } 
              temp_str = (String) vector_name.elementAt(i);
              buffer.append(pad_str + bracket_str1 + temp_str + bracket_str2
                         + space_str.substring(0, max_len_name - temp_str.length()));
              temp_str = (String) vector_type.elementAt(i);

              // enum( keeps its value list as written and only the keyword is upper-cased:
              // enum('a','b') becomes ENUM('a','b'), while varchar(20) becomes VARCHAR(20).
              if (temp_str.startsWith("enum(")) { 
                 temp_str = "ENUM" + temp_str.substring(4);
              } else {
                 temp_str = temp_str.toUpperCase();
              }

              buffer.append(temp_str
                         + space_str.substring(0, max_len_type - temp_str.length()));

              buffer.append((String) vector_null.elementAt(i));
              // The DEFAULT field is written for every column only when at least one column has a
              // real default, so tables without defaults get no blank padding.
              if (got_default) {
                 temp_str = (String)  vector_default.elementAt(i);
                 // A real default is padded so that DEFAULT plus value takes max_len_default + 9
                 // characters in all.
                 if (!temp_str.equals("NULL")) {
                    if (temp_str.trim().length() > 0) {
                        buffer.append("DEFAULT " + temp_str
                                 + space_str.substring(0, max_len_default - temp_str.length() + 1));
                    } else {
                        buffer.append(space_str.substring(0, max_len_default - temp_str.length() + 10));
                    }
                 } else {
                        // The NULL marker is replaced by max_len_default - 4 + 13 =
                        // max_len_default + 9 spaces, the same width as a DEFAULT entry, so the
                        // next field stays aligned.
                        buffer.append(space_str.substring(0, max_len_default - temp_str.length() + 13));
                 }
              }
              // Extra text is upper-cased and padded to the longest extra plus one.
              if (got_extra) {
                 temp_str = (String) vector_extra.elementAt(i);
                 buffer.append(temp_str.toUpperCase()
                               + space_str.substring(0, max_len_extra - temp_str.length()) );
              }

           }
           // The engine query reuses the same statement after DESCRIBE has been read in full.
           String engin_str = "ENGINE = " + get_table_engine(stmt, obj_name).toUpperCase();
           // Without key columns the closing parenthesis follows the last column directly.
           if ( pkey_str == null ) {
              buffer.append(ExecuteFormat.line1 + "     ) " + engin_str + ExecuteFormat.line1 + sql_delimiter);
           } else { 
              pkey_str += ") ";

              buffer.append( ", " + ExecuteFormat.line1
                         + pad_str
                         + pkey_str + ExecuteFormat.line1 + "     ) "+ engin_str + ExecuteFormat.line1 + sql_delimiter );
           }


           return buffer.toString();

         } else if( obj_type.equalsIgnoreCase("PROCEDURE") || obj_type.equalsIgnoreCase("FUNCTION")) {
            
            // Routines go to get_procedure_def_string, which adds the DROP IF EXISTS line.
            return get_procedure_def_string(stmt, database_name, obj_name, obj_type);
         } else {

            // Every remaining kind is treated as a view.
            return get_view_def_string(stmt, database_name, obj_name);
         }

      } catch ( SQLException ex) {
        // An SQL error yields an empty string.
        return "";

      }
   }


   /**
    * Routes by object kind like the four-argument version, but also handles TRIGGER and returns an
    * empty string for unknown kinds.
    */
   static String get_object_def_string2(Statement stmt, String database_name, String obj_name, String obj_type) {
      if( obj_type.indexOf("TABLE") >=0 || obj_type.equalsIgnoreCase("table")) {

         // The table path does not use database_name.
         return get_object_def_string(stmt, obj_name, obj_type);

      } else if( obj_type.equalsIgnoreCase("PROCEDURE") || obj_type.equalsIgnoreCase("FUNCTION")) {

         return get_procedure_def_string(stmt, database_name, obj_name, obj_type);
      } else if( obj_type.equalsIgnoreCase("VIEW")) {
         return get_view_def_string(stmt, database_name, obj_name);
      } else if( obj_type.equalsIgnoreCase("TRIGGER")) {
         return get_trigger_def_string(stmt, database_name, obj_name);
      }
      return "";
   }


   /**
    * Uses no backticks, const_flag 1 and DESCRIBE column order.
    */
   static String get_object_def_string3(ConnectInfo conn_info, String obj_name, String obj_type, int max_column_name_len, int max_type_len)
   {

      return get_object_def_string3(conn_info, obj_name, obj_type, max_column_name_len, max_type_len, 0, 1, false);
   }

   /**
    * Builds a CREATE TABLE script with column widths supplied by the caller, optionally sorted by
    * column name, followed by foreign keys and indexes; runs on conn_info.stmt rather than on its
    * own worker.
    */
   static String get_object_def_string3(ConnectInfo conn_info, String obj_name, String obj_type, 
          int max_column_name_len, int max_type_len, int bracket_flag, int const_flag, boolean is_order_by_name)
   {
      Statement stmt = conn_info.stmt;

      try {
         if( obj_type.indexOf("TABLE") >=0 || obj_type.equalsIgnoreCase("table")) {

           String cmd_str = "DESCRIBE " + Table_Editor.build_bracket_object_name(obj_name);
           
           // Precondition: max_column_name_len and max_type_len are at least the longest name and
           // type text, since the padding counts are computed by subtraction.
           int max_len_name  = max_column_name_len + 2;
           int max_len_type  = max_type_len ;
           String temp_str;
           String pkey_str = null;

           Vector vector_column_str  = new Vector();
           StringBuffer  buffer = new StringBuffer();

           String pad_str = "       ";

           boolean results = stmt.execute(cmd_str);
           if ( results ) {
              ResultSet rset = stmt.getResultSet();
   
              while ( rset.next() ) {
                 // Each column's whole line is built in buffer, stored in vector_column_str, and
                 // the buffer is then reset for the next column.
                 buffer.append( rset.getString(1));
                 buffer.append( space_str.substring(0, max_len_name - rset.getString(1).length()) );

                 if( rset.getString(4) != null && rset.getString(4).equals("PRI") ) {
                    if ( pkey_str == null ) {
                       pkey_str = "PRIMARY KEY (" + rset.getString(1);
                    } else {
                       pkey_str +=  ", " + rset.getString(1);
                    }
                 }

                 temp_str = rset.getString(2); 
                 if (temp_str.startsWith("enum(")) { 
                    temp_str = "ENUM" + temp_str.substring(4);
                 } else {
                    temp_str = temp_str.toUpperCase();
                 }
                 buffer.append(   temp_str
                         + space_str.substring(0, max_len_type - temp_str.length()));

                 if( rset.getString(3).equals("YES") ) {
                    buffer.append( "    NULL  " );
                 } else {
                    buffer.append( "NOT NULL  " );
                 }

                 // Defaults are quoted by the same type rules as in get_object_def_string, but
                 // without padding.
                 if( rset.getString(5) != null && rset.getString(5).length() != 0 
                       && !rset.getString(5).equals("NULL") ) {
                    if(rset.getString(5).length() > 0) {
                       temp_str = rset.getString(2).toUpperCase();

                       if ( temp_str.indexOf("CHAR") < 0 && temp_str.indexOf("TEXT") < 0 
                            && temp_str.indexOf("CLOB") < 0 ) {

                          if ( temp_str.indexOf("TIME") >=0 && rset.getString(5).indexOf(":") >=0) {
                             buffer.append( "DEFAULT '" + rset.getString(5) + "'" );
                          } else {
                             buffer.append( "DEFAULT " + rset.getString(5) );
                          }
                       } else {
                          buffer.append( "DEFAULT '" + rset.getString(5) + "'" );
                       }
                    }
                 } 
              
                 if( rset.getString(6) != null) {
                    buffer.append( rset.getString(6).toUpperCase() );
                 }

                 vector_column_str.add(buffer.toString());
                 buffer  = new StringBuffer();           
              }

           }

           // bracket_flag 1 puts backticks around the table name only; column names stay bare.
           if (1 == bracket_flag) {
              buffer.append( "CREATE TABLE `" + obj_name + "`" + ExecuteFormat.line1 + "     (" 
                             + ExecuteFormat.line1);
           } else {
              buffer.append( "CREATE TABLE " + obj_name + ExecuteFormat.line1 + "     (" 
                             + ExecuteFormat.line1);
           }

           // Sorting whole column lines orders them by their leading column name,
           // case-insensitively from A to Z.
           if (is_order_by_name) {
              Object name_list[] = vector_column_str.toArray();

              Arrays.sort(name_list, new ColumnSorter(true, Table_Editor.magic_number));

              vector_column_str  = new Vector();
              for (int i = 0; i < name_list.length; i++) {
                 vector_column_str.add(name_list[i]);
              }
           }

           // Precondition: the table has at least one column, since element 0 is read
           // unconditionally.
           buffer.append(pad_str +  vector_column_str.elementAt(0) );
           for (int i = 1; i < vector_column_str.size(); i++) {
              buffer.append(" , " + ExecuteFormat.line1
                          +    pad_str +  vector_column_str.elementAt(i) );
           }

           String engin_str = "ENGINE = " + get_table_engine(stmt, obj_name).toUpperCase();
           if ( pkey_str == null ) {
              buffer.append(ExecuteFormat.line1 + "     ) " + engin_str + ExecuteFormat.line1 + sql_delimiter);
           } else { 
              pkey_str += ") ";

              buffer.append( " , " + ExecuteFormat.line1
                         + pad_str
                         + pkey_str + ExecuteFormat.line1 + "     ) "+ engin_str + ExecuteFormat.line1 + sql_delimiter );
           }

           HashMap map_fkey_const_name = new HashMap();
           // As in the three-argument version, foreign keys are read before indexes so
           // constraint-named indexes are skipped.
           String alter_table_fkey_str = get_table_fkeys(conn_info, obj_name, map_fkey_const_name);
           String index_str = get_table_indexes(stmt, obj_name, map_fkey_const_name);
           return buffer.toString() + alter_table_fkey_str + index_str;

         } else if( obj_type.equalsIgnoreCase("PROCEDURE") || obj_type.equalsIgnoreCase("FUNCTION")) {
            
            return get_procedure_def_string(stmt, conn_info.database_name, obj_name, obj_type);
         } else {
            
            return get_view_def_string(stmt, conn_info.database_name, obj_name);
         }

      } catch ( SQLException ex ) {
        return "";

      }
   
   }

   /**
    Returns the BLOB column as a "0x" prefixed upper-case hex string.
    */
   static String get_blob_to_str(ResultSet rset, int column_index)
   {
       try {

           // A null BLOB gives null and an empty one an empty string, neither with the 0x prefix.
           Blob blob = rset.getBlob(column_index);
           if (blob == null)
              return null;

           
           // The length is narrowed to int and the whole value is read into memory at once.
           int length = (int) blob.length();

           if (0 == length) { 
              return "";
           }

           StringBuffer str_buffer = new StringBuffer();

           byte[] buffer = blob.getBytes(1, length);

           String temp_str;
           int len;
           for (int i = 0; i < length; i++) {
              // Integer.toHexString of a byte sign-extends it: byte -1 gives ffffffff, cut to its
              // last two characters ff; byte 10 gives a, padded to 0a; byte 127 stays 7f. Every
              // byte thus yields exactly two digits.
              temp_str = Integer.toHexString((int) buffer[i]);
              len = temp_str.length();
              if (len == 8) {
                 str_buffer.append(temp_str.substring(6));

              } else if (len == 1) {      
                 str_buffer.append("0" + temp_str);

              } else {
                 str_buffer.append(temp_str);
              }
           }
           // Example: bytes 10 and -1 give 0x0AFF.
           return "0x" + str_buffer.toString().toUpperCase();

       } catch (Exception ex) {
          // On any failure a JDialogInfo is created with the error message and an empty string is
          // returned.
          new JDialogInfo("Exec Query Failed", ex.getMessage());
          return "";
       }
   }

   /**
    * Hex-encodes a binary column by the same per-byte rule as get_blob_to_str, but reads it as a
    * stream and adds no 0x prefix.
    */
   static String get_blob_to_str2(ResultSet rset, int column_index)
   {
       try {

           InputStream instream = rset.getBinaryStream(column_index);
           StringBuffer str_buffer = new StringBuffer();

           // Reads chunks of up to 10000 bytes; only the count returned by read is used from each
           // chunk.
           byte[] buffer = new byte[10000];
           int length = 0;

           String temp_str;
           int len;
           boolean flag = false;

           while ( (length = instream.read(buffer)) != -1 ) {
              flag = true;

              for (int i = 0; i < length; i++) {
                 temp_str = Integer.toHexString((int) buffer[i]);
                 len = temp_str.length();
                 if (len == 8) {
                    str_buffer.append(temp_str.substring(6));

                 } else if (len == 1) {      
                    str_buffer.append("0" + temp_str);

                 } else {
                    str_buffer.append(temp_str);
                 }
              }
           }
           instream.close();

           // A stream that yields no bytes gives an empty string.
           if (!flag) {
              return "";
           }
           return str_buffer.toString().trim().toUpperCase();

       } catch (Exception ex) {
          new JDialogInfo("Exec Query Failed", ex.getMessage());
          return "";
       }
   }

   /**
    Returns the CLOB column value as a string.
    */
   static String get_clob_to_str(ResultSet rset, int column_index)
   {
      try {
         // Relies on the driver returning the CLOB value as a String from getObject.
         return (String) rset.getObject(column_index);

      } catch (SQLException ex) {
         new JDialogInfo("Exec Query Failed", ex.getMessage());
         return "";
      }
   }

   /**
    * Fills the map with each column name mapped to its upper-cased type and nullability, e.g. a
    * non-nullable int(11) becomes INT(11) NOT NULL with spaces around NOT NULL.
    */
   static void get_table_column_datatype_map(Statement stmt, String table_name, HashMap map_column_datatype) {
      String  cmd_str = "DESCRIBE " + Table_Editor.build_bracket_object_name(table_name);

      try {

         boolean results = stmt.execute(cmd_str);
         if ( results ) {
            ResultSet rset = stmt.getResultSet();
            String temp_str;
   
            while ( rset.next() ) {
               if( rset.getString(3).equals("YES") ) {
                  temp_str = " NULL ";
               } else {
                  temp_str = " NOT NULL ";
               }
               map_column_datatype.put(rset.getString(1), rset.getString(2).toUpperCase() + temp_str);
            }
         }
      } catch ( SQLException ex ) {
         ex.printStackTrace();
      } 
   }

   /**
     Runs the query in the background and shows each row with one column per line.
   */
   static  void ShowVertResult(ConnectInfo conn_info, String sql_cmd_str, H2TextArea result_ta) {
      ShowVertResult(conn_info, sql_cmd_str, result_ta, false);
   }

   /**
    * Unless bStandAlone, the result area gets a wait cursor and is_query_running is set, and the
    * execute button shows the stop icon, all undone in the finally block.
    */
   static  void ShowVertResult(final ConnectInfo conn_info, final String sql_cmd_str, 
                                 final H2TextArea result_ta, final boolean bStandAlone) {

        final SwingWorker worker = new SwingWorker() {

            public Object construct() {

                try {
                    result_ta.selectAndScrollToTopOfViewBegin();
                    if (!bStandAlone) {
                       result_ta.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                       result_ta.is_query_running = true;
                       H2.objectBrowser.getExecuteButton().setIcon(Image_Font.StopIcon);
                       H2.objectBrowser.getExecuteButton().setToolTipText("Cancel Executing The Current Query (Esc)");
                    }

                    ShowVertResult_main(conn_info, sql_cmd_str, result_ta);

                } catch (Exception ex) {
                    // Errors are printed and swallowed so the finally block always restores the
                    // display state.
                    ex.printStackTrace();

                } finally {
                    result_ta.selectAndScrollToTopOfViewEnd();
                    if (!bStandAlone) {
                       result_ta.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                       result_ta.is_query_running = false; 
                       // The execute button is restored only when result_ta is
                       // Object_Browser.textArea2, while the cursor and running flag are reset for
                       // any area.
                       if (Object_Browser.textArea2 == result_ta) {
                          H2.objectBrowser.getExecuteButton().setIcon(Image_Font.ExecQueryIcon);
                          H2.objectBrowser.getExecuteButton().setToolTipText("Start Executing The Current Query (F5)");
                       }
                    }
                }
                return null;
            }
        };

        worker.start();
   }


   /**
    * Splits the text into GO-separated batches and shows each batch's rows vertically, after
    * passing the whole text to H2.queryHistory.add_sql_command.
    */
   static void ShowVertResult_main(ConnectInfo conn_info, String cmd_str, H2TextArea _result) {

      if (null == cmd_str) {
         return;
      }
      H2.queryHistory.add_sql_command(cmd_str);

      ConnectWorker worker = new ConnectWorker(conn_info, _result);
      Statement stmt = worker.get_statement();
      StringBuffer  sql_str = new StringBuffer();

      int got_comment = 0;
      int cmd_begin_pos = 0;
      int cmd_end_pos = 0;
      String line;
      int pos;
      boolean cont_flag = true;

      // Same line scan and comment tracking as strip_go_from_query_string, but a GO line can run
      // the batch collected so far instead of only being dropped.
      while (cont_flag) {
         cmd_end_pos = cmd_str.indexOf("\n", cmd_begin_pos);

         if (-1 == cmd_end_pos) {
            line = cmd_str.substring(cmd_begin_pos);
            cont_flag = false;
         } else {
            line = cmd_str.substring(cmd_begin_pos, cmd_end_pos);
         }
         cmd_begin_pos= cmd_end_pos + 1;

         if (line.indexOf("/*", 0) >= 0) {
             got_comment ++;
         }

         int got_go;
         if ( line.length() > 1) {
             got_go = ExecuteFormat.check_go_str(line);
         } else {
            got_go = 0;
         }

         if (got_comment > 0) {
            pos = line.indexOf("*/", 0);
            if (pos >= 0) {
               got_comment--;
            } 
            if (got_comment == 0) {
               if (got_go > 0 && got_go > pos) {
                  // Only a check_go_str result of 2 runs the batch; other positive results drop
                  // the GO line and keep collecting.
                  if (got_go == 2) {
                     ShowVertResult2(stmt, sql_str.toString(), _result);
                     sql_str  = new StringBuffer();
                  }
               } else {
                  sql_str.append(line + "\n");
               }
            } else {
               sql_str.append(line + "\n");
            }

         } else if ( got_go > 0 ) {
           if (got_go == 2) {
              ShowVertResult2(stmt, sql_str.toString(), _result);
              sql_str  = new StringBuffer();
           }
         } else {
            sql_str.append(line + "\n");
         }
      }
      // Text after the last GO is run as a final batch.
      if (sql_str.toString().length() > 0) {
         ShowVertResult2(stmt, sql_str.toString(), _result);
      }
      // The worker is released only after every batch has run.
      worker.Release_connection();
   }


   /**
    * Runs one batch and appends each row as name = value lines, with a blank line after each row.
    */
   static void ShowVertResult2(Statement stmt, String sql_str, H2TextArea _result) {

      sql_str = sql_str.trim();
      // Whitespace-only batches are skipped without contacting the server.
      if ( 0 == sql_str.length() )
         return;

      // The cancel flag is checked before running and again before each row; a cancel mid-result
      // returns before anything collected so far is appended.
      if (_result.cancel_query_flag) { 
         return;     
      }

      try {
         int len = 0;
         int max_len = 0;
         int numberColumns;

         boolean results = stmt.execute(sql_str);

         int i = 0;
         int rowsAffected = 0;

         // Indexed by 1-based column number, so a result must have fewer columns than
         // ExecuteFormat.g_max_column_count.
         int[] col_array = new int[ExecuteFormat.g_max_column_count];
         String temp_str;

         int[] col_type = new int[ExecuteFormat.g_max_column_count];

         StringBuffer  ret_str_buf = new StringBuffer();

         // This local padding string shadows the class field and is longer, so long column names
         // can still be aligned.
         String space_str = "                                                                                                                                                                                                                                                                                                            ";

         if( results ) {
            ResultSet rs = stmt.getResultSet();
            ResultSetMetaData rsmd = rs.getMetaData();
            numberColumns = rsmd.getColumnCount();

            max_len = 0;
            for (i=1; i<=numberColumns; i++) {
               len = rsmd.getColumnName(i).length();
               if ( len > max_len ) {
                  max_len = len;
               }
               col_array[i] = len;
               col_type[i] = rsmd.getColumnType(i);
            }
            // col_array turns from name lengths into padding counts. Example: columns id and
            // customer_name (13 characters) give 11 spaces after id and none after customer_name.
            for (i=1; i<=numberColumns; i++) {
               col_array[i] = max_len - col_array[i];
            }
            while( rs.next() ) {
               if (_result.cancel_query_flag) { 
                  return;     
               }

               for (i=1; i<=numberColumns; i++) {

                  // BLOB and binary columns are shown as 0x hex, CLOB as text.
                  if (col_type[i] == Types.BLOB) {
                     temp_str = get_blob_to_str(rs, i);

                  } else if (col_type[i] == Types.CLOB) {
                     temp_str = get_clob_to_str(rs, i);

                  } else if (Types.BINARY==col_type[i] 
                             || Types.VARBINARY==col_type[i] 
                             || Types.LONGVARBINARY==col_type[i]) {
                     temp_str = get_blob_to_str(rs, i);
                  } else {
                     temp_str = rs.getString(i);
                  }
                  // A null shows as the word null without quotes.
                  if (temp_str == null) {
                     ret_str_buf.append("   ").append( rsmd.getColumnName(i) ). 
                                 append( space_str.substring(0, col_array[i]) ).append(" = null\n");

                  } else if (col_type[i] == Types.CHAR || col_type[i] == Types.DATE 
                        || col_type[i] == Types.VARCHAR || col_type[i] == Types.CLOB
                        || col_type[i] == Types.BLOB || col_type[i] == Types.LONGVARCHAR
                        || col_type[i] == Types.TIME || col_type[i] == Types.TIMESTAMP) {
                     // Character, date, time, CLOB and BLOB values are wrapped in single quotes;
                     // numbers and other types are shown bare.
                     ret_str_buf.append("   ").append( rsmd.getColumnName(i) ). 
                                 append( space_str.substring(0, col_array[i]) ).append(" = '").
                                 append(temp_str).append("'\n");

                  } else {
                     ret_str_buf.append("   ").append( rsmd.getColumnName(i) ). 
                                 append( space_str.substring(0, col_array[i]) ).append(" = ").
                                 append(temp_str).append("\n");
                  }

               }
               ret_str_buf.append("\n");
            }
         } else {
             rowsAffected = stmt.getUpdateCount();
         }

         // Rows are appended only after the whole result has been read.
         _result.append(ret_str_buf.toString());
         ret_str_buf = new StringBuffer();
         results = stmt.getMoreResults();

      } catch ( SQLException ex ) {
         ex.printStackTrace();
      }
   }


   static String get_object_def_string3(Statement stmt, String obj_name, String obj_type)
   {
      return null;
   }


    /** 
    * Fill two Vector objects with the names of the columns
    * specified by objNamesIn.  If order == 1, each table's columns keep
    * their table order; otherwise, each table's columns are sorted by name.
    * 
    * For each column name returned, the corresponding element in objNamesOut
    * will hold the parent table name.
    * 
    * Additionally, if the table or column names contain any spaces,
    * they'll be put in backquotes.
    */    
   public static void getColumns(ConnectInfo connInfo, 
                                 Vector<String> objNamesIn,
                                 int order, 
                                 Vector<String> objNamesOut,
                                 Vector<String> colNames,
                                 StringBuffer error) 
   {
      // Declared outside the try so finally can release it; it stays null when the input is empty.
      ConnectWorker worker = null;

      try{
         if( 0 == objNamesIn.size() )
            return;

         String sql = "", table_name;
         worker = new ConnectWorker(connInfo, null);
         Statement stmt = worker.get_statement();

         for (int i = 0; i < objNamesIn.size(); i++) { 
            table_name = objNamesIn.get(i);

            sql = "DESCRIBE " + Table_Editor.build_bracket_object_name(table_name);

            // Each DESCRIBE reuses the same statement, which closes the previous table's result
            // set before the next is read.
            ResultSet rset = stmt.executeQuery(sql);

            // ORDER_BY_ID keeps the DESCRIBE order; any other value sorts the column names within
            // each table.
            if(H2ColumnDlg.ORDER_BY_ID == order) {
               while( rset.next() ) {
                  objNamesOut.add(table_name);
                  colNames.add(rset.getString(1));
               }

            } else {

               Vector vector_name  = new Vector();

               while( rset.next() ) {
                  vector_name.add( rset.getString(1) );
               }

               Object name_list[] = vector_name.toArray();

               Arrays.sort(name_list, new ColumnSorter(true, Table_Editor.magic_number));

               for (int j=0; j < name_list.length; j++) {
                  objNamesOut.add(table_name);
                  colNames.add((String) name_list[j]);
               }

            }
         }

         // A single name with a space anywhere makes every table and column name get backticks,
         // keeping the two vectors consistent.
         boolean hasSpace = false;
         for(String n : objNamesOut)
         {
            if(-1 != n.indexOf(' '))
            {
               hasSpace = true;
               break;
            }
         }
         if(!hasSpace)
         {//also check column names
            for(String n : colNames)
            {
               if(-1 != n.indexOf(' '))
               {
                  hasSpace = true;
                  break;
               }
            }
         }

         // The output vectors are appended to, not cleared, so entries present before the call are
         // wrapped too.
         if(hasSpace)
         {
            for(int i = 0; i < objNamesOut.size(); i++)
               objNamesOut.set(i, "`" + objNamesOut.get(i) + "`");

            for(int i = 0; i < colNames.size(); i++)
               colNames.set(i, "`" + colNames.get(i) + "`");
         }

      } catch ( Exception ex ) {
         ex.printStackTrace();

      } finally {

         if (null != worker)
            worker.Release_connection();
      }

   }


   /** 
    * This breaks up a given string into its individual SQL batches, by
    * splitting on "Go".  Note that it must parse comment blocks and string
    * literals so that a GO word appearing in one of those is not treated as
    * a batch separator.
    * 
    * @param sql String containing the SQL
    * @param batches vector that will contain the split up batches.  Everything contained
    * therein will be cleared prior to processing.
    */    
   public static void parseSQLIntoBatches(String sql, Vector<String> batches) {

      // Clearing first means the vector holds only this call's batches.
      batches.clear();

      //index of the last character of each batch
      ArrayList BatchEndIndices = new ArrayList();

      // First pass: walks the text, skipping quoted strings and comments, and records in
      // BatchEndIndices where each batch ends; the second pass below cuts the text at those
      // indices.
      for(int i = 0; i < sql.length(); i++)
      {
         // The last character always ends the final batch; an empty string records nothing and
         // yields no batches.
         if(i == sql.length() - 1)
         {//end of the string
            BatchEndIndices.add(new Integer(i));
            break;
         }

         switch(sql.charAt(i))
         {
            //a MySQL-style \' escape inside a single-quoted string is not handled
            case '\'':
            {//string literal that's enclosed in single quotes
               int EndOfString = i;
               // Jumps to the next quote; a doubled quote '' is read as a close followed by a new
               // open, so the scan still stays inside the literal.
               EndOfString = sql.indexOf('\'', EndOfString + 1);
               // An unclosed literal, or one closed by the very last character, ends the final
               // batch at the end of the text and stops the scan.
               if(-1 == EndOfString || (sql.length() - 1) == EndOfString)
               {//more execution, if EndOfString = -1, then it's never ended
                  //so we'll break out of this for loop early
                  BatchEndIndices.add(new Integer(sql.length() - 1));
                  i = sql.length();
               }
               else 
               {
                  i = EndOfString;
               }

               break;
            }

            case '\"':
            {//string literal that's enclosed in double quotes
               int EndOfString = i;
               EndOfString = sql.indexOf('\"', EndOfString + 1);
               if(-1 == EndOfString || (sql.length() - 1) == EndOfString)
               {//more execution, if EndOfString = -1, then it's never ended
                  //so we'll break out of this for loop early
                  BatchEndIndices.add(new Integer(sql.length() - 1));
                  i = sql.length();
               }
               else i = EndOfString;

               break;
            }

            case '-':
            {//preliminary check for a line comment
               // Only -- starts a comment, a single minus is ordinary text; the scan resumes at
               // the next line feed.
               if((i < sql.length() - 1) && ('-' == sql.charAt(i + 1)))
	       {//single-line comment
                  int EndOfLine = sql.indexOf((char)10, i + 1);
                  if(-1 == EndOfLine || (sql.length() - 1) == EndOfLine)
                  {//more execution, if EndOfLine = -1, then it's never ended
                     //so we'll break out of this for loop early
                     BatchEndIndices.add(new Integer(sql.length() - 1));
                     i = sql.length();
                  }
                  else i = EndOfLine;
               }
               break;
            }

            case '/':
            {//preliminary check for a MultiLine comment
               if((i < sql.length() - 1) && ('*' == sql.charAt(i + 1)))
               {//MultiLine comment, ends at the first "*/"

                  int EndOfMLComment = sql.indexOf("*/", i + 1);
                  if(-1 == EndOfMLComment || (sql.length() - 2) == EndOfMLComment)
                  {//more execution, if EndOfMLComment = -1, then it's never ended
                     //so we'll break out of this for loop early
                     BatchEndIndices.add(new Integer(sql.length() - 1));
                     i = sql.length();
                  }
                  else i = EndOfMLComment + 1;
               }

               break;
            }

            case 'G':
            case 'g':
            {//either the G or the g from "GO"
               //the previous character must be a space (or the start of the string)
               if(0 == i || H2.isSpace(sql.charAt(i - 1)))
               {//character before the G is a space
                  // GO is matched in any case and only as a whole word: preceded by a character
                  // accepted by H2.isSpace or the start of text, and followed by one or by the end
                  // of text.
                  if((i < sql.length() - 1 ) && 
                     ('O' == sql.charAt(i + 1) || 'o' == sql.charAt(i + 1)) )
                  {//2nd character is an o or a O (indeed)

                     if((i + 2 == sql.length()) || H2.isSpace(sql.charAt(i + 2)))
                     {//last character (or G) or character just after it is a space
                        // The recorded end is normally the index of the O; only a GO at the very
                        // end records an earlier index.
                        if(i + 2 == sql.length())
                        {//we've reached the end of the string
                           if(0 == i)
                           {//i = 0 and we're at the end, so actually the end of this
                              //batch is the one before it
                              BatchEndIndices.add(new Integer(sql.length() - 2));
                           }
                           else
                              BatchEndIndices.add(new Integer(sql.length() - 3));
                        }
                        else BatchEndIndices.add(new Integer(i + 1));

                        i++;//otherwise the next character (always a space) will get
                        //added to the following batch when it really ought to belong
                        //to this one
                     }
                  }
               }

               break;
            }
         }//eo switch
      }
      // Second pass: every end index but the last points at the O of a GO, so subtracting 2 drops
      // GO while the batch keeps the character before G. Example: in a GO b, with the blanks
      // accepted by H2.isSpace, ends 3 and 5 are recorded, giving the batch a plus a blank, and
      // the batch b.
      int Start = 0;
      for(int i = 0; i < BatchEndIndices.size(); i++)
      {
         int BatchEndIndex = ((Integer)BatchEndIndices.get(i)).intValue();

         if(i < BatchEndIndices.size() - 1)//add 1 later on, but if we're getting
            //the end of the GO statement, we don't want that
            BatchEndIndex -= 2;

         // substring's end is exclusive, hence the +1.
         String Source = sql.substring(Start, BatchEndIndex+1);

         //chop off leading whitespace; whitespace-only batches are skipped
         int Index = 0;
         while(Index < Source.length())
	 {
			if(H2.isSpace(Source.charAt(Index)))
				Index++;
			else
			{
				if(Index > 0) Source = Source.substring(Index);
				batches.add(Source);
				break;
			}               
	 }

         // The next batch starts right after the recorded end, using the unadjusted index.
         Start = ((Integer)BatchEndIndices.get(i)).intValue() + 1;
      }
   }


   /**
    * Names for which H2.isNullOrEmpty holds give UNKNOWN without a query; otherwise the lookup can
    * only yield TABLE, VIEW, PROCEDURE or FUNCTION.
    */
   public static H2.ObjType getObjType(ConnectInfo connInfo, String s)
   {
      H2.ObjType objType = H2.ObjType.UNKNOWN;

      if(H2.isNullOrEmpty(s))
         return objType;
      else
      {
         String object_type = get_object_type_from_name(connInfo, s);
         return typeNameToObjType(object_type);
      }
   }

   public static H2.ObjType typeNameToObjType(String object_type_name)
   {
      // Exact kind names are compared ignoring case; PRIMARY and FOREIGN are then searched as
      // upper-case substrings, so e.g. PRIMARY KEY maps to PRIMARY_KEY.
      if(object_type_name.equalsIgnoreCase("TABLE"))
         return H2.ObjType.TABLE;
      else if(object_type_name.equalsIgnoreCase("VIEW"))
         return H2.ObjType.VIEW;
      else if(object_type_name.equalsIgnoreCase("PROCEDURE"))
         return H2.ObjType.PROCEDURE;
      else if(object_type_name.equalsIgnoreCase("FUNCTION"))
         return H2.ObjType.FUNCTION;
      else if(object_type_name.equalsIgnoreCase("TRIGGER"))
         return H2.ObjType.TRIGGER;
      else if(object_type_name.indexOf("PRIMARY") >= 0)
         return H2.ObjType.PRIMARY_KEY;
      else if (object_type_name.indexOf("FOREIGN") >= 0)
         return H2.ObjType.FOREIGN_KEY;

      // Anything else, including an empty string, maps to UNKNOWN.
      return H2.ObjType.UNKNOWN;
   }


   /**
    * Comparator used to sort column names and whole column lines; for numeric types it compares
    * entries of the form value:suffix by the number before the last colon.
    */
   static class  ColumnSorter  implements Comparator {

      /**
       * With ascending true the sign of the internal result c is reversed before return, since c
       * is computed as second against first.
       */
      boolean ascending;
      /**
       * Either a JDBC Types code or Table_Editor.magic_number, which selects plain text
       * comparison.
       */
      int column_type;

      ColumnSorter(boolean ascending, int column_type) {
         this.ascending = ascending;
         this.column_type = column_type;
      }

      public int compare(Object first_obj, Object second_obj) {
         int c = 0;

         String temp_str1;
         String temp_str2;
         int pos;

         if ( column_type == Table_Editor.magic_number 
                || column_type == Types.TIME 
                || column_type == Types.TIMESTAMP 
                || column_type == Types.DATE ) {

            // Text comparison ignoring case, second against first; ascending then flips it, so b
            // against a returns 1 and names sort A to Z.
            c = second_obj.toString().compareToIgnoreCase(first_obj.toString());

         } else {
            // special handling for NULL values
            if (second_obj.toString().indexOf("NULL:") >=0) {
               // Two NULL entries compare as equal.
               if (first_obj.toString().indexOf("NULL:")>=0) {
                   return 0;
               } else {
                  // Results in this branch are returned directly, without the ascending flip at
                  // the end.
                  pos = first_obj.toString().lastIndexOf(":");
                  temp_str1 = first_obj.toString().substring(0, pos);

                  if ( column_type == Types.INTEGER 
                         || column_type == Types.SMALLINT
                         || column_type == Types.TINYINT ) {

                      c = Integer.parseInt(temp_str1) * -1;

                  }  else if ( column_type == Types.BIGINT ) {
                      c = -1;

                  }  else if ( column_type == Types.DECIMAL
                               || column_type == Types.NUMERIC
                               || column_type == Types.FLOAT ) {

                      c = (new Double(0)).compareTo(new Double(temp_str1));
                  }

                  if ( c < 0 ) {
                      return -1;
                  } else if ( c > 0 ) {
                      return 1;
                  } else {
                      return 0;
                  }
               }

            }

            // Example with ascending true: first 3:x and second 5:y give c = 5 - 3 = 2, returned
            // as -1, so 3 sorts before 5.
            if ( column_type == Types.INTEGER
                     || column_type == Types.SMALLINT
                     || column_type == Types.TINYINT ) {

               pos = first_obj.toString().lastIndexOf(":");
               temp_str1 = first_obj.toString().substring(0, pos);

               pos = second_obj.toString().lastIndexOf(":");
               temp_str2 = second_obj.toString().substring(0, pos);

               if (first_obj.toString().indexOf("NULL:") >=0) {
                   c = Integer.parseInt(temp_str2) * 1;

               } else { 
                   c = Integer.parseInt(temp_str2) - Integer.parseInt(temp_str1);
               }

            } else if ( column_type == Types.BIGINT ) {
               // BIGINT values are compared through a long difference, and a NULL first entry
               // gives c = 1.
               if (first_obj.toString().indexOf("NULL:")>=0) {
                   c = 1;

               } else { 
                  pos = first_obj.toString().lastIndexOf(":");
                  temp_str1 = first_obj.toString().substring(0, pos);

                  pos = second_obj.toString().lastIndexOf(":");
                  temp_str2 = second_obj.toString().substring(0, pos);

                  long bigint = Long.parseLong(temp_str2) - Long.parseLong(temp_str1);
                  if ( bigint > 0 ) {
                      c = -1;
                  } else if ( bigint < 0 ) {
                      c = 1;
                  } else {
                      c = 0;
                  }
               }

            } else if ( column_type == Types.DECIMAL
                          || column_type == Types.NUMERIC
                          || column_type == Types.FLOAT ) {

               // DECIMAL, NUMERIC and FLOAT values are parsed as Double; a NULL first entry is
               // compared as 0.
               if (first_obj.toString().indexOf("NULL:")>=0) {

                   pos = second_obj.toString().lastIndexOf(":");
                   temp_str2 = second_obj.toString().substring(0, pos);

                   c = (new Double(temp_str2)).compareTo(new Double(0));

               } else { 

                   pos = first_obj.toString().lastIndexOf(":");
                   temp_str1 = first_obj.toString().substring(0, pos);
                   pos = second_obj.toString().lastIndexOf(":");
                   temp_str2 = second_obj.toString().substring(0, pos);

                   c = (new Double(temp_str2)).compareTo(new Double(temp_str1));
               }

            }
         }

         // Types outside the listed ones leave c at 0, so such entries compare as equal.
         if(ascending) {
            if ( c < 0 ) {
                  return 1;
            } else if ( c > 0 ) {
                  return -1;
            } else {
                return 0;
            }
         } else {
            if ( c < 0 ) {
                  return -1;
            } else if ( c > 0 ) {
                  return 1;
            } else {
                return 0;
            }
        }
      } 
   }

    /**
     * Maps every foreign key constraint name in the database to the table that declares it.
     */
    static void get_table_name_and_fkey_map(ConnectInfo conn_info, HashMap map_table_name) {
        try {
           String cmd;

           // Views are left out on is_version_5 connections, as in get_fkey_def_string_main.
           if (conn_info.is_version_5) {
              cmd = " SHOW FULL TABLES WHERE Table_type <> 'VIEW' ";  
           } else {
              cmd = " SHOW TABLES ";  
           }
           // The table list is read completely before the metadata calls, which reuse the variable
           // rset.
           ResultSet rset = conn_info.stmt.executeQuery(cmd);
    
           Vector vector_name = new Vector(); 

           while ( rset.next())  {
              vector_name.addElement(rset.getString(1));
           }

           String table_name;

           for (int i = 0; i < vector_name.size(); i++) {
              table_name = (String) vector_name.elementAt(i);
              rset = conn_info.conn.getMetaData().getImportedKeys(conn_info.database_name,
                     conn_info.database_name, table_name);

              while( rset.next()) {
                 // A multi-column constraint puts the same pair once per key column; a name used
                 // in two tables keeps the table listed later.
                 map_table_name.put(rset.getString(12), table_name);
              }
           }

        } catch ( Exception ex ) {
           ex.printStackTrace();
        }
    }
}
