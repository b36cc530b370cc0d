/*
 * Builds a Swing window for comparing table data between two database connections. The user picks
 * a connection id and then a database on each side, and browses each database's tables in a
 * side-by-side tree that loads lazily. Choosing a connection opens a new ConnectInfo into
 * conn_info_src or conn_info_tgt and lists its databases. Choosing a database switches that
 * connection and rebuilds its tree. The four diff buttons run do_diff_data_by_name,
 * do_diff_data_by_order, do_diff_data_by_sql or gen_diff_report on a SwingWorker, with the inputs
 * disabled until it ends. Closing the window closes both connections.
 */
import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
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

/**
 * Fields ending in _src belong to the left column, labelled Target:Old, and fields ending in _tgt
 * belong to the one labelled Source:New; conn_info_src, conn_info_tgt, tree_src and tree_tgt come
 * from the base class.
 */
public class Table_Data_Diff_Widget extends Table_Data_Diff_Common {
	H2SplitPane splitPane;
	JList connect_list_src = new H2List();
	JList connect_list_tgt = new H2List();
	JList db_list_src = new H2List();
	JList db_list_tgt = new H2List();
	H2.TreeCellRenderer renderer = new H2.TreeCellRenderer();
	DefaultListModel connect_model_src = new DefaultListModel();
	DefaultListModel connect_model_tgt = new DefaultListModel();
	DefaultListModel db_model_src = new DefaultListModel();
	DefaultListModel db_model_tgt = new DefaultListModel();
	/**
	 * Credentials from the connection chosen last in either connection list; both list listeners
	 * write and read them, so when an id yields no ConnectInfo, the values stored by the previous
	 * selection on either side are used.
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

	/**
	 * Worker started by the most recent diff button press; Cancel interrupts it and sets it back
	 * to null.
	 */
	private SwingWorker runningThread = null;
	
	boolean is_order_by_name = false;
	
