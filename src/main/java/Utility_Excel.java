/*
 * Runs two Excel import flows on background SwingWorker threads. import_data_from_excel asks for a
 * file and a target table name through JDataFormatDialog. If that table already exists, the user
 * chooses to drop it, append to it or stop, and the choices go to
 * Object_Browser_Util.import_data_from_excel_main. import_table_data_from_excel asks for a file
 * and then calls setup_import_table_data_config. That dialog writes the shared
 * Utility_Main.TRUNCATE_TABLE_BEFORE_IMPORT flag, which the import call reads straight away as its
 * insert mode.
 */
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

class Utility_Excel {

   static
   void import_data_from_excel(
            ConnectInfo conn_info,
            String _table_name )
   {
         // The dialogs and the import all run inside construct; every early return of null ends
         // the flow with nothing imported.
         SwingWorker worker = new SwingWorker()
         {
             public Object construct()
             {
                  String file_name = "";
                  String table_name = _table_name;
                  
                  JDataFormatDialog d = new JDataFormatDialog("Select an Excel file to import data to a table", 
                                                              "New Table Name", 
                                                              table_name);
                  int returnVal = d.returnVal;
                  // Only JFileChooser.APPROVE_OPTION goes on; any other result disposes the dialog
                  // and stops.
                  if (returnVal == JFileChooser.APPROVE_OPTION) {
                      
                      // The name typed in the dialog replaces the one passed in, so the caller's
                      // name only serves as the default shown.
                      table_name = d.rowTermTextField.getText(); 
                      file_name = d.getFilePathName();
                      
                      d.dispose();
                  } else {
                    d.dispose();
                    return null;
                  }
                  
                  // A blank or all-space name stops the import; a non-blank name is passed on
                  // untrimmed.
                  if (table_name.trim().length() == 0) return null;            
                  // Defaults for a table that does not exist yet: drop if present and create it
                  // fresh.
                  boolean drop_table = true;
                  boolean create_table = true;

                  if (Object_Browser_Util.is_object_exists(
                          conn_info,
                          table_name))
                  {
                     String string1 = "Yes,  Drop the table before importing.";
                     String string2 = "Yes,  Continue.";
                     String string3 = "No,   Cancel.";
                     Object[] options = {string1,
                                         string2,
                                         string3};

                     // With custom options, showOptionDialog returns the index of the button
                     // pressed. So 0 (drop) equals YES_OPTION, 1 (continue) equals NO_OPTION, 2
                     // (cancel) equals CANCEL_OPTION, and closing the window gives -1.
                     int n = JOptionPane.showOptionDialog(Javasql.focusedFrame,
                        "The table = " + table_name + " already exists." +
                        "\nIf you choose to continue, the data will be inserted into the table.",
                        "Import Data To Table From Excel",
                        JOptionPane.YES_NO_CANCEL_OPTION,
                        JOptionPane.QUESTION_MESSAGE,
                        null,     //do not use a custom Icon
                        options,  //the titles of buttons
                        string3); //default button title

                     if (n == JOptionPane.YES_OPTION)
                     {
                        // Drop chosen; create_table stays true so the table is rebuilt before the
                        // rows go in.
                        drop_table = true;
                     } else if (n == JOptionPane.NO_OPTION) {
                        // Continue chosen: rows are appended to the existing table as it stands.
                        drop_table = false;
                        create_table = false;  // if not drop table, then create_table should be false.
                     } else if (n == JOptionPane.CANCEL_OPTION) {
                        return null;
                     } else {//n == -1, The user choose to Close the dialog.
                        return null;
                     }
                  }
                  
                  Object_Browser_Util.import_data_from_excel_main(
                        conn_info,
                        table_name,
                        file_name,
                        drop_table,
                        create_table,
                        false);
                  
                  return null;
             }
         };
         
         worker.start();
    }  
 
    static 
    void import_table_data_from_excel(final ConnectInfo conn_info) {
        SwingWorker worker = new SwingWorker()
        {
            public Object construct()
            {
                // The inner catch prints any Exception; the outer catch takes any other Throwable
                // without output, so construct still reaches its null return.
                try {

                   try {
                      String file_name = FileService.find_filefullpath(
                            "Import Table Data From Excel Files.");

                      // The file is picked before the mode dialog, so cancelling the mode dialog
                      // discards a file already chosen.
                      boolean cancel_import_flag = setup_import_table_data_config();
                      if (cancel_import_flag) return null;

                      // Read right after the dialog set it: choosing drop gives insert_mode false,
                      // choosing continue gives true.
                      boolean insert_mode = !Utility_Main.TRUNCATE_TABLE_BEFORE_IMPORT;

                      Object_Browser_Util.import_data_from_excel_main(
                            file_name,
                            conn_info,
                            insert_mode);

                   } catch (Exception ex) {
                      ex.printStackTrace();
                   }
                } catch (Throwable thr) {
                }

                return null;
            }
        };

        worker.start();
    }

    static
    boolean setup_import_table_data_config() {
        // Returns true when the caller must stop the import.
        boolean cancel_import_flag = false;
        String string1 = "Yes,  Drop table before importing.";
        String string2 = "Yes,  Continue.";
        String string3 = "No,   Cancel.";

        Object[] options = {
            string1, string2, string3};

        // Same index mapping as above: drop is YES_OPTION, continue is NO_OPTION, cancel is
        // CANCEL_OPTION, and a closed window gives -1.
        int n = JOptionPane.showOptionDialog(Javasql.focusedFrame,
                "You can choose to drop table before importing \n"
                + "Or you can choose to continue, then the data will be inserted into the table.",
                "Import Table Data From Files",
                JOptionPane.YES_NO_CANCEL_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null, //do not use a custom Icon
                options, //the titles of buttons
                string3); //default button title

        if (n == JOptionPane.YES_OPTION) {
            // The wording here says drop, but the choice sets the same truncate flag that
            // Utility_Main.do_truncate_table reads.
            Utility_Main.TRUNCATE_TABLE_BEFORE_IMPORT = true;
        } else if (n == JOptionPane.NO_OPTION) {
            Utility_Main.TRUNCATE_TABLE_BEFORE_IMPORT = false;
        } else if (n == JOptionPane.CANCEL_OPTION) {
            // On cancel or close the shared flag keeps whatever value an earlier import left, so
            // callers rely on the returned flag.
            cancel_import_flag = true;
        } else { //choice = -1, The user choose to Close the dialog.
            cancel_import_flag = true;
        }

        return cancel_import_flag;
    }

}
