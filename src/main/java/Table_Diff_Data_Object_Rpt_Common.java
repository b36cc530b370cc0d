import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**Build SQL Query into a Result Set and stream out the results, The Column index starts with 1!
 */
public class Table_Diff_Data_Object_Rpt_Common
{
			
	String table_name;
	int ret_row_count = 0 ;
	int column_count =0;
 	int column_list[];//set a list of columns that fit in the appearance of this row. 1 means fit.
 	int column_max_length[]; //keep the maximum length of the column
	int column_type[]; 
 	int data_type_list[];
	/**
	 * Marks a column as text instead of a numeric java.sql.Types code in column_type.
	 */
	int magic_number = Table_Editor.magic_number; //"VARCHAR"
	String line1 = "\n";
	String query_string;
	
	Object[] Header_Name_List;
	Object[][] Row_Name_List;
	Object[][] Row_Name_List_src; //src table
	Object[][] Row_Name_List_tgt; //tgt table

	//store the source and destination DB specification
	ConnectInfo src_conn_info;
	ConnectInfo tgt_conn_info;	

	/**
	 * Indexed like Header_Name_List; slot 0 never matches because its header is blank.
	 */
	int[] column_and_keylist;//store the binary array, 1 means the column is included in the primary key
	HashMap object_map_src = new HashMap(); //store the key and records of source table
	HashMap object_map_tgt = new HashMap();  //store the key and records of target table
	Vector vector_object_new = new Vector();
	int[][] diff_result_array;//a numeric representation of the difference table
	int[] diff_result_column;//a array represent the column_count
	static int MODIFIED_COLUMN = 1, ADDED_COLUMN=2, DELETED_COLUMN=3;
	static String space_str="                                                                                   ";
	//---------------------------------------------------------------------------
	String pkey_column_str; //store the primary key list delimitered by , that is concatenated to a string
	boolean SHOW_SAME_RECORDS=false;
	
	//need to record the number of modification for the DELETE/INSERT/UPDATE
	int g_delete_count, g_update_count, g_insert_count, g_same_count;
   	static String LAST_TABLE_DIFFED=null;;
	boolean HAS_IGNORE_COLUMNS = false;
	/**
	 * Stays null when the table has no configured ignore columns.
	 */
	int column_and_ignorelist[]; //store a boolean array, 1 means the column is the Column Ignore list
	boolean do_new_records = true, do_mod_records=true, do_del_records=true;

	//for supporting multiple statement under one statement execution
	String m_sql_cmd_more_string;
	boolean m_query_need_split;
	Vector m_vector_sql_cmd;
	int BLOB_TYPE = java.sql.Types.BLOB;
	int CLOB_TYPE = java.sql.Types.CLOB;
	String error_message_string=null;
	/**
	 * Stays true only for a single-column key; set_table_pkey_string sets it to false once a comma
	 * is found.
	 */
	boolean is_in_clause = true;
	/**
	 * Joins column values into one row string; ExcelFile receives these joined strings.
	 */
	static String column_sep_str = "$*#";
	static String line_sep_str = "#$#";
	String result_dir_path;
	
	int undo_mod_record_count = 0;
	/**
	 * Rows per workbook before a new file with the next suffix is started.
	 */
	static int batch_row_count = 3000;
	 
