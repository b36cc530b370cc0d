/*
 * Builds the main MySQL browsing frame: a toolbar, tabbed object trees on the left and tabbed
 * editor and results pairs on the right, joined by a horizontal split pane. Most actions read the
 * selection of the current tree or the text of the current editor (textArea), then write generated
 * SQL, definitions or query output into that editor, the results pane (textArea2), a
 * JSqlQueryDialog or the info window. State is shared through static fields and through per-tab
 * vectors indexed by tree_tab_index and tab_index. Switching a tab copies that tab's entries into
 * the current tree, model, text areas and H2.connInfo, so most methods assume both indices are
 * valid. The constructor must run first: it sets H2.objectBrowser, builds tabs, menus and hot
 * keys, and restores saved state, which the window-closing handler saves back. The nested ObjNode
 * fills the tree lazily, with one catalogue query per object-type folder when that folder is first
 * expanded.
 */
import com.DALVENIX.sql.DB_Conn_MySQL;
import com.DALVENIX.sql.DB_Manager;
import com.DALVENIX.sql.IDB_Connection;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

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
 * The database object browser and its associated SQL edit/execution actions
 * This class handles events for the object browser panel.
 * Menu wiring for the object browser; the interfaces let BuildSQLCommon and BuildSPCommon actions
 * call back into this frame, which is passed to them as "this".
 *
 * @see JObjectBrowser
 * @see BuildSQLCommon
 * @see BuildSPCommon
 */
@SuppressWarnings("serial")
public class Object_Browser extends JObjectBrowser implements JHistoryComboBoxListener, BuildSQLCommon.ActionClient, BuildSPCommon.ActionClient
{
    
    /**
     * Action behind the File Manager toolbar button and the F9 root-pane binding. It calls through
     * H2.objectBrowser rather than the enclosing instance; once the constructor has run, both
     * refer to the same frame.
     */
    class File_ManagerAction extends AbstractAction
    {
        public File_ManagerAction()
        {
            // An empty name keeps the toolbar button icon-only; its tooltip is set later in the
            // constructor by the button's position in the toolbar.
            super("", Image_Font.FileManagerIcon);
        }
        
        public void actionPerformed(ActionEvent event)
        {
            H2.objectBrowser.showFileManager();
        }
    }
    
    /**
     * Action behind the first toolbar button and the Alt+Shift+C root-pane binding; both routes
     * end in doToolsConnect.
     */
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

