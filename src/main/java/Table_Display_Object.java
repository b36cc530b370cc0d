/*
 * Shows one query result set as a sortable table with a button row. The user can clear the
 * selection, search, copy rows as name = value text, build INSERT text, or export the owning
 * result sheet to a workbook. The constructor stores the arrays handed in by Table_Display_Tab,
 * builds the table and calls do_install, which wraps the model in a SortDecorator and hooks header
 * clicks to sorting. Later cell reads go through that decorator, so selected row indexes match the
 * screen. column_type equal to magic_number marks the columns whose values are quoted as text.
 */
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/*
 * A Query could have multiple SELECT_STATEMENT, the result of a SELECT_STATEMENT is called a 
 * table object. Table_Display_Object object is functional the same as Table_Display but
 * support multiple Table_Display_Object object in one Table_Display_Tab
 */
public class Table_Display_Object implements H2Table.SearchTableHandler{

    /**
     * Sorting wrapper that do_install sets as the table's model; cells are read through it so
     * indexes follow the sorted view.
     */
    SortDecorator  decorator;
    H2Table          table;
    String  table_name;  
    AbstractTableModel model_table;
    JScrollPane scroll_pane_table;
    TableColumnModel tcm;
    JTableHeader hdr;
                       
    JButton RefreshButton = new JButton(  " Clear Selection " );   
    JButton SearchButton = new JButton(  " Search " );       
    JButton VertDisplayButton = new JButton(  " Vertical Display " );
    JButton SaveExcelButton = new JButton(  " Save As Excel " );
    
    /**
     * ret_row_count comes from the caller, while column_count is taken from the table in
     * do_install.
     */
    int   ret_row_count = 0;
    int   column_count = 0;
    /**
     * Per-column arrays indexed by model column: column_list holds the 1/0 flag a header click
     * toggles, column_max_length the longest text used for minimum widths, and column_type the SQL
     * type or magic_number.
     */
    int[] column_list;
    int[] column_max_length;
    int[] column_type;
    
    /**
     * Model index of the last header clicked, -1 before any click; a second click on the same
     * column reverses the order.
     */
    int last_touched = -1;
    String[] column_name_list;
    
    static  int magic_number = Table_Editor.magic_number;
    
    /**
     * Line break used in generated text, also appended after each row to leave a blank line
     * between rows.
     */
    String line1  =     "\n";
    
    Object[]   Header_Name_List;
    Object[][] Row_Name_List;  
    
    MouseAdapter mouse_adapter;
    
    JPanel     panel;
    SortHeaderRenderer sort_header;
    boolean  sort_dir = false;
    
    JPanel content_panel;
    
    // point to the outer Table_Display_Tab object
    Table_Display_Tab m_table_display_tab;
    
