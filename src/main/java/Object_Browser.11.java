import com.DALVENIX.sql.DB_Manager;
import com.DALVENIX.sql.IDB_Connection;
import java.awt.event.ActionEvent;
import java.util.Properties;
import java.util.Vector;

public class Object_Browser extends JObjectBrowser 
implements JHistoryComboBoxListener, 
			BuildSQLCommon.ActionClient, 
			BuildSPCommon.ActionClient
{

	@Override
	protected void onActionListenerSwitchDB(ActionEvent e) {
		String menuLabel = e.getActionCommand().toString().trim();
		
		// Menu labels are matched by prefix. Any label not matched by one of these prefixes is
		// taken as a database name to switch to.
		if (menuLabel.startsWith("Connect")) {
			H2.connectForm.setVisible(true);
		} else if (menuLabel.startsWith("------ More ------")) {
			Object_Browser objectBrowser = H2.objectBrowser;
			// The name list is picked by the current tree tab, so each tab keeps its own list of
			// databases.
			String[] databaseNames = Object_Browser.databaseNames.elementAt(tree_tab_index);
			if (null != databaseNames && databaseNames.length > 0) {
				DBNameSelectDlg db_name_select_dlg = new DBNameSelectDlg(H2.objectBrowser, 
						" Select A Database Name ", databaseNames);
				db_name_select_dlg.doModal();
				
				// The switch happens only when the dialog is closed with OK and a name was
				// actually chosen.
				if (H2Dialog.ID_OK == db_name_select_dlg.getChoice()) {
					String selectedDatabase = db_name_select_dlg.db_name;
					if (null != selectedDatabase) {
						switch_db(selectedDatabase);
					}
				}
			}
		} else if (menuLabel.startsWith("Refresh Database List")) {
			refreshSwitchDatabaseMenu(true);
		} else {
			// The untrimmed action command is used here, while the prefix tests above use the
			// trimmed label.
			switch_db(e.getActionCommand().toString());
		}
	}

	@Override
	protected void onActionListenerShowObjInfo(ActionEvent e) {
		// Target types are reset on every command. The branches below that need a narrower set
		// change them before the selection is resolved.
		setTargetTypes(0, 0);
		
		String command = e.getActionCommand();
		if (command.equals("Object Info")) {
			realizedSelectedObjTypeIDsAndNames();
			ShowObjectDef.process_object_function("Show Object Info");
			return;
		}

		// Any command containing "Dependency" is matched here, before the exact-match commands
		// below.
		if (command.indexOf("Dependency") >= 0) {
			setTargetTypes(1920, 0);
			realizedSelectedObjTypeIDsAndNames();
			ShowObjectDef.process_object_function("Show Dependents");
			return;
		}

		if (command.equals("Definition")) {
			StringBuffer buffer = new StringBuffer();
			String object_str = show_obj_def_to_string(buffer);
			if (object_str == "")
				return;

			// 显示
            H2.infoWindow.setVisible(true);
            H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
            result_ta.selectAndScrollToTopOfViewBegin();
            result_ta.append(buffer.toString());
            result_ta.selectAndScrollToTopOfViewEnd();  // 滚动到视图最后
			return;
		}

		if (command.equals("Definition To SQL NotePad")) {
			JObjectBrowser.tree_Show_ObjDefNotePadAction action 
					= new JObjectBrowser.tree_Show_ObjDefNotePadAction();
			action.actionPerformed(null);
			return;
		}

		if (command.equals("Definition To File")) {
			realizedSelectedObjTypeIDsAndNames();
			ExtractDBSchema.extract_object_schema("Extract Object Definition To File    One File");
			return;
		}

		if (command.equals("Table Definition Without Indexes And Foreign Keys To File")) {
			setTargetTypes(1024, 0);
			realizedSelectedObjTypeIDsAndNames();
			ExtractDBSchema.extract_object_schema("Extract Table   Definition  Only To File");
			return;
		}

		if (command.equals("Table Indexes")) {
			setTargetTypes(1024, 0);
			realizedSelectedObjTypeIDsAndNames();
			ShowObjectDef.process_object_function("Show All Indexes");
			return;
		}

		if (command.equals("Table Indexes To File")) {
			setTargetTypes(1024, 0);
			realizedSelectedObjTypeIDsAndNames();
			ExtractDBSchema.extract_object_schema("Extract Index   Definition  Only To File");
			return;
		}

		if (command.equals("Table Row Count")) {
			setTargetTypes(1024, 0);
			realizedSelectedObjTypeIDsAndNames();
			ShowObjectDef.process_object_function("Table Record Number");
			return;
		}
		
		if (command.indexOf("Export  Table Data") >= 0) {
			// all selected table names
			setup_object_name_list();

			// Export needs at least one selected object of type TABLE. Otherwise only an info
			// dialog is shown.
			boolean table_found = false;
			// The type list is indexed in step with the name list, so both must have the same
			// length.
			for (int i = 0; i < m_obj_name_list.length; i++) {
				if (m_obj_type_list[i].equals("TABLE")) {
					table_found = true;
					break;
				}
			}
			
			if (table_found == false) {
				new JDialogInfo(command, "You need to select table names.");
				return;
			}
			
			if (command.indexOf("Excel") >= 0) {
				// To Excel
				String file_name = FileService.select_filefullpath(FileService.last_dir_path);
				if (file_name == null) {
					return;
				}
				
				Vector vector_table_object = new Vector();

				for (int i = 0; i < m_obj_name_list.length; i++) {
					if (m_obj_type_list[i].equals("TABLE")) {
						// Each table read is capped at 65530 rows by the LIMIT clause.
						String sql_str = "select * from " + 
								Table_Editor.build_bracket_object_name(m_obj_name_list[i]) + " LIMIT 65530 ";
						Table_Object_Common table_object = 
								new Table_Object(sql_str, m_obj_name_list[i], H2.connInfo, null);
						vector_table_object.add(table_object);
					}
				}

				// No workbook is created when the selection yields no tables.
				if (vector_table_object.size() > 0) {
					NewWorkbook.create_workbook_all(file_name, vector_table_object, tree);
				}
				return;  // end of export to excel
			}

			// export to text file
			JBCPDataDialog d = new JBCPDataDialog("Select a directory to contain exported data files");

			int returnVal = d.returnVal;
			if (returnVal == 0) {
				String column_term_str = d.colTermTextField.getText();
				String line_term_str = d.rowTermTextField.getText();
				
				String file_suffix = d.fileExtensionTextField.getText();
				// A blank extension yields files with no suffix. Otherwise a dot is prepended, so
				// "txt" becomes ".txt".
				if (file_suffix.trim().length() == 0)
					file_suffix = "";
				else 
					file_suffix = "." + file_suffix; 
				
				String dir_path = d.getDir();
				d.dispose();
				
				// The directory is normalised here before the file names are built by plain
				// concatenation onto it.
				dir_path = FileService.CheckDirPath(dir_path);
				
	            H2.infoWindow.setVisible(true);
	            H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
	            result_ta.selectAndScrollToTopOfViewBegin();
				
				for (int i = 0; i < m_obj_name_list.length; i++) {
					if (m_obj_type_list[i].equals("TABLE")) {
						// pos is just past the first dot, or 0 when the name has none. The file
						// name therefore drops any leading qualifier, so "dbo.Orders" gives
						// "Orders".
						int pos = m_obj_name_list[i].indexOf(".") + 1; 
						String sql_str = "select * from " 
								+ Table_Editor.build_bracket_object_name(m_obj_name_list[i]);
						String file_name = dir_path + m_obj_name_list[i].substring(pos) + file_suffix;
						// All spaces are removed from the whole path, including the directory
						// part.
						file_name = SQLUtil.replace_str_func(file_name, " ", ""); // 去掉文件名中所有的空格
						
						result_ta.append("Export table data from table = " + m_obj_name_list[i] 
								+ " to file = " + file_name + newLine);
						// One export call is made per selected table. Non-table objects in the
						// selection are skipped.
						JBCPDataDialog.export_data_thread(H2.connInfo, file_name, 
												sql_str, column_term_str, line_term_str);
					}
				}

	            result_ta.selectAndScrollToTopOfViewEnd();  // 滚动到视图最后
			}
			else
				d.dispose();

			return;
		}
    
		if (command.indexOf("Import  Table Data") >= 0 
				&& command.indexOf("Excel") == -1
				&& command.indexOf("Directory") >= 0) {
			// import_multi_files_from_dir
			JDataDirDialog d = new JDataDirDialog("Select a directory that contains data files to be imported");

			int returnVal = d.returnVal;
			if (returnVal == 0) {
				String temp_str = d.colTermTextField.getText().trim();
				String column_term_str;
				// A literal backslash-t typed in the field stands for a tab. Any other text is
				// used as typed after trimming.
				if (temp_str.equals("\\t"))
					column_term_str = "\t";
				else 
					column_term_str = temp_str;
				
				String line_term_str = d.rowTermTextField.getText().trim();

				int max_import_thread;
				temp_str = d.maxImportThreadsTextField.getText().trim();
				if (temp_str.length() == 0)
					max_import_thread = 1;
				else {
					// An empty field means one thread. Any other text must parse as an int, or
					// NumberFormatException escapes this handler.
					max_import_thread = Integer.parseInt(temp_str);
				}
				
				String file_suffix;
				temp_str =  d.fileExtensionTextField.getText().trim();
				// An empty extension is passed on as null. Text without a dot gets one prepended,
				// so "csv" and ".csv" both become ".csv".
				if (temp_str.length() == 0)
					file_suffix = null;
				else {
					if (temp_str.indexOf(".") >= 0)
						file_suffix = temp_str;
					else 
						file_suffix = "." + temp_str; 
				}
				
				boolean recur_flag;
				if (d.recursiveCheckbox.isSelected())
					recur_flag = true;
				else
					recur_flag = false;
				
				String dir_path = d.getDir();
				
				d.dispose();
				
				// Every connection made for this import is built from these settings, which copy
				// the current connection's host, database and credentials.
				Properties config = new Properties();
				config.put("ServerType", "mysql");
				config.put("HostName", H2.connInfo.host_name);
				config.put("DatabaseName", H2.connInfo.database_name);
				config.put("LogFileName", "Log_File.txt");
				config.put("ReportFileName", "Error_Report_File.txt");
				config.put("UserName", H2.connInfo.user_name);
				config.put("Password", H2.connInfo.password);
				IDB_Connection db_conn = DB_Manager.create(config);
				
				// The import stops before any file listing or truncation if the server cannot be
				// reached.
				boolean status = db_conn.CheckConnectionStatus();
				if (status == false) {
					new JDialogInfo("Import Table Data From Directory Failed", 
							"Failed To Connect To The Server." );
					return;
				}
				
				String[] file_name_list;
				if (recur_flag)
					file_name_list = FileService.recur_get_file_list_from_dir(dir_path, file_suffix);
				else
					file_name_list = FileService.get_file_list_from_dir(dir_path, file_suffix);

				// An empty or null listing stops the import before any truncation. In that case
				// the message shows the suffix, which may be null.
				if (null == file_name_list
					|| file_name_list.length == 0) {
					new JDialogInfo("Import Table Data From Directory Failed",
							"The directory does not contain data files that match the file extention = " 
							 + file_suffix );
					return;
				}
				
				// When this returns true, the import stops here before the output window opens and
				// before any data is touched.
				if (Utility_Main.setup_import_table_data_config())
					return;
				
	            H2.infoWindow.setVisible(true);
	            final H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
	            
	            db_conn.set_jtextarea(result_ta, result_ta);

	            // The threaded path runs only when more than one thread is allowed and there is
	            // more than one file. Otherwise the files are loaded one after another on a single
	            // background worker.
	            if (max_import_thread > 1
	            	&& file_name_list.length > 1) {
	            	int count, extra_count, file_begin_index, file_end_index, actual_max_import_thread;

	    			// Truncation runs once, before any thread starts. If it reports failure,
	    			// nothing is imported.
	    			if (false == SQLUtility_Main.mysql_do_truncate_table(H2.connInfo, file_name_list))
	    			 	return;  // disable the foreign key was failed, so return

	            	actual_max_import_thread = max_import_thread;
	            	
	            	// With at least as many threads allowed as files, each file gets its own
	            	// thread and connection. So no more threads start than there are files.
	            	if (actual_max_import_thread >= file_name_list.length) {
		        		for (int i = 0; i < file_name_list.length; i++) {
		        			// Each thread gets its own connection built from the same config, so
		        			// concurrent bulk inserts never share one connection object.
		        			IDB_Connection m_db_conn = DB_Manager.create(config);
		        			m_db_conn.set_jtextarea(result_ta, result_ta);
		        			BulkInsertThread bulkinsert_thread = 
		        					new BulkInsertThread(m_db_conn, file_name_list[i], column_term_str, line_term_str);
		        			bulkinsert_thread.start();
		        		}
	            	} else {
	            		// Split the files into contiguous index ranges, one per thread. The first
	            		// extra_count threads take count+1 files and the rest take count, while
	            		// the last thread always ends at the final index. For example, 10 files on
	            		// 3 threads gives count 3 and extra 1, so the ranges are 0..3, 4..6 and
	            		// 7..9.
	            		count = file_name_list.length / actual_max_import_thread;
	            		extra_count = file_name_list.length % actual_max_import_thread;
	            		file_begin_index = 0;
	            		
		        		for (int i = 0; i < actual_max_import_thread; i++) {
		        			if (i == actual_max_import_thread - 1)
		        				file_end_index = file_name_list.length - 1;
		        			else {
		        				if (extra_count > 0) {
		        					file_end_index = file_begin_index + count;
		        					extra_count--;
		        				} else
		        					file_end_index = file_begin_index + count - 1;
		        			}
		        			IDB_Connection m_db_conn = DB_Manager.create(config);
		        			m_db_conn.set_jtextarea(result_ta, result_ta);
		        			BulkInsertThread bulkinsert_thread = 
		        					new BulkInsertThread(m_db_conn, file_name_list, 
		        							file_begin_index, file_end_index, column_term_str, line_term_str);
		        			bulkinsert_thread.start();
		        			// The next range starts right after this one, so the ranges cover
		        			// every file exactly once with no gaps or overlap.
		        			file_begin_index = file_end_index + 1;
		        		}
	            	}

	    			SQLUtility_Main.mysql_do_recreate_fkey(H2.connInfo.stmt);
					return;
				}
				
	            SwingWorker worker = new SwingWorker() {
					@Override
					public Object construct() {						
				            try {
								Utility_Main.set_progress_textarea_busy(result_ta, true);

								// Truncation runs inside the worker, before the first file is
								// loaded. A failed truncate returns early, but the finally block
								// still runs.
								if (false == SQLUtility_Main.mysql_do_truncate_table(H2.connInfo, file_name_list))
									return null;  // disable the foreign key was failed, so return
								
								result_ta.selectAndScrollToTopOfViewBegin();
								
					            // Files load in list order over the single shared connection. An
					            // exception in any file stops the remaining files and shows the
					            // failure dialog.
					            for (int i = 0; i < file_name_list.length; i++) {	
					    			db_conn.BulkInsertFile(
					    					file_name_list[i], column_term_str, line_term_str);
					            }
								db_conn.close_log_and_error_file();            
							} catch (Exception ex) {
								new JDialogInfo("Import Table Data From Directory Failed", 
										"Import Table Data From Directory Failed.");
								return null;
							} finally {
								SQLUtility_Main.mysql_do_recreate_fkey(H2.connInfo.stmt);
		
								result_ta.selectAndScrollToTopOfViewEnd();  // 滚动到视图最后
								Utility_Main.set_progress_textarea_busy(result_ta, false);
							}

					    return null;
					}
	    		};
	    		
				// kick off execution
	    		worker.start();
			}	
			else 
				d.dispose();
		}
		else if (command.indexOf("Import  Table Data") >= 0 
			     	&& command.indexOf("Excel") == -1
				&& command.indexOf("Files") >= 0) {
			// import_multi_files
			JDataFileDialog d = new JDataFileDialog("Select data files to be imported");

			int returnVal = d.returnVal;
			
			if (returnVal == 0) {
				String temp_str = d.colTermTextField.getText().trim();
				String column_term_str;
				if (temp_str.equals("\\t"))
					column_term_str = "\t";
				else 
					column_term_str = temp_str;
				
				String line_term_str = d.rowTermTextField.getText().trim();

				int max_import_thread;
				temp_str = d.maxImportThreadsTextField.getText().trim();
				if (temp_str.length() == 0)
					max_import_thread = 1;
				else {
					max_import_thread = Integer.parseInt(temp_str);
				}
			
				String[] file_name_list = d.selectedFileNames;
				
				d.dispose();
				
				Properties config = new Properties();
				config.put("ServerType", "mysql");
				config.put("HostName", H2.connInfo.host_name);
				config.put("DatabaseName", H2.connInfo.database_name);
				config.put("LogFileName", "Log_File.txt");
				config.put("ReportFileName", "Error_Report_File.txt");
				config.put("UserName", H2.connInfo.user_name);
				config.put("Password", H2.connInfo.password);
				IDB_Connection db_conn = DB_Manager.create(config);
				
				boolean status = db_conn.CheckConnectionStatus();
				if (status == false) {
					new JDialogInfo("Import Table Data From Files Failed", 
							"Failed To Connect To The Server.");
					return;
				}
				
				if (Utility_Main.setup_import_table_data_config())
					return;
				
	            H2.infoWindow.setVisible(true);
	            final H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
	            
	            db_conn.set_jtextarea(result_ta, result_ta);

	            if (max_import_thread > 1
	            	&& file_name_list.length > 1) {
	            	int count, extra_count, file_begin_index, file_end_index, actual_max_import_thread;

	    			if (false == SQLUtility_Main.mysql_do_truncate_table(H2.connInfo, file_name_list))
	    			 	return;  // disable the foreign key was failed, so return

	            	actual_max_import_thread = max_import_thread;
	            	
	            	// This is the same per-file or range split as the directory import, applied to
	            	// the files picked in the dialog.
	            	if (actual_max_import_thread >= file_name_list.length) {
		        		for (int i = 0; i < file_name_list.length; i++) {
		        			IDB_Connection m_db_conn = DB_Manager.create(config);
		        			m_db_conn.set_jtextarea(result_ta, result_ta);
		        			BulkInsertThread bulkinsert_thread = 
		        					new BulkInsertThread(m_db_conn, file_name_list[i], column_term_str, line_term_str);
		        			bulkinsert_thread.start();
		        		}
	            	} else {
	            		// For example, 7 files on 2 threads gives count 3 and extra 1, so the
	            		// ranges are 0..3 and 4..6.
	            		count = file_name_list.length / actual_max_import_thread;
	            		extra_count = file_name_list.length % actual_max_import_thread;
	            		file_begin_index = 0;
	            		
		        		for (int i = 0; i < actual_max_import_thread; i++) {
		        			if (i == actual_max_import_thread - 1)
		        				file_end_index = file_name_list.length - 1;
		        			else {
		        				if (extra_count > 0) {
		        					file_end_index = file_begin_index + count;
		        					extra_count--;
		        				} else
		        					file_end_index = file_begin_index + count - 1;
		        			}
		        			IDB_Connection m_db_conn = DB_Manager.create(config);
		        			m_db_conn.set_jtextarea(result_ta, result_ta);
		        			BulkInsertThread bulkinsert_thread = 
		        					new BulkInsertThread(m_db_conn, file_name_list, 
		        							file_begin_index, file_end_index, column_term_str, line_term_str);
		        			bulkinsert_thread.start();
		        			file_begin_index = file_end_index + 1;
		        		}
	            	}

	    			SQLUtility_Main.mysql_do_recreate_fkey(H2.connInfo.stmt);
					return;
				}
				
	            SwingWorker worker = new SwingWorker() {
					@Override
					public Object construct() {						
				            try {
								Utility_Main.set_progress_textarea_busy(result_ta, true);

								if (false == SQLUtility_Main.mysql_do_truncate_table(H2.connInfo, file_name_list))
									return null;  // disable the foreign key was failed, so return
								
								result_ta.selectAndScrollToTopOfViewBegin();
								
					            for (int i = 0; i < file_name_list.length; i++) {	
					    			db_conn.BulkInsertFile(
					    					file_name_list[i], column_term_str, line_term_str);
					            }
								db_conn.close_log_and_error_file();            
							} catch (Exception ex) {
								new JDialogInfo("Import Table Data From Files Failed", 
										"Import Table Data From Files Failed.");
								return null;
							} finally {
								SQLUtility_Main.mysql_do_recreate_fkey(H2.connInfo.stmt);
		
								result_ta.selectAndScrollToTopOfViewEnd();  // 滚动到视图最后
								Utility_Main.set_progress_textarea_busy(result_ta, false);
							}

					    return null;
					}
	    		};
	    		
				// kick off execution
	    		worker.start();
			}	
			else 
				d.dispose();
		}
		else if (command.indexOf("Import  Table Data") >= 0 
				&& command.indexOf("Excel") > 0) {
			// Excel import takes only the current connection info and reads no dialog fields here.
			Utility_Excel.import_table_data_from_excel(	H2.connInfo );
		}		
		else if (command.indexOf("Check ") >= 0
				&& command.indexOf(" Foreign Key Violation") >= 0) {
			setTargetTypes(1024, 0);
			realizedSelectedObjTypeIDsAndNames();
			GenerateCommand.generate_check_fkey_command();
		}		
		else if (command.indexOf("Report ") >= 0
				&& command.indexOf(" Foreign Key Violation") >= 0) {
			setTargetTypes(1024, 0);
			realizedSelectedObjTypeIDsAndNames();
			// The argument 1 selects the report form of the foreign key check, while the branch
			// above uses the default form.
			GenerateCommand.generate_check_fkey_command(1);
		}		
	}
	
	@Override
	protected void onActionListenerBuildSP(ActionEvent e) {
		// The same target types are set for every build command, including the two output-option
		// items at the end.
		setTargetTypes(1152, 0);
		realizedSelectedObjTypeIDsAndNames();
		
		String command = e.getActionCommand();
		// Matching is by substring and the first hit wins. So a new label that contains an
		// existing one must be tested before it.
		if (H2.containsString(command, "Select and Order Columns By Column Name"))
			CodeGen.process_object_function("Build Select SP");
		else if (H2.containsString(command, "Select and Order Columns By Column ID"))
			CodeGen.process_object_function("Build Select2 SP");
		else if (H2.containsString(command, "Select as Output Params and Order Columns By Column Name"))
			CodeGen.process_object_function("Build Select3 SP");
		else if (H2.containsString(command, "Select as Output Params and Order Columns By Column ID"))
			CodeGen.process_object_function("Build Select4 SP");
		else if (H2.containsString(command, "Update and Order Input Params By Column Name"))
			CodeGen.process_object_function("Build Update SP");
		else if (H2.containsString(command, "Update and Order Input Params By Column ID"))
			CodeGen.process_object_function("Build Update2 SP");
		else if (H2.containsString(command, "Insert and Order Input Params By Column Name"))
			CodeGen.process_object_function("Build Insert SP");
		else if (H2.containsString(command, "Insert and Order Input Params By Column ID"))
			CodeGen.process_object_function("Build Insert2 SP");
		else if (H2.containsString(command, "Delete and Order Input Params By Column Name"))
			CodeGen.process_object_function("Build Delete SP");
		else if (H2.containsString(command, "Delete and Order Input Params By Column ID"))
			CodeGen.process_object_function("Build Delete2 SP");
		else if (H2.containsString(command, "Output SP To Editor"))
			buildSPMenu.checkMenuItem("BuildSPOutputSPToEditorMenuItemID");
		else if (H2.containsString(command, "Output SP To SQL NotePad"))
			buildSPMenu.checkMenuItem("BuildSPOutputSPToSQLNotePadMenuItemID");
	}
	
	@Override
	protected void onActionListenerBuildSPToFile(ActionEvent e) {
		setTargetTypes(1152, 0);
		realizedSelectedObjTypeIDsAndNames();

		String command = e.getActionCommand();
		// These are the same labels as the editor variant, mapped to the "To File" forms of each
		// build function.
		if (H2.containsString(command, "Select and Order Columns By Column Name"))
			CodeGen.process_object_function("Build Select SP To File");
		else if (H2.containsString(command, "Select and Order Columns By Column ID"))
			CodeGen.process_object_function("Build Select2 SP To File");
		else if (H2.containsString(command, "Select as Output Params and Order Columns By Column Name"))
			CodeGen.process_object_function("Build Select3 SP To File");
		else if (H2.containsString(command, "Select as Output Params and Order Columns By Column ID"))
			CodeGen.process_object_function("Build Select4 SP To File");
		else if (H2.containsString(command, "Update and Order Input Params By Column Name"))
			CodeGen.process_object_function("Build Update SP To File");
		else if (H2.containsString(command, "Update and Order Input Params By Column ID"))
			CodeGen.process_object_function("Build Update2 SP To File");
		else if (H2.containsString(command, "Insert and Order Input Params By Column Name"))
			CodeGen.process_object_function("Build Insert SP To File");
		else if (H2.containsString(command, "Insert and Order Input Params By Column ID"))
			CodeGen.process_object_function("Build Insert2 SP To File");
		else if (H2.containsString(command, "Delete and Order Input Params By Column Name"))
			CodeGen.process_object_function("Build Delete SP To File");
		else if (H2.containsString(command, "Delete and Order Input Params By Column ID"))
			CodeGen.process_object_function("Build Delete2 SP To File");
	}

}
