class Table_Object_UpdateNum
{
	private String m_title_str;
	private SortDecorator decorator;
	private H2Table table;
	private Object[] Header_Name_List;
	private String column_str;
	private int start_num;
	private int increment_num;

	public Table_Object_UpdateNum(String title_str, SortDecorator _decorator,
			H2Table _table, Object[] _Header_Name_List, String _column_str)
	{
		m_title_str = title_str;
		decorator = _decorator;
		table = _table;
		Header_Name_List = _Header_Name_List;
		column_str = _column_str;

	} // public Table_Object_UpdateNum ()

	public void do_action()
	{
		// create a dialog with three inputs
		JDialogWithThreeInputs input_dialog = new JDialogWithThreeInputs(
				m_title_str, "Column Name        :",
				"Starting Value        :", "Incremental Value:");
		input_dialog.text_field1.setText(column_str);
		input_dialog.showDialog();

		// Only buttonHit 2 counts as cancel; any other value goes on to apply the update.
		if (input_dialog.buttonHit == 2) // cancel
		{
			return;
		} // if (input_dialog.buttonHit == 2) // cancel

		String value_str2 = input_dialog.text_field2.getText();
		String value_str3 = input_dialog.text_field3.getText();

		// A blank or non-numeric starting value throws NumberFormatException. A blank increment
		// defaults to 1.
		start_num = Integer.parseInt(value_str2.trim());

		if ((value_str3 == null) || (value_str3.trim().length() == 0))
		{
			increment_num = 1;
		}
		else
		{
			increment_num = Integer.parseInt(value_str3.trim());
		}

		///////////////////// begin to set value
		
		column_str = input_dialog.text_field1.getText().trim();
		int[] select_list = table.getSelectedRows();

		// With no rows selected, every row is numbered.
		if (select_list.length == 0)
		{
			int count = table.getRowCount();

			select_list = new int[count];

			for (int i = 0; i < count; i++)
			{
				select_list[i] = i;
			} // for (int i = 0; i < count; i++)

			if (select_list.length == 0) // empty table
			{
				return;
			} // if ( select_list.length == 0)

		} // if (select_list.length == 0)

		int column_index = -1;

		for (int i = 0; i < Header_Name_List.length; i++)
		{
			// Header names are trimmed and matched ignoring case; the first match wins.
			if (((String) Header_Name_List[i]).trim().equalsIgnoreCase(
					column_str))
			{
				column_index = i;
				break;
			} // if (((String) Header_Name_List[i]).trim().equalsIgnoreCase(
			// column_str))

		} // for (int i = 0; i < Header_Name_List.length; i++)

		if (column_index == -1)
		{
			new JDialogInfo(m_title_str + " Failed",
					"The table does not have the column = " + column_str);
			return;
		} // if (column_index == -1)

		int max_num = start_num;

		// Values go in selection order: start 10 and increment 5 over three rows give "10", "15"
		// and "20". They are written as Strings through the decorator, so the row indices are in
		// sorted view order.
		for (int i = 0; i < select_list.length; i++)
		{

			Integer temp_int = new Integer(max_num);
			decorator.setValueAt(temp_int.toString(), select_list[i],
					column_index);
			
			max_num += increment_num;
		} // for (int i = 0; i < select_list.length; i++)

		new JDialogInfo(m_title_str, m_title_str + " Operation Is Done.",
				JDialogInfo.ICON_INFORMATION);
	} // public void do_action ()

} // class Table_Object_UpdateNum
