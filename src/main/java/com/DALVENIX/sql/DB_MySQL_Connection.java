/*
 * Runs SQL scripts and loads delimited data files into a MySQL database over one shared connection
 * and statement, which do_connect opens and replaces. Script text is split into batches on lone
 * "go" lines, and each batch goes through ExecSQL, which writes result rows to the log or, during
 * ExecSQLFileToFile, to the file named by m_result_file_name. Data loading first reads the target
 * table's column types and count, prepares one INSERT with a placeholder per column, then binds
 * and runs it once per line, converting each field by its column's JDBC type. m_col_datatype_list
 * and m_current_column_count are set per file, so the row binders must run after
 * get_table_column_datatype and create_prep_stmt for the same table. Most failures are written to
 * the log and error report instead of being thrown.
 */
package com.DALVENIX.sql;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Properties;
import java.util.Vector;

abstract public class DB_MySQL_Connection extends DB_Connection 
{
	/**
	 * Path of the script or data file being processed; ExecSQL puts it in its invalid-query
	 * report.
	 */
	String current_file_name;
	/**
	 * Set true by a successful do_connect, and false by a failure in do_connect or
	 * create_connection; CheckConnectionStatus returns it.
	 */
	boolean m_connection_status;
	/**
	 * Null means ExecSQL writes query results to the log; otherwise it names the file ExecSQL
	 * writes them to.
	 */
	String m_result_file_name;
	
	/**
	 * JDBC type code of each column of the table being loaded, slot 0 for column 1; replaced for
	 * each file and read by both row binders.
	 */
	int[] m_col_datatype_list;
    /**
     * Column count from DESCRIBE, set by create_prep_stmt; it bounds the NULL padding and the
     * field cut-off in the row binders.
     */
    int m_current_column_count;
    
    /**
     * A progress line is logged each time the row count reaches a multiple of this, e.g. after
     * rows 1000 and 2000.
     */
    int REPORT_ROW_COUNT = 1000;
    
    /**
     * Set again for every file by BulkInsertFile; true sends each row through the comma splitter
     * instead of the terminator split.
     */
    boolean is_field_term_comma;
  
    /**
     * One Date reused for every DATE, TIME and TIMESTAMP field; its millisecond value is
     * overwritten before each bind.
     */
    Date  m_date = new Date(0);
    /**
     * Default-locale parser for NUMERIC, DECIMAL, FLOAT and DOUBLE fields; parse reads from the
     * start and stops at the first character it cannot use, so "12abc" yields 12.
     */
    NumberFormat nf = NumberFormat.getInstance();
    /**
     * Used for date fields that contain a dash; the time part is required, so a dashed value
     * without a time fails to parse.
     */
    DateFormat df  = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Used for date fields without a dash; the result is midnight of that day.
     */
    DateFormat df2 = new SimpleDateFormat("yyyyMMdd");
    
    @Override
    public void CreateNewDB(String DB_name)  throws SQLException 
    {
    	// ExecSQL catches and logs SQL errors, so a failed create is not passed back to the caller
    	// as an SQLException.
    	String sql_cmd = "CREATE DATABASE " + DB_name;
    	ExecSQL(sql_cmd);
    }
	
    @Override
	public void SetCurrentDB(String DB_name)  throws SQLException 
	{
    	// do_connect closes the current connection and reconnects with this name and the stored
    	// credentials.
    	m_database_name = DB_name;
		do_connect();
	}
    
    @Override
	public void init(Properties config)
	{
        m_line_sep = System.getProperty("line.separator");
        m_line_sep2    = m_line_sep + m_line_sep;
		// The passed settings become the defaults of a new Properties, so lookups in m_config fall
		// back to them.
		m_config = new Properties(config);
		
		m_log_file = (null != config && config.containsKey("LogFileName") ) ? config.getProperty("LogFileName") : "Log_File.txt";
		m_error_file = (null != config && config.containsKey("ReportFileName") ) ?  config.getProperty("ReportFileName") : "Error_Report_File.txt";
		m_host_name      = config.getProperty("HostName");
		m_database_name  = config.getProperty("DatabaseName");
		m_user_name      = config.getProperty("UserName");
		m_password       = config.getProperty("Password");
		// The connection is made at once with the four settings just read; a failure only sets
		// m_connection_status false.
		do_connect();
	}
	
