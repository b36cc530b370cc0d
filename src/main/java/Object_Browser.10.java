import java.util.Vector;
import javax.swing.Action;

/**
 * Menu wiring for the object browser; the interfaces let BuildSQLCommon and BuildSPCommon actions
 * call back into this frame, which is passed to them as "this".
 */
public class Object_Browser extends JObjectBrowser implements JHistoryComboBoxListener, BuildSQLCommon.ActionClient, BuildSPCommon.ActionClient{

	/**
	 * createMenuBar: bind together individual menu items to create the menu bar
	 */
	void createMenuBar()
	{
		// The bar is stored in the menuBar field and installed on the frame before any menu is
		// added. Later additions show up on the installed bar.
		H2MenuBar mainMenuBar = new H2MenuBar();
		menuBar = mainMenuBar;
		this.setJMenuBar(mainMenuBar);

		//
		// Create "Switch DB" menu
		//
		H2Menu h2Menu2 = new H2Menu("Switch DB");
		// "Switch DB" is added with no items. Its entries are filled in only by
		// refreshSwitchDatabaseMenu(false) at the end of this method, so that call must stay after
		// the menu has been added.
		h2Menu2.setMnemonic('i');
		mainMenuBar.add(h2Menu2);

		//
		// Create "Object Info & Maint." menu
		// Create "Object Info & Maint." Menu Items
		//
		h2Menu2 = new H2Menu("Object Info & Maint.");
		// One Action instance is shared by every item in this menu. Items differ only by label and
		// icon, so a label change is also a change to what the shared handler receives.
		final Action showObjInfoAction = new JObjectBrowser.ActionListenerShowObjInfo();
		H2MenuItemInfo [] showObjInfoMenuItemInfo = {
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Object Info", (char)' ', Image_Font.ColumnIcon, showObjInfoAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Dependency", (char)' ', Image_Font.ColumnIcon, showObjInfoAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Definition", (char)' ', Image_Font.Property_Icon, showObjInfoAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Definition To SQL NotePad", (char)' ', Image_Font.Property_Icon, showObjInfoAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Definition To File", (char)' ', Image_Font.Property_Icon, showObjInfoAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Table Definition Without Indexes And Foreign Keys To File", (char)' ', Image_Font.Property_Icon, showObjInfoAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Table Indexes To File", (char)' ', Image_Font.Property_Icon, showObjInfoAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Table Indexes", (char)' ', Image_Font.Property_Icon, showObjInfoAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Table Row Count", (char)' ', Image_Font.Property_Icon, showObjInfoAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Export !2Table Data To !1Directory", (char)' ', Image_Font.TableResultIcon, showObjInfoAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Import !2Table Data From !1Directory", (char)' ', Image_Font.TableResultIcon, showObjInfoAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Import !2Table Data From !1Files", (char)' ', Image_Font.TableResultIcon, showObjInfoAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Export !2Table Data To !1Excel", (char)' ', Image_Font.ExcelIcon, showObjInfoAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Import !2Table Data From !1Excel", (char)' ', Image_Font.ExcelIcon, showObjInfoAction)
		};
		// Separators come from H2MenuItemInfo.Separator entries in the array. Array order is menu
		// order.
		h2Menu2.addMenuItems(showObjInfoMenuItemInfo);
		h2Menu2.setMnemonic('j');
		mainMenuBar.add(h2Menu2);


