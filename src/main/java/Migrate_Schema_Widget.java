/*
 * Builds a dialog for choosing an old-schema connection and database on the left and a new-schema
 * connection and database on the right, then writes folders of SQL scripts that turn the old
 * schema into the new one. Choosing a connection id on either side opens a ConnectInfo and fills
 * that side's database list, and choosing a database points that connection at it. Generate checks
 * both sides, asks for an output folder and starts GenerateMigrationScriptsThread. The worker
 * diffs tables, views, procedures, functions, triggers, indexes and foreign keys in that order,
 * then writes Configuration.txt. The dialog and worker share the two ConnectInfo objects and the
 * progress bar; Cancel interrupts the worker, whose finally block re-enables the inputs and, when
 * not interrupted and a folder was given, opens Build_DB_Widget on the output folder.
 */
import com.DALVENIX.sql.DB_StatementManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Holds one open connection per side: conn_info_src for the schema being migrated from and
 * conn_info_tgt for the schema being migrated to. Each is replaced whenever its connection list
 * selection changes, and both are closed when the window closes.
 */
public class Migrate_Schema_Widget extends H2FrameDialog
{
    /**
     * Connection id lists; both are filled from the same ConnectForm id list in the same order, so
     * any id can be picked on either side.
     */
    JList connect_list_src = new H2List();
    JList connect_list_tgt = new H2List();
    /**
     * Database lists, refilled from SHOW DATABASES each time a connection is chosen on the same
     * side, and emptied when that connection fails to initialize or its selection is cleared.
     */
    JList     db_list_src = new H2List();
    JList     db_list_tgt = new H2List();
    DefaultListModel  connect_model_src = new DefaultListModel();
    DefaultListModel  connect_model_tgt = new DefaultListModel();
    DefaultListModel      db_model_src = new DefaultListModel();
    DefaultListModel      db_model_tgt = new DefaultListModel();
    JButton GenerateButton = new JButton(" Generate Migration Scripts  ");
    JButton CancelButton = new JButton(" Cancel  ");
    /**
     * Open connection for each side, null until a connection id is selected and again after the
     * selection is cleared; do_generate_script refuses to start while either is null.
     */
    ConnectInfo conn_info_src;
    ConnectInfo conn_info_tgt;
    /**
     * Credentials and id of the most recently resolved connection id, written by both connection
     * list listeners and read straight after to build that side's new ConnectInfo.
     */
    String g_user_name_str;
    String g_password_str;
    String g_host_name_str;
    String g_conn_id_str;
    MouseAdapter mouse_adapter_src = null;
    MouseAdapter mouse_adapter_tgt = null;
    Color        action_fore_color = new Color(155, 55, 155);
    /**
     * Worker started by do_generate_script; Cancel and window close interrupt it while it is set.
     */
    Thread       runningThread = null;
    
    /**
     * Lays out two equal columns, source on the left and target on the right, each a connection
     * list above a database list, with Generate and Cancel below. It then fills the connection
     * lists, wires the listeners and starts in the idle state, so Cancel begins disabled.
     */
    public Migrate_Schema_Widget()
    {
        super("Schema Migration");
        setIconImage(Image_Font.BuildIcon.getImage());
        
        JPanel outterMostPanel = new JPanel(new BorderLayout());

        connect_list_src.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        connect_list_tgt.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
          db_list_src.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
          db_list_tgt.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        JLabel label_src    = new JLabel("  Old Schema DB Connection List");
        JLabel label_tgt    = new JLabel("  New Schema DB Connection List");
        JLabel label_db_src = new JLabel("  Old Schema Database List");
        JLabel label_db_tgt = new JLabel("  New Schema Database List");
        
        label_src.setIcon(Image_Font.DBConnectIcon);
        label_tgt.setIcon(Image_Font.DBConnectIcon);
           label_db_src.setIcon(Image_Font.OwnerIcon);
           label_db_tgt.setIcon(Image_Font.OwnerIcon);
           
        H2UIManager.addLabelInset(label_src);
        H2UIManager.addLabelInset(label_tgt);
        H2UIManager.addLabelInset(label_db_src);
        H2UIManager.addLabelInset(label_db_tgt);
        
        GenerateButton.setMnemonic('g');
        
        JScrollPane scroll_pane_list_src    = new JScrollPane(connect_list_src);
        JScrollPane scroll_pane_list_tgt    = new JScrollPane(connect_list_tgt);
        JScrollPane scroll_pane_db_list_src = new JScrollPane(db_list_src);
        JScrollPane scroll_pane_db_list_tgt = new JScrollPane(db_list_tgt);

        scroll_pane_list_src.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        scroll_pane_list_tgt.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        scroll_pane_db_list_src.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        scroll_pane_db_list_tgt.setAlignmentX(JPanel.LEFT_ALIGNMENT);

        JPanel connect_panel_src = new JPanel();
        H2UIManager.setControlTitlePanelBackground(connect_panel_src);
        connect_panel_src.setLayout(new BoxLayout(connect_panel_src, BoxLayout.PAGE_AXIS));
        connect_panel_src.add(label_src);
        connect_panel_src.add(scroll_pane_list_src);
        connect_panel_src.add(label_db_src);
        connect_panel_src.add(scroll_pane_db_list_src);

        JPanel connect_panel_tgt = new JPanel();
        H2UIManager.setControlTitlePanelBackground(connect_panel_tgt);
        connect_panel_tgt.setLayout(new BoxLayout(connect_panel_tgt, BoxLayout.PAGE_AXIS));
        connect_panel_tgt.add(label_tgt);
        connect_panel_tgt.add(scroll_pane_list_tgt);
        connect_panel_tgt.add(label_db_tgt);
        connect_panel_tgt.add(scroll_pane_db_list_tgt);
        
        JPanel connect_panel = new JPanel();
        // Zero rows and two columns give each side half of the width, however many rows result.
        connect_panel.setLayout(new GridLayout(0, 2));
        connect_panel.add(connect_panel_src);
        connect_panel.add(connect_panel_tgt);
        
        // Add the panels to outterMostPanel
        outterMostPanel.add( connect_panel, BorderLayout.CENTER );

        JPanel control_panel = new JPanel();
        control_panel.setLayout(new FlowLayout());

        GenerateButton.setIcon ( Image_Font.DocumentIcon );
        CancelButton.setIcon      ( Image_Font.CancelExecutionIcon      );

        GenerateButton.addActionListener(new ActionListener() 
        {
            public void actionPerformed ( ActionEvent e ) 
            {
                    // Clearing the reference first means that when do_generate_script returns
                    // early on a validation message, Cancel and window close find no thread to
                    // interrupt.
                    runningThread = null;
                    do_generate_script();
            }
        });

        CancelButton.addActionListener(new ActionListener() 
        {
            public void actionPerformed ( ActionEvent e ) 
            {
                // Acts only on a live, not yet interrupted run. The interrupt flag is what every
                // step of the worker polls, and cancelling the statements tracked for the thread
                // id stops a query that is already running, since the worker registered its id
                // with DB_StatementManager when it started.
                if (null != runningThread && ! runningThread.isInterrupted())
                {
                    runningThread.interrupt();
                    DB_StatementManager.cancelStatementsByThreadID(runningThread.getId());
                    // The inputs come back at once here instead of waiting for the worker to
                    // unwind; the worker's finally block restores the same idle state again when
                    // it ends.
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    enableAllInputs(true);
                }
            }
        });

        control_panel.add(GenerateButton);
        control_panel.add(CancelButton);
        
        outterMostPanel.add ( control_panel , BorderLayout.SOUTH  );
        
        connect_list_src.setModel(connect_model_src);
        connect_list_tgt.setModel(connect_model_tgt);
        
        // Both models receive every id, so the two lists always show the same entries.
        String [] IDs = ConnectForm.get_connect_id_list();

        for (int i=0; i < IDs.length; i++)
        {
            connect_model_src.addElement(IDs[i]);
            connect_model_tgt.addElement(IDs[i]);
        }

            connect_list_src.addListSelectionListener(new ListSelectionListener() 
          {
             public void valueChanged( ListSelectionEvent e) 
             {
                    // The previous source connection is closed before a new one is opened, so
                    // changing the selection never leaves two connections open on this side.
                    if ( null != conn_info_src ) conn_info_src.close_conn();
                    
                    conn_info_src = null;
                    
                    // getSelectedIndex returns -1 when the selection has been cleared, which takes
                    // the else branch and empties the database list.
                    int list_index = connect_list_src.getSelectedIndex();
                    
                    if ( -1 != list_index  )
                    {
                        String conn_id_str;
                          try
                          {
                              // A failed lookup or cast empties the database list and returns with
                              // conn_info_src still null.
                              conn_id_str = (String)connect_model_src.getElementAt(list_index);
                          }
                          catch ( Exception ex )
                          {
                            db_model_src.removeAllElements();
                            return;
                          }
                          
                          // The id is trimmed before lookup, so blanks around the list entry do
                          // not change which connection is found.
                          conn_id_str = conn_id_str.trim();
                        
                          ConnectInfo connInfo = ConnectForm.create_connect_info_from_id(conn_id_str);
                          
                          // When the id resolves, its user, password and host are copied into the
                          // shared g_ fields together with the trimmed id.
                          if (connInfo != null)
                          {
                            g_user_name_str = connInfo.user_name;
                            g_password_str = connInfo.password;
                            g_host_name_str = connInfo.host_name;
                            g_conn_id_str   = conn_id_str;
                          }
                                               
                        conn_info_src = new ConnectInfo(g_user_name_str, g_password_str, g_host_name_str);
                        
                        // db_init decides the branch: on success the database list is reloaded
                        // from this connection, otherwise the list is emptied while conn_info_src
                        // stays set to the failed connection.
                        if ( conn_info_src.db_init() ) 
                              display_database_list( conn_info_src, db_model_src );
                          else
                              db_model_src.removeAllElements();
                    }
                    else
                    {
                          db_model_src.removeAllElements();
                    }
             }
        });
       
        connect_list_tgt.addListSelectionListener(new ListSelectionListener() 
          {
             public void valueChanged( ListSelectionEvent e) 
             {
                    // Same steps as the source listener, applied to conn_info_tgt and
                    // db_model_tgt; it writes the same shared g_ credential fields.
                    if ( null != conn_info_tgt ) conn_info_tgt.close_conn();
                    
                    conn_info_tgt = null;
                    
                    int list_index = connect_list_tgt.getSelectedIndex();
                    
                    if ( -1 != list_index  )
                    {
                         String conn_id_str;
                          try
                          {
                              conn_id_str = (String)connect_model_tgt.getElementAt(list_index);
                          }
                          catch ( Exception ex )
                          {
                            db_model_tgt.removeAllElements();
                            return;
                          }
                          
                          conn_id_str = conn_id_str.trim();
                        
                          ConnectInfo connInfo = ConnectForm.create_connect_info_from_id(conn_id_str);
                          
                          if (connInfo != null)
                          {
                            g_user_name_str = connInfo.user_name;
                            g_password_str = connInfo.password;
                            g_host_name_str = connInfo.host_name;
                            g_conn_id_str   = conn_id_str;
                          }
                                               
                        conn_info_tgt = new ConnectInfo(g_user_name_str, g_password_str, g_host_name_str);
                        
                        if ( conn_info_tgt.db_init() ) 
                              display_database_list( conn_info_tgt, db_model_tgt );
                          else
                              db_model_tgt.removeAllElements();
                    }
                    else
                    {
                          db_model_tgt.removeAllElements();
                    }
             }
        });

          db_list_src.addListSelectionListener(new ListSelectionListener() 
          {
             public void valueChanged( ListSelectionEvent e) 
             {
                    // Choosing a database points the source connection at it by re-running db_init
                    // through switch_db; clearing the selection changes nothing.
                    int list_index = db_list_src.getSelectedIndex();
                    
                    if ( -1 != list_index  )
                    {
                        String db_str;
                          try
                          {
                              db_str = (String)db_model_src.getElementAt(list_index);
                          }
                          catch ( Exception ex )
                          {
                            return;
                          }
                          
                        conn_info_src.database_name = db_str;
                        switch_db( conn_info_src, db_str );
                    }
             }
        });
          
          db_list_tgt.addListSelectionListener(new ListSelectionListener() 
          {
             public void valueChanged( ListSelectionEvent e) 
             {
                    // Same as the source database listener, for the target connection.
                    int list_index = db_list_tgt.getSelectedIndex();
                    
                    if ( -1 != list_index  )
                    {
                        String db_str;
                          try
                          {
                              db_str = (String)db_model_tgt.getElementAt(list_index);
                          }
                          catch ( Exception ex )
                          {
                            return;
                          }
                          
                        conn_info_tgt.database_name = db_str;
                        switch_db( conn_info_tgt, db_str );
                    }
             }
        });

          
          db_list_src.setModel(db_model_src);
          db_list_tgt.setModel(db_model_tgt);

        addWindowListener( new WindowAdapter() 
        {
            @Override
            public void windowClosing ( WindowEvent e ) 
            {
                // Closing the window mid-run interrupts the worker but, unlike Cancel, does not
                // cancel its tracked statements; both connections are then closed and the dialog
                // disposed.
                if (null != runningThread && ! runningThread.isInterrupted())
                {
                    runningThread.interrupt();
                    runningThread = null;
                }

                // Close connection
                if ( conn_info_src != null ) conn_info_src.close_conn ();
                if ( conn_info_tgt != null ) conn_info_tgt.close_conn ();

                dispose();
            }
        });

        getContentPane().add( outterMostPanel, BorderLayout.CENTER );

        // Starts idle: lists and Generate enabled, Cancel disabled and the progress display
        // hidden.
        enableAllInputs(true);

        setSize(800, 700);
    }

