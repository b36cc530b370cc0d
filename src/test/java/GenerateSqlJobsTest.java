/*
 * Drives the application's SQL-generating features end to end against a live database. Each test
 * selects objects in the object browser tree or editor and clicks a menu item or builder button.
 * It then reads the generated text from the editor, note pad or Scripts window, and often runs
 * that text to check the server accepts it. Six tables are created once before all tests and
 * dropped after. Tests that add procedures, functions, indexes, keys or rows remove them in
 * finally blocks, so later tests see the tables as created.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenu;
import javax.swing.MenuElement;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Generate SQL, scripts, stored procedures, query, index and schema builders. */
class GenerateSqlJobsTest {

	/**
	 * P is the parent that C and O reference by foreign key, S is reshaped by the schema editor
	 * test, N holds a single DECIMAL column and K has a two-column primary key.
	 */
	static final String P = "gs_parent", C = "gs_child", S = "gs_schema", O = "gs_one", N = "gs_num", K = "gs_pair";

	@BeforeAll
	static void start() throws Exception {
		AppFixture.start();
		// C and O reference P, so they are dropped before P; the server refuses to drop a parent
		// table that a foreign key still points to.
		AppFixture.exec(AppFixture.DB, "DROP TABLE IF EXISTS " + C, "DROP TABLE IF EXISTS " + O, "DROP TABLE IF EXISTS " + P,
				"CREATE TABLE " + P + " (pid INT NOT NULL PRIMARY KEY, pname VARCHAR(20)) ENGINE=InnoDB",
				"CREATE TABLE " + C + " (cid INT NOT NULL PRIMARY KEY, c_pid INT, cnote VARCHAR(30),"
						+ " CONSTRAINT fk_gs_child FOREIGN KEY (c_pid) REFERENCES " + P + " (pid)) ENGINE=InnoDB",
				"CREATE TABLE " + O + " (o_pid INT, CONSTRAINT fk_gs_one FOREIGN KEY (o_pid) REFERENCES " + P + " (pid)) ENGINE=InnoDB",
				"DROP TABLE IF EXISTS " + S,
				"CREATE TABLE " + S + " (sid INT NOT NULL PRIMARY KEY, scode INT NOT NULL DEFAULT 0, snote VARCHAR(20))",
				"DROP TABLE IF EXISTS " + N, "CREATE TABLE " + N + " (amount DECIMAL(8,2))",
				"DROP TABLE IF EXISTS " + K, "CREATE TABLE " + K + " (pa INT NOT NULL, pb VARCHAR(5) NOT NULL, PRIMARY KEY (pa, pb))");
	}

	@AfterAll
	static void stop() throws Exception {
		// Same order as in setup: the child tables go first so that dropping P succeeds.
		AppFixture.exec(AppFixture.DB, "DROP TABLE IF EXISTS " + C, "DROP TABLE IF EXISTS " + O, "DROP TABLE IF EXISTS " + P,
				"DROP TABLE IF EXISTS " + S, "DROP TABLE IF EXISTS " + N, "DROP TABLE IF EXISTS " + K);
	}

	/** Selects table/column in a query builder tree, whose nodes load on demand. */
	private static void selectColumn(javax.swing.JTree tree, String table, String column) {
		// Walks the TABLE category node, then the table, then the column, expanding each node
		// before looking up its child, because a node's children exist only after it has been
		// expanded.
		DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getModel().getRoot();
		for (String name : new String[] { "TABLE", table, column }) {
			tree.expandPath(new TreePath(node.getPath()));
			node = Ui.child(node, name);
		}
		tree.setSelectionPath(new TreePath(node.getPath()));
	}

	/** Clicks the menu item whose label, blanks squeezed, starts with the given text. */
	private static void click(MenuElement menu, String label) throws Exception {
		// The Ui::starts matcher allows menu labels that continue past the given prefix.
		Ui.click(menu, label, Ui::starts);
	}

