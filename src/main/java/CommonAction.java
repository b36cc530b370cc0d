/*
 * Turns menu and tree actions into generated SQL written into editor text areas: UPDATE, INSERT
 * and DELETE templates, single-table queries, CREATE INDEX statements, and multi-table SELECTs
 * joined on foreign keys. Each instance keeps an action flag chosen at construction, and
 * actionPerformed dispatches on it. For the foreign-key join, the FROM/JOIN text is built first in
 * the browser text area, and that text doubles as state: later steps parse it to find existing
 * aliases and choose the next one. The SELECT list is then derived from the JOIN lines and
 * inserted in front, and each alias.* is expanded into padded column names.
 */
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JTree;

class CommonAction extends AbstractAction {
	/**
	 * Static initializers run in textual order, so the flags below get 1 through 9 in declaration
	 * order; reordering or inserting a line renumbers every later flag.
	 */
	static int action_index = 1;
	static int ACTION_BUILD_UPDATE = action_index++;
	static int ACTION_BUILD_INSERT = action_index++;
	static int ACTION_BUILD_DELETE = action_index++;
	static int ACTION_BUILD_QUERY = action_index++;
	static int ACTION_QUERY_BUILDER = action_index++;
	static int ACTION_BUILD_INDEX = action_index++;
	static int ACTION_BUILD_UNI_INDEX = action_index++;
	static int ACTION_BUILD_SQL_BY_FKEY = action_index++;
	static int ACTION_BUILD_SQL_BY_TEMP = action_index++;
	/**
	 * Table names in alias order: index i holds the table aliased by the i-th letter, so entry 0
	 * is "a" and entry 1 is "b". replace_alias_with_column_names depends on this pairing.
	 */
	Vector m_vector_table_name;
	/**
	 * Indexed in step with m_vector_table_name, so a join can expand at most thirteen aliases, "a"
	 * through "m".
	 */
	static String[] m_alias_list = new String[] {
			"a.*", "b.*", "c.*", "d.*", "e.*", "f.*", "g.*",
			"h.*", "i.*", "j.*", "k.*", "l.*", "m.*"
	};

	// padding used to align column names
	private static final String space_str = "                                                                                                                                                                                                   ";

	private H2TextArea m_actionTarget;
	private int m_action_flag;
	private ConnectInfo m_conn_info;
	private String m_table_name;
	private String m_title_str;
	private JTree m_tree;
	private H2Table m_table;
	private Table_Schema m_table_schema;
	private H2TextArea textArea_from;
	private String current_prefix_alias;

	/**
	 * Sets the query-builder title from the detected database type; if none of the four types
	 * matches, the title stays null.
	 */
	public CommonAction(ConnectInfo conn_info, int action_flag) {
		m_action_flag = action_flag;
		m_conn_info = conn_info;
		if (Javasql.isMSSQL()) {
			m_title_str = H2.PRODUCT_NAME + " MSSQL Query Builder";
		} else if (Javasql.isOracle()) {
			m_title_str = H2.PRODUCT_NAME + " Oracle Query Builder";
		} else if (Javasql.isMySQL()) {
			m_title_str = H2.PRODUCT_NAME + " MySQL Query Builder";
		} else if (Javasql.isMSAccess()) {
			m_title_str = H2.PRODUCT_NAME + " MSAccess Query Builder";
		}
	}

	public CommonAction(ConnectInfo conn_info, H2TextArea actionTarget, int action_flag) {
		m_actionTarget = actionTarget;
		m_action_flag = action_flag;
		m_conn_info = conn_info;
	}

	public CommonAction(ConnectInfo conn_info, H2TextArea actionTarget, int action_flag, String table_name) {
		m_actionTarget = actionTarget;
		m_action_flag = action_flag;
		m_conn_info = conn_info;
		m_table_name = table_name;
	}

	public CommonAction(ConnectInfo conn_info, H2TextArea actionTarget, int action_flag, JTree tree) {
		m_actionTarget = actionTarget;
		m_action_flag = action_flag;
		m_conn_info = conn_info;
		m_tree = tree;
	}

	/**
	 * Reads the first selected tree object at construction, so the table name reflects the
	 * selection at that moment, not at click time.
	 */
	public CommonAction(ConnectInfo conn_info, String title_str, int action_flag, JTree tree) {
		m_conn_info = conn_info;
		m_tree = tree;
		m_action_flag = action_flag;
		m_table_name = Utility_Main.get_first_object_name_from_tree(m_tree);
		m_title_str = title_str;
	}   // end of constructor

