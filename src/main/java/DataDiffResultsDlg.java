import java.sql.ResultSet;
import java.sql.Types;
import java.util.Vector;

@SuppressWarnings("serial")
public class DataDiffResultsDlg extends DataDiffResultsDlgCommon{

	@Override
	protected boolean populate_info_table(){
		final String errMsgTitle = "Failed To Retrieve Data";
		try{
			Vector<String>	sqlBatches = new Vector<String>();
			SQLUtil.parseSQLIntoBatches( query_string_src, sqlBatches );
			String error = "";
			// execute() returns false when the first result is an update count or nothing, so a
			// script that does not start with a query is reported here rather than failing later
			// at getResultSet().
			if ( !src_conn_info.stmt.execute( sqlBatches.get(0) ) ){
				error += "No data were returned for source data query scripts" + H2.newLine;
			}

			// The same vector is reused for the target script; only element 0 is run, so it must
			// hold the first target batch, not a leftover source batch.
			SQLUtil.parseSQLIntoBatches( query_string_tgt, sqlBatches );
			if ( !tgt_conn_info.stmt.execute( sqlBatches.get(0) ) ){
				error += "No data were returned for target data query scripts" + H2.newLine;
			}

			// Both checks run before reporting, so one message can list a failure on the source
			// and on the target side together.
			if ( !H2.isNullOrEmpty(error) ){
				showError( errMsgTitle, error );
				return false;
			}

			rsSrc = src_conn_info.stmt.getResultSet();
			rsTgt = tgt_conn_info.stmt.getResultSet();
			mdSrc = rsSrc.getMetaData();
			mdTgt = rsTgt.getMetaData();

			if ( !selectUniqueColumns() ){
				return false;
			}

			dataDiffDlg = null; 	// release memory

			/****************************************************************************************/
			/**************** general table initializing	******************************************/
			/****************************************************************************************/
			int[] 	data_type_list = null;			// used for blob, clob and binary columns
			final int	BLOB_TYPE = Types.BLOB;		// 2004
			final int	CLOB_TYPE = Types.CLOB;		// 2005

			/* The columns to compare are taken from mdSrc instead of mdTgt so that the order
			 * of column headings for source and target follows the source column order. */
			int				numColumns	     = comparingColIndexSrc.size();
			ret_row_count		= 0;

			// a header column is added, so all counts need to add 1
			column_count 	 	= numColumns;
			column_list			= new int[ column_count + 1 ];
			column_max_length	= new int[ column_count + 1 ];
			column_type			= new int[ column_count + 1 ];
			Header_Name_List 	= new Object[ column_count + 1 ];
			data_type_list      = new int[ numColumns   + 1 ];
			String temp_str;

			Header_Name_List[0] = new String( "          " );
			column_max_length[0] = 10;
			column_type[0] = magic_number;
			column_list[0] = 1;

			/* build table columns and set column properties */
			/* data_type_list refer to the actual type of the columns */
			int i;
			for(int j =0; j < comparingColIndexSrc.size(); j++)
			{
				// The arrays are sized numColumns + 1, so this index stays in range only while
				// every compared source index is below numColumns; a compared column past that
				// position would overflow them.
				i = (comparingColIndexSrc.get(j) + 1);
				if ( mdSrc.getColumnType( i ) == BLOB_TYPE )
					data_type_list[i] = BLOB_TYPE;
				else if ( mdSrc.getColumnType( i ) == CLOB_TYPE )
					data_type_list[i] = CLOB_TYPE;
				else if ( mdSrc.getColumnType( i ) == Types.BINARY
						|| mdSrc.getColumnType( i ) == Types.VARBINARY
						|| mdSrc.getColumnType( i ) == Types.LONGVARBINARY ){
					data_type_list[i] = Types.BINARY;
				}
				else
					data_type_list[i] = 0;

				/* column item in list is just to tell the program that that columns is available and should be selected.
				 * column list is to be updated if user needs to unselect or rearrange the order */
				column_list[i] = 1;

				if ( mdSrc.getColumnType( i ) == Types.INTEGER		//  4
						|| mdSrc.getColumnType( i ) == Types.SMALLINT 	//  5
						|| mdSrc.getColumnType( i ) == Types.TINYINT  	// -6
						|| mdSrc.getColumnType( i ) == Types.BIGINT 	// -5
						|| mdSrc.getColumnType( i ) == Types.NUMERIC  	//  2
						|| mdSrc.getColumnType( i ) == Types.DECIMAL 	//  3
						|| mdSrc.getColumnType( i ) == Types.FLOAT 		//  6
						|| mdSrc.getColumnType( i ) == Types.DOUBLE  	//  8
						|| mdSrc.getColumnType( i ) == Types.REAL ) 	//  7
					column_type[i] = mdSrc.getColumnType( i );
				else
					column_type[i] = magic_number;

				column_max_length[i] = mdSrc.getColumnName( i ).length();
				Header_Name_List[i] = new String( mdSrc.getColumnName( i ) );
			}

			set_table_pkey_string();

			Vector vector_list = new Vector();

			/* need to convert all data to string to display */

			/* process source */
			while ( rsSrc.next() )
			{
				ret_row_count++;
				String pkey_str = "";
				for(int j =0; j < comparingColIndexSrc.size(); j++)
				{
					i = (comparingColIndexSrc.get(j) + 1) ;	// need to +1 because column number in result set starts at 1
					if ( BLOB_TYPE == data_type_list[i] ){
						// blob data type
						temp_str = SQLUtil.get_blob_to_str( rsSrc, i );
					}
					else if ( CLOB_TYPE == data_type_list[i] ){
						// clob data type
						temp_str = SQLUtil.get_clob_to_str( rsSrc, i );
					}
					else if ( Types.BINARY == data_type_list[i] ){
						// binary data type
						temp_str = SQLUtil.get_blob_to_str( rsSrc, i );
					}
					else{
						// all other types
						temp_str = rsSrc.getString( i );
					}

					// A SQL NULL is stored as the text "NULL", so a real string value "NULL" reads
					// the same; the SQL builders below depend on this marker.
					if ( temp_str == null )
						temp_str = "NULL";

					vector_list.add( temp_str );

					// Rows are keyed by the key columns joined with pkey_sep_str; two rows with
					// the same key text leave only the later row position in the map.
					if ( column_and_keylist[i] == 1 )
						pkey_str += Table_Diff_Data_Object_Common.pkey_sep_str + temp_str;
				}

				/* object_map_src will be used for key and position in vector_list */
				/* need to subtract 1 because index is base 0 for Row_Name_List_src */
				object_map_src.put( pkey_str, new Integer( ret_row_count - 1 ) );
			}

			Row_Name_List_src = new Object[ret_row_count][numColumns];
			int count = 0;
			for(i=0; i < ret_row_count; i++){
				for(int j =0; j < numColumns; j++){
					// vector_list holds the values row by row, numColumns per row, so count walks
					// it in the same order it was filled.
					Row_Name_List_src[i][j] = vector_list.get(count++);
				}
			}

			/* process target */

			// reset variables that need to be used for target
			ret_row_count = 0;
			vector_list.clear();

			while ( rsTgt.next() )
			{
				ret_row_count++;
				String pkey_str = "";

				for(int j =0; j < numColumns; j++)
				{
					// Target values are read by the target column positions but typed with
					// data_type_list, which was indexed by source positions, so the matching
					// source position is used for the type and key lookups.
					i = (comparingColIndexTgt.get(j) + 1) ; // need to +1 because column number in result set starts at 1
					int srcIdx = (comparingColIndexSrc.get(j) + 1);
					if ( BLOB_TYPE == data_type_list[srcIdx] ){
						temp_str = SQLUtil.get_blob_to_str( rsTgt, i );
					}
					else if ( CLOB_TYPE == data_type_list[srcIdx] ){
						temp_str = SQLUtil.get_clob_to_str( rsTgt, i );
					}
					else if ( Types.BINARY == data_type_list[srcIdx] ){
						temp_str = SQLUtil.get_blob_to_str( rsTgt, i );
					}
					else{
						temp_str = rsTgt.getString( i );
					}

					if ( temp_str == null )
						temp_str = "NULL";

					vector_list.add( temp_str );

					if ( column_and_keylist[srcIdx] == 1 )
						pkey_str += Table_Diff_Data_Object_Common.pkey_sep_str + temp_str;
				}

				/* object_map_tgt will be used for key and position in vector_list */
				/* need to subtract 1 because index is base 0 for Row_Name_List_tgt */
				object_map_tgt.put( pkey_str, new Integer( ret_row_count - 1 ) );
			}

			// ret_row_count was reset before the target loop, so this holds the target row count
			// only.
			Row_Name_List_tgt = new Object[ret_row_count][numColumns];
			count = 0;
			for(i=0; i < ret_row_count; i++){
				for(int j =0; j < numColumns; j++){
					Row_Name_List_tgt[i][j] = vector_list.get(count++);
				}
			}

			return true;
		}
		catch ( Exception ex )
		{
			showError( errMsgTitle, ex.toString() );
			return false;
		}
	}

