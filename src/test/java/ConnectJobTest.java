import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Job 1: connect to MySQL through the connect form and keep the profile. */
class ConnectJobTest {

	@BeforeAll
	static void start() throws Exception {
		AppFixture.start();
	}

	@Test
	void connectFormConnectsAndSavesTheProfile() throws Exception {
		assertEquals(AppFixture.DB, H2.connInfo.database_name);
		assertTrue(ConnectForm.connect_model.contains(AppFixture.CONN_ID));
		assertTrue(JCEWorker.decrypt_h2db_connection_file().contains(AppFixture.CONN_ID));
	}
}
