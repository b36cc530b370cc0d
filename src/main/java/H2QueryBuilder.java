/*
 * Supplies the metadata lookups behind the query builder: it lists tables, views or the columns of
 * one object into a caller's vector, tells whether two tables are linked by a foreign key, and
 * builds the join condition text for such a pair. Listing runs statements such as SHOW TABLES and
 * DESCRIBE on the connection in ConnectInfo. Relation and join lookups use JDBC DatabaseMetaData
 * and pass the database name as both catalog and schema. The instance methods delegate to static
 * versions bound to the shared H2.connInfo, and SQL errors are printed and turned into an empty or
 * default result instead of being thrown.
 */
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class H2QueryBuilder extends H2QueryBuilderCommon {
    public H2QueryBuilder(String title_str, String table_name) {
        super(title_str, table_name);
    }
    public void get_object_vector_name(ConnectInfo conn_info, 
				       Vector obj_vector, 
				       String object_type, 
				       String par_node,
				       JHistoryComboBox text_field) 
    {
        // When the parent node is a table or view, object_type carries that object's name instead
        // of a type, and its columns are listed.
        if (par_node.equalsIgnoreCase("TABLE") || par_node.equalsIgnoreCase("VIEW")) {
            get_object_column_name(conn_info, obj_vector, object_type);
            return;
        }
        String cmd_str = null;
        if (object_type.equals("TABLE")) {
            // When is_version_5 is set, SHOW FULL TABLES adds a type column that lets views be
            // excluded; otherwise plain SHOW TABLES is used.
            if (conn_info.is_version_5)
                cmd_str = " SHOW FULL TABLES WHERE Table_type <> 'VIEW' ";
            else
	       cmd_str = " SHOW TABLES ";
        } else if (object_type.equals("VIEW")) {
            cmd_str = "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_SCHEMA = '" + conn_info.database_name + "' ";
        } else {
            // Any other object type adds nothing.
            return;
        }
        Vector filter_vector = new Vector();
        FileNode.build_filter_list(text_field.getText(), filter_vector);
        try {
            Statement stmt = conn_info.conn.createStatement();
            try {
            ResultSet rset = stmt.executeQuery(cmd_str);
            while (rset.next()) {
		// An empty filter list, e.g. from a blank text field, keeps every name; otherwise only
		// names accepted by FileNode.is_meet_the_filter are added.
		if (0 != filter_vector.size()) {
		    if (!FileNode.is_meet_the_filter(rset.getString(1), filter_vector)) {
		        continue;
                    }
		}
		obj_vector.addElement(rset.getString(1));
            }
            } finally {
                stmt.close();
            }
        } catch (SQLException ex) {
            // Names added before the failure stay in obj_vector.
            ex.printStackTrace();
        }
    }
    public void get_object_column_name(ConnectInfo conn_info, 
				       Vector obj_vector, 
				       String object_name) 
    {
        // The first DESCRIBE column holds the column name, so only names are collected, in the
        // order the server returns them.
        String cmd_str = "DESCRIBE " + object_name;
        try {
    	    Statement stmt = conn_info.conn.createStatement();
	    try {
	    ResultSet rset = stmt.executeQuery(cmd_str);
	    while (rset.next()) {
		obj_vector.addElement(rset.getString(1));
	    }
	    } finally {
		stmt.close();
	    }
        } catch (SQLException ex) {
	    ex.printStackTrace();
	}
    }
    public String get_root_node_name(ConnectInfo conn_info) {
	return conn_info.database_name.toUpperCase();
    }
    public int find_the_relation(String table_name1, String table_name2) {
	return find_the_relation(H2.connInfo, table_name1, table_name2);
    }
    /**
     * Returns RELATION_IS_CHILD when table_name1 has a foreign key referencing table_name2, and
     * RELATION_IS_PARENT when table_name2 references table_name1. Otherwise it returns
     * RELATION_IS_NONE, which is also the result on an SQL error. The child test runs first and
     * wins when both hold.
     */
    static int find_the_relation(ConnectInfo conn_info, 
				 String table_name1, 
				 String table_name2) 
    {
	int relation = RELATION_IS_NONE;
	try {
	    // Only table_name1 has brackets removed; table_name2 is compared as given, ignoring case.
	    String temp_table_name = Table_Editor.remove_bracket_object_name(table_name1);
	    
	    ResultSet rset = conn_info.conn.getMetaData().getImportedKeys(conn_info.database_name, 
                                                                          conn_info.database_name,
                                                                          temp_table_name);
	    while (rset.next()) {
	        // Column 3 of getImportedKeys is the referenced primary-key table.
	        if (rset.getString(3).equalsIgnoreCase(table_name2)) {
		    relation = RELATION_IS_CHILD;
		}
            }
	    if (relation != RELATION_IS_NONE) {
	        return relation;
	    }
	    
	    temp_table_name = Table_Editor.remove_bracket_object_name(table_name1);
	    rset = conn_info.conn.getMetaData().getExportedKeys(conn_info.database_name,
						                conn_info.database_name,
						                temp_table_name);
	    while (rset.next()) {
	        // Column 7 of getExportedKeys is the referencing foreign-key table.
	        if (rset.getString(7).equalsIgnoreCase(table_name2)) {
		    relation = RELATION_IS_PARENT;
		}
            }
        } catch (SQLException ex) {
	    ex.printStackTrace();
	}
	return relation;
    }
    public String do_build_fkey_join(String parent_table_name, 
				     String child_table_name, 
				     String parent_prefix, 
				     String child_prefix) {
	return do_build_fkey_join(H2.connInfo, parent_table_name, child_table_name, parent_prefix, child_prefix);
    }
    /**
     * Returns null when the parent has no exported key into child_table_name, and an empty string
     * on an SQL error. Example: prefixes "p." and "c." with one key column pair ID/PARENT_ID give
     * "p.`ID` = c.`PARENT_ID`" when ScriptBracket is 1.
     */
    static String do_build_fkey_join(ConnectInfo conn_info, 
				     String parent_table_name, 
				     String child_table_name, 
				     String parent_prefix, 
				     String child_prefix) 
    {
	try {
	    String ret_sql_string = null;
	    ResultSet rset = conn_info.conn.getMetaData().getExportedKeys(conn_info.database_name,
                                                                      conn_info.database_name,
                                                                      parent_table_name);
	    String old_fkey_name = "";
	    String bracket_str1;
	    String bracket_str2;
	    // ScriptBracket defaults to 1, so names are back-quoted unless the setting was changed.
	    if(1 == H2Properties.getInt(H2Properties.ScriptBracket)) {
		bracket_str1 = "`";
		bracket_str2 = "`";
	    } else {
		bracket_str1 = "";
		bracket_str2 = "";
	    }
	    // Columns of the same foreign key are joined with AND
	    while (rset.next()) {
	        // The child table match is exact and case-sensitive, unlike in find_the_relation.
	        if (rset.getString(7).equals(child_table_name)) {
	            // Column 12 is the foreign-key name, 4 the parent column and 8 the child column.
	            // The first pair starts the string, and every later pair, whether from the same
	            // key or a different one, is appended on a new line after an indented AND.
	            if (!rset.getString(12).equals(old_fkey_name)) {
	                if (ret_sql_string == null) {
	                    ret_sql_string = parent_prefix + bracket_str1 + rset.getString(4) + bracket_str2 + " = "
	                                   + child_prefix  + bracket_str1  + rset.getString(8) + bracket_str2;
	                } else {
		            ret_sql_string = ret_sql_string
	                                   + "\n" + "             AND " + parent_prefix + bracket_str1 + rset.getString(4) + bracket_str2 + " = " 
	                                          + child_prefix  + bracket_str1  + rset.getString(8) + bracket_str2;
                        }
		    old_fkey_name = rset.getString(12);
	        } else {
	    	    ret_sql_string = ret_sql_string
	                           + "\n" + "             AND " + parent_prefix + bracket_str1 + rset.getString(4) + bracket_str2 + " = " 
	                                  + child_prefix  + bracket_str1  + rset.getString(8) + bracket_str2;
                }
	      }
	}
	return ret_sql_string;
      } catch (SQLException ex) {
	  ex.printStackTrace();
	  return "";
      }
    }
}
