/*
 * Builds a window for writing foreign-key and index DDL. It shows two lazily expanded trees of the
 * connected schema, each going from a root through a TABLE folder to tables and then columns, with
 * the parent table on the left and the child table on the right. The columns and tables selected
 * in the two trees go to do_build_fkey or do_build_index, which append ALTER TABLE or CREATE INDEX
 * text to a results editor. From there the text can run on H2.connInfo.stmt or be copied into
 * Object_Browser.textArea. Window size, position and divider positions live in static fields
 * shared by every instance; they are read from H2Properties once per process and kept in memory
 * across openings.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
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
 * Implements JHistoryComboBoxListener so that pressing Enter in either filter combo rebuilds the
 * matching tree through onEnterKeyReleased.
 */
public class H2FKeyBuilderCommon extends H2FrameTransient implements JHistoryComboBoxListener  {
    
    static int RELATION_IS_NONE  =1;
    static int RELATION_IS_PARENT=2;
    static int RELATION_IS_CHILD =3;  
 
    /**
     * Each filter combo is handed to every node of its own tree, so get_object_vector_name can
     * read the filter while a node is explored.
     */
    JHistoryComboBox text_field_src;
    JHistoryComboBox text_field_tgt;
    
    /**
     * These start as empty placeholder trees, and build_tree_src and build_tree_tgt later replace
     * them with new JTree instances. Any reference held to an older tree stops tracking the one on
     * screen.
     */
    JTree tree_src=null;
    JTree tree_tgt=null;
    
    JButton     BuildIndexButton = new JButton("Build Index");
    JButton     BuildUIndexButton = new JButton("Build Unique Index");
    JButton     AppendButton   = new JButton("Append To Editor");
    JButton     ToEditorButton = new JButton("Load To Editor");    
    JButton     FkeyBuildButton = new JButton("Build FKey");
    JButton     ExecButton     = new JButton("Exec SQL");
    
    /**
     * A single renderer is shared by both trees; it sets the folder and leaf icons once in the
     * constructor.
     */
    H2.TreeCellRenderer renderer = new H2.TreeCellRenderer();    
    
    String g_user_name_str;
    String g_password_str ;
    String g_host_name_str;
    String g_service_name_str;
    String g_port_number_str;
    String g_login_user_str ;
    String g_conn_id_str;  
    
    MouseAdapter mouse_adapter_src = null;
    MouseAdapter mouse_adapter_tgt = null;
        
    H2SplitPane splitPane_tree;
    JScrollPane scrollpane_tree_src ;
    JScrollPane scrollpane_tree_tgt ; 
    
    boolean diff_db_flag;
    
    ArrayList object_list_src_only;
    ArrayList object_list_tgt_only;
    ArrayList object_list_diff_only;
    ArrayList object_list_same;
    ArrayList diff_result_list_all;
    HashMap   object_map_index;
    
    JPanel panel_tree_src;
    JPanel panel_tree_tgt;
    
    JLabel label_src_filter, label_tgt_filter;    
    
    boolean is_order_by_name=false;
    
    Font label_font = new Font("Helvetica",Font.BOLD, 14);
    
    /**
     * Holds the generated SQL. The Exec, Append and Load buttons all read their text from this
     * editor.
     */
    H2TextArea textArea_sel = new H2Editor(H2Editor.EditorTypeResults,this, H2.connInfo);   
    
    static String error_message_string= "Build FKwy Or Index SQL Operation Failed";
    
    String space_str="                                                                                                   ";
    
    H2SplitPane splitPane_textarea;

    /**
     * Static geometry shared by every instance in the process. A last_width of zero means no size
     * has been saved, and setVisible then sizes the frame from the screen.
     */
    static  int last_width =0;
    static  int last_height=0;
    
    static  int location_x=0;
    static  int location_y=0;    
    
    static  int div_location_x=0;
    static  int div_location_y=0;    

    /**
     * Set on the first restore_location_size call so that properties are read only once per
     * process; save_location_size also checks it before writing.
     */
    static  boolean restore_size_done=false;
    
