/*
 * Drives the schema diff, query data diff, table data diff, schema migration, schema extractor and
 * DB builder of the running application between database A and a second database B made for the
 * class, and checks their dialogs, result grids, generated SQL and written files. Class setup
 * seeds both databases with the known differences, then creates a second connection profile ID_B
 * for B through the shared connect form. Teardown deletes that profile, refills the form with the
 * fixture's profile, and drops the seeded objects, databases B and C, and every temp folder. Each
 * test snapshots the open windows, the last directory path and the dialog log, and the after-each
 * step puts them back. The helpers find windows, buttons, list entries and tree nodes by their
 * text, read private fields by reflection, and poll through AppFixture.waitFor.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Schema diff, data diff of two queries, table data diff, schema migration, schema
 * extractor and DB builder, between the test database (source, "new") and a second one (target,
 * "old") reached through a second connection profile. Known differences: table cmp_t2 and
 * procedure cmp_p2 only in A, table cmp_t3 only in B, procedure cmp_p1 with another body, and
 * cmp_t1 with the same columns but rows 2 (changed), 3 (only in A) and 4 (only in B).
 */
class CompareJobsTest {

	/**
	 * A is the fixture's database, and B and C are named from it by suffix; C is only made by the
	 * builder tests, and ID_B is the profile name that points at B.
	 */
	static final String A = AppFixture.DB, B = AppFixture.DB + "_b", C = AppFixture.DB + "_c", ID_B = "jt_cmp_b";
	/** The OK button of Message_Dialog; the directory choosers, lacking it, are closed and keep their folder. */
	static final String OK = "        OK        ";

	/**
	 * Static so the static window helper can skip windows that were already open when the test
	 * began; it is replaced before each test.
	 */
	private static List<Window> before;
	/**
	 * Several tests point the shared last directory path at a temp folder, so it is saved here and
	 * put back afterwards.
	 */
	private String lastDir;

	@BeforeAll
	static void start() throws Exception {
		AppFixture.start();
		// B is recreated empty, so its contents are exactly the objects added below.
		AppFixture.exec(null, "DROP DATABASE IF EXISTS " + B, "CREATE DATABASE " + B);
		// The same cmp_t1 definition goes into both databases, so it compares as the same table
		// while its rows differ: A holds 1 a, 2 b, 3 c and B holds 1 a, 2 x, 4 d.
		String t1 = "CREATE TABLE cmp_t1 (id INT PRIMARY KEY, name VARCHAR(20))";
		AppFixture.exec(A, "DROP TABLE IF EXISTS cmp_t1, cmp_t2", "DROP PROCEDURE IF EXISTS cmp_p1",
				"DROP PROCEDURE IF EXISTS cmp_p2", t1, "CREATE TABLE cmp_t2 (id INT PRIMARY KEY)",
				"CREATE PROCEDURE cmp_p1() SELECT 1", "CREATE PROCEDURE cmp_p2() SELECT 2",
				"INSERT INTO cmp_t1 VALUES (1,'a'),(2,'b'),(3,'c')");
		AppFixture.exec(B, t1, "CREATE TABLE cmp_t3 (id INT PRIMARY KEY)", "CREATE PROCEDURE cmp_p1() SELECT 11",
				"INSERT INTO cmp_t1 VALUES (1,'a'),(2,'x'),(4,'d')");
		// Creates profile ID_B on database B through the shared connect form, so the profile lists
		// in the tools offer it.
		AppFixture.onEdt(() -> {
			AppFixture.fillConnectForm(H2.connectForm, ID_B, B);
			H2.connectForm.do_create();
		});
	}

	@AfterAll
	static void stop() throws Exception {
		// Removes the second profile and refills the form with the fixture's profile and database,
		// selecting it in the list so the form no longer shows B.
		AppFixture.onEdt(() -> {
			H2.connectForm.do_delete(ID_B);
			AppFixture.fillConnectForm(H2.connectForm, AppFixture.CONN_ID, A);
			ConnectForm.connect_list.setSelectedValue(AppFixture.CONN_ID, false);
		});
		AppFixture.exec(A, "DROP PROCEDURE IF EXISTS cmp_p1", "DROP PROCEDURE IF EXISTS cmp_p2",
				"DROP TABLE IF EXISTS cmp_t1, cmp_t2");
		AppFixture.exec(null, "DROP DATABASE IF EXISTS " + B, "DROP DATABASE IF EXISTS " + C);
		// Removes every folder handed out by tempDir during the class.
		for (File dir : temps)
			Ui.delete(dir);
	}

	@BeforeEach
	void remember() {
		// A fixed list built from the array at this moment, so windows opened later are not in it.
		before = Arrays.asList(Window.getWindows());
		lastDir = FileServiceCommonBase.last_dir_path;
		Dialogs.clear();
	}

