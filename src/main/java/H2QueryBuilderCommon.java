/*
 * Builds SQL query text from two object trees placed side by side. The user picks a table and its
 * columns in the left (source) tree and the right (target) tree, and the buttons turn those picks
 * into a SELECT list in textArea_sel and a FROM clause with JOIN ... ON lines in textArea_from.
 * Both trees use lazily filled ObjNode_Gen models with four levels (root, VIEW/TABLE category,
 * object name, column), and every builder reads selections by that depth. The FROM text is the
 * shared state: later joins, alias choices and SELECT prefixes all parse it, and
 * current_prefix_alias carries the last letter alias between calls. The two editor buttons copy
 * both text areas into Object_Browser.textArea.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The frame also listens to both filter combo boxes, and onEnterKeyReleased rebuilds the tree that
 * belongs to the box that fired.
 */
public class H2QueryBuilderCommon extends H2FrameTransient  implements JHistoryComboBoxListener {
  /**
   * Results of find_the_relation. NONE stops a foreign-key join with a dialog, and PARENT means
   * the source table is the parent side. Any other value makes the builders call
   * do_build_fkey_join with the two tables swapped and pass the text through reverse_join_query.
   */
  static int RELATION_IS_NONE = 1;
  static int RELATION_IS_PARENT = 2;
  static int RELATION_IS_CHILD = 3;
  JHistoryComboBox text_field_src;
  JHistoryComboBox text_field_tgt;
  JTree tree_src = null;
  JTree tree_tgt = null;

  /**
   * Each button calls one builder method through the listeners added in the constructor: Select
   * calls do_select, the three join buttons call do_join_main with their own padding, FKey Join
   * calls do_fkey_join, and the last two copy the result to the editor.
   */
  JButton LeftJoinButton = new JButton("Left Join");
  JButton RightJoinButton = new JButton("Right Join");
  JButton InnerJoinButton = new JButton("Inner Join");
  JButton SelectButton = new JButton("Select");
  JButton AppendButton = new JButton("Append To Editor");
  JButton ToEditorButton = new JButton("Load To Editor");
  JButton FkeyJoinButton = new JButton("FKey Join");

  H2.TreeCellRenderer renderer = new H2.TreeCellRenderer();

  String g_user_name_str;
  String g_password_str;
  String g_host_name_str;
  String g_service_name_str;
  String g_port_number_str;
  String g_login_user_str;
  String g_conn_id_str;

  MouseAdapter mouse_adapter_src = null;
  MouseAdapter mouse_adapter_tgt = null;
  H2SplitPane splitPane_tree;
  JScrollPane scrollpane_tree_src;
  JScrollPane scrollpane_tree_tgt;
  boolean diff_db_flag;
  ArrayList object_list_src_only;
  ArrayList object_list_tgt_only;
  ArrayList object_list_diff_only;
  ArrayList object_list_same;
  ArrayList diff_result_list_all;
  HashMap object_map_index;
  JPanel panel_tree_src;
  JPanel panel_tree_tgt;
  JLabel label_src_filter;
  JLabel label_tgt_filter;
	  boolean is_order_by_name  = false;
  String m_table_name;

  Font label_font = new Font("Helvetica", Font.BOLD, 14);

  /**
   * The right pane, holding the FROM and JOIN lines. It is made read-only in the constructor and
   * only the builder methods write to it; its text is also the input that find_prefix_src,
   * find_prefix_tgt, find_existing_alias and get_next_alias parse.
   */
  H2TextArea textArea_from = new H2Editor(H2Editor.EditorTypeResults, this, H2.connInfo);
  /**
   * The left pane, holding the SELECT list. When both this pane and the FROM pane are empty, the
   * builders treat the next action as the start of a new query.
   */
  H2TextArea textArea_sel = new H2Editor(H2Editor.EditorTypeResults, this, H2.connInfo);
  H2SplitPane splitPane_text;

  /**
   * When checked, table names serve as their own aliases (EMP EMP, EMP.ID) instead of the letters
   * a, b, c and so on.
   */
  JCheckBox checkbox_table_as_alias = new JCheckBox("Table Name As Alias");
  static String error_message_string = "Build Multiple Tables Join Query Operation Failed";
  /**
   * Source of padding: substring(0, n) of this string yields n spaces, which line a shorter table
   * name up with a longer one.
   */
  static String space_str = "                                                                                                   ";

