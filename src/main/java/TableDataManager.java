/*
 * Implements a MySQL table-relation browser window. The left side holds three lazily loaded trees
 * in tabs: parent-to-child, child-to-parent and an object listing. The right side holds result
 * tabs of table data. The shared field tree_tab_index decides which popup menu a tree gets, how
 * ObjectNode expands and which SQL shape is built, so it must hold the right tab before build_tree
 * or node exploration runs. Popup items and hotkeys go through tree_PopUpAction to worker-run
 * methods that turn the selected paths into colon-joined table chains and derive join SQL from
 * JDBC foreign-key metadata. The results open as data tabs or are written as SQL text, views or
 * procedures into a query dialog.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Frame holding its own connection and one set of trees and result tabs. The fields below are read
 * and reset by each action method without locking, so every action works on whichever tab and
 * selection is current when it runs.
 */
public class TableDataManager extends H2FrameMain implements JHistoryComboBoxListener {

	/**
	 * Tree of the currently selected tree tab. build_tree replaces it and the tab change listener
	 * repoints it, so every action reads its selection from the tab that is showing.
	 */
	H2Tree tree = null;

	/**
	 * Model last set by createTreeModel or expand_tree_thread; refresh(null) starts from its root.
	 */
	DefaultTreeModel treeModel = null;

	H2.TreeCellRenderer renderer = new H2.TreeCellRenderer();

	H2SplitPane splitPane;

	H2Table table;

	TableColumnModel tcm;

	JTableHeader hdr;

	SortDecorator decorator;

	AbstractTableModel model_table;

	SortHeaderRenderer sort_header;

	JScrollPane scroll_pane_table;

	/**
	 * Header and table listeners are kept as fields so remove_MouseListener can detach the same
	 * instances that refresh_MouseListener added.
	 */
	MouseAdapter mouse_adapter;

	MouseAdapter tableMouseAdapter;

	// tree

	int tree_tab_index = 0;

	/**
	 * Number of tree tabs added by prepare_tree_tab, three after construction.
	 */
	int tree_tab_count;

	/**
	 * Trees in tab order: entry i is the tree of tab i in tree_manager_tp and pairs with entry i
	 * of vector_scrollpane_tree.
	 */
	Vector vector_tree; // H2Tree

	Vector vector_scrollpane_tree; // JScrollPane

	/**
	 * Used only during static initialization. Each constant below takes the current value and
	 * bumps it, so the flags get 1 through 15 in declaration order and stay distinct. Inserting a
	 * constant renumbers those after it, which matters only if a flag value is stored outside
	 * these constants.
	 */
	static int tree_action_count = 1;

	static int TREE_ACTION_SHOW_DEF_NOTEPAD = tree_action_count++;

	static int TREE_ACTION_BUILD_SELECT_BY_ID = tree_action_count++;

	static int TREE_ACTION_BUILD_SELECT_BY_NAME = tree_action_count++;

	static int TREE_ACTION_FIND_TABLE_DATA_SIMPLE = tree_action_count++;

	static int TREE_ACTION_FIND_TABLE_DATA_SQL = tree_action_count++;

	static int TREE_ACTION_TABLE_RELATION_DATA_TOP1 = tree_action_count++;

	static int TREE_ACTION_TABLE_RELATION_DATA_TOP2 = tree_action_count++;

	static int TREE_ACTION_TABLE_RELATION_DATA_BOT1 = tree_action_count++;

	static int TREE_ACTION_TABLE_RELATION_DATA_BOT2 = tree_action_count++;

	static int TREE_ACTION_BUILD_AC_COLUMN_MAP = tree_action_count++;

	static int TREE_ACTION_SHOW_QUERY_NOTEPAD = tree_action_count++;

	static int TREE_ACTION_SHOW_QUERY_EDITOR = tree_action_count++;

	static int TREE_ACTION_FIND_TABLE_DATA_VIEW = tree_action_count++;

	static int TREE_ACTION_FIND_TABLE_DATA_SP_SEL = tree_action_count++;

	static int TREE_ACTION_FIND_TABLE_DATA_SP_DEL = tree_action_count++;

	H2SplitPane splitPane_tree;

	JScrollPane scrollpane_tree;

	/**
	 * Object-name filter. Pressing Enter in it calls onEnterKeyReleased, which reloads explored
	 * nodes so lists are fetched with the new filter.
	 */
	JHistoryComboBox filterTextField;

	// editor tab

	JTabbedPane tab_manager_tp = new JTabbedPane();

	/**
	 * Left-side tabs holding the trees: tab 0 Parent To Child, tab 1 Child To Parent, tab 2 Object
	 * Relation, matching the values of tree_tab_index.
	 */
	JTabbedPane tree_manager_tp = new JTabbedPane();

	/**
	 * Names of the tables behind the right-side tabs, cleared and refilled by each search.
	 */
	Vector vector_table = new Vector();

	/**
	 * Selected result tab, kept current by the tab_manager_tp change listener.
	 */
	int tab_index = 0;

	/**
	 * Number of result tabs added since the last clear.
	 */
	int tab_count = 0;

	static int m_max_row_count = 100;

	static int m_max_default_row_count = 100;

	/**
	 * Thick border drawn around the tree's scroll pane while a node loads; normal_border puts the
	 * usual look back.
	 */
	static Color borderColorFocus = new Color(166, 89, 37);

	static Border focus_border = BorderFactory.createLineBorder(
			borderColorFocus, 4);

	static Border normal_border = BorderFactory.createLineBorder(
			Color.DARK_GRAY, 4);

	/**
	 * Connection used for all metadata lookups and statements in this window; windowClosing closes
	 * it.
	 */
	ConnectInfo m_conn_info;

	int tree_view_source;

	/**
	 * Table_Object of each tab opened by the simple search, in tab order.
	 */
	Vector vector_table_object; // Table_Object

	/**
	 * Cursor saved by set_wait_cursor for set_default_cursor. Calls must pair one to one, because
	 * a second set_wait_cursor before the restore would save the wait cursor itself.
	 */
	Cursor oldCursor;

	static Color border_color = new Color(57, 79, 41);

	static Border table_border = BorderFactory.createLineBorder(border_color,
			4);

	static String Script_Dir_Path = ".." + File.separatorChar + "Script_Dir"
			+ File.separatorChar;

	/**
	 * Row cap appended to the simple-search query, giving "SELECT * FROM <table> LIMIT 100".
	 */
	static String sql_cmd_limit_string = "LIMIT 100";

	/**
	 * Table aliases a to k, built on first use by split_table_name_to_vector. A chain can
	 * therefore alias at most eleven tables.
	 */
	Vector vector_table_prefix;

	// Constructor

