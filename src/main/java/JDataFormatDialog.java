import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * File chooser for a delimited data file, with column and row terminator fields; "\t" and "\n"
 * stand for a tab and a line end. The three-argument form shows one text field with the given
 * label and default value instead, read back through rowTermTextField.
 */
public class JDataFormatDialog extends H2FileChooser
{
	JTextField colTermTextField;
	JTextField rowTermTextField;
	private String m_label;
	private String m_default;

	public JDataFormatDialog(String title)
	{
		// A null label selects the two terminator fields.
		this(title, null, null);
	}

	public JDataFormatDialog(String title, String label, String default_str)
	{
		super(FileService.last_dir_path);
		m_label = label;
		m_default = default_str;
		this.setTitle(title);
		// Runs modally from the constructor; getAuxPanel is called from doModal.
		this.doModal();
	}

	protected JPanel getAuxPanel()
	{
		colTermTextField = new JTextField("\\t");
		rowTermTextField = new JTextField("\\n");
		Vector<String> labelStrings = new Vector<String>();
		Vector<Component> controls = new Vector<Component>();
		if (null == m_label)
		{
			labelStrings.add("Column Terminator : ");
			controls.add(colTermTextField);
			labelStrings.add("Row Terminator : ");
			controls.add(rowTermTextField);
		}
		else
		{
			// The single field reuses rowTermTextField, so callers read from it in both forms;
			// colTermTextField keeps its default but is not shown.
			rowTermTextField.setText(m_default);
			labelStrings.add(m_label + " : ");
			controls.add(rowTermTextField);
		}
		return build_aux_panel(labelStrings, controls);
	}

	/**
	 * The labelled fields above the chooser, laid out as in JRestoreDBDialog.
	 */
	static JPanel build_aux_panel(Vector<String> labelStrings, Vector<Component> controls)
	{
		// The labels and the controls are given in matching order, one label for each control.
		H2UIManager.LabelAndControl lac = new H2UIManager.LabelAndControl(labelStrings, controls);
		JPanel auxPanel = new JPanel();
		H2UIManager.addPanelInset(auxPanel);
		auxPanel.setLayout(new BorderLayout(4, 4));
		auxPanel.add(lac, BorderLayout.CENTER);
		auxPanel.add(new JSeparator(SwingConstants.HORIZONTAL), BorderLayout.SOUTH);
		return auxPanel;
	}

	/**
	 * Runs the query on a worker and writes its rows to the file, one line per row; the outcome
	 * goes to the info window.
	 */
	static void export_data_thread(final ConnectInfo conn_info, final String file_name, final String sql_str,
			final String column_term_str, final String line_term_str)
	{
		// The export runs off the event thread; report hands the outcome back to the event thread.
		SwingWorker worker = new SwingWorker()
		{
			public Object construct()
			{
				boolean done = SQLUtil.exec_and_save_csv_result(conn_info, file_name, sql_str, column_term_str,
						line_term_str);
				Object_Browser_Util.report("Export data to file = " + file_name + (done ? " is done." : " failed."));
				return null;
			}
		};
		worker.start();
	}
}
