import java.util.Properties;

/**
 * Oracle form of Installer_MySQLThread: the Connect Database value is the Oracle service name, and
 * every command but the two database ones runs through the MySQL thread's executeCmd.
 */
public class Installer_OracleThread extends Installer_MySQLThread {


public void create_connect_object()
{
    Properties config = new Properties();

    // The Oracle connection joins host, port and service itself.
    config.put("ServerType", "oracle");
    config.put("HostName", m_host_name);
    // The port goes in its own property here, unlike MSSQL, where it is appended to the host.
    config.put("PortNumber", m_port_number);
    config.put("ServiceName", m_database_name);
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
    // Oracle has no database to create or drop beside the service it connects to, so once
    // connected these two are skipped like the other parsed commands that have no case.
    if((DBBuildCmdCommon.Cmd.CreateDatabase == cmd || DBBuildCmdCommon.Cmd.DropDatabase == cmd) && null != db_conn)
        return;
    // Before Connect db_conn is null, so these two also go to the MySQL thread, which reports them
    // there.
    super.executeCmd(cmd);
} // end of executeCmd
} // end of class Installer_OracleThread
