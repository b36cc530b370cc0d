/*
 * Keeps the last size, position and two divider positions of a TableDataManager window in static
 * fields shared by all such windows. The values are read from and written to the
 * TableDataManagerSize property slots 0 to 5, in the order x, y, width, height, outer divider,
 * tree divider. setVisible gives a window its default split layout once and then applies any
 * recorded geometry. set_close_size captures the current geometry for a later save_location_size.
 */
import java.awt.Dimension;
import java.awt.Point;

class TableDataManagerCommon {
    static int last_width = 0;
    static int last_height = 0;
    static int location_x = 0;
    static int location_y = 0;
    static int div_location_x = 0;
    static int div_location_y = 0;


    private TableDataManagerCommon() {
    }

    static void setVisible(TableDataManager table_data_manager) {
        // The default split is set once per window, guarded by isLayoutInited: the outer divider
        // goes at a quarter of its pane and the tree divider at 97 percent of its pane.
        if (!table_data_manager.isLayoutInited) {
            table_data_manager.splitPane.setDividerLocation(0.25);
            table_data_manager.splitPane.validate();

            table_data_manager.splitPane_tree.setDividerLocation(0.97);
            table_data_manager.splitPane_tree.validate();
            table_data_manager.isLayoutInited = true;
        }

        if (last_width > 0) {
            table_data_manager.setSize(new Dimension(last_width, last_height));
            table_data_manager.setLocation(location_x, location_y);

            // The frame is validated after resizing and before the dividers are set, so a
            // fractional fallback is computed against the new size rather than the old one.
            table_data_manager.validate();

            // A stored divider of 0 means none was saved, and the pane falls back to the same
            // fractions as the first layout.
            if (div_location_x > 0)
                table_data_manager.splitPane.setDividerLocation(div_location_x);
            else
                table_data_manager.splitPane.setDividerLocation(0.25);
            table_data_manager.splitPane.validate();

            if (div_location_y > 0)
                table_data_manager.splitPane_tree.setDividerLocation(div_location_y);
            else
                table_data_manager.splitPane_tree.setDividerLocation(0.97);

            table_data_manager.splitPane_tree.validate();
        }
    }

    static void set_close_size(TableDataManager table_data_manager) {
        Dimension frameSize = table_data_manager.getSize();
        if (null == frameSize)
            return;

        last_width = frameSize.width;
        last_height = frameSize.height;


        Point point = table_data_manager.getLocation();
        location_x = (int) point.getX();
        location_y = (int) point.getY();

        div_location_x = table_data_manager.splitPane.getDividerLocation();
        div_location_y = table_data_manager.splitPane_tree.getDividerLocation();
    }

    static void restore_location_size() {
        int value = H2Properties.getInt(
                H2Properties.TableDataManagerSize, 0);
        // Zero and negative values are stored as 0. For the width this stops setVisible from
        // applying any geometry, and a negative coordinate such as -800 is restored as 0.
        if (value <= 0)
            location_x = 0;
        else
            location_x = value;

        value = H2Properties.getInt(
                H2Properties.TableDataManagerSize, 1);
        if (value <= 0)
            location_y = 0;
        else
            location_y = value;

        value = H2Properties.getInt(
                H2Properties.TableDataManagerSize, 2);
        if (value <= 0)
            last_width = 0;
        else
            last_width = value;

        value = H2Properties.getInt(
                H2Properties.TableDataManagerSize, 3);
        if (value <= 0)
            last_height = 0;
        else
            last_height = value;

        value = H2Properties.getInt(
                H2Properties.TableDataManagerSize, 4);
        if (value <= 0)
            div_location_x = 0;
        else
            div_location_x = value;

        value = H2Properties.getInt(
                H2Properties.TableDataManagerSize, 5);
        if (value <= 0)
            div_location_y = 0;
        else
            div_location_y = value;
    }

    /**
     * Writes whatever the fields hold; without a prior set_close_size, the values restored at
     * startup are written back unchanged.
     */
    static void save_location_size() {
        H2Properties.setInt(
                H2Properties.TableDataManagerSize, 0,
                location_x
        );
        H2Properties.setInt(
                H2Properties.TableDataManagerSize, 1,
                location_y
        );
        H2Properties.setInt(
                H2Properties.TableDataManagerSize, 2,
                last_width
        );
        H2Properties.setInt(
                H2Properties.TableDataManagerSize, 3,
                last_height
        );
        H2Properties.setInt(
                H2Properties.TableDataManagerSize, 4,
                div_location_x
        );
        H2Properties.setInt(
                H2Properties.TableDataManagerSize, 5,
                div_location_y
        );
    }


}
