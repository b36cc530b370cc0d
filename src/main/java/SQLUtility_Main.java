/*
 * Optionally empties tables before an import into MySQL, handling the foreign keys that point at
 * those tables. mysql_prepare_drop_fkey gathers each key that references a listed table into
 * map_fkeyname_parent (key name to child table). It stores each key's definition statement in
 * vector_recreate_dropped_fkey_sql, then drops the keys; mysql_do_recreate_fkey later replays the
 * stored statements. Both collections are static and replaced on each run, so the recreate step
 * must follow the truncate of the same run.
 */
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class SQLUtility_Main
{
	private SQLUtility_Main()
	{
	}

	
	static boolean mysql_do_truncate_table(ConnectInfo conn_info, String[] file_name_list)
	{
		int i = 0;
		String table_name = null;
		boolean succeed = true;
		// Only the keys this call drops are recreated afterwards.
		vector_recreate_dropped_fkey_sql = new Vector();
		
		if (Utility_Main.TRUNCATE_TABLE_BEFORE_IMPORT)
		{
			// If truncate, we have to drop all foreign key related to the dropping table
			// ONLY If dropping table is parent table, ie its PKEY is active below it
			// Save this, and then recreate it after delete data.
			mysql_prepare_drop_fkey(conn_info, file_name_list);
			
			for (i = 0; i < file_name_list.length; i ++)
			{
				table_name = Utility_Main.get_table_name_from_file_name(file_name_list[i]);
				
				// Stops at the first failed truncate; earlier tables stay emptied and the dropped
				// keys stay dropped until recreate runs.
				succeed = Utility_Main.do_truncate_table(conn_info.stmt, table_name);
				
				if (!succeed)
				{
					return succeed;
				}
			}
		}

		return succeed;
	}

	
	/**
	 * Every definition is stored before any key is dropped, so each saved statement describes a
	 * key that still existed. A failed drop returns false at once, leaving keys already dropped as
	 * they are and the full list of statements saved.
	 */
	static boolean mysql_prepare_drop_fkey(ConnectInfo conn_info, String[] file_name_list)
	{
		int i;
		String table_name;
		String fkey_name;
		
		Collection items;
		Iterator it;
		String child_table_name;
		boolean succeed = true;
		
		map_fkeyname_parent = new HashMap ();
		vector_recreate_dropped_fkey_sql = new Vector();
		
		for (i = 0; i < file_name_list.length; i ++)
		{
			table_name = Utility_Main.get_table_name_from_file_name(file_name_list[i]);
			setup_map_fkeyname_parent(conn_info, table_name);
		}

		items = map_fkeyname_parent.keySet();
		it = items.iterator();
		
		while (it.hasNext())
		{
			fkey_name = it.next().toString();
			child_table_name = (String) map_fkeyname_parent.get(fkey_name);
			mysql_recreate_fkey(conn_info, fkey_name, child_table_name);
		}

		it = items.iterator();
		
		while (it.hasNext())
		{
			fkey_name = it.next().toString();
			child_table_name = (String) map_fkeyname_parent.get(fkey_name);
			
			String sql_cmd = "ALTER TABLE " + Table_Editor.build_bracket_object_name(child_table_name)  + " DROP FOREIGN KEY " + fkey_name;
			
			try
			{
				conn_info.stmt.execute(sql_cmd);
			}
			catch (SQLException ex)
			{
				ex.printStackTrace();
				return false;
			}
		}

		return succeed;
	}
	
	
	
	/**
	 * Only records the statement, never runs it. Any text from the last "GO" onward is cut off, so
	 * "ALTER TABLE ... ADD CONSTRAINT ...\nGO\n" is stored without its trailing GO. Always returns
	 * true.
	 */
	static boolean mysql_recreate_fkey(ConnectInfo conn_info, String fkey_name, String table_name)
	{
		String sql_cmd =  SQLUtil.get_fkey_def_string(conn_info, fkey_name, table_name);
		
		int pos = 0;
		pos = sql_cmd.lastIndexOf("GO");
		
		if (pos >= 0)
		{
			sql_cmd = sql_cmd.substring(0, pos);
		}
		
		vector_recreate_dropped_fkey_sql.add(sql_cmd);
		return true;
	}
	
	
	/**
	 * In JDBC's getExportedKeys result, column 12 is FK_NAME and column 7 is FKTABLE_NAME, the
	 * child table. The database name is passed as both catalog and schema.
	 */
	static boolean setup_map_fkeyname_parent(ConnectInfo conn_info, String table_name)
	{	
		try
		{
			ResultSet rset =
				conn_info.conn.getMetaData().getExportedKeys
				(
						conn_info.database_name, 
						conn_info.database_name,
						table_name
				);

			String old_fkey_name = "";

			while (rset.next())
			{
				// A key over several columns yields one row per column. Consecutive repeats are
				// skipped, and containsKey keeps the first child table seen across all listed
				// tables.
				if (!rset.getString(12).equals(old_fkey_name)) 
				{
					if (!map_fkeyname_parent.containsKey(rset.getString(12)))
					{
						map_fkeyname_parent.put(rset.getString(12), rset.getString(7));
					}
					old_fkey_name = rset.getString(12);
				}
			}

		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			return false;
		}

		return true;
	}
	
	/**
	 * Runs the stored statements in insertion order and stops at the first SQL error; statements
	 * already run stay applied.
	 */
	static boolean mysql_do_recreate_fkey(Statement stmt)
	{
		try
		{
			for (int i = 0; i < vector_recreate_dropped_fkey_sql.size(); i ++)
			{
				stmt.execute((String) vector_recreate_dropped_fkey_sql.elementAt(i));
			}
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			
			return false;
		}
		return true;
	}
	

	static HashMap map_fkeyname_parent;
	static Vector vector_recreate_dropped_fkey_sql;

} // class SQLUtility_Main