    /**
     * Checks in order that both connections exist, that a database is selected on each side and
     * that both connections still initialize, stopping at the first failure with an info dialog.
     * It then asks for an output folder, starting from the last saved one when there is one,
     * starts the worker, switches to the busy state and remembers a non-empty folder for next
     * time.
     */
    public void do_generate_script()
    {
        if ( conn_info_src == null  )
        {
            new JDialogInfo(getTitle(), "You need to select old schema DB connection name");
                return;
        }
        
        if ( conn_info_tgt == null  )
        {
            new JDialogInfo(getTitle(), "You need to select new schema DB connection name");
                return;
        }

        if ( -1 == db_list_src.getSelectedIndex() ) 
        {
            new JDialogInfo(getTitle(), "Please select a database in the Old Schema Database List");
             return;
        }

        if ( -1 == db_list_tgt.getSelectedIndex() ) 
        {
            new JDialogInfo(getTitle(), "Please select a database in the New Schema Database List");
             return;
        }

        // db_init is run again here so a connection that can no longer be initialized is caught
        // before the worker starts; each side's database name was already set when its database
        // list was clicked.
        if (! conn_info_src.db_init())
        {
            new JDialogInfo(getTitle(), "Failed to initialize old schema DB");
            return;
        }

        if (! conn_info_tgt.db_init())
        {
            new JDialogInfo(getTitle(), "Failed to initialize new schema DB");
            return;
        }

        // A saved folder, when present, becomes the starting point of the folder prompt; otherwise
        // the prompt opens without one.
        String dir_path = H2.get_migration_schema_dir();
        if (dir_path == null || dir_path.length() == 0)
        {
            dir_path = FileService.select_dirpath("Select a directory where schema migration scripts will be generated to");
        }
        else
        {
            dir_path = FileService.select_dirpath("Select a directory where schema migration scripts will be generated to", dir_path);
        }

        // The worker starts even when the prompt returned null; run then skips every step because
        // m_dirPath is null, and its finally block returns the dialog to the idle state without
        // opening the build widget.
        runningThread = new GenerateMigrationScriptsThread(this, conn_info_src, conn_info_tgt, dir_path);
        runningThread.start();

        // The busy state is set after the thread has started; only the worker's finally block or
        // Cancel puts the dialog back to idle.
        setCursor(new Cursor(Cursor.WAIT_CURSOR));
        enableAllInputs(false);
        
        // Only a non-empty folder is saved, so dismissing the prompt keeps the previous default.
        if (null != dir_path && dir_path.length() > 0)
        {
            H2Properties.setString(H2Properties.MigrationSchemaDir, dir_path);
        }
    }

    /**
     * Empties the given model, then runs SHOW DATABASES on the connection's statement and adds
     * column 1 of every row. On an SQLException the trace is printed and the model keeps whatever
     * rows were added before the failure.
     */
    void display_database_list ( ConnectInfo conn_info, DefaultListModel connect_model )
    {
           String cmd_str = " SHOW DATABASES ";
            connect_model.removeAllElements();
            
        try
          {
            ResultSet rset = conn_info.stmt.executeQuery ( cmd_str );
        
            while ( rset.next() ) connect_model.addElement ( rset.getString(1) );
           }
        catch ( SQLException ex ) { ex.printStackTrace(); }
    }
    
