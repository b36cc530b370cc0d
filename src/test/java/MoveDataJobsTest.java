/*
 * Drives the main window's menu items that move table data between the database and delimited
 * files, Excel workbooks and SQL scripts. step clicks an item with an AWT listener registered that
 * fills any file chooser that shows and sets Dialogs.answer for other dialogs, then polls a done
 * condition; q reads rows and info reads the Info window text. Every test starts from the rows
 * fill inserts, and stop restores the truncate setting and drops the tables.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.AWTEvent;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.swing.JFileChooser;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Table data to and from delimited files and Excel, and SQL script files. */
class MoveDataJobsTest {

	static final String P = "mv_parent", C = "mv_child";
	static final String P_SQL = "SELECT * FROM " + P + " ORDER BY pid", C_SQL = "SELECT * FROM " + C + " ORDER BY cid";
	/**
	 * Expected rows as strings, with SQL NULL as a Java null, matching what fill inserts.
	 */
	static final List<List<String>> P_ROWS = Arrays.asList(Arrays.asList("1", "one"), Arrays.asList("2", "two words"),
			Arrays.asList("3", null));
	static final List<List<String>> C_ROWS = Arrays.asList(Arrays.asList("10", "1"));

	static boolean truncate;

	@BeforeAll
	static void start() throws Exception {
		AppFixture.start();
		// The program-wide truncate setting is saved so stop can put it back.
		truncate = Utility_Main.TRUNCATE_TABLE_BEFORE_IMPORT;
		drop();
		AppFixture.exec(AppFixture.DB,
				"CREATE TABLE " + P + " (pid INT NOT NULL PRIMARY KEY, pname VARCHAR(20)) ENGINE=InnoDB",
				"CREATE TABLE " + C + " (cid INT NOT NULL PRIMARY KEY, c_pid INT,"
						+ " CONSTRAINT fk_mv_child FOREIGN KEY (c_pid) REFERENCES " + P + " (pid)) ENGINE=InnoDB",
				"CREATE TABLE mv_item (id INT, name VARCHAR(20))", "CREATE TABLE mv_note (id INT, name VARCHAR(20))",
				"CREATE TABLE mv_num (id BIGINT, amt DECIMAL(12,2), r DOUBLE, at DATETIME)");
	}

	@AfterAll
	static void stop() throws Exception {
		Utility_Main.TRUNCATE_TABLE_BEFORE_IMPORT = truncate;
		drop();
	}

	static void drop() throws Exception {
		// The view goes before its base table mv_s, and the child is listed before the parent its
		// foreign key refers to.
		AppFixture.exec(AppFixture.DB, "DROP VIEW IF EXISTS mv_sv", "DROP TABLE IF EXISTS mv_s, mv_item, mv_note, mv_num, " + C + ", " + P);
	}

	@BeforeEach
	void fill() throws Exception {
		// The child rows are deleted first, since fk_mv_child refuses deleting a parent row still
		// referenced.
		AppFixture.exec(AppFixture.DB, "DELETE FROM " + C, "DELETE FROM " + P,
				"INSERT INTO " + P + " VALUES (1, 'one'), (2, 'two words'), (3, NULL)", "INSERT INTO " + C + " VALUES (10, 1)");
		AppFixture.onEdt(() -> {
			// Results are read from the Info window's text, so it is shown and emptied before each
			// test.
			H2.showInfoWindow();
			H2.infoWindow.sql_cmd_ta.setText("");
		});
	}

	@Test
	void exportToDirectoryThenImportFromItsParentRecursivelyTruncatingFirst(@TempDir Path tmp) throws Exception {
		// A space in the directory stays; only spaces in a file name are dropped.
		Path out = Files.createDirectory(tmp.resolve("out dir"));
		Path pf = out.resolve(P + ".txt"), cf = out.resolve(C + ".txt");
		Ui.select("TABLE", P, C);
		assertTrue(step("OK", null, "Object Info & Maint.", "Export Table Data To Directory",
				() -> info().contains("Export data to file = " + pf + " is done.")
						&& info().contains("Export data to file = " + cf + " is done."), out.toFile()), info());
		// Rows are tab-separated with CRLF ends, and the NULL pname of row 3 becomes an empty
		// field.
		assertEquals("1\tone\r\n2\ttwo words\r\n3\t\r\n", Files.readString(pf));

		// Rows that the import must replace; the parent cannot be truncated while the key to it stands.
		AppFixture.exec(AppFixture.DB, "UPDATE " + P + " SET pname = 'changed' WHERE pid = 1",
				"INSERT INTO " + P + " VALUES (4, 'extra')", "INSERT INTO " + C + " VALUES (11, 4)");
		// The import starts from tmp, one level above the exported files, with the recursive box
		// ticked; the truncate answer must turn the changed and extra rows back into the exported
		// ones while fk_mv_child still exists afterwards.
		assertTrue(step("Yes,  Truncate table before importing.", w -> ((JDataDirDialog) w).recursiveCheckbox.setSelected(true),
				"Object Info & Maint.", "Import Table Data From Directory",
				() -> P_ROWS.equals(q(P_SQL)) && C_ROWS.equals(q(C_SQL)) && foreignKeyBack(), tmp.toFile()), info());
	}

