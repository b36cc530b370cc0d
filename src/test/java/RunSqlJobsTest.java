/*
 * Covers the ways the application runs SQL. It runs queries into the text results pane through
 * named actions and real key presses, and into a grid tab with search, vertical display, sorting
 * and Excel export. It also runs them into delimited and Excel files, and into the Table Data
 * Editor, which changes rows and writes matching SQL to the Scripts window. One three-row table is
 * created before all tests and dropped after; the editor test makes and drops its own tables. Runs
 * finish after the triggering action returns, so helpers poll the results pane until the expected
 * text is present and is_query_running is false.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.List;

import javax.swing.table.JTableHeader;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Run SQL to the results pane, to a grid, to files, and edit rows in the Table Data Editor. */
class RunSqlJobsTest {

	static final String T = "rs_item";

	@BeforeAll
	static void start() throws Exception {
		AppFixture.start();
		AppFixture.exec(AppFixture.DB, "DROP TABLE IF EXISTS " + T,
				"CREATE TABLE " + T + " (id INT PRIMARY KEY, name VARCHAR(20))",
				"INSERT INTO " + T + " VALUES (1, 'alpha'), (2, 'beta'), (3, 'gamma')");
	}

	@AfterAll
	static void drop() throws Exception {
		AppFixture.exec(AppFixture.DB, "DROP TABLE IF EXISTS " + T);
	}

	/** Fires an action the main window binds to a key (its root pane's action map). */
	static void key(String name) throws Exception {
		// The action is looked up by name in the root pane's action map and invoked directly on
		// the event thread, the same handler its key binding would call.
		AppFixture.onEdt(() -> H2.objectBrowser.getRootPane().getActionMap().get(name)
				.actionPerformed(new ActionEvent(H2.objectBrowser, ActionEvent.ACTION_PERFORMED, name)));
	}

	/** Puts SQL in the main editor, focused, as a user typing it before pressing a key. */
	static void editor(String sql) throws Exception {
		AppFixture.onEdt(() -> Object_Browser.textArea.setText(sql));
		// Focus is given as well, so actions behave as if the key were pressed in the editor.
		Ui.focus(Object_Browser.textArea);
	}

	/** Runs SQL from the editor to a grid tab and waits for the tab with its one grid. */
	static Table_Display_Tab gridTab(String sql) throws Exception {
		editor(sql);
		key("textarea_TableResultAction");
		// Waits for a grid tab window holding exactly one grid before returning it.
		assertTrue(AppFixture.waitFor(20, () -> {
			Table_Display_Tab t = Ui.window(Table_Display_Tab.class);
			return t != null && t.vector_table_object.size() == 1;
		}));
		return Ui.window(Table_Display_Tab.class);
	}

	static String results() throws Exception {
		return Ui.text(Object_Browser.textArea2);
	}

	/** Fires a key's action on a cleared results pane and waits for the run to show the text and end. */
	static void run(String key, String text) throws Exception {
		// The previous run must end first, or its late output could land in the pane after it is
		// cleared.
		assertTrue(AppFixture.waitFor(20, () -> !Object_Browser.textArea2.is_query_running));
		Ui.clear(Object_Browser.textArea2);
		key(key);
		assertTrue(resultsHave(20, text), results());
	}

	/** The same with the key itself pressed in the editor. */
	static void run(int keyCode, int modifiers, String text) throws Exception {
		assertTrue(AppFixture.waitFor(20, () -> !Object_Browser.textArea2.is_query_running));
		Ui.clear(Object_Browser.textArea2);
		Ui.press(Object_Browser.textArea, keyCode, modifiers);
		assertTrue(resultsHave(20, text), results());
	}

	static boolean resultsHave(int seconds, String text) throws Exception {
		// Both conditions are required, so callers read the output only after the run has ended.
		return AppFixture.waitFor(seconds, () -> Object_Browser.textArea2.getText().contains(text)
				&& !Object_Browser.textArea2.is_query_running);
	}

