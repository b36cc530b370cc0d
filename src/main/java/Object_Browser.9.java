import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.KeyStroke;

public class Object_Browser extends JObjectBrowser implements JHistoryComboBoxListener,
BuildSQLCommon.ActionClient,BuildSPCommon.ActionClient
{
	/**
	 * Clears the shared textArea, not the component the key was pressed in.
	 */
	class textarea_ClearAction extends AbstractAction
	{
		public void actionPerformed (ActionEvent event) 
		{
			textArea.setText("");
		}
	}

	/**
	 * Shows the definition of the highlighted object in srcTextArea, using the single-argument
	 * helper.
	 */
	class textarea_ShowDefAction extends AbstractAction
	{
		private H2TextArea srcTextArea;
		public textarea_ShowDefAction(H2TextArea _srcTextArea) 
		{
			srcTextArea = _srcTextArea;
		} 
		public void actionPerformed (ActionEvent event) 
		{
			show_hi_lighted_obj_def(srcTextArea);
		}
	}
		
	/**
	 * F12 builds a select for the highlighted name, with columns ordered by name.
	 */
	class textarea_BuildSelectAction extends AbstractAction
	{
		private H2TextArea srcTextArea;
		public textarea_BuildSelectAction(H2TextArea _srcTextArea) 
		{
			srcTextArea = _srcTextArea;
		} 
		public void actionPerformed (ActionEvent event) 
		{
			do_build_select_by_name(srcTextArea, getRightPaneConnectInfo(), event, ExecuteFormat.ORDER_BY_COLUMN_NAME);
		}
	}

	/**
	 * F11 builds the same select, with columns ordered by column id.
	 */
	class textarea_BuildSelect2Action extends AbstractAction
	{
		private H2TextArea srcTextArea;
		public textarea_BuildSelect2Action(H2TextArea _srcTextArea) 
		{
			srcTextArea = _srcTextArea;
		} 
		public void actionPerformed (ActionEvent event) 
		{
			do_build_select_by_name(srcTextArea, getRightPaneConnectInfo(), event, ExecuteFormat.ORDER_BY_COLUMN_ID);
		}
	}

	/**
	 * Opens the highlighted object's definition in a new query dialog bound to the right pane's
	 * connection.
	 */
	class textarea_DefToEditorAction extends AbstractAction
	{
		private H2TextArea srcTextArea;
		public textarea_DefToEditorAction(H2TextArea _srcTextArea)
		{
			srcTextArea = _srcTextArea;
		}
				
		public void actionPerformed (ActionEvent event) 
		{
			// The dialog is built before the definition is known, because the definition is
			// written straight into its sql_cmd_ta.
			JSqlQueryDialog show_dialog = new JSqlQueryDialog(true,getRightPaneConnectInfo());
			show_hi_lighted_obj_def(srcTextArea,show_dialog.sql_cmd_ta);
			String def = show_dialog.sql_cmd_ta.getText();		
			// The dialog is shown only when a definition came back. Otherwise it is disposed so
			// that no hidden window is kept.
			if ((null != def) && (def.length() > 0))
			{
				show_dialog.setVisible(true);	
			}
			else
			{
				show_dialog.dispose();	
			}	
		}
	}

	/**
	 * Copies the highlighted object's definition into the shared textArea, either replacing its
	 * text or writing into it directly, as chosen by load_append_toggle.
	 */
	class textarea_DefToTextareaAction extends AbstractAction
	{
		private H2TextArea srcTextArea;
		public textarea_DefToTextareaAction(H2TextArea _srcTextArea)
		{
			srcTextArea = _srcTextArea;
		}
				
		public void actionPerformed (ActionEvent event) 
		{
			// When load_append_toggle is 1, the definition is first rendered into a scratch area.
			// It replaces the shared textArea only if the result is non-empty, so a failed lookup
			// leaves the existing text alone. Any other value writes directly into textArea.
			if (load_append_toggle == 1)
			{
				H2TextArea _textArea = new H2TextArea();
				Object_Browser.show_hi_lighted_obj_def(srcTextArea,_textArea);
				String results= _textArea.getText();
				if ((null != results) && (results.length() > 0))
				{
					Object_Browser.textArea.setText(results);
					// Puts the caret at the start so the top of the new definition is shown.
					Object_Browser.textArea.setCaretPosition(0);
				}
				_textArea = null;
			}
			else
			{
				// The output always goes to the shared textArea, whichever component fired the
				// key.
				Object_Browser.show_hi_lighted_obj_def(srcTextArea,Object_Browser.textArea);		
			}	
		}
	}
	
	/**
	 * Runs the shared textArea's text against the right pane's connection and sends the result to
	 * the table editor.
	 */
	class textarea_Exec2TableAction extends AbstractAction
	{
		public void actionPerformed (ActionEvent event) 
		{
			executeToTableEditor(getRightPaneConnectInfo(),textArea);
		}
	}

	/**
	 * Saves the shared textArea to a file and records the file name against the current tab.
	 */
	class textarea_SaveAsAction extends AbstractAction
	{
		public void actionPerformed (ActionEvent event) 
		{
			String file_name = FileService.save_to_file_from_textarea(textArea);
			// A null name means nothing was saved, so the tab's file name and the window title
			// stay unchanged.
			if (file_name == null) return;
			// file_name_list is indexed by tab, so only the current tab's entry is replaced.
			file_name_list.setElementAt(file_name, tab_index);
			// The title is rebuilt from the base title and the list entry just stored. For
			// example, saving to a.sql gives "<base> | File = a.sql".
			Object_Browser.this.setTitle(H2.objectBrowser.getTitleBase() + " | File = " + file_name_list.elementAt(tab_index));
			new JDialogInfo("Save To File Operation Information Screen",
							"Saving To File = " + file_name + " Is Done.",
							1);
		}
	}

	/**
	 * Opens a file into the text area that owns the binding.
	 */
	class OpenFileAction extends AbstractAction
	{
		private H2TextArea srcTextArea;
		public OpenFileAction(H2TextArea _srcTextArea)
		{
			srcTextArea = _srcTextArea;
		}
		public void actionPerformed(ActionEvent event)
		{
			FileService.open_file_to_textarea(srcTextArea);
		}
	}

	/**
	 * Closes the file held by the text area that owns the binding.
	 */
	class CloseFileAction extends AbstractAction
	{
		private H2TextArea srcTextArea;
		public CloseFileAction(H2TextArea _srcTextArea)
		{
			srcTextArea = _srcTextArea;
		}
		public void actionPerformed(ActionEvent event)
		{
			srcTextArea.closeFile();
		}
	}

	/**
	 * Shift+F3 searches backwards from the current position.
	 */
	class textarea_FindString2Action extends AbstractAction
	{
		public void actionPerformed(ActionEvent event)
		{
			// is_last_search_upward is static, so setting it here also changes the direction for
			// every H2TextArea until it is set again. It is set before the search call so that
			// this search runs upward.
			H2TextArea.is_last_search_upward = true; H2TextArea.find_hilite_string((H2TextArea)event.getSource());
		}
	}

	/**
	 * Binds the editor key map on component. Most entries use WHEN_ANCESTOR_OF_FOCUSED_COMPONENT,
	 * so they also fire while a child of the component has focus. Each key name in the input map
	 * must match its action map entry exactly, or the keystroke does nothing.
	 */
	void registerEditorHotKeys(H2TextArea component)
	{
		// The tabbed pane keys are registered first, before this component's own bindings.
		registerTabbedPaneComponentHotKeys(tab_manager_tp,component) ;
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_F8,0),				
		"textarea_ToggleTreeAction"); 
		component.getActionMap().put("textarea_ToggleTreeAction",
		new textarea_ToggleTreeAction());	
		
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_O,KeyEvent.CTRL_MASK),
		"OpenFileAction");
		component.getActionMap().put("OpenFileAction",
		new OpenFileAction(component));	

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_F4,KeyEvent.CTRL_MASK),
		"CloseFileAction");
		component.getActionMap().put("CloseFileAction",
		new CloseFileAction(component));	
			
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_S,KeyEvent.CTRL_MASK),
		"textarea_SaveAction");
		component.getActionMap().put("textarea_SaveAction",
		new textarea_SaveAction());
		
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_A,KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK),
		"textarea_SaveAsAction");		
		component.getActionMap().put("textarea_SaveAsAction",
		new textarea_SaveAsAction());
		
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK),
		"FindObjectsAction");
		component.getActionMap().put("FindObjectsAction",
		new FindObjectsAction(component));
	
		/* Show Definition */	
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_D,KeyEvent.CTRL_MASK),
		"textarea_DefToTextareaAction");
		component.getActionMap().put("textarea_DefToTextareaAction",
		new textarea_DefToTextareaAction(component));
	
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK),
		"textarea_ShowDefAction");
		component.getActionMap().put("textarea_ShowDefAction",
		new textarea_ShowDefAction(component));
	
		/* Table to Editor*/	
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0),
		"textarea_DefToEditorAction");
		component.getActionMap().put("textarea_DefToEditorAction",
		new textarea_DefToEditorAction(component));
	
		/* Table to Select Statement */
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_F11,0),
		"textarea_BuildSelect2Action");
		component.getActionMap().put("textarea_BuildSelect2Action",
		new textarea_BuildSelect2Action(component));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_F12,0),
		"textarea_BuildSelectAction");
		component.getActionMap().put("textarea_BuildSelectAction",
		new textarea_BuildSelectAction(component));	

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_F11,0),
		"textarea_BuildSelect2Action");
		component.getActionMap().put("textarea_BuildSelect2Action",
		new textarea_BuildSelect2Action(component));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_F11, KeyEvent.SHIFT_MASK),
		"ShowColumnAction(ta, H2ColumnDlg.ORDER_BY_ID)");		
		// The 1 and 2 arguments follow the order named in the key: 1 is by id and 2 is by name.
		component.getActionMap().put("ShowColumnAction(ta, H2ColumnDlg.ORDER_BY_ID)",
		new ShowColumnAction(component, 1));		

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_F12, KeyEvent.SHIFT_MASK),
		"ShowColumnAction(ta, H2ColumnDlg.ORDER_BY_NAME)");
		component.getActionMap().put("ShowColumnAction(ta, H2ColumnDlg.ORDER_BY_NAME)",
		new ShowColumnAction(component, 2));		
	
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK),
		"textarea_ClearAction");		
		component.getActionMap().put("textarea_ClearAction",
		new textarea_ClearAction());

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_F3,0),
		"textarea_NewFindAction");						
		component.getActionMap().put("textarea_NewFindAction",
		new textarea_NewFindAction(component,false));		
		
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_F3, KeyEvent.SHIFT_MASK),
		"textarea_FindString2Action");						
		component.getActionMap().put("textarea_FindString2Action",
		new textarea_FindString2Action());		
		
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_F,KeyEvent.CTRL_MASK),
		"textarea_NewFindActionAlwaysShow");		
		component.getActionMap().put("textarea_NewFindActionAlwaysShow",
		new textarea_NewFindAction(component,true));		
		
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_H,KeyEvent.CTRL_MASK),
		"textarea_ReplaceAllAction");
		component.getActionMap().put("textarea_ReplaceAllAction",
		new textarea_ReplaceAllAction(component));	

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.CTRL_MASK),
		"ToggleLineNumbersHandler");		
		component.getActionMap().put("ToggleLineNumbersHandler", new ToggleLineNumbersHandler(component));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_G, KeyEvent.CTRL_MASK),
		"GoToHandler");		
		component.getActionMap().put("GoToHandler", new GoToHandler(component));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_F2,KeyEvent.CTRL_MASK),
		"ACTION_TOGGLEBOOKMARK");
		// The bookmark actions come from the component itself, so each text area keeps its own
		// bookmarks.
		component.getActionMap().put("ACTION_TOGGLEBOOKMARK",
		component.getActionHandler(H2TextArea.ACTION_TOGGLEBOOKMARK));
	
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), 
		"ACTION_NEXTBOOKMARK");
		component.getActionMap().put("ACTION_NEXTBOOKMARK",
		component.getActionHandler(H2TextArea.ACTION_NEXTBOOKMARK));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_F2, KeyEvent.SHIFT_MASK),
		"ACTION_PREVIOUSBOOKMARK");
		component.getActionMap().put("ACTION_PREVIOUSBOOKMARK",
		component.getActionHandler(H2TextArea.ACTION_PREVIOUSBOOKMARK));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_F2, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK),
		"ACTION_CLEARALLBOOKMARKS");
		component.getActionMap().put("ACTION_CLEARALLBOOKMARKS",
		component.getActionHandler(H2TextArea.ACTION_CLEARALLBOOKMARKS));
		
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_U, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK),
		"H2TextAreaAction.TypeMakeUpperCase");		
		// In the editor, case changes use Ctrl+Shift. The results area uses Alt+Shift for the same
		// actions.
		component.getActionMap().put("H2TextAreaAction.TypeMakeUpperCase",
		new H2TextAreaAction(H2TextAreaAction.TypeMakeUpperCase,component));		
		
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK),
		"H2TextAreaAction.TypeMakeLowerCase");		
		component.getActionMap().put("H2TextAreaAction.TypeMakeLowerCase",
		new H2TextAreaAction(H2TextAreaAction.TypeMakeLowerCase,component));		
		
		// WHEN_FOCUSED: these fire only when the component itself holds focus, not a child of it.
		component.getInputMap(JComponent.WHEN_FOCUSED).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_Q,KeyEvent.CTRL_MASK),
		"tree_Select_sqlAction_1");
		// Ctrl+Q orders columns by id; Ctrl+Shift+Q orders them by name.
		component.getActionMap().put("tree_Select_sqlAction_1",
		new tree_Select_sqlAction(ExecuteFormat.ORDER_BY_COLUMN_ID));	

		component.getInputMap(JComponent.WHEN_FOCUSED).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_Q, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK),
		"tree_Select_sqlAction_2");
		component.getActionMap().put("tree_Select_sqlAction_2",
		new tree_Select_sqlAction(ExecuteFormat.ORDER_BY_COLUMN_NAME));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_W, KeyEvent.CTRL_MASK),
		"tree_Select_sql_build_where_clauseAction");
		component.getActionMap().put("tree_Select_sql_build_where_clauseAction",
		new tree_Select_sql_build_where_clauseAction(ExecuteFormat.ORDER_BY_COLUMN_ID,null,component));

		component.getInputMap(JComponent.WHEN_FOCUSED).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_E, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK),
		"textarea_Exec2TableAction");
		component.getActionMap().put("textarea_Exec2TableAction",
		new textarea_Exec2TableAction());

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_U, KeyEvent.CTRL_MASK),	
		"CommonActionUpdate");		
		// The update, insert and delete builders use H2.connInfo, not the right pane's connection.
		component.getActionMap().put("CommonActionUpdate",
		new CommonAction(H2.connInfo,null,CommonAction.ACTION_BUILD_UPDATE));
	
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.CTRL_MASK),	
		"CommonActionInsert");		
		component.getActionMap().put("CommonActionInsert",
		new CommonAction(H2.connInfo,null,CommonAction.ACTION_BUILD_INSERT));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_Y, KeyEvent.CTRL_MASK),	
		"CommonActionDelete");
		component.getActionMap().put("CommonActionDelete",
		new CommonAction(H2.connInfo,null,CommonAction.ACTION_BUILD_DELETE));
		
		/* MULTIPLE TABLES QUERY BUILDER */
		component.getInputMap(JComponent.WHEN_FOCUSED).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_F2,KeyEvent.CTRL_MASK),
		"Multiple Tables Query Builder");
		component.getActionMap().put("Multiple Tables Query Builder",
		new CommonAction(H2.connInfo,CommonAction.ACTION_QUERY_BUILDER));	

		/* SINGLE TABLE QUERY BUILDER */
		component.getInputMap(JComponent.WHEN_FOCUSED).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_F1,KeyEvent.CTRL_MASK),
		"Single Table Query Builder");
		component.getActionMap().put("Single Table Query Builder",				
		new CommonAction(H2.connInfo,textArea,CommonAction.ACTION_BUILD_QUERY,(JTree)null));				
	}

	/**
	 * Binds the results area keys. Most of them match the editor's, but clear, save-as and tree
	 * toggle use the textarea2 action variants. Open, close and save are not bound here.
	 */
	void registerResultsHotKeys(H2TextArea component)
	{
		registerTabbedPaneComponentHotKeys(tab_manager_tp,component) ;
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_F8,0),				
		"textarea2_ToggleTreeAction"); 
		component.getActionMap().put("textarea2_ToggleTreeAction",
		new textarea2_ToggleTreeAction());	
	
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.CTRL_MASK),
		"FindObjectsAction");
		component.getActionMap().put("FindObjectsAction",
		new FindObjectsAction(component));
	
		/* Show Definition */	
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_D,KeyEvent.CTRL_MASK),
		"textarea_DefToTextareaAction");
		component.getActionMap().put("textarea_DefToTextareaAction",
		new textarea_DefToTextareaAction(component));
	
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_D, KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK),
		"textarea_ShowDefAction");
		component.getActionMap().put("textarea_ShowDefAction",
		new textarea_ShowDefAction(component));
	
		/* Table to Editor*/	
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0),
		"textarea_DefToEditorAction");
		component.getActionMap().put("textarea_DefToEditorAction",
		new textarea_DefToEditorAction(component));
	
		/* Table to Select Statement */
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_F11,0),
		"textarea_BuildSelect2Action");
		component.getActionMap().put("textarea_BuildSelect2Action",
		new textarea_BuildSelect2Action(component));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_F12,0),
		"textarea_BuildSelectAction");
		component.getActionMap().put("textarea_BuildSelectAction",
		new textarea_BuildSelectAction(component));	

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_F11, KeyEvent.SHIFT_MASK),
		"ShowColumnAction(ta, H2ColumnDlg.ORDER_BY_ID)");		
		component.getActionMap().put("ShowColumnAction(ta, H2ColumnDlg.ORDER_BY_ID)",
		new ShowColumnAction(component, 1));		

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_F12, KeyEvent.SHIFT_MASK),
		"ShowColumnAction(ta, H2ColumnDlg.ORDER_BY_NAME)");
		component.getActionMap().put("ShowColumnAction(ta, H2ColumnDlg.ORDER_BY_NAME)",
		new ShowColumnAction(component, 2));		
	
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK),
		"textarea2_ClearAction");		
		component.getActionMap().put("textarea2_ClearAction",
		new textarea2_ClearAction());

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_F3,0),
		"textarea_NewFindAction");						
		component.getActionMap().put("textarea_NewFindAction",
		new textarea_NewFindAction(component,false));		
		
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_F3, KeyEvent.SHIFT_MASK),
		"textarea_FindString2Action");						
		component.getActionMap().put("textarea_FindString2Action",
		new textarea_FindString2Action());		
		
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_F,KeyEvent.CTRL_MASK),
		"textarea_NewFindActionAlwaysShow");		
		component.getActionMap().put("textarea_NewFindActionAlwaysShow",
		new textarea_NewFindAction(component,true));				
		
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_H,KeyEvent.CTRL_MASK),
		"textarea_ReplaceAllAction");
		component.getActionMap().put("textarea_ReplaceAllAction",
		new textarea_ReplaceAllAction(component));	

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.CTRL_MASK),
		"ToggleLineNumbersHandler");		
		component.getActionMap().put("ToggleLineNumbersHandler", new ToggleLineNumbersHandler(component));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_G, KeyEvent.CTRL_MASK),
		"GoToHandler");		
		component.getActionMap().put("GoToHandler", new GoToHandler(component));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_F2,KeyEvent.CTRL_MASK),
		"ACTION_TOGGLEBOOKMARK");
		component.getActionMap().put("ACTION_TOGGLEBOOKMARK",
		component.getActionHandler(H2TextArea.ACTION_TOGGLEBOOKMARK));
	
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), 
		"ACTION_NEXTBOOKMARK");
		component.getActionMap().put("ACTION_NEXTBOOKMARK",
		component.getActionHandler(H2TextArea.ACTION_NEXTBOOKMARK));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_F2, KeyEvent.SHIFT_MASK),
		"ACTION_PREVIOUSBOOKMARK");
		component.getActionMap().put("ACTION_PREVIOUSBOOKMARK",
		component.getActionHandler(H2TextArea.ACTION_PREVIOUSBOOKMARK));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_F2, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK),
		"ACTION_CLEARALLBOOKMARKS");
		component.getActionMap().put("ACTION_CLEARALLBOOKMARKS",
		component.getActionHandler(H2TextArea.ACTION_CLEARALLBOOKMARKS));
		
		// Alt+Shift is used here for upper and lower case, where the editor uses Ctrl+Shift.
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_U, KeyEvent.ALT_MASK | KeyEvent.SHIFT_MASK),
		"H2TextAreaAction.TypeMakeUpperCase");		
		component.getActionMap().put("H2TextAreaAction.TypeMakeUpperCase",
		new H2TextAreaAction(H2TextAreaAction.TypeMakeUpperCase,component));		
		
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.ALT_MASK | KeyEvent.SHIFT_MASK),
		"H2TextAreaAction.TypeMakeLowerCase");		
		component.getActionMap().put("H2TextAreaAction.TypeMakeLowerCase",
		new H2TextAreaAction(H2TextAreaAction.TypeMakeLowerCase,component));		
		
		component.getInputMap(JComponent.WHEN_FOCUSED).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_Q,KeyEvent.CTRL_MASK),
		"tree_Select_sqlAction_1");
		component.getActionMap().put("tree_Select_sqlAction_1",
		new tree_Select_sqlAction(ExecuteFormat.ORDER_BY_COLUMN_ID));	

		component.getInputMap(JComponent.WHEN_FOCUSED).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_Q, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK),
		"tree_Select_sqlAction_2");
		component.getActionMap().put("tree_Select_sqlAction_2",
		new tree_Select_sqlAction(ExecuteFormat.ORDER_BY_COLUMN_NAME));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_W, KeyEvent.CTRL_MASK),
		"tree_Select_sql_build_where_clauseAction");
		component.getActionMap().put("tree_Select_sql_build_where_clauseAction",
		new tree_Select_sql_build_where_clauseAction(ExecuteFormat.ORDER_BY_COLUMN_ID,null,component));
								
		// Ctrl+Shift+A saves the results through textarea2_SaveAsAction, not the editor's save-as.
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_A,KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK),
		"textarea2_SaveAsAction");		
		component.getActionMap().put("textarea2_SaveAsAction",
		new textarea2_SaveAsAction());

	}
}
