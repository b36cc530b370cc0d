/*
 * Drives the running application through its editor features from end to end: SQL NotePad windows
 * and the Window menu, the text area's popup and key actions, opening and saving SQL files, the
 * query history window and the hiding of the editor, results and object tree. The table ed_item,
 * with two rows, is made once before all tests and dropped after them. All tests share the main
 * editor text area and other static UI state of the one application, so they put that state back
 * in a finally block or at their end. Menus and popups are clicked through the Ui helpers. Dialogs
 * are answered ahead of time through Dialogs.answer, and UI work runs on the event thread through
 * AppFixture.onEdt.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** SQL NotePads, editor text tools, SQL files, query history and window layout. */
class EditorJobsTest {

	/**
	 * Name of the test table; its second column is read back in the NotePad test to show that the
	 * query saw the row with id 1.
	 */
	static final String T = "ed_item";

	@BeforeAll
	static void start() throws Exception {
		AppFixture.start();
		// Drops the table first so one left over from an earlier run does not make CREATE fail;
		// the row with id 1 holds 'one', which the NotePad test looks for.
		AppFixture.exec(AppFixture.DB, "DROP TABLE IF EXISTS " + T,
				"CREATE TABLE " + T + " (id INT PRIMARY KEY, ed_unique_colname VARCHAR(20))",
				"INSERT INTO " + T + " VALUES (1, 'one'), (2, 'two')");
	}

	@AfterAll
	static void drop() throws Exception {
		AppFixture.exec(AppFixture.DB, "DROP TABLE IF EXISTS " + T);
	}

	/** Clicks the item of a main menu whose label holds the text, spaces aside. */
	static void menu(String menu, String label) throws Exception {
		Ui.click(Ui.menu(menu), label, Ui::holds);
	}

	/**
	 * Shorthand for items of the Window menu.
	 */
	static void menu(String label) throws Exception {
		menu("Window", label);
	}

	/** Clicks the item of a text area's popup (or its submenus) whose label holds the text, spaces aside. */
	static void popup(H2TextArea ta, String label) throws Exception {
		Ui.click(ta.getPopupMenu(), label, Ui::holds);
	}

	@Test
	void notePadRunsOnItsOwnConnectionAndWindowMenuTilesAndClosesThem() throws Exception {
		menu("Tools", "SQL NotePad");
		JSqlQueryDialog pad = Ui.window(JSqlQueryDialog.class);
		try {
			// The NotePad's connection info must be a different object from the main window's; the
			// NULL for @ed_v in the second NotePad below shows the same separation.
			assertNotSame(H2.connInfo, pad.sql_cmd_ta.getConnectInfo());
			// Two statements split by a GO line: the SET must run first in the same session for
			// the SELECT to return 42.
			AppFixture.onEdt(() -> pad.sql_cmd_ta.setText("SET @ed_v = 42\nGO\nSELECT @ed_v AS v"));
			Ui.focus(pad.sql_cmd_ta);
			Ui.press(pad.sql_cmd_ta, KeyEvent.VK_F5, 0);
			// F5 runs the text in the background, so the wait needs both the value and
			// is_query_running cleared before the result counts as done.
			assertTrue(AppFixture.waitFor(20, () -> pad.result_ta.getText().contains("42") && !pad.result_ta.is_query_running),
					pad.result_ta.getText());

			AppFixture.onEdt(() -> pad.sql_cmd_ta.setText("SELECT * FROM ed_no_such_table"));
			Ui.press(pad.sql_cmd_ta, KeyEvent.VK_F5, 0);
			// A failing query writes the error text into the result area; the wait looks for the
			// table name followed by the missing-table message.
			assertTrue(AppFixture.waitFor(20, () -> pad.result_ta.getText().contains("ed_no_such_table' doesn't exist")),
					pad.result_ta.getText());

			// Shift+F5 runs the main editor's SQL into a new NotePad, on a connection of its own:
			// the variable set above is not there
			RunSqlJobsTest.editor("SELECT @ed_v AS v, ed_unique_colname FROM " + T + " WHERE id = 1");
			RunSqlJobsTest.key("textarea_Exec_ToEditorAction");
			JSqlQueryDialog pad2 = Ui.window(JSqlQueryDialog.class);
			// Shift+F5 opens a fresh NotePad, so the window found must not be the first one.
			assertNotSame(pad, pad2);
			assertTrue(AppFixture.waitFor(20, () -> pad2.result_ta.getText().contains("one") && !pad2.result_ta.is_query_running));
			// (?s) lets .* cross line breaks; NULL before 'one' shows that @ed_v is unset on the
			// new connection, while the row with id 1 was still read.
			assertTrue(pad2.result_ta.getText().matches("(?s).*NULL\\s+one.*"), pad2.result_ta.getText());

			menu("Tile SQL NotePads Vertically");
			// Tiling vertically puts the two pads side by side: the same width and top edge, but
			// different left edges.
			assertEquals(pad.getWidth(), pad2.getWidth());
			assertEquals(pad.getY(), pad2.getY());
			assertNotEquals(pad.getX(), pad2.getX());

			menu("Show Scripts Window");
			menu("Show Info Window");
			assertTrue(H2.scriptWindow.isShowing() && H2.infoWindow.isShowing());

			menu("Close All SQL NotePads");
			// Closing all NotePads empties the SQLNotePads list and hides both pads.
			assertTrue(JSqlQueryDialog.SQLNotePads.isEmpty());
			assertFalse(pad.isShowing() || pad2.isShowing());
			assertTrue(H2.scriptWindow.isShowing()); // the Scripts window is no NotePad
		} finally {
			// Runs even when an assertion fails, so no NotePad, Scripts window or Info window
			// stays open for the next test.
			AppFixture.onEdt(() -> {
				JSqlQueryDialog.closeAllSQLNotePads();
				H2.scriptWindow.setVisible(false);
				H2.infoWindow.setVisible(false);
			});
		}
	}

