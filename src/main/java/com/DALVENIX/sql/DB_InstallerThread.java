/*
 * Thread subclass with two init overloads taking a config file name, a schema directory, and
 * progress and error components, plus a button and parent frame in the second; both bodies are
 * empty.
 */
package com.DALVENIX.sql;

import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JComponent;

public class DB_InstallerThread extends Thread {
   public void init( 
        String _config_file_name, 
		String schema_current_dir,
		JComponent progress_ta,
		JComponent error_report_ta )
   {
   }

   public void init( 
        String _config_file_name, 
		String schema_current_dir,
		JComponent progress_ta,
		JComponent error_report_ta,
		JButton button,
		Frame parent )
   {
   }
}
