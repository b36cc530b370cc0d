/*
 * Runs one SQL query, loads its columns and rows into string arrays for the inherited table view,
 * and attaches a right-click popup that works on the shown rows. Most data actions follow one
 * path: a menu action calls a do_ method, which wraps a *_main method in a SwingWorker. The *_main
 * method takes the selected rows, or all rows when none are selected, and hands them to a
 * TableDataObject_Util that writes DELETE, INSERT or UPDATE statements to a query dialog or a
 * script file, or executes them. The parent and child browsing actions call
 * build_selected_column_sql_cmd first. That call leaves key values in the shared fields
 * m_vector_pkey, m_flag_list, m_sql_in_string and selectedColumns, and the caller reads them at
 * once to build a WHERE fragment. The do_register_popup flags record which extra menus were added,
 * so do_install can add them again after super.do_install runs.
 */
import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Time;
import java.sql.Types;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class Table_Object extends Table_Object_Common
 {
 /**
  * Manager of the related-table tabs, stored by register_popup3 or register_popup4 and passed to
  * them again by do_install.
  */
 TableDataManager m_table_data_manager;
 /**
  * Each flag is set by the matching register_popupN method and read only by do_install.
  */
 boolean do_register_popup2 = false;
 boolean do_register_popup3 = false;
 boolean do_register_popup4 = false;
 
 public Table_Object(String sql_cmd, String table_name, ConnectInfo conn_info, JTextField text_field)
  {
  super(sql_cmd, table_name, conn_info, text_field);
  }
 public Table_Object(String sql_cmd, String table_name, ConnectInfo conn_info, String tgt_sql_cmd, ConnectInfo tgt_conn_info, JTextField text_field)
  {
  super(sql_cmd, table_name, conn_info, tgt_sql_cmd, tgt_conn_info, text_field);
  }
 public Table_Object(String table_name, ConnectInfo conn_info, JTextField text_field)
  {
  super(table_name, conn_info, text_field);
  }
 public Table_Object(String table_name, Object[] header_name_list, Object[][] row_name_list,
                     int[] _column_max_length, int[] _column_type, JTextField text_field)
  {
  super(table_name, header_name_list, row_name_list, _column_max_length, _column_type, text_field);
  }
 /**
  * Executes sql_cmd on the connection's shared Statement and fills the column metadata, width and
  * type arrays, Header_Name_List, Row_Name_List and ret_row_count from the first result set. When
  * the statement yields an update count instead, nothing is changed.
  */
 protected void populate_info_table(String sql_cmd)
  {
  // A null command, or one shorter than 10 characters after trimming, is ignored silently and the
  // fields keep their earlier values.
  if (sql_cmd == null)
  return;
  sql_cmd = sql_cmd.trim();
  int n = sql_cmd.length();
  if (n < 10)
  return;
  // A trailing batch separator is cut together with the character before it. For example, "SELECT
  // * FROM t\nGO" loses its last three characters "\nGO". The length check above makes sure enough
  // characters remain.
  if (sql_cmd.endsWith("GO") || sql_cmd.endsWith("go"))
  sql_cmd = sql_cmd.substring(0, n-3);
  String temp_sql_cmd = sql_cmd;
  try
   {
   int BLOB_TYPE = Types.BLOB;
   int CLOB_TYPE = Types.CLOB;
   
   // execute returns true only when the first result is a ResultSet, so other statements skip the
   // whole load.
   boolean results = m_conn_info.stmt.execute(temp_sql_cmd);
   if (results)
    {
    ResultSet rs = m_conn_info.stmt.getResultSet();
    ResultSetMetaData rsmd = rs.getMetaData();
    int numColumns = rsmd.getColumnCount();
    // The count and the arrays are reset to the new column count, so a second call fully replaces
    // the earlier shape.
    ret_row_count = 0;
    column_count = numColumns;
    column_list = new int[column_count];
    column_max_length = new int[column_count];
    column_type = new int[column_count];
    Header_Name_List = new Object[column_count];
    // This array uses JDBC's 1-based column numbers, so it has numColumns+1 entries and slot 0 is
    // never used. The other arrays are 0-based and are indexed with i-1.
    data_type_list = new int[numColumns+1];
    for (int i=1; i<=numColumns; i++) // Don't use 0
     {
     // The read method for each column is chosen here. BLOB and CLOB keep their codes, and
     // LONGVARBINARY, BINARY and VARBINARY collapse to BINARY. TIMESTAMP, DATE and TIME keep their
     // codes, and every other type becomes 0, which means the value is read with getString.
     if (rsmd.getColumnType(i) == BLOB_TYPE)
     data_type_list[i] = BLOB_TYPE;
     else if (rsmd.getColumnType(i) == CLOB_TYPE)
     data_type_list[i] = CLOB_TYPE;
     else if (rsmd.getColumnType(i) == Types.LONGVARBINARY || rsmd.getColumnType(i) == Types.BINARY || rsmd.getColumnType(i) == Types.VARBINARY)
     data_type_list[i] = Types.BINARY;
     else if (rsmd.getColumnType(i) == Types.TIMESTAMP)
     data_type_list[i] = Types.TIMESTAMP;
     else if (rsmd.getColumnType(i) == Types.DATE)
     data_type_list[i] = rsmd.getColumnType(i);
     else if (rsmd.getColumnType(i) == Types.TIME)
     data_type_list[i] = rsmd.getColumnType(i);
     else
     data_type_list[i] = 0;
     // Every column starts as 1 in column_list, and this method never changes it.
     column_list[i-1] = 1; // Default
     // column_type is a coarse class used by the SQL builders. The nine numeric JDBC types keep
     // their own code, and TIME, DATE and TIMESTAMP all become DATE. Anything else becomes
     // magic_number, which build_all_columns_as_pkey treats as a string.
     if (rsmd.getColumnType(i) == Types.INTEGER
      || rsmd.getColumnType(i) == Types.SMALLINT // 5
      || rsmd.getColumnType(i) == Types.TINYINT
      || rsmd.getColumnType(i) == Types.BIGINT
      || rsmd.getColumnType(i) == Types.NUMERIC // 2
      || rsmd.getColumnType(i) == Types.DECIMAL
      || rsmd.getColumnType(i) == Types.FLOAT // 6
      || rsmd.getColumnType(i) == Types.DOUBLE
      || rsmd.getColumnType(i) == Types.REAL)
      column_type[i-1] = rsmd.getColumnType(i);
     else if (rsmd.getColumnType(i) == Types.TIME
      || rsmd.getColumnType(i) == Types.DATE
      || rsmd.getColumnType(i) == Types.TIMESTAMP)
      column_type[i-1] = Types.DATE;
     else
      column_type[i-1] = magic_number;
     // The display width starts at the header name length and grows below to the longest value
     // text. For example, header "ID" with values "7" and "12345" ends at 5.
     column_max_length[i-1] = rsmd.getColumnName(i).length();
     Header_Name_List[i-1] = new String(rsmd.getColumnName(i));
     }
    
    String temp_str = null;
    // Values are collected in one flat row-major list because the row count is not known until the
    // result set is used up.
    Vector vector_list = new Vector();
    while (rs.next())
     {
     ret_row_count++;
     for (int i=1; i<=numColumns; i++)
      {
      if (BLOB_TYPE == data_type_list[i])
       {
       // BLOB values and, further down, all three binary types go through the same blob-to-string
       // helper.
       temp_str = SQLUtil.get_blob_to_str(rs, i);
       }
      else
      if (CLOB_TYPE == data_type_list[i])
       {
       temp_str = SQLUtil.get_clob_to_str(rs, i);
       }
      else
      if (data_type_list[i] == Types.TIMESTAMP)
       {
       temp_str = rs.getString(i);
       }
      else
      if (data_type_list[i] == Types.DATE)
       {
       temp_str = rs.getString(i);
       }
      else
      if (data_type_list[i] == Types.TIME)
       {
       // TIME is read with getTime and turned into text with Time.toString. A null time stays
       // null, so the check below still applies.
       Time time_value = rs.getTime(i);
       temp_str = (time_value == null) ? null : time_value.toString();
       }
      else
      if (data_type_list[i] == Types.BINARY)
       {
       temp_str = SQLUtil.get_blob_to_str(rs, i);
       }
      else
       {
       temp_str = rs.getString(i);
       }
      // SQL NULL is stored as the literal text "NULL". build_selected_column_sql_cmd depends on
      // this text to emit "IS NULL" conditions, and it also counts toward the column width (4).
      if (temp_str == null)
      temp_str = "NULL";
      int len = temp_str.length();
      if (len > column_max_length[i-1])
      column_max_length[i-1] = len;
      vector_list.add(temp_str);
      }
     }
    
    // The flat list is reshaped in order, so element k goes to row k / numColumns and column k %
    // numColumns. With 2 columns, elements 0 and 1 fill row 0 and elements 2 and 3 fill row 1.
    Row_Name_List = new Object[ret_row_count][numColumns];
    int count = 0;
    for (int i=0; i<ret_row_count; i++)
     {
     for (int j=0; j<numColumns; j++)
      {
      Row_Name_List[i][j] = vector_list.get(count++);
      }
     }
    }
   }
  catch (Exception ex)
   {
   // Any failure is printed and shown with the command text. Arrays allocated before the failure
   // remain, and Row_Name_List is not assigned by this call.
   ex.printStackTrace();
   new JDialogInfo("Find Table Data Query Failed", ex.getMessage() + "\n" + sql_cmd);
   }
  }
 /**
  * Marks each column whose header matches a name in the comma-separated key list from
  * Table_Editor.build_table_pkey_string. A 1 marks a key column and a 0 marks any other column.
  * For example, keys "ID, CODE" with headers ID, NAME, CODE give [1,0,1]. It returns false, with
  * all flags 0, when no key string is available. pkey_column_str is kept for
  * do_table_object_update_num.
  */
 protected boolean set_table_pkey_string()
  {
  column_and_keylist = new int[column_count];
  for (int i=0; i<column_count; i++)
  column_and_keylist[i] = 0;
  pkey_column_str = Table_Editor.build_table_pkey_string(m_conn_info.stmt, m_table_name);
  if (pkey_column_str == null)
  return false;
  String pkey_str = null;
  int begin_pos = 0;
  while (true)
   {
   // Each piece between commas is trimmed before matching. When no comma is left, the rest of the
   // string is the last key and the loop ends after handling it.
   int pos = pkey_column_str.indexOf(",", begin_pos);
   if (pos == -1)
   pkey_str = pkey_column_str.substring(begin_pos).trim();
   else
   pkey_str = pkey_column_str.substring(begin_pos, pos).trim();
   for (int i=0; i<column_count; i++)
    {
    // Matching ignores case, only the first matching header is marked, and key names with no
    // matching header are skipped.
    if (((String)Header_Name_List[i]).equalsIgnoreCase(pkey_str))
     {
     column_and_keylist[i] = 1;
     break;
     }
    }
   if (pos == -1)
   break;
   begin_pos = pos + 1;
   }
  return true;
  }
 /**
  * Builds the base popup from table_actions, with a separator after the first action, attaches it
  * to the table, and opens it on right-button release.
  */
 protected void register_popup()
  {
  popup = new H2PopupMenu();
  popup.setOpaque(false);
  popup.setBackground(Color.BLACK);
  popup.setBorder(TableDataManager.table_border);
  for (int i=0; i<table_actions.length; i++)
   {
   popup.add(table_actions[i]);
   if (i == 0)
   popup.add(new JSeparator());
   }
  // Item backgrounds are set after all items are added, because only the components present at
  // this point are recoloured.
  int n = popup.getComponentCount();
  for (int i=0; i<n; i++)
   popup.getComponent(i).setBackground(Color.WHITE);
  table.add(popup);
  table.setPopupMenu(popup);
  MouseAdapter table_mouse_adapter = new MouseAdapter()
   {
   public void mouseReleased(MouseEvent e)
    {
    // The popup opens only when the released event carries the third-button mask. It is positioned
    // at the click point inside the table.
    if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) == MouseEvent.BUTTON3_MASK)
     {
     table.getPopupMenu().show(table, e.getX(), e.getY());
     }
    }
   };
  table.addMouseListener(table_mouse_adapter);
  }
 
 /**
  * Adds back the extra menus recorded by the flags after the superclass install. popup3 and popup4
  * reuse the manager stored when they were first registered.
  */
 public void do_install()
  {
  super.do_install();
  if (do_register_popup2)
  register_popup2();
  if (do_register_popup3)
  register_popup3(m_table_data_manager);
  if (do_register_popup4)
  register_popup4(m_table_data_manager);
  }
 /**
  * Adds the row-editing menu. It holds the statement builders that fill a dialog, the column-based
  * select and insert builders (flag 2), update of selected columns, incremental value replacement,
  * script-to-file builders and the execute actions. The flag makes do_install repeat this.
  */
 public void register_popup2()
  {
  do_register_popup2 = true;
  popup.add(new JSeparator());
  popup.add(new Table_Data_DeleteAction());
  popup.add(new Table_Data_InsertAction());
  popup.add(new Table_Data_UpdateAction());
  
  popup.add(new table_gen_select_by_column_action(2));
  popup.add(new table_gen_insert_by_column_action(2));
  
  popup.add(new Table_Data_UpdateSelectedAction());
  
  popup.add(new Table_Object_UpdateNumAction());
  
  popup.add(new JSeparator());
  // Flag 1 builds DELETE, 2 builds INSERT and 3 builds UPDATE, as decoded in
  // do_build_script_to_file.
  popup.add(new Table_Data_Script_FileAction("  Build Delete  SQL Script To File", 1));
  popup.add(new Table_Data_Script_FileAction("  Build Insert   SQL Script To File", 2));
  popup.add(new Table_Data_Script_FileAction("  Build Update SQL Script To File", 3));
  
  popup.add(new JSeparator());
  popup.add(new Table_Data_ExecDeleteAction());
  popup.add(new Table_Data_ExecInsertAction());
  popup.add(new Table_Data_ExecUpdateAction());
  // The whole popup is recoloured again so the items just added get the white background too.
  int n = popup.getComponentCount();
  for (int i=0; i<n; i++)
   popup.getComponent(i).setBackground(Color.WHITE);
  }
 /**
  * Adds parent-table navigation, its SQL-only variant and a remove-tab item, and stores the
  * manager for do_install.
  */
 public void register_popup3(TableDataManager table_data_manager)
  {
  do_register_popup3 = true;
  m_table_data_manager = table_data_manager;
  popup.add(new JSeparator());
  popup.add(new Table_Data_ShowParentAction(table_data_manager));
  popup.add(new Table_Data_ShowParentSQLAction(table_data_manager));
  popup.add(new JSeparator());
  popup.add(new Table_Object_RemoveAction(table_data_manager));
  int n = popup.getComponentCount();
  for (int i=0; i<n; i++)
   popup.getComponent(i).setBackground(Color.WHITE);
  }
 /**
  * Adds the child-table counterparts of register_popup3. Both methods add a remove-tab item, so
  * calling both adds it twice.
  */
 public void register_popup4(TableDataManager table_data_manager)
  {
  do_register_popup4 = true;
  m_table_data_manager = table_data_manager;
  popup.add(new JSeparator());
  popup.add(new Table_Data_ShowChildAction(table_data_manager));
  popup.add(new Table_Data_ShowChildSQLAction(table_data_manager));
  popup.add(new JSeparator());
  popup.add(new Table_Object_RemoveAction(table_data_manager));
  int n = popup.getComponentCount();
  for (int i=0; i<n; i++)
   popup.getComponent(i).setBackground(Color.WHITE);
  }
 /**
  * Builds DELETE statements for the chosen rows into a query dialog without running them.
  */
 class Table_Data_DeleteAction extends AbstractAction
  {
  public Table_Data_DeleteAction()
   {
   super("  Build Delete  SQL Script ", Image_Font.DocumentIcon);
   }
  public void actionPerformed(ActionEvent event)
   {
   do_build_delete();
   }
  }
 class Table_Data_InsertAction extends AbstractAction
  {
  public Table_Data_InsertAction()
   {
   super("  Build Insert   SQL Script ", Image_Font.DocumentIcon);
   }
  public void actionPerformed(ActionEvent event)
   {
   do_build_insert();
   }
  }
 class Table_Data_UpdateAction extends AbstractAction
  {
  public Table_Data_UpdateAction()
   {
   super("  Build Update SQL Script ", Image_Font.DocumentIcon);
   }
  public void actionPerformed(ActionEvent event)
   {
   do_build_update();
   }
  }
 
 /**
  * Passes its flag straight to Table_Editor. register_popup2 creates this action with flag 2.
  */
 class table_gen_select_by_column_action extends AbstractAction
  {
  private int m_flag;
 
  public table_gen_select_by_column_action(int flag)
   {
   super(" Build Select  SQL For Selected Columns ", Image_Font.ModifyIcon);
   m_flag = flag;
   }
 
  public void actionPerformed(ActionEvent event)
   {
   do_gen_select_by_column(m_flag);
   }
  }
 
 class table_gen_insert_by_column_action extends AbstractAction
  {
  private int m_flag;
  
  public table_gen_insert_by_column_action(int flag)
   {
   super(" Build Insert   SQL For Selected Columns ", Image_Font.ModifyIcon);
   m_flag = flag;
   }
  
  public void actionPerformed(ActionEvent event)
   {
   do_gen_insert_by_column(m_flag);
   }
  }
 
 /**
  * Shows the column headers in a modal selection dialog. Only when OK is chosen and at least one
  * column is picked does it pass the columns, table, decorator and both type arrays to
  * Table_Editor. Cancel or an empty pick does nothing.
  */
 public void do_gen_select_by_column(int flag)
  {
  // The cast needs headers that are Strings, which populate_info_table supplies.
  String[] column_name_list = new String[Header_Name_List.length];
  for (int i=0; i<Header_Name_List.length; i++)
   column_name_list[i] = (String)Header_Name_List[i];
  
  H2ColumnSelectionDialog dlg = new H2ColumnSelectionDialog(H2.objectBrowser, " Build Update SQL For Selected Columns ", m_table_name, column_name_list);
  dlg.doModal();
  if (H2Dialog.ID_OK == dlg.getChoice())
   {
   String[] selectedColumns = dlg.getSelectedColumns();
   if (selectedColumns!=null && selectedColumns.length>0)
    Table_Editor.do_select_main_by_column(flag, selectedColumns, m_conn_info, table, decorator, column_type, data_type_list, m_table_name);
   }
  dlg = null;
  }
 
 /**
  * Follows the same dialog-and-check flow as do_gen_select_by_column, but ends in the insert
  * builder.
  */
 public void do_gen_insert_by_column(int flag)
  {
  String[] column_name_list = new String[Header_Name_List.length];
  for (int i=0; i<Header_Name_List.length; i++)
   column_name_list[i] = (String)Header_Name_List[i];
  
  H2ColumnSelectionDialog dlg = new H2ColumnSelectionDialog(H2.objectBrowser, " Build Update SQL For Selected Columns ", m_table_name, column_name_list);
  dlg.doModal();
  if (H2Dialog.ID_OK == dlg.getChoice())
   {
   String[] selectedColumns = dlg.getSelectedColumns();
   if (selectedColumns!=null && selectedColumns.length>0)
    Table_Editor.do_insert_main_by_column(flag, selectedColumns, m_conn_info, table, decorator, column_type, data_type_list, m_table_name);
   }
  dlg = null;
  }
 
 class Table_Data_UpdateSelectedAction extends AbstractAction
  {
  public Table_Data_UpdateSelectedAction()
   {
   super("  Build Update SQL For Selected Columns", Image_Font.ModifyIcon);
   }
  public void actionPerformed(ActionEvent event)
   {
   do_build_update_selected();
   }
  }
 
 /**
  * Holds the script kind (1 delete, 2 insert, 3 update) and passes it to
  * do_build_script_to_file_thread.
  */
 class Table_Data_Script_FileAction extends AbstractAction
  {
  private int m_flag;
  public Table_Data_Script_FileAction(String title_str, int flag)
   {
   super(title_str, Image_Font.Save_Icon);
   m_flag = flag;
   }
  public void actionPerformed(ActionEvent event)
   {
   do_build_script_to_file_thread(m_flag);
   }
  }
 
 /**
  * Hands the file work to a SwingWorker, whose construct method runs it once start() is called.
  * The parameter is final so the anonymous class can capture it.
  */
 public void do_build_script_to_file_thread(final int m_flag)
  {
  SwingWorker worker = new SwingWorker()
   {
   public Object construct()
    {
    do_build_script_to_file(m_flag);
    return null;
    }
   };
  worker.start();
  }
 /**
  * Asks for a target file, where null means the user cancelled. It then picks the rows, points a
  * new TableDataObject_Util at a ScriptToFile and runs the generator for the flag with no text
  * area, so output goes to the file. Last, it restores the cursor, closes the file and reports
  * completion.
  */
 public void do_build_script_to_file(int m_flag)
  {
  String file_name = FileService.select_filefullpath(FileService.last_dir_path);
  if (file_name == null)
  return;
  // When no rows are selected, all rows are used. For example, 3 rows with no selection give
  // [0,1,2]. The early return below happens only when the table is empty.
  int[] select_list = table.getSelectedRows();
  if (select_list.length == 0)
   {
   int count = table.getRowCount();
   select_list = new int[count];
   for (int i=0; i<count; i++)
    select_list[i] = i;
   if (select_list.length == 0)
   return;
   }
  Cursor old_cursor = table.getCursor();
  table.setCursor(H2.waitCursor);
  TableDataObject_Util object_util = new TableDataObject_Util(this);
  object_util.m_script_to_file = new ScriptToFile(file_name);
  String title_str = null;
  if (m_flag == 1)
   {
   object_util.do_direct_delete_main(null, select_list);
   title_str = "Build Delete SQL Script To File";
   }
  else
  if (m_flag == 2)
   {
   object_util.do_direct_insert_main(null, select_list);
   title_str = "Build Insert SQL Script To File";
   }
  else
  if (m_flag == 3)
   {
   object_util.do_direct_update_main(null, select_list);
   title_str = "Build Update SQL Script To File";
   }
  // The cursor is restored before the script file is closed and the completion dialog is shown.
  table.setCursor(old_cursor);
  object_util.m_script_to_file.close_script_file();
  new JDialogInfo(title_str, title_str + " Operation Is Done.", JDialogInfo.ICON_INFORMATION);
  }
 
 /**
  * Each call builds a fresh TableDataObject_Util bound to this table object. The overload lets a
  * caller supply its own.
  */
 public void do_build_delete()
  {
  TableDataObject_Util object_util = new TableDataObject_Util(this);
  do_build_delete(object_util);
  }
 public void do_build_delete(TableDataObject_Util object_util)
  {
  // A final copy is needed so the anonymous SwingWorker can capture the helper.
  final TableDataObject_Util object_util_ = object_util;
  SwingWorker worker = new SwingWorker()
   {
   public Object construct()
    {
    do_build_delete_main(object_util_, table);
    return null;
    }
   };
  worker.start();
  }
 /**
  * The dialog is created empty, filled through its sql_cmd_ta text area, and only then made
  * visible. The wait cursor covers the generation step.
  */
 public void do_build_delete_main(TableDataObject_Util object_util, H2Table table)
  {
  int[] select_list = table.getSelectedRows();
  if (select_list.length == 0)
   {
   int count = table.getRowCount();
   select_list = new int[count];
   for (int i=0; i<count; i++)
    select_list[i] = i;
   if (select_list.length == 0)
   return;
   }
  Cursor old_cursor = table.getCursor();
  table.setCursor(H2.waitCursor);
  JSqlQueryDialog sql_dialog = new JSqlQueryDialog(true, m_conn_info);
  object_util.do_direct_delete_main(sql_dialog.sql_cmd_ta, select_list);
  sql_dialog.setVisible(true);
  table.setCursor(old_cursor);
  }
 public void do_build_insert()
  {
  TableDataObject_Util object_util = new TableDataObject_Util(this);
  do_build_insert(object_util);
  }
 public void do_build_insert(TableDataObject_Util object_util)
  {
  final TableDataObject_Util object_util_ = object_util;
  SwingWorker worker = new SwingWorker()
   {
   public Object construct()
    {
    do_build_insert_main(object_util_, table);
    return null;
    }
   };
  worker.start();
  }
 /**
  * Follows the same flow as do_build_delete_main but generates INSERT statements into the dialog.
  */
 public void do_build_insert_main(TableDataObject_Util object_util, H2Table table)
  {
  int[] select_list = table.getSelectedRows();
  if (select_list.length == 0)
   {
   int count = table.getRowCount();
   select_list = new int[count];
   for (int i=0; i<count; i++)
    select_list[i] = i;
   if (select_list.length == 0)
   return;
   }
  Cursor old_cursor = table.getCursor();
  table.setCursor(H2.waitCursor);
  JSqlQueryDialog sql_dialog = new JSqlQueryDialog(true, m_conn_info);
  object_util.do_direct_insert_main(sql_dialog.sql_cmd_ta, select_list);
  sql_dialog.setVisible(true);
  table.setCursor(old_cursor);
  }
 public void do_build_update()
  {
  TableDataObject_Util object_util = new TableDataObject_Util(this);
  do_build_update(object_util);
  }
 public void do_build_update(TableDataObject_Util object_util)
  {
  final TableDataObject_Util object_util_ = object_util;
  SwingWorker worker = new SwingWorker()
   {
   public Object construct()
    {
    do_build_update_main(object_util_, table);
    return null;
    }
   };
  worker.start();
  }
 /**
  * Follows the same flow as do_build_delete_main but generates UPDATE statements into the dialog.
  */
 public void do_build_update_main(TableDataObject_Util object_util, H2Table table)
  {
  int[] select_list = table.getSelectedRows();
  if (select_list.length == 0)
   {
   int count = table.getRowCount();
   select_list = new int[count];
   for (int i=0; i<count; i++)
    select_list[i] = i;
   if (select_list.length == 0)
   return;
   }
  Cursor old_cursor = table.getCursor();
  table.setCursor(H2.waitCursor);
  JSqlQueryDialog sql_dialog = new JSqlQueryDialog(true, m_conn_info);
  object_util.do_direct_update_main(sql_dialog.sql_cmd_ta, select_list);
  sql_dialog.setVisible(true);
  table.setCursor(old_cursor);
  }
 
 public void do_build_update_selected()
  {
  TableDataObject_Util object_util = new TableDataObject_Util(this);
  do_build_update_selected(object_util);
  }
 public void do_build_update_selected(TableDataObject_Util object_util)
  {
  final TableDataObject_Util object_util_ = object_util;
  SwingWorker worker = new SwingWorker()
   {
   public Object construct()
    {
    do_build_update_selected_main(object_util_, table);
    return null;
    }
   };
  worker.start();
  }
 /**
  * Follows the same flow as do_build_update_main but calls the helper's update-selected generator.
  */
 public void do_build_update_selected_main(TableDataObject_Util object_util, H2Table table)
  {
  int[] select_list = table.getSelectedRows();
  if (select_list.length == 0)
   {
   int count = table.getRowCount();
   select_list = new int[count];
   for (int i=0; i<count; i++)
    select_list[i] = i;
   if (select_list.length == 0)
    {
    return;
    }
   }
  Cursor old_cursor = table.getCursor();
  table.setCursor(H2.waitCursor);
  JSqlQueryDialog sql_dialog = new JSqlQueryDialog(true, m_conn_info);
  object_util.do_direct_update_selected_main(sql_dialog.sql_cmd_ta, select_list);
  sql_dialog.setVisible(true);
  table.setCursor(old_cursor);
  }
 /**
  * The delete runs only when H2.confirm_to_exec_query returns true.
  */
 class Table_Data_ExecDeleteAction extends AbstractAction
  {
  public Table_Data_ExecDeleteAction()
   {
   super("  Delete  Selected Records ", Image_Font.InstallSQLIcon);
   }
  public void actionPerformed(ActionEvent event)
   {
   if (H2.confirm_to_exec_query())
   do_exec_delete();
   }
  }
 class Table_Data_ExecInsertAction extends AbstractAction
  {
  public Table_Data_ExecInsertAction()
   {
   super("  Insert   Selected Records ", Image_Font.InstallSQLIcon);
   }
  public void actionPerformed(ActionEvent event)
   {
   if (H2.confirm_to_exec_query())
   do_exec_insert();
   }
  }
 class Table_Data_ExecUpdateAction extends AbstractAction
  {
  public Table_Data_ExecUpdateAction()
   {
   super("  Update Selected Records ", Image_Font.InstallSQLIcon);
   }
  public void actionPerformed(ActionEvent event)
   {
   if (H2.confirm_to_exec_query())
   do_exec_update();
   }
  }
 public void do_exec_delete()
  {
  TableDataObject_Util object_util = new TableDataObject_Util(this);
  do_exec_delete(object_util);
  }
 /**
  * The worker sets the wait cursor, executes, restores the cursor and shows a completion dialog.
  * The dialog appears even when the table was empty and nothing ran.
  */
 public void do_exec_delete(TableDataObject_Util object_util)
  {
  final TableDataObject_Util object_util_ = object_util;
  SwingWorker worker = new SwingWorker()
   {
   public Object construct()
    {
    Cursor oldCursor = table.getCursor();
    table.setCursor(H2.waitCursor);
    do_exec_delete_main(object_util_, table);
    table.setCursor(oldCursor);
    new JDialogInfo("Delete Selected Table Records Operation.", "Deleting Selected Table Records Operation Is Done.", JDialogInfo.ICON_INFORMATION);
    return null;
    }
   };
  worker.start();
  }
 public void do_exec_delete_main(TableDataObject_Util object_util, H2Table table)
  {
  int[] select_list = table.getSelectedRows();
  if (select_list.length == 0)
   {
   int count = table.getRowCount();
   select_list = new int[count];
   for (int i=0; i<count; i++)
    select_list[i] = i;
   if (select_list.length == 0)
   return;
   }
  // Unlike the build path, no text area is given and true is passed as the third argument. Only
  // the execute actions use this form.
  object_util.do_direct_delete_main(null, select_list, true);
  }
 public void do_exec_insert()
  {
  TableDataObject_Util object_util = new TableDataObject_Util(this);
  do_exec_insert(object_util);
  }
 public void do_exec_insert(TableDataObject_Util object_util)
  {
  final TableDataObject_Util object_util_ = object_util;
  SwingWorker worker = new SwingWorker()
   {
   public Object construct()
    {
    Cursor oldCursor = table.getCursor();
    table.setCursor(H2.waitCursor);
    do_exec_insert_main(object_util_, table);
    table.setCursor(oldCursor);
    new JDialogInfo("Insert Selected Table Records Operation.", "Inserting Selected Table Records Operation Is Done.", JDialogInfo.ICON_INFORMATION);
    return null;
    }
   };
  worker.start();
  }
 /**
  * Follows the same row selection as do_exec_delete_main and passes them to the helper's insert
  * path in execute form.
  */
 public void do_exec_insert_main(TableDataObject_Util object_util, H2Table table)
  {
  int[] select_list = table.getSelectedRows();
  if (select_list.length == 0)
   {
   int count = table.getRowCount();
   select_list = new int[count];
   for (int i=0; i<count; i++)
    select_list[i] = i;
   if (select_list.length == 0)
   return;
   }
  object_util.do_direct_insert_main(null, select_list, true);
  }
 public void do_exec_update()
  {
  TableDataObject_Util object_util = new TableDataObject_Util(this);
  do_exec_update(object_util);
  }
 public void do_exec_update(TableDataObject_Util object_util)
  {
  final TableDataObject_Util object_util_ = object_util;
  SwingWorker worker = new SwingWorker()
   {
   public Object construct()
    {
    Cursor oldCursor = table.getCursor();
    table.setCursor(H2.waitCursor);
    do_exec_update_main(object_util_, table);
    table.setCursor(oldCursor);
    new JDialogInfo("Update Selected Table Records Operation.", "Updating Selected Table Records Operation Is Done.", JDialogInfo.ICON_INFORMATION);
    return null;
    }
   };
  worker.start();
  }
 /**
  * Follows the same row selection as do_exec_delete_main and passes them to the helper's update
  * path in execute form.
  */
 public void do_exec_update_main(TableDataObject_Util object_util, H2Table table)
  {
  int[] select_list = table.getSelectedRows();
  if (select_list.length == 0)
   {
   int count = table.getRowCount();
   select_list = new int[count];
   for (int i=0; i<count; i++)
    select_list[i] = i;
   if (select_list.length == 0)
   return;
   }
  object_util.do_direct_update_main(null, select_list, true);
  }
 /**
  * false makes get_related_parent_table_records open result tabs instead of showing SQL.
  */
 class Table_Data_ShowParentAction extends AbstractAction
  {
  private TableDataManager m_table_data_manager;
  public Table_Data_ShowParentAction(TableDataManager table_data_manager)
   {
   super("  Show Related Parent Tables' Records ", Image_Font.DependencyIcon);
   m_table_data_manager = table_data_manager;
   }
  public void actionPerformed(ActionEvent event)
   {
   get_related_parent_table_records(m_table_data_manager, false);
   }
  }
 class Table_Data_ShowChildAction extends AbstractAction
  {
  private TableDataManager m_table_data_manager;
  public Table_Data_ShowChildAction(TableDataManager table_data_manager)
   {
   super("  Show Related Child Tables' Records ", Image_Font.DependencyIcon);
   m_table_data_manager = table_data_manager;
   }
  public void actionPerformed(ActionEvent event)
   {
   get_related_child_table_records(m_table_data_manager, false);
   }
  }
 /**
  * Adds to new_table_vector each name in table_vector that has no exact, case-sensitive match in
  * existing_table_vector. Duplicates in table_vector are kept. For example, [A,B,C] against [B]
  * adds A and C.
  */
 public void exclude_existing_tables(Vector table_vector, Vector existing_table_vector, Vector new_table_vector)
  {
  for (int i=0; i<table_vector.size(); i++)
   {
   String temp_table = (String)table_vector.elementAt(i);
   boolean found = false;
   for (int j=0; j<existing_table_vector.size(); j++)
    {
    if (temp_table.equals((String)existing_table_vector.elementAt(j)))
     {
     found = true;
     break;
     }
    }
   if (!found)
   new_table_vector.add(temp_table);
   }
  }
 /**
  * Fallback used when no primary key is found: every header becomes a key column. m_flag_list is
  * replaced with one entry per header. TIMESTAMP maps to date, magic_number or DATE maps to
  * string, and the numeric codes map to integer.
  */
 public void build_all_columns_as_pkey()
  {
  m_flag_list = new int[Header_Name_List.length];
  for (int i=0; i<Header_Name_List.length; i++)
   {
   m_vector_pkey.add(Header_Name_List[i]);
   if (column_type[i] == Types.TIMESTAMP)
   m_flag_list[i] = TYPE_IS_DATE;
   else
   if (column_type[i] == magic_number || column_type[i] == Types.DATE)
   m_flag_list[i] = TYPE_IS_STRING;
   else
   m_flag_list[i] = TYPE_IS_INTEGER;
   }
  }
 /**
  * Builds key conditions for the selected rows only; unlike the other actions, an empty selection
  * fails with a dialog. With one key column, each formatted value goes into selectedColumns and
  * m_sql_in_string becomes " IN (v1, v2) ". With several key columns, each row becomes "(K1 = v
  * AND K2 = v)", and the rows are joined with OR into selectedColumns[0]. It returns false when a
  * key name has no matching header.
  */
 public boolean build_selected_column_sql_cmd()
  {
  int[] select_list = table.getSelectedRows();
  
  if (select_list.length == 0)
   {
   new JDialogInfo("Table Data Operation Failed", "You need to select table records.");
   return false;
   }
  m_vector_pkey = new Vector();
  m_flag_list = new int[16];
  H2NameSelectionDialog.build_table_pkey_list_by_sql(m_conn_info, m_vector_pkey, m_flag_list, m_table_name);
  // A table with no detected key uses all columns, so rows are matched on every value.
  if (m_vector_pkey.size() == 0)
  build_all_columns_as_pkey();
  
  if (m_vector_pkey.size() == 1)
   {
   int pkey_header_index = H2NameSelectionDialog.get_pkey_header_index(Header_Name_List, (String)m_vector_pkey.elementAt(0));
   if (pkey_header_index == -1)
    {
    new JDialogInfo("Table Data Operation Failed", "Can not match primary key columns with headers");
    return false;
    }
   StringBuffer buffer = null;
   selectedColumns = new String[select_list.length];
   for (int i=0; i<select_list.length; i++)
    {
    // String keys have their single quotes doubled. Keys that are neither integer nor string are
    // treated as timestamps and cut to at most their first 19 characters, "yyyy-mm-dd hh:mm:ss".
    if (m_flag_list[0] == TYPE_IS_INTEGER)
    selectedColumns[i] = (String)decorator.getValueAt(select_list[i], pkey_header_index);
    else
    if (m_flag_list[0] == TYPE_IS_STRING)
    selectedColumns[i] = "'" + String.valueOf(decorator.getValueAt(select_list[i], pkey_header_index)).replace("'", "''") + "'";
    else
    selectedColumns[i] = "'" + H2NameSelectionDialog.cut_date_value((String)decorator.getValueAt(select_list[i], pkey_header_index)) + "'";
    // The first value opens the list and the rest are added after commas. For example, integer
    // keys 3 and 7 give " IN (3, 7) ".
    if (buffer == null)
     {
     buffer = new StringBuffer();
     buffer.append(" IN ("+selectedColumns[i]);
     }
    else
     buffer.append(", "+selectedColumns[i]);
    }
   buffer.append(") ");
   m_sql_in_string = buffer.toString();
   }
  else
   {
   StringBuffer buffer = new StringBuffer();
   String pkey_column = (String)m_vector_pkey.elementAt(0);
   int pkey_header_index = H2NameSelectionDialog.get_pkey_header_index(Header_Name_List, pkey_column);
   if (pkey_header_index == -1)
    {
    new JDialogInfo("Table Data Operation Failed", "Can not match primary key columns with headers");
    return false;
    }
   // m_alias_string is put before the column names in the multi-key form only. The single-key form
   // gets its prefix from the callers.
   pkey_column = m_alias_string+pkey_column;
   selectedColumns = new String[select_list.length];
   for (int i=0; i<select_list.length; i++)
    {
    String temp_str = (String)decorator.getValueAt(select_list[i], pkey_header_index);
    // The "NULL" text written by populate_info_table becomes an IS NULL test. For example, column
    // B with value NULL gives "B IS NULL".
    if (temp_str.equalsIgnoreCase("NULL"))
    selectedColumns[i] = "("+pkey_column+" IS "+temp_str;
    else
    if (m_flag_list[0] == TYPE_IS_INTEGER)
    selectedColumns[i] = "("+pkey_column+" = "+temp_str;
    else
    if (m_flag_list[0] == TYPE_IS_STRING)
    selectedColumns[i] = "("+pkey_column+" = '"+temp_str.replace("'", "''")+"'";
    else
    selectedColumns[i] = "("+pkey_column+" = '"+H2NameSelectionDialog.cut_date_value(temp_str)+"'";
    }
   // Each further key column is added to every row's condition with AND, formatted by its own
   // m_flag_list entry. For example, keys A (integer) and B (string), alias P, and rows (1,x) and
   // (2,NULL) give "(P.A = 1 AND P.B = 'x')" and "(P.A = 2 AND P.B IS NULL)".
   for (int i=1; i<m_vector_pkey.size(); i++)
    {
    pkey_column = (String)m_vector_pkey.elementAt(i);
    pkey_header_index = H2NameSelectionDialog.get_pkey_header_index(Header_Name_List, pkey_column);
    if (pkey_header_index == -1)
     {
     new JDialogInfo("Table Data Operation Failed", "Can not match primary key columns with headers");
     return false;
     }
    pkey_column = m_alias_string+pkey_column;
    for (int j=0; j<select_list.length; j++)
     {
     String temp_str = (String)decorator.getValueAt(select_list[j], pkey_header_index);
     if (temp_str.equalsIgnoreCase("NULL"))
     selectedColumns[j] += (" AND "+pkey_column+" IS "+temp_str);
     else
     if (m_flag_list[i] == TYPE_IS_INTEGER)
     selectedColumns[j] += (" AND "+pkey_column+" = "+temp_str);
     else
     if (m_flag_list[i] == TYPE_IS_STRING)
     selectedColumns[j] += (" AND "+pkey_column+" = '"+temp_str.replace("'", "''")+"'");
     else
     selectedColumns[j] += (" AND "+pkey_column+" = '"+H2NameSelectionDialog.cut_date_value(temp_str)+"'");
     }
    }
   // Each row condition is closed, and the rows are then joined with OR into one string.
   for (int i=0; i<select_list.length; i++)
    selectedColumns[i] += ")";
   buffer.append(selectedColumns[0]);
   for (int i=1; i<select_list.length; i++)
    buffer.append(" OR " + selectedColumns[i]);
   // selectedColumns is replaced by a single element holding the whole OR expression, which the
   // callers read as selectedColumns[0].
   selectedColumns = new String[1];
   selectedColumns[0] = buffer.toString();
   }
  return true;
  }
 
 /**
  * Looks up the parent tables, builds the key condition and fetches a query template for each
  * parent from the manager under "table:parent". With to_build_sql, all queries go into one
  * dialog, separated by GO. Otherwise each query runs as a new Table_Object, and a tab is added
  * only if it returned rows.
  */
 public void get_related_parent_table_records(TableDataManager table_data_manager, boolean to_build_sql)
  {
  Vector new_table_vector = new Vector();
  TableDataManager.get_parent_table_names(m_conn_info, m_table_name, new_table_vector);
  if (new_table_vector.size() == 0)
  return;
  
  if (!build_selected_column_sql_cmd())
  return;
  String where_sql_cmd;
  // The single-key form prefixes the key column with the alias "a.". The multi-key form wraps the
  // combined OR expression in parentheses.
  if (m_vector_pkey.size() == 1)
  where_sql_cmd = " AND a." + m_vector_pkey.elementAt(0) + m_sql_in_string + "\n";
  else
  where_sql_cmd = " AND (" + selectedColumns[0] + ")\n";
  
  // Names and SQL are stored alternately, so the loops below step by 2 and read the SQL at i+1.
  Vector vector_table_and_sql = new Vector();
  for (int i=0; i<new_table_vector.size(); i++)
   {
   String table_name = (String)new_table_vector.elementAt(i);
   if (!to_build_sql)
   table_data_manager.vector_table.add(table_name);
   vector_table_and_sql.add(table_name);
   vector_table_and_sql.add(table_data_manager.get_related_table_sql_bot_up(m_table_name+":"+table_name));
   }
  if (to_build_sql)
   {
   JSqlQueryDialog sql_dialog = new JSqlQueryDialog(true, m_conn_info);
   for (int i=0; i<vector_table_and_sql.size(); i+=2)
    {
    // The ##INPUT## placeholder in each parent template is replaced by the indented condition.
    sql_dialog.sql_cmd_ta.append(SQLUtil.replace_str_func((String)vector_table_and_sql.elementAt(i+1), "##INPUT##", ("\n             "+where_sql_cmd)) + "\nGO\n\n");
    }
   sql_dialog.sql_cmd_ta.setCaretPosition(0);
   sql_dialog.setVisible(true);
   sql_dialog.toFront();
   return;
   }
  String parent_table_name;
  String sql_cmd;
  for (int i=0; i<vector_table_and_sql.size(); i+=2)
   {
   parent_table_name = (String)vector_table_and_sql.elementAt(i);
   sql_cmd = SQLUtil.replace_str_func((String)vector_table_and_sql.elementAt(i+1), "##INPUT##", where_sql_cmd);
   Table_Object table_object = new Table_Object(sql_cmd, parent_table_name, m_conn_info, textfield1);
   // ret_row_count is read right after construction, so parents with no matching rows get no tab.
   if (table_object.ret_row_count != 0)
    {
    table_object.register_popup2();
    // A parent tab gets the editing menu plus child navigation, which allows returning to the
    // child side.
    table_object.register_popup4(table_data_manager);
    table_data_manager.tab_manager_tp.add(table_object.scroll_pane_table, " " + parent_table_name);
    table_data_manager.tab_count++;
    }
   }
  table_data_manager.validate();
  table_data_manager.repaint();
  table_data_manager.toFront();
  }
 /**
  * Mirrors get_related_parent_table_records for child tables. Here the condition is appended to
  * the end of each template instead of replacing a placeholder.
  */
 public void get_related_child_table_records(TableDataManager table_data_manager, boolean to_build_sql)
  {
  Vector new_table_vector = new Vector();
  TableDataManager.get_child_table_names(m_conn_info, m_table_name, new_table_vector);
  if (new_table_vector.size() == 0)
  return;
  
  if (!build_selected_column_sql_cmd())
  return;
  String where_sql_cmd;
  if (m_vector_pkey.size() == 1)
  where_sql_cmd = " AND a." + m_vector_pkey.elementAt(0) + m_sql_in_string + "\n";
  else
  where_sql_cmd = " AND (" + selectedColumns[0] + ")\n";
  
  Vector vector_table_and_sql = new Vector();
  for (int i=0; i<new_table_vector.size(); i++)
   {
   String table_name = (String)new_table_vector.elementAt(i);
   if (!to_build_sql)
   table_data_manager.vector_table.add(table_name);
   vector_table_and_sql.add(table_name);
   vector_table_and_sql.add(table_data_manager.get_related_table_sql(m_table_name+":"+table_name));
   }
  if (to_build_sql)
   {
   JSqlQueryDialog sql_dialog = new JSqlQueryDialog(true, m_conn_info);
   for (int i=0; i<vector_table_and_sql.size(); i+=2)
    {
    sql_dialog.sql_cmd_ta.append((String)vector_table_and_sql.elementAt(i+1) + "      " + where_sql_cmd + "\nGO\n\n");
    }
   sql_dialog.sql_cmd_ta.setCaretPosition(0);
   sql_dialog.setVisible(true);
   sql_dialog.toFront();
   return;
   }
  String child_table_name;
  String sql_cmd;
  for (int i=0; i<vector_table_and_sql.size(); i+=2)
   {
   child_table_name = (String)vector_table_and_sql.elementAt(i);
   sql_cmd =  (String)vector_table_and_sql.elementAt(i+1) + where_sql_cmd;
   Table_Object table_object = new Table_Object(sql_cmd, child_table_name, m_conn_info, textfield1);
   if (table_object.ret_row_count != 0)
    {
    table_object.register_popup2();
    // A child tab gets the editing menu plus parent navigation.
    table_object.register_popup3(table_data_manager);
    table_data_manager.tab_manager_tp.add(table_object.scroll_pane_table, " " + child_table_name);
    table_data_manager.tab_count++;
    }
   }
  table_data_manager.validate();
  table_data_manager.repaint();
  table_data_manager.toFront();
  }
 class Table_Data_ShowParentSQLAction extends AbstractAction
  {
  private TableDataManager m_table_data_manager;
  public Table_Data_ShowParentSQLAction(TableDataManager table_data_manager)
   {
   super("  Build Related Parent Tables' Records SQL ", Image_Font.DependencyIcon);
   m_table_data_manager = table_data_manager;
   }
  public void actionPerformed(ActionEvent event)
   {
   get_related_parent_table_records(m_table_data_manager, true);
   }
  }
 class Table_Data_ShowChildSQLAction extends AbstractAction
  {
  private TableDataManager m_table_data_manager;
  public Table_Data_ShowChildSQLAction(TableDataManager table_data_manager)
   {
   super("  Build Related Child Tables' Records SQL ", Image_Font.DependencyIcon);
   m_table_data_manager = table_data_manager;
   }
  public void actionPerformed(ActionEvent event)
   {
   get_related_child_table_records(m_table_data_manager, true);
   }
  }
 /**
  * Removes the current tab. The same tab_index is used for vector_table and the tabbed pane, so
  * vector_table must stay in tab order.
  */
 class Table_Object_RemoveAction extends AbstractAction
  {
  private TableDataManager m_table_data_manager;
  public Table_Object_RemoveAction(TableDataManager table_data_manager)
   {
   super(TableDataObject.remove_table_from_tab_title, Image_Font.EditDeleteIcon);
   m_table_data_manager = table_data_manager;
   }
  public void actionPerformed(ActionEvent event)
   {
   m_table_data_manager.vector_table.remove(m_table_data_manager.tab_index);
   m_table_data_manager.tab_manager_tp.removeTabAt(m_table_data_manager.tab_index);
   m_table_data_manager.tab_count--;
   }
  }
 class Table_Object_UpdateNumAction extends AbstractAction
  {
  public Table_Object_UpdateNumAction()
   {
   super(" Replace Column Value With Incremental Value", Image_Font.ForeignKeyIcon);
   }
  public void actionPerformed(ActionEvent event)
   {
   do_table_object_update_num();
   }
  }
 /**
  * Chooses the target column in order: the text field's text whenever the field exists, even if
  * empty. Next comes the sorted column, then the first name in pkey_column_str (for example, "ID,
  * CODE" gives "ID"), and last the first header. It then runs Table_Object_UpdateNum on the
  * decorator and table and repaints.
  */
 public void do_table_object_update_num()
  {
  String column_str;
  if (textfield1 != null)
  column_str = textfield1.getText();
  else
  if (sort_header.index >= 0)
  column_str = (String)Header_Name_List[sort_header.index];
  else
  if (pkey_column_str != null)
   {
   int pos = pkey_column_str.indexOf(",");
   if (pos == -1)
   column_str = pkey_column_str;
   else
   column_str = pkey_column_str.substring(0, pos);
   }
  else
  column_str = (String)Header_Name_List[0];
  
  Table_Object_UpdateNum table_object = new Table_Object_UpdateNum("Replace Column Value With Incremental Value", decorator, table, Header_Name_List, column_str);
  table_object.do_action();
  // The table is revalidated and repainted so the replaced values appear.
  table.validate();
  table.repaint();
  }
 }
