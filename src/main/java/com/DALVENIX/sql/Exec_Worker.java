/*
 * Runs one slice of a shared query array on its own Statement and logs each result through the
 * owning DB_Oracle_Connection. run executes the entries from begin_index through end_index
 * inclusive, closes the statement, and then sets thread_exec_list[thread_index] to 1 as a done
 * flag for whoever polls it. Errors are written to the log and recorded in m_error_code rather
 * than stopping the slice.
 */
package com.DALVENIX.sql;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;

public class Exec_Worker implements Runnable
{
	DB_Oracle_Connection oracle_connection;
	Statement m_stmt; 
	String m_line_sep = System.getProperty("line.separator");
	String [] m_query_str_list;
	int m_thread_index;
	int m_begin_index;
	int m_end_index;
	
	public Exec_Worker(DB_Oracle_Connection oracle_conn, int thread_index, int begin_index, int end_index, 
		String [] query_str_list, Statement stmt)
	{
		m_query_str_list = query_str_list;
		m_thread_index = thread_index;
		m_begin_index = begin_index;
		m_end_index = end_index;
		oracle_connection = oracle_conn;
		m_stmt = stmt;
	}
	
	public void run()
	{
		System.out.println("Thread " + m_thread_index + " started at " + new Date());
		
		// Bounds are inclusive, so begin 10 and end 19 run ten queries.
		// g_query_list_begin_line_no[i] supplies the line number shown in error messages.
		for( int i = m_begin_index; i <= m_end_index; i++ )
		{
			do_exec_query(oracle_connection.g_query_list_begin_line_no[i], m_query_str_list[i]);
		}

		try {
			m_stmt.close();
		}
		catch (SQLException ex)
		{
			System.out.println(ex.toString());
		}

		System.out.println("Thread " + m_thread_index + " is done at " + new Date());
		// Set after close, so a 1 means this worker issues no more statements.
		DB_Oracle_Connection.thread_exec_list[m_thread_index] = 1; 
	}
	
	
	public void do_exec_query(int begin_line_no, String sql_str)
	{	
		if( sql_str == null ) return;

		try
		{
			boolean select_flag = true;
			
			int rowsAffected = 0;
			int rowNum = 0;
			int numColumns = 0;

			ResultSet rs = m_stmt.executeQuery(sql_str);
			
			// The column count is read on the first row only, and only the first column of each
			// row is logged. Zero columns ends the loop and logs the update count instead.
			while (rs.next())
			{
				if( rowNum == 0 )
				{
					ResultSetMetaData rsmd = rs.getMetaData();
					numColumns = rsmd.getColumnCount();
				}
					
				if( numColumns == 0 )
				{
					select_flag = false;
					break;
				}
					
				oracle_connection.write_to_log_file(rs.getString(1) + m_line_sep);
			}
				
			if( ! select_flag )
			{
				rowsAffected = m_stmt.getUpdateCount();

				oracle_connection.write_to_log_file("Affected rowcount = " + rowsAffected + m_line_sep);
			}

		}
		catch (SQLException ex)
		{
			int error_code = ex.getErrorCode();
			
			// Stored before the ignore test, so even silently skipped errors overwrite
			// m_error_code.
			oracle_connection.m_error_code = error_code;
			
			if( error_code == 1003 || error_code == 1009 || error_code == 900 || error_code == 600 )
				return; /* 
					1003 : ORA-01003: 没有语句被分析
					1009 : ORA-01009: mthis means no argument is specified.
					900  : ORA-00900: 语法错误 
					600  : internal error
					*/ 

			System.out.println("===>Error query:" + "\r\n    Text Begin Line number = " + begin_line_no + "\r\n"
				+ sql_str + "\r\n<=== Error query end." + "\r\n" );

			oracle_connection.write_to_log_file("===>Error query:" + "\r\n    Text Begin Line number = " + begin_line_no + "\r\n"
				+ sql_str + "\r\n<=== Error query end." + "\r\n" );
			
			oracle_connection.display_sql_error_message(ex);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			oracle_connection.write_to_log_file(ex.toString() + m_line_sep);
		}
	}
	
	
}
