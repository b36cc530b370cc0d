/*
 * Static helpers for a SQL editor's text area: find and replace, go-to-line, loading, inserting
 * and saving files, toggling line-number prefixes, inserting SQL templates, and printing a query
 * result one column per line. The methods keep no state of their own, and each one works on an
 * H2TextArea passed in by the caller. The only shared state is H2.dir_name, which the file dialogs
 * read as their start folder and overwrite with the folder last chosen. The interactive replace
 * loop calls the replace-all helpers, which rebuild the whole text in a buffer and set it back in
 * one call. Results and counts are reported either in a JDialogInfo or appended to a message text
 * area, depending on the variant.
 */
import java.awt.FileDialog;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JComponent;

/**
 * All members are static and package-private, so callers in the same package use them without an
 * instance.
 */
public final class EditorUtil {


	/**
	 * Uses the text area as its own parent component and forwards to the two-argument form.
	 */
	static void  
	find_string_from_textarea(H2TextArea ta) {
		find_string_from_textarea(ta, ta);
	}
	
	static void  
	find_string_from_textarea(JComponent parent, H2TextArea ta) {
		// The search and highlighting are done by H2TextArea.find_hilite_string on the given text
		// area.
		H2TextArea.find_hilite_string(ta);
	}

	/**
	 * Case-sensitive replace-all that writes the rebuilt text into result_ta and reports the count
	 * in a dialog. Example: source "abcab", removed "ab", replacement "X" matches at 0 and 3,
	 * giving "XcX" with count 2.
	 */
	static void  
	replace_str_func_case(
		String source_str, 
		String removed_str, 
		String replace_str, 
		H2TextArea result_ta)
	{
		int begin_pos = 0;
		int end_pos = 0;
		int count = 0;
		// An empty or null search string is refused with a dialog. indexOf of an empty string
		// matches at every position, and with a length of 0 the loop below would never advance.
		if (removed_str == null || removed_str.length() == 0) {
			new JDialogInfo("Replace String Operation Failed", "You need to Hi-Light the string to be replaced.");
			return;
		}
		end_pos = source_str.indexOf(removed_str, begin_pos);
		// With no match the text area is left untouched and a count of 0 is shown.
		if (end_pos == -1) {
			new JDialogInfo("Replace String Operation", "The number of strings replaced is " + count, JDialogInfo.ICON_INFORMATION);
			return;
		}
		// count already includes the first match before the loop starts, so each later match adds
		// one.
		count++;
		int len = removed_str.length();
		StringBuffer buffer = new StringBuffer();
		while (true) {
			// Copies the unmatched text between the previous match and this one, then the
			// replacement.
			buffer.append(source_str.substring(begin_pos, end_pos))
	   			  .append(replace_str);
			// Searching resumes after the removed text in the original string. Matches therefore
			// never overlap, and a replacement that contains the search text is not matched again.
			begin_pos = end_pos + len;
			end_pos = source_str.indexOf(removed_str, begin_pos);
			if (end_pos == -1) {
				// The tail after the last match is copied, and the whole text is set in one call.
				buffer.append(source_str.substring(begin_pos, source_str.length()));
				result_ta.setText(buffer.toString());
				new JDialogInfo("Replace String Operation", "The number of strings replaced is " + count, JDialogInfo.ICON_INFORMATION);
				return;
			}
			count++;
		}
	}

