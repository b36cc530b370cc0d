/*
 * Exports a database schema as SQL scripts from a background Swing worker, and supplies six
 * object-type labels and five option labels to the extract framework it extends. When extraction
 * runs, the worker turns the selected options into integer flags. It then writes one script per
 * object into a subdirectory for each type in oneFileForEachObjectTypes, and afterwards writes one
 * combined script per type in oneFileForEachTypeTypes into the output directory. Each type has a
 * three-argument extractor that lists object names from the connection and asks SQLUtil for each
 * definition, and two-argument wrappers pick its mode. A single JProgress is shared by all
 * extractors, and each one resets its total count.
 */
import java.io.File;
import java.sql.Statement;
import java.util.Vector;

public class ExtractSchema extends ExtractSchemaCommon
{	
	/**
	 * Type labels also act as keys: the worker matches list entries against these exact String
	 * objects, and getTypeDir and getTypeFile build path names from their text.
	 */
	private static String typeTable = "Table";
	private static String typeForeignKey = "Foreign Key";
	private static String typeIndex = "Index";
	private static String typeView = "View";
	private static String typeProcedure = "Procedure";
	private static String typeFunction = "Function";
	
	/**
	 * Option labels are matched in construct by reference identity, so only entries that are these
	 * same String objects set a flag.
	 */
	private static String optionIncludeIfExistsDropObject = "Include IF Exists Drop Object";
	private static String optionIncludeObjectOwnerNames = "Include Object Owner Names";
	private static String optionUseObjectNamesWithBrackets = "Use Object Names With Quotes";
	private static String optionIncludeConstraintNames = "Include Constraint Names";
	private static String optionIncludeTableSummary = "Include Table Summary";
	 
	/**
	 * Each flag is 0 for off and 1 for on. construct resets them all at the start of every run,
	 * with g_primary_flag going back to 1.
	 */
	int g_index_flag = 0, g_primary_flag = 1, g_foreign_flag = 0, g_order_by_flag = 0, g_owner_flag = 0,
	g_drop_flag = 0, g_bracket_flag = 0, g_const_flag = 0, g_summary_flag = 0;
	
	public ExtractSchema()
	{
	}
	
	/**
	 * The order of this list sets the order in which the per-object directories are offered.
	 */
	protected Vector<String> getOneFileForEachObjectTypes()
	{
		Vector<String> Types = new Vector<String>();

		Types.add(typeTable);
		Types.add(typeForeignKey);		
		Types.add(typeIndex);		
		Types.add(typeView);
		Types.add(typeProcedure);
		Types.add(typeFunction);
		
		return Types;
	}

	/**
	 * Same six types in the same order, used for the combined one-file-per-type scripts.
	 */
	protected Vector<String> getOneFileForEachTypeTypes()
	{
		Vector<String> Types = new Vector<String>();

		Types.add(typeTable);
		Types.add(typeForeignKey);
		Types.add(typeIndex);		
		Types.add(typeView);
		Types.add(typeProcedure);
		Types.add(typeFunction);
		
		return Types;
	}
	
	protected Vector<String> getOptions()
	{
		Vector<String> options = new Vector<String>();

		options.add(optionIncludeIfExistsDropObject);
		options.add(optionIncludeObjectOwnerNames);
		options.add(optionUseObjectNamesWithBrackets);
		options.add(optionIncludeConstraintNames);
		options.add(optionIncludeTableSummary);
		
		return options;
	}

	/**
	 * Passing this as the worker's frame requires ExtractSchema to be an H2Frame. Each extraction
	 * gets a new worker.
	 */
	protected SwingWorker onExtract() 
	{
		ExtractWorker worker = new ExtractWorker( this);
		return worker;
	}
	
//*******************************************************************
//Runs a Swing worker thread to extract schema objects 
//*******************************************************************

	class ExtractWorker extends SwingWorker 
	{						
		/**
		 * Parent frame for the progress window created in construct.
		 */
		private H2Frame frame;
		
		public ExtractWorker(H2Frame workerFrame)
		{
			frame = workerFrame;
		}
		
