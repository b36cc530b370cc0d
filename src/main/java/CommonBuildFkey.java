/*
 * Builds a SQL SELECT that joins the tables selected in a JTree along their foreign keys; the
 * caller reads it back through get_result_str. Construction runs the whole build under a wait
 * cursor. Selected names are paired in selection order, and the first pair with a relation writes
 * the FROM/JOIN lines into m_buffer. Later pairs extend those lines through do_fkey_join2, and
 * build_select_for_fkey_join then scans the JOIN lines for aliases and inserts the SELECT list in
 * front. m_vector_table_name records the tables in alias order, so each alias's "*" can be
 * replaced by that table's column list.
 */
import java.awt.Cursor;
import java.util.Vector;

import javax.swing.JTree;
import javax.swing.tree.TreePath;

class CommonBuildFkey {
    private ConnectInfo m_conn_info;
    private JTree m_tree;
    /**
     * Tables in the order their aliases were assigned (a, b, then each following letter), so index
     * i is paired with m_alias_list[i] when aliases become column lists. It is created only once a
     * build has at least one selected name.
     */
    private Vector m_vector_table_name;
    /**
     * Refers to the same array object as CommonAction.m_alias_list, taken when the class is
     * initialized. It must hold at least as many entries as there are tables joined.
     */
    static String[] m_alias_list = CommonAction.m_alias_list;

    /**
     * Accumulates the FROM/JOIN/ON text during the build, and the SELECT list is later inserted at
     * its start. After construction it holds the whole statement, or stays empty when no selected
     * pair had a foreign-key relation.
     */
    StringBuffer m_buffer = new StringBuffer();
    /**
     * When non-null, it is passed to Utility_Main.add_prefix_str for the FROM part and again for
     * the SELECT part; null leaves the text unindented.
     */
    String m_indent_str = null;
    
    public CommonBuildFkey ( ConnectInfo conn_info , JTree tree  ) {
        m_conn_info = conn_info;
        m_tree = tree;
        // The tree must be non-null here because its cursor is read before the build, so the
        // Object_Browser fallback inside the build only helps direct callers of that method.
        Cursor oldCursor = m_tree.getCursor();
        m_tree.setCursor(H2.waitCursor);
        build_multiple_table_join_by_fkey();
        m_tree.setCursor(oldCursor);
    }
    //constructor can pass indent string
    public CommonBuildFkey ( ConnectInfo conn_info , JTree tree , String indent_str ) {
        m_conn_info = conn_info;
        m_tree = tree;
        Cursor oldCursor = m_tree.getCursor();
        m_tree.setCursor(H2.waitCursor);
        // Must be set before the build runs, since the build reads it when indenting.
        m_indent_str = indent_str;
        build_multiple_table_join_by_fkey();
        m_tree.setCursor(oldCursor);
    } 
    
    public String get_result_str ( ) {
        return m_buffer.toString ();
    }

    /**
     * Appends the last component of each selected path that has at least three components, e.g.
     * [root, Tables, EMP] yields "EMP". Selected nodes nearer the root are skipped, and nothing is
     * added when the selection is empty.
     */
    static void get_object_name_from_tree ( JTree tree , Vector vector_name ) {
        TreePath[] paths = tree.getSelectionPaths();
        // nothing selected
        if (paths == null || paths.length == 0) return;
        
        int count ;
        for (int i=0;i<paths.length;i++) {
            count = paths[i].getPathCount();
            if ( count >= 3 )
                vector_name.add  ( paths[i].getPathComponent(count-1).toString() );
        }
    }

    /**
     * Pairs every earlier selected name with every later one, so A, B, C give (A,B), (A,C), (B,C)
     * in that order. The first pair with a relation starts the FROM clause and the others extend
     * it. A later pair whose two tables are both still absent from the clause is dropped and never
     * retried.
     */
    public void build_multiple_table_join_by_fkey() {
        if ( m_tree == null )
            m_tree = Object_Browser.tree;
        
        //get table name from tree user object
        Vector vector_name = new Vector();
        get_object_name_from_tree ( m_tree , vector_name );
        int count = vector_name.size ();
        // With nothing selected, m_vector_table_name stays null and the result string stays empty.
        if ( count == 0 ) return;
        if ( count == 1  ) { //duplicate name to handle self referencing case
            ++count;
            // A single selected table T becomes the one pair (T, T), which gives FROM T a JOIN T
            // b.
            String temp_name = (String) vector_name.elementAt(0);
            vector_name.add ( temp_name );
        }

        m_vector_table_name = new Vector ();
        String table_name1;
        String table_name2;
        //build order by specified
        for ( int i = 0; i < count - 1; i++ ) {
            table_name1 = (String) vector_name.elementAt( i ) ;
            for ( int j = i+1; j < count; j++ ) {
                table_name2 = (String) vector_name.elementAt( j ) ;
                do_fkey_join( m_conn_info , table_name1, table_name2 );
            }
        }

        // The terminator and SELECT list are added only when some join was written. The FROM part
        // is indented here, and the SELECT text is indented separately before it is inserted ahead
        // of it.
        if ( m_buffer.toString ().length() > 0 ) {
            if ( m_indent_str != null ) { //add alignment
                String temp_str = Utility_Main.add_prefix_str ( m_buffer.toString (), m_indent_str );
                m_buffer = new StringBuffer ();
                m_buffer.append ( temp_str );
            }
            m_buffer.append ( "\n" + Table_Editor.sql_term_string );
            build_select_for_fkey_join ();
        }
    }

