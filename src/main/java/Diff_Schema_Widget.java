/*
 * Builds a window that compares the schemas of two database connections, a source and a target,
 * and reports which tables, views, procedures and functions differ. On each side the user picks a
 * connection and then a database, and each pick reconnects that side and rebuilds its lazily
 * filled object tree. Each of the four diff buttons runs one diff routine on a SwingWorker. The
 * routine reads definitions from both connections, collects the target text as "old" and the
 * source text as "new", and passes them to a text diff view or a result window. Settings live in
 * the shared options array, which is loaded from and saved to H2Properties, and Cancel interrupts
 * the worker, whose loops poll the interrupt flag between fetches.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class Diff_Schema_Widget extends H2FrameTransient
								implements JHistoryComboBoxListener {
	
	/**
	 * Hands out consecutive indexes to the option constants below. Static initializers run in
	 * textual order, so the constants get 0 through 4 and Option_Count ends at 5, which sizes the
	 * options array before any instance exists.
	 */
	static int Option_Count = 0;
	/**
	 * Each constant indexes options and also the check box at the same position in OptionsDlg, so
	 * a new option must be added in the same order in both places.
	 */
	final static int Option_Use_Bracket = Option_Count ++;
	final static int Option_Include_Constraint = Option_Count ++;
	final static int Option_Case_Sensitive = Option_Count ++;
	final static int Option_Ignore_Spaces = Option_Count ++;
	final static int Option_Order_By_Column_Name = Option_Count ++;
	
	H2SplitPane splitPane;
	
	/**
	 * Filter boxes whose text limits which object names each tree lists; pressing Enter in one
	 * rebuilds that side's tree through onEnterKeyReleased.
	 */
	JHistoryComboBox text_field_src;
	JHistoryComboBox text_field_tgt;
	/**
	 * Replaced by a new JTree each time the side's database is chosen or its filter is applied, so
	 * listeners read these fields rather than keep their own reference to a tree.
	 */
	JTree tree_src = null;
	JTree tree_tgt = null;
	
	JList connect_list_src = new H2List();
	JList connect_list_tgt = new H2List();
	JList db_list_src = new H2List();
	JList db_list_tgt = new H2List();
	H2.TreeCellRenderer  renderer    = new H2.TreeCellRenderer();
	DefaultListModel  connect_model_src = new DefaultListModel();
	DefaultListModel  connect_model_tgt = new DefaultListModel();
	DefaultListModel  db_model_src = new DefaultListModel();
	DefaultListModel  db_model_tgt = new DefaultListModel();
	/**
	 * Open connection and current database for each side; replaced, with the old connection closed
	 * first, when a different connection is selected.
	 */
	ConnectInfo       conn_info_src;
	ConnectInfo       conn_info_tgt;
	/**
	 * Credentials of the last connection id looked up, shared by both connection lists; if a
	 * lookup returns null, the values left by the previous selection are used to build the new
	 * connection.
	 */
	String g_user_name_str;
	String g_password_str;
	String g_host_name_str;
	String g_conn_id_str;
	
	MouseAdapter mouse_adapter_src = null;
	MouseAdapter mouse_adapter_tgt = null;
	
	H2SplitPane splitPane_tree;
	JScrollPane scrollpane_tree_src;
	JScrollPane scrollpane_tree_tgt;
	/**
	 * One int per option, 1 for on and 0 for off, read by every diff routine.
	 */
	int [] options = new int [Option_Count];
	
	/**
	 * True during a whole-database diff and false during a single-type diff.
	 */
	boolean diff_db_flag;
	/**
	 * Name buckets filled by the latest call of a type diff routine. Each call replaces all four
	 * lists, so after a whole-database diff they hold only the last type compared.
	 */
	ArrayList object_list_src_only;
	ArrayList object_list_tgt_only;
	ArrayList object_list_diff_only;
	ArrayList object_list_same;
	
	/**
	 * Accumulates "bucket.TYPE$name" entries, such as "modified.VIEW$v1", across every type
	 * compared in one run; a new list is made at the start of each type diff or database diff.
	 */
	ArrayList diff_result_list_all;
	/**
	 * Maps type plus name to the CREATE header, or to "ALTER TABLE name" for key diffs, of each
	 * modified object; while the map is null no headers are recorded.
	 */
	HashMap object_map_index;

	JPanel panel_tree_src;
	JPanel panel_tree_tgt;
	
	JLabel label_src_filter;
	JLabel label_tgt_filter;
	
	JButton DiffTypeButton;
		
	JButton DiffDBButton;
	JButton DiffObjectButton;
	JButton DiffObjectByNameButton;
	JButton OptionsButton;
	JButton CancelButton;

	/**
	 * Worker of the current diff, kept so Cancel can interrupt it; each diff button overwrites it.
	 */
	private SwingWorker        runningThread    = null;
	
	/**
	 * Report dialog of the current type diff or database diff, disposed by the worker when a run
	 * ends interrupted.
	 */
	private JSqlQueryDialog show_dialog;
	
	public Diff_Schema_Widget() {
		super("MySQL Schema Diff Manager");
		// Loads the saved diff options into the array; a value of 1 switches an option on.
		options[Option_Use_Bracket] = H2Properties.getInt(H2Properties.SchemaDiffUseBracket);
		options[Option_Include_Constraint] = H2Properties.getInt(H2Properties.SchemaDiffIncludeConstraint);
		options[Option_Case_Sensitive] = H2Properties.getInt(H2Properties.SchemaDiffCaseSenstive);
		options[Option_Ignore_Spaces] = H2Properties.getInt(H2Properties.SchemaDiffIgnoreSpaces);
		options[Option_Order_By_Column_Name] = H2Properties.getInt(H2Properties.SchemaDiffOrderByName);
		
		// is_order_by_name is declared further down, but its initializer runs before this
		// constructor body, so this assignment is not overwritten.
		if( options[Option_Order_By_Column_Name] == 1 )
			is_order_by_name = true;

		setIconImage(Image_Font.DiffDBIcon.getImage());
		renderer.setClosedIcon(Image_Font.ClosedFolderIcon);
		renderer.setOpenIcon(Image_Font.OpenedFolderIcon);
		renderer.setLeafIcon(Image_Font.leafIcon);
			
		text_field_src = new JHistoryComboBox(this, H2Properties.ObjectBrowserFilterCombo);
		text_field_tgt = new JHistoryComboBox(this, H2Properties.ObjectBrowserFilterCombo);
		connect_list_src.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		connect_list_tgt.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		db_list_src.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		db_list_tgt.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JLabel label_src = new JLabel("  Source DB Connection List");
		JLabel label_tgt = new JLabel("  Target DB Connection List");
		JLabel label_db_src = new JLabel("  Source Database List");
		JLabel label_db_tgt = new JLabel("  Target Database List");
		label_src.setIcon(Image_Font.DBConnectIcon);
		label_tgt.setIcon(Image_Font.DBConnectIcon);
		label_db_src.setIcon(Image_Font.OwnerIcon);
		label_db_tgt.setIcon(Image_Font.OwnerIcon);
		H2UIManager.addLabelInset(label_src);
		H2UIManager.addLabelInset(label_tgt);
		H2UIManager.addLabelInset(label_db_src);
		H2UIManager.addLabelInset(label_db_tgt);
    
		JScrollPane scroll_pane_list_src = new JScrollPane(connect_list_src);
		JScrollPane scroll_pane_list_tgt = new JScrollPane(connect_list_tgt);
		JScrollPane scroll_pane_db_list_src = new JScrollPane(db_list_src);
		JScrollPane scroll_pane_db_list_tgt = new JScrollPane(db_list_tgt);
		
		scroll_pane_list_src.setAlignmentX(Component.LEFT_ALIGNMENT);
		scroll_pane_list_tgt.setAlignmentX(Component.LEFT_ALIGNMENT);
		scroll_pane_db_list_src.setAlignmentX(Component.LEFT_ALIGNMENT);
		scroll_pane_db_list_tgt.setAlignmentX(Component.LEFT_ALIGNMENT);
		
	    // Stacks the target lists above the source lists in one column on the left of the window.
	    JPanel connect_panel = new JPanel();
	    H2UIManager.setControlTitlePanelBackground(connect_panel);
	    connect_panel.setLayout(new BoxLayout(connect_panel, BoxLayout.Y_AXIS));
		connect_panel.add(label_tgt);
        connect_panel.add(scroll_pane_list_tgt);
		connect_panel.add(label_db_tgt);
        connect_panel.add(scroll_pane_db_list_tgt);
		connect_panel.add(label_src);
        connect_panel.add(scroll_pane_list_src);
		connect_panel.add(label_db_src);
        connect_panel.add(scroll_pane_db_list_src);
        // Trees start with no model and get one only when a database is selected on that side.
        tree_src = new JTree((DefaultTreeModel)null);
        tree_tgt = new JTree((DefaultTreeModel)null);
        scrollpane_tree_src = new JScrollPane(tree_src);
        scrollpane_tree_tgt = new JScrollPane(tree_tgt);

        panel_tree_src = new JPanel(new BorderLayout());
        panel_tree_tgt = new JPanel(new BorderLayout());
        
        panel_tree_src.add(scrollpane_tree_src, "Center");
        panel_tree_tgt.add(scrollpane_tree_tgt, "Center");
        
        // Target tree on the left and source tree on the right, each with its filter box below.
        splitPane_tree = new H2SplitPane(JSplitPane.HORIZONTAL_SPLIT, panel_tree_tgt, panel_tree_src);
		splitPane = new H2SplitPane(JSplitPane.HORIZONTAL_SPLIT, connect_panel, splitPane_tree);
		JPanel outterMostPanel = new JPanel();
		outterMostPanel.setLayout(new BorderLayout());
		outterMostPanel.add(splitPane, "Center");
		
		JPanel control_panel = new JPanel();
		H2UIManager.addPanelBorderBlur(control_panel);
		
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
      
		DiffObjectByNameButton  = new JButton(" Diff Objects By Name ");
		DiffObjectButton  = new JButton(" Diff Objects By Order ");
		DiffTypeButton = new JButton(" Diff Object Type ");
		
		DiffDBButton = new JButton(" Diff   DB ");
		OptionsButton = new JButton(" Options ");
		CancelButton = new JButton(" Cancel ");
		
		DiffObjectByNameButton.setMnemonic('n');
		DiffObjectButton.setMnemonic('o');
		DiffTypeButton.setMnemonic('t');
		DiffDBButton.setMnemonic('d');
		OptionsButton.setMnemonic('p');
		CancelButton.setMnemonic('c');
		DiffObjectByNameButton.setIcon(Image_Font.DiffIcon);
		DiffObjectButton.setIcon(Image_Font.DiffIcon);
		DiffTypeButton.setIcon(Image_Font.DiffIcon);
		DiffDBButton.setIcon(Image_Font.DiffIcon);
		OptionsButton.setIcon(Image_Font.OptionsIcon);
		CancelButton.setIcon(Image_Font.CancelExecutionIcon);
		
		// Each diff button starts its routine on a SwingWorker so the window stays responsive. The
		// finally block restores the progress bar, inputs and cursor whether the routine returns,
		// is interrupted or throws.
		DiffObjectByNameButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				runningThread = new SwingWorker() {
					public Object construct() {
						Cursor oldCursor = getCursor();
		        		try {
		        			showProgress(true);
		        			// Lowers the worker's priority by two steps, so a thread at priority 5
		        			// runs at 3.
		        			Thread.currentThread().setPriority(Thread.currentThread().getPriority() - 2);
		        			setCursor(H2.waitCursor);
		        			// Locks the inputs so the selections and trees cannot change while the
		        			// routine reads them; Cancel stays enabled.
		        			enableAllInputs(false);
		        			do_diff_object_by_name();
		        		} catch (Exception ex) {
		    	    		// Any exception from the routine ends the run with a failure message,
		    	    		// and the finally block still runs before this return.
		    	    		new JDialogInfo(getTitle(), "Diff Object(s) Failed!");
		        			return (null);
		        		} finally {
		        			showProgress(false);
		        			enableAllInputs(true);
		        			setCursor(oldCursor);
		        			// The report dialog is disposed here only when Cancel interrupted the
		        			// worker.
		        			if(Thread.currentThread().isInterrupted() && null != show_dialog){
		        				show_dialog.dispose();
		        			}
		        		}
		        		return(null);
					}
				};
	        	runningThread.start();
			}
		});
		
		// Same worker pattern as the by-name button, running the positional object diff.
		DiffObjectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				runningThread = new SwingWorker() {
					public Object construct() {
						Cursor oldCursor = getCursor();
		        		try {
		        			showProgress(true);
		        			Thread.currentThread().setPriority(Thread.currentThread().getPriority() - 2);
		        			setCursor(H2.waitCursor);
		        			enableAllInputs(false);
		        			do_diff_object();
		        		} catch (Exception ex) {
		    	    		new JDialogInfo(getTitle(), "Diff Object(s) Failed!");
		        			return (null);
		        		} finally {
		        			showProgress(false);
		        			enableAllInputs(true);
		        			setCursor(oldCursor);
		        			if(Thread.currentThread().isInterrupted() && null != show_dialog){
		        				show_dialog.dispose();
		        			}
		        		}
		        		return(null);
					}
				};
	        	runningThread.start();
			}
		});
		
		// Same worker pattern, running the diff of one object type chosen in both trees.
		DiffTypeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				runningThread = new SwingWorker() {
					public Object construct() {
						Cursor oldCursor = getCursor();
		        		try {
		        			showProgress(true);
		        			Thread.currentThread().setPriority(Thread.currentThread().getPriority() - 2);
		        			setCursor(H2.waitCursor);
		        			enableAllInputs(false);
		        			do_diff_object_type();
		        		} catch (Exception ex) {
		    	    		new JDialogInfo(getTitle(), "Diff Object Type Failed!");
		        			return (null);
		        		} finally {
		        			showProgress(false);
		        			enableAllInputs(true);
		        			setCursor(oldCursor);
		        			if(Thread.currentThread().isInterrupted() && null != show_dialog){
		        				show_dialog.dispose();
		        			}
		        		}
		        		return(null);
					}
				};
	        	runningThread.start();
			}
		});
		
		// Same worker pattern, running the diff of all tables, views, procedures and functions.
		DiffDBButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				runningThread = new SwingWorker() {
					public Object construct() {
						Cursor oldCursor = getCursor();
		        		try {
		        			showProgress(true);
		        			Thread.currentThread().setPriority(Thread.currentThread().getPriority() - 2);
		        			setCursor(H2.waitCursor);
		        			enableAllInputs(false);
		        			do_diff_DB();
		        		} catch (Exception ex) {
		    	    		new JDialogInfo(getTitle(), "Diff DB Failed!");
		        			return (null);
		        		} finally {
		        			showProgress(false);
		        			enableAllInputs(true);
		        			setCursor(oldCursor);
		        			if(Thread.currentThread().isInterrupted() && null != show_dialog){
		        				show_dialog.dispose();
		        			}
		        		}
		        		return(null);
					}
				};
	        	runningThread.start();
			}
		});
				
		// OptionsDlg runs its modal dialog inside its constructor, so the options are already
		// updated when the constructor returns.
		OptionsButton.addActionListener(new ActionListener() { public void actionPerformed(ActionEvent e) {
				new OptionsDlg("Schema Diff Options");
			}});

		// Interrupts the running worker and forgets it, and the diff loops notice the flag and
		// return early. Further clicks do nothing until another diff starts.
		CancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (null != runningThread) {
	        		runningThread.interrupt();
	        		runningThread = null;
				}  
			}
		});
				
		JPanel panel_button = new JPanel();           
		panel_button.add(DiffObjectByNameButton);
		panel_button.add(DiffObjectButton);
		panel_button.add(DiffTypeButton);
		panel_button.add(DiffDBButton);
        panel_button.add(OptionsButton);
		panel_button.add(CancelButton);

		control_panel.add(panel_button, "South");

		outterMostPanel.add(control_panel, "South");
		
		// Both connection lists show the same saved connection ids.
		String [] IDs = ConnectForm.get_connect_id_list();
		int i;
		for (i = 0; i < IDs.length; i++) {
			connect_model_src.addElement(IDs[i]);
			connect_model_tgt.addElement(IDs[i]);
		}
		
		// When a source connection is selected, this looks up its stored credentials, closes any
		// previous source connection, clears the source database list and tree, opens a new
		// connection and lists its databases. An index of -1, as when the selection is cleared, is
		// ignored.
		connect_list_src.addListSelectionListener(new ListSelectionListener()
			{public void valueChanged(ListSelectionEvent e) {
				int list_index = connect_list_src.getSelectedIndex();
        		if(-1 == list_index) {
        			return;
        		}
        		Cursor oldCursor = connect_list_src.getCursor();
        		connect_list_src.setCursor(H2.waitCursor);
        		try {
        			String conn_id_str = ((String)connect_model_src.getElementAt(list_index));
        			ConnectInfo connInfo = ConnectForm.create_connect_info_from_id(conn_id_str);
	        		if (connInfo != null) {
	        			g_user_name_str = connInfo.user_name;
	        			g_password_str = connInfo.password;
	        			g_host_name_str = connInfo.host_name;
	        			g_conn_id_str = conn_id_str;
	        		}
        			// Closes the old connection before conn_info_src is replaced, and clears the
        			// database list and tree because they belong to that connection.
        			if (conn_info_src != null ) {
        				if (conn_info_src.conn != null)
        					conn_info_src.conn.close();
        				db_model_src.removeAllElements();
        				tree_src.setModel(null);
        			}
        			conn_info_src = new ConnectInfo(g_user_name_str, g_password_str, g_host_name_str);
        			// If the connection cannot be initialized, the database list stays empty and
        			// no tree is built.
        			if ( conn_info_src.db_init() == false)
          				return;
        			display_database_list(conn_info_src, db_model_src);
        			tree_src.setModel(null);
        		} catch (SQLException ex) {
        			ex.printStackTrace();
        			db_model_src.removeAllElements();
        			tree_src.setModel(null);
        		} finally {
                    connect_list_src.setCursor(oldCursor);
        		}
        	}});
		
		// Mirrors the source connection listener for the target side; both listeners share the g_
		// credential fields.
		connect_list_tgt.addListSelectionListener(new ListSelectionListener()
			{public void valueChanged(ListSelectionEvent e) {
				int list_index = connect_list_tgt.getSelectedIndex();
        		if(-1 == list_index) {
        			return;
        		}
        		
        		Cursor oldCursor = getCursor();
        		connect_list_tgt.setCursor(H2.waitCursor);
        		try {
        			String conn_id_str = ((String)connect_model_tgt.getElementAt(list_index));
        			ConnectInfo connInfo = ConnectForm.create_connect_info_from_id(conn_id_str);
	        		if (connInfo != null) {
	        			g_user_name_str = connInfo.user_name;
	        			g_password_str = connInfo.password;
	        			g_host_name_str = connInfo.host_name;
	        			g_conn_id_str = conn_id_str;
	        		}
        			if (conn_info_tgt != null ) {
        				if (conn_info_tgt.conn != null)
        					conn_info_tgt.conn.close();
        				db_model_tgt.removeAllElements();
        				tree_tgt.setModel(null);
        			}
        			conn_info_tgt = new ConnectInfo(g_user_name_str, g_password_str, g_host_name_str);
        			if ( conn_info_tgt.db_init() == false)
          				return;        			
        			display_database_list(conn_info_tgt, db_model_tgt);
        			tree_tgt.setModel(null);
        		} catch (SQLException ex) {
        			ex.printStackTrace();
        			db_model_tgt.removeAllElements();
        			tree_tgt.setModel(null);
        		} finally {
        			connect_list_tgt.setCursor(oldCursor);
        		}
        	}
        });
		
		// When a source database is selected, points the source connection at it and rebuilds the
		// source tree; if the switch fails, the tree is cleared instead.
		db_list_src.addListSelectionListener(new ListSelectionListener()
			{public void valueChanged(ListSelectionEvent e) {        	
				int list_index = db_list_src.getSelectedIndex();
        		if(-1 == list_index) {
        			return;
        		}
        		String db_str;
        		
        		try {
        			// Guards the model read, which can fail if the list changes between the index
        			// check and this call.
        			db_str = (String)db_model_src.getElementAt(list_index);
        		} catch(Exception ex) {
        			return;
        		}
        		
        		if(!switch_db(conn_info_src, db_str)) {
					tree_src.setModel(null);
        			return;
        		}
        		build_tree_src();
			}
        });
		
		// Mirrors the source database listener for the target side.
		db_list_tgt.addListSelectionListener(new ListSelectionListener()
			{public void valueChanged(ListSelectionEvent e) {        	
				int list_index = db_list_tgt.getSelectedIndex();
        		if(-1 == list_index) {
        			return;
        		}
        		String db_str;
        		
        		try {
        			db_str = (String)db_model_tgt.getElementAt(list_index);
        		} catch(Exception ex) {
        			return;
        		}
        		
        		if(!switch_db(conn_info_tgt, db_str)) {
        			tree_tgt.setModel(null);
        			return;
        		}
        		build_tree_tgt();
			}
        });
		
		db_list_src.setModel(db_model_src);
		db_list_tgt.setModel(db_model_tgt);
		// Closes both connections when the window closes, then saves the window size and disposes
		// the window. A failed close is only printed, so the other close and the disposal still
		// happen.
		addWindowListener(new WindowAdapter() {
				 public void windowClosing(WindowEvent e) {
					 if (conn_info_src != null) {
						 try {
								if (conn_info_src.conn != null)
									conn_info_src.conn.close();
						} catch (SQLException ex) {
							ex.printStackTrace();
						}
					 }
						
					 if (conn_info_tgt != null) {
							try {
								if (conn_info_tgt.conn != null)
									conn_info_tgt.conn.close();
							} catch (SQLException ex) {
								ex.printStackTrace();
							}
					}
					set_close_size();
					dispose();
				 }
		});
		
		// The models are attached only after all listeners are in place.
		connect_list_src.setModel(connect_model_src);
		connect_list_tgt.setModel(connect_model_tgt);
		
		getContentPane().add(outterMostPanel, "Center");
	}
	
	public void set_close_size(){
		SchemaDiffCommon.set_close_size(Diff_Schema_Widget.this);
	}

	public void setVisible(boolean b){
		super.setVisible(b);
		SchemaDiffCommon.setVisible(Diff_Schema_Widget.this);
	}
	
	/**
	 * Diffs the objects selected in the trees, matching source and target by name. The source
	 * selections drive the run, and the target selections are used only when nothing is selected
	 * in the source tree. Each name is fetched from both connections with its type. Only pairs
	 * whose text differs under the case and whitespace options are kept, target text as old and
	 * source text as new, and they are then shown in a VDiff window.
	 */
	public void do_diff_object_by_name(){
		if( !initDatabases() )
			return;
		
		// The lists hold flat type and name pairs, such as [TABLE, orders, VIEW, v1].
		List object_list_src = get_selected_object_list(tree_src);
		List object_list_tgt = get_selected_object_list(tree_tgt);
		
        if((object_list_src.size() == 0) && (object_list_tgt.size() == 0)) {
    		new JDialogInfo(getTitle(), "You need to select object names for source or target.");
		   return;
        }
        
		int max_column_name_len_tgt = 0;
		int max_type_len_tgt = 0;
		int max_column_name_len = 0;
        int max_type_len = 0;
        
        Iterator it_src = object_list_src.iterator();
        Iterator it_tgt = object_list_tgt.iterator();
        StringBuffer buffer_old = new StringBuffer();
        StringBuffer buffer_new = new StringBuffer();
        
        if( object_list_src.size() > 0 ){
        	// Half the list size is the number of objects: [TABLE, orders, VIEW, v1] has size 4
        	// and gives a maximum of 2.
        	getProgressBar().setMaximum(object_list_src.size()/2 );
        	int progress = 0;
        	
	        while (it_src.hasNext()) {
	        	String object_type = (String)it_src.next();
	        	
				// On the first TABLE, the column-name and type widths are set to the larger of the
				// source and target values, so both definitions are padded alike and line up in
				// the diff; for example, source 12 and target 18 give 18. Here the widths are
				// measured over the selected objects only.
				if (max_column_name_len == 0 && object_type.equals("TABLE")) {  //get proper max column length
					int[] ret_max_len = ExtractDBSchema.get_table_column_max_length(conn_info_src, object_list_src);
					max_column_name_len = ret_max_len[0];
					max_type_len = ret_max_len[1];
					ret_max_len = ExtractDBSchema.get_table_column_max_length(conn_info_tgt, object_list_tgt);
					max_column_name_len_tgt = ret_max_len[0];
					max_type_len_tgt = ret_max_len[1];
					
					if( max_column_name_len_tgt > max_column_name_len )
						max_column_name_len = max_column_name_len_tgt;
					
					if( max_type_len_tgt > max_type_len)
						max_type_len = max_type_len_tgt;
				}

				// Second element of the pair. The iterator always advances two steps per loop,
				// which relies on the even-length list built by get_selected_object_list.
				String object_name = (String)it_src.next();
				getProgressBar().setValue(++progress);
            	getProgressBar().setString("Checking " + object_type + " = " + object_name); 
            	
            	// Checked before each definition fetch, so Cancel takes effect between server
            	// round trips.
            	if( Thread.currentThread().isInterrupted() )
            		return;
            	
	        	String temp_src = SQLUtil.get_object_def_string3(conn_info_src, object_name, object_type, 
	        																max_column_name_len, max_type_len, 
	        																options[Option_Use_Bracket], options[Option_Include_Constraint],
	        																is_order_by_name).trim();
            	
            	if( Thread.currentThread().isInterrupted() )
            		return;
            	
				String temp_tgt = SQLUtil.get_object_def_string3(conn_info_tgt, object_name, object_type, 
								max_column_name_len, max_type_len, 
								options[Option_Use_Bracket], options[Option_Include_Constraint],
								is_order_by_name).trim();
				
				// Target text goes to the old side and source text to the new side, so the diff
				// reads as the changes that turn the target into the source.
				if(H2.StringsAreDifferent(temp_src, temp_tgt, options[Option_Case_Sensitive], options[Option_Ignore_Spaces])) {
					buffer_old.append(temp_tgt + "\n");
					buffer_new.append(temp_src + "\n");
				}
	        }
	        
        } else {  //source object name is empty,  search target object name
        	// Same loop over the target selections; definitions are still fetched from both
        	// connections under each target name.
        	getProgressBar().setMaximum(object_list_tgt.size()/2 );
        	int progress = 0;
        	
	        while (it_tgt.hasNext()) {
	        	String object_type = (String)it_tgt.next();
	        	
				if (max_column_name_len == 0 && object_type.equals("TABLE")) {  //get proper max column length
					// This branch uses the width overload without an object list, which measures
					// widths over the whole database rather than over the selection.
					int[] ret_max_len = ExtractDBSchema.get_table_column_max_length(conn_info_src);
					max_column_name_len = ret_max_len[0];
					max_type_len = ret_max_len[1];
					ret_max_len = ExtractDBSchema.get_table_column_max_length(conn_info_tgt);
					max_column_name_len_tgt = ret_max_len[0];
					max_type_len_tgt = ret_max_len[1];
					
					if( max_column_name_len_tgt > max_column_name_len )
						max_column_name_len = max_column_name_len_tgt;
					
					if( max_type_len_tgt > max_type_len)
						max_type_len = max_type_len_tgt;
				}

				String object_name = (String)it_tgt.next();
				getProgressBar().setValue(++progress);
            	getProgressBar().setString("Checking " + object_type + " = " + object_name); 
            	
            	if( Thread.currentThread().isInterrupted() )
            		return;
            	
				String temp_src = SQLUtil.get_object_def_string3(conn_info_src, object_name, object_type, 
							max_column_name_len, max_type_len, 
							options[Option_Use_Bracket], options[Option_Include_Constraint],
							is_order_by_name).trim();
				
				if( Thread.currentThread().isInterrupted() )
            		return;
				
				String temp_tgt = SQLUtil.get_object_def_string3(conn_info_tgt, object_name, object_type, 
						max_column_name_len, max_type_len, 
						options[Option_Use_Bracket], options[Option_Include_Constraint],
						is_order_by_name).trim();
				
				if(H2.StringsAreDifferent(temp_src, temp_tgt, options[Option_Case_Sensitive], options[Option_Ignore_Spaces])) {
					buffer_old.append(temp_tgt + "\n");
					buffer_new.append(temp_src + "\n");
				}
	        }
        }
        
        String diffOldText = buffer_old.toString();
		String diffNewText = buffer_new.toString();

        // Both buffers are empty only when every pair matched or no pair was compared.
        if(H2.isNullOrEmpty(diffOldText) && H2.isNullOrEmpty(diffNewText)) { //No Diff
			new JDialogInfo(getTitle(), "All objects are equal.", JDialogInfo.ICON_INFORMATION);
		} else {
			VDiff vdiff = new VDiff(null, "", "");
			vdiff.setCaseSensitive( (options[Option_Case_Sensitive] == 1) ? true : false);
			vdiff.setIgnoreWhiteSpace( (options[Option_Ignore_Spaces] == 1) ? true : false);
			vdiff.diffwidget.oldTextArea.setText( diffOldText );
			vdiff.diffwidget.newTextArea.setText( diffNewText );
			vdiff.do_diff_text();
		}
        
	}
	
	/**
	 * Diffs the selected objects by position: the first source selection against the first target
	 * selection, and so on, so objects with different names can be compared. For example, source
	 * [TABLE, a, VIEW, b] and target [TABLE, x, VIEW, y] compare a with x and b with y. Both sides
	 * need at least one selection and the same number of selections.
	 */
	public void do_diff_object(){
		if( !initDatabases() )
			return;
		
		List object_list_src = get_selected_object_list(tree_src);
		List object_list_tgt = get_selected_object_list(tree_tgt);
		
        if((object_list_src.size() == 0) || (object_list_tgt.size() == 0)) {
    		new JDialogInfo(getTitle(), "You need to select same number of object names for source and target.");
		   return;
        }
        
        // These are the sizes of the flat pair lists, so equal sizes mean equal object counts.
        if(object_list_src.size() != object_list_tgt.size()){
    		new JDialogInfo(getTitle(), "The number of objects selected must be equal.");
    		return;
        }
        
		getProgressBar().setMaximum(object_list_src.size()/2 );
		int max_column_name_len_tgt = 0;
		int max_type_len_tgt = 0;
		int max_column_name_len = 0;
        int max_type_len = 0;
        
        Iterator it_src = object_list_src.iterator();
        Iterator it_tgt = object_list_tgt.iterator();

        int progress = 0;
        
        StringBuffer buffer_old = new StringBuffer();
        StringBuffer buffer_new = new StringBuffer();
        
        while (it_src.hasNext()) {
        	String object_type = (String)it_src.next();
			if (max_column_name_len == 0 && object_type.equals("TABLE")) {
				int[] ret_max_len = ExtractDBSchema.get_table_column_max_length(conn_info_src, object_list_src);
				max_column_name_len = ret_max_len[0];
				max_type_len = ret_max_len[1];
				ret_max_len = ExtractDBSchema.get_table_column_max_length(conn_info_tgt, object_list_tgt);
				max_column_name_len_tgt = ret_max_len[0];
				max_type_len_tgt = ret_max_len[1];
				
				if( max_column_name_len_tgt > max_column_name_len )
					max_column_name_len = max_column_name_len_tgt;
				
				if( max_type_len_tgt > max_type_len)
					max_type_len = max_type_len_tgt;
			}

			String object_name = (String)it_src.next();
			getProgressBar().setValue(++progress);
        	getProgressBar().setString("Checking " + object_type + " = " + object_name); 
        	
        	if( Thread.currentThread().isInterrupted() )
        		return;
        	
        	String temp_src = SQLUtil.get_object_def_string3(conn_info_src, object_name, object_type, 
																								max_column_name_len, max_type_len, 
																								options[Option_Use_Bracket], options[Option_Include_Constraint],
																								is_order_by_name).trim();
        	// The target iterator advances two steps in step with the source iterator, and the
        	// equal-size check above keeps it from running out.
        	object_type = (String)it_tgt.next();
        	object_name = (String)it_tgt.next();
        	
        	if( Thread.currentThread().isInterrupted() )
        		return;
        	
			String temp_tgt = SQLUtil.get_object_def_string3(conn_info_tgt, object_name, object_type, 
						max_column_name_len, max_type_len, 
						options[Option_Use_Bracket], options[Option_Include_Constraint],
						is_order_by_name).trim();
			
			if(H2.StringsAreDifferent(temp_src, temp_tgt, options[Option_Case_Sensitive], options[Option_Ignore_Spaces])) {
				buffer_old.append(temp_tgt + "\n");
				buffer_new.append(temp_src + "\n");
			}
        }
        
        String diffOldText = buffer_old.toString();
		String diffNewText = buffer_new.toString();

        if(H2.isNullOrEmpty(diffOldText) && H2.isNullOrEmpty(diffNewText)) { //No Diff
			new JDialogInfo(getTitle(), "All objects are equal.", JDialogInfo.ICON_INFORMATION);
		} else {
			VDiff vdiff = new VDiff(null, "", "");
			vdiff.setCaseSensitive( (options[Option_Case_Sensitive] == 1) ? true : false);
			vdiff.setIgnoreWhiteSpace( (options[Option_Ignore_Spaces] == 1) ? true : false);
			vdiff.diffwidget.oldTextArea.setText( diffOldText );
			vdiff.diffwidget.newTextArea.setText( diffNewText );
			vdiff.do_diff_text();
		}

        
	}
	
	/**
	 * Compares every object of one type found in either database, matching names
	 * case-insensitively, and sorts the names into modified, target-only, source-only and same.
	 * Each differing pair is appended to diff_widget, which is created on the first difference if
	 * null and is returned so it can be chained into the next type. Counts and names are written
	 * to show_dialog, and tagged entries are added to diff_result_list_all, which must already
	 * exist. Returns null when interrupted, and returns diff_widget unchanged when either name
	 * list is null.
	 */
	public DiffWidget do_diff_object_type_main(String object_type, DiffWidget diff_widget, JSqlQueryDialog show_dialog, boolean show_same_object_flag) {
		// Widths of 40 apply to every type except TABLE, which takes the larger of the source and
		// target widths measured over the whole database.
		int max_column_name_len_tgt = 40;
		int max_type_len_tgt = 40;
		int max_column_name_len = 40;
        int max_type_len = 40;
        
		if (object_type.equals("TABLE")) {
			int[] ret_max_len = ExtractDBSchema.get_table_column_max_length(conn_info_src);
			max_column_name_len = ret_max_len[0];
			max_type_len = ret_max_len[1];
			ret_max_len = ExtractDBSchema.get_table_column_max_length(conn_info_tgt);
			max_column_name_len_tgt = ret_max_len[0];
			max_type_len_tgt = ret_max_len[1];
			
			if( max_column_name_len_tgt > max_column_name_len )
				max_column_name_len = max_column_name_len_tgt;
			
			if( max_type_len_tgt > max_type_len)
				max_type_len = max_type_len_tgt;
		}

		String[] object_names_src = ExtractDBSchema.get_object_list_by_type(conn_info_src, object_type);
		String[] object_names_tgt = ExtractDBSchema.get_object_list_by_type(conn_info_tgt, object_type);

        if (object_names_src == null || object_names_tgt == null ) {
        	return diff_widget;
        }        

        int size_src = object_names_src.length;
        int size_tgt = object_names_tgt.length;
        // Keyed by lowercase name, so "Orders" in the source matches "orders" in the target; a
        // later name that differs only in case replaces the earlier one.
        HashMap object_map_src = new HashMap();
        HashMap object_map_tgt = new HashMap();
        
		object_list_src_only = new ArrayList();
		object_list_tgt_only = new ArrayList();
		object_list_diff_only = new ArrayList();
		object_list_same = new ArrayList();
		
		for(int i = 0; i < size_src; i++) {
			object_map_src.put(object_names_src[i].toLowerCase(), object_names_src[i]);
		}

		for(int i = 0; i < size_tgt; i++) {
			object_map_tgt.put(object_names_tgt[i].toLowerCase(), object_names_tgt[i]);
		}

		String temp_src = "";
		String temp_tgt = "";
		// This keyword is searched for in the CREATE text below; "proc" also matches "procedure".
		String type_name = object_type.toLowerCase();
		
		if(type_name.indexOf("procedure") >= 0)
			type_name = "proc";
		
		// The bar counts source names only; the target-only pass does not advance it.
		getProgressBar().setMaximum(size_src );
		
		for(int i = 0; i < size_src; i++) {
			getProgressBar().setValue(i+1);
        	getProgressBar().setString("Checking " + object_type + " = " + object_names_src[i]); 
			
			// Both definitions are fetched under the source's spelling of the name.
			if(object_map_tgt.containsKey(object_names_src[i].toLowerCase())) {
				if( Thread.currentThread().isInterrupted() )
            		return null;
				
				temp_src = SQLUtil.get_object_def_string3(conn_info_src, object_names_src[i], object_type, 
																					max_column_name_len, max_type_len, 
																					options[Option_Use_Bracket], options[Option_Include_Constraint], is_order_by_name);
            	if( Thread.currentThread().isInterrupted() )
            		return null;
            	
				temp_tgt = SQLUtil.get_object_def_string3(conn_info_tgt, object_names_src[i], object_type, 
																					max_column_name_len, max_type_len, 
																					options[Option_Use_Bracket], options[Option_Include_Constraint], is_order_by_name);
			
				String temp_src2 = temp_src.trim();
				String temp_tgt2 = temp_tgt.trim();
				
				if(H2.StringsAreDifferent(temp_src, temp_tgt, options[Option_Case_Sensitive], options[Option_Ignore_Spaces])) {
					if( diff_widget ==  null ) {
						diff_widget = new DiffWidget("", "");
						diff_widget.setCaseSensitive( (options[Option_Case_Sensitive] == 1) ? true : false);
						diff_widget.setIgnoreWhiteSpace( (options[Option_Ignore_Spaces] == 1) ? true : false);
						// The first difference sets the text areas and later ones append, so every
						// modified object of every type chained through this widget ends up in one
						// diff.
						diff_widget.oldTextArea.setText(temp_tgt2 +"\n");
						diff_widget.newTextArea.setText(temp_src2 + "\n");
					} else {
						diff_widget.oldTextArea.append(temp_tgt2 +"\n");
						diff_widget.newTextArea.append(temp_src2 + "\n");
						
					}
					
					if( object_map_index != null ){ 
						// map the object to the header of its CREATE statement
	
						String text_str = temp_src2.toLowerCase();
						// text_str is a lowercased copy used only for searching. Its positions are
						// used to cut the header from temp_src2, which has the same length.
						int begin_pos = 0;
						
						String object_name = object_names_src[i].toLowerCase();
	
						// Searches for "create", then the type keyword, then the object name, in
						// that order. For example, "create view v1 as ..." maps VIEWv1 to "create
						// view v1". If the order does not hold, the search restarts after the name
						// hit and stops when no "create" or no name is left.
						int pos1 = text_str.indexOf("create", begin_pos);
						int pos2 = text_str.indexOf(type_name, begin_pos);
						int pos3 = text_str.indexOf(object_name, begin_pos);
						
						while( pos1 >= 0 ){
							// A keyword that is not found gives -1 and fails this strict order
							// test, while a missing "create" ends the loop at its condition.
							if((pos1 < pos2) && (pos2 < pos3)){
								
								// For "create view v1 as select 1", pos1 is 0 and pos3 is 12, and
								// the name length is 2, so the header is substring(0, 14).
								object_map_index.put(object_type + object_names_src[i], SQLUtil.replace_str_func(temp_src2.substring(pos1, pos3 + object_name.length()), "\r", ""));
								break;
							}
							
							if( pos3 < 0 )
								break;
							begin_pos = pos3+1;
							pos1 = text_str.indexOf("create", begin_pos);
							pos2 = text_str.indexOf(type_name, begin_pos);
							pos3 = text_str.indexOf(object_name, begin_pos);
						}
					}
					
					object_list_diff_only.add(object_names_src[i]);
				} else {
					object_list_same.add(object_names_src[i]);
				}
			} else {
				object_list_src_only.add(object_names_src[i]);
			}
		}
		
		// A second pass finds names present only in the target, again by lowercase name.
		for(int i = 0; i < size_tgt; i++) {
			if( Thread.currentThread().isInterrupted() )
        		return null;
        	
			if(!object_map_src.containsKey(object_names_tgt[i].toLowerCase()) ) {
				object_list_tgt_only.add(object_names_tgt[i]);
			}
		}
		
		Iterator it;
		String key_str;
		String temp_str;
		
		// The original type name, such as TABLE, is kept for the result keys, while object_type
		// becomes the lowercase plural used in the report, such as "tables".
		String object_type_name = object_type;
		// The result keys look like "modified.TABLE$orders"; the part before the dot records the
		// bucket the name came from.
		key_str = "modified." + object_type_name + "$";
		String prefix_str = "    ";
		
		object_type = object_type.toLowerCase() + "s";
		
		show_dialog.sql_cmd_ta.append("\nThe number of modified " + object_type + " = " + 
								object_list_diff_only.size() + "\n");
								
		for (it = object_list_diff_only.iterator(); it.hasNext() ; ) {
			temp_str = (String)it.next();
			show_dialog.sql_cmd_ta.append(prefix_str + temp_str + "\n");
			diff_result_list_all.add(key_str + temp_str);
		}

		// Target-only objects are reported as old and source-only objects as new, matching the
		// target-as-old and source-as-new sides of the diff.
		key_str = "old." + object_type_name + "$";
		show_dialog.sql_cmd_ta.append("\nThe number of old      " + object_type + " = " +
				object_list_tgt_only.size() + "\n");
		for (it = object_list_tgt_only.iterator(); it.hasNext() ; ) {
			temp_str = (String)it.next();
			show_dialog.sql_cmd_ta.append(prefix_str + temp_str  + "\n");
			diff_result_list_all.add(key_str + temp_str);
		}
		
		key_str = "new." + object_type_name + "$";
		show_dialog.sql_cmd_ta.append("\nThe number of new      " + object_type + " = " +
				object_list_src_only.size() + "\n");

		for (it = object_list_src_only.iterator(); it.hasNext() ; ) {
			temp_str = (String)it.next();
			show_dialog.sql_cmd_ta.append(prefix_str + temp_str + "\n");
			diff_result_list_all.add(key_str + temp_str);
		}
		
		key_str = "same." + object_type_name + "$";
		show_dialog.sql_cmd_ta.append("\nThe number of same     " + object_type + " = " +
				object_list_same.size() + "\n");
		
		// When the flag is false, same objects are counted and added to the result list but not
		// printed in the report.
		if( show_same_object_flag ){
			for(it = object_list_same.iterator(); it.hasNext() ; ) {
				temp_str = (String)it.next();
				show_dialog.sql_cmd_ta.append(prefix_str + temp_str  + "\n");
				diff_result_list_all.add(key_str + temp_str);
			}
		} else {   // same item don't need to display
			for(it = object_list_same.iterator(); it.hasNext() ; ) {
				diff_result_list_all.add(key_str + ((String)it.next()));
			}			
		}

		return diff_widget;
	}
	
	/**
	 * Key-type counterpart of do_diff_object_type_main. It lists tables by key type on both sides
	 * and compares their key definitions through the Statement overload, with no width padding.
	 * Names are sorted and reported the same way, and "ALTER TABLE name" is recorded as the header
	 * of each modified table. Unlike the main routine, it has no null check on the two name lists.
	 */
	public DiffWidget do_diff_object_type_key(String object_type, DiffWidget diff_widget, JSqlQueryDialog show_dialog, boolean show_same_object_flag) {

		String[] object_names_src = ExtractDBSchema.get_table_list_by_key_type(conn_info_src, object_type);
		String[] object_names_tgt = ExtractDBSchema.get_table_list_by_key_type(conn_info_tgt, object_type);

        int size_src = object_names_src.length;
        int size_tgt = object_names_tgt.length;
        
        HashMap object_map_src = new HashMap();
        HashMap object_map_tgt = new HashMap();
        
		object_list_src_only = new ArrayList();
		object_list_tgt_only = new ArrayList();
		object_list_diff_only = new ArrayList();
		object_list_same = new ArrayList();
		 
		for(int i = 0; i < size_src; i++) {
			object_map_src.put(object_names_src[i].toLowerCase(), object_names_src[i]);
		}

		for(int i = 0; i < size_tgt; i++) {
			object_map_tgt.put(object_names_tgt[i].toLowerCase(), object_names_tgt[i]);
		}

		String temp_src = "";
		String temp_tgt = "";
		
		getProgressBar().setMaximum(size_src );
		
		for(int i = 0; i < size_src; i++) {
			
			getProgressBar().setValue(i+1);
        	getProgressBar().setString("Checking " + object_type + " = " + object_names_src[i]); 
			
			if(object_map_tgt.containsKey(object_names_src[i].toLowerCase())) {
				if( Thread.currentThread().isInterrupted() )
            		return null;
            	
				// The same table name, in the source's spelling, is used for both connections.
				temp_src = SQLUtil.get_object_def_string3(conn_info_src.stmt, object_names_src[i], object_type);
				
				if( Thread.currentThread().isInterrupted() )
            		return null;
				
				temp_tgt = SQLUtil.get_object_def_string3(conn_info_tgt.stmt, object_names_src[i], object_type);
				
				if(H2.StringsAreDifferent(temp_src, temp_tgt, options[Option_Case_Sensitive], options[Option_Ignore_Spaces])) {
					if( diff_widget ==  null ) {
						diff_widget = new DiffWidget("", "");
						diff_widget.setCaseSensitive( (options[Option_Case_Sensitive] == 1) ? true : false);
						diff_widget.setIgnoreWhiteSpace( (options[Option_Ignore_Spaces] == 1) ? true : false);
						diff_widget.oldTextArea.setText(temp_tgt +"\n");
						diff_widget.newTextArea.setText(temp_src + "\n");
					} else {
						diff_widget.oldTextArea.append(temp_tgt +"\n");
						diff_widget.newTextArea.append(temp_src + "\n");
					}
					
					if( object_map_index != null ){ 
						// Each modified table maps to an ALTER TABLE header instead of a header
						// searched out of the CREATE text.
						object_map_index.put(object_type + object_names_src[i], "ALTER TABLE " + object_names_src[i]);
					}
					
					object_list_diff_only.add(object_names_src[i]);
				} else {
					object_list_same.add(object_names_src[i]);
				}
			} else {
				object_list_src_only.add(object_names_src[i]);
			}
		}
		
		for(int i = 0; i < size_tgt; i++) {
			if( Thread.currentThread().isInterrupted() )
        		return null;
        	
			if(!object_map_src.containsKey(object_names_tgt[i].toLowerCase()) ) {
				object_list_tgt_only.add(object_names_tgt[i]);
			}
		}
		
		Iterator it;
		String key_str;
		String temp_str;
		
		String object_type_name = object_type;
		key_str = "modified." + object_type_name + "$";
		String prefix_str = "    ";
		
		object_type = object_type.toLowerCase() + "s";
		
		show_dialog.sql_cmd_ta.append("\nThe number of modified " + object_type + " = " + 
								object_list_diff_only.size() + "\n");
								
		for (it = object_list_diff_only.iterator(); it.hasNext() ; ) {
			temp_str = (String)it.next();
			show_dialog.sql_cmd_ta.append(prefix_str + temp_str + "\n");
			diff_result_list_all.add(key_str + temp_str);
		}
		
		key_str = "old." + object_type_name + "$";
		show_dialog.sql_cmd_ta.append("\nThe number of old      " + object_type + " = " +
				object_list_tgt_only.size() + "\n");
		for (it = object_list_tgt_only.iterator(); it.hasNext() ; ) {
			temp_str = (String)it.next();
			show_dialog.sql_cmd_ta.append(prefix_str + temp_str  + "\n");
			diff_result_list_all.add(key_str + temp_str);
		}
		
		key_str = "new." + object_type_name + "$";
		show_dialog.sql_cmd_ta.append("\nThe number of new      " + object_type + " = " +
				object_list_src_only.size() + "\n"); 
		for (it = object_list_src_only.iterator(); it.hasNext() ; ) {
			temp_str = (String)it.next();
			show_dialog.sql_cmd_ta.append(prefix_str + temp_str + "\n");
			diff_result_list_all.add(key_str + temp_str);
		}
		
		key_str = "same." + object_type_name + "$";
		show_dialog.sql_cmd_ta.append("\nThe number of same     " + object_type + " = " +
				object_list_same.size() + "\n");
		
		if( show_same_object_flag ){
			for(it = object_list_same.iterator(); it.hasNext() ; ) {
				temp_str = (String)it.next();
				show_dialog.sql_cmd_ta.append(prefix_str + temp_str  + "\n");
				diff_result_list_all.add(key_str + temp_str);
			}
		} else {
			for(it = object_list_same.iterator(); it.hasNext() ; ) {
				diff_result_list_all.add(key_str + ((String)it.next()));
			}			
		}

		return diff_widget;
	}
	
	/**
	 * Diffs every object of the type selected in both trees. The type comes from level one of the
	 * selected path, so selecting either a type node or any object under it counts. Opens a report
	 * dialog and runs the key routine or the main routine. It then shows the text diff in a result
	 * window together with the report, or shows the report alone when nothing differed.
	 */
	public void do_diff_object_type() {
		if( !initDatabases() )
			return;		
		
		String object_type_src = get_selected_object_type(tree_src);
		String object_type_tgt = get_selected_object_type(tree_tgt);
		
        if((object_type_src == null) || (object_type_tgt == null)) {
    		new JDialogInfo(getTitle(), "You need to select an object type.");
		   return;
        }
        
        // Both trees must select the same type, such as VIEW in each.
        if( !object_type_src.equals(object_type_tgt)){
    		new JDialogInfo(getTitle(), "The object type must be the same.");
    		return;
        }
        
		diff_db_flag = false;
		// Start time for the elapsed time shown in the report and in the result window's title.
		long from_time = System.currentTimeMillis();
		show_dialog = new JSqlQueryDialog(true, null);
		show_dialog.sql_cmd_ta.append("\nThe source server name = " +
				conn_info_src.host_name + " database name = " +
				conn_info_src.database_name + 
				"\nThe target server name = " + 
				conn_info_tgt.host_name + " database name = " + 
				conn_info_tgt.database_name + "\n");
		
		diff_result_list_all = new ArrayList();
		
		// Leaving the map null switches header capture off for tables.
		if( !object_type_src.equals("TABLE") )
			object_map_index = new HashMap();
		else
			object_map_index = null;
		
		DiffWidget diff_widget;
		// Types whose name contains KEY go to the key routine, and the rest use the CREATE
		// definition routine.
		if( object_type_src.indexOf("KEY") >= 0 )
			diff_widget = do_diff_object_type_key(object_type_src, null, show_dialog, true);
		else
			diff_widget = do_diff_object_type_main(object_type_src, null, show_dialog, true);
		
		// A widget exists only if some object differed; the text diff then runs once over all the
		// collected old and new text.
		if( diff_widget != null ){
			diff_widget.setProgressBarContainer(Diff_Schema_Widget.this);
			for (int i = 0; i < 1; i++) {
				diff_widget.do_diff_text();
			}
			
			if( !Thread.currentThread().isInterrupted() ) {
				long to_time = System.currentTimeMillis();

				show_dialog.sql_cmd_ta.append("\n\n----------------------------------------\n" + 
									"Total Diff Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
				
				// The result window receives the diff widget and the full report text, so the
				// report dialog is closed right after.
				VDiff_Schema_Result schema_diff_result = new VDiff_Schema_Result(Diff_Schema_Widget.this, diff_widget, show_dialog.sql_cmd_ta.getText());	
				schema_diff_result.setTitle("MySQL Schema Diff Results | Total Diff Time = " + 
				ExecuteFormat.convert_to_min_second(to_time - from_time) + Utility_Main.getDiffTitleString(Diff_Schema_Widget.this));
			}
			
			show_dialog.closeConnection();
			show_dialog.dispose();
		} else {
			// Nothing differed, or the run was interrupted; when interrupted, the dialog is
			// discarded without being shown.
			if( Thread.currentThread().isInterrupted() ) {
				show_dialog.dispose();
				return;
			}
			
			long to_time = System.currentTimeMillis();
			show_dialog.sql_cmd_ta.append("\n\n----------------------------------------\n" + 
								"Total Diff Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
			show_dialog.closeConnection();
			show_dialog.setVisible(true);
		}
	}
	
	/**
	 * Diffs the two whole databases type by type. One diff widget is chained through TABLE, VIEW,
	 * PROCEDURE and FUNCTION, so all differences land in a single diff, and same objects are
	 * counted but not listed in the report. The result and report are displayed the same way as in
	 * do_diff_object_type.
	 */
	public void do_diff_DB() {	
		if( !initDatabases() )
			return;
		
		diff_db_flag = true;
		long from_time = System.currentTimeMillis();
		show_dialog = new JSqlQueryDialog(true, null);
		show_dialog.sql_cmd_ta.append("\nThe source server name = " +
				conn_info_src.host_name + " database name = " +
				conn_info_src.database_name + 
				"\nThe target server name = " + 
				conn_info_tgt.host_name + " database name = " + 
				conn_info_tgt.database_name + "\n");
		
		diff_result_list_all = new ArrayList();
		
		DiffWidget diff_widget;
		
		diff_widget = do_diff_object_type_main("TABLE", null, show_dialog, false);
		
		// A fresh header map is made only after the TABLE pass, so the VIEW, PROCEDURE and
		// FUNCTION passes record their CREATE headers into it.
		object_map_index = new HashMap();
		diff_widget = do_diff_object_type_main("VIEW", diff_widget, show_dialog, false);
		diff_widget = do_diff_object_type_main("PROCEDURE", diff_widget, show_dialog, false);
		diff_widget = do_diff_object_type_main("FUNCTION", diff_widget, show_dialog, false);
		
		if( diff_widget != null ){
			diff_widget.setProgressBarContainer(Diff_Schema_Widget.this);
			for (int i = 0; i < 1; i++) {
				diff_widget.do_diff_text();
			}
			
			if( !Thread.currentThread().isInterrupted() ) {
				long to_time = System.currentTimeMillis();

				show_dialog.sql_cmd_ta.append("\n\n----------------------------------------\n" + 
									"Total Diff Time = " +  ExecuteFormat.convert_to_min_second(to_time - from_time));
				VDiff_Schema_Result schema_diff_result = new VDiff_Schema_Result(Diff_Schema_Widget.this, diff_widget, show_dialog.sql_cmd_ta.getText());
				schema_diff_result.setTitle("MySQL Schema Diff Results | Total Diff Time = " + 
				ExecuteFormat.convert_to_min_second(to_time - from_time) + Utility_Main.getDiffTitleString(Diff_Schema_Widget.this));
			}
			
			show_dialog.closeConnection();
			show_dialog.dispose();
		} else {
			if( Thread.currentThread().isInterrupted() ) {
				show_dialog.dispose();
				return;
			}
			
			long to_time = System.currentTimeMillis();
			show_dialog.sql_cmd_ta.append("\n\n----------------------------------------\n" + 
								"Total Diff Time = " +  ExecuteFormat.convert_to_min_second(to_time - from_time));
			show_dialog.closeConnection();
			show_dialog.setVisible(true);
		}
	}
	
	/**
	 * The root node is labelled with the uppercase database name and explored at once, which adds
	 * its four type nodes; the objects under each type are loaded when that type is expanded.
	 */
	public DefaultTreeModel createTreeModel(ConnectInfo conn_info, JHistoryComboBox text_field) {
		
		String temp_str = conn_info.database_name.toUpperCase();
		ObjNode_Gen rootNode = new ObjNode_Gen(temp_str, "root", conn_info, text_field);
		rootNode.setRootFlag();
		rootNode.explore();
		DefaultTreeModel treeModel = new DefaultTreeModel(rootNode);
		return treeModel;
	}

	/**
	 * Builds a new source tree and swaps it into the scroll pane, so the previous tree and its
	 * listeners are dropped.
	 */
	public void build_tree_src() {
		tree_src = new JTree(createTreeModel(conn_info_src, text_field_src));
    	tree_src.setLargeModel(true);
		tree_src.setCellRenderer(renderer); 
		// A single click on a type node selects the same row in the target tree, and a double
		// click opens the selected object's definition.
		tree_src.addMouseListener(new MouseAdapter() {	
			 public void mouseReleased(MouseEvent e) {
				if(e.getClickCount() == 1) {
					TreePath path = tree_src.getLeadSelectionPath();
					if(path == null)
						return;
					
					int count = path.getPathCount();
					
					// Paths here are root, type and object, so a count of 2 is a type node. Both
					// roots list their types in the same order, so the same row holds the same
					// type when both trees are laid out alike above it; with both roots expanded
					// and nothing else open, row 1 is VIEW in each tree.
					if(count == 2) {   //2 means an object type, such as table, view, ...
						int row    = tree_src.getLeadSelectionRow();
						tree_tgt.setSelectionRow(row);
					}
				} else if (e.getClickCount() > 1) {
					// getClickCount counts quick successive clicks, so this branch handles double
					// and later clicks.
					FileService.open_selected_object_def_to_sqlnotepad(tree_src, conn_info_src);
				}
			 }
			 
			 public void mouseClicked(MouseEvent e) {}
			 public void mousePressed(MouseEvent e) {}
		});
		
		// Type nodes are filled on first expansion, and nodeStructureChanged tells the model that
		// the node's children were added so the new rows appear.
		tree_src.addTreeExpansionListener(new TreeExpansionListener() {
			 public void treeCollapsed(TreeExpansionEvent e) {
			 }
			 
			 public void treeExpanded(TreeExpansionEvent e) {
				 TreePath path = e.getPath();
				 ObjNode_Gen node = (ObjNode_Gen)path.getLastPathComponent();
				 
				 if(!node.isExplored()) {
					 DefaultTreeModel treeModel = (DefaultTreeModel)tree_src.getModel();
					 node.explore();
					 treeModel.nodeStructureChanged(node);
				 }
			}
		});
		scrollpane_tree_src.setViewportView(tree_src);
	}
	
	/**
	 * Mirrors build_tree_src for the target side, copying the type row into the source tree; this
	 * tree reacts on mouse press rather than on release.
	 */
	public void build_tree_tgt() {
		tree_tgt = new JTree(createTreeModel(conn_info_tgt, text_field_tgt));
    	tree_tgt.setLargeModel(true);
		tree_tgt.setCellRenderer(renderer); 
		tree_tgt.addMouseListener(new MouseAdapter() {
			 public void mousePressed(MouseEvent e) {
				if(e.getClickCount() == 1) {
					TreePath path = tree_tgt.getLeadSelectionPath();
					if(path == null)
						return;
					
					int count = path.getPathCount();
					if(count == 2) {   //2 means an object type, such as table, view, ...
						int row    = tree_tgt.getLeadSelectionRow();
						tree_src.setSelectionRow(row);
					}
				} else if (e.getClickCount() > 1) {
					FileService.open_selected_object_def_to_sqlnotepad(tree_tgt, conn_info_tgt);
				}
			 }

			 public void mouseClicked(MouseEvent e) {}
			 public void mouseReleased(MouseEvent e) {}
		});
		
		tree_tgt.addTreeExpansionListener(new TreeExpansionListener() {
			 public void treeCollapsed(TreeExpansionEvent e) {
			 }
			 
			 public void treeExpanded(TreeExpansionEvent e) {
				 TreePath path = e.getPath();
				 ObjNode_Gen node = (ObjNode_Gen)path.getLastPathComponent();
				 
				 if(!node.isExplored()) {
					 DefaultTreeModel treeModel = (DefaultTreeModel)tree_tgt.getModel();
					 node.explore();
					 treeModel.nodeStructureChanged(node);
				 }
			}
		});
		scrollpane_tree_tgt.setViewportView(tree_tgt);
	}
	
	/**
	 * Builds a path string from the first selected path, passing the text through
	 * Util_Tool.CheckDirPathsuffix after every component except the last. With no selection it
	 * returns an empty string.
	 */
	public String find_first_selected_node_string(JTree tree) {
		TreePath[] paths = tree.getSelectionPaths();
		int j;
		String node_str = "";

		if((paths != null) && (paths.length >0)) {
			int count = paths[0].getPathCount();
			
			for(j=0; j < count; j++) {
				node_str += paths[0].getPathComponent(j).toString();
				if( j != (count - 1))
					node_str = Util_Tool.CheckDirPathsuffix(node_str);
			}
		}

		return node_str;
	}

    /**
     * Replaces the list contents with the database names the connection reports. On a query error
     * the list stays empty, or stays partly filled if some rows were already read.
     */
    void display_database_list(ConnectInfo conn_info, DefaultListModel connect_model) {
		String cmd_str = "SHOW DATABASES";
		
		connect_model.removeAllElements();
		
		try {
			ResultSet rset = conn_info.stmt.executeQuery(cmd_str);
			
			while(rset.next()) {
				connect_model.addElement(rset.getString(1));
			}
		
		} catch(SQLException ex){
			ex.printStackTrace();
		}
    	
    }
    
    /**
     * Switches the connection's database by re-initializing it with the new name; the name stays
     * set even if initialization fails.
     */
    boolean switch_db(ConnectInfo conn_info, String db_name) {
    	conn_info.database_name = db_name;
    	return conn_info.db_init();
    }
    
    /**
     * Returns the type name from the first selected path, whether that path ends at the type
     * itself or at an object under it, or null when nothing below the root is selected.
     */
    public String get_selected_object_type(JTree tree) {
    	
		TreePath[] paths = tree.getSelectionPaths();
		
		if((paths != null) && (paths.length >0)) {
			int count = paths[0].getPathCount();
			if(count >= 2)
				return paths[0].getPathComponent(1).toString();
		}
		
		return null;
    }
	
	/**
	 * Collects a type and name pair for each selected object node. Type nodes and the root are
	 * skipped, so a selection of only type nodes gives an empty list.
	 */
	public List get_selected_object_list(JTree tree) {
		TreePath[] paths = tree.getSelectionPaths();
		ArrayList list = new ArrayList();

		if((paths != null) && (paths.length >0)) {
			for(int i = 0; i < paths.length; i++) {
				int count = paths[i].getPathCount();
				
				if(count >= 3) {
					String object_type = paths[i].getPathComponent(1).toString();
					String object_name = paths[i].getPathComponent(2).toString();
					
					list.add(object_type);
					list.add(object_name);
				}
			}
		}

		return list;
	}

	/**
	 * Modal dialog of check boxes mirroring the options array. OK writes every box back into
	 * options and saves the values; Cancel or closing the window leaves options unchanged.
	 */
	public class OptionsDlg extends H2FrameDialog {
		private JPanel messagePanel = new JPanel();
		/**
		 * The box order must match the Option_ constants, since box i edits options[i].
		 */
		private JCheckBox[] checkBoxes = {
				new JCheckBox(" Use Brackets For Object Names                                "),
				new JCheckBox(" Include Constraint Names                             "),
				new JCheckBox(" Case Sensitive"),
				new JCheckBox(" Ignore Spaces"),
				new JCheckBox(" Table Schema Order By Column Name")
			};
		
		public OptionsDlg(String dialog_title) {
			
			Container contentPane = getContentPane();
			messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.Y_AXIS));

			for(int i = 0; i < checkBoxes.length; i++) {
				messagePanel.add(checkBoxes[i]);
				
				if(options[i] == 1) 
					checkBoxes[i].setSelected(true);
			}

			JOptionPane pane = new JOptionPane(messagePanel, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
			contentPane.setLayout(new FlowLayout());
			// The dialog is shown and waited on here; afterwards getValue tells which button
			// closed it and is null when the window was closed.
			JDialog dialog = pane.createDialog(OptionsDlg.this, dialog_title);
			dialog.setModal(true);
			dialog.setVisible(true);
			Integer value = (Integer)pane.getValue();
			
			if( (value != null) && (value.intValue() == JOptionPane.OK_OPTION) ){
				for(int i = 0; i < checkBoxes.length; i++) {
					if(checkBoxes[i].isSelected())
						options[i] = 1;
					else 
						options[i] = 0;
				}
				
				H2Properties.setInt(H2Properties.SchemaDiffUseBracket, options[Option_Use_Bracket]);
				H2Properties.setInt(H2Properties.SchemaDiffIncludeConstraint, options[Option_Include_Constraint]);
				H2Properties.setInt(H2Properties.SchemaDiffCaseSenstive, options[Option_Case_Sensitive]);
				H2Properties.setInt(H2Properties.SchemaDiffIgnoreSpaces, options[Option_Ignore_Spaces]);
				H2Properties.setInt(H2Properties.SchemaDiffOrderByName, options[Option_Order_By_Column_Name]);

				// Keeps the boolean flag passed to the definition fetches in step with the saved
				// option.
				if(options[Option_Order_By_Column_Name] == 1 )
				{
					is_order_by_name = true;
				} else 
					is_order_by_name = false;
			}
		}
	}

    /**
     * Tree node holding the root, one of the four type nodes, or an object. Type nodes query their
     * objects from the connection on first explore, filtered by the side's filter text.
     */
    private class ObjNode_Gen extends DefaultMutableTreeNode implements H2.ObjNode {
		private boolean explored = false;
		private String node_name = null;
		private boolean has_child = false;
		private boolean  isRoot = false;	
		private String  par_node_name = null;
		private ConnectInfo conn_info;
		private Statement stmt;
		private JHistoryComboBox text_field;
		private H2.ObjType m_type = H2.ObjType.UNKNOWN;

	    public ObjNode_Gen(String _node_name, String parent_node, ConnectInfo _conn_info, JHistoryComboBox _text_field) {
	    	conn_info = _conn_info;
		    stmt = conn_info.stmt;
		    par_node_name = parent_node;
		    node_name = _node_name;
		    text_field = _text_field;
		    String temp_str = node_name.toLowerCase();
		    // object type nodes can hold child objects
		    if (temp_str.equals("table") || temp_str.equals("view") || temp_str.equals("procedure") || temp_str.equals("function")) {
		    	has_child = true;
		    	setType(temp_str);
		    }
		    // The type is set from the node's own name when it is a type node, then from the
		    // parent's name. For an object under TABLE the second call gives TABLE; for a type
		    // node under "root" the second call matches nothing, so the first result stays.
		    setType(parent_node.toLowerCase());
	    }
	    
	    /**
	     * Any name other than the four lowercase type names leaves the current type unchanged.
	     */
	    public void setType(String node_name)
	    {
	    	if (node_name.equals("table")) 
	    	{
	    		m_type = H2.ObjType.TABLE;
	    	} 
	    	else if (node_name.equals("view")) 
	    	{
	    		m_type = H2.ObjType.VIEW;
	    	}
	    	else if (node_name.equals("procedure")) 
	    	{
	    		m_type = H2.ObjType.PROCEDURE;
	    	}
	    	else if (node_name.equals("function")) 
	    	{
	    		m_type = H2.ObjType.FUNCTION;
	    	}
	    }
	    
		/**
		 * Marking the root also allows children, so the root shows as expandable before it has
		 * any.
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
	     * The root adds its four type nodes and clears its root flag. Other nodes query their
	     * children once and then report themselves as explored.
	     */
	    public void explore() {		
	    	if( isRoot ) {
	    		isRoot = false;
	    		add(new ObjNode_Gen("VIEW", "root", conn_info, text_field));
	    		add(new ObjNode_Gen("FUNCTION", "root", conn_info, text_field));
	    		add(new ObjNode_Gen("PROCEDURE", "root", conn_info, text_field));
	    		add(new ObjNode_Gen("TABLE", "root", conn_info, text_field));
	    	  return;
		    }
		    
		    if(!isExplored()) {
		      Vector obj_vector = new Vector();
		      // Object nodes are created with this node's name as their parent, so their type is
		      // taken from it.
		      get_object_vector_name(stmt, obj_vector, node_name, par_node_name);

		      for(int i = 0; i < obj_vector.size(); i++) {
		      		add(new ObjNode_Gen(obj_vector.elementAt(i).toString(), node_name, 
		      																						conn_info, text_field));
		      }
		      explored = true;
		    }
	    }

		/**
		 * Fills obj_vector with the names of one object type in the current database, keeping only
		 * names that pass the filter. Tables come from a table listing, with views excluded when
		 * the connection reports version 5. Views and routines come from the information schema,
		 * with the database name bound as a parameter.
		 */
		public void get_object_vector_name(Statement stmt, Vector obj_vector, String object_type, String par_node) {  
			String cmd_str = null;
			String schema_param = null;

			if(object_type.equals("TABLE")) {
				if (conn_info.is_version_5) {
					cmd_str = " SHOW FULL TABLES WHERE Table_type <> 'VIEW' ";
				} else {
					cmd_str = " SHOW TABLES ";
				}
			}
	 
			else if(object_type.equals("VIEW")) {
				cmd_str = "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_SCHEMA = ? ";
				schema_param = conn_info.database_name;
			}
			
			else if(object_type.equals("PROCEDURE")) {
				cmd_str = "SELECT ROUTINE_NAME FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_SCHEMA = ? AND ROUTINE_TYPE = 'PROCEDURE' ";
				schema_param = conn_info.database_name;
			}
			
			else if(object_type.equals("FUNCTION")) {
				cmd_str = "SELECT ROUTINE_NAME FROM INFORMATION_SCHEMA.ROUTINES WHERE ROUTINE_SCHEMA = ? AND ROUTINE_TYPE = 'FUNCTION' ";
				schema_param = conn_info.database_name;
			}
			
			Vector filter_vector = new Vector();
			// An empty filter list keeps every name.
			FileNode.build_filter_list(text_field.getText(), filter_vector);
			
			try {
				ResultSet rset;
				if (schema_param != null) {
					PreparedStatement pstmt = conn_info.conn.prepareStatement(cmd_str);
					pstmt.setString(1, schema_param);
					rset = pstmt.executeQuery();
				} else {
					// The table listing runs on a new Statement that replaces this node's stored
					// one.
					stmt = conn_info.conn.createStatement();
					rset = stmt.executeQuery(cmd_str);
				}
				
				while(rset.next()) {

					if(filter_vector.size() != 0)
					  if(!FileNode.is_meet_the_filter(rset.getString(1), filter_vector)) {
						continue;
					   }

					if (object_type.equals("TABLE"))
						obj_vector.addElement(rset.getString(1));
					else 
						obj_vector.addElement(rset.getString(1));

				}

			} catch(SQLException ex) {
				// A query error is printed and keeps whatever names were already added.
				ex.printStackTrace();
			}
			return;
		}

		public H2.ObjType getType() {
			return m_type;
		}

		public String getDisplayedText() {
			return toString();
		}
	}

	/**
	 * Enter in a filter box rebuilds only that side's tree, querying its objects again with the
	 * new filter.
	 */
	public void onEnterKeyReleased(JHistoryComboBox comboBox)
	{
		if (text_field_src == comboBox)
		{	
			build_tree_src();
		}
		else if (text_field_tgt == comboBox)
		{
			build_tree_tgt();
		}
	}
	
	/**
	 * Passed to every definition fetch; set from the saved option in the constructor and by
	 * OptionsDlg.
	 */
	boolean is_order_by_name = false;
	/**
	 * Enable/disable all user input while a diff is running.
	 * 
	 * @param bEnable enable or disable flag
	 */
	private void enableAllInputs(boolean bEnable) {
		connect_list_src.setEnabled(bEnable);
		connect_list_tgt.setEnabled(bEnable);
		db_list_src.setEnabled(bEnable);
		db_list_tgt.setEnabled(bEnable);
		// The Cancel button is not in this list, so a running diff can still be stopped.
		DiffObjectButton.setEnabled(bEnable);
	    DiffTypeButton.setEnabled(bEnable);
	    DiffDBButton.setEnabled(bEnable);
	    DiffObjectByNameButton.setEnabled(bEnable);
	    OptionsButton.setEnabled(bEnable);
	    text_field_src.setEnabled(bEnable);
	    text_field_tgt.setEnabled(bEnable);
	    if (null != tree_src)
	    {
	    	tree_src.setEnabled(bEnable);
	    }
	    if (null != tree_tgt)
	    {
	    	tree_tgt.setEnabled(bEnable);
	    }
	}
	
	/**
	 * Requires a selected database on both sides, then re-initializes both connections before a
	 * diff; the first failing step shows a message and returns false. The database lists are
	 * filled only after a connection is made, so a selected database means that side's connection
	 * exists.
	 */
	private boolean initDatabases()
	{
		if (-1 == db_list_src.getSelectedIndex())
		{
    		new JDialogInfo(getTitle(), "Please select a database in the Source Database List");
    		return false;
		}
		if (-1 == db_list_tgt.getSelectedIndex())
		{
    		new JDialogInfo(getTitle(), "Please select a database in the Target Database List");
    		return false;
		}
		if ( conn_info_src.db_init() == false)
		{
    		new JDialogInfo(getTitle(), "Failed to initialize source DB");
      				return false;
		}
		if ( conn_info_tgt.db_init() == false)
		{
    		new JDialogInfo(getTitle(), "Failed to initialize target DB");
      		return false;
		}
		return true;
	}
}