		public Object construct()
		{		
			// Lowering the priority by 2 takes a normal priority of 5 down to 3. If the current
			// priority is below 3, setPriority throws IllegalArgumentException, the catch prints
			// it, and nothing is extracted.
			try 	
			{		
				//This is a lengthy process to run it in background thread	
				 Thread.currentThread().setPriority(Thread.currentThread().getPriority() - 2);
		
				//Following code gets user selected options related to Table definition
				// and sets the values with global flags, which are used by the code directly, 	
				 g_index_flag = 0; g_primary_flag = 1; g_foreign_flag = 0; g_order_by_flag = 0; g_owner_flag = 0;
				 // Resetting here keeps a previous run's selections from carrying over into this
				 // run.
				 g_drop_flag = 0; g_bracket_flag = 0; g_const_flag = 0; g_summary_flag = 0;
				 
				// Any entry that is not one of the five option constants is ignored.
				for(int i=0; i < options.size(); i++)
				{
					if(optionIncludeIfExistsDropObject == options.get(i))
						g_drop_flag = 1;
					else if(optionIncludeObjectOwnerNames == options.get(i))									
						g_owner_flag = 1;									
					else if(optionUseObjectNamesWithBrackets == options.get(i))									
						g_bracket_flag = 1;									
					else if(optionIncludeConstraintNames == options.get(i))
						g_const_flag = 1;
					else if(optionIncludeTableSummary == options.get(i))
						g_summary_flag = 1;
				}

				// One progress window serves every extractor below, and each extractor replaces
				// its total count.
				JProgress progress  = new JProgress(frame);

				// Clears the results text before this run's results are logged.
				resultsDlg.result_ta.setText("");	
				
				for(int i=0; i < oneFileForEachObjectTypes.size(); i++)
				{
					String type = oneFileForEachObjectTypes.get(i);
					int count = 0;
					
					String typeDir = getTypeDir(type);

					// If the type directory cannot be created, that type is skipped and gets no
					// log entry.
					if(FileService.create_dir_if_not_exists(typeDir) )
					{
						// A type that matches no branch keeps count 0 and is still logged.
						if(typeTable == type)
							count = extract_db_table_tofile(typeDir, progress);
						else if(typeForeignKey == type)
							count = extract_db_fkey_tofile(typeDir, progress);
						else if(typeIndex == type)
							count = extract_db_index_tofile(typeDir, progress);						
						else if(typeView == type)
							count = extract_db_view_tofile(typeDir, progress);
						else if(typeProcedure == type)						 
							count = extract_db_procedure_tofile(typeDir, progress);
						else if(typeFunction == type)
							count = extract_db_function_tofile(typeDir, progress);
						
						// For each type, count is the number of names fetched, not the number of
						// files written.
						logResults(type, count, typeDir);						
					}
				}
					
				// The combined pass runs only after the per-object pass and only if the output
				// directory exists or can be created.
				if(FileService.create_dir_if_not_exists(dir))
				{
					for(int i=0; i < oneFileForEachTypeTypes.size(); i++)
					{								
						String type = oneFileForEachTypeTypes.get(i);
						int count = 0;
						
						// A fresh buffer per type keeps each combined file to a single object
						// type.
						StringBuffer buffer = new StringBuffer();						
						String typeFile = getTypeFile(type);
						
						if(typeTable == type)
							count = extract_db_table_def(buffer, progress);
						else if(typeForeignKey == type)
							count = extract_db_fkey_def(buffer, progress);
						else if(typeIndex == type)
							count = extract_db_index_def(buffer, progress);
						else if(typeView == type)
							count = extract_db_view_def(buffer, progress);
						else if(typeProcedure == type)
							count = extract_db_procedure_def(buffer, progress);
						else if(typeFunction == type)
							count = extract_db_function_def(buffer, progress);
						
						// The file is saved even when count is 0, in which case the buffer may be
						// empty.
						FileService.save_to_file(typeFile, buffer);						
						logResults(type, count, typeFile);
					}
				}				
			} 
			catch(Exception ex){
				ex.printStackTrace();
			}
			finally{
				// Runs after success or an exception alike: it hides progress, clears
				// runningThread and signals completion. Returning from finally makes construct
				// always return null.
				showProgress(false);
				runningThread = null;
				onWorkerFinished();			
				return null;
			}
		}			
	}
	
//*******************************************************************
// Reads the object definition from the database then constructs 
// appropriate DDL (Data Definition Lanaguge) to create the object. 
//*******************************************************************
	
