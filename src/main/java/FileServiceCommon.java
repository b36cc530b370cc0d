/*
 * Static helpers behind a Swing file and SQL tool: they turn a JTree selection into a file-system
 * path, load text files or zip/jar entry lists into strings, save or append text, search directory
 * trees by file name or file content, list files by suffix, and delete or remove directory trees.
 * Most walkers first call CheckDirPathsuffix so that child names can be joined to the directory by
 * plain concatenation, then recurse with a separator appended. Failures are shown in a JDialogInfo
 * instead of being thrown. The chooser methods share last_dir_path, which remembers the folder
 * between dialogs. Copying and attribute changes run the Windows commands xcopy and attrib through
 * Runtime.exec.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

import javax.swing.JFileChooser;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Holds only static methods. The names last_dir_path, line1 and get_save_file_chooser are not
 * declared here, so they come from FileServiceCommonBase.
 */
public class FileServiceCommon extends FileServiceCommonBase{



    /** Open currently selected file to specified text area in memory.
    * @return file_name full path and file name of the opened file
    */
    static String open_selected_file_name_to_textarea ( JTree tree, H2TextArea ta ) {
        // When the file manager frame has focus and no table row is selected, this is "" rather
        // than null. new File("").isFile() is false, so the method then returns null without
        // touching the text area.
        String file_name = get_selected_file_name( tree ) ;
        if ( file_name == null )
            return null ;

        File file = new File( file_name ) ;
        if ( false == file.isFile() )
            return null ;

        // Taking the length before appending keeps the offset where the new text starts.
        int insert_pos = ta.getText().length() ;
        ta.append( load_file_to_str_buf( file_name ) ) ;
        // Moving the caret to the old end scrolls the view to the first line of the file just
        // loaded, not to the end of the whole text.
        ta.setCaretPosition( insert_pos ) ;

        return file_name ;
    } //////// open_selected_file_name_to_textarea( tree, ta ) ;

    /**
     * @return directory path selected
     */
    static String get_selected_dir_path ( JTree tree ) {
        // Only the first selection path is used, because the loop breaks after one pass; it
        // returns null when nothing is selected.
        String dir_path = null ;
        TreePath[] paths = tree.getSelectionPaths() ;
        if ( paths == null  ||  paths.length <= 0 )
            return null ;

        for ( int i = 0; i < paths.length; i++ ) {
            int count = paths[i].getPathCount();
            // Component 0 is the root and component 1 is added with no separator, so the root's
            // text must already end in one. For example, a root "C:\", then "dir", then "sub"
            // gives "C:\dir\sub".
            dir_path = paths[i].getPathComponent( 0 ).toString().trim() ;
            for ( int j = 1; j < count; j++ )
                if ( j == 1 )
                    dir_path += paths[i].getPathComponent( j ).toString().trim() ;
                else
                    dir_path += File.separatorChar + paths[i].getPathComponent( j ).toString().trim() ;
            break ;
        }
        return dir_path ;
    } //////////// get_selected_dir_path ( tree ) ;

    /**
     * @return selected file or directory
     */
    static String get_selected_file_name ( JTree tree ) {
        // When the file manager window is the focused frame, the name comes from its table instead
        // of the tree. The directory label's text is joined straight to the file name, so that
        // text must end in a separator.
        if ( null != H2.fileManager  &&  H2.fileManager == Javasql.focusedFrame ) {
            String fileName = FileManagerCommon.get_first_selected_file_from_table() ;
            if ( fileName != null )
                return H2.fileManager.selectedDirLabel.getText() + fileName ;
            else
                return "" ;
        }
        
        String file_str = null ;

        // Path components are joined in the same way as in get_selected_dir_path: the root, then
        // component 1 with no separator, then a separator before each later component. Only the
        // first selection path counts.
        TreePath[] paths = tree.getSelectionPaths() ;
        if ( paths != null  &&  paths.length > 0 )
            for ( int i = 0; i < paths.length; i++ ) {
                int count = paths[i].getPathCount();
                file_str = paths[i].getPathComponent( 0 ).toString().trim() ;
                for ( int j = 1; j < count; j++ )
                    if ( j == 1 )
                        file_str += paths[i].getPathComponent( j ).toString().trim() ;
                    else
                        file_str += File.separatorChar + paths[i].getPathComponent( j ).toString().trim() ;
                break ;
            }

        // With no selection, the method falls back to the text of the node at row 0. That gives
        // the root directory, so the caller always gets a path to work on.
        if ( null == file_str ) {
            TreePath path = tree.getPathForRow( 0 ) ;
            file_str = path.getPathComponent( 0 ).toString().trim() ;
        }
        return file_str ;
    } //////////// get_selected_file_name( tree ) ;

    /**
     * @return the second component of the selected path, or null
     */
    static String get_selected_object_type ( JTree tree ) {
        // Returns the second component of the first selection path, not trimmed, which differs
        // from the file-name methods. A selection of only the root gives null.
        TreePath[] paths = tree.getSelectionPaths() ;
        if ( paths != null  &&  paths.length > 0 ) {
            int count = paths[0].getPathCount();
            if ( count >= 2 )
                return paths[0].getPathComponent( 1 ).toString() ;
            else
                return null ;
        } else 
            return null ;
    } //////////// get_selected_object_type( tree ) ;

    /**
     * Returns the third component of the first selection path. If that component holds both "["
     * and "]" at an index above 0, it is taken to be a grouping node. The fourth component is then
     * returned instead, or null when the path stops there. So "TABLES [12]" at depth 3 gives
     * whatever node sits below it.
     */
    static String get_selected_object_name ( JTree tree ) {
        String object_name = null ;
        TreePath[] paths = tree.getSelectionPaths() ;
        if ( paths != null  &&  paths.length > 0 ) {
            int count = paths[0].getPathCount() ;
            if ( count >= 3 ) {
                object_name = paths[0].getPathComponent( 2 ).toString() ;
                // indexOf(...) > 0 means a bracket at position 0 does not count, so a name that
                // starts with "[" is returned as is.
                if ( object_name.indexOf( "[" ) > 0  &&  object_name.indexOf( "]" ) > 0 ) {
                    if ( count > 3 )
                        return paths[0].getPathComponent( 3 ).toString() ;
                    else
                        return null ;
                } else
                    return object_name ;
            } else
                return null ;
        } else 
            return null ;
    } //////////// get_selected_object_name( tree ) ;