	/**
	 * The dialog loop keeps running until it is closed (CANCEL_OPTION). REPLACE_ALL_OPTION runs a
	 * replace-all and exits, FIND_NEXT_OPTION finds the next match, and any other button replaces
	 * the current match and selects the next one. The checkbox chooses case-sensitive matching.
	 */
	static void
	replace_all_strings_from_textarea(H2TextArea ta) 
	{
		// A current selection fills the find field the first time the dialog opens.
		String user_provided_search_str = ta.getSelectedText();
		String user_provided_replace_str = null;
		String text_str = null;
		String search_str = null;
		String replace_str = null;
		Point location = null;
		boolean isCase = false;
		Replace_Dialog dialog;

		// A fresh dialog is built on each pass. The find text, replace text, case choice and
		// dialog position are carried over in these locals, so the dialog reopens as the user left
		// it.
		while( true ) {
			dialog = new Replace_Dialog();
			if( user_provided_replace_str != null ) dialog.replaceWithField.setText( user_provided_replace_str);
			if( isCase ) dialog.checkbox.setSelected(true);
			if( user_provided_search_str != null ) dialog.findField.setText( user_provided_search_str);
			if( location != null ) dialog.setLocation(location);
			dialog.showDialog( );
			// Cancel and replace-all are the only ways out of the loop.
			if( dialog.buttonHit == Replace_Dialog.CANCEL_OPTION ) break;
			isCase = dialog.checkbox.isSelected();
			user_provided_search_str = dialog.findField.getText();
			user_provided_replace_str = dialog.replaceWithField.getText();
			search_str = dialog.findField.getText();
			replace_str = dialog.replaceWithField.getText();
			// Replace-all works on the whole text regardless of caret or selection, then leaves
			// the loop.
			if( dialog.buttonHit == Replace_Dialog.REPLACE_ALL_OPTION ) {
				if( isCase )
					replace_str_func_case(ta.getText(), search_str, replace_str, ta);
				else 
		        	replace_str_func(ta.getText(), search_str, replace_str, ta);
				break;
			}
			// The position is saved only on the find and single-replace paths, which reopen the
			// dialog.
			location = dialog.getLocation();
			if( dialog.buttonHit == Replace_Dialog.FIND_NEXT_OPTION ) {
				// Searching starts after the current selection, so repeated presses step through
				// the matches. When the selection end is 0, the caret is used instead.
				int from_pos = ta.getSelectionEnd();
				if( from_pos == 0 ) from_pos = ta.getCaretPosition();
				// For a case-insensitive search, both the text and the pattern are lowered before
				// indexOf.
				if( isCase ) {
					text_str = ta.getText();
				    search_str = dialog.findField.getText();
				}
				else {
					text_str = ta.getText().toLowerCase();
					search_str = dialog.findField.getText().toLowerCase();
				}
				int pos = text_str.indexOf(search_str, from_pos);
				// Wraps around: if nothing is found after from_pos, the search restarts at 0.
				// Example: in text "a b a" with the selection ending at 5, there is no match at 5
				// or later, so the match at 0 is selected.
				if( pos == -1 && from_pos > 0) 
					pos = text_str.indexOf(search_str, 0);
				if( pos == -1 ) {
					new JDialogInfo("Replace", "Can not find the string = " + user_provided_search_str, JDialogInfo.ICON_INFORMATION); 
				}
				else {
					ta.select(pos, pos + search_str.length());
				}
				// continue reopens the dialog with the new selection visible.
				continue;
			}
			// A single replace starts at the selection start, so an already selected match is the
			// one replaced.
			int from_pos = ta.getSelectionStart();
			int to_pos = ta.getSelectionEnd();
			// With no selection at offset 0, the caret is used. A caret at the very end of the
			// text restarts the search from 0.
			if( from_pos == to_pos && from_pos == 0) {
				from_pos = ta.getCaretPosition();
				if( ta.getText().substring(from_pos).length() == 0) 
					from_pos = 0;
			}
			if( isCase ) {
				text_str = ta.getText();
			    search_str = dialog.findField.getText();
			}
			else {
				text_str = ta.getText().toLowerCase();
				search_str = dialog.findField.getText().toLowerCase();
			}
			int pos = text_str.indexOf(search_str, from_pos);
			// If nothing is found after from_pos, the search is retried from 0 when from_pos was
			// past the start. Otherwise the miss is reported and the dialog reopens.
			if( pos == -1 ) {
				if( from_pos > 0) {
					from_pos = 0;
					pos = text_str.indexOf(search_str, from_pos);
					if( pos == -1 ) {
						search_str = dialog.findField.getText();
						new JDialogInfo("Replace", "Can not find the string = " + user_provided_search_str, JDialogInfo.ICON_INFORMATION); 
						continue;
					}
				}
				else {
					search_str = dialog.findField.getText();
					new JDialogInfo("Replace", "Can not find the string = " + user_provided_search_str, JDialogInfo.ICON_INFORMATION); 
					continue;
				}
			} 
			// Selects the found match and records its bounds for the replacement.
			ta.select(pos, pos + search_str.length());
			from_pos = pos;
			to_pos = pos + search_str.length();

			replace_str = dialog.replaceWithField.getText();

			ta.select(from_pos, to_pos);
			// replaceSelection changes only the matched range instead of setting the whole text.
			ta.replaceSelection(replace_str);
			// The local copy is patched the same way, so the next search can run on it without
			// rereading the text area.
			text_str = text_str.substring(0, from_pos) + replace_str 
					 + text_str.substring(to_pos);
			// The next search begins after the inserted replacement, so a replacement containing
			// the search text is not matched again at once. Example: a match at 10 replaced by
			// "abcd" gives from_pos 14.
			from_pos = from_pos + replace_str.length( );

			ta.grabFocus( );
			if( isCase ) {
			    search_str = dialog.findField.getText();
			}
			else {
				search_str = dialog.findField.getText().toLowerCase();
			}
			// Selects the next match, wrapping to 0. If there is none, the dialog just reopens.
			pos = text_str.indexOf(search_str, from_pos);
			if( pos == -1 ) 
				pos = text_str.indexOf(search_str, 0);
			if( pos == -1 ) continue;
			ta.select(pos, pos + search_str.length());
		}
		ta.repaint();
	}

	/**
	 * Asks for a 1-based line number and moves the caret to the start of that line.
	 */
	static void
	go_to_line_number(Object parent, H2TextArea text_area) 
	{
		Input_Dialog dialog = new Input_Dialog(" Find The Line in The Editor ", 
											   null, // Component owner, 
											   "Enter the line number: "  // String message, 
											   );
		dialog.showDialog( );
		// Any button other than the one coded 0 leaves the editor unchanged.
		if( dialog.buttonHit != 0 ) {
			return;
		}
		String line_str = dialog.getText();
		if( line_str == null || line_str.length() == 0 ) 
			return;
		// The entry becomes a 0-based index clamped to 0..lineCount-1. Example: in a 40-line text,
		// "0" gives 0 and "75" gives 39.
		int line = Integer.parseInt(line_str) - 1;
		if( line < 0 ) line = 0;
		if( line >= text_area.getLineCount()) 
			line = text_area.getLineCount() - 1; 
		int lineStart = -1;
		int lineEnd = -1;
	    lineStart = text_area.getLineStartOffset(line);
		// The end defaults to the document length for the last line. For any other line it is the
		// offset just before the next line's start, which is that line's newline.
		lineEnd = text_area.getDocument().getLength();
	    if( line < text_area.getLineCount() - 1 ) {
	        lineEnd = text_area.getLineStartOffset(line + 1) - 1;
	    }
		// Scrolls so the line sits at the top of the view before the caret and selection are
		// placed.
		text_area.scrollToTopOfView(lineStart);
		text_area.setCaretPosition(lineStart);
		text_area.select(lineEnd, lineStart);
	}

