/*
 * Builds a frame with source and target query editors, each beside a connection selection panel
 * that subclasses supply through getConnInfoSelectionPanel. A Next button checks both connections
 * and both scripts before it opens DataDiffResultsDlg. Stored connections go through
 * setConnInfoSrc and setConnInfoTgt, which keep a copy, close the one they replace and keep each
 * editor and its label in step. The frame shows itself at the end of init, so constructing it is
 * enough to open it, and closing it closes both stored connections.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Comparator;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;

/***************************************************************************
 *
 * Data Diff Dialog
 *
****************************************************************************/

public class DataDiffDlgCommon extends H2FrameTransient
{
	private H2Editor editorSrc;
	private H2Editor editorTgt;

	private JLabel editorLabelSrc;
	private JLabel editorLabelTgt;

	private JButton button;

	
	/**
	 * The base version returns null, so the results dialog gets no key columns unless a subclass
	 * overrides this.
	 */
	protected Vector<String> getSourcePKey(String objName)
	{
		return null;
	}

	/**
	 * This is called from init while the base constructor runs, so an override runs before its own
	 * class's constructor body and field initializers.
	 */
	protected JPanel getConnInfoSelectionPanel(ConnInfoSelectionPanelType type)
	{
		return null;
	}
	
	private static String nextButtonLabel = " Next   :   Retrieve Data And Select Primary Key";
	private static String cancelButtonText = "Cancel";
	private static char nextButtonMnemonic = 'n';
	private static char cancelButtonMnemonic = 'c';

	private static String editorLabelBaseSrc = "Source Data Query Scripts";
	private static String editorLabelBaseTgt = "Target Data Query Scripts";

	private ConnectInfo connInfoSrc;
	private ConnectInfo connInfoTgt;
	
	enum ConnInfoSelectionPanelType
	{
		Source,
		Target
	}

	private String scriptSrc = "";
	private String scriptTgt = "";

	public DataDiffDlgCommon(ConnectInfo _connInfoSrc, String _scriptSrc)
	{
		setIconImage(Image_Font.SyncIcon.getImage());
		setTitle(H2.PRODUCT_NAME + " Data Diff");

		// The source connection is set before init so that the source editor and the subclass
		// selection panel can use it; the target starts as null.
		this.connInfoSrc = _connInfoSrc.copyConnection();
		this.scriptSrc = _scriptSrc;

		init();
	}

	public DataDiffDlgCommon()
	{
		init();
	}

