/*
 * Shows a fixed list of database names in a scrolling list and lets the user pick one by clicking
 * it. A pick stores the name in db_name, sets choice to H2Dialog.ID_OK and disposes the dialog.
 * Typing in the filter field and pressing Enter rebuilds the list from the full db_name_list using
 * FileNode's filter helpers. The filter text is kept in the static filter_str, so each later
 * instance starts with the last text typed, though its list still opens unfiltered until Enter is
 * pressed again.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

public class DBNameSelectDlg extends H2Dialog
{
	/// <summary>GUI</summary>
	private H2List objectList;
	private DefaultListModel objectListModel;
	private JTextField filter_field;

	public String db_name;
	/**
	 * Shared by all instances; it is written only when Enter is pressed in the filter field.
	 */
	static String filter_str;
	private String[] db_name_list;


	/// <summary>Builds the database selection dialog with a filter field</summary>
	public DBNameSelectDlg(Frame owner, String title_str, String[] DBNames)
	{
		super(owner, title_str, true);
		
		this.db_name_list = DBNames;
		objectList = new H2List();
		objectListModel = new DefaultListModel();
		objectList.setModel(objectListModel);

		for ( int i = 0 ; i < DBNames.length ; i++ )
		{
			objectListModel.addElement(DBNames[i]);
		}

		objectList.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mouseReleased(MouseEvent e)
			{
				// A release of any button except the right one picks the current selection, and
				// one click is enough because the count test accepts 1.
				if( (e.getModifiers()&InputEvent.BUTTON3_MASK) != InputEvent.BUTTON3_MASK )
				{
					if( e.getClickCount() >= 1 )
					{
						db_name = (String) objectList.getSelectedValue();
						
						choice = H2Dialog.ID_OK;
						dispose();
					}
				}
			}
		});
		
		// GUI
		JPanel ButtonPanel = new JPanel();
		JPanel Panel = new JPanel(new BorderLayout());
		filter_field = new JTextField(30);
		if ( DBNameSelectDlg.filter_str != null )
			filter_field.setText(DBNameSelectDlg.filter_str);

		filter_field.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				DBNameSelectDlg.filter_str = filter_field.getText();
				Vector filter_vector = new Vector();
				FileNode.build_filter_list(DBNameSelectDlg.filter_str, filter_vector);

				objectListModel.removeAllElements();
				int n = db_name_list.length;
				for ( int i = 0 ; i < n ; i++ )
				{
					// An empty filter list keeps every name; otherwise only names that
					// FileNode.is_meet_the_filter accepts are added back, always in db_name_list
					// order.
					if ( filter_vector.size() == 0 || FileNode.is_meet_the_filter(db_name_list[i], filter_vector))
						objectListModel.addElement(db_name_list[i]);
				}
			}
		});

		ButtonPanel.add(new JLabel("Filter: "));
		ButtonPanel.add(filter_field);
		
		Panel.add(new JScrollPane(objectList), BorderLayout.CENTER);

		getContentPane().add(Panel, BorderLayout.CENTER);
		getContentPane().add(ButtonPanel, BorderLayout.SOUTH);

		addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent e)
			{
				// Closing the window leaves db_name and choice untouched.
				dispose();
			}
		});

		// set the size of the dialog
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize(); 
		int width = (int)screenDim.getWidth();
		int height = (int)screenDim.getHeight();

		// Height is capped at 800, and a shorter screen gets a scaled value: a 768 pixel screen
		// gives 800*768/1024 = 600.
		if ( height < 800 )	height = 800*height/1024; else height = 800;
		if ( width < 400 )	width = 400*height/1280; else width = 400;

		setSize(width, height);
		
		setLocationRelativeTo(getParent());
	}

}