	/** Closes the windows the test opened and puts back the shared settings it changed. */
	@AfterEach
	void restore() throws Exception {
		// Several tests set Dialogs.answer to a particular button label, so it is reset to OK
		// here.
		Dialogs.answer = "OK";
		FileServiceCommonBase.last_dir_path = lastDir;
		AppFixture.onEdt(() -> {
			for (Window w : Window.getWindows())
				if (!before.contains(w))
					w.dispose();
		});
	}

	// ----------------------------------------------------------------- helpers

	/** A showing window of the class that the running test opened. */
	static <T extends Window> T window(Class<T> c) {
		for (Window w : Window.getWindows())
			if (c.isInstance(w) && w.isShowing() && !before.contains(w))
				return c.cast(w);
		return null;
	}

	static <T extends Window> T await(Class<T> c) throws Exception {
		// Polls up to 60 for the window, and the failure message includes the recorded dialog
		// text; the window is then read again on the event thread.
		assertTrue(AppFixture.waitFor(60, () -> window(c) != null), c.getName() + " / " + dialogs());
		return Ui.get(() -> window(c));
	}

	/** Clicks the button once its window's last worker has enabled it again. */
	static void click(AbstractButton b) throws Exception {
		assertTrue(AppFixture.waitFor(60, b::isEnabled), b.getText());
		AppFixture.onEdt(b::doClick);
	}

	/** The recorded dialog text with line breaks and runs of blanks made single blanks. */
	static String dialogs() {
		return Dialogs.text().replaceAll("\\s+", " ");
	}

	static void waitForDialog(String text) throws Exception {
		assertTrue(AppFixture.waitFor(60, () -> dialogs().contains(text)), text + " / " + dialogs());
	}

