/*
 * Backs a lazily built directory tree and a companion file table. Each node wraps a File, and
 * explore() adds a child node for each subdirectory that passes the folder filter. It also fills
 * the shared FileManagerCommon.Row_Name_List with one row per plain file that passes the
 * space-separated name filter, then asks H2.fileManager to populate the table. refresh() later
 * merges the directory children against a new disk listing and reports each insert and removal to
 * FileManager.treeModel, while refresh_table() rebuilds only the file rows for a given path.
 * Listings are sorted case-insensitively by ShellSortString, and the matchers accept patterns such
 * as *, *x, x*, *x*, x*y and exact names.
 */
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

//###################################################################################################

class FileNode extends DefaultMutableTreeNode {

    /**
     * Set once explore() has run for this node; later explore() calls return at once, and
     * refresh() only acts on nodes where this is true.
     */
    private boolean explored = false;
    /**
     * dirFlagSet and dirFlag cache File.isDirectory() so the disk is asked once per node; the
     * cached answer is kept for the node's lifetime even if the path later changes type.
     */
    private boolean dirFlagSet = false;
    private boolean dirFlag = false;

    /**
     * One formatter shared by every node for the modified-time column: year/month/day followed by
     * 24-hour time.
     */
    static SimpleDateFormat formatter = new SimpleDateFormat ("yyyy/MM/dd HH:mm:ss");

	//-------------------------------------------------------------------------------------------

    public FileNode(File file) {
        // The File is kept as the user object; getFile() and toString() cast it back from there.
        setUserObject(file);
    }

	//-------------------------------------------------------------------------------------------

    public boolean getAllowsChildren() {
        // Both this and isLeaf() follow the cached isDirectory(), so an unexplored directory
        // already counts as a non-leaf node that may hold children.
        return isDirectory();
    }

	//-------------------------------------------------------------------------------------------

    public boolean isLeaf() {
        return !isDirectory();
    }

	//-------------------------------------------------------------------------------------------

    public File getFile() {
        return (File)getUserObject();
    }

	//-------------------------------------------------------------------------------------------

    public boolean isExplored() {
        return explored;
    }

	//-------------------------------------------------------------------------------------------

    public boolean isDirectory() {
        // Only the first call reads the file system; every later call returns the cached flag.
        if (!dirFlagSet) {
            dirFlag = getFile().isDirectory();
            dirFlagSet = true;
        }
        return dirFlag;
    }

	//-------------------------------------------------------------------------------------------

