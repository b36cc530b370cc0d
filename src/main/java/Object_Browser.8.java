import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

/**
 * This class handles events for the object browser panel.
 */
@SuppressWarnings("serial")
public class Object_Browser extends JObjectBrowser implements JHistoryComboBoxListener,BuildSQLCommon.ActionClient,BuildSPCommon.ActionClient {


	/**
	 * Opens the DB builder tool.
	 */
	class DBBuilderAction extends AbstractAction {
		/**
		 * Every toolbar action here passes an empty name and only an icon, so buttons built from
		 * these actions show the icon alone.
		 */
		public DBBuilderAction() {
			super("",Image_Font.DBBuilderIcon);
		}

		public void actionPerformed(ActionEvent event) {
			doToolsDBBuilder();
		}
	}


	/**
	 * Shows the execution plan of the query in the editor.
	 */
	class ExplainAction extends AbstractAction {
		public ExplainAction() {
			super("",Image_Font.ExplainIcon);
		}

		public void actionPerformed(ActionEvent event) {
			// The editor text, the second text area and the load/append toggle are passed through,
			// so the plan goes where a normal execute would send its output.
			Object_Browser.exec_show_plan_query_str(getRightPaneConnectInfo(),textArea,textArea2,load_append_toggle);
		}
	}


	class Listen_GotoObjectTree implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// This goes through the shared H2.objectBrowser instance, not the enclosing instance,
			// unlike the focus listeners below.
			H2.objectBrowser.gotoObjectTree();
		}
	}

	class Listener_GotoDBUser implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// grabFocus moves focus even if the window is not active, unlike requestFocusInWindow.
			userTextField.grabFocus();
		}
	}

	class Listener_GotoFilter implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			filterTextField.grabFocus();
		}
	}



	class Listener_GotoEditor implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			H2.objectBrowser.gotoEditor();
		}
	}

	class Listener_GotoResults implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			H2.objectBrowser.gotoResults();
		}
	}




	/**
	 * Opens the server monitor.
	 */
	class System_ShowAction extends AbstractAction {
		public System_ShowAction() {
			super("",Image_Font.SystemIcon);
		}

		public void actionPerformed(ActionEvent event) {
			doToolsServerMonitor();
		}
	}

	/**
	 * Opens the file manager.
	 */
	class File_ManagerAction extends AbstractAction {
		public File_ManagerAction() {
			super("",Image_Font.FileManagerIcon);
		}

		public void actionPerformed(ActionEvent event) {
			H2.objectBrowser.showFileManager();
		}
	}	

	/**
	 * Opens the SQL notepad.
	 */
	public class SQLEditorAction extends AbstractAction {
		public SQLEditorAction() {
			super("",Image_Font.SQLEditorIcon);
		}

		public void actionPerformed(ActionEvent event) {
			doToolsSQLNotePad();
		}
	}

	/**
	 * Reports that schema migration script generation is not available.
	 */
	public class Code_GenAction extends AbstractAction {
		public Code_GenAction() {
			super("",Image_Font.BuildIcon);
		}

		public void actionPerformed(ActionEvent event) {
			// The final argument 1 is passed to JDialogInfo as is. The dialog shows its message
			// and no action runs.
			new JDialogInfo("Generating Schema Migration Scripts Information Screen","This feature is not available.",1);

		}
	}

	/**
	 * Opens the database connection tool.
	 */
	public class ConnectAction extends AbstractAction {
		public ConnectAction() {
			super("",Image_Font.ConnectIcon);
		}

		public void actionPerformed(ActionEvent event) {
			doToolsConnect();
		}
	}


	class QueryHistoryAction extends AbstractAction {



		public QueryHistoryAction() {
			super("",Image_Font.QueryHistoryIcon);
		}

		public void actionPerformed(ActionEvent event) {

			showQueryHistory();

		}
	}

	class DataDiffAction extends AbstractAction {
		public DataDiffAction() {
			super("",Image_Font.SyncIcon);
		}

		public void actionPerformed(ActionEvent event) {
			doToolsDataDiff();
		}
	}


	/**
	 * Opens the schema diff tool.
	 */
	public class diff_dbAction extends AbstractAction {

		public diff_dbAction() {
			super("",Image_Font.DiffDBIcon);
		}


		public void actionPerformed(ActionEvent event) {
			doToolsSchemaDiff();
		}


	}

	class GarbageCollectionAction extends AbstractAction {
		public GarbageCollectionAction() {
			// This action uses the same icon as DataDiffAction, but it has no name, so it shows
			// only that icon.
			super("",Image_Font.SyncIcon);
		}

		public void actionPerformed(ActionEvent event) {
			doToolsForceJavaGarbageCollection();
		}
	}


	/**
	 * This action is bound to F5 and has no name or icon, so it is meant only for use as a key
	 * binding.
	 */
	class execute_queryAction extends AbstractAction {

		public void actionPerformed(ActionEvent event) {
			// Pressing the key while a query is already running does nothing, so a second run
			// never starts on top of the first.
			if(textArea2.is_query_running)
				return;

			// The key runs the editor text only when one of the two text areas has focus; from
			// anywhere else in the window it refreshes the object tree.
			if(textArea.isFocusOwner() || textArea2.isFocusOwner()) {
				exec_query_from_textarea(getRightPaneConnectInfo(),textArea,textArea2,load_append_toggle);
			}
			else {
				// The false argument is passed through unchanged to the tree refresh.
				refresh_tree(false);
			}

		}
	}


	class cancel_queryAction extends AbstractAction {

		public void actionPerformed(ActionEvent event) {
			cancel_query();
		}
	}
	
	
	class textarea_Exec_CSVAction extends AbstractAction {
		
		public void actionPerformed(ActionEvent event) {
			// Only the main text area is passed, so the export runs the editor text whichever area
			// has focus.
			executeToFile(getRightPaneConnectInfo(),textArea);
		}
	}

	/**
	 * Register all generic hotkeys onto the root pane.
	 */
	void registerGlobalHotKeys() {

		// Root-pane bindings use WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so they fire wherever focus
		// sits inside this window. A child component that binds the same keystroke in its own map
		// is asked first and takes the key.
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5,0),"execute_queryAction");
		getRootPane().getActionMap().put("execute_queryAction",new execute_queryAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAUSE,KeyEvent.ALT_MASK),"cancel_queryAction");
		getRootPane().getActionMap().put("cancel_queryAction",new cancel_queryAction());

		// Escape is a second key for cancelling a query. It gets its own action key, so
		// cancel_queryAction stays bound to Alt+Pause and the two entries can be changed
		// separately.
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),"cancel_queryActionEscape");
		getRootPane().getActionMap().put("cancel_queryActionEscape",new cancel_queryAction());


		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_K ,KeyEvent.CTRL_MASK),"executionPlanAction");
		getRootPane().getActionMap().put("executionPlanAction",new executionPlanAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5,KeyEvent.SHIFT_MASK),"textarea_Exec_ToEditorAction");
		getRootPane().getActionMap().put("textarea_Exec_ToEditorAction",new textarea_Exec_ToEditorAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F ,KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK),"textarea_Exec_CSVAction");
		getRootPane().getActionMap().put("textarea_Exec_CSVAction",new textarea_Exec_CSVAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_X ,KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK),"textarea_Exec_ExcelAction");
		getRootPane().getActionMap().put("textarea_Exec_ExcelAction",new textarea_Exec_ExcelAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_T ,KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK),"textarea_TableResultAction");
		getRootPane().getActionMap().put("textarea_TableResultAction",new textarea_TableResultAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_P ,KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK),"ExplainAction");
		getRootPane().getActionMap().put("ExplainAction",new ExplainAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_C ,KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK),"textarea_VerticalResultAction");
		getRootPane().getActionMap().put("textarea_VerticalResultAction",new textarea_VerticalResultAction());


		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_C ,KeyEvent.ALT_MASK | KeyEvent.SHIFT_MASK),"ConnectAction");
		getRootPane().getActionMap().put("ConnectAction",new ConnectAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_S ,KeyEvent.ALT_MASK | KeyEvent.SHIFT_MASK),"SQLEditorAction");
		getRootPane().getActionMap().put("SQLEditorAction",new SQLEditorAction());


		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F ,KeyEvent.ALT_MASK | KeyEvent.SHIFT_MASK),"diff_dbAction");
		getRootPane().getActionMap().put("diff_dbAction",new diff_dbAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_D ,KeyEvent.ALT_MASK | KeyEvent.SHIFT_MASK),"DataDiffAction");
		getRootPane().getActionMap().put("DataDiffAction",new DataDiffAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_M ,KeyEvent.ALT_MASK | KeyEvent.SHIFT_MASK),"Code_GenAction");
		getRootPane().getActionMap().put("Code_GenAction",new Code_GenAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_B ,KeyEvent.ALT_MASK | KeyEvent.SHIFT_MASK),"DBBuilderAction");
		getRootPane().getActionMap().put("DBBuilderAction",new DBBuilderAction());

		// Ctrl+F12 is bound here at the root. Plain F12 and Shift+F12 are bound per component in
		// registerObjectTreeHotKeys, so the keystrokes do not clash.
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12 ,KeyEvent.CTRL_MASK),"System_ShowAction");
		getRootPane().getActionMap().put("System_ShowAction",new System_ShowAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F9,0),"File_ManagerAction");
		getRootPane().getActionMap().put("File_ManagerAction",new File_ManagerAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_H ,KeyEvent.ALT_MASK | KeyEvent.SHIFT_MASK),"QueryHistoryAction");
		getRootPane().getActionMap().put("QueryHistoryAction",new QueryHistoryAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_G ,KeyEvent.ALT_MASK | KeyEvent.SHIFT_MASK),"textarea_ToggleAction");
		getRootPane().getActionMap().put("textarea_ToggleAction",new textarea_ToggleAction());

		// This binds the same keystroke and action key as the earlier ExplainAction entry. The
		// second put replaces the first with a new instance, so the binding itself stays the same.
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_P ,KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK),"ExplainAction");
		getRootPane().getActionMap().put("ExplainAction",new ExplainAction());


		// registerKeyboardAction adds the listener to the same input and action maps as the put
		// calls above. Its keystroke can therefore replace, or be replaced by, one bound here with
		// the same key.
		getRootPane().registerKeyboardAction(new Listen_GotoObjectTree(),
				KeyStroke.getKeyStroke(KeyEvent.VK_1 ,InputEvent.ALT_MASK),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		getRootPane().registerKeyboardAction(new Listener_GotoEditor(),
				KeyStroke.getKeyStroke(KeyEvent.VK_2 ,InputEvent.ALT_MASK),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		
		getRootPane().registerKeyboardAction(new Listener_GotoResults(),
				KeyStroke.getKeyStroke(KeyEvent.VK_3 ,InputEvent.ALT_MASK),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		getRootPane().registerKeyboardAction(new Listener_GotoDBUser(),
				KeyStroke.getKeyStroke(KeyEvent.VK_U ,InputEvent.ALT_MASK),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		// Alt+F moves focus to the filter field. Alt+Shift+F and Ctrl+Shift+F are separate
		// bindings, because the modifiers must match exactly.
		getRootPane().registerKeyboardAction(new Listener_GotoFilter(),
				KeyStroke.getKeyStroke(KeyEvent.VK_F ,InputEvent.ALT_MASK),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_E ,KeyEvent.CTRL_MASK),"ToggleEditorAction");
		getRootPane().getActionMap().put("ToggleEditorAction",new ToggleEditorAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_R ,KeyEvent.CTRL_MASK),"ToggleResultsAction");
		getRootPane().getActionMap().put("ToggleResultsAction",new ToggleResultsAction());


		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_G ,KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK),"Force Java Garbage Collection");
		getRootPane().getActionMap().put("Force Java Garbage Collection",new GarbageCollectionAction());


		// Both query builder actions use H2.connInfo as it is at registration time. They do not
		// look it up when the key is pressed.
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2 ,KeyEvent.CTRL_MASK),"Multiple Tables Query Builder");
		getRootPane().getActionMap().put("Multiple Tables Query Builder",new CommonAction(H2.connInfo,CommonAction.ACTION_QUERY_BUILDER));


		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3 ,KeyEvent.CTRL_MASK),"SQL By Template Query Builder");
		getRootPane().getActionMap().put("SQL By Template Query Builder",new CommonAction(H2.connInfo,CommonAction.ACTION_BUILD_SQL_BY_TEMP));


	}


	/**
	 * Binds the object-tree keys onto the given component, so they apply only there and not to the
	 * whole window. Calling it again for the same component replaces its entries with new action
	 * instances.
	 */
	void registerObjectTreeHotKeys(JComponent component) {

		// The tabbed-pane keys are registered first. Any keystroke this method binds again
		// afterwards on the same map replaces them.
		registerTabbedPaneComponentHotKeys(tree_manager_tp,component);


		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F8,0),"tree_ToggleTreeAction");
		component.getActionMap().put("tree_ToggleTreeAction",new tree_ToggleTreeAction());

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_Q ,KeyEvent.CTRL_MASK),"tree_Select_sqlAction_1");
		// Ctrl+Q orders the select by column id and Ctrl+Shift+Q by column name.
		component.getActionMap().put("tree_Select_sqlAction_1",new tree_Select_sqlAction(ExecuteFormat.ORDER_BY_COLUMN_ID));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_Q ,KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK),"tree_Select_sqlAction_2");
		component.getActionMap().put("tree_Select_sqlAction_2",new tree_Select_sqlAction(ExecuteFormat.ORDER_BY_COLUMN_NAME));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_N ,KeyEvent.CTRL_MASK),"FindObjectsAction");
		// FindObjectsAction is built with a null argument here.
		component.getActionMap().put("FindObjectsAction",new JObjectBrowser.FindObjectsAction(null));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_D ,KeyEvent.CTRL_MASK),"tree_Show_ObjDefinitionAction_true");
		component.getActionMap().put("tree_Show_ObjDefinitionAction_true",new tree_Show_ObjDefinitionAction(true));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_D ,KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK),"tree_Show_ObjDefinitionAction_false");
		component.getActionMap().put("tree_Show_ObjDefinitionAction_false",new tree_Show_ObjDefinitionAction(false));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4 ,0),"tree_Show_ObjDefNotePadAction");
		component.getActionMap().put("tree_Show_ObjDefNotePadAction",new JObjectBrowser.tree_Show_ObjDefNotePadAction());

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F11 ,0),"tree_Build_SelectAction");
		component.getActionMap().put("tree_Build_SelectAction",new tree_Build_SelectAction());

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12 ,0),"tree_Build_Select2Action");
		component.getActionMap().put("tree_Build_Select2Action",new tree_Build_Select2Action());

		// The action key strings mention constant names, but the actions are built with the
		// literals 1 and 2. The strings only pair the input map with the action map.
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F11 ,KeyEvent.SHIFT_MASK),"ShowColumnAction(H2ColumnDlg.ORDER_BY_ID)");
		component.getActionMap().put("ShowColumnAction(H2ColumnDlg.ORDER_BY_ID)",new JObjectBrowser.ShowColumnAction(1));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12 ,KeyEvent.SHIFT_MASK),"ShowColumnAction(H2ColumnDlg.ORDER_BY_NAME)");
		component.getActionMap().put("ShowColumnAction(H2ColumnDlg.ORDER_BY_NAME)",new JObjectBrowser.ShowColumnAction(2));

		// Enter runs the same select as Ctrl+Q. It has a separate action key, so the two bindings
		// can be changed independently.
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER ,0),"new tree_Select_sqlAction2");
		component.getActionMap().put("new tree_Select_sqlAction2",new tree_Select_sqlAction(ExecuteFormat.ORDER_BY_COLUMN_ID));
		
		// Alt+Enter shows the same definition as Ctrl+D. Again a distinct action key holds its own
		// action instance.
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER ,KeyEvent.ALT_MASK),"tree_Show_ObjDefinitionAction(true)");
		component.getActionMap().put("tree_Show_ObjDefinitionAction(true)",new tree_Show_ObjDefinitionAction(true));		

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_W ,KeyEvent.CTRL_MASK),"tree_Select_sql_build_where_clauseAction");
		// The tree and textArea are given to the action when it is bound, so a later swap of
		// either field does not reach this binding.
		component.getActionMap().put("tree_Select_sql_build_where_clauseAction",new tree_Select_sql_build_where_clauseAction(ExecuteFormat.ORDER_BY_COLUMN_ID,tree,textArea));
		
		// From here on the bindings are WHEN_FOCUSED: they fire only while this component itself
		// has focus, not when one of its children has it.
		component.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_E,KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK),"tree_Exec2TableAction");
		component.getActionMap().put("tree_Exec2TableAction",new tree_Exec2TableAction());
		
		// Ctrl+Shift+S and Ctrl+Shift+K use the same action class, with true and false
		// respectively.
		component.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_S,KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK),"tree_Exec2TableSchemaAction");
		component.getActionMap().put("tree_Exec2TableSchemaAction",new Object_Browser.tree_Exec2TableSchemaAction(true));		
		
		component.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_K,KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK),"tree_Exec2TableSchemaAction2");
		component.getActionMap().put("tree_Exec2TableSchemaAction2",new Object_Browser.tree_Exec2TableSchemaAction(false));

		component.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_U,KeyEvent.CTRL_MASK),"tree_Update_sqlAction");
		component.getActionMap().put("tree_Update_sqlAction",new tree_Update_sqlAction());
		
		component.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_I,KeyEvent.CTRL_MASK),"tree_Insert_sqlAction");
		component.getActionMap().put("tree_Insert_sqlAction",new tree_Insert_sqlAction());		
		
		component.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_Y,KeyEvent.CTRL_MASK),"tree_Delete_sqlAction");
		component.getActionMap().put("tree_Delete_sqlAction",new tree_Delete_sqlAction());				

		component.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_J,KeyEvent.CTRL_MASK),"CommonActionSQLByFKey");
		component.getActionMap().put("CommonActionSQLByFKey",new CommonAction(H2.connInfo,textArea,CommonAction.ACTION_BUILD_SQL_BY_FKEY,tree));			

		// Ctrl+F1 builds a query only for the focused component. The root-pane Ctrl+F2 and Ctrl+F3
		// builders work from anywhere in the window.
		component.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1,KeyEvent.CTRL_MASK),"Single Table Query Builder");
		component.getActionMap().put("Single Table Query Builder",new CommonAction(H2.connInfo,textArea,CommonAction.ACTION_BUILD_QUERY,tree));

 
	}
}
