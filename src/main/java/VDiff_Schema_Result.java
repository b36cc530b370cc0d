/*
 * Shows the results of a schema diff in one frame. On the left is a tabbed pane with a diff tree
 * and a summary text, and on the right is the side-by-side diff widget with a legend and up/down
 * search buttons. The tree is built lazily: the root lists object types, each type lists
 * MODIFIED/SAME/OLD/NEW groups with counts, and each group lists the object names taken from the
 * diff widget's diff_result_list_all entries that start with "group.type$". Clicking an object
 * under a MODIFIED group finds its definition in the old text and scrolls there, and the popup
 * menu can also open the definition from the source or target connection. The search buttons move
 * through diff_list_new relative to the caret line, wrapping at both ends, and put the original
 * old/new line numbers in the title.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class VDiff_Schema_Result extends H2FrameMain
{
    /**
     * Diff view wrapped by this frame; do_search and goto_diff_text_action read its hunk, both
     * text areas and diff_list_new.
     */
    public DiffWidget diffwidget;
    /**
     * Original new-schema line of the difference last reached by do_search; reset to 0 at the
     * start of every search, so it stays 0 when no difference is found.
     */
    public int origin_linenumber;
    /**
     * Original old-schema line paired with origin_linenumber, taken from the same index of the
     * hunk's list_old_original.
     */
    public int origin_linenumber_old;

    H2SplitPane splitPane_main;

    /**
     * Base title; each setTitle in this class appends a status string to it.
     */
    static String diff_title = "MySQL Schema Diff Results";

    JScrollPane scrollpane_tree;
    JTabbedPane tree_manager_tp;
    JPanel panel_tree;
    H2TextArea summary_ta;
    Diff_Schema_Widget diff_schema_widget;
    /**
     * Result tree created in build_tree; the mouse listener, the popup actions and the selection
     * helpers all read its selection.
     */
    H2Tree tree_src = null;
    MouseAdapter mouse_adapter_src = null;
    /**
     * Shared renderer; its folder and leaf icons are set in the constructor before build_tree
     * installs it on the tree.
     */
    H2.TreeCellRenderer renderer = new H2.TreeCellRenderer();

    /**
     * Copied from the diff widget; the popup actions pass these to open object definitions from
     * the source or target side.
     */
    ConnectInfo          conn_info_src;
    ConnectInfo          conn_info_tgt;

    String oldfilename;
	String newfilename;
	
    /**
     * The popup menu adds these in array order, so the index comments give the menu position.
     */
    Action tree_actions[] = {
            new tree_goto_diff_text_action(),      // 0
            new tree_obj_def_src_action(),         // 1
            new tree_obj_def_tgt_action()          // 2
            };

    public VDiff_Schema_Result(Diff_Schema_Widget diff_widget, DiffWidget _diffwidget, String summary_str)
    {
        super(diff_title);
        this.setIconImage(Image_Font.DiffDBIcon.getImage());
        diff_schema_widget = diff_widget;
        conn_info_src = diff_schema_widget.conn_info_src;
        conn_info_tgt = diff_schema_widget.conn_info_tgt;

        diffwidget = _diffwidget;
        Container content_pane = this.getContentPane();

        renderer.setClosedIcon(Image_Font.ClosedFolderIcon);
        renderer.setOpenIcon(Image_Font.OpenedFolderIcon);
        renderer.setLeafIcon(Image_Font.leafIcon);

        tree_manager_tp = new JTabbedPane(JTabbedPane.BOTTOM);
        // build_tree creates scrollpane_tree, so it must run before that pane is added as the
        // first tab.
        build_tree();
        tree_manager_tp.add(scrollpane_tree,"   Diff  Tree   ");
     
        summary_ta = new H2TextArea(H2TextArea.EditorTypeResults);
        summary_ta.setText(summary_str);
        // Moves the caret back to the start so the summary opens scrolled to the top rather than
        // at the end of the inserted text.
        summary_ta.setCaretPosition(0);
        tree_manager_tp.add(summary_ta,"   Summary   ");

        JPanel panel_vdiff = new JPanel(new BorderLayout());
        panel_vdiff.add(diffwidget, "Center");

        VDiff_main(panel_vdiff);

        splitPane_main = new H2SplitPane(JSplitPane.HORIZONTAL_SPLIT, tree_manager_tp, panel_vdiff);

        content_pane.add(splitPane_main,"Center");
        
        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent event)
            {
            	// The window size is handed to SchemaDiffResultCommon before dispose, while the
            	// frame still has its size.
            	set_close_size();
                dispose();
            }
        });
        
        // A last_width of 0 means no size was recorded yet. The frame then fills the screen, the
        // tree gets 20% of the width and the inner diff divider sits at 40% (80/200); on a
        // 1920-pixel-wide screen that is 384 and 768 pixels.
        if (SchemaDiffResultCommon.last_width == 0)
        {
            Toolkit toolkit = Toolkit.getDefaultToolkit();
            Dimension dim = toolkit.getScreenSize();
            splitPane_main.setDividerLocation(dim.width*20/100);
            diffwidget.splitPane.setDividerLocation(dim.width*80/200);
            setSize(dim.width, dim.height);
        }

        setVisible(true);
        
        SchemaDiffResultCommon.setVisible(this);
        
        this.toFront();

    }
    
    public void set_close_size() 
    {
    	SchemaDiffResultCommon.set_close_size(this);
    }
    
    /**
     * Adds a legend bar at the bottom of panel_vdiff. It holds three labels in orange, pink and
     * cyan on a black panel for inserted, changed and deleted lines, followed by an up search
     * button and a down search button.
     */
    public void VDiff_main(JPanel panel_vdiff)
    {

        JLabel CreateLabel = new JLabel("Inserted lines");
        JLabel UpdateLabel = new JLabel("Changed lines");
        JLabel DeleteLabel = new JLabel("Deleted lines");
             
        H2UIManager.setLabelFontFixedPitchMedium(CreateLabel);
        H2UIManager.setLabelFontFixedPitchMedium(UpdateLabel);
        H2UIManager.setLabelFontFixedPitchMedium(DeleteLabel);
        CreateLabel.setIcon(Image_Font.Tab_Info_Icon);
        UpdateLabel.setIcon(Image_Font.Tab_Info_Icon);
        DeleteLabel.setIcon(Image_Font.Tab_Info_Icon);
        CreateLabel.setForeground(Color.orange);
        UpdateLabel.setForeground(Color.pink);
        DeleteLabel.setForeground(Color.cyan);


        JButton UpButton = new JButton("Search");
        JButton DownButton = new JButton("Search");
        UpButton.setIcon(Image_Font.UpIcon);
        DownButton.setIcon(Image_Font.DownIcon);

        // Searches backward. do_search sets a short title itself, and this longer form replaces it
        // once the call returns. When there are no differences, both numbers show 0 because
        // do_search resets them before returning early.
        UpButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                do_search(true);
                setTitle(diff_title + "                      ==> [ Old Schema Line = " + origin_linenumber_old + " : New Schema Line = " + origin_linenumber + " ]");
            }
        });
        
        DownButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                do_search(false);
                setTitle(diff_title + "                      ==> [ Old Schema Line = " + origin_linenumber_old + " : New Schema Line = " + origin_linenumber + " ]");
            }
        });

        JPanel legend_Panel = new JPanel();
        JPanel panel_label  = new JPanel();
        
        panel_label.setBackground(Color.BLACK);
        panel_label.add(CreateLabel);
        panel_label.add(UpdateLabel);
        panel_label.add(DeleteLabel);
        
        legend_Panel.add(panel_label);
        legend_Panel.add(UpButton);
        legend_Panel.add(DownButton);

        legend_Panel.setBackground(Color.GRAY);

        panel_vdiff.add(legend_Panel, "South");
    }

    /**
     * The root carries root_str as its parent name, and explore passes it on to the type nodes.
     * get_object_vector_name adds the OLD and NEW groups only when that name is "root_src". The
     * root is explored at once so the type level exists before the tree is first shown.
     */
    public DefaultTreeModel createTreeModel(ConnectInfo conn_info, String root_str)
    {

        ObjNode_DiffResult rootNode = new ObjNode_DiffResult("Diff Results", root_str, diff_schema_widget, H2.ObjType.UNKNOWN);
        rootNode.setRootFlag();
        rootNode.explore();

        DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
        return treeModel;
    }
    
    public void build_tree()
    {
        tree_src = new H2Tree(createTreeModel(conn_info_src, "root_src"));
        scrollpane_tree = new JScrollPane(tree_src);
        // Marks the tree as a large model, a JTree hint that row heights are not all cached; the
        // contents themselves are unchanged.
        tree_src.setLargeModel(true);
        tree_src.setCellRenderer(renderer);
         
        // Define a popup_tree menu for the database tree
        H2PopupMenu popup_tree = new H2PopupMenu();

        for ( int i = 0; i < tree_actions.length; i++ )
            popup_tree.add(tree_actions[i]);

        tree_src.add(popup_tree);
        tree_src.setPopupMenu(popup_tree);
        // Installs the selection mode and mouse handling; this needs the popup menu to be set
        // first, because the right-click handler shows getPopupMenu().
        tree_action();

        // Children are filled in only on the first expansion of a node that has not been explored
        // yet.
        tree_src.addTreeExpansionListener(new TreeExpansionListener() {
            // Explore only the needed node.
            public void treeCollapsed(TreeExpansionEvent e) {
            }

            public void treeExpanded(TreeExpansionEvent e) {
                TreePath path = e.getPath();
                ObjNode_DiffResult node = (ObjNode_DiffResult) path.getLastPathComponent();
                if (!node.isExplored()) {
                    DefaultTreeModel treeModel = (DefaultTreeModel) tree_src.getModel();
                    node.explore();
                    // Tells the model that the node's children changed; without this event the
                    // tree would not display the nodes that explore just added.
                    treeModel.nodeStructureChanged(node);
                }
            }
        }
        );
        tree_src.grabFocus();
    }

    public void tree_action()
    {
        TreeSelectionModel tree_model = tree_src.getSelectionModel();
        // Allows several unconnected rows to be selected; the helper methods below then walk every
        // selected path.
        tree_model.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        tree_src.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                int row = tree_src.getRowForLocation(e.getX(), e.getY());
                // On a right-click, the row under the pointer becomes the only selection, so the
                // popup actions work on it. On empty space the popup opens with the selection
                // unchanged.
                if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)
                {
                    if (row != -1)
                    {
                        TreePath path = tree_src.getPathForRow(row);
                        tree_src.setSelectionPath(path);
                    }
                    tree_src.getPopupMenu().show(tree_src, e.getX(), e.getY());
                }
                else if (e.getClickCount() == 1)
                {
                    goto_diff_text_action();
                }
            }
        }
        );
    }


    public void do_search(boolean up_flag)
    {
        int cur_linenumber = 0;
        
        origin_linenumber = 0;
        origin_linenumber_old = 0;
        
        if (diffwidget.hunk == null)
        {
        	new JDialogInfo(this.getTitle(), "No Differences Found.");
        	return;
        }
                
        // The caret position is turned into a diff line number through the hunk, so the search
        // always starts from the new side.
        int pos = diffwidget.newTextArea.getCaretPosition();
        cur_linenumber = diffwidget.hunk.get_line_number_by_position(pos);
        if (!up_flag)
        {
            int j, size = diffwidget.diff_list_new.length;
            for (j = 0; j < size; j++)
            {
                // Searching down moves to the first differing line after the caret line. When none
                // is found, the search wraps to the first difference, if there is one.
                if (diffwidget.diff_list_new[j] > cur_linenumber)
                {
                    cur_linenumber = diffwidget.diff_list_new[j];
                    // list_new_original and list_old_original are indexed in parallel with
                    // diff_list_new, so index j gives the original line numbers of the same
                    // difference.
                    origin_linenumber = (Integer)diffwidget.hunk.list_new_original.get(j);
                    origin_linenumber_old = (Integer)diffwidget.hunk.list_old_original.get(j);
                    break;
                }
            }
            // j equals size only if the loop ended without a break. An empty list skips both loops
            // and the wrap, leaving cur_linenumber at the caret line and both origins at 0.
            if (j == size && size > 0)
            {
                cur_linenumber = diffwidget.diff_list_new[0];
                
                origin_linenumber = (Integer)diffwidget.hunk.list_new_original.get(0);
                origin_linenumber_old = (Integer)diffwidget.hunk.list_old_original.get(0);
            }
        }
        else
        {
            int i, size = diffwidget.diff_list_new.length;
            for (i = 0; i < size; i++)
            {
                // Searching up takes the difference just before the first entry at or after the
                // caret line, and wraps to the last one when that entry is index 0. If no entry
                // lies at or after the caret line, the last one is taken below.
                if (diffwidget.diff_list_new[i] > (cur_linenumber - 1))
                {
                    if (i == 0)
                    {
                        cur_linenumber = diffwidget.diff_list_new[size-1];
                        origin_linenumber = (Integer)diffwidget.hunk.list_new_original.get(size-1);
                        origin_linenumber_old = (Integer)diffwidget.hunk.list_old_original.get(size-1);
                    }
                    else
                    {
                        cur_linenumber = diffwidget.diff_list_new[i-1];
                        origin_linenumber = (Integer)diffwidget.hunk.list_new_original.get(i-1);
                        origin_linenumber_old = (Integer)diffwidget.hunk.list_old_original.get(i-1);
                    }
                    break;
                }
            }
            if (i == size && size > 0)
            {
                cur_linenumber = diffwidget.diff_list_new[size-1];
                origin_linenumber = (Integer)diffwidget.hunk.list_new_original.get(size-1);
                origin_linenumber_old = (Integer)diffwidget.hunk.list_old_original.get(size-1);
            }
        }

        // Both panes scroll to the start of the same diff line, one in the old string and one in
        // the new, so the two sides stay aligned.
        pos = diffwidget.hunk.getOffsetSOL(cur_linenumber, diffwidget.hunk.old_string)+1;
        diffwidget.oldTextArea.scrollToTopOfView(pos);

        pos = diffwidget.hunk.getOffsetSOL(cur_linenumber, diffwidget.hunk.new_string)+1;
        diffwidget.newTextArea.scrollToTopOfView(pos);
        diffwidget.newTextArea.grabFocus();
        
        setTitle(diff_title + " ==> [ Old = " + origin_linenumber_old + " : New = " + origin_linenumber + " ]");

    }

    /**
     * Returns the label of the second component of the first selected path, which is the
     * object-type node under the root, such as "TABLE". It returns null when nothing is selected
     * or only the root is selected.
     */
    public String get_selected_object_type(JTree tree)
    {
        TreePath[] paths = tree.getSelectionPaths();

        if (paths != null  &&  paths.length > 0)
        {
            int count = paths[0].getPathCount();
            if (count < 2)
            {
                return null;
            }
            return paths[0].getPathComponent(1).toString();
        }
        return null;
    }

    /**
     * An object node sits at depth 4 (root, type, group, object). Shallower selections are
     * skipped, but the first selection that reaches depth 4 decides the result. Its name is
     * returned only if its group label contains "MODIFIED", so [root, TABLE, "MODIFIED [3]",
     * orders] gives "orders", and the same object under a SAME group gives null.
     */
    public String get_selected_object_name(JTree tree)
    {
        TreePath[] paths = tree.getSelectionPaths();

        if (paths != null  &&  paths.length > 0)
        {
            for (int i = 0; i < paths.length; i++)
            {
                int count = paths[i].getPathCount();
                if (count < 4)
                    continue;
                else
                {
                	String object_name = paths[i].getPathComponent(3).toString();
                	if (paths[i].getPathComponent(2).toString().indexOf("MODIFIED") >= 0)
                		return object_name;
                	else
                		return null;                	                		
                }
            }
        }
        return null;
    }

    /**
     * Flattens every selected object path of depth 4 or more into consecutive type and name
     * entries. Two selected tables give [TABLE, a, TABLE, b]. Unlike get_selected_object_name, it
     * does not check which group the object is in.
     */
    public List get_selected_object_list(JTree tree)
    {
        TreePath[] paths = tree.getSelectionPaths();
        List object_list = new ArrayList();

        if (paths != null  &&  paths.length > 0)
        {
            for (int i = 0; i < paths.length; i++)
            {
                int count = paths[i].getPathCount();
                if (count < 4)
                    continue;

                String folder_name = paths[i].getPathComponent(0).toString().trim();

                String object_type = paths[i].getPathComponent(1).toString();
                String object_name = paths[i].getPathComponent(3).toString();

                object_list.add(object_type);
                object_list.add(object_name);
            }
        }
        return object_list;
    }

	/**
	 * Builds the text that starts the object's definition and scrolls the old text area to its
	 * first occurrence. It does nothing unless a single MODIFIED object is resolved by
	 * get_selected_object_name.
	 */
	public void goto_diff_text_action()
	{
        String object_name = get_selected_object_name(tree_src);
        
        if (object_name == null)
        	return;
        	
        String find_str;
        String object_type = get_selected_object_type(tree_src);
        if (object_type.indexOf("TABLE")>= 0)
        {
        	// When options[0] is 1, the table name is searched between backticks; otherwise it is
        	// searched bare.
        	if (diff_schema_widget.options[0] == 1)
        		find_str = "CREATE TABLE `" + object_name + "`";
        	else
        		find_str = "CREATE TABLE " + object_name;
        }
        else if (object_type.indexOf("USER") >= 0)
        	find_str = "EXEC sp_addtype  " +  object_name;
        else
        {
        	// Other types are looked up by their type and name joined with no separator; a view
        	// "v_orders" uses the key "VIEWv_orders".
        	find_str = (String)(diff_schema_widget.object_map_index.get(object_type+object_name));
        }
        
        String text_str = diffwidget.oldTextArea.getText();
        
        // Only the old text area is searched, starting at offset 0, so the first match wins.
        int pos = text_str.indexOf(find_str, 0);
        
        if (pos == -1)
        {
            new JDialogInfo(this.getTitle(), "Can not find " + find_str);
        	return;
        }
    
        diffwidget.oldTextArea.grabFocus();
        diffwidget.oldTextArea.scrollToTopOfView(pos);
        
        setTitle(diff_title + "   ===>  Find The Object = " + object_name);
	}

    /**
     * Popup entry that runs the same jump as a single left-click.
     */
    class tree_goto_diff_text_action extends AbstractAction
    {
        public tree_goto_diff_text_action()
        {
            super(
                    " Find Object Definition Diff Starting Line",
                    Image_Font.Search_Icon
            );
        }

        public void actionPerformed(ActionEvent event)
        {
            goto_diff_text_action();
        }
    }


    /**
     * Opens the selected object's definition from the source connection in the SQL notepad. This
     * is done only while the diff_schema_widget window is still showing; once it is closed, a
     * dialog explains that the connection is gone.
     */
    class tree_obj_def_src_action extends AbstractAction
    {
        public tree_obj_def_src_action()
        {
            super(
                    " Show Object Definition From Source",
                    Image_Font.Property_Icon
            );
        }

        public void actionPerformed(ActionEvent event)
        {
        	if (!diff_schema_widget.isShowing())
        	{
	            new JDialogInfo(VDiff_Schema_Result.this.getTitle(), "You have already closed Schema Diff window and \n" +
	                                               "lost the database connection. ");
	            
	            return;
        	}
        	else
        	{
        	    
                FileService.open_selected_object_def_to_sqlnotepad(tree_src, conn_info_src);
                
        	}
        }
    }
    
    /**
     * Same as the source action but with conn_info_tgt; both read the selection from tree_src.
     */
    class tree_obj_def_tgt_action extends AbstractAction
    {
        public tree_obj_def_tgt_action()
        {
            super(
                    " Show Object Definition From Target",
                    Image_Font.Property_Icon
            );
        }

        public void actionPerformed(ActionEvent event)
        {
        	if (!diff_schema_widget.isShowing())
        	{
	            new JDialogInfo(VDiff_Schema_Result.this.getTitle(), "You have already closed Schema Diff window and \n" +
	                                               "lost the database connection. ");
	            
	            return;
        	}
        	else
        	{
                FileService.open_selected_object_def_to_sqlnotepad(tree_src, conn_info_tgt);
        	}
        }
    }

    /**
     * Node of the diff result tree. Children are created lazily on expansion:
     * the root lists object types, a type node lists the MODIFIED / SAME / OLD / NEW
     * groups with their counts, and a group node lists the object names.
     */
    private class ObjNode_DiffResult extends DefaultMutableTreeNode implements H2.ObjNode
    {
        private boolean explored = false;
        private String node_name = null;
        /**
         * Decides both getAllowsChildren and isLeaf. It is true for the root, the type labels and
         * the group labels, so only object-name nodes are leaves.
         */
        private boolean has_child = false;
        private boolean isRoot = false;
        /**
         * Label of the node that created this one. For a group node it is the type name, which
         * get_object_vector_name combines with the group word to build the entry prefix.
         */
        private String par_node_name = null;
        private String root_name = null;
        
        private Diff_Schema_Widget diff_schema_widget;
        private H2.ObjType m_type = H2.ObjType.UNKNOWN;


        /**
         * Whether the node can have children is set from the lowercased label: one of the five
         * type names, or a label starting with "modified ", "same ", "new " or "old ". The
         * trailing space matches group labels such as "MODIFIED [3]".
         */
        public ObjNode_DiffResult(String _node_name, String parent_node, Diff_Schema_Widget diff_widget, H2.ObjType tree_type)
        {
            node_name = _node_name;
            String temp_str = node_name.toLowerCase();
            diff_schema_widget = diff_widget;
            m_type = tree_type;

            if (temp_str.equals("table")  ||
                temp_str.equals("view") ||
                temp_str.equals("procedure") ||
                temp_str.equals("function") ||
                temp_str.equals("trigger"))
            {
                has_child = true;
            }
            else if (temp_str.startsWith("modified ") ||
                temp_str.startsWith("same ") ||
                temp_str.startsWith("new ") ||
                temp_str.startsWith("old "))
                has_child = true;

            par_node_name = parent_node;
        }

        public void setRootFlag()
        {
            isRoot = true;
            has_child = true;
        }

        public String toString()
        {
            return node_name;
        }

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
         * The root branch runs while isRoot is set. It adds all five types when diff_db_flag is
         * set, or otherwise only the type selected in the diff widget's own tree. It then clears
         * isRoot and returns without setting explored. Any other node fills in its children once,
         * and is then marked explored.
         */
        public void explore()
        {
            if (isRoot)
            {
                isRoot = false;

                root_name = par_node_name;

                if (diff_schema_widget.diff_db_flag)
                {
                    add(new ObjNode_DiffResult("TRIGGER", root_name, diff_schema_widget, H2.ObjType.TRIGGER));
                    add(new ObjNode_DiffResult("VIEW", root_name, diff_schema_widget, H2.ObjType.VIEW));
                    add(new ObjNode_DiffResult("FUNCTION", root_name, diff_schema_widget, H2.ObjType.FUNCTION));
                    add(new ObjNode_DiffResult("PROCEDURE", root_name, diff_schema_widget, H2.ObjType.PROCEDURE));
                    add(new ObjNode_DiffResult("TABLE", root_name, diff_schema_widget, H2.ObjType.TABLE));
                }
                else
                {
                    String object_type_src = diff_schema_widget.get_selected_object_type(diff_schema_widget.tree_src);
                    add(new ObjNode_DiffResult(object_type_src, root_name, diff_schema_widget, H2.ObjType.UNKNOWN)); // Table or View or PROCEDURE or FUNCTION or Trigger
                }
                return;
            }

            if (!isExplored())
            {
                Vector obj_vector = new Vector();
                get_object_vector_name(obj_vector, node_name, par_node_name);

                ////////////////////////////////////////////////////
                //  Add sub-nodes
                ////////////////////////////////////////////////////

                String temp_str = node_name.toLowerCase();

                // Only type labels match here; group nodes keep the type they were given, so group
                // and object nodes inherit the type of their type node.
                if (temp_str.equals("table") )
	               m_type = H2.ObjType.TABLE;
	            else if (temp_str.equals("view") )
	               m_type = H2.ObjType.VIEW;
	            else if (temp_str.equals("procedure") )
	               m_type = H2.ObjType.PROCEDURE;
	            else if (temp_str.equals("function") )
	               m_type = H2.ObjType.FUNCTION;
	            else if (temp_str.equals("trigger") )
	               m_type = H2.ObjType.TRIGGER;

                for (int i = 0; i < obj_vector.size(); i++)
                {
                    add(new ObjNode_DiffResult(obj_vector.elementAt(i).toString(), node_name, diff_schema_widget, m_type));
                }

                explored = true;
            }
        }

        /**
         * For a type label, it counts the diff_result_list_all entries that start with each of
         * "modified.", "same.", "old." and "new." followed by the type and "$", and adds padded
         * group labels with the counts. For a group label, it adds the part of each matching entry
         * that follows that prefix.
         */
        public void get_object_vector_name(Vector obj_vector, String type, String par_node)
        {
            String temp_str = type.toLowerCase();

            if (temp_str.equals("table")  ||
                temp_str.equals("view") ||
                temp_str.equals("procedure") ||
                temp_str.equals("user defined type") ||
                temp_str.equals("function") ||
                temp_str.equals("trigger"))
            {
                String  temp_count_str = " [";
                String  escape_str = "]";

                int     mod_count = 0;
                int     same_count = 0;
                int     old_count = 0;
                int     new_count = 0;
                
                int     pos;

                // The prefix keeps the type in its original case, so "modified.TABLE$" does not
                // match an entry with a lowercase type.
                temp_str = "modified." + type + "$";

                for (Iterator it = diff_schema_widget.diff_result_list_all.iterator(); it.hasNext();)
                {
                    String obj_name = (String)it.next();

                    // A result of 0 means the entry starts with the prefix; a match further inside
                    // the entry is not counted.
                    pos = obj_name.indexOf(temp_str);
                    
                    if (pos == 0)
                    	mod_count ++;
                }

                temp_str = "same." + type + "$";

                for (Iterator it = diff_schema_widget.diff_result_list_all.iterator(); it.hasNext();)
                {
                    String obj_name = (String)it.next();

                    pos = obj_name.indexOf(temp_str);
                    
                    if (pos == 0)
                    	same_count ++;
                }
                
                temp_str = "old." + type + "$";

                for (Iterator it = diff_schema_widget.diff_result_list_all.iterator(); it.hasNext();)
                {
                    String obj_name = (String)it.next();

                    pos = obj_name.indexOf(temp_str);
                    
                    if (pos == 0)
                    	old_count ++;
                }

                temp_str = "new." + type + "$";

                for (Iterator it = diff_schema_widget.diff_result_list_all.iterator(); it.hasNext();)
                {
                    String obj_name = (String)it.next();

                    pos = obj_name.indexOf(temp_str);
                    
                    if (pos == 0)
                    	new_count ++;
                }
                
                obj_vector.add("MODIFIED"+temp_count_str + mod_count + escape_str);
                obj_vector.add("SAME       "+temp_count_str + same_count + escape_str);
                // With entries "modified.TABLE$orders", "same.TABLE$users" and "new.TABLE$logs",
                // this gives MODIFIED [1], SAME [1], OLD [0] and NEW [1]. The OLD and NEW groups
                // appear only under the "root_src" root.
                if (par_node.equals("root_src"))
                {
                    obj_vector.add("OLD          "+temp_count_str + old_count + escape_str);
                    obj_vector.add("NEW         "+temp_count_str + new_count + escape_str);
                }
            }
            else
            {
                // The group word is the lowercased label up to its first space. "MODIFIED [1]"
                // under TABLE gives "modified.TABLE$", which is 15 characters, so
                // "modified.TABLE$orders" adds "orders".
                int pos = temp_str.indexOf(" ");

                temp_str = temp_str.substring(0, pos);
                temp_str = temp_str + "." + par_node + "$";
                
                int len = temp_str.length();

                for (Iterator it = diff_schema_widget.diff_result_list_all.iterator(); it.hasNext();)
                {
                    String obj_name = (String)it.next();

                    pos = obj_name.indexOf(temp_str);
                    
                    if (pos == 0)
                    	obj_vector.add(obj_name.substring(len));
                }
            }


        }

        /**
         * Returns TABLE, VIEW and so on for type, group and object nodes, and UNKNOWN for the
         * root.
         */
        public H2.ObjType getType()
        {
            return m_type;
        }

        public String getDisplayedText()
        {
            return toString();
        }
    }

}
