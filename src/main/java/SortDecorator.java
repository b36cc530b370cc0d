/*
 * Wraps the model of an H2Table as a TableModel that passes every call through, and sorts a
 * table's rows on request for several kinds of table views. Each sort builds a string key of the
 * form value:row for every row of the chosen column. It orders the keys with ColumnSorter by SQL
 * column type, reads each row index back from after the last colon, and copies the rows in that
 * order into Row_Name_List. The view then gets a freshly built H2Table over the sorted rows, its
 * header's sort marker is updated, and its horizontal scroll position is restored. The decorator
 * listens to the wrapped model so its index array follows the row count.
 */
import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * 
 * When I want to sort table's data
 *
 */
class SortDecorator implements TableModel, TableModelListener {
    /**
     * The table whose rows sort_main copies; each sort overload replaces it with the newly built
     * table.
     */
    private H2Table table;
    private TableModel realModel;
    /**
     * Maps view rows to model rows. allocate is the only writer and fills it with the identity
     * mapping, so row i always reads model row i.
     */
    private int[] indexes;
    /**
     * Stays -1 until the first sort. After that it holds the column last sorted, which is passed
     * with the direction to sort_header.set_order_and_index.
     */
    private int sortingColumnIndex = -1;
    /**
     * The java.sql.Types code of the sorted column, or -1 before any sort; it selects the
     * comparison used in ColumnSorter.
     */
    private int sortingColumnType = -1;
    /**
     * Output of the latest sort: the rows in sorted order, built fresh each time and handed to the
     * rebuilt table and to the view.
     */
    Object[][] Row_Name_List;

    /**
     * Rejects a null table or model, then registers as a listener on the model so that allocate
     * runs again whenever the model reports a change.
     */
    public SortDecorator(H2Table _table) {
        if (_table == null)
            throw new IllegalArgumentException(
                                               "null tables are not allowed");
        table = _table;
        if (table.getModel() == null)
            throw new IllegalArgumentException(
                                   "null models are not allowed");
        realModel = table.getModel();
        realModel.addTableModelListener(this);
        allocate();
    }

    public Object getValueAt(int row, int column) {
        return realModel.getValueAt(indexes[row], column);
    }

    public void setValueAt(Object aValue, int row, int column) {
        realModel.setValueAt(aValue, indexes[row], column);
    }

    /**
     * Every model event, whatever its kind, rebuilds the index array so its length matches the new
     * row count.
     */
    public void tableChanged(TableModelEvent e) {
        allocate();
    }

    /**
     *
     * this function is called when I sort the data of
     * the table of Table_Column(add/modify column)
     *
     */
    public void sort (
                       Table_Column table_sort,
                       int column,
                       int column_list,
                       int column_type
                      ) {
        boolean ascending;

        // A column_list of 1 selects ascending order; any other value, such as 0 or 2, selects
        // descending. The other overloads decide the direction the same way.
        if (column_list == 1) // from x to y
            ascending = true;
        else
            ascending = false;
             
         // sort_main must run first because it fills Row_Name_List, which the new table below is
         // built from.
         sort_main(column,ascending,column_type);
                    
         // The scroll position is read before the viewport receives its new view and written back
         // at the end, so the user stays on the same columns after the rebuild.
         int h_bar_pos =
                 table_sort.scroll_pane_table.getHorizontalScrollBar().getValue();                    
         // Unlike the other overloads, this one wraps the rows in a CustomModel, copies the header
         // and row lists onto both the new table and the view, and then calls
         // update_by_configuration_file.
         table = new H2Table(
                          new CustomModel(
                                         Row_Name_List,
                                         table_sort.Header_Name_List
                                         ));
         table.Header_Name_List  = table_sort.Header_Name_List;         
         table.Row_Name_List = Row_Name_List;           
         table_sort.Row_Name_List = Row_Name_List;                                             
         table_sort.scroll_pane_table.setViewportView(table);
         table_sort.table = table;
         table_sort.do_install();
         table_sort.update_by_configuration_file();
         table_sort.sort_header.set_order_and_index(
                                       ascending,
                                       sortingColumnIndex
                                       );
         table_sort.scroll_pane_table.getHorizontalScrollBar().
                   setValue(h_bar_pos);        
    }

