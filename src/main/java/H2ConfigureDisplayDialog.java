/*
 * Shows a modal dialog holding a Table_Column grid for one table, where each row holds a column
 * name, a Boolean display flag and a third value. Save writes one tab-separated line per row
 * through Table_Column.save_configuration_info_to_file, and Cancel closes without writing. The
 * static helpers read that configuration file back and join the second field of every line whose
 * first field matches a table name into a comma-separated select list, either plain or prefixed
 * with "a.". When no line matches or reading fails, they return "*" or "a.*" instead.
 */
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * H2ConfigureDisplayDialog is used to configure which columns of a table are displayed.
 */
public class H2ConfigureDisplayDialog extends H2Dialog
{
	
	// ----------------------------------------------------------------------------------------------------------------
	// --------------------------------------------------- Fields -----------------------------------------------------
	// ----------------------------------------------------------------------------------------------------------------

	JScrollPane scrollpane_table;
	JButton OKButton;
	JButton cancelButton;
	JButton move_up_button;
	JButton move_down_button;
	
	String m_table_name;
	H2Table table;
	JPanel connect_panel;
	SortDecorator decorator;
	
	MouseAdapter mouse_adapter;
	Table_Column table_object;

	JPanel button_panel;
	Container content_pane;
	H2SplitPane splitPane;

	ConnectInfo conn_info;
	
	// ----------------------------------------------------------------------------------------------------------------
	// --------------------------------------------------- Constructors -----------------------------------------------
	// ----------------------------------------------------------------------------------------------------------------

	/** Construct a H2ConfigureDisplayDialog for the given table.
	 */
	public H2ConfigureDisplayDialog(Frame frame, String title,ConnectInfo _conn_info, String table_name)
	{
		// The table name is appended to the caller's title, for example "Configure  |  EMP".
		super(frame, title + "  |  " + table_name, true);
		m_table_name = table_name;
		conn_info = _conn_info;
		init();
	}

	/** Initialize this H2ConfigureDisplayDialog.
	 */
	private void init()
	{
		content_pane = getContentPane();
		
		// Table_Column builds the table, its decorator and its scroll pane; the dialog reuses
		// those objects rather than creating its own.
		table_object = new Table_Column(conn_info,m_table_name);
		table = table_object.table;
		decorator = table_object.decorator; 
		
		scrollpane_table = table_object.scroll_pane_table;
		scrollpane_table.setPreferredSize(new Dimension(900,600));
		
		connect_panel = new JPanel();
		connect_panel.setLayout(new BoxLayout(connect_panel,BoxLayout.Y_AXIS));
		connect_panel.add(scrollpane_table);
		
		button_panel = new JPanel();
		OKButton = new JButton("  Save  ");
		OKButton.setIcon(Image_Font.Save_Icon);
		OKButton.addActionListener(new H2Dialog.ButtonActionHandler(OKButton));

		cancelButton = new JButton("Cancel");
		cancelButton.setIcon(Image_Font.CancelExecutionIcon);
		cancelButton.addActionListener(new H2Dialog.ButtonActionHandler(cancelButton));

		button_panel.add(OKButton);
		button_panel.add(cancelButton);
		setEscapeButton(cancelButton);
		
		splitPane = new H2SplitPane(JSplitPane.VERTICAL_SPLIT, connect_panel, button_panel);
		
	
		// Adding button_panel to the South region takes it out of the split pane, because a Swing
		// component has only one parent, so the buttons end up below the split pane.
		content_pane.add(splitPane, "Center");
		
		content_pane.add(button_panel, "South");

		// Sizes the dialog to 60% of the screen in each dimension and centers it; on a 1920x1080
		// screen that gives 1152x648 placed at (384,216).
		center(0.6);
	
	}


	// ----------------------------------------------------------------------------------------------------------------
	// --------------------------------------------------- Methods  ---------------------------------------------------
	// ----------------------------------------------------------------------------------------------------------------
	public void center()
	{
		Dimension frameDim = getSize();
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		// Half the leftover space on each axis puts the dialog in the middle; a dialog larger than
		// the screen gets a negative position.
		setLocation((int)((screenDim.getWidth() - frameDim.getWidth()) / 2), (int)((screenDim.getHeight() - frameDim.getHeight()) / 2));
		validate();
	}

	/**
	 * Sets the size of this dialog to the specified fraction (scaleToFullScreen)
	 * of the whole screen.  If the value is outside the range (0.0,1.0] then the value
	 * is set to 1.0 (100%).
	 */
	public void center(double scaleToFullScreen)
	{
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
		// A value of 0 or 1.5, for example, falls back to full screen size.
		if (scaleToFullScreen <= 0.0 || scaleToFullScreen > 1.0)
			scaleToFullScreen = 1.0;
		setSize((int)(screenDim.getWidth() * scaleToFullScreen), (int)(screenDim.getHeight() * scaleToFullScreen));
		center();
	}