	static HSSFSheet sheet(File f) throws Exception {
		try (FileInputStream in = new FileInputStream(f)) {
			// Reads the first sheet of the saved .xls workbook through POI's HSSF classes.
			return new HSSFWorkbook(in).getSheetAt(0);
		}
	}

	@Test
	void executeToResultsPanePlanOneColumnPerLineToggleAndCancel() throws Exception {
		editor("SELECT id, name FROM " + T + " ORDER BY id");
		run(KeyEvent.VK_F5, 0, "gamma");
		String out = results();
		// Expects a header line, a line of dashes, then one aligned row per record; (?s) lets the
		// final .* match trailing newlines.
		assertTrue(out.matches("(?s)id\\s+name\\s*\\n-+\\n1\\s+alpha\\s*\\n2\\s+beta\\s*\\n3\\s+gamma.*"), out);

		// Ctrl+K shows only the plan, so no data rows may appear.
		run(KeyEvent.VK_K, InputEvent.CTRL_DOWN_MASK, "select_type"); // Ctrl+K: EXPLAIN only
		assertFalse(results().contains("alpha"), results());

		run("ExplainAction", "select_type"); // toolbar Explain: the query, then its EXPLAIN
		assertTrue(results().contains("gamma"), results());

		editor("SELECT id, name FROM " + T + " WHERE id = 2");
		run("textarea_VerticalResultAction", "beta"); // one column per line
		assertTrue(results().contains("id   = 2\n   name = 'beta'"), results());

		// The toggle switches to append mode; finally switches it back, and the check after the
		// block confirms overwrite mode is restored.
		key("textarea_ToggleAction"); // append mode keeps the earlier output
		try {
			assertEquals(JObjectBrowser.EDITOR_APPEND, JObjectBrowser.load_append_toggle);
			editor("SELECT name FROM " + T + " WHERE id = 3");
			// The pane is not cleared here, since append mode must keep the earlier "beta" output
			// next to "gamma".
			assertTrue(AppFixture.waitFor(20, () -> !Object_Browser.textArea2.is_query_running));
			key("execute_queryAction");
			assertTrue(resultsHave(20, "gamma"), results());
			assertTrue(results().contains("beta"), results());
		} finally {
			key("textarea_ToggleAction");
		}
		assertEquals(JObjectBrowser.EDITOR_OVERWRITE, JObjectBrowser.load_append_toggle);

		editor("SELECT SLEEP(30)");
		long t0 = System.currentTimeMillis();
		key("execute_queryAction");
		// Polls the server's process list until SLEEP(30) is running, so Escape cancels a live
		// statement; query errors only mean "not yet".
		assertTrue(AppFixture.waitFor(10, () -> {
			try { // the server is running it
				return !AppFixture.rows(null, "SELECT 1 FROM information_schema.PROCESSLIST WHERE INFO = 'SELECT SLEEP(30)'").isEmpty();
			} catch (Exception e) {
				return false;
			}
		}));
		Ui.press(Object_Browser.textArea, KeyEvent.VK_ESCAPE, 0);
		assertTrue(AppFixture.waitFor(10, () -> !Object_Browser.textArea2.is_query_running));
		// Finishing well under 15 seconds shows the statement was cancelled rather than left to
		// sleep the full 30.
		assertTrue(System.currentTimeMillis() - t0 < 15000);
	}

	@Test
	void badSqlShowsTheServerErrorInTheResultsPane() throws Exception {
		editor("SELECT * FROM rs_missing_table");
		// "invalid query End" marks the failed run; the server's own message must follow it.
		run("execute_queryAction", "invalid query End");
		assertTrue(results().contains("rs_missing_table' doesn't exist"), results());
	}