    /**
     * Copies a whole tree with the Windows xcopy command and blocks until it ends. Its exit status
     * is not checked, so a copy that xcopy itself rejects raises no dialog; only exec or wait
     * exceptions do.
     */
    static void copy_dir ( String from_dir_path, String to_dir_path ) {
        try {
            Runtime runtime = Runtime.getRuntime() ;
            Process proc = null ;

            // If the last separator is the final character, exactly one trailing separator is
            // removed, for example "C:\a\" becomes "C:\a". A path with no trailing separator is
            // left alone.
            int pos = from_dir_path.lastIndexOf( File.separator ) ;
            if ( pos == from_dir_path.length() - 1 ) {
                from_dir_path = from_dir_path.substring( 0, pos );
            }

            pos = to_dir_path.lastIndexOf( File.separator ) ;
            if ( pos == to_dir_path.length() - 1 ) {
                to_dir_path = to_dir_path.substring( 0, pos );
            }

            // Each path is passed as its own argument, so a path holding spaces stays whole.
            String[] cmd_str = { "xcopy", from_dir_path, to_dir_path,
                     "/s", "/e", "/k", "/q", "/i", "/y" } ;
            
            proc = runtime.exec( cmd_str ) ;
            // waitFor blocks the calling thread until xcopy exits, so the copy is finished when
            // this method returns.
            proc.waitFor() ;

        } catch ( Exception ex ) {
            new JDialogInfo( "File Operation Failed", ex.toString() );
        } ///////////// try
    } ////////// copy_dir

    /**
     * Asks for a target path in a save dialog and writes the whole text area there. It returns the
     * chosen path, or null when the dialog is cancelled or the write fails.
     */
    static String save_to_file_from_textarea ( H2TextArea text_area ) {
        boolean isFromUserDir ;
        // The dialog counts as starting from the user directory when last_dir_path still equals
        // H2.dir_name.
        if ( last_dir_path.equals( H2.dir_name ) )
            isFromUserDir = true ;
        else
            isFromUserDir = false ;

        // In that case, and when the area already has an existing file, the dialog opens at that
        // file instead of the user directory.
        if ( isFromUserDir  &&  text_area.current_file_name != null ) {
            File f = new File( text_area.current_file_name ) ;
            if ( f.exists() )
                last_dir_path = f.getAbsolutePath() ;
        }

        String file_name = select_filefullpath ( last_dir_path  ) ;

        if ( null == file_name ) {
            // After a cancel, last_dir_path is set back to H2.dir_name, because the step above may
            // have pointed it at the area's file.
            if ( isFromUserDir )
                last_dir_path = H2.dir_name ;
            return null ;
        }

        File f = new File( file_name ) ;
        // select_filefullpath already set last_dir_path to the parent folder; this line replaces
        // it with the chosen file's own absolute path.
        last_dir_path = f.getAbsolutePath() ;

        // save_to_file first deletes any existing file, so the old content is replaced rather than
        // appended to.
        if ( false == save_to_file ( file_name, text_area.getText() ) )
            file_name = null ;
        return file_name ;
    } /////////// save_to_file_from_textarea ( text_area )

    static String open_file_to_textarea ( H2TextArea text_area ) {
        JFileChooser fc ;

        // Builds the chooser from get_save_file_chooser with an "Open" button label, then shows it
        // as an open dialog.
        fc = get_save_file_chooser ( "Open File Operation", last_dir_path, "Open" ) ;
        int returnVal = fc.showOpenDialog( Javasql.focusedFrame ) ;
        if ( returnVal == JFileChooser.APPROVE_OPTION ) {
            File file = fc.getSelectedFile() ;
            // Remembers the parent folder, so the next open or save dialog starts there.
            last_dir_path = file.getParent() ;
            String file_name = file.getPath() ;
            if ( file_name == null )
                return null ;
            // The text area loads the file itself; this method only chooses the path and returns
            // it, or null on cancel.
            text_area.openFile( file_name ) ;

            return file_name ;
        } else  
           return null ;
    } //////////// open_file_to_textarea( text_area )

    /**
     * Walks the tree depth first and counts every regular file in file_count[0]. Each file whose
     * lower-cased name passes Util_Tool.is_meet_the_filter adds one to file_count[1], and its full
     * path plus line1 is appended to result_ta. The array lets the counters survive across the
     * recursive calls.
     */
    static void recursive_find_file_names_from_dir ( String dir_name, String find_file_name, int[] file_count, H2TextArea result_ta ) {
        dir_name = CheckDirPathsuffix ( dir_name ) ;
        String line1 = "\n" ;

        File dir_path = new File( dir_name ) ;
        String[] temp_filenames = dir_path.list() ;

        // list() returns null when the path is not a directory or cannot be read; that branch is
        // skipped silently.
        if ( temp_filenames == null )
            return ;

        for ( int i = 0; i < temp_filenames.length; i++ ) {
            
            // dir_name ends in a separator after CheckDirPathsuffix, so concatenation forms the
            // child path. Directories are only walked into; their own names are never matched
            // against the filter.
            String new_dir_name = dir_name + temp_filenames[i] ;
            File temp_file = new File( new_dir_name ) ;
            if ( temp_file != null  &&  true == temp_file.isDirectory() ) {
                recursive_find_file_names_from_dir ( new_dir_name + File.separatorChar, find_file_name, file_count, result_ta ) ;
            } ////////// for a directory
            else {
              // Only the file name is lower-cased; find_file_name is passed as given, so any case
              // rule for the pattern lies in is_meet_the_filter.
              String temp_str = temp_filenames[i].toLowerCase() ;
              file_count[ 0 ] ++ ;
              if ( true == Util_Tool.is_meet_the_filter( temp_str, find_file_name ) ) {
                  result_ta.append( new_dir_name + line1 ) ;
                  file_count[ 1 ] ++ ;
              } ////////// if match the file names
            } /////////// for a file
        } ///////////// for i
    } ////////// recursive_find_file_names_from_dir ( dir_name, find_file_name, file_count, result_ta ) ;


    /**
     * Same walk as the overload above, but it collects the matching full paths into name_vector
     * and keeps no counts.
     */
    static void recursive_find_file_names_from_dir ( String dir_name, String find_file_name, Vector name_vector ) {
        dir_name = CheckDirPathsuffix ( dir_name ) ;

        File dir_path = new File( dir_name ) ;
        String[] temp_filenames = dir_path.list() ;

        if ( temp_filenames == null )
            return ;

        for ( int i = 0; i < temp_filenames.length; i++ ) {
            
            String new_dir_name = dir_name + temp_filenames[i] ;
            File temp_file = new File( new_dir_name ) ;
            if ( temp_file != null  &&  true == temp_file.isDirectory() ) {
                recursive_find_file_names_from_dir ( new_dir_name + File.separatorChar, find_file_name, name_vector ) ;
            } ////////// for a directory
            else {
                if ( true == Util_Tool.is_meet_the_filter( temp_filenames[i].toLowerCase(), find_file_name ) )
                    name_vector.add( new_dir_name ) ;
            } /////////// for a file
        } ///////////// for i
    } ////////// recursive_find_file_names_from_dir ( dir_name, find_file_name, name_vector ) ;