	/**
	 * Requires a non-null schema, since its table and name are read immediately; build_index_sql
	 * relies on m_table and m_table_schema, which only this constructor sets.
	 */
	public CommonAction(ConnectInfo conn_info, String title_str, Table_Schema table_schema, int action_flag) {
		super(title_str, Image_Font.IndexIcon);
		m_table_schema = table_schema;
		m_table = m_table_schema.table;
		m_table_name = m_table_schema.m_table_name;
		m_action_flag = action_flag;
		m_conn_info = conn_info;
	}

	/**
	 * Runs the action chosen by m_action_flag and reports the elapsed time in the status bar.
	 */
	public void actionPerformed(ActionEvent event) {
		long from_time = System.currentTimeMillis();

		// Falls back to the browser's text area and the global connection when the constructor
		// left these null.
		if (null == m_actionTarget) {
			m_actionTarget = Object_Browser.textArea;
		}

		if (m_conn_info == null) {
			m_conn_info = H2.connInfo;
		}

		if (m_action_flag == ACTION_BUILD_UPDATE) {
			BuildCommand.do_build_update(m_conn_info, m_actionTarget);
		} else if (m_action_flag == ACTION_BUILD_INSERT) {
			BuildCommand.do_build_insert(m_conn_info, m_actionTarget);
		} else if (m_action_flag == ACTION_BUILD_DELETE) {
			BuildCommand.do_build_delete(m_conn_info, m_actionTarget);
		} else if (m_action_flag == ACTION_BUILD_QUERY) {
			build_single_table_query();
		} else if (m_action_flag == ACTION_QUERY_BUILDER) {
			new H2QueryBuilder(m_title_str, m_table_name);
		} else if (m_action_flag == ACTION_BUILD_UNI_INDEX || m_action_flag == ACTION_BUILD_INDEX) {
			build_index_sql();
		} else if (m_action_flag == ACTION_BUILD_SQL_BY_FKEY) {
			// m_tree is dereferenced here, so this flag needs a constructor that supplied a tree.
			// The wait cursor is set before the build and the saved cursor is put back after it.
			Cursor oldCursor = m_tree.getCursor();
			m_tree.setCursor(H2.waitCursor);
			build_multiple_table_join_by_fkey();
			m_tree.setCursor(oldCursor);
		} else if (m_action_flag == ACTION_BUILD_SQL_BY_TEMP) {
			new Query_Template(H2.connInfo);
		}

		long to_time = System.currentTimeMillis();
		H2.set_status_bar("Exec Time = " + ExecuteFormat.convert_to_min_second(to_time - from_time));
	} // end of actionPerformed

	public void build_single_table_query() {
		// Without a tree the table name comes from the highlighted text in the target area; with a
		// tree it comes from the first selected object.
		if (m_tree == null) {
			m_table_name = m_actionTarget.getSelectedText();

			if (H2.isNullOrEmpty(m_table_name) == true) {
				new JDialogInfo("Build Single Table Query Operation Failed", "You need to highlight a table name.");
				return;
			}
		} else {
			m_table_name = Utility_Main.get_first_object_name_from_tree(m_tree);
			if (m_table_name == null) {
				new JDialogInfo("Build Single Table Query Operation Failed", "You need to select a table name.");
				return;
			}
		}

		new H2BuildTableQuery("Build Single Table Query Screen", m_table_name);
	} // end of build_single_table_query