    public void explore() {

        // Plain files have nothing to explore, and the table is left as it is.
        if (!isDirectory()) {
            return;
        }

        if (!isExplored()) {

            // The shared row array is reset first, so each path below hands populateTable() either
            // fresh rows or an empty 0x0 table, never rows left from a previously shown directory.
            FileManagerCommon.Row_Name_List = new Object [0][0];

            File file = getFile();
            String [] name_list = file.list();
            // File.list() returns null when the path can't be listed as a directory; the node is
            // still marked explored so it isn't listed again, and the table is shown empty.
            if (null == name_list) {
                explored = true;
                H2.fileManager.populateTable();
                return;
            }

            String dir_name = file.getAbsolutePath();
            H2.fileManager.selectedDirLabel.setText(dir_name);

            // Sorting before both passes makes the added child nodes and the table rows come out
            // in case-insensitive name order, and refresh() relies on that order for its merge.
            ShellSortString (name_list);

            for (int i=0; i<name_list.length; ++i) {
                File f = new File(dir_name, name_list[i]);
                if (f.isDirectory()) {
                    // A subdirectory that fails the folder filter gets no node, but every
                    // subdirectory is cleared from name_list so the file pass below sees only
                    // non-directories.
                    if (is_meet_dir_filter(name_list[i])) { // add folder filter
                        add(new FileNode(f));
                    }
                    name_list[i] = null; // skip found directory
                }
            }

            Vector filter_vector = new Vector();
            Vector vector = new Vector();

            // Blank filter text leaves filter_vector empty, and then every file is kept.
            build_filter_list (FileManager.fileFilterCombo.getText(), filter_vector);

            for (int i=0; i<name_list.length; ++i) {
                if (name_list[i] != null) {
                    if (filter_vector.size() > 0) {
                        if ( is_meet_the_filter(name_list[i], filter_vector) ) {
                            vector.add ( new File(dir_name, name_list[i]) );
                        }
                    } else {
                        vector.add ( new File(dir_name, name_list[i]) );
                    }
                }
            }

            int file_count = vector.size();
            if (file_count > 0) {
                // With no matching files Row_Name_List keeps its 0x0 size from the reset above;
                // otherwise each row has five columns: icon, name, size in bytes as text,
                // modification time and a type string.
                FileManagerCommon.Row_Name_List = new Object [file_count][5];
            }

            for (int i=0; i < file_count; ++i) {
                String type_str = "";
                if ( ((File)vector.elementAt(i)).canRead() ) {
                    // The type column is "File  " followed by R and/or W for the current process's
                    // access, e.g. a read-only file gives "File  R".
                    type_str = type_str + "R";
                }
                if ( ((File)vector.elementAt(i)).canWrite() ) {
                    type_str = type_str + "W";
                }

                String file_name = ((File)vector.elementAt(i)).getName ();

                int j = 0;
                FileManagerCommon.Row_Name_List [i][j ++] = get_file_icon (file_name); // add file icon
                FileManagerCommon.Row_Name_List [i][j ++] = file_name;
                FileManagerCommon.Row_Name_List [i][j ++] = new Long ( ((File)vector.elementAt(i)).length () ).toString();
                FileManagerCommon.Row_Name_List [i][j ++] = get_timestamp_string ( ((File)vector.elementAt(i)).lastModified () );
                FileManagerCommon.Row_Name_List [i][j ++] = "File  " + type_str;
            }

            // populateTable() runs only after every row is filled.
            H2.fileManager.populateTable();

            explored = true;

            if ( null != H2.fileManager ) {
                // The title ends with the number of rows just built, e.g. "  |  Found 3 files."
                // for three matching files.
                H2.fileManager.setTitle (FileManager.get_title_string () + "  |  Found " + file_count + " files.");
            }
        }
    }

	//-------------------------------------------------------------------------------------------

    public void refresh() {

        if (!isDirectory()) {
            return;
        }

        // Only nodes whose children already exist are merged; an unexplored node builds them fresh
        // when explore() runs.
        if (isExplored()) {

            File file = getFile();
            String [] name_list = file.list();
            // If the directory can't be listed, the existing children stay as they are.
            if (null == name_list) {
                return;
            }

            String dir_name = file.getAbsolutePath() + File.separatorChar;

            ShellSortString (name_list);

            Vector dirNameList = new Vector();
            Vector filter_vector = new Vector();

            build_filter_list (FileManager.fileFilterCombo.getText(), filter_vector);

            for (int i=0; i<name_list.length; ++i) {
                File f = new File(dir_name, name_list[i]);
                // Only directory names that pass the folder filter become targets, so a child
                // whose directory is now filtered out is removed by the merge below.
                if (f.isDirectory() && is_meet_dir_filter(name_list [i]) ) { // add folder filter,
                    dirNameList.add(name_list[i]);
                }
            }

            // Two-pointer merge: i walks the sorted target names and j is childNode's index among
            // this node's children, both sides being in the same order. Example: children [a, c]
            // against targets [a, b, d] keep a, insert b before c, remove c, then append d, giving
            // [a, b, d].
            int j = 0;
            int i = 0;
            FileNode childNode = (getChildCount() > 0) ? (FileNode)getFirstChild() : null;

            // Stops at the first non-directory child or at the end of the children.
            while ( null != childNode && childNode.isDirectory() ) {

                // Each target name sorting before the current child is missing from the tree and
                // is inserted in front of it; j advances so it still points at childNode.
                while (i < dirNameList.size() && 0 > ( (String)dirNameList.elementAt (i) ).compareTo (childNode.getFile().getName () ) ) {
                    int [] indices = new int [1];
                    indices [0] = j;
                    insert (new FileNode( new File (dir_name, (String)dirNameList.elementAt (i++) ) ), j ++);
                    FileManager.treeModel.nodesWereInserted (this, indices);
                }

                // Same name: the child is kept and both pointers move on.
                if ( i < dirNameList.size() && 0 == ( (String)dirNameList.elementAt (i) ).compareTo ( childNode.getFile().getName () ) ) {
                    childNode = (FileNode)childNode.getNextSibling ();
                    ++ i;
                    ++ j;
                } else {
                    int [] indices = new int [1];
                    indices [0] = j;
                    Object [] objects = new Object [1];
                    objects [0] = childNode;
                    // The sibling is read before remove(j), because a detached node has no parent
                    // and DefaultMutableTreeNode.getNextSibling() would then return null; j stays
                    // put since the next child shifts into index j.
                    childNode = (FileNode)childNode.getNextSibling ();
                    remove (j);
                    FileManager.treeModel.nodesWereRemoved (this, indices, objects);
                }
            }

            // Target names left after the last directory child are appended at the end of that
            // group.
            while (i < dirNameList.size()) {
                int [] indices = new int [1];
                indices [0] = j;
                insert (new FileNode( new File (dir_name, (String)dirNameList.elementAt (i++) ) ), j ++);
                FileManager.treeModel.nodesWereInserted (this, indices);
            }
        }
    }

