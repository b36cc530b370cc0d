import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The builders behind the debug "Build SQL2" menu items (each holds a BuildSQLCommon.Action of one
 * type), the editor completion's Ctrl+Q and the Table Manager's Object Relation tab.
 */
class EmptyBuildersTest {

	static final String P = "eb_parent", C = "eb_child", I = "EB_ITEM";

	@BeforeAll
	static void start() throws Exception {
		AppFixture.start();
		stop();
		AppFixture.exec(AppFixture.DB,
				"CREATE TABLE " + P + " (pid INT NOT NULL PRIMARY KEY, pname VARCHAR(20), INDEX ix_eb_pname (pname)) ENGINE=InnoDB",
				"CREATE TABLE " + C + " (cid INT NOT NULL PRIMARY KEY, c_pid INT, cnote VARCHAR(30),"
						+ " CONSTRAINT fk_eb_child FOREIGN KEY (c_pid) REFERENCES " + P + " (pid)) ENGINE=InnoDB",
				"CREATE TABLE " + I + " (ITEM_ID INT NOT NULL PRIMARY KEY, A_NOTE VARCHAR(20))",
				"CREATE TRIGGER eb_trg BEFORE INSERT ON " + C + " FOR EACH ROW SET NEW.cnote = 'x'",
				"CREATE PROCEDURE eb_proc(IN p_id INT, OUT p_name VARCHAR(20)) SELECT pname INTO p_name FROM " + P + " WHERE pid = p_id");
	}

	@AfterAll
	static void stop() throws Exception {
		AppFixture.exec(AppFixture.DB, "DROP PROCEDURE IF EXISTS eb_proc", "DROP TABLE IF EXISTS " + C,
				"DROP TABLE IF EXISTS " + P, "DROP TABLE IF EXISTS " + I);
	}

	/** Selects one object of a type folder in the main tree. */
	private static void select(String type, String name) throws Exception {
		AppFixture.onEdt(() -> {
			H2.objectBrowser.refresh_tree(true);
			DefaultMutableTreeNode folder = child((DefaultMutableTreeNode) Object_Browser.tree.getModel().getRoot(), type);
			((JObjectBrowser.ObjNodeCommon) folder).explore();
			Object_Browser.tree.setSelectionPath(new TreePath(child(folder, name).getPath()));
		});
	}

	private static DefaultMutableTreeNode child(DefaultMutableTreeNode parent, String name) {
		for (int i = 0; i < parent.getChildCount(); i++)
			if (parent.getChildAt(i).toString().equals(name))
				return (DefaultMutableTreeNode) parent.getChildAt(i);
		throw new AssertionError("no tree node " + name + " under " + parent);
	}

	/** Runs the action a Build SQL2 item holds and returns the NotePad text it opens. */
	private static String build(BuildSQLCommon.Type type, String part) throws Exception {
		AppFixture.onEdt(() -> new BuildSQLCommon.Action(H2.objectBrowser, type).actionPerformed());
		String[] text = { "" };
		AppFixture.waitFor(10, () -> {
			for (Window w : Window.getWindows())
				if (w instanceof JSqlQueryDialog && w != H2.scriptWindow && w != H2.infoWindow && w.isShowing()
						&& ((JSqlQueryDialog) w).sql_cmd_ta.getText().contains(part)) {
					text[0] = ((JSqlQueryDialog) w).sql_cmd_ta.getText();
					w.dispose();
				}
			return !text[0].isEmpty();
		});
		assertTrue(text[0].contains(part), type + " gave no " + part);
		return text[0];
	}

	/** Runs a generated script, split at its GO lines. */
	private static void run(String script) throws Exception {
		for (String one : script.split("\n\\s*GO\\s*\n"))
			if (!one.trim().isEmpty())
				AppFixture.exec(AppFixture.DB, one);
	}