	/**
	 * Builds CREATE [UNIQUE] INDEX from the selected grid rows, where column 1 of the decorator
	 * holds the column name. For rows CustId and OrderDate on dbo.Orders it names the index
	 * IX_Orders_CustId and lists both columns in parentheses, each passed through
	 * build_bracket_table_name.
	 */
	public void build_index_sql() {
		int[] select_list = m_table.getSelectedRows();
		if (select_list.length == 0) {
			new JDialogInfo("Build Index SQL Operation Failed", "You need to select table columns to be part of the index.");
			return;
		}

		H2.scriptWindow.setVisible(true);

		H2TextArea main_ta = H2.scriptWindow.sql_cmd_ta;

		main_ta.selectAndScrollToTopOfViewBegin();

		String column_name = "";

		for (int i = 0; i < select_list.length; i++) {
			if (i == 0) {
				column_name = "(" + Table_Editor.build_bracket_table_name((String) m_table_schema.decorator.getValueAt(select_list[i], 1));
			} else {
				column_name += ", " + Table_Editor.build_bracket_table_name((String) m_table_schema.decorator.getValueAt(select_list[i], 1));
			}
		} //end for

		// Only the part after the first dot is used in the index name; a name that begins with a
		// dot (pos 0) is kept whole.
		String index_table_name = m_table_name;
		int pos = m_table_name.indexOf(".");
		if (pos > 0) {
			index_table_name = m_table_name.substring(pos + 1);
		}

		column_name += ")";

		if (m_action_flag == ACTION_BUILD_UNI_INDEX) {
			main_ta.append( //
					"CREATE UNIQUE INDEX "
					+ "IX_"
					+ index_table_name
					+ "_"
					+ m_table_schema.decorator.getValueAt(select_list[0], 1)
					+ "\n"
					+ "ON     "
					+ Table_Editor.build_bracket_table_name(m_conn_info, m_table_name)
					+ column_name
					+ Table_Editor.sql_term_string);
		} else {
			main_ta.append( //
					"CREATE INDEX "
					+ "IX_"
					+ index_table_name
					+ "_"
					+ m_table_schema.decorator.getValueAt(select_list[0], 1)
					+ "\n"
					+ "ON     "
					+ Table_Editor.build_bracket_table_name(m_conn_info, m_table_name)
					+ column_name
					+ Table_Editor.sql_term_string);
		}
		main_ta.selectAndScrollToTopOfViewEnd();
	} // end of build_index_sql

	/**
	 * Builds a SELECT that joins the selected tables on their foreign keys, trying every pair (i,
	 * j) with i < j. For three tables T1, T2, T3 the pairs are (T1,T2), (T1,T3), (T2,T3).
	 */
	public void build_multiple_table_join_by_fkey() {
		if (m_tree == null) {
			m_tree = Object_Browser.tree;
		}

		Vector vector_name = new Vector();
		Utility_Main.get_object_name_from_tree2(m_tree, vector_name);

		int count = vector_name.size();
		if (count == 0) {
			new JDialogInfo("Build Select SQL To Editor By FKey For Multiple Tables Operation Failed",
					"You need to select table names.");
			return;
		}

		// A single selected table is paired with itself so the pair loop runs once.
		if (count == 1) {
			count++;
			String temp_name = (String) vector_name.elementAt(0);
			vector_name.add(temp_name);
		}

		m_vector_table_name = new Vector();

		textArea_from = Object_Browser.textArea;
		current_prefix_alias = "a";

		String backup_str = "";

		// in append mode, store the old text and restore it afterwards
		if (Object_Browser.load_append_toggle == JObjectBrowser.EDITOR_APPEND) {
			backup_str = textArea_from.getText(); // backup existing text
		}

		// The text area must start empty: do_fkey_join treats empty text as "no FROM clause yet",
		// and the later steps parse this text.
		textArea_from.setText("");

		for (int i = 0; i < count - 1; i++) {
			String table_name1 = (String) vector_name.elementAt(i);

			for (int j = i + 1; j < count; j++) {
				String table_name2 = (String) vector_name.elementAt(j);
				do_fkey_join(m_conn_info, table_name1, table_name2);
			}
		} // end outer for

		// Any text means at least one join was written, and only then is the SELECT list built in
		// front of it.
		if (textArea_from.getText().length() > 0) {
			if (Javasql.isMSSQL() || Javasql.isMSAccess()) {
				textArea_from.append(Table_Editor.sql_term_string);
			}
			build_select_for_fkey_join();
		} else {
			new JDialogInfo("Build Select SQL To Editor By FKey For Multiple Tables Information",
					"No Foreign Keys found among the tables you selected.", JDialogInfo.ICON_INFORMATION);
		}

		// In append mode the earlier editor text is put back above the generated query.
		if (Object_Browser.load_append_toggle == JObjectBrowser.EDITOR_APPEND) {
			textArea_from.insert(backup_str, 0);
		}

		textArea_from.grabFocus();
	} // end of build_multiple_table_join_by_fkey