	@Test
	void editorTextTools() throws Exception {
		// The main editor, shared with the other tests; each step below sets the text first, so
		// earlier content does not matter.
		H2TextArea ta = Object_Browser.textArea;
		RunSqlJobsTest.editor("select a\nfrom b\nwhere c");
		// An edit made after the text is set, so Undo has exactly this insertion to take back and
		// Redo to put back.
		AppFixture.onEdt(() -> ta.insert("-- ", 0));
		popup(ta, "Undo");
		assertEquals("select a\nfrom b\nwhere c", ta.getText());
		popup(ta, "Redo");
		assertEquals("-- select a\nfrom b\nwhere c", ta.getText());
		AppFixture.onEdt(() -> ta.setText("SELECT a\nfrom b\nwhere c"));

		// Offsets 9 to 13 cover "from", because "SELECT a\n" is 9 characters.
		AppFixture.onEdt(() -> ta.select(9, 13)); // "from"
		popup(ta, "Make Upper Case");
		assertEquals("SELECT a\nFROM b\nwhere c", ta.getText());
		AppFixture.onEdt(() -> ta.select(9, 13));
		popup(ta, "Copy");
		AppFixture.onEdt(() -> ta.setCaretPosition(ta.getDocumentLength()));
		popup(ta, "Paste");
		// The text has no trailing newline, so pasting at the document end puts the copied "FROM"
		// right after "where c".
		assertEquals("SELECT a\nFROM b\nwhere cFROM", ta.getText());
		// The last four characters are the pasted "FROM"; cutting them restores the earlier text.
		AppFixture.onEdt(() -> ta.select(ta.getDocumentLength() - 4, ta.getDocumentLength()));
		popup(ta, "Cut");
		assertEquals("SELECT a\nFROM b\nwhere c", ta.getText());

		// Input dialogs from here on are answered with OK; the finally block puts the answer back
		// to "OK" even when an assertion fails.
		Dialogs.answer = Ui.INPUT_OK;
		try {
			AppFixture.onEdt(() -> ta.setCaretPosition(0));
			// Ctrl+F searches from the caret for the typed text; the upper-case WHERE still
			// selects "where", so the find ignores case.
			Ui.whenShown(Ui.input("WHERE"), () -> Ui.press(ta, KeyEvent.VK_F, InputEvent.CTRL_DOWN_MASK)); // Ctrl+F
			assertEquals("where", ta.getSelectedText());
			AppFixture.onEdt(() -> ta.setCaretPosition(0));
			Ui.whenShown(Ui.input("3"), () -> popup(ta, "Go To"));
			assertEquals(2, ta.getCaretLine());

			Dialogs.answer = "Replace All";
			// The Replace dialog's fields are filled when it shows, and the "Replace All" answer
			// turns the single "b" into "ed_b".
			Ui.whenShown(w -> {
				if (w instanceof Replace_Dialog) {
					((Replace_Dialog) w).findField.setText("b");
					((Replace_Dialog) w).replaceWithField.setText("ed_b");
				}
			}, () -> popup(ta, "Replace Strings"));
			assertEquals("SELECT a\nFROM ed_b\nwhere c", ta.getText());

			Dialogs.answer = Ui.INPUT_OK;
			AppFixture.onEdt(() -> ta.select(0, ta.getLineStartOffset(2))); // lines 1 and 2
			Ui.whenShown(Ui.input("-- "), () -> popup(ta, "Prepend String"));
			assertEquals("-- SELECT a\n-- FROM ed_b\nwhere c", ta.getText());
			AppFixture.onEdt(() -> ta.select(0, ta.getLineStartOffset(2)));
			Ui.whenShown(Ui.input("-- "), () -> popup(ta, "Remove Prepended String"));
			assertEquals("SELECT a\nFROM ed_b\nwhere c", ta.getText());
			AppFixture.onEdt(() -> ta.selectAll());
			Ui.whenShown(Ui.input(";"), () -> popup(ta, "Append String"));
			// Append String adds the string to every selected line, the last line included, and
			// ends the text with a newline.
			assertEquals("SELECT a;\nFROM ed_b;\nwhere c;\n", ta.getText()); // the last line too
		} finally {
			Dialogs.answer = "OK";
		}

		// block indent: Tab and Shift+Tab on the selected lines
		AppFixture.onEdt(() -> {
			ta.setText("a\nb\nc");
			ta.select(0, 3);
		});
		Ui.press(ta, KeyEvent.VK_TAB, 0);
		assertEquals("\ta\n\tb\nc", ta.getText());
		Ui.press(ta, KeyEvent.VK_TAB, InputEvent.SHIFT_DOWN_MASK);
		assertEquals("a\nb\nc", ta.getText());

		// line numbers and bookmarks
		Component gutter = ta.painter.getParent().getComponent(0);
		popup(ta, "Toggle Line Numbers");
		assertTrue(gutter.isVisible());
		popup(ta, "Toggle Line Numbers");
		assertFalse(gutter.isVisible());
		AppFixture.onEdt(() -> ta.setCaretPosition(2)); // line 2
		popup(ta, "Toggle Bookmark");
		AppFixture.onEdt(() -> ta.setCaretPosition(4)); // line 3
		popup(ta, "Next Bookmark");
		assertEquals(1, ta.getCaretLine());
		popup(ta, "Clear All Bookmarks");
		// With the bookmarks cleared, Next Bookmark leaves the caret where it was, still on line
		// index 1.
		popup(ta, "Next Bookmark");
		assertEquals(1, ta.getCaretLine());

		// completion offers the schema's names: Ctrl+Space fills in what all matches share, Enter
		// takes the chosen one
		Ui.typeForCompletion(ta, "SELECT * FROM ed_it");
		try {
			Ui.press(ta, KeyEvent.VK_SPACE, InputEvent.CTRL_DOWN_MASK);
			assertEquals("SELECT * FROM ed_itEM", ta.getText());
			Ui.pressInPrompt(KeyEvent.VK_ENTER, 0);
			assertEquals("SELECT * FROM ED_ITEM", ta.getText());
		} finally {
			// Hides the completion prompt and empties the editor even when an assertion fails.
			Ui.hidePrompt();
			Ui.clear(ta);
		}

		// the maximum characters shown per results column
		Dialogs.answer = Ui.INPUT_OK;
		try {
			// With the limit set to 4, the eight-character value is cut, so only abc and trailing
			// spaces stand on its result row.
			Ui.whenShown(Ui.input("4"),
					() -> popup(Object_Browser.textArea, "Set Maximum Characters Per Results Column"));
			assertEquals(4, ExecuteFormat.column_display_max_length);
			RunSqlJobsTest.editor("SELECT 'abcdefgh' AS v");
			RunSqlJobsTest.run("execute_queryAction", "abc");
			assertTrue(RunSqlJobsTest.results().matches("(?s)v\\s*\\n-+\\nabc\\s*\\n.*"), RunSqlJobsTest.results());
		} finally {
			Dialogs.answer = "OK";
			// Puts the limit back to 4000 so that results in the other tests are not cut.
			ExecuteFormat.column_display_max_length = 4000;
		}
	}