    public void build_select_for_fkey_join () {
        String sql_cmd = m_buffer.toString();
        if ( sql_cmd.length() == 0 ) return;
        
        //build select phrase
        StringBuffer buffer = new StringBuffer();
        buffer.append ("SELECT a.*");
        int begin_pos = 0;
        String temp_str;
        int end_pos;
        int pos;
        // Each JOIN line ends in its alias, so the last space-separated token before the newline
        // is taken: "JOIN [DEPT] b \n" gives "b", and a three-table join yields "SELECT a.*, b.*,
        // c.* \n". Every JOIN line must end with a newline, which both join builders write.
        pos = sql_cmd.indexOf ( " JOIN ", begin_pos );
        while  (pos >= 0 ) {
            end_pos = sql_cmd.indexOf ( "\n", pos );
            temp_str = sql_cmd.substring ( pos+6 , end_pos).trim();
            pos = temp_str.lastIndexOf ( " " );
            buffer.append (", "+ temp_str.substring ( pos+1 ) + ".*");
            begin_pos = end_pos+1;
            pos = sql_cmd.indexOf ( " JOIN ", begin_pos );
        }
        buffer.append (" \n");
        // Each "alias.*" is replaced by that table's column list before the text is placed at the
        // front of m_buffer.
        temp_str = replace_alias_with_column_names ( buffer.toString() );
        if ( m_indent_str != null ) { //add alignment
            temp_str = Utility_Main.add_prefix_str ( temp_str , m_indent_str );
        }
        //insert before the buffer
        m_buffer.insert ( 0 , temp_str );
    }
    
    /**
     * With an empty buffer, this writes the first FROM/JOIN pair, with the parent aliased a and
     * the child b, followed by the ON condition from H2QueryBuilder. When no relation exists
     * nothing is written, so the next pair is again treated as the first.
     */
    public void do_fkey_join(  ConnectInfo conn_info, String parent_table_name, String child_table_name ) {
        if ( m_buffer.toString ().length() > 0 ) {
            do_fkey_join2 ( conn_info , parent_table_name , child_table_name );
            return;
        }
        //get parent and child relation
        int relation = H2QueryBuilder.find_the_relation(conn_info,
                parent_table_name, child_table_name);
        if ( relation == H2QueryBuilder.RELATION_IS_NONE )
            return;

        //beautify output alignment
        String temp_parent;
        String temp_child;
        // Pads the shorter name with spaces so both aliases line up: for EMP and DEPT the maximum
        // is 4, so EMP gets one trailing space. The pad length comes from the unbracketed names
        // and must not exceed the length of H2QueryBuilder.space_str.
        int max_len = parent_table_name.length();

        if ( child_table_name.length() > max_len) {
            max_len = child_table_name.length();
            temp_parent = Table_Editor.build_bracket_table_name ( parent_table_name ) +
                    H2QueryBuilder.space_str.substring ( 0 , max_len - parent_table_name.length() );
            temp_child = Table_Editor.build_bracket_table_name ( child_table_name );
        } else {
            temp_parent = Table_Editor.build_bracket_table_name ( parent_table_name );
            temp_child = Table_Editor.build_bracket_table_name ( child_table_name ) +
                    H2QueryBuilder.space_str.substring ( 0 , max_len - child_table_name.length() );
        }
        
        //prefix the schema name when the connected user differs from the login user
        if ( Javasql.isOracle() && ! conn_info.user_name.equals( conn_info.login_user )) {
            // Qualifies both names with the uppercased user name and a dot, so user u1 and table
            // EMP give a name beginning "U1.".
            String user_name = conn_info.user_name.toUpperCase() + ".";
            temp_parent = user_name + temp_parent;
            temp_child = user_name + temp_child;
        }
        String parent_prefix = "a.";
        String child_prefix = "b.";
        String pad_on_str = "             ";
        String pad_join_str = "        ";
        String pad_from_str = "         ";

        // Both branches record the parent and then the child, matching aliases a and b. For a
        // child relation the lookup runs child-first with the prefixes swapped, so the child's
        // columns still get "b." and the parent's get "a.". That text then passes through
        // reverse_join_query.
        if ( relation ==  H2QueryBuilder.RELATION_IS_PARENT ) {
            m_vector_table_name.add ( parent_table_name  );
            m_vector_table_name.add ( child_table_name );
            parent_prefix = "a.";
            child_prefix = "b.";
            m_buffer.append ( "FROM" + pad_from_str + 
                    temp_parent + " a \n" + pad_join_str +
                    "JOIN " + temp_child + " b \n" + pad_on_str + "ON  " );
            m_buffer.append ( H2QueryBuilder.do_build_fkey_join ( conn_info, parent_table_name, child_table_name, parent_prefix, child_prefix ) );
        } else {
            m_vector_table_name.add ( parent_table_name );
            m_vector_table_name.add ( child_table_name );
            parent_prefix = "b.";
            child_prefix = "a.";
            m_buffer.append ( "FROM" + pad_from_str + 
                        temp_parent + " a \n" + pad_join_str +
                        "JOIN " + temp_child + " b \n" + pad_on_str + "ON  " );
            m_buffer.append ( H2QueryBuilder.reverse_join_query ( 
                    H2QueryBuilder.do_build_fkey_join ( conn_info , child_table_name , parent_table_name , parent_prefix , child_prefix ) ) );
        }
    }
    