  /**
   * Alt+1 listener, registered on the root pane with registerKeyboardAction in
   * registerGlobalHotKeys; it moves keyboard focus to the object tree through the shared browser
   * reference.
   */
  class Listen_GotoObjectTree implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            H2.objectBrowser.gotoObjectTree();
        }
    }
    
     /**
      * Alt+U listener: puts keyboard focus in the user text field, which onTreeTabIndexChanged
      * refills from vector_tree_user whenever the tree tab changes.
      */
     class Listener_GotoDBUser implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            userTextField.grabFocus();
        }
    }

    /**
     * Alt+F listener: puts keyboard focus in the object filter field. The filter text is what
     * get_object_count and ObjNode read when they decide which names to keep.
     */
    class Listener_GotoFilter implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            filterTextField.grabFocus();
        }
    }

    /**
     * Alt+2 listener: moves focus to the current editor through the shared browser reference.
     */
    class Listener_GotoEditor implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            H2.objectBrowser.gotoEditor();
        }
    }
     
    
    /**
     * Action for the Server Monitor toolbar button and the Ctrl+F12 root-pane binding.
     */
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
    
    /**
     * Action for the SQL NotePad toolbar button and the Alt+Shift+S root-pane binding; it opens a
     * separate notepad rather than acting on the docked editor.
     */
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

   
    /**
     * Action for the Query History toolbar button and the Alt+Shift+H binding; it calls the static
     * showQueryHistory, which also restores the window if it was minimised.
     */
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
    
     /**
      * Builds the frame in a fixed order: toolbar, left tree tabs, right editor tabs, split pane,
      * window listener, menu bar and hot keys; it then restores saved connections, labels and
      * editor text and finally makes the first tree tab current. Later steps depend on earlier
      * ones, so reordering this body can break startup.
      */
     public Object_Browser()
    {
        super();
        // Must come first, because listeners, menu actions and onTreeTabIndexChanged reach this
        // frame through H2.objectBrowser, including the refreshSwitchDatabaseMenu call made while
        // the first tab is being made current.
        H2.objectBrowser = this;
        // Goes through the overriding setTitle below, which appends the current editor tab's file
        // name only when file_name_list already has an entry at tab_index; the size check there
        // keeps this early call safe.
        setTitle(getTitleBase());
        
        //--- Tool bar -----------------------------------------------
        
        {
            // Horizontal strip that holds the status bar button, the Filter label and the filter
            // field; it is the first component added to the toolbar.
            JPanel control_panel = new JPanel();
         
            BoxLayout box = new BoxLayout(control_panel, BoxLayout.X_AXIS);
            
            //get screen size
            Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
            // The screen width only serves as the strip's maximum width, so the strip can stretch
            // across the whole toolbar while its height stays capped.
            int width = screenDim.width;
            
            // Caps the strip at 24 pixels high so the toolbar cannot stretch it vertically; on a
            // 1920x1080 screen the cap is 1920 by 24.
            control_panel.setMaximumSize(new Dimension(width,24));
            control_panel.setLayout(box);
            
             JLabel obj_filter_label = new JLabel("  Filter ");
             // Displays F as the label's mnemonic; moving focus into the filter field is done by
             // the Alt+F keyboard action registered in registerGlobalHotKeys.
             obj_filter_label.setDisplayedMnemonic('f');
             
             control_panel.add(status_bar_button);
             control_panel.add(obj_filter_label) ;
             control_panel.add(filterTextField);
              
       
            
            // Added before any action, so this strip is toolbar component 0 and the action buttons
            // start at index 1; the tooltip code below relies on that layout.
            toolbar.add(control_panel);
        }
        
        // The order of this array fixes every button's toolbar index: 1 Connect, 2 SQL NotePad, 3
        // Schema Diff, 4 Code_GenAction, 5 DB Builder, 6 Table Data Diff, 7 Table Manager, 8
        // Server Monitor, 9 File Manager, 10 Query History, 11 editor mode toggle, 12 Explain and
        // 13 execute/cancel. The tooltips, TOGGLE_EDITOR_MODE_BUTTON_INDEX and EXEC_BUTTON_INDEX
        // all assume this order, so changing it means updating them together.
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
            // Each action becomes a toolbar button; that is why every component after index 0 is
            // cast to JButton below.
            toolbar.add(actions[i]);
        }
        
         // index 0 is the control panel, buttons start at 1
         int m =1;
         // m starts at 1 and is post-incremented, so this reads component 1, the Connect button,
         // and leaves m at 2 for the next read.
         JButton button1 = (JButton) toolbar.getComponent(m++);
         button1.setToolTipText("Connection (Alt+Shift+C)");
        
         button1 = (JButton) toolbar.getComponent(m++);
         button1.setToolTipText("SQL NotePad (Alt+Shift+S)");
        
         button1 = (JButton) toolbar.getComponent(m++);
         button1.setToolTipText("Schema Diff (Alt+Shift+F)");
        
         button1 = (JButton) toolbar.getComponent(m++);
         // Component 4 is Code_GenAction; its tooltip names the Alt+Shift+M binding, which
         // registerGlobalHotKeys maps to the same action.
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
        
         // Records index 11 before the increment so textarea_ToggleAction can find its own button
         // later and swap its icon and tooltip.
         TOGGLE_EDITOR_MODE_BUTTON_INDEX  = m;
         button1 = (JButton) toolbar.getComponent(m++);
         button1.setToolTipText("Toggle Editor Mode: Overwrite Contents Of The Current Editor (Alt+Shift+G)");
        
         button1 = (JButton) toolbar.getComponent(m++);
         button1.setToolTipText("Execute Query To Results Pane and Show Execution Plan (Ctrl+Shift+P)");
         
         // Records index 13, the execute/cancel button; the editor tab listener switches its icon
         // and tooltip to match the new tab's query state.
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
            // Prepares each of the tree_tab_count left tabs; onTreeTabIndexChanged later reads the
            // entries of vector_tree, vector_tree_model, tree_connection_list and the saved ID
            // lists at the selected index.
            prepareLeftTab(i);
        }
        
        //restore filters
        restoreSavedFilters();
        // Filters are restored before this first load, so the initial tree already applies the
        // saved filter text.
        refresh_tree(true);
        
        // Keeps tree_tab_index in step with the selected left tab and runs the connection switch
        // for it.
        tree_manager_tp.addChangeListener(new ChangeListener()
            {
                public void stateChanged(ChangeEvent e)
                {
                    // Ignores tab changes until H2.H2DBInited is set, so selections made while
                    // tabs are built do not trigger connection switching; the constructor calls
                    // onTreeTabIndexChanged itself once setup is done.
                    if(!H2.H2DBInited) return;
                    JTabbedPane tabbedPane = (JTabbedPane) e.getSource();

                    // Becomes -1 when no tab is selected; onTreeTabIndexChanged returns at once in
                    // that case.
                    tree_tab_index = tabbedPane.getSelectedIndex();
                    onTreeTabIndexChanged();
                    
                    
                };
            }
        );
        
        //Right panel -----------------------------------------------------
        
        for(int i = 0; i < tab_count; i++)
        {
            // Prepares each of the tab_count right tabs; each has its own editor in vector_ta,
            // results pane in vector_ta2, split pane in rightSplitPanes and file name slot in
            // file_name_list.
            prepareRightTab(i);
        }
       
        // The first editor and results pair starts as the current one; the editor tab listener
        // replaces both on every tab change. vector_ta and vector_ta2 must therefore hold at least
        // one element here.
        textArea = vector_ta.elementAt(0);
        
        
        textArea2 = vector_ta2.elementAt(0);
        
        // Keeps the shared textArea and textArea2, the frame title and the execute button in step
        // with the selected editor tab.
        tab_manager_tp.addChangeListener(new ChangeListener()
            {
                public void stateChanged(ChangeEvent e)
                {
                    JTabbedPane tabbedPane = (JTabbedPane) e.getSource();

                    tab_index = tabbedPane.getSelectedIndex();
                    
                    // Skips everything when no tab is selected, since each step below indexes the
                    // per-tab vectors with tab_index.
                    if(-1 != tab_index)
                    {
                        //
                        // Set the divider location of this tab's split pane
                        // the first time the tab is shown.
                        //
                        if(!rightPaneDividerLocationSet.elementAt(tab_index).booleanValue())
                        {
                            // A divider location of 0.6 gives the editor 60% of the tab's split
                            // pane, for example 300 of 500 pixels. It is applied only the first
                            // time a tab is shown, as tracked in rightPaneDividerLocationSet, so a
                            // divider the user moved later is left alone.
                            rightSplitPanes.get(tab_index).setDividerLocation(0.6);
                            // Invalidating, validating and repainting make the new divider
                            // position take effect at once instead of at the next layout pass.
                            rightSplitPanes.get(tab_index).invalidate();
                            rightSplitPanes.get(tab_index).validate();
                            rightSplitPanes.get(tab_index).repaint();
                            
                            // Marks the tab so later selections of it keep whatever divider
                            // position it has.
                            rightPaneDividerLocationSet.setElementAt(new Boolean(true), tab_index);
                        }
                        
                        // Switches the shared editor to this tab and rebinds it to
                        // getRightPaneConnectInfo(), so actions that take their connection from
                        // textArea use the right one.
                        textArea = vector_ta.elementAt(tab_index);
                        textArea.setConnectInfo(getRightPaneConnectInfo());
                        
                        // update title.
                        
                        if(null == file_name_list.elementAt(tab_index))
                        {
                            // A tab with no file gets the plain title; otherwise ' | File = ' and
                            // the path are appended here, and the setTitle override sees ' | File'
                            // already present and does not add it a second time.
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
                      
                        // The results pane is switched and rebound in the same way, so the
                        // execute, cancel and definition actions write into this tab's pane.
                        textArea2 = vector_ta2.elementAt(tab_index);
                        textArea2.setConnectInfo(getRightPaneConnectInfo());
                        
                        //update execute buttons
                        JButton m_exec_button = (JButton) toolbar.getComponent(EXEC_BUTTON_INDEX);
                        // is_query_running on the new results pane decides whether the shared
                        // button shows execute (F5) or cancel (Esc);
                        // execute_query_or_cancel_queryAction makes the same test when the button
                        // is clicked.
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
        // Outer panel holding the split pane in the centre and the toolbar, which is placed at the
        // bottom of the frame.
        JPanel outterMostPanel = new JPanel(new BorderLayout());
        
        outterMostPanel.add(splitPane,"Center");
        outterMostPanel.add(toolbar,"South");
        
        // Confirms before exiting; the frame's close operation is switched to DO_NOTHING_ON_CLOSE
        // first, so dismissing the dialog leaves the window open.
        addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                ((JFrame)e.getWindow()).setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

                String message_str = "\n Press OK To Exit " + H2.PRODUCT_NAME + " For MySQL Server. \n";
                Message_Dialog dialog =
                        new Message_Dialog("Exit " + H2.PRODUCT_NAME + " For MySQL Server Confirmation Dialog" , message_str);


                dialog.showDialog();
                // Only the OK button ends the application; any other choice returns with nothing
                // saved.
                if(dialog.buttonHit == JOptionPane.OK_OPTION)
                {

                    // Saves file manager roots and labels, this frame's filters, connection IDs,
                    // login database names, tab labels and editor text, all before
                    // H2Properties.save and System.exit. System.exit ends the virtual machine, so
                    // anything placed after it would never run.
                    H2.fileManager.saveRootDirs();

                    H2.fileManager.saveTabLabels(H2.fileManager.tree_manager_tp, H2Properties.DirTreeLabels);

                    saveFilters();
                    saveConnectionIDs();
                    saveLoginDatabaseNames();

                    // Left and right tab labels are stored under separate property keys so
                    // restoreTabLabels in the constructor can put each set back on its own tabbed
                    // pane.
                    saveTabLabels(tree_manager_tp, H2Properties.ObjectTreeLabels);
                    saveTabLabels(tab_manager_tp, H2Properties.EditorLabels);

                    save_all_editor_text_to_file();

                    H2Properties.save();
                    // Records the frame's final location and size before the process exits.
                    set_close_size();
                    System.exit(0);
                }

            }                           

        });

        // The menu bar must exist before onTreeTabIndexChanged runs below, because that path calls
        // refreshSwitchDatabaseMenu, which rebuilds menu 0 of menuBar.
        createMenuBar(); 
        registerGlobalHotKeys();

        //After frame is created.
        
        restoreSavedConnectionIDs();
        
        // Saved connection IDs and login database names are restored before the first tab is made
        // current, so onTreeTabIndexChanged can reconnect tab 0 from them.
        restoreSavedLoginDatabaseNames();
        
        // Tab labels are restored only after all tabs exist, so there is a tab for each saved
        // label to land on.
        restoreTabLabels(tree_manager_tp, H2Properties.ObjectTreeLabels);
        restoreTabLabels(tab_manager_tp, H2Properties.EditorLabels);
        
        // Reloads each editor's text from its saved file, the counterpart of
        // save_all_editor_text_to_file in the closing handler.
        set_all_editor_text_from_file();
        
        getContentPane().add(outterMostPanel, BorderLayout.CENTER);
        
        splitPane.setBackground(Color.GRAY);
        // When this makes the frame visible, the setVisible override below performs the one-time
        // divider layout.
        BrowserLocationSize.setVisible(this);
        
        // Forces the first tree tab current and runs the switch logic directly: the tab listener
        // ignores changes before H2.H2DBInited is set, and no change event fires for a tab that is
        // already selected.
        tree_tab_index = 0;
        onTreeTabIndexChanged();

        
        // Runs last, after every tab, menu, hot key and restored value is in place.
        super.onDerivedClassInited();
    }
    
    /**
     * Called from the closing handler just before exit: records the current bounds, then writes
     * them out.
     */
    public void set_close_size()
    {
        BrowserLocationSize.set_close_size(this);
        BrowserLocationSize.save_location_size();
    }

    /**
     * Overrides the frame's setVisible to lay out the dividers once. Selecting tab 1 and then tab
     * 0 makes the editor tab listener run for both, which sets their dividers and leaves textArea
     * and textArea2 on tab 0; both calls assume a tab at index 1 exists.
     */
    public void setVisible(boolean b)
    {
        super.setVisible(b);

        //
        // Lay out the split pane dividers once, on the first call.
        //
        if(!isLayoutInited)
        {
            tab_manager_tp.setSelectedIndex(1);
            tab_manager_tp.setSelectedIndex(0);
            
            // A location of 0.3 gives the tree 30% of the frame width, for example 360 of 1200
            // pixels.
            splitPane.setDividerLocation(0.3);
            splitPane.validate();

            // Sets every editor tab's divider and marks it done, so the tab listener will not
            // reset any of them when they are first shown.
            for(int i=0;i<tab_manager_tp.getTabCount();i++)
            {
                rightSplitPanes.get(i).setDividerLocation(0.6);
                rightSplitPanes.get(i).validate();

                rightPaneDividerLocationSet.set(i, Boolean.TRUE);
            }

            // Later calls, such as hiding and showing the frame again, skip this block and keep
            // dividers the user has moved.
            isLayoutInited = true;
        }
    }

    /**
    * Shows or hides the frame and resets the divider of every editor tab.
    */
    public void resetVisible(boolean b)
    {
        // Unlike setVisible, this always resets every editor tab's divider to 0.6, discarding user
        // adjustments. It calls super.setVisible directly, so the one-time block in the override
        // is not involved.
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
     * Makes the selected tree tab current: restores its user and filter text, points tree and
     * treeModel at its entries, then settles H2.connInfo and pushes that connection to the info
     * and script windows and to both text areas. There are three cases: a live connection stored
     * for the tab, a saved connection ID that is reconnected here, or neither, in which case the
     * connect form may be shown for tab 0.
     */
    private void onTreeTabIndexChanged()
    {
        // Returns at once while insertingTab is set, so inserting a tab does not run the
        // connection switch.
        if(insertingTab) return;

        if(-1 == tree_tab_index) return;


        // The user and filter fields are per tab; their text comes from the tab's entries in
        // vector_tree_user and vector_tree_filter.
        userTextField.setText(vector_tree_user.get(tree_tab_index).toString());
        filterTextField.setText(vector_tree_filter.get(tree_tab_index).toString());


        // Updates the static tree that almost every action in this class reads, so later actions
        // act on the newly selected tab.
        tree = vector_tree.elementAt(tree_tab_index);
        Cursor oldCursor = null;

        // The cursor saved here is put back on both exits below: the early return after a restored
        // connection and the end of the method.
        oldCursor = tree_manager_tp.getCursor();
        tree_manager_tp.setCursor(H2.waitCursor);

        treeModel = (DefaultTreeModel) vector_tree_model.elementAt(tree_tab_index);

        // temp_info is null for a tab without a live connection; savedConnectionID may still name
        // one saved on an earlier run.
        ConnectInfo temp_info = tree_connection_list.elementAt(tree_tab_index);
        String savedConnectionID = savedConnectionIDs.get(tree_tab_index);


        // Set to the tab's stored value even when that is null, so the checks further down see
        // null when the tab has no connection.
        H2.connInfo = temp_info;



        //
        // When connInfo is null but conn ID is not, it's a persistent info saved last time.
        // Try to restore the connInfo.
        //
        if(null == temp_info && !H2.isNullOrEmpty(savedConnectionID))
        {
            //- Persistent connection id


             temp_info = ConnectForm.create_connect_info_from_id(savedConnectionID);

             // A saved login database name overrides the default database of the rebuilt
             // connection, so the tab reopens on the database last used in it.
             String loginDatabaseName = savedLoginDatabaseNames.get(tree_tab_index);

             if(null != temp_info && !H2.isNullOrEmpty(loginDatabaseName))
             {
                 temp_info.database_name = loginDatabaseName;
             }

            if(null != temp_info)
        {
                // Only a connection that initialises is adopted; a failure falls through to
                // forgetting the saved values.
                if(temp_info.db_init())
                {
                   H2.connInfo = temp_info;
                   H2.connID = savedConnectionID;


                   // Stored before switch_db runs, so switch_db finds a non-null entry, sees the
                   // database name already equal to H2.connInfo.database_name, skips reconnecting,
                   // and goes straight to saving IDs, refreshing the database menu and reloading
                   // the tree.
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


                    // The info and script windows are created on first need; both must exist
                    // before their connection is set on the next lines.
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
                    // Both text areas get getRightPaneConnectInfo() rather than temp_info, so they
                    // follow whatever connection the right pane reports.
                    textArea2.setConnectInfo(getRightPaneConnectInfo());
    
                    // update the database menu list. so the "current" database
                    // can be marked at left.
    
                    H2.objectBrowser.refreshSwitchDatabaseMenu(false);
    
                    // The cursor is restored here because the return below skips the end of the
                    // method, which would otherwise do it.
                    tree_manager_tp.setCursor(oldCursor);
                    
                    // Returning stops the live-connection and no-connection blocks below from
                    // repeating the same window and title updates.
                    return;
                }
                else
                {
                    // restoring failed, forget the saved connection
                    savedConnectionIDs.set(tree_tab_index, "");
                    savedLoginDatabaseNames.set(tree_tab_index, "");
                    
                    // Clearing both saved entries stops the next switch to this tab from retrying
                    // the same failed ID; nulling temp_info makes the code below treat the tab as
                    // unconnected.
                    temp_info = null;
                }        
        }        
        }

        // Tab with a live connection stored in tree_connection_list: adopt it and push it to every
        // window that shows connection details.
        if(temp_info != null)
        {
            H2.connInfo = temp_info;
            // The saved ID may be empty here, for example for a connection made in this session
            // and never saved.
            H2.connID = savedConnectionID;
 
            // update file manager
            if(null != H2.fileManager)
 
            {
                // The file manager title names the host and database of the adopted connection.
                H2.fileManager.setTitle("File Manager | "
                  + DB_Conn_MySQL.getConnectionTitle(H2.connInfo.host_name, H2.connInfo.database_name));
            }
 
            //title bar
            setTitle(getTitleBase());
 
            // The info and script windows are created on first need, as in the restore path above.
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
                // Only before initialisation finishes: at startup, a tab 0 without a usable
                // connection opens the connect form, while a later switch to an unconnected tab 0
                // does not.
                if(!H2.H2DBInited)
                {
                    H2.connectForm.setVisible(true);
                }
            }
        }
        
        // This block runs exactly when temp_info is null, so the windows and text areas receive a
        // null connection instead of keeping the previous tab's.
        if(null == H2.connInfo)
        {
            // There is no connection info
            
            if(null != H2.fileManager)
            {
                // get_connect_title_string returns an empty string when there is no connection,
                // leaving the plain 'File Manager' title.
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
            // getRightPaneConnectInfo() supplies the text areas' connection here too, the same as
            // in the other two branches.
            textArea2.setConnectInfo(getRightPaneConnectInfo());
            
            
            // update the database menu list. so the "current" database
            // can be marked at left.
            
            H2.objectBrowser.refreshSwitchDatabaseMenu(false);
        }
        
        // Restores the cursor saved before the switch on every path that reaches the end.
        tree_manager_tp.setCursor(oldCursor);
    }
    
    
    /**
     * Callback from a JHistoryComboBox when Enter is released in it; reloads the current tree with
     * false, the same call the Refresh item makes.
     */
    public void onEnterKeyReleased(JHistoryComboBox comboBox)
    { 
        refresh_tree(false);
    }
    
    /**
     * Action for the Table Manager toolbar button. It opens a TableDataManager only when a
     * connection exists; without one the click does nothing.
     */
    class Object_ManagerAction extends AbstractAction
    {
        public Object_ManagerAction()
        {
            super("", Image_Font.TabManagerIcon);
        }
        
        public void actionPerformed(ActionEvent event)
        {
            if(H2.connInfo != null)
            {
                TableDataManager tabledata_manager = new TableDataManager(H2.connInfo);
                tabledata_manager.setVisible(true);
            }
        }
    }
    
/**
 * The SQL comes from the selection, or from the whole editor text when there is no selection or it
 * is empty. An empty result shows a dialog and runs nothing. A toggle_flag of EDITOR_OVERWRITE
 * clears the output area first; any other value appends. Only the user's SQL is recorded in
 * history, not the generated batch.
 */
static void exec_show_plan_query_str(
	ConnectInfo connectInfo, H2TextArea src_ta, H2TextArea out_ta, int toggle_flag
)
    {
        // Selected text takes priority; with no selection or an empty one the whole editor text is
        // used.
        String sql_str = src_ta.getSelectedText();
        
        if(sql_str == null)
        {//the whole document
            sql_str = src_ta.getText();
        }
        else if(sql_str.length() == 0)
        {//no selection
            sql_str = src_ta.getText();
        }

        // Only a completely empty string is rejected; whitespace-only text passes and is sent to
        // the server.
        if(sql_str.length() == 0)
        {
            new JDialogInfo("Show Query Execution Plan Failed", "The SQL command is empty");
            
            return;
        }
        
        if(EDITOR_OVERWRITE == toggle_flag)
        {
            out_ta.setText("");
        }

        // The user's text is recorded before the EXPLAIN batch is built, so history holds the
        // query as written.
        H2.queryHistory.add_sql_command(sql_str);
        // run the query itself, then its EXPLAIN
        sql_str = sql_str + H2.newLine + "GO " + H2.newLine + " EXPLAIN " + sql_str;
        
        // For the text 'SELECT * FROM t' the string sent is 'SELECT * FROM t', a newline, 'GO ', a
        // newline, then ' EXPLAIN SELECT * FROM t'; ExecuteQueryThread receives all of it as one
        // string.
        out_ta.grabFocus();
        
        ExecuteQueryThread exec_query = new ExecuteQueryThread(connectInfo, sql_str, out_ta);
        
        // The query runs on its own thread, so this method returns as soon as it has started.
        exec_query.start();
        
    }
    
    /**
     * Same selection, empty-text, overwrite and history handling as exec_show_plan_query_str, but
     * only the EXPLAIN is sent, not the query itself. Ctrl+K and the editors' Show Execution Plan
     * item use this variant; the toolbar Explain button and Ctrl+Shift+P use the other.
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
        
        if(EDITOR_OVERWRITE == toggle_flag)
        {
            out_ta.setText("");
        }
        
        H2.queryHistory.add_sql_command(sql_str);
        // For the text 'SELECT * FROM t' the string sent is ' EXPLAIN SELECT * FROM t'.
        sql_str = " EXPLAIN " + sql_str;
        
        out_ta.grabFocus();
        
        ExecuteQueryThread exec_query = new ExecuteQueryThread(connectInfo, sql_str, out_ta);
        
        exec_query.start();
        
    }
    
    /**
     * Toolbar button 13, which both starts and cancels. It runs against H2.connInfo, the current
     * tree tab's connection, whereas the F5 binding in execute_queryAction uses
     * getRightPaneConnectInfo().
     */
    class execute_query_or_cancel_queryAction extends AbstractAction
    {
        public execute_query_or_cancel_queryAction()
        {
            super("", Image_Font.ExecQueryIcon);
        }
        
        public void actionPerformed(ActionEvent event)
        {
            // The current results pane's flag decides the mode, the same flag the editor tab
            // listener uses to pick the button's icon.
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
    /**
     * Bound to F5 on the root pane. It does nothing while the current results pane is busy, so a
     * second F5 cannot start a parallel query there.
     */
    class execute_queryAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {

            if (textArea2.is_query_running)
            {
                return;
            }

            // F5 outside both text areas reloads the tree instead of running SQL, so the same key
            // serves the tree's Refresh item.
            if ((!textArea.isFocusOwner()) && (!textArea2.isFocusOwner()))
            { // user is not focused in a textarea
                refresh_tree(false);
            }

            else
            {
                // Runs the selection, or the whole editor text, against the connection reported
                // for the right pane.
                exec_query_from_textarea(getRightPaneConnectInfo(), textArea, textArea2, load_append_toggle);
            }

        }
    }

    /**
     * Bound to both Alt+Pause and Escape in registerGlobalHotKeys, and used by the Cancel
     * Execution popup item.
     */
    class cancel_queryAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {
            cancel_query();
        }
    }

    /**
     * Ctrl+K and the Show Execution Plan item: shows the plan only, using the right pane's
     * connection and the current editor mode.
     */
    class executionPlanAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {
            exec_show_plan_query_str2(getRightPaneConnectInfo(), textArea, textArea2, load_append_toggle);
        }
    }

    class textarea_RemovePrefixAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {
            Util_Tool.remove_prefix_str(textArea);
        }
    }

    /**
     * Sets ExecuteFormat.column_display_max_length, a static value that applies to every results
     * pane at once.
     */
    class textarea_ConfigAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {
            Input_Dialog easyInput = new Input_Dialog(
                    " Configure Column Maximum Display Width ",
                    "Enter 0 to display maximum column width.",
                    "Enter the maximum width:");

            easyInput.setText(Integer.toString(ExecuteFormat.column_display_max_length));

            easyInput.showDialog();

            // Any button other than the first (value 0, which is JOptionPane.OK_OPTION) leaves the
            // setting unchanged.
            if (easyInput.buttonHit != 0)
            {
                return;
            }

            String len_str = easyInput.getText();

            if (len_str == null || len_str.length() == 0)
            {
                return;
            }

            // The old value is kept so a parse failure can put it back.
            int max_len = ExecuteFormat.column_display_max_length;

            try
            {

                // For input '40' the limit becomes 40; '-5' is clamped to 0, which the dialog
                // describes as full column width; 'abc' throws NumberFormatException and the old
                // value is restored.
                ExecuteFormat.column_display_max_length = Integer.parseInt(len_str);

                if (ExecuteFormat.column_display_max_length < 0)
                {
                    ExecuteFormat.column_display_max_length = 0;
                }
            }
            catch (Exception ex)
            {
                ExecuteFormat.column_display_max_length = max_len;
            }
        }
    }

    /**
     * Clears the current editor, the one in the selected tab, not necessarily the editor whose
     * popup was used.
     */
    class textarea_ClearAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {
            textArea.setText("");
        }
    }

    /**
     * Holds the browser passed in so the action can call its instance method clearAllEditors.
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
     * Shows the definition of the object named by srcTextArea's selection; the instance overload
     * it calls always writes into the current results pane.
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
     * F12 and the Order By Column Name item: builds a SELECT for the selected name and opens it in
     * a new SQL NotePad dialog.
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
            do_build_select_by_name(srcTextArea, getRightPaneConnectInfo(), event,
                    ExecuteFormat.ORDER_BY_COLUMN_NAME);
        }
    }

    /**
     * Ctrl+Shift+F: runs the current editor's SQL and exports the formatted output to a file
     * chosen in a dialog.
     */
    class textarea_Exec_CSVAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {
            executeToFile(getRightPaneConnectInfo(), textArea);
        }
    }

    /**
     * Alt+3 listener: moves focus to the results pane through the shared browser reference.
     */
    class Listener_GotoResults implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            H2.objectBrowser.gotoResults();
        }
    }

    /**
     * Called for each editor text area after the base set-up: registers the editor hot keys, turns
     * the append flag off and attaches a popup whose items mirror those keys. Items built with ta
     * act on that editor; the others act on whichever editor is current when chosen.
     */
    @Override
    public void prepare_textarea(H2TextArea ta)
    {
        super.prepare_textarea(ta);

        registerEditorHotKeys(ta);
        // Starts with the append flag off; textarea_ToggleAction later sets the flag on every
        // editor and results pane together.
        ta.setAppendFlag(false);

        // Read in order by addMenuItems: each SubMenuBegin must be paired with a SubMenuEnd, and
        // labels are used as written, including the '!' markers and the tab-separated shortcut
        // text. The arguments, such as H2.connInfo for the CommonAction items, are evaluated now,
        // when the popup is built.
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
                                Image_Font.ColumnIcon, new ShowColumnAction(ta, H2ColumnDlg.ORDER_BY_ID)),
                        new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Columns !3Order !4By Column Name\t(Shift+F12)", ' ',
                                Image_Font.ColumnIcon, new ShowColumnAction(ta, H2ColumnDlg.ORDER_BY_NAME)),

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

        // A new popup is built for each text area, so its actions capture that area.
        H2PopupMenu popup = new H2PopupMenu();

        popup.addMenuItems(menuItemInfo);
        // The popup is both added as a child and registered with setPopupMenu, so the text area
        // holds it in both ways.
        ta.add(popup);
        ta.setPopupMenu(popup);
    }


    /**
     * F11 and the Order By Column ID item: the same as textarea_BuildSelectAction but ordered by
     * column ID.
     */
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


    /**
     * F4 in an editor: opens a SQL NotePad with the definition of the selected object, or of the
     * first object in the tree when nothing is selected.
     */
    class textarea_DefToEditorAction extends AbstractAction {
        private H2TextArea srcTextArea;

        public textarea_DefToEditorAction(H2TextArea _srcTextArea) {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(ActionEvent event) {

            JSqlQueryDialog show_dialog = null;

            // The dialog is built hidden so it can be filled first and discarded if the lookup
            // finds nothing.
            show_dialog = new JSqlQueryDialog(true, getRightPaneConnectInfo());

            show_hi_lighted_obj_def
            (
               srcTextArea,
               show_dialog.sql_cmd_ta
            );

            String def = show_dialog.sql_cmd_ta.getText();

            // Only a non-empty definition is shown; otherwise the dialog is disposed so no empty
            // window stays open.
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


    /**
     * Ctrl+D in an editor or results pane: writes the selected object's definition into the
     * current editor, replacing or appending according to the editor mode.
     */
    class textarea_DefToTextareaAction extends AbstractAction {
        private H2TextArea srcTextArea;

        public textarea_DefToTextareaAction(H2TextArea _srcTextArea) {
            srcTextArea = _srcTextArea;
        }

        public void actionPerformed(ActionEvent event) {

            // In overwrite mode the definition goes into a scratch text area first, so a failed
            // lookup leaves the editor's text untouched.
            if (load_append_toggle == EDITOR_OVERWRITE)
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
                    // Replaces the whole editor text only when something was found, then moves the
                    // caret to the top.
                    textArea.setText(results);
                    textArea.setCaretPosition(0);
                }

                _textArea = null;
            }
            else {
                // In append mode the definition is added to the end of the current editor.
                show_hi_lighted_obj_def
                (
                   srcTextArea,
                   textArea
                );
            }

        }
    }


    /**
     * Ctrl+G: asks for a line number and moves srcArea's caret there; the split pane is passed to
     * go_to_line_number as its first argument.
     */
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


    /**
     * Returns the deepest node of the first selected path, or null when nothing is selected. For a
     * path of root, TABLE, orders and id it returns the id node.
     */
    static DefaultMutableTreeNode get_first_selected_child_node()
    {
        DefaultMutableTreeNode node = null;

        TreePath paths[] = tree.getSelectionPaths();

        if (paths != null && paths.length > 0) {

            // The last component sits at index count - 1, for example index 3 in a four-node path.
            int count = paths[0].getPathCount();

            node = (DefaultMutableTreeNode)
                          paths[0].getPathComponent(count - 1);

        }

        return node;
    }


    /**
     * Counterpart of prepare_textarea for results panes: the popup has no Undo, Redo or file open
     * and close items, and Save As writes the results text.
     */
    @Override
    public void prepare_textarea2(H2TextArea ta)
    {
        super.prepare_textarea2(ta);

        registerResultsHotKeys(ta);

        ta.setAppendFlag(false);
        // Only results panes show statistics; editors keep the default.
        ta.showStatistics = true;

        // Read in order by addMenuItems, like the editor popup; the Update, Insert and Delete
        // items get this results pane as their text area.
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
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Columns !3Order !4By Column ID\t(Shift+F11)", ' ', Image_Font.ColumnIcon, new ShowColumnAction(ta, H2ColumnDlg.ORDER_BY_ID)),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !2Columns !3Order !4By Column Name\t(Shift+F12)", ' ', Image_Font.ColumnIcon, new ShowColumnAction(ta, H2ColumnDlg.ORDER_BY_NAME)),
               new H2MenuItemInfo(H2MenuItemInfo.Separator),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Find !2DB !5Objects\t(Ctrl+N)", ' ', Image_Font.Search_Icon, new FindObjectsAction(ta)),
               new H2MenuItemInfo(H2MenuItemInfo.Separator),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Set !2Tab !5Label", ' ', Image_Font.SetTabLabelIcon, new SetTabLabel(tab_manager_tp, H2Properties.EditorLabels)),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Set !2Tab !5Count", ' ', Image_Font.SetTabCountIcon, new SetRightTabCount()),
               new H2MenuItemInfo(H2MenuItemInfo.Separator),
               new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Set !2Maximum Characters Per Results Column", 'm', Image_Font.OptionsIcon, new textarea_ConfigAction()),
        };


        // Each results pane gets its own popup so its actions capture that pane.
        H2PopupMenu popup = new H2PopupMenu();
        popup.addMenuItems(menuItemInfo);
        ta.add(popup);
        ta.setPopupMenu(popup);
    }


    /**
     * Returns the type folder of the first selected path, the node at index 1, such as 'TABLE'.
     * Only the first path is inspected, and the result is an empty string when nothing, or only
     * the root, is selected, never null.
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

      return "";
    }


    /**
     * Returns the node at index 2 of the first selected path, the object name, such as 'orders'
     * for root, TABLE, orders; an empty string when the path is shorter.
     */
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

      return "";
    }


    /**
     * Returns the node at index 3 of the first selected path, a child of the object; unlike the
     * two getters above it returns null, not an empty string, when there is none.
     */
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

      return null;
    }


    /**
     * Appends an UPDATE template for each selected table or view to the current editor. Paths
     * under other type folders are skipped silently; a path shorter than three nodes shows one
     * dialog and stops the loop, keeping statements already appended for earlier paths.
     */
    static void build_update_sql()
    {
        String third_node, second_node;

        TreePath paths[] = tree.getSelectionPaths();

        if (paths != null && paths.length > 0) {

          // The appended text is bracketed by the selectAndScrollToTopOfViewBegin and End pair,
          // the same way every generator in this class uses it.
          textArea.selectAndScrollToTopOfViewBegin();

  		  for (int i = 0; i < paths.length; i++) {

  			int count = paths[i].getPathCount();

  			if (count < 3)
  			{
  				new JDialogInfo(
  				  "Build Update SQL Operation Failed",
  				                 "Table or view names not selected.");
  				break;
  			}

            second_node = paths[i].getPathComponent(1).toString();
            third_node = paths[i].getPathComponent(2).toString();


            // Exact matches, so only the TABLE and VIEW folders qualify; other checks in this
            // class use indexOf instead.
            if (second_node.equals("TABLE") ||
                  second_node.equals("VIEW"))
            {
                // The first and last arguments are null; the statement is built from the
                // connection and the object name alone.
                textArea.append(BuildSQL.buildUpdate(null, H2.connInfo, third_node, null));
            }

          }

          textArea.selectAndScrollToTopOfViewEnd();
          textArea.grabFocus();
        }
        else {
  			new JDialogInfo("Build Update SQL Operation Failed",
  				             "Table or view names not selected.");
        }

    }


    /**
     * Same selection rules as build_update_sql, appending INSERT templates, and it also reports
     * the elapsed time in the status bar.
     */
    static void build_insert_sql()
    {
        String third_node, second_node;

        long from_time, to_time;

        TreePath paths[] = tree.getSelectionPaths();

        if (paths != null && paths.length > 0) {

          // Timing starts before the loop, so the reported time covers building every statement.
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

            // The difference is in milliseconds; convert_to_min_second formats it for the status
            // bar.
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
     * Same selection rules as build_update_sql, appending DELETE templates, and it reports the
     * elapsed time like build_insert_sql.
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
	/**
	 * The tree popup's Refresh item; it reloads the current tree with false, as Enter in the user
	 * field does.
	 */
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

	/**
	 * One class for two popup items and keys: true opens a schema editor for each selected table
	 * (Ctrl+Shift+S), false opens the foreign key and index builder (Ctrl+Shift+K).
	 */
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
			if (this.isTableSchema) {
				// Exec2TableSchemaAction does its work inside a SwingWorker.
				Exec2TableSchemaAction();
			} else {
				H2FKeyBuilder hfkb = new H2FKeyBuilder("FKey And Index Builder");
			}
		}
	}

	/**
	 * Ctrl+Shift+E on the tree and the popup's Display To Table Data Editor item.
	 */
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

	/**
	 * Starts a visual diff: a new VDiff window with empty texts is kept in vdiff_browser and a
	 * helper fills the old side with the selected object's definition. tree_Obj_Diff_NewAction
	 * later fills the new side of that same window.
	 */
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

			if (selected_object_type == null || selected_object_name == null) {
				JDialogInfo jdi = new JDialogInfo("Diff Object Definitions Operation Failed", "You need to select an object name.");
				return;
			}

			// Each use replaces vdiff_browser with a new window, so a later 'As New Text' always
			// targets the most recent one.
			vdiff_browser = new VDiff(this, "", "");

			// The tree and the current connection are passed so the definition is read from the
			// object selected now.
			Object_Browser_Util.tree_Obj_Diff_OldAction_thread(vdiff_browser, tree, H2.connInfo);
		}
	}

	/**
	 * Ctrl+U on the tree and the popup's Build Update item.
	 */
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

	/**
	 * Ctrl+Y on the tree and the popup's Build Delete item.
	 */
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

	/**
	 * true writes definitions into the current editor (Ctrl+D, Alt+Enter), false into the current
	 * results pane (Ctrl+Shift+D); the no-argument constructor keeps true.
	 */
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
			show_obj_def(toEditor ? textArea : textArea2);
		}
	}

	/**
	 * F11 on the tree: builds a SELECT ordered by column ID for the first selected object and
	 * opens it in a SQL NotePad.
	 */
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

	/**
	 * F12 on the tree: the same as tree_Build_SelectAction but ordered by column name.
	 */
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
    	// Appends a SELECT for each selected object to the current editor. With no tree selection
    	// at all, the editor's selected text is used as the object name instead.
    	TreePath paths[]=tree.getSelectionPaths();

    	// Timing starts before either branch, so both report the elapsed time.
    	long from_time  = System.currentTimeMillis();

    	if(paths!=null && paths.length>0)
    	{
    		textArea.selectAndScrollToTopOfViewBegin();

    		for(int i = 0; i < paths.length; i++)
    		{
    			int count = paths[i].getPathCount();

    			// must select a table name
    			if (count < 3)
    			{
        			// A path shorter than three nodes shows one dialog and stops; statements built
        			// for earlier paths stay.
        			JDialogInfo jdi = new JDialogInfo("Build Select Or Exec SQL Command Failed", "You need to select an object name.");
    		        break;
    			}

    			String second_node = paths[i].getPathComponent(1).toString();
    			String third_node  = paths[i].getPathComponent(2).toString();

    			// Skips folders whose names contain SCRIPT or TEMPLATE after the first character,
    			// such as 'MY SQL SCRIPT'; those hold files, not database objects.
    			if(second_node.indexOf("SCRIPT")>0 || second_node.indexOf("TEMPLATE")>0) {
    				continue;
    			}

    			textArea.append(SQLUtil.build_select_sql_str(H2.connInfo, third_node, flag));
    		}

    		long to_time  = System.currentTimeMillis();

    		H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time-from_time));

    		textArea.selectAndScrollToTopOfViewEnd();

    		textArea.grabFocus();

    		// Returning here keeps the fallback below, which reads the editor's selection, from
    		// running as well.
    		return;
    	}

    	// build select sql command
    	String object_name = textArea.getSelectedText();

    	textArea.selectAndScrollToTopOfViewBegin();

    	// With neither a tree selection nor selected text there is only a dialog; the status bar
    	// is still updated and the Begin and End pair still runs.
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

    /**
     * Configures the current tree's selection mode and installs the mouse handling for its popup
     * and double-clicks; build_tree calls it for each new tree.
     */
    void tree_action()
    {
    	TreeSelectionModel tree_model = tree.getSelectionModel();

        // Allows Ctrl-clicking several unrelated objects, which the generators then process one
        // path at a time.
        tree_model.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        // create a listener to mouse events that can affect the popuplist of objects
    	MouseAdapter listener = new MouseAdapter() {
	        // Handles both right-clicks and double-clicks on release.
	        public void mouseReleased(MouseEvent e) {
	        	// find the row under the mouse
    			int row = tree.getRowForLocation(e.getX(), e.getY());

    			// right mouse button shows the popup
    			if ((e.getModifiers() & InputEvent.META_MASK) == InputEvent.META_MASK) {
    				// BUTTON3_MASK and META_MASK share one bit value, so a right-button release
    				// passes the test above; the row under the pointer becomes the only selection
    				// before the popup opens, and a click on empty space keeps the current
    				// selection.
    				if(row != -1) {
    					TreePath p = tree.getPathForRow(row);
    					tree.setSelectionPath(p);
    				}
    				tree.getPopupMenu().show(tree, e.getX(), e.getY());
    			}
    	        else if (e.getClickCount() > 1) {
    	        	// On a double-click only the first selected path decides what happens.
    	        	TreePath[] t_paths = tree.getSelectionPaths();

        			if (t_paths != null && t_paths.length > 0) {
        				int count = t_paths[0].getPathCount();
        				// Double-clicks on the root or a type folder do nothing here.
        				if (count < 3) {
        					return;
        				}

        		        String temp_obj_type = get_selected_object_type();

        		        // if user press alt+mouse button, show table definition even if it is a table,procedure,function
        		        if (0 != (e.getModifiers()&InputEvent.ALT_MASK) ) {
        		        	// Alt with a double-click always shows the definition in the editor,
        		        	// even for tables, views and routines.
        		        	show_obj_def(textArea);
        		        	return;
        		        }

        		        // if not table,procedure,function then show table definition
        		        if ( !(temp_obj_type.indexOf("TABLE")>=0 || temp_obj_type.equals("PROCEDURE") || temp_obj_type.equals("FUNCTION") || temp_obj_type.equals("VIEW")) ) {
        		        	// Objects other than tables, views, procedures and functions, such as
        		        	// triggers or keys, show their definition on a double-click.
        		        	show_obj_def(textArea);
        		        	return;
        		        }

        		        // Tables (any type name containing TABLE), views, procedures and functions
        		        // get a SELECT built into the editor, ordered by column ID.
        		        build_select_sql(ExecuteFormat.ORDER_BY_COLUMN_ID);
    			    }
    	        }
	        }
    	};

    	// The listener is added to the tree that is current now, which build_tree has just
    	// created.
    	tree.addMouseListener(listener);
    }

    /**
     * Replaces the current tab's tree with a new one built by createTreeModel, which needs
     * H2.connInfo to be non-null. The tree and model are stored back at tree_tab_index and the tab
     * is marked created, then the popup, renderer, mouse handling, hot keys and lazy expansion are
     * wired.
     */
    public void build_tree()
    {
    	H2Tree tmp_tree = vector_tree.elementAt(tree_tab_index);

    	if (null != tmp_tree)
    	{
    		// The old tree is emptied and its slots cleared before the new model is built.
    		tmp_tree.removeAll();
    		vector_tree_model.setElementAt(null, tree_tab_index);
    		vector_tree.setElementAt(null, tree_tab_index);
    	}

		// createTreeModel explores the root at once and also updates the static treeModel.
		treeModel = createTreeModel();

		vector_tree_model.setElementAt(treeModel, tree_tab_index);

    	// Assigns the static tree before the popup and listeners are built, so the actions created
    	// below capture and act on this new tree.
    	tree = new ObjTree(treeModel);

    	vector_tree.setElementAt(tree, tree_tab_index);

    	// Records that this tab now has a built tree.
    	tree_created_flags.setElementAt(new Boolean(true), tree_tab_index);

		H2PopupMenu popup = new H2PopupMenu();

		// Read in order by addMenuItems; CommonAction entries are given H2.connInfo, textArea and
		// tree as they are at this moment.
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
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem,      "Build !1Select !2SQL !3To SQL NotePad Order By Column ID\t(F11)",   ' ',   Image_Font.SelectIcon,   new tree_Build_SelectAction()),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem,      "Build !1Select !2SQL !3To SQL NotePad Order By Column Name\t(F12)",   ' ',   Image_Font.SelectIcon,   new tree_Build_Select2Action()),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.SubMenuBegin,  "Query Builder",  'q',  Image_Font.ColumnIcon,   null),
                new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Columns !2Order !3By Column ID\t(Shift+F11)",  ' ',  Image_Font.ColumnIcon,       new ShowColumnAction(H2ColumnDlg.ORDER_BY_ID)),
                new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Columns !2Order !3By Column Name\t(Shift+F12)",  ' ',  Image_Font.ColumnIcon,       new ShowColumnAction(H2ColumnDlg.ORDER_BY_NAME)),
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

		// The popup is both added to the tree and registered with setPopupMenu; tree_action shows
		// it on right-clicks.
		popup.addMenuItems(menuItemInfo);

		tree.add(popup);

		tree.setPopupMenu(popup);

		// Tells the tree UI the model may be large, a hint Swing uses to keep less cached data per
		// row.
		tree.setLargeModel(true);

		tree.setCellRenderer(renderer);

		// Installs the selection mode and mouse handling on this new tree.
		tree_action();

		// Registers the tree's keyboard shortcuts, including the tab-switching keys of the left
		// tabbed pane.
		registerObjectTreeHotKeys(tree);

        tree.addTreeExpansionListener(new TreeExpansionListener() {

        	public void treeCollapsed(TreeExpansionEvent e) {
        	}
        	// Children of a node are loaded the first time it is expanded rather than when the
        	// tree is built.
        	public void treeExpanded(TreeExpansionEvent e) {
        		TreePath path= e.getPath();
                ObjNode node = (ObjNode)path.getLastPathComponent();

	            // Explored nodes keep their children, so re-expanding them costs no query.
	            if (!node.isExplored())
	            {
	            	expand_tree_thread(node);
	            }
	        }
            });
    }

    /**
     * Loads a node's children inside a SwingWorker's construct(), launched by worker.start(). The
     * wait cursor is set first and always restored in finally, even when explore throws; the
     * exception is only printed.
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
	                // The model is read from the tree itself so the notification goes to this
	                // tree's model, not whatever the static field last held.
	                treeModel = (DefaultTreeModel)tree.getModel();
	                node.explore();
	                // Tells the tree that the node's child list was replaced, so it redraws the
	                // newly loaded children.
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
      * Builds a model whose root is the upper-cased database name, for example 'sales' becomes
      * 'SALES', and explores the root at once. Needs H2.connInfo and its database_name to be
      * non-null, and also stores the model in the static treeModel.
      */
     static DefaultTreeModel createTreeModel()
    {
        String temp_str = H2.connInfo.database_name.toUpperCase();

        ObjNode rootNode = new ObjNode(null, temp_str, H2.ObjType.ROOT);

        rootNode.explore();

        treeModel = new DefaultTreeModel(rootNode);

        return treeModel;
    }

  /**
   * Counts the objects of one category that pass the filter text field. Triggers, foreign keys and
   * primary keys are read with the database name as a parameter; primary keys are counted and
   * filtered by their table names. An unrecognised type leaves the command empty, and the
   * resulting SQL error is reported in the output area as 0.
   */
  static int get_object_count( String object_type  )
  {
    // Stays empty for an unrecognised type, which makes the query below fail as the method comment
    // describes.
    String cmd_str = "";
    // true for the three queries that bind the database name through a PreparedStatement
    // placeholder.
    boolean by_schema = false;
    if( object_type.equals("TABLE") )
    {
      // Servers flagged is_version_5 use SHOW FULL TABLES to leave views out; otherwise plain SHOW
      // TABLES is used.
      if( H2.connInfo.is_version_5 )
        cmd_str = " SHOW FULL TABLES WHERE Table_type <> 'VIEW' ";
      else
        cmd_str = " SHOW TABLES ";
    }
    else if( object_type.equals( "VIEW") )
    {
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
      // The placeholder is bound to the current database name below.
      cmd_str = "SELECT TRIGGER_NAME FROM INFORMATION_SCHEMA.TRIGGERS WHERE TRIGGER_SCHEMA = ? ";
      by_schema = true;
    }
    else if( object_type.indexOf( "FOREIGN") >= 0 )
    {
      cmd_str = "SELECT CONSTRAINT_NAME FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE TABLE_SCHEMA = ? " +
               "AND CONSTRAINT_TYPE = 'FOREIGN KEY' ";
      by_schema = true;
    }
    else if( object_type.indexOf( "PRIMARY") >= 0 )
    {
      cmd_str = "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.TABLE_CONSTRAINTS WHERE TABLE_SCHEMA = ? " +
               "AND CONSTRAINT_TYPE = 'PRIMARY KEY' ";
      by_schema = true;
    }

    // An empty filter text yields an empty list, which turns filtering off.
    Vector filter_vector = new Vector();
    FileNode.build_filter_list( filterTextField.getText(), filter_vector );

    int obj_count = 0;
    ConnectWorker worker = null;
    try
    {
      // The worker supplies a statement for the plain queries and, through it, the connection used
      // to prepare the parameterised ones.
      worker = new ConnectWorker(null);
      Statement stmt = worker.get_statement();
      PreparedStatement pstmt = null;
      if( by_schema )
      {
        pstmt = stmt.getConnection().prepareStatement( cmd_str );
        pstmt.setString( 1, H2.connInfo.database_name );
      }
      // Whichever statement was set up runs the query; the first column of each row is the name
      // tested against the filter.
      ResultSet rset = ( null == pstmt ) ? stmt.executeQuery( cmd_str ) : pstmt.executeQuery();
      while( rset.next() )
      {
        // Each name counts only when FileNode.is_meet_the_filter accepts it; with 12 rows of which
        // 5 pass, the result is 5.
        if (filter_vector.size() != 0)
        {
          if (!FileNode.is_meet_the_filter(rset.getString(1),filter_vector))
            continue;
        }
        obj_count++;
      }
      if( null != pstmt )
        pstmt.close();
      return obj_count;
    }
    catch( SQLException ex )
    {
      // The error text and the failing query are inserted at the top of the results pane, where
      // the user sees them first.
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
      // The connection is released on every path, including both error returns.
      if( null != worker )
        worker.Release_connection();
    }
  }

  /**
   * Appends the definitions of the selected tree objects to text_area and returns what
   * show_obj_def_to_string returns: the object name, a file path, or an empty string.
   */
  static String show_obj_def_to_textarea( H2TextArea text_area )
  {
    StringBuffer buffer = new StringBuffer();
    // The definitions are collected in a buffer and appended to the text area in one step, only
    // after the scan is over.
    String object_str = show_obj_def_to_string( buffer );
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
    // Stays an empty string unless at least one object or file is read.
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
        // A path shorter than three nodes ends the scan, returning whatever name the earlier paths
        // set, or an empty string if none.
        if( count < 3 )
          return object_str;

        second_node = paths[i].getPathComponent( 1 ).toString();
        third_node = paths[i].getPathComponent( 2 ).toString();

        // Script folder: the file path is the script directory plus every node from index 2 down;
        // nodes 'etl' and 'load.sql' give the script directory, then etl, then load.sql.
        if( second_node.indexOf( "SCRIPT" ) > 0 )
        {
          String file_name = getScriptPath(  ) + File.separatorChar + third_node;
          for( n = 3; n < count; n++ )
            file_name += File.separatorChar + paths[i].getPathComponent( n ).toString(  );

          // A folder inside the script tree is not readable text, so the call returns an empty
          // string.
          if( new File( file_name ).isDirectory(  ) == true )
            return "";
          else
            buffer.append( FileService.load_file_to_str_buf( file_name ) );
            object_str = file_name;
        }
        else if( second_node.indexOf( "TEMPLATE" ) > 0 )
        {
          // Template folder: the path is built from the template directory in the same way.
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
          // For database objects the returned string is the object name, and with several
          // selections the last one wins.
          object_str = third_node;
          temp = SQLUtil.get_object_def_string( H2.connInfo, third_node, second_node );
          // An empty definition ends the call with an empty string, although earlier definitions
          // remain in the buffer.
          if( 0 == temp.length() )
          {
            return "";
          }
          // A newline follows each definition so several objects stay on separate lines.
          buffer.append( temp + JObjectBrowser.newLine );
        }
      }
    }
    return object_str;
  }

  /**
   * Shows definitions in the current editor.
   */
  protected void show_obj_def()
  {
    show_obj_def( null );
  }

  /**
   * Appends the definitions of every selected tree object to ta, or to the current editor when ta
   * is null; script and template files are read from disk, and foreign keys use their own
   * generator.
   */
  protected void show_obj_def( H2TextArea ta )
  {
    if( null == ta )
      ta = textArea;

    TreePath[] paths = tree.getSelectionPaths();
    if( paths != null && paths.length > 0 )
    {
      // Only the first path is checked before any output starts; later short paths are caught
      // inside the loop.
      if( paths[0].getPathCount() < 3 ) // That is not an object (table etc.) node
      {
        new JDialogInfo("Show Object Definition Operation Failed",
                        "You need to select object names.");
        return;
      }
      long from_time = System.currentTimeMillis();
      // The appended text is bracketed by the Begin and End pair like the other generators.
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
          // A later path shorter than three nodes shows one dialog and stops the loop; earlier
          // definitions stay.
          break;
        }
        second_node = paths[i].getPathComponent(1).toString();
        third_node = paths[i].getPathComponent(2).toString();


        // Matches both upper- and mixed-case folder names, as long as the text appears after the
        // first character.
        if( second_node.indexOf( "SCRIPT" )       > 0 ||
            second_node.indexOf( "Script" )         > 0)
        {
          String file_name = getScriptPath(  ) + File.separatorChar + third_node;
          for( n = 3; n < count; n++ )
            file_name += File.separatorChar + paths[i].getPathComponent( n ).toString(  );

          File file = new File( file_name );
          if( file.isDirectory(  ) == true )
          {
            // Selecting a folder inside the script tree ends the whole call at once, without the
            // status-bar update or the End step.
            return;
          }
          else
          {
            // Files that H2.is_application selects are opened with the associated desktop program
            // instead of being read into the text area; the call then ends.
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
          // The template file path is built like the script path, from the template directory and
          // the nodes from index 2 down.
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
            // As for scripts, application files open in their associated program and end the call.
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
          // Every other type is looked up by name and type folder, for example 'orders' under
          // 'TABLE'.
          ta.append(SQLUtil.get_object_def_string(H2.connInfo, third_node, second_node) + JObjectBrowser.newLine);
        }
      }
      long to_time = System.currentTimeMillis();
      // Reports how long all the definitions took to fetch.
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

  /**
   * Shows the file manager window and gives its tree the focus.
   */
  public void showFileManager()
  {
        H2.fileManager.setVisible(true);
        FileManager.tree.grabFocus();
  }

  public static void showQueryHistory()
  {
    // Restoring the NORMAL state first brings the history window back if it was minimised.
    H2.queryHistory.setExtendedState( Frame.NORMAL );
    H2.queryHistory.setVisible(true);
  }

  /**
   * Toolbar button 6. Each click opens a new Table_Data_Diff_Widget and brings it to the front.
   */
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

  /**
   * Alt+Shift+D on the root pane; it has no toolbar button.
   */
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

  /**
   * Toolbar button 3 and the Alt+Shift+F binding.
   */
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

  /**
   * Ctrl+Shift+G on the root pane.
   */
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

/**
  * Exec query using the connet information specified by the parameter.
  */
  static void exec_query_from_textarea( ConnectInfo connectInfo, H2TextArea source_ta, H2TextArea output_ta, int toggle_flag )
  {
    // Selected text takes priority; with no selection, or an empty one, the whole editor text is
    // used.
    String sql_str = source_ta.getSelectedText();

    if( sql_str == null )
      sql_str = source_ta.getText();
    else
    if( sql_str.length() == 0 )
     sql_str = source_ta.getText();

    // If in overwrite mode, clear the output text area.
    if( toggle_flag == EDITOR_OVERWRITE )
      output_ta.setText( "" );

    // Add the command executed to query history
    H2.queryHistory.add_sql_command( sql_str );

    // Focus moves to the output first so the user sees results arrive there.
    output_ta.grabFocus();

    // The query runs on its own thread; the method returns once it has started.
    ExecuteQueryThread exec_query = new ExecuteQueryThread(connectInfo, sql_str, output_ta);
    exec_query.start();
  }

  /**
   * Cancels the current results pane's query: a CancelQuery thread gets that pane's statement, and
   * cancel_query_flag is set right after the thread starts.
   */
  static void cancel_query()
  {
    CancelQuery cancel_query = new CancelQuery(textArea2.stmt, textArea2);
    cancel_query.start();
    textArea2.cancel_query_flag = true;
  }

  /**
   * Wrapper menu action; Util_Tool.remove_suffix_str does the work on the current editor.
   */
  class textarea_RemoveSuffixAction
  extends AbstractAction
  {
    public void actionPerformed( ActionEvent event )
    {
      Util_Tool.remove_suffix_str( textArea );
    }
  }

  /**
   * Wrapper for the Remove Prepended String item on the current editor.
   */
  class textarea_Remove2PrefixAction
  extends AbstractAction
  {
    public void actionPerformed( ActionEvent event )
    {
      Util_Tool.remove2_prefix_str( textArea );
    }
  }

  /**
   * Wrapper for the Remove Appended String item on the current editor.
   */
  class textarea_Remove2SuffixAction
  extends AbstractAction
  {
    public void actionPerformed( ActionEvent event )
    {
      Util_Tool.remove2_suffix_str( textArea );
    }
  }

  /**
   * Wrapper for the Prepend String item on the current editor.
   */
  class textarea_AddPrefixAction
  extends AbstractAction
  {
    public void actionPerformed( ActionEvent event )
    {
      Util_Tool.add_prefix_str( textArea );
    }
  }

  /**
   * Wrapper for the Append String item on the current editor.
   */
  class textarea_AddSuffixAction
  extends AbstractAction
  {
    public void actionPerformed( ActionEvent event )
    {
      Util_Tool.append_suffix_str( textArea );
    }
  }

  /**
   * Toolbar button 11 and Alt+Shift+G: switches every editor and results pane between overwrite
   * and append, and swaps the button's icon and tooltip to show the new mode.
   */
  class textarea_ToggleAction
  extends AbstractAction
  {
    public textarea_ToggleAction()
    {
      super("", Image_Font.Toggle1Icon);
    }

    public void actionPerformed( ActionEvent event )
    {
      JButton button = ( JButton )toolbar.getComponent( TOGGLE_EDITOR_MODE_BUTTON_INDEX );
      // Only the two known values flip; any other value is left as it is, but the flags below are
      // still set from it.
      if( load_append_toggle == EDITOR_OVERWRITE )
      {
        load_append_toggle = EDITOR_APPEND;
        button.setIcon( Image_Font.Toggle2Icon );
        button.setToolTipText("Toggle Editor Mode: Append Contents To The Current Editor (Alt+Shift+G)");
      }
      else if( load_append_toggle == EDITOR_APPEND )
      {
        load_append_toggle = EDITOR_OVERWRITE;
        button.setIcon( Image_Font.Toggle1Icon );
        button.setToolTipText("Toggle Editor Mode: Overwrite Contents Of The Current Editor (Alt+Shift+G)");
      }
      // After switching from overwrite to append, bAppend is true and every editor and results
      // pane gets append on.
      boolean bAppend = load_append_toggle == EDITOR_APPEND;
      // Editors and results panes are walked with one index, so vector_ta and vector_ta2 must hold
      // the same number of entries.
      for( int i=0; i < vector_ta.size(); i++ )
      {
        (vector_ta.get(i)).setAppendFlag( bAppend );
        (vector_ta2.get(i)).setAppendFlag( bAppend );
      }
    }
  }

  /**
   * Looks up the selected name through the right pane's connection and appends its definition to
   * the current results pane. Unlike the two-argument version, there is no fallback to the tree
   * when nothing is selected.
   */
  public void show_hi_lighted_obj_def(H2TextArea srcTextArea)
  {
    String obj_name = srcTextArea.getSelectedText();
    if (H2.isNullOrEmpty(obj_name) == true)
    {
      new JDialogInfo("Show Object Definition Failed", "You need to enter or highlight an object name.");
      return;
    }

    long from_time = System.currentTimeMillis();

    // Surrounding spaces are dropped so a selection such as ' orders ' still matches.
    obj_name = obj_name.trim();
    ConnectWorker worker = null;
    try
    {
      worker = new ConnectWorker( getRightPaneConnectInfo(), textArea2 );
      Statement stmt = worker.get_statement();

      // A null result adds nothing to the results pane.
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
      // The elapsed time is reported and the connection released on every path, including an
      // exception.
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
    // The type is looked up from the name first, then the definition is fetched for that name and
    // type.
    String obj_type = SQLUtil.get_object_type_from_name( conn_info, obj_name );
    String sql_cmd_str = SQLUtil.get_object_def_string( conn_info, obj_name, obj_type );
    // A failed lookup becomes an empty string so the append below is harmless.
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
      // With no selection, the first object name in the tree is used.
      obj_name = Utility_Main.get_first_object_name_from_tree( tree );
      if( H2.isNullOrEmpty( obj_name ) == true )
      {
        new JDialogInfo("Show Object Definition Failed","You need to enter or highlight an object name.");
        return;
      }
    }

    long from_time = System.currentTimeMillis();
    obj_name = obj_name.trim();
    // Uses the source text area's own connection, not H2.connInfo.
    ConnectInfo conn_info = source_ta.getConnectInfo();
    String obj_type = SQLUtil.get_object_type_from_name( conn_info, obj_name );
    String sql_cmd_str = SQLUtil.get_object_def_string( conn_info, obj_name, obj_type );

    if( sql_cmd_str == null )
      sql_cmd_str = "";

    // If load append flag is set to 2, don't clear the current text, just append the selected object's
    // definition to the end of the text.

    if( EDITOR_APPEND == load_append_toggle )
    {
      // In append mode the definition is bracketed by the Begin and End pair, as elsewhere.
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
      // insert_pos holds the length before the append, so the caret lands on the first new
      // character; with 120 characters already present it goes to 120.
      output_ta.append( sql_cmd_str );

      long to_time = System.currentTimeMillis();
      H2.set_status_bar("Exec Time = " +
                                ExecuteFormat.convert_to_min_second(to_time - from_time) );
      output_ta.setCaretPosition( insert_pos );
    }
  }
	/**
	 * Overload for callers without a source text area; the current editor is used when the source
	 * is a menu item.
	 */
	static void do_build_select_by_name( ConnectInfo conn_info, ActionEvent e, int flag )
	{
		do_build_select_by_name( null, conn_info, e, flag );
	}

	/**
	 * The event source decides where the name comes from: a key in a text area reads that area's
	 * selection; a menu item reads srcTextArea, or the current editor when it is null. Both fall
	 * back to the first tree object, and any other source returns silently.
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

		if( H2.isNullOrEmpty( object_name ) )
		{
			String temp_str;
			// The failure title names the column ordering that was requested.
			if( ExecuteFormat.ORDER_BY_COLUMN_NAME == flag ) 
			  temp_str = "Build Select Command Order By Column Name Failed";
			else
			  temp_str = "Build Select Command Order By Column ID Failed";
			new JDialogInfo( temp_str, "You need to highlight an object name." );
			return;
		}

		long from_time = System.currentTimeMillis();
				
		object_name = object_name.trim();
		// The SELECT opens in a new SQL NotePad dialog bound to the given connection.
		JSqlQueryDialog show_dialog = new JSqlQueryDialog( true, conn_info );
		String temp_str = SQLUtil.build_select_sql_str( conn_info, object_name, flag );
		show_dialog.sql_cmd_ta.append( temp_str );

		long to_time = System.currentTimeMillis();
		H2.set_status_bar( "Exec Time = " + ExecuteFormat.convert_to_min_second( to_time - from_time ) );
		
		// The caret goes to the top so the start of the statement is visible.
		show_dialog.sql_cmd_ta.setCaretPosition(0);
		show_dialog.setVisible( true );
	}

	/**
	 * Shift+F5: runs the editor's SQL into the result area of a new SQL NotePad, passing the
	 * literal 1 as the mode; the query thread starts before the dialog is shown.
	 */
	class textarea_Exec_ToEditorAction extends AbstractAction
	{
		public void actionPerformed( ActionEvent e )
		{
			JSqlQueryDialog show_dialog = new JSqlQueryDialog( true, getRightPaneConnectInfo() );
			exec_query_from_textarea( getRightPaneConnectInfo(), textArea, show_dialog.result_ta, 1 );
			show_dialog.setVisible( true );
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
	 * Runs the SQL as a batch and saves each result into an Excel workbook whose folder and base
	 * name come from the chosen path.
	 */
	public static void executeToExcelFile( ConnectInfo connectInfo, H2TextArea srcTextArea )
	{
		String file_name = FileService.select_filefullpath();
		if( file_name == null ) return;

		// '/home/u/out/report.xlsx' gives the folder '/home/u/out/' and the name 'report.xlsx'; a
		// path without a separator gives an empty folder and the whole name.
		int pos = file_name.lastIndexOf( File.separator );
		String dir_path = file_name.substring( 0, pos + 1 );
		String workbook_name = file_name.substring( pos + 1 );

		// Cuts at the first dot, so 'my.report.xlsx' becomes 'my'.
		pos = workbook_name.indexOf( "." );
		if( pos >= 0 )
		  workbook_name = workbook_name.substring( 0, pos );

		String sql_cmd = srcTextArea.getSelectedText();
		// Selection first; when empty, the whole editor; when that is empty too, a dialog and no
		// export.
		if( H2.isNullOrEmpty( sql_cmd ) ) sql_cmd = srcTextArea.getText();
		if( H2.isNullOrEmpty( sql_cmd ) )
		{
			new JDialogInfo( "Execute Query and Save As Excel File Operation Failed", "The SQL command is empty" );
			return;			
		}
		Vector vector_sql_cmd = new Vector();		
		// Splits the text into separate commands, which Table_Display_Tab receives as a list.
		Util_Tool.process_batch_sql_cmd( sql_cmd, vector_sql_cmd );
		new Table_Display_Tab( connectInfo, vector_sql_cmd, dir_path, workbook_name );
	}
	
	/**
	 * Exports query results as delimited text, using the column and row terminators and file path
	 * chosen in the dialog.
	 */
	public static void executeToFile( ConnectInfo connectInfo, H2TextArea srcTextArea )
	{
		JDataFormatDialog d = new JDataFormatDialog( "Select a file name to contain the formatted data" );

		// Only an approved dialog exports; otherwise it is just disposed.
		int returnVal = d.returnVal;
		if( returnVal == JFileChooser.APPROVE_OPTION )
		{
			String column_term_str = d.colTermTextField.getText();
			String line_term_str = d.rowTermTextField.getText();
			String file_name = d.getFilePathName();
			d.dispose();
			
			String sql_str = srcTextArea.getSelectedText();
			// With no selection the whole editor text is exported.
			if( sql_str == null ) sql_str = srcTextArea.getText();
			// The export runs on a thread started by export_data_thread.
			JDataFormatDialog.export_data_thread( connectInfo, file_name, sql_str, column_term_str, line_term_str ); 			
		}
		else
			d.dispose();
	}

	/**
	 * Opens the Table_Editor on the selected SQL, or the whole editor text, after asking which
	 * table or view the rows belong to.
	 */
	public static void executeToTableEditor( ConnectInfo connectInfo, H2TextArea srcTextArea )
	{
		String sql_cmd = srcTextArea.getSelectedText();
		if( sql_cmd == null ) sql_cmd = srcTextArea.getText();

		Input_Dialog dialog = new Input_Dialog( " Execute To Table Data Editor ", 
		  null, "Enter the table/view name:" );
		// The dialog is pre-filled with a table name guessed from the SQL.
		String table_name = Table_Editor.guess_table_name( sql_cmd );
		dialog.setText( table_name );
		dialog.showDialog();

		// Cancelling, or leaving the name empty, ends the action silently; the SQL is checked for
		// emptiness only after that.
		if( dialog.buttonHit != 0 ) return;
		table_name = dialog.getText();		
		if( H2.isNullOrEmpty( table_name ) ) return;
		if( H2.isNullOrEmpty( sql_cmd ) )
		{
			new JDialogInfo( "Execute Query and Display Table Data Editor Failed", "The SQL command is empty" );
			return;			
		}

		table_name = table_name.trim();
		// Recorded in history only when the editor will actually open.
		H2.queryHistory.add_sql_command( sql_cmd );

		Table_Editor table_editor = new Table_Editor( table_name, sql_cmd, connectInfo );		
		table_editor.setVisible( true );
	}


	/**
	 * Ctrl+Shift+S on the tree: opens a Table_Schema window for each selected table. Only the
	 * first path's folder is checked, so the selection must start under a TABLE folder.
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
						String obj_type = paths[0].getPathComponent(1).toString();
						if( obj_type.indexOf( "TABLE" ) >= 0 )
						{
							// Each selected path's third node opens its own schema editor window.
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

	/**
	 * Ctrl+Shift+E on the tree: opens a Table_Editor showing the first rows of each selected
	 * table.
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
								// For the table orders this gives the name '`orders`' and the
								// query 'SELECT * FROM `orders` LIMIT 100 '; the quoted name is
								// also passed as the editor's table name.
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

	/**
	 * Ctrl+Shift+C: runs the SQL and shows each row with one column per line in the current
	 * results pane.
	 */
	class textarea_VerticalResultAction extends AbstractAction
	{
		public void actionPerformed( ActionEvent e )
		{
			String sql_str = textArea.getSelectedText();
			// A selection shorter than 10 characters is ignored and the whole editor text runs;
			// selecting 'SELECT 1' (8 characters) therefore runs the entire editor.
			if( sql_str == null || sql_str.length() < 10 )
				sql_str = textArea.getText();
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

	/**
	 * Ctrl+Shift+T: shows the query results in a table window titled 'Table Display'.
	 */
	public static void executeToTable( ConnectInfo connectInfo, H2TextArea srcTextArea )
	{
		String sql_cmd_str = srcTextArea.getSelectedText();
		if( sql_cmd_str == null || sql_cmd_str.length() == 0 )
			sql_cmd_str = srcTextArea.getText();

		// Rejects an empty editor only after the selection fallback.
		if( sql_cmd_str == null || sql_cmd_str.length() == 0 )
		{
			new JDialogInfo( "Show Table Results Failed", "The Editor is empty." ); 
			return;			
		}
		
		H2.queryHistory.add_sql_command( sql_cmd_str );
		Util_Tool.display_results_in_table_format( connectInfo, "Table Display", sql_cmd_str );
	}

	/**
	 * Ctrl+S: the first save of a tab asks for a path; later saves reuse the path stored in
	 * file_name_list for that tab.
	 */
	class textarea_SaveAction extends AbstractAction
	{
		public void actionPerformed( ActionEvent e )
		{
			String file_name = null;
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

			// The path is stored before writing, and the title below is updated whatever
			// save_to_file returns.
			file_name_list.setElementAt( file_name, tab_index );
			// Always saves the current editor, the one in the selected tab.
			boolean save_result = FileService.save_to_file( file_name, textArea.getText() );
			if( save_result )
				new JDialogInfo( "Save To File Operation Information Screen", "Saving To File = " + file_name + " Is Done.", JDialogInfo.ICON_INFORMATION );
			setTitle( H2.objectBrowser.getTitleBase()  + " | File = " + file_name );
		}
	}

	/**
	 * Ctrl+F and F3: searches downward in the target area. The flag decides whether the find
	 * dialog is always shown (Ctrl+F) or only when needed (F3).
	 */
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
			// Resets the shared search direction to downward; Shift+F3 sets it upward in
			// textarea_FindString2Action.
			H2TextArea.is_last_search_upward = false;
			// Without a fixed target the event source is used and then kept for later uses of this
			// action.
			if( null == m_actionTarget ) m_actionTarget = (H2TextArea)e.getSource();
			m_actionTarget.m_bAlwaysShowFindDialog = m_bAlwaysShowFindDialog;
			H2TextArea.find_hilite_string( m_actionTarget );
		}
	}

	class textarea_ReplaceAllAction extends AbstractAction 
	{
		private H2TextArea srcTextArea;
		public textarea_ReplaceAllAction( H2TextArea _srcTextArea ) 
		{
			srcTextArea = _srcTextArea;
		}

		/**
		 * Ctrl+H: replaces strings in srcTextArea; any exception is printed and the text is left
		 * as the replace left it.
		 */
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

	/**
	 * Ctrl+L: switches line numbers on or off for srcTextArea.
	 */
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


	/**
	 * F8 in an editor: shows or hides the object tree.
	 */
	class textarea_ToggleTreeAction extends AbstractAction 
	{
		public void actionPerformed( ActionEvent e ) 
		{
			H2.objectBrowser.toggleObjectTree();
		}
	} 

	/**
	 * Ctrl+E: shows or hides the editor of the current tab.
	 */
	class ToggleEditorAction extends AbstractAction 
	{
		public void actionPerformed( ActionEvent e ) 
		{
			H2.objectBrowser.toggleEditor( tab_index );
		}
	}

	/**
	 * Ctrl+R: shows or hides the results pane of the current tab.
	 */
	class ToggleResultsAction extends AbstractAction 
	{
		public void actionPerformed( ActionEvent e ) 
		{
			H2.objectBrowser.toggleResults( tab_index );
		}
	}

	/**
	 * Opens a SQL NotePad first, then fills it with the definition of the object selected in the
	 * current results pane.
	 */
	class textarea2_DefToEditorAction extends AbstractAction
	{
		public void actionPerformed( ActionEvent e )
		{
			JSqlQueryDialog show_dialog = new JSqlQueryDialog( true, getRightPaneConnectInfo() );
			show_dialog.setVisible( true );
			show_hi_lighted_obj_def( textArea2, show_dialog.sql_cmd_ta );
		}
	}

	/**
	 * Ctrl+Shift+Delete in a results pane: clears the current tab's results.
	 */
	class textarea2_ClearAction extends AbstractAction
	{
		public void actionPerformed( ActionEvent e )
		{
			textArea2.setText("");
		}
	}

	/**
	 * Holds the browser so the action can call its instance method clearAllResults.
	 */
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

	/**
	 * Ctrl+Shift+A in a results pane: saves its text to a chosen file; unlike the editor's Save
	 * As, it does not change the tab's file name or title.
	 */
	class textarea2_SaveAsAction extends AbstractAction
	{
		public void actionPerformed( ActionEvent e )
		{
			String file_name = FileService.select_filefullpath( H2.objectBrowser );
			if( file_name == null ) return;
			boolean save_result = FileService.save_to_file( file_name, textArea2.getText() );
			if( save_result )
				new JDialogInfo( "Save To File Operation Information Screen", "Saving To File = " + file_name + " Is Done.", JDialogInfo.ICON_INFORMATION );
		}
	}

	/**
	 * F8 in a results pane: shows or hides the object tree.
	 */
	class textarea2_ToggleTreeAction extends AbstractAction 
	{
		public void actionPerformed( ActionEvent e ) 
		{
			H2.objectBrowser.toggleObjectTree();
		}
	} 

	/**
	 * Collects dependency text for every selected object and sends it either to a new SQL NotePad
	 * or to the current results pane.
	 */
	@Override
	protected void on_Tree_Show_Obj_DependAction( ActionEvent e, boolean toSQLNotePad )
	{
		// Fills m_obj_name_list and m_obj_type_list from the tree selection; both are null when no
		// object is selected.
		setup_object_name_list();
		if( null == m_obj_name_list )
		{
			new JDialogInfo( "Show Dependecy Info Failed", "You need to select procedure, table, view or function names" );
			return;
		}

		String results = "";
		// The results are concatenated in selection order, one block per object.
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
			// Append mode keeps the existing text and brackets the new block; overwrite mode
			// clears the pane first.
			if( EDITOR_APPEND == load_append_toggle )
				textArea2.selectAndScrollToTopOfViewBegin();
			else
				textArea2.setText( "" );
			textArea2.grabFocus();
			textArea2.append( results );
			if( EDITOR_APPEND == load_append_toggle )
				textArea2.selectAndScrollToTopOfViewEnd();
			else
			{
				// In overwrite mode the view returns to the top-left corner so the start of the
				// text is visible.
				textArea2.setCaretPosition(0);
				textArea2.getHorizontalScrollBar().setValue(0);
			}
		}
	}

  /** Show object of current database session as new text in visual diff tool. */
  class tree_Obj_Diff_NewAction extends AbstractAction {
    /**
     * Fills the new side of the diff window opened by the 'As Old Text' item.
     */
    public void actionPerformed(ActionEvent e) {
      // Requires an earlier 'As Old Text' whose window has not been closed; a disposed window is
      // no longer displayable.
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
        // The helper reads the selected object's definition from the current connection.
        Object_Browser_Util.tree_Obj_Diff_NewAction_thread(vdiff_browser, tree,
            H2.connInfo);
      } else { new JDialogInfo("Diff Object Definitions Failed",
        "You need to select an object name.");}
    }
  }

  /** Execute a SQL select to extract table data for diff comparison. */
  class text_Diff_Table_DataAction extends AbstractAction {

    /**
     * Opens a DataDiffDlg on the editor's SQL, recording it in history first.
     */
    public void actionPerformed(ActionEvent e) {
      // A missing right-pane connection stops the action before any SQL is read.
      if (null == getRightPaneConnectInfo()) {
        new JDialogInfo("No connection is associated with editor.", JDialogInfo.ICON_STOP);
        return;
      }

      String sql_cmd = textArea.getSelectedText();
      // Only a null selection falls back to the whole text; an empty selection reaches the dialog
      // below.
      if (sql_cmd == null) {
        sql_cmd = textArea.getText();
      }
      if (null != sql_cmd && sql_cmd.length() != 0) {
        H2.queryHistory.add_sql_command(sql_cmd);
        new DataDiffDlg(getRightPaneConnectInfo(), sql_cmd);
      } else { new JDialogInfo("Execute Diff Table Data Operation Failed",
        "The SQL command is empty");
      }
    }
  }

  /** Build cursor declaration SQL from selected tables. */
  class tree_Build_CursorAction extends AbstractAction {

    /**
     * Appends a cursor declaration for each selected table or view; only the first path's folder
     * is checked.
     */
    public void actionPerformed(ActionEvent e) {
      TreePath[] paths = tree.getSelectionPaths();
      if (paths != null && paths.length > 0) {
        int count = paths[0].getPathCount();
        if (count < 3) {
          new JDialogInfo("Build Cursor SQL Operation Failed",
            "You need to select table or view names.");
          return;
        }
        String obj_type= paths[0].getPathComponent(1).toString();
        // Type names containing TABLE, or exactly VIEW, qualify.
        if (obj_type.indexOf("TABLE") >= 0 ||
        obj_type.equals("VIEW")) {
          textArea.grabFocus();
          textArea.selectAndScrollToTopOfViewBegin();
          for (int i=0; i<paths.length; i++) {
            String temp_str = paths[i].getPathComponent(2).toString();
            // Each selected path contributes one declaration built from its third node.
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
    // Uses the first selected object's name; shorter paths give an empty name and the dialog
    // below.
    String object_name = get_selected_object_name();
    if (null==object_name || object_name.length()==0) {
      new JDialogInfo("Build Select Or Exec SQL Command Failed",
        "You need to select an object name.");
      return;
    }
    long from_time = System.currentTimeMillis();
    // The statement opens in a new SQL NotePad bound to H2.connInfo.
    JSqlQueryDialog show_dialog = new JSqlQueryDialog(true, H2.connInfo);
    show_dialog.sql_cmd_ta.append(SQLUtil.build_select_sql_str(
      H2.connInfo, object_name, flag));
    long to_time = System.currentTimeMillis();
    H2.set_status_bar("Exec Time = "+ExecuteFormat.convert_to_min_second(to_time-from_time));
    show_dialog.sql_cmd_ta.setCaretPosition(0);
    show_dialog.setVisible(true);
  }

  /**
   * Ctrl+Q and Ctrl+Shift+Q, Enter on the tree, and the popup's Build Select items. The flag
   * chooses column ID or column name order.
   */
  class tree_Select_sqlAction extends AbstractAction {
    private int flag;

    public tree_Select_sqlAction(int _flag) {
      super();
      flag = _flag;
    }
    public void actionPerformed(ActionEvent evt) {

      // From a text area with selected text, the SELECT for that name is appended to the current
      // editor; otherwise build_select_sql works from the tree selection.
      if (evt.getSource() instanceof H2TextArea) {
        H2TextArea text_area = (H2TextArea) evt.getSource();

        String object_name = text_area.getSelectedText();
        if (H2.isNullOrEmpty(object_name) ) {
          build_select_sql(flag);
        } else {
          long from_time = System.currentTimeMillis();
          // The output goes to the current editor even when the key was pressed in a results pane.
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

  /**
   * Ctrl+W: builds a SELECT with a where clause. m_tree is the tree given at construction, null
   * for the editor and results bindings.
   */
  class tree_Select_sql_build_where_clauseAction extends AbstractAction{
    private int m_flag;
    private H2Tree m_tree;

    public tree_Select_sql_build_where_clauseAction(int _flag, H2Tree _tree,
    H2TextArea _textArea) {
      super();
      m_flag = _flag;
      m_tree = _tree;
    }

    /**
     * From a text area the tree is not used at first and that area is passed; any other source
     * uses m_tree and the current editor.
     */
    public void actionPerformed(ActionEvent evt)
    {
      if (evt.getSource() instanceof H2TextArea) {
        build_select_sql_with_where_clause(m_flag, null, ((H2TextArea)(H2TextArea) evt.getSource()));
      } else {
        build_select_sql_with_where_clause(m_flag, m_tree, textArea);
      }
    }
  }

  // Side effect is generation and appending of SQL to the text area.
  static void build_select_sql_with_where_clause(int flag, H2Tree tree, H2TextArea textArea) {
    // The parameters tree and textArea hide the static fields of the same names, which is why the
    // shared ones below are written as Object_Browser.tree and Object_Browser.textArea.
    long from_time = System.currentTimeMillis();
    if (null == tree) {
      String object_name = textArea.getSelectedText();
      if (H2.isNullOrEmpty(object_name) ) {
        // A non-current text area without selected text ends the call with nothing built.
        if (textArea != Object_Browser.textArea) {
          return;
        }
        // The current editor without a selection falls back to the shared tree.
        tree = Object_Browser.tree;
      } else {
        // With load_append_toggle equal to EDITOR_OVERWRITE the text is cleared first; setText on
        // the next line replaces the text either way, so in this branch the toggle does not change
        // the result.
        if (load_append_toggle == EDITOR_OVERWRITE)
          Object_Browser.textArea.setText("");
        // The output always goes to the shared editor, even when the name came from a results
        // pane.
        Object_Browser.textArea.setText(SQLUtil.build_select_sql_str_where(
          H2.connInfo, object_name, flag));
        long to_time = System.currentTimeMillis();
        H2.set_status_bar("Exec Time = "+ExecuteFormat.convert_to_min_second(to_time-from_time));
        // Focus and caret move to the start of the new text.
        Object_Browser.textArea.grabFocus();
        Object_Browser.textArea.setCaretPosition(0);
        return;
      }
    }
    TreePath[] paths = tree.getSelectionPaths();
    if (paths != null && paths.length > 0) {
      // The selection is read before the overwrite below clears the text, which would also drop
      // the selection.
      String object_name = textArea.getSelectedText();
      textArea.selectAndScrollToTopOfViewBegin();
      if (load_append_toggle == EDITOR_OVERWRITE)
        textArea.setText("");

      // Paths of depth 3 and more name an object in their third node
      for (int i=0; i<paths.length; i++) {
        int count = paths[i].getPathCount();
        // Paths of at least three nodes each add a SELECT; a shorter first path uses the selected
        // text once instead, or ends the loop when there is none.
        if (count >= 3) {
          String second_node = paths[i].getPathComponent(1).toString();
          String third_node = paths[i].getPathComponent(2).toString();
          // Script and template folders hold files, so they are skipped.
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
      // With no tree selection, only selected text can supply the name.
      String object_name = textArea.getSelectedText();
      if (load_append_toggle == EDITOR_OVERWRITE)
        textArea.setText("");
      if(object_name!=null && object_name.length()>0) {
        textArea.setText(SQLUtil.build_select_sql_str_where(H2.connInfo, object_name, flag));
      }
      // The elapsed time is reported even when nothing was built.
      long to_time = System.currentTimeMillis();
      H2.set_status_bar("Exec Time = "+ExecuteFormat.convert_to_min_second(to_time-from_time));
      textArea.grabFocus();
      textArea.setCaretPosition(0);
    }
  }
  
  /**
   * F8 on the tree: shows or hides the object tree.
   */
  class tree_ToggleTreeAction extends AbstractAction
  {

    public void actionPerformed(ActionEvent arg0)
    {
      H2.objectBrowser.toggleObjectTree();
    }
  }

  /**
   * F4 on the tree: opens a SQL NotePad holding the definitions of the selected objects.
   */
  @Override
  protected void on_Tree_Show_ObjDefNotePadAction() {
    long from_time = System.currentTimeMillis();
    JSqlQueryDialog sql_dialog = new JSqlQueryDialog(true, H2.connInfo);
    // Returns the object name, or the file path when a script or template was selected.
    String object_str = show_obj_def_to_textarea(sql_dialog.sql_cmd_ta);
    if(object_str=="") {
      sql_dialog.dispose();
    }
    // A return value starting with the template or script directory means a file was selected, and
    // the dialog opens it by that path.
    if(0==object_str.indexOf(getTemplatePath()) ||
           0 == object_str.indexOf(getScriptPath())) {
      sql_dialog.openFile(object_str);
    }
    long to_time = System.currentTimeMillis();
    H2.set_status_bar("Exec Time = "+ExecuteFormat.convert_to_min_second(to_time-from_time));
    sql_dialog.sql_cmd_ta.setCaretPosition(0);
    sql_dialog.setVisible(true);
  }

  /**
   * Counts tables, views, procedures, functions, triggers, primary and foreign keys, each through
   * its own get_object_count call and connection, and appends the list to the info window.
   */
  @Override
  protected void on_Tree_Object_CountAction(ActionEvent arg0) {
    // Each line reads like 'TABLE     count = 42'; a failed count shows 0.
    String temp_str = "TABLE     count = "+get_object_count("TABLE")+FileManager.newLine+
                      "VIEW      count = "+get_object_count("VIEW")+FileManager.newLine+
                      "PROCEDURE count = "+get_object_count("PROCEDURE")+FileManager.newLine+
                      "FUNCTION  count = "+get_object_count("FUNCTION")+FileManager.newLine+
                      "TRIGGER   count = "+get_object_count("TRIGGER")+FileManager.newLine+
                      "P KEY     count = "+get_object_count("PRIMARY")+FileManager.newLine+
                      "F KEY     count = "+get_object_count("FOREIGN")+FileManager.newLine;
    // The info window is shown before the text is appended, so the new block is visible there.
    H2.infoWindow.setVisible(true);
    H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
    result_ta.grabFocus();
    result_ta.selectAndScrollToTopOfViewBegin();
    result_ta.append(temp_str);
    result_ta.selectAndScrollToTopOfViewEnd();
  }

  /**
   * Maps a type folder name to an enum value by substring, tested in a fixed order: 'PRIMARY KEY'
   * gives PRIMARY_KEY, and a name matching none of the seven gives UNKNOWN.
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

  /**
   * Appends a DROP statement for each selected object, using the type of the first path for all of
   * them.
   */
  class tree_Drop_ObjAction extends AbstractAction {
    public void actionPerformed(ActionEvent e) {
      TreePath[] paths = tree.getSelectionPaths();
      if (paths != null && paths.length > 0) {
        int count = paths[0].getPathCount();
        if (count < 3) {
          new JDialogInfo("Build Drop Object SQL Failed",
            "You need to select object names.");
          return;
        }
        String obj_type=paths[0].getPathComponent(1).toString();
        // The enum value tells buildDrop what kind of object it is dropping.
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

  /**
   * Appends ' | File = ' and the current tab's path when that tab has a file and the title lacks '
   * | File'. A base title with file /tmp/a.sql becomes the base title, then ' | File =
   * /tmp/a.sql'.
   */
  @Override
  public void setTitle(String title)
  {
    String titleWithFileName = title;
    // The size check keeps early calls, made before file_name_list is filled, from indexing past
    // its end.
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


	/**
	 * Opens the DB builder tool.
	 */
	class DBBuilderAction extends AbstractAction {
		/**
		 * Toolbar button 5 and the Alt+Shift+B binding.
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

		/**
		 * Toolbar button 12 and Ctrl+Shift+P: runs the query followed by its EXPLAIN.
		 */
		public void actionPerformed(ActionEvent event) {
			Object_Browser.exec_show_plan_query_str(getRightPaneConnectInfo(),textArea,textArea2,load_append_toggle);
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
			// Toolbar button 4 and Alt+Shift+M show an information dialog and do nothing else.
			new JDialogInfo("Generating Schema Migration Scripts Information Screen","This feature is not available.",JDialogInfo.ICON_INFORMATION);

		}
	}

	/**
	 * Register all generic hotkeys onto the root pane.
	 */
	void registerGlobalHotKeys() {

		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT on the root pane makes the key work wherever focus is
		// in the frame. Bindings of the focused component and of closer ancestors are checked
		// first, so a text area's own binding for the same key wins.
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5,0),"execute_queryAction");
		getRootPane().getActionMap().put("execute_queryAction",new execute_queryAction());

		// Alt+Pause and Escape both cancel the current results pane's query.
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_PAUSE,KeyEvent.ALT_MASK),"cancel_queryAction");
		getRootPane().getActionMap().put("cancel_queryAction",new cancel_queryAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0),"cancel_queryActionEscape");
		getRootPane().getActionMap().put("cancel_queryActionEscape",new cancel_queryAction());


		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_K ,KeyEvent.CTRL_MASK),"executionPlanAction");
		getRootPane().getActionMap().put("executionPlanAction",new executionPlanAction());

		// Shift+F5 runs the query into a SQL NotePad instead of the results pane.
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


		// The Alt+Shift bindings match the shortcuts written in the toolbar tooltips and the Tools
		// menu labels.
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

		// Ctrl+F12 opens the server monitor, matching toolbar button 8.
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12 ,KeyEvent.CTRL_MASK),"System_ShowAction");
		getRootPane().getActionMap().put("System_ShowAction",new System_ShowAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F9,0),"File_ManagerAction");
		getRootPane().getActionMap().put("File_ManagerAction",new File_ManagerAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_H ,KeyEvent.ALT_MASK | KeyEvent.SHIFT_MASK),"QueryHistoryAction");
		getRootPane().getActionMap().put("QueryHistoryAction",new QueryHistoryAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_G ,KeyEvent.ALT_MASK | KeyEvent.SHIFT_MASK),"textarea_ToggleAction");
		getRootPane().getActionMap().put("textarea_ToggleAction",new textarea_ToggleAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_P ,KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK),"ExplainAction");
		getRootPane().getActionMap().put("ExplainAction",new ExplainAction());


		// The Alt+digit focus keys use the older registerKeyboardAction API, with the same
		// ancestor condition as the bindings above.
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

		getRootPane().registerKeyboardAction(new Listener_GotoFilter(),
				KeyStroke.getKeyStroke(KeyEvent.VK_F ,InputEvent.ALT_MASK),
				JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_E ,KeyEvent.CTRL_MASK),"ToggleEditorAction");
		getRootPane().getActionMap().put("ToggleEditorAction",new ToggleEditorAction());

		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_R ,KeyEvent.CTRL_MASK),"ToggleResultsAction");
		getRootPane().getActionMap().put("ToggleResultsAction",new ToggleResultsAction());


		// Ctrl+Shift+G forces a Java garbage collection.
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_G ,KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK),"Force Java Garbage Collection");
		getRootPane().getActionMap().put("Force Java Garbage Collection",new GarbageCollectionAction());


		// The connection passed here is not used by these two actions; H2QueryBuilder and
		// Query_Template read H2.connInfo when the key is pressed.
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F2 ,KeyEvent.CTRL_MASK),"Multiple Tables Query Builder");
		getRootPane().getActionMap().put("Multiple Tables Query Builder",new CommonAction(H2.connInfo,CommonAction.ACTION_QUERY_BUILDER));


		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3 ,KeyEvent.CTRL_MASK),"SQL By Template Query Builder");
		getRootPane().getActionMap().put("SQL By Template Query Builder",new CommonAction(H2.connInfo,CommonAction.ACTION_BUILD_SQL_BY_TEMP));


	}


	/**
	 * Registers the keys that apply while focus is in component, a tree, starting with the left
	 * tabbed pane's tab-switching keys.
	 */
	void registerObjectTreeHotKeys(JComponent component) {

		registerTabbedPaneComponentHotKeys(tree_manager_tp,component);


		// F8 hides or shows the object tree.
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F8,0),"tree_ToggleTreeAction");
		component.getActionMap().put("tree_ToggleTreeAction",new tree_ToggleTreeAction());

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_Q ,KeyEvent.CTRL_MASK),"tree_Select_sqlAction_1");
		component.getActionMap().put("tree_Select_sqlAction_1",new tree_Select_sqlAction(ExecuteFormat.ORDER_BY_COLUMN_ID));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_Q ,KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK),"tree_Select_sqlAction_2");
		component.getActionMap().put("tree_Select_sqlAction_2",new tree_Select_sqlAction(ExecuteFormat.ORDER_BY_COLUMN_NAME));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_N ,KeyEvent.CTRL_MASK),"FindObjectsAction");
		// Ctrl+N with a null text area opens the object search without an editor source.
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

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F11 ,KeyEvent.SHIFT_MASK),"ShowColumnAction(H2ColumnDlg.ORDER_BY_ID)");
		component.getActionMap().put("ShowColumnAction(H2ColumnDlg.ORDER_BY_ID)",new JObjectBrowser.ShowColumnAction(H2ColumnDlg.ORDER_BY_ID));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12 ,KeyEvent.SHIFT_MASK),"ShowColumnAction(H2ColumnDlg.ORDER_BY_NAME)");
		component.getActionMap().put("ShowColumnAction(H2ColumnDlg.ORDER_BY_NAME)",new JObjectBrowser.ShowColumnAction(H2ColumnDlg.ORDER_BY_NAME));

		// Enter on the tree builds a SELECT ordered by column ID, like Ctrl+Q.
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER ,0),"new tree_Select_sqlAction2");
		component.getActionMap().put("new tree_Select_sqlAction2",new tree_Select_sqlAction(ExecuteFormat.ORDER_BY_COLUMN_ID));
		
		// Alt+Enter shows the definition in the editor, like Ctrl+D.
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER ,KeyEvent.ALT_MASK),"tree_Show_ObjDefinitionAction(true)");
		component.getActionMap().put("tree_Show_ObjDefinitionAction(true)",new tree_Show_ObjDefinitionAction(true));		

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_W ,KeyEvent.CTRL_MASK),"tree_Select_sql_build_where_clauseAction");
		// tree here is the tree that build_tree has just created, so the binding works on the tree
		// it is registered on.
		component.getActionMap().put("tree_Select_sql_build_where_clauseAction",new tree_Select_sql_build_where_clauseAction(ExecuteFormat.ORDER_BY_COLUMN_ID,tree,textArea));
		
		component.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_E,KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK),"tree_Exec2TableAction");
		component.getActionMap().put("tree_Exec2TableAction",new tree_Exec2TableAction());
		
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
		// Ctrl+J builds SQL across several tables by their foreign keys.
		component.getActionMap().put("CommonActionSQLByFKey",new CommonAction(H2.connInfo,textArea,CommonAction.ACTION_BUILD_SQL_BY_FKEY,tree));			

		component.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F1,KeyEvent.CTRL_MASK),"Single Table Query Builder");
		// Ctrl+F1 opens the single-table query builder for the tree selection.
		component.getActionMap().put("Single Table Query Builder",new CommonAction(H2.connInfo,textArea,CommonAction.ACTION_BUILD_QUERY,tree));

 
	}
	
	/**
	 * Ctrl+Shift+E in an editor: sends the SQL to the table data editor.
	 */
	class textarea_Exec2TableAction extends AbstractAction
	{
		public void actionPerformed (ActionEvent event) 
		{
			executeToTableEditor(getRightPaneConnectInfo(),textArea);
		}
	}

	class textarea_SaveAsAction extends AbstractAction
	{
		public void actionPerformed (ActionEvent event) 
		{
			// Writes the editor text to a chosen path; null means the user cancelled.
			String file_name = FileService.save_to_file_from_textarea(textArea);
			if (file_name == null) return;
			// The new path becomes the tab's file, used by Ctrl+S and the title from now on.
			file_name_list.setElementAt(file_name, tab_index);
			Object_Browser.this.setTitle(H2.objectBrowser.getTitleBase() + " | File = " + file_name_list.elementAt(tab_index));
			new JDialogInfo("Save To File Operation Information Screen",
							"Saving To File = " + file_name + " Is Done.",
							JDialogInfo.ICON_INFORMATION);
		}
	}

	/**
	 * Ctrl+O: loads a file into srcTextArea.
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
	 * Ctrl+F4: closes the file associated with srcTextArea.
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
	 * Shift+F3: searches upward from the caret in the event's source text area.
	 */
	class textarea_FindString2Action extends AbstractAction
	{
		public void actionPerformed(ActionEvent event)
		{
			H2TextArea.is_last_search_upward = true; H2TextArea.find_hilite_string((H2TextArea)event.getSource());
		}
	}

	/**
	 * Registers the editor's keys, starting with the right tabbed pane's tab-switching keys; most
	 * use the ancestor condition so they fire when focus is inside the editor.
	 */
	void registerEditorHotKeys(H2TextArea component)
	{
		registerTabbedPaneComponentHotKeys(tab_manager_tp,component) ;
		// F8 in an editor toggles the object tree, like F8 on the tree.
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
		
		// Ctrl+N searches for database objects, with this editor as the source.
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
		component.getActionMap().put("ShowColumnAction(ta, H2ColumnDlg.ORDER_BY_ID)",
		new ShowColumnAction(component, H2ColumnDlg.ORDER_BY_ID));		

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_F12, KeyEvent.SHIFT_MASK),
		"ShowColumnAction(ta, H2ColumnDlg.ORDER_BY_NAME)");
		component.getActionMap().put("ShowColumnAction(ta, H2ColumnDlg.ORDER_BY_NAME)",
		new ShowColumnAction(component, H2ColumnDlg.ORDER_BY_NAME));		
	
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK),
		"textarea_ClearAction");		
		component.getActionMap().put("textarea_ClearAction",
		new textarea_ClearAction());

		// F3 finds the next match without always showing the dialog; Ctrl+F below always shows it.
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
		
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_U, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK),
		"H2TextAreaAction.TypeMakeUpperCase");		
		component.getActionMap().put("H2TextAreaAction.TypeMakeUpperCase",
		new H2TextAreaAction(H2TextAreaAction.TypeMakeUpperCase,component));		
		
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_L, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK),
		"H2TextAreaAction.TypeMakeLowerCase");		
		component.getActionMap().put("H2TextAreaAction.TypeMakeLowerCase",
		new H2TextAreaAction(H2TextAreaAction.TypeMakeLowerCase,component));		
		
		// Ctrl+Q uses WHEN_FOCUSED, so it fires only while this editor has focus.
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

		// Ctrl+W builds a where-clause SELECT from this editor's selection.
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
		// The cast gives the null argument the type JTree, which fixes the constructor that Java
		// selects.
		component.getActionMap().put("Single Table Query Builder",				
		new CommonAction(H2.connInfo,textArea,CommonAction.ACTION_BUILD_QUERY,(JTree)null));				
	}

	/**
	 * Registers the results pane's keys. Case changes here use Alt+Shift+U and Alt+Shift+L, while
	 * the editor uses Ctrl+Shift.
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
		new ShowColumnAction(component, H2ColumnDlg.ORDER_BY_ID));		

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_F12, KeyEvent.SHIFT_MASK),
		"ShowColumnAction(ta, H2ColumnDlg.ORDER_BY_NAME)");
		component.getActionMap().put("ShowColumnAction(ta, H2ColumnDlg.ORDER_BY_NAME)",
		new ShowColumnAction(component, H2ColumnDlg.ORDER_BY_NAME));		
	
		// Ctrl+Shift+Delete clears the current results pane rather than the editor.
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
								
		// Ctrl+Shift+A saves the results text to a file.
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
		KeyStroke.getKeyStroke(KeyEvent.VK_A,KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK),
		"textarea2_SaveAsAction");		
		component.getActionMap().put("textarea2_SaveAsAction",
		new textarea2_SaveAsAction());

	}

	/**
	 * createMenuBar: bind together individual menu items to create the menu bar
	 */
	void createMenuBar()
	{
		// Builds a fresh menu bar and makes it this frame's bar.
		H2MenuBar mainMenuBar = new H2MenuBar();
		// The Switch DB menu must stay first, because refreshSwitchDatabaseMenu looks it up as
		// menu 0 of menuBar.
		menuBar = mainMenuBar;
		this.setJMenuBar(mainMenuBar);

		//
		// Create "Switch DB" menu
		//
		H2Menu h2Menu2 = new H2Menu("Switch DB");
		h2Menu2.setMnemonic('i');
		mainMenuBar.add(h2Menu2);

		//
		// Create "Object Info & Maint." menu
		// Create "Object Info & Maint." Menu Items
		//
		h2Menu2 = new H2Menu("Object Info & Maint.");
		// One shared action serves every item of this menu; onActionListenerShowObjInfo dispatches
		// on the action command, so renaming a label here means changing the matching string test
		// there.
		final Action showObjInfoAction = new JObjectBrowser.ActionListenerShowObjInfo();
		H2MenuItemInfo [] showObjInfoMenuItemInfo = {
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Object Info", ' ', Image_Font.ColumnIcon, showObjInfoAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Dependency", ' ', Image_Font.ColumnIcon, showObjInfoAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Definition", ' ', Image_Font.Property_Icon, showObjInfoAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Definition To SQL NotePad", ' ', Image_Font.Property_Icon, showObjInfoAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Definition To File", ' ', Image_Font.Property_Icon, showObjInfoAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Table Definition Without Indexes And Foreign Keys To File", ' ', Image_Font.Property_Icon, showObjInfoAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Table Indexes To File", ' ', Image_Font.Property_Icon, showObjInfoAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Table Indexes", ' ', Image_Font.Property_Icon, showObjInfoAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Table Row Count", ' ', Image_Font.Property_Icon, showObjInfoAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Export !2Table Data To !1Directory", ' ', Image_Font.TableResultIcon, showObjInfoAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Import !2Table Data From !1Directory", ' ', Image_Font.TableResultIcon, showObjInfoAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Import !2Table Data From !1Files", ' ', Image_Font.TableResultIcon, showObjInfoAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Export !2Table Data To !1Excel", ' ', Image_Font.ExcelIcon, showObjInfoAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Import !2Table Data From !1Excel", ' ', Image_Font.ExcelIcon, showObjInfoAction)
		};
		h2Menu2.addMenuItems(showObjInfoMenuItemInfo);
		h2Menu2.setMnemonic('j');
		mainMenuBar.add(h2Menu2);


		//
		// Create "Build SP" (Build SP) Menu and its individual Menu Items
		//
		h2Menu2 = new H2Menu("Build SP");
		// One shared action; onActionListenerBuildSP picks the generator from the item's text.
		Action buildSPAction = new JObjectBrowser.ActionListenerBuildSP();
		H2MenuItemInfo [] buildSPMenuItemInfo = {
				// Select
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1And Order Columns By Column ID", ' ', Image_Font.SelectIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1And Order Columns By Column Name", ' ', Image_Font.SelectIcon, buildSPAction),
				// Select As Output Params
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1As Output Params And Order Columns By Column ID", ' ', Image_Font.SelectIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1As Output Params And Order Columns By Column Name", ' ', Image_Font.SelectIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				// Update
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Update !1And Order Input Params By Column ID", ' ', Image_Font.ModifyIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Update !1And Order Input Params By Column Name", ' ', Image_Font.ModifyIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				// Insert
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Insert !1And Order Input Params By Column ID", ' ', Image_Font.InsertRowIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Insert !1And Order Input Params By Column Name", ' ', Image_Font.InsertRowIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				// Delete
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete !1And Order Input Params By Column ID", ' ', Image_Font.EditDeleteIcon, buildSPAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete !1And Order Input Params By Column Name", ' ', Image_Font.EditDeleteIcon, buildSPAction)
		};
		h2Menu2.addMenuItems(buildSPMenuItemInfo);
		h2Menu2.setMnemonic('s');
		// The group IDs are passed to addMenuItemGroup; the same vector is cleared and reused for
		// the Build SQL menu below.
		Vector<String> groupVector2 = new Vector<>();
		groupVector2.add("BuildSPOutputSPToEditorMenuItemID");
		groupVector2.add("BuildSPOutputSPToSQLNotePadMenuItemID");
		h2Menu2.addMenuItemGroup(groupVector2);
		// Kept so onActionListenerBuildSP can check one of the output items.
		buildSPMenu = h2Menu2;
		mainMenuBar.add(h2Menu2);


		// "Build SP To File"
		h2Menu2 = new H2Menu("Build SP To File");
		// Same items as Build SP; onActionListenerBuildSPToFile maps them to the ' To File'
		// commands.
		Action buildSPToFileAction = new JObjectBrowser.ActionListenerBuildSPToFile();
		H2MenuItemInfo [] buildSPToFileMenuItemInfo = {
				// Select
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1And Order Columns By Column ID", ' ', Image_Font.SelectIcon, buildSPToFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1And Order Columns By Column Name", ' ', Image_Font.SelectIcon, buildSPToFileAction),
				// Select As Output Params
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1As Output Params And Order Columns By Column ID", ' ', Image_Font.SelectIcon, buildSPToFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1As Output Params And Order Columns By Column Name", ' ', Image_Font.SelectIcon, buildSPToFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				// Update
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Update !1And Order Input Params By Column ID", ' ', Image_Font.ModifyIcon, buildSPToFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Update !1And Order Input Params By Column Name", ' ', Image_Font.ModifyIcon, buildSPToFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				// Insert
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Insert !1And Order Input Params By Column ID", ' ', Image_Font.InsertRowIcon, buildSPToFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Insert !1And Order Input Params By Column Name", ' ', Image_Font.InsertRowIcon, buildSPToFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				// Delete
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete !1And Order Input Params By Column ID", ' ', Image_Font.EditDeleteIcon, buildSPToFileAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete !1And Order Input Params By Column Name", ' ', Image_Font.EditDeleteIcon, buildSPToFileAction)
		};
		h2Menu2.addMenuItems(buildSPToFileMenuItemInfo);
		h2Menu2.setMnemonic('p');
		mainMenuBar.add(h2Menu2);


		// "Build SQL"
		h2Menu2 = new H2Menu("Build SQL");
		// Most Build SQL items share one action; the foreign key and trigger items use
		// BuildSQLCommon actions bound to this frame through its ActionClient methods.
		Action buildSQLAction = new JObjectBrowser.ActionListenerBuildSQL();
		H2MenuItemInfo [] buildSQLMenuItemInfo = {
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Update", ' ', Image_Font.ModifyIcon, buildSQLAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Insert", ' ', Image_Font.InsertRowIcon, buildSQLAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete", ' ', Image_Font.EditDeleteIcon, buildSQLAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Drop", ' ', Image_Font.EditDeleteIcon, buildSQLAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1And Order Column By Column ID", ' ', Image_Font.SelectIcon, buildSQLAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1And Order Column By Column Name", ' ', Image_Font.SelectIcon, buildSQLAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Exec !1Proc And Order Input Params By Param Sequence", ' ', Image_Font.SelectIcon, buildSQLAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Truncate !1Table", ' ', Image_Font.EditDeleteIcon, buildSQLAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete !1Table", ' ', Image_Font.EditDeleteIcon, buildSQLAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Copy !1Table", ' ', Image_Font.EditCopyIcon, buildSQLAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Rename !1Table", ' ', Image_Font.EditReplaceIcon, buildSQLAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Modify !1Primary Key", ' ', Image_Font.ModifyIcon, buildSQLAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Modify !1Foreign Key", ' ', Image_Font.ModifyIcon, buildSQLAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Disable !1Foreign Key", ' ', Image_Font.ForeignKeyIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.DisableFKey)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Enable !1Foreign Key", ' ', Image_Font.ForeignKeyIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.EnableFKey)),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Drop !1Index", ' ', Image_Font.EditDeleteIcon, buildSQLAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Disable !1Trigger", ' ', Image_Font.TriggerIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.DisableTrigger)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Enable !1Trigger", ' ', Image_Font.TriggerIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.EnableTrigger))
		};
		h2Menu2.addMenuItems(buildSQLMenuItemInfo);
		h2Menu2.setMnemonic('q');
		groupVector2.clear();
		groupVector2.add("BuildSQLOutputSQLToEditorMenuItemID");
		groupVector2.add("BuildSQLOutputSQLToSQLNotePadMenuItemID");
		h2Menu2.addMenuItemGroup(groupVector2);
		buildSQLMenu = h2Menu2;
		mainMenuBar.add(h2Menu2);


		// With the Debug property set to 1, a second Build SQL menu is added and buildSQLMenu is
		// pointed at it instead.
		if (1 == H2Properties.getInt(H2Properties.Debug)) {
			// Debug only: "Build SQL" variant wired to BuildSQLCommon actions
			h2Menu2 = new H2Menu("Build SQL2");
			new JObjectBrowser.ActionListenerBuildSQL();
			H2MenuItemInfo [] buildSQLMenuItemInfo2 = {
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Update", ' ', Image_Font.ModifyIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.Update)),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Insert", ' ', Image_Font.InsertRowIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.Insert)),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete", ' ', Image_Font.EditDeleteIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.Delete)),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Drop", ' ', Image_Font.EditDeleteIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.Drop)),
					new H2MenuItemInfo(H2MenuItemInfo.Separator),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1And Order Column By Column ID", ' ', Image_Font.SelectIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.SelectByID)),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Select !1And Order Column By Column Name", ' ', Image_Font.SelectIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.SelectByName)),
					new H2MenuItemInfo(H2MenuItemInfo.Separator),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Truncate !1Table", ' ', Image_Font.EditDeleteIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.TruncateTable)),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete !1Table", ' ', Image_Font.EditDeleteIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.DeleteTable)),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Rename !1Table", ' ', Image_Font.EditReplaceIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.RenameTable)),
					new H2MenuItemInfo(H2MenuItemInfo.Separator),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Modify !1Primary Key", ' ', Image_Font.ModifyIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.ModifyPKey)),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Modify !1Foreign Key", ' ', Image_Font.ModifyIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.ModifyFKey)),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Disable !1Foreign Key", ' ', Image_Font.ForeignKeyIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.DisableFKey)),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Enable !1Foreign Key", ' ', Image_Font.ForeignKeyIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.EnableFKey)),
					new H2MenuItemInfo(H2MenuItemInfo.Separator),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Drop !1Index", ' ', Image_Font.EditDeleteIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.DropIndex)),
					new H2MenuItemInfo(H2MenuItemInfo.Separator),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Disable !1Trigger", ' ', Image_Font.TriggerIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.DisableTrigger)),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Enable !1Trigger", ' ', Image_Font.TriggerIcon, new BuildSQLCommon.Action(this, BuildSQLCommon.Type.EnableTrigger))
			};
			h2Menu2.addMenuItems(buildSQLMenuItemInfo2);
			h2Menu2.setMnemonic('q');
			groupVector2.clear();
			groupVector2.add("BuildSQLOutputSQLToEditorMenuItemID");
			groupVector2.add("BuildSQLOutputSQLToSQLNotePadMenuItemID");
			h2Menu2.addMenuItemGroup(groupVector2);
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
		// An empty label adds a separator; any other label would get an item with its own
		// ActionListenerShowDBInfo.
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
			// One shared action serves the database items; onActionListenerShowDBInfo dispatches
			// on the label text.
			final Action showDBInfoAction = new JObjectBrowser.ActionListenerShowDBInfo();
			H2MenuItemInfo [] showDBInfoMenuItemInfo = {
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Table !1Info", ' ', Image_Font.Property_Icon, showDBInfoAction),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1DB Status", ' ', Image_Font.Property_Icon, showDBInfoAction),
					new H2MenuItemInfo(H2MenuItemInfo.Separator),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Object !1Counts", ' ', Image_Font.Property_Icon, showDBInfoAction),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Object !1Dates By Type", ' ', Image_Font.Property_Icon, showDBInfoAction),
					new H2MenuItemInfo(H2MenuItemInfo.Separator),
					 new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Create !1Database", ' ', Image_Font.ExtractSchemaIcon, showDBInfoAction),
					 new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Drop !1Database", ' ', Image_Font.ExtractSchemaIcon, showDBInfoAction),
					new H2MenuItemInfo(H2MenuItemInfo.Separator),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1All  Processes", ' ', Image_Font.ColumnIcon, showDBInfoAction),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Privileges", ' ', Image_Font.ColumnIcon, showDBInfoAction),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Grants", ' ', Image_Font.ColumnIcon, showDBInfoAction),
					new H2MenuItemInfo(H2MenuItemInfo.Separator),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Engines", ' ', Image_Font.IndexIcon, showDBInfoAction),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1INNODB Status", ' ', Image_Font.IndexIcon, showDBInfoAction),
					new H2MenuItemInfo(H2MenuItemInfo.Separator),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Optimize !1Tables", ' ', Image_Font.ExecuteIcon, showDBInfoAction),
					new H2MenuItemInfo(H2MenuItemInfo.Separator),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Restore !1Tables From Directory", ' ', Image_Font.ExecuteIcon, showDBInfoAction),
					new H2MenuItemInfo(H2MenuItemInfo.Separator),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Repair !1Tables [Quick]", ' ', Image_Font.ExecuteIcon, showDBInfoAction),
					new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Repair !1Tables [Extended]", ' ', Image_Font.ExecuteIcon, showDBInfoAction)
			};
			h2Menu2.addMenuItems(showDBInfoMenuItemInfo);
		}
		h2Menu2.setMnemonic('b');
		mainMenuBar.add(h2Menu2);




		//
		// Create "Tools" menu
		//
		h2Menu2 = new H2Menu("Tools");
		// One shared action serves every Tools item, including the look-and-feel submenu.
		final Action toolsAction = new JObjectBrowser.ActionListenerTools();
		H2MenuItemInfo [] toolsMenuItemInfo = {
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Connect\t(Alt+Shift+C)", ' ', Image_Font.ShowAPPIcon, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " SQL !1NotePad\t(Alt+Shift+S)", ' ', Image_Font.ShowAPPIcon, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Data !1Diff\t(Alt+Shift+D)", ' ', Image_Font.ShowAPPIcon, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Schema !1Diff\t(Alt+Shift+F)", ' ', Image_Font.ShowAPPIcon, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Schema !1Migration\t(Alt+Shift+M)", ' ', Image_Font.ShowAPPIcon, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " DB !1Builder\t(Alt+Shift+B)", ' ', Image_Font.ShowAPPIcon, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Server !1Monitor\t(Ctrl+F12)", ' ', Image_Font.ShowAPPIcon, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Schema !1Extractor\t(Alt+Shift+X)", ' ', Image_Font.ExtractSchemaIcon, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Build !1SQL By Template\t(Ctrl+F3)", ' ', Image_Font.ShowAPPIcon, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Execute !1SQL File", ' ', Image_Font.ExecuteIcon, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Execute !1SQL Directory", ' ', Image_Font.ExecuteIcon, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Execute !1SQL Directory Recursively", ' ', Image_Font.ExecuteIcon, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Diff !1Files", ' ', Image_Font.ShowAPPIcon, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Diff !1Text", ' ', Image_Font.ShowAPPIcon, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.SubMenuBegin, "Switch  Look And Feel", ' ', Image_Font.ConfigIcon, null),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "High Contrast", ' ', null, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Kunststoff", ' ', null, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Mercer Island", ' ', null, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Motif", ' ', null, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Ocean", ' ', null, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Steel", ' ', null, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.SubMenuEnd),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				// Manual execution of Java's garbage collection
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "   Force   Java Garbage Collection\t(Ctrl+Shift+G)", ' ', Image_Font.ExecuteIcon, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  Toggle To Turn On Or Off Quote For Table And Column Names\t", ' ', Image_Font.OptionsIcon, toolsAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  Toggle To Turn On Or Off Editor ToolTip Display\t", ' ', Image_Font.OptionsIcon, toolsAction)
		};
		h2Menu2.addMenuItems(toolsMenuItemInfo);
		h2Menu2.setMnemonic('t');
		mainMenuBar.add(h2Menu2);



		//
		// Create "Window" menu and its individual Menu Items
		//
		h2Menu2 = new H2Menu("Window");
		// One shared action serves the Window items; the shortcuts in their labels match the
		// bindings registered earlier.
		final Action windowAction = new JObjectBrowser.ActionListenerWindow();
		H2MenuItemInfo [] windowMenuItemInfo = {
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Clear !1All Editors And All Results", ' ', Image_Font.ClearText_Icon, windowAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Clear !1All Editors", ' ', Image_Font.ClearText_Icon, windowAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Clear !1All Results", ' ', Image_Font.ClearText_Icon, windowAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Tile !1SQL NotePads Vertically\t(Ctrl+Shift+V)", ' ', Image_Font.EditCopyIcon, windowAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Tile !1SQL NotePads Horizontally\t(Ctrl+Shift+H)", ' ', Image_Font.EditCopyIcon, windowAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Close !1All SQL NotePads", ' ', Image_Font.EditDeleteIcon, windowAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Goto !1Object Tree\t(Alt+1)", ' ', Image_Font.GoExec_Icon, windowAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Goto !1Editor\t(Alt+2)", ' ', Image_Font.GoExec_Icon, windowAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Goto !1Results\t(Alt+3)", ' ', Image_Font.GoExec_Icon, windowAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Toggle !1Object Tree\t(F8)", ' ', Image_Font.LoopIcon, windowAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Toggle !1Editor\t(Ctrl+E)", ' ', Image_Font.LoopIcon, windowAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Toggle !1Results\t(Ctrl+R)", ' ', Image_Font.LoopIcon, windowAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Show !1Scripts !2Window", ' ', Image_Font.ShowAPPIcon, windowAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Show !1Info !2Window", ' ', Image_Font.ShowAPPIcon, windowAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Show !1File !2Manager", ' ', Image_Font.ShowAPPIcon, windowAction),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Show !1Query !2History", ' ', Image_Font.ShowAPPIcon, windowAction)
		};
		h2Menu2.addMenuItems(windowMenuItemInfo);
		h2Menu2.setMnemonic('w');
		mainMenuBar.add(h2Menu2);





		//
		// Create "Help" Menu and its individual Menu Items
		//
		h2Menu2 = new H2Menu("Help");
		// One shared action serves every Help item.
		final Action helpAction = new JObjectBrowser.ActionListenerHelp();
		H2MenuItemInfo [] helpMenuItemInfo = {
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " " + H2.PRODUCT_NAME + " Web Site ", ' ', Image_Font.H2Icon, helpAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " MySQL Documentation Web Site ", ' ', Image_Font.H2Icon, helpAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " User Documentation ", ' ', Image_Font.HelpIcon, helpAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Tutorials ", ' ', Image_Font.HelpIcon, helpAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " Register dbOrchestra Product License Key ", ' ', Image_Font.PrimaryKeyIcon, helpAction),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, " About ", ' ', Image_Font.HelpIcon, helpAction)
		};
		h2Menu2.addMenuItems(helpMenuItemInfo);
		h2Menu2.setMnemonic('h');
		mainMenuBar.add(h2Menu2);


		// populate Switch DB Menu Items
		refreshSwitchDatabaseMenu(false);

	}	// void createMenuBar() {

	@Override
	protected void onActionListenerSwitchDB(ActionEvent e) {
		// Surrounding spaces are trimmed so ' Connect    (Alt+Shift+C)' and ' Refresh Database
		// List' match the prefix tests below.
		String menuLabel = e.getActionCommand().toString().trim();
		
		if (menuLabel.startsWith("Connect")) {
			H2.connectForm.setVisible(true);
		} else if (menuLabel.startsWith("------ More ------")) {
			Object_Browser objectBrowser = H2.objectBrowser;
			// The full cached list for the current tab, of which the menu shows at most 30.
			String[] databaseNames = Object_Browser.databaseNames.elementAt(tree_tab_index);
			if (null != databaseNames && databaseNames.length > 0) {
				DBNameSelectDlg db_name_select_dlg = new DBNameSelectDlg(H2.objectBrowser, 
						" Select A Database Name ", databaseNames);
				db_name_select_dlg.doModal();
				
				// Only an OK choice with a name switches; closing the dialog changes nothing.
				if (H2Dialog.ID_OK == db_name_select_dlg.getChoice()) {
					String selectedDatabase = db_name_select_dlg.db_name;
					if (null != selectedDatabase) {
						switch_db(selectedDatabase);
					}
				}
			}
		} else if (menuLabel.startsWith("Refresh Database List")) {
			refreshSwitchDatabaseMenu(true);
		} else {
			// Any other item is a database name; clicking 'sales' switches the current tab to the
			// database sales.
			switch_db(e.getActionCommand().toString());
		}
	}

	@Override
	protected void onActionListenerShowObjInfo(ActionEvent e) {
		// Reset to 0 before each command; the branches that need other targets set them again.
		setTargetTypes(0, 0);
		
		String command = e.getActionCommand();
		if (command.equals("Object Info")) {
			realizedSelectedObjTypeIDsAndNames();
			ShowObjectDef.process_object_function("Show Object Info");
			return;
		}

		if (command.indexOf("Dependency") >= 0) {
			// The value 1920 is passed for the Dependency command, then the selected objects are
			// collected for it.
			setTargetTypes(1920, 0);
			realizedSelectedObjTypeIDsAndNames();
			ShowObjectDef.process_object_function("Show Dependents");
			return;
		}

		if (command.equals("Definition")) {
			StringBuffer buffer = new StringBuffer();
			// Definitions go to the info window, appended like the other reports there.
			String object_str = show_obj_def_to_string(buffer);
			if (object_str == "")
				return;

			// 显示
            H2.infoWindow.setVisible(true);
            H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
            result_ta.selectAndScrollToTopOfViewBegin();
            result_ta.append(buffer.toString());
            result_ta.selectAndScrollToTopOfViewEnd();  // 滚动到视图最后
			return;
		}

		if (command.equals("Definition To SQL NotePad")) {
			JObjectBrowser.tree_Show_ObjDefNotePadAction action 
					= new JObjectBrowser.tree_Show_ObjDefNotePadAction();
			// Runs the notepad action directly with a null event.
			action.actionPerformed(null);
			return;
		}

		if (command.equals("Definition To File")) {
			realizedSelectedObjTypeIDsAndNames();
			ExtractDBSchema.extract_object_schema("Extract Object Definition To File    One File");
			return;
		}

		if (command.equals("Table Definition Without Indexes And Foreign Keys To File")) {
			setTargetTypes(1024, 0);
			realizedSelectedObjTypeIDsAndNames();
			ExtractDBSchema.extract_object_schema("Extract Table   Definition  Only To File");
			return;
		}

		if (command.equals("Table Indexes")) {
			setTargetTypes(1024, 0);
			realizedSelectedObjTypeIDsAndNames();
			ShowObjectDef.process_object_function("Show All Indexes");
			return;
		}

		if (command.equals("Table Indexes To File")) {
			setTargetTypes(1024, 0);
			realizedSelectedObjTypeIDsAndNames();
			ExtractDBSchema.extract_object_schema("Extract Index   Definition  Only To File");
			return;
		}

		if (command.equals("Table Row Count")) {
			setTargetTypes(1024, 0);
			realizedSelectedObjTypeIDsAndNames();
			ShowObjectDef.process_object_function("Table Record Number");
			return;
		}
		
		// Collects the selected objects first; the export needs at least one table among them.
		if (command.indexOf("Export  Table Data") >= 0) {
			// all selected table names
			setup_object_name_list();

			boolean table_found = false;
			for (int i = 0; null != m_obj_name_list && i < m_obj_name_list.length; i++) {
				if (m_obj_type_list[i].equals("TABLE")) {
					table_found = true;
					break;
				}
			}
			
			if (table_found == false) {
				new JDialogInfo(command, "You need to select table names.");
				return;
			}
			
			// Export to Excel: one workbook at the chosen path with one entry per selected table.
			if (command.indexOf("Excel") >= 0) {
				// To Excel
				String file_name = FileService.select_filefullpath(FileService.last_dir_path);
				if (file_name == null) {
					return;
				}
				
				Vector vector_table_object = new Vector();

				for (int i = 0; i < m_obj_name_list.length; i++) {
					if (m_obj_type_list[i].equals("TABLE")) {
						String sql_str = "select * from " + 
								Table_Editor.build_bracket_object_name(m_obj_name_list[i]) + " LIMIT 65530 ";
						Table_Object_Common table_object = 
								new Table_Object(sql_str, m_obj_name_list[i], H2.connInfo, null);
						vector_table_object.add(table_object);
					}
				}

				if (vector_table_object.size() > 0) {
					NewWorkbook.create_workbook_all(file_name, vector_table_object, tree);
				}
				return;  // end of export to excel
			}

			// export to text file
			JBCPDataDialog d = new JBCPDataDialog("Select a directory to contain exported data files");

			// The export starts only if the directory dialog is approved.
			int returnVal = d.returnVal;
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				String column_term_str = d.colTermTextField.getText();
				String line_term_str = d.rowTermTextField.getText();
				
				String file_suffix = d.fileExtensionTextField.getText();
				// 'csv' becomes '.csv' and a blank field gives no suffix.
				if (file_suffix.trim().length() == 0)
					file_suffix = "";
				else 
					file_suffix = "." + file_suffix; 
				
				String dir_path = d.getDir();
				d.dispose();
				
				// Normalises the chosen directory before file names are appended to it.
				dir_path = FileService.CheckDirPath(dir_path);
				
	            H2.infoWindow.setVisible(true);
	            H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
	            result_ta.selectAndScrollToTopOfViewBegin();
				
				for (int i = 0; i < m_obj_name_list.length; i++) {
					if (m_obj_type_list[i].equals("TABLE")) {
						// For 'db.orders' the dot is at 2, so pos is 3 and the file base is
						// 'orders'; a name with no dot gives pos 0 and uses the whole name.
						int pos = m_obj_name_list[i].indexOf(".") + 1; 
						String sql_str = "select * from " 
								+ Table_Editor.build_bracket_object_name(m_obj_name_list[i]);
						String file_name = m_obj_name_list[i].substring(pos) + file_suffix;
						// Spaces are removed from the file name only, not from the directory
						// part.
						file_name = dir_path + SQLUtil.replace_str_func(file_name, " ", ""); // 去掉文件名中所有的空格
						
						result_ta.append("Export table data from table = " + m_obj_name_list[i] 
								+ " to file = " + file_name + newLine);
						// Each table is exported by its own thread, started here and not awaited.
						JBCPDataDialog.export_data_thread(H2.connInfo, file_name, 
												sql_str, column_term_str, line_term_str);
					}
				}

	            result_ta.selectAndScrollToTopOfViewEnd();  // 滚动到视图最后
			}
			else
				d.dispose();

			return;
		}
    
		// Import from directory: reads the dialog, connects through DB_Manager, lists the files,
		// then loads them either in parallel threads or one after another in a SwingWorker.
		if (command.indexOf("Import  Table Data") >= 0 
				&& command.indexOf("Excel") == -1
				&& command.indexOf("Directory") >= 0) {
			// import_multi_files_from_dir
			JDataDirDialog d = new JDataDirDialog("Select a directory that contains data files to be imported");

			int returnVal = d.returnVal;
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				String temp_str = d.colTermTextField.getText().trim();
				String column_term_str;
				// Typing the two characters backslash and t stands for a tab character.
				if (temp_str.equals("\\t"))
					column_term_str = "\t";
				else 
					column_term_str = temp_str;
				
				String line_term_str = d.rowTermTextField.getText().trim();

				int max_import_thread;
				temp_str = d.maxImportThreadsTextField.getText().trim();
				// A blank thread count means one thread, which takes the sequential path below.
				if (temp_str.length() == 0)
					max_import_thread = 1;
				else {
					max_import_thread = Integer.parseInt(temp_str);
				}
				
				String file_suffix;
				temp_str =  d.fileExtensionTextField.getText().trim();
				if (temp_str.length() == 0)
					file_suffix = null;
				else {
					// 'csv' becomes '.csv', a value already containing a dot is kept, and a blank
					// field gives null.
					if (temp_str.indexOf(".") >= 0)
						file_suffix = temp_str;
					else 
						file_suffix = "." + temp_str; 
				}
				
				boolean recur_flag;
				if (d.recursiveCheckbox.isSelected())
					recur_flag = true;
				else
					recur_flag = false;
				
				String dir_path = d.getDir();
				
				d.dispose();
				
				// Settings for the DB_Manager connections used by the import, built from the
				// current connection.
				Properties config = new Properties();
				config.put("ServerType", "mysql");
				config.put("HostName", H2.connInfo.host_name);
				config.put("DatabaseName", H2.connInfo.database_name);
				config.put("LogFileName", "Log_File.txt");
				config.put("ReportFileName", "Error_Report_File.txt");
				config.put("UserName", H2.connInfo.user_name);
				// The password is added only when present, because Properties does not accept null
				// values.
				if (null != H2.connInfo.password) config.put("Password", H2.connInfo.password);
				IDB_Connection db_conn = DB_Manager.create(config);
				
				// A failed connection check stops the import before any file is touched.
				boolean status = db_conn.CheckConnectionStatus();
				if (status == false) {
					new JDialogInfo("Import Table Data From Directory Failed", 
							"Failed To Connect To The Server." );
					return;
				}
				
				String[] file_name_list;
				if (recur_flag)
					file_name_list = FileService.recur_get_file_list_from_dir(dir_path, file_suffix);
				else
					file_name_list = FileService.get_file_list_from_dir(dir_path, file_suffix);

				// An empty or missing file list ends the import with a dialog naming the suffix.
				if (null == file_name_list
					|| file_name_list.length == 0) {
					new JDialogInfo("Import Table Data From Directory Failed",
							"The directory does not contain data files that match the file extention = " 
							 + file_suffix );
					return;
				}
				
				// A true result from the import settings dialog ends the import here.
				if (Utility_Main.setup_import_table_data_config())
					return;
				
	            H2.infoWindow.setVisible(true);
	            final H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
	            
	            db_conn.set_jtextarea(result_ta, result_ta);

	            // Threads are used only when more than one was requested and there is more than
	            // one file.
	            if (max_import_thread > 1
	            	&& file_name_list.length > 1) {
	            	int count, extra_count, file_begin_index, file_end_index, actual_max_import_thread;

	    			// The tables are truncated once, before any thread starts loading.
	    			if (false == SQLUtility_Main.mysql_do_truncate_table(H2.connInfo, file_name_list))
	    			 	return;  // disable the foreign key was failed, so return

	            	actual_max_import_thread = max_import_thread;
	            	final java.util.List<Thread> bulkinsert_threads = new java.util.ArrayList<Thread>();
	            	
	            	// With at least as many threads as files, each file gets its own thread and
	            	// connection.
	            	if (actual_max_import_thread >= file_name_list.length) {
		        		for (int i = 0; i < file_name_list.length; i++) {
		        			IDB_Connection m_db_conn = DB_Manager.create(config);
		        			m_db_conn.set_jtextarea(result_ta, result_ta);
		        			BulkInsertThread bulkinsert_thread = 
		        					new BulkInsertThread(m_db_conn, file_name_list[i], column_term_str, line_term_str);
		        			bulkinsert_thread.start();
		        			bulkinsert_threads.add(bulkinsert_thread);
		        		}
	            	} else {
	            		// Files are split into contiguous ranges: 10 files on 3 threads give count
	            		// 3 and extra 1, so the threads take files 0 to 3, 4 to 6 and 7 to 9.
	            		count = file_name_list.length / actual_max_import_thread;
	            		extra_count = file_name_list.length % actual_max_import_thread;
	            		file_begin_index = 0;
	            		
		        		for (int i = 0; i < actual_max_import_thread; i++) {
		        			// The last thread always runs to the final file, whatever remains.
		        			if (i == actual_max_import_thread - 1)
		        				file_end_index = file_name_list.length - 1;
		        			else {
		        				if (extra_count > 0) {
		        					file_end_index = file_begin_index + count;
		        					extra_count--;
		        				} else
		        					file_end_index = file_begin_index + count - 1;
		        			}
		        			IDB_Connection m_db_conn = DB_Manager.create(config);
		        			m_db_conn.set_jtextarea(result_ta, result_ta);
		        			BulkInsertThread bulkinsert_thread = 
		        					new BulkInsertThread(m_db_conn, file_name_list, 
		        							file_begin_index, file_end_index, column_term_str, line_term_str);
		        			bulkinsert_thread.start();
		        			bulkinsert_threads.add(bulkinsert_thread);
		        			// The next range starts just after this one ends.
		        			file_begin_index = file_end_index + 1;
		        		}
	            	}

	    			// The foreign keys come back once every thread has loaded its files.
	    			new Thread(() -> {
	    				for (Thread t : bulkinsert_threads)
	    					try { t.join(); } catch (InterruptedException ex) { }
	    				SQLUtility_Main.mysql_do_recreate_fkey(H2.connInfo.stmt);
	    			}).start();
					// The method returns while the loads continue; the joining thread recreates
					// the foreign keys once every load thread has ended.
					return;
				}
				
	            // Sequential import: every file is loaded through the one connection checked
	            // above.
	            SwingWorker worker = new SwingWorker() {
					@Override
					public Object construct() {						
				            try {
								Utility_Main.set_progress_textarea_busy(result_ta, true);

								// The finally block runs on every exit from the try, including
								// this early return, so foreign keys are recreated and the busy
								// state cleared in all cases.
								if (false == SQLUtility_Main.mysql_do_truncate_table(H2.connInfo, file_name_list))
									return null;  // disable the foreign key was failed, so return
								
								result_ta.selectAndScrollToTopOfViewBegin();
								
					            for (int i = 0; i < file_name_list.length; i++) {	
					    			db_conn.BulkInsertFile(
					    					file_name_list[i], column_term_str, line_term_str);
					            }
								// Closes the import's log and error report files after the last
								// file.
								db_conn.close_log_and_error_file();            
							} catch (Exception ex) {
								new JDialogInfo("Import Table Data From Directory Failed", 
										"Import Table Data From Directory Failed.");
								return null;
							} finally {
								SQLUtility_Main.mysql_do_recreate_fkey(H2.connInfo.stmt);
		
								result_ta.selectAndScrollToTopOfViewEnd();  // 滚动到视图最后
								Utility_Main.set_progress_textarea_busy(result_ta, false);
							}

					    return null;
					}
	    		};
	    		
				// kick off execution
	    		worker.start();
			}	
			else 
				d.dispose();
		}
		else if (command.indexOf("Import  Table Data") >= 0 
			     	&& command.indexOf("Excel") == -1
				&& command.indexOf("Files") >= 0) {
			// import_multi_files
			JDataFileDialog d = new JDataFileDialog("Select data files to be imported");

			int returnVal = d.returnVal;
			
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				String temp_str = d.colTermTextField.getText().trim();
				String column_term_str;
				if (temp_str.equals("\\t"))
					column_term_str = "\t";
				else 
					column_term_str = temp_str;
				
				String line_term_str = d.rowTermTextField.getText().trim();

				int max_import_thread;
				temp_str = d.maxImportThreadsTextField.getText().trim();
				if (temp_str.length() == 0)
					max_import_thread = 1;
				else {
					max_import_thread = Integer.parseInt(temp_str);
				}
			
				// The files chosen in the dialog, used as they are.
				String[] file_name_list = d.selectedFileNames;
				
				d.dispose();
				
				Properties config = new Properties();
				config.put("ServerType", "mysql");
				config.put("HostName", H2.connInfo.host_name);
				config.put("DatabaseName", H2.connInfo.database_name);
				config.put("LogFileName", "Log_File.txt");
				config.put("ReportFileName", "Error_Report_File.txt");
				config.put("UserName", H2.connInfo.user_name);
				if (null != H2.connInfo.password) config.put("Password", H2.connInfo.password);
				IDB_Connection db_conn = DB_Manager.create(config);
				
				boolean status = db_conn.CheckConnectionStatus();
				if (status == false) {
					new JDialogInfo("Import Table Data From Files Failed", 
							"Failed To Connect To The Server.");
					return;
				}
				
				if (Utility_Main.setup_import_table_data_config())
					return;
				
	            H2.infoWindow.setVisible(true);
	            final H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
	            
	            db_conn.set_jtextarea(result_ta, result_ta);

	            // Threads are used only when more than one was requested and there is more than
	            // one file.
	            if (max_import_thread > 1
	            	&& file_name_list.length > 1) {
	            	int count, extra_count, file_begin_index, file_end_index, actual_max_import_thread;

	    			if (false == SQLUtility_Main.mysql_do_truncate_table(H2.connInfo, file_name_list))
	    			 	return;  // disable the foreign key was failed, so return

	            	actual_max_import_thread = max_import_thread;
	            	final java.util.List<Thread> bulkinsert_threads = new java.util.ArrayList<Thread>();
	            	
	            	if (actual_max_import_thread >= file_name_list.length) {
		        		for (int i = 0; i < file_name_list.length; i++) {
		        			IDB_Connection m_db_conn = DB_Manager.create(config);
		        			m_db_conn.set_jtextarea(result_ta, result_ta);
		        			BulkInsertThread bulkinsert_thread = 
		        					new BulkInsertThread(m_db_conn, file_name_list[i], column_term_str, line_term_str);
		        			bulkinsert_thread.start();
		        			bulkinsert_threads.add(bulkinsert_thread);
		        		}
	            	} else {
	            		// The same split as the directory import: 7 files on 2 threads give count
	            		// 3 and extra 1, so files 0 to 3 and 4 to 6.
	            		count = file_name_list.length / actual_max_import_thread;
	            		extra_count = file_name_list.length % actual_max_import_thread;
	            		file_begin_index = 0;
	            		
		        		for (int i = 0; i < actual_max_import_thread; i++) {
		        			if (i == actual_max_import_thread - 1)
		        				file_end_index = file_name_list.length - 1;
		        			else {
		        				if (extra_count > 0) {
		        					file_end_index = file_begin_index + count;
		        					extra_count--;
		        				} else
		        					file_end_index = file_begin_index + count - 1;
		        			}
		        			IDB_Connection m_db_conn = DB_Manager.create(config);
		        			m_db_conn.set_jtextarea(result_ta, result_ta);
		        			BulkInsertThread bulkinsert_thread = 
		        					new BulkInsertThread(m_db_conn, file_name_list, 
		        							file_begin_index, file_end_index, column_term_str, line_term_str);
		        			bulkinsert_thread.start();
		        			bulkinsert_threads.add(bulkinsert_thread);
		        			file_begin_index = file_end_index + 1;
		        		}
	            	}

	    			// The foreign keys come back once every thread has loaded its files.
	    			new Thread(() -> {
	    				for (Thread t : bulkinsert_threads)
	    					try { t.join(); } catch (InterruptedException ex) { }
	    				SQLUtility_Main.mysql_do_recreate_fkey(H2.connInfo.stmt);
	    			}).start();
					// Returns while the threads run; foreign keys come back when all of them have
					// ended.
					return;
				}
				
	            SwingWorker worker = new SwingWorker() {
					@Override
					public Object construct() {						
				            try {
								Utility_Main.set_progress_textarea_busy(result_ta, true);

								// As in the directory import, the finally block also runs after
								// this early return.
								if (false == SQLUtility_Main.mysql_do_truncate_table(H2.connInfo, file_name_list))
									return null;  // disable the foreign key was failed, so return
								
								result_ta.selectAndScrollToTopOfViewBegin();
								
					            for (int i = 0; i < file_name_list.length; i++) {	
					    			db_conn.BulkInsertFile(
					    					file_name_list[i], column_term_str, line_term_str);
					            }
								db_conn.close_log_and_error_file();            
							} catch (Exception ex) {
								new JDialogInfo("Import Table Data From Files Failed", 
										"Import Table Data From Files Failed.");
								return null;
							} finally {
								SQLUtility_Main.mysql_do_recreate_fkey(H2.connInfo.stmt);
		
								result_ta.selectAndScrollToTopOfViewEnd();  // 滚动到视图最后
								Utility_Main.set_progress_textarea_busy(result_ta, false);
							}

					    return null;
					}
	    		};
	    		
				// kick off execution
	    		worker.start();
			}	
			else 
				d.dispose();
		}
		else if (command.indexOf("Import  Table Data") >= 0 
				&& command.indexOf("Excel") > 0) {
			// Excel imports are handled entirely by Utility_Excel with the current connection.
			Utility_Excel.import_table_data_from_excel(	H2.connInfo );
		}		
		else if (command.indexOf("Check ") >= 0
				&& command.indexOf(" Foreign Key Violation") >= 0) {
			// Foreign key violation commands set targets to 1024 and collect the selected objects
			// first.
			setTargetTypes(1024, 0);
			realizedSelectedObjTypeIDsAndNames();
			GenerateCommand.generate_check_fkey_command();
		}		
		else if (command.indexOf("Report ") >= 0
				&& command.indexOf(" Foreign Key Violation") >= 0) {
			setTargetTypes(1024, 0);
			realizedSelectedObjTypeIDsAndNames();
			GenerateCommand.generate_check_fkey_command(1);
		}		
	}
	
	@Override
	protected void onActionListenerBuildSP(ActionEvent e) {
		// Targets are set to 1152 and the selected objects collected before any generator runs.
		setTargetTypes(1152, 0);
		realizedSelectedObjTypeIDsAndNames();
		
		String command = e.getActionCommand();
		// Labels ending in Column Name map to the base command names and Column ID to the '2'
		// variants; 'Update ... By Column ID' runs 'Build Update2 SP'.
		if (H2.containsString(command, "Select and Order Columns By Column Name"))
			CodeGen.process_object_function("Build Select SP");
		else if (H2.containsString(command, "Select and Order Columns By Column ID"))
			CodeGen.process_object_function("Build Select2 SP");
		else if (H2.containsString(command, "Select as Output Params and Order Columns By Column Name"))
			CodeGen.process_object_function("Build Select3 SP");
		else if (H2.containsString(command, "Select as Output Params and Order Columns By Column ID"))
			CodeGen.process_object_function("Build Select4 SP");
		else if (H2.containsString(command, "Update and Order Input Params By Column Name"))
			CodeGen.process_object_function("Build Update SP");
		else if (H2.containsString(command, "Update and Order Input Params By Column ID"))
			CodeGen.process_object_function("Build Update2 SP");
		else if (H2.containsString(command, "Insert and Order Input Params By Column Name"))
			CodeGen.process_object_function("Build Insert SP");
		else if (H2.containsString(command, "Insert and Order Input Params By Column ID"))
			CodeGen.process_object_function("Build Insert2 SP");
		else if (H2.containsString(command, "Delete and Order Input Params By Column Name"))
			CodeGen.process_object_function("Build Delete SP");
		else if (H2.containsString(command, "Delete and Order Input Params By Column ID"))
			CodeGen.process_object_function("Build Delete2 SP");
		else if (H2.containsString(command, "Output SP To Editor"))
			buildSPMenu.checkMenuItem("BuildSPOutputSPToEditorMenuItemID");
		else if (H2.containsString(command, "Output SP To SQL NotePad"))
			buildSPMenu.checkMenuItem("BuildSPOutputSPToSQLNotePadMenuItemID");
	}
	
	@Override
	protected void onActionListenerBuildSPToFile(ActionEvent e) {
		// Same targets and selection as onActionListenerBuildSP.
		setTargetTypes(1152, 0);
		realizedSelectedObjTypeIDsAndNames();

		String command = e.getActionCommand();
		// Same label mapping as onActionListenerBuildSP, with ' To File' added to each command
		// name.
		if (H2.containsString(command, "Select and Order Columns By Column Name"))
			CodeGen.process_object_function("Build Select SP To File");
		else if (H2.containsString(command, "Select and Order Columns By Column ID"))
			CodeGen.process_object_function("Build Select2 SP To File");
		else if (H2.containsString(command, "Select as Output Params and Order Columns By Column Name"))
			CodeGen.process_object_function("Build Select3 SP To File");
		else if (H2.containsString(command, "Select as Output Params and Order Columns By Column ID"))
			CodeGen.process_object_function("Build Select4 SP To File");
		else if (H2.containsString(command, "Update and Order Input Params By Column Name"))
			CodeGen.process_object_function("Build Update SP To File");
		else if (H2.containsString(command, "Update and Order Input Params By Column ID"))
			CodeGen.process_object_function("Build Update2 SP To File");
		else if (H2.containsString(command, "Insert and Order Input Params By Column Name"))
			CodeGen.process_object_function("Build Insert SP To File");
		else if (H2.containsString(command, "Insert and Order Input Params By Column ID"))
			CodeGen.process_object_function("Build Insert2 SP To File");
		else if (H2.containsString(command, "Delete and Order Input Params By Column Name"))
			CodeGen.process_object_function("Build Delete SP To File");
		else if (H2.containsString(command, "Delete and Order Input Params By Column ID"))
			CodeGen.process_object_function("Build Delete2 SP To File");
	}
	@Override
	protected void onActionListenerShowDBInfo(ActionEvent e)
	{
		String command = e.getActionCommand();
		// Each label is compared with H2.compareIgnoreSpaces, so the labels' spacing does not have
		// to match exactly.
		if (0 == H2.compareIgnoreSpaces(command, "Table Info"))
			DBInfo.process_db_function("Show DB Table Info");
		else if (0 == H2.compareIgnoreSpaces(command, "Object Counts"))
			on_Tree_Object_CountAction(e);
		else if (0 == H2.compareIgnoreSpaces(command, "Object Dates By Type"))
		{
			realizedSelectedObjTypeIDsAndNames();
			DBInfo.process_db_function("Show Object Date");
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Cached Query Objects"))
		{
			DBInfo.process_db_function("Show Object Cached");
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Pinned Tables"))
		{
			DBInfo.process_db_function("Show Table Pinned");
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Disabled Constraints"))
		{
			DBInfo.process_db_function("Show Disabled Constraints");
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Create Database"))
		{
			DBInfo.process_db_function("Build Create Database SQL");
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Drop Database"))
		{
			DBInfo.process_db_function("Drop Selected Database");
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Drop Database"))
		{
			DBInfo.process_db_function("Drop Selected Database");
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Backup Database"))
		{
			DBInfo.process_db_function("Backup Selected Database");
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Restore Database"))
		{
			DBInfo.process_db_function("Restore Selected Database");
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Kill All Processes"))
		{
			DBInfo.process_db_function("Kill All Processes");
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Show All Processes"))
		{
			DBInfo.process_db_function("Show All Processes");
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Show All Jobs")) {}
		else if (0 == H2.compareIgnoreSpaces(command, "Extract Job Definitions")) {}
		else if (0 == H2.compareIgnoreSpaces(command, "Show DB Status"))
		{
			DBInfo.process_db_function("Show DB Status");
		}			
		else if (0 == H2.compareIgnoreSpaces(command, "Check Foreign Key Violation"))
		{
			GenerateCommand.generate_db_check_fkey_command(2);
		}			
		else if (0 == H2.compareIgnoreSpaces(command, "Report Foreign Key Violation"))
		{
			GenerateCommand.generate_db_check_fkey_command(1);
		}			
		else if (0 == H2.compareIgnoreSpaces(command, "Show Engines"))
		{
			// The SQL text doubles as the window title.
			String sql_cmd_str = " SHOW ENGINES ";
			Util_Tool.display_results_in_table_format(H2.connInfo, sql_cmd_str, sql_cmd_str);
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Show Privileges"))
		{
			String sql_cmd_str = " SHOW PRIVILEGES ";
			Util_Tool.display_results_in_table_format(H2.connInfo, sql_cmd_str, sql_cmd_str);
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Show Grants"))
		{
			String sql_cmd_str = " SHOW GRANTS ";
			Util_Tool.display_results_in_table_format(H2.connInfo, sql_cmd_str, sql_cmd_str);
		}		
		else if (0 == H2.compareIgnoreSpaces(command, "Optimize Tables"))
		{
			// The table maintenance commands pass the label text itself to ShowObjectDef, after
			// collecting the selected objects.
			realizedSelectedObjTypeIDsAndNames();
			ShowObjectDef.process_object_function(command);
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Restore Tables From Directory"))
		{
			realizedSelectedObjTypeIDsAndNames();
			ShowObjectDef.process_object_function(command);
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Repair Tables [Quick]"))
		{
			realizedSelectedObjTypeIDsAndNames();
			ShowObjectDef.process_object_function(command);
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Repair Tables [Extended]"))
		{
			realizedSelectedObjTypeIDsAndNames();
			ShowObjectDef.process_object_function(command);
		}
		else if (0 == H2.compareIgnoreSpaces(command, "Show INNODB Status"))
		{
			// This command is handed to DBInfo rather than shown in a table window.
			String sql_cmd_str = " Show INNODB Status ";
			DBInfo.process_db_function(sql_cmd_str);
		}
	}
	/**
	 * Rebuilds the Switch DB menu for the current tree tab; with queryDB true the database names
	 * are first fetched again with SHOW DATABASES.
	 */
	protected void refreshSwitchDatabaseMenu(boolean queryDB)
	{
		// Without a connection the cached list is dropped, so the menu shows only its fixed items.
		if(null == H2.connInfo)
		{
			databaseNames.setElementAt(null,tree_tab_index);
		}

		if(queryDB)
		{
			if(null != H2.connInfo)
			{
				String cmd_str = "SHOW DATABASES";
				int db_count = 0;
				int cur_db_index = -1;
				Vector vector_name = new Vector();
				// The worker's connection is released in finally, whether the query succeeds or
				// fails.
				ConnectWorker worker = new ConnectWorker(H2.connInfo,null);
				Statement stmt = worker.get_statement();
				try
				{
					ResultSet rset = stmt.executeQuery(cmd_str);
					while (rset.next())
					{
						// The first column of each row is a database name.
						vector_name.add(rset.getString(1));
						if(-1 == cur_db_index)
						{
							if(rset.getString(1).equals(H2.connInfo.database_name))
								cur_db_index = db_count;
						}
						db_count++;
					}
				}
				catch (java.sql.SQLException ex)
				{
					ex.printStackTrace();
				}
				finally
				{
					worker.Release_connection();
				}

				// The array holds exactly the names read, so after an SQL error a partial list is
				// kept.
				databaseNames.setElementAt(new String[db_count],tree_tab_index);
				for (int i = 0; i < db_count ; i++)
				{
					databaseNames.elementAt(tree_tab_index)[i] = (String)vector_name.elementAt(i);
				}
			}
		}

		// Menu 0 is the Switch DB menu that createMenuBar adds first.
		H2Menu switchDatabaseMenu = (H2Menu)menuBar.getMenu(0);

		if (null != switchDatabaseMenu)
		{
			// The menu is cleared and rebuilt from scratch on each call.
			switchDatabaseMenu.removeAll();
			H2MenuItem menuItem = new H2MenuItem(" Connect    (Alt+Shift+C)");
			menuItem.setIcon(Image_Font.ShowAPPIcon);
			menuItem.addActionListener(new ActionListenerSwitchDB());
			switchDatabaseMenu.add(menuItem);
			switchDatabaseMenu.addSeparator();

			// Database items are grouped so they act as one set.
			ButtonGroup buttonGroup = new ButtonGroup( );
			int numberOfDatabasesDisplayedOnMenu = (null == databaseNames.elementAt(tree_tab_index)) ? 0 : databaseNames.elementAt(tree_tab_index).length;
			// With 45 databases the menu lists the first 30 and adds a More item, whose dialog
			// lists all 45.
			if (numberOfDatabasesDisplayedOnMenu > 30)
				numberOfDatabasesDisplayedOnMenu = 30;

			for (int i = 0; i < numberOfDatabasesDisplayedOnMenu; i++)
			{
				menuItem = new H2MenuItem(databaseNames.elementAt(tree_tab_index)[i]);
				menuItem.addActionListener(new ActionListenerSwitchDB());
				buttonGroup.add(menuItem);
				switchDatabaseMenu.add(menuItem);
			}

			if (numberOfDatabasesDisplayedOnMenu < ((null == databaseNames.elementAt(tree_tab_index)) ? 0 : databaseNames.elementAt(tree_tab_index).length))
			{
				menuItem = new H2MenuItem("------ More ------");
				menuItem.setIcon(Image_Font.DatabaseIcon);
				menuItem.addActionListener(new ActionListenerSwitchDB());
				buttonGroup.add(menuItem);
				switchDatabaseMenu.add(menuItem);
			}

			switchDatabaseMenu.addSeparator();
			menuItem = new H2MenuItem(" Refresh Database List");
			menuItem.setIcon(Image_Font.RefreshIcon);
			menuItem.addActionListener(new ActionListenerSwitchDB());
			switchDatabaseMenu.add(menuItem);
		}
	}
	/**
	 * Fills the static parallel arrays m_obj_name_list and m_obj_type_list from the tree
	 * selection, or sets both to null when nothing usable is selected.
	 */
	static void setup_object_name_list()
	{
		TreePath[] paths = tree.getSelectionPaths();
		if ((null == paths) || (0 == paths.length))
		{
			m_obj_type_list = null;
			m_obj_name_list = null;
			return;
		}

	    // Go through the selected rows and collect the type and name of each selected object
		ArrayList obj_type_alist = new ArrayList();
		ArrayList obj_name_alist = new ArrayList();
        for (int i = 0; i < paths.length; i++)
        {
			int count = paths[i].getPathCount();
			if (count>=3)
			{
				// Only the name is trimmed; the type is stored as the folder text.
				String temp_str = paths[i].getPathComponent(2).toString().trim();
				obj_name_alist.add(temp_str);
				obj_type_alist.add(paths[i].getPathComponent(1).toString());
			}
        }
		// Selecting only the TABLE folder and the table orders gives one entry, 'orders' with type
		// 'TABLE'.
		int size = obj_name_alist.size();
		if (0 == size)
		{
			m_obj_type_list = null;
			m_obj_name_list = null;
			return;
		}
		m_obj_type_list = new String[size];
		m_obj_name_list = new String[size];
		obj_type_alist.toArray(m_obj_type_list);
		obj_name_alist.toArray(m_obj_name_list);
	}
    public static String getScriptPath()
	{
		// Computed once and cached in the static scriptPath.
		if(0 == scriptPath.length())
		{
			File file = new File("");
			// new File("").getAbsolutePath() is the working directory; its parent plus 'MY SQL
			// SCRIPT' gives the folder, so /opt/app/bin leads to /opt/app/MY SQL SCRIPT.
			scriptPath = file.getAbsolutePath();
			scriptPath = scriptPath.substring(0,scriptPath.lastIndexOf(File.separatorChar));
			scriptPath = scriptPath + File.separatorChar + "MY SQL SCRIPT";
		}

		return scriptPath;
    }
    public static String getTemplatePath()
	{
		// Computed once and cached like getScriptPath; /opt/app/bin leads to /opt/app/MY SQL
		// TEMPLATE.
		if(0 == templatePath.length())
		{
			File file = new File("");
			templatePath = file.getAbsolutePath();
			templatePath = templatePath.substring(0,templatePath.lastIndexOf(File.separatorChar));
			templatePath = templatePath + File.separatorChar + "MY SQL TEMPLATE";
		}

		return templatePath;
    }
	@Override
	public void onFileAssociationChanged(JComponent component, String newFilePathName)
	{
		super.onFileAssociationChanged(component, newFilePathName);
		// The new path is recorded for the current tab, which the title and Ctrl+S use.
		file_name_list.setElementAt(newFilePathName, tab_index) ;
	}
    /**
     * Points the current tab at database db_name. A tab without a stored connection gets a new
     * connection with the same credentials; a stored one is reopened on the new database. Success
     * saves the choice for the tab and reloads the menu, tree and titles.
     */
    public static void switch_db(String db_name)
    {
		ConnectInfo temp_info = tree_connection_list.elementAt(tree_tab_index);

		// Switching needs an existing connection to borrow the user, password and host from.
		if (null == H2.connInfo)
		{
			new JDialogInfo("Switch Database Operation Failed", "No Connection or connection has been lost\nPlease re-connect.");
			return;
		}

		if (temp_info == null)
		{
			// Uses the current user, password and host with the requested database.
			H2.connInfo = new ConnectInfo(H2.connInfo.user_name,
										H2.connInfo.password,
										H2.connInfo.host_name,
										db_name);

			if(!H2.connInfo.db_init())
			{
				// When the new connection cannot be initialised, no connection is left current.
				H2.connInfo = null;
				H2.connID = "";
				return;
			}
		}
		else
		{
			// Reconnects only when the name differs or the current one is empty; choosing the
			// current database skips this block.
			if (H2.isNullOrEmpty(H2.connInfo.database_name)
				|| (!H2.connInfo.database_name.equals(db_name)))
			{
				String old_db_name = H2.connInfo.database_name;
				H2.connInfo.database_name = db_name;
				// The old connection is closed before initialising on the new database name.
				H2.connInfo.close_conn();
				if(!H2.connInfo.db_init())
				{
					// On failure the old database name is tried again; if that fails too, no
					// connection is left current.
					H2.connInfo.database_name = old_db_name;
					if(!H2.connInfo.db_init())
					{
						H2.connInfo = null;
						H2.connID = "";
					}
					return;
				}
			}
		}


		// The connection, its ID and its database name are stored for the tab, so they are saved
		// at exit and restored at the next start.
		tree_connection_list.set(tree_tab_index,H2.connInfo);
		savedConnectionIDs.set(tree_tab_index, H2.connID);
		savedLoginDatabaseNames.set(tree_tab_index, H2.connInfo.database_name);
		// Queries the server again so the menu lists every database.
		H2.objectBrowser.refreshSwitchDatabaseMenu(true);
		tree_connection_list.setElementAt(H2.connInfo,tree_tab_index);
		// The tree is reloaded for the new database.
		H2.objectBrowser.refresh_tree(true);
		H2.objectBrowser.setTitle(H2.objectBrowser.getTitleBase());
		textArea.repaint();
		if(H2.fileManager != null)
			H2.fileManager.setTitle("File Manager" + H2.objectBrowser.getTitleBase());
	}
	/**
	 * Empty string when there is no connection, so titles then show just their fixed part.
	 */
	public static  String get_connect_title_string()
	{
		return ((H2.connInfo != null) ? H2.connInfo.get_connect_title_string() : "");
	}
	/**
	 * The product name, '-MySQL', then the connection title when there is one.
	 */
	@Override
	public String getTitleBase()
	{
		return H2.PRODUCT_NAME + "-MySQL" + get_connect_title_string();
	}
	/**
	 * Tree node for this MySQL browser: supplies the object-type folders and runs one catalogue
	 * query per folder when that folder is explored.
	 */
	static class ObjNode extends ObjNodeCommon
	{
		/**
		 * Shared by every node and filled once, on the first getDatabaseObjectTypes call.
		 */
		private static Vector<H2.ObjType> databaseObjTypes;
		static
		{
			databaseObjTypes = new Vector<H2.ObjType>();
		}
		public ObjNode(ObjNodeCommon parent, String name, H2.ObjType type)
		{
			super(parent, name, type);
		}
		@Override
		protected ObjNodeCommon createNode(ObjNodeCommon parent, String name, H2.ObjType type)
		{
			// Keeps every node created by ObjNodeCommon of this same class, which
			// BuildSP_GetObjects and BuildSQL_GetObjects rely on when they cast.
			return new ObjNode(parent, name, type);
		}
		@Override
		protected Vector<H2.ObjType> getDatabaseObjectTypes()
		{
			// Filled only on the first call; later calls return the same vector in this order.
			if (0 == databaseObjTypes.size())
			{
				databaseObjTypes.add(H2.ObjType.FOREIGN_KEY);
				databaseObjTypes.add(H2.ObjType.TRIGGER);
				databaseObjTypes.add(H2.ObjType.VIEW);
				databaseObjTypes.add(H2.ObjType.FUNCTION);
				databaseObjTypes.add(H2.ObjType.PROCEDURE);
				databaseObjTypes.add(H2.ObjType.TABLE);
			}
			return databaseObjTypes;
		}
		/**
		 * Adds the children of this node to names and types when its name matches one of the
		 * object types; any exception ends the listing and keeps the names already added.
		 */
		@Override
		protected void get_database_objects(ConnectInfo connInfo, Vector<String> names, Vector<H2.ObjType> types) throws SQLException
		{
			ConnectWorker worker	= null;
			try
			{
				worker = new ConnectWorker(connInfo,null);
				Statement stmt = worker.get_statement();

				Vector<H2.ObjType> dbObjTypes	= getDatabaseObjectTypes();
				H2.ObjType childType			= H2.ObjType.UNKNOWN;
				// find the enum type
				for (int i = 0; i < dbObjTypes.size(); i ++)
				{
					// A node whose name equals the text of one of the types is a type folder.
					if (dbObjTypes.get(i).toString().equals(name))
					{
						childType = dbObjTypes.get(i);
						break;
					}
				}
				// The root and object nodes are not type folders, so they get no children here.
				if (H2.ObjType.UNKNOWN == childType)
					return;

				String cmd = "";
				// schema name escaped for use inside a quoted SQL literal
				String schema_literal = (null == connInfo.database_name) ? null
						: connInfo.database_name.replace("\\", "\\\\").replace("'", "''");

            	// Tables: servers flagged is_version_5 use SHOW FULL TABLES to leave views out.
            	if (H2.ObjType.TABLE == childType)
            	{
					if(connInfo.is_version_5)
						cmd = " SHOW FULL TABLES WHERE Table_type <> 'VIEW' ";
					else
						cmd = " SHOW TABLES ";
            	}
            	else if (H2.ObjType.VIEW == childType)
            	{
            		// The schema text is the escaped literal, so a database named o'hare is
            		// written as 'o''hare'.
            		cmd = "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_SCHEMA = '" + schema_literal + "' ";
            	}
            	else if (H2.ObjType.PROCEDURE == childType)
            	{
            		cmd = "SELECT ROUTINE_NAME FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_SCHEMA = '" + schema_literal + "' AND ROUTINE_TYPE = 'PROCEDURE' ";
            	}
            	else if (H2.ObjType.FUNCTION == childType)
            	{
            		cmd = "SELECT ROUTINE_NAME FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_SCHEMA = '" + schema_literal + "' AND ROUTINE_TYPE = 'FUNCTION' ";
            	}
				else if (H2.ObjType.TRIGGER == childType)
				{
					// Triggers are read and filtered here, and the method returns.
					Vector filter_vector = new Vector();
					FileNode.build_filter_list(JObjectBrowser.filterTextField.getText(), filter_vector);
            		cmd = "SELECT TRIGGER_NAME FROM INFORMATION_SCHEMA.TRIGGERS WHERE TRIGGER_SCHEMA = '" + schema_literal + "' ";
            		ResultSet rset = stmt.executeQuery(cmd);
    				while (rset.next())
    				{
						if ((filter_vector.size() != 0) && (!FileNode.is_meet_the_filter(rset.getString(1),filter_vector)))
							continue;
						names.addElement(rset.getString(1));
						types.add(childType);
    				}
    				return;
				}
				else if (H2.ObjType.FOREIGN_KEY == childType)
				{
					Vector filter_vector = new Vector();
					FileNode.build_filter_list(JObjectBrowser.filterTextField.getText(), filter_vector);
					// Foreign keys are found table by table, so the table list is read first.
					if(connInfo.is_version_5)
						cmd = " SHOW FULL TABLES WHERE Table_type <> 'VIEW' ";
					else
						cmd = " SHOW TABLES ";
            		ResultSet rset = stmt.executeQuery(cmd);
            		Vector vector_name = new Vector();
    				while (rset.next())
    				{
						vector_name.addElement(rset.getString(1));
    				}
					for(int i = 0; i < vector_name.size(); i++)
					{
						String table_name = (String)vector_name.elementAt(i);
						// The database name is passed as both catalog and schema to
						// getImportedKeys.
						rset = connInfo.conn.getMetaData().getImportedKeys(connInfo.database_name,connInfo.database_name,table_name);
						while (rset.next())
						{
							// Column 12 of getImportedKeys is FK_NAME, the foreign key's name.
							if ((filter_vector.size() != 0) && !FileNode.is_meet_the_filter(rset.getString(12), filter_vector))
								continue;

							// getImportedKeys returns one row per key column, so a two-column key
							// would appear twice without this check.
							if(names.contains(rset.getString(12))) continue;
							names.addElement(rset.getString(12));
							types.add(childType);
						}
    				}
    				return;
				}
				// Views, procedures and functions share this path: run the query and keep names
				// that pass the filter.
				Vector filter_vector = new Vector();
				FileNode.build_filter_list(JObjectBrowser.filterTextField.getText(), filter_vector);
				ResultSet rset = stmt.executeQuery(cmd);
				while (rset.next())
				{
					if ((filter_vector.size() != 0) && (!FileNode.is_meet_the_filter(rset.getString(1),filter_vector)))
						continue;

					names.addElement(rset.getString(1));
					types.add(childType);
				}
			}
			catch(Exception ex)
			{
			}
			finally
			{
				// The connection is released on every path.
				if(null != worker)
					worker.Release_connection();
			}
		}
	}
	/**
	 * Gives BuildSP actions a copy of the current connection; H2.connInfo must not be null.
	 */
	public ConnectInfo BuildSP_GetConnectInfo()
	{
		return H2.connInfo.copyConnection();
	}
	/**
	 * Collects the name and type of the last node of every selected path, including folders; the
	 * type argument is not consulted. Returns false only when nothing is selected.
	 */
	public boolean BuildSP_GetObjects(BuildSPCommon.Type type, Vector<String> names, Vector<H2.ObjType> types)
	{
		TreePath[] paths = tree.getSelectionPaths();

		if ((null != paths))
		{
	        // Go through the selected rows and collect the name and type of each selected node
	        for (int i = 0; i < paths.length; i++)
	        {
	        	// Every node in these trees is an ObjNode, which makes this cast hold.
	        	ObjNode objNode 	= (ObjNode)paths[i].getLastPathComponent();
	        	H2.ObjType objType	= objNode.getType();
	        	String objName		= objNode.toString();
	        	names.add(objName);
	        	types.add(objType);
	        }

			return true;
		}

		return false;
	}
	public String BuildSP_GetObject(BuildSPCommon.Type type)
	{
		return null;
	}
	/**
	 * Gives BuildSQL actions a copy of the current connection; H2.connInfo must not be null.
	 */
	public ConnectInfo BuildSQL_GetConnectInfo()
	{
		return H2.connInfo.copyConnection();
	}
	/**
	 * Same collection as BuildSP_GetObjects, for the BuildSQLCommon actions.
	 */
	public boolean BuildSQL_GetObjects(BuildSQLCommon.Type type, Vector<String> names, Vector<H2.ObjType> types)
	{
		TreePath[] paths = tree.getSelectionPaths();

		if ((null != paths))
		{
	        // Go through the selected rows and collect the name and type of each selected node
	        for (int i = 0; i < paths.length; i++)
	        {
	        	ObjNode objNode 	= (ObjNode)paths[i].getLastPathComponent();
	        	H2.ObjType objType	= objNode.getType();
	        	String objName		= objNode.toString();
	        	names.add(objName);
	        	types.add(objType);
	        }

			return true;
		}

		return false;
	}
	public String BuildSQL_GetObject(BuildSQLCommon.Type type)
	{
		return null;
	}
	/**
	 * Dialogs opened by the BuildSQL actions use this frame as their owner.
	 */
	public Frame BuildSQL_GetDlgFrame()
	{
		return this;
	}
	/**
	 * Shows the results in a new SQL NotePad dialog.
	 */
	public void BuildSQL_ShowResults(String results, String error)
	{
		JSqlQueryDialog dlg = new JSqlQueryDialog();
		dlg.sql_cmd_ta.setText(results);
		dlg.setVisible(true);
	}

}