	private int extract_db_table_def(StringBuffer str_buf, JProgress progress)
	{
		// A null directory selects buffer mode, so every table definition is appended to str_buf.
		return extract_db_table_tofile(null, progress, str_buf);
	}

	private int extract_db_table_tofile(String dir_path, JProgress progress)
	{
		// A null buffer is safe here because file mode creates a new buffer for each table before
		// appending.
		return extract_db_table_tofile(dir_path, progress, null);
	}
	
	/**
	 * Fetches all table names, then appends each table's DDL either to str_buf or to its own file.
	 * The count returned is the number of names fetched, even if the loop stops early on
	 * interrupt. It returns 0 if no Statement can be created.
	 */
	private int extract_db_table_tofile(String dir_path, JProgress progress, StringBuffer str_buf)
	{		
		Vector vector_table_names = new Vector();
		ExtractDBSchema.get_table_names_from_db(connInfo, vector_table_names);
		int count = vector_table_names.size();
		progress.set_total_count(count);

		String table_name;
		Statement src_stmt = null;

		try{
			src_stmt = connInfo.conn.createStatement();
		}catch(Exception ex){ex.printStackTrace(); return 0;} 
		
		for(int i = 0; i < count; i++)
		{            
			table_name = (String)vector_table_names.elementAt(i);

			// Checked before each object, so an interrupted worker stops between objects rather
			// than mid-definition.
			if(Thread.currentThread().isInterrupted() )
				break;

			progress.insert("Extract Table = " + table_name, "TABLE");

			// In file mode a new buffer per object makes each file hold exactly one definition.
			// For example, tables A and B become A.sql and B.sql rather than B.sql holding both.
			if(!(H2.isNullOrEmpty(dir_path)))			
				str_buf = new StringBuffer();
			
			str_buf.append(SQLUtil.get_object_def_string(src_stmt, table_name, "TABLE") + newLine);
				
			if(!(H2.isNullOrEmpty(dir_path)))
				saveToFile(dir_path, table_name + ".sql", str_buf);								
		} 

		return count;
	}
	
	private int extract_db_index_def(StringBuffer str_buf, JProgress progress)
	{
		return extract_db_index_tofile(null, progress, str_buf);
	}

	private int extract_db_index_tofile(String dir_path, JProgress progress)
	{
		return extract_db_index_tofile(dir_path, progress, null);
	}
	
	/**
	 * Index scripts are grouped per table. A table with no indexes adds nothing and, in file mode,
	 * gets no file.
	 */
	private int extract_db_index_tofile(String dir_path, JProgress progress, StringBuffer str_buf)
	{		
		Vector vector_table_names = new Vector();
		ExtractDBSchema.get_table_names_from_db(connInfo, vector_table_names);
		int count = vector_table_names.size();
		progress.set_total_count(count);

		String table_name;
		Statement src_stmt = null;

		try{	
			src_stmt = connInfo.conn.createStatement();
		}catch(Exception ex){ex.printStackTrace(); return 0;} 
		
		for(int i = 0; i < count; i++)
		{
			table_name = (String)vector_table_names.elementAt(i);

			if(Thread.currentThread().isInterrupted() )
				break;

			progress.insert("Extract Indexes From Table = " + table_name, "INDEX");
    
			if(!(H2.isNullOrEmpty(dir_path)))			
				str_buf = new StringBuffer();

			String temp_str = SQLUtil.get_table_indexes(src_stmt, table_name);
			
    		// An empty string from get_table_indexes means the table has no index DDL, so it is
    		// skipped.
    		if(temp_str.length() > 0)
			{
				str_buf.append(temp_str + newLine);

				// Per-table index files take the form TABLE_Index.sql, for example
				// ORDERS_Index.sql.
				if(!(H2.isNullOrEmpty(dir_path)))
					saveToFile(dir_path, table_name + "_Index.sql", str_buf);
					
			}
		} 
		
		return count;
	}
	
	private int extract_db_fkey_def(StringBuffer str_buf, JProgress progress)
	{
		return extract_db_fkey_tofile(null, progress, str_buf);
	}

	private int extract_db_fkey_tofile(String dir_path, JProgress progress)
	{
		return extract_db_fkey_tofile(dir_path, progress, null);
	}
	
