/*
 * Drives the admin menu items, the process list, the server monitor and the Table Manager against
 * two InnoDB tables linked by a foreign key, and checks each screen against direct queries through
 * AppFixture. Class setup seeds adm_parent with two rows and adm_child with three rows that point
 * at them; teardown drops both. Before each test the open windows are recorded and the Dialogs log
 * is emptied. After each test, only the windows that test opened are closed, and the two shared
 * query windows stay open. Tests that change rows or filters restore them in finally blocks, so
 * the seed data stays the same for every test.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** DB info and maintenance, server monitor, table manager. */
class AdminJobsTest {

	/**
	 * The child's foreign key references the parent, so tables are created parent first and
	 * dropped child first.
	 */
	static final String P = "adm_parent", C = "adm_child";
	/**
	 * Filled by remember before each test; with JUnit's default per-method lifecycle each test
	 * gets a new instance, so the set holds only that test's starting windows.
	 */
	private final Set<Window> before = new HashSet<>();

	@BeforeAll
	static void start() throws Exception {
		AppFixture.start();
		// The seed gives parent 1 two children (cids 10 and 11) and parent 2 one child (cid 20);
		// the child-row, count and monitor checks below depend on these numbers.
		AppFixture.exec(AppFixture.DB, "DROP TABLE IF EXISTS " + C, "DROP TABLE IF EXISTS " + P,
				"CREATE TABLE " + P + " (pid INT NOT NULL PRIMARY KEY, pname VARCHAR(20)) ENGINE=InnoDB",
				"CREATE TABLE " + C + " (cid INT NOT NULL PRIMARY KEY, c_pid INT, cnote VARCHAR(30),"
						+ " CONSTRAINT fk_adm_child FOREIGN KEY (c_pid) REFERENCES " + P + " (pid)) ENGINE=InnoDB",
				"INSERT INTO " + P + " VALUES (1,'one'),(2,'two')",
				"INSERT INTO " + C + " VALUES (10,1,'c10'),(11,1,'c11'),(20,2,'c20')");
	}

	@AfterAll
	static void stop() throws Exception {
		AppFixture.exec(AppFixture.DB, "DROP TABLE IF EXISTS " + C, "DROP TABLE IF EXISTS " + P);
	}

	@BeforeEach
	void remember() {
		before.addAll(Arrays.asList(Window.getWindows()));
		// Empties the recorded dialog text so a later Dialogs.text check sees only this test's
		// messages.
		Dialogs.clear();
	}

	/** Closes the windows the test opened as a user would, so their own connections close. */
	@AfterEach
	void closeNewWindows() throws Exception {
		// Runs on the event thread because it touches Swing windows; WINDOW_CLOSING is sent before
		// dispose so each window's own closing handler runs first.
		AppFixture.onEdt(() -> {
			for (Window w : Window.getWindows())
				if (!before.contains(w) && w.isDisplayable() && w != H2.scriptWindow && w != H2.infoWindow) {
					w.dispatchEvent(new WindowEvent(w, WindowEvent.WINDOW_CLOSING));
					w.dispose();
				}
		});
	}

	/**
	 * Reads the table cell by cell with String.valueOf, so a null cell becomes "null"; the result
	 * has the same List of rows shape as AppFixture.rows, so the two compare with assertEquals.
	 */
	private static List<List<String>> grid(JTable t) {
		List<List<String>> rows = new ArrayList<>();
		for (int i = 0; i < t.getRowCount(); i++) {
			List<String> row = new ArrayList<>();
			for (int j = 0; j < t.getColumnCount(); j++)
				row.add(String.valueOf(t.getValueAt(i, j)));
			rows.add(row);
		}
		return rows;
	}

