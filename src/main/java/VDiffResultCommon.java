/*
 * Keeps one remembered geometry for diff windows in static fields shared by all VDiff instances.
 * set_close_size captures a closing window's size, position and split divider, and setVisible
 * applies them to the next window shown. restore_location_size and save_location_size move the
 * same five values to and from H2Properties slots 0 to 4.
 */
import java.awt.Dimension;
import java.awt.Point;

class VDiffResultCommon
{
	private VDiffResultCommon()
	{}

	/**
	 * A width of 0 means nothing is remembered yet, and setVisible then leaves the window's size
	 * and place alone.
	 */
	static int last_width = 0;
	static int last_height = 0;
	static int location_x = 0;
	static int location_y = 0;

	/**
	 * Divider position in pixels; 0 makes setVisible centre the divider instead.
	 */
	static int div_location_x = 0;

	static void setVisible(VDiff vdiff)
	{
		H2SplitPane splitPane = vdiff.diffwidget.getSplitPane();

		// Each window centres its divider once, when first shown, before any remembered position
		// overrides it.
		if (!vdiff.isLayoutInited)
		{
			splitPane.setDividerLocation(0.5);

			splitPane.validate();

			vdiff.isLayoutInited = true;
		}

		if (last_width > 0)
		{
			vdiff.setSize(new Dimension(last_width, last_height));

			vdiff.setLocation(location_x, location_y);

			if (div_location_x > 0)
				splitPane.setDividerLocation(div_location_x);
			else
				splitPane.setDividerLocation(0.5);

			splitPane.validate();

			vdiff.diffwidget.validate();

			vdiff.validate();
		}
	}

	static void set_close_size(VDiff vdiff)
	{
		Dimension frameSize = vdiff.getSize();
		if (null == frameSize)
			return;
		last_width = frameSize.width;
		last_height = frameSize.height;

		Point point = vdiff.getLocation();

		location_x = (int) point.getX();
		location_y = (int) point.getY();

		div_location_x = vdiff.diffwidget.getSplitPane().getDividerLocation();
	}

	static void restore_location_size()
	{
		int m;

		// Non-positive stored values become 0. For example, a saved width of -1 leaves last_width
		// at 0, so setVisible keeps the window's default size and place.
		m = H2Properties.getInt(H2Properties.VDiffResultSize, 0);
		if (m <= 0)
			location_x = 0;
		else
			location_x = m;

		m = H2Properties.getInt(H2Properties.VDiffResultSize, 1);
		if (m <= 0)
			location_y = 0;
		else
			location_y = m;

		m = H2Properties.getInt(H2Properties.VDiffResultSize, 2);
		if (m <= 0)
			VDiffResultCommon.last_width = 0;
		else
			VDiffResultCommon.last_width = m;

		m = H2Properties.getInt(H2Properties.VDiffResultSize, 3);
		if (m <= 0)
			VDiffResultCommon.last_height = 0;
		else
			VDiffResultCommon.last_height = m;

		m = H2Properties.getInt(H2Properties.VDiffResultSize, 4);
		if (m <= 0)
			VDiffResultCommon.div_location_x = 0;
		else
			VDiffResultCommon.div_location_x = m;
	}

	static void save_location_size()
	{
		H2Properties.setInt(H2Properties.VDiffResultSize, 0, location_x);
		H2Properties.setInt(H2Properties.VDiffResultSize, 1, location_y);
		H2Properties.setInt(H2Properties.VDiffResultSize, 2,
				VDiffResultCommon.last_width);
		H2Properties.setInt(H2Properties.VDiffResultSize, 3,
				VDiffResultCommon.last_height);

		H2Properties.setInt(H2Properties.VDiffResultSize, 4,
				VDiffResultCommon.div_location_x);
	}
}