	/** Clears the Scripts window, clicks the button and waits for the text written there. */
	private static String scripts(AbstractButton button, String part) throws Exception {
		assertNotNull(button, part);
		// The Scripts window must exist before it can be cleared.
		H2.createScriptsWindowAndInfoWindow();
		// Clearing before the click stops the wait below from being met by text left over from an
		// earlier script.
		AppFixture.onEdt(() -> {
			H2.scriptWindow.sql_cmd_ta.setText("");
			button.doClick();
		});
		// The script may appear after doClick returns, so this polls for up to 20 seconds until
		// the expected fragment shows up.
		AppFixture.waitFor(20, () -> H2.scriptWindow.sql_cmd_ta.getText().contains(part));
		return Ui.text(H2.scriptWindow.sql_cmd_ta);
	}

	@Test
	void buildsStatementsFromTheTreeAndTheEditor() throws Exception {
		Ui.select("TABLE", C);
		javax.swing.JPopupMenu popup = Object_Browser.tree.getPopupMenu();
		String[][] expect = { { "Build Select SQL To Editor Order By Column ID", "SELECT" }, { "Build Update SQL To Editor", "UPDATE" },
				{ "Build Insert SQL To Editor", "INSERT" }, { "Build Delete SQL To Editor", "DELETE" },
				{ "Build Cursor SQL To Editor", "CURSOR" }, { "Build Drop SQL To Editor", "DROP TABLE " + C } };
		for (String[] e : expect) {
			click(popup, e[0]);
			String text = Ui.editor();
			// Every statement except the DROP must name column cid. The drop text is only "DROP
			// TABLE gs_child", which contains no "cid", so that case expects false.
			assertTrue(text.contains(e[1]) && text.contains("cid") == !e[1].startsWith("DROP"), text);
		}

		click(popup, "Build Select SQL To SQL NotePad Order By Column ID");
		String pad = Ui.notePad("cnote");
		// Column ID order follows declaration order, so `cid` must come before `c_pid`.
		assertTrue(pad.indexOf("`cid`") < pad.indexOf("`c_pid`"), pad);

		// Selecting both tables lets the builder join them through fk_gs_child, bringing in pname
		// from the parent and cnote from the child.
		Ui.select("TABLE", P, C);
		click(Object_Browser.tree.getPopupMenu(), "Build Select SQL To Editor By FKey For Multiple Tables");
		String text = Ui.editor();
		assertTrue(text.contains("JOIN") && text.contains("pname") && text.contains("cnote"), text);

		// a one-column table in the join: no separator comma after its only column
		Ui.select("TABLE", P, O);
		click(Object_Browser.tree.getPopupMenu(), "Build Select SQL To Editor By FKey For Multiple Tables");
		String join = Ui.editor();
		// The join is checked only by running it: the server must accept the generated text.
		assertDoesNotThrow(() -> Ui.runScript(join), join);

		AppFixture.onEdt(() -> {
			Object_Browser.textArea.setText(C);
			Object_Browser.textArea.selectAll();
		});
		// This builder reads the selected table name from the editor text, not the tree selection.
		click(Object_Browser.textArea.getPopupMenu(), "Build Select SQL With Where Clause To Editor");
		text = Ui.editor();
		// The WHERE clause is built on the primary key cid.
		assertTrue(text.contains("FROM   `gs_child`\nWHERE  `cid` =") && text.contains("cnote"), text);
		// a table without a key gets no WHERE clause; with two key columns each gets its placeholder
		for (String[] t : new String[][] { { O, "FROM   `gs_one`\n\nGO" }, { K, "WHERE      `pa` =     \n       AND `pb` =  '' \nGO" } }) {
			AppFixture.onEdt(() -> {
				Object_Browser.textArea.setText(t[0]);
				Object_Browser.textArea.selectAll();
			});
			click(Object_Browser.textArea.getPopupMenu(), "Build Select SQL With Where Clause To Editor");
			assertTrue(Ui.editor().contains(t[1]), Ui.editor());
		}

		AppFixture.onEdt(() -> {
			Object_Browser.textArea.setText(C);
			Object_Browser.textArea.selectAll();
		});
		click(Object_Browser.textArea.getPopupMenu(), "Build Update SQL To Editor");
		// A string column's value in the SET list gets an empty quoted placeholder.
		assertTrue(Ui.editor().contains("UPDATE `gs_child`") && Ui.editor().contains("`cnote`  =  ''"), Ui.editor());
	}

