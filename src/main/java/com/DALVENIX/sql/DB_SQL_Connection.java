/*
 * Runs SQL Server scripts, database creation and bulk loads over one JDBC connection held in
 * inherited fields. init or do_connect opens m_conn and m_stmt, and every later call needs them.
 * Most operations build SQL text and pass it to ExecSQL, which runs it on m_stmt. ExecSQL writes
 * result rows to the log, or to m_result_file_name while that field is set. ExecSQL catches its
 * own errors and reports them with current_file_name, so one failing batch does not stop a script.
 */
package com.DALVENIX.sql;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Properties;

public abstract
class DB_SQL_Connection extends DB_Connection
{	
	/**
	 * While non-null, ExecSQL writes result rows to this file instead of the log.
	 */
	String m_result_file_name;
	/**
	 * File being processed, named in ExecSQL error reports.
	 */
	String current_file_name;
	/**
	 * True only after do_connect completes every step; false after a failed connect.
	 */
	public boolean m_connection_status;

	/**
	 * Puts the new files beside an existing user database. The loop keeps the last row, so the
	 * highest dbid wins, and the path is cut just after its last separator: with \ as separator,
	 * D:\data\shop.mdf gives D:\data\.
	 */
	public void CreateNewDB(String DB_name) 
			throws SQLException
	{
		String default_db_path = null;
		String sql_cmd = " select filename from sysdatabases where dbid > 4 order by dbid ";
		ResultSet rset = m_stmt.executeQuery(sql_cmd);
		if( rset != null )
		{
			while( rset.next() )
			{
				default_db_path = rset.getString(1);
			}
		}
		int pos = default_db_path.lastIndexOf( File.separatorChar );
		default_db_path = default_db_path.substring(0, pos+1 );
		CreateNewDB(DB_name, default_db_path);
	}


	/**
	 * Drops any database of the same name, then creates it with 10MB data and log files in
	 * DB_dir_path, each growing by 10MB without limit. Both steps go through ExecSQL, so failures
	 * are logged, not thrown.
	 */
	public void CreateNewDB(String DB_name, String DB_dir_path)
			throws SQLException 
	{
		long from_time = print_start_time("Creating database = " + DB_name);
	
		DB_dir_path = CheckDirPath(DB_dir_path);

		String sql_cmd = " IF exists ( select * from master..sysdatabases where name = " + quote_literal(DB_name) + " ) "  +
			" begin EXEC sp_kill_db_all_process " + quote_literal(DB_name) +
			" " +
			" drop database " + quote_identifier(DB_name) + " end ";
		
		ExecSQL(sql_cmd);

		// The directory is joined to the file names directly: shop in C:\db\ gives
		// C:\db\shop_Data.MDF and C:\db\shop_Log.LDF.
		sql_cmd = " CREATE DATABASE " + quote_identifier(DB_name) + " ON " +
			" PRIMARY ( NAME = " + quote_identifier(DB_name + "_Data") + " , " +
			" FILENAME = " + quote_literal(DB_dir_path + DB_name + "_Data.MDF") + " ," +
			" SIZE = 10MB, MAXSIZE = UNLIMITED, FILEGROWTH = 10MB ) " +
			" LOG ON ( NAME = " + quote_identifier(DB_name + "_Log") + " , " +
			" FILENAME = " + quote_literal(DB_dir_path + DB_name + "_Log.LDF") + "  ," +
			" SIZE = 10MB, MAXSIZE = UNLIMITED, FILEGROWTH = 10MB  )    ";

		ExecSQL(sql_cmd);
	
		print_end_time(m_line_sep + "Creating database time = ", from_time);
	}

	/**
	 * Brackets a name and doubles each ], so a]b becomes [a]]b].
	 */
	private static String quote_identifier(String name)
	{
		return "[" + name.replace("]", "]]") + "]";
	}

	/**
	 * Single-quotes text and doubles each quote, so it's becomes 'it''s'.
	 */
	private static String quote_literal(String value)
	{
		return "'" + value.replace("'", "''") + "'";
	}

	
	public void SetCurrentDB(String DB_name)
			throws SQLException
	{
		m_database_name = DB_name;
		
		do_connect();
	}
	
