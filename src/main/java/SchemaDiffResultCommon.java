/*
 * Keeps the last size, screen position and two divider positions of a VDiff_Schema_Result window
 * in static fields shared by every such window, so one window's geometry carries over to the next.
 * set_close_size copies the current geometry into the fields. save_location_size writes the fields
 * as six indexed values under DiffSchemaResultSize, and restore_location_size reads them back.
 * setVisible applies them to a window. The expected order is restore and then setVisible when
 * opening, and set_close_size and then save when closing, because save writes whatever the fields
 * hold at that moment.
 */
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;

class SchemaDiffResultCommon {
    
    static int last_width = 0;
    static int last_height = 0;
    static int location_x = 0;
    static int location_y = 0;
    static int div_location_x = 0;
    static int div_location_y = 0;
    
    
    
    /**
     * Only static members are used, so no instance is ever made.
     */
    private SchemaDiffResultCommon() {
    } 
    
    static void setVisible(VDiff_Schema_Result diff_schema_widget) {
        
        // A width of 0 means no geometry has been recorded, and the window keeps its own size,
        // position and dividers.
        if (last_width > 0) {
            diff_schema_widget.setSize(new Dimension(last_width,last_height));
            diff_schema_widget.setLocation(location_x,location_y);
            // A stored divider of 0 means none was saved, so the outer divider falls back to a
            // fifth of the screen width: on a 1920-pixel screen that is 1920 * 20 / 100 = 384
            // pixels.
            if (div_location_x > 0 )
                    diff_schema_widget.splitPane_main.setDividerLocation(
                                                                       div_location_x);
            else {
                    Toolkit  toolkit = Toolkit.getDefaultToolkit ();
                    Dimension dim = toolkit.getScreenSize();
                    diff_schema_widget.splitPane_main.setDividerLocation(
                                                     dim.width * 20/100);
            }            
            // The inner divider falls back to 80/200 of the screen width, which is 1920 * 80 / 200
            // = 768 pixels on a 1920-pixel screen. The multiplication runs first, so integer
            // division truncates only once.
            if (div_location_y > 0)
                   diff_schema_widget.diffwidget.splitPane.
                                                        setDividerLocation(
                                                         div_location_y);
            else {
                    Toolkit  toolkit = Toolkit.getDefaultToolkit ();
                    Dimension dim = toolkit.getScreenSize();
                    diff_schema_widget.diffwidget.splitPane.
                                           setDividerLocation(
                                             dim.width * 80/200);
                 }            
                   // Validation runs from the innermost pane outward to the frame, so the new
                   // divider positions are laid out before their enclosing containers.
                   diff_schema_widget.diffwidget.splitPane.validate();                
                   diff_schema_widget.splitPane_main.validate();      
                   diff_schema_widget.diffwidget.validate();
                   diff_schema_widget.validate();
        }
      
    }
    
    static void set_close_size(VDiff_Schema_Result diff_schema_widget) {
        // The values captured here reach the properties only when save_location_size runs
        // afterwards.
        Dimension frameSize = diff_schema_widget.getSize();
        if ( null == frameSize )
            return;
        
        last_width = frameSize.width;
        last_height = frameSize.height;
         
        Point point = diff_schema_widget.getLocation();
        location_x = (int)point.getX();
        location_y =  (int)point.getY();     
        
        div_location_x = diff_schema_widget.splitPane_main.getDividerLocation();
        div_location_y = diff_schema_widget.diffwidget.splitPane.getDividerLocation();
    }
    
    static void restore_location_size() {
        int value = H2Properties.getInt(
                      H2Properties.DiffSchemaResultSize,0);
        // Zero and negative values are all stored as 0, so a window last placed at x = -1200 on a
        // monitor left of the main one reopens at x = 0.
        if (value <= 0)
            location_x = 0;
        else
            location_x = value;
            
        value = H2Properties.getInt(
                     H2Properties.DiffSchemaResultSize,1);
        if (value <= 0)
            location_y = 0;
        else
            location_y = value;
            
        value = H2Properties.getInt(
                     H2Properties.DiffSchemaResultSize,2);
        if (value <= 0)
            last_width = 0;
        else
            last_width = value;
 
        value = H2Properties.getInt(
                     H2Properties.DiffSchemaResultSize,3);
        if (value <= 0)
            last_height = 0;
        else
            last_height = value;

        value = H2Properties.getInt(
                     H2Properties.DiffSchemaResultSize,4);
        if (value <= 0)
            div_location_x = 0;
        else
            div_location_x = value;
        
        value = H2Properties.getInt(
                     H2Properties.DiffSchemaResultSize,5);
        if (value <= 0)
            div_location_y = 0;
        else
            div_location_y = value;
    }
    
    /**
     * The slot indices match those read by restore_location_size: 0 x, 1 y, 2 width, 3 height, 4
     * outer divider, 5 inner divider.
     */
    static void save_location_size() {
        H2Properties.setInt(
                      H2Properties.DiffSchemaResultSize,0,
                      location_x
                       );
        H2Properties.setInt(
                      H2Properties.DiffSchemaResultSize,1,
                      location_y
                       );          
        H2Properties.setInt(
                      H2Properties.DiffSchemaResultSize,2,
                      last_width
                       );                      
        H2Properties.setInt(
                      H2Properties.DiffSchemaResultSize,3,
                      last_height
                       );          
        H2Properties.setInt(
                      H2Properties.DiffSchemaResultSize,4,
                      div_location_x
                       );                      
        H2Properties.setInt(
                      H2Properties.DiffSchemaResultSize,5,
                      div_location_y
                       );
    }

    
}
