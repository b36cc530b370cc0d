import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class Object_Browser extends JObjectBrowser
	implements JHistoryComboBoxListener,
BuildSQLCommon.ActionClient,
BuildSPCommon.ActionClient
{
	@SuppressWarnings("serial")
	class Refresh_TreeAction extends AbstractAction
	{
		public Refresh_TreeAction()
		{
			super(" Refresh", Image_Font.RefreshIcon);
		}

		public void actionPerformed(ActionEvent e)
		{
	        refresh_tree(false);
		}
	}

	@SuppressWarnings("serial")
	class tree_Exec2TableSchemaAction extends AbstractAction
	{
		private boolean isTableSchema = true;
		public tree_Exec2TableSchemaAction(boolean yes)
		{
			this.isTableSchema = yes;
		}

		public void actionPerformed(ActionEvent e)
		{
			// One action class serves two menu items: true opens the table schema editor, false
			// opens the FKey and index builder window.
			if (this.isTableSchema) {
				Exec2TableSchemaAction();
			} else {
				H2FKeyBuilder hfkb = new H2FKeyBuilder("FKey And Index Builder");
			}
		}
	}

	@SuppressWarnings("serial")
	class tree_Exec2TableAction extends AbstractAction
	{
		public tree_Exec2TableAction()
		{

		}

		public void actionPerformed(ActionEvent e)
		{
			Exec2TableAction();
		}
	}

	@SuppressWarnings("serial")
	class tree_Obj_Diff_OldAction extends AbstractAction
	{
		public tree_Obj_Diff_OldAction()
		{

		}

		public void actionPerformed(ActionEvent e)
		{
			String	selected_object_type = get_selected_object_type();
			String	selected_object_name = get_selected_object_name();

			// The diff needs both an object type and an object name; if either is missing the user
			// is told and no viewer is opened.
			if (selected_object_type == null || selected_object_name == null) {
				JDialogInfo jdi = new JDialogInfo("Diff Object Definitions Operation Failed", "You need to select an object name.");
				return;
			}

			// The diff viewer is created empty; the definition is filled in by the helper thread.
			vdiff_browser = new VDiff(this, "", "");

			Object_Browser_Util.tree_Obj_Diff_OldAction_thread(vdiff_browser, tree, H2.connInfo);
		}
	}

	@SuppressWarnings("serial")
	class tree_Update_sqlAction extends AbstractAction
	{
		public tree_Update_sqlAction()
		{

		}

		public void actionPerformed(ActionEvent e)
		{
			build_update_sql();
		}
	}

	@SuppressWarnings("serial")
	class tree_Insert_sqlAction extends AbstractAction
	{
		public tree_Insert_sqlAction()
		{

		}

		public void actionPerformed(ActionEvent e)
		{
			build_insert_sql();
		}
	}

	@SuppressWarnings("serial")
	class tree_Delete_sqlAction extends AbstractAction
	{
		public tree_Delete_sqlAction()
		{

		}

		public void actionPerformed(ActionEvent e)
		{
			build_delete_sql();
		}
	}

	@SuppressWarnings("serial")
	class tree_Show_ObjDefinitionAction extends AbstractAction
	{
		private boolean toEditor = true;
		public tree_Show_ObjDefinitionAction() {};
		public tree_Show_ObjDefinitionAction(boolean _toEditor) {
			toEditor = _toEditor;
		}
		public void actionPerformed(ActionEvent e)
		{
			// true sends the definition to the main editor, false to the results pane.
			show_obj_def(toEditor ? textArea : textArea2);
		}
	}

	@SuppressWarnings("serial")
	class tree_Build_SelectAction extends AbstractAction
	{
		public tree_Build_SelectAction()
		{

		}

		public void actionPerformed(ActionEvent e)
		{
			do_tree_build_select_sql(ExecuteFormat.ORDER_BY_COLUMN_ID);
		}
	}

	@SuppressWarnings("serial")
	class tree_Build_Select2Action extends AbstractAction
	{
		public tree_Build_Select2Action()
		{

		}

		public void actionPerformed(ActionEvent e)
		{
			do_tree_build_select_sql(ExecuteFormat.ORDER_BY_COLUMN_NAME);
		}
	}

    // build select sql
	@SuppressWarnings("unused")
	static void build_select_sql(int flag)
    {
    	TreePath paths[]=tree.getSelectionPaths();

    	long from_time  = System.currentTimeMillis();

    	// Tree selections win over editor text; only when nothing is selected in the tree is the
    	// selected editor text used as the object name.
    	if(paths!=null && paths.length>0)
    	{
    		// Begin/End mark a region so that everything appended between them is selected and
    		// scrolled into view as one block; every path that appends must reach the matching End
    		// call.
    		textArea.selectAndScrollToTopOfViewBegin();

    		for(int i = 0; i < paths.length; i++)
    		{
    			int count = paths[i].getPathCount();

    			// must select a table name
    			if (count < 3)
    			{
        			JDialogInfo jdi = new JDialogInfo("Build Select Or Exec SQL Command Failed", "You need to select an object name.");
    		        break;
    			}

    			String second_node = paths[i].getPathComponent(1).toString();
    			String third_node  = paths[i].getPathComponent(2).toString();

    			// indexOf(...) > 0 skips category nodes whose label contains SCRIPT or TEMPLATE
    			// anywhere but at position 0, so such nodes never yield SQL. A label that starts
    			// with SCRIPT or TEMPLATE is not skipped.
    			if(second_node.indexOf("SCRIPT")>0 || second_node.indexOf("TEMPLATE")>0) {
    				continue;
    			}

    			textArea.append(SQLUtil.build_select_sql_str(H2.connInfo, third_node, flag));
    		}

    		long to_time  = System.currentTimeMillis();

    		// The status bar shows elapsed wall time, from reading the tree selection to the last
    		// append, formatted as minutes and seconds.
    		H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time-from_time));

    		textArea.selectAndScrollToTopOfViewEnd();

    		textArea.grabFocus();

    		return;
    	}

    	// build select sql command
    	String object_name = textArea.getSelectedText();

    	textArea.selectAndScrollToTopOfViewBegin();

    	// A null or empty editor selection shows the dialog, yet the Begin/End pair and the status
    	// bar update still run, so the begin call above is always matched.
    	if (object_name == null || object_name.length() <= 0)
    	{
			JDialogInfo jdi = new JDialogInfo("Build Select Or Exec SQL Command Failed", "You need to select an object name.");
    	}
    	else
    	{
    		textArea.append(SQLUtil.build_select_sql_str(H2.connInfo, object_name, flag));
    	}

		long to_time  = System.currentTimeMillis();

		H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time-from_time));

		textArea.selectAndScrollToTopOfViewEnd();

		textArea.grabFocus();
    }

    void tree_action()
    {
    	TreeSelectionModel tree_model = tree.getSelectionModel();

        tree_model.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        // create a listener to mouse events that can affect the popuplist of objects
    	MouseAdapter listener = new MouseAdapter() {
	        public void mouseReleased(MouseEvent e) {
	        	// find the row under the mouse
    			int row = tree.getRowForLocation(e.getX(), e.getY());

    			// right mouse button shows the popup
    			if ((e.getModifiers() & InputEvent.META_MASK) == InputEvent.META_MASK) {
    				if(row != -1) {
    					TreePath p = tree.getPathForRow(row);
    					tree.setSelectionPath(p);
    				}
    				tree.getPopupMenu().show(tree, e.getX(), e.getY());
    			}
    	        else if (e.getClickCount() > 1) {
    	        	TreePath[] t_paths = tree.getSelectionPaths();

        			if (t_paths != null && t_paths.length > 0) {
        				int count = t_paths[0].getPathCount();
        				if (count < 3) {
        					return;
        				}

        		        String temp_obj_type = get_selected_object_type();

        		        // if user press alt+mouse button, show table definition even if it is a table,procedure,function
        		        if (0 != (e.getModifiers()&InputEvent.ALT_MASK) ) {
        		        	show_obj_def(textArea);
        		        	return;
        		        }

        		        // if not table,procedure,function then show table definition
        		        if ( !(temp_obj_type.indexOf("TABLE")>=0 || temp_obj_type.equals("PROCEDURE") || temp_obj_type.equals("FUNCTION") || temp_obj_type.equals("VIEW")) ) {
        		        	show_obj_def(textArea);
        		        	return;
        		        }

        		        build_select_sql(ExecuteFormat.ORDER_BY_COLUMN_ID);
    			    }
    	        }
	        }
    	};

    	tree.addMouseListener(listener);
    }

    public void build_tree()
    {
    	H2Tree tmp_tree = vector_tree.elementAt(tree_tab_index);

    	if (null != tmp_tree)
    	{
    		tmp_tree.removeAll();
    		vector_tree_model.setElementAt(null, tree_tab_index);
    		vector_tree.setElementAt(null, tree_tab_index);
    	}

		// createTreeModel also assigns the shared treeModel field; the model stored for this tab
		// is that same object.
		treeModel = createTreeModel();

		vector_tree_model.setElementAt(treeModel, tree_tab_index);

    	tree = new ObjTree(treeModel);

    	vector_tree.setElementAt(tree, tree_tab_index);

    	// Marks this tab's tree as built so it is not rebuilt when the tab is next shown.
    	tree_created_flags.setElementAt(new Boolean(true), tree_tab_index);

		H2PopupMenu popup = new H2PopupMenu();

		H2MenuItemInfo[] menuItemInfo =
		{
	    	new H2MenuItemInfo(H2MenuItemInfo.MenuItem,      "Build !1Select  !2SQL !3To Editor Order By Column ID\t(Ctrl+Q)",           ' ', Image_Font.SelectIcon,         new tree_Select_sqlAction(ExecuteFormat.ORDER_BY_COLUMN_ID)),
	    	new H2MenuItemInfo(H2MenuItemInfo.MenuItem,      "Build !1Select  !2SQL !3To Editor Order By Column Name\t(Ctrl+Shift+Q)",    ' ', Image_Font.SelectIcon,         new tree_Select_sqlAction(ExecuteFormat.ORDER_BY_COLUMN_NAME)),
	    	new H2MenuItemInfo(H2MenuItemInfo.MenuItem,      "Build !1Exec  !2SQL !3To Editor Order By Param Sequence\t(Ctrl+Q)",        ' ', Image_Font.SelectIcon,         new tree_Select_sqlAction(ExecuteFormat.ORDER_BY_COLUMN_ID)),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
	    	new H2MenuItemInfo(H2MenuItemInfo.MenuItem,      "Build !1Select  !2SQL !3To Editor By FKey For Multiple Tables\t(Ctrl+J)", ' ', Image_Font.SelectIcon,         new CommonAction(H2.connInfo,textArea,CommonAction.ACTION_BUILD_SQL_BY_FKEY, tree)),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem,      "Build !1Update  !2SQL !3To Editor\t(Ctrl+U)",    ' ', Image_Font.ModifyIcon,    new tree_Update_sqlAction()),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem,      "Build !1Insert  !2SQL !3To Editor\t(Ctrl+I)",    ' ', Image_Font.InsertRowIcon, new tree_Insert_sqlAction()),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem,      "Build !1Delete  !2SQL !3To Editor\t(Ctrl+Y)",    ' ', Image_Font.EditDeleteIcon, new tree_Delete_sqlAction()),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem,      "Build !1Cursor  !2SQL !3To Editor",          ' ', Image_Font.CursorIcon,    new tree_Build_CursorAction()),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem,      "Build !1Drop  !2SQL !3To Editor",          ' ', Image_Font.EditDeleteIcon,    new tree_Drop_ObjAction()),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),

	    	new H2MenuItemInfo(H2MenuItemInfo.MenuItem,      "Display !3To Table Data Editor\t(Ctrl+Shift+E)", ' ', Image_Font.TableEditorIcon,    new tree_Exec2TableAction()),
	    	new H2MenuItemInfo(H2MenuItemInfo.Separator),
	    	new H2MenuItemInfo(H2MenuItemInfo.SubMenuBegin,  "Show !3Table Schema Editor\t", ' ', Image_Font.SchemaIcon,    null),
	    		new H2MenuItemInfo(H2MenuItemInfo.MenuItem,      "Show !3Table Schema Editor\t(Ctrl+Shift+S)", ' ', Image_Font.SchemaIcon,    new tree_Exec2TableSchemaAction(true)),
            	new H2MenuItemInfo(H2MenuItemInfo.Separator),
            	new H2MenuItemInfo(H2MenuItemInfo.MenuItem,      "Show !3FKey And Index Builder\t(Ctrl+Shift+K)", ' ', Image_Font.SchemaIcon,    new tree_Exec2TableSchemaAction(false)),
	    	new H2MenuItemInfo(H2MenuItemInfo.SubMenuEnd),
	        new H2MenuItemInfo(H2MenuItemInfo.Separator),
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem,      "Show Definition !3To Editor\t (Ctrl+D)", ' ', Image_Font.Property_Icon, new tree_Show_ObjDefinitionAction(true)),
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem,      "Show Definition !3To Results Pane\t(Ctrl+Shift+D)", ' ', Image_Font.Property_Icon, new tree_Show_ObjDefinitionAction(false)),
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem,      "Show Definition !3To SQL NotePad\t (F4)", ' ', Image_Font.Property_Icon, new tree_Show_ObjDefNotePadAction()),
	        new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem,      "Build !1Select !2SQL !3To SQL NotePad Order By Column ID\t(F11)",   ' ',   Image_Font.SelectIcon,   new tree_Build_Select2Action()),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem,      "Build !1Select !2SQL !3To SQL NotePad Order By Column Name\t(F12)",   ' ',   Image_Font.SelectIcon,   new tree_Build_SelectAction()),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.SubMenuBegin,  "Query Builder",  'q',  Image_Font.ColumnIcon,   null),
                new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Columns !2Order !3By Column ID\t(Shift+F11)",  ' ',  Image_Font.ColumnIcon,       new ShowColumnAction(1)),
                new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Columns !2Order !3By Column Name\t(Shift+F12)",  ' ',  Image_Font.ColumnIcon,       new ShowColumnAction(2)),
                new H2MenuItemInfo(H2MenuItemInfo.Separator),
                new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Single !2Table !3Query Builder\t(Ctrl+F1)",  ' ',  Image_Font.ColumnIcon,       new CommonAction(H2.connInfo,textArea,CommonAction.ACTION_BUILD_QUERY, tree)),
	            new H2MenuItemInfo(H2MenuItemInfo.Separator),
	            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Multiple !2Tables Join !3Query Builder\t(Ctrl+F2)",  ' ',  Image_Font.ColumnIcon,       new CommonAction(H2.connInfo, H2.PRODUCT_NAME + " MySQL Query Builder", CommonAction.ACTION_QUERY_BUILDER, tree)),
	            new H2MenuItemInfo(H2MenuItemInfo.Separator),
	            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1SQL By Template !3Query Builder\t(Ctrl+F3)",  ' ',  Image_Font.ColumnIcon,       new CommonAction(H2.connInfo, H2.PRODUCT_NAME + " MySQL Query Builder", CommonAction.ACTION_BUILD_SQL_BY_TEMP, tree)),

            new H2MenuItemInfo(H2MenuItemInfo.SubMenuEnd),

            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Definition !3To Visual Diff As Old !4Text",  ' ',  Image_Font.DiffIcon,       new tree_Obj_Diff_OldAction()),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Definition !3To Visual Diff As New !4Text",  ' ',  Image_Font.DiffIcon,       new tree_Obj_Diff_NewAction()),
	        new H2MenuItemInfo(H2MenuItemInfo.Separator),
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Find !1DB !5Objects\t(Ctrl+N)",  ' ',  Image_Font.Search_Icon,       new FindObjectsAction(null)),
	        new H2MenuItemInfo(H2MenuItemInfo.Separator),
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Set !1Tab !5Label",  ' ',  Image_Font.SetTabLabelIcon,       new SetTabLabel(tree_manager_tp, H2Properties.ObjectTreeLabels)),
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Set !1Tab !5Count",  ' ',  Image_Font.SetTabCountIcon,       new SetLeftTabCount()),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.SubMenuBegin,  "Close !1Connection",  ' ',  Image_Font.CloseConnectionIcon,  null),
              new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Close !1A !2Connection",                ' ',  Image_Font.CloseConnectionIcon,  new CloseConnection()),
              new H2MenuItemInfo(H2MenuItemInfo.Separator),
              new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Close !1All !2Connections",             ' ',  Image_Font.CloseConnectionIcon,  new CloseAllConnections()),
            new H2MenuItemInfo(H2MenuItemInfo.SubMenuEnd),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
	        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Refresh\t(F5)",  ' ',  Image_Font.RefreshIcon,    new Refresh_TreeAction()),
		};

		popup.addMenuItems(menuItemInfo);

		tree.add(popup);

		tree.setPopupMenu(popup);

		// The large model setting suits trees whose children are filled in lazily on expansion.
		tree.setLargeModel(true);

		tree.setCellRenderer(renderer);

		// Mouse handling and hot keys are attached to the new tree instance each time the tree is
		// rebuilt.
		tree_action();

		registerObjectTreeHotKeys(tree);

        tree.addTreeExpansionListener(new TreeExpansionListener() {

        	public void treeCollapsed(TreeExpansionEvent e) {
        	}
        	public void treeExpanded(TreeExpansionEvent e) {
        		TreePath path= e.getPath();
                // Every node in this tree is assumed to be an ObjNode; any other node type would
                // throw ClassCastException here.
                ObjNode node = (ObjNode)path.getLastPathComponent();

	            // Children are loaded only on the first expansion; explored nodes are shown from
	            // the cached children.
	            if (!node.isExplored())
	            {
	            	expand_tree_thread(node);
	            }
	        }
            });
    }

    /**
     * Loads a node's children on a SwingWorker so that database access does not block the event
     * thread; the wait cursor is shown meanwhile.
     */
    public void expand_tree_thread(final ObjNode node)
    {
    	SwingWorker worker = new SwingWorker()
    	{
            public Object construct()
            {
            	try
            	{
	                tree.setCursor(Object_Browser_Util.cursor_wait);
	                // The model is read again from the tree because the tree may have been rebuilt
	                // since this worker was queued.
	                treeModel = (DefaultTreeModel)tree.getModel();
	                node.explore();
	                // nodeStructureChanged makes the view pick up the children added by explore.
	                treeModel.nodeStructureChanged(node);
            	}
            	catch(Exception exp)
            	{
                	exp.printStackTrace();
            	}
                finally
                {
                	tree.setCursor(Object_Browser_Util.cursor_default);
                }
    	        return null;
           }
       };

       worker.start();
     }

     /**
      * Builds the model for the current connection. The root label is the database name in upper
      * case, and the root's first level is explored eagerly while deeper levels load on expansion.
      * H2.connInfo must not be null.
      */
     static DefaultTreeModel createTreeModel()
    {
        String temp_str = H2.connInfo.database_name.toUpperCase();

        ObjNode rootNode = new ObjNode(null, temp_str, H2.ObjType.ROOT);

        rootNode.explore();

        treeModel = new DefaultTreeModel(rootNode);

        return treeModel;
    }
}
