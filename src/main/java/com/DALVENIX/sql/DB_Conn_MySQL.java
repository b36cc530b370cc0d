/*
 * Opens and reopens a MySQL JDBC connection from a user, a password and a host string of the form
 * host:port\\instance@loginDatabase. getConnection builds an instance and calls connect, which
 * fills an empty database from the host's @ field or "mysql", builds a URL with URL-encoded
 * credentials and replaces any connection held in the inherited connection field. reConnect
 * unregisters from sysProcManager when one is set and connects again, and parseHostInfo is shared
 * by URL building and getConnectionTitle.
 */
package com.DALVENIX.sql;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * <p>
 * Provides an interface to MySQL
 */
public class DB_Conn_MySQL extends DB_Conn
{
	/**
	 * Kept for reconnects; connect may overwrite database with a default, which getDatabase and
	 * getSignature then return.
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
    public static DB_Conn_MySQL getConnection(String user, String password, String host, String database) throws SQLException, ClassNotFoundException
    {
        // *** SETUP ***

         // create new connection class
         DB_Conn_MySQL conn = new DB_Conn_MySQL(user, password, host, database);

         // connect
         conn.connect();
         return conn;
    }

    /**
     * Private, so instances come only from getConnection, which connects before returning.
     */
    private DB_Conn_MySQL(String user, String password, String host, String database) throws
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
		Class.forName("com.mysql.jdbc.Driver");

        // The default is written into the field, so reconnects, getDatabase and getSignature all
        // see the chosen database.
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
        connection = DriverManager.getConnection(url);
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
        return (null == hostInfo.loginDatabase || 0 == hostInfo.loginDatabase.length() ? "mysql" : hostInfo.loginDatabase);
    }

    private static String createJDBCConnectionURL(String user, String password, String host, String database)
    {
    	user = user.trim();

		HostInfo hostInfo = parseHostInfo(host);
		host = hostInfo.host;
		String port = hostInfo.port;
		String loginDatabase = hostInfo.loginDatabase;

    	// "jdbc:mysql://url:3306/testdatabase?" +  "user=testuser&password=testdata"
    	// first we get the driver
        String url = "jdbc:mysql://" + host;

        if ( null != port )
        	url += ":" + port;

        if ( null == database || 0 == database.length() )
	        database = (null == loginDatabase || 0 == loginDatabase.length() ? "mysql" : loginDatabase);

        // next we fill in the name of the db to connect to
        url += "/" + database + "?";

        // next we fill in user name and password
        url += "user=" + encodeUrlParam(user) + "&";

        // set password
        if ( null != password )
        	url += "password="  + encodeUrlParam(password) + "&";

    	// The fixed parameters always come last, and each earlier pair ends with '&', so the query
    	// string stays well formed with or without a password.
    	url += "appName=dbOrchestra&progName=dbOrchestra&zeroDateTimeBehavior=round";

        return url;
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the catch only turns the checked
     * exception into an unchecked one.
     */
    private static String encodeUrlParam(String value)
    {
    	try
    	{
    		return URLEncoder.encode(value, "UTF-8");
    	} catch ( UnsupportedEncodingException e )
    	{
    		throw new IllegalStateException(e);
    	}
    }

    /**
     * Markers are searched in the order ':', '\\', '@', each field ending at the next marker or a
     * space. Example: "h:3307@db" gives port "3307" and leaves "h@db", then loginDatabase "db"
     * leaving host "h"; the instance field is read only by getConnectionTitle.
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
		    	// The field is removed before the next marker is searched, so later searches see
		    	// the shortened string.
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
	 * Example: host "h:3307" with database "shop" gives "h:3307 : shop"; an empty database falls
	 * back to the host's @ field, and the title ends after the port when neither is present.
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
    	// Uses the database field, which after connect holds any default taken from the host
    	// string.
    	return host + '|' +
    		   database + '|' +
    	       user;
    }
}
