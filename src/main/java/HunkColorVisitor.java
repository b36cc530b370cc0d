import java.awt.Color;
import java.util.ArrayList;

//The visit methods here are called for each hunk of a diff, so the parts of
//interest can be handled.

//They traverse the differences between both texts and fill the lists
//used later to highlight the lines.

public class HunkColorVisitor
{
    //3 diferences to be highlighted, and the color associated with each one.
    public static Color ADDED_COLOR = Color.orange;
    public static Color DELETED_COLOR = Color.cyan;
    public static Color MODIFIED_COLOR = Color.pink;

    //Used to update the text highlights of the textesareas
    private H2TextArea oldTextArea;
    private H2TextArea newTextArea;

    //The two texts to be compared
    public String old_string;
    public String new_string;

    //This arraylists are used to know by the next routine whic lines have to be highlighted in every file and which color
    public ArrayList list_add_new = new ArrayList();
    public ArrayList list_del_new = new ArrayList();
    public ArrayList list_add_old = new ArrayList();
    public ArrayList list_del_old = new ArrayList();
    public ArrayList list_mod_old = new ArrayList();
    public ArrayList list_mod_new = new ArrayList();

    //algorithm use these fields for the Traversal algorithm
    public StringBuffer old_string_new = new StringBuffer();
    public StringBuffer new_string_new = new StringBuffer();
    public String new_line = "\n";

    public int new_added_line = 0;
    public int old_added_line = 0;

    public int last_line_no_old = -1;
    public int last_line_no_new = -1;

    public ArrayList list_new_original = new ArrayList();
    public ArrayList list_old_original = new ArrayList();

    //the owner object
    private DiffWidget diffWidget;

    //The constructor only needs the owner and two textareas to be compared
    public HunkColorVisitor(DiffWidget _diffWidget, H2TextArea oldTextArea,
            H2TextArea newTextArea) {
        super();
        this.diffWidget = _diffWidget;
        this.oldTextArea = oldTextArea;
        this.newTextArea = newTextArea;

        this.old_string = oldTextArea.getText();
        this.new_string = newTextArea.getText();
    }
    //End constructor

    public int get_line_number_by_position(int pos) {
        // Counts the newlines in new_string that come before pos, which is the zero-based line of
        // pos; for example, on "a\nb\nc" with pos 4, it finds newlines at 1 and 3 and returns 2.
        int ret_line_no = 0;

        int begin_pos = 0;
        int end_pos = 0;

        while (true) {
            end_pos = new_string.indexOf("\n", begin_pos);
            if (end_pos < pos && end_pos != -1) {
                ++ret_line_no;
                begin_pos = end_pos + 1;
            } else {
                break;
            }
        }
        return ret_line_no;
    }

    public void HighLight_add_new(int start, int end) {
        // Each HighLight method turns an inclusive range of zero-based lines into character
        // offsets and highlights it in one text area.
        addtoNewHighLighter(getOffsetSOL(start, new_string), getOffsetEOL(end, new_string),
                ADDED_COLOR);
    }

    public void HighLight_add_old(int start, int end) {
        addtoOldHighLighter(getOffsetSOL(start, old_string), getOffsetEOL(end, old_string),
                ADDED_COLOR);
    }

    public void HighLight_mod_old(int start, int end) {
        addtoOldHighLighter(getOffsetSOL(start, old_string), getOffsetEOL(end, old_string),
                MODIFIED_COLOR);
    }

    public void HighLight_mod_new(int start, int end) {
        addtoNewHighLighter(getOffsetSOL(start, new_string), getOffsetEOL(end, new_string),
                MODIFIED_COLOR);
    }

    public void HighLight_del_new(int start, int end) {
        addtoNewHighLighter(getOffsetSOL(start, new_string), getOffsetEOL(end, new_string),
                DELETED_COLOR);
    }

    public void HighLight_del_old(int start, int end) {
        addtoOldHighLighter(getOffsetSOL(start, old_string), getOffsetEOL(end, old_string),
                DELETED_COLOR);
    }

    //Math utility for our position cursor
    //start of line.
    public int getOffsetSOL(int linenumber, String buffer) {
        //case of 1. line.
        if (linenumber == 0)
            return -1;
        //non 1. line numbers.
        int counter = 0;
        // With line 0 the result is -1, so callers add 1 to get the first character; otherwise it
        // is the index of the newline that ends line linenumber-1.
        int offset = -1;
        int tmp = -1;
        while (counter < linenumber) {
            //next line starts after \n char.
            offset = offset + 1;
            //counter increases itself.
            ++counter;
            //indexof delivers the postion of given parameter
            tmp = buffer.indexOf('\n', offset);
            //we want to stay at offset if last occurence of indexOf is found
            if (tmp == -1)
                return offset + 1;

            offset = tmp;
        }
        return offset;
    }

