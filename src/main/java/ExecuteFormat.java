/*
 * Runs a script of SQL text against a database connection and writes each result into an
 * H2TextArea as padded text columns. execProcessQuery2 splits the script into lines, tracks block
 * comments, and cuts it into batches at lines that hold only go. Each batch goes to DoexecQuery,
 * which gets a statement through ConnectWorker, walks every result set and update count, and
 * passes the collected rows to format_result for layout. The area's is_query_running and
 * cancel_query_flag fields carry progress, and the loops read the cancel flag between lines and
 * rows. Static width limits and counters stay set across calls.
 */
import java.awt.Cursor;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

public final class ExecuteFormat {
    static String space_str;
    static String dash_str;
    /**
     * Line separator placed around the statistics and error text written to the output areas.
     */
    static String line1 = "\n";

    /**
     * Size of the width array built for each query; slot 0 holds the column count, so there is
     * room for 799 column widths.
     */
    static int g_max_column_count = 800;
    /**
     * Longest value shown in a cell; longer values are cut to one character less, so 4000 keeps
     * 3999. A value of 0 or less turns truncation off.
     */
    static int column_display_max_length = 4000;
    /**
     * Largest cell length seen so far, shared by all queries; it starts at the display limit and
     * this class only ever raises it.
     */
    static int g_current_max_len = column_display_max_length;
    static int ORDER_BY_COLUMN_ID = 2;
    static int ORDER_BY_COLUMN_NAME = 1;

    /**
     * Formats a millisecond duration by integer division: 999 gives "999 ms", 1500 gives "1 secs
     * 500 ms", and 125430 is 125 seconds, shown as "2 mins 5 secs 430 ms".
     */
    static String convert_to_min_second(long ms_second) {
        if (ms_second >= 1000L) {
            long i = ms_second / 1000L;
            int ms = (int)(ms_second % 1000L);
            if (i >= 60L) {
                return i / 60L + " mins " + i % 60L + " secs " + ms + " ms";
            }
            return i + " secs " + ms + " ms";
        }
        return ms_second + " ms";
    }
    
    /**
     * Runs the whole script through a SwingWorker, with the one area used as the title, result and
     * message target. Any exception is shown in a dialog, and the finally block restores the
     * cursor, ends the view update and clears the running flag whether or not the script failed.
     */
    static void exec_query_on_thread(final ConnectInfo conn_info, final String sql_cmd_str, final H2TextArea result_ta, final String message_str) {
        final SwingWorker worker = new SwingWorker() {
            public Object construct() {
                try {
                    result_ta.setCursor(new Cursor(Cursor.WAIT_CURSOR));
                    result_ta.selectAndScrollToTopOfViewBegin();
                    // A null message is skipped, so callers may pass null to write no preamble.
                    if (null != message_str)
                    	result_ta.append(message_str);
                    
                    result_ta.is_query_running = true;
                    execProcessQuery2(conn_info, sql_cmd_str, result_ta, result_ta, result_ta);
                } catch (Exception ex) {
                    new JDialogInfo("Execute SQL Query Failed", ex.getMessage());
                    return null;
                } finally {
                    result_ta.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                    result_ta.selectAndScrollToTopOfViewEnd();
                    result_ta.is_query_running = false;
                }
                return null;
            }
        };
        worker.start();
    }
    
    /* this method executes the query in cmd_str
    split into sql line by line, and see if there is 'go' string in the line
    if there is: execute the query collected before the 'go' command
    if not: append the line to sql_str
    then execute the sql_str                     
    */
    static void execProcessQuery2(ConnectInfo conn_info, String cmd_str, H2TextArea _title, H2TextArea _result) {
    	// Error text from this overload goes into a fresh H2TextArea created here, not into either
    	// area the caller passed.
    	H2TextArea message = new H2TextArea();
    	execProcessQuery2(conn_info, cmd_str, _title, _result, message);
    }  
    