	/**
	 * Works like the index extractor, but SQLUtil reads foreign keys through connInfo, so no
	 * Statement is created and there is no early 0 return.
	 */
	private int extract_db_fkey_tofile(String dir_path, JProgress progress, StringBuffer str_buf)
	{		
		Vector vector_table_names = new Vector();
		ExtractDBSchema.get_table_names_from_db(connInfo, vector_table_names);
		int count = vector_table_names.size();
		progress.set_total_count(count);

		String table_name;

		for(int i = 0; i < count; i++)
		{
			table_name = (String)vector_table_names.elementAt(i);

			if(Thread.currentThread().isInterrupted() )
				break;

			progress.insert("Extract FKeys From Table = " + table_name, "FKEY");

			if(!(H2.isNullOrEmpty(dir_path)))			
				str_buf = new StringBuffer();

			String temp_str = SQLUtil.get_table_fkeys(connInfo, table_name);
			
			if(temp_str.length() > 0)
			{
				str_buf.append(temp_str + newLine);
				
				if(!(H2.isNullOrEmpty(dir_path)))
					saveToFile(dir_path, table_name + "_FKey.sql", str_buf);				
			}
		 }		
		
		return count;
	}


	
	private int extract_db_view_def(StringBuffer str_buf, JProgress progress)
	{
		return extract_db_view_tofile(null, progress, str_buf);
	}

	private int extract_db_view_tofile(String dir_path, JProgress progress)
	{
		return extract_db_view_tofile(dir_path, progress, null);
	}
	
	/**
	 * Uses view names rather than table names. The database name is passed along with each view so
	 * SQLUtil can build its definition.
	 */
	private int extract_db_view_tofile(String dir_path, JProgress progress, StringBuffer str_buf)
	{		
		Vector vector_view_names = new Vector();
		ExtractDBSchema.get_view_names_from_db(connInfo, vector_view_names);
		int count = vector_view_names.size();
		progress.set_total_count(count);

		String view_name;
		Statement src_stmt = null;

		try{			
			src_stmt = connInfo.conn.createStatement();
		}catch(Exception ex){ex.printStackTrace(); return 0;} 

          for(int i = 0; i < count; i++)
          {
            view_name = (String)vector_view_names.elementAt(i);

			if(Thread.currentThread().isInterrupted() )
				break;

            progress.insert("Extract View = " + view_name, "VIEW");
			
			if(!(H2.isNullOrEmpty(dir_path)))			
				str_buf = new StringBuffer();

            str_buf.append(SQLUtil.get_view_def_string(src_stmt, connInfo.database_name, view_name) + newLine);
				
			if(!(H2.isNullOrEmpty(dir_path)))
				saveToFile(dir_path, view_name + ".sql", str_buf);

          } 
		 
		return count;

	}


	private int extract_db_procedure_def(StringBuffer str_buf, JProgress progress)
	{
		return extract_db_procedure_tofile(null, progress, str_buf);
	}

	private int extract_db_procedure_tofile(String dir_path, JProgress progress)
	{
		return extract_db_procedure_tofile(dir_path, progress, null);
	}
	
	/**
	 * Procedures and functions share get_procedure_def_string and differ only in the kind
	 * argument, PROCEDURE or FUNCTION.
	 */
	private int extract_db_procedure_tofile(String dir_path, JProgress progress, StringBuffer str_buf)
	{					
		Vector vector_proc_names = new Vector();
		ExtractDBSchema.get_procedure_names_from_db(connInfo, vector_proc_names);
		int count = vector_proc_names.size();
		progress.set_total_count(count);

		String proc_name;
		Statement src_stmt = null;

		try{			
			src_stmt = connInfo.conn.createStatement();
		}catch(Exception ex){ex.printStackTrace(); return 0;} 

          for(int i = 0; i < count; i++)
          {
            proc_name = (String)vector_proc_names.elementAt(i);
			
			if(Thread.currentThread().isInterrupted() )
				break;

            progress.insert("Extract Procedure = " + proc_name, "PROCEDURE");
			
			if(!(H2.isNullOrEmpty(dir_path)))			
				str_buf = new StringBuffer();

            str_buf.append(SQLUtil.get_procedure_def_string(src_stmt, 
            		connInfo.database_name, proc_name, "PROCEDURE")+ newLine);
				
			if(!(H2.isNullOrEmpty(dir_path)))				
				saveToFile(dir_path, proc_name + ".sql", str_buf);
          } 

		return count;
	}