	/**
	 * initialize member variables according to config
	 */
	public void init(Properties config)
	{
		m_line_sep = System.getProperty("line.separator");
		m_line_sep2 = m_line_sep + m_line_sep;

		m_config = new Properties(config);

		m_log_file = config != null && config.containsKey("LogFileName") ?
			config.getProperty("LogFileName") : "Log_File.txt";

		m_error_file = config != null && config.containsKey("ReportFileName") ? 
			config.getProperty("ReportFileName") : "Error_Report_File.txt";
			
		m_host_name = config.getProperty("HostName");	
		m_database_name = config.getProperty("DatabaseName");
		m_user_name = config.getProperty("UserName");
		m_password = config.getProperty("Password");	
	
		do_connect();
	}

	/**
	 * connect to database
	 */
	public void do_connect()
	{
		try
		{
			/* Close old connection */
			if( null != m_conn )
				m_conn.close();
			
			// The database name is read back from the connection, so the field holds what the
			// connection reports, not only what was requested.
			m_conn = DB_Conn_MSSQL.getConnection(m_user_name, m_password, m_host_name, m_database_name);
			m_database_name = ((DB_Conn_MSSQL)m_conn).getDatabase();
			m_stmt = m_conn.createStatement();

			// With QUOTED_IDENTIFIER OFF, SQL Server reads double-quoted text in later scripts as
			// string literals. Any result set is drained before the statement is reused.
			boolean results = m_stmt.execute(" SET QUOTED_IDENTIFIER OFF ");
			if (results )
			{
				ResultSet rs = m_stmt.getResultSet();		    
				while ( rs.next() )
					;
			}
			m_connection_status = true;
		}
		catch (SQLException ex)
		{
			// Driver newlines become the platform separator. The message reaches the progress and
			// error areas only when a progress area exists.
			String temp_str = replace_str_func(ex.getMessage(), "\n", m_line_sep);
			System.out.println("Create connection failed." + m_line_sep + temp_str);
			if ( m_progress_ta != null )
			{
				append(m_progress_ta, "Create connection failed." + m_line_sep + temp_str);
				append(m_error_report_ta, "Create connection failed." + m_line_sep + temp_str);
			}
			m_connection_status = false;
		}
		catch (Exception ex2)
		{
			System.out.println("Create connection failed." +
				m_line_sep + ex2.getMessage());
			m_connection_status = false;
		}
	}

	public void do_connect(String user_name, String password)
	{
		m_user_name = user_name;
		m_password = password;

		do_connect();
	}

	public boolean CheckConnectionStatus()
	{
		return m_connection_status;
	}

	/**
	 * Opens an extra connection that this object does not keep, so the caller must close it. It
	 * still overwrites m_database_name, and a failure returns null and sets m_connection_status
	 * false.
	 */
	public Connection create_connection()
	{
		try 
		{
			Connection new_conn = null;
			
			new_conn = DB_Conn_MSSQL.getConnection(m_user_name, m_password, m_host_name, m_database_name);
			m_database_name = ((DB_Conn_MSSQL)new_conn).getDatabase();
			
			return new_conn;
		}
		catch (SQLException ex)
		{
			System.out.println("Create new connection failed." +
				m_line_sep + ex.getMessage());
		}
		catch (Exception ex2)
		{
			System.out.println("Create new connection failed." +
				m_line_sep + ex2.getMessage());
		}

		m_connection_status = false;

		return null;
	}
	
	/**
	 * Setting m_result_file_name switches ExecSQL to file mode for this script. The target file is
	 * deleted before any batch runs.
	 */
	public void ExecSQLFileToFile(String from_sql_file_name, String to_sql_file_name)
			throws SQLException 
	{
		m_result_file_name = to_sql_file_name;
		new File(to_sql_file_name).delete();
		InstallSQLFile(from_sql_file_name);
		m_result_file_name = null;
	}

