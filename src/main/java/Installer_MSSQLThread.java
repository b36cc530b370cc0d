import java.sql.PreparedStatement;
import java.util.Properties;

/**
 * MSSQL form of Installer_MySQLThread: only the connection and the database commands differ, every
 * other command runs through the MySQL thread's executeCmd.
 */
public class Installer_MSSQLThread extends Installer_MySQLThread {


public void create_connect_object()
{
    // The port is appended to the host field, which the MSSQL connection splits as host:port.
    m_host_name = m_host_name + ":" + m_port_number;

    Properties config = new Properties();

    config.put("ServerType", "mssql");
    config.put("HostName", m_host_name);
    config.put("DatabaseName", m_database_name);
    config.put("LogFileName", LogFileName);
    config.put("ReportFileName", ErrorReportFileName);
    config.put("UserName", m_user_name);
    // Password is optional in Connect, and Properties takes no null value.
    if(null != m_password)
        config.put("Password", m_password);

    connect(config);
} // end of create_connect_object


protected void executeCmd(DBBuildCmdCommon.Cmd cmd)
{
    // The other commands, and any command before Connect (reported there), go to the MySQL thread.
    if((DBBuildCmdCommon.Cmd.CreateDatabase != cmd && DBBuildCmdCommon.Cmd.DropDatabase != cmd) || null == db_conn)
    {
        super.executeCmd(cmd);
        return;
    }

    try
    {
        // m_database_name takes the command's Database value, so the messages that follow name
        // that database.
        m_database_name = cmd.getParamValue(DBBuildCmdCommon.Param.Database);
        if(DBBuildCmdCommon.Cmd.CreateDatabase == cmd)
        {
            db_conn.write_to_log_file(line1 + "Create Database = " + m_database_name + line2);
            // CreateNewDB drops an existing database of that name first, as on MySQL.
            db_conn.CreateNewDB(m_database_name);
        }
        else
        {
            db_conn.write_to_log_file(line1 + "Drop Database = " + m_database_name + line2);
            // The name is bound as a parameter for the existence test, but DROP DATABASE takes
            // only an identifier, so there it is spliced in through quote_identifier.
            PreparedStatement stmt = db_conn.get_connection().prepareStatement(
                " IF exists ( select * from master..sysdatabases where name = ? ) drop database " + quote_identifier(m_database_name));
            stmt.setString(1, m_database_name);
            stmt.execute();
            stmt.close();
        }
    }
    catch(Exception ex)
    {
        // A failure is written to both the progress and the error report areas and is not
        // rethrown.
        m_progress_ta.append(ex.getMessage() + H2.newLine);
        m_error_report_ta.append(ex.getMessage() + H2.newLine);
    }
} // end of executeCmd


// closing brackets inside the name are doubled so it stays one MSSQL identifier
private static String quote_identifier(String name)
{
    // For example a]b becomes [a]]b].
    return("[" + name.replace("]", "]]") + "]");
} // end of quote_identifier
} // end of class Installer_MSSQLThread