	@Test
	void openSaveSaveAsCloseSqlFilesAndKeepEditorText() throws Exception {
		H2TextArea ta = Object_Browser.textArea;
		File dir = Files.createTempDirectory("ed").toFile();
		File in = new File(dir, "in.sql");
		Files.write(in.toPath(), "SELECT 1 FROM dual\n".getBytes());
		RunSqlJobsTest.editor("");
		// Ui.choose answers the file chooser with in.sql when it shows; the action is called
		// directly with a null event.
		Ui.whenShown(Ui.choose(in), () -> ta.getActionMap().get("OpenFileAction").actionPerformed(null));
		assertEquals("SELECT 1 FROM dual\n", ta.getText());
		// The opened file becomes the editor's file, and its path is named at the end of the
		// window title.
		assertTrue(H2.objectBrowser.getTitle().endsWith(" | File = " + in.getPath()), H2.objectBrowser.getTitle());

		AppFixture.onEdt(() -> {
			ta.setText("SELECT 2 FROM dual");
			// Save writes to the file already open, with no chooser; the text has no trailing
			// newline, and the file gets none either.
			ta.getActionMap().get("textarea_SaveAction").actionPerformed(null); // Ctrl+S: to the open file
		});
		assertEquals("SELECT 2 FROM dual", new String(Files.readAllBytes(in.toPath())));

		File out = new File(dir, "out.sql");
		// Save As writes to the chosen file and makes it the editor's file, as the title then
		// shows.
		Ui.whenShown(Ui.choose(out), () -> ta.getActionMap().get("textarea_SaveAsAction").actionPerformed(null));
		assertEquals("SELECT 2 FROM dual", new String(Files.readAllBytes(out.toPath())));
		assertTrue(H2.objectBrowser.getTitle().endsWith(" | File = " + out.getPath()), H2.objectBrowser.getTitle());

		// Closing the file empties the editor and takes the file part out of the title.
		AppFixture.onEdt(() -> ta.getActionMap().get("CloseFileAction").actionPerformed(null)); // Ctrl+F4
		assertEquals("", ta.getText());
		assertFalse(H2.objectBrowser.getTitle().contains(" | File = "), H2.objectBrowser.getTitle());

		// a damaged archive cannot be read: the text stays and no file becomes the editor's
		File zip = new File(dir, "cut.zip");
		// Writes 2000 statements into one archive entry; the next step keeps only the first 60
		// bytes, so the entry's data is cut off.
		try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
			z.putNextEntry(new java.util.zip.ZipEntry("a.sql"));
			for (int i = 0; i < 2000; i++)
				z.write(("SELECT " + i + ";\n").getBytes());
		}
		Files.write(zip.toPath(), java.util.Arrays.copyOf(Files.readAllBytes(zip.toPath()), 60));
		AppFixture.onEdt(() -> ta.setText("SELECT 3 FROM dual"));
		Ui.whenShown(Ui.choose(zip), () -> ta.getActionMap().get("OpenFileAction").actionPerformed(null));
		// The read fails, so the editor keeps its text and the title names no file.
		assertEquals("SELECT 3 FROM dual", ta.getText());
		assertFalse(H2.objectBrowser.getTitle().contains(" | File = "), H2.objectBrowser.getTitle());

