/*
 * Builds a single-sheet .xls workbook that shows row differences between a source and a target
 * table, using Apache POI's HSSF classes. The constructor sets up fonts, styles and a bold header
 * row. Each call to do_create_rows parses one source and one target row string, marks which
 * columns differ and appends the pair as two styled rows. do_create_excel_file then writes the
 * whole workbook to disk, so it belongs after the last do_create_rows call. The parse arrays and
 * the running row counter cell_row_index are shared by these methods.
 */
import java.io.FileOutputStream;
import java.sql.Types;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class ExcelFile
{
    /**
     * Font colour indexes for added, modified, key and deleted cells; each is passed straight to
     * setColor in the constructor.
     */
    static short color_add = 14;
    static short color_mod = 30;
    static short color_pkey = 60;
    static short color_del = 53;
    /**
     * POI sets column widths in units of 1/256 of a character width, so a maximum length of 10
     * becomes a width of 2560.
     */
    static short column_mul = 256;
    static boolean do_echo_status = false;
    static String column_sep_str = Table_Diff_Data_Object_Rpt.column_sep_str;
    /**
     * Cached so populate_row_name_list can step past each separator without measuring it again.
     */
    static int column_sep_str_len = column_sep_str.length() ;

    String excel_dir_path;
    String workbook_name;
    Object header_name_list [];
    int column_max_length [];
    int column_type [];
    int column_and_keylist [];
    /**
     * Two rows, one per side of the comparison; slot 0 of each holds the row label and slots from
     * 1 hold the parsed field values.
     */
    Object row_name_list [][];
    /**
     * Column j-1 here flags column j of row_name_list, because the label column is never compared.
     */
    int diff_result_array [][] ;
    int diff_result_column [] ;

	int column_and_ignorelist [];

    HSSFWorkbook workbook ;
    HSSFSheet sheet ;
    HSSFRow row ;
    HSSFCell cell;
    HSSFCellStyle cellstyle, headerstyle ;
    HSSFFont font_header, font_cell, cell_add, cell_mod, cell_pkey, cell_del ;
    HSSFCellStyle style_add, style_mod, style_pkey, style_del ;

    FileOutputStream out ;
    String excel_file_full_path ;

    /**
     * Next sheet row to write; row 0 holds the header, and each written pair advances this by two.
     */
    int cell_row_index = 1 ;

    public ExcelFile ( String file_path, String _workbook_name, Object _header_name_list [],
        int _column_and_keylist [],
        int _column_max_length [], int _column_type [], int _column_and_ignorelist [] )
    {
        // Any failure is only printed, so a half-initialised object can still be returned to the
        // caller.
        try
        {
            this.excel_file_full_path = file_path ;
            this.workbook_name = _workbook_name ;
            this.header_name_list = _header_name_list ;
            this.column_max_length = _column_max_length ;
            this.column_type = _column_type ;
            this.column_and_keylist = _column_and_keylist ;
            this.column_and_ignorelist = _column_and_ignorelist ;

            workbook = new HSSFWorkbook();
            sheet = workbook.createSheet();
            cellstyle = workbook.createCellStyle();
            headerstyle = workbook.createCellStyle();
            font_header = workbook.createFont();
            font_cell = workbook.createFont();
            cell_add = workbook.createFont();
            cell_mod = workbook.createFont();
            cell_pkey = workbook.createFont();
            cell_del = workbook.createFont();

            style_add = workbook.createCellStyle();
            style_mod = workbook.createCellStyle();
            style_pkey = workbook.createCellStyle();
            style_del = workbook.createCellStyle();

            font_header.setFontHeightInPoints((short) 8);
            font_header.setColor((short) 0x0A ) ;
            font_header.setBoldweight(font_header.BOLDWEIGHT_BOLD);
            headerstyle.setFont(font_header);

            font_cell.setFontHeightInPoints((short) 8);
            font_cell.setBoldweight(font_cell.BOLDWEIGHT_BOLD);
            cellstyle.setFont(font_cell);

            cell_add.setFontHeightInPoints((short) 8);
            cell_add.setColor(color_add) ;
            cell_add.setBoldweight(font_header.BOLDWEIGHT_BOLD);
            style_add.setFont(cell_add);

            cell_mod.setFontHeightInPoints((short) 8);
            cell_mod.setColor(color_mod) ;
            cell_mod.setBoldweight(font_header.BOLDWEIGHT_BOLD);
            style_mod.setFont(cell_mod);

            cell_pkey.setFontHeightInPoints((short) 8);
            cell_pkey.setColor(color_pkey) ;
            cell_pkey.setBoldweight(font_header.BOLDWEIGHT_BOLD);
            style_pkey.setFont(cell_pkey);

            cell_del.setFontHeightInPoints((short) 8);
            cell_del.setColor(color_del) ;
            cell_del.setBoldweight(font_header.BOLDWEIGHT_BOLD);
            style_del.setFont(cell_del);

            workbook.setSheetName(0, workbook_name);

            int column_count = header_name_list.length ;
            row = sheet.createRow((short) 0);

            // Writes one header cell per entry and sizes the column from column_max_length, which
            // must be at least as long as header_name_list.
            for (short j = 0; j < column_count; j++)
            {
                cell = row.createCell((short) j);
                cell.setCellStyle(headerstyle);
                cell.setCellValue((String) header_name_list [j]);
                sheet.setColumnWidth(j, (short) (column_max_length[j] * column_mul));
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public void do_create_rows(String row_string_src, String row_string_tgt)
    {
        int row_index, diff_type ;

        // Counts data columns only, excluding the label column 0.
        int column_count = header_name_list.length - 1 ;
        int row_count = 2 ;

        row_name_list = new Object[row_count][column_count + 1];

        diff_result_array = new int[row_count][column_count] ;
        diff_result_column = new int[row_count] ;

        // Both arrays are allocated fresh on each call, so flags from the previous pair never
        // carry over.
        for (int i = 0; i < row_count; i++)
        {
            for (int j = 0; j < column_count; j++)
            {
                diff_result_array [i][j] = 0 ;
            }
        }

        // Turns the sheet row counter into a 1-based pair number: 1 gives (1+1)/2 = 1, and after
        // one pair is written, 3 gives 2.
        row_index = (cell_row_index + 1) / 2 ;

        // A null target means the row exists only in the source, so only row 0 is filled and row 1
        // keeps null data cells.
        if (row_string_tgt == null)
        {
            diff_type = Table_Diff_Data_Object.DELETED_COLUMN ;

            row_name_list [0][0] = "T   D " + Integer.toString(row_index) ;
            row_name_list [1][0] = "S   D " + Integer.toString(row_index) ;

            populate_row_name_list(row_string_src, 0) ;
        }
        else
        if (row_string_src == null)
        {
            diff_type = Table_Diff_Data_Object.ADDED_COLUMN ;

            row_name_list [0][0] = "T   A " + Integer.toString(row_index) ;
            row_name_list [1][0] = "S   A " + Integer.toString(row_index) ;

            populate_row_name_list(row_string_tgt, 1) ;
        }
        else
        {
            diff_type = Table_Diff_Data_Object.MODIFIED_COLUMN ;

            row_name_list [0][0] = "T   M " + Integer.toString(row_index) ;
            row_name_list [1][0] = "S   M " + Integer.toString(row_index) ;

            populate_row_name_list(row_string_src, 0) ;
            populate_row_name_list(row_string_tgt, 1) ;
            // Only the modified case compares fields; the added and deleted cases leave every diff
            // flag at 0.
            populate_diff_result_array() ;

            // A pair whose every compared column matches, or differs only in ignored columns, is
            // skipped: no rows are written and the pair number stays the same.
            if (! confirm_diff_result_array())
                return ;
        }

        diff_result_column[0] = diff_type ;
        diff_result_column[1] = diff_type ;

        do_create_workbook_diff_sub(0, 1) ;
    }

    public void do_create_excel_file()
    {
        try
        {
            out = new FileOutputStream(excel_file_full_path);
            workbook.write(out);
            out.close();

            if (do_echo_status)
                new JDialogInfo("Save Table Records As Excel SpreadSheet File",
                "Saving Table Records As Excel SpreadSheet File Operation Is Done.",
                JDialogInfo.ICON_INFORMATION) ;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();

            if (do_echo_status)
              new JDialogInfo("Save Table Records As Excel SpreadSheet File",
               "Saving Table Records As Excel SpreadSheet File Operation Failed.") ;
        }
    }

    public void populate_row_name_list(String row_str, int row_name_index)
    {
        int begin_pos = 0, pos ;
        // Slot 0 of the row already holds the label, so parsed fields start at slot 1.
        int index = 1 ;  //NOTE - 0 is already in use!!!

        // Splits row_str on column_sep_str; for fields a, empty and b, it stores "a", null and "b"
        // in slots 1 to 3.
        pos = row_str.indexOf(column_sep_str, begin_pos) ;

        while (true)
        {
            // The text after the last separator is stored as is, so an empty final field becomes
            // "" and not null.
            if (pos == -1)
            {
                row_name_list [row_name_index][index] = new String(row_str.substring(begin_pos)) ;
                return ;
            }

            // Two adjacent separators give an empty field, stored as null.
            if (pos == begin_pos)
            {
                row_name_list [row_name_index][index++] = null ;
            }
            else
                row_name_list [row_name_index][index++] = new String(row_str.substring(begin_pos, pos)) ;

            begin_pos = pos + column_sep_str_len ;

            pos = row_str.indexOf(column_sep_str, begin_pos) ;
        }
    }

    /**
     * Marks a column on the side or sides that hold a value when exactly one side is null, and on
     * both sides when the two values differ.
     */
    public void populate_diff_result_array()
    {
        int column_count = header_name_list.length ;

        for (short j = 1; j < column_count; j++)
        {
            if (row_name_list [0][j] == null
                && row_name_list [1][j] != null)
            {
                // A nonzero ignore entry for column j suppresses the mark; a null ignore list
                // means every column is compared.
                if (column_and_ignorelist != null)
                {
                    if (column_and_ignorelist [j] == 0)
                        diff_result_array [1][j-1] = 1 ;
                }
                else
                    diff_result_array [1][j-1] = 1 ;
            }
            else
            if (row_name_list [0][j] != null
                && row_name_list [1][j] == null)
            {
                if (column_and_ignorelist != null)
                {
                    if (column_and_ignorelist [j] == 0)
                        diff_result_array [0][j-1] = 1 ;
                }
                else
                    diff_result_array [0][j-1] = 1 ;
            }
            else
            if (row_name_list [0][j] != null
                && row_name_list [1][j] != null
                && (! row_name_list [0][j].equals(row_name_list [1][j])))
            {
                if (column_and_ignorelist != null)
                {
                    if (column_and_ignorelist [j] == 0)
                    {
                        diff_result_array [0][j-1] = 1 ;
                        diff_result_array [1][j-1] = 1 ;
                    }
                }
                else
                {
                    diff_result_array [0][j-1] = 1 ;
                    diff_result_array [1][j-1] = 1 ;
                }
            }
        }
    }

    /**
     * Returns true as soon as either side has a marked column, and false if none does.
     */
    public boolean confirm_diff_result_array()
    {
        int column_count = header_name_list.length ;

        for (short j = 1; j < column_count; j++)
        {
            if (diff_result_array [0][j-1] == 1
                || diff_result_array [1][j-1] == 1 )
                return true ;
        }

        return false ;
    }

    public void do_create_workbook_diff_sub(int row_start_index, int row_end_index)
    {
        // Remembered so that a failure can roll back the rows this call has already created.
        int first_row_index = cell_row_index ;

        try
        {
            int column_count = header_name_list.length ;
            String temp_str ;

            // Writes one sheet row per entry of row_name_list between the two indexes, inclusive.
            for (int i = row_start_index; i <= row_end_index; i++)
            {
                row = sheet.createRow(cell_row_index++) ;
                for (short j = 0; j < column_count; j++)
                {
                    cell = row.createCell((short) j);

                    // Style priority: key columns always use the key style, then changed cells use
                    // the modified style, then the label cell gets the style of the row's
                    // difference type, and the rest get the plain bold style.
                    if (j > 0
                        && column_and_keylist [j] == 1)
                        cell.setCellStyle(style_pkey);
                    else
                    if (j > 0
                        && diff_result_array [i] [j-1] == 1)
                        cell.setCellStyle(style_mod);
                    else
                    if (j == 0
                        && diff_result_column [i] == Table_Diff_Data_Object.MODIFIED_COLUMN)
                        cell.setCellStyle(style_mod);
                    else
                    if (j == 0
                        && diff_result_column [i] == Table_Diff_Data_Object.DELETED_COLUMN)
                        cell.setCellStyle(style_del);
                    else
                    if (j == 0
                        && diff_result_column [i] == Table_Diff_Data_Object.ADDED_COLUMN)
                        cell.setCellStyle(style_add);
                    else
                        cell.setCellStyle(cellstyle);

                    // Text-like, date and time columns, plus the column type marked by
                    // Table_Editor.magic_number, are written as strings unchanged.
                    if (column_type [j] == Table_Editor.magic_number
                        || column_type [j] == Types.TIMESTAMP
                        || column_type [j] == Types.DATE
                        || column_type [j] == Types.TIME)
                        cell.setCellValue((String) row_name_list [i][j]);
                    else
                    if (column_type [j] == Types.INTEGER
                        || column_type [j] == Types.SMALLINT
                        || column_type [j] == Types.TINYINT)
                    {
                        // Small integer types are written as numbers; null or empty gives an empty
                        // string and the literal NULL stays text.
                        temp_str = (String) row_name_list [i][j] ;
                        if (temp_str == null
                            || temp_str.length() == 0)
                            cell.setCellValue("");
                        else
                        if (temp_str.equals("NULL"))
                            cell.setCellValue(temp_str);
                        else
                            cell.setCellValue(Integer.parseInt(temp_str));
                    }
                    else
                    if (column_type [j] == Types.BIGINT)
                    {
                        // BIGINT values are kept as text.
                        temp_str = (String) row_name_list [i][j] ;
                        if (temp_str == null
                            || temp_str.length() == 0)
                            cell.setCellValue("");
                        else
                            cell.setCellValue(temp_str);
                    }
                    else
                    {
                        // Any other type is parsed as a double. Non-numeric text is written as
                        // text instead.
                        temp_str = (String) row_name_list [i][j] ;
                        if (temp_str == null
                            || temp_str.length() == 0)
                            cell.setCellValue("");
                        else
                        if (temp_str.equals("NULL"))
                            cell.setCellValue(temp_str);
                        else
                        {
                            try
                            {
                                cell.setCellValue(Double.parseDouble(temp_str));
                            }
                            catch (NumberFormatException nfe)
                            {
                                cell.setCellValue(temp_str);
                            }
                        }
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // Removes every sheet row created since first_row_index and rewinds the counter, so
            // the next pair reuses those row numbers.
            ex.printStackTrace();

            for (int k = first_row_index; k < cell_row_index; k++)
            {
                HSSFRow written_row = sheet.getRow(k) ;
                if (written_row != null)
                    sheet.removeRow(written_row) ;
            }
            cell_row_index = first_row_index ;
        }
    }
}
