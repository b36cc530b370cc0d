/*
 * Static helpers behind an editor's find, replace, go-to-line, load and save commands, all working
 * on an H2TextArea. The interactive loop in replace_all_strings_from_textarea drives a
 * Replace_Dialog. For Replace All it hands the whole text to a replacement routine, which rebuilds
 * it in a StringBuffer and writes it back with setText. The replacement routines come in
 * case-sensitive and case-insensitive forms and report the count either through a JDialogInfo or
 * by appending to a message text area. Loading and saving go through a modal AWT FileDialog and
 * share the last used directory in H2.dir_name.
 */
import java.awt.FileDialog;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

import javax.swing.JComponent;

/**
 * Only static methods and no fields; apart from the text areas passed in, the only shared state
 * written here is H2.dir_name.
 */
public final class EditorUtilCommon {
  
  /**
   * Uses the text area itself as the parent and delegates to the two-argument form.
   */
  static void find_string_from_textarea( H2TextArea ta ) {
    find_string_from_textarea(ta, ta);
  }
  
  /**
   * The search and highlighting are done by H2TextArea.find_hilite_string on the given area.
   */
  static void find_string_from_textarea(JComponent parent, H2TextArea ta ) {
    H2TextArea.find_hilite_string( ta);
  }
  
  
  
  /**
   * For source "a-b-c", removed "-" and replace "+", the loop appends "a+" then "b+" and then the
   * tail "c", so result_ta gets "a+b+c" and the reported count is 2.
   */
  static void replace_str_func_case( String source_str, String removed_str, String replace_str,
      H2TextArea result_ta ) 
      {
    // Replaces every occurrence of the removed string in the
    // source string (case sensitive).
    
    int begin_pos, end_pos,len;
    int count;
    begin_pos = end_pos = count = 0;
    
    // An empty pattern would match at every position without advancing, so it is rejected before
    // the loop with an error dialog and nothing is changed.
    if ( removed_str == null || removed_str.length() == 0 ) {
      String line1 = "You need to Hi-Light the string to be replaced.";
      JDialogInfo dialog = new JDialogInfo(
          "Replace String Operation Failed", line1);
      return;
    }
    
    end_pos = source_str.indexOf( removed_str, begin_pos );
    // With no match the text area is left untouched; only the zero count is reported.
    if ( end_pos == -1 ) {
      JDialogInfo dialog = new JDialogInfo(
          "Replace String Operation", "The number of strings replaced is " + count, JDialogInfo.ICON_INFORMATION );
      return;
    }else{
      count = 1;
    }
    
    len = removed_str.length();
    StringBuffer buffer = new StringBuffer();
    
    while ( true ) {
      buffer.append(source_str.substring( begin_pos, end_pos )).append( replace_str );
      // Resuming after the whole match keeps matches from overlapping: replacing "aa" in "aaa"
      // finds only index 0 and leaves the last "a".
      begin_pos = end_pos + len;
      end_pos = source_str.indexOf( removed_str, begin_pos );
      if ( end_pos == -1 ) {
        // Get ALL the rest of string
        buffer.append(source_str.substring( begin_pos,
            source_str.length() )  );
        result_ta.setText( buffer.toString() );
        JDialogInfo dialog = new JDialogInfo(
            "Replace String Operation", "The number of strings replaced is " + count, JDialogInfo.ICON_INFORMATION );
        return;
      }else{
        count++;
      }
    }//End while	
      }
  