    static void execProcessQuery2(ConnectInfo conn_info, String cmd_str, H2TextArea _title, H2TextArea _result, H2TextArea _message) {
    	if (cmd_str == null)
    		return;
        StringBuffer sql_str = new StringBuffer();
        int got_comment = 0;
        int cmd_begin_pos = 0;

	        boolean cont_flag = true;
	        // The cancel flag is checked before each line, so a cancel stops the splitting between
	        // batches, not inside a running statement.
	        while (cont_flag && !_result.cancel_query_flag) {
		        String line = "";
		        int cmd_end_pos = cmd_str.indexOf("\n", cmd_begin_pos);
		        // The last line has no trailing newline, so it runs to the end of the string and
		        // ends the loop.
		        if (cmd_end_pos == -1) {
		        	line = cmd_str.substring(cmd_begin_pos);
		        	cont_flag = false;
				} else {
					line = cmd_str.substring(cmd_begin_pos, cmd_end_pos);
				}
		        
		    	// When no newline was found this sets the position to 0, which does no harm
		    	// because cont_flag is already false.
		    	cmd_begin_pos = cmd_end_pos + 1;
		    	
		    	if (line.indexOf("/*", 0) >= 0) {
		    		got_comment++;
		    	}
		    	
		        int got_go = 0;// 0= no go, 1= go is commented and 2 = real go command.
		        // check_go_str reads the first two characters, so empty and one-character lines
		        // must not reach it and count as no go.
		        if (line.length() > 1) {
		        	got_go = check_go_str(line);
		        }
		        
		        // Inside a block comment, a go line is only considered once the depth has dropped
		        // back to zero on this line; until then every line is kept as SQL text.
		        if (got_comment > 0) {
		        	int pos = line.indexOf("*/", 0);
		        	if (pos >= 0) {
		        		got_comment--;
		        	}
		        	
		        	if (got_comment == 0) {
		        		if (got_go > 0) {
		        			
		        			if (got_go > pos) {
		        				if ( got_go == 2) {// real go cmd
		        					DoexecQuery(conn_info, sql_str.toString(), _result, _message);
		        					sql_str = new StringBuffer();
		        				}
		        			} else {
		        				sql_str.append( line + "\n");
		        			}
		        		} else {
		        			sql_str.append( line + "\n");
		        		}
		        	} else {
		        		sql_str.append( line + "\n");
		        	}
		        	
		        } else {
		        	
		        	// Outside comments, a line that check_go_str rates as 1, which is any line
		        	// starting with --, is dropped from the batch, and a real go line runs the
		        	// batch without being added.
		        	if (got_go > 0) {
		        		if ( got_go == 2) {
		        			DoexecQuery(conn_info, sql_str.toString(), _result, _message);
		        			sql_str = new StringBuffer();
		        		}
		        	} else {
		        		sql_str.append(line + "\n");
		        	}
		        }
	        }

	        // Text after the last go, or a whole script with no go at all, runs as a final batch
	        // unless the run was cancelled.
	        if (sql_str.toString().length() > 0 && !_result.cancel_query_flag)
	        	DoexecQuery(conn_info, sql_str.toString(), _result, _message);
                
        // Clears the flag on the result area only; DoexecQuery sets it again for each batch.
        _result.is_query_running = false;
    }
   
       
    /**
     * Gives each batch its own ConnectWorker and statement, and releases the connection in finally
     * even when the query fails. Failures caught here are only printed to standard error, because
     * the statement overload reports SQL errors itself.
     */
    static void DoexecQuery(ConnectInfo conn_info, String sql_str, H2TextArea _result, H2TextArea _message) {
    	ConnectWorker worker = null;
    	try {
    		worker = new ConnectWorker(conn_info, _result);
    		Statement stmt = worker.get_statement();
    		DoexecQuery(stmt, sql_str, _result, _message);	        	        
        } catch (Exception ex) {
        	ex.printStackTrace();
        } finally {
        	if (null != worker)
        		worker.Release_connection();
        }
    }
    
