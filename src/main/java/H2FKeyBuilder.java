/*
 * Lists database object names for a tree node and appends them to the caller's vector. When the
 * parent node is TABLE, the object_type argument is treated as a table name, and one entry is
 * added for each row DESCRIBE returns. Otherwise it lists the tables or views of the connection's
 * database, keeping only the names that pass a filter built from the combo box text. An
 * SQLException is printed, and the vector keeps whatever was added before it. The root node is the
 * database name in upper case.
 */
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class H2FKeyBuilder extends H2FKeyBuilderCommon
{
	public H2FKeyBuilder( String title_str )
	{
		super( title_str );
	}

	@Override
	public void get_object_vector_name( ConnectInfo conn_info, Vector obj_vector, String object_type, String par_node, JHistoryComboBox text_field )
	{
		// In this branch object_type holds the table name, not a type.
		if( par_node.equalsIgnoreCase( "TABLE" ) )
		{
			get_object_column_name( conn_info, obj_vector, object_type );
			return;
		}

		String cmd_str = null;
		
		if( object_type.equals( "TABLE" ) )
		{
			// SHOW FULL TABLES adds a Table_type column, so the WHERE clause can drop views. In
			// both forms column 1 is the name.
			if( conn_info.is_version_5 )
				cmd_str = " SHOW FULL TABLES WHERE Table_type <> 'VIEW' ";
			else
				cmd_str = " SHOW TABLES ";
		}
		else if( object_type.equals( "VIEW" ) )
			cmd_str = "SELECT TABLE_NAME FROM INFORMATION_SCHEMA.VIEWS WHERE TABLE_SCHEMA = '"+conn_info.database_name+"' ";
		else
			return;

		Vector filter_vector = new Vector( );
		FileNode.build_filter_list( text_field.getText( ),filter_vector );

		try( Statement stmt = conn_info.conn.createStatement( ) )
		{
		
			ResultSet rset = stmt.executeQuery( cmd_str );
			while( rset.next( ) )
			{
				// An empty filter list keeps every name.
				if( filter_vector.size( ) == 0 || FileNode.is_meet_the_filter( rset.getString( 1 ),filter_vector ) )
					obj_vector.addElement( rset.getString( 1 ) );
			}
		}
		catch( SQLException ex ) { ex.printStackTrace( ); }
		
	}
	public void get_object_column_name( ConnectInfo conn_info, Vector obj_vector, String object_name )
	{
		String cmd_str = "DESCRIBE " +object_name;
	
		try( Statement stmt = conn_info.conn.createStatement( ); ResultSet rset = stmt.executeQuery( cmd_str ) )
		{
		
			while( rset.next( ) )
				obj_vector.addElement( rset.getString( 1 ) );
		}
		catch( SQLException ex ) { ex.printStackTrace( ); }
	}
	@Override
	public String get_root_node_name( ConnectInfo conn_info )
	{
			return conn_info.database_name.toUpperCase( );
	}
};
