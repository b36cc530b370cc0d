package com.DALVENIX.sql;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;
import java.util.Vector;

/**
 * <p>
 * Provides an interface to Oracle 
 */
public class DB_Conn_Oracle extends DB_Conn 
{
	private String user;
	private String password;
    private String host;
    private String port;
    private String service;
	private Object connInfo;

    
    // signatures of connections that must log on as sysdba
    private static Vector<String> needInternalLogon = new Vector<String>();
    /**
     * A failed logon is retried as sysdba only when the lower-cased message contains both of these
     * texts.
     */
    private static String needInternalLoginErrorNum = "ora-28009";
    private static String needInternalLoginErrorMsg = "should be as sysdba or sysoper";
    
    /**
    * Creates a connection to specified database and returns a new DB_Conn
    * 
    * @param user
    * @param password
    * @param host
    * @param port
    * @param service
    * @param connInfo
    * @throws SQLException
    * @throws ClassNotFoundException
    */
    public static DB_Conn_Oracle getConnection(String user, String password, String host, String port, String service, Object connInfo) throws SQLException, ClassNotFoundException
    {    
    
        // *** SETUP ***
    	
         // create new connection class
         DB_Conn_Oracle conn = new DB_Conn_Oracle(user, password, host, port, service, connInfo);
         
         // connect
         conn.connect();
    
         return conn;
    }
    
    private DB_Conn_Oracle(String user, String password, String host, String port, String service, Object connInfo) throws
             SQLException, ClassNotFoundException

    {
        this.user = user;
        this.password = password;
        this.host = host;
        this.port = port;
    	this.service = service;
    	this.connInfo = connInfo;
    }

    // re-establish a connection after a failure
    @Override
    protected void reConnect() throws SQLException, ClassNotFoundException
    {
        // Unlike the other connection classes, this does not unregister from sysProcManager before
        // reconnecting.
        connect();
    }
    
    @Override
    protected boolean isConnectionResetException(SQLException ex)
    {
        return containsString(ex.toString(), "your session has been killed") || 
               containsString(ex.toString(), "Closed Connection") ||
               containsString(ex.toString(), "Must be logged on to server") ||
               containsString(ex.toString(), "reset by peer");
    }
    
    private void connect() throws ClassNotFoundException, SQLException 
	{
		// The signature is taken before connecting because it is the key in needInternalLogon.
		String signature = getSignature();

        // *** LOAD THE DRIVER  ***
        Class.forName("oracle.jdbc.driver.OracleDriver");

        // this will hold any needed connection properties
        Properties info = new Properties();
        

		// *** CONNECT TO THE DATABASE ***
		// use info we have already got
		info.put("user", user); // account user name
		info.put("password", password); // account password
		// A signature recorded by an earlier sysdba retry connects as sysdba straight away. The
		// Vector is shared across instances, so access is synchronized.
		synchronized( needInternalLogon )
		{
			for ( String logonSignature : needInternalLogon ) {
				if ( logonSignature.equals(signature) ) {
					info.put("internal_logon", "sysdba");
					break;
				}
			}
		}

        // number of records that are picked up by the 
        // driver for each request to DB
        info.put("defaultRowPrefetch", "100");

        // a fully qualified jdbc connect string has the form of:
        // jdbc:oracle:thin:@myserver:1521:instance
        // where 1521 is the listener port on the server
        String URL = host + ":"+ port + ":" + service;

        if ( connection != null )
	        try
			{
				connection.close();
			} catch ( SQLException e )
			{
				e.printStackTrace();
			}

        try // try to connect
        {
        	connection =
                    DriverManager.getConnection("jdbc:oracle:thin:@" + URL, info);
        } catch ( SQLException ex )
        {
        	// The message is lower-cased because the error codes are compared in lower case.
        	String msg = ex.getMessage().toLowerCase();
			if ( -1 == msg.indexOf(needInternalLoginErrorNum) ||
			     -1 == msg.indexOf(needInternalLoginErrorMsg) ) {
				throw ex;
			}
			synchronized( needInternalLogon )
			{
				// The signature is remembered so that later connects and reconnects skip the
				// failing first attempt. It may be added more than once.
				needInternalLogon.add(signature);
			}
			info.put("internal_logon", "sysdba");
	        connection =
	        	DriverManager.getConnection("jdbc:oracle:thin:@" + URL, info);
        }
    }
    
    public Object getConnInfo()
    {
    	return connInfo;
    }
    
    @Override
    public String normalizeParam(String param)
    {
    	int dotPos = param.indexOf('.');
    	// The prefix up to the first dot is dropped. For example, "SCOTT.EMP" gives "EMP". A name
    	// ending in its only dot, such as "A.", is kept unchanged.
    	if ( -1 != dotPos && dotPos < param.length() -1 )
    		param = param.substring(dotPos + 1);
    	return param;
    }
    
    @Override
    protected String getSignature()
    {
    	// The signature identifies the connection by host, port, service and user. It is also the
    	// key for the sysdba retry.
    	return host + '|' + 
    		   port + '|' + 
    		   service + '|' +
    	       user;
    }
    
}
