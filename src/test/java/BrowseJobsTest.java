/*
 * Tests browsing the object tree, definitions, the Object Info & Maint. menu, object search, the
 * column picker and the visual diff. The setup makes a set of br_ objects in the test database:
 * two tables joined by a foreign key, an index, a view, a procedure, a function and a trigger,
 * plus a script file in the program's script folder. The tests then drive the tree popup, key
 * bindings, menus and dialogs, and check the text that lands in the editor, the results pane, the
 * Info window, NotePad windows or files. Most tests call select(), which rebuilds the tree and
 * reloads the folder, so no test depends on the tree state another test left. Work that the
 * program does on worker threads is awaited with AppFixture.waitFor.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Browse the object tree, show definitions and info, find objects, pick columns, diff definitions. */
class BrowseJobsTest {

	/**
	 * Script file that should appear under the MY SQL SCRIPT folder.
	 */
	static File script;
	/**
	 * True only if setup had to create the script folder, so stop() removes only a folder it made.
	 */
	static boolean madeScriptDir;

	@BeforeAll
	static void start() throws Exception {
		AppFixture.start();
		// Set before stop() runs, because stop() deletes this file.
		script = new File(Object_Browser.getScriptPath(), "br_script.sql");
		// Clears leftovers from a run that stopped early, so the CREATE statements below do not
		// fail on existing objects.
		stop();
		// InnoDB keeps the foreign key; the view keeps rows 2 and 3; the function's body "RETURN x
		// + 41" and the trigger's UPPER call are the texts later tests look for in definitions.
		AppFixture.exec(AppFixture.DB,
				"CREATE TABLE br_parent (id INT PRIMARY KEY, name VARCHAR(20)) ENGINE=InnoDB",
				"CREATE TABLE br_child (id INT PRIMARY KEY, parent_id INT, note VARCHAR(10),"
						+ " CONSTRAINT br_fk FOREIGN KEY (parent_id) REFERENCES br_parent (id)) ENGINE=InnoDB",
				"CREATE INDEX br_idx ON br_child (note)",
				"INSERT INTO br_parent VALUES (1, 'a'), (2, 'b'), (3, 'c')",
				"CREATE VIEW br_view AS SELECT id, name FROM br_parent WHERE id > 1",
				"CREATE PROCEDURE br_proc() SELECT name FROM br_parent",
				"CREATE FUNCTION br_func(x INT) RETURNS INT DETERMINISTIC RETURN x + 41",
				"CREATE TRIGGER br_trig BEFORE INSERT ON br_child FOR EACH ROW SET NEW.note = UPPER(NEW.note)");
		madeScriptDir = script.getParentFile().mkdirs();
		// This text is what a double-click on the script node must show.
		Files.writeString(script.toPath(), "SELECT 'br script text';\n");
	}

