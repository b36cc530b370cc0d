/*
 * Turns table or view names selected in the object browser into generated stored-procedure
 * scripts, and runs SQL to collect first-column text. process_object_function reads the command
 * string for the operation (Update, Delete, Insert, Select and their numbered variants), for
 * whether it is a Build, and for whether it writes files. It asks for a name pattern with the
 * object-name placeholder, then calls one BuildSP builder per selected object. The output goes to
 * the script window, or to one .sql file per object with a log line in the info window. The query
 * helpers run a statement through a ConnectWorker, gather column 1 of every row from each result
 * set, and release the connection in finally.
 */
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JFileChooser;

public final class CodeGen  
{

    /**
     * Line terminator for log lines and for rows in display_sql_result_tobuffer2.
     */
    static String line1 = "\n";

    //*********************************

    static void  process_object_function(String cmd_str)
    {

        // Connection and selection come from static state in H2, read once here for every
        // generated object.
        ConnectInfo conn_info = H2.connInfo;

        String type_str = H2.objectBrowser.get_object_type();

        String[] obj_list_str = H2.objectBrowser.get_selected_object_names();

        // Only a Table or View selection can be generated; anything else shows an error and stops.
        if ( obj_list_str == null || !(type_str.equals("Table") || type_str.equals("View")) )
        {
            new JDialogInfo("Generate Command Error Message Screen","You need to select table or view names!");
            return;
        }

        //###   show confirm dialog to get the default prefix or suffix name.

        String obj_prefix = null;

        String obj_suffix = null;

        String new_sp_name = null;

        String dir_path = null;

        String objectNamePlaceHolder = "%OBJECT%";

        String defaultPrefix = "sp";

        String defaultSuffix = "";

        // The default suffix depends only on the operation word. Each numbered variant gives the
        // same suffix as its base word, and with no operation word the suffix stays empty.
        if ( cmd_str.indexOf("Update2") >= 0 )
        {
            defaultSuffix = "Upd";
        }
        else 
        if ( cmd_str.indexOf("Update") >= 0 )
        {
            defaultSuffix = "Upd";
        }
        else 
        if ( cmd_str.indexOf("Insert2") >= 0 )
        {
            defaultSuffix = "Ins";
        }
        else 
        if ( cmd_str.indexOf("Insert") >= 0 )
        {
            defaultSuffix = "Ins";
        }
        else 
        if ( cmd_str.indexOf("Delete2") >= 0 )
        {
            defaultSuffix = "Del";
        }
        else 
        if ( cmd_str.indexOf("Delete") >= 0 )
        {
            defaultSuffix = "Del";
        }
        else 
        if ( cmd_str.indexOf("Select2") >= 0 )
        {
            defaultSuffix = "Sel";
        }
        else 
        if ( cmd_str.indexOf("Select") >= 0 )
        {
            defaultSuffix = "Sel";
        }

        // Build without File asks for a name prefilled with the pattern, e.g. "sp%OBJECT%Upd" for
        // an Update command.
        if ( cmd_str.indexOf("Build") >= 0 && cmd_str.indexOf("File") == -1 )
        {
            Input_Dialog dialog = new Input_Dialog("Build SP",null,"SP Name:");

            dialog.setText(defaultPrefix + objectNamePlaceHolder + defaultSuffix);

            dialog.showDialog();

            if ( dialog.buttonHit != 0 )
            {
                return;
            }

            String spName = dialog.getText();

            if ( H2.isNullOrEmpty(spName) )
            {
                return;
            }

            // The text before the placeholder becomes the prefix and the text after it the suffix.
            // "sp%OBJECT%Upd" gives "sp" and "Upd", so a table Orders is named "spOrdersUpd".
            int objectNamePlaceHolderPos = spName.indexOf(objectNamePlaceHolder);

            if ( objectNamePlaceHolderPos >= 0 )
            {
                obj_prefix = "";

                obj_suffix = "";

                if ( objectNamePlaceHolderPos > 0 )
                {
                    obj_prefix = spName.substring(0, objectNamePlaceHolderPos);
                }

                if ( (objectNamePlaceHolderPos + objectNamePlaceHolder.length()) < spName.length() )
                {
                    obj_suffix = spName.substring(objectNamePlaceHolderPos + objectNamePlaceHolder.length());
                }

            }
            else 
            if ( spName.length() > 0 )
            {
                // Without the placeholder the typed text is used as is, and every selected object
                // gets that same name.
                new_sp_name = spName;
            }
            else 
            {
                obj_prefix = defaultPrefix;

                obj_suffix = defaultSuffix;
            }
        }
        else 
        if ( cmd_str.indexOf("Build") >= 0 && cmd_str.indexOf("File") >= 0 )
        {
            // Build with File: the file dialog supplies both the name pattern and the target
            // directory, and its text is parsed the same way as the dialog text above.
            JSPFileDialog d = new JSPFileDialog(FileService.last_dir_path,defaultPrefix + objectNamePlaceHolder + defaultSuffix);

            int returnVal = d.returnVal;

            // Anything but approve closes the dialog and generates nothing.
            if ( returnVal != JFileChooser.APPROVE_OPTION )
            {
                d.dispose();
                return;
            }

            int objectNamePlaceHolderPos = d.spName.indexOf(objectNamePlaceHolder);

            if ( objectNamePlaceHolderPos >= 0 )
            {
                obj_prefix = "";

                obj_suffix = "";

                if ( objectNamePlaceHolderPos > 0 )
                {
                    obj_prefix = d.spName.substring(0, objectNamePlaceHolderPos);
                }

                if ( (objectNamePlaceHolderPos + objectNamePlaceHolder.length()) < d.spName.length() )
                {
                    obj_suffix = d.spName.substring(objectNamePlaceHolderPos + objectNamePlaceHolder.length());
                }

            }
            else 
            if ( d.spName.length() > 0 )
            {
                new_sp_name = d.spName;
            }
            else 
            {
                // An empty name falls back to the default prefix and suffix.
                obj_prefix = defaultPrefix;

                obj_suffix = defaultSuffix;
            }

            // Read before dispose so the directory is kept for the file writes below.
            dir_path = d.getDir();

            d.dispose();
        }

        H2TextArea main_ta = H2.scriptWindow.sql_cmd_ta;

        // Each branch is picked by operation word plus whether "File" appears. Without it, text
        // goes to the script window; with it, files go to dir_path. A command with neither Build
        // nor an operation word matches no branch and does nothing.
        if ( cmd_str.indexOf("Build") >= 0 && cmd_str.indexOf("Update") >= 0 && cmd_str.indexOf("File") == -1 )
        {

            //####Update command.

            if ( !(type_str.equals("Table") || type_str.equals("View")) )
            {
                return;
            }

            H2.scriptWindow.setVisible(true);

            // The appends below sit between the begin and end calls on the text area, so the
            // generated text is handled as one block.
            main_ta.selectAndScrollToTopOfViewBegin();

            for (int i = 0; i < obj_list_str.length; i++)
            {
                String obj_name = obj_list_str[i];

                String sp_name;

                // new_sp_name stays null unless a fixed name was typed, so the pattern applies per
                // object.
                if ( new_sp_name == null )
                {
                    sp_name = obj_prefix + obj_name + obj_suffix;
                }
                else 
                {
                    sp_name = new_sp_name;
                }

                // The Update2 variant orders columns by column id; plain Update orders them by
                // column name.
                if ( cmd_str.indexOf("Update2") >= 0 )
                {
                    main_ta.append(BuildSP.buildUpdate(conn_info,obj_name,ExecuteFormat.ORDER_BY_COLUMN_ID,sp_name));
                }
                else 
                {
                    main_ta.append(BuildSP.buildUpdate(conn_info,obj_name,ExecuteFormat.ORDER_BY_COLUMN_NAME,sp_name));
                }
            }

            main_ta.selectAndScrollToTopOfViewEnd();
        }
        else 
        if ( cmd_str.indexOf("Build") >= 0 && cmd_str.indexOf("Update") >= 0 && cmd_str.indexOf("File") > 0 )
        {

            //####Update File command.

            if ( !(type_str.equals("Table") || type_str.equals("View")) )
            {
                return;
            }

            // File variants write the scripts to disk and log each path in the info window instead
            // of showing the script.
            H2.infoWindow.setVisible(true);

            H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;

            result_ta.selectAndScrollToTopOfViewBegin();

            for (int i = 0; i < obj_list_str.length; i++)
            {
                String obj_name = obj_list_str[i];

                String sp_name;

                if ( new_sp_name == null )
                {
                    sp_name = obj_prefix + obj_name + obj_suffix;
                }
                else 
                {
                    sp_name = new_sp_name;
                }

                String sp_string;

                if ( cmd_str.indexOf("Update2") >= 0 )
                {
                    sp_string = BuildSP.buildUpdate(conn_info,obj_name,ExecuteFormat.ORDER_BY_COLUMN_ID,sp_name);
                }
                else 
                {
                    sp_string = BuildSP.buildUpdate(conn_info,obj_name,ExecuteFormat.ORDER_BY_COLUMN_NAME,sp_name);
                }

                // dir_path and the name are joined with no separator added, so the path depends on
                // what getDir returns.
                FileService.save_to_file(dir_path + sp_name + ".sql",sp_string);

                result_ta.append("Create file = " + dir_path + sp_name + ".sql" + line1);
            }

            result_ta.selectAndScrollToTopOfViewEnd();
        }
        else 
        if ( cmd_str.indexOf("Build") >= 0 && cmd_str.indexOf("Delete") >= 0 && cmd_str.indexOf("File") == -1 )
        {

            //####Delete command.

            if ( !(type_str.equals("Table") || type_str.equals("View")) )
            {
                return;
            }

            H2.scriptWindow.setVisible(true);

            main_ta.selectAndScrollToTopOfViewBegin();

            for (int i = 0; i < obj_list_str.length; i++)
            {
                String obj_name = obj_list_str[i];

                String sp_name;

                if ( new_sp_name == null )
                {
                    sp_name = obj_prefix + obj_name + obj_suffix;
                }
                else 
                {
                    sp_name = new_sp_name;
                }

                // As for Update, Delete2 orders columns by column id and plain Delete orders them
                // by name.
                if ( cmd_str.indexOf("Delete2") >= 0 )
                {
                    main_ta.append(BuildSP.buildDelete(conn_info,obj_name,ExecuteFormat.ORDER_BY_COLUMN_ID,sp_name));
                }
                else 
                {
                    main_ta.append(BuildSP.buildDelete(conn_info,obj_name,ExecuteFormat.ORDER_BY_COLUMN_NAME,sp_name));
                }
            }

            main_ta.selectAndScrollToTopOfViewEnd();
        }
        else 
        if ( cmd_str.indexOf("Build") >= 0 && cmd_str.indexOf("Delete") >= 0 && cmd_str.indexOf("File") > 0 )
        {

            //####Delete File command.

            if ( !(type_str.equals("Table") || type_str.equals("View")) )
            {
                return;
            }

            H2.infoWindow.setVisible(true);

            H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;

            result_ta.selectAndScrollToTopOfViewBegin();

            for (int i = 0; i < obj_list_str.length; i++)
            {
                String obj_name = obj_list_str[i];

                String sp_name;

                if ( new_sp_name == null )
                {
                    sp_name = obj_prefix + obj_name + obj_suffix;
                }
                else 
                {
                    sp_name = new_sp_name;
                }

                String sp_string;

                if ( cmd_str.indexOf("Delete2") >= 0 )
                {
                    sp_string = BuildSP.buildDelete(conn_info,obj_name,ExecuteFormat.ORDER_BY_COLUMN_ID,sp_name);
                }
                else 
                {
                    sp_string = BuildSP.buildDelete(conn_info,obj_name,ExecuteFormat.ORDER_BY_COLUMN_NAME,sp_name);
                }

                FileService.save_to_file(dir_path + sp_name + ".sql",sp_string);

                result_ta.append("create file = " + dir_path + sp_name + ".sql" + line1);
            }

            result_ta.selectAndScrollToTopOfViewEnd();
        }
        else 
        if ( cmd_str.indexOf("Build") >= 0 && cmd_str.indexOf("Insert") >= 0 && cmd_str.indexOf("File") == -1 )
        {

            //####Insert command.

            if ( !(type_str.equals("Table") || type_str.equals("View")) )
            {
                return;
            }

            H2.scriptWindow.setVisible(true);

            main_ta.selectAndScrollToTopOfViewBegin();

            for (int i = 0; i < obj_list_str.length; i++)
            {
                String obj_name = obj_list_str[i];

                String sp_name;

                if ( new_sp_name == null )
                {
                    sp_name = obj_prefix + obj_name + obj_suffix;
                }
                else 
                {
                    sp_name = new_sp_name;
                }

                // Insert2 orders columns by column id and plain Insert orders them by name.
                if ( cmd_str.indexOf("Insert2") >= 0 )
                {
                    main_ta.append(BuildSP.buildInsert(conn_info,obj_name,ExecuteFormat.ORDER_BY_COLUMN_ID,sp_name));
                }
                else 
                {
                    main_ta.append(BuildSP.buildInsert(conn_info,obj_name,ExecuteFormat.ORDER_BY_COLUMN_NAME,sp_name));
                }
            }

            main_ta.selectAndScrollToTopOfViewEnd();
        }
        else 
        if ( cmd_str.indexOf("Build") >= 0 && cmd_str.indexOf("Insert") >= 0 && cmd_str.indexOf("File") > 0 )
        {

            //####Insert File command.

            if ( !(type_str.equals("Table") || type_str.equals("View")) )
            {
                return;
            }

            H2.infoWindow.setVisible(true);

            H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;

            result_ta.selectAndScrollToTopOfViewBegin();

            for (int i = 0; i < obj_list_str.length; i++)
            {
                String obj_name = obj_list_str[i];

                String sp_name;

                if ( new_sp_name == null )
                {
                    sp_name = obj_prefix + obj_name + obj_suffix;
                }
                else 
                {
                    sp_name = new_sp_name;
                }

                String sp_string;

                if ( cmd_str.indexOf("Insert2") >= 0 )
                {
                    sp_string = BuildSP.buildInsert(conn_info,obj_name,ExecuteFormat.ORDER_BY_COLUMN_ID,sp_name);
                }
                else 
                {
                    sp_string = BuildSP.buildInsert(conn_info,obj_name,ExecuteFormat.ORDER_BY_COLUMN_NAME,sp_name);
                }

                FileService.save_to_file(dir_path + sp_name + ".sql",sp_string);

                result_ta.append("Create file = " + dir_path + sp_name + ".sql" + line1);
            }

            result_ta.selectAndScrollToTopOfViewEnd();
        }
        else 
        if ( cmd_str.indexOf("Build") >= 0 && cmd_str.indexOf("Select") >= 0 && cmd_str.indexOf("File") == -1 )
        {

            //####Select command.

            if ( !(type_str.equals("Table") || type_str.equals("View")) )
            {
                return;
            }

            H2.scriptWindow.setVisible(true);

            main_ta.selectAndScrollToTopOfViewBegin();

            for (int i = 0; i < obj_list_str.length; i++)
            {
                String obj_name = obj_list_str[i];

                String sp_name;

                if ( new_sp_name == null )
                {
                    sp_name = obj_prefix + obj_name + obj_suffix;
                }
                else 
                {
                    sp_name = new_sp_name;
                }

                // Select2 builds a select by column id and Select3 an out-select by column name.
                // Select4 builds an out-select by column id, and plain Select a select by column
                // name.
                if ( cmd_str.indexOf("Select2") >= 0 )
                {
                    main_ta.append(BuildSP.buildSelect(conn_info,obj_name,ExecuteFormat.ORDER_BY_COLUMN_ID,sp_name));
                }
                else 
                if ( cmd_str.indexOf("Select3") >= 0 )
                {
                    main_ta.append(BuildSP.buildOutSelect(conn_info,obj_name,ExecuteFormat.ORDER_BY_COLUMN_NAME,sp_name));
                }
                else 
                if ( cmd_str.indexOf("Select4") >= 0 )
                {
                    main_ta.append(BuildSP.buildOutSelect(conn_info,obj_name,ExecuteFormat.ORDER_BY_COLUMN_ID,sp_name));
                }
                else 
                {
                    main_ta.append(BuildSP.buildSelect(conn_info,obj_name,ExecuteFormat.ORDER_BY_COLUMN_NAME,sp_name));
                }
            }

            main_ta.selectAndScrollToTopOfViewEnd();
        }
        else 
        if ( cmd_str.indexOf("Build") >= 0 && cmd_str.indexOf("Select") >= 0 && cmd_str.indexOf("File") > 0 )
        {

            //####Select File command.

            if ( !(type_str.equals("Table") || type_str.equals("View")) )
            {
                return;
            }

            H2.infoWindow.setVisible(true);

            H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;

            result_ta.selectAndScrollToTopOfViewBegin();

            for (int i = 0; i < obj_list_str.length; i++)
            {
                String obj_name = obj_list_str[i];

                String sp_name;

                if ( new_sp_name == null )
                {
                    sp_name = obj_prefix + obj_name + obj_suffix;
                }
                else 
                {
                    sp_name = new_sp_name;
                }

                String sp_string;

                // The same four Select variants as the script-window branch, here written to
                // files.
                if ( cmd_str.indexOf("Select2") >= 0 )
                {
                    sp_string = BuildSP.buildSelect(conn_info,obj_name,ExecuteFormat.ORDER_BY_COLUMN_ID,sp_name);
                }
                else 
                if ( cmd_str.indexOf("Select3") >= 0 )
                {
                    sp_string = BuildSP.buildOutSelect(conn_info,obj_name,ExecuteFormat.ORDER_BY_COLUMN_NAME,sp_name);
                }
                else 
                if ( cmd_str.indexOf("Select4") >= 0 )
                {
                    sp_string = BuildSP.buildOutSelect(conn_info,obj_name,ExecuteFormat.ORDER_BY_COLUMN_ID,sp_name);
                }
                else 
                {
                    sp_string = BuildSP.buildSelect(conn_info,obj_name,ExecuteFormat.ORDER_BY_COLUMN_NAME,sp_name);
                }

                FileService.save_to_file(dir_path + sp_name + ".sql",sp_string);

                result_ta.append("Create file = " + dir_path + sp_name + ".sql" + line1);
            }

            result_ta.selectAndScrollToTopOfViewEnd();
        }

    } //end of process_object_function