	//-------------------------------------------------------------------------------------------

    static void ShellSortString (String [] name_list)
    {
        // Shell sort with gaps n/2, n/4, ... down to 1, each pass a gapped insertion sort that
        // compares lowercased copies while moving the original strings, so case is kept but
        // ignored for order; e.g. five names use gaps 2 then 1, and [B, a, C] sorts to [a, B, C].
        // Arrays of zero or one element skip the loop because the first gap is 0; entries must not
        // be null.
        int n = name_list.length;

        for (int incr = n/2; incr >= 1; incr = incr/2) {

            for (int i = incr; i < n; i ++) {

                String temp = name_list [i].toLowerCase ();
                String temp_str = name_list [i];

                int j;

                for (j = i; j >= incr && temp.compareTo (name_list [j - incr].toLowerCase ()) < 0; j -= incr) {
                    name_list [j] = name_list [j - incr];
                }
                name_list [j] = temp_str;
            }
        }
    }

	//-------------------------------------------------------------------------------------------

    static void build_filter_list (String filter_string, Vector filter_vector) {

        int pos = 0;

        // Tokens are split at single spaces and each remainder is re-trimmed, so runs of spaces
        // give no empty tokens; each token is lowercased. Example: " *.java  *.TXT " yields
        // [*.java, *.txt], and blank input yields nothing.
        filter_string = filter_string.trim ();

        while (true) {

            pos = filter_string.indexOf (" ");

            if (pos == -1) {
                int len = filter_string.length ();
                if (len >= 1) {
                    filter_vector.addElement (filter_string.toLowerCase ());
                }
                break;
            } else {
                filter_vector.addElement ( filter_string.substring (0, pos).toLowerCase () );
                filter_string = filter_string.substring (pos).trim ();
            }

        }

    }

	//-------------------------------------------------------------------------------------------

    static void build_filter_list2 (String filter_string, Vector filter_vector) {

        int pos = 0;

        // Splits like build_filter_list but keeps case, and wraps each token that has no * or % as
        // %token%, so "abc def*" yields [%abc%, def*].
        filter_string = filter_string.trim ();

        while (true) {

            pos = filter_string.indexOf (" ");

            if (pos == -1) {
                int len = filter_string.length ();
                if (len >= 1) {
                    String temp_str = filter_string;
                    if (temp_str.indexOf ("*") < 0 && temp_str.indexOf ("%") < 0) { // no wild card is used
                        temp_str = "%" + temp_str + "%";
                    }
                    filter_vector.addElement (temp_str);
                }
                break;
            } else {
                String temp_str = filter_string.substring (0, pos);
                if (temp_str.indexOf ("*") < 0 && temp_str.indexOf ("%") < 0) { // no wild card is used
                    temp_str = "%" + temp_str + "%";
                }
                filter_vector.addElement (temp_str);
                filter_string = filter_string.substring (pos).trim ();
            }

        }

    }

	//-------------------------------------------------------------------------------------------