    /** Recursively find file names matching the filter
     */
    static void FindFileNameRecurDir ( String search_str, String dir_name, H2TextArea result_ta ) {
        // Runs the name search and appends a summary. For example, 40 files walked and 3 matches
        // gives "searched is 40" and "found    is 3".
        dir_name = CheckDirPathsuffix ( dir_name ) ;
        String line1 = "\n" ;
        int[] file_count = new int[ 2 ] ;
        recursive_find_file_names_from_dir ( dir_name, search_str, file_count, result_ta ) ;
        result_ta.append( line1  + 
                    "-------------------------------------------" + line1 +
                    "Total number of files searched is " + file_count[0] + line1 +
                    "Total number of files found    is " + file_count[1] + line1 ) ;
        // Moves the caret to offset 0 so the view shows the first results rather than the summary
        // at the end.
        result_ta.setCaretPosition( 0 ) ;
    } ////////////// FindFileNameRecurDir ( search_str, dir_name, result_ta ) ;

    /**
     * Shell sort over the first count entries only, with gaps halved each pass: a count of 5 uses
     * gaps 2 then 1, and a count of 0 or 1 does nothing. Comparison is case-insensitive through
     * toLowerCase, but the original-case string is stored. Each comparison lower-cases the
     * neighbour again.
     */
    static void ShellSortString2( String[] name_list, int count ) {
      int n = count ;
      for (int incr = n /2; incr >= 1; incr /= 2) {
            for (int i = incr; i < n; i++) {
                   String temp = name_list[ i ].toLowerCase() ;
                   // temp_str keeps the original spelling so that the array holds the input
                   // strings, not lower-cased copies.
                   String temp_str = name_list[ i ] ;
                   int j = i ;
                   // This is an insertion step within one gap: larger entries move up by incr
                   // until the slot for temp_str is found.
                   while ( j >= incr && temp.compareTo( name_list[j - incr].toLowerCase() ) < 0 ){
                         name_list[j] = name_list[ j-incr ];
                         j = j - incr ;
                   }
                   name_list[j] = temp_str ;
            } ///////// for i
      } ///////////// for incr
    } /////////////// ShellSortString2( name_list, count )

    /**
     * Runs attrib to clear the read-only flag when flag is true, which allows writing, or to set
     * it when flag is false. For a directory the target becomes "dir\*.*" with /s, so the files of
     * the whole tree change; a single file also gets /s.
     */
    static void do_allow_write ( String file_name, boolean flag ) {
        try {
            Runtime runtime = Runtime.getRuntime() ;
            Process proc = null ;
            File f = new File( file_name ) ;
            String[] cmd_str ;
            if ( f.isDirectory() ) {
                // CheckDirPathsuffix makes sure exactly one separator sits before the wildcard.
                file_name = CheckDirPathsuffix( file_name )  +  "*.*" ;
                if ( true == flag )
                    cmd_str = new String[] { "attrib", "-r", file_name, "/s" } ;
                else
                    cmd_str = new String[] { "attrib", "+r", file_name, "/s" } ;
            } else {                
                if ( true == flag )
                    cmd_str = new String[] { "attrib", "-r", file_name, "/s" } ;
                else
                    cmd_str = new String[] { "attrib", "+r", file_name, "/s" } ;
            }
            
            // The path is passed as a single argument, so spaces do not split it;
            // the exit status is ignored.
            proc = runtime.exec( cmd_str ) ;
            proc.waitFor() ;
        } catch ( Exception ex ) {
            new JDialogInfo( "File Attribute Change Operation Failed", ex.toString() );
        } ///////////// try
    } //////// do_allow_write ( file_name )

    /**
     * Shows a save dialog that starts at dir_path. On approval it stores the parent folder in
     * last_dir_path and returns the full path; on cancel it returns null and leaves last_dir_path
     * unchanged.
     */
    static String select_filefullpath ( String dir_path ) {
        JFileChooser fc = get_save_file_chooser ( "Save File Operation", dir_path, "Save" ) ;
        int returnVal = fc.showSaveDialog( Javasql.focusedFrame ) ;
        if ( returnVal == JFileChooser.APPROVE_OPTION ) {
            File file = fc.getSelectedFile() ;
            last_dir_path = file.getParent() ;
            return file.getPath() ;
        }
        else
            return null ;
    } ///////////// select_filefullpath ( dir_path ) 

    static void append_to_file ( String filename, String string ) {
        try {
            // FileWriter with true appends to the end of the file and creates it if missing. Only
            // an IOException from opening the file reaches the dialog.
            PrintWriter out = new PrintWriter( new FileWriter( filename, true ) ) ;
            out.print( string ) ;
            // close flushes the buffered text to disk; without it the appended data could be lost.
            out.close();
        } catch ( IOException ex ) {
            new JDialogInfo( "Append File Operation Failed", ex.toString() );
        }
    } //////// append_to_file ( filename, string ) ;

    static boolean save_to_file ( String filename, String string ) {
        // Any existing regular file is deleted first. If that fails a dialog appears, but the
        // write is still attempted because the result is ignored.
        delete_the_file( filename ) ;
        File f = new File( filename ) ;
        try {
            // The autoflush flag acts only on println, so print here relies on close to flush.
            PrintWriter out = new PrintWriter( new FileWriter( f ), true ) ;
            out.print( string ) ;
            out.close();
            return true ;
        } catch ( IOException ex ) {
            new JDialogInfo( "File Operation Failed", ex.toString() );
            // false is returned only when the file cannot be opened for writing; the caller then
            // treats the save as failed.
            return false ;
        }
    } //////// save_to_file ( filename, string ) ;

    static boolean save_to_file ( String filename, StringBuffer str_buf ) {
        // Converts the buffer to a String and uses the String overload, so both share the
        // delete-then-write steps.
        return save_to_file ( filename, str_buf.toString() ) ;
    } //////// save_to_file ( filename, str_buf ) ;


