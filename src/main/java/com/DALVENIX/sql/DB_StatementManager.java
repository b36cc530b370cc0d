/*
 * Keeps a static registry of JDBC statements so they can be found by connection or by the thread
 * that checked them in. Every statement passed to checkInStatement goes into one list, and it is
 * also paired with the current thread when startTrackingThread registered that thread.
 * cancelStatementsByThreadID uses the pairs to cancel a thread's work,
 * checkOutStatementByConnection closes a connection's statements, and reCreateStatements rebuilds
 * them. Each list is a synchronized list, and compound scans lock the list itself, which is the
 * mutex those wrappers use.
 */
package com.DALVENIX.sql;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

public class DB_StatementManager
{
	private static class ThreadStatementPair
	{
		public long threadID;
		public Statement stmt;
		
		ThreadStatementPair(long _threadID, Statement _stmt)
		{
			threadID = _threadID;
			stmt = _stmt;
		}
	}

	private static List<ThreadStatementPair> threadStatementPairs = Collections.synchronizedList(new LinkedList<ThreadStatementPair>());
	private static List<Statement> statements = Collections.synchronizedList(new LinkedList<Statement>());
	private static List<Long> trackedThreadIDs = Collections.synchronizedList(new LinkedList<Long>());
	
	public static void startTrackingThread(long threadID)
	{
		synchronized(trackedThreadIDs)
		{
			trackedThreadIDs.add(new Long(threadID));
		}
	
	}
	
	public static void stopTrackingThread(long threadID)
	{
		// Only the first matching ID is removed, so a thread started twice stays tracked until it
		// is stopped twice. The Long is unboxed and compared with threadID by value.
		synchronized(trackedThreadIDs)
		{
			int i;
			for(i = 0; i < trackedThreadIDs.size(); i++)
				if(trackedThreadIDs.get(i) == threadID)
					break;
			if(i < trackedThreadIDs.size())
				trackedThreadIDs.remove(i);
		}
		
		synchronized(threadStatementPairs)
		{
			// Matches are collected in ascending order, so removing from the end keeps lower
			// indexes valid: matches at 1 and 3 remove 3, then 1.
			Vector<Integer> Indexes = new Vector<Integer>();
			for(int i = 0; i < threadStatementPairs.size(); i++)
				if(threadStatementPairs.get(i).threadID == threadID)
					Indexes.add(new Integer(i));
			
			// remove by index, from the highest index down
			for(int i = 0; i < Indexes.size(); i++)
				threadStatementPairs.remove(Indexes.get(Indexes.size()-i-1).intValue());
		}
		
	}

	public static void checkInStatement(Statement stmt)
	{
		// Every statement is recorded, whether or not its thread is tracked.
		synchronized(statements)
		{
			statements.add(stmt);
		}
		
		boolean bFoundThreadID = false;
		synchronized(trackedThreadIDs)
		{
			for(int i = 0; i < trackedThreadIDs.size(); i++)
				if(trackedThreadIDs.get(i).equals(new Long(Thread.currentThread().getId())))
				{
					bFoundThreadID = true;
					break;
				}
		}
		
		if(bFoundThreadID)
		{
			synchronized(threadStatementPairs)
			{
				threadStatementPairs.add(new ThreadStatementPair(Thread.currentThread().getId(), stmt));
			}
		}
	}

	/**
	 * Removes the first identical (==) entry from statements and every pair holding this
	 * statement. An unknown statement is ignored.
	 */
	public static void checkOutStatement(Statement stmt)
	{
		synchronized(statements)
		{
			int i;
			for(i = 0; i < statements.size(); i++)
				if(statements.get(i) == stmt)
					break;
			
			if(i < statements.size())
				statements.remove(i);
		}

		synchronized(threadStatementPairs)
		{
			Vector<Integer> Indexes = new Vector<Integer>();
			for(int i = 0; i < threadStatementPairs.size(); i++)
				if(threadStatementPairs.get(i).stmt == stmt)
					Indexes.add(new Integer(i));
			
			// remove by index, from the highest index down
			for(int i = 0; i < Indexes.size(); i++)
				threadStatementPairs.remove(Indexes.get(Indexes.size()-i-1).intValue());
		}
	}

