/*
 * Builds a lazily expanded tree of a directory hierarchy for the tree_folder tree of a
 * Build_DB_Widget. Each node wraps a File, and explore() adds one child per entry: subdirectories
 * first, then files, each group sorted case-insensitively. refresh() merges both groups against a
 * fresh listing, reports each insertion and removal to tree_folder's DefaultTreeModel and returns
 * whether anything changed. Every child gets the same root_dir_path and widget as its parent, and
 * root_dir_path decides which node shows its full path; no name or folder filter is applied.
 */
import java.io.File;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

//###################################################################################################

class FileNode2 extends DefaultMutableTreeNode {

	//-------------------------------------------------------------------------------------------

    private boolean explored = false;
    /**
     * Compared in toString() against the node's path plus a separator, and passed unchanged to
     * every child.
     */
    private String root_dir_path;
    private boolean dirFlagSet = false;
    private boolean dirFlag = false;
    /**
     * Its tree_folder model receives the notifications from refresh(), so it must be non-null
     * before refresh() can change anything.
     */
    private Build_DB_Widget m_widget = null;
	//-------------------------------------------------------------------------------------------

    public FileNode2(File file, String _root_dir_path, Build_DB_Widget widget)
    {
        root_dir_path = _root_dir_path;

        setUserObject(file);

        m_widget = widget;
    }

	//-------------------------------------------------------------------------------------------

    public boolean getAllowsChildren()
    {
        return isDirectory();
    }

	//-------------------------------------------------------------------------------------------

    public boolean isLeaf()
    {
        return !isDirectory();
    }

	//-------------------------------------------------------------------------------------------

    public File getFile()
    {
        return (File)getUserObject();
    }

	//-------------------------------------------------------------------------------------------

    public boolean isExplored()
    {
        return explored;
    }

	//-------------------------------------------------------------------------------------------

    public boolean isDirectory()
    {
        // The first call reads the file system; the cached flag is returned afterwards for the
        // node's lifetime.
        if (!dirFlagSet) {
            dirFlag = getFile().isDirectory();
            dirFlagSet = true;
        }
        return dirFlag;
    }

	//-------------------------------------------------------------------------------------------

    public String toString() {

        String filename;

        File file = (File)getUserObject();
        filename = file.toString() + File.separatorChar;

        // if root dir, not stripe folder name

        if (filename.equals (root_dir_path)) {
            return filename;
        }

        filename = file.toString();
        int index = filename.lastIndexOf(File.separator);

        return (index == -1 || index == filename.length() -1) ?
                filename : filename.substring(index + 1);

    }

	//-------------------------------------------------------------------------------------------

    public void explore()
    {
        if (!isDirectory()) {
            return;
        }

        if (!isExplored()) {

            File file = getFile();
            String [] name_list = file.list();
            // A directory that can't be listed is treated as empty but still marked explored, so
            // it isn't listed again.
            if (name_list == null) {
                name_list = new String [0];
            }
            String dir_name;

            dir_name = file.getAbsolutePath() + File.separatorChar;

            ShellSortString2 (name_list);

            // Directories are added first and nulled out, so the second pass adds only files after
            // them; refresh() depends on this [dirs..., files...] child order.
            for (int i=0; i<name_list.length; ++i) // for folder
            {
                    File f = new File (dir_name, name_list[i]);
                    if (f.isDirectory())
                    {
                            add (new FileNode2(f, root_dir_path, m_widget));

                            name_list[i] = null; // skip directory
                    }
            }

            for (int i=0; i<name_list.length; ++i) // for file
            {
                    if (name_list[i] != null) // not process
                    {
                            File f = new File (dir_name, name_list[i]);
                            add (new FileNode2(f, root_dir_path, m_widget));
                    }
            }

            explored = true;
        }
    }

	//-------------------------------------------------------------------------------------------

