import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.TreePath;

/**
 * Object_Browser - Database object browser and SQL generation component.
 *
 * <p>This class is a UI panel for browsing database objects
 * (tables, views, procedures, functions, etc.) and performing SQL-related
 * operations on them. It extends {@link JObjectBrowser}. This class adds:</p>
 *
 * <ul>
 *   <li><b>Object definition</b>: Show DDL for tables, procedures, functions</li>
 *   <li><b>Visual diff</b>: Compare object definitions as old and new text</li>
 *   <li><b>SQL generation</b>: Build SELECT, INSERT, UPDATE, DELETE,
 *       CURSOR, DROP statements</li>
 *   <li><b>Data diff</b>: Compare table data returned by a SQL command</li>
 *   <li><b>Object counts</b>: Summary of objects by type</li>
 * </ul>
 *
 * @see JObjectBrowser
 * @see BuildSQLCommon
 * @see BuildSPCommon
 */
public class Object_Browser extends JObjectBrowser
implements JHistoryComboBoxListener, BuildSQLCommon.ActionClient,
BuildSPCommon.ActionClient {

  /** Show object definition as old text in visual diff tool. */
  class tree_Obj_Diff_OldAction extends AbstractAction {

    public void actionPerformed(ActionEvent e) {
      String object_type = get_selected_object_type();
      String object_name = get_selected_object_name();
      if (object_type != null && object_name != null) {
        // A fresh VDiff replaces any earlier one, so the next New step compares against this old
        // text.
        vdiff_browser = new VDiff(this, "", "");
        Object_Browser_Util.tree_Obj_Diff_OldAction_thread(vdiff_browser, tree, H2.connInfo);
      } else { new JDialogInfo("Diff Object Definitions Operation Failed",
        "You need to select an object name.");}
    }
  }

  /** Show object of current database session as new text in visual diff tool. */
  class tree_Obj_Diff_NewAction extends AbstractAction {
    public void actionPerformed(ActionEvent e) {
      // The old-text step must run first and leave its VDiff window open; a disposed window is no
      // longer displayable, so the new text would have nothing to compare against.
      if (null == vdiff_browser) {
        new JDialogInfo("Diff Object Definitions Failed",
          "You need to select [Show Definition To Visual Diff As Old Text] first");
        return;
      }
      if (!vdiff_browser.isDisplayable()) {
        new JDialogInfo("Diff Object Definitions Failed",
          "You need to select [Show Definition To Visual Diff As Old Text] first");
        return;
      }

      String object_type = get_selected_object_type();
      String object_name = get_selected_object_name();
      if (object_type != null && object_name != null) {
        Object_Browser_Util.tree_Obj_Diff_NewAction_thread(vdiff_browser, tree,
            H2.connInfo);
      } else { new JDialogInfo("Diff Object Definitions Failed",
        "You need to select an object name.");}
    }
  }

  /** Execute a SQL select to extract table data for diff comparison. */
  class text_Diff_Table_DataAction extends AbstractAction {

    public void actionPerformed(ActionEvent e) {
      if (null == getRightPaneConnectInfo()) {
        new JDialogInfo("No connection is associated with editor.", 2);
        return;
      }

      String sql_cmd = textArea.getSelectedText();
      // Selected text takes precedence; with no selection the whole editor content is used as the
      // query.
      if (sql_cmd == null) {
        sql_cmd = textArea.getText();
      }
      if (null != sql_cmd && sql_cmd.length() != 0) {
        // Only non-empty commands are recorded in the query history before the diff dialog opens.
        H2.queryHistory.add_sql_command(sql_cmd);
        new DataDiffDlg(getRightPaneConnectInfo(), sql_cmd);
      } else { new JDialogInfo("Execute Diff Table Data Operation Failed",
        "The SQL command is empty");
      }
    }
  }

  /** Build cursor declaration SQL from selected tables. */
  class tree_Build_CursorAction extends AbstractAction {

    public void actionPerformed(ActionEvent e) {
      TreePath[] paths = tree.getSelectionPaths();
      if (paths != null && paths.length > 0) {
        int count = paths[0].getPathCount();
        // The object type is read from the first path only and applied to all of them, so every
        // path is assumed to sit under the same type node. A depth below 3 means a type node or
        // the root was picked, not an object.
        if (count < 3) {
          new JDialogInfo("Build Cursor SQL Operation Failed",
            "You need to select table or view names.");
          return;
        }
        String obj_type= paths[0].getPathComponent(1).toString();
        // Any type name containing TABLE qualifies, while views must match VIEW exactly.
        if (obj_type.indexOf("TABLE") >= 0 ||
        obj_type.equals("VIEW")) {
          textArea.grabFocus();
          textArea.selectAndScrollToTopOfViewBegin();
          for (int i=0; i<paths.length; i++) {
            String temp_str = paths[i].getPathComponent(2).toString();
            textArea.append(BuildSQL.buildCursor(null, H2.connInfo, temp_str, null));
          }
          textArea.selectAndScrollToTopOfViewEnd();
        } else {
          new JDialogInfo("Build Cursor SQL Operation Failed",
          "You need to select table or view names.");
        }
      } else {
        new JDialogInfo("Build Cursor SQL Operation Failed",
          "You need to select table or view names.");
      }
    }
  }

  /** Build a SELECT statement for the selected object in a query dialog. */
  public void do_tree_build_select_sql(int flag) {
    String object_name = get_selected_object_name();
    if (null==object_name || object_name.length()==0) {
      new JDialogInfo("Build Select Or Exec SQL Command Failed",
        "You need to select an object name.");
      return;
    }
    // The time covers only building the SQL string; the time taken to show the dialog is not
    // counted.
    long from_time = System.currentTimeMillis();
    JSqlQueryDialog show_dialog = new JSqlQueryDialog(true, H2.connInfo);
    show_dialog.sql_cmd_ta.append(SQLUtil.build_select_sql_str(
      H2.connInfo, object_name, flag));
    long to_time = System.currentTimeMillis();
    H2.set_status_bar("Exec Time = "+ExecuteFormat.convert_to_min_second(to_time-from_time));
    show_dialog.sql_cmd_ta.setCaretPosition(0);
    show_dialog.setVisible(true);
  }

  class tree_Select_sqlAction extends AbstractAction {
    private int flag;

    public tree_Select_sqlAction(int _flag) {
      super();
      flag = _flag;
    }
    public void actionPerformed(ActionEvent evt) {

      if (evt.getSource() instanceof H2TextArea) {
        H2TextArea text_area = (H2TextArea) evt.getSource();

        String object_name = text_area.getSelectedText();
        // With no selected text the call falls back to the tree-based build_select_sql; otherwise
        // the selection is used as the object name.
        if (H2.isNullOrEmpty(object_name) ) {
          build_select_sql(flag);
        } else {
          long from_time = System.currentTimeMillis();
          textArea.selectAndScrollToTopOfViewBegin();
          textArea.append(SQLUtil.build_select_sql_str(H2.connInfo, object_name, flag));
          textArea.selectAndScrollToTopOfViewEnd();
          long to_time = System.currentTimeMillis();
          H2.set_status_bar("Exec Time = "+ExecuteFormat.convert_to_min_second(to_time-from_time));
          textArea.grabFocus();
        }
      } else {
        build_select_sql(flag);
      }
    }
  }

  class tree_Select_sql_build_where_clauseAction extends AbstractAction{
    private int m_flag;
    private H2Tree m_tree;

    public tree_Select_sql_build_where_clauseAction(int _flag, H2Tree _tree,
    H2TextArea _textArea) {
      super();
      m_flag = _flag;
      m_tree = _tree;
    }

    public void actionPerformed(ActionEvent evt)
    {
      if (evt.getSource() instanceof H2TextArea) {
        // A text-area source passes a null tree, so the selection in that area decides the object
        // name.
        build_select_sql_with_where_clause(m_flag, null, ((H2TextArea)(H2TextArea) evt.getSource()));
      } else {
        build_select_sql_with_where_clause(m_flag, m_tree, textArea);
      }
    }
  }

  // Side effect is generation and appending of SQL to the text area.
  static void build_select_sql_with_where_clause(int flag, H2Tree tree, H2TextArea textArea) {
    long from_time = System.currentTimeMillis();
    if (null == tree) {
      String object_name = textArea.getSelectedText();
      if (H2.isNullOrEmpty(object_name) ) {
        // An empty selection in some other text area has no tree to fall back on, so nothing is
        // generated; only the browser's own text area falls back to the browser tree.
        if (textArea != Object_Browser.textArea) {
          return;
        }
        tree = Object_Browser.tree;
      } else {
        // With load_append_toggle equal to 1 the text is cleared first; setText on the next line
        // replaces the text either way, so in this branch the toggle does not change the result.
        if (load_append_toggle == 1)
          Object_Browser.textArea.setText("");
        Object_Browser.textArea.setText(SQLUtil.build_select_sql_str_where(
          H2.connInfo, object_name, flag));
        long to_time = System.currentTimeMillis();
        H2.set_status_bar("Exec Time = "+ExecuteFormat.convert_to_min_second(to_time-from_time));
        Object_Browser.textArea.grabFocus();
        Object_Browser.textArea.setCaretPosition(0);
        return;
      }
    }
    TreePath[] paths = tree.getSelectionPaths();
    if (paths != null && paths.length > 0) {
      String object_name = textArea.getSelectedText();
      textArea.selectAndScrollToTopOfViewBegin();
      if (load_append_toggle == 1)
        textArea.setText("");

      // Paths of depth 3 and more name an object in their third node
      for (int i=0; i<paths.length; i++) {
        // Paths of depth 3 or more name an object in their third node. A shorter path, such as a
        // bare type node, stops the loop; if text is selected, one statement is built from it and
        // nothing further is appended.
        int count = paths[i].getPathCount();
        if (count >= 3) {
          String second_node = paths[i].getPathComponent(1).toString();
          String third_node = paths[i].getPathComponent(2).toString();
          // Nodes whose type name contains SCRIPT or TEMPLATE at an index above zero hold files,
          // not database objects, so no SELECT is built for them. A name that starts with either
          // word has index 0 and is not skipped.
          if (second_node.indexOf("SCRIPT")>0 ||
            second_node.indexOf("TEMPLATE")>0) {
            continue;
          }
          textArea.append(SQLUtil.build_select_sql_str_where(H2.connInfo,
          third_node, flag));
        } else if (object_name!=null && object_name.length()>0) {
          textArea.append(SQLUtil.build_select_sql_str_where(H2.connInfo,
            object_name, flag));
          break;
        } else {
          break;
        }
      }
      long to_time = System.currentTimeMillis();
      H2.set_status_bar("Exec Time = "+ExecuteFormat.convert_to_min_second(to_time-from_time));
      textArea.selectAndScrollToTopOfViewEnd();
      textArea.grabFocus();
    } else {
      String object_name = textArea.getSelectedText();
      if (load_append_toggle == 1)
        textArea.setText("");
      // With no tree selection, only the selected text can name the object; if nothing is
      // selected, the area is left cleared or untouched and only the status bar changes.
      if(object_name!=null && object_name.length()>0) {
        textArea.setText(SQLUtil.build_select_sql_str_where(H2.connInfo, object_name, flag));
      }
      long to_time = System.currentTimeMillis();
      H2.set_status_bar("Exec Time = "+ExecuteFormat.convert_to_min_second(to_time-from_time));
      textArea.grabFocus();
      textArea.setCaretPosition(0);
    }
  }

  class tree_Update_sqlAction extends AbstractAction {
    public void actionPerformed(ActionEvent e) {
      build_update_sql();
    }
  }

  class tree_Insert_sqlAction extends AbstractAction {
    public void actionPerformed(ActionEvent e) {
      build_insert_sql();
    }
  }

  class tree_Delete_sqlAction extends AbstractAction {
    public void actionPerformed(ActionEvent e) {
      build_delete_sql();
    }
  }

  class tree_Show_ObjDefinitionAction extends AbstractAction {
    private boolean toEditor = true;

    public tree_Show_ObjDefinitionAction() {
      super();
    }

    public tree_Show_ObjDefinitionAction(boolean _toEditor) {
      toEditor = _toEditor;
    }
    public void actionPerformed(ActionEvent e) {
      // true sends the definition to the main editor, false to the second text area.
      show_obj_def(toEditor?textArea:textArea2);
    }
  }

  class tree_Build_SelectAction extends AbstractAction {
    public void actionPerformed(ActionEvent e) {
      do_tree_build_select_sql(ExecuteFormat.ORDER_BY_COLUMN_ID);
    }
  }

  class tree_Build_Select2Action extends AbstractAction {
    public void actionPerformed(ActionEvent e) {
      do_tree_build_select_sql(ExecuteFormat.ORDER_BY_COLUMN_NAME);
    }
  }
  
  class tree_ToggleTreeAction extends AbstractAction
  {

    public void actionPerformed(ActionEvent arg0)
    {
      H2.objectBrowser.toggleObjectTree();
    }
  }

  @Override
  protected void on_Tree_Show_ObjDefNotePadAction() {
    long from_time = System.currentTimeMillis();
    JSqlQueryDialog sql_dialog = new JSqlQueryDialog(true, H2.connInfo);
    String object_str = show_obj_def_to_textarea(sql_dialog.sql_cmd_ta);
    // The identity check only catches the empty literal itself; a disposed dialog still falls
    // through to the path checks and setVisible below, so the dialog is shown again.
    if(object_str=="") {
      sql_dialog.dispose();
    }
    // Text that starts with the template or script directory is a file path rather than DDL, so
    // the file is opened in the dialog instead of showing the path string.
    if(0==object_str.indexOf(getTemplatePath()) ||
           0 == object_str.indexOf(getScriptPath())) {
      sql_dialog.openFile(object_str);
    }
    long to_time = System.currentTimeMillis();
    H2.set_status_bar("Exec Time = "+ExecuteFormat.convert_to_min_second(to_time-from_time));
    sql_dialog.sql_cmd_ta.setCaretPosition(0);
    sql_dialog.setVisible(true);
  }

  @Override
  protected void on_Tree_Object_CountAction(ActionEvent arg0) {
    // Each line reports the count for one keyword; P KEY and F KEY use PRIMARY and FOREIGN, the
    // same words get_objecttype_by_name matches.
    String temp_str = "TABLE     count = "+get_object_count("TABLE")+FileManager.newLine+
                      "VIEW      count = "+get_object_count("VIEW")+FileManager.newLine+
                      "PROCEDURE count = "+get_object_count("PROCEDURE")+FileManager.newLine+
                      "FUNCTION  count = "+get_object_count("FUNCTION")+FileManager.newLine+
                      "TRIGGER   count = "+get_object_count("TRIGGER")+FileManager.newLine+
                      "P KEY     count = "+get_object_count("PRIMARY")+FileManager.newLine+
                      "F KEY     count = "+get_object_count("FOREIGN")+FileManager.newLine;
    H2.infoWindow.setVisible(true);
    H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
    result_ta.grabFocus();
    result_ta.selectAndScrollToTopOfViewBegin();
    result_ta.append(temp_str);
    result_ta.selectAndScrollToTopOfViewEnd();
  }

  /**
   * Matching is by substring and in this order, so a name containing both TABLE and VIEW maps to
   * TABLE. Names matching none give UNKNOWN. A null name throws NullPointerException.
   */
  static H2.ObjType get_objecttype_by_name(String obj_type_name)
  {
    H2.ObjType ObjectType = H2.ObjType.UNKNOWN;
    if ((obj_type_name.indexOf("TABLE") >= 0)) {ObjectType=H2.ObjType.TABLE;}
    else if (obj_type_name.indexOf("VIEW") >= 0) {ObjectType=H2.ObjType.VIEW;}
    else if (obj_type_name.indexOf("PROCEDURE") >= 0) {ObjectType=H2.ObjType.PROCEDURE;}
    else if (obj_type_name.indexOf("FUNCTION") >= 0) {ObjectType=H2.ObjType.FUNCTION;}
    else if (obj_type_name.indexOf("TRIGGER") >= 0) {ObjectType=H2.ObjType.TRIGGER;}
    else if (obj_type_name.indexOf("PRIMARY") >= 0) {ObjectType=H2.ObjType.PRIMARY_KEY;}
    else if (obj_type_name.indexOf("FOREIGN") >= 0) {ObjectType=H2.ObjType.FOREIGN_KEY;}
    return ObjectType;
  }

  class tree_Drop_ObjAction extends AbstractAction {
    public void actionPerformed(ActionEvent e) {
      TreePath[] paths = tree.getSelectionPaths();
      if (paths != null && paths.length > 0) {
        // As with cursors, the first path decides the object type for every DROP built below;
        // paths of depth below 3 are type nodes and have no name at component 2.
        int count = paths[0].getPathCount();
        if (count < 3) {
          new JDialogInfo("Build Drop Object SQL Failed",
            "You need to select object names.");
          return;
        }
        String obj_type=paths[0].getPathComponent(1).toString();
        H2.ObjType ObjectType =get_objecttype_by_name(obj_type);
        textArea.grabFocus();
        textArea.selectAndScrollToTopOfViewBegin();
        for (int i=0; i<paths.length; i++) {
          String temp_str= paths[i].getPathComponent(2).toString();
          textArea.append(BuildSQL.buildDrop(null, H2.connInfo, temp_str, ObjectType));
        }
        textArea.selectAndScrollToTopOfViewEnd();
      } else { new JDialogInfo("Build Drop Object SQL Failed",
        "You need to select object names.");
      }
    }

  }

  @Override
  public void setTitle(String title)
  {
    String titleWithFileName = title;
    // The file name is added only when this tab has a file entry and the title does not already
    // carry one, so calling this again does not repeat the suffix. For example, "Query" becomes
    // "Query | File = a.sql".
    if(tab_index < file_name_list.size() &&
    null != file_name_list.elementAt(tab_index)&&
    -1 == title.indexOf(" | File"))
    {
      titleWithFileName = titleWithFileName+" | File = "+
      file_name_list.elementAt(tab_index);
      super.setTitle(titleWithFileName);
      return;
    }
    super.setTitle(titleWithFileName);
  }
}