	//populate the data from resultSet into the internal storage structure
	//returns false when an error is found on the resultSet
	public boolean populate_info_table(String sql_cmd) 
	{
		return true;
	}
	/**
	 * Writes deleted rows (_D), modified rows (_M) and new rows (_A) to separate workbooks, each
	 * split into files of batch_row_count rows.
	 */
	public void diff_table_data_no_same_records()
	{
		ExcelFile excel_file_del=null, excel_file_mod = null;
		Collection col_src = object_map_src.values();
		Set key_set = object_map_src.keySet();
		Iterator it_key = key_set.iterator();
		// Key and value iterators walk the same unmodified HashMap, so they stay in step.
		Iterator it_value = col_src.iterator();
		int row_count_del = 0, file_count_del=1; //represent the number of rows inserted into this file
		int row_count_mod = 0, file_count_mod=1; //represent the number of rows inserted into this file
		int file_max_count=3;
		while(it_value.hasNext())
		{
			String row_string_src = (String)it_value.next();
			String key_string = (String)it_key.next();
			String row_string_tgt = (String)object_map_tgt.get(key_string);
			// No target entry for a key left in the source map means the row exists only in the
			// source.
			if(row_string_tgt == null)
			{
				if(do_del_records == false)
				{
					continue;
				}
				row_count_del++;
				if(row_count_del == 1)
				{
					excel_file_del = new ExcelFile(result_dir_path+table_name+"_D"+NewWorkbookDiff.get_file_suffix( file_max_count, file_count_del)+".xls", table_name, 
											Header_Name_List, column_and_keylist, column_max_length, column_type, this.column_and_ignorelist);	
					file_count_del++;
					excel_file_del.do_create_rows(row_string_src, row_string_tgt);
				}
				else
				{
					// Reaching batch_row_count writes and closes the file; the counter reset makes
					// the next row open a new file.
					if(row_count_del == batch_row_count)
					{
						excel_file_del.do_create_rows(row_string_src, row_string_tgt);
						excel_file_del.do_create_excel_file();
						excel_file_del=null;
						do_gc();	
						row_count_del = 0;			
					}
					else
					{
						excel_file_del.do_create_rows(row_string_src, row_string_tgt);
					}					
				}
			}
			else
			{
				if(do_mod_records == false)
				{
					continue;
				}
				row_count_mod++;
				if(row_count_mod == 1)
				{
					excel_file_mod = new ExcelFile(result_dir_path+table_name+"_M"+NewWorkbookDiff.get_file_suffix( file_max_count, file_count_mod)+".xls", table_name, 
											Header_Name_List, column_and_keylist, column_max_length, column_type, this.column_and_ignorelist);	
					file_count_mod++;
					excel_file_mod.do_create_rows(row_string_src, row_string_tgt);
					// The row index is still 1, so no data row was added; the file is dropped and
					// its suffix number is reused for the next modified row.
					if(excel_file_mod.cell_row_index == 1)
					{												
						row_count_mod = 0;
						file_count_mod--;
						excel_file_mod = null;	
						undo_mod_record_count++;
					}
				}
				else
				{
					if(row_count_mod == batch_row_count)
					{								
						int old_cell_count = excel_file_mod.cell_row_index;
						excel_file_mod.do_create_rows(row_string_src, row_string_tgt);	
						// An unchanged row index means do_create_rows added nothing for this pair;
						// it is not counted toward the batch and is tallied in
						// undo_mod_record_count.
						if(old_cell_count == excel_file_mod.cell_row_index)
						{												
							row_count_mod--;
							undo_mod_record_count++;
						}
						else
						{				
							excel_file_mod.do_create_excel_file();
							excel_file_mod = null;
							do_gc();
							row_count_mod = 0;
						}						
					}
					else
					{
						int old_cell_count = excel_file_mod.cell_row_index;
						excel_file_mod.do_create_rows(row_string_src, row_string_tgt);	
						if(old_cell_count == excel_file_mod.cell_row_index)
						{
							row_count_mod--;
							undo_mod_record_count++;
						}						
					}					
				}
			}
		}//end of while
		// Flushes the last file when it holds fewer than batch_row_count rows.
		if(row_count_del > 0)
		{
			excel_file_del.do_create_excel_file();
			excel_file_del=null;
			do_gc();				
			row_count_del = 0;			
		}
		if(row_count_mod > 0)
		{
			excel_file_mod.do_create_excel_file();
			excel_file_mod = null;
			do_gc();
			row_count_mod = 0;
		}
		//for new entries 
		if(do_new_records == true && vector_object_new.size() > 0)
		{				
			ExcelFile excel_file_new = null;
			int row_count_new = 0, file_count_new=1; //represent the number of rows inserted into this file
			for(int i=0; i < vector_object_new.size(); i++)
			{
				row_count_new++;
				if(row_count_new == 1)
				{
					excel_file_new = new ExcelFile(result_dir_path+table_name+"_A"+NewWorkbookDiff.get_file_suffix( file_max_count, file_count_new)+".xls", table_name, 
											Header_Name_List, column_and_keylist, column_max_length, column_type, this.column_and_ignorelist);		
					file_count_new++;
					// New rows have no source side, so null is passed for it.
					excel_file_new.do_create_rows(null, (String)vector_object_new.elementAt(i));
				}
				else
				{
					if(row_count_new == batch_row_count)
					{
						excel_file_new.do_create_rows(null, (String)vector_object_new.elementAt(i));
						excel_file_new.do_create_excel_file();
						excel_file_new=null;
						do_gc();
						row_count_new = 0;
					}
					else
					{
						excel_file_new.do_create_rows(null, (String)vector_object_new.elementAt(i));
					}
				}
			}			
			if(row_count_new > 0)
			{
				excel_file_new.do_create_excel_file();
				excel_file_new = null;
				do_gc();
				row_count_new = 0;		
			}			
		}		
	}
	/**
	 * Marks each key column in column_and_keylist by matching the comma-separated names in
	 * pkey_column_str against the headers, ignoring case.
	 */
	public void set_table_pkey_string()
	{
		column_and_keylist = new int[column_count+1];
		for(int i = 0; i <=column_count; i++)
		{
			column_and_keylist[i] = 0;	
		}	
		// With no key string, every entry stays 0 and row key strings will be empty.
		if(pkey_column_str == null)
		{
			return;
		}

		int begin_pos = 0, pos;

		String pkey_str = null;
		while(true)
		{
			pos = pkey_column_str.indexOf(",", begin_pos);
			if(pos == -1)
			{
				// Last or only name; is_in_clause is left as it was.
				pkey_str = this.pkey_column_str.substring(begin_pos).trim();
			}
			else
			{
				is_in_clause = false;
				pkey_str = this.pkey_column_str.substring(begin_pos, pos).trim();
			}
			for(int i=0; i <=column_count; i++)
			{
				if(((String)Header_Name_List[i]).equalsIgnoreCase(pkey_str))
				{
					column_and_keylist[i] = 1;
					break;
				}
			}
			if(pos == -1)
			{
				break;
			}
			begin_pos = pos + 1;					
		}
	}
	/**
	 * Reads the ignore list for this table from configuration; names that match no header are
	 * skipped.
	 */
	public void build_ignore_column_list()
	{
		Vector vector_column_name = new Vector();
		Table_Column.get_configuration_info_from_file(this.table_name, vector_column_name, Table_Column.CONFIG_IGNORE_FLAG);
		if(vector_column_name.size() > 0)
		{
			column_and_ignorelist = new int[column_count+1];
			for(int i = 0; i <=column_count; i++)
			{
				column_and_ignorelist[i] = 0;	
			}	 
			for(int n=0; n <vector_column_name.size(); n++)
			{
				for(int i=1; i <=column_count; i++)
				{
					if(((String)Header_Name_List[i]).equalsIgnoreCase((String)vector_column_name.elementAt(n)))
					{
						column_and_ignorelist[i] = 1;
						break;
					}
				}
			}	
			HAS_IGNORE_COLUMNS = true;
		}
		else
		{
		 	HAS_IGNORE_COLUMNS = false;
			column_and_ignorelist = null;
		}			
	}	
	public void do_gc()
	{
		System.gc();
		System.runFinalization();
	}		
}
