/*
 * Static helpers that rewrite the lines of an H2TextArea, split a batch of SQL text into commands
 * and pass them to table windows, and provide padding, literal replacement, case-insensitive
 * sorting, wildcard name filters and directory path edits. The dialog-driven line editors share
 * one sequence: ask for a value with an Input_Dialog, stop on a nonzero buttonHit or empty entry,
 * then either rebuild the whole text line by line or widen the selection to whole lines, rebuild
 * only those lines between the untouched text around them, and reselect them. Rebuilt lines end
 * with the shared line1 newline.
 */
import java.io.File;
import java.util.Vector;

///////////////////////////////////////////////////////////////////////////////
/** This class contains some utility function. */

public final class Util_Tool {
    /**
     * Every rebuilt line is followed by this newline, so all the line editors produce the same
     * line ending.
     */
    static String line1 = "\n";

    /*------------------------------------------------------------------------*/
    /** This function is used convert the selected string to all uppercase or lowercase.
        @param text_area the reference of the textarea class
        @param flag an integer, The value of this argument can be greater or less than 0
    */

    static void convert_case_str(H2TextArea text_area, int flag) {
        String selectedText;
        selectedText = text_area.getSelectedText();
        // A null selection leaves the text untouched; a positive flag uppercases, and zero or any
        // negative value lowercases, so callers only need the sign. The converted text replaces
        // the selection in place.
        if (null != selectedText) {
            if (flag > 0) {
                selectedText = selectedText.toUpperCase();
            }
            else {
                selectedText = selectedText.toLowerCase();
            }
            text_area.replaceSelection(selectedText);
        }
    }

    /*------------------------------------------------------------------------*/
    /** This function is used to process sql command string.
        @param cmd_str sql command string
        @param vector_sql_cmd a vector object reference
    */

    static void process_batch_sql_cmd( String cmd_str, Vector vector_sql_cmd ) {
        // Splits cmd_str at each newline and collects the lines into sql_str; a line for which
        // check_go_str returns 2 ends the current command and adds it to vector_sql_cmd, other
        // positive codes drop the line without ending a command, and zero keeps the line. Commands
        // are appended to the caller's vector, which is not cleared first.
        StringBuffer sql_str = new StringBuffer();
        String line;
        int cmd_end_pos;
        int cmd_begin_pos, got_go;
        boolean cont_flag;
        int got_comment, pos;

        // got_comment counts open block comments so that lines inside them stay part of the
        // command; it grows by at most one per line, however many openers the line holds.
        got_comment = 0;
        cmd_begin_pos = 0;
        cont_flag = true;
        // cont_flag is cleared on the segment after the last newline, so that final piece is
        // processed once; for text ending in a newline it is an empty line.
        while (cont_flag) {
            cmd_end_pos = cmd_str.indexOf("\n", cmd_begin_pos);
            if (cmd_end_pos == -1) {
                line = cmd_str.substring(cmd_begin_pos);
                cont_flag = false;
            }
            else {
                line = cmd_str.substring(cmd_begin_pos, cmd_end_pos);
            }
            // When cmd_end_pos is -1 this sets cmd_begin_pos to 0, which does no harm because the
            // loop has already been told to stop.
            cmd_begin_pos = cmd_end_pos + 1;
            if (0 <= line.indexOf("/*", 0)) {
                got_comment ++;
            }

            // Lines of zero or one character are never checked and count as ordinary text with
            // got_go 0.
            if (1 < line.length()) {
                got_go = ExecuteFormat.check_go_str(line);
            }
            else {
                got_go = 0;
            }
            if (0 < got_comment) {
                pos = line.indexOf("*/", 0);
                if (0 <= pos) {
                    got_comment --;
                }
                if (0 == got_comment) {
                    if (0 < got_go && got_go > pos) {
                        if (got_go == 2) {
                            vector_sql_cmd.add(sql_str.toString());   // the sql command
                            sql_str = new StringBuffer();
                        }
                        continue;
                    }
                    sql_str.append(line + "\n");
                    continue;
                }
                sql_str.append(line + "\n");
                continue;
            }
            // Outside comments a positive got_go never adds the line itself; code 2 adds the
            // buffer as it stands, so two such lines in a row add an empty string.
            if (0 < got_go) {
                if (got_go == 2) {
                    vector_sql_cmd.add(sql_str.toString());   // the sql command
                    sql_str = new StringBuffer();
                }
                continue;
            }
            // Each kept line gets its "\n" back, so commands keep their line layout and end in a
            // newline.
            sql_str.append(line + "\n");   // the sql command
        }
        // Only the text after the last flush is checked for content: it is added only when
        // something other than whitespace remains, so an empty cmd_str adds nothing.
        if (0 < sql_str.toString().trim().length()) {
            vector_sql_cmd.add(sql_str.toString());   // the sql command
        }
    }

    /*------------------------------------------------------------------------*/
    /** This function is used to display the result set of the query in tabular format.
        @param conn_info ConnectInfo object reference
        @param title_str the title of the title, can't be null
        @param sql_cmd_str sql command string
    */

    static void display_results_in_table_format(ConnectInfo conn_info, String title_str, String sql_cmd_str) {
        Vector vector_sql_cmd;
        Table_Display_Tab  table_display_tab;

        // The text is split into separate commands first and the whole list goes to one
        // Table_Display_Tab; its existing title is kept and title_str is added after a " | "
        // separator.
        vector_sql_cmd = new Vector();
        process_batch_sql_cmd(sql_cmd_str, vector_sql_cmd);   // process sql command string
        table_display_tab = new Table_Display_Tab(conn_info, vector_sql_cmd);   // display the results in table mode
        table_display_tab.setTitle(table_display_tab.getTitle() + " | " +title_str);
    }

