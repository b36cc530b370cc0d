/*
 * Remembers one shared size and position for DataDiff_Display windows in static fields and moves
 * them to and from H2Properties. restore_location_size loads the four values, and setVisible
 * applies them to a window once a positive width is known. set_close_size captures a window's
 * current bounds, and save_location_size writes the fields back, so the capture has to happen
 * before the save.
 */
import java.awt.Dimension;
import java.awt.Point;

class DataDiffDisplayCommon
{
	static int last_width = 0;
	static int last_height = 0;
	
	static int location_x = 0;
	static int location_y = 0;
	
	private DataDiffDisplayCommon()
	{
	}
	
	static void setVisible(DataDiff_Display data_diff)
	{
		// A width of 0 means nothing has been recorded yet, so the window keeps its own size and
		// place.
		if ( last_width > 0 )
		{
			data_diff.setSize(new Dimension(last_width, last_height));
			data_diff.setLocation(location_x, location_y);
			data_diff.validate();
		}
	}
	static void set_close_size(DataDiff_Display data_diff)
	{
		Dimension frameSize = data_diff.getSize();
		if ( null == frameSize )
			return;
		
		last_width = frameSize.width;
		last_height = frameSize.height;
		
		Point point = data_diff.getLocation();
		location_x = (int)point.getX();
		location_y = (int)point.getY();
	}
	
	static void restore_location_size()
	{
		int m = H2Properties.getInt(H2Properties.DataDiffDisplaySize, 0);
		// Slots 0 to 3 hold x, y, width and height. A stored value of 0 or below becomes 0, so a
		// position of -20 is restored as 0.
		if ( m <= 0 )
			DataDiffDisplayCommon.location_x = 0;
		else
			DataDiffDisplayCommon.location_x = m;

		m = H2Properties.getInt(H2Properties.DataDiffDisplaySize, 1);
		if ( m <= 0 )
			DataDiffDisplayCommon.location_y = 0;
		else
			DataDiffDisplayCommon.location_y = m;

		m = H2Properties.getInt(H2Properties.DataDiffDisplaySize, 2);
		if ( m <= 0 )
			DataDiffDisplayCommon.last_width = 0;
		else
			DataDiffDisplayCommon.last_width = m;

		m = H2Properties.getInt(H2Properties.DataDiffDisplaySize, 3);
		if ( m <= 0 )
			DataDiffDisplayCommon.last_height = 0;
		else
			DataDiffDisplayCommon.last_height = m;
	}
	
	static void save_location_size()
	{
		H2Properties.setInt(H2Properties.DataDiffDisplaySize, 0, DataDiffDisplayCommon.location_x);
		H2Properties.setInt(H2Properties.DataDiffDisplaySize, 1, DataDiffDisplayCommon.location_y);
		H2Properties.setInt(H2Properties.DataDiffDisplaySize, 2, DataDiffDisplayCommon.last_width);
		H2Properties.setInt(H2Properties.DataDiffDisplaySize, 3, DataDiffDisplayCommon.last_height);
	}
}