	/**
	 * Derives the SELECT list from the JOIN lines. Each JOIN line ends with its alias followed by
	 * a newline, so the last token before the newline is the alias. For "FROM [x] a \n JOIN [y] b
	 * \n ON ..." the list becomes "SELECT a.*, b.*".
	 */
	public void build_select_for_fkey_join() {
		String sql_cmd = textArea_from.getText();
		if (sql_cmd.length() == 0) {
			return;
		}

		StringBuffer buffer = new StringBuffer();

		if (Javasql.isMSSQL()) {
			buffer.append("SELECT TOP 100 \n       a.*");
		} else if (Javasql.isOracle() || Javasql.isMySQL()) {
			buffer.append("SELECT a.*");
		} else {
			// Types other than MSSQL, Oracle and MySQL get the same TOP 100 header as MSSQL.
			buffer.append("SELECT TOP 100 \n       a.*");
		}

		int begin_pos = 0;

		int pos = sql_cmd.indexOf(" JOIN ", begin_pos);
		int end_pos;

		while (pos >= 0) {
			end_pos = sql_cmd.indexOf("\n", pos);
			// pos + 6 skips " JOIN ", leaving "[table] alias".
			String temp_str = sql_cmd.substring(pos + 6, end_pos).trim();

			pos = temp_str.lastIndexOf(" ");
			buffer.append(", " + temp_str.substring(pos + 1) + ".*");

			begin_pos = end_pos + 1;
			pos = sql_cmd.indexOf(" JOIN ", begin_pos);
		} // end of while

		buffer.append(" \n");

		// The alias.* entries are expanded into column lists before the SELECT is inserted at
		// position 0.
		String temp_str = replace_alias_with_column_names(buffer.toString());

		textArea_from.insert(temp_str, 0);

		// Oracle gets a row limit through RowNum and MySQL through LIMIT, both appended after the
		// join text.
		if (Javasql.isOracle()) {
			textArea_from.append("\nWHERE  RowNum < 100 \n/ \n");
		} else if (Javasql.isMySQL()) {
			textArea_from.append("\nLIMIT 100 \nGO \n");
		}
	} // end of build_select_for_fkey_join

	/**
	 * Writes the first FROM/JOIN pair when the text is still empty; once text exists, each later
	 * pair goes to do_fkey_join2 so it extends the chain instead.
	 */
	public void do_fkey_join(ConnectInfo conn_info, String parent_table_name, String child_table_name) {
		if (textArea_from.getText().length() > 0) {
			do_fkey_join2(conn_info, parent_table_name, child_table_name);
			return;
		}

		int relation = H2QueryBuilder.find_the_relation(conn_info, parent_table_name, child_table_name);

		if (relation == H2QueryBuilder.RELATION_IS_NONE) {
			return;
		}

		String temp_parent;
		String temp_child;

		// Pads the shorter name so both aliases line up. For parent Orders (6) and child
		// OrderLines (10), four spaces follow the parent's bracketed name. The padding length
		// comes from the unbracketed lengths.
		int max_len = parent_table_name.length();

		if (child_table_name.length() > max_len) {
			max_len = child_table_name.length();
			temp_parent = Table_Editor.build_bracket_table_name(parent_table_name) //
					+ H2QueryBuilder.space_str.substring(0, max_len - parent_table_name.length());
			temp_child = Table_Editor.build_bracket_table_name(child_table_name);
		} else {
			temp_parent = Table_Editor.build_bracket_table_name(parent_table_name);
			temp_child = Table_Editor.build_bracket_table_name(child_table_name) //
					+ H2QueryBuilder.space_str.substring(0, max_len - child_table_name.length());
		}

		// For Oracle, both names get the upper-cased schema owner when the connection's user_name
		// differs from login_user.
		if (Javasql.isOracle()) {
			if (!conn_info.user_name.equals(conn_info.login_user)) {
				String user_name = conn_info.user_name.toUpperCase() + ".";
				temp_parent = user_name + temp_parent;
				temp_child = user_name + temp_child;
			}
		}

		String parent_prefix = "a.";
		String child_prefix = "b.";

		String pad_on_str = "             ";
		String pad_join_str = "        ";
		String pad_from_str = "         ";

		// Both branches write the parent as alias a and the child as b, and record them in that
		// order so they match m_alias_list entries 0 and 1. In the child branch the arguments are
		// swapped so that the child table, aliased b, gets "b." and the parent gets "a.", and the
		// result goes through reverse_join_query.
		if (relation == H2QueryBuilder.RELATION_IS_PARENT) {
			m_vector_table_name.add(parent_table_name);
			m_vector_table_name.add(child_table_name);

			parent_prefix = "a.";
			child_prefix = "b.";

			textArea_from.append("FROM" + pad_from_str + temp_parent + " a \n" + pad_join_str + "JOIN " + temp_child + " b \n" + pad_on_str + "ON  ");
			textArea_from.append(H2QueryBuilder.do_build_fkey_join(conn_info, parent_table_name, child_table_name, parent_prefix, child_prefix));
		} else { // relation is RELATION_IS_CHILD

			m_vector_table_name.add(parent_table_name);
			m_vector_table_name.add(child_table_name);

			parent_prefix = "b.";
			child_prefix = "a.";

			textArea_from.append("FROM" + pad_from_str + temp_parent + " a \n" + pad_join_str + "JOIN " + temp_child + " b \n" + pad_on_str + "ON  ");
			textArea_from.append(H2QueryBuilder.reverse_join_query(H2QueryBuilder.do_build_fkey_join(conn_info, child_table_name, parent_table_name, parent_prefix, child_prefix)));
		}
	} // end of do_fkey_join

