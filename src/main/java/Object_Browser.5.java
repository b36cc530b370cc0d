import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.tree.TreePath;

public class Object_Browser
extends JObjectBrowser
implements JHistoryComboBoxListener,
	   BuildSQLCommon.ActionClient,
	   BuildSPCommon.ActionClient
{

  /**
   * Counts the objects of one category that pass the filter text field. Triggers, foreign keys and
   * primary keys always count as 0 without a query. An unrecognised type leaves the command empty,
   * and the resulting SQL error is reported in the output area as 0.
   */
  static int get_object_count( String object_type  )
  {
    String cmd_str = "";
    if( object_type.equals("TABLE") )
    {
      // Version 5 servers report views in SHOW FULL TABLES, so they are excluded by Table_type;
      // older servers list only tables with SHOW TABLES.
      if( H2.connInfo.is_version_5 )
        cmd_str = " SHOW FULL TABLES WHERE Table_type <> 'VIEW' ";
      else
        cmd_str = " SHOW TABLES ";
    }
    else if( object_type.equals( "VIEW") )
    {
      // The database name is concatenated into the SQL text, so a name containing a quote changes
      // the statement.
      cmd_str = "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_SCHEMA = '" +
               H2.connInfo.database_name + "' ";
    }
    else if( object_type.equals( "PROCEDURE") )
    {
      cmd_str = "SELECT ROUTINE_NAME FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_SCHEMA = '" +
	         H2.connInfo.database_name + "' AND ROUTINE_TYPE = 'PROCEDURE' ";

    }
    else if( object_type.equals( "FUNCTION") )
    {
      cmd_str = "SELECT ROUTINE_NAME FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_SCHEMA = '" +
	         H2.connInfo.database_name + "' AND ROUTINE_TYPE = 'FUNCTION' ";

    }
    else if( object_type.equals( "TRIGGER") )
    {
return 0;
    }
    else if( object_type.indexOf( "FOREIGN") >= 0 )
    {
return 0;
    }
    else if( object_type.indexOf( "PRIMARY") >= 0 )
    {
return 0;
    }

    Vector filter_vector = new Vector();
    // An empty filter list means every row is counted; otherwise only names matching the filter
    // are counted.
    FileNode.build_filter_list( filterTextField.getText(), filter_vector );

    int obj_count = 0;
    ConnectWorker worker = null;
    try
    {
      worker = new ConnectWorker(null);
      Statement stmt = worker.get_statement();
      ResultSet rset = stmt.executeQuery( cmd_str );
      while( rset.next() )
      {
        if (filter_vector.size() != 0)
        {
          // Column 1 holds the object name for every query built above, including SHOW FULL
          // TABLES, whose second column is the table type.
          if (!FileNode.is_meet_the_filter(rset.getString(1),filter_vector))
            continue;
        }
        obj_count++;
      }
      return obj_count;
    }
    catch( SQLException ex )
    {
      // The error and the failing command go to the top of the output area, and the caret moves
      // there so the message is visible.
      textArea2.insert(ex.toString() + JObjectBrowser.newLine +
                        "Error query:" + JObjectBrowser.newLine + cmd_str,
                        0 );
      textArea2.setCaretPosition(0);
      return 0;
    }
    catch( Exception e)
    {
      e.printStackTrace();
      return 0;
    }
    finally
    {
      // The connection is released on every path, including the early returns inside try.
      if( null != worker )
        worker.Release_connection();
    }
  }

  static String show_obj_def_to_textarea( H2TextArea text_area )
  {
    StringBuffer buffer = new StringBuffer();
    String object_str = show_obj_def_to_string( buffer );
    // Compares references, not contents; this works only because the empty result is returned from
    // the literal "" in show_obj_def_to_string.
    if( object_str != "" )
    {
      text_area.append( buffer.toString() );
    }
    return object_str;
  }

  /**
    * Show the definition of TREE selected object to StringBuffer
    * @return empty if either no object was selected or the selected para-object was a folder/subfolder.
    */
  static String show_obj_def_to_string( StringBuffer buffer )
  {
    String object_str = "";
    String temp;
    TreePath[] paths = tree.getSelectionPaths();
    if( paths != null && paths.length > 0 )
    {
      int count = 0, n;
      String second_node, third_node;
      for( int i = 0; i < paths.length; i++ )
      {
        count = paths[i].getPathCount();
        // Paths shorter than three components are the root or a category folder, not an object;
        // the whole call then yields an empty result, even if earlier paths were already appended
        // to the buffer.
        if( count < 3 )
          return object_str;

        second_node = paths[i].getPathComponent( 1 ).toString();
        third_node = paths[i].getPathComponent( 2 ).toString();

        // indexOf greater than 0 requires the word to follow at least one character, so a node
        // name that begins with "SCRIPT" does not match.
        if( second_node.indexOf( "SCRIPT" ) > 0 )
        {
          String file_name = getScriptPath(  ) + File.separatorChar + third_node;
          // Components after the third are subfolders and the file, joined under the script root,
          // e.g. root/sub/a.sql for path [root, SCRIPT node, sub, a.sql].
          for( n = 3; n < count; n++ )
            file_name += File.separatorChar + paths[i].getPathComponent( n ).toString(  );

          if( new File( file_name ).isDirectory(  ) == true )
            return "";
          else
            buffer.append( FileService.load_file_to_str_buf( file_name ) );
            // The else covers only the append; this assignment runs even for a directory path, but
            // the directory branch has already returned, so it is reached only for files.
            object_str = file_name;
        }
        else if( second_node.indexOf( "TEMPLATE" ) > 0 )
        {
          String file_name = getTemplatePath(  ) + File.separatorChar + third_node;
          for( n = 3; n < count; n++ )
            file_name += File.separatorChar + paths[i].getPathComponent( n ).toString(  );

          if( new File( file_name ).isDirectory(  ) == true )
            return "";
          else
            buffer.append( FileService.load_file_to_str_buf( file_name ) );
            object_str = file_name;
        }
        else
        {
          object_str = third_node;
          temp = SQLUtil.get_object_def_string( H2.connInfo, third_node, second_node );
          // An empty definition aborts the whole call and returns an empty name, discarding any
          // success for earlier paths.
          if( 0 == temp.length() )
          {
            return "";
          }
          buffer.append( temp + JObjectBrowser.newLine );
        }
      }
    }
    return object_str;
  }

  protected void show_obj_def()
  {
    show_obj_def( null );
  }

  /**
   * Shows definitions of all selected tree objects in the given area, or the main editor when
   * null. Script and template files that are applications are opened externally and stop the loop.
   */
  protected void show_obj_def( H2TextArea ta )
  {
    if( null == ta )
      ta = textArea;

    TreePath[] paths = tree.getSelectionPaths();
    if( paths != null && paths.length > 0 )
    {
      // Only the first path is checked here; later paths are checked inside the loop, which stops
      // at the first short one.
      if( paths[0].getPathCount() < 3 ) // That is not an object (table etc.) node
      {
        new JDialogInfo("Show Object Definition Operation Failed",
                        "You need to select object names.");
        return;
      }
      long from_time = System.currentTimeMillis();
      // Begin/End bracket the appends so the view can select and scroll to the newly added text.
      ta.selectAndScrollToTopOfViewBegin();
      int count = 0, n;
      String second_node, third_node;
      for (int i = 0; i < paths.length; i++ )
      {
        count = paths[i].getPathCount();
        if (count < 3)
        {
          new JDialogInfo("Show Object Definition Operation Failed",
                          "You need to select object names.");
          break;
        }
        second_node = paths[i].getPathComponent(1).toString();
        third_node = paths[i].getPathComponent(2).toString();


        // Both spellings are accepted here, unlike show_obj_def_to_string, which matches only
        // upper case.
        if( second_node.indexOf( "SCRIPT" )       > 0 ||
            second_node.indexOf( "Script" )         > 0)
        {
          String file_name = getScriptPath(  ) + File.separatorChar + third_node;
          for( n = 3; n < count; n++ )
            file_name += File.separatorChar + paths[i].getPathComponent( n ).toString(  );

          File file = new File( file_name );
          if( file.isDirectory(  ) == true )
          {
            // A selected directory returns without the End call or the status update, leaving the
            // Begin bracket unclosed.
            return;
          }
          else
          {
            if( H2.is_application( file_name ) )
	    {
	      H2.openFileWithAssociatedApplication(file);
	      return;
            }
            else
	    {
              ta.append( FileService.load_file_to_str_buf( file_name ) );
            }
          }
        }
        else if( second_node.indexOf( "TEMPLATE" ) > 0 ||
                 second_node.indexOf( "Template" )   > 0)
        {
          String file_name = getTemplatePath(  ) + File.separatorChar + third_node;
          for( n = 3; n < count; n++ )
            file_name += File.separatorChar + paths[i].getPathComponent( n ).toString(  );

          File file = new File( file_name );
          if( file.isDirectory(  ) == true )
          {
            return;
          }
          else
          {
            if( H2.is_application( file_name ) )
	    {
	      H2.openFileWithAssociatedApplication(file);
	      return;
            }
            else
	    {
              ta.append( FileService.load_file_to_str_buf( file_name ) );
            }
          }
        }
        else if( second_node.indexOf( "FOREIGN" ) >= 0 )
        {
          ta.append(SQLUtil.get_fkey_def_string_main(H2.connInfo, third_node) + JObjectBrowser.newLine);
        }
        else
	{
          ta.append(SQLUtil.get_object_def_string(H2.connInfo, third_node, second_node) + JObjectBrowser.newLine);
        }
      }
      long to_time = System.currentTimeMillis();
      // Elapsed time covers all selected objects, including any file loading.
      H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
      ta.selectAndScrollToTopOfViewEnd();
      ta.grabFocus();
    }
    else
    {
      new JDialogInfo("Show Object Definition Operation Failed",
                      "You need to select object names.");
    }
  }

  class System_ShowAction extends AbstractAction
  {
    public System_ShowAction()
    {
      super("", Image_Font.SystemIcon);
    }

    public void actionPerformed( ActionEvent event )
    {
      doToolsServerMonitor();
    }
  }

  class File_ManagerAction extends AbstractAction
  {
    public File_ManagerAction()
    {
      super("", Image_Font.FileManagerIcon);
    }

    public void actionPerformed( ActionEvent event )
    {
      H2.objectBrowser.showFileManager();
    }
  }

  public void showFileManager()
  {
        H2.fileManager.setVisible(true);
        FileManager.tree.grabFocus();
  }

  public class SQLEditorAction extends AbstractAction
  {
    public SQLEditorAction()
    {
      super("", Image_Font.SQLEditorIcon);
    }

    public void actionPerformed( ActionEvent event )
    {
      doToolsSQLNotePad();
    }
  }

  public class Code_GenAction extends AbstractAction
  {
    public Code_GenAction()
    {
      super("", Image_Font.BuildIcon);
    }

    public void actionPerformed( ActionEvent event )
    {
        new JDialogInfo("Generating Schema Migration Scripts Information Screen",
            "This feature is not available.",1);
    }
  }

  public class ConnectAction extends AbstractAction
  {
    public ConnectAction()
    {
      super("", Image_Font.ConnectIcon);
    }

    public void actionPerformed( ActionEvent event )
    {
      doToolsConnect();
    }
  }

  class QueryHistoryAction extends AbstractAction
  {
    public QueryHistoryAction()
    {
      super("", Image_Font.QueryHistoryIcon);
    }

    public void actionPerformed( ActionEvent event )
    {
      showQueryHistory();
    }
  }

  public static void showQueryHistory()
  {
    H2.queryHistory.setExtendedState( Frame.NORMAL );
    H2.queryHistory.setVisible(true);
  }

  class TableDataDiffAction
  extends AbstractAction
  {
    public TableDataDiffAction()
    {
      super("Table Data Diff Manager", Image_Font.AppendFileIcon);
    }
    public void actionPerformed(ActionEvent event)
    {
      Table_Data_Diff_Widget diff_data_widget = new Table_Data_Diff_Widget();
      diff_data_widget.setVisible(true);
      diff_data_widget.toFront();
    }
  }

  class DataDiffAction
  extends AbstractAction
  {
    public DataDiffAction()
    {
      super("", Image_Font.SyncIcon);
    }
    public void actionPerformed(ActionEvent event)
    {
      doToolsDataDiff();
    }
  }

  public class diff_dbAction
  extends AbstractAction
  {
    public diff_dbAction()
    {
      super("", Image_Font.DiffDBIcon);
    }

    public void actionPerformed( ActionEvent event )
    {
      doToolsSchemaDiff();
    }
  }

  class GarbageCollectionAction
  extends AbstractAction
  {
    public GarbageCollectionAction()
    {
      super("", Image_Font.SyncIcon);
    }
    public void actionPerformed(ActionEvent event)
    {
      doToolsForceJavaGarbageCollection();
    }
  }

  class Refresh_TreeAction
  extends AbstractAction
  {
    public Refresh_TreeAction()
    {
      super( " Refresh", Image_Font.RefreshIcon);
    }

    public void actionPerformed( ActionEvent event )
    {
      refresh_tree(false);
    }
  }

/**
  * Exec query using the connet information specified by the parameter.
  */
  static void exec_query_from_textarea( ConnectInfo connectInfo, H2TextArea source_ta, H2TextArea output_ta, int toggle_flag )
  {
    // Selected text takes priority; with no selection, or an empty one, the whole editor is
    // executed.
    String sql_str = source_ta.getSelectedText();

    if( sql_str == null )
      sql_str = source_ta.getText();
    else
    if( sql_str.length() == 0 )
     sql_str = source_ta.getText();

    // If in overwrite mode, clear the output text area.
    if( toggle_flag == 1 )
      output_ta.setText( "" );

    // Add the command executed to query history
    H2.queryHistory.add_sql_command( sql_str );

    output_ta.grabFocus();

    // The query runs on its own thread so the UI stays responsive; results are written to
    // output_ta by that thread.
    ExecuteQueryThread exec_query = new ExecuteQueryThread(connectInfo, sql_str, output_ta);
    exec_query.start();
  }

  static void cancel_query()
  {
    // Cancellation uses the statement currently held by the output area and also runs on its own
    // thread; the flag lets the running query notice it was cancelled.
    CancelQuery cancel_query = new CancelQuery(textArea2.stmt, textArea2);
    cancel_query.start();
    textArea2.cancel_query_flag = true;
  }

  class execute_query_or_cancel_queryAction extends AbstractAction
  {
    public execute_query_or_cancel_queryAction()
    {
      super("", Image_Font.ExecQueryIcon);
    }

    public void actionPerformed(ActionEvent event)
    {
      // One button toggles: it cancels while a query is running and otherwise executes.
      if( textArea2.is_query_running == true )
      {
        cancel_query();
      }
      else
      {
        exec_query_from_textarea(H2.connInfo, textArea, textArea2, load_append_toggle);
      }
    }
  }


  class execute_queryAction
  extends AbstractAction
  {
    public void actionPerformed(ActionEvent event)
    {
      // A second execution is ignored while one is already running.
      if( textArea2.is_query_running == true )
      return;

      // The shortcut executes only when an editor has focus; elsewhere it refreshes the tree.
      if( textArea.isFocusOwner() == true ||
          textArea2.isFocusOwner() == true )
      {
        exec_query_from_textarea(getRightPaneConnectInfo(), textArea, textArea2, load_append_toggle);
      }
      else
      {
        refresh_tree(false);
      }
    }
  }

  class cancel_queryAction
  extends AbstractAction
  {
    public void actionPerformed(ActionEvent event)
    {
      cancel_query();
    }
  }

  class executionPlanAction
  extends AbstractAction
  {
    public void actionPerformed( ActionEvent event )
    {
      exec_show_plan_query_str2( getRightPaneConnectInfo(), textArea, textArea2, load_append_toggle );
    }
  }

  class textarea_RemovePrefixAction
  extends AbstractAction
  {
    public void actionPerformed( ActionEvent event )
    {
      Util_Tool.remove_prefix_str( textArea );
    }
  }

  class textarea_RemoveSuffixAction
  extends AbstractAction
  {
    public void actionPerformed( ActionEvent event )
    {
      Util_Tool.remove_suffix_str( textArea );
    }
  }

  class textarea_Remove2PrefixAction
  extends AbstractAction
  {
    public void actionPerformed( ActionEvent event )
    {
      Util_Tool.remove2_prefix_str( textArea );
    }
  }

  class textarea_Remove2SuffixAction
  extends AbstractAction
  {
    public void actionPerformed( ActionEvent event )
    {
      Util_Tool.remove2_suffix_str( textArea );
    }
  }

  class textarea_AddPrefixAction
  extends AbstractAction
  {
    public void actionPerformed( ActionEvent event )
    {
      Util_Tool.add_prefix_str( textArea );
    }
  }

  class textarea_AddSuffixAction
  extends AbstractAction
  {
    public void actionPerformed( ActionEvent event )
    {
      Util_Tool.append_suffix_str( textArea );
    }
  }

  class textarea_ToggleAction
  extends AbstractAction
  {
    public textarea_ToggleAction()
    {
      super("", Image_Font.Toggle1Icon);
    }

    public void actionPerformed( ActionEvent event )
    {
      // The toggle button is looked up by its fixed toolbar index, so the toolbar layout must keep
      // it there.
      JButton button = ( JButton )toolbar.getComponent( TOGGLE_EDITOR_MODE_BUTTON_INDEX );
      // Mode 1 overwrites and mode 2 appends; any other value is left unchanged and then treated
      // as overwrite.
      if( load_append_toggle == 1 )
      {
        load_append_toggle = 2;
        button.setIcon( Image_Font.Toggle2Icon );
        button.setToolTipText("Toggle Editor Mode: Append Contents To The Current Editor (Alt+Shift+G)");
      }
      else if( load_append_toggle == 2 )
      {
        load_append_toggle = 1;
        button.setIcon( Image_Font.Toggle1Icon );
        button.setToolTipText("Toggle Editor Mode: Overwrite Contents Of The Current Editor (Alt+Shift+G)");
      }
      boolean bAppend = load_append_toggle == 2 ? true : false;
      // vector_ta and vector_ta2 are indexed in parallel, so they must hold the same number of
      // editors.
      for( int i=0; i < vector_ta.size(); i++ )
      {
        (vector_ta.get(i)).setAppendFlag( bAppend );
        (vector_ta2.get(i)).setAppendFlag( bAppend );
      }
    }
  }

  class textarea_ConfigAction
  extends AbstractAction
  {
    public void actionPerformed( ActionEvent event )
    {
      Input_Dialog dialog = new Input_Dialog(
        " Configure Column Maximum Display Width ",
        "Enter 0 to display maximum column width.",
        "Enter the maximum width:" );

      dialog.setText( Integer.toString ( ExecuteFormat.column_display_max_length ) );
      dialog.showDialog(  );

      // Any button other than 0 cancels without changing the width.
      if( dialog.buttonHit != 0 )
        return ;

      String len_str = dialog.getText( );

      if( len_str == null || len_str.length(  ) == 0 )
        return ;

      // The old width is kept so an unparsable entry restores it; negative values are clamped to
      // 0, which means no limit.
      int max_len = ExecuteFormat.column_display_max_length;
      try
      {
        ExecuteFormat.column_display_max_length = Integer.parseInt( len_str );
        if( ExecuteFormat.column_display_max_length < 0 )
          ExecuteFormat.column_display_max_length = 0;
      }
      catch( Exception ex )
      {
        ExecuteFormat.column_display_max_length = max_len;
      }
    }
  }

  class textarea_ClearAction
  extends AbstractAction
  {
    public void actionPerformed( ActionEvent event )
    {
      textArea.setText( "" );
    }
  }

  class textarea_ClearAllAction
  extends AbstractAction
  {
	private Object_Browser objectBrowser;

    public textarea_ClearAllAction(Object_Browser _objectBrowser)
    {
      objectBrowser = _objectBrowser;
    }

    public void actionPerformed( ActionEvent event )
    {
      objectBrowser.clearAllEditors();
    }
  }

  public void show_hi_lighted_obj_def(H2TextArea srcTextArea)
  {
    // Unlike the static variants, this overload looks the name up through a statement on the right
    // pane connection and silently does nothing when no definition is found.
    String obj_name = srcTextArea.getSelectedText();
    if (H2.isNullOrEmpty(obj_name) == true)
    {
      new JDialogInfo("Show Object Definition Failed", "You need to enter or highlight an object name.");
      return;
    }

    long from_time = System.currentTimeMillis();

    obj_name = obj_name.trim();
    ConnectWorker worker = null;
    try
    {
      worker = new ConnectWorker( getRightPaneConnectInfo(), textArea2 );
      Statement stmt = worker.get_statement();

      String sql_cmd_str = SQLUtil.get_object_def_string( stmt, obj_name );
      if( sql_cmd_str != null )
      {
        textArea2.grabFocus();
        textArea2.selectAndScrollToTopOfViewBegin();
        textArea2.append( sql_cmd_str );
        textArea2.selectAndScrollToTopOfViewEnd();
      }

    }
    catch( Exception e )
    {
      e.printStackTrace();
    }
    finally
    {
      // The status time is updated even when the lookup fails.
      long to_time = System.currentTimeMillis();
      H2.set_status_bar("Exec Time = " +
                                ExecuteFormat.convert_to_min_second(to_time - from_time) );

      if( null != worker )
        worker.Release_connection();
    }
  }

  /**
    * Show the hi lighted object's definition in the output text area.
    * The source_ta and output_ta might not necessary to be the same with textArea and textArea2.
    */
  static void show_hi_lighted_obj_def( ConnectInfo conn_info,
                                       H2TextArea source_ta,
                                       H2TextArea output_ta )
  {
    String obj_name = source_ta.getSelectedText();
    if( H2.isNullOrEmpty( obj_name ) == true )
    {
      new JDialogInfo("Show Object Definition Failed","You need to enter or highlight an object name.");
      return;
    }

    long from_time = System.currentTimeMillis();
    obj_name = obj_name.trim();
    // The object type is resolved from the name first, so the definition lookup needs no tree
    // selection.
    String obj_type = SQLUtil.get_object_type_from_name( conn_info, obj_name );
    String sql_cmd_str = SQLUtil.get_object_def_string( conn_info, obj_name, obj_type );
    if( sql_cmd_str == null )
      sql_cmd_str = "";

    output_ta.selectAndScrollToTopOfViewBegin();
    output_ta.append( sql_cmd_str );
    output_ta.selectAndScrollToTopOfViewEnd();
    long to_time = System.currentTimeMillis();
    H2.set_status_bar("Exec Time = " +
                              ExecuteFormat.convert_to_min_second(to_time - from_time) );
  }

  /**
    * Show the hi lighted object's definition in the output text area. If there is no hi lighted object,
    * the first object name in the tree browser will be used.
    * The source_ta and output_ta might not necessary to be the same with textArea and textArea2.
    */
  static void show_hi_lighted_obj_def( H2TextArea source_ta,
                                       H2TextArea output_ta )
  {
    String obj_name = source_ta.getSelectedText();
    if( H2.isNullOrEmpty( obj_name ) == true )
    {
      // With nothing highlighted, the first object name in the tree is used instead.
      obj_name = Utility_Main.get_first_object_name_from_tree( tree );
      if( H2.isNullOrEmpty( obj_name ) == true )
      {
        new JDialogInfo("Show Object Definition Failed","You need to enter or highlight an object name.");
        return;
      }
    }

    long from_time = System.currentTimeMillis();
    obj_name = obj_name.trim();
    // The connection comes from the source editor, so each editor can target its own database.
    ConnectInfo conn_info = source_ta.getConnectInfo();
    String obj_type = SQLUtil.get_object_type_from_name( conn_info, obj_name );
    String sql_cmd_str = SQLUtil.get_object_def_string( conn_info, obj_name, obj_type );

    if( sql_cmd_str == null )
      sql_cmd_str = "";

    // If load append flag is set to 2, don't clear the current text, just append the selected object's
    // definition to the end of the text.

    if( 2 == load_append_toggle )
    {
      output_ta.selectAndScrollToTopOfViewBegin();
      output_ta.append( sql_cmd_str );
      output_ta.selectAndScrollToTopOfViewEnd();
      long to_time = System.currentTimeMillis();
      H2.set_status_bar("Exec Time = " +
                                ExecuteFormat.convert_to_min_second(to_time - from_time) );
    }
    else
    {
      // Otherwise append and move the caret to the start of the appended text.

      int insert_pos = output_ta.getText().length();
      output_ta.append( sql_cmd_str );

      long to_time = System.currentTimeMillis();
      H2.set_status_bar("Exec Time = " +
                                ExecuteFormat.convert_to_min_second(to_time - from_time) );
      output_ta.setCaretPosition( insert_pos );
    }
  }

  class textarea_ShowDefAction
  extends AbstractAction
  {
    private H2TextArea srcTextArea;

    public textarea_ShowDefAction(H2TextArea _srcTextArea)
    {
      srcTextArea = _srcTextArea;
    }

    public void actionPerformed( ActionEvent event )
    {
      show_hi_lighted_obj_def(srcTextArea);
    }
  }

}