	@Override
	protected Vector<String> getSourceTablesAndViews(){
		Vector<String> objNames = null;
		try{
			// Returns null when the statement yields no result set or throws; callers must handle
			// null, not only an empty vector.
			if ( src_conn_info.stmt.execute( " SHOW TABLES " ) ) {
				objNames = new Vector<String>();
				ResultSet rset = src_conn_info.stmt.getResultSet();
				while ( rset.next() )
					objNames.add( rset.getString( 1 ) );
			}
		} catch ( Exception ex ) {
			ex.printStackTrace();
		}
		return objNames;
	}

	@Override
	protected void do_insert_main( H2Editor sql_cmd_ta, int[] select_list )
	{
		// Longest header decides the padding; for example names of length 2 and 6 give max_len 6,
		// so the 2-letter name gets 5 spaces and every name ends up 7 characters wide.
		int max_len = 0;
		int start_index = 1;

		// will always use source columns to generate SQL scripts
		for ( int i = start_index; i <= column_count; i++ )
		{
			int len = ((String)Header_Name_List[i]).length();
			if ( len > max_len )
				max_len = len;
		}

		// prepare for building buffer
		StringBuffer buffer = new StringBuffer();
		// Column 0 is the row-header column, so the column list starts at index 1.
		buffer.append(	"INSERT INTO " + Table_Editor.build_bracket_table_name( table_name )	+ line1	+
				"     (" + line1 +
				"        " + (String)Header_Name_List[start_index] +
				space_str.substring( 0, max_len - ((String)Header_Name_List[start_index]).length() + 1 ) +
				"" );

		for ( int i = (start_index + 1); i <= column_count; i++ )
			buffer.append( "," + line1 +
					"        " + (String)Header_Name_List[i] +
					space_str.substring( 0, max_len - ((String)Header_Name_List[i]).length() + 1 ) );

		buffer.append( line1 +
				"     ) " + line1 +
				"VALUES"    + line1 +
				"     (" + line1 );

		// The column part is saved once and repeated before each later row, so each selected row
		// becomes its own INSERT.
		String prefix_str = buffer.toString();
		String temp_str = null;

		/* need to use "decorator.getValueAt(select_list[i],k)" not the original index "select_list[i]" because
		   decorator may have set different sorting rules than default row order. */
		for ( int i = 0; i < select_list.length; i++ )
		{
			if ( i > 0 )
				buffer.append( prefix_str );

			temp_str = (String)decorator.getValueAt(select_list[i], start_index);
			// "NULL" is the marker stored for SQL NULL and is written unquoted.
			if ( temp_str.equals( "NULL" ) )
				buffer.append( "        NULL " );
			else if ( column_type[start_index] == magic_number ){
				temp_str = SQLUtil.replace_str_func( temp_str, "'", "''" );
				buffer.append( "        '" + temp_str + "' " );
			}
			else
				buffer.append( "        " + temp_str + " " );

			for ( int j = (start_index + 1); j <= column_count; j++ )
			{
				temp_str = (String)decorator.getValueAt(select_list[i], j);
				if ( temp_str.equals( "NULL" ) )
					buffer.append( ", " + line1 + "        NULL " );
				else if ( column_type[j] == magic_number ){
					// mark up temp_str
					temp_str = SQLUtil.replace_str_func( temp_str, "'", "''" );
					buffer.append( ", " + line1 + "        '" + temp_str + "' " );
				}
				else
					buffer.append( ", " + line1 + "        " + temp_str + " " );
			}

			buffer.append( line1 + "     ) " + SQLUtil.sql_delimiter );
		}

		sql_cmd_ta.append( buffer.toString() );
	}

