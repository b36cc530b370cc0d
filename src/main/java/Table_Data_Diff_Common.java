/*
 * Compares table data between a source and a target database connection and writes per-table diff
 * reports. The user picks tables in two JTrees, tree_src and tree_tgt. The selection helpers turn
 * each selected path of depth three or more into a type entry followed by a name entry. The diff
 * methods reduce those pairs to name lists and pass them to DataDiff_Display, or to the report
 * generator, together with conn_info_src and conn_info_tgt. As written here, initDatabases returns
 * false, so each action that checks it stops before diffing unless it is overridden. OptionsDlg
 * stores three display flags through H2Properties, and SQLFileChooser collects SQL files keyed by
 * table name for the diff-by-SQL path.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.tree.TreePath;

public class Table_Data_Diff_Common extends H2FrameTransient implements JHistoryComboBoxListener
{

	/**
	 * Static initializers run in textual order, so each constant takes the current count and then
	 * bumps it. That gives Option_Mod=0, Option_Del=1 and Option_New=2, and leaves Option_Count at
	 * 3 to size the options array.
	 */
	static int Option_Count = 0;
	static final int Option_Mod = Option_Count++;
	static final int Option_Del = Option_Count++;
	static final int Option_New = Option_Count++;
	/**
	 * Shared 0/1 flags indexed by the Option_ constants; OptionsDlg relies on this index order
	 * matching its check box order (modified, deleted, new).
	 */
	static int[] options = new int[Option_Count];

	/**
	 * onEnterKeyReleased tells these two boxes apart by reference identity to choose which tree to
	 * rebuild.
	 */
	JHistoryComboBox text_field_src;
	JHistoryComboBox text_field_tgt;

	/**
	 * These start null and must be assigned before any diff, report or configure method runs,
	 * because those call getSelectionPaths on them.
	 */
	JTree tree_src = null;
	JTree tree_tgt = null;

	/**
	 * Passed unchanged to DataDiff_Display and Table_Diff_Data_Object_Rpt; do_config_column uses
	 * only the source connection.
	 */
	ConnectInfo conn_info_src;
	ConnectInfo conn_info_tgt;

	Font check_font = new Font("Helvetica", Font.BOLD, 16);

	String diff_error_msg = "Diffing Data Operation Failed.";
	
	JButton DiffTypeButton;
	JButton DiffDBButton;
	JButton DiffObjectButton;
	JButton DiffObjectByNameButton;
	JButton OptionsButton;
	JButton CancelButton;

	/**
	 * Status bar background while a diff is running; it is reset to white on success and on
	 * failure.
	 */
	static Color header_back_color = new Color(0xFF, 0xEB, 0xA8);
	
	static Color header_fore_color = new Color(0xFF, 0x5A, 0x09);
	static Color panel_back_color = new Color(0xFF, 0x5A, 0x0A);
	
	/**
	 * Shared wait and default cursors, swapped around each long-running diff so the UI shows it is
	 * busy.
	 */
	static Cursor	waitCursor		= new Cursor(Cursor.WAIT_CURSOR);
	static Cursor	defaultCursor	= new Cursor(Cursor.DEFAULT_CURSOR);

	/**
	 * Only creates the six buttons and sets their mnemonics and icons; it neither lays them out
	 * nor attaches listeners.
	 */
	public Table_Data_Diff_Common(String title_str) 
	{
		super(title_str);
		
		setIconImage(Image_Font.AppendFileIcon.getImage());
		
		DiffObjectByNameButton = new JButton(" Diff Data By Name");
		DiffObjectButton = new JButton(" Diff Data By Order");
		DiffTypeButton = new JButton(" Diff Data By SQL");
		
		DiffDBButton = new JButton(" Gen Diff Report");
		OptionsButton = new JButton(" Options");
		CancelButton = new JButton(" Cancel ");


		DiffObjectByNameButton.setMnemonic('n');
		DiffObjectButton.setMnemonic('o');
		DiffTypeButton.setMnemonic('t');
		DiffDBButton.setMnemonic('d');
		OptionsButton.setMnemonic('p');
		CancelButton.setMnemonic('c');
		
		DiffObjectByNameButton.setIcon(Image_Font.SyncIcon);
		DiffObjectButton.setIcon(Image_Font.SyncIcon);
		DiffTypeButton.setIcon(Image_Font.SyncIcon);
		DiffDBButton.setIcon(Image_Font.SyncIcon);
		
		OptionsButton.setIcon(Image_Font.OptionsIcon);
		CancelButton.setIcon(Image_Font.CancelExecutionIcon);
		
	}	
	
	/**
	 * Enter in the source box rebuilds the source tree and Enter in the target box rebuilds the
	 * target tree; any other combo box is ignored.
	 */
	public void onEnterKeyReleased(JHistoryComboBox comboBox)
	{
		if (text_field_src == comboBox)
			build_tree_src();
		else if (text_field_tgt == comboBox)
			build_tree_tgt();
			
	}
	
	/**
	 * Called between table diffs in report generation to ask the JVM to reclaim the large
	 * per-table maps; both calls are only requests.
	 */
	static void do_gc()
	{
		System.gc();
		System.runFinalization();
	}


	/**
	 * Empty here, so pressing Enter in the source box has no effect unless this is overridden.
	 */
	public void build_tree_src()
	{
	}

	public void build_tree_tgt()
	{
	}

	/**
	 * Every diff and report action checks this and returns silently on false.
	 */
	public boolean initDatabases()
	{
		return false;
	}
	
	/**
	 * Needs at least one side selected. Names come from the source selection if it has any;
	 * otherwise they come from the target selection. The null fourth argument to DataDiff_Display
	 * is what separates this call from the by-order one.
	 */
	public void do_diff_data_by_name()
	{
		if (initDatabases() == false)
			return;

		List object_list_src = get_selected_object_list(tree_src);
		List object_list_tgt = get_selected_object_list(tree_tgt);
		
		if ((object_list_src.size() == 0) && (object_list_tgt.size() == 0))
		{
			new JDialogInfo(getTitle(),
				"You need to select table names for source or target.");
			return;
		}

		// Both iterators are created, but only the one for the chosen side is consumed.
		Iterator it_src = object_list_src.iterator();		
		Iterator it_tgt = object_list_tgt.iterator();		
		
		Vector vector_name_list = new Vector();

		// Source wins: when the source has any selection, the target selection is ignored
		// entirely.
		if (object_list_src.size() > 0)
		{
			String object_type;
			String object_name;

			// The list alternates type and name, so each pass consumes two elements. For example,
			// [TABLE, A, TABLE, B] yields names [A, B]; the type is read and dropped.
			while (it_src.hasNext())
			{
				object_type = (String)it_src.next();
				object_name = (String)it_src.next();
				vector_name_list.add(object_name);
			}
		}
		else
		{
			String object_type;
			String object_name;

			while (it_tgt.hasNext())
			{
				object_type = (String)it_tgt.next();
				object_name = (String)it_tgt.next();
				vector_name_list.add(object_name);
			}
		}
				
		DataDiff_Display data_diff_display = null;

		try
		{	
			// The display is shown before the diff runs so the wait cursor and status color are
			// visible; the diff then runs on the calling thread.
			data_diff_display = new DataDiff_Display(conn_info_src, conn_info_tgt, vector_name_list, null);
			data_diff_display.setVisible(true);				

			data_diff_display.tab_manager_tp.setCursor(waitCursor);
			data_diff_display.status_bar_button.setCursor(waitCursor);
			data_diff_display.status_bar_button.setBackground(header_back_color);
			data_diff_display.do_diff_data_by_name();
			
			data_diff_display.tab_manager_tp.setCursor(defaultCursor);
			data_diff_display.status_bar_button.setCursor(defaultCursor);
			data_diff_display.status_bar_button.setBackground(Color.WHITE);
			data_diff_display.status_bar_button.setText("Diff Table Data Operation Is Done.");
			
			// A tab count of zero is taken to mean that no table produced a difference.
			if (data_diff_display.tab_count == 0)
				new JDialogInfo("Diff Table Data Operation Screen",
					"No Data Difference Found.", JDialogInfo.ICON_INFORMATION);			
					
		
		}
		catch(Exception ex)
		{
			// The display is null if its constructor threw, so cursor restoring is only attempted
			// when it was created.
			if (data_diff_display != null)
			{
				data_diff_display.status_bar_button.setBackground(Color.WHITE);				
				data_diff_display.tab_manager_tp.setCursor(defaultCursor);
				data_diff_display.status_bar_button.setCursor(defaultCursor);
			}
		
			ex.printStackTrace();
			
			new JDialogInfo("Diff Table Data Operation Failed", ex.getMessage());
		}		
	}

	/**
	 * Pairs the i-th selected source table with the i-th selected target table, so the comparison
	 * follows selection order rather than names.
	 */
	public void do_diff_data_by_order()
	{
		if (initDatabases() == false)
			return;

		List object_list_src = get_selected_object_list(tree_src);
		List object_list_tgt = get_selected_object_list(tree_tgt);
		
		// Both sides are required here, unlike the by-name and report paths, which accept either
		// side.
		if ((object_list_src.size() == 0) || (object_list_tgt.size() == 0))
		{
			new JDialogInfo(getTitle(),
				"You need to select same number of table names for source and target.");
			return;
		}

		// Each selected path adds exactly two entries, so equal list sizes mean equal table
		// counts. The lockstep loop below calls it_tgt.next() once for each source entry and needs
		// this equality.
		if (object_list_src.size() != object_list_tgt.size())
		{
			new JDialogInfo(getTitle(),
				"The number of table names selected must be equal.");
			return;
		}

		Iterator it_src = object_list_src.iterator();		
		Iterator it_tgt = object_list_tgt.iterator();		
		
		Vector vector_name_list_src = new Vector();
		Vector vector_name_list_tgt = new Vector();

		{
			String object_type;
			String object_name;

			// For example, source [A, B] with target [X, Y] gives pairs A–X and B–Y.
			while (it_src.hasNext())
			{
				object_type = (String)it_src.next();
				object_name = (String)it_src.next();
				vector_name_list_src.add(object_name);

				object_type = (String)it_tgt.next();
				object_name = (String)it_tgt.next();
				vector_name_list_tgt.add(object_name);
			}
		}

		DataDiff_Display data_diff_display = null;

		try
		{
			data_diff_display = new DataDiff_Display(conn_info_src, conn_info_tgt, vector_name_list_src, vector_name_list_tgt);
			data_diff_display.setVisible(true);	

			data_diff_display.tab_manager_tp.setCursor(waitCursor);
			data_diff_display.status_bar_button.setCursor(waitCursor);
			data_diff_display.status_bar_button.setBackground(header_back_color);
			data_diff_display.do_diff_data_by_order();
			
			data_diff_display.tab_manager_tp.setCursor(defaultCursor);
			data_diff_display.status_bar_button.setCursor(defaultCursor);
			data_diff_display.status_bar_button.setBackground(Color.WHITE);
			data_diff_display.status_bar_button.setText("Diff Table Data Operation Is Done.");

			if (data_diff_display.tab_count == 0)
				new JDialogInfo("Diff Table Data Operation Screen",
					"No Data Difference Found.", JDialogInfo.ICON_INFORMATION);			
		}
		catch(Exception ex)
		{
			if (data_diff_display != null)
			{
				data_diff_display.status_bar_button.setBackground(Color.WHITE);				
				data_diff_display.tab_manager_tp.setCursor(defaultCursor);
				data_diff_display.status_bar_button.setCursor(defaultCursor);
			}

			ex.printStackTrace();
			
			new JDialogInfo("Diff Table Data Operation Failed", ex.getMessage());
		}		
	}

	/**
	 * Shows a modal SQLFileChooser and, on approval, diffs by the contents of each chosen SQL file
	 * against both connections.
	 */
	public void do_diff_data_by_sql()
	{
		if (initDatabases() == false)
			return;
			
		// doModal blocks until the chooser hides itself; returnVal is then set by
		// do_actionPerformed or by closing the window.
		SQLFileChooser d = new SQLFileChooser(FileService.last_dir_path);
		d.doModal();
	
		int returnVal = d.returnVal;
	
		if (returnVal == JFileChooser.APPROVE_OPTION)
		{					
			// Table names in the order the files were picked, after any removals through the
			// Remove button.
			Object[] vector_table_name = d.table_name_model.toArray();
			
			Vector vector_sql_list = new Vector();
			
			// vector_sql_list alternates table name and file text. Picking orders.sql gives
			// ["orders", contents of orders.sql]; the name is the file name without its last
			// extension.
			for(int i = 0; i < vector_table_name.length; i++)
			{								
				vector_sql_list.add(vector_table_name[i]);
				String file_name = (String)d.hashmap_table_name.get(vector_table_name[i]);
				vector_sql_list.add(FileService.load_file_to_str_buf(file_name));
			}
			
			// The chooser is disposed on both branches, but only after its model and map have been
			// read.
			d.dispose();
						
			DataDiff_Display data_diff_display = null;

			try
			{	
				data_diff_display = new DataDiff_Display(conn_info_src, conn_info_tgt, vector_sql_list);
				data_diff_display.setVisible(true);				

				data_diff_display.tab_manager_tp.setCursor(waitCursor);
				data_diff_display.status_bar_button.setCursor(waitCursor);
				data_diff_display.status_bar_button.setBackground(header_back_color);
				data_diff_display.do_diff_data_by_sql();
				
				data_diff_display.tab_manager_tp.setCursor(defaultCursor);
				data_diff_display.status_bar_button.setCursor(defaultCursor);
				data_diff_display.status_bar_button.setBackground(Color.WHITE);
				data_diff_display.status_bar_button.setText("Diff Table Data By SQL Operation Is Done.");
				
				if (data_diff_display.tab_count == 0)
					new JDialogInfo("Diff Table Data By SQL Operation Screen",
						"No Data Difference Found.", JDialogInfo.ICON_INFORMATION);			
			}
			catch(Exception ex)
			{
				if (data_diff_display != null)
				{
					data_diff_display.status_bar_button.setBackground(Color.WHITE);				
					data_diff_display.tab_manager_tp.setCursor(defaultCursor);
					data_diff_display.status_bar_button.setCursor(defaultCursor);
				}
			
				ex.printStackTrace();
				
				new JDialogInfo("Diff Table Data By SQL Operation Failed", 
					ex.getMessage());
			}		
		}			
		else
			d.dispose();		
	}	

	/**
	 * Order matters: the selection check, directory choice and confirmation all happen before
	 * initDatabases, so the user can cancel without any database setup.
	 */
	public void gen_diff_report()
	{
		List object_list_src = get_selected_object_list(tree_src);
		List object_list_tgt = get_selected_object_list(tree_tgt);
		
		if ((object_list_src.size() == 0) && (object_list_tgt.size() == 0))
		{
			new JDialogInfo(getTitle(),
				"You need to select table names for source or target.");
			return;
		}
		
		// A null or empty path means the directory choice was abandoned, and the method quietly
		// returns.
		String dir_path = FileServiceCommon.select_dirpath("Select A directory To Store The Excel Diff Result Files.", FileServiceCommonBase.last_dir_path);
		
		if ((null == dir_path) || (dir_path.length() == 0))
			return;
		
		String message_str =
			"\n Note: This process may take a while to finish. " +
			" \n\n The Diff Result Directory is " +
			"\n     " + dir_path + "\n" +
			"\n Press OK to proceed. " +
			" \n";
		
		Message_Dialog dialog =  new Message_Dialog("Generate Data Diff Report Confirmation Dialog", message_str);
		dialog.showDialog();
		
		// Only a buttonHit of 0 proceeds; any other value disposes the dialog and aborts.
		if (0 != dialog.buttonHit)
		{
			dialog.dispose();
			return;
		}	

		dialog.dispose();	
		
		if (initDatabases() == false)
			return;
			
			
		// The wait cursor is set only on the report button; the report is generated synchronously
		// on this thread.
		DiffDBButton.setCursor(waitCursor);


		Iterator it_src = object_list_src.iterator();		
		Iterator it_tgt = object_list_tgt.iterator();		
		
		// Same source-first name extraction as do_diff_data_by_name: a source selection hides any
		// target selection.
		Vector vector_name_list = new Vector();

		if (object_list_src.size() > 0)
		{
			String object_type;
			String object_name;

			while (it_src.hasNext())
			{
				object_type = (String)it_src.next();
				object_name = (String)it_src.next();
				vector_name_list.add(object_name);
			}
		}
		else
		{
			String object_type;
			String object_name;

			while (it_tgt.hasNext())
			{
				object_type = (String)it_tgt.next();
				object_name = (String)it_tgt.next();
				vector_name_list.add(object_name);
			}
		}

		do_gen_diff_report(dir_path, vector_name_list);
		
		DiffDBButton.setCursor(defaultCursor);
		
	}	
	
	/**
	 * Builds a plain-text log in buffer, with one section per table and its timing. The finally
	 * block writes it to a timestamped file, so a partial log still survives an exception.
	 */
	public void do_gen_diff_report(String dir_path, Vector vector_table)
	{
		StringBuffer buffer = new StringBuffer();
		
		Date date = new Date();
		long time = date.getTime();
		// The pattern gives file names such as Data_Diff_Report_yyyyMMdd_HHmmss.txt, filled with
		// the digits of the start time, so successive runs do not overwrite each other.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String ret_str = formatter.format(new Date(time));
		// dir_path is joined without adding a separator, so the file lands inside the directory
		// only if dir_path already ends with one.
		String report_file_name = dir_path + "Data_Diff_Report_" + ret_str + ".txt";
		
		try
		{				
			do_gc();
			
			buffer.append("Generating Data Diff Report Began at " + date.toString() + "\r\n\r\n");
			
			for(int i = 0; i < vector_table.size(); i++)
			{	
				// Each table is timed separately; the elapsed milliseconds are formatted by
				// ExecuteFormat.convert_to_min_second.
				long from_time = System.currentTimeMillis();

				String table_name = (String)vector_table.elementAt(i);
				buffer.append("Diff Table = " + table_name + "\r\n\r\n");
				// do_diff_table catches its own exceptions, so a failing table still lets the loop
				// continue; the outer catch only sees errors raised elsewhere in the loop.
				do_diff_table(table_name, dir_path, buffer);
				do_gc();			
				
				long to_time = System.currentTimeMillis();
				buffer.append("Exec Time  = " + 
					ExecuteFormat.convert_to_min_second(to_time - from_time) + "\r\n\r\n");
			}
			
			date = new Date();
			buffer.append("Generating Data Diff Report Finished at " + date.toString() + "\r\n\r\n");

		}
		catch(Exception ex)
		{
			ex.printStackTrace();
			buffer.append("\r\nError Message :\r\n" + ex.getMessage());
		}
		finally
        {
			// Runs on success and on failure alike: the log is saved and a completion dialog is
			// shown either way.
			FileService.save_to_file(report_file_name, buffer.toString());
			
			do_gc();

			new JDialogInfo("Generate Data Diff Report",
				"Generate Data Diff Report Operation Is Done.", JDialogInfo.ICON_INFORMATION);
        }
	}

	/**
	 * Diffs one table into result_dir_path and appends either the error message or the three
	 * record counts to buffer. It never throws, because exceptions are printed and swallowed.
	 */
	public void do_diff_table(String table_name, String result_dir_path, StringBuffer buffer)
	{		
		Table_Diff_Data_Object_Rpt table_object = null;
		
        try
        {       
			// All three flags are always true, so the report covers new, modified and deleted rows
			// whatever OptionsDlg has stored.
			boolean do_new_flag = true;
			boolean do_mod_flag = true;
			boolean do_del_flag = true;
				
			table_object = new Table_Diff_Data_Object_Rpt(result_dir_path, 
														table_name,
														conn_info_src,
														conn_info_tgt,
                                                        do_new_flag,
                                                        do_mod_flag,
														do_del_flag);

			// A non-null error_message_string replaces the counts for this table.
			if (table_object.error_message_string != null)
			{
				buffer.append(table_object.error_message_string + "\r\n\r\n");
			}
			else
			{
				buffer.append("New records found = " + table_object.vector_object_new.size() + "\r\n");

				// Old = source map size minus target map size; for example, 100 source entries and
				// 90 target entries report 10.
				buffer.append("Old records found = " + 
					(table_object.object_map_src.size() - table_object.object_map_tgt.size()) + "\r\n");

				// Mod = target map size minus undo_mod_record_count; for example, 90 and 85 report
				// 5.
				buffer.append("Mod records found = " + 
					(table_object.object_map_tgt.size() - table_object.undo_mod_record_count) + "\r\n\r\n");
			}
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        finally
        {
			// Nulls the large collections so they can be reclaimed before the caller's do_gc, even
			// if the report object is still referenced elsewhere.
			if (table_object != null)
			{
				table_object.object_map_src = null;
				table_object.object_map_tgt = null;
				table_object.vector_object_new = null;
			}

            table_object = null;
        }
	}

	/**
	 * Joins every component of the first selected path, passing the string built so far through
	 * Util_Tool.CheckDirPathsuffix after each component except the last. It returns "" when
	 * nothing is selected.
	 */
	public String find_first_selected_node_string(JTree tree)
	{	
		TreePath[] paths;
		paths = tree.getSelectionPaths();
		
		String node_str = "";

		if (paths != null && paths.length > 0)
		{		
			int j;
			int count = paths[0].getPathCount();
			
			for (j = 0; j < count; j++)
			{
				node_str += (paths[0].getPathComponent(j)).toString();

				if (j != count - 1)
					node_str = Util_Tool.CheckDirPathsuffix(node_str);
			}
		}
		
		return node_str;
	}

	/**
	 * Returns component 1, the level just below the root, of the first selected path. It returns
	 * null when there is no selection or only the root is selected.
	 */
	public String get_selected_object_type(JTree tree)
	{
		TreePath[] paths;
		paths = tree.getSelectionPaths();
		
		if (paths == null ||
			paths.length <= 0)
			return null;				

		int count = paths[0].getPathCount();

		if (count >= 2)	/*selects only the first one*/
		{
			String object_type = (paths[0].getPathComponent(1)).toString();
			return object_type;
		}

		return null;
	}    

	/**
	 * For each selected path with at least three components, adds component 1 (the type) and then
	 * component 2 (the name). Shallower paths are skipped, and deeper paths contribute only those
	 * two levels. With no selection it returns an empty list, never null, which callers rely on
	 * when they call size().
	 */
	public List get_selected_object_list(JTree tree)
	{
		TreePath[] paths;
		paths = tree.getSelectionPaths();
		
		List list = new ArrayList();

		if (paths == null ||
			paths.length <= 0)
			return list;
		
		int i;
		
		for (i = 0; i < paths.length; i++)		
		{
			int count = paths[i].getPathCount();

			if (count >= 3)	/*we are only interested in the third level*/
			{			
				String object_type = (paths[i].getPathComponent(1)).toString();
				String object_name = (paths[i].getPathComponent(2)).toString();		
				list.add(object_type); /*this is the object type for tables*/
				list.add(object_name);
			}
		}
		
		return list;
	}

    /**
     * Scans the selection in array order and returns component 2 of the first path deep enough to
     * have it. It returns null if none qualifies.
     */
    public String get_first_selected_object_name(JTree tree)
	{
		TreePath[] paths;
		paths = tree.getSelectionPaths();
		
		if (paths != null && paths.length > 0)
		{
			for (int i = 0; i < paths.length; i++)
			{
				int count = paths[i].getPathCount();

				if (count >= 3) /*we are only interested in the third level*/
				{
					String object_name = (paths[i].getPathComponent(2)).toString();							
					return object_name;
				}
			}
		}

		return null;
    }

	/**
	 * Captures the tree, connection and flag when registered, so later changes to conn_info_src or
	 * conn_info_tgt do not reach an already bound key action.
	 */
	class tree_Build_SelectAction extends AbstractAction
	{
		private int m_flag;
		private JTree m_tree;
		private ConnectInfo m_conn_info;
		
		public tree_Build_SelectAction(JTree tree, ConnectInfo conn_info, int flag)
		{
			super();
			m_tree = tree;
			m_conn_info = conn_info;
			m_flag = flag;
		}
		
		public void actionPerformed(ActionEvent event)
		{
			do_tree_build_select_sql(m_tree, m_conn_info, m_flag);
		}
	}
	
	/**
	 * Flag 0 opens the selected object's definition. Any other flag is passed to
	 * SQLUtil.build_select_sql_str and the result is shown in a query dialog with the caret at the
	 * top.
	 */
	public void do_tree_build_select_sql(JTree tree, ConnectInfo conn_info, int flag)
	{
		if (flag == 0) /*show the object definition*/
		{
			FileService.open_selected_object_def_to_sqlnotepad(tree, conn_info);
			return;			
		}
		
		String object_name = FileService.get_selected_object_name(tree);
		
		// A null or empty name means no table is selected, so an error dialog is shown instead.
		if ((null != object_name) && (object_name.length() != 0))
		{				
			JSqlQueryDialog show_dialog = new JSqlQueryDialog(true, conn_info);
	
			show_dialog.sql_cmd_ta.append(
				SQLUtil.build_select_sql_str(conn_info, object_name, flag));           
					
			show_dialog.sql_cmd_ta.setCaretPosition(0);
			show_dialog.setVisible(true);
		}
		else
		{
			new JDialogInfo("Build Select SQL Command Failed",					
				"You need to select a table name.");
		}
	}

	/**
	 * F11 builds a select ordered by column id, F12 one ordered by column name, and F4 shows the
	 * definition. The cast requires component to be a JTree. With
	 * WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, the keys fire while focus is in the component or any
	 * child.
	 */
	public void registerObjectTreeHotKeys(JComponent component, ConnectInfo conn_info)
	{
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0),"tree_Build_SelectAction");
		component.getActionMap().put("tree_Build_SelectAction", new tree_Build_SelectAction((JTree)component, conn_info, ExecuteFormat.ORDER_BY_COLUMN_ID));
		
		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0),"tree_Build_Select2Action");
		component.getActionMap().put("tree_Build_Select2Action", new tree_Build_SelectAction((JTree)component, conn_info, ExecuteFormat.ORDER_BY_COLUMN_NAME));

		component.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0),"tree_Show_ObjDefNotePadAction");
		component.getActionMap().put("tree_Show_ObjDefNotePadAction", new tree_Build_SelectAction((JTree)component, conn_info, 0));
	}

	/**
	 * Closes the options dialog first and takes the table from the source selection, falling back
	 * to the target. The configure dialog always receives conn_info_src, even when the name came
	 * from the target tree.
	 */
	public void do_config_column(JDialog dialog)
	{
		dialog.dispose();
		
		String table_name = get_first_selected_object_name(tree_src);
		
		if ((null == table_name) || (table_name.length() == 0))
		{
			table_name = get_first_selected_object_name(tree_tgt);
			
			if ((null == table_name) || (table_name.length() == 0))
			{				
				new JDialogInfo(
					"Configure Columns To Be Ignored Dialog",
					"You need to select table names for source or target.");
				return;
			}			
		}
				
		H2ConfigureDisplayDialog config_dialog = new H2ConfigureDisplayDialog(	
			H2.objectBrowser,
			"Configure Columns To Be Ignored Dialog",
            conn_info_src,
            table_name);
		config_dialog.setVisible(true);
	}

	/**
	 * The whole interaction runs inside the constructor: it loads the flags, shows a modal option
	 * pane, and saves the flags only on OK.
	 */
	public class OptionsDlg extends H2FrameDialog
	{
		private JPanel messagePanel = new JPanel();
		private JCheckBox[] checkBoxes =
		{
			new JCheckBox(" Display Modified  Records "),
			new JCheckBox(" Display Deleted   Records "),
			new JCheckBox(" Display New         Records "),
		};

		public OptionsDlg(String dialog_title)
		{
			Container contentPane = getContentPane();

			options[Option_Mod] = 
				H2Properties.getInt(H2Properties.DataDiffMod);

			options[Option_Del] =
				H2Properties.getInt(H2Properties.DataDiffDel);

			options[Option_New] =
				H2Properties.getInt(H2Properties.DataDiffNew);

			// All-zero flags are treated as unset and reset to all on, then persisted. So saving
			// all three off shows all three on the next time the dialog opens.
			if ((options[Option_Mod] == 0) && (options[Option_Del] == 0) && (options[Option_New] == 0))
			{
				options[Option_Mod] = 1;
				options[Option_Del] = 1;
				options[Option_New] = 1;
				
				H2Properties.setInt(H2Properties.DataDiffMod, options[Option_Mod]);
				H2Properties.setInt(H2Properties.DataDiffDel, options[Option_Del]);
				H2Properties.setInt(H2Properties.DataDiffNew, options[Option_New]);				
			}

			messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.Y_AXIS));
			messagePanel.add(new JLabel(" "));

			// Check box i maps to options[i], which depends on the Option_ constants being 0, 1
			// and 2 in the same order.
			for (int i = 0; i < checkBoxes.length; i++)
			{
				checkBoxes[i].setFont(check_font);
				checkBoxes[i].setBackground(Color.WHITE);
				checkBoxes[i].setFocusPainted(false);
				messagePanel.add(checkBoxes[i]);

				if (options[i] == 1)
				{						
					checkBoxes[i].setSelected(true);
				}
			}

			messagePanel.add(new JLabel(" "));

			final JButton button_config = new JButton("  Configure Columns To Be Ignored");
			button_config.setIcon(Image_Font.EditIcon);
			messagePanel.add(button_config);
			messagePanel.setBorder(H2.table_border);
			messagePanel.setBackground(Color.WHITE);
			messagePanel.setPreferredSize(new java.awt.Dimension(300, 200));
		
			JOptionPane pane = new JOptionPane(messagePanel, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
						
			contentPane.setLayout(new FlowLayout());			

			// The option pane builds its own dialog parented to this frame; the Configure button
			// below closes that dialog, not this frame.
			final JDialog dialog = pane.createDialog(this, dialog_title);

			// After Configure disposes the dialog, getValue may return a non-Integer. The cast
			// then fails and the catch returns without saving.
			button_config.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						do_config_column(dialog);
					}
				}
			);
			
			// Modal, so the code below runs only after the dialog closes.
			dialog.setModal(true);
			dialog.setVisible(true);

			Integer value = null;

			try
			{
				value = (Integer)pane.getValue();
			}
			catch (Exception ex)
			{
				return;
			}
			
			// Cancel or a closed window (null value) leaves both the array and the stored
			// properties unchanged.
			if (value != null && value.intValue() == JOptionPane.OK_OPTION)
			{
				for (int i = 0; i < checkBoxes.length; i++)
				{
					if (checkBoxes[i].isSelected())
						options[i] = 1;
					else
						options[i] = 0;
				}

				H2Properties.setInt(H2Properties.DataDiffMod, options[Option_Mod]);
				H2Properties.setInt(H2Properties.DataDiffDel, options[Option_Del]);
				H2Properties.setInt(H2Properties.DataDiffNew, options[Option_New]);
			}
		}
	}


	/**
	 * Modal dialog that wraps a multi-select JFileChooser. Each chosen file adds its name without
	 * extension to a visible list and maps that name to the file's absolute path. The custom
	 * button handlers set returnVal for the caller.
	 */
	class SQLFileChooser extends H2Dialog implements ActionListener
	{
		JFileChooser chooser;
		String filePathName;

		private String dir;

		int returnVal;
		/**
		 * The list model and hashmap_table_name are kept in step: selection adds to both, and
		 * Remove deletes from both. The map stays null until the first file is picked.
		 */
		DefaultListModel table_name_model = new NameAndPictureListModel();
		HashMap hashmap_table_name;
		JList table_name_list = new JList();

		/**
		 * Modal dialog; a null _dir is replaced in init by FileService.last_dir_path.
		 */
		public SQLFileChooser(String _dir)
		{
			super(Javasql.focusedFrame, "Select SQL File Names  |   Note: File prefix is the table name.", true); 

			dir = _dir;
		}

		/**
		 * Runs on every doModal call, building the chooser, the side list, the listeners and the
		 * styling before the dialog is shown.
		 */
		private void init()
		{
			if (null == dir)
			{
				dir = FileService.last_dir_path;
			}

			File dirFile = new File(dir);
			chooser = new JFileChooser(dirFile);

			chooser.setFileView(new H2FileChooser.H2FileView());

			chooser.setMultiSelectionEnabled(true);
			chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			chooser.setApproveButtonText("OK");
			chooser.setApproveButtonToolTipText("Approve SQL files selection");		

			// Strip one of the chooser's built-in sub components; ignored if the layout differs
			try
			{	
				((JPanel)chooser.getComponent(3)).remove(2);
			}
			catch (Exception ex)
			{
			}
			
			JPanel controlPanel = new JPanel();
			controlPanel.setLayout(new FlowLayout());

			JPanel auxPanel = new JPanel();
			auxPanel.setBackground(Color.GRAY);
			auxPanel.setForeground(Color.WHITE);			
			auxPanel.setOpaque(true);
			auxPanel.setPreferredSize(new Dimension(300, 600));

			JPanel panel_table = new JPanel();
			panel_table.setBackground(Color.GRAY);

			JLabel label_names = new JLabel("         Table Name List       ");
			label_names.setForeground(Color.WHITE);
			panel_table.add(label_names);

			JButton button_remove = new JButton("Remove");
			button_remove.setPreferredSize(new Dimension(100, 28));
			H2UIManager.addButtonBorderBlack(button_remove);
			button_remove.setBackground(Color.WHITE);


			panel_table.add(button_remove);

			// The renderer casts the list model to NameAndPictureListModel, so table_name_model
			// must stay of that type.
			table_name_list.setModel(table_name_model);
			NameAndPictureListCellRenderer renderer = new NameAndPictureListCellRenderer();
			table_name_list.setCellRenderer	( renderer );
			table_name_list.setFont(new Font("Helvetica", Font.BOLD, 12));

			JScrollPane scroll_pane_list = new JScrollPane(table_name_list);
			scroll_pane_list.setPreferredSize(new Dimension(290, 405));
			scroll_pane_list.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

			auxPanel.add(panel_table, BorderLayout.NORTH);
			auxPanel.add(scroll_pane_list, BorderLayout.CENTER);
			controlPanel.add(chooser);

			// Removes each selected name from both the list model and the map, so the caller never
			// sees a removed table.
			button_remove.addActionListener
			(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						Object[] list_str_list = table_name_list.getSelectedValues();

						if ((null == list_str_list) || (list_str_list.length == 0))
						{
							new JDialogInfo("Removing SQL File Names Operation Failed", 
								"You need to select table names from table name list.");
							return;
						}

						for (int i = 0; i < list_str_list.length; i++)
						{
							table_name_model.removeElement(list_str_list[i]);
							hashmap_table_name.remove(list_str_list[i]);
						}
					}
				}
			);

			// Styles the chooser's child panels. Buttons found in nested panels beyond the first
			// child get a ButtonActionHandler that routes them by their text to
			// do_actionPerformed. Any exception is swallowed so styling problems cannot block the
			// dialog.
			Component[] comp = chooser.getComponents();
			
			try
			{
				int count = comp.length;

				for (int i = 0; i < count; i++)
				{
					if (comp[i] instanceof JPanel)
					{
						comp[i].setBackground(Color.ORANGE);
						Component[] comp2 = ((JPanel)comp[i]).getComponents();

						for (int j = 0; j < comp2.length; j++)
						{
							if (comp2[j] instanceof JButton)
							{
								H2UIManager.addButtonBorderBlack((JButton)comp2[j]);
							}
							else if (comp2[j] instanceof JPanel && i > 0)
							{
								comp2[j].setBackground(Color.ORANGE);
								Component[] comp3 = ((JPanel)comp2[j]).getComponents();

								Dimension dim = new Dimension(110, 30);

								for (int k = 0; k < comp3.length; k++)
								{
									if (comp3[k] instanceof JButton)
									{
										((JButton)comp3[k]).setPreferredSize(dim);
										comp3[k].setBackground(Color.WHITE);
										H2UIManager.addButtonBorderBlack((JButton)comp3[k]);
										String button_text = ((JButton)comp3[k]).getText();
										((JButton)comp3[k]).addActionListener(new ButtonActionHandler(button_text));
									}
								}
							}
						}
					}
				}
			}
			catch (Exception ex)
			{
				;
			}
		
			controlPanel.setBackground(Color.ORANGE);
			chooser.setOpaque(false);
			chooser.setBackground(Color.ORANGE);
			chooser.setAccessory(auxPanel);

			getContentPane().add(controlPanel, BorderLayout.CENTER);

			pack();

			chooser.addPropertyChangeListener
			(
				new PropertyChangeListener()
				{
					public void propertyChange(PropertyChangeEvent e)
					{
						if (e.getPropertyName().equals(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY))
						{
							File file = (File) e.getNewValue();
							
							if (file == null)
								return;

							if (file.getName().equals(""))
								return;

							if (file.isDirectory())
							{
								chooser.setCurrentDirectory(file);
								validate();
								repaint();								
							}
							else
							{
								if (hashmap_table_name == null)
									hashmap_table_name = new HashMap();
									
								String table_name = file.getName();
								String full_name = file.getAbsolutePath();
									
								int pos = table_name.lastIndexOf(".");

								if (pos >= 0)
									table_name = table_name.substring(0, pos);

								if (!hashmap_table_name.containsKey(table_name))
								{
									table_name_model.addElement(table_name);
									hashmap_table_name.put(table_name, full_name);
								}
							}
						}
						else
						{
							repaint();
						}
					}
				}
			);

			// Closing the window counts as cancel, so the caller skips the diff.
			addWindowListener(new WindowAdapter()
			{
				public void windowClosing(WindowEvent evt)
				{
					setVisible(false);
					returnVal = JFileChooser.CANCEL_OPTION; 
				}
			});

			H2FileChooser.setFileChooserPreferredDimension(chooser);
			
			setLocationRelativeTo(Javasql.focusedFrame);
		}

		/**
		 * init must run before the base doModal shows the dialog, because it builds the chooser
		 * and its listeners.
		 */
		public int doModal()
		{
			init();
			return super.doModal();
		}

		public String getFilePathName()
		{
			return filePathName;
		}

		/**
		 * Intentionally empty; the chooser buttons are handled by ButtonActionHandler through
		 * do_actionPerformed.
		 */
		public void actionPerformed(ActionEvent evt)
		{
			;
		}

		/**
		 * Any routed button whose text contains "Cancel" cancels, and every other routed button
		 * acts as approve. Approve requires at least one picked file and records the current
		 * directory in FileService.last_dir_path.
		 */
		public void do_actionPerformed(String button_text, ActionEvent evt)
		{
			if (button_text.indexOf("Cancel") >= 0)
			{
				returnVal = JFileChooser.CANCEL_OPTION; 
				setVisible(false);
			}
			else
			{
				if ((hashmap_table_name == null) || (hashmap_table_name.isEmpty()))
				{
					new JDialogInfo(
                        "Selecting SQL File Names Operation Failed",
                        "You need to select SQL file names.");
					return;
				}	

				File dir = chooser.getCurrentDirectory();

                if (dir != null)
                {
					String temp_dir_str = dir.getAbsolutePath();
					temp_dir_str = FileService.CheckDirPath(temp_dir_str);
					returnVal = JFileChooser.APPROVE_OPTION; 
					FileService.last_dir_path = temp_dir_str;
                }

				setVisible(false);
			}
		}

		/**
		 * Supplies each entry's text through toString and the same table icon for every row.
		 */
		class NameAndPictureListModel extends DefaultListModel
		{
			public NameAndPictureListModel()
			{
			}

			public String getName(Object object)
			{
				return object.toString();
			}

			public Icon getIcon(Object object)
			{
				return Image_Font.Table_Icon;
			}
		}

		/**
		 * One opaque label is reused for every row; the colors are reset each call so selection
		 * highlighting does not carry over to other rows.
		 */
		class NameAndPictureListCellRenderer extends JLabel implements ListCellRenderer
		{
			public NameAndPictureListCellRenderer()
			{
				setOpaque(true);
			}

			public Component getListCellRendererComponent(	JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
			{
				NameAndPictureListModel model = (NameAndPictureListModel)list.getModel();
				setText(model.getName(value));
				setIcon(model.getIcon(value));

				if (isSelected)
				{
					setForeground(list.getSelectionForeground());
					setBackground(list.getSelectionBackground());
				}
				else
				{
					setForeground(list.getForeground());
					setBackground(list.getBackground());
				}

				return this;
			}
		}


		/**
		 * Holds the button text captured at wiring time, which do_actionPerformed uses to tell
		 * cancel from approve.
		 */
		class ButtonActionHandler implements ActionListener
		{
			private String m_button_text;

			public ButtonActionHandler(String button_text)
			{
				super();
				m_button_text = button_text;
			}

			public void actionPerformed(ActionEvent event)
			{
				do_actionPerformed(m_button_text, event);
			}
		}		
	}
}