	static Object field(Object o, String name) throws Exception {
		// Walks from the object's class up through its superclasses so private fields declared
		// higher up are found; the first declaring class wins, and NoSuchFieldException is thrown
		// only when no class declares the name.
		for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
			}
		throw new NoSuchFieldException(name);
	}

	static void pick(JList<?> list, String value) {
		// Each matching index is selected in turn; the assert fails if value is not in the list at
		// all.
		for (int i = 0; i < list.getModel().getSize(); i++)
			if (value.equals(list.getModel().getElementAt(i)))
				list.setSelectedIndex(i);
		assertEquals(value, list.getSelectedValue());
	}

	/** Source A through the fixture's profile, target B through the second profile. */
	static void pickBoth(JList<?> connSrc, JList<?> dbSrc, JList<?> connTgt, JList<?> dbTgt) {
		pick(connSrc, AppFixture.CONN_ID);
		pick(dbSrc, A);
		pick(connTgt, ID_B);
		pick(dbTgt, B);
	}

	/** The path to a node, each level matched by name and expanded on the way. */
	static TreePath path(JTree tree, String... names) {
		DefaultMutableTreeNode n = (DefaultMutableTreeNode) tree.getModel().getRoot();
		for (String name : names) {
			tree.expandPath(new TreePath(n.getPath()));
			DefaultMutableTreeNode next = null;
			for (int i = 0; i < n.getChildCount(); i++)
				if (n.getChildAt(i).toString().equalsIgnoreCase(name))
					next = (DefaultMutableTreeNode) n.getChildAt(i);
			assertNotNull(next, name);
			n = next;
		}
		return new TreePath(n.getPath());
	}

	/** The nth button of the type with that text, in component order. */
	static <T extends AbstractButton> T button(Container c, Class<T> type, String text, int nth) {
		// Matches are gathered depth-first in component order, so nth counts in that order; an nth
		// past the last match makes get throw.
		List<T> found = new ArrayList<>();
		collect(c, type, text, found);
		return found.get(nth);
	}

	/**
	 * Recurses into every Container, and in Swing that includes the buttons themselves.
	 */
	static <T extends AbstractButton> void collect(Container c, Class<T> type, String text, List<T> found) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && text.equals(((AbstractButton) k).getText()))
				found.add(type.cast(k));
			if (k instanceof Container)
				collect((Container) k, type, text, found);
		}
	}

	/**
	 * Folders made during the class; stop deletes them all at the end, so their files stay
	 * readable for a test's later checks.
	 */
	private static final List<File> temps = new ArrayList<>();

	static File tempDir() throws Exception {
		File dir = Files.createTempDirectory("cmp").toFile();
		temps.add(dir);
		return dir;
	}

	static String read(File f) throws Exception {
		// Both read and write use the platform default charset.
		return new String(Files.readAllBytes(f.toPath()));
	}

	static void write(File dir, String name, String... lines) throws Exception {
		// Lines are joined with \n and the text ends with one, so write(dir, "a", "x", "y") writes
		// "x\ny\n".
		Files.write(new File(dir, name).toPath(), (String.join("\n", lines) + "\n").getBytes());
	}

	/** Puts a setting back, removing it when it had no value. */
	static void restoreSetting(int id, String saved) throws Exception {
		// A saved value is written back directly; otherwise the key that the private IDToString
		// gives for the id is removed by reflection from the private static properties table, and
		// the settings are saved.
		if (saved != null) {
			H2Properties.setString(id, saved);
			return;
		}
		java.lang.reflect.Method key = H2Properties.class.getDeclaredMethod("IDToString", int.class);
		key.setAccessible(true);
		Field f = H2Properties.class.getDeclaredField("properties");
		f.setAccessible(true);
		((java.util.Properties) f.get(null)).remove(key.invoke(null, id));
		H2Properties.save();
	}

	/**
	 * One line per row in Arrays.toString form, such as [T   M 1, 2, x]; the expected strings in
	 * the tests use this format.
	 */
	static String rows(Object[][] rows) {
		StringBuilder sb = new StringBuilder();
		for (Object[] row : rows)
			sb.append(Arrays.toString(row)).append('\n');
		return sb.toString();
	}

	// ----------------------------------------------------------------- schema diff

	@Test
	void schemaDiffFindsTheObjectsThatDiffer() throws Exception {
		// Diffs procedure cmp_p1 by name from A to B; the viewer must show B's body SELECT 11 as
		// old and A's SELECT 1 as new.
		AppFixture.onEdt(() -> H2.objectBrowser.doToolsSchemaDiff());
		Diff_Schema_Widget w = await(Diff_Schema_Widget.class);
		AppFixture.onEdt(() -> {
			pickBoth(w.connect_list_src, w.db_list_src, w.connect_list_tgt, w.db_list_tgt);
			w.tree_src.setSelectionPath(path(w.tree_src, "PROCEDURE", "cmp_p1"));
			w.DiffObjectByNameButton.doClick();
		});
		VDiff v = await(VDiff.class);
		assertTrue(Ui.get(() -> v.diffwidget.oldTextArea.getText()).contains("SELECT 11"));
		// The word boundary stops SELECT 11 from matching SELECT 1.
		assertTrue(Ui.get(() -> v.diffwidget.newTextArea.getText()).matches("(?s).*SELECT 1\\b.*"));

		// Whole-database diff: counts are checked exactly where the seed fixes them (one modified
		// procedure, one table only in B), and elsewhere only the name is checked with \d+, since
		// A may hold other objects.
		click(w.DiffDBButton);
		VDiff_Schema_Result r = await(VDiff_Schema_Result.class);
		String summary = Ui.get(() -> r.summary_ta.getText());
		assertTrue(summary.matches("(?s).*modified procedures = 1\\s+cmp_p1\\n.*"), summary);
		assertTrue(summary.matches("(?s).*new      procedures = \\d+\\s.*cmp_p2\\n.*"), summary);
		assertTrue(summary.matches("(?s).*old      tables = 1\\s+cmp_t3\\n.*"), summary);
		assertTrue(summary.matches("(?s).*new      tables = \\d+\\s.*cmp_t2\\n.*"), summary);
		// Entries in diff_result_list_all have the form kind.TYPE$name, here same.TABLE$cmp_t1.
		assertTrue(w.diff_result_list_all.contains("same.TABLE$cmp_t1"));
		assertTrue(r.getTitle().startsWith("MySQL Schema Diff Results"), r.getTitle());
		assertTrue(Ui.get(() -> r.diffwidget.newTextArea.getText()).contains("cmp_p1"));
	}

	@Test
	void schemaDiffByOrderAndByTypeCheckTheSelection() throws Exception {
		// Built directly rather than from the menu; selecting two source tables against one target
		// table makes the diff by order refuse.
		Diff_Schema_Widget w = Ui.get(() -> new Diff_Schema_Widget());
		AppFixture.onEdt(() -> {
			w.setVisible(true);
			pickBoth(w.connect_list_src, w.db_list_src, w.connect_list_tgt, w.db_list_tgt);
			w.tree_src.setSelectionPaths(new TreePath[] { path(w.tree_src, "TABLE", "cmp_t1"), path(w.tree_src, "TABLE", "cmp_t2") });
			w.tree_tgt.setSelectionPath(path(w.tree_tgt, "TABLE", "cmp_t3"));
		});
		w.do_diff_object();
		waitForDialog("The number of objects selected must be equal.");

		// the same type on both sides, here tables, which differ only by name
		AppFixture.onEdt(() -> {
			// Selecting the TABLE type nodes on both sides compares all tables of that type: B's
			// cmp_t3 is old, cmp_t1 is the same, and no table is modified.
			w.tree_src.setSelectionPath(path(w.tree_src, "TABLE"));
			w.tree_tgt.setSelectionPath(path(w.tree_tgt, "TABLE"));
		});
		click(w.DiffTypeButton);
		JSqlQueryDialog q = await(JSqlQueryDialog.class);
		String summary = Ui.get(() -> q.sql_cmd_ta.getText());
		assertTrue(summary.matches("(?s).*modified tables = 0.*old      tables = 1\\s+cmp_t3\\n.*same     tables = 1\\s+cmp_t1\\n.*"), summary);

		// A VIEW node on the target side against a TABLE node on the source side must be refused.
		AppFixture.onEdt(() -> w.tree_tgt.setSelectionPath(path(w.tree_tgt, "VIEW")));
		w.do_diff_object_type();
		waitForDialog("The object type must be the same.");
	}

	// ----------------------------------------------------------------- data diff of two queries

	@Test
	void dataDiffComparesTwoQueriesAndBuildsTheSyncScripts() throws Exception {
		File dir = tempDir();
		AppFixture.onEdt(() -> H2.objectBrowser.doToolsDataDiff());
		DataDiffDlg d = await(DataDiffDlg.class);
		// The dialog keeps its editors, lists and Next button in private fields, which are read
		// with field.
		H2Editor src = (H2Editor) field(d, "editorSrc"), tgt = (H2Editor) field(d, "editorTgt");
		AbstractButton next = (AbstractButton) field(d, "button");
		AppFixture.onEdt(() -> {
			try {
				pickBoth((JList<?>) field(d, "connListSrc"), (JList<?>) field(d, "dbListSrc"),
						(JList<?>) field(d, "connListTgt"), (JList<?>) field(d, "dbListTgt"));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			src.setText("SELECT * FROM cmp_t1");
			next.doClick();
		});
		// The first Next with an empty target query must ask for the target query.
		waitForDialog("Please provide target data query scripts.");

		Dialogs.answer = "  Use Primary Key of cmp_t1"; // the key chooser's button
		AppFixture.onEdt(() -> {
			tgt.setText("SELECT * FROM cmp_t1");
			next.doClick();
		});
		DataDiffResultsDlg r = await(DataDiffResultsDlg.class);
		// Against the seed, the diff finds id 2 modified, id 4 only in B (old), id 3 only in A
		// (new) and id 1 the same.
		assertTrue(r.getTitle().contains("Mod = 1 | Old = 1 | New = 1 | Same = 1"), r.getTitle());
		// results rows come in pairs, target (B) then source (A)
		assertEquals("[T   M 1, 2, x]\n[S   M 1, 2, b]\n[T   D 2, 4, d]\n[S   D 2, , ]\n[T   A 3, , ]\n[S   A 3, 3, c]\n",
				rows(r.Row_Name_List));

		Dialogs.answer = "OK";
		// the Build button's worker body, run on the event thread: from the worker its appends race
		// the editor's painting (H2TextArea is not thread-safe)
		AppFixture.onEdt(r::do_build_thread);
		JSqlQueryDialog q = await(JSqlQueryDialog.class);
		String sql = Ui.get(() -> q.sql_cmd_ta.getText()).replaceAll("\\s+", " ");
		// The built script must turn B into A: delete id 4, set id 2 back to b, and insert id 3.
		assertTrue(sql.contains("DELETE FROM `cmp_t1` WHERE id = 4"), sql);
		assertTrue(sql.contains("UPDATE `cmp_t1` SET name = 'b' WHERE id = 2"), sql);
		assertTrue(sql.contains("INSERT INTO `cmp_t1` ( id , name ) VALUES ( 3 , 'c' )"), sql);

		// The path ends with a separator so the export lands in the temp folder as cmp_t1.xls; the
		// after-each step restores the old path.
		FileServiceCommonBase.last_dir_path = dir.getPath() + File.separator;
		AppFixture.onEdt(() -> r.do_save_as_excel());
		StringBuilder cells = new StringBuilder();
		try (FileInputStream in = new FileInputStream(new File(dir, "cmp_t1.xls")); HSSFWorkbook book = new HSSFWorkbook(in)) {
			for (org.apache.poi.ss.usermodel.Row row : book.getSheetAt(0))
				for (org.apache.poi.ss.usermodel.Cell cell : row)
					cells.append(cell.toString()).append('|');
		}
		// Cell texts are joined with | and must hold x, d and c in that order, which are the
		// values that differ in the three pairs.
		assertTrue(cells.toString().matches(".*\\bx\\|.*\\bd\\|.*\\bc\\|.*"), cells.toString());

		String found = rows(r.Row_Name_List);
		// Refresh disposes this window and opens a new results window, which must list the same
		// pairs.
		AppFixture.onEdt(() -> r.RefreshButton.doClick());
		assertTrue(AppFixture.waitFor(30, () -> !r.isDisplayable() && window(DataDiffResultsDlg.class) != null));
		DataDiffResultsDlg again = Ui.get(() -> window(DataDiffResultsDlg.class));
		assertEquals(found, rows(again.Row_Name_List));
	}

	@Test
	void dataDiffFromTheEditorStartsOnTheEditorsConnection() throws Exception {
		// Starting from the editor's popup must preselect the fixture's profile and database A as
		// the source.
		AppFixture.onEdt(() -> Object_Browser.textArea.setText("SELECT * FROM cmp_t1"));
		Ui.click(Object_Browser.textArea.getPopupMenu(), "Execute To Data Diff", Ui::starts);
		DataDiffDlg d = await(DataDiffDlg.class);
		JList<?> connSrc = (JList<?>) field(d, "connListSrc"), dbSrc = (JList<?>) field(d, "dbListSrc");
		assertEquals(AppFixture.CONN_ID, Ui.get(connSrc::getSelectedValue));
		assertEquals(A, Ui.get(dbSrc::getSelectedValue));

		// the columns to ignore are configured for the table of the edited source script
		H2Editor src = (H2Editor) field(d, "editorSrc"), tgt = (H2Editor) field(d, "editorTgt");
		// The source text is changed back only after the click, so the recorded dialog title must
		// name cmp_t2.
		AppFixture.onEdt(() -> {
			src.setText("SELECT * FROM cmp_t2");
			Ui.button(d, "  Configure Columns To Be Ignored").doClick();
			src.setText("SELECT * FROM cmp_t1");
		});
		waitForDialog("Configure Columns To Be Ignored Dialog | cmp_t2 ");

		JList<?> connTgt = (JList<?>) field(d, "connListTgt"), dbTgt = (JList<?>) field(d, "dbListTgt");
		AbstractButton next = (AbstractButton) field(d, "button");
		Dialogs.answer = "  Use Primary Key of cmp_t1";
		AppFixture.onEdt(() -> {
			pick(connTgt, ID_B);
			pick(dbTgt, B);
			next.doClick();
		});
		DataDiffResultsDlg r = await(DataDiffResultsDlg.class);
		assertTrue(r.getTitle().contains("Mod = 1 | Old = 1 | New = 1 | Same = 1"));

		// a target query that lists the columns in another order still pairs the rows by key
		AppFixture.onEdt(() -> {
			// The old results window is disposed first so that await finds only the new one.
			r.dispose();
			src.setText("SELECT id, name FROM cmp_t1");
			tgt.setText("SELECT name, id FROM cmp_t1");
			next.doClick();
		});
		String title = await(DataDiffResultsDlg.class).getTitle();
		assertTrue(title.contains("Mod = 1 | Old = 1 | New = 1 | Same = 1"), title);
	}

	// ----------------------------------------------------------------- table data diff

	@Test
	void tableDataDiffComparesTablesAndWritesTheReport() throws Exception {
		File dir = tempDir();
		AppFixture.onEdt(() -> H2.objectBrowser.new TableDataDiffAction().actionPerformed(null)); // the toolbar button
		Table_Data_Diff_Widget w = await(Table_Data_Diff_Widget.class);
		AppFixture.onEdt(() -> {
			pickBoth(w.connect_list_src, w.db_list_src, w.connect_list_tgt, w.db_list_tgt);
			w.tree_src.setSelectionPath(path(w.tree_src, "TABLE", "cmp_t1"));
			w.DiffObjectByNameButton.doClick();
		});
		DataDiff_Display dd = await(DataDiff_Display.class);
		// Waits for the status bar to read Done before reading the grid.
		assertTrue(AppFixture.waitFor(30, () -> dd.status_bar_button.getText().contains("Done")));
		Table_Diff_Data_Object o = (Table_Diff_Data_Object) dd.vector_table_diff_object.get(0);
		// pairs of rows, target (A, the "Target:Old" side) then source (B)
		assertEquals("[T   M 1, 2, b]\n[S   M 1, 2, x]\n[T   D 2, 3, c]\n[S   D 2, , ]\n[T   A 3, , ]\n[S   A 3, 4, d]\n",
				rows(o.Row_Name_List));

		// The whole-database diff writes one xls file per status letter plus a Data_Diff_Report_
		// file into last_dir_path; OK answers the dialogs it shows.
		FileServiceCommonBase.last_dir_path = dir.getPath() + File.separator;
		Dialogs.answer = OK;
		click(w.DiffDBButton);
		waitForDialog("Generate Data Diff Report Operation Is Done.");
		List<String> names = Arrays.asList(dir.list());
		// File names are the table name, the status letter and 001.
		assertTrue(names.containsAll(Arrays.asList("cmp_t1_A001.xls", "cmp_t1_D001.xls", "cmp_t1_M001.xls")), names.toString());
		File report = dir.listFiles((f, n) -> n.startsWith("Data_Diff_Report_"))[0];
		// The report uses CRLF line ends between its counts.
		assertTrue(read(report).contains("New records found = 1\r\nOld records found = 1\r\nMod records found = 1"), read(report));

		// by SQL, as the handler runs it once the chooser has given table name and query
		DataDiff_Display bySql = Ui.get(() -> new DataDiff_Display(w.conn_info_src, w.conn_info_tgt,
				new java.util.Vector<Object>(Arrays.asList("cmp_t1", "SELECT * FROM cmp_t1 WHERE id > 2"))));
		// Only ids above 2 take part: A has 3 and B has 4, so there is no modified pair, just a D
		// pair numbered 1 and an A pair numbered 2.
		bySql.do_diff_data_by_sql();
		assertEquals("[T   D 1, 3, c]\n[S   D 1, , ]\n[T   A 2, , ]\n[S   A 2, 4, d]\n",
				rows(((Table_Diff_Data_Object) bySql.vector_table_diff_object.get(0)).Row_Name_List));

		// tables paired by order must have the same columns
		AppFixture.onEdt(() -> w.tree_tgt.setSelectionPath(path(w.tree_tgt, "TABLE", "cmp_t3")));
		w.do_diff_data_by_order();
		waitForDialog("The table schema is different between source table = cmp_t1 and target table = cmp_t3");
	}

	// ----------------------------------------------------------------- schema migration

	@Test
	void schemaMigrationWritesScriptsThatTheBuilderItOpensRuns() throws Exception {
		File dir = tempDir();
		// _mo is the old schema and _mn the new; the new one adds mig_t with an index, a foreign
		// key to mig_keep, a procedure and a trigger, while the old one has mig_gone, which the
		// new lacks.
		String old = A + "_mo", nu = A + "_mn";
		AppFixture.exec(null, "DROP DATABASE IF EXISTS " + old, "CREATE DATABASE " + old, "DROP DATABASE IF EXISTS " + nu, "CREATE DATABASE " + nu);
		String keep = "CREATE TABLE mig_keep (id INT PRIMARY KEY, name VARCHAR(20), INDEX ix_keep (name))";
		AppFixture.exec(old, keep, "CREATE TABLE mig_gone (id INT PRIMARY KEY)");
		AppFixture.exec(nu, keep, "CREATE TABLE mig_t (id INT PRIMARY KEY, name VARCHAR(20), keep_id INT, INDEX ix_name (name),"
				+ " CONSTRAINT fk_t_keep FOREIGN KEY (keep_id) REFERENCES mig_keep (id))", "CREATE PROCEDURE mig_p() BEGIN SELECT 2; END",
				"CREATE TRIGGER mig_tr BEFORE INSERT ON mig_t FOR EACH ROW SET NEW.name = UPPER(NEW.name)");
		// Points the migration output folder at the temp folder; finally writes back the saved
		// value, or removes the key if there was none.
		String saved = H2Properties.getString(H2Properties.MigrationSchemaDir);
		H2Properties.setString(H2Properties.MigrationSchemaDir, dir.getPath() + File.separator);
		try {
			AppFixture.onEdt(() -> H2.objectBrowser.doToolsSchemaMigration());
			Migrate_Schema_Widget w = await(Migrate_Schema_Widget.class);
			AppFixture.onEdt(() -> {
				pick(w.connect_list_src, ID_B);
				pick(w.db_list_src, old);
				pick(w.connect_list_tgt, AppFixture.CONN_ID);
				pick(w.db_list_tgt, nu);
				w.GenerateButton.doClick();
			});
			// Generating opens a MySQL builder rooted at that output folder.
			Build_DB_Widget b = await(Build_DB_Widget.class);
			assertEquals("MySQL DB Builder", b.getTitle());
			assertEquals("mysql", b.m_server_type);
			assertEquals(dir.getPath() + File.separator, b.schema_dir_path);

			// the builder that opens runs Configuration.txt into the old database
			Dialogs.answer = OK;
			AppFixture.onEdt(() -> {
				b.tree_folder.setSelectionPath(path(b.tree_folder, "Configuration.txt"));
				b.install_button.doClick();
			});
			assertTrue(AppFixture.waitFor(60, () -> b.progress_ta.getText().contains("Total processing time")), Ui.get(() -> b.progress_ta.getText()));
			assertEquals("", Ui.get(() -> b.error_report_ta.getText()).trim());
			// After the run, old holds exactly mig_keep and mig_t, with mig_gone gone and mig_t
			// added.
			assertEquals(Arrays.asList(Arrays.asList("mig_keep"), Arrays.asList("mig_t")), AppFixture.rows(old, "SHOW TABLES"));
			// MAX gives the single foreign key name, and the subquery joins every ix% index name
			// in old with commas: ix_keep from before plus the added ix_name.
			assertEquals(Arrays.asList(Arrays.asList("fk_t_keep", "ix_keep,ix_name")), AppFixture.rows(null, "SELECT MAX(CONSTRAINT_NAME),"
					+ " (SELECT GROUP_CONCAT(DISTINCT INDEX_NAME ORDER BY INDEX_NAME) FROM INFORMATION_SCHEMA.STATISTICS WHERE TABLE_SCHEMA = '" + old
					+ "' AND INDEX_NAME LIKE 'ix%') FROM INFORMATION_SCHEMA.REFERENTIAL_CONSTRAINTS WHERE CONSTRAINT_SCHEMA = '" + old + "'"));
			// MAX over the cross join of routines and triggers in old gives one procedure name and
			// one trigger name, and both would be null if either side were empty.
			assertEquals(Arrays.asList(Arrays.asList("mig_p", "mig_tr")), AppFixture.rows(null, "SELECT MAX(ROUTINE_NAME), MAX(TRIGGER_NAME)"
					+ " FROM INFORMATION_SCHEMA.ROUTINES, INFORMATION_SCHEMA.TRIGGERS WHERE ROUTINE_SCHEMA = '" + old + "' AND TRIGGER_SCHEMA = '" + old + "'"));
		} finally {
			restoreSetting(H2Properties.MigrationSchemaDir, saved);
			AppFixture.exec(null, "DROP DATABASE IF EXISTS " + old, "DROP DATABASE IF EXISTS " + nu);
		}
	}

	// ----------------------------------------------------------------- schema extractor

	@Test
	void schemaExtractorWritesOneFilePerObjectOrPerType() throws Exception {
		File dir = tempDir();
		AppFixture.onEdt(() -> H2.objectBrowser.doToolsSchemaExtractor());
		ExtractSchema x = await(ExtractSchema.class);
		JButton extract = button(x, JButton.class, "Extract", 0), cancel = button(x, JButton.class, "Cancel", 0);
		AppFixture.onEdt(extract::doClick);
		// Extract with no output folder set is refused with a dialog.
		waitForDialog("Please specify an output directory.");

		AppFixture.onEdt(() -> {
			x.dirTextField.setText(dir.getPath() + File.separator);
			button(x, JCheckBox.class, "Table", 0).doClick(); // one file for each object
			button(x, JCheckBox.class, "Procedure", 1).doClick(); // one file for each type
			extract.doClick();
		});
		// Extraction has finished once Extract is enabled again and Cancel is disabled.
		assertTrue(AppFixture.waitFor(60, () -> extract.isEnabled() && !cancel.isEnabled()));
		// Per-object output goes into a Table_Dir folder with one file per table; per-type output
		// is a single Procedure_Def.sql holding every procedure.
		assertTrue(read(new File(dir, "Table_Dir/cmp_t1.sql")).contains("CREATE TABLE IF NOT EXISTS `cmp_t1`"));
		String procs = read(new File(dir, "Procedure_Def.sql"));
		assertTrue(procs.contains("CREATE PROCEDURE `cmp_p1`()") && procs.contains("CREATE PROCEDURE `cmp_p2`()"), procs);
		assertFalse(new File(dir, "Procedure_Dir").exists());
	}

	// ----------------------------------------------------------------- DB builder

	@Test
	void dbBuilderRunsTheConfigurationFileCommands() throws Exception {
		File dir = tempDir();
		// One command per line in the form Name: key=value; pairs; it makes database C and a user,
		// a table, loads two comma-separated rows, installs a view folder, writes query output to
		// count.txt, runs two shell commands, and last installs a file with a syntax error.
		write(dir, "Configuration.txt", "-- builds " + C,
				"Connect: User=" + AppFixture.USER + "; Host=127.0.0.1; Database=mysql; Port=" + AppFixture.PORT + ";",
				"Comments: note=the table and its rows;",
				"Create_DBO_User: User=cmp_dbo; Password=x; Database=" + C + ";",
				"Create_Database: Database=" + C + ";",
				"Install_File: File=./create_table.sql;",
				"Load_Data_File: File=./cmp_items.txt; ColTerm=,; RowTerm=\\n;",
				"Install_Dir: Dir=views;", // a plain relative name is in the configuration file's folder
				"Install_File_To_File: File=./count.sql; Result_File=" + new File(dir, "count.txt") + ";",
				"Exec_External_Command: Command=echo built;",
				"Exec_External_Command: Command=sh " + new File(dir, "noisy.sh") + ";", // much on stderr
				"Install_File: File=./bad.sql;");
		// Statements in these SQL files are separated by go lines.
		write(dir, "create_table.sql", "USE " + C, "go", "CREATE TABLE cmp_items (id INT, name VARCHAR(20))", "go");
		write(dir, "cmp_items.txt", "1,pen", "2,ink");
		new File(dir, "views").mkdir();
		write(new File(dir, "views"), "cmp_view.sql", "CREATE VIEW cmp_names AS SELECT name FROM cmp_items", "go");
		write(dir, "count.sql", "SELECT id, name FROM " + C + ".cmp_items ORDER BY id", "go", "SELECT COUNT(*) AS n FROM " + C + ".cmp_items", "go");
		// Writes 200000 bytes to stderr before echoing noisy done; the progress check needs that
		// line, so the run must get past the large stderr output.
		write(dir, "noisy.sh", "head -c 200000 /dev/zero >&2", "echo noisy done");
		write(dir, "bad.sql", "SELEC oops", "go");
		String saved = H2Properties.getString(H2Properties.BuilderSchemaDir);
		// Unlike the migration folder, this setting is given without a trailing separator.
		H2Properties.setString(H2Properties.BuilderSchemaDir, dir.getPath());
		Dialogs.answer = OK;
		try {
			AppFixture.onEdt(() -> H2.objectBrowser.doToolsDBBuilder());
			Build_DB_Widget b = await(Build_DB_Widget.class);
			AppFixture.onEdt(() -> {
				b.tree_folder.setSelectionPath(path(b.tree_folder, "Configuration.txt"));
				b.install_button.doClick();
			});
			assertTrue(AppFixture.waitFor(60, () -> b.progress_ta.getText().contains("Total processing time")));
			assertEquals(Arrays.asList(Arrays.asList("1", "pen"), Arrays.asList("2", "ink")),
					AppFixture.rows(C, "SELECT id, name FROM cmp_items ORDER BY id"));
			assertEquals(Arrays.asList(Arrays.asList("ink"), Arrays.asList("pen")), AppFixture.rows(C, "SELECT name FROM cmp_names ORDER BY name"));
			// count.txt holds each result row with tab-ended cells: the two item rows, then the
			// count 2, with no header lines.
			assertEquals("1\tpen\t\n2\tink\t\n2\t\n", read(new File(dir, "count.txt")));
			String progress = Ui.get(() -> b.progress_ta.getText()), errors = Ui.get(() -> b.error_report_ta.getText());
			assertTrue(progress.contains("Total number of records loaded = 2") && progress.contains("built") && progress.contains("noisy done"), progress);
			assertTrue(errors.contains("SELEC oops") && errors.contains("You have an error in your SQL syntax"), errors);
			// Only bad.sql's error appears in the report; the files that ran cleanly add nothing
			// to it.
			assertFalse(errors.contains("count.sql") || errors.contains("create_table.sql"), errors);
		} finally {
			restoreSetting(H2Properties.BuilderSchemaDir, saved);
		}
	}

	@Test
	void dbBuilderAsItsOwnProgramAndTheTreePopup() throws Exception {
		// other is a second empty folder, used to check the Root Dir chooser.
		File dir = tempDir(), other = tempDir();
		AppFixture.exec(null, "CREATE DATABASE IF NOT EXISTS " + C);
		write(dir, "drop.txt", "Connect: User=" + AppFixture.USER + "; Host=127.0.0.1; Database=mysql; Port=" + AppFixture.PORT + ";",
				"Drop_Database: Database=" + C + ";");
		String saved = H2Properties.getString(H2Properties.BuilderSchemaDir);
		// System.out and System.err are saved and then restored in finally around the builder's
		// main.
		java.io.PrintStream out = System.out, err = System.err;
		Dialogs.answer = OK;
		try {
			// main is given the server type and the root folder.
			Build_DB_Widget.main(new String[] { "mysql", dir.getPath() });
			Build_DB_Widget b = await(Build_DB_Widget.class);
			assertEquals("MySQL DB Builder", b.getTitle());
			// A file written after the tree was built is found only after Refresh.
			write(dir, "later.sql", "SELECT 1");
			AppFixture.onEdt(() -> {
				Ui.item(b.popup_tree, "Refresh", Ui::holds).doClick();
				b.tree_folder.setSelectionPath(path(b.tree_folder, "later.sql"));
				Ui.item(b.popup_tree, "NotePad", Ui::holds).doClick();
			});
			JSqlQueryDialog notepad = await(JSqlQueryDialog.class);
			assertTrue(Ui.get(() -> notepad.sql_cmd_ta.getText()).contains("SELECT 1"));
			// the directory chooser, closed without a choice, keeps the folder it was opened on
			b.schema_dir_path = other.getPath();
			AppFixture.onEdt(() -> Ui.item(b.popup_tree, "Root Dir", Ui::holds).doClick());
			// The root node shows the folder path with a trailing separator.
			assertEquals(other.getPath() + File.separator, Ui.get(() -> b.tree_folder.getModel().getRoot().toString()));
			// Switched back to dir so drop.txt can be found in the tree.
			b.schema_dir_path = dir.getPath();
			AppFixture.onEdt(() -> Ui.item(b.popup_tree, "Root Dir", Ui::holds).doClick());

			AppFixture.onEdt(() -> {
				b.tree_folder.setSelectionPath(path(b.tree_folder, "drop.txt"));
				b.install_button.doClick();
			});
			assertTrue(AppFixture.waitFor(60, () -> b.progress_ta.getText().contains("Total processing time")));
			// drop.txt drops C, so SHOW DATABASES LIKE finds nothing.
			assertTrue(AppFixture.rows(null, "SHOW DATABASES LIKE '" + C + "'").isEmpty());
		} finally {
			System.setOut(out);
			System.setErr(err);
			restoreSetting(H2Properties.BuilderSchemaDir, saved);
		}
	}
}