	@Test
	void tableInfoGridAndKillOfOwnProcess() throws Exception {
		Ui.clickMenu("Table Info", Ui::starts);
		// The info window is polled until it holds exactly one table object, rather than read as
		// soon as the menu click returns.
		assertTrue(AppFixture.waitFor(20, () -> {
			Table_Display_Tab w = Ui.window(Table_Display_Tab.class, t -> t.contains("Show DB Table Info"));
			return w != null && w.vector_table_object.size() == 1;
		}));
		Table_Display_Tab info = Ui.window(Table_Display_Tab.class, t -> t.contains("Show DB Table Info"));
		Set<String> shown = new HashSet<>(), server = new HashSet<>();
		// Column 0 of each listed row is the table name; the set must equal the first column of
		// SHOW TABLE STATUS, so every table in the database is listed, not only the two seeded
		// ones.
		for (Object[] row : ((Table_Display_Object) info.vector_table_object.get(0)).Row_Name_List)
			shown.add((String) row[0]);
		for (List<String> row : AppFixture.rows(AppFixture.DB, "SHOW TABLE STATUS"))
			server.add(row.get(0));
		assertEquals(server, shown);
		assertTrue(shown.containsAll(Arrays.asList(P, C)));

		// A separate JDBC connection whose server id is read, so that the kill is aimed at it and
		// not at the application's own connection.
		try (Connection own = AppFixture.jdbc(AppFixture.DB); ResultSet r = own.createStatement().executeQuery("SELECT CONNECTION_ID()")) {
			r.next();
			String id = r.getString(1);
			Ui.clickMenu("Show All Processes", Ui::starts);
			assertTrue(AppFixture.waitFor(20, () -> Ui.window(Table_Display2.class) != null));
			Table_Display2 procs = Ui.window(Table_Display2.class);
			AppFixture.onEdt(() -> {
				// Selects the row whose first column equals this connection's id; exactly one
				// selected row is required before Kill is pressed.
				for (int i = 0; i < procs.table.getRowCount(); i++)
					if (id.equals(procs.table.getValueAt(i, 0)))
						procs.table.setRowSelectionInterval(i, i);
				assertEquals(1, procs.table.getSelectedRowCount(), "own process listed");
				procs.KillButton.doClick();
			});
			// The killed connection turns invalid, and an exception from isValid also counts as
			// killed.
			assertTrue(AppFixture.waitFor(10, () -> {
				try {
					return !own.isValid(1);
				} catch (Exception ex) {
					return true;
				}
			}));
		}
		// The application's own connection must still be valid, which shows that only the selected
		// process was killed.
		assertTrue(H2.connInfo.conn.isValid(2));
	}

	@Test
	void maintenanceItemsScriptTheSelectedTableAndOldInnodbSyntaxIsRejected() throws Exception {
		// The parent table is selected so each maintenance item scripts that table, and the script
		// area is emptied so a match cannot come from earlier text.
		Ui.select("TABLE", P);
		Ui.clear(H2.scriptWindow.sql_cmd_ta);
		String[][] expect = { { "Optimize Tables", "OPTIMIZE TABLE " + P }, { "Restore Tables From Directory", "RESTORE TABLE " + P + " FROM" },
				{ "Repair Tables [Quick]", "REPAIR TABLE " + P + " QUICK" }, { "Repair Tables [Extended]", "REPAIR TABLE " + P + " EXTENDED" } };
		// Each pair is a menu label and a fragment its generated SQL must contain; for example,
		// Repair Tables [Quick] must produce REPAIR TABLE adm_parent QUICK.
		for (String[] e : expect) {
			Ui.clickMenu(e[0], Ui::starts);
			assertTrue(AppFixture.waitFor(10, () -> H2.scriptWindow.sql_cmd_ta.getText().contains(e[1])), e[0]);
		}

		// The handler sends the old "Show INNODB Status" as given; MariaDB rejects it, so the info
		// window gets no rows and says so.
		Ui.clear(H2.infoWindow.sql_cmd_ta);
		Ui.clickMenu("Show INNODB Status", Ui::starts);
		assertTrue(AppFixture.waitFor(10, () -> Dialogs.text().contains("No results are generated")));
		assertEquals("", H2.infoWindow.sql_cmd_ta.getText().trim());
	}

