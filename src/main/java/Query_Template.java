/*
 * The constructor builds and shows the whole window. It creates three H2Editor panes, a sorted
 * list of the files in the template folder and a combo of the connection's tables, nests them in
 * three split panes, and adds a row of buttons below. Picking a template loads that file into the
 * template pane, and picking a table writes a SELECT into the query pane. Build SQL hands all
 * three panes to SQLUtil.build_sql_by_template on a worker. The other two buttons copy the result
 * pane into Object_Browser.textArea.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * "SQL By Template" window: a template file from the template folder is loaded into the template
 * pane, and Build SQL appends it to the result pane once per row of the query, with $1$, $2$, ...
 * replaced by that row's column values. Picking a table fills the query with a SELECT of its
 * columns in table order.
 */
public class Query_Template extends H2FrameTransient
{
	ConnectInfo m_conn_info;
	H2List template_list;
	JComboBox table_combo;
	H2Editor template_ta;
	H2Editor query_ta;
	H2Editor result_ta;

	public Query_Template(ConnectInfo conn_info)
	{
		super("SQL By Template" + conn_info.get_connect_title_string());
		setIconImage(Image_Font.ColumnIcon.getImage());
		m_conn_info = conn_info;

		// Only the template pane is built without a connection; the query and result panes share
		// conn_info.
		template_ta = new H2Editor(H2Editor.EditorTypeSinglePaneNoDB, this);
		query_ta = new H2Editor(H2Editor.EditorTypeSinglePane, this, conn_info);
		result_ta = new H2Editor(H2Editor.EditorTypeResults, this, conn_info);

		// Template file names, without directories
		Vector<String> names = new Vector<String>();
		// listFiles gives null when the path is not a readable directory, and the list is then
		// left empty.
		File[] files = new File(Object_Browser.getTemplatePath()).listFiles();
		if (files != null)
			for (File f : files)
				if (f.isFile())
					names.add(f.getName());
		// Sorting lists the templates by file name, whatever order the file system returns.
		Collections.sort(names);
		template_list = new H2List(names.toArray());
		template_list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		template_list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Adjusting events fire while a selection is still changing, and a cleared
				// selection gives null, so only a settled choice loads a file.
				if (!e.getValueIsAdjusting() && template_list.getSelectedValue() != null)
					template_ta.setText(FileService.load_file_to_str_buf(Object_Browser.getTemplatePath()
							+ File.separatorChar + template_list.getSelectedValue()));
			}
		});

		Vector table_names = new Vector();
		ExtractDBSchema.get_table_names_from_db(conn_info, table_names);
		table_combo = new JComboBox(table_names);
		// No table is chosen at the start. The listener is added after this, so no SELECT is
		// written until the user picks a table.
		table_combo.setSelectedIndex(-1);
		table_combo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (table_combo.getSelectedItem() != null)
					query_ta.setText(BuildSQL.buildSelectTemplate("TABLE", m_conn_info,
							(String) table_combo.getSelectedItem(), ExecuteFormat.ORDER_BY_COLUMN_ID));
			}
		});

		JPanel table_panel = new JPanel(new BorderLayout(4, 4));
		H2UIManager.addPanelInset(table_panel);
		table_panel.add(new JLabel("Table:"), BorderLayout.WEST);
		table_panel.add(table_combo, BorderLayout.CENTER);

		H2SplitPane split_top = new H2SplitPane(JSplitPane.HORIZONTAL_SPLIT,
				titled("Template ($1$, $2$, ... = column values)", template_ta), titled("Query", query_ta));
		H2SplitPane split_text = new H2SplitPane(JSplitPane.VERTICAL_SPLIT, split_top, titled("Result", result_ta));
		H2SplitPane split_main = new H2SplitPane(JSplitPane.HORIZONTAL_SPLIT,
				titled("Templates", new JScrollPane(template_list)), split_text);
		// A weight of 0.5 shares any extra space equally between the two sides of each split.
		split_top.setResizeWeight(0.5);
		split_text.setResizeWeight(0.5);
		// The template list starts 200 pixels wide.
		split_main.setDividerLocation(200);

		JButton BuildButton = new JButton("Build SQL");
		JButton AppendButton = new JButton("Append To Editor");
		JButton ToEditorButton = new JButton("Load To Editor");
		BuildButton.setIcon(Image_Font.GoExec_Icon);
		AppendButton.setIcon(Image_Font.AppendIcon);
		ToEditorButton.setIcon(Image_Font.LoadIcon);

		BuildButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The build runs on a SwingWorker rather than in the click handler.
				SwingWorker worker = new SwingWorker() {
					public Object construct() {
						SQLUtil.build_sql_by_template(m_conn_info, template_ta, query_ta, result_ta);
						return null;
					}
				};
				worker.start();
			}
		});
		AppendButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Append adds the result text to the end of the main editor, while Load To Editor
				// replaces the editor's text.
				Object_Browser.textArea.append(result_ta.getText());
			}
		});
		ToEditorButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				Object_Browser.textArea.setText(result_ta.getText());
			}
		});

		JPanel button_panel = new JPanel();
		button_panel.add(BuildButton);
		button_panel.add(AppendButton);
		button_panel.add(ToEditorButton);

		getContentPane().add(table_panel, BorderLayout.NORTH);
		getContentPane().add(split_main, BorderLayout.CENTER);
		getContentPane().add(button_panel, BorderLayout.SOUTH);
		// Closing disposes the window rather than only hiding it.
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setVisible(true);
	}

	private static JPanel titled(String title, JComponent c)
	{
		JPanel panel = new JPanel(new BorderLayout());
		// The leading space keeps the title off the panel's left edge.
		panel.add(new JLabel(" " + title), BorderLayout.NORTH);
		panel.add(c, BorderLayout.CENTER);
		return panel;
	}
}
