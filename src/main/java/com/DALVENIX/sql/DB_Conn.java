/*
 * Forms the base of a connection wrapper: each subclass supplies its reconnect logic and
 * per-database checks, while this class implements java.sql.Connection by forwarding to the driver
 * connection in the connection field. The statement factories do not return driver statements.
 * They return DB_Statement, DB_PreparedStatement or DB_CallableStatement wrappers built from a
 * StatementMaker lambda, which the wrapper can run again on a later driver connection. close()
 * drops the wrapper's registrations before it closes the driver connection itself.
 */
package com.DALVENIX.sql;

import java.sql.*;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * Base of the per-database connection classes. It is a java.sql.Connection that hands every call
 * on to the driver connection in {@link #connection}; the statements it creates are wrappers
 * checked in with DB_StatementManager, so they can be closed with the connection and rebuilt after
 * a reconnect.
 */
public abstract class DB_Conn implements Connection
{
	/**
	 * The driver connection; subclasses close it and assign a new one when they (re)connect.
	 */
	protected Connection connection;

	/**
	 * Static, so one manager is shared by every DB_Conn; it stays null until setSysProcManager is
	 * called, and close() skips it while null.
	 */
	protected static DB_SysProcManager sysProcManager = null;

	public static void setSysProcManager(DB_SysProcManager manager)
	{
		// Takes effect for all connections, including ones already open, because the field is
		// shared.
		sysProcManager = manager;
	}

	// re-establish a connection after a failure
	protected abstract void reConnect() throws SQLException, ClassNotFoundException;

	protected abstract boolean isConnectionResetException(SQLException ex);

	protected abstract String getSignature();

	/**
	 * The default returns the parameter unchanged; subclasses may override it for their database.
	 */
	public String normalizeParam(String param)
	{
		return param;
	}

	/**
	 * Case-insensitive substring test that ignores spaces in both strings.
	 */
	protected static boolean containsString(String source, String target)
	{
		// Both strings have their spaces removed and are lower-cased before the test, so
		// containsString("Exec  My Proc", "myproc") compares "execmyproc" with "myproc" and
		// returns true; only the space character is removed, not tabs or newlines, and a null
		// argument throws NullPointerException.
		return source.replace(" ", "").toLowerCase().contains(target.replace(" ", "").toLowerCase());
	}

	/**
	 * Makes a driver statement on a driver connection; kept by the wrappers for reCreate().
	 */
	interface StatementMaker<T extends Statement>
	{
		/**
		 * The maker receives conn.connection as it is at the time of the call, so the same lambda
		 * yields a statement on the new driver connection after a reconnect.
		 */
		T make(Connection c) throws SQLException;
	}

	/**
	 * Closes and checks out the statements made on this connection, then closes the connection.
	 */
	public void close() throws SQLException
	{
		// Statements registered under this wrapper are checked out first, while the driver
		// connection is still open; then the sys-proc manager is told, and the driver connection
		// is closed last. If either earlier step throws, connection.close() is not reached.
		DB_StatementManager.checkOutStatementByConnection(this);
		if ( null != sysProcManager )
			sysProcManager.unregisterConnection(this);
		connection.close();
	}

	/**
	 * Each lambda captures the caller's arguments, so rebuilding the statement later repeats the
	 * same call, with the same SQL text and options, on whatever driver connection it is given.
	 */
	public Statement createStatement() throws SQLException { return new DB_Statement(this, c -> c.createStatement()); }
	public Statement createStatement(int a, int b) throws SQLException { return new DB_Statement(this, c -> c.createStatement(a, b)); }
	public Statement createStatement(int a, int b, int d) throws SQLException { return new DB_Statement(this, c -> c.createStatement(a, b, d)); }
	/**
	 * The diamond infers PreparedStatement as the wrapper's driver statement type.
	 */
	public PreparedStatement prepareStatement(String a) throws SQLException { return new DB_PreparedStatement<>(this, c -> c.prepareStatement(a)); }
	public PreparedStatement prepareStatement(String a, int b) throws SQLException { return new DB_PreparedStatement<>(this, c -> c.prepareStatement(a, b)); }
	public PreparedStatement prepareStatement(String a, int[] b) throws SQLException { return new DB_PreparedStatement<>(this, c -> c.prepareStatement(a, b)); }
	public PreparedStatement prepareStatement(String a, String[] b) throws SQLException { return new DB_PreparedStatement<>(this, c -> c.prepareStatement(a, b)); }
	public PreparedStatement prepareStatement(String a, int b, int d) throws SQLException { return new DB_PreparedStatement<>(this, c -> c.prepareStatement(a, b, d)); }
	public PreparedStatement prepareStatement(String a, int b, int d, int e) throws SQLException { return new DB_PreparedStatement<>(this, c -> c.prepareStatement(a, b, d, e)); }
	/**
	 * Callable statements get their own wrapper so that out-parameter and named-parameter calls
	 * are forwarded too.
	 */
	public CallableStatement prepareCall(String a) throws SQLException { return new DB_CallableStatement(this, c -> c.prepareCall(a)); }
	public CallableStatement prepareCall(String a, int b, int d) throws SQLException { return new DB_CallableStatement(this, c -> c.prepareCall(a, b, d)); }
	public CallableStatement prepareCall(String a, int b, int d, int e) throws SQLException { return new DB_CallableStatement(this, c -> c.prepareCall(a, b, d, e)); }

	/**
	 * The remaining methods forward straight to the driver connection and read the connection
	 * field on each call, so after a reconnect they act on the new driver connection. Settings
	 * such as auto-commit, read-only or isolation level made on the old connection are not
	 * replayed here.
	 */
	public void abort(Executor a) throws SQLException { connection.abort(a); }
	public void clearWarnings() throws SQLException { connection.clearWarnings(); }
	public void commit() throws SQLException { connection.commit(); }
	public Array createArrayOf(String a, Object[] b) throws SQLException { return connection.createArrayOf(a, b); }
	public Blob createBlob() throws SQLException { return connection.createBlob(); }
	public Clob createClob() throws SQLException { return connection.createClob(); }
	public NClob createNClob() throws SQLException { return connection.createNClob(); }
	public SQLXML createSQLXML() throws SQLException { return connection.createSQLXML(); }
	public Struct createStruct(String a, Object[] b) throws SQLException { return connection.createStruct(a, b); }
	public boolean getAutoCommit() throws SQLException { return connection.getAutoCommit(); }
	public String getCatalog() throws SQLException { return connection.getCatalog(); }
	public Properties getClientInfo() throws SQLException { return connection.getClientInfo(); }
	public String getClientInfo(String a) throws SQLException { return connection.getClientInfo(a); }
	public int getHoldability() throws SQLException { return connection.getHoldability(); }
	public DatabaseMetaData getMetaData() throws SQLException { return connection.getMetaData(); }
	public int getNetworkTimeout() throws SQLException { return connection.getNetworkTimeout(); }
	public String getSchema() throws SQLException { return connection.getSchema(); }
	public int getTransactionIsolation() throws SQLException { return connection.getTransactionIsolation(); }
	public Map<String, Class<?>> getTypeMap() throws SQLException { return connection.getTypeMap(); }
	public SQLWarning getWarnings() throws SQLException { return connection.getWarnings(); }
	public boolean isClosed() throws SQLException { return connection.isClosed(); }
	public boolean isReadOnly() throws SQLException { return connection.isReadOnly(); }
	public boolean isValid(int a) throws SQLException { return connection.isValid(a); }
	/**
	 * isWrapperFor and unwrap answer for the driver connection, not for this wrapper.
	 */
	public boolean isWrapperFor(Class<?> a) throws SQLException { return connection.isWrapperFor(a); }
	public String nativeSQL(String a) throws SQLException { return connection.nativeSQL(a); }
	public void releaseSavepoint(Savepoint a) throws SQLException { connection.releaseSavepoint(a); }
	public void rollback() throws SQLException { connection.rollback(); }
	public void rollback(Savepoint a) throws SQLException { connection.rollback(a); }
	public void setAutoCommit(boolean a) throws SQLException { connection.setAutoCommit(a); }
	public void setCatalog(String a) throws SQLException { connection.setCatalog(a); }
	public void setClientInfo(String a, String b) throws SQLClientInfoException { connection.setClientInfo(a, b); }
	public void setClientInfo(Properties a) throws SQLClientInfoException { connection.setClientInfo(a); }
	public void setHoldability(int a) throws SQLException { connection.setHoldability(a); }
	public void setNetworkTimeout(Executor a, int b) throws SQLException { connection.setNetworkTimeout(a, b); }
	public void setReadOnly(boolean a) throws SQLException { connection.setReadOnly(a); }
	public Savepoint setSavepoint() throws SQLException { return connection.setSavepoint(); }
	public Savepoint setSavepoint(String a) throws SQLException { return connection.setSavepoint(a); }
	public void setSchema(String a) throws SQLException { connection.setSchema(a); }
	public void setTransactionIsolation(int a) throws SQLException { connection.setTransactionIsolation(a); }
	public void setTypeMap(Map<String, Class<?>> a) throws SQLException { connection.setTypeMap(a); }
	public <T> T unwrap(Class<T> a) throws SQLException { return connection.unwrap(a); }
}
