import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.SwingUtilities;

/**
 * Shared test fixture: starts the program once as Javasql.main does, past the licence flag,
 * creates a connection profile through the connect form and connects it to a test database that
 * the fixture makes. Database settings come from system properties (db.host, db.port, db.user,
 * db.password, db.name) or the environment (DB_HOST, DB_PORT, DB_USER, DB_PASSWORD, DB_NAME).
 */
class AppFixture {

	static final String HOST = setting("db.host", "DB_HOST", "127.0.0.1");
	static final String PORT = setting("db.port", "DB_PORT", "3306");
	static final String USER = setting("db.user", "DB_USER", "root");
	static final String PASSWORD = setting("db.password", "DB_PASSWORD", "");
	/** The test database; a run of its own can name another with db.name. */
	static final String DB = setting("db.name", "DB_NAME", "jt_app");
	static final String CONN_ID = "jt_conn";

	private static String setting(String property, String env, String fallback) {
		// A system property wins over the environment variable, which wins over the fallback.
		String value = System.getProperty(property, System.getenv(env));
		return value == null ? fallback : value;
	}

	/** Starts the program and connects the first tree tab to {@link #DB}; once per test run. */
	static synchronized void start() throws Exception {
		// Synchronized and guarded, so test classes share one started program and one connection.
		if (H2.H2DBInited)
			return;
		// Set before main() so start-up passes the licence check.
		CheckLicense.LICENSE_CHECK_PASSED = true;
		// No database is named because the test database may not exist yet; it is always made new
		// and empty.
		exec(null, "DROP DATABASE IF EXISTS " + DB, "CREATE DATABASE " + DB);
		// The saved settings file is removed so the connect form starts without profiles from an
		// earlier run.
		new File(H2.init_file_name).delete();
		Dialogs.watch();
		Javasql.main(new String[0]);
		onEdt(() -> {
			ConnectForm form = H2.connectForm;
			fillConnectForm(form, CONN_ID, DB);
			form.do_create();
			form.do_connect();
		});
		// A failed connect does not throw here, so the result is checked and the dialog text is
		// reported.
		if (H2.connInfo == null || H2.connInfo.conn == null)
			throw new IllegalStateException("connect failed: " + Dialogs.text());
	}

	static void fillConnectForm(ConnectForm form, String id, String db) {
		form.nameField.setText(USER);
		form.passwordField.setText(PASSWORD);
		form.host_nameField.setText(HOST);
		form.service_nameField.setText(db);
		form.port_numberField.setText(PORT);
		form.connect_idField.setText(id);
	}

	/** A plain JDBC connection for a test's own setup and checks; db may be null. */
	static Connection jdbc(String db) throws Exception {
		Class.forName("com.mysql.jdbc.Driver");
		// With db null, the URL ends in "/" and the connection has no default database.
		return DriverManager.getConnection("jdbc:mysql://" + HOST + ":" + PORT + "/" + (db == null ? "" : db)
				+ "?useSSL=false&allowMultiQueries=true", USER, PASSWORD);
	}

	static void exec(String db, String... sql) throws Exception {
		// All statements share one connection; the first that fails stops the rest.
		try (Connection c = jdbc(db); Statement s = c.createStatement()) {
			for (String one : sql)
				s.execute(one);
		}
	}

	/** The rows of a query, each value as text. */
	static List<List<String>> rows(String db, String sql) throws Exception {
		List<List<String>> rows = new ArrayList<>();
		try (Connection c = jdbc(db); Statement s = c.createStatement(); ResultSet r = s.executeQuery(sql)) {
			ResultSetMetaData md = r.getMetaData();
			while (r.next()) {
				List<String> row = new ArrayList<>();
				for (int i = 1; i <= md.getColumnCount(); i++)
					row.add(r.getString(i));
				rows.add(row);
			}
		}
		return rows;
	}

	static void onEdt(Runnable r) throws Exception {
		// invokeAndWait cannot be called on the event thread, so the runnable runs at once there.
		if (SwingUtilities.isEventDispatchThread())
			r.run();
		else
			SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Waits up to the given seconds for a condition that a worker thread makes true; a condition
	 * that throws meanwhile counts as not yet true.
	 */
	static boolean waitFor(int seconds, BooleanSupplier condition) throws Exception {
		// The 1000L keeps the product a long, so large second counts do not overflow int.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (System.currentTimeMillis() < end) {
			final boolean[] done = new boolean[1];
			onEdt(() -> {
				try {
					// The condition runs on the event thread so it reads Swing state where Swing
					// changes it.
					done[0] = condition.getAsBoolean();
				} catch (RuntimeException ex) {
					// a worker is still changing what the condition reads; look again
				}
			});
			if (done[0])
				return true;
			// Polled every 100 ms, so a state that holds only briefly can be missed.
			Thread.sleep(100);
		}
		return false;
	}
}
