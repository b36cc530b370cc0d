/*
 * Declares the contract for a database helper that works against MSSQL, MySQL, Oracle and MS
 * Access. The string constants give the Properties key names and the server-type values, and init
 * takes a Properties object. The methods cover connecting, running SQL and SQL files, bulk-loading
 * CSV files, managing databases, and writing logs, timings and status text to Swing components. As
 * an interface it holds no state besides these constants.
 */
package com.DALVENIX.sql;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.swing.JComponent;

/**
 * Database connection operations for MSSQL, MySQL, Oracle and MS Access servers.
 */
public interface IDB_Connection {
	//------------------ PROPERTY NAME KEY -----------------------------------------------
	/**######### DATABASE CONNECTION Property NAME basic keys ##############*/
	 public static final String PROP_SERVERTYPE_NAME   = "ServerType";
	 /**
	  * Allowed values for the PROP_SERVERTYPE_NAME key, one for each server family named in the
	  * interface comment.
	  */
	 public static final String SERVERTYPE_MSSQL_STR   = "mssql";
	 public static final String SERVERTYPE_MYSQL_STR   = "mysql";
	 public static final String SERVERTYPE_ORACLE_STR  = "oracle";
	 public static final String SERVERTYPE_ACCESS_STR  = "msaccess";
	
	 /**
	  * Key names for the connection settings. Properties lookups match exactly, so a key must use
	  * this spelling and case to be found.
	  */
	 public static final String PROP_HOST_NAME                   = "HostName" ;
	 public static final String PROP_SERVICE_NAME                = "ServiceName" ;
	 public static final String PROP_USER_NAME                   = "UserName" ;
	 public static final String PROP_PASSWORD                    = "Password" ;
	 public static final String PROP_DATABASE_NAME = "DatabaseName" ;
	 public static final String PROP_DATABASE_DIR_PATH = "DatabaseDirPath" ;
	 public static final String PROP_PORT_NUMBER                = "PortNumber" ;	
	 public static final String PROP_LOG_FILE_NAME						="LogFileName";
	 public static final String PROP_REPORT_FILE_NAME				="ReportFileName";
	 /**
	  * Default file names that go with the two file-name keys above.
	  */
	 public static final String DEFAULT_LOG_FILE_NAME            ="Log_File.txt";
	 public static final String DEFAULT_REPORT_FILE_NAME         ="Error_Report_File.txt";
	 