    @Override
	public void do_connect()
	{
        try 
		{
            // The old connection is closed before it is replaced, so m_conn is the only one this
            // method keeps open.
            if(null != m_conn)
            {
                m_conn.close();
            }
            m_conn = DB_Conn_MySQL.getConnection(m_user_name, m_password, m_host_name, m_database_name);
            // The name is read back from the connection, so m_database_name holds what the
            // connection reports.
            m_database_name = ((DB_Conn_MySQL) m_conn).getDatabase();
            // A single Statement serves ExecSQL and the metadata queries; each new connection gets
            // a new one.
            m_stmt = m_conn.createStatement();
            m_connection_status = true;
        }
        catch (SQLException ex) 
		{
        	// Line breaks in the driver message become the platform separator; both text areas are
        	// written only when the progress area is set.
        	String temp_str = replace_str_func(ex.getMessage(), "\n", m_line_sep);
        	ex.printStackTrace();
			if(m_progress_ta != null)
			{
				append(m_progress_ta, "Create connection failed."+ m_line_sep + temp_str);
				append(m_error_report_ta, "Create connection failed."+ m_line_sep + temp_str);
			}
            m_connection_status = false;
        }
        catch(Exception ex) 
		{
        	ex.printStackTrace();
            m_connection_status = false;
        }
	}

    @Override
	public void do_connect(String user_name, String password)
    {
        // Credentials are stored first so the reconnect and later create_connection calls use
        // them, with the existing host and database.
        m_user_name  = user_name;
        m_password   = password;
        do_connect();
    }
    
    @Override
    public boolean CheckConnectionStatus()
	{
		return m_connection_status;
	}
    
    @Override
    public Connection create_connection()
	{
        try 
        {
            // The new connection is returned to the caller, not stored in m_conn, but it still
            // updates m_database_name; on failure the caller gets null and the status turns false.
            Connection new_conn = DB_Conn_MySQL.getConnection(m_user_name, m_password, m_host_name, m_database_name);
            m_database_name = ((DB_Conn_MySQL) new_conn).getDatabase();
            return new_conn;
        }
        catch(Exception ex) 
		{
			ex.printStackTrace();
            m_connection_status = false;
            return null;
        }
    }
    
    @Override
	public void ExecSQLFileToFile(String from_sql_file_name, String to_sql_file_name) throws SQLException
	{
		m_result_file_name = to_sql_file_name;
		// InstallSQLFile runs each batch through ExecSQL, which appends result rows to
		// m_result_file_name while it is non-null; it is cleared afterwards so later ExecSQL calls
		// write to the log again.
		new File(to_sql_file_name).delete();
		InstallSQLFile(from_sql_file_name);
		m_result_file_name = null;
	}

    @Override
	public void InstallSQLFile(String sql_file_name)  throws SQLException 
	{
    	// The path is resolved against m_schema_current_dir, and current_file_name is set so SQL
    	// errors name this script.
    	sql_file_name = CheckFilePath(m_schema_current_dir, sql_file_name);
    	current_file_name = sql_file_name;
        long from_time = print_start_time("Installing file = " + sql_file_name);
		
		String line;
		StringBuffer sql_buf = new StringBuffer();
		int pos;
		int got_go;
		int got_comment = 0;
		try (BufferedReader in = new BufferedReader(new FileReader(sql_file_name)))
		{
			while ((line = in.readLine()) != null)
			{
				if(line.indexOf("/*", 0) >= 0)
				{
					got_comment ++;
				}
				
				// check_go_str reads the first two characters, so only lines of two or more
				// characters are tested; shorter lines are kept as plain text.
				if(line.length() > 1)
				{
					got_go = check_go_str(line);
				}
				else
				{
					got_go = 0;
				}
				
				// While a block comment stays open, every line is kept in the batch, so a "--" or
				// "go" line inside it neither drops nor splits anything.
				if(got_comment > 0)
				{
					pos = line.indexOf("*/", 0);
					if(pos >= 0)
						got_comment --;
					if(got_comment == 0)
					{
						if(got_go > 0 && got_go > pos)
						{
							if (got_go == 2)
							{
								ExecSQL(sql_buf.toString());
								sql_buf = new StringBuffer();
							}
						}
						else
							sql_buf.append(line + m_line_sep);
					}
					else
						sql_buf.append(line + m_line_sep);
				}
				else if (got_go > 0)
				{
					if (got_go == 2)
					{
						ExecSQL(sql_buf.toString());
						sql_buf = new StringBuffer();
					}
				}
				else 
				{
					sql_buf.append(line + m_line_sep);
				}
			}

			// Text after the last "go" runs as a final batch; ExecSQL skips it if it is only
			// whitespace.
			if (sql_buf.toString().length() > 0)
				ExecSQL(sql_buf.toString()) ;
		}
		catch(IOException ex)
		{
			// A read error is only printed; batches already run stay run and the timing line is
			// still written.
			ex.printStackTrace();
		}
		print_end_time2("Processing time = ", from_time);
	}
   
