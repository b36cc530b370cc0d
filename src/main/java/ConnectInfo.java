/*
 * Holds one database session's credentials, current database name, live Connection (the conn
 * field, which this class assigns but does not declare) and Statement. db_init is the full open
 * path: it checks the license, closes any old connection, optionally prompts for a password,
 * connects, probes is_version_5 and fills in a missing database name from the connection.
 * reconnect_db and copyConnection reopen with the stored credentials, and getSchemaInfo gathers
 * object names for the current database. Connection failures are reported in dialogs and reach
 * callers as null or false.
 */
import com.DALVENIX.sql.DB_Conn;
import com.DALVENIX.sql.DB_Conn_MySQL;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**

 A class to store connection info and perform database
 initialization functions. Additional database functions
 can later be added to this class.

*/
public class ConnectInfo extends ConnectInfoCommon {
	public Statement stmt;
	// A username and password for db initialization.
	public String user_name;
	/**
	 * Equals user_name after init; CommonBuildFkey qualifies names with the schema only when the
	 * two differ.
	 */
	public String login_user = "";
	public String password;
	public String host_name;
	public String database_name;
	public boolean is_query_running = false;
	public boolean is_read_only = false;
	/**
	 * Set true whenever the probe query executes, whatever rows it returns, and false when the
	 * query throws.
	 */
	public boolean is_version_5 = false;
	
	/**
	 * Copies only the credentials and database name, so the new object has no connection or
	 * statement. Its login_user becomes the source's user_name.
	 */
	public ConnectInfo ( ConnectInfo connectInfo ) {
		init ( connectInfo.user_name, connectInfo.password, connectInfo.host_name ,connectInfo.database_name );
	}

	public ConnectInfo( String user, String pass, String host ) {
		init ( user, pass, host, null );
	}

	@Override
	public String toString ( ) {
		return DB_Conn_MySQL.getConnectionTitle ( host_name, database_name );
	}
	
	public ConnectInfo( String user, String pass, String host, String db_name ) {
		init ( user, pass, host, db_name );
	}
	
	private void init ( String user, String pass, String host, String db_name ) {
		user_name = user;
		login_user = user;
		// The EMPTY_PASSWORD sentinel and null both store null, so later connects pass no
		// password.
		if ( pass != null && ! pass.equals ( ConnectForm.EMPTY_PASSWORD ))
			password = pass;
		else
			password = null;
		host_name = host;
		database_name = db_name;
	}
	
	/**
	 * Builds a second connection with the same credentials; if the connection is null,
	 * the copy is returned without a connection or statement.
	 */
	public ConnectInfo copyConnection ( ) {
		ConnectInfo _conn_info = new ConnectInfo( user_name, password, host_name ,database_name );
		_conn_info.conn = create_connection ( _conn_info.host_name, _conn_info.database_name, _conn_info.user_name, _conn_info.password );
		if ( null == _conn_info.conn )
			return _conn_info;
		try {
			_conn_info.stmt = _conn_info.conn.createStatement( );
			ResultSet rset;
			try {
				rset = _conn_info.stmt.executeQuery (" show full tables LIKE 'DBO%' ");
				while ( rset.next() )
					_conn_info.is_version_5 = true;
				_conn_info.is_version_5 = true;
			} catch ( Exception ex) {
				_conn_info.is_version_5 = false;
			}
		} catch ( SQLException ex ) {
			ex.printStackTrace ( );
		}
		return _conn_info;
	}
	
	/**
	 if database_name is not provided, take the database_name from the connection
	 */
	public boolean db_init() {
		// A failed license check returns false before the existing connection is touched.
		if ( !CheckLicense.check_license_key_from_file ( )) {
			new JDialogInfo("Checking dbOrchestra Product License Key Failed Information Screen", "Invalid dbOrchestra Product License Key.");
			return false;
		}
				
		boolean init_ok = true;
		try {
			// The old connection is closed first, so any later false return, including a cancelled
			// password prompt, leaves this object without an open connection.
			close_conn();
			/* create JDBC connection */
			if ( null != password && password.equals ( ConnectForm.PROMPT_PASSWORD )) {
				JPasswordDialog pass_dialog = new JPasswordDialog ( this );
				if ( !pass_dialog.getOkFlag() )
					return false;
				else
					password = pass_dialog.getPassword();
			}
			conn = create_connection(host_name, database_name, user_name, password);
			// create_connection has already shown the failure dialog.
			if ( null == conn )
			  return false;
			stmt = conn.createStatement( );
			ResultSet rset;
			try {
				rset = stmt.executeQuery (" show full tables LIKE 'DBO%' ");
				while ( rset.next() )
					is_version_5 = true;
				is_version_5 = true;
			} catch ( Exception ex) {
				is_version_5 = false;
			}
			
			// A missing or empty name is filled from the connection's current database; the cast
			// requires the connection to be a DB_Conn_MySQL.
			if ( null == database_name || 0 == database_name.length() ) //do not need set USE DBNAME
				database_name = ( (DB_Conn_MySQL)conn ).getDatabase();
		} catch (SQLException ex) {
			new JDialogInfo("Connection Failed Error Messages Screen", ex.getMessage());
			init_ok = false;
		}

		return init_ok;
	}