	/**
	 * Finds the alias of a table already in the text by taking the last " name " match and the
	 * rest of its line. For "JOIN [Orders] b \n" it returns "b.", or null if the table is absent.
	 * The name must be bracketed the same way the text was written, which depends on the
	 * ScriptBracket property.
	 */
	public String find_prefix_src(String parent_table_name) {
		String prefix_str_src = "";

		String text_str = textArea_from.getText();
		String table_name;

		if (1 == H2Properties.getInt(H2Properties.ScriptBracket)) {
			table_name = Table_Editor.build_bracket_table_name(parent_table_name);
		} else {
			table_name = parent_table_name;
		}

		int pos = text_str.lastIndexOf(" " + table_name + " ");

		if (pos == -1) {
			return null;
		}

		int pos2 = text_str.indexOf("\n", pos);

		prefix_str_src = text_str.substring(pos + table_name.length() + 2, pos2).trim() + ".";

		return prefix_str_src;
	} // end of find_prefix_src

	/**
	 * Returns the letter after the alias on the last JOIN line, so "b" gives "c". This needs at
	 * least one " JOIN " in the text, which do_fkey_join guarantees before this is reached.
	 */
	public String find_prefix_tgt(String child_table_name) {
		String prefix_str_tgt = "";

		String text_str = textArea_from.getText();

		int pos = text_str.lastIndexOf(" JOIN ");
		int pos2 = text_str.indexOf("\n", pos);

		prefix_str_tgt = text_str.substring(pos + 6, pos2).trim();

		pos2 = prefix_str_tgt.lastIndexOf(" ");
		prefix_str_tgt = prefix_str_tgt.substring(pos2 + 1);

		int i = prefix_str_tgt.charAt(0);
		i++; // go to the next alphabet character

		prefix_str_tgt = new Character((char) i).toString();
		return prefix_str_tgt;
	} // end of find_prefix_tgt

	/**
	 * Same alias-increment logic as find_prefix_tgt.
	 */
	public String get_next_alias() {
		String text_str = textArea_from.getText();

		int pos = text_str.lastIndexOf(" JOIN ");
		int pos2 = text_str.indexOf("\n", pos);

		String prefix_str = text_str.substring(pos + 6, pos2).trim();

		pos2 = prefix_str.lastIndexOf(" ");
		prefix_str = prefix_str.substring(pos2 + 1);

		int i = prefix_str.charAt(0);
		i++; // go to the next alphabet character

		prefix_str = new Character((char) i).toString();

		return prefix_str;
	} // end of get_next_alias

