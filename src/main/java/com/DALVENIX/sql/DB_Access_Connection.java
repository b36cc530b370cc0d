/*
 * Connects to a database through DB_Conn_MSAccess and runs batch work over it: SQL scripts split
 * on go lines, and delimited data files loaded row by row into tables. init or SetCurrentDB stores
 * the connection settings and calls do_connect, which fills m_conn and m_stmt; every later query
 * uses them. InstallSQLFile feeds batches to ExecSQL, which writes results to the log, or to a
 * result file while ExecSQLFileToFile has set m_result_file_name. The bulk loaders first read the
 * target table's column types into m_col_datatype_list. They then build an insert with
 * create_prep_stmt, which sets m_current_column_count, and bind each line's fields by type through
 * execute_prep_stmt. Most failures are caught and written to the log and error report files rather
 * than thrown.
 */
package com.DALVENIX.sql;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Properties;
import java.util.Vector;

/**
 * Members used here but not declared here, such as m_conn, m_stmt, the path helpers and the log
 * writers, come through DB_Connection.
 */
public abstract class DB_Access_Connection extends DB_Connection {

    /**
     * Path of the script or data file being processed, so that error messages from ExecSQL and the
     * loaders can name the file.
     */
    String current_file_name;
    /**
     * Set true when do_connect succeeds; do_connect and create_connection set it false on failure,
     * and CheckConnectionStatus reports it.
     */
    public boolean m_connection_status;
    /**
     * Null means ExecSQL writes result rows to the log file; a non-null value, set only while
     * ExecSQLFileToFile runs, sends them to this file instead.
     */
    String m_result_file_name;
    /**
     * java.sql.Types codes of the target table's columns in column order, loaded by the bulk
     * insert methods before any row is bound; the binders pick the setter for field i from entry
     * i-1.
     */
    int[] m_col_datatype_list;
    /**
     * Column count of the current insert statement, set by create_prep_stmt; the binders fill
     * columns past the last field with NULL up to this count.
     */
    int m_current_column_count;
    /**
     * A progress line is logged each time the running row count is a multiple of this, e.g. after
     * rows 1000, 2000 and 3000.
     */
    int REPORT_ROW_COUNT = 1000;
    /**
     * Set by BulkInsertFile; when true, the three-argument execute_prep_stmt hands the line to the
     * comma parser instead of splitting on the terminator. Calling BulkInsertFile2 or
     * BulkInsertFile3 directly uses whatever value the last BulkInsertFile call left.
     */
    boolean is_field_term_comma;
    /**
     * One reusable Date whose time is overwritten for each parsed DATE, TIME or TIMESTAMP field.
     */
    Date m_date = new Date(0);
    /**
     * Default-locale number parser for FLOAT and DOUBLE fields; NumberFormat.parse reads the
     * longest leading number, so "12abc" binds as 12.
     */
    NumberFormat nf = NumberFormat.getInstance();
    /**
     * Full date-time pattern, used for any date field that contains a hyphen.
     */
    DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Compact eight-digit date pattern, used for date fields without a hyphen.
     */
    DateFormat df2 = new SimpleDateFormat("yyyyMMdd");

    public void CreateNewDB(String DB_name) throws SQLException {
    }

    public void CreateNewDB(String DB_name, String DB_dir_path)
            throws SQLException {
    }

    /**
     * Replaces the stored database name and reconnects, so the previous m_conn and m_stmt are
     * closed and replaced.
     */
    public void SetCurrentDB(String DB_name) throws SQLException {
        m_database_name = DB_name;
        do_connect();
    }

    /**
     * Must run before the other methods: it fills the connection settings from config and opens
     * the first connection.
     */
    public void init(Properties config) {
        m_line_sep = System.getProperty("line.separator");
        m_line_sep2 = m_line_sep + m_line_sep;
        // The new Properties keeps config as its defaults, so lookups on m_config fall back to the
        // given properties.
        m_config = new Properties(config);
        // The log and error report file names fall back to fixed defaults when their keys are
        // absent.
        m_log_file = (config == null || (!config.containsKey("LogFileName")))
                ? ("Log_File.txt") : config.getProperty("LogFileName");
        m_error_file = (config == null || (!config.containsKey("ReportFileName")))
                ? ("Error_Report_File.txt")
                : config.getProperty("ReportFileName");
        m_host_name = config.getProperty("HostName");
        m_database_name = config.getProperty("DatabaseName");
        m_user_name = config.getProperty("UserName");
        m_password = config.getProperty("Password");
        // Whether this worked is recorded only in m_connection_status; no exception reaches the
        // caller.
        do_connect();
    }

