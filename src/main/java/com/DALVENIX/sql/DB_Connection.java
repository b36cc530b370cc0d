/*
 * Holds the shared state and helper routines for a database connection that installs SQL scripts:
 * a JDBC Connection and Statement, login and host settings, log and error-report writers, and two
 * optional Swing components that mirror their output. Directory installs resolve a path against
 * m_schema_current_dir, collect the .sql files in it (flat or recursive) and pass each to
 * InstallSQLFile, while many database operations, InstallSQLFile(String), init and do_connect
 * among them, have empty bodies here. The path helpers canonicalize names containing a dot
 * followed by the separator and make directory paths end in a separator, so that later code can
 * append file names directly. Log output goes lazily to files under the schema directory, and
 * timing helpers turn elapsed milliseconds into log lines. Static helpers split comma-separated
 * lines that may hold quoted items.
 */
package com.DALVENIX.sql;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JComponent;

public abstract class DB_Connection implements IDB_Connection {
    /**
     * Opened on the first write_to_log_file call and reused after that; close_log_and_error_file
     * closes it.
     */
    PrintWriter m_log_writer = null;
    PrintWriter m_error_writer = null;
    
    /**
     * Names of the log and error-report files, resolved against m_schema_current_dir when each
     * writer is first opened.
     */
    String     m_log_file = null;
    String     m_error_file = null;

    /**
     * Thread count for asynchronous execution; it is 6 unless set_async_exec_thread_number changes
     * it.
     */
    protected int total_exec_thread_count = 6;
    protected boolean QUERY_DEBUG_FLAG = false;
    /**
     * Turned on by the *_Async wrappers just before their wrapped call and turned off when that
     * call returns normally.
     */
    protected boolean ASYNC_EXEC = false;
    /**
     * Stored and returned only through set_sql_current_error_code and get_sql_current_error_code.
     */
    protected int  m_error_code = 0 ;
    /**
     * Line terminators for log output: m_line_sep2 ends the lines written by print_end_time and
     * print_end_time2, and m_line_sep is used everywhere else.
     */
    protected String m_line_sep = null;
    protected String m_line_sep2 = null;
    protected String m_url = null;
    protected Properties  m_config = null;
    protected Connection  m_conn = null;
    /**
     * Shared by ExecSQLResultToFile and ExecSQLResultSet; executing a JDBC statement again closes
     * its previous ResultSet, so a result set from one call is no longer valid after the next
     * call.
     */
    protected Statement   m_stmt = null;

    protected String m_user_name       = null;
    protected String m_password        = null;
    protected String m_host_name       = null;
    protected String m_port_number     = null;
    protected String m_database_name   = null;

    /**
     * Base directory for relative SQL directory paths and for the log and error files; set by
     * setSchemaCurrentDir.
     */
    protected String m_schema_current_dir  = null;

    /**
     * Optional components that mirror the log and error-report text; when null, the output goes
     * only to the files.
     */
    JComponent m_progress_ta;
    JComponent m_error_report_ta;

    /**
     * Strips the directory and the last extension; with '/' as the separator,
     * "scripts/orders.sql", "orders.sql" and "scripts/orders" all give "orders".
     */
    public String get_table_name_from_file_name( String file_name )
    {
       int pos = file_name.lastIndexOf(".");
	   // With no dot in the name, only the directory part is removed.
	   if ( pos == -1) {
	       pos = file_name.lastIndexOf(File.separator);
	       if ( pos == -1 ) return file_name ;
           else return file_name.substring(pos+1);
       }
       String temp_str = file_name.substring(0, pos);
       pos = temp_str.lastIndexOf(File.separator);
       if ( pos == -1 ) return temp_str;
       else return temp_str.substring(pos+1);
    }