	@Test
	void buildSqlMenuWritesMaintenanceScripts() throws Exception {
		Ui.select("TABLE", C);
		JMenu m = Ui.menu("Build SQL");
		String[][] expect = { { "Update", "UPDATE" }, { "Insert", "INSERT" }, { "Delete", "DELETE" }, { "Drop", "DROP TABLE" },
				{ "Select And Order Column By Column ID", "SELECT" }, { "Truncate Table", "TRUNCATE TABLE " + C },
				{ "Delete Table", "DELETE FROM " + C }, { "Copy Table", "CREATE TABLE" }, { "Rename Table", "RENAME TABLE " + C },
				{ "Modify Primary Key", "DROP PRIMARY KEY" }, { "Modify Foreign Key", "REFERENCES" }, { "Drop Index", "DROP INDEX" } };
		for (String[] e : expect) {
			// Each item writes to the Scripts window; the fragment it waits for must appear
			// alongside the table name.
			String text = scripts(Ui.item(m, e[0], Ui::starts), e[1]);
			assertTrue(text.contains(e[1]) && text.contains(C), e[0] + ": " + text);
			// Only the foreign key script is executed, because the other scripts would truncate,
			// rename or drop the shared tables.
			if (e[0].equals("Modify Foreign Key"))
				Ui.runScript(text);
		}
		// After running the Modify Foreign Key script, the schema must hold exactly one constraint
		// named fk_gs_child.
		assertEquals(1, AppFixture.rows(AppFixture.DB, "SELECT 1 FROM information_schema.REFERENTIAL_CONSTRAINTS WHERE CONSTRAINT_SCHEMA = '"
				+ AppFixture.DB + "' AND CONSTRAINT_NAME = 'fk_gs_child'").size());
		// Unlike the items above, Disable Foreign Key writes to the note pad, not the Scripts
		// window.
		click(m, "Disable Foreign Key");
		assertTrue(AppFixture.waitFor(10, () -> Ui.notePad("SET FOREIGN_KEY_CHECKS = 0").contains("SET FOREIGN_KEY_CHECKS = 0")));

		// The IN and OUT parameters let the test check that the CALL uses a user variable for the
		// output, then selects it.
		AppFixture.exec(AppFixture.DB, "CREATE PROCEDURE gs_proc(IN p_id INT, OUT p_name VARCHAR(20)) SELECT pname INTO p_name FROM "
				+ P + " WHERE pid = p_id");
		try {
			Ui.select("PROCEDURE", "gs_proc");
			String text = scripts(Ui.item(m, "Exec Proc And Order Input Params By Param Sequence", Ui::starts), "CALL");
			assertTrue(text.contains("CALL gs_proc") && text.contains("@p_name") && text.contains("SELECT @p_name"), text);
		} finally {
			AppFixture.exec(AppFixture.DB, "DROP PROCEDURE gs_proc");
		}

		AppFixture.exec(AppFixture.DB, "CREATE FUNCTION gs_func(x INT) RETURNS INT DETERMINISTIC RETURN x + 1");
		try {
			Ui.select("FUNCTION", "gs_func");
			// With a function selected, the same Drop item must produce a function drop rather
			// than a table drop.
			assertTrue(scripts(Ui.item(m, "Drop", Ui::starts), "DROP").contains("DROP FUNCTION IF EXISTS gs_func"));
		} finally {
			AppFixture.exec(AppFixture.DB, "DROP FUNCTION gs_func");
		}
	}