	// Case-insensitive replace; reports the count in message_ta
	static int  
	replace_str_func(
		String source_str,
		String removed_str, 
		String replace_str, 
		H2TextArea result_ta, 
		H2TextArea message_ta
		) 
	{
		// The count is also returned. It is 0 for an empty search string or when nothing matches,
		// and in both cases result_ta keeps its text.
		int begin_pos = 0;
		int end_pos = 0;
		int count = 0;
		if (removed_str == null || removed_str.length() == 0) {
			new JDialogInfo("Replace String Operation Failed", "You need to Hi-Light the string to be replaced.");
			return count;
		}
		// Matches are found in lowered copies, but text is copied from old_source_str, so the kept
		// text and the replacement keep their case. Example: source "Select x", search "SELECT",
		// replacement "select" gives "select x".
		String old_source_str = source_str;
		source_str = source_str.toLowerCase();
		removed_str = removed_str.toLowerCase();
		end_pos = source_str.indexOf(removed_str, begin_pos);
		if (end_pos == -1) {
			message_ta.append("The number of strings replaced is " + count + "\n");
			return count;
		}
		count++;
		int len = removed_str.length();
		StringBuffer buffer = new StringBuffer();
		while (true) {
			buffer.append(old_source_str.substring(begin_pos, end_pos))
				  .append(replace_str);
			begin_pos = end_pos + len;
			end_pos = source_str.indexOf(removed_str, begin_pos);
			if (end_pos == -1) {
				// The tail is cut from the original text, using the lowered copy's length as its
				// end.
				buffer.append(old_source_str.substring(begin_pos, source_str.length()));
				result_ta.setText(buffer.toString());
				message_ta.append("The number of strings replaced is " + count + "\n");
				return count;
			}
			count++;
		}
	}

	// Case-insensitive replace; reports the count in a dialog
	static void  
	replace_str_func(String source_str, String removed_str, String replace_str, H2TextArea result_ta) 
	{
		// Uses the same algorithm as the five-argument form, but the refusal and the count both go
		// to dialogs and nothing is returned.
		int begin_pos = 0;
		int end_pos = 0;
		int count = 0;
		if (removed_str == null || removed_str.length() == 0) {
			new JDialogInfo("Replace String Operation Failed", "You need to Hi-Light the string to be replaced.");
			return;
		}
		String old_source_str = source_str;
		source_str = source_str.toLowerCase();
		removed_str = removed_str.toLowerCase();
		end_pos = source_str.indexOf(removed_str, begin_pos);
		if (end_pos == -1) {
			new JDialogInfo("Replace String Operation", "The number of strings replaced is " + count, JDialogInfo.ICON_INFORMATION);
			return;
		}
		count++;
		int len = removed_str.length();
		StringBuffer buffer = new StringBuffer();
		while (true) {
			buffer.append(old_source_str.substring(begin_pos, end_pos))
		   		  .append(replace_str);
			begin_pos = end_pos + len;
			end_pos = source_str.indexOf(removed_str, begin_pos);
			if (end_pos == -1) {
		   		buffer.append(old_source_str.substring(begin_pos, source_str.length()));
		       	result_ta.setText(buffer.toString());
				new JDialogInfo("Replace String Operation", "The number of strings replaced is " + count, JDialogInfo.ICON_INFORMATION);
				return;
			}
			count++;
		}
	}
	
	// Case-sensitive replace; reports the count in message_ta
	static int  
	replace_str_func2(
		String source_str,
		String removed_str, 
		String replace_str, 
		H2TextArea result_ta, 
		H2TextArea message_ta
		) 
	{
		// Unlike the other variants, this one reports an empty search string in message_ta instead
		// of a dialog, so it shows no dialogs at all.
		int begin_pos = 0;
		int end_pos = 0;
		int count = 0;
		if (removed_str == null || removed_str.length() == 0) {
			message_ta.append("You need to Hi-Light the string to be replaced.\n");
			return count;
		}
		// Matching is exact with no lowering, so "Ab" does not match "ab".
		end_pos = source_str.indexOf(removed_str, begin_pos);
		if (end_pos == -1) {
			message_ta.append("The number of strings replaced is " + count + "\n");
			return count;
		}
		count++;
		int len = removed_str.length();
		StringBuffer buffer = new StringBuffer();
		while (true) {
			buffer.append(source_str.substring(begin_pos, end_pos))
				  .append(replace_str);
			begin_pos = end_pos + len;
			end_pos = source_str.indexOf(removed_str, begin_pos);
			if (end_pos == -1) {
				buffer.append(source_str.substring(begin_pos, source_str.length()));
				result_ta.setText(buffer.toString());
				message_ta.append("The number of strings replaced is " + count + "\n");
				return count;
			}
			count++;
		}
	}