    /**
     * Returns the file's lines joined with m_line_sep, or null when the file is missing, is a
     * directory or cannot be read.
     */
    public String load_file_to_str_buf(String file_full_name) {
        File f = new File(file_full_name);
        if( !f.exists() || f.isDirectory())
        {
            return null;
        }

        StringBuffer str_buf = new StringBuffer();
        try {
            BufferedReader in = new BufferedReader(new FileReader(f) );
            String line;
            while( (line = in.readLine() ) != null)
            {
              str_buf.append(line+m_line_sep);
            }
            in.close();
        }catch(IOException ex) {
            ex.printStackTrace();
            return null;
        }
        // trim also removes the separator added after the last line, along with any leading or
        // trailing blanks in the file.
        return str_buf.toString().trim();
    }

//
// convert the relative path into full path
//
    public String CheckFilePath( String file_name )
    {
       // Only names containing a dot followed by the separator, such as "./x" or "../x", are
       // canonicalized; any other name, relative or absolute, is returned unchanged, and a
       // resolution failure returns null.
       if ( file_name.indexOf("."+File.separatorChar) >= 0 )
       {
          File root = new File(file_name);
          try {
             file_name = root.getCanonicalPath();
          } catch (Exception ex) {
            ex.printStackTrace();
            return null;
          }
       }
       return file_name ;
    }

    public String CheckFilePath( String dir_name, String file_name )
    {
       // The directory is used when the name is relative or holds a dot-separator part; an
       // absolute name without one is returned as given.
       if ( file_name.indexOf("."+File.separatorChar) >= 0 || !new File(file_name).isAbsolute() )
       {
          // A relative name is resolved under dir_name; on a plain file system, dir "/db" with
          // "../sql/a.sql" gives "/sql/a.sql".
          File root = new File( dir_name, file_name );
          try {
             file_name = root.getCanonicalPath();
          } catch (Exception ex) {
            ex.printStackTrace();
            return null;
          }
       }
       return file_name ;
    }

    public String CheckDirPathsuffix( String dir_name )
    {
       // A null name passes through unchanged.
       if ( dir_name == null ) {  return dir_name ; }

       // Appends the separator unless it is already the last character: "/tmp" becomes "/tmp/",
       // "/tmp/" stays as it is, "tmp" becomes "tmp/" and "" becomes "/".
       int len = dir_name.length();
       int pos = dir_name.lastIndexOf(File.separatorChar);
       if ( pos >= 0 && len > pos+1) {
          dir_name = dir_name+File.separatorChar;
       } else if ( pos == -1 ) {
          dir_name = dir_name+File.separatorChar;
       }
       return dir_name ;
    }

    public String CheckDirPath( String dir_name )
    {
       // Same dot-separator rule as CheckFilePath; getCanonicalPath drops any trailing separator,
       // and the next step restores it.
       if ( dir_name.indexOf("."+File.separatorChar) >= 0 )
       {
          File root = new File(dir_name);
          try {
             dir_name = root.getCanonicalPath();
          } catch (Exception ex) {
            ex.printStackTrace();
            return null;
          }
       }
       // The trailing separator lets callers build child paths by plain concatenation, as
       // get_files_from_dir and InstallSQLFile(dir, file) do.
       dir_name = CheckDirPathsuffix(dir_name);
       return dir_name ;
    }

    public String CheckDirPath( String root_dir, String dir_name )
    {
       // root_dir is applied when dir_name is relative or holds "./" or "../".
       if ( dir_name.indexOf("."+File.separatorChar) >= 0 || !new File(dir_name).isAbsolute() )
       {
          // A relative dir_name is resolved under root_dir, so root "/schema" with "tables" gives
          // "/schema/tables/".
          File root = new File( root_dir, dir_name );
          try {
             dir_name = root.getCanonicalPath();
          } catch (Exception ex) {
            ex.printStackTrace();
            return null;
          }
       }
       dir_name = CheckDirPathsuffix(dir_name);
       return dir_name ;
    }

    public void setSchemaCurrentDir( String dir_name )
    {
       m_schema_current_dir = dir_name;
    }

    public boolean CheckConnectionStatus()
    {
        // Always reports that there is no connection in this class.
        return false;
    }

    public void set_jtextarea(JComponent progress_ta, JComponent error_report_ta)
    {
      m_progress_ta = progress_ta;
      m_error_report_ta = error_report_ta;
    }

    public JComponent get_jtextarea_progress()
    {
      return m_progress_ta;
    }

    public JComponent get_jtextarea_error_report()
    {
      return m_error_report_ta;
    }

    public void InstallSQLDir_Async( String sql_dir_path ) throws SQLException
    {
       // The flag is set only around this one call, so InstallSQLDir and everything it calls can
       // see it.
       set_async_exec_flag(true);
       InstallSQLDir(sql_dir_path);
       set_async_exec_flag(false);
    }

