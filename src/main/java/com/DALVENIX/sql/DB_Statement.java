/*
 * Each Statement call is passed to the driver statement held in stmt, which is read at call time,
 * so after reCreate() every later call reaches the rebuilt statement. The owner and maker are kept
 * for the object's whole life, because reCreate() needs both to make a statement again. The
 * constructor builds the driver statement before checking in, so DB_StatementManager never holds
 * an instance whose stmt is still null. close() checks out first, so the instance leaves the
 * manager even when the driver close then throws.
 */
package com.DALVENIX.sql;

import java.sql.*;

/**
 * A driver Statement made by a DB_Conn; every call is handed on to it. It is checked in with
 * DB_StatementManager when made and checked out when closed, and reCreate() makes it again on the
 * owner's current driver connection after a reconnect.
 */
public class DB_Statement implements Statement
{
	/**
	 * Owning wrapper; its connection field is read afresh by reCreate() and getRawConnection(), so
	 * both follow a reconnect.
	 */
	private DB_Conn conn;
	/**
	 * Recipe for the driver statement (plain, or with the type and concurrency the caller asked
	 * for), kept so the same kind can be made again.
	 */
	private DB_Conn.StatementMaker<Statement> maker;
	/**
	 * Replaced on each reCreate(); every delegating method below goes through this field.
	 */
	private Statement stmt;

	DB_Statement(DB_Conn conn, DB_Conn.StatementMaker<Statement> maker) throws SQLException
	{
		this.conn = conn;
		this.maker = maker;
		reCreate();
		DB_StatementManager.checkInStatement(this);
	}

	/**
	 * Settings made through the setters below live on the driver statement, so a rebuilt one
	 * starts from whatever the maker gives it, not from the earlier values.
	 */
	void reCreate() throws SQLException { stmt = maker.make(conn.connection); }
	Connection getRawConnection() { return conn.connection; }
	/**
	 * Returns the DB_Conn wrapper rather than the driver connection, so code that asks a statement
	 * for its connection stays on the wrapper; getRawConnection() gives the driver one.
	 */
	public DB_Conn getConnection() { return conn; }

	public void close() throws SQLException
	{
		// Checking out first means a driver close that fails still leaves the manager without this
		// instance, so a later reconnect will not try to rebuild it.
		DB_StatementManager.checkOutStatement(this);
		stmt.close();
	}

	public void addBatch(String a) throws SQLException { stmt.addBatch(a); }
	public void cancel() throws SQLException { stmt.cancel(); }
	public void clearBatch() throws SQLException { stmt.clearBatch(); }
	public void clearWarnings() throws SQLException { stmt.clearWarnings(); }
	public void closeOnCompletion() throws SQLException { stmt.closeOnCompletion(); }
	public int[] executeBatch() throws SQLException { return stmt.executeBatch(); }
	/**
	 * Result sets come straight from the driver statement and are not wrapped.
	 */
	public ResultSet executeQuery(String a) throws SQLException { return stmt.executeQuery(a); }
	public int executeUpdate(String a, int[] b) throws SQLException { return stmt.executeUpdate(a, b); }
	public int executeUpdate(String a, String[] b) throws SQLException { return stmt.executeUpdate(a, b); }
	public int executeUpdate(String a, int b) throws SQLException { return stmt.executeUpdate(a, b); }
	public int executeUpdate(String a) throws SQLException { return stmt.executeUpdate(a); }
	public boolean execute(String a, int[] b) throws SQLException { return stmt.execute(a, b); }
	public boolean execute(String a, String[] b) throws SQLException { return stmt.execute(a, b); }
	public boolean execute(String a, int b) throws SQLException { return stmt.execute(a, b); }
	public boolean execute(String a) throws SQLException { return stmt.execute(a); }
	public int getFetchDirection() throws SQLException { return stmt.getFetchDirection(); }
	public int getFetchSize() throws SQLException { return stmt.getFetchSize(); }
	public ResultSet getGeneratedKeys() throws SQLException { return stmt.getGeneratedKeys(); }
	public int getMaxFieldSize() throws SQLException { return stmt.getMaxFieldSize(); }
	public int getMaxRows() throws SQLException { return stmt.getMaxRows(); }
	public boolean getMoreResults() throws SQLException { return stmt.getMoreResults(); }
	public boolean getMoreResults(int a) throws SQLException { return stmt.getMoreResults(a); }
	public int getQueryTimeout() throws SQLException { return stmt.getQueryTimeout(); }
	public int getResultSetConcurrency() throws SQLException { return stmt.getResultSetConcurrency(); }
	public int getResultSetHoldability() throws SQLException { return stmt.getResultSetHoldability(); }
	public int getResultSetType() throws SQLException { return stmt.getResultSetType(); }
	public ResultSet getResultSet() throws SQLException { return stmt.getResultSet(); }
	public int getUpdateCount() throws SQLException { return stmt.getUpdateCount(); }
	public SQLWarning getWarnings() throws SQLException { return stmt.getWarnings(); }
	public boolean isCloseOnCompletion() throws SQLException { return stmt.isCloseOnCompletion(); }
	public boolean isClosed() throws SQLException { return stmt.isClosed(); }
	public boolean isPoolable() throws SQLException { return stmt.isPoolable(); }
	/**
	 * isWrapperFor and unwrap are answered by the driver statement, so they describe the driver's
	 * types, not DB_Statement.
	 */
	public boolean isWrapperFor(Class<?> a) throws SQLException { return stmt.isWrapperFor(a); }
	public void setCursorName(String a) throws SQLException { stmt.setCursorName(a); }
	public void setEscapeProcessing(boolean a) throws SQLException { stmt.setEscapeProcessing(a); }
	public void setFetchDirection(int a) throws SQLException { stmt.setFetchDirection(a); }
	public void setFetchSize(int a) throws SQLException { stmt.setFetchSize(a); }
	public void setMaxFieldSize(int a) throws SQLException { stmt.setMaxFieldSize(a); }
	public void setMaxRows(int a) throws SQLException { stmt.setMaxRows(a); }
	public void setPoolable(boolean a) throws SQLException { stmt.setPoolable(a); }
	public void setQueryTimeout(int a) throws SQLException { stmt.setQueryTimeout(a); }
	public <T> T unwrap(Class<T> a) throws SQLException { return stmt.unwrap(a); }
}