    /**
     * Runs one batch, appending output to _result and errors to _message. It loops over every
     * result from execute and getMoreResults: a result set is read row by row into a tab-separated
     * buffer with a width per column and then laid out by format_result, while an update count
     * adds to the affected total. Time is measured from before execute, so each statistics line
     * shows the time taken by the batch so far.
     */
    static void DoexecQuery(Statement stmt, String sql_str, H2TextArea _result, H2TextArea _message) {
        ResultSetMetaData rsmd;
        int numColumns = 0;
        int rowNum = 0;
        ResultSet rs;
        StringBuffer ret_str_buf;
        StringBuffer title_str_buf;        
        long from_time;
        long to_time = 0L;
        int[] col_array = new int[g_max_column_count]; // col_array[0] holds the column count
        int[] data_type_list = null;
        SQLWarning sql_warning;
        int BLOB_TYPE = java.sql.Types.BLOB;
        int CLOB_TYPE = java.sql.Types.CLOB;
        
        sql_str = sql_str.trim();
        // Trimmed text under six characters is skipped without a message, so blank batches and
        // short fragments never reach the driver.
        if (sql_str.length() < 6) {
            return; // the command is too short, return
        }

        boolean is_select = false;
        from_time = System.currentTimeMillis();

        try {
        	_result.is_query_running = true;
            boolean results = stmt.execute(sql_str);
            sql_warning = stmt.getWarnings();

            // Statement-level warnings are walked past without being shown, then cleared before
            // results are read.
            while (sql_warning != null) {
                sql_warning = sql_warning.getNextWarning();
            }
            stmt.clearWarnings();

            int rowsAffected = 0;
            rowNum = 0;
            int total_rows = 0;
            int total_affected = 0;

            while (true) {
                if (results) {
                    is_select = true;
                    ret_str_buf = new StringBuffer();
                    title_str_buf = new StringBuffer();
                    rs = stmt.getResultSet();
                    rsmd = rs.getMetaData();
                    numColumns = rsmd.getColumnCount();
                    // Each column's width starts at the length of its name, so narrower data never
                    // cuts a header.
                    col_array[0] = numColumns;
                    data_type_list = new int[numColumns + 1];
                    // Binary, varbinary and long varbinary columns are all marked BINARY and read
                    // through the same blob helper as BLOB; every other type is read with
                    // getString.
                    for (int i = 1; i <= numColumns; i++) {
                    	if (rsmd.getColumnType(i) == java.sql.Types.BLOB) {
                    		data_type_list[i] = BLOB_TYPE;
                    	} else if (rsmd.getColumnType(i) == java.sql.Types.CLOB) {
                    		data_type_list[i] = CLOB_TYPE;
                    	} else if (rsmd.getColumnType(i) == java.sql.Types.LONGVARBINARY ||
                				rsmd.getColumnType(i) == java.sql.Types.BINARY ||
                				rsmd.getColumnType(i) == java.sql.Types.VARBINARY ) {
                    		data_type_list[i] = java.sql.Types.BINARY;
                    	} else {
                    		data_type_list[i] = 0;
                    	}
                    	col_array[ i] = rsmd.getColumnName(i).length();
                        title_str_buf.append(rsmd.getColumnName(i)).append("\t");
                    }

                    rowNum = 0;
                    while (rs.next()) {
                    	// Cancelling returns at once, so rows already read from this result set
                    	// are not shown.
                    	if (_result.cancel_query_flag) {
                    		return;
                    	}
                    	sql_warning = rs.getWarnings();
                    	while (sql_warning != null) {
                            _result.append(sql_warning.getMessage() + FileManager.newLine);
                            sql_warning = sql_warning.getNextWarning();
                        }

                        ++rowNum;
                        for (int i = 1; i <= numColumns; i++) {
                        	String temp_str;
                        	
                        	if (BLOB_TYPE == data_type_list[i]) {
                    			temp_str = SQLUtil.get_blob_to_str(rs, i);
                    		} else if (CLOB_TYPE == data_type_list[i]) {
                    			temp_str = SQLUtil.get_clob_to_str(rs, i);
                    		} else if (java.sql.Types.BINARY == data_type_list[i]) {
                    			temp_str = SQLUtil.get_blob_to_str(rs, i);
                    		} else {
                    			temp_str = rs.getString(i);
                    		}                        	                      
                        	
                            int len;
                            // SQL NULL is shown as the word NULL, four characters wide.
                            if (temp_str == null) {
                                len = 4; // the word "NULL" needs to be shown
                                temp_str = "NULL";
                            } else {
                            	len = temp_str.length();	                            
                            	// Example: with the default limit, a 5000-character value is cut
                            	// to its first 3999 characters.
                            	if (column_display_max_length > 0 && len > column_display_max_length) {
                            		len = column_display_max_length - 1;
                            		temp_str = temp_str.substring(0, len);
                            	}
                            	// Tabs separate fields in ret_str_buf and each row must stay on
                            	// one output line, so tabs and line breaks inside a value become
                            	// spaces.
                            	temp_str = temp_str.replace('\t', ' ');
                                temp_str = temp_str.replace('\n', ' ');
                                temp_str = temp_str.replace('\r', ' ');
                            }
                            
                            if (len > g_current_max_len)
                            	g_current_max_len = len;
                            
                            if (len > col_array[ i]) {
                            	col_array[ i] = len;
                            }
                            
                            // Rows have no separator in the buffer; format_result splits them back
                            // out by reading col_array[0] fields per row.
                            ret_str_buf.append(temp_str).append("\t");
                        }
                    }

                    // An empty result set prints no header or dashes, only the optional count.
                    if (rowNum > 0) {
                        total_rows += rowNum;
                        format_result(_result, col_array, ret_str_buf.toString(), title_str_buf.toString(), rowNum);
                    }

                    if (_result.showStatistics) {
                        _result.append(line1 + "Rows Returned = " + rowNum + line1 + line1);
                    }
                } else {
                    // An update count of -1 means this result has none, so it adds nothing.
                    rowsAffected = stmt.getUpdateCount();
                    if (rowsAffected >= 0) {
                        total_affected += rowsAffected;
                        if (_result.showStatistics) {
                            _result.append(line1 + "Rows Affected = " + rowsAffected + line1 + line1);
                        }
                    }
                }

                if (_result.showStatistics) {
                	to_time = System.currentTimeMillis();
                	String temp_str = "Exec Time = " + convert_to_min_second(to_time - from_time);
                	temp_str += " | Rows Returned = " + total_rows;
                	temp_str += " | Rows Affected = " + total_affected;
                    _result.append( temp_str + line1);
                    if (is_select)
                    	H2.set_status_bar("Exec Time = " + convert_to_min_second(to_time - from_time) + " | Rows Returned = " + total_rows);
                    else
                    	H2.set_status_bar("Exec Time = " + convert_to_min_second(to_time - from_time) + " | Rows Affected = " + total_affected);
                }

                results = stmt.getMoreResults();
                // Stops only when neither a result set nor an update count remains in the batch.
                if (!results && stmt.getUpdateCount() == -1) {
                    break;
                }
            } // end while(true) loop
        } catch (SQLException ex) {
        	H2.set_status_bar("Got Errors.");
        	SQLException e = ex;
        	
        	String temp_str = e.getMessage();
        	// A cancelled operation, recognised by the driver's message text, is reported in a
        	// single line and returns early, without the chained messages or the echo of the
        	// failed SQL.
        	if (temp_str.indexOf("The operation was cancelled") >= 0 ) {
        		_message.append("Error Message = " + ex.getMessage() + line1);
                return;
    		} else{
    			// Any other SQL error lists every chained exception message, then echoes the batch
    			// between $$$ markers.
    			while (e != null) {
                    _message.append(line1 + e.getMessage());
                    e = e.getNextException();
                }
    		}
        	
            _message.append(line1 + "$$$Query got errors" + line1 + sql_str + line1 + "invalid query End$$$" + line1);
        } catch (Exception ex) {
        	H2.set_status_bar("Got Errors.");
        	// Any other exception echoes the batch the same way and prints the stack trace.
        	_message.append("$$$Query got errors" + line1 + sql_str + line1 + "invalid query End$$$" + line1);
            ex.printStackTrace();
        }
    }

