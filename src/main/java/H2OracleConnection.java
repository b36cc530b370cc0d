/*
 * Oracle connection that sends output text to an H2TextArea passed as a JComponent.
 */
import com.DALVENIX.sql.DB_Oracle_Connection;

import javax.swing.JComponent;

public class H2OracleConnection extends DB_Oracle_Connection {

	public void append(JComponent textAreaComponent, String str) {
		((H2TextArea) textAreaComponent).append(str);
	}
}
