/*
 * Implements DB_SysProcManager with no-op behaviour: the install and unregister checks always
 * report true, the SQL is returned unchanged, and requests to reinstall do nothing.
 */
import com.DALVENIX.sql.DB_Conn;
import com.DALVENIX.sql.DB_SysProcManager;

/**
 * H2SysProcManager
 *  System Stored Procedures Manager
 * 
 */
public class H2SysProcManager implements DB_SysProcManager
{
	/**
	 * Default Constructor
	 */
	public H2SysProcManager()
	{
		init();
	}
	
	public boolean ensureAllInstalled( DB_Conn connection )
	{
		return true;
	}
	
	public String prependPoundPoundAndEnsureSysProcInstalled( DB_Conn connection, String sql )
	{
		return sql;
	}
	
	public boolean unregisterConnection( DB_Conn connection )
	{
		return true;
	}
	
	public void requestAllProcsBeReinstalled( DB_Conn connection )
	{
	}
		
	private void init()
	{
	}
}
