/*
 * Tests the file manager window of the running application against a temporary directory that
 * holds fj_a.sql and fj_b.txt. It covers loading files into editors, finding files, making,
 * copying and deleting files and folders, XML shown as a tree, spreadsheet and CSV files shown as
 * tables, and diffs of files and texts. Setup opens the file manager and makes the temporary
 * directory its root, keeping the old root in oldRoot. Teardown puts that root back, closes the
 * editor's file and any diff, XML or table window still showing, then deletes the directory.
 * selectFile lists a directory in the shared file table and selects a row as a click does, so the
 * table's popup actions work on that file.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JPopupMenu;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The file manager, XML files as a tree, Excel/CSV files as a table, file and text diffs. */
class FileJobsTest {

	/**
	 * Temporary root for every file the tests make; it is deleted after all tests.
	 */
	static File dir;
	/**
	 * Root directory shown before the tests, put back after them.
	 */
	static String oldRoot;

	@BeforeAll
	static void start() throws Exception {
		AppFixture.start();
		dir = Files.createTempDirectory("fj_").toFile();
		Files.writeString(new File(dir, "fj_a.sql").toPath(), "SELECT 'fj alpha';\n");
		Files.writeString(new File(dir, "fj_b.txt").toPath(), "fj beta\n");
		// The file manager is shown before its static table, tree and root combo are used below.
		Ui.clickMenu("Show File Manager", Ui::startsSpacesAside);
		AppFixture.onEdt(() -> {
			oldRoot = FileManagerCommon.rootDirCombo.getText();
			FileManagerCommon.rootDirCombo.setText(dir.getPath());
			// The Enter handler is called as a key release would call it, to make the typed path
			// the root.
			H2.fileManager.onEnterKeyReleased(FileManagerCommon.rootDirCombo);
		});
	}

	@AfterAll
	static void stop() throws Exception {
		AppFixture.onEdt(() -> {
			FileManagerCommon.rootDirCombo.setText(oldRoot);
			H2.fileManager.onEnterKeyReleased(FileManagerCommon.rootDirCombo);
			H2.fileManager.setVisible(false);
			// Closes the editor's file, which may lie in the directory about to be deleted.
			Object_Browser.textArea.closeFile();
			// Disposes every diff, XML tree or table window that a failed test left showing.
			for (Window w : Window.getWindows())
				if (w.isShowing() && (w instanceof VDiff || w instanceof DisplayXMLFile || w instanceof Table_Display))
					w.dispose();
		});
		Ui.delete(dir);
	}

	/** Clicks the popup item whose label, spaces and alignment tokens aside, holds the text. */
	static void click(JPopupMenu popup, String label) throws Exception {
		Ui.click(popup, label, Ui::holds);
	}

	/** Lists the directory in the file table and selects the named file, as a click does. */
	static void selectFile(File d, String name) throws Exception {
		AppFixture.onEdt(() -> {
			// Column 1 of the decorator holds the file name; the matching row is selected, and
			// nothing is selected if no row matches.
			H2.fileManager.refresh_table(d.getPath());
			for (int i = 0; i < FileManagerCommon.table.getRowCount(); i++)
				if (name.equals(FileManagerCommon.decorator.getValueAt(i, 1)))
					FileManagerCommon.table.setRowSelectionInterval(i, i);
		});
	}

	/** The Info window's text; call on the event thread. */
	static String info0() {
		return H2.infoWindow.sql_cmd_ta.getText();
	}

	/**
	 * Model of the table window's grid, read for cell values and column names.
	 */
	static javax.swing.table.TableModel grid(Table_Display t) {
		return t.table.getModel();
	}

