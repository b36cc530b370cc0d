/*
 * Searches the connected database for objects of the selected kinds, either by matching their
 * names against a filter or by finding a text inside their definitions. Each search runs in a
 * SwingWorker whose construct lists names per kind with the query from getObjectNamesSelectSQL. It
 * fills the inherited displayText, objectTypes and objectNames vectors in step, so index i of each
 * describes the same object, and finished hands them to displayFindResults. Stored names end up
 * wrapped in backquotes, the form that getDefinitions and the getSelectSQL methods later receive.
 */
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

public class FindObjectDlg extends FindObjectDlgCommon
{
	private static String typeTable = "Table";
	private static String typeView = "View";
	private static String typeProcedure = "Procedure";
	private static String typeFunction = "Function";
	private static String typeTrigger = "Trigger";
	private static String typePrimaryKey = "Primary Key";
	private static String typeForeignKey = "Foreign Key";
	
	public FindObjectDlg(ConnectInfo conn_info) 
	{
		super(conn_info);
	}
		
	/**
	 * These labels are offered to the user; getObjectNamesSelectSQL recognises a kind by comparing
	 * against these same string objects with ==.
	 */
	protected Vector<String> getObjectTypes() 
	{
		Vector<String> Types = new Vector<String>();
		Types.add(typeTable);
		Types.add(typeView);
		Types.add(typeProcedure);
		Types.add(typeFunction);
		Types.add(typeTrigger);
		Types.add(typePrimaryKey);
		Types.add(typeForeignKey);
		
		return Types;
	}
	
	protected SwingWorker onFindByName(String filter, Vector<String> types) { 
		return new FindByNameWorker(filter, types); 
	}

	protected SwingWorker onFindByDefinition(String filter, Vector<String> types) { 
		return new FindByDefinitionWorker(filter, types); 
	}

	class FindByNameWorker extends SwingWorker
	{
		String filter;
		Vector<String> types;

		public FindByNameWorker(String _filter, Vector<String> _types)
		{
			filter = _filter;
			types = _types;
		}

		public Object construct()
		{
			// Fresh vectors replace the shared result fields, so each search starts from empty
			// results.
			displayText = new Vector<String>();
			objectTypes = new Vector<String>();
			objectNames = new Vector<String>();

			Vector<String> paddedObjectTypes = new Vector<String>();

			Statement stmt = null;

			try
			{
				Thread.currentThread().setPriority(Thread.currentThread().getPriority() -2);

				stmt = connInfo.conn.createStatement();

				// Types are padded with trailing spaces to a common width so that names line up in
				// a column; the padded label is stored per hit and trimmed into objectTypes at the
				// end.
				Vector<String> paddedTypes = H2.alignTextByPaddingTrailingSpaces(types, 4);
				Vector filter_vector = new Vector();
				FileNode.build_filter_list2(filter, filter_vector);

				for(int i = 0; i < types.size(); i++)
				{
					String SQL = getObjectNamesSelectSQL(types.get(i));
					if (SQL != null) {
						ResultSet rset = stmt.executeQuery(SQL);
						while (rset.next()) {
							// Checked on every row so a cancelled search stops early, returning
							// before any display text is built.
							if (Thread.currentThread().isInterrupted())
								return null;
							// With no filter terms every name is kept; otherwise only names that
							// meet the filter are added, and the type and name are appended
							// together so the vectors stay aligned.
							if (filter_vector.size() != 0 && !FileNode.is_meet_the_filter(rset.getString(1), filter_vector)) {
							}
							else {
								paddedObjectTypes.add(paddedTypes.get(i));
								objectNames.add(rset.getString(1));
							}
						}
					}
				}

				if (objectNames.size() > 0) {
					generateDisplayText(paddedObjectTypes, objectNames, displayText);
				}

				for (String s : paddedObjectTypes)
					objectTypes.add(s.trim());
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}

			return null;
		}

		public void finished()
		{
			displayFindResults();
		}
	}

	class FindByDefinitionWorker extends SwingWorker
	{
		String filter;
		Vector<String> types;

		public FindByDefinitionWorker(String _filter, Vector<String> _types)
		{
			filter = _filter;
			types = _types;

			// Reduces the filter to a plain lowercase substring, e.g. " *Orders* " becomes
			// "orders", so matching ignores case and stars; a filter made only of stars becomes
			// empty and then matches every definition.
			filter = filter.toLowerCase();
			filter = SQLUtil.replace_str_func(filter, "*", "");
			filter = filter.trim();
		}

