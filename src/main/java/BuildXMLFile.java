import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Verifier;
import org.jdom.output.XMLOutputter;

public class BuildXMLFile
{
    /**
     * Writes every result set from the command into one recordset element, saved as test.xml.
     */
    static void BuildXMLFile( ConnectInfo conn_info, String sql_cmd )
    {
        ConnectWorker worker = new ConnectWorker( conn_info, null );
        Statement stmt = null;
        try
        {
            stmt = worker.get_statement();

            boolean results = stmt.execute( sql_cmd );
            int row_count = 0;

            Element root_node = new Element( "recordset" );
            while( true )
            {
                if ( results )
                {
                    ResultSet rset = stmt.getResultSet();

                    ResultSetMetaData rsmd = rset.getMetaData();
                    int numCols = rsmd.getColumnCount();

                    while ( rset.next() )
                    {
                        row_count ++;

                        Element row_node = new Element( "row" );
                        root_node.addContent( row_node );
                        for ( int i = 1; i <= numCols; i++ )
                        {
                            // The column name becomes the element name; a name that is not a
                            // valid XML name goes into the name attribute of a column element.
                            String column_name = rsmd.getColumnName( i );
                            Element column_node = Verifier.checkElementName( column_name ) == null ? new Element( column_name )
                                                  : new Element( "column" ).setAttribute( "name", column_name );
                            
                            String temp_str = rset.getString( i );
                            // SQL NULL is written as the text "NULL", so it reads the same as a
                            // stored string "NULL".
                            if ( temp_str == null )
                                temp_str = "NULL";
                            column_node.setText( temp_str );
                            row_node.addContent( column_node );
                        }
                    }
                    rset.close();
                }

                // The loop ends when there are no more results; update counts are skipped.
                results = stmt.getMoreResults();
                if ( results == false && stmt.getUpdateCount() == -1 )
                    break;
            }
                
            // Dumps the tree and the elements onto an XML document called request.
            root_node.setAttribute( "rowcount", Integer.toString( row_count ) );
            Document request = new Document( root_node );
            XMLOutputter serializer = new XMLOutputter();
            // Serialize the entire XML tree and save it to a file
            FileService.save_to_file( "test.xml", serializer.outputString( request ) );
        }
        catch ( Exception ex )
        {
            // An error only prints a trace, and no file is written.
            ex.printStackTrace();
        }
        finally
        {
            // Frees the shared statement, or closes the separate connection get_statement opened.
            if ( stmt != null )
                worker.Release_connection();
        }
    }
}