	@Test
	void objectCountsCountEveryTypeThroughTheFilter() throws Exception {
		// A trigger on the child table makes the TRIGGER count non-zero; the finally block drops
		// it again.
		AppFixture.exec(AppFixture.DB, "CREATE TRIGGER adm_trig BEFORE INSERT ON " + C + " FOR EACH ROW SET NEW.cnote = UPPER(NEW.cnote)");
		// With the filter set to *adm*, the expected counts are those of the seeded objects alone:
		// 2 tables, 2 primary keys, 1 foreign key, 1 trigger and no views.
		JTextField filter = (JTextField) Object_Browser.filterTextField.getEditor().getEditorComponent();
		try {
			AppFixture.onEdt(() -> filter.setText("*adm*"));
			Ui.clear(H2.infoWindow.sql_cmd_ta);
			Ui.clickMenu("Object Counts", Ui::starts);
			// Runs of blanks are collapsed so that "TABLE count = 2" matches however many blanks
			// the output puts between label and value.
			String counts = Ui.text(H2.infoWindow.sql_cmd_ta).replaceAll(" +", " ");
			for (String c : new String[] { "TABLE count = 2", "VIEW count = 0", "TRIGGER count = 1", "P KEY count = 2", "F KEY count = 1" })
				assertTrue(counts.contains(c), counts);
		} finally {
			// Resets the browser filter so later tests see all objects.
			AppFixture.onEdt(() -> filter.setText(""));
			AppFixture.exec(AppFixture.DB, "DROP TRIGGER IF EXISTS adm_trig");
		}
	}

	@Test
	void serverMonitorRepeatsTheEditorQueryUntilStopped() throws Exception {
		Ui.clickMenu("Server Monitor", Ui::starts);
		assertTrue(AppFixture.waitFor(10, () -> Ui.window(JMonitorServer.class) != null));
		JMonitorServer m = Ui.window(JMonitorServer.class);
		AppFixture.onEdt(() -> {
			// The monitor reads its query from the result area itself and repeats it at the
			// interval typed into textField, here 1; the seeded child count is 3.
			m.result_ta.setText("SELECT COUNT(*) AS adm_n FROM " + C);
			m.textField.setText("1");
			m.RepeatButton.doClick();
		});
		assertTrue(AppFixture.waitFor(10, () -> m.result_ta.getText().contains("3")));
		// Row 12 raises the count from 3 to 4, which a later pass must show; the finally block
		// deletes it.
		AppFixture.exec(AppFixture.DB, "INSERT INTO " + C + " VALUES (12,1,'c12')");
		try {
			// a later pass runs the query again and shows the new count
			assertTrue(AppFixture.waitFor(10, () -> m.result_ta.getText().contains("4")));
			AppFixture.onEdt(() -> m.StopButton.doClick());
			// The stop is complete once the title ends in Ready and Repeat is enabled again.
			assertTrue(AppFixture.waitFor(10, () -> m.getTitle().endsWith("Ready") && m.RepeatButton.isEnabled()));

			// Repeat again runs the query above the earlier results, not the last results that stay selected
			int start = Ui.get(() -> m.result_ta.getText().length());
			AppFixture.onEdt(() -> m.RepeatButton.doClick());
			// Only the text appended after start is split on NEW_RESULT_SET with limit -1, which
			// keeps empty trailing pieces; more than two pieces means at least two separators were
			// written.
			assertTrue(AppFixture.waitFor(10, () -> m.result_ta.getText().substring(start).split(JMonitorServer.NEW_RESULT_SET, -1).length > 2));
			String again = Ui.get(() -> m.result_ta.getText().substring(start));
			// The new output must have the adm_n header, a dash line and the value 4, and must
			// contain no SQL syntax error.
			assertTrue(again.matches("(?s).*adm_n\\s*\\n-+\\n4\\s*\\n.*") && !again.contains("SQL syntax"), again);

			// closing the window stops the repeating query also when it runs on the shared connection
			m.need_close_conn = false;
			AppFixture.onEdt(() -> m.dispatchEvent(new java.awt.event.WindowEvent(m, java.awt.event.WindowEvent.WINDOW_CLOSING)));
			assertTrue(AppFixture.waitFor(10, () -> !m.query_is_running));
		} finally {
			AppFixture.exec(AppFixture.DB, "DELETE FROM " + C + " WHERE cid = 12");
			// If the monitor opened its own connection instead of using H2.connInfo, that
			// connection is closed here, while the shared one stays open.
			if (m.result_ta.getConnectInfo() != H2.connInfo)
				m.result_ta.getConnectInfo().conn.close();
		}
	}

