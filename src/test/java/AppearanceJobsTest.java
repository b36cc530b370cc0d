/*
 * Tests look and feel, options, help, licence registration and About by clicking the running
 * program's menus through Ui and reading the outcome from UIManager, the saved ini file, the
 * editor and the dialog text gathered by Dialogs. All tests share the single program started by
 * AppFixture.start(); the table ap_t is made once before them and dropped after them. A test that
 * changes a global setting (look and feel, quoting, tooltips) restores it in a finally block, so
 * the order the tests run in does not matter.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import javax.swing.JEditorPane;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The look and feel, the options, help, the licence key dialog and About. */
class AppearanceJobsTest {

	/**
	 * Small table used only by the options test, which builds an UPDATE for it in the editor.
	 */
	static final String T = "ap_t";

	@BeforeAll
	static void start() throws Exception {
		AppFixture.start();
		AppFixture.exec(AppFixture.DB, "CREATE TABLE " + T + " (ap_id INT PRIMARY KEY, ap_note VARCHAR(10))");
	}

	@AfterAll
	static void stop() throws Exception {
		AppFixture.exec(AppFixture.DB, "DROP TABLE IF EXISTS " + T);
	}

	/** Clicks the main window's menu item whose label, spaces aside, starts with the text. */
	static void click(String label) throws Exception {
		Ui.clickMenu(label, Ui::startsSpacesAside);
	}

