/*
 * Compares one table's rows as read through a source and a target connection, and turns selected
 * rows into INSERT, UPDATE or DELETE scripts. populate_info_table runs the first batch of the
 * query on both connections. It takes column headers, display types and LOB or binary handling
 * from the source metadata. It loads every row of each side as strings into Row_Name_List_src and
 * Row_Name_List_tgt, and maps each row's primary-key string to its index in object_map_src and
 * object_map_tgt. The do_*_main methods later read values back through decorator by row index and
 * 1-based column. They quote or pass through each value according to column_type as
 * populate_info_table left it, and append formatted statements to the editor they are given.
 */
import java.sql.Types;
import java.util.Vector;

/**
 * Adds data loading and script generation to Table_Diff_Data_Object_Common. Fields used here but
 * not declared, such as src_conn_info, decorator, pkey_sep_str, magic_number and
 * uniqueColIndexSrc, are inherited from that base.
 */
public class Table_Diff_Data_Object extends Table_Diff_Data_Object_Common {

    /**
     * The Java literal yields two backslash characters. Every backslash in a text value is
     * replaced by this pair before quoting, so a value a\b is written as 'a\\b'.
     */
    static String escape_str="\\\\";
    
    /**
     * All three constructors only forward their arguments to the matching base constructor; this
     * one also carries the new, modified and deleted flags.
     */
    public Table_Diff_Data_Object(String _table_name,String sql_cmd,
                                  ConnectInfo _src_conn_info,ConnectInfo _tgt_conn_info,
                                  boolean show_flag,
                                  boolean do_new_flag,boolean do_mod_flag,boolean do_del_flag)
    {
        super(  _table_name,sql_cmd, 
                _src_conn_info, _tgt_conn_info, 
                show_flag, do_new_flag,do_mod_flag,do_del_flag);
    }
    
    public Table_Diff_Data_Object(String _table_name,String sql_cmd,
                                  ConnectInfo _src_conn_info,ConnectInfo _tgt_conn_info,boolean show_flag)
    {
        super(  _table_name,sql_cmd, 
                _src_conn_info, _tgt_conn_info, 
                show_flag);
    }

    /**
     * Takes a second query meant for the target connection instead of reusing the source query.
     */
    public Table_Diff_Data_Object(String _table_name,String sql_cmd,String tgt_sql_cmd,
                                  ConnectInfo _src_conn_info,ConnectInfo _tgt_conn_info,boolean show_flag)
    {
        super(  _table_name,
                sql_cmd,
                tgt_sql_cmd, 
                _src_conn_info, _tgt_conn_info, 
                show_flag);
    } 
    
