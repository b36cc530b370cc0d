/*
 * Exports table data to Excel .xls files through Apache POI's HSSF classes, one sheet per table.
 * The create_ entry points hand the export to a SwingWorker, whose construct calls the matching
 * do_ method. The do_ methods open the output stream, add a sheet with a red bold header row, then
 * write one sheet row per record. Each body cell is written as text or as a number according to
 * its column's JDBC type code. The rules for empty, "NULL" and numeric text differ slightly from
 * method to method. Each export ends with a JDialogInfo reporting success or failure, and the
 * directory-based exports also record their directory in the shared excel_dir_path field.
 */
import java.awt.Cursor;
import java.io.FileOutputStream;
import java.sql.Types;
import java.util.Vector;

import javax.swing.JTree;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class NewWorkbook{
/**
 * do_create_workbook_main, do_create_workbook_diff and both display-tab exports set this to their
 * directory argument just before opening their output file; the exports that take a full file name
 * leave it unchanged.
 */
static String excel_dir_path;

/**
 * Font color indexes passed to HSSFFont.setColor. The data-diff export uses color_add, color_mod
 * and color_del for added, modified and deleted cells, and color_pkey colors key columns in the
 * exports that apply a key style.
 */
static short color_add = 14;
static short color_mod = 30;
static short color_pkey = 60;
static short color_del = 53;
/**
 * Text written in place of the literal value "NULL" by the exports that reference it;
 * do_create_workbook_all and the Table_Object_Common do_create_workbook write "NULL" itself
 * instead.
 */
static String m_null_str = "";

/**
 * Column width per unit of column_max_length, in POI width units of 1/256 of a character. For
 * example, a maximum length of 20 gives 20 * 300 = 6000, about 23 characters. The product is cast
 * to short, so it keeps its value only up to a length of 109 (32700).
 */
static short header_length_multiplier = 300;
/**
 * Alignment of the header cells; every export except do_create_workbook_all and the
 * Table_Object_Common do_create_workbook applies it.
 */
static short header_alignment = HSSFCellStyle.ALIGN_LEFT;


/**
 * Runs do_create_workbook for a Table_Editor inside the construct of a SwingWorker and starts it;
 * construct returns null, so the outcome is seen only through the dialog the export shows.
 */
static void create_workbook (final String dir_path, final Table_Editor table_object)
{
	SwingWorker worker = new SwingWorker ()
	{
		public Object construct ()
		{
			do_create_workbook(dir_path, table_object);
	    		return null;
	    	}
	};

	worker.start();	
}

/**
 * Same as create_workbook, but for a Table_Display; the workbook name comes from the caller rather
 * than from the table.
 */
static void create_workbook_display (final String dir_path, final String workbook_name, final Table_Display table_object)
{
	SwingWorker worker = new SwingWorker ()
	{
		public Object construct ()
		{
			do_create_workbook(dir_path, workbook_name, table_object);
	    		return null;
	    	}
	};

	worker.start();	
}

/**
 * Only strips the name through Table_Editor.remove_bracket_object_name; unlike
 * build_valid_workbook_name, it neither replaces colons or dots nor limits the length.
 */
static String get_workbook_name(String workbook_name)
{
    return Table_Editor.remove_bracket_object_name(workbook_name);
}

/**
 * Packs the Table_Editor data into a Vector in the fixed order that do_create_workbook_main reads
 * back: name, headers, rows, column widths, column types, key flags. Changing this order or count
 * without changing the reader makes its casts throw or hands it the wrong array.
 */
static void do_create_workbook(String dir_path, 
    Table_Editor table_object)
{

    Vector vector_table = new Vector();
    vector_table.add(get_workbook_name(table_object.table_name));
    vector_table.add(table_object.Header_Name_List);
    vector_table.add(table_object.Row_Name_List);
    vector_table.add(table_object.column_max_length);
    vector_table.add(table_object.column_type);
    vector_table.add(table_object.column_and_keylist);

    do_create_workbook_main(dir_path, vector_table, table_object.decorator);
}

/**
 * Builds the same six-entry Vector for a Table_Display. The key-flag slot is null, which makes
 * do_create_workbook_main give every body cell the plain style.
 */
static void do_create_workbook(String dir_path, 
    String workbook_name, 
    Table_Display table_object)
{
    Vector vector_table = new Vector();
    vector_table.add(workbook_name);
    vector_table.add(table_object.Header_Name_List);
    vector_table.add(table_object.Row_Name_List);
    vector_table.add(table_object.column_max_length);
    vector_table.add(table_object.column_type);
    vector_table.add(null);  // no primary key

    do_create_workbook_main(dir_path, vector_table, table_object.decorator);
}

/**
 * Unpacks the six entries by position and writes one sheet to dir_path + name + ".xls". The
 * directory is joined without a separator, so "out/" and "T1" give "out/T1.xls". Cell values come
 * from decorator.getValueAt, while row_name_list only supplies the row count, so rows appear in
 * whatever order the decorator returns them.
 */
static void do_create_workbook_main(String dir_path, 
    Vector vector_table_object,
    SortDecorator decorator)
{
    int n = 0;
    String workbook_name = (String) vector_table_object.elementAt(n++);
    Object[] header_name_list = (Object []) vector_table_object.elementAt(n++);
    Object[][] row_name_list = (Object [][]) vector_table_object.elementAt(n++);

    int[] column_max_length = ( int[]) vector_table_object.elementAt(n++);
    int[] column_type = ( int[]) vector_table_object.elementAt(n++);
    int[] column_and_keylist = ( int[]) vector_table_object.elementAt(n++);

    try
    {
	 excel_dir_path = dir_path;

         // The stream is opened before the workbook is built. If the file cannot be opened for
         // writing, control goes straight to the catch block and its failure dialog.
         FileOutputStream out = new FileOutputStream (dir_path + workbook_name + ".xls");

         HSSFWorkbook workbook = new HSSFWorkbook();
         HSSFSheet sheet = workbook.createSheet();
         HSSFRow row = null;
         HSSFCell cell = null;

         // Styles and fonts are created once per workbook and shared by every cell that uses them;
         // an HSSF workbook holds a limited number of cell styles, so one style per cell would not
         // scale.
         HSSFCellStyle cellstyle = workbook.createCellStyle();
         HSSFCellStyle headerstyle = workbook.createCellStyle();

         HSSFFont font_header = workbook.createFont();
         HSSFFont font_cell = workbook.createFont();

         HSSFFont cell_pkey  = workbook.createFont();
         HSSFCellStyle style_pkey = workbook.createCellStyle();

         // Header font is 8 point, bold and red. Body cells use the same size and weight in the
         // default color, and key cells add color_pkey.
         font_header.setFontHeightInPoints ((short) 8);
         font_header.setColor((short) HSSFFont.COLOR_RED);
         font_header.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
         headerstyle.setFont(font_header);
	 headerstyle.setAlignment(header_alignment);

         font_cell.setFontHeightInPoints ((short) 8);
         font_cell.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
         cellstyle.setFont(font_cell);

        cell_pkey.setFontHeightInPoints ((short) 8);
        cell_pkey.setColor(color_pkey);
        cell_pkey.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
        style_pkey.setFont(cell_pkey);

        // The workbook name is used as the sheet name exactly as received here, without
        // build_valid_workbook_name.
        workbook.setSheetName(0, workbook_name);

	// Both loops run over header_name_list.length columns. column_max_length, column_type and any
	// key list therefore need at least that many entries, and each decorator row must supply that
	// many values.
	int row_count = row_name_list.length;
        int column_count = header_name_list.length;

        // create one row
        row = sheet.createRow(0);

        // Column indexes are shorts because this HSSF API takes short cell indexes; each header
        // cell also sets the width of its column.
        for (short j=0; j < column_count; j++)
        {
             cell = row.createCell(j);
             cell.setCellStyle(headerstyle);
            cell.setCellValue ((String) header_name_list[j]);

             // set column length
            sheet.setColumnWidth (j, (short) (column_max_length[j] * header_length_multiplier));
         }

        // Sheet row i holds record i - 1 because row 0 is the header; with three records, rows 1
        // to 3 read records 0 to 2.
        for (int i = 1; i <= row_count; i++)
        {

            row = sheet.createRow(i);
            for (short j = 0; j < column_count; j++)
            {
                 cell = row.createCell (j);
                // A key flag of 1 selects the key style; the null key list from the Table_Display
                // path leaves every body cell plain.
                if ((column_and_keylist != null) &&
                    (column_and_keylist[j] == 1))
                   cell.setCellStyle(style_pkey);
                else
                   cell.setCellStyle(cellstyle);

                // Columns typed Table_Editor.magic_number, DATE, BINARY or VARBINARY are written
                // as text without parsing. Each of their values must be a String or null;
                // otherwise the cast throws ClassCastException and the save ends in the catch
                // below.
                if ((column_type[j] == Table_Editor.magic_number) ||
                    (column_type[j] == Types.DATE) ||
                    (column_type[j] == Types.BINARY) ||
                    (column_type[j] == Types.VARBINARY))
                {
                    cell.setCellValue ((String) decorator.getValueAt (i - 1, j));
                }
                else if ((column_type[j] == Types.INTEGER) ||
                    (column_type[j] == Types.SMALLINT) ||
                    (column_type[j] == Types.BIGINT) ||
                    (column_type[j] == Types.TINYINT))
                {
                    String temp_str = (String) decorator.getValueAt(i - 1, j);
                    // Empty or null values become an empty text cell. The literal "NULL" becomes
                    // m_null_str, which is empty. BIGINT stays text, as a double may not hold
                    // every long exactly. Any other text must parse as a long; a
                    // NumberFormatException ends the whole save with the failure dialog.
                    if ((temp_str == null) || (temp_str.length() == 0))
                      cell.setCellValue("");
                    else if (temp_str.equals("NULL"))
                      cell.setCellValue(m_null_str);
                    else if (column_type[j] == Types.BIGINT)
                      cell.setCellValue(temp_str);
                    else

                    cell.setCellValue (Long.parseLong(temp_str));
                }
                else
                {
                    // Every type not matched above is written as a number. Null or empty gives an
                    // empty text cell and "NULL" gives m_null_str. Anything else must pass
                    // Double.parseDouble, so "12.5" becomes 12.5, while a NumberFormatException
                    // ends the save in the catch below.
                    String temp_str = (String) decorator.getValueAt (i - 1, j);
                    if ((temp_str == null) || (temp_str.length() == 0))
                      cell.setCellValue("");
                    else if (temp_str.equals("NULL"))
                      cell.setCellValue(m_null_str);
                    else
                    cell.setCellValue (Double.parseDouble(temp_str));
                }
             }       
         }

         // The workbook exists only in memory until write; the success dialog appears only after
         // the stream has been closed.
         workbook.write (out);
         out.close();

	new JDialogInfo ("Save Table Records As Excel SpreadSheet File", "Saving Table Records As Excel SpreadSheet File Operation Is Done.", JDialogInfo.ICON_INFORMATION);
     }
    catch (Exception ex)
	{
		// Any exception from opening, casting, parsing or writing lands here. The stack trace is
		// printed, the dialog shows the exception message, and the workbook built so far is not
		// written.
		ex.printStackTrace();
		new JDialogInfo ("Save Table Records As Excel SpreadSheet File", "Saving Table Records As Excel SpreadSheet File Operation Failed.\nMaybe Excel is being used.\n" + ex.getMessage());
	}
}

/**
 * Writes the results of a DataDiffResultsDlg to dir_path + name + ".xls". The sheet is named after
 * the dialog's table, or "H2DBDataDiffResults" when H2.isNullOrEmpty returns true for that name.
 * Unlike do_create_workbook_main, it reads values straight from Row_Name_List with no decorator
 * and colors cells from the diff arrays.
 */
static void do_create_workbook_diff(String dir_path, 
    DataDiffResultsDlg dataDiffResultsDlg)
{
String workbook_name  = get_workbook_name(H2.isNullOrEmpty(dataDiffResultsDlg.table_name) ? "H2DBDataDiffResults" : dataDiffResultsDlg.table_name);
Object[] header_name_list = dataDiffResultsDlg.Header_Name_List;
Object[][] row_name_list = dataDiffResultsDlg.Row_Name_List;

int[] column_max_length = dataDiffResultsDlg.column_max_length;
int[] column_type = dataDiffResultsDlg.column_type;
// Going by the indexing below, diff_result_array has one entry per record for each column after
// column 0. diff_result_column has one entry per record and sets the style of column 0.
int[][] diff_result_array = dataDiffResultsDlg.diff_result_array;
int[] column_and_keylist = dataDiffResultsDlg.column_and_keylist;
int[] diff_result_column = dataDiffResultsDlg.diff_result_column;

    try
    {
	 excel_dir_path = dir_path;

         FileOutputStream out = new FileOutputStream (dir_path + workbook_name + ".xls");

         HSSFWorkbook workbook = new HSSFWorkbook();
         HSSFSheet sheet = workbook.createSheet();
         HSSFRow row = null;
         HSSFCell cell = null;

         HSSFCellStyle cellstyle = workbook.createCellStyle();
         HSSFCellStyle headerstyle = workbook.createCellStyle();

         HSSFFont font_header = workbook.createFont();
         HSSFFont font_cell = workbook.createFont();

         // Four colored variants of the 8 point bold body font and style: added, modified, key and
         // deleted.
         HSSFFont cell_add  = workbook.createFont();
         HSSFFont cell_mod  = workbook.createFont();
         HSSFFont cell_pkey  = workbook.createFont();
         HSSFFont cell_del  = workbook.createFont();
         HSSFCellStyle style_add = workbook.createCellStyle();
         HSSFCellStyle style_mod = workbook.createCellStyle();
         HSSFCellStyle style_pkey = workbook.createCellStyle();
         HSSFCellStyle style_del = workbook.createCellStyle();
         

         font_header.setFontHeightInPoints ((short) 8);
         font_header.setColor((short) HSSFFont.COLOR_RED);
         font_header.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
         headerstyle.setFont(font_header);
	 headerstyle.setAlignment(header_alignment);

         font_cell.setFontHeightInPoints ((short) 8);
         font_cell.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
         cellstyle.setFont(font_cell);

        cell_add.setFontHeightInPoints ((short) 8);
        cell_add.setColor(color_add);
        cell_add.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
        style_add.setFont(cell_add);

        cell_mod.setFontHeightInPoints ((short) 8);
        cell_mod.setColor(color_mod);
        cell_mod.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
        style_mod.setFont(cell_mod);

        cell_pkey.setFontHeightInPoints ((short) 8);
        cell_pkey.setColor(color_pkey);
        cell_pkey.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
        style_pkey.setFont(cell_pkey);

        cell_del.setFontHeightInPoints ((short) 8);
        cell_del.setColor(color_del);
        cell_del.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
        style_del.setFont(cell_del);

       workbook.setSheetName(0, workbook_name);

	int row_count = row_name_list.length;
        int column_count = header_name_list.length;

        // create one row
        row = sheet.createRow(0);

        for (short j=0; j < column_count; j++)
        {
             cell = row.createCell(j);
             cell.setCellStyle(headerstyle);
            cell.setCellValue ((String) header_name_list[j]);

             // set column length
            sheet.setColumnWidth (j, (short) (column_max_length[j] * header_length_multiplier));
         }

        for (int i = 1; i <= row_count; i++)
        {

            row = sheet.createRow(i);
            for (short j = 0; j < column_count; j++)
            {
                cell = row.createCell (j);
                // Style precedence in a data column (j > 0): a key flag wins, and otherwise a 1 in
                // diff_result_array[i - 1][j - 1] gives the modified style. Column 0 takes the
                // modified, deleted or added style from diff_result_column[i - 1]. The j - 1
                // offset is needed because diff_result_array has no entry for column 0: sheet row
                // 3, column 2 reads diff_result_array[2][1]. column_and_keylist must not be null
                // here, and its entry 0 is never read.
                if ((j > 0) && (column_and_keylist[j] == 1))
                   cell.setCellStyle(style_pkey);
                else if ((j > 0) && (diff_result_array[i - 1][j - 1] == 1))
                   cell.setCellStyle(style_mod);
                else if ((j == 0) && (diff_result_column[i - 1] == DataDiffResultsDlg.MODIFIED_COLUMN))
                   cell.setCellStyle(style_mod);
                else if ((j == 0) && (diff_result_column[i - 1] == DataDiffResultsDlg.DELETED_COLUMN))
                   cell.setCellStyle(style_del);
                else if ((j == 0) && (diff_result_column[i - 1] == DataDiffResultsDlg.ADDED_COLUMN))
                   cell.setCellStyle(style_add);
                else
                   cell.setCellStyle(cellstyle);

                // Type dispatch matches do_create_workbook_main, except that values come from
                // row_name_list[i - 1][j] directly, in the array's own order.
                if ((column_type[j] == Table_Editor.magic_number) ||
                    (column_type[j] == Types.DATE) ||
                    (column_type[j] == Types.BINARY) ||
                    (column_type[j] == Types.VARBINARY))
                 cell.setCellValue ((String) row_name_list[i - 1][j]);
                else if ((column_type[j] == Types.INTEGER)||
                    (column_type[j] == Types.SMALLINT) ||
                    (column_type[j] == Types.BIGINT) ||
                    (column_type[j] == Types.TINYINT))
                {
                    String temp_str = (String) row_name_list[i - 1][j];
                    if ((temp_str == null) || (temp_str.length() == 0))
                      cell.setCellValue("");
                    else if (temp_str.equals("NULL"))
                      cell.setCellValue(m_null_str);
                    else if (column_type[j] == Types.BIGINT)
                      cell.setCellValue(temp_str);
                    else
                    cell.setCellValue (Long.parseLong(temp_str));
                }
                else
                {
                    String temp_str = (String) row_name_list[i - 1][j];
                    if ((temp_str == null) || (temp_str.length() == 0))
                      cell.setCellValue("");
                    else if (temp_str.equals("NULL"))
                      cell.setCellValue(m_null_str);
                    else
                    cell.setCellValue (Double.parseDouble(temp_str));
                 }
             }       
         }

         workbook.write (out);
         out.close();

	new JDialogInfo ("Save Table Records As Excel SpreadSheet File", "Saving Table Records As Excel SpreadSheet File Operation Is Done.", JDialogInfo.ICON_INFORMATION);
     }
    catch (Exception ex)
	{
		 ex.printStackTrace();
		new JDialogInfo ("Save Table Records As Excel SpreadSheet File", "Saving Table Records As Excel SpreadSheet File Operation Failed.\nMaybe Excel is being used.\n" + ex.getMessage());
	}
}

/**
 * Writes one Table_Display_Object to a single sheet named workbook_name, at dir_path +
 * workbook_name + ".xls". No key style is applied: every body cell gets the plain style. DATE
 * columns have their own branch, in which "NULL" is written unchanged.
 */
static void do_create_workbook_display_tab (String dir_path, String workbook_name, Table_Display_Object table_object)
{
	String temp_str;

	Object[] header_name_list = table_object.Header_Name_List;
	int[] column_max_length = table_object.column_max_length;
	int[] column_type = table_object.column_type;

	try
    	{
			 excel_dir_path = dir_path;

	         FileOutputStream out = new FileOutputStream (dir_path + workbook_name + ".xls");

	         HSSFWorkbook workbook = new HSSFWorkbook();
	         HSSFSheet sheet = workbook.createSheet();
	         HSSFRow row = null;
	         HSSFCell cell = null;

	         HSSFCellStyle cellstyle = workbook.createCellStyle();
	         HSSFCellStyle headerstyle = workbook.createCellStyle();

	         HSSFFont font_header = workbook.createFont();
	         HSSFFont font_cell = workbook.createFont();

	         HSSFFont cell_pkey  = workbook.createFont();
	         HSSFCellStyle style_pkey = workbook.createCellStyle();

	         font_header.setFontHeightInPoints ((short) 8);
	         font_header.setColor((short) HSSFFont.COLOR_RED);
	         
	         font_header.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
	         headerstyle.setFont(font_header);
		 headerstyle.setAlignment(header_alignment);

	         font_cell.setFontHeightInPoints ((short) 8);
	         font_cell.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
	         cellstyle.setFont(font_cell);

 	        cell_pkey.setFontHeightInPoints ((short) 8);
 	        cell_pkey.setColor(color_pkey);
 	        cell_pkey.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
 	        style_pkey.setFont(cell_pkey);

		 workbook.setSheetName(0, workbook_name);

		 // The row count comes from Row_Name_List while values come from the decorator, so the
		 // decorator must hold at least that many rows.
		 int row_count = table_object.Row_Name_List.length;
	        int column_count = header_name_list.length;

	        // create one row
	        row = sheet.createRow(0);

	        for (short j=0; j < column_count; j++)
	        {
	             cell = row.createCell(j);
	             cell.setCellStyle(headerstyle);
	            cell.setCellValue ((String) header_name_list[j]);

	             // set column length
	            sheet.setColumnWidth (j, (short) (column_max_length[j] * header_length_multiplier));
	         }

	        for (int i = 1; i <= row_count; i++)
	        {

	            row = sheet.createRow(i);
	            for (short j = 0; j < column_count; j++)
	            {
	                cell = row.createCell (j);
	                cell.setCellStyle(cellstyle);

	    		// DATE is left out of this plain-text group here so that the branch below can
	    		// shorten it.
	    		if ((column_type[j] == Table_Editor.magic_number) ||
	    		    (column_type[j] == Types.BINARY) ||
	    		    (column_type[j] == Types.VARBINARY))
	    		{
	    			cell.setCellValue ((String) table_object.decorator.getValueAt (i - 1, j));
				}
	    		else if (column_type[j] == Types.DATE)
	    		{
	    			temp_str = (String) table_object.decorator.getValueAt (i - 1, j);
	    			if ((temp_str == null) || (temp_str.length() == 0))
	    			  cell.setCellValue("");
	    			else
	    			{
	        				// A DATE value of 20 or more characters keeps only its first 19; a
	        				// 23-character value loses its last 4, while one of 19 or fewer is
	        				// written whole.
	        				if (temp_str.length() >= 20)
	    	    	    		cell.setCellValue (((String) table_object.decorator.getValueAt (i - 1, j)).substring(0, 19));
	    	    	    	else
	    	    	    		cell.setCellValue(temp_str);
	    	    	}	
	    		}
	    		else if ((column_type[j] == Types.INTEGER)||
	    		    (column_type[j] == Types.SMALLINT) ||
	    		    (column_type[j] == Types.BIGINT) ||
	    		    (column_type[j] == Types.TINYINT))
	    		{
 					temp_str = (String) table_object.decorator.getValueAt (i - 1, j);
                        if ((temp_str == null) || (temp_str.length() == 0))
                        	cell.setCellValue("");
                        else if (temp_str.equals("NULL"))
                        	cell.setCellValue(m_null_str);
                        else if (column_type[j] == Types.BIGINT)
                          cell.setCellValue(temp_str);
                        else
	    	    		cell.setCellValue (Long.parseLong(temp_str));
	    		}
	            else
	            {
 					temp_str = (String) table_object.decorator.getValueAt (i - 1, j);
                        if ((temp_str == null) || (temp_str.length() == 0))
                        	cell.setCellValue("");
                        else if (temp_str.equals("NULL"))
                        	cell.setCellValue(m_null_str);
                        else
	    	    		    cell.setCellValue (Double.parseDouble(temp_str));
	            } 
	            }
	         }

		         workbook.write (out);
		         out.close();
		         new JDialogInfo ("Save Table Records As Excel SpreadSheet File", "Saving Table Records As Excel SpreadSheet File Operation Is Done.", JDialogInfo.ICON_INFORMATION);
		}
		catch (Exception ex)
		{
			 ex.printStackTrace();
			new JDialogInfo ("Save Table Records As Excel SpreadSheet File", "Saving Table Records As Excel SpreadSheet File Operation Failed.\nMaybe Excel is being used.\n" + ex.getMessage());
		}

}	// do_create_workbook_display_tab ()

/**
 * Exports every result table held by a Table_Display_Tab into one workbook through
 * do_create_workbook_display_tab2.
 */
static void do_create_workbook_display_tab (String dir_path, String workbook_name, Table_Display_Tab table_display_tab)
{
	do_create_workbook_display_tab2(dir_path, workbook_name, table_display_tab.vector_table_object);
}

/**
 * Writes each Table_Display_Object in the Vector to its own sheet of one workbook at dir_path +
 * workbook_name + ".xls". The fonts and styles are created once and shared by every sheet, and an
 * empty Vector adds no sheets before write.
 */
static void do_create_workbook_display_tab2 (String dir_path, String workbook_name, Vector vector_table_object)
{
	String temp_str;

	try
    	{
			 excel_dir_path = dir_path;

	         FileOutputStream out = new FileOutputStream (dir_path + workbook_name + ".xls");

	         HSSFWorkbook workbook = new HSSFWorkbook();
	         HSSFRow row = null;
	         HSSFCell cell = null;

	         HSSFCellStyle cellstyle = workbook.createCellStyle();
	         HSSFCellStyle headerstyle = workbook.createCellStyle();

	         HSSFFont font_header = workbook.createFont();
	         HSSFFont font_cell = workbook.createFont();

	         HSSFFont cell_pkey  = workbook.createFont();
	         HSSFCellStyle style_pkey = workbook.createCellStyle();

	         font_header.setFontHeightInPoints ((short) 8);
	         font_header.setColor((short) HSSFFont.COLOR_RED);
	         font_header.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
	         headerstyle.setFont(font_header);
		 headerstyle.setAlignment(header_alignment);

	         font_cell.setFontHeightInPoints ((short) 8);
	         font_cell.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
	         cellstyle.setFont(font_cell);

	        cell_pkey.setFontHeightInPoints ((short) 8);
	        cell_pkey.setColor(color_pkey);
	        cell_pkey.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
	        style_pkey.setFont(cell_pkey);

			// Sheet m is created inside this loop in index order on a fresh workbook, so
			// setSheetName(m, ...) below names the sheet just created.
			for (int m = 0; m < vector_table_object.size(); m++)
			{
				Table_Display_Object table_object = (Table_Display_Object) vector_table_object.elementAt(m);

				Object[] header_name_list = table_object.Header_Name_List;
				int[] column_max_length = table_object.column_max_length;
				int[] column_type = table_object.column_type;

		         HSSFSheet sheet = workbook.createSheet();

				String sheet_name;

				// A table without a name gets workbook_name followed by its index; "Result" with m
				// = 2 gives "Result2".
				if (table_object.table_name != null)
					sheet_name = table_object.table_name;
				else
					sheet_name = workbook_name + m;

		         workbook.setSheetName(m, sheet_name);

				 int row_count = table_object.Row_Name_List.length;
		        int column_count = header_name_list.length;

		        // create one row
		        row = sheet.createRow(0);

		        for (short j = 0; j < column_count; j++)
		        {
		             cell = row.createCell(j);
		             cell.setCellStyle(headerstyle);
		            cell.setCellValue ((String) header_name_list[j]);

		             // set column length
		            sheet.setColumnWidth (j, (short) (column_max_length[j] * header_length_multiplier));
		         }

		        for (int i = 1; i <= row_count; i++)
		        {

		            row = sheet.createRow(i);
		            for (short j = 0; j < column_count; j++)
		            {
		                cell = row.createCell (j);
		                cell.setCellStyle(cellstyle);
	
		    		if ((column_type[j] == Table_Editor.magic_number) ||
		    		    (column_type[j] == Types.BINARY) ||
		    		    (column_type[j] == Types.VARBINARY))
		    		{
		    			cell.setCellValue ((String) table_object.decorator.getValueAt (i - 1, j));
					}
		    		else if (column_type[j] == Types.DATE)
		    		{
		    			temp_str = (String) table_object.decorator.getValueAt (i - 1, j);
		    			if ((temp_str == null) || (temp_str.length() == 0))
		    			  cell.setCellValue("");
		    			else
		    			{
		        				if (temp_str.length() >= 20)
		    	    	    		cell.setCellValue (((String) table_object.decorator.getValueAt (i - 1, j)).substring(0, 19));
		    	    	    	else
		    	    	    		cell.setCellValue(temp_str);
		    	    	}	
		    		}
		    		else if ((column_type[j] == Types.INTEGER)||
		    		    (column_type[j] == Types.SMALLINT) ||
		    		    (column_type[j] == Types.BIGINT) ||
		    		    (column_type[j] == Types.TINYINT))
		    		{
	 					// In this export, "NULL" in an integer column becomes an empty text cell.
	 					// In the numeric branch below, both an empty value and "NULL" become
	 					// m_null_str.
	 					temp_str = (String) table_object.decorator.getValueAt (i - 1, j);
	                        if ((temp_str == null) || (temp_str.length() == 0))
	                        	cell.setCellValue("");
	                        else if (temp_str.equals("NULL"))
	                        	cell.setCellValue("");
	                        else if (column_type[j] == Types.BIGINT)
	                          cell.setCellValue(temp_str);
	                        else
		    	    		cell.setCellValue (Long.parseLong(temp_str));
		    		}
		            else
		            {
	 					temp_str = (String) table_object.decorator.getValueAt (i - 1, j);
	                        if ((temp_str == null) || (temp_str.length() == 0))
	                        	cell.setCellValue(m_null_str);
	                        else if (temp_str.equals("NULL"))
	                        	cell.setCellValue(m_null_str);
	                        else
		    	    		    cell.setCellValue (Double.parseDouble(temp_str));
		            } 
		            }
		         }
		    }

	         workbook.write (out);
	         out.close();

	         new JDialogInfo ("Save Table Records As Excel SpreadSheet File", "Saving Table Records As Excel SpreadSheet File Operation Is Done.", JDialogInfo.ICON_INFORMATION);
		}
		catch (Exception ex)
		{
			 ex.printStackTrace();
			new JDialogInfo ("Save Table Records As Excel SpreadSheet File", "Saving Table Records As Excel SpreadSheet File Operation Failed.\nMaybe Excel is being used.\n" + ex.getMessage());
		}

}	// do_create_workbook_display_tab2 ()


/**
	save all tables into one workbook, one sheet per table */
static void create_workbook_all (final String file_path_name, final Vector vector_table_object, final JTree tree)
{
	// The file name, the cursor change and the export all run inside construct. The tree's cursor
	// is set to H2.waitCursor while do_create_workbook_all_main runs and restored afterwards; a
	// null tree skips both steps.
	SwingWorker worker = new SwingWorker ()
	{
		public Object construct ()
		{
			String file_name;
			// Everything from the first dot of the file name on is replaced by ".xls". For example,
			// "data.old.csv" becomes "data.xls".
			int pos = file_path_name.indexOf(".", Math.max(file_path_name.lastIndexOf('/'), file_path_name.lastIndexOf('\\')) + 1);

			// The dot search starts after the last separator, so dots in directory names are
			// ignored. "dir.v1/report" searches only "report", leaving pos at -1 and giving
			// "dir.v1/report.xls".
			if (pos == -1)
				file_name = file_path_name + ".xls";
			else
				file_name = file_path_name.substring(0, pos) + ".xls";

			Cursor oldCursor = null;

			if (tree != null)
			{
				oldCursor = tree.getCursor();
				tree.setCursor(H2.waitCursor);
			}

			do_create_workbook_all_main(file_name, vector_table_object);

			// The cursor is restored only if one was saved. do_create_workbook_all_main catches
			// its own exceptions, so a failed export still reaches this line.
			if ((tree != null) && (oldCursor != null))
				tree.setCursor(oldCursor);

	    		return null;
	    	}
	};

	worker.start();	
}

/**
 * Variant without a tree, so the cursor is never changed.
 */
static void create_workbook_all (final String file_path_name, final Vector vector_table_object)
{
	create_workbook_all(file_path_name, vector_table_object, null);
}

/**
 * Opens file_name, adds one sheet per Table_Object_Common in Vector order through
 * do_create_workbook_all, then writes and closes the file. An exception inside the try block of
 * do_create_workbook_all is handled there with its own failure dialog, and the loop goes on, so
 * the workbook is still written and reported done. Exceptions from the lines before that try block
 * reach the catch here and stop the whole save.
 */
static void do_create_workbook_all_main(String file_name, Vector vector_table_object)
{
	try
	{
        	FileOutputStream out = new FileOutputStream (file_name);
		HSSFWorkbook workbook = new HSSFWorkbook();

		// Passing i as sheet_index works only because each call that reaches its try block creates
		// exactly one sheet first, in order, on this initially empty workbook.
		for (int i = 0; i < vector_table_object.size(); i++)
			do_create_workbook_all(workbook, i, (Table_Object_Common) vector_table_object.elementAt(i));

	        workbook.write (out);
	        out.close();

		new JDialogInfo ("Save All Table Records As Excel SpreadSheet File", "Saving All Table Records As Excel SpreadSheet File Operation Is Done.", JDialogInfo.ICON_INFORMATION);
	}
	catch (Exception ex)
	{
		ex.printStackTrace();
		new JDialogInfo ("Save All Table Records As Excel SpreadSheet File", "Saving All Table Records As Excel SpreadSheet File Operation Failed.");
	}
}

/**
 * Adds one sheet to a workbook the caller owns, at position sheet_index, named by
 * build_valid_workbook_name from m_table_name, with key columns in the key style; it neither
 * writes nor closes anything. Its type rules differ from the directory-based exports. TIMESTAMP,
 * DATE and TIME stay text, INTEGER, SMALLINT and TINYINT go through Integer.parseInt, BIGINT is
 * always text, and "NULL" is written as the text "NULL".
 */
static void do_create_workbook_all(HSSFWorkbook workbook, int sheet_index, Table_Object_Common table_object)
{
String workbook_name = table_object.m_table_name;

Object[] header_name_list = table_object.Header_Name_List;
int[] column_max_length = table_object.column_max_length;
int[] column_type = table_object.column_type;
int[] column_and_keylist = table_object.column_and_keylist;

	workbook_name = build_valid_workbook_name (workbook_name);

	try
    	{
         HSSFSheet sheet = workbook.createSheet();
         HSSFRow row = null;
         HSSFCell cell = null;

         HSSFCellStyle cellstyle = workbook.createCellStyle();
         HSSFCellStyle headerstyle = workbook.createCellStyle();

         HSSFFont font_header = workbook.createFont();
         HSSFFont font_cell = workbook.createFont();

         HSSFFont cell_pkey  = workbook.createFont();
         HSSFCellStyle style_pkey = workbook.createCellStyle();

         font_header.setFontHeightInPoints ((short) 8);
         font_header.setColor((short) HSSFFont.COLOR_RED);
         font_header.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
         headerstyle.setFont(font_header);

         font_cell.setFontHeightInPoints ((short) 8);
         font_cell.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
         cellstyle.setFont(font_cell);

        cell_pkey.setFontHeightInPoints ((short) 8);
        cell_pkey.setColor(color_pkey);
        cell_pkey.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
        style_pkey.setFont(cell_pkey);

        workbook.setSheetName(sheet_index, workbook_name);

	int row_count = table_object.Row_Name_List.length;
        int column_count = header_name_list.length;

         // create one row
        row = sheet.createRow(0);

        for (short j=0; j < column_count; j++)
        {
             cell = row.createCell(j);
             cell.setCellStyle(headerstyle);
             cell.setCellValue ((String) header_name_list[j]);

             // set column length
            sheet.setColumnWidth (j, (short) (column_max_length[j] * header_length_multiplier));
        }

        for (int i = 1; i <= row_count; i++)
        {

        	 row = sheet.createRow(i);
            for (short j = 0; j < column_count; j++)
            {
                  cell = row.createCell (j);

                 // column_and_keylist is read without a null check, so each Table_Object_Common
                 // passed here needs one with at least column_count entries.
                 if (column_and_keylist[j] == 1)
                      cell.setCellStyle(style_pkey);
                 else
                     cell.setCellStyle(cellstyle);


                 if ((column_type[j] == Table_Editor.magic_number)  ||
                   (column_type[j] == Types.TIMESTAMP) ||
                   (column_type[j] == Types.DATE) ||
                   (column_type[j] == Types.TIME) ||
                   (column_type[j] == Types.BINARY) ||
                   (column_type[j] == Types.VARBINARY))
                 {
                     cell.setCellValue ((String) table_object.decorator.getValueAt (i - 1, j));
                 }
                 else if ((column_type[j] == Types.INTEGER) ||
                    (column_type[j] == Types.SMALLINT) ||
                    (column_type[j] == Types.TINYINT))
                 {
                    // Integer.parseInt accepts only values within int range; "3000000000" would
                    // throw NumberFormatException, which the catch below reports.
                    String temp_str = (String) table_object.decorator.getValueAt(i - 1, j);

                     if ((temp_str == null) || (temp_str.length() == 0))
                        cell.setCellValue("");
                    else if (temp_str.equals("NULL"))
                        cell.setCellValue("NULL");
                    else
                        cell.setCellValue (Integer.parseInt(temp_str));
                }
                else if (column_type[j] == Types.BIGINT)
                {
                    // BIGINT values, "NULL" included, are stored as text without parsing, so a
                    // 19-digit value keeps every digit.
                    String temp_str = (String) table_object.decorator.getValueAt(i - 1, j);
                    if ((temp_str == null) || (temp_str.length() == 0))
                        cell.setCellValue("");
                    else
                        cell.setCellValue (temp_str);
                 }
                else
                {
                    String temp_str = (String) table_object.decorator.getValueAt(i - 1, j);

                     if ((temp_str == null) || (temp_str.length() == 0))
                        cell.setCellValue("");
                    else if (temp_str.equals("NULL"))
                        cell.setCellValue("NULL");
                    else
                        cell.setCellValue (Double.parseDouble(temp_str));
                 }
             }
		    }
         }
         catch (Exception ex)
         {
		// The failure is reported for this table only and not rethrown, so a caller looping over
		// tables carries on.
		ex.printStackTrace();
		new JDialogInfo ("Save Table Records As Excel SpreadSheet File", "Saving Table Records As Excel SpreadSheet File Operation Failed.");
         }
   }

/**
 * Single-table counterpart of create_workbook_all: it derives the .xls name by the same rule and
 * runs do_create_workbook in a SwingWorker, without any cursor change.
 */
static void create_workbook (final String file_path_name, final Table_Object_Common table_object)
{
	SwingWorker worker = new SwingWorker ()
	{
		public Object construct ()
		{
			String file_name;
			// The file name rule matches create_workbook_all: the extension is taken from the
			// first dot of the file name on.
			int pos = file_path_name.indexOf(".", Math.max(file_path_name.lastIndexOf('/'), file_path_name.lastIndexOf('\\')) + 1);

			if (pos == -1)
				file_name = file_path_name + ".xls";
			else
				file_name = file_path_name.substring(0, pos) + ".xls";

			 do_create_workbook(file_name, table_object);

	    		return null;
	    	}
	};

	worker.start();	
}

/**
 * Writes one Table_Object_Common to file_path as given, using the sheet naming, key styling and
 * type rules of do_create_workbook_all, but with its own workbook and stream. It leaves
 * excel_dir_path unchanged, and its failure dialog shows no exception message.
 */
static void do_create_workbook(String file_path, Table_Object_Common table_object)
{
String workbook_name = table_object.m_table_name;
Object[] header_name_list = table_object.Header_Name_List;
int[] column_max_length = table_object.column_max_length;
int[] column_type = table_object.column_type;
int[] column_and_keylist = table_object.column_and_keylist;

	workbook_name = build_valid_workbook_name (workbook_name);

	try
    	{
         FileOutputStream out = new FileOutputStream (file_path);

         HSSFWorkbook workbook = new HSSFWorkbook();
         HSSFSheet sheet = workbook.createSheet();
         HSSFRow row = null;
         HSSFCell cell = null;

         HSSFCellStyle cellstyle = workbook.createCellStyle();
         HSSFCellStyle headerstyle = workbook.createCellStyle();

         HSSFFont font_header = workbook.createFont();
         HSSFFont font_cell = workbook.createFont();

         HSSFFont cell_pkey  = workbook.createFont();
         HSSFCellStyle style_pkey = workbook.createCellStyle();

         font_header.setFontHeightInPoints ((short) 8);
         font_header.setColor((short) HSSFFont.COLOR_RED);
         font_header.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
         headerstyle.setFont(font_header);

         font_cell.setFontHeightInPoints ((short) 8);
         font_cell.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
         cellstyle.setFont(font_cell);

        cell_pkey.setFontHeightInPoints ((short) 8);
        cell_pkey.setColor(color_pkey);
        cell_pkey.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
        style_pkey.setFont(cell_pkey);

        workbook.setSheetName(0, workbook_name);

	int row_count = table_object.Row_Name_List.length;
        int column_count = header_name_list.length;

         // create one row
        row = sheet.createRow(0);

        for (short j=0; j < column_count; j++)
        {
             cell = row.createCell(j);
             cell.setCellStyle(headerstyle);
             cell.setCellValue ((String) header_name_list[j]);

             // set column length
            sheet.setColumnWidth (j, (short) (column_max_length[j] * header_length_multiplier));
        }

        for (int i = 1; i <= row_count; i++)
        {

        	 row = sheet.createRow(i);
            for (short j = 0; j < column_count; j++)
            {
                  cell = row.createCell (j);

                 if (column_and_keylist[j] == 1)
                      cell.setCellStyle(style_pkey);
                 else
                     cell.setCellStyle(cellstyle);


                 if ((column_type[j] == Table_Editor.magic_number)  ||
                   (column_type[j] == Types.TIMESTAMP) ||
                   (column_type[j] == Types.DATE) ||
                   (column_type[j] == Types.TIME) ||
                   (column_type[j] == Types.BINARY) ||
                   (column_type[j] == Types.VARBINARY))
                 {
                     cell.setCellValue ((String) table_object.decorator.getValueAt (i - 1, j));
                 }
                 else if ((column_type[j] == Types.INTEGER) ||
                    (column_type[j] == Types.SMALLINT) ||
                    (column_type[j] == Types.TINYINT))
                 {
                    String temp_str = (String) table_object.decorator.getValueAt(i - 1, j);

                     if ((temp_str == null) || (temp_str.length() == 0))
                        cell.setCellValue("");
                    else if (temp_str.equals("NULL"))
                        cell.setCellValue("NULL");
                    else
                        cell.setCellValue (Integer.parseInt(temp_str));
                }
                else if (column_type[j] == Types.BIGINT)
                {
                    String temp_str = (String) table_object.decorator.getValueAt(i - 1, j);
                    if ((temp_str == null) || (temp_str.length() == 0))
                        cell.setCellValue("");
                    else
                        cell.setCellValue (temp_str);
                 }
                else
                {
                    String temp_str = (String) table_object.decorator.getValueAt(i - 1, j);

                     if ((temp_str == null) || (temp_str.length() == 0))
                        cell.setCellValue("");
                    else if (temp_str.equals("NULL"))
                        cell.setCellValue("NULL");
                    else
                        cell.setCellValue (Double.parseDouble(temp_str));
                 }
             }
		    }

	        workbook.write (out);
	        out.close();

		new JDialogInfo ("Save Table Records As Excel SpreadSheet File", "Saving Table Records As Excel SpreadSheet File Operation Is Done.", JDialogInfo.ICON_INFORMATION);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
			new JDialogInfo ("Save Table Records As Excel SpreadSheet File", "Saving Table Records As Excel SpreadSheet File Operation Failed.");
		}
}

/**
 * Turns a table name into a sheet name in five steps. Colons become underscores and the name
 * passes through remove_bracket_object_name. Everything up to and including the first dot is then
 * dropped, the remaining dots become underscores, and the result is cut to 30 characters, inside
 * Excel's 31-character limit for sheet names.
 */
static String build_valid_workbook_name(String workbook_name)
{
	String v_workbook_name = SQLUtil.replace_str_func(workbook_name, ":", "_");

	v_workbook_name = Table_Editor.remove_bracket_object_name(v_workbook_name);
	
	// If the earlier steps yield X.Y.Z, pos is 1, the substring is Y.Z and the next step gives
	// Y_Z; a name with no dot is kept whole.
	int pos = v_workbook_name.indexOf(".");
	
	if (pos >= 0 )
		v_workbook_name = v_workbook_name.substring(pos + 1);

	v_workbook_name = SQLUtil.replace_str_func(v_workbook_name, ".", "_");

	// A 40-character result keeps characters 0 to 29.
	if (v_workbook_name.length() > 30)
		v_workbook_name = v_workbook_name.substring(0, 30);

	return v_workbook_name;
}

}	// end of NewWorkbook class