	/**
	 * Extends an existing join chain with one more related pair. A pair where neither table is in
	 * the text yet is skipped, because it has no link to the chain.
	 */
	public void do_fkey_join2(ConnectInfo conn_info, String parent_table_name, String child_table_name) {
		int relation = H2QueryBuilder.find_the_relation(conn_info, parent_table_name, child_table_name);

		if (relation == H2QueryBuilder.RELATION_IS_NONE) {
			return;
		}

		String user_name = "";

		if (Javasql.isOracle()) {
			if (!conn_info.user_name.equals(conn_info.login_user)) {
				user_name = conn_info.user_name.toUpperCase() + ".";
			}
		}

		String prefix_str_src;
		String prefix_str_tgt;

		prefix_str_src = find_prefix_src(user_name + parent_table_name);
		prefix_str_tgt = find_prefix_src(user_name + child_table_name);

		if (prefix_str_src == null && prefix_str_tgt == null) {
			return; // parent and child tables are not found
		}

		String pad_on_str = "             ";
		String pad_join_str = "        ";

		//source table is not in the sql so we need to add the query to it
		if (prefix_str_src == null) {
			m_vector_table_name.add(parent_table_name);

			prefix_str_src = find_prefix_tgt(parent_table_name);

			textArea_from.append(" \n" + pad_join_str + "JOIN " + user_name + Table_Editor.build_bracket_table_name(parent_table_name) + " " + prefix_str_src + "\n" + pad_on_str + "ON  ");
			prefix_str_src = prefix_str_src + ".";

			if (relation == H2QueryBuilder.RELATION_IS_PARENT) {
				textArea_from.append(H2QueryBuilder.do_build_fkey_join(conn_info, parent_table_name, child_table_name, prefix_str_src, prefix_str_tgt));
			} else // relation is RELATION_IS_CHILD
			{
				textArea_from.append(H2QueryBuilder.reverse_join_query(H2QueryBuilder.do_build_fkey_join(conn_info, child_table_name, parent_table_name, prefix_str_tgt, prefix_str_src)));
			}
		} else // target table is not in the sql so we need to add the query to it
		if (prefix_str_tgt == null) {
			m_vector_table_name.add(child_table_name);

			prefix_str_tgt = get_next_alias();

			textArea_from.append(" \n" + pad_join_str + "JOIN " + user_name + Table_Editor.build_bracket_table_name(child_table_name) + " " + prefix_str_tgt + "\n" + pad_on_str + "ON  ");
			prefix_str_tgt = prefix_str_tgt + ".";

			if (relation == H2QueryBuilder.RELATION_IS_PARENT) {
				textArea_from.append(H2QueryBuilder.do_build_fkey_join(conn_info, parent_table_name, child_table_name, prefix_str_src, prefix_str_tgt));
			} else // relation is RELATION_IS_CHILD
			{
				textArea_from.append(H2QueryBuilder.reverse_join_query(H2QueryBuilder.do_build_fkey_join(conn_info, child_table_name, parent_table_name, prefix_str_tgt, prefix_str_src)));
			}
		} else
		// both source and target tables appear on the sql, so we just need to add
		{
			// Both tables are already joined, so the new key condition is added as an AND on the
			// last ON clause.
			textArea_from.append("\n" + pad_on_str + "AND ");
			// the join filter
			if (relation == H2QueryBuilder.RELATION_IS_PARENT) {
				// No table name is added to m_vector_table_name, since no new alias was created.
				textArea_from.append(H2QueryBuilder.do_build_fkey_join(conn_info, parent_table_name, child_table_name, prefix_str_src, prefix_str_tgt));
			} else // relation is RELATION_IS_CHILD
			{
				textArea_from.append(H2QueryBuilder.reverse_join_query(H2QueryBuilder.do_build_fkey_join(conn_info, child_table_name, parent_table_name, prefix_str_tgt, prefix_str_src)));
			}
		}
	} // end of do_fkey_join2

	/**
	 * Replaces each alias.* with that table's column list, using the alias letter and dot (first
	 * two characters) as the prefix. Because each list ends with a newline and the next list
	 * starts with an indent, the text contains "\n,  ". The final replacement turns it into " ,\n
	 * ", moving the comma to the end of the previous line.
	 */
	public String replace_alias_with_column_names(String select_str) {
		String result_str = select_str;
		String temp_str;
		String table_name;

		for (int i = 0; i < m_vector_table_name.size(); i++) {
			temp_str = m_alias_list[i];
			table_name = (String) m_vector_table_name.elementAt(i);

			result_str = SQLUtil.replace_str_func( //
					result_str,
					temp_str,
					get_table_column_names(m_conn_info, temp_str.substring(0, 2), table_name));
		} // end of for

		result_str = SQLUtil.replace_str_func(result_str, "\n,  ", " ,\n ");

		return result_str;
	} // end of replace_alias_with_column_names

