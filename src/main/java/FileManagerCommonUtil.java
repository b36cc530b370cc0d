/*
 * Keeps the file manager window's last position, size and split-pane divider in static fields.
 * restore_location_size loads them from the five FileManagerSize property slots, set_close_size
 * captures them from the window, save_location_size writes them back, and setVisible applies them.
 */
import java.awt.Dimension;
import java.awt.Point;

class FileManagerCommonUtil {
	/**
	 * A value of zero means that nothing has been stored.
	 */
	static int last_width = 0;
	static int last_height = 0;
	static int location_x = 0;
	static int location_y = 0;
	static int div_location_x = 0;

	private FileManagerCommonUtil() {
	}

	static void setVisible(FileManagerCommon file_manager) {
		// On the first show only, the divider is set to 40 percent of the split pane.
		if (file_manager.isLayoutInited == false) {
			FileManagerCommon.splitPane.setDividerLocation(0.4);
			FileManagerCommon.splitPane.validate();
			file_manager.isLayoutInited = true;
		}

		// The stored geometry is applied only when a width is known; the height is not checked.
		if (last_width > 0) {
			file_manager.setSize(new Dimension(last_width, last_height));
			file_manager.setLocation(location_x, location_y);
			file_manager.validate();

			// A stored divider position is used as a pixel value, and 40 percent is used when none
			// is stored.
			if (div_location_x > 0)
				FileManagerCommon.splitPane.setDividerLocation(div_location_x);
			else
				FileManagerCommon.splitPane.setDividerLocation(0.4);
			FileManagerCommon.splitPane.validate();
		}
	}

	static void set_close_size(FileManagerCommon file_manager) {
		// Store the width and height of the window when it is closed.
		Dimension frameSize = file_manager.getSize();
		if (null == frameSize)
			return;
		last_width = frameSize.width;
		last_height = frameSize.height;
		// Store the location of the screen
		Point point = file_manager.getLocation();
		location_x =  (int)point.getX();
		location_y =  (int)point.getY();
		// Store the divider location of the file manager.
		div_location_x =  FileManagerCommon.splitPane.getDividerLocation();
	}

	/**
	 * Slots 0 to 4 hold x, y, width, height and divider, and any value of zero or below becomes 0;
	 * for example, a stored x of -8 restores as 0.
	 */
	static void restore_location_size() {
		int m;
		m = H2Properties.getInt(H2Properties.FileManagerSize, 0);
		if (m <= 0)
			location_x = 0;
		else
			location_x = m;
		m = H2Properties.getInt(H2Properties.FileManagerSize, 1);
		if (m <= 0)
			location_y = 0;
		else
			location_y = m;
		m = H2Properties.getInt(H2Properties.FileManagerSize, 2);
		if (m <= 0)
			last_width = 0;
		else
			last_width = m;
		m = H2Properties.getInt(H2Properties.FileManagerSize, 3);
		if (m <= 0)
			last_height = 0;
		else
			last_height = m;
		m = H2Properties.getInt(H2Properties.FileManagerSize, 4);
		if (m <= 0)
			div_location_x = 0;
		else
			div_location_x = m;
	}

	/**
	 * Writes the five values back in the same slot order that restore_location_size reads.
	 */
	static void save_location_size() {
		H2Properties
				.setInt(H2Properties.FileManagerSize, 0, location_x);
		H2Properties
				.setInt(H2Properties.FileManagerSize, 1, location_y);
		H2Properties
				.setInt(H2Properties.FileManagerSize, 2, last_width);
		H2Properties
				.setInt(H2Properties.FileManagerSize, 3, last_height);
		H2Properties.setInt(H2Properties.FileManagerSize, 4,
				div_location_x);
	}
	
}
