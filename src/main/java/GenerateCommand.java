/*
 * Builds SQL Server scripts that export or load table data, and writes them into the script
 * window's text area instead of running them. The whole-database variants list user tables from
 * sysobjects through a ConnectWorker statement. The selection variants take owner and table names
 * from the object browser. Both kinds first ask for a directory, terminators and a file extension
 * in a JBCPDataDialog. BCP scripts run each bcp call through xp_cmdshell and collect its output in
 * a #temp table, while bulk scripts emit one BULK INSERT per table in its own transaction; each
 * method that creates a ConnectWorker calls Release_connection in a finally block.
 */
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

/**
 * Holds only static methods and no instance state; the shared values used here are read from
 * static fields on H2.
 */
public final class GenerateCommand {

    /**
     * Returns the name from the first row of master..sysservers, or null when the query yields no
     * row or throws SQLException. The do/while walks every result set in case more than one comes
     * back, and if several rows arrive the last one wins.
     */
    static String get_mssql_server_name() {
        String server_name = null;
        ConnectWorker worker = new ConnectWorker(null);
        Statement stmt = worker.get_statement();
        try {
            String sql_str;
            sql_str = "select top 1 srvname from master..sysservers";
            boolean results = stmt.execute(sql_str);

            do {
                if (results) {
                    ResultSet rset = stmt.getResultSet();
                    while (rset.next()) {
                        server_name = rset.getString(1);
                    }
                }
                // getMoreResults returns false for an update count as well as at the end, so the
                // loop stops at the first result that is not a query result.
                results = stmt.getMoreResults();
            } while (results);
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        finally {
            // Runs on success and failure alike, so the connection is released even when the query
            // throws.
            worker.Release_connection();
        }
        return server_name;
    }

    /**
     * Writes a script that runs bcp through xp_cmdshell for each user table of the current
     * database. out_str is inserted between the table name and the file path exactly as given, so
     * it has to carry its own spaces. Any value containing out switches the dialog title to the
     * export wording.
     */
    static void generate_db_BCP_command(String out_str) {
        String column_term_str;
        String line_term_str;
        String file_suffix;

        String db_name;
        String title_str;

        String sql_str;

        if (out_str.indexOf("out") >= 0) {
            title_str = "Select a directory to contain BCP data files";
        } else {
            title_str = "Select the directory that contains BCP data files";
        }
        JBCPDataDialog d = new JBCPDataDialog(title_str);
        int returnVal = d.returnVal;
        // Any result other than OK only disposes the dialog and produces no script.
        if (returnVal == JOptionPane.OK_OPTION) {
            column_term_str = (d.colTermTextField.getText()).trim();
            line_term_str = (d.rowTermTextField.getText()).trim();

            String temp_str = d.fileExtensionTextField.getText().trim();

            // Extension rule: empty becomes .dat, anything already containing a dot is used
            // verbatim, and otherwise a dot is prefixed; for example csv gives .csv and .txt stays
            // .txt.
            if (temp_str.length() == 0)
                file_suffix = ".dat";
            else if (temp_str.indexOf(".") >= 0)
                file_suffix = temp_str;
            else
                file_suffix = "." + temp_str;

            String dir_path;
            // The directory is placed directly before the table name with no separator added, so
            // C:\data\ with table orders and suffix .dat gives C:\data\orders.dat.
            dir_path = d.getDir();

            // All values are copied out of the dialog before dispose, and nothing reads it after
            // this point.
            d.dispose();

            // An empty entry or the literal two characters \t becomes a single space, which leaves
            // out the /t switch so bcp uses its character-mode tab default. Anything else becomes
            // a switch, for example | gives " /t |".
            if ((null == column_term_str) || (0 == column_term_str.length())) {
                column_term_str = " ";
            } else {
                column_term_str = column_term_str.trim();
                if (column_term_str.equals("\\t"))
                    column_term_str = " ";
                else
                    column_term_str = " /t " + column_term_str;
            }
            // Lists user tables whose uid is 1, with the owner name in column 2, sorted by name;
            // tables with any other uid are not included.
            sql_str = "select name, user_name(uid) from sysobjects (NOLOCK) where " +
                             "objectproperty(id,'IsUserTable') = 1 " +
                             "and uid = 1 order by name";

            H2.scriptWindow.setVisible(true);

            H2TextArea main_ta = H2.scriptWindow.sql_cmd_ta;

            // Begin and End bracket all appends to the text area, and End is still reached after
            // an SQLException because that exception is caught above it.
            main_ta.selectAndScrollToTopOfViewBegin();
            // The generated script gathers every bcp output line into #temp so the final SELECT
            // can show them together; NOCOUNT keeps row-count messages out of that output.
            main_ta.append("SET NOCOUNT ON\nCREATE TABLE #temp (OUTPUT VARCHAR(255) NULL)\n\n");

            ConnectWorker worker = new ConnectWorker(main_ta);
            Statement stmt = worker.get_statement();
            try {
                // Opens a second connection of its own while this worker's statement is still
                // open.
                String server_name = get_mssql_server_name();

                boolean results = stmt.execute(sql_str);

                db_name = H2.connInfo.database_name;

                String temp_str1;
                // The password is written only when it is set and differs from
                // ConnectForm.EMPTY_PASSWORD; otherwise nothing follows /P.
                if ((null != H2.connInfo.password) && !(H2.connInfo.password.equals(ConnectForm.EMPTY_PASSWORD)))
                    temp_str1 = H2.connInfo.password;
                else
                    temp_str1 = "";

                do {
                    if (results) {
                        ResultSet rset = stmt.getResultSet();
                        while (rset.next()) {
                            String table_name;
                            table_name = rset.getString(1);
                            // Three marker rows label each table's section in #temp before
                            // xp_cmdshell adds the tool's output lines.
                            main_ta.append("INSERT #temp VALUES (\"  \")\nINSERT #temp VALUES (\"BCP " + table_name + out_str + "\") \n" +
                                           "INSERT #temp VALUES (\"  \")\n" +
                                           "INSERT #temp EXEC master..xp_cmdshell \n");
                            // Example with database sales, owner dbo, table orders, out_str " out
                            // ", directory C:\data\, suffix .dat and server S1: 'bcp
                            // sales.dbo.orders out C:\data\orders.dat  /SS1 /Usa  /P', then the
                            // password, /c, the column switch, and /r with the row terminator.
                            main_ta.append("'bcp " + db_name + "." + rset.getString(2) +
                                           "." + table_name + out_str + dir_path + table_name + file_suffix +
                                           "  /S" + server_name + " /Usa  " + "/P" + temp_str1 + "  /c " + column_term_str +
                                           " /r " + line_term_str + "' \n\n");
                        }
                    }
                    results = stmt.getMoreResults();
                } while (results);
            }
            catch (SQLException ex) {
                ex.printStackTrace();
            }
            finally {
                worker.Release_connection();
            }

            // Removes the NULL rows left by the command output, shows the remaining lines and
            // drops the table.
            main_ta.append("DELETE #temp WHERE OUTPUT IS NULL \n" +
                           "SELECT * FROM #temp \nDROP TABLE #temp \n");
            main_ta.selectAndScrollToTopOfViewEnd();
        } else {
            d.dispose();
        }
    }

    /**
     * Writes a BULK INSERT script for the same set of user tables as the BCP variant, loading
     * files named from directory, table name and suffix; it always uses the import wording for the
     * dialog title.
     */
    static void generate_db_Bulk_command() {
        String column_term_str;
        String line_term_str;
        String file_suffix;

        String db_name;

        String sql_str;

        JBCPDataDialog d = new JBCPDataDialog("Select the directory that contains BCP data files");
        int returnVal = d.returnVal;
        if (returnVal == JOptionPane.OK_OPTION) {
            column_term_str = (d.colTermTextField.getText()).trim();
            line_term_str = (d.rowTermTextField.getText()).trim();
            String temp_str = d.fileExtensionTextField.getText().trim();

            if (temp_str.length() == 0)
                file_suffix = ".dat";
            else if (temp_str.indexOf(".") >= 0)
                file_suffix = temp_str;
            else
                file_suffix = "." + temp_str;

            String dir_path;
            dir_path = d.getDir();

            d.dispose();

            // Unlike the BCP path, the column terminator stays a literal in the script. An empty
            // entry becomes the two characters \t, which BULK INSERT reads as a tab, while the row
            // terminator is passed on unchanged even when empty.
            if ((null == column_term_str) || (0 == column_term_str.length())) {
                column_term_str = "\\t";
            }

            db_name = H2.connInfo.database_name;

            sql_str = "select name, user_name(uid) from sysobjects (NOLOCK) where " +
                             "objectproperty(id,'IsUserTable') = 1 " +
                             "and uid = 1 order by name";

            H2.scriptWindow.setVisible(true);

            H2TextArea main_ta = H2.scriptWindow.sql_cmd_ta;

            main_ta.selectAndScrollToTopOfViewBegin();
            // XACT_ABORT ON makes a runtime error roll back the open transaction, so a failed
            // table load does not commit part of its rows; the script turns it back off at the
            // end.
            main_ta.append("SET XACT_ABORT ON\nGO \n\n");

            ConnectWorker worker = new ConnectWorker(main_ta);
            Statement stmt = worker.get_statement();
            try {
                boolean results = stmt.execute(sql_str);
                do {
                    if (results) {
                        ResultSet rset = stmt.getResultSet();
                        while (rset.next()) {
                            String table_name;
                            table_name = rset.getString(1);

                            // Each table gets its own transaction and GO batch, so a failure
                            // affects only that table's batch; for example sales.dbo.orders loads
                            // FROM 'C:\data\orders.dat'.
                            main_ta.append("BEGIN TRAN \n\n" +
                                           "BULK INSERT " + db_name + "." + rset.getString(2) + "." + table_name + "\n" +
                                           "FROM '" + dir_path + table_name + file_suffix + "'  \n" +
                                           "WITH\n     (\n" +
                                           "       CODEPAGE        = 'RAW'   ,\n" +
                                           "       DATAFILETYPE    = 'CHAR'  ,\n" +
                                           "       FIELDTERMINATOR = '" + column_term_str + "'    ,  \n" +
                                           "       ROWTERMINATOR   = '" + line_term_str + "'    ,  \n" +
                                           "       TABLOCK\n     )\n\n" +
                                           "COMMIT TRAN\nGO \n\n");
                        }
                    }
                    results = stmt.getMoreResults();
                } while (results);
            }
            catch (SQLException ex) {
                ex.printStackTrace();
            }
            finally {
                worker.Release_connection();
            }

            main_ta.append("SET XACT_ABORT OFF\nGO \n\n");
            main_ta.selectAndScrollToTopOfViewEnd();
        } else {
            d.dispose();
        }
    }

    static void generate_db_check_fkey_command(int flag) {

        // Declared outside try so finally can see it; the null check there covers a constructor
        // that throws before assignment.
        ConnectWorker worker = null;
        try {

            worker = new ConnectWorker(null);

            Statement stmt = worker.get_statement();

            H2.scriptWindow.setVisible(true);

            H2TextArea main_ta = H2.scriptWindow.sql_cmd_ta;

            main_ta.selectAndScrollToTopOfViewBegin();

            String sql_str = "EXEC sp_h2db_check_all_db_fkey @cmd_flag = " + flag;

            StringBuffer str_buf = new StringBuffer();
            ExtractDBSchema.display_sql_result_tobuffer(stmt, sql_str, str_buf);

            main_ta.append(str_buf.toString());
            main_ta.selectAndScrollToTopOfViewEnd();

        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (null != worker)
                worker.Release_connection();
        }
    }

    /**
     * Builds the same BCP script as the whole-database variant, but for the tables selected in the
     * object browser. It shows an error dialog when nothing is selected or when the selected type
     * does not contain Table.
     */
    static void generate_BCP_command(String out_str) {
        String column_term_str;
        String line_term_str;
        String file_suffix;
        String o_name;

        String type_str = H2.objectBrowser.get_object_type();
        String[] obj_list_str = H2.objectBrowser.get_selected_object_names();

        String title_str;
        String owner;
        String obj_name;

        if (null != obj_list_str) {
            // A substring match, so any type name containing Table passes.
            if (type_str.indexOf("Table") >= 0) {
                if (out_str.indexOf("out") >= 0) {
                    title_str = "Select a directory to contain BCP data files";
                } else {
                    title_str = "Select the directory that contains BCP data files";
                }
                JBCPDataDialog d = new JBCPDataDialog(title_str);
                int returnVal = d.returnVal;
                if (returnVal == JOptionPane.OK_OPTION) {
                    column_term_str = (d.colTermTextField.getText()).trim();
                    line_term_str = (d.rowTermTextField.getText()).trim();

                    String temp_str = d.fileExtensionTextField.getText().trim();

                    if (temp_str.length() == 0)
                        file_suffix = ".dat";
                    else if (temp_str.indexOf(".") >= 0)
                        file_suffix = temp_str;
                    else
                        file_suffix = "." + temp_str;

                    String dir_path;
                    dir_path = d.getDir();

                    d.dispose();

                    if ((null == column_term_str) ||
                            (0 == column_term_str.length())) {
                        column_term_str = " ";
                    } else {
                        column_term_str = column_term_str.trim();
                        if (column_term_str.equals("\\t"))
                            column_term_str = " ";
                        else
                            column_term_str = " /t " + column_term_str;
                    }

                    H2.scriptWindow.setVisible(true);

                    H2TextArea main_ta = H2.scriptWindow.sql_cmd_ta;

                    main_ta.selectAndScrollToTopOfViewBegin();
                    main_ta.append("SET NOCOUNT ON\nCREATE TABLE #temp (output VARCHAR(255) NULL)\n\n");

                    // Looked up once before the loop, through its own connection.
                    String server_name = get_mssql_server_name();
                    String db_name = H2.connInfo.database_name;

                    for (int i = 0; i < obj_list_str.length; i++) {
                        // Owner and name both come from entry i of the selected list.
                        owner = H2.get_user_name_from_object_list(i, obj_list_str);
                        obj_name = H2.get_object_name_from_object_list(i, obj_list_str);

                        main_ta.append("INSERT #temp VALUES (\"  \")\n" +
                                       "INSERT #temp VALUES (\"BCP " + obj_name + out_str + "\") \n" +
                                       "INSERT #temp VALUES (\"  \")\n" +
                                       "INSERT #temp EXEC master..xp_cmdshell \n");

                        // The password test is repeated for each table with the same rule as the
                        // whole-database variant: nothing follows /P when the password is unset or
                        // equals ConnectForm.EMPTY_PASSWORD.
                        main_ta.append("'bcp " + db_name + "." + owner + "." + obj_name + out_str +
                                        dir_path + obj_name + file_suffix + "  /S" + server_name + " /Usa  " +
                                        "/P" + (((null != H2.connInfo.password) && !(H2.connInfo.password.equals(ConnectForm.EMPTY_PASSWORD))) ? H2.connInfo.password : "") + "  /c " + column_term_str +
                                        " /r " + line_term_str + "' \n\n");
                    }
                    main_ta.append("DELETE #temp WHERE OUTPUT IS NULL \nSELECT * FROM #temp \nDROP TABLE #temp \n");
                    main_ta.selectAndScrollToTopOfViewEnd();
                } else {
                    d.dispose();
                }
            } else {
                // Both error branches show the same message; o_name only supplies the word table.
                o_name = "table";
                new JDialogInfo("Generate BCP Command Error Message Screen",
                        "You need to select " + o_name + " names.");
            }
        } else {
            o_name = "table";
            new JDialogInfo("Generate BCP Command Error Message Screen",
                                   "You need to select " + o_name + " names.");
        }

    }

    /**
     * Builds a BULK INSERT script for the selected tables. Unlike the other generators it opens no
     * database connection, because owner, name and database all come from values already held in
     * memory.
     */
    static void generate_Bulk_command() {
        String column_term_str;
        String line_term_str;
        String file_suffix;

        String type_str = H2.objectBrowser.get_object_type();
        String[] obj_list_str = H2.objectBrowser.get_selected_object_names();

        String out_str;
        String owner;
        String obj_name;
        String db_name;

        if (null != obj_list_str) {
            if (type_str.indexOf("Table") >= 0) {
                JBCPDataDialog d = new JBCPDataDialog("Select the directory that contains BCP data files");
                int returnVal = d.returnVal;
                if (returnVal == JOptionPane.OK_OPTION) {
                    column_term_str = (d.colTermTextField.getText()).trim();
                    line_term_str = (d.rowTermTextField.getText()).trim();
                    String temp_str = d.fileExtensionTextField.getText().trim();

                    if (temp_str.length() == 0)
                        file_suffix = ".dat";
                    else if (temp_str.indexOf(".") >= 0)
                        file_suffix = temp_str;
                    else
                        file_suffix = "." + temp_str;

                    String dir_path;
                    dir_path = d.getDir();

                    d.dispose();

                    if ((null == column_term_str) ||
                            (0 == column_term_str.length())) {
                        column_term_str = "\\t";
                    }

                    H2.scriptWindow.setVisible(true);

                    H2TextArea main_ta = H2.scriptWindow.sql_cmd_ta;

                    main_ta.selectAndScrollToTopOfViewBegin();
                    main_ta.append("SET XACT_ABORT ON\nGO \n\n");

                    db_name = H2.connInfo.database_name;

                    for (int i = 0; i < obj_list_str.length; i++) {
                        owner = H2.get_user_name_from_object_list(i, obj_list_str);
                        obj_name = H2.get_object_name_from_object_list(i, obj_list_str);

                        // Uses the same per-table transaction and GO batch layout as
                        // generate_db_Bulk_command.
                        main_ta.append("BEGIN TRAN \n\n" +
                                       "BULK INSERT " + db_name + "." + owner + "." + obj_name + "\n" +
                                       "FROM '" + dir_path + obj_name + file_suffix + "'  \n" +
                                       "WITH\n     (\n" +
                                       "       CODEPAGE        = 'RAW'   ,\n" +
                                       "       DATAFILETYPE    = 'CHAR'  ,\n" +
                                       "       FIELDTERMINATOR = '" + column_term_str + "'    ,  \n" +
                                       "       ROWTERMINATOR   = '" + line_term_str + "'    ,  \n" +
                                       "       TABLOCK\n     )\n\n" +
                                       "COMMIT TRAN \nGO \n\n");
                    }

                    main_ta.append("SET XACT_ABORT OFF\nGO \n\n");
                    main_ta.selectAndScrollToTopOfViewEnd();
                } else {
                    d.dispose();
                }
            } else {
                out_str = "table";
                new JDialogInfo("Generate Bulk Insert Command Operation Failed",
                                       "You need to select " + out_str + " names.");
            }
        } else {
            out_str = "table";
            new JDialogInfo("Generate Bulk Insert Command Operation Failed",
                                   "You need to select " + out_str + " names.");
        }
    }

    /**
     * Uses 2 as the default flag.
     */
    static void generate_check_fkey_command() {
        generate_check_fkey_command(2);
    }

    /**
     * Requires the type to equal Table exactly, unlike the substring test in the BCP and bulk
     * generators.
     */
    static void generate_check_fkey_command(int cmd_flag) {

        String type_str = H2.objectBrowser.get_object_type();
        String[] obj_list_str = H2.objectBrowser.get_selected_object_names();

        if (null != obj_list_str) {
            if (type_str.equals("Table")) {
                ConnectWorker worker = null;
                try {

                    worker = new ConnectWorker(null);

                    worker.get_statement();

                    H2.scriptWindow.setVisible(true);

                    H2TextArea main_ta = H2.scriptWindow.sql_cmd_ta;

                    main_ta.selectAndScrollToTopOfViewBegin();

                    for (int i = 0; i < obj_list_str.length; i++) {
                        H2.get_object_name_from_object_list(i, obj_list_str);

                        StringBuffer buffer = new StringBuffer();

                        main_ta.append(buffer.toString());

                    }
                    main_ta.selectAndScrollToTopOfViewEnd();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
                finally {
                    if (null != worker)
                        worker.Release_connection();
                }

            } else {
                new JDialogInfo("Generate Check Fkey Command Error Message Screen",
                                       "You need to select table names!");
            }
        } else {
            new JDialogInfo("Generate Check Fkey Command Error Message Screen",
                    "You need to select table names!");
        }
    }

    // Check Tgt DB Name; returns true when the name is missing

    static boolean check_tgt_db_name(String tgt_db_name) {
        // Null and empty count as missing, but a name made only of spaces passes.
        if (null == tgt_db_name || 0 == tgt_db_name.length()) {
            // The dialog is shown here, so callers only need to stop when this returns true.
            new JDialogInfo("Generate SQL Command Error Message Screen",
                                   "You need to fillin Target Database Name in Parameter1 Text Field!");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs cmd_str and appends column 1 of every row of each leading result set to result_ta with
     * no separator added, so multi-line output must carry its own newlines. Errors are only
     * printed, and result_ta is also handed to the worker.
     */
    static void append_sql_result_text_field(String cmd_str,
                                             H2TextArea result_ta) {
        ConnectWorker worker = new ConnectWorker(result_ta);
        Statement stmt = worker.get_statement();

        try {
            boolean results = stmt.execute(cmd_str);

            do {
                if (results) {
                    ResultSet rset = stmt.getResultSet();

                    while (rset.next()) {
                        String result_str = rset.getString(1);
                        result_ta.append(result_str);
                    }
                }
                results = stmt.getMoreResults();
            } while (results);
        }
        catch (SQLException ex) {
            ex.printStackTrace();
        }
        finally {
            worker.Release_connection();
        }

    }
}
