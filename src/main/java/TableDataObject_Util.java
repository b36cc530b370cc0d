/*
 * Builds SQL INSERT, UPDATE and DELETE statements from rows selected in a table view. Each cell is
 * read as text through the shared SortDecorator, and per-column type arrays decide how each value
 * is quoted. Both constructors copy column names, types, the key string and the decorator from a
 * Table_Object, so every generator works from that metadata. Each generator does one of three
 * things with its output: it runs the statements one at a time through SQLUtil.exec_sql_str,
 * appends them to an H2Editor, or writes them to m_script_to_file. The key-based generators first
 * split the comma-separated pkey_column_str into column indexes and then emit one statement per
 * selected row.
 */
import java.sql.Types;

public class TableDataObject_Util
{
	/**
	 * Row source for every generator: getValueAt(row, col) is cast to String, and the literal text
	 * NULL marks a database null.
	 */
	SortDecorator decorator;

	String table_name;
	int ret_row_count;
	int column_count;
	int[] column_max_length;
	/**
	 * Indexed directly by column position; an entry equal to magic_number makes that column's
	 * values quoted, and do_direct_update_selected_main also reads JDBC date and time codes from
	 * it.
	 */
	int[] column_type;
	/**
	 * Read one position ahead of the column: the JDBC type code for column col sits at index
	 * col+1, so column 0 uses entry 1.
	 */
	int[] data_type_list;
	/**
	 * Columns whose column_type entry equals this value get their text wrapped in single quotes
	 * with inner quotes doubled.
	 */
	int magic_number = Table_Editor.magic_number;

	/**
	 * Line break placed between the clauses of every generated statement.
	 */
	String line1 = "\n";
	String line2 = "\n\n";

	/**
	 * Column names in display order; position i here is the same column as index i in the
	 * decorator and in column_type.
	 */
	Object[] Header_Name_List;
	int[] column_and_keylist;
	int[][] diff_result_array;

	/**
	 * Comma-separated key column names; for "ID, CODE" the parsers produce the trimmed tokens ID
	 * and CODE.
	 */
	String pkey_column_str;

	/**
	 * Terminator appended after each generated statement and after each transaction marker.
	 */
	static String go_str = SQLUtil.sql_delimiter;
	/**
	 * Padding source for aligning column names; a padding request longer than this string makes
	 * substring throw StringIndexOutOfBoundsException.
	 */
	static String space_str = "                                                                                                      ";
	/**
	 * Transaction markers wrapped around batches of script output; execute mode never emits them.
	 */
	static String begin_transaction_str = "\nSTART TRANSACTION";
	static String commit_transaction_str = "COMMIT " ;

	TableDataObject m_table_data_object;

	/**
	 * Batch size for script output: after this many statements a COMMIT is written and the next
	 * statement opens a new START TRANSACTION, so 250 rows give batches of 100, 100 and 50.
	 */
	static int m_transaction_count = 100;

	/**
	 * Set only by the Table_Object constructor; the execute paths of the insert, update and delete
	 * generators take their connection from it.
	 */
	Table_Object m_table_object;

	/**
	 * Destination for script text when the caller passes no editor and execution is off.
	 */
	ScriptToFile m_script_to_file;

	/* ============================================================================= */
	/**
	 * TableDataObject_Util: constructor
	 */
	/* ============================================================================= */
	public TableDataObject_Util (TableDataObject table_data_object)
	{
		// Keeps the wrapper so do_direct_update_selected_main can take its connection from it;
		// m_table_object stays null on this path.
		m_table_data_object = table_data_object;

		// The array fields below are references to the table object's arrays, so the same arrays
		// are shared rather than copied.
		pkey_column_str = m_table_data_object.table_object.pkey_column_str;

		column_and_keylist = m_table_data_object.table_object.column_and_keylist;

		Header_Name_List = m_table_data_object.table_object.Header_Name_List;

		column_type = m_table_data_object.table_object.column_type;
		column_max_length = m_table_data_object.table_object.column_max_length;

		column_count = m_table_data_object.table_object.column_count;

		ret_row_count = m_table_data_object.table_object.ret_row_count;

		table_name = m_table_data_object.table_object.m_table_name;

		decorator = m_table_data_object.table_object.decorator;

		data_type_list = m_table_data_object.table_object.data_type_list;
	}

	/* ============================================================================= */
	/**
	 * TableDataObject_Util: constructor
	 */
	/* ============================================================================= */
	public TableDataObject_Util (Table_Object table_object)
	{
		// Shares the same metadata as the other constructor and also keeps the table object itself
		// as the connection source for execution.
		m_table_object = table_object;

		pkey_column_str = table_object.pkey_column_str;

		column_and_keylist = table_object.column_and_keylist;

		Header_Name_List = table_object.Header_Name_List;

		column_type = table_object.column_type;
		column_max_length = table_object.column_max_length;

		column_count = table_object.column_count;

		ret_row_count = table_object.ret_row_count;

		table_name = table_object.m_table_name;

		decorator = table_object.decorator;

		data_type_list = table_object.data_type_list;
	}

	/* ============================================================================= */
	/**
	 * do_direct_insert_main
	 * handles direct insert - insert records based on values in selected records
	 */
	/* ============================================================================= */
	public void do_direct_insert_main (H2Editor sql_cmd_ta, int[] select_list)
	{
		// Script mode: output goes to the editor, or to the script file when the editor is null.
		do_direct_insert_main (sql_cmd_ta, select_list, false);
	}

