/*
 * Wraps a driver PreparedStatement built by a DB_Conn.StatementMaker and forwards every Statement
 * and PreparedStatement call to the driver statement held in stmt. Construction sets the owner and
 * maker, runs the maker once on the owner's current driver connection, then checks the wrapper in
 * with DB_StatementManager; close() checks it out before closing the driver statement. reCreate()
 * runs the maker again and replaces stmt, and the forwarding methods use the stmt current at call
 * time. The type parameter S lets DB_CallableStatement reuse this class with stmt typed as
 * CallableStatement.
 */
package com.DALVENIX.sql;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.Calendar;

/**
 * A driver PreparedStatement made by a DB_Conn; every call is handed on to it. It is checked in with
 * DB_StatementManager when made and checked out when closed, and reCreate() makes it again on the
 * owner's current driver connection after a reconnect. S is the driver statement's type, so that
 * DB_CallableStatement inherits these calls.
 */
public class DB_PreparedStatement<S extends PreparedStatement> implements PreparedStatement
{
	/**
	 * The owning wrapper connection, not the driver connection; reCreate() reads its connection
	 * field each time.
	 */
	private DB_Conn conn;
	/**
	 * Kept for the wrapper's lifetime so reCreate() can make the same statement again.
	 */
	private DB_Conn.StatementMaker<S> maker;
	/**
	 * Package-private so DB_CallableStatement can call callable methods on it directly; each
	 * reCreate() replaces it.
	 */
	S stmt;

	DB_PreparedStatement(DB_Conn conn, DB_Conn.StatementMaker<S> maker) throws SQLException
	{
		this.conn = conn;
		this.maker = maker;
		// Both fields must be set before this call, since reCreate() reads them; if the maker
		// throws, the exception leaves the constructor before the check-in below, so
		// DB_StatementManager never sees a half-built wrapper.
		reCreate();
		DB_StatementManager.checkInStatement(this);
	}

	/**
	 * Makes a fresh driver statement on conn.connection as it is now. Parameter values, batches
	 * and settings such as fetch size or query timeout from the previous driver statement are not
	 * copied, so callers must bind and set them again.
	 */
	void reCreate() throws SQLException { stmt = maker.make(conn.connection); }
	/**
	 * Returns the wrapper connection rather than the driver one, so code that reaches the
	 * connection through a statement stays on the wrapper.
	 */
	public DB_Conn getConnection() { return conn; }

	public void close() throws SQLException
	{
		// The wrapper is checked out before the driver statement is closed, so it is no longer
		// registered even when stmt.close() throws.
		DB_StatementManager.checkOutStatement(this);
		stmt.close();
	}