    /**
     * Returns the largest width among columns 1 to col_array[0]; slot 1 is read even when the
     * count is 0.
     */
    static int get_max_column_length(int[] col_array) {
        int max_len = col_array[1];
        for (int i = 2; i <= col_array[0]; i++) {
            if (col_array[ i] > max_len) {
                max_len = col_array[ i];
            }
        }
        return max_len;
    }
    
    /**
     * Lays out the buffered titles and values as fixed-width text. Each field is padded to its
     * column width plus two spaces, and under the header goes a dash line as long as the row text
     * without its final two spaces.
     */
    static void format_result(H2TextArea _result, int[] col_array, String result_str, String title_str, int rowNum) {
        StringBuffer title_str_buf = new StringBuffer();
        StringBuffer result_str_buf = new StringBuffer();
        String col_str;

        int begin_pos, end_pos, j, len;

        int max_column_len = get_max_column_length(col_array);
        // Rounds the widest column up to whole blocks of 30 spaces and adds three more, so every
        // pad of width minus field length plus two fits: a widest column of 45 gives 2 blocks and
        // 63 spaces.
        int len_count = max_column_len / 30;
        if (max_column_len % 30 > 0) {
            ++len_count;
        }

        // padding long enough for the widest column plus separator
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < len_count; i++) {
            buffer.append("                              ");
        }
        String space_str = buffer.append("   ").toString();
        len = space_str.length();

