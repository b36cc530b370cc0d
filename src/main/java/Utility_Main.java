/*
 * Static helpers shared by the object browser, table editor and import code. They build wildcard
 * filter strings, read selected object names from a JTree, show the password and import-mode
 * dialogs, switch busy cursors and convert names between objects, files and users.
 * TRUNCATE_TABLE_BEFORE_IMPORT is shared state: setup_import_table_data_config sets it from the
 * user's choice and both do_truncate_table methods read it, so the dialog must run before any
 * truncation. The file-list truncate maps each file to a table with get_table_name_from_file_name.
 * confirm_null_password reports its outcome as one of three int flags declared at the top.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

public class Utility_Main {
    
    /**
     * Private constructor: the class is used only through its static members.
     */
    private Utility_Main() {};
    
    /**
     * Return codes of confirm_null_password: cancelled, empty password, or ask for the password at
     * connect time.
     */
    static int CANCEL_CREATE_FLAG        = 0;
    static int EMPTY_PASSWORD_FLAG      = 1;
    static int PROMPT_PASSWORD_FLAG     = 2;
    
    /**
     * Help text shown by Table_Editor_HelpAction.
     */
    static String tooltip_search_str = 
      "       ---When you use Search Button--- \n" +
      "For multiple string values: Use single quote and comma seperator.\n" +
      "Example: \n" +
      "    'Department', 'Facility', 'Affiliation', 'Technology', etc.\n" +
      "For multiple integer or numeric values: Use the value and comma seperator.\n" +
      "Example: \n" +
      "     8000001, 8000007, 8000008, etc.\n" +
      "For a single string value, you may use wildcard string (* or %).\n" +
      "Example: \n" +
      "     Order*   \n";    
    
    static int REPORT_ROW_COUNT                 = 1000;
    
    /**
     * Set by the setup_import_table_data_config dialogs and read by do_truncate_table and the
     * Excel import; false means rows are added without clearing the table first.
     */
    static boolean TRUNCATE_TABLE_BEFORE_IMPORT = false;
   
   /**
    * Turns space-separated words into one wildcard pattern per word before handing it to
    * SQLUtil.build_object_filter_string.
    */
   static
   String build_object_filter_string(String object_str) {
      // Input that already has * or % is passed on as typed, without trimming or wrapping.
      if (object_str.indexOf("*") >= 0 || object_str.indexOf("%") >= 0) {
         return SQLUtil.build_object_filter_string(object_str);
      }

      String temp_str = object_str.trim();
      int pos = temp_str.indexOf(" ");
      if (pos == -1) {
         // A single word is wrapped to match anywhere, so "emp" becomes "%emp%".
         temp_str = "%" + temp_str + "%";
         return SQLUtil.build_object_filter_string(temp_str);
      }

      StringBuffer buffer = new StringBuffer();
      int begin_pos = 0;
      
      // The first one
      buffer.append("%" + temp_str.substring(0, pos) + "% ");
      
      // Each pass drops the token already written, trims so runs of spaces collapse, then wraps
      // the next token; begin_pos stays 0. For example, "emp  dept x" gives "%emp% %dept% %x%".
      for (;;) {
         temp_str = temp_str.substring(pos + 1).trim();
         pos = temp_str.indexOf(" ", begin_pos);
         
         if (pos == -1) {
            buffer.append("%" + temp_str + "%");
            break;
         }
         buffer.append("%" + temp_str.substring(begin_pos, pos) + "% ");
      }
      
      return SQLUtil.build_object_filter_string(buffer.toString()); 
   }
   
   /**
    * Returns the third path component (index 2) of the first selected path at least three levels
    * deep, or null when nothing is selected or no path is deep enough.
    */
   static
   String get_first_object_name_from_tree(JTree tree) {
      
        TreePath[] paths;
        String name;
       
        paths = tree.getSelectionPaths();
        if (paths == null || paths.length == 0) return null;
        
        int count;
        for (int i = 0; i < paths.length; i++) {
            count = paths[i].getPathCount();
            if (count >= 3) {
                name = paths[i].getPathComponent(2).toString();
                return name;
            }
        }
        
       return null;
   }    
   
   /**
    * Appends one name per qualifying selected path to the caller's vector. Text up to the first
    * dot is removed only when that dot is not the first character: "dbo.orders" gives "orders" and
    * "a.b.c" gives "b.c".
    */
   static
   void get_object_name_from_tree(JTree tree, Vector vector_name) {
      
        TreePath[] paths;
        String name;
       
        paths = tree.getSelectionPaths();
        if (paths == null || paths.length == 0) return;
        
        int count;
        for (int i = 0; i < paths.length; i++) {
            count = paths[i].getPathCount();
            if (count >= 3) {
                name = paths[i].getPathComponent(2).toString();
                int pos = name.indexOf(".");
                if (pos > 0) {
                   name = name.substring(pos+1);
                }
                vector_name.add(name);
            }
        }
   }    
   
   /**
    * Like get_object_name_from_tree, but each name is added whole, with any dotted prefix kept.
    */
   static
   void get_object_name_from_tree2(JTree tree, Vector vector_name) {
      
        TreePath[] paths;
        String name;
       
        paths = tree.getSelectionPaths();
        if (paths == null || paths.length == 0) return;
        
        int count;
        for (int i = 0; i < paths.length; i++) {
            count = paths[i].getPathCount();
            if (count >= 3) {
                name = paths[i].getPathComponent(2).toString();
                vector_name.add(name);
            }
        }
   }    
   
    /**
     * Asks whether an empty password is real or should be asked for later, and returns one of the
     * three flag constants.
     */
    static
    int confirm_null_password()
    {
        JCheckBox[] checkBoxes = { new JCheckBox("Password is empty."),
                                   new JCheckBox("Prompt the password when need to connect to database.")
                                 };
      
        // Create a panel to be displayed as the message.
        JPanel messagePanel = new JPanel();
        messagePanel.setBorder(
            BorderFactory.createTitledBorder(
                BorderFactory.createLineBorder(Color.DARK_GRAY, 4),
                "  Password setting  "));
            
        messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.Y_AXIS));

        for (int i = 0; i < checkBoxes.length; i++) {
            checkBoxes[i].setBackground(Color.WHITE);
            messagePanel.add(checkBoxes[i]);
        }
      
        messagePanel.setBackground(Color.WHITE);
        
        JOptionPane pane = new JOptionPane(messagePanel,
                                               JOptionPane.QUESTION_MESSAGE,
                                               JOptionPane.OK_CANCEL_OPTION);
        pane.setBackground(Color.WHITE);
        pane.setOpaque(false);
      
        // The pane is kept so that getValue can report which button closed the dialog once
        // setVisible returns.
        JDialog dialog = pane.createDialog(messagePanel, "Confirm password setting");
        dialog.setBackground(Color.WHITE);
        
        dialog.setVisible(true);
        Integer value = (Integer) pane.getValue();
        
        // 0 is the OK option
        if (value != null && value.intValue() == 0) {
            // Both boxes ticked is refused: a message is shown and the dialog is rebuilt by
            // recursion, with fresh unticked boxes and one more stack frame for each retry.
            if (checkBoxes[0].isSelected() && checkBoxes[1].isSelected()) {
               new JDialogInfo(H2.objectBrowser,
                     "Confirm password setting Failed",
                     "You can not select both settings.");
               return confirm_null_password();
            } else if (checkBoxes[0].isSelected()) {  
               return EMPTY_PASSWORD_FLAG;
            } else {
               // Also reached when neither box is ticked, so OK on an untouched form means prompt
               // for the password.
               return PROMPT_PASSWORD_FLAG;
            }
        } else {
            return CANCEL_CREATE_FLAG;
        }
    }
    
    /**
     * Menu action whose label and icon are fixed in the constructor; it shows the search help
     * text.
     */
    public static class Table_Editor_HelpAction extends AbstractAction
    {
      public Table_Editor_HelpAction() {
         super(" Help For Using Table Data Editor Searching ",
               Image_Font.HelpIcon);
      }

      public void actionPerformed(final ActionEvent ev)
      {
         new JDialogInfo("Simple Search Help Information Screen",
                         Utility_Main.tooltip_search_str, JDialogInfo.ICON_INFORMATION);
      }
    }     
    
   /**
    * Builds a title suffix naming both sides of a schema diff. Oracle connections show host and
    * user, as in " | Left is Target = h1 : scott | Right is Source = h2 : hr"; other databases
    * show host and database name.
    */
   public static String getDiffTitleString(Diff_Schema_Widget diff_widget) {

      if (Javasql.isOracle())
      {
         return " | Left is Target = " +
                  diff_widget.conn_info_tgt.host_name + " : " + diff_widget.conn_info_tgt.user_name +
               " | Right is Source = " +
                  diff_widget.conn_info_src.host_name + " : " + diff_widget.conn_info_src.user_name;

      }
      else {

         return " | Left is Target = " +
                   diff_widget.conn_info_tgt.host_name + " : " + diff_widget.conn_info_tgt.database_name +
                " | Right is Source = " +
                   diff_widget.conn_info_src.host_name + " : " + diff_widget.conn_info_src.database_name;
      }
   }    
   /**
    * Marks a text area busy or ready by its background, and sets the cursor on its painter rather
    * than on the area itself.
    */
   static
   void set_progress_textarea_busy(H2Editor textarea, boolean is_busy) {
      if (is_busy) {
         H2UIManager.setTextAreaNotReadyBackground(textarea);
         textarea.painter.setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));
      } else {
         H2UIManager.setTextAreaReadyBackground(textarea);
         textarea.painter.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
      }
   }     
   /**
    * Same body as the H2Editor overload, for H2TextArea.
    */
   static
   void set_progress_textarea_busy(H2TextArea textarea, boolean is_busy) {
      if (is_busy) {
         H2UIManager.setTextAreaNotReadyBackground(textarea);
         textarea.painter.setCursor(new Cursor(java.awt.Cursor.WAIT_CURSOR));
      } else {
         H2UIManager.setTextAreaReadyBackground(textarea);
         textarea.painter.setCursor(new Cursor(java.awt.Cursor.DEFAULT_CURSOR));
      }
   }     
   
   static
   boolean setup_import_table_data_config() {
      boolean cancel_import_flag = false;
      String string1 = "Yes,  Truncate table before importing.";
      String string2 = "Yes,  Continue.";
      String string3 = "No,   Cancel.";

      Object[] options = {
         string1, string2, string3};

      int n = JOptionPane.showOptionDialog(Javasql.focusedFrame,
             "You can choose to truncate table before importing \n"
             + "Or you can choose to continue, then the data will be inserted into the table.",
             "Import Table Data From Files",
             JOptionPane.YES_NO_CANCEL_OPTION,
             JOptionPane.QUESTION_MESSAGE,
             null, //do not use a custom Icon
             options, //the titles of buttons
             string3); //default button title

      if (n == JOptionPane.YES_OPTION) {
         Utility_Main.TRUNCATE_TABLE_BEFORE_IMPORT = true;
      } else if (n == JOptionPane.NO_OPTION) {
         Utility_Main.TRUNCATE_TABLE_BEFORE_IMPORT = false;
      } else if (n == JOptionPane.CANCEL_OPTION) {
         cancel_import_flag = true;
      } else { //choice = -1, The user choose to Close the dialog.
         cancel_import_flag = true;
      }
      return cancel_import_flag;
   }

   /**
    * Clears one table only when the shared flag is set; with the flag off it returns true without
    * touching the database.
    */
   static
   boolean do_truncate_table(Statement stmt, String table_name) {
      boolean succeed = true;

      if (Utility_Main.TRUNCATE_TABLE_BEFORE_IMPORT) {
         String sql_cmd;
         // MS Access has no TRUNCATE TABLE, so its rows are removed with DELETE FROM instead.
         if (Javasql.isMSAccess())
         {
            sql_cmd = "DELETE FROM " + Table_Editor.build_bracket_object_name(table_name);
         }
         else
         {
            sql_cmd = "TRUNCATE TABLE " + Table_Editor.build_bracket_object_name(table_name);
         }

         try {
            stmt.execute(sql_cmd);
            succeed = true;
         } catch (Exception ex) {
            ex.printStackTrace();
            // A failed statement is printed and reported, and the method returns false; the
            // Statement itself is left for the caller to manage.
            new JDialogInfo("Truncate Table Operation Failed",
                    "Truncate Table = " + table_name + " Failed.");

            succeed = false;
         }
      }
      return succeed;
   }

   /**
    * Truncates the table behind each file name in list order, mapping names with
    * get_table_name_from_file_name.
    */
   static
   boolean do_truncate_table(Statement stmt, String[] file_name_list) {
      boolean succeed = true;
      String table_name;

      if (TRUNCATE_TABLE_BEFORE_IMPORT) {
         for (int i = 0; i < file_name_list.length; i++) {
            table_name = get_table_name_from_file_name(file_name_list[i]);
            succeed = do_truncate_table(stmt, table_name);

            // Stops at the first failure; tables truncated before it stay truncated. An empty list
            // or an unset flag returns true.
            if (!succeed) {
               break;
            }
         }
      }
      return succeed;
   }

   /**
    * Strips the directory and the last extension, using the platform File.separator. For example,
    * with "/" as separator "/data/orders.csv" gives "orders", and "orders" comes back unchanged.
    */
   static
   String get_table_name_from_file_name(String file_name) {
      int pos = file_name.lastIndexOf(".");
      if (pos == -1)
      {
         pos = file_name.lastIndexOf(File.separator);
         if (pos == -1) {
            return file_name;
         } else {
            return file_name.substring(pos + 1);
         }
      }

      // The extension is cut first, then everything up to the last separator.
      String temp_str = file_name.substring(0, pos);
      pos = temp_str.lastIndexOf(File.separator);
      if (pos == -1) {
         return temp_str;
      } else {
         return temp_str.substring(pos + 1);
      }
   }

   static
   void set_object_browser_tree_busy(boolean is_busy) {
      if (is_busy) {
         Object_Browser.tree.setCursor(new Cursor(Cursor.WAIT_CURSOR));
      } else {
         Object_Browser.tree.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
      }
   }

   /**
    * Switches the shared object browser text area and tree together.
    */
   static
   void set_object_browser_tree_textarea_busy(boolean is_busy) {
      set_progress_textarea_busy(Object_Browser.textArea, is_busy);
      set_object_browser_tree_busy(is_busy);
   }

   /**
    * Returns the trimmed selection, or null after telling the user to highlight a name when
    * nothing but spaces is selected.
    */
   static
   String get_hi_lighted_obj_name(H2TextArea source_ta) {
      String obj_name;

      obj_name = source_ta.getSelectedText();
      if (obj_name == null || obj_name.trim().length() == 0) {
         new JDialogInfo("Failed To High-Light An Object Name.",
                "You need to highlight an object name.");
         obj_name = null;
      } else {
         obj_name = obj_name.trim();
      }
      return obj_name;
   }

   /**
    * Takes the owner from a dotted name, so "scott.emp" gives "scott"; a name without a dot falls
    * back to the current connection's user.
    */
   static
   String get_user_name_from_obj_name(String obj_name) {
      String user;

      int pos = obj_name.indexOf(".");
      if (pos == -1) {
         user = H2.connInfo.user_name;
      } else {
         user = obj_name.substring(0, pos);
      }

      return user;
   }

   /**
    * Puts prefix_str before every line of selected_str. For example, "a\nb" with "-- " gives "--
    * a\n-- b".
    */
   static
   String add_prefix_str(String selected_str, String prefix_str) {
      String line1 = "\n";
      
      // A null or empty prefix yields an empty string, not the original text.
      if (prefix_str == null || prefix_str.length() == 0) return "";

      // Asks replace_str_func to change the two-character text backslash-n in the prefix into a
      // real line break, so one prefix can span lines.
      prefix_str = SQLUtil.replace_str_func(prefix_str, "\\n", line1);

      StringBuffer buffer = new StringBuffer();
      String all_text = selected_str;
      int begin_pos = 0;
      int end_pos;

      for (;;) {
         end_pos = all_text.indexOf("\n", begin_pos);
         if (end_pos == -1) {
            break;
         }

         buffer.append(prefix_str).append(all_text.substring(begin_pos, end_pos)).append(line1);
         begin_pos = end_pos + 1;
      }

      // The text after the final newline is prefixed too, so "a\n" ends with a bare prefix line.
      buffer.append(prefix_str).append(all_text.substring(begin_pos));

      return buffer.toString();
   }

   /**
    * Exact, case-sensitive match; returns the first matching index, or -1 when the name is absent.
    */
   static
   int get_column_header_index(String column_name, String[] Header_Name_List) {
      int header_index = -1;

      int column_count = Header_Name_List.length;
      for (int i = 0; i < column_count; i++) {
         if (Header_Name_List[i].equals(column_name)) {
            header_index = i;
            break;
         }
      }
      return header_index;
   }

   /**
    * A leading lowercase "dbo." owner is dropped before the bracket removal; any other owner
    * prefix is kept.
    */
   static
   String object_name_to_file_name(String object_name) {
      if (object_name.startsWith("dbo.")) {
         return Table_Editor.remove_bracket_object_name(object_name.substring(4));
      } else {
         return Table_Editor.remove_bracket_object_name(object_name);
      }
   }
}
