import java.awt.Component;
import java.io.File;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * File chooser for importing picked delimited data files, each into the table named after the
 * file.
 */
public class JDataFileDialog extends H2FileChooser
{
	JTextField colTermTextField;
	JTextField rowTermTextField;
	JTextField maxImportThreadsTextField;
	String[]   selectedFileNames;

	public JDataFileDialog(String title)
	{
		super(FileService.last_dir_path);
		this.setTitle(title);
		// doModal2 allows several files to be picked.
		this.doModal2();
	}

	protected JPanel getAuxPanel()
	{
		colTermTextField = new JTextField("\\t");
		rowTermTextField = new JTextField("\\n");
		maxImportThreadsTextField = new JTextField("1");
		Vector<String> labelStrings = new Vector<String>();
		labelStrings.add("Column Terminator : ");
		labelStrings.add("Row Terminator : ");
		labelStrings.add("Max Import Threads : ");
		Vector<Component> controls = new Vector<Component>();
		controls.add(colTermTextField);
		controls.add(rowTermTextField);
		controls.add(maxImportThreadsTextField);
		return JDataFormatDialog.build_aux_panel(labelStrings, controls);
	}

	protected boolean onOKButtonClicked()
	{
		// Empty, not null, when nothing is picked.
		File[] files = chooser.getSelectedFiles();
		// A name typed into the file name field comes back as the single selected file.
		if (files.length == 0 && chooser.getSelectedFile() != null)
			files = new File[] { chooser.getSelectedFile() };
		// With nothing picked the message is shown, false is returned, and selectedFileNames stays
		// unset.
		if (files.length == 0)
		{
			new JDialogInfo("Please select data files.", JDialogInfo.ICON_STOP);
			return false;
		}
		// Full paths, in the order the chooser gives them.
		selectedFileNames = new String[files.length];
		for (int i = 0; i < files.length; i++)
			selectedFileNames[i] = files[i].getPath();
		return true;
	}
}