   // ----------------------------------------------------------------------------------------------
   // --------------------------------------- Methods overridden in superclass ---------------------
   // ----------------------------------------------------------------------------------------------

   protected void onButtonAction(JButton button, ActionEvent event)
	{
		super.onButtonAction(button, event);
		if (OKButton == button)
		{
			choice = ID_OK;
			// Each row becomes table, column, Y or N, and the third value, separated by tabs and
			// ending in CRLF; for table "EMP" and row ("NAME", true, 2) the line is
			// "EMP\tNAME\tY\t2\r\n". Values are read through the decorator, so the lines follow
			// its row order.
			int count = table.getRowCount();
			Vector vector_config = new Vector();
			for(int i = 0 ; i < count ; i ++)
			{
				String line_str = m_table_name + "\t";
				line_str = line_str + table_object.decorator.getValueAt(i,0);
				if((Boolean)table_object.decorator.getValueAt(i,1)) line_str += "\tY\t"; else line_str += "\tN\t";
				line_str += table_object.decorator.getValueAt(i,2) + "\r\n";
				
				vector_config.add(line_str);
			}
			
			Table_Column.save_configuration_info_to_file(m_table_name,vector_config);
			
			dispose();
		}
		else if (cancelButton == button)
		{
			choice = ID_CANCEL;
			dispose();
		}
	}

	// ----------------------------------------------------------------------------------------------
   // ------------------------------------ Static Methods --------------------------------------------
   // ----------------------------------------------------------------------------------------------
   static String build_table_display_column_string(String table_name)
	{
		// Reads the file written by the Save button.
		String file_name = Table_Column.configuration_file_name;
		BufferedReader in = null;
		FileReader reader = null;
		StringBuffer buffer = null;
		
		try
		{
			reader = new FileReader(file_name);
			in = new BufferedReader(reader);

			String line_str;
			while ((line_str = in.readLine()) != null)
			{
				line_str = line_str.trim();
				
				if (line_str.length() > 0)
				{
					// A nonblank line with no tab, or with only one tab, makes substring throw,
					// and the catch block turns that into the "*" result.
					int pos = line_str.indexOf("\t");
					String m_table_name = line_str.substring(0, pos).trim();
					// Table names are compared without regard to case, so "emp" matches lines for
					// "EMP".
					if(table_name.equalsIgnoreCase(m_table_name))
					{
						int pos2  = line_str.indexOf("\t",pos + 1);
						
						String m_column_name = line_str.substring(pos + 1,pos2).trim();
						// The first match starts the buffer and later matches are joined with ",
						// "; lines "EMP\tID\tY\t1" and "EMP\tNAME\tN\t2" give "ID, NAME".
						if(null == buffer)
						{
							buffer = new StringBuffer();
							buffer.append(m_column_name);
						}
						else buffer.append(", " + m_column_name);
					}
				}
			}

			in.close();
			reader.close();

			// A null buffer means no line matched, so every column is selected.
			if(null == buffer) return "*";
			else
				return buffer.toString();

		}
		catch (Exception ex)
		{
			// A missing file also ends up here, and the method returns "*" after quietly closing
			// the readers.
			try
			{
				if (null != in) in.close();
				if (null != reader) reader.close();
			}
			catch (Exception ex2) { }
			
			// Handle any exception, especially for when the file is invalid.  Just return a string with "*".
			ex.printStackTrace();
			
			return "*";
		}
	}

   /**
    * Works the same way as build_table_display_column_string but qualifies each column with the
    * alias "a.", giving for example "a.ID, a.NAME".
    */
   static String build_table_display_column_string2(String table_name)
	{
		String file_name = Table_Column.configuration_file_name;
		BufferedReader in = null;
		FileReader reader = null;
		StringBuffer buffer = null;
		try
		{
			reader = new FileReader(file_name);
			in = new BufferedReader(reader);

			String line_str;
			while ((line_str = in.readLine()) != null)
			{
				line_str = line_str.trim();
				
				if (line_str.length() > 0)
				{
					int pos = line_str.indexOf("\t");
					String m_table_name = line_str.substring(0, pos).trim();
					if(table_name.equalsIgnoreCase(m_table_name))
					{
						int pos2  = line_str.indexOf("\t",pos + 1);
						String m_column_name = line_str.substring(pos + 1,pos2).trim();
						if(null == buffer)
						{
							buffer = new StringBuffer();
							buffer.append("a." + m_column_name);
						}
						else buffer.append(", a." + m_column_name);
					}
				}
			}

			in.close();
			reader.close();
			// With no matching line, or on any failure, the result is "a.*".
			if(null == buffer) return "a.*";
			else
			return(buffer.toString());
		}
		catch (Exception ex)
		{
			try
			{
				if (null != in) in.close();
				if (null != reader) reader.close();
			}
			catch (Exception ex2) { }
			
			// Handle any exception, especially for when the file is invalid.  Just return a string with "a.*".
			ex.printStackTrace();
			return "a.*";
		}
	}
}