    //**************************************

    static void exec_query_on_thread(final ConnectInfo conn_info,final String sql_cmd_str,final StringBuffer str_buf)
    {

        // The query runs inside the worker's construct(), and results reach the caller only by
        // being appended to str_buf.
        SwingWorker worker = new SwingWorker()
        {

            public Object construct()
            {

                ConnectWorker worker = new ConnectWorker(conn_info,null);

                Statement stmt = worker.get_statement();

                try
                {
                    // Replaces the statement from the ConnectWorker with a new one on
                    // conn_info.conn.
                    stmt = conn_info.conn.createStatement();

                    // execute returns true when the first result is a result set. getMoreResults
                    // returns false for an update count or when no results are left, so the loop
                    // ends at the first result that is not a result set.
                    boolean results = stmt.execute(sql_cmd_str);

                    do
                    {
                        if ( results )
                        {
                            ResultSet rset = stmt.getResultSet();

                            while ( rset.next() )
                            {
                                // Only column 1 is read, and rows are joined with no separator; a
                                // null value is appended as the text "null".
                                str_buf.append(rset.getString(1));
                            }
                        }

                        results = stmt.getMoreResults();
                    }
                    while ( results );

                }
                catch (Exception ex)
                {
                    // On failure str_buf keeps whatever rows were appended before the exception.
                    ex.printStackTrace();

                    return null;
                }
                finally
                {
                    // The connection is released on success and on failure alike.
                    worker.Release_connection();
                }

                return null;
            }
        };
        worker.start();

    }