	/* ============================================================================= */
	/**
	 * do_direct_insert_main
	 * handles direct insert - insert records based on values in selected records
	 */
	/* ============================================================================= */
	public void do_direct_insert_main (H2Editor sql_cmd_ta, int[] select_list, boolean do_exec)
	{
		int len;
		int i;
		int col;
		int max_len;
		int trans_count;

		String temp_str;

		StringBuffer buffer;
		String prefix_str;

		// Finds the widest column name so every name in the column list is padded to that width
		// plus one; with names ID and NAME, max_len is 4, so ID gets three spaces and NAME gets
		// one.
		max_len = 0;
		for (i = 0; i<column_count; i++)
		{
			len = ((String) Header_Name_List[i]).length ();
			if (len > max_len)
			{
				max_len = len;
			}
		}

		buffer = new StringBuffer ();

		// The INSERT header and its column list are the same for every row, so they are built once
		// here and reused as prefix_str.
		buffer.append("INSERT INTO " + table_name + line1
				+ "     (" + line1
				+ "        " + (String) Header_Name_List[0] + space_str.substring (0, max_len - ((String) Header_Name_List[0]).length () + 1));

		for (i = 1; i < column_count; i++)
		{
			buffer.append("," + line1
					+ "        " + (String) Header_Name_List[i] + space_str.substring (0, max_len - ((String) Header_Name_List[i]).length () + 1));
		}

		buffer.append(line1 + "     ) " + line1
				+ "VALUES" + line1
				+ "     (" + line1);

		prefix_str = buffer.toString ();

		buffer = new StringBuffer ();

		trans_count = 0;
		// One INSERT per entry of select_list, which holds row indexes in the decorator's order;
		// an empty list produces no statements.
		for (i = 0; i < select_list.length; i++)
		{
			// A transaction opens before the first statement and again after each commit; execute
			// mode skips the markers because each statement is run on its own.
			if (trans_count == 0 && do_exec == false)
			{
				buffer.append (begin_transaction_str + go_str);
			}

			buffer.append (prefix_str);

			// The first value is written without a leading comma, so column 0 is handled before
			// the loop over the remaining columns.
			temp_str = (String) decorator.getValueAt (select_list[i], 0);
			// The literal text NULL becomes an unquoted SQL NULL whatever the column type.
			if (temp_str.equals ("NULL"))
			{
				buffer.append("        NULL ");
			}
			else if (data_type_list[1] == Types.TIMESTAMP ||
					data_type_list[1] == Types.DATE)
			{
				// Date and timestamp text longer than 19 characters is cut to its first 19, so a
				// 23-character value with three fractional digits loses the dot and the fraction.
				if (temp_str.length () > 19)
				{
					temp_str = temp_str.substring (0, 19);
				}

				// Single quotes are doubled before the value is wrapped, so it's becomes 'it''s'.
				temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");
				buffer.append("        '" + temp_str + "' ");
			}
			else if (data_type_list[1] == Types.TIME)
			{
				temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");
				buffer.append("        '" + temp_str + "' ");
			}
			else if (column_type[0] == magic_number)
			{
				temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");
				buffer.append("        '" + temp_str + "' ");
			}
			else
			{
				// Any other type is written bare, so numeric text goes into the statement
				// unquoted.
				buffer.append("        " + temp_str + " ");
			}

			// The remaining columns follow the same order of checks, each preceded by a comma and
			// a line break; the date and time checks read data_type_list at col+1.
			for (col = 1; col < column_count; col++)
			{
				temp_str =  (String) decorator.getValueAt (select_list[i], col);
				if (temp_str.equals ("NULL"))
				{
					buffer.append(", " + line1 + "        NULL ");
				}
				else if (data_type_list[col+1] == Types.TIMESTAMP ||
						data_type_list[col+1] == Types.DATE)
				{
					if (temp_str.length () > 19)
					{
						temp_str = temp_str.substring (0, 19);
					}

					temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");
					buffer.append(", " + line1
							+ "        '" + temp_str + "' ");
				}
				else if (data_type_list[col+1] == Types.TIME)
				{
					temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");
					buffer.append(", " + line1
							+ "        '" + temp_str + "' ");
				}
				else if (column_type[col] == magic_number)
				{
					temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");
					buffer.append(", " + line1
							+ "        '" + temp_str + "' ");
				}
				else
				{
					buffer.append(", " + line1
							+ "        " + temp_str + " ");
				}
			}

			// Execute mode closes the value list without a delimiter, runs the statement, and
			// returns at the first failure; rows before it have already been executed.
			if (do_exec)
			{
				buffer.append(line1 + "     ) ");
				if (SQLUtil.exec_sql_str (m_table_object.m_conn_info, buffer.toString ()) == false)
				{
					return;
				}
				// A fresh buffer per statement keeps the next row from resending this one.
				buffer = new StringBuffer ();
			}
			else if (sql_cmd_ta == null)
			{
				// Script-file mode writes each statement as soon as it is built, so the buffer
				// holds at most one statement plus its transaction markers.
				buffer.append(line1 + "     ) " + go_str);
				trans_count++;
				if (trans_count == m_transaction_count)
				{
					buffer.append(commit_transaction_str + go_str);
					trans_count = 0;
				}
				m_script_to_file.append_script_file (buffer.toString ());
				buffer = new StringBuffer ();
			}
			else
			{
				// Editor mode keeps all statements in one buffer and appends it once after the
				// loop.
				buffer.append(line1 + "     ) " + go_str);
				trans_count++;
				if (trans_count == m_transaction_count)
				{
					buffer.append(commit_transaction_str + go_str);
					trans_count = 0;
				}
			}
		}

		// Closes the last partial batch. When the row count is an exact multiple of
		// m_transaction_count, the commit was already written inside the loop and trans_count is 0
		// here.
		if (sql_cmd_ta == null && do_exec == false)
		{
			if (trans_count > 0)
			{
				buffer.append(commit_transaction_str + go_str);
			}
			m_script_to_file.append_script_file (buffer.toString ());
		}
		else if (do_exec == false)
		{
			if (trans_count > 0)
			{
				buffer.append(commit_transaction_str + go_str);
			}
			// With an empty selection, an empty string is appended.
			sql_cmd_ta.append (buffer.toString ());
		}
	}

	/* ============================================================================= */
	/**
	 * do_direct_update_main
	 * handles direct update - use key to uniquely identify the records and only update non-key columns
	 */
	/* ============================================================================= */
	public void do_direct_update_main (H2Editor sql_cmd_ta, int[] select_list)
	{
		// Script mode: output goes to the editor, or to the script file when the editor is null.
		do_direct_update_main (sql_cmd_ta, select_list, false);
	}