    /**
     * create the connection using the stored user name, password, host name
     * and database name.
     */
    public void do_connect() {
        try {
            // The old connection is closed first so that reconnecting does not leave it open.
            if (null != m_conn) {
                m_conn.close();
            }
            // The returned Connection is cast to DB_Conn_MSAccess to read back the database name
            // it opened, and that name replaces the stored one.
            m_conn = DB_Conn_MSAccess.getConnection(m_user_name, m_password,
                    m_host_name, m_database_name);
            m_database_name = ((DB_Conn_MSAccess) m_conn).getDatabase();
            // This single statement serves ExecSQL and the metadata queries; creating it again
            // here ties it to the new connection.
            m_stmt = m_conn.createStatement();
            m_connection_status = true;
        } catch (Exception ex) {
            // Failures are printed and only recorded in the status field, so callers must check
            // CheckConnectionStatus.
            ex.printStackTrace();
            m_connection_status = false;
        }
    }

    /**
     * Stores the new credentials before reconnecting, so later do_connect and create_connection
     * calls reuse them.
     */
    public void do_connect(String user_name, String password) {
        m_user_name = user_name;
        m_password = password;
        do_connect();
    }

    /**
     * Reports the outcome recorded by the last do_connect or a failed create_connection; it does
     * not probe the connection.
     */
    public boolean CheckConnectionStatus() {
        return m_connection_status;
    }

    /**
     * Opens an extra connection with the stored settings without touching m_conn or m_stmt, so the
     * caller owns the returned connection and must close it. It returns null on failure and marks
     * the status false.
     */
    public Connection create_connection() {
        try {
            Connection new_conn = DB_Conn_MSAccess.getConnection(
                    m_user_name, m_password, m_host_name, m_database_name);
            m_database_name = ((DB_Conn_MSAccess) new_conn).getDatabase();
            return new_conn;
        } catch (Exception ex) {
            System.out.println("Create new connection failed." + m_line_sep);
            ex.printStackTrace();
            m_connection_status = false;
            return null;
        }
    }

    /**
     * ExecSQLFileToFile, executes a sql file and writes the results to a file.
     */
    public void ExecSQLFileToFile(String from_sql_file_name,
            String to_sql_file_name) throws SQLException {
        // Setting this field before the install switches every ExecSQL call in the script to file
        // output; clearing it afterwards sends later scripts back to the log.
        m_result_file_name = to_sql_file_name;
        // Any existing result file is removed first, so the output holds only this run.
        new File(to_sql_file_name).delete();
        InstallSQLFile(from_sql_file_name);
        m_result_file_name = null;
    }

    /**
     * InstallSQLFile, extract all the sql statement
     */
    public void InstallSQLFile(String sql_file_name) throws SQLException {
        // The path is resolved against the schema directory before use, and the resolved name is
        // what error messages report.
        sql_file_name = CheckFilePath(m_schema_current_dir, sql_file_name);
        current_file_name = sql_file_name;
        long from_time = print_start_time("Installing file = " + sql_file_name);
        // Lines collect in sql_buf until a go line. got_comment counts open block comments, and
        // got_go holds the check_go_str code of the current line.
        StringBuffer sql_buf = new StringBuffer();
        int got_go, got_comment = 0, pos;
        String line;
        try {
            BufferedReader in = new BufferedReader(new FileReader(sql_file_name));
            while ((line = in.readLine()) != null) {
                if (line.indexOf("/*", 0) >= 0) {
                    ++got_comment;
                }
                // check_go_str reads the first two characters, so lines shorter than two
                // characters are treated as normal and never as go.
                if (line.length() > 1) {
                    got_go = check_go_str(line);
                } else {
                    got_go = 0;
                }
                // While a block comment is open, each line is appended. On the line that closes
                // it, the line is appended unless its go code exceeds the index of the closing
                // marker; in that case it is not appended, and a code of 2 runs the batch.
                if (got_comment > 0) {
                    pos = line.indexOf("*/", 0);
                    if (pos >= 0) {
                        --got_comment;
                    }
                    if (got_comment == 0) {
                        if (got_go > 0 && got_go > pos) {
                            if (got_go == 2) {
                                ExecSQL(sql_buf.toString());
                                sql_buf = new StringBuffer();
                            }
                        } else {
                            sql_buf.append(line + m_line_sep);
                        }
                    } else {
                        sql_buf.append(line + m_line_sep);
                    }
                } else if (got_go > 0) {
                    if (got_go == 2) {
                        ExecSQL(sql_buf.toString());
                        sql_buf = new StringBuffer();
                    }
                } else {
                    sql_buf.append(line + m_line_sep);
                }
            }
            // Text after the last go still runs, so a script need not end with go; ExecSQL skips
            // it if it is only whitespace.
            if (sql_buf.toString().length() > 0) {
                ExecSQL(sql_buf.toString());
            }
            in.close();

        } catch (IOException ex) {
            // Read errors are printed and the processing time is still reported; statements that
            // already ran stay run.
            ex.printStackTrace();
        }
        print_end_time2("Processing time = ", from_time);
    }