	@Test
	void fileManagerLoadsInsertsAndFindsFiles() throws Exception {
		File b = new File(dir, "fj_b.txt");
		// A fixed modified time, so that the date column, index 3, can be checked in the table's
		// own format with slashes.
		b.setLastModified(java.sql.Timestamp.valueOf("2026-01-02 15:30:00").getTime());
		selectFile(dir, "fj_b.txt");
		assertEquals("2026/01/02 15:30:00", Ui.get(() -> FileManagerCommon.table.getValueAt(FileManagerCommon.table.getSelectedRow(), 3)));
		JPopupMenu popup = FileManagerCommon.table.getPopupMenu();
		// Load replaces the editor text, Append adds to its end and Prepend to its start, so alpha
		// ends up before two copies of beta.
		click(popup, "Load File To Editor");
		assertEquals("fj beta\n", Ui.editor());
		click(popup, "Append File To Editor");
		selectFile(dir, "fj_a.sql");
		click(popup, "Prepend File To Editor");
		assertEquals("SELECT 'fj alpha';\nfj beta\nfj beta\n", Ui.editor());
		// Insert puts the file at the caret, here offset 0, so alpha appears twice at the start.
		AppFixture.onEdt(() -> Object_Browser.textArea.select(0, 0));
		click(popup, "Insert File To Editor");
		assertTrue(Ui.editor().startsWith("SELECT 'fj alpha';\nSELECT 'fj alpha';\nfj beta"), Ui.editor());

		click(popup, "Load File To SQL NotePad");
		// The NotePad opens in the background; the wait checks every showing NotePad for the
		// file's text and disposes the one it finds.
		assertTrue(AppFixture.waitFor(10, () -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JSqlQueryDialog && ((JSqlQueryDialog) w).sql_cmd_ta.getText().equals("SELECT 'fj alpha';\n")) {
					w.dispose();
					return true;
				}
			return false;
		}));

		AppFixture.onEdt(() -> {
			// Tree row 0 is the root, so the finds search the temporary directory; the Info
			// window, where the finds report, is shown and emptied first.
			FileManagerCommon.tree.setSelectionRow(0);
			H2.showInfoWindow();
			H2.infoWindow.sql_cmd_ta.setText("");
		});
		JPopupMenu treePopup = FileManagerCommon.tree.getPopupMenu();
		// Each find is answered with its pattern and held until its total is written, content
		// first and names second; the upper-case patterns still match.
		Ui.whenShown(Ui.input("FJ ALPHA"), () -> holdUntil(() -> click(treePopup, "Find Files By Matching File Contents"), 1));
		Ui.whenShown(Ui.input("FJ_B*"), () -> holdUntil(() -> click(treePopup, "Find Files By Matching File Names"), 2));
		// The name find reports one file and lists its path; the content find gives the file name
		// and the matching line with its number.
		assertTrue(info0().contains("found    is 1\n" + new File(dir, "fj_b.txt").getPath() + "\n\n---"), info0());
		assertTrue(info0().contains("File Name = " + new File(dir, "fj_a.sql").getPath() + ".\nLine 1:SELECT 'fj alpha';"), info0());
	}

	/**
	 * Runs the job on the event thread and holds that thread until the Info window shows the given
	 * number of find totals: the find writes there from its worker thread, and a repaint at the same
	 * time would race it.
	 */
	static void holdUntil(Ui.Job job, int totals) throws Exception {
		job.run();
		long end = System.currentTimeMillis() + 20000;
		// split with limit -1 keeps trailing empty pieces, so n occurrences of "files found" give
		// n+1 pieces. With totals 1, a single total gives 2 pieces and ends the loop; otherwise it
		// ends after 20 seconds.
		while (info0().split("files found", -1).length <= totals && System.currentTimeMillis() < end)
			sleep(50);
		// An extra pause after the total appears, before the event thread is let go.
		sleep(300);
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// Turns the interruption into an unchecked exception, so callers need no throws clause
			// for it.
			throw new RuntimeException(e);
		}
	}

	@Test
	void fileManagerMakesCopiesAndDeletesFilesAndFolders() throws Exception {
		File sub = new File(dir, "fj_sub");
		// Row 0, the root, is the parent the new directory is made in.
		AppFixture.onEdt(() -> FileManagerCommon.tree.setSelectionRow(0));
		JPopupMenu treePopup = FileManagerCommon.tree.getPopupMenu();
		Ui.whenShown(Ui.input("fj_sub"), () -> click(treePopup, "New Directory"));
		assertTrue(sub.isDirectory());

		selectFile(dir, "fj_b.txt");
		// The target directory is answered when the chooser shows; Dialogs.text() is the failure
		// message, so any dialog text is seen when the assertion fails.
		Ui.whenShown(Ui.files(sub), () -> click(FileManagerCommon.table.getPopupMenu(), "Copy Files To Directory"));
		assertEquals("fj beta\n", Files.readString(new File(sub, "fj_b.txt").toPath()), Dialogs.text());
		// copied into the folder it is already in, the file keeps its content
		selectFile(sub, "fj_b.txt");
		Ui.whenShown(Ui.files(sub), () -> click(FileManagerCommon.table.getPopupMenu(), "Copy Files To Directory"));
		assertEquals("fj beta\n", Files.readString(new File(sub, "fj_b.txt").toPath()), Dialogs.text());

		// the copy's folder becomes the root; its file is deleted after the confirmation
		AppFixture.onEdt(() -> selectTreeRow("fj_sub"));
		// The selected folder becomes the root, as the combo then shows.
		click(treePopup, "Set As Root Directory");
		assertEquals(sub.getPath(), FileManagerCommon.rootDirCombo.getText());
		selectFile(sub, "fj_b.txt");
		// Deleting asks for confirmation, which is answered OK; the finally block puts the answer
		// back.
		Dialogs.answer = Ui.CONFIRM_OK;
		try {
			click(FileManagerCommon.table.getPopupMenu(), "Delete Files");
		} finally {
			Dialogs.answer = "OK";
		}
		assertFalse(new File(sub, "fj_b.txt").exists());
		// Only the copy is deleted; the file in the parent folder stays.
		assertTrue(new File(dir, "fj_b.txt").exists());
		File own = new File(sub, "fj_e.txt"), deep = new File(sub, "fj_deep/fj_d.txt");
		deep.getParentFile().mkdir();
		Files.writeString(own.toPath(), "fj e\n");
		Files.writeString(deep.toPath(), "fj d\n");
		// The root goes back to the temporary directory so that fj_sub shows as a child in the
		// tree again.
		AppFixture.onEdt(() -> {
			FileManagerCommon.rootDirCombo.setText(dir.getPath());
			H2.fileManager.onEnterKeyReleased(FileManagerCommon.rootDirCombo);
			selectTreeRow("fj_sub");
		});
		Dialogs.answer = Ui.CONFIRM_OK;
		try {
			// the folder's Delete Files (not Recursively) leaves the files of its subfolders
			Ui.click(FileManagerCommon.tree.getPopupMenu(), "Delete Files", Ui::is);
			assertFalse(own.exists());
			assertTrue(deep.exists());
			AppFixture.onEdt(() -> selectTreeRow("fj_sub"));
			// Delete Directory then removes fj_sub together with its subfolder and file.
			click(FileManagerCommon.tree.getPopupMenu(), "Delete Directory");
		} finally {
			Dialogs.answer = "OK";
		}
		assertFalse(sub.exists());
	}

	/** Selects the tree row of the root's child with the name. */
	static void selectTreeRow(String name) {
		// Expands the root so that its children have rows; a name matching no child leaves the
		// selection as it was.
		FileManagerCommon.tree.expandRow(0);
		for (int i = 0; i < FileManagerCommon.tree.getRowCount(); i++)
			if (name.equals(FileManagerCommon.tree.getPathForRow(i).getLastPathComponent().toString()))
				FileManagerCommon.tree.setSelectionRow(i);
	}

	@Test
	void xmlFileShowsAsTree() throws Exception {
		File xml = new File(dir, "fj_t.xml");
		// An element with an attribute, a child with an attribute and text, and a comment, so each
		// node kind appears once in the tree.
		Files.writeString(xml.toPath(), "<fj_root kind=\"top\"><fj_item id=\"7\">fj text</fj_item><!--fj note--></fj_root>");
		selectFile(dir, "fj_t.xml");
		AppFixture.onEdt(() -> FileManagerCommon.tree.setSelectionRow(0));
		click(FileManagerCommon.table.getPopupMenu(), "Display Tree View From XML Files");
		// Waits up to 30 seconds for the tree window whose title holds the file's path.
		DisplayXMLFile view = Ui.await(30, DisplayXMLFile.class, title -> title.contains(xml.getPath()));
		click(view.tree.getPopupMenu(), "Fully Expand");
		// Rows follow tree order: each attribute comes right after its element and before that
		// element's children.
		assertEquals("[Document, Element: fj_root, Attribute: kind = top, Element: fj_item, Attribute: id = 7, Text: fj text, Comment: fj note]",
				rows(view));
		// The upper-case search still selects the fj_item element, so the find ignores case.
		Ui.whenShown(Ui.input("FJ_ITEM"), () -> click(view.tree.getPopupMenu(), "Find The String"));
		assertEquals("Element: fj_item", view.tree.getSelectionPath().getLastPathComponent().toString());
		// attributes hidden: the refreshed tree lists elements and text only
		click(view.tree.getPopupMenu(), "Show Or Hide Attributes");
		// The tree is refreshed and fully expanded again before its rows are read.
		click(view.tree.getPopupMenu(), "Refresh");
		click(view.tree.getPopupMenu(), "Fully Expand");
		assertEquals("[Document, Element: fj_root, Element: fj_item, Text: fj text, Comment: fj note]", rows(view));
		AppFixture.onEdt(view::dispose);

		Files.writeString(xml.toPath(), "<fj_root>");
		Dialogs.clear();
		// An unclosed root element makes the file not well-formed; the parse error comes back as a
		// dialog, which the wait looks for.
		AppFixture.onEdt(() -> H2.fileManager.do_display_xml_file(xml.getPath()));
		assertTrue(AppFixture.waitFor(20, () -> Dialogs.text().contains("is not well-formed")), Dialogs.text());
	}

	static String rows(DisplayXMLFile view) throws Exception {
		// Row labels are gathered on the event thread and returned as a list string, the form the
		// assertions compare.
		java.util.List<String> r = new java.util.ArrayList<>();
		AppFixture.onEdt(() -> {
			for (int i = 0; i < view.tree.getRowCount(); i++)
				r.add(view.tree.getPathForRow(i).getLastPathComponent().toString());
		});
		return r.toString();
	}

	@Test
	void excelAndCsvFilesShowAsTables() throws Exception {
		File xls = new File(dir, "fj_x.xls");
		// Builds a one-sheet workbook with a header row and one data row holding a number, a text
		// and a date-time cell.
		try (org.apache.poi.hssf.usermodel.HSSFWorkbook wb = new org.apache.poi.hssf.usermodel.HSSFWorkbook();
				java.io.FileOutputStream out = new java.io.FileOutputStream(xls)) {
			org.apache.poi.hssf.usermodel.HSSFSheet sheet = wb.createSheet("fj");
			sheet.createRow(0).createCell(0).setCellValue("fj_id");
			sheet.getRow(0).createCell(1).setCellValue("fj_name");
			sheet.createRow(1).createCell(0).setCellValue(12.0);
			sheet.getRow(1).createCell(1).setCellValue("fj excel");
			sheet.getRow(0).createCell(2).setCellValue("fj_when");
			org.apache.poi.ss.usermodel.CellStyle dated = wb.createCellStyle();
			// The date format makes the workbook treat the cell's numeric value as a date-time.
			dated.setDataFormat(wb.createDataFormat().getFormat("yyyy-mm-dd hh:mm"));
			sheet.getRow(1).createCell(2).setCellValue(java.sql.Timestamp.valueOf("2026-01-02 15:30:00"));
			sheet.getRow(1).getCell(2).setCellStyle(dated);
			wb.write(out);
		}
		selectFile(dir, "fj_x.xls");
		AppFixture.onEdt(() -> FileManagerCommon.tree.setSelectionRow(0));
		click(FileManagerCommon.table.getPopupMenu(), "Display Table Format From Excel Files");
		Table_Display t = Ui.await(30, Table_Display.class, title -> title.contains(xls.getPath()));
		// The whole number 12.0 shows as 12, and the date cell shows in the table's own format
		// with seconds.
		assertEquals("12", grid(t).getValueAt(0, 0));
		assertEquals("fj excel", grid(t).getValueAt(0, 1));
		assertEquals("2026-01-02 15:30:00", grid(t).getValueAt(0, 2)); // an afternoon time keeps its hour
		// Column names are compared after trimming.
		assertEquals("fj_name", grid(t).getColumnName(1).trim());
		AppFixture.onEdt(t::dispose);

		File csv = new File(dir, "fj_c.csv");
		// The quoted field keeps its comma, and the first line gives the column names, so two data
		// rows remain.
		Files.writeString(csv.toPath(), "fj_a,fj_b\n1,\"x, y\"\n2,z\n");
		// The CSV goes through the same entry point as spreadsheets, and its window has its own
		// title.
		AppFixture.onEdt(() -> H2.fileManager.display_data_from_excel_main(csv.getPath()));
		Table_Display c = Ui.await(30, Table_Display.class, title -> title.contains("Display CSV File As Table Format"));
		assertEquals(2, grid(c).getRowCount());
		assertEquals("x, y", grid(c).getValueAt(0, 1));
		assertEquals("z", grid(c).getValueAt(1, 1));
		AppFixture.onEdt(c::dispose);

		Dialogs.clear();
		// A plain text file passed to the same entry point is refused with a dialog.
		AppFixture.onEdt(() -> H2.fileManager.display_data_from_excel_main(new File(dir, "fj_b.txt").getPath()));
		assertTrue(AppFixture.waitFor(20, () -> Dialogs.text().contains("This file is not an Excel File.")), Dialogs.text());
	}

	/**
	 * Old and new texts: line b changes to B, d is removed and f is added at the end.
	 */
	static final String OLD = "fj a\nfj b\nfj c\nfj d\nfj e\n", NEW = "fj a\nfj B\nfj c\nfj e\nfj f\n";

	/** The marks and gutter numbers of a finished diff: changed b, removed d, added f. */
	static void assertDiff(VDiff v) throws Exception {
		DiffWidget w = v.diffwidget;
		// The diff runs in the background; it counts as done once the new line list is set and the
		// Diff Text button is enabled.
		assertTrue(AppFixture.waitFor(30, () -> w.diff_list_new != null && v.DiffTextButton.isEnabled()), Dialogs.text());
		AppFixture.onEdt(() -> {
			// the rows are aligned: a blank row stands for the removed and the added line
			assertEquals("fj a\nfj b\nfj c\nfj d\nfj e\n\n\n", w.oldTextArea.getText());
			assertEquals("fj a\nfj B\nfj c\n\nfj e\nfj f\n\n", w.newTextArea.getText());
			// Each list holds rows counted from zero: the changed line is row 1, the removed line
			// row 3 and the added line row 5.
			assertEquals("[1, 1]", w.hunk.list_mod_new.toString());
			assertEquals("[3, 3]", w.hunk.list_del_old.toString());
			assertEquals("[5, 5]", w.hunk.list_add_new.toString());
			// Gutter numbers per row, counted from zero, with -1 on the blank row added for a line
			// one side lacks: old row 5 and new row 3.
			int[] oldNo = new int[6], newNo = new int[6];
			for (int i = 0; i < 6; i++) {
				oldNo[i] = w.getLineNumber(w.oldTextArea, i);
				newNo[i] = w.getLineNumber(w.newTextArea, i);
			}
			assertEquals("[0, 1, 2, 3, 4, -1]", java.util.Arrays.toString(oldNo));
			assertEquals("[0, 1, 2, -1, 3, 4]", java.util.Arrays.toString(newNo));
		});
	}

	@Test
	void diffFilesAndTexts() throws Exception {
		File oldF = new File(dir, "fj_old.txt"), newF = new File(dir, "fj_new.txt");
		Files.writeString(oldF.toPath(), OLD);
		Files.writeString(newF.toPath(), NEW);
		Ui.whenShown(Ui.files(oldF, newF), () -> Ui.clickMenu("Diff Files", Ui::startsSpacesAside));
		// Waits for the diff window by its title.
		VDiff byMenu = Ui.await(30, VDiff.class, title -> title.contains(VDiff.diff_title));
		assertDiff(byMenu);
		// searching up from below the last difference goes to that difference
		AppFixture.onEdt(() -> {
			byMenu.diffwidget.newTextArea.setCaretPosition(byMenu.diffwidget.newTextArea.getDocument().getLength());
			byMenu.UpButton.doClick();
		});
		// The title then names the added line's row, 5 on both sides.
		assertTrue(byMenu.getTitle().endsWith("[ Old = 5 : New = 5 ]"), byMenu.getTitle());
		AppFixture.onEdt(byMenu::dispose);

		selectFile(dir, "fj_old.txt");
		// Loading the old file and then the new one into the file manager's diff window runs the
		// same diff, checked the same way.
		click(FileManagerCommon.table.getPopupMenu(), "Load File To Visual Diff As Old File");
		selectFile(dir, "fj_new.txt");
		click(FileManagerCommon.table.getPopupMenu(), "Load File To Visual Diff As New File");
		assertDiff(H2.fileManager.vdiff_file);
		AppFixture.onEdt(H2.fileManager.vdiff_file::dispose);

		// Diff Text opens a diff window whose two texts are set directly below.
		Ui.clickMenu("Diff Text", Ui::startsSpacesAside);
		VDiff byText = Ui.await(30, VDiff.class, title -> title.contains(VDiff.diff_title));
		Dialogs.clear();
		AppFixture.onEdt(() -> {
			byText.diffwidget.oldTextArea.setText("fj same\n");
			byText.diffwidget.newTextArea.setText("fj same\n");
			// Equal texts produce the No Differences Found dialog.
			byText.DiffTextButton.doClick();
		});
		assertTrue(AppFixture.waitFor(30, () -> Dialogs.text().contains("No Differences Found!")), Dialogs.text());
		// Down is enabled once the diff is done; clicking it with no difference to go to must not
		// fail.
		assertTrue(AppFixture.waitFor(30, byText.DownButton::isEnabled));
		AppFixture.onEdt(byText.DownButton::doClick); // no difference to go to
		AppFixture.onEdt(byText::dispose);
	}
}