    /*------------------------------------------------------------------------*/
    /** This function is used to display the result set of the query in tabular format.
        @param conn_info ConnectInfo object reference
        @param cmd_str command string passed to the table display
        @param sql_cmd_str sql command string
    */

    static void display_results_in_table_format2(ConnectInfo conn_info, String cmd_str ,String sql_cmd_str) {
        Table_Display2  table_editor;
        // Unlike the list-based version, the strings go to Table_Display2 unsplit, and the window
        // is made visible here.
        table_editor = new Table_Display2(cmd_str, sql_cmd_str, conn_info);
        table_editor.setVisible(true);
    }

    /*------------------------------------------------------------------------*/
    /** This function is used to display the result set of the query in tabular format,
        using the current connection.
        @param title_str the title of the title, can't be null
        @param sql_cmd_str sql command string
    */

    static void display_results_in_table_format(String title_str, String sql_cmd_str) {
        // Uses the shared H2.connInfo, so the result follows whichever connection is current at
        // the time of the call.
        display_results_in_table_format(H2.connInfo, title_str, sql_cmd_str);
    }

    /*------------------------------------------------------------------------*/
    /** This function is used to remove prefix string.
        @param text_area H2TextArea object reference
    */

    static void remove_prefix_str(H2TextArea text_area) {
        Input_Dialog dialog;
        String prefix_str, selected_str, all_text, temp_str, pre_select_str, post_select_str;
        int prefix_len, insert_pos, begin_pos, end_pos, select_end_pos, pre_pos;
        StringBuffer buffer;

        // Prompts for a length, stops on any buttonHit other than 0 or an empty entry, then cuts
        // that many characters from the front of each line: of the whole text when nothing is
        // selected, or of every line the selection touches.
        dialog = new Input_Dialog(" Remove Fixed Length Of Prefix String ", null, "Enter the length of the prefix string:");
        dialog.showDialog();   // show the dialog
        if (dialog.buttonHit != 0) {
            return;
        }

        prefix_str = dialog.getText();
        if (prefix_str == null || prefix_str.length() == 0) {
            return;
        }
        // A non-numeric entry makes parseInt throw NumberFormatException, which this method does
        // not catch.
        prefix_len = Integer.parseInt(prefix_str);

        buffer = new StringBuffer();
        selected_str = text_area.getSelectedText();
        // With no selection every line is rebuilt; a line shorter than prefix_len becomes an empty
        // line, except the final piece after the last newline, which is dropped when short. For
        // "abcd\nxy" and 3 the result is "d\n"; for "abcd\n" and 2 it is "cd\n", since the empty
        // final piece adds nothing.
        if (selected_str == null || selected_str.length() == 0) {
            all_text = text_area.getText();
            begin_pos = 0;
            while (true) {
                end_pos = all_text.indexOf("\n", begin_pos);
                if (end_pos == -1) {
                    temp_str = all_text.substring(begin_pos);
                    if (prefix_len <= temp_str.length()) {
                        buffer.append(temp_str.substring(prefix_len)).append(line1);
                    }
                    break;
                }
                temp_str = all_text.substring(begin_pos, end_pos);
                if (prefix_len <= temp_str.length()) {
                    buffer.append(temp_str.substring(prefix_len)).append(line1);
                }
                else {
                    buffer.append(line1);
                }
                begin_pos = end_pos + 1;
            }
            text_area.setText(buffer.toString());
            return;
        }

        // The selection is widened to whole lines: insert_pos moves back to the start of the line
        // holding the selection start, and select_end_pos forward past the newline that ends the
        // line holding the selection end.
        insert_pos = text_area.getSelectionStart();
        select_end_pos = text_area.getSelectionEnd();

        all_text = text_area.getText();
        // For "ab\ncdef\ngh" with the selection starting at 5, pre_select_str is "ab\ncd" and its
        // last newline is at 2, so insert_pos becomes 3 and only "ab\n" is kept in front. When the
        // text before the selection already ends in a newline, insert_pos is a line start and is
        // kept.
        if (insert_pos <= 0) {
            pre_select_str = "";
        }
        else {
            pre_select_str = all_text.substring(0, insert_pos);
            pre_pos = pre_select_str.lastIndexOf("\n");   // find the last line break before the selection
            if (pre_pos == -1) {   // check the change of the line
                pre_select_str = "";
                insert_pos = 0;
            }
            else {
                if (pre_pos != pre_select_str.length() - 1) {
                    insert_pos = pre_pos + 1;
                    pre_select_str = all_text.substring(0, insert_pos);
                }
            }
        }
        // A selection ending in a newline already stops at a line start, so the rest of the text
        // is kept as is; otherwise the end moves to just after the next newline. A selection with
        // no newline gives -1 here, which never equals length - 1 because the selection is not
        // empty.
        end_pos = selected_str.lastIndexOf("\n");
        if (end_pos == selected_str.length() - 1) {
            post_select_str = all_text.substring(select_end_pos);
        }
        else {
            end_pos = all_text.indexOf("\n", select_end_pos);
            if (end_pos == -1) {
                post_select_str = "";
                // When no newline follows, one is added, so the last line of the text is edited
                // too.
                all_text += line1;
                select_end_pos = all_text.length();
            }
            else {
                select_end_pos = end_pos + 1;
                post_select_str = all_text.substring(select_end_pos);
            }
        }

        // all_text is cut to the widened block, which always ends in a newline, so the loop edits
        // each full line and ends when no newline remains past begin_pos.
        buffer.append(pre_select_str);
        all_text = all_text.substring(insert_pos, select_end_pos);
        begin_pos = 0;
        while (true) {
            end_pos = all_text.indexOf("\n", begin_pos);
            if (end_pos == -1) {
                // select_end_pos is reused to hold the length of the front text plus the edited
                // lines, so the new selection covers exactly the rebuilt block; insert_pos stays
                // valid because nothing before it changed.
                select_end_pos = buffer.toString().length();
                buffer.append(post_select_str);
                text_area.setText(buffer.toString());
                text_area.setSelectionStart(insert_pos);
                text_area.setSelectionEnd(select_end_pos);
                return;
            }
            temp_str = all_text.substring(begin_pos, end_pos);
            // Inside the block a short line still becomes an empty line, unlike the dropped short
            // final piece of the whole-text path.
            if (prefix_len <= temp_str.length()) {
                buffer.append(temp_str.substring(prefix_len)).append(line1);
            }
            else {
                buffer.append(line1);
            }
            begin_pos = end_pos + 1;
        }
    }