    /**
     * Shows an error and returns false when the table has no primary key, when either side's
     * statement returns no result set, or when any step throws. Otherwise it returns true with
     * both row arrays and key maps filled, and ret_row_count left at the target's row count.
     */
    public boolean populate_info_table() 
    {
        String errMsgTitle="Failed To Retrieve Data";
        // The key string is needed because rows on the two sides are matched by key; without one
        // there is nothing to compare on.
        pkey_column_str=Table_Editor.build_table_pkey_string(src_conn_info.stmt, table_name);
        
        if (H2.isNullOrEmpty(pkey_column_str))
        {
            showError("Failed To Compare Data", "The Table Has No Primary Key.");
            return false;
        }
        
        try
        {
            String error="";
            Vector<String> sqlBatches=new Vector<String>();
            // Only the first parsed batch of each query is executed. Statement.execute returns
            // false when that batch yields an update count or no result, and this is reported as
            // no data.
            SQLUtil.parseSQLIntoBatches(query_string, sqlBatches);
            if(   !src_conn_info.stmt.execute(sqlBatches.get(0))  )
            {
                error+="No data were returned for source data query scripts"+H2.newLine;
            }
            // With no separate target query, sqlBatches still holds the source batches, so the
            // target runs exactly the same SQL as the source.
            if(tgt_query_string!=null)
            {
                sqlBatches = new Vector<String>();
                SQLUtil.parseSQLIntoBatches(tgt_query_string, sqlBatches); 
                if( !tgt_conn_info.stmt.execute(sqlBatches.get(0))  )
                {
                    error+="No data were returned for target data query scripts"+H2.newLine;
                }
            }else
            {
                if( !tgt_conn_info.stmt.execute(sqlBatches.get(0))  )
                {
                    error+="No data were returned for target data query scripts"+H2.newLine;
                }
            }
            // Both messages are gathered first so that a single dialog reports source and target
            // failures together.
            if(!H2.isNullOrEmpty(error)){
                showError(errMsgTitle, error);
                return false;
            }
       
            rsSrc        = src_conn_info.stmt.getResultSet();
            rsTgt        = tgt_conn_info.stmt.getResultSet();
            mdSrc        = rsSrc.getMetaData(); 
            mdTgt        = rsTgt.getMetaData();

            int [] data_type_list=null;
            int    BLOB_TYPE =java.sql.Types.BLOB;
            int    CLOB_TYPE =java.sql.Types.CLOB;
         
            // The whole column layout comes from the source metadata. The target result set is
            // read with the same column count and type classification, so it must return the same
            // columns in the same order.
            int numColumns=mdSrc.getColumnCount();
            ret_row_count=0;

            column_count       =numColumns;
            // Arrays are sized one larger so that JDBC's 1-based column numbers index them
            // directly; slot 0 is a placeholder column.
            column_list        =new int[column_count+1];
            column_max_length  =new int[column_count+1];
            column_type =new int[column_count+1];
            Header_Name_List=new Object[column_count+1];      

            data_type_list     =new int [numColumns+1];

            // The placeholder column gets a ten-space header, width 10 and the text type
            // magic_number.
            Header_Name_List[0]=new String("          ");
            column_max_length[0]=10;
            column_type[0]=magic_number;
            column_list[0]=1;

            for(int j=0;j<numColumns;j++)
            {
                int i=j+1;
             
                // data_type_list decides which reader the row loops use: BLOB, CLOB, or
                // Types.BINARY for all three binary types, and 0 for plain getString.
                if (mdSrc.getColumnType(i)==BLOB_TYPE)
                    data_type_list[i]=BLOB_TYPE;
                else if (mdSrc.getColumnType(i)==CLOB_TYPE)
                    data_type_list[i]=CLOB_TYPE;
                else if (mdSrc.getColumnType(i)==Types.BINARY ||
                         mdSrc.getColumnType(i)==Types.VARBINARY||
                         mdSrc.getColumnType(i)==Types.LONGVARBINARY)
                {
                    data_type_list[i]=Types.BINARY;               
                }
                else 
                    data_type_list[i]=0;

                column_list[i]=1;
                // numeric columns keep their SQL type, everything else is quoted as text
                if (mdSrc.getColumnType(i)==Types.INTEGER        ||
                    mdSrc.getColumnType(i)==Types.SMALLINT       ||
                    mdSrc.getColumnType(i)==Types.TINYINT        ||
                    mdSrc.getColumnType(i)==Types.BIGINT         ||
                    mdSrc.getColumnType(i)==Types.NUMERIC        ||
                    mdSrc.getColumnType(i)==Types.DECIMAL        ||
                    mdSrc.getColumnType(i)==Types.FLOAT          ||
                    mdSrc.getColumnType(i)==Types.DOUBLE         ||
                    mdSrc.getColumnType(i)==Types.REAL)
                {
                    // A DECIMAL column keeps Types.DECIMAL, so the generators write a value like
                    // 12.50 unquoted. A DATE column gets magic_number, so its value is emitted
                    // inside single quotes.
                    column_type[i]=mdSrc.getColumnType(i);
                }
                else
                    column_type[i]=magic_number;

                // The initial width is only the header name's length; data values do not widen it
                // here.
                column_max_length[i]  =mdSrc.getColumnName(i).length();

                Header_Name_List[i]  =new String(mdSrc.getColumnName(i));
            } 
	    
            // Runs after the headers are filled and before the row loops, which read
            // column_and_keylist to decide which columns form the key string.
            set_table_pkey_string();
	    
            // Values are collected flat because the row count is unknown until the result set is
            // exhausted; they are reshaped into a 2D array afterwards.
            Vector vector_list=new Vector();  
   
            while( rsSrc.next() )
            {
                ret_row_count++;
                String pkey_str="";
                for(int j=0;j<numColumns;j++)
                {
                    String temp_str;
                    int i=j+1;
                
                    // Binary columns go through the same blob reader as BLOB columns, so both come
                    // back as strings.
                    if (BLOB_TYPE ==data_type_list[i])
                        temp_str=SQLUtil.get_blob_to_str(rsSrc,i);
                    else if (CLOB_TYPE==data_type_list[i])
                        temp_str=SQLUtil.get_clob_to_str(rsSrc,i);
                    else if (Types.BINARY==data_type_list[i])
                        temp_str=SQLUtil.get_blob_to_str(rsSrc,i);
                    else
                        temp_str     = rsSrc.getString(i);
 
                    // SQL NULL is stored as the literal text "NULL". The generators compare
                    // against this text to emit NULL or IS NULL.
                    if (temp_str==null) temp_str="NULL";

                    vector_list.add(temp_str);
                    // Key columns are concatenated in column order, each preceded by pkey_sep_str.
                    // Key columns holding 7 and AB give pkey_sep_str+"7"+pkey_sep_str+"AB".
                    if (column_and_keylist[i]==1)
                        pkey_str=pkey_str+pkey_sep_str+temp_str;
                }
                // Maps the key string to the zero-based row index, which is the row's position in
                // Row_Name_List_src.
                object_map_src.put(pkey_str, new Integer(ret_row_count-1));
            }

            // Row i, column j is read from flat position i*numColumns+j; with 3 columns, row 1
            // column 2 is element 5. These arrays are zero-based with no placeholder column.
            Row_Name_List_src=new Object[ret_row_count][numColumns];
            int count=0;
            for(int i=0;i<ret_row_count;i++)
            {
                for(int j=0;j<numColumns;j++)
                    Row_Name_List_src[i][j]=vector_list.get(count++);
            }       

            // The counter and flat vector are reset so the target pass can reuse them.
            ret_row_count=0;
            vector_list.clear();
            
            while( rsTgt.next() )
            {
                ret_row_count++;
                String pkey_str="";
                for(int j=0;j<numColumns;j++)
                {
                    String temp_str;
                    int i=j+1;

                    // Target values are read using the classification taken from the source
                    // metadata, not the target's own.
                    if (BLOB_TYPE ==data_type_list[i])
                        temp_str=SQLUtil.get_blob_to_str(rsTgt,i);
                    else if (CLOB_TYPE==data_type_list[i])
                        temp_str=SQLUtil.get_clob_to_str(rsTgt,i);
                    else if (Types.BINARY==data_type_list[i])
                        temp_str=SQLUtil.get_blob_to_str(rsTgt,i);
                    else
                        temp_str     = rsTgt.getString(i);
 
                    if (temp_str==null) temp_str="NULL";
                
                    vector_list.add(temp_str);
                    if (column_and_keylist[i]==1)
                    {
                        pkey_str=pkey_str+pkey_sep_str+temp_str;
                    } 
                }            
                object_map_tgt.put(pkey_str, new Integer(ret_row_count-1));
            }

            // Reshaped exactly as the source rows were, so matching indexes in the two arrays
            // address the same column.
            Row_Name_List_tgt=new Object[ret_row_count][numColumns];
            count=0;
            for(int i=0;i<ret_row_count;i++)
            {
                for(int j=0;j<numColumns;j++)
                    Row_Name_List_tgt[i][j]=vector_list.get(count++);
            }       
   
        } catch(Exception ex)
        {
            // Any exception from the queries, the metadata or the reads is shown as its toString
            // text, and the load counts as failed.
            showError(errMsgTitle,ex.toString());
            return false;
        }
        return true;
    }

   

