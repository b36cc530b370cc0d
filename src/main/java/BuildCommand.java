/*
 * Replaces an editor's text with a DELETE, UPDATE or INSERT statement for the table whose name is
 * highlighted in that editor, with BuildSQL producing the SQL text. It also lists a table's
 * columns by running DESCRIBE on it. Each build method stops with an info dialog when nothing is
 * selected, leaving the editor text unchanged.
 */
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

public final class BuildCommand
{
    static String left_bracket_str = "`";
    static String right_bracket_str = "`";
    
    
    static void do_build_delete( ConnectInfo conn_info, H2TextArea actionTarget )
    {
        String table_name = actionTarget.getSelectedText();
        if ( table_name == null || table_name.length() == 0 )
        {
            new JDialogInfo( "Build Delete SQL For Table Failed", "You need to highlight a table name." );
            return ;
        }

        // The whole editor content is replaced by the generated statement, not just the selection.
        actionTarget.setText( BuildSQL.buildDelete( null, conn_info, table_name, null ) );
    }


    static void do_build_update( ConnectInfo conn_info, H2TextArea actionTarget )
    {
        String table_name = actionTarget.getSelectedText();
        if ( table_name == null || table_name.length() == 0 )
        {
            new JDialogInfo( "Build Update SQL For Table Failed", "You need to highlight a table name." );
            return ;
        }

        actionTarget.setText( BuildSQL.buildUpdate( null, conn_info, table_name, null ) );
    }


    static void do_build_insert( ConnectInfo conn_info, H2TextArea actionTarget )
    {
        String table_name = actionTarget.getSelectedText();

        if ( table_name == null || table_name.length() == 0 )
        {
            new JDialogInfo( "Build Insert SQL For Table Failed", "You need to highlight a table name." );
            return ;
        }

        actionTarget.setText( BuildSQL.buildInsert( null, conn_info, table_name, null ) );
    }


    static void get_table_column_name_list( ConnectInfo conn_info, String table_name, Vector vector_column_name )
    {
        // The table name goes through Table_Editor's bracket helper before it is placed in the
        // DESCRIBE command.
        String cmd_str = "DESCRIBE " + Table_Editor.build_bracket_object_name( table_name );

        ConnectWorker worker = new ConnectWorker( conn_info, null );
        Statement stmt = worker.get_statement();

        try
        {
            boolean results = stmt.execute( cmd_str );
            if ( results )
            {
                ResultSet rset = stmt.getResultSet();
                // Only the first field of each DESCRIBE row is kept and appended to the caller's
                // vector. On an error the exception is printed, and the vector keeps whatever was
                // added before it.
                while ( rset.next() )
                    vector_column_name.add( rset.getString( 1 ) );
            }
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
    }
}
