/*
 * Opens and reopens a jTDS connection to SQL Server from a user, a password and a host string of
 * the form host:port\\instance@loginDatabase. getConnection builds an instance and calls connect,
 * which fills an empty database from the host string or "master", builds the URL and replaces any
 * connection held in the inherited connection field. reConnect unregisters from sysProcManager
 * when one is set and runs connect again. URL building and getConnectionTitle both go through
 * parseHostInfo, so they read the host string the same way.
 */
package com.DALVENIX.sql;

import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * <p>
 * Provides an interface to MS SQL Server
 */
public class DB_Conn_MSSQL extends DB_Conn
{
	/**
	 * Kept for reconnects; connect may overwrite database with a default, and that value is what
	 * getDatabase and getSignature return afterwards.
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
    public static DB_Conn_MSSQL getConnection(String user, String password, String host, String database) throws SQLException, ClassNotFoundException
    {
        // *** SETUP ***

         // create new connection class
         DB_Conn_MSSQL conn = new DB_Conn_MSSQL(user, password, host, database);

         // connect
         conn.connect();
         return conn;
    }

    /**
     * Private, so instances come only from getConnection, which connects before returning.
     */
    private DB_Conn_MSSQL(String user, String password, String host, String database) throws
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
        return containsString(ex.toString(), "Connection reset");
    }
    
    private void connect() throws ClassNotFoundException, SQLException 
    {
        // *** LOAD THE DRIVER  ***
		Class.forName("net.sourceforge.jtds.jdbc.Driver");

        // The default is written into the field, so the first connect fixes the database for later
        // reconnects, getDatabase and getSignature.
        if ( null == database || 0 == database.length() )
        	database = getLoginDatabaseFromHost(host);

		// *** CONNECT TO THE DATABASE ***
        String url = createJDBCConnectionURL(user, password, host, database);
        if ( null != connection )
        	try
			{
				connection.close();
			} catch ( SQLException e )
			{
				e.printStackTrace();
			}
	    if ( user.indexOf("\\") > 0) {
	    	// for windows authentication we first try with namedPipe
	    	// to avoid the waiting for socked connection
	    	// if that fails we try with socket connection
	    	try {
	    		connection = DriverManager.getConnection(url);
	    	} catch ( SQLException ex ) {
				url = createJDBCConnectionURL(user, password, host, database, false);
		        connection = DriverManager.getConnection(url);
	    	}
	    	
	    }
	    else
	    {
	    	connection = DriverManager.getConnection(url);
	    }

        

    }
    
    public String getDatabase() {
    	return database;
    }

    private static class HostInfo {
    	public String host;
    	public String port;
    	public String instance;
    	public String loginDatabase;
    }
    
    private static String getLoginDatabaseFromHost(String host)
    {
    	HostInfo hostInfo = parseHostInfo(host);
        // The host's @ field, or "master" when it is absent or empty.
        return (null == hostInfo.loginDatabase || 0 == hostInfo.loginDatabase.length() ? "master" : hostInfo.loginDatabase);
    }
    
    private static String createJDBCConnectionURL(String user, String password, String host, String database)
    {
    	return createJDBCConnectionURL(user, password, host, database, true);
    }
    
    private static String createJDBCConnectionURL(String user, String password, String host, String database, boolean domain_namedpipe)
    {
    	int domainSepPos = user.indexOf('\\');
    	String domain = null;
    	// Only the first backslash splits the login: the text before it is the domain and the text
    	// after it is the user, and both are trimmed.
    	if ( -1 != domainSepPos )
    	{
    		domain = user.substring(0, domainSepPos);
    		user = user.substring(domainSepPos + 1);
    		domain = domain.trim();
    	}
    	user = user.trim();   	
    	
		HostInfo hostInfo = parseHostInfo(host);
		host = hostInfo.host;
		String port = hostInfo.port;
		String instance = hostInfo.instance;
		String loginDatabase = hostInfo.loginDatabase;
		
    	// first we get the driver
        String url = "jdbc:jtds:sqlserver://" + host;							

        if ( null != port )
        	url += ":" + port;
        
        if ( null == database || 0 == database.length() )
	        database = (null == loginDatabase || 0 == loginDatabase.length() ? "master" : loginDatabase); 
        
    	url += "/" + database + ";";

        // next we fill in the user name
        url += "user=" + user + ";";

       
        // set password
        if ( null != password )
        	url += "password="  + password + ";";

        if ( null != domain && 0 != domain.length() )
        {
        	url += "domain=" + domain + ";";
        }
        
    	// add instance
        if ( null != instance && 0 != instance.length() )
       		url += "instance=" + instance + ";";

       	// namedPipe=true is added only when the user held a backslash and the flag is set; the
       	// four-argument overload always sets it.
       	if ( domain != null && domain_namedpipe)
    		url += "appName=dbOrchestra;progName=dbOrchestra;namedPipe=true;";
       	else
    		url += "appName=dbOrchestra;progName=dbOrchestra;";
    	
        return url;
    }
    
    /**
     * Markers are searched in the order ':', '\\', '@', each field ending at the next marker or a
     * space. Example: "db1:1433\\SQLX@sales" gives port "1433" and leaves "db1\\SQLX@sales", then
     * instance "SQLX" leaving "db1@sales", then loginDatabase "sales" leaving host "db1".
     */
    private static HostInfo parseHostInfo(String host)
    {
    	// parse ':' start host:port\instance@loginDatabase
    	// parse '\' start host:port\instance@loginDatabase
    	// parse '@' start host:port\instance@loginDatabase
    	int hostFieldCount = 0;
    	int portFieldID = hostFieldCount++;
    	int instanceFieldID = hostFieldCount++;
    	int loginDatabaseFieldID = hostFieldCount++;
    	
    	String hostFields[] = new String[hostFieldCount];
    	char hostFieldStartChar[] = new char[hostFieldCount];
    	hostFieldStartChar[portFieldID] = ':';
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
		    	// Cutting the field out before the next search keeps the later marker positions
		    	// relative to the shortened string.
		    	host = host.substring(0, startPos) + host.substring(j);
		    	if ( 0 == hostFields[i].length() )
		    		hostFields[i] = null;
	    	}
	    }
	    host = host.trim();

	    HostInfo hostInfo = new HostInfo();
	    hostInfo.host = host;
	    hostInfo.port = hostFields[portFieldID];
	    hostInfo.instance = hostFields[instanceFieldID];
	    hostInfo.loginDatabase = hostFields[loginDatabaseFieldID];

	    return hostInfo;
    }
    
	/**
	 * Example: host "db1:1433\\SQLX" with database "sales" gives "db1:1433 : SQLX : sales"; with
	 * an empty database and no @ field, the title ends after the instance.
	 */
	public static String getConnectionTitle(String host, String database)
	{
		HostInfo hostInfo = parseHostInfo(host);

		String title = hostInfo.host; 
		if ( null != hostInfo.port )
			title += ":" + hostInfo.port;
		if ( null != hostInfo.instance )
			title += " : " + hostInfo.instance;
		
        if ( null == database || 0 == database.length() )
        	database = hostInfo.loginDatabase;
		if ( null != database && 0 != database.length() )
			title += " : " + database;
		
		return title;
	}
    
    @Override
    protected String getSignature()
    {
    	// Uses the database field, which after connect holds any default chosen from the host
    	// string.
    	return host + '|' +
    		   database + '|' +
    	       user;
    }
        
}