    /** Recursively find files including special search string
     */
    static void recursive_find_files_from_dir ( String dir_name, String search_str, int[] file_count, String suffix_str, H2TextArea result_ta ) {
        // Content search over a tree. file_count[0] counts every regular file, including ones
        // skipped for their extension. file_count[1] gains one for each file that FindStringFile
        // reports as matching.
        dir_name = CheckDirPathsuffix ( dir_name ) ;

        File dir_path = new File( dir_name ) ;
        // The suffix is lower-cased and given a leading dot if it lacks one, so "TXT" and ".txt"
        // both become ".txt". Since this runs again at every level, it must leave a suffix that is
        // already normalized unchanged, which it does.
        if ( suffix_str != null ){
            suffix_str = suffix_str.toLowerCase() ;
            if ( suffix_str.indexOf( "." ) != 0 )
                suffix_str = "."  +  suffix_str ;
        }

        String[] temp_filenames = dir_path.list() ;
        if ( temp_filenames == null )
            return ;

        for ( int i = 0; i < temp_filenames.length; i++ ) {
            
            String new_dir_name = dir_name + temp_filenames[i] ;
            File temp_file = new File( new_dir_name ) ;
            if ( temp_file != null  &&  true == temp_file.isDirectory() ) {
                recursive_find_files_from_dir ( new_dir_name + File.separatorChar, search_str, file_count, suffix_str, result_ta ) ;
            } ////////// for a directory
            else {
              String temp_str = temp_filenames[i].toLowerCase() ;
              file_count[ 0 ] ++ ;
              // With no suffix, files ending in .exe, .class, .gif, .jpg or .dll are not read, as
              // likely binary; all other files are searched.
              if ( suffix_str == null ) {
                  if ( false == temp_str.endsWith( ".exe" ) && false == temp_str.endsWith( ".class" ) &&
                       false == temp_str.endsWith( ".gif" ) &&  false == temp_str.endsWith( ".jpg" ) &&
                       false == temp_str.endsWith( ".dll" ) )
                      file_count[ 1 ] += FindStringFile ( search_str, result_ta, new_dir_name ) ;
              } else 
                  if ( true == temp_str.endsWith( suffix_str ) ) 
                      file_count[ 1 ] += FindStringFile ( search_str, result_ta, new_dir_name ) ;
            } /////////// for a file
        } ///////////// for i
    } ////////// recursive_find_files_from_dir ( dir_name, search_str, file_count, suffix_str, result_ta ) ;

    /**
     * Find if the file match the search string
     * @return int : 0 not found match string in the file
     *               1 find match item in the file
     */
    static int FindStringFile ( String search_str, H2TextArea result_ta, String file_full_name ) {
        String temp_str = search_str.toLowerCase() ;
        int flag = 0 ;
        // Line numbers start at 1 and grow for every line read, matching or not.
        int line_number = 1 ;
        String line1 = "\n" ;
        try {
            BufferedReader in = new BufferedReader( new FileReader( file_full_name ) ) ;
            String line ;

            while ( ( line = in.readLine() ) != null ) {
                if ( line.toLowerCase().indexOf( temp_str, 0 ) >= 0 ) {
                    if ( 0 == flag ) { 
                        flag = 1 ;
                        result_ta.append( line1 + "File Name = " + file_full_name + "." + line1 ) ;
                    }
                    result_ta.append("Line " + line_number + ":" + line + line1) ;
                } ////////// if find a match
                line_number ++ ;
            } ////////// while
            in.close() ;
        } catch ( IOException ex ) {
            new JDialogInfo( "File Operation Failed", ex.toString() );
            // On a read error it returns 0, even if some matching lines were already appended to
            // result_ta.
            return 0 ;
        } ///////////////// try
        return flag ;
    } /////////// FindStringFile ( search_str, result_ta, file_full_name )

    /** Find the files including the search string in a directory recusively
    */
    static void FindStringRecurDir ( String search_str, String suffix_str, String dir_name, H2TextArea result_ta ) {
        // Searches file contents under dir_name and appends a summary with the number of files
        // walked and the number that matched, then moves the caret to the top.
        dir_name = CheckDirPathsuffix ( dir_name ) ;
        String line1 = "\n" ;
        int[] file_count = new int[ 2 ] ;
        // An empty suffix is passed on as null, which selects the default rule that skips binary
        // files.
        if ( suffix_str != null  &&  suffix_str.length() != 0 )
            recursive_find_files_from_dir ( dir_name, search_str, file_count, suffix_str, result_ta ) ;
        else
            recursive_find_files_from_dir ( dir_name, search_str, file_count, null, result_ta ) ;
        result_ta.append( line1  + 
                    "-------------------------------------------" + line1 +
                    "Total number of files searched is " + file_count[0] + line1 +
                    "Total number of files found    is " + file_count[1] + line1 ) ;
        result_ta.setCaretPosition( 0 ) ;
    } ////////////// FindStringRecurDir ( search_str, suffix_str, dir_name, result_ta ) ;

    /**
     * Collect files from specified directory recursively.
     * @param dir_name String : the name for directory to find files from
     * @param filenames ArrayList : contain files found
     * @param file_count int : the current files found.
     * @return int : the total file count found until calling this method.
     */
    static int recursive_get_files_from_dir ( String dir_name, ArrayList filenames, int file_count, String suffix_str ) {
        // Like the void overload, but it also returns a running count. The caller passes the count
        // so far and gets back that count plus the files added in this subtree, for example 10 in
        // and 4 found gives 14.
        dir_name = CheckDirPathsuffix ( dir_name ) ;

        File dir_path = new File( dir_name ) ;
        if ( suffix_str !=null  ){
            suffix_str = suffix_str.toLowerCase() ;
            if ( suffix_str.indexOf( "." ) != 0 )
                suffix_str = "."  +  suffix_str ;
        }

        String[] temp_filenames = dir_path.list() ;
        if ( temp_filenames == null )
            return file_count ;

        for ( int i = 0; i < temp_filenames.length; i++ ) {
            
            String new_dir_name = dir_name + temp_filenames[i] ;
            File temp_file = new File( new_dir_name ) ;
            // The recursive call's result replaces file_count, so counts from nested directories
            // build up through the return values.
            if ( temp_file != null  &&  true == temp_file.isDirectory() )
                file_count = recursive_get_files_from_dir ( new_dir_name + File.separatorChar, filenames, file_count, suffix_str ) ;
            else {
              String temp_str = temp_filenames[i].toLowerCase() ;
              // .dll and .exe files are always left out, even when suffix_str asks for them, so a
              // suffix of "exe" collects nothing.
              if ( false == temp_str.endsWith( ".dll" ) &&  false == temp_str.endsWith( ".exe" ) ) {
                  if ( suffix_str == null ) {
                     filenames.add( new_dir_name ) ;
                     file_count ++ ;
                  } else if ( true == temp_str.endsWith( suffix_str ) ) {
                     filenames.add( new_dir_name ) ;
                     file_count ++ ;
                  } ///////// if ( suffix_str == null )
              } /////// not a dll or exe file
           } /////////// for a file
        } ///////////// for i
        return file_count ;
    } ////////// recursive_get_files_from_dir ( dir_name, filenames, file_count, suffix_str ) ;

