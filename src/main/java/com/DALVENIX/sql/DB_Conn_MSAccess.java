/*
 * Opens and reopens a JDBC-ODBC connection to an Access database, keeping the arguments given to
 * the static factory so the connection can be rebuilt after a failure. getConnection builds an
 * instance and calls connect, which loads the bridge driver, builds the URL, closes any connection
 * already held in the inherited connection field and opens a new one. reConnect repeats connect
 * after unregistering from sysProcManager when one is set, and getSignature combines host,
 * database and user into one key.
 */
package com.DALVENIX.sql;

import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * <p>
 * Provides an interface to MS Access
 */
public class DB_Conn_MSAccess extends DB_Conn
{
	/**
	 * Kept after construction because connect rereads them on every reconnect; user must be
	 * non-null, since the URL builder trims it.
	 */
	private String user;
	private String password;
	private String host;
	private String database;
	
    /**
    * Creates a connection to specified database and returns a new DB_Conn
    * 
    * @param user
    * @param password
    * @param host
    * @param database
    * @throws SQLException
    * @throws ClassNotFoundException
    */
    public static DB_Conn_MSAccess getConnection(String user, String password, String host, String database) throws SQLException, ClassNotFoundException
    {
        // *** SETUP ***

         // create new connection class
         DB_Conn_MSAccess conn = new DB_Conn_MSAccess(user, password, host, database);

         // connect
         conn.connect();
         return conn;
    }

    /**
     * Private, so instances come only from getConnection, which connects before returning; the
     * constructor itself opens nothing.
     */
    private DB_Conn_MSAccess(String user, String password, String host, String database) throws
             SQLException, ClassNotFoundException
    {
        this.user = user;
        this.password = password;
        this.host = host;
        this.database = database;
    }

    // re-establish a connection after a failure
    @Override
    protected void reConnect() throws SQLException, ClassNotFoundException
    {
    	if ( null != sysProcManager ) {
	    	sysProcManager.unregisterConnection(this);
    	}
        connect();
    }
    
    
    @Override
    protected boolean isConnectionResetException(SQLException ex)
    {
        // Passes the full toString text, which holds the exception class name as well as its
        // message, to the inherited containsString check.
        return containsString(ex.toString(), "Connection reset");
    }
    
    private void connect() throws ClassNotFoundException, SQLException 
    {
        // *** LOAD THE DRIVER  ***
		Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");

		// *** CONNECT TO THE DATABASE ***
        String url = createJDBCConnectionURL(user, password, host, database);
        // A previous connection is closed first; a failure while closing is only printed, and the
        // new connection is still opened.
        if ( null != connection )
        	try
			{
				connection.close();
			} catch ( SQLException e )
			{
				e.printStackTrace();
			}
        connection = DriverManager.getConnection(url);
    }
    
    public String getDatabase() {
    	return database;
    }

    private static class HostInfo {
    	public String host;
    	public String instance;
    	public String loginDatabase;
    }
    
    private static String getLoginDatabaseFromHost(String host)
    {
    	HostInfo hostInfo = parseHostInfo(host);
        // Falls back to the literal "mysql" when the host string has no @ field or an empty one.
        return (null == hostInfo.loginDatabase || 0 == hostInfo.loginDatabase.length() ? "mysql" : hostInfo.loginDatabase);
    }
    
    private static String createJDBCConnectionURL(String user, String password, String host, String database)
    {
    	user = user.trim();   	
    	
    	// first we get the driver
        String url = "jdbc:odbc:Driver={Microsoft Access Driver (*.mdb)};DBQ=";							
  
    	// Host and database are joined with no separator, so DBQ gets exactly host followed by
    	// database, and any path separator between them must already end host.
    	url += host;
    	
        url += database;

        // next we fill in the user name
        url += ";user=" + user + ";";

       
        // set password
        if ( null != password )
        	url += "password="  + password;

        // When present, the password pair comes last with no trailing semicolon; with a null
        // password the URL ends after the user pair.
        return url;
    }
    
    /**
     * Only the first occurrence of each marker is used, and each field stops at a backslash, '@'
     * or space. Example: "srv\\inst@db" gives instance "inst" and leaves "srv@db", then the '@'
     * pass gives loginDatabase "db" and leaves host "srv"; an empty field such as "srv@" becomes
     * null.
     */
    private static HostInfo parseHostInfo(String host)
    {
    	// parse '\' start host\instance@loginDatabase
    	// parse '@' start host\instance@loginDatabase
    	int hostFieldCount = 0;
    	int instanceFieldID = hostFieldCount++;
    	int loginDatabaseFieldID = hostFieldCount++;
    	
    	String hostFields[] = new String[hostFieldCount];
    	char hostFieldStartChar[] = new char[hostFieldCount];
    	hostFieldStartChar[instanceFieldID] = '\\';
    	hostFieldStartChar[loginDatabaseFieldID] = '@';
    	char hostFieldSeps[] = new char[hostFieldCount + 1];
    	for ( int i = 0 ; i < hostFieldStartChar.length ; i++ )
    		hostFieldSeps[i] = hostFieldStartChar[i];
    	hostFieldSeps[hostFieldCount] = ' ';
    	for ( int i = 0 ; i < hostFieldStartChar.length ; i++ )
    	{
	    	int startPos = host.indexOf(hostFieldStartChar[i]);
	    	if ( -1 != startPos )
	    	{
	    		hostFields[i] = "";
		    	int j;
		    	for ( j = startPos + 1 ; j < host.length() ; j++ )
		    	{
		    		boolean bIsFieldSep = false;
			    	for ( int k = 0 ; k < hostFieldSeps.length ; k++ )
					{
						if ( hostFieldSeps[k] == host.charAt(j) )
						{
							bIsFieldSep = true;
							break;
						}
					}
			    	if ( bIsFieldSep )
			    		break;
		    		hostFields[i] += host.charAt(j);
		    	}
		    	// The marker and its field are cut out of host before the next marker is searched,
		    	// so the later indexOf calls see the shortened string.
		    	host = host.substring(0, startPos) + host.substring(j);
		    	if ( 0 == hostFields[i].length() )
		    		hostFields[i] = null;
	    	}
	    }
	    host = host.trim();

	    HostInfo hostInfo = new HostInfo();
	    hostInfo.host = host;
	    hostInfo.instance = hostFields[instanceFieldID];
	    hostInfo.loginDatabase = hostFields[loginDatabaseFieldID];

	    return hostInfo;
    }
    
	public static String getConnectionTitle(String host, String database)
	{
		// Unlike the server-based connections, the title is the raw host and database joined
		// directly, without parsing the host string.
		String title = host + database;
		return title;
	}
    
    @Override
    protected String getSignature()
    {
    	// Built from the field values at call time, so it matches the host and database strings
    	// passed to getConnection.
    	return host + database + '|' +
    	       user;
    }
        
}