    /*------------------------------------------------------------------------*/
    /** This function is used to remove suffix string.
        @param text_area H2TextArea object reference
    */

    static void remove_suffix_str(H2TextArea text_area) {
        Input_Dialog dialog;
        String suffix_str, selected_str, all_text, temp_str, pre_select_str, post_select_str;
        int suffix_len, len, insert_pos, begin_pos, end_pos, select_end_pos, pre_pos;
        StringBuffer buffer;

        // Mirrors remove_prefix_str but cuts suffix_len characters from the end of each line, with
        // the same dialog checks and the same widening of the selection to whole lines.
        dialog = new Input_Dialog(" Remove Fixed Length Of Suffix String ", null, "Enter the length of the suffix string:");
        dialog.showDialog();   // show the dialog
        if (dialog.buttonHit != 0) {
            return;
        }

        suffix_str = dialog.getText();
        if (suffix_str == null || suffix_str.length() == 0) {
            return;
        }

        // Non-numeric input throws NumberFormatException from parseInt here.
        suffix_len = Integer.parseInt(suffix_str);

        buffer = new StringBuffer();
        selected_str = text_area.getSelectedText();
        // Here even the final piece after the last newline becomes an empty line when shorter than
        // suffix_len, so text ending in a newline gains a blank line: "hello\n" with 2 gives
        // "hel\n\n", and "hello\nab" with 3 gives "he\n\n".
        if (selected_str == null || selected_str.length() == 0) {
            all_text = text_area.getText();
            begin_pos = 0;
            while (true) {
                end_pos = all_text.indexOf("\n", begin_pos);
                if (end_pos == -1) {
                    temp_str = all_text.substring(begin_pos);
                    len = temp_str.length();
                    // len - suffix_len is the cut point; for "hello" and 2 it is 3, keeping "hel".
                    if (suffix_len <= len) {
                        buffer.append(temp_str.substring(0, len - suffix_len)).append(line1);
                    }
                    else {
                        buffer.append(line1);
                    }
                    break;
                }
                temp_str = all_text.substring(begin_pos, end_pos);
                len = temp_str.length();
                if (suffix_len <= len) {
                    buffer.append(temp_str.substring(0, len - suffix_len)).append(line1);
                }
                else {
                    buffer.append(line1);
                }
                begin_pos = end_pos + 1;
            }
            text_area.setText(buffer.toString());
            return;
        }

        insert_pos = text_area.getSelectionStart();
        select_end_pos = text_area.getSelectionEnd();

        all_text = text_area.getText();
        if (insert_pos <= 0) {
            pre_select_str = "";
        }
        else {
            pre_select_str = all_text.substring(0, insert_pos);
            pre_pos = pre_select_str.lastIndexOf("\n");   // find the last line break before the selection
            if (pre_pos == -1) {   // check the change of the line
                pre_select_str = "";
                insert_pos = 0;
            }
            else {
                if (pre_pos != pre_select_str.length() - 1) {
                    insert_pos = pre_pos + 1;
                    pre_select_str = all_text.substring(0, insert_pos);
                }
            }
        }
        end_pos = selected_str.lastIndexOf("\n");
        if (end_pos == selected_str.length() - 1) {
            post_select_str = all_text.substring(select_end_pos);
        }
        else {
            end_pos = all_text.indexOf("\n", select_end_pos);
            if (end_pos == -1) {
                post_select_str = "";
                // As in the prefix version, a final line without a newline gets one, so the block
                // ends in a newline and the edited text gains one at its end.
                all_text += line1;
                select_end_pos = all_text.length();
            }
            else {
                select_end_pos = end_pos + 1;
                post_select_str = all_text.substring(select_end_pos);
            }
        }
        buffer.append(pre_select_str);
        all_text = all_text.substring(insert_pos, select_end_pos);
        begin_pos = 0;
        while (true) {
            end_pos = all_text.indexOf("\n", begin_pos);
            if (end_pos == -1) {
                // The new selection runs from the line start found above to the end of the rebuilt
                // lines.
                select_end_pos = buffer.toString().length();
                buffer.append(post_select_str);
                text_area.setText(buffer.toString());
                text_area.setSelectionStart(insert_pos);
                text_area.setSelectionEnd(select_end_pos);
                return;
            }
            temp_str = all_text.substring(begin_pos, end_pos);
            len = temp_str.length();
            // Lines shorter than the suffix length become empty lines rather than being skipped,
            // so the line count inside the block does not change.
            if (suffix_len <= len) {
                buffer.append(temp_str.substring(0, len - suffix_len)).append(line1);
            }
            else {
                buffer.append(line1);
            }
            begin_pos = end_pos + 1;
        }
    }