        begin_pos = 0;
        int max_len = 0;
        for (int i = 0; i < col_array[0]; i++) {
            end_pos = title_str.indexOf("\t", begin_pos);
            col_str = title_str.substring(begin_pos, end_pos);
            begin_pos = end_pos + 1;
            // max_len sums the widths here and then adds two per gap. Widths 10 and 25 give 35
            // plus 2, so 37 dashes, drawn as one 30-dash block and a 7-dash remainder.
            max_len += col_array[i + 1];
            len = col_array[i + 1] - col_str.length();
            if (len > 0) {
                // Both branches produce the width plus two characters, because a title is never
                // longer than its width.
                title_str_buf.append(col_str).append(space_str.substring(0, len + 2));
            } else {
                title_str_buf.append(col_str).append("  ");
            }
        }

        max_len += 2 * (col_array[0] - 1);
        title_str_buf.append("\n");
        String dash_str = "------------------------------";
        while (max_len > 30) {
            title_str_buf.append(dash_str);
            max_len -= 30;
        }
        title_str_buf.append(dash_str.substring(0, max_len)).append("\n");
       
        _result.append(title_str_buf.toString());

        begin_pos = 0;
        // Reads the flat value string in order, col_array[0] fields per row for rowNum rows, which
        // relies on every field ending with a tab.
        for (j = 0; j < rowNum; j++) {
            for (int i = 0; i < col_array[0]; i++) {
                end_pos = result_str.indexOf("\t", begin_pos);
                col_str = result_str.substring(begin_pos, end_pos);
                begin_pos = end_pos + 1;
                len = col_array[i + 1] - col_str.length();
                if (len > 0) {
                    result_str_buf.append(col_str).append(space_str.substring(0, len + 2));
                } else {
                    result_str_buf.append(col_str).append("  ");
                }
            }
            result_str_buf.append("\n");
        }
        
        _result.append(result_str_buf.toString());
    }

    // return 1= go is commented and 2 = real go command
    // 0 = no go command
    static int check_go_str(String line) {
    	String temp_str3 = line.replace('\t', ' ');
    	temp_str3 = temp_str3.replace('\r', ' ');
        // The comment test runs before trimming, so only a line whose first two characters are --
        // returns 1, and an indented comment falls through to the go test. The caller must supply
        // at least two characters, or substring(0,2) throws.
        if (temp_str3.substring(0,2).equals("--"))
        	return 1;
        
    	temp_str3 = temp_str3.trim();
    	if (temp_str3.length() < 2)
    		return 0;
    	
        // Only a trimmed line that is exactly go, in any case, returns 2: "  GO " returns 2, while
        // "go;" or "goto" returns 0.
        String temp_str = temp_str3.substring(0, 2).toLowerCase();
        if (temp_str.equals("go")) {
            if (temp_str3.length() > 2) {
                return 0;
            } else {
                return 2;
            }
        }
        
        return 0;
    }
}