    /**
     *
     * this function is called when I sort the data of a table(sort
     * columns of ascending or descending way)
     *
     */
    public void sort (
                       Table_Display table_sort,
                       int column,
                       int column_list,
                       int column_type
                      ) {
        boolean ascending;

        if (column_list == 1) // from x to y
            ascending = true;
        else
            ascending = false;
             
         sort_main(column,ascending,column_type);
                    
         int h_bar_pos =
                 table_sort.scroll_pane_table.getHorizontalScrollBar().getValue();                    
         // The view's table is replaced rather than reordered in place, and do_install is called
         // again on the view after the swap.
         table = new H2Table(
                           Row_Name_List,
                           table_sort.Header_Name_List
                           );
         table_sort.scroll_pane_table.setViewportView(table);
         table_sort.table = table;
         table_sort.do_install();
         table_sort.sort_header.set_order_and_index(
                                       ascending,
                                       sortingColumnIndex
                                       );
         table_sort.scroll_pane_table.getHorizontalScrollBar().
                   setValue(h_bar_pos); //horizontal scroll bar's position        
    }

    /**
     *
     * this function is called when I sort the result of Table_Display_Object table
     *
     */
     public void sort (
                       Table_Display_Object table_sort,
                       int column,
                       int column_list,
                       int column_type
                      ) {
        boolean ascending;

        if (column_list == 1) // from x to y
            ascending = true;
        else
            ascending = false;

         sort_main(column,ascending,column_type);
                    
         int h_bar_pos =
                 table_sort.scroll_pane_table.getHorizontalScrollBar().getValue();

         table = new H2Table(
                           Row_Name_List,
                           table_sort.Header_Name_List
                           );

         table_sort.scroll_pane_table.setViewportView(table);
         table_sort.table = table;
         // The sequence matches the Table_Display overload: sort, remember the scroll position,
         // rebuild, install, mark the header, restore the scroll position.
         table_sort.do_install();
         
         table_sort.sort_header.set_order_and_index(
                                       ascending,
                                       sortingColumnIndex
                                       );
         table_sort.scroll_pane_table.getHorizontalScrollBar().
                   setValue(h_bar_pos); //horizontal scroll bar's position
    }

    public void sort (
                        Table_Object_Common table_sort,
                        int column,
                        int column_list,
                        int column_type
                      ) {
         boolean ascending;

         if (column_list == 1) // from x to y
             ascending = true;
         else
            ascending = false;

         sort_main(column,ascending,column_type);

         int h_bar_pos =
                 table_sort.scroll_pane_table.getHorizontalScrollBar().
                 getValue();

         table = new H2Table(
                           Row_Name_List,
                           table_sort.Header_Name_List
                           );

         table_sort.scroll_pane_table.setViewportView(table);
         table_sort.table = table;
         table_sort.do_install();

         table_sort.sort_header.set_order_and_index(
                                       ascending,
                                       sortingColumnIndex
                                       );
         table_sort.scroll_pane_table.getHorizontalScrollBar().
                   setValue(h_bar_pos); //horizontal scroll bar's position
     }