    /**
     * Returns false without touching the connection for a null or empty name; otherwise stores the
     * name on the connection and returns whether db_init succeeded with it.
     */
    boolean switch_db ( ConnectInfo conn_info, String db_name )
    {
        if (H2.isNullOrEmpty(db_name)) return false;
        conn_info.database_name = db_name;
        return conn_info.db_init();
    }
    
    /**
     * Called once at the end of each run from the worker's finally block. It returns the dialog to
     * the idle state, then opens Build_DB_Widget on the output folder unless the run was
     * interrupted or had no folder. The dialect string is picked by the Javasql checks in order
     * and falls back to mssql when none of them match.
     */
    public void onGenerateMigrationScriptsThreadEnds(String dirPath)
    {
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        enableAllInputs(true);
        if (! Thread.currentThread().isInterrupted() && dirPath != null)
        {
            new Build_DB_Widget (Javasql.isOracle() ? "oracle" : Javasql.isMSSQL() ? "mssql" : Javasql.isMySQL() ? "mysql" : "mssql", dirPath);
        }
    }

    /**
     * Switches between idle (true) and busy (false): lists and Generate follow the flag, Cancel
     * gets the opposite, and the progress display is shown exactly when the inputs are off.
     */
    private void enableAllInputs(boolean bEnable)
    {
        showProgress(! bEnable);
        connect_list_src.setEnabled(bEnable);
        connect_list_tgt.setEnabled(bEnable);
        db_list_src.setEnabled(bEnable);
        db_list_tgt.setEnabled(bEnable);
        GenerateButton.setEnabled(bEnable);
        CancelButton.setEnabled(! bEnable);
    }

    /**
     * Worker that runs the whole diff off the event thread. It reads the two ConnectInfo objects
     * handed over at construction, writes scripts under m_dirPath and reports progress through the
     * calling widget's progress bar.
     */
    private static class GenerateMigrationScriptsThread extends  Thread
    {
        private Migrate_Schema_Widget m_callingWidget;
        private ConnectInfo m_connInfoSrc;
        private ConnectInfo m_connInfoTgt;
        private String m_dirPath;
        private static String m_newLine = "\n";
        /**
         * Names of source tables whose definition differs in the target, filled by do_diff_table
         * and read by gen_alter_view_def, which is why tables are diffed before views.
         */
        Vector   vector_mod_table_name = new Vector();
        /**
         * Decides for each diff whether names are matched as written or lower-cased on both sides.
         */
        boolean  m_is_db_case_sensitive = false;

        public GenerateMigrationScriptsThread(Migrate_Schema_Widget callingWidget, ConnectInfo connInfoSrc,
            ConnectInfo connInfoTgt, String dirPath)
        {
            m_callingWidget = callingWidget;
            m_connInfoSrc = connInfoSrc;
            m_connInfoTgt = connInfoTgt;
            m_dirPath = dirPath;
            // Case sensitivity is taken from the source connection alone and read once, on the
            // thread that creates the worker, before run begins.
            m_is_db_case_sensitive = ExtractDBSchema.is_db_case_sensitive(m_connInfoSrc);
        }

        @Override
        public void run()
        {
            try
            {
                // Registers this thread's id so Cancel can stop its running statements; the
                // finally block unregisters it on every exit path.
                DB_StatementManager.startTrackingThread(Thread.currentThread().getId());
                // Runs two priority steps below the starting one; a thread started at the default
                // priority 5 runs at 3.
                Thread.currentThread().setPriority(Thread.currentThread().getPriority() - 2);

                // Work happens only when a folder was given, it exists or can be created, and its
                // existing content is deleted recursively first, so each run starts from an empty
                // folder and no script from an earlier run is left behind.
                if (null != m_dirPath && FileService.create_dir_if_not_exists(m_dirPath) 
                    && FileService.recur_delete_file_from_dir_main(m_dirPath))
                {
                    // Folder names are appended to m_dirPath without a separator, so the chosen
                    // path is expected to end with one; for example /out/ gives /out/Table_Dir.
                    if (build_schema_directory_tree(m_dirPath))
                    {
                        m_callingWidget.showProgress(true);
                        
                        setProgressStatus("Preparing to process tables ...");

                        // Tables write their three scripts into one folder, so the del, mod and
                        // new paths are all Table_Dir.
                        String del_schema_dir = m_dirPath + "Table_Dir" + File.separatorChar;
                        String mod_schema_dir = del_schema_dir;
                        String new_schema_dir = del_schema_dir;

                        do_diff_table(del_schema_dir, mod_schema_dir, new_schema_dir);

                        setProgressStatus("Prepare to process views ...");
                        del_schema_dir = m_dirPath + "View_Dir" + File.separatorChar + "Del_View_Dir";
                        mod_schema_dir = m_dirPath + "View_Dir" + File.separatorChar + "Mod_View_Dir";
                        new_schema_dir = m_dirPath + "View_Dir" + File.separatorChar + "New_View_Dir";

                        // Has to follow do_diff_table, which fills vector_mod_table_name. View
                        // scripts for modified tables are written to Mod_View_Dir before the view
                        // diff, which may later write the same file name for a view that itself
                        // differs.
                        if (vector_mod_table_name.size() > 0) 
                        {
                            gen_alter_view_def(mod_schema_dir);
                        }

                        do_diff_non_table_object("View", del_schema_dir, mod_schema_dir, new_schema_dir);

                        setProgressStatus("Prepare to process procedures ...");
                        del_schema_dir = m_dirPath + "Procedure_Dir" + File.separatorChar + "Del_Procedure_Dir";
                        mod_schema_dir = m_dirPath + "Procedure_Dir" + File.separatorChar + "Mod_Procedure_Dir";
                        new_schema_dir = m_dirPath + "Procedure_Dir" + File.separatorChar + "New_Procedure_Dir";

                        do_diff_non_table_object("Procedure", del_schema_dir, mod_schema_dir, new_schema_dir);

                        setProgressStatus("Prepare to process functions ...");
                        del_schema_dir = m_dirPath + "Function_Dir" + File.separatorChar + "Del_Function_Dir";
                        mod_schema_dir = m_dirPath + "Function_Dir" + File.separatorChar + "Mod_Function_Dir";
                        new_schema_dir = m_dirPath + "Function_Dir" + File.separatorChar + "New_Function_Dir";

                        do_diff_non_table_object("Function", del_schema_dir, mod_schema_dir, new_schema_dir);

                        setProgressStatus("Prepare to process triggers ...");
                        del_schema_dir = m_dirPath + "Trigger_Dir" + File.separatorChar + "Del_Trigger_Dir";
                        mod_schema_dir = m_dirPath + "Trigger_Dir" + File.separatorChar + "Mod_Trigger_Dir";
                        new_schema_dir = m_dirPath + "Trigger_Dir" + File.separatorChar + "New_Trigger_Dir";

                        do_diff_non_table_object("Trigger", del_schema_dir, mod_schema_dir, new_schema_dir);

                        // Indexes and foreign keys, like tables, use a single folder for all three
                        // of their scripts.
                        setProgressStatus("Prepare to process indexes ...");
                        del_schema_dir = m_dirPath + "Index_Dir" + File.separatorChar;
                        mod_schema_dir = del_schema_dir;
                        new_schema_dir = del_schema_dir;
                        do_diff_index_object(del_schema_dir, mod_schema_dir, new_schema_dir);
                        
                        setProgressStatus("Prepare to process foreign keys ...");
                        del_schema_dir = m_dirPath + "Fkey_Dir" + File.separatorChar;
                        mod_schema_dir = del_schema_dir;
                        new_schema_dir = del_schema_dir;
                        do_diff_fkey_object(del_schema_dir, mod_schema_dir, new_schema_dir);
                        
                        // Configuration.txt is written last; like every other step it is skipped
                        // once the thread has been interrupted.
                        setProgressStatus("Finalize ...");
                        create_configuration_file(m_dirPath);
                    }
                }

            } catch (Exception ex) {
                // An exception from any step ends the whole run; scripts already saved stay in the
                // folder.
                ex.printStackTrace();
                Thread.currentThread().interrupt();
            } finally {
                DB_StatementManager.stopTrackingThread(Thread.currentThread().getId());
                m_callingWidget.showProgress(false);
                // This is called from the worker thread, so the interrupt check in the callback
                // reads this thread's flag and skips opening the build widget after a cancel or an error.
                m_callingWidget.onGenerateMigrationScriptsThreadEnds(m_dirPath);
            }
        }