	/**
	 * Reopens with the stored credentials, without a license check or password prompt.
	 * database_name is overwritten with the first column of the query's last row.
	 */
	public boolean reconnect_db() {
		boolean init_ok = true;
		try {
			close_conn();
			
			conn = create_connection(host_name, database_name, user_name, password );
			init_ok = conn != null ;
			if ( !init_ok ) return init_ok;
			
			stmt = conn.createStatement( );
			ResultSet rset = stmt.executeQuery(
					"SET QUOTED_IDENTIFIER off select db_name()");
			while ( rset.next() )
				database_name = rset.getString ( 1 );
			
		} catch (SQLException ex) {
			new JDialogInfo("Reconnection Failed Error Messages Screen", ex.getMessage());
			init_ok = false;
		}

		return init_ok;
	}

	/**
	 * Returns null on any failure after showing a dialog, so every caller must check for null.
	 */
	static Connection create_connection (  String host_name, String db_name, String user, String password ) {
		Connection conn = null;
		try {
			conn = DB_Conn_MySQL.getConnection (user, password, host_name, db_name);
		}
		catch (Exception ex) {
			new JDialogInfo("Connection Failed", "If you were trying to switch to a different database that you do not have access permission, you need to select another database or reconnect to previous database.\n\nRight now you have lost previous database connection.");
			ex.printStackTrace();
		}
		return conn;
	}

	/**
	 * Also overwrites database_name from the new connection, which is returned to the caller and
	 * not stored in conn.
	 */
	public Connection get_new_connection ( ) {
		Connection conn = null;
		try {
			conn = DB_Conn_MySQL.getConnection (user_name, password, host_name, database_name);
			database_name = ( (DB_Conn_MySQL)conn ).getDatabase();
		}
		catch (Exception ex) {
			new JDialogInfo("Connection Failed", "If you were trying to switch to a different database that you do not have access permission, you need to select another database or reconnect to previous database.\n\nRight now you have lost previous database connection.");
			ex.printStackTrace();
		}
		return conn;
	}
		
	@Override
	public String getSchemaSignature ( ) {
		// Lowercases the host followed by the database: "Host1" and "Sales" give "host1sales", and
		// a null database contributes "null".
		return ( host_name+database_name).toLowerCase();
	}
	
	 @Override
	 public JSchemaInfo getSchemaInfo ( ) {
		 // Every name found, database names included, goes into tables, while databases holds only
		 // the database names.
		 JSchemaInfo schemaInfo = new JSchemaInfo ( );
		 ResultSet rset;
		 //get tables information
		 try {
			 // Replaces stmt with a new statement on the current conn, which must already be open.
			 stmt = conn.createStatement( );
			 String cmd_str = " SHOW TABLES ";
			 boolean results = stmt.execute( cmd_str );
			 if (results) {
				 rset = stmt.getResultSet();
				 while (rset.next()) {
					 schemaInfo.tables.add ( rset.getString(1) );
				 }
			 }
			 //get databases
			 cmd_str = " SHOW DATABASES ";
			 results = stmt.execute( cmd_str );
			 if (results) {
				 rset = stmt.getResultSet();
				 while (rset.next()) {
					 schemaInfo.tables.add ( rset.getString(1) );
					 schemaInfo.databases.add ( rset.getString(1) );
				 }
			 }
		 } catch ( SQLException ex ) {
			 // A failure in the SHOW queries is reported, but collection continues. Failures in
			 // the two INFORMATION_SCHEMA queries below are ignored, and whatever was already
			 // gathered is kept.
			 ex.printStackTrace();
			 new JDialogInfo("Build Database Objects Schema Information Failed", ex.getMessage());
		 }
		 //get views procedures functions
		 String cmd_str = "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_SCHEMA = ? UNION " +  
		 	"SELECT ROUTINE_NAME FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_SCHEMA = ? AND ROUTINE_TYPE = 'PROCEDURE'  UNION " +
		 	"SELECT ROUTINE_NAME FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_SCHEMA = ? AND ROUTINE_TYPE = 'FUNCTION' "
		 ;
		 try ( PreparedStatement pstmt = conn.prepareStatement( cmd_str ) ) {
			 pstmt.setString( 1, database_name );
			 pstmt.setString( 2, database_name );
			 pstmt.setString( 3, database_name );
			 boolean results = pstmt.execute( );
			 if (results) {
				 rset = pstmt.getResultSet();
				 while (rset.next()) {
					 schemaInfo.tables.add ( rset.getString(1) );
				 }
			 }
		 } catch ( SQLException ex ) {
		 }
		 //get triggers
		 cmd_str = "SELECT TRIGGER_NAME FROM INFORMATION_SCHEMA.TRIGGERS WHERE TRIGGER_SCHEMA = ? ";
		 try ( PreparedStatement pstmt = conn.prepareStatement( cmd_str ) ) {
			 pstmt.setString( 1, database_name );
			 boolean results = pstmt.execute( );
			 if (results) {
				 rset = pstmt.getResultSet();
				 while (rset.next()) {
					 schemaInfo.tables.add ( rset.getString(1) );
				 }
			 }
		 } catch ( SQLException ex ) {
		 }
		 return schemaInfo;
	 }

	 @Override
	 public DB_Conn getConnection ( ) {
		 DB_Conn conn = null;
		 try {
			 conn = DB_Conn_MySQL.getConnection ( user_name, password, host_name, database_name );
		 } catch (Exception ex) {
			 new JDialogInfo("Connection Failed", ex.getMessage() );
		 }
		 return conn;
	 }

	 public void copyAuxData(ConnectInfo conn_info) {
		 this.database_name = conn_info.database_name;
		 // Shares the other object's Connection and Statement objects instead of opening new ones,
		 // so both instances use the same open connection.
		 this.conn = conn_info.conn;
		 this.stmt = conn_info.stmt;
	 }

	public String get_connect_title_string ( ) {
		return " | " + DB_Conn_MySQL.getConnectionTitle(host_name, database_name);
	}
}
