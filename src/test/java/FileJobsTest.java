import static org.junit.jupiter.api.Assertions.*;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.HierarchyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 39-42: the file manager, XML files as a tree, Excel/CSV files as a table, file and text diffs. */
class FileJobsTest {

	static File dir;
	static String oldRoot;
	/** Text typed into the next Input_Dialog. */
	static volatile String typed;
	static final String INPUT_OK = "      OK      ", CONFIRM_OK = "        OK        ";
	static final AWTEventListener typist = e -> {
		HierarchyEvent h = (HierarchyEvent) e;
		if ((h.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && h.getComponent().isShowing()
				&& h.getComponent() instanceof Input_Dialog)
			((Input_Dialog) h.getComponent()).text_field1.setText(typed);
	};

	@BeforeAll
	static void start() throws Exception {
		AppFixture.start();
		dir = Files.createTempDirectory("fj_").toFile();
		Files.writeString(new File(dir, "fj_a.sql").toPath(), "SELECT 'fj alpha';\n");
		Files.writeString(new File(dir, "fj_b.txt").toPath(), "fj beta\n");
		Toolkit.getDefaultToolkit().addAWTEventListener(typist, AWTEvent.HIERARCHY_EVENT_MASK);
		AppFixture.onEdt(() -> {
			menuItem("Show File Manager").doClick();
			oldRoot = FileManagerCommon.rootDirCombo.getText();
			FileManagerCommon.rootDirCombo.setText(dir.getPath());
			H2.fileManager.onEnterKeyReleased(FileManagerCommon.rootDirCombo);
		});
	}

	@AfterAll
	static void stop() throws Exception {
		Toolkit.getDefaultToolkit().removeAWTEventListener(typist);
		AppFixture.onEdt(() -> {
			FileManagerCommon.rootDirCombo.setText(oldRoot);
			H2.fileManager.onEnterKeyReleased(FileManagerCommon.rootDirCombo);
			H2.fileManager.setVisible(false);
			Object_Browser.textArea.closeFile();
			for (Window w : Window.getWindows())
				if (w.isShowing() && (w instanceof VDiff || w instanceof DisplayXMLFile || w instanceof Table_Display))
					w.dispose();
		});
		try (var files = Files.walk(dir.toPath())) {
			files.sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
		}
	}

	/** Clicks the popup item whose label, spaces and alignment tokens aside, holds the text. */
	static void click(JPopupMenu popup, String label) throws Exception {
		AppFixture.onEdt(() -> click0(popup, label));
	}

	/** click on the event thread. */
	static void click0(JPopupMenu popup, String label) {
		for (Component c : popup.getComponents())
			if (c instanceof JMenuItem && H2.containsString(((JMenuItem) c).getText(), label)) {
				((JMenuItem) c).doClick();
				return;
			}
		fail("no item " + label);
	}

	/** The main window's menu item whose label, spaces aside, starts with the text. */
	static JMenuItem menuItem(String label) {
		return menuItem(H2.objectBrowser.getJMenuBar(), label.replace(" ", ""));
	}

	static JMenuItem menuItem(javax.swing.MenuElement menu, String label) {
		for (javax.swing.MenuElement e : menu.getSubElements()) {
			if (e instanceof JMenuItem && !(e instanceof javax.swing.JMenu)
					&& ((JMenuItem) e).getText().replace(" ", "").startsWith(label))
				return (JMenuItem) e;
			JMenuItem found = menuItem(e, label);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Lists the directory in the file table and selects the named file, as a click does. */
	static void selectFile(File d, String name) throws Exception {
		AppFixture.onEdt(() -> {
			H2.fileManager.refresh_table(d.getPath());
			for (int i = 0; i < FileManagerCommon.table.getRowCount(); i++)
				if (name.equals(FileManagerCommon.decorator.getValueAt(i, 1)))
					FileManagerCommon.table.setRowSelectionInterval(i, i);
		});
	}

	static String editor() throws Exception {
		String[] s = new String[1];
		AppFixture.onEdt(() -> s[0] = Object_Browser.textArea.getText());
		return s[0];
	}

	static <T extends Window> T window(Class<T> type, String title) throws Exception {
		Object[] found = new Object[1];
		assertTrue(AppFixture.waitFor(30, () -> {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing() && ((java.awt.Frame) w).getTitle().contains(title))
					found[0] = w;
			return found[0] != null;
		}), "no window " + title + " " + Dialogs.text());
		return type.cast(found[0]);
	}

	/** Runs the job while a hierarchy listener picks the given files in each chooser it opens. */
	static void choosing(Runnable job, File... files) throws Exception {
		int[] next = new int[1];
		AWTEventListener pick = e -> {
			HierarchyEvent h = (HierarchyEvent) e;
			if ((h.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) == 0 || !h.getComponent().isShowing()
					|| !(h.getComponent() instanceof Window))
				return;
			javax.swing.JFileChooser fc = find((Container) h.getComponent(), javax.swing.JFileChooser.class);
			if (fc != null && next[0] < files.length)
				fc.setSelectedFile(files[next[0]++]);
		};
		Toolkit.getDefaultToolkit().addAWTEventListener(pick, AWTEvent.HIERARCHY_EVENT_MASK);
		try {
			AppFixture.onEdt(job);
		} finally {
			Toolkit.getDefaultToolkit().removeAWTEventListener(pick);
		}
	}

	static <T> T find(Container c, Class<T> type) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k))
				return type.cast(k);
			if (k instanceof Container) {
				T t = find((Container) k, type);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	/** Answers the next Input_Dialog with the text. */
	static void typing(String text, Runnable job) throws Exception {
		typed = text;
		Dialogs.answer = INPUT_OK;
		try {
			AppFixture.onEdt(job);
		} finally {
			Dialogs.answer = "OK";
		}
	}

	/** The Info window's text; call on the event thread. */
	static String info0() {
		return H2.infoWindow.sql_cmd_ta.getText();
	}

	static javax.swing.table.TableModel grid(Table_Display t) {
		return t.table.getModel();
	}

	@Test
	void job39_fileManagerLoadsInsertsAndFindsFiles() throws Exception {
		selectFile(dir, "fj_b.txt");
		JPopupMenu popup = FileManagerCommon.table.getPopupMenu();
		click(popup, "Load File To Editor");
		assertEquals("fj beta\n", editor());
		click(popup, "Append File To Editor");
		selectFile(dir, "fj_a.sql");
		click(popup, "Prepend File To Editor");
		assertEquals("SELECT 'fj alpha';\nfj beta\nfj beta\n", editor());
		AppFixture.onEdt(() -> Object_Browser.textArea.select(0, 0));
		click(popup, "Insert File To Editor");
		assertTrue(editor().startsWith("SELECT 'fj alpha';\nSELECT 'fj alpha';\nfj beta"), editor());

		click(popup, "Load File To SQL NotePad");
		assertTrue(AppFixture.waitFor(10, () -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof JSqlQueryDialog && ((JSqlQueryDialog) w).sql_cmd_ta.getText().equals("SELECT 'fj alpha';\n")) {
					w.dispose();
					return true;
				}
			return false;
		}));

