import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class Object_Browser
                           extends JObjectBrowser
                           implements JHistoryComboBoxListener
                                    , BuildSQLCommon.ActionClient
                                    , BuildSPCommon.ActionClient
{

    class textarea_ConfigAction extends AbstractAction {
        public void actionPerformed(ActionEvent event) {

            Input_Dialog dialog =
            new Input_Dialog(" Configure Column Maximum Display Width ",
                   "Enter 0 to display maximum column width.",
                   "Enter the maximum width:");

            dialog.setText(Integer.toString
                (ExecuteFormat.column_display_max_length));

            dialog.showDialog();

            // Any button other than the one reported as 0 cancels the change and leaves the
            // current width untouched.
            if (dialog.buttonHit != 0)
            {
                return;
            }

            String len_str = dialog.getText();

            // An empty or null entry is treated like a cancel rather than as 0, so clearing the
            // field does not switch off the width limit.
            if (len_str == null || len_str.length() == 0)
            {
                return;
            }

            int max_len = ExecuteFormat.column_display_max_length;

            try {
              // The parsed value is written straight into the static field that the results
              // formatter reads; on success it takes effect for every later result without any
              // further call.
              ExecuteFormat.column_display_max_length =
                                     Integer.parseInt(len_str);

              // Negative widths are clamped to 0, which the dialog text describes as "display
              // maximum column width", so 0 is the only value meaning no limit. For example,
              // entering -5 stores 0.
              if (ExecuteFormat.column_display_max_length < 0) {
                  ExecuteFormat.column_display_max_length = 0;
              }

            }
            catch (Exception ex) {
              // Any value Integer.parseInt rejects (non-numeric text, out of int range) puts back
              // the width that was in force before the dialog, so a bad entry never leaves the
              // shared setting half-changed.
              ExecuteFormat.column_display_max_length = max_len;
              return;
            }

        }
    }


    class textarea_ShowDefAction extends AbstractAction {
        private H2TextArea srcTextArea;

        public textarea_ShowDefAction(H2TextArea _srcTextArea) {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(ActionEvent event) {
            show_hi_lighted_obj_def
            (
               srcTextArea
            );
        }
    }


    class textarea_BuildSelectAction extends AbstractAction {
        private H2TextArea srcTextArea;

        public textarea_BuildSelectAction(H2TextArea _srcTextArea) {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(ActionEvent event) {

            do_build_select_by_name
            (
              srcTextArea,
              getRightPaneConnectInfo(),
              event,
              ExecuteFormat.ORDER_BY_COLUMN_NAME
            );
        }
    }


    class textarea_BuildSelect2Action extends AbstractAction {
        private H2TextArea srcTextArea;

        public textarea_BuildSelect2Action(H2TextArea _srcTextArea) {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(ActionEvent event) {

            do_build_select_by_name
            (
              srcTextArea,
              getRightPaneConnectInfo(),
              event,
              ExecuteFormat.ORDER_BY_COLUMN_ID
            );
        }
    }


    class textarea_DefToEditorAction extends AbstractAction {
        private H2TextArea srcTextArea;

        public textarea_DefToEditorAction(H2TextArea _srcTextArea) {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(ActionEvent event) {

            JSqlQueryDialog show_dialog = null;

            show_dialog = new JSqlQueryDialog(true, getRightPaneConnectInfo());

            show_hi_lighted_obj_def
            (
               srcTextArea,
               show_dialog.sql_cmd_ta
            );

            // The NotePad dialog is only shown when the definition came back non-empty; otherwise
            // it is disposed so that no blank window stays open.
            String def = show_dialog.sql_cmd_ta.getText();

            if (null != def && def.length() > 0)
            {
               show_dialog.setVisible(true);
            }
            else
            {
               show_dialog.dispose();
            }
        }
    }


    class textarea_DefToTextareaAction extends AbstractAction {
        private H2TextArea srcTextArea;

        public textarea_DefToTextareaAction(H2TextArea _srcTextArea) {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(ActionEvent event) {

            // In load mode the definition is first rendered into a scratch area so the editor's
            // existing text is only replaced when a definition was actually produced; an empty
            // result leaves the editor as it was.
            if (load_append_toggle == 1)
            {
                H2TextArea _textArea = new H2TextArea();

                show_hi_lighted_obj_def
                (
                   srcTextArea,
                   _textArea
                );

                String results = _textArea.getText();

                if (null != results && results.length() > 0)
                {
                    // The caret goes back to the start so the new definition is shown from its
                    // first line.
                    textArea.setText(results);
                    textArea.setCaretPosition(0);
                }

                _textArea = null;
            }
            else {
                // In any other mode the definition is written directly into the editor area, and
                // what that method does with the existing text decides whether it is appended.
                show_hi_lighted_obj_def
                (
                   srcTextArea,
                   textArea
                );
            }

        }
    }


    class GoToHandler extends AbstractAction {
        H2TextArea srcArea;

        public GoToHandler(H2TextArea _srcArea) {
            srcArea = _srcArea;
        }

        public void actionPerformed(ActionEvent event) {
            EditorUtil.go_to_line_number
            (
                splitPane,
                srcArea
            );
        }
    }


    class textarea_ReplaceAllAction extends AbstractAction {
        private H2TextArea srcTextArea;

        public textarea_ReplaceAllAction(H2TextArea _srcTextArea) {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(ActionEvent event) {
            try {
              EditorUtilCommon.replace_all_strings_from_textarea(srcTextArea);
            }
            catch (Exception ex) {
              ex.printStackTrace();
            }
        }
    }



    class textarea2_ClearAction extends AbstractAction {
        public void actionPerformed(ActionEvent event) {
            textArea2.setText("");
        }
    }


    /**
     * Returns the last node on the first selected path, which is the node the user clicked, or
     * null when nothing is selected. Any other selected paths are ignored.
     */
    static DefaultMutableTreeNode get_first_selected_child_node()
    {
        DefaultMutableTreeNode node = null;

        TreePath paths[] = tree.getSelectionPaths();

        if (paths != null && paths.length > 0) {

            int count = paths[0].getPathCount();

            node = (DefaultMutableTreeNode)
                          paths[0].getPathComponent(count - 1);

        }

        return node;
    }


    @Override
    public void prepare_textarea2(H2TextArea ta)
    {
        super.prepare_textarea2(ta);

        // Results hot keys are registered before the popup is built, so the shortcuts shown in the
        // menu labels work even when the menu has never been opened.
        registerResultsHotKeys(ta);

        // Result panes replace their content instead of appending to it, and they show statistics.
        ta.setAppendFlag(false);
        ta.showStatistics = true;

        // SubMenuBegin and SubMenuEnd entries must stay balanced and in order, because the nested
        // Bookmarks submenu is closed before the Edit submenu that contains it.
        H2MenuItemInfo menuItemInfo[] =
        {
               new H2MenuItemInfo(H2MenuItemInfo.SubMenuBegin, "Edit", 'e', Image_Font.EditIcon, null),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Clear Current Results Pane\t(Ctrl+Shift+Del)", ' ', Image_Font.ClearText_Icon, new textarea2_ClearAction()),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Clear All Results Panes", ' ', Image_Font.ClearText_Icon, new textarea2_ClearAllAction(this)),
               new H2MenuItemInfo(H2MenuItemInfo.Separator),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Cut\t(Ctrl+X)", ' ', Image_Font.EditCutIcon, new H2TextAreaAction(H2TextAreaAction.TypeCut, ta)),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Copy\t(Ctrl+C)", ' ', Image_Font.EditCopyIcon, new H2TextAreaAction(H2TextAreaAction.TypeCopy, ta)),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Paste\t(Ctrl+V)", ' ', Image_Font.EditPasteIcon, new H2TextAreaAction(H2TextAreaAction.TypePaste, ta)),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete\t(Del)", ' ', Image_Font.EditDeleteIcon, new H2TextAreaAction(H2TextAreaAction.TypeDelete, ta)),
               new H2MenuItemInfo(H2MenuItemInfo.Separator),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select All\t(Ctrl+A)", ' ', Image_Font.EditSelectAllIcon, new H2TextAreaAction(H2TextAreaAction.TypeSelectAll, ta)),
               new H2MenuItemInfo(H2MenuItemInfo.Separator),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Find Strings\t(Ctrl+F)", ' ', Image_Font.Search_Icon, new textarea_NewFindAction(ta, true)),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Replace Strings\t(Ctrl+H)", ' ', Image_Font.EditReplaceIcon, new textarea_ReplaceAllAction(ta)),
               new H2MenuItemInfo(H2MenuItemInfo.Separator),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Toggle Line Numbers\t(Ctrl+L)", ' ', Image_Font.EditLineNumberOnIcon, new ToggleLineNumbersHandler(ta)),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Go To\t(Ctrl+G)", ' ', Image_Font.EditGoToIcon, new GoToHandler(ta)),
               new H2MenuItemInfo(H2MenuItemInfo.SubMenuBegin, "Bookmarks", 'b', Image_Font.ToggleBookmarkIcon, null),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Toggle  !1Bookmark\t(Ctrl+F2)", ' ', Image_Font.ToggleBookmarkIcon, ta.getActionHandler(H2TextArea.ACTION_TOGGLEBOOKMARK)),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Next  !1Bookmark\t(F2)", ' ', Image_Font.NextBookmarkIcon,ta.getActionHandler(H2TextArea.ACTION_NEXTBOOKMARK)),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Previous  !1Bookmark\t(Shift+F2)", ' ', Image_Font.PreviousBookmarkIcon, ta.getActionHandler(H2TextArea.ACTION_PREVIOUSBOOKMARK)),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Clear All  !1Bookmarks\t(Ctrl+Shift+F2)", ' ', Image_Font.ClearAllBookmarksIcon, ta.getActionHandler(H2TextArea.ACTION_CLEARALLBOOKMARKS)),
               new H2MenuItemInfo(H2MenuItemInfo.SubMenuEnd),
               new H2MenuItemInfo(H2MenuItemInfo.Separator),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Make Lower Case\t(Ctrl+Shift+L)", ' ', Image_Font.EditMakeLowerCaseIcon, new H2TextAreaAction(H2TextAreaAction.TypeMakeLowerCase, ta)),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Make Upper Case\t(Ctrl+Shift+U)", ' ', Image_Font.EditMakeUpperCaseIcon, new H2TextAreaAction(H2TextAreaAction.TypeMakeUpperCase, ta)),
               new H2MenuItemInfo(H2MenuItemInfo.SubMenuEnd),
               new H2MenuItemInfo(H2MenuItemInfo.Separator),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Save !2As\t(Ctrl+Shift+A)", 's', Image_Font.Save_Icon, new textarea2_SaveAsAction()),
               new H2MenuItemInfo(H2MenuItemInfo.Separator),
               new H2MenuItemInfo(H2MenuItemInfo.SubMenuBegin, "Show !2Definition", 'd', Image_Font.Property_Icon, null),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Definition !4To Editor\t (Ctrl+D)", ' ', Image_Font.Property_Icon, new textarea_DefToTextareaAction(ta)),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Definition !4To Results Pane\t(Ctrl+Shift+D)", ' ', Image_Font.Property_Icon, new textarea_ShowDefAction(ta)),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Definition !4To SQL NotePad\t (F4)", ' ', Image_Font.Property_Icon, new textarea_DefToEditorAction(ta)),
               new H2MenuItemInfo(H2MenuItemInfo.SubMenuEnd),
               new H2MenuItemInfo(H2MenuItemInfo.Separator),
               new H2MenuItemInfo(H2MenuItemInfo.SubMenuBegin, "Build !2SQL", 'q', Image_Font.SelectIcon, null),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Select !3SQL !4To SQL NotePad Order By Column ID\t(F11)", ' ', Image_Font.SelectIcon, new textarea_BuildSelect2Action(ta)),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Select !3SQL !4To SQL NotePad Order By Column Name\t(F12)", ' ', Image_Font.SelectIcon, new textarea_BuildSelectAction(ta)),
               new H2MenuItemInfo(H2MenuItemInfo.Separator),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Select !3SQL !4To Editor\t(Ctrl+Q)", ' ', Image_Font.SelectIcon, new tree_Select_sqlAction(ExecuteFormat.ORDER_BY_COLUMN_ID)),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Select !3SQL With Where Clause !4To Editor\t(Ctrl+W)", ' ', Image_Font.SelectIcon, new tree_Select_sql_build_where_clauseAction(ExecuteFormat.ORDER_BY_COLUMN_ID, null, textArea)),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Update !3SQL !4To Editor\t(Ctrl+U)", ' ', Image_Font.SelectIcon, new CommonAction(H2.connInfo, ta, CommonAction.ACTION_BUILD_UPDATE)),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Insert !3SQL !4To Editor\t(Ctrl+I)", ' ', Image_Font.SelectIcon, new CommonAction(H2.connInfo, ta, CommonAction.ACTION_BUILD_INSERT)),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Delete !3SQL !4To Editor\t(Ctrl+Y)", ' ', Image_Font.SelectIcon, new CommonAction(H2.connInfo, ta, CommonAction.ACTION_BUILD_DELETE)),
               new H2MenuItemInfo(H2MenuItemInfo.SubMenuEnd),
               new H2MenuItemInfo(H2MenuItemInfo.Separator),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Columns !3Order !4By Column ID\t(Shift+F11)", ' ', Image_Font.ColumnIcon, new ShowColumnAction(ta, 1)),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Columns !3Order !4By Column Name\t(Shift+F12)", ' ', Image_Font.ColumnIcon, new ShowColumnAction(ta, 2)),
               new H2MenuItemInfo(H2MenuItemInfo.Separator),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Find !2DB !5Objects\t(Ctrl+N)", ' ', Image_Font.Search_Icon, new FindObjectsAction(ta)),
               new H2MenuItemInfo(H2MenuItemInfo.Separator),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Set !2Tab !5Label", ' ', Image_Font.SetTabLabelIcon, new SetTabLabel(tab_manager_tp, H2Properties.EditorLabels)),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Set !2Tab !5Count", ' ', Image_Font.SetTabCountIcon, new SetRightTabCount()),
               new H2MenuItemInfo(H2MenuItemInfo.Separator),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Set !2Maximum Characters Per Results Column", 'm', Image_Font.OptionsIcon, new textarea_ConfigAction()),
        };


        H2PopupMenu popup = new H2PopupMenu();
        popup.addMenuItems(menuItemInfo);
        // The popup is added to the text area as a child and also registered as its popup menu;
        // both calls are made here.
        ta.add(popup);
        ta.setPopupMenu(popup);
    }


    /**
     * The tree is read by depth: component 1 of a path is the object type, component 2 is the
     * object name and component 3 is the sub-object. Only the first selected path is consulted.
     */
    static String get_selected_object_type()
    {
      TreePath paths[] = tree.getSelectionPaths();

      if (paths != null && paths.length > 0) {

        int count = paths[0].getPathCount();

        if (count >= 2)
        {
            return paths[0].getPathComponent(1).toString();
        }

      }

      // An empty string, not null, means no type is selected, so callers can call equals on the
      // result directly.
      return "";
    }


    static String get_selected_object_name()
    {
      TreePath paths[] = tree.getSelectionPaths();

      if (paths != null && paths.length > 0) {

        int count = paths[0].getPathCount();

        if (count >= 3)
        {
            return paths[0].getPathComponent(2).toString();
        }

      }

      // An empty string, not null, is returned when no object name is selected.
      return "";
    }


    static String get_selected_sub_object_name()
    {
      TreePath paths[] = tree.getSelectionPaths();

      if (paths != null && paths.length > 0) {

        int count = paths[0].getPathCount();

        if (count >= 4)
        {
            return paths[0].getPathComponent(3).toString();
        }

      }

      // Unlike the type and name lookups, this one returns null when no sub-object is selected, so
      // callers must check for null before using it.
      return null;
    }


    /**
     * Appends an UPDATE statement to the editor for each selected TABLE or VIEW node. Selections
     * of any other type are skipped without a message.
     */
    static void build_update_sql()
    {
        String third_node, second_node;

        TreePath paths[] = tree.getSelectionPaths();

        if (paths != null && paths.length > 0) {

          // The Begin and End calls bracket the appends so that the view is positioned at the
          // start of the newly added text once the batch is done.
          textArea.selectAndScrollToTopOfViewBegin();

  		  for (int i = 0; i < paths.length; i++) {

  			int count = paths[i].getPathCount();

  			// A path shorter than 3 has no object name. The whole loop stops at that point, so
  			// statements appended for earlier paths stay in the editor and later paths are not
  			// processed.
  			if (count < 3)
  			{
  				new JDialogInfo(
  				  "Build Update SQL Operation Failed",
  				                 "Table or view names not selected.");
  				break;
  			}

            second_node = paths[i].getPathComponent(1).toString();
            third_node = paths[i].getPathComponent(2).toString();


            // The comparison is case-sensitive and depends on the type node's toString giving
            // exactly "TABLE" or "VIEW".
            if (second_node.equals("TABLE") ||
                  second_node.equals("VIEW"))
            {
                textArea.append(BuildSQL.buildUpdate(null, H2.connInfo, third_node, null));
            }

          }

          // This runs even after an early break, so the view is still positioned and focus returns
          // to the editor.
          textArea.selectAndScrollToTopOfViewEnd();
          textArea.grabFocus();
        }
        else {
  			new JDialogInfo("Build Update SQL Operation Failed",
  				             "Table or view names not selected.");
        }

    }


    /**
     * Does the same as build_update_sql but builds INSERT statements, and it also shows the
     * elapsed build time on the status bar.
     */
    static void build_insert_sql()
    {
        String third_node, second_node;

        long from_time, to_time;

        TreePath paths[] = tree.getSelectionPaths();

        if (paths != null && paths.length > 0) {

          // Timing starts before the first append, so the figure shown covers all statement
          // generation, including the paths handled before any early break.
          from_time = System.currentTimeMillis();

          textArea.selectAndScrollToTopOfViewBegin();

            for (int i = 0; i < paths.length; i++) {

  			  int count = paths[i].getPathCount();

  			  if (count < 3)
  			  {
  				new JDialogInfo(
  				  "Build Insert SQL Operation Failed",
  				                 "Table or view names not selected.");
  				break;
  			  }

              second_node = paths[i].getPathComponent(1).toString();
              third_node = paths[i].getPathComponent(2).toString();


              if (second_node.equals("TABLE") ||
                  second_node.equals("VIEW"))
              {
                  textArea.append(BuildSQL.buildInsert(null, H2.connInfo, third_node, null));
              }

            }

            to_time = System.currentTimeMillis();

            // The elapsed milliseconds are formatted by convert_to_min_second before they reach
            // the status bar.
            H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));

            textArea.selectAndScrollToTopOfViewEnd();
            textArea.grabFocus();
        }
        else {
  			new JDialogInfo("Build Insert SQL Operation Failed",
  				             "Table or view names not selected.");
        }

    }




    /**
     * Does the same as build_insert_sql but builds DELETE statements, with the same stop at the
     * first path that is too short and the same timing on the status bar.
     */
    static void build_delete_sql()
    {
        String third_node, second_node;

        long from_time, to_time;

        TreePath paths[] = tree.getSelectionPaths();

        if (paths != null && paths.length > 0) {

          from_time = System.currentTimeMillis();

          textArea.selectAndScrollToTopOfViewBegin();

            for (int i = 0; i < paths.length; i++) {

  			  int count = paths[i].getPathCount();

  			  if (count < 3)
  			  {
  				new JDialogInfo(
  				  "Build Delete SQL Operation Failed",
  				                 "Table or view names not selected.");
  				break;
  			  }

              second_node = paths[i].getPathComponent(1).toString();
              third_node = paths[i].getPathComponent(2).toString();


              if (second_node.equals("TABLE") ||
                  second_node.equals("VIEW"))
              {
                  textArea.append(BuildSQL.buildDelete(null, H2.connInfo, third_node, null));
              }

            }

            to_time = System.currentTimeMillis();

            H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
            textArea.selectAndScrollToTopOfViewEnd();
            textArea.grabFocus();
        }
        else {
  			new JDialogInfo("Build Delete SQL Operation Failed",
  				             "Table or view names not selected.");
        }

    }



}