	@Override
	protected void do_update_main( H2Editor sql_cmd_ta, int[] select_list )
	{
		/* collect all columns that are not in key list and count the non-key columns */
		int		non_pkey_column_count = 0;
		int		i;
		int[]	non_pkey_column_list = new int[column_count];

		// Header index i maps to result index i - 1, which is how uniqueColIndexSrc is compared
		// here.
		for ( i = 1; i <= column_count; i++ )
		{
			int j = 0;
			while ( j < uniqueColIndexSrc.size() && (i - 1) != uniqueColIndexSrc.get(j) )
				j++;

			if ( j == uniqueColIndexSrc.size() )
				non_pkey_column_list[non_pkey_column_count++] = i;
		}

		// An UPDATE needs at least one SET column; with every column a key there is nothing to
		// set.
		if ( non_pkey_column_count == 0 ){
			new JDialogInfo( "Generate Update SQL Failed", "All columns are unique columns." );
			return;
		}

		/* build max_length */
		int max_len = 0;

		for ( i = 1; i <= column_count; i++ ){
			int len = ((String)Header_Name_List[i]).length();
			if ( len > max_len )
				max_len = len;
		}

		int pkey_max_len = 0;
		for ( final String n : uniqueColNames )
			pkey_max_len = Math.max( pkey_max_len, n.length() );
		// The extra 4 matches the 4 characters taken off key-column padding below, so key names
		// still fit; the WHERE lines have 4 more leading spaces than the AND lines.
		pkey_max_len += 4;	/* key columns are padded 4 characters less than the others */

		if ( pkey_max_len > max_len )
			max_len = pkey_max_len;

		// With names of length 5 and 8 and no longer key, max_len becomes 9, so every padded name
		// is 9 characters wide.
		max_len += 1;		/* a little space to make things look better */

		boolean isPkey = false;
		String[] column_name_list2 = new String[column_count + 1];	/* not use [0] */

		for ( i = 1; i <= column_count; i++ )
		{
			/* check if that column is in pkey list */
			isPkey = false;
			for ( int j = 0; j < uniqueColIndexSrc.size(); j++ )
			{
				if ( (i - 1) == uniqueColIndexSrc.get(j) ){
					isPkey = true;
					break;
				}
			}

			// Key columns are padded 4 less because they appear after "WHERE      " or "       AND
			// ", 4 wider than "SET    ".
			if ( isPkey )
				column_name_list2[i] = (String)Header_Name_List[i] + space_str.substring( 0, max_len - 4 - ((String)Header_Name_List[i]).length() );
			else
				column_name_list2[i] = (String)Header_Name_List[i] + space_str.substring( 0, max_len - ((String)Header_Name_List[i]).length() );
		}

		String common_str = "UPDATE " + Table_Editor.build_bracket_table_name( table_name ) + line1;
		StringBuffer buffer = new StringBuffer();
		String temp_str;

		/* need to use "decorator.getValueAt(select_list[i],k)" not the original index "select_list[i]" because decorator
		   may have set different sorting rules than default row order. */
		for ( i = 0; i < select_list.length; i++ )
		{
			buffer.append( common_str );

			temp_str = (String)decorator.getValueAt(select_list[i], non_pkey_column_list[0]);
			if ( temp_str.equals( "NULL" ) )
				buffer.append( "SET    " + column_name_list2[non_pkey_column_list[0]] + " = NULL " );
			else if ( column_type[non_pkey_column_list[0]] == magic_number )
			{
				// mark up temp_str
				temp_str = SQLUtil.replace_str_func( temp_str, "'", "''" );
				buffer.append( "SET    " + column_name_list2[non_pkey_column_list[0]] + " = '" + temp_str + "' " );
			}
			else
				buffer.append( "SET    " + column_name_list2[non_pkey_column_list[0]] + " = " + temp_str + "  " );

			for ( int j = 1; j < non_pkey_column_count; j++ )
			{
				temp_str = (String)decorator.getValueAt(select_list[i], non_pkey_column_list[j]);
				if ( temp_str.equals( "NULL" ) )
					buffer.append( " , " + line1 + "       " + column_name_list2[non_pkey_column_list[j]] + " = NULL " );
				else if ( column_type[non_pkey_column_list[j]] == magic_number ){
					temp_str = SQLUtil.replace_str_func( temp_str, "'", "''" );
					buffer.append( " , " + line1 + "       " + column_name_list2[non_pkey_column_list[j]] + " = '" + temp_str + "' " );
				}
				else
					buffer.append( " , " + line1 + "       " + column_name_list2[non_pkey_column_list[j]] + " = " + temp_str + "  " );
			}

			buffer.append( line1 );

			// Only the first unique column is read here; with a single key the unpadded name from
			// uniqueColNames is used instead of the padded header.
			temp_str = (String)decorator.getValueAt(select_list[i], uniqueColIndexSrc.get(0) + 1);
			if ( uniqueColIndexSrc.size() == 1 ) {	// there's only one element in uniqueColIndexSrc
				// Keys that hold NULL are matched with IS NULL, because "= NULL" does not match
				// any row in SQL.
				if ( temp_str.equals( "NULL" ) )
					buffer.append( "WHERE  " + uniqueColNames.elementAt(0) + " IS NULL " );
				else if ( column_type[uniqueColIndexSrc.get(0) + 1] == magic_number ){
					temp_str = SQLUtil.replace_str_func( temp_str, "'", "''" );
					buffer.append( "WHERE  " + uniqueColNames.elementAt(0) + " = '" + temp_str + "' " );
				}
				else
					buffer.append( "WHERE  " + uniqueColNames.elementAt(0) + " = " + temp_str + "  " );
			}
			else{
				if ( temp_str.equals( "NULL" ) )
					buffer.append( "WHERE      " + column_name_list2[uniqueColIndexSrc.get(0) + 1] + " IS NULL " );
				else if ( column_type[uniqueColIndexSrc.get(0) + 1] == magic_number ){
					temp_str = SQLUtil.replace_str_func( temp_str, "'", "''" );
					buffer.append( "WHERE      " + column_name_list2[uniqueColIndexSrc.get(0) + 1] + " = '" + temp_str + "' " );
				}
				else
					buffer.append( "WHERE      " + column_name_list2[uniqueColIndexSrc.get(0) + 1] + " = " + temp_str + "  " );

				for ( int j = 1; j < uniqueColIndexSrc.size(); j++ )
				{
					temp_str = (String)decorator.getValueAt(select_list[i], uniqueColIndexSrc.get(j) + 1);
					if ( temp_str.equals( "NULL" ) )
						buffer.append( line1 + "       AND " + column_name_list2[uniqueColIndexSrc.get(j) + 1] + " IS NULL " );
					else if ( column_type[uniqueColIndexSrc.get(j) + 1] == magic_number ){
						temp_str = SQLUtil.replace_str_func( temp_str, "'", "''" );
						buffer.append( line1 + "       AND " + column_name_list2[uniqueColIndexSrc.get(j) + 1] + " = '" + temp_str + "' " );
					}
					else{
						buffer.append( line1 + "       AND " + column_name_list2[uniqueColIndexSrc.get(j) + 1] + " = " + temp_str + "  " );
					}
				}
			}

			// UPDATE statements end with a GO line, while INSERT and DELETE end with
			// SQLUtil.sql_delimiter.
			buffer.append( line1 + "GO" + line1 + line1 );
		}

		sql_cmd_ta.append( buffer.toString() );

		return;
	}