	/* ============================================================================= */
	/**
	 * do_direct_update_main
	 * handles direct update - use key to uniquely identify the records and only update non-key columns
	 */
	/* ============================================================================= */
	public void do_direct_update_main (H2Editor sql_cmd_ta, int[] select_list, boolean do_exec)
	{
		int pkey_column_count;
		int non_pkey_column_count;

		int[] pkey_column_list;
		int[] non_pkey_column_list;

		int i;
		int j;
		int len;
		int max_len;
		int pkey_max_len;
		int begin_pos;
		int end_pos;
		int trans_count;

		String temp_str;

		String[] column_name_list2;
		String common_str;

		StringBuffer buffer;

		// The WHERE clause needs key columns, so a table without a key string shows a message and
		// produces nothing.
		if (pkey_column_str == null || pkey_column_str.length () == 0)
		{
			new JDialogInfo ("Build Update SQL Failed", "The table = " + table_name + " has no primary key.");
			return;
		}

		pkey_column_count = 0;
		pkey_max_len = 0;
		pkey_column_list = new int[column_count];
		begin_pos = 0;

		// Walks pkey_column_str token by token. Each comma-terminated token is matched at the
		// bottom of the loop. The last token, reached when no comma remains, is matched in the
		// branch below, which then generates all the SQL and returns.
		while (true)
		{
			end_pos = pkey_column_str.indexOf (",", begin_pos);
			if (end_pos == -1)
			{
				String pkey_str = pkey_column_str.substring (begin_pos).trim ();

				// pkey_max_len tracks the longest key token as written in the key string, which
				// may differ from the header it matches.
				len = pkey_str.length ();
				if (len > pkey_max_len)
				{
					pkey_max_len = len;
				}

				// Names are compared exactly; a token that matches no header is skipped, and the
				// method aborts only if no token matched at all.
				for (i = 0; i < column_count; i++)
				{
					if (Header_Name_List[i].equals (pkey_str))
					{
						pkey_column_list[pkey_column_count++] = i;
						break;
					}
				}

				if (pkey_column_count == 0)
				{
					new JDialogInfo ("Build Update SQL Failed", "The records do not have the primary key columns.");
					return;
				}

				// A column counts as non-key when the inner scan finishes without a break, leaving
				// j equal to pkey_column_count.
				non_pkey_column_count = 0;
				non_pkey_column_list = new int[column_count];
				for (i=0; i<column_count; i++)
				{
					for (j=0; j<pkey_column_count; j++)
					{
						if (i == pkey_column_list[j])
						{
							break;
						}
					}

					if (j == pkey_column_count)
					{
						non_pkey_column_list[non_pkey_column_count++] = i;
					}
				}

				// If every column is part of the key, there is nothing left to SET.
				if (non_pkey_column_count == 0)
				{
					new JDialogInfo ("Generate Update SQL Failed", "All columns are part of primary key.");
					return;
				}

				max_len = 0;
				for (i = 0; i<column_count; i++)
				{
					len = ((String) Header_Name_List[i]).length ();
					if (len > max_len)
					{
						max_len = len;
					}
				}

				// The padding width is the larger of the widest header and the longest key token
				// plus 4, plus one more; for headers ID, NAME and DESCRIPTION with key ID, that is
				// max(11, 6) + 1 = 12.
				pkey_max_len += 4;
				if (pkey_max_len > max_len)
				{
					max_len = pkey_max_len;
				}
				max_len++;

				column_name_list2 = new String[column_count + 1];
				for (i = 0; i < column_count; i++)
				{
					boolean isPkey = false;

					for (j=0; j<pkey_column_count; j++)
					{
						if (i == pkey_column_list[j])
						{
							isPkey = true;
							break;
						}
					}

					// Key names are padded only to the longest key token (pkey_max_len - 4), so a
					// lone key ID gets no spaces; non-key names are padded to max_len, so NAME
					// gets 8 spaces when max_len is 12.
					if (isPkey)
					{
						column_name_list2[i] = (String) Header_Name_List[i] + space_str.substring (0, pkey_max_len - 4 - ((String) Header_Name_List[i]).length ());
					}
					else
					{
						column_name_list2[i] = (String) Header_Name_List[i] + space_str.substring (0, max_len - ((String) Header_Name_List[i]).length ());
					}
				}

				// The table name is used exactly as stored, without the bracketing that
				// do_direct_update_selected_main applies.
				common_str = "UPDATE " + table_name + line1;

				buffer = new StringBuffer ();

				trans_count = 0;
				for (i = 0; i < select_list.length; i++)
				{
					if (trans_count == 0 && do_exec == false)
					{
						buffer.append (begin_transaction_str + go_str);
					}

					buffer.append (common_str);

					// The first SET item carries the SET keyword and later items a leading comma;
					// both branches apply the same NULL, date, time, magic_number and bare-value
					// rules.
					boolean IsFirst = true;

					for (j = 0; j < non_pkey_column_count; j++)
					{
						if (IsFirst)
						{
							IsFirst = false;

							// For the first item j is 0, so non_pkey_column_list[0] in the type
							// checks below is the same column as non_pkey_column_list[j].
							temp_str = (String) decorator.getValueAt (select_list[i], non_pkey_column_list[j]);
							if (temp_str.equals ("NULL"))
							{
								buffer.append("SET    " + column_name_list2[non_pkey_column_list[j]] + " = NULL ");
							}
							else if (data_type_list[non_pkey_column_list[0] + 1] == Types.TIMESTAMP ||
									data_type_list[non_pkey_column_list[0] + 1] == Types.DATE)
							{
								if (temp_str.length () > 19)
								{
									temp_str = temp_str.substring (0, 19);
								}

								temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");
								buffer.append("SET    " + column_name_list2[non_pkey_column_list[j]] + " = '" + temp_str + "' ");
							}
							else if (data_type_list[non_pkey_column_list[0] + 1] == Types.TIME)
							{
								temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");
								buffer.append("SET    " + column_name_list2[non_pkey_column_list[j]] + " = '" + temp_str + "' ");
							}
							else if (column_type[non_pkey_column_list[0]] == magic_number)
							{
								temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");
								buffer.append("SET    " + column_name_list2[non_pkey_column_list[j]] + " = '" + temp_str + "' ");
							}
							else
							{
								buffer.append("SET    " + column_name_list2[non_pkey_column_list[j]] + " = " + temp_str+ " ");
							}
						}
						else
						{
							temp_str = (String) decorator.getValueAt (select_list[i], non_pkey_column_list[j]);
							if (temp_str.equals ("NULL"))
							{
								buffer.append(" ," + line1 + "       "
										+ column_name_list2[non_pkey_column_list[j]] + " = NULL ");
							}
							else if (data_type_list[non_pkey_column_list[j] + 1] == Types.TIMESTAMP ||
									data_type_list[non_pkey_column_list[j] + 1] == Types.DATE)
							{
								if (temp_str.length () > 19)
								{
									temp_str = temp_str.substring (0, 19);
								}

								temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");
								buffer.append(" ," + line1 + "       "
										+ column_name_list2[non_pkey_column_list[j]] + " = '" + temp_str + "' ");
							}
							else if (data_type_list[non_pkey_column_list[j] + 1] == Types.TIME)
							{
								temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");
								buffer.append(" ," + line1 + "       "
										+ column_name_list2[non_pkey_column_list[j]] + " = '" + temp_str + "' ");
							}
							else if (column_type[non_pkey_column_list[j]] == magic_number)
							{
								temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");

								buffer.append(" ," + line1 + "       "
										+ column_name_list2[non_pkey_column_list[j]] + " = '" + temp_str + "' ");
							}
							else
							{
								buffer.append(" ," + line1 + "       "
										+ column_name_list2[non_pkey_column_list[j]] + " = " + temp_str + " ");
							}
						}
					}

					// WHERE clause: the first key column opens it, and each further key column is
					// joined with AND.
					buffer.append(line1);

					// A single key is trimmed and follows WHERE plus two spaces. Composite keys
					// keep their padding and follow WHERE plus six spaces, an 11-character prefix
					// that matches the 7 spaces plus AND plus a space before each later key.
					temp_str = (String) decorator.getValueAt (select_list[i], pkey_column_list[0]);
					// A NULL key value is written as IS NULL instead of an equality.
					if (temp_str.equals ("NULL"))
					{
						if (pkey_column_count == 1)
						{
							buffer.append("WHERE  " + column_name_list2[pkey_column_list[0]].trim () + " IS NULL ");
						}
						else
						{
							buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " IS NULL ");
						}
					}
					else if (data_type_list[pkey_column_list[0] + 1] == Types.TIMESTAMP ||
							data_type_list[pkey_column_list[0] + 1] == Types.DATE)
					{
						if (temp_str.length () > 19)
						{
							temp_str = temp_str.substring (0, 19);
						}
						temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");

						if (pkey_column_count == 1)
						{
							buffer.append("WHERE  " + column_name_list2[pkey_column_list[0]].trim () + " = '" + temp_str + "' ");
						}
						else
						{
							buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " = '" + temp_str + "' ");
						}
					}
					else if (data_type_list[pkey_column_list[0] + 1] == Types.TIME)
					{
						temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");

						if (pkey_column_count == 1)
						{
							buffer.append("WHERE  " + column_name_list2[pkey_column_list[0]].trim () + " = '" + temp_str + "' ");
						}
						else
						{
							buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " = '" + temp_str + "' ");
						}
					}
					else if (column_type[pkey_column_list[0]] == magic_number)
					{
						temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");

						if (pkey_column_count == 1)
						{
							buffer.append("WHERE  " + column_name_list2[pkey_column_list[0]].trim () + " = '" + temp_str + "' ");
						}
						else
						{
							buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " = '" + temp_str + "' ");
						}
					}
					else
					{
						if (pkey_column_count == 1)
						{
							buffer.append("WHERE  " + column_name_list2[pkey_column_list[0]].trim () + " = " + temp_str + "  ");
						}
						else
						{
							buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " = " + temp_str + "  ");
						}
					}

					// Each further key column adds an AND line using the same type rules as the
					// first.
					for (j = 1; j < pkey_column_count; j++)
					{
						temp_str = (String) decorator.getValueAt (select_list[i], pkey_column_list[j]);
						if (temp_str.equals ("NULL"))
						{
							buffer.append(line1 + "       AND "
									+ column_name_list2[pkey_column_list[j]] + " IS NULL ");
						}
						else if (data_type_list[pkey_column_list[j] + 1] == Types.TIMESTAMP ||
								data_type_list[pkey_column_list[j] + 1] == Types.DATE)
						{
							if (temp_str.length () > 19)
							{
								temp_str = temp_str.substring (0, 19);
							}
							temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");

							buffer.append(line1 + "       AND "
									+ column_name_list2[pkey_column_list[j]] + " = '" + temp_str + "' ");
						}
						else if (data_type_list[pkey_column_list[j] + 1] == Types.TIME)
						{
							temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");
							buffer.append(line1 + "       AND "
									+ column_name_list2[pkey_column_list[j]] + " = '" + temp_str + "' ");
						}
						else if (column_type[pkey_column_list[j]] == magic_number)
						{
							temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");

							buffer.append(line1 + "       AND "
									+ column_name_list2[pkey_column_list[j]] + " = '" + temp_str + "' ");
						}
						else
						{
							buffer.append(line1 + "       AND "
									+ column_name_list2[pkey_column_list[j]] + " = " + temp_str + "  ");
						}
					}

					// Execute mode sends the statement without a delimiter and returns at the
					// first failure.
					if (do_exec)
					{
						if (SQLUtil.exec_sql_str (m_table_object.m_conn_info, buffer.toString ()) == false)
						{
							return;
						}
						buffer = new StringBuffer ();
					}
					else if (sql_cmd_ta == null)
					{
						// Script-file mode flushes each statement at once, committing every
						// m_transaction_count statements.
						buffer.append(go_str);
						trans_count++;
						if (trans_count == m_transaction_count)
						{
							buffer.append(commit_transaction_str + go_str);
							trans_count = 0;
						}
						m_script_to_file.append_script_file (buffer.toString ());
						buffer = new StringBuffer ();
					}
					else
					{
						buffer.append(go_str);
						trans_count++;
						if (trans_count == m_transaction_count)
						{
							buffer.append(commit_transaction_str + go_str);
							trans_count = 0;
						}
					}
				}

				// Closes the final partial batch; if the row count divides evenly by the batch
				// size, trans_count is already 0 and no extra commit is written.
				if (sql_cmd_ta == null && do_exec == false)
				{
					if (trans_count > 0)
					{
						buffer.append(commit_transaction_str + go_str);
					}
					m_script_to_file.append_script_file (buffer.toString ());
				}
				else if (do_exec == false)
				{
					if (trans_count > 0)
					{
						buffer.append(commit_transaction_str + go_str);
					}
					sql_cmd_ta.append (buffer.toString ());
				}

				return;
			}

			// Comma-terminated token: match it here, then step past the comma. Parsing repeats
			// until the last token reaches the branch above.
			String pkey_str = pkey_column_str.substring (begin_pos, end_pos).trim ();
			len = pkey_str.length ();
			if (len > pkey_max_len)
			{
				pkey_max_len = len;
			}

			for (i = 0; i < column_count; i++)
			{
				if (Header_Name_List[i].equals (pkey_str))
				{
					pkey_column_list[pkey_column_count++] = i;
					break;
				}
			}

			begin_pos = end_pos + 1;
		}
	}

	/* ============================================================================= */
	/**
	 * do_direct_delete_main
	 * handles delete records based on values in selected records
	 */
	/* ============================================================================= */
	public void do_direct_delete_main (H2Editor sql_cmd_ta, int[] select_list)
	{
		do_direct_delete_main (sql_cmd_ta, select_list, false);
	}

	/* ============================================================================= */
	/**
	 * do_direct_delete_main
	 * handles delete records based on values in selected records
	 */
	/* ============================================================================= */
	public void do_direct_delete_main (H2Editor sql_cmd_ta, int[] select_list, boolean do_exec)
	{
		int i;
		int j;
		int len;
		int max_len;
		int begin_pos;
		int end_pos;
		int trans_count;

		int pkey_column_count;
		int[] pkey_column_list;

		String temp_str;

		String[] column_name_list2;
		String common_str;

		StringBuffer buffer;

		if (pkey_column_str == null || pkey_column_str.length () == 0)
		{
			// without a primary key, all columns identify the record
			pkey_column_str = (String) Header_Name_List[0];
			// This assigns the field itself, so the joined list of every column name stays in
			// pkey_column_str for later calls on this object.
			for (i = 1; i < Header_Name_List.length; i++)
			{
				pkey_column_str = pkey_column_str + ", " + (String) Header_Name_List[i];
			}
		}

		// Here max_len becomes the longest matched key header, not the widest of all columns.
		max_len = 0;
		pkey_column_count = 0;
		pkey_column_list = new int[column_count];
		begin_pos = 0;

		while (true)
		{
			end_pos = pkey_column_str.indexOf (",", begin_pos);
			if (end_pos == -1)
			{
				String pkey_str = pkey_column_str.substring (begin_pos).trim ();

				// Exact comparison; unmatched tokens are skipped, and the method aborts only when
				// none matched.
				for (i = 0; i < column_count; i++)
				{
					if (((String) Header_Name_List[i]).equals (pkey_str))
					{
						len = ((String) Header_Name_List[i]).length ();
						if (len > max_len)
						{
							max_len = len;
						}

						pkey_column_list[pkey_column_count++] = i;
						break;
					}
				}

				if (pkey_column_count == 0)
				{
					new JDialogInfo ("Build Delete SQL Failed", "The records do not have the primary key columns.");
					return;
				}

				// One extra space after the longest key name; keys ID and CODE give max_len 5.
				max_len++;

				column_name_list2 = new String[column_count + 1];
				// Only names shorter than max_len get an entry. Every key column qualifies, so the
				// null entries left for longer non-key names are never read.
				for (i = 0; i < column_count; i++)
				{
					len = ((String) Header_Name_List[i]).length ();
					if (max_len > len)
					{
						column_name_list2[i] = (String) Header_Name_List[i] + space_str.substring (0, max_len - len);
					}
				}

				common_str = "DELETE FROM " + table_name + line1;

				buffer = new StringBuffer ();

				trans_count = 0;
				// Each selected row becomes one DELETE whose WHERE lists every key column; under
				// the all-columns fallback, every column value must match.
				for (i = 0; i < select_list.length; i++)
				{
					if (trans_count == 0 && do_exec == false)
					{
						buffer.append (begin_transaction_str + go_str);
					}

					buffer.append (common_str);

					// The first key opens the WHERE clause, using the same trimming and
					// 11-character alignment as in do_direct_update_main.
					temp_str = (String) decorator.getValueAt (select_list[i], pkey_column_list[0]);
					if (temp_str.equals ("NULL"))
					{
						if (pkey_column_count == 1)
						{
							buffer.append("WHERE  " + column_name_list2[pkey_column_list[0]].trim () + " IS NULL ");
						}
						else
						{
							buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " IS NULL ");
						}
					}
					else if (data_type_list[pkey_column_list[0] + 1] == Types.TIMESTAMP ||
							data_type_list[pkey_column_list[0] + 1] == Types.DATE)
					{
						if (temp_str.length () > 19)
						{
							temp_str = temp_str.substring (0, 19);
						}
						temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");

						if (pkey_column_count == 1)
						{
							buffer.append("WHERE  " + column_name_list2[pkey_column_list[0]].trim () + " = '" + temp_str + "' ");
						}
						else
						{
							buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " = '" + temp_str + "' ");
						}
					}
					else if (data_type_list[pkey_column_list[0] + 1] == Types.TIME)
					{
						temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");

						if (pkey_column_count == 1)
						{
							buffer.append("WHERE  " + column_name_list2[pkey_column_list[0]].trim () + " = '" + temp_str + "' ");
						}
						else
						{
							buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " = '" + temp_str + "' ");
						}
					}
					else if (column_type[pkey_column_list[0]] == magic_number)
					{
						temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");

						if (pkey_column_count == 1)
						{
							buffer.append("WHERE  " + column_name_list2[pkey_column_list[0]].trim () + " = '" + temp_str + "' ");
						}
						else
						{
							buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " = '" + temp_str + "' ");
						}
					}
					else
					{
						if (pkey_column_count == 1)
						{
							buffer.append("WHERE  " + column_name_list2[pkey_column_list[0]].trim () + " = " + temp_str + "  ");
						}
						else
						{
							buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " = " + temp_str + "  ");
						}
					}

					// Each further key column adds an AND line; NULL values become IS NULL.
					for (j = 1; j < pkey_column_count; j++)
					{
						temp_str = (String) decorator.getValueAt (select_list[i], pkey_column_list[j]);
						if (temp_str.equals ("NULL"))
						{
							buffer.append(line1 + "       AND "
									+ column_name_list2[pkey_column_list[j]] + " IS NULL ");
						}
						else if (data_type_list[pkey_column_list[j] + 1] == Types.TIMESTAMP ||
								data_type_list[pkey_column_list[j] + 1] == Types.DATE)
						{
							if (temp_str.length () > 19)
							{
								temp_str = temp_str.substring (0, 19);
							}
							temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");

							buffer.append(line1 + "       AND "
									+ column_name_list2[pkey_column_list[j]] + " = '" + temp_str + "' ");
						}
						else if (data_type_list[pkey_column_list[j] + 1] == Types.TIME)
						{
							temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");
							buffer.append(line1 + "       AND "
									+ column_name_list2[pkey_column_list[j]] + " = '" + temp_str + "' ");
						}
						else if (column_type[pkey_column_list[j]] == magic_number)
						{
							temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");

							buffer.append(line1 + "       AND "
									+ column_name_list2[pkey_column_list[j]] + " = '" + temp_str + "' ");
						}
						else
						{
							buffer.append(line1 + "       AND "
									+ column_name_list2[pkey_column_list[j]] + " = " + temp_str + "  ");
						}
					}

					// Execute mode runs each DELETE separately and returns at the first failure.
					if (do_exec)
					{
						if (SQLUtil.exec_sql_str (m_table_object.m_conn_info, buffer.toString ()) == false)
						{
							return;
						}
						buffer = new StringBuffer ();
					}
					else if (sql_cmd_ta == null)
					{
						// Script-file mode writes each statement immediately, inserting a COMMIT
						// after every m_transaction_count statements.
						buffer.append(go_str);
						trans_count++;
						if (trans_count == m_transaction_count)
						{
							buffer.append(commit_transaction_str + go_str);
							trans_count = 0;
						}
						m_script_to_file.append_script_file (buffer.toString ());
						buffer = new StringBuffer ();
					}
					else
					{
						buffer.append(go_str);
						trans_count++;
						if (trans_count == m_transaction_count)
						{
							buffer.append(commit_transaction_str + go_str);
							trans_count = 0;
						}
					}
				}

				// Commits the last partial batch before the output is handed to the script file or
				// the editor.
				if (sql_cmd_ta == null && do_exec == false)
				{
					if (trans_count > 0)
					{
						buffer.append(commit_transaction_str + go_str);
					}
					m_script_to_file.append_script_file (buffer.toString ());
				}
				else if (do_exec == false)
				{
					if (trans_count > 0)
					{
						buffer.append(commit_transaction_str + go_str);
					}
					sql_cmd_ta.append (buffer.toString ());
				}

				return;
			}

			// Comma-terminated token: record the header length for padding, then move past the
			// comma.
			String pkey_str = pkey_column_str.substring (begin_pos, end_pos).trim ();

			for (i = 0; i < column_count; i++)
			{
				if (Header_Name_List[i].equals (pkey_str))
				{
					len = ((String) Header_Name_List[i]).length ();
					if (len > max_len)
					{
						max_len = len;
					}

					pkey_column_list[pkey_column_count++] = i;
					break;
				}
			}
			begin_pos = end_pos + 1;
		}
	}

	/* ============================================================================= */
	/**
	 * do_gen_update_by_column
	 */
	/* ============================================================================= */
	public String[] do_gen_update_by_column ()
	{
		int i;
		// Copies the header names into a String array for the column selection dialog.
		String columns[] = new String[Header_Name_List.length];
		for (i=0; i<columns.length; i++)
		{
			columns[i] = (String) Header_Name_List[i];
		}

		// show column selection dialog
		H2ColumnSelectionDialog dlg = new H2ColumnSelectionDialog (H2.objectBrowser, " Build Update SQL For Selected Columns ", table_name, columns);
		// Blocks until the dialog closes; only an OK choice with at least one column selected
		// produces a result.
		dlg.doModal ();
		if (H2Dialog.ID_OK == dlg.getChoice ())
		{
			String selectedColumns [] = dlg.getSelectedColumns ();
			if (selectedColumns == null || selectedColumns.length <= 0)
			{
				return null;
			}
			else
			{
				return selectedColumns;
			}
		}

		// Cancel or any other choice returns null, which do_direct_update_selected_main treats as
		// stop.
		return null;
	}

	/* ============================================================================= */
	/**
	 * do_direct_update_selected_main
	 * handles update - use the primary key to uniquely identify the records and
	 *                  update only the columns chosen in the column selection dialog
	 */
	/* ============================================================================= */
	public void do_direct_update_selected_main (H2Editor sql_cmd_ta, int[] select_list)
	{
		// Script mode: the statements are appended to the given editor.
		do_direct_update_selected_main (sql_cmd_ta, select_list, false);
	}

	/* ============================================================================= */
	/**
	 * do_direct_update_selected_main
	 * handles update - use the primary key to uniquely identify the records and
	 *                  update only the columns chosen in the column selection dialog
	 */
	/* ============================================================================= */
	public void do_direct_update_selected_main (H2Editor sql_cmd_ta, int[] select_list, boolean do_exec)
	{
		int i;
		int j;
		int len;
		int max_len;
		int begin_pos;
		int end_pos;
		int pkey_real_count;
		int pkey_max_len;

		int pkey_column_count;
		int non_pkey_column_count;

		int[] pkey_column_list;
		int[] non_pkey_column_list;

		String temp_str;

		String[] column_name_list2;
		String common_str;

		StringBuffer buffer;

		// The key check comes before the dialog, so a table without a key never shows it.
		if (pkey_column_str == null || pkey_column_str.length () == 0)
		{
			new JDialogInfo ("Build Update SQL Failed", "The table = " + table_name + " has no primary key.");
			return;
		}

		// A null result from the dialog ends the method without output.
		String selectedColumns[] = do_gen_update_by_column ();
		if (selectedColumns == null)
		{
			return;
		}

		/* *********************************************** */

		ConnectInfo conn_info;
		// The Table_Object constructor sets m_table_object and the TableDataObject constructor
		// sets m_table_data_object, so this picks the connection of whichever the instance was
		// built from.
		if (m_table_object != null)
		{
			conn_info = m_table_object.m_conn_info;
		}
		else
		{
			conn_info = m_table_data_object.m_conn_info;
		}

		/* *********************************************** */

		pkey_column_count = 0;
		pkey_column_list = new int[column_count];
		// pkey_real_count counts the tokens in the key string and pkey_column_count counts those
		// found among the headers. Unlike the other generators, every token must match, and names
		// are compared case-insensitively.
		pkey_real_count = 0;

		begin_pos = 0;
		pkey_max_len = 0;

		while (true)
		{
			end_pos = pkey_column_str.indexOf (",", begin_pos);
			if (end_pos == -1)
			{
				String pkey_str = pkey_column_str.substring (begin_pos).trim ();
				pkey_real_count++;

				len = pkey_str.length ();
				if (len > pkey_max_len)
				{
					pkey_max_len = len;
				}

				for (i = 0; i < column_count; i++)
				{
					if (((String) Header_Name_List[i]).equalsIgnoreCase (pkey_str))
					{
						pkey_column_list[pkey_column_count++] = i;
						break;
					}
				}

				// A key string "ID, CODE" with only ID among the headers gives 2 tokens but 1
				// match, so the build is refused.
				if (pkey_real_count != pkey_column_count)
				{
					new JDialogInfo ("Build Update SQL Failed", "The records do not have all the primary keys.");
					return;
				}

				break;
			}

			String pkey_str = pkey_column_str.substring (begin_pos, end_pos).trim ();
			pkey_real_count++;

			len = pkey_str.length ();
			if (len > pkey_max_len)
			{
				pkey_max_len = len;
			}

			for (i = 0; i < column_count; i++)
			{
				if (((String) Header_Name_List[i]).equalsIgnoreCase (pkey_str))
				{
					pkey_column_list[pkey_column_count++] = i;
					break;
				}
			}

			begin_pos = end_pos + 1;
		}

		/* *********************************************** */

		non_pkey_column_count = 0;
		non_pkey_column_list = new int[column_count];
		// Maps each chosen name to its column index, case-insensitively. Names that match no
		// header are dropped, and key columns chosen in the dialog stay in the SET list.
		for (i=0; i<selectedColumns.length; i++)
		{
			for (j=0; j<column_count; j++)
			{
				if (((String) Header_Name_List[j]).equalsIgnoreCase (selectedColumns[i]))
				{
					non_pkey_column_list[non_pkey_column_count++] = j;
					break;
				}
			}
		}

		// Runs when no chosen name matched a header, which leaves nothing to SET.
		if (non_pkey_column_count == 0)
		{
			new JDialogInfo ("Build Update SQL Failed", "All columns are part of primary key.");
			return;
		}

		/* *********************************************** */

		max_len = 0;

		// This local padding string hides the static space_str for the rest of the method.
		String space_str = "                                                                                   ";

		for (i = 0; i<column_count; i++)
		{
			len = ((String) Header_Name_List[i]).length ();
			if (len > max_len)
			{
				max_len = len;
			}
		}

		// Uses the same width rule as do_direct_update_main, but key names are padded to max_len
		// minus 4 rather than to the longest key token; with max_len 12, key ID gets 6 spaces.
		pkey_max_len += 4;
		if (pkey_max_len > max_len)
		{
			max_len = pkey_max_len;
		}
		max_len++;

		column_name_list2 = new String[column_count];
		for (i = 0; i < column_count; i++)
		{
			boolean isPkey = false;

			for (j=0; j<pkey_column_count; j++)
			{
				if (i == pkey_column_list[j])
				{
					isPkey = true;
					break;
				}
			}

			if (isPkey)
			{
				column_name_list2[i] = (String) Header_Name_List[i] + space_str.substring (0, max_len - 4 - ((String) Header_Name_List[i]).length ());
			}
			else
			{
				column_name_list2[i] = (String) Header_Name_List[i] + space_str.substring (0, max_len - ((String) Header_Name_List[i]).length ());
			}
		}

		// The table name is passed through Table_Editor.build_bracket_table_name before use.
		common_str = "UPDATE " + Table_Editor.build_bracket_table_name (table_name) + line1;

		buffer = new StringBuffer ();

		// This generator writes no transaction markers; each statement is executed or ended with
		// the SQL delimiter.
		for (i = 0; i < select_list.length; i++)
		{
			buffer.append (common_str);

			// Type checks here read only column_type: magic_number and the JDBC TIMESTAMP, DATE
			// and TIME codes are quoted, and date values are not cut to 19 characters.
			temp_str = (String) decorator.getValueAt (select_list[i], non_pkey_column_list[0]);
			if (temp_str.equals ("NULL"))
			{
				buffer.append("SET    " + column_name_list2[non_pkey_column_list[0]] + " = NULL ");
			}
			else if (column_type[non_pkey_column_list[0]] == magic_number)
			{
				temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");
				buffer.append("SET    " + column_name_list2[non_pkey_column_list[0]] + " = '" + temp_str + "' ");
			}
			else if (column_type[non_pkey_column_list[0]] == Types.TIMESTAMP ||
					column_type[non_pkey_column_list[0]] == Types.DATE ||
					column_type[non_pkey_column_list[0]] == Types.TIME)
			{
				temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");
				buffer.append("SET    " + column_name_list2[non_pkey_column_list[0]] + " = '" + temp_str + "' ");
			}
			else
			{
				buffer.append("SET    " + column_name_list2[non_pkey_column_list[0]] + " = " + temp_str + "  ");
			}

			// Each further chosen column adds a comma line with the same rules.
			for (j = 1; j < non_pkey_column_count; j++)
			{
				temp_str = (String) decorator.getValueAt (select_list[i], non_pkey_column_list[j]);
				if (temp_str.equals ("NULL"))
				{
					buffer.append(" , " + line1 + "       " + column_name_list2[non_pkey_column_list[j]] + " = NULL ");
				}
				else if (column_type[non_pkey_column_list[j]] == magic_number)
				{
					temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");
					buffer.append(" , " + line1 + "       " + column_name_list2[non_pkey_column_list[j]] + " = '" + temp_str + "' ");
				}
				else if (column_type[non_pkey_column_list[j]] == Types.TIMESTAMP ||
						column_type[non_pkey_column_list[j]] == Types.DATE ||
						column_type[non_pkey_column_list[j]] == Types.TIME)
				{
					temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");
					buffer.append(" , " + line1 + "       " + column_name_list2[non_pkey_column_list[j]] + " = '" + temp_str + "' ");
				}
				else
				{
					buffer.append(" , " + line1 + "       " + column_name_list2[non_pkey_column_list[j]] + " = " + temp_str + "  ");
				}
			}

			/* *********************************************** */

			buffer.append(line1);

			temp_str = (String) decorator.getValueAt (select_list[i], pkey_column_list[0]);
			// With a single key, pkey_column_str itself is written after WHERE, so the name
			// appears as spelled in the key string; composite keys use the padded header names.
			if (pkey_column_count == 1)
			{
				if (temp_str.equals ("NULL"))
				{
					buffer.append("WHERE  " + pkey_column_str + " IS NULL ");
				}
				else if (column_type[pkey_column_list[0]] == magic_number)
				{
					temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");
					buffer.append("WHERE  " + pkey_column_str + " = '" + temp_str + "' ");
				}
				else if (column_type[pkey_column_list[0]] == Types.TIMESTAMP ||
						column_type[pkey_column_list[0]] == Types.DATE ||
						column_type[pkey_column_list[0]] == Types.TIME)
				{
					temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");
					buffer.append("WHERE  " + pkey_column_str + " = '" + temp_str + "' ");
				}
				else
				{
					buffer.append("WHERE  " + pkey_column_str + " = " + temp_str + "  ");
				}
			}
			else
			{
				if (temp_str.equals ("NULL"))
				{
					buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " IS NULL ");
				}
				else if (column_type[pkey_column_list[0]] == magic_number)
				{
					temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");
					buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " = '" + temp_str + "' ");
				}
				else if (column_type[pkey_column_list[0]] == Types.TIMESTAMP ||
						column_type[pkey_column_list[0]] == Types.DATE ||
						column_type[pkey_column_list[0]] == Types.TIME)
				{
					temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");
					buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " = '" + temp_str + "' ");
				}
				else
				{
					buffer.append("WHERE      " + column_name_list2[pkey_column_list[0]] + " = " + temp_str + "  ");
				}
			}

			// Each further key column joins with AND, using the same quoting rules.
			for (j = 1; j < pkey_column_count; j++)
			{
				temp_str = (String) decorator.getValueAt (select_list[i], pkey_column_list[j]);
				if (temp_str.equals ("NULL"))
				{
					buffer.append(line1 + "       AND "
							+ column_name_list2[pkey_column_list[j]] + " = NULL ");
				}
				else if (column_type[pkey_column_list[j]] == magic_number)
				{
					temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");
					buffer.append(line1 + "       AND "
							+ column_name_list2[pkey_column_list[j]] + " = '" + temp_str + "' ");
				}
				else if (column_type[pkey_column_list[j]] == Types.TIMESTAMP ||
						column_type[pkey_column_list[j]] == Types.DATE ||
						column_type[pkey_column_list[j]] == Types.TIME)
				{
					temp_str = SQLUtil.replace_str_func (temp_str, "'", "''");
					buffer.append(line1 + "       AND "
							+ column_name_list2[pkey_column_list[j]] + " = '" + temp_str + "' ");
				}
				else
				{
					buffer.append(line1 + "       AND "
							+ column_name_list2[pkey_column_list[j]] + " = " + temp_str + "  ");
				}
			}

			/* *********************************************** */

			if (do_exec)
			{
				// Each statement runs as soon as it is built, on the connection chosen above; the
				// first failure returns before the completion dialog.
				if (SQLUtil.exec_sql_str (conn_info, buffer.toString ()) == false)
				{
					return;
				}
				buffer = new StringBuffer ();
			}
			else
			{
				// Script mode keeps every statement in one buffer, each followed by
				// SQLUtil.sql_delimiter.
				buffer.append(SQLUtil.sql_delimiter);
			}
		}

		// Execute mode ends with an information dialog; otherwise the whole script goes to the
		// editor in a single append.
		if (do_exec)
		{
			new JDialogInfo ("Build and Execute Update SQL", "Building and Executing Update SQL is done.", JDialogInfo.ICON_INFORMATION);
		}
		else
		{
			sql_cmd_ta.append (buffer.toString ());
		}
	}
}