		AppFixture.onEdt(() -> {
			FileManagerCommon.tree.setSelectionRow(0);
			H2.showInfoWindow();
			H2.infoWindow.sql_cmd_ta.setText("");
		});
		JPopupMenu treePopup = FileManagerCommon.tree.getPopupMenu();
		typing("FJ ALPHA", () -> holdUntil(() -> click0(treePopup, "Find Files By Matching File Contents"), 1));
		typing("FJ_B*", () -> holdUntil(() -> click0(treePopup, "Find Files By Matching File Names"), 2));
		assertTrue(info0().contains("found    is 1\n" + new File(dir, "fj_b.txt").getPath() + "\n\n---"), info0());
		assertTrue(info0().contains("File Name = " + new File(dir, "fj_a.sql").getPath() + ".\nLine 1:SELECT 'fj alpha';"), info0());
	}

	/**
	 * Runs the job on the event thread and holds that thread until the Info window shows the given
	 * number of find totals: the find writes there from its worker thread, and a repaint at the same
	 * time would race it.
	 */
	static void holdUntil(Runnable job, int totals) {
		job.run();
		long end = System.currentTimeMillis() + 20000;
		while (info0().split("files found", -1).length <= totals && System.currentTimeMillis() < end)
			sleep(50);
		sleep(300);
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	@Test
	void job39_fileManagerMakesCopiesAndDeletesFilesAndFolders() throws Exception {
		File sub = new File(dir, "fj_sub");
		AppFixture.onEdt(() -> FileManagerCommon.tree.setSelectionRow(0));
		JPopupMenu treePopup = FileManagerCommon.tree.getPopupMenu();
		typing("fj_sub", () -> click0(treePopup, "New Directory"));
		assertTrue(sub.isDirectory());

		selectFile(dir, "fj_b.txt");
		choosing(() -> click0(FileManagerCommon.table.getPopupMenu(), "Copy Files To Directory"), sub);
		assertEquals("fj beta\n", Files.readString(new File(sub, "fj_b.txt").toPath()), Dialogs.text());

		// the copy's folder becomes the root; its file is deleted after the confirmation
		AppFixture.onEdt(() -> selectTreeRow("fj_sub"));
		click(treePopup, "Set As Root Directory");
		assertEquals(sub.getPath(), FileManagerCommon.rootDirCombo.getText());
		selectFile(sub, "fj_b.txt");
		Dialogs.answer = CONFIRM_OK;
		try {
			click(FileManagerCommon.table.getPopupMenu(), "Delete Files");
		} finally {
			Dialogs.answer = "OK";
		}
		assertFalse(new File(sub, "fj_b.txt").exists());
		assertTrue(new File(dir, "fj_b.txt").exists());
		AppFixture.onEdt(() -> {
			FileManagerCommon.rootDirCombo.setText(dir.getPath());
			H2.fileManager.onEnterKeyReleased(FileManagerCommon.rootDirCombo);
			selectTreeRow("fj_sub");
		});
		Dialogs.answer = CONFIRM_OK;
		try {
			click(FileManagerCommon.tree.getPopupMenu(), "Delete Directory");
		} finally {
			Dialogs.answer = "OK";
		}
		assertFalse(sub.exists());
	}

	/** Selects the tree row of the root's child with the name. */
	static void selectTreeRow(String name) {
		FileManagerCommon.tree.expandRow(0);
		for (int i = 0; i < FileManagerCommon.tree.getRowCount(); i++)
			if (name.equals(FileManagerCommon.tree.getPathForRow(i).getLastPathComponent().toString()))
				FileManagerCommon.tree.setSelectionRow(i);
	}

	@Test
	void job40_xmlFileShowsAsTree() throws Exception {
		File xml = new File(dir, "fj_t.xml");
		Files.writeString(xml.toPath(), "<fj_root kind=\"top\"><fj_item id=\"7\">fj text</fj_item><!--fj note--></fj_root>");
		selectFile(dir, "fj_t.xml");
		AppFixture.onEdt(() -> FileManagerCommon.tree.setSelectionRow(0));
		click(FileManagerCommon.table.getPopupMenu(), "Display Tree View From XML Files");
		DisplayXMLFile view = window(DisplayXMLFile.class, xml.getPath());
		click(view.tree.getPopupMenu(), "Fully Expand");
		assertEquals("[Document, Element: fj_root, Attribute: kind = top, Element: fj_item, Attribute: id = 7, Text: fj text, Comment: fj note]",
				rows(view));
		typing("FJ_ITEM", () -> click0(view.tree.getPopupMenu(), "Find The String"));
		assertEquals("Element: fj_item", view.tree.getSelectionPath().getLastPathComponent().toString());
		// attributes hidden: the refreshed tree lists elements and text only
		click(view.tree.getPopupMenu(), "Show Or Hide Attributes");
		click(view.tree.getPopupMenu(), "Refresh");
		click(view.tree.getPopupMenu(), "Fully Expand");
		assertEquals("[Document, Element: fj_root, Element: fj_item, Text: fj text, Comment: fj note]", rows(view));
		AppFixture.onEdt(view::dispose);

		Files.writeString(xml.toPath(), "<fj_root>");
		Dialogs.clear();
		AppFixture.onEdt(() -> H2.fileManager.do_display_xml_file(xml.getPath()));
		assertTrue(AppFixture.waitFor(20, () -> Dialogs.text().contains("is not well-formed")), Dialogs.text());
	}

	static String rows(DisplayXMLFile view) throws Exception {
		java.util.List<String> r = new java.util.ArrayList<>();
		AppFixture.onEdt(() -> {
			for (int i = 0; i < view.tree.getRowCount(); i++)
				r.add(view.tree.getPathForRow(i).getLastPathComponent().toString());
		});
		return r.toString();
	}

	@Test
	void job41_excelAndCsvFilesShowAsTables() throws Exception {
		File xls = new File(dir, "fj_x.xls");
		try (org.apache.poi.hssf.usermodel.HSSFWorkbook wb = new org.apache.poi.hssf.usermodel.HSSFWorkbook();
				java.io.FileOutputStream out = new java.io.FileOutputStream(xls)) {
			org.apache.poi.hssf.usermodel.HSSFSheet sheet = wb.createSheet("fj");
			sheet.createRow(0).createCell(0).setCellValue("fj_id");
			sheet.getRow(0).createCell(1).setCellValue("fj_name");
			sheet.createRow(1).createCell(0).setCellValue(12.0);
			sheet.getRow(1).createCell(1).setCellValue("fj excel");
			wb.write(out);
		}
		selectFile(dir, "fj_x.xls");
		AppFixture.onEdt(() -> FileManagerCommon.tree.setSelectionRow(0));
		click(FileManagerCommon.table.getPopupMenu(), "Display Table Format From Excel Files");
		Table_Display t = window(Table_Display.class, xls.getPath());
		assertEquals("12", grid(t).getValueAt(0, 0));
		assertEquals("fj excel", grid(t).getValueAt(0, 1));
		assertEquals("fj_name", grid(t).getColumnName(1).trim());
		AppFixture.onEdt(t::dispose);

		File csv = new File(dir, "fj_c.csv");
		Files.writeString(csv.toPath(), "fj_a,fj_b\n1,\"x, y\"\n2,z\n");
		AppFixture.onEdt(() -> H2.fileManager.display_data_from_excel_main(csv.getPath()));
		Table_Display c = window(Table_Display.class, "Display CSV File As Table Format");
		assertEquals(2, grid(c).getRowCount());
		assertEquals("x, y", grid(c).getValueAt(0, 1));
		assertEquals("z", grid(c).getValueAt(1, 1));
		AppFixture.onEdt(c::dispose);

		Dialogs.clear();
		AppFixture.onEdt(() -> H2.fileManager.display_data_from_excel_main(new File(dir, "fj_b.txt").getPath()));
		assertTrue(AppFixture.waitFor(20, () -> Dialogs.text().contains("This file is not an Excel File.")), Dialogs.text());
	}

	static final String OLD = "fj a\nfj b\nfj c\nfj d\nfj e\n", NEW = "fj a\nfj B\nfj c\nfj e\nfj f\n";

	/** The marks and gutter numbers of a finished diff: changed b, removed d, added f. */
	static void assertDiff(VDiff v) throws Exception {
		DiffWidget w = v.diffwidget;
		assertTrue(AppFixture.waitFor(30, () -> w.diff_list_new != null && v.DiffTextButton.isEnabled()), Dialogs.text());
		AppFixture.onEdt(() -> {
			// the rows are aligned: a blank row stands for the removed and the added line
			assertEquals("fj a\nfj b\nfj c\nfj d\nfj e\n\n\n", w.oldTextArea.getText());
			assertEquals("fj a\nfj B\nfj c\n\nfj e\nfj f\n\n", w.newTextArea.getText());
			assertEquals("[1, 1]", w.hunk.list_mod_new.toString());
			assertEquals("[3, 3]", w.hunk.list_del_old.toString());
			assertEquals("[5, 5]", w.hunk.list_add_new.toString());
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
	void job42_diffFilesAndTexts() throws Exception {
		File oldF = new File(dir, "fj_old.txt"), newF = new File(dir, "fj_new.txt");
		Files.writeString(oldF.toPath(), OLD);
		Files.writeString(newF.toPath(), NEW);
		choosing(() -> menuItem("Diff Files").doClick(), oldF, newF);
		VDiff byMenu = window(VDiff.class, VDiff.diff_title);
		assertDiff(byMenu);
		AppFixture.onEdt(byMenu::dispose);

		selectFile(dir, "fj_old.txt");
		click(FileManagerCommon.table.getPopupMenu(), "Load File To Visual Diff As Old File");
		selectFile(dir, "fj_new.txt");
		click(FileManagerCommon.table.getPopupMenu(), "Load File To Visual Diff As New File");
		assertDiff(H2.fileManager.vdiff_file);
		AppFixture.onEdt(H2.fileManager.vdiff_file::dispose);

		AppFixture.onEdt(() -> menuItem("Diff Text").doClick());
		VDiff byText = window(VDiff.class, VDiff.diff_title);
		Dialogs.clear();
		AppFixture.onEdt(() -> {
			byText.diffwidget.oldTextArea.setText("fj same\n");
			byText.diffwidget.newTextArea.setText("fj same\n");
			byText.DiffTextButton.doClick();
		});
		assertTrue(AppFixture.waitFor(30, () -> Dialogs.text().contains("No Differences Found!")), Dialogs.text());
		AppFixture.onEdt(byText::dispose);
	}
}
