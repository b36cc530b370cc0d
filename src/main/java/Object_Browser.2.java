import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;

/**
 * The database object browser and its associated SQL edit/execution actions
 **/
public class Object_Browser extends JObjectBrowser implements JHistoryComboBoxListener,
        BuildSQLCommon.ActionClient, BuildSPCommon.ActionClient
{
    /**
     * Execute action for the "Execute To Results Pane" menu item. What it does depends on whether
     * a query is already running and where focus is.
     */
    class execute_queryAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {

            // A second execute request while the lower text area reports a running query is
            // dropped, so only one query runs from this editor pair at a time.
            if (textArea2.is_query_running)
            {
                return;
            }

            // F5 means different things depending on focus. With neither text area focused, the
            // tree is refreshed. With either one focused, the text is run as a query.
            if ((!textArea.isFocusOwner()) && (!textArea2.isFocusOwner()))
            { // user is not focused in a textarea
                refresh_tree(false);
            }

            else
            {
                exec_query_from_textarea(getRightPaneConnectInfo(), textArea, textArea2, load_append_toggle);
            }

        }
    }

    /**
     * Bound to Alt+Break or Esc in the menu label. It delegates to cancel_query for whatever query
     * is running.
     */
    class cancel_queryAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {
            cancel_query();
        }
    }

    /**
     * Shows the execution plan using the right pane connection and the same text area pair as
     * normal execution.
     */
    class executionPlanAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {
            exec_show_plan_query_str2(getRightPaneConnectInfo(), textArea, textArea2, load_append_toggle);
        }
    }

    /**
     * The prefix and suffix actions below always operate on textArea. The "Remove Fixed Length"
     * and "Remove Prepended/Appended String" menu items map to different Util_Tool methods.
     */
    class textarea_RemovePrefixAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {
            Util_Tool.remove_prefix_str(textArea);
        }
    }

    class textarea_RemoveSuffixAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {
            Util_Tool.remove_suffix_str(textArea);
        }
    }

    class textarea_Remove2PrefixAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {
            Util_Tool.remove2_prefix_str(textArea);
        }
    }

    class textarea_Remove2SuffixAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {
            Util_Tool.remove2_suffix_str(textArea);
        }
    }

    class textarea_AddPrefixAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {
            Util_Tool.add_prefix_str(textArea);
        }
    }

    class textarea_AddSuffixAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {
            Util_Tool.append_suffix_str(textArea);
        }
    }

    /**
     * Lets the user set ExecuteFormat.column_display_max_length, which is shared by all result
     * formatting. The value only changes after a successful parse.
     */
    class textarea_ConfigAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {
            // The current width is filled in below, so pressing OK without editing keeps the same
            // value.
            Input_Dialog easyInput = new Input_Dialog(
                    " Configure Column Maximum Display Width ",
                    "Enter 0 to display maximum column width.",
                    "Enter the maximum width:");

            easyInput.setText(Integer.toString(ExecuteFormat.column_display_max_length));

            easyInput.showDialog();

            // Any buttonHit other than 0 leaves the setting unchanged.
            if (easyInput.buttonHit != 0)
            {
                return;
            }

            String len_str = easyInput.getText();

            // An empty entry also leaves the setting unchanged. It is not treated as 0.
            if (len_str == null || len_str.length() == 0)
            {
                return;
            }

            // Keeps the current width so it can be restored if parsing fails.
            int max_len = ExecuteFormat.column_display_max_length;

            try
            {

                // The shared field is assigned directly, so other code reading it can briefly see
                // an unclamped negative value before the check below.
                ExecuteFormat.column_display_max_length = Integer.parseInt(len_str);

                // Negative widths are clamped to 0, which the dialog text describes as the
                // maximum-width setting. For example, "-5" is stored as 0 and "40" is stored as
                // 40.
                if (ExecuteFormat.column_display_max_length < 0)
                {
                    ExecuteFormat.column_display_max_length = 0;
                }
            }
            catch (Exception ex)
            {
                // Text that is not an integer, such as "abc" or a value beyond the int range,
                // restores the previous width.
                ExecuteFormat.column_display_max_length = max_len;
            }
        }
    }

    /**
     * Clears only the primary textArea, not the editor whose popup invoked the action.
     */
    class textarea_ClearAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {
            textArea.setText("");
        }
    }

    /**
     * Holds an explicit Object_Browser reference instead of relying on the enclosing instance, and
     * clears every editor rather than only textArea.
     */
    class textarea_ClearAllAction extends AbstractAction
    {
        private Object_Browser objectBrowser;

        public textarea_ClearAllAction(Object_Browser _objectBrowser)
        {
            objectBrowser = _objectBrowser;
        }

        public void actionPerformed(ActionEvent event)
        {
            objectBrowser.clearAllEditors();
        }
    }

    /**
     * Bound to the text area it was created for, so the definition lookup uses that editor's
     * highlighted text and not necessarily textArea.
     */
    class textarea_ShowDefAction extends AbstractAction
    {
        private H2TextArea srcTextArea;

        public textarea_ShowDefAction(H2TextArea _srcTextArea)
        {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(ActionEvent event)
        {
            show_hi_lighted_obj_def(srcTextArea);
        }
    }

    /**
     * Like the definition action, this uses the editor passed at construction. It orders the
     * generated select by column name.
     */
    class textarea_BuildSelectAction extends AbstractAction
    {
        private H2TextArea srcTextArea;

        public textarea_BuildSelectAction(H2TextArea _srcTextArea)
        {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(ActionEvent event)
        {
            // The event is passed on so the builder can inspect how the action was triggered.
            do_build_select_by_name(srcTextArea, getRightPaneConnectInfo(), event,
                    ExecuteFormat.ORDER_BY_COLUMN_NAME);
        }
    }

    /**
     * Runs the textArea contents against the right pane connection and writes the output to a
     * file.
     */
    class textarea_Exec_CSVAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {
            executeToFile(getRightPaneConnectInfo(), textArea);
        }
    }

    /**
     * Goes through the shared H2.objectBrowser instance instead of the enclosing instance.
     */
    class Listener_GotoResults implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            H2.objectBrowser.gotoResults();
        }
    }

    /**
     * Sets up a text area with the editor hot keys and a full context menu of edit, execute, build
     * and file actions. Each call creates new action objects bound to ta, so every editor gets its
     * own popup.
     */
    @Override
    public void prepare_textarea(H2TextArea ta)
    {
        // The base setup runs first so the hot keys and popup are added on top of it and not
        // replaced by it.
        super.prepare_textarea(ta);

        registerEditorHotKeys(ta);
        // New editors start with the append flag off.
        ta.setAppendFlag(false);

        // The menu is built in array order. Each SubMenuBegin must be matched by a later
        // SubMenuEnd, and everything between them goes into that submenu. The Bookmarks submenu is
        // nested inside Edit, so its SubMenuEnd must come before the one that closes Edit. The
        // keyboard hints after the tab in each label are display text only; the bindings
        // themselves come from registerEditorHotKeys.
        H2MenuItemInfo menuItemInfo[] =
                {
                        new H2MenuItemInfo(H2MenuItemInfo.SubMenuBegin, "Edit", 'e', Image_Font.EditIcon, null),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Clear Current Editor\t(Ctrl+Shift+Del)", ' ', Image_Font.ClearText_Icon,
                                new textarea_ClearAction()),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Clear All Editors", ' ', Image_Font.ClearText_Icon,
                                new textarea_ClearAllAction(this)),
                        new H2MenuItemInfo(H2MenuItemInfo.Separator),

                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Undo\t(Ctrl+Z)", ' ', Image_Font.EditUndoIcon, new H2TextAreaAction(
                                H2TextAreaAction.TypeUndo, ta)),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Redo\t(Ctrl+Y)", ' ', Image_Font.EditRedoIcon, new H2TextAreaAction(
                                H2TextAreaAction.TypeRedo, ta)),
                        new H2MenuItemInfo(H2MenuItemInfo.Separator),

                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Cut\t(Ctrl+X)", ' ', Image_Font.EditCutIcon, new H2TextAreaAction(
                                H2TextAreaAction.TypeCut, ta)),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Copy\t(Ctrl+C)", ' ', Image_Font.EditCopyIcon, new H2TextAreaAction(
                                H2TextAreaAction.TypeCopy, ta)),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Paste\t(Ctrl+V)", ' ', Image_Font.EditPasteIcon, new H2TextAreaAction(
                                H2TextAreaAction.TypePaste, ta)),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete\t(Del)", ' ', Image_Font.EditDeleteIcon, new H2TextAreaAction(
                                H2TextAreaAction.TypeDelete, ta)),
                        new H2MenuItemInfo(H2MenuItemInfo.Separator),

                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select All\t(Ctrl+A)", ' ', Image_Font.EditSelectAllIcon,
                                new H2TextAreaAction(H2TextAreaAction.TypeSelectAll, ta)),

                        new H2MenuItemInfo(H2MenuItemInfo.Separator),

                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Find Strings\t(Ctrl+F)", ' ', Image_Font.Search_Icon,
                                new textarea_NewFindAction(ta, true)),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Replace Strings\t(Ctrl+H)", ' ', Image_Font.EditReplaceIcon,
                                new textarea_ReplaceAllAction(ta)),
                        new H2MenuItemInfo(H2MenuItemInfo.Separator),

                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Toggle Line Numbers\t(Ctrl+L)", ' ',
                                Image_Font.EditLineNumberOnIcon, new ToggleLineNumbersHandler(ta)),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Go To\t(Ctrl+G)", ' ', Image_Font.EditGoToIcon,
                                new GoToHandler(ta)),

                        new H2MenuItemInfo(H2MenuItemInfo.SubMenuBegin, "Bookmarks", 'b', Image_Font.ToggleBookmarkIcon, null),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Toggle  !1Bookmark\t(Ctrl+F2)", ' ', Image_Font.ToggleBookmarkIcon,
                                ta.getActionHandler(H2TextArea.ACTION_TOGGLEBOOKMARK)),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Next  !1Bookmark\t(F2)", ' ', Image_Font.NextBookmarkIcon,
                                ta.getActionHandler(H2TextArea.ACTION_NEXTBOOKMARK)),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Previous  !1Bookmark\t(Shift+F2)", ' ', Image_Font.PreviousBookmarkIcon,
                                ta.getActionHandler(H2TextArea.ACTION_PREVIOUSBOOKMARK)),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Clear All  !1Bookmarks\t(Ctrl+Shift+F2)", ' ',
                                Image_Font.ClearAllBookmarksIcon, ta.getActionHandler(H2TextArea.ACTION_CLEARALLBOOKMARKS)),
                        new H2MenuItemInfo(H2MenuItemInfo.SubMenuEnd),

                        new H2MenuItemInfo(H2MenuItemInfo.Separator),

                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Make Lower Case\t(Ctrl+Shift+L)", ' ', Image_Font.EditMakeLowerCaseIcon,
                                new H2TextAreaAction(H2TextAreaAction.TypeMakeLowerCase, ta)),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Make Upper Case\t(Ctrl+Shift+U)", ' ', Image_Font.EditMakeUpperCaseIcon,
                                new H2TextAreaAction(H2TextAreaAction.TypeMakeUpperCase, ta)),
                        new H2MenuItemInfo(H2MenuItemInfo.Separator),

                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Prepend String", ' ', Image_Font.EditPrependStringIcon, new textarea_AddPrefixAction()),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Append String", ' ', Image_Font.EditAppendStringIcon, new textarea_AddSuffixAction()),

                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Remove Prepended String", ' ', Image_Font.EditRemovePrependedStringIcon,
                                new textarea_Remove2PrefixAction()),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Remove Appended String", ' ', Image_Font.EditRemoveAppendedStringIcon,
                                new textarea_Remove2SuffixAction()),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Remove Fixed Length Of Prepended String", ' ',
                                Image_Font.EditRemovePrependedStringIcon, new textarea_RemovePrefixAction()),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Remove Fixed Length Of Appended String", ' ',
                                Image_Font.EditRemoveAppendedStringIcon, new textarea_RemoveSuffixAction()),

                        new H2MenuItemInfo(H2MenuItemInfo.SubMenuEnd),

                        new H2MenuItemInfo(H2MenuItemInfo.Separator),

                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Cancel !2Execution\t(Alt+Break or Esc)", ' ', Image_Font.CancelExecutionIcon,
                                new cancel_queryAction()),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Execution Plan\t(Ctrl+K)", ' ', Image_Font.ExecutionPlanIcon,
                                new executionPlanAction()),

                        new H2MenuItemInfo(H2MenuItemInfo.Separator),

                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Execute !2To Results Pane\t(F5)", ' ', Image_Font.ResultsPaneIcon,
                                new execute_queryAction()),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Execute !2To SQL NotePad\t(Shift+F5)", ' ', Image_Font.SQLNotePadIcon,
                                new textarea_Exec_ToEditorAction()),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Execute !2To File\t(Ctrl+Shift+F)", ' ', Image_Font.SaveAsIcon, new textarea_Exec_CSVAction()),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Execute !2To Excel File\t(Ctrl+Shift+X)", ' ', Image_Font.ExcelIcon,
                                new textarea_Exec_ExcelAction()),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Execute !2To Table\t(Ctrl+Shift+T)", ' ', Image_Font.TableResultIcon,
                                new textarea_TableResultAction()),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Execute !2To Table Data Editor\t(Ctrl+Shift+E)", ' ', Image_Font.TableEditorIcon,
                                new textarea_Exec2TableAction()),
                        new H2MenuItemInfo(
                                H2MenuItemInfo.MenuItem,
                                "Execute !2To Results Pane and Display One Column Per Line\t(Ctrl+Shift+C)",
                                ' ', Image_Font.VertResultIcon, new textarea_VerticalResultAction()),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Execute !2To Data Diff", ' ', Image_Font.SyncIcon,
                                new text_Diff_Table_DataAction()),
                        new H2MenuItemInfo(H2MenuItemInfo.Separator),

                        new H2MenuItemInfo(H2MenuItemInfo.SubMenuBegin, "Show !2Definition", 'd', Image_Font.Property_Icon, null),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Definition !4To Editor\t (Ctrl+D)", ' ',
                                Image_Font.Property_Icon, new textarea_DefToTextareaAction(ta)),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Definition !4To Results Pane\t(Ctrl+Shift+D)", ' ',
                                Image_Font.Property_Icon, new textarea_ShowDefAction(ta)),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Definition !4To SQL NotePad\t (F4)", ' ',
                                Image_Font.Property_Icon, new textarea_DefToEditorAction(ta)),
                        new H2MenuItemInfo(H2MenuItemInfo.SubMenuEnd),

                        new H2MenuItemInfo(H2MenuItemInfo.Separator),

                        new H2MenuItemInfo(H2MenuItemInfo.SubMenuBegin, "Build !2SQL", 'q', Image_Font.SelectIcon, null),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Select !3SQL !4To SQL NotePad Order By Column ID\t(F11)",
                                ' ', Image_Font.SelectIcon, new textarea_BuildSelect2Action(ta)),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Select !3SQL !4To SQL NotePad Order By Column Name\t(F12)",
                                ' ', Image_Font.SelectIcon, new textarea_BuildSelectAction(ta)),
                        new H2MenuItemInfo(H2MenuItemInfo.Separator),

                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Select !3SQL !4To Editor\t(Ctrl+Q)",
                                ' ', Image_Font.SelectIcon, new tree_Select_sqlAction(
                                ExecuteFormat.ORDER_BY_COLUMN_ID)),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Select !3SQL With Where Clause !4To Editor\t(Ctrl+W)",
                                ' ', Image_Font.SelectIcon, new tree_Select_sql_build_where_clauseAction(ExecuteFormat.ORDER_BY_COLUMN_ID, null, ta)),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Update !3SQL !4To Editor\t(Ctrl+U)",
                                ' ', Image_Font.SelectIcon, new CommonAction(H2.connInfo, null,
                                CommonAction.ACTION_BUILD_UPDATE)),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Insert !3SQL !4To Editor\t(Ctrl+I)",
                                ' ', Image_Font.SelectIcon, new CommonAction(H2.connInfo, null,
                                CommonAction.ACTION_BUILD_INSERT)),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !2Delete !3SQL !4To Editor\t(Ctrl+Y)",
                                ' ', Image_Font.SelectIcon, new CommonAction(H2.connInfo, null,
                                CommonAction.ACTION_BUILD_DELETE)),

                        new H2MenuItemInfo(H2MenuItemInfo.SubMenuEnd),
                        new H2MenuItemInfo(H2MenuItemInfo.Separator),

                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Columns !3Order !4By Column ID\t(Shift+F11)", ' ',
                                Image_Font.ColumnIcon, new ShowColumnAction(ta, 1)),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Columns !3Order !4By Column Name\t(Shift+F12)", ' ',
                                Image_Font.ColumnIcon, new ShowColumnAction(ta, 2)),

                        new H2MenuItemInfo(H2MenuItemInfo.Separator),

                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Find !2DB !5Objects\t(Ctrl+N)", ' ', Image_Font.Search_Icon,
                                new FindObjectsAction(ta)),

                        new H2MenuItemInfo(H2MenuItemInfo.Separator),

                        new H2MenuItemInfo(H2MenuItemInfo.SubMenuBegin, "File !2Open/Close/Save/Save As ", 'f', Image_Font.OpenFileIcon, null),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Open !2File\t(Ctrl+O)", ' ', Image_Font.OpenFileIcon, new OpenFileAction(ta)),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Close !2File\t(Ctrl+F4)", ' ', Image_Font.CloseFileIcon,
                                new CloseFileAction(ta)),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Save\t(Ctrl+S)", ' ', Image_Font.Save_Icon, new textarea_SaveAction()),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Save !2As\t(Ctrl+Shift+A)", 's', Image_Font.Save_Icon, new textarea_SaveAsAction()),
                        new H2MenuItemInfo(H2MenuItemInfo.SubMenuEnd),

                        new H2MenuItemInfo(H2MenuItemInfo.Separator),

                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Set !2Tab !5Label", ' ', Image_Font.SetTabLabelIcon, new SetTabLabel(
                                tab_manager_tp, H2Properties.EditorLabels)),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Set !2Tab !5Count", ' ', Image_Font.SetTabCountIcon, new SetRightTabCount()),
                        new H2MenuItemInfo(H2MenuItemInfo.Separator),

                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Set !2Maximum Characters Per Results Column", 'm',
                                Image_Font.OptionsIcon, new textarea_ConfigAction()) };

        // The same popup is both added as a child of the text area and registered as its popup
        // menu. Both calls happen after all the items are added.
        H2PopupMenu popup = new H2PopupMenu();

        popup.addMenuItems(menuItemInfo);
        ta.add(popup);
        ta.setPopupMenu(popup);
    }
}