    /*------------------------------------------------------------------------*/
    /** This function is used to remove the prefix string.
        @param text_area H2TextArea object reference
    */

    static void remove2_prefix_str(H2TextArea text_area) {
        Input_Dialog dialog;
        String prefix_str, selected_str, all_text, temp_str, temp_str2, pre_select_str, post_select_str;
        int len, pos, insert_pos, begin_pos, end_pos, select_end_pos, pre_pos;
        StringBuffer buffer;

        // Removes a given string, not a count, from the start of each line, comparing without
        // regard to case; lines that do not start with it are copied unchanged.
        dialog = new Input_Dialog(" Remove The Prefix String ", null, "Enter the prefix string:");
        dialog.showDialog();   // show the dialog
        if (dialog.buttonHit != 0) {
            return;
        }

        prefix_str = dialog.getText();
        if (prefix_str == null || prefix_str.length() == 0) {
            return;
        }
        // A typed backslash-n pair becomes a real newline; since lines are split at newlines, a
        // prefix holding one can never match a line.
        prefix_str = replace_str_func(prefix_str, "\\n", line1);
        buffer = new StringBuffer();
        // len is taken before lowercasing, so the cut uses the length of the text as typed while
        // the match uses the lowercased copy.
        len = prefix_str.length();
        prefix_str = prefix_str.toLowerCase();

        selected_str = text_area.getSelectedText();
        if (selected_str == null || selected_str.length() == 0) {
            all_text = text_area.getText();

            // Every piece, including the final one, gets line1, so text ending in a newline gains
            // one more empty line and text without one gains a final newline.
            begin_pos = 0;
            while (true) {
                end_pos = all_text.indexOf("\n", begin_pos);
                if (end_pos == -1) {
                    temp_str = all_text.substring(begin_pos);
                    temp_str2 = temp_str.toLowerCase();

                    // Only a match at index 0 counts: for prefix "sel" and line "SELECT 1" the
                    // lowercased line starts with it and "ECT 1" is kept; a match further in is
                    // ignored.
                    pos = temp_str2.indexOf(prefix_str);
                    if (pos == 0) {
                        buffer.append(temp_str.substring(len)).append(line1);
                    }
                    else {
                        buffer.append(temp_str).append(line1);
                    }
                    break;
                }
                temp_str = all_text.substring(begin_pos, end_pos);
                temp_str2 = temp_str.toLowerCase();

                pos = temp_str2.indexOf(prefix_str);
                if (pos == 0) {
                    buffer.append(temp_str.substring(len)).append(line1);
                }
                else {
                    buffer.append(temp_str).append(line1);
                }
                begin_pos = end_pos + 1;
            }
            text_area.setText(buffer.toString());
            return;
        }

        insert_pos = text_area.getSelectionStart();
        select_end_pos = text_area.getSelectionEnd();

        all_text = text_area.getText();
        if (insert_pos <= 0) {
            pre_select_str = "";
        }
        else {
            pre_select_str = all_text.substring(0, insert_pos);
            pre_pos = pre_select_str.lastIndexOf("\n");   // find the last line break before the selection
            if (pre_pos == -1) {   // check the change of the line
                pre_select_str = "";
                insert_pos = 0;
            }
            else {
                if (pre_pos != pre_select_str.length() - 1) {
                    insert_pos = pre_pos + 1;
                    pre_select_str = all_text.substring(0, insert_pos);
                }
            }
        }
        end_pos = selected_str.lastIndexOf("\n");
        if (end_pos == selected_str.length() - 1) {
            post_select_str = all_text.substring(select_end_pos);
        }
        else {
            end_pos = all_text.indexOf("\n", select_end_pos);
            if (end_pos == -1) {
                post_select_str = "";
                all_text += line1;
                select_end_pos = all_text.length();
            }
            else {
                select_end_pos = end_pos + 1;
                post_select_str = all_text.substring(select_end_pos);
            }
        }
        buffer.append(pre_select_str);
        // The widened block ends in a newline, so no extra empty line is produced here, unlike the
        // whole-text path.
        all_text = all_text.substring(insert_pos, select_end_pos);
        begin_pos = 0;
        while (true) {
            end_pos = all_text.indexOf("\n", begin_pos);
            if (end_pos == -1) {
                select_end_pos = buffer.toString().length();
                buffer.append(post_select_str);
                text_area.setText(buffer.toString());
                text_area.setSelectionStart(insert_pos);
                text_area.setSelectionEnd(select_end_pos);
                return;
            }
            temp_str = all_text.substring(begin_pos, end_pos);
            temp_str2 = temp_str.toLowerCase();
            pos = temp_str2.indexOf(prefix_str);
            if (pos == 0) {
                buffer.append(temp_str.substring(len)).append(line1);
            }
            else {
                buffer.append(temp_str).append(line1);
            }
            begin_pos = end_pos + 1;
        }
    }

    /*------------------------------------------------------------------------*/
    /** This function is used to remove the suffix string.
        @param text_area H2TextArea object reference
    */

