/*
 * Runs one or more bulk file loads through a database connection on a background thread. The
 * connection's progress editor is marked busy while the loads run. The first constructor sets a
 * single file; the second sets an inclusive slice of a name list, used only when the single name
 * is null.
 */
import com.DALVENIX.sql.DB_Connection;
import com.DALVENIX.sql.IDB_Connection;

class BulkInsertThread extends Thread
{   String m_file_name = null;
    String m_column_term_str;
    String m_line_term_str;
    String[] m_file_name_list = null;
    int  m_file_begin_index;
    int  m_file_end_index;
    IDB_Connection m_db_conn;


    public BulkInsertThread(IDB_Connection db_conn,String file_name, String column_term_str, String line_term_str)
    {    m_file_name = file_name;
         m_column_term_str =column_term_str;
         m_line_term_str   =line_term_str;
         m_db_conn    = db_conn;
    }

    public BulkInsertThread(IDB_Connection db_conn, String[] file_name_list,int file_begin_index,int file_end_index, String column_term_str, String line_term_str)
    {   m_file_name_list = file_name_list;
        m_column_term_str=column_term_str;
        m_line_term_str  =line_term_str;
        m_db_conn        =db_conn;
        m_file_begin_index=file_begin_index;
        m_file_end_index  =file_end_index;
    }

    /**
     * Closes the connection after all loads. An exception prints its trace and skips the remaining
     * files, and the finally block clears the busy mark either way.
     */
    public void run()
    {   try
        {   Utility_Main.set_progress_textarea_busy((H2Editor)((DB_Connection)m_db_conn).get_jtextarea_progress(), true);
            if (null != m_file_name)
                m_db_conn.BulkInsertFile(m_file_name, m_column_term_str, m_line_term_str);
            else
                for (int i = m_file_begin_index; i<= m_file_end_index; i++)
                     m_db_conn.BulkInsertFile(m_file_name_list[i],m_column_term_str, m_line_term_str);

            ((DB_Connection)m_db_conn).get_connection().close();
        }
        catch (Exception ex)
        {   ex.printStackTrace();
            return;
        }
        finally
        {     Utility_Main.set_progress_textarea_busy((H2Editor)((DB_Connection)m_db_conn).get_jtextarea_progress(), false);
        }
    }
}