  /**
   * Each pass of the REPLACE loop builds a fresh Replace_Dialog and refills it from the previous
   * pass. This keeps the dialog in use across Find Next and Replace until the user cancels or
   * chooses Replace All. The first search text is the area's current selection.
   */
  static void replace_all_strings_from_textarea( H2TextArea ta ) {
    Replace_Dialog dialog;
    String user_provided_search_str = ta.getSelectedText();
    String user_provided_replace_str = null;
    String text_str = null;
    String search_str;
    String line1;
    String replace_str;
    int from_pos, to_pos;
    int pos = 0;
    
    Point location = null;
    boolean isCase = false;

    REPLACE: while (true) {
      dialog = new Replace_Dialog();
      // Restore the values entered last time
      if (user_provided_replace_str != null) {
        dialog.replaceWithField.setText(user_provided_replace_str);
      }
      // keep the case sensitive check box selected
      if (isCase) {
        dialog.checkbox.setSelected(true);
      }

      if (user_provided_search_str != null) {
        dialog.findField.setText(user_provided_search_str);
      }
      if (location != null) {
        dialog.setLocation(location);
      }
      dialog.showDialog();
      // -1: canceled
      if( dialog.buttonHit == Replace_Dialog.CANCEL_OPTION ) break;
              // The raw field texts are kept to refill the next dialog; the escaped copies are
              // what gets searched and inserted.
              isCase = dialog.checkbox.isSelected();
              user_provided_search_str = dialog.findField.getText();
              user_provided_replace_str = dialog.replaceWithField.getText();
              search_str = dialog.findField.getText();
              replace_str = dialog.replaceWithField.getText();
              // Each field is passed through SQLUtil.replace_str_func with the pairs \\n to
              // newline and \\t to tab, so a pattern containing these can be typed on one line.
              search_str = SQLUtil.replace_str_func( search_str, "\\n", "\n");
              search_str = SQLUtil.replace_str_func( search_str, "\\t", "\t");
              replace_str = SQLUtil.replace_str_func( replace_str, "\\n", "\n");
              replace_str = SQLUtil.replace_str_func( replace_str, "\\t", "\t");
      // 2: replace all
      if( dialog.buttonHit != Replace_Dialog.REPLACE_ALL_OPTION ) {
        // The dialog position is remembered only while the dialog will reopen, because Replace All
        // ends the loop.
        location = dialog.getLocation();
          // 0: find next
          if( dialog.buttonHit == Replace_Dialog.FIND_NEXT_OPTION ) {
            // Searching from the selection end skips the match already selected. An end of 0 means
            // there is no selection, so the caret position is used instead.
            from_pos = ta.getSelectionEnd();
            if( from_pos == 0 ) {
              from_pos = ta.getCaretPosition();
            }
            if (isCase) {
              text_str = ta.getText();
              search_str = dialog.findField.getText();
            } else {
              // Case-insensitive mode lowercases both the text and the pattern, and the index
              // found is then used directly to select in the original text.
              text_str = ta.getText().toLowerCase();
              search_str = dialog.findField.getText().toLowerCase();
            }
            search_str = SQLUtil.replace_str_func( search_str, "\\n", "\n");
            search_str = SQLUtil.replace_str_func( search_str, "\\t", "\t");
            pos = text_str.indexOf( search_str, from_pos );
            if( pos == -1 ) {
              // A search that already began at offset 0 has covered the whole text, so the
              // not-found message is given at once. Otherwise there is one more try from offset 0.
              if( from_pos <= 0 ) {
                line1 = "Can not find the string = " +
                user_provided_search_str;
                JDialogInfo info = new JDialogInfo( "Replace", line1, JDialogInfo.ICON_INFORMATION );
                // continue reopens the dialog rather than leaving the loop.
                continue;
              }
              // wrap around to the beginning of the text
              from_pos = 0;
              pos = text_str.indexOf( search_str, from_pos );
              if( pos == -1 ) {
                line1 = "Can not find the string = " +
                user_provided_search_str;
                JDialogInfo info = new JDialogInfo( "Replace", line1, JDialogInfo.ICON_INFORMATION );
                continue;
              }
            }
            ta.select( pos, pos + search_str.length() );
          }else{
            // Replace
            from_pos = ta.getSelectionStart();
            to_pos = ta.getSelectionEnd();
            // With no selection at offset 0 the caret is used, and a caret at the very end resets
            // to 0 so the search covers everything. For text "abc" with the caret at 3,
            // substring(3) is empty and from_pos becomes 0.
            if( from_pos == to_pos && from_pos == 0 ) {
              from_pos = ta.getCaretPosition();
              if( ta.getText().substring(from_pos).length() == 0 ) from_pos = 0;
            }
            if (isCase) {
              text_str = ta.getText();
              search_str = dialog.findField.getText();
            } else {
              text_str = ta.getText().toLowerCase();
              search_str = dialog.findField.getText().toLowerCase();
            }
            search_str = SQLUtil.replace_str_func( search_str, "\\n", "\n");
            search_str = SQLUtil.replace_str_func( search_str, "\\t", "\t");
            pos = text_str.indexOf( search_str, from_pos );
            if( pos == -1 ) {
              if( from_pos <= 0 ) {
                search_str = dialog.findField.getText();
                line1 = "Can not find the string = " +
                user_provided_search_str;
                JDialogInfo dlg = new JDialogInfo( "Replace", line1, JDialogInfo.ICON_INFORMATION );
                continue;
              }
              from_pos = 0;
              pos = text_str.indexOf( search_str, from_pos );
              if( pos == -1 ) {
                search_str = dialog.findField.getText();
                line1 = "Can not find the string = " +
                user_provided_search_str;
                JDialogInfo dlg = new JDialogInfo( "Replace", line1, JDialogInfo.ICON_INFORMATION );
                continue;
              }
            }
            ta.select( pos, pos + search_str.length() );
            from_pos = pos;
            to_pos = pos + search_str.length();
            replace_str = dialog.replaceWithField.getText();
            replace_str = SQLUtil.replace_str_func( replace_str,"\\n","\n");
            replace_str = SQLUtil.replace_str_func( replace_str,"\\t","\t");
            ta.select( from_pos, to_pos );
            // Replacing the selected range swaps the match for the replacement in the document
            // itself.
            ta.replaceSelection( replace_str );
            // keep the local copy in step with the text area
            text_str = text_str.substring( 0, from_pos ) + replace_str +
                text_str.substring(to_pos);
            // The next search begins just past the inserted text, so a replacement that contains
            // the pattern is not matched again. Replacing "a" with "aa" at offset 0 moves from_pos
            // to 2.
            from_pos = from_pos + replace_str.length();
            ta.grabFocus();
            if (isCase) {
              search_str = dialog.findField.getText();
            } else { 
              search_str = dialog.findField.getText().toLowerCase();
            }
            search_str = SQLUtil.replace_str_func( search_str, "\\n", "\n");
            search_str = SQLUtil.replace_str_func( search_str, "\\t", "\t");
            // select the next occurrence
            pos = text_str.indexOf( search_str, from_pos );
            // If nothing follows, the search wraps to the start; if the pattern no longer occurs
            // at all, the dialog simply reopens without a new selection.
            if( pos == -1 ) {
              pos = text_str.indexOf( search_str, 0 );
            }
            if( pos == -1 ) continue;
            ta.select( pos, pos + search_str.length() );
          }
      }else{
        // Replace ALL
        if (isCase) {
          // Replace All passes the escaped pattern and replacement to the case-sensitive or the
          // case-insensitive routine, which rewrites the whole area and shows the count.
          replace_str_func_case( ta.getText(), search_str, 
              replace_str, ta );
        } else {
          replace_str_func( ta.getText(), search_str, 
              replace_str, ta );
        }
        break;
      }
    } //End while Replace
    ta.repaint();
      }
  