    public int getOffsetEOL(int linenumber, String buffer) {
        // Searching from SOL+1 finds the newline that ends this line; for example, on "ab\ncd\nef"
        // with line 1, SOL is 2 and EOL is 5.
        int offsetSOL = getOffsetSOL(linenumber, buffer);
        //end of line
        int offsetEOL = buffer.indexOf('\n', offsetSOL + 1);
        //end of file ?
        if (offsetEOL == -1)
            return buffer.length();
        //otherwise the position of the line's newline
        return offsetEOL;
    }

    //Private methods to update the text areas

    private void addtoNewHighLighter(int start, int end, Color c) {
        newTextArea.addHighlight(start, end, c);
    }

    private void addtoOldHighLighter(int start, int end, Color c) {
        oldTextArea.addHighlight(start, end, c);
    }

    //The three necessary methods to fill the arraylists are called by the traversal
    //algorithm for every difference type mentioned above.
    //Marking lines = no saving the real differences position, because we only mark lines
    //Not words or characters.
    //we can assume that always aStart, bStart <= aEnd, bEnd paarweise aufsteigend
    public void visitHunkAdd(H2Diff.HunkAdd hunk) {
        // Hunk line numbers are one-based, so 1 is subtracted for zero-based offsets; the original
        // one-based start is stored unchanged.
        int start_old = hunk.lowLine(0) - 1;
        int end_old = hunk.highLine(0) - 1;
        list_old_original.add(new Integer(start_old + 1));
        if (start_old >= 0 && end_old >= last_line_no_old + 1) {
            // Copies every old line not yet copied, up to the end of this hunk, so the rebuilt
            // text keeps the lines between hunks.
            String temp_str = old_string.substring(
                    getOffsetSOL(last_line_no_old + 1, old_string) + 1,
                    getOffsetEOL(end_old, old_string));
            temp_str = diffWidget.prepend_number_no_to_string(temp_str, true);
            old_string_new.append(temp_str);
            last_line_no_old = end_old;
        }
        int start = hunk.lowLine(1) - 1;
        int end = hunk.highLine(1) - 1;
        list_new_original.add(new Integer(start + 1));
        if (start >= 0 && end >= last_line_no_new + 1) {
            String temp_str = new_string.substring(
                    getOffsetSOL(last_line_no_new + 1, new_string) + 1,
                    getOffsetEOL(end, new_string));
            temp_str = diffWidget.prepend_number_no_to_string(temp_str, false);
            new_string_new.append(temp_str);
            last_line_no_new = end;
        }
        int line_added = end - start + 1;

        start = start + new_added_line;
        end = end + new_added_line;

        // The old side gets one blank line for each added line so both rebuilt texts stay
        // line-aligned.
        for (int i = 0; i < line_added; ++i) {
            old_string_new.append(new_line);
            ++diffWidget.oldLineNumbersIndex;
        }
        if (end_old < 0) {
            end_old = 0;
        }

        // On the first add, old_added_line is still 0, so the range starts at the hunk start;
        // after that, it is shifted by the blank lines already inserted.
        if (old_added_line == 0) {
            list_add_old.add(new Integer(start_old + 1));
            old_added_line = line_added;
            list_add_old.add(new Integer(start_old + line_added));
        } else {
            list_add_old.add(new Integer(end_old + old_added_line + 1));
            old_added_line += line_added;
            list_add_old.add(new Integer(end_old + old_added_line));
        }

        list_add_new.add(new Integer(start));
        list_add_new.add(new Integer(end));
    }

