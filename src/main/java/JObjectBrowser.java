/*
 * Drives the object-browser window: a left tabbed pane of database object trees and a right tabbed
 * pane of editor and results text-area pairs, with each tab's state kept at the same index in sets
 * of parallel static vectors. AbstractAction classes forward menu commands to protected handlers
 * that branch on the command text. Tree commands first record acceptable object types with
 * setTargetTypes, then realizedSelectedObjTypeIDsAndNames reduces the tree selection to one type
 * and its names, read back through get_object_type and get_selected_object_names. Tab counts,
 * labels, filters and window sizes round-trip through H2Properties in deferred batches, and
 * ObjNodeCommon supplies lazily explored tree nodes whose refresh merges fresh sorted listings
 * into their children.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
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
import java.net.URL;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.jdesktop.jdic.desktop.Desktop;

/**
 * Implements DocumentListener so that every editor and results document registered in
 * prepareRightTab reports its edits back to this object.
 */
public class JObjectBrowser extends H2FrameMain implements DocumentListener {
    /**
     * Counter used only to hand out consecutive IDs during class initialization: the Editor
     * constant gets 0, the SQLNotePad constant gets 1, and the counter is left at 2. Static
     * initializers run in textual order, so inserting another constant between these lines
     * renumbers the ones after it.
     */
    static int BuildSPDestinationTypeCount = 0;
    static final int BuildSPDestinationType_Editor = BuildSPDestinationTypeCount++;
    static final int BuildSPDestinationType_SQLNotePad = BuildSPDestinationTypeCount++;
    /**
     * Same numbering scheme for the SQL output destinations: Editor is 0 and SQLNotePad is 1.
     */
    static int BuildSQLDestinationTypeCount = 0;
    static final int BuildSQLDestinationType_Editor = BuildSQLDestinationTypeCount++;
    static final int BuildSQLDestinationType_SQLNotePad = BuildSQLDestinationTypeCount++;
    /**
     * IDs passed to checkMenuItem on the Build SP and Build SQL menus to mark which output
     * destination is active.
     */
    static final String BuildSPOutputSPToEditorMenuItemID = "BuildSPOutputSPToEditorMenuItemID";
    static final String BuildSPOutputSPToSQLNotePadMenuItemID = "BuildSPOutputSPToSQLNotePadMenuItemID";
    static final String BuildSQLOutputSQLToEditorMenuItemID = "BuildSQLOutputSQLToEditorMenuItemID";
    static final String BuildSQLOutputSQLToSQLNotePadMenuItemID = "BuildSQLOutputSQLToSQLNotePadMenuItemID";
    /**
     * The tree held in this static is read by refresh_tree, gotoObjectTree and
     * realizedSelectedObjTypeIDsAndNames.
     */
    static ObjTree tree;
    static H2MenuBar menuBar;
    /**
     * Selected editor tab and number of editor tabs. tab_count is loaded from H2Properties in init
     * and must stay equal to the length of each right-side vector below.
     */
    static int tab_index = 0;
    static int tab_count = 0;
    static RightTabbedPane tab_manager_tp;
    /**
     * Parallel right-side vectors: element i of each belongs to editor tab i. prepareRightTab pads
     * all of them and SetRightTabCount removes the same index from all of them, so they must
     * always change together.
     */
    static Vector<String> file_name_list;
    static Vector<H2TextArea> vector_ta;
    static Vector<H2TextArea> vector_ta2;
    static Vector<Boolean> rightPaneDividerLocationSet;
    static Vector<JPanel> rightPanels;
    static Vector<H2SplitPane> rightSplitPanes;
    static Vector<ConnectInfo> pinnedConnectInfo;
    static String newLine = "\n";
    static H2SplitPane splitPane;
    static DefaultTreeModel treeModel;
    static H2TextArea textArea;
    static H2TextArea textArea2;
    static JToolBar toolbar;
    static H2.TreeCellRenderer renderer;
    static JHistoryComboBox userTextField;
    static JHistoryComboBox filterTextField;
    /**
     * Left-side counterparts of tab_index and tab_count, for the object-tree tabs.
     */
    static int tree_tab_index = 0;
    static int tree_tab_count = 0;
    static JTabbedPane tree_manager_tp;
    /**
     * Parallel left-side vectors indexed by tree tab. prepareLeftTab grows them, SetLeftTabCount
     * shrinks them, and closeConnection resets one slot in all of them.
     */
    static Vector<ObjTree> vector_tree;
    static Vector<JScrollPane> vector_tree_panel;
    static Vector<TreeModel> vector_tree_model;
    static Vector<Boolean> tree_created_flags;
    static Vector<ConnectInfo> tree_connection_list;
    static Vector<String> vector_tree_user;
    static Vector<String> vector_tree_filter;
    /**
     * Per-tree-tab strings restored from and saved to H2Properties. After a restore, an empty
     * stored value is null in memory; after closeConnection it is an empty string. The save
     * methods write both cases back as an empty string.
     */
    static ArrayList<String> savedConnectionIDs;
    static ArrayList<String> savedLoginDatabaseNames;
    /**
     * One entry per tree tab; prepareLeftTab pads it with null and closeConnection resets the
     * tab's entry to null.
     */
    public static Vector<String[]> databaseNames;
    static String scriptPath = "";
    static String templatePath = "";
    /**
     * The two values load_append_toggle can take.
     */
    static final int EDITOR_OVERWRITE = 1;
    static final int EDITOR_APPEND = 2;
    static int load_append_toggle = EDITOR_OVERWRITE;
    static final int m_maxNumberOfDatabasesDisplayedOnMenu = 30;
    static String[] m_owner_list = null;
    static String[] m_obj_type_list = null;
    static String[] m_obj_name_list = null;
    static H2PopupMenu treeScrollPanePopup;
    JButton status_bar_button = new JButton("     ");
    protected H2Menu buildSPMenu;
    protected H2Menu buildSQLMenu;
    /**
     * These defaults are replaced in init by the values stored in H2Properties, and the current
     * values are written back when the window is closed.
     */
    public int buildSPDestinationType = BuildSPDestinationType_SQLNotePad;
    public int buildSQLDestinationType = BuildSQLDestinationType_SQLNotePad;
    /**
     * True only while refresh_tree or closeConnection is inside its tree_manager_tp.insertTab
     * call; the finally blocks there reset it even if insertion throws.
     */
    public boolean insertingTab = false;
    protected boolean treeHidden = false;
    /**
     * Per-editor-tab hide flags flipped by toggleEditor and toggleResults. They hold the shared
     * Boolean constants, which the == Boolean.TRUE tests elsewhere depend on.
     */
    protected Vector<Boolean> editorHidden;
    protected Vector<Boolean> resultsHidden;
    VDiff vdiff_browser;
    /**
     * Each type has its own bit, so several types can be combined with | in setTargetTypes and
     * tested with & in isTargetType.
     */
    static final int TYPE_UNKNOWN = 0x00000000;
    static final int TYPE_RULE = 0x00000001;
    static final int TYPE_DEFAULT = 0x00000002;
    static final int TYPE_SYSTEM_TABLE = 0x00000004;
    static final int TYPE_PRIMARY_KEY = 0x00000008;
    static final int TYPE_FOREIGN_KEY = 0x00000010;
    static final int TYPE_USER_DEFINED_TYPE = 0x00000020;
    static final int TYPE_TRIGGER = 0x00000040;
    static final int TYPE_VIEW = 0x00000080;
    static final int TYPE_FUNCTION = 0x00000100;
    static final int TYPE_PROCEDURE = 0x00000200;
    static final int TYPE_TABLE = 0x00000400;
    static final int TYPE_PACKAGE = 0x00000800;
    static final int TYPE_SEQUENCE = 0x00001000;
    static final int TYPE_SYNONYM = 0x00002000;
    static final int TYPE_CLUSTER = 0x00004000;
    static final int TYPE_ASSEMBLY = 0x00008000;
    static final int TYPE_AGGREGATE = 0x00010000;
    /**
     * Filters written by setTargetTypes and read by isTargetType. A value of zero means no
     * restriction.
     */
    int targetTypeInclusion = 0;
    int targetTypeExclusion = 0;
    /**
     * Results of realizedSelectedObjTypeIDsAndNames: a single TYPE_ bit (or 0), and the names
     * selected for that type (or null).
     */
    int selectedObjTypeID = 0;
    String[] selectedObjNames;
    /**
     * Toolbar positions, -1 until assigned. EXEC_BUTTON_INDEX must be set before getExecuteButton
     * is called.
     */
    static int TOGGLE_EDITOR_MODE_BUTTON_INDEX = -1;
    static int EXEC_BUTTON_INDEX = -1;

    public JObjectBrowser() {
        init();
    }

    public JObjectBrowser(String frameTitle) {
        super(frameTitle);
        init();
    }