    /**
     * Lists only the regular files directly inside dir_name, without recursion, as full paths. A
     * suffix of "*" or ".*" means all files; any other suffix is normalized as in the walkers, for
     * example "sql" becomes ".sql".
     */
    static String[] get_file_list_from_dir ( String dir_name, String suffix_str ) {

        dir_name = CheckDirPathsuffix ( dir_name ) ;

        File dir_path = new File( dir_name ) ;
        if ( null != suffix_str ){
            if (  suffix_str.equals( ".*" )  ||  suffix_str.equals( "*" ) ) {
                suffix_str = null ;
            } else {
                suffix_str = suffix_str.toLowerCase() ;
                if ( suffix_str.indexOf( "." ) != 0 )
                    suffix_str = "."  +  suffix_str ;
            }
        }

        String[] temp_filenames = dir_path.list() ;

        // null means the directory could not be listed; a readable directory with no match gives
        // an empty array.
        if ( temp_filenames == null )
            return null ;

        ArrayList filenames = new ArrayList() ;

        for ( int i = 0; i < temp_filenames.length; i++ ) {
            
            String new_dir_name = dir_name + temp_filenames[i] ;
            File temp_file = new File( new_dir_name ) ;
            // Subdirectories are left out of the result. The order is whatever File.list returns.
            if ( temp_file != null  &&  false == temp_file.isDirectory() ) {
                String temp_str = temp_filenames[i].toLowerCase() ;
                if ( suffix_str == null )
                   filenames.add( new_dir_name ) ;
                else if ( true == temp_str.endsWith( suffix_str ) ) {
                   filenames.add( new_dir_name ) ;
                } ///////// if ( suffix_str != null )
           } /////////// for a file
        } ///////////// for i

        int size = filenames.size() ;
        String[] file_name_list = new String[ size ] ;
        filenames.toArray( file_name_list ) ;
        return file_name_list ;
    } ////////// get_file_list_from_dir ( dir_name, suffix_str ) ;

    /**
     * Recursive version of get_file_list_from_dir. It checks this level itself and hands each
     * subdirectory to the void recursive_get_files_from_dir, with no .dll or .exe exclusion. The
     * suffix passed down is already normalized or null, so normalizing it again changes nothing.
     */
    static String[] recur_get_file_list_from_dir ( String dir_name, String suffix_str ) {

        dir_name = CheckDirPathsuffix ( dir_name ) ;

        File dir_path = new File( dir_name ) ;
        if ( null != suffix_str ){
            if (  suffix_str.equals( ".*" )  ||  suffix_str.equals( "*" ) ) {
                suffix_str = null ;
            } else {
                suffix_str = suffix_str.toLowerCase() ;
                if ( suffix_str.indexOf( "." ) != 0 )
                    suffix_str = "."  +  suffix_str ;
            }
        }

        String[] temp_filenames = dir_path.list() ;

        if ( temp_filenames == null )
            return null ;

        ArrayList filenames = new ArrayList() ;
        for ( int i = 0; i < temp_filenames.length; i++ ) {
            
            String new_dir_name = dir_name + temp_filenames[i] ;
            File temp_file = new File( new_dir_name ) ;
            if ( temp_file != null  &&  true == temp_file.isDirectory() )
                recursive_get_files_from_dir ( new_dir_name + File.separatorChar, filenames, suffix_str ) ;
            else {
              String temp_str = temp_filenames[i].toLowerCase() ;
              if ( suffix_str == null ) {
                 filenames.add( new_dir_name ) ;
              } else if ( true == temp_str.endsWith( suffix_str ) ) {
                 filenames.add( new_dir_name ) ;
              } ///////// if ( suffix_str == null )
           } /////////// for a file
        } ///////////// for i

        int size = filenames.size() ;
        String[] file_name_list = new String[ size ] ;
        filenames.toArray( file_name_list ) ;
        return file_name_list ;
    } ////////// recur_get_file_list_from_dir ( dir_name, suffix_str ) ;

    /**
     * Adds every matching file path under dir_name to filenames, depth first, and treats "*" and
     * ".*" as no filter. The list belongs to the caller and is only appended to.
     */
    static void recursive_get_files_from_dir ( String dir_name, ArrayList filenames, String suffix_str ) {
        dir_name = CheckDirPathsuffix ( dir_name ) ;

        File dir_path = new File( dir_name ) ;
        if ( null != suffix_str ){
            if (  suffix_str.equals( ".*" )  ||  suffix_str.equals( "*" ) ) {
                suffix_str = null ;
            } else {
                suffix_str = suffix_str.toLowerCase() ;
                if ( suffix_str.indexOf( "." ) != 0 )
                    suffix_str = "."  +  suffix_str ;
            }
        }

        String[] temp_filenames = dir_path.list() ;
        if ( temp_filenames == null )
            return ;

        for ( int i = 0; i < temp_filenames.length; i++ ) {
            
            String new_dir_name = dir_name + temp_filenames[i] ;
            File temp_file = new File( new_dir_name ) ;
            if ( temp_file != null  &&  true == temp_file.isDirectory() )
                recursive_get_files_from_dir ( new_dir_name + File.separatorChar, filenames, suffix_str ) ;
            else {
              String temp_str = temp_filenames[i].toLowerCase() ;
              if ( suffix_str == null ) {
                 filenames.add( new_dir_name ) ;
              } else if ( true == temp_str.endsWith( suffix_str ) ) {
                 filenames.add( new_dir_name ) ;
              } ///////// if ( suffix_str == null )
           } /////////// for a file
        } ///////////// for i
    } ////////// recursive_get_files_from_dir ( dir_name, filenames, suffix_str ) ;

    /**
     * Appends each line of dir_name/file_name plus line1 to the caller's buffer. readLine strips
     * the original line endings, so they all become line1. A missing file or a directory adds
     * nothing and shows no dialog.
     */
    static void load_file_to_str_buf (  String dir_name,
                                    String file_name, 
                                    StringBuffer str_buf ) {
        File f = new File( dir_name, file_name ) ;
        if ( f.exists() ) { 
          if ( false == f.isDirectory() ) {
              try {
                  BufferedReader in = new BufferedReader( new FileReader( f ) ) ;
                  String line ;
                  while ( ( line = in.readLine() ) != null ) {
                      str_buf.append( line  +  line1 ) ;
                  } ///////////// while has a line
                  in.close() ;
              } catch ( IOException e ) {
                  new JDialogInfo( "Load File Operation Failed", e.toString() );
              } ///////////// try
          } ///////////// not a directory
        } //////////// file exists
    } ///////////////// load_file_to_str_buf(  dir_name, file_name,  str_buf ) ;