	/** Opens the Table Manager from the toolbar and finds the parent table's data by simple search. */
	private static TableDataManager openManagerOnParent(DefaultMutableTreeNode[] nodes) throws Exception {
		AbstractButton tool = Ui.toolButton(H2.objectBrowser.getContentPane(), "Table Manager");
		assertNotNull(tool);
		AppFixture.onEdt(tool::doClick);
		TableDataManager tm = Ui.window(TableDataManager.class);
		AppFixture.onEdt(() -> {
			// Nodes are found by label and explored level by level (TABLE Relation, then
			// adm_parent, then adm_child under it), and the selection is left on the parent for
			// the search.
			nodes[0] = Ui.child((DefaultMutableTreeNode) tm.tree.getModel().getRoot(), "TABLE Relation");
			((TableDataManager.ObjectNode) nodes[0]).explore();
			nodes[1] = Ui.child(nodes[0], P);
			((TableDataManager.ObjectNode) nodes[1]).explore();
			nodes[2] = Ui.child(nodes[1], C);
			tm.tree.setSelectionPath(new TreePath(nodes[1].getPath()));
		});
		Ui.click(tm.tree.getPopupMenu(), "Find Table Data By Simple Search", Ui::starts);
		// The search is done when the manager shows one tab and one table object, for the parent.
		assertTrue(AppFixture.waitFor(10, () -> tm.tab_manager_tp.getTabCount() == 1 && tm.vector_table_object.size() == 1));
		return tm;
	}

	@Test
	void tableManagerFindsParentDataItsChildRowsAndBuildsTheJoin() throws Exception {
		// A three-slot array lets the event-thread lambda in openManagerOnParent hand back the
		// relation, parent and child nodes, since a lambda cannot assign a local variable.
		DefaultMutableTreeNode[] nodes = new DefaultMutableTreeNode[3];
		TableDataManager tm = openManagerOnParent(nodes);
		Table_Object parent = (Table_Object) tm.vector_table_object.get(0);
		// The grid must equal SELECT * FROM adm_parent row for row, in the same order.
		assertEquals(AppFixture.rows(AppFixture.DB, "SELECT * FROM " + P), grid(parent.table));

		// Selecting parent row 1 and asking for related child records adds a second tab, titled
		// with a leading blank and the child table name, that holds only the rows with c_pid = 1
		// (cids 10 and 11).
		AppFixture.onEdt(() -> {
			for (int i = 0; i < parent.table.getRowCount(); i++)
				if ("1".equals(parent.table.getValueAt(i, 0)))
					parent.table.setRowSelectionInterval(i, i);
			parent.get_related_child_table_records(tm, false);
		});
		assertEquals(2, tm.tab_manager_tp.getTabCount());
		assertEquals(" " + C, tm.tab_manager_tp.getTitleAt(1));
		JTable children = (JTable) ((javax.swing.JScrollPane) tm.tab_manager_tp.getComponentAt(1)).getViewport().getView();
		assertEquals(AppFixture.rows(AppFixture.DB, "SELECT * FROM " + C + " WHERE c_pid = 1"), grid(children));

		// The editor is cleared and both the parent and child nodes are selected, so the build
		// item joins them; the parent is aliased a and the child b, joined on the foreign key.
		AppFixture.onEdt(() -> {
			Object_Browser.textArea.setText("");
			tm.tree.setSelectionPaths(new TreePath[] { new TreePath(nodes[1].getPath()), new TreePath(nodes[2].getPath()) });
		});
		Ui.click(tm.tree.getPopupMenu(), "Build Select SQL for The Related Tables To Editor", Ui::starts);
		assertTrue(AppFixture.waitFor(10, () -> Object_Browser.textArea.getText().contains("WHERE  a.pid = b.c_pid")));
		assertTrue(Object_Browser.textArea.getText().contains("FROM   `" + P + "` a, `" + C + "` b"));

		// Enter in the filter box refreshes the tree; the expanded parent keeps only its child table
		AppFixture.onEdt(() -> {
			tm.filterTextField.setText("adm*");
			tm.onEnterKeyReleased(tm.filterTextField);
		});
		assertEquals(1, nodes[1].getChildCount());
		assertSame(nodes[2], nodes[1].getChildAt(0));
	}

