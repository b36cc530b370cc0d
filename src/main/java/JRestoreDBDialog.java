/*
 * Directory chooser dialog for restoring a database backup: the chosen directory is where the
 * database files go. getAuxPanel adds fields for the new database name and the backup file, plus a
 * Browse button that fills in the backup file path. onOKButtonClicked accepts only when both
 * fields hold text. The dialog starts at FileService.last_dir_path, and the constructor ends with
 * doModal.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class JRestoreDBDialog extends H2DirChooser 
{
	JTextField newDatabaseFileNameTextField;
	JTextField databaseBackupFileName;
	JButton    browse_button;
	
	public JRestoreDBDialog(String title)
	{
   	  	super(FileService.last_dir_path);

		this.setTitle(title);
   	  	this.doModal();

	}
	
	/**
	 * Labels and controls are paired by position; the third label is empty so the Browse button
	 * sits in the control column without a caption.
	 */
	protected JPanel getAuxPanel()
	{
 		// Relabels the chooser's own "Directory:" text to say the directory receives the database
 		// files.
 		changeLabelText(chooser, "Directory:", "Directory To Store DB Files:");
		newDatabaseFileNameTextField = new JTextField();
		databaseBackupFileName       = new JTextField();
		browse_button                = new JButton("Browse Database Backup File");
	
		browse_button.addActionListener(new ActionListener()
						{
							public void actionPerformed(ActionEvent e)
							{
							   get_db_file_name();
							}
						});  
									
		java.util.Vector<String> labelStrings = new java.util.Vector<String>();
		labelStrings.add("New Database Name : ");
		labelStrings.add("Database Backup File Name : ");
		labelStrings.add("");
		
		java.util.Vector<java.awt.Component> controls = new java.util.Vector<java.awt.Component>();
		controls.add(newDatabaseFileNameTextField);
		controls.add(databaseBackupFileName);
		controls.add(browse_button);
		
		H2UIManager.LabelAndControl lac = new H2UIManager.LabelAndControl(labelStrings, controls);

		JPanel auxPanel = new JPanel();
		H2UIManager.addPanelInset(auxPanel);
		auxPanel.setLayout(new BorderLayout(4,4));
		auxPanel.add(lac,BorderLayout.CENTER);
		auxPanel.add(new JSeparator(SwingConstants.HORIZONTAL),BorderLayout.SOUTH);

		return auxPanel;
	}
	
	/**
	 * Returns false after a stop message when either field is null or empty, and true otherwise.
	 */
	protected boolean onOKButtonClicked()
	{
		if(   H2.isNullOrEmpty(newDatabaseFileNameTextField.getText())
		   || H2.isNullOrEmpty(databaseBackupFileName.getText())
		  )
   		{
   			new JDialogInfo("Please fill in all data fields.", JDialogInfo.ICON_STOP);
   			return false;
   		}
		return true;
	}
	
   /**
    * get the database backup file name 
    *
    */  	
	private void get_db_file_name()
	{
		// Whatever the file dialog returns is written into the backup field as it is.
		String db_file_name =
			FileService.find_filefullpath("Select the database backup file name to be restored");
	
		databaseBackupFileName.setText(db_file_name);
	}
	
    /**
     * Looks only at selected-file changes in the chooser and casts the event's new value to File.
     */
    public void propertyChange( PropertyChangeEvent evt )
	{
		String propertyName = evt.getPropertyName();
		if ( propertyName.equals( JFileChooser.SELECTED_FILE_CHANGED_PROPERTY ) )
		{
			File selectedFile = ( File )evt.getNewValue();
		}

	}
}