    // Returns 1 for a "--" comment line, 2 for a lone "go" batch separator, 0 otherwise.
    static int check_go_str(String line)
    {
		// Tabs and carriage returns become spaces before the checks.
		String temp_str3 = line.replace('\t', ' ');
		temp_str3 = temp_str3.replace('\r', ' ');
		// "--" is tested before trimming, so it counts only at column 0; "  -- x" trims to "-- x",
		// fails the "go" test, returns 0 and stays in the batch.
		if(temp_str3.substring(0,2).equals("--"))
			return 1;
		temp_str3 = temp_str3.trim();
		
		if(temp_str3.length() < 2)
			return 0;
		String temp_str = temp_str3.substring(0,2).toLowerCase();
		if(temp_str.equals("go"))
		{
			// "go" must be the whole trimmed line, in any case: " GO\t" gives 2, "goto x" gives 0.
			if(temp_str3.length() > 2)
			{
				return 0;
			}
			else
				return 2;
		}
		
		return 0;
	}
	
    @Override
	public void ExecSQL(String sql_str)
	{
		// The trimmed copy is only for the empty test and the error report; the untrimmed text is
		// what runs.
		String sql_string = sql_str.trim();
		if(sql_string.length() == 0)
			return;
		
		try 
		{
            // true means the statement produced a result set; false means an update count.
            boolean results = m_stmt.execute( sql_str );
            int rowsAffected = 0;
            // In log mode and in file mode columns are split by tabs and rows by line separators.
            if(m_result_file_name == null)
            {
				if( results ) 
				{
					ResultSet rs = m_stmt.getResultSet();
					ResultSetMetaData rsmd = rs.getMetaData();
					int numColumns = rsmd.getColumnCount();
					StringBuffer buffer = new StringBuffer(); 
					while (rs.next()) 
					{
						for (int i=1; i<=numColumns; i++) 
						{
							// Every value, the last one included, is followed by a tab; an SQL
							// NULL appears as the text "null" through string concatenation.
							buffer.append(rs.getString(i) + "\t");
						}
						buffer.append(m_line_sep);
					}
					write_to_log_file(buffer.toString());
				}
				else 
				{
					rowsAffected = m_stmt.getUpdateCount();
				}
               
            }
            else
            {
            	// In file mode the buffer is written even when no rows came back, so a non-query
            	// statement passes an empty string to write_to_file.
            	StringBuffer buffer = new StringBuffer(); 
            	
				if( results ) 
				{
					ResultSet rs = m_stmt.getResultSet();
					ResultSetMetaData rsmd = rs.getMetaData();
					int numColumns = rsmd.getColumnCount();
					
					buffer = new StringBuffer(); 
					while (rs.next()) 
					{
						for (int i=1; i<=numColumns; i++) 
						{
							buffer.append(rs.getString(i) + "\t");
						}
						buffer.append(m_line_sep);
					}
				}
				else 
				{
					rowsAffected = m_stmt.getUpdateCount();
				}
				write_to_file(buffer.toString(), m_result_file_name);
            }
        }
		catch(SQLException ex)
		{     
			// The report wraps the failing batch with the file name and driver message; nothing is
			// rethrown, so the rest of a script keeps running.
			String error_query = "<===Invalid query begin: file name = "+current_file_name + m_line_sep + sql_string + m_line_sep 
								+ "===>Invalid query end." + m_line_sep + ex.getMessage() + m_line_sep;
			write_to_log_file(error_query);
			write_to_error_report_file(error_query + m_line_sep);
			
		}
        catch(Exception ex) 
		{
			ex.printStackTrace();
			write_to_log_file(ex.getMessage() + m_line_sep );
			write_to_error_report_file(ex.getMessage() + m_line_sep + m_line_sep);
		}
	}
	