	/**
	 * Reads the look and feel the program saved, from dbOrchestra.ini one directory up; the key
	 * joins a prefix, the LookAndFeel property and ".0". Returns null when the key is missing,
	 * which fails the string comparison in the test.
	 */
	static String savedLookAndFeel() throws Exception {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(".." + File.separator + "dbOrchestra.ini")) {
			p.load(in);
		}
		return p.getProperty("0000.0001." + H2Properties.LookAndFeel + ".0");
	}

	static String lookAndFeel() {
		// Metal looks differ only by theme, so the theme's class is added, e.g.
		// "MetalLookAndFeel/OceanTheme"; others give the class name alone, e.g.
		// "MotifLookAndFeel".
		String laf = UIManager.getLookAndFeel().getClass().getSimpleName();
		return laf.equals("MetalLookAndFeel") ? laf + "/" + MetalLookAndFeel.getCurrentTheme().getClass().getSimpleName() : laf;
	}

	@Test
	void lookAndFeelSwitchesAndIsAppliedAtStart() throws Exception {
		// Saved so the finally block can put back the look and feel that was in force; 0 when none
		// is stored.
		int before = H2Properties.getInt(H2Properties.LookAndFeel, 0);
		Dialogs.clear();
		try {
			// Each row: menu label, the look-and-feel text expected in force afterwards, and the
			// number expected in the ini file.
			String[][] expect = { { "High Contrast", "MetalLookAndFeel/ThemeHighContrast", "" + H2UIManager.LAFHighContrast },
					{ "Kunststoff", "KunststoffLookAndFeel", "" + H2UIManager.LAFKunststoff },
					{ "Mercer Island", "MetalLookAndFeel/ThemeMercer", "" + H2UIManager.LAFMercer },
					{ "Ocean", "MetalLookAndFeel/OceanTheme", "" + H2UIManager.LAFOcean },
					{ "Steel", "MetalLookAndFeel/DefaultMetalTheme", "" + H2UIManager.LAFSteel },
					{ "Motif", "MotifLookAndFeel", "" + H2UIManager.LAFMotif } };
			for (String[] e : expect) {
				click(e[0]);
				assertEquals(e[1], lookAndFeel(), e[0]);
				assertEquals(e[2], savedLookAndFeel(), e[0]);
			}
			// Switching must not raise any dialog.
			assertEquals("", Dialogs.text());
			// another look and feel in force, then the start-up line applies the saved Motif again
			UIManager.setLookAndFeel(new MetalLookAndFeel());
			// Motif is the last row, so the stored value is now Motif, and applying it the way
			// start-up does must replace the Metal just set.
			AppFixture.onEdt(() -> H2UIManager.setLAF(H2Properties.getInt(H2Properties.LookAndFeel, 0)));
			assertEquals("MotifLookAndFeel", lookAndFeel());
		} finally {
			AppFixture.onEdt(() -> H2UIManager.setLAF(before));
		}
	}

	/** The editor text after the tree's Build Update SQL To Editor on the test table. */
	static String buildUpdate() throws Exception {
		Ui.select("TABLE", T);
		Ui.click(Object_Browser.tree.getPopupMenu(), "Build Update SQL To Editor", Ui::holds);
		return Ui.editor();
	}

	/** The editor's tooltip over its first character. */
	static String tip() throws Exception {
		// One-element array carries the tooltip out of the lambda run on the event thread.
		String[] tip = new String[1];
		AppFixture.onEdt(() -> {
			Component p = Object_Browser.textArea.getPainter();
			// A mouse move at point (1,1) lies over the first character; the painter gives null
			// when tooltips are off.
			tip[0] = Object_Browser.textArea.getPainter().getToolTipText(new MouseEvent(p, MouseEvent.MOUSE_MOVED, 0, 0, 1, 1, 0, false));
		});
		return tip[0];
	}

	@Test
	void optionsToggleQuotesTooltipsAndCollectGarbage() throws Exception {
		// Both settings are global and are restored in the finally block.
		int quotes = H2Properties.getInt(H2Properties.ScriptBracket);
		boolean tips = H2.toggle_on_editor_tooltip;
		try {
			// With 1 the built SQL wraps names in backquotes; the menu toggle then flips it, and
			// the second build has none.
			H2Properties.setInt(H2Properties.ScriptBracket, 1);
			String sql = buildUpdate();
			assertTrue(sql.contains("`ap_note`"), sql);
			click("Toggle To Turn On Or Off Quote For Table And Column Names");
			sql = buildUpdate();
			assertTrue(sql.contains("ap_note") && !sql.contains("`"), sql);

			// Starting from false, the first toggle turns tooltips on and the second turns them
			// off again, as the two assertions show.
			H2.toggle_on_editor_tooltip = false;
			click("Toggle To Turn On Or Off Editor ToolTip Display");
			AppFixture.onEdt(() -> Object_Browser.textArea.setText("ab"));
			assertEquals("Line 1  Char 1", tip());
			click("Toggle To Turn On Or Off Editor ToolTip Display");
			assertNull(tip());

			Dialogs.clear();
			click("Force Java Garbage Collection");
			// The collection report appears as a dialog after the work finishes, so the text is
			// polled for up to 10 s.
			assertTrue(AppFixture.waitFor(10, () -> Dialogs.text().contains("of garbage has been collected.")), Dialogs.text());
		} finally {
			H2Properties.setInt(H2Properties.ScriptBracket, quotes);
			H2.toggle_on_editor_tooltip = tips;
		}
	}

	@Test
	void helpLinksAndContextHelp() throws Exception {
		// F1 on the connect form and in the replace dialog shows their pages from the help set in ./H2DB.jar
		String[] pages = { "The connection screen keeps a list of saved database connections", "Type the text to look for in" };
		for (String page : pages) {
			AppFixture.onEdt(() -> {
				// Identity comparison picks the connect form's root pane for the first page and a
				// new replace dialog for the second.
				javax.swing.JRootPane root = page == pages[0] ? H2.connectForm.getRootPane() : new Replace_Dialog().getRootPane();
				// The F1 action is taken from the root pane's bindings and run directly, as the
				// key press would.
				root.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0))
						.actionPerformed(new ActionEvent(root, ActionEvent.ACTION_PERFORMED, ""));
			});
			Window help = Ui.await(20, java.awt.Frame.class, "Help"::equals);
			// The help window can show before its page loads, so its editor pane is polled for the
			// page text.
			assertTrue(AppFixture.waitFor(20, () -> {
				JEditorPane pane = Ui.find(help, JEditorPane.class);
				return pane != null && pane.getText().contains(page);
			}), page);
			// Disposed so the next round waits for a fresh Help window.
			AppFixture.onEdt(help::dispose);
		}

		// the web site links, where this machine has no browser, end in the code's failure message
		Assumptions.assumeFalse(java.awt.Desktop.isDesktopSupported()
				&& java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.BROWSE));
		// Cleared so only the messages from these two links count.
		Dialogs.clear();
		click(H2.PRODUCT_NAME + " Web Site");
		assertTrue(AppFixture.waitFor(10, () -> Dialogs.text().contains("Link To URL = http://www.samplesuite.example Operation Failed")),
				Dialogs.text());
		click("MySQL Documentation Web Site");
		assertTrue(AppFixture.waitFor(10, () -> Dialogs.text().contains("Link To URL = http://www.sqlinfo.net/mysql.php Operation Failed")),
				Dialogs.text());
	}

	@Test
	void wrongAndShortLicenceKeysAreRefused() throws Exception {
		// Neither key may change the licence flag.
		boolean passed = CheckLicense.LICENSE_CHECK_PASSED;
		// A long and a short key; both must be refused.
		for (String key : new String[] { "ZZZZZZZZZZZZ00000000000000000000000000000000", "ZZZ" }) {
			Dialogs.clear();
			// The input dialog that Register opens is answered with the key as it appears.
			Ui.whenShown(Ui.input(key), () -> click("Register"));
			assertTrue(AppFixture.waitFor(10, () -> Dialogs.text().contains("Invalid Sample Suite Product License Key.")), key + Dialogs.text());
			// The refusal message repeats the key, followed by a newline.
			assertTrue(Dialogs.text().contains(key + "\n"), Dialogs.text());
			assertEquals(passed, CheckLicense.LICENSE_CHECK_PASSED);
		}
		// A refused key leaves no key file behind.
		assertFalse(new File(CheckLicense.key_file_name).exists());
	}

	@Test
	void aboutShowsTheAboutPage() throws Exception {
		click("About");
		Window about = Ui.await(20, java.awt.Frame.class, ("About " + H2.PRODUCT_NAME + " Product")::equals);
		// The About page may load after its window shows, so its text is polled.
		assertTrue(AppFixture.waitFor(20, () -> Ui.find(about, JEditorPane.class).getText()
				.contains("A desktop tool for developing and administering MySQL databases.")));
		AppFixture.onEdt(about::dispose);
	}
}
