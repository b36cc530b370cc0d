/*
 * Compares one table between a source and a target connection and passes the differences to the
 * inherited report writer. The constructor builds a SELECT ordered by the primary key.
 * populate_info_table runs it on the source first, storing each row as one string keyed by its
 * key-column values, then runs it on the target and matches each target row against that map.
 * Identical pairs are dropped from the source map, changed target rows go to object_map_tgt, and
 * target-only rows go to vector_object_new. diff_table_data_no_same_records then reports the
 * remaining source rows as deleted or modified.
 */
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;

/**Build SQL Query into a Result Set and stream out the results, The Column index starts with 1!
 */
public class Table_Diff_Data_Object_Rpt extends Table_Diff_Data_Object_Rpt_Common
{
			
	public Table_Diff_Data_Object_Rpt(String _result_dir_path,
									  String _table_name,  
									  ConnectInfo _src_conn_info,
									  ConnectInfo _tgt_conn_info,
									  boolean do_new_flag,
									  boolean do_mod_flag,
									  boolean do_del_flag
									  )
	{
		do_new_records = do_new_flag;
		do_mod_records = do_mod_flag;
		do_del_records = do_del_flag;
		result_dir_path = _result_dir_path;
		src_conn_info = _src_conn_info;
		tgt_conn_info = _tgt_conn_info;
		table_name = _table_name;
		// LAST_TABLE_DIFFED is static, so every instance overwrites it and it holds the table of
		// the most recently constructed object.
		LAST_TABLE_DIFFED = _table_name;
		//get the primary key string.
		pkey_column_str = Table_Editor.build_table_pkey_string(src_conn_info.stmt, table_name);
		String sql_cmd = "SELECT * FROM " + Table_Editor.build_bracket_table_name(table_name) +
						 " ORDER BY "+pkey_column_str;
		query_string = sql_cmd;
		// On failure the ignore list and the report are skipped entirely and ret_row_count is left
		// at 0.
		if(populate_info_table(sql_cmd) == false)
		{
			//there is error
			ret_row_count = 0;
			return;
		}
		//need to eliminate ignore column after diff has happened.
		// it is different than selection!!!!!!!
		build_ignore_column_list();
		diff_table_data_no_same_records();
	}
	//populate the data from resultSet into the internal storage structure
	//returns false when an error is found on the resultSet
	public boolean populate_info_table(String sql_cmd)
	{
		try
		{
			StringBuffer buffer = new StringBuffer();

	 		// execute returns false when the first result is an update count rather than a result
	 		// set; the error text is then the empty buffer.
	 		boolean results = src_conn_info.stmt.execute(sql_cmd);
			if(!results)
			{
				error_message_string = buffer.toString();
				return false;
			}
			
			if(results)
			{
				ResultSet rs = src_conn_info.stmt.getResultSet();
				ResultSetMetaData rsmd = rs.getMetaData();
				int numColumns = rsmd.getColumnCount();
				ret_row_count = 0;
				column_count = numColumns;
				// Every per-column array has column_count + 1 slots so index i matches JDBC column
				// i; slot 0 is a ten-space placeholder header of width 10.
				column_list = new int[column_count + 1]; //not allow 0 as index
				column_max_length = new int[column_count + 1];
				column_type = new int[column_count + 1];
				
				Header_Name_List = new Object[column_count + 1];
				data_type_list = new int[numColumns+1]; //index is required to start at 1
				Header_Name_List[0] = new String("          "); //need 10 spaces	
				column_max_length[0] = 10;
				column_type[0] = magic_number;
				column_list[0] = 1;
				for(int i = 1; i <= numColumns; i++ ) 
				{
					// data_type_list picks the reader below: BLOB and the three binary types use
					// get_blob_to_str, CLOB uses get_clob_to_str, all others use getString.
					if(rsmd.getColumnType(i) == java.sql.Types.BLOB)
					{
						data_type_list[i] = BLOB_TYPE;
					}
					else if(rsmd.getColumnType(i) == java.sql.Types.CLOB)
					{
						data_type_list[i] = CLOB_TYPE;
					}
					else if(rsmd.getColumnType(i) == java.sql.Types.BINARY ||
						    rsmd.getColumnType(i) == java.sql.Types.VARBINARY ||
						    rsmd.getColumnType(i) == java.sql.Types.LONGVARBINARY)
					{
						data_type_list[i] = java.sql.Types.BINARY;
					}
					else
					{
						data_type_list[i] = 0;
					}
					column_list[i] = 1;					
					// Numeric JDBC types are kept as they are; any other type is recorded as
					// magic_number.
					if(rsmd.getColumnType(i) == java.sql.Types.INTEGER ||
					    rsmd.getColumnType(i) == java.sql.Types.SMALLINT ||
					    rsmd.getColumnType(i) == java.sql.Types.TINYINT ||
					    rsmd.getColumnType(i) == java.sql.Types.BIGINT ||
					    rsmd.getColumnType(i) == java.sql.Types.NUMERIC ||
					    rsmd.getColumnType(i) == java.sql.Types.DECIMAL ||
                        rsmd.getColumnType(i) == java.sql.Types.FLOAT ||
						rsmd.getColumnType(i) == java.sql.Types.DOUBLE ||
						rsmd.getColumnType(i) == java.sql.Types.REAL )
					{
						column_type[i] = rsmd.getColumnType(i);
					}
					else
					{
						column_type[i] = magic_number; //"VARCHAR"     					
					}
					// Width starts at the header length and is widened by each longer value read
					// from either table.
					column_max_length[i] = rsmd.getColumnName(i).length();
					Header_Name_List[i] =  new String(rsmd.getColumnName(i)); 
				} 
				// This must follow the header loop, since it matches key names against
				// Header_Name_List to fill column_and_keylist and is_in_clause.
				set_table_pkey_string();
   				while (rs.next()) {
					ret_row_count++;
   					String pkey_str="";
					buffer = new StringBuffer();
   					for(int i=1; i <= numColumns; i++) 
					{
						String temp_str;
						if(BLOB_TYPE == data_type_list[i])
						{
							temp_str = SQLUtil.get_blob_to_str(rs, i);
						}
						else if(CLOB_TYPE == data_type_list[i])
						{
							temp_str = SQLUtil.get_clob_to_str(rs, i);
						}
						else if(data_type_list[i] == java.sql.Types.BINARY)
						{
							temp_str = SQLUtil.get_blob_to_str(rs, i);
						}
						else
						{
   							temp_str = rs.getString(i);
						}
						// SQL NULL becomes the text NULL, so it compares equal to a stored string
						// NULL.
						if(temp_str == null)
						{
							temp_str = "NULL";
						}
						int len = temp_str.length();
						if(len > column_max_length[i])
						{
							column_max_length[i] = len;
						}
						// Values are joined by column_sep_str, so a row of 7 and abc becomes
						// 7$*#abc.
						if(i ==1)	
						{
							buffer.append(temp_str );
   						}
   						else
						{
   							buffer.append(column_sep_str + temp_str );		
   						}
						// With a single key column is_in_clause stays true and the value alone is
						// the key; with keys (a,b) holding 1 and 2 the key is
						// pkey_sep_str+1+pkey_sep_str+2.
						if(this.column_and_keylist[i] == 1)
						{
							if(is_in_clause)
							{
								pkey_str = pkey_str + temp_str;
							}
							else
							{
								pkey_str = pkey_str + Table_Diff_Data_Object.pkey_sep_str + temp_str;
							}	
						}
					}
					// A repeated key overwrites the earlier row in the map.
					object_map_src.put(pkey_str, buffer.toString()); 
				} 
   			} 
			buffer = new StringBuffer();			
	 		// The same query runs on the target, and its columns are read by position with the
	 		// source's type and width arrays.
	 		results = tgt_conn_info.stmt.execute(sql_cmd);
			if(!results)
			{
				// A target failure only appends to the message with CRLF; the method still returns
				// true.
				if(error_message_string == null)
				{
					error_message_string = buffer.toString();
				}
				else
				{
					error_message_string +="\r\n"+buffer.toString();
				}
			}
			
			if(results)
			{
				ResultSet rs = tgt_conn_info.stmt.getResultSet();
				ResultSetMetaData rsmd = rs.getMetaData();
				int numColumns = rsmd.getColumnCount();
				// ret_row_count is reset here, so after success it counts target rows.
				ret_row_count = 0;
   				while (rs.next()) {
					String row_str_src;
					ret_row_count++;
   					String pkey_str="";
					buffer = new StringBuffer();
   					for(int i=1; i <= numColumns; i++) 
					{
						String temp_str;
						if(BLOB_TYPE == data_type_list[i])
						{
							temp_str = SQLUtil.get_blob_to_str(rs, i);
						}
						else if(CLOB_TYPE == data_type_list[i])
						{
							temp_str = SQLUtil.get_clob_to_str(rs, i);
						}
						else if(data_type_list[i] == java.sql.Types.BINARY)
						{
							temp_str = SQLUtil.get_blob_to_str(rs, i);
						}
						else
						{
   							temp_str = rs.getString(i);
						}
						if(temp_str == null)
						{
							temp_str = "NULL";
						}
						int len = temp_str.length();
						if(len > column_max_length[i])
						{
							column_max_length[i] = len;
						}
						if(i ==1)	
						{
							buffer.append(temp_str );
   						}
   						else
						{
   							buffer.append(column_sep_str + temp_str );
   						}
						if(this.column_and_keylist[i] == 1)
						{
							if(is_in_clause)
							{
								pkey_str = pkey_str + temp_str;
							}
							else
							{
								pkey_str = pkey_str + Table_Diff_Data_Object.pkey_sep_str + temp_str;
							}	
						}
					}
					String temp_str = buffer.toString();
					// Whole-row string equality decides sameness, so any column difference,
					// ignored columns included, marks the row as changed.
					row_str_src = (String)object_map_src.get(pkey_str);
					if(row_str_src != null)
					{
						if(temp_str.equals(row_str_src))
						{
							//two entries are exactly equal
							object_map_src.remove(pkey_str);
						}
						else
						{
							// The source entry stays in its map, so the diff step finds both
							// versions under the same key.
							object_map_tgt.put(pkey_str, temp_str);
						}
					}
					else //not exist on the source table
					{
						// Target-only rows are kept only when new-record reporting is on.
						if(do_new_records)
						{
							vector_object_new.add(temp_str);
						}
					}
				} 
   			}
			return true;
		}
		catch(Exception ex)
		{	
			// Any exception from either table stores its message and reports failure.
			ex.printStackTrace();
			error_message_string = ex.getMessage();
			return false;
		}
	}	
}