    /**
     * Load the content of the named entry of a zip file into a string.
     * @param zip_file_full_name : the zip file
     * @param entry_name : the entry to load
     * @return the content of the entry, or null on failure.
     */
    static String load_zip_file_entry_name_content ( String zip_file_full_name, String entry_name ) {
        // The entry name is trimmed, then the archive is scanned in order with ZipInputStream
        // until an exact name match is found. The entry's data is then read through a separately
        // opened ZipFile. Only the first match is read. If no entry matches, the result is "", not
        // null.
        StringBuffer str_buf = new StringBuffer() ;
        entry_name = entry_name.trim() ;
        try {
            ZipInputStream zin = new ZipInputStream( new FileInputStream( zip_file_full_name ) ) ;
            ZipEntry entry ;
            while ( ( entry = zin.getNextEntry() ) != null ) {
                // closeEntry skips the data of entries that do not match before the loop moves on.
                if ( false == entry.getName().equals( entry_name ) ) {
                    zin.closeEntry() ;
                    continue ;
                }

                ZipFile zfile = new ZipFile( zip_file_full_name );
                // InputStreamReader uses the platform default charset, and each line is stored
                // with line1 as its ending.
                BufferedReader in = new BufferedReader( new InputStreamReader( zfile.getInputStream( entry ) ) ) ;

                String line ;
                while ( ( line = in.readLine() ) != null ) {
                    str_buf.append( line  +  line1 ) ;
                } ///////////// while has a line
                in.close() ;
                zin.closeEntry() ;
                break ;
            } //////////// while
            zin.close() ;
            return str_buf.toString() ;
        } catch ( Exception ex ) {
            new JDialogInfo( "Load Zip File Content Failed", ex.toString() );
            return null ;
        } //////////// try
    } ///////////// load_zip_file_entry_name_content ( zip_file_full_name, entry_name ) ;

    /**
     * Load the content of every entry of a zip file with the given name
     * into a string.
     * @param zip_file_full_name : the zip file
     * @param entry_name : the entry to load
     * @return the content of the entry, or null on failure.
     */
    static String load_zip_file_entry_name_content2 ( String zip_file_full_name, String entry_name ) {
        // Unlike the method above, this one reads straight from the ZipInputStream and joins the
        // content of every entry whose name equals entry_name exactly; the name is not trimmed. It
        // returns null when the file is missing, is a directory, or fails to read, and "" when
        // nothing matches.
        String line1 = "\n" ;
        File f = new File( zip_file_full_name ) ;
        if ( f.exists() ) { 
          if ( false == f.isDirectory() ) {
              StringBuffer str_buf = new StringBuffer() ;
              try {
                  ZipInputStream zin = new ZipInputStream( new FileInputStream( zip_file_full_name ) ) ;
                  ZipEntry entry ;
                  while ( ( entry = zin.getNextEntry() ) != null ) {
                      if ( true == entry.getName().equals( entry_name ) ) {
                          BufferedReader in = new BufferedReader( new InputStreamReader(
                                  new FilterInputStream( zin ) { public void close() {} } ) ) ;
                          String line ;
                          while ( ( line = in.readLine() ) != null ) {
                              str_buf.append( line  +  line1 ) ;
                          } ///////////// while has a line
                          // The wrapper ignores close, so closing this reader leaves zin open
                          // for the following entries.
                          in.close() ;
                      } ////////////// if equal
                      // Closing the entry moves the stream to the next one, whether the current
                      // entry matched or not.
                      zin.closeEntry() ;
                  } //////////// while
                  zin.close() ;
                  return str_buf.toString() ;

              } catch ( IOException e ) {
                  new JDialogInfo( "Load File Operation Failed", e.toString() );
                  return null ;
              } ///////////// try
          } ///////////// not a directory
        } //////////// file exists
        return null ;
    } ///////////// load_zip_file_entry_name_content2 ( zip_file_full_name, entry_name ) ;

    /**
     * Get zip file entry name list and pute them into a string as follows
     * ENTRY1_NAME LS ENTRY2_NAME LS
     * @param file_full_name : the zip file
     * @return the string buffer of zip file entry list.
     */
    static String load_zip_file_entry_to_str ( String file_full_name ) {
        // Lists the name of every entry the stream yields, directory entries included, one per
        // line in archive order. The data is skipped through closeEntry, so no content is read.
        File f = new File( file_full_name ) ;
        if ( f.exists() ) { 
          if ( false == f.isDirectory() ) {
              StringBuffer str_buf = new StringBuffer() ;
              try {
                  ZipInputStream zin = new ZipInputStream( new FileInputStream( file_full_name ) ) ;
                  ZipEntry entry ;
                  while ( ( entry = zin.getNextEntry() ) != null ) {
                      str_buf.append( entry.getName()  +  line1 ) ;
                      zin.closeEntry() ;
                  } //////////// while
                  zin.close() ;
                  return str_buf.toString() ;
              } catch ( IOException e ) {
                  new JDialogInfo( "Load File Operation Failed", e.toString() );
                  return null ;
              } ///////////// try
          } ///////////// not a directory
        } //////////// file exists
        return null ;
    } ///////////// load_zip_file_entry_to_str ( file_full_name ) ;

    /**
     * A name ending in .zip or .jar, in any case, returns the archive's entry list, not its bytes.
     * Other files return their text with each line ended by line1. It returns null for a missing
     * path, a directory, or a read error.
     */
    public static String load_file_to_str_buf ( String file_full_name ) {
        String temp_str = file_full_name.toLowerCase() ;
        if ( temp_str.endsWith( ".zip" ) ||  temp_str.endsWith( ".jar" ) )
            return load_zip_file_entry_to_str( file_full_name ) ;

        File f = new File( file_full_name ) ;
        if ( f.exists() ) { 
          if ( false == f.isDirectory() ) {
              StringBuffer str_buf = new StringBuffer() ;
              try {
                  BufferedReader in = new BufferedReader( new FileReader( f ) ) ;
                  String line ;
                  while ( ( line = in.readLine() ) != null ) {
                      str_buf.append( line  +  line1 ) ;
                  } ///////////// while has a line
                  in.close() ;
                  return str_buf.toString() ;
              } catch ( IOException e ) {
                  new JDialogInfo( "Load File Operation Failed", e.toString() );
                  return null ;
              } ///////////// try
          } ///////////// not a directory
        } //////////// file exists
        return null ;
    } ///////////// load_file_to_str_buf ( file_full_name ) ;

    /**
     * As the one-argument version, except that a relative name is resolved against dir_path.
     */
    static String load_file_to_str_buf ( String dir_path, String file_full_name ) {
        String temp_str = file_full_name.toLowerCase() ;
        if ( temp_str.endsWith( ".zip" ) ||  temp_str.endsWith( ".jar" ) )
            return load_zip_file_entry_to_str( file_full_name ) ;

        temp_str = "."  +  File.separatorChar ;
        File f ;
        // Only a name containing "." followed by a separator, such as "..\conf\a.sql", is resolved
        // against dir_path. Other names, plain relative ones included, are opened as given, which
        // means against the working directory.
        if ( file_full_name.indexOf( temp_str ) >= 0 )
            f = new File( dir_path, file_full_name ) ;
        else
            f = new File( file_full_name ) ;
        if ( f.exists() ) { 
            if ( false == f.isDirectory() ) {
                StringBuffer str_buf = new StringBuffer() ;
                try {
                    BufferedReader in = new BufferedReader( new FileReader( f ) ) ;
                    String line ;
                    while ( ( line = in.readLine() ) != null ) {
                        str_buf.append( line  +  line1 ) ;
                    } ///////////// while has a line
                    in.close() ;
                    return str_buf.toString() ;
                } catch ( IOException e ) {
                    new JDialogInfo( "Load File Operation Failed", e.toString() );
                    return null ;
                } ///////////// try
            } ///////////// not a directory
        } //////////// file exists
        return null ;
    } ///////////// load_file_to_str_buf ( dir_path, file_full_name ) ;