	@AfterAll
	static void stop() throws Exception {
		// Trigger and child go before the parent, because the child's foreign key references it.
		AppFixture.exec(AppFixture.DB, "DROP TRIGGER IF EXISTS br_trig", "DROP FUNCTION IF EXISTS br_func",
				"DROP PROCEDURE IF EXISTS br_proc", "DROP VIEW IF EXISTS br_view", "DROP TABLE IF EXISTS br_new",
				"DROP TABLE IF EXISTS br_child", "DROP TABLE IF EXISTS br_parent");
		script.delete();
		if (madeScriptDir)
			script.getParentFile().delete();
		// Closes the windows these tests open: find, column and diff windows get a closing event,
		// and query dialogs showing br_ SQL are disposed. The Info and script windows are left
		// open because the program keeps them.
		AppFixture.onEdt(() -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && (w instanceof FindObjectDlg || w instanceof H2ColumnDlg || w instanceof VDiff))
					w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
				else if (w.isShowing() && w instanceof JSqlQueryDialog && w != H2.infoWindow && w != H2.scriptWindow
						&& ((JSqlQueryDialog) w).sql_cmd_ta.getText().contains("br_"))
					w.dispose();
		});
	}

	/** A type folder of the current tree, expanded the way the user opens it (worker thread). */
	private static DefaultMutableTreeNode folder(String name) throws Exception {
		// One-element array carries the node out of the lambda run on the event thread.
		DefaultMutableTreeNode[] node = new DefaultMutableTreeNode[1];
		AppFixture.onEdt(() -> {
			node[0] = Ui.child((DefaultMutableTreeNode) Object_Browser.tree.getModel().getRoot(), name);
			// Expanding starts loading the children on a worker thread; the wait below covers
			// that.
			Object_Browser.tree.expandPath(new TreePath(node[0].getPath()));
		});
		// the worker resets the cursor last, after the view took the new children
		assertTrue(AppFixture.waitFor(20, () -> ((JObjectBrowser.ObjNodeCommon) node[0]).isExplored()
				&& Object_Browser.tree.getCursor() != Object_Browser_Util.cursor_wait), name);
		return node[0];
	}

	private static List<String> names(DefaultMutableTreeNode parent) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < parent.getChildCount(); i++)
			names.add(parent.getChildAt(i).toString());
		return names;
	}

	/** Rebuilds the tree and selects the named objects of one type folder. */
	private static void select(String type, String... objects) throws Exception {
		// Rebuilding first makes the folder reload from the database rather than show children
		// cached earlier.
		AppFixture.onEdt(() -> H2.objectBrowser.refresh_tree(true));
		DefaultMutableTreeNode folder = folder(type);
		AppFixture.onEdt(() -> {
			// One path per name, so several objects can be selected together.
			TreePath[] paths = new TreePath[objects.length];
			for (int i = 0; i < objects.length; i++)
				paths[i] = new TreePath(Ui.child(folder, objects[i]).getPath());
			Object_Browser.tree.setSelectionPaths(paths);
		});
	}

	/** Runs the action a component binds to a key, as the key press would. */
	private static void key(JComponent c, int code, int modifiers) throws Exception {
		AppFixture.onEdt(() -> {
			// Looks only in the map for WHEN_ANCESTOR_OF_FOCUSED_COMPONENT; a key that has no
			// binding there fails the test with an exception rather than doing nothing.
			Object name = c.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke(code, modifiers));
			c.getActionMap().get(name).actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, ""));
		});
	}

	/** Clicks the menu item whose label, blanks squeezed, is the given text, maybe followed by its key. */
	private static void click(MenuElement menu, String label) throws Exception {
		Ui.click(menu, label, Ui::isOrKey);
	}

	/** Runs an Object Info & Maint. item that asks for a file name; the save chooser gets the given file as it shows. */
	private static void withFile(File file, String menuLabel) throws Exception {
		// The file is queued before the click, so the save chooser receives it as soon as it
		// shows.
		Ui.whenShown(Ui.files(file), () -> click(Ui.menu("Object Info & Maint."), menuLabel));
	}

	@Test
	void treeFillsFiltersRefreshesAndOpensObjects() throws Exception {
		AppFixture.onEdt(() -> H2.objectBrowser.refresh_tree(true));
		// Each row is a folder name followed by object names it must contain.
		String[][] expect = { { "TABLE", "br_child", "br_parent" }, { "VIEW", "br_view" }, { "PROCEDURE", "br_proc" },
				{ "FUNCTION", "br_func" }, { "TRIGGER", "br_trig" }, { "FOREIGN KEY", "br_fk" }, { "MY SQL SCRIPT", "br_script.sql" } };
		for (String[] e : expect) {
			List<String> names = names(folder(e[0]));
			for (int i = 1; i < e.length; i++)
				assertTrue(names.contains(e[i]), e[0] + " " + names);
		}
		// Views must not be listed among the tables.
		assertFalse(names(folder("TABLE")).contains("br_view"));

		// Filter box + Enter narrows every open folder.
		JTextField filter = (JTextField) Object_Browser.filterTextField.getEditor().getEditorComponent();
		try {
			AppFixture.onEdt(() -> {
				// "br_c*" matches only br_child, so the TABLE folder shrinks to it and the FOREIGN
				// KEY folder (br_fk) becomes empty.
				filter.setText("br_c*");
				KeyEvent enter = new KeyEvent(filter, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_ENTER, '\n');
				// The field's own key listeners are called with a released Enter, as typing it
				// would.
				for (KeyListener l : filter.getKeyListeners())
					l.keyReleased(enter);
			});
			assertEquals(List.of("br_child"), names(folder("TABLE")));
			assertEquals(List.of(), names(folder("FOREIGN KEY")));
		} finally {
			// Clearing the filter keeps it from hiding objects in the steps and tests that follow.
			AppFixture.onEdt(() -> filter.setText(""));
		}

		// Refresh (F5) reloads the open folders from the database.
		AppFixture.exec(AppFixture.DB, "CREATE TABLE br_new (k INT)");
		// Only a reload from the database can show br_new, which was created after the folder was
		// filled.
		click(Object_Browser.tree.getPopupMenu(), "Refresh");
		assertTrue(names(folder("TABLE")).containsAll(List.of("br_child", "br_new", "br_parent")));

		// A double-click builds a SELECT for a table, a call with one slot a parameter for a function,
		// and shows the definition of a trigger or a script file.
		String[][] clicks = { { "TABLE", "br_parent", "SELECT" }, { "FUNCTION", "br_func", "SELECT br_func(     )" }, { "TRIGGER", "br_trig", "UPPER(NEW.note)" },
				{ "MY SQL SCRIPT", "br_script.sql", "'br script text'" } };
		for (String[] c : clicks) {
			Ui.clear(Object_Browser.textArea);
			DefaultMutableTreeNode node = Ui.child(folder(c[0]), c[1]);
			AppFixture.onEdt(() -> {
				Object_Browser.tree.setSelectionPath(new TreePath(node.getPath()));
				// A release with click count 2 and button 1 is what the tree handles as a
				// double-click.
				Object_Browser.tree.dispatchEvent(new MouseEvent(Object_Browser.tree, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 2, false, MouseEvent.BUTTON1));
			});
			String text = Ui.text(Object_Browser.textArea);
			// The object's name must also appear, except for the script, whose text is just the
			// file contents.
			assertTrue(text.contains(c[2]) && (text.contains(c[1]) || c[0].contains("SCRIPT")), c[1] + ": " + text);
		}
	}

	@Test
	void showsDefinitionsInfoDependencyIndexesAndRowCount() throws Exception {
		// Editor, results pane and the Info window's text area, the three places results are
		// checked in.
		H2TextArea editor = Object_Browser.textArea, results = Object_Browser.textArea2, info = H2.infoWindow.sql_cmd_ta;
		Ui.clear(editor, results);
		select("TABLE", "br_child");
		click(Object_Browser.tree.getPopupMenu(), "Show Definition To Editor");
		String text = Ui.text(editor);
		// The table definition carries its foreign key and its index.
		assertTrue(text.contains("CREATE TABLE IF NOT EXISTS") && text.contains("br_fk") && text.contains("br_idx"), text);

		select("VIEW", "br_view");
		click(Object_Browser.tree.getPopupMenu(), "Show Definition To Results Pane");
		assertTrue(Ui.text(results).contains("CREATE OR REPLACE VIEW") && Ui.text(results).contains("br_parent"), Ui.text(results));

		select("PROCEDURE", "br_proc");
		// F4 opens the procedure's definition in a NotePad window named after it.
		key(Object_Browser.tree, KeyEvent.VK_F4, 0);
		assertTrue(Ui.notePad("br_proc").contains("CREATE"), "F4 NotePad");

		Ui.clear(editor);
		select("FOREIGN KEY", "br_fk");
		// Alt+Enter writes the foreign key's definition into the editor; the double space in the
		// expected text is what the program produces.
		key(Object_Browser.tree, KeyEvent.VK_ENTER, InputEvent.ALT_DOWN_MASK);
		assertTrue(Ui.text(editor).contains("REFERENCES  br_parent(id)"), Ui.text(editor));

		// Editor keys and results popup: the highlighted name's definition.
		Ui.clear(results);
		AppFixture.onEdt(() -> {
			editor.setText("br_func");
			editor.selectAll();
		});
		// Ctrl+Shift+D shows the definition of the highlighted name in the results pane.
		key(editor, KeyEvent.VK_D, InputEvent.CTRL_DOWN_MASK | InputEvent.SHIFT_DOWN_MASK);
		assertTrue(Ui.text(results).contains("RETURN x + 41"), Ui.text(results));
		AppFixture.onEdt(() -> {
			results.setText("br_view");
			results.selectAll();
		});
		click(results.getPopupMenu(), "Show Definition To SQL NotePad");
		assertTrue(Ui.notePad("CREATE OR REPLACE VIEW").contains("br_parent"), "results popup NotePad");

		// Object Info & Maint. menu, results in the Info window.
		String[][] menu = { { "TABLE", "br_parent", "Object Info", "InnoDB" }, { "TABLE", "br_parent", "Dependency", "Child Table Name = br_child" },
				{ "TABLE", "br_child", "Table Indexes", "br_idx" }, { "TABLE", "br_parent", "Table Row Count", "Has RowCount = 3" },
				{ "VIEW", "br_view", "Definition", "CREATE OR REPLACE VIEW" } };
		for (String[] m : menu) {
			// Waits up to 20 s for the previous item's query to finish on both the connection and
			// the Info window before starting the next.
			AppFixture.waitFor(20, () -> !H2.connInfo.is_query_running && !info.is_query_running);
			Ui.clear(info);
			select(m[0], m[1]);
			click(Ui.menu("Object Info & Maint."), m[2]);
			// "Has RowCount = 3" matches the three parent rows inserted in setup.
			assertTrue(AppFixture.waitFor(20, () -> info.getText().contains(m[3])), m[2] + ": " + Ui.text(info));
		}

		// One temporary file takes both saves; the second overwrites the first.
		File file = File.createTempFile("br_def", ".sql");
		try {
			select("FUNCTION", "br_func");
			withFile(file, "Definition To File");
			assertTrue(Files.readString(file.toPath()).contains("RETURN x + 41"));
			select("TABLE", "br_child");
			withFile(file, "Table Definition Without Indexes And Foreign Keys To File");
			text = Files.readString(file.toPath());
			// This item must leave out the foreign key that the full definition showed earlier.
			assertTrue(text.contains("CREATE TABLE IF NOT EXISTS") && !text.contains("br_fk"), text);
		} finally {
			file.delete();
		}
	}

	@Test
	void findsObjectsByNameAndDefinition() throws Exception {
		select("TABLE", "br_parent");
		click(Object_Browser.tree.getPopupMenu(), "Find DB Objects");
		FindObjectDlg dlg = Ui.window(FindObjectDlg.class);
		assertNotNull(dlg);
		JList<?> list = Ui.find(dlg, JList.class);
		// Holds the list as text, one row per line, with runs of whitespace squeezed to one space.
		String[] found = { "" };
		Runnable read = () -> {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < list.getModel().getSize(); i++)
				sb.append(list.getModel().getElementAt(i).toString().replaceAll("\\s+", " ")).append('\n');
			found[0] = sb.toString();
		};
		AppFixture.onEdt(() -> {
			Ui.find(dlg, JHistoryComboBox.class).setText("br_*");
			Ui.button(dlg, "Find By Name").doClick();
		});
		// The search runs on a worker thread, so the list is read until a br_ row appears.
		assertTrue(AppFixture.waitFor(20, () -> { read.run(); return found[0].contains("br_"); }));
		for (String s : new String[] { "Table br_child", "Table br_parent", "View br_view", "Procedure br_proc", "Function br_func" })
			assertTrue(found[0].contains(s), found[0]);

		// By definition: the objects whose text mentions br_parent.
		AppFixture.onEdt(() -> {
			((javax.swing.DefaultListModel<?>) list.getModel()).clear();
			// MySQL stores a view's query with qualified, backquoted names, while the procedure
			// keeps its body as written, so only the view matches this text.
			Ui.find(dlg, JHistoryComboBox.class).setText("from `" + AppFixture.DB + "`.`br_parent`");
			Ui.button(dlg, "Find By Definition").doClick();
		});
		// The list was just cleared, so any row is the new result.
		assertTrue(AppFixture.waitFor(20, () -> { read.run(); return !found[0].isEmpty(); }));
		assertEquals("View br_view\n", found[0]);

		// Show Def To Editor for the found view.
		Ui.clear(Object_Browser.textArea);
		AppFixture.onEdt(() -> {
			list.setSelectedIndex(0);
			Ui.button(dlg, "Show Def To Editor").doClick();
		});
		String text = Ui.text(Object_Browser.textArea);
		assertTrue(text.contains("CREATE OR REPLACE VIEW `br_view`") && text.contains("`br_parent`"), text);

		// Nothing found is reported.
		Dialogs.clear();
		AppFixture.onEdt(() -> {
			// No object matches this pattern, so the dialog must report it.
			Ui.find(dlg, JHistoryComboBox.class).setText("br_none_*");
			Ui.button(dlg, "Find By Name").doClick();
		});
		assertTrue(AppFixture.waitFor(20, () -> Dialogs.text().contains("No Objects Found!")));
	}

	@Test
	void columnPickerListsAndInsertsColumns() throws Exception {
		select("TABLE", "br_child");
		// Column names come back sorted: id, note, parent_id.
		click(Object_Browser.tree.getPopupMenu(), "Show Columns Order By Column Name");
		assertTrue(AppFixture.waitFor(20, () -> Ui.window(H2ColumnDlg.class) != null));
		H2ColumnDlg dlg = Ui.window(H2ColumnDlg.class);
		assertNotNull(dlg);
		assertEquals(List.of("id", "note", "parent_id"), dlg.cols);
		AppFixture.onEdt(() -> {
			// Indices 0 and 2 select id and parent_id, which are inserted prefixed with the table
			// name.
			dlg.list.setSelectedIndices(new int[] { 0, 2 });
			dlg.insObjColToEditorButton.doClick();
		});
		assertTrue(Ui.text(dlg.editor).contains("br_child.id") && Ui.text(dlg.editor).contains("br_child.parent_id"), Ui.text(dlg.editor));

		// From the editor: Shift+F11 on the highlighted table name, columns in table order.
		AppFixture.onEdt(() -> {
			dlg.dispose();
			Object_Browser.textArea.setText("br_child");
			Object_Browser.textArea.selectAll();
		});
		// Shift+F11 lists the columns in table order (id, parent_id, note), so index 2 below is
		// note.
		key(Object_Browser.textArea, KeyEvent.VK_F11, InputEvent.SHIFT_DOWN_MASK);
		assertTrue(AppFixture.waitFor(20, () -> Ui.window(H2ColumnDlg.class) != null));
		H2ColumnDlg dlg2 = Ui.window(H2ColumnDlg.class);
		assertEquals(List.of("id", "parent_id", "note"), dlg2.cols);
		AppFixture.onEdt(() -> {
			dlg2.list.setSelectedIndex(2);
			dlg2.insColToEditorButton.doClick();
		});
		// The plain insert adds the bare column name with a trailing comma.
		assertEquals("note,", Ui.text(dlg2.editor).trim());
	}

	@Test
	void visualDiffOfTwoDefinitions() throws Exception {
		select("VIEW", "br_view");
		click(Object_Browser.tree.getPopupMenu(), "Show Definition To Visual Diff As Old Text");
		// The window the browser keeps for diffs; the New Text step and the close below both act
		// on it.
		VDiff vdiff = H2.objectBrowser.vdiff_browser;
		assertNotNull(vdiff);
		assertTrue(AppFixture.waitFor(20, () -> vdiff.diffwidget.oldTextArea.getText().contains("CREATE OR REPLACE VIEW")));

		select("FOREIGN KEY", "br_fk");
		click(Object_Browser.tree.getPopupMenu(), "Show Definition To Visual Diff As New Text");
		assertTrue(AppFixture.waitFor(20, () -> vdiff.diffwidget.newTextArea.getText().contains("br_fk")), vdiff.diffwidget.newTextArea.getText());
		// The diff lines the two sides up row for row.
		assertTrue(AppFixture.waitFor(20, () -> vdiff.diffwidget.hunk != null
				&& vdiff.diffwidget.oldTextArea.getLineCount() == vdiff.diffwidget.newTextArea.getLineCount()));
		assertTrue(vdiff.diffwidget.rightLabel.getText().contains("br_fk"));

		// New text without an open old-text window is refused.
		Dialogs.clear();
		// Closing the window leaves no old text, so the next New Text request must be refused.
		AppFixture.onEdt(() -> vdiff.dispatchEvent(new WindowEvent(vdiff, WindowEvent.WINDOW_CLOSING)));
		click(Object_Browser.tree.getPopupMenu(), "Show Definition To Visual Diff As New Text");
		assertTrue(Dialogs.text().contains("Visual Diff As Old Text] first"), Dialogs.text());
	}
}