    /**
     * The window title is the given title followed by the connection title from H2.connInfo, so a
     * connection must be open before the frame is built.
     */
    public H2FKeyBuilderCommon(String title_str) {

        super(title_str+ H2.connInfo.get_connect_title_string());  

        setIconImage(Image_Font.ColumnIcon.getImage());
                
         renderer.setClosedIcon(Image_Font.ClosedFolderIcon);
         renderer.setOpenIcon  (Image_Font.OpenedFolderIcon);   
        
         renderer.setLeafIcon(Image_Font.leafIcon);   
      
        text_field_src = new JHistoryComboBox(this, H2Properties.ObjectBrowserFilterCombo);     
        text_field_tgt = new JHistoryComboBox(this, H2Properties.ObjectBrowserFilterCombo);   
        
        // Null-model trees let the scroll panes be created before the real models exist;
        // build_tree_src and build_tree_tgt then swap in the real trees through setViewportView.
        tree_src = new JTree((DefaultTreeModel)null);  
        tree_tgt = new JTree((DefaultTreeModel)null);       
        
        scrollpane_tree_src = new JScrollPane(tree_src); 
        scrollpane_tree_tgt = new JScrollPane(tree_tgt);  
        
        panel_tree_src= new JPanel(new BorderLayout());
        panel_tree_tgt= new JPanel(new BorderLayout());
        
        panel_tree_src.add(scrollpane_tree_src,BorderLayout.CENTER);
        panel_tree_tgt.add(scrollpane_tree_tgt,BorderLayout.CENTER);

        // The left pane holds the parent-table tree and the right pane holds the child-table tree.
        // The fkey and index builders depend on this order through tree_src and tree_tgt.
        splitPane_tree  = new H2SplitPane(JSplitPane.HORIZONTAL_SPLIT, panel_tree_src, panel_tree_tgt);
        
        JPanel outterMostPanel = new JPanel();
        outterMostPanel.setLayout(new BorderLayout());
        
        //-------------------------------------------
        
        splitPane_textarea= new H2SplitPane(JSplitPane.VERTICAL_SPLIT, splitPane_tree, textArea_sel);  
        
        // The initial vertical divider is 600 pixels. setVisible reapplies this value when no
        // positive divider position has been saved.
        splitPane_textarea.setDividerLocation(600);
        
        outterMostPanel.add(splitPane_textarea,BorderLayout.CENTER);                
        
        //-------------------------------------------
        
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
         
        JLabel parent_table_label= new JLabel("         Parent  Table    ");
        
        panel_tree_src.add( parent_table_label,BorderLayout.NORTH);
        panel_tree_src.add(control_panel2,BorderLayout.SOUTH);
        
        JLabel child_table_label= new JLabel("        Child  Table      ");
        
        panel_tree_tgt.add(child_table_label,BorderLayout.NORTH);
        panel_tree_tgt.add(control_panel3,BorderLayout.SOUTH);        
           
        BuildIndexButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                do_build_index(false);
            }});  
        
        BuildUIndexButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                do_build_index(true);
            }});  
        
        FkeyBuildButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                do_build_fkey();
            }});
        
        AppendButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                do_append_editor();
            }});  
        
        ToEditorButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                do_save_to_editor();
            }});
        
        ExecButton.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent e) {
                // Nothing runs unless the user confirms. The statement runs on the event thread,
                // so a slow statement blocks the UI until it returns.
                if(H2.confirm_to_exec_query()){
                    try{
                        // Selected text takes priority; the whole editor text is used only when
                        // the selection is null or empty.
                        String cmd_str = textArea_sel.getSelectedText();
                        if(cmd_str == null || cmd_str.length() == 0){
                            cmd_str = textArea_sel.getText();
                        }
                        
                        // Only the text before the last terminator is kept. With pos 0, meaning
                        // the terminator sits at the very start, the string is left unchanged.
                        int pos = cmd_str.lastIndexOf(Table_Editor.sql_term_string);
                        
                        if( pos > 0){
                            cmd_str = cmd_str.substring(0,pos);
                        }
                        
                        // The remaining text goes to one execute call as a single command. Only
                        // SQLException is caught, and its message is appended to the same editor.
                        H2.connInfo.stmt.execute(cmd_str);                    
                        textArea_sel.append("\n---  Done.  ---\n");
                    }catch(SQLException ex){
                        textArea_sel.append(ex.getMessage());
                    }
                }      
            }});
        
        JPanel panel_button_main = new JPanel();
        panel_button_main.setBackground(Color.GRAY);
        
        BuildIndexButton.setIcon(Image_Font.IndexIcon);
        BuildUIndexButton.setIcon(Image_Font.IndexIcon);
        FkeyBuildButton.setIcon(Image_Font.PrimaryKeyIcon);
        AppendButton.setIcon(Image_Font.AppendIcon);
        ToEditorButton.setIcon(Image_Font.LoadIcon);
        ExecButton.setIcon(Image_Font.InstallSQLIcon);
        
        panel_button_main.add(BuildIndexButton);
        panel_button_main.add(BuildUIndexButton);        
        panel_button_main.add(FkeyBuildButton);
        panel_button_main.add(AppendButton);
        panel_button_main.add(ToEditorButton);
        panel_button_main.add(ExecButton);
        
        
        control_panel.setBackground(Color.GRAY);
        control_panel.add(panel_button_main,BorderLayout.SOUTH);               
        
        outterMostPanel.add(control_panel,BorderLayout.SOUTH); 
        
        // Geometry is copied into the static fields before dispose so that the next frame in this
        // process reopens with the same layout.
        this.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { 
                
                set_close_size();
                H2FKeyBuilderCommon.this.dispose();
            }
        });   
 
        getContentPane().add(outterMostPanel, BorderLayout.CENTER);
        
        // The trees are built after the scroll panes exist, because each build replaces the tree
        // field and sets it as the viewport view.
        build_tree_src();
        build_tree_tgt();
        
        // Must run before setVisible, which reads the static fields that this call fills from
        // properties.
        restore_location_size();
        setVisible(true);        
        
    }     
    /**
     * Overridden so that every show applies either the default layout or the geometry saved when
     * the last frame closed.
     */
    public void setVisible (boolean b) {
        
        super.setVisible(b);
        
        // Zero width means neither the properties nor an earlier close supplied a size. The frame
        // then gets a size based on the screen and is centered.
        if(last_width == 0){
            if(!isLayoutInited){
                // isLayoutInited is inherited. The 48% tree split is applied only on the first
                // default layout.
                splitPane_tree.setDividerLocation(0.48);
                splitPane_tree.validate();                    
                isLayoutInited = true;
            }    

            Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();

            // For example, a 1920x1080 screen gives 1536 by 1036, because 1080*0.96=1036.8 is
            // truncated.
            int width  = (int)(screenDim.getWidth() * 0.8);
            int height = (int)(screenDim.getHeight() * 0.96);

            setSize(width, height);             

            validate();
            repaint();
            center();    
            
        }else{
            
            // Restores the saved size and position as they are. Dividers fall back to 48% and 600
            // when their saved value is zero or negative.
            setSize(new Dimension(last_width, last_height));  
            setLocation(location_x, location_y);
            validate();
            
            
            if(div_location_x > 0){
                splitPane_tree.setDividerLocation(div_location_x);            
            }else{
                splitPane_tree.setDividerLocation(0.48);
            }
            
            splitPane_tree.validate();   
            
            
            if(div_location_y > 0){
                splitPane_textarea.setDividerLocation(div_location_y);            
            }else{    
                splitPane_textarea.setDividerLocation(600);
            }
            
            splitPane_textarea.validate();   
            
        }
    }  
    /**
     * Centers the frame at its current size. For example, 1536x1036 on 1920x1080 gives location
     * (192, 22).
     */
    public void center() {
        
        Dimension frameDim = getSize();
        Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();

        setLocation ((int)((screenDim.getWidth() - frameDim.getWidth())/2.0),
                (int)((screenDim.getHeight() - frameDim.getHeight())/2.0));
        
        validate();
    }    
    /**
     * Any scale outside the range (0, 1] is treated as 1.0, so the frame then fills the screen
     * before being centered.
     */
    public void center(double scaleToFullScreen){
        Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
 
        if(scaleToFullScreen <= 0.0 || scaleToFullScreen > 1.0){
            scaleToFullScreen = 1.0;
        }
        this.setSize((int) (screenDim.getWidth() * scaleToFullScreen), (int) (screenDim.getHeight() * scaleToFullScreen));  
        this.center();
    }     
    /**
     * The root label is the connection's user name in upper case.
     */
    public String get_root_node_name(ConnectInfo conn_info){
        
        return conn_info.user_name.toUpperCase();      
    }
    /**
     * Builds a fresh model with one root node. Exploring the root before wrapping it means the
     * TABLE folder already exists, so no model event is needed.
     */
    public DefaultTreeModel createTreeModel(ConnectInfo conn_info, JHistoryComboBox text_field) {
        
        ObjNode_Gen rootNode = new ObjNode_Gen(get_root_node_name(conn_info),
                "root", "root", conn_info, text_field, H2.ObjType.UNKNOWN);
            
        rootNode.setRootFlag();
        rootNode.explore();
            
        DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
        
        return treeModel;
    } 
    /**
     * Tree depth is root, TABLE folder, table, column, so a path of four or more components
     * carries a column name at index 3. Every such path is added, in the order getSelectionPaths
     * returns, whatever table it sits under. Shorter paths are skipped.
     */
    public void get_selected_column_names(JTree tree, Vector vector_name){
        TreePath []paths = tree.getSelectionPaths(); 
        
        if(paths != null && paths.length >0) {
            for( int i=0 ; i< paths.length; i++){
                int    count = paths[i].getPathCount();
                if(count >=4){
                    vector_name.add(paths[i].getPathComponent(3).toString());
                }
            }
        }
    }  
    /**
     * Returns the table name at depth index 2 from the first selected path that reaches that deep,
     * or null when nothing at table or column level is selected.
     */
    public String get_first_table_or_view_name(JTree tree){
        TreePath []paths = tree.getSelectionPaths();  
        
        if(paths != null && paths.length >0) {
            for( int i=0 ; i< paths.length; i++){
                int count = paths[i].getPathCount();
                if(count >= 3){
                    return paths[i].getPathComponent(2).toString();
                }
            }
        }
        return null;
    }     
    /**
     * The definition is opened on a SwingWorker thread rather than the event thread; the final
     * copies let the anonymous worker capture the arguments.
     */
    public void object_def_to_sqlnotepad(JTree m_tree, ConnectInfo conn_info){
        
        final JTree m_tree_final = m_tree;
        final ConnectInfo conn_info_final = conn_info;

        // Running in SwingWorker
        SwingWorker worker = new SwingWorker() {
            public Object construct() {  
                
                FileService.open_selected_object_def_to_sqlnotepad(m_tree_final, conn_info_final);
                
                return null ;
            }//public Object construct()
        };//SwingWorker
        
        worker.start();   													
    } 
    /**
     * Key-bound action created per tree and flag. The flag picks the behaviour when the key fires.
     */
    class tree_PopUpAction extends AbstractAction {
        
        private JTree m_tree;
        private int action_flag;
        
        public tree_PopUpAction(JTree tree, int flag) {
            super("  ", Image_Font.SchemaIcon);
            action_flag = flag;
            m_tree = tree;
        }
        /**
         * TREE_ACTION_SHOW_DEF_NOTEPAD opens the selected object's definition for this action's
         * own tree, using the global connection.
         */
        public void actionPerformed(ActionEvent event) {            
            if(action_flag == TableDataManager.TREE_ACTION_SHOW_DEF_NOTEPAD){
                object_def_to_sqlnotepad(m_tree, H2.connInfo);        
            }else if(action_flag == TableDataManager.TREE_ACTION_BUILD_SELECT_BY_ID || action_flag == TableDataManager.TREE_ACTION_BUILD_SELECT_BY_NAME){
                
            } 	            
        }
    };
    
    /**
     * Binds F4, F11 and F12 whenever focus is inside the component. The casts require the
     * component to be a JTree, or a ClassCastException is thrown.
     */
    public void registerObjectTreeHotKeys(JComponent component){
        
        component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "tree_Show_ObjDefNotePadAction");
        component.getActionMap().put("tree_Show_ObjDefNotePadAction", new tree_PopUpAction((JTree)component, TableDataManager.TREE_ACTION_SHOW_DEF_NOTEPAD));
        
        
        component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0), "TREE_ACTION_BUILD_SELECT_BY_ID");
        component.getActionMap().put("TREE_ACTION_BUILD_SELECT_BY_ID", new tree_PopUpAction((JTree)component, TableDataManager.TREE_ACTION_BUILD_SELECT_BY_ID));
        
        
        component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), 
            "TREE_ACTION_BUILD_SELECT_BY_NAME");
        component.getActionMap().put("TREE_ACTION_BUILD_SELECT_BY_NAME", 
                new tree_PopUpAction((JTree)component, TableDataManager.TREE_ACTION_BUILD_SELECT_BY_NAME));          
    }
    /**
     * Builds a new source tree from the current filter, then wires hot keys, the renderer, mouse
     * sync and lazy expansion. It is called again by onEnterKeyReleased, which drops the old
     * tree's selection and expansion state.
     */
    public void build_tree_src(){
        
        tree_src = new JTree(createTreeModel(H2.connInfo, text_field_src));
        
        registerObjectTreeHotKeys(tree_src);
        
        // Large-model mode is set together with the lazily loaded nodes.
        tree_src.setLargeModel(true);
        tree_src.setCellRenderer(renderer);
        tree_src.addMouseListener(new MouseAdapter() {
            public void mouseClicked  (MouseEvent e) {   }  
            public void mousePressed  (MouseEvent e) {  }
            // A single click on the TABLE folder (path count 2) selects the same row index in the
            // target tree. The two trees are kept in step only at that level.
            public void mouseReleased (MouseEvent e) {
                    
                if(e.getClickCount() ==1){
                    
                    TreePath path = tree_src.getLeadSelectionPath();
                    
                        if(path == null){
                            return;
                        }
                        
                        int count = path.getPathCount();
                        
                        if(count == 2){ // the TABLE folder node is selected
                            int row = tree_src.getLeadSelectionRow();
                            tree_tgt.setSelectionRow(row);                         
                        }
                        
                }else if(e.getClickCount()>1){
                }
            } 
        });
        
        // Children are loaded on first expansion. nodeStructureChanged is required because explore
        // adds nodes directly to the node and not through the model; without it the new children
        // would not be shown.
        tree_src.addTreeExpansionListener(new TreeExpansionListener(){
            public void treeCollapsed(TreeExpansionEvent e){
            }
            public void treeExpanded(TreeExpansionEvent e){
                TreePath path = e.getPath();
                ObjNode_Gen node = (ObjNode_Gen)path.getLastPathComponent();
                
                if(!node.isExplored()){ 
                    
                    DefaultTreeModel treeModel = (DefaultTreeModel)tree_src.getModel();
                    node.explore(); 
                    treeModel.nodeStructureChanged(node);
                }
            }
            
        });

        scrollpane_tree_src.setViewportView(tree_src);  
    } 
  
    /**
     * Mirror of build_tree_src for the child-table side. Here the click sync runs on mousePressed
     * instead of mouseReleased.
     */
    public  void build_tree_tgt(){
        
         tree_tgt = new JTree(createTreeModel(H2.connInfo, text_field_tgt));
        
        registerObjectTreeHotKeys(tree_tgt);
        
        tree_tgt.setLargeModel(true);
        tree_tgt.setCellRenderer(renderer);
        tree_tgt.addMouseListener(new MouseAdapter() {
            public void mouseClicked  (MouseEvent e) {   }  
            public void mousePressed  (MouseEvent e) {
                    
                if(e.getClickCount() ==1){
                    
                    TreePath path = tree_tgt.getLeadSelectionPath();
                    
                        if(path == null){
                            
                            return;
                        }
                        
                        int count = path.getPathCount();
                        
                        // Selecting the TABLE folder here selects the same row index in the source
                        // tree.
                        if(count ==2){ // the TABLE folder node is selected
                            int row = tree_tgt.getLeadSelectionRow();
                            tree_src.setSelectionRow(row);                         
                        }
                        
                }else if(e.getClickCount()>1){
                }
                        
            }//public void mousePressed
            public void mouseReleased (MouseEvent e) {} 
        });
        
        tree_tgt.addTreeExpansionListener(new TreeExpansionListener(){
            public void treeCollapsed(TreeExpansionEvent e){
            }
            public void treeExpanded(TreeExpansionEvent e){
                TreePath path = e.getPath();
                
                ObjNode_Gen node = (ObjNode_Gen)path.getLastPathComponent();
                
                if(!node.isExplored()){ 
                    DefaultTreeModel treeModel = (DefaultTreeModel)tree_tgt.getModel();
                    node.explore(); 
                    treeModel.nodeStructureChanged(node);
                }
            }
            
        });

        scrollpane_tree_tgt.setViewportView(tree_tgt);     
    }
    /**
     * Rebuilds only the tree whose combo raised the event; any other combo is ignored.
     */
    public  void onEnterKeyReleased(JHistoryComboBox comboBox){ 
        
        if(text_field_src == comboBox){
            build_tree_src();
        }else if(text_field_tgt == comboBox){
            build_tree_tgt();
        }
    }
    /**
     * The left tree gives the referenced parent, and the right tree gives the referencing child
     * and its foreign-key columns. Both trees need a table-level selection, and the two column
     * lists must have equal, nonzero length.
     */
    public void do_build_fkey(){
        
        String parent_table_name = get_first_table_or_view_name(tree_src);
        String child_table_name  = get_first_table_or_view_name(tree_tgt);
        
        if(parent_table_name != null && child_table_name != null ){
        
            Vector vector_name_src = new Vector();
            Vector vector_name_tgt = new Vector();
            
            get_selected_column_names(tree_src,vector_name_src);
            get_selected_column_names(tree_tgt,vector_name_tgt);
            
            int count_src = vector_name_src.size();
            
            // This check fires only when both lists are empty. If only one is empty, the
            // size-mismatch check below rejects it.
            if(count_src==0 && vector_name_tgt.size()==0){
                
                new JDialogInfo(error_message_string,"You need to select column names." );
                return;
            }
            if(count_src != vector_name_tgt.size()){
                
                new JDialogInfo(error_message_string, "You need to select same number of column names." );
                return;
            }
            
            // The constraint name is FK_ plus the child table and its first selected column,
            // passed through replace_str_func with a space and an empty string. For example, child
            // ORDERS with first column CUST_ID gives FK_ORDERS_CUST_ID.
            textArea_sel.append("ALTER TABLE "+ Table_Editor.build_bracket_table_name(H2.connInfo, child_table_name) +" ADD \n"+
                    "      CONSTRAINT FK_"+ 
                    SQLUtil.replace_str_func(child_table_name+"_"+ vector_name_tgt.elementAt(0)," ","")  +"\n"+
                    "      FOREIGN    KEY ");

            String fkey_str = null;
            String refer_str= null;
            
            // Columns are paired by position: the i-th child column references the i-th parent
            // column. For example, child (A, B) with parent (X, Y) gives FOREIGN KEY (A, B)
            // REFERENCES parent(X, Y), each name wrapped by build_bracket_table_name.
            for(int i=0; i<count_src ; i++){
                if(i==0 ){
                    fkey_str =    "("+ Table_Editor.build_bracket_table_name((String)vector_name_tgt.elementAt(i));
                    refer_str=    "("+ Table_Editor.build_bracket_table_name((String)vector_name_src.elementAt(i));
                }else{
                    fkey_str =    fkey_str  + ", "+ Table_Editor.build_bracket_table_name((String)vector_name_tgt.elementAt(i));
                    refer_str=    refer_str + ", "+ Table_Editor.build_bracket_table_name((String)vector_name_src.elementAt(i));
                }
            }

            fkey_str =    fkey_str +  ")";
            refer_str=    refer_str+  ")";;
            
            // The statement ends with Table_Editor.sql_term_string. The Exec button cuts at the
            // last terminator, so a single statement runs without it.
            textArea_sel.append(fkey_str+"\n"+
                    "      REFERENCES "+ Table_Editor.build_bracket_table_name(H2.connInfo, parent_table_name)+ refer_str + Table_Editor.sql_term_string );
            
        }else{
            new JDialogInfo(error_message_string, "You need to select a parent table and a child table name." );
        }
    }
    /**
     * Builds up to two indexes, one for each tree that has selected columns. Each is a plain or
     * unique index on that tree's table. A table name is always found when columns are selected,
     * because any column path also reaches table depth.
     */
    public void do_build_index(boolean isUnique){    

        String parent_table_name = get_first_table_or_view_name(tree_src);
        String child_table_name  = get_first_table_or_view_name(tree_tgt);
        
        // Rejects the call only when neither tree has a table-level selection. One side alone is
        // enough.
        if(parent_table_name == null && child_table_name == null ){
            new JDialogInfo(error_message_string, "You need to select a parent table or a child table name." );            
            return;
        }    
        
        Vector vector_name_src = new Vector();
        Vector vector_name_tgt = new Vector();
        
        get_selected_column_names(tree_src,vector_name_src);
        get_selected_column_names(tree_tgt,vector_name_tgt);
        
        int count_src = vector_name_src.size();
        // Again rejects only when both trees have no columns; a tree with no columns simply gets
        // no index.
        if(count_src==0 && vector_name_tgt.size()==0){
            new JDialogInfo(error_message_string, "You need to select column names." );
            return;
        }    
        
        String fkey_str  =null;
        String refer_str =null;        
        
        // The index name uses only the first column. For example, source table CUSTOMER with
        // columns NAME and CITY gives IX_CUSTOMER_NAME ON CUSTOMER(NAME, CITY), with each name
        // wrapped by build_bracket_table_name.
        if(count_src > 0){
            if(isUnique){
                textArea_sel.append("CREATE UNIQUE INDEX IX_"+ 
                        SQLUtil.replace_str_func(parent_table_name+"_"+ vector_name_src.elementAt(0)," ","") +"\n"+
                        "ON     "+Table_Editor.build_bracket_table_name(H2.connInfo, parent_table_name));
                
            }else{
                textArea_sel.append("CREATE INDEX IX_"+ 
                        SQLUtil.replace_str_func(parent_table_name+"_"+ vector_name_src.elementAt(0)," ","") +"\n"+
                        "ON     "+Table_Editor.build_bracket_table_name(H2.connInfo, parent_table_name));                
            }
            
            for(int i=0; i<count_src ; i++){
                if(i==0 ){
                    refer_str=    "("+ Table_Editor.build_bracket_table_name((String)vector_name_src.elementAt(i));
                }else{                
                    refer_str=    refer_str + ", "+ Table_Editor.build_bracket_table_name((String)vector_name_src.elementAt(i));
                }
            }
            
            refer_str=refer_str+ ")";
            textArea_sel.append(refer_str + Table_Editor.sql_term_string );    
        }//if count_src
        
        // count_src is reused here to hold the target column count, so the second block runs
        // independently of the first.
        count_src = vector_name_tgt.size();
        
        if(count_src > 0){
            if(isUnique){
                textArea_sel.append("CREATE UNIQUE INDEX IX_" 
                        + SQLUtil.replace_str_func(child_table_name+"_" + vector_name_tgt.elementAt(0)," ","") +"\n"+
                        "ON     "+Table_Editor.build_bracket_table_name(H2.connInfo, child_table_name));
            }else{
                textArea_sel.append("CREATE INDEX IX_" 
                        + SQLUtil.replace_str_func(child_table_name+"_" + vector_name_tgt.elementAt(0)," ","") +"\n"+
                        "ON     "+Table_Editor.build_bracket_table_name(H2.connInfo, child_table_name));                
            }
            
            for(int i=0; i<count_src ; i++){
                if(i==0 ){
                    fkey_str =    "("+ Table_Editor.build_bracket_table_name((String)vector_name_tgt.elementAt(i));
                }else{
                    fkey_str =    fkey_str  + ", "+ Table_Editor.build_bracket_table_name((String)vector_name_tgt.elementAt(i));
                }
            }
            
            fkey_str =    fkey_str + ")";    
            textArea_sel.append(fkey_str + Table_Editor.sql_term_string );    
        }//if count_src
    }
    /**
     * Adds the generated text after whatever the main browser editor already holds.
     */
    public void do_append_editor(){
        
        Object_Browser.textArea.append(textArea_sel.getText());
    }
    /**
     * Replaces the main browser editor's whole text with the generated text.
     */
    public void do_save_to_editor(){
        
        Object_Browser.textArea.setText(textArea_sel.getText());
    }
    /**
     * The body adds nothing, so exploring a node in this class yields no children unless a
     * subclass overrides it. Callers pass the node's name as object_type and its parent name as
     * par_node.
     */
    public void get_object_vector_name(ConnectInfo conn_info,
            Vector obj_vector,
            String object_type,
            String par_node,
            JHistoryComboBox  text_field){
        
    }
    /**
     * Lazy tree node. Whether it can have children depends only on the node and parent names given
     * at construction, and its children are added on the first explore call.
     */
    private class ObjNode_Gen extends DefaultMutableTreeNode implements H2.ObjNode{
        
        private boolean explored=false;
        private String  node_name=null;
        
        private boolean has_child=false;
        private boolean isRoot=false;  
        private String par_node_name = null; 
        private String root_node_name = null; 
        private H2.ObjType m_type = H2.ObjType.UNKNOWN;
        private ConnectInfo conn_info;
        private JHistoryComboBox text_field;
        
        /**
         * A node can have children if its own name is "table" (the folder), or if its parent's
         * name is "table" (a table under the folder), ignoring case. All other nodes, including
         * column nodes, are leaves with par_node_name left null.
         */
        public ObjNode_Gen(String _node_name,
                           String parent_node, String root_node, 
                           ConnectInfo _conn_info, 
                           JHistoryComboBox _text_field, 
                           H2.ObjType tree_type) {
            conn_info  = _conn_info;
            node_name  = _node_name;
            root_node_name = root_node;
            text_field = _text_field;
            String temp_str = node_name.toLowerCase();
            
            m_type = tree_type;
            
            // For the TABLE folder, par_node_name becomes the parent name passed in, which is
            // "root" from explore.
            if(temp_str.equals("table")){ 
                has_child = true;
                par_node_name = parent_node;
                return ;
            }

            // A table under the folder stores "TABLE" as par_node_name, and explore uses that to
            // load primary-key columns.
            temp_str = parent_node.toLowerCase();
            
            if(temp_str.equals("table")){
                has_child = true;
                par_node_name = parent_node;
                return ;
            }
        }
        /**
         * Marks the node as the root and lets it have children; createTreeModel calls it before
         * the first explore.
         */
        public void setRootFlag(){
            
            isRoot=true;
            has_child = true;
        }
        public String toString(){
            
            return node_name;
        }
        
        public boolean getAllowsChildren(){ 
            
            return has_child;
        }
        public boolean isLeaf(){        
            return !has_child;
        }        
        public boolean isExplored(){
            return explored;
        }
        public void explore(){
            // The first explore call on the root only adds the TABLE folder and marks the root
            // explored.
            if(isRoot){
                isRoot = false;
                explored = true;
                
                add( new ObjNode_Gen("TABLE",
                        "root", "root",conn_info, text_field, H2.ObjType.TABLE) );
                return;
            }
            
            // The explored flag ensures children are added only once, even if explore is called
            // again.
            if(!isExplored()){
                
                Vector obj_vector = new Vector();
                
                // Table names for the folder, or column names for a table, are collected into
                // obj_vector; the filter combo is passed along.
                get_object_vector_name(conn_info,
                        obj_vector,node_name, par_node_name, text_field);

                HashMap  pkey_column_map=null;

                // The primary-key map is fetched only for table nodes. The folder's par_node_name
                // is "root", so its children keep the node's current type.
                if(par_node_name.equalsIgnoreCase("TABLE")){
                    pkey_column_map = Table_Schema.get_pkey_column_map(conn_info, node_name);
                }

                // When a key map exists, each child column is typed PRIMARY_KEY if its name is a
                // key in the map and TABLE otherwise, and the type is carried in m_type.
                for(int i=0;  i< obj_vector.size(); i++){
                    if(pkey_column_map != null){
                       if(pkey_column_map.containsKey(obj_vector.elementAt(i))){
                           m_type = H2.ObjType.PRIMARY_KEY;
                       }else{                            
                           m_type = H2.ObjType.TABLE; 
                       }
                    }

                    add( new ObjNode_Gen(obj_vector.elementAt(i).toString(),
                            node_name, par_node_name, conn_info, text_field, m_type ));
                }
                
                // The node counts as explored even when no children were found, so an empty result
                // is not fetched again on the next expansion.
                explored=true;
                
            }
        }
        
        public H2.ObjType getType(){ 
            return  m_type;
        }
        public String getDisplayedText(){ 
            return  toString();
        }
    } 
    /**
     * Copies the frame's current size, location and both divider positions into the static fields,
     * so that the next setVisible in this process restores them.
     */
    public void set_close_size(){   
        
        Dimension frameSize = this.getSize();
        if(null == frameSize){ return ;}
        
        last_width    = frameSize.width;
        last_height   = frameSize.height;
        
        Point point=this.getLocation();
        location_x = (int)point.getX();
        location_y = (int)point.getY();        
        
        div_location_x= splitPane_tree.getDividerLocation();
        div_location_y= splitPane_textarea.getDividerLocation();
    } 
    
    /**
     * Reads six integers from the FKeyBuilderSize property at positions 0 to 5: x, y, width,
     * height, tree divider and text divider. Any value of zero or less is stored as 0, which makes
     * setVisible use its defaults.
     */
    static void  restore_location_size(){
        
        // Only the first call in a process reads properties. Later frames use whatever
        // set_close_size left in the static fields.
        if(restore_size_done) return;
        
        restore_size_done = true;

        int m= H2Properties.getInt(H2Properties.FKeyBuilderSize, 0);
        
        if(m <= 0){
            location_x=0;
        }else{
            location_x = m;
        }
        
        m= H2Properties.getInt(H2Properties.FKeyBuilderSize, 1);
        if(m <= 0){
            location_y=0;
        }else{
            location_y = m;
        }
        
        m= H2Properties.getInt(H2Properties.FKeyBuilderSize, 2);
        if(m <= 0){
            last_width=0;
        }else{
            last_width    = m;
        }
        
        m= H2Properties.getInt(H2Properties.FKeyBuilderSize, 3);
        if(m <= 0){
            last_height=0;
        }else{
            last_height    = m;
        }
        
        m= H2Properties.getInt(H2Properties.FKeyBuilderSize, 4);  
        
        if(m <= 0){
            div_location_x=0;
        }else{
            div_location_x  = m;
        }
        
        m= H2Properties.getInt(H2Properties.FKeyBuilderSize, 5); 
        
        if(m <= 0){
            div_location_y=0;
        }else{
            div_location_y  = m;
        }        
    }
    
    /**
     * Writes the six static values back at the same positions used by restore_location_size.
     * Nothing is written unless a restore has already run.
     */
    static void  save_location_size(){
        
        if(restore_size_done){
            H2Properties.setInt(H2Properties.FKeyBuilderSize, 0, location_x);
            H2Properties.setInt(H2Properties.FKeyBuilderSize, 1, location_y);
            H2Properties.setInt(H2Properties.FKeyBuilderSize, 2, last_width);
            H2Properties.setInt(H2Properties.FKeyBuilderSize, 3, last_height);
            
            H2Properties.setInt(H2Properties.FKeyBuilderSize, 4, div_location_x);
            H2Properties.setInt(H2Properties.FKeyBuilderSize, 5, div_location_y);
        }
    }
}