	@Override
	protected void do_delete_main( H2Editor sql_cmd_ta, int[] select_list )
	{
		String	temp_str;
		int 	max_len = 0;

		for ( final String n : uniqueColNames )
			max_len = Math.max( max_len, n.length() );
		// Padding here reaches only the longest unique name plus one, so key names line up in the
		// WHERE and AND lines.
		max_len++;

		/* pad the column names that are shorter than the longest unique column name */
		String[] column_name_list2 = new String[column_count + 1];
		for ( int i = 0; i <= column_count; i++ ){
			final int len = ((String)Header_Name_List[i]).length();
			// Names as long as max_len or longer are left null in column_name_list2; only key
			// columns are read from it, and they are all shorter than max_len.
			if ( max_len > len )
				column_name_list2[i] = (String)Header_Name_List[i] + space_str.substring( 0, max_len - len );
		}

		String common_str = "DELETE FROM " + Table_Editor.build_bracket_table_name( table_name ) + line1;
		StringBuffer buffer = new StringBuffer();
		for ( int i = 0; i < select_list.length; i++ )
		{
			buffer.append( common_str );

			// just take the first field
			temp_str = (String)decorator.getValueAt(select_list[i], uniqueColIndexSrc.get(0) + 1);

			if ( uniqueColIndexSrc.size() == 1 ) {
				if ( temp_str.equals( "NULL" ) )
					buffer.append( "WHERE  " + uniqueColNames.elementAt(0) + " IS NULL " );
				else if ( column_type[uniqueColIndexSrc.get(0) + 1] == magic_number ){
					temp_str = SQLUtil.replace_str_func( temp_str, "'", "''" );
					buffer.append( "WHERE  " + uniqueColNames.elementAt(0) + " = '" + temp_str + "' " );
				}
				else
					buffer.append( "WHERE  " + uniqueColNames.elementAt(0) + " = " + temp_str + "  " );
			}
			else{
				if ( temp_str.equals( "NULL" ) )
					buffer.append( "WHERE      " + column_name_list2[uniqueColIndexSrc.get(0) + 1] + " IS NULL " );
				else if ( column_type[uniqueColIndexSrc.get(0) + 1] == magic_number ){
					temp_str = SQLUtil.replace_str_func( temp_str, "'", "''" );
					buffer.append( "WHERE      " + column_name_list2[uniqueColIndexSrc.get(0) + 1] + " = '" + temp_str + "' " );
				}
				else
					buffer.append( "WHERE      " + column_name_list2[uniqueColIndexSrc.get(0) + 1] + " = " + temp_str + "  " );

				for ( int j = 1; j < uniqueColIndexSrc.size(); j++ )
				{
					temp_str = (String)decorator.getValueAt(select_list[i], uniqueColIndexSrc.get(j) + 1);

					if ( temp_str.equals( "NULL" ) )
						buffer.append( line1 + "       AND " + column_name_list2[uniqueColIndexSrc.get(j) + 1] + " IS NULL " );
					else if ( column_type[uniqueColIndexSrc.get(j) + 1] == magic_number ){
						temp_str = SQLUtil.replace_str_func( temp_str, "'", "''" );
						buffer.append( line1 + "       AND " + column_name_list2[uniqueColIndexSrc.get(j) + 1] + " = '" + temp_str + "' " );
					}
					else
						buffer.append( line1 + "       AND " + column_name_list2[uniqueColIndexSrc.get(j) + 1] + " = " + temp_str + "  " );
				}
			}

			buffer.append( SQLUtil.sql_delimiter );
		}

		sql_cmd_ta.append( buffer.toString() );

		return;
	}

	public DataDiffResultsDlg(DataDiffDlg _dataDiffDlg, String sql_cmd_src, String sql_cmd_tgt,
			ConnectInfo _src_conn_info, ConnectInfo _tgt_conn_info, String _guessedTable,
			Vector<String> _guessedPKeys)
	{
		super( _dataDiffDlg, sql_cmd_src, sql_cmd_tgt, _src_conn_info, _tgt_conn_info,
				_guessedTable, _guessedPKeys );
	}
}