		// the editor texts are written when the program closes and read back when it starts
		File kept = new File("H2DB_editor_file0.txt");
		try {
			AppFixture.onEdt(() -> {
				ta.setText("SELECT 'kept' FROM dual");
				H2.objectBrowser.save_all_editor_text_to_file();
				ta.setText("");
				H2.objectBrowser.set_all_editor_text_from_file();
			});
			// After saving and reading back, the text ends with a newline that the set text did
			// not have.
			assertEquals("SELECT 'kept' FROM dual\n", ta.getText());
		} finally {
			// Deletes the kept file of every tab so no editor text is left in the working
			// directory.
			for (int i = 0; i < Object_Browser.tab_count; i++)
				new File("H2DB_editor_file" + i + ".txt").delete();
			AppFixture.onEdt(() -> ta.setText(""));
		}
		assertFalse(kept.exists());
	}

	@Test
	void queryHistoryListsWhatRanAndLoadsInsertsAppendsIt() throws Exception {
		RunSqlJobsTest.editor("SELECT 'ed_history' AS h");
		// Runs the query so it becomes the newest entry of the history.
		RunSqlJobsTest.run("execute_queryAction", "ed_history");
		menu("Show Query History");
		H2QueryHistory h = H2.queryHistory;
		assertTrue(h.isShowing());
		String text = h.textArea.getText();
		int at = text.lastIndexOf("SELECT 'ed_history' AS h");
		// lastIndexOf finds the newest run; the text before it must end with a bracketed number on
		// its own line.
		assertTrue(at > 0 && text.substring(0, at).matches("(?s).*\\[\\d+\\]\\n"), text);

		H2TextArea ta = Object_Browser.textArea;
		// The three buttons use the selected history text. Load replaces the editor text with it.
		AppFixture.onEdt(() -> {
			h.textArea.select(at, at + "SELECT 'ed_history' AS h".length());
			ta.setText("old text");
			h.loadToEditorButton.doClick();
		});
		assertEquals("SELECT 'ed_history' AS h", ta.getText());
		AppFixture.onEdt(() -> {
			ta.setText("A  B");
			// The caret sits between the two spaces of "A  B", so Insert puts the query there.
			ta.select(2, 2);
			h.insertToEditorButton.doClick();
		});
		assertEquals("A SELECT 'ed_history' AS h B", ta.getText());
		AppFixture.onEdt(() -> {
			// Append adds the query after the existing text, which here already ends with a
			// newline; no other separator is added.
			ta.setText("X\n");
			h.appendToEditorButton.doClick();
		});
		assertEquals("X\nSELECT 'ed_history' AS h", ta.getText());
		AppFixture.onEdt(() -> {
			// Empties the editor and hides the history so later tests start without them.
			ta.setText("");
			h.setVisible(false);
		});
	}

	@Test
	void windowLayoutClearsGoesToAndToggles() throws Exception {
		JObjectBrowser ob = H2.objectBrowser;
		// Both the editor and the results area get text, so the clear can be seen to empty both.
		AppFixture.onEdt(() -> {
			Object_Browser.textArea.setText("x");
			Object_Browser.textArea2.setText("y");
		});
		menu("Clear All Editors And All Results");
		assertEquals("", Object_Browser.textArea.getText() + Object_Browser.textArea2.getText());

		menu("Goto Results");
		// Goto Results gives the focus to textArea2, and Alt+2 then moves it back to the main
		// editor.
		assertTrue(AppFixture.waitFor(10, () -> Object_Browser.textArea2.isFocusOwner()));
		Ui.press(Object_Browser.textArea2, KeyEvent.VK_2, InputEvent.ALT_DOWN_MASK); // Alt+2
		assertTrue(AppFixture.waitFor(10, () -> Object_Browser.textArea.isFocusOwner()));

		// F8 hides the object tree, and Goto Object Tree shows it again as well as going to it.
		Ui.press(Object_Browser.textArea, KeyEvent.VK_F8, 0); // toggle the object tree
		assertTrue(ob.treeHidden);
		menu("Goto Object Tree"); // shows it again
		assertFalse(ob.treeHidden);

		// The hidden flags are kept per tab, so the current tab's index is read once and used for
		// every check and for the restore.
		int tab = Object_Browser.tab_index;
		try {
			RunSqlJobsTest.key("ToggleEditorAction"); // Ctrl+E
			assertTrue(ob.editorHidden.get(tab));
			RunSqlJobsTest.key("ToggleResultsAction"); // Ctrl+R
			assertTrue(ob.resultsHidden.get(tab));
			menu("Toggle Results");
			assertFalse(ob.resultsHidden.get(tab));
		} finally {
			// The toggles flip state, so a failed assertion could leave part of the window hidden;
			// this shows again whatever is still hidden.
			AppFixture.onEdt(() -> {
				if (ob.editorHidden.get(tab))
					ob.toggleEditor(tab);
				if (ob.resultsHidden.get(tab))
					ob.toggleResults(tab);
				if (ob.treeHidden)
					ob.toggleObjectTree();
			});
		}
	}
}
