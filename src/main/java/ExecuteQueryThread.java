/*
 * Runs a query script on its own thread against one connection and writes the output into a text
 * area. Before the run it checks the connection, switches the object browser's execute button to a
 * cancel state when the area is that browser's textArea2, clears the cancel flag, and shows a
 * waiting background and cursor. It then passes the text to ExecuteFormat.execProcessQuery2 with
 * the area as title, result and message target, and the finally block undoes these steps.
 */
import java.awt.Cursor;
import java.sql.SQLException;

class ExecuteQueryThread extends Thread {

    String query_str;
    H2TextArea textArea;
    ConnectInfo m_conn_info;
    /**
     * Cursors saved before the run so that finally can put them back.
     */
    Cursor oldCursorTextArea;
    Cursor oldCursorTextAreaPainter;

    public ExecuteQueryThread(ConnectInfo conn_info, String sql_cmd, H2TextArea output_ta) {
        m_conn_info = conn_info;
        query_str = sql_cmd;
        textArea = output_ta;
    }

    public void run() {
        try {
            // Returning here still runs the finally block, which restores the cursors from fields
            // not yet saved, so both are null.
            if (null == m_conn_info || null == m_conn_info.conn) {
                if (null != textArea) {
                    textArea.selectAndScrollToTopOfViewBegin();
                    textArea.append("No database connection or database connection has been closed.");
                    textArea.selectAndScrollToTopOfViewEnd();
                }
                return;
            }

            if (null != textArea && null != H2.objectBrowser &&
                textArea == Object_Browser.textArea2) {
                H2.objectBrowser.getExecuteButton().setIcon(Image_Font.StopIcon);
                H2.objectBrowser.getExecuteButton().setToolTipText("Cancel Executing The Current Query (Esc)");
            }

            if (null != textArea) {
            	// execProcessQuery2 and DoexecQuery read this flag between lines and rows, so it
            	// must be cleared before the run.
            	textArea.cancel_query_flag = false;
                textArea.is_query_running = true;
                H2UIManager.setTextAreaNotReadyBackground(textArea);
                textArea.selectAndScrollToTopOfViewBegin();
                oldCursorTextArea = textArea.getCursor();
                oldCursorTextAreaPainter = textArea.painter.getCursor();
                textArea.setCursor(H2.waitCursor);
                textArea.painter.setCursor(H2.waitCursor);
            }
            
            ExecuteFormat.execProcessQuery2(m_conn_info, query_str, textArea, textArea, textArea); // execute the sql in query_str            
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
        	if (null != textArea)
        		textArea.selectAndScrollToTopOfViewEnd();

            if (null != textArea && null != H2.objectBrowser &&
                    textArea == Object_Browser.textArea2) {
                if (Object_Browser.textArea2 == textArea) {
                    H2.objectBrowser.getExecuteButton().setIcon(Image_Font.ExecQueryIcon);
                    H2.objectBrowser.getExecuteButton().setToolTipText("Start Executing The Current Query (F5)");                    
                }
                // After a cancelled run in the browser's own area, a new statement is created on
                // the connection in H2.connInfo and stored in its stmt field.
                if (textArea.cancel_query_flag) {
                	try {
                		H2.connInfo.stmt = H2.connInfo.conn.createStatement();
    				} catch (SQLException e) {
    					e.printStackTrace();
    				}                	
                }
                
            }

            // The flags are cleared last so the next run starts idle and not cancelled.
            if (null != textArea) {
            	textArea.cancel_query_flag = false;
                textArea.is_query_running = false;
            	H2UIManager.setTextAreaReadyBackground(textArea);
                textArea.setCursor(oldCursorTextArea);
                textArea.painter.setCursor(oldCursorTextAreaPainter);
            }

        }
    }
}