    @Override
	public void BulkInsertFile(String bcp_file_name, String field_term, String line_term)  throws SQLException
	{
		// Only exactly "," counts; any other terminator, multi-character ones too, is split by the
		// three-argument execute_prep_stmt.
		if(field_term.equals(","))
			is_field_term_comma = true;
		else
			is_field_term_comma = false;
		
		// The Java literal "\\n" is two characters, a backslash and n; callers passing that text
		// get line-by-line reads through readLine, any other terminator the whole-text splitter.
		if(line_term.equals("\\n"))
			BulkInsertFile2(bcp_file_name, field_term);
		else
			BulkInsertFile3(bcp_file_name,field_term, line_term);
	}
	
	public void BulkInsertFile2(String bcp_file_name, String field_term)  throws SQLException
	{
		// A missing file returns silently, with nothing logged.
		bcp_file_name = CheckFilePath(m_schema_current_dir, bcp_file_name);
		File f = new File(bcp_file_name);
		if(!f.exists())
			return;
		
		current_file_name = bcp_file_name;
		
		// The table is chosen from the file name, so each file loads into one table.
		String table_name = get_table_name_from_file_name(bcp_file_name);
		
		String line = "";
		long from_time = print_start_time("BulkInsert file = " + bcp_file_name);
		BufferedReader in = null;
		PreparedStatement prep_stmt = null;
		
		// The type list comes before the statement is prepared; null or empty means the query
		// failed or returned nothing, which is reported as a missing table.
		m_col_datatype_list = get_table_column_datatype(table_name);
		
		if(m_col_datatype_list != null && m_col_datatype_list.length != 0)
		{
			int  n;
			int total_rows_count = 0;
			try
			{
				in = new BufferedReader(new FileReader(bcp_file_name));
				// readLine has already removed the line ending.
				line = in.readLine();
				n = line.length();
				if(n == line.indexOf("\r") - 1)
					line = line.substring(0, n-1);
				
				// create_prep_stmt sets m_current_column_count, which the binders need, so it must
				// come before the first execute_prep_stmt.
				prep_stmt = create_prep_stmt(table_name);
				if (prep_stmt == null)
				{
					in.close();
					return;
				}
				
				execute_prep_stmt(prep_stmt, line, field_term);
				// The first row is counted here, so this total includes it, unlike
				// BulkInsertFile3.
				total_rows_count++;
				
				while((line=in.readLine())!=null)
				{
					
					n = line.length();
					if(n == line.indexOf("\r") - 1)
						line = line.substring(0, n-1);
					
					execute_prep_stmt(prep_stmt, line, field_term);
					total_rows_count++;
					if(total_rows_count % REPORT_ROW_COUNT  == 0)
						write_to_log_file ("    Loaded " + REPORT_ROW_COUNT + " records." + m_line_sep);
				}
				
				write_to_log_file ("Total number of records loaded = " + total_rows_count + m_line_sep);
				prep_stmt.close();
				in.close();
			}
			catch(Exception ex)
			{
				// The failing line is logged; rows inserted before it are not undone here and
				// lines after it are not read.
				write_to_log_file(ex.toString() + m_line_sep + line + m_line_sep);
				write_to_error_report_file("BulkInsert file = " + bcp_file_name + m_line_sep + ex.toString() + m_line_sep);
				try
				{
					prep_stmt.close();
					in.close();
				}
				catch(Exception ex2)
				{
					ex.printStackTrace();
				}
			}
			finally
			{
				// finally writes the timing line on every path through the try, including the
				// early return when no statement was prepared.
				print_end_time2("Processing time = ", from_time);
			}
		}
		else
		{
			write_to_log_file("Can not find the table = " + table_name + m_line_sep);
		}
	}
	
