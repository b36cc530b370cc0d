/*
 * Wraps a driver CallableStatement so that calls for out parameters and named parameters go to
 * whatever driver statement the inherited stmt field holds. DB_PreparedStatement makes, registers
 * and rebuilds the statement. Because its type parameter is fixed to CallableStatement, stmt is
 * typed here as a CallableStatement and no cast is needed. Every method in this file passes its
 * arguments on unchanged and returns the driver's result or exception, so type conversion and null
 * handling are the driver's.
 */
package com.DALVENIX.sql;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.*;
import java.util.Calendar;
import java.util.Map;

/**
 * A driver CallableStatement made by a DB_Conn: the calls of DB_PreparedStatement, and the callable
 * ones here, are handed on to it.
 */
public class DB_CallableStatement extends DB_PreparedStatement<CallableStatement> implements CallableStatement
{
	/**
	 * Package-private, so only classes in this package, such as DB_Conn.prepareCall, create it,
	 * passing a maker that calls prepareCall on a driver connection.
	 */
	DB_CallableStatement(DB_Conn conn, DB_Conn.StatementMaker<CallableStatement> maker) throws SQLException
	{
		// The superclass constructor runs the maker once on the owner's current driver connection
		// and then checks the wrapper in with DB_StatementManager; if the maker throws, the
		// exception leaves this constructor and the wrapper is never checked in.
		super(conn, maker);
	}

