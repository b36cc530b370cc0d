import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.DALVENIX.sql.DB_Installer;

/**
 * The DB Builder's Oracle and MSSQL installers. No such server runs here, so each test
 * checks the installer chosen for the type and that a configuration file's commands reach it, up
 * to the failed connect to 127.0.0.1.
 */
class BuilderJobsTest {

	@BeforeAll
	static void start() throws Exception {
		AppFixture.start();
	}

	/** Runs the configuration through a builder of the type and returns its Build Errors text. */
	private static String build(String type, String connect) throws Exception {
		File dir = Files.createTempDirectory("bld").toFile();
		Files.write(new File(dir, "Configuration.txt").toPath(),
				(connect + "\nInstall_File: File=./a.sql;\nCreate_Database: Database=jt_none;\n").getBytes());
		Build_DB_Widget[] b = new Build_DB_Widget[1];
		// Saved because the builder may write this setting; restoreSetting removes it again when
		// it had no value.
		String saved = H2Properties.getString(H2Properties.BuilderSchemaDir);
		// Padded to match the OK button of Message_Dialog.
		Dialogs.answer = "        OK        ";
		try {
			AppFixture.onEdt(() -> {
				b[0] = new Build_DB_Widget(type, dir.getPath());
				DefaultMutableTreeNode root = (DefaultMutableTreeNode) b[0].tree_folder.getModel().getRoot();
				// The directory holds only Configuration.txt, so it is the root's first child.
				b[0].tree_folder.setSelectionPath(new TreePath(((DefaultMutableTreeNode) root.getChildAt(0)).getPath()));
				b[0].install_button.doClick();
			});
			// The install icon coming back marks the end of the run; 120 seconds allow for the
			// failed connects.
			assertTrue(AppFixture.waitFor(120, () -> b[0].install_button.getIcon() == Image_Font.InstallSQLIcon
					&& b[0].error_report_ta.getText().length() > 0));
			return Ui.get(b[0].error_report_ta::getText);
		} finally {
			Dialogs.answer = "OK";
			CompareJobsTest.restoreSetting(H2Properties.BuilderSchemaDir, saved);
			Ui.delete(dir);
			AppFixture.onEdt(() -> {
				if (b[0] != null)
					b[0].dispose();
			});
		}
	}

	@Test
	void oracleInstallerReportsTheFailedConnect() throws Exception {
		// create picks the installer class from the server type name.
		assertTrue(DB_Installer.create("oracle") instanceof Installer_OracleThread);
		String errors = build("oracle", "Connect: User=system; Password=none; Host=127.0.0.1; Database=XE; Port=1521;");
		assertEquals("Create connection failed.\n\nYou need to issue Connect command first.\nYou need to issue Connect command first.\n",
				errors);
	}

	@Test
	void mssqlInstallerReportsTheFailedConnect() throws Exception {
		assertTrue(DB_Installer.create("mssql") instanceof Installer_MSSQLThread);
		String errors = build("mssql", "Connect: User=sa; Password=none; Host=127.0.0.1; Database=master; Port=1433;");
		assertEquals("Create connection failed.\n\nYou need to issue Connect command first.\nYou need to issue Connect command first.\n",
				errors);
	}
}