	public int[] get_table_column_datatype(String table_name)
	{
		String sql_cmd;
		// A name without a backtick is wrapped in backticks; one that has any is used as given.
		// "WHERE 1 = 0" returns no rows but full column metadata.
		if(table_name.indexOf("`") == -1)
			sql_cmd = "SELECT * FROM `" + table_name + "` WHERE 1 = 0";
		else
			sql_cmd = "SELECT * FROM " + table_name + " WHERE 1 = 0"; 
		
		int column_count = 0;
		int[] column_list = null;
		
		try
		{
			boolean results = m_stmt.execute( sql_cmd );
			
			if( results ) 
			{
				ResultSet rs = m_stmt.getResultSet();
				ResultSetMetaData rsmd = rs.getMetaData();
				column_count = rsmd.getColumnCount();
				column_list = new int[column_count];
				
				for (int i=1; i<=column_count; i++)
				{
					// Slot i-1 holds column i's java.sql.Types code.
					column_list [i-1] = rsmd.getColumnType(i);
				}
			}
		}
		catch(SQLException ex)
		{ 
			// The error is printed and null returned, which the callers report as a missing table.
			ex.printStackTrace(); 
		}
		return column_list;
	}
	
	public int get_table_column_count(String table_name)
	{
		// DESCRIBE returns one row per column, so the row count is the column count; 0 comes back
		// on error. The name is not wrapped in backticks here.
		String sql_cmd = "DESCRIBE " + table_name;
		ResultSet rs;
		int column_count = 0;
		try
		{
			rs = m_stmt.executeQuery (sql_cmd);

			while(rs.next())
			{
				column_count ++;
			}
		}
		catch(SQLException ex)
		{
			
			ex.printStackTrace(); 
		}
		return column_count;
	}

	
	
	public PreparedStatement create_prep_stmt(String table_name) throws  SQLException
	{
		// The first "?" is always present, so a count of 0 still gives one placeholder; a count of
		// 3 gives "values(?,?,?)".
		String sql_cmd = "insert into " + table_name + " values(?";
		int count = get_table_column_count(table_name);
		// Stored before the prepare so the binders know how many parameters to fill.
		m_current_column_count = count;
        for (int i=2; i<=count; ++i)
		{
			sql_cmd = sql_cmd + ",?";
		}
		
		sql_cmd = sql_cmd + ")";
		
		PreparedStatement prep_stmt = m_conn.prepareStatement(sql_cmd) ;
		return prep_stmt;
	}
	