  /**
   * Asks for a 1-based line number, clamps it to the lines present and moves the view and caret to
   * the start of that line.
   */
  static void go_to_line_number( Object parent, H2TextArea text_area ) {
    int line;
    int lineStart, lineEnd;
    Input_Dialog input_dialog = new Input_Dialog(
        " Find The Line in The Editor ",
        null, "Enter the line number: " );
    
    input_dialog.showDialog();
    
    // Any button other than 0 ends the method without moving.
    if( input_dialog.buttonHit != 0 ) return;
    
    String line_str = input_dialog.getText();
    if( line_str == null || line_str.length() == 0 ) return;
    
    // Text that is not an integer makes Integer.parseInt throw NumberFormatException, which is not
    // caught here. The entry becomes a 0-based index; zero or negative entries go to the first
    // line and entries past the end go to the last line.
    line = Integer.parseInt( line_str ) - 1;
    if( line < 0 ) line = 0;
    if ( line >= text_area.getLineCount() ) {
      line = text_area.getLineCount() - 1;
    }
    lineStart = text_area.getLineStartOffset( line );
    // For the last line the end is the document length; for any other line it is the offset just
    // before the next line's start, which is its newline. In "ab\ncd\nef", entering 2 gives
    // lineStart 3 and lineEnd 5.
    lineEnd = text_area.getDocument().getLength();
    
    if ( line < text_area.getLineCount() - 1 ) {
      lineEnd = text_area.getLineStartOffset( line + 1 ) - 1;
    }
    text_area.scrollToTopOfView( lineStart );
    text_area.setCaretPosition( lineStart );
    text_area.select( lineEnd, lineStart );
    
  }
  