    /**
     * Delete the file
     * @return int : 0 ok, 1 delete fail
     */
    static int delete_the_file ( String file_name ) {
        // Returns 0 when the file was deleted, did not exist, or is a directory; directories are
        // never deleted here. Returns 1, after a dialog, only when deleting a regular file fails.
        File f = new File( file_name ) ;
        if ( f.exists() ) {
          if ( false == f.isDirectory() ) {
            if ( false == f.delete() ) {
              new JDialogInfo( "Delete File Operation Failed", "Can not delete the file = " + file_name ) ;
              return 1 ;
            }
          }
        } //////////////// if f.exists()
        return 0 ;
    } //////// delete_the_file ( file_name ) ;

    /**
     * Recursively delete files from directory. If a file under this
     * directory can not be deleted, then it stops deleting.
     * @param dir_path : directory full path
     */
    static void recur_delete_file_from_dir ( String dir_path ) {
        // dir_path must already end in a separator, because names are joined to it without
        // CheckDirPathsuffix. Only files are deleted; directories stay. The first failure stops
        // this level alone: the parent call gets nothing back and goes on with its remaining
        // entries.
        File f = new File( dir_path ) ;
        String[] temp_filenames = f.list() ;
        if ( temp_filenames == null )
            return ;

        for ( int i = 0; i < temp_filenames.length; i++ ) {
            String new_dir_name = dir_path + temp_filenames[i] ;
            File temp_file = new File( new_dir_name ) ;
            if ( temp_file != null  &&  true == temp_file.isDirectory() ) {
                recur_delete_file_from_dir ( new_dir_name + File.separatorChar ) ;
            } else {
                if ( false == temp_file.delete() ) {
                    new JDialogInfo( "Delete File Operation Failed", "Can not delete the file = " + new_dir_name ) ;
                    return ;
                }
            }
        }
        return ;
    } ////////// recur_delete_file_from_dir ( dir_path ) ;

    /**
     * Clears the read-only flag on every file in the tree with attrib -r, so the deletes that
     * follow can succeed. waitFor makes sure the attributes have changed before the method
     * returns.
     */
    static void recur_clear_file_from_dir ( String dir_path ) {
      try {
            dir_path = CheckDirPathsuffix ( dir_path ) ;
            Runtime runtime = Runtime.getRuntime() ;
            Process proc = null ;
            proc = runtime.exec( "attrib -r \"" + dir_path + File.separatorChar + "*.*\" /s" ) ;
            proc.waitFor() ;
      } catch ( Exception ex ) {
          new JDialogInfo( "File Operation Failed", ex.toString() );
          return ;
      } ///////////// try
    } //////// recur_clear_file_from_dir ( dir_path ) ;

    /**
     * Recursively delete files from directory after clearing the read-only
     * attribute of its files. Stops at the first file of this directory
     * that can not be deleted.
     * @param dir_path : directory full path
     * @return false if the path is not a directory or can not be listed
     */
    static boolean recur_delete_file_from_dir_main ( String dir_path ) {
        // Deletes all files under the directory, but not the directories, after clearing read-only
        // flags. It returns false only when the path is not a listable directory. It returns true
        // even after a failed delete, which is reported only by dialog.
        dir_path = CheckDirPathsuffix ( dir_path ) ;

        File f = new File( dir_path ) ;
        if ( false == f.isDirectory() ) {
            new JDialogInfo( "Delete File Operation Failed", "This is not a directory = " + dir_path ) ;
            return false ;
        }
        // Must run before the delete loop, because File.delete can fail on a file marked
        // read-only.
        recur_clear_file_from_dir( dir_path ) ;

        String[] temp_filenames = f.list() ;
        if ( temp_filenames == null )
            return false ;

        for ( int i = 0; i < temp_filenames.length; i++ ) {
            String new_dir_name = dir_path + temp_filenames[i] ;
            File temp_file = new File( new_dir_name ) ;
            if ( temp_file != null  &&  true == temp_file.isDirectory() ) {
                recur_delete_file_from_dir ( new_dir_name + File.separatorChar ) ;
            } else {
                if ( false == temp_file.delete() ) {
                    new JDialogInfo( "Delete File Operation Failed", "Can not delete the file = " + new_dir_name ) ;
                    return true ;
                }
            }
        }
        return true ;
    } ////////// recur_delete_file_from_dir_main ( dir_path ) ;

    /**
     * Recursively remove a directory including files and subdirectories
     * @param dir_path : directory full path
     */
    static void recur_remove_dir_main ( String dir_path ) {
        // Runs in two passes: first a file-only delete after clearing read-only flags, then
        // recur_remove_dir, which removes whatever is left from the bottom up, ending with
        // dir_path itself. The result of the first pass is ignored.
        dir_path = CheckDirPathsuffix ( dir_path ) ;
       
        File f = new File( dir_path ) ;
        if ( false == f.isDirectory() ) {
            new JDialogInfo( "Remove Directory Operation Failed", "This is not a directory = " + dir_path ) ;
            return ;
        }

        recur_delete_file_from_dir_main ( dir_path ) ;
        recur_remove_dir( dir_path ) ;
    } ////////// recur_remove_dir_main ( dir_path )


    /**
     * Recursively remove subdirectories of a directory
     * @param dir_path : directory full path
     */
    static void recur_remove_subdir_main ( String dir_path ) {
        // Removes every subdirectory and its content, but the files directly inside dir_path stay.
        // A path that is not a directory only raises a dialog.
        dir_path = CheckDirPathsuffix ( dir_path ) ;
       
        File f = new File( dir_path ) ;
        if ( false == f.isDirectory() ) {
            new JDialogInfo( "Remove Directory Operation Failed", "This is not a directory = " + dir_path ) ;
            return ;
        }

        recur_remove_subdir( dir_path ) ;
    } ////////// recur_remove_subdir_main ( dir_path )