	@Test
	void importPickedFilesOnTwoThreadsReportsAMalformedLine(@TempDir Path tmp) throws Exception {
		File item = write(tmp.resolve("mv_item.txt"), "1\tok\n2\tfine\n");
		File note = write(tmp.resolve("mv_note.txt"), "1\tgood\nx\tbad\n3\tlate\n");
		AppFixture.exec(AppFixture.DB, "DELETE FROM mv_item", "DELETE FROM mv_note");
		// Two threads load the two files; mv_note's second line has the id x, so the Info text
		// must show the NumberFormatException for that file while mv_item loads in full.
		assertTrue(step("Yes,  Continue.", w -> ((JDataFileDialog) w).maxImportThreadsTextField.setText("2"),
				"Object Info & Maint.", "Import Table Data From Files",
				() -> info().contains("BulkInsert file = " + note + "\njava.lang.NumberFormatException: For input string: \"x\"")
						&& Arrays.asList(Arrays.asList("1", "ok"), Arrays.asList("2", "fine")).equals(q("SELECT * FROM mv_item ORDER BY id")),
				item, note), info());
		// mv_note keeps only the line before the bad one; the line after it is not loaded.
		assertEquals(Arrays.asList(Arrays.asList("1", "good")), q("SELECT * FROM mv_note"));

		// Comma-separated: a doubled quote inside a quoted field is one quote.
		File csv = write(tmp.resolve("csv").resolve("mv_item.csv"), "1,\"a \"\"b\"\"\"\n");
		AppFixture.exec(AppFixture.DB, "DELETE FROM mv_item");
		assertTrue(step("Yes,  Continue.", w -> ((JDataFileDialog) w).colTermTextField.setText(","), "Object Info & Maint.",
				"Import Table Data From Files",
				() -> Arrays.asList(Arrays.asList("1", "a \"b\"")).equals(q("SELECT * FROM mv_item")), csv), info());

		// Tab-separated with another row terminator and none after the last row: each type loads exactly.
		File num = write(tmp.resolve("mv_num.txt"),
				"1\t1234567.89\t3.14159265358979\t2024-05-06 07:08:09|2\t0.5\t0.1\t2024-05-07 10:11:12");
		assertTrue(step("Yes,  Continue.", w -> ((JDataFileDialog) w).rowTermTextField.setText("|"), "Object Info & Maint.",
				"Import Table Data From Files", () -> Arrays.asList(
						Arrays.asList("1", "1234567.89", "3.14159265358979", "2024-05-06 07:08:09.0"),
						Arrays.asList("2", "0.50", "0.1", "2024-05-07 10:11:12.0")).equals(q("SELECT * FROM mv_num ORDER BY id")),
				num), info() + q("SELECT * FROM mv_num"));
	}

	@Test
	void exportTablesToExcelAndImportTheWorkbookBack(@TempDir Path tmp) throws Exception {
		Ui.select("TABLE", P, C);
		// The export reports completion in a dialog, not the Info window, so Dialogs' record is
		// cleared and then polled.
		Dialogs.clear();
		assertTrue(step("OK", null, "Object Info & Maint.", "Export Table Data To Excel",
				() -> Dialogs.text().contains("Saving All Table Records As Excel SpreadSheet File Operation Is Done."),
				tmp.resolve("book").toFile()), Dialogs.text());

		AppFixture.exec(AppFixture.DB, "UPDATE " + P + " SET pname = 'changed' WHERE pid = 1",
				"INSERT INTO " + P + " VALUES (4, 'extra')", "INSERT INTO " + C + " VALUES (11, 4)");
		// The export is given book and the import opens book.xls, so the export adds the
		// extension; dropping and reimporting must restore both tables, the key, and report 1 row
		// for the child sheet.
		assertTrue(step("Yes,  Drop table before importing.", null, "Object Info & Maint.", "Import Table Data From Excel",
				() -> P_ROWS.equals(q(P_SQL)) && C_ROWS.equals(q(C_SQL)) && foreignKeyBack()
						&& info().contains("sheet = " + C + " to table = " + C + " : 1 rows."),
				tmp.resolve("book.xls").toFile()), info());

		// A cell that its column refuses: the server's message goes to the Info window.
		File bad = tmp.resolve("bad.xls").toFile();
		// A one-sheet workbook named after mv_parent, with a header of its column names and one
		// row whose pid is the text x.
		try (HSSFWorkbook wb = new HSSFWorkbook(); FileOutputStream os = new FileOutputStream(bad)) {
			HSSFRow header = wb.createSheet(P).createRow(0), row = wb.getSheet(P).createRow(1);
			header.createCell(0).setCellValue("pid");
			header.createCell(1).setCellValue("pname");
			row.createCell(0).setCellValue("x");
			row.createCell(1).setCellValue("bad");
			wb.write(os);
		}
		assertTrue(step("Yes,  Continue.", null, "Object Info & Maint.", "Import Table Data From Excel",
				() -> info().contains("Import data from file = " + bad + " failed: Data truncation: Incorrect integer value: 'x'"),
				bad), info());
		// The failed import leaves the parent rows as fill inserted them.
		assertEquals(P_ROWS, q(P_SQL));
	}