		//
		// Create "Build SP" (Build SP) Menu and its individual Menu Items
		//
		h2Menu2 = new H2Menu("Build SP");
		// The Build SP and Build SP To File menus carry the same labels in the same order. They
		// differ only in the action: ActionListenerBuildSP here, ActionListenerBuildSPToFile
		// there. Keep the two arrays in step when editing either one.
		Action buildSPAction = new JObjectBrowser.ActionListenerBuildSP();
		H2MenuItemInfo [] buildSPMenuItemInfo = {
				// Select
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1And Order Columns By Column ID", (char)' ', Image_Font.SelectIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1And Order Columns By Column Name", (char)' ', Image_Font.SelectIcon, buildSPAction),
				// Select As Output Params
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1As Output Params And Order Columns By Column ID", (char)' ', Image_Font.SelectIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1As Output Params And Order Columns By Column Name", (char)' ', Image_Font.SelectIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				// Update
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Update !1And Order Input Params By Column ID", (char)' ', Image_Font.ModifyIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Update !1And Order Input Params By Column Name", (char)' ', Image_Font.ModifyIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				// Insert
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Insert !1And Order Input Params By Column ID", (char)' ', Image_Font.InsertRowIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Insert !1And Order Input Params By Column Name", (char)' ', Image_Font.InsertRowIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				// Delete
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete !1And Order Input Params By Column ID", (char)' ', Image_Font.EditDeleteIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete !1And Order Input Params By Column Name", (char)' ', Image_Font.EditDeleteIcon, buildSPAction)
		};
		h2Menu2.addMenuItems(buildSPMenuItemInfo);
		h2Menu2.setMnemonic('s');
		// The same Vector is reused for the Build SQL groups at 148 and 185, where it is cleared
		// and refilled with other IDs.
		Vector<String> groupVector2 = new Vector<>();
		groupVector2.add("BuildSPOutputSPToEditorMenuItemID");
		groupVector2.add("BuildSPOutputSPToSQLNotePadMenuItemID");
		// Groups the two output-target item IDs into one group on the Build SP menu.
		h2Menu2.addMenuItemGroup(groupVector2);
		// The buildSPMenu field holds this menu so other code can reach it after creation.
		buildSPMenu = h2Menu2;
		mainMenuBar.add(h2Menu2);


		// "Build SP To File"
		h2Menu2 = new H2Menu("Build SP To File");
		// Separate action instance for the To File variant. The items mirror the Build SP array
		// above.
		Action buildSPToFileAction = new JObjectBrowser.ActionListenerBuildSPToFile();
		H2MenuItemInfo [] buildSPToFileMenuItemInfo = {
				// Select
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1And Order Columns By Column ID", (char)' ', Image_Font.SelectIcon, buildSPToFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1And Order Columns By Column Name", (char)' ', Image_Font.SelectIcon, buildSPToFileAction),
				// Select As Output Params
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1As Output Params And Order Columns By Column ID", (char)' ', Image_Font.SelectIcon, buildSPToFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1As Output Params And Order Columns By Column Name", (char)' ', Image_Font.SelectIcon, buildSPToFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				// Update
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Update !1And Order Input Params By Column ID", (char)' ', Image_Font.ModifyIcon, buildSPToFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Update !1And Order Input Params By Column Name", (char)' ', Image_Font.ModifyIcon, buildSPToFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				// Insert
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Insert !1And Order Input Params By Column ID", (char)' ', Image_Font.InsertRowIcon, buildSPToFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Insert !1And Order Input Params By Column Name", (char)' ', Image_Font.InsertRowIcon, buildSPToFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				// Delete
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete !1And Order Input Params By Column ID", (char)' ', Image_Font.EditDeleteIcon, buildSPToFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete !1And Order Input Params By Column Name", (char)' ', Image_Font.EditDeleteIcon, buildSPToFileAction)
		};
		h2Menu2.addMenuItems(buildSPToFileMenuItemInfo);
		h2Menu2.setMnemonic('p');
		mainMenuBar.add(h2Menu2);


		// "Build SQL"
		h2Menu2 = new H2Menu("Build SQL");
		// Most Build SQL items share buildSQLAction. The foreign key and trigger enable/disable
		// items instead get their own BuildSQLCommon.Action, bound to this frame and a fixed Type.
		Action buildSQLAction = new JObjectBrowser.ActionListenerBuildSQL();
		H2MenuItemInfo [] buildSQLMenuItemInfo = {
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Update", (char)' ', Image_Font.ModifyIcon, buildSQLAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Insert", (char)' ', Image_Font.InsertRowIcon, buildSQLAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete", (char)' ', Image_Font.EditDeleteIcon, buildSQLAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Drop", (char)' ', Image_Font.EditDeleteIcon, buildSQLAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1And Order Column By Column ID", (char)' ', Image_Font.SelectIcon, buildSQLAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1And Order Column By Column Name", (char)' ', Image_Font.SelectIcon, buildSQLAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Exec !1Proc And Order Input Params By Param Sequence", (char)' ', Image_Font.SelectIcon, buildSQLAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Truncate !1Table", (char)' ', Image_Font.EditDeleteIcon, buildSQLAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete !1Table", (char)' ', Image_Font.EditDeleteIcon, buildSQLAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Copy !1Table", (char)' ', Image_Font.EditCopyIcon, buildSQLAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Rename !1Table", (char)' ', Image_Font.EditReplaceIcon, buildSQLAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Modify !1Primary Key", (char)' ', Image_Font.ModifyIcon, buildSQLAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Modify !1Foreign Key", (char)' ', Image_Font.ModifyIcon, buildSQLAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Disable !1Foreign Key", (char)' ', Image_Font.ForeignKeyIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.DisableFKey)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Enable !1Foreign Key", (char)' ', Image_Font.ForeignKeyIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.EnableFKey)),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Drop !1Index", (char)' ', Image_Font.EditDeleteIcon, buildSQLAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Disable !1Trigger", (char)' ', Image_Font.TriggerIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.DisableTrigger)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Enable !1Trigger", (char)' ', Image_Font.TriggerIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.EnableTrigger))
		};
		h2Menu2.addMenuItems(buildSQLMenuItemInfo);
		h2Menu2.setMnemonic('q');
		// The Vector is cleared first so the Build SP IDs added at 82-83 do not end up in the
		// Build SQL group.
		groupVector2.clear();
		groupVector2.add("BuildSQLOutputSQLToEditorMenuItemID");
		groupVector2.add("BuildSQLOutputSQLToSQLNotePadMenuItemID");
		h2Menu2.addMenuItemGroup(groupVector2);
		// buildSQLMenu points at this menu unless the debug block below runs and reassigns it.
		buildSQLMenu = h2Menu2;
		mainMenuBar.add(h2Menu2);


		// Runs only when the Debug property is exactly 1. In that case a second "Build SQL2" menu
		// is added after "Build SQL", and every item there uses its own BuildSQLCommon.Action with
		// an explicit Type.
		if (1 == H2Properties.getInt(H2Properties.Debug)) {
			// Debug only: "Build SQL" variant wired to BuildSQLCommon actions
			h2Menu2 = new H2Menu("Build SQL2");
			new JObjectBrowser.ActionListenerBuildSQL();
			H2MenuItemInfo [] buildSQLMenuItemInfo2 = {
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Update", (char)' ', Image_Font.ModifyIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.Update)),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Insert", (char)' ', Image_Font.InsertRowIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.Insert)),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete", (char)' ', Image_Font.EditDeleteIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.Delete)),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Drop", (char)' ', Image_Font.EditDeleteIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.Drop)),
					new H2MenuItemInfo(H2MenuItemInfo.Separator),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1And Order Column By Column ID", (char)' ', Image_Font.SelectIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.SelectByID)),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1And Order Column By Column Name", (char)' ', Image_Font.SelectIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.SelectByName)),
					new H2MenuItemInfo(H2MenuItemInfo.Separator),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Truncate !1Table", (char)' ', Image_Font.EditDeleteIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.TruncateTable)),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete !1Table", (char)' ', Image_Font.EditDeleteIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.DeleteTable)),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Rename !1Table", (char)' ', Image_Font.EditReplaceIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.RenameTable)),
					new H2MenuItemInfo(H2MenuItemInfo.Separator),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Modify !1Primary Key", (char)' ', Image_Font.ModifyIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.ModifyPKey)),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Modify !1Foreign Key", (char)' ', Image_Font.ModifyIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.ModifyFKey)),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Disable !1Foreign Key", (char)' ', Image_Font.ForeignKeyIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.DisableFKey)),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Enable !1Foreign Key", (char)' ', Image_Font.ForeignKeyIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.EnableFKey)),
					new H2MenuItemInfo(H2MenuItemInfo.Separator),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Drop !1Index", (char)' ', Image_Font.EditDeleteIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.DropIndex)),
					new H2MenuItemInfo(H2MenuItemInfo.Separator),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Disable !1Trigger", (char)' ', Image_Font.TriggerIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.DisableTrigger)),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Enable !1Trigger", (char)' ', Image_Font.TriggerIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.EnableTrigger))
			};
			h2Menu2.addMenuItems(buildSQLMenuItemInfo2);
			// Same mnemonic 'q' as the regular Build SQL menu, so in debug mode two menus share
			// it.
			h2Menu2.setMnemonic('q');
			// Cleared and refilled with the same two IDs as at 149-150.
			groupVector2.clear();
			groupVector2.add("BuildSQLOutputSQLToEditorMenuItemID");
			groupVector2.add("BuildSQLOutputSQLToSQLNotePadMenuItemID");
			h2Menu2.addMenuItemGroup(groupVector2);
			// In debug mode buildSQLMenu ends up referring to "Build SQL2", not the regular "Build
			// SQL" menu.
			buildSQLMenu = h2Menu2;
			mainMenuBar.add(h2Menu2);
		}



		//
		// Create "DB Info & Maint." menu and its individual Menu Items
		//
		h2Menu2 = new H2Menu("DB Info & Maint.");
		// an empty label adds a separator
		String [] showDBInfoMenuLabels =
			{
				""
			};
		// The label array holds a single empty string, so this loop adds one separator at the top
		// of the menu and no items. A non-empty label would get its own new
		// ActionListenerShowDBInfo instance, unlike the shared action used below.
		for (int i = 0; i < showDBInfoMenuLabels.length; i++) {
			String theLabel = showDBInfoMenuLabels[i];
			if ("" == theLabel) {
				h2Menu2.addSeparator();
				continue;
			}
			H2MenuItem itemToAdd = new H2MenuItem(theLabel);
			itemToAdd.addActionListener(new JObjectBrowser.ActionListenerShowDBInfo());
			h2Menu2.add(itemToAdd);
		}
		{
			// The block scope keeps showDBInfoAction and its array local to this menu. One
			// instance serves all the DB Info items.
			final Action showDBInfoAction = new JObjectBrowser.ActionListenerShowDBInfo();
			// These items are appended after the separator added by the loop above.
			H2MenuItemInfo [] showDBInfoMenuItemInfo = {
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Table !1Info", (char)' ', Image_Font.Property_Icon, showDBInfoAction),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1DB Status", (char)' ', Image_Font.Property_Icon, showDBInfoAction),
					new H2MenuItemInfo(H2MenuItemInfo.Separator),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Object !1Counts", (char)' ', Image_Font.Property_Icon, showDBInfoAction),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Object !1Dates By Type", (char)' ', Image_Font.Property_Icon, showDBInfoAction),
					new H2MenuItemInfo(H2MenuItemInfo.Separator),
					 new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Create !1Database", (char)' ', Image_Font.ExtractSchemaIcon, showDBInfoAction),
					 new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Drop !1Database", (char)' ', Image_Font.ExtractSchemaIcon, showDBInfoAction),
					new H2MenuItemInfo(H2MenuItemInfo.Separator),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1All  Processes", (char)' ', Image_Font.ColumnIcon, showDBInfoAction),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Privileges", (char)' ', Image_Font.ColumnIcon, showDBInfoAction),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Grants", (char)' ', Image_Font.ColumnIcon, showDBInfoAction),
					new H2MenuItemInfo(H2MenuItemInfo.Separator),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Engines", (char)' ', Image_Font.IndexIcon, showDBInfoAction),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1INNODB Status", (char)' ', Image_Font.IndexIcon, showDBInfoAction),
					new H2MenuItemInfo(H2MenuItemInfo.Separator),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Optimize !1Tables", (char)' ', Image_Font.ExecuteIcon, showDBInfoAction),
					new H2MenuItemInfo(H2MenuItemInfo.Separator),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Restore !1Tables From Directory", (char)' ', Image_Font.ExecuteIcon, showDBInfoAction),
					new H2MenuItemInfo(H2MenuItemInfo.Separator),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Repair !1Tables [Qucik]", (char)' ', Image_Font.ExecuteIcon, showDBInfoAction),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Repair !1Tables [Extended]", (char)' ', Image_Font.ExecuteIcon, showDBInfoAction)
			};
			// Items are added only after the loop has run, so the separator stays first.
			h2Menu2.addMenuItems(showDBInfoMenuItemInfo);
		}
		// Mnemonic 'b' on this menu. Menu mnemonics so far: i, j, s, p, q, b; t, w and h follow.
		h2Menu2.setMnemonic('b');
		mainMenuBar.add(h2Menu2);




		//
		// Create "Tools" menu
		//
		h2Menu2 = new H2Menu("Tools");
		// Every Tools item, including the look-and-feel entries, goes to the single toolsAction
		// instance.
		final Action toolsAction = new JObjectBrowser.ActionListenerTools();
		// The text after the tab in these labels is part of the label string.
		H2MenuItemInfo [] toolsMenuItemInfo = {
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Connect\t(Alt+Shift+C)", (char)' ', Image_Font.ShowAPPIcon, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " SQL !1NotePad\t(Alt+Shift+S)", (char)' ', Image_Font.ShowAPPIcon, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Data !1Diff\t(Alt+Shift+D)", (char)' ', Image_Font.ShowAPPIcon, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Schema !1Diff\t(Alt+Shift+F)", (char)' ', Image_Font.ShowAPPIcon, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Schema !1Migration\t(Alt+Shift+M)", (char)' ', Image_Font.ShowAPPIcon, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " DB !1Builder\t(Alt+Shift+B)", (char)' ', Image_Font.ShowAPPIcon, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Server !1Monitor\t(Ctrl+F12)", (char)' ', Image_Font.ShowAPPIcon, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Schema !1Extractor\t(Alt+Shift+X)", (char)' ', Image_Font.ExtractSchemaIcon, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Build !1SQL By Template\t(Ctrl+F3)", (char)' ', Image_Font.ShowAPPIcon, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Execute !1SQL File", (char)' ', Image_Font.ExecuteIcon, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Execute !1SQL Directory", (char)' ', Image_Font.ExecuteIcon, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Execute !1SQL Directory Recursively", (char)' ', Image_Font.ExecuteIcon, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Diff !1Files", (char)' ', Image_Font.ShowAPPIcon, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Diff !1Text", (char)' ', Image_Font.ShowAPPIcon, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.SubMenuBegin, "Switch  Look And Feel", (char)' ', Image_Font.ConfigIcon, null),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "High Contrast", (char)' ', null, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Kunststoff", (char)' ', null, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Mercer Island", (char)' ', null, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Motif", (char)' ', null, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Ocean", (char)' ', null, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Steel", (char)' ', null, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.SubMenuEnd),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				// Manual execution of Java's garbage collection
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "   Force   Java Garbage Collection\t(Ctrl+Shift+G)", (char)' ', Image_Font.ExecuteIcon, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  Toggle To Turn On Or Off Quote For Table And Column Names\t", (char)' ', Image_Font.OptionsIcon, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  Toggle To Turn On Or Off Editor ToolTip Display\t", (char)' ', Image_Font.OptionsIcon, toolsAction)
		};
		// The look-and-feel entries sit between SubMenuBegin and SubMenuEnd, which nest them in a
		// submenu. They have a null icon. The SubMenuBegin entry itself takes a null action
		// because it only opens the submenu.
		h2Menu2.addMenuItems(toolsMenuItemInfo);
		h2Menu2.setMnemonic('t');
		mainMenuBar.add(h2Menu2);



		//
		// Create "Window" menu and its individual Menu Items
		//
		h2Menu2 = new H2Menu("Window");
		// One shared action serves all Window items.
		final Action windowAction = new JObjectBrowser.ActionListenerWindow();
		H2MenuItemInfo [] windowMenuItemInfo = {
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Clear !1All Editors And All Results", (char)' ', Image_Font.ClearText_Icon, windowAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Clear !1All Editors", (char)' ', Image_Font.ClearText_Icon, windowAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Clear !1All Results", (char)' ', Image_Font.ClearText_Icon, windowAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Tile !1SQL NotePads Vertically\t(Ctrl+Shift+V)", (char)' ', Image_Font.EditCopyIcon, windowAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Tile !1SQL NotePads Horizontally\t(Ctrl+Shift+H)", (char)' ', Image_Font.EditCopyIcon, windowAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Close !1All SQL NotePads", (char)' ', Image_Font.EditDeleteIcon, windowAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Goto !1Object Tree\t(Alt+1)", (char)' ', Image_Font.GoExec_Icon, windowAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Goto !1Editor\t(Alt+2)", (char)' ', Image_Font.GoExec_Icon, windowAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Goto !1Results\t(Alt+3)", (char)' ', Image_Font.GoExec_Icon, windowAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Toggle !1Object Tree\t(F8)", (char)' ', Image_Font.LoopIcon, windowAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Toggle !1Editor\t(Ctrl+E)", (char)' ', Image_Font.LoopIcon, windowAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Toggle !1Results\t(Ctrl+R)", (char)' ', Image_Font.LoopIcon, windowAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Show !1Scripts !2Window", (char)' ', Image_Font.ShowAPPIcon, windowAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Show !1Info !2Window", (char)' ', Image_Font.ShowAPPIcon, windowAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Show !1File !2Manager", (char)' ', Image_Font.ShowAPPIcon, windowAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Show !1Query !2History", (char)' ', Image_Font.ShowAPPIcon, windowAction)
		};
		// Adds the Window items in array order, with separators where the array has Separator
		// entries.
		h2Menu2.addMenuItems(windowMenuItemInfo);
		h2Menu2.setMnemonic('w');
		mainMenuBar.add(h2Menu2);





		//
		// Create "Help" Menu and its individual Menu Items
		//
		h2Menu2 = new H2Menu("Help");
		// All Help items share one action. The first label is built from H2.PRODUCT_NAME, so it
		// depends on that constant's value at menu creation.
		final Action helpAction = new JObjectBrowser.ActionListenerHelp();
		H2MenuItemInfo [] helpMenuItemInfo = {
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " " + H2.PRODUCT_NAME + " Web Site ", (char)' ', Image_Font.H2Icon, helpAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " MySQL Documentation Web Site ", (char)' ', Image_Font.H2Icon, helpAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " User Documentation ", (char)' ', Image_Font.HelpIcon, helpAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Tutorials ", (char)' ', Image_Font.HelpIcon, helpAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Register dbOrchestra Product License Key ", (char)' ', Image_Font.PrimaryKeyIcon, helpAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " About ", (char)' ', Image_Font.HelpIcon, helpAction)
		};
		// Adds the Help items. This is the last menu added, so it sits rightmost on the bar.
		h2Menu2.addMenuItems(helpMenuItemInfo);
		h2Menu2.setMnemonic('h');
		mainMenuBar.add(h2Menu2);


		// populate Switch DB Menu Items
		refreshSwitchDatabaseMenu(false);

	}	// void createMenuBar() {

}
