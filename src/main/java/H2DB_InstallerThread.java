/*
 * Reads a configuration file one line at a time on a worker thread, parses each line into a
 * command and passes it to executeCmd, then calls executeExtraCommand once the file is exhausted;
 * both hooks are empty here, so a subclass supplies the real work. Before reading, run checks that
 * the file exists and is not a directory, then puts the widget panels, both text areas and the
 * optional install button into a busy look. The finally block undoes that on every exit from the
 * try, whether the file ended, the user cancelled or an exception was caught.
 */
import com.DALVENIX.sql.DB_InstallerThread;
import com.DALVENIX.sql.IDB_Connection;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class H2DB_InstallerThread extends DB_InstallerThread
{
	public static final String LogFileName                = "Log_File.txt";
	public static final String ErrorReportFileName        = "Error_Report_File.txt";
	public static final String DefaultConfigurationFileName = "Configuration.txt";
	/**
	 * Nothing in this class assigns db_conn. While it stays null, run neither closes its log and
	 * error files nor prints the total processing time.
	 */
	IDB_Connection       db_conn                         = null;

	/**
	 * Separators appended after messages; line2 leaves a blank line after each error so that
	 * reports stand apart.
	 */
	String		line1 = "\n";
	String		line2 = "\n\n";

	H2TextArea       m_progress_ta;
	H2TextArea       m_error_report_ta;
	JButton     m_install_button;
	String      config_file_name;
	String      m_schema_current_dir;
	Build_DB_Widget m_build_db_widget;

	public H2DB_InstallerThread()
	{
	}
	public void init(String _config_file_name, String schema_current_dir, JComponent progress_ta, JComponent error_report_ta)
	{
		config_file_name = _config_file_name;
		// Both JComponent arguments must really be H2TextArea instances, or these casts throw
		// ClassCastException.
		m_progress_ta = (H2TextArea)progress_ta;
		m_error_report_ta = (H2TextArea)error_report_ta;
		m_schema_current_dir = schema_current_dir;
	}
	/**
	 * run uses m_build_db_widget with no null check once the file checks pass, so this overload
	 * must be the one called before run.
	 */
	public void init(String _config_file_name, String schema_current_dir, JComponent progress_ta, JComponent error_report_ta, JButton button, Frame build_db_widget)
	{
		config_file_name = _config_file_name;
		m_progress_ta = (H2TextArea)progress_ta;
		m_error_report_ta = (H2TextArea)error_report_ta;
		m_schema_current_dir = schema_current_dir;
		m_install_button = button;
		// The Frame passed in must be a Build_DB_Widget, since run reads its panel_tree,
		// splitPane_main and tab_manager_tp fields.
		m_build_db_widget = (Build_DB_Widget) build_db_widget;
	}
	public void run()
	{
		File f = new File(config_file_name);
		// These early returns happen before any busy state is set, so there is nothing for the
		// finally block to restore.
		if (!f.exists())
		{
			m_progress_ta.append("The config-file-name = " + config_file_name + " does not exist." + line2);
			m_error_report_ta.append("The config-file-name = " + config_file_name + " does not exist." + line2);
			return;
		}
		if (f.isDirectory())
		{
			m_progress_ta.append("The config-file-name = " + config_file_name + " is a directory." + line2);
			m_error_report_ta.append("The config-file-name = " + config_file_name + " is a directory." + line2);
			return;
		}
		// Show busy cursors on the UI controls while the build is running

		Cursor wait_cursor    = new Cursor(Cursor.WAIT_CURSOR);
		Cursor default_cursor = new Cursor(Cursor.DEFAULT_CURSOR);
		m_build_db_widget.panel_tree.setCursor(wait_cursor);
		m_build_db_widget.splitPane_main.setCursor(wait_cursor);
		m_build_db_widget.tab_manager_tp.setCursor(wait_cursor);
		m_progress_ta.painter.setCursor(wait_cursor);
		m_error_report_ta.painter.setCursor(wait_cursor);
		H2UIManager.setTextAreaNotReadyBackground(m_progress_ta);
		H2UIManager.setTextAreaNotReadyBackground(m_error_report_ta);

		// Animate the button to indicate the thread is still alive
		if (null != m_install_button)
		{
			m_install_button.setIcon(Image_Font.ProgressIcon);
			m_install_button.setCursor(wait_cursor);
			m_install_button.setBackground(Color.CYAN);
		}
		// The start time is taken before reading, so the total also includes time spent waiting on
		// the invalid-command dialog.
		long from_time = System.currentTimeMillis();
		BufferedReader in = null;
		try
		{
			in = new BufferedReader(new FileReader(f));
			String line;
			while ((line = in.readLine()) != null)
			{
				DBBuildCmdCommon.Cmd cmd = null;
				try
				{
					cmd = DBBuildCmd.parseLineIntoCmd(line);
				}
				catch (DBBuildCmdCommon.CmdParsingException e)
				{
					Object[] options = { "OK", "CANCEL" };
					// Option 0 is OK and option 1 is CANCEL, and CANCEL has the initial focus.
					int answer = JOptionPane.showOptionDialog(m_build_db_widget, e.getMessage()+H2.newLine+H2.newLine+"Continue Porcessing?",
						"Invalid Command", //$NON-NLS-1$
					 JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
					 null, options, options[1]);
					// Any other answer, such as the -1 that JOptionPane returns when the dialog is
					// closed, falls through to executeCmd with cmd still null.
					if (0 == answer)
					{
						// Skip the invalid line and go on with the next one
						continue;
					}
					else if (1 == answer)
					{
						// Returning here still runs the finally block, so the cursors, backgrounds
						// and button are restored.
						return;
					}
				}
				// execute command
				executeCmd(cmd);
			}
			// Execute extra commands once all lines have been processed.
			executeExtraCommand();
		}
		catch (Exception ex)
		{
			m_progress_ta.append(ex.getMessage());
			m_error_report_ta.append(ex.getMessage());
			return;
		}
		finally
		{
			// This runs after a normal end, a cancel or an exception alike, and it restores the UI
			// before anything else is reported.
			if (db_conn != null)
				db_conn.close_log_and_error_file();
			if (null != in)
				try { in.close(); } catch (IOException e) {e.printStackTrace();}
			// Restore the UI from its busy state
			if (null != m_install_button)
			{
				m_install_button.setIcon(Image_Font.InstallSQLIcon);
				m_install_button.setCursor(default_cursor);
				m_install_button.setBackground(Color.WHITE);
			}
			m_progress_ta.painter.setCursor(default_cursor);
			m_error_report_ta.painter.setCursor(default_cursor);
			m_build_db_widget.panel_tree.setCursor(default_cursor);
			m_build_db_widget.splitPane_main.setCursor(default_cursor);
			m_build_db_widget.tab_manager_tp.setCursor(default_cursor);
			H2UIManager.setTextAreaReadyBackground(m_progress_ta);
			H2UIManager.setTextAreaReadyBackground(m_error_report_ta);
			// Returning from finally skips the timing line whenever no connection was set up.
			if (null == db_conn)
				return;
			long to_time = System.currentTimeMillis();
			m_progress_ta.append("Total processing time = " + ExecuteFormat.convert_to_min_second(to_time-from_time) + line1);
		}
	}
	/**
	 * Called once for each line that parsed, in file order, on this worker thread.
	 */
	protected void executeCmd(DBBuildCmdCommon.Cmd cmd)
	{
		// to be implemented by subclasses
	}
	/**
	 * execute extra commands when we are done parsing and executing the users' commands in the configuration file
	 */
	protected void executeExtraCommand()
	{
		// to be implemented by subclasses
	}
}
