import static org.junit.jupiter.api.Assertions.*;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.AWTEventListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.function.BiPredicate;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Test helper: the steps the job tests share to reach the program's menus, windows, trees, text
 * areas, keys and choosers as a user would. Methods that change Swing state from the test thread
 * hop to the event thread themselves.
 */
class Ui {

	/** The padded OK labels of Input_Dialog and Message_Dialog, which Dialogs presses by text. */
	static final String INPUT_OK = "      OK      ", CONFIRM_OK = "        OK        ";

	/** A step run on the event thread that may throw. */
	interface Job {
		void run() throws Exception;
	}

	// ---- values and text areas

	/** A value read on the event thread. */
	static <T> T get(Supplier<T> s) throws Exception {
		// The value leaves the lambda through a one-slot array, since a lambda can only capture
		// effectively final locals; this relies on onEdt returning only after the supplier ran.
		Object[] r = new Object[1];
		AppFixture.onEdt(() -> r[0] = s.get());
		// Through erasure this cast checks nothing, so a wrong T fails later, where the caller
		// uses the value.
		@SuppressWarnings("unchecked")
		T t = (T) r[0];
		return t;
	}

	static String text(H2TextArea ta) throws Exception {
		return get(ta::getText);
	}

	/** The main editor's text. */
	static String editor() throws Exception {
		return text(Object_Browser.textArea);
	}

	static void clear(H2TextArea... areas) throws Exception {
		AppFixture.onEdt(() -> {
			for (H2TextArea ta : areas)
				ta.setText("");
		});
	}

	/** The text of the newest showing SQL NotePad (not the Scripts or Info window) that holds the part, or "". */
	static String notePad(String part) {
		// Every match overwrites the last, so the match kept is the last one in Window.getWindows
		// order; with no match the result stays "".
		String found = "";
		for (Window w : Window.getWindows())
			if (w instanceof JSqlQueryDialog && w.isShowing() && w != H2.infoWindow && w != H2.scriptWindow
					&& ((JSqlQueryDialog) w).sql_cmd_ta.getText().contains(part))
				found = ((JSqlQueryDialog) w).sql_cmd_ta.getText();
		return found;
	}

	// ---- menus: an item is named by its label under one of these rules (label, text)

	/** Blanks squeezed, the label starts with the text. */
	static boolean starts(String label, String text) {
		return squeeze(label).startsWith(text);
	}

	/** Blanks squeezed, the label is the text. */
	static boolean is(String label, String text) {
		return squeeze(label).equals(text);
	}

	/** Blanks squeezed, the label is the text, maybe followed by its key: "Refresh (F5)". */
	static boolean isOrKey(String label, String text) {
		// "Refresh (F5)" matches the text "Refresh", but "Refresh all" does not.
		return is(label, text) || squeeze(label).startsWith(text + " (");
	}

	/** Spaces aside, the label starts with the text. */
	static boolean startsSpacesAside(String label, String text) {
		// Only spaces are dropped, not tabs or case: "Save As" matches "SaveAs".
		return label.replace(" ", "").startsWith(text.replace(" ", ""));
	}

	/** Spaces and case aside, the label is the text. */
	static boolean isSpacesAside(String label, String text) {
		return H2.compareIgnoreSpaces(label, text) == 0;
	}

	/** Spaces and case aside, the label holds the text. */
	static boolean holds(String label, String text) {
		return H2.containsString(label, text);
	}

	private static String squeeze(String s) {
		// Runs of blanks, tabs and newlines included, become one space and the ends are trimmed: "
		// Open \t File " gives "Open File".
		return s.replaceAll("\\s+", " ").trim();
	}

	/** The first item under the menu, submenus searched in order, whose label matches the text by the rule. */
	static JMenuItem item(MenuElement menu, String text, BiPredicate<String, String> rule) {
		JMenuItem item = find(menu, text, rule);
		if (item == null)
			throw new AssertionError("no menu item " + text);
		return item;
	}

