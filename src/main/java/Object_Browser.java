import com.DALVENIX.sql.DB_Conn_MySQL;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultTreeModel;

public class Object_Browser extends JObjectBrowser implements JHistoryComboBoxListener, BuildSQLCommon.ActionClient, BuildSPCommon.ActionClient
{
    
    class File_ManagerAction extends AbstractAction
    {
        public File_ManagerAction()
        {
            super("", Image_Font.FileManagerIcon);
        }
        
        public void actionPerformed(ActionEvent event)
        {
            H2.objectBrowser.showFileManager();
        }
    }
    
    public class ConnectAction extends AbstractAction
    {
        public ConnectAction()
        {
            super("", Image_Font.ConnectIcon);
        }
        
        public void actionPerformed(ActionEvent event)
        {
            doToolsConnect();
        }
    }

  class Listen_GotoObjectTree implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            H2.objectBrowser.gotoObjectTree();
        }
    }
    
     class Listener_GotoDBUser implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            userTextField.grabFocus();
        }
    }

    class Listener_GotoFilter implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            filterTextField.grabFocus();
        }
    }

    class Listener_GotoEditor implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            H2.objectBrowser.gotoEditor();
        }
    }
     
    
    class System_ShowAction extends AbstractAction
    {
        public System_ShowAction()
        {
            super("", Image_Font.SystemIcon);
        }
        
        public void actionPerformed(ActionEvent event)
        {
            doToolsServerMonitor();
        }
    }
    
    public class SQLEditorAction extends AbstractAction
    {
        public SQLEditorAction()
        {
            super("", Image_Font.SQLEditorIcon);
        }
        
        public void actionPerformed(ActionEvent event)
        {
           doToolsSQLNotePad();
        }
    }

   
    class QueryHistoryAction extends AbstractAction
    {
        public QueryHistoryAction()
        {
            super("", Image_Font.QueryHistoryIcon);
        }
        
        public void actionPerformed(ActionEvent event)
        {
            showQueryHistory();
        }
    }
    
    class TableDataDiffAction extends AbstractAction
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
    
    public class diff_dbAction extends AbstractAction
    {
        public diff_dbAction()
        {
            super("", Image_Font.DiffDBIcon);
        }
        
        public void actionPerformed(ActionEvent event)
        {
            doToolsSchemaDiff();
        }
    }

    public class Code_GenAction extends AbstractAction
    {
        public Code_GenAction()
        {
            super("", Image_Font.BuildIcon);
        }
        
        public void actionPerformed(ActionEvent event)
        {
            new JDialogInfo("Generating Schema Migration Scripts Information Screen", "This feature is not available." , JOptionPane.INFORMATION_MESSAGE);
        }
    }
    
     public Object_Browser()
    {
        super();
        // This instance is registered globally before anything else. The nested actions and
        // listeners reach the browser through H2.objectBrowser rather than this, so they need the
        // reference already set.
        H2.objectBrowser = this;
        setTitle(getTitleBase());
        
        //--- Tool bar -----------------------------------------------
        
        {
            JPanel control_panel = new JPanel();
         
            BoxLayout box = new BoxLayout(control_panel, BoxLayout.X_AXIS);
            
            //get screen size
            Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
            int width = screenDim.width;
            
            control_panel.setMaximumSize(new Dimension(width,24));
            control_panel.setLayout(box);
            
             JLabel obj_filter_label = new JLabel("  Filter ");
             obj_filter_label.setDisplayedMnemonic('f');
             
             control_panel.add(status_bar_button);
             control_panel.add(obj_filter_label) ;
             control_panel.add(filterTextField);
              
       
            
            toolbar.add(control_panel);
        }
        
        Action[] actions = new Action[]
        {
            new ConnectAction(), new SQLEditorAction(), new diff_dbAction(), new Code_GenAction(), new DBBuilderAction(),
            
            new TableDataDiffAction(), new Object_ManagerAction(), new System_ShowAction(), new File_ManagerAction(), new QueryHistoryAction(),

            //query tools
            new textarea_ToggleAction(),
            new ExplainAction(),
            new execute_query_or_cancel_queryAction()
        };
        
        for(int i = 0; i < actions.length; i++)
        {
            toolbar.add(actions[i]);
        }
        
         // index 0 is the control panel, buttons start at 1
         int m =1;
         // Tooltips are set by toolbar position, so this sequence must follow the order of the
         // actions array exactly. Component 0 is the control panel, so position m holds
         // actions[m-1]. Adding, removing or reordering an action without changing this block puts
         // tooltips on the wrong buttons. If a component at a position is not a JButton, the cast
         // throws ClassCastException.
         JButton button1 = (JButton) toolbar.getComponent(m++);
         button1.setToolTipText("Connection (Alt+Shift+C)");
        
         button1 = (JButton) toolbar.getComponent(m++);
         button1.setToolTipText("SQL NotePad (Alt+Shift+S)");
        
         button1 = (JButton) toolbar.getComponent(m++);
         button1.setToolTipText("Schema Diff (Alt+Shift+F)");
        
         button1 = (JButton) toolbar.getComponent(m++);
         button1.setToolTipText("Schema Migration (Alt+Shift+M)");
        
         button1 = (JButton) toolbar.getComponent(m++);
         button1.setToolTipText("DB Builder (Alt+Shift+B)");
         
         button1 = (JButton) toolbar.getComponent(m++);
         button1.setToolTipText("Table Data Diff Manager (Alt+Shift+P)");
        
         button1 = (JButton) toolbar.getComponent(m++);
         button1.setToolTipText("Table Manager (Alt+Shift+T)");
         
         button1 = (JButton) toolbar.getComponent(m++);
         button1.setToolTipText("Server Monitor (Ctrl+F12)");
         
         button1 = (JButton) toolbar.getComponent(m++);
         button1.setToolTipText("File Manager (F9)");
         
         button1 = (JButton) toolbar.getComponent(m++);
         button1.setToolTipText("Query History (Alt+Shift+H)");
        
         // The toggle button's toolbar position is stored before m is incremented. With ten
         // actions ahead of it, it sits at position 11.
         TOGGLE_EDITOR_MODE_BUTTON_INDEX  = m;
         button1 = (JButton) toolbar.getComponent(m++);
         button1.setToolTipText("Toggle Editor Mode: Overwrite Contents Of The Current Editor (Alt+Shift+G)");
        
         button1 = (JButton) toolbar.getComponent(m++);
         button1.setToolTipText("Execute Query To Results Pane and Show Execution Plan (Ctrl+Shift+P)");
         
         // The execute/cancel button's position is stored here. The editor tab listener uses it to
         // swap the icon and tooltip, so it must match the last entry in the actions array. Here
         // that entry is at position 13.
         EXEC_BUTTON_INDEX = m;
         button1 = (JButton) toolbar.getComponent(m++);
         button1.setToolTipText("Execute Query (F5)");
        
        button1 = null;
        
        //----------------------------------------------------------
        
        renderer.setClosedIcon(Image_Font.ClosedFolderIcon);
        renderer.setOpenIcon(Image_Font.OpenedFolderIcon);
        renderer.setLeafIcon(Image_Font.leafIcon);
        
        //Middle panel---------------------------------------------

        for(int i = 0; i < tree_tab_count; i++)
        {
            prepareLeftTab(i);
        }
        
        //restore filters
        restoreSavedFilters();
        refresh_tree(true);
        
        tree_manager_tp.addChangeListener(new ChangeListener()
            {
                public void stateChanged(ChangeEvent e)
                {
                    // Tab changes that fire before the database layer is initialised are ignored.
                    // Tabs are added and selected during construction, and calling
                    // onTreeTabIndexChanged then would act on half-built state.
                    if(!H2.H2DBInited) return;
                    JTabbedPane tabbedPane = (JTabbedPane) e.getSource();

                    tree_tab_index = tabbedPane.getSelectedIndex();
                    onTreeTabIndexChanged();
                    
                    
                };
            }
        );
        
        //Right panel -----------------------------------------------------
        
        for(int i = 0; i < tab_count; i++)
        {
            prepareRightTab(i);
        }
       
        textArea = vector_ta.elementAt(0);
        
        
        textArea2 = vector_ta2.elementAt(0);
        
        tab_manager_tp.addChangeListener(new ChangeListener()
            {
                public void stateChanged(ChangeEvent e)
                {
                    JTabbedPane tabbedPane = (JTabbedPane) e.getSource();

                    tab_index = tabbedPane.getSelectedIndex();
                    
                    // getSelectedIndex returns -1 when no tab is selected, and the per-tab vectors
                    // must not be indexed with it.
                    if(-1 != tab_index)
                    {
                        //
                        // Set the divider location of this tab's split pane
                        // the first time the tab is shown.
                        //
                        if(!rightPaneDividerLocationSet.elementAt(tab_index).booleanValue())
                        {
                            // A divider ratio only takes effect once the split pane has a size. It
                            // is therefore applied when the tab is first shown, and the flag stops
                            // later visits from resetting a divider the user has moved.
                            rightSplitPanes.get(tab_index).setDividerLocation(0.6);
                            rightSplitPanes.get(tab_index).invalidate();
                            rightSplitPanes.get(tab_index).validate();
                            rightSplitPanes.get(tab_index).repaint();
                            
                            rightPaneDividerLocationSet.setElementAt(new Boolean(true), tab_index);
                        }
                        
                        textArea = vector_ta.elementAt(tab_index);
                        textArea.setConnectInfo(getRightPaneConnectInfo());
                        
                        // update title.
                        
                        if(null == file_name_list.elementAt(tab_index))
                        {
                            setTitle(H2.objectBrowser.getTitleBase());
                        }
                        else
                        {
                            setTitle(
                                H2.objectBrowser.getTitleBase()
                                    + " | File = " +
                                    file_name_list.elementAt(tab_index)
                            );
                        }
                      
                        textArea2 = vector_ta2.elementAt(tab_index);
                        textArea2.setConnectInfo(getRightPaneConnectInfo());
                        
                        //update execute buttons
                        JButton m_exec_button = (JButton) toolbar.getComponent(EXEC_BUTTON_INDEX);
                        // The button is shared by all editor tabs. Its icon and tooltip are
                        // resynced to the newly selected tab's output area, because a query may
                        // still be running in one tab while another tab is idle.
                        if(!textArea2.is_query_running)
                        {
                            m_exec_button.setIcon(Image_Font.ExecQueryIcon);
                            m_exec_button.setToolTipText("Start Executing The Current Query (F5)");
                            
                        }
                        else
                        {
                            m_exec_button.setIcon(Image_Font.StopIcon);
                            m_exec_button.setToolTipText("Cancel Executing The Current Query (Esc)");
                        }
                        
                        
                        
                    }
                };
            }
        );//--- End JTabbedPane ---------------------------
        
        //Specify the left tree panel and the right panel
        splitPane = new H2SplitPane(JSplitPane.HORIZONTAL_SPLIT, tree_manager_tp , tab_manager_tp);
        JPanel outterMostPanel = new JPanel(new BorderLayout());
        
        outterMostPanel.add(splitPane,"Center");
        outterMostPanel.add(toolbar,"South");
        
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                ((JFrame)e.getWindow()).setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

                String message_str = "\n Press OK To Exit " + H2.PRODUCT_NAME + " For MySQL Server. \n";
                Message_Dialog dialog =
                        new Message_Dialog("Exit " + H2.PRODUCT_NAME + " For MySQL Server Confirmation Dialog" , message_str);


                dialog.showDialog();
                if(dialog.buttonHit == JOptionPane.OK_OPTION)
                {

                    // Every piece of state is written out before H2Properties.save(), so all of it
                    // lands in the single properties save. System.exit(0) comes last because
                    // nothing after it runs.
                    H2.fileManager.saveRootDirs();

                    H2.fileManager.saveTabLabels(H2.fileManager.tree_manager_tp, H2Properties.DirTreeLabels);

                    saveFilters();
                    saveConectionIDs();
                    saveLoginDatabaseNames();

                    saveTabLabels(tree_manager_tp, H2Properties.ObjectTreeLabels);
                    saveTabLabels(tab_manager_tp, H2Properties.EditorLabels);

                    save_all_editor_text_to_file();

                    H2Properties.save();
                    set_close_size();
                    System.exit(0);
                }

            }                           

        });

        // The menu bar and hot keys are created after the toolbar and panels, which they may refer
        // to.
        createMenuBar(); 
        registerGlobalHotKeys();

        //After frame is created.
        
        restoreSavedConnectionIDs();
        
        restoreSavedLoginDatabaseNames();
        
        restoreTabLabels(tree_manager_tp, H2Properties.ObjectTreeLabels);
        restoreTabLabels(tab_manager_tp, H2Properties.EditorLabels);
        
        set_all_editor_text_from_file();
        
        getContentPane().add(outterMostPanel, BorderLayout.CENTER);
        
        splitPane.setBackground(Color.GRAY);
        BrowserLocationSize.setVisible(this);
        
        // Tab 0 is processed explicitly because the tab change listener skips events until
        // H2.H2DBInited is set. Without this call, the first tree would never get its connection
        // or text fields loaded.
        tree_tab_index = 0;
        onTreeTabIndexChanged();

        
        super.onDerivedClassInited();
    }
    
    public void set_close_size()
    {
        BrowserLocationSize.set_close_size(this);
        BrowserLocationSize.save_location_size();
    }

    public void setVisible(boolean b)
    {
        super.setVisible(b);

        //
        // Lay out the split pane dividers once, on the first call.
        //
        if(!isLayoutInited)
        {
            // Selecting index 1 and then 0 forces the change listener to fire for the first editor
            // tab. This means at least two editor tabs must exist, or setSelectedIndex(1) throws.
            tab_manager_tp.setSelectedIndex(1);
            tab_manager_tp.setSelectedIndex(0);
            
            // This runs after super.setVisible, so the panes have real sizes and the proportional
            // divider locations are honoured. The 0.3 ratio gives the tree 30% of the width.
            splitPane.setDividerLocation(0.3);
            splitPane.validate();

            for(int i=0;i<tab_manager_tp.getTabCount();i++)
            {
                rightSplitPanes.get(i).setDividerLocation(0.6);
                rightSplitPanes.get(i).validate();

                // Marking each tab as done stops the change listener from resetting these dividers
                // again on first selection.
                rightPaneDividerLocationSet.set(i, Boolean.TRUE);
            }

            isLayoutInited = true;
        }
    }

    /**
    * Shows or hides the frame and resets the divider of every editor tab.
    */
    public void resetVisible(boolean b)
    {
        super.setVisible(b);

        tab_manager_tp.setSelectedIndex(1);
        tab_manager_tp.setSelectedIndex(0);

        for(int i=0;i<tab_manager_tp.getTabCount();i++)
        {
            rightSplitPanes.get(i).setDividerLocation(0.6);
            rightSplitPanes.get(i).validate();
            rightPaneDividerLocationSet.set(i, Boolean.TRUE);
        }
    }

    /**
     * This method makes the selected tree tab's connection current. It first uses the tab's live
     * ConnectInfo. If that is null, it rebuilds one from the saved connection ID and login
     * database name. If neither exists and this is tab 0 before initialisation, it opens the
     * connect form. In every path the wait cursor is restored before returning.
     */
    private void onTreeTabIndexChanged()
    {
        // Tab insertion fires change events before the per-tab vectors hold entries for the new
        // index, so those events are ignored.
        if(insertingTab) return;

        if(-1 == tree_tab_index) return;


        userTextField.setText(vector_tree_user.get(tree_tab_index).toString());
        filterTextField.setText(vector_tree_filter.get(tree_tab_index).toString());


        tree = vector_tree.elementAt(tree_tab_index);
        Cursor oldCursor = null;

        oldCursor = tree_manager_tp.getCursor();
        tree_manager_tp.setCursor(H2.waitCursor);

        treeModel = (DefaultTreeModel) vector_tree_model.elementAt(tree_tab_index);

        ConnectInfo temp_info = tree_connection_list.elementAt(tree_tab_index);
        String savedConnectionID = savedConnectionIDs.get(tree_tab_index);


        // The global connection is replaced even when it is null. This makes a tab with no
        // connection clear the previous tab's connection.
        H2.connInfo = temp_info;



        //
        // When connInfo is null but conn ID is not, it's a persistent info saved last time.
        // Try to restore the connInfo.
        //
        if(null == temp_info && !H2.isNullOrEmpty(savedConnectionID))
        {
            //- Persistent connection id


             temp_info = ConnectForm.create_connect_info_from_id(savedConnectionID);

             String loginDatabaseName = savedLoginDatabaseNames.get(tree_tab_index);

             if(null != temp_info && !H2.isNullOrEmpty(loginDatabaseName))
             {
                 // The remembered login database overrides the one that comes from the saved
                 // connection ID.
                 temp_info.database_name = loginDatabaseName;
             }

            if(null != temp_info)
        {
                if(temp_info.db_init())
                {
                   H2.connInfo = temp_info;
                   H2.connID = savedConnectionID;


                   // The live connection is cached per tab, so later selections of this tab skip
                   // the reconnect path.
                   tree_connection_list.setElementAt(temp_info , tree_tab_index);
    
                    // auto connect the database

                    switch_db(H2.connInfo.database_name);

                    if(null != H2.fileManager)
                    {
                        //set file manager title
                        H2.fileManager.setTitle("File Manager" + get_connect_title_string());
                    }
                    //title bar
                    setTitle(getTitleBase());


                    if(null == H2.infoWindow || null == H2.scriptWindow)
                    {
                        H2.createScriptsWindowAndInfoWindow();
                    }

                    //advanced info (working)
                    H2.infoWindow.setConnectInfo(temp_info);

                    //script editor (working)
                    H2.scriptWindow.setConnectInfo(temp_info);

                    // query ta
                    textArea.setConnectInfo(getRightPaneConnectInfo());
                    textArea2.setConnectInfo(getRightPaneConnectInfo());
    
                    // update the database menu list. so the "current" database
                    // can be marked at left.
    
                    H2.objectBrowser.refreshSwitchDatabaseMenu(false);
    
                    // The early return bypasses the common tail, so the cursor must be restored
                    // here as well.
                    tree_manager_tp.setCursor(oldCursor);
                    
                    return;
                }
                else
                {
                    // restoring failed, forget the saved connection
                    savedConnectionIDs.set(tree_tab_index, "");
                    savedLoginDatabaseNames.set(tree_tab_index, "");
                    
                    temp_info = null;
                }        
        }        
        }

        if(temp_info != null)
        {
            H2.connInfo = temp_info;
            H2.connID = savedConnectionID;
 
            // update file manager
            if(null != H2.fileManager)
 
            {
                H2.fileManager.setTitle("File Manager | "
                  + DB_Conn_MySQL.getConnectionTitle(H2.connInfo.host_name, H2.connInfo.database_name));
            }
 
            //title bar
            setTitle(getTitleBase());
 
            if(null == H2.infoWindow || null == H2.scriptWindow)
            {
                H2.createScriptsWindowAndInfoWindow();
            }
 
            //advanced info (working)
            H2.infoWindow.setConnectInfo(temp_info);
 
            //script editor (working)
            H2.scriptWindow.setConnectInfo(temp_info);
 
            // query ta
            textArea.setConnectInfo(getRightPaneConnectInfo());
            textArea2.setConnectInfo(getRightPaneConnectInfo());
 
            // update the database menu list. so the "current" database
            // can be marked at left.
 
            H2.objectBrowser.refreshSwitchDatabaseMenu(false);
        }
        else
        {
            // if the first connection is null, then show the connection dialog

            if(0 == tree_tab_index)
            {
                if(!H2.H2DBInited)
                {
                    H2.connectForm.setVisible(true);
                }
            }
        }
        
        // This block covers both a tab with no connection and a failed restore. Dependent windows
        // are given the null connection so they do not keep the previous tab's.
        if(null == H2.connInfo)
        {
            // There is no connection info
            
            if(null != H2.fileManager)
            {
                H2.fileManager.setTitle("File Manager" + get_connect_title_string());
            }

            //title bar
            setTitle(getTitleBase());
            if(null == H2.infoWindow || null == H2.scriptWindow)
            {
                H2.createScriptsWindowAndInfoWindow();
            }

            //advanced info (working)
            H2.infoWindow.setConnectInfo(temp_info);
            
            
            //script editor (working)
            H2.scriptWindow.setConnectInfo(temp_info);

            // query ta
            textArea.setConnectInfo(getRightPaneConnectInfo());
            textArea2.setConnectInfo(getRightPaneConnectInfo());
            
            
            // update the database menu list. so the "current" database
            // can be marked at left.
            
            H2.objectBrowser.refreshSwitchDatabaseMenu(false);
        }
        
        tree_manager_tp.setCursor(oldCursor);
    }
    
    
    public void onEnterKeyReleased(JHistoryComboBox comboBox)
    { 
        refresh_tree(false);
    }
    
    class Object_ManagerAction extends AbstractAction
    {
        public Object_ManagerAction()
        {
            super("", Image_Font.TabManagerIcon);
        }
        
        public void actionPerformed(ActionEvent event)
        {
            // Nothing happens when there is no current connection.
            if(H2.connInfo != null)
            {
                TableDataManager tabledata_manager = new TableDataManager(H2.connInfo);
                tabledata_manager.setVisible(true);
            }
        }
    }
    
    class DBBuilderAction extends AbstractAction
    {
        public DBBuilderAction()
        {
            super("", Image_Font.DBBuilderIcon);
        }
        
        public void actionPerformed(ActionEvent event)
        {
            doToolsDBBuilder();
            
        }
    }
    
  
    class ExplainAction extends AbstractAction
    {
        public ExplainAction()
        {
            super("", Image_Font.ExplainIcon);
        }
        
        public void actionPerformed(ActionEvent event)
        {
            exec_show_plan_query_str(getRightPaneConnectInfo(),
                textArea, textArea2, Object_Browser.load_append_toggle);
        }
    }
    