    /**
     * Appends one INSERT per selected row, covering columns 1 to column_count. select_list holds
     * row indexes for decorator.getValueAt, whose column numbers match Header_Name_List.
     */
    public void do_insert_main(H2Editor   sql_cmd_ta,int [] select_list)
    { 
        int max_len=0;
        int start_index=1;

        // Each name is padded to the longest header length plus one, so space_str must hold at
        // least that many spaces. With names ID and NAME, max_len is 4: ID gets 3 spaces and NAME
        // gets 1.
        for (int i=start_index;i<=column_count;i++)
        {
            int len=((String) Header_Name_List[i]).length();

            if (len>max_len)
                max_len=len;
        }
       
        StringBuffer buffer=new StringBuffer();
        buffer.append("INSERT INTO "+Table_Editor.build_bracket_table_name(table_name)+line1+
                      "     ("+line1+
                      "        "+((String) Header_Name_List[start_index]) +space_str.substring(0,max_len-((String) Header_Name_List[start_index]).length()+1));

        for (int i=start_index+1;i<=column_count;i++)
             buffer.append(","+line1+
                            "        "+((String) Header_Name_List[i])+
                            space_str.substring(0,max_len-((String) Header_Name_List[i]).length()+1));

        buffer.append(line1+
                      "     ) "+line1+
                      "VALUES"+line1+
                      "     ("+line1);



        // Snapshots the header through "VALUES (". Each row after the first repeats it in full;
        // the first row uses the copy already in buffer.
        String prefix_str=buffer.toString();    

        for (int i=0;i<select_list.length;i++)
        { 
            if (i>0)
                buffer.append(prefix_str);

            String temp_str=(String) decorator.getValueAt(select_list[i],start_index);
            // The "NULL" text left by populate_info_table becomes an unquoted SQL NULL.
            if (temp_str.equals("NULL"))
                buffer.append("        NULL ");
            else
            {
                // For text columns, quotes are doubled, then backslashes are doubled: O'Brien
                // becomes 'O''Brien'. Neither replacement adds the other character, so their order
                // does not change the result. Numeric columns are written verbatim.
                if (column_type[start_index]==magic_number)
                {
                    temp_str=SQLUtil.replace_str_func(temp_str, "'", "''");
                    temp_str=SQLUtil.replace_str_func(temp_str, "\\", escape_str);
                    buffer.append("        '"+temp_str+"' ");
                }
                else
                    buffer.append("        "+temp_str+" ");
            }

            // Every column after the first is preceded by a comma and a line break.
            for (int j=start_index+1;j<=column_count;j++)
            {
                temp_str=(String) decorator.getValueAt(select_list[i],j);
                if (temp_str.equals("NULL"))
                    buffer.append(", "+line1+"        NULL ");
                else 
                {
                    if (column_type[j]==magic_number)
                    {
                        temp_str=SQLUtil.replace_str_func(temp_str, "'", "''");
                        temp_str=SQLUtil.replace_str_func(temp_str, "\\", escape_str);
                        buffer.append(", "+line1+"        '"+temp_str+"' ");
                    }
                    else
                        buffer.append(", "+line1+"        "+temp_str+" ");
                } 
            }
            // Each statement is closed and terminated with SQLUtil.sql_delimiter.
            buffer.append(line1+"     ) "+SQLUtil.sql_delimiter);
        }

        sql_cmd_ta.append(buffer.toString());
    }