	public TableDataManager(ConnectInfo conn_info) {
		super("Table Manager-MySQL"
				+ Object_Browser.get_connect_title_string());
		setIconImage(Image_Font.TabManagerIcon.getImage());
		Container content_pane = getContentPane();
		renderer.setClosedIcon(Image_Font.ClosedFolderIcon);
		renderer.setOpenIcon(Image_Font.OpenedFolderIcon);

		// The connection returned here is the one windowClosing later closes.
		m_conn_info = conn_info.copyConnection();

		// 1. Tree
		prepare_tree_tab();

		// The filter combo is created after the trees. Building a tree only adds category nodes,
		// which are marked expandable by name and do not read the filter.
		filterTextField = new JHistoryComboBox(
				this,
				H2Properties.ObjectBrowserFilterCombo);
		filterTextField.setPreferredSize(new Dimension(10, 10));

		JPanel control_panel = new JPanel();
		BoxLayout box = new BoxLayout(control_panel, BoxLayout.X_AXIS);
		control_panel.setLayout(box);

		JLabel obj_filter_label = new JLabel(" Filter");
		obj_filter_label.setForeground(Color.black);
		control_panel.add(obj_filter_label);

		control_panel.add(filterTextField);

		// Registered after prepare_tree_tab, so adding the three tabs did not disturb
		// tree_tab_index there. From here on, each tab switch repoints tree and scrollpane_tree to
		// that tab's entries.
		tree_manager_tp.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				JTabbedPane tabbedPane = (JTabbedPane) e.getSource();
				tree_tab_index = tabbedPane.getSelectedIndex();

				// Guards against the vectors not yet being filled.
				if ((vector_tree != null) && (vector_tree.size() > 0)) {
					tree = (H2Tree) vector_tree.elementAt(tree_tab_index);
					scrollpane_tree = (JScrollPane) vector_scrollpane_tree
							.elementAt(tree_tab_index);
				}

			}
		});

		// Keeps tab_index on the selected result tab.
		tab_manager_tp.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				JTabbedPane tabbedPane = (JTabbedPane) e.getSource();
				tab_index = tabbedPane.getSelectedIndex();
			}
		});

		// a split panel
		splitPane_tree = new H2SplitPane(JSplitPane.VERTICAL_SPLIT,
				tree_manager_tp, control_panel);
		splitPane_tree.setBackground(Color.GRAY);
		splitPane_tree.setDividerSize(4);
		tab_manager_tp.setBorder(table_border);

		splitPane = new H2SplitPane(JSplitPane.HORIZONTAL_SPLIT, splitPane_tree,
				tab_manager_tp);
		splitPane.setDividerSize(4);
		splitPane.setBackground(Color.GRAY);

		content_pane.add(splitPane, BorderLayout.CENTER);
		// Closing releases the connection and saves the window size before disposing. The close
		// operation is switched to DO_NOTHING so the frame's default close handling does not also
		// act after this listener.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				JFrame frame = (JFrame) e.getWindow();
				frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);

				m_conn_info.close_conn();
				set_close_size();
				dispose();
			}
		});

		// Starts the filter from the most recent history entry, if there is one.
		if (filterTextField.getItemCount() > 0) {
			filterTextField.setText(filterTextField.getItemAt(0).toString());
		}

		// Gives keyboard focus to the first tab's tree so its hotkeys work at once.
		tree.grabFocus();
	}
	
	
	/**
	 * Saves the frame size through the shared helper when the window closes.
	 */
	public void set_close_size(){
		
		TableDataManagerCommon.set_close_size(this);
	}

	//
	// implementation of JHistoryComboBoxListener methods

	public void onEnterKeyReleased(JHistoryComboBox comboBox) {
		// Enter in the filter reloads every explored node, so the lists under category and TABLE
		// Relation nodes are refetched with the new filter.
		refresh_tree();
	}

	/**
	 * Builds the three tree tabs in order and sets tree_tab_index before each build_tree, because
	 * the popup menu and the nodes' expansion rules read it. It finishes at index 0 with the first
	 * tree and scroll pane current. Each tree's root is named after the database in upper case.
	 */
	public void prepare_tree_tab() {
		vector_tree = new Vector();
		tree_tab_index = 0;
		tree_tab_count = 0;
		build_tree(m_conn_info.database_name.toUpperCase());
		vector_tree.add(tree);

		vector_scrollpane_tree = new Vector();
		scrollpane_tree = new JScrollPane(tree);
		vector_scrollpane_tree.add(scrollpane_tree);
		scrollpane_tree.setBorder(normal_border);
		tree_manager_tp.add(scrollpane_tree, " Parent To Child");
		tree_tab_count++;
		// Set before the next build_tree so the second tree gets the child-to-parent menu and
		// expansion.
		tree_tab_index = 1;

		build_tree(m_conn_info.database_name.toUpperCase());
		vector_tree.add(tree);

		scrollpane_tree = new JScrollPane(tree);
		vector_scrollpane_tree.add(scrollpane_tree);
		scrollpane_tree.setBorder(normal_border);
		tree_manager_tp.add(scrollpane_tree, " Child To Parent");
		tree_tab_count++;
		// Index 2 gives the third tree the reduced menu and the four object categories.
		tree_tab_index = 2;

		build_tree(m_conn_info.database_name.toUpperCase());
		vector_tree.add(tree);

		scrollpane_tree = new JScrollPane(tree);
		vector_scrollpane_tree.add(scrollpane_tree);
		scrollpane_tree.setBorder(normal_border);
		tree_manager_tp.add(scrollpane_tree, " Object Relation");
		tree_tab_count++;
		// Back to the first tab, which the pane shows first.
		tree_tab_index = 0;

		tree = (H2Tree) vector_tree.elementAt(tree_tab_index);

		scrollpane_tree = (JScrollPane) vector_scrollpane_tree
				.elementAt(tree_tab_index);

	}

	/**
	 * Saves the tree's cursor, then shows the wait cursor on the tree and the result tabs.
	 */
	public void set_wait_cursor() {
		oldCursor = tree.getCursor();
		tree.setCursor(H2.waitCursor);
		tab_manager_tp.setCursor(H2.waitCursor);
	}

	/**
	 * Restores the cursor saved by the last set_wait_cursor on both components.
	 */
	public void set_default_cursor() {
		tree.setCursor(oldCursor);
		tab_manager_tp.setCursor(oldCursor);
	}

	/**
	 * @brief refresh the tree by lazy mode
	 * 
	 */
	public void refresh_tree() {
		// Works on the current tab's tree. Only nodes already explored are reloaded, so collapsed,
		// never-opened branches stay unloaded.
		if (null != tree) {
			DefaultTreeModel model = (DefaultTreeModel) tree.getModel();
			ObjectNode RootNode = (ObjectNode) model.getRoot();
			set_wait_cursor();
			refresh(RootNode);
			set_default_cursor();
		}

		// Focus returns to the tree so hotkeys keep working after the refresh.
		tree.grabFocus();
	}

	/**
	 * @brief refresh object node and it's children
	 * @param nodeStart
	 *            , if not provided, the refresh starts at the root node
	 */

	public void refresh(ObjectNode nodeStart) {
		// A null start falls back to the root of treeModel, the model last set by createTreeModel
		// or expand_tree_thread.
		if (null == nodeStart) {
			nodeStart = (ObjectNode) treeModel.getRoot();
		}
		refresh_one_node(nodeStart);
		// Iterative pre-order walk of the subtree without recursion. After refreshing a node it
		// descends to its first child, else moves to the next sibling, else climbs to the parent.
		// bRefresh false marks a climb, so the parent is not refreshed again and the walk carries
		// on with the parent's next sibling. The walk ends on climbing back to nodeStart.
		ObjectNode node = (0 < nodeStart.getChildCount()) ? (ObjectNode) nodeStart
				.getFirstChild() : null;
		boolean bRefresh = true;
		ObjectNode nodeTry;
		// Example: start R has an explored child A holding leaf A1, then an unexplored sibling B.
		// A is refreshed and the walk goes to A1; A1 is a leaf, so it climbs to A without
		// refreshing it. It then moves to B, which is unexplored, so it climbs to R, ending the
		// loop.
		while ((null != node) && (node != nodeStart)) {
			nodeTry = null;
			if (bRefresh) {
				if (refresh_one_node(node))// if the node is a leaf node, stay
				// the same level
				{
					nodeTry = (0 < node.getChildCount()) ? (ObjectNode) node
							.getFirstChild() : null;
					bRefresh = true;
				}
				if (null == nodeTry) {
					nodeTry = (ObjectNode) node.getNextSibling();
					bRefresh = true;
				}
				if (null == nodeTry) {
					nodeTry = (ObjectNode) node.getParent();
					bRefresh = false;
				}

			} else {
				nodeTry = (ObjectNode) node.getNextSibling();
				bRefresh = true;
				if (null == nodeTry) {
					nodeTry = (ObjectNode) node.getParent();
					bRefresh = false;
				}

			}
			node = nodeTry;
		}
	}

	/**
	 * 
	 * @param node
	 *            , to be refreshed and remove invalid child nodes and add the
	 *            new one
	 */
	public boolean refresh_one_node(ObjectNode node) {
		// A null node counts as not refreshed.
		if (null == node) {
			return false;
		}
		// Only an explored non-leaf is reloaded and returns true. Leaves and unexplored nodes
		// return false and stay untouched, so a refresh never triggers lazy loading.
		if (!node.isLeaf()) {
			if (!node.isExplored()) {
				return false;
			}
			node.refresh();
			return true;
		}
		return false;
	}

	/**
	 * Shows the frame first, then hands it to the shared helper.
	 */
	public void setVisible(boolean b) {
		super.setVisible(b);
	
		TableDataManagerCommon.setVisible(this);
	}

	/**
	 * Detaches the listeners that refresh_MouseListener installed. It needs table to be set and
	 * the same adapter instances, so call it before refresh_MouseListener replaces them.
	 */
	public void remove_MouseListener() {
		JTableHeader hdr = table.getTableHeader();
		hdr.removeMouseListener(mouse_adapter);

		if (tableMouseAdapter != null) {
			table.removeMouseListener(tableMouseAdapter);
		}
	}

	/**
	 * The table's model must be a SortDecorator, or the cast throws ClassCastException. The method
	 * installs a fresh SortHeaderRenderer, with its text right of the icon, as the header's
	 * default renderer and attaches new header and table mouse adapters.
	 */
	public void refresh_MouseListener() {
		decorator = (SortDecorator) table.getModel();

		JTableHeader hdr = table.getTableHeader();

		sort_header = new SortHeaderRenderer();

		sort_header
				.setHorizontalTextPosition(SwingConstants.RIGHT);

		hdr.setDefaultRenderer(sort_header);

		mouse_adapter = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
			}
		};

		hdr.addMouseListener(mouse_adapter);

		tableMouseAdapter = new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() > 1) {
				}
			}

		};

		table.addMouseListener(tableMouseAdapter);

	}

	/**
	 * Runs one of three single-object actions through a SwingWorker: show the definition, or build
	 * a SELECT ordered by column id or by column name. Any other flag does nothing but still
	 * toggles the cursor. Exceptions are printed, and the cursor is restored in finally.
	 */
	public void create_table_info_seq(final int action_flag) {

		final SwingWorker worker = new SwingWorker() {
			public Object construct() {

				try {
					set_wait_cursor();

					if (action_flag == TREE_ACTION_SHOW_DEF_NOTEPAD) {
						show_selected_object_def();
					} else if (action_flag == TREE_ACTION_BUILD_SELECT_BY_ID) {

						// The first selected node's name is used at whatever depth it sits.
						String table_name = find_first_selected_node_name();
						JSqlQueryDialog show_dialog = new JSqlQueryDialog(true,
								m_conn_info);
						show_dialog.sql_cmd_ta
								.append(SQLUtil.build_select_sql_str(
										m_conn_info, table_name,
										ExecuteFormat.ORDER_BY_COLUMN_ID));

						show_dialog.sql_cmd_ta.setCaretPosition(0);
						show_dialog.setVisible(true);

					} else if (action_flag == TREE_ACTION_BUILD_SELECT_BY_NAME) {

						String table_name = find_first_selected_node_name();
						JSqlQueryDialog show_dialog = new JSqlQueryDialog(true,
								m_conn_info);
						show_dialog.sql_cmd_ta
								.append(SQLUtil.build_select_sql_str(
										m_conn_info, table_name,
										ExecuteFormat.ORDER_BY_COLUMN_NAME));

						show_dialog.sql_cmd_ta.setCaretPosition(0);
						show_dialog.setVisible(true);

					}

				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					set_default_cursor();
				}
				return null;
			}
		};

		worker.start();

	}

	/**
	 * Simple search: replaces all result tabs with one TableDataObject tab per selected table, in
	 * selection order. It is reached through create_table_thread_seq, whose finally restores the
	 * cursor set here, also after the early returns below.
	 */
	public void do_create_table_thread_seq(final int action_flag) {
		set_wait_cursor();

		tab_manager_tp.removeAll();
		vector_table.removeAllElements();
		tab_count = 0;
		tab_index = 0;

		TreePath[] paths = tree.getSelectionPaths();

		vector_table_object = new Vector();

		if ((paths != null) && (paths.length > 0)) {

			for (int i = 0; i < paths.length; i++) {
				// A path depth below 3 means the root or a category node is selected (root,
				// category, table, and so on). The first such path stops the loop and leaves the
				// tabs already built for earlier paths.
				int count = paths[i].getPathCount();

				if (count < 3) {
					new JDialogInfo("Find Table Data Operation Failed",
							"You need to select table names.");
					return;
				}
				String table_name = paths[i].getPathComponent(count - 1)
						.toString();

				vector_table.add(table_name);

				TableDataObject table_data_object = new TableDataObject(this,
						table_name, m_conn_info);

				// Prefills the first text field with the first primary-key column. For "id,code"
				// the comma sits at 2, giving " id"; a single column such as "id" is used whole.
				if (null != table_data_object.table_object.pkey_column_str) {
					int pos = table_data_object.table_object.pkey_column_str
							.indexOf(",");

					if (pos == -1) {
						table_data_object.textfield1
								.setText(" "
										+ table_data_object.table_object.pkey_column_str);
					} else {
						table_data_object.textfield1.setText(" "
								+ table_data_object.table_object.pkey_column_str
										.substring(0, pos));
					}

				}

				tab_manager_tp.add(
						
						new JScrollPane(table_data_object.content_pane),
						
						" "
								+ Table_Editor
										.remove_bracket_object_name(table_name));

				// Kept in tab order, so entry i of vector_table_object belongs to tab i.
				vector_table_object.add(table_data_object.table_object);

				tab_count++;

			}
		} else {
			new JDialogInfo("Find Table Data Operation Failed",
					"You need to select table names.");
		}
	}

	/**
	 * Splits a colon-joined chain into names appended to vector_name. "`t1`:`t2`:`t3`" yields
	 * three entries, a string without a colon yields itself, and empty segments are kept. It also
	 * builds the alias list on first call, so every SQL builder below must call it before reading
	 * vector_table_prefix.
	 */
	public void split_table_name_to_vector(String table_name_list,
			Vector vector_name) {

		if (vector_table_prefix == null) {
			vector_table_prefix = new Vector();
			vector_table_prefix.add("a");
			vector_table_prefix.add("b");
			vector_table_prefix.add("c");
			vector_table_prefix.add("d");
			vector_table_prefix.add("e");
			vector_table_prefix.add("f");
			vector_table_prefix.add("g");
			vector_table_prefix.add("h");
			vector_table_prefix.add("i");
			vector_table_prefix.add("j");
			vector_table_prefix.add("k");
		}

		int begin_pos = 0;
		int pos;

		// Each pass takes the text up to the next colon and resumes just after it; the tail after
		// the last colon ends the loop.
		while (true) {
			pos = table_name_list.indexOf(":", begin_pos);

			if (pos == -1) {
				vector_name.add(table_name_list.substring(begin_pos));
				break;
			} else {
				vector_name.add(table_name_list.substring(begin_pos, pos));
				begin_pos = pos + 1;
			}

		}
	}

	/**
	 * Builds the join condition between chain entries start_index and start_index+1, using their
	 * aliases from vector_table_prefix. Top-down treats the first entry as the referenced table
	 * and reads getExportedKeys; otherwise the first entry is the referencing table and
	 * getImportedKeys is read. Returns null if no key links the pair or the metadata call fails.
	 */
	public String get_join_table_clause(Vector vector_name, int start_index,
			boolean isTopDown) {
		String ret_sql_string = null;

		if (isTopDown) {

			String parent_table_name = Table_Editor
					.remove_bracket_object_name((String) vector_name
							.elementAt(start_index));

			String child_table_name = Table_Editor
					.remove_bracket_object_name((String) vector_name
							.elementAt(start_index + 1));

			try {
				// JDBC exported-key columns used here: 4 is PKCOLUMN_NAME, 7 FKTABLE_NAME, 8
				// FKCOLUMN_NAME and 12 FK_NAME. The database name is passed as both catalog and
				// schema.
				ResultSet rset = m_conn_info.conn.getMetaData()
						.getExportedKeys(m_conn_info.database_name,
								m_conn_info.database_name, parent_table_name);

				String old_fkey_name = "";

				while (rset.next()) {

					// Keeps only rows whose referencing table is the next table in the chain.
					if (!rset.getString(7).equals(child_table_name)) {
						continue;
					}

					// Every matching column pair becomes one equality, and the rows of a
					// multi-column key, or of further keys between the same two tables, are joined
					// with AND. Example: parent alias a, child alias b and key id to order_id give
					// "a.id = b.order_id".
					if (!rset.getString(12).equals(old_fkey_name)) {
						if (ret_sql_string == null) {
							ret_sql_string = vector_table_prefix
									.elementAt(start_index)
									+ "."
									+ rset.getString(4)
									+ " = "
									+ vector_table_prefix
											.elementAt(start_index + 1)
									+ "."
									+ rset.getString(8);
						} else {
							ret_sql_string = ret_sql_string
									+ " AND "
									+ vector_table_prefix
											.elementAt(start_index)
									+ "."
									+ rset.getString(4)
									+ " = "
									+ vector_table_prefix
											.elementAt(start_index + 1)
									+ "."
									+ rset.getString(8);

						}
						old_fkey_name = rset.getString(12);
					} else {
						ret_sql_string = ret_sql_string
								+ " AND "
								+ vector_table_prefix.elementAt(start_index)
								+ "."
								+ rset.getString(4)
								+ " = "
								+ vector_table_prefix.elementAt(start_index + 1)
								+ "." + rset.getString(8);

					}

				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else {

			String child_table_name = Table_Editor
			.remove_bracket_object_name((String) vector_name
					.elementAt(start_index));
			
			String parent_table_name = Table_Editor
					.remove_bracket_object_name((String) vector_name
							.elementAt(start_index + 1));

			try {
				// Imported keys of the child table; the pair is written child side first, e.g.
				// "a.order_id = b.id" for child alias a and parent alias b.
				ResultSet rset = m_conn_info.conn.getMetaData()
						.getImportedKeys(m_conn_info.database_name,
								m_conn_info.database_name, child_table_name);

				String old_fkey_name = "";

				while (rset.next()) {

					// Column 3 is PKTABLE_NAME; rows for other referenced tables are skipped.
					if (!rset.getString(3).equals(parent_table_name)) {
						continue;
					}

					if (!rset.getString(12).equals(old_fkey_name)) {
						if (ret_sql_string == null) {
							ret_sql_string = vector_table_prefix
									.elementAt(start_index)
									+ "."
									+ rset.getString(8)
									+ " = "
									+ vector_table_prefix
											.elementAt(start_index + 1)
									+ "."
									+ rset.getString(4);
						} else {
							ret_sql_string = ret_sql_string
									+ " AND "
									+ vector_table_prefix
											.elementAt(start_index)
									+ "."
									+ rset.getString(8)
									+ " = "
									+ vector_table_prefix
											.elementAt(start_index + 1)
									+ "."
									+ rset.getString(4);

						}
						old_fkey_name = rset.getString(12);
					} else {
						ret_sql_string = ret_sql_string
								+ " AND "
								+ vector_table_prefix.elementAt(start_index)
								+ "."
								+ rset.getString(8)
								+ " = "
								+ vector_table_prefix.elementAt(start_index + 1)
								+ "." + rset.getString(4);

					}

				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
		return ret_sql_string;
	}

	/**
	 * Top-down SQL for one chain. It selects every column of the last table, lists each table with
	 * its alias in chain order, and ANDs one join per adjacent pair. Example for
	 * "`cust`:`ord`:`item`": SELECT c.* FROM `cust` a, `ord` b, `item` c WHERE <a-b join> AND <b-c
	 * join>, with ExecuteFormat.line1 after each clause. Returns null on any exception.
	 */
	public String get_related_table_sql(String table_name_list) {
		boolean isTopDown = true;
		try {
			StringBuffer buffer = new StringBuffer();

			Vector vector_table_name = new Vector();
			// Must run first, because it builds the vector_table_prefix read in the lines below.
			split_table_name_to_vector(table_name_list, vector_table_name);

			buffer.append("SELECT "
					+ vector_table_prefix.elementAt(vector_table_name.size() - 1)
					+ ".*" + ExecuteFormat.line1 + "FROM   ");

			buffer.append(vector_table_name.elementAt(0) + " "
					+ vector_table_prefix.elementAt(0));

			for (int i = 1; i < vector_table_name.size(); i++) {
				buffer.append(", " + vector_table_name.elementAt(i) + " "
						+ vector_table_prefix.elementAt(i));
			}
			buffer.append(ExecuteFormat.line1 + "WHERE  ");

			for (int i = 0; i < vector_table_name.size() - 1; i++) {
				if (i == 0) {
					buffer.append(get_join_table_clause(vector_table_name,
							i, isTopDown)
							+ ExecuteFormat.line1);
				} else {
					buffer.append("       AND "
							+ get_join_table_clause(vector_table_name, i,isTopDown)
							+ ExecuteFormat.line1);
				}
			}

			return buffer.toString();
		} catch (Exception ex) {
			ex.printStackTrace();

			return null;
		}
	}

	/**
	 * For the last pair of the chain (child at size-2, parent at size-1), lists the parent key
	 * columns that the child references. They form the select list "SELECT DISTINCT <parent
	 * alias>.<col>, ..." of the bottom-up derived table. Matching "a.col = b.col" terms are
	 * appended to buffer_where; those literal a and b are the outer query's aliases in
	 * get_related_table_sql_bot_up, not chain aliases. Needs at least two names and the alias list
	 * already built.
	 */
	public String get_last_table_reference_column_sql(Vector vector_name,
			StringBuffer buffer_where) {

		int start_index = vector_name.size() - 2;

		String child_table_name = Table_Editor
				.remove_bracket_object_name((String) vector_name
						.elementAt(start_index));

		String parent_table_name = Table_Editor
				.remove_bracket_object_name((String) vector_name
						.elementAt(start_index + 1));

		String ret_sql_string = null;

		try {
			ResultSet rset = m_conn_info.conn.getMetaData().getImportedKeys(
					m_conn_info.database_name, m_conn_info.database_name,
					child_table_name);

			String old_fkey_name = "";

			while (rset.next()) {

				if (!rset.getString(3).equals(parent_table_name)) {
					continue;
				}

				if (!rset.getString(12).equals(old_fkey_name)) {
					if (ret_sql_string == null) {
						// Example: chain "`item`:`ord`" with item.order_id referencing ord.id
						// gives "SELECT DISTINCT b.id" and appends "a.id = b.id".
						buffer_where.append("a" + "." + rset.getString(4)
								+ " = " + "b" + "." + rset.getString(4));

						ret_sql_string = "        SELECT DISTINCT "
								+ vector_table_prefix
										.elementAt(start_index + 1) + "."
								+ rset.getString(4);
					} else {
						buffer_where.append(" AND " + "a" + "."
								+ rset.getString(4) + " = " + "b" + "."
								+ rset.getString(4));

						ret_sql_string = ret_sql_string
								+ ", "
								+ vector_table_prefix
										.elementAt(start_index + 1) + "."
								+ rset.getString(4);

					}

					old_fkey_name = rset.getString(12);

				} else {

					buffer_where.append(" AND " + "a" + "." + rset.getString(4)
							+ " = " + "b" + "." + rset.getString(4));

					ret_sql_string = ret_sql_string + ", "
							+ vector_table_prefix.elementAt(start_index + 1)
							+ "." + rset.getString(4);

				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return ret_sql_string;

	}

	/**
	 * Bottom-up SQL. The outer query selects the last table as alias a and joins it to a derived
	 * table b holding the distinct key values reached from the first table through the chain. The
	 * inner WHERE ends with the marker ##INPUT##, which callers replace with a filter on the first
	 * table (inner alias a) or with a newline. Example for "`item`:`ord`": SELECT a.* FROM `ord`
	 * a, ( SELECT DISTINCT b.id FROM `item` a, `ord` b WHERE a.order_id = b.id ##INPUT## ) b WHERE
	 * a.id = b.id.
	 */
	public String get_related_table_sql_bot_up(String table_name_list) {
		boolean isTopDown = false;
		try {
			StringBuffer buffer = new StringBuffer();
			StringBuffer buffer_where = new StringBuffer();

			Vector vector_table_name = new Vector();
			split_table_name_to_vector(table_name_list, vector_table_name);

			buffer.append("SELECT a.*" + ExecuteFormat.line1 + "FROM   "
					+ vector_table_name.elementAt(vector_table_name.size() - 1));

			buffer.append(" a, " + ExecuteFormat.line1 + "      ("
					+ ExecuteFormat.line1);

			// Runs before the WHERE section so buffer_where is filled by the time it is appended
			// at the end.
			buffer.append(get_last_table_reference_column_sql(vector_table_name,buffer_where)
					+ ExecuteFormat.line1);

			buffer.append("        FROM   " + vector_table_name.elementAt(0)
					+ " " + vector_table_prefix.elementAt(0));

			for (int i = 1; i < vector_table_name.size(); i++) {
				buffer.append(", " + vector_table_name.elementAt(i) + " "
						+ vector_table_prefix.elementAt(i));
			}

			buffer.append(ExecuteFormat.line1 + "        WHERE  ");

			for (int i = 0; i < vector_table_name.size() - 1; i++) {

				if (i == 0) {
					buffer.append(get_join_table_clause(vector_table_name,
							i, isTopDown) + ExecuteFormat.line1);
				} else {
					buffer.append("               AND "
							+ get_join_table_clause(vector_table_name, i,
									isTopDown) + ExecuteFormat.line1);
				}
			}

			// The spacing around the marker matters: do_build_table_relation_query_sp replaces the
			// exact text of seven spaces, ##INPUT## and six spaces.
			buffer.append("              ##INPUT##      ) b"
					+ ExecuteFormat.line1);

			buffer
					.append("WHERE   " + buffer_where.toString()
							+ ExecuteFormat.line1);

			return buffer.toString();

		} catch (Exception ex) {
			ex.printStackTrace();

			return null;
		}

	}

	/**
	 * Fills vector_table_and_sql with pairs of [last table of the chain, SQL for the chain] for
	 * every path except the bare parent. It also resets vector_table to the parent plus each last
	 * table. A path without a colon that is not the parent shows a dialog and stops, keeping the
	 * pairs already added.
	 */
	public void build_related_table_sql(String parent_table_name,
			Vector vector_table_path, Vector vector_table_and_sql,
			boolean keep_input) {

		vector_table.removeAllElements();
		vector_table.add(parent_table_name);

		for (int i = 0; i < vector_table_path.size(); i++) {
			String table_name_list = (String) vector_table_path.elementAt(i);

			if (!table_name_list.equals(parent_table_name)) {
				// Last name after the final colon, e.g. "`cust`:`ord`:`item`" gives "`item`".
				int pos = table_name_list.lastIndexOf(":");
				if (pos == -1) {
					new JDialogInfo(
							"Finding Table Related Data Operation Failed",
							"This feature requires at least two related tables.");
					return;
				}
				String table_name = table_name_list.substring(pos + 1);

				vector_table.add(table_name);
				vector_table_and_sql.add(table_name);

				// Tab 0 gets top-down SQL. Other tabs get bottom-up SQL, with ##INPUT## kept when
				// keep_input is true and otherwise replaced by a newline.
				if (tree_tab_index == 0) {

					vector_table_and_sql.add(get_related_table_sql(table_name_list));
				} else {

					if (keep_input) {
						vector_table_and_sql
								.add(get_related_table_sql_bot_up(table_name_list));
					} else {
						vector_table_and_sql.add(SQLUtil
								.replace_str_func(
										get_related_table_sql_bot_up(table_name_list),
										"##INPUT##", "\n"));
					}

				}
			}
		} // end i-loop

	}

	/**
	 * Bottom-up variant that always keeps ##INPUT##, so the caller can put the selected-key filter
	 * inside the derived table.
	 */
	public void build_related_table_sql_bot_up(String parent_table_name,
			Vector vector_table_path, Vector vector_table_and_sql) {

		vector_table.removeAllElements();
		vector_table.add(parent_table_name);

		for (int i = 0; i < vector_table_path.size(); i++) {
			String table_name_list = (String) vector_table_path.elementAt(i);
			if (!table_name_list.equals(parent_table_name)) {
				int pos = table_name_list.lastIndexOf(":");
				if (pos == -1) {
					new JDialogInfo(
							"Finding Table Related Data Operation Failed",
							"This feature requires at least two related tables.");
					return;
				}
				String table_name = table_name_list.substring(pos + 1);

				vector_table.add(table_name);
				vector_table_and_sql.add(table_name);

				vector_table_and_sql.add(get_related_table_sql_bot_up(table_name_list));
			}
		} // end i-loop

	}

	/**
	 * Runs the simple search through a SwingWorker. finally restores the cursor set by
	 * do_create_table_thread_seq and raises the frame, even after an error or an early return.
	 */
	public void create_table_thread_seq(final int action_flag) {

		final SwingWorker worker = new SwingWorker() {
			public Object construct() {

				try {
					do_create_table_thread_seq(action_flag);
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					set_default_cursor();
					toFront();
				}
				return null;
			}
		};

		worker.start();

	}
	
	
	/**
	 * Asks for a custom query on one table through a modal TableDataQuery. Returns null for any
	 * choice but OK or when the query is empty, and callers then stop.
	 */
	public String get_custom_sql_cmd(String table_name){
		
		String temp_table_name = Table_Editor
		.remove_bracket_object_name(table_name);
		TableDataQuery dlg = new TableDataQuery(this,
				"Find Table Data By Custom SQL Query",
				m_conn_info, temp_table_name);
		dlg.doModal();
		String sql_cmd;
		if (H2Dialog.ID_OK == dlg.getChoice()) {
			sql_cmd = dlg.m_sql_cmd;
			if ((sql_cmd == null)
					|| (sql_cmd.length() == 0)) {
				return null;
			}
		}else{
			return null;
		}
		
		return sql_cmd;
		
	}

	
	/**
	 * Top-down related-data flow, reached from do_find_table_relation_data's worker. The user
	 * picks parent rows from sql_cmd in H2NameSelectionDialog. OK replaces the result tabs with
	 * the picked parent rows plus one tab per child chain that returns rows. YES writes the
	 * matching scripts to a query dialog instead, leaving the tabs as they are. Any other choice
	 * does nothing.
	 */
	public void do_find_table_relation_data_main(Vector vector_table_path, String sql_cmd,
			String parent_table_name ){
	
	// Dialog Box for Select Pkey Item
	
	String table_name = parent_table_name;
	
	H2NameSelectionDialog dlg = new H2NameSelectionDialog(
			H2.objectBrowser, "", table_name, sql_cmd,
			this.m_conn_info);
	
	dlg.setTitle("Table Manager"
			+ this.m_conn_info.get_connect_title_string()
			+ " |  Show " + table_name + " All Related Data");
	
	dlg.OKButton.setText(" Show All Related");
	
	dlg.m_alias_string = "a.";
	
	dlg.doModal();

	if ((H2Dialog.ID_OK == dlg.getChoice() || H2Dialog.ID_YES == dlg
			.getChoice())) {

		// With one key column, the condition is that column followed by m_sql_in_string; with
		// several, the dialog's first selected condition is applied to alias a.
		if (dlg.m_vector_pkey.size() == 1) {
			sql_cmd = "SELECT * FROM " + table_name
					+ " WHERE " + dlg.m_vector_pkey.elementAt(0)
					+ dlg.m_sql_in_string;
		} else {
			sql_cmd = "SELECT a.* FROM " + table_name
					+ " a WHERE " + dlg.selectedColumns[0];
		}

		if (H2Dialog.ID_OK == dlg.getChoice()) {

			refresh_display_vector_table();

			toFront();

			Table_Object table_object = new Table_Object(sql_cmd,
					table_name, this.m_conn_info, null);

			table_object.register_popup2();

			tab_manager_tp.add(table_object.scroll_pane_table, " "
					+ Table_Editor
							.remove_bracket_object_name(table_name));

			tab_count++;
		}// end of if

		// The same filter as an extra AND term for the chain queries, in which alias a is the
		// first chain table.
		String where_sql_cmd;
		if (dlg.m_vector_pkey.size() == 1) {
			where_sql_cmd = " AND a."
					+ dlg.m_vector_pkey.elementAt(0)
					+ dlg.m_sql_in_string + "\n";
		} else {
			where_sql_cmd = " AND (" + dlg.selectedColumns[0]
					+ ")\n";
		}

		Vector vector_table_and_sql = new Vector();

		// keep_input false: in tab 0 the SQL has no marker, and the filter is appended at its end.
		build_related_table_sql(parent_table_name, vector_table_path,
				vector_table_and_sql, false);

		if (H2Dialog.ID_YES == dlg.getChoice()) {
			JSqlQueryDialog sql_dialog = new JSqlQueryDialog(true,
					m_conn_info);

			// Drops the leading " AND ": for " AND (x)\n", indexOf gives 1, so substring(5) yields
			// "(x)\n" for the parent's WHERE.
			int pos = where_sql_cmd.indexOf("AND ");

			sql_dialog.sql_cmd_ta.append("SELECT a.* FROM "
					+ parent_table_name + " a \nWHERE  "
					+ where_sql_cmd.substring(pos + 4) + "\nGO\n\n");

			// Pairs are stored as [name, SQL], so i steps by 2 and i+1 is the SQL. The filter is
			// appended after its last line and each statement ends with GO.
			for (int i = 0; i < vector_table_and_sql.size(); i += 2) {
				sql_dialog.sql_cmd_ta.append((String) vector_table_and_sql
						.elementAt(i + 1)
						+ "      "
						+ where_sql_cmd + "\nGO\n\n");

			}

			sql_dialog.sql_cmd_ta.setCaretPosition(0);
			sql_dialog.setVisible(true);
			sql_dialog.toFront();

			return;
		}

		for (int i = 0; i < vector_table_and_sql.size(); i += 2) {

			String child_table_name = (String) vector_table_and_sql
					.elementAt(i);
			sql_cmd = (String) vector_table_and_sql.elementAt(i + 1)
					+ where_sql_cmd;

			Table_Object table_object = new Table_Object(sql_cmd,
					child_table_name, m_conn_info, null);

			// Child chains that return no rows get no tab.
			if (table_object.ret_row_count != 0) {

				table_object.register_popup2();
				table_object.register_popup3(this);

				tab_manager_tp.add(table_object.scroll_pane_table, " "
						+ Table_Editor
								.remove_bracket_object_name(child_table_name));

				tab_count++;
			}

		}

		toFront();

	}// end of if
}

	
	
	/**
	 * 
	 * Popup a dialog for query of table name List, when finished the query,
	 * execute the related query in a background thread
	 * 
	 * @param is_top_down , top-down relation
	 * @param is_by_query , by custom SQL query or simple search
	 */
	public void do_find_table_relation_data(final boolean is_top_down, final boolean is_by_query) {

		// Path collection and the dialogs run inside the worker. An empty chain list means no node
		// at depth 3 or more is selected.
		final SwingWorker worker = new SwingWorker() {
			public Object construct() {

				try {
					set_wait_cursor();
					Vector vector_table_exclude = new Vector();
					Vector vector_table_path = new Vector();
					get_vector_table_path(vector_table_path,
							vector_table_exclude);
					if (vector_table_path.size() == 0) {
						new JDialogInfo(
								"Find Table Related Data Failed",
								"You need to select parent and child table names.");

						return null;

					}

					// The first chain without a colon, a selected table with no selected table
					// above it, becomes the starting table.
					String parent_table_name = get_parent_table_name(vector_table_path);

					// top-down relationship
					if (is_by_query && is_top_down) {
					
						String sql_cmd = get_custom_sql_cmd(parent_table_name);

						if(sql_cmd == null){
							return null;
						}

						do_find_table_relation_data_main(vector_table_path,sql_cmd, parent_table_name );

					} else if (!is_by_query && is_top_down) {
				
						// Simple search starts from at most 100 rows of the starting table.
						String sql_cmd = 
							"SELECT * FROM "
							+ parent_table_name 
							+ " "
							+ sql_cmd_limit_string;
						
						do_find_table_relation_data_main(vector_table_path,sql_cmd, parent_table_name );
						
					}	
						// bottom-up relationship
					else if (!is_by_query && !is_top_down) {						
						
						String sql_cmd = 
							"SELECT * FROM "
							+ parent_table_name 
							+ " "
							+ sql_cmd_limit_string;
						
						do_find_table_relation_data_bot_up(vector_table_path,sql_cmd, parent_table_name );

					} else if (is_by_query && !is_top_down) {
					
						String sql_cmd = get_custom_sql_cmd(parent_table_name);

						if(sql_cmd == null){
							return null;
						}

						do_find_table_relation_data_bot_up(vector_table_path,sql_cmd, parent_table_name );

					}	

				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					set_default_cursor();
				}
				return null;
			}
		};

		worker.start();

	}

	/**
	 * Bottom-up counterpart of do_find_table_relation_data_main, with the same dialog and choices.
	 * Each chain's SQL carries ##INPUT##, which is replaced by the selected-key filter so it
	 * applies to the starting table inside the derived table. The related tabs get register_popup4
	 * instead of register_popup3.
	 */
	public void do_find_table_relation_data_bot_up(Vector vector_table_path, String sql_cmd,
			String top_table_name ){
	
	// Dialog Box for Select Pkey Item
	
	String table_name = top_table_name;
	
	H2NameSelectionDialog dlg = new H2NameSelectionDialog(
			H2.objectBrowser, "", table_name, sql_cmd,
			this.m_conn_info);
	
	dlg.setTitle("Table Manager"
			+ this.m_conn_info.get_connect_title_string()
			+ " |  Show " + table_name + " All Related Data");
	
	dlg.OKButton.setText(" Show All Related");
	
	dlg.m_alias_string = "a.";
	
	dlg.doModal();

	if ((H2Dialog.ID_OK == dlg.getChoice() || H2Dialog.ID_YES == dlg
			.getChoice())) {

		if (dlg.m_vector_pkey.size() == 1) {
			sql_cmd = "SELECT * FROM " + table_name
					+ " WHERE " + dlg.m_vector_pkey.elementAt(0)
					+ dlg.m_sql_in_string;
		} else {
			sql_cmd = "SELECT a.* FROM " + table_name
					+ " a WHERE " + dlg.selectedColumns[0];
		}

		if (H2Dialog.ID_OK == dlg.getChoice()) {

			refresh_display_vector_table();

			toFront();

			Table_Object table_object = new Table_Object(sql_cmd,
					table_name, this.m_conn_info, null);

			table_object.register_popup2();

			tab_manager_tp.add(table_object.scroll_pane_table, " "
					+ Table_Editor
							.remove_bracket_object_name(table_name));

			tab_count++;
		}// end of if

		String where_sql_cmd;
		if (dlg.m_vector_pkey.size() == 1) {
			where_sql_cmd = " AND a."
					+ dlg.m_vector_pkey.elementAt(0)
					+ dlg.m_sql_in_string + "\n";
		} else {
			where_sql_cmd = " AND (" + dlg.selectedColumns[0]
					+ ")\n";
		}

		Vector vector_table_and_sql = new Vector();

		build_related_table_sql_bot_up(top_table_name, vector_table_path,vector_table_and_sql);

		if (H2Dialog.ID_YES == dlg.getChoice()) {
			JSqlQueryDialog sql_dialog = new JSqlQueryDialog(true,
					m_conn_info);

			// Same stripping of the leading AND as in the top-down flow, giving the starting
			// table's own WHERE.
			int pos = where_sql_cmd.indexOf("AND ");

			sql_dialog.sql_cmd_ta.append("SELECT a.* FROM "
					+ top_table_name + " a \nWHERE  "
					+ where_sql_cmd.substring(pos + 4) + "\nGO\n\n");

			// Here the filter takes the marker's place inside the derived table rather than going
			// at the end.
			for (int i = 0; i < vector_table_and_sql.size(); i += 2) {
				    sql_dialog.sql_cmd_ta.append(SQLUtil.replace_str_func(
						(String) vector_table_and_sql
						.elementAt(i + 1),"##INPUT##",where_sql_cmd)
						
						+ "\nGO\n\n");

			}

			sql_dialog.sql_cmd_ta.setCaretPosition(0);
			sql_dialog.setVisible(true);
			sql_dialog.toFront();

			return;
		}

		for (int i = 0; i < vector_table_and_sql.size(); i += 2) {

			String parent_table_name = (String) vector_table_and_sql
					.elementAt(i);
			
			// The marker is replaced per chain, so each query returns only rows linked to the
			// picked keys.
			sql_cmd = SQLUtil.replace_str_func((String) vector_table_and_sql.elementAt(i + 1),
					"##INPUT##",where_sql_cmd);

			Table_Object table_object = new Table_Object(sql_cmd,
					parent_table_name, m_conn_info, null);

			if (table_object.ret_row_count != 0) {

				table_object.register_popup2();
				table_object.register_popup4(this);

				tab_manager_tp.add(table_object.scroll_pane_table, " "
						+ Table_Editor
								.remove_bracket_object_name(parent_table_name));

				tab_count++;
			}

		}

		toFront();

	}// end of if

	
	}

	
	
	/**
	 * Returns the first chain without a colon. If every chain has one, the last chain is returned
	 * as is; an empty vector gives null.
	 */
	public String get_parent_table_name(Vector vector_table_path){
		
		String parent_table_name = null;
		
		for (int i = 0; i < vector_table_path.size(); i++) {
			parent_table_name = (String) vector_table_path.elementAt(i);
			if (parent_table_name.indexOf(":") == -1) {
				return parent_table_name;
			}
		}
		
		
		return parent_table_name;
	}
	
	/**
	 * Clears the result tabs, the table list and both tab counters.
	 */
	public void refresh_display_vector_table(){

		tab_manager_tp.removeAll();
		vector_table.removeAllElements();
		tab_count = 0;
		tab_index = 0;		
	}


	/**
	 * Custom-query search on the current selection, with this frame as the owner of the dialogs.
	 */
	public void do_find_table_data_by_custom_sql() {

		do_find_table_data_by_custom_sql(this);
	}

	/**
	 * For each selected table, asks for a query in a modal dialog and opens a TableDataObject tab
	 * with its results. A cancelled or empty query skips that table, though its name has already
	 * been added to vector_table. A path shallower than depth 3 stops the whole run.
	 */
	public void do_find_table_data_by_custom_sql(
			final TableDataManager data_manager) {

		final SwingWorker worker = new SwingWorker() {
			public Object construct() {

				try {
					set_wait_cursor();
					tab_manager_tp.removeAll();
					vector_table.removeAllElements();
					tab_count = 0;
					tab_index = 0;

					String sql_cmd = null;

					TreePath[] paths = tree.getSelectionPaths();
					if ((paths != null) && (paths.length > 0)) {
						for (int i = 0; i < paths.length; i++) {
							int count = paths[i].getPathCount();
							if (count < 3) {
								new JDialogInfo(
										"Find Table Data By Custom SQL Query Failed",
										"You need to select table names.");
								return null;
							}
							String table_name = paths[i].getPathComponent(
									count - 1).toString();

							vector_table.add(table_name);
							TableDataQuery dlg = new TableDataQuery(
									data_manager,
									"Find Table Data By Custom SQL Query",
									m_conn_info, table_name);

							dlg.doModal();
							if (H2Dialog.ID_OK == dlg.getChoice()) {
								sql_cmd = dlg.m_sql_cmd;
							} else {
								sql_cmd = null;
								continue;
							}
							if ((sql_cmd == null)
									|| (sql_cmd.length() == 0)) {
								continue;
							}

							TableDataObject table_data_object = new TableDataObject(
									data_manager, table_name, sql_cmd,
									m_conn_info);

							if (null != table_data_object.table_object.pkey_column_str) {
								int pos = table_data_object.table_object.pkey_column_str
										.indexOf(",");

								if (pos == -1) {
									table_data_object.textfield1
											.setText(" "
													+ table_data_object.table_object.pkey_column_str);
								} else {
									table_data_object.textfield1
											.setText(" "
													+ table_data_object.table_object.pkey_column_str
															.substring(0, pos));
								}

							}

							tab_manager_tp.add(
									
									table_data_object.content_pane,
										
									" "
											+ Table_Editor
													.remove_bracket_object_name(table_name));

							tab_count++;

						}
					} else {
						new JDialogInfo(
								"Find Table Data By Custom SQL Query Operation Failed",
								"You need to select table names.");
						return null;
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					set_default_cursor();
					toFront();
				}
				return null;
			}
		};

		worker.start();

	}

	/**
	 * Build the select SQL for the selected related tables in a background
	 * thread and send it to the SQL notepad or the editor
	 * 
	 * @param action_flag
	 *            , notepad or editor target
	 */
	public void do_build_table_relation_query(final int action_flag) {

		// The SQL for each chain has its alias.* list expanded to named columns before the text
		// goes out. It goes to a new query dialog for the notepad flag and to Object_Browser's
		// text area for any other flag, in both cases followed by CommonBuildFkey's result.
		// Outside tab 0 the marker is replaced by a newline, since no filter is added.
		final SwingWorker worker = new SwingWorker() {
			public Object construct() {

				try {
					set_wait_cursor();

					Vector vector_table_exclude = new Vector();
					Vector vector_table_path = new Vector();
					get_vector_table_path(vector_table_path,
							vector_table_exclude);
					if (vector_table_path.size() == 0) {
						new JDialogInfo(
								"Find Table Related Data Failed",
								"You need to select parent and child table names.");
						return null;

					}

					Vector vector_table_and_sql = new Vector();

					String parent_table_name = get_parent_table_name(vector_table_path);
					
					build_related_table_sql(parent_table_name, vector_table_path,
							vector_table_and_sql, false);

					if (vector_table_and_sql.size() == 0) {
						return null;
					}
					
					String table_name;
					for (int i = 0; i < vector_table_and_sql.size(); i += 2) {

						table_name = (String) vector_table_and_sql
								.elementAt(i);
						
						String result_str  = (String) vector_table_and_sql
						.elementAt(i + 1);
						
						// The first line is "SELECT x.*". Dropping the word before the first space
						// leaves "x.*", and its first two characters "x." are the alias prefix
						// passed to get_table_column_names2. This relies on the first line ending
						// at a newline and on one-letter aliases.
						int  pos =  result_str.indexOf("\n");
						
						String temp_str = result_str.substring(0,pos).trim();
						
						pos = temp_str.indexOf(" ");
						temp_str = temp_str.substring(pos + 1);

						// replace the "alias.*" column list with all columns of the table
						result_str = SQLUtil
								.replace_str_func(
										
										result_str,temp_str,
										
										CommonAction.get_table_column_names2(
														m_conn_info,temp_str.substring(0,2), 
														table_name));
						
						vector_table_and_sql.setElementAt(result_str,i + 1);
					}

					if (action_flag == TREE_ACTION_SHOW_QUERY_NOTEPAD) {
						JSqlQueryDialog sql_dialog = new JSqlQueryDialog(
								true, m_conn_info);
						sql_dialog.sql_cmd_ta.append("SELECT * FROM "
								+ parent_table_name + SQLUtil.sql_delimiter);

						for (int i = 0; i < vector_table_and_sql.size(); i += 2) {
							sql_dialog.sql_cmd_ta.append((String) vector_table_and_sql
									.elementAt(i + 1)
									+ SQLUtil.sql_delimiter);
						}
						
						CommonBuildFkey  build_fkey =
							new CommonBuildFkey(m_conn_info,tree);
						

						sql_dialog.sql_cmd_ta.append(build_fkey.get_result_str());

						sql_dialog.sql_cmd_ta.setCaretPosition(0);
						sql_dialog.setVisible(true);
						sql_dialog.toFront();
					} else {
						Object_Browser.textArea.setText("");
						Object_Browser.textArea.append("SELECT * FROM "
								+ parent_table_name + SQLUtil.sql_delimiter);

						for (int i = 0; i < vector_table_and_sql.size(); i += 2) {
							Object_Browser.textArea
									.append((String) vector_table_and_sql
											.elementAt(i + 1)
											+ SQLUtil.sql_delimiter);
						}
						
						CommonBuildFkey  build_fkey =
							new CommonBuildFkey(m_conn_info,tree);
						
						Object_Browser.textArea.append
						(build_fkey.get_result_str());					
						
						
						H2.objectBrowser.toFront();
					}

				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					set_default_cursor();
				}
				return null;
			}
		};

		worker.start();

	}

	/**
	 * Turns the current selection into colon-joined chains. Pass one collects the backquoted names
	 * of every selected node at depth 3 or more. Pass two finds, for each selected path, the first
	 * and last positions from depth 2 whose names are selected. It then joins the components from
	 * the first one down to the node itself, including unselected tables between them, which are
	 * also added to vector_table_exclude. Membership is by name, so a table selected in another
	 * branch counts here too.
	 */
	public void get_vector_table_path(Vector vector_table_path,
			Vector vector_table_exclude) {

		TreePath[] paths = tree.getSelectionPaths();

		if ((paths != null) && (paths.length > 0)) {

			String table_name;
			HashMap map = new HashMap();

			for (int i = 0; i < paths.length; i++) {
				int count = paths[i].getPathCount();

				if (count < 3) {
					continue;
				}

				table_name = "`"
						+ paths[i].getPathComponent(count - 1)
								.toString() + "`";

				if (!map.containsKey(table_name)) {
					map.put(table_name, table_name);
				}
			}

			// Example: root > TABLE Relation > cust > ord > item, with cust and item selected,
			// gives "`cust`" and "`cust`:`ord`:`item`", and `ord` is recorded as excluded.
			for (int i = 0; i < paths.length; i++) {
				int count = paths[i].getPathCount();

				if (count < 3) {
					continue;
				}

				String temp_str = null;

				// The start values lie outside any real range. The path's own node is always in
				// the map, so last_index ends at count-1.
				int first_index = count;
				int last_index = 1;
				String temp_str2;

				for (int j = 2; j < count; j++) {
					temp_str2 = "`"
							+ paths[i].getPathComponent(j).toString() + "`";

					if (!map.containsKey(temp_str2)) {

						continue;
					}

					if (j < first_index) {
						first_index = j;
					}

					if (j > last_index) {
						last_index = j;
					}

				}

				for (int j = 2; j < count; j++) {
					temp_str2 = "`"
							+ paths[i].getPathComponent(j).toString() + "`";

					if (!map.containsKey(temp_str2)) {

						if ((j < first_index) || (j > last_index)) {
							continue;
						} else {
							vector_table_exclude.add(temp_str2);
						}
					}

					if (temp_str == null) {
						temp_str = temp_str2;
					} else {
						temp_str = temp_str + ":" + temp_str2;
					}

				}

				if ((temp_str != null)) {

					vector_table_path.add(temp_str);
				}
			}

		}

	}

	/**
	 * Builds a procedure parameter list from MySQL DESCRIBE rows whose Key column (4) is PRI,
	 * using Field (1) and Type (2). Columns id int and code varchar(10) give "( IN p_id INT, IN
	 * p_code VARCHAR(10) )". Returns "()" when there is no primary key or on SQLException.
	 */
	static String build_table_pkey_parameter(Statement stmt, String obj_name) {
		try {
			boolean results;

			ResultSet rset;

			String pkey_str = null;

			results = stmt.execute("DESCRIBE " + obj_name);

			if (results) {
				rset = stmt.getResultSet();
				while (rset.next()) {
					if ((rset.getString(4) != null)
							&& rset.getString(4).equals("PRI")) {

						if (pkey_str == null) {
							pkey_str = "( IN p_" + rset.getString(1) + " "
									+ rset.getString(2).toUpperCase();
						} else {
							pkey_str = pkey_str + ", IN p_" + rset.getString(1)
									+ " " + rset.getString(2).toUpperCase();
						}

					}

				}

			}

			if (pkey_str == null) {
				return "()";
			}

			pkey_str = pkey_str + " )";

			return pkey_str;

		} catch (SQLException ex) {
			ex.printStackTrace();
			return "()";
		}

	}

	/**
	 * Matching WHERE terms for those parameters on alias a, e.g. "AND a.id = p_id AND a.code =
	 * p_code". Also returns "()" when there is no key or on error.
	 */
	static String build_table_pkey_input_clause(Statement stmt, String obj_name) {
		try {
			boolean results;

			ResultSet rset;

			String pkey_str = null;

			results = stmt.execute("DESCRIBE " + obj_name);

			if (results) {
				rset = stmt.getResultSet();
				while (rset.next()) {
					if ((rset.getString(4) != null)
							&& rset.getString(4).equals("PRI")) {

						if (pkey_str == null) {
							pkey_str = "AND a." + rset.getString(1) + " = p_"
									+ rset.getString(1);
						} else {
							pkey_str = pkey_str + " AND a." + rset.getString(1)
									+ " = p_" + rset.getString(1);
						}

					}

				}

			}

			if (pkey_str == null) {
				return "()";
			}

			return pkey_str;

		} catch (SQLException ex) {
			ex.printStackTrace();
			return "()";
		}

	}

	/**
	 * Build a view, a select procedure or a delete procedure for the selected
	 * related tables in a background thread and show it in the SQL notepad
	 * 
	 * @param action_flag
	 *            , view, select procedure or delete procedure
	 */
	public void do_build_table_relation_query_sp(final int action_flag) {

		// Writes DDL for every selected chain into a new query dialog: a view per chain plus a
		// combined _ALL view, or a select or delete procedure per chain. The procedures take the
		// starting table's primary-key columns as parameters.
		final SwingWorker worker = new SwingWorker() {
			public Object construct() {

				try {
					set_wait_cursor();

					Vector vector_table_exclude = new Vector();
					Vector vector_table_path = new Vector();
					get_vector_table_path(vector_table_path,
							vector_table_exclude);
					if (vector_table_path.size() == 0) {
						new JDialogInfo(
								"Find Table Related Data Failed",
								"You need to select parent and child table names.");
						return null;

					}

					Vector vector_table_and_sql = new Vector();

					String parent_table_name = get_parent_table_name(vector_table_path);

					// Outside tab 0 the marker is kept, so the procedure branches can put the key
					// filter inside the derived table.
					if (tree_tab_index == 0) {
						build_related_table_sql(parent_table_name,
								vector_table_path, vector_table_and_sql, false);
					} else {

						build_related_table_sql(parent_table_name,
								vector_table_path, vector_table_and_sql, true);
					}

					if (vector_table_and_sql.size() == 0) {
						return null;
					}

					if (action_flag == TREE_ACTION_FIND_TABLE_DATA_VIEW) {

						JSqlQueryDialog sql_dialog = new JSqlQueryDialog(
								true, m_conn_info);

						String table_name;

						for (int i = 0; i < vector_table_and_sql.size(); i += 2) {
							// Each view is named vw_ plus the chain's last table, with the SQL
							// indented by two spaces.
							table_name = "CREATE OR REPLACE VIEW `vw_" + Table_Editor
							.remove_bracket_object_name((String) vector_table_and_sql
									.elementAt(i)) + "` \nAS\n";
							
                           if( tree_tab_index == 0){
                        	   
                              sql_dialog.sql_cmd_ta.append(table_name
                            		+ Table_Object_Common.prepend_string_to_each_line("  ", (String) vector_table_and_sql
									.elementAt(i + 1)) + "\nGO\n\n");
                        	   
                           }else{
                        	   
                         		// A view takes no filter, so the marker and its surrounding spaces
                         		// become a line break.
                         		String  temp_str = SQLUtil.replace_str_func(
             					   		   (String) vector_table_and_sql.elementAt(i + 1),
             					   		"       ##INPUT##      ","\n      ");
        	   
                         		 sql_dialog.sql_cmd_ta.append(
                                		 table_name + 
                                 		Table_Object_Common.prepend_string_to_each_line("  ", temp_str) + 
                                 		SQLUtil.sql_delimiter);
                        	   
                        	   
                           }

						}
						
						CommonBuildFkey  build_fkey =
							                   new CommonBuildFkey(m_conn_info,tree, "  ");
						
						
						// The _ALL view is named after the first chain's last table and uses
						// CommonBuildFkey's text.
						table_name = "CREATE OR REPLACE VIEW `vw_" + 
						Table_Editor.remove_bracket_object_name((String) vector_table_and_sql.elementAt(0)) + 
						"_ALL` \nAS\n";

						sql_dialog.sql_cmd_ta.append(table_name+build_fkey.get_result_str());						
							
						sql_dialog.sql_cmd_ta.setCaretPosition(0);
						sql_dialog.setVisible(true);
						sql_dialog.toFront();

					} else if (action_flag == TREE_ACTION_FIND_TABLE_DATA_SP_SEL) {
						
						
						JSqlQueryDialog sql_dialog = new JSqlQueryDialog(
								true, m_conn_info);
						
						// Template named after the starting table; each chain swaps that name for
						// its own quoted procedure name, and a DROP PROCEDURE IF EXISTS goes
						// before each CREATE.
						String parent_sp_name = "sp" +  Table_Editor
						                        .remove_bracket_object_name(parent_table_name) + "_Select";
						
						
						String sp_string = "CREATE PROCEDURE " +parent_sp_name + "\n       " + 
						         build_table_pkey_parameter(m_conn_info.stmt,parent_table_name) + 
						         "\nBEGIN \n\n";

						String input_clause_str = build_table_pkey_input_clause(m_conn_info.stmt,parent_table_name);

						for (int i = 0; i < vector_table_and_sql.size(); i += 2) {
						    String table_name = "`sp" +  Table_Editor
							.remove_bracket_object_name((String) vector_table_and_sql
									.elementAt(i)) + "_Select`";

							sql_dialog.sql_cmd_ta.append(
									"DROP PROCEDURE IF EXISTS " +
									table_name + SQLUtil.sql_delimiter);
									

							String temp_str = (SQLUtil.replace_str_func(
									sp_string,parent_sp_name,table_name));

							// Top-down SQL ends with its WHERE joins, so the AND terms on alias a,
							// the starting table, are appended and the statement is closed with "
							// ;".
							if( tree_tab_index == 0 ){
								
								String temp_str2 = (String) vector_table_and_sql.elementAt(i + 1)
								+ "       "+input_clause_str+" ;\n";
								

								sql_dialog.sql_cmd_ta.append(temp_str +
	 							 Table_Object_Common.prepend_string_to_each_line("    ", temp_str2) + 
								 " \nEND \n\nGO\n\n");						
							}
							else{
							
								 String temp_str2 = SQLUtil.replace_str_func(
	                 					(String) vector_table_and_sql.elementAt(i + 1),
	                 					"##INPUT##"," "+input_clause_str+"\n");
								 
								 // Inserts " ;" before the final newline, ending the statement on
								 // its last line.
								 int pos = temp_str2.lastIndexOf("\n");
								 
								 temp_str2 = temp_str2.substring(0,pos) + " ;\n" + temp_str2.substring(pos+1);
								 
 								 sql_dialog.sql_cmd_ta.append(temp_str +
	 							 Table_Object_Common.prepend_string_to_each_line("    ", temp_str2) + 
								 "\nEND \n\nGO\n\n");
							}

						}

						sql_dialog.sql_cmd_ta.setCaretPosition(0);
						sql_dialog.setVisible(true);
						sql_dialog.toFront();
						
					} else if (action_flag == TREE_ACTION_FIND_TABLE_DATA_SP_DEL) {
						
						
						JSqlQueryDialog sql_dialog = new JSqlQueryDialog(
								true, m_conn_info);
						
						String parent_sp_name = "sp" +  Table_Editor
                        .remove_bracket_object_name(parent_table_name) + "_Delete";
		
						String sp_string = "CREATE PROCEDURE " +parent_sp_name + "\n       " + 
					    build_table_pkey_parameter(m_conn_info.stmt,parent_table_name) + 
					    "\nBEGIN \n\n";

					    String input_clause_str = build_table_pkey_input_clause(m_conn_info.stmt,parent_table_name);	
					    
					    
						for (int i = 0; i < vector_table_and_sql.size(); i += 2) {
						    String table_name = "`sp" +  Table_Editor
							.remove_bracket_object_name((String) vector_table_and_sql
									.elementAt(i)) + "_Delete`";

							sql_dialog.sql_cmd_ta.append(
									"DROP PROCEDURE IF EXISTS " +
									table_name + SQLUtil.sql_delimiter);
									

							String temp_str = (SQLUtil.replace_str_func(
									sp_string,parent_sp_name,table_name));

							if( tree_tab_index == 0 ){
								
								String  temp_str2 = (String) vector_table_and_sql.elementAt(i + 1)
								+ "       "+input_clause_str+" ;\n";
								
								 // Rewrites the SELECT head as DELETE followed by the prefix from
								 // Table_Object_Common, keeping everything from FROM onward.
								 String  table_prefix = Table_Object_Common.get_delete_table_prefix(temp_str2);
								 
								 int  pos = temp_str2.indexOf("FROM ");
								 
								 temp_str2 ="DELETE " +   table_prefix + " \n"+ temp_str2.substring(pos);

								sql_dialog.sql_cmd_ta.append(temp_str +
	 							 Table_Object_Common.prepend_string_to_each_line("    ", temp_str2) + 
								 "\nEND \n\nGO\n\n");						
							}
							else{
							
								 String temp_str2 = SQLUtil.replace_str_func(
	                 					(String) vector_table_and_sql.elementAt(i + 1),
	                 					"##INPUT##"," "+input_clause_str+"\n");
					
								 // The bottom-up text is turned into its delete form, closed with
								 // " ;" before its last newline, and trimmed by four characters
								 // per line through the shared helpers.
								 temp_str2 = Table_Object_Common.get_delete_sp_string(temp_str2);
								 
								 int pos = temp_str2.lastIndexOf("\n");
								 
								 temp_str2 = temp_str2.substring(0,pos) + " ;\n" + temp_str2.substring(pos+1);	
								 
								 temp_str2 = Table_Object_Common.remove_prefix_from_each_line(4, temp_str2);

								 sql_dialog.sql_cmd_ta.append(temp_str + temp_str2  + 
								 "\nEND \n\nGO\n\n");
							}

						}

						sql_dialog.sql_cmd_ta.setCaretPosition(0);
						sql_dialog.setVisible(true);
						sql_dialog.toFront();					
					
						
					}

				}

				catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					set_default_cursor();
				}
				return null;
			}
		};

		worker.start();

	}

	/**
	 * Action bound to both popup items and hotkeys; its flag picks the handler. The four
	 * relation-data flags map to the combinations of top-down or bottom-up with simple or custom
	 * query.
	 */
	class tree_PopUpAction extends AbstractAction {
		private int action_flag;

		public tree_PopUpAction(int flag) {
			super("  ", Image_Font.TableEditorIcon);
			action_flag = flag;
		}

		public void actionPerformed(ActionEvent event) {
			if (action_flag == TREE_ACTION_SHOW_DEF_NOTEPAD) {
				create_table_info_seq(action_flag);
			} else if (action_flag == TREE_ACTION_BUILD_SELECT_BY_ID) {
				create_table_info_seq(action_flag);

			} else if (action_flag == TREE_ACTION_BUILD_SELECT_BY_NAME) {
				create_table_info_seq(action_flag);

			} else if (action_flag == TREE_ACTION_FIND_TABLE_DATA_SIMPLE) {
				create_table_thread_seq(action_flag);
			} else if (action_flag == TREE_ACTION_FIND_TABLE_DATA_SQL) {
				do_find_table_data_by_custom_sql();

			} else if (action_flag == TREE_ACTION_TABLE_RELATION_DATA_TOP1) {
				
				boolean is_top_down = true;
				boolean is_by_query = false;
				
				do_find_table_relation_data(is_top_down,is_by_query);

			} else if (action_flag == TREE_ACTION_TABLE_RELATION_DATA_BOT1) {
				
				boolean is_top_down = false;
				boolean is_by_query = false;
				
				do_find_table_relation_data(is_top_down,is_by_query);
				
				
			} else if (action_flag == TREE_ACTION_TABLE_RELATION_DATA_TOP2) {

				boolean is_top_down = true;
				boolean is_by_query = true;
				
				do_find_table_relation_data(is_top_down,is_by_query);

			} else if (action_flag == TREE_ACTION_TABLE_RELATION_DATA_BOT2) {

				boolean is_top_down = false;
				boolean is_by_query = true;
				
				do_find_table_relation_data(is_top_down,is_by_query);

			} else if (action_flag == TREE_ACTION_SHOW_QUERY_NOTEPAD
					|| action_flag == TREE_ACTION_SHOW_QUERY_EDITOR) {
				do_build_table_relation_query(action_flag);
			} else if (action_flag == TREE_ACTION_FIND_TABLE_DATA_VIEW
					|| action_flag == TREE_ACTION_FIND_TABLE_DATA_SP_SEL
					|| action_flag == TREE_ACTION_FIND_TABLE_DATA_SP_DEL) {
				do_build_table_relation_query_sp(action_flag);
			}

		}
	}

	/** register action to selected tree nodes, all the tree hotKeys work here */
	public void registerObjectTreeHotKeys(JComponent component) {
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT fires a key when the component or any descendant has
		// focus. Each key names an action-map entry registered right after it: F4 definition, F11
		// and F12 selects, Ctrl+Q editor, Ctrl+J notepad.
		component
				.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0),
						"tree_Show_ObjDefNotePadAction");
		component.getActionMap().put(
				"tree_Show_ObjDefNotePadAction",
				new tree_PopUpAction(TREE_ACTION_SHOW_DEF_NOTEPAD));

		component
				.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0),
						"TREE_ACTION_BUILD_SELECT_BY_ID");
		component.getActionMap().put(
				"TREE_ACTION_BUILD_SELECT_BY_ID",
				new tree_PopUpAction(TREE_ACTION_BUILD_SELECT_BY_ID));

		component
				.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0),
						"TREE_ACTION_BUILD_SELECT_BY_NAME");
		component.getActionMap().put(
				"TREE_ACTION_BUILD_SELECT_BY_NAME",
				new tree_PopUpAction(TREE_ACTION_BUILD_SELECT_BY_NAME));

		component
				.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_Q,
						InputEvent.CTRL_DOWN_MASK),
						"TREE_ACTION_SHOW_QUERY_EDITOR");
		component.getActionMap().put("TREE_ACTION_SHOW_QUERY_EDITOR",
				new tree_PopUpAction(TREE_ACTION_SHOW_QUERY_EDITOR));

		component
				.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)
				.put(KeyStroke.getKeyStroke(KeyEvent.VK_J,
						InputEvent.CTRL_DOWN_MASK),
						"TREE_ACTION_SHOW_QUERY_NOTEPAD");
		component.getActionMap().put("TREE_ACTION_SHOW_QUERY_NOTEPAD",
				new tree_PopUpAction(TREE_ACTION_SHOW_QUERY_NOTEPAD));

	}

	/**
	 * Creates a new tree over a freshly explored root and makes it the current tree. Its popup
	 * menu and later expansion depend on tree_tab_index at call time.
	 */
	public void build_tree(String db_type) {
		tree = new H2Tree(createTreeModel(db_type));

		// Construct Popup Menu
		H2PopupMenu popup = new H2PopupMenu();

		// Tab 0 gets the top-down relation items and tab 1 the bottom-up ones; any other index
		// gets only the definition and select items.
		if (tree_tab_index == 0) {
			H2MenuItemInfo[] menuItemInfo = {

					new H2MenuItemInfo(H2MenuItemInfo.MenuItem,
							" Find Table Data By Simple Search\t ", ' ', Image_Font.Search_Icon,
							new tree_PopUpAction(TREE_ACTION_FIND_TABLE_DATA_SIMPLE)),

					new H2MenuItemInfo(H2MenuItemInfo.MenuItem,
							" Find Table Data By Custom SQL Query\t ", ' ', Image_Font.Search_Icon,
							new tree_PopUpAction(TREE_ACTION_FIND_TABLE_DATA_SQL)),

					new H2MenuItemInfo(H2MenuItemInfo.Separator),

					new H2MenuItemInfo(
							H2MenuItemInfo.MenuItem,
							" Show Parent And Child Related Table Data By Simple   Search \t ",
							' ', Image_Font.DependencyIcon,
							new tree_PopUpAction(TREE_ACTION_TABLE_RELATION_DATA_TOP1)),

					new H2MenuItemInfo(
							H2MenuItemInfo.MenuItem,
							" Show Parent And Child Related Table Data By Custom SQL     \t ",
							' ', Image_Font.DependencyIcon,
							new tree_PopUpAction(TREE_ACTION_TABLE_RELATION_DATA_TOP2)),

					new H2MenuItemInfo(H2MenuItemInfo.Separator),

					new H2MenuItemInfo(
							H2MenuItemInfo.MenuItem,
							" Build Select SQL for The Related Tables To Editor\t(Ctrl+Q)",
							' ', Image_Font.Property_Icon,
							new tree_PopUpAction(TREE_ACTION_SHOW_QUERY_EDITOR)),

					new H2MenuItemInfo(

							H2MenuItemInfo.MenuItem,

							" Build Select SQL for The Related Tables To SQL NotePad\t(Ctrl+J)",
							' ', Image_Font.Property_Icon,
							new tree_PopUpAction(TREE_ACTION_SHOW_QUERY_NOTEPAD)),										
							
							new H2MenuItemInfo(
							H2MenuItemInfo.MenuItem,
							" Build View for The Related Tables To SQL NotePad\t",
							' ', Image_Font.ViewIcon,
							new tree_PopUpAction(TREE_ACTION_FIND_TABLE_DATA_VIEW)),									
							
							new H2MenuItemInfo(
						     H2MenuItemInfo.MenuItem,
								" Build Select Procedure for The Related Tables To SQL NotePad\t",
								' ', Image_Font.ProcedureIcon,
								new tree_PopUpAction(TREE_ACTION_FIND_TABLE_DATA_SP_SEL)),										
								
								new H2MenuItemInfo(
							     H2MenuItemInfo.MenuItem,
									" Build Delete Procedure for The Related Tables To SQL NotePad\t",
									' ', Image_Font.ProcedureIcon,
									new tree_PopUpAction(TREE_ACTION_FIND_TABLE_DATA_SP_DEL)),										
									
									new H2MenuItemInfo(H2MenuItemInfo.Separator),

					new H2MenuItemInfo(H2MenuItemInfo.MenuItem,
							" Show Definition To SQL NotePad\t(F4)", ' ',
							Image_Font.Property_Icon,
							new tree_PopUpAction(TREE_ACTION_SHOW_DEF_NOTEPAD)),

					new H2MenuItemInfo(H2MenuItemInfo.MenuItem,
							" Build Select SQL To SQL NotePad Order By Column ID\t(F11)", ' ',
							Image_Font.Property_Icon,
							new tree_PopUpAction(TREE_ACTION_BUILD_SELECT_BY_ID)),

					new H2MenuItemInfo(H2MenuItemInfo.MenuItem,
							" Build Select SQL To SQL NotePad Order By Column Name\t(F12)", ' ',
							Image_Font.Property_Icon,
							new tree_PopUpAction(TREE_ACTION_BUILD_SELECT_BY_NAME))

			};

			popup.addMenuItems(menuItemInfo);

		} else if (tree_tab_index == 1) {
			H2MenuItemInfo[] menuItemInfo = {

					new H2MenuItemInfo(H2MenuItemInfo.MenuItem,
							" Find Table Data By Simple Search\t ", ' ', Image_Font.Search_Icon,
							new tree_PopUpAction(TREE_ACTION_FIND_TABLE_DATA_SIMPLE)),

					new H2MenuItemInfo(H2MenuItemInfo.MenuItem,
							" Find Table Data By Custom SQL Query\t ", ' ', Image_Font.Search_Icon,
							new tree_PopUpAction(TREE_ACTION_FIND_TABLE_DATA_SQL)),

					new H2MenuItemInfo(H2MenuItemInfo.Separator),

					new H2MenuItemInfo(
							H2MenuItemInfo.MenuItem,
							" Show Child And Related Parent Table Data By Simple   Search \t ",
							' ', Image_Font.DependencyIcon,
							new tree_PopUpAction(TREE_ACTION_TABLE_RELATION_DATA_BOT1)),

					new H2MenuItemInfo(
							H2MenuItemInfo.MenuItem,
							" Show Child And Related Parent Table Data By Custom SQL     \t ",
							' ', Image_Font.DependencyIcon,
							new tree_PopUpAction(TREE_ACTION_TABLE_RELATION_DATA_BOT2)),

					new H2MenuItemInfo(H2MenuItemInfo.Separator),

					new H2MenuItemInfo(
							H2MenuItemInfo.MenuItem,
							" Build Select SQL for The Related Tables To Editor\t(Ctrl+Q)",
							' ', Image_Font.Property_Icon,
							new tree_PopUpAction(TREE_ACTION_SHOW_QUERY_EDITOR)),

					new H2MenuItemInfo(

							H2MenuItemInfo.MenuItem,

							" Build Select SQL for The Related Tables To SQL NotePad\t(Ctrl+J)",
							' ', Image_Font.Property_Icon,
							new tree_PopUpAction(TREE_ACTION_SHOW_QUERY_NOTEPAD)),										
							
							new H2MenuItemInfo(
							H2MenuItemInfo.MenuItem,
							" Build View for The Related Tables To SQL NotePad\t",
							' ', Image_Font.ViewIcon,
							new tree_PopUpAction(TREE_ACTION_FIND_TABLE_DATA_VIEW)),									
							
							new H2MenuItemInfo(
						     H2MenuItemInfo.MenuItem,
								" Build Select Procedure for The Related Tables To SQL NotePad\t",
								' ', Image_Font.ProcedureIcon,
								new tree_PopUpAction(TREE_ACTION_FIND_TABLE_DATA_SP_SEL)),										
								
								new H2MenuItemInfo(
							     H2MenuItemInfo.MenuItem,
									" Build Delete Procedure for The Related Tables To SQL NotePad\t",
									' ', Image_Font.ProcedureIcon,
									new tree_PopUpAction(TREE_ACTION_FIND_TABLE_DATA_SP_DEL)),										
									
									new H2MenuItemInfo(H2MenuItemInfo.Separator),

					new H2MenuItemInfo(H2MenuItemInfo.MenuItem,
							" Show Definition To SQL NotePad\t(F4)", ' ',
							Image_Font.Property_Icon,
							new tree_PopUpAction(TREE_ACTION_SHOW_DEF_NOTEPAD)),

					new H2MenuItemInfo(H2MenuItemInfo.MenuItem,
							" Build Select SQL To SQL NotePad Order By Column ID\t(F11)", ' ',
							Image_Font.Property_Icon,
							new tree_PopUpAction(TREE_ACTION_BUILD_SELECT_BY_ID)),

					new H2MenuItemInfo(H2MenuItemInfo.MenuItem,
							" Build Select SQL To SQL NotePad Order By Column Name\t(F12)", ' ',
							Image_Font.Property_Icon,
							new tree_PopUpAction(TREE_ACTION_BUILD_SELECT_BY_NAME))

			};

			popup.addMenuItems(menuItemInfo);

		} else {
			H2MenuItemInfo[] menuItemInfo = {

					new H2MenuItemInfo(H2MenuItemInfo.MenuItem,
							" Show Definition To SQL NotePad\t(F4)", ' ',
							Image_Font.Property_Icon,
							new tree_PopUpAction(TREE_ACTION_SHOW_DEF_NOTEPAD)),

					new H2MenuItemInfo(H2MenuItemInfo.MenuItem,
							" Build Select SQL To SQL NotePad Order By Column ID\t(F11)", ' ',
							Image_Font.Property_Icon,
							new tree_PopUpAction(TREE_ACTION_BUILD_SELECT_BY_ID)),

					new H2MenuItemInfo(H2MenuItemInfo.MenuItem,
							" Build Select SQL To SQL NotePad Order By Column Name\t(F12)", ' ',
							Image_Font.Property_Icon,
							new tree_PopUpAction(TREE_ACTION_BUILD_SELECT_BY_NAME))

			};

			popup.addMenuItems(menuItemInfo);

		}

		tree.add(popup);

		tree.setPopupMenu(popup);

		popup.setOpaque(false);
		popup.setBackground(Color.BLACK);

		tree.putClientProperty("JTree.lineStyle", "Angled");

		//
		// application-specific properties
		// (custom cell renderer, tree model and selection listener):
		//

		tree.setLargeModel(true);

		tree.setCellRenderer(renderer);

		// Selection mode, mouse handling and hotkeys are attached to each new tree.
		tree_action();
		registerObjectTreeHotKeys(tree);

		// Lazy loading: expanding a node that has never been explored loads its children in a
		// worker.
		tree.addTreeExpansionListener(new TreeExpansionListener() {

			public void treeCollapsed(TreeExpansionEvent e) {

			}

			public void treeExpanded(TreeExpansionEvent e) {
				TreePath path = e.getPath();
				ObjectNode node = (ObjectNode) (path.getLastPathComponent());

				if (!node.isExplored()) {

					expand_tree_thread(node);
				}
			}
		});
	}

	/**
	 * Explores the node through a SwingWorker, then calls nodeStructureChanged so the tree shows
	 * the new children. The tree pane gets the focus border and the wait cursor while loading. It
	 * uses whichever tree and scroll pane are current when the worker runs.
	 */
	public void expand_tree_thread(final ObjectNode node) {

		final SwingWorker worker = new SwingWorker() {
			public Object construct() {

				// A local cursor, so the oldCursor field used by set_wait_cursor is left alone.
				Cursor oldCursor = tree.getCursor();

				try {
					tree.setCursor(H2.waitCursor);
					tab_manager_tp.setCursor(H2.waitCursor);
					scrollpane_tree.setBorder(focus_border);

					treeModel = (DefaultTreeModel) tree.getModel();

					node.explore();
					treeModel.nodeStructureChanged(node);

				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					tree.setCursor(oldCursor);
					tab_manager_tp.setCursor(oldCursor);
					scrollpane_tree.setBorder(normal_border);

				}
				return null;
			}
		};

		worker.start();
	}

	// build the root node and fill the first level tree node
	private DefaultTreeModel createTreeModel(String db_type) {
		ObjectNode rootNode = new ObjectNode(null, db_type, H2.ObjType.ROOT);
		rootNode.setRootFlag();
		// The root is explored at once so its category nodes exist before display; the model is
		// also kept in treeModel.
		rootNode.explore();
		treeModel = new DefaultTreeModel(rootNode);

		return treeModel;
	}

	/**
	 * Allows several unrelated nodes to be selected, which the chain builder needs in order to
	 * pick a parent and its related tables.
	 */
	public void tree_action() {
		TreeSelectionModel tree_model = tree.getSelectionModel();
		tree_model
				.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);

		tree.addMouseListener(new MouseAdapter() {

			public void mouseReleased(MouseEvent e) {
				int row = tree.getRowForLocation(e.getX(), e.getY());

				// META_MASK shares its bit with BUTTON3_MASK in AWT's legacy modifiers, so this
				// branch handles a right-button release. A release over a row makes that row the
				// only selection before the popup opens; a release off any row keeps the
				// selection.
				if ((e.getModifiers() & InputEvent.META_MASK) == InputEvent.META_MASK) {

					if (row != -1) {
						TreePath path = tree.getPathForRow(row);
						tree.setSelectionPath(path);
					}

					tree.getPopupMenu().show(tree, e.getX(), e.getY());
				} else if (e.getClickCount() > 1) {

					// A double click opens the definition only when the first selected path
					// reaches an object, depth 3 or more.
					TreePath[] paths = tree.getSelectionPaths();

					if ((paths != null) && (paths.length > 0)) {
						int count = paths[0].getPathCount();

						if (count < 3) {
							return;
						}

						show_selected_object_def();
					}

				}

			}
		});

	}

	/**
	 * Appends the definition of every selected node to one dialog. Any exception discards the
	 * dialog without showing it.
	 */
	public void show_selected_object_def() {
		JSqlQueryDialog sql_dialog = new JSqlQueryDialog(true, m_conn_info);
		try {

			TreePath[] paths = tree.getSelectionPaths();

			if ((paths != null) && (paths.length > 0)) {
				for (int i = 0; i < paths.length; i++) {
					int count = paths[i].getPathCount();

					String object_name = paths[i].getPathComponent(count - 1)
							.toString();

					String temp_str = SQLUtil.get_object_def_string(
							m_conn_info.stmt, object_name);

					sql_dialog.sql_cmd_ta.append(temp_str);
				}
			}

		} catch (Exception ex) {
			sql_dialog.dispose();

			return;
		}
		sql_dialog.sql_cmd_ta.setCaretPosition(0);
		sql_dialog.setVisible(true);

	}

	/**
	 * Last component of the first selection path, or null with nothing selected; the depth is not
	 * checked.
	 */
	public String find_first_selected_node_name() {
		String table_name = null;

		TreePath[] paths = tree.getSelectionPaths();

		if ((paths != null) && (paths.length > 0)) {
			int count = paths[0].getPathCount();

			table_name = paths[0].getPathComponent(count - 1).toString();
		}

		return table_name;

	}

	// build the query listing the object names of the given type
	String build_get_sql_object_cmd(ConnectInfo conn_info,
			String object_type, JHistoryComboBox textfield) {
		String cmd_str = "";

		// TRIGGER, FOREIGN_KEY and any unknown type leave the command empty.
		if (object_type.equals("TABLE")) {

			// When is_version_5 is set, SHOW FULL TABLES adds a Table_type column, so views can be
			// left out; otherwise plain SHOW TABLES is used.
			if (conn_info.is_version_5) {
				cmd_str = " SHOW FULL TABLES WHERE Table_type <> 'VIEW' ";
				
			} else {
				cmd_str = " SHOW TABLES ";
			}

		} else if (object_type.equals("VIEW")) {

			cmd_str = "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.VIEWS "
				+ "WHERE TABLE_SCHEMA = '" + conn_info.database_name + "' ";


		} else if (object_type.equals("PROCEDURE")) {
						
			cmd_str = "SELECT ROUTINE_NAME "
					+ "FROM INFORMATION_SCHEMA.ROUTINES "
					+ "WHERE ROUTINE_SCHEMA = '" + conn_info.database_name + "' "
					+ "AND ROUTINE_TYPE = 'PROCEDURE' ";


		} else if (object_type.equals("TRIGGER")) {

		} else if (object_type.equals("FOREIGN_KEY")) {

		} else if (object_type.equals("FUNCTION")) {

			cmd_str = "SELECT ROUTINE_NAME "
				+ "FROM INFORMATION_SCHEMA.ROUTINES "
				+ "WHERE ROUTINE_SCHEMA = '" + conn_info.database_name + "' "
				+ "AND ROUTINE_TYPE = 'FUNCTION' ";

		}

		return cmd_str;

	}

	// get child table name for the passed table
	static void get_child_table_names(ConnectInfo conn_info, String table_name,
			Vector obj_vector) {
		try {
			String temp_table_name = Table_Editor
					.remove_bracket_object_name(table_name);

			// Exported keys of the table: column 7 is each referencing table and column 12 the key
			// name.
			ResultSet rset = conn_info.conn.getMetaData().getExportedKeys(
					conn_info.database_name, conn_info.database_name,
					temp_table_name);

			String old_fkey_name = "";

			HashMap map_name = new HashMap();

			while (rset.next()) {

				// Only the first row of each key is read, and the map keeps each child once even
				// when it has several keys to this table.
				if (!rset.getString(12).equals(old_fkey_name)) {

					if (!map_name.containsKey(rset.getString(7))) {
						map_name.put(rset.getString(7), rset.getString(7));

						obj_vector.add(rset.getString(7));
					}

					old_fkey_name = rset.getString(12);
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	// get parent table names for the passed table
	static void get_parent_table_names(ConnectInfo conn_info,
			String table_name, Vector obj_vector) {
		try {
			String temp_table_name = Table_Editor
					.remove_bracket_object_name(table_name);

			// Same as get_child_table_names but over imported keys, collecting column 3, the
			// referenced table.
			ResultSet rset = conn_info.conn.getMetaData().getImportedKeys(
					conn_info.database_name, conn_info.database_name,
					temp_table_name);

			String old_fkey_name = "";

			HashMap map_name = new HashMap();

			while (rset.next()) {

				if (!rset.getString(12).equals(old_fkey_name)) {

					if (!map_name.containsKey(rset.getString(3))) {
						map_name.put(rset.getString(3), rset.getString(3));

						obj_vector.add(rset.getString(3));
					}

					old_fkey_name = rset.getString(12);
				}

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	// check whether the passed table has child tables
	static boolean has_child_table_names(ConnectInfo conn_info,
			String table_name) {
		boolean found = false;
		try {
			String temp_table_name = Table_Editor
					.remove_bracket_object_name(table_name);

			ResultSet rset = conn_info.conn.getMetaData().getExportedKeys(
					conn_info.database_name, conn_info.database_name,
					temp_table_name);

			// The first row is enough; no rows or an SQLException give false.
			while (rset.next()) {
				found = true;
				break;
			}

		} catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
			return found;
		}

	}

	// check whether the passed table has parent tables
	static boolean has_parent_table_names(ConnectInfo conn_info,
			String table_name) {
		boolean found = false;

		try {
			String temp_table_name = Table_Editor
					.remove_bracket_object_name(table_name);

			ResultSet rset = conn_info.conn.getMetaData().getImportedKeys(
					conn_info.database_name, conn_info.database_name,
					temp_table_name);

			// Same test over imported keys: true as soon as one referenced table exists.
			while (rset.next()) {
				found = true;
				break;
			}

		} catch (SQLException ex) {
			ex.printStackTrace();
		} finally {
			return found;
		}

	}

	// always reports that the object has no child objects
	static boolean has_child_object_names(ConnectInfo conn_info,
			String object_name, H2.ObjType type) {

		return false;

	}

	// the objects related to a table: its parent and child tables and its triggers. MySQL keeps no
	// dependency list for views and routines, so those get none.
	public void get_object_relation_vector_name(Vector obj_vector,
			Vector type_vector, String node_name, String par_node_name) {
		if (!par_node_name.equals("TABLE"))
			return;

		// Parents come first, then children; a table that is both appears twice. type_vector is
		// padded so that entry i describes obj_vector entry i before the triggers are added.
		get_parent_table_names(m_conn_info, node_name, obj_vector);
		get_child_table_names(m_conn_info, node_name, obj_vector);
		while (type_vector.size() < obj_vector.size())
			type_vector.add("TABLE");

		// Triggers defined on this table, looked up with bound parameters; the statement closes at
		// the end of the try.
		try (java.sql.PreparedStatement pstmt = m_conn_info.conn.prepareStatement(
				"SELECT TRIGGER_NAME FROM INFORMATION_SCHEMA.TRIGGERS WHERE TRIGGER_SCHEMA = ? AND EVENT_OBJECT_TABLE = ?")) {
			pstmt.setString(1, m_conn_info.database_name);
			pstmt.setString(2, node_name);
			ResultSet rset = pstmt.executeQuery();
			while (rset.next()) {
				obj_vector.add(rset.getString(1));
				type_vector.add("TRIGGER");
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	// collect the object names of the node's type that meet the filter
	public void get_object_vector_name(Statement stmt, Vector obj_vector,
			String node_name, String par_node_name) {
		String cmd_str;

		// Tabs 0 and 1 always list tables; tab 2 uses the category node's name as the object type.
		if (tree_tab_index <= 1) {
			cmd_str = build_get_sql_object_cmd(m_conn_info, "TABLE",
					filterTextField);
		} else {
			cmd_str = build_get_sql_object_cmd(m_conn_info, node_name,
					filterTextField);
		}

		try {
			Vector filter_vector = new Vector();

			// An empty filter list accepts every name; otherwise FileNode decides for each one.
			FileNode.build_filter_list(filterTextField.getText(),
					filter_vector);

			ResultSet rset = m_conn_info.stmt.executeQuery(cmd_str);

			while (rset.next()) {

				if ((filter_vector.size() == 0)
						|| (FileNode.is_meet_the_filter(rset.getString(1),
								filter_vector))) {
					obj_vector.addElement(rset.getString(1));
				}

			}

		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Tree node that loads its children on first expansion and merges fresh lists on refresh. What
	 * counts as a child, and whether a node may have children at all, depends on tree_tab_index
	 * when the node is built or explored.
	 */
	class ObjectNode extends JObjectBrowser.ObjNodeCommon {

		/**
		 * Set once the children have been loaded; refresh only touches explored nodes.
		 */
		private boolean explored = false;

		private String node_name = null;

		/**
		 * Decides isLeaf and getAllowsChildren; set by init or setRootFlag.
		 */
		private boolean has_child = false;

		private boolean isRoot = false;

		private String par_node_name = null;

		private H2.ObjType m_type = H2.ObjType.UNKNOWN;

		private ObjectNode parent = null;

		private Vector<H2.ObjType> databaseObjTypes;

		/**
		 * init runs here, so in relation trees each new node may run one metadata query to decide
		 * whether it has children.
		 */
		public ObjectNode(ObjectNode _parent, String name, H2.ObjType type) {
			super(_parent, name, type);
			this.parent = _parent;
			m_type = type;

			if (null != parent) {
				init(name, parent.name);
			} else {
				init(name, "");
			}
		}

		/**
		 * 
		 * @param parent
		 *            parent node
		 * @param name
		 *            child name
		 * @param type
		 *            child type
		 * @return object node
		 */
		protected JObjectBrowser.ObjNodeCommon createNode(JObjectBrowser.ObjNodeCommon parent, String name,
				H2.ObjType type) {
			return new Object_Browser.ObjNode(parent, name, type);
		}

		protected void get_database_objects(ConnectInfo connInfo,
				Vector<String> names, Vector<H2.ObjType> types) throws SQLException {
		}

		/**
		 * Unknown strings map to UNKNOWN, and any string containing FOREIGN maps to FOREIGN_KEY.
		 */
		public H2.ObjType get_objtype_from_string(String obj_type_str) {
			H2.ObjType rc = H2.ObjType.UNKNOWN;

			if (obj_type_str.equals("PROCEDURE")) {
				rc = H2.ObjType.PROCEDURE;
			} else if (obj_type_str.equals("FUNCTION")) {
				rc = H2.ObjType.FUNCTION;
			} else if (obj_type_str.equals("TABLE")) {
				rc = H2.ObjType.TABLE;
			} else if (obj_type_str.equals("TRIGGER")) {
				rc = H2.ObjType.TRIGGER;
			} else if (obj_type_str.equals("VIEW")) {
				rc = H2.ObjType.VIEW;
			} else if (obj_type_str.indexOf("FOREIGN") >= 0) {
				rc = H2.ObjType.FOREIGN_KEY;
			}
			return rc;
		}

		/**
		 * return [all] database object types under current node
		 * 
		 * @return types set
		 */
		protected Vector<H2.ObjType> getDatabaseObjectTypes() {
			// Built on the first call with six types and rebuilt if emptied.
			if (null == databaseObjTypes || 0 == databaseObjTypes.size()) {
				databaseObjTypes = new Vector<H2.ObjType>();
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
		 * The root, category names, TABLE Relation and the direct children of those can expand.
		 * Any other node is a table inside a relation chain: tab 0 asks the database whether it
		 * has child tables, tab 1 whether it has parent tables, and tab 2 makes it a leaf.
		 */
		private void init(String _node_name, String parent_node) {
			par_node_name = parent_node;
			node_name = _node_name;

			if (null == parent) {

				has_child = true;

				return;
			} else {

				if (par_node_name.equals("TABLE")
						|| node_name.equals("TABLE")
						|| par_node_name.equals("TABLE Relation")
						|| node_name.equals("TABLE Relation")) {
					has_child = true;
				} else if (par_node_name.equals("FUNCTION")
						|| node_name.equals("FUNCTION")) {
					has_child = true;
				} else if (par_node_name.equals("PROCEDURE")
						|| node_name.equals("PROCEDURE")) {
					has_child = true;
				} else if (par_node_name.equals("VIEW")
						|| node_name.equals("VIEW")) {
					has_child = true;
				}

				else {

					// A node named like its parent is a leaf, so a table listed under itself, as a
					// self-referencing key produces, cannot expand endlessly.
					if (par_node_name.equals(node_name)) {

						has_child = false;
						return;
					}

					if (tree_tab_index == 0) {
						has_child = has_child_table_names(m_conn_info, node_name);
					} else if (tree_tab_index == 1) {
						has_child = has_parent_table_names(m_conn_info,
								node_name);
					} else {
						has_child = false;
					}

				}

			}

		}

		/**
		 * Marks the root so explore adds category nodes and refresh skips it.
		 */
		public void setRootFlag() {

			isRoot = true;
			has_child = true;

		}

		public String toString() {
			return node_name;
		}

		public boolean getAllowsChildren() {
			return has_child;
		}

		public boolean isLeaf() {
			return !has_child;
		}

		public boolean isExplored() {
			return explored;
		}

		/**
		 * Loads children once. The root gets TABLE Relation in tabs 0 and 1, or four categories in
		 * tab 2. Other nodes are filled from the lookup that matches their tab and name, and
		 * explored is set after the children are added.
		 */
		public void explore() {
			
			if (isRoot && !isExplored()) {
				explored = true;

				if (tree_tab_index <= 1) {
					this.add(new ObjectNode(this, "TABLE Relation", H2.ObjType.TABLE));
				} else {
					this.add(new ObjectNode(this, "FUNCTION", H2.ObjType.FUNCTION));
					this.add(new ObjectNode(this, "PROCEDURE", H2.ObjType.PROCEDURE));
					this.add(new ObjectNode(this, "TABLE", H2.ObjType.TABLE));
					this.add(new ObjectNode(this, "VIEW", H2.ObjType.VIEW));

				}

				return;
			}

			if (!isExplored()) {

				// A node named like its parent has no children to load.
				if (par_node_name.equals(node_name)) {
					explored = true;
					return;
				}

				Vector obj_vector = new Vector();

				// Tab 0: TABLE Relation lists all tables that pass the filter, and deeper nodes
				// list their child tables.
				if (tree_tab_index == 0) {
					if (!node_name.equalsIgnoreCase("TABLE Relation")) {

						get_child_table_names(m_conn_info, node_name, obj_vector);

						for (int i = 0; i < obj_vector.size(); i++) {
							this.add(new ObjectNode(this, obj_vector.elementAt(i)
									.toString(), H2.ObjType.TABLE));
						}
					} else {
						get_object_vector_name(m_conn_info.stmt, obj_vector,
								node_name, par_node_name);

						for (int i = 0; i < obj_vector.size(); i++) {
							this.add(new ObjectNode(this, obj_vector.elementAt(i)
									.toString(), H2.ObjType.TABLE));
						}
					}
				} else if (tree_tab_index == 1) {
					// Tab 1 mirrors tab 0 with parent tables, so the tree climbs from child to
					// parent.
					if (!node_name.equalsIgnoreCase("TABLE Relation")) {
						get_parent_table_names(m_conn_info, node_name, obj_vector);

						for (int i = 0; i < obj_vector.size(); i++) {
							this.add(new ObjectNode(this, obj_vector.elementAt(i)
									.toString(), H2.ObjType.TABLE));
						}
					} else {
						get_object_vector_name(m_conn_info.stmt, obj_vector,
								node_name, par_node_name);

						for (int i = 0; i < obj_vector.size(); i++) {
							this.add(new ObjectNode(this, obj_vector.elementAt(i)
									.toString(), H2.ObjType.TABLE));
						}

					}

				}

				else {

					// Tab 2: category nodes list objects of their type, each typed to match.
					if (node_name.equalsIgnoreCase("TABLE")) {

						get_object_vector_name(m_conn_info.stmt, obj_vector,
								node_name, par_node_name);

						for (int i = 0; i < obj_vector.size(); i++) {
							this.add(new ObjectNode(this, obj_vector.elementAt(i)
									.toString(), H2.ObjType.TABLE));
						}
					} else if (node_name.equalsIgnoreCase("FUNCTION")) {

						get_object_vector_name(m_conn_info.stmt, obj_vector,
								node_name, par_node_name);

						for (int i = 0; i < obj_vector.size(); i++) {
							this.add(new ObjectNode(this, obj_vector.elementAt(i)
									.toString(), H2.ObjType.FUNCTION));
						}
					} else if (node_name.equalsIgnoreCase("PROCEDURE")) {

						get_object_vector_name(m_conn_info.stmt, obj_vector,
								node_name, par_node_name);

						for (int i = 0; i < obj_vector.size(); i++) {
							this.add(new ObjectNode(this, obj_vector.elementAt(i)
									.toString(), H2.ObjType.PROCEDURE));
						}
					}

					else if (node_name.equalsIgnoreCase("VIEW")) {

						get_object_vector_name(m_conn_info.stmt, obj_vector,
								node_name, par_node_name);

						for (int i = 0; i < obj_vector.size(); i++) {
							this.add(new ObjectNode(this, obj_vector.elementAt(i)
									.toString(), H2.ObjType.VIEW));
						}
					}

					else {

						// An object under a category lists its related tables and triggers, with
						// types taken from the parallel type list.
						Vector type_vector = new Vector();
						get_object_relation_vector_name(obj_vector, type_vector,
								node_name, par_node_name);

						for (int i = 0; i < obj_vector.size(); i++) {

							this.add(new ObjectNode(this, obj_vector.elementAt(i)
									.toString(), get_objtype_from_string(type_vector
									.elementAt(i).toString())));

						}

					}

				}

				explored = true;

			}

		}

		/**
		 * Reloads the children of an explored non-root node and merges them with the current ones.
		 * It fires a model event for each insert and removal so the tree stays in step. Direct
		 * children of the root reload the full filtered list; deeper nodes reload child tables in
		 * tab 0 or parent tables in tab 1, and in tab 2 they stay as they are.
		 */
		public void refresh() {

			if (isExplored() && !isRoot) {
				Vector obj_vector = new Vector();
				DefaultTreeModel treeModel = (DefaultTreeModel) tree.getModel();

				if (parent.isRoot) {
					get_object_vector_name(m_conn_info.stmt, obj_vector, node_name,
							par_node_name);
				} else if (tree_tab_index == 0) {
					get_child_table_names(m_conn_info, node_name, obj_vector);
				} else if (tree_tab_index == 1) {
					get_parent_table_names(m_conn_info, node_name, obj_vector);
				} else {
					return;
				}

				int addindex = 0;
				int index = 0;

				ObjectNode childNode = (0 < getChildCount()) ? (ObjectNode) getFirstChild()
						: null;

				// merge the sorted name list into the existing children
				while (null != childNode) {

					// One forward pass, so the fetched names and the children must both be in
					// ascending String.compareTo order. Names sorting before the current child are
					// inserted ahead of it, an equal name keeps the child, and otherwise the child
					// is removed. New nodes take this node's type.
					while ((index < obj_vector.size())
							&& (0 > ((String) obj_vector.elementAt(index))
									.compareTo(childNode.node_name))) {
						int[] newIndexs = new int[1];
						newIndexs[0] = addindex;
						insert(new ObjectNode(this, (String) obj_vector
								.elementAt(index++), getType()),
								addindex++);
						treeModel.nodesWereInserted(this, newIndexs);
					}
					// Example: children [b, d] and fetched [a, b, c]. a is inserted at 0, b is
					// kept, c is inserted before d, and d is removed, giving [a, b, c].
					if ((index < obj_vector.size())
							&& (0 == ((String) obj_vector.elementAt(index))
									.compareTo(childNode.node_name))) {
						childNode = (ObjectNode) childNode.getNextSibling();
						++index;
						++addindex;

					} else {
						int[] newIndexs = new int[1];
						newIndexs[0] = addindex;
						Object[] removedChildren = new Object[1];
						removedChildren[0] = childNode;
						childNode = (ObjectNode) childNode.getNextSibling();
						remove(addindex);
						treeModel.nodesWereRemoved(this, newIndexs,
								removedChildren);

					}

				}

				// Names left after the last child are appended in order.
				while (index < obj_vector.size()) {
					int[] newIndexs = new int[1];
					newIndexs[0] = addindex;
					insert(new ObjectNode(this, (String) obj_vector
							.elementAt(index++), getType()),
							addindex++);
					treeModel.nodesWereInserted(this, newIndexs);
				}

			}

		} // end of refresh

		public H2.ObjType getType() {
			return m_type;
		}

		public String getNodeName() {
			return node_name;
		}

	} // ***** End of ObjectNode *****

}
