import java.sql.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.table.DefaultTableModel;

/**
 * Extend table model to customise cell editing
 */
class CustomModel extends DefaultTableModel {

    public CustomModel(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }

    /**
     * The column class is taken from row 0, so at least one row must exist. Column 0 then
     * reports ImageIcon, which isCellEditable uses to keep the icon column read-only.
     */
    @Override
    public Class getColumnClass(int col) {
        // Throws when the model has no rows, and a null in row 0 of a column throws on getClass.
        Vector v = (Vector) dataVector.elementAt(0);
        return (v.elementAt(col)).getClass();
    }

    /**
     * Allow editing for all cells except icon and date cells
     */
    @Override
    public boolean isCellEditable(int row, int col) {
        Class columnClass = getColumnClass(col);
        // Only java.sql.Date in row 0 locks a column; other date types stay editable.
        return !(columnClass == ImageIcon.class || columnClass == Date.class);
    }
}