    public void InstallSQLDir( String sql_dir_path ) throws SQLException
    {
       // A relative path is taken from m_schema_current_dir, and the result ends in a separator.
       sql_dir_path = CheckDirPath(m_schema_current_dir,sql_dir_path);
	   String suffix_str = "sql";
	   // Takes only files directly inside the directory whose names end in .sql in any case, in
	   // the order File.list returns them, which is not sorted.
	   String[] filenames = get_files_from_dir(sql_dir_path, suffix_str);
       // A missing or unreadable directory installs nothing.
       if ( filenames == null ) { return ; }
	   int file_count = filenames.length;
	   for(int i =0; i<file_count; i++)
	   {
         // Each file goes to InstallSQLFile(String), whose body in this class is empty.
         InstallSQLFile( filenames[i]);
	   }
    }

    public void RecurInstallSQLDir_Async( String sql_dir_path ) throws SQLException
    {
       set_async_exec_flag(true);
       RecurInstallSQLDir(sql_dir_path);
       set_async_exec_flag(false);
    }

    public void RecurInstallSQLDir( String sql_dir_path ) throws SQLException
    {
       sql_dir_path = CheckDirPath(m_schema_current_dir,sql_dir_path);
	   String suffix_str = "sql";
	   // Descends into subdirectories; a tree with no matching file yields null and installs
	   // nothing.
	   String[] filenames = recursive_get_files_from_dir(sql_dir_path, suffix_str);
       if ( filenames == null ) { return ; }
	   int file_count = filenames.length;
	   for(int i =0; i<file_count; i++)
	   {
         InstallSQLFile( filenames[i]);
	   }
	}
    /**
     * This method and the bulk-insert and database-administration methods that follow, up to
     * ExecSQLFileToFile, have empty bodies in this class.
     */
    public void BulkInsertFile( String bcp_file_name, String field_term, String line_term ) throws SQLException
    {
    }

    public void BulkInsertFile( String bcp_file_name, String table_name, String field_term, String line_term ) throws SQLException
    {
    }

    public void BulkInsertDir( String bcp_dir_path, String field_term, String line_term ) throws SQLException
    {
    }

    public void BulkInsertDir( String bcp_dir_path, String table_name, String field_term, String line_term ) throws SQLException
    {
    }

    public void RecurBulkInsertDir( String bcp_dir_path, String field_term, String line_term ) throws SQLException
    {
    }

    public void RecurBulkInsertDir( String bcp_dir_path, String table_name,  String field_term, String line_term ) throws SQLException
    {
    }

    public void BulkInsertDir( String bcp_dir_path, Properties config ) throws SQLException
    {
    }

    public void RecurBulkInsertDir( String bcp_dir_path, Properties config ) throws SQLException
    {
    }

    public void CreateNewDB( String DB_name ) throws SQLException
    {
    }

    public void CreateNewDB( String DB_name, String DB_dir_path ) throws SQLException
    {
    }

    public void SetBulkcopyOption(Boolean on_flag) throws SQLException
    {
    }

    public void BackupDB( String DB_name, String DB_backup_file_name ) throws SQLException
    {
    }

    public void RestoreDB( String DB_name, String new_DB_dir_path, String DB_backup_file_name ) throws SQLException
    {
    }

    public void KillDBAllProcess( String DB_name ) throws SQLException
    {
    }

    public void SetCurrentDB( String DB_name ) throws SQLException
    {
    }

    public void ExecSQLFileToFile( String from_sql_file_name, String to_sql_file_name ) throws SQLException
    {
    }

    public void ExecSQLResultToFile( String sql_str, String result_file_name ) throws SQLException
    {
       // Writes no prefix or suffix text.
       ExecSQLResultToFile( sql_str, result_file_name, null, null);
    }

