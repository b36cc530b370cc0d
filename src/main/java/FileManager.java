/*
 * Runs SQL files chosen in the file manager and writes their output to the info window's SQL text
 * area. The file action loops over the selected table rows inside a worker and shows a wait
 * cursor. The two directory actions first ask for confirmation, then install every SQL file in the
 * selected directory, once on its own and once recursively.
 */
import java.awt.Cursor;
import java.awt.event.ActionEvent;

public class FileManager extends FileManagerCommon {

	@Override
	protected void on_tree_ExecSQL_FileAction(ActionEvent event) {
		// The installation loop runs in construct(), which worker.start() below sets off.
		SwingWorker worker = new SwingWorker() {
			@Override
			public Object construct() {
				final Cursor wait_cursor = new Cursor(Cursor.WAIT_CURSOR);
				final Cursor default_cursor = new Cursor(Cursor.DEFAULT_CURSOR);
				
				H2.infoWindow.setVisible(true);
				H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
			   try{
			   	// The wait cursor is restored in the finally block, even if installing a file
			   	// throws.
			   	result_ta.painter.setCursor(wait_cursor);
					result_ta.selectAndScrollToTopOfViewBegin();
					
					// The directory text, passed through CheckDirPathsuffix, is joined directly to
					// each file name to form the full path.
					String dir_path = FileService.CheckDirPathsuffix(H2.fileManager.selectedDirLabel.getText());
	
					// Column 1 of decorator at each selected row gives the file name to install.
					int select_list[] = table.getSelectedRows();
					for (int n = 0; n < select_list.length; n++) {
						String file_name = dir_path
								+ (String)decorator.getValueAt(select_list[n], 1);
						InstallSQLFile.InstallSQLFile(result_ta, file_name);
						result_ta.append("-------------------------------------------" + newLine
								+ "Finish installing SQL files." + newLine + newLine);
					}
					result_ta.selectAndScrollToTopOfViewEnd();
				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					result_ta.painter.setCursor(default_cursor);
				}
				
				return(null);
			}
		};
		
		worker.start();
	}

	@Override
	protected void on_tree_ExecSQL_DirAction(ActionEvent event) {
		String dir_name = get_first_selected_path_str();
		String message_str = " Execute SQL files under selected directory = \n " + dir_name + " \n Press OK to continue. \n";
		Message_Dialog dialog = new Message_Dialog("Execute SQL Directory", message_str);
		dialog.showDialog();
	   // Only buttonHit 0 continues; any other value returns without running anything.
	   if(dialog.buttonHit != 0) return;
	   
		H2.infoWindow.setVisible(true);
		H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
	
		dir_name = FileService.CheckDirPathsuffix(dir_name);
		// Unlike the file action, this runs on the calling thread, with no worker.
		InstallSQLFile.install_sql_dir(dir_name, result_ta);
	}

	@Override
	protected void on_tree_ExecSQL_DirRecurAction(ActionEvent event) {
		String dir_name = get_first_selected_path_str();
		String message_str = " Execute SQL files recursively under selected directory = \n " + dir_name + " \n Press OK to continue. \n";
		Message_Dialog dialog = new Message_Dialog("Execute SQL Directory Recursively ", message_str);
		dialog.showDialog();
	   if(dialog.buttonHit != 0) return;
	
	   H2.infoWindow.setVisible(true);
		H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
	
		dir_name = FileService.CheckDirPathsuffix(dir_name);
		InstallSQLFile.install_sql_dir_recur(dir_name, result_ta);
	}
}
