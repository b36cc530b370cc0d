/*
 * Runs SQL script files against an Oracle database and bulk-loads delimited data files into
 * tables. InstallSQLFile splits a script into statements and passes each through ExecSQL3 to
 * ExecSQL2. ExecSQL2 records the statement's first line and then either runs it at once with
 * do_ExecSQL2 on the shared statement, or queues it for do_send_all_query, which spreads the queue
 * over worker threads that each get their own connection. Bulk loading builds one insert from the
 * first record and binds every record by the column types read from USER_TAB_COLUMNS. LOB columns
 * are inserted as NULL and filled afterwards by per-row updates keyed on the primary key. init, or
 * do_connect, must run first, since m_conn and m_stmt are shared by every path.
 */
package com.DALVENIX.sql;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Writer;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import oracle.sql.BLOB;
import oracle.sql.CLOB;

public abstract class DB_Oracle_Connection extends DB_Connection
{
    /**
     * Counts every line read from the current script; ExecSQL2 subtracts g_temp_line_no from it to
     * find where a statement began.
     */
    public int g_total_line_no = 0;
    /**
     * Counts lines since the last statement was dispatched. Blank, comment-only and skipped
     * comment lines are subtracted again, so it covers only the lines that belong to the statement
     * being built.
     */
    public int g_temp_line_no = 0;
    /**
     * Oracle error code of the most recent SQLException seen by display_sql_error_message or
     * do_ExecSQL2, including the codes those methods skip.
     */
    public int m_error_code = 0;
    public String m_defaultRowPrefetch = "100";
    public String m_service_name = null;
	/**
	 * Queue of statement texts used in async mode. It holds query_str_list_count entries and
	 * doubles in ExecSQL2 when full.
	 */
	public String[] g_query_str_list = new String[1000];
	/**
	 * Start line of each dispatched statement, filled at g_query_line_no_index. In async mode it
	 * advances together with g_query_str_list, so one index names the same statement in both
	 * arrays.
	 */
	public int[] g_query_list_begin_line_no = new int[1000];
  int m_current_column_count = 0;
  public int query_str_list_count = 0;
  public int g_query_line_no_index;
  /**
   * One slot per worker, shared by all instances. do_send_all_query sets a slot to 0 when it
   * starts a worker, or to 1 when that slot has no work, and waits until no slot is 0.
   */
  static int[] thread_exec_list;
  String current_file_name;
  public boolean m_connection_status;
  /**
   * When non-null, do_ExecSQL2 writes result rows to this file instead of the log.
   * ExecSQLFileToFile sets it for the length of one script.
   */
  String m_result_file_name;
  /**
   * Per-column type codes of the table being loaded. The bulk insert binders read them as
   * java.sql.Types codes, and do_update_lob later rewrites them in place to 0, 1, 2 or a LOB code.
   */
  int[] m_col_datatype_list;
  /**
   * A commit is issued after this many LOB-column visits in the update pass.
   */
  int BATCH_ROW_COUNT = 200;
  /**
   * A progress line is logged each time the loaded row count is a multiple of this.
   */
  int REPORT_ROW_COUNT = 1000;
  /**
   * Set by the binders when a non-empty CLOB or BLOB field is seen.
   */
  boolean need_update_clob = false;
  boolean need_update_blob = false;
  /**
   * Chooses the comma-aware field splitter in execute_prep_stmt. BulkInsertFile sets it for each
   * file.
   */
  boolean is_field_term_comma;
  /**
   * A single mutable Date reused for every timestamp bind, so each bind overwrites the one before.
   */
  Date m_date = new Date(0L);
  /**
   * Default-locale number parser for NUMERIC fields, so the accepted grouping and decimal symbols
   * follow the JVM locale.
   */
  NumberFormat nf = NumberFormat.getInstance();
  DateFormat df = new SimpleDateFormat(
          "yyyy-MM-dd HH:mm:ss");

  public void init(Properties config)
  {
    this.m_line_sep = System.getProperty("line.separator");
    this.m_line_sep2 = (this.m_line_sep + this.m_line_sep);

    // The new Properties uses config as its defaults, so lookups fall through to the caller's
    // object rather than to a copy.
    this.m_config = new Properties(config);
    // Log and report file names fall back to fixed defaults when the keys are absent or config is
    // null.
    this.m_log_file = (config != null && config.containsKey("LogFileName") ? 
      config.getProperty("LogFileName") : "Log_File.txt");
    this.m_error_file = (config != null && config.containsKey("ReportFileName") ? 
      config.getProperty("ReportFileName") : "Error_Report_File.txt");

    this.m_host_name = 
      ((String)config.getProperty("HostName"));
    this.m_port_number = 
      ((String)config.getProperty("PortNumber"));
    this.m_service_name = 
      ((String)config.getProperty("ServiceName"));
    this.m_user_name = 
      ((String)config.getProperty("UserName"));
    this.m_password = 
      ((String)config.getProperty("Password"));
    // Connects at once. A failure is not thrown; it only leaves m_connection_status false for
    // CheckConnectionStatus to report.
    do_connect();
  }

  public void do_connect()
  {
    try {
      // Closes any earlier connection before opening a new one, so a reconnect does not keep the
      // old session open.
      if (null != this.m_conn) {
        this.m_conn.close();
      }

        this.m_conn = DB_Conn_Oracle.getConnection(m_user_name, m_password, this.m_host_name, this.m_port_number, 
                m_service_name, null);

      this.m_stmt = this.m_conn.createStatement();
      // Auto-commit is off, so work on m_conn is committed only where the code calls commit
      // explicitly, as the LOB update passes do.
      this.m_conn.setAutoCommit(false);
      this.m_connection_status = true;
      return;
    }
    catch (SQLException ex)
    {
      // Oracle messages use "\n". They are converted to the platform separator before printing and
      // writing.
      String temp_str = 
        replace_str_func(ex.getMessage(), 
        "\n", this.m_line_sep);
      System.out.println("Create connection failed." + 
        this.m_line_sep + temp_str);
      // The progress and error-report targets are written only when a progress target exists. The
      // console message above is printed either way.
      if (this.m_progress_ta != null) {
        append(this.m_progress_ta, 
          "Create connection failed." + this.m_line_sep + 
          temp_str);
        append(this.m_error_report_ta, 
          "Create connection failed." + this.m_line_sep + 
          temp_str);
      }
      this.m_connection_status = false;
      return;
    }
    catch (Exception ex) {
      ex.printStackTrace();
      this.m_connection_status = false;
    }
  }