    public void ExecSQLResultToFile( String sql_str, String result_file_name, String prefix_str, String suffix_str ) throws SQLException
    {
      // Overwrites result_file_name with column 1 of each row, one row per line, between optional
      // prefix and suffix text written exactly as given; if the file cannot be opened, the error
      // is logged and no query runs.
      PrintWriter log_writer;
	  try {
          File f = new File(result_file_name);
          log_writer = new PrintWriter(new FileWriter(f), true);
      } catch(IOException e) {
	      System.out.println(e);
		  write_to_log_file(e.toString()+m_line_sep);
		  return;
	  }
      if ( prefix_str != null ) { log_writer.print(prefix_str); }
      // Runs on the shared m_stmt, which replaces any result set still open on that statement.
      ResultSet rs = m_stmt.executeQuery(sql_str);
	  while(rs.next())
	  {
		  log_writer.print( rs.getString(1)+m_line_sep);
      }
      if ( suffix_str != null ) { log_writer.print(suffix_str); }
	  log_writer.close();
	}

    public ResultSet ExecSQLResultSet( String sql_str ) throws SQLException
    {
       // The returned set belongs to m_stmt and is closed by the next query run on that statement.
       return m_stmt.executeQuery(sql_str);
	}

    public void init(Properties config)
    {
    }

    public void do_connect()
    {
    }

    public void do_connect( String user_name, String password )
    {
    }

    public String[] get_files_from_dir( String dir_name, String suffix_str )
    {
       // Gives the path a trailing separator so that dir_name plus an entry name forms a valid
       // path.
       dir_name = CheckDirPath(dir_name);
       File dir_path = new File(dir_name);
       //
       // fix the suffix name
       //
       // upper to low
       if ( suffix_str != null )
       {
         // A suffix such as "SQL" becomes ".sql"; file names are lowercased before matching, so
         // the match ignores case.
         suffix_str = suffix_str.toLowerCase();
         if ( suffix_str.indexOf(".") != 0 ) suffix_str = "."+suffix_str;
       }

       String[] temp_filenames = dir_path.list();
       // File.list gives null when dir_name is not a directory or cannot be read; an existing
       // directory with no match returns an empty array instead.
       if ( temp_filenames == null ) { return null; }
       ArrayList filenames = new ArrayList();
       for( int i = 0; i < temp_filenames.length; i++)
       {
         String new_dir_name = dir_name+temp_filenames[i];
         File temp_file = new File(new_dir_name);
         // Subdirectories are skipped here, not searched.
         if ( temp_file == null || !temp_file.isDirectory() ) {
            // upper to low
            String temp_str = temp_filenames[i].toLowerCase();
            // filter the unknown file suffix.
            if ( temp_str.endsWith(".dll") || temp_str.endsWith(".exe") || temp_str.endsWith(".so") ) { continue; }
            // A null suffix accepts every file that passed the filter above.
            if ( suffix_str == null ) {
              filenames.add(new_dir_name);
            } else {
              if ( temp_str.endsWith(suffix_str) )
              {
                 filenames.add(new_dir_name);
              }
            }
         }
       }
       int size = filenames.size();
       String[] file_name_list = new String[size];
       filenames.toArray(file_name_list);
       return file_name_list;
    }

    public  String[] recursive_get_files_from_dir( String dir_name, String suffix_str )
    {
       ArrayList filenames = new ArrayList();
       recursive_get_files_from_dir(dir_name, filenames, suffix_str);
       int size = filenames.size();
       // Unlike get_files_from_dir, an empty result is returned as null.
       if ( 0 == size ) { return null; }
       String[] file_name_list = new String[size];
       filenames.toArray(file_name_list);
       return file_name_list;
    }

    /**
     * Adds matching file paths to filenames, depth first, in the order the directories are met.
     */
    public  void recursive_get_files_from_dir( String dir_name, ArrayList filenames, String suffix_str )
    {
       dir_name = CheckDirPath(dir_name);
       File dir_path = new File(dir_name);
       //
       // fix the suffix name
       //
       // upper to low
       if ( suffix_str != null )
       {
         suffix_str = suffix_str.toLowerCase();
         // Repeating this at each level leaves a suffix that already starts with "." unchanged.
         if ( suffix_str.indexOf(".") != 0 ) suffix_str = "."+suffix_str;
       }

       String[] temp_filenames = dir_path.list();
       if ( temp_filenames == null ) { return; }
       for( int i = 0; i < temp_filenames.length; i++)
       {
         String new_dir_name = dir_name+temp_filenames[i];
         File temp_file = new File(new_dir_name);
         if ( temp_file != null && temp_file.isDirectory() ) {
            // Passes the same list down, so files from all levels collect in one list.
            recursive_get_files_from_dir(new_dir_name+File.separatorChar, filenames,suffix_str);
         } else {
            // upper to low
            String temp_str = temp_filenames[i].toLowerCase();
            // filter the unknown file suffix.
            if ( temp_str.endsWith(".dll") || temp_str.endsWith(".exe") || temp_str.endsWith(".so") ) { continue; }
            if ( suffix_str == null ) {
              filenames.add(new_dir_name);
            } else {
              if ( temp_str.endsWith(suffix_str) )
              {
                 filenames.add(new_dir_name);
              }
            }
         }
       }
    }

