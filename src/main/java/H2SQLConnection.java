/*
 * Appends text to a component by casting it to H2TextArea.
 */
import com.DALVENIX.sql.DB_SQL_Connection;

import javax.swing.JComponent;

public class H2SQLConnection extends DB_SQL_Connection {
    public void append(JComponent textAreaComponent, String text) {
	((H2TextArea) textAreaComponent).append(text);
    }
}
