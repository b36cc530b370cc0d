/*
 * Drives the running program's session features: the connect form and its encrypted profile file,
 * the Switch DB menu, database create and drop, and the object tree's per-tab connections. A
 * class-wide AWT listener types the static typed into each Input_Dialog and picks it in each
 * DBNameSelectDlg, while Dialogs answers the modal dialogs with its current answer. Tests that
 * change the connection or database put tab 0 back on the fixture's profile and database in
 * finally, since later tests expect it there.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.io.File;
import java.nio.file.Files;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Connect and keep profiles, switch the database, create/drop a database, tree tabs. */
class SessionJobsTest {

	static final String DB = AppFixture.DB;

	/** Text typed into the next Input_Dialog, or the name picked in the next DBNameSelectDlg. */
	static volatile String typed;
	/**
	 * Every name a DBNameSelectDlg offered, in list order; only the Switch DB test clears it.
	 */
	static final List<String> listed = new ArrayList<String>();
	static final AWTEventListener typist = Ui.onShown(w -> {
		if (w instanceof Input_Dialog)
			((Input_Dialog) w).text_field1.setText(typed);
		if (w instanceof DBNameSelectDlg) {
			DBNameSelectDlg dlg = (DBNameSelectDlg) w;
			JList list = Ui.find(dlg, JList.class);
			// The whole list is read before choosing, so the test can compare all names the dialog
			// was given.
			for (int i = 0; i < list.getModel().getSize(); i++)
				listed.add((String) list.getModel().getElementAt(i));
			// what a click on the entry does; the dialog is then closed by Dialogs
			list.setSelectedValue(typed, false);
			dlg.db_name = (String) list.getSelectedValue();
			dlg.setChoice(H2Dialog.ID_OK);
		}
	});

	@BeforeAll
	static void start() throws Exception {
		AppFixture.start();
		AppFixture.exec(DB, "CREATE TABLE IF NOT EXISTS sess_t (id INT)");
		// Added once for the class and removed in stop, so it acts on dialogs from every test
		// here.
		Toolkit.getDefaultToolkit().addAWTEventListener(typist, AWTEvent.HIERARCHY_EVENT_MASK);
	}

	@AfterAll
	static void stop() throws Exception {
		Toolkit.getDefaultToolkit().removeAWTEventListener(typist);
		AppFixture.exec(DB, "DROP TABLE IF EXISTS sess_t");
	}

	@Test
	void connectFormOpensTheDatabaseAndFillsTheTree() throws Exception {
		click(Ui.menu("Tools"), "Connect (Alt+Shift+C)");
		// The form shows after the menu click and must be hidden once the connection succeeds.
		assertTrue(H2.connectForm.isVisible());
		AppFixture.onEdt(() -> {
			ConnectForm.connect_list.setSelectedValue(AppFixture.CONN_ID, false);
			H2.connectForm.ConnectButton.doClick();
		});
		assertFalse(H2.connectForm.isVisible());
		assertEquals(DB, H2.connInfo.database_name);
		// Entry 0 of tree_connection_list belongs to the first tree tab, the one current here.
		assertSame(H2.connInfo, Object_Browser.tree_connection_list.get(0));
		assertTrue(treeObjects("TABLE").contains("sess_t"));
		// The profile used must be stored in the decrypted connection file.
		assertTrue(JCEWorker.decrypt_h2db_connection_file().contains(AppFixture.CONN_ID));

		// an account whose password holds URL characters logs in as well
		String id = "jt_sess_amp";
		ConnectForm f = H2.connectForm;
		// The password holds &, = and #, which carry meaning in a URL, and connecting with it must
		// still work.
		AppFixture.exec(null, "DROP USER IF EXISTS 'jt_amp'@'%'", "CREATE USER 'jt_amp'@'%' IDENTIFIED BY 'p&w=1#x'",
				"GRANT ALL ON " + DB + ".* TO 'jt_amp'@'%'");
		try {
			Dialogs.clear();
			AppFixture.onEdt(() -> {
				AppFixture.fillConnectForm(f, id, DB);
				f.nameField.setText("jt_amp");
				f.passwordField.setText("p&w=1#x");
				f.CreateButton.doClick();
				f.ConnectButton.doClick();
			});
			// If connecting failed, the dialog texts Dialogs recorded become the failure message.
			assertNotNull(H2.connInfo, Dialogs::text);
			assertEquals(DB, currentDatabase());
			assertTrue(treeObjects("TABLE").contains("sess_t"));
		} finally {
			// The temporary profile is removed only if it was created, then tab 0 reconnects
			// before the user is dropped.
			if (ConnectForm.connect_model.contains(id))
				AppFixture.onEdt(() -> f.do_delete(id));
			reconnectTab0();
			AppFixture.exec(null, "DROP USER IF EXISTS 'jt_amp'@'%'");
		}
	}