	/**
	 * Opens a modal file dialog titled from arg_str, for example "Insert a file". It then reads
	 * the chosen file into the text area in the mode arg_str names.
	 */
	static void
	process_load_file(
		String arg_str,
		H2TextArea sql_cmd_ta)
	{
		FileDialog fileDialog = new FileDialog(H2.objectBrowser, 
										   arg_str + " a file", FileDialog.LOAD );
		fileDialog.setDirectory(H2.dir_name);
		fileDialog.setModal(true);
		fileDialog.setVisible(true);

		// getFile is null when the dialog is cancelled, and then nothing changes.
		String file = fileDialog.getFile();
		if (file == null) 
			return;
		String directory = fileDialog.getDirectory();
		File f = new File(directory, file);
		// The chosen folder becomes the start folder for the next file dialog, even if the file
		// turns out to be missing.
		H2.dir_name = directory;

		// Any arg_str containing "Load" replaces the text. The other modes need an exact match,
		// and a missing file does nothing in every mode.
		if( arg_str.indexOf("Load") >= 0 ) {
			if( f.exists() ) {
				sql_cmd_ta.setText("");
				try {
					// readLine strips each line ending, so lines are rejoined with "\n" and the
					// last line also gets one.
					BufferedReader in = new BufferedReader(new FileReader(f));
					String line;
					String m_line_sep = "\n";
					while ((line = in.readLine()) != null ) {
					  sql_cmd_ta.append(line + m_line_sep);
					}
					sql_cmd_ta.setCaretPosition(0);
					in.close( );
				} 
				catch (IOException e) {
					// I/O errors are only printed to standard output. The text was already
					// cleared, and any lines appended so far stay.
					System.out.println(e);
				}
			}
			return;
		}
		// "Prepend" inserts at offset 0 and "Insert" at the selection end. The caret then goes to
		// the start of the inserted text.
		if( arg_str.equals("Insert") || arg_str.equals("Prepend")) {
			if( f.exists() ) {
				int insert_pos = 0;
				if( arg_str.equals("Insert") )
					insert_pos = sql_cmd_ta.getSelectionEnd(); 
				int old_pos = insert_pos;
				try {
					// The file is collected into one string first, so it goes in with a single
					// insert call.
					StringBuffer str_buf = new StringBuffer();
					BufferedReader in = new BufferedReader(new FileReader(f));
					String line;
					String m_line_sep = "\n";
					while ((line = in.readLine()) != null ) {
					  str_buf.append(line + m_line_sep);
					}
					sql_cmd_ta.insert(str_buf.toString(), insert_pos);
					sql_cmd_ta.setCaretPosition(old_pos);
					in.close( );
				} 
				catch (IOException e) {
					System.out.println(e);
				}
			}
			return;
		}
		// "Append" adds the lines at the end and puts the caret back at the old selection end.
		if( arg_str.equals("Append") ) {
			if( f.exists() ) {
				int old_pos = sql_cmd_ta.getSelectionEnd( );
				try {
					BufferedReader in = new BufferedReader(new FileReader(f));
					String line;
					String m_line_sep = "\n";
					while ((line = in.readLine()) != null ) {
					  sql_cmd_ta.append(line + m_line_sep);
					}
					sql_cmd_ta.setCaretPosition(old_pos);
					in.close( );
				} 
				catch (IOException e) {
					System.out.println(e);
				}
			}
			return;
		}
	}

	/**
	 * Writes the whole text area to a file picked in a modal save dialog. "Save As" and "Copy As"
	 * behave the same apart from the dialog title.
	 */
	static void
	process_save_file(
		String arg_str,
		H2TextArea sql_cmd_ta)
	{
		File f;
		String file_str = null;
		String dir_str = null;

		if( arg_str.indexOf("Save As") >= 0 ) {
			FileDialog fileDialog = new FileDialog( H2.objectBrowser, "Save As", FileDialog.SAVE );
			fileDialog.setDirectory(H2.dir_name);
			fileDialog.setModal(true);
			fileDialog.setVisible(true);
			file_str = fileDialog.getFile();
			dir_str = fileDialog.getDirectory();
			// A cancelled dialog returns before the start folder changes.
			if (file_str == null) 
				return;
			H2.dir_name = dir_str;
			f = new File(dir_str, file_str);
			try {
				// FileWriter replaces any existing content. The text is written exactly as getText
				// returns it, so line-number prefixes, if shown, are saved too.
				PrintWriter out =
					new PrintWriter(new FileWriter(f), true);
				out.print(sql_cmd_ta.getText());
				out.close( );
			} 
			catch (IOException e) { System.out.println(e);}
			return;
		}
		if( arg_str.indexOf("Copy As") >= 0 ) {
			FileDialog fileDialog = new FileDialog( H2.objectBrowser, "Copy As", FileDialog.SAVE );
			fileDialog.setDirectory(H2.dir_name);
			fileDialog.setModal(true);
			fileDialog.setVisible(true);
			file_str = fileDialog.getFile();
			dir_str = fileDialog.getDirectory();
			if (file_str == null) 
				return;
			H2.dir_name = dir_str;
			f = new File(dir_str, file_str);
			try {
				PrintWriter out =
					new PrintWriter(new FileWriter(f), true);
				out.print(sql_cmd_ta.getText());
				out.close( );
			} 
			catch (IOException e) { System.out.println(e);}
			return;
		}
	}