    /**
     * Arrays are kept by reference, so header clicks change the same column_list the caller built.
     */
    public Table_Display_Object (Table_Display_Tab    table_display_tab,    
                                 Object[][] _Row_Name_List, 
                                 Object[]   _Header_Name_List,
                                 int[]      _column_list,
                                 int        _ret_row_count,
                                 int[]      _column_type,
                                 String[]   _column_name_list,
                                 int[]      _column_max_length             
                             ) {
        
        m_table_display_tab = table_display_tab;
        
        Row_Name_List = _Row_Name_List;
        Header_Name_List = _Header_Name_List;
        column_list = _column_list;
        column_type = _column_type;
        column_name_list = _column_name_list;
        column_max_length = _column_max_length;
        ret_row_count = _ret_row_count;
        
        panel = new JPanel();
        VertDisplayButton.setIcon( Image_Font.VertResultIcon );
        RefreshButton.setIcon( Image_Font.ClearText_Icon );
        SearchButton.setIcon( Image_Font.Search_Icon );
        SaveExcelButton.setIcon( Image_Font.ExcelIcon );
                  
        panel.add( VertDisplayButton );
        panel.add( RefreshButton );
        panel.add( SearchButton );
        panel.add( SaveExcelButton );
                
        RefreshButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                do_refresh();
        }});
        
        SearchButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                do_search();
        }});    
        
        VertDisplayButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                vertical_display_to_sqlnotepad();
        }});        
        
        SaveExcelButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                do_save_as_excel();
        }});    
        
        table = new H2Table(Row_Name_List, Header_Name_List);       
        scroll_pane_table = new JScrollPane( table );
        // Runs after the table exists because it replaces the table's model with the decorator and
        // sizes its columns.
        do_install();
        
        content_panel = new JPanel();
        content_panel.setLayout(new BorderLayout());
        content_panel.add( scroll_pane_table, BorderLayout.CENTER );
        content_panel.add( panel, BorderLayout.SOUTH);
    }
    
    /**
     * column_list is the flag the header click has just set, and column_type is passed along with
     * it to the decorator.
     */
    public void do_sort(int column, int column_list, int column_type) {
        decorator.sort(this, column, column_list, column_type);
    }
    
    public void do_install() {

        table.setSearchTableHandler(this);
        
        tcm = table.getColumnModel();
        // model_table keeps the original model, read before setModel replaces it with the
        // decorator.
        model_table = (AbstractTableModel)table.getModel();
        decorator = new SortDecorator(table);
        table.setModel(decorator);
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
 
        column_count = table.getColumnCount();
        // Minimum width grows linearly with the longest text: length 10 gives 10 ×
        // column_length_multiplier + column_length_addition pixels.
        for(int i = 0;i < column_count; i ++) { 
                TableColumn mid = table.getColumn(Header_Name_List[i]);              
                mid.setMinWidth(column_max_length[i]*Table_Editor.column_length_multiplier + 
                                Table_Editor.column_length_addition    );
        }
        table.sizeColumnsToFit((int)JTable.AUTO_RESIZE_OFF);
        
        JTableHeader hdr = table.getTableHeader();
        
        sort_header = new SortHeaderRenderer();
        sort_header.setHorizontalTextPosition(SwingConstants.RIGHT);
        hdr.setDefaultRenderer(sort_header);
            
        mouse_adapter = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                    TableColumnModel tcm = table.getColumnModel();
                    // The click position gives a view column, converted to a model index so
                    // sorting targets the right data after columns are dragged.
                    int vc = tcm.getColumnIndexAtX(e.getX());
                    int mc = table.convertColumnIndexToModel(vc);
                    // Clicking the same column again flips the flag: 1 becomes 0 with sort_dir
                    // true, 0 becomes 1 with sort_dir false. A different column always starts at 1
                    // with sort_dir false.
                    if (last_touched == mc) {
                        if (column_list[mc] == 1) {
                                column_list[mc] = 0;
                                sort_dir = true;
                        }
                        else {
                                column_list[mc] = 1;
                                sort_dir = false;
                        }
                    }
                    else {
                        column_list[mc] = 1;
                        sort_dir = false;
                    }

                    // The header renderer gets the same direction and column, so its marker
                    // matches the sort.
                    sort_header.set_order_and_index(sort_dir, mc);
                    do_sort(mc, column_list[mc], column_type[mc]);                        
                    last_touched = mc;
            }
        };
        hdr.addMouseListener(mouse_adapter);
        
   }
    
   /**
    * Splits the chosen path at the last separator and cuts the name at its first dot: with
    * separator / and a/b/report.v1.xls, dir_path is a/b/ and workbook_name is report. With no
    * separator pos is -1 and dir_path is empty. The whole owning tab is exported, not just this
    * table.
    */
   public void do_save_as_excel() {
      String  file_name = FileService.select_filefullpath();
      if (file_name == null) return;
      int pos = file_name.lastIndexOf(File.separator);
      String dir_path = file_name.substring(0, pos+1);
      String workbook_name = file_name.substring(pos+1);
      pos = workbook_name.indexOf(".");
      if (pos >= 0)
          workbook_name = workbook_name.substring(0, pos);
      
      NewWorkbook.do_create_workbook_display_tab(dir_path, workbook_name, m_table_display_tab);
   }
   
    /**
     * Lists the selected rows, or every row when none is selected, as one name = value line per
     * column. Names are padded with spaces to the longest name, so with ID and NAME the line reads
     * ID   = 7. Empty or NULL cells print NULL, and text columns are wrapped in single quotes.
     */
    public void vertical_display_to_sqlnotepad() {
        JSqlQueryDialog result_dialog = new JSqlQueryDialog (true, null);
        result_dialog.setVisible(true);

        int[] select_list = table.getSelectedRows();
        StringBuffer buffer = new StringBuffer();
        String  space_str = "                                                                                                                                                                                                                                                                                                            ";
        int     max_len = 0;
        for (int j = 0; j < column_count; j ++) {
           int len = column_name_list[j].length();
           if (len > max_len) max_len = len;
        }
        String[] temp_column_name_list = new String[column_count];
        for (int j = 0; j < column_count; j ++) 
        	temp_column_name_list[j] = column_name_list[j] +  space_str.substring(0, max_len - column_name_list[j].length());
        
        if (select_list.length == 0) {
            // With no selection, rows 0 to ret_row_count-1 are read in the current sorted order.
            for (int i = 0; i < ret_row_count; i ++) {
                for (int j = 0; j < column_count; j ++) {
                    String temp_str = (String)decorator.getValueAt(i, j);  
                    if ((temp_str.length() == 0) || (temp_str.equals("NULL"))) {
                    	buffer.append(temp_column_name_list[j] + " = NULL\n");
                    }
                    else {
                        if (column_type[j] == magic_number) {
                        	buffer.append(temp_column_name_list[j] + " = " + "'" + temp_str + "'" + "\n");
                        }
                        else {
                        	buffer.append(temp_column_name_list[j] + " = " + temp_str + line1);                       
                        }
                    }
                 } 
            	 buffer.append(line1);
            } 
        }
        else 
        {
            for (int i = 0; i < select_list.length; i ++) {
                for (int j = 0; j < column_count; j ++) {
                    String temp_str = (String)decorator.getValueAt(select_list[i], j);    
                    if ((temp_str.length() == 0) || (temp_str.equals("NULL"))) {
                    	buffer.append(temp_column_name_list[j] + " = NULL\n");
                     }
                     else {
                    	 if (column_type[j] == magic_number) {
                        	buffer.append(temp_column_name_list[j] + " = " + "'" + temp_str + "'" + "\n");
                    	 } else {
                        	buffer.append(temp_column_name_list[j] + " = " + temp_str + line1);                       
                    	 }
                     }
                   }
            	   buffer.append(line1);
                }
        }
        result_dialog.sql_cmd_ta.setText(buffer.toString());
        result_dialog.sql_cmd_ta.setCaretPosition(0);
    }
    
  
    /**
     * Case-insensitive substring search over every cell: the selection is cleared, then each row
     * with a matching cell is added. found_count counts matching cells, not rows, and zero brings
     * up a message. A cancelled dialog or empty string returns before the selection changes.
     */
    public void do_search() {
        Input_Dialog dialog = new Input_Dialog(" Find A String  ", null, "Enter the search string:");
        dialog.showDialog();
        if (dialog.buttonHit != 0) return;
        String find_str = dialog.getText();
        if ((find_str == null) || find_str.length() == 0) return;
         find_str = find_str.toLowerCase();
        int found_count = 0;
        int row_count = table.getRowCount();
        // Guarded so an empty table never gets the range 0 to -1.
        if (row_count > 0)
            table.removeRowSelectionInterval(0, row_count-1);
        int first_found_line_number = -1;
        for (int i = 0; i < row_count; i ++) {
            for (int j = 0; j < column_count; j ++) {
                    String temp_str = (String)decorator.getValueAt(i, j);    
                    temp_str = temp_str.toLowerCase();
                    if (temp_str.indexOf(find_str) >= 0) {
                       table.addRowSelectionInterval(i,i);
                       found_count ++;
                       if (first_found_line_number == -1) first_found_line_number = i;
                    }
            }
        }  
        if (0 == found_count) {
            new JDialogInfo("Searching String Operation Message", "The string = " + find_str + " was not found.");
        }
        // Scrolls only to the first matching row.
        if (first_found_line_number >= 0)
            setLineVisible (scroll_pane_table, first_found_line_number, ret_row_count);
     }
     
    /**
     * Only clears the selection; the rows are not reloaded.
     */
    public void do_refresh () {   		           
        table.clearSelection();
        return;        
    }   
 
     
    /**
     * Estimates the scroll position by proportion with integer division: max 1000, 300 lines and
     * index 150 give 1000/300 = 3, times 150 = 450.
     */
    static void setLineVisible (JScrollPane scroller, int viewableIndex, int total_line_number) {
        JScrollBar vertical = scroller.getVerticalScrollBar();
        int max = vertical.getMaximum();
        vertical.setValue(max/total_line_number*viewableIndex);
    }
    
   //--------------------------------------------------------------------------------------- 
   //       For search table interface
   //---------------------------------------------------------------------------------------
   
   public void searchTable() {
        // Entry point of the SearchTableHandler registered with the table in do_install.
        do_search();
   }
   
   /*
    * class build_insert_table_template_action
    * 
    * Use the selected row of the table or all rows in the table to build the INSERT SQL TEMPLATE,
    * one INSERT INTO [Table-Name] (...) VALUES (...) statement per row, appended to the script window
    */
    class build_insert_table_template_action extends AbstractAction {     
        
        public build_insert_table_template_action() {
            super(" Build Insert SQL Template ", Image_Font.EditSelectAllIcon);    
        }
        
        /**
         * Column names are bracketed and padded to one past the longest name. The text up to
         * VALUES ( is kept in prefix_str and repeated before each later row, while the first row
         * uses the header already in the buffer.
         */
        public void actionPerformed(java.awt.event.ActionEvent event)  {      
            int  max_len = 0;
            String  space_str = "                                                                                   ";
            for (int i = 0; i < column_count; i ++) {
                int len = column_name_list[i].length();
                if (len > max_len) 
                    max_len = len;
            }
            
            StringBuffer buffer = new StringBuffer();
            buffer.append("INSERT INTO [Table-Name]" + line1 + 
                          "     (" + line1 +
                          "        [" + column_name_list[0] + "]" + 
                          space_str.substring(0, max_len -  column_name_list[0].length()+1));     
            for (int i = 1; i < column_count; i ++) 
                buffer.append("," + line1 + "        [" +  column_name_list[i] + "]" + 
                              space_str.substring(0, max_len -  column_name_list[i].length()+1));
            buffer.append(line1 +"     ) " + line1 + "VALUES" + line1 + "     (" + line1);
            String  prefix_str = buffer.toString();
            
            // No selection means every row in view order; an empty table returns without touching
            // the script window.
            int[] select_list = table.getSelectedRows();
            if (select_list.length == 0) {
                int count = table.getRowCount();
                if (count == 0) return;
                select_list = new int[count];
                for (int i = 0; i < count; i++) select_list[i] = i;
            } 
 
            for (int i = 0; i < select_list.length; i ++) {
                if (i > 0) {  
                    buffer.append(prefix_str);
                }
               
                // Only the exact text NULL is written bare as NULL; an empty string in a text
                // column becomes ''.
                String temp_str = (String)decorator.getValueAt(select_list[i], 0);
                // Check Null for col[0]
                if (temp_str.equals("NULL")) {
                     buffer.append("        NULL ");
                } else {
                     if (column_type[0] == magic_number) { // Char type col[0]
                         // Text values go through replace_str_func with ' and '' before being
                         // wrapped in single quotes.
                         temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                         buffer.append("        '" + temp_str + "' ");
                     }
                       else 
                         buffer.append("        " + temp_str + " ");
                }
                              
                for (int j = 1; j < column_count; j ++) {
                     temp_str = (String)decorator.getValueAt(select_list[i], j);
                     if (temp_str.equals("NULL"))  
                         buffer.append(", " + line1 + "        NULL ");
                     else {
                         if ( column_type[j] == magic_number) {
                            temp_str = SQLUtil.replace_str_func(temp_str, "'", "''");
                            buffer.append(", " + line1 + "        '" + temp_str + "' ");
                         }
                         else 
                            buffer.append(", " + line1 + "        " + temp_str + " ");
                     }
                    
                }
                buffer.append(line1 +"     ) " + line1 + line1);
            }
            
            // The script window is shown, and the statements are appended between the two
            // selectAndScrollToTopOfView calls.
            H2.scriptWindow.setVisible(true);
            H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewBegin();
            H2.scriptWindow.sql_cmd_ta.append(buffer.toString());
            H2.scriptWindow.sql_cmd_ta.selectAndScrollToTopOfViewEnd();
        }
    }
    
    /**
     * Actions that install_popup_menu places in the table's popup.
     */
    Action[] popup_actions = { 
            new build_insert_table_template_action( ),
            };    
    
    public void install_popup_menu() {
        H2PopupMenu popup_table = new H2PopupMenu ();
        popup_table.setOpaque(false);
        for(int i = 0;i < popup_actions.length; i ++) 
        	popup_table.add(popup_actions[i]);
        table.add(popup_table);
        table.setPopupMenu(popup_table);
        table.addMouseListener(new MouseAdapter() {
            public void  mousePressed(MouseEvent e) {
                // AWT sets META_MASK on mouse events from the right button, so a right press opens
                // the popup at the cursor.
                if ((e.getModifiers() & InputEvent.META_MASK) == InputEvent.META_MASK) {
                	table.getPopupMenu().show( table, e.getX(), e.getY() );
                }
            }
        });      
    }
}