	@Test
	void profilesAreCreatedUpdatedAndDeletedInTheEncryptedFile() throws Exception {
		String id = "jt_sess_p";
		ConnectForm f = H2.connectForm;
		try {
			AppFixture.onEdt(() -> {
				AppFixture.fillConnectForm(f, id, DB);
				f.CreateButton.doClick();
			});
			assertTrue(ConnectForm.connect_model.contains(id));
			// The saved fields in file order; the password field reads NULL for this form.
			assertEquals(List.of(AppFixture.USER, "NULL", AppFixture.HOST, DB, AppFixture.PORT, id), profile(id));
			// The ID must not appear in the program's plain init file, read as ISO-8859-1 so every
			// byte maps to a character.
			assertFalse(new String(Files.readAllBytes(new File(H2.init_file_name).toPath()), "ISO-8859-1").contains(id));

			AppFixture.onEdt(() -> {
				ConnectForm.connect_list.setSelectedValue(id, false);
				f.service_nameField.setText("mysql");
				f.UpdateButton.doClick();
			});
			// Entry 3 is the database field, which the form's service name field updates.
			assertEquals("mysql", profile(id).get(3));

			AppFixture.onEdt(() -> {
				ConnectForm.connect_list.setSelectedValue(id, false);
				f.DeleteButton.doClick();
			});
			assertFalse(ConnectForm.connect_model.contains(id));
			assertNull(profile(id));
			// Deleting one profile leaves the fixture's profile in the file.
			assertNotNull(profile(AppFixture.CONN_ID));

			AppFixture.onEdt(() -> f.ClearButton.doClick());
			// Joining the three fields checks that all are empty in one assertion.
			assertEquals("", f.nameField.getText() + f.host_nameField.getText() + f.connect_idField.getText());
		} finally {
			if (ConnectForm.connect_model.contains(id))
				AppFixture.onEdt(() -> f.do_delete(id));
		}
	}

	@Test
	void connectRefusesWithoutLicenceEmptyFieldOrWrongPassword() throws Exception {
		String id = "jt_sess_bad";
		ConnectForm f = H2.connectForm;
		ConnectInfo before = H2.connInfo;
		try {
			// With the licence flag off, Connect must show the licence message and leave the
			// existing connection current and open; the flag is turned back on before the checks.
			CheckLicense.LICENSE_CHECK_PASSED = false;
			typed = "";
			Dialogs.clear();
			AppFixture.onEdt(() -> {
				ConnectForm.connect_list.setSelectedValue(AppFixture.CONN_ID, false);
				f.ConnectButton.doClick();
			});
			CheckLicense.LICENSE_CHECK_PASSED = true;
			assertTrue(Dialogs.text().contains("Invalid dbOrchestra Product License Key."));
			assertSame(before, H2.connInfo);
			assertFalse(before.conn.isClosed());

			Dialogs.clear();
			AppFixture.onEdt(() -> {
				AppFixture.fillConnectForm(f, id, DB);
				// An empty user name makes Create refuse, so no profile is added.
				f.nameField.setText("");
				f.CreateButton.doClick();
			});
			assertTrue(Dialogs.text().contains("User name is empty."));
			assertFalse(ConnectForm.connect_model.contains(id));

			Dialogs.clear();
			AppFixture.onEdt(() -> {
				AppFixture.fillConnectForm(f, id, DB);
				// A profile with a wrong password is created, but its connect fails with the
				// message below and leaves no current connection.
				f.passwordField.setText("jt_wrong");
				f.CreateButton.doClick();
				f.ConnectButton.doClick();
			});
			assertTrue(Dialogs.text().contains("If you were trying to switch to a different database"));
			assertNull(H2.connInfo);
		} finally {
			CheckLicense.LICENSE_CHECK_PASSED = true;
			if (ConnectForm.connect_model.contains(id))
				AppFixture.onEdt(() -> f.do_delete(id));
			// Reconnects only if a step above replaced or cleared the connection.
			if (H2.connInfo != before)
				reconnectTab0();
		}
	}