	@Test
	void buildSpMakesProceduresThatRun() throws Exception {
		Ui.select("TABLE", P);
		JMenu m = Ui.menu("Build SP");
		// Both globals are changed below and restored in finally.
		String old = Dialogs.answer, dir = FileService.last_dir_path;
		java.nio.file.Path tmp = java.nio.file.Files.createTempDirectory("gs_sp");
		try {
			// This answer is given to any dialog these items raise; the file save below uses plain
			// "OK" instead.
			Dialogs.answer = "      OK      ";
			String[] items = { "Select And Order Columns By Column ID", "Select As Output Params And Order Columns By Column Name",
					"Update And Order Input Params By Column ID", "Insert And Order Input Params By Column Name",
					"Delete And Order Input Params By Column ID" };
			for (String item : items) {
				// Each script ends with END and creates a procedure named from the table with a
				// p_pid parameter for key pid. Running it leaves spgs_parentSel, Upd, Ins or Del
				// in the database.
				String text = scripts(Ui.item(m, item, Ui::starts), "END");
				assertTrue(text.contains("CREATE PROCEDURE spgs_parent") && text.contains("p_pid"), item + ": " + text);
				Ui.runScript(text);
			}
			// The round trip inserts row 1 as 'one', updates it to 'two', checks it, then deletes
			// it. It relies on P being empty, which the other tests keep by deleting their rows.
			AppFixture.exec(AppFixture.DB, "CALL spgs_parentIns(1, 'one')", "CALL spgs_parentUpd(1, 'two')");
			assertEquals("two", AppFixture.rows(AppFixture.DB, "SELECT pname FROM " + P + " WHERE pid = 1").get(0).get(0));
			AppFixture.exec(AppFixture.DB, "CALL spgs_parentDel(1)");
			assertTrue(AppFixture.rows(AppFixture.DB, "SELECT * FROM " + P).isEmpty());

			Dialogs.answer = "OK";
			// The trailing separator matters because the file name is appended to this path; the
			// insert script must land at tmp/spgs_parentIns.sql.
			FileService.last_dir_path = tmp.toString() + java.io.File.separator;
			click(Ui.menu("Build SP To File"), "Insert And Order Input Params By Column ID");
			java.io.File file = tmp.resolve("spgs_parentIns.sql").toFile();
			// The failure message shows any dialog text, such as an error from the save.
			assertTrue(AppFixture.waitFor(10, file::exists), Dialogs.text());
			String text = new String(java.nio.file.Files.readAllBytes(file.toPath()));
			assertTrue(text.contains("CREATE PROCEDURE spgs_parentIns") && text.contains("pname"), text);

			// a table without a primary key: the parameter list opens with its first OUT parameter
			Dialogs.answer = "      OK      ";
			// With no primary key there is no key parameter, so the first OUT parameter opens the
			// list; the script must still run.
			Ui.select("TABLE", O);
			String out = scripts(Ui.item(m, "Select As Output Params And Order Columns By Column Name", Ui::starts), "END");
			assertDoesNotThrow(() -> Ui.runScript(out), out);
		} finally {
			Dialogs.answer = old;
			FileService.last_dir_path = dir;
			// IF EXISTS lets cleanup succeed whichever procedures were actually created before a
			// failure.
			AppFixture.exec(AppFixture.DB, "DROP PROCEDURE IF EXISTS spgs_parentSel", "DROP PROCEDURE IF EXISTS spgs_parentUpd",
					"DROP PROCEDURE IF EXISTS spgs_parentIns", "DROP PROCEDURE IF EXISTS spgs_parentDel", "DROP PROCEDURE IF EXISTS spgs_oneSel");
		}
	}