	public void execute_prep_stmt(PreparedStatement prep_stmt, String line) throws Exception
	{
		// Fields come from get_next_comma_item in order; field i-1 binds to parameter i.
		Vector vector_item = new Vector();
        
        get_next_comma_item(line, vector_item);
        int count = vector_item.size();
		
		String temp_str;
		Number number;
		// A line with more fields than the type list has entries indexes past the array and
		// throws, which ends the file load in the caller.
		for(int i = 1; i <= count; ++i)
		{
			temp_str = (String)vector_item.elementAt(i-1);
			// An empty field binds NULL typed as its column.
			if(null == temp_str || temp_str.length()==0)
			{
				prep_stmt.setNull(i, m_col_datatype_list[i-1]);
				
			}
			else
			{
				// Types not listed bind nothing, so that parameter keeps the value from the row
				// before.
				switch(m_col_datatype_list[i-1])
				{
					
					case Types.TINYINT:
					case Types.INTEGER:
					case Types.SMALLINT:
						// parseInt has no catch: "1.5" or " 7" throw NumberFormatException and end
						// the file load through the caller's catch.
						prep_stmt.setInt(i, Integer.parseInt(temp_str));
						break;
					case Types.LONGVARBINARY:
					case Types.LONGVARCHAR:
					case Types.CHAR:
					case Types.VARCHAR:
						prep_stmt.setString(i, temp_str);
						break;
					case Types.BIGINT:
						prep_stmt.setLong(i, Long.parseLong(temp_str));
						break;
					case Types.NUMERIC:
					case Types.DECIMAL:
						try
						{
							// The parse goes through the default-locale NumberFormat; a parse error
							// is printed and passed on, which stops the file as a bad integer does.
							number = nf.parse(temp_str);
							prep_stmt.setBigDecimal(i, new BigDecimal(number.toString()));
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
							throw ex;
						}
						break;
					case Types.FLOAT:
						try
						{
							number = nf.parse(temp_str);
							prep_stmt.setFloat(i, number.floatValue());
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
							throw ex;
						}
						break;
					case Types.DOUBLE:
						try
						{
							number = nf.parse(temp_str);
							// The parsed value is bound at double precision.
							prep_stmt.setDouble(i, number.doubleValue());
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
							throw ex;
						}
						break;
					case Types.DATE:
						try
						{
							// No dash selects the yyyyMMdd format; a dash selects the full
							// date-time format.
							if(temp_str.indexOf("-") == -1)
								m_date.setTime( df2.parse(temp_str).getTime() );
							else
								m_date.setTime( df.parse (temp_str).getTime() );
							prep_stmt.setDate(i, m_date);
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
							throw ex;
						}
						break;
					case Types.TIME:
						try
						{
							// Without a dash Time.valueOf needs exactly hh:mm:ss.
							if(temp_str.indexOf("-") == -1)
								prep_stmt.setTime(i, Time.valueOf(temp_str));
							else
							{
								// A dashed value is parsed as a full date-time and bound as a Time
								// built from its millisecond value.
								m_date.setTime(df.parse(temp_str).getTime());
								prep_stmt.setTime(i, new Time(m_date.getTime()));
							}
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
							throw ex;
						}
						break;
					case Types.TIMESTAMP:
						try
						{
							if(temp_str.indexOf("-") == -1)
								m_date.setTime( df2.parse(temp_str).getTime() );
							else
								m_date.setTime( df.parse (temp_str).getTime() );
							prep_stmt.setTimestamp(i, new Timestamp(m_date.getTime()));
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
							throw ex;
						}
						break;
					case Types.BLOB:
						// The field text is not bound; a BLOB column always gets NULL.
						prep_stmt.setNull(i, Types.BLOB);
						break;
					case Types.CLOB:
						// A CLOB gets a character stream over the field text with its length.
						prep_stmt.setCharacterStream(i, new StringReader(temp_str), temp_str.length());
						break;
				}
			}
		}
		// A line with fewer fields than the table has columns binds NULL to the later parameters.
		for(int i = count + 1; i <= m_current_column_count; ++i)
			prep_stmt.setNull(i, m_col_datatype_list[i-1]);
		
		prep_stmt.execute();
		
	}
	
