/*
 * Builds a two-pane file manager window, with a tabbed set of lazily explored directory trees on
 * the left and a sortable, read-only file table on the right, above a root-directory combo and a
 * file-filter combo. Each left tab owns one slot in several parallel lists: trees, models, scroll
 * panes, root dirs, filters and built flags. The static tree, treeModel and tree_tab_index fields
 * track the selected tab's slot. Selecting a directory sends its path through refresh_table to
 * FileNode, and the table's popup and hotkeys act on the selected rows joined with the directory
 * shown in selectedDirLabel. Other actions copy, delete, search, diff, import and render Excel,
 * CSV and XML files, running slow work on SwingWorker threads and saving tab roots, labels and
 * counts through H2Properties.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;

/**
 * Abstract base whose three on_tree_ExecSQL_* hooks are empty. Most state is static, so the trees,
 * table, combos and tab lists are shared by every instance. The constructor also registers the new
 * object as H2.fileManager.
 */
public abstract class FileManagerCommon extends H2FrameTransient implements JHistoryComboBoxListener, 
H2Table.SearchTableHandler
{
    /**
     * Tree and model of the currently selected left tab. The tab-change listener and build_tree
     * reassign them, and the tree actions below read them rather than indexing vector_tree.
     */
    static H2Tree tree = null;
    static DefaultTreeModel treeModel = null;
    static String newLine = "\n";
    /**
     * One renderer shared by the trees that build_tree creates; its folder and leaf icons are set
     * once in the constructor.
     */
    static DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
    /**
     * The root text may end in a wildcard segment such as *.sql. getDirFilter returns that segment
     * and getRootDirPathWithoutFilter cuts it off; Enter in this combo rebuilds the current tab's
     * tree.
     */
    static JHistoryComboBox rootDirCombo;
    /**
     * Enter in this combo relists the file table through onEnterKeyReleased without touching the
     * tree.
     */
    static JHistoryComboBox fileFilterCombo;
    /**
     * Holds the tab pane of trees on the left and the label plus table on the right; F8 hides or
     * shows the tree side through toggleObjectTree.
     */
    static H2SplitPane splitPane;

    // one tab of left panel
    static JTabbedPane tree_manager_tp = new JTabbedPane();
    /**
     * Index of the selected left tab. Every per-tab list below is read and written at this index,
     * so it must stay within 0 and tree_tab_count-1.
     */
    static int tree_tab_index = 0;
    /**
     * Loaded from H2Properties in the constructor, changed only by SetLeftTabCount, and saved back
     * there after each change.
     */
    static int tree_tab_count = 0;
	/**
	 * These six lists are parallel, with one slot per tab. prepareLeftTab pads all of them
	 * together and SetLeftTabCount removes the same index from all of them, so their sizes must
	 * stay equal to tree_tab_count.
	 */
	static Vector<H2Tree> vector_tree = new Vector<H2Tree>();
	static Vector<JScrollPane> vector_tree_panel = new Vector<JScrollPane>();
	static Vector<DefaultTreeModel> vector_tree_model = new Vector<DefaultTreeModel>();
	static Vector<String> fileFilters = new Vector<String>();
	static ArrayList<String> rootDirs = new ArrayList<String>();
	/**
	 * Set to true by build_tree. The tab-change listener builds a tab's tree on the first visit
	 * and only refreshes it in place on later visits.
	 */
	static ArrayList<Boolean> tree_created_flags = new ArrayList<Boolean>();
	
    // right panel
    JLabel selectedDirLabel = new JLabel("", SwingConstants.LEFT);

    static String last_search_str = null;
    static boolean opaqe_flag = false;
    /**
     * Diff window opened by the Old File action. The New File action fills its right side and
     * requires it to be non-null and still displayable.
     */
    VDiff vdiff_file;
    VDiff vdiff_browser;

    //////////////////////////////////
    // definition of table
    static Object[] Header_Name_List = { "    ", "  Name", "  Size", "  Date Modified", "  Type"};
    
    /**
     * Placeholder of one empty row used for the first model. populateTable rebuilds the model from
     * whatever this static array holds and casts columns 1 and 2 to String.
     */
    static Object[][] Row_Name_List = {{"", "", "","",""}};
    static Object[][] Row_Name_List2 = {{"", "","","",""}};
    static H2Table table;
    static TableColumnModel tcm;
    static JTableHeader hdr ;
    /**
     * The sort decorator becomes the table's model in do_install. Selected row indexes can
     * therefore be read straight from it, and they match the sorted order that is shown.
     */
    static SortDecorator decorator;
    static SortHeaderRenderer sort_header;
    static JScrollPane scroll_pane_table;
    static MouseAdapter mouse_adapter;
    /**
     * Model column clicked last, or -1 before any click. It tells a repeat click, which flips the
     * order, from a click on a new column, which resets the order to 1.
     */
    static int last_touched = -1;
    static boolean sort_dir = false;
    /**
     * Per-column order flag passed to SortDecorator.sort: 1 on the first click and toggled between
     * 1 and 0 on repeat clicks. Index 0 is unused because clicks on column 0 return early.
     */
    static int[] column_list = { 1, 1, 1, 1, 1 };

    /**
     * Type codes handed to the sort, one per model column. Only Size, at index 2, is sorted as
     * Types.BIGINT; the other columns carry Table_Editor.magic_number.
     */
    static int[] column_type =
    {
        Table_Editor.magic_number,
        Table_Editor.magic_number,
        Types.BIGINT,
        Table_Editor.magic_number,
        Table_Editor.magic_number
    };

    static MouseAdapter tableMouseAdapter;
    /**
     * Mirrors whether the split pane currently hides the tree. Only toggleObjectTree flips it, and
     * Listen_GotoDirTree reads it to show the tree before focusing.
     */
    private static boolean treeHidden = false;
    /**
     * Popup for right clicks on a tab's scroll pane outside the tree. It is replaced in the
     * constructor by one holding Set Tab Label and Set Tab Count.
     */
    H2PopupMenu treeScrollPanePopup = new H2PopupMenu();
    /**
     * Model column that holds the file name. Column 0 is the blank leading column, so the name is
     * at 1 and the size at file_name_index+1.
     */
    static int file_name_index = 1;
    
    //////////////////////////////////
    // definition of tree
    public FileManagerCommon()
    {
        super(H2.PRODUCT_NAME + " File Manager" + Object_Browser.get_connect_title_string());
        
        // Must come before prepare_table, because do_install passes H2.fileManager to
        // setSearchTableHandler. Moving it later would give the table whatever object was
        // registered before.
        H2.fileManager = this;
        
        // The count must be at least 1, because the code below reads rootDirs.get(0) and builds
        // tab 0.
        FileManager.tree_tab_count = H2Properties.getInt(H2Properties.FileManagerTreeTabCount);

        setIconImage(Image_Font.FileManagerIcon.getImage());
        // init table
        prepare_table();

        renderer.setClosedIcon(Image_Font.ClosedFolderIcon);
        renderer.setOpenIcon(Image_Font.OpenedFolderIcon);
        renderer.setLeafIcon(Image_Font.leafIcon);
        
        // prepareLeftTab sizes the parallel lists before restoreSavedRootDirs calls
        // rootDirs.set(i, ...). That call would throw IndexOutOfBoundsException on a list that is
        // still too short.
        for (int i = 0; i < tree_tab_count; i++) {
	        prepareLeftTab(i);
        }

        restoreSavedRootDirs();
        
        // Only tab 0 gets a fallback: first the system property named "..", then user.dir, the JVM
        // working directory. Other tabs may stay empty, and an empty tab gets no tree.
        if (H2.isNullOrEmpty(rootDirs.get(0)))
        {
        	rootDirs.set(0, System.getProperty(".."));
	        if (H2.isNullOrEmpty(rootDirs.get(0)))
	        	rootDirs.set(0, System.getProperty("user.dir"));
        }

        // The combos are created after the root dirs are known and before refresh_tree.
        // refresh_tree copies their trimmed text back into fileFilters and rootDirs for the
        // current tab.
        rootDirCombo = new JHistoryComboBox(this, H2Properties.FileManagerDirCombo, rootDirs.get(0));
        fileFilterCombo = new JHistoryComboBox(this, H2Properties.FileManagerFilterCombo, 25);
        
        // Only tab 0 is built here. The other tabs are built on their first selection, keyed on
        // tree_created_flags.
        tree_tab_index = 0;
        refresh_tree(true);
        
        // This listener is added after the first refresh_tree, so the removal and reinsertion of
        // tab 0 done there do not reach it.
        tree_manager_tp.addChangeListener(new ChangeListener() {
        	public void stateChanged(ChangeEvent e) {
          		// Tab changes are ignored until H2.H2DBInited is set.
          		if (!H2.H2DBInited)
           			return;

        		JTabbedPane tabbedPane = (JTabbedPane)e.getSource();
        		tree_tab_index = tabbedPane.getSelectedIndex();
        		// -1 means no tab is selected, and then nothing is synced.
        		if (-1 == tree_tab_index)
           			return;
        		
            	// The combos are loaded from the tab's stored values first, because refresh_tree
            	// reads them back into fileFilters and rootDirs. Without this, the previous tab's
            	// text would be written into this tab's slots.
            	fileFilterCombo.setText(fileFilters.get(tree_tab_index));
        		rootDirCombo.setText(rootDirs.get(tree_tab_index));
        		// The shared tree and treeModel now point at this tab's slot. Both are null if the
        		// tab was never built or its root is empty.
        		tree = (H2Tree)vector_tree.elementAt(tree_tab_index);
        		treeModel = (DefaultTreeModel)vector_tree_model.elementAt(tree_tab_index);
        		// A tab with an empty root keeps no tree. Otherwise the tree is built on the first
        		// visit and refreshed in place afterwards.
        		if (!H2.isNullOrEmpty(rootDirs.get(tree_tab_index)))
        		{
		    		rootDirCombo.setText(rootDirs.get(tree_tab_index));
		    		if (tree_created_flags.get(tree_tab_index))
	        			refresh_tree(false);
		    		else
		    			refresh_tree(true);
        		}
        		// The table follows the tab's first selected tree path, or gets "" when the tab
        		// has no tree, which blanks the directory label.
        		refresh_table(null == tree ? "" : get_first_selected_path_str());
        	}
        });

        // init panel display
        scroll_pane_table = new JScrollPane(table);

        H2UIManager.addLabelInset(selectedDirLabel);
        JPanel selectedDirLabelPanel = new JPanel();
        selectedDirLabelPanel.setLayout(new BorderLayout());
        selectedDirLabelPanel.add(selectedDirLabel, BorderLayout.WEST);
        
        JPanel rightPanel = new JPanel();
        rightPanel.setLayout(new BorderLayout());
        rightPanel.add(selectedDirLabelPanel, BorderLayout.NORTH);
        rightPanel.add(scroll_pane_table, BorderLayout.CENTER);
        
        // Left side: the tab pane of directory trees. Right side: the directory label above the
        // scrollable file table.
        splitPane = new H2SplitPane(JSplitPane.HORIZONTAL_SPLIT, tree_manager_tp,
            rightPanel);
        
        Container content_pane = getContentPane();
        content_pane.add(splitPane, BorderLayout.CENTER);

        JPanel control_panel = new JPanel();
        control_panel.setLayout(new BorderLayout());
        H2UIManager.addPanelInset(control_panel);

        JLabel user_filter_label = new JLabel("Root Dir");
        JLabel obj_filter_label = new JLabel("File  Filter");
        H2UIManager.addLabelInset(user_filter_label);
        H2UIManager.addLabelInset(obj_filter_label);
        user_filter_label.setDisplayedMnemonic('d');
        obj_filter_label.setDisplayedMnemonic('f');

        JPanel dirPanel = new JPanel();
        dirPanel.setLayout(new BorderLayout());
        dirPanel.add(user_filter_label, BorderLayout.WEST);
        dirPanel.add(rootDirCombo, BorderLayout.CENTER);
        
        JPanel filterPanel = new JPanel();
        filterPanel.setLayout(new BorderLayout());
        filterPanel.add(obj_filter_label, BorderLayout.WEST);
        filterPanel.add(fileFilterCombo, BorderLayout.CENTER);
        
        control_panel.add(dirPanel, BorderLayout.CENTER);
        control_panel.add(filterPanel, BorderLayout.EAST);
        content_pane.add(control_panel, BorderLayout.SOUTH);
        
        // Closing saves the window size and only hides the frame, so the static trees and table
        // remain for the next showing.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                set_close_size();
                setVisible(false);
            }
        });

        // Alt+1, Alt+2, Alt+D and Alt+F move focus around the window; see registerGlobalHotKeys.
        registerGlobalHotKeys();

        // Saved labels replace the two-digit titles that prepareLeftTab gave each tab. A missing
        // or empty saved label keeps the default.
        restoreTabLabels(tree_manager_tp, H2Properties.DirTreeLabels);

        // Shown by TreeScrollPaneRightMouseRelease when the right button is released over a tab's
        // scroll pane.
        treeScrollPanePopup = new H2PopupMenu();

        H2MenuItemInfo menuItemInfo[] = 
        {
    		new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Set Tab Label", ' ', Image_Font.SetTabLabelIcon, new SetTabLabel(tree_manager_tp, H2Properties.ObjectTreeLabels)),
    		new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Set Tab Count", ' ', Image_Font.SetTabCountIcon, new SetLeftTabCount()),
        };
        
        treeScrollPanePopup.addMenuItems(menuItemInfo);
    }

    /**
     * Window size handling is delegated to FileManagerCommonUtil; the close handler calls this
     * before hiding.
     */
    public void set_close_size()
    {
        FileManagerCommonUtil.set_close_size(this);
    }
    
    /**
     * Runs the Swing setVisible first, then lets FileManagerCommonUtil act on the window for both
     * showing and hiding.
     */
    public void setVisible(boolean b)
    {
        super.setVisible(b);
        FileManagerCommonUtil.setVisible(this);
    }

    // ***************
    // define table
    static String get_title_string()
    {
        return H2.PRODUCT_NAME + " File Manager " + Object_Browser.get_connect_title_string();
    }
    
    /**
     * Starts from the one-empty-row placeholder model; do_install then wraps it in the sort
     * decorator and sets up columns and the popup.
     */
    public void prepare_table()
    {
        table = new H2Table(new CustomTableModel(Row_Name_List, Header_Name_List));
        do_install();
    }

    /**
     * setModel(decorator) replaces the table's model before the column lookups. The lookups then
     * find columns by their header values, Name through Type, and column 0 keeps its default
     * width.
     */
    public void do_install()
    {
        register_table_hotkey();
        table.setSearchTableHandler(H2.fileManager);
        table.setReadOnly(true);

        tcm = table.getColumnModel();

        decorator = new SortDecorator(table);
        table.setModel(decorator);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        // Minimum widths in pixels for Name, Size, Date Modified and Type. populateTable later
        // recomputes Name and Size from the data.
        TableColumn mid;
        int j = file_name_index;
        mid = table.getColumn(Header_Name_List[j++]);
        mid.setMinWidth(208);

        mid = table.getColumn(Header_Name_List[j++]);
        mid.setMinWidth(117);

        mid = table.getColumn(Header_Name_List[j++]);
        mid.setMinWidth(171);

        mid = table.getColumn(Header_Name_List[j]);
        mid.setMinWidth(90);

        table.sizeColumnsToFit(JTable.AUTO_RESIZE_OFF);

        // Installs header-click sorting and double-click opening; both listeners are kept in
        // static fields for remove_MouseListener.
        refresh_MouseListener();

        H2PopupMenu popup = new H2PopupMenu();

        // The popup acts on the selected table rows; menu entries open, load, insert, copy,
        // delete, diff or render the selected files.
        H2MenuItemInfo menuItemInfo[] = 
        {
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Open !1File To SQL NotePad", ' ', Image_Font.OpenFileIcon, new OpenFileToSQLNotePadAction()), 
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Open !1File To Editor", ' ', Image_Font.OpenFileIcon, new OpenFileToEditorAction()),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Load !1File To SQL NotePad", ' ', Image_Font.LoadIcon, new LoadFileToSQLNotePadAction()),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Load !1File To Editor", ' ', Image_Font.LoadIcon, new LoadFileToEditorAction()),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Insert !1File To Editor", ' ', Image_Font.InsertIcon, 
            new tree_Insert_FileAction()),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Prepend !1File To Editor", ' ', Image_Font.PrependIcon, 
            new tree_Prepend_FileAction()),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Append !1File To Editor", ' ', Image_Font.AppendIcon, 
            new tree_Append_FileAction()),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Execute SQL Files", ' ', Image_Font.ExecuteIcon, new tree_ExecSQL_FileAction()),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Import  Table Data      From Excel Files", ' ', Image_Font.ExcelIcon, new tree_ImportFromExcelAction()),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Display Table Format From Excel Files", ' ', Image_Font.ExcelIcon, 
                new tree_DisplayExcelAction()),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Display Tree View From XML Files", ' ', Image_Font.XMLIcon, 
                new tree_DisplayXMLAction()),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Copy !2Files To Directory", ' ', Image_Font.EditCopyIcon, new tree_CopyFiles_Action()),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete !2Files", ' ', Image_Font.EditDeleteIcon, new tree_Delete_FileAction()),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Set File To Allow Write", ' ', Image_Font.SetToAllowWriteIcon, new tree_Enable_WriteAction()),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Set File To Read Only", ' ', Image_Font.SetToReadOnlyIcon, new tree_Disable_WriteAction()),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Load File To Visual Diff As Old File", ' ', Image_Font.DiffIcon, new tree_Obj_Diff_OldAction()),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Load File To Visual Diff As New File", ' ', Image_Font.DiffIcon, new tree_Obj_Diff_NewAction()),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Refresh", ' ', Image_Font.RefreshIcon, new Refresh_TableAction()),
        };

        popup.addMenuItems(menuItemInfo);
        table.add(popup);
        table.setPopupMenu(popup);
    }

    /**
     * Rebuilds the model from the current Row_Name_List, wraps it in a fresh SortDecorator and
     * header renderer, then widens Name and Size from the longest strings. For example, a
     * 25-character longest name gives 25*8 = 200 pixels, and a longest size "1048576" (7
     * characters) gives 7*9+10 = 73 pixels.
     */
    public void populateTable()
    {
        table.setModel(new CustomTableModel(Row_Name_List, Header_Name_List));
        decorator = new SortDecorator(table);
        table.setModel(decorator);

        sort_header = new SortHeaderRenderer();
        table.getTableHeader().setDefaultRenderer(sort_header);

        // Every row must hold Strings in columns 1 and 2, or the casts below throw
        // ClassCastException.
        int len = Row_Name_List.length;
        int max_len_name = 0;
        int max_len_size = 0;
        for (int i=0; i<len; i++) {
            int n = ((String)Row_Name_List[i][file_name_index]).length();
            if (n > max_len_name)
                max_len_name = n;

            n = ((String)Row_Name_List[i][file_name_index+1]).length();
            if (n > max_len_size)
                max_len_size = n;
        }

        TableColumn mid;
        int j = file_name_index;
        mid = table.getColumn(Header_Name_List[j++]);
        mid.setMinWidth(max_len_name*8);

        mid = table.getColumn(Header_Name_List[j++]);
        mid.setMinWidth(max_len_size*9+10);

        mid = table.getColumn(Header_Name_List[j++]);
        mid.setMinWidth(162);

        mid = table.getColumn(Header_Name_List[j]);
        mid.setMinWidth(90);

        table.sizeColumnsToFit(JTable.AUTO_RESIZE_OFF);
    }

    /**
     * The label is set before the table is refilled, so file actions that rebuild paths from the
     * label use the directory now listed. A null or empty path shows three spaces.
     */
    public void refresh_table(String dir_path)
    {
    	if (H2.isNullOrEmpty(dir_path))
    		selectedDirLabel.setText("   ");
    	else
    		selectedDirLabel.setText(dir_path);
    	
    	// Reading the directory and filling the table rows is left to FileNode.refresh_table.
    	FileNode.refresh_table(dir_path);
    }
    
    /**
     * Undoes refresh_MouseListener by removing the header sort listener and, if one was installed,
     * the table double-click listener.
     */
    static void remove_MouseListener()
    {
        JTableHeader hdr = table.getTableHeader();
        hdr.removeMouseListener(mouse_adapter);
        if (tableMouseAdapter != null)
            table.removeMouseListener(tableMouseAdapter);
    }

    /**
     * Forwards to the decorator with this window, the model column, its 1/0 order flag and its
     * type code from column_type.
     */
    public void do_sort(int column, int column_list, int column_type)
    {
        decorator.sort(this, column, column_list, column_type);
    }

    /**
     * Installs a fresh sort header renderer and two listeners. A header click sorts by that
     * column, and a double click on the table opens the first selected file as
     * load_file_to_dev_desk(-1) does.
     */
    public void refresh_MouseListener()
    {
        JTableHeader hdr = table.getTableHeader();

        sort_header = new SortHeaderRenderer();
        hdr.setDefaultRenderer(sort_header);

        mouse_adapter = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                TableColumnModel tcm = table.getColumnModel();
                // The click's x position is mapped to a view column and then to a model column, so
                // sorting still targets the right data after columns are dragged into a new order.
                int vc = tcm.getColumnIndexAtX(e.getX());
                int mc = table.convertColumnIndexToModel(vc);

                // Column 0 is the blank leading column and cannot be sorted.
                if (mc == 0)
                    return;

                // clicking the same column again flips the sort order
                if (last_touched == mc) {
                    // Worked example on Size (2): the first click sets 1 with sort_dir false, the
                    // second sets 0 with sort_dir true, and the third sets 1 again. A click on
                    // Name in between makes the next Size click start again at 1.
                    if (column_list[mc] == 1) {
                        column_list[mc] = 0;
                        sort_dir = true;
                    }
                    else {
                        column_list[mc] = 1;
                        sort_dir = false;
                    }

                }
                else {
                    column_list[mc] = 1;
                    sort_dir = false;
                }

                // The header renderer gets the same order and column as the sort that follows.
                sort_header.set_order_and_index(sort_dir, mc);
                do_sort(mc, column_list[mc], column_type[mc]);
                last_touched = mc;
            }
        };

        hdr.addMouseListener(mouse_adapter);

        tableMouseAdapter =
            new MouseAdapter() {

                public void mouseClicked(MouseEvent e) {
                    // Any click count above one opens the first selected file; single clicks only
                    // select rows.
                    if (e.getClickCount() > 1)
                        load_file_to_dev_desk(-1);
                }
            };
        table.addMouseListener(tableMouseAdapter);
    }

    // get selected file
    static String get_first_selected_file_from_table()
    {
        int select_list[] = table.getSelectedRows();
        if (select_list.length > 0) {
            // Read through decorator, the table's model, so the row index matches the sorted order
            // that is shown.
            return (String) decorator.getValueAt(select_list[0], file_name_index);
        }

        return null;
    }

    /**
     * F4 opens every selected file in the SQL notepad, and F8 shows or hides the tree. Both work
     * while focus is anywhere inside the table.
     */
    void register_table_hotkey()
    {
        table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "OpenFileToNotePad_TableAction");
        table.getActionMap().put("OpenFileToNotePad_TableAction", new OpenFileToNotePad_TableAction());

        table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0), "ToggleTreeAction");
        table.getActionMap().put("ToggleTreeAction", new ToggleTreeAction());
    }

    /**
     * Opens the first selected table file as the whole editor document, the same as a double
     * click.
     */
    class treeLoadFileToEditor extends AbstractAction
    {
        public void actionPerformed(ActionEvent event)
        {
            load_file_to_dev_desk(-1);
        }
    }

    /**
     * ActionListener form of the same open step, using mode -1 of load_file_to_dev_desk.
     */
    class Listener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            load_file_to_dev_desk(-1);
        }
    }

    /**
     * Builds the tree for tree_tab_index: it clears the old slots, stops with null slots when the
     * tab's root is empty, then creates a model whose root is already explored and a new H2Tree
     * with popup, renderer, listeners and hotkeys. The new tree is not placed in the tab here;
     * refresh_tree wraps it in a scroll pane and swaps it into the tab pane.
     */
    public void build_tree()
    {
        // remove old one before creating new one
    	H2Tree tmp_tree = (H2Tree)vector_tree.elementAt(tree_tab_index);
        if (null != tmp_tree)
        {
            // removeAll detaches the old tree's child components, including the popup that was
            // added to it, before its slots are cleared.
            tmp_tree.removeAll();
            vector_tree_model.setElementAt(null, tree_tab_index);
            vector_tree.setElementAt(null, tree_tab_index);
        }
        
        // Returning here leaves the model and tree slots null and the built flag unchanged.
        if (H2.isNullOrEmpty(rootDirs.get(tree_tab_index)))
        	return;

        treeModel = createTreeModel(); 
        vector_tree_model.setElementAt(treeModel, tree_tab_index);

        // The shared tree field and slot tree_tab_index now refer to the same new H2Tree, and
        // treeModel to its model.
        tree = new H2Tree(treeModel);
        vector_tree.setElementAt(tree, tree_tab_index);
        tree_created_flags.set(tree_tab_index, new Boolean(true));

        H2PopupMenu popup = new H2PopupMenu();

        // Two pairs of items share an action class: Delete Files with Delete Files Recursively,
        // and Delete Subdirectories with Delete Files And Subdirectories. The action tells them
        // apart by text in the event's action command.
        H2MenuItemInfo menuItemInfo[] = 
            {
                new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Execute SQL Directory", ' ', Image_Font.ExecuteIcon, 
                new tree_ExecSQL_DirAction()),
                new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Execute SQL Directory Recursively", ' ', Image_Font.ExecuteIcon, 
                new tree_ExecSQL_DirRecurAction()),
                new H2MenuItemInfo(H2MenuItemInfo.Separator),
                new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Find Files By Matching File Contents", ' ', Image_Font.FileSearchIcon, 
                new tree_Find_FileAction()),
                new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Find Files By Matching File Names", ' ', Image_Font.FileSearchIcon, 
                new tree_Find_FileNameAction()),
                new H2MenuItemInfo(H2MenuItemInfo.Separator),
                new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "New !1Directory", ' ', Image_Font.NewFolderIcon, 
                new tree_Create_NewDirAction()),
                new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete !1Directory", ' ', Image_Font.EditDeleteIcon, new tree_Delete_DirAction()),
                new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Copy !1Directory As Subdirectory", ' ', Image_Font.EditCopyIcon, new tree_CopyDirectories_Action()),
                new H2MenuItemInfo(H2MenuItemInfo.Separator),
                new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete Files", ' ', Image_Font.EditDeleteIcon, 
                new tree_Delete_FileRecurAction()),
                new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete Files Recursively", ' ', Image_Font.EditDeleteIcon, 
                new tree_Delete_FileRecurAction()),
                new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete Files By Matching File Names", ' ', Image_Font.EditDeleteIcon, 
                new tree_Delete_FileByNameAction()),
                new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete Files By Matching File Names Recursively", ' ', Image_Font.EditDeleteIcon, 
                new tree_Delete_FileByNameAction()),
                new H2MenuItemInfo(H2MenuItemInfo.Separator),
                new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete Subdirectories", ' ', Image_Font.EditDeleteIcon, 
                new tree_Delete_SubDirAction()),
                new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Delete Files And Subdirectories", ' ', Image_Font.EditDeleteIcon, 
                new tree_Delete_SubDirAction()),
                new H2MenuItemInfo(H2MenuItemInfo.Separator),
                new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Set As Root Directory", ' ', Image_Font.SetAsRootDirIcon, new SetAsRootDirAction()),
                new H2MenuItemInfo(H2MenuItemInfo.Separator),
        		new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Set Tab Label", ' ', Image_Font.SetTabLabelIcon, new SetTabLabel(tree_manager_tp, H2Properties.DirTreeLabels)),
        		new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Set Tab Count", ' ', Image_Font.SetTabCountIcon, new SetLeftTabCount()),
        		new H2MenuItemInfo(H2MenuItemInfo.Separator),
        		new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Refresh", ' ', Image_Font.RefreshIcon, new Refresh_TreeAction()),
            };

        popup.addMenuItems(menuItemInfo);
        tree.add(popup);
        tree.setPopupMenu(popup);

        tree.setLargeModel(true);
        tree.setCellRenderer(renderer);

        // tree_action sets the selection mode and mouse handling; registerObjectTreeHotKeys adds
        // F8, Enter, Backspace and tab switching.
        tree_action();
        registerObjectTreeHotKeys(tree);

        // Make it exploratory
        tree.addTreeExpansionListener(new TreeExpansionListener() {
                public void treeCollapsed(TreeExpansionEvent e) {
                }

                public void treeExpanded(TreeExpansionEvent e) {
                    // The selection is cleared and then set to the expanded path, so the expanded
                    // folder becomes the first selected path that the other actions read.
                    tree.setSelectionInterval(-1,-1);
                    TreePath path = e.getPath();
                    tree.setSelectionPath(path);

                    FileNode node = (FileNode)path.getLastPathComponent();
                    // have we already expanded?
                    if (!node.isExplored()) {
                        // Children are read from disk only on the first expansion.
                        // nodeStructureChanged then makes the tree re-read the node's new
                        // children, and later expansions show the cached ones.
                        tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                        // ask the FileNode to explore itself
                        treeModel = (DefaultTreeModel) tree.getModel();
                        node.explore();
                        treeModel.nodeStructureChanged(node);
                        tree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    }
                }

            });

    }


    /**
     * The root path comes from getRootDirPathWithoutFilter, so a trailing wildcard segment in the
     * stored root is cut off. The method also assigns the shared treeModel before returning it.
     */
    private DefaultTreeModel createTreeModel() {
        // create the root node
        File root = new File(getRootDirPathWithoutFilter());
        FileNode rootNode = new FileNode(root);

        // force expand of root.
        rootNode.explore();

        // create the tree model with the root node
        treeModel = new DefaultTreeModel(rootNode);
        return treeModel;
    }

    /**
     * Refreshes nodeStart and then, in pre-order, every explored directory below it. bRefresh is
     * true when moving down or sideways to an unhandled node, and false when climbing back to a
     * parent whose children are done. A node for which refresh_one_node returns false, such as a
     * file or an unexplored folder, is not entered. The walk ends on climbing back to nodeStart or
     * running out of nodes.
     */
    void refresh(FileNode nodeStart)
    {
        // A null start means the root of the current treeModel.
        if (null == nodeStart)
            nodeStart = (FileNode)treeModel.getRoot();
        
        // Refresh this node and all its explored descendants without recursion
        
        refresh_one_node(nodeStart);

        // A start node without children skips the loop entirely.
        FileNode node = nodeStart.getChildCount() > 0 ? (FileNode)nodeStart.getFirstChild() : null;
        
        // for the next node, search for possible children, siblings, parents
        
        FileNode nodeTry; 
        boolean bRefresh = true;
        // Example: root R is explored, with child A (explored, holding only file A1) and child B
        // (unexplored). A is refreshed and entered; A1 gives false and has no sibling, so the walk
        // climbs to A. A moves to B; B gives false and has no sibling, so the walk climbs to R,
        // which is nodeStart, and the loop ends.
        while (null != node && node != nodeStart) 
        {
            nodeTry = null;
            if (bRefresh)
            {
                if (refresh_one_node(node))
                {
                    nodeTry = node.getChildCount() > 0 ? (FileNode)node.getFirstChild() : null;
                    bRefresh = true;
                }
                
                if (null == nodeTry)
                {
                    nodeTry = (FileNode)node.getNextSibling();
                    bRefresh = true;
                }
                
                if (null == nodeTry)
                {
                    nodeTry = (FileNode)node.getParent();
                    bRefresh = false;
                }
            }
            else
            {
                // returning to a parent: its children are done, move on to its sibling
                nodeTry = (FileNode)node.getNextSibling();
                bRefresh = true;
                if (null == nodeTry)
                {
                    nodeTry = (FileNode)node.getParent();
                    bRefresh = false;
                }
            }
            
            node = nodeTry;
        }
    }

    /**
     * Returns true only for an explored directory, after FileNode.refresh has run on it. Null,
     * files and unexplored folders return false, which tells refresh not to walk into that node's
     * children.
     */
    boolean refresh_one_node(FileNode node)
    {
        if (null == node)
            return false;
        
        if (node.isDirectory())
        {
            if (!node.isExplored())
                return false;

            node.refresh(); 
            return true;
        }
        
        return false;
    }
    
    /**
     * Allows several unrelated paths to be selected, though the actions read only the first. A
     * right-button release selects the row under the pointer and shows the tree popup. A left
     * release with one or two clicks lists the files of the selected directory.
     */
    public void tree_action()  
    {
        TreeSelectionModel tree_model = tree.getSelectionModel();
        tree_model.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

        tree.addMouseListener(new MouseAdapter() {
            
            public void mouseReleased(MouseEvent e) {
            	int row = tree.getRowForLocation(e.getX(), e.getY());
            	// BUTTON3_MASK marks the right button. Over empty space the row is -1, the old
            	// selection stays, and the popup still opens.
            	if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) 
            	{
                	if (row != -1) {
                		TreePath path = tree.getPathForRow(row);
                		tree.setSelectionPath(path);
                	}
                	tree.getPopupMenu().show(tree, e.getX(), e.getY());
            	}
            	else if (e.getClickCount() == 1 || e.getClickCount() == 2)
            	{
            		showFilesOfSelectedDir();
            	}
            }
				
        });
    }
    
    /**
     * If the first selected path is a file rather than a directory, its parent folder is listed
     * instead.
     */
    private void showFilesOfSelectedDir()
    {
        String dir_path = get_first_selected_path_str();
        File f = new File(dir_path);
        if (!f.isDirectory())
        	dir_path = f.getParent();
        
        refresh_table(dir_path);
    }

    /**
     * Ctrl+PageDown moves to the next tab and wraps from the last to the first; with 3 tabs, index
     * 2 goes to 0.
     */
    class Listener_NextTab implements ActionListener
    {
        private JTabbedPane m_tabbedPane;

        public Listener_NextTab(JTabbedPane tabbedPane)
        {
            m_tabbedPane = tabbedPane;
        }

        public void actionPerformed(ActionEvent e)
        {
            int tabCount = m_tabbedPane.getTabCount();
            int selectedIndex = m_tabbedPane.getSelectedIndex();  
            m_tabbedPane.setSelectedIndex(selectedIndex >= tabCount -1 ? 0 : selectedIndex + 1);
        }
    }

    /**
     * Ctrl+PageUp moves to the previous tab; index 0 wraps to tabCount-1, so with 3 tabs 0 goes to
     * 2.
     */
    class Listener_PrevTab implements ActionListener
    {
        private JTabbedPane m_tabbedPane;

        public Listener_PrevTab(JTabbedPane tabbedPane)
        {
            m_tabbedPane = tabbedPane;
        }

        public void actionPerformed(ActionEvent e)
        {
            int tabCount = m_tabbedPane.getTabCount();
            int selectedIndex = m_tabbedPane.getSelectedIndex();  
            m_tabbedPane.setSelectedIndex(selectedIndex > 0 ? selectedIndex - 1 : tabCount - 1);
        }
    }

    /**
     * Alt+1 shows the tree if it is hidden, then focuses it. A tab that was never built has no
     * tree, so its scroll pane gets the focus instead.
     */
    class Listen_GotoDirTree implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
        	if (treeHidden)
    			toggleObjectTree();
        	
        	if (tree_created_flags.get(tree_tab_index))
        		tree.requestFocus();
        	else
        		((JComponent)tree_manager_tp.getComponentAt(tree_tab_index)).requestFocus();
        }
    }

    /**
     * Alt+2 puts focus on the file table.
     */
    class Listen_GotoFileTable implements ActionListener {
        public void actionPerformed(ActionEvent e)
        {
            table.requestFocus();
        }
    }

    /**
     * Alt+D and Alt+F move focus to the root combo and the filter combo.
     */
    class Listener_GotoDir implements ActionListener {
        public void actionPerformed(ActionEvent e)
        {
            rootDirCombo.grabFocus();
        }
    }

    class Listener_GotoFilter implements ActionListener {
        public void actionPerformed(ActionEvent e)
        {
            fileFilterCombo.grabFocus();
        }
    }

    /**
     * F8 handler, registered on the table, the tree and the tab pane.
     */
    class ToggleTreeAction extends AbstractAction {
    	public void actionPerformed(ActionEvent event)
    	{
    		toggleObjectTree();
    	}
    }

    /**
     * Rebuilds the tree only when the combo holds a different root than the one stored for this
     * tab. Otherwise it refreshes in place.
     */
    class Refresh_TreeAction extends AbstractAction {
    	public void actionPerformed(ActionEvent event)
    	{
            String newRootDir = rootDirCombo.getText().trim();
            String oldRootDir = rootDirs.get(tree_tab_index);
            
            // if root directory did not change, we want full refresh, rather than just rebuilding tree
            refresh_tree(!newRootDir.equals(oldRootDir));
            // Saved after refresh_tree, which has already copied the combo text into rootDirs at
            // this index.
            H2Properties.setString(H2Properties.FileManagerDir, tree_tab_index, rootDirs.get(tree_tab_index));
    	}
    }

    /**
     * Refresh on the table popup reuses the filter combo's Enter handling, which relists the
     * selected directory or the root.
     */
    class Refresh_TableAction extends AbstractAction {
    	public void actionPerformed(ActionEvent event)
    	{
    		H2.fileManager.onEnterKeyReleased(fileFilterCombo);
    	}
    }

    /**
     * Makes the first selected tree path the tab's root. The combo is set because refresh_tree
     * reads the root from it; changing rootDirs alone would be overwritten.
     */
    class SetAsRootDirAction extends AbstractAction {
    	public void actionPerformed(ActionEvent event)
    	{
    		String selectedDir = get_first_selected_path_str();
    		if (null != selectedDir)
    		{
	            rootDirCombo.setText(selectedDir);
	    		rootDirs.set(tree_tab_index, selectedDir);
	            refresh_tree(true);
	            H2Properties.setString(H2Properties.FileManagerDir, tree_tab_index, selectedDir);
    		}
    	}
    }

    /**
     * Backspace in the tree moves the root up one level and assumes the root ends with a
     * separator. Example with / as separator: /a/b/ loses its last character to become /a/b, the
     * last separator is at index 2, so the new root is /a/. With no separator left, nothing
     * changes.
     */
    class GoUpRootDirAction extends AbstractAction {
    	public void actionPerformed(ActionEvent event)
    	{
    		String rootDir = FileManagerCommon.getRootDirPathWithoutFilter();
    		rootDir = rootDir.substring(0, rootDir.length() - 1);
    		int lastFileSep = rootDir.lastIndexOf(File.separatorChar);
    		if (lastFileSep != -1)
    		{
    			rootDir = rootDir.substring(0, lastFileSep + 1);
	            rootDirCombo.setText(rootDir);
	    		rootDirs.set(tree_tab_index, rootDir);
	            refresh_tree(true);
	            H2Properties.setString(H2Properties.FileManagerDir, tree_tab_index, rootDir);
    		}
    	}
    }

    class ShowFilesOfSelectedDirAction extends AbstractAction {
    	public void actionPerformed(ActionEvent event)
    	{
    		showFilesOfSelectedDir();
    	}
    }

    /**
     * F4 on the table opens every selected file, not just the first, each joined to the directory
     * shown in selectedDirLabel.
     */
    static class OpenFileToNotePad_TableAction extends AbstractAction {
        public void actionPerformed(ActionEvent event)
        { 
            int select_list[] = table.getSelectedRows();
            String filePathName;
            String dir_path = FileService.CheckDirPathsuffix(H2.fileManager.selectedDirLabel.getText());

            for (int i=0;i<select_list.length; i++)
            {
                filePathName = dir_path +
                    (String) decorator.getValueAt(select_list[i], file_name_index);
                FileService.loadFileToSQLNotePad(filePathName);
            }
        }
    }

    // ***************
    // define popup menu
    class tree_CopyFiles_Action extends AbstractAction
    {
        public void actionPerformed(ActionEvent event) 
        { 
            // The source directory is the one listed in the label, and the selected names are
            // joined to it.
            String dir_path = FileService.CheckDirPathsuffix(selectedDirLabel.getText());
            
            int select_list[] = table.getSelectedRows();
            if (select_list == null || select_list.length == 0)
            {
                new JDialogInfo("Files Operation Failed",
                    "You need to select file names");
                return;
            }

            // A null result from the directory chooser means the user cancelled, so nothing is
            // copied.
            String dest_dir_path = FileService.select_dirpath();
            if (dest_dir_path == null)
                return;
            
            dest_dir_path = FileService.CheckDirPathsuffix(dest_dir_path);
            String dest_file_name;
            String file_name;
            int n;

            for (n=0; n<select_list.length; n++) {
                dest_file_name = dest_dir_path +
                    (String) decorator.getValueAt(select_list[n], file_name_index);

                file_name = dir_path +
                    (String) decorator.getValueAt(select_list[n], file_name_index);

                try {
                    // Copying a file onto itself is skipped. Opening a FileOutputStream on the
                    // source would truncate it before any bytes were read.
                    if (new File(file_name).getCanonicalPath().equals(new File(dest_file_name).getCanonicalPath()))
                        continue;
                    FileChannel srcChannel = new FileInputStream(file_name).getChannel();
                    FileChannel dstChannel = new FileOutputStream(dest_file_name).getChannel();
                    // Copies srcChannel.size() bytes into the destination, starting at offset 0.
                    // On an IOException the trace is printed and the loop goes on with the next
                    // file, and the done dialog appears either way.
                    dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
                    srcChannel.close();
                    dstChannel.close();
                }
                catch(IOException e)
                {
                    e.printStackTrace();
                }
            }
            
            new JDialogInfo("Copy Files To Directory",
                "Copy Files To Directory Operation is done.", JDialogInfo.ICON_INFORMATION);
        }
    }

    class tree_CopyDirectories_Action extends AbstractAction {
        public void actionPerformed(ActionEvent event) {
            // Takes the name of the selected tree directory: for /a/b/ the trailing separator is
            // dropped and b, the part after the previous separator, is the name. A subdirectory b
            // is made under the chosen destination, and the source is copied into it only when
            // create_dir_if_not_exists returns true.
            String dir_path = get_current_tree_dir_path();
            String src_dir_path = dir_path;
            
            int pos = dir_path.lastIndexOf(File.separator);
            if (pos == dir_path.length()-1) {
                dir_path = dir_path.substring(0, pos);
                pos = dir_path.lastIndexOf(File.separator);
            }
            
            String dir_name = dir_path.substring(pos+1);
            String new_dir_path = FileService.select_dirpath();
            
            if (new_dir_path == null)
                return;
            
            boolean dir_created; 
            dir_created = FileService.create_dir_if_not_exists(new_dir_path + dir_name);
            if (dir_created)
                FileService.copy_dir(src_dir_path, new_dir_path + dir_name + File.separator);
            
            new JDialogInfo("Copy Directory As Subdirectory",
                "Copy Directory As Subdirectory Operation is done.", JDialogInfo.ICON_INFORMATION);
            
        }
    }

    /**
     * Each use opens a new VDiff with the file on the left and sends it behind other windows.
     * vdiff_file keeps the latest one for the New File action.
     */
    class tree_Obj_Diff_OldAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event) 
        { 
            String file_name = get_first_selected_file_from_table();
            if (file_name == null)
            {
                new JDialogInfo("Load Files Operation Failed",
                    "You need to select a file name");
                return;
            }

            String dir_path = FileService.CheckDirPathsuffix(H2.fileManager.selectedDirLabel.getText());
            file_name = dir_path + file_name;
            vdiff_file = new VDiff(this, "", "");
            vdiff_file.diffwidget.leftLabel.setText(file_name);
            vdiff_file.diffwidget.oldTextArea.setText(FileService.load_file_to_str_buf(file_name));
            vdiff_file.toBack();
        }
    }

    class tree_Obj_Diff_NewAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event) 
        { 
            // Both checks need the Old File step first. vdiff_file is null before that step has
            // run, and it is no longer displayable once its window has been disposed.
            if (vdiff_file == null)
            {
                new JDialogInfo("Diff Files Operation Failed",
                    "You need to select Display File Contents To Visual Diff As Old File first");
                return;
            }
            
            if (!vdiff_file.isDisplayable())
            {
                new JDialogInfo("Diff Files Operation Failed",
                    "You need to select Display File Contents To Visual Diff As Old File first");
                return;
            }
            
            String file_name = get_first_selected_file_from_table();
            if (file_name == null)
            {
                new JDialogInfo("Load Files Operation Failed",
                    "You need to select a file name");
                return;
            }

            String dir_path = FileService.CheckDirPathsuffix(H2.fileManager.selectedDirLabel.getText());
            file_name = dir_path + file_name;
            do_diff_files(file_name);
        }
    }

    /**
     * Fills the right side of vdiff_file and runs the diff on a SwingWorker thread, with wait
     * cursors on the table and tree. The finally block puts the earlier cursors back even if
     * loading or diffing throws.
     */
    public void do_diff_files(final String file_name)
    {
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                Cursor oldCursor = FileManagerCommon.table.getCursor();
                Cursor oldCursor2 = FileManagerCommon.tree.getCursor();

                try {
                    FileManagerCommon.table.setCursor(H2.waitCursor);
                    FileManagerCommon.tree.setCursor(H2.waitCursor);
                    vdiff_file.diffwidget.newTextArea.setText("");
                    vdiff_file.diffwidget.rightLabel.setText(file_name);
                    vdiff_file.diffwidget.newTextArea.setText(FileService.load_file_to_str_buf(file_name));
                    vdiff_file.diffwidget.do_diff_text();
                    vdiff_file.toFront(); 
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
                finally
                {
                    FileManagerCommon.table.setCursor(oldCursor);
                    FileManagerCommon.tree.setCursor(oldCursor2);
                }

                return null;
            }
        };
        worker.start();
    }

    /**
     * Opens the first selected file in a new JSqlQueryDialog that uses H2.connInfo. The Open and
     * Load notepad actions both come here, passing different values of the flag.
     */
    public void LoadFileToSQLNotePad(boolean file_association)
    {
        String file_name = get_first_selected_file_from_table();
        if (file_name == null)
        {
            new JDialogInfo("Load Files Operation Failed",
                "You need to select a file name");
            return;
        }
        
        String dir_path = FileService.CheckDirPathsuffix(H2.fileManager.selectedDirLabel.getText());
        String node_str = dir_path + file_name;

        JSqlQueryDialog show_dialog = new JSqlQueryDialog(true, H2.connInfo);
        show_dialog.sql_cmd_ta.openFile(node_str);
        show_dialog.setVisible(true);
    }

    class OpenFileToSQLNotePadAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event) 
        { 
            boolean file_association = true;
            LoadFileToSQLNotePad(file_association);
        }
    }

    class LoadFileToSQLNotePadAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event) 
        { 
            boolean file_association = false;
            LoadFileToSQLNotePad(file_association);
        }
    }

    /**
     * Opens the first selected file in Object_Browser's text area and then shows the object
     * browser window.
     */
    class LoadFileToEditorAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event) 
        { 
            String file_name = get_first_selected_file_from_table();
            if (file_name == null)
            {
                new JDialogInfo("Load Files Operation Failed",
                    "You need to select a file name");
                return;
            }

            String dir_path = FileService.CheckDirPathsuffix(H2.fileManager.selectedDirLabel.getText());
            String node_str = dir_path + file_name;
            Object_Browser.textArea.openFile(node_str);
            H2.objectBrowser.setVisible(true);
        }
    }

    /**
     * Mode -1 opens the file as the editor's whole document.
     */
    class OpenFileToEditorAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event) 
        { 
            load_file_to_dev_desk(-1);
        }
    }

    /**
     * Mode 1 inserts the file text at the end of the editor's current selection.
     */
    class tree_Insert_FileAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event) 
        { 
            load_file_to_dev_desk(1);
        }
    }

    /**
     * Mode 2 appends the file text after the editor's last character.
     */
    class tree_Append_FileAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event) 
        { 
            load_file_to_dev_desk(2);
        }
    }

    /**
     * Mode 0 puts the file text at position 0 of the editor.
     */
    class tree_Prepend_FileAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event) 
        {
            load_file_to_dev_desk(0);
        }
    }

    /**
     * The import runs on a SwingWorker thread; select_list holds view row indexes taken when the
     * action fired.
     */
    public void import_data_from_excel_thread(final String dir_path, final int[] select_list) {
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                import_data_from_excel_main(dir_path, select_list);
                return null;
            }
        };
        worker.start();
    }

    /**
     * On the worker thread, this shows wait cursors, asks Utility_Excel for the import settings,
     * and imports each selected file in turn through Object_Browser_Util. The cursors are restored
     * on both the cancel path and the normal end.
     */
    public void import_data_from_excel_main(String dir_path, int[] select_list) {
        // insert dialogue to set up configuration parameters and init value
        Cursor oldCursor = table.getCursor();
        Cursor oldCursor2 = tree_manager_tp.getCursor();
        table.setCursor(H2.waitCursor);
        tree_manager_tp.setCursor(H2.waitCursor);

        // True means the user cancelled the settings dialog, and nothing is imported.
        boolean cancel_import_flag = Utility_Excel.setup_import_table_data_config();

        if (cancel_import_flag) {
            table.setCursor(oldCursor);
            tree_manager_tp.setCursor(oldCursor2);
            return;
        }

        // When the settings ask for truncation before import, insert_mode is false; otherwise rows
        // are added to the existing table data.
        boolean insert_mode = !Utility_Main.TRUNCATE_TABLE_BEFORE_IMPORT;
        for (int n = 0; n < select_list.length; n++) 
        {
            // Paths here are built from the tree selection through get_current_tree_dir_path, not
            // from selectedDirLabel.
            String file_name = dir_path +
                (String) decorator.getValueAt(select_list[n], file_name_index);
            Object_Browser_Util.import_data_from_excel_main(file_name, H2.connInfo, insert_mode);
        }

        table.setCursor(oldCursor);
        tree_manager_tp.setCursor(oldCursor2);
    }

    class tree_ImportFromExcelAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event) 
        {
            // The import needs at least one selected table row; the directory comes from the tree
            // selection, or from the root at row 0 when nothing is selected.
            String dir_path = get_current_tree_dir_path();
            int select_list[] = table.getSelectedRows();
            if (select_list == null || select_list.length == 0)
            {
                new JDialogInfo("Import Table Data From Excel Operation Failed",
                    "You need to select Excel file names");
                return;
            }
            
            import_data_from_excel_thread(dir_path, select_list);
        }
    }

    /**
     * Frame with one tab per sheet. Each tab holds the scroll pane of an already built
     * Table_Display, and closing the frame disposes it.
     */
    class Table_Display_Tab extends H2FrameTransient
    {
        JTabbedPane tab_manager_tp = new JTabbedPane();
        int tab_index = 0;
        int tab_count = 0;

        public Table_Display_Tab(String title_str)
        {
            init(title_str);
            setVisible(true);
        }

        public void init(String title_str)
        {
            setTitle(title_str);
            setIconImage(Image_Font.TableEditorIcon.getImage());
            Container content_pane = getContentPane();

            content_pane.add(tab_manager_tp, BorderLayout.CENTER);

            addWindowListener(new WindowAdapter() {
                public void windowClosing(WindowEvent e) {
                    dispose();
                }
            });
        }

        /**
         * Both vectors must be in sheet order and at least as long as the names vector, because
         * the loop runs over the names.
         */
        public void prepare_tables(Vector vector_table_display, Vector vector_sheet_name)
        {
            Table_Display table_display;

            for (int i=0; i<vector_sheet_name.size(); i++) {
                table_display = (Table_Display) vector_table_display.elementAt(i);
                tab_manager_tp.add(table_display.scroll_pane_table, 
                    (String) vector_sheet_name.elementAt(i));
                tab_count++;
            }
        }
    }

    /**
     * Builds one table per sheet and shows them together in a tab frame. If a sheet cannot be
     * converted, the file is opened in its associated application, and the sheets already built
     * still get the tab frame. Any exception shows a dialog and also opens the file externally.
     */
    public void display_data_from_excel_main_multi_sheet(String file_name)
    {
        try
        {
        	POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(file_name));
        	HSSFWorkbook wb = new HSSFWorkbook(fs);

            int sheet_count = wb.getNumberOfSheets();
            Table_Display table_display;

            Vector vector_table_display = new Vector();
            Vector vector_sheet_name = new Vector();

            for (int i=0; i<sheet_count; i++) {
                // Null means this sheet's conversion threw and has already shown its own error
                // dialog.
                table_display = do_display_data_from_excel_main_multi_sheet(wb.getSheetAt(i));
                if (table_display == null)
                {
                    H2.openFileWithAssociatedApplication(file_name);
                    break;
                }

                vector_table_display.add(table_display);
                vector_sheet_name.add(wb.getSheetName(i));
            }

            if (vector_table_display.size() > 0)
            {
                Table_Display_Tab table_display_tab = 
                    new Table_Display_Tab("Display Excel File As Table Format. | File = " + file_name);
                table_display_tab.prepare_tables(vector_table_display, vector_sheet_name);
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            new JDialogInfo("Displaying Excel File As Table Format Failed",
                "Displaying Excel File As Table Format Failed.\nThis may be caused by the first row not containing headers.\nOr the file has password protection.");
            H2.openFileWithAssociatedApplication(file_name);
        }
    }

    /**
     * Turns one sheet into a Table_Display, with row 0 supplying the headers and later rows the
     * data. When anything throws, for example on an empty sheet where getRow(0) is null or on a
     * header cell that is not text, it shows an error dialog and returns null.
     */
    public Table_Display do_display_data_from_excel_main_multi_sheet(
		HSSFSheet sheet)
    {
        try
        {
        	// getLastRowNum is 0-based, so adding 1 counts the rows including the header. Example:
        	// a last index of 10 with rows 4 and 7 missing gives 11 rows and 10 data rows, and
        	// after the pass below, 8 real rows.
        	int row_count = sheet.getLastRowNum() + 1;
        	int row_count_real = row_count - 1;
        	
            HSSFRow row = sheet.getRow(0);
        	// The column count is the number of physical cells in the header row. Data cells past
        	// that count are ignored.
        	int column_count = row.getPhysicalNumberOfCells();
        	HSSFCell cell;
        	int n;

        	String[] column_list = new String[column_count];
        	Object[] Header_Name_List = new Object[column_count];
        	int[] column_max_length = new int[column_count];
        	int[] column_type = new int[column_count];

        	// Header texts become both the display headers and the column names passed to
        	// Table_Display.
        	for (short i = 0; i < column_count; i++) {
        	    cell = row.getCell(i);
        	    column_list[i] = cell.getStringCellValue();
        	    Header_Name_List[i] = cell.getStringCellValue();
        	    column_max_length[i] = 0;
        	    column_type[i] = Table_Editor.magic_number;
        	}

        	// The first pass subtracts missing rows and types columns: any numeric cell marks its
        	// column Types.DATE or Types.NUMERIC, and the last one seen decides. Widths count
        	// string length for text, 30 for numbers and 10 for other cell types.
        	for (int i = 1; i < row_count; i++) {
        	    row = sheet.getRow(i);
        	    if (row == null) {
        	        row_count_real--;
        	    }
        	    else {
        		
	        	    for (short j = 0; j < column_count; j++) {
	        	        cell = row.getCell(j);
	        	        if (cell != null) {
	        	            if (cell.getCellType() == Cell.CELL_TYPE_STRING)  
	        	                n = cell.getStringCellValue().length();
	        	            else if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC)
	        	            {
                                if (HSSFDateUtil.isCellDateFormatted(cell))
                                    column_type[j] = Types.DATE;
                                else
                                    column_type[j] = Types.NUMERIC;

	        	                n = 30;
	        	            }
	        	            else
	        	                n = 10;
	        	            
	        	            if (n > column_max_length[j]) 
	        	            	column_max_length[j] = n;
	        	        }
	        	    }
        	    }
        	}

        	// The second pass packs data rows from index 0, skipping null sheet rows. The do-while
        	// moves src_row to the next existing row, and the first pass counted exactly
        	// row_count_real such rows.
        	Object[][] Row_Name_List = new Object[row_count_real][column_count];
        	int src_row = 0;
        	for (int i = 1; i <= row_count_real; i++) {
        	    do {
        	        row = sheet.getRow(++src_row);
        	    } while (row == null);
        	    if (row != null) {
	        	    for (short j = 0; j < column_count; j++) {
	        	        cell = row.getCell(j);
	        	        // Missing or blank cells show the text NULL.
	        	        if (cell != null && cell.getCellType() != Cell.CELL_TYPE_BLANK) {
	        	            if (cell.getCellType() == Cell.CELL_TYPE_STRING) {
	        	                Row_Name_List[i-1][j] = cell.getStringCellValue();
	        	            }
	        	            else {
                                if (HSSFDateUtil.isCellDateFormatted(cell)) {
                                    Row_Name_List[i-1][j] = H2.convert_date_to_string(cell.getDateCellValue()); 
                                }
                                else {
                                    // A non-date number is shown without a trailing .0 or an
                                    // exponent: 3.0 shows as 3 and 2.5 stays 2.5. 12345678.0,
                                    // which Java prints as 1.2345678E7, becomes 12345678 through
                                    // longValue.
                                    String temp_str = String.valueOf(cell.getNumericCellValue());
                                    if (temp_str.indexOf("E") > 0)
                                    {
                                        java.lang.Double dnum = java.lang.Double.valueOf(temp_str); 
                                        temp_str = String.valueOf(dnum.longValue());
                                    }
                                    else if (temp_str.endsWith(".0"))
                                    {
                                        temp_str = temp_str.substring(0, temp_str.length() - 2);
                                    }

	        	                    Row_Name_List[i-1][j] = temp_str;
                                }
	        	            }
	        	        }
	        	        else
	        	            Row_Name_List[i-1][j] = "NULL";
	        	    }
        	    }
        	}

        	// row_count_real is passed as the row count, matching the packed rows; the Refresh and
        	// Note buttons are then hidden.
        	Table_Display table_display = 
        	    new Table_Display("Display Excel File As Table Format", null, null, 
                Row_Name_List, Header_Name_List, row_count_real, column_type, column_list);
        	
        	table_display.RefreshButton.setVisible(false);
        	table_display.NoteButton.setVisible(false);

            return table_display;
        }
        catch(Exception ex)
        {
        	ex.printStackTrace();
            new JDialogInfo("Displaying Excel File As Table Format Failed",
                "Displaying Excel File As Table Format Failed.\nThis may be caused by the first row not containing headers.\nOr the file has password protection.");
            return null;
        }
    }

    /**
     * Returns the index of the next quote at or after start_pos that is not part of a doubled
     * pair, or -1. Example: in a""b"c from 0, the quotes at 1 and 2 are adjacent and are skipped,
     * so the result is 4.
     */
    public int find_quote_pos(String line, int start_pos)
    {
        int pos = line.indexOf("\"", start_pos);
        int pos2 = line.indexOf("\"", pos+1);
        // skip escaped (doubled) quotes
        while (pos == pos2-1)
        {
            pos = pos2 + 1;
            pos = line.indexOf("\"", pos);
            pos2 = line.indexOf("\"", pos+1);
        }

        return pos;
    }

    /**
     * Returns the first unescaped quote at or after start_pos that a comma follows immediately, or
     * -1. Example: in ab"c",d the quote at 2 has no comma next, so the search resumes at 3 and
     * returns 4.
     */
    public int find_quote_comma_pos(String line, int start_pos)
    {
        int pos = start_pos;
        int pos2;
        while (true)
        {
            pos = find_quote_pos(line, pos);
            if (pos == -1)
                break;
            pos2 = line.indexOf(",", pos + 1);
            if (pos == pos2-1)
                break;
            pos = pos + 1;
        }

        return pos;
    }

    /**
     * Same search as find_quote_comma_pos, but the quote must be followed immediately by a
     * newline. This marks the end of a quoted last field in a row.
     */
    public int find_quote_line_pos(String line, int start_pos)
    {
        int pos = start_pos;
        int pos2;
        while (true)
        {
            pos = find_quote_pos(line, pos);
            if (pos == -1)
                break;
            pos2 = line.indexOf("\n", pos + 1);
            if (pos == pos2-1)
                break;
            pos = pos + 1;
        }

        return pos;
    }

    /**
     * A value that is exactly two quote characters, an empty quoted field, is stored as the text
     * NULL. Any other text is kept as it is.
     */
    public void add_column_value(Vector vector_name, String temp_str)
    {
        if (temp_str.equals("\"\""))
            vector_name.add("NULL");
        else
            vector_name.add(temp_str);
    }

    /**
     * Popup entry for CSV displays that lets the user pick a header name and hide that column.
     */
    class hide_table_column_action extends AbstractAction {

        private Table_Display m_table_display;

        public hide_table_column_action(Table_Display table_display) {
            super(" Hide Selected Columns ", Image_Font.ClearText_Icon);
            m_table_display = table_display;
        }

        public void actionPerformed(ActionEvent event)
        {
            String s = (String) JOptionPane.showInputDialog(
                Javasql.focusedFrame, 
                "Select the column that you want to remove :",
                "Remove A column From The Table Display", 
                JOptionPane.QUESTION_MESSAGE, null, 
                m_table_display.Header_Name_List,
                m_table_display.Header_Name_List[0]);

            if (s == null || s.length()==0)
                return;

            try {
                TableColumn NameColumn = 
                    m_table_display.table.getColumn(s);
                TableColumnModel tcm = 
                    m_table_display.table.getColumnModel();
                // Removing the column from the column model hides it in the view only; the row
                // data stays in the model. Failures are ignored.
                tcm.removeColumn(NameColumn);
            }
            catch(Exception ex) {}
        }
    }

    /**
     * Parses a CSV file into a Table_Display. The first line gives the headers; the rest is read
     * as one stream of values that is cut into rows of column_count values. Empty fields and empty
     * quoted fields become NULL. IOExceptions show a dialog.
     */
    public void display_data_from_csv_main(String file_name)
    {
        File f = new File(file_name);
        // A missing path or a directory shows nothing and no message.
        if (f.exists() && !f.isDirectory())
        try
        {
            BufferedReader in = new BufferedReader 
                (new FileReader(f));

            String line;
            int begin_pos;
            int end_pos;
            int pos;
            int column_count = 0;
            int row_count = 0;
            int row_count_real = row_count;

            Object [][] Row_Name_List = null;
            String[] Header_Name_List = null;
            String[] column_list = null;
            int[] column_type = null;

            // first line holds the column headers
            if ((line = in.readLine()) != null) {
                // There are three header forms. No comma means one column named by the whole line.
                // Commas without a quote mean a plain split with trimming. Any quote switches to
                // the quoted scanner below.
                begin_pos = line.indexOf(",");
                end_pos = line.indexOf("\"");

                if (begin_pos == -1) {
                    column_count = 1;
                    column_type = new int[column_count];
                    column_type[0] = Table_Editor.magic_number;

                    Header_Name_List = new String[column_count];
                    Header_Name_List[0] = line;
                    column_list = new String[column_count];
                    column_list[0] = line;
                }
                else {
                    // The count starts at 1 and rises by one for each further comma, plus one when
                    // none is left, giving commas+1. For a,b,c that is 3.
                    if (end_pos == -1) {
                        column_count = 1;
                        while (true) {
                            begin_pos = line.indexOf(",", begin_pos+1);
                            if (begin_pos == -1) {
                                column_count++;
                                break;
                            }
                            column_count++;
                        }

                        column_type = new int[column_count];
                        Header_Name_List = new String[column_count];
                        column_list = new String[column_count];

                        // Splits at each comma and trims: "id, name ,age" gives id, name and age.
                        begin_pos = line.indexOf(","); 
                        pos = 0;
                        int index = 0;
                        while (true) {
                            if (begin_pos == -1) {
                            
                                column_type[index] = Table_Editor.magic_number;
                                Header_Name_List[index] = line.substring(pos).trim();
                                column_list[index] = Header_Name_List[index];
                                
                                break;
                            }

                            column_type[index] = Table_Editor.magic_number;
                            Header_Name_List[index] = line.substring(pos, begin_pos).trim();
                            column_list[index] = Header_Name_List[index];

                            index++;
                            pos = begin_pos + 1;
                            begin_pos = line.indexOf(",", pos);
                        }
                    }
                    else {
                        // Quoted header example: "id","name". The comma at 4 comes after the quote
                        // at 0, so the scanner reads up to the closing quote-comma and gets id.
                        // The next search finds no comma, so it reads between the last pair of
                        // quotes and gets name.
                        Vector vector_name = new Vector();
                        pos = 0;
                        while (true) {
                            if (begin_pos == -1) {
                                pos = end_pos + 1;
                                end_pos = line.indexOf("\"", pos);
                                vector_name.add(line.substring(pos, end_pos));
                                break;
                            }
                            else if (begin_pos >= end_pos) {

                                pos = end_pos + 1;
                                end_pos = line.indexOf("\",", pos);
                                if (end_pos == -1) {
                                    end_pos = line.indexOf("\"", pos);
                                    vector_name.add(line.substring(pos, end_pos));
                                    break;
                                }
                                else
                                    vector_name.add(line.substring(pos, end_pos));
                                
                                pos = end_pos + 2;
                                begin_pos = line.indexOf(",", pos);
                                end_pos = line.indexOf("\"", pos);
                            }
                            else {
                                vector_name.add(line.substring(pos, begin_pos).trim());
                                pos = begin_pos + 1;
                                begin_pos = line.indexOf(",", pos);
                            }
                        }

                        column_count = vector_name.size();
                        column_type = new int[column_count];
                        Header_Name_List = new String[column_count];
                    
                        column_list = new String[column_count];

                        for (int i=0; i<column_count; i++) {

                            column_type[i] = Table_Editor.magic_number;
                            Header_Name_List[i] = (String) vector_name.elementAt(i);
                            column_list[i] = Header_Name_List[i];
                        }
                    }
                }
            }

            // Collects body values in file order for both the one-column and the multi-column
            // path.
            Vector vector_name = new Vector();

            // With one column, each remaining line is one row, kept exactly as read, quotes
            // included.
            if (column_count == 1) {
                while ((line = in.readLine()) != null) {
                    row_count_real++;
                    if (column_count == 1)
                        vector_name.add(line);
                }
                in.close();

                row_count = row_count_real;
                Row_Name_List = new Object[row_count][column_count];

                int index = 0;
                int i=0;
                while (i < vector_name.size()) {
                    for (int j=0; j<column_count; j++)
                        Row_Name_List[index][j] = vector_name.elementAt(i++);

                    index++;
                    if (row_count == index)
                        break;
                }

                Table_Display table_display = 
                    new Table_Display("Display CSV File As Table Format", null, null, 
                    Row_Name_List, Header_Name_List, row_count, column_type, column_list);
                table_display.RefreshButton.setVisible(false);
                table_display.NoteButton.setVisible(false);
                table_display.setVisible(true);

                return;
            }

            // For several columns, the rest of the file is joined into one string with \n after
            // each line and parsed as a flat stream. count tracks the field within a row, and at
            // count == column_count-1 the last field is read up to the line end.
            pos = 0;
            StringBuffer buffer = new StringBuffer();
            while ((line = in.readLine()) != null) {
                buffer.append(line + "\n");
            }

            line = buffer.toString();
            begin_pos = line.indexOf(",", pos);
            end_pos = find_quote_pos(line, pos);
            int count = 0;

            // Unquoted example with columns a,b,c and body 1,,3 then 4,5,6: the values are 1,
            // NULL, 3, 4, 5, 6, and after the final newline pos equals the string length, so one
            // more NULL is added.
            if (end_pos == -1) {
                while (true) {
                    if (begin_pos == -1) {                        
                        if (pos == line.length())
                            vector_name.add("NULL");
                        else {
                            add_column_value(vector_name, line.substring(pos));
                        }
                        break;
                    }
                    else if (pos == begin_pos)
                        vector_name.add("NULL");
                    else {
                        add_column_value(vector_name, line.substring(pos, begin_pos));
                    }

                    count++;
                    // The last field of a row ends at the newline rather than a comma; count is
                    // reset for the next row.
                    if (count == column_count-1) {
                        pos = begin_pos + 1;
                        begin_pos = line.indexOf("\n", pos);
                        if (pos == begin_pos)
                            vector_name.add("NULL");
                        else {
                            add_column_value(vector_name, line.substring(pos, begin_pos));
                        }
                        count = 0;
                    }

                    pos = begin_pos + 1;
                    begin_pos = line.indexOf(",", pos);
                }
            }
            else {
                // The quoted scanner handles any body that contains a quote, working field by
                // field from whichever comes first, the next comma or the next quote.
                while (true) {
                    if (begin_pos == -1) {
                        pos = end_pos + 1;
                        end_pos = line.indexOf("\"", pos);
                        add_column_value(vector_name, line.substring(pos, end_pos));
                        break;
                    }
                    else if (begin_pos < end_pos || end_pos == -1) {
                        if (pos == begin_pos)
                            vector_name.add("NULL");
                        else
                            add_column_value(vector_name, line.substring(pos, begin_pos));

                        count++;
                        if (count == column_count-1) {
                            pos = begin_pos + 1;
                            // A last field starting with a quote ends at the next quote followed
                            // by a newline, and pos+2 skips both. Example with two columns and
                            // body 1,"x,y": the values are 1 and x,y, and the embedded comma stays
                            // in the value.
                            if (line.indexOf("\"", pos) == pos) {
                                begin_pos = find_quote_line_pos(line, pos+1);
                                if (pos == begin_pos)
                                    vector_name.add("NULL");
                                else {
                                    if (begin_pos == -1) {
                                        add_column_value(vector_name, line.substring(pos+1));
                                        break;
                                    }
                                    add_column_value(vector_name, line.substring(pos+1, begin_pos));
                                }

                                pos = begin_pos + 2;
                                begin_pos = line.indexOf(",", pos);
                                end_pos = find_quote_pos(line, pos);
                                if (begin_pos == -1 && end_pos == -1)
                                    break;
                            }
                            else {
                                begin_pos = line.indexOf("\n", pos); 
                                if (pos == begin_pos)
                                    vector_name.add("NULL");
                                else {
                                    add_column_value(vector_name, line.substring(pos, begin_pos));
                                }
                                pos = begin_pos + 1;
                                begin_pos = line.indexOf(",", pos);
                            }
                            count = 0;
                        }
                        else {
                            pos = begin_pos + 1;
                            begin_pos = line.indexOf(",", pos);
                        }
                    }
                    else {

                        // The quote comes before the next comma, so the value runs to the next
                        // unescaped quote followed by a comma. Commas inside the quotes stay in
                        // the value, and doubled quotes stay as two characters. For "p,q",2 the
                        // value is p,q.
                        pos = end_pos + 1;
                        end_pos = find_quote_comma_pos(line, pos);
                        if (end_pos == -1) {
                            end_pos = line.indexOf("\"", pos);
                            add_column_value(vector_name, line.substring(pos, end_pos));
                            break;
                        }

                        if (pos == end_pos)
                            vector_name.add("NULL");
                        else
                            add_column_value(vector_name, line.substring(pos, end_pos));

                        count++;
                        if (count == column_count-1) {
                            pos = end_pos + 2;
                            if (line.indexOf("\"", pos) == pos) {
                                begin_pos = line.indexOf("\"\n", pos+1);
                                if (pos == begin_pos)
                                    vector_name.add("NULL");
                                else
                                    add_column_value(vector_name, line.substring(pos+1, begin_pos));

                                pos = begin_pos + 2;
                            }
                            else {
                                begin_pos = line.indexOf("\n", pos); 
                                if (pos == begin_pos)
                                    vector_name.add("NULL");
                                else {
                                    add_column_value(vector_name, line.substring(pos, begin_pos));
                                }
                                pos = begin_pos + 1;
                            }
                            begin_pos = line.indexOf(",", pos);
                            end_pos = find_quote_pos(line, pos);
                            count = 0;
                        }
                        else {
                            pos = end_pos + 2;
                            begin_pos = line.indexOf(",", pos);
                            end_pos = find_quote_pos(line, pos);
                        }
                    }
                }
            }

            in.close();

            // Integer division drops values that do not fill a whole row. The 7 values from the
            // unquoted example, with 3 columns, give 2 rows, and the extra NULL is dropped.
            row_count_real = vector_name.size()/column_count;
            row_count = row_count_real;
            Row_Name_List = new Object[row_count][column_count];

            int index = 0;
            int i=0;
            while (i < vector_name.size()) {
                for (int j=0; j<column_count; j++)
                    Row_Name_List[index][j] = vector_name.elementAt(i++);

                index++;
                if (row_count == index)
                    break;
            }

            Table_Display table_display = 
                new Table_Display("Display CSV File As Table Format", null, null, 
                    Row_Name_List, Header_Name_List, row_count, column_type, column_list);
            table_display.RefreshButton.setVisible(false);
            table_display.NoteButton.setVisible(false);

            // Only multi-column CSV displays get the Hide Selected Columns entry in their table
            // popup.
            H2PopupMenu popup_table = (H2PopupMenu) table_display.table.getPopupMenu();
            popup_table.add(new hide_table_column_action(table_display));
            table_display.setVisible(true);
        }
        catch (IOException e) {
            new JDialogInfo("Load File Operation Failed", 
                e.toString());
        }
    }

    /**
     * The file is read and shown on a SwingWorker thread, so each selected file gets its own
     * worker.
     */
    public void display_data_from_excel_main(final String file_name)
    {
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                display_data_from_excel_main_thread(file_name);
                return null;
            }
        };
        worker.start();
    }

    public void display_data_from_excel_main_thread(String file_name)
    {
        // The extension check ignores case. .csv goes to the CSV parser, .xls is read with HSSF,
        // and any other extension, .xlsx included, gets an error dialog.
        String temp_file = file_name.toLowerCase();
        if (temp_file.endsWith(".csv"))
        {
            display_data_from_csv_main(file_name);
            return;
        }
        else if (!temp_file.endsWith(".xls"))
        {
            new JDialogInfo("Display Data For Excel File Operation Failed",
                "This file is not an Excel File.");
            return;
        }

        try
        {
        	POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream(file_name));
        	HSSFWorkbook wb = new HSSFWorkbook(fs);
            int sheet_count = wb.getNumberOfSheets();

            // If any sheet after the first has physical rows, all sheets are shown in tabs.
            // Otherwise only sheet 0 is shown, in a single window.
            if (sheet_count > 1) {
                int row_num = 0;
            	for (int k=1; k<sheet_count; k++) {
                	int m;
                	HSSFSheet sheet_temp = wb.getSheetAt(k);
                	m = sheet_temp.getPhysicalNumberOfRows();
                	if (m > 0)
                	    row_num = m;
                }

                if (row_num > 0) 
                {
                    display_data_from_excel_main_multi_sheet(file_name);
                    return;
                }
            }

            HSSFSheet sheet = wb.getSheetAt(0);

        	// The first row is the header, so the data row count is the last row index. Null rows
        	// in between are subtracted again below.
        	int row_count = sheet.getLastRowNum() + 1;
        	int row_count_real = row_count - 1;
        	
            // Same header and two-pass logic as do_display_data_from_excel_main_multi_sheet. Here
            // the result is shown at once, and a failure also opens the file in its associated
            // application.
            HSSFRow row = sheet.getRow(0);
        	int column_count = row.getPhysicalNumberOfCells();
        	HSSFCell cell;
        	int n;

        	String[] column_list = new String[column_count];
        	Object[] Header_Name_List = new Object[column_count];
        	int[] column_max_length = new int[column_count];
        	int[] column_type = new int[column_count];

        	for (short i = 0; i < column_count; i++) {
        	    cell = row.getCell(i);
        	    column_list[i] = cell.getStringCellValue();
        	    Header_Name_List[i] = cell.getStringCellValue();
        	    column_max_length[i] = 0;
        	    column_type[i] = Table_Editor.magic_number;
        	}

        	for (int i = 1; i < row_count; i++) {
        	    row = sheet.getRow(i);
        	    if (row == null) {
        	        row_count_real--;
        	    }
        	    else {
        		
	        	    for (short j = 0; j < column_count; j++) {
	        	        cell = row.getCell(j);
	        	        if (cell != null) {
	        	            if (cell.getCellType() == Cell.CELL_TYPE_STRING)  
	        	                n = cell.getStringCellValue().length();
	        	            else if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC)
	        	            {
                                if (HSSFDateUtil.isCellDateFormatted(cell))
                                    column_type[j] = Types.DATE;
                                else
                                    column_type[j] = Types.NUMERIC;

	        	                n = 30;
	        	            }
	        	            else
	        	                n = 10;
	        	            
	        	            if (n > column_max_length[j]) 
	        	            	column_max_length[j] = n;
	        	        }
	        	    }
        	    }
        	}

        	// Data rows are packed from table row 0, skipping null sheet rows. Blank or
        	// missing cells get the text NULL.
        	Object[][] Row_Name_List = new Object[row_count_real][column_count];
        	int src_row = 0;
        	for (int i = 1; i <= row_count_real; i++) {
        	    do {
        	        row = sheet.getRow(++src_row);
        	    } while (row == null);
        	    if (row != null) {
	        	    for (short j = 0; j < column_count; j++) {
	        	        cell = row.getCell(j);
	        	        if (cell != null && cell.getCellType() != Cell.CELL_TYPE_BLANK) {
	        	            if (cell.getCellType() == Cell.CELL_TYPE_STRING) {
	        	                Row_Name_List[i-1][j] = cell.getStringCellValue();
	        	            }
	        	            else {
                                if (HSSFDateUtil.isCellDateFormatted(cell)) {
                                    Row_Name_List[i-1][j] = H2.convert_date_to_string(cell.getDateCellValue()); 
                                }
                                else {
                                    String temp_str = String.valueOf(cell.getNumericCellValue());
                                    if (temp_str.indexOf("E") > 0)
                                    {
                                        java.lang.Double dnum = java.lang.Double.valueOf(temp_str); 
                                        temp_str = String.valueOf(dnum.longValue());
                                    }
                                    else if (temp_str.endsWith(".0"))
                                    {
                                        temp_str = temp_str.substring(0, temp_str.length() - 2);
                                    }

	        	                    Row_Name_List[i-1][j] = temp_str;
                                }
	        	            }
	        	        }
	        	        else
	        	            Row_Name_List[i-1][j] = "NULL";
	        	    }
        	    }
        	}

        	Table_Display table_display = 
        	    new Table_Display("Display Excel File As Table Format. | File = " + file_name, 
                null, null, Row_Name_List, Header_Name_List, row_count_real, column_type, column_list);
        	
        	table_display.RefreshButton.setVisible(false);
        	table_display.NoteButton.setVisible(false);
        	table_display.setVisible(true);
        }
        catch(Exception ex)
        {
            new JDialogInfo("Display Excel File As Table Format Operation Failed",
                ex.getMessage());
            ex.printStackTrace();

            H2.openFileWithAssociatedApplication(file_name);
        }
    }

    /**
     * Each selected row is joined to the tree's current directory, and each file gets its own
     * tree-view window.
     */
    class tree_DisplayXMLAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event) 
        {
            String dir_path = get_current_tree_dir_path();
            int select_list[] = table.getSelectedRows();
            if (select_list == null || select_list.length == 0)
            {
                new JDialogInfo("Display Tree View For XML Files Operation Failed",
                    "You need to select XML file names");
                return;
            }
            // display xml file(s)
            String file_name;
            for (int n=0; n<select_list.length;n++) {
		file_name = dir_path +
		    (String) decorator.getValueAt(select_list[n], file_name_index);
		do_display_xml_file(file_name);
            }
        }
    }

    /**
     * The DisplayXMLFile window is built on a worker thread.
     */
    public void do_display_xml_file(final String file_name)
    {
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
                new DisplayXMLFile("Display Tree View For XML | File = " 
                    + file_name, file_name);
                return null;
            }
        };
        worker.start();
    }

    /**
     * Each selected file is handed to display_data_from_excel_main, which picks the CSV or Excel
     * path by extension.
     */
    class tree_DisplayExcelAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event) 
        {
            String dir_path = get_current_tree_dir_path();
            int select_list[] = table.getSelectedRows();
            if (select_list == null || select_list.length == 0)
            {
                new JDialogInfo("Display Excel File As Table Format Operation Failed",
                    "You need to select Excel file names");
                return;
            }
            // display excel file(s)
            String file_name;
            for (int n=0; n<select_list.length;n++) {
		file_name = dir_path +
		    (String) decorator.getValueAt(select_list[n], file_name_index);
                display_data_from_excel_main(file_name);
            }
        }
    }

    class tree_ExecSQL_FileAction extends AbstractAction {

        public void actionPerformed(ActionEvent event) {
            
            on_tree_ExecSQL_FileAction(event);
        }
    }

    /**
     * Does nothing in this class; the popup item reaches whatever override a subclass provides.
     */
    protected void on_tree_ExecSQL_FileAction(ActionEvent event) {
        return;
    }

    class tree_ExecSQL_DirAction extends AbstractAction {

        public void actionPerformed(ActionEvent event) {
            
            on_tree_ExecSQL_DirAction(event);
        }
    }

    /**
     * Empty hook for Execute SQL Directory; a subclass override supplies the behaviour.
     */
    protected void on_tree_ExecSQL_DirAction(ActionEvent event) {
        return;
    }

    class tree_ExecSQL_DirRecurAction extends AbstractAction {

        public void actionPerformed(ActionEvent event) {
            
            on_tree_ExecSQL_DirRecurAction(event);
        }
    }

    /**
     * Empty hook for the recursive directory variant; a subclass override supplies the behaviour.
     */
    protected void on_tree_ExecSQL_DirRecurAction(ActionEvent event) {
        return;
    }

    /**
     * Makes each selected file writable, relists the tree's current directory, and returns focus
     * to the tree.
     */
    class tree_Enable_WriteAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event) 
        { 
            String dir_path = get_current_tree_dir_path();
            int select_list[] = table.getSelectedRows();
            if (select_list == null || select_list.length == 0)
            {
                new JDialogInfo("Files Operation Failed",
                    "You need to select file names");
                return;
            }

            String file_name;
            for (int n=0; n<select_list.length;n++) {

                file_name = dir_path +
                    (String) decorator.getValueAt(select_list[n], file_name_index);
                FileService.do_allow_write(file_name, true);
            }
            
            FileNode.refresh_table(dir_path);
            tree.grabFocus();
        }
    }

    /**
     * Makes each selected file read-only, relists the tree's current directory, and returns focus
     * to the tree.
     */
    class tree_Disable_WriteAction extends AbstractAction
    {
        public void actionPerformed(ActionEvent event) 
        { 
            String dir_path = get_current_tree_dir_path();
            int select_list[] = table.getSelectedRows();
            if (select_list == null || select_list.length == 0)
            {
                new JDialogInfo("Files Operation Failed",
                    "You need to select file names");
                return;
            }

            String file_name;
            for (int n=0; n<select_list.length;n++) {

                file_name = dir_path +
                    (String) decorator.getValueAt(select_list[n], file_name_index);
                FileService.do_allow_write(file_name, false);
            }
            
            FileNode.refresh_table(dir_path);
            tree.grabFocus();
        }
    }

    // ***************
    // define popup menu
    class tree_Find_FileAction extends AbstractAction {
    	public void actionPerformed(ActionEvent event) {

    		// The search starts at the first selected tree path or, with no selection, at the root
    		// combo text. The last search string is offered as the default and is replaced by the
    		// new one.
    		String dir_name = get_first_selected_path_str();
    		if (dir_name == null || dir_name.length() == 0)
    			dir_name = FileManager.rootDirCombo.getText();
    		else
    			dir_name = FileService.CheckDirPathsuffix(dir_name);
    		
    		Input_Dialog dialog = new Input_Dialog(" Find Files That Contain The Search String ",
    				"Searching starts from directory = \n" + dir_name, "Enter the search string:");
    		dialog.setText(H2TextArea.last_search_str);
    		dialog.showDialog();

    		if (dialog.buttonHit != 0) // close as END
    			return;

    		String search_str = dialog.getText();
    		if (search_str == null || search_str.length() == 0)
    			return;

    		search_str = search_str.trim();
    		H2TextArea.last_search_str = search_str;
            
    		do_tree_Find_FileAction(search_str, dir_name);
    	}
    }

    public void do_tree_Find_FileAction(
	    	final String search_str, final String dir_name)
	    {
	        // In a worker, shows the info window and lets FileService.FindStringRecurDir write
	        // matches into its text area, between the Begin and End calls on that area.
	        SwingWorker worker = new SwingWorker() {
	            public Object construct() {
	            	H2.infoWindow.setVisible(true);
	                H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
	                result_ta.selectAndScrollToTopOfViewBegin();
	                FileService.FindStringRecurDir(search_str, null, dir_name, result_ta);
	                result_ta.selectAndScrollToTopOfViewEnd();
	                return null;
	            }
	        };

	        worker.start();
	    }

    class tree_Find_FileNameAction extends AbstractAction {
    	public void actionPerformed(ActionEvent event) {

    		// Same start-directory choice as the content search. The pattern is lowercased and is
    		// not stored as the next default.
    		String dir_name = get_first_selected_path_str();
    		if (dir_name == null || dir_name.length() == 0)
    			dir_name = FileManager.rootDirCombo.getText();
    		else
    			dir_name = FileService.CheckDirPathsuffix(dir_name);
    		
    		Input_Dialog dialog = new Input_Dialog(" Find Files Whose Name Matches The Wildcard String ",
    				"Searching starts from the directory = \n" + dir_name, "Enter the search string:");
    		dialog.setText(H2TextArea.last_search_str);
    		dialog.showDialog();

    		if (dialog.buttonHit != 0) // close as END
    			return;

    		String search_str = dialog.getText();
    		if (search_str == null || search_str.length() == 0)
    			return;

    		search_str = search_str.trim().toLowerCase();
    		do_tree_Find_FileNameAction(search_str, dir_name);
    	}
    }

    public void do_tree_Find_FileNameAction(
    	final String search_str, final String dir_name)
    {
        SwingWorker worker = new SwingWorker() {
            public Object construct() {
            	H2.infoWindow.setVisible(true);
                H2TextArea sql_cmd_ta = H2.infoWindow.sql_cmd_ta;
                sql_cmd_ta.selectAndScrollToTopOfViewBegin();
                FileService.FindFileNameRecurDir(search_str, dir_name, sql_cmd_ta);
                sql_cmd_ta.selectAndScrollToTopOfViewEnd();
                return null;
            }
        };

        worker.start();
    }

    class tree_Delete_FileByNameAction extends AbstractAction {
    	public void actionPerformed(ActionEvent event) {

    		// Deletion starts from the root combo text, not from the tree selection.
    		String dir_name = rootDirCombo.getText();
    		
    		Input_Dialog dialog = new Input_Dialog(" Delete Files Whose Name Matches The Wildcard String ",
    				"Deleting starts from the directory = \n" + dir_name, "Enter the search string:");
    		dialog.setText(H2TextArea.last_search_str);
    		dialog.showDialog();

    		if (dialog.buttonHit != 0) // close as END
    			return;

    		String search_str = dialog.getText();
    		if (search_str == null || search_str.length() == 0)
    			return;

    		search_str = search_str.trim().toLowerCase();

    		Vector name_vector = new Vector();
    		String opt_str = "Delete All Files";
    		name_vector.add(opt_str);
    		FileService.recursive_find_file_names_from_dir(dir_name, search_str, name_vector);
    		
    		// file_names[0] is the confirm option itself, so the delete loop starts at 1. With
    		// three matches the array holds 4 entries and files 1 to 3 are deleted. Choosing a
    		// file name instead, or cancelling, deletes nothing.
    		Object [] file_names = (Object []) name_vector.toArray();
    		String confirm_str = (String) 
    		    JOptionPane.showInputDialog(splitPane, 
    		        "Select Delete All Files to confirm the action:", 
    		        "Delete Files That Name Matches The Wildcard String", 
    		        JOptionPane.QUESTION_MESSAGE, null, 
    		        file_names, file_names[0]);

    		if (confirm_str != null && confirm_str.equals(opt_str))
    		{
    			int j = file_names.length;
    			for (int i=1; i<j; i++)
    			    FileService.delete_the_file((String) file_names[i]);

                // Refreshes the explored nodes in place so the tree reflects the removals.
                refresh_tree(false);
    		}
    		
    		tree.grabFocus();
    	}
    }
    
    class tree_Delete_FileAction extends AbstractAction {
        public void actionPerformed(ActionEvent event) 
        { 
            // The selected names are joined to the directory in the label, then deleted after
            // confirmation.
            String dir_path = FileService.CheckDirPathsuffix(selectedDirLabel.getText());

            String message_str = 
            "\n Are you sure to delete the selected files? \n Press OK to continue. \n";
            Message_Dialog dialog = new Message_Dialog("Delete Selected Files", message_str);
            dialog.showDialog();

            if (dialog.buttonHit != 0) // close as END
            return;

            int select_list[] = table.getSelectedRows();
            String file_name;
            for (int n=0; n<select_list.length;n++) {

                file_name = (String) 
                decorator.getValueAt(select_list[n], file_name_index);
                FileService.delete_the_file(dir_path + file_name);
            }

            // Relists the same directory so the deleted files disappear from the table.
            refresh_table(dir_path);

            tree.grabFocus();
        }
    }

    /**
     * Deletes only the regular files directly inside dir_path; subdirectories and their contents
     * stay. listFiles returns null when the path is not a readable directory, and then nothing is
     * deleted.
     */
    private static void delete_files_in_dir(String dir_path)
    {
        File[] files = new File(dir_path).listFiles();
        if (files == null)
            return;
        for (int i = 0; i < files.length; i++)
            if (files[i].isFile())
                FileService.delete_the_file(files[i].getPath());
    }

    class tree_Delete_FileRecurAction extends AbstractAction {
        public void actionPerformed(ActionEvent event) 
        { 
            String dir_path = get_first_selected_path_str();

            String message_str = 
            (event.getActionCommand().indexOf("Recursively") < 0 ? " Delete all files in directory = \n " : " Delete recursively all files under directory = \n ")+ dir_path + "\n Press OK to continue. \n";
            Message_Dialog dialog = new Message_Dialog("Delete Files Only Recursively", message_str);
            dialog.showDialog();

            if (dialog.buttonHit == 0)
            {
                if (event.getActionCommand().indexOf("Recursively") < 0)
                    delete_files_in_dir(dir_path);
                else
                    FileService.recur_delete_file_from_dir_main(dir_path);
                refresh_tree(false);
            }

            refresh_table(dir_path);
            tree.grabFocus();
        }
    }

    class tree_Delete_DirAction extends AbstractAction {
        public void actionPerformed(ActionEvent event) 
        { 
            String dir_path = get_first_selected_path_str();

            String message_str = 
            " Delete selected directory = \n " + dir_path + "\n Press OK to continue. \n";
            Message_Dialog dialog = new Message_Dialog("Delete The Selected Directory", message_str);
            dialog.showDialog();

            if (dialog.buttonHit == 0)
            {
                // After recursive removal on disk, the selected node is taken out of the model
                // directly instead of rebuilding the tree.
                FileService.recur_remove_dir_main(dir_path);

                DefaultMutableTreeNode tree_node = get_first_selected_child_node();
                treeModel.removeNodeFromParent(tree_node);
            }

            refresh_table(dir_path);

            tree.grabFocus();
        }
    }

    class tree_Delete_SubDirAction extends AbstractAction {
        public void actionPerformed(ActionEvent event) 
        { 
            boolean include_files = false;
            
            String dir_path = get_first_selected_path_str();

            String message_str;
            
            // A command containing File also deletes files. Subdirectories are removed first, then
            // the remaining files are deleted recursively from dir_path.
            if (event.getActionCommand().indexOf("File") >= 0)    
            {
                message_str = 
                    " Delete files and all subdirectorys under directory = \n " 
                    + dir_path + "\n Press OK to continue. \n";

                include_files = true;
            }
            else
            {
                message_str = 
                    " Delete all subdirectorys under directory = \n " 
                    + dir_path + "\n Press OK to continue. \n";
            }

            Message_Dialog dialog = new Message_Dialog("Delete All Subdirectorys", message_str);
            dialog.showDialog();

            if (dialog.buttonHit == 0)
            {
                FileService.recur_remove_subdir_main(dir_path);
                if (include_files)
                {
                    FileService.recur_delete_file_from_dir_main(dir_path);
                }

                refresh_tree(false);
            }

            refresh_table(dir_path);
            tree.grabFocus();
        }
    }
    
    class tree_Create_NewDirAction extends AbstractAction {
    	public void actionPerformed(ActionEvent event) {
    		
    		// The new directory's parent comes from FileService.get_selected_dir_path on the
    		// current tree, and the name is joined to it after CheckDirPathsuffix.
    		String newDirParent = FileService.CheckDirPathsuffix(FileService.get_selected_dir_path(tree));
    				
    		Input_Dialog dialog = new Input_Dialog(" Create A New Directory ", 
    				"The new directory will be created under directory = \n" + newDirParent, 
    				"Enter new directory name: ");
    		dialog.setText(H2TextArea.last_search_str);
    		dialog.showDialog();

    		if (dialog.buttonHit != 0) // close as END
    			return;

    		String dir_name = dialog.getText();
    		if (dir_name == null || dir_name.length() == 0)
    			return;

            String dir_path = newDirParent + dir_name;
            FileService.create_dir_if_not_exists(dir_path);
            refresh_tree(false);
    	}
    }

    /**
     * The tree side is toggled through the split pane and treeHidden is flipped with it. When the
     * tree becomes hidden, focus moves to the table.
     */
    private static void toggleObjectTree()
    {
        splitPane.toggleComponent(2);
        treeHidden = !treeHidden;
        if (treeHidden)
        	table.grabFocus();
    }
    
    /**
     * Loads the first selected table file into Object_Browser's editor. Mode -1 opens it as the
     * document, 0 prepends, 1 inserts at the selection end, and 2 appends. Files with the listed
     * extensions are opened with their associated application instead.
     */
    public static void load_file_to_dev_desk(int p_insert_pos)
    {
        String externalDocExtensions[] = 
        {
        	"csv", "doc", "gif", "htm", "html", "jpg", "pdf", "png", "ppt", "rtf", "vsd", "xls", "xml", "zip"
        };
        
        String file_name = get_first_selected_file_from_table();
        if (file_name == null)
        {
            new JDialogInfo("Load Files Operation Failed",
                "You need to select file names.");
            return;
        }

        String dir_path = FileService.CheckDirPathsuffix(H2.fileManager.selectedDirLabel.getText());
        String node_str = dir_path + file_name;
        
        String lowerCaseFileName = node_str.toLowerCase();
        // The match ignores case: report.PDF is lowercased and matches ".pdf".
        for (int i = 0; i < externalDocExtensions.length; i++)
        {
        	if (lowerCaseFileName.endsWith("." + externalDocExtensions[i]))
        	{
                H2.openFileWithAssociatedApplication(node_str);
            	return;
        	}
        }
        
        // insert_pos stays 0 for open and prepend, so the caret goes to the start. Insert and
        // append move the caret to where the text went in.
        int insert_pos = 0;
        if (p_insert_pos < 0)
        {
            // Open mode records the path as the file of the current Object_Browser tab before
            // loading it.
            Object_Browser.file_name_list.setElementAt(node_str, Object_Browser.tab_index);
            Object_Browser.textArea.openFile(node_str);
        }
        else
        {
            node_str = FileService.load_file_to_str_buf(node_str);
            // A null buffer inserts nothing; the caret then goes to 0.
            if (node_str != null)
            {
                if (p_insert_pos == 0)
                    Object_Browser.textArea.insert(node_str, 0);
                else if (p_insert_pos == 1)
                {
                    insert_pos = Object_Browser.textArea.getSelectionEnd();
                    Object_Browser.textArea.insert(node_str, insert_pos);
                }
                else if (p_insert_pos == 2)
                {
                    insert_pos = Object_Browser.textArea.getText().length();
                    Object_Browser.textArea.insert(node_str, insert_pos);
                }
            }
        }
        
        Object_Browser.textArea.setCaretPosition(insert_pos);
        Object_Browser.textArea.grabFocus();
    }

    /**
     * Joins the components of the first selected path, running CheckDirPathsuffix between
     * components and once at the end. With no selection, it uses the root node at row 0.
     */
    static String get_current_tree_dir_path()
    {
        TreePath [] paths 
            = tree.getSelectionPaths();
        String node_str = "";

        if (paths != null && paths.length > 0) {

            int count = paths[0].getPathCount();
            for (int j = 0; j < count; j++) {
                node_str = node_str + paths[0].getPathComponent(j).toString(); 
                if (j != count-1)
                    node_str = FileService.CheckDirPathsuffix(node_str);
            }

            return FileService.CheckDirPathsuffix(node_str);
        }
        
        TreePath path = tree.getPathForRow(0);
        node_str = path.getPathComponent(0).toString().trim();
        
        return FileService.CheckDirPathsuffix(node_str);
    }
    
    /**
     * Same joining as get_first_selected_path_str: CheckDirPathsuffix runs between components but
     * not after the last. No selection gives "".
     */
    public String find_first_selected_node_string()
                    {
                    TreePath [] paths = tree.getSelectionPaths();
                    String node_str = "";

                    if (paths != null && paths.length > 0) {

                    int count = paths[0].getPathCount();

                    for (int j = 0; j < count; j++) {

                    node_str = node_str + paths[0].getPathComponent(j).toString(); 

                    if (j != count-1) 
                        node_str = FileService.CheckDirPathsuffix(node_str);
                          }

                    }

                    return node_str;
                }
    
    /**
     * Joins the first selected path's components, running CheckDirPathsuffix between each pair but
     * not after the last, so a selected file gives its full path. Other selected paths are
     * ignored, and no selection gives "".
     */
    public String get_first_selected_path_str()
    	{
    	TreePath [] paths = tree.getSelectionPaths();
    	String node_str = "";
    	if (paths != null && paths.length > 0) 
    	{
    		int count = paths[0].getPathCount();
    		for (int j = 0; j < count; j++) 
    		{
    			node_str = node_str + paths[0].getPathComponent(j).toString(); 
    			if (j != count-1) 
    				node_str = FileService.CheckDirPathsuffix(node_str);
    		}
    	}
    	return node_str;
    }
    
    /**
     * Returns the last component of the first selected path, or null when nothing is selected.
     */
    static DefaultMutableTreeNode get_first_selected_child_node()
                    {
                    TreePath [] paths = tree.getSelectionPaths();
                    DefaultMutableTreeNode node = null; 

                    if (paths != null && paths.length > 0) {

                    int count = paths[0].getPathCount();
                    node = (DefaultMutableTreeNode)
                    paths[0].getPathComponent(count-1);
                          }

                    return node;
                }
    
    static String get_upper_dir_path(String dir_path)
    {
        int pos = dir_path.lastIndexOf(File.separatorChar);
        if (dir_path.length() == pos+1) {
            dir_path = dir_path.substring(0, pos);
            pos = dir_path.lastIndexOf(File.separatorChar);
            if (pos != -1) {
                dir_path = dir_path.substring(0, pos+1);
            }
        }
        else {
            dir_path = dir_path.substring(0, pos);
        }

        return dir_path;
    }

    /**
     * Saves the combo texts into the current tab's slots, then either rebuilds the tree and swaps
     * its scroll pane into the tab, or refreshes the existing nodes in place. Focus goes to the
     * tree afterwards if one exists.
     */
    public void refresh_tree(boolean bBuildTree)
    {
        // The combo texts are stored first because build_tree, createTreeModel and
        // getRootDirPathWithoutFilter read rootDirs at tree_tab_index, not the combos.
        fileFilters.set(tree_tab_index, fileFilterCombo.getText().trim());
        rootDirs.set(tree_tab_index, rootDirCombo.getText().trim());
        
        if (bBuildTree)
        {
            build_tree();
			JScrollPane scrollPane = new JScrollPane(vector_tree.elementAt(tree_tab_index));
			scrollPane.addMouseListener(new TreeScrollPaneRightMouseRelease(scrollPane));
			vector_tree_panel.setElementAt(scrollPane, tree_tab_index);

			// The new tree gets the Ctrl+PageUp and Ctrl+PageDown tab-switching keys.
			registerTabbedPaneComponentHotKeys(tree_manager_tp, tree);
			int new_tree_tab_index = tree_tab_index;
			// The tab is removed and reinserted at the same index under its old title, so it shows
			// the new scroll pane. setSelectedIndex keeps that tab selected.
			String oldTabLabel = tree_manager_tp.getTitleAt(tree_tab_index);
			
	        tree_manager_tp.remove(tree_tab_index);
			tree_manager_tp.insertTab(oldTabLabel, null, vector_tree_panel.elementAt(new_tree_tab_index), 
				null, new_tree_tab_index);		
			tree_manager_tp.setSelectedIndex(new_tree_tab_index);
			
        }
        else
        {
            // Without a rebuild, only explored directories are reread from disk, starting at the
            // root.
            refresh((FileNode)treeModel.getRoot());
        }
        
        if (null != tree)
        	tree.grabFocus();
    }

    /**
     * Bound on the root pane so they work wherever focus is inside the window: Alt+1 tree, Alt+2
     * table, Alt+D root combo, Alt+F filter combo.
     */
    void registerGlobalHotKeys()
    	{
        getRootPane().registerKeyboardAction(new Listen_GotoDirTree(), 
                KeyStroke.getKeyStroke(
                    KeyEvent.VK_1, InputEvent.ALT_MASK), 
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        getRootPane().registerKeyboardAction(new Listen_GotoFileTable(), 
                KeyStroke.getKeyStroke(
                    KeyEvent.VK_2, InputEvent.ALT_MASK), 
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        
        getRootPane().registerKeyboardAction(new Listener_GotoDir(), 
                KeyStroke.getKeyStroke(
                    KeyEvent.VK_D, InputEvent.ALT_MASK), 
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

        getRootPane().registerKeyboardAction(new Listener_GotoFilter(), 
                KeyStroke.getKeyStroke(
                    KeyEvent.VK_F, InputEvent.ALT_MASK), 
                JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    /**
     * Adds tab switching, F8 to toggle the tree, Enter to list the selected directory, and
     * Backspace to move the root up a level.
     */
    void registerObjectTreeHotKeys(JComponent component)
    {
    	registerTabbedPaneComponentHotKeys(tree_manager_tp, component);
        component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0), "ToggleTreeAction");
        component.getActionMap().put("ToggleTreeAction", new ToggleTreeAction());
        component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ShowFilesOfSelectedDirAction");
        component.getActionMap().put("ShowFilesOfSelectedDirAction", new ShowFilesOfSelectedDirAction());
        component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, 0), "GoUpRootDirAction");
        component.getActionMap().put("GoUpRootDirAction", new GoUpRootDirAction());
    }
    
    /**
     * Ctrl+PageDown and Ctrl+PageUp switch tabs, both from the given component and from the tab
     * pane itself when either has focus. F8 on the pane toggles the tree.
     */
    void registerTabbedPaneComponentHotKeys(JTabbedPane tabbedPane, JComponent component)
    {
        component.registerKeyboardAction(new Listener_NextTab(tabbedPane), 
                KeyStroke.getKeyStroke(
                    KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_MASK), 
                JComponent.WHEN_FOCUSED);

        component.registerKeyboardAction(new Listener_PrevTab(tabbedPane), 
                KeyStroke.getKeyStroke(
                    KeyEvent.VK_PAGE_UP, InputEvent.CTRL_MASK), 
                JComponent.WHEN_FOCUSED);

        tabbedPane.registerKeyboardAction(new Listener_NextTab(tabbedPane), 
                KeyStroke.getKeyStroke(
                    KeyEvent.VK_PAGE_DOWN, InputEvent.CTRL_MASK), 
                JComponent.WHEN_FOCUSED);

        tabbedPane.registerKeyboardAction(new Listener_PrevTab(tabbedPane), 
                KeyStroke.getKeyStroke(
                    KeyEvent.VK_PAGE_UP, InputEvent.CTRL_MASK), 
                JComponent.WHEN_FOCUSED);
        tabbedPane.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F8, 0), "ToggleTreeAction");
        tabbedPane.getActionMap().put("ToggleTreeAction", new ToggleTreeAction());
    }
    
    /**
     * Selects every row where some column from Name onward contains the search text, ignoring
     * case. It reports when nothing matches and scrolls to the first matching row.
     */
    static void do_search()
    {
        Input_Dialog dialog = new Input_Dialog(" Find A String  ", null, "Enter the search string: ");
        dialog.showDialog();

        if (dialog.buttonHit != 0) // close as END
            return;

        String find_str = dialog.getText();
        if (find_str == null || find_str.length() == 0)
            return;

        find_str = find_str.toLowerCase();

        int found_count = 0;
        int row_count = table.getRowCount();
        int column_count = table.getColumnCount();
        String temp_str;
        // The model is cast to SortDecorator, so rows are compared in the order shown.
        SortDecorator decorator = (SortDecorator) table.getModel(); 

        table.removeRowSelectionInterval(0, row_count-1);
        int first_found_line_number = -1;
        for (int i=0; i<row_count; i++) {
            // Each matching cell adds to found_count, so a row matching in two columns counts
            // twice; the count is only tested for zero.
            for (int j=file_name_index; j<column_count; j++) {
                temp_str = (String) decorator.getValueAt(i, j);
                temp_str = temp_str.toLowerCase();
                if (temp_str.indexOf(find_str) >= 0) {
                    table.addRowSelectionInterval(i, i);
                    found_count++;
                    if (first_found_line_number == -1) 
                        first_found_line_number = i;
                }
            }
        }

        if (0 == found_count)
        {
            new JDialogInfo("Searching String Operation Message",
                "The string = " + find_str + " was not found.");
        }

        if (first_found_line_number >= 0)
            Table_Display.setLineVisible(scroll_pane_table, first_found_line_number, row_count);
    }
  
    public void searchTable()
    {
        do_search();
    }
  
    static String getRootDirPathWithoutFilter()
    {
    	if (H2.isNullOrEmpty(rootDirs.get(tree_tab_index)))
    		return "";
    	
    	String path = rootDirs.get(tree_tab_index).trim();
    	if (path.indexOf("*") > -1)
    		path = get_upper_dir_path(path);
    	path = FileService.CheckDirPathsuffix(path);
    	
    	return path;
    }
    
    static String getDirFilter()
    {
    	String dirFilter = rootDirCombo.getText().trim();
    	if (dirFilter.indexOf("*") == -1)
    		dirFilter = "";
    	else
    	{
    		int lastFileSep = dirFilter.lastIndexOf(File.separatorChar);
    		if (lastFileSep != -1)
    			dirFilter = dirFilter.substring(lastFileSep + 1);
    		else
    			dirFilter = "";
    	}
    	
    	return dirFilter;
    }
    
	public void onEnterKeyReleased(JHistoryComboBox comboBox) 
	{
		// Enter in the root combo rebuilds the current tab's tree and saves the new root for that
		// tab.
		if (rootDirCombo == comboBox)
		{
            refresh_tree(true);
            H2Properties.setString(H2Properties.FileManagerDir, tree_tab_index, rootDirs.get(tree_tab_index));
        }
		else if (fileFilterCombo == comboBox)
		{
	        // With no directory selected in the tree, the root with its wildcard cut off is listed
	        // instead.
	        String selectedDir = FileServiceCommon.get_selected_dir_path(tree);
	        if (null == selectedDir || "".equals(selectedDir))
	        	selectedDir = getRootDirPathWithoutFilter();
	        refresh_table(selectedDir);
		}
	}

    class SetTabLabel extends AbstractAction 
    {
    	private JTabbedPane tp;
    	private int propertyID;
    	
    	/**
    	 * propertyID picks the H2Properties key under which labels are saved, indexed by tab
    	 * position.
    	 */
    	public SetTabLabel(JTabbedPane _tp, int _propertyID) {
    		tp = _tp;
    		propertyID = _propertyID;
    	}
    	
        public void actionPerformed(ActionEvent event)
        {
            Input_Dialog dialog = new Input_Dialog("Set Tab Label", null, "Tab Label:");
            dialog.showDialog();
            if (dialog.buttonHit != 0) // close as END
                return;
            
            String label = dialog.getText();
            // Null cancels. An empty label is accepted and blanks the title, but restoreTabLabels
            // skips empty labels, so the default title returns on the next start.
            if (label == null)
            	return;
            
            tp.setTitleAt(tp.getSelectedIndex(), label);
            H2Properties.setString(propertyID, tp.getSelectedIndex(), label);
        }
    }

    /**
     * Restores titles by position; tabs without a saved label keep their current title.
     */
    void  restoreTabLabels(JTabbedPane tp, int propertyID)
    {
    	for (int i = 0; i < tp.getTabCount(); i++)
    	{
    		String label = H2Properties.getString(propertyID, i);
    		if (H2.isNullOrEmpty(label))
    			continue;
    		
    		tp.setTitleAt(i, label);
    	}
    }
    
    /**
     * Saving is deferred during the loop, and H2Properties.save runs once after all labels are
     * set.
     */
    void  saveTabLabels(JTabbedPane tp, int propertyID)
    {
    	H2Properties.setDeferSaving(true);
    	for (int i = 0; i < tp.getTabCount(); i++)
    	{
    		String label = tp.getTitleAt(i);
    		H2Properties.setString(propertyID, i, label);
    	}
    	
    	H2Properties.setDeferSaving(false);
    	H2Properties.save();
    }
    
	/**
	 * Reads a saved root for each existing tab, storing "" when none is saved. It needs rootDirs
	 * already sized to tree_tab_count.
	 */
	void restoreSavedRootDirs()
	{
		for (int i = 0; i < tree_tab_count; i++)
		{
			String rootDir = H2Properties.getString(H2Properties.FileManagerDir, i);
	        if (H2.isNullOrEmpty(rootDir))
	        	rootDir = "";
	        rootDirs.set(i, rootDir);
		}
	}
    
	/**
	 * Writes every tab's root with one deferred save; a null or empty root is written as "".
	 */
	void saveRootDirs()
	{
    	H2Properties.setDeferSaving(true);
    	for (int i = 0; i < tree_tab_count; i++)
    	{
    		String rootDir = rootDirs.get(i);
            if (H2.isNullOrEmpty(rootDir))
            	rootDir = "";
    		H2Properties.setString(H2Properties.FileManagerDir, i, rootDir);
    	}
    	
    	H2Properties.setDeferSaving(false);
    	H2Properties.save();
	}
	
    /**
     * Shows the tab popup when the right button is released over a tab's scroll pane, for example
     * on a tab whose tree has not been built.
     */
    class TreeScrollPaneRightMouseRelease extends MouseAdapter 
    {
    	JScrollPane scrollPane = null;
    	public TreeScrollPaneRightMouseRelease(JScrollPane _scrollPane)
    	{
    		scrollPane = _scrollPane;
    	}
    	
    	public void mouseReleased(MouseEvent e) {
        	if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) 
         	{
        		treeScrollPanePopup.show(scrollPane, e.getX(), e.getY());
        	}
        }
    	
    }
    
    /**
     * Reads a new tab count, then removes tabs from the end or appends new ones, and saves the
     * count.
     */
    class SetLeftTabCount extends AbstractAction 
    {
        public void actionPerformed(ActionEvent event)
        {
            Input_Dialog dialog = new Input_Dialog("Set Tab Count", null, "Tab Count:");
            dialog.setText(String.format("%d", tree_tab_count));
            dialog.showDialog();
            if (dialog.buttonHit != 0) // close as END
                return;
            
            int newTabCount = tree_tab_count;
            try {
                // Text that is not an integer keeps the old count, and so do zero and negative
                // values.
                newTabCount = Integer.parseInt(dialog.getText());
            }
            catch(Exception ex) {
            	ex.printStackTrace();
            }
            
            if (newTabCount <= 0)
            	newTabCount = tree_tab_count;

            // adjust number of tabs as needed
            
            int oldTabCount = tree_tab_count;
            
            if (newTabCount == oldTabCount)
            	return;
            
            if (newTabCount < oldTabCount)
            {
            	// Tabs are removed from the end down to newTabCount, taking the same index out of
            	// every parallel list and the tab pane so they stay aligned. Example: going from 4
            	// to 2 removes index 3, then 2, and if tab 3 was selected, tab 1 becomes selected.
            	for (int i = oldTabCount - 1; i >= newTabCount; i--)
            	{
            		tree_tab_count--;
            		tree_created_flags.remove(i);
        	        vector_tree_panel.remove(i);
        	        vector_tree.remove(i);
        	        vector_tree_model.remove(i);
        	        fileFilters.remove(i);
        	        rootDirs.remove(i);
                	tree_manager_tp.remove(i);
                	// if removing selected index, need to reset selected index
                	if (tree_tab_index >= newTabCount)
                	{
                		tree_manager_tp.setSelectedIndex(newTabCount - 1);
                	}
            	}
            }
            else
            {
            	// New tabs are appended after the last one and start empty and unbuilt.
            	for (int i = oldTabCount; i < newTabCount; i++)
            	{
            		++ tree_tab_count;
            		prepareLeftTab(i);
            	}
            }
            
            // Saved so the constructor creates the same number of tabs next time.
            H2Properties.setInt(H2Properties.FileManagerTreeTabCount, tree_tab_count);
        }
    }
    
    /**
     * Pads each parallel list to index+1 with placeholders (false, null, ""), then appends a tab
     * holding an empty scroll pane that reacts to right clicks and tab hotkeys. Titles have two
     * digits: index 0 gives 01, index 8 gives 09, index 9 gives 10. Since the tab is appended,
     * index must equal the current tab count for the title and the slots to match.
     */
    protected void prepareLeftTab(int index)
    {
		while (tree_created_flags.size() < index + 1)
			tree_created_flags.add(new Boolean(false));

		while (vector_tree_panel.size() < index + 1)
			vector_tree_panel.addElement(null);
		
		while (vector_tree.size() < index + 1)
			vector_tree.addElement(null);

		while (vector_tree_model.size() < index + 1)
			vector_tree_model.addElement(null);

		while (rootDirs.size() < index + 1)
			rootDirs.add("");

		while (fileFilters.size() < index + 1)
			fileFilters.add("");

		JScrollPane scrollPane = new JScrollPane();
		scrollPane.addMouseListener(new TreeScrollPaneRightMouseRelease(scrollPane));
        registerTabbedPaneComponentHotKeys(tree_manager_tp, scrollPane);

        tree_manager_tp.addTab(
        	index < 9 ? "0" + new Integer(index + 1).toString() : new Integer(index + 1).toString(), 
        		null, scrollPane, "");
    }
}