    //**************************************

    static void exec_query_on_thread(final ConnectInfo conn_info,final String sql_cmd_str,final H2TextArea result_ta)
    {

        SwingWorker worker = new SwingWorker()
        {

            public Object construct()
            {

                ConnectWorker worker = new ConnectWorker(conn_info,result_ta);

                Statement stmt = worker.get_statement();

                try
                {

                    // Same loop as the StringBuffer overload, but it uses the ConnectWorker's own
                    // statement and gathers into a local buffer.
                    boolean results = stmt.execute(sql_cmd_str);

                    StringBuffer str_buf = new StringBuffer();

                    do
                    {
                        if ( results )
                        {
                            ResultSet rset = stmt.getResultSet();

                            while ( rset.next() )
                            {
                                str_buf.append(rset.getString(1));
                            }
                        }

                        results = stmt.getMoreResults();
                    }
                    while ( results );

                    // Appends once, after every result is read, so a failure part way adds nothing
                    // to result_ta.
                    result_ta.append(str_buf.toString());
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();

                    return null;
                }
                finally
                {
                    worker.Release_connection();
                }

                return null;
            }
        };
        worker.start();

    }

    //**************************************

    static String display_sql_result_tobuffer(ConnectInfo conn_info,String cmd_str)
    {

        // Runs synchronously on the calling thread and returns the gathered text.
        ConnectWorker worker = new ConnectWorker(conn_info,null);

        Statement stmt = worker.get_statement();

        try
        {

            boolean results = stmt.execute(cmd_str);

            StringBuffer str_buf = new StringBuffer();

            do
            {
                if ( results )
                {
                    ResultSet rset = stmt.getResultSet();

                    while ( rset.next() )
                    {
                        // Values are joined with no separator; for example, rows "a" and "b" give
                        // "ab".
                        str_buf.append(rset.getString(1));
                    }
                }

                results = stmt.getMoreResults();
            }
            while ( results );

            return str_buf.toString();

        }
        catch (SQLException ex)
        {
            // Any SQLException gives an empty string, so failure looks the same as no rows.
            return "";
        }
        finally
        {
            worker.Release_connection();
        }

    }  //end display_sql_result_tobuffer