    public void visitHunkChange(H2Diff.HunkChange hunk) {
        int start_old = hunk.lowLine(0) - 1;
        int end_old = hunk.highLine(0) - 1;
        list_old_original.add(new Integer(start_old + 1));
        // Change hunks always copy both sides without range checks, so the copy assumes the hunk
        // lies after the last copied line.
        String temp_str = old_string.substring(
                getOffsetSOL(last_line_no_old + 1, old_string) + 1,
                getOffsetEOL(end_old, old_string));
        temp_str = diffWidget.prepend_number_no_to_string(temp_str, true);
        old_string_new.append(temp_str);
        last_line_no_old = end_old;
        int mod_line_old = end_old - start_old + 1;

        int start_new = hunk.lowLine(1) - 1;
        int end_new = hunk.highLine(1) - 1;
        list_new_original.add(new Integer(start_new + 1));
        temp_str = new_string.substring(getOffsetSOL(last_line_no_new + 1, new_string) + 1,
                getOffsetEOL(end_new, new_string));
        temp_str = diffWidget.prepend_number_no_to_string(temp_str, false);
        new_string_new.append(temp_str);
        last_line_no_new = end_new;
        int mod_line_new = end_new - start_new + 1;

        int line_added = 0;

        //Traversal logic
        if (mod_line_old < mod_line_new) {
            line_added = mod_line_new - mod_line_old;

            for (int i = 0; i < line_added; ++i) {
                old_string_new.append(new_line);
                ++diffWidget.oldLineNumbersIndex;
            }

            // The start is shifted by the blank lines inserted before this hunk, and the end also
            // by the lines just inserted.
            start_old = start_old + old_added_line; //Shift for added lines in old
            old_added_line += line_added; //Updating value of lines added in the old document
            end_old = end_old + old_added_line;

            start_new = start_new + new_added_line;
            end_new = end_new + new_added_line;
        } else if (mod_line_old > mod_line_new) {
            line_added = mod_line_old - mod_line_new;
            for (int i = 0; i < line_added; ++i) {
                new_string_new.append(new_line);
                ++diffWidget.newLineNumbersIndex;
            }
            start_new = start_new + new_added_line;
            new_added_line += line_added;
            end_new = end_new + new_added_line;
            start_old = start_old + old_added_line;
            end_old = end_old + old_added_line;
        } else {
            start_old = start_old + old_added_line;
            end_old = end_old + old_added_line;
            start_new = start_new + new_added_line;
            end_new = end_new + new_added_line;
        }
        list_mod_old.add(new Integer(start_old));
        list_mod_old.add(new Integer(end_old));
        list_mod_new.add(new Integer(start_new));
        list_mod_new.add(new Integer(end_new));

        // These increments change only local variables and have no effect after the method
        // returns.
        if (start_old == end_old)
            end_old++;
        if (start_new == end_new)
            end_new++;
    }

    public void visitHunkDel(H2Diff.HunkDel hunk) {
        int start = hunk.lowLine(0) - 1;
        int end = hunk.highLine(0) - 1;
        list_old_original.add(new Integer(start + 1));
        // Deleted-line ranges in the old text are shifted by the blank lines already inserted into
        // the old side.
        if (old_added_line == 0) {
            list_del_old.add(new Integer(start));
            list_del_old.add(new Integer(end));
        } else {
            list_del_old.add(new Integer(start + old_added_line));
            list_del_old.add(new Integer(end + old_added_line));
        }

        int start_new = hunk.lowLine(1) - 1;
        int end_new = hunk.highLine(1) - 1;
        list_new_original.add(new Integer(start_new + 1));

        if (start >= 0 && end >= last_line_no_old + 1) {
            String temp_str = old_string.substring(
                    getOffsetSOL(last_line_no_old + 1, old_string) + 1,
                    getOffsetEOL(end, old_string));
            temp_str = diffWidget.prepend_number_no_to_string(temp_str, true);
            old_string_new.append(temp_str);
            last_line_no_old = end;
        }
        if (start_new >= 0 && end_new >= last_line_no_new + 1) {
            String temp_str = new_string.substring(
                    getOffsetSOL(last_line_no_new + 1, new_string) + 1,
                    getOffsetEOL(end_new, new_string));
            temp_str = diffWidget.prepend_number_no_to_string(temp_str, false);
            new_string_new.append(temp_str);
            last_line_no_new = end_new;
        }

        // The new side gets one blank line for each deleted line, placed after end_new, which is
        // the new line the deletion follows.
        int line_added = end - start + 1;
        for (int i = 0; i < line_added; ++i) {
            new_string_new.append(new_line);
            ++diffWidget.newLineNumbersIndex;
        }
        if (new_added_line == 0) {
            list_del_new.add(new Integer(end_new + 1));
            new_added_line += line_added;
            list_del_new.add(new Integer(end_new + new_added_line));
        } else {
            list_del_new.add(new Integer(end_new + new_added_line + 1));
            new_added_line += line_added;
            list_del_new.add(new Integer(end_new + new_added_line));
        }
    }
}