    static boolean is_meet_the_filter (String src_string, Vector filter_vector) {

        String prefix_str = null;
        String suffix_str = null;
        String temp_str = null;
        String filter_str = null;
        int i = 0;
        int pos = 0;

        // Only the name is lowercased here; tokens from build_filter_list are already lowercase.
        src_string = src_string.toLowerCase ();

        // Patterns are OR-ed: the first match returns true, and false comes only after every
        // pattern fails. After each token goes through SQLUtil.replace_str_func with % and *, the
        // branches treat * as the wildcard: * matches all, *x* means contains x, *x means ends
        // with x, x must equal the name, and x*y needs prefix x and suffix y. Example: *.java
        // accepts Main.JAVA through the lowercased main.java.
        for (i = 0; i < filter_vector.size(); ++i) {

            temp_str = filter_vector.elementAt (i).toString ();
            filter_str = SQLUtil.replace_str_func (temp_str, "%", "*");

            if (filter_str.equals ("*")) { // wild card is * sign
                return true;
            } else if (filter_str.startsWith ("*")) { // *xx or *xx*
                suffix_str = filter_str.substring (1).toLowerCase ();
                if (suffix_str.endsWith ("*")) { // *xx*
                    pos = suffix_str.length ();
                    // "**" leaves a lone * as the suffix, which matches every name.
                    if (pos == 1) {
                        return true;
                    } else {
                        suffix_str = suffix_str.substring (0, pos - 1);
                        if (src_string.indexOf (suffix_str) >= 0) {
                            return true;
                        }
                    }
                } else { // *xx
                    if (src_string.endsWith (suffix_str)) {
                        return true;
                    }
                }
            } else { // xx* or xx
                pos = filter_str.indexOf ("*");
                if (pos == -1) { // xx
                    if (src_string.equals (filter_str)) {
                        return true;
                    }
                } else { // xx*
                    // Only the first * splits the pattern; e.g. ab* gives prefix ab and an empty
                    // suffix, so abc.txt matches.
                    prefix_str = filter_str.substring (0, pos);
                    suffix_str = filter_str.substring (pos+1);
                    if (src_string.startsWith (prefix_str) && src_string.endsWith (suffix_str)) {
                        return true;
                    }
                }
            }
        }

        return false;

    }

	//-------------------------------------------------------------------------------------------

    static boolean is_meet_dir_filter (String src_string) {

        String prefix_str = null;
        String suffix_str = null;
        String filter_str = FileManagerCommon.getDirFilter();
        int pos = 0;

        // A folder filter without * accepts every directory; the % replacement happens only after
        // this check, so a filter using only % also accepts all.
        if ( filter_str.indexOf ("*") == -1 ) return true;

        filter_str = SQLUtil.replace_str_func (filter_str, "%", "*");

        src_string = src_string.toLowerCase ();
        // The single folder pattern uses the same forms as is_meet_the_filter, with both sides
        // lowercased here.
        filter_str = filter_str.toLowerCase ();

        if ( filter_str.equals ("*") || filter_str.length() == 0 ) { // wild card is * sign
            return true;
        } else if ( filter_str.startsWith ("*") ) { // *xx or *xx*
                suffix_str = filter_str.substring (1);
                if ( suffix_str.endsWith ("*") ) { // *xx*
                    pos = suffix_str.length ();
                    if (pos == 1) {
                        return true;
                    } else {
                        suffix_str = suffix_str.substring (0, pos - 1);
                        if (src_string.indexOf (suffix_str) >= 0) {
                            return true;
                        }
                    }
                } else { // *xx
                    if ( src_string.endsWith (suffix_str) ) {
                        return true;
                    }
                }
            } else { // xx* or xx
                pos = filter_str.indexOf ("*");
                if (pos == -1) { // xx
                    if ( src_string.equals (filter_str) ) {
                        return true;
                    }
                } else { // xx*
                    prefix_str = filter_str.substring (0, pos);
                    suffix_str = filter_str.substring (pos+1);
                    if (src_string.startsWith (prefix_str) && src_string.endsWith (suffix_str)) {
                        return true;
                    }
                }
            }

            return false;

    }

	//-------------------------------------------------------------------------------------------