    /**
     * Returns the alias, plus a dot, of a table already written into the FROM/JOIN text, or null
     * if the table is absent. It finds the last " name " occurrence and takes what follows up to
     * the line end, so "FROM         [EMP] a \n" gives "a.". Brackets are added to the searched
     * name only when the ScriptBracket property is 1.
     */
    public String find_prefix_src ( String parent_table_name ) {
        String prefix_str_src = "";
        String text_str = m_buffer.toString();
        String table_name;
        if ( 1 == H2Properties.getInt(H2Properties.ScriptBracket) )
            table_name = Table_Editor.build_bracket_table_name (parent_table_name);
        else
            table_name = parent_table_name;
        
        int pos = text_str.lastIndexOf ( " " + table_name + " ");
        if ( pos == -1 ) return null;
        int pos2 = text_str.indexOf ( "\n" , pos );
        
        prefix_str_src = text_str.substring ( pos + table_name.length() +2 , pos2).trim ();
        
        prefix_str_src = prefix_str_src + ".";
        return prefix_str_src;
    }
    
    /**
     * This method and get_next_alias do the same thing: they take the alias at the end of the last
     * JOIN line and advance its first character by one, so after "JOIN [DEPT] b" the next alias is
     * "c". Both need a JOIN already in m_buffer, which holds whenever do_fkey_join2 runs.
     */
    public String find_prefix_tgt ( String child_table_name ) {
        String prefix_str_tgt = "";
        String text_str = m_buffer.toString();
        int pos = text_str.lastIndexOf ( " JOIN ");
        int pos2 = text_str.indexOf ( "\n" , pos );
        
        prefix_str_tgt = text_str.substring ( pos + 6 , pos2).trim ();
        pos2 = prefix_str_tgt.lastIndexOf ( " " );
        prefix_str_tgt = prefix_str_tgt.substring ( pos2 +1 );

        int i = prefix_str_tgt.charAt (0);
        ++i;
        prefix_str_tgt = new Character ((char)i).toString();
        
        return prefix_str_tgt;
    }

    public String get_next_alias () {
        String prefix_str = "";
        String text_str = m_buffer.toString();
        int pos = text_str.lastIndexOf ( " JOIN ");
        int pos2 = text_str.indexOf ( "\n" , pos );
        
        prefix_str = text_str.substring ( pos + 6 , pos2).trim ();
        pos2 = prefix_str.lastIndexOf ( " " );
        prefix_str = prefix_str.substring ( pos2 +1 );
        
        int i = prefix_str.charAt (0);
        ++i;
        prefix_str = new Character ((char)i).toString();

        return prefix_str;
    }