	/**
	 * Applies one editor action chosen by substrings of arg_str. The checks run in order and the
	 * first match wins, so an arg_str containing both "Table" and "Index" inserts the table
	 * template.
	 */
	static void
	process_setup(
		String arg_str,
		H2TextArea sql_cmd_ta,
		int show_line_no_flag
		) 
	{
		String line = "\n";
		String text_str = null;
		String temp_str = null;

		// Number On runs only while show_line_no_flag is 0, and Number Off only while it is 1.
		// This method does not change the flag, so the caller must track it.
		if( arg_str.indexOf("Number On") >= 0 && show_line_no_flag == 0 ) {
			text_str = sql_cmd_ta.getText();
			int pos = -1;
			int from_pos = 0;
			int line_no = 1;
			// 60000 is only the starting capacity; the buffer grows for longer text.
			StringBuffer str_buf = new StringBuffer(60000);
			while (true) {
				// Each pass takes one line with its newline and prefixes it with its number,
				// padded to a fixed width.
				pos = text_str.indexOf("\n", from_pos);
				if( pos == -1 ) { 
					// The last piece after the final newline is numbered too, so a text ending in
					// "\n" gets a numbered empty last line.
					if( line_no < 10 ) {
						str_buf.append( line_no + "     | ").append( text_str.substring(from_pos) );
					}
					else if( line_no < 100 ) {
						str_buf.append( line_no + "    | ").append( text_str.substring(from_pos) );
					}
					else if( line_no < 1000 ) {
						str_buf.append( line_no + "   | ").append( text_str.substring(from_pos) );
					}
					else if( line_no < 10000 ) {
						str_buf.append( line_no + "  | ").append( text_str.substring(from_pos) );
					}
					else if( line_no < 100000 ) {
						str_buf.append( line_no + " | ").append( text_str.substring(from_pos) );
					}
					else if( line_no < 1000000 ) {
						str_buf.append( line_no + "| ").append( text_str.substring(from_pos) );
					}
					sql_cmd_ta.setText(str_buf.toString());
					sql_cmd_ta.setCaretPosition(0); 
					break;
				}
				pos++;
				if( line_no < 10 ) {
				  str_buf.append( line_no + "     | ").append( text_str.substring(from_pos, pos) );
				}
				else if( line_no < 100 ) {
				  str_buf.append( line_no + "    | ").append( text_str.substring(from_pos, pos) );
				}
				else if( line_no < 1000 ) {
				  str_buf.append( line_no + "   | ").append( text_str.substring(from_pos, pos) );
				}
				else if( line_no < 10000 ) {
				  str_buf.append( line_no + "  | ").append( text_str.substring(from_pos, pos) );
				}
				else if( line_no < 100000 ) {
				  str_buf.append( line_no + " | ").append( text_str.substring(from_pos, pos) );
				}
				else if( line_no < 1000000 ) {
				  str_buf.append( line_no + "| ").append( text_str.substring(from_pos, pos) );
				}
				line_no++;
				// pos was already moved past the newline, so the next line starts right after it.
				from_pos = pos;
			} // End of while loop 
			return;
		}
		if( arg_str.indexOf("Number Off") >= 0 && show_line_no_flag == 1 ) {
			text_str = sql_cmd_ta.getText();
			int pos = -1;
			int from_pos = 0;
			StringBuffer str_buf = new StringBuffer(60000);
			while (true) {
				// Removes exactly the prefix width that Number On adds, so each line loses its
				// first 8 characters whether or not it has a prefix.
				pos = text_str.indexOf("\n", from_pos);
				if( pos == -1 ) { 
					str_buf.append( text_str.substring(from_pos+8)); // skip the 8-character line number prefix
					sql_cmd_ta.setText(str_buf.toString());
					sql_cmd_ta.setCaretPosition(0); 
					break;
				}
				pos++;
				str_buf.append( text_str.substring(from_pos + 8, pos)); // skip the 8-character line number prefix
				from_pos = pos;
			} // End of while loop 
			return;
		}
		// "Select" selects all text and returns. It is checked before the template actions.
		if( arg_str.indexOf("Select") >= 0 ) {
		  sql_cmd_ta.selectAll();
		  return;
		}
		// Each template is inserted at the selection end, and the caret is set to its start,
		// leaving the rest of the text untouched. This one needs both "Update" and "Delete" in
		// arg_str.
		if( arg_str.indexOf("Update") >= 0 && arg_str.indexOf("Delete") >= 0 ) {
		  int insert_pos = sql_cmd_ta.getSelectionEnd();
		  temp_str = " UPDATE titles    " + line + 
				     " SET    pub_id = (    " + line + 
				     "                   SELECT a.pub_id    " + line + 
				     "                   FROM   publishers a    " + line + 
				     "                   WHERE  publishers.pub_name = 'new age'    " + line + 
				     "                 ) ,   " + line + 
				     "        new_id = (    " + line + 
				     "                   SELECT a.pub_id    " + line + 
				     "                   FROM   publishers a    " + line + 
				     "                   WHERE  publishers.pub_name = 'new age'    " + line + 
				     "                 )    " + line + 
				     " WHERE titles.title like 'C%'    " + line +
				     "    " + line + 
				     " UPDATE shipping_parts    " + line + 
				     " SET    qty = 0     " + line + 
				     " WHERE  supplier_num IN (    " + line + 
                     "                          SELECT supplier_num     " + line +
                     "                          FROM   suppliers    " + line + 
					 "                          WHERE  location = 'USA'     " + line +
					 "                        )    " + line + 
					 "    " + line + 
					 " DELETE FROM sales    " + line + 
					 " WHERE  title_id IN (    " + line + 
                     "                      SELECT title_id    " + line + 
				     "                      FROM   titles    " + line + 
					 "                      WHERE  type = 'business'    " + line + 
					 "                    )    " + line + 
					 "    " + line + 
					 " DELETE FROM tblthing a    " + line + 
					 " WHERE (idThing, idType) in (     " + line + 
					 "                              select idthing, 2     " + line + 
					 "                              from   tblthingname b    " + line + 
					 "                              where  a.idThing = b.idThing    " + line + 
					 "                            )    " + line; 
		  sql_cmd_ta.insert(temp_str, insert_pos);
		  sql_cmd_ta.setCaretPosition(insert_pos);
		  return;
		}
		// Inserts a cursor loop template, with line2 putting a blank line between its blocks.
		if( arg_str.indexOf("Cursor") >= 0 ) {
		  int insert_pos = sql_cmd_ta.getSelectionEnd();
		  String line2 = line + line;
		  temp_str = "DECLARE " + line +
					 "   CURSOR cur_one IS " + line + 
					 "      SELECT ename, sal, hiredate, deptno FROM emp; " + line2 +   
					 "BEGIN " + line + 
					 "    FOR emp_rec IN cur_one LOOP " + line2 +   
					 "        salary_total :=  salary_total + emp_rec.sal; " + line +  
					 "    END LOOP; " + line2 + 
					 "END ; " + line2;
		  sql_cmd_ta.insert(temp_str, insert_pos);
		  sql_cmd_ta.setCaretPosition(insert_pos);
		  return;
		}
		// Inserts a drop-and-create table template, with line2 putting a blank line after each go.
		if( arg_str.indexOf("Table") >= 0 ) {
		  int insert_pos = sql_cmd_ta.getSelectionEnd();
		  String line2 = line + line;
		  temp_str = "if (object_id('employee') is not null)" + line +
				     "   drop table employee" + line + 
				     "go " + line2 + 
				     "create table employee ( " + line +
				     "       emp_id      empid               " + line +
				     "       CONSTRAINT CK_emp_id CHECK (emp_id LIKE " + line +
				     "       '[A-Z][A-Z][A-Z][1-9][0-9][0-9][0-9][0-9][FM]' or " + line +
				     "        emp_id LIKE '[A-Z]-[A-Z][1-9][0-9][0-9][0-9][0-9][FM]') NOT NULL" + line +
				     "       ,fname      varchar(20)         NOT NULL" + line + 
				     "       ,minit      char(1)                 NULL" + line +
				     "       ,lname      varchar(30)         NOT NULL" + line + 
				     "       ,job_id     smallint            default (1)         NOT NULL" + line +
				     "       ,job_lvl    tinyint             default (10)        NOT NULL" + line + 
				     "       ,pub_id     char(4)             default ('9952')    NOT NULL" + line +
				     "       ,hire_date  datetime            default (getdate()) NOT NULL" + line + 
				     "       ,primary key nonclustered (emp_id)" + line +
				     "       ,foreign key (job_id)" + line +
					 "       REFERENCES jobs(job_id)" + line + 
				     "       ,foreign key (pub_id)" + line +
					 "       REFERENCES  publishers(pub_id)" + line + 
				     "      )" + line + 
				     "go " + line2;
		  sql_cmd_ta.insert(temp_str, insert_pos);
		  sql_cmd_ta.setCaretPosition(insert_pos);
		  return;
		}
		// Inserts a create-index template with placeholder names.
		if( arg_str.indexOf("Index") >= 0 ) {
		  int insert_pos = sql_cmd_ta.getSelectionEnd();
		  temp_str = "create nonclustered index your-index-name" + line + 
					 "on     dbo.table-name(column_name1, column_name2, column_name3)" + line + line;
		  sql_cmd_ta.insert(temp_str, insert_pos);
		  sql_cmd_ta.setCaretPosition(insert_pos);
		  return;
		}
		// Inserts a drop-and-create view template followed by a grant statement.
		if( arg_str.indexOf("View") >= 0 ) {
		  int insert_pos = sql_cmd_ta.getSelectionEnd();
		  temp_str = "if (object_id('your_view_name') is not null) " + line + 
					 "   drop view your_view_name " + line + 
				     "GO " + line + line +
					 "create view your_view_name (column_name1, column_name2, column_name3) " + line +
					 "            " + line +
					 "AS" + line + 
				     "BEGIN" + line + line + line + 
				     "END " + line +
				     "GO " + line + line +
				     "grant select,update,insert,delete on your_view_name to public " + line + 
				     "GO " + line + line;
		  sql_cmd_ta.insert(temp_str, insert_pos);
		  sql_cmd_ta.setCaretPosition(insert_pos);
		  return;
		}
		if( arg_str.indexOf("Procedure") >= 0 ) {  // CREATE OR REPLACE PROCEDURE Create_Customer
		  // Inserts a stored-procedure template ending in a "/" line.
		  int insert_pos = sql_cmd_ta.getSelectionEnd();
		  temp_str = "CREATE OR REPLACE PROCEDURE Create_Customer " + line + 
		             "       ( " + line + 
		             "          p_Table_Name         VARCHAR2, " + line +
				     "          p_Customer_ID        INTEGER , " + line + 
				     "          p_Customer_Lastname  VARCHAR2, " + line + 
				     "          p_Customer_Firstname VARCHAR2, " + line +
				     "          p_Customer_Address   VARCHAR2, " + line + 
				     "          p_Customer_City      VARCHAR2, " + line +
				     "          p_Customer_State     VARCHAR2, " + line + 
					 "          p_Customer_Zip       VARCHAR2, " + line + 
					 "          p_Customer_Phone     VARCHAR2  " + line + 
					 "       )  " + line + 
					 "AS " + line +
				     "    v_SQL_Statement VARCHAR2(1000); " + line + line +
				     "BEGIN " + line +
				     "    v_SQL_Statement := 'INSERT INTO ' || LTRIM(RTRIM(p_Table_Name)) || " + line +
				     "                       ' VALUES(:Id      , " + line + 
				     "                                :Last    , " + line + 
				     "                                :First   , " + line + 
				     "                                :Address , " + line + 
				     "                                :City    , " + line + 
				     "                                :State   , " + line + 
				     "                                :Zip     , " + line + 
				     "                                :Phone)'   ; " + line + line +
				     "    EXECUTE IMMEDIATE v_SQL_Statement " + line +
				     "            USING p_Customer_ID        , " + line + 
				     "                  p_Customer_Lastname  , " + line + 
				     "                  p_Customer_Firstname , " + line +
				     "                  p_Customer_Address   , " + line + 
				     "                  p_Customer_City      , " + line +
				     "                  p_Customer_State     , " + line + 
					 "                  p_Customer_Zip       , " + line + 
					 "                  p_Customer_Phone  ;" + line + line +
				     "    IF choice = 1 THEN " + line +
				     "       OPEN generic_cv FOR SELECT * FROM emp; " + line +
				     "    ELSIF choice = 2 THEN " + line +
				     "       OPEN generic_cv FOR SELECT * FROM dept; " + line +
				     "    ELSIF choice = 3 THEN " + line +
				     "       OPEN generic_cv FOR SELECT * FROM salgrade; " + line +
				     "    END IF; " + line + line +
				     "EXCEPTION " + line + 
				     "        WHEN OTHERS THEN " + line + 
				     "             RAISE_APPLICATION_ERROR(-20101, SQLERRM, TRUE); " + line + line +
				     "END Create_Customer; " + line + line + 
					 "/  " + line;
		  sql_cmd_ta.insert(temp_str, insert_pos);
		  sql_cmd_ta.setCaretPosition(insert_pos);
		  return;
		}
		if( arg_str.indexOf("Trigger") >= 0 ) {
		  // Inserts a row trigger template ending in a "/" line.
		  int insert_pos = sql_cmd_ta.getSelectionEnd();
		  temp_str = "CREATE OR REPLACE TRIGGER REL_INSERT " + line + 
				     "       AFTER INSERT OR UPDATE ON TBLREL_CONTAINER " + line + 
					 "       FOR EACH ROW  " + line + 
					 "DECLARE " + line +
				     "      v_notiCount integer; " + line + line +
				     "BEGIN " + line + line +
				     "    IF INSERTING THEN " + line +
				     "        IF :new.idThing IS NULL THEN " + line +
				     "            SELECT seq_idthing.NextVal INTO :new.idThing FROM DUAL; " + line +
				     "        END IF; " + line +
				     "    END IF; " + line + line + 
					 "    /* update count of primary containment children */ " + line + 
                     "    IF ((:new.idThingRel=5) and (:new.idtypeItem =2)) OR " + line +
				     "        ((:new.idThingRel=6) and (:new.idtypeitem=3)) THEN " + line + 
                     "            UPDATE tblThing " + line +
                     "            SET pkCountChildren = pkCountChildren + 1 " + line + 
					 "            WHERE idThing = :new.idThingContainer; " + line +
					 "    END IF; " + line + line +
					 "    /* update total children count */ " + line +
                     "    UPDATE tblThing " + line + 
				     "    SET countChildren = countChildren + 1 " + line + 
					 "    WHERE idThing = :new.idThingContainer; " + line + line + 
					 "    SELECT notiCount INTO v_notiCount " + line + 
					 "    FROM tblEvent " + line + 
					 "    WHERE idEvent = :old.idEvent; " + line + line +
				     "    IF v_notiCount <= 0 THEN " + line +
				     "        DELETE FROM tblEvent " + line + 
					 "        WHERE idEvent = :old.idEvent; " + line + 
				     "    END IF; " + line + line + 
					 "END;" + line + 
					 "/" + line + line;
		  sql_cmd_ta.insert(temp_str, insert_pos);
		  sql_cmd_ta.setCaretPosition(insert_pos);
		  return;
		}
		if( arg_str.indexOf("$obj") >= 0 ) {
			return;
		}
		if( arg_str.indexOf("Vertically") >= 0 ) {
			return;
		}
		if( arg_str.indexOf("Build") >= 0 && arg_str.indexOf("Insert") >= 0 ) {
			return;
		}
		if( arg_str.indexOf("Build") >= 0 && arg_str.indexOf("Update") >= 0 ) {
			return;
		}
	}

