/*
 * Runs build-script commands for a MySQL server. Connect collects user, password, host, database
 * and port, then opens a connection through DB_Manager.create. The other commands recreate or drop
 * databases, run external programs, grant permissions, and hand SQL or data files to that
 * connection. executeCmd rejects every command except Empty, Comments, ExecExternalCommand and
 * Connect until a connection exists. A failing command writes its message to both the progress and
 * error-report text areas instead of propagating.
 */
import com.DALVENIX.sql.DB_Manager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Properties;

public class Installer_MySQLThread extends H2DB_InstallerThread {


/**
 * Filled by Connect and kept between commands; CreateDatabase, DropDatabase and GrantExecSP
 * overwrite the name fields they use.
 */
String   m_user_name     = null;
String   m_password      = null;
String   m_host_name     = null;
String   m_database_name = null;
String   m_line_term     = null;
String   m_field_term    = null;
String   m_port_number   = null;


public void create_connect_object()
{
    // Rewrites the field in place, e.g. "localhost" and "3306" become "localhost:3306"; Connect
    // reloads m_host_name first, so repeated Connect commands do not stack ports.
    m_host_name = m_host_name + ":" + m_port_number;

    Properties config = new Properties();

    config.put("ServerType", "mysql");
    config.put("HostName", m_host_name);
    config.put("DatabaseName", m_database_name);
    config.put("LogFileName", "Log_File.txt");
    config.put("ReportFileName", "Error_Report_File.txt");
    config.put("UserName", m_user_name);
    // Password is added only when present because Properties, a Hashtable, throws
    // NullPointerException on null values.
    if(null != m_password) config.put("Password", m_password);
    config.put("PortNumber", m_port_number);

    connect(config);
} // end of create_connect_object


// connects with the settings DB_Manager.create takes; the Oracle and MSSQL threads use it too
protected void connect(Properties config)
{
    db_conn = DB_Manager.create(config);

    if(!db_conn.CheckConnectionStatus())
    {
        // Clearing db_conn makes later commands fail the connect check in executeCmd instead of
        // using a dead connection.
        db_conn = null;
        m_progress_ta.append("Create connection failed." + line2);
        m_error_report_ta.append("Create connection failed." + line2);
        return;
    }

    // Output areas and schema directory are attached only after the status check succeeds.
    db_conn.set_jtextarea(m_progress_ta, m_error_report_ta);
    db_conn.setSchemaCurrentDir(m_schema_current_dir);
} // end of connect


protected void executeCmd(DBBuildCmdCommon.Cmd cmd)
{
    String sql_cmd;

    try
    {
        // Empty, Comments, ExecExternalCommand and Connect are the only commands allowed before a
        // connection exists.
        if(DBBuildCmdCommon.Cmd.Empty != cmd &&
           DBBuildCmdCommon.Cmd.Comments != cmd &&
           DBBuildCmdCommon.Cmd.ExecExternalCommand != cmd &&
           DBBuildCmdCommon.Cmd.Connect != cmd &&
           null == db_conn)
            throw new Exception("You need to issue " + DBBuildCmdCommon.Cmd.Connect.getKey() + " command first.");

        switch(cmd)
        {
        case Connect:
            m_user_name     = cmd.getParamValue(DBBuildCmdCommon.Param.User);
            m_password      = cmd.getParamValue(DBBuildCmdCommon.Param.Password);
            m_host_name     = cmd.getParamValue(DBBuildCmdCommon.Param.Host);
            m_database_name = cmd.getParamValue(DBBuildCmdCommon.Param.Database);
            m_port_number   = cmd.getParamValue(DBBuildCmdCommon.Param.Port);
            create_connect_object();
            break;
        case CreateDatabase:
            m_database_name = cmd.getParamValue(DBBuildCmdCommon.Param.Database);
            db_conn.write_to_log_file(line1 + "Create Database = " + m_database_name + line2);
            // Dropping first makes CreateDatabase recreate an empty database, discarding any
            // existing one of that name.
            sql_cmd = " DROP DATABASE IF EXISTS " + quote_identifier(m_database_name);
            db_conn.ExecSQL(sql_cmd);
            sql_cmd = " CREATE DATABASE " + quote_identifier(m_database_name);
            db_conn.ExecSQL(sql_cmd);
            break;
        case DropDatabase:
            m_database_name = cmd.getParamValue(DBBuildCmdCommon.Param.Database);
            db_conn.write_to_log_file(line1 + "Drop Database = " + m_database_name + line2);
            sql_cmd = " DROP DATABASE IF EXISTS " + quote_identifier(m_database_name);
            db_conn.ExecSQL(sql_cmd);
            break;
        case ExecExternalCommand:
            Process     proc    = null;

            // Split at white space as runtime.exec does; stderr is discarded, so a command that
            // writes much to it cannot block on a full pipe.
            proc = new ProcessBuilder(cmd.getParamValue(DBBuildCmdCommon.Param.Command).split("\\s+")).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            BufferedReader stdInput  = new BufferedReader(new InputStreamReader(proc.getInputStream()));
            String         output_str;
            StringBuffer   buffer = new StringBuffer();

            // Stdout is read to end before destroy, so this blocks until the process closes its
            // output.
            while((output_str = stdInput.readLine()) != null)
                buffer.append(output_str + line1);
            // Called only after stdout reached end of stream, so the process has closed its output
            // by then.
            proc.destroy();
            m_progress_ta.append(buffer.toString());
            break;
        case GrantExecSP:
            m_user_name     = cmd.getParamValue(DBBuildCmdCommon.Param.User);
            m_progress_ta.append("Grant Exec Stored Procedure permission To User = " + m_user_name + line1);
            // quotes inside the user name are doubled so it stays one string literal
            db_conn.ExecSQL(" EXEC sp_h2db_grant_execsp '" + (m_user_name == null ? null : m_user_name.replace("'", "''")) + "' ");
            break;
        case InstallDir:
            db_conn.InstallSQLDir(cmd.getParamValue(DBBuildCmdCommon.Param.Dir));
            break;
        case InstallDirRecur:
            db_conn.RecurInstallSQLDir(cmd.getParamValue(DBBuildCmdCommon.Param.Dir));
            break;
        case InstallFile:
            db_conn.InstallSQLFile(cmd.getParamValue(DBBuildCmdCommon.Param.File));
            break;
        case InstallFileToFile:
            db_conn.ExecSQLFileToFile(cmd.getParamValue(DBBuildCmdCommon.Param.File), cmd.getParamValue(DBBuildCmdCommon.Param.ResultFile));
            break;
        case LoadDataDir:
            db_conn.BulkInsertDir(cmd.getParamValue(DBBuildCmdCommon.Param.Dir), cmd.getParamValue(DBBuildCmdCommon.Param.ColTerm), cmd.getParamValue(DBBuildCmdCommon.Param.RowTerm));
            break;
        case LoadDataDirRecur:
            db_conn.RecurBulkInsertDir(cmd.getParamValue(DBBuildCmdCommon.Param.Dir), cmd.getParamValue(DBBuildCmdCommon.Param.ColTerm), cmd.getParamValue(DBBuildCmdCommon.Param.RowTerm));
            break;
        case LoadDataFile:
            db_conn.BulkInsertFile(cmd.getParamValue(DBBuildCmdCommon.Param.File), cmd.getParamValue(DBBuildCmdCommon.Param.ColTerm), cmd.getParamValue(DBBuildCmdCommon.Param.RowTerm));
            break;
        } // end of switch(cmd)
    } // end of try
    catch(Exception ex)
    {
        // Any exception from a command, including the missing-connection one, is reported here and
        // the next command can still run.
        m_progress_ta.append(ex.getMessage() + H2.newLine);
        m_error_report_ta.append(ex.getMessage() + H2.newLine);
    }
} // end of executeCmd


// backticks inside the name are doubled so it stays one MySQL identifier
private static String quote_identifier(String name)
{
    if(name == null)
        return(null);
    // For example, a`b becomes `a``b`.
    return("`" + name.replace("`", "``") + "`");
} // end of quote_identifier
} // end of class Installer_MySQLThread