    public void sort (
                        FileManagerCommon table_sort,
                        int column,
                        int column_list,
                        int column_type
                      ) {
         boolean ascending;

         if (column_list == 1) // from x to y
             ascending = true;
         else
            ascending = false;

        // This overload builds its keys itself instead of calling sort_main, because file rows are
        // copied from the static FileManagerCommon lists and their first column is rebuilt.
        sortingColumnIndex = column;
        sortingColumnType = column_type;

        // make a column of values from the column of the selected index
        int rowCount = getRowCount();
        Object[] colData = new Object[rowCount];
        for (int i = 0; i < colData.length; ++i) {
            colData[i] = getValueAt(i, sortingColumnIndex)+":"+i;
        }
        // sort by this value
        Arrays.sort(colData, new ColumnSorter(ascending,sortingColumnType)); 
        // Only columns from file_name_index upward are copied from the source row. Column 0 is
        // then set to the icon that FileNode.get_file_icon returns for the source row's column 1
        // value.
        int column_count = FileManagerCommon.Header_Name_List.length;
        Row_Name_List = new Object[rowCount][column_count];
        
        for (int i = 0; i < indexes.length; ++i) {
            String temp_str  = colData[i].toString();
            int pos = temp_str.lastIndexOf(":");
            temp_str = temp_str.substring(pos + 1);
            int j = Integer.parseInt(temp_str);
            for ( int k = FileManagerCommon.file_name_index; k < column_count; k++ )    
                Row_Name_List[i][k] =  
                    FileManagerCommon.Row_Name_List[j][k]; 
            Row_Name_List[i][0] = FileNode.get_file_icon((String)(FileManagerCommon.Row_Name_List[j][1]));
        }
        
        // The sorted rows replace the shared static row list, so any code reading
        // FileManagerCommon.Row_Name_List afterwards sees the new order.
        FileManagerCommon.Row_Name_List = Row_Name_List;
        int h_bar_pos =
                 FileManagerCommon.scroll_pane_table.getHorizontalScrollBar().
                 getValue();

         table = new H2Table(
                             new CustomTableModel(
                             Row_Name_List,
                             FileManagerCommon.Header_Name_List
                           ));
 
         FileManagerCommon.scroll_pane_table.setViewportView(table);
         FileManagerCommon.table = table;
         table_sort.do_install();

         FileManagerCommon.sort_header.set_order_and_index(
                                       ascending,
                                       sortingColumnIndex
                                       );
         FileManagerCommon.scroll_pane_table.getHorizontalScrollBar().
                   setValue(h_bar_pos); //horizontal scroll bar's position
     }
          
    /**
     * Builds the sorted Row_Name_List from table.Row_Name_List without touching any view; the
     * callers do the rebuilding. Keys are read through getValueAt, that is from the wrapped model,
     * while the copied rows come from table.Row_Name_List, so both must list the rows in the same
     * order.
     */
    public void sort_main(
                          int column, 
                          boolean ascending, 
                          int column_type
                          ) {
        sortingColumnIndex = column;
        sortingColumnType = column_type;

        // make a column of values from the column of the selected index
        int rowCount = getRowCount();
        Object[] colData = new Object[rowCount];
        for (int i = 0; i < colData.length; ++i) {
            // Appending the row index makes every key distinct and lets the sorted array be mapped
            // back to rows: for row 3 holding 12:30:00, the key is 12:30:00:3.
            colData[i] = getValueAt(i, sortingColumnIndex)+":"+i;
        }
        // sort by this value
        Arrays.sort(colData, new ColumnSorter(ascending,sortingColumnType)); 
        int column_count = table.Header_Name_List.length;
        Row_Name_List = new Object[rowCount][column_count];
        
        // indexes.length equals rowCount as long as the model fired an event for every row change,
        // since allocate sizes the array from the same count.
        for (int i = 0; i < indexes.length; ++i) {
            String temp_str  = colData[i].toString();
            // The last colon is used because the value part may itself contain colons: in
            // 12:30:00:3 only the final colon marks the row number, giving j = 3.
            int pos = temp_str.lastIndexOf(":");
            temp_str = temp_str.substring(pos + 1);
            int j = Integer.parseInt(temp_str);
            for ( int k = 0; k < column_count; k++ )
                Row_Name_List[i][k] =  
                    table.Row_Name_List[j][k];
        }                                                                                                             
    }

    
    public void sort (
                        Table_Editor table_editor,
                        int column,
                        int column_list,
                        int column_type
                      ) {
         boolean ascending;

         if (column_list == 1) // from x to y
             ascending = true;
         else
            ascending = false;

         sort_main(column,ascending,column_type);               
         int h_bar_pos =
                 table_editor.scroll_pane_table.getHorizontalScrollBar().getValue();                
         // Column tool tips are carried over from the editor's data type names, so the rebuilt
         // table keeps them.
         table = new H2Table(Row_Name_List,table_editor.Header_Name_List);        
         table.columnToolTips = table_editor.data_type_name_list;
         table_editor.scroll_pane_table.setViewportView(table);
         table_editor.table = table;
         table_editor.do_install();
         table_editor.sort_header.set_order_and_index(
                                       ascending,
                                       sortingColumnIndex
                                       );
         table_editor.scroll_pane_table.getHorizontalScrollBar().
                   setValue(h_bar_pos); 
     }
    