    /**
     * Extends an existing FROM clause with one pair. If only one of the two tables is present, the
     * other is joined under the next alias together with its ON condition. If both are present,
     * the condition is appended with AND after the last ON written. If neither is present, the
     * pair is skipped.
     */
    public void do_fkey_join2(  ConnectInfo conn_info, String parent_table_name, String child_table_name ) {
        int relation = H2QueryBuilder.find_the_relation(conn_info,
                parent_table_name, child_table_name);
        if ( relation == H2QueryBuilder.RELATION_IS_NONE )
            return;
        
        String user_name = "";
        if ( Javasql.isOracle() && ! conn_info.user_name.equals( conn_info.login_user )) {
            user_name = conn_info.user_name.toUpperCase() + ".";
        }

        String prefix_str_src = find_prefix_src( user_name + parent_table_name );
        String prefix_str_tgt = find_prefix_src( user_name + child_table_name );

        if ( prefix_str_src == null && prefix_str_tgt == null)
            return;

        String pad_on_str = "             ";
        String pad_join_str = "        ";
            
        if ( prefix_str_src == null ) {
            m_vector_table_name.add ( parent_table_name );
            prefix_str_src = find_prefix_tgt( parent_table_name );
            m_buffer.append ( " \n" + pad_join_str +
                    "JOIN " + user_name + Table_Editor.build_bracket_table_name ( parent_table_name ) + " " + prefix_str_src + "\n" + pad_on_str + "ON " + " " ); 
            // The alias gets its dot only after the JOIN line is written, because that line needs
            // the bare alias.
            prefix_str_src = prefix_str_src + ".";
            if ( relation ==  H2QueryBuilder.RELATION_IS_PARENT ) {
                m_buffer.append ( H2QueryBuilder.do_build_fkey_join ( conn_info, parent_table_name, child_table_name, prefix_str_src, prefix_str_tgt ) );
            } else {
                m_buffer.append ( H2QueryBuilder.reverse_join_query ( 
                    H2QueryBuilder.do_build_fkey_join ( conn_info, child_table_name, parent_table_name, prefix_str_tgt, prefix_str_src ) ) );
            } 
        } else if ( prefix_str_tgt == null ) {
            m_vector_table_name.add ( child_table_name );
            prefix_str_tgt = get_next_alias ();
            m_buffer.append ( " \n" + pad_join_str +
                    "JOIN " + user_name + Table_Editor.build_bracket_table_name ( child_table_name ) + " " + prefix_str_tgt + "\n" + pad_on_str + "ON " + " " ); 
            prefix_str_tgt = prefix_str_tgt + ".";
            if ( relation ==  H2QueryBuilder.RELATION_IS_PARENT ) {
                m_buffer.append ( H2QueryBuilder.do_build_fkey_join ( conn_info, parent_table_name, child_table_name, prefix_str_src, prefix_str_tgt ) );
            } else {
                m_buffer.append ( H2QueryBuilder.reverse_join_query ( 
                    H2QueryBuilder.do_build_fkey_join ( conn_info, child_table_name, parent_table_name, prefix_str_tgt, prefix_str_src ) ) );
            } 
        } else {
            m_buffer.append ( "\n" + pad_on_str + "AND ");
            if ( relation ==  H2QueryBuilder.RELATION_IS_PARENT ) {
                m_buffer.append ( H2QueryBuilder.do_build_fkey_join ( conn_info,
                        parent_table_name, child_table_name, prefix_str_src, prefix_str_tgt ) );
            } else {
                m_buffer.append ( H2QueryBuilder.reverse_join_query ( 
                        H2QueryBuilder.do_build_fkey_join ( conn_info,
                        child_table_name, parent_table_name, prefix_str_tgt, prefix_str_src ) ) );
            }
        }
    }
    //replace prefix a.* b.* c.* with column names
    public String replace_alias_with_column_names ( String select_str ) {
        String result_str = select_str;
        String temp_str;
        String table_name;
        
        // Pairs m_alias_list[i] with the i-th recorded table and passes the entry's first two
        // characters as the column prefix. A table recorded twice, as in a self-join, is looked up
        // once for each alias.
        for ( int i=0; i < m_vector_table_name.size(); i++ ) {
            temp_str = m_alias_list[i];
            table_name = (String) m_vector_table_name.elementAt(i);
            result_str = SQLUtil.replace_str_func( result_str , temp_str,
                    get_table_column_names(m_conn_info, temp_str.substring ( 0, 2 ), table_name) );
        }
        // Moves each leading comma in the column lists to the end of the previous line.
        result_str = SQLUtil.replace_str_func ( result_str, "\n,  ", " ,\n ");
        return result_str;
    }

    static String get_table_column_names ( ConnectInfo conn_info , String prefix_str , String table_name ) {
        return CommonAction.get_table_column_names ( conn_info , prefix_str , table_name );
    }

    static String get_table_column_names2 ( ConnectInfo conn_info , String prefix_str , String table_name ) {
        return CommonAction.get_table_column_names2 (conn_info , prefix_str , table_name );
    }

}
