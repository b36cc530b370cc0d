/*
 * Shows a modal dialog built around a multi-select JFileChooser. Each file picked in it is reduced
 * to its name without the last extension, listed as a table name in a side panel, and mapped to
 * its absolute path. init() runs on every doModal() call before the inherited modal display, and
 * it builds, restyles and wires the chooser. The property listener adds entries to both
 * table_name_model and hashmap_table_name, and the Remove button deletes from both, so the two
 * stay in step. Buttons inside the chooser also report to do_actionPerformed, which sets returnVal
 * and hides the dialog, and closing the window sets the cancel result.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.HashMap;

import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListCellRenderer;
import javax.swing.ScrollPaneConstants;

/*
 *
 * Show SQL File Chooser Dialog
 *
 */
public class H2SQLFileChooser extends H2Dialog implements ActionListener{

	JFileChooser chooser;
	String filePathName;
	private String dir;
	int returnVal;

	/**
	 * Holds the table names shown in the side list; its getIcon gives the same icon for every
	 * entry.
	 */
	DefaultListModel table_name_model = new NameAndPictureListModel();
	/**
	 * Keys are exactly the names in table_name_model. It is created lazily on the first file pick,
	 * so null means nothing has been picked yet, and do_actionPerformed treats null and empty
	 * alike.
	 */
	HashMap hashmap_table_name;   // table name --> file path
    JList table_name_list = new JList();

	/**
	 * _dir may be null, in which case init falls back to FileService.last_dir_path. Nothing is
	 * built here; init runs from doModal.
	 */
	public H2SQLFileChooser(String _dir) {

		super(Javasql.focusedFrame, "Select SQL File Names  |   Note: File prefix is the table name.", true);
		dir = _dir;	
	}

	private void init() {
		
		if ( null == dir ) {
			dir = FileService.last_dir_path;
		}

		File dirFile = new File(dir);
		chooser = new JFileChooser(dirFile);

        chooser.setFileView(new H2FileChooser.H2FileView());	
		// With directories selectable too, picking a directory navigates into it (see the property
		// listener) instead of adding it as a table.
		chooser.setMultiSelectionEnabled(true);
		chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		chooser.setApproveButtonText("OK");
		chooser.setApproveButtonToolTipText("Approve SQL files selection");
		
		try {
			// Reaches into the chooser's component tree by position: its fourth child is cast to
			// JPanel and that panel's third child is removed. Any mismatch in the layout throws,
			// and the exception is swallowed so the dialog still opens.
			JPanel tempComp = (JPanel) chooser.getComponent(3);
			tempComp.remove(2);
		} catch (Exception ex) {}	
		
		//*********************************************************
        // control panel
		//*********************************************************
		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new FlowLayout());

		//
		// Auxlillary accessary panel 
		// table name panel
		//
		JPanel auxPanel = new JPanel();
		auxPanel.setBackground(Color.GRAY);
		auxPanel.setForeground(Color.WHITE);
		auxPanel.setOpaque(true);
		auxPanel.setPreferredSize(new Dimension(300, 600));

        // label: "Table Name List        ", "Remove"
		JPanel panel_table = new JPanel();
		panel_table.setBackground(Color.GRAY);
        
		JLabel label_names = new JLabel("         Table Name List       ");
		label_names.setForeground(Color.WHITE);
        panel_table.add(label_names);
		
		JButton button_remove = new JButton("Remove");
		button_remove.setPreferredSize(new Dimension(100,28));
		H2UIManager.addButtonBorderBlack(button_remove);
		button_remove.setBackground(Color.WHITE);
		
		panel_table.add(button_remove);
		
		// Tabel name list
        table_name_list.setModel(table_name_model);
        NameAndPictureListCellRenderer renderer = new NameAndPictureListCellRenderer();
		table_name_list.setCellRenderer(renderer);
		table_name_list.setFont(new Font("Helvetica", Font.BOLD, 12));

