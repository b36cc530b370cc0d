/*
 * Shows a schema script directory as a file tree on the left and two editors, build progress and
 * build errors, in tabs on the right. From that tree it starts a database installer thread with a
 * chosen configuration file. main sends standard error and output to log files, and the
 * constructor then builds the editors and tabs. do_load_dir then builds the tree, the Run Builder
 * button and their listeners. Switching tabs fills an empty editor from Log_File.txt or
 * Error_Report_File.txt in the tree's root directory. The load and install methods read that
 * directory from the tree model's root node text, so they depend on do_load_dir having run.
 */
import com.DALVENIX.sql.DB_Installer;
import com.DALVENIX.sql.DB_InstallerThread;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class Build_DB_Widget extends H2FrameMain
{    H2Tree             tree_folder;
     JScrollPane        scrollpane_tree_folder;
     DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
     MouseAdapter       mouse_adapter_src = null;
     H2SplitPane        splitPane_main,splitPane_editor, splitPane_editor1, splitPane_editor2, splitPane_editor3;
     JTabbedPane        tab_manager_tp;
     H2Editor           progress_ta;
     H2Editor           error_report_ta;
     String             current_file_name;
     /**
      * Index of the selected tab, 0 for progress and 1 for errors; each load method returns at
      * once unless its own index is selected.
      */
     int                tab_index = 0;

     H2PopupMenu        popup_tree;
     JPanel             panel_tree;
     /**
      * Holds the two editors in tab order: progress at index 0, errors at index 1.
      */
     Vector             vector_ta = new Vector();
     Container          content_pane;

     JButton            install_button;
     ActionListener     install_actionListener;
     /**
      * Directory currently shown in the tree; also the starting point offered by the Change Root
      * Dir chooser.
      */
     String             schema_dir_path;
     boolean            tab_show_1 = false;
     boolean            tab_show_2 = false;
     String             m_server_type;

     /**
      * Needs exactly two arguments; any other count shows a dialog and exits with status 1.
      */
     public static void main(String[] args)
     {  if (args.length != 2)
        {  new JDialogInfo("Install Schema Operation Failed", "You need to provide the following two parameters:\n   Parameter1 is oracle or mssql.\n    Parameter2 is the schema root directory.");
           System.exit(1);
        }

        // Both log paths are relative to the working directory. If a file cannot be opened, the
        // empty catch leaves that stream and any stream after it unchanged.
        String m_log_file = "." + File.separator + "H2DBJavaErrors.log";
        String m_sql_error_file  =  "." + File.separator + "H2DBDatabaseErrors.log";
        try
        {  System.setErr(new PrintStream(new FileOutputStream(new File(m_log_file))));
           System.setOut(new PrintStream(new FileOutputStream(new File(m_sql_error_file))));
        }
        catch(FileNotFoundException e)
        {
        }

        // args[1] is never null here, so the get_schema_dir_path fallback in the constructor is
        // not reached from main.
        new Build_DB_Widget(args[0], args[1]);
     }


     public Build_DB_Widget(String server_type, String dir_path)
     {  setIconImage(Image_Font.DBBuilderIcon.getImage());
        // Any value other than oracle or mssql, such as mysql or a misspelling, gets the MySQL
        // title. The lowercased value is also what DB_Installer.create receives later.
        server_type = server_type.toLowerCase();
        if (server_type.equals("oracle"))
           setTitle("Oracle DB Builder");
        else if (server_type.equals("mssql"))
           setTitle("MSSQL DB Builder");
        else
           setTitle("MySQL DB Builder");

        m_server_type = server_type;
        schema_dir_path = dir_path;
        if (dir_path == null)
           schema_dir_path = get_schema_dir_path();

        content_pane = getContentPane();

        renderer.setClosedIcon(Image_Font.ClosedFolderIcon);
        renderer.setOpenIcon(Image_Font.OpenedFolderIcon);
        renderer.setLeafIcon(Image_Font.leafIcon);

        tab_manager_tp = new JTabbedPane(JTabbedPane.TOP);

        //  Progress_tab_id = 0, and Error_tab_id = 1.
        for (int i = 0; i < 2; i++)
        {     H2Editor  ta = new H2Editor(H2Editor.EditorTypeSinglePaneNoDBNoFileTitle, this);
              vector_ta.addElement(ta);
        }
        progress_ta = (H2Editor) vector_ta.elementAt(0);
        error_report_ta = (H2Editor) vector_ta.elementAt(1);

        tab_manager_tp.add((H2Editor) vector_ta.elementAt(0), "   Build Progress  ");
        tab_manager_tp.add((H2Editor) vector_ta.elementAt(1), "   Build Errors  ");

        splitPane_editor = splitPane_editor1;
        // Each tab switch runs both loaders, and only the one matching the new index acts. Because
        // a loader skips an editor that already has text, a changed log on disk is not reloaded
        // until do_install_schema clears the editors.
        tab_manager_tp.addChangeListener(new ChangeListener()
        {    public void stateChanged(ChangeEvent e)
             {   JTabbedPane tabbedPane = (JTabbedPane) e.getSource();
                 tab_index = tabbedPane.getSelectedIndex();
                 check_and_load_progress_file();
                 check_and_load_error_report_file();
                 Build_DB_Widget.this.setVisible(true);
             }
        });



        // Only a placeholder so the split pane can be built; do_load_dir swaps in the real tree
        // panel.
        panel_tree = new JPanel();

        // splitPane_main must exist before do_load_dir runs, because that method calls
        // setLeftComponent on it.
        splitPane_main = new H2SplitPane(JSplitPane.HORIZONTAL_SPLIT, panel_tree,  tab_manager_tp);
        splitPane_main.setBackground(Color.GRAY);
        content_pane.add(splitPane_main, BorderLayout.CENTER);

        addWindowListener(new WindowAdapter()
        {    public void windowClosing(WindowEvent event)
             {  dispose();
             }
        }
        );

        popup_tree = new H2PopupMenu();

        // Each action reads the tree's current selection when it fires, not when the menu is
        // built.
        H2MenuItemInfo[] menuItemInfo =
        {   new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  Open !1File To SQL NotePad", ' ', Image_Font.OpenFileIcon, new tree_LoadNotePadAction()),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  Set !1File To Allow Write", ' ', Image_Font.Property_Icon, new tree_Enable_WriteAction()),
            new H2MenuItemInfo(H2MenuItemInfo.Separator),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  Change !1Root Dir", ' ', Image_Font.SetAsRootDirIcon, new tree_GoToDirAction()),
            new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "  Refresh !1Tree", ' ', Image_Font.RefreshIcon, new tree_RefreshDirAction()),
        };

        popup_tree.addMenuItems(menuItemInfo);
        // F4 anywhere in the window runs the same action as the first popup item, opening the
        // selected tree file in SQL NotePad.
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4,0),
                  "OpenFileToNotePad_TreeAction");
        getRootPane().getActionMap().put("OpenFileToNotePad_TreeAction", new tree_LoadNotePadAction());

        // The button runs the install with the configuration file selected in the tree; any other
        // source, such as a menu bound to this listener, uses the default Configuration.txt.
        install_actionListener = new ActionListener()
        {   public void actionPerformed(ActionEvent event)
            {   if (event.getSource() == install_button)
                   Build_DB_Widget.this.do_install_schema(false);
                else
                   Build_DB_Widget.this.do_install_schema(true);
            }
        };


        // Must come after install_actionListener is assigned, since do_load_dir attaches the
        // listener's current value to the button it creates.
        do_load_dir(schema_dir_path);

        tree_folder.add(popup_tree);
        tree_folder.setPopupMenu(popup_tree);
        // Only this first tree is switched to single selection; trees rebuilt by Change Root Dir
        // keep the discontiguous mode set in do_load_dir.
        tree_folder.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // tab_index is still 0 here, so only the progress log can load; the error loader returns
        // immediately.
        check_and_load_progress_file();
        check_and_load_error_report_file();
        this.setVisible(true);
     }

     /**
      * The proportional divider location is applied after the frame is shown, once per layout
      * reset. do_load_dir clears isLayoutInited so a rebuilt tree panel gets the 28 percent split
      * again.
      */
     public void setVisible(boolean b)
     {  super.setVisible(b);
        if (isLayoutInited == false)
        {   splitPane_main.setDividerLocation(0.28);
            splitPane_main.validate();
            isLayoutInited = true;
        }
     }

     /**
      * A stored value is trimmed. Without one, the parent of the working directory is returned
      * untrimmed, for example /opt/app for a working directory of /opt/app/bin.
      */
     public String get_schema_dir_path()
     {   String dir_name =  H2Properties.getString(H2Properties.BuilderSchemaDir);
         if (null == dir_name)
         {    dir_name = System.getProperty("user.dir");      // current working directory
              File f =new File(dir_name);
              dir_name = f.getParent();
              return dir_name;
         }
         return dir_name.trim();
     }

     /**
      * Stores the path under BuilderSchemaDir, which is the value get_schema_dir_path returns
      * afterwards.
      */
     public void set_schema_dir_path(String schema_dir_path)
     {   H2Properties.setString(H2Properties.BuilderSchemaDir, schema_dir_path);
     }

     /**
      * Loads only when the progress tab is selected and its editor is empty. Any exception while
      * reading the tree root, such as the tree not existing yet, just skips the load.
      */
     public void check_and_load_progress_file()
     {   if (tab_index != 0)
            return;

         if (progress_ta.getText().length() > 0)
            return;

         String root_dir_path;
         try
         {   DefaultTreeModel treeModel = (DefaultTreeModel) tree_folder.getModel();
             root_dir_path =treeModel.getRoot().toString();
         }
         catch(Exception ex)
         {   return;
         }
         // The file name is appended directly, so this relies on the root node's text ending with
         // a separator.
         String log_file = root_dir_path + "Log_File.txt";
         File file = new File(log_file);
         if (!file.exists())
            return;

         progress_ta.setText(FileService.load_file_to_str_buf(log_file));
     }


     /**
      * Mirrors check_and_load_progress_file for tab 1 and Error_Report_File.txt.
      */
     public void check_and_load_error_report_file()
     {   if (tab_index != 1)
            return;

         if (error_report_ta.getText().length() > 0)
            return;
         String root_dir_path;

         try
         {   DefaultTreeModel treeModel = (DefaultTreeModel) tree_folder.getModel();
             root_dir_path =treeModel.getRoot().toString();
         }
         catch(Exception ex)
         {   return;
         }

         String log_file =root_dir_path  +  "Error_Report_File.txt";
         File file = new File(log_file);
         if (!file.exists())
            return;

         error_report_ta.setText(FileService.load_file_to_str_buf(log_file));
     }

     /**
      * With isDefault true, the relative name Configuration.txt is used and the tree root stays
      * the install directory. With false, the file selected in the tree is used. The install runs
      * only if the confirmation dialog reports buttonHit 0.
      */
     public void do_install_schema(boolean isDefault)
     {   String root_dir_path;

         try
         {   DefaultTreeModel treeModel = (DefaultTreeModel) tree_folder.getModel();
             root_dir_path =treeModel.getRoot().toString();
         }
         catch(Exception ex)
         {  new JDialogInfo("Install Schema Operation Failed", "You need to load the schema script directory first.");
            return;
         }

         String log_file = "Log_File.txt";
         String report_file =  "Error_Report_File.txt";

         String config_file =  "Configuration.txt";

         if (isDefault == false)
         {    config_file = FileService.get_selected_file_name(tree_folder);
              if (config_file == null)
              {  new JDialogInfo("Install Schema Operation Failed", "You need to select the configuration file name.");
                 return;
              }
         }

         String message_str = " Configuration file used = \n     " + config_file + "  \n Press OK to proceed to install schema script files. \n";
         Message_Dialog dialog = new Message_Dialog("Install Schema Script Files", message_str);
         dialog.showDialog();
         if (dialog.buttonHit != 0)
            return;

         // Selecting tab 0 can fire the change listener, which may load the old progress log into
         // the empty editor; clearing both editors afterwards starts the run with empty panes.
         this.tab_manager_tp.setSelectedIndex(0);
         progress_ta.setText("");
         error_report_ta.setText("");

         // The directory of the configuration file becomes the install root and is saved as the
         // schema directory for the next start.
         root_dir_path = get_root_dir_path(root_dir_path, config_file);

         set_schema_dir_path(root_dir_path);

         // The implementation is chosen from the lowercased server type. start runs the install on
         // its own thread, and the installer receives both editors, the button and this frame.
         DB_InstallerThread installer =  DB_Installer.create(this.m_server_type);
         installer.init(config_file,  root_dir_path, progress_ta, error_report_ta, install_button, this);
         installer.start();
     }

     /**
      * A path containing a dot, such as . or ..\schema, is made canonical; if that fails, the
      * original string is kept. Only the root is explored here, and deeper levels are explored
      * when expanded.
      */
     public DefaultTreeModel createTreeModel(String root_dir_path)
     {
        File root;

        if (root_dir_path.indexOf(".") >= 0)
        {    root = new File(root_dir_path);
           try
            {   root_dir_path = root.getCanonicalPath();
            }
            catch (Exception  ex)
            {   ex.printStackTrace();
            }
            root = new File(root_dir_path);
        }
        else
        {   root = new File(root_dir_path);
        }

        root_dir_path = FileService.CheckDirPathsuffix(root_dir_path);

        FileNode2 rootNode = new FileNode2(root, root_dir_path, this);

        rootNode.explore();

        DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);

        return treeModel;
     }

     /**
      * Builds a new tree, tree panel and Run Builder button on every call. The previous ones are
      * dropped when the new panel replaces the split pane's left component.
      */
     public void do_load_dir(String dir_path)
     {

      tree_folder = new H2Tree(createTreeModel(dir_path));
      panel_tree = new JPanel(new BorderLayout());

      install_button  = new JButton(" Run Builder ");
      install_button.setIcon(Image_Font.InstallSQLIcon);
      install_button.addActionListener(install_actionListener);
      install_button.setToolTipText("Installer will prompt you to provide the installation configuration file name." );
      JPanel panel = new JPanel();
      panel.add(install_button);
      H2UIManager.addPanelBorderBlur(panel);

      scrollpane_tree_folder = new JScrollPane(tree_folder);

      panel_tree.add(scrollpane_tree_folder, BorderLayout.CENTER);
      panel_tree.add(panel, BorderLayout.SOUTH);

      tree_folder.setLargeModel(true);
      tree_folder.setCellRenderer(renderer);
      TreeSelectionModel tree_model = tree_folder.getSelectionModel();
      tree_model.setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
      splitPane_main.setLeftComponent(panel_tree);
      tree_folder.grabFocus();

      tree_folder.addTreeExpansionListener(new TreeExpansionListener()
      {  public void treeCollapsed(TreeExpansionEvent e)
         {
         }

         // The first expansion of a node reads its directory. nodeStructureChanged then tells the
         // tree the node's children have changed so they are displayed.
         public void treeExpanded(TreeExpansionEvent e)
         {  TreePath path  = e.getPath();
            FileNode2 node = (FileNode2) path.getLastPathComponent();
            if (node.isExplored() == false) // 对于没有遍历过的子结点进行遍历
            {    DefaultTreeModel treeModel = (DefaultTreeModel) tree_folder.getModel();
                 node.explore();
                 treeModel.nodeStructureChanged(node);
            }
         }
      });


      tree_folder.addMouseListener(new MouseAdapter()
      {    public void mouseClicked(MouseEvent e)
           {
           }

           public void mousePressed(MouseEvent e)
           {
           }

           // Acts on release. A right button shows the popup at the pointer; otherwise a double
           // click opens the selected file in SQL NotePad.
           public void mouseReleased(MouseEvent e)
            {   if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)
                     popup_tree.show(tree_folder, e.getX(), e.getY());
                 else
                   if (e.getClickCount() > 1)
                   {    FileService.loadFileToSQLNotePad(FileService.get_selected_file_name(tree_folder));
                   }
            }
        }
      );

      // Resetting the flag makes setVisible place the divider again for the new left panel.
      isLayoutInited = false;
      this.setVisible(true);
   }


  class  tree_LoadNotePadAction  extends AbstractAction
  {   public void actionPerformed(ActionEvent event)
      {
          FileService.loadFileToSQLNotePad(FileService.get_selected_file_name(tree_folder));
      }
  }

  /**
   * A cancelled chooser returns null and changes nothing. Otherwise the path is saved, remembered
   * and loaded as a new tree.
   */
  class  tree_GoToDirAction  extends AbstractAction
  {   public void actionPerformed(ActionEvent event)
      {   String dir_path = FileService.select_dirpath("Select a schema directory path.", schema_dir_path);
          if (dir_path == null)
             return;

          set_schema_dir_path(dir_path);
          schema_dir_path = dir_path;
          do_load_dir(dir_path);
      }
  }

  /**
   * Starts from the model root, so the whole explored part of the tree is refreshed.
   */
  class  tree_RefreshDirAction  extends AbstractAction
  {   public void actionPerformed(ActionEvent event)
      {
           Build_DB_Widget.this.refresh((FileNode2) tree_folder.getModel().getRoot());
           tree_folder.requestFocus();
      }
  }

  /**
   * With no selected file, shows a dialog and does nothing else.
   */
  public void set_file_writable()
  {   String filename = FileService.get_selected_file_name(tree_folder);
      if (filename == null)
      {  new JDialogInfo("Set File To Allow Write Failed",  "You need to select a file name.");
         return;
      }
      FileService.do_allow_write(filename, true);
   }

   class  tree_Enable_WriteAction  extends AbstractAction
  {   public void actionPerformed(ActionEvent event)
      {   set_file_writable();
      }
  }

  // 更新nodeStart下面的所有子结点
   void refresh(FileNode2 nodeStart)
   {
      // A null start means the whole tree. The walk is depth-first without recursion. bRefresh
      // false means the walk has just climbed back to a parent whose children are finished, so it
      // moves on to that parent's sibling. For example, with start S, explored directory A holding
      // file a1, and file B: S and A are refreshed, then a1, back up to A, then B, then up to S,
      // where the walk stops.
      if (null == nodeStart)
         nodeStart = (FileNode2)tree_folder.getModel().getRoot();
      refresh_one_node(nodeStart);

      FileNode2 node = (nodeStart.getChildCount() > 0) ? (FileNode2)(nodeStart.getFirstChild()) : null;
      FileNode2 nodeTry;

      boolean bRefresh = true;

      while(null != node)
      {
         nodeTry = null;
         if (bRefresh)
         {  //是否已到叶子节点
            if (refresh_one_node(node))
            {    // 不是叶子节点，遍历子节点
                 nodeTry = (node.getChildCount() > 0) ? (FileNode2)node.getFirstChild() : null;
                 bRefresh = true;
            }
            if (null == nodeTry) //  是叶子节点，遍历兄弟节点
            {    nodeTry = (FileNode2)node.getNextSibling();
                 bRefresh = true;
            }
            if (null == nodeTry)
            {   nodeTry = (FileNode2)node.getParent(); //  是叶子节点且没有兄弟节点，遍历结点的父结点
                bRefresh = false;
            }
         }
         else
         {
             nodeTry = (FileNode2)node.getNextSibling(); //  遍历结点的兄弟节点
             bRefresh = true;
             if (null == nodeTry)
             {   nodeTry = (FileNode2)node.getParent();
                 bRefresh = false;
             }
         }

         node = nodeTry;
         if (node == nodeStart)
           break;
      }

   }

   // 刷新已遍历过的目录结点，返回是否已刷新
   boolean refresh_one_node(FileNode2 node)
   {
      // Only explored directories are refreshed, so a refresh never reads directories the user has
      // not opened. Files and unexplored directories count as leaves for the walk.
      if (null == node)
         return false;

      if (node.isDirectory())
      {
         if( !node.isExplored())
            return false;

         node.refresh();
         return true;
      }
      return false;
   }

   /**
    * Missing paths and directories are left untouched.
    */
   void delete_the_file(String file_name)
   {   File f =new File(file_name);
       if (f.exists()== true && !f.isDirectory())
           f.delete();
   }

   /**
    * Returns the configuration file's directory with a trailing separator, for example
    * /schemas/app/Configuration.txt gives /schemas/app/. A bare name such as Configuration.txt has
    * no separator, so root_dir_path is returned as given.
    */
   public String get_root_dir_path(String root_dir_path, String config_file_path)
    {    File file = new File(config_file_path);
         String temp_str = file.getPath();
         int pos = temp_str.lastIndexOf(File.separatorChar);
         if (pos ==-1)
            return root_dir_path;

         return temp_str.substring(0, pos) + File.separatorChar;
    }
}