    public void InstallSQLFile_Async( String sql_file_name ) throws SQLException
    {
       // Same flag handling as InstallSQLDir_Async, around the single-file install.
       set_async_exec_flag(true);
       InstallSQLFile(sql_file_name);
       set_async_exec_flag(false);
    }

    public void InstallSQLFile( String sql_file_name ) throws SQLException
    {
    }

    public void InstallSQLFile_Async( String sql_dir_path, String sql_file_name ) throws SQLException
    {
       set_async_exec_flag(true);
       InstallSQLFile(sql_dir_path,sql_file_name);
       set_async_exec_flag(false);
    }

    public void InstallSQLFile( String sql_dir_path, String sql_file_name ) throws SQLException
    {
       // Only adds a trailing separator so the file name can be appended; unlike InstallSQLDir, a
       // relative path is not resolved against m_schema_current_dir and stays relative to the
       // process working directory.
       sql_dir_path = CheckDirPath(sql_dir_path);
       InstallSQLFile(sql_dir_path+sql_file_name);
    }


    public void display_sql_error_message(SQLException ex)
    {
       // Builds one text block from the whole exception chain through getNextException, and prints
       // and logs it only when some exception in the chain has an error code above 0; if every
       // code is 0 or negative, nothing is output.
       boolean print_flag = false;
       StringBuffer msg_buf = new StringBuffer();
       while (ex != null)
       {
       msg_buf.append("SQLState  : " + ex.getSQLState() + m_line_sep);
       // A message that already contains m_line_sep anywhere gets no extra terminator.
       if ( ex.getMessage().indexOf(m_line_sep) >= 0 )
       {
         msg_buf.append("SQLMessage: " + ex.getMessage());
       } else {
         msg_buf.append("SQLMessage: " + ex.getMessage()+m_line_sep);
       }
       msg_buf.append("ErrorCode : " + ex.getErrorCode() + m_line_sep);
       if ( ex.getErrorCode() > 0 ) { print_flag=true; }
       ex = ex.getNextException();
       }
        if ( print_flag)
        {
          System.out.println(msg_buf.toString());
          write_to_log_file(msg_buf.toString());
        }
    }

    // deletes the files below the directory, the directories themselves are kept
    public void RecurDelFileFromDir( String dir_name )
    {
       // Normalized so that entry names can be appended directly.
       dir_name = CheckDirPath(dir_name);
       File dir_path = new File(dir_name);
       // For a plain file or a missing path, nothing is deleted.
       if ( !dir_path.isDirectory() ) return;
       String[] temp_filenames = dir_path.list();
       if ( temp_filenames == null ) { return; }
       for( int i = 0; i < temp_filenames.length; i++)
       {
         String new_dir_name = dir_name+temp_filenames[i];
         File temp_file = new File(new_dir_name);
         if ( temp_file != null && temp_file.isDirectory() ) {
            RecurDelFileFromDir(new_dir_name+File.separatorChar);
         } else {
            // The boolean result of delete is ignored.
            temp_file.delete();
         }
       }
    }

    public void write_to_log_file( String out_str)
    {
      // Opens the log on first use; FileWriter is not in append mode, so an existing file of that
      // name is replaced, and later calls reuse the writer.
      if ( m_log_writer == null )
      {
      try {
          File f = new File(m_schema_current_dir, m_log_file);
          m_log_writer = new PrintWriter(new FileWriter(f), true);
      } catch(IOException ex) {
          ex.printStackTrace();
      }
      }
      m_log_writer.print(out_str);

      // The same text is also passed to append with the progress component when one is set.
      if ( m_progress_ta != null )
      {
    	 // progress to screen
         append( m_progress_ta, out_str );
      }
    }