    static void remove2_suffix_str(H2TextArea text_area) {
        Input_Dialog dialog;
        String suffix_str, selected_str, all_text, temp_str, temp_str2, pre_select_str, post_select_str;
        int len, pos, insert_pos, begin_pos, end_pos, select_end_pos, pre_pos;
        StringBuffer buffer;

        // Removes a given string from the end of each line without regard to case, using
        // lastIndexOf so the last occurrence is the one tested against the line end.
        dialog = new Input_Dialog(" Remove The Suffix String ", null, "Enter the suffix string:");
        dialog.showDialog();   // show the dialog
        if (dialog.buttonHit != 0) {
            return;
        }

        suffix_str = dialog.getText();
        if (suffix_str == null || suffix_str.length() == 0) {
            return;
        }
        suffix_str = replace_str_func(suffix_str, "\\n", line1);
        buffer = new StringBuffer();
        // As in remove2_prefix_str, len is the length as typed. For suffix ";" and line "select
        // 1;", pos is 8, 8 + 1 equals the line length 9, and "select 1" is kept.
        len = suffix_str.length();
        suffix_str = suffix_str.toLowerCase();

        selected_str = text_area.getSelectedText();
        if (selected_str == null || selected_str.length() == 0) {
            all_text = text_area.getText();
            // Every piece including the last gets line1, so text that already ends in a newline
            // ends with one more.
            begin_pos = 0;
            while (true) {
                end_pos = all_text.indexOf("\n", begin_pos);
                if (end_pos == -1) {
                    temp_str = all_text.substring(begin_pos);
                    temp_str2 = temp_str.toLowerCase();
                    pos = temp_str2.lastIndexOf(suffix_str);
                    // lastIndexOf returns -1 when there is no match, so this test holds only when
                    // the suffix really ends the line. A negative pos is ruled out first, since
                    // for a suffix one character longer than the line -1 plus the length equals
                    // the line length.
                    if (0 <= pos && pos + len == temp_str.length()) {
                        buffer.append(temp_str.substring(0, pos)).append(line1);
                    }
                    else {
                        buffer.append(temp_str).append(line1);
                    }
                    break;
                }
                temp_str = all_text.substring(begin_pos, end_pos);
                temp_str2 = temp_str.toLowerCase();
                pos = temp_str2.lastIndexOf(suffix_str);
                // A line holding the suffix only in the middle, such as "a;b" for ";", fails the
                // end test (1 + 1 is not 3) and is copied unchanged.
                if (0 <= pos && pos + len == temp_str.length()) {
                    buffer.append(temp_str.substring(0, pos)).append(line1);
                }
                else {
                    buffer.append(temp_str).append(line1);
                }
                begin_pos = end_pos + 1;
            }
            text_area.setText(buffer.toString());
            return;
        }

        insert_pos = text_area.getSelectionStart();
        select_end_pos = text_area.getSelectionEnd();

        all_text = text_area.getText();
        if (insert_pos <= 0) {
            pre_select_str = "";
        }
        else {
            pre_select_str = all_text.substring(0, insert_pos);
            pre_pos = pre_select_str.lastIndexOf("\n");   // find the last line break before the selection
            if (pre_pos == -1) {   // check the change of the line
                pre_select_str = "";
                insert_pos = 0;
            }
            else {
                if (pre_pos != pre_select_str.length() - 1) {
                    insert_pos = pre_pos + 1;
                    pre_select_str = all_text.substring(0, insert_pos);
                }
            }
        }
        end_pos = selected_str.lastIndexOf("\n");
        if (end_pos == selected_str.length() - 1) {
            post_select_str = all_text.substring(select_end_pos);
        }
        else {
            end_pos = all_text.indexOf("\n", select_end_pos);
            if (end_pos == -1) {
                post_select_str = "";
                all_text += line1;
                select_end_pos = all_text.length();
            }
            else {
                select_end_pos = end_pos + 1;
                post_select_str = all_text.substring(select_end_pos);
            }
        }
        buffer.append(pre_select_str);
        // Only the widened block is split; the text before and after it is copied around it
        // unchanged.
        all_text = all_text.substring(insert_pos, select_end_pos);
        begin_pos = 0;
        while (true) {
            end_pos = all_text.indexOf("\n", begin_pos);
            if (end_pos == -1) {
                select_end_pos = buffer.toString().length();
                buffer.append(post_select_str);
                text_area.setText(buffer.toString());
                text_area.setSelectionStart(insert_pos);
                text_area.setSelectionEnd(select_end_pos);
                return;
            }
            temp_str = all_text.substring(begin_pos, end_pos);
            temp_str2 = temp_str.toLowerCase();
            pos = temp_str2.lastIndexOf(suffix_str);
            if (0 <= pos && pos + len == temp_str.length()) {
                buffer.append(temp_str.substring(0, pos)).append(line1);
            }
            else {
                buffer.append(temp_str).append(line1);
            }
            begin_pos = end_pos + 1;
        }
    }

    /*------------------------------------------------------------------------*/
    /** This function is used to add the prefix string.
        @param text_area H2TextArea object reference
    */

