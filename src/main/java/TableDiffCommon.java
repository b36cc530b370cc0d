/*
 * Remembers the size, position and split-pane divider positions of a Table_Data_Diff_Widget across
 * openings, in static fields shared by every widget. restore_location_size loads them from six
 * slots of one property, and setVisible applies them when showing. set_close_size captures them
 * when closing, and save_location_size writes them back in the same slot order. A zero width means
 * nothing has been captured yet, and then only the default proportional layout is used.
 */
import java.awt.Dimension;
import java.awt.Point;

class TableDiffCommon
{
   /**
    * Zero means no size is known; setVisible then leaves the widget's size and place alone.
    */
   static int last_width = 0;
   static int last_height = 0;
   static int location_x = 0;
   static int location_y = 0;  
   
   /**
    * Divider positions in pixels; zero selects the proportional default instead.
    */
   static int div_location_x = 0;
   static int div_location_y = 0;
   
   private TableDiffCommon() {
     
   }
   
   static void setVisible(Table_Data_Diff_Widget table_data_diff)
   {
     // First showing only: proportional dividers, 30% for the main split and 50% for the tree
     // split.
     if (!table_data_diff.isLayoutInited) {
       table_data_diff.splitPane.setDividerLocation(0.3d);
       table_data_diff.splitPane.validate();
       
       table_data_diff.splitPane_tree.setDividerLocation(0.5d);
       table_data_diff.splitPane_tree.validate();        
       table_data_diff.isLayoutInited = true;
     }
    
     // Restoring size and location comes before the dividers, so the pixel divider positions apply
     // to the restored size.
     if (last_width > 0) {
       table_data_diff.setSize(new Dimension(last_width, last_height));
       table_data_diff.setLocation(location_x, location_y);      
       table_data_diff.validate();
       
       // The int overload sets a pixel position, unlike the double overload used for the defaults.
       if (div_location_x > 0) {
         table_data_diff.splitPane.setDividerLocation(div_location_x);
       } else{
         table_data_diff.splitPane.setDividerLocation(0.3d);
       }      
       table_data_diff.splitPane.validate();
      
       if (div_location_y > 0) {
         table_data_diff.splitPane_tree.setDividerLocation(div_location_y);
       } else {
         table_data_diff.splitPane_tree.setDividerLocation(0.5d);
       }
       table_data_diff.splitPane_tree.validate();
     }
   }
   
   static void set_close_size(Table_Data_Diff_Widget table_data_diff)
   {
     Dimension frameSize =  table_data_diff.getSize();
     if (null == frameSize) return;
     
     last_width = frameSize.width;
     last_height = frameSize.height;
   
     Point point = table_data_diff.getLocation();
     location_x = (int)point.getX();
     location_y = (int)point.getY();
     
     // Stored as pixels so the next setVisible can restore them exactly.
     div_location_x = table_data_diff.splitPane.getDividerLocation();
     div_location_y = table_data_diff.splitPane_tree.getDividerLocation();
   }
   
   static void restore_location_size() {
     int m;
     m = H2Properties.getInt(H2Properties.Table_Data_Diff_WidgetSize, 0);
     // Each slot is read the same way: any value of zero or less, including a negative screen
     // coordinate, becomes 0.
     if (m <= 0) {
       location_x = 0;
     } else {
       location_x = m;
     }
       
     m = H2Properties.getInt(H2Properties.Table_Data_Diff_WidgetSize, 1);
     if (m <= 0) {
       location_y = 0;
     } else {
       location_y = m;
     }      
       
     m = H2Properties.getInt(H2Properties.Table_Data_Diff_WidgetSize, 2);
     if (m <= 0) {
       last_width = 0;
     } else {
       last_width = m;
     }
     
     m = H2Properties.getInt(H2Properties.Table_Data_Diff_WidgetSize, 3);
     if (m <= 0) {
       last_height = 0;
     } else {
       last_height = m;
     }
       
     m = H2Properties.getInt(H2Properties.Table_Data_Diff_WidgetSize, 4);
     if (m <= 0) {
       div_location_x = 0;
     } else {
       div_location_x = m;
     }
       
     m = H2Properties.getInt(H2Properties.Table_Data_Diff_WidgetSize, 5);
     if (m <= 0) {
       div_location_y = 0;
     } else {
       div_location_y = m;
     }
     
   }
   
    static void save_location_size() {
      // Slots 0 to 5 must match the order in which restore_location_size reads them.
      H2Properties.setInt(H2Properties.Table_Data_Diff_WidgetSize, 0, location_x);
      H2Properties.setInt(H2Properties.Table_Data_Diff_WidgetSize, 1, location_y);
      H2Properties.setInt(H2Properties.Table_Data_Diff_WidgetSize, 2, last_width);
      H2Properties.setInt(H2Properties.Table_Data_Diff_WidgetSize, 3, last_height);
      H2Properties.setInt(H2Properties.Table_Data_Diff_WidgetSize, 4, div_location_x);
      H2Properties.setInt(H2Properties.Table_Data_Diff_WidgetSize, 5, div_location_y);
 
    }
    
}
