/*
 * Builds a connection from its Properties: the "ServerType" value ("mssql", "mysql", "oracle" or
 * "msaccess") picks a class loaded by name, which is instantiated, given the same properties
 * through init and returned. A missing or unknown type, or any exception while loading or
 * initializing, prints a stack trace and returns null.
 */
package com.DALVENIX.sql;

import java.util.Properties;

public class DB_Manager {
	// Factory Method
	public static IDB_Connection create(Properties config) {
	String server_type = null;
	try {
	   server_type = config.getProperty("ServerType");

	   Class db_class = null;

       if ( server_type.equals("mssql") ) {
         db_class =  Class.forName("H2SQLConnection");
       } else if ( server_type.equals("mysql") ) {
         db_class =  Class.forName("H2MySQLConnection");
       } else if ( server_type.equals("oracle") ) {
         db_class =  Class.forName("H2OracleConnection");
       } else if ( server_type.equals("msaccess") ) {
         db_class =  Class.forName("H2AccessConnection");
	   }
	   IDB_Connection db_conn = (IDB_Connection)db_class.newInstance();
	   db_conn.init(config);
	   return db_conn;
	} catch (Exception ex) {
	   ex.printStackTrace();
	   return null;
	}

	}
}
