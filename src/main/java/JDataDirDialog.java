/*
 * The dialog runs modally from its constructor, starting in FileService.last_dir_path. getAuxPanel
 * creates all five controls, so they stay null until it runs, and lays them out with
 * JDataFormatDialog.build_aux_panel.
 */
import java.awt.Component;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Directory chooser for importing the delimited data files of a directory, each into the table
 * named after the file.
 */
public class JDataDirDialog extends H2DirChooser
{
	JTextField colTermTextField;
	JTextField rowTermTextField;
	JTextField fileExtensionTextField;
	JTextField maxImportThreadsTextField;
	JCheckBox  recursiveCheckbox;

	public JDataDirDialog(String title)
	{
		super(FileService.last_dir_path);
		this.setTitle(title);
		this.doModal();
	}

	protected JPanel getAuxPanel()
	{
		// These are the same typed escape defaults as in the export dialog: backslash-t and
		// backslash-n as text.
		colTermTextField = new JTextField("\\t");
		rowTermTextField = new JTextField("\\n");
		fileExtensionTextField = new JTextField("txt");
		// The thread count is entered as free text, with one thread as the default.
		maxImportThreadsTextField = new JTextField("1");
		recursiveCheckbox = new JCheckBox("Include Sub-Directories");
		Vector<String> labelStrings = new Vector<String>();
		labelStrings.add("Column Terminator : ");
		labelStrings.add("Row Terminator : ");
		labelStrings.add("File Extension : ");
		labelStrings.add("Max Import Threads : ");
		// The checkbox shows its own caption, so its label is an empty string; this keeps each
		// label at the same index as its control.
		labelStrings.add("");
		Vector<Component> controls = new Vector<Component>();
		controls.add(colTermTextField);
		controls.add(rowTermTextField);
		controls.add(fileExtensionTextField);
		controls.add(maxImportThreadsTextField);
		controls.add(recursiveCheckbox);
		return JDataFormatDialog.build_aux_panel(labelStrings, controls);
	}
}