  /**
   * Case-insensitive replace-all that reports to message_ta and returns the number of
   * replacements. Matching runs on lowercased copies, but slices and the tail are copied from the
   * original text, so unmatched text keeps its case. "Select x SELECT" with pattern "select" and
   * replacement "get" becomes "get x get", and the count is 2.
   */
  static int replace_str_func( String source_str, String removed_str, String
      replace_str, H2TextArea result_ta, H2TextArea message_ta ) {
    
    int begin_pos, end_pos,len;
    int count;
    begin_pos = end_pos = count = 0;
    
    // An empty pattern shows an error dialog and returns 0.
    if ( removed_str == null || removed_str.length() == 0 ) {
      String message_str = "You need to Hi-Light the string to be replaced.";
      JDialogInfo info = new JDialogInfo( "Replace String Operation Failed", message_str );
      return count;
    }
    
    
    // search case insensitively, but copy from the original text
    String old_source_str = source_str;
    source_str = source_str.toLowerCase();
    removed_str =  removed_str.toLowerCase();
    
    end_pos = source_str.indexOf( removed_str, begin_pos );
    // With no match, a count of 0 is appended and result_ta keeps its text.
    if ( end_pos == -1 ) {
      message_ta.append( "The number of strings replaced is " + count + "\n" );
      return count;
    }else{
      count = 1;
    }
    
    len = removed_str.length();
    StringBuffer buffer = new StringBuffer();
    
    while ( true ) {
      buffer.append(old_source_str.substring( begin_pos, end_pos )).append( replace_str );
      begin_pos = end_pos + len;
      
      end_pos = source_str.indexOf( removed_str, begin_pos );
      if ( end_pos == -1 ) {
        // Get ALL the rest of string
        buffer.append(old_source_str.substring( begin_pos,
            source_str.length() )  );
        result_ta.setText( buffer.toString() );
        message_ta.append( "The number of strings replaced is " + count + "\n" );
        return count;
      }else{
        count++;
      }
    }//End while
  }
  