	/**
	 * Closes and checks out all statements created on the given connection.
	 * @param conn
	 */
	public static void checkOutStatementByConnection(Connection conn)
	{
		// Each statement is closed before removal, and close errors are ignored so the rest are
		// still processed.
		synchronized(statements)
		{
			Vector<Integer> Indexes = new Vector<Integer>();
			for(int i = 0; i < statements.size(); i++)
			{
				if(statements.get(i) instanceof DB_Statement && ((DB_Statement)statements.get(i)).getConnection() == conn)
					Indexes.add(new Integer(i));
				if(statements.get(i) instanceof DB_PreparedStatement && ((DB_PreparedStatement)statements.get(i)).getConnection() == conn)
					Indexes.add(new Integer(i));
				if(statements.get(i) instanceof DB_CallableStatement && ((DB_CallableStatement)statements.get(i)).getConnection() == conn)
					Indexes.add(new Integer(i));
			}
			
			for(int i = 0; i < Indexes.size(); i++)
			{
				try {
					statements.get(Indexes.get(Indexes.size()-i-1)).close();
				} catch (SQLException e) {
				}
				statements.remove(Indexes.get(Indexes.size()-i-1));
			}
		}

		synchronized(threadStatementPairs)
		{
			Vector<Integer> Indexes = new Vector<Integer>();
			for(int i = 0; i < threadStatementPairs.size(); i++)
			{
				if(threadStatementPairs.get(i).stmt instanceof DB_Statement && ((DB_Statement)threadStatementPairs.get(i).stmt).getConnection() == conn)
					Indexes.add(new Integer(i));
				if(threadStatementPairs.get(i).stmt instanceof DB_PreparedStatement && ((DB_PreparedStatement)threadStatementPairs.get(i).stmt).getConnection() == conn)
					Indexes.add(new Integer(i));
				if(threadStatementPairs.get(i).stmt instanceof DB_CallableStatement && ((DB_CallableStatement)threadStatementPairs.get(i).stmt).getConnection() == conn)
					Indexes.add(new Integer(i));
			}
			
			for(int i = 0; i < Indexes.size(); i++)
				threadStatementPairs.remove(Indexes.get(Indexes.size()-i-1));
		}
	}
	 
	/**
	 * One thread should be running on only one connection
	 * @param threadID
	 */
	public static void cancelStatementsByThreadID(long threadID)
	{
		// Threads are only collected while the pair list is locked and are started in finally, so
		// cancellation runs off the caller's thread and after the lock is released. Each statement
		// is cast to DB_Statement to reach its raw connection. Tracking of the thread ends before
		// the threads start.
		Vector<CancelStatementThread> threads = new Vector<CancelStatementThread>();
		try
		{
			synchronized(threadStatementPairs)
			{
				for(ThreadStatementPair tsp: threadStatementPairs)
				{
					if(tsp.threadID == threadID)
					{
						threads.add(new CancelStatementThread(((DB_Statement)tsp.stmt).getRawConnection()));
					}
				}
			}
			stopTrackingThread(threadID);
		}
		catch(Exception ex)
		{}
		finally
		{
			try
			{
				for(CancelStatementThread t: threads)
					t.start();
			}
			catch(Exception ex)
			{}
		}
	}
	
	/**
	 * Works on the given connection from a separate thread: it opens a new statement there, calls
	 * cancel on it and closes it, ignoring any error.
	 */
	private static class CancelStatementThread extends Thread
	{
		Connection connection;
		
		CancelStatementThread(Connection _connection)
		{
			connection = _connection;
		}
		
		public void run()
		{	
			try
			{
				Statement stmt = connection.createStatement();
				if(null != stmt)
				{
					stmt.cancel();
					stmt.close();
				}
			}
			catch(Exception ex){}
		}
	}

	public static void reCreateStatements(DB_Conn connection) throws Exception
	{
		Vector<Statement> stmts = new Vector<Statement>();
		// Matching statements are copied under the lock and recreated after it is released.
		// Callable wrappers are tested before prepared ones, so a statement of both types takes
		// the callable path.
		synchronized(statements)
		{
			for(Statement s: statements)
			{
				if(s.getConnection() == connection)
					stmts.add(s);
			}
		}
		
		for(Statement s: stmts)
		{
			if(s instanceof DB_Statement)
				((DB_Statement)s).reCreate();
			else if(s instanceof DB_CallableStatement)
				((DB_CallableStatement)s).reCreate();
			else if(s instanceof DB_PreparedStatement)
				((DB_PreparedStatement)s).reCreate();
		}
	}
}
