/*
 * Runs SQL script files against a database, splitting each file into batches at lines that hold
 * only "go" (any case) and passing each batch to ExecuteFormat.DoexecQuery, with progress written
 * to an H2TextArea. The overloads that take a Statement or ConnectInfo run on the caller's thread
 * through that statement. The directory and command-string entry points list the .sql files and
 * sort them case-insensitively, then install them in a SwingWorker through the global H2.connInfo.
 * Each run sets a wait cursor on the text area's painter before installing and restores the
 * default cursor afterwards; the threaded runs do this and append a "Finish" banner in finally
 * blocks.
 */
import java.awt.Cursor;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Statement;

public final class InstallSQLFile
{

/**
 * Delegates to the Statement overload with conn_info.stmt, so batches run on that statement rather
 * than on the global H2.connInfo used by the two-argument overload.
 */
static void InstallSQLFile(ConnectInfo conn_info, H2TextArea result_ta, String file_full_name)
{
    InstallSQLFile(conn_info.stmt, result_ta, file_full_name);
}


/**
 * Installs only the top-level .sql files of dir_name, on the caller's thread.
 */
static void install_sql_dir(ConnectInfo conn_info, H2TextArea result_ta, String dir_name)
{
    install_sql_dir(conn_info.stmt, dir_name, result_ta);
}


/**
 * Installs .sql files from dir_name and its subdirectories, on the caller's thread.
 */
static void install_sql_dir_recur(ConnectInfo conn_info, H2TextArea result_ta, String dir_name)
{
    install_sql_dir_recur(conn_info.stmt, dir_name, result_ta);
}


/**
 * Returns at once after starting the worker; listing, sorting and installing all happen inside
 * construct(), and the dir_name, result_ta and recur_flag values it uses are captured from the
 * method's parameters.
 */
static void install_sql_dir_thread(final String dir_name, final H2TextArea result_ta, boolean recur_flag)
{
    SwingWorker     worker;

    worker = new SwingWorker()
    {
        public Object construct()
        {
            String[]    filenames;
            int         i;

            if(recur_flag)
                filenames    = FileService.recur_get_file_list_from_dir(dir_name, ".sql");
            else
                filenames    = FileService.get_file_list_from_dir(dir_name, ".sql");
            int file_count = filenames.length;

            if(null == filenames ||
               0 == file_count)
                return(null);
        
            Cursor _wait_cursor   = new Cursor(Cursor.WAIT_CURSOR);
            Cursor _default_cursor = new Cursor(Cursor.DEFAULT_CURSOR);
            result_ta.painter.setCursor(_wait_cursor);
            // Paired with selectAndScrollToTopOfViewEnd in the finally block, so the End call runs
            // even when an install throws.
            result_ta.selectAndScrollToTopOfViewBegin();

            // Gives a run order independent of the directory listing, e.g.
            // {"b.sql","A.sql","c.sql"} runs as A.sql, b.sql, c.sql.
            ShellSortString2(filenames, filenames.length);

            try
            {
                for(i = 0; i < file_count; i++)
                    InstallSQLFile(result_ta, filenames[i]);
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                return(null);
            }
            finally
            {
                // Runs in finally, so the banner appears after an exception too; the total printed
                // is file_count, the number of files found.
                result_ta.append("-------------------------------------------" + line1 + "Finish installing SQL files." + line1 + line1 +
                         "Total number of SQL files installed is " + file_count + line1 + line1);
                result_ta.painter.setCursor(_default_cursor);
                result_ta.selectAndScrollToTopOfViewEnd();
            }
            return(null);
        }
    };
    worker.start();
}


/**
 * Background, non-recursive variant used by the command dispatcher.
 */
static void install_sql_dir(String dir_name, H2TextArea result_ta)
{
    install_sql_dir_thread(dir_name, result_ta, false);
}


/**
 * Background, recursive variant used by the command dispatcher.
 */
static void install_sql_dir_recur(String dir_name, H2TextArea result_ta)
{
    install_sql_dir_thread(dir_name, result_ta, true);
}


static void install_sql_dir(Statement stmt, String dir_name, H2TextArea result_ta)
{
    String[]    filenames = FileService.get_file_list_from_dir(dir_name, ".sql");

    int  file_count = filenames.length;
    // An empty directory returns here before the cursor is touched.
    if(null == filenames ||
       0 == file_count)
        return;

    int                i;
    Cursor             _wait_cursor   = new Cursor(Cursor.WAIT_CURSOR);
    Cursor             _default_cursor = new Cursor(Cursor.DEFAULT_CURSOR);

    result_ta.painter.setCursor(_wait_cursor);

    ShellSortString2(filenames, filenames.length);

    for(i = 0; i < file_count; i++)
        InstallSQLFile(stmt, result_ta, filenames[i]);
    result_ta.painter.setCursor(_default_cursor);
}


/**
 * With zero files the sort and loop do nothing and the cursor is just set and reset.
 */
static void install_sql_dir_recur(Statement stmt, String dir_name, H2TextArea result_ta)
{
    String[]    filenames = FileService.recur_get_file_list_from_dir(dir_name, ".sql");
    int      i;

    int  file_count = filenames.length;

    ShellSortString2(filenames, file_count);
    Cursor  _wait_cursor   = new Cursor(Cursor.WAIT_CURSOR);
    Cursor  _default_cursor = new Cursor(Cursor.DEFAULT_CURSOR);

    result_ta.painter.setCursor(_wait_cursor);

    for(i = 0; i < file_count; i++)
        InstallSQLFile(stmt, result_ta, filenames[i]);
    result_ta.painter.setCursor(_default_cursor);
}


/**
 * Line separator appended to every message written to the text areas.
 */
static String line1 = "\n";


/**
 * Chooses the action by substrings of cmd_str in a fixed order: "File", then "Recur", then "SQL
 * Dir". "Recur" must be tested before "SQL Dir" because "Install Recur SQL Dir" contains both; a
 * string matching none of them does nothing.
 */
static void process_install_function(String cmd_str, H2TextArea result_ta)
{
    if(cmd_str.indexOf("File") >= 0)
    {
        String file = FileService.find_filefullpath(cmd_str);
        if(file != null)
        {
            Cursor  _wait_cursor   = new Cursor(Cursor.WAIT_CURSOR);
            Cursor  _default_cursor = new Cursor(Cursor.DEFAULT_CURSOR);
            result_ta.painter.setCursor(_wait_cursor);
            // Runs on the caller's thread, so control returns only after the whole file is
            // executed.
            InstallSQLFile(result_ta, file);
            result_ta.append("-------------------------------------------" + line1 +
                   "Finish installing SQL files." + line1);
            result_ta.painter.setCursor(_default_cursor);
            // Puts the caret back at the start so the top of the output is shown.
            result_ta.setCaretPosition(0);
        }
        return; // end of "Install File" command
    }

    // "Install Recur SQL Dir" - recursively install all sql files under the directory

    // "Install SQL Dir" - install all sql files under the directory
    if(cmd_str.indexOf("Recur") >= 0)
    {
        String dir_name = FileService.select_dirpath(cmd_str);
        if(dir_name == null)
            return;
        // Directory commands return right after the worker starts, unlike the single-file path
        // above.
        install_sql_dir_recur(dir_name, result_ta);
        return;
    }
    if(cmd_str.indexOf("SQL Dir") >= 0)
    {
        String dir_name = FileService.select_dirpath(cmd_str);
        if(dir_name == null)
            return;
        install_sql_dir(dir_name, result_ta);
        return;
    }

} // end of process_install_function


/**
 * Shows the info window and installs one file in a SwingWorker, writing output to the window's
 * sql_cmd_ta.
 */
static void InstallSQLFile_thread(final String file_full_name)
{

    SwingWorker     worker = new SwingWorker()
        {
            public Object construct()
            {
                Cursor             _wait_cursor   = new Cursor(Cursor.WAIT_CURSOR);
                Cursor             _default_cursor = new Cursor(Cursor.DEFAULT_CURSOR);

                H2.infoWindow.setVisible(true);
                H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;

                try
                {
                    result_ta.painter.setCursor(_wait_cursor);
                    result_ta.selectAndScrollToTopOfViewBegin();
                    InstallSQLFile(result_ta, file_full_name);
                    result_ta.append("-------------------------------------------" + line1 +
                        "Finish installing SQL files." + line1 + line1);
                    result_ta.selectAndScrollToTopOfViewEnd();
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
                finally
                {
                    result_ta.painter.setCursor(_default_cursor);
                    // The return inside finally makes construct() return null on every path.
                    return(null);
                }
            }
        };
    worker.start();
}



/**
 * Same dispatch order as the two-argument overload, but output always goes to
 * H2.infoWindow.sql_cmd_ta. For directory commands, listing and sorting run on the caller's thread
 * and only the install loop runs in the worker.
 */
static void process_install_function(String cmd_str)
{
    if(cmd_str.indexOf("File") >= 0)
    {
        String file = FileService.find_filefullpath(cmd_str);
        if(file != null)
            InstallSQLFile_thread(file);
        return; // end of "Install File" command
    }

    // "Install Recur SQL Dir" - recursively install all sql files under the directory

    // "Install SQL Dir" - install all sql files under the directory
    if(cmd_str.indexOf("Recur") >= 0)
    {
        String dir_name = FileService.select_dirpath(cmd_str);
        if(dir_name == null) return;
        // Listing and sorting happen before the worker starts, so the worker sees a list that is
        // already sorted.
        String[]           filenames = FileService.recur_get_file_list_from_dir(dir_name, ".sql");
        final int          file_count = filenames.length;

        ShellSortString2(filenames, file_count);
        H2.infoWindow.setVisible(true);
        // Final so the anonymous worker can read it.
        final H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
        result_ta.selectAndScrollToTopOfViewBegin();
        SwingWorker   worker = new SwingWorker()
        {
            public Object construct()
            {
                try
                {
                    result_ta.painter.setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    for(int i = 0; i < file_count; i++)
                        InstallSQLFile(result_ta, filenames[i]);
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
                finally
                {
                    result_ta.append("-------------------------------------------" + line1 +
                                     "Finish installing SQL files." + line1 + line1 +
                                     "Total number of SQL files installed is " + file_count + line1 + line1);
                    result_ta.selectAndScrollToTopOfViewEnd();
                    result_ta.painter.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
                return(null);
            }
        };
        worker.start();
        return;
    }
    // Non-recursive counterpart of the block above; the only difference is the file listing call.
    if(cmd_str.indexOf("SQL Dir") >= 0)
    {
        String dir_name = FileService.select_dirpath(cmd_str);
        if(dir_name == null)
            return;
        String[]      filenames = FileService.get_file_list_from_dir(dir_name, ".sql");
        final int     file_count = filenames.length;

        ShellSortString2(filenames, file_count);
        H2.infoWindow.setVisible(true);
        final H2TextArea  result_ta = H2.infoWindow.sql_cmd_ta;
        result_ta.selectAndScrollToTopOfViewBegin();
        SwingWorker   worker = new SwingWorker()
        {
            public Object construct()
            {
                try
                {
                    result_ta.painter.setCursor(new Cursor(Cursor.WAIT_CURSOR));

                    for(int i = 0; i < file_count; i++)
                        InstallSQLFile(result_ta, filenames[i]);
                }
                catch(Exception ex)
                {
                    ex.printStackTrace();
                }
                finally
                {
                    result_ta.append("-------------------------------------------" + line1 +
                                     "Finish installing SQL files." + line1 + line1 +
                                     "Total number of SQL files installed is " + file_count + line1 + line1);
                    result_ta.selectAndScrollToTopOfViewEnd();
                    result_ta.painter.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
                return(null);
            }
        };
        worker.start();
        return;
    }

} // end of process_install_function


/**
 * In-place Shell sort with gaps n/2, n/4, …, 1 and case-sensitive compareTo. The last pass, with
 * gap 1, is a plain insertion sort, so the array ends fully sorted; for n = 5 the gaps are 2 then
 * 1. An empty or single-element array skips the outer loop.
 */
static void ShellSortString (String[] name_list)
{
    int       n = name_list.length;

    for(int increment = n / 2; increment >= 1; increment /= 2)
    {
        for(int i = increment; i < n; i++)
        {
            String temp = name_list[i];

            int j;
            for(j = i; j >= increment; j -= increment)
            {
                // Shifting stops at the first element that is not greater, which keeps equal
                // strings in their current relative order within a pass.
                if(temp.compareTo(name_list[j - increment]) < 0)
                    name_list[j] = name_list[j - increment];
                else
                    break;
            }
            name_list[j] = temp;
        }
    }

} // end of ShellSortString


/**
 * Sorts only the first count entries, comparing lowercase copies but moving the original strings,
 * so names keep their case. For example, {"b","A"} compares "a" with "b" and becomes {"A","b"}.
 */
static void ShellSortString2 (String[] name_list, int count)
{
    int       n = count;

    for(int increment = n / 2; increment >= 1; increment /= 2)
    {
        for(int i = increment; i < n; i++)
        {
            // temp is the comparison key; temp_str is what gets written back, so the case of the
            // stored name is kept.
            String temp = name_list[i].toLowerCase();
            String temp_str = name_list[i];

            int j;
            for(j = i; j >= increment; j -= increment)
            {
                if(temp.compareTo(name_list[j - increment].toLowerCase()) < 0)
                    name_list[j] = name_list[j - increment];
                else
                    break;
            }
            name_list[j] = temp_str;
        }
    }

} // end of ShellSortString2


static void InstallSQLFile(H2TextArea result_ta, String file_full_name)
{
    result_ta.append("Installing SQL file = " + file_full_name + line1);

    StringBuffer       sql_str = new StringBuffer();
    int          got_comment = 0;

    try
    {
        BufferedReader in = new BufferedReader(new FileReader(file_full_name));
        String          line;
        int             got_go;


        // Read this file, line by line
        while((line = in.readLine()) != null)
        {
            if(line.indexOf("/*", 0) >= 0)
                got_comment++;
            // check_go_str reads substring(0, 2), so one-character and empty lines are forced to
            // code 0 here.
            if(line.length() > 1)
                got_go = check_go_str(line);
            else
                got_go = 0;

            if(got_comment > 0)
            {
                int pos = line.indexOf("*/", 0);
                if(pos >= 0)
                    got_comment--;
                if(0 == got_comment)
                {
                    if(got_go > 0 &&
                       got_go > pos)
                    {
                        if(2 == got_go)
                        {
                            DoexecQuery3(sql_str.toString(), result_ta);
                            // A fresh buffer starts the next batch; the "go" line itself is never
                            // added.
                            sql_str = new StringBuffer();
                        }
                        continue;
                    }
                    else
                    {
                        sql_str.append(line + "\n");
                        continue;
                    }
                }
                else
                {
                    sql_str.append(line + "\n");
                    continue;
                }
            }
            else if(got_go > 0)
            {
                // Code 1 ("--" comment lines) reaches here and is discarded without being
                // appended.
                if(2 == got_go)
                {
                    DoexecQuery3(sql_str.toString(), result_ta);
                    sql_str = new StringBuffer();
                }
            }
            else
                sql_str.append(line + "\n");
        } // end of while((line = in.readLine()) != null)
        // Runs trailing statements that have no closing "go".
        if(0 < sql_str.toString().length())
            DoexecQuery3(sql_str.toString(), result_ta);
        in.close();

    } // end of try
    catch(IOException ex)
    {
        // An unreadable or missing file only logs the message; batches already executed stay
        // applied.
        result_ta.append(ex.getMessage() + line1);
    }
} // end of InstallSQLFile


/**
 * Same batching rules as the overload above, but runs through the given statement and writes a
 * blank line before the header.
 */
static void InstallSQLFile(Statement stmt, H2TextArea result_ta, String file_full_name)
{
    result_ta.append(line1 + "Installing SQL file = " + file_full_name + line1);

    StringBuffer       sql_str = new StringBuffer();
    int          got_comment = 0;

    try
    {
        BufferedReader in = new BufferedReader(new FileReader(file_full_name));
        String          line;
        int   got_go;


        // Read this file, line by line
        while((line = in.readLine()) != null)
        {
            if(line.indexOf("/*", 0) >= 0)
                got_comment++;
            if(line.length() > 1)
                got_go = check_go_str(line);
            else
                got_go = 0;

            if(got_comment > 0)
            {
                int pos = line.indexOf("*/", 0);
                if(pos >= 0)
                    got_comment--;
                if(0 == got_comment)
                {
                    if(got_go > 0 &&
                       got_go > pos)
                    {
                        if(2 == got_go)
                        {
                            DoexecQuery3(stmt, sql_str.toString(), result_ta);
                            sql_str = new StringBuffer();
                        }
                        continue;
                    }
                    else
                    {
                        sql_str.append(line + "\n");
                        continue;
                    }
                }
                else
                {
                    sql_str.append(line + "\n");
                    continue;
                }
            }
            else if(got_go > 0)
            {
                if(2 == got_go)
                {
                    DoexecQuery3(stmt, sql_str.toString(), result_ta);
                    sql_str = new StringBuffer();
                }
            }
            else
                sql_str.append(line + "\n");
        } // end of while((line = in.readLine()) != null)
        if(0 < sql_str.toString().length())
            DoexecQuery3(stmt, sql_str.toString(), result_ta);
        in.close();

    } // end of try
    catch (IOException ex)
    {
        result_ta.append(ex.getMessage() + line1);
    }
} // end of InstallSQLFile


/**
 * Returns 1 when the line, with tabs and CRs turned to spaces, starts with "--" at column 0.
 * Otherwise it returns 2 only if the trimmed line is exactly "go" in any case, and 0 in every
 * other case. Examples: "\tGO " gives 2, "got" gives 0, "go;" gives 0. Callers must pass at least
 * two characters.
 */
static int check_go_str(String line)
{
    String temp_str3 = line.replace('\t', ' ');
    temp_str3        = temp_str3.replace('\r', ' ');

    // Checked before trimming, so "  -- note" is not code 1; it falls through to the "go" test and
    // yields 0.
    if(temp_str3.substring(0, 2).equals("--")) return(1);
    else
    {
        temp_str3 = temp_str3.trim();
        if(temp_str3.length() < 2)
            return(0);
        else
        {
            String temp_str = temp_str3.substring(0, 2).toLowerCase();
            if(temp_str.equals("go"))
            {
                if(temp_str3.length() > 2)
                    return(0); // find substring 'go' in the string. Consider it to be not 'go'
                else
                    return(2);
            }
            else
                return(0);
        }
    }
} // end of check_go_str


/**
 * Runs on the global H2.connInfo; the same text area receives both results and messages.
 */
static void DoexecQuery3(String sql_str, H2TextArea _message)
{
    ExecuteFormat.DoexecQuery(H2.connInfo, sql_str, _message, _message);
} // end of DoexecQuery3


/**
 * Runs on the caller's statement, with one text area for results and messages.
 */
static void DoexecQuery3(Statement stmt, String sql_str, H2TextArea _message)
{
    ExecuteFormat.DoexecQuery(stmt, sql_str, _message, _message);
} // end of DoexecQuery3

} // end of class InstallSQLFile