  /**
   * Matches the same way as the five-argument version, but the count goes to a JDialogInfo and
   * nothing is returned. Replace All uses this routine when case is ignored.
   */
  static void replace_str_func( String source_str, String removed_str, String
      replace_str, H2TextArea result_ta ) 
      {
    // Replaces every occurrence of the removed string in the
    // source string (case insensitive).
    
    int begin_pos, end_pos,len;
    int count;
    begin_pos = end_pos = count = 0;
    
    if ( removed_str == null || removed_str.length() == 0 ) {
      String line1 = "You need to Hi-Light the string to be replaced.";
      JDialogInfo  dialog = new JDialogInfo(
          "Replace String Operation Failed", line1);
      return;
    }
    String old_source_str = source_str;
    source_str = source_str.toLowerCase();
    removed_str =  removed_str.toLowerCase();	  
    
    end_pos = source_str.indexOf( removed_str, begin_pos );
    if ( end_pos == -1 ) {
      JDialogInfo dialog = new JDialogInfo(
          "Replace String Operation", "The number of strings replaced is " + count, JDialogInfo.ICON_INFORMATION );
      return;
    }else{
      count = 1;
    }
    
    len = removed_str.length();
    StringBuffer buffer = new StringBuffer();
    
    while ( true ) {
      buffer.append(old_source_str.substring( begin_pos, end_pos )).append( replace_str );
      begin_pos = end_pos + len;
      end_pos = source_str.indexOf( removed_str, begin_pos );
      if ( end_pos == -1 ) {
        // Get ALL the rest of string
        buffer.append(old_source_str.substring( begin_pos, source_str.length() ) );
        result_ta.setText( buffer.toString() );
        JDialogInfo dialog = new JDialogInfo(
            "Replace String Operation", "The number of strings replaced is " + count, JDialogInfo.ICON_INFORMATION );
        return;
      }else{
        count++;
      }
    }//End while	
      }
  /**
   * Case-sensitive counterpart of the five-argument replace_str_func. It searches the text as
   * given, appends every message to message_ta, including the empty-pattern error, and returns the
   * count, which is 0 when nothing was replaced.
   */
  static int replace_str_func2( String source_str, String removed_str, String
      replace_str, H2TextArea result_ta, H2TextArea message_ta ) {
    
    int begin_pos, end_pos,len;
    int count;
    begin_pos = end_pos = count = 0;
    
    if ( removed_str == null || removed_str.length() == 0 ) {
      message_ta.append( "You need to Hi-Light the string to be replaced.\n" );
      return count;
    }
    
    end_pos = source_str.indexOf( removed_str, begin_pos );
    if ( end_pos == -1 ) {
      message_ta.append( "The number of strings replaced is " + count + "\n" );
      return count;
    }else{
      count = 1;
    }
    
    len = removed_str.length();
    StringBuffer buffer = new StringBuffer();
    
    while ( true ) {
      buffer.append(source_str.substring( begin_pos, end_pos )).append( replace_str );
      begin_pos = end_pos + len;
      
      end_pos = source_str.indexOf( removed_str, begin_pos );
      if ( end_pos == -1 ) {
        // Get ALL the rest of string
        buffer.append(source_str.substring( begin_pos, source_str.length() )  );
        result_ta.setText( buffer.toString() );
        message_ta.append( "The number of strings replaced is " + count + "\n" );
        return count;
      }else{
        count++;
      }
    }//End while
  }
  /**
   * Shows a modal FileDialog titled from arg_str and opened in H2.dir_name, then reads the chosen
   * file in a way chosen by arg_str. If the dialog is cancelled, getFile returns null and nothing
   * happens. Otherwise the chosen directory becomes H2.dir_name even if the file is then not read.
   */
  static void process_load_file( String arg_str, H2TextArea sql_cmd_ta ) {
    FileDialog  fileDialog;
    
    fileDialog = new FileDialog( H2.objectBrowser, arg_str + " a file",
        FileDialog.LOAD );
    
    fileDialog.setDirectory( H2.dir_name );
    fileDialog.setModal( true );
    fileDialog.setVisible( true );
    
    String file = fileDialog.getFile();
    if ( file == null ) return;
    
    String directory = fileDialog.getDirectory();
    File chosen_file = new File( directory, file );
    H2.dir_name = directory;
    
    // Any arg_str containing "Load" is tested first and replaces the whole text, while "Insert",
    // "Prepend" and "Append" must match exactly. A file that does not exist is skipped without a
    // message.
    if ( arg_str.indexOf( "Load" ) >= 0  ) {
      if ( chosen_file.exists() ) {
        try{
          BufferedReader in = new BufferedReader(new FileReader( chosen_file ));
          sql_cmd_ta.setText("");
          String m_line_sep = "\n";
          String line;
          // readLine strips each line terminator and "\n" is added back. As a result, CRLF files
          // load with LF only, and a last line without a terminator gains one.
          while( ( line = in.readLine() ) != null ) {
            sql_cmd_ta.append( line + m_line_sep );
          }
          sql_cmd_ta.setCaretPosition( 0 );
          in.close();
        }catch( IOException e ) {
          System.out.println( e );
          // Only a Load failure gets a dialog; Insert, Prepend and Append failures are just
          // printed to standard output.
          JDialogInfo info = new JDialogInfo( "Load File Failed", e.toString() );
        }
      }
    }else  if ( arg_str.equals("Insert") || arg_str.equals("Prepend") ) {
      if ( chosen_file.exists() ) {
        // Prepend keeps insert_pos at 0, while Insert uses the selection end so the text goes
        // after any selection. The caret is put back at the insertion point afterwards.
        int insert_pos = 0;
        if ( arg_str.equals("Insert") ) {
          insert_pos = sql_cmd_ta.getSelectionEnd();
        }
        int old_pos = insert_pos;
        try{
          StringBuffer str_buf = new StringBuffer();
          BufferedReader in = new BufferedReader(new FileReader( chosen_file ));
          String m_line_sep = "\n";
          String line;
          while( ( line = in.readLine() ) != null ) {
            str_buf.append( line + m_line_sep );
          }
          // The whole file is collected first and inserted in a single call.
          sql_cmd_ta.insert( str_buf.toString(), insert_pos   );
          sql_cmd_ta.setCaretPosition(old_pos);
          in.close();
        }catch( IOException e ) {
          System.out.println( e );
        }
      }
    }
    else  if ( arg_str.equals("Append") ) {
      if ( chosen_file.exists() ) {
        // The caret is returned to the old selection end after the file is appended, so it does
        // not move to the added text.
        int old_pos = sql_cmd_ta.getSelectionEnd();
        try{
          BufferedReader in = new BufferedReader(new FileReader( chosen_file ));
          String m_line_sep = "\n";
          String line;
          while( ( line = in.readLine() ) != null ) {
            sql_cmd_ta.append( line + m_line_sep );
          }
          sql_cmd_ta.setCaretPosition(old_pos);
          in.close();
        }catch( IOException e ) {
          System.out.println( e );
        }
      }
    }
  }
  
  
  
