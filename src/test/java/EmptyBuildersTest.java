/*
 * Creates a parent and child table joined by a foreign key, an upper-case table, a trigger and a
 * procedure, calling stop first so leftovers from an earlier run don't make the CREATE statements
 * fail. One test runs Build SQL2 actions on objects picked with Ui.select and checks, then runs,
 * the scripts they open; the others drive completion keys and the Table Manager's relation tree.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractButton;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The builders behind the debug "Build SQL2" menu items (each holds a BuildSQLCommon.Action of one
 * type), the editor completion's Ctrl+Q and the Table Manager's Object Relation tab.
 */
class EmptyBuildersTest {

	/**
	 * The item table's upper-case name is what the completion test's prefix EB_IT matches.
	 */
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

	/** Runs the action a Build SQL2 item holds and returns the NotePad text it opens. */
	private static String build(BuildSQLCommon.Type type, String part) throws Exception {
		AppFixture.onEdt(() -> new BuildSQLCommon.Action(H2.objectBrowser, type).actionPerformed());
		String[] text = { "" };
		// Polls up to 10 s for a query dialog, other than the script and info windows, whose text
		// holds part; the match is disposed so it is not found by a later build. waitFor's result
		// is not checked, so the assertion below reports the type when nothing came.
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

	@Test
	void buildSql2ItemsBuildFromTheTablesOwnColumnsAndKeys() throws Exception {
		Ui.select("TABLE", C);
		String text = build(BuildSQLCommon.Type.SelectByName, "FROM   `eb_child`");
		// Columns come out as c_pid, cid, cnote, which is name order, not the table's own cid,
		// c_pid, cnote.
		assertTrue(text.indexOf("`c_pid`") < text.indexOf("`cid`") && text.indexOf("`cid`") < text.indexOf("`cnote`"), text);
		Ui.runScript(text);

		// The script drops fk_eb_child and adds it back, so after running it exactly one
		// constraint of that name must exist again.
		text = build(BuildSQLCommon.Type.ModifyFKey, "REFERENCES  eb_parent(pid)");
		assertTrue(text.startsWith("\nALTER TABLE eb_child DROP FOREIGN KEY fk_eb_child\nGO") && text.contains("FOREIGN KEY (c_pid)"), text);
		Ui.runScript(text);
		assertEquals(1, AppFixture.rows(AppFixture.DB, "SELECT 1 FROM information_schema.REFERENTIAL_CONSTRAINTS WHERE CONSTRAINT_SCHEMA = '"
				+ AppFixture.DB + "' AND CONSTRAINT_NAME = 'fk_eb_child'").size());
		Ui.select("FOREIGN KEY", "fk_eb_child");
		// With the foreign key itself selected instead of the table, the same script is expected.
		assertEquals(text, build(BuildSQLCommon.Type.ModifyFKey, "REFERENCES  eb_parent(pid)"));

		Ui.select("TABLE", P);
		text = build(BuildSQLCommon.Type.DropIndex, "DROP INDEX ix_eb_pname");
		assertEquals("\nALTER TABLE eb_parent DROP INDEX ix_eb_pname\nGO\n\n\n\n", text);
		Ui.runScript(text);
		assertTrue(AppFixture.rows(AppFixture.DB, "SHOW INDEX FROM " + P + " WHERE Key_name = 'ix_eb_pname'").isEmpty());

		Ui.select("PROCEDURE", "eb_proc");
		text = build(BuildSQLCommon.Type.SelectByID, "CALL eb_proc");
		// For a procedure the script lists each IN parameter for the CALL and reads the OUT one
		// back through a user variable of its name.
		assertTrue(text.contains("IN    p_id") && text.contains("SELECT @p_name"), text);
	}

	@Test
	void completionCtrlQWritesTheSelectOfTheChosenTable() throws Exception {
		H2TextArea ta = Object_Browser.textArea;
		Ui.typeForCompletion(ta, "SELECT * FROM EB_IT");
		try {
			// Ctrl+Space opens the completion prompt for EB_IT; Ctrl+Q then puts the table's
			// SELECT in place of the prefix, which is why the text starts with SELECT * FROM
			// SELECT.
			Ui.press(ta, KeyEvent.VK_SPACE, InputEvent.CTRL_DOWN_MASK);
			Ui.pressInPrompt(KeyEvent.VK_Q, InputEvent.CTRL_DOWN_MASK);
			String text = ta.getText();
			assertTrue(text.startsWith("SELECT * FROM SELECT `ITEM_ID`") && text.indexOf("`ITEM_ID`") < text.indexOf("`A_NOTE`")
					&& text.contains("FROM   `EB_ITEM`"), text);
			// Only the inserted statement is run, so it must execute on its own.
			Ui.runScript(text.substring("SELECT * FROM ".length()));
		} finally {
			Ui.hidePrompt();
			Ui.clear(ta);
		}
	}

	@Test
	void objectRelationTabListsTheTablesRelatedTablesAndTriggers() throws Exception {
		AbstractButton tool = Ui.toolButton(H2.objectBrowser.getContentPane(), "Table Manager");
		AppFixture.onEdt(tool::doClick);
		assertTrue(AppFixture.waitFor(10, () -> Ui.window(TableDataManager.class) != null));
		TableDataManager tm = Ui.window(TableDataManager.class);
		try {
			AppFixture.onEdt(() -> {
				// Index 2 is the Object Relation tab.
				tm.tree_manager_tp.setSelectedIndex(2);
				DefaultMutableTreeNode tables = Ui.child((DefaultMutableTreeNode) tm.tree.getModel().getRoot(), "TABLE");
				((TableDataManager.ObjectNode) tables).explore();
				TableDataManager.ObjectNode table = (TableDataManager.ObjectNode) Ui.child(tables, C);
				table.explore();
				assertEquals(H2.ObjType.TABLE, ((TableDataManager.ObjectNode) Ui.child(table, P)).getType());
				assertEquals(H2.ObjType.TRIGGER, ((TableDataManager.ObjectNode) Ui.child(table, "eb_trg")).getType());
				// The child table has exactly two related nodes: its parent table and its trigger.
				assertEquals(2, table.getChildCount());
			});
		} finally {
			AppFixture.onEdt(tm::dispose);
		}
	}
}