	@Test
	void queryBuildersWriteQueriesToTheEditor() throws Exception {
		Ui.select("TABLE", P);
		click(Object_Browser.tree.getPopupMenu(), "Show Single Table Query Builder");
		H2BuildTableQuery single = Ui.await(10, H2BuildTableQuery.class);
		Dialogs.clear();
		AppFixture.onEdt(() -> {
			// The first OK click, with nothing checked, must raise the message asserted below.
			// Then checkbox 1, the pname column, is ticked and field 2, pname's filter, gets "ab",
			// which must become LIKE '%ab%'.
			single.OKButton.doClick();
			((javax.swing.JCheckBox) single.vector_checkbox.get(1)).setSelected(true);
			((javax.swing.JTextField) single.vector_field.get(2)).setText("ab");
			single.OKButton.doClick();
			single.dispose();
		});
		// This message comes from the first OK click above, made with no column checked.
		assertTrue(Dialogs.text().contains("No column checkbox has been checked."));
		assertTrue(Ui.editor().contains("FROM   `gs_parent`") && Ui.editor().contains("WHERE  pname  LIKE '%ab%'"), Ui.editor());

		// a DECIMAL column filtered with a fractional value
		Ui.select("TABLE", N);
		click(Object_Browser.tree.getPopupMenu(), "Show Single Table Query Builder");
		H2BuildTableQuery num = Ui.await(10, H2BuildTableQuery.class);
		// A numeric column gets two fields, a lower and an upper bound: 12.5 and 20 must give
		// BETWEEN 12.5 AND 20 with the fraction kept.
		AppFixture.onEdt(() -> {
			((javax.swing.JCheckBox) num.vector_checkbox.get(0)).setSelected(true);
			((javax.swing.JTextField) num.vector_field.get(0)).setText("12.5");
			((javax.swing.JTextField) num.vector_field.get(1)).setText("20");
			num.OKButton.doClick();
			num.dispose();
		});
		assertTrue(Ui.editor().contains("FROM   `gs_num`\nWHERE  amount BETWEEN 12.5 AND 20"), Dialogs.text() + Ui.editor());
		Ui.select("TABLE", P);

		click(Object_Browser.tree.getPopupMenu(), "Show Multiple Tables Join Query Builder");
		H2QueryBuilder multi = Ui.await(10, H2QueryBuilder.class);
		AppFixture.onEdt(() -> {
			// The source tree picks the parent column and the target tree picks the child column.
			// FkeyJoinButton joins them on pid = c_pid with aliases a and b.
			selectColumn(multi.tree_src, P, "pname");
			selectColumn(multi.tree_tgt, C, "cnote");
			multi.FkeyJoinButton.doClick();
			multi.SelectButton.doClick();
			multi.ToEditorButton.doClick();
			multi.dispose();
		});
		assertTrue(Ui.editor().contains("JOIN gs_child") && Ui.editor().contains("a.`pid` = b.`c_pid`") && Ui.editor().contains("b.cnote"), Ui.editor());

		// Rows 7 and 8 give the template query something to expand.
		AppFixture.exec(AppFixture.DB, "INSERT INTO " + P + " VALUES (7, 'seven'), (8, 'eight')");
		try {
			click(Ui.menu("Tools"), "Build SQL By Template");
			Query_Template qt = Ui.await(10, Query_Template.class);
			AppFixture.onEdt(() -> {
				qt.table_combo.setSelectedItem(P);
				// From the assertions that follow, $1$ takes pid and $2$ takes pname from each
				// row. Row 7 therefore yields "pname = 'seven!' WHERE pid = 7;".
				qt.template_ta.setText("UPDATE gs_parent SET pname = '$2$!' WHERE pid = $1$;\n");
			});
			// Choosing the table fills the query area with a query naming its columns.
			assertTrue(qt.query_ta.getText().contains("pname"), qt.query_ta.getText());
			// The query is replaced so rows come out in a known order, ending with pid 8.
			AppFixture.onEdt(() -> qt.query_ta.setText("SELECT pid, pname FROM gs_parent ORDER BY pid"));
			AppFixture.onEdt(() -> Ui.button(qt, "Build SQL").doClick());
			assertTrue(AppFixture.waitFor(10, () -> qt.result_ta.getText().contains("pid = 8;")), qt.result_ta.getText());
			AppFixture.onEdt(() -> {
				Ui.button(qt, "Load To Editor").doClick();
				qt.dispose();
			});
			// Each ";" line end becomes a GO line, the separator the generated scripts in this
			// class end with.
			Ui.runScript(Ui.editor().replace(";\n", "\nGO\n"));
			assertEquals("seven!", AppFixture.rows(AppFixture.DB, "SELECT pname FROM " + P + " WHERE pid = 7").get(0).get(0));
		} finally {
			// Leaves P empty for the procedure round trip in another test.
			AppFixture.exec(AppFixture.DB, "DELETE FROM " + P);
		}
	}