  /**
   * Writes the whole text area to a file picked in a Save dialog when arg_str contains "Save As"
   * or "Copy As"; any other arg_str does nothing. The two branches differ only in their dialog and
   * error titles. Both overwrite an existing file and update H2.dir_name.
   */
  static void process_save_file( String arg_str, H2TextArea sql_cmd_ta ) {
    if ( arg_str.indexOf( "Save As" ) >= 0  ) {
      
      FileDialog fileDialog;
      fileDialog = new FileDialog( H2.objectBrowser, "Save As",
          FileDialog.SAVE );
      
      fileDialog.setDirectory( H2.dir_name );
      fileDialog.setModal( true );
      fileDialog.setVisible( true );
      
      String file_str = fileDialog.getFile();
      String dir_str = fileDialog.getDirectory();
      
      if ( file_str == null ) return;
      
      H2.dir_name = dir_str;
      
      File chosen_file = new File( dir_str, file_str );
      
      try{
        // PrintWriter.print does not throw IOException, so this catch covers failures in opening
        // the file through FileWriter. The text is written as it is, without line-separator
        // conversion.
        PrintWriter out = new PrintWriter(new FileWriter( chosen_file ), true );
        out.print( sql_cmd_ta.getText() );
        out.close();
      }catch( IOException e ) {
        System.out.println( e );
        JDialogInfo info = new JDialogInfo( "Save As Failed", e.toString() );
      }
      
    }else if ( arg_str.indexOf( "Copy As" ) >= 0  ) {
      
      FileDialog fileDialog;
      fileDialog = new FileDialog( H2.objectBrowser, "Copy As", FileDialog.SAVE );
      
      fileDialog.setDirectory( H2.dir_name );
      fileDialog.setModal( true );
      fileDialog.setVisible( true );
      
      String file_str = fileDialog.getFile();
      String dir_str = fileDialog.getDirectory();
      if ( file_str == null ) return;
      
      H2.dir_name = dir_str;
      
      File chosen_file = new File( dir_str, file_str );
      
      try{
        // Same write as Save As: the file is replaced with the area's text unchanged.
        PrintWriter out = new PrintWriter(new FileWriter( chosen_file ), true );
        out.print( sql_cmd_ta.getText() );
        out.close();
      }catch( IOException e ) {
        System.out.println( e );
        JDialogInfo info = new JDialogInfo( "Copy As Failed", e.toString() );
      }
    }
  }
}
