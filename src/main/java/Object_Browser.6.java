import java.awt.event.ActionEvent;
import java.io.File;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JMenuItem;
import javax.swing.tree.TreePath;

public class Object_Browser extends JObjectBrowser
	implements JHistoryComboBoxListener, 
		BuildSQLCommon.ActionClient,
		BuildSPCommon.ActionClient
{
	/**
	 * Convenience overload with no source text area, so a menu-item event reads its selection from
	 * textArea.
	 */
	static void do_build_select_by_name( ConnectInfo conn_info, ActionEvent e, int flag )
	{
		do_build_select_by_name( null, conn_info, e, flag );
	}

	/**
	 * Builds a SELECT for the highlighted object name and shows it in a new query dialog. The name
	 * comes from the event's own H2TextArea, or, for a menu item, from srcTextArea when given and
	 * textArea otherwise. When no text is selected, the first object name in the tree is used
	 * instead. Events from any other source return without any dialog.
	 */
	static void do_build_select_by_name( H2TextArea srcTextArea, ConnectInfo conn_info, ActionEvent e, int flag )
	{
		String object_name = null;
		if( e.getSource() instanceof H2TextArea )
		{
			object_name = (( H2TextArea)e.getSource() ).getSelectedText(); 
			if( H2.isNullOrEmpty( object_name ) )
				object_name = Utility_Main.get_first_object_name_from_tree( tree );
		}
		else if( e.getSource() instanceof JMenuItem )
		{
			if( null != srcTextArea )
			  object_name = srcTextArea.getSelectedText(); 
			else
			  object_name = textArea.getSelectedText(); 
			if( H2.isNullOrEmpty( object_name ) )
				object_name = Utility_Main.get_first_object_name_from_tree( tree );
		}
		else
			return;

		// The selection and the tree fallback can both be empty. The error title depends on flag,
		// so only ORDER_BY_COLUMN_NAME gets the "Column Name" wording and every other flag value
		// reports "Column ID".
		if( H2.isNullOrEmpty( object_name ) )
		{
			String temp_str;
			if( ExecuteFormat.ORDER_BY_COLUMN_NAME == flag ) 
			  temp_str = "Build Select Command Order By Column Name Failed";
			else
			  temp_str = "Build Select Command Order By Column ID Failed";
			new JDialogInfo( temp_str, "You need to highlight an object name." );
			return;
		}

		long from_time = System.currentTimeMillis();
				
		// Trimmed so the whitespace that comes with a mouse selection does not reach the SQL
		// builder.
		object_name = object_name.trim();
		JSqlQueryDialog show_dialog = new JSqlQueryDialog( true, conn_info );
		String temp_str = SQLUtil.build_select_sql_str( conn_info, object_name, flag );
		show_dialog.sql_cmd_ta.append( temp_str );

		// The time shown covers only dialog creation and SQL building, not the dialog's display.
		long to_time = System.currentTimeMillis();
		H2.set_status_bar( "Exec Time = " + ExecuteFormat.convert_to_min_second( to_time - from_time ) );
		
		// Appending leaves the caret at the end, so it is moved back to show the start of the SQL.
		show_dialog.sql_cmd_ta.setCaretPosition(0);
		show_dialog.setVisible( true );
	}

	class textarea_BuildSelectAction extends AbstractAction
	{
		private H2TextArea srcTextArea;
		public textarea_BuildSelectAction( H2TextArea _srcTextArea )
		{
			srcTextArea = _srcTextArea;
		}
		
		public void actionPerformed( ActionEvent e )
		{
			do_build_select_by_name( srcTextArea, getRightPaneConnectInfo(), e, ExecuteFormat.ORDER_BY_COLUMN_NAME );
		}
	}

	class textarea_BuildSelect2Action extends AbstractAction
	{
		private H2TextArea srcTextArea;
		public textarea_BuildSelect2Action( H2TextArea _srcTextArea )
		{
			srcTextArea = _srcTextArea;
		}
		
		public void actionPerformed( ActionEvent e )
		{
			do_build_select_by_name( srcTextArea, getRightPaneConnectInfo(), e, ExecuteFormat.ORDER_BY_COLUMN_ID  );
		}
	}

	class textarea_DefToEditorAction extends AbstractAction
	{
		private H2TextArea srcTextArea;
		public textarea_DefToEditorAction( H2TextArea _srcTextArea )
		{
			srcTextArea = _srcTextArea;
		}

		/**
		 * The definition is written into the dialog before it is shown. An empty result disposes
		 * of the dialog instead of opening a blank one.
		 */
		public void actionPerformed( ActionEvent e )
		{
			JSqlQueryDialog show_dialog = new JSqlQueryDialog( true, getRightPaneConnectInfo() );
			show_hi_lighted_obj_def( srcTextArea, show_dialog.sql_cmd_ta );
			String def = show_dialog.sql_cmd_ta.getText();
			if( null != def && def.length() > 0 )
				show_dialog.setVisible( true );
			else
				show_dialog.dispose();
		}
	}

	class textarea_DefToTextareaAction extends AbstractAction
	{
		private H2TextArea srcTextArea;
		public textarea_DefToTextareaAction( H2TextArea _srcTextArea )
		{
			srcTextArea = _srcTextArea;
		}

		public void actionPerformed( ActionEvent e )
		{
			// Mode 1 writes the definition into a scratch area first, so textArea is replaced only
			// when the result is non-empty. In any other mode the definition goes straight into
			// textArea.
			if( load_append_toggle == 1 )
			{
				H2TextArea _textArea = new H2TextArea();
				show_hi_lighted_obj_def( srcTextArea, _textArea );
				String results = _textArea.getText();
				if( null != results && results.length() > 0 )
				{
					textArea.setText(results);
					textArea.setCaretPosition(0);
				}
				_textArea = null;
			}
			else
				show_hi_lighted_obj_def( srcTextArea, textArea );
		}
	}

	class textarea_Exec_ToEditorAction extends AbstractAction
	{
		public void actionPerformed( ActionEvent e )
		{
			// The connection is looked up twice, once for the dialog and once for the execution,
			// so both use the right pane's current connection.
			JSqlQueryDialog show_dialog = new JSqlQueryDialog( true, getRightPaneConnectInfo() );
			exec_query_from_textarea( getRightPaneConnectInfo(), textArea, show_dialog.result_ta, 1 );
			show_dialog.setVisible( true );
		}
	}

	class textarea_Exec_CSVAction extends AbstractAction
	{
		public void actionPerformed( ActionEvent e )
		{
			executeToFile( getRightPaneConnectInfo(), textArea );
		}
	}

	class textarea_Exec_ExcelAction extends AbstractAction
	{
		public void actionPerformed( ActionEvent e )
		{
			executeToExcelFile( getRightPaneConnectInfo(), textArea );
		}
	}
	
	/**
	 * The workbook name is the chosen file name without its directory and without everything from
	 * the first dot. For example, "/tmp/out.data.xls" gives dir_path "/tmp/" and workbook "out".
	 * With no separator in the name, pos is -1, so dir_path is "" and the whole name is kept.
	 */
	public static void executeToExcelFile( ConnectInfo connectInfo, H2TextArea srcTextArea )
	{
		String file_name = FileService.select_filefullpath();
		if( file_name == null ) return;

		int pos = file_name.lastIndexOf( File.separator );
		String dir_path = file_name.substring( 0, pos + 1 );
		String workbook_name = file_name.substring( pos + 1 );

		pos = workbook_name.indexOf( "." );
		if( pos >= 0 )
		  workbook_name = workbook_name.substring( 0, pos );

		// The selection takes precedence, and the whole editor text is the fallback.
		String sql_cmd = srcTextArea.getSelectedText();
		if( H2.isNullOrEmpty( sql_cmd ) ) sql_cmd = srcTextArea.getText();
		if( H2.isNullOrEmpty( sql_cmd ) )
		{
			new JDialogInfo( "Execute Query and Save As Excel File Operation Failed", "The SQL command is empty" );
			return;			
		}
		Vector vector_sql_cmd = new Vector();		
		// The text is split into separate commands, and all of them go to one workbook.
		Util_Tool.process_batch_sql_cmd( sql_cmd, vector_sql_cmd );
		new Table_Display_Tab( connectInfo, vector_sql_cmd, dir_path, workbook_name );
	}
	
	public static void executeToFile( ConnectInfo connectInfo, H2TextArea srcTextArea )
	{
		JDataFormatDialog d = new JDataFormatDialog( "Select a file name to contain the formatted data" );

		int returnVal = d.returnVal;
		// A returnVal of 0 means the dialog was accepted. The terminators and the path are read
		// before dispose.
		if( returnVal == 0 )
		{
			String column_term_str = d.colTermTextField.getText();
			String line_term_str = d.rowTermTextField.getText();
			String file_name = d.getFilePathName();
			d.dispose();
			
			String sql_str = srcTextArea.getSelectedText();
			// Only a missing selection (null) falls back to the whole text.
			if( sql_str == null ) sql_str = srcTextArea.getText();
			JDataFormatDialog.export_data_thread( connectInfo, file_name, sql_str, column_term_str, line_term_str ); 			
		}
		else
			d.dispose();
	}

	public static void executeToTableEditor( ConnectInfo connectInfo, H2TextArea srcTextArea )
	{
		String sql_cmd = srcTextArea.getSelectedText();
		if( sql_cmd == null ) sql_cmd = srcTextArea.getText();

		Input_Dialog dialog = new Input_Dialog( " Execute To Table Data Editor ", 
		  null, "Enter the table/view name:" );
		// The dialog is prefilled with a name guessed from the SQL, and the user may edit it.
		String table_name = Table_Editor.guess_table_name( sql_cmd );
		dialog.setText( table_name );
		dialog.showDialog();

		// Any button other than 0 cancels. The empty-SQL check comes after the dialog, so the user
		// is asked for a name first.
		if( dialog.buttonHit != 0 ) return;
		table_name = dialog.getText();		
		if( H2.isNullOrEmpty( table_name ) ) return;
		if( H2.isNullOrEmpty( sql_cmd ) )
		{
			new JDialogInfo( "Execute Query and Display Table Data Editor Failed", "The SQL command is empty" );
			return;			
		}

		table_name = table_name.trim();
		// Only commands that pass every check are recorded in the history.
		H2.queryHistory.add_sql_command( sql_cmd );

		Table_Editor table_editor = new Table_Editor( table_name, sql_cmd, connectInfo );		
		table_editor.setVisible( true );
	}


	/**
	 * Opens a schema editor for each selected tree node, using the global H2.connInfo. The path
	 * depth must be at least 3: component 1 is the object-type node and component 2 is the object
	 * name.
	 */
	public void Exec2TableSchemaAction()
	{
		SwingWorker worker = new SwingWorker() 
		{
			public Object construct()
			{
				TreePath [] paths = tree.getSelectionPaths();
				if( paths != null && paths.length > 0 )
				{
					int count = paths[0].getPathCount();
					if( count < 3 )
					{
						new JDialogInfo( "Show Table Schema Editor Error Message", "You need to select table names." );
					}
					else
					{
						// Only the first selected path is checked for depth and for a type
						// containing "TABLE". The other paths are assumed to match it.
						String obj_type = paths[0].getPathComponent(1).toString();
						if( obj_type.indexOf( "TABLE" ) >= 0 )
						{
							for( int i = 0; i < paths.length; i++ )
							{
								String table_name = paths[i].getPathComponent(2).toString();
								Table_Schema table_editor = new Table_Schema( H2.connInfo, table_name );		
								table_editor.setVisible( true );
							}
						}
						else
							new JDialogInfo( "Show Table Schema Editor Error Message", "You need to select table names." );			
					}
				}
				else
				{
					new JDialogInfo( "Show Table Schema Editor Error Message", "You need to select table names." );
				}
				return null;  
			}
		};
		worker.start();
	}

	class tree_Exec2TableSchemaAction extends AbstractAction
	{
		private boolean isTableSchema;
		public tree_Exec2TableSchemaAction( boolean flag ) 
		{
			isTableSchema = flag;
		}

		public void actionPerformed( ActionEvent e )
		{		
			if( isTableSchema )
				Exec2TableSchemaAction();
			else
			{
				new H2FKeyBuilder( "FKey And Index Builder" );
			}
		}
	}

	class textarea_Exec2TableAction extends AbstractAction
	{
		public void actionPerformed( ActionEvent e )
		{
			executeToTableEditor( getRightPaneConnectInfo(), textArea );
		}
	}

	/**
	 * Opens a data editor on the first 100 rows of each selected table, with the same selection
	 * rules as Exec2TableSchemaAction.
	 */
	public void Exec2TableAction()
	{
		SwingWorker worker = new SwingWorker() 
		{
			public Object construct()
			{
				TreePath [] paths = tree.getSelectionPaths();
				if( paths != null && paths.length > 0 )
				{
					int count = paths[0].getPathCount();
					if( count < 3 )
					{
						new JDialogInfo( "Display Table Data Editor Error Message", "You need to select table names." );
					}
					else
					{
						String obj_type = paths[0].getPathComponent(1).toString();
						if( obj_type.indexOf( "TABLE" ) >= 0 )
						{
							for( int i = 0; i < paths.length; i++ )
							{
								// The name is wrapped in backticks so that names with spaces or
								// reserved words stay a single identifier. The quoted form is also
								// passed as the editor's table name.
								String table_name = "`" + paths[i].getPathComponent(2).toString() + "`";
								String sql_cmd = "SELECT * FROM " + table_name + " LIMIT 100 ";
								Table_Editor table_editor = new Table_Editor( table_name, sql_cmd, H2.connInfo );		
								table_editor.setVisible( true );
							}
						}
						else
							new JDialogInfo( "Display Table Data Editor Error Message", "You need to select table names." );			
					}
				}
				else
				{
					new JDialogInfo( "Display Table Data Editor Error Message", "You need to select table names." );
				}
				return null;  
			}
		};
		worker.start();
	}

	class tree_Exec2TableAction extends AbstractAction
	{
		public void actionPerformed( ActionEvent e )
		{		
			Exec2TableAction();
		}
	}

	class textarea_VerticalResultAction extends AbstractAction
	{
		public void actionPerformed( ActionEvent e )
		{
			String sql_str = textArea.getSelectedText();
			// A selection shorter than 10 characters is treated as accidental, and the whole
			// editor text is run instead.
			if( sql_str == null || sql_str.length() < 10 )
				sql_str = textArea.getText();
			// Focus moves to the results area before the query fills it.
			textArea2.grabFocus();
			SQLUtil.ShowVertResult( getRightPaneConnectInfo(),  sql_str, textArea2 );
		}
	}


	class textarea_TableResultAction extends AbstractAction
	{
		public void actionPerformed( ActionEvent e )
		{
			executeToTable( getRightPaneConnectInfo(), textArea );
		}
	}

	public static void executeToTable( ConnectInfo connectInfo, H2TextArea srcTextArea )
	{
		String sql_cmd_str = srcTextArea.getSelectedText();
		if( sql_cmd_str == null || sql_cmd_str.length() == 0 )
			sql_cmd_str = srcTextArea.getText();

		if( sql_cmd_str == null || sql_cmd_str.length() == 0 )
		{
			new JDialogInfo( "Show Table Results Failed", "The Editor is empty." ); 
			return;			
		}
		
		// Only non-empty commands reach the history.
		H2.queryHistory.add_sql_command( sql_cmd_str );
		Util_Tool.display_results_in_table_format( connectInfo, "Table Display", sql_cmd_str );
	}

	class textarea_SaveAsAction extends AbstractAction
	{
		public void actionPerformed( ActionEvent e )
		{	
      String file_name = FileService.save_to_file_from_textarea( textArea );
			if( file_name == null ) return;

			// The saved path is recorded for the current tab, so a later plain Save reuses it
			// without prompting.
			file_name_list.setElementAt( file_name, tab_index );
			setTitle( H2.objectBrowser.getTitleBase() + " | File = " + file_name_list.elementAt(tab_index) );
			new JDialogInfo( "Save To File Operation Information Screen", "Saving To File = " + file_name + " Is Done.", 1 );
		}
	}

	class textarea_SaveAction extends AbstractAction
	{
		public void actionPerformed( ActionEvent e )
		{
			String file_name = null;
			// A tab that has no file yet prompts for a path, starting in the last directory used.
			if( file_name_list.elementAt( tab_index ) == null )
			{
				String dir_path = FileService.last_dir_path;
				file_name = FileService.select_filefullpath( dir_path );
				if( file_name == null ) return;
			}
			else
			{
				file_name = file_name_list.elementAt( tab_index );
			}

			// The path is stored and the title is updated even when the save returns false. Only
			// the success dialog depends on the result.
			file_name_list.setElementAt( file_name, tab_index );
			boolean save_result = FileService.save_to_file( file_name, textArea.getText() );
			if( save_result )
				new JDialogInfo( "Save To File Operation Information Screen", "Saving To File = " + file_name + " Is Done.", 1 );
			setTitle( H2.objectBrowser.getTitleBase()  + " | File = " + file_name );
		}
	}

	class OpenFileAction extends AbstractAction 
	{
		private H2TextArea srcTextArea;
		public OpenFileAction( H2TextArea _srcTextArea ) 
		{
			srcTextArea = _srcTextArea;
		}

		public void actionPerformed( ActionEvent e ) 
		{
			FileService.open_file_to_textarea( srcTextArea );
		}
	}

	class CloseFileAction extends AbstractAction 
	{
		private H2TextArea srcTextArea;
		public CloseFileAction( H2TextArea _srcTextArea ) 
		{
			srcTextArea = _srcTextArea;
		}

		public void actionPerformed( ActionEvent e ) 
		{
			srcTextArea.closeFile();
		}
	}

	class GoToHandler extends AbstractAction 
	{
		H2TextArea srcArea;

		public GoToHandler( H2TextArea _srcArea ) 
		{
			srcArea = _srcArea;
		}

		public void actionPerformed( ActionEvent e ) 
		{
			EditorUtil.go_to_line_number( splitPane, srcArea );
		}
	}

	class textarea_NewFindAction extends AbstractAction 
	{
		private H2TextArea m_actionTarget = null;
		private boolean m_bAlwaysShowFindDialog = false;
		public textarea_NewFindAction( H2TextArea actionTarget, boolean bAlwaysShowFindDialog ) 
		{
			m_actionTarget = actionTarget;
			m_bAlwaysShowFindDialog = bAlwaysShowFindDialog;
		}

		public void actionPerformed( ActionEvent e ) 
		{
			// The direction is static and shared by all text areas. This action searches downward,
			// and textarea_FindString2Action searches upward.
			H2TextArea.is_last_search_upward = false;
			// When no target was given, the first event's source is bound and then kept for every
			// later call.
			if( null == m_actionTarget ) m_actionTarget = (H2TextArea)e.getSource();
			m_actionTarget.m_bAlwaysShowFindDialog = m_bAlwaysShowFindDialog;
			H2TextArea.find_hilite_string( m_actionTarget );
		}
	}

	class textarea_FindString2Action extends AbstractAction 
	{
	  public void actionPerformed( ActionEvent e ) 
	  {
			H2TextArea.is_last_search_upward = true;
			H2TextArea.find_hilite_string( (H2TextArea)e.getSource() );
		}
	}

	class textarea_ReplaceAllAction extends AbstractAction 
	{
		private H2TextArea srcTextArea;
		public textarea_ReplaceAllAction( H2TextArea _srcTextArea ) 
		{
			srcTextArea = _srcTextArea;
		}

		public void actionPerformed( ActionEvent e ) 
		{
			try
			{
				EditorUtilCommon.replace_all_strings_from_textarea( srcTextArea );
			}
			catch( Exception ex )
			{
				ex.printStackTrace();
			}
		}
	}

	class ToggleLineNumbersHandler extends AbstractAction 
	{
		H2TextArea srcTextArea;
		public ToggleLineNumbersHandler( H2TextArea _srcTextArea ) 
		{
			srcTextArea = _srcTextArea;
		}

		public void actionPerformed( ActionEvent e ) 
		{
			srcTextArea.toggleLineNumbers();
		}
	}

	class textarea_LineOffAction extends AbstractAction 
	{
	  public void actionPerformed( ActionEvent e ) 
	  {
		  textArea.showLineNumbers( false );
	  }
	}


	class textarea_ToggleTreeAction extends AbstractAction 
	{
		public void actionPerformed( ActionEvent e ) 
		{
			H2.objectBrowser.toggleObjectTree();
		}
	} 

	class ToggleEditorAction extends AbstractAction 
	{
		public void actionPerformed( ActionEvent e ) 
		{
			H2.objectBrowser.toggleEditor( tab_index );
		}
	}

	class ToggleResultsAction extends AbstractAction 
	{
		public void actionPerformed( ActionEvent e ) 
		{
			H2.objectBrowser.toggleResults( tab_index );
		}
	}

	class textarea2_DefToEditorAction extends AbstractAction
	{
		public void actionPerformed( ActionEvent e )
		{
			// Unlike textarea_DefToEditorAction, this dialog is shown before it is filled and
			// stays open even when the definition is empty.
			JSqlQueryDialog show_dialog = new JSqlQueryDialog( true, getRightPaneConnectInfo() );
			show_dialog.setVisible( true );
			show_hi_lighted_obj_def( textArea2, show_dialog.sql_cmd_ta );
		}
	}

	class textarea2_ClearAction extends AbstractAction
	{
		public void actionPerformed( ActionEvent e )
		{
			textArea2.setText("");
		}
	}

	class textarea2_ClearAllAction extends AbstractAction
	{
		private Object_Browser objectBrowser;
		public textarea2_ClearAllAction( Object_Browser _objectBrowser ) 
  	{
			objectBrowser = _objectBrowser;
		}

		public void actionPerformed( ActionEvent e )
		{
			objectBrowser.clearAllResults();
		}
	}

	class textarea2_SaveAsAction extends AbstractAction
	{
		public void actionPerformed( ActionEvent e )
		{
			String file_name = FileService.select_filefullpath( H2.objectBrowser );
			if( file_name == null ) return;
			boolean save_result = FileService.save_to_file( file_name, textArea2.getText() );
			if( save_result )
				new JDialogInfo( "Save To File Operation Information Screen", "Saving To File = " + file_name + " Is Done.", 1 );
		}
	}

	class textarea2_ToggleTreeAction extends AbstractAction 
	{
		public void actionPerformed( ActionEvent e ) 
		{
			H2.objectBrowser.toggleObjectTree();
		}
	} 

	@Override
	protected void on_Tree_Show_Obj_DependAction( ActionEvent e, boolean toSQLNotePad )
	{
		// This fills m_obj_name_list and m_obj_type_list, which are read in parallel by index. A
		// null list means nothing suitable was selected.
		setup_object_name_list();
		if( null == m_obj_name_list )
		{
			new JDialogInfo( "Show Dependecy Info Failed", "You need to select procedure, table, view or function names" );
			return;
		}

		String results = "";
		for( int i = 0; i < m_obj_name_list.length; i++ )
			results += SQLUtil.get_object_dependency_str( H2.connInfo, m_obj_name_list[i], m_obj_type_list[i] );

		if( toSQLNotePad )
		{
			JSqlQueryDialog show_dialog = new JSqlQueryDialog( true, H2.connInfo );
			show_dialog.sql_cmd_ta.setText( results );
			show_dialog.setVisible( true );
		}
		else
		{
			// In mode 2 the results are appended, and the selection markers around the append
			// scroll to the new text. In any other mode the area is cleared first, then scrolled
			// to the top-left corner.
			if( 2 == load_append_toggle )
				textArea2.selectAndScrollToTopOfViewBegin();
			else
				textArea2.setText( "" );
			textArea2.grabFocus();
			textArea2.append( results );
			if( 2 == load_append_toggle )
				textArea2.selectAndScrollToTopOfViewEnd();
			else
			{
				textArea2.setCaretPosition(0);
				textArea2.getHorizontalScrollBar().setValue(0);
			}
		}
	}
}