    static void add_prefix_str(H2TextArea text_area) {
        Input_Dialog dialog;
        String prefix_str, selected_str, all_text, pre_select_str, post_select_str;
        int insert_pos, begin_pos, end_pos, select_end_pos, pre_pos;
        StringBuffer buffer;

        // Puts the entered string, with backslash-n pairs turned into newlines, in front of every
        // line of the whole text or of each line the selection touches.
        dialog = new Input_Dialog(" Add A Prefix String ", null, "Enter the prefix string:");
        dialog.showDialog();   // show the dialog
        if (dialog.buttonHit != 0) {
            return;
        }

        prefix_str = dialog.getText();
        if (prefix_str == null || prefix_str.length() == 0) {
            return;
        }
        prefix_str = replace_str_func(prefix_str, "\\n", line1);
        buffer = new StringBuffer();

        selected_str = text_area.getSelectedText();
        // Every piece is prefixed, including the empty one after a trailing newline: "a\nb\n" with
        // "-- " becomes "-- a\n-- b\n-- \n".
        if (selected_str == null || selected_str.length() == 0) {
            all_text = text_area.getText();
            begin_pos = 0;
            while (true) {
                end_pos = all_text.indexOf("\n", begin_pos);
                if (end_pos == -1) {
                    buffer.append(prefix_str).append(all_text.substring(begin_pos)).append(line1);
                    break;
                }
                buffer.append(prefix_str).append(all_text.substring(begin_pos, end_pos)).append(line1);
                begin_pos = end_pos + 1;
            }
            text_area.setText(buffer.toString());
            return;
        }

        insert_pos = text_area.getSelectionStart();
        select_end_pos = text_area.getSelectionEnd();

        all_text = text_area.getText();
        if (insert_pos <= 0) {
            pre_select_str = "";
        }
        else {
            pre_select_str = all_text.substring(0, insert_pos);
            pre_pos = pre_select_str.lastIndexOf("\n");   // find the last line break before the selection
            if (pre_pos == -1) {   // check the change of the line
                pre_select_str = "";
                insert_pos = 0;
            }
            else {
                if (pre_pos != pre_select_str.length() - 1) {
                    insert_pos = pre_pos + 1;
                    pre_select_str = all_text.substring(0, insert_pos);
                }
            }
        }
        end_pos = selected_str.lastIndexOf("\n");
        if (end_pos == selected_str.length() - 1) {
            post_select_str = all_text.substring(select_end_pos);
        }
        else {
            end_pos = all_text.indexOf("\n", select_end_pos);
            if (end_pos == -1) {
                post_select_str = "";
                all_text += line1;
                select_end_pos = all_text.length();
            }
            else {
                select_end_pos = end_pos + 1;
                post_select_str = all_text.substring(select_end_pos);
            }
        }
        buffer.append(pre_select_str);
        // Because the widened block ends in a newline, the loop stops at its end without prefixing
        // an extra empty line, unlike the whole-text path.
        all_text = all_text.substring(insert_pos, select_end_pos);
        begin_pos = 0;
        while (true) {
            end_pos = all_text.indexOf("\n", begin_pos);
            if (end_pos == -1) {
                select_end_pos = buffer.toString().length();
                buffer.append(post_select_str);
                text_area.setText(buffer.toString());
                text_area.setSelectionStart(insert_pos);
                text_area.setSelectionEnd(select_end_pos);
                return;
            }
            // A prefix holding converted newlines inserts whole lines ahead of each edited line;
            // the reselection still covers them, since select_end_pos is measured from the rebuilt
            // buffer.
            buffer.append(prefix_str).append(all_text.substring(begin_pos, end_pos)).append(line1);
            begin_pos = end_pos + 1;
        }
    }

    /*------------------------------------------------------------------------*/
    /** This function is used append the suffix string.
        @param text_area H2TextArea object reference
    */

    static void append_suffix_str(H2TextArea text_area) {
        Input_Dialog dialog;
        String suffix_str, selected_str, all_text, pre_select_str, post_select_str;
        int insert_pos, begin_pos, end_pos, select_end_pos, pre_pos;
        StringBuffer buffer;

        // Same flow as add_prefix_str, but the entered string is written after the text of each
        // line and before its newline.
        dialog = new Input_Dialog(" Append A Suffix String ", null, "Enter the suffix string:");
        dialog.showDialog();   // show the dialog
        if (dialog.buttonHit != 0) {
            return;
        }

        suffix_str = dialog.getText();
        if (suffix_str == null || suffix_str.length() == 0) {
            return;
        }
        suffix_str = replace_str_func(suffix_str, "\\n", line1);
        buffer = new StringBuffer();

        selected_str = text_area.getSelectedText();
        // A trailing newline yields an empty final piece that also gets the suffix: "a\n" with ";"
        // becomes "a;\n;\n".
        if (selected_str == null || selected_str.length() == 0) {
            all_text = text_area.getText();
            begin_pos = 0;
            while (true) {
                end_pos = all_text.indexOf("\n", begin_pos);
                if (end_pos == -1) {
                    buffer.append(all_text.substring(begin_pos)).append(suffix_str).append(line1);
                    break;
                }
                buffer.append(all_text.substring(begin_pos, end_pos)).append(suffix_str).append(line1);
                begin_pos = end_pos + 1;
            }
            text_area.setText(buffer.toString());
            return;
        }

        insert_pos = text_area.getSelectionStart();
        select_end_pos = text_area.getSelectionEnd();

        all_text = text_area.getText();
        if (insert_pos <= 0) {
            pre_select_str = "";
        }
        else {
            pre_select_str = all_text.substring(0, insert_pos);
            pre_pos = pre_select_str.lastIndexOf("\n");   // find the last line break before the selection
            if (pre_pos == -1) {   // check the change of the line
                pre_select_str = "";
                insert_pos = 0;
            }
            else {
                if (pre_pos != pre_select_str.length() - 1) {
                    insert_pos = pre_pos + 1;
                    pre_select_str = all_text.substring(0, insert_pos);
                }
            }
        }
        end_pos = selected_str.lastIndexOf("\n");
        if (end_pos == selected_str.length() - 1) {
            post_select_str = all_text.substring(select_end_pos);
        }
        else {
            end_pos = all_text.indexOf("\n", select_end_pos);
            if (end_pos == -1) {
                post_select_str = "";
                all_text += line1;
                select_end_pos = all_text.length();
            }
            else {
                select_end_pos = end_pos + 1;
                post_select_str = all_text.substring(select_end_pos);
            }
        }
        buffer.append(pre_select_str);
        all_text = all_text.substring(insert_pos, select_end_pos);
        begin_pos = 0;
        while (true) {
            end_pos = all_text.indexOf("\n", begin_pos);
            if (end_pos == -1) {
                select_end_pos = buffer.toString().length();
                buffer.append(post_select_str);
                text_area.setText(buffer.toString());
                text_area.setSelectionStart(insert_pos);
                text_area.setSelectionEnd(select_end_pos);
                return;
            }
            // Each line's own newline is left out by the substring and added back after the
            // suffix, so the suffix lands at the line end.
            buffer.append(all_text.substring(begin_pos, end_pos)).append(suffix_str).append(line1);
            begin_pos = end_pos + 1;
        }
    }

