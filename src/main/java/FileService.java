/*
 * Opens the definition of the database object selected in a JTree in a new JSqlQueryDialog, with
 * the caret at the start of the text. One overload fetches the definition through a given
 * Statement and shows the dialog only when a definition comes back. The other binds the dialog to
 * a ConnectInfo and titles it with host and database. It shows the dialog before fetching and
 * disposes it when no definition is returned.
 */
import com.DALVENIX.sql.DB_Conn_MSSQL;

import java.sql.Statement;

import javax.swing.JTree;

//########################################################################################################################

    public class FileService extends FileServiceCommon {

	//-------------------------------------------------------------------------------------------

    static void open_selected_object_def_to_sqlnotepad (JTree tree, Statement stmt)
    {
        String object_type = get_selected_object_type (tree);

        String object_name = get_selected_object_name (tree); // get object name
        // A null name ends the call before any query runs or any dialog is made.
        if (object_name == null) {
                return;
        }

        String object_def = SQLUtil.get_object_def_string (stmt, object_name, object_type); // get object definition
        if (object_def == null) {
                return;
        }

        JSqlQueryDialog sql_dialog = new JSqlQueryDialog();
        sql_dialog.setVisible(true);

        sql_dialog.sql_cmd_ta.setText (object_def);
        // Caret at 0 so the view starts at the top of the definition.
        sql_dialog.sql_cmd_ta.setCaretPosition (0);
    }

	//-------------------------------------------------------------------------------------------

    static void open_selected_object_def_to_sqlnotepad (JTree tree, ConnectInfo conn_info)
    {
        String object_type = get_selected_object_type (tree);

        String object_name = get_selected_object_name (tree); // get object name
        if (object_name == null) {
                return;
        }

         JSqlQueryDialog sql_dialog = new JSqlQueryDialog();
         
         sql_dialog.sql_cmd_ta.setConnectInfo (conn_info); // pass connect info
         sql_dialog.setTitle (DB_Conn_MSSQL.getConnectionTitle (conn_info.host_name, conn_info.database_name));

        sql_dialog.setVisible(true);

        // The dialog is already visible here, which is why a null definition disposes it.
        String object_def = SQLUtil.get_object_def_string (conn_info.stmt, conn_info.database_name, object_name, object_type); // get object definition

        if (object_def == null) {
                sql_dialog.dispose ();
                return;
        }

        sql_dialog.sql_cmd_ta.setText (object_def);
        sql_dialog.sql_cmd_ta.setCaretPosition (0);
    }

	//-------------------------------------------------------------------------------------------

 }