	/**
	 * Lays out the connection and database lists on the left, the two trees with their filter
	 * boxes on the right and the button bar below, then wires every listener.
	 */
	public Table_Data_Diff_Widget() {
    	super("MySQL Table Data Diff Manager");

		renderer.setClosedIcon(Image_Font.ClosedFolderIcon);
		renderer.setOpenIcon(Image_Font.OpenedFolderIcon);
		renderer.setLeafIcon(Image_Font.leafIcon);

		// The filter text is read each time a tree node lists its tables, so a changed filter
		// takes effect on the next tree built or node first expanded.
		text_field_src = new JHistoryComboBox(this, H2Properties.ObjectBrowserFilterCombo);
		text_field_tgt = new JHistoryComboBox(this, H2Properties.ObjectBrowserFilterCombo);
				
		connect_list_src.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		connect_list_tgt.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		db_list_src.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		db_list_tgt.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		JLabel label_src = new JLabel("  Target:Old DB Connection List");
		JLabel label_tgt = new JLabel("  Source:New DB Connection List");
		JLabel label_db_src = new JLabel("  Target:Old Database List");
		JLabel label_db_tgt = new JLabel("  Source:New Database List");
		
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
		scroll_pane_list_src.setAlignmentX(JScrollPane.LEFT_ALIGNMENT);
		scroll_pane_list_tgt.setAlignmentX(JScrollPane.LEFT_ALIGNMENT);
		scroll_pane_db_list_src.setAlignmentX(JScrollPane.LEFT_ALIGNMENT);
		scroll_pane_db_list_tgt.setAlignmentX(JScrollPane.LEFT_ALIGNMENT);
		
		JPanel connect_panel = new JPanel();

		H2UIManager.setControlTitlePanelBackground(connect_panel);
		
		connect_panel.setLayout(new BoxLayout(connect_panel, BoxLayout.Y_AXIS));
		connect_panel.add(label_src);
		connect_panel.add(scroll_pane_list_src);
		connect_panel.add(label_db_src);
		connect_panel.add(scroll_pane_db_list_src);
		connect_panel.add(label_tgt);
		connect_panel.add(scroll_pane_list_tgt);
		connect_panel.add(label_db_tgt);
		connect_panel.add(scroll_pane_db_list_tgt);
        
		// Empty placeholder trees give enableAllInputs and the row-mirroring listeners a tree
		// before any database is chosen; build_tree_src and build_tree_tgt later replace them with
		// new JTree objects.
		tree_src = new JTree((DefaultTreeModel) null);
		tree_tgt = new JTree((DefaultTreeModel) null);
		scrollpane_tree_src = new JScrollPane(tree_src);
		scrollpane_tree_tgt = new JScrollPane(tree_tgt);
		
		panel_tree_src = new JPanel(new BorderLayout());
		panel_tree_tgt = new JPanel(new BorderLayout());
		panel_tree_src.add(scrollpane_tree_src, BorderLayout.CENTER);
		panel_tree_tgt.add(scrollpane_tree_tgt, BorderLayout.CENTER);
		splitPane_tree = new H2SplitPane(JSplitPane.HORIZONTAL_SPLIT, panel_tree_src, panel_tree_tgt);

		splitPane = new H2SplitPane(JSplitPane.HORIZONTAL_SPLIT, connect_panel, splitPane_tree);
		JPanel outterMostPanel = new JPanel();
		outterMostPanel.setLayout(new BorderLayout());
		outterMostPanel.add(splitPane, BorderLayout.CENTER);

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

        panel_tree_src.add(control_panel2, BorderLayout.SOUTH);
        panel_tree_tgt.add(control_panel3, BorderLayout.SOUTH);

		// Each diff button runs its work on a SwingWorker so the event thread stays free; the
		// finally block re-enables the inputs and restores the cursor whether the diff returns,
		// throws, or the catch returns early.
		DiffObjectByNameButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				runningThread = new SwingWorker() {
		            public Object construct() {
		            	Cursor oldCursor = getCursor();
		            	try {
							showProgress(true);
							// Lowers the worker's priority by two, e.g. from the normal 5 to 3; if
							// the current priority is below 3, the result falls under
							// Thread.MIN_PRIORITY and setPriority throws IllegalArgumentException,
							// which reaches the catch and shows diff_error_msg.
							Thread.currentThread().setPriority(Thread.currentThread().getPriority() - 2);
		            		setCursor(H2.waitCursor);
							enableAllInputs(false);
							do_diff_data_by_name();
						} catch(Exception ex) {
							JDialogInfo dlg = new JDialogInfo(getTitle(), diff_error_msg);
							return null;
						}
						finally {
							showProgress(false);
							enableAllInputs(true);
							setCursor(oldCursor);
						}
						return null;
					}
				};
				runningThread.start();
			}
		});
		
		// Same worker pattern as above, running the order-based comparison.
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
							do_diff_data_by_order();
						} catch(Exception ex) {
							JDialogInfo dlg = new JDialogInfo(getTitle(), diff_error_msg);
							return null;
						}
						finally {
							showProgress(false);
							enableAllInputs(true);
							setCursor(oldCursor);
						}
						return null;
					}
				};
				runningThread.start();
			}
		});
		
		// Same worker pattern, running the SQL-based comparison.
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
							do_diff_data_by_sql();
		            	} catch(Exception ex) {
							JDialogInfo dlg = new JDialogInfo(getTitle(), diff_error_msg);
							return null;
						}
						finally {
							showProgress(false);
							enableAllInputs(true);
							setCursor(oldCursor);
						}
						return null;
					}
				};
				runningThread.start();
			}
		});
        
        // Same worker pattern, producing the diff report.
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
							gen_diff_report();
		            	} catch(Exception ex) {
							JDialogInfo dlg = new JDialogInfo(getTitle(), diff_error_msg);
							return null;
						}
						finally {
							showProgress(false);
							enableAllInputs(true);
							setCursor(oldCursor);
						}
						return null;
					}
				};
				runningThread.start();
			}
		});
        
        OptionsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new OptionsDlg("Table Data Diff Manager Options");
			}
		});
		// Does nothing when no worker is recorded; after the interrupt the reference is dropped,
		// so a second press has no effect until another diff starts.
		CancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(null != runningThread) {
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
		control_panel.add(panel_button, BorderLayout.SOUTH);
		
		outterMostPanel.add(control_panel, BorderLayout.SOUTH);
		
        // Both connection lists receive the same ids in the same order.
        String[] IDs = ConnectForm.get_connect_id_list();
        for(int i = 0; i < IDs.length; i++) {
        	connect_model_src.addElement(IDs[i]);
        	connect_model_tgt.addElement(IDs[i]);
        }
        
        // Selecting a connection closes any previous left-hand connection, builds a new
        // ConnectInfo from the stored credentials and lists its databases; the tree is cleared
        // because its nodes hold the replaced ConnectInfo.
        connect_list_src.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int list_index = connect_list_src.getSelectedIndex();
                // -1 means the selection was cleared, so there is nothing to load.
                if(-1 == list_index)
                	return;
                Cursor oldCursor = connect_list_src.getCursor();
                connect_list_src.setCursor(H2.waitCursor);
                try {
	                String conn_id_str = (String) connect_model_src.getElementAt(list_index);
	                ConnectInfo connInfo = ConnectForm.create_connect_info_from_id(conn_id_str);
	                if(null != connInfo) {
						g_user_name_str = connInfo.user_name;
						g_password_str = connInfo.password;
						g_host_name_str = connInfo.host_name;
						g_conn_id_str = conn_id_str;
					}
	                // The old connection is closed before conn_info_src is replaced; a
	                // SQLException from close goes to the catch below, which empties the database
	                // list and the tree.
	                if(conn_info_src != null) {
						if(conn_info_src.conn != null) {
							conn_info_src.conn.close();
						}
						db_model_src.removeAllElements();
						tree_src.setModel(null);
					}
	                conn_info_src = new ConnectInfo(g_user_name_str, g_password_str, g_host_name_str);
                    // When db_init fails, the handler returns with the database list empty, and
                    // the finally block still restores the cursor.
                    if(conn_info_src.db_init() == false)
					   return;
                    display_database_list(conn_info_src, db_model_src);
                    tree_src.setModel(null);
	            } catch (SQLException ex) {
	            	ex.printStackTrace();
	            	db_model_src.removeAllElements();
	            	tree_src.setModel(null);
	            }
				finally {
					connect_list_src.setCursor(oldCursor);
				}
            }
        });
        
        // Right-hand counterpart of the listener above, writing conn_info_tgt, db_model_tgt and
        // tree_tgt.
        connect_list_tgt.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int list_index = connect_list_tgt.getSelectedIndex();
                if(-1 == list_index)
                	return;
                Cursor oldCursor = getCursor();
                connect_list_tgt.setCursor(H2.waitCursor);
                try {
	                String conn_id_str = (String) connect_model_tgt.getElementAt(list_index);
	                ConnectInfo connInfo = ConnectForm.create_connect_info_from_id(conn_id_str);
	                if(null != connInfo) {
						g_user_name_str = connInfo.user_name;
						g_password_str = connInfo.password;
						g_host_name_str = connInfo.host_name;
						g_conn_id_str = conn_id_str;
					}
	                if(conn_info_tgt != null) {
						if(conn_info_tgt.conn != null) {
							conn_info_tgt.conn.close();
						}
						db_model_tgt.removeAllElements();
						tree_tgt.setModel(null);
					}
                    conn_info_tgt = new ConnectInfo(g_user_name_str, g_password_str, g_host_name_str);
                    if(conn_info_tgt.db_init() == false)
					   return;
                    display_database_list(conn_info_tgt, db_model_tgt);
                    tree_tgt.setModel(null);
	            } catch (SQLException ex) {
	            	ex.printStackTrace();
	            	db_model_tgt.removeAllElements();
	            	tree_tgt.setModel(null);
	            }
				finally {
					connect_list_tgt.setCursor(oldCursor);
				}
            }
        });
        
        // Selecting a database switches the existing connection to it and rebuilds the tree; a
        // failed switch leaves an empty tree.
        db_list_src.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int list_index = db_list_src.getSelectedIndex();
                if(-1 == list_index) return;
                String db_str;
                try {
                    db_str = (String) db_model_src.getElementAt(list_index);
                } catch (Exception ex) { 
                    return;
                }
                
				if(switch_db(conn_info_src, db_str) == false) {
					tree_src.setModel(null);
					return;
				}

				build_tree_src();
            }
        });
        
        db_list_tgt.addListSelectionListener(new ListSelectionListener() {
            public void valueChanged(ListSelectionEvent e) {
                int list_index = db_list_tgt.getSelectedIndex();
                if(-1 == list_index) return;
                String db_str;
                try {
                    db_str = (String) db_model_tgt.getElementAt(list_index);
                } catch (Exception ex) { 
                    return;
                }
                
				if(switch_db(conn_info_tgt, db_str) == false) {
					tree_tgt.setModel(null);
					return;
				}

				build_tree_tgt();
            }
        });
        
        db_list_src.setModel(db_model_src);
        db_list_tgt.setModel(db_model_tgt);
        
        // Each connection is closed in its own try, so a failure on one side still lets the other
        // close; set_close_size runs before dispose while the frame still exists.
        addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				
				if(conn_info_src != null) {
        	        try {
        	    		if(conn_info_src.conn != null) {
        				   conn_info_src.conn.close();
        			    }
        	        } catch (SQLException ex) {
        	            ex.printStackTrace();
        	        }
                }
				if(conn_info_tgt != null) {
        	        try {
        	    		if(conn_info_tgt.conn != null) {
        				   conn_info_tgt.conn.close();
        			    }
        	        } catch (SQLException ex) {
        	            ex.printStackTrace();
        	        }
                }
				set_close_size();
				dispose(); 
			}
		});

		connect_list_src.setModel(connect_model_src);
		connect_list_tgt.setModel(connect_model_tgt);

		getContentPane().add(outterMostPanel, BorderLayout.CENTER);
	}

	public void set_close_size() {
		TableDiffCommon.set_close_size(this);
	}
	
	/**
	 * The frame is shown or hidden first, then TableDiffCommon.setVisible runs for both showing
	 * and hiding.
	 */
	public void setVisible(boolean b) {
		super.setVisible(b);
		TableDiffCommon.setVisible(this);
	}

	/**
	 * The root is named after the current database in upper case and is explored at once, so the
	 * model starts with its single TABLE child; table names load only when that child is expanded.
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
     * Creates a new JTree instead of resetting the model, so the listeners added here belong only
     * to this tree, and the previous tree is dropped when the viewport is swapped.
     */
    public void build_tree_src() {
        tree_src = new JTree(createTreeModel(conn_info_src, text_field_src));
        registerObjectTreeHotKeys(tree_src, conn_info_src);
        tree_src.setLargeModel(true);
        tree_src.setCellRenderer(renderer);
        tree_src.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) { }
			public void mouseReleased(MouseEvent e) {
				// A single click on a depth-one node (root plus one, which is the TABLE category)
				// selects the same row in the other tree; deeper nodes are not mirrored. Two or
				// more clicks open the selected object's definition.
				if(e.getClickCount() == 1) {
					TreePath path = tree_src.getLeadSelectionPath();
					if(path == null) return;
					int count = path.getPathCount();
					if(count == 2) {
						int row = tree_src.getLeadSelectionRow();
						tree_tgt.setSelectionRow(row);
					}
				} else if(e.getClickCount() > 1) {
					FileService.open_selected_object_def_to_sqlnotepad(tree_src, conn_info_src);
				}
			}
			public void mousePressed(MouseEvent e) { }
		});
		tree_src.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeCollapsed(TreeExpansionEvent e) { }
			// A node's children are fetched on its first expansion, and nodeStructureChanged makes
			// the tree display the new children.
			public void treeExpanded(TreeExpansionEvent e) {
				TreePath path = e.getPath();
				ObjNode_Gen node = (ObjNode_Gen) path.getLastPathComponent();
				if(!node.isExplored()) {
					DefaultTreeModel treeModel = (DefaultTreeModel) tree_src.getModel();
					node.explore();
					treeModel.nodeStructureChanged(node);
				}
			}
		});

        scrollpane_tree_src.setViewportView(tree_src);
    }

    /**
     * Same as build_tree_src for the right-hand side, except that the click handling runs in
     * mousePressed instead of mouseReleased.
     */
    public void build_tree_tgt() {
        tree_tgt = new JTree(createTreeModel(conn_info_tgt, text_field_tgt));
        registerObjectTreeHotKeys(tree_tgt, conn_info_tgt);
        tree_tgt.setLargeModel(true);
        tree_tgt.setCellRenderer(renderer);
        tree_tgt.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent e) { }
			public void mousePressed(MouseEvent e) {
				if(e.getClickCount() == 1) {
					TreePath path = tree_tgt.getLeadSelectionPath();
					if(path == null) return;
					int count = path.getPathCount();
					if(count == 2) {
						int row = tree_tgt.getLeadSelectionRow();
						tree_src.setSelectionRow(row);
					}
				} else if(e.getClickCount() > 1) {
					FileService.open_selected_object_def_to_sqlnotepad(tree_tgt, conn_info_tgt);
				}
			}
			public void mouseClicked(MouseEvent e) { }
		});
		tree_tgt.addTreeExpansionListener(new TreeExpansionListener() {
			public void treeCollapsed(TreeExpansionEvent e) { }
			public void treeExpanded(TreeExpansionEvent e) {
				TreePath path = e.getPath();
				ObjNode_Gen node = (ObjNode_Gen) path.getLastPathComponent();
				if(!node.isExplored()) {
					DefaultTreeModel treeModel = (DefaultTreeModel) tree_tgt.getModel();
					node.explore();
					treeModel.nodeStructureChanged(node);
				}
			}
		});
        
        scrollpane_tree_tgt.setViewportView(tree_tgt);
    }

    /**
     * Fills the given model with the first column of SHOW DATABASES; the model is cleared first,
     * so after a SQLException it holds only the names read before the failure.
     */
    public void display_database_list(ConnectInfo conn_info, DefaultListModel connect_model) {
        String cmd_str = "SHOW DATABASES";
        connect_model.removeAllElements();
        try {
            ResultSet rset = conn_info.stmt.executeQuery(cmd_str);
            while (rset.next()) {
            	connect_model.addElement(rset.getString(1));
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
    }

	/**
	 * database_name is set before db_init runs, so the new name stays even when db_init returns
	 * false.
	 */
	boolean switch_db(ConnectInfo conn_info, String db_name) {
		conn_info.database_name = db_name;
		return conn_info.db_init();
	}
	
	/**
	 * Cancel is the one button left out, so it stays usable while a diff runs.
	 */
	private void enableAllInputs(boolean bEnable) {
		connect_list_src.setEnabled(bEnable);
		connect_list_tgt.setEnabled(bEnable);
		db_list_src.setEnabled(bEnable);
		db_list_tgt.setEnabled(bEnable);
		DiffObjectButton.setEnabled(bEnable);
		DiffTypeButton.setEnabled(bEnable);
		DiffDBButton.setEnabled(bEnable);
		DiffObjectByNameButton.setEnabled(bEnable);
		OptionsButton.setEnabled(bEnable);
		text_field_src.setEnabled(bEnable);
		text_field_tgt.setEnabled(bEnable);
		if(null != tree_src) {
			tree_src.setEnabled(bEnable);
		}
		if(null != tree_tgt) {
			tree_tgt.setEnabled(bEnable);
		}
	}
	
	/**
	 * Checks, in order, that both database lists have a selection and that both connections
	 * initialise; the first failure shows a dialog and returns false. The messages call the left
	 * list Target and the right list Source, matching the labels.
	 */
	public boolean initDatabases() {
		if(-1 == db_list_src.getSelectedIndex()) {
			JDialogInfo dlg = new JDialogInfo(getTitle(), 
    			"Please select a database in the Target Database List");
    			 return false;
		}
		if(-1 == db_list_tgt.getSelectedIndex()) {
			JDialogInfo dlg = new JDialogInfo(getTitle(), 
    			"Please select a database in the Source Database List");
    			 return false;
		}
        if(conn_info_src.db_init() == false) {
        	JDialogInfo dlg = new JDialogInfo(getTitle(), "Failed to initialize Target DB");
            return false;
        }
        if(conn_info_tgt.db_init() == false) {
        	JDialogInfo dlg = new JDialogInfo(getTitle(), "Failed to initialize Source DB");
            return false;
        }
        return true;
	}

    /**
     * Tree node with three levels: the database root, the TABLE category, and one leaf per table.
     * Children are created by explore, while has_child and the type are fixed when the node is
     * constructed.
     */
    private class ObjNode_Gen extends DefaultMutableTreeNode implements H2.ObjNode {
        private boolean explored = false;
        private String node_name = null;
        private boolean has_child = false;
        private boolean isRoot = false;
        private String par_node_name = null;
        private ConnectInfo conn_info;
        private Statement stmt;
        private JHistoryComboBox text_field;
        private H2.ObjType m_type = H2.ObjType.UNKNOWN;

        /**
         * A node named table, in any case, may have children; a node whose parent is named table
         * gets type TABLE. So the category and each table under it report TABLE, while the root,
         * whose parent is root, stays UNKNOWN.
         */
        public ObjNode_Gen(String _node_name, String parent_node, ConnectInfo _conn_info, JHistoryComboBox _text_field) {
        	conn_info = _conn_info;
        	stmt = conn_info.stmt;
        	par_node_name = parent_node;
        	node_name = _node_name;
        	text_field = _text_field;
			String temp_str = node_name.toLowerCase();
			if(temp_str.equals("table")) {
				has_child = true;
				setType(temp_str);
			}
			setType(parent_node.toLowerCase());
		}
		
		public void setType(String node_name) {
			if(node_name.equals("table"))        m_type = H2.ObjType.TABLE;
		}
		
		public void setRootFlag(){
	  		isRoot = true;
	    	has_child = true;
	    }
	    
	    public String toString() { return node_name; }

	    /**
	     * has_child drives both methods; table nodes never set it, so they are leaves.
	     */
	    public boolean getAllowsChildren() { return has_child; }
	    public boolean isLeaf() { return !has_child; }

		public boolean isExplored() { return explored; }
		public void  explore() {
			// the root node only gets the TABLE category as its child
			if(isRoot) {
			   // isRoot is cleared so the root adds its TABLE child only once; explored is not set
			   // on this path.
			   isRoot = false;
   			   add(new ObjNode_Gen("TABLE", "root", conn_info, text_field));
		   	   return;
			}
			// explored is set only after the listing, so a second call on the same node adds no
			// duplicate children.
			if(!isExplored()) {
		       Vector obj_vector = new Vector();
	         	get_object_vector_name(stmt, obj_vector, node_name, par_node_name);
			   for(int i = 0; i < obj_vector.size(); i++) {
			   		add(new ObjNode_Gen(obj_vector.elementAt(i).toString(), node_name, conn_info, text_field));
			   }
		       explored = true;
			}
		}
		/**
		 * Chooses the SHOW command from the category name, then keeps each first-column value that
		 * passes the filter parsed from text_field. When is_version_5 is false, plain SHOW TABLES
		 * serves both TABLE and VIEW. A SQLException is printed, and obj_vector keeps the names
		 * added before it.
		 */
		public void get_object_vector_name(Statement stmt, Vector obj_vector, String object_type, String par_node) {
			String cmd_str = null;
			if(object_type.equals("TABLE")) {
	           if(conn_info.is_version_5) {
	              cmd_str = " SHOW FULL TABLES WHERE Table_type <> 'VIEW' ";
	           } else {
	              cmd_str = " SHOW TABLES ";
	           }
	        } else if(object_type.equals("VIEW")) {
	           if(conn_info.is_version_5) {
	              cmd_str = " SHOW FULL TABLES WHERE Table_type = 'VIEW' ";
	           } else {
	              cmd_str = " SHOW TABLES ";
	           }
	        }
	        Vector filter_vector = new Vector();
	        FileNode.build_filter_list(text_field.getText(), filter_vector);
			try {
				// A new Statement is made for each listing, in place of the one passed in, and is
				// closed after it.
				stmt = conn_info.conn.createStatement();
				try {
				ResultSet rset = stmt.executeQuery(cmd_str);
 	        	while(rset.next()) {
 	        		// An empty filter list means no filter, so every name is kept.
 	        		if(filter_vector.size() == 0 || FileNode.is_meet_the_filter(rset.getString(1), filter_vector)) {
 	        		   obj_vector.addElement(rset.getString(1));
 	        		}
 	        	}
				} finally {
					stmt.close();
				}
			} catch(SQLException ex) {
			  	ex.printStackTrace();
			}
		}
		public H2.ObjType getType() { return m_type; }
	    public String getDisplayedText() { return toString(); }
	}
}