    /**
     * Delete directory and files recursively
     * @param dir_path : directory full path
     */
    static void recur_remove_dir ( String dir_path ) {
        // Removes the tree bottom up: children first, then the directory, because File.delete
        // removes only empty directories. Each failure is reported but does not stop the loop. A
        // child left behind makes the final delete fail, which gives its own dialog.
        dir_path = CheckDirPathsuffix ( dir_path ) ;
       
        File f = new File( dir_path ) ;
        String[] temp_filenames = f.list() ;
        // When the path cannot be listed, a single delete is tried, which covers a plain file or
        // an empty entry.
        if ( temp_filenames == null ) {
            if ( false == f.delete() ) {
                new JDialogInfo( "Remove Directory Operation Failed", "Can not remove dir = " + dir_path ) ;
            }
            return ;
        }

        for ( int i = 0; i < temp_filenames.length; i++ ) {
            String new_dir_name = dir_path + temp_filenames[i] ;
            File temp_file = new File( new_dir_name ) ;
            if ( temp_file != null ) {
                if ( true == temp_file.isDirectory() )
                    recur_remove_dir ( new_dir_name + File.separatorChar ) ;
                else 
                    if ( false == temp_file.delete() ) {
                       new JDialogInfo( "Delete File Operation Failed", "Can not delete file = " + temp_file ) ;
                    }
            }
        } // for
        if ( false == f.delete() ) {
            new JDialogInfo( "Remove Directory Operation Failed", "Can not remove dir = " + dir_path ) ;
        }
        return ;
    } ////////// recur_remove_dir ( dir_path ) 

    /**
     * Remove the subdirectories of a directory recursively
     * @param dir_path : directory full path
     */
    static void recur_remove_subdir ( String dir_path ) {
        // Only subdirectories are passed to recur_remove_dir; files at this level are skipped.
        dir_path = CheckDirPathsuffix ( dir_path ) ;
       
        File f = new File( dir_path ) ;
        String[] temp_filenames = f.list() ;
        if ( temp_filenames == null ) 
            return ;

        for ( int i = 0; i < temp_filenames.length; i++ ) {
            String new_dir_name = dir_path + temp_filenames[i] ;
            File temp_file = new File( new_dir_name ) ;
            if ( temp_file != null ) {
                if ( true == temp_file.isDirectory() )
                    recur_remove_dir ( new_dir_name + File.separatorChar ) ;
            }
        } // for
    } ////////// recur_remove_subdir ( dir_path ) 

    /**
     * Returns true at once when the directory exists. mkdir makes only the last path component, so
     * a missing parent, or a regular file with the same name, makes it fail with a dialog and
     * false.
     */
    static boolean create_dir_if_not_exists ( String dir_path ) {
        File f = new File ( dir_path ) ;
        boolean created ;
        if ( f.isDirectory() )
            return true ;

        created = f.mkdir() ;
        if ( false == created ) {
            new JDialogInfo( "File Operation Failed", "Can not create the directory = " + dir_path ) ;
        }
        return created ;
    } ////////// create_dir_if_not_exists ( dir_path )

    /**
     * Appends one separator unless the name already ends in one. With '/' as the separator:
     * "/tmp/x" becomes "/tmp/x/", "/tmp/x/" is unchanged, and "abc" becomes "abc/". null and ""
     * are returned unchanged.
     */
    static String CheckDirPathsuffix( String dir_name ){
       if ( null == dir_name  ||  0 == dir_name.length() )
           return dir_name ;

       int len = dir_name.length() ;
       int pos = dir_name.lastIndexOf ( File.separatorChar ) ;

       // pos + 1 < len means text follows the last separator, so one must be added. The pos == -1
       // branch covers names with no separator at all.
       if ( pos >= 0  &&  len > pos + 1 )
          dir_name = dir_name + File.separatorChar ;
       else
          if ( pos == -1 )
          dir_name = dir_name + File.separatorChar ;

       return dir_name ;
    } ////////////// CheckDirPathsuffix(  dir_name ) ;

    /**
     * Remove . path item and .. path item from directory absolute path
     */
    public static String CheckDirPath( String dir_name ){
       // A path is made canonical only when it holds "." followed by a separator, which also
       // covers "..". For example, "/a/b/../c" becomes "/a/c" and then "/a/c/". getCanonicalPath
       // asks the file system and may also resolve links. Any other path just gets its separator
       // added.
       if ( dir_name.indexOf( "."  +  File.separatorChar ) >= 0 ) {
            File root = new File( dir_name ) ;
        try {
                dir_name = root.getCanonicalPath() ;
        } catch ( Exception ex ) {
                ex.printStackTrace() ;
                // A failed canonical lookup prints the stack trace and returns null, so callers
                // must handle null.
                return null ;
        }
       }
       dir_name = CheckDirPathsuffix ( dir_name ) ;
       return dir_name ;
    } ////////////// CheckDirPath(  dir_name ) ;

    /**
     * Remove . path item and .. path item from directory absolute path
     */
    public static String CheckDirPath( String root_dir, String dir_name ){
       // root_dir is used only when the path is made canonical; otherwise dir_name is returned on
       // its own with a separator and is never joined to root_dir.
       if ( dir_name.indexOf( "."  +  File.separatorChar ) >= 0 ) {
            File root = new File( root_dir, dir_name ) ;
        try {
                dir_name = root.getCanonicalPath() ;
        } catch ( Exception ex ) {
                ex.printStackTrace() ;
                return null ;
        }
       }
       dir_name = CheckDirPathsuffix ( dir_name ) ;
       return dir_name ;
    } ////////////// CheckDirPath(  root_dir, dir_name ) ;

    /**
     * Remove . path item and .. path item from file absolute path
     */
    public static String CheckFilePath( String file_name ){
       // Same rule as CheckDirPath, but no trailing separator is added, so the result still names
       // a file.
       if ( file_name.indexOf( "."  +  File.separatorChar ) >= 0 ) {
            File root = new File( file_name ) ;
        try {
                file_name = root.getCanonicalPath() ;
        } catch ( Exception ex ) {
                ex.printStackTrace() ;
                return null ;
        }
       }
       return file_name ;
    } ////////////// CheckFilePath(  file_name ) ;

    /**
     * Remove . path item and .. path item from file absolute path
     */
    public static String CheckFilePath( String dir_name, String file_name ){
       // dir_name is joined only when the name holds "." followed by a separator; otherwise
       // file_name is returned unchanged, relative or not.
       if ( file_name.indexOf( "."  +  File.separatorChar ) >= 0 ) {
            File root = new File( dir_name, file_name ) ;
        try {
                file_name = root.getCanonicalPath() ;
        } catch ( Exception ex ) {
                ex.printStackTrace() ;
                return null ;
        }
       }
       return file_name ;
    } ////////////// CheckFilePath(  dir_name, file_name ) ;
    
    /**
     * Open the current selected file which is a sql text file
     * into the editor of the sql dialog.
     */
    public static boolean loadFileToSQLNotePad( String filePathName ) {
        // Returns false with no dialog for null or for anything that is not a regular file.
        // Otherwise it creates a new JSqlQueryDialog on each call and returns the result of its
        // openFile.
        if ( null == filePathName )
          return false ;

        File file = new File( filePathName ) ;
        if ( file.isFile() == false )
          return false ;

        JSqlQueryDialog sql_dialog = new JSqlQueryDialog() ;
        return sql_dialog.openFile( filePathName ) ;
    } //////// loadFileToSQLNotePad( filePathName ) ;

};