    /**
     * Appends one UPDATE per selected row, setting every non-key column and filtering on the
     * unique columns. uniqueColIndexSrc holds zero-based positions, so +1 converts them to the
     * 1-based index used by decorator, column_type and column_name_list2.
     */
    public void do_update_main(H2Editor  sql_cmd_ta,int[] select_list)
    {
        // get non pkey column list
        int non_pkey_column_count=0;
        // Sizing by column_count is enough because at most every column can be non-key.
        int [] non_pkey_column_list=new int[column_count];
        
        for (int i=1;i<=column_count;i++)
        {
            int j;
            // The loop body is empty; it only advances j. j reaches size() only when no entry
            // equals i-1. With uniqueColIndexSrc = [0], column 1 matches and is skipped, while
            // column 2 is kept.
            for(j=0;j<uniqueColIndexSrc.size() && i-1 != uniqueColIndexSrc.get(j) ;j++);
            
            if (j==uniqueColIndexSrc.size())
                non_pkey_column_list[non_pkey_column_count++]=i;
        }
            
        // When every column is unique there is nothing to SET, so the method returns without
        // appending anything.
        if (non_pkey_column_count==0)
        {
            new JDialogInfo("Generate Update SQL Failed","All columns are unique columns.");
            return;
        }
        
        int max_len=0;      
        for (int i=1;i<=column_count;i++)
        {
            int len=((String) Header_Name_List[i]).length();
             
            if (len>max_len)
                max_len=len;
        }
        
        int pkey_max_len=0;
        for(String n:uniqueColNames)
            pkey_max_len=Math.max(pkey_max_len, n.length());
        
        // "SET    " and the continuation indent are 7 characters, while "WHERE      " and "
        // AND " are 11. Key names are later padded to max_len-4, so 7+max_len equals
        // 11+(max_len-4) and the equals signs line up. Adding 4 keeps max_len-4 longer than every
        // name in uniqueColNames.
        pkey_max_len +=4;
        
        if (pkey_max_len > max_len)
            max_len=pkey_max_len;
               
        // Guarantees at least one space after even the longest name.
        max_len++;
        
        String [] column_name_list2= new String[column_count+1];
                
        for (int i=1;i<=column_count;i++)
        {  
            boolean isPkey=false;
            for(int j=0;j<uniqueColIndexSrc.size();j++)
            {
                if (i-1 == uniqueColIndexSrc.get(j))
                {
                    isPkey=true;
                    break;
                }
            }
            if (isPkey)
                column_name_list2[i]=(String) Header_Name_List[i] + space_str.substring(0, max_len-4-((String) Header_Name_List[i]).length()) ; 
            else
                column_name_list2[i]=(String) Header_Name_List[i] + space_str.substring(0, max_len-((String) Header_Name_List[i]).length()) ; 
            
           
        }
 
        String common_str= "UPDATE "+Table_Editor.build_bracket_table_name(table_name)+line1;

        StringBuffer buffer=new StringBuffer();
        for (int i=0;i<select_list.length;i++)
        {                 
            buffer.append(common_str);
           
            // The first non-key column opens with SET; the rest follow as " , " continuation
            // lines.
            String temp_str=(String) decorator.getValueAt(select_list[i],non_pkey_column_list[0]);
            if (temp_str.equals("NULL"))
            {  
                buffer.append("SET    "+column_name_list2[non_pkey_column_list[0]]+" = NULL ");
            }
            else if (column_type[non_pkey_column_list[0]]==magic_number)
            {
                temp_str=SQLUtil.replace_str_func(temp_str, "'", "''");
                temp_str=SQLUtil.replace_str_func(temp_str, "\\", escape_str);
                buffer.append("SET    "+column_name_list2[non_pkey_column_list[0]]+" = '"+temp_str+"' ");
            }
            else
            {
                // Numeric values are written verbatim, followed by two spaces.
                buffer.append("SET    "+column_name_list2[non_pkey_column_list[0]]+" = "+temp_str+"  ");
            }
            for (int j=1;j<non_pkey_column_count;j++) 
            {
                temp_str=(String) decorator.getValueAt(select_list[i],non_pkey_column_list[j]);
                if (temp_str.equals("NULL"))
                {  
                    buffer.append(" , "+line1+"       "+column_name_list2[non_pkey_column_list[j]]+" = NULL ");
                }
                else if (column_type[non_pkey_column_list[j]]==magic_number)
                {
                    temp_str=SQLUtil.replace_str_func(temp_str, "'", "''");
                    temp_str=SQLUtil.replace_str_func(temp_str, "\\", escape_str);
                    buffer.append(" , "+line1+"       "+column_name_list2[non_pkey_column_list[j]]+" = '"+temp_str+"' ");
                }
                else
                {
                    buffer.append(" , "+line1+"       "+column_name_list2[non_pkey_column_list[j]]+" = "+temp_str+"  ");
                }
            }  
            buffer.append(line1);
            
            
            // A single-key WHERE uses the unpadded uniqueColNames entry after a short "WHERE  "
            // prefix. A composite key uses the padded names so that the AND lines align.
            temp_str=(String) decorator.getValueAt(select_list[i],uniqueColIndexSrc.get(0)+1);
            if (uniqueColIndexSrc.size()==1)
            {
                if (temp_str.equals("NULL"))
                {
                    // SQL's = never matches NULL, so a NULL key value is matched with IS NULL
                    // instead.
                    buffer.append("WHERE  "+uniqueColNames.elementAt(0)+" IS NULL ");
                }
                else if (column_type[uniqueColIndexSrc.get(0)+1]==magic_number)
                {
                    temp_str=SQLUtil.replace_str_func(temp_str, "'", "''");
                    temp_str=SQLUtil.replace_str_func(temp_str, "\\", escape_str);
                    buffer.append("WHERE  "+uniqueColNames.elementAt(0)+" = '"+temp_str+"' ");
                }
                else
                    buffer.append("WHERE  "+uniqueColNames.elementAt(0)+" = "+temp_str+"  ");
            }
            else
            {
                if (temp_str.equals("NULL"))
                {
                    buffer.append("WHERE      "+ column_name_list2[uniqueColIndexSrc.get(0)+1]+" IS NULL ");
                }
                else if (column_type[uniqueColIndexSrc.get(0)+1]==magic_number)
                {
                    temp_str=SQLUtil.replace_str_func(temp_str, "'", "''");
                    temp_str=SQLUtil.replace_str_func(temp_str, "\\", escape_str);
                    buffer.append("WHERE      "+ column_name_list2[uniqueColIndexSrc.get(0)+1]+" = '"+temp_str+"' ");
                }
                else
                    buffer.append("WHERE      "+ column_name_list2[uniqueColIndexSrc.get(0)+1]+" = "+temp_str+"  ");
            }
           
            // Each remaining unique column adds an AND line, with the same NULL and quoting rules.
            for (int j=1;j<uniqueColIndexSrc.size();j++) 
            {
                temp_str=(String) decorator.getValueAt(select_list[i],uniqueColIndexSrc.get(j)+1);
                if (temp_str.equals("NULL"))  
                    buffer.append(line1+"       AND "+  column_name_list2[uniqueColIndexSrc.get(j)+1]+" IS NULL ");
                else if (column_type[uniqueColIndexSrc.get(j)+1]==magic_number)
                {
                    temp_str=SQLUtil.replace_str_func(temp_str, "'", "''");
                    temp_str=SQLUtil.replace_str_func(temp_str, "\\", escape_str);
                    buffer.append(line1+"       AND "+  column_name_list2[uniqueColIndexSrc.get(j)+1]+" = '"+temp_str+"' ");
                }
                else
                    buffer.append(line1+"       AND "+  column_name_list2[uniqueColIndexSrc.get(j)+1]+" = "+temp_str+"  ");
            }         
            // UPDATE statements end with a GO line and a blank line rather than
            // SQLUtil.sql_delimiter.
            buffer.append(line1+"GO"+line1+line1); 	
        }       
        sql_cmd_ta.append(buffer.toString());
    }
    
    

