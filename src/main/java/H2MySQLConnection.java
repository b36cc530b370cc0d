import com.DALVENIX.sql.DB_MySQL_Connection;

import javax.swing.JComponent;

/**
 * Connection whose text output goes to an H2TextArea.
 */
public class H2MySQLConnection extends DB_MySQL_Connection {
	/**
	 * Passing any other component throws ClassCastException.
	 */
	public void append(JComponent textAreaComponent, String text) {
		// Import threads share one text area: one append at a time.
		synchronized (textAreaComponent) {
			((H2TextArea) textAreaComponent).append(text);
		}
	}
}
