import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * wrap logics related to connection creation
 */
public class ConnectWorker 
{
	// information to be used to run query
	public ConnectInfo conn_info;
	/**
	 * Set only when a separate connection was opened for a busy shared statement;
	 * Release_connection closes it only when it is non-null.
	 */
	public Connection conn;
	public Statement stmt;
	
	// text area that receives the query output and messages
	public H2TextArea result_ta;
	
	/**
	 * Takes the connection info from H2.connInfo at construction time; later changes to that field
	 * do not reach this worker.
	 */
	public ConnectWorker(H2TextArea ta)
	{
		result_ta = ta;
		conn_info = H2.connInfo;
	}

	public ConnectWorker(ConnectInfo _conn_info, H2TextArea ta)
	{
		conn_info = _conn_info;
		result_ta = ta;
	}

	/**
	 * Returns null on failure, after reporting to result_ta when there is one. A non-null result
	 * must be paired with Release_connection, which clears the running flags set here.
	 */
	public Statement get_statement()
	{
		try
		{
			if(null == conn_info
					|| null == conn_info.conn )
			{ 
				String errorMessage = "No database connection or database connection has been closed.\n";
				if(null != result_ta)
				{				
					result_ta.selectAndScrollToTopOfViewBegin();
					result_ta.append(errorMessage);
					result_ta.selectAndScrollToTopOfViewEnd();
					return null;
				}
				else if(Javasql.focusedFrame
						== H2.objectBrowser)
				// no text area to report to; show a dialog instead
				{
					// With no text area, the failure is shown in a dialog only when the
					// object browser has focus.
					new JDialogInfo(errorMessage ,
							JDialogInfo.ICON_STOP );
				}
				return null;
			}
		
			if(null != result_ta)
			{ 
				// Clears any earlier cancel request before a new run starts.
				result_ta.cancel_query_flag = false;
				result_ta.is_query_running = true;
			}
			
			// a SQL notepad always uses the statement of its connection info
			if(null != result_ta
					&& result_ta.isContainerSQLNotepad )
			{
				stmt = conn_info.stmt;
				result_ta.stmt = stmt;
				return stmt;
			}
			else
			{
				// the shared statement is busy, so open a separate connection; the test and the
				// taking of the shared statement are one step, so two runs never both take it
				synchronized(conn_info)
				{
				if(conn_info.is_query_running)
				{ 
					// A new connection is opened each time, so concurrent runs never share one
					// Statement.
					conn = conn_info.get_new_connection();
					stmt = conn.createStatement();
				}
				else
				{ 
					stmt = conn_info.stmt;
					// Marks the shared statement as taken until Release_connection clears the
					// flag.
					conn_info.is_query_running = true;
				}
				}
			}
			
			if( null != result_ta )
				result_ta.stmt = stmt;
											
			return stmt;
		}
		catch(SQLException ex)
		{
			ex.printStackTrace();
			
			if(null != result_ta)
			{ 
				result_ta.selectAndScrollToTopOfViewBegin();	
				result_ta.append("Creating Statement Failed");
				result_ta.selectAndScrollToTopOfViewEnd();
			}
			return null;
		}
	}

	/**
	 * Hands back the same connection and statement as get_statement, and takes the shared one the
	 * same way.
	 */
	public Connection get_connection()
	{
		try
		{
			if(null == conn_info
					|| null == conn_info.conn )
			{ 
				// With no text area, a missing connection is not reported here; null is returned.
				if( null != result_ta )
				{	
					result_ta.selectAndScrollToTopOfViewBegin();
					result_ta.append("No database connection or database connection has been closed.");
					result_ta.selectAndScrollToTopOfViewEnd();
					return null;
				}
				return null;
			}
		
			if(null != result_ta)
			{ 
				result_ta.cancel_query_flag = false;
				result_ta.is_query_running = true;
			}
			
			// a SQL notepad always uses the connection of its connection info
			if(null != result_ta
					&& result_ta.isContainerSQLNotepad )
			{
				stmt = conn_info.stmt;
				result_ta.stmt = stmt;
				return conn_info.conn;
			}
			else
			{
				synchronized(conn_info)
				{
				if(conn_info.is_query_running)
				{
					conn = conn_info.get_new_connection();
					stmt = conn.createStatement();
					if( null != result_ta )
						result_ta.stmt = stmt;										
					return conn;
				}
				else 
				{
					stmt = conn_info.stmt;
					conn_info.is_query_running = true;
					if( null != result_ta )
						result_ta.stmt = stmt;										
					return conn_info.conn;
				}
				}
			}	
		}
		catch(SQLException ex)
		{
			ex.printStackTrace();
			
			if( null != result_ta )
			{	
				result_ta.selectAndScrollToTopOfViewBegin();
				result_ta.append("Creating Connection Failed");
				result_ta.selectAndScrollToTopOfViewEnd();
			}
			return null;
		}
	}

	// closes a separately opened connection, or frees the shared statement
	public void Release_connection()
	{
		// Runs first, so a notepad's running flag is cleared even though its statement stays open.
		if( null != result_ta )
			result_ta.is_query_running = false;
		
		if( null != result_ta 
				&& result_ta.isContainerSQLNotepad )	
			return;
		else if( null != conn )	
		{
			try
			{
				// The statement is closed before its connection. An exception from stmt.close
				// skips conn.close.
				stmt.close();
				conn.close();
			}
			catch(SQLException ex)
			{
				ex.printStackTrace();
			}
		}
		else
			conn_info.is_query_running = false;
	}
	
}