    public boolean refresh()
    {
        if (!isDirectory()) {
            return false;
        }

        // Becomes true on any insertion or removal, so callers learn whether the tree changed.
        boolean bChanged = false;

        if (isExplored()) {

            File file = getFile();
            String [] name_list = file.list();
            if (name_list == null) {
                name_list = new String [0];
            }

            String dir_name = file.getAbsolutePath() + File.separatorChar;

            ShellSortString2 (name_list);

            Vector dirNameList = new Vector();
            Vector fileNameList = new Vector();

            Vector filter_vector = new Vector();

            // Every entry lands in exactly one of the two lists, each keeping the sorted order
            // from ShellSortString2.
            for (int i=0; i<name_list.length; ++i) // for folder
            {
                File f = new File (dir_name, name_list[i]);
                if (f.isDirectory() )
                {
                        dirNameList.add(name_list[i]);
                } else {
                        if (filter_vector.size() > 0)
                        {
                                fileNameList.add(name_list[i]);
                        } else {
                                fileNameList.add(name_list[i]);
                        }
                }
            }

            // j counts child indices across both groups; the directory merge works like
            // FileNode.refresh(), and when it ends childNode is the first file child, or null.
            int j = 0;
            int i = 0;
            FileNode2 childNode = (getChildCount() > 0) ? (FileNode2)getFirstChild() : null;

            // folder
            while ( null != childNode && childNode.isDirectory() ) {

                while (i < dirNameList.size() && 0 > ( (String)dirNameList.elementAt (i) ).compareTo (childNode.getFile().getName () ) ) {
                    int [] indices = new int [1];
                    indices [0] = j;
                    insert (new FileNode2( new File (dir_name, (String)dirNameList.elementAt (i++) ), root_dir_path, m_widget), j ++);
                     ((DefaultTreeModel)m_widget.tree_folder.getModel()).nodesWereInserted (this, indices);
                    bChanged = true;
                }

                if ( i < dirNameList.size() && 0 == ( (String)dirNameList.elementAt (i) ).compareTo ( childNode.getFile().getName () ) ) {
                    childNode = (FileNode2)childNode.getNextSibling ();
                    ++ i;
                    ++ j;
                } else {
                    int [] indices = new int [1];
                    indices [0] = j;
                    Object [] objects = new Object [1];
                    objects [0] = childNode;
                    // The sibling is read before remove(j), since a detached node has no next
                    // sibling; j stays because the following child moves into index j.
                    childNode = (FileNode2)childNode.getNextSibling ();
                    remove (j);
                    ((DefaultTreeModel)m_widget.tree_folder.getModel()).nodesWereRemoved (this, indices, objects);
                    bChanged = true;
                }
            }

            while (i < dirNameList.size()) {
                int [] indices = new int [1];
                indices [0] = j;
                insert (new FileNode2( new File (dir_name, (String)dirNameList.elementAt (i++) ), root_dir_path, m_widget), j ++);
                 ((DefaultTreeModel)m_widget.tree_folder.getModel()).nodesWereInserted (this, indices);
                    bChanged = true;
            }
            
            // file

            i = 0;
            
            // Same merge for files: missing names are inserted before the current child, matching
            // names are kept and vanished ones removed. Example: children [x, z] against [y, z]
            // remove x, insert y, keep z.
            while ( null != childNode && ! childNode.isDirectory() ) {

                while (i < fileNameList.size() && 0 > ( (String)fileNameList.elementAt (i) ).compareTo (childNode.getFile().getName () ) ) {
                    int [] indices = new int [1];
                    indices [0] = j;
                    insert (new FileNode2( new File (dir_name, (String)fileNameList.elementAt (i++) ), root_dir_path, m_widget), j ++);
                     ((DefaultTreeModel)m_widget.tree_folder.getModel()).nodesWereInserted (this, indices);
                    bChanged = true;
                }

                if ( i < fileNameList.size() && 0 == ( (String)fileNameList.elementAt (i) ).compareTo ( childNode.getFile().getName () ) ) {
                    childNode = (FileNode2)childNode.getNextSibling ();
                    ++ i;
                    ++ j;
                } else {
                    int [] indices = new int [1];
                    indices [0] = j;
                    Object [] objects = new Object [1];
                    objects [0] = childNode;
                    childNode = (FileNode2)childNode.getNextSibling ();
                    remove (j);
                    ((DefaultTreeModel)m_widget.tree_folder.getModel()).nodesWereRemoved (this, indices, objects);
                    bChanged = true;
                }
            }

            while (i < fileNameList.size()) {
                int [] indices = new int [1];
                indices [0] = j;
                insert (new FileNode2( new File (dir_name, (String)fileNameList.elementAt (i++) ), root_dir_path, m_widget), j ++);
                 ((DefaultTreeModel)m_widget.tree_folder.getModel()).nodesWereInserted (this, indices);
                    bChanged = true;
            }
        }
        
        return bChanged;

    }

	//-------------------------------------------------------------------------------------------

    static void ShellSortString2 (String [] name_list)
    {
        // Same gapped, case-insensitive Shell sort as FileNode.ShellSortString.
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

    static String CheckDirPathsuffix (String dir_name)
    {
        int len = dir_name.length();

        // A separator is appended only when the path contains one and doesn't already end with it:
        // /a/b becomes /a/b/, while /a/b/ and a name with no separator come back unchanged.
        int pos = dir_name.lastIndexOf (File.separatorChar);
        if ( (pos >= 0) && len > (pos + 1) ) {
            dir_name = dir_name + File.separatorChar;
        }

        return dir_name;

    }

	//-------------------------------------------------------------------------------------------

}
