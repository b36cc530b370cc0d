/*
 * Holds, across openings and runs, the Diff_Schema_Widget window's size, position and the pixel
 * positions of its two dividers. A value of 0 means no saved value. set_close_size captures these
 * values from a live widget, and setVisible applies them. restore_location_size and
 * save_location_size move them to and from slots 0 to 5 of Diff_Schema_WidgetSize.
 */
import java.awt.Dimension;
import java.awt.Point;

class SchemaDiffCommon
{
	static int last_width = 0;
	static int last_height = 0;
	static int location_x = 0;
	static int location_y = 0;
	static int div_location_x = 0;
	static int div_location_y = 0;

	private SchemaDiffCommon()
	{
	}
	
	
	/**
	 * Lays out the widget but does not show it. On the first call, the dividers get proportional
	 * defaults of 0.3 and 0.5. Only when last_width is positive are the saved size and location
	 * applied. Each divider then takes its saved pixel position, or its proportional default when
	 * the saved value is 0.
	 */
	static void setVisible(Diff_Schema_Widget diff_schema_widget)
	{
		// Default divider positions, set only on first show
		if (!diff_schema_widget.isLayoutInited)
		{
			diff_schema_widget.splitPane.setDividerLocation(0.3);
			diff_schema_widget.splitPane.validate();

			diff_schema_widget.splitPane_tree.setDividerLocation(0.5);
			diff_schema_widget.splitPane_tree.validate();
			
			diff_schema_widget.isLayoutInited = true;
		}
		
		if (last_width > 0)
		{
			diff_schema_widget.setSize(new Dimension(last_width, last_height));
			diff_schema_widget.setLocation(location_x, location_y);
			diff_schema_widget.validate();
			
			if (div_location_x > 0)
			{
				diff_schema_widget.splitPane.setDividerLocation(div_location_x);
			}
			else
			{
				diff_schema_widget.splitPane.setDividerLocation(0.3);
			}
			
			diff_schema_widget.splitPane.validate();

			if (div_location_y > 0)
			{
				diff_schema_widget.splitPane_tree.setDividerLocation(div_location_y);
			}
			else
			{
				diff_schema_widget.splitPane_tree.setDividerLocation(0.5);
			}
			
			diff_schema_widget.splitPane_tree.validate();
		}
	}
	

	/**
	 * Records the dividers as pixel positions, which setVisible reapplies as pixels.
	 */
	static void set_close_size(Diff_Schema_Widget diff_schema_widget)
	{
		Dimension frameSize = diff_schema_widget.getSize();
		
		if (null == frameSize)
		{
			return;
		}
		
		last_width = frameSize.width;
		last_height = frameSize.height;
		
		Point point;
		point = diff_schema_widget.getLocation();
		location_x = (int)point.getX();
		location_y = (int)point.getY();
		
		div_location_x = diff_schema_widget.splitPane.getDividerLocation();
		div_location_y = diff_schema_widget.splitPane_tree.getDividerLocation();
	}
	
	/**
	 * Non-positive stored values become 0, which setVisible treats as unsaved. Example: a stored
	 * width of -1 keeps the widget's own size.
	 */
	static void restore_location_size()
	{
		int value;

		value = H2Properties.getInt(H2Properties.Diff_Schema_WidgetSize, 0);
		if (value <= 0)
		{
			location_x = 0;
		}
		else
		{
			location_x = value;
		}

		
		value = H2Properties.getInt(H2Properties.Diff_Schema_WidgetSize, 1);
		if (value <= 0)
		{
			location_y = 0;
		}
		else
		{
			location_y = value;
		}
		
		
		value = H2Properties.getInt(H2Properties.Diff_Schema_WidgetSize, 2);
		
		if (value <= 0)
		{
			last_width = 0;
		}
		else
		{
			last_width = value;			
		}
		

		value = H2Properties.getInt(H2Properties.Diff_Schema_WidgetSize, 3);
		
		if (value <= 0)
		{
			last_height = 0;
		}
		else
		{
			last_height = value;			
		}
		
		
		value = H2Properties.getInt(H2Properties.Diff_Schema_WidgetSize, 4);
		if (value <= 0)
		{
			div_location_x = 0;
		}
		else
		{
			div_location_x = value;
		}

		value = H2Properties.getInt(H2Properties.Diff_Schema_WidgetSize, 5);
		if (value <= 0)
		{
			div_location_y = 0;
		}
		else
		{
			div_location_y = value;
		}
	}
	
	
	/**
	 * Writes all six slots, including zeros, which read back as unsaved.
	 */
	static void save_location_size()
	{
		H2Properties.setInt(H2Properties.Diff_Schema_WidgetSize, 0, location_x);
		H2Properties.setInt(H2Properties.Diff_Schema_WidgetSize, 1, location_y);
		H2Properties.setInt(H2Properties.Diff_Schema_WidgetSize, 2, last_width);
		H2Properties.setInt(H2Properties.Diff_Schema_WidgetSize, 3, last_height);
		H2Properties.setInt(H2Properties.Diff_Schema_WidgetSize, 4, div_location_x);
		H2Properties.setInt(H2Properties.Diff_Schema_WidgetSize, 5, div_location_y);
	}
}