    /**
     * Shared by both constructors. It allocates every per-tab vector empty and reads the persisted
     * settings; tab slots appear only later, when prepareRightTab or prepareLeftTab runs for each
     * index.
     */
    private void init() {
        status_bar_button.setBackground(Color.WHITE);
        status_bar_button.setBorder(BorderFactory.createLineBorder(Color.DARK_GRAY, 3));
        Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
        // Scales the status button width from 290 pixels at a 1280-pixel-wide screen: a 1920-pixel
        // screen gives (int)(1920 / 1280.0 * 290.0) = 435.
        int width = (int) (screenDim.width / 1280.0 * 290.0);
        status_bar_button.setPreferredSize(new Dimension(width, 24));
        buildSPDestinationType = H2Properties.getInt(H2Properties.BuildSPDestination);
        buildSQLDestinationType = H2Properties.getInt(H2Properties.BuildSQLDestination);
        tab_manager_tp = new RightTabbedPane();
        file_name_list = new Vector<String>();
        vector_ta = new Vector<H2TextArea>();
        vector_ta2 = new Vector<H2TextArea>();
        rightPaneDividerLocationSet = new Vector<Boolean>();
        rightPanels = new Vector<JPanel>();
        rightSplitPanes = new Vector<H2SplitPane>();
        pinnedConnectInfo = new Vector<ConnectInfo>();
        toolbar = new JToolBar();
        renderer = new H2.TreeCellRenderer();
        tree_manager_tp = new JTabbedPane();
        vector_tree = new Vector<ObjTree>();
        vector_tree_panel = new Vector<JScrollPane>();
        vector_tree_model = new Vector<TreeModel>();
        tree_created_flags = new Vector<Boolean>();
        tree_connection_list = new Vector<ConnectInfo>();
        vector_tree_filter = new Vector<String>();
        vector_tree_user = new Vector<String>();
        savedConnectionIDs = new ArrayList<String>();
        savedLoginDatabaseNames = new ArrayList<String>();
        databaseNames = new Vector<String[]>();
        editorHidden = new Vector<Boolean>();
        resultsHidden = new Vector<Boolean>();
        treeScrollPanePopup = new H2PopupMenu();
        // Only the counts are read here. The vectors stay empty until the prepare methods size
        // them, and several restore methods rely on that sizing because they use set rather than
        // add.
        tree_tab_count = H2Properties.getInt(H2Properties.ObjectBrowserTreeTabCount);
        tab_count = H2Properties.getInt(H2Properties.ObjectBrowserEditorTabCount);
        Javasql.homeFrame = this;
        H2MenuItemInfo[] menuItemInfo;
        treeScrollPanePopup = new H2PopupMenu();
        // Items for the popup that TreeScrollPaneRightMouseRelease shows: relabel the selected
        // tree tab, with the label stored under ObjectTreeLabels, or change the number of tree
        // tabs.
        menuItemInfo = new H2MenuItemInfo[]{
                new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Set Tab Label", ' ', Image_Font.SetTabLabelIcon, new SetTabLabel(tree_manager_tp, H2Properties.ObjectTreeLabels)),
                new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Set Tab Count", ' ', Image_Font.SetTabCountIcon, new SetLeftTabCount()),
        };
        treeScrollPanePopup.addMenuItems(menuItemInfo);
        userTextField = new JHistoryComboBox(this, H2Properties.ObjectBrowserUserCombo);
        filterTextField = new JHistoryComboBox(this, H2Properties.ObjectBrowserFilterCombo);
        this.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                // Deferral batches the setters. It is turned off before the explicit save() writes.
                H2Properties.setDeferSaving(true);
                H2Properties.setInt(H2Properties.BuildSPDestination, buildSPDestinationType);
                H2Properties.setInt(H2Properties.BuildSQLDestination, buildSQLDestinationType);
                H2Properties.setDeferSaving(false);
                H2Properties.save();
            }
        });
    }

    public void set_status_bar_button(String message_str) {
        status_bar_button.setText(message_str);
    }

    static void display_not_pro_feature() {
        new JDialogInfo("Sample Suite Information Dialog Window", "This Is A Sample Suite Enterprise Edition Feature.", JDialogInfo.ICON_INFORMATION);
    }

    /**
     * Holds whether the dependency output goes to a SQL NotePad; the no-argument constructor sets
     * false.
     */
    class tree_Show_Obj_DependAction extends AbstractAction {
        private boolean toSQLNotePad;

        public tree_Show_Obj_DependAction() {
            super("Show Object Dependency", Image_Font.DependencyIcon);
            toSQLNotePad = false;
        }

        public tree_Show_Obj_DependAction(boolean _toSQLNotePad) {
            super("Show Object Dependency", Image_Font.DependencyIcon);
            toSQLNotePad = _toSQLNotePad;
        }

        public void actionPerformed(ActionEvent event) {
            on_Tree_Show_Obj_DependAction(event, toSQLNotePad);
        }
    }

    /**
     * Overload for callers that give no destination; it forwards with toSQLNotePad false.
     */
    protected void on_Tree_Show_Obj_DependAction(java.awt.event.ActionEvent e) {
        on_Tree_Show_Obj_DependAction(e, false);
    }

    /**
     * No-op in this class, like the other empty on... hooks. An override supplies the behavior
     * that the matching action class invokes.
     */
    protected void on_Tree_Show_Obj_DependAction(java.awt.event.ActionEvent e, boolean toSQLNotePad) {
    }

    class tree_Show_ObjDefNotePadAction extends AbstractAction {
        public tree_Show_ObjDefNotePadAction() {
            super("Show Object Definition To SQL NotePad    (Ctrl+F4)", Image_Font.Property_Icon);
        }

        public void actionPerformed(ActionEvent event) {
            on_Tree_Show_ObjDefNotePadAction();
        }
    }

    protected void on_Tree_Show_ObjDefNotePadAction() {
    }

    class tree_Object_CountAction extends AbstractAction {
        public tree_Object_CountAction() {
            super("Show Object Count", Image_Font.ObjectCountIcon);
        }

        /**
         * The event is declared final so the anonymous worker can pass it to
         * on_Tree_Object_CountAction from construct.
         */
        public void actionPerformed(final ActionEvent event) {
            // Counting runs in the background while the info window shows busy.
            SwingWorker worker = new SwingWorker() {
                @Override
                public Object construct() {
                    Utility_Main.set_progress_textarea_busy(H2.infoWindow.sql_cmd_ta, true);
                    on_Tree_Object_CountAction(event);
                    Utility_Main.set_progress_textarea_busy(H2.infoWindow.sql_cmd_ta, false);
                    return null;
                }
            };
            worker.start();
        }
    }

    protected void on_Tree_Object_CountAction(java.awt.event.ActionEvent e) {

    }

    protected void show_obj_def() {
    }

    /**
     * Measures heap use in whole megabytes before and after asking the JVM to collect garbage and
     * run finalization, then reports the difference. Each figure is truncated by two integer
     * divisions by 1024; for example, 314,572,800 used bytes becomes 300 MB. System.gc only
     * requests a collection, so the reported amount may be zero.
     */
    protected void doToolsForceJavaGarbageCollection() {
        long freeBefore = Runtime.getRuntime().freeMemory() / 1024;
        freeBefore /= 1024;
        long totalBefore = Runtime.getRuntime().totalMemory() / 1024;
        totalBefore /= 1024;
        long usedBefore = totalBefore - freeBefore;
        Cursor oldCursor = getCursor();
        // The wait cursor is shown while gc and finalization run synchronously on this thread.
        H2.objectBrowser.getRootPane().setCursor(H2.waitCursor);
        System.gc();
        System.runFinalization();
        H2.objectBrowser.getRootPane().setCursor(oldCursor);
        long freeAfter = Runtime.getRuntime().freeMemory() / 1024;
        freeAfter /= 1024;
        long totalAfter = Runtime.getRuntime().totalMemory() / 1024;
        totalAfter /= 1024;
        long usedAfter = totalAfter - freeAfter;
        String msg = String.format("%d MB of garbage has been collected.\nMemory usage before / after garbage collection is %d / %d MB.",
                usedBefore - usedAfter, usedBefore, usedAfter);
        new JDialogInfo(msg, JDialogInfo.ICON_INFORMATION);
    }

    protected void doToolsConnect() {
        H2.connectForm.setVisible(true);
    }

    protected void doToolsSQLNotePad() {
        JSqlQueryDialog sql_dialog = new JSqlQueryDialog(true, H2.connInfo);
        sql_dialog.setVisible(true);
        sql_dialog.setIconImage(Image_Font.SQLEditorIcon.getImage());
    }

    protected void doToolsDataDiff() {
        new DataDiffDlg();
    }

    protected void doToolsSchemaDiff() {
        Diff_Schema_Widget diff_schema_widget = new Diff_Schema_Widget();
        diff_schema_widget.setVisible(true);
    }

    protected void doToolsSchemaMigration() {
        Migrate_Schema_Widget migrate_schema_widget = new Migrate_Schema_Widget();
        migrate_schema_widget.setVisible(true);
    }

    protected void doToolsDBBuilder() {
        // Tests the database kinds in order and falls back to "mssql" when none of them matches.
        String server_type = Javasql.isOracle() ? "oracle" : Javasql.isMSSQL() ? "mssql" : Javasql.isMySQL() ? "mysql" : "mssql";
        new Build_DB_Widget(server_type, null);
    }

    protected void doToolsSchemaExtractor() {
        // The extractor needs an open tree connection; without one, a stop dialog is shown and
        // nothing is created.
        if (null == H2.connInfo) {
            new JDialogInfo("No connection opened in object tree.", JDialogInfo.ICON_STOP);
            return;
        }
        new ExtractSchema();
    }

    protected void doToolsServerMonitor() {
        JMonitorServer monitor_server = new JMonitorServer();
        monitor_server.setVisible(true);
    }

    protected void doToolsDiffFiles() {
        String old_file_name = FileService.find_filefullpath("Select the old file name :");
        // A null first name ends the operation before the second prompt; a null second name ends
        // it before any diff runs.
        if (old_file_name == null) {
            return;
        }

        String new_file_name = FileService.find_filefullpath("Select the new file name :");
        if (new_file_name == null) {
            return;
        }
        VDiff vdiff = new VDiff(old_file_name, new_file_name);
        vdiff.do_diff_text();
    }

    protected void doToolsDiffTextStrings() {
        // Opens the diff window with two empty texts.
        new VDiff("", "");
    }

    class ActionListenerSwitchDB extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            onActionListenerSwitchDB(e);
        }
    }

    protected void onActionListenerSwitchDB(java.awt.event.ActionEvent e) {
        // Shows the action command as both arguments of the dialog.
        new JDialogInfo(e.getActionCommand(), e.getActionCommand());
    }

    class ActionListenerShowDBInfo extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            onActionListenerShowDBInfo(e);
        }
    }

    protected void onActionListenerShowDBInfo(java.awt.event.ActionEvent e) {
    }

    class ActionListenerTools extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            onActionListenerTools(e);
        }
    }

    /**
     * The branches are tested from top to bottom and the first match wins, so a test that would
     * also match a longer command has to come after that command's own test.
     */
    protected void onActionListenerTools(java.awt.event.ActionEvent e) {
        String command = e.getActionCommand();
        if (H2.containsString(command, "Force Java Garbage Collection")) {
            doToolsForceJavaGarbageCollection();
        } else if (H2.containsString(command, "Connect")) {
            doToolsConnect();
        } else if (H2.containsString(command, "SQL NotePad")) {
            doToolsSQLNotePad();
        } else if (H2.containsString(command, "Data Diff")) {
            doToolsDataDiff();
        } else if (H2.containsString(command, "Schema Diff")) {
            doToolsSchemaDiff();
        } else if (H2.containsString(command, "Schema Migration")) {
            doToolsSchemaMigration();
        } else if (H2.containsString(command, "Schema Extractor")) {
            doToolsSchemaExtractor();
        } else if (H2.containsString(command, "DB Builder")) {
            doToolsDBBuilder();
        } else if (H2.containsString(command, "Server Monitor")) {
            doToolsServerMonitor();
        } else if (0 == H2.compareIgnoreSpaces(command, "Diff Files")) {
            doToolsDiffFiles();
        } else if (0 == H2.compareIgnoreSpaces(command, "Diff Text")) {
            doToolsDiffTextStrings();
        } else if (H2.containsString(command, "By Template")) {
            new Query_Template(H2.connInfo);
        } else if (0 == H2.compareIgnoreSpaces(command, "Execute SQL File")) {
            InstallSQLFile.process_install_function("Execute SQL File");
        } else if (0 == H2.compareIgnoreSpaces(command, "Execute SQL Directory")) {
            InstallSQLFile.process_install_function("Execute SQL Directory");
        } else if (0 == H2.compareIgnoreSpaces(command, "Execute SQL Directory Recursively")) {
            InstallSQLFile.process_install_function("Execute SQL Directory Recursively");
        } else if (0 == H2.compareIgnoreSpaces(command, "High Contrast")) {
            H2UIManager.setLAF(H2UIManager.LAFHighContrast);
        } else if (0 == H2.compareIgnoreSpaces(command, "Kunststoff")) {
            H2UIManager.setLAF(H2UIManager.LAFKunststoff);
        } else if (0 == H2.compareIgnoreSpaces(command, "Mercer Island")) {
            H2UIManager.setLAF(H2UIManager.LAFMercer);
        } else if (0 == H2.compareIgnoreSpaces(command, "Ocean")) {
            H2UIManager.setLAF(H2UIManager.LAFOcean);
        } else if (0 == H2.compareIgnoreSpaces(command, "Steel")) {
            H2UIManager.setLAF(H2UIManager.LAFSteel);
        } else if (0 == H2.compareIgnoreSpaces(command, "Motif")) {
            H2UIManager.setLAF(H2UIManager.LAFMotif);
        } else if (H2.containsString(command, "Turn On Or Off Bracket") || H2.containsString(command, "Turn On Or Off Quote")) {
            // Flips the stored flag: 0 becomes 1, and any non-zero value becomes 0.
            int bracket = H2Properties.getInt(H2Properties.ScriptBracket);
            H2Properties.setInt(H2Properties.ScriptBracket, (0 == bracket) ? 1 : 0);
        } else if (H2.containsString(command, "ToolTip Display")) {
            // Flips the global editor tooltip flag.
            H2.toggle_on_editor_tooltip = (false == H2.toggle_on_editor_tooltip) ? true : false;
        }
    }

    class ActionListenerShowObjInfo extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            onActionListenerShowObjInfo(e);
        }
    }

    protected void onActionListenerShowObjInfo(java.awt.event.ActionEvent e) {
    }

    class ActionListenerBuildSP extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            onActionListenerBuildSP(e);
        }
    }

    protected void onActionListenerBuildSP(java.awt.event.ActionEvent e) {

    }

    class ActionListenerBuildSPToFile extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            onActionListenerBuildSPToFile(e);
        }
    }

    protected void onActionListenerBuildSPToFile(java.awt.event.ActionEvent e) {
    }

    class ActionListenerBuildSQL extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            onActionListenerBuildSQL(e);
        }
    }

    /**
     * Each branch records the object types its command accepts, turns the tree selection into
     * selectedObjTypeID and selectedObjNames, and then starts the named operation. Because of the
     * (0, 0) reset on the first line, a branch that sets no types accepts every type.
     */
    protected void onActionListenerBuildSQL(java.awt.event.ActionEvent e) {
        setTargetTypes(0, 0);
        String command = e.getActionCommand();
        if (H2.containsString(command, "Select and Order Column by Column Name")) {
            setTargetTypes(TYPE_TABLE | TYPE_VIEW, 0);
            realizedSelectedObjTypeIDsAndNames();
            ShowObjectDef.process_object_function("Build Select SQL");
        } else if (H2.containsString(command, "Select and Order Column by Column ID")) {
            setTargetTypes(TYPE_TABLE | TYPE_VIEW, 0);
            realizedSelectedObjTypeIDsAndNames();
            ShowObjectDef.process_object_function("Build Select2 SQL");
        } else if (H2.containsString(command, "Exec Proc and Order Input Params by Param Name")) {
            setTargetTypes(TYPE_PROCEDURE, 0);
            realizedSelectedObjTypeIDsAndNames();
            ShowObjectDef.process_object_function("Build Exec Proc SQL");
        } else if (H2.containsString(command, "Exec Proc and Order Input Params by Param Sequence")) {
            setTargetTypes(TYPE_PROCEDURE, 0);
            realizedSelectedObjTypeIDsAndNames();
            ShowObjectDef.process_object_function("Build Exec Proc2 SQL");
        } else if (H2.containsString(command, "Delete Table")) {
            setTargetTypes(TYPE_TABLE, 0);
            realizedSelectedObjTypeIDsAndNames();
            ShowObjectDef.process_object_function("Truncate Table2");
        } else if (H2.containsString(command, "Truncate Table")) {
            setTargetTypes(TYPE_TABLE, 0);
            realizedSelectedObjTypeIDsAndNames();
            ShowObjectDef.process_object_function("Truncate Table");
        } else if (H2.containsString(command, "Copy Table")) {
            setTargetTypes(TYPE_TABLE, 0);
            realizedSelectedObjTypeIDsAndNames();
            ShowObjectDef.process_object_function("Copy Table");
        } else if (H2.containsString(command, "Rename Table")) {
            setTargetTypes(TYPE_TABLE, 0);
            realizedSelectedObjTypeIDsAndNames();
            ShowObjectDef.process_object_function("Rename Table");
        } else if (H2.containsString(command, "Modify Primary Key")) {
            setTargetTypes(TYPE_TABLE, 0);
            realizedSelectedObjTypeIDsAndNames();
            ShowObjectDef.process_object_function("Modify Primary Key");
        } else if (H2.containsString(command, "Modify Foreign Key")) {
            setTargetTypes(TYPE_TABLE, 0);
            realizedSelectedObjTypeIDsAndNames();
            ShowObjectDef.process_object_function("Modify Foreign Key");
        } else if (H2.containsString(command, "Modify Column")) {
            setTargetTypes(TYPE_TABLE, 0);
            realizedSelectedObjTypeIDsAndNames();
            ShowObjectDef.process_object_function("Modify Column");
        } else if (H2.containsString(command, "Drop Column Default")) {
            setTargetTypes(TYPE_TABLE, 0);
            realizedSelectedObjTypeIDsAndNames();
            ShowObjectDef.process_object_function("Drop Column Default");
        } else if (H2.containsString(command, "Drop Column")) {
            setTargetTypes(TYPE_TABLE, 0);
            realizedSelectedObjTypeIDsAndNames();
            ShowObjectDef.process_object_function("Drop Column");
        } else if (H2.containsString(command, "New Column")) {
            setTargetTypes(TYPE_TABLE, 0);
            realizedSelectedObjTypeIDsAndNames();
            ShowObjectDef.process_object_function("New Column");
        } else if (H2.containsString(command, "Rename Column")) {
            setTargetTypes(TYPE_TABLE, 0);
            realizedSelectedObjTypeIDsAndNames();
            ShowObjectDef.process_object_function("Rename Column");
        } else if (H2.containsString(command, "Drop Index")) {
            setTargetTypes(TYPE_TABLE, 0);
            realizedSelectedObjTypeIDsAndNames();
            ShowObjectDef.process_object_function("Drop Index");
        } else if (H2.containsString(command, "BCP OUT")) {
            setTargetTypes(TYPE_TABLE, 0);
            realizedSelectedObjTypeIDsAndNames();
            GenerateCommand.generate_BCP_command(" out ");
        } else if (H2.containsString(command, "BCP IN")) {
            setTargetTypes(TYPE_TABLE, 0);
            realizedSelectedObjTypeIDsAndNames();
            GenerateCommand.generate_BCP_command(" in ");
        } else if (H2.containsString(command, "BULK INSERT")) {
            setTargetTypes(TYPE_TABLE, 0);
            realizedSelectedObjTypeIDsAndNames();
            GenerateCommand.generate_Bulk_command();
        } else if (H2.containsString(command, "Update")) {
            setTargetTypes(TYPE_TABLE | TYPE_VIEW, 0);
            realizedSelectedObjTypeIDsAndNames();
            ShowObjectDef.process_object_function("Build Update SQL");
        } else if (H2.containsString(command, "Insert")) {
            setTargetTypes(TYPE_TABLE | TYPE_VIEW, 0);
            realizedSelectedObjTypeIDsAndNames();
            ShowObjectDef.process_object_function("Build Insert SQL");
        } else if (H2.containsString(command, "Delete")) {
            setTargetTypes(TYPE_TABLE | TYPE_VIEW, 0);
            realizedSelectedObjTypeIDsAndNames();
            ShowObjectDef.process_object_function("Build Delete SQL");
        } else if (H2.containsString(command, "Drop")) {
            realizedSelectedObjTypeIDsAndNames();
            ShowObjectDef.process_object_function("Drop Object");
        } else if (H2.containsString(command, "Alter")) {
            // Alter accepts procedures, views, triggers and functions.
            setTargetTypes(TYPE_PROCEDURE | TYPE_VIEW | TYPE_TRIGGER | TYPE_FUNCTION, 0);
            realizedSelectedObjTypeIDsAndNames();
            ShowObjectDef.process_object_function("Alter Procedure View Trigger Function");
        } else if (H2.containsString(command, "Output SQL To Editor")) {
            buildSQLMenu.checkMenuItem(BuildSQLOutputSQLToEditorMenuItemID);
        } else if (H2.containsString(command, "Output SQL To SQL NotePad")) {
            buildSQLMenu.checkMenuItem(BuildSQLOutputSQLToSQLNotePadMenuItemID);
        }
    }

    class ActionListenerWindow extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            onActionListenerWindow(e);
        }
    }

    protected void onActionListenerWindow(java.awt.event.ActionEvent e) {
        String command = e.getActionCommand();
        if (H2.containsString(command, "Tile SQL NotePads Vertically")) {
            JSqlQueryDialog.tileSQLNotePadsVertically();
        } else if (H2.containsString(command, "Tile SQL NotePads Horizontally")) {
            JSqlQueryDialog.tileSQLNotePadsHorizontally();
        } else if (H2.containsString(command, "Close All SQL NotePads")) {
            JSqlQueryDialog.closeAllSQLNotePads();
        } else if (H2.containsString(command, "Clear All Editors and All Results")) {
            clearAllEditors();
            clearAllResults();
        } else if (H2.containsString(command, "Clear All Editors")) {
            clearAllEditors();
        } else if (H2.containsString(command, "Clear All Results")) {
            clearAllResults();
        } else if (H2.containsString(command, "Goto Object Tree")) {
            gotoObjectTree();
        } else if (H2.containsString(command, "Goto Editor")) {
            gotoEditor();
        } else if (H2.containsString(command, "Goto Results")) {
            gotoResults();
        } else if (H2.containsString(command, "Toggle Object Tree")) {
            toggleObjectTree();
        } else if (H2.containsString(command, "Toggle Editor")) {
            // The toggle commands act on the currently selected editor tab, tab_index.
            toggleEditor(tab_index);
        } else if (H2.containsString(command, "Toggle Results")) {
            toggleResults(tab_index);
        } else if (H2.containsString(command, "Show Scripts Window")) {
            H2.showScriptsWindow();
        } else if (H2.containsString(command, "Show Info Window")) {
            H2.showInfoWindow();
        } else if (H2.containsString(command, "Show File Manager")) {
            H2.objectBrowser.showFileManager();
        } else if (H2.containsString(command, "Show Query History")) {
            Object_Browser.showQueryHistory();
        }
    }

    class ActionListenerHelp extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            onActionListenerHelp(e);
        }
    }

    /**
     * Opens the URL from a worker so the caller returns at once. A malformed URL or a failed
     * browse is caught and shown in a dialog with the URL and the exception text.
     */
    public void do_register(final String url_str) {
        SwingWorker worker = new SwingWorker() {
            @Override
            public Object construct() {

                try {
                    Desktop.browse(new URL(url_str));
                } catch (Exception ex) {
                    new JDialogInfo("Link To URL = " + url_str + " Operation Failed", ex.toString());
                }
                return null;
            }
        };

        worker.start();
    }

    protected void onActionListenerHelp(java.awt.event.ActionEvent e) {
        if (e.getActionCommand().indexOf("License") >= 0) {
            if (!CheckLicense.register_license_key()) {
                new JDialogInfo("Checking Sample Suite Product License Key Failed Information Screen", "Invalid Sample Suite Product License Key.");
            }
        } else if (e.getActionCommand().indexOf("About") >= 0) {
            // These file paths start with "..", so they resolve one level above the working
            // directory.
            About_HTML display_html_file = new About_HTML(".." + File.separator + "doc" + File.separator + "About_" + H2.PRODUCT_NAME + ".html");
            display_html_file.setTitle("About " + H2.PRODUCT_NAME + " Product");
            display_html_file.setVisible(true);
        } else if (e.getActionCommand().indexOf("Documentation") >= 0 && e.getActionCommand().indexOf("Web Site") >= 0) {
            if (Javasql.isOracle()) {
                this.do_register("http://www.sqlinfo.net/oracle.php");
            } else if (Javasql.isMSSQL()) {
                this.do_register("http://www.sqlinfo.net/sqlserver.php");
            } else if (Javasql.isMySQL()) {
                this.do_register("http://www.sqlinfo.net/mysql.php");
            }
        } else if (e.getActionCommand().indexOf("Web Site") >= 0) {
            this.do_register("http://www.samplesuite.example");
        } else if (e.getActionCommand().indexOf("Tutorials") >= 0) {
            H2.openFileWithAssociatedApplication(".." + File.separator + "Tutorials" + File.separator + "tutorial.htm");
        } else if (e.getActionCommand().indexOf("Documentation") >= 0) {
            H2.openFileWithAssociatedApplication(".." + File.separator + "doc" + File.separator + "default.htm");
        }
    }

    protected void realizedSelectedObjTypeIDsAndNames() {
        // Resets first, so a call that finds nothing leaves type 0 and names null; get_object_type
        // turns type 0 into an empty string.
        selectedObjTypeID = 0x00000000;
        selectedObjNames = null;

        TreePath[] paths = tree.getSelectionPaths();
        if (null != paths && paths.length > 0) {
            // typeIDs and typeCounts form a small table of the distinct types seen, filled from
            // index 0 up to typeIDLast. paths.length is an upper bound on its size.
            int[] typeIDs = new int[paths.length];
            int[] typeCounts = new int[paths.length];
            for (int i = 0; i < typeIDs.length; i++) {
                typeIDs[i] = 0x00000000;
                typeCounts[i] = 0;
            }
            int typeIDLast = -1;
            for (int i = 0; i < paths.length; i++) {
                // A path of two components is a type folder directly under the root. The first
                // such path wins: its folder type is recorded and the method returns with
                // selectedObjNames still null, ignoring every other selected path.
                if (2 == paths[i].getPathCount()) {
                    selectedObjTypeID = typeStringToTypeID(paths[i].getPathComponent(1).toString());
                    return;
                } else if (paths[i].getPathCount() >= 3 && isTargetType(paths[i].getPathComponent(1).toString())) {
                    int typeID = typeStringToTypeID(paths[i].getPathComponent(1).toString());
                    boolean bFound = false;
                    for (int j = 0; j <= typeIDLast; j++) {
                        if (typeIDs[j] == typeID) {
                            typeCounts[j]++;
                            bFound = true;
                            break;
                        }
                    }
                    if (!bFound) {
                        typeIDs[++typeIDLast] = typeID;
                        typeCounts[typeIDLast]++;
                    }
                }
            }
            // Picks the type with the most selected objects. The strict > keeps the first type
            // seen when counts tie.
            int typeIDMax = 0;
            int typeCountMax = 0;
            for (int i = 0; i <= typeIDLast; i++) {
                if (typeCounts[i] > typeCountMax) {
                    typeCountMax = typeCounts[i];
                    typeIDMax = typeIDs[i];
                }
            }
            // No qualifying object is selected, so the type stays 0 and the names stay null.
            if (0 == typeCountMax) {
                return;
            }
            // The array is sized to the winning count, and the second pass fills exactly that many
            // slots. It accepts the same paths counted for that type, because isTargetType depends
            // only on the type ID.
            selectedObjNames = new String[typeCountMax];
            int selectedObjIndex = 0;
            for (int i = 0; i < paths.length; i++) {
                if (paths[i].getPathCount() >= 3 && (typeIDMax == typeStringToTypeID(paths[i].getPathComponent(1).toString()))) {
                    // Component 2 is the object's node. Each dot in its text becomes a space, so
                    // "dbo.orders" becomes "dbo orders".
                    String objName = paths[i].getPathComponent(2).toString();
                    objName = objName.replace('.', ' ');
                    // When Javasql.isOracle() is true, the connected user name and a space are put
                    // in front of each name.
                    if (Javasql.isOracle()) {
                        objName = H2.connInfo.user_name + " " + objName;
                    }
                    selectedObjNames[selectedObjIndex++] = objName;
                }
            }
            selectedObjTypeID = typeIDMax;
        }
    }

    /**
     * Turns the single type bit chosen by realizedSelectedObjTypeIDsAndNames into its display
     * word. Zero, a combination of bits, or TYPE_SYSTEM_TABLE gives an empty string.
     */
    public String get_object_type() {
        switch (selectedObjTypeID) {
            case TYPE_RULE:
                return "Rule";
            case TYPE_DEFAULT:
                return "Default";
            case TYPE_PRIMARY_KEY:
                return "Primary Key";
            case TYPE_FOREIGN_KEY:
                return "Foreign Key";
            case TYPE_USER_DEFINED_TYPE:
                return "User Defined Datatype";
            case TYPE_TRIGGER:
                return "Trigger";
            case TYPE_VIEW:
                return "View";
            case TYPE_FUNCTION:
                return "Function";
            case TYPE_PROCEDURE:
                return "Procedure";
            case TYPE_TABLE:
                return "Table";
            case TYPE_PACKAGE:
                return "Package";
            case TYPE_SEQUENCE:
                return "Sequence";
            case TYPE_SYNONYM:
                return "Synonym";
            case TYPE_CLUSTER:
                return "Cluster";
            case TYPE_ASSEMBLY:
                return "Assembly";
            case TYPE_AGGREGATE:
                return "Aggregate";
            default:
                return "";
        }
    }

    /**
     * Returns the field's array itself, not a copy, or null when the last realization found no
     * names.
     */
    public String[] get_selected_object_names() {
        return selectedObjNames;
    }

    protected void setTargetTypes(int typeInclusion, int typeExclusion) {
        targetTypeInclusion = typeInclusion;
        targetTypeExclusion = typeExclusion;
    }

    /**
     * Matches a tree folder label to its type bit, ignoring case; an unrecognized label gives 0.
     * "SYSTEM TABLE" maps to TYPE_TABLE, so system tables are counted and filtered together with
     * ordinary tables.
     */
    private int typeStringToTypeID(String typeString) {
        int typeID = 0;
        if (typeString.equalsIgnoreCase("RULE")) {
            typeID = TYPE_RULE;
        } else if (typeString.equalsIgnoreCase("DEFAULT")) {
            typeID = TYPE_DEFAULT;
        } else if (typeString.equalsIgnoreCase("SYSTEM TABLE")) {
            typeID = TYPE_TABLE;
        } else if (typeString.equalsIgnoreCase("PRIMARY KEY")) {
            typeID = TYPE_PRIMARY_KEY;
        } else if (typeString.equalsIgnoreCase("FOREIGN KEY")) {
            typeID = TYPE_FOREIGN_KEY;
        } else if (typeString.equalsIgnoreCase("USER DEFINED TYPE")) {
            typeID = TYPE_USER_DEFINED_TYPE;
        } else if (typeString.equalsIgnoreCase("TRIGGER")) {
            typeID = TYPE_TRIGGER;
        } else if (typeString.equalsIgnoreCase("VIEW")) {
            typeID = TYPE_VIEW;
        } else if (typeString.equalsIgnoreCase("FUNCTION")) {
            typeID = TYPE_FUNCTION;
        } else if (typeString.equalsIgnoreCase("PROCEDURE")) {
            typeID = TYPE_PROCEDURE;
        } else if (typeString.equalsIgnoreCase("TABLE")) {
            typeID = TYPE_TABLE;
        } else if (typeString.equalsIgnoreCase("PACKAGE")) {
            typeID = TYPE_PACKAGE;
        } else if (typeString.equalsIgnoreCase("SEQUENCE")) {
            typeID = TYPE_SEQUENCE;
        } else if (typeString.equalsIgnoreCase("SYNONYM")) {
            typeID = TYPE_SYNONYM;
        } else if (typeString.equalsIgnoreCase("ASSEMBLY")) {
            typeID = TYPE_ASSEMBLY;
        } else if (typeString.equalsIgnoreCase("AGGREGATE")) {
            typeID = TYPE_AGGREGATE;
        } else if (typeString.equalsIgnoreCase("CLUSTER")) {
            typeID = TYPE_CLUSTER;
        }
        return typeID;
    }

    private boolean isTargetType(String typeString) {
        int typeID = typeStringToTypeID(typeString);
        // With the inclusion mask TABLE|VIEW (0x480), "VIEW" gives 0x080 & 0x480 = 0x080 and
        // passes, while "PROCEDURE" gives 0x200 & 0x480 = 0 and fails. An unknown label has type
        // 0, so it fails any non-zero inclusion mask but passes when both masks are zero.
        if (0 != targetTypeInclusion && 0 == (typeID & targetTypeInclusion)) {
            return false;
        }
        if (0 != targetTypeExclusion && 0 != (typeID & targetTypeExclusion)) {
            return false;
        }
        return true;
    }

    public void outputBuiltSP(String sp) {
    }

    public void outputBuiltSQL(String sql) {
    }

    protected static class ObjTree extends H2Tree {
        public ObjTree() {
        }

        public ObjTree(TreeModel newModel) {
            super(newModel);
        }

        /**
         * Values implementing H2.ObjNode are shown with getDisplayedText, which adds the child
         * count once a folder has been explored; any other value gets JTree's default text.
         */
        public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
            if (value instanceof H2.ObjNode) {
                return ((H2.ObjNode) value).getDisplayedText();
            } else {
                return super.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
            }
        }
    }

    static class RightTabbedPane extends JTabbedPane {
        public String getToolTipText(MouseEvent event) {
            // No tooltip is shown over empty tab-strip space or over the selected tab, whose text
            // is already visible.
            int index = indexAtLocation(event.getX(), event.getY());
            if (index == -1) {
                return "";
            } else if (index != getSelectedIndex()) {
                // Tab positions match vector_ta indices, so index picks that tab's editor.
                H2TextArea ta = vector_ta.elementAt(index);
                int maxLines = 20;
                int maxCharsPerLine = 80;
                String pageHeader = "<html><head></head><body><font face='Courier'>";
                String pageFooter = "</font></body></html>";
                String lineHeader = "&nbsp;&nbsp;";
                String lineFooter = "&nbsp;&nbsp;<br>";
                int lineOverheadLength = lineHeader.length() + lineFooter.length();
                String body = "";
                // Shows at most 20 lines, each trimmed. A line longer than 80 characters keeps its
                // first 77 and gains "...", so a 100-character line appears as exactly 80
                // characters.
                for (int i = 0; i < Math.min(maxLines, ta.getLineCount()); i++) {
                    String lineText = ta.getLineText(i);
                    lineText = lineText.trim();
                    body += lineHeader;
                    if (lineText.length() > maxCharsPerLine) {
                        body += lineText.substring(0, maxCharsPerLine - 3) + "...";
                    } else {
                        body += lineText;
                    }
                    body += lineFooter;
                }
                // The tab title goes first in bold, followed by an empty line, then the preview
                // lines.
                body = "<STRONG>[ " + getTitleAt(index) + " ]</STRONG>" + lineFooter + lineHeader + lineFooter + body;
                return pageHeader + lineHeader + body + lineFooter + pageFooter;
            }
            return "";
        }
    }

    /**
     * Asks for a new editor tab count and grows or shrinks the right side to match, then saves the
     * count under ObjectBrowserEditorTabCount.
     */
    class SetRightTabCount extends AbstractAction {
        public void actionPerformed(ActionEvent event) {
            Input_Dialog dialog = new Input_Dialog("Set Tab Count", null, "Tab Count:");
            dialog.setText(String.format("%d", tab_count));
            dialog.showDialog();
            if (0 != dialog.buttonHit)
                return;
            int newTabCount = tab_count;
            try {
                // Unparseable input keeps the old count, as does zero or a negative number. An
                // unchanged count does nothing at all.
                newTabCount = Integer.parseInt(dialog.getText());
            } catch (Exception e) {
            }
            if (newTabCount <= 0)
                newTabCount = tab_count;
            int oldTabCount = tab_count;
            if (newTabCount != oldTabCount) {
                if (newTabCount < oldTabCount) {
                    // Removes from the highest index down, so lower indices stay valid, and
                    // deletes slot i from every parallel vector in the same step; going from 5
                    // tabs to 3 removes index 4 and then index 3. The removed tab's editor
                    // connection and any pinned connection are closed before their entries go.
                    for (int i = oldTabCount - 1; i >= newTabCount; i--) {
                        tab_count--;
                        file_name_list.remove(i);
                        editorHidden.remove(i);
                        resultsHidden.remove(i);
                        vector_ta.get(i).closeConnection();
                        vector_ta.remove(i);
                        vector_ta2.remove(i);
                        rightSplitPanes.remove(i);
                        rightPanels.remove(i);
                        if (null != pinnedConnectInfo.get(i))
                            pinnedConnectInfo.get(i).close_conn();
                        pinnedConnectInfo.remove(i);
                        tab_manager_tp.remove(i);
                        rightPaneDividerLocationSet.remove(i);
                        // If the selected tab is among those removed, the selection moves to the
                        // new last tab.
                        if (tab_index >= newTabCount)
                            tab_manager_tp.setSelectedIndex(newTabCount - 1);
                    }
                } else {
                    // Tabs are appended one at a time. prepareRightTab adds each tab at the end of
                    // the pane, which matches index i only because i equals the current tab count.
                    for (int i = oldTabCount; i < newTabCount; i++) {
                        tab_count++;
                        prepareRightTab(i);
                    }
                }
                H2Properties.setInt(H2Properties.ObjectBrowserEditorTabCount, tab_count);
            }
        }
    }

    /**
     * Renames the selected tab of the tabbed pane it was built with and stores the label under
     * propertyID at that tab's index, where restoreTabLabels reads it back.
     */
    class SetTabLabel extends AbstractAction {
        private JTabbedPane tp;
        private int propertyID;

        public SetTabLabel(JTabbedPane _tp, int _propertyID) {
            tp = _tp;
            propertyID = _propertyID;
        }

        public void actionPerformed(ActionEvent event) {
            Input_Dialog d = new Input_Dialog("Set Tab Label", null, "Tab Label:");
            d.showDialog();
            // Any buttonHit other than 0 leaves the label unchanged, and so does a null text.
            if (0 != d.buttonHit)
                return;
            String label = d.getText();
            if (null == label)
                return;
            tp.setTitleAt(tp.getSelectedIndex(), label);
            H2Properties.setString(propertyID, tp.getSelectedIndex(), label);
        }
    }

    /**
     * Same procedure as SetRightTabCount, applied to the object-tree tabs. Shrinking removes the
     * slot from every left-side vector and from the tabbed pane, and the new count is saved under
     * ObjectBrowserTreeTabCount.
     */
    class SetLeftTabCount extends AbstractAction {
        public void actionPerformed(ActionEvent event) {
            Input_Dialog d = new Input_Dialog("Set Tab Count", null, "Tab Count:");
            d.setText(String.format("%d", tree_tab_count));
            d.showDialog();
            if (0 != d.buttonHit)
                return;
            int newTabCount = tree_tab_count;
            try {
                newTabCount = Integer.parseInt(d.getText());
            } catch (Exception e) {
            }
            if (newTabCount <= 0)
                newTabCount = tree_tab_count;
            int oldTabCount = tree_tab_count;
            if (newTabCount != oldTabCount) {
                if (newTabCount < oldTabCount) {
                    for (int i = oldTabCount - 1; i >= newTabCount; i--) {
                        tree_tab_count--;
                        tree_created_flags.remove(i);
                        vector_tree_panel.remove(i);
                        vector_tree.remove(i);
                        vector_tree_model.remove(i);
                        tree_connection_list.remove(i);
                        vector_tree_filter.remove(i);
                        vector_tree_user.remove(i);
                        databaseNames.remove(i);
                        tree_manager_tp.remove(i);
                        savedConnectionIDs.remove(i);
                        savedLoginDatabaseNames.remove(i);
                        if (tree_tab_index >= newTabCount)
                            tree_manager_tp.setSelectedIndex(newTabCount - 1);
                    }
                } else {
                    for (int i = oldTabCount; i < newTabCount; i++) {
                        tree_tab_count++;
                        prepareLeftTab(i);
                    }
                }
                H2Properties.setInt(H2Properties.ObjectBrowserTreeTabCount, tree_tab_count);
            }
        }
    }

    /**
     * Called on each new editor text area before it is stored in vector_ta; the next method is the
     * results counterpart. Both do nothing in this class.
     */
    protected void prepare_textarea(H2TextArea ta) {

    }

    protected void prepare_textarea2(H2TextArea ta) {
    }

    /**
     * Builds editor tab index. It pads every right-side vector to index + 1 entries so that
     * setElementAt(index) is legal, creates the editor and results text areas, puts them in a
     * split pane inside a BorderLayout panel, and appends the tab. The hide flags start as
     * Boolean.FALSE.
     */
    protected void prepareRightTab(int index) {
        while (rightPaneDividerLocationSet.size() < index + 1) {
            rightPaneDividerLocationSet.addElement(new Boolean(false));
        }
        while (file_name_list.size() < index + 1) {
            file_name_list.addElement(null);
        }
        while (vector_ta.size() < index + 1) {
            vector_ta.addElement(null);
        }
        while (vector_ta2.size() < index + 1) {
            vector_ta2.addElement(null);
        }
        while (rightSplitPanes.size() < index + 1) {
            rightSplitPanes.addElement(null);
        }
        while (rightPanels.size() < index + 1) {
            rightPanels.addElement(null);
        }
        while (pinnedConnectInfo.size() < index + 1) {
            pinnedConnectInfo.addElement(null);
        }
        while (editorHidden.size() < index + 1) {
            editorHidden.addElement(Boolean.FALSE);
        }
        while (resultsHidden.size() < index + 1) {
            resultsHidden.addElement(Boolean.FALSE);
        }
        {
            H2TextArea ta = new H2TextArea(this, H2TextArea.EditorTypeEditor);
            ta.painter.setCursor(H2.defaultCursor);
            prepare_textarea(ta);
            vector_ta.setElementAt(ta, index);
            // Both documents report to this object, so their edits reach ensureTextAreaVisible.
            ta.getDocument().addDocumentListener(this);
        }
        {
            H2TextArea ta2 = new H2TextArea(H2TextArea.EditorTypeResults);
            ta2.painter.setCursor(H2.defaultCursor);
            prepare_textarea2(ta2);
            vector_ta2.setElementAt(ta2, index);
            ta2.getDocument().addDocumentListener(this);
        }
        H2SplitPane split_pane = new H2SplitPane(0, vector_ta.elementAt(index), vector_ta2.elementAt(index));
        rightSplitPanes.setElementAt(split_pane, index);
        JPanel rightPanel = new JPanel(new BorderLayout());
        rightPanel.add(split_pane, BorderLayout.CENTER);
        rightPanels.setElementAt(rightPanel, index);
        split_pane.setDividerLocation(0.6);
        split_pane.validate();
        // The first nine tabs get two-digit titles: index 0 gives "01", index 8 gives "09" and
        // index 9 gives "10". addTab appends, so index must equal the current tab count for the
        // title and the vector slot to match the tab's position.
        tab_manager_tp.addTab((index < 9) ? "0" + new Integer(index + 1).toString() : new Integer(index + 1).toString(), null, rightPanel, "");
    }

    /**
     * Pads every left-side vector to index + 1 with null, false or empty strings, then appends an
     * empty scroll pane that later holds the tree. The scroll pane gets the right-click popup and
     * the Ctrl+PageUp/PageDown tab keys.
     */
    protected void prepareLeftTab(int index) {
        while (tree_created_flags.size() < index + 1) {
            tree_created_flags.addElement(new Boolean(false));
        }
        while (vector_tree_panel.size() < index + 1) {
            vector_tree_panel.addElement(null);
        }
        while (vector_tree.size() < index + 1) {
            vector_tree.addElement(null);
        }
        while (vector_tree_model.size() < index + 1) {
            vector_tree_model.addElement(null);
        }
        while (tree_connection_list.size() < index + 1) {
            tree_connection_list.addElement(null);
        }
        while (vector_tree_filter.size() < index + 1) {
            vector_tree_filter.addElement("");
        }
        while (vector_tree_user.size() < index + 1) {
            vector_tree_user.addElement("");
        }
        while (savedConnectionIDs.size() < index + 1) {
            savedConnectionIDs.add("");
        }
        while (savedLoginDatabaseNames.size() < index + 1) {
            savedLoginDatabaseNames.add("");
        }
        while (databaseNames.size() < index + 1) {
            databaseNames.addElement(null);
        }
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.addMouseListener(new TreeScrollPaneRightMouseRelease(scrollPane));
        registerTabbedPaneComponentHotKeys(tree_manager_tp, scrollPane);
        // Uses the same two-digit titles as the editor tabs.
        tree_manager_tp.addTab((index < 9) ? "0" + (new Integer(index + 1)).toString() : (new Integer(index + 1)).toString(), null, scrollPane, "");
    }

    /**
     * Reloads the selected tree tab against H2.connInfo, and does nothing when there is no
     * connection.
     */
    void refresh_tree(boolean bBuildTree) {
        if (null == H2.connInfo) {
            return;
        }
        H2TextArea.refreshDBObjectKeywords(H2.connInfo.getSchemaSignature());
        // Each tree tab keeps its own ConnectInfo. The first refresh of an empty slot stores a new
        // ConnectInfo built from H2.connInfo, followed by copyAuxData.
        ConnectInfo temp_info = tree_connection_list.elementAt(tree_tab_index);
        // The trimmed user and filter texts are saved into this tab's slot before any tree work
        // starts.
        vector_tree_user.set(tree_tab_index, userTextField.getText().trim());
        vector_tree_filter.set(tree_tab_index, filterTextField.getText().trim());
        if (null == temp_info) {
            temp_info = new ConnectInfo(H2.connInfo);
            temp_info.copyAuxData(H2.connInfo);
            tree_connection_list.setElementAt(temp_info, tree_tab_index);
        }
        // With bBuildTree set, build_tree runs and the tab's scroll pane is replaced with one
        // wrapping vector_tree at this index. The tab is then removed and reinserted at the same
        // position under its old title, with insertingTab raised only around insertTab.
        if (bBuildTree) {
            H2.objectBrowser.build_tree();
            vector_tree_panel.removeElementAt(tree_tab_index);
            JScrollPane jScrollPane = new JScrollPane((JTree) vector_tree.elementAt(tree_tab_index));
            vector_tree_panel.insertElementAt(jScrollPane, tree_tab_index);
            H2.objectBrowser.registerTabbedPaneComponentHotKeys(tree_manager_tp, tree);
            int new_tree_tab_index = tree_tab_index;
            String oldTabLabel = tree_manager_tp.getTitleAt(tree_tab_index);
            tree_manager_tp.remove(tree_tab_index);
            insertingTab = true;
            try {
                tree_manager_tp.insertTab(oldTabLabel, null, vector_tree_panel.elementAt(new_tree_tab_index), null, new_tree_tab_index);
            } finally {
                insertingTab = false;
            }
            tree_manager_tp.setSelectedIndex(new_tree_tab_index);
        } else {
            // Otherwise the existing tree is refreshed in place from its root, touching only
            // explored folders, and then redrawn. This local tree hides the static field within
            // the branch; the grabFocus after the if uses the static tree.
            H2Tree tree = vector_tree.elementAt(tree_tab_index);
            if (null != tree) {
                DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
                Object_Browser.ObjNode RootNode = (Object_Browser.ObjNode) model.getRoot();
                refresh(RootNode);
                tree.revalidate();
                tree.updateUI();
            }
        }
        tree.grabFocus();
    }

    /**
     * Refreshes nodeStart, or the model root when it is null, and then every explored folder below
     * it. For a root R with an explored child A holding leaf a1 and an unexplored child B, the
     * walk visits R, A, a1, goes back up to A, moves across to B, climbs to R and stops.
     */
    void refresh(Object_Browser.ObjNode nodeStart) {
        if (null == nodeStart) {
            nodeStart = (Object_Browser.ObjNode) treeModel.getRoot();
        }
        refresh_one_node(nodeStart);
        Object_Browser.ObjNode node = (nodeStart.getChildCount() > 0) ? (Object_Browser.ObjNode) nodeStart.getFirstChild() : null;
        Object_Browser.ObjNode nodeTry;
        boolean bRefresh = true;
        // Walks the explored subtree depth first without recursion.
        while (null != node && node != nodeStart) {
            nodeTry = null;
            // bRefresh is false right after climbing to a parent, so that parent is neither
            // refreshed nor entered again; the walk moves on to its next sibling instead.
            if (bRefresh) {
                // Only a folder that was just refreshed, which means an explored one, is descended
                // into, so a refresh never loads an unexplored branch.
                if (refresh_one_node(node)) {
                    nodeTry = (node.getChildCount() > 0) ? (Object_Browser.ObjNode) node.getFirstChild() : null;
                    bRefresh = true;
                }
                if (null == nodeTry) {
                    nodeTry = (Object_Browser.ObjNode) node.getNextSibling();
                    bRefresh = true;
                }
                if (null == nodeTry) {
                    nodeTry = (Object_Browser.ObjNode) node.getParent();
                    bRefresh = false;
                }
            } else {
                nodeTry = (Object_Browser.ObjNode) node.getNextSibling();
                bRefresh = true;
                if (null == nodeTry) {
                    nodeTry = (Object_Browser.ObjNode) node.getParent();
                    bRefresh = false;
                }
            }
            node = nodeTry;
        }
    }

    /**
     * Returns true only for an explored non-leaf node, after calling its refresh. Null, leaves and
     * unexplored folders return false and are left untouched.
     */
    boolean refresh_one_node(Object_Browser.ObjNode node) {
        boolean bExplored = false;
        if (null != node) {
            if (!node.isLeaf()) {
                if (node.isExplored()) {
                    node.refresh();
                    bExplored = true;
                }
            }
        }
        return bExplored;
    }

    /**
     * Writes editor tab i's text to H2DB_editor_file<i>.txt, so tab 0 goes to
     * H2DB_editor_file0.txt. It iterates over Object_Browser.tab_count and
     * Object_Browser.vector_ta.
     */
    void save_all_editor_text_to_file() {
        String text_str = null;
        String file_name = null;
        for (int i = 0; i < Object_Browser.tab_count; i++) {
            text_str = Object_Browser.vector_ta.elementAt(i).getText();
            file_name = "H2DB_editor_file" + i + ".txt";
            FileService.save_to_file(file_name, text_str);
        }
    }

    /**
     * Reads the same files back. A null or empty result leaves that editor as it is; otherwise the
     * text replaces the editor's contents and the caret moves to the start.
     */
    void set_all_editor_text_from_file() {
        String text_str = null;
        String file_name = null;
        for (int i = 0; i < Object_Browser.tab_count; i++) {
            file_name = "H2DB_editor_file" + i + ".txt";
            text_str = FileService.load_file_to_str_buf(file_name);
            if (!H2.isNullOrEmpty(text_str)) {
                Object_Browser.vector_ta.elementAt(i).setText(text_str);
                Object_Browser.vector_ta.elementAt(i).setCaretPosition(0);
            }
        }
    }

    /**
     * Must run after prepareLeftTab has sized savedConnectionIDs to tree_tab_count, because it
     * uses set rather than add.
     */
    void restoreSavedConnectionIDs() {
        FileService.last_dir_path = H2Properties.getString(H2Properties.LastDirPath, 0);
        // An unset or empty last directory falls back to "..".
        if (null == FileService.last_dir_path || FileService.last_dir_path.length() == 0)
            FileService.last_dir_path = "..";
        String ID;
        for (int i = 0; i < tree_tab_count; i++) {
            ID = H2Properties.getString(H2Properties.ObjectTreeConnectionIDs, i);
            // Empty IDs become null in memory, and saveConnectionIDs writes null back as an empty
            // string.
            if (H2.isNullOrEmpty(ID))
                ID = null;
            savedConnectionIDs.set(i, ID);
        }
        int m;
        // SQLNotePadSize slots 0 to 4 hold x, y, width, height and divider position. Any value of
        // 0 or less is stored as 0.
        m = H2Properties.getInt(H2Properties.SQLNotePadSize, 0);
        if (m <= 0)
            JSqlQueryDialog.location_x = 0;
        else
            JSqlQueryDialog.location_x = m;
        m = H2Properties.getInt(H2Properties.SQLNotePadSize, 1);
        if (m <= 0)
            JSqlQueryDialog.location_y = 0;
        else
            JSqlQueryDialog.location_y = m;
        m = H2Properties.getInt(H2Properties.SQLNotePadSize, 2);
        if (m <= 0)
            JSqlQueryDialog.last_width = 0;
        else
            JSqlQueryDialog.last_width = m;
        m = H2Properties.getInt(H2Properties.SQLNotePadSize, 3);
        if (m <= 0)
            JSqlQueryDialog.last_height = 0;
        else
            JSqlQueryDialog.last_height = m;
        m = H2Properties.getInt(H2Properties.SQLNotePadSize, 4);
        if (m <= 0)
            JSqlQueryDialog.div_location_x = 0;
        else
            JSqlQueryDialog.div_location_x = m;
        TableDataManagerCommon.restore_location_size();
        SchemaDiffCommon.restore_location_size();
        TableDiffCommon.restore_location_size();
        FileManagerCommonUtil.restore_location_size();
        DataDiffDisplayCommon.restore_location_size();
        SchemaDiffResultCommon.restore_location_size();
        VDiffResultCommon.restore_location_size();
        BrowserLocationSize.restore_location_size();
    }

    /**
     * Every write happens with deferred saving on, followed by a single save at the end.
     */
    void saveConnectionIDs() {
        H2Properties.setDeferSaving(true);
        H2Properties.setString(H2Properties.LastDirPath, 0, FileService.last_dir_path);
        String ID;
        for (int i = 0; i < tree_tab_count; i++) {
            ID = savedConnectionIDs.get(i);
            if (H2.isNullOrEmpty(ID))
                ID = "";
            H2Properties.setString(H2Properties.ObjectTreeConnectionIDs, i, ID);
        }
        TableDataManagerCommon.save_location_size();
        SchemaDiffCommon.save_location_size();
        TableDiffCommon.save_location_size();
        FileManagerCommonUtil.save_location_size();
        DataDiffDisplayCommon.save_location_size();
        SchemaDiffResultCommon.save_location_size();
        VDiffResultCommon.save_location_size();
        Replace_Dialog.save_location_size();
        H2FKeyBuilderCommon.save_location_size();
        Table_Schema.save_location_size();
        H2Properties.setInt(H2Properties.SQLNotePadSize, 0, JSqlQueryDialog.location_x);
        H2Properties.setInt(H2Properties.SQLNotePadSize, 1, JSqlQueryDialog.location_y);
        H2Properties.setInt(H2Properties.SQLNotePadSize, 2, JSqlQueryDialog.last_width);
        H2Properties.setInt(H2Properties.SQLNotePadSize, 3, JSqlQueryDialog.last_height);
        H2Properties.setInt(H2Properties.SQLNotePadSize, 4, JSqlQueryDialog.div_location_x);
        H2Properties.setDeferSaving(false);
        H2Properties.save();
    }

    /**
     * Applies the same empty-to-null rule as restoreSavedConnectionIDs, and likewise needs the
     * list to have tree_tab_count entries already.
     */
    void restoreSavedLoginDatabaseNames() {
        String loginDatabaseName;
        for (int i = 0; i < tree_tab_count; i++) {
            loginDatabaseName = H2Properties.getString(H2Properties.ObjectTreeDatabases, i);
            if (H2.isNullOrEmpty(loginDatabaseName))
                loginDatabaseName = null;
            savedLoginDatabaseNames.set(i, loginDatabaseName);
        }
    }

    void saveLoginDatabaseNames() {
        H2Properties.setDeferSaving(true);
        String loginDatabaseName;
        for (int i = 0; i < tree_tab_count; i++) {
            loginDatabaseName = savedLoginDatabaseNames.get(i);
            if (H2.isNullOrEmpty(loginDatabaseName))
                loginDatabaseName = "";
            H2Properties.setString(H2Properties.ObjectTreeDatabases, i, loginDatabaseName);
        }
        H2Properties.setDeferSaving(false);
        H2Properties.save();
    }

    /**
     * Only non-empty stored labels replace a tab's title, so tabs without a stored label keep
     * their numbers.
     */
    void restoreTabLabels(JTabbedPane tp, int propertyID) {
        String label;
        for (int i = 0; i < tp.getTabCount(); i++) {
            label = H2Properties.getString(propertyID, i);
            if (!H2.isNullOrEmpty(label))
                tp.setTitleAt(i, label);
        }
    }

    /**
     * Writes every tab's current title, including the default number titles.
     */
    void saveTabLabels(JTabbedPane tp, int propertyID) {
        H2Properties.setDeferSaving(true);
        String label;
        for (int i = 0; i < tp.getTabCount(); i++) {
            label = tp.getTitleAt(i);
            H2Properties.setString(propertyID, i, label);
        }
        H2Properties.setDeferSaving(false);
        H2Properties.save();
    }

    /**
     * Closes the selected tree tab's connection, clears the global connection fields and resets
     * the window titles. The selected index is captured first and reselected at the end, because
     * closeConnection selects the tab it rebuilt.
     */
    class CloseConnection extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            int index = tree_tab_index;
            closeConnection(Object_Browser.tree_tab_index);
            H2.connInfo = null;
            H2.connID = "";
            H2.scriptWindow = null;
            H2.objectBrowser.setTitle(H2.objectBrowser.getTitleBase());
            if (H2.fileManager != null)
                H2.fileManager.setTitle("File Manager" + Object_Browser.get_connect_title_string());
            tree_manager_tp.setSelectedIndex(index);
        }
    }

    class CloseAllConnections extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            int index = tree_tab_index;
            // Closes each tree tab in turn, and each one may ask for confirmation.
            for (int i = 0; i < tree_tab_count; i++)
                closeConnection(i);
            H2.connInfo = null;
            H2.connID = "";
            H2.scriptWindow = null;
            H2.objectBrowser.setTitle(H2.objectBrowser.getTitleBase());
            if (H2.fileManager != null)
                H2.fileManager.setTitle("File Manager" + Object_Browser.get_connect_title_string());
            tree_manager_tp.setSelectedIndex(index);
        }
    }

    /**
     * Empties tree tab i. Confirmation is requested only when its connection has a query running,
     * and only a No answer returns early with nothing changed; closing the dialog returns
     * CLOSED_OPTION, which goes ahead with the close.
     */
    private static void closeConnection(int i) {
        try {
            ConnectInfo connectInfo = tree_connection_list.get(i);
            if (null != connectInfo && connectInfo.is_query_running) {
                String question = String.format("Connection %s in tab %s is currently being used.\nAre you sure you want to close it?", connectInfo.toString(), tree_manager_tp.getTitleAt(i));
                if (JOptionPane.NO_OPTION == JOptionPane.showConfirmDialog(H2.objectBrowser, question, "Close Connection Confirmation", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE))
                    return;
            }
            // The tab's connection, then the script and info window connections, are closed. A
            // SQLException from any of them is printed and the tab is still reset.
            if (null != connectInfo)
                connectInfo.conn.close();
            if (null != H2.scriptWindow)
                H2.scriptWindow.closeConnection();
            if (null != H2.infoWindow)
                H2.infoWindow.closeConnection();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        vector_tree_panel.removeElementAt(i);
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.addMouseListener(new TreeScrollPaneRightMouseRelease(scrollPane));
        vector_tree_panel.insertElementAt(scrollPane, i);
        String oldTabLabel = tree_manager_tp.getTitleAt(i);
        // Removing and reinserting the tab keeps its position and title while swapping in the
        // blank scroll pane. insertingTab is raised only around insertTab.
        tree_manager_tp.remove(i);
        H2.objectBrowser.insertingTab = true;
        try {
            tree_manager_tp.insertTab(oldTabLabel, null, vector_tree_panel.elementAt(i), null, i);
        } finally {
            H2.objectBrowser.insertingTab = false;
        }
        tree_manager_tp.setSelectedIndex(i);
        // Every left-side slot for i returns to the values prepareLeftTab gives a new tab, so the
        // next save writes empty ID and database strings for it.
        tree_created_flags.set(i, new Boolean(false));
        vector_tree.set(i, null);
        vector_tree_model.set(i, null);
        tree_connection_list.set(i, null);
        databaseNames.set(i, null);
        savedConnectionIDs.set(i, "");
        savedLoginDatabaseNames.set(i, "");
    }

    /**
     * Missing values become empty strings, so the filter vectors hold no null after this runs. The
     * vectors must already have tree_tab_count entries.
     */
    void restoreSavedFilters() {
        String objFilter;
        String userFilter;
        for (int i = 0; i < tree_tab_count; i++) {
            objFilter = H2Properties.getString(H2Properties.ObjectTreeObjFilter, i);
            userFilter = H2Properties.getString(H2Properties.ObjectTreeUserFilter, i);
            if (H2.isNullOrEmpty(objFilter))
                objFilter = "";
            if (H2.isNullOrEmpty(userFilter))
                userFilter = "";
            vector_tree_filter.set(i, objFilter);
            vector_tree_user.set(i, userFilter);
        }
    }

    /**
     * Turns any null or empty filter into an empty string, then writes both filters for every tab
     * under one deferred save.
     */
    void saveFilters() {
        H2Properties.setDeferSaving(true);
        String objFilter;
        String userFilter;
        for (int i = 0; i < tree_tab_count; i++) {
            objFilter = vector_tree_filter.get(i);
            if (H2.isNullOrEmpty(objFilter))
                objFilter = "";
            H2Properties.setString(H2Properties.ObjectTreeObjFilter, i, objFilter);
            userFilter = vector_tree_user.get(i);
            if (H2.isNullOrEmpty(userFilter))
                userFilter = "";
            H2Properties.setString(H2Properties.ObjectTreeUserFilter, i, userFilter);
        }
        H2Properties.setDeferSaving(false);
        H2Properties.save();
    }

    /**
     * Throws unless EXEC_BUTTON_INDEX has been set to a valid toolbar position.
     */
    public JButton getExecuteButton() {
        return (JButton) toolbar.getComponent(EXEC_BUTTON_INDEX);
    }

    /**
     * Toggles component 2 of the main split pane and flips treeHidden to match. When the tree is
     * being hidden, focus moves to textArea unless textArea2 already has it.
     */
    protected void toggleObjectTree() {
        splitPane.toggleComponent(2);
        treeHidden = !treeHidden;
        if (treeHidden && !textArea2.hasFocus())
            textArea.requestFocus();
    }

    /**
     * Toggles split component 0 for tab index and flips its editorHidden flag.
     */
    protected void toggleEditor(int index) {
        rightSplitPanes.get(index).toggleComponent(0);
        editorHidden.set(index, !editorHidden.get(index).booleanValue());
        // The == test against Boolean.TRUE works because boxing a boolean always gives the shared
        // Boolean.TRUE or Boolean.FALSE. Storing a new Boolean(true) in these vectors would break
        // it. Focus moves to textArea2 only when the selected tab's editor was just hidden.
        if (index == tab_index && Boolean.TRUE == editorHidden.get(index))
            textArea2.requestFocus();
    }

    /**
     * Mirror of toggleEditor for split component 1; hiding the selected tab's results moves focus
     * to textArea.
     */
    protected void toggleResults(int index) {
        rightSplitPanes.get(index).toggleComponent(1);
        resultsHidden.set(index, !resultsHidden.get(index).booleanValue());
        if (index == tab_index && Boolean.TRUE == resultsHidden.get(index))
            textArea.requestFocus();
    }

    /**
     * All three DocumentListener callbacks do the same thing: reveal the pane whose document
     * changed.
     */
    public void insertUpdate(DocumentEvent e) {
        ensureTextAreaVisible(e.getDocument());
    }

    public void removeUpdate(DocumentEvent e) {
        ensureTextAreaVisible(e.getDocument());
    }

    public void changedUpdate(DocumentEvent e) {
        ensureTextAreaVisible(e.getDocument());
    }

    // Shows a hidden editor or results pane when its text changes.
    private void ensureTextAreaVisible(Document doc) {
        // Finds the changed document by identity across every tab, checking editors before
        // results, and toggles at most one pane per event. A pane that is already visible is left
        // alone.
        for (int i = 0; i < vector_ta.size(); i++) {
            H2TextArea ta = vector_ta.get(i);
            if (null != ta && doc == ta.getDocument() && Boolean.TRUE == editorHidden.get(i)) {
                toggleEditor(i);
                return;
            }
        }
        for (int i = 0; i < vector_ta2.size(); i++) {
            H2TextArea ta = vector_ta2.get(i);
            if (null != ta && doc == ta.getDocument() && Boolean.TRUE == resultsHidden.get(i)) {
                toggleResults(i);
                return;
            }
        }
    }

    /**
     * With a text area, the highlighted text is the single object name and the tab's pinned or
     * global connection is used. Without one, the tree selection is realized and H2.connInfo is
     * used.
     */
    protected class ShowColumnAction extends AbstractAction {
        private H2TextArea ta;
        private int order;

        public ShowColumnAction(H2TextArea _ta, int _order) {
            ta = _ta;
            order = _order;
        }

        public ShowColumnAction(int _order) {
            ta = null;
            order = _order;
        }

        public void actionPerformed(ActionEvent e) {
            Vector<String> objNames = new Vector<String>();
            if (null != ta) {
                String selectedText = ta.getSelectedText();
                if (H2.isNullOrEmpty(selectedText)) {
                    new JDialogInfo("Show Column Information Operation Failed", "You need to highlight an object name.");
                    return;
                }
                objNames.add(selectedText);
            } else {
                // This does not call setTargetTypes, so the selection is filtered by whatever
                // types were recorded last.
                realizedSelectedObjTypeIDsAndNames();
                String[] objList = H2.objectBrowser.get_selected_object_names();
                if (null == objList || objList.length == 0) {
                    new JDialogInfo("Show Column Information Operation Failed", "You need to select object names.");
                    return;
                }
                for (int i = 0; i < objList.length; i++)
                    objNames.add(H2.get_object_name_from_object_list(i, objList));
            }
            new H2ColumnDlg((null != ta) ? getRightPaneConnectInfo() : H2.connInfo, objNames, order);
        }
    }

    /**
     * With a text area, the dialog uses that tab's pinned connection if there is one; otherwise it
     * uses H2.connInfo.
     */
    class FindObjectsAction extends AbstractAction {
        private H2TextArea ta;

        FindObjectsAction(H2TextArea _ta) {
            ta = _ta;
        }

        public void actionPerformed(ActionEvent event) {
            new FindObjectDlg((null != ta) ? getRightPaneConnectInfo() : H2.connInfo);
        }
    }

    class PinConnectionAction extends AbstractAction {
        public void actionPerformed(ActionEvent event) {
            pinConnection();
        }
    }

    class UnPinConnectionAction extends AbstractAction {
        public void actionPerformed(ActionEvent event) {
            unPinConnection();
        }
    }

    /**
     * Requires H2.connInfo. unPinConnection runs first, so a tab never carries two title bars or
     * two pinned connections. The result of copyConnection is stored for the selected tab, which
     * then gets a title bar and an icon.
     */
    private void pinConnection() {
        if (null == H2.connInfo) {
            new JDialogInfo("Pin Connection Failed", "Please open a connection in object tree first.", JDialogInfo.ICON_STOP);
            return;
        }
        unPinConnection();
        pinnedConnectInfo.set(tab_index, H2.connInfo.copyConnection());
        JPanel connectTitlePanel = new JPanel(new BorderLayout());
        H2UIManager.addPanelInset(connectTitlePanel);
        connectTitlePanel.add(new JLabel("Using Pinned Connection" + H2.connInfo.get_connect_title_string()), BorderLayout.WEST);
        rightPanels.get(tab_index).add(connectTitlePanel, BorderLayout.NORTH);
        tab_manager_tp.setIconAt(tab_index, Image_Font.ConnectionIcon);
    }

    /**
     * Closes and forgets the selected tab's pinned connection and points the static text areas
     * back at H2.connInfo. With nothing pinned, only the panel and icon steps run.
     */
    private void unPinConnection() {
        if (null != pinnedConnectInfo.get(tab_index)) {
            pinnedConnectInfo.get(tab_index).close_conn();
            pinnedConnectInfo.set(tab_index, null);
            textArea.setConnectInfo(H2.connInfo);
            textArea2.setConnectInfo(H2.connInfo);
        }
        // Removes the first direct child of the tab panel that is a JPanel, the kind of child
        // pinConnection adds as its title bar, and stops there.
        JPanel rightPanel = rightPanels.get(tab_index);
        for (int i = 0; i < rightPanel.getComponentCount(); i++) {
            Component c = rightPanel.getComponent(i);
            if (c instanceof JPanel) {
                rightPanel.remove(i);
                break;
            }
        }
        tab_manager_tp.setIconAt(tab_index, null);
    }

    /**
     * Returns the selected tab's pinned connection when there is one, otherwise H2.connInfo.
     */
    public ConnectInfo getRightPaneConnectInfo() {
        return (null != pinnedConnectInfo.get(tab_index)) ? pinnedConnectInfo.get(tab_index) : H2.connInfo;
    }

    /**
     * Also forgets every tab's file name and resets the window title to its base.
     */
    protected void clearAllEditors() {
        for (int i = 0; i < tab_count; i++) {
            H2TextArea ta = vector_ta.elementAt(i);
            ta.setText("");
            file_name_list.setElementAt(null, i);
        }
        setTitle(H2.objectBrowser.getTitleBase());
    }

    protected void clearAllResults() {
        for (int i = 0; i < tab_count; i++) {
            H2TextArea ta = vector_ta2.elementAt(i);
            ta.setText("");
        }
    }

    /**
     * Reveals the tree if it is hidden. It focuses the tree when this tab's tree has been created,
     * otherwise the tab's placeholder component.
     */
    protected void gotoObjectTree() {
        if (treeHidden)
            toggleObjectTree();
        if (tree_created_flags.elementAt(tree_tab_index).booleanValue())
            tree.requestFocus();
        else
            ((JComponent) tree_manager_tp.getComponentAt(tree_tab_index)).requestFocus();
    }

    /**
     * Reveals the selected tab's editor first if it is hidden, so the focus request lands on a
     * visible component; gotoResults does the same for the results pane.
     */
    protected void gotoEditor() {
        if (editorHidden.get(tab_index).booleanValue())
            toggleEditor(tab_index);
        textArea.requestFocus();
    }

    protected void gotoResults() {
        if (resultsHidden.get(tab_index).booleanValue())
            toggleResults(tab_index);
        textArea2.requestFocus();
    }

    /**
     * Marks the menu item for each destination loaded in init. A menu that is still null is
     * skipped, and a stored value other than 0 or 1 leads to no checkMenuItem call.
     */
    protected void onDerivedClassInited() {
        if (null != buildSPMenu) {
            if (BuildSPDestinationType_Editor == buildSPDestinationType)
                buildSPMenu.checkMenuItem(BuildSPOutputSPToEditorMenuItemID);
            else if (BuildSPDestinationType_SQLNotePad == buildSPDestinationType)
                buildSPMenu.checkMenuItem(BuildSPOutputSPToSQLNotePadMenuItemID);
        }
        if (null != buildSQLMenu) {
            if (BuildSQLDestinationType_Editor == buildSQLDestinationType)
                buildSQLMenu.checkMenuItem(BuildSQLOutputSQLToEditorMenuItemID);
            else if (BuildSQLDestinationType_SQLNotePad == buildSQLDestinationType)
                buildSQLMenu.checkMenuItem(BuildSQLOutputSQLToSQLNotePadMenuItemID);
        }
    }

    /**
     * A release of the right button (BUTTON3) opens the shared tab popup at the pointer's position
     * inside the scroll pane.
     */
    static class TreeScrollPaneRightMouseRelease extends MouseAdapter {
        JScrollPane scrollPane = null;

        public TreeScrollPaneRightMouseRelease(JScrollPane _scrollPane) {
            scrollPane = _scrollPane;
        }

        public void mouseReleased(MouseEvent e) {
            if (((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)) {
                treeScrollPanePopup.show(scrollPane, e.getX(), e.getY());
            }
        }
    }

    /**
     * Ctrl+PageDown and Ctrl+PageUp cycle through the tabs. The bindings are WHEN_FOCUSED, so they
     * fire only while the component or the tabbed pane itself has focus. Calling this again for
     * the same pane replaces that pane's two bindings.
     */
    void registerTabbedPaneComponentHotKeys(JTabbedPane tabbedPane, JComponent component) {
        component.registerKeyboardAction(new Listener_NextTab(tabbedPane), KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, KeyEvent.CTRL_MASK), JComponent.WHEN_FOCUSED);
        component.registerKeyboardAction(new Listener_PrevTab(tabbedPane), KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, KeyEvent.CTRL_MASK), JComponent.WHEN_FOCUSED);
        tabbedPane.registerKeyboardAction(new Listener_NextTab(tabbedPane), KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_DOWN, KeyEvent.CTRL_MASK), JComponent.WHEN_FOCUSED);
        tabbedPane.registerKeyboardAction(new Listener_PrevTab(tabbedPane), KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, KeyEvent.CTRL_MASK), JComponent.WHEN_FOCUSED);
    }

    class Listener_NextTab implements ActionListener {
        private JTabbedPane m_tabbedPane;

        public Listener_NextTab(JTabbedPane tabbedPane) {
            m_tabbedPane = tabbedPane;
        }

        /**
         * Wraps around: with 5 tabs, index 4 goes to 0.
         */
        public void actionPerformed(ActionEvent e) {
            int tabCount = m_tabbedPane.getTabCount();
            int selectedIndex = m_tabbedPane.getSelectedIndex();
            m_tabbedPane.setSelectedIndex((selectedIndex >= (tabCount - 1)) ? 0 : (selectedIndex + 1));
        }
    }

    class Listener_PrevTab implements ActionListener {
        private JTabbedPane m_tabbedPane;

        public Listener_PrevTab(JTabbedPane tabbedPane) {
            m_tabbedPane = tabbedPane;
        }

        /**
         * Wraps the other way: with 5 tabs, index 0 goes to 4.
         */
        public void actionPerformed(ActionEvent e) {
            int tabCount = m_tabbedPane.getTabCount();
            int selectedIndex = m_tabbedPane.getSelectedIndex();
            m_tabbedPane.setSelectedIndex((selectedIndex > 0) ? (selectedIndex - 1) : (tabCount - 1));
        }
    }

    /**
     * Tree node whose children are loaded on the first explore and can later be merged with a
     * fresh listing by refresh. Subclasses supply node creation, the database query and the root's
     * object-type folders.
     */
    abstract static class ObjNodeCommon extends DefaultMutableTreeNode implements H2.ObjNode {
        private boolean explored = false;
        /**
         * Set only by the constructor and kept apart from the parent that add or insert assigns.
         * getDir walks this chain, so it works even for a node that has been created but not yet
         * attached.
         */
        private ObjNodeCommon parent = null;
        protected String name = null;
        protected H2.ObjType type = H2.ObjType.UNKNOWN;

        public ObjNodeCommon(ObjNodeCommon parent, String name, H2.ObjType type) {
            this.parent = parent;
            this.name = name;
            this.type = type;
        }

        public String toString() {
            return name;
        }

        /**
         * Leaf status comes from the node type, not the child count, so an empty folder still
         * shows as expandable and a file never does.
         */
        public boolean isLeaf() {
            switch (type) {
                case ROOT:
                case FILEFOLDER:
                case OBJFOLDER:
                case PARTITION:
                    return false;
                default:
                    return true;
            }
        }

        public boolean isExplored() {
            return explored;
        }

        /**
         * Loads children at most once: the explored flag is set even when loading fails, so later
         * calls return without retrying.
         */
        public void explore() {
            if (H2.ObjType.ROOT == type && !isExplored()) {
                explored = true;
                add(createNode(this, "MY SQL TEMPLATE", H2.ObjType.FILEFOLDER));
                add(createNode(this, "MY SQL SCRIPT", H2.ObjType.FILEFOLDER));
                Vector<H2.ObjType> databaseObjectTypes = getDatabaseObjectTypes();
                for (H2.ObjType t : databaseObjectTypes) {
                    add(createNode(this, t.toString(), H2.ObjType.OBJFOLDER));
                }
                return;
            } else if (name.equals("PARTITION") && !isExplored()) {
                explored = true;
                add(createNode(this, "FILE GROUP", H2.ObjType.PARTITION));
                add(createNode(this, "PARTITION FUNCTION", H2.ObjType.PARTITION));
                add(createNode(this, "PARTITION SCHEME", H2.ObjType.PARTITION));
                return;
            }
            if (!isLeaf() && !isExplored()) {
                Vector<String> names = new Vector<String>();
                Vector<H2.ObjType> types = new Vector<H2.ObjType>();
                if (H2.ObjType.FILEFOLDER == type) {
                    try {
                        get_file_objects(names, types);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    try {
                        get_database_objects(H2.connInfo, names, types);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                // Children are added only when the two lists have equal length; a mismatch adds
                // nothing but still marks the node explored. Names are added in the order the
                // loader produced them.
                if (names.size() == types.size()) {
                    for (int i = 0; i < names.size(); i++)
                        add(createNode(this, names.get(i), types.get(i)));
                }
                explored = true;
            }
        }

        // Merges the current object list into the sorted child nodes.
        public void refresh() {
            // Root and unexplored nodes are skipped, and file folders and partition nodes use
            // their own merges further down.
            if (!isExplored() || H2.ObjType.ROOT == type) {
                return;
            }
            if (H2.ObjType.FILEFOLDER == type) {
                refresh_file_node();
                return;
            }
            if (H2.ObjType.PARTITION == type || this.name.equals("PARTITION")) {
                refresh_partition_node();
                return;
            }
            Vector<String> names = new Vector<String>();
            Vector<H2.ObjType> types = new Vector<H2.ObjType>();
            try {
                get_database_objects(H2.connInfo, names, types);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if (names.size() != types.size()) {
                return;
            }
            // i walks the names and j is the child index in this node; both lists must be in
            // ascending compareTo order. For children [B, D] and names [A, B, C]: A is inserted at
            // 0, B matches, C is inserted before D, and D, having no match, is removed, leaving
            // [A, B, C].
            int i = 0, j = 0;
            ObjNodeCommon childNode = (getChildCount() > 0) ? (ObjNodeCommon) getFirstChild() : null;
            while (null != childNode) {
                while (i < names.size() && 0 > names.elementAt(i).compareTo(childNode.name)) {
                    // Each insert and removal is reported to Object_Browser.treeModel immediately
                    // with its index, so a displayed tree stays in step with the nodes.
                    int[] indices = new int[]{j};
                    insert(createNode(this, names.get(i), types.get(i)), j);
                    i++;
                    j++;
                    Object_Browser.treeModel.nodesWereInserted(this, indices);
                }
                if (i < names.size() && 0 == names.elementAt(i).compareTo(childNode.name)) {
                    childNode = (ObjNodeCommon) childNode.getNextSibling();
                    i++;
                    j++;
                    continue;
                }
                Object[] objects = new Object[]{childNode};
                childNode = (ObjNodeCommon) childNode.getNextSibling();
                // The next child slides into index j, so j does not advance after a removal.
                remove(j);
                Object_Browser.treeModel.nodesWereRemoved(this, new int[]{j}, objects);
            }
            // Names left over after the last child are appended.
            while (i < names.size()) {
                int[] indices = new int[]{j};
                insert(createNode(this, names.get(i), types.get(i)), j);
                i++;
                j++;
                Object_Browser.treeModel.nodesWereInserted(this, indices);
            }
        }

        /**
         * Merges the folder's directory listing into its children in two passes: subdirectories
         * against the leading non-leaf children, then files against the leaf children that follow.
         */
        public void refresh_file_node() {
            if (this.isLeaf())
                return;
            if (isExplored()) {
                File file = new File(getDir());
                String name_list[] = file.list();
                // A folder that is missing or unreadable lists as empty.
                if (name_list == null)
                    name_list = new String[0];
                String dir_name = file.getAbsolutePath() + File.separatorChar;
                ObjNodeCommon childNode;
                // The names are sorted case-insensitively so the directory and file lists come out
                // in display order. The merge below, however, compares them with case-sensitive
                // compareTo.
                ShellSortString2(name_list);
                Vector dirNameList = new Vector();
                Vector fileNameList = new Vector();
                for (int i = 0; i < name_list.length; i++) {
                    file = new File(dir_name, name_list[i]);
                    if (file.isDirectory())
                        dirNameList.add(name_list[i]);
                    else
                        fileNameList.add(name_list[i]);
                }
                int i, j;
                for (i = 0, j = 0, childNode = (this.getChildCount() > 0) ? (ObjNodeCommon) this.getFirstChild() : null; null != childNode && !childNode.isLeaf(); ) {
                    while (i < dirNameList.size() && 0 > ((String) dirNameList.elementAt(i)).compareTo(childNode.name)) {
                        int[] indices = new int[]{j};
                        insert(createNode(this, (String) dirNameList.elementAt(i++), H2.ObjType.FILEFOLDER), j++);
                        Object_Browser.treeModel.nodesWereInserted(this, indices);
                    }
                    if (i >= dirNameList.size() || 0 != ((String) dirNameList.elementAt(i)).compareTo(childNode.name)) {
                        Object[] objects = new Object[]{childNode};
                        childNode = (ObjNodeCommon) childNode.getNextSibling();
                        this.remove(j);
                        Object_Browser.treeModel.nodesWereRemoved(this, new int[]{j}, objects);
                    } else {
                        childNode = (ObjNodeCommon) childNode.getNextSibling();
                        i++;
                        j++;
                    }
                }
                while (i < dirNameList.size()) {
                    int[] indices = new int[]{j};
                    insert(createNode(this, (String) dirNameList.elementAt(i++), H2.ObjType.FILEFOLDER), j++);
                    Object_Browser.treeModel.nodesWereInserted(this, indices);
                }
                // i restarts for the file list while j keeps counting from the end of the folder
                // section, so files are placed after the folders.
                for (i = 0; null != childNode && childNode.isLeaf(); ) {
                    while (i < fileNameList.size() && 0 > ((String) fileNameList.elementAt(i)).compareTo(childNode.name)) {
                        int[] indices = new int[]{j};
                        insert(createNode(this, (String) fileNameList.elementAt(i++), H2.ObjType.FILE), j++);
                        Object_Browser.treeModel.nodesWereInserted(this, indices);
                    }
                    if (i >= fileNameList.size() || 0 != ((String) fileNameList.elementAt(i)).compareTo(childNode.name)) {
                        Object[] objects = new Object[]{childNode};
                        childNode = (ObjNodeCommon) childNode.getNextSibling();
                        this.remove(j);
                        Object_Browser.treeModel.nodesWereRemoved(this, new int[]{j}, objects);
                    } else {
                        childNode = (ObjNodeCommon) childNode.getNextSibling();
                        i++;
                        j++;
                    }
                }
                while (i < fileNameList.size()) {
                    int[] indices = new int[]{j};
                    insert(createNode(this, (String) fileNameList.elementAt(i++), H2.ObjType.FILE), j++);
                    Object_Browser.treeModel.nodesWereInserted(this, indices);
                }
            }
        }

        /**
         * Same two-pass merge, with the lists chosen by node name. PARTITION's folder list is its
         * three fixed sub-folder names, already in the ascending order the merge needs. Each
         * sub-folder gets leaf names from get_database_objects, whose type list is thrown away.
         * object_type stays UNKNOWN unless this node is one of those sub-folders.
         */
        public void refresh_partition_node() {
            if (this.isLeaf())
                return;
            if (isExplored()) {
                Vector dirNameList = new Vector();
                Vector fileNameList = new Vector();
                H2.ObjType object_type = H2.ObjType.UNKNOWN;
                try {
                    if (this.name.equals("PARTITION")) {
                        dirNameList.add("FILE GROUP");
                        dirNameList.add("PARTITION FUNCTION");
                        dirNameList.add("PARTITION SCHEME");
                    } else if (this.name.equals("FILE GROUP")) {
                        Vector<H2.ObjType> types = new Vector<H2.ObjType>();
                        get_database_objects(H2.connInfo, fileNameList, types);
                        object_type = H2.ObjType.FILEGROUP;
                    } else if (this.name.equals("PARTITION FUNCTION")) {
                        Vector<H2.ObjType> types = new Vector<H2.ObjType>();
                        get_database_objects(H2.connInfo, fileNameList, types);
                        object_type = H2.ObjType.PARTITION_FUNCTION;
                    } else if (this.name.equals("PARTITION SCHEME")) {
                        Vector<H2.ObjType> types = new Vector<H2.ObjType>();
                        get_database_objects(H2.connInfo, fileNameList, types);
                        object_type = H2.ObjType.PARTITION_SCHEME;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                int i, j;
                ObjNodeCommon childNode;
                for (i = 0, j = 0, childNode = (this.getChildCount() > 0) ? (ObjNodeCommon) this.getFirstChild() : null; null != childNode && !childNode.isLeaf(); ) {
                    while (i < dirNameList.size() && 0 > ((String) dirNameList.elementAt(i)).compareTo(childNode.name)) {
                        int[] indices = new int[]{j};
                        insert(createNode(this, (String) dirNameList.elementAt(i++), object_type), j++);
                        Object_Browser.treeModel.nodesWereInserted(this, indices);
                    }
                    if (i >= dirNameList.size() || 0 != ((String) dirNameList.elementAt(i)).compareTo(childNode.name)) {
                        Object[] objects = new Object[]{childNode};
                        childNode = (ObjNodeCommon) childNode.getNextSibling();
                        this.remove(j);
                        Object_Browser.treeModel.nodesWereRemoved(this, new int[]{j}, objects);
                    } else {
                        childNode = (ObjNodeCommon) childNode.getNextSibling();
                        i++;
                        j++;
                    }
                }
                while (i < dirNameList.size()) {
                    int[] indices = new int[]{j};
                    insert(createNode(this, (String) dirNameList.elementAt(i++), object_type), j++);
                    Object_Browser.treeModel.nodesWereInserted(this, indices);
                }
                for (i = 0; null != childNode && childNode.isLeaf(); ) {
                    while (i < fileNameList.size() && 0 > ((String) fileNameList.elementAt(i)).compareTo(childNode.name)) {
                        int[] indices = new int[]{j};
                        insert(createNode(this, (String) fileNameList.elementAt(i++), object_type), j++);
                        Object_Browser.treeModel.nodesWereInserted(this, indices);
                    }
                    if (i >= fileNameList.size() || 0 != ((String) fileNameList.elementAt(i)).compareTo(childNode.name)) {
                        Object[] objects = new Object[]{childNode};
                        childNode = (ObjNodeCommon) childNode.getNextSibling();
                        this.remove(j);
                        Object_Browser.treeModel.nodesWereRemoved(this, new int[]{j}, objects);
                    } else {
                        childNode = (ObjNodeCommon) childNode.getNextSibling();
                        i++;
                        j++;
                    }
                }
                while (i < fileNameList.size()) {
                    int[] indices = new int[]{j};
                    insert(createNode(this, (String) fileNameList.elementAt(i++), object_type), j++);
                    Object_Browser.treeModel.nodesWereInserted(this, indices);
                }
            }
        }

        // Case-insensitive shell sort.
        void ShellSortString2(String[] name_list) {
            // Gaps halve from n / 2 down to 1; for 7 names they are 3 and then 1. Elements are
            // compared in lower case but moved as the original strings, so names that differ only
            // in case may end in either order.
            int n = name_list.length;
            for (int incr = n / 2; incr >= 1; incr /= 2) {
                for (int i = incr; i < n; i++) {
                    String temp = name_list[i].toLowerCase();
                    String temp_str = name_list[i];
                    int j;
                    for (j = i; j >= incr && temp.compareTo(name_list[j - incr].toLowerCase()) < 0; j -= incr) {
                        name_list[j] = name_list[j - incr];
                    }
                    name_list[j] = temp_str;
                }
            }
        }

        public H2.ObjType getType() {
            return type;
        }

        public String getNodeName() {
            return name;
        }

        /**
         * Walks up the constructor-given parents, putting each name in front; on reaching a ROOT
         * node it puts the working directory's parent in front instead. With working directory
         * /app/bin, a folder x under MY SQL SCRIPT gives /app/MY SQL SCRIPT/x. A chain with no
         * ROOT node yields a relative path.
         */
        private String getDir() {
            ObjNodeCommon parentNode = parent;
            String dir = name;
            while (null != parentNode) {
                if (H2.ObjType.ROOT != parentNode.type) {
                    dir = parentNode.name + File.separatorChar + dir;
                    parentNode = parentNode.parent;
                } else {
                    // File folders live in the parent of the working directory.
                    File file = new File("");
                    String rootDir = file.getAbsolutePath();
                    // Cuts the path at its last separator, so /app/bin becomes /app.
                    rootDir = rootDir.substring(0, rootDir.lastIndexOf(File.separatorChar));
                    dir = rootDir + File.separatorChar + dir;
                    break;
                }
            }
            return dir;
        }

        /**
         * Adds every subdirectory first and then every file, each group in File.list order. A
         * missing or unreadable directory adds nothing. The icon type comes from the lowercased
         * extension, so REPORT.PDF counts as a PDF.
         */
        private void get_file_objects(Vector<String> names, Vector<H2.ObjType> types) {
            String dirName = getDir();
            String temp_filenames[] = null;
            File dir = new File(dirName);
            temp_filenames = dir.list();
            if (temp_filenames == null)
                return;
            File temp_file;
            for (int i = 0; i < temp_filenames.length; i++) {
                temp_file = new File(dirName + File.separatorChar + temp_filenames[i]);
                if (null == temp_file || !temp_file.isDirectory())
                    continue;
                names.add(temp_filenames[i]);
                types.add(H2.ObjType.FILEFOLDER);
            }
            for (int i = 0; i < temp_filenames.length; i++) {
                temp_file = new File(dirName + File.separatorChar + temp_filenames[i]);
                if (null == temp_file || temp_file.isDirectory())
                    continue;
                names.add(temp_filenames[i]);
                String temp_str = temp_filenames[i].toLowerCase();
                if (temp_str.endsWith(".xml")) {
                    types.add(H2.ObjType.XMLIcon);
                } else if (temp_str.endsWith(".htm") || temp_str.endsWith(".html")) {
                    types.add(H2.ObjType.HTMLIcon);
                } else if (temp_str.endsWith(".pdf")) {
                    types.add(H2.ObjType.PDFIcon);
                } else if (temp_str.endsWith(".doc") || temp_str.endsWith(".rtf") || temp_str.endsWith(".chm")) {
                    types.add(H2.ObjType.WORDIcon);
                } else if (temp_str.endsWith(".xls") || temp_str.endsWith(".csv")) {
                    types.add(H2.ObjType.ExcelIcon);
                } else if (temp_str.endsWith(".ppt")) {
                    types.add(H2.ObjType.PPTIcon);
                } else {
                    types.add(H2.ObjType.FILE);
                }
            }
        }

        /**
         * An explored non-root node appends its child count, for example "TABLE  ( 12 )" with two
         * spaces before the parenthesis.
         */
        public String getDisplayedText() {
            String s = toString();
            if (!isRoot() && isExplored()) {
                s += "  ( " + Integer.toString(getChildCount()) + " )";
            }
            return s;
        }

        /**
         * Factory that each subclass implements. Every child made by explore and by the refresh
         * merges comes from here, with this node passed as the constructor parent.
         */
        protected abstract ObjNodeCommon createNode(ObjNodeCommon parent, String name, H2.ObjType type);

        /**
         * Fills names and types in step, one type per name. explore and refresh ignore the result
         * when the lengths differ, and refresh expects the names sorted by compareTo.
         */
        protected abstract void get_database_objects(final ConnectInfo connInfo, Vector<String> names, Vector<H2.ObjType> types)
                throws SQLException;

        /**
         * Object-type folders that explore creates under the root, one folder per element, each
         * labelled with its toString.
         */
        protected abstract Vector<H2.ObjType> getDatabaseObjectTypes();
    }
}
