/**
 * Table model of the file manager grid; the same model as CustomModel under the name its callers
 * use.
 */
class CustomTableModel extends CustomModel {

    /**
     * Adds no behaviour; getColumnClass and isCellEditable come from CustomModel.
     */
    public CustomTableModel(Object[][] data, Object[] columnNames) {
        super(data, columnNames);
    }
}
