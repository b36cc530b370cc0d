/*
 * Appends connection messages to a text area by casting the given component to H2TextArea.
 */
import com.DALVENIX.sql.DB_Access_Connection;

import javax.swing.JComponent;

public class H2AccessConnection extends DB_Access_Connection {
    public void append(JComponent textAreaComponent, String msg_str) {
        H2TextArea client_ta = (H2TextArea) textAreaComponent;
        client_ta.append(msg_str);
    }
}