        /**
         * Creates the fixed folder tree under dir_path: one top folder per object kind, and Del,
         * Mod and New subfolders for views, procedures, functions and triggers. It returns false
         * at the first folder that cannot be created, and at once when the thread is already
         * interrupted, which makes run skip every diff.
         */
        private boolean build_schema_directory_tree(String dir_path)
        {
            if (Thread.currentThread().isInterrupted()) { return false; }
            String new_dir_path = dir_path + "Table_Dir";
            if (! FileService.create_dir_if_not_exists(new_dir_path)) return false;

            new_dir_path = dir_path + "View_Dir";
            if (! FileService.create_dir_if_not_exists(new_dir_path)) return false;

            new_dir_path = dir_path + "View_Dir" + File.separatorChar + "Del_View_Dir";
            if (! FileService.create_dir_if_not_exists(new_dir_path)) return false;

            new_dir_path = dir_path + "View_Dir" + File.separatorChar + "Mod_View_Dir";
            if (! FileService.create_dir_if_not_exists(new_dir_path)) return false;

            new_dir_path = dir_path + "View_Dir" + File.separatorChar + "New_View_Dir";
            if (! FileService.create_dir_if_not_exists(new_dir_path)) return false;

            new_dir_path = dir_path + "Procedure_Dir";
            if (! FileService.create_dir_if_not_exists(new_dir_path)) return false;

            new_dir_path = dir_path + "Procedure_Dir" + File.separatorChar + "Del_Procedure_Dir";
            if (! FileService.create_dir_if_not_exists(new_dir_path)) return false;

            new_dir_path = dir_path + "Procedure_Dir" + File.separatorChar + "Mod_Procedure_Dir";
            if (! FileService.create_dir_if_not_exists(new_dir_path)) return false;

            new_dir_path = dir_path + "Procedure_Dir" + File.separatorChar + "New_Procedure_Dir";
            if (! FileService.create_dir_if_not_exists(new_dir_path)) return false;

            new_dir_path = dir_path + "Function_Dir";
            if (! FileService.create_dir_if_not_exists(new_dir_path)) return false;

            new_dir_path = dir_path + "Function_Dir" + File.separatorChar + "Del_Function_Dir";
            if (! FileService.create_dir_if_not_exists(new_dir_path)) return false;

            new_dir_path = dir_path + "Function_Dir" + File.separatorChar + "Mod_Function_Dir";
            if (! FileService.create_dir_if_not_exists(new_dir_path)) return false;

            new_dir_path = dir_path + "Function_Dir" + File.separatorChar + "New_Function_Dir";
            if (! FileService.create_dir_if_not_exists(new_dir_path)) return false;

            new_dir_path = dir_path + "Trigger_Dir";
            if (! FileService.create_dir_if_not_exists(new_dir_path)) return false;

            new_dir_path = dir_path + "Trigger_Dir" + File.separatorChar + "Del_Trigger_Dir";
            if (! FileService.create_dir_if_not_exists(new_dir_path)) return false;

            new_dir_path = dir_path + "Trigger_Dir" + File.separatorChar + "Mod_Trigger_Dir";
            if (! FileService.create_dir_if_not_exists(new_dir_path)) return false;

            new_dir_path = dir_path + "Trigger_Dir" +     File.separatorChar + "New_Trigger_Dir";
            if (! FileService.create_dir_if_not_exists(new_dir_path)) return false;

            new_dir_path = dir_path + "Fkey_Dir";
            if (! FileService.create_dir_if_not_exists(new_dir_path)) return false;

            new_dir_path = dir_path + "Index_Dir";
            if (! FileService.create_dir_if_not_exists(new_dir_path)) return false;

            return true;
        }

        /**
         * Compares table lists. A table found only in the source is dropped, and one found in both
         * but with a different definition gets an ALTER script from gen_migrate_table. Names of
         * modified tables are collected for gen_alter_view_def. A table found only in the target
         * gets its definition in New_Table.sql.
         */
        private void do_diff_table(String del_schema_dir, String mod_schema_dir, String new_schema_dir)
        {
            if (Thread.currentThread().isInterrupted()) { return; }
            String object_names_src[] = ExtractDBSchema.get_object_list_by_type( m_connInfoSrc, "TABLE");
            String object_names_tgt[] = ExtractDBSchema.get_object_list_by_type( m_connInfoTgt, "TABLE");

            int size_src = object_names_src.length;
            int size_tgt    = object_names_tgt.length;

            // Each map keys a name by its comparison form, as written or lower-cased, and keeps
            // the original spelling as the value; for example Orders in the source matches ORDERS
            // in the target when the database is not case-sensitive.
            HashMap object_map_src = new HashMap();
            HashMap object_map_tgt = new HashMap();

            StringBuffer buffer_del = new StringBuffer();
            StringBuffer buffer_mod = new StringBuffer();
            StringBuffer buffer_new = new StringBuffer();

            if (m_is_db_case_sensitive)
            {
                for (int i=0; i < size_src; i++) object_map_src.put( object_names_src[i], object_names_src[i] );
                for (int i=0; i < size_tgt; i++) object_map_tgt.put( object_names_tgt[i], object_names_tgt[i] );
            }
            else
            {
                for (int i=0; i < size_src; i++) object_map_src.put( object_names_src[i].toLowerCase(), object_names_src[i] );
                for (int i=0; i < size_tgt; i++) object_map_tgt.put( object_names_tgt[i].toLowerCase(), object_names_tgt[i]);
            }

            // The bar is rescaled for each pass, first over the source names, then over the target
            // names.
            setProgressMax(size_src);

            for (int i = 0; i < size_src; i++)
            {
                // Each loop checks the flag per object and returns at once, so after a cancel none
                // of this kind's files are saved, because they are only written at the end.
                if (Thread.currentThread().isInterrupted()) return;

                setProgressValue(i + 1, "Process TABLE = " + object_names_src[i]);

                String temp_name;
                if (m_is_db_case_sensitive) 
                    temp_name = object_names_src[i];
                else 
                    temp_name = object_names_src[i].toLowerCase();

                if (object_map_tgt.containsKey(temp_name))
                {
                    // SQLUtil pads from a 90-space string, so widths of 128 threw here; 64 is the
                    // MySQL limit for a column name.
                    String temp_src = SQLUtil.get_object_def_string3(m_connInfoSrc, object_names_src[i], "TABLE", 64, 64);
                    if (Thread.currentThread().isInterrupted()) return;
                    // The target definition is fetched under the source's spelling of the name,
                    // and both sides use the same widths, so a difference in padding alone is not
                    // counted as a change.
                    String temp_tgt = SQLUtil.get_object_def_string3(m_connInfoTgt, object_names_src[i], "TABLE", 64, 64);
                    if (! temp_src.equals(temp_tgt))
                    {
                        // The ALTER text goes into Mod_Table.sql and the name is recorded for the
                        // view step.
                        buffer_mod.append( gen_migrate_table(object_names_src[i]) );
                        vector_mod_table_name.add (object_names_src[i]);
                    }
                }
                else
                {
                   // A source table missing from the target becomes a drop statement followed by a
                   // GO line, for example DROP TABLE Orders, a newline, GO.
                   buffer_del.append("DROP TABLE " + object_names_src[i] + 
                                             m_newLine + "GO "+ m_newLine);
                }
            }     

            setProgressMax(size_tgt);

            for (int i = 0; i < size_tgt; i++)
            {
                if (Thread.currentThread().isInterrupted()) return;

                setProgressValue(i + 1, "Process TABLE = " + object_names_tgt[i]);

             if (m_is_db_case_sensitive)
                {
                // A target table missing from the source gets its full definition from the target
                // connection appended to New_Table.sql.
                if (! object_map_src.containsKey(object_names_tgt[i]))
                {
                   buffer_new.append(SQLUtil.get_object_def_string2(m_connInfoTgt.stmt, m_connInfoTgt.database_name, object_names_tgt[i], "TABLE"));
                }
            }
             else
                {
                if (! object_map_src.containsKey(object_names_tgt[i].toLowerCase()))
                {
                   buffer_new.append(SQLUtil.get_object_def_string2(m_connInfoTgt.stmt, m_connInfoTgt.database_name, object_names_tgt[i], "TABLE"));
                }
            }
            }     

            // All three table scripts are written when this point is reached, even when empty, so
            // every table file named in Configuration.txt exists.
            FileService.save_to_file(del_schema_dir + File.separatorChar + "Del_Table.sql", buffer_del.toString());
            FileService.save_to_file(mod_schema_dir + File.separatorChar + "Mod_Table.sql", buffer_mod.toString());
            FileService.save_to_file(new_schema_dir + File.separatorChar + "New_Table.sql", buffer_new.toString());
        }

