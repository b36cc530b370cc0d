/*
 * Window that runs SQL again and again on a background SwingWorker: the lock button sends a fixed
 * EXEC command, the repeat button sends the SQL from the editor. Buttons set stop_monitor and
 * query_is_running before starting a worker. The worker loops (run, scroll, check stop_monitor,
 * sleep for the chosen period) until Stop sets the flag and interrupts it. Its finally block
 * resets the flags, buttons, cursors and title. At construction keepConnectInfo opens a second
 * connection, which window closing cancels and closes.
 */
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

class JMonitorServer extends H2FrameTransient 
{
	/**
	 * Holds the SQL the repeat mode reads and receives every run's output, appended.
	 */
	H2Editor  result_ta;
	JButton   LockButton         = new javax.swing.JButton(" Monitor Locks  ");
	JButton   RepeatButton       = new javax.swing.JButton(" Repeat  Query  ");
	JButton   StopButton         = new javax.swing.JButton(" Stop    ");
	
	javax.swing.JTextField    textField     = new javax.swing.JTextField(10);
	/**
	 * True only when keepConnectInfo opened this window's own connection, so closing it cannot
	 * touch the shared one.
	 */
	boolean   need_close_conn    = false;
	/**
	 * Read by the worker after each run; it is also cleared in the worker's finally block so the
	 * next start begins fresh.
	 */
	boolean           stop_monitor       = false;
	int               DEFAULT_RUN_PERIOD = 5;  
 
	boolean           query_is_running   = false; 
	/**
	 * Third output of the lock query, emptied after every pass.
	 */
	H2Editor          dump_ta            = new H2Editor(H2Editor.EditorTypeSinglePaneNoDBNoFileTitle,this);
	
	String    titleBase = "";
	/**
	 * Appended before each repeated run; the SQL is taken as the editor text before the first such
	 * marker.
	 */
	static final String NEW_RESULT_SET = "----------New Result Set:----------";

	private SwingWorker runningThread = null;
	