    static void refresh_table (String dir_path) {
        String type_str = "";

        // Rebuilds only the file rows for dir_path; no tree node or explored flag is touched. A
        // blank path, or a directory that can't be listed or is empty, ends with an empty table.
        FileManagerCommon.Row_Name_List = new Object [0][0]; // dynamic array in java

        String[] name_list = new String[0];

        if (!  H2.isNullOrEmpty (dir_path) ) {
            File file = new File (dir_path);
            name_list = file.list();
        }

        if (name_list == null || name_list.length == 0) {
            H2.fileManager.populateTable ();
            return;
        }

        ShellSortString (name_list);

        // process file

        for (int i=0; i<name_list.length; ++i) {
            File f = new File(dir_path, name_list[i]);
            if (f.isDirectory()) {
                // Every directory is dropped from the rows; no folder filter applies here.
                name_list[i] = null; // skip directory
            }
        }

        Vector filter_vector = new Vector();

        Vector vector = new Vector();

        build_filter_list ( FileManager.fileFilterCombo.getText(), filter_vector );

        for (int i=0; i<name_list.length; ++i) {
            if (name_list[i] != null) {
                if (filter_vector.size() > 0) {
                    if ( is_meet_the_filter(name_list[i], filter_vector) ) {
                         File f = new File(dir_path, name_list[i]);
                         vector.add (f);
                    }
                } else {
                    File f = new File(dir_path, name_list[i]);
                    vector.add (f);
                }
            }
        }

        int file_count = vector.size();
        
        if (file_count > 0) {
            // Rows get the same five-column layout as in explore().
            FileManagerCommon.Row_Name_List = new Object [file_count][5];
        }
        
        for (int i=0; i < file_count; ++i) {
            type_str = "";
            if ( ((File)vector.elementAt(i)).canRead() ) {
                type_str = type_str + "R";
            }
            if ( ((File)vector.elementAt(i)).canWrite() ) {
                type_str = type_str + "W";
            }

            String file_name = ((File)vector.elementAt(i)).getName ();

            int j = 0;
            FileManagerCommon.Row_Name_List [i][j ++] = get_file_icon (file_name); // add file icon
            FileManagerCommon.Row_Name_List [i][j ++] = file_name;
            FileManagerCommon.Row_Name_List [i][j ++] = new Long ( ((File)vector.elementAt(i)).length() ).toString();
            FileManagerCommon.Row_Name_List [i][j ++] = get_timestamp_string ( ((File)vector.elementAt(i)).lastModified () );
            FileManagerCommon.Row_Name_List [i][j ++] = "File  " + type_str;

        }

        H2.fileManager.populateTable ();

        if ( null != H2.fileManager ) {
            H2.fileManager.setTitle (FileManager.get_title_string () + "  |  Found " + file_count + " files.");
        }

    }

	//-------------------------------------------------------------------------------------------

    static String get_timestamp_string (long timestamp) {
        Date date = new Date (timestamp);
	    // The milliseconds-since-epoch value is formatted in the default time zone by the shared
	    // formatter.
	    return formatter.format (date);
    }

	//-------------------------------------------------------------------------------------------

    public String toString() {
        File file = (File)getUserObject();
        String filename = file.toString() + File.separatorChar;
        // The root directory shows its full path: the node's path plus a separator is compared to
        // FileManagerCommon.getRootDirPathWithoutFilter().
        if (filename.equals (FileManagerCommon.getRootDirPathWithoutFilter ())) {
            return filename;
        }
        filename = file.toString();
        int index = filename.lastIndexOf(File.separator);
        // Other nodes show the last path segment, e.g. /data/docs shows docs; a path with no
        // separator, or one ending in a separator such as a filesystem root, is shown whole.
        return (index == -1 || index == filename.length() -1) ?
                filename : filename.substring(index + 1);
    }

	//-------------------------------------------------------------------------------------------

    public static Icon get_file_icon (String fileName) {

        File f = new File (fileName);

        if ( null != f ) {
            // Non-directories get the chooser view's icon for the file, or the text-file icon when
            // that is null; directories get the closed-folder icon.
            if ( ! f.isDirectory () ) {
                Icon icon = H2FileChooser.H2FileView.getFileIcon (f);
                if ( null == icon ) {
                    icon = Image_Font.textFileIcon;
                }
                return icon;
            } else {
                return Image_Font.ClosedFolderIcon;
            }
        }

        return null;

    }

	//-------------------------------------------------------------------------------------------

}