        /**
         * For each modified table, asks the source connection for the views tied to it and saves,
         * per view, the text returned by sp_h2db_alter_object_def as that view's name plus .sql in
         * Mod_View_Dir. A null name list skips the table, and a view tied to two modified tables
         * is written twice under the same file name.
         */
        private void gen_alter_view_def(String mod_schema_dir)
        {
            if (Thread.currentThread().isInterrupted()) return;
            // This form also sets the bar text, which setProgressValue(int) below leaves
            // unchanged, so the label stays fixed while the count moves.
            setProgressMax(vector_mod_table_name.size(), "Alter views for modified tables ...");

            for (int i=0; i < vector_mod_table_name.size(); i++)
            {
                // Progress counts modified tables, not views.
                setProgressValue(i + 1);
                String table_name = (String)vector_mod_table_name.elementAt(i);

                String[] view_name_list = ExtractDBSchema.get_view_name_list_by_table(m_connInfoSrc, table_name);
                
                if (view_name_list != null)
                {
                    // Single quotes in each view name are doubled for the SQL literal passed to
                    // the procedure, so a view named o'view is sent as 'o''view'.
                    for (int j = 0; j < view_name_list.length; j++)
                    {
                        // write into file 
                        String temp_src = SQLUtil.display_sql_result2(m_connInfoSrc.stmt, 
                                                                    " exec sp_h2db_alter_object_def '" + view_name_list[j].replace("'", "''") + "' ");
                        // The file is named after the view, so a later write for the same view by
                        // the view diff replaces it.
                        FileService.save_to_file(mod_schema_dir + File.separatorChar + view_name_list[j] + ".sql", temp_src);
                    }
                }
            }
        }

        /**
         * Shared diff for views, procedures, functions and triggers; object_type_src names the
         * kind both for the catalog lookup and in the DROP statements. Objects only in the source
         * are collected into one Del file for the kind, while differing objects and objects only
         * in the target each get their own name plus .sql file in the Mod or New folder.
         */
        private void do_diff_non_table_object(String object_type_src, String del_schema_dir, String mod_schema_dir, String new_schema_dir)
        {
            if (Thread.currentThread().isInterrupted()) return;
            String  object_names_src[] = ExtractDBSchema.get_object_list_by_type(m_connInfoSrc, object_type_src);
            String  object_names_tgt[] = ExtractDBSchema.get_object_list_by_type(m_connInfoTgt, object_type_src);

            int size_src = object_names_src.length;
           int size_tgt    = object_names_tgt.length;

            HashMap object_map_src = new HashMap();
           HashMap object_map_tgt = new HashMap();
           
            if (m_is_db_case_sensitive)
            {
                for (int i=0; i < size_src; i++) object_map_src.put( object_names_src[i], object_names_src[i] );
                for (int i=0; i < size_tgt; i++) object_map_tgt.put( object_names_tgt[i], object_names_tgt[i] );
            }
            else
            {
                for (int i=0; i < size_src; i++) object_map_src.put( object_names_src[i].toLowerCase(), object_names_src[i] );
                for (int i=0; i < size_tgt; i++) object_map_tgt.put( object_names_tgt[i].toLowerCase(), object_names_tgt[i]);
            }
           
           StringBuffer buffer = new StringBuffer();

           setProgressMax(size_src);

           for (int i = 0; i < size_src; i++)
            {
                if (Thread.currentThread().isInterrupted()) return;

                setProgressValue(i + 1, "Process " + object_type_src.toUpperCase() + " = " + object_names_src[i]);

                String temp_name;
                if (m_is_db_case_sensitive) 
                    temp_name = object_names_src[i];
                else 
                    temp_name = object_names_src[i].toLowerCase();

                if (object_map_tgt.containsKey(temp_name))
                {
                    // Checked between the two definition fetches too, since each fetch is a
                    // separate query.
                    if (Thread.currentThread().isInterrupted()) return;

                   String temp_src = SQLUtil.get_object_def_string2(m_connInfoSrc.stmt, m_connInfoSrc.database_name, object_names_src[i], object_type_src);

                   if (Thread.currentThread().isInterrupted()) return;

                   String temp_tgt = SQLUtil.get_object_def_string2(m_connInfoTgt.stmt, m_connInfoTgt.database_name, object_names_src[i], object_type_src);

                   // Leading and trailing whitespace is trimmed before comparing, so definitions
                   // that differ only there count as the same.
                   String temp_src_2 = temp_src.trim();
                   String temp_tgt_2 = temp_tgt.trim();
                   
                   // The modify script comes from the target connection, unlike the views written
                   // for modified tables, which come from the source; quotes in the name are
                   // doubled for the literal.
                   if (! temp_src_2.equals(temp_tgt_2))
                    {
                       // write into file 
                      temp_tgt = SQLUtil.display_sql_result2(m_connInfoTgt.stmt, 
                                                                       " exec sp_h2db_alter_object_def '" + object_names_src[i].replace("'", "''") + "' ");
                      FileService.save_to_file(mod_schema_dir + File.separatorChar + object_names_src[i] + ".sql", temp_tgt);
                   }
                }
                else
                {
                   // For example, kind Procedure and name p1 give DROP PROCEDURE p1, a newline,
                   // then GO.
                   buffer.append("DROP " + object_type_src.toUpperCase() + " " + object_names_src[i] + 
                                            m_newLine + "GO "+ m_newLine);
                }
            }     

            setProgressMax(size_tgt);

            for (int i = 0; i < size_tgt; i++)
           {
                if (Thread.currentThread().isInterrupted()) return;

                setProgressValue(i + 1, "Process " + object_type_src.toUpperCase() + " = " + object_names_tgt[i]);
           
               if (m_is_db_case_sensitive)
                {
                if (! object_map_src.containsKey(object_names_tgt[i]))
                {
                    String temp_tgt = SQLUtil.get_object_def_string2(m_connInfoTgt.stmt, m_connInfoTgt.database_name, object_names_tgt[i], object_type_src);
                    // Each new object is saved from its target definition with a GO line appended,
                    // under the target's spelling of the name.
                    FileService.save_to_file(new_schema_dir + File.separatorChar + object_names_tgt[i] + ".sql", temp_tgt + m_newLine + "GO "+ m_newLine);
                }
            }
               else
                {
                if (! object_map_src.containsKey(object_names_tgt[i].toLowerCase()))
                {
                    String temp_tgt = SQLUtil.get_object_def_string2(m_connInfoTgt.stmt, m_connInfoTgt.database_name, object_names_tgt[i], object_type_src);
                    FileService.save_to_file(new_schema_dir + File.separatorChar + object_names_tgt[i] + ".sql", temp_tgt + m_newLine + "GO "+ m_newLine);
                }
            }
           }     

            // Only the drop script is a single file for the kind; it is written even when nothing
            // was dropped.
            FileService.save_to_file(del_schema_dir + File.separatorChar + "Del_" + object_type_src +  ".sql", buffer.toString());
        }