    public void write_to_error_report_file( String out_str )
    {
      // Same lazy open-and-replace as the log file, for the error report, with the error-report
      // component as the mirror.
      if ( m_error_writer == null )
      {
      try {
          File f = new File(m_schema_current_dir, m_error_file);
          m_error_writer = new PrintWriter(new FileWriter(f), true);
      } catch(IOException ex) {
          ex.printStackTrace();
      }
      }
      m_error_writer.print( out_str);

      if ( m_error_report_ta != null )
      {
    	 // progress to screen
         append( m_error_report_ta, out_str );
      }
    }

    public void ExecSQL(String sql_str)
    {
    }

    public void ExecSQL2(String sql_str)
    {
    }

    /**
     * Commits pending work before closing; errors from commit or close are printed. The writers
     * are closed but not set to null, so later writes go nowhere.
     */
    public void close_log_and_error_file()
    {
        if ( m_log_writer != null) m_log_writer.close();
        if ( m_error_writer != null) m_error_writer.close();
	
    	if ( m_conn != null ) {
        try {
    		// an auto-commit connection has nothing pending, and its commit() throws
    		if ( !m_conn.getAutoCommit() )
    			m_conn.commit();
      		m_conn.close();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        }
    }

    public long print_start_time( String msg_str )
    {
        // Logs msg_str and returns the start time in milliseconds, to be passed as from_time to
        // print_end_time.
        long from_time = System.currentTimeMillis();
        write_to_log_file( msg_str +m_line_sep );
        return from_time;
    }
    static String convert_to_min_second( long ms_second )
    {
	   // Formats a millisecond count: 999 gives "999 ms", 1500 gives "1 secs 500 ms" and 125450
	   // gives "2 mins 5 secs 450 ms"; hours are folded into minutes.
	   if ( ms_second >= 1000 )
 	   {
        long i = ms_second/1000;
		int ms = (int)(ms_second%1000);
	    if ( i >= 60 ) {
          return (i/60)+ " mins "+(i%60)+" secs "+ms+" ms" ;
		} else {
		  return i+" secs "+ms+" ms" ;
		}
	   } else {
         return ms_second+" ms";
       }
    }

    public void print_end_time( String msg_str, long from_time )
    {
        // Logs msg_str followed by the time since from_time, ending with m_line_sep2.
        long to_time = System.currentTimeMillis();
        write_to_log_file( msg_str+ convert_to_min_second(to_time - from_time) +m_line_sep2 );
    }

    public void print_end_time2( String msg_str, long from_time )
    {
        // Produces the same output as print_end_time.
        long to_time = System.currentTimeMillis();
        write_to_log_file(msg_str+ convert_to_min_second(to_time - from_time)+m_line_sep2 );
    }

    public void write_to_file( String out_str, String file_name )
    {
	  // Appends out_str to file_name, opening and closing the file on each call; if the file
	  // cannot be opened, the failure is logged and nothing is written.
	  PrintWriter log_writer = null;
	  try {
          File f = new File(file_name);
          log_writer = new PrintWriter(new FileWriter(f, true), true);
      } catch(IOException e) {
	      write_to_log_file(e.toString()+m_line_sep);
		  return;
	  }
      log_writer.print(out_str);
	  log_writer.close();
    }

    public Statement create_statement()
    {
    // Returns a new statement on m_conn, or null after reporting the SQL error; m_stmt is left as
    // it was.
    try {
       Statement stmt = m_conn.createStatement();
	   return stmt;
    } catch (SQLException ex) {
       display_sql_error_message(ex);
	   return null;
    }
    }

    public Statement create_statement(Connection new_conn)
    {
    try {
       Statement stmt = new_conn.createStatement();
	   return stmt;
    } catch (SQLException ex) {
       display_sql_error_message(ex);
	   return null;
    }
    }

    public Connection get_connection()
    {
	   return m_conn;
    }

    public Connection create_connection()
    {
      return null;
    }

    public void set_user_name_password(String user_name, String password)
    {
	  m_user_name = user_name;
	  m_password = password;
    }

    public  int get_sql_current_error_code()
    {
	   return m_error_code;
    }

    public void set_sql_current_error_code(int error_code)
    {
	   m_error_code = error_code;
    }

    public String replace_str_func(String source_str, String removed_str, String replace_str)
    {

    	// Replaces each non-overlapping occurrence, scanning left to right: replacing "a" with "o"
    	// in "banana" gives "bonono", and removing "aa" from "aaa" matches only the first pair,
    	// giving replace_str plus "a".
    	StringBuffer buffer = new StringBuffer();
	    int begin_pos = 0;
	    int end_pos = 0;

    	end_pos = source_str.indexOf(removed_str, begin_pos);
    	// When there is no match, source_str itself is returned.
    	if ( end_pos == -1) return source_str;

    	int len = removed_str.length();
    	do {
    	   buffer.append(source_str.substring(begin_pos, end_pos)).append(replace_str);
    	   // The scan resumes after the match, so inserted replacement text is never scanned
    	   // again.
    	   begin_pos = end_pos + len;
    	   end_pos = source_str.indexOf(removed_str, begin_pos);
    	} while (end_pos != -1);

    	buffer.append(source_str.substring(begin_pos, source_str.length()));
		return buffer.toString();
    }

    public  void set_async_exec_thread_number( int thread_count )
    {
       total_exec_thread_count = thread_count;
    }

    public  void set_async_exec_flag( boolean async_flag )
    {
       ASYNC_EXEC = async_flag;
    }

    public  void set_query_debug_flag( boolean query_debug_flag )
    {
       QUERY_DEBUG_FLAG = query_debug_flag;
    }

    // splits a comma separated line into items; quoted items are added without their quotes
    static void get_next_comma_item(String line, Vector vector_item)
    {
         String field_term = ",";

         int begin_pos = 0;
         int last_pos = line.length();

         begin_pos = 0;
         // Each pass takes one item and the comma after it, leaving begin_pos at the start of the
         // next item.
         while(true) {
            // For a,"b",c this branch adds b, then steps past the closing quote and the comma.
            if ( line.startsWith("\"",begin_pos) )
            {
             int pos = line.indexOf("\"",begin_pos+1);
             int pos2 = line.indexOf("\"",pos+1);
             // two adjacent quotes: keep scanning for the end of the quoted item
             if ( pos == pos2-1 )
             {
                 // For "x""y",z the buffer gets x" here and y from get_next_begin_pos, so a
                 // doubled quote becomes one quote and the item is x"y.
                 StringBuffer buffer = new StringBuffer();
                 buffer.append(line.substring(begin_pos+1,pos2));
                 // If no closing quote follows, -1 is returned and the line is refused, as for an
                 // unmatched opening quote.
                 pos = get_next_begin_pos(line, pos2+1, buffer);
                 if ( pos == -1 )
                     throw new StringIndexOutOfBoundsException("No closing quote: " + line);
                 vector_item.add(buffer.toString());
             } else {
               vector_item.add(line.substring(begin_pos+1,pos));
             }
             begin_pos = pos+1;
             // A quoted item at the very end of the line ends the scan; otherwise the comma after
             // the closing quote is skipped.
             if ( begin_pos == last_pos ) break;
             begin_pos++;
            } else {
               // An unquoted item runs to the next comma; with no comma left, the rest of the line
               // is the last item, so "a," yields "a" and an empty final item.
               int pos = line.indexOf(field_term,begin_pos);
               if ( pos == -1) {
                 vector_item.add(line.substring(begin_pos));
                 break;
               }
               vector_item.add(line.substring(begin_pos,pos));
               begin_pos = pos+1;
            }
         }
    }

    // appends text up to the next single quote to the buffer and returns that quote's position, or -1
    static int get_next_begin_pos(String line, int begin_pos, StringBuffer buffer)
    {
       int pos = line.indexOf("\"",begin_pos);
       int pos2 = line.indexOf("\"",pos+1);
       // With no further quote, -1 tells the caller that the quoted item never closed.
       if ( pos == -1) { return pos; }

       // Two adjacent quotes stand for one literal quote: the first is kept and the scan continues
       // past the pair.
       if ( pos == pos2-1 )
       {
          buffer.append(line.substring(begin_pos,pos2));
          pos = get_next_begin_pos(line, pos2+1, buffer);
       } else {
          buffer.append(line.substring(begin_pos,pos));
       }
       return pos;
    }
}