	public void execute_prep_stmt(PreparedStatement prep_stmt, String line, String field_term) throws Exception
	{
        // The comma case goes to the other overload; the split below handles every other
        // terminator.
        if(is_field_term_comma)
        {
        	execute_prep_stmt(prep_stmt, line);
        	return;
        }
		
        int begin_pos = 0;
        // len steps past terminators longer than one character.
        int len = field_term.length();
		begin_pos = 0;
        int pos = line.indexOf(field_term, begin_pos);
        String temp_str;
        boolean done_flag = false;
        Number number;
        int i=1;
        // Trace with "|" and three columns: "a|b|" yields a, b and an empty third field bound
        // NULL; "a|b" yields a and b, then the padding below binds the third to NULL.
        while(!done_flag)
        {
        	if(-1 == pos)
        	{
        		temp_str = line.substring(begin_pos);
        		done_flag = true;
        	}
        	else
        	{
        		temp_str = line.substring(begin_pos, pos);
        	}
        	
        	if(null == temp_str || temp_str.length()==0)
			{
				prep_stmt.setNull(i, m_col_datatype_list[i-1]);
				
			}
			else
			{
				switch(m_col_datatype_list[i-1])
				{
					
					case Types.TINYINT:
					case Types.INTEGER:
					case Types.SMALLINT:
						prep_stmt.setInt(i, Integer.parseInt(temp_str));
						break;
					case Types.LONGVARBINARY:
					case Types.LONGVARCHAR:
					case Types.CHAR:
					case Types.VARCHAR:
						prep_stmt.setString(i, temp_str);
						break;
					case Types.BIGINT:
						prep_stmt.setLong(i, Long.parseLong(temp_str));
						break;
					case Types.NUMERIC:
					case Types.DECIMAL:
						try
						{
							number = nf.parse(temp_str);
							prep_stmt.setBigDecimal(i, new BigDecimal(number.toString()));
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
							throw ex;
						}
						break;
					case Types.FLOAT:
						try
						{
							number = nf.parse(temp_str);
							prep_stmt.setFloat(i, number.floatValue());
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
							throw ex;
						}
						break;
					case Types.DOUBLE:
						try
						{
							number = nf.parse(temp_str);
							prep_stmt.setDouble(i, number.doubleValue());
						}
						catch (Exception ex)
						{
							ex.printStackTrace();
							throw ex;
						}
						break;
					case Types.DATE:
						try
						{
							if(temp_str.indexOf("-") == -1)
								m_date.setTime( df2.parse(temp_str).getTime() );
							else
								m_date.setTime( df.parse (temp_str).getTime() );
							prep_stmt.setDate(i, m_date);
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
							throw ex;
						}
						break;
					case Types.TIME:
						try
						{
							if(temp_str.indexOf("-") == -1)
								prep_stmt.setTime(i, Time.valueOf(temp_str));
							else
							{
								m_date.setTime(df.parse(temp_str).getTime());
								prep_stmt.setTime(i, new Time(m_date.getTime()));
							}
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
							throw ex;
						}
						break;
					case Types.TIMESTAMP:
						try
						{
							if(temp_str.indexOf("-") == -1)
								m_date.setTime( df2.parse(temp_str).getTime() );
							else
								m_date.setTime( df.parse (temp_str).getTime() );
							prep_stmt.setTimestamp(i, new Timestamp(m_date.getTime()));
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
							throw ex;
						}
						break;
					case Types.BLOB:
						prep_stmt.setNull(i, Types.BLOB);
						break;
					case Types.CLOB:
						prep_stmt.setCharacterStream(i, new StringReader(temp_str), temp_str.length());
						break;
				}
			}
        	
        	// Fields after the table's column count are ignored here; a line with fewer fields
        	// binds NULL to the later parameters.
        	if(i == m_current_column_count)
        		break;
        	++i;
        	// After the last field, i already points past it, so padding starts at the first
        	// unfilled parameter.
        	if(done_flag)
        		for(; i <= m_current_column_count; ++i)
        			prep_stmt.setNull(i, m_col_datatype_list[i-1]);
        	// On the last field pos is -1, but done_flag ends the loop before these positions are
        	// used.
        	begin_pos = pos + len;
        	pos = line.indexOf(field_term, begin_pos);
        }
		
		prep_stmt.execute();
		
	}
	
