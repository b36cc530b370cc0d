import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.tree.TreePath;

public class Object_Browser extends JObjectBrowser implements
JHistoryComboBoxListener, BuildSQLCommon.ActionClient, BuildSPCommon.ActionClient
{
	@Override
	protected void onActionListenerShowDBInfo(ActionEvent e)
	{
		// Commands are matched ignoring spaces, and the first matching branch wins, so a later
		// branch with the same label is never reached.
		String command = e.getActionCommand();
		if (0 == H2.compareIgnoreSpaces(command, "Table Info"))
			DBInfo.process_db_function("Show DB Table Info");
		else if (0 == H2.compareIgnoreSpaces(command, "Object Counts"))
			on_Tree_Object_CountAction(e);
		else if (0 == H2.compareIgnoreSpaces(command, "Object Dates By Type"))
		{
			// The selected object types and names must be gathered before dispatching, because the
			// handler works on the current tree selection.
			realizedSelectedObjTypeIDsAndNames();
			DBInfo.process_db_function("Show Object Date");
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Cached Query Objects"))
		{
			DBInfo.process_db_function("Show Object Cached");
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Pinned Tables"))
		{
			DBInfo.process_db_function("Show Table Pinned");
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Disabled Constraints"))
		{
			DBInfo.process_db_function("Show Disabled Constraints");
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Create Database"))
		{
			DBInfo.process_db_function("Build Create Database SQL");
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Drop Database"))
		{
			DBInfo.process_db_function("Drop Selected Database");
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Drop Database"))
		{
			DBInfo.process_db_function("Drop Selected Database");
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Backup Database"))
		{
			DBInfo.process_db_function("Backup Selected Database");
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Restore Database"))
		{
			DBInfo.process_db_function("Restore Selected Database");
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Kill All Processes"))
		{
			DBInfo.process_db_function("Kill All Processes");
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Show All Processes"))
		{
			DBInfo.process_db_function("Show All Processes");
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Show All Jobs")) {}
		else if (0 == H2.compareIgnoreSpaces(command, "Extract Job Definitions")) {}
		else if (0 == H2.compareIgnoreSpaces(command, "Show DB Status"))
		{
			DBInfo.process_db_function("Show DB Status");
		}			
		else if (0 == H2.compareIgnoreSpaces(command, "Check Foreign Key Violation"))
		{
			GenerateCommand.generate_db_check_fkey_command(2);
		}			
		else if (0 == H2.compareIgnoreSpaces(command, "Report Foreign Key Violation"))
		{
			GenerateCommand.generate_db_check_fkey_command(1);
		}			
		else if (0 == H2.compareIgnoreSpaces(command, "Show Engines"))
		{
			String sql_cmd_str = " SHOW ENGINES ";
			Util_Tool.display_results_in_table_format(H2.connInfo, sql_cmd_str, sql_cmd_str);
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Show Privileges"))
		{
			String sql_cmd_str = " SHOW PRIVILEGES ";
			Util_Tool.display_results_in_table_format(H2.connInfo, sql_cmd_str, sql_cmd_str);
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Show Grants"))
		{
			String sql_cmd_str = " SHOW GRANTS ";
			Util_Tool.display_results_in_table_format(H2.connInfo, sql_cmd_str, sql_cmd_str);
		}		
		else if (0 == H2.compareIgnoreSpaces(command, "Optimize Tables"))
		{
			// As with the date report, the selection is gathered first so the object function sees
			// the tables chosen in the tree.
			realizedSelectedObjTypeIDsAndNames();
			ShowObjectDef.process_object_function(command);
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Restore Tables"))
		{
			realizedSelectedObjTypeIDsAndNames();
			ShowObjectDef.process_object_function(command);
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Repair Tables [Quick]"))
		{
			realizedSelectedObjTypeIDsAndNames();
			ShowObjectDef.process_object_function(command);
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Repair Tables [Extended]"))
		{
			realizedSelectedObjTypeIDsAndNames();
			ShowObjectDef.process_object_function(command);
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Show INNODB Status"))
		{
			String sql_cmd_str = " Show INNODB Status ";
			DBInfo.process_db_function(sql_cmd_str);
		}
	}
	/**
	 * Rebuilds the switch-database menu for the current tree tab. It queries the server only when
	 * queryDB is true; otherwise it reuses the cached names.
	 */
	protected void refreshSwitchDatabaseMenu(boolean queryDB)
	{
		if(null == H2.connInfo)
		{
			// With no connection, the cached names for this tab are cleared, so the menu shows
			// only Connect and Refresh.
			databaseNames.setElementAt(null,tree_tab_index);
		}

		if(queryDB)
		{
			if(null != H2.connInfo)
			{
				String cmd_str = "SHOW DATABASES";
				int db_count = 0;
				int cur_db_index = -1;
				Vector vector_name = new Vector();
				ConnectWorker worker = new ConnectWorker(H2.connInfo,null);
				Statement stmt = worker.get_statement();
				try
				{
					ResultSet rset = stmt.executeQuery(cmd_str);
					while (rset.next())
					{
						vector_name.add(rset.getString(1));
						// Only the first row equal to the connected database name sets the index;
						// later equal rows leave it unchanged.
						if(-1 == cur_db_index)
						{
							if(rset.getString(1).equals(H2.connInfo.database_name))
								cur_db_index = db_count;
						}
						db_count++;
					}
				}
				catch (java.sql.SQLException ex)
				{
					ex.printStackTrace();
				}
				finally
				{
					worker.Release_connection();
				}

				// The array is sized to the rows actually read. If the query fails partway, it
				// holds only the names read before the failure.
				databaseNames.setElementAt(new String[db_count],tree_tab_index);
				for (int i = 0; i < db_count ; i++)
				{
					databaseNames.elementAt(tree_tab_index)[i] = (String)vector_name.elementAt(i);
				}
			}
		}

		H2Menu switchDatabaseMenu = (H2Menu)menuBar.getMenu(0);

		if (null != switchDatabaseMenu)
		{
			switchDatabaseMenu.removeAll();
			H2MenuItem menuItem = new H2MenuItem(" Connect    (Alt+Shift+C)");
			menuItem.setIcon(Image_Font.ShowAPPIcon);
			menuItem.addActionListener(new ActionListenerSwitchDB());
			switchDatabaseMenu.add(menuItem);
			switchDatabaseMenu.addSeparator();

			ButtonGroup buttonGroup = new ButtonGroup( );
			// A null entry for this tab counts as zero databases.
			int numberOfDatabasesDisplayedOnMenu = (null == databaseNames.elementAt(tree_tab_index)) ? 0 : databaseNames.elementAt(tree_tab_index).length;
			// The menu is capped at 30 entries. For example, with 45 databases, 30 are listed and
			// a "More" item stands in for the other 15.
			if (numberOfDatabasesDisplayedOnMenu > 30)
				numberOfDatabasesDisplayedOnMenu = 30;

			for (int i = 0; i < numberOfDatabasesDisplayedOnMenu; i++)
			{
				menuItem = new H2MenuItem(databaseNames.elementAt(tree_tab_index)[i]);
				menuItem.addActionListener(new ActionListenerSwitchDB());
				buttonGroup.add(menuItem);
				switchDatabaseMenu.add(menuItem);
			}

			if (numberOfDatabasesDisplayedOnMenu < ((null == databaseNames.elementAt(tree_tab_index)) ? 0 : databaseNames.elementAt(tree_tab_index).length))
			{
				menuItem = new H2MenuItem("------ More ------");
				menuItem.setIcon(Image_Font.DatabaseIcon);
				menuItem.addActionListener(new ActionListenerSwitchDB());
				buttonGroup.add(menuItem);
				switchDatabaseMenu.add(menuItem);
			}

			switchDatabaseMenu.addSeparator();
			menuItem = new H2MenuItem(" Refresh Database List");
			menuItem.setIcon(Image_Font.RefreshIcon);
			menuItem.addActionListener(new ActionListenerSwitchDB());
			switchDatabaseMenu.add(menuItem);
		}
	}
	/**
	 * Fills the static type and name arrays from the tree selection. Both are set to null when
	 * nothing usable is selected, and callers must handle that.
	 */
	static void setup_object_name_list()
	{
		TreePath[] paths = tree.getSelectionPaths();
		if ((null == paths) || (0 == paths.length))
		{
			m_obj_type_list = null;
			m_obj_name_list = null;
			return;
		}

	    // Go through the selected rows and collect the type and name of each selected object
		ArrayList obj_type_alist = new ArrayList();
		ArrayList obj_name_alist = new ArrayList();
        for (int i = 0; i < paths.length; i++)
        {
			// Only paths with at least three components name an object. Component 1 is the type
			// folder and component 2 is the object; shallower selections are skipped.
			int count = paths[i].getPathCount();
			if (count>=3)
			{
				String temp_str = paths[i].getPathComponent(2).toString().trim();
				obj_name_alist.add(temp_str);
				obj_type_alist.add(paths[i].getPathComponent(1).toString());
			}
        }
		int size = obj_name_alist.size();
		if (0 == size)
		{
			m_obj_type_list = null;
			m_obj_name_list = null;
			return;
		}
		m_obj_type_list = new String[size];
		m_obj_name_list = new String[size];
		// Both lists grow together, so index i of the type array matches index i of the name
		// array.
		obj_type_alist.toArray(m_obj_type_list);
		obj_name_alist.toArray(m_obj_name_list);
	}
    public static String getScriptPath()
	{
		// Computed once, on first use, and cached. It is the parent of the working directory plus
		// a fixed folder. For example, /home/u/app gives /home/u/MY SQL SCRIPT. The field must
		// already be non-null.
		if(0 == scriptPath.length())
		{
			File file = new File("");
			scriptPath = file.getAbsolutePath();
			scriptPath = scriptPath.substring(0,scriptPath.lastIndexOf(File.separatorChar));
			scriptPath = scriptPath + File.separatorChar + "MY SQL SCRIPT";
		}

		return scriptPath;
    }
    public static String getTemplatePath()
	{
		// Same lazy rule as the script path, with a different folder name.
		if(0 == templatePath.length())
		{
			File file = new File("");
			templatePath = file.getAbsolutePath();
			templatePath = templatePath.substring(0,templatePath.lastIndexOf(File.separatorChar));
			templatePath = templatePath + File.separatorChar + "MY SQL TEMPLATE";
		}

		return templatePath;
    }
	@Override
	public void onFileAssociationChanged(JComponent component, String newFilePathName)
	{
		// The base class is updated first, then the path is recorded for the current tab.
		super.onFileAssociationChanged(component, newFilePathName);
		file_name_list.setElementAt(newFilePathName, tab_index) ;
	}
    public static void switch_db(String db_name)
    {
		ConnectInfo temp_info = tree_connection_list.elementAt(tree_tab_index);

		if (null == H2.connInfo)
		{
			new JDialogInfo("Switch Database Operation Failed", "No Connection or connection has been lost\nPlease re-connect.");
			return;
		}

		// With no saved connection for this tab, a new connection is built from the current
		// credentials. If it fails to open, the global connection is cleared.
		if (temp_info == null)
		{
			H2.connInfo = new ConnectInfo(H2.connInfo.user_name,
										H2.connInfo.password,
										H2.connInfo.host_name,
										db_name);

			if(!H2.connInfo.db_init())
			{
				H2.connInfo = null;
				H2.connID = "";
				return;
			}
		}
		else
		{
			// The connection is reopened only when the database name is empty or different, so
			// switching to the current database does nothing here.
			if (H2.isNullOrEmpty(H2.connInfo.database_name)
				|| (!H2.connInfo.database_name.equals(db_name)))
			{
				String old_db_name = H2.connInfo.database_name;
				H2.connInfo.database_name = db_name;
				H2.connInfo.close_conn();
				// If the new database cannot be opened, the old name is restored and reconnected.
				// If that also fails, the connection is dropped. In both cases the tab state below
				// is not updated.
				if(!H2.connInfo.db_init())
				{
					H2.connInfo.database_name = old_db_name;
					if(!H2.connInfo.db_init())
					{
						H2.connInfo = null;
						H2.connID = "";
					}
					return;
				}
			}
		}


		// The tab's connection, id and database name are stored before the menu and tree are
		// refreshed, because both read them.
		tree_connection_list.set(tree_tab_index,H2.connInfo);
		savedConnectionIDs.set(tree_tab_index, H2.connID);
		savedLoginDatabaseNames.set(tree_tab_index, H2.connInfo.database_name);
		H2.objectBrowser.refreshSwitchDatabaseMenu(true);
		tree_connection_list.setElementAt(H2.connInfo,tree_tab_index);
		H2.objectBrowser.refresh_tree(true);
		H2.objectBrowser.setTitle(H2.objectBrowser.getTitleBase());
		textArea.repaint();
		if(H2.fileManager != null)
			H2.fileManager.setTitle("File Manager" + H2.objectBrowser.getTitleBase());
	}
	public static  String get_connect_title_string()
	{
		return ((H2.connInfo != null) ? H2.connInfo.get_connect_title_string() : "");
	}
	@Override
	public String getTitleBase()
	{
		return H2.PRODUCT_NAME + "-MySQL" + get_connect_title_string();
	}
	static class ObjNode extends ObjNodeCommon
	{
		private static Vector<H2.ObjType> databaseObjTypes;
		static
		{
			databaseObjTypes = new Vector<H2.ObjType>();
		}
		public ObjNode(ObjNodeCommon parent, String name, H2.ObjType type)
		{
			super(parent, name, type);
		}
		@Override
		protected ObjNodeCommon createNode(ObjNodeCommon parent, String name, H2.ObjType type)
		{
			return new ObjNode(parent, name, type);
		}
		@Override
		protected Vector<H2.ObjType> getDatabaseObjectTypes()
		{
			// The type list is static and shared, filled lazily on first call. Its order sets the
			// order of type folders.
			if (0 == databaseObjTypes.size())
			{
				databaseObjTypes.add(H2.ObjType.FOREIGN_KEY);
				databaseObjTypes.add(H2.ObjType.TRIGGER);
				databaseObjTypes.add(H2.ObjType.VIEW);
				databaseObjTypes.add(H2.ObjType.FUNCTION);
				databaseObjTypes.add(H2.ObjType.PROCEDURE);
				databaseObjTypes.add(H2.ObjType.TABLE);
			}
			return databaseObjTypes;
		}
		@Override
		protected void get_database_objects(ConnectInfo connInfo, Vector<String> names, Vector<H2.ObjType> types) throws SQLException
		{
			ConnectWorker worker	= null;
			try
			{
				worker = new ConnectWorker(connInfo,null);
				Statement stmt = worker.get_statement();

				Vector<H2.ObjType> dbObjTypes	= getDatabaseObjectTypes();
				H2.ObjType childType			= H2.ObjType.UNKNOWN;
				// find the enum type
				for (int i = 0; i < dbObjTypes.size(); i ++)
				{
					if (dbObjTypes.get(i).toString().equals(name))
					{
						childType = dbObjTypes.get(i);
						break;
					}
				}
				// A name that is not one of the known child types adds nothing.
				if (H2.ObjType.UNKNOWN == childType)
					return;

				String cmd = "";
				// schema name escaped for use inside a quoted SQL literal
				String schema_literal = (null == connInfo.database_name) ? null
						: connInfo.database_name.replace("\\", "\\\\").replace("'", "''");

            	if (H2.ObjType.TABLE == childType)
            	{
					// With is_version_5 set, views are excluded from the listing; without it, the
					// plain table listing is used.
					if(connInfo.is_version_5)
						cmd = " SHOW FULL TABLES WHERE Table_type <> 'VIEW' ";
					else
						cmd = " SHOW TABLES ";
            	}
            	else if (H2.ObjType.VIEW == childType)
            	{
            		cmd = "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_SCHEMA = '" + schema_literal + "' ";
            	}
            	else if (H2.ObjType.PROCEDURE == childType)
            	{
            		cmd = "SELECT ROUTINE_NAME FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_SCHEMA = '" + schema_literal + "' AND ROUTINE_TYPE = 'PROCEDURE' ";
            	}
            	else if (H2.ObjType.FUNCTION == childType)
            	{
            		cmd = "SELECT ROUTINE_NAME FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_SCHEMA = '" + schema_literal + "' AND ROUTINE_TYPE = 'FUNCTION' ";
            	}
				else if (H2.ObjType.TRIGGER == childType)
				{
					Vector filter_vector = new Vector();
					FileNode.build_filter_list(JObjectBrowser.filterTextField.getText(), filter_vector);
            		cmd = "SELECT TRIGGER_NAME FROM INFORMATION_SCHEMA.TRIGGERS WHERE TRIGGER_SCHEMA = '" + schema_literal + "' ";
            		ResultSet rset = stmt.executeQuery(cmd);
    				while (rset.next())
    				{
						// The filter is applied only when the filter text produced at least one
						// entry; an empty filter keeps every row.
						if ((filter_vector.size() != 0) && (!FileNode.is_meet_the_filter(rset.getString(1),filter_vector)))
							continue;
						names.addElement(rset.getString(1));
						types.add(childType);
    				}
    				return;
				}
				else if (H2.ObjType.FOREIGN_KEY == childType)
				{
					Vector filter_vector = new Vector();
					FileNode.build_filter_list(JObjectBrowser.filterTextField.getText(), filter_vector);
					if(connInfo.is_version_5)
						cmd = " SHOW FULL TABLES WHERE Table_type <> 'VIEW' ";
					else
						cmd = " SHOW TABLES ";
            		ResultSet rset = stmt.executeQuery(cmd);
            		Vector vector_name = new Vector();
    				while (rset.next())
    				{
						vector_name.addElement(rset.getString(1));
    				}
					for(int i = 0; i < vector_name.size(); i++)
					{
						String table_name = (String)vector_name.elementAt(i);
						// The database name is passed as both catalog and schema. Column 12 of the
						// imported-keys result is the foreign key name.
						rset = connInfo.conn.getMetaData().getImportedKeys(connInfo.database_name,connInfo.database_name,table_name);
						while (rset.next())
						{
							if ((filter_vector.size() != 0) && !FileNode.is_meet_the_filter(rset.getString(12), filter_vector))
								continue;

							// The same key name appears once per key column, so names already
							// present in the output vector are skipped. This also means keys with
							// equal names on different tables are shown only once.
							if(names.contains(rset.getString(12))) continue;
							names.addElement(rset.getString(12));
							types.add(childType);
						}
    				}
    				return;
				}
				// The remaining types (views, procedures, functions) share one query-and-filter
				// loop using the command chosen above.
				Vector filter_vector = new Vector();
				FileNode.build_filter_list(JObjectBrowser.filterTextField.getText(), filter_vector);
				ResultSet rset = stmt.executeQuery(cmd);
				while (rset.next())
				{
					if ((filter_vector.size() != 0) && (!FileNode.is_meet_the_filter(rset.getString(1),filter_vector)))
						continue;

					names.addElement(rset.getString(1));
					types.add(childType);
				}
			}
			catch(Exception ex)
			{
			}
			finally
			{
				// The worker is released whether listing succeeds or fails; it stays null only if
				// its constructor threw.
				if(null != worker)
					worker.Release_connection();
			}
		}
	}
	public ConnectInfo BuildSP_GetConnectInfo()
	{
		// A copy is returned, so the builder's use of the connection does not change the
		// browser's.
		return H2.connInfo.copyConnection();
	}
	public boolean BuildSP_GetObjects(BuildSPCommon.Type type, Vector<String> names, Vector<H2.ObjType> types)
	{
		TreePath[] paths = tree.getSelectionPaths();

		if ((null != paths))
		{
	        // Go through the selected rows and collect the name and type of each selected node
	        for (int i = 0; i < paths.length; i++)
	        {
	        	// Every selected path's last component is cast to ObjNode, so a selection ending
	        	// in any other node type throws. True is returned whenever a selection array
	        	// exists, including an empty one.
	        	ObjNode objNode 	= (ObjNode)paths[i].getLastPathComponent();
	        	H2.ObjType objType	= objNode.getType();
	        	String objName		= objNode.toString();
	        	names.add(objName);
	        	types.add(objType);
	        }

			return true;
		}

		return false;
	}
	public String BuildSP_GetObject(BuildSPCommon.Type type)
	{
		return null;
	}
	public ConnectInfo BuildSQL_GetConnectInfo()
	{
		return H2.connInfo.copyConnection();
	}
	public boolean BuildSQL_GetObjects(BuildSQLCommon.Type type, Vector<String> names, Vector<H2.ObjType> types)
	{
		TreePath[] paths = tree.getSelectionPaths();

		if ((null != paths))
		{
	        // Go through the selected rows and collect the name and type of each selected node
	        for (int i = 0; i < paths.length; i++)
	        {
	        	ObjNode objNode 	= (ObjNode)paths[i].getLastPathComponent();
	        	H2.ObjType objType	= objNode.getType();
	        	String objName		= objNode.toString();
	        	names.add(objName);
	        	types.add(objType);
	        }

			return true;
		}

		return false;
	}
	public String BuildSQL_GetObject(BuildSQLCommon.Type type)
	{
		return null;
	}
	public Frame BuildSQL_GetDlgFrame()
	{
		return this;
	}
	public void BuildSQL_ShowResults(String results, String error)
	{
		// Only the results text is shown; the error argument is not displayed.
		JSqlQueryDialog dlg = new JSqlQueryDialog();
		dlg.sql_cmd_ta.setText(results);
		dlg.setVisible(true);
	}
}