    //**************************************

    static void display_sql_result(ConnectInfo conn_info,String cmd_str,H2TextArea result_ta)
    {

        // Appends the joined first-column text, or nothing visible when the query failed.
        result_ta.append(CodeGen.display_sql_result_tobuffer(conn_info,cmd_str));
    }

    //**************************************

    static String display_sql_result_tobuffer2(ConnectInfo conn_info,String cmd_str)
    {

        ConnectWorker worker = new ConnectWorker(conn_info,null);

        Statement stmt = worker.get_statement();

        try
        {

            boolean results = stmt.execute(cmd_str);

            StringBuffer str_buf = new StringBuffer();

            do
            {
                if ( results )
                {
                    ResultSet rset = stmt.getResultSet();

                    while ( rset.next() )
                    {
                        // Unlike display_sql_result_tobuffer, each value ends with a newline, so
                        // rows "a" and "b" give "a\nb\n".
                        str_buf.append(rset.getString(1) + line1);
                    }

                }

                results = stmt.getMoreResults();
            }
            while ( results );

            return str_buf.toString();

        }
        catch (SQLException ex)
        {
            // An empty string on SQLException, as in display_sql_result_tobuffer.
            return "";
        }
        finally
        {
            worker.Release_connection();
        }

    }  //end display_sql_result_tobuffer2
    
    //**************************************
    

} // end of class CodeGen