	@Test
	void fkeyAndIndexBuilderBuildsAndRunsStatements() throws Exception {
		Ui.select("TABLE", P);
		click(Object_Browser.tree.getPopupMenu(), "Show FKey And Index Builder");
		H2FKeyBuilder fb = Ui.await(10, H2FKeyBuilder.class);
		String old = Dialogs.answer;
		Dialogs.answer = "        OK        ";
		try {
			AppFixture.onEdt(() -> {
				selectColumn(fb.tree_src, P, "pname");
				// The unique index is named IX_ plus the table and column.
				fb.BuildUIndexButton.doClick();
			});
			assertTrue(fb.textArea_sel.getText().contains("CREATE UNIQUE INDEX IX_gs_parent_pname\nON     `gs_parent`(`pname`)"),
					fb.textArea_sel.getText());
			// Exec runs the text in textarea_sel; the server must then list the new index.
			AppFixture.onEdt(fb.ExecButton::doClick);
			assertFalse(AppFixture.rows(AppFixture.DB, "SHOW INDEX FROM " + P + " WHERE Key_name = 'IX_gs_parent_pname'").isEmpty(),
					fb.textArea_sel.getText());

			Dialogs.clear();
			AppFixture.onEdt(() -> {
				fb.textArea_sel.setText("");
				selectColumn(fb.tree_src, P, "pid");
				// With no target selected, the first build must raise the parent and child
				// message. The second build, with c_pid selected, yields FK_gs_child_c_pid.
				fb.tree_tgt.clearSelection();
				fb.FkeyBuildButton.doClick();
				selectColumn(fb.tree_tgt, C, "c_pid");
				fb.FkeyBuildButton.doClick();
				fb.ToEditorButton.doClick();
			});
			assertTrue(Dialogs.text().contains("You need to select a parent table and a child table name."));
			assertTrue(Ui.editor().contains("CONSTRAINT FK_gs_child_c_pid") && Ui.editor().contains("REFERENCES `gs_parent`(`pid`)"), Ui.editor());
			AppFixture.onEdt(fb.ExecButton::doClick);
			assertFalse(AppFixture.rows(AppFixture.DB, "SELECT 1 FROM information_schema.REFERENTIAL_CONSTRAINTS WHERE CONSTRAINT_SCHEMA = '"
					+ AppFixture.DB + "' AND CONSTRAINT_NAME = 'FK_gs_child_c_pid'").isEmpty(), fb.textArea_sel.getText());
		} finally {
			Dialogs.answer = old;
			AppFixture.onEdt(fb::dispose);
			// The key and index created above are removed so the shared tables return to their
			// original shape.
			AppFixture.exec(AppFixture.DB, "ALTER TABLE " + C + " DROP FOREIGN KEY FK_gs_child_c_pid");
			AppFixture.exec(AppFixture.DB, "ALTER TABLE " + P + " DROP INDEX IX_gs_parent_pname");
		}
	}