	public void BulkInsertFile3(String bcp_file_name, String field_term, String line_term)  throws SQLException
	{
		// As in BulkInsertFile2: path resolved, silent return if missing, table taken from the
		// file name.
		bcp_file_name = CheckFilePath(m_schema_current_dir, bcp_file_name);
		File f = new File(bcp_file_name);
		if(!f.exists())
			return;
		
		current_file_name = bcp_file_name;
		
		String table_name = get_table_name_from_file_name(bcp_file_name);
		
		String line = "";
		long from_time = print_start_time("BulkInsert file = " + bcp_file_name);
		
        int begin_pos = 0;
        int line_len = line_term.length();
        int pos;
		int total_rows_count = 0;
		PreparedStatement prep_stmt = null;
		
		m_col_datatype_list = get_table_column_datatype(table_name);
		
		if(m_col_datatype_list != null && m_col_datatype_list.length != 0)
		{
		
			try
			{
				// The data is held in one string and split by hand on line_term, which may be of
				// any length.
				String data_string = load_file_to_str_buf(bcp_file_name);
				pos = data_string.indexOf(line_term, 0);
				// A file with no line terminator at all is loaded as one row; a blank file loads
				// nothing and returns without writing the timing line.
				if(-1 == pos)
				{
					if(data_string.trim().length() == 0)
						return;
					pos = data_string.length();
				}
				line = data_string.substring(0, pos);
				
				prep_stmt = create_prep_stmt(table_name);
				if (prep_stmt == null)
				{
					return;
				}
				
				execute_prep_stmt(prep_stmt, line, field_term);
				
				// Text after the last terminator is loaded as a final row unless it is blank. The
				// first row is not counted in total_rows_count, so the total reported is one less
				// than the rows run.
				while(pos > 0)
				{
					begin_pos = pos + line_len;
					pos = data_string.indexOf(line_term, begin_pos);
					if(-1 == pos)
					{
						if(begin_pos >= data_string.length() || data_string.substring(begin_pos).trim().length() == 0)
							break;
						line = data_string.substring(begin_pos);
					}
					else
						line = data_string.substring(begin_pos, pos);
					
					execute_prep_stmt(prep_stmt, line, field_term);
					
					total_rows_count++;
					if(total_rows_count % REPORT_ROW_COUNT  == 0)
						write_to_log_file ("    Loaded " + REPORT_ROW_COUNT + " records." + m_line_sep);
				}
				
				write_to_log_file ("Total records loaded = " + total_rows_count + m_line_sep);
				prep_stmt.close();
				// Returning inside the try still runs finally, so the timing line is written here
				// and after the earlier returns too.
				return;
			}
			catch(Exception ex)
			{
				// The text of the failing row is logged with the exception; earlier rows stay
				// loaded.
				write_to_log_file(ex.toString() + m_line_sep + line + m_line_sep);
				write_to_error_report_file("BulkInsert file = " + bcp_file_name + m_line_sep + ex.toString() + m_line_sep);
				try
				{
					prep_stmt.close();
				}
				catch(Exception ex2)
				{
					ex.printStackTrace();
				}
			}
			finally
			{
				print_end_time2("Processing time = ", from_time);
			}
		}
		else
		{
			write_to_log_file("Can not find the table = " + table_name + m_line_sep);
		}
	}
	
    @Override
	public void BulkInsertFile(String bcp_file_name, String table_name, String field_term, String line_term) throws   SQLException 
	{
	
	}
	
    @Override
	public void BulkInsertDir(String bcp_dir_path, String field_term, String line_term)  throws SQLException 
	{
        // The trimmed path is resolved against m_schema_current_dir and listed with a null suffix;
        // each file goes through BulkInsertFile, so the comma flag and target table are worked out
        // again per file.
        bcp_dir_path = CheckDirPath(m_schema_current_dir, bcp_dir_path.trim());

        String suffix_str = null;
        String[] filenames = get_files_from_dir(bcp_dir_path, suffix_str);
        if(filenames == null)
            return;
   
        int file_count = filenames.length;
		for(int i = 0; i < file_count; ++i)
		{
            BulkInsertFile(filenames[i], field_term, line_term);
		}
	}

	
    @Override
	public void BulkInsertDir(String bcp_dir_path, String table_name, String field_term, String line_term) throws SQLException
	{
		
	}
	
    @Override
	public void RecurBulkInsertDir(String bcp_dir_path, String field_term, String line_term) throws SQLException
	{
        bcp_dir_path = CheckDirPath(m_schema_current_dir, bcp_dir_path.trim());

        String suffix_str = null;
        // Same per-file loading as BulkInsertDir, over the files listed recursively under the
        // directory.
        String[] filenames = recursive_get_files_from_dir(bcp_dir_path, suffix_str);
        if(filenames == null)
            return;
   
        int file_count = filenames.length;
		for(int i = 0; i < file_count; ++i)
		{
            BulkInsertFile(filenames[i], field_term, line_term);
		}
	}
	
    @Override
	public void RecurBulkInsertDir(String bcp_dir_path, String table_name, String field_term, String line_term) throws SQLException
	{
		
	}

}