	private int extract_db_function_def(StringBuffer str_buf, JProgress progress)
	{
		return extract_db_function_tofile(null, progress, str_buf);
	}

	private int extract_db_function_tofile(String dir_path, JProgress progress)
	{
		return extract_db_function_tofile(dir_path, progress, null);
	}
	
	/**
	 * Same flow as procedures but lists function names and passes the FUNCTION kind.
	 */
	private int extract_db_function_tofile(String dir_path, JProgress progress, StringBuffer str_buf)
	{					
		Vector vector_func_names = new Vector();
		ExtractDBSchema.get_function_names_from_db(connInfo, vector_func_names);
		int count = vector_func_names.size();
		progress.set_total_count(count);

		String func_name;
		Statement src_stmt = null;

		try{	
			src_stmt = connInfo.conn.createStatement();
		}catch(Exception ex){ex.printStackTrace(); return 0;} 

		for(int i = 0; i < count; i++)
		{
			func_name = (String)vector_func_names.elementAt(i);				

			if(Thread.currentThread().isInterrupted() )
				break;

			progress.insert("Extract Function = " + func_name, "FUNCTION");
			
			if(!(H2.isNullOrEmpty(dir_path)))			
				str_buf = new StringBuffer();

			str_buf.append(SQLUtil.get_procedure_def_string(src_stmt, 
					connInfo.database_name, func_name, "FUNCTION")+ newLine);
			
			if(!(H2.isNullOrEmpty(dir_path)))
				saveToFile(dir_path, func_name + ".sql", str_buf);
		} 

		return count;
	}

	/**
	 * Trigger extraction has only this three-argument form. File or buffer mode is chosen the same
	 * way, by whether dir_path is empty.
	 */
	private int extract_db_trigger_tofile(String dir_path, JProgress progress, StringBuffer str_buf)
	{					
		Vector vector_trig_names = new Vector();
		ExtractDBSchema.get_trigger_names_from_db(connInfo, vector_trig_names);
		int count = vector_trig_names.size();
		progress.set_total_count(count);

		String trig_name;
		Statement src_stmt = null;

	try{			
		src_stmt = connInfo.conn.createStatement();
	}catch(Exception ex){ex.printStackTrace(); return 0;} 

          for(int i = 0; i < count; i++)
          {
            trig_name = (String)vector_trig_names.elementAt(i);

			if(Thread.currentThread().isInterrupted() )
				break;

            progress.insert("Extract Trigger = " + trig_name, "TRIGGER");
			
			if(!(H2.isNullOrEmpty(dir_path)))			
				str_buf = new StringBuffer();

            str_buf.append(SQLUtil.get_trigger_def_string(src_stmt, 
            		connInfo.database_name, trig_name) + newLine);
				
			if(!(H2.isNullOrEmpty(dir_path)))
				saveToFile(dir_path, trig_name + ".sql", str_buf);
          } 
		
		return count;
	}

	/**
	 * For example, with dir "out/" on a system using "/", Foreign Key gives "out/FKey_Dir/" and
	 * View gives "out/View_Dir/". The label is renamed because its text contains a space.
	 */
	private String getTypeDir(String type)
	{
		if(typeForeignKey == type)
			type = "FKey";
			
		return (dir + type + "_Dir" + File.separator);
	}
	
	/**
	 * For example, with dir "out/", Index gives "out/Index_Def.sql" and Foreign Key gives
	 * "out/FKey_Def.sql".
	 */
	private String getTypeFile(String type)
	{
		if(typeForeignKey == type)
			type = "FKey";
			
		return (dir + type + "_Def.sql");
	}

	/**
	 * Object names can contain path separators, so both slash kinds are replaced before the name
	 * is joined to dir. For example, "dbo/orders.sql" becomes "dbo_orders.sql".
	 */
	private void saveToFile(String dir, String fileName, StringBuffer buffer)
	{
		fileName = fileName.replace('/', '_');
		fileName = fileName.replace('\\', '_');
		// On common platforms this repeats one of the two replacements above, and it also covers
		// any other platform separator.
		fileName = fileName.replace(File.separatorChar, '_');

		FileService.save_to_file(dir + fileName, buffer);
	}
}
