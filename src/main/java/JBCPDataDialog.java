/*
 * The dialog runs modally from its constructor, starting in FileService.last_dir_path. getAuxPanel
 * creates the three text fields, so they stay null until it runs, and lays them out with
 * JDataFormatDialog.build_aux_panel. export_data_thread hands its arguments unchanged to
 * JDataFormatDialog's export worker.
 */
import java.awt.Component;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Directory chooser for exporting table data, one delimited file per table, with column and row
 * terminator fields and the file extension.
 */
public class JBCPDataDialog extends H2DirChooser
{
	JTextField colTermTextField;
	JTextField rowTermTextField;
	JTextField fileExtensionTextField;

	public JBCPDataDialog(String title)
	{
		super(FileService.last_dir_path);
		this.setTitle(title);
		this.doModal();
	}

	protected JPanel getAuxPanel()
	{
		// The defaults are typed two-character escapes, backslash-t and backslash-n, not a real
		// tab and line end.
		colTermTextField = new JTextField("\\t");
		rowTermTextField = new JTextField("\\n");
		fileExtensionTextField = new JTextField("txt");
		Vector<String> labelStrings = new Vector<String>();
		labelStrings.add("Column Terminator : ");
		labelStrings.add("Row Terminator : ");
		labelStrings.add("File Extension : ");
		Vector<Component> controls = new Vector<Component>();
		controls.add(colTermTextField);
		controls.add(rowTermTextField);
		controls.add(fileExtensionTextField);
		return JDataFormatDialog.build_aux_panel(labelStrings, controls);
	}

	/**
	 * The call returns at once, since JDataFormatDialog runs the export on a worker.
	 */
	static void export_data_thread(ConnectInfo conn_info, String file_name, String sql_str,
			String column_term_str, String line_term_str)
	{
		JDataFormatDialog.export_data_thread(conn_info, file_name, sql_str, column_term_str, line_term_str);
	}
}