	@Test
	void executeToTableGridSearchVerticalDisplayAndSaveAsExcel() throws Exception {
		Table_Display_Tab tab = gridTab("SELECT id, name FROM " + T + " ORDER BY id");
		Table_Display_Object grid = (Table_Display_Object) tab.vector_table_object.get(0);
		try {
			assertEquals(3, grid.table.getRowCount());
			assertEquals("gamma", grid.decorator.getValueAt(2, 1));

			Dialogs.answer = Ui.INPUT_OK;
			// Searching "BET" selects row 1, "beta", so the match ignores case.
			Ui.whenShown(Ui.input("BET"), grid.SearchButton::doClick);
			assertArrayEquals(new int[] { 1 }, grid.table.getSelectedRows());

			AppFixture.onEdt(grid.VertDisplayButton::doClick);
			JSqlQueryDialog pad = Ui.window(JSqlQueryDialog.class);
			// The vertical display lists the selected row one column per line, ending with a blank
			// line.
			assertEquals("id   = 2\nname = 'beta'\n\n", pad.sql_cmd_ta.getText());
			AppFixture.onEdt(pad::dispose);

			// This button carries the Clear Selection action.
			AppFixture.onEdt(grid.RefreshButton::doClick); // Clear Selection
			assertEquals(0, grid.table.getSelectedRowCount());

			Dialogs.answer = "OK";
			File xls = Files.createTempDirectory("rs").resolve("grid.xls").toFile();
			Ui.whenShown(Ui.choose(xls), grid.SaveExcelButton::doClick);
			// Row 0 of the sheet holds the headers, so record 3 (gamma) is sheet row 3, with its
			// id kept as a number.
			HSSFSheet sheet = sheet(xls);
			assertEquals("name", sheet.getRow(0).getCell(1).getStringCellValue());
			assertEquals("gamma", sheet.getRow(3).getCell(1).getStringCellValue());
			assertEquals(3, (int) sheet.getRow(3).getCell(0).getNumericCellValue());
		} finally {
			Dialogs.answer = "OK";
			AppFixture.onEdt(tab::dispose);
		}

		// an INT column with a NULL, then a DOUBLE column, sort ascending on a header click; a BIGINT above the int range saves as text
		Table_Display_Tab numTab = gridTab("SELECT NULLIF(id, 2) AS n, 3000000000 AS big, id + 0.5e0 AS d FROM " + T + " ORDER BY id DESC");
		Table_Display_Object nums = (Table_Display_Object) numTab.vector_table_object.get(0);
		try {
			JTableHeader hdr = nums.table.getTableHeader();
			// A click at x = 5 lands on the first header cell, n.
			AppFixture.onEdt(() -> hdr.dispatchEvent(new MouseEvent(hdr, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 1, false, MouseEvent.BUTTON1)));
			assertEquals(List.of("NULL", "1", "3"), Ui.get(() -> List.of(nums.table.getValueAt(0, 0), nums.table.getValueAt(1, 0), nums.table.getValueAt(2, 0))));
			AppFixture.onEdt(() -> {
				JTableHeader h = nums.table.getTableHeader();
				// The click point is taken from column 2's header rectangle so it hits the d
				// column.
				int x = h.getHeaderRect(2).x + 5;
				h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, 0, 0, x, 5, 1, false, MouseEvent.BUTTON1));
			});
			assertEquals(List.of("1.5", "2.5", "3.5"), Ui.get(() -> List.of(nums.table.getValueAt(0, 2), nums.table.getValueAt(1, 2), nums.table.getValueAt(2, 2))));

