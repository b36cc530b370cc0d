/*
 * Exports table diff results to .xls workbooks with Apache POI HSSF, styling each cell by its diff
 * status. create_workbook_diff runs on a background SwingWorker, gives the target an .xls name and
 * hands off to do_create_workbook_diff. That method writes one file, or splits the rows into
 * batches of batch_row_count written by do_create_workbook_diff_sub under zero-padded numbered
 * names. do_create_workbook_all_diff_main instead puts every table of a Vector into one workbook,
 * one sheet per table, through do_create_workbook_all_diff. The static do_echo_status flag is
 * shared state: the batch path clears it to hide per-file success dialogs, then restores it.
 */
import java.io.FileOutputStream;
import java.sql.Types;
import java.util.Vector;

import javax.swing.JOptionPane;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

//需要Import Excel Object类(org.apache.poi.hssf.usermodel.*),这些类在一个JAR包里
public class NewWorkbookDiff{
    static String excel_dir_path;
    //diff结果的颜色
    static short color_add = 14;
    /**
     * Indexed font colours given to HSSFFont.setColor for modified cells, key-column cells
     * (column_and_keylist flag 1) and deleted rows; color_add above serves added rows.
     */
    static short color_mod = 30;
    static short color_pkey = 60;
    static short color_del = 53;
    //Excel列宽的倍数，列宽以1/256个字符为单位
    static short column_mul = 256;
    //记录是否需要显示过程，因为导出到多个文件的时候只需要在全部文件保存完以后显示
    static boolean do_echo_status = true;
    //每一个文件至多保存多少记录，余数保存到下一个文件里，为0时只保存一个文件
    static int batch_row_count = 3000;
    /**
     * Starts the export on a background thread so the Swing event thread stays free while the
     * workbook is built. Whatever follows the first dot in the file name is replaced by ".xls", so
     * "report.csv" becomes "report.xls".
     */
    static void create_workbook_diff(final String file_path_name,final Table_Diff_Data_Object_Common table_diff_data_object){
        //用SwingWorker在后台线程里生成文件
        SwingWorker worker=new SwingWorker(){
            // Runs on the worker thread, not the event thread, so the whole export, including the
            // dialogs it opens, happens off the event thread.
            public Object construct(){
                // indexOf finds the first dot of the file name, so "a.b.txt" gives "a.xls". A dot
                // in a directory name is skipped.
                int sep = Math.max(file_path_name.lastIndexOf('/'), file_path_name.lastIndexOf('\\'));
                int pos = file_path_name.indexOf(".", sep + 1);
                String file_name;
                if(pos == -1)
                    file_name = file_path_name + ".xls";
                else
                    file_name = file_path_name.substring(0,pos) + ".xls";
                // Passes the .xls name on; in the batch path do_create_workbook_diff strips this
                // extension again before adding the numbered suffix.
                do_create_workbook_diff(file_name,table_diff_data_object);
                return null;
            }
        };	       
        // Returns at once, so when create_workbook_diff returns the file may not exist yet.
        worker.start();  //线程开始       
    }
    //把一个数字按照最大的数字的长度来变换成字符串
    static String get_file_suffix(int max_len,int file_count){
        // Ten zeros, so at most ten padding digits can be prefixed; max_len - len must stay within
        // 0..10 for the substring call.
        String prefix_str = "0000000000";
        // A total file count of one digit needs no padding, so the number is returned as is.
        if(max_len == 1)
            return Integer.toString(file_count);
        String temp_str = Integer.toString(file_count);
        int len = temp_str.length();
        //100--450，此时都是3位数
        if(max_len == len)
            return temp_str;
        // Example: max_len 3 and file_count 7 give "00" + "7" = "007", so files sort as _001, _002
        // … _450.
        return prefix_str.substring(0,max_len - len) + temp_str;
    }
    //调用这个函数之前header_name_list,row_name_list必须都不为null，row_name_list可以为0
    static void do_create_workbook_diff(String file_path, Table_Diff_Data_Object_Common table_diff_data_object){
        // Zero turns batching off: one file holds rows 1..length. With an empty Row_Name_List the
        // row loop never runs and the file holds only the header row.
        if(batch_row_count == 0){
            do_create_workbook_diff_sub(file_path, table_diff_data_object, 1,table_diff_data_object.Row_Name_List.length);
            return;
        }
        //如果现在的总记录数比batch_row_count
        //规定的个数少，就只有一个文件
        if(table_diff_data_object.Row_Name_List.length > batch_row_count){
            //只在所有文件保存完以后显示一个保存成功的消息，其余的消息不显示
            boolean old_do_echo_status = do_echo_status;
            do_echo_status = false;
            // Same first-dot rule as in create_workbook_diff, so "report.xls" becomes "report" and
            // the batch files are named "report_1.xls", "report_2.xls" and so on.
            int sep = Math.max(file_path.lastIndexOf('/'), file_path.lastIndexOf('\\'));
            int pos = file_path.indexOf(".", sep + 1);
            //最终生成的文件名字
            String file_name;
            if(pos == -1)
                file_name = file_path;
            else
                file_name = file_path.substring(0, pos);
            //总共的记录数
            int total_row_count = table_diff_data_object.Row_Name_List.length;
            // Row indexes here are 1-based and inclusive; do_create_workbook_diff_sub subtracts
            // one when it reads the arrays.
            int row_start_index = 1;
            int row_end_index = batch_row_count;
            //文件总共的个数
            int total_file_count = (total_row_count + batch_row_count - 1) / batch_row_count;
            //为了产生一样数字长度的文件名而设定的FORMAT
            String temp_str = Integer.toString(total_file_count);
            // The width of the highest file number fixes the padding: 12 files give max_len 2, so
            // suffixes run "01" to "12".
            int max_len = temp_str.length();
            int file_count = 1;
            // Trace with 7000 rows and batch 3000: total_file_count = 9999 / 3000 = 3; pass 1
            // writes rows 1..3000 and leaves 4000, pass 2 writes 3001..6000 and leaves 1000; the
            // loop stops and the tail call writes 6001..7000 as file 3. With exactly 6000 rows the
            // loop runs once and the tail writes 3001..6000.
            while(total_row_count > batch_row_count){
                //执行清理动作，否则内存会很紧张
                Runtime  rt= Runtime.getRuntime(); 
                rt.gc();//启动垃圾回收 
                rt.runFinalization();//执行待终结对象的finalize方法 
                // Per-file failures still show their own error dialog, because the failure branch
                // of do_create_workbook_diff_sub does not check do_echo_status.
                do_create_workbook_diff_sub(file_name + "_" + get_file_suffix(max_len,file_count) + ".xls", table_diff_data_object, row_start_index,row_end_index);
                row_start_index += batch_row_count;
                total_row_count -= batch_row_count; 
                row_end_index += batch_row_count;
                file_count++;  
            }
            //剩下不超过batch_row_count的记录保存到最后一个文件里
            if(total_row_count > 0)
                do_create_workbook_diff_sub(file_name + "_" + get_file_suffix(max_len,file_count) + ".xls", table_diff_data_object, row_start_index, table_diff_data_object.Row_Name_List.length);
            // do_create_workbook_diff_sub catches its own exceptions, so this restore is reached
            // after every batch call returns.
            do_echo_status = old_do_echo_status;
            // One success dialog for the whole batch, shown only if the caller had echo turned on.
            if(do_echo_status)
                new JDialogInfo("Save Table Records As Excel SpreadSheet File", "Saving Table Records As Excel SpreadSheet File Operation Is Done.",JOptionPane.INFORMATION_MESSAGE);
            return ;
        }
        //总记录数没有batch_row_count多，只需要output一个文件即可
        do_create_workbook_diff_sub(file_path, table_diff_data_object, 1, table_diff_data_object.Row_Name_List.length);
    }
    /**
     * Writes rows row_start_index..row_end_index (1-based, inclusive) of Row_Name_List to a new
     * file with a header row. In the diff arrays, column 0 of each row is described by
     * diff_result_column and data column j by diff_result_array[row][j - 1].
     */
    static void do_create_workbook_diff_sub(String file_path, Table_Diff_Data_Object_Common table_diff_data_object,int row_start_index,int row_end_index){    
        String workbook_name = table_diff_data_object.table_name;
        Object[] header_name_list = table_diff_data_object.Header_Name_List;
        Object[][] row_name_list = table_diff_data_object.Row_Name_List;
        int[] column_max_length = table_diff_data_object.column_max_length;
        int[] column_type = table_diff_data_object.column_type;
        int[][] diff_result_array = table_diff_data_object.diff_result_array;
        int[] column_and_keylist = table_diff_data_object.column_and_keylist;
        int[] diff_result_column = table_diff_data_object.diff_result_column;
        workbook_name = NewWorkbook.build_valid_workbook_name(workbook_name);     
        try{
            //把得到的内容保存到本地硬盘的文件上
            FileOutputStream out = new FileOutputStream(file_path);
            //create a new workbook
            HSSFWorkbook workbook = new HSSFWorkbook(); 
            //create a new sheet
            HSSFSheet sheet = workbook.createSheet();
            //创建Excel文件里的行及列
            HSSFRow row    = null;
            HSSFCell cell  = null;
            //定义Excel文件的每个单元的格式
            HSSFCellStyle cellstyle = workbook.createCellStyle();
            HSSFCellStyle headerstyle = workbook.createCellStyle();
            HSSFFont font_header = workbook.createFont();
            HSSFFont font_cell = workbook.createFont();
            HSSFFont cell_add = workbook.createFont();
            HSSFFont cell_mod = workbook.createFont();
            HSSFFont cell_pkey = workbook.createFont();
            HSSFFont cell_del = workbook.createFont();
            HSSFCellStyle style_add = workbook.createCellStyle();
            HSSFCellStyle style_mod = workbook.createCellStyle();
            HSSFCellStyle style_pkey = workbook.createCellStyle();
            HSSFCellStyle style_del = workbook.createCellStyle();
            //表头字体设定
            font_header.setFontHeightInPoints((short)8);
            font_header.setColor((short)10);
            font_header.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
            headerstyle.setFont(font_header);
            //普通字符设定
            font_cell.setFontHeightInPoints((short)8);
            font_cell.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
            cellstyle.setFont(font_cell);
            //diff result style
            cell_add.setFontHeightInPoints((short)8);
            cell_add.setColor(color_add);
            cell_add.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
            style_add.setFont(cell_add);
            cell_mod.setFontHeightInPoints((short)8);
            cell_mod.setColor(color_mod);
            cell_mod.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
            style_mod.setFont(cell_mod);
            cell_pkey.setFontHeightInPoints((short)8);
            cell_pkey.setColor(color_pkey);
            cell_pkey.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
            style_pkey.setFont(cell_pkey);
            cell_del.setFontHeightInPoints((short)8);
            cell_del.setColor(color_del);
            cell_del.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
            style_del.setFont(cell_del);
            // The workbook has a single sheet here, so index 0 is the one just created.
            workbook.setSheetName(0,workbook_name);
            //生成列头
            int column_count = header_name_list.length;
            // Header goes in sheet row 0, so data rows start at sheet row 1.
            row = sheet.createRow(0);
            // The column index is a short because createCell and setColumnWidth take short
            // indexes.
            for(short j = 0;j < column_count;j++){
                cell = row.createCell(j);
                cell.setCellStyle(headerstyle);
                cell.setCellValue((String)header_name_list[j]);
                //Table的Head默认为String
                sheet.setColumnWidth(j,(short)(column_max_length[j] * column_mul));
            }
            //生成数据
            int cell_row_index = 1;
            // i walks the global 1-based range, while cell_row_index restarts at 1 in every file;
            // for the second batch of 3000, i = 3001 lands in sheet row 1 under that file's own
            // header.
            for(int i = row_start_index;i <= row_end_index;i++){
                row = sheet.createRow(cell_row_index++);
                for(short j = 0;j < column_count;j++){
                    // Style precedence: for j > 0 a key-column flag beats a modified flag; column
                    // 0 shows the row status (modified, deleted or added). Any other cell gets the
                    // plain bold style.
                    cell = row.createCell(j);
                    //根据diff结果选择单元格的样式
                    if(j > 0 && column_and_keylist[j] == 1)
                        cell.setCellStyle(style_pkey);
                    else if(j > 0 && diff_result_array[i - 1][j - 1] == 1)
                        cell.setCellStyle(style_mod);
                    else if(j == 0 && diff_result_column[i - 1] == Table_Diff_Data_Object.MODIFIED_COLUMN)
                        cell.setCellStyle(style_mod);
                    else if(j == 0 && diff_result_column[i - 1] == Table_Diff_Data_Object.DELETED_COLUMN)
                        cell.setCellStyle(style_del);
                    //本次Add的记录也Mark出来
                    else if(j == 0 && diff_result_column[i - 1] == Table_Diff_Data_Object.ADDED_COLUMN)
                        cell.setCellStyle(style_add);
                    else
                        cell.setCellStyle(cellstyle);
                    // Columns of these types are written as the text they already hold, with no
                    // conversion.
                    if(column_type[j] == Table_Editor.magic_number
                       || column_type[j] == Types.TIMESTAMP
                       || column_type[j] == Types.DATE
                       || column_type[j] == Types.TIME)
                       cell.setCellValue((String)row_name_list[i - 1][j]);
                    else{
                        //数值类型需要转成对应的数字值
                        if(column_type[j] == Types.BINARY || column_type[j] == Types.VARBINARY)
                            cell.setCellValue((String)row_name_list[i - 1][j]);
                        else if(column_type[j] == Types.INTEGER || column_type[j] == Types.SMALLINT || column_type[j] == Types.TINYINT){
                            // Integer-like columns become numeric cells; empty or null becomes an
                            // empty string cell and the literal "NULL" stays text. Any other
                            // non-numeric text makes parseInt throw, which jumps to the catch, so
                            // workbook.write is never reached for this file.
                            String temp_str = (String)row_name_list[i - 1][j];
                            if(temp_str == null || temp_str.length() == 0)
                                cell.setCellValue("");
                            else{
                                if(temp_str.equals("NULL"))
                                    cell.setCellValue("NULL");
                                else
                                    cell.setCellValue(Integer.parseInt(temp_str));
                            }                       
                        }
                        else if(column_type[j] == Types.BIGINT){
                            // BIGINT values are written as text, not parsed into a number.
                            String temp_str = (String)row_name_list[i - 1][j];
                            if(temp_str == null || temp_str.length() == 0)
                                cell.setCellValue("");
                            else
                                cell.setCellValue(temp_str);
                        }
                        else{
                            // Every remaining type is parsed as a double, with the same empty and
                            // "NULL" handling as the integer branch.
                            String temp_str = (String)row_name_list[i - 1][j];
                            if(temp_str == null || temp_str.length() == 0)
                                cell.setCellValue("");
                            else{
                                if(temp_str.equals("NULL"))
                                    cell.setCellValue("NULL");
                                else
                                    cell.setCellValue(Double.parseDouble(temp_str));
                            }    
                        }
                    }
                }
            }
            //写到文件里
            workbook.write(out);
            // The stream is closed only after the whole workbook has been written into it.
            out.close();
            if(do_echo_status)
                new JDialogInfo("Save Table Records As Excel SpreadSheet File", "Saving Table Records As Excel SpreadSheet File Operation Is Done.", JOptionPane.INFORMATION_MESSAGE);
        }catch(Exception ex){
            // Any exception in building or writing lands here, and the failure dialog is shown
            // whatever do_echo_status holds.
            ex.printStackTrace();
            new JDialogInfo("Save Table Records As Excel SpreadSheet File", "Saving Table Records As Excel SpreadSheet File Operation Failed.");    
        }
    }
    //把所有不相同的记录打印到一个文件里面
    //每个Table一个Sheet,所有的Table不相同的记录放到一个ExcelFile里面
    //调用这个函数之前所有的header_name_list,row_name_list都不能为null，row_name_list可以为0
    static void do_create_workbook_all_diff_main(String file_path_name,Vector vector_table_object){
        // The whole Vector goes into one file with no batching, so every table's full row list
        // lands on its own sheet.
        try{
            //去掉文件名的后缀，换成.xls
            int sep = Math.max(file_path_name.lastIndexOf('/'), file_path_name.lastIndexOf('\\'));
            int pos = file_path_name.indexOf(".", sep + 1);
            String file_name;
            if(pos == -1)
                file_name = file_path_name + ".xls";
            else
                file_name = file_path_name.substring(0,pos) + ".xls";
            //把得到的内容保存到本地硬盘的文件上
            FileOutputStream out = new FileOutputStream(file_name);
            //create a new workbook
            HSSFWorkbook workbook = new HSSFWorkbook();   
            // Tables are processed in Vector order on a fresh workbook, so the sheet created for
            // element i sits at index i, which do_create_workbook_all_diff relies on when it names
            // the sheet.
            for(int i = 0;i < vector_table_object.size();i++)
                do_create_workbook_all_diff(workbook,i,(Table_Diff_Data_Object)vector_table_object.elementAt(i));
            // Written once, after all sheets are built; an empty Vector gives a workbook with no
            // sheets.
            workbook.write(out);
            out.close();
            if(do_echo_status)
                new JDialogInfo("Save All Table Records As Excel SpreadSheet File", "Saving All Table Records As Excel SpreadSheet File Operation Is Done.", JOptionPane.INFORMATION_MESSAGE);
        }catch(Exception ex){
            ex.printStackTrace();
            new JDialogInfo("Save All Table Records As Excel SpreadSheet File", "Saving All Table Records As Excel SpreadSheet File Operation Failed.");     
        }
    }
    /**
     * Builds one sheet for one table inside a workbook shared with the other tables, with the same
     * styling and type handling as do_create_workbook_diff_sub but over all rows.
     */
    static void do_create_workbook_all_diff(HSSFWorkbook workbook,int sheet_index, Table_Diff_Data_Object_Common table_diff_data_object){    
        String workbook_name = table_diff_data_object.table_name;
        Object[] header_name_list = table_diff_data_object.Header_Name_List;
        Object[][] row_name_list = table_diff_data_object.Row_Name_List;
        int[] column_max_length = table_diff_data_object.column_max_length;
        int[] column_type = table_diff_data_object.column_type;
        int[][] diff_result_array = table_diff_data_object.diff_result_array;
        int[] column_and_keylist = table_diff_data_object.column_and_keylist;
        int[] diff_result_column = table_diff_data_object.diff_result_column;
        workbook_name = NewWorkbook.build_valid_workbook_name(workbook_name);     
        try{  
            //create a new sheet
            HSSFSheet sheet = workbook.createSheet();
            //创建Excel文件里的行及列
            HSSFRow row    = null;
            HSSFCell cell  = null;
            //定义Excel文件的每个单元的格式
            HSSFCellStyle cellstyle = workbook.createCellStyle();
            HSSFCellStyle headerstyle = workbook.createCellStyle();
            HSSFFont font_header = workbook.createFont();
            HSSFFont font_cell = workbook.createFont();
            HSSFFont cell_add = workbook.createFont();
            HSSFFont cell_mod = workbook.createFont();
            HSSFFont cell_pkey = workbook.createFont();
            HSSFFont cell_del = workbook.createFont();
            HSSFCellStyle style_add = workbook.createCellStyle();
            HSSFCellStyle style_mod = workbook.createCellStyle();
            HSSFCellStyle style_pkey = workbook.createCellStyle();
            HSSFCellStyle style_del = workbook.createCellStyle();
            //表头字体设定
            font_header.setFontHeightInPoints((short)8);
            font_header.setColor((short)10);
            font_header.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
            headerstyle.setFont(font_header);
            //普通字符设定
            font_cell.setFontHeightInPoints((short)8);
            font_cell.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
            cellstyle.setFont(font_cell);
            //diff result style
            cell_add.setFontHeightInPoints((short)8);
            cell_add.setColor(color_add);
            cell_add.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
            style_add.setFont(cell_add);
            cell_mod.setFontHeightInPoints((short)8);
            cell_mod.setColor(color_mod);
            cell_mod.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
            style_mod.setFont(cell_mod);
            cell_pkey.setFontHeightInPoints((short)8);
            cell_pkey.setColor(color_pkey);
            cell_pkey.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
            style_pkey.setFont(cell_pkey);
            cell_del.setFontHeightInPoints((short)8);
            cell_del.setColor(color_del);
            cell_del.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
            style_del.setFont(cell_del);
            // sheet_index must equal the position of the sheet just created, or another sheet
            // would be renamed.
            workbook.setSheetName(sheet_index,workbook_name);
            //生成列头
            int row_count = row_name_list.length;
            int column_count = header_name_list.length;
            row = sheet.createRow(0);
            for(short j = 0;j < column_count;j++){
                cell = row.createCell(j);
                cell.setCellStyle(headerstyle);
                cell.setCellValue((String)header_name_list[j]);
                //Table的Head默认为String
                sheet.setColumnWidth(j,(short)(column_max_length[j] * column_mul));
            }
            //生成数据
            for(int i = 1;i <= row_count;i++){
                // Sheet row i holds array row i - 1, because row 0 is the header.
                row = sheet.createRow(i);
                for(short j = 0;j < column_count;j++){
                    cell = row.createCell(j);
                    //根据diff结果选择单元格的样式
                    if(j > 0 && column_and_keylist[j] == 1)
                        cell.setCellStyle(style_pkey);
                    else if(j > 0 && diff_result_array[i - 1][j - 1] == 1)
                        cell.setCellStyle(style_mod);
                    else if(j == 0 && diff_result_column[i - 1] == Table_Diff_Data_Object.MODIFIED_COLUMN)
                        cell.setCellStyle(style_mod);
                    else if(j == 0 && diff_result_column[i - 1] == Table_Diff_Data_Object.DELETED_COLUMN)
                        cell.setCellStyle(style_del);
                    //本次Add的记录也Mark出来
                    else if(j == 0 && diff_result_column[i - 1] == Table_Diff_Data_Object.ADDED_COLUMN)
                        cell.setCellStyle(style_add);
                    else
                        cell.setCellStyle(cellstyle);
                    if(column_type[j] == Table_Editor.magic_number
                       || column_type[j] == Types.TIMESTAMP
                       || column_type[j] == Types.DATE
                       || column_type[j] == Types.TIME)
                       cell.setCellValue((String)row_name_list[i - 1][j]);
                    else{
                        //数值类型需要转成对应的数字值
                        if(column_type[j] == Types.BINARY || column_type[j] == Types.VARBINARY)
                            cell.setCellValue((String)row_name_list[i - 1][j]);
                        else if(column_type[j] == Types.INTEGER || column_type[j] == Types.SMALLINT || column_type[j] == Types.TINYINT){
                            String temp_str = (String)row_name_list[i - 1][j];
                            if(temp_str == null || temp_str.length() == 0)
                                    cell.setCellValue("");
                            else{
                                if(temp_str.equals("NULL"))
                                    cell.setCellValue("NULL");
                                else
                                    cell.setCellValue(Integer.parseInt(temp_str));
                            }
                        }
                        else if(column_type[j] == Types.BIGINT){
                            String temp_str = (String)row_name_list[i - 1][j];
                            if(temp_str == null || temp_str.length() == 0)
                                cell.setCellValue("");
                            else
                                cell.setCellValue(temp_str);
                        }
                        else{
                            String temp_str = (String)row_name_list[i - 1][j];
                            if(temp_str == null || temp_str.length() == 0)
                                cell.setCellValue("");
                            else{
                                if(temp_str.equals("NULL"))
                                    cell.setCellValue("NULL");
                                else
                                    cell.setCellValue(Double.parseDouble(temp_str));
                            }
                        }
                    }
                }     
            }
        }catch(Exception ex){
            // The failure is caught per sheet, so the remaining tables are still processed and
            // do_create_workbook_all_diff_main still writes the file and can report success.
            ex.printStackTrace();
            new JDialogInfo("Save Table Records As Excel SpreadSheet File", "Saving Table Records As Excel SpreadSheet File Operation Failed.");    
        }
    }  //end of function
}  //end of class