	@Test
	void switchDbMenuListsTheServerDatabasesAndSwitches() throws Exception {
		JMenu menu = Ui.menu("Switch DB");
		try {
			click(menu, "Refresh Database List");
			List<String> labels = labels(menu);
			// Refresh reloads the menu from the server; both the system mysql database and the
			// fixture's must be listed.
			assertTrue(labels.containsAll(List.of("mysql", DB)), labels.toString());
			click(menu, "mysql");
			assertEquals("mysql", H2.connInfo.database_name);
			assertEquals("mysql", H2.objectBrowser.getRightPaneConnectInfo().database_name);
			assertEquals("mysql", currentDatabase());
			// The tree's root shows the current database name in upper case.
			assertEquals("MYSQL", Object_Browser.tree.getModel().getRoot().toString().trim());
			assertFalse(treeObjects("TABLE").contains("sess_t"));

			// more than 30 databases: the rest are chosen from "------ More ------"
			String[] many = new String[31];
			for (int i = 0; i < many.length; i++)
				many[i] = (i == 30) ? DB : "jt_sess_x" + i;
			typed = DB;
			listed.clear();
			AppFixture.onEdt(() -> {
				// databaseNames holds one array per tree tab; the current tab's entry is replaced
				// and the menu rebuilt from it.
				Object_Browser.databaseNames.set(Object_Browser.tree_tab_index, many);
				H2.objectBrowser.refreshSwitchDatabaseMenu(false);
			});
			assertFalse(labels(menu).contains(DB));
			click(menu, "------ More ------");
			assertEquals(List.of(many), listed);
			assertEquals(DB, H2.connInfo.database_name);
			assertEquals(DB, currentDatabase());
			assertTrue(treeObjects("TABLE").contains("sess_t"));
		} finally {
			switchBack();
		}
	}

	@Test
	void createAndDropDatabaseRefusingTheSystemOnes() throws Exception {
		String db = DB + "_c";
		JMenu menu = Ui.menu("DB Info & Maint.");
		AppFixture.exec(null, "DROP DATABASE IF EXISTS " + db);
		try {
			Dialogs.clear();
			typed = db;
			// Dialogs presses the input dialog's button once the listener has typed the new name
			// into it.
			Dialogs.answer = Ui.INPUT_OK;
			click(menu, "Create Database");
			assertTrue(AppFixture.waitFor(30, () -> Dialogs.text().contains("Create New Database = " + db + " Operation Is Done.")), Dialogs::text);
			assertTrue(databaseExists(db));
			// After creating, the current database is mysql, so the next Drop Database targets a
			// system database and must be refused.
			assertEquals("mysql", H2.connInfo.database_name);

			Dialogs.clear();
			Dialogs.answer = Ui.CONFIRM_OK;
			click(menu, "Drop Database");
			assertTrue(AppFixture.waitFor(30, () -> Dialogs.text().contains("You do not want to drop the system database.")));
			assertTrue(databaseExists("mysql"));

			// Switching to the new database makes it the drop target; this time the confirmation
			// names it and the database goes away.
			click(Ui.menu("Switch DB"), db);
			assertEquals(db, H2.connInfo.database_name);
			Dialogs.clear();
			click(menu, "Drop Database");
			assertTrue(AppFixture.waitFor(30, () -> !databaseExists(db)));
			assertTrue(Dialogs.text().contains("Please confirm you want to drop the database = " + db));
		} finally {
			Dialogs.answer = "OK";
			// Waits for the connection to move back to mysql after the drop before dropping again
			// and returning to the fixture's database.
			AppFixture.waitFor(10, () -> "mysql".equals(H2.connInfo.database_name));
			AppFixture.exec(null, "DROP DATABASE IF EXISTS " + db);
			switchBack();
		}
	}