/**
 * The SQL comes from the selection, or from the whole editor text when there is no selection or it
 * is empty. An empty result shows a dialog and runs nothing. A toggle_flag of 1 clears the output
 * area first; any other value appends. Only the user's SQL is recorded in history, not the
 * generated batch.
 */
static void exec_show_plan_query_str(
	ConnectInfo connectInfo, H2TextArea src_ta, H2TextArea out_ta, int toggle_flag
)
    {
        String sql_str = src_ta.getSelectedText();
        
        if(sql_str == null)
        {//the whole document
            sql_str = src_ta.getText();
        }
        else if(sql_str.length() == 0)
        {//no selection
            sql_str = src_ta.getText();
        }

        if(sql_str.length() == 0)
        {
            new JDialogInfo("Show Query Execution Plan Failed", "The SQL command is empty");
            
            return;
        }
        
        if(1 == toggle_flag)
        {
            out_ta.setText("");
        }

        H2.queryHistory.add_sql_command(sql_str);
        // run the query itself, then its EXPLAIN
        sql_str = sql_str + "GO " + H2.newLine + " EXPLAIN " + sql_str;
        
        out_ta.grabFocus();
        
        // The query runs on its own thread so the UI stays responsive. Results are written into
        // out_ta.
        ExecuteQueryThread exec_query = new ExecuteQueryThread(connectInfo, sql_str, out_ta);
        
        exec_query.start();
        
    }
    
    /**
     * This works the same as exec_show_plan_query_str, except that only the EXPLAIN is sent and
     * the query itself is not run.
     */
    static void exec_show_plan_query_str2(
    	ConnectInfo connectInfo, H2TextArea src_ta, H2TextArea out_ta,
    	int toggle_flag
    )
    {
        String sql_str = src_ta.getSelectedText();
        
        if(sql_str == null)
        {//the whole document
            sql_str = src_ta.getText();
        }
        else if(sql_str.length() == 0)
        {//no selection
            sql_str = src_ta.getText();
        }
        
        if(sql_str.length() == 0)
        {
            new JDialogInfo("Show Query Execution Plan Failed", "The SQL command is empty");
            
            return;
        }
        
        if(1 == toggle_flag)
        {
            out_ta.setText("");
        }
        
        H2.queryHistory.add_sql_command(sql_str);
        sql_str = " EXPLAIN " + sql_str;
        
        out_ta.grabFocus();
        
        ExecuteQueryThread exec_query = new ExecuteQueryThread(connectInfo, sql_str, out_ta);
        
        exec_query.start();
        
    }
    
    class execute_query_or_cancel_queryAction extends AbstractAction
    {
        public execute_query_or_cancel_queryAction()
        {
            super("", Image_Font.ExecQueryIcon);
        }
        
        public void actionPerformed(ActionEvent event)
        {
            // One button both starts and cancels a query. The current output area's running flag
            // decides which, and it is the same flag the tab listener uses to choose the icon.
            if(textArea2.is_query_running)
            {
                cancel_query();
            }
            else
            {
                exec_query_from_textarea(H2.connInfo, textArea, textArea2, load_append_toggle);
            }
        }
    }
    
}