    /**
     * check_go_str, check the go command
     *
     * @param line, the input line
     *
     * @return 0 for normal line, 1 for comment line, 2 for go str.
     */
    static int check_go_str(String line) {
        // Example traces: "-- note" returns 1; "  GO  " returns 2 after trimming and lowering;
        // "go;" and "gone" return 0 because they are longer than two characters.
        String temp_str3, temp_str;
        temp_str3 = line.replace('\t', ' ');
        temp_str3 = temp_str3.replace('\r', ' ');
        // Callers must pass at least two characters, since this takes a two-character substring
        // before any length test. The dash check runs before trimming, so only "--" in the first
        // two columns counts, and an indented "  --" line returns 0.
        if (temp_str3.substring(0, 2).equals("--")) {
            return 1;
        }
        temp_str3 = temp_str3.trim();
        if (temp_str3.length() < 2) {
            return 0;
        }
        temp_str = temp_str3.substring(0, 2).toLowerCase();
        if (temp_str.equals("go")) {
            if (temp_str3.length() > 2) {
                return 0;
            }
            return 2;
        }
        return 0;
    }

    /**
     * ExecSQL
     *
     * @param sql_str the sql string
     */
    public void ExecSQL(String sql_str) {
        // The trimmed text is used only for the emptiness test and the error message; the
        // untrimmed string is what runs.
        String sql_string = sql_str.trim();
        if (sql_string.length() == 0) {
            return;
        }
        try {
            // execute returns true when the first result is a result set, and false for an update
            // count or no result.
            boolean results = m_stmt.execute(sql_str);
            int rowsAffected = 0;
            int rowNum = 0;

            // Log mode writes each result set separately as it is read; file mode collects all of
            // them and writes once after the loop.
            if (m_result_file_name == null) {
                // Under JDBC, results are exhausted only when getMoreResults returns false and the
                // update count is -1, which is what the loop condition tests; rowsAffected is
                // refreshed only on steps that are not result sets.
                do {
                    if (results) {
                        ResultSet rs = m_stmt.getResultSet();
                        rowNum = 0;
                        // Show data from the result set
                        ResultSetMetaData rsmd = rs.getMetaData();
                        int numColumns = rsmd.getColumnCount();
                        StringBuffer buffer = new StringBuffer();
                        while (rs.next()) {
                            for (int i = 1; i <= numColumns; i++) {
                                // Each column value is followed by a tab, including the last, and
                                // each row ends with the line separator; SQL NULL values appear as
                                // the text "null".
                                buffer.append(rs.getString(i) + "\t");
                            }
                            rowNum++;
                            buffer.append(m_line_sep);
                        }
                        write_to_log_file(buffer.toString());
                    } else {
                        // Get the number of rows affected
                        rowsAffected = m_stmt.getUpdateCount();
                    }
                    // Step to the next item in the results.
                    results = m_stmt.getMoreResults();
                } while ((results || rowsAffected != -1));
            } else {
                // One buffer spans the whole batch, so two SELECTs in one batch put their rows
                // back to back in the file.
                StringBuffer buffer = new StringBuffer();
                do {
                    if (results) {
                        ResultSet rs = m_stmt.getResultSet();
                        rowNum = 0;
                        // Show data from the result set
                        ResultSetMetaData rsmd = rs.getMetaData();
                        int numColumns = rsmd.getColumnCount();
                        // In file mode every result set of the batch reaches the result file,
                        // with columns and rows separated as in log mode.
                        while (rs.next()) {
                            for (int i = 1; i <= numColumns; i++) {
                                buffer.append(rs.getString(i) + "\t");
                            }
                            rowNum++;
                            buffer.append(m_line_sep);
                        }
                    } else {
                        // Get the number of rows affected
                        rowsAffected = m_stmt.getUpdateCount();
                    }
                    // Step to the next item in the results.
                    results = m_stmt.getMoreResults();
                } while ((results || rowsAffected != -1));
                // The file is written even when the batch returned no rows, with an empty string.
                write_to_file(buffer.toString(), m_result_file_name);
            }

        } catch (SQLException ex) {
            // The query text, wrapped in markers, goes to both the log and the error report. The
            // method then returns normally, so InstallSQLFile continues with the next batch.
            String error_query = "<===Invalid query begin: file name = "
                    + current_file_name + m_line_sep
                    + sql_string + m_line_sep
                    + "===>Invalid query end." + m_line_sep + ex.getMessage()
                    + m_line_sep;
            write_to_log_file(error_query);
            write_to_error_report_file(error_query + m_line_sep);
        } catch (Exception ex) {
            // Any other failure is reported with its message only.
            ex.printStackTrace();
            write_to_log_file(ex.getMessage() + m_line_sep);
            write_to_error_report_file(ex.getMessage() + m_line_sep + m_line_sep);
        }
    }

