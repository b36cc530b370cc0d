/*
 * Declares four operations, each taking the DB_Conn it acts on; two return booleans and one
 * returns SQL text.
 */
package com.DALVENIX.sql;

public interface DB_SysProcManager
{
	public abstract String prependPoundPoundAndEnsureSysProcInstalled(DB_Conn connection, String sql_str);
	
	public abstract boolean ensureAllInstalled(DB_Conn connection);
	
	public abstract boolean unregisterConnection(DB_Conn connection);
	
	public abstract void requestAllProcsBeReinstalled(DB_Conn connection);
}
