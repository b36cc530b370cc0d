/*
 * Builds a window that lists every column of the given database objects as object.column and lets
 * the user copy selected columns to the system clipboard or insert them at the caret of an
 * embedded editor, each wrapped in a prefix and suffix and then aligned. init fills the parallel
 * names and cols vectors through SQLUtil.getColumns, builds the controls, and puts the stored
 * prefix, suffix and align values from H2Properties into the text fields. Each button reads the
 * fields back with DoDataExchange(GET), gathers the selected rows, decorates them, and aligns
 * them. Closing the window saves the current field values to H2Properties.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

public class H2ColumnDlg extends H2FrameTransient
{
	static final int ORDER_BY_ID = 1;
	static final int ORDER_BY_NAME = 2;
	
	static final int DataExchange_GET = 1;
	static final int DataExchange_PUT = 2;

	H2List list;
	DefaultListModel listModel;
	
	JTextField prefixField;
	JTextField suffixField;
	JTextField alignField;
	
	JButton insColToEditorButton;
	JButton insObjColToEditorButton;
	JButton copyColButton;
	JButton copyObjColButton;

	/**
	 * names and cols are parallel: entry i of each holds the object and column shown in list row
	 * i, so list selection indices are used directly as indexes into both.
	 */
	Vector<String> names = new Vector<String>();
	Vector<String> cols = new Vector<String>();
	
	String prefix = "";
	String suffix = "";
	String align = "";
	H2Editor editor;
	
	Vector<Component> components;
	Vector<Double> distributions;

	/** Display the columns of all objects in the List 'objNames'.
	 *  The display includes a prefix and a suffix field, whose
	 *  text is added around each selected column.
	 * <br><br>
	 *  The dialog includes buttons to copy or insert column names,
	 *  and object.column.
	 * @param connInfo
	 * @param objNames
	 * @param order
	 */
	public H2ColumnDlg(ConnectInfo connInfo, Vector<String> objNames, int order)
	{
		init(connInfo, objNames, order);
	}

	private void init(ConnectInfo connInfo, Vector<String> objNames, int order)
	{
		// An empty object list disposes the dialog before any query runs or any control is built.
		if (0 == objNames.size())
		{
			dispose();
			return;
		}
		
		setTitle("Display Column Information To Facilitate Building Queries");
		setIconImage(Image_Font.ColumnIcon.getImage());

		StringBuffer error = new StringBuffer();
		// Fills names and cols and appends any failure text to error; order is passed through
		// unchanged and is expected to be ORDER_BY_ID or ORDER_BY_NAME.
		SQLUtil.getColumns(connInfo, objNames, order, names, cols, error);

		// Display the error, and close if interrupted by an error
		String errorMessage = error.toString();
		
		// Any error text disposes the dialog, and whatever columns were read before the failure
		// are not shown.
		if (!H2.isNullOrEmpty(errorMessage))
		{
			new JDialogInfo(errorMessage,JDialogInfo.ICON_STOP);
			dispose();
			return;
		}

		// If no column list, close
		if (0 == cols.size())
		{
			new JDialogInfo("No Columns Found.",JDialogInfo.ICON_INFORMATION);
			dispose();
			return;
		}
		
		
		Vector<String> listItems = new Vector<String>();
		for (int i = 0; i < names.size(); i++)
		{
			// For example, names entry "EMP" and cols entry "SALARY" give the row "EMP.SALARY".
			listItems.add(names.get(i) + "." + cols.get(i));
		}


		listModel = new DefaultListModel<>();
		for (String s : listItems)
		{
			listModel.addElement(s);
		}

		list = new H2List(listModel);

		// The placeholder spaces give the fields a wide preferred size while the panels are laid
		// out; the text is replaced by the stored values once the window is shown.
		prefixField = new JTextField("                                                            ");
		suffixField = new JTextField("                                                            ");
		alignField = new JTextField("                                                            ");

		components = new Vector<Component>();
		distributions = new Vector<Double>();

		// Text Panel
		components.add(H2UIManager.createLabelAndControlPanel(this, "&Prefix:", prefixField));
		// Weights pair with components by position: prefix and suffix get 0.4 each and align gets
		// 0.2 of the panel width.
		distributions.add(new Double(0.4));

		components.add(H2UIManager.createLabelAndControlPanel(this, "&Suffix:", suffixField));
		distributions.add(new Double(0.4));

		components.add(H2UIManager.createLabelAndControlPanel(this, "&Align:", alignField));
		distributions.add(new Double(0.2));

		JPanel textFieldPanel  = H2UIManager.createPanelAndDistributeComponentsHorizontally(components, distributions);

		insColToEditorButton = new JButton("Insert Col To Editor");
		insObjColToEditorButton = new JButton("Insert Obj.Col To Editor");
		copyColButton = new JButton("Copy Col");
		copyObjColButton = new JButton("Copy Obj.Col");

		// Button Panel
		JPanel buttonPanel = new JPanel();
		H2UIManager.addPanelInset(buttonPanel);

		buttonPanel.setLayout(new GridLayout(2,2,10,10));
		buttonPanel.add(insColToEditorButton);
		buttonPanel.add(insObjColToEditorButton);
		buttonPanel.add(copyColButton);
		buttonPanel.add(copyObjColButton);
		
		JPanel controlPanel = new JPanel(new BorderLayout());
		controlPanel.add(textFieldPanel,BorderLayout.NORTH);
		controlPanel.add(buttonPanel,BorderLayout.SOUTH);
		controlPanel.setBorder(BorderFactory.createLineBorder(Color.BLACK,5));
		
		JPanel leftPanel = new JPanel(new BorderLayout());
		leftPanel.add(new JScrollPane(list),BorderLayout.CENTER);
		leftPanel.add(controlPanel, BorderLayout.SOUTH);

		editor = new H2Editor(H2TextArea.EditorTypeSinglePaneNoDBNoFileTitle, this);
				
		H2SplitPane splitPane = new H2SplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, editor);
		getContentPane().add(splitPane, BorderLayout.CENTER);
		
		// The stored values and the divider position are applied only after the window is visible,
		// because a proportional divider location depends on the split pane already having a size.
		setVisible(true);

		prefix = H2Properties.getString(H2Properties.H2ColumnDlgPrefix);
		suffix = H2Properties.getString(H2Properties.H2ColumnDlgSuffix);
		align = H2Properties.getString(H2Properties.H2ColumnDlgAlign);
		
		DoDataExchange(DataExchange_PUT);
		
		splitPane.setDividerLocation(0.3);
		splitPane.revalidate();
		
		addWindowListener
		(
			new WindowAdapter()
			{
				public void windowClosing(WindowEvent e)
				{
					// The fields are read first so that text typed since the last button press is
					// also the text that gets saved.
					DoDataExchange(DataExchange_GET);	
					H2Properties.setString(H2Properties.H2ColumnDlgPrefix, prefix);
					H2Properties.setString(H2Properties.H2ColumnDlgSuffix, suffix);
					H2Properties.setString(H2Properties.H2ColumnDlgAlign, align);
					dispose();
				}
			}
		);
		
		copyColButton.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					doCopyCol();
				}
			}
		);

		copyObjColButton.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					doCopyObjCol();
				}
			}
		);

		insColToEditorButton.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					doInsertCol();
				}
			}
		);

		insObjColToEditorButton.addActionListener
		(
			new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					doInsertObjCol();
				}
			}
		);

	}

	// ------------------------------------
	// ------------- Methods ---------------
	// ------------------------------------

	/** Handle data exchange with the text boxes using one method.
	 */
	private void DoDataExchange(int type)
	{
		// Prefix and suffix are kept exactly as typed, so leading and trailing spaces survive;
		// only align is trimmed. Any type other than GET or PUT does nothing.
		if (type == DataExchange_GET)// IF GET VALUE FROM CONTROL
		{
			prefix = prefixField.getText();
			suffix = suffixField.getText();
			align = alignField.getText().trim();

		}
		else  if (type == DataExchange_PUT) // DISPLAY VALUE IN CONTROL
		{
			prefixField.setText(prefix);
			suffixField.setText(suffix);
			alignField.setText(align);
		}
	}

	// ------------------------------
	// ------------ Actions ---------
	// ------------------------------

	private void doCopyCol()
	{
		// An empty result, such as when nothing is selected, leaves the clipboard unchanged.
		String s = getSelectedCol();
		
		if (!H2.isNullOrEmpty(s))
		{
			Clipboard clipboard = getToolkit().getSystemClipboard();
			clipboard.setContents(new StringSelection(s), null);
		}		
	}

	private void doCopyObjCol()
	{
		String s = getSelectedObjCol();
		
		if (!H2.isNullOrEmpty(s))
		{
			Clipboard clipboard = getToolkit().getSystemClipboard();
			clipboard.setContents(new StringSelection(s), null);	
		}
	}

	private void doInsertCol()
	{
		// The text goes in at the editor's current caret position; an empty result inserts
		// nothing.
		String s = getSelectedCol();
		
		if (!H2.isNullOrEmpty(s))
			editor.insert(s, editor.getCaretPosition());	
	}

	private void doInsertObjCol()
	{
		String s = getSelectedObjCol();
		
		if (!H2.isNullOrEmpty(s))
			editor.insert(s, editor.getCaretPosition());	
	}
	
	private String getSelectedCol()
	{
		// Re-reads the fields so that the prefix, suffix and align currently typed are the ones
		// used.
		DoDataExchange(DataExchange_GET);
		
		Vector<String> selectedCols = new Vector<String>();
		int[] selectedIndexes = list.getSelectedIndices();
		
		if (null != selectedIndexes)
		{
			for (int i = 0; i < selectedIndexes.length; i++)
			{
				// Works only because the list rows were built in the same order as cols.
				selectedCols.add(cols.get(selectedIndexes[i]));
			}
		}
		
		decorateSelectedText(selectedCols);
		// Both the align text and the editor's tab size are passed to H2.alignSelectedText, which
		// produces the single returned string.
		return H2.alignSelectedText(selectedCols, align, editor.getTabSize());
	}

	private String getSelectedObjCol()
	{
		DoDataExchange(DataExchange_GET);
		
		Vector<String> selectedObjCols = new Vector<String>();
		int[] selectedIndexes = list.getSelectedIndices();
		
		if (null != selectedIndexes)
		{
			for (int i = 0; i < selectedIndexes.length; i++)
			{
				// Joins object and column the same way as the list label, for example
				// "EMP.SALARY".
				selectedObjCols.add(names.get(selectedIndexes[i]) + "." + cols.get(selectedIndexes[i]));
			}
		}
		
		decorateSelectedText(selectedObjCols);
		return H2.alignSelectedText(selectedObjCols, align, editor.getTabSize());
	}


	private void decorateSelectedText(Vector<String> selectedText)
	{
		String p = prefix;
		// A typed backslash-n or backslash-t becomes a real newline or tab, so a prefix of "\n, "
		// and column "ID" give a newline followed by ", ID".
		p = p.replace("\\n", "\n");
		p = p.replace("\\t", "\t");
		String s = suffix;
		s = s.replace("\\n", "\n");
		s = s.replace("\\t", "\t");

		// Add prefix and suffix to selected lines
		for (int i = 0; i < selectedText.size(); i++)
		{
			// The vector is changed in place, so the caller's list holds the decorated text
			// afterward.
			selectedText.set(i, p + selectedText.get(i) + s);
		}	

	}

	

}
