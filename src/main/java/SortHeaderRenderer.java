import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * Header renderer of the sortable grids: draws each column name like a table header and marks the
 * sorted column with the look and feel's ascending or descending arrow.
 */
class SortHeaderRenderer extends DefaultTableCellRenderer
{
	/**
	 * Model index of the sorted column; -1 while no column has been sorted.
	 */
	int index = -1;
	/**
	 * Arrow direction; unused while index is -1.
	 */
	boolean ascending = true;

	public SortHeaderRenderer()
	{
		setHorizontalAlignment(SwingConstants.CENTER);
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
	}

	/**
	 * Records the sort direction and the model index of the sorted column.
	 */
	public void set_order_and_index(boolean ascending, int index)
	{
		this.ascending = ascending;
		this.index = index;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column)
	{
		JTableHeader header = (table == null) ? null : table.getTableHeader();
		if (header != null)
		{
			setForeground(header.getForeground());
			setBackground(header.getBackground());
			// A font set by the caller is kept; otherwise the header's font is used.
			if (getFont() == null || getFont() instanceof javax.swing.plaf.UIResource)
				setFont(header.getFont());
		}
		setText(value == null ? "" : value.toString());
		// The view column is mapped to the model index, so the arrow follows the sorted column
		// after the user drags columns into a new order.
		if (table != null && table.convertColumnIndexToModel(column) == index)
			setIcon(UIManager.getIcon(ascending ? "Table.ascendingSortIcon" : "Table.descendingSortIcon"));
		else
			setIcon(null);
		// The same label draws every header cell, which is why text and icon are reset on each
		// call.
		return this;
	}
}
