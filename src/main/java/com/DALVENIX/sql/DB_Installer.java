/*
 * Maps a server type of "mssql", "oracle" or "mysql" to an installer thread class loaded by name
 * and returns a new instance; an unknown or null type, or a load failure, prints a stack trace and
 * returns null.
 */
package com.DALVENIX.sql;

public class DB_Installer {
	// Factory Method
	public static DB_InstallerThread create(String server_type) {
	try {
	   Class db_class = null;

       if ( server_type.equals("mssql") ) {
	         db_class = Class.forName("Installer_MSSQLThread");
	   } else if ( server_type.equals("oracle") ) {
	         db_class = Class.forName("Installer_OracleThread");
	   } else if ( server_type.equals("mysql") ) {
	         db_class = Class.forName("Installer_MySQLThread");
	   }

	   DB_InstallerThread db_installer = (DB_InstallerThread)db_class.newInstance();
	   return db_installer;

	} catch (Exception ex) {
	   ex.printStackTrace();
	   return null;
	}

	}
}