    /**
     * Opens an extra connection with the same credentials, used per worker in do_send_all_query.
     * Auto-commit is off. It returns null after reporting if the connect fails.
     */
    public Connection create_connection() {
        try {
            Connection new_conn = DB_Conn_Oracle.getConnection(m_user_name, m_password,
                    m_host_name, m_port_number, m_service_name, null);
            new_conn.setAutoCommit(false);
            return new_conn;
        } catch (SQLException ex) {
            display_sql_error_message(ex);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Replaces the stored credentials and reconnects with them. The old connection is closed first
     * by do_connect.
     */
    public void do_connect(String user_name, String password) {
        this.m_user_name = user_name;
        this.m_password = password;
        do_connect();
    }

    public boolean CheckConnectionStatus() {
        return this.m_connection_status;
    }

  /**
   * Reads the script one line at a time through a small state machine. sql_case_type 0 means
   * between statements, 1 means a PL/SQL unit gathered until a line that is only "/", and 2 means
   * a plain statement spanning lines until ";" or "/". got_comment tracks an open block comment.
   */
  public void InstallSQLFile(String sql_file_name)
  {
    sql_file_name = CheckFilePath(this.m_schema_current_dir, sql_file_name);
    this.current_file_name = sql_file_name;
    long from_time = print_start_time("Installing file = " + 
      sql_file_name);

    StringBuffer sql_str = new StringBuffer();
    int got_comment = 0;
    int sql_case_type = 0;
    // The line-number list restarts for each file. The text queue restarts only in async mode, the
    // only mode that fills it.
    this.g_query_line_no_index = 0;
    if (ASYNC_EXEC) {
      this.query_str_list_count = 0;
    }
    this.g_total_line_no = 0;
    this.g_temp_line_no = 0;
    try (BufferedReader in = new BufferedReader(
              new FileReader(sql_file_name)))
    {
      

      String line2 = null;
      String line;
      while ((line = in.readLine()) != null) {
        this.g_total_line_no += 1;
        this.g_temp_line_no += 1;
        // PL/SQL units are kept verbatim, semicolons included, and go straight to ExecSQL2 without
        // ExecSQL3's wrapping. For example, "create or replace procedure p as ... end;" followed
        // by a "/" line runs as one statement.
        if (sql_case_type == 1) {
          line2 = line.trim();
          if (line2.equals("/")) {
            ExecSQL2(sql_str.toString());
            sql_str = new StringBuffer();
            sql_case_type = 0;
            got_comment = 0;
          } else {
            sql_str.append(line + "\n"); } 
        }
        else if (sql_case_type == 2)
        {
          if ((got_comment == 0) && ((line.indexOf("/*", 0) < 0) || 
            (line.indexOf("*/", line.indexOf("/*", 0)) < 0)))
          {
            if (line.indexOf("/*", 0) < 0)
            {
              // A ";" ends the statement. Every ";" on the line becomes a space, so ExecSQL3
              // receives the text without terminators.
              if (line.indexOf(";", 0) >= 0)
              {
                sql_str.append(line.replace(';', 
                  ' '));
                ExecSQL3(sql_str.toString());
                sql_str = new StringBuffer();
                sql_case_type = 0;
                got_comment = 0;
              }
              else {
                if (line.trim().equals("/"))
                {
                  ExecSQL3(sql_str.toString());
                  sql_str = new StringBuffer();
                  sql_case_type = 0;
                  got_comment = 0;
                }
                else {
                  // A line that opens a block comment without closing it stays in the text, and
                  // got_comment counts it as open.
                  sql_str.append(line + "\n"); }  } } else { got_comment++;
              sql_str.append(line + "\n");
            }
          }
          else {
            int pos = line.indexOf("*/", 0);
            if (pos < 0) {
              sql_str.append(line + "\n");
            } else {
              int begin_pos = line.indexOf(";", 
                pos);
              if (begin_pos >= 0) {
                sql_str.append(line.replace(';', ' '));
                ExecSQL3(sql_str.toString());
                sql_str = new StringBuffer();
                sql_case_type = 0;
                got_comment = 0;
              } else if (line.equals("/")) {
                ExecSQL3(sql_str.toString());
                sql_str = new StringBuffer();
                sql_case_type = 0;
                got_comment = 0;
              } else {
                // The comment closed but the statement continues, so got_comment is cleared and
                // the line kept.
                got_comment = 0;
                sql_str.append(line + "\n");
              }
            }
          }
        } else {
          // Between statements the line is trimmed and lower-cased for the keyword tests. The
          // original line is what gets appended.
          line2 = line.trim().toLowerCase();
          if (got_comment == 1) {
            if (line2.indexOf("*/", 0) >= 0) {
              got_comment = 0;
            }
            // Each skipped line is taken off g_temp_line_no so it does not move the next
            // statement's start line.
            this.g_temp_line_no -= 1;
          }
          else if (line2.length() == 0) {
            this.g_temp_line_no -= 1;
          }
          else if (line2.startsWith("--")) {
            this.g_temp_line_no -= 1;
          }
          else if (line2.startsWith("/*")) {
            if (line2.indexOf("*/") == -1) {
              got_comment = 1;
            }
            this.g_temp_line_no -= 1;
          }
          else if ((line2.startsWith("create ")) && 
            (line2.indexOf(" or ", 6) >= 0) && 
            (line2.indexOf(" replace ", 6) > 0) && 
            (line2.indexOf(" view ", 6) < 0))
          {
            sql_case_type = 1;
            sql_str.append(line + "\n");
          }
          else if ((line2.startsWith("declare")) || (line2.startsWith("begin")))
          {
            sql_case_type = 1;
            sql_str.append(line + "\n");
          }
          else {
            int begin_pos = line2.indexOf("/*", 0);
            int end_pos = line2.indexOf("--", 0);
            int pos = line2.indexOf(";", 0);
            if (pos >= 0) {
              // A ';' before a comment start ends the statement there. The rest of the line opens
              // a new buffer, with got_comment set when an unclosed block comment follows.
              if ((pos < begin_pos) || (pos < end_pos))
              {
                sql_str.append(line.substring(0, pos).replace(';', 
                  ' '));
                ExecSQL3(sql_str.toString());
                sql_str = new StringBuffer();
                if ((begin_pos > pos) && ((end_pos < 0) || (begin_pos < end_pos)) && 
                  (line2.indexOf("*/", begin_pos) < 0)) {
                  got_comment = 1;
                }
                sql_str.append(line.substring(pos + 1) + "\n");
              }
              else if ((begin_pos < 0) && (end_pos < 0))
              {
                sql_str.append(line.replace(';', 
                  ' '));
                ExecSQL3(sql_str.toString());
                sql_str = new StringBuffer();
              }
              else if ((end_pos >= 0) && (end_pos < pos))
              {
                sql_str.append(line + "\n");
              } else {
                got_comment = 1;
                sql_str.append(line + "\n");
              }
              // Any line holding a ";" leaves the parser in state 0 for the next line.
              sql_case_type = 0;
            }
            else if (line2.equals("/")) {
              ExecSQL3(sql_str.toString());
              sql_str = new StringBuffer();
            }
            else
            {
              if (begin_pos >= 0) {
                int i = line2.indexOf("*/", 0);
                if (i < 0) {
                  // An unterminated block comment starts here; skip the line
                  got_comment = 1;
                  this.g_temp_line_no -= 1;
                  continue;
                }
              } else if (end_pos < 0) {
                sql_case_type = 2;
              }
              sql_str.append(line + "\n");
            }
          }
        }
      }
      // At end of file a leftover statement is run only if it has more than three non-blank
      // characters and the parser is inside a statement. Text gathered in state 0 is dropped.
      if ((sql_str.toString().trim().length() > 3) && 
        (sql_case_type > 0)) {
        if (sql_case_type == 1)
          ExecSQL2(sql_str.toString());
        else {
          ExecSQL3(sql_str.toString());
        }

      }
    }
    catch (IOException ex)
    {
      System.out.println(ex);
      write_to_log_file(ex.toString() + this.m_line_sep);
      write_to_error_report_file(ex.toString() + 
        this.m_line_sep);
    }
    // In async mode nothing has run yet. The whole queue is sent here, after the full file has
    // been parsed.
    if (ASYNC_EXEC) {
      do_send_all_query();
    }
    print_end_time2("Processing time = ", from_time);
  }

  /**
   * Sets m_result_file_name for the run so do_ExecSQL2 writes result rows to the target. It is
   * cleared afterwards so later runs log again. The target is deleted before the run.
   */
  public void ExecSQLFileToFile(String from_sql_file_name, String to_sql_file_name)
    throws SQLException
  {
    this.m_result_file_name = to_sql_file_name;
    new File(to_sql_file_name).delete();
    InstallSQLFile(from_sql_file_name);
    this.m_result_file_name = null;
  }

  /**
   * Walks the chain of SQLExceptions and builds one block of state, message and code per entry.
   */
  public void display_sql_error_message(SQLException ex)
  {
    boolean print_flag = false;
    StringBuffer msg_buf = new StringBuffer();
    while (ex != null)
    {
      int error_code = ex.getErrorCode();
      this.m_error_code = error_code;
      // Any of these listed codes makes the method return at once. Nothing is written, including
      // entries already collected from earlier in the chain.
      if ((error_code == 1003) || (error_code == 1009) || (error_code == 900) || 
        (error_code == 600)) {
        return;
      }
      msg_buf.append("SQLState  : " + ex.getSQLState() + 
        this.m_line_sep);
      // Messages that already hold a newline get no extra separator.
      if (ex.getMessage().indexOf("\n") >= 0)
        msg_buf.append("SQLMessage: " + ex.getMessage());
      else {
        msg_buf.append("SQLMessage: " + ex.getMessage() + 
          this.m_line_sep);
      }
      msg_buf.append("ErrorCode : " + ex.getErrorCode() + 
        this.m_line_sep);

      // The collected text is written only if at least one entry had a positive error code.
      if (ex.getErrorCode() > 0) {
        print_flag = true;
      }

      ex = ex.getNextException();
    }

    if (print_flag) {
      write_to_log_file(replace_str_func(msg_buf.toString(), 
        "\n", this.m_line_sep) + this.m_line_sep);

      write_to_error_report_file(replace_str_func(msg_buf.toString(), 
        "\n", this.m_line_sep) + this.m_line_sep);
    }
  }

  /**
   * Routes one piece of SQL text by keyword substrings, matched anywhere in the lower-cased text,
   * and only when it contains ";" after its first character. Text without ";" goes to ExecSQL2 as
   * is.
   */
  public void ExecSQL(String sql_str)
  {
    String string = sql_str.trim();
    if (string.length() == 0) {
      return;
    }
    if (string.indexOf(";") > 0)
    {
      String lower_str = string.toLowerCase();

      // Text holding create, begin and end, or create and package, is taken as one PL/SQL unit and
      // sent whole.
      if ((lower_str.indexOf("create") >= 0) && 
        (lower_str.indexOf("begin") >= 0) && 
        (lower_str.indexOf("end") >= 0))
      {
        ExecSQL2(string);
        return;
      }
      if ((lower_str.indexOf("create") >= 0) && 
        (lower_str.indexOf("package") >= 0)) {
        ExecSQL2(string);
        return;
      }
      boolean some_case = false;
      if (((lower_str.indexOf("create") >= 0) && 
        ((lower_str.indexOf("index") >= 0) || 
        (lower_str.indexOf("sequence") >= 0) || 
        (lower_str.indexOf("view") >= 0))))
      {
        some_case = true;
      }
      // ALTER text, and CREATE INDEX, SEQUENCE or VIEW text, is split on ";" and each part is sent
      // separately.
      if ((lower_str.indexOf("alter") != -1) || 
        (some_case)) {
        // Runs each ';'-separated part until the tokenizer runs out
        StringTokenizer token = new StringTokenizer(
                string, ";");
        // The loop ends when nextToken throws because no tokens are left. The catch prints that
        // and returns, so the BEGIN wrapper below is not reached for these cases.
        try {
          for (;;) {
            String temp_str = token.nextToken();
            ExecSQL2(temp_str);
          }
        }
        catch (Exception ex)
        {
          ex.printStackTrace();
          return;
        }
      }

      // Any other text with semicolons is wrapped as an anonymous block. For example, "insert ...;
      // update ...;" runs as "BEGIN insert ...; update ...; END; ".
      ExecSQL2("BEGIN " + string + " END; ");
      return;
    }
    ExecSQL2(string);
  }

  public void ExecSQL3(String sql_str)
  {
    // Text shorter than ten non-blank characters is ignored.
    if (sql_str.trim().length() < 10) {
      return;
    }
    String lower_str = sql_str.toLowerCase();
    // A DDL verb (create, drop or alter, followed by a space, newline or tab) together with an
    // object keyword such as " table " or " view " runs unchanged. For example, "create table t (a
    // number)" has both and goes straight to ExecSQL2.
    if (((lower_str.indexOf("create ") >= 0) || (lower_str.indexOf("drop ") >= 0) || 
      (lower_str.indexOf("alter ") >= 0) || (lower_str.indexOf("create\n") >= 0) || 
      (lower_str.indexOf("drop\n") >= 0) || (lower_str.indexOf("alter\n") >= 0) || 
      (lower_str.indexOf("create\t") >= 0) || (lower_str.indexOf("drop\t") >= 0) || 
      (lower_str.indexOf("alter\t") >= 0)) && 
      ((lower_str.indexOf(" index ") > 0) || (lower_str.indexOf(" sequence ") > 0) || 
      (lower_str.indexOf(" table ") > 0) || (lower_str.indexOf(" user ") > 0) || 
      (lower_str.indexOf(" view ") > 0) || (lower_str.indexOf(" tablespace ") > 0) || 
      (lower_str.indexOf(" cluster ") > 0) || (lower_str.indexOf(" synonym ") > 0) || 
      (lower_str.indexOf(" session ") > 0) || (lower_str.indexOf(" procedure ") > 0) || 
      (lower_str.indexOf(" function ") > 0) || (lower_str.indexOf(" package ") > 0) || 
      (lower_str.indexOf(" trigger ") > 0)))
    {
      ExecSQL2(sql_str);
    }
    else
    {
      // Runs unchanged when any of three keyword groups (space, newline or tab after the verb)
      // matches: grant, commit, delete, select without insert, analyze or truncate with " table ",
      // or alter with " system ".
      if (!((lower_str.indexOf("grant ") < 0) && (lower_str.indexOf("commit ") < 0) && 
        ((lower_str.indexOf("select ") < 0) || (lower_str.indexOf("insert ") != -1)) && (lower_str.indexOf("delete ") < 0) && 
        ((lower_str.indexOf("analyze ") < 0) || (lower_str.indexOf(" table ") <= 0)) && 
        ((lower_str.indexOf("truncate ") < 0) || (lower_str.indexOf(" table ") <= 0)) && 
        ((lower_str.indexOf("alter ") < 0) || (lower_str.indexOf(" system ") <= 0))) || 
        !((lower_str.indexOf("grant\n") < 0) && (lower_str.indexOf("commit\n") < 0) && 
        ((lower_str.indexOf("select\n") < 0) || (lower_str.indexOf("insert\n") != -1)) && (lower_str.indexOf("delete\n") < 0) && 
        ((lower_str.indexOf("analyze\n") < 0) || (lower_str.indexOf(" table ") <= 0)) && 
        ((lower_str.indexOf("truncate\n") < 0) || (lower_str.indexOf(" table ") <= 0)) && 
        ((lower_str.indexOf("alter\n") < 0) || (lower_str.indexOf(" system ") <= 0))) || 
        !((lower_str.indexOf("grant\t") < 0) && 
        (lower_str.indexOf("commit\t") < 0) && 
        ((lower_str.indexOf("select\t") < 0) || 
        (lower_str.indexOf("insert\t") != -1)) && 
        (lower_str.indexOf("delete\t") < 0) && 
        ((lower_str.indexOf("analyze\t") < 0) || (lower_str.indexOf(" table ") <= 0)) && 
        ((lower_str.indexOf("truncate\t") < 0) || 
        (lower_str.indexOf(" table ") <= 0)) && 
        ((lower_str.indexOf("alter\t") < 0) || (lower_str.indexOf(" system ") <= 0))))
      {
        ExecSQL2(sql_str);
      }
      else
      {
        // Anything else is run inside an anonymous PL/SQL block
        sql_str = replace_str_func(sql_str, "EXEC ", 
          " ");
        // Everything else, such as "insert into t values(1)", runs as "BEGIN insert into t
        // values(1); END; ". "EXEC " is matched case-sensitively, so "EXEC p(1)" becomes "BEGIN
        // p(1); END; ".
        ExecSQL2("BEGIN " + sql_str + "; END; ");
      }
    }
  }

  /**
   * Records the statement's first line, then either queues it (async) or runs it now. Both arrays
   * start with 1000 entries and grow when full.
   */
  public void ExecSQL2(String sql_str)
  {
    int begin_line_no = this.g_total_line_no - this.g_temp_line_no + 1;
    // The counter restarts so the next statement counts only its own lines.
    this.g_temp_line_no = 0;
    if (this.g_query_line_no_index >= this.g_query_list_begin_line_no.length) {
      this.g_query_list_begin_line_no = Arrays.copyOf(this.g_query_list_begin_line_no, 
        this.g_query_list_begin_line_no.length * 2);
    }
    this.g_query_list_begin_line_no[(this.g_query_line_no_index++)] = begin_line_no;
    // In debug mode the text is logged with newlines converted, and in async mode it is queued in
    // that converted form.
    if (QUERY_DEBUG_FLAG) {
      sql_str = replace_str_func(sql_str, "\n", this.m_line_sep);
      write_to_log_file("<===Query begin: file name = " + this.current_file_name + 
        this.m_line_sep + 
        "    Text Begin Line number = " + begin_line_no + 
        this.m_line_sep + sql_str.trim() + this.m_line_sep + 
        "===>Query end." + this.m_line_sep);
    }

    // In async mode the text is only queued here. do_send_all_query runs it later on another
    // connection.
    if (ASYNC_EXEC) {
      if (this.query_str_list_count >= this.g_query_str_list.length) {
        this.g_query_str_list = Arrays.copyOf(this.g_query_str_list, 
          this.g_query_str_list.length * 2);
      }
      this.g_query_str_list[(this.query_str_list_count++)] = sql_str;
      return;
    }
    do_ExecSQL2(sql_str, begin_line_no);
  }

  /**
   * Runs one statement with executeQuery on the shared statement. Each result row is written as
   * tab-separated getString values, to the log or to m_result_file_name.
   */
  public void do_ExecSQL2(String sql_str, int begin_line_no)
  {
    try {
      int rowsAffected = 0;

      boolean select_flag = true;
      int rowNum = 0;
      int numColumns = 0;

      ResultSet rs = this.m_stmt.executeQuery(sql_str);

      if (this.m_result_file_name == null) {
        while (rs.next()) {
          if (rowNum == 0) {
            // The column count comes from the result metadata. A zero count makes the statement
            // count as a non-query and stops the row loop.
            ResultSetMetaData rsmd = rs.getMetaData();
            numColumns = rsmd.getColumnCount();

          }

          if (numColumns == 0) {
            select_flag = false;
            break;
          }
          String temp_str = "";
          for (int i = 1; i <= numColumns; i++) {
            temp_str = temp_str + rs.getString(i) + "\t";
          }
          write_to_log_file(temp_str + this.m_line_sep);
        }
      } else {
        StringBuffer buffer = new StringBuffer();

        while (rs.next()) {
          if (rowNum == 0) {
            ResultSetMetaData rsmd = rs.getMetaData();
            numColumns = rsmd.getColumnCount();
          }
          if (numColumns == 0) {
            select_flag = false;
            break;
          }
          for (int i = 1; i <= numColumns; i++) {
            buffer.append(rs.getString(i) + "\t");
          }
          buffer.append(this.m_line_sep);
        }

        // All rows are gathered first and written to the result file in a single call.
        write_to_file(buffer.toString(), 
          this.m_result_file_name);
      }

      // When the statement counted as a non-query, its update count is logged instead of rows.
      if (!select_flag)
      {
        rowsAffected = this.m_stmt.getUpdateCount();

        write_to_log_file("Affected rowcount = " + 
          rowsAffected + this.m_line_sep);
      }
    }
    catch (SQLException ex) {
      int error_code = ex.getErrorCode();
      this.m_error_code = error_code;
      // These listed codes are skipped silently after being stored in m_error_code. Any other
      // error is logged with the file name and the statement's start line.
      if ((error_code == 1003) || (error_code == 1009) || (error_code == 900) || 
        (error_code == 600) || (error_code == 1002) || 
        (error_code == 17166))
        return;
      sql_str = 
        replace_str_func(sql_str, "\n", this.m_line_sep);
      String error_str = "<===Invalid query begin: file name = " + this.current_file_name + 
        this.m_line_sep + 
        "    Text Begin Line number = " + begin_line_no + 
        this.m_line_sep + sql_str.trim() + this.m_line_sep + 
        "===>Invalid query end." + this.m_line_sep;

      write_to_log_file(ex.getMessage() + 
        this.m_line_sep + error_str);

      write_to_error_report_file(ex.getMessage() + 
        this.m_line_sep + error_str);

      // Adds the SQLState and code detail for each chained exception to the same log and report
      // files.
      display_sql_error_message(ex);
    } catch (Exception ex) {
      ex.printStackTrace();
      write_to_log_file(ex.toString() + this.m_line_sep);
      write_to_error_report_file(ex.toString() + this.m_line_sep);
    }
  }

  /**
   * Splits the queue into total_exec_thread_count contiguous ranges and runs each range on its own
   * thread and connection, then blocks until every slot is marked done.
   */
  public void do_send_all_query()
  {
    if (this.query_str_list_count == 0) {
      return;
    }
    int increment_no = total_exec_thread_count;
    thread_exec_list = new int[increment_no];

    int last_index = this.query_str_list_count - 1;
    int begin_index = 0;
    int end_index = 0;
    // The range size is the queue length divided by the thread count, at least 1, and the last
    // worker takes whatever is left. For example, 10 statements on 4 threads give 0-1, 2-3, 4-5
    // and 6-9. With 3 statements and 4 threads, the fourth slot gets no work and is marked 1.
    int avg_no = this.query_str_list_count / increment_no;
    if (avg_no == 0) {
      avg_no = 1;
    }
    for (int i = 0; i < increment_no; i++) {
      if (begin_index >= this.query_str_list_count) {
        thread_exec_list[i] = 1;
      } else {
        end_index = begin_index + avg_no - 1;
        if (end_index >= last_index) {
          end_index = last_index;
        }
        if (i == increment_no - 1) {
          end_index = last_index;
        }
        // Keep a package spec together with its following body in one worker
        if (end_index < last_index) {
          String temp_str = this.g_query_str_list[end_index]
            .toLowerCase();
          // The test only looks for "create ", "replace " and "package " in that order, in lower
          // case. When it extends the range, the next range starts one statement later.
          int pos = temp_str.indexOf("create ");
          if (pos >= 0) {
            pos = temp_str.indexOf("replace ", pos);
            if (pos >= 0) {
              pos = temp_str.indexOf("package ", pos);
              if (pos >= 0) {
                int pos2 = temp_str.indexOf("body ", pos);
                if (pos2 != -1)
                {
                  if (pos2 > 6) {
                    end_index++;
                  }
                }
                else end_index++;
              }
            }
          }
        }
        thread_exec_list[i] = 0;
        // Each worker gets a fresh connection and statement. It also receives the whole query
        // array, the instance and its own slot index.
        Connection new_conn = create_connection();
        Exec_Worker exec_worker = new Exec_Worker(this, i, 
          begin_index, end_index, this.g_query_str_list, 
          create_statement(new_conn));
        Thread exec_thread = new Thread(exec_worker);
        exec_thread.start();

        begin_index = end_index + 1;
      }
    }
    // Wait until every worker has flagged itself as finished
    int i;
    do
    {
      try {
        Thread.sleep(200L);
      }
      catch (Exception ex) {
      }
      // The scan stops at the first slot still 0. The outer loop repeats every 200 ms until all
      // slots are nonzero, and interrupts during the sleep are ignored.
      for (i = 0; i < increment_no && thread_exec_list[i] != 0; i++) {
      }
    }
    while (i != increment_no);
  }

  /**
   * A "," field separator selects the comma splitter. A line separator given as the two-character
   * text backslash-n reads the file line by line; any other separator is searched for as a literal
   * string across the whole file.
   */
  public void BulkInsertFile(String bcp_file_name, String field_term, String line_term) throws SQLException
  {
    if (field_term.equals(",")) {
      this.is_field_term_comma = true;
    } else
      this.is_field_term_comma = false;
    if (line_term.equals("\\n"))
      BulkInsertFile2(bcp_file_name, field_term);
    else {
      BulkInsertFile3(bcp_file_name, field_term, line_term);
    }
  }

  /**
   * The target table comes from the file name, in upper case. A missing file or an unknown table
   * returns without loading anything.
   */
  public void BulkInsertFile2(String bcp_file_name, String field_term)
    throws SQLException
  {
    bcp_file_name = CheckFilePath(this.m_schema_current_dir, bcp_file_name);
    File f = new File(bcp_file_name);
    if (!f.exists()) {
      return;
    }
    this.current_file_name = bcp_file_name;
    String table_name = 
      get_table_name_from_file_name(bcp_file_name).toUpperCase();

    String line = "";
    long from_time = print_start_time("Bulk Insert file = " + 
      bcp_file_name);
    BufferedReader in = null;
    PreparedStatement prep_stmt = null;
    this.m_col_datatype_list = get_table_column_datatype(table_name);
    if ((this.m_col_datatype_list == null) || (this.m_col_datatype_list.length == 0)) {
      write_to_log_file("Can not find the table = " + 
        table_name + this.m_line_sep);
      return;
    }

    int total_rows_count = 0;
    try
    {
      in = new BufferedReader(new FileReader(bcp_file_name));

      // The first line is both the template for the insert's placeholder count and the first data
      // row. An empty file yields a null line, and the resulting exception is logged by the catch
      // below.
      line = in.readLine();
      int n = line.length();
      if (n == line.indexOf("\r") - 1) {
        line = line.substring(0, n - 1);
      }
      prep_stmt = create_prep_stmt(line, table_name, 
        field_term);

      if (prep_stmt == null) {
        in.close();
        return;
      }

      execute_prep_stmt(prep_stmt, line, field_term);
      total_rows_count++;
      while ((line = in.readLine()) != null) {
        // The progress line always reports the fixed REPORT_ROW_COUNT, not the running total.
        if (total_rows_count % this.REPORT_ROW_COUNT == 0) {
          write_to_log_file("    Loaded " + this.REPORT_ROW_COUNT + 
            " records." + this.m_line_sep);
        }
        n = line.length();
        if (n == line.indexOf("\r") - 1) {
          line = line.substring(0, n - 1);
        }

        execute_prep_stmt(prep_stmt, line, field_term);
        total_rows_count++;
      }
      write_to_log_file("Total number of records loaded = " + 
        total_rows_count + this.m_line_sep);

      prep_stmt.close();
      in.close();

      // After all rows are inserted, the file is read again to fill LOB columns with updates.
      do_update_lob(bcp_file_name, table_name, field_term, "\\n");

    }
    catch (Exception ex)
    {
      write_to_log_file(ex.toString() + this.m_line_sep + line + this.m_line_sep);

      write_to_error_report_file("Bulk Insert file = " + 
        bcp_file_name + this.m_line_sep + ex.toString() + 
        this.m_line_sep);
      try {
        prep_stmt.close();
        in.close();
      }
      catch (Exception ex2) {
        ex.printStackTrace();
      }
    } finally {
      print_end_time2("Processing time = ", from_time);
    }
  }

  /**
   * Reads the whole file into one string and splits records on the literal line_term.
   */
  public void BulkInsertFile3(String bcp_file_name, String field_term, String line_term)
    throws SQLException
  {
    bcp_file_name = CheckFilePath(this.m_schema_current_dir, bcp_file_name);
    File f = new File(bcp_file_name);
    if (!f.exists()) {
      return;
    }
    this.current_file_name = bcp_file_name;
    String table_name = 
      get_table_name_from_file_name(bcp_file_name).toUpperCase();

    String line = "";
    long from_time = print_start_time("Bulk Insert file = " + 
      bcp_file_name);
    int begin_pos = 0;
    int line_len = line_term.length();
    PreparedStatement prep_stmt = null;
    this.m_col_datatype_list = get_table_column_datatype(table_name);
    if ((this.m_col_datatype_list == null) || (this.m_col_datatype_list.length == 0)) {
      write_to_log_file("Can not find the table = " + 
        table_name + this.m_line_sep);
      return;
    }

    int total_rows_count = 0;
    try
    {
      String data_string = load_file_to_str_buf(bcp_file_name);
      int pos = data_string.indexOf(line_term, begin_pos);
      // A file with no terminator at all loads nothing.
      if (-1 == pos) {
        return;
      }
      line = data_string.substring(0, pos);

      prep_stmt = create_prep_stmt(line, table_name, 
        field_term);

      if (prep_stmt == null) {
        return;
      }

      execute_prep_stmt(prep_stmt, line, field_term);
      total_rows_count++;

      // Only text followed by a terminator becomes a record. For example, with "#" as terminator,
      // "a|b#c|d" loads only "a|b".
      while (pos > 0) {
        if (total_rows_count % this.REPORT_ROW_COUNT == 0) {
          write_to_log_file("    Loaded " + this.REPORT_ROW_COUNT + 
            " records." + this.m_line_sep);
        }
        begin_pos = pos + line_len;
        pos = data_string.indexOf(line_term, begin_pos);
        if (-1 == pos) {
          break;
        }
        line = data_string.substring(begin_pos, pos);
        execute_prep_stmt(prep_stmt, line, field_term);
        total_rows_count++;
      }

      write_to_log_file("Total number of records loaded = " + 
        total_rows_count + this.m_line_sep);

      prep_stmt.close();

      do_update_lob(bcp_file_name, table_name, field_term, line_term);
    }
    catch (Exception ex)
    {
      write_to_log_file(ex.toString() + this.m_line_sep + line + this.m_line_sep);

      write_to_error_report_file("Bulk Insert file = " + 
        bcp_file_name + this.m_line_sep + ex.toString() + 
        this.m_line_sep);
      try {
        prep_stmt.close();
      }
      catch (Exception ex2) {
        ex.printStackTrace();
      }
    } finally {
      print_end_time2("Processing time = ", from_time);
    }
  }

  /**
   * Builds "insert into TABLE values(...)" with one placeholder per field in the sample line,
   * meaning separators plus one. For example, "1|abc|2.5" with "|" gives "values(?,?,?)" and
   * m_current_column_count 3.
   */
  public PreparedStatement create_prep_stmt(String line, String table_name, String field_term)
    throws SQLException
  {
    int begin_pos = 0;
    int len = field_term.length();
    String sql_cmd = "insert into " + table_name + 
      " values(?";

    int pos = line.indexOf(field_term, begin_pos);
    this.m_current_column_count = 1;
    if (pos == -1) {
      sql_cmd = sql_cmd + ")";
      PreparedStatement prep_stmt = this.m_conn.prepareStatement(sql_cmd);
      return prep_stmt;
    }
    begin_pos = pos + len;
    pos = line.indexOf(field_term, begin_pos);

    while (pos >= 0) {
      this.m_current_column_count += 1;
      sql_cmd = sql_cmd + ",?";
      begin_pos = pos + len;
      pos = line.indexOf(field_term, begin_pos);
    }
    this.m_current_column_count += 1;
    sql_cmd = sql_cmd + ",?)";

    PreparedStatement prep_stmt = this.m_conn.prepareStatement(sql_cmd);
    return prep_stmt;
  }

  /**
   * Sizes the insert from the data dictionary instead of a sample line. A table with no columns
   * still gets "values(?)".
   */
  public PreparedStatement create_prep_stmt(String table_name)
    throws SQLException
  {
    String sql_cmd = "insert into " + table_name + 
      " values(?";
    int count = get_table_column_count(table_name);
    this.m_current_column_count = count;
    for (int i = 2; i <= count; i++) {
      sql_cmd = sql_cmd + ",?";
    }
    sql_cmd = sql_cmd + ")";

    PreparedStatement prep_stmt = this.m_conn.prepareStatement(sql_cmd);
    return prep_stmt;
  }

  /**
   * Returns the column count of a table owned by the current user, or 0 when the table is unknown
   * or the query fails.
   */
  public int get_table_column_count(String table_name)
  {
    String sql_cmd = "SELECT count(*) FROM USER_TAB_COLUMNS WHERE  TABLE_NAME = ? ";

    int column_count = 0;
    try
    {
      PreparedStatement ps = this.m_conn.prepareStatement(sql_cmd);
      ps.setString(1, table_name.toUpperCase());
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        column_count = rs.getInt(1);
      }
      ps.close();
    }
    catch (SQLException ex) {
      ex.printStackTrace();
    }
    return column_count;
  }

  /**
   * Returns one java.sql.Types code per column, indexed by COLUMN_ID - 1. The codes are VARCHAR,
   * TIMESTAMP, INTEGER, NUMERIC, CLOB, BLOB, and 0 for other types. Returns null when the table
   * has no columns or a query fails.
   */
  public int[] get_table_column_datatype(String table_name)
  {
    // The first query only sizes the result array. The second fills it in column order.
    String sql_cmd = "SELECT count(*) FROM USER_TAB_COLUMNS WHERE  TABLE_NAME = ? ";

    int column_count = 0;
    try
    {
      PreparedStatement ps = this.m_conn.prepareStatement(sql_cmd);
      ps.setString(1, table_name.toUpperCase());
      ResultSet rs = ps.executeQuery();
      while (rs.next()) {
        column_count = rs.getInt(1);
      }
      ps.close();
    }
    catch (SQLException ex) {
      ex.printStackTrace();
      return null;
    }
    if (column_count == 0) {
      return null;
    }
    // Each slot is written at COLUMN_ID - 1. A type name matching none of the tests stays 0.
    int[] column_list = new int[column_count];

    // Maps Oracle column types to java.sql.Types codes
    sql_cmd = "SELECT COLUMN_ID - 1, DATA_TYPE, DATA_SCALE FROM USER_TAB_COLUMNS WHERE  TABLE_NAME = ? ORDER BY COLUMN_ID ";
    try
    {
      PreparedStatement ps = this.m_conn.prepareStatement(sql_cmd);
      ps.setString(1, table_name.toUpperCase());
      ResultSet rset = ps.executeQuery();
      while (rset.next()) {
        // The order of the tests matters. Any type name containing "CHAR" maps to VARCHAR before
        // the later tests. A NUMBER with scale 0 becomes INTEGER, and any other NUMBER becomes
        // NUMERIC.
        if (rset.getString(2).indexOf("CHAR") >= 0)
          column_list[rset.getInt(1)] = Types.VARCHAR;
        else if (rset.getString(2).indexOf("DATE") >= 0)
          column_list[rset.getInt(1)] = Types.TIMESTAMP;
        else if (rset.getString(2).indexOf("NUMBER") >= 0)
        {
          // getInt returns 0 for a NULL scale, so wasNull is what separates a NUMBER with no
          // scale, which becomes NUMERIC, from a real scale of 0.
          if ((0 == rset.getInt(3)) && !rset.wasNull())
            column_list[rset.getInt(1)] = Types.INTEGER;
          else
            column_list[rset.getInt(1)] = Types.NUMERIC;
        }
        else if (rset.getString(2).indexOf("CLOB") >= 0)
          column_list[rset.getInt(1)] = Types.CLOB;
        else if (rset.getString(2).indexOf("BLOB") >= 0)
          column_list[rset.getInt(1)] = Types.BLOB;
        else if (rset.getString(2).indexOf("INTEGER") >= 0)
          column_list[rset.getInt(1)] = Types.INTEGER;
        else {
          column_list[rset.getInt(1)] = 0;
        }
      }
      ps.close();
    }
    catch (SQLException ex) {
      ex.printStackTrace();
      return null;
    }
    return column_list;
  }

  /**
   * Writes the whole string through the CLOB's character stream and closes it, so the content is
   * in place.
   */
  public void fillClob(CLOB clob, String clob_str)
    throws Exception
  {
    Writer outstream = clob.getCharacterOutputStream();
    outstream.write(clob_str);
    outstream.close();
  }

  /**
   * Writes the string's bytes in the platform default charset through the BLOB's binary stream.
   */
  public void fillBlob(BLOB blob, String blob_str)
    throws Exception
  {
    OutputStream outstream = blob.getBinaryOutputStream();
    outstream.write(blob_str.getBytes());
    outstream.close();
  }

  /**
   * Binds one comma-separated record. Fields are split by get_next_comma_item and bound by
   * position.
   */
  public void execute_prep_stmt(PreparedStatement prep_stmt, String line)
    throws Exception
  {
    Vector vector_item = new Vector();
    get_next_comma_item(line, vector_item);

    int count = vector_item.size();
    for (int i = 1; i <= count; i++) {
      String temp_str = (String)vector_item.elementAt(i - 1);
      // Empty fields become NULL with the column's type code.
      if ((temp_str == null) || (temp_str.length() == 0)) {
        prep_stmt.setNull(i, this.m_col_datatype_list[(i - 1)]);
      }
      else
      {
        switch (this.m_col_datatype_list[(i - 1)]) {
        case Types.VARCHAR:
          prep_stmt.setString(i, temp_str);
          break;
        case Types.NUMERIC:
          try {
            Number number = this.nf.parse(temp_str);
            prep_stmt.setDouble(i, number.doubleValue());
          }
          catch (Exception ex) {
            ex.printStackTrace();
            prep_stmt.setNull(i, this.m_col_datatype_list[(i - 1)]);
          }
          break;
        case Types.TIMESTAMP:
          try
          {
            // A value with no "-" is taken as compact yyyyMMdd and expanded by get_datetime_str
            // before parsing with the yyyy-MM-dd HH:mm:ss pattern.
            if (temp_str.indexOf("-") == -1) {
              temp_str = get_datetime_str(temp_str);
              this.m_date.setTime(this.df.parse(temp_str).getTime());
            } else {
              this.m_date.setTime(this.df.parse(temp_str).getTime());
            }
            prep_stmt.setDate(i, this.m_date);
          }
          catch (Exception ex) {
            ex.printStackTrace();
            prep_stmt.setNull(i, this.m_col_datatype_list[(i - 1)]);
          }
          break;
        case Types.INTEGER:
          // An INTEGER field that does not parse throws out of this method and ends the file's
          // load.
          prep_stmt.setInt(i, Integer.parseInt(temp_str));
          break;
        // LOB fields are inserted as NULL here. The flag marks that the later update pass has
        // content to apply.
        case Types.BLOB:
          prep_stmt.setNull(i, Types.BLOB);
          this.need_update_blob = true;
          break;
        case Types.CLOB:
          prep_stmt.setNull(i, Types.CLOB);
          this.need_update_clob = true;
        }
      }
    }
    // Parameters beyond the fields present in the record are bound to NULL, so short records still
    // insert.
    for (int j = count + 1; j <= this.m_current_column_count; j++) {
      prep_stmt.setNull(j, this.m_col_datatype_list[(j - 1)]);
    }
    prep_stmt.execute();
  }

  /**
   * Splits on a literal separator of any length. It binds at most as many fields as the table has
   * columns, and any extra fields are ignored.
   */
  public void execute_prep_stmt(PreparedStatement prep_stmt, String line, String field_term)
    throws Exception
  {
    if (this.is_field_term_comma) {
      execute_prep_stmt(prep_stmt, line);
      return;
    }
    int begin_pos = 0;
    int len = field_term.length();
    int pos = line.indexOf(field_term, begin_pos);
    int i = 1;
    boolean done_flag = false;
    int column_count = this.m_col_datatype_list.length;
    while ((!done_flag) && (i <= column_count)) {
      String temp_str;
      if (-1 == pos) {
        temp_str = line.substring(begin_pos);
        done_flag = true;
      } else {
        temp_str = line.substring(begin_pos, pos);
      }
      if ((temp_str == null) || (temp_str.length() == 0)) {
        prep_stmt.setNull(i, this.m_col_datatype_list[(i - 1)]);
      }
      else {
        switch (this.m_col_datatype_list[(i - 1)]) {
        case Types.VARCHAR:
          prep_stmt.setString(i, temp_str);
          break;
        // NUMERIC values are parsed with the default-locale NumberFormat and bound as double. A
        // parse failure binds NULL for that parameter in this row.
        case Types.NUMERIC:
          try {
            Number number = this.nf.parse(temp_str);
            prep_stmt.setDouble(i, number.doubleValue());
          }
          catch (Exception ex) {
            ex.printStackTrace();
            prep_stmt.setNull(i, this.m_col_datatype_list[(i - 1)]);
          }
          break;
        case Types.TIMESTAMP:
          try
          {
            if (temp_str.indexOf("-") == -1) {
              temp_str = get_datetime_str(temp_str);
              this.m_date.setTime(this.df.parse(temp_str).getTime());
            } else {
              this.m_date.setTime(this.df.parse(temp_str).getTime());
            }
            // Unlike the comma path, the timestamp is bound with setObject, using the same reused
            // Date.
            prep_stmt.setObject(i, this.m_date);
          }
          catch (Exception ex) {
            ex.printStackTrace();
            prep_stmt.setNull(i, this.m_col_datatype_list[(i - 1)]);
          }
          break;
        case Types.INTEGER:
          prep_stmt.setInt(i, Integer.parseInt(temp_str));
          break;
        case Types.BLOB:
          prep_stmt.setNull(i, Types.BLOB);
          this.need_update_blob = true;
          break;
        case Types.CLOB:
          prep_stmt.setNull(i, Types.CLOB);
          this.need_update_clob = true;
        }
      }

      // done_flag is set once the last field, the text after the final separator, has been bound.
      // i then stays at that field's index.
      if (!done_flag) {
        i++;
        begin_pos = pos + len;
        pos = line.indexOf(field_term, begin_pos);
      }
    }
    // Columns after the last bound field are set to NULL. For example, a 5-column table and record
    // "a|b" bind a and b, then NULL for 3 to 5.
    for (int j = i + 1; j <= Math.min(column_count, this.m_current_column_count); j++) {
      prep_stmt.setNull(j, this.m_col_datatype_list[(j - 1)]);
    }
    prep_stmt.execute();
  }

  /**
   * Loads every file the directory listing returns, with no suffix filter. Each file's name picks
   * its own table.
   */
  public void BulkInsertDir(String bcp_dir_path, String field_term, String line_term) throws SQLException
  {
    bcp_dir_path = CheckDirPath(this.m_schema_current_dir, 
      bcp_dir_path.trim());
    String suffix_str = null;
    String[] filenames = get_files_from_dir(bcp_dir_path, 
      suffix_str);
    if (filenames == null) {
      return;
    }
    int file_count = filenames.length;
    for (int i = 0; i < file_count; i++)
      BulkInsertFile(filenames[i], field_term, line_term);
  }

  /**
   * Same as BulkInsertDir, but the listing also descends into subdirectories.
   */
  public void RecurBulkInsertDir(String bcp_dir_path, String field_term, String line_term)
    throws SQLException
  {
    bcp_dir_path = CheckDirPath(this.m_schema_current_dir, 
      bcp_dir_path.trim());
    String suffix_str = null;
    String[] filenames = recursive_get_files_from_dir(bcp_dir_path, 
      suffix_str);
    if (filenames == null) {
      return;
    }
    int file_count = filenames.length;
    for (int i = 0; i < file_count; i++)
      BulkInsertFile(filenames[i], field_term, line_term);
  }

  /**
   * Returns the 1-based field column_id. A line with no separator, or an id below 1, yields the
   * whole line, and an id past the end yields the last field. For example, with "a|b|c", id 2
   * gives "b" and ids 3 or 5 give "c".
   */
  public String get_column_str_from_line(String line, int column_id, String field_term)
  {
    int begin_pos = 0;
    int len = field_term.length();
    int pos = line.indexOf(field_term, begin_pos);
    if ((-1 == pos) || (column_id < 1)) {
      return line;
    }

    int count = 1;
    do {
      if (count == column_id) {
        return line.substring(begin_pos, pos);
      }
      begin_pos = pos + len;
      count++;
      pos = line.indexOf(field_term, begin_pos);
    }
    while (-1 != pos);

    return line.substring(begin_pos); } 
  /**
   * Holds a table's column names by position and a WHERE template on its primary key, built from
   * the data dictionary. The LOB passes later overwrite the names of LOB columns with per-column
   * update templates.
   */
  class Table_Object { String[] column_name_list;
    int[] pkey_list;
    String where_str;

    public Table_Object(Statement stmt, String table_name, int column_count) { this.column_name_list = new String[column_count];

      int column_id = 0;
      ResultSet rs = null;
      String sql_cmd = new StringBuilder()
              .append("select column_name from user_tab_columns where table_name = ?")
              .append(" order by column_id ").toString();
      try
      {
        PreparedStatement ps = stmt.getConnection().prepareStatement(sql_cmd);
        ps.setString(1, table_name.toUpperCase());
        rs = ps.executeQuery();
        while (rs.next())
          this.column_name_list[(column_id++)] = rs.getString(1);
        ps.close();
        sql_cmd = new StringBuilder()
                .append("select count(*)  from   user_cons_columns c, user_constraints k, user_tab_columns t where  k.constraint_type = 'P'  AND k.table_name = ?")
                .append(" AND k.constraint_name  = c.constraint_name  AND k.table_name = c.table_name ")
                .append(" AND k.table_name        = t.table_name AND c.column_name  = t.column_name ").toString();

        ps = stmt.getConnection().prepareStatement(sql_cmd);
        ps.setString(1, table_name.toUpperCase());
        rs = ps.executeQuery();
        // The array is sized by the number of primary-key columns found by the count query.
        while (rs.next())
          this.pkey_list = new int[rs.getInt(1)];
        ps.close();
        int pkey_index = 0;

        sql_cmd = new StringBuilder()
                .append("select t.column_name, t.column_id  from   user_cons_columns c, user_constraints k, user_tab_columns t where  k.constraint_type = 'P'  AND k.table_name = ?")
                .append(" AND k.constraint_name  = c.constraint_name  AND k.table_name = c.table_name ")
                .append(" AND k.table_name        = t.table_name AND c.column_name  = t.column_name ").toString();

        // Builds the WHERE clause on the primary key, with $column_id$ placeholders
        ps = stmt.getConnection().prepareStatement(sql_cmd);
        ps.setString(1, table_name.toUpperCase());
        rs = ps.executeQuery();
        while (rs.next()) {
          this.pkey_list[(pkey_index++)] = rs.getInt(2);
          if (null == this.where_str) {
            // Code 2 is the quoted class that do_update_lob gives non-number, non-date columns, so
            // this must run after that reclassification. For example, an ID number key and a NAME
            // text key give " WHERE ID = $1$  and NAME = '$2$' ".
            if (2 == DB_Oracle_Connection.this.m_col_datatype_list[(rs.getInt(2) - 1)])
              this.where_str = (" WHERE " + rs.getString(1) + " = '$" + rs.getInt(2) + "$' ");
            else
              this.where_str = (" WHERE " + rs.getString(1) + " = $" + rs.getInt(2) + "$ ");
          }
          else if (2 == DB_Oracle_Connection.this.m_col_datatype_list[(rs.getInt(2) - 1)])
            this.where_str = (this.where_str + " and " + rs.getString(1) + " = '$" + rs.getInt(2) + "$' ");
          else
            this.where_str = (this.where_str + " and " + rs.getString(1) + " = $" + rs.getInt(2) + "$ ");
        }
        ps.close();
      }
      catch (SQLException ex)
      {
        // On a dictionary error the object keeps whatever was filled before the failure.
        ex.printStackTrace();
      }
    }
  }

  /**
   * Picks the line-based or terminator-based update pass, using the same separator rule as
   * BulkInsertFile.
   */
  public void do_update_lob(String bcp_file_name, String table_name, String field_term, String line_term)
  {
    if (line_term.equals("\\n"))
      do_update_lob2(bcp_file_name, table_name, field_term);
    else
      do_update_lob3(bcp_file_name, table_name, field_term, 
        line_term);
  }

  public void do_update_lob2(String bcp_file_name, String table_name, String field_term)
  {
    boolean got_clob = false;
    boolean got_blob = false;

    // Reclassifies columns: LOBs kept, numbers 0, dates 1, everything else 2 (quoted)
    for (int i = 0; i < this.m_col_datatype_list.length; i++)
    {
      if (Types.BLOB == this.m_col_datatype_list[i]) {
        got_blob = true;
        // LOB codes are kept as they are. The single pass cannot remap a value it has already set,
        // since the new codes 0, 1 and 2 are only written, never tested again.
        this.m_col_datatype_list[i] = Types.BLOB;
      } else if (Types.CLOB == this.m_col_datatype_list[i]) {
        got_clob = true;
        this.m_col_datatype_list[i] = Types.CLOB;
      }
      else if ((this.m_col_datatype_list[i] == Types.INTEGER) || (this.m_col_datatype_list[i] == Types.SMALLINT) || (this.m_col_datatype_list[i] == Types.TINYINT) || (this.m_col_datatype_list[i] == Types.BIGINT) || 
        (this.m_col_datatype_list[i] == Types.NUMERIC) || (this.m_col_datatype_list[i] == Types.DECIMAL) || (this.m_col_datatype_list[i] == Types.FLOAT) || 
        (this.m_col_datatype_list[i] == Types.DOUBLE) || (this.m_col_datatype_list[i] == Types.REAL))
      {
        this.m_col_datatype_list[i] = 0;
      }
      else if ((this.m_col_datatype_list[i] == Types.DATE) || (this.m_col_datatype_list[i] == Types.TIMESTAMP) || 
        (this.m_col_datatype_list[i] == Types.TIME))
        this.m_col_datatype_list[i] = 1;
      else {
        this.m_col_datatype_list[i] = 2;
      }
    }
    // Without LOB columns the method returns after reclassifying, leaving the list in the 0/1/2
    // form.
    if ((!got_blob) && (!got_clob)) {
      return;
    }

    BufferedReader in = null;
    int col_count = this.m_col_datatype_list.length;
    int batch_count = 0;
    try {
      long from_time = print_start_time("Update LOB columns...");

      in = new BufferedReader(new FileReader(bcp_file_name));
      
      String line = null;
      
      Table_Object table_obj = new Table_Object(this.m_stmt, 
        table_name, col_count);

      for (int i = 0; i < this.m_col_datatype_list.length; i++) {
        if ((Types.BLOB == this.m_col_datatype_list[i]) || 
          (Types.CLOB == this.m_col_datatype_list[i])) {
          // For each LOB column the stored name becomes a full update template. For example, CLOB
          // column 3 BODY in DOCS keyed on ID becomes "update DOCS set BODY = '$3$'  WHERE ID =
          // $1$ ".
          table_obj.column_name_list[i] = new StringBuilder()
                  .append("update ")
                  .append(table_name).append(" set ")
                  .append(table_obj.column_name_list[i])
                  .append(" = '$").append(i + 1).append("$' ")
                  .append(table_obj.where_str).toString();
        }
      }
      int total_update_count = 0;
      while ((line = in.readLine()) != null) {
        int n = line.length();
        if (n == line.indexOf("\r") - 1) {
          line = line.substring(0, n - 1);
        }
        // Every LOB column of every record counts toward the batch, even when its field turns out
        // empty. A commit runs every BATCH_ROW_COUNT visits.
        for (int i = 0; i < col_count; i++) {
          if ((Types.CLOB == this.m_col_datatype_list[i]) || (Types.BLOB == this.m_col_datatype_list[i])) {
            batch_count++;
            if (batch_count == this.BATCH_ROW_COUNT) {
              this.m_conn.commit();
              batch_count = 0;
            }

            total_update_count += do_update_column(line, i + 1, 
              field_term, table_obj);
          }
        }
      }

      in.close();

      // Because auto-commit is off, this commit also commits the rows inserted earlier on m_conn.
      this.m_conn.commit();
      print_end_time2("Total  LOB columns updated = " + 
        total_update_count + ".\n" + 
        "Processing time for updating LOB columns = ", from_time);
    }
    catch (Exception ex) {
      ex.printStackTrace();

      if (null != in) {
        try {
          in.close();
        }
        catch (Exception ex2) {
        }
      }
    }
  }

  /**
   * Same update pass as do_update_lob2, but records are split from the whole file on the literal
   * line_term.
   */
  public void do_update_lob3(String bcp_file_name, String table_name, String field_term, String line_term)
  {
    boolean got_clob = false;
    boolean got_blob = false;

    for (int i = 0; i < this.m_col_datatype_list.length; i++)
    {
      if (Types.BLOB == this.m_col_datatype_list[i]) {
        got_blob = true;
        this.m_col_datatype_list[i] = Types.BLOB;
      } else if (Types.CLOB == this.m_col_datatype_list[i]) {
        got_clob = true;
        this.m_col_datatype_list[i] = Types.CLOB;
      }
      else if ((this.m_col_datatype_list[i] == Types.INTEGER) || (this.m_col_datatype_list[i] == Types.SMALLINT) || (this.m_col_datatype_list[i] == Types.TINYINT) || (this.m_col_datatype_list[i] == Types.BIGINT) || 
        (this.m_col_datatype_list[i] == Types.NUMERIC) || (this.m_col_datatype_list[i] == Types.DECIMAL) || (this.m_col_datatype_list[i] == Types.FLOAT) || 
        (this.m_col_datatype_list[i] == Types.DOUBLE) || (this.m_col_datatype_list[i] == Types.REAL))
      {
        this.m_col_datatype_list[i] = 0;
      }
      else if ((this.m_col_datatype_list[i] == Types.DATE) || (this.m_col_datatype_list[i] == Types.TIMESTAMP) || 
        (this.m_col_datatype_list[i] == Types.TIME))
        this.m_col_datatype_list[i] = 1;
      else {
        this.m_col_datatype_list[i] = 2;
      }
    }
    if ((!got_blob) && (!got_clob)) {
      return;
    }

    int col_count = this.m_col_datatype_list.length;
    int batch_count = 0;
    try {
      long from_time = print_start_time("Update LOB columns...");

      int begin_pos = 0;
      int len = line_term.length();
      

      Table_Object table_obj = new Table_Object(this.m_stmt, 
        table_name, col_count);

      for (int i = 0; i < this.m_col_datatype_list.length; i++) {
        if ((Types.BLOB == this.m_col_datatype_list[i]) || 
          (Types.CLOB == this.m_col_datatype_list[i])) {
          table_obj.column_name_list[i] = new StringBuilder()
                  .append("update ")
                  .append(table_name).append(" set ")
                  .append(table_obj.column_name_list[i])
                  .append(" = '$").append(i + 1).append("$' ")
                  .append(table_obj.where_str).toString();
        }
      }

      int total_update_count = 0;
      String data_string = load_file_to_str_buf(bcp_file_name);
      for (;;) {
        int pos = data_string.indexOf(line_term, begin_pos);

        String line2 = null;
        // After the last terminator, any remaining non-empty text is processed as a final record.
        if (-1 == pos) {
          line2 = data_string.substring(begin_pos);
          if ((null == line2) || (line2.length() == 0)) {
            break;
          }
        } else {
          line2 = data_string.substring(begin_pos, pos);
        }

        for (int i = 0; i < col_count; i++) {
          if ((Types.CLOB == this.m_col_datatype_list[i]) || (Types.BLOB == this.m_col_datatype_list[i])) {
            batch_count++;
            if (batch_count == this.BATCH_ROW_COUNT) {
              this.m_conn.commit();
              batch_count = 0;
            }

            total_update_count += do_update_column(line2, i + 1, 
              field_term, table_obj);
          }
        }

        if (-1 == pos) {
          break;
        }
        begin_pos = pos + len;
      }

      this.m_conn.commit();
      print_end_time2("Total  LOB columns updated = " + 
        total_update_count + ".\n" + 
        "Processing time for updating LOB columns = ", from_time);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Fills one LOB column of one record. An empty field does nothing and returns 0. Otherwise the
   * template is bound and executed, returning 1 on success and 0 after printing an SQL error.
   */
  public int do_update_column(String line, int column_id, String field_term, Table_Object table_obj)
  {
    String lob_str = get_column_str_from_line(line, column_id, 
      field_term);
    if ((null == lob_str) || (lob_str.length() == 0)) {
      return 0;
    }

    String sql_cmd = table_obj.column_name_list[(column_id - 1)];

    Vector values = new Vector();
    // Turns the template's $n$ markers into ? placeholders and collects the matching field values,
    // all bound as strings.
    sql_cmd = bind_placeholders(sql_cmd, line, field_term, values);
    PreparedStatement prep_stmt = null;
    try {
      prep_stmt = this.m_conn.prepareStatement(sql_cmd);
      for (int i = 0; i < values.size(); i++) {
        prep_stmt.setString(i + 1, (String)values.elementAt(i));
      }
      prep_stmt.executeUpdate();
      return 1;
    }
    catch (SQLException ex) {
      ex.printStackTrace(); }
    finally {
      if (prep_stmt != null) {
        try {
          prep_stmt.close();
        }
        catch (SQLException ex2) {
        }
      }
    }
    return 0;
  }

  /**
   * Scans for $digits$ markers. Each becomes "?", and its surrounding single quotes are dropped
   * when both are present, so the value is a bound parameter rather than a literal. For example,
   * "set BODY = '$3$'  WHERE ID = $1$ " becomes "set BODY = ?  WHERE ID = ? " with values field 3
   * then field 1.
   */
  private String bind_placeholders(String sql_cmd, String line, String field_term, Vector values)
  {
    StringBuffer sql_buf = new StringBuffer();
    int len = sql_cmd.length();
    int pos = 0;
    while (pos < len) {
      int begin = sql_cmd.indexOf('$', pos);
      int end = (begin < 0) ? -1 : sql_cmd.indexOf('$', begin + 1);
      if (end < 0) {
        sql_buf.append(sql_cmd.substring(pos));
        break;
      }
      String id_str = sql_cmd.substring(begin + 1, end);
      boolean is_number = id_str.length() > 0;
      for (int i = 0; i < id_str.length(); i++) {
        if (!Character.isDigit(id_str.charAt(i))) {
          is_number = false;
          break;
        }
      }
      // Text between "$" signs that is not all digits is copied through up to and including the
      // first "$", and the scan resumes just after it.
      if (!is_number) {
        sql_buf.append(sql_cmd.substring(pos, begin + 1));
        pos = begin + 1;
        continue;
      }
      int start = begin;
      int stop = end + 1;
      if ((start > pos) && (sql_cmd.charAt(start - 1) == '\'') && 
        (stop < len) && (sql_cmd.charAt(stop) == '\'')) {
        start--;
        stop++;
      }
      sql_buf.append(sql_cmd.substring(pos, start)).append('?');
      values.addElement(get_column_str_from_line(line, 
        Integer.parseInt(id_str), field_term));
      pos = stop;
    }
    return sql_buf.toString();
  }

  /**
   * Expands compact dates: "yyyyMMdd" becomes "yyyy-MM-dd 00:00:00", and anything after the sixth
   * character is kept as the day. Input shorter than six characters throws, and the binders catch
   * that and bind NULL.
   */
  public String get_datetime_str(String date_str)
  {
    return date_str.substring(0, 4) + "-" + date_str.substring(4, 6) + 
      "-" + date_str.substring(6) + " 00:00:00";
  }
}