    /*------------------------------------------------------------------------*/
    /** This function is used pad the string with the blank space suffix, will make its length enough.
        @param src_string the original string
        @param max_length the max length of the string
    */

    static String pad_string_to_specified_length(String src_string, int max_length) {
        String space_str;
        int space_len;
        int len = src_string.length();
        // space_len tracks the length of space_str; the loop below doubles the block until it is
        // at least max_length long, so it can cover any gap. For max_length 250 it grows from 100
        // to 200 to 400.
        space_len = 100;
        // pad the blank space suffix
        if (max_length > len) {
            space_str = "                                                                                                    ";
            while (max_length > space_len) {
                space_str = space_str + space_str;
                space_len = space_str.length();
            }
            // Only the missing count max_length - len is taken: "abc" with 6 gets three spaces. A
            // string already at or over max_length is returned unchanged, never cut.
            src_string = src_string + space_str.substring(0, max_length - len);
        }
        return src_string;
    }

    /*------------------------------------------------------------------------*/
    /** This function is used to execute replaces each substring of this string that matches the literal target sequence
        with the specified literal replacement sequence.
        @param source_str the original string
        @param removed_str the literal target sequence
        @param replace_str the literal replacement sequence
        @return the return value is new string that matches the literal target sequence with the specified literal replacement sequence.
    */

    static String replace_str_func(String source_str, String removed_str, String replace_str) {
        StringBuffer buffer;
        int begin_pos, end_pos, len;
        buffer = new StringBuffer();
        begin_pos = 0;
        end_pos = 0;
        // With no match the original reference is returned without building a new string.
        end_pos = source_str.indexOf(removed_str, begin_pos);
        if (end_pos == -1) {
            return source_str;
        }
        len = removed_str.length();
        // Matches are found left to right and do not overlap, since the search resumes after each
        // match: replacing "aa" with "b" in "aaa" gives "ba".
        do {
            buffer.append(source_str.substring(begin_pos, end_pos)).append(replace_str);
            begin_pos = end_pos + len;
            end_pos = source_str.indexOf(removed_str, begin_pos);
        } while (end_pos != -1);
        // Text after the last match is copied, so trailing characters are kept.
        buffer.append(source_str.substring(begin_pos, source_str.length()));
        return buffer.toString();
    }

    /*------------------------------------------------------------------------*/
    /** This function is used to sort a string array using shell sort algorithm.
        @param name_list the string array with the name
    */

    static void ShellSortString2(String[] name_list) {
        String temp;
        String temp_str;
        int i, j, incr, n;

        n = name_list.length;
        // Sorts in place with gaps n/2, n/4 and so on down to 1, comparing lowercased copies so
        // the order ignores case while the original strings are what get moved. For 5 names the
        // gaps are 2 then 1; an empty or one-element array skips the loop since the first gap is
        // 0.
        incr = n / 2;
        while (1 <= incr) {
            for (i = incr; i < n; i ++) {
                temp = name_list[i].toLowerCase();
                temp_str = name_list[i];
                // Each pass is an insertion sort over elements incr apart; the strict less-than
                // test stops at an equal key, so names equal apart from case are not moved past
                // each other within a pass.
                for (j = i; j >= incr && 0 > temp.compareTo(name_list[j- incr].toLowerCase()); j -= incr) {
                    name_list[j] = name_list[j - incr];
                }
                // temp_str holds the original, not lowercased, value, saved before shifting
                // overwrote its slot.
                name_list[j] = temp_str;
            }
            incr /= 2;
        }
    }

    /*------------------------------------------------------------------------*/
    /** This function is used to build the filter list.
        @param filter_string filter condition string
        @param filter_vector a vector object reference
    */

    static void build_filter_list(String filter_string, Vector filter_vector) {
        int pos;
        // Splits on spaces into words appended to filter_vector, which is not cleared first;
        // trimming after each cut absorbs runs of spaces, so "a*   b" gives "a*" and "b".
        filter_string = filter_string.trim();
        while (true) {
            pos = filter_string.indexOf(" ");
            if (pos == -1) {
                // The last word is kept like the earlier ones; nothing is added for an empty
                // string.
                if (0 < filter_string.length()) {
                    filter_vector.addElement(filter_string);
                }
                break;
            }
            filter_vector.addElement(filter_string.substring(0, pos));
            // substring(pos) keeps the leading space, which trim then removes along with any
            // further ones.
            filter_string = filter_string.substring(pos).trim();
        }
    }

    /*------------------------------------------------------------------------*/
    /** This function is used to check if it match the filter.
        @param src_string original string
        @param search_str the string to search
        @return the return value is true if it match the filter, else return false
    */