	@Test
	void job20_buildSql2ItemsBuildFromTheTablesOwnColumnsAndKeys() throws Exception {
		select("TABLE", C);
		String text = build(BuildSQLCommon.Type.SelectByName, "FROM   `eb_child`");
		assertTrue(text.indexOf("`c_pid`") < text.indexOf("`cid`") && text.indexOf("`cid`") < text.indexOf("`cnote`"), text);
		run(text);

		text = build(BuildSQLCommon.Type.ModifyFKey, "REFERENCES  eb_parent(pid)");
		assertTrue(text.startsWith("\nALTER TABLE eb_child DROP FOREIGN KEY fk_eb_child\nGO") && text.contains("FOREIGN KEY (c_pid)"), text);
		run(text);
		assertEquals(1, AppFixture.rows(AppFixture.DB, "SELECT 1 FROM information_schema.REFERENTIAL_CONSTRAINTS WHERE CONSTRAINT_SCHEMA = '"
				+ AppFixture.DB + "' AND CONSTRAINT_NAME = 'fk_eb_child'").size());
		select("FOREIGN KEY", "fk_eb_child");
		assertEquals(text, build(BuildSQLCommon.Type.ModifyFKey, "REFERENCES  eb_parent(pid)"));

		select("TABLE", P);
		text = build(BuildSQLCommon.Type.DropIndex, "DROP INDEX ix_eb_pname");
		assertEquals("\nALTER TABLE eb_parent DROP INDEX ix_eb_pname\nGO\n\n\n\n", text);
		run(text);
		assertTrue(AppFixture.rows(AppFixture.DB, "SHOW INDEX FROM " + P + " WHERE Key_name = 'ix_eb_pname'").isEmpty());

		select("PROCEDURE", "eb_proc");
		text = build(BuildSQLCommon.Type.SelectByID, "CALL eb_proc");
		assertTrue(text.contains("IN    p_id") && text.contains("SELECT @p_name"), text);
	}

	@Test
	void job15_completionCtrlQWritesTheSelectOfTheChosenTable() throws Exception {
		H2TextArea ta = Object_Browser.textArea;
		H2TextArea.refreshDBObjectKeywords(H2.connInfo.getSchemaSignature());
		AppFixture.onEdt(() -> {
			ta.setText("SELECT * FROM EB_IT");
			ta.setCaretPosition(ta.getDocumentLength());
			javax.swing.SwingUtilities.getWindowAncestor(ta).toFront();
			ta.requestFocus();
		});
		assertTrue(AppFixture.waitFor(10, ta::isFocusOwner), "focus");
		try {
			AppFixture.onEdt(() -> key(ta, KeyEvent.VK_SPACE));
			AppFixture.onEdt(() -> key(find(prompt(), H2List.class), KeyEvent.VK_Q));
			String text = ta.getText();
			assertTrue(text.startsWith("SELECT * FROM SELECT `ITEM_ID`") && text.indexOf("`ITEM_ID`") < text.indexOf("`A_NOTE`")
					&& text.contains("FROM   `EB_ITEM`"), text);
			run(text.substring("SELECT * FROM ".length()));
		} finally {
			AppFixture.onEdt(() -> {
				if (prompt() != null)
					prompt().setVisible(false);
				ta.setText("");
			});
		}
	}

	@Test
	void job38_objectRelationTabListsTheTablesRelatedTablesAndTriggers() throws Exception {
		AbstractButton tool = find(H2.objectBrowser.getContentPane(), AbstractButton.class, "Table Manager");
		AppFixture.onEdt(tool::doClick);
		assertTrue(AppFixture.waitFor(10, () -> manager() != null));
		TableDataManager tm = manager();
		try {
			AppFixture.onEdt(() -> {
				tm.tree_manager_tp.setSelectedIndex(2);
				DefaultMutableTreeNode tables = child((DefaultMutableTreeNode) tm.tree.getModel().getRoot(), "TABLE");
				((TableDataManager.ObjectNode) tables).explore();
				TableDataManager.ObjectNode table = (TableDataManager.ObjectNode) child(tables, C);
				table.explore();
				assertEquals(H2.ObjType.TABLE, ((TableDataManager.ObjectNode) child(table, P)).getType());
				assertEquals(H2.ObjType.TRIGGER, ((TableDataManager.ObjectNode) child(table, "eb_trg")).getType());
				assertEquals(2, table.getChildCount());
			});
		} finally {
			AppFixture.onEdt(tm::dispose);
		}
	}

	private static TableDataManager manager() {
		TableDataManager found = null;
		for (Window w : Window.getWindows())
			if (w instanceof TableDataManager && w.isShowing())
				found = (TableDataManager) w;
		return found;
	}

	private static Window prompt() {
		for (Window w : Window.getWindows())
			if (w instanceof H2TextArea.InPlacePrompt && w.isShowing())
				return w;
		return null;
	}

	private static void key(Component c, int key) {
		c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), InputEvent.CTRL_DOWN_MASK, key,
				KeyEvent.CHAR_UNDEFINED));
	}

	private static <T> T find(Container c, Class<T> type) {
		return find(c, type, null);
	}

	/** The first component of the type inside c, whose tool tip starts with tip when tip is given. */
	private static <T> T find(Container c, Class<T> type, String tip) {
		for (Component k : c.getComponents()) {
			if (type.isInstance(k) && (tip == null || (((javax.swing.JComponent) k).getToolTipText() != null
					&& ((javax.swing.JComponent) k).getToolTipText().startsWith(tip))))
				return type.cast(k);
			if (k instanceof Container) {
				T t = find((Container) k, type, tip);
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