	/**
	 * Every method below forwards to stmt unchanged; values, exceptions and null handling are the
	 * driver's.
	 */
	public void addBatch() throws SQLException { stmt.addBatch(); }
	public void addBatch(String a) throws SQLException { stmt.addBatch(a); }
	public void cancel() throws SQLException { stmt.cancel(); }
	public void clearBatch() throws SQLException { stmt.clearBatch(); }
	public void clearParameters() throws SQLException { stmt.clearParameters(); }
	public void clearWarnings() throws SQLException { stmt.clearWarnings(); }
	public void closeOnCompletion() throws SQLException { stmt.closeOnCompletion(); }
	public int[] executeBatch() throws SQLException { return stmt.executeBatch(); }
	/**
	 * Result sets returned here are the driver's own objects, not wrappers.
	 */
	public ResultSet executeQuery() throws SQLException { return stmt.executeQuery(); }
	/**
	 * The String forms of execute, executeQuery, executeUpdate and addBatch are Statement methods;
	 * JDBC does not allow them on a PreparedStatement and has drivers throw SQLException.
	 */
	public ResultSet executeQuery(String a) throws SQLException { return stmt.executeQuery(a); }
	public int executeUpdate() throws SQLException { return stmt.executeUpdate(); }
	public int executeUpdate(String a, int[] b) throws SQLException { return stmt.executeUpdate(a, b); }
	public int executeUpdate(String a, String[] b) throws SQLException { return stmt.executeUpdate(a, b); }
	public int executeUpdate(String a, int b) throws SQLException { return stmt.executeUpdate(a, b); }
	public int executeUpdate(String a) throws SQLException { return stmt.executeUpdate(a); }
	public boolean execute() throws SQLException { return stmt.execute(); }
	public boolean execute(String a, int[] b) throws SQLException { return stmt.execute(a, b); }
	public boolean execute(String a, String[] b) throws SQLException { return stmt.execute(a, b); }
	public boolean execute(String a, int b) throws SQLException { return stmt.execute(a, b); }
	public boolean execute(String a) throws SQLException { return stmt.execute(a); }
	/**
	 * These getters report settings of the current driver statement, so after reCreate() they
	 * return the new statement's defaults.
	 */
	public int getFetchDirection() throws SQLException { return stmt.getFetchDirection(); }
	public int getFetchSize() throws SQLException { return stmt.getFetchSize(); }
	public ResultSet getGeneratedKeys() throws SQLException { return stmt.getGeneratedKeys(); }
	public int getMaxFieldSize() throws SQLException { return stmt.getMaxFieldSize(); }
	public int getMaxRows() throws SQLException { return stmt.getMaxRows(); }
	public ResultSetMetaData getMetaData() throws SQLException { return stmt.getMetaData(); }
	public boolean getMoreResults() throws SQLException { return stmt.getMoreResults(); }
	public boolean getMoreResults(int a) throws SQLException { return stmt.getMoreResults(a); }
	public ParameterMetaData getParameterMetaData() throws SQLException { return stmt.getParameterMetaData(); }
	public int getQueryTimeout() throws SQLException { return stmt.getQueryTimeout(); }
	public int getResultSetConcurrency() throws SQLException { return stmt.getResultSetConcurrency(); }
	public int getResultSetHoldability() throws SQLException { return stmt.getResultSetHoldability(); }
	public int getResultSetType() throws SQLException { return stmt.getResultSetType(); }
	public ResultSet getResultSet() throws SQLException { return stmt.getResultSet(); }
	public int getUpdateCount() throws SQLException { return stmt.getUpdateCount(); }
	public SQLWarning getWarnings() throws SQLException { return stmt.getWarnings(); }
	public boolean isCloseOnCompletion() throws SQLException { return stmt.isCloseOnCompletion(); }
	/**
	 * isClosed reflects the driver statement in stmt, which reCreate() may have replaced.
	 */
	public boolean isClosed() throws SQLException { return stmt.isClosed(); }
	public boolean isPoolable() throws SQLException { return stmt.isPoolable(); }
	public boolean isWrapperFor(Class<?> a) throws SQLException { return stmt.isWrapperFor(a); }
	/**
	 * Parameter setters take a 1-based parameter index, as in JDBC; the stream forms with a length
	 * read that many bytes or characters.
	 */
	public void setArray(int a, Array b) throws SQLException { stmt.setArray(a, b); }
	public void setAsciiStream(int a, InputStream b, int c) throws SQLException { stmt.setAsciiStream(a, b, c); }
	public void setAsciiStream(int a, InputStream b, long c) throws SQLException { stmt.setAsciiStream(a, b, c); }
	public void setAsciiStream(int a, InputStream b) throws SQLException { stmt.setAsciiStream(a, b); }
	public void setBigDecimal(int a, BigDecimal b) throws SQLException { stmt.setBigDecimal(a, b); }
	public void setBinaryStream(int a, InputStream b, int c) throws SQLException { stmt.setBinaryStream(a, b, c); }
	public void setBinaryStream(int a, InputStream b, long c) throws SQLException { stmt.setBinaryStream(a, b, c); }
	public void setBinaryStream(int a, InputStream b) throws SQLException { stmt.setBinaryStream(a, b); }
	public void setBlob(int a, InputStream b, long c) throws SQLException { stmt.setBlob(a, b, c); }
	public void setBlob(int a, InputStream b) throws SQLException { stmt.setBlob(a, b); }
	public void setBlob(int a, Blob b) throws SQLException { stmt.setBlob(a, b); }
	public void setBoolean(int a, boolean b) throws SQLException { stmt.setBoolean(a, b); }
	public void setByte(int a, byte b) throws SQLException { stmt.setByte(a, b); }
	public void setBytes(int a, byte[] b) throws SQLException { stmt.setBytes(a, b); }
	public void setCharacterStream(int a, Reader b, int c) throws SQLException { stmt.setCharacterStream(a, b, c); }
	public void setCharacterStream(int a, Reader b, long c) throws SQLException { stmt.setCharacterStream(a, b, c); }
	public void setCharacterStream(int a, Reader b) throws SQLException { stmt.setCharacterStream(a, b); }
	public void setClob(int a, Reader b, long c) throws SQLException { stmt.setClob(a, b, c); }
	public void setClob(int a, Reader b) throws SQLException { stmt.setClob(a, b); }
	public void setClob(int a, Clob b) throws SQLException { stmt.setClob(a, b); }
	public void setCursorName(String a) throws SQLException { stmt.setCursorName(a); }
	public void setDate(int a, Date b, Calendar c) throws SQLException { stmt.setDate(a, b, c); }
	public void setDate(int a, Date b) throws SQLException { stmt.setDate(a, b); }
	public void setDouble(int a, double b) throws SQLException { stmt.setDouble(a, b); }
	public void setEscapeProcessing(boolean a) throws SQLException { stmt.setEscapeProcessing(a); }
	public void setFetchDirection(int a) throws SQLException { stmt.setFetchDirection(a); }
	public void setFetchSize(int a) throws SQLException { stmt.setFetchSize(a); }
	public void setFloat(int a, float b) throws SQLException { stmt.setFloat(a, b); }
	public void setInt(int a, int b) throws SQLException { stmt.setInt(a, b); }
	public void setLong(int a, long b) throws SQLException { stmt.setLong(a, b); }
	public void setMaxFieldSize(int a) throws SQLException { stmt.setMaxFieldSize(a); }
	public void setMaxRows(int a) throws SQLException { stmt.setMaxRows(a); }
	public void setNCharacterStream(int a, Reader b, long c) throws SQLException { stmt.setNCharacterStream(a, b, c); }
	public void setNCharacterStream(int a, Reader b) throws SQLException { stmt.setNCharacterStream(a, b); }
	public void setNClob(int a, Reader b, long c) throws SQLException { stmt.setNClob(a, b, c); }
	public void setNClob(int a, Reader b) throws SQLException { stmt.setNClob(a, b); }
	public void setNClob(int a, NClob b) throws SQLException { stmt.setNClob(a, b); }
	public void setNString(int a, String b) throws SQLException { stmt.setNString(a, b); }
	public void setNull(int a, int b, String c) throws SQLException { stmt.setNull(a, b, c); }
	public void setNull(int a, int b) throws SQLException { stmt.setNull(a, b); }
	public void setObject(int a, Object b, int c, int d) throws SQLException { stmt.setObject(a, b, c, d); }
	public void setObject(int a, Object b, int c) throws SQLException { stmt.setObject(a, b, c); }
	public void setObject(int a, Object b) throws SQLException { stmt.setObject(a, b); }
	/**
	 * setPoolable is only a hint to the driver's statement pool.
	 */
	public void setPoolable(boolean a) throws SQLException { stmt.setPoolable(a); }
	public void setQueryTimeout(int a) throws SQLException { stmt.setQueryTimeout(a); }
	public void setRef(int a, Ref b) throws SQLException { stmt.setRef(a, b); }
	public void setRowId(int a, RowId b) throws SQLException { stmt.setRowId(a, b); }
	public void setSQLXML(int a, SQLXML b) throws SQLException { stmt.setSQLXML(a, b); }
	public void setShort(int a, short b) throws SQLException { stmt.setShort(a, b); }
	public void setString(int a, String b) throws SQLException { stmt.setString(a, b); }
	public void setTime(int a, Time b, Calendar c) throws SQLException { stmt.setTime(a, b, c); }
	public void setTime(int a, Time b) throws SQLException { stmt.setTime(a, b); }
	public void setTimestamp(int a, Timestamp b, Calendar c) throws SQLException { stmt.setTimestamp(a, b, c); }
	public void setTimestamp(int a, Timestamp b) throws SQLException { stmt.setTimestamp(a, b); }
	public void setURL(int a, URL b) throws SQLException { stmt.setURL(a, b); }
	/**
	 * setUnicodeStream is deprecated in JDBC, and setCharacterStream replaces it.
	 */
	public void setUnicodeStream(int a, InputStream b, int c) throws SQLException { stmt.setUnicodeStream(a, b, c); }
	/**
	 * unwrap and isWrapperFor answer for the driver statement, not for this wrapper.
	 */
	public <T> T unwrap(Class<T> a) throws SQLException { return stmt.unwrap(a); }
}