    /**
     * Picks the loader by line terminator: the two-character text of a backslash followed by n,
     * not a newline character, selects the line reader BulkInsertFile2. Any other terminator is
     * searched for literally by BulkInsertFile3. A comma field terminator routes every row of
     * either loader to the comma parser.
     */
    public void BulkInsertFile(String bcp_file_name, String field_term,
            String line_term) throws SQLException {
        if (field_term.equals(",")) {
            is_field_term_comma = true;
        } else {
            is_field_term_comma = false;
        }
        if (line_term.equals("\\n")) {
            BulkInsertFile2(bcp_file_name, field_term);
        } else {
            BulkInsertFile3(bcp_file_name, field_term, line_term);
        }
    }

    /**
     * BulkInsertFile2, bulk insert one file to its table.
     */
    public void BulkInsertFile2(String bcp_file_name, String field_term)
            throws SQLException {
        // A missing file is skipped with no log entry and no timing line.
        bcp_file_name = CheckFilePath(m_schema_current_dir, bcp_file_name);
        File f = new File(bcp_file_name);
        if (!f.exists()) {
            return;
        }
        current_file_name = bcp_file_name;
        // The target table is derived from the file name, so each data file loads into one table.
        String table_name = get_table_name_from_file_name(bcp_file_name);
        String line = "";
        long from_time = print_start_time("BulkInsert file = " + bcp_file_name);
        BufferedReader in = null;
        PreparedStatement prep_stmt = null;
        // Types are read before the statement is prepared; if the table has no columns or the
        // lookup fails, the table name is logged and loading stops.
        m_col_datatype_list = get_table_column_datatype(table_name);
        if (m_col_datatype_list == null || m_col_datatype_list.length == 0) {
            write_to_log_file("Can not find the table = " + table_name
                    + m_line_sep);
            return;
        }
        int total_rows_count = 0, n;
        try {
            in = new BufferedReader(new FileReader(bcp_file_name));
            // The first line is read before preparing the statement, so an empty file throws here
            // and the catch block logs it.
            line = in.readLine();
            n = line.length();
            if (n == line.indexOf("\r") - 1) {
                line = line.substring(0, n - 1);
            }
            // Preparing the insert also sets m_current_column_count, which execute_prep_stmt needs
            // to pad short rows.
            prep_stmt = create_prep_stmt(table_name);
            if (prep_stmt == null) {
                in.close();
                return;
            }
            execute_prep_stmt(prep_stmt, line, field_term);
            // The first row counts toward the total, so a three-line file logs a total of 3.
            ++total_rows_count;
            while ((line = in.readLine()) != null) {
                n = line.length();
                if (n == line.indexOf("\r") - 1) {
                    line = line.substring(0, n - 1);
                }
                execute_prep_stmt(prep_stmt, line, field_term);
                ++total_rows_count;
                // The progress message always states REPORT_ROW_COUNT, not the running total.
                if ((total_rows_count % REPORT_ROW_COUNT) == 0) {
                    write_to_log_file("    Loaded " + REPORT_ROW_COUNT
                            + " records." + m_line_sep);
                }
            }
            write_to_log_file("Total number of records loaded = "
                    + total_rows_count + m_line_sep);
            prep_stmt.close();
            in.close();
        } catch (Exception ex) {
            // The failing line is logged with the exception and loading stops there; this method
            // does not undo rows already executed.
            write_to_log_file(ex.toString() + m_line_sep + line + m_line_sep);
            write_to_error_report_file("BulkInsert file = " + bcp_file_name
                    + m_line_sep + ex.toString() + m_line_sep);
            try {
                prep_stmt.close();
                in.close();
            } catch (Exception ex2) {
                ex.printStackTrace();
            }
        } finally {
            // The timing line appears for every path inside the try, including the early return
            // when no statement could be prepared.
            print_end_time2("Processing time = ", from_time);
        }
    }