	@Test
	void treeTabsKeepTheirOwnConnectionsAndAreRestored() throws Exception {
		ConnectInfo tab0 = H2.connInfo;
		// The tab count and tab 1's label are saved so the finally block can restore them.
		int tabs = Object_Browser.tree_tab_count;
		String label = Object_Browser.tree_manager_tp.getTitleAt(1);
		Object_Browser ob = H2.objectBrowser;
		try {
			AppFixture.onEdt(() -> Object_Browser.tree_manager_tp.setSelectedIndex(1));
			// Tab 1 starts without a connection, so choosing it leaves no current one.
			assertNull(H2.connInfo);
			AppFixture.onEdt(() -> {
				ConnectForm.connect_list.setSelectedValue(AppFixture.CONN_ID, false);
				H2.connectForm.ConnectButton.doClick();
				// Tab 1 connects and moves to mysql while tab 0's connection must stay open on DB.
				Object_Browser.switch_db("mysql");
			});
			ConnectInfo tab1 = H2.connInfo;
			assertSame(tab1, Object_Browser.tree_connection_list.get(1));
			assertEquals("mysql", tab1.database_name);
			assertEquals(DB, tab0.database_name);
			assertFalse(tab0.conn.isClosed());

			JPopupMenu popup = Object_Browser.tree.getPopupMenu();
			Dialogs.answer = Ui.INPUT_OK;
			typed = "jt_sess_tab";
			click(popup, "Set Tab Label");
			assertEquals("jt_sess_tab", Object_Browser.tree_manager_tp.getTitleAt(1));
			// typed is the number the listener types; the count is raised by one and then set
			// back.
			typed = String.valueOf(tabs + 1);
			click(popup, "Set Tab Count");
			assertEquals(tabs + 1, Object_Browser.tree_manager_tp.getTabCount());
			typed = String.valueOf(tabs);
			click(popup, "Set Tab Count");
			assertEquals(tabs, Object_Browser.tree_manager_tp.getTabCount());
			Dialogs.answer = "OK";

			// Closing acts only on the current tab, so tab 0's connection stays open.
			click(popup, "Close A Connection");
			assertNull(H2.connInfo);
			assertNull(Object_Browser.tree_connection_list.get(1));
			assertTrue(tab1.conn.isClosed());
			assertFalse(tab0.conn.isClosed());

			// the tab's connection as saved at exit comes back when the tab is chosen after a start
			AppFixture.onEdt(() -> {
				Object_Browser.savedConnectionIDs.set(1, AppFixture.CONN_ID);
				Object_Browser.savedLoginDatabaseNames.set(1, "mysql");
				ob.saveConnectionIDs();
				ob.saveLoginDatabaseNames();
				Object_Browser.savedConnectionIDs.set(1, "");
				Object_Browser.savedLoginDatabaseNames.set(1, "");
				ob.restoreSavedConnectionIDs();
				ob.restoreSavedLoginDatabaseNames();
				Object_Browser.tree_manager_tp.setSelectedIndex(0);
				Object_Browser.tree_manager_tp.setSelectedIndex(1);
			});
			assertEquals("mysql", H2.connInfo.database_name);
			assertSame(H2.connInfo, Object_Browser.tree_connection_list.get(1));
			assertEquals("MYSQL", Object_Browser.tree.getModel().getRoot().toString().trim());

			// Close All must close every tab's connection, tab 0's included.
			click(Object_Browser.tree.getPopupMenu(), "Close All Connections");
			assertNull(H2.connInfo);
			for (int i = 0; i < tabs; i++)
				assertNull(Object_Browser.tree_connection_list.get(i));
			assertTrue(tab0.conn.isClosed());
		} finally {
			Dialogs.answer = "OK";
			AppFixture.onEdt(() -> {
				Object_Browser.tree_manager_tp.setTitleAt(1, label);
				H2Properties.setString(H2Properties.ObjectTreeLabels, 1, label);
				// Every tab's saved profile and database are blanked and saved, so none reconnects
				// from this test's values.
				for (int i = 0; i < Object_Browser.tree_tab_count; i++) {
					Object_Browser.savedConnectionIDs.set(i, "");
					Object_Browser.savedLoginDatabaseNames.set(i, "");
				}
				ob.saveConnectionIDs();
				ob.saveLoginDatabaseNames();
			});
			reconnectTab0();
		}
	}