	static void
	ShowInsertSQL(
		Statement stmt, 
		String sql_str,
		H2TextArea _result,
		H2TextArea _message,
		String tablename)
	{
		return;
	}

	static void
	ShowInsert2SQL(
		Statement stmt, 
		String sql_str,
		H2TextArea _result,
		H2TextArea _message,
		String tablename)
	{
		return;
	}

	static void
	ShowUpdateSQL(
		Statement stmt, 
		String sql_str,
		H2TextArea _result,
		H2TextArea _message,
		String tablename)
	{
		return;
	}

	/**
	 * Runs a query and appends each row to _result as one "name = value" line per column. Names
	 * are padded to a common width, and each row is followed by a blank line.
	 */
	static void 
	ShowVertResult(
		Statement stmt, 
		String sql_str, 
		H2TextArea _result, 
		H2TextArea _message
		) 
	{
		String line = "\n";
		String temp_str = null;
		try {
			int rsnum = 0;
			int rowsAffected = 0;
			int rowNum = 0;
			// Indexed from 1 like JDBC columns, so entry 0 is unused and up to 499 columns fit.
			int col_array[] = new int[500];
			int col_type[] = new int[500];
			StringBuffer ret_str_buf = new StringBuffer();
			String space_str = "                                                                                                                                                                                                                                                                                                            ";
			ResultSet rs = stmt.executeQuery(sql_str);
			ResultSetMetaData rsmd = rs.getMetaData();
			int numColumns = rsmd.getColumnCount();
			int len = 0;
			int max_len = 0;
			// The first pass records each column name's length and the longest one. It also marks
			// types whose name contains "char" or "date", so their values are quoted.
			for (int i = 1; i <= numColumns; i++) {
				len = rsmd.getColumnName(i).length();
				if (len > max_len) {
					max_len = len;
				}
				col_array[i] = len;
				temp_str = rsmd.getColumnTypeName(i).toLowerCase();
				if (temp_str.indexOf("char") < 0 && temp_str.indexOf("date") < 0) {
					col_type[i] = 0;
				}
				else {
					col_type[i] = 1;
				}
			} // end of for
			// Turns each length into the padding it needs. Example: names "id" and "name" give
			// max_len 4 and padding 2 and 0, so the lines read "   id   = 5" and "   name =
			// 'Bob'".
			for (int i = 1; i <= numColumns; i++) {
				col_array[i] = max_len - col_array[i];
			}
			rowNum = 0;
			while (rs.next()) {
				rowNum++;
				// Column 1 is written before the inner loop, with the same null, quoted and plain
				// cases as the rest.
				temp_str = rs.getString(1);
				// SQL NULL is printed as the bare word null, never quoted.
				if (temp_str == null) {
					ret_str_buf.append("   ").append(rsmd.getColumnName(1)).append(space_str.substring(0, col_array[1])).append(" = null" + line);
				}
				else {
					if (col_type[1] == 1) {
						ret_str_buf.append("   ").append(rsmd.getColumnName(1)).append(space_str.substring(0, col_array[1])).append(" = '" + temp_str + "'" + line);
					}
					else {
						ret_str_buf.append("   ").append(rsmd.getColumnName(1)).append(space_str.substring(0, col_array[1])).append(" = " + temp_str + line);
					}
				}
				for (int i = 2; i <= numColumns; i++) {
					temp_str = rs.getString(i);
					if (temp_str == null) {
						ret_str_buf.append("   ").append(rsmd.getColumnName(i)).append(space_str.substring(0, col_array[i])).append(" = null" + line);
					}
					else if (col_type[i] == 1) {
						ret_str_buf.append("   ").append(rsmd.getColumnName(i)).append(space_str.substring(0, col_array[i])).append(" = '" + temp_str + "'" + line);
					}
					else {
						ret_str_buf.append("   ").append(rsmd.getColumnName(i)).append(space_str.substring(0, col_array[i])).append(" = " + temp_str + line);
					}
				} // end of for

				ret_str_buf.append(line);
			}
			// The text is appended only after all rows are read, so an error partway through adds
			// nothing to _result.
			_result.append(ret_str_buf.toString());
		}
		catch (SQLException ex) {
			// Errors go to _message as text. Other exceptions also print a stack trace.
			_message.append(ex.toString());
		}
		catch (Exception ex) {
			_message.append(ex.toString());
			ex.printStackTrace( );
		}
	}

}