    /**
     * BulkInsertFile3, bulk insert one file to its table.
     */
    public void BulkInsertFile3(String bcp_file_name, String field_term,
            String line_term) throws SQLException {
        // Same setup as BulkInsertFile2, except that the whole file is read into one string and
        // rows are split on an arbitrary terminator.
        bcp_file_name = CheckFilePath(m_schema_current_dir, bcp_file_name);
        File f = new File(bcp_file_name);
        if (!f.exists()) {
            return;
        }
        current_file_name = bcp_file_name;
        String table_name = get_table_name_from_file_name(bcp_file_name);
        String line = "";
        long from_time = print_start_time("BulkInsert file = " + bcp_file_name);
        int pos;
        int begin_pos = 0;
        int line_len = line_term.length();
        PreparedStatement prep_stmt = null;
        m_col_datatype_list = get_table_column_datatype(table_name);
        if (m_col_datatype_list == null || m_col_datatype_list.length == 0) {
            write_to_log_file("Can not find the table = " + table_name
                    + m_line_sep);
            return;
        }
        int total_rows_count = 0;
        try {
            String data_string = load_file_to_str_buf(bcp_file_name);
            // The whole file is read into memory, and text after the final terminator is loaded
            // as the last row.
            pos = data_string.indexOf(line_term, 0);
            // With no terminator at all, the whole content is one row; an empty file returns here
            // and still prints the time through finally.
            if (-1 == pos) {
                if (data_string.length() == 0) {
                    return;
                }
                pos = data_string.length();
            }
            // Example: with terminator "#", "a|b#c|d#" gives pos 3 and the first row "a|b".
            line = data_string.substring(0, pos);
            prep_stmt = create_prep_stmt(table_name);
            if (prep_stmt == null) {
                return;
            }
            execute_prep_stmt(prep_stmt, line, field_term);
            // Continuing the example, the loop takes "c|d" from 4 to 7, finds no terminator from
            // 8, which equals the length, and stops, so a trailing terminator adds no empty row.
            // Without it, "a|b#c|d" still yields "c|d" through the end-of-string branch. A
            // terminator at index 0 ends loading after the empty first row.
            while (pos > 0) {
                begin_pos = pos + line_len;
                pos = data_string.indexOf(line_term, begin_pos);
                if (-1 == pos) {
                    if (begin_pos >= data_string.length()) {
                        break;
                    }
                    pos = data_string.length();
                }
                line = data_string.substring(begin_pos, pos);
                execute_prep_stmt(prep_stmt, line, field_term);
                ++total_rows_count;
                if ((total_rows_count % REPORT_ROW_COUNT) == 0) {
                    write_to_log_file("    Loaded " + REPORT_ROW_COUNT
                            + " records." + m_line_sep);
                }
            }
            write_to_log_file("Total records loaded = " + total_rows_count
                    + m_line_sep);
            prep_stmt.close();
        } catch (Exception ex) {
            // As in BulkInsertFile2, the failing row and exception are logged and the rest of the
            // file is not loaded.
            write_to_log_file(ex.toString() + m_line_sep + line + m_line_sep);
            write_to_error_report_file("BulkInsert file = " + bcp_file_name
                    + m_line_sep + ex.toString() + m_line_sep);
            try {
                prep_stmt.close();
            } catch (Exception ex2) {
                ex.printStackTrace();
            }
        } finally {
            print_end_time2("Processing time = ", from_time);
        }
    }

