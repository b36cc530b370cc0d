/*
 * Remembers the object browser's window bounds and split-pane divider between showings and across
 * runs. set_close_size captures them when the browser is closed, and setVisible reapplies them the
 * next time it is shown. restore_location_size and save_location_size move the same five static
 * values from and to BrowserSize property slots 0 to 4. A last_width of zero means nothing was
 * captured, so the browser simply becomes visible with its own layout.
 */
import java.awt.Dimension;
import java.awt.Point;

class BrowserLocationSize
{
    private BrowserLocationSize()
    {}


    static int last_width = 0;
    static int last_height = 0;

    static int location_x = 0;
    static int location_y = 0;
    static int div_location_x = 0;

    static void setVisible( Object_Browser browser )
    {
        H2SplitPane splitPane = Object_Browser.splitPane;

        // Only a positive remembered width triggers restoring, and the remembered height is
        // applied with it unchecked.
        if ( last_width > 0 )
        {
            browser.resetVisible( true );             
            browser.setSize( new Dimension( last_width, last_height ) );
            browser.setLocation( location_x, location_y );
            // With no saved divider position, the divider goes to 30% of the split pane.
            if ( div_location_x > 0 )
                splitPane.setDividerLocation( div_location_x );
            else
                splitPane.setDividerLocation( 0.3 );
            splitPane.validate();

            // Both flags are set, so the browser treats the restored window as already laid out.
            browser.isMaximized = true;
            browser.isLayoutInited = true;
        }
        else
            browser.setVisible( true );
    }

    static void set_close_size( Object_Browser browser )
    {
        Dimension frameSize = browser.getSize();
        if ( null == frameSize )
            return ;

        last_width = frameSize.width;
        last_height = frameSize.height;
        Point point = browser.getLocation();
        location_x = (int) point.getX();
        location_y = (int) point.getY();
        div_location_x = Object_Browser.splitPane.getDividerLocation();
    }


    static void restore_location_size()
    {
        int m = H2Properties.getInt( H2Properties.BrowserSize, 0 );
        // A stored value of zero or below counts as unset and becomes 0. This also turns a
        // negative screen coordinate into 0, so the window restores at the screen edge.
        if ( m <= 0 )
            location_x = 0;
        else
            location_x = m;

        m = H2Properties.getInt( H2Properties.BrowserSize, 1 );
        if ( m <= 0 )
            location_y = 0;
        else
            location_y = m;

        m = H2Properties.getInt( H2Properties.BrowserSize, 2 );
        if ( m <= 0 )
            last_width = 0;
        else
            last_width = m;

        m = H2Properties.getInt( H2Properties.BrowserSize, 3 );
        if ( m <= 0 )
            last_height = 0;
        else
            last_height = m;

        m = H2Properties.getInt( H2Properties.BrowserSize, 4 );
        if ( m <= 0 )
            div_location_x = 0;
        else
            div_location_x = m;
    }


    static void save_location_size()
    {
        H2Properties.setInt( H2Properties.BrowserSize, 0, location_x );
        H2Properties.setInt( H2Properties.BrowserSize, 1, location_y );
        H2Properties.setInt( H2Properties.BrowserSize, 2, last_width );
        H2Properties.setInt( H2Properties.BrowserSize, 3, last_height );
        H2Properties.setInt( H2Properties.BrowserSize, 4, div_location_x );
    }
}
