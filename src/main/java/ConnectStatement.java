/*
 * Static helpers that open a connection to another database with the credentials held in
 * H2.connInfo, switch a statement's database with use, and run a command, reporting failures in
 * dialogs instead of throwing.
 */
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public final class ConnectStatement {
  static Connection get_connection2( String db_name ) {
	  try {
		  Connection conn = ConnectInfo.create_connection(H2.connInfo.host_name, db_name, H2.connInfo.user_name, H2.connInfo.password );
		  return conn;
	  } catch (Exception ex) {
		  new JDialogInfo("Connection Info Screen", ex.toString());
		  return null;
	  }
  } 
  
  static void exec_use_db ( Statement stmt , String db_name ) {
	  try {
		  stmt.execute(" use " + db_name );
	  } catch ( SQLException ex ) {
		  new JDialogInfo("Connection Error Screen", ex.toString() );
	  }
  }
  
  static void exec_sql_cmd ( Statement stmt , String sql_cmd ) {
	  try {
		  boolean results = stmt.execute ( sql_cmd );
		  ResultSet rset;

		  // Reads and discards each result set, looping until getMoreResults is false and the
		  // update count is -1, which under JDBC means every result has been consumed.
		  do {
			  if ( results ) {
				  rset = stmt.getResultSet();
				  while ( rset.next() ) {
					  // read each rset 
				  }
			  }			  
				results = stmt.getMoreResults();
		  } while ( results || stmt.getUpdateCount() != -1 );
	  } catch ( SQLException ex ) {
		  new JDialogInfo("Execute Query Error Screen", ex.toString() );
	  }
  }
}