    public int get_table_column_count(String table_name) {
        // WHERE 1 = 0 returns no rows, so only the metadata is read; the brackets quote the table
        // name as an identifier.
        String sql_cmd = "SELECT TOP 1 * FROM [" + table_name + "] WHERE 1 = 0 ";
        int column_count = 0;
        try {
            ResultSet rset = m_stmt.executeQuery(sql_cmd);
            ResultSetMetaData rsmd = rset.getMetaData();
            column_count = rsmd.getColumnCount();
        } catch (SQLException ex) {
            // A failed query, such as one on a missing table, yields 0, which
            // get_table_column_datatype turns into null.
            ex.printStackTrace();
        }
        return column_count;
    }

    public PreparedStatement create_prep_stmt(String table_name)
            throws SQLException {
        // Example: a table with three columns gives "insert into T values(?,?,?)"; with zero
        // columns the text still holds one placeholder, and the prepare call decides what happens.
        String sql_cmd = "insert into " + table_name + " values(?";
        int i;
        PreparedStatement prep_stmt;
        int count = get_table_column_count(table_name);
        // Stored for the binders, which use it to pad rows that have fewer fields than the table
        // has columns.
        m_current_column_count = count;
        for (i = 2; i <= count; ++i) {
            sql_cmd += ",?";
        }
        sql_cmd += ")";
        prep_stmt = m_conn.prepareStatement(sql_cmd);
        return prep_stmt;
    }