	/**
	 * 过程名：InstallSQLFile(String sql_file_name)
	 *功能： install a new SQL file.
	 */
	public void InstallSQLFile(String sql_file_name)
			throws SQLException 
	{
		// Relative names resolve against m_schema_current_dir; the result is recorded for error
		// reports.
		sql_file_name = CheckFilePath(m_schema_current_dir, sql_file_name);
		current_file_name = sql_file_name;
			
		long from_time = print_start_time("Installing file = " + sql_file_name);
		
		StringBuffer sql_buf = new StringBuffer();
		
		String line;
		int got_go;
		int got_comment = 0;
		int pos;
		
		try (BufferedReader	in = new BufferedReader(new FileReader(sql_file_name)))
		{
			while ((line = in.readLine()) != null)
			{
				if (line.indexOf("/*", 0) >= 0) got_comment++;
	
				// Lines under two characters are never markers, which also keeps check_go_str from
				// reading two characters of a shorter line.
				if (line.length() > 1)
					got_go = check_go_str(line);
				else got_go = 0;
				
				if (got_comment > 0)
				{
					pos = line.indexOf("*/", 0);
					if (pos >= 0) got_comment--;
					if (got_comment == 0)
					{
						if (got_go > 0 && got_go > pos)
						{
							if (got_go == 2)
							{
								ExecSQL(sql_buf.toString());
								sql_buf = new StringBuffer();
							}
						}
						else sql_buf.append(line + m_line_sep);
					}
					else sql_buf.append(line + m_line_sep);
				}
				else
				{
					// A -- line (code 1) is dropped, and a GO line (code 2) runs the collected
					// batch and starts a new one. Every other line is appended with the platform
					// separator.
					if (got_go > 0)
					{
						if (got_go == 2)
						{
							ExecSQL(sql_buf.toString());
							sql_buf = new StringBuffer();
						}
					}
					else sql_buf.append(line + m_line_sep);
				}
			}
			
			if( sql_buf.toString().length() > 0 )
				ExecSQL(sql_buf.toString());
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		
		print_end_time2("Processing time = ", from_time);
	}
	
	/**
	 * Returns 1 when the first two characters, with tabs and carriage returns turned into spaces,
	 * are --. Returns 2 when the trimmed line is exactly go in any case, and 0 otherwise. For
	 * example, GO followed by \r gives 2; go; and gone give 0; and " -- x" gives 0, because the
	 * dash test runs before trimming.
	 */
	static int check_go_str(String line)
	{
		String temp_str3 = line.replace('\t', ' ');
		temp_str3 = temp_str3.replace('\r', ' ');
		
		if (temp_str3.substring(0, 2).equals("--"))
			return 1;
		
		temp_str3 = temp_str3.trim();
		
		if (temp_str3.length() < 2)
			return 0;
		
		String temp_str = temp_str3.substring(0, 2).toLowerCase();
		
		if (temp_str.equals("go"))
		{
			if (temp_str3.length() > 2) return 0;
			else return 2;
		}
		
		return 0;
	}
	
	/**
	 * Walks every result of the batch: execute reports whether the first result is a row set,
	 * getMoreResults advances, and the loop ends once there is no row set and getUpdateCount
	 * returns -1. Emptiness is tested on the trimmed text, but the original text is executed.
	 */
	public void ExecSQL(String sql_str)
	{
		String sql_string = sql_str.trim();
		if ( sql_string.length() == 0 )	return;			

		try
		{
			boolean results = m_stmt.execute(sql_str);
			int rowsAffected = 0;
			int rowNum = 0;
			// Log mode writes each result set as soon as it is read, with a tab after each value
			// and a line separator after each row; null values appear as null.
			if( m_result_file_name == null )
			{
				do 
				{
					if (results)
					{
						StringBuffer buffer;
						
						ResultSet rs = m_stmt.getResultSet();
						rowNum = 0;
						ResultSetMetaData rsmd = rs.getMetaData();
						int numColumns = rsmd.getColumnCount();
						buffer = new StringBuffer();
						while ( rs.next() )
						{
							for (int i=1; i<=numColumns; i++)
								buffer.append(rs.getString(i) + "\t");
							
							rowNum ++;
							buffer.append(m_line_sep);
						}
						write_to_log_file( buffer.toString() );
					}
					else
					{
						rowsAffected = m_stmt.getUpdateCount();
					}
					
					results = m_stmt.getMoreResults();
				} while ((results) || (rowsAffected != -1));
			}
			else
			{
				// In file mode every result set is kept, with columns and rows separated as in log
				// mode.
				StringBuffer buffer = new StringBuffer();
				do 
				{
					if (results)
					{
						ResultSet rs = m_stmt.getResultSet();
						rowNum = 0;
						ResultSetMetaData rsmd = rs.getMetaData();
						int numColumns = rsmd.getColumnCount();
						while ( rs.next() )
						{
							for (int i=1; i<=numColumns; i++)
								buffer.append(rs.getString(i) + "\t");
							
							rowNum ++;
							buffer.append(m_line_sep);
						}
					}
					else
					{
						rowsAffected = m_stmt.getUpdateCount();
					}
					
					results = m_stmt.getMoreResults();
					
				} while ((results) || (rowsAffected != -1));
				
				write_to_file( buffer.toString(), m_result_file_name );
			}
		}
		catch (SQLException ex)
		{
			// The error is written to the log and the report with the file name, the trimmed SQL
			// and the driver message. It is not rethrown, so the script goes on.
			String error_query = "<===Invalid query begin: file name = " + current_file_name + 
				m_line_sep + sql_string + m_line_sep +
					"===>Invalid query end." + m_line_sep + ex.getMessage() + m_line_sep;
			
			write_to_log_file( error_query );
			write_to_error_report_file(error_query + m_line_sep);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			write_to_log_file(ex.getMessage() + m_line_sep);
			write_to_error_report_file(ex.getMessage() + m_line_sep + m_line_sep);
		}
	}

	public void BulkInsertFile(String bcp_file_name, 
		                       String field_term, String line_term)
		throws SQLException
	{
		bcp_file_name = CheckFilePath(m_schema_current_dir, bcp_file_name);
		
		File f = new File(bcp_file_name);
		
		if( ! f.exists() )
			return;
		
		current_file_name = bcp_file_name;
		
		// The table name taken from the file name goes in without brackets, while the path and
		// terminators are quoted as literals.
		String table_name = get_table_name_from_file_name(bcp_file_name);
		
		String sql_cmd = "BULK INSERT " + table_name + 
			" from " + quote_literal(bcp_file_name.trim()) + " with ( " +
			" CODEPAGE = 'OEM', DATAFILETYPE = 'CHAR', FIELDTERMINATOR = " +
			quote_literal(field_term.trim()) + ", ROWTERMINATOR = " + quote_literal(line_term.trim()) +
			", TABLOCK, KEEPIDENTITY ) ";
		
		long from_time = print_start_time("BulkInsert file = " + bcp_file_name);
		
		ExecSQL(sql_cmd);

		print_end_time2("Processing time = ", from_time);
	}
	
	public void BulkInsertFile(String bcp_file_name, String table_name, 
        String field_term, String line_term)
		throws SQLException
	{
		bcp_file_name = CheckFilePath(m_schema_current_dir, bcp_file_name);
		
		File f = new File(bcp_file_name);
		
		if( ! f.exists() )
			return;
		
		current_file_name = bcp_file_name;
	}

	/**
	 * Loads each file listed for the resolved directory, in array order; a null list does nothing.
	 * RecurBulkInsertDir does the same with the recursive listing.
	 */
	public void BulkInsertDir(String bcp_dir_path, 
		String field_term, String line_term)
		throws SQLException
	{
		bcp_dir_path = CheckDirPath(m_schema_current_dir, bcp_dir_path.trim());
		String suffix_str = null;
		String [] filenames = get_files_from_dir(bcp_dir_path, suffix_str);

		if( filenames == null ) return;
		int file_count = filenames.length;
		for( int i = 0; i < file_count; i++ )
		{
			BulkInsertFile(filenames[i], field_term, line_term);
		}
	}

	public void BulkInsertDir(String bcp_dir_path, String table_name,
	        String field_term, String line_term)
			throws SQLException
	{
		bcp_dir_path = CheckDirPath(bcp_dir_path.trim());
	}

	
	public void RecurBulkInsertDir(String bcp_dir_path, 
			String field_term, String line_term)
			throws SQLException
	{
		bcp_dir_path = CheckDirPath(m_schema_current_dir, bcp_dir_path.trim());
		String suffix_str = null;
		String [] filenames = recursive_get_files_from_dir(bcp_dir_path, suffix_str);
		
		if( filenames == null ) return;
		int file_count = filenames.length;
		for( int i = 0; i < file_count; i++ )
		{
			BulkInsertFile(filenames[i], field_term, line_term);
		}
		
	}

	public void RecurBulkInsertDir(String bcp_dir_path, String table_name, 
			String field_term, String line_term)
			throws SQLException
	{
		bcp_dir_path = CheckDirPath(bcp_dir_path.trim());
	}
}