		JScrollPane scroll_pane_list = new JScrollPane(table_name_list);
        scroll_pane_list.setPreferredSize(new Dimension(290,405));
		scroll_pane_list.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);		
		
		// auxPanel keeps JPanel's default FlowLayout, so these BorderLayout constraints have no
		// effect; the header row and the list are simply laid out in the order they are added.
		auxPanel.add(panel_table, BorderLayout.NORTH);
		auxPanel.add(scroll_pane_list, BorderLayout.CENTER);
		
		//
		// add control panel containing file chooser
		//
		controlPanel.add(chooser);

	    //
	    // Remove the selected table names from the list
	   	//	
        button_remove.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
				// Every selected name is removed from both the list model and the path map, so a
				// later pick of the same file can add it again.
				Object[] list_str_list = table_name_list.getSelectedValues();  
				if ( null ==  list_str_list || list_str_list.length == 0 ){
					
					// With nothing selected, an info dialog is created and nothing is removed.
					new JDialogInfo("Removing SQL File Names Operation Failed", "You need to select table names from table name list.");
				} else {
					
					for ( int i = 0; i < list_str_list.length; i++ ) {
						table_name_model.removeElement(list_str_list[i]);
						hashmap_table_name.remove(list_str_list[i]);
					}
				}
            }
        });
		
		//-----------------------------------------------------------	
		// Style chooser
		//-----------------------------------------------------------
		Component[] comp = chooser.getComponents();
		try {
			int count = comp.length;
			for (int i = 0; i < count; i++) {
				if (comp[i] instanceof JPanel ) {
					comp[i].setBackground(Color.ORANGE);

					Component[] comp2 = ((JPanel)comp[i]).getComponents();
					for ( int j = 0; j < comp2.length; j++ ) {
						if (comp2[j] instanceof JButton) {
							// accessary list icon button
							H2UIManager.addButtonBorderBlack((JButton)comp2[j]);
						} else if (comp2[j] instanceof JPanel && i > 0 ) {
							// accessary panel
							comp2[j].setBackground(Color.ORANGE);
							Component[] comp3 = ((JPanel)comp2[j]).getComponents();
							
							Dimension dim = new Dimension(110,30);
							for ( int k = 0; k < comp3.length; k++ ) {
								if (comp3[k] instanceof JButton) {
									((JButton)comp3[k]).setPreferredSize(dim);
									comp3[k].setBackground(Color.WHITE);
									H2UIManager.addButtonBorderBlack((JButton)comp3[k]);
								
									// The label is captured now, at setup time, and
									// do_actionPerformed decides cancel or approve from this text.
									String button_text = ((JButton)comp3[k]).getText();
									((JButton)comp3[k]).addActionListener(new ButtonActionHandler(button_text));
								}
							}
						}
					}
				}	
			}
			
		} catch (Exception ex) {}

		controlPanel.setBackground(Color.ORANGE);
		chooser.setOpaque(false);
		chooser.setBackground(Color.ORANGE);		
		
		chooser.setAccessory(auxPanel);

		getContentPane().add(controlPanel, BorderLayout.CENTER);
		pack();

		chooser.addPropertyChangeListener(new PropertyChangeListener() {	
			public void propertyChange(PropertyChangeEvent e) {
				
				// Only changes to the single selected file add names. Every other property change
				// just repaints.
				if(e.getPropertyName().equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {
					// DIR
					File file = (File) e.getNewValue();
					// Ignores a cleared selection and files with an empty name, such as a
					// filesystem root.
					if (file == null || file.getName().equals("")) {
						return;
					}

					if(file.isDirectory()) {
						chooser.setCurrentDirectory(file);
						
						validate();
						repaint();
					} else {
						// When the Table Name is selected
						// add selected table name
						if(hashmap_table_name == null ){
							hashmap_table_name = new HashMap();
						}

						String table_name = file.getName();
						String full_name = file.getAbsolutePath();

						// file name exlude postfix
						int pos;
						// Strips only the last extension: "orders.sql" gives pos 6 and the name
						// "orders", "a.b.sql" gives "a.b", and a name with no dot is kept whole.
						pos = table_name.lastIndexOf(".");
						if ( pos >= 0 )	{
							table_name = table_name.substring(0, pos);
						}

						// The first file with a given base name wins. Picking orders.sql and then
						// orders.txt keeps only the first path, and the second pick is ignored.
						if(!hashmap_table_name.containsKey(table_name))	{
							table_name_model.addElement(table_name);
							hashmap_table_name.put(table_name, full_name);
						}
					}
				
                } else {					
					repaint();
				}
			}
		});		
		
		// Closing the window counts as cancel, the same as a "Cancel" button.
		addWindowListener(
			new WindowAdapter() {
				@Override
				public void windowClosing(WindowEvent evt) {
					
					setVisible(false);
					returnVal = JFileChooser.CANCEL_OPTION;
				
				}
			}
		);
		
		H2FileChooser.setFileChooserPreferredDimension(chooser);	
		setLocationRelativeTo(Javasql.focusedFrame);
	}

	/*
	 *
	 * Show dialog.
	 *
	 */
	@Override
	public int doModal() {
		
		// init must run before the inherited modal display so the chooser and its listeners exist
		// when the dialog appears.
		init();
		return super.doModal();
	}	
	
	public String getFilePathName() {
	
		return filePathName;
	}
	
	public void actionPerformed(ActionEvent evt) {
		
		return;
	}

	//
	// Handle selected button
	//
	public void do_actionPerformed(String button_text, ActionEvent evt) {
		
		// Matches "Cancel" anywhere in the label; any other button label is treated as approval.
		if (button_text.indexOf("Cancel") >= 0 ) {
			
			returnVal = JFileChooser.CANCEL_OPTION;
			setVisible(false);
			return;
		}

		//
		// If at least one table file selected OK clicked
		//
		if ( hashmap_table_name != null && ! hashmap_table_name.isEmpty() ){
			
			
            // Reached only when at least one table name has been collected. This local dir shadows
            // the field. returnVal becomes APPROVE_OPTION only for a non-null current directory,
            // whose path is normalised by FileService.CheckDirPath and remembered for the next
            // dialog.
            File dir = chooser.getCurrentDirectory();
			if (null !=  dir) {
				
				String temp_dir_str = dir.getAbsolutePath();
				temp_dir_str = FileService.CheckDirPath(temp_dir_str);
				returnVal = JFileChooser.APPROVE_OPTION;
				FileService.last_dir_path = temp_dir_str;
			}
							
			// The dialog hides even when the directory was null, and then returnVal is left as it
			// was.
			setVisible(false);
			
		} else {
			
			new JDialogInfo("Selecting SQL File Names Operation Failed", "You need to select SQL file names.");
		}		
	}
	
    /**
     * Model for NameAndPictureListCellRenderer.
     * Override getName()--and any other methods you need or want--
     * to return what you're putting in your list.
     */ 
    class NameAndPictureListModel extends DefaultListModel {

        public NameAndPictureListModel() {}

        public String getName(Object object) {
          
		  // default 
		  return object.toString();
        }

        public Icon getIcon(Object object) {
	
			return Image_Font.Table_Icon;
        }
    }
	
    /**
     * Renderer for JList that shows an icon and name
     * for each value.
     */ 
    class NameAndPictureListCellRenderer extends JLabel implements ListCellRenderer {

        public NameAndPictureListCellRenderer() {
            super();
            setOpaque(true);
        }

        public Component getListCellRendererComponent(JList list, Object value, int index,
                                                      boolean isSelected,
                                                      boolean cellHasFocus) {
            // The cast requires the list's model to be a NameAndPictureListModel, which holds for
            // table_name_list.
            NameAndPictureListModel model = (NameAndPictureListModel)list.getModel();
            setText(model.getName(value));
            setIcon(model.getIcon(value));

            if (isSelected) {
                setForeground(list.getSelectionForeground());
                setBackground(list.getSelectionBackground());
            } else {
                setForeground(list.getForeground());
                setBackground(list.getBackground());
            }

            // One label instance is reconfigured and returned for every cell, so no per-cell state
            // survives between calls.
            return this;
        }
    }
	
	//
	// Inner class
	// 
	class ButtonActionHandler implements ActionListener {
    
		private String m_button_text = "";
		
		// Constructor
		public ButtonActionHandler(String button_text){
			
			super();
			// The text is kept so that every click forwards the same label to do_actionPerformed.
			this.m_button_text = button_text;
		}
		
		public void actionPerformed(ActionEvent event) {
			do_actionPerformed(m_button_text, event);
		}
	}	
}