	private static JMenuItem find(MenuElement menu, String text, BiPredicate<String, String> rule) {
		for (MenuElement e : menu.getSubElements()) {
			Component c = e.getComponent();
			// A JMenu is a JMenuItem too; leaving it out means only leaf items match, never a
			// submenu's own label.
			if (c instanceof JMenuItem && !(c instanceof JMenu) && rule.test(((JMenuItem) c).getText(), text))
				return (JMenuItem) c;
			// The search goes into every element, a JMenu's popup included, so the first match is
			// depth first in menu order.
			JMenuItem found = find(e, text, rule);
			if (found != null)
				return found;
		}
		return null;
	}

	static void click(MenuElement menu, String text, BiPredicate<String, String> rule) throws Exception {
		// The receiver of the method reference is evaluated here, so the item is found on the test
		// thread and a missing one fails before anything is clicked.
		AppFixture.onEdt(item(menu, text, rule)::doClick);
	}

	/** Clicks an item of the main window's menu bar. */
	static void clickMenu(String text, BiPredicate<String, String> rule) throws Exception {
		click(H2.objectBrowser.getJMenuBar(), text, rule);
	}

	/** The main window's top menu with the label. */
	static JMenu menu(String label) {
		JMenuBar bar = H2.objectBrowser.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++)
			if (bar.getMenu(i) != null && label.equals(bar.getMenu(i).getText()))
				return bar.getMenu(i);
		throw new AssertionError("no menu " + label);
	}

	// ---- windows and components

	/** The newest showing window of the type whose frame title, when a test is given, passes it. */
	static <T extends Window> T window(Class<T> type, Predicate<String> title) {
		T found = null;
		for (Window w : Window.getWindows())
			if (type.isInstance(w) && w.isShowing() && (title == null || title.test(((Frame) w).getTitle())))
				found = type.cast(w);
		return found;
	}

	static <T extends Window> T window(Class<T> type) {
		return window(type, null);
	}

	/** The same window, waited for up to the given seconds; there must be one. */
	static <T extends Window> T await(int seconds, Class<T> type, Predicate<String> title) throws Exception {
		Object[] found = new Object[1];
		// The window is stored by the condition that found it, so the one returned is the one that
		// passed, not a second lookup.
		AppFixture.waitFor(seconds, () -> (found[0] = window(type, title)) != null);
		assertNotNull(found[0], "no window " + type.getName() + " " + Dialogs.text());
		return type.cast(found[0]);
	}

	static <T extends Window> T await(int seconds, Class<T> type) throws Exception {
		return await(seconds, type, null);
	}

	/** The classes of the showing windows, with dialog titles. */
	static String showing() {
		StringBuilder sb = new StringBuilder();
		for (Window w : Window.getWindows())
			if (w.isShowing())
				sb.append(w.getClass().getName()).append(w instanceof java.awt.Dialog ? " " + ((java.awt.Dialog) w).getTitle() : "").append("; ");
		return sb.toString();
	}

	/** The first component of the type inside c (depth first) that passes the test. */
	static <T> T find(Container c, Class<T> type, Predicate<? super T> test) {
		for (Component k : c.getComponents()) {
			// A match is taken before its children are searched, so an outer component wins over
			// an inner one of the same type.
			if (type.isInstance(k) && test.test(type.cast(k)))
				return type.cast(k);
			if (k instanceof Container) {
				T t = find((Container) k, type, test);
				if (t != null)
					return t;
			}
		}
		return null;
	}

	static <T> T find(Container c, Class<T> type) {
		return find(c, type, k -> true);
	}

	/** The button with the text. */
	static AbstractButton button(Container c, String text) {
		// Exact text; a button without text never matches, because text.equals(null) is false.
		return find(c, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** The (tool bar) button whose tool tip starts with the text. */
	static AbstractButton toolButton(Container c, String tip) {
		return find(c, AbstractButton.class, b -> b.getToolTipText() != null && b.getToolTipText().startsWith(tip));
	}

	// ---- tree, keys, focus

	/** The child of a tree node with the name. */
	static DefaultMutableTreeNode child(DefaultMutableTreeNode parent, String name) {
		for (int i = 0; i < parent.getChildCount(); i++)
			if (parent.getChildAt(i).toString().equals(name))
				return (DefaultMutableTreeNode) parent.getChildAt(i);
		throw new AssertionError("no tree node " + name + " under " + parent);
	}

	/** Rebuilds the main tree, loads a type folder and selects the named objects in it. */
	static void select(String type, String... names) throws Exception {
		AppFixture.onEdt(() -> {
			H2.objectBrowser.refresh_tree(true);
			DefaultMutableTreeNode folder = child((DefaultMutableTreeNode) Object_Browser.tree.getModel().getRoot(), type);
			((JObjectBrowser.ObjNodeCommon) folder).explore();
			TreePath[] paths = new TreePath[names.length];
			// Every name must exist, or child throws on the event thread and nothing is selected.
			for (int i = 0; i < names.length; i++)
				paths[i] = new TreePath(child(folder, names[i]).getPath());
			Object_Browser.tree.setSelectionPaths(paths);
		});
	}

	/** Presses a key on a component, as the keyboard does for the focus owner. */
	static void press(Component c, int key, int modifiers) throws Exception {
		AppFixture.onEdt(() -> dispatchKey(c, key, modifiers));
	}

	/** Puts the text in the editor, caret at its end and focused, with the schema's names loaded for completion. */
	static void typeForCompletion(H2TextArea ta, String text) throws Exception {
		H2TextArea.refreshDBObjectKeywords(H2.connInfo.getSchemaSignature());
		AppFixture.onEdt(() -> {
			ta.setText(text);
			ta.setCaretPosition(ta.getDocumentLength());
		});
		focus(ta);
	}

	/** Presses a key in the list of the editor's completion prompt that shows. */
	static void pressInPrompt(int key, int modifiers) throws Exception {
		// A completion prompt must be showing; with none, window gives null and find fails.
		AppFixture.onEdt(() -> dispatchKey(find(window(H2TextArea.InPlacePrompt.class), H2List.class), key, modifiers));
	}

	private static void dispatchKey(Component c, int key, int modifiers) {
		// Only KEY_PRESSED is sent, with no KEY_TYPED after it, so this reaches handlers keyed on
		// key codes, not on typed characters.
		c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), modifiers, key, KeyEvent.CHAR_UNDEFINED));
	}

	static void hidePrompt() throws Exception {
		AppFixture.onEdt(() -> {
			Window prompt = window(H2TextArea.InPlacePrompt.class);
			// No prompt showing is not an error.
			if (prompt != null)
				prompt.setVisible(false);
		});
	}

	/**
	 * Brings the component's window to the front and waits for the component to own the focus.
	 * Without a window manager a window has been seen to stay unfocused after others closed, however
	 * often Java asked (on one-CPU runs); a click on its top middle (title bar, or bare menu bar), as
	 * a user's, is tried then.
	 */
	static void focus(Component c) throws Exception {
		// The component must already sit in a window, or w is null.
		Window w = SwingUtilities.getWindowAncestor(c);
		AppFixture.onEdt(() -> {
			w.toFront();
			c.requestFocus();
		});
		// The plain request gets 3 seconds before the mouse is used.
		if (!AppFixture.waitFor(3, c::isFocusOwner)) {
			Point p = get(w::getLocationOnScreen);
			Robot robot = new Robot();
			// For a window at (100, 50) that is 800 wide, the click lands at (500, 60): mid width,
			// 10 pixels below the top edge.
			robot.mouseMove(p.x + w.getWidth() / 2, p.y + 10);
			robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
			robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
			// The click must be handled before focus is asked for again.
			robot.waitForIdle();
			AppFixture.onEdt(c::requestFocus);
		}
		assertTrue(AppFixture.waitFor(10, c::isFocusOwner), () -> "focus; showing: " + showing() + "focused: "
				+ KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusedWindow());
	}

	// ---- windows that show while a step runs

	/** A listener that hands each window to prepare as it shows (on the event thread, before Dialogs sees it). */
	static AWTEventListener onShown(Consumer<Window> prepare) {
		return e -> {
			HierarchyEvent h = (HierarchyEvent) e;
			// Hierarchy events also come on hiding and for components inside windows; only a
			// window that has just become showing passes, so prepare runs once for each showing.
			if ((h.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && h.getSource() instanceof Window
					&& ((Window) h.getSource()).isShowing())
				prepare.accept((Window) h.getSource());
		};
	}

	/**
	 * Runs the step on the event thread while each window it shows is first handed to prepare:
	 * there the test fills a chooser or an input field. Dialogs.answer is put back after.
	 */
	static void whenShown(Consumer<Window> prepare, Job step) throws Exception {
		AWTEventListener l = onShown(prepare);
		// prepare callbacks such as input and choose overwrite Dialogs.answer, so the caller's
		// value is kept here.
		String answer = Dialogs.answer;
		// The listener is in place before the step, so a modal dialog the step opens, whose own
		// event loop runs inside step.run, is still seen.
		Toolkit.getDefaultToolkit().addAWTEventListener(l, AWTEvent.HIERARCHY_EVENT_MASK);
		try {
			AppFixture.onEdt(() -> {
				try {
					step.run();
				} catch (Exception e) {
					// Any exception of the step leaves the event thread as a RuntimeException with
					// it as the cause.
					throw new RuntimeException(e);
				}
			});
		} finally {
			// Removed even when the step fails, or the listener would go on preparing the windows
			// of later tests.
			Toolkit.getDefaultToolkit().removeAWTEventListener(l);
			Dialogs.answer = answer;
		}
	}

	/** Types the text into an Input_Dialog and has Dialogs press its OK. */
	static Consumer<Window> input(String text) {
		return w -> {
			if (w instanceof Input_Dialog) {
				((Input_Dialog) w).text_field1.setText(text);
				// The label must equal the button text exactly, padding included.
				Dialogs.answer = INPUT_OK;
			}
		};
	}

	/** Picks the file in a file chooser shown by the window, and approves it. */
	static Consumer<Window> choose(File f) {
		return w -> {
			JFileChooser c = find(w, JFileChooser.class);
			// A window without a chooser, such as a message dialog, is left alone.
			if (c == null)
				return;
			c.setSelectedFile(f);
			// the dialog answerer presses the approve button, whatever its text
			Dialogs.answer = c.getUI().getApproveButtonText(c);
			// Approval is queued rather than called while the dialog is still being shown; if the
			// chooser is gone by then, isShowing is false and nothing is approved a second time.
			SwingUtilities.invokeLater(() -> {
				if (c.isShowing())
					c.approveSelection();
			});
		};
	}

	/** Gives each file chooser that shows the next of the files; Dialogs answers it as usual. */
	static Consumer<Window> files(File... files) {
		// The counter lives across calls: the first chooser gets files[0], the second files[1],
		// and any later chooser keeps its own selection.
		int[] next = new int[1];
		return w -> {
			JFileChooser fc = find(w, JFileChooser.class);
			if (fc != null && next[0] < files.length)
				fc.setSelectedFile(files[next[0]++]);
		};
	}

	// ---- files and scripts

	/** Deletes a directory with all it holds. */
	static void delete(File dir) throws Exception {
		try (Stream<Path> paths = Files.walk(dir.toPath())) {
			// In reverse order a path comes before its prefix, so each directory is emptied before
			// it is deleted.
			paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
		}
	}

	/** Runs a generated script, split at its GO lines, on the test database. */
	static void runScript(String script) throws Exception {
		// GO separates only when it stands alone on a line, blanks allowed around it: "a\nGO\nb"
		// gives "a" and "b". The match is case-sensitive, and a GO on the first or last line
		// without a newline on both sides stays in the text.
		for (String one : script.split("\n\\s*GO\\s*\n"))
			if (!one.trim().isEmpty())
				AppFixture.exec(AppFixture.DB, one);
	}
}