	@Test
	void executeSqlFileThenDirectoryRecursively(@TempDir Path tmp) throws Exception {
		File script = write(tmp.resolve("a.sql"),
				"CREATE TABLE mv_s (id INT)\ngo\nINSERT INTO mv_nosuch VALUES (1)\ngo\nINSERT INTO mv_s VALUES (1)\n");
		assertTrue(step("OK", null, "Tools", "Execute SQL File", () -> info().contains("Finish installing SQL files."), script),
				info());
		assertEquals(Arrays.asList(Arrays.asList("1")), q("SELECT id FROM mv_s"));
		assertTrue(info().contains("mv_nosuch' doesn't exist") && info().contains("$$$Query got errors"), info());

		Path dir = tmp.resolve("dir");
		write(dir.resolve("b.sql"), "INSERT INTO mv_s VALUES (2)\n");
		write(dir.resolve("sub").resolve("c.sql"), "CREATE VIEW mv_sv AS SELECT id FROM mv_s\n");
		// b.sql sits in the chosen folder and c.sql in a subfolder, so a count of 2 means the
		// subfolder was searched; the view then shows both rows.
		assertTrue(step("OK", null, "Tools", "Execute SQL Directory Recursively",
				() -> info().contains("Total number of SQL files installed is 2"), dir.toFile()), info());
		assertEquals(Arrays.asList(Arrays.asList("1"), Arrays.asList("2")), q("SELECT id FROM mv_sv ORDER BY id"));
	}

	/**
	 * Clicks the item of the main window's menu whose label, blanks squeezed, is item, and waits up
	 * to 30 s for done. Meanwhile a file chooser that shows gets the given files selected (and setup
	 * run on its dialog) and Dialogs presses its approve button; other dialogs get answer.
	 */
	private static boolean step(String answer, Consumer<Window> setup, String menu, String item, BooleanSupplier done,
			File... files) throws Exception {
		// The chooser's last directory is a program static, saved here and restored in finally.
		String last_dir = FileService.last_dir_path;
		AWTEventListener listener = Ui.onShown(w -> {
			// Only dialogs matter: a chooser dialog gets its files, any other dialog gets this
			// step's answer.
			if (!(w instanceof Dialog))
				return;
			JFileChooser fc = Ui.find(w, JFileChooser.class);
			if (fc == null) {
				Dialogs.answer = answer;
				return;
			}
			if (files.length == 1)
				fc.setSelectedFile(files[0]);
			else
				fc.setSelectedFiles(files);
			if (setup != null)
				setup.accept(w);
			// The approve button's label depends on the chooser's mode and look, so it is read
			// from its UI and handed to Dialogs to press.
			Dialogs.answer = fc.getUI().getApproveButtonText(fc);
		});
		Toolkit.getDefaultToolkit().addAWTEventListener(listener, AWTEvent.HIERARCHY_EVENT_MASK);
		try {
			AppFixture.onEdt(() -> Ui.item(Ui.menu(menu), item, Ui::is).doClick());
			return AppFixture.waitFor(30, done);
		} finally {
			Toolkit.getDefaultToolkit().removeAWTEventListener(listener);
			// Resetting the answer keeps later dialogs from getting this step's answer.
			Dialogs.answer = "OK";
			FileService.last_dir_path = last_dir;
		}
	}

	private static String info() {
		return H2.infoWindow.sql_cmd_ta.getText();
	}

	private static List<List<String>> q(String sql) {
		try {
			return AppFixture.rows(AppFixture.DB, sql);
		} catch (Exception ex) {
			return null;
		}
	}

	private static boolean foreignKeyBack() {
		// Counts fk_mv_child in the connection's current schema; a single row holding 1 means the
		// key exists.
		return Arrays.asList(Arrays.asList("1")).equals(q("SELECT COUNT(*) FROM information_schema.REFERENTIAL_CONSTRAINTS"
				+ " WHERE CONSTRAINT_SCHEMA = DATABASE() AND CONSTRAINT_NAME = 'fk_mv_child'"));
	}

	private static File write(Path file, String text) throws Exception {
		Files.createDirectories(file.getParent());
		return Files.writeString(file, text).toFile();
	}
}