        /**
         * Index lists come in groups of three entries: a name of the form table.index, then two
         * strings whose concatenation is the index's create text. That concatenation is compared
         * whole to detect a change and used whole in the new and modify scripts.
         */
        private void do_diff_index_object(String del_schema_dir, String mod_schema_dir, String new_schema_dir)
        {
        if (Thread.currentThread().isInterrupted()) return;
            String object_names_src[] = ExtractDBSchema.get_all_table_indexes (m_connInfoSrc);
            String object_names_tgt[] = ExtractDBSchema.get_all_table_indexes (m_connInfoTgt);

            int size_src = object_names_src.length;
            int size_tgt    = object_names_tgt.length;
           
            HashMap object_map_src = new HashMap();
            HashMap object_map_tgt = new HashMap();

           if (m_is_db_case_sensitive)
            {
                // The source map only records presence, while the target map stores the start
                // offset of each group so the matching target entries can be read; for example the
                // third index starts at offset 6, with its create text in entries 7 and 8.
                for (int i=0; i < size_src; i += 3) object_map_src.put( object_names_src[i], object_names_src[i]);
                for (int i=0; i < size_tgt; i += 3)    object_map_tgt.put( object_names_tgt[i], new Integer(i));
            }
            else
            {
                for (int i=0; i < size_src; i += 3) object_map_src.put( object_names_src[i].toLowerCase(), object_names_src[i]);
                for (int i=0; i < size_tgt; i += 3)    object_map_tgt.put( object_names_tgt[i].toLowerCase(), new Integer(i));
            }
           
           StringBuffer buffer_del = new StringBuffer();
           StringBuffer buffer_mod = new StringBuffer();
           StringBuffer buffer_new = new StringBuffer();
           
           // The maximum is the array length while values step by three from 1, so for three
           // indexes the bar ends at 7 of 9.
           setProgressMax(size_src);

            for (int i = 0; i < size_src; i += 3)
            {
                if (Thread.currentThread().isInterrupted()) return;

                setProgressValue(i + 1, "Process INDEX = " + object_names_src[i]);

                String temp_name;
                if (m_is_db_case_sensitive) 
                    temp_name = object_names_src[i];
                else 
                    temp_name = object_names_src[i].toLowerCase();

                if (object_map_tgt.containsKey(temp_name))
                {
                    // Check index column and index sort is the same 
                    String temp_src = object_names_src[i + 1] + object_names_src[i + 2]; 
                    int j = ((Integer)object_map_tgt.get(temp_name)).intValue();
                    String temp_tgt = object_names_tgt[j + 1] + object_names_tgt[j + 2];
                    
                    if (! temp_src.equals(temp_tgt))
                    {
                      // The name is split at its first dot into table and index for
                      // sp_h2db_drop_index; for example orders.ix_date gives 'orders', 'ix_date'.
                      // The drop is followed by the target's create text, so a changed index is
                      // rebuilt.
                      int pos = object_names_src[i].indexOf(".");
                    buffer_mod.append("EXEC sp_h2db_drop_index '" + object_names_src[i].substring(0,pos) + "', '" + object_names_src[i].substring(pos +1) +"' " + 
                                                m_newLine + "GO "+ m_newLine + temp_tgt + 
                                                "GO "+ m_newLine + m_newLine); 
                   }
                }
                else
                {
                   // An index only in the source is dropped the same way, with nothing recreated.
                   int pos = object_names_src[i].indexOf(".");
                   buffer_del.append("EXEC sp_h2db_drop_index '" + object_names_src[i].substring(0,pos) + "', '" + object_names_src[i].substring(pos + 1) + "' " + m_newLine + "GO "+ m_newLine);
                }
            }

            setProgressMax(size_tgt);

            for (int i = 0; i < size_tgt; i += 3)
            {
                if (Thread.currentThread().isInterrupted()) return;

                setProgressValue(i + 1, "Process INDEX = " + object_names_tgt[i]);

               if (m_is_db_case_sensitive)
                {
                if (! object_map_src.containsKey(object_names_tgt[i]))
                {
                   // An index only in the target gets its create text and a GO line in
                   // New_Index.sql.
                   buffer_new.append(object_names_tgt[i+1] + object_names_tgt[i+2] + "GO "+ m_newLine + m_newLine);
                }
            }
               else
                {
                if (! object_map_src.containsKey(object_names_tgt[i].toLowerCase()))
                {
                   buffer_new.append(object_names_tgt[i+1] + object_names_tgt[i+2] + "GO "+ m_newLine + m_newLine);
               }
            }
           }

            FileService.save_to_file(del_schema_dir + File.separatorChar + "Del_Index.sql", buffer_del.toString());
            FileService.save_to_file(mod_schema_dir + File.separatorChar + "Mod_Index.sql", buffer_mod.toString());
            FileService.save_to_file(new_schema_dir + File.separatorChar + "New_Index.sql", buffer_new.toString());
        }
        
        /**
         * Foreign key lists also come in groups of three; as used here, the first entry is the key
         * name, the second its drop text and the third its create text. Target map values are
         * group offsets, as with indexes, so the matching target group can be read.
         */
        private void do_diff_fkey_object(String del_schema_dir, String mod_schema_dir, String new_schema_dir)
        {
        if (Thread.currentThread().isInterrupted()) return;
            String object_names_src[] = ExtractDBSchema.get_all_table_fkeys (m_connInfoSrc);
            String object_names_tgt[] = ExtractDBSchema.get_all_table_fkeys (m_connInfoTgt);

            int size_src = object_names_src.length;
            int size_tgt    = object_names_tgt.length;
           
            HashMap object_map_src = new HashMap();
            HashMap object_map_tgt = new HashMap();

            if (m_is_db_case_sensitive)
            {
                for (int i=0; i <  size_src; i+=3) object_map_src.put( object_names_src[i], object_names_src[i]);
                for (int i=0; i <  size_tgt; i+=3)    object_map_tgt.put( object_names_tgt[i], new Integer(i));
            }
            else
            {
                for (int i=0; i <  size_src; i+=3) object_map_src.put( object_names_src[i].toLowerCase(), object_names_src[i]);
                for (int i=0; i <  size_tgt; i+=3)    object_map_tgt.put( object_names_tgt[i].toLowerCase(), new Integer(i));
            }

           StringBuffer buffer_del = new StringBuffer();
           StringBuffer buffer_mod = new StringBuffer();
           StringBuffer buffer_new = new StringBuffer();
           
           setProgressMax(size_src);

            for (int i = 0; i < size_src; i += 3)
            {
                if (Thread.currentThread().isInterrupted()) return;

                setProgressValue(i + 1, "Process FKEY = " + object_names_src[i]);

                String temp_name;
                if (m_is_db_case_sensitive) 
                    temp_name = object_names_src[i];
                else 
                    temp_name = object_names_src[i].toLowerCase();

                if (object_map_tgt.containsKey(temp_name))
                {
                    int j = ((Integer)object_map_tgt.get(temp_name)).intValue();
                    // Only the create text is compared; a difference writes the source drop text
                    // followed by the target create text to Mod_Fkey.sql.
                    if (! object_names_src[i + 2].equals(object_names_tgt[j + 2]))
                    {
                       buffer_mod.append(object_names_src[i + 1] + m_newLine  + object_names_tgt[j + 2] + 
                                                  "GO "+ m_newLine + m_newLine);
                   }
                }
                else
                {
                   // A key only in the source gets just its drop text and a GO line.
                   buffer_del.append(object_names_src[i + 1] + "GO "+ m_newLine);
                }
            }     

            setProgressMax(size_tgt);

            for (int i = 0; i < size_tgt; i += 3)
            {
                if (Thread.currentThread().isInterrupted()) return;

                setProgressValue(i + 1, "Process FKEY = " + object_names_tgt[i]);

               if (m_is_db_case_sensitive)
                {
                if (! object_map_src.containsKey(object_names_tgt[i]))
                {
                   // A key only in the target gets just its create text and a GO line.
                   buffer_new.append(object_names_tgt[i + 2]   + "GO "+ m_newLine + m_newLine);
                }
            }
               else
                {
                if (! object_map_src.containsKey(object_names_tgt[i].toLowerCase()))
                {
                   buffer_new.append(object_names_tgt[i + 2]   + "GO "+ m_newLine + m_newLine);
               }
            }
           }

            FileService.save_to_file(del_schema_dir + File.separatorChar + "Del_Fkey.sql", buffer_del.toString());
            FileService.save_to_file(mod_schema_dir + File.separatorChar + "Mod_Fkey.sql", buffer_mod.toString());
            FileService.save_to_file(new_schema_dir + File.separatorChar + "New_Fkey.sql", buffer_new.toString());
        }
        