	// ---- helpers

	/** The saved fields of a profile (user, password, host, database, port, ID), or null. */
	private static List<String> profile(String id) {
		Vector<String> v = JCEWorker.decrypt_h2db_connection_file();
		// The decrypted file is a flat list, six entries per profile with the ID last; i walks the
		// ID positions 5, 11, 17 and a match returns that profile's six entries.
		for (int i = 5; i < v.size(); i += 6)
			if (v.get(i).equals(id))
				return v.subList(i - 5, i + 1);
		return null;
	}

	private static String currentDatabase() throws Exception {
		// Asks the server which database the connection is on rather than trusting connInfo.
		try (ResultSet r = H2.connInfo.conn.createStatement().executeQuery("SELECT DATABASE()")) {
			r.next();
			return r.getString(1);
		}
	}

	private static boolean databaseExists(String db) {
		try {
			return !AppFixture.rows(null, "SHOW DATABASES LIKE '" + db + "'").isEmpty();
		} catch (Exception ex) {
			throw new IllegalStateException(ex);
		}
	}

	/** The object names in a folder of the current tab's tree, loaded as expanding it does. */
	private static List<String> treeObjects(String folder) throws Exception {
		List<String> names = new ArrayList<String>();
		AppFixture.onEdt(() -> {
			TreeNode root = (TreeNode) Object_Browser.tree.getModel().getRoot();
			for (int i = 0; i < root.getChildCount(); i++) {
				Object_Browser.ObjNode node = (Object_Browser.ObjNode) root.getChildAt(i);
				// Folder labels carry padding, hence the trim.
				if (!node.toString().trim().equals(folder))
					continue;
				// explore loads the folder's children as expanding it in the tree does.
				node.explore();
				for (int k = 0; k < node.getChildCount(); k++)
					names.add(node.getChildAt(k).toString().trim());
			}
		});
		return names;
	}

	private static void switchBack() throws Exception {
		if (null != H2.connInfo && !DB.equals(H2.connInfo.database_name))
			AppFixture.onEdt(() -> Object_Browser.switch_db(DB));
		assertEquals(DB, H2.connInfo.database_name);
	}

	/** Connects tree tab 0 to the fixture's profile again, as the fixture left it. */
	private static void reconnectTab0() throws Exception {
		AppFixture.onEdt(() -> {
			Object_Browser.tree_manager_tp.setSelectedIndex(0);
			ConnectForm.connect_list.setSelectedValue(AppFixture.CONN_ID, false);
			// do_connect is called directly for the selected profile, as the Connect button would.
			H2.connectForm.do_connect();
		});
		assertEquals(DB, H2.connInfo.database_name);
	}

	private static List<String> labels(JMenu menu) {
		List<String> labels = new ArrayList<String>();
		for (Component c : menu.getMenuComponents())
			if (c instanceof AbstractButton)
				labels.add(((AbstractButton) c).getText().trim());
		return labels;
	}

	/** Clicks the item whose label, spaces aside, is the given one, as the user does. */
	private static void click(MenuElement menu, String label) throws Exception {
		// Ui.isSpacesAside compares labels with spaces ignored.
		Ui.click(menu, label, Ui::isSpacesAside);
	}
}
