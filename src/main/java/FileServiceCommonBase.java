/*
 * Shows Swing choosers that let the user pick a directory or a file path, and returns the chosen
 * path as a string, or null when the dialog is cancelled. File choices made through
 * find_filefullpath or select_filefullpath store the chosen file's parent directory in the shared
 * static last_dir_path. Later calls use that as their default starting directory, while directory
 * choices leave it unchanged. Every select_filefullpath overload funnels into the three-argument
 * form, passing empty strings to mean "use the default".
 */
import java.io.File;

import javax.swing.JFileChooser;

public class FileServiceCommonBase {
	
	/**
	 * Starting directory for the first dialog; ".." is resolved against the process working
	 * directory.
	 */
	static String last_dir_path = "..";
	static String line1 = "\n"; 
	
	/**
	 * Builds the chooser but does not show it; callers choose the selection mode and whether to
	 * show an open or a save dialog.
	 */
	static JFileChooser get_save_file_chooser(String title_str, String dir_path, String ApproveButtonText)
	{
		JFileChooser chooser = new JFileChooser();

	    chooser.setFileView(new H2FileChooser.H2FileView());
	    
	    chooser.setCurrentDirectory(new File(dir_path));
		chooser.setDialogTitle(title_str);
		chooser.setApproveButtonText(ApproveButtonText);
		
		H2FileChooser.setFileChooserPreferredDimension(chooser);
		
		return chooser;
	}
	
	static String select_dirpath(String title_str, String dir_path)
	{
		H2DirChooser dirChooser = new H2DirChooser(dir_path);
		dirChooser.setTitle(title_str);
		dirChooser.doModal();
		int selectedOption = dirChooser.returnVal;
		// Only an explicit cancel maps to null; any other return value is treated as a chosen
		// directory.
		return ( JFileChooser.CANCEL_OPTION == selectedOption  ? null : dirChooser.getDir() );
	}
	
	static String select_dirpath()
	{
		return select_dirpath("Select a directory path.", last_dir_path);
	}
	
	static String select_dirpath(String title_str)
	{
		return select_dirpath(title_str, last_dir_path);
	}
	
	static String find_filefullpath(String title_str)
	{
		JFileChooser fileChooser = get_save_file_chooser(title_str, last_dir_path, "OK");
		
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		int selectedOption = fileChooser.showOpenDialog(Javasql.focusedFrame);
		if (JFileChooser.CANCEL_OPTION != selectedOption && null != fileChooser.getSelectedFile())
			last_dir_path = fileChooser.getSelectedFile().getParent();
		return ( JFileChooser.CANCEL_OPTION == selectedOption  ? null : fileChooser.getSelectedFile().getPath() );
	}
	
	/**
	 * Arguments must be non-null because each is checked with length(); an empty title or
	 * directory falls back to a default.
	 */
	static String select_filefullpath(String title_str, String default_dir_name, String default_file_name)
	{
		if (title_str.length() <= 0)
			title_str = "Select a file name.";
		if (default_dir_name.length() <= 0)
			default_dir_name = last_dir_path;
		JFileChooser fileChooser = get_save_file_chooser(title_str, default_dir_name, "OK");

		// Preselects a file so the name box is filled in, e.g. "/tmp" and "out.sql" give
		// "/tmp/out.sql".
		if (default_file_name.length() > 0)
			fileChooser.setSelectedFile(new File(default_dir_name + File.separator + default_file_name));
		
		fileChooser.setDialogTitle(title_str);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		int selectedOption = fileChooser.showSaveDialog(Javasql.focusedFrame);
		if (JFileChooser.CANCEL_OPTION != selectedOption && null != fileChooser.getSelectedFile())
			last_dir_path = fileChooser.getSelectedFile().getParent();
		return ( JFileChooser.CANCEL_OPTION == selectedOption  ? null : fileChooser.getSelectedFile().getPath() );
	}
	
	static String select_filefullpath()
	{
		return select_filefullpath("", "", "");
	}
	static String select_filefullpath(Object parent)
	{
		return select_filefullpath("", "", "");
	}
	
	static String select_filefullpath(String dir_path)
	{
		return select_filefullpath("", dir_path, "");
	}
	
	static String select_filefullpath(Object parent, String dir_path)
	{
		return select_filefullpath("", dir_path, "");
	}
	
	static String select_filefullpath(String title_str, String default_file_name)
	{
		return select_filefullpath(title_str, "", default_file_name);
	}
	
	static String select_filefullpath(H2Frame parent, String dir_path)
	{
		return select_filefullpath("", dir_path, "");
	}
}