	/**
	 * Getters read out parameters after the statement has run; each comes as a name overload and
	 * an int overload, where the int is the JDBC 1-based position of the parameter in the call.
	 */
	public Array getArray(String a) throws SQLException { return stmt.getArray(a); }
	public Array getArray(int a) throws SQLException { return stmt.getArray(a); }
	public BigDecimal getBigDecimal(String a) throws SQLException { return stmt.getBigDecimal(a); }
	/**
	 * The overload with a second int passes a scale to the driver; JDBC marks this form as
	 * deprecated in favour of the one-argument version.
	 */
	public BigDecimal getBigDecimal(int a, int b) throws SQLException { return stmt.getBigDecimal(a, b); }
	public BigDecimal getBigDecimal(int a) throws SQLException { return stmt.getBigDecimal(a); }
	public Blob getBlob(String a) throws SQLException { return stmt.getBlob(a); }
	public Blob getBlob(int a) throws SQLException { return stmt.getBlob(a); }
	public boolean getBoolean(String a) throws SQLException { return stmt.getBoolean(a); }
	public boolean getBoolean(int a) throws SQLException { return stmt.getBoolean(a); }
	public byte getByte(String a) throws SQLException { return stmt.getByte(a); }
	public byte getByte(int a) throws SQLException { return stmt.getByte(a); }
	public byte[] getBytes(String a) throws SQLException { return stmt.getBytes(a); }
	public byte[] getBytes(int a) throws SQLException { return stmt.getBytes(a); }
	/**
	 * Character stream getters return a Reader over the parameter's text; the N forms are for
	 * national character types.
	 */
	public Reader getCharacterStream(String a) throws SQLException { return stmt.getCharacterStream(a); }
	public Reader getCharacterStream(int a) throws SQLException { return stmt.getCharacterStream(a); }
	public Clob getClob(String a) throws SQLException { return stmt.getClob(a); }
	public Clob getClob(int a) throws SQLException { return stmt.getClob(a); }
	/**
	 * Calendar overloads let the driver use that calendar's time zone when it builds the value
	 * from what the database stored.
	 */
	public Date getDate(String a, Calendar b) throws SQLException { return stmt.getDate(a, b); }
	public Date getDate(String a) throws SQLException { return stmt.getDate(a); }
	public Date getDate(int a, Calendar b) throws SQLException { return stmt.getDate(a, b); }
	public Date getDate(int a) throws SQLException { return stmt.getDate(a); }
	public double getDouble(String a) throws SQLException { return stmt.getDouble(a); }
	public double getDouble(int a) throws SQLException { return stmt.getDouble(a); }
	public float getFloat(String a) throws SQLException { return stmt.getFloat(a); }
	public float getFloat(int a) throws SQLException { return stmt.getFloat(a); }
	public int getInt(String a) throws SQLException { return stmt.getInt(a); }
	public int getInt(int a) throws SQLException { return stmt.getInt(a); }
	public long getLong(String a) throws SQLException { return stmt.getLong(a); }
	public long getLong(int a) throws SQLException { return stmt.getLong(a); }
	public Reader getNCharacterStream(String a) throws SQLException { return stmt.getNCharacterStream(a); }
	public Reader getNCharacterStream(int a) throws SQLException { return stmt.getNCharacterStream(a); }
	public NClob getNClob(String a) throws SQLException { return stmt.getNClob(a); }
	public NClob getNClob(int a) throws SQLException { return stmt.getNClob(a); }
	public String getNString(String a) throws SQLException { return stmt.getNString(a); }
	public String getNString(int a) throws SQLException { return stmt.getNString(a); }
	/**
	 * Class-typed getObject asks the driver to convert to that type; the Map form maps SQL
	 * user-defined types to Java classes.
	 */
	public <T> T getObject(String a, Class<T> b) throws SQLException { return stmt.getObject(a, b); }
	public Object getObject(String a, Map<String, Class<?>> b) throws SQLException { return stmt.getObject(a, b); }
	public Object getObject(String a) throws SQLException { return stmt.getObject(a); }
	public <T> T getObject(int a, Class<T> b) throws SQLException { return stmt.getObject(a, b); }
	public Object getObject(int a, Map<String, Class<?>> b) throws SQLException { return stmt.getObject(a, b); }
	public Object getObject(int a) throws SQLException { return stmt.getObject(a); }
	public Ref getRef(String a) throws SQLException { return stmt.getRef(a); }
	public Ref getRef(int a) throws SQLException { return stmt.getRef(a); }
	public RowId getRowId(String a) throws SQLException { return stmt.getRowId(a); }
	public RowId getRowId(int a) throws SQLException { return stmt.getRowId(a); }
	public SQLXML getSQLXML(String a) throws SQLException { return stmt.getSQLXML(a); }
	public SQLXML getSQLXML(int a) throws SQLException { return stmt.getSQLXML(a); }
	public short getShort(String a) throws SQLException { return stmt.getShort(a); }
	public short getShort(int a) throws SQLException { return stmt.getShort(a); }
	public String getString(String a) throws SQLException { return stmt.getString(a); }
	public String getString(int a) throws SQLException { return stmt.getString(a); }
	public Time getTime(String a, Calendar b) throws SQLException { return stmt.getTime(a, b); }
	public Time getTime(String a) throws SQLException { return stmt.getTime(a); }
	public Time getTime(int a, Calendar b) throws SQLException { return stmt.getTime(a, b); }
	public Time getTime(int a) throws SQLException { return stmt.getTime(a); }
	public Timestamp getTimestamp(String a, Calendar b) throws SQLException { return stmt.getTimestamp(a, b); }
	public Timestamp getTimestamp(String a) throws SQLException { return stmt.getTimestamp(a); }
	public Timestamp getTimestamp(int a, Calendar b) throws SQLException { return stmt.getTimestamp(a, b); }
	public Timestamp getTimestamp(int a) throws SQLException { return stmt.getTimestamp(a); }
	/**
	 * getURL returns a java.net.URL that the driver builds from a DATALINK parameter.
	 */
	public URL getURL(String a) throws SQLException { return stmt.getURL(a); }
	public URL getURL(int a) throws SQLException { return stmt.getURL(a); }
	/**
	 * Out parameters must be registered before the statement is executed. The registration lives
	 * on the current driver statement, so after reCreate() swaps in a new one, every out parameter
	 * has to be registered again, along with any parameter values.
	 */
	public void registerOutParameter(String a, int b, String c) throws SQLException { stmt.registerOutParameter(a, b, c); }
	public void registerOutParameter(String a, int b, int c) throws SQLException { stmt.registerOutParameter(a, b, c); }
	public void registerOutParameter(String a, int b) throws SQLException { stmt.registerOutParameter(a, b); }
	/**
	 * The third argument is either a type name (String) for user-defined or REF types, or a scale
	 * (int) for numeric and decimal types.
	 */
	public void registerOutParameter(int a, int b, String c) throws SQLException { stmt.registerOutParameter(a, b, c); }
	public void registerOutParameter(int a, int b, int c) throws SQLException { stmt.registerOutParameter(a, b, c); }
	public void registerOutParameter(int a, int b) throws SQLException { stmt.registerOutParameter(a, b); }
	/**
	 * The setters below bind input parameters by name, alongside the index setters inherited from
	 * DB_PreparedStatement; the stream forms with a length read that many bytes or characters, and
	 * those without one let the driver read to the end of the stream.
	 */
	public void setAsciiStream(String a, InputStream b, int c) throws SQLException { stmt.setAsciiStream(a, b, c); }
	public void setAsciiStream(String a, InputStream b, long c) throws SQLException { stmt.setAsciiStream(a, b, c); }
	public void setAsciiStream(String a, InputStream b) throws SQLException { stmt.setAsciiStream(a, b); }
	public void setBigDecimal(String a, BigDecimal b) throws SQLException { stmt.setBigDecimal(a, b); }
	public void setBinaryStream(String a, InputStream b, int c) throws SQLException { stmt.setBinaryStream(a, b, c); }
	public void setBinaryStream(String a, InputStream b, long c) throws SQLException { stmt.setBinaryStream(a, b, c); }
	public void setBinaryStream(String a, InputStream b) throws SQLException { stmt.setBinaryStream(a, b); }
	/**
	 * The InputStream form of setBlob, like the Reader form of setClob, tells the driver to send
	 * the stream as a BLOB or CLOB value.
	 */
	public void setBlob(String a, InputStream b, long c) throws SQLException { stmt.setBlob(a, b, c); }
	public void setBlob(String a, InputStream b) throws SQLException { stmt.setBlob(a, b); }
	public void setBlob(String a, Blob b) throws SQLException { stmt.setBlob(a, b); }
	public void setBoolean(String a, boolean b) throws SQLException { stmt.setBoolean(a, b); }
	public void setByte(String a, byte b) throws SQLException { stmt.setByte(a, b); }
	public void setBytes(String a, byte[] b) throws SQLException { stmt.setBytes(a, b); }
	public void setCharacterStream(String a, Reader b, int c) throws SQLException { stmt.setCharacterStream(a, b, c); }
	public void setCharacterStream(String a, Reader b, long c) throws SQLException { stmt.setCharacterStream(a, b, c); }
	public void setCharacterStream(String a, Reader b) throws SQLException { stmt.setCharacterStream(a, b); }
	public void setClob(String a, Reader b, long c) throws SQLException { stmt.setClob(a, b, c); }
	public void setClob(String a, Reader b) throws SQLException { stmt.setClob(a, b); }
	public void setClob(String a, Clob b) throws SQLException { stmt.setClob(a, b); }
	public void setDate(String a, Date b, Calendar c) throws SQLException { stmt.setDate(a, b, c); }
	public void setDate(String a, Date b) throws SQLException { stmt.setDate(a, b); }
	public void setDouble(String a, double b) throws SQLException { stmt.setDouble(a, b); }
	public void setFloat(String a, float b) throws SQLException { stmt.setFloat(a, b); }
	public void setInt(String a, int b) throws SQLException { stmt.setInt(a, b); }
	public void setLong(String a, long b) throws SQLException { stmt.setLong(a, b); }
	public void setNCharacterStream(String a, Reader b, long c) throws SQLException { stmt.setNCharacterStream(a, b, c); }
	public void setNCharacterStream(String a, Reader b) throws SQLException { stmt.setNCharacterStream(a, b); }
	public void setNClob(String a, Reader b, long c) throws SQLException { stmt.setNClob(a, b, c); }
	public void setNClob(String a, Reader b) throws SQLException { stmt.setNClob(a, b); }
	public void setNClob(String a, NClob b) throws SQLException { stmt.setNClob(a, b); }
	public void setNString(String a, String b) throws SQLException { stmt.setNString(a, b); }
	/**
	 * The String argument of the three-argument setNull is the SQL type name used for user-defined
	 * and REF types.
	 */
	public void setNull(String a, int b, String c) throws SQLException { stmt.setNull(a, b, c); }
	public void setNull(String a, int b) throws SQLException { stmt.setNull(a, b); }
	/**
	 * The int arguments of setObject are the target SQL type and, in the four-argument form, a
	 * scale.
	 */
	public void setObject(String a, Object b, int c, int d) throws SQLException { stmt.setObject(a, b, c, d); }
	public void setObject(String a, Object b, int c) throws SQLException { stmt.setObject(a, b, c); }
	public void setObject(String a, Object b) throws SQLException { stmt.setObject(a, b); }
	public void setRowId(String a, RowId b) throws SQLException { stmt.setRowId(a, b); }
	public void setSQLXML(String a, SQLXML b) throws SQLException { stmt.setSQLXML(a, b); }
	public void setShort(String a, short b) throws SQLException { stmt.setShort(a, b); }
	public void setString(String a, String b) throws SQLException { stmt.setString(a, b); }
	public void setTime(String a, Time b, Calendar c) throws SQLException { stmt.setTime(a, b, c); }
	public void setTime(String a, Time b) throws SQLException { stmt.setTime(a, b); }
	public void setTimestamp(String a, Timestamp b, Calendar c) throws SQLException { stmt.setTimestamp(a, b, c); }
	public void setTimestamp(String a, Timestamp b) throws SQLException { stmt.setTimestamp(a, b); }
	public void setURL(String a, URL b) throws SQLException { stmt.setURL(a, b); }
	/**
	 * wasNull reports on the last value read by any getter above, since all of them read from the
	 * one driver statement in stmt.
	 */
	public boolean wasNull() throws SQLException { return stmt.wasNull(); }
}