    /**
     * Binds one comma-separated line: get_next_comma_item fills the vector with fields, each field
     * is bound by the column type at the same position, and then the insert runs.
     */
    public void execute_prep_stmt(PreparedStatement prep_stmt, String line)
            throws Exception {
        int count, i;
        Vector vector_item = new Vector();
        get_next_comma_item(line, vector_item);
        count = vector_item.size();
        for (i = 1; i <= count; ++i) {
            String temp_str = (String) vector_item.elementAt(i - 1);
            // Empty fields become NULL typed with the column's own type code.
            if (temp_str == null || temp_str.length() == 0) {
                prep_stmt.setNull(i, m_col_datatype_list[i - 1]);
            } else {
                java.lang.Number number;
                switch (m_col_datatype_list[i - 1]) {
                    case java.sql.Types.TINYINT:
                    case java.sql.Types.INTEGER:
                    case java.sql.Types.SMALLINT:
                        // Integer.parseInt rejects text with spaces or decimals, and its
                        // NumberFormatException reaches the loader's catch block.
                        prep_stmt.setInt(i, Integer.parseInt(temp_str));
                        break;
                    case java.sql.Types.FLOAT:
                        try {
                            // Parse errors are printed here and rethrown, so the loader stops at
                            // this row.
                            number = nf.parse(temp_str);
                            prep_stmt.setFloat(i, number.floatValue());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            throw ex;
                        }
                        break;
                    case java.sql.Types.DOUBLE:
                        try {
                            number = nf.parse(temp_str);
                            prep_stmt.setDouble(i, number.doubleValue());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            throw ex;
                        }
                        break;
                    case java.sql.Types.VARCHAR:
                        prep_stmt.setString(i, temp_str);
                        break;
                    case java.sql.Types.DATE:
                        try {
                            // A field without a hyphen is read with the eight-digit pattern,
                            // otherwise with the full date-time pattern; the parsed instant is
                            // copied into the shared m_date.
                            if (temp_str.indexOf("-") == -1) {
                                m_date.setTime(df2.parse(temp_str).getTime());
                            } else {
                                m_date.setTime(df.parse(temp_str).getTime());
                            }
                            prep_stmt.setDate(i, m_date);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            throw ex;
                        }
                        break;
                    case java.sql.Types.TIME:
                        try {
                            if (temp_str.indexOf("-") == -1) {
                                // Text without a hyphen goes to Time.valueOf, which expects hours,
                                // minutes and seconds separated by colons. Text with a hyphen is
                                // parsed as a full date-time and bound as a Time built from that
                                // instant.
                                prep_stmt.setTime(i, java.sql.Time.valueOf(temp_str));
                            } else {
                                m_date.setTime(df.parse(temp_str).getTime());
                                prep_stmt.setTime(i, new java.sql.Time(m_date.getTime()));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            throw ex;
                        }
                        break;
                    case java.sql.Types.TIMESTAMP:
                        try {
                            // Same choice between the two patterns as for DATE, but bound as a
                            // Timestamp, which keeps the time of day from the full pattern.
                            if (temp_str.indexOf("-") == -1) {
                                m_date.setTime(df2.parse(temp_str).getTime());
                            } else {
                                m_date.setTime(df.parse(temp_str).getTime());
                            }
                            prep_stmt.setTimestamp(i, new java.sql.Timestamp(m_date.getTime()));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            throw ex;
                        }
                        break;
                    case java.sql.Types.BLOB:
                        // BLOB columns are always bound as NULL, whatever the field holds.
                        prep_stmt.setNull(i, java.sql.Types.BLOB);
                        break;
                    case java.sql.Types.CLOB:
                        // CLOB text is streamed through a reader, with its character length.
                        prep_stmt.setCharacterStream(i, new StringReader(
                                temp_str), temp_str.length());
                        break;
                    // Columns of other types are bound from the text, which the driver converts
                    // to the column's type.
                    default:
                        prep_stmt.setObject(i, temp_str, m_col_datatype_list[i - 1]);
                        break;
                }
            }
        }
        // Columns past the last field are bound as NULL; for example, a two-field line for a
        // four-column table sets columns 3 and 4 to NULL.
        for (i = count + 1; i <= m_current_column_count; ++i) {
            prep_stmt.setNull(i, m_col_datatype_list[i - 1]);
        }
        prep_stmt.execute();
    }

    /**
     * Splits on the literal field terminator, unless BulkInsertFile marked it as a comma, in which
     * case the comma parser handles the line.
     */
    public void execute_prep_stmt(PreparedStatement prep_stmt, String line,
            String field_term) throws Exception {
        if (is_field_term_comma) {
            execute_prep_stmt(prep_stmt, line);
            return;
        }
        int begin_pos = 0;
        int len = field_term.length();
        int i, pos;
        String temp_str;
        begin_pos = 0;
        // Example with terminator "|" and a two-column table: "a|b" binds "a" from index 0 to 1;
        // then from begin_pos 2 no terminator is found, and "b" is taken to the end, setting
        // done_flag.
        pos = line.indexOf(field_term, begin_pos);
        boolean done_flag;
        i = 1;
        done_flag = false;
        while (!done_flag) {
            if (-1 == pos) {
                temp_str = line.substring(begin_pos);
                done_flag = true;
            } else {
                temp_str = line.substring(begin_pos, pos);
            }
            // An empty field, including the one left by a trailing terminator as in "a|", is bound
            // as NULL.
            if (temp_str == null || temp_str.length() == 0) {
                prep_stmt.setNull(i, m_col_datatype_list[i - 1]);
            } else {
                java.lang.Number number;
                switch (m_col_datatype_list[i - 1]) {
                    case java.sql.Types.TINYINT:
                    case java.sql.Types.INTEGER:
                    case java.sql.Types.SMALLINT:
                        prep_stmt.setInt(i, Integer.parseInt(temp_str));
                        break;
                    case java.sql.Types.FLOAT:
                        try {
                            number = nf.parse(temp_str);
                            prep_stmt.setFloat(i, number.floatValue());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            throw ex;
                        }
                        break;
                    case java.sql.Types.DOUBLE:
                        try {
                            number = nf.parse(temp_str);
                            prep_stmt.setDouble(i, number.doubleValue());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            throw ex;
                        }
                        break;
                    case java.sql.Types.VARCHAR:
                        prep_stmt.setString(i, temp_str);
                        break;
                    case java.sql.Types.DATE:
                        try {
                            if (temp_str.indexOf("-") == -1) {
                                m_date.setTime(df2.parse(temp_str).getTime());
                            } else {
                                m_date.setTime(df.parse(temp_str).getTime());
                            }
                            prep_stmt.setDate(i, m_date);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            throw ex;
                        }
                        break;
                    case java.sql.Types.TIME:
                        try {
                            if (temp_str.indexOf("-") == -1) {
                                prep_stmt.setTime(i, java.sql.Time.valueOf(temp_str));
                            } else {
                                m_date.setTime(df.parse(temp_str).getTime());
                                prep_stmt.setTime(i, new java.sql.Time(m_date.getTime()));
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            throw ex;
                        }
                        break;
                    case java.sql.Types.TIMESTAMP:
                        try {
                            if (temp_str.indexOf("-") == -1) {
                                m_date.setTime(df2.parse(temp_str).getTime());
                            } else {
                                m_date.setTime(df.parse(temp_str).getTime());
                            }
                            prep_stmt.setTimestamp(i, new java.sql.Timestamp(m_date.getTime()));
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            throw ex;
                        }
                        break;
                    case java.sql.Types.BLOB:
                        prep_stmt.setNull(i, java.sql.Types.BLOB);
                        break;
                    case java.sql.Types.CLOB:
                        prep_stmt.setCharacterStream(i, new StringReader(
                                temp_str), temp_str.length());
                        break;
                    default:
                        prep_stmt.setObject(i, temp_str, m_col_datatype_list[i - 1]);
                        break;
                }
            }
            // Stops at the last table column, so extra fields are ignored: "a|b|c" on two columns
            // binds "a" and "b" and drops "c".
            if (i == m_current_column_count || done_flag) {
                break;
            } else {
                ++i;
                // Otherwise the next field starts after the terminator; columns left without a
                // field are bound as NULL after the loop.
                begin_pos = pos + len;
                pos = line.indexOf(field_term, begin_pos);
            }
        }
        // i is advanced past the last bound column before padding, so a one-field line on a
        // three-column table sets columns 2 and 3 to NULL.
        for (++i; i <= m_current_column_count; ++i) {
            prep_stmt.setNull(i, m_col_datatype_list[i - 1]);
        }
        prep_stmt.execute();
    }

    /**
     * Returns the java.sql.Types code of each column in order, or null when the table has no
     * columns or the metadata query fails; BulkInsertFile2 and BulkInsertFile3 treat null and
     * empty alike.
     */
    public int[] get_table_column_datatype(String table_name) {
        String sql_cmd = "SELECT TOP 1 * FROM [" + table_name + "] WHERE 1 = 0 ";
        int column_count, i;
        ResultSet rset;
        int[] column_list;
        column_count = get_table_column_count(table_name);
        if (column_count == 0) {
            return null;
        }
        column_list = new int[column_count];
        try {
            // The same empty query runs again to read the types; executing on m_stmt closes the
            // result set left by get_table_column_count.
            rset = m_stmt.executeQuery(sql_cmd);
            ResultSetMetaData rsmd = rset.getMetaData();
            for (i = 1; i <= column_count; ++i) {
                column_list[i - 1] = rsmd.getColumnType(i);
            }
            return column_list;
        } catch (SQLException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Resolves the directory against the schema directory, lists its files with a null suffix
     * argument, and loads each through BulkInsertFile in the order returned; a null list means
     * there is nothing to load.
     */
    public void BulkInsertDir(String bcp_dir_path, String field_term,
            String line_term) throws SQLException {
        int file_count, i;
        bcp_dir_path = CheckDirPath(m_schema_current_dir, bcp_dir_path.trim());
        String suffix_str = null;
        String[] filenames = get_files_from_dir(bcp_dir_path, suffix_str);
        if (filenames == null) {
            return;
        }
        file_count = filenames.length;
        for (i = 0; i < file_count; ++i) {
            // Inside the loader, each file name goes through CheckFilePath again, and each file's
            // table comes from its own name.
            BulkInsertFile(filenames[i], field_term, line_term);
        }
    }

    public void BulkInsertDir(String bcp_dir_path, String table_name,
            String field_term, String line_term) throws SQLException {
        bcp_dir_path = CheckDirPath(bcp_dir_path.trim());
    }

    /**
     * Same as BulkInsertDir, except that the list comes from recursive_get_files_from_dir.
     */
    public void RecurBulkInsertDir(String bcp_dir_path, String field_term,
            String line_term) throws SQLException {
        int file_count, i;
        bcp_dir_path = CheckDirPath(m_schema_current_dir, bcp_dir_path.trim());
        String suffix_str = null;
        String[] filenames = recursive_get_files_from_dir(bcp_dir_path,
                suffix_str);
        if (filenames == null) {
            return;
        }
        file_count = filenames.length;
        for (i = 0; i < file_count; ++i) {
            // Failures while reading or inserting one file are logged inside the loader, so the
            // loop goes on to the next file.
            BulkInsertFile(filenames[i], field_term, line_term);
        }
    }

    public void RecurBulkInsertDir(String bcp_dir_path, String table_name,
            String field_term, String line_term) throws SQLException {
        bcp_dir_path = CheckDirPath(bcp_dir_path.trim());
    }
}