	public JMonitorServer()
	{
		Container content_pane = getContentPane();
		
		
		this.setIconImage(Image_Font.SystemIcon.getImage());
		result_ta = new H2Editor(H2Editor.EditorTypeSinglePane,this,H2.connInfo);
		result_ta.setAppendFlag(true);	
	
		// Stops any running worker before cancelling the statement and closing the owned
		// connection.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				if(query_is_running)
				{
					try
					{
						if (null != runningThread)
						{
						    stop_monitor = true;
						   	runningThread.interrupt();
						   	runningThread = null;
						}
					}
					catch (Exception ex)
					{
					}
				}
				if(need_close_conn == true)
				{
					try
					{
						result_ta.getConnectInfo().stmt.cancel();
						result_ta.getConnectInfo().conn.close();
					}
					catch (SQLException ex)
					{
						ex.printStackTrace();
					}
				}
				dispose();
			}
		});
		
		LockButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// Cleared before the worker starts so a leftover stop request cannot end the new
				// loop after its first pass.
				stop_monitor    = false;
				query_is_running = true;
				JMonitorServer.this.setTitle(titleBase + " | Monitoring Locks");
				
			
				exec_lock_query_on_thread(convert_run_period());
			}
		});

		RepeatButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				stop_monitor    = false;
				query_is_running = true;
				JMonitorServer.this.setTitle(titleBase + " | Executing Query Repeatedly");
			
				exec_repeat_query_on_thread(convert_run_period());
			}
		});
		
		StopButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				JMonitorServer.this.setTitle(titleBase + " | Stopping ...");
				// The worker sees the flag after its current run; the interrupt can also end its
				// sleep early.
				stop_monitor = true;
				if (null != runningThread)
				{
					runningThread.interrupt();
					runningThread = null;
				}
			}
		});

		LockButton.setIcon(Image_Font.LockIcon);
		RepeatButton.setIcon(Image_Font.RefreshTreeIcon);
		StopButton.setIcon(Image_Font.CancelExecutionIcon);
		
		JPanel panel = new JPanel();

		JLabel label  = new JLabel("Run Period (seconds) ");
		panel.add(label);
		panel.add(textField);
		panel.add(StopButton);
		panel.add(RepeatButton);		
		panel.add(LockButton);
		
		content_pane.add(result_ta,"Center");
		content_pane.add(panel,"South");

		textField.setText(Integer.toString(DEFAULT_RUN_PERIOD));
		
		titleBase = "Server Monitor" + Object_Browser.get_connect_title_string();
		this.setTitle(titleBase + " | Ready");
		// Runs after result_ta is built, since it copies that editor's connection details.
		keepConnectInfo();
		StopButton.setEnabled(false);		

	}
	
	/**
	 * Turns the seconds in the text field into milliseconds: "7" gives 7000, an empty field or "0"
	 * gives 5000. Text that is not a number makes parseInt throw NumberFormatException.
	 */
	public int convert_run_period()
	{
		int m_run_period = 5000;
		
		String temp_str = textField.getText().trim();
		
		if(temp_str.length() == 0)
		{
			m_run_period = DEFAULT_RUN_PERIOD * 1000;
		}
		else
		{		
			m_run_period = Integer.parseInt(temp_str);
			if(0 == m_run_period)
			{
			   m_run_period = DEFAULT_RUN_PERIOD * 1000;
			}
			else
			{
			   m_run_period = m_run_period * 1000;
			}
		}
		
		return(m_run_period);
	}
	
	public void setConnectInfo(ConnectInfo _conn_info)
	{
		result_ta.setConnectInfo(_conn_info);
	}
	
	/**
	 * lock query
	 *
	 */
	public void exec_lock_query_on_thread(final int m_run_period)
	{
		// Each pass runs the command, fills result_ta and dump_ta, then sleeps for the period
		// until a stop is requested.
		runningThread = new SwingWorker()
		{
			public Object construct()
			{
				StopButton.setEnabled(true);
				RepeatButton.setEnabled(false);
				LockButton.setEnabled(false);
				
				// Only the Repeat button's cursor is saved, and finally gives it to both buttons.
				Cursor  oldCursorButton   = RepeatButton.getCursor();
				Cursor  oldCursorTextArea = result_ta.getCursor();
				
				RepeatButton.setCursor(H2.waitCursor);
				LockButton.setCursor(H2.waitCursor);
				result_ta.setCursor(H2.waitCursor);
					
				try
				{
					String sql_cmd_str = " EXEC sp_h2db_blocking_info ";				     
		
					while(true)
					{
						result_ta.selectAndScrollToTopOfViewBegin();
						
						ExecuteFormat.execProcessQuery2(result_ta.getConnectInfo(),
								sql_cmd_str,
								result_ta,
								result_ta,
								dump_ta);
						
						result_ta.selectAndScrollToTopOfViewEnd();
						
						dump_ta.setText("");
				
						 // Checked after the run and before sleeping, so a stop during a query
						 // lets that pass finish.
						 if (stop_monitor)
							{
								return null;
							}
						Thread.sleep(m_run_period);
					}
				}
				catch (Exception ex)
				{
					// Errors that come after a stop request, such as an interrupted sleep, show no
					// dialog.
					if(stop_monitor == false)
					{
					   new JDialogInfo("Execute SQL Query Failed",ex.getMessage());	
					}		 
				}
				finally
				{
					stop_monitor    = false;
					query_is_running = false;
					
					StopButton.setEnabled(false);
					RepeatButton.setEnabled(true);
					LockButton.setEnabled(true);
					LockButton.setCursor(oldCursorButton);
					RepeatButton.setCursor(oldCursorButton);
					result_ta.setCursor(oldCursorTextArea);
					
					JMonitorServer.this.setTitle(titleBase + " | Ready");
				}
				return null;
			}

		};
		runningThread.start();		
	}	
	
	/**
	 * user query
	 *
	 */	
	public void exec_repeat_query_on_thread(final int m_run_period)
	{
		runningThread = new SwingWorker()
		{
			public Object construct()
			{
				StopButton.setEnabled(true);
				RepeatButton.setEnabled(false);
				LockButton.setEnabled(false);
				
				Cursor  oldCursorButton   = RepeatButton.getCursor();
				Cursor  oldCursorTextArea = result_ta.getCursor();
				
				LockButton.setCursor(H2.waitCursor);
				RepeatButton.setCursor(H2.waitCursor);
				result_ta.setCursor(H2.waitCursor);
				
			    try
				{
			    	   // Runs the selected text, otherwise the editor content before the first result
			    	   // set that an earlier run appended; a selection holding a result set is the one
			    	   // an earlier run left on its output. The text is captured once and reused on
			    	   // every repetition.
			    	   String sql_cmd_str = result_ta.getSelectedText();
			    	   
			    	   // A selection containing the marker falls back to the whole text, so output
			    	   // is never sent as SQL.
			    	   if (null == sql_cmd_str || sql_cmd_str.trim().length() == 0 || sql_cmd_str.indexOf(NEW_RESULT_SET) >= 0)
					   {
					   	   sql_cmd_str = result_ta.getText();
					   	   int result_pos = sql_cmd_str.indexOf(NEW_RESULT_SET);
					   	   if (result_pos >= 0)
					   	       sql_cmd_str = sql_cmd_str.substring(0, result_pos);
					   }
			    	   
			    	   // Returning here still passes through finally, which enables the buttons
			    	   // again.
			    	   if (null == sql_cmd_str || sql_cmd_str.trim().length() == 0)
					   {
			    		    String message = "SQL commands are empty."+"";
			      			new JDialogInfo("Execute SQL Query Failed", message);
			      			return null;
					   }

			    	   while(true)
			    	   {
						   result_ta.selectAndScrollToTopOfViewBegin();
						   // Written before each run so the marker cut at the top of this method
						   // finds where the SQL ends.
						   result_ta.append(NEW_RESULT_SET + "\n");
						   
						   ExecuteFormat.execProcessQuery2(result_ta.getConnectInfo(),
								                            sql_cmd_str,
								                            result_ta,
								                            result_ta,
								                            result_ta);
						   result_ta.selectAndScrollToTopOfViewEnd();
						   
						   if (stop_monitor)
							{
								return null;
							}
						   // Between passes the worker sleeps for m_run_period milliseconds, which
						   // must not be negative.
						   Thread.sleep(m_run_period);
					   }
				}
				catch (Exception ex)
				{
					if(stop_monitor == false)
					{
					  new JDialogInfo("Execute SQL Query Failed", ex.getMessage());
					}
			    }
				finally
				{
					stop_monitor     = false;
					query_is_running = false;
					
					StopButton.setEnabled(false);
					RepeatButton.setEnabled(true);
					LockButton.setEnabled(true);
					
					LockButton.setCursor(oldCursorButton);
					RepeatButton.setCursor(oldCursorButton);
					result_ta.setCursor(oldCursorTextArea);
					
					JMonitorServer.this.setTitle(titleBase + "| Ready");
				}
				return null;
			}
		};
		runningThread.start();		
	}		
	
	/**
	 * Builds a new ConnectInfo from the current user, password, host and database. Only if db_init
	 * returns true does the editor switch to it and the window take charge of closing it.
	 */
	public void keepConnectInfo()
	{
		ConnectInfo conn_info = new ConnectInfo(result_ta.getConnectInfo().user_name,
												  result_ta.getConnectInfo().password,
												  result_ta.getConnectInfo().host_name,
												  result_ta.getConnectInfo().database_name);
		
		if ( conn_info.db_init() )	
		{
			result_ta.setConnectInfo(conn_info);
			need_close_conn = true;
		}		
	}
	

}