	//------------------------  PUBLIC METHOD -----------------------------------------------
		public void setSchemaCurrentDir(String newFolderNamed);
		/**
		 * Reports the connection status as a boolean, so the caller checks a result instead of
		 * catching an exception.
		 */
		public boolean CheckConnectionStatus();
		/**
		 * Each install operation has a plain form and an _Async form with the same parameters, and
		 * both forms declare SQLException.
		 */
		public void InstallSQLFile( final String outFilePath) throws SQLException;
		public void InstallSQLFile_Async( final String outFilePath) throws SQLException;
		public void InstallSQLFile(String inFilePath, String databaseName) throws SQLException;
		public void InstallSQLFile_Async(String inFilePath, String databaseName) throws SQLException;
		public void InstallSQLDir(String SQLFileDirPath) throws SQLException;
		public void InstallSQLDir_Async(String SQLFileDirPath) throws SQLException;
		public void RecurInstallSQLDir(String SQLFileDirPath) throws SQLException;
		public void RecurInstallSQLDir_Async(String SQLFileDirPath) throws SQLException;
		/**
		 * The three-argument overloads leave out rowDelim and the four-argument ones take it. The
		 * Recur variants take the same arguments as the Dir variants.
		 */
		public void BulkInsertFile(final String tableName, String csvFilePath, String colDelim) throws SQLException;
		public void BulkInsertFile(final String tableName, String csvFilePath, String colDelim, String rowDelim) throws SQLException;
		public void BulkInsertDir(final String tableName, String csvFileDirPath, String colDelim) throws SQLException;
		public void BulkInsertDir(final String tableName, String csvFileDirPath, String colDelim, String rowDelim) throws SQLException;
		public void RecurBulkInsertDir(final String tableName, String csvFilePath, String colDelim) throws SQLException;
		public void RecurBulkInsertDir(final String tableName, String csvFilePath, String colDelim,String rowDelim) throws SQLException;
		/**
		 * These variants take a Properties object in place of the path and delimiter strings.
		 */
		public void BulkInsertDir(final String tableName, Properties props) throws SQLException;
		public void RecurBulkInsertDir(final String tableName, Properties props) throws SQLException;
		public void CreateNewDB(final String databaseName)  throws SQLException;
		public void CreateNewDB(final String databaseName, final String DataFileFolder)  throws SQLException;
		/**
		 * The parameter is a boxed Boolean, so a caller can pass null as well as true or false.
		 */
		public void SetBulkcopyOption(Boolean isIMPLCIT_Transaction) throws SQLException;	
		public void BackupDB(final String targetDbName, final String backupFilePath) throws SQLException; 
		public void RestoreDB(final String targetDbName, final String backupFilePath, final String dataFileDirPath) throws SQLException;
		public void KillDBAllProcess(final String databaseName) throws SQLException ;
		public void SetCurrentDB(final String databaseName)throws SQLException;
		public void ExecSQLFileToFile(String sql_or_sqlfile_string, String outCSVFilePath) throws SQLException;
		public void ExecSQLResultToFile(String sql_or_sqlfile_string, String outCSVFilePath) throws SQLException;
		public void ExecSQLResultToFile(String sql_or_sqlfile_string, String outCSVFilePath, String colDelim, String rowDelim) throws SQLException;
		/**
		 * ExecSQL and ExecSQL2 declare no SQLException, so an implementation cannot let that
		 * checked exception escape them, unlike ExecSQLResultSet.
		 */
		public void ExecSQL(String sql);
		/**
		 * Returns the rows as a ResultSet for the caller to read, whereas the ExecSQLResultToFile
		 * overloads write to an output path instead.
		 */
		public ResultSet ExecSQLResultSet(String sql) throws SQLException;
		public void init(Properties props) throws SQLException;
		public void do_connect();
		public void do_connect(String serverType, String str_addon);
		public void ExecSQL2(String sql) ;
		/**
		 * Getter and setter for one int error code, so a value passed to the setter is what a
		 * later get returns.
		 */
		public int get_sql_current_error_code();
		public void set_sql_current_error_code(int code);
		public void display_sql_error_message(SQLException e) ;
		public void RecurDelFileFromDir(String folder);
		public void write_to_log_file(String msg);
		public void write_to_error_report_file(String status_string);
		public void close_log_and_error_file();
		/**
		 * print_start_time returns a long that the caller keeps and passes back as startTime to
		 * print_end_time or print_end_time2. The interface stores no start time itself.
		 */
		public long print_start_time(String msg);
		public void print_end_time(String msg, long startTime);
		public void print_end_time2(String msg, long startTime);
		
		/**
		 * Gives a Statement from the object's own connection, or from a Connection the caller
		 * supplies, such as one returned by create_connection.
		 */
		public Statement create_statement();
		public Statement create_statement(Connection conn);
		public java.sql.Connection get_connection();
		public Connection create_connection();
		public void write_to_file(String filePathString, String strContent);
		public void set_user_name_password(String soft_user_name, String soft_password);
		public String replace_str_func(String str, String orig_str, String cmp_str);
		/**
		 * Async settings: an int thread count and an on/off flag, set separately from the _Async
		 * method variants.
		 */
		public void set_async_exec_thread_number(int i);
		public void set_async_exec_flag(boolean b);
		public void set_query_debug_flag(boolean b);
		/**
		 * The parameters are typed as JComponent rather than a text-area class, so any Swing
		 * component fits. append takes its target component on every call.
		 */
		public void set_jtextarea(JComponent reportJTextarea, JComponent statusJTextarea);
		public void append(JComponent jTextArea, String strText);
}