  /**
   * The last single-letter alias handed out. The join builders reset it to "a" and do_select
   * resets it to null when both text areas are empty; get_next_prefix_alias advances it one letter
   * at a time.
   */
  String current_prefix_alias;
  /**
   * Lays out the frame in three parts: an upper split with the two trees and their filter boxes, a
   * lower split with the SELECT area on the left and the FROM area on the right, and a button bar
   * at the bottom. build_tree_src and build_tree_tgt run only after the scroll panes exist,
   * because they set the viewports of those panes.
   */
  public H2QueryBuilderCommon(String title_str, String table_name)
  {
    super(title_str + H2.connInfo.get_connect_title_string());

    setIconImage(Image_Font.ColumnIcon.getImage());

    m_table_name = table_name;
    renderer.setClosedIcon(Image_Font.ClosedFolderIcon);
    renderer.setOpenIcon(Image_Font.OpenedFolderIcon);
    renderer.setLeafIcon(Image_Font.leafIcon);

    text_field_src = new JHistoryComboBox(this, H2Properties.ObjectBrowserFilterCombo);
    text_field_tgt = new JHistoryComboBox(this, H2Properties.ObjectBrowserFilterCombo);

    // These trees have no model and only let the scroll panes be built; build_tree_src and
    // build_tree_tgt replace them with populated trees.
    tree_src = new JTree((DefaultTreeModel) null);
    tree_tgt = new JTree((DefaultTreeModel) null);

    scrollpane_tree_src = new JScrollPane(tree_src);
    scrollpane_tree_tgt = new JScrollPane(tree_tgt);

    panel_tree_src = new JPanel(new BorderLayout());
    panel_tree_tgt = new JPanel(new BorderLayout());
    panel_tree_src.add(scrollpane_tree_src, "Center");
    panel_tree_tgt.add(scrollpane_tree_tgt, "Center");
    // The source tree panel goes on the left and the target tree panel on the right; each panel
    // carries its own filter box along its bottom edge.
    splitPane_tree = new H2SplitPane(JSplitPane.HORIZONTAL_SPLIT, panel_tree_src, panel_tree_tgt);

    JPanel outterMostPanel = new JPanel();
    outterMostPanel.setLayout(new BorderLayout());

    JPanel panel_textarea1 = new JPanel(new BorderLayout());
    panel_textarea1.add(textArea_sel, "Center");
    JPanel panel_textarea2 = new JPanel(new BorderLayout());
    panel_textarea2.add(textArea_from, "Center");
    splitPane_text = new H2SplitPane(JSplitPane.HORIZONTAL_SPLIT, panel_textarea1, panel_textarea2);
    // The trees sit in the upper half and the text areas in the lower half. The fixed 600-pixel
    // divider sets the tree height, while the horizontal dividers are set as ratios in setVisible.
    H2SplitPane splitPane_textarea = new H2SplitPane(JSplitPane.VERTICAL_SPLIT, splitPane_tree, splitPane_text);
    splitPane_textarea.setDividerLocation(600);
    outterMostPanel.add(splitPane_textarea, "Center");

    JPanel control_panel = new JPanel();

    label_src_filter = new JLabel(" Filter");
    label_tgt_filter = new JLabel(" Filter");

    JPanel control_panel2 = new JPanel();
    JPanel control_panel3 = new JPanel();
    H2UIManager.addPanelInset(control_panel2);
    H2UIManager.addPanelInset(control_panel3);
    control_panel2.setLayout(new BoxLayout(control_panel2, BoxLayout.X_AXIS));
    control_panel2.add(label_src_filter);
    control_panel2.add(Box.createRigidArea(new Dimension(4, 0)));
    control_panel2.add(text_field_src);
    control_panel3.setLayout(new BoxLayout(control_panel3, BoxLayout.X_AXIS));
    control_panel3.add(label_tgt_filter);
    control_panel3.add(Box.createRigidArea(new Dimension(4, 0)));
    control_panel3.add(text_field_tgt);
    panel_tree_src.add(control_panel2, "South");
    panel_tree_tgt.add(control_panel3, "South");

    LeftJoinButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        do_left_join();
      }
    });

    RightJoinButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        do_right_join();
      }
    });

    InnerJoinButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        do_inner_join();
      }
    });

    SelectButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        do_select();
      }
    });

    FkeyJoinButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        do_fkey_join();
      }
    });

    AppendButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
        do_append_editor();
      }
    });

    ToEditorButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e)
      {
      	do_save_to_editor();
      }
    });

    checkbox_table_as_alias.setBackground(Color.WHITE);
    JPanel panel_checkbox = new JPanel(new BorderLayout());
    panel_checkbox.add(checkbox_table_as_alias, "Center");
    panel_checkbox.setBorder(BorderFactory.createLineBorder(Color.CYAN, 3));

    JPanel panel_button_main = new JPanel();
    panel_button_main.setBackground(Color.GRAY);
    panel_button_main.add(panel_checkbox);

    SelectButton.setIcon(Image_Font.VertResultIcon);
    LeftJoinButton.setIcon(Image_Font.BCPOutIcon);
    RightJoinButton.setIcon(Image_Font.BCPInIcon);
    InnerJoinButton.setIcon(Image_Font.CheckMarkIcon);
    AppendButton.setIcon(Image_Font.AppendIcon);
    ToEditorButton.setIcon(Image_Font.LoadIcon);
    FkeyJoinButton.setIcon(Image_Font.PrimaryKeyIcon);

    panel_button_main.add(SelectButton);
    panel_button_main.add(LeftJoinButton);
    panel_button_main.add(RightJoinButton);
    panel_button_main.add(InnerJoinButton);
    panel_button_main.add(FkeyJoinButton);
    panel_button_main.add(AppendButton);
    panel_button_main.add(ToEditorButton);

    control_panel.setBackground(Color.GRAY);
    control_panel.add(panel_button_main, "South");

    outterMostPanel.add(control_panel, "South");

    control_panel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 4));

    // Closing the window disposes of the frame.
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
      	dispose();
      }
    });

    textArea_from.setEditable(false);

    this.getContentPane().add(outterMostPanel, "Center");
    // Both trees are built from H2.connInfo, so the source and target trees browse the same
    // connection.
    build_tree_src();
    build_tree_tgt();
    setVisible(true);

    // The frame takes 90% of the screen width and 96% of its height and is then centred. On a
    // 1920x1080 screen that gives 1728x1036, placed at (96, 22).
    Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
    int width = (int)(screenDim.getWidth()*0.9);
    int height = (int)(screenDim.getHeight()*0.96);
    setSize(width , height);
    validate();
    repaint();
    center();

  }
  /**
   * Applies the 0.52 divider ratios on the first call only. A proportional divider location
   * depends on the split pane's current size, so it is set once the frame is shown.
   */
  @Override
  public void setVisible(boolean b) {
   super.setVisible(b);
   if(!isLayoutInited ) {
      splitPane_text.setDividerLocation(0.52);
      splitPane_tree.setDividerLocation(0.52);
      splitPane_tree.validate();
      isLayoutInited = true;
    }
  }

  /**
   * Places the frame in the middle of the screen based on its current size; the offsets are half
   * the difference between screen size and frame size.
   */
  public void center()
{
  Dimension frameDim = this.getSize();
  Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
  this.setLocation((int)((screenDim.getWidth() - frameDim.getWidth()) / 2.0), (int)((screenDim.getHeight() - frameDim.getHeight()) / 2.0));
  this.validate();
}

	/**
	 * Resizes the frame to a fraction of the screen and centres it. Values outside (0, 1] fall
	 * back to 1.0, so 0.5 gives a half-size frame, while 0 or 1.5 gives a full-screen frame.
	 */
	public void center(double scaleToFullScreen)
{
  Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
  if(scaleToFullScreen <= 0.0 || scaleToFullScreen > 1.0)
    scaleToFullScreen = 1.0;
  this.setSize((int)(screenDim.getWidth() * scaleToFullScreen), (int)(screenDim.getHeight() * scaleToFullScreen));
  center();
}

  /**
   * The root label is the connection's user name in upper case.
   */
  public String get_root_node_name(ConnectInfo conn_info){
    return conn_info.user_name.toUpperCase();
  }
  /**
   * The root is explored at once, so its VIEW and TABLE category nodes exist before the tree is
   * shown; deeper levels are filled in on expansion. The filter box is handed to every node, which
   * passes it on to get_object_vector_name.
   */
  public DefaultTreeModel createTreeModel(ConnectInfo conn_info,JHistoryComboBox text_field)
      {

        ObjNode_Gen rootNode = new ObjNode_Gen(get_root_node_name(conn_info), "root", "root", conn_info, text_field, H2.ObjType.UNKNOWN);
        rootNode.setRootFlag();
        rootNode.explore();
        DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
        return treeModel;
      }

  /**
   * Adds the column name of every selected path that reaches column depth. A path of count 4 runs
   * root, category, table, column, so component 3 is the column; shorter paths such as a table or
   * a category are skipped.
   */
  public void get_selected_column_names(JTree tree, Vector vector_name)
  {
    TreePath[] paths = tree.getSelectionPaths();
    if (paths != null && paths.length > 0) {
      for (int i = 0; i < paths.length; i++) {
        int count = paths[i].getPathCount();
        if (count >= 4) {
          vector_name.add(paths[i].getPathComponent(3).toString());
        }
      }
    }
  }

  /**
   * Walks the selection the same way as get_selected_column_names, but right-pads each name with
   * spaces to the length of the longest selected name, so the lines built from them align. Padding
   * happens within one tree's selection only.
   */
  public void get_selected_column_names2(JTree tree, Vector vector_name)
  {
    TreePath[] paths = tree.getSelectionPaths();
    if (paths != null && paths.length > 0) {
      int max_len = 0;
      String temp_str;
      int n;
      Vector vector_temp = new Vector();
      for (int i = 0; i < paths.length; i++) {
        int count = paths[i].getPathCount();
        if (count >= 4) {
          temp_str = paths[i].getPathComponent(3).toString();
          n = temp_str.length();
          if (n > max_len) {
            max_len = n;
          }
          vector_temp.add(temp_str);
        }
      }
      // pad every column name to the longest one so the generated query lines up
      if (max_len > 0 ) {
	String space_str = "                                                                                                   ";
        int count = vector_temp.size();
        for (int i = 0; i < count; i++) {
          temp_str = (String) vector_temp.elementAt(i);
          // Example: selecting ID and DEPT_NO gives max_len 7, so ID gets five trailing spaces and
          // DEPT_NO is unchanged.
          temp_str = temp_str + space_str.substring(0, max_len - temp_str.length());
          vector_name.add(temp_str);
        }
      }
    }
  }


  /**
   * Returns the object name (path component 2) of the first selected path that reaches object
   * depth, whether that path ends at the object or at one of its columns. It returns null when
   * nothing at that depth is selected. If columns of two tables are selected, the table of the
   * first selection path wins.
   */
  public String get_first_table_or_view_name(JTree tree)
  {
    TreePath[] paths = tree.getSelectionPaths();
    if (paths != null && paths.length > 0) {
      for (int i = 0; i < paths.length; i++) {
        int count = paths[i].getPathCount();
        if (count >= 3) {
          return paths[i].getPathComponent(2).toString();
        }
      }
    }
    return null;
  }

  /**
   * Opens the definition of the tree's selected object in the SQL notepad through FileService. The
   * call sits in the worker's construct() and runs once start() is called, so the key handler
   * returns straight away.
   */
  public void object_def_to_sqlnotepad(JTree m_tree,
      ConnectInfo conn_info)
  {
    final JTree m_tree2 = m_tree;
    final ConnectInfo conn_info2 = conn_info;
    final SwingWorker worker = new SwingWorker()
    {
      public Object construct()
      {
        FileService.open_selected_object_def_to_sqlnotepad(m_tree2, conn_info2);
        return null;
      }
    };
    worker.start();
  }


    /**
     * Action bound to keys on the object trees; the flag decides what a key press does. Only
     * TREE_ACTION_SHOW_DEF_NOTEPAD leads to a step, and the two build-select flags take no action
     * in this class.
     */
    class tree_PopUpAction
                extends AbstractAction {
            private JTree m_tree;
            private int action_flag;

            public tree_PopUpAction( JTree tree,
                                     int flag) {
                // This action is only used through key bindings in registerObjectTreeHotKeys, so
                // its label is blank.
                super("  ", Image_Font.SchemaIcon);
                this.action_flag = flag;
                this.m_tree = tree;
              }


            public void actionPerformed(ActionEvent event) {
                if (action_flag == TableDataManager.TREE_ACTION_SHOW_DEF_NOTEPAD) {
                    object_def_to_sqlnotepad(m_tree, H2.connInfo);
                } else if (action_flag == TableDataManager.TREE_ACTION_BUILD_SELECT_BY_ID || action_flag == TableDataManager.TREE_ACTION_BUILD_SELECT_BY_NAME) {
                }
            }
        }

        /**
         * Binds F4, F11 and F12 on the given tree. WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets the
         * keys fire while the tree or a child of it has focus. The component must be a JTree,
         * because it is cast to one for each action.
         */
        public void registerObjectTreeHotKeys(JComponent component) {
          // F4 opens the object definition in the SQL notepad
          component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "tree_Show_ObjDefNotePadAction");
          component.getActionMap().put("tree_Show_ObjDefNotePadAction", new tree_PopUpAction((JTree)component, TableDataManager.TREE_ACTION_SHOW_DEF_NOTEPAD));

          // F11 and F12 share the action class with F4 and differ only in the flag they pass.
          component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0), "TREE_ACTION_BUILD_SELECT_BY_ID");
          component.getActionMap().put("TREE_ACTION_BUILD_SELECT_BY_ID", new tree_PopUpAction((JTree)component, TableDataManager.TREE_ACTION_BUILD_SELECT_BY_ID));
          component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "TREE_ACTION_BUILD_SELECT_BY_NAME");
          component.getActionMap().put("TREE_ACTION_BUILD_SELECT_BY_NAME", new tree_PopUpAction((JTree)component, TableDataManager.TREE_ACTION_BUILD_SELECT_BY_NAME));

        }

  /**
   * Replaces tree_src with a new JTree over a fresh model, which drops the previous tree together
   * with its expanded state and listeners; this is how a new filter takes effect. Hot keys,
   * renderer and listeners are therefore attached again on every rebuild.
   */
  public void build_tree_src()
  {
    tree_src = new JTree(createTreeModel(H2.connInfo, text_field_src));
    registerObjectTreeHotKeys(tree_src);
    tree_src.setLargeModel(true);
    tree_src.setCellRenderer(renderer);
    tree_src.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e) {}
      public void mousePressed(MouseEvent e) {}
      public void mouseReleased(MouseEvent e)
      {
        // A single click on a category node (path count 2, VIEW or TABLE under the root) selects
        // the same row in the target tree, keeping both trees on the same category. The row
        // numbers match only while both trees are expanded alike above that row.
        if (e.getClickCount() == 1) {
          TreePath path = tree_src.getLeadSelectionPath();
          if (path == null) {
            return;
          }
          int count = path.getPathCount();
          if (count == 2) {
            int row = tree_src.getLeadSelectionRow();
            tree_tgt.setSelectionRow(row);
          }
        } else if (e.getClickCount() > 1) {
          ;
        }
      }
    });

    // Children are loaded on first expansion: explore() adds them and nodeStructureChanged tells
    // the model, so the tree draws the new nodes. A node that has already been explored is not
    // reloaded when it is expanded again.
    tree_src.addTreeExpansionListener(new TreeExpansionListener()
    {
      public void treeCollapsed(TreeExpansionEvent e) {}
      public void treeExpanded(TreeExpansionEvent e)
      {
        TreePath path = e.getPath();
        ObjNode_Gen node = (ObjNode_Gen)path.getLastPathComponent();
        if (!node.isExplored()) {
          DefaultTreeModel treeModel = (DefaultTreeModel)tree_src.getModel();
          node.explore();
          treeModel.nodeStructureChanged(node);
        }
      }
    });

    // The new tree must be placed in the viewport, because the scroll pane still shows the tree it
    // was built with.
    scrollpane_tree_src.setViewportView(tree_src);
  }

  /**
   * Mirror of build_tree_src for the target tree. Its click sync runs on mouse press rather than
   * release and copies the lead row into tree_src.
   */
  public void build_tree_tgt()
  {
    tree_tgt = new JTree(createTreeModel(H2.connInfo, text_field_tgt));
    registerObjectTreeHotKeys(tree_tgt);
    tree_tgt.setLargeModel(true);
    tree_tgt.setCellRenderer(renderer);
    tree_tgt.addMouseListener(new MouseAdapter()
    {
      public void mouseClicked(MouseEvent e) {}
      public void mousePressed(MouseEvent e)
      {
        if (e.getClickCount() == 1) {
          TreePath path = tree_tgt.getLeadSelectionPath();
          if (path == null) {
            return;
          }
          int count = path.getPathCount();
          if (count == 2) {
            int row = tree_tgt.getLeadSelectionRow();
            tree_src.setSelectionRow(row);
          }
        } else if (e.getClickCount() > 1) {
          ;
        }
      }

      public void mouseReleased(MouseEvent e) {}
    });

    tree_tgt.addTreeExpansionListener(new TreeExpansionListener()
    {
      public void treeCollapsed(TreeExpansionEvent e) {}
      public void treeExpanded(TreeExpansionEvent e)
      {
        TreePath path = e.getPath();
        ObjNode_Gen node = (ObjNode_Gen)path.getLastPathComponent();
        if (!node.isExplored()) {
          DefaultTreeModel treeModel = (DefaultTreeModel)tree_tgt.getModel();
          node.explore();
          treeModel.nodeStructureChanged(node);
        }
      }
    });
    scrollpane_tree_tgt.setViewportView(tree_tgt);
  }
  /**
   * Enter in a filter box rebuilds only the tree that box belongs to; a box that matches neither
   * field is ignored.
   */
  public void onEnterKeyReleased(JHistoryComboBox jhc) {
    if(this.text_field_src == jhc) {
      build_tree_src();
    } else if(this.text_field_tgt == jhc) {
      build_tree_tgt();
    }
  }

  /**
   * The three join variants differ only in keyword and padding. "FROM" plus pad_from, and pad_on,
   * are each as long as the join keyword string, so table names and ON start in one column. For
   * LEFT JOIN the prefix is 14 characters, so pad_from is 10 spaces and pad_on is 14.
   */
  public void do_left_join()
  {
    do_join_main("    LEFT JOIN ", "          ", "              ");
  }

  public void do_right_join()
  {
    // The RIGHT JOIN prefix is 15 characters, so pad_from is 11 spaces and pad_on is 15.
    do_join_main("    RIGHT JOIN ", "           ", "               ");
  }

  public void do_inner_join()
  {
    // The plain JOIN prefix is 13 characters, so pad_from is 9 spaces and pad_on is 13.
    do_join_main("        JOIN ", "         ", "             ");
  }


  /**
   * Finds the alias of a table already in the FROM text and returns it with a trailing dot. When
   * table names serve as aliases, it returns the bare table name with no dot. The search uses the
   * last " NAME " occurrence and reads what follows it up to the end of that line.
   */
  public String find_prefix_src(String parent_table_name)
  {
    if (checkbox_table_as_alias.isSelected()) {
      return parent_table_name;
    }
    String prefix_str_src = "";
    String text_str = textArea_from.getText();

    int pos = text_str.lastIndexOf(" " + parent_table_name + " ");
    if (pos == -1) {
      return null;
    }
    int pos2 = text_str.indexOf("\n", pos);
    // Example: in the line "FROM          EMP  a \n", the text after " EMP " up to the newline is
    // " a ", which trims to "a" and gives "a.". Any padding spaces after the name are removed by
    // trim.
    prefix_str_src = text_str.substring(pos + parent_table_name.length() + 2, pos2).trim() + ".";
    return prefix_str_src;
  }

  /**
   * Derives a new alias one letter past the alias on the last JOIN line. The table name argument
   * only matters when the checkbox is set, in which case it is returned as is.
   */
  public String find_prefix_tgt(String child_table_name)
  {
    if (checkbox_table_as_alias.isSelected()) {
      return child_table_name;
    }
    String prefix_str_tgt = "";
    String text_str = textArea_from.getText();
    // Example: for a last line "    LEFT JOIN DEPT b \n", the text after " JOIN " is "DEPT b", its
    // last word is "b" and the result is "c".
    int pos = text_str.lastIndexOf(" JOIN ");
    int pos2 = text_str.indexOf("\n", pos);
    prefix_str_tgt = text_str.substring(pos + 6, pos2).trim();

    pos2 = prefix_str_tgt.lastIndexOf(" ");
    prefix_str_tgt = prefix_str_tgt.substring(pos2 + 1);

    int i = (int)prefix_str_tgt.charAt(0);
    i++;
    prefix_str_tgt = new Character((char)i).toString();
    return prefix_str_tgt;
  }


  /**
   * Extends an existing FROM clause by checking which of the two selected tables already appear in
   * its text. If only the target is there, the source table is joined with a new alias. If only
   * the source is there, the target table is joined. If both are there, the selected column pairs
   * are added as AND conditions after the last line. If neither is there, a dialog is shown.
   */
  public void do_join_main2(String join_string, String pad_from, String pad_on) {
    String parent_table_name = get_first_table_or_view_name(tree_src);
    String child_table_name = get_first_table_or_view_name(tree_tgt);
    String prefix_str_src = null;
    String prefix_str_tgt = null;
    String temp_parent = null;
    String temp_child = null;

    // Pads the shorter table name to the length of the longer one; for example, EMP and DEPT
    // become "EMP " and "DEPT".
    if ((parent_table_name != null) && (child_table_name != null)) {
      int max_len = parent_table_name.length();
      if (child_table_name.length() > max_len) {
        max_len = child_table_name.length();
        temp_parent = parent_table_name + space_str.substring(0, max_len - parent_table_name.length());
        temp_child = child_table_name;
      } else {
        temp_parent = parent_table_name;
        temp_child = child_table_name + space_str.substring(0, max_len - child_table_name.length());
      }

      Vector vector_name_src = new Vector();
      Vector vector_name_tgt = new Vector();

      get_selected_column_names2(tree_src, vector_name_src);
      get_selected_column_names2(tree_tgt, vector_name_tgt);
      int count_src = vector_name_src.size();
      // Columns are paired by position, so the i-th source column is compared with the i-th target
      // column. Both trees therefore need the same number of selected columns, and at least one
      // column must be selected.
      if ((count_src == 0) && (vector_name_tgt.size() == 0)) {
        new JDialogInfo(error_message_string, "You need to select column names.");
        return;
      }
      if (count_src != vector_name_tgt.size()) {
        new JDialogInfo(error_message_string, "You need to select same number of column names.");
        return;
      }

      // The FROM area is opened for writing while this join is appended and set back to read-only
      // at the end.
      textArea_from.setEditable(true);

      prefix_str_src = (textArea_from.getText().lastIndexOf(" " + parent_table_name + " ") == -1) ? null : find_prefix_src(parent_table_name);
      // Each result is null when that table does not yet appear in the FROM text; null means it
      // still has to be joined.
      prefix_str_tgt = (textArea_from.getText().lastIndexOf(" " + child_table_name + " ") == -1) ? null : find_prefix_src(child_table_name);
      // At least one of the two tables must already be in the query, because each new ON condition
      // needs an existing alias on one side.
      if ((prefix_str_src == null) && (prefix_str_tgt == null)) {
        new JDialogInfo(error_message_string, "One of the table name must exist in the existing FROM query.");
        return;
      }

      // The source table is missing: it gets a new JOIN line, and the ON conditions put the
      // existing target alias on the left.
      if (prefix_str_src == null) {
        if (checkbox_table_as_alias.isSelected()) {
          textArea_from.append(" \n" + join_string + temp_parent + " " + temp_parent + " \n");
          prefix_str_src = parent_table_name + ".";
          prefix_str_tgt = child_table_name + ".";
        } else {
          // The new alias is one letter after the last JOIN line's alias, for example "c" after
          // "... JOIN DEPT b".
          prefix_str_src = find_prefix_tgt(parent_table_name);
          textArea_from.append(" \n" + join_string + temp_parent + " " + prefix_str_src + " \n");
          prefix_str_src += ".";
        }
        // The first pair starts with "ON  ", whose two spaces make it as wide as "AND ", and each
        // further pair goes on its own line starting with "AND ".
        for (int i = 0; i < count_src; i++) {
          if (i == 0) {
            textArea_from.append(pad_on + "ON  " + prefix_str_tgt + (String)vector_name_tgt.elementAt(i) + " = " + prefix_str_src + (String)vector_name_src.elementAt(i));
          } else {
            textArea_from.append(" \n" + pad_on + "AND " + prefix_str_tgt + (String)vector_name_tgt.elementAt(i) + " = " + prefix_str_src + (String)vector_name_src.elementAt(i));
          }
        }
      } else if (prefix_str_tgt == null)
      {
        if (checkbox_table_as_alias.isSelected()) {
          textArea_from.append(" \n" + join_string + temp_child + " " + temp_child + " \n");
          prefix_str_src = parent_table_name + ".";
          prefix_str_tgt = child_table_name + ".";
        } else {
          // The target table is missing: it gets a new alias through the same one-letter step in
          // get_next_alias, and the ON conditions put the source alias on the left.
          prefix_str_tgt = get_next_alias();
          textArea_from.append(" \n" + join_string + temp_child + " " + prefix_str_tgt + " \n");
          prefix_str_tgt += ".";
        }
        for (int i = 0; i < count_src; i++) {
          if (i == 0) {
            textArea_from.append(pad_on + "ON  " + prefix_str_src + (String)vector_name_src.elementAt(i) + " = " + prefix_str_tgt + (String)vector_name_tgt.elementAt(i));
          } else {
            textArea_from.append(" \n" + pad_on + "AND " + prefix_str_src + (String)vector_name_src.elementAt(i) + " = " + prefix_str_tgt + (String)vector_name_tgt.elementAt(i));
          }
        }
      }
      else
      {
        // Both tables are present. With the checkbox set, find_prefix_src returned bare names, so
        // the dotted names are rebuilt here; otherwise the aliases found already end in a dot.
        if (checkbox_table_as_alias.isSelected()) {
          prefix_str_src = parent_table_name + ".";
          prefix_str_tgt = child_table_name + ".";
        }
        for (int i = 0; i < count_src; i++)
        {
          textArea_from.append(" \n" + pad_on + "AND " + prefix_str_src + (String)vector_name_src.elementAt(i) + " = " + prefix_str_tgt + (String)vector_name_tgt.elementAt(i));
        }

      }

      textArea_from.setEditable(false);
    } else {
      new JDialogInfo(error_message_string, "You need to select a parent table and a child table name.");
    }
  }

  /**
   * Starts a FROM clause from scratch when the FROM area is empty, or hands over to do_join_main2
   * to extend it. A fresh query uses alias a for the source table and b for the target table, or
   * the table names when the checkbox is set.
   */
  public void do_join_main(String join_string, String pad_from, String pad_on) {

    // Both text areas being empty means a new query, so the alias sequence restarts at "a".
    if ((this.textArea_sel.getText().length() == 0) && (this.textArea_from.getText().length() == 0)) {
      current_prefix_alias = "a";
    }

    // an existing FROM clause is extended instead of started anew
    if (this.textArea_from.getText().length() > 0) {
      do_join_main2(join_string, pad_from, pad_on);
      return;
    }

    // Builds the first join from the table under the first selection in each tree.
    String parent_table_name = get_first_table_or_view_name(tree_src);
    String child_table_name = get_first_table_or_view_name(tree_tgt);
    String temp_parent = null;
    String temp_child = null;

    if ((parent_table_name != null) && (child_table_name != null)) {
      int max_len = parent_table_name.length();
      if (child_table_name.length() > max_len) {
        max_len = child_table_name.length();
        temp_parent = parent_table_name + space_str.substring(0, max_len - parent_table_name.length());
        temp_child = child_table_name;
      } else {
        temp_parent = parent_table_name;
        temp_child = child_table_name + space_str.substring(0, max_len - child_table_name.length());
      }

      Vector vector_name_src = new Vector();
      Vector vector_name_tgt = new Vector();

      get_selected_column_names2(this.tree_src, vector_name_src);
      get_selected_column_names2(this.tree_tgt, vector_name_tgt);
      int count_src = vector_name_src.size();
      if ((count_src == 0) && (vector_name_tgt.size() == 0)) {
        new JDialogInfo(error_message_string, "You need to select column names.");
        return;
      }
      if (count_src != vector_name_tgt.size()) {
        new JDialogInfo(error_message_string, "You need to select same number of column names.");

        return;
      }
      textArea_from.setEditable(true);
      if (this.checkbox_table_as_alias.isSelected()) {
        textArea_from.append("FROM" + pad_from + temp_parent + " " + temp_parent + " \n" + join_string + temp_child + " " + temp_child + " \n");
      } else {
        // Example for LEFT JOIN with EMP and DEPT, joining column DEPT_NO to column ID: "FROM
        // EMP  a \n    LEFT JOIN DEPT b \n              ON  a.DEPT_NO = b.ID".
        textArea_from.append("FROM" + pad_from + temp_parent + " a \n" + join_string + temp_child + " b \n");
      }
      for (int i = 0; i < count_src; i++) {
        if (this.checkbox_table_as_alias.isSelected()) {
          if (i == 0) {
            textArea_from.append(pad_on + "ON  " + parent_table_name + "." + (String)vector_name_src.elementAt(i) + " = " + child_table_name + "." + (String)vector_name_tgt.elementAt(i));
          } else {
            textArea_from.append(" \n" + pad_on + "AND " + parent_table_name + "." + (String)vector_name_src.elementAt(i) + " = " + child_table_name + "." + (String)vector_name_tgt.elementAt(i));
          }
        }
        else if (i == 0) {
          textArea_from.append(pad_on + "ON  " + "a." + (String)vector_name_src.elementAt(i) + " = b." + (String)vector_name_tgt.elementAt(i));
        } else {
          textArea_from.append(" \n" + pad_on + "AND a." + (String)vector_name_src.elementAt(i) + " = b." + (String)vector_name_tgt.elementAt(i));
        }
      }


      // The next letter alias must follow "b", so current_prefix_alias records that "b" has been
      // used.
      if (!this.checkbox_table_as_alias.isSelected()) {
        current_prefix_alias = "b";
      }

      textArea_from.setEditable(false);
    } else {
      new JDialogInfo(error_message_string, "You need to select a parent table and a child table name.");
    }
  }

  /**
   * Builds the ON condition text for a foreign-key link between the parent and child tables, using
   * the given prefixes. In this class it returns null; the callers append its result after an ON
   * or AND.
   */
  public String do_build_fkey_join(String parent_table_name, String child_table_name, String parent_prefix, String child_prefix) {
    return null;
  }


  /**
   * Foreign-key counterpart of do_join_main2: the relation between the two selected tables
   * produces the condition text, instead of the selected columns. Missing-table cases are handled
   * as in do_join_main2. When the source table is not the parent, do_build_fkey_join is called
   * with the tables swapped and its text is passed through reverse_join_query.
   */
  public void do_fkey_join2() {
    String prefix_str_tgt;
    String parent_table_name = get_first_table_or_view_name(tree_src);
    String child_table_name = get_first_table_or_view_name(tree_tgt);

    String pad_join_str;
    String pad_on_str;

    if ((parent_table_name != null) && (child_table_name != null)) {
      int relation = find_the_relation(parent_table_name, child_table_name);
      if (relation == RELATION_IS_NONE) {
        new JDialogInfo(error_message_string, "The two tables are not related.");
        return;
      }

      textArea_from.setEditable(true);

      String prefix_str_src = (textArea_from.getText().lastIndexOf(" " + parent_table_name + " ") == -1) ? null : find_prefix_src(parent_table_name);
      prefix_str_tgt = (textArea_from.getText().lastIndexOf(" " + child_table_name + " ") == -1) ? null : find_prefix_src(child_table_name);
      // With table names as aliases, find_prefix_src returns the bare name, so the target prefix
      // gets its dot here.
      if (this.checkbox_table_as_alias.isSelected() && prefix_str_tgt != null) prefix_str_tgt += ".";
      if ((prefix_str_src == null) && (prefix_str_tgt == null)) {
        new JDialogInfo(error_message_string, "One of the table name must exist in the existing FROM query.");
        return;
      }
      // Fixed padding for a plain JOIN: "JOIN " starts after 8 spaces and ON after 13, matching
      // the 13-character prefix used by do_inner_join.
      pad_on_str =          "             ";
      pad_join_str =          "        ";

      if (prefix_str_src == null) {
        prefix_str_src = find_prefix_tgt(parent_table_name);
        if (this.checkbox_table_as_alias.isSelected()) {
          textArea_from.append(" \n" + pad_join_str + "JOIN " + parent_table_name + " " + parent_table_name + "\n" + pad_on_str + "ON ");
        } else {
          textArea_from.append(" \n" + pad_join_str + "JOIN " + parent_table_name + " " + prefix_str_src + "\n" + pad_on_str + "ON ");
        }
        prefix_str_src += ".";
        if (relation == RELATION_IS_PARENT) {
          textArea_from.append(do_build_fkey_join(parent_table_name, child_table_name, prefix_str_src, prefix_str_tgt));
        } else {
          textArea_from.append(reverse_join_query(do_build_fkey_join(child_table_name, parent_table_name, prefix_str_tgt, prefix_str_src)));
        }
      } else if (prefix_str_tgt == null) {

        // The new alias is read from the FROM text before the JOIN line is appended, so it steps
        // past the alias of the previous join.
        prefix_str_tgt = get_next_alias();
        if (this.checkbox_table_as_alias.isSelected()) {
          textArea_from.append(" \n" + pad_join_str + "JOIN " + child_table_name + " " + child_table_name + "\n" + pad_on_str + "ON ");
          prefix_str_src = parent_table_name + ".";
          prefix_str_tgt = child_table_name + ".";
        } else {
          textArea_from.append(" \n" + pad_join_str + "JOIN " + child_table_name + " " + prefix_str_tgt + "\n" + pad_on_str + "ON ");
          prefix_str_tgt += ".";
        }
        if (relation == RELATION_IS_PARENT) {
          textArea_from.append(do_build_fkey_join(parent_table_name, child_table_name, prefix_str_src, prefix_str_tgt));
        } else {
          textArea_from.append(reverse_join_query(do_build_fkey_join(child_table_name, parent_table_name, prefix_str_tgt, prefix_str_src)));
        }
      } else {
        if (this.checkbox_table_as_alias.isSelected()) {
          prefix_str_src = parent_table_name;
          prefix_str_tgt = child_table_name;
        }

        // Both tables are present, so the foreign-key condition is added to the last ON clause
        // with AND.
        textArea_from.append("\n" + pad_on_str + "AND ");

        if (relation == RELATION_IS_PARENT) {
          textArea_from.append(do_build_fkey_join(parent_table_name, child_table_name, prefix_str_src, prefix_str_tgt));
        } else {
          textArea_from.append(reverse_join_query(do_build_fkey_join(child_table_name, parent_table_name, prefix_str_tgt, prefix_str_src)));
        }
      }


      textArea_from.setEditable(false);
    } else {
      new JDialogInfo(error_message_string, "You need to select a parent table and a child table name.");
    }
  }

  /**
   * Gives the relation between two tables for the foreign-key join. In this class it always
   * returns RELATION_IS_NONE, which do_fkey_join and do_fkey_join2 report as unrelated tables.
   */
  public int find_the_relation(String table_name1, String table_name2) {
    return RELATION_IS_NONE;
  }

  /**
   * Starts a FROM clause joined on the foreign key between the two selected tables, or hands over
   * to do_fkey_join2 when the FROM area already has text. Only the table names are used; column
   * selections are not read.
   */
  public void do_fkey_join() {
    if ((this.textArea_sel.getText().length() == 0) && (this.textArea_from.getText().length() == 0)) {
      current_prefix_alias = "a";
    }
    if (this.textArea_from.getText().length() > 0) {
      do_fkey_join2();
      return;
    }

    String parent_table_name = get_first_table_or_view_name(tree_src);
    String child_table_name = get_first_table_or_view_name(tree_tgt);
    String temp_parent = null;
    String temp_child = null;

    String pad_on_str;
    String pad_join_str;
    String pad_from_str;

    if ((parent_table_name != null) && (child_table_name != null)) {
      int relation = find_the_relation(parent_table_name, child_table_name);
      if (relation == RELATION_IS_NONE) {
        new JDialogInfo(error_message_string, "The two tables are not related.");
        return;
      }

      textArea_from.setEditable(true);

      int max_len = parent_table_name.length();
      String parent_prefix;
      String child_prefix;

      if (child_table_name.length() > max_len) {
        max_len = child_table_name.length();
        temp_parent = parent_table_name + space_str.substring(0, max_len - parent_table_name.length());
        temp_child = child_table_name;
      } else {
        temp_parent = parent_table_name;
        temp_child = child_table_name + space_str.substring(0, max_len - child_table_name.length());
      }
      // Name-based prefixes are only defaults here; each relation branch below sets the prefixes
      // it actually uses.
      parent_prefix = parent_table_name + ".";
      child_prefix = child_table_name + ".";

      pad_on_str =          "             ";
      pad_join_str =          "        ";
      // "FROM" plus 9 spaces is 13 characters, the same as "        JOIN ", so both table names
      // start in the same column.
      pad_from_str =          "         ";

      if (relation == RELATION_IS_PARENT) {
        if (this.checkbox_table_as_alias.isSelected()) {
          parent_prefix = parent_table_name + ".";
          child_prefix = child_table_name + ".";
          textArea_from.append("FROM" + pad_from_str + temp_parent + " " + temp_parent + " \n" + pad_join_str + "JOIN " + temp_child + " " + temp_child + "\n" + pad_on_str + "ON  ");
        } else {
          parent_prefix = "a.";
          child_prefix = "b.";
          textArea_from.append("FROM" + pad_from_str + temp_parent + " a \n" + pad_join_str + "JOIN " + temp_child + " b \n" + pad_on_str + "ON  ");
        }
        textArea_from.append(do_build_fkey_join(parent_table_name, child_table_name, parent_prefix, child_prefix));
      } else {
        // Here the source table is the child. The FROM line still gives the source table alias a,
        // but do_build_fkey_join receives the target table first with prefix b., so each table
        // keeps its own alias.
        if (this.checkbox_table_as_alias.isSelected()) {
          parent_prefix = child_table_name + ".";
          child_prefix = parent_table_name + ".";
          textArea_from.append("FROM" + pad_from_str + temp_parent + " " + temp_parent + " \n" + pad_join_str + "JOIN " + temp_child + " " + temp_child + "\n" + pad_on_str + "ON  ");
        } else {
          parent_prefix = "b.";
          child_prefix = "a.";
          textArea_from.append("FROM" + pad_from_str + temp_parent + " a \n" + pad_join_str + "JOIN " + temp_child + " b \n" + pad_on_str + "ON  ");
        }
        textArea_from.append(reverse_join_query(do_build_fkey_join(child_table_name, parent_table_name, parent_prefix, child_prefix)));
      }

      textArea_from.setEditable(false);
    } else {
      new JDialogInfo(error_message_string, "You need to select a parent table and a child table name.");
    }
  }

  /**
   * Adds the selected source columns, then the selected target columns, to the SELECT list, one
   * per line. Each column is prefixed with one of three things: the alias its table has in the
   * FROM text, a new letter alias, or the table name when the checkbox is set.
   */
  public void do_select() {
    // Both text areas being empty means a new query; setting the alias to null makes the first new
    // alias "a".
    if ((this.textArea_sel.getText().length() == 0) && (this.textArea_from.getText().length() == 0)) {
      current_prefix_alias = null;
    }
    String prefix_str;
    Vector vector_name_src = new Vector();
    Vector vector_name_tgt = new Vector();
    get_selected_column_names2(this.tree_src, vector_name_src);
    get_selected_column_names2(this.tree_tgt, vector_name_tgt);
    int count = vector_name_src.size();
    if ((count == 0) && (vector_name_tgt.size() == 0)) {
      new JDialogInfo(error_message_string, "You need to select column names.");
      return;
    }
    String table_name_src = get_first_table_or_view_name(tree_src);
    String table_name_tgt = get_first_table_or_view_name(tree_tgt);
    prefix_str = null;

    if (count > 0) {
      // The first column written opens the list with "SELECT"; each later batch continues the list
      // after a comma.
      if (this.textArea_sel.getText().length() == 0) {
        this.textArea_sel.append("SELECT \n");
      } else {
        this.textArea_sel.append(" , \n");
      }
      if (this.checkbox_table_as_alias.isSelected()) {
        prefix_str = table_name_src + ".";
      } else {
        // The alias lookup checks the FROM text first, so columns of a table that is already
        // joined use that table's alias, for example "a." for EMP in "FROM EMP a".
        prefix_str = get_next_prefix_alias(table_name_src) + ".";
      }
    }

    for (int i = 0; i < count; i++) {
      if (i == 0) {
        this.textArea_sel.append("       " + prefix_str + (String)vector_name_src.elementAt(i));
      } else {
        this.textArea_sel.append(" , \n       " + prefix_str + (String)vector_name_src.elementAt(i));
      }
    }

    // Target columns get their own prefix, looked up the same way; if no target columns are
    // selected, the method ends here.
    count = vector_name_tgt.size();
    if (count == 0)
      return;
    if (this.textArea_sel.getText().length() == 0) {
      this.textArea_sel.append("SELECT \n");
    } else {
      this.textArea_sel.append(" , \n");
    }
    if (this.checkbox_table_as_alias.isSelected()) {
      prefix_str = table_name_tgt + ".";
    } else {
      prefix_str = get_next_prefix_alias(table_name_tgt) + ".";
    }

    for (int i = 0; i < count; i++) {
      if (i == 0)
        this.textArea_sel.append("       " + prefix_str + (String)vector_name_tgt.elementAt(i));
      else
        this.textArea_sel.append(" , \n       " + prefix_str + (String)vector_name_tgt.elementAt(i));
    }
  }

  /**
   * Same search as find_prefix_src but without the trailing dot; returns null when the table is
   * not in the FROM text.
   */
  public String find_existing_alias(String parent_table_name) {
    if (this.checkbox_table_as_alias.isSelected()) {
      return parent_table_name;
    }
    String prefix_str_src = "";
    String text_str = this.textArea_from.getText();

    int pos = text_str.lastIndexOf(" " + parent_table_name + " ");
    if (pos == -1) {
      return null;
    }
    int pos2 = text_str.indexOf("\n", pos);
    prefix_str_src = text_str.substring(pos + parent_table_name.length() + 2, pos2).trim();
    return prefix_str_src;
  }

  /**
   * Returns the table's alias when the FROM text has one. Otherwise it advances
   * current_prefix_alias by one letter, starting at "a" when it is null, and returns the new
   * value; for example, "a" becomes "b".
   */
  public String get_next_prefix_alias(String table_name) {
    String exist_alias_str = null;
    if (table_name != null) {
      exist_alias_str = find_existing_alias(table_name);
    }

    if (exist_alias_str != null) {
      return exist_alias_str;
    }
    if (current_prefix_alias == null) {
      current_prefix_alias = "a";
      return current_prefix_alias;
    }
    int i = (int)current_prefix_alias.charAt(0);
    i++;
    current_prefix_alias = new Character((char)i).toString();

    return current_prefix_alias;
  }

  // alias one letter after the alias of the last joined table
  public String get_next_alias() {
    // Example: for the last join line "        JOIN DEPT b \n", the text after " JOIN " is "DEPT
    // b", its last word is "b" and the result is "c".
    String text_str = textArea_from.getText();
    int pos = text_str.lastIndexOf(" JOIN ");
    int pos2 = text_str.indexOf("\n", pos);
    String prefix_str = text_str.substring(pos + 6, pos2).trim();

    pos2 = prefix_str.lastIndexOf(" ");
    prefix_str = prefix_str.substring(pos2 + 1);

    int i = (int)prefix_str.charAt(0);
    i++;
    prefix_str = new Character((char)i).toString();
    return prefix_str;
  }

  /**
   * Returns the join text unchanged; the foreign-key builders pass the swapped-table condition
   * through it.
   */
  static String reverse_join_query(String join_query) {
    return join_query;
  }

  /**
   * Appends the SELECT text, a newline and the FROM text to Object_Browser.textArea, keeping what
   * is already there.
   */
  public void do_append_editor()
  {	
  	Object_Browser.textArea.append(this.textArea_sel.getText() + "\n" + this.textArea_from.getText());
  }
  
  /**
   * Writes the same combined text as do_append_editor but replaces the editor's whole content.
   */
  public void do_save_to_editor()
  {	
  	Object_Browser.textArea.setText(this.textArea_sel.getText() + "\n" + this.textArea_from.getText());
  }
  /**
   * Fills obj_vector with the child names for object_type under par_node. In this class the body
   * adds nothing; ObjNode_Gen.explore adds one child node for each element placed here.
   */
  public void get_object_vector_name(ConnectInfo conn_info, Vector obj_vector, String object_type, String par_node, JHistoryComboBox text_field) {
  }

  /**
   * Tree node that loads its children on demand. A node can have children when its own name is
   * TABLE or VIEW (a category) or its parent's name is (an object). Every other node, meaning each
   * column, is a leaf.
   */
  private class ObjNode_Gen extends DefaultMutableTreeNode implements H2.ObjNode
  {

    private boolean explored = false;
    private String node_name = null;
    private boolean has_child = false;
    private boolean isRoot = false;
    private String par_node_name = null;
    private String root_node_name = null;
    private H2.ObjType m_type = H2.ObjType.UNKNOWN;
    private ConnectInfo conn_info;
    private JHistoryComboBox text_field;

    /**
     * Examples: ("TABLE", "root") is a category with par_node_name "root", ("EMP", "TABLE") is an
     * object with par_node_name "TABLE", and ("ID", "EMP") is a leaf column with no par_node_name.
     * The comparisons ignore case.
     */
    public ObjNode_Gen(String _node_name, String parent_node, String root_node, ConnectInfo _conn_info, JHistoryComboBox _text_field, H2.ObjType tree_type)
    {
      conn_info = _conn_info;
      node_name = _node_name;
      root_node_name = root_node;
      text_field = _text_field;

      String temp_str = node_name.toLowerCase();
        m_type = tree_type;
      if ((temp_str.equals("table")) || (temp_str.equals("view"))) {
        has_child = true;
        par_node_name = parent_node;
      } else {
        temp_str = parent_node.toLowerCase();
        if ((temp_str.equals("table")) || (temp_str.equals("view"))) {
          has_child = true;
          par_node_name = parent_node;
        }
      }
    }

    /**
     * Marks the node as the root, so its first explore() adds the category nodes instead of
     * querying for children.
     */
    public void setRootFlag()
    {
      isRoot = true;
      has_child = true;
    }

    public String toString()
    {
      return node_name;
    }


    /**
     * getAllowsChildren and isLeaf both follow has_child, so object nodes show an expand handle
     * before their columns are loaded.
     */
    public boolean getAllowsChildren()
    {
      return has_child;
    }

    public boolean isLeaf()
    {
      return !has_child;
    }


    public boolean isExplored()
    {
      return explored;
    }


    /**
     * On its first call the root gets the VIEW category, left out for MS Access connections, and
     * the TABLE category. Every other node asks get_object_vector_name for its children once.
     * Later calls do nothing because explored is set.
     */
    public void explore()
    {
      if (isRoot) {
        isRoot = false;
	if(!Javasql.isMSAccess()) {
        	add(new ObjNode_Gen("VIEW", "root", "root", conn_info, text_field, H2.ObjType.VIEW));
        }
        add(new ObjNode_Gen("TABLE", "root", "root", conn_info, text_field, H2.ObjType.TABLE));
        explored = true;
      }
      else if (!isExplored()) {
        Vector obj_vector = new Vector();
        get_object_vector_name(conn_info, obj_vector, node_name, par_node_name, text_field);
        HashMap pkey_column_map = null;
        // Only object nodes under the TABLE category load the primary-key column map, so their
        // children can be marked PRIMARY_KEY or TABLE. View columns, and objects under a category,
        // take the type this node carries.
        if (par_node_name.equalsIgnoreCase("TABLE")) {
          pkey_column_map = Table_Schema.get_pkey_column_map(conn_info, node_name);
        }
        for (int i = 0; i < obj_vector.size(); i++) {
        
          if (pkey_column_map != null) {
            if (pkey_column_map.containsKey(obj_vector.elementAt(i))) {
              m_type = H2.ObjType.PRIMARY_KEY;
            } else {
              m_type = H2.ObjType.TABLE;
            }
          }
          // Each child gets node_name as its parent name and this node's par_node_name as its root
          // name, so a column's root name is "TABLE" or "VIEW".
          add(new ObjNode_Gen(obj_vector.elementAt(i).toString(), node_name, par_node_name, conn_info, text_field, m_type));
        }

        explored = true;
      }
    }

    @Override
    public H2.ObjType getType()
    {
      return m_type;
    }

    /**
     * The displayed text is the node name, the same string that toString returns and that the
     * query builders read from each path.
     */
    public String getDisplayedText()
    {
      return toString();
    }
  }

}