		public Object construct()
		{
			displayText = new Vector<String>();
			objectTypes = new Vector<String>();
			objectNames = new Vector<String>();

			Vector<String> paddedObjectTypes = new Vector<String>();

			Statement stmt = null, stmt2 = null;

			try
			{
				Thread.currentThread().setPriority(Thread.currentThread().getPriority() -2);

				showProgress(true);
				getProgressBar().setIndeterminate(false);

				stmt = connInfo.conn.createStatement();
				// A second statement is needed because running another query on stmt would close
				// the result set being iterated.
				stmt2 = connInfo.conn.createStatement();

				objectNames.clear();

				Vector<String> paddedTypes = H2.alignTextByPaddingTrailingSpaces(types, 4);

				for(int i = 0; i < types.size(); i++)
				{
					getProgressBar().setString("Checking " + paddedTypes.get(i) + " ...");

					String SQL = getObjectNamesSelectSQL(types.get(i));
					if (SQL != null) {
						ResultSet rset = stmt.executeQuery(SQL);

						while (rset.next()) {
							if (Thread.currentThread().isInterrupted())
								return null;

							getProgressBar().setString("Checking " + paddedTypes.get(i) + " " + rset.getString(1) + " ...");

							// The name is wrapped in backquotes before its definition is fetched,
							// and the definition is lowercased to match the lowercased filter.
							String def = SQLUtil.get_object_def_string(stmt2, connInfo.database_name, "`" + rset.getString(1) + "`", types.get(i)).toLowerCase();
							if (-1 != def.indexOf(filter)) {
								paddedObjectTypes.add(paddedTypes.get(i));
								objectNames.add(rset.getString(1));
							}
						}
					}
				}

				if (objectNames.size() > 0) {
					generateDisplayText(paddedObjectTypes, objectNames, displayText);
				}

				for (String s : paddedObjectTypes)
					objectTypes.add(s.trim());
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}

			return null;
		}

		public void finished()
		{
			displayFindResults();
			showProgress(false);
		}
	}
	
	/**
	 * Returns null for kinds that have no listing query, including Trigger, Primary Key and
	 * Foreign Key, and both workers skip any kind whose query is null.
	 */
	private String getObjectNamesSelectSQL(String type)
	{
		String sql = null;

		if (typeTable == type)
		{
			// On version 5 servers views are excluded here, so they are listed only under View.
			if (connInfo.is_version_5)
				sql = " SHOW FULL TABLES WHERE Table_type <> 'VIEW' ";
			else
				sql = " SHOW TABLES ";
		}
		else if (typeView == type)
			sql = "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_SCHEMA = '" + connInfo.database_name + "' ";
		else if (typeProcedure == type)
			sql = "SELECT ROUTINE_NAME FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_SCHEMA = '" + connInfo.database_name + "' AND ROUTINE_TYPE = 'PROCEDURE' ";
		else if (typeFunction == type)
			sql = "SELECT ROUTINE_NAME FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_SCHEMA = '" + connInfo.database_name + "' AND ROUTINE_TYPE = 'FUNCTION' ";
		else if (typeTrigger == type)
		{

		}
		else if (typePrimaryKey == type)
		{

		}
		else if (typeForeignKey == type)
		{

		}

		return sql;
	}
	
	// Quotes all names in the display text when any name contains a space.
	private void generateDisplayText(Vector<String> paddedObjectTypes, Vector<String> objectNames, Vector<String> displayText)
	{
		boolean bHasSpace = false;
		if (!bHasSpace) {
			for (int i = 0; i < objectNames.size(); i++) {
				if (-1 != objectNames.get(i).indexOf(' ')) {
					bHasSpace = true;
					break;
				}
			}
		}

		for (int i = 0; i < objectNames.size(); i++)
		{
			if (bHasSpace)
				displayText.add(paddedObjectTypes.get(i) + "`" + objectNames.get(i) + "`");
			else
				displayText.add(paddedObjectTypes.get(i) + objectNames.get(i));
		}

		// Once the display text is built, every stored name is backquoted, whether or not the
		// display shows the quotes.
		for (int i = 0; i < objectNames.size(); i++)
			objectNames.set(i, "`" + objectNames.get(i) + "`");
	}
	
	/**
	 * Types and names are parallel vectors, so types needs at least as many entries as names; each
	 * definition is followed by a blank line.
	 */
	protected String getDefinitions(Vector<String> types, Vector<String> names)
	{
		String definitions = "";
		
		for (int i = 0; i < names.size(); i ++)
			definitions += SQLUtil.get_object_def_string(connInfo.stmt, connInfo.database_name, names.get(i), types.get(i)) + H2.newLine + H2.newLine;
		
		return definitions;
	}
	
	/**
	 * Builds one SELECT per object, ordered by column id and separated by blank lines, after
	 * passing each name through Table_Editor.remove_bracket_object_name.
	 */
	protected String getSelectSQLOrderByColumnID(Vector<String> types, Vector<String> names)
	{
		String sql = "";
		
		for (int i = 0; i < names.size(); i ++)
			sql += SQLUtil.build_select_sql_str(connInfo, Table_Editor.remove_bracket_object_name(names.get(i)), ExecuteFormat.ORDER_BY_COLUMN_ID, types.get(i)) + H2.newLine + H2.newLine;
		
		return sql;
	}

	/**
	 * Same as the column-id form, but each SELECT is ordered by column name.
	 */
	protected String getSelectSQLOrderByColumnName(Vector<String> types, Vector<String> names)
	{
		String sql = "";
		
		for (int i = 0; i < names.size(); i ++)
			sql += SQLUtil.build_select_sql_str(connInfo, Table_Editor.remove_bracket_object_name(names.get(i)), ExecuteFormat.ORDER_BY_COLUMN_NAME, types.get(i)) + H2.newLine + H2.newLine;
		
		return sql;
	}
}