	@Test
	void tableSchemaEditorWritesAlterTableScripts() throws Exception {
		Ui.select("TABLE", S);
		click(Object_Browser.tree.getPopupMenu(), "Show Table Schema Editor");
		Table_Schema ts = Ui.await(10, Table_Schema.class);
		try {
			Dialogs.clear();
			AppFixture.onEdt(() -> {
				ts.table.clearSelection();
				// Clicking Drop with no row selected must only show the message.
				ts.DropColumnButton.doClick();
			});
			assertTrue(Dialogs.text().contains("You need to select table columns to be changed."));
			// Column 0 cannot be edited but column 4, the default value, can; column 1 holds the
			// name and column 2 the type.
			assertFalse(ts.decorator.isCellEditable(0, 0));
			assertTrue(ts.decorator.isCellEditable(0, 4));

			// Rows are found by column name, not by fixed position.
			int note = row(ts, "snote"), code = row(ts, "scode"), id = row(ts, "sid");
			AppFixture.onEdt(() -> {
				ts.decorator.setValueAt("none", note, 4);
				ts.decorator.setValueAt("varchar(40)", note, 2);
				ts.table.setRowSelectionInterval(note, note);
			});
			// The two scripts are joined and run together: a new default 'none', then the type
			// widened to varchar(40).
			String text = scripts(ts.NewDefaultButton, "SET DEFAULT 'none'") + scripts(ts.ModifyColumnButton, "MODIFY snote varchar(40)");
			Ui.runScript(text);
			List<String> col = AppFixture.rows(AppFixture.DB, "SELECT COLUMN_DEFAULT, CHARACTER_MAXIMUM_LENGTH FROM information_schema.COLUMNS"
					+ " WHERE TABLE_SCHEMA = '" + AppFixture.DB + "' AND TABLE_NAME = '" + S + "' AND COLUMN_NAME = 'snote'").get(0);
			assertTrue(col.get(0).contains("none") && col.get(1).equals("40"), col.toString());

			// Renaming the name cell to SEXTRA makes New Column add SEXTRA with snote's edited
			// type. The rename script is only read, never run, so the table ends with four
			// columns: sid, scode, snote and SEXTRA.
			AppFixture.onEdt(() -> ts.decorator.setValueAt("SEXTRA", note, 1));
			Ui.runScript(scripts(ts.NewColumnButton, "ADD COLUMN SEXTRA varchar(40)"));
			assertTrue(scripts(ts.RenameColumnButton, "CHANGE").contains("CHANGE snote SEXTRA varchar(40)"));
			assertEquals(4, AppFixture.rows(AppFixture.DB, "SHOW COLUMNS FROM " + S).size());

			AppFixture.onEdt(() -> ts.table.setRowSelectionInterval(code, code));
			// Builds an index on the selected scode row through the table's popup menu.
			Ui.runScript(scripts(Ui.item(ts.table.getPopupMenu(), "Build Create Index SQL", Ui::starts), "CREATE INDEX"));
			assertFalse(AppFixture.rows(AppFixture.DB, "SHOW INDEX FROM " + S + " WHERE Column_name = 'scode'").isEmpty());

			AppFixture.onEdt(() -> {
				ts.table.setRowSelectionInterval(id, id);
				ts.table.addRowSelectionInterval(code, code);
			});
			// Selecting two rows gives a two-column key, so PRIMARY shows up as two index rows.
			Ui.runScript(scripts(ts.ModifyPKeyButton, "ADD CONSTRAINT PK_gs_schema PRIMARY KEY"));
			assertEquals(2, AppFixture.rows(AppFixture.DB, "SHOW INDEX FROM " + S + " WHERE Key_name = 'PRIMARY'").size());
		} finally {
			AppFixture.onEdt(ts::dispose);
		}
	}

	/**
	 * Returns the table row whose column-1 name matches, failing the test when none does.
	 */
	private static int row(Table_Schema ts, String column) {
		for (int i = 0; i < ts.decorator.getRowCount(); i++)
			if (column.equals(ts.decorator.getValueAt(i, 1)))
				return i;
		throw new AssertionError("no column " + column);
	}
}