	/**
	 * Formats a table's columns one per line, padded to the longest name so the " , " separators
	 * line up. For columns Id and Name with prefix a., the result is "a.Id   , " and "
	 * a.Name". The column list must be non-empty because element 0 is read. For prefix a. the
	 * first line is not indented, since it follows the SELECT header.
	 */
	static String get_table_column_names(ConnectInfo conn_info, String prefix_str, String table_name) {
		StringBuffer buffer = new StringBuffer();

		Vector vector_column_name = new Vector();
		BuildCommand.get_table_column_name_list(conn_info, table_name, vector_column_name);

		String indent_str = "       ";

		int count = vector_column_name.size();
		int len;

		int max_len = ((String) vector_column_name.elementAt(0)).length();

		for (int i = 1; i < count; i++) {
			len = ((String) vector_column_name.elementAt(i)).length();
			if (len > max_len) {
				max_len = len;
			}
		}

		String left_bracket_str;
		String right_bracket_str;

		// Brackets are added only when the ScriptBracket property is 1.
		if (1 == H2Properties.getInt(H2Properties.ScriptBracket)) {
			left_bracket_str = BuildCommand.left_bracket_str;
			right_bracket_str = BuildCommand.right_bracket_str;
		} else {
			left_bracket_str = "";
			right_bracket_str = "";
		}

		String temp_str = (String) vector_column_name.elementAt(0);

		if (prefix_str.equals("a.")) {
			buffer.append(prefix_str
					+ left_bracket_str
					+ temp_str
					+ right_bracket_str
					+ space_str.substring(0, max_len - temp_str.length())
					+ (count > 1 ? " , " : "")
					+ H2.newLine);
		} else {
			buffer.append(indent_str
					+ prefix_str
					+ left_bracket_str
					+ temp_str
					+ right_bracket_str
					+ space_str.substring(0, max_len - temp_str.length())
					+ (count > 1 ? " , " : "")
					+ H2.newLine);
		}

		for (int i = 1; i < count; i++) {
			temp_str = (String) vector_column_name.elementAt(i);

			// The last column gets no trailing separator.
			if (i == count - 1) {
				buffer.append(indent_str
						+ prefix_str
						+ left_bracket_str
						+ temp_str
						+ right_bracket_str
						+ space_str.substring(0, max_len - temp_str.length())
						+ H2.newLine);
			} else {
				buffer.append(indent_str
						+ prefix_str
						+ left_bracket_str
						+ temp_str
						+ right_bracket_str
						+ space_str.substring(0, max_len - temp_str.length())
						+ " , "
						+ H2.newLine);
			}
		}

		return buffer.toString();
	} // end of get_table_column_names

	/**
	 * Same formatting as get_table_column_names, except the first line is never indented, whatever
	 * the prefix.
	 */
	static String get_table_column_names2(ConnectInfo conn_info, String prefix_str, String table_name) {
		StringBuffer buffer = new StringBuffer();

		Vector vector_column_name = new Vector();
		BuildCommand.get_table_column_name_list(conn_info, table_name, vector_column_name);

		String indent_str = "       ";

		int count = vector_column_name.size();
		int len;

		int max_len = ((String) vector_column_name.elementAt(0)).length();

		for (int i = 1; i < count; i++) {
			len = ((String) vector_column_name.elementAt(i)).length();
			if (len > max_len) {
				max_len = len;
			}
		}

		String left_bracket_str;
		String right_bracket_str;

		if (1 == H2Properties.getInt(H2Properties.ScriptBracket)) {
			left_bracket_str = BuildCommand.left_bracket_str;
			right_bracket_str = BuildCommand.right_bracket_str;
		} else {
			left_bracket_str = "";
			right_bracket_str = "";
		}

		String temp_str = (String) vector_column_name.elementAt(0);

		buffer.append(prefix_str + left_bracket_str + temp_str + right_bracket_str + space_str.substring(0, max_len - temp_str.length()) + (count > 1 ? " , " : "") + H2.newLine);

		for (int i = 1; i < count; i++) {
			temp_str = (String) vector_column_name.elementAt(i);
			if (i == count - 1) {
				buffer.append(indent_str
						+ prefix_str
						+ left_bracket_str
						+ temp_str
						+ right_bracket_str
						+ space_str.substring(0, max_len - temp_str.length())
						+ H2.newLine);
			} else {
				buffer.append(indent_str
						+ prefix_str
						+ left_bracket_str
						+ temp_str
						+ right_bracket_str
						+ space_str.substring(0, max_len - temp_str.length())
						+ " , "
						+ H2.newLine);
			}
		}
		return buffer.toString();
	} // end of get_table_column_names2
} // end of CommonAction
