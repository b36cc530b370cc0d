import com.DALVENIX.sql.DB_Conn;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * Base of ConnectInfo: holds the connection. The schema methods have empty defaults that
 * ConnectInfo overrides.
 */
public class ConnectInfoCommon {
	public Connection conn;

	/**
	 * Closes the connection, and with it its statements, if there is one. conn keeps the closed
	 * connection, so callers may still test isClosed().
	 */
	public void close_conn ( ) {
		if ( null == conn )
			return;
		try {
			// A failed close is only printed and conn is left set.
			conn.close();
		} catch ( SQLException ex ) {
			ex.printStackTrace();
		}
	}

	/**
	 * The three getters return null here; ConnectInfo supplies the real values.
	 */
	public String getSchemaSignature ( ) {
		return null;
	}

	public JSchemaInfo getSchemaInfo ( ) {
		return null;
	}

	public DB_Conn getConnection ( ) {
		return null;
	}
}