    /**
     * Compares two value:row keys according to the java.sql.Types code given at construction and
     * returns only -1, 0 or 1. The direction is applied at the end by flipping the sign when
     * ascending is set.
     */
    public class ColumnSorter implements Comparator {
        boolean ascending;
        int column_type;
        ColumnSorter(boolean ascending,int column_type) {
            this.ascending = ascending;
            this.column_type = column_type;
        }

        public int compare(Object first, Object second) {
            int c = 0, pos;
            Object first_value = first;
            Object second_value = second;

            // These types compare the whole key as text, ignoring case, with the row suffix
            // included. As a result, equal values are ordered by the text of their row numbers; in
            // ascending order, row 10 comes before row 9.
            if  (column_type == Table_Editor.magic_number 
                  || column_type == java.sql.Types.TIMESTAMP
                  || column_type == java.sql.Types.DATE
                  || column_type == java.sql.Types.TIME
                  ) {
                c = second_value.toString().compareToIgnoreCase(
                          first_value.toString());                
            }
            else if ( second_value.toString().indexOf("NULL:") >= 0) {
                     if (first_value.toString().indexOf("NULL:") >= 0 )
                             c = 0;
                     else {
                          pos = first_value.toString().lastIndexOf(":");
                          String temp_str1  = first_value.toString().substring(0,pos);                      
                          if (column_type == java.sql.Types.INTEGER
                              ||
                              column_type ==  java.sql.Types.SMALLINT
                              ||
                              column_type == java.sql.Types.TINYINT
                              ) { // we will sort by value not String
                             c = Integer.parseInt(temp_str1) * -1;
                          }
                          else if (column_type == java.sql.Types.BIGINT) {
                              // For BIGINT this case always yields -1 before the direction is
                              // applied, whatever the first value is.
                              c = -1;      //c should be less than 0
                          }
                          else if (column_type == java.sql.Types.FLOAT
                                   || 
                                   column_type ==  java.sql.Types.NUMERIC
                                   ||
                                   column_type ==  java.sql.Types.DECIMAL
                                   ||
                                   column_type ==  java.sql.Types.DOUBLE
                                   ||
                                   column_type ==  java.sql.Types.REAL
                                   ) { // we will sort by value not String
                              Double doublevalue1 = new Double(0);
                              Double doublevalue2 = new Double(temp_str1);
                              c = doublevalue1.compareTo(doublevalue2);
                          }
                      }
                      // a NULL second value follows the sort order like any other value
                      if (c < 0) {
                          c = -1;
                      }
                      else if (c > 0) {
                          c = 1;
                      }
                      if (ascending)
                          c = -c;
                      return c;
                  }
                  else {
                       // Integer types subtract the parsed values. For example, a first key of 5:0
                       // and a second of 9:1 give c = 9 - 5 = 4, which the ascending flip turns
                       // into -1, so 5 sorts first. A NULL first key counts as zero.
                       if ( column_type == java.sql.Types.INTEGER
                            ||
                            column_type ==  java.sql.Types.SMALLINT
                            ||
                            column_type == java.sql.Types.TINYINT
                            ) { // we will sort by value not String
                          pos = first_value.toString().lastIndexOf(":");
                          String temp_str1  = first_value.toString().substring(0,pos);
                          pos = second_value.toString().lastIndexOf(":");
                          String temp_str2  = second_value.toString().substring(0,pos);
                          if (first_value.toString().indexOf("NULL:") >= 0 )
                             c = Integer.parseInt(temp_str2);
                          else
                             c = Integer.parseInt(temp_str2) -
                                      Integer.parseInt(temp_str1);
                      }
                      else if (column_type == java.sql.Types.BIGINT) {
                           // BIGINT values are parsed as long, and the difference is mapped to -1,
                           // 0 or 1 directly, because a long difference does not fit the int
                           // result. A NULL first key gives 1.
                           if ( first_value.toString().indexOf("NULL:") >= 0)
                              c = 1;
                           else {
                                
                             pos = first_value.toString().lastIndexOf(":");
                             String temp_str1 = first_value.toString().
                                                    substring(0,pos);
                             pos = second_value.toString().lastIndexOf(":");
                             String temp_str2 = second_value.toString().
                                                   substring(0,pos);
                             long bigint = Long.parseLong(temp_str2) -
                                          Long.parseLong(temp_str1);
                             if (bigint > 0L)
                                c = -1;
                             else if (bigint < 0L) 
                                  c = 1;
                                  else // bigint is 0
                                     c = 0;
                               }
                      }
                      else if ( column_type == java.sql.Types.FLOAT
                              ||
                              column_type ==  java.sql.Types.NUMERIC
                              ||
                              column_type ==  java.sql.Types.DECIMAL
                              ||
                              column_type ==  java.sql.Types.DOUBLE
                              ||
                              column_type ==  java.sql.Types.REAL
                              ) { // we will sort by value not String
                          // Floating and decimal types compare as Double, with a NULL first key
                          // treated as 0.
                          if ( first_value.toString().indexOf("NULL:") >= 0 ) {
                             pos = second_value.toString().lastIndexOf(":");
                             String temp_str2  = second_value.toString().substring(0,pos);
                             Double doublevalue1 = new Double(temp_str2);
                             Double doublevalue2 = new Double(0);
                             c = doublevalue1.compareTo(doublevalue2);
                          }
                          else {
                             pos = first_value.toString().lastIndexOf(":");
                             String temp_str1  = first_value.toString().substring(0,pos);               
                             pos = second_value.toString().lastIndexOf(":");
                             String temp_str2  = second_value.toString().substring(0,pos);
                             Double doublevalue1 = new Double(temp_str2);
                             Double doublevalue2 = new Double(temp_str1);
                             c = doublevalue1.compareTo(doublevalue2);
                          }
                      }
            }
            
            // For a type matching none of the branches above, c is still 0 here, so with the
            // stable sort those rows keep their order.
            if (ascending) { //we make the first value to last
                if (c < 0) {
                    c = 1;
                }
                else if (c > 0) {
                    c = -1;
                }
            }
            else {
                if (c < 0) {
                    c = -1;
                }
                else if (c > 0) {
                    c = 1;
                }
            }
            return c;
        }
    }



    /**
     * Fills indexes with 0, 1, 2 and so on, so a model of 4 rows gives {0, 1, 2, 3}.
     */
    private void allocate() {
        indexes = new int[getRowCount()];
        for (int i = 0; i < indexes.length; i++) {
            indexes[i] = i;
        }
    }


    public int getRowCount() {
        return realModel.getRowCount();
    }

    public int getColumnCount() {
        return realModel.getColumnCount();
    }

    public String getColumnName(int columnIndex) {
        return realModel.getColumnName(columnIndex);
    }

    public Class getColumnClass(int columnIndex) {
        return realModel.getColumnClass(columnIndex);
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return realModel.isCellEditable(rowIndex, columnIndex);
    }

    /**
     * Listeners are registered on the wrapped model itself, so they receive its events directly
     * rather than through this decorator.
     */
    public void addTableModelListener(TableModelListener l) {
        realModel.addTableModelListener(l);
    }

    public void removeTableModelListener(TableModelListener l) {
        realModel.removeTableModelListener(l);
    }
}