	@Test
	void gridDeletesInsertsAndUpdatesTheSelectedRecords() throws Exception {
		DefaultMutableTreeNode[] nodes = new DefaultMutableTreeNode[3];
		TableDataManager tm = openManagerOnParent(nodes);
		// Searches the child table instead; the wait also checks the table name, because a size of
		// 1 is already true from the parent search.
		AppFixture.onEdt(() -> tm.tree.setSelectionPath(new TreePath(nodes[2].getPath())));
		Ui.click(tm.tree.getPopupMenu(), "Find Table Data By Simple Search", Ui::starts);
		assertTrue(AppFixture.waitFor(10, () -> tm.vector_table_object.size() == 1
				&& ((Table_Object) tm.vector_table_object.get(0)).m_table_name.equals(C)));
		Table_Object grid = (Table_Object) tm.vector_table_object.get(0);
		String rowOf11 = "SELECT * FROM " + C + " WHERE cid = 11";
		List<List<String>> original = AppFixture.rows(AppFixture.DB, rowOf11);
		// Selects the second grid row, which the checks below treat as cid 11; its database row is
		// saved first to compare after reinsertion.
		AppFixture.onEdt(() -> grid.table.setRowSelectionInterval(1, 1));
		Dialogs.answer = "        OK        "; // the confirmation dialog's button
		try {
			// Delete, insert and update all act on the same selected grid row: delete removes cid
			// 11, insert writes the still-shown row back so it equals the saved original, and
			// update writes the edited third column.
			Ui.click(grid.popup, "Delete Selected Records", Ui::starts);
			assertTrue(AppFixture.waitFor(10, () -> Dialogs.text().contains("Deleting Selected Table Records Operation Is Done")));
			assertEquals(0, AppFixture.rows(AppFixture.DB, rowOf11).size());

			Ui.click(grid.popup, "Insert Selected Records", Ui::starts);
			assertTrue(AppFixture.waitFor(10, () -> Dialogs.text().contains("Inserting Selected Table Records Operation Is Done")));
			assertEquals(original, AppFixture.rows(AppFixture.DB, rowOf11));

			// Column index 2 is cnote.
			AppFixture.onEdt(() -> grid.table.setValueAt("changed", 1, 2));
			Ui.click(grid.popup, "Update Selected Records", Ui::starts);
			assertTrue(AppFixture.waitFor(10, () -> Dialogs.text().contains("Updating Selected Table Records Operation Is Done")));
			assertEquals("changed", AppFixture.rows(AppFixture.DB, rowOf11).get(0).get(2));
		} finally {
			// Restores the default dialog answer; REPLACE puts the seeded row back whether the row
			// was deleted or changed.
			Dialogs.answer = "OK";
			AppFixture.exec(AppFixture.DB, "REPLACE INTO " + C + " VALUES (11,1,'c11')");
		}
	}
}