    static boolean is_meet_the_filter(String src_string, String search_str) {
        String temp_str;
        String prefix_str, suffix_str;
        int pos;
        // Case-sensitive wildcard match: without "*" the strings must be equal; "*" alone matches
        // anything; a leading "*" means ends-with, or contains when the pattern also ends in "*";
        // otherwise the text before the first "*" must start the string and the text after it must
        // end it.
        temp_str = search_str;
        suffix_str = null;
        pos = search_str.indexOf("*");
        if (pos == -1) {
            if (true == src_string.equals(search_str)) {
                return true;
            }
            else {
                return false;
            }
        }
        if (temp_str.equals("*")) {
            return true;
        }
        if (temp_str.startsWith("*")) {
            suffix_str = temp_str.substring(1);
            if (!suffix_str.endsWith("*")) {
                if (true == src_string.endsWith(suffix_str)) {
                    return true;
                }
                else {
                    return false;
                }
            }
            // For "*ab*" the inner part becomes "ab" and any string containing it matches; for
            // "**" the inner part would be empty, so everything matches.
            pos = suffix_str.length();
            if (pos == 1) {
                return true;
            }
            suffix_str = suffix_str.substring(0, pos - 1);
            if (0 <= src_string.indexOf(suffix_str)) {
                return true;
            }
            else {
                return false;
            }
        }
        else {
            // Only the first "*" splits the pattern; any later "*" stays a literal character in
            // suffix_str. "ab*" leaves an empty suffix, so it acts as a starts-with test, while
            // "ab*cd" needs both ends.
            prefix_str = temp_str.substring(0, pos);
            suffix_str = temp_str.substring(pos + 1);
        }
        if (src_string.startsWith(prefix_str) && true == src_string.endsWith(suffix_str)) {
            return true;
        }
        else {
            return false;
        }
    }

    /*------------------------------------------------------------------------*/
    /** This function is used to check if it match the filter.
        @param src_string original string
        @param filter_vector a vector object reference
        @return the return value is true if it match the filter, else return false
    */

    static boolean is_meet_the_filter(String src_string, Vector filter_vector) {
        String temp_str;
        String prefix_str, suffix_str;
        int i, pos;
        // Same pattern rules as the single-pattern version, but case-insensitive and tried for
        // each pattern in order; the first match returns true, and an empty vector or no match
        // returns false.
        src_string = src_string.toLowerCase();
        suffix_str = null;
        for (i = 0;i < filter_vector.size(); i ++) {
            temp_str = filter_vector.elementAt(i).toString();
            if (temp_str.equals("*")) {
                return true;
            }
            if (temp_str.startsWith("*")) {
                // Patterns are lowercased like the source, so matching is case-insensitive.
                suffix_str = temp_str.substring(1).toLowerCase();
                if (!suffix_str.endsWith("*")) {
                    if (true == src_string.endsWith(suffix_str)) {
                        return true;
                    }
                    // A failed ends-with test moves on to the next pattern instead of returning,
                    // so one pattern failing never rules out the others.
                    continue;
                }
                pos = suffix_str.length();
                if (pos == 1) {
                    return true;
                }
                suffix_str = suffix_str.substring(0, pos - 1);
                if (0 <= src_string.indexOf(suffix_str)) {
                    return true;
                }
            }
            else {
                // For "SYS*" and "sys_users", the lowercased prefix "sys" and the empty suffix
                // both fit, so the name matches.
                temp_str = temp_str.toLowerCase();
                pos = temp_str.indexOf("*");
                if (pos == -1) {
                    if (true == src_string.equals(temp_str)) {
                        return true;
                    }
                    continue;
                }
                else {
                    prefix_str = temp_str.substring(0, pos);
                    suffix_str = temp_str.substring(pos + 1);
                }
                if (src_string.startsWith(prefix_str) && true == src_string.endsWith(suffix_str)) {
                    return true;
                }
            }
        }
        return false;
    }

    /*------------------------------------------------------------------------*/
    /** This function is used to add the directory separator string to the directory path.
        @param dir_name the directory path
        @return return the new directory path.
    */

    static String CheckDirPathsuffix(String dir_name) {
        int len, pos;

        // A separator is appended only when the path already contains one and does not end with
        // one; with '/' as separator, "/tmp/x" becomes "/tmp/x/", while "/tmp/", "x" and an empty
        // string are returned unchanged.
        if (dir_name.length() > 0) {
            len = dir_name.length();
            pos = dir_name.lastIndexOf(File.separatorChar);

            if (pos >= 0 && len > pos + 1) {
                dir_name = dir_name + File.separatorChar;
            }
        }
        return dir_name;
    }

    /*------------------------------------------------------------------------*/
    /** This function is used get the directory path.
        @param dir_path the original directory path
        @return return the new directory path.
    */

    static String get_upper_dir_path(String dir_path) {
        int len, pos;

        // The path needs a separator: with none, pos is -1 and the substring calls below throw
        // StringIndexOutOfBoundsException.
        pos = dir_path.lastIndexOf(File.separatorChar);
        len = dir_path.length();
        // A path ending in a separator loses its last component and keeps a trailing separator:
        // with '/', "/a/b/" becomes "/a/". If no separator is left after dropping the last one, as
        // in "b/", the result is "b".
        if (len == pos + 1) {
            dir_path = dir_path.substring(0, pos);
            pos = dir_path.lastIndexOf(File.separatorChar);
            if (pos != -1) {
                dir_path = dir_path.substring(0, pos + 1);
            }
        }
        else {
            // Without a trailing separator the last component and the separator before it are cut,
            // leaving no trailing separator: "/a/b" becomes "/a".
            dir_path = dir_path.substring(0, pos);
        }
        return dir_path;
    }
}
// end of Util_Tool
///////////////////////////////////////////////////////////////////////////////