	private void init()
	{
		// editors
		editorSrc = new H2Editor(H2TextArea.EditorTypeSinglePane, this, connInfoSrc);
		JPanel editorPanelSrc = new JPanel(new BorderLayout());
		editorPanelSrc.add(new JSeparator(SwingConstants.HORIZONTAL), BorderLayout.NORTH);
		editorPanelSrc.add(editorSrc, BorderLayout.CENTER);

		editorLabelSrc = new JLabel();
		H2UIManager.addLabelInset(editorLabelSrc);
		JPanel editorLabelPanelSrc = new JPanel(new BorderLayout());
		editorLabelPanelSrc.add(editorLabelSrc, BorderLayout.WEST);

		JPanel editorAndLabelPanelSrc = new JPanel(new BorderLayout());
		editorAndLabelPanelSrc.add(editorLabelSrc, BorderLayout.NORTH);
		editorAndLabelPanelSrc.add(editorPanelSrc, BorderLayout.CENTER);

		H2UIManager.setControlTitlePanelBackground(editorAndLabelPanelSrc);

		editorTgt = new H2Editor(H2TextArea.EditorTypeSinglePane, this, connInfoTgt);
		JPanel editorPanelTgt = new JPanel(new BorderLayout());
		editorPanelTgt.add(new JSeparator(SwingConstants.HORIZONTAL), BorderLayout.NORTH);
		editorPanelTgt.add(editorTgt, BorderLayout.CENTER);

		editorLabelTgt = new JLabel();
		H2UIManager.addLabelInset(editorLabelTgt);
		JPanel editorLabelPanelTgt = new JPanel(new BorderLayout());
		editorLabelPanelTgt.add(editorLabelTgt, BorderLayout.WEST);

		JPanel editorAndLabelPanelTgt = new JPanel(new BorderLayout());
		editorAndLabelPanelTgt.add(editorLabelTgt, BorderLayout.NORTH);
		editorAndLabelPanelTgt.add(editorPanelTgt, BorderLayout.CENTER);

		H2UIManager.setControlTitlePanelBackground(editorAndLabelPanelTgt);

		// split edit pane
		H2SplitPane splitPaneSrc = new H2SplitPane(JSplitPane.HORIZONTAL_SPLIT, getConnInfoSelectionPanel(ConnInfoSelectionPanelType.Source), editorAndLabelPanelSrc);
		H2SplitPane splitPaneTgt = new H2SplitPane(JSplitPane.HORIZONTAL_SPLIT, getConnInfoSelectionPanel(ConnInfoSelectionPanelType.Target), editorAndLabelPanelTgt);
		H2SplitPane splitPaneEditors = new H2SplitPane(JSplitPane.VERTICAL_SPLIT, splitPaneTgt, splitPaneSrc);

		button = new JButton(nextButtonLabel);
		button.setIcon(Image_Font.ForwardIcon);
		JButton button_config = new JButton("  Configure Columns To Be Ignored");
		button_config.setIcon(Image_Font.EditIcon);

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(button);
		buttonPanel.add(button_config);

		// all together
		JPanel outterMostPanel = new JPanel(new BorderLayout());
		outterMostPanel.add(splitPaneEditors, BorderLayout.CENTER);
		outterMostPanel.add(buttonPanel, BorderLayout.SOUTH);

		button.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				onButtonClicked();
			}
		});
		
		button_config.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				do_config_column();
			}
		});
		
		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e) 
			{
				// Both stored connections are closed when the window closes; either one may be
				// null if that side was never chosen.
				if ( null != connInfoSrc )
					connInfoSrc.close_conn();
				if ( null != connInfoTgt )
					connInfoTgt.close_conn();
				
				dispose();
			}
		});

		getContentPane().add(outterMostPanel);

		// An empty target script takes the source script, so a frame opened with a query shows
		// that query in both editors.
		if ( H2.isNullOrEmpty(scriptTgt) )
			scriptTgt = scriptSrc;

		if ( !H2.isNullOrEmpty(scriptSrc) )
			editorSrc.setText(scriptSrc);
		if ( !H2.isNullOrEmpty(scriptTgt) )
			editorTgt.setText(scriptTgt);
		
		// Passing the current field back only refreshes the label, since the setter copies only
		// when the reference differs.
		this.setConnInfoSrc(connInfoSrc);
		this.setConnInfoTgt(connInfoTgt);
		
		// In DataDiffDlg this also enables the four lists, which exist only after both selection
		// panels have been built above.
		this.enableControls(true);
		this.setVisible(true);
		
		// Divider positions are set after setVisible, because the 0.5 proportional location takes
		// effect only once the split pane has a size.
		splitPaneSrc.setDividerLocation(250);
		splitPaneSrc.revalidate();
		splitPaneTgt.setDividerLocation(250);
		splitPaneTgt.revalidate();
		splitPaneEditors.setDividerLocation(0.5);
		splitPaneEditors.revalidate();
	}
	
	public void do_config_column()
	{
		// The table name is guessed from the source script only, and the configure dialog uses the
		// source connection.
		String table_name = Table_Editor.guess_table_name(editorSrc.getText().trim());
		table_name = Table_Editor.remove_bracket_object_name(table_name);
		
		H2ConfigureDisplayDialog config_dialog = new 	H2ConfigureDisplayDialog(H2.objectBrowser,
				"Configure Columns To Be Ignored Dialog", 
				connInfoSrc,
				table_name);
		
		config_dialog.setVisible(true);
	}
	
	protected void enableControls(boolean b)
	{
		// true shows the Next label with mnemonic n, and false shows Cancel with c; both editors
		// follow b.
		if ( b )
		{
			button.setText(nextButtonLabel);
			button.setMnemonic(nextButtonMnemonic);
		}
		else
		{
			button.setText(cancelButtonText);
			button.setMnemonic(cancelButtonMnemonic);
		}

		editorSrc.setEnabled(b);
		editorTgt.setEnabled(b);
	}
	
	public ConnectInfo getConnInfoSrc()
	{
		return this.connInfoSrc;
	}
	
	public ConnectInfo getConnInfoTgt()
	{
		return this.connInfoTgt;
	}

	public void setConnInfoSrc(ConnectInfo _connInfoSrc)
	{
		// The label is updated on every call: the base text plus the connection title, or the base
		// text alone for null.
		String connTitle = null == _connInfoSrc ? "" : _connInfoSrc.get_connect_title_string();
		this.editorLabelSrc.setText(editorLabelBaseSrc + connTitle);
		
		// A different reference closes the held connection first and stores a fresh copy. Calling
		// again with the same original object therefore closes and copies again, because it
		// differs from the stored copy.
		if ( this.connInfoSrc != _connInfoSrc )
		{
			if ( null != this.connInfoSrc )
				this.connInfoSrc.close_conn();

			this.connInfoSrc = null == _connInfoSrc ? null : _connInfoSrc.copyConnection();
			this.editorSrc.setConnectInfo(this.connInfoSrc);
		}
	}
	
	public void setConnInfoTgt(ConnectInfo _connInfoTgt)
	{
		String connTitle = null == _connInfoTgt ? "" : _connInfoTgt.get_connect_title_string();
		this.editorLabelTgt.setText(editorLabelBaseTgt + connTitle);
		
		if ( this.connInfoTgt != _connInfoTgt )
		{
			if ( null != this.connInfoTgt )
				this.connInfoTgt.close_conn();

			this.connInfoTgt = null == _connInfoTgt ? null : _connInfoTgt.copyConnection();
			this.editorTgt.setConnectInfo(this.connInfoTgt);
		}
	}
	
	private class _Comparator implements Comparator
	{
 		public int compare(Object o, Object o1) 
		{
 			return 0;
		}	
	}
	
	private void onButtonClicked()
	{
		this.scriptSrc = editorSrc.getText().trim();
		this.scriptTgt = editorTgt.getText().trim();
		// All problems are gathered into one message before stopping; for example, no target and
		// an empty source script give two lines.
		String error = "";
		if ( null == connInfoSrc )
			error += "Please select source database." + H2.newLine;
		if ( null == connInfoTgt )
			error += "Please select target database." + H2.newLine;
		if ( H2.isNullOrEmpty(scriptSrc) )
			error += "Please provide source data query scripts." + H2.newLine;
		if ( H2.isNullOrEmpty(scriptTgt) )
			error += "Please provide target data query scripts." + H2.newLine;
		if ( !H2.isNullOrEmpty(error) )
		{
			new JDialogInfo(error, JDialogInfo.ICON_STOP);
			return;
		}
		
		// Primary keys are looked up only when a table name can be guessed from the source script;
		// otherwise pkeys stays null.
		String tableName = Table_Editor.guess_table_name(scriptSrc);
		Vector<String> pkeys = null;
		if ( !H2.isNullOrEmpty(tableName) )
		{
			pkeys = getSourcePKey(tableName);
		}

		// The cast requires this frame to be a DataDiffDlg.
		DataDiffResultsDlg resultsDlg = new DataDiffResultsDlg((DataDiffDlg)this, scriptSrc, scriptTgt, connInfoSrc, connInfoTgt, tableName, pkeys);
		resultsDlg.init();
	}

}