        /**
         * Writes three empty hook scripts for manual steps, then Configuration.txt listing the
         * scripts in install order. Table drops and adds come first, then the before hook, table
         * modifications and the after hook, followed by views, indexes, foreign keys, functions,
         * procedures, triggers and the end hook. Within each object type the order is del, new,
         * mod.
         */
        private void create_configuration_file(String dir_path)
        {
            if (Thread.currentThread().isInterrupted()) return;

               // The hook scripts are created empty and are listed in Configuration.txt, so the
               // install steps find them even when nothing is added to them.
               FileService.save_to_file ( dir_path + "Migration_before_mod_table.sql", ""       );
            FileService.save_to_file ( dir_path + "Migration_after_mod_table.sql",  ""       );
            FileService.save_to_file ( dir_path + "Migration_end.sql",              ""       );
               
            String line2 = m_newLine + m_newLine;

            StringBuffer buffer = new StringBuffer();
            // File.separator makes the listed relative paths use the platform's separator, for
            // example .\Table_Dir\Del_Table.sql on Windows.
            String sep_str = File.separator;
            
            // The source connection details, including the password, are written in plain text
            // into the configuration file; the builder takes the host and the port apart. A host
            // without a port gets the connect form's default port, 3306.
            int port_pos = m_connInfoSrc.host_name.indexOf(':');
            // The split is at the first colon; for example host_name db1:3307 gives Host=db1 and
            // Port=3307.
            String host_str = port_pos < 0 ? m_connInfoSrc.host_name : m_connInfoSrc.host_name.substring(0, port_pos);
            String port_str = port_pos < 0 ? "3306" : m_connInfoSrc.host_name.substring(port_pos + 1);
            // The Password clause is left out entirely when the password is null or empty; the
            // database is the one last selected on the source side.
            buffer.append("Connect: User=" + m_connInfoSrc.user_name +
                          (H2.isNullOrEmpty(m_connInfoSrc.password) ? "" : "; Password=" + m_connInfoSrc.password) +
                          "; Host=" + host_str +
                          "; Database=" + m_connInfoSrc.database_name +
                          "; Port=" + port_str + ";" + line2);
            // Every entry is followed by a blank line; Install_file names one script and
            // Install_dir a folder of scripts.
            buffer.append("Install_file : File = " + "." + sep_str + "Table_Dir" + sep_str + "Del_Table.sql;" + line2);
            buffer.append("Install_file : File = " + "." + sep_str + "Table_Dir" + sep_str + "New_Table.sql;" + line2);
            buffer.append("Install_file : File = " + "." + sep_str + "Migration_before_mod_table.sql;" + line2);
            buffer.append("Install_file : File = " + "." + sep_str + "Table_Dir" + sep_str + "Mod_Table.sql;" + line2);
            buffer.append("Install_file : File = " + "." + sep_str + "Migration_after_mod_table.sql;" + line2);
            buffer.append("Install_dir  : Dir  = " + "." + sep_str + "View_Dir"             + sep_str + "Del_View_Dir;"          + line2);
            buffer.append("Install_dir  : Dir  = " + "." + sep_str + "View_Dir"             + sep_str + "New_View_Dir;"          + line2);
            buffer.append("Install_dir  : Dir  = " + "." + sep_str + "View_Dir"             + sep_str + "Mod_View_Dir;"          + line2);
            buffer.append("Install_dir  : Dir  = " + "." + sep_str + "Index_Dir;"            + line2);
            buffer.append("Install_dir  : Dir  = " + "." + sep_str + "Fkey_Dir;"             + line2);
            buffer.append("Install_dir  : Dir  = " + "." + sep_str + "Function_Dir"         + sep_str + "Del_Function_Dir;"      + line2);
            buffer.append("Install_dir  : Dir  = " + "." + sep_str + "Function_Dir"         + sep_str + "New_Function_Dir;"      + line2);
            buffer.append("Install_dir  : Dir  = " + "." + sep_str + "Function_Dir"         + sep_str + "Mod_Function_Dir;"      + line2);
            buffer.append("Install_dir  : Dir  = " + "." + sep_str + "Procedure_Dir"         + sep_str + "Del_Procedure_Dir;"      + line2);
            buffer.append("Install_dir  : Dir  = " + "." + sep_str + "Procedure_Dir"         + sep_str + "New_Procedure_Dir;"      + line2);
            buffer.append("Install_dir  : Dir  = " + "." + sep_str + "Procedure_Dir"         + sep_str + "Mod_Procedure_Dir;"      + line2);
            buffer.append("Install_dir  : Dir  = " + "." + sep_str + "Trigger_Dir"             + sep_str + "Del_Trigger_Dir;"          + line2);
            buffer.append("Install_dir  : Dir  = " + "." + sep_str + "Trigger_Dir"             + sep_str + "New_Trigger_Dir;"          + line2);
            buffer.append("Install_dir  : Dir  = " + "." + sep_str + "Trigger_Dir"             + sep_str + "Mod_Trigger_Dir;"          + line2);
            buffer.append("Install_file : File = " + "." + sep_str + "Migration_end.sql;"     + line2);

            String file_name = dir_path + "Configuration.txt";

            FileService.save_to_file(file_name, buffer);
        }
        