    /**
     * Appends one DELETE per selected row, with a WHERE clause built the same way as in
     * do_update_main.
     */
    public void do_delete_main(H2Editor sql_cmd_ta,int [] select_list)
    {
        // Only unique column names set the width here, plus one so that at least one space
        // follows.
        int max_len=0;
        
        for(String n:uniqueColNames)
            max_len=Math.max(max_len, n.length());
        
        max_len++; 
        
        String [] column_name_list2= new String[column_count+1];
        // The loop also covers the placeholder at index 0. Entries are padded only when the header
        // is shorter than max_len and otherwise stay null; only key column entries are read below.
        for (int i=0;i<=column_count;i++)
        {
            int len=((String) Header_Name_List[i]).length();

            if (max_len>len)
                column_name_list2[i]=(String) Header_Name_List[i] + space_str.substring(0,max_len-len); 
        }
 
        String common_str= "DELETE FROM "+Table_Editor.build_bracket_table_name(table_name)+line1;

        StringBuffer buffer=new StringBuffer();    
        for (int i=0;i<select_list.length;i++)
        {       
            buffer.append(common_str);
            // The first unique column opens the WHERE clause; the single-key and composite cases
            // differ only in prefix width and padding.
            String temp_str=(String) decorator.getValueAt(select_list[i],uniqueColIndexSrc.get(0)+1);
            if (uniqueColIndexSrc.size()==1)
            {
                if (temp_str.equals("NULL"))
                    buffer.append("WHERE  "+uniqueColNames.elementAt(0)+" IS NULL ");
                else if (column_type[uniqueColIndexSrc.get(0)+1]==magic_number)
                {
                    temp_str=SQLUtil.replace_str_func(temp_str, "'", "''");
                    temp_str=SQLUtil.replace_str_func(temp_str, "\\", escape_str);
                    buffer.append("WHERE  "+uniqueColNames.elementAt(0)+" = '"+temp_str+"' ");
                }
                else
                    buffer.append("WHERE  "+uniqueColNames.elementAt(0)+" = "+temp_str+"  ");
            }
            else
            {
                if (temp_str.equals("NULL"))
                {
                    buffer.append("WHERE      "+ column_name_list2[uniqueColIndexSrc.get(0)+1]+" IS NULL ");
                }
                else if (column_type[uniqueColIndexSrc.get(0)+1]==magic_number)
                {
                    temp_str=SQLUtil.replace_str_func(temp_str, "'", "''");
                    temp_str=SQLUtil.replace_str_func(temp_str, "\\", escape_str);
                    buffer.append("WHERE      "+ column_name_list2[uniqueColIndexSrc.get(0)+1]+" = '"+temp_str+"' ");
                }
                else
                    buffer.append("WHERE      "+ column_name_list2[uniqueColIndexSrc.get(0)+1]+" = "+temp_str+"  ");
            }

            // Further key columns become AND lines that line up under "WHERE      ".
            for (int j=1;j<uniqueColIndexSrc.size();j++) 
            {
                temp_str=(String) decorator.getValueAt(select_list[i],uniqueColIndexSrc.get(j)+1);
                if (temp_str.equals("NULL"))
                    buffer.append(line1+"       AND "+  column_name_list2[uniqueColIndexSrc.get(j)+1]+" IS NULL ");
                else if (column_type[uniqueColIndexSrc.get(j)+1]==magic_number)
                {
                    temp_str=SQLUtil.replace_str_func(temp_str, "'", "''");
                    temp_str=SQLUtil.replace_str_func(temp_str, "\\", escape_str);
                    buffer.append(line1+"       AND "+  column_name_list2[uniqueColIndexSrc.get(j)+1]+" = '"+temp_str+"' ");
                }
                else
                    buffer.append(line1+"       AND "+  column_name_list2[uniqueColIndexSrc.get(j)+1]+" = "+temp_str+"  ");
            }
            // Each DELETE is terminated with SQLUtil.sql_delimiter, unlike UPDATE's GO.
            buffer.append(SQLUtil.sql_delimiter);
        }

        sql_cmd_ta.append(buffer.toString());
    } 


}