			Dialogs.clear();
			File xls = Files.createTempDirectory("rs").resolve("big.xls").toFile();
			Ui.whenShown(Ui.choose(xls), nums.SaveExcelButton::doClick);
			assertTrue(xls.length() > 0, Dialogs.text());
			// Sheet row 1 is the first data row; the big value must be stored as a text cell.
			assertEquals("3000000000", sheet(xls).getRow(1).getCell(1).getStringCellValue());
		} finally {
			AppFixture.onEdt(numTab::dispose);
		}
	}

	@Test
	void executeToDelimitedFileExcelFileAndSaveResultsAs() throws Exception {
		File dir = Files.createTempDirectory("rs").toFile();
		editor("SELECT id, name FROM " + T + " ORDER BY id");

		File txt = new File(dir, "items.txt");
		Dialogs.clear();
		// The file must hold tab-separated values with CRLF line ends and no header row.
		Ui.whenShown(Ui.choose(txt), () -> key("textarea_Exec_CSVAction"));
		assertTrue(AppFixture.waitFor(20, () -> H2.infoWindow != null
				&& H2.infoWindow.sql_cmd_ta.getText().contains("Export data to file = " + txt.getPath() + " is done.")), Dialogs.text());
		assertEquals("1\talpha\r\n2\tbeta\r\n3\tgamma\r\n", new String(Files.readAllBytes(txt.toPath())));

		File xls = new File(dir, "items.data.xls");
		Ui.whenShown(Ui.choose(xls), () -> key("textarea_Exec_ExcelAction"));
		// Choosing items.data.xls writes items.xls, cutting the name at its first dot.
		File written = new File(dir, "items.xls"); // the workbook is named up to the first dot
		assertTrue(AppFixture.waitFor(20, () -> written.length() > 0 && Dialogs.text().contains("Operation Is Done")), Dialogs.text());
		assertEquals("beta", sheet(written).getRow(2).getCell(1).getStringCellValue());

		editor("SELECT id, name FROM " + T + " ORDER BY id");
		run("execute_queryAction", "gamma");
		File saved = new File(dir, "results.txt");
		// Save As must write the results pane text exactly as shown.
		Ui.whenShown(Ui.choose(saved), () -> Ui.click(Object_Browser.textArea2.getPopupMenu(), "Save As", Ui::holds));
		assertEquals(results(), new String(Files.readAllBytes(saved.toPath())));
	}

	@Test
	void tableDataEditorExecBuildRefreshSearchAndPopup() throws Exception {
		String t = "rs_edit";
		AppFixture.exec(AppFixture.DB, "DROP TABLE IF EXISTS " + t, "CREATE TABLE " + t + " (id INT PRIMARY KEY, name VARCHAR(20))",
				"INSERT INTO " + t + " VALUES (1, 'one'), (2, 'two'), (3, 'three')");
		try {
			editor("SELECT * FROM " + t + " ORDER BY id");
			// Accepts the table name the dialog proposes.
			Dialogs.answer = Ui.INPUT_OK; // the table name the dialog guesses from the SQL
			Ui.click(Object_Browser.textArea.getPopupMenu(), "Execute To Table Data Editor", Ui::holds);
			Table_Editor ed = Ui.window(Table_Editor.class);
			assertEquals(3, ed.table.getRowCount());

			Dialogs.answer = Ui.CONFIRM_OK;
			// Updates row 1 to TWO and turns row 2 into a new record with id 4. It then deletes
			// the row with id 1, writing each change's SQL with the Gen buttons. This leaves (2,
			// TWO), (3, three) and (4, three).
			AppFixture.onEdt(() -> {
				ed.table.setValueAt("TWO", 1, 1);
				ed.table.setRowSelectionInterval(1, 1);
				ed.UpdateButton.doClick();
				ed.GenUpdateButton.doClick();
				ed.table.setValueAt("4", 2, 0);
				ed.table.setRowSelectionInterval(2, 2);
				ed.CreateButton.doClick();
				ed.GenCreateButton.doClick();
				ed.table.setRowSelectionInterval(0, 0);
				ed.DeleteButton.doClick();
				ed.GenDeleteButton.doClick();
			});
			assertEquals(List.of(List.of("2", "TWO"), List.of("3", "three"), List.of("4", "three")),
					AppFixture.rows(AppFixture.DB, "SELECT * FROM " + t + " ORDER BY id"));
			String s = Ui.text(H2.scriptWindow.sql_cmd_ta);
			assertTrue(s.contains("UPDATE") && s.contains("'TWO'") && s.contains("INSERT INTO") && s.contains("DELETE FROM"), s);

			// Refresh opens a new editor window, so the old instance must not be the one found.
			AppFixture.onEdt(ed.RefreshButton::doClick);
			Table_Editor fresh = Ui.window(Table_Editor.class);
			assertNotSame(ed, fresh);
			assertEquals(3, fresh.table.getRowCount());

			AppFixture.onEdt(() -> {
				// A key search for 3 leaves one row; the range 3 to 4 leaves two.
				fresh.textfield2.setText("3");
				fresh.SearchButton.doClick();
			});
			assertTrue(AppFixture.waitFor(20, () -> fresh.table.getRowCount() == 1 && "three".equals(fresh.table.getValueAt(0, 1))));
			AppFixture.onEdt(() -> {
				fresh.textfield2.setText("3");
				fresh.textfield3.setText("4");
				fresh.SearchByRangeButton.doClick();
			});
			assertTrue(AppFixture.waitFor(20, () -> fresh.table.getRowCount() == 2));

			Ui.click(fresh.table.getPopupMenu(), "Select All Rows", Ui::holds);
			assertEquals(2, fresh.table.getSelectedRowCount());
			Ui.click(fresh.table.getPopupMenu(), "Clear Selection", Ui::holds);
			assertEquals(0, fresh.table.getSelectedRowCount());
			File sql = Files.createTempFile("rs", ".sql").toFile();
			Dialogs.answer = "OK";
			Ui.whenShown(Ui.choose(sql), () -> Ui.click(fresh.table.getPopupMenu(), "Build Insert SQL And Save To File", Ui::holds));
			String file = new String(Files.readAllBytes(sql.toPath()));
			assertTrue(file.contains("INSERT INTO") && file.contains("'three'"), file + Dialogs.text());
			AppFixture.onEdt(fresh::dispose);

			Dialogs.clear();
			Dialogs.answer = Ui.CONFIRM_OK;
			AppFixture.onEdt(() -> {
				Table_Editor e2 = new Table_Editor(t, "SELECT * FROM " + t + " ORDER BY id", H2.connInfo);
				// Row 1 now carries id 2 again, which already exists; the server's "Duplicate
				// entry" error must appear in a query dialog.
				e2.table.setValueAt("2", 1, 0); // a duplicate key: the server refuses the insert
				e2.table.setRowSelectionInterval(1, 1);
				e2.CreateButton.doClick();
				e2.dispose();
			});
			JSqlQueryDialog err = Ui.window(JSqlQueryDialog.class);
			assertTrue(err.sql_cmd_ta.getText().contains("Duplicate entry"), err.sql_cmd_ta.getText());
			AppFixture.onEdt(err::dispose);

			// a VARCHAR first column: the insert quotes its value with the quote escaped
			AppFixture.exec(AppFixture.DB, "CREATE TABLE rs_quote (name VARCHAR(20) PRIMARY KEY, n INT)", "INSERT INTO rs_quote VALUES ('Ann', 1)");
			AppFixture.onEdt(() -> {
				Table_Editor e3 = new Table_Editor("rs_quote", "SELECT * FROM rs_quote", H2.connInfo);
				// The name is changed to O'Brien and inserted as a new row, keeping n = 1; the
				// quote must reach the server intact.
				e3.table.setValueAt("O'Brien", 0, 0);
				e3.table.setRowSelectionInterval(0, 0);
				e3.CreateButton.doClick();
				e3.dispose();
			});
			assertEquals(List.of(List.of("Ann", "1"), List.of("O'Brien", "1")),
					AppFixture.rows(AppFixture.DB, "SELECT * FROM rs_quote ORDER BY name"));
		} finally {
			Dialogs.answer = "OK";
			// Drops both tables in one statement; IF EXISTS covers a failure before rs_quote was
			// created.
			AppFixture.exec(AppFixture.DB, "DROP TABLE IF EXISTS " + t + ", rs_quote");
		}
	}
}