        /**
         * Builds the ALTER text for one table found on both sides: primary key changes first, then
         * changes to columns present on both sides, drops for source-only columns and adds for
         * target-only columns. Each statement ends with a GO line and a blank line, and an
         * interrupted thread gets an empty string.
         */
        private String gen_migrate_table(String table_name)
        {
            if (Thread.currentThread().isInterrupted()) return "";
            
            String src_pkey_str = ExtractDBSchema.get_pkey_str(m_connInfoSrc, table_name);
            String tgt_pkey_str = ExtractDBSchema.get_pkey_str(m_connInfoTgt, table_name);
            // Primary key text shorter than ten characters is treated as no key at all.
            if (src_pkey_str != null && src_pkey_str.length() < 10) src_pkey_str = null;
            if (tgt_pkey_str != null && tgt_pkey_str.length() < 10) tgt_pkey_str = null;
            
            // five entries per column
            String column_names_src[] = ExtractDBSchema.get_table_column_def (m_connInfoSrc, table_name);
            String column_names_tgt[] = ExtractDBSchema.get_table_column_def (m_connInfoTgt, table_name);

            StringBuffer buffer = new StringBuffer();
    
            // The key section runs only when at least one side has a key.
            if (src_pkey_str != null || tgt_pkey_str != null)
            {
                if (src_pkey_str == null && tgt_pkey_str != null)
                {
                   // Key only in the target: the text from its last ALTER TABLE to the end is
                   // emitted.
                   int pos = tgt_pkey_str.lastIndexOf("ALTER TABLE ");
                   buffer.append(tgt_pkey_str.substring(pos));
                }
                else if (src_pkey_str != null && tgt_pkey_str == null)
                {
                   // Key only in the source: the text from its first ALTER TABLE up to, but not
                   // including, its last one is emitted.
                   int pos = src_pkey_str.indexOf("ALTER TABLE ");
                   int pos2 = src_pkey_str.lastIndexOf("ALTER TABLE ");
                   buffer.append(src_pkey_str.substring(pos, pos2));
                }
                else
                {
                   // Both keyed: only the part before each string's first ALTER TABLE is compared.
                   // When it differs, the source segment from first to last ALTER TABLE is
                   // emitted, followed by the target's text from its last ALTER TABLE onward.
                   int pos = src_pkey_str.indexOf("ALTER TABLE ");
                   int pos2 = tgt_pkey_str.indexOf("ALTER TABLE ");
                   String src_temp = src_pkey_str.substring(0, pos);
                   String tgt_temp = tgt_pkey_str.substring(0, pos2);
                   
                    if (! src_temp.equals(tgt_temp))
                    {
                      pos = src_pkey_str.indexOf("ALTER TABLE ");
                       pos2 = src_pkey_str.lastIndexOf("ALTER TABLE ");
                       buffer.append (src_pkey_str.substring(pos, pos2));
                       pos = tgt_pkey_str.lastIndexOf("ALTER TABLE ");
                       buffer.append (tgt_pkey_str.substring(pos));
                    }
                }
            }

            HashMap column_map_src = new HashMap();
            HashMap column_map_tgt = new HashMap();
            int size_src = column_names_src.length;
            int size_tgt    = column_names_tgt.length;

            // Column maps use the exact column name on both sides, without the lower-casing
            // applied to object names.
            for (int i=0; i < size_src; i += 5) column_map_src.put(column_names_src[i], column_names_src[i]);
            for (int i=0; i < size_tgt; i += 5) column_map_tgt.put(column_names_tgt[i], column_names_tgt[i]);
            
            int index;
            String temp_str = null;
            String line2 = m_newLine + m_newLine;
            
            for (int i=0; i < size_src; i += 5)
            {
                if (column_map_tgt.containsKey(column_names_src[i]))
                {
                    // Test if the columns are identical 
                    index = find_array_index(column_names_src[i], column_names_tgt, size_tgt);
                    // As used here, each column group holds name, type, default clause,
                    // nullability and a trailing clause at offsets 0 to 4. A changed default is
                    // re-added from the target when its clause is longer than seven characters,
                    // under a name like DF_Orders_Qty for table Orders and column Qty; otherwise
                    // the existing default is dropped.
                    if (! column_names_src[i + 2].equals(column_names_tgt[index + 2]))
                    {
                         if ( column_names_tgt[index + 2].length() > 7 )
                          {
                              buffer.append("ALTER TABLE [" + table_name +
                                            "] " + m_newLine    +
                                            "      ADD CONSTRAINT DF_" + table_name + "_" + column_names_src[i] +
                                   column_names_tgt[index + 2] + " FOR [" + column_names_src[i] +
                                   "] " + m_newLine + "GO " + line2);
                          }
                          else
                          {
                              buffer.append("EXEC sp_h2db_drop_column_default '" + table_name +
                                            "', '" + column_names_src[i] + "' " + 
                                            m_newLine + "GO " + line2);
                          }
                    }
                    
                    // A changed type is applied with sp_h2db_alter_column, passing the target type
                    // and the target nullability text.
                    if (! column_names_src[i + 1].equals(column_names_tgt[index + 1]))
                    {
                        buffer.append("EXEC sp_h2db_alter_column '" + table_name +
                                        "', '" + column_names_src[i] + "', '" + 
                                        column_names_tgt[index + 1] + "', '" +
                                        column_names_tgt[index + 3] + "' " + m_newLine + 
                                        "GO " + line2);
                    }
                    
                    // A change to text containing " NOT " first fills existing NULLs so the column
                    // can become NOT NULL; any other change alters it to NULL. Both branches carry
                    // the target's entry 4 along, which is why entry 4 is compared separately only
                    // when nullability is unchanged.
                    if (! column_names_src[i + 3].equals(column_names_tgt[index + 3]))
                    {
                       if (column_names_tgt[index + 3].indexOf(" NOT ") >= 0)
                       {
                            if ( column_names_tgt[index + 2].length() > 7 )
                            {
                                // The fill value is the target default clause with its first nine
                                // characters dropped and every parenthesis removed; with no usable
                                // default the literal placeholder <default-value> is written into
                                // the script instead.
                                temp_str = column_names_tgt[index + 2].substring(9);
                                temp_str = SQLUtil.replace_str_func(temp_str, "(", "");
                                temp_str = SQLUtil.replace_str_func(temp_str, ")", "");
                            }
                            else
                            {
                                  temp_str = "<default-value>";
                            }
                            
                            // For example, table Orders, column Qty and value 0 give UPDATE Orders
                            // SET Qty = 0 WHERE Qty IS NULL, then GO, then the alter to NOT NULL.
                            buffer.append ("UPDATE " + table_name + m_newLine + 
                                           "SET    " + column_names_src[i] + " = " + temp_str + m_newLine +
                                           "WHERE  " + column_names_src[i] + " IS NULL " + m_newLine + 
                                           "GO " + line2 + 
                                           "EXEC sp_h2db_alter_column '" + table_name + 
                                           "', '" + column_names_src[i] + "', '" + column_names_tgt[index + 1] + 
                                           "', ' NOT NULL " + column_names_tgt[index + 4] + "' " + m_newLine + 
                                           "GO " + line2);
                        }
                       else
                       {
                            buffer.append ("EXEC sp_h2db_alter_column '" + table_name + 
                                         "', '" + column_names_src[i] + "', '" +
                                         column_names_tgt[index + 1] + "', ' NULL " + 
                                         column_names_tgt[index + 4] + 
                                         "' " + m_newLine + 
                                         "GO " + line2);
                       }
                    }
                    else if (! column_names_src[i + 4].equals(column_names_tgt[index + 4]))
                    {
                        // A target clause of at most five characters is treated as none, and the
                        // source column check constraint is dropped. Otherwise the target clause
                        // is applied with ALTER COLUMN.
                        if (column_names_tgt[index + 4].length() <= 5)
                        {
                            buffer.append ("EXEC sp_h2db_drop_column_check_const '" + table_name + "', '" + column_names_src[i] +
                                         "' " + m_newLine + "GO " + line2);
                        }
                        else
                        {
                            buffer.append ("ALTER TABLE [" + table_name + "] " + 
                                         m_newLine + "      ALTER COLUMN [" + column_names_src[i] +
                                         "] " + column_names_tgt[index + 4] + 
                                         m_newLine + "GO " + line2);
                        }
                    }
                }
                else
                {
                    // A column only in the source is dropped through sp_h2db_drop_column.
                    buffer.append ("EXEC sp_h2db_drop_column '" + table_name +
                                   "', '" + column_names_src[i] + "' " + m_newLine +
                                   "GO " + line2);
                }
            }     
            // End of for loop    
            
            // Add newly added column to Table
            for (int i=0; i < size_tgt; i += 5)
            {
                if (! column_map_src.containsKey(column_names_tgt[i]))
                {
                     // A new NOT NULL column is added as NULL, filled with the value taken from
                     // its default or the placeholder, then altered to NOT NULL, so rows already
                     // in the table get a value before the NOT NULL change.
                     if (column_names_tgt[i + 3].indexOf(" NOT ") >= 0)
                     {
                        if ( column_names_tgt[i + 2].length() > 7 )
                        {
                            temp_str = column_names_tgt[i + 2].substring(9);
                            temp_str = SQLUtil.replace_str_func(temp_str, "(", "");
                            temp_str = SQLUtil.replace_str_func(temp_str, ")", "");
                        }
                        else
                        {
                              temp_str = "<default-value>";
                        }
                        
                              buffer.append ( "ALTER TABLE [" + table_name + "] " + 
                                              m_newLine + "      ADD [" + column_names_tgt[i] +
                                              "] " + column_names_tgt[i + 1] + column_names_tgt[i + 2] +
                                              " NULL " + column_names_tgt[i + 4] + 
                                              m_newLine + "GO " + line2 +
                                              "UPDATE " + table_name + m_newLine + 
                                              "SET    " + column_names_tgt[i] + " = " + temp_str +
                                              m_newLine + "WHERE  " + column_names_tgt[i] + " IS NULL " +
                                              m_newLine + "GO " + line2 +
                                              "ALTER TABLE [" + table_name + "] " + 
                                              m_newLine + "      ALTER COLUMN [" + column_names_tgt[i] +
                                              "] " + column_names_tgt[i + 1] + " NOT NULL" + 
                                              m_newLine + "GO " + line2
                                            );
                     }
                     else
                     {
                               // A nullable new column is added in one statement with its type,
                               // default clause and trailing clause.
                               buffer.append ( "ALTER TABLE [" + table_name + "] " + 
                                               m_newLine + "      ADD [" + column_names_tgt[i] +
                                               "] " + column_names_tgt[i + 1] + column_names_tgt[i + 2] +
                                               " NULL" + column_names_tgt[i + 4] + 
                                               m_newLine + "GO " + line2
                                             );
                     }
                }
            }

            return buffer.toString();
        }

        /**
         * Checks every fifth entry, that is column names only, and returns the offset of that
         * column's group or -1; for example the third column gives 10. gen_migrate_table calls it
         * only after its map has confirmed the name exists.
         */
        private int find_array_index(String column_name, String column_name_list[], int size)
        {
            for (int i=0; i < size; i += 5)
            {
                if (column_name_list[i].equals(column_name))
                    return i;
            }

            return -1;
        }
        
        /**
         * The progress helpers run on the worker thread and write straight to the calling widget's
         * progress bar.
         */
        private void setProgressMax(int max)
        {
            m_callingWidget.getProgressBar().setMaximum(max);
        }

        private void setProgressMax(int max, String text)
        {
            m_callingWidget.getProgressBar().setMaximum(max);
            m_callingWidget.getProgressBar().setString(text);
        }

        private void setProgressValue(int value)
        {
            m_callingWidget.getProgressBar().setValue(value);
        }

        private void setProgressValue(int value, String text)
        {
            m_callingWidget.getProgressBar().setValue(value);
            m_callingWidget.getProgressBar().setString(text);
        }

        /**
         * Maximum and value both 1 show a full bar while the phase label is displayed between
         * diffs.
         */
        private void setProgressStatus(String text)
        {
            m_callingWidget.getProgressBar().setMaximum(1);
            m_callingWidget.getProgressBar().setValue(1);
            m_callingWidget.getProgressBar().setString(text);
        }

    } // end of GenerateMigrationScriptsThread
}
