/*
 * Base application frame. Every instance joins the static allFrames list in init; windowClosed
 * removes it and componentShown adds it back. updateLAF walks that list to refresh each frame's
 * component tree. Each frame binds three root-pane shortcuts, records itself in
 * Javasql.focusedFrame while active, and offers maximize and centre helpers that write the
 * isMaximized flag inherited from H2FrameBase. When the window manager maximizes it,
 * componentResized pulls its position and size back inside the screen area less its insets.
 * onFileAssociationChanged rebuilds the title with a " | File = " suffix.
 */
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

public class H2Frame extends H2FrameBase implements WindowListener,ComponentListener
{
	/**
	 * Set by onFileAssociationChanged; null means no file is attached.
	 */
	String m_filePathName = null;

	boolean isLayoutInited = false;
	/**
	 * Shared by all frames and guarded by a synchronized list, since frames are added and removed
	 * from listener callbacks.
	 */
	static List<H2Frame> allFrames = Collections.synchronizedList( new LinkedList<H2Frame>( ) );

	@Override
	protected void finalize( ) throws Throwable
	{
		for( H2Frame f : H2Frame.allFrames )
		{
			if( f == this )
				H2Frame.allFrames.remove( f );
		}
		super.finalize( );
	}

	public H2Frame( )
	  {
			super( );
			this.addWindowListener( this );
			setIconImage(Image_Font.H2Icon.getImage( ) );
			init( );
	  }

	public H2Frame( String frameTitle )
		{
			super( frameTitle );
			this.addWindowListener( this );
			setIconImage(Image_Font.H2Icon.getImage( ) );
			init( );
		}

	private void init( )
	{
		// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes these keys fire wherever focus sits inside the
		// frame. Alt+Home shows the home frame; Ctrl+Shift+V and Ctrl+Shift+H tile the SQL
		// notepads.
		getRootPane( ).getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( KeyStroke.getKeyStroke( KeyEvent.VK_HOME, InputEvent.ALT_MASK ), "SwitchToHomeFrame" );
		getRootPane( ).getActionMap( ).put( "SwitchToHomeFrame", new SwitchToHomeFrame( ) );

		getRootPane( ).getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( KeyStroke.getKeyStroke( KeyEvent.VK_V, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK ), "TileSQLNotePadVertically" );
		getRootPane( ).getActionMap( ).put( "TileSQLNotePadVertically", new TileSQLNotePadVertically( ) );

		getRootPane( ).getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( KeyStroke.getKeyStroke( KeyEvent.VK_H, InputEvent.CTRL_MASK | InputEvent.SHIFT_MASK ), "TileSQLNotePadHorizontally" );
		getRootPane( ).getActionMap( ).put( "TileSQLNotePadHorizontally", new TileSQLNotePadHorizontally( ) );


		// Needed so componentResized and componentShown reach this frame.
		addComponentListener( this );
		allFrames.add( this );
	}

	  public class SwitchToHomeFrame extends AbstractAction
	  {
	    public SwitchToHomeFrame()
	    {
	      super("SwitchToHomeFrame");
	    }
	    public void actionPerformed(ActionEvent event)
	    {
	    		Javasql.homeFrame.setVisible( true );
	    }
	  }

	  public class TileSQLNotePadVertically extends AbstractAction
	  {
	    public TileSQLNotePadVertically()
	    {
	      super("TileSQLNotePadVertically");
	    }
	    public void actionPerformed(ActionEvent event)
	    {
	    		JSqlQueryDialog.tileSQLNotePadsVertically( );
	    }
	  }
	  
	  public class TileSQLNotePadHorizontally extends AbstractAction
	  {
	    public TileSQLNotePadHorizontally()
	    {
	      super("TileSQLNotePadHorizontally");
	    }
	    public void actionPerformed(ActionEvent event)
	    {
	    		JSqlQueryDialog.tileSQLNotePadsHorizontally( );
	    }
	  }

	  public class CloseAllSQLNotePads extends AbstractAction
	  {
	    public CloseAllSQLNotePads()
	    {
	      super("CloseAllSQLNotePads");
	    }
	    public void actionPerformed(ActionEvent event)
	    {
	    		// Closes the notepads first, then brings the home frame forward.
	    		JSqlQueryDialog.closeAllSQLNotePads( );
	    		Javasql.homeFrame.setVisible( true );
	    }
	  }

	  public class SwitchChildWindow extends AbstractAction
	  {
	    public SwitchChildWindow()
	    {
	      super("SwitchChildWindow");
	    }
	    public void actionPerformed(ActionEvent event)
	    {
	            Message_Dialog dialog = new Message_Dialog( "System Information Dialog","SwitchChildWindow" );
		    dialog.showDialog( );
			
	    }
	  }
	  
  public void maximize( )
  {
    // Takes the usable area as the screen size less its insets. For example, 1920x1080 with a
    // 40-pixel bottom inset gives 1920x1040 at (0,0).
    Toolkit kit = Toolkit.getDefaultToolkit( );
    Dimension screenSize = kit.getScreenSize( );
    GraphicsConfiguration config = getGraphicsConfiguration( );
    Insets insets = kit.getScreenInsets( config );
    screenSize.width -= insets.left + insets.right;
    screenSize.height -= insets.top + insets.bottom;
    setSize( screenSize );
    setLocation( insets.left, insets.top );
    validate();
    // Capping the content pane at its current size limits how far showProgress can grow it later.
    getContentPane( ).setMaximumSize( getContentPane( ).getSize( ) );
    // Setting the flag stops H2FrameMain.setVisible from maximizing again.
    isMaximized = true;
  }

  public void center( )
  {
	    Dimension frameDim = getSize( );
	    Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize( );
	    // A frame 800x600 on a 1920x1080 screen lands at (560,240). A frame larger than the screen
	    // gets a negative position.
	    setLocation( ( int ) ( ( screenDim.getWidth( ) - frameDim.getWidth( ) ) / 2.0 ), ( int ) ( ( screenDim.getHeight( ) - frameDim.getHeight( ) ) / 2.0 ) );
	    validate( );
  }

	/*
	** scaleToFullScreen is a double value between 0 and 1
	*/
    public void center( double scaleToFullScreen )
    {
	    Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize( );

	    // Out-of-range scales fall back to full screen. A scale of 0.85 on 1920x1080 gives
	    // 1632x918 before centring.
	    if( scaleToFullScreen <= 0 || scaleToFullScreen > 1 )
		    scaleToFullScreen = 1;

	    setSize( ( int ) ( screenDim.getWidth( ) * scaleToFullScreen ), ( int ) ( screenDim.getHeight( ) * scaleToFullScreen ) );

	    center( );
    }

  //WindowListener methods
  public void windowActivated( WindowEvent e )
	{
		Javasql.focusedFrame = this;
	}

  public void windowDeactivated( WindowEvent e )
	{
		// Deactivation clears the field, so it stays null until another H2Frame is activated.
		Javasql.focusedFrame = null;
	}

  public void windowClosed( WindowEvent e )
  {
	// Only fires on dispose. A frame hidden with setVisible(false) stays in the list.
	allFrames.remove( this );
  }

  public void windowClosing( WindowEvent e )
  {
  }

  public void windowDeiconified( WindowEvent e )
  {
  }

  public void windowIconified( WindowEvent e )
  {
  }

  public void windowOpened( WindowEvent e )
  {
  }

  // Component Listener methods
  public void componentResized( ComponentEvent e )
  {
    // when maximized, keep the window within the screen area excluding the insets
    if ( getExtendedState() == Frame.MAXIMIZED_BOTH )
    {
	    Dimension dim = getSize( );
	    Point p = getLocation( );

	    Toolkit kit = Toolkit.getDefaultToolkit( );
	    Dimension screenSize = kit.getScreenSize( );
	    GraphicsConfiguration config = getGraphicsConfiguration( );
	    Insets insets = kit.getScreenInsets( config ); // insets, such as Windows task bar, may be less than size of full screen
	    screenSize.width -= insets.left + insets.right; // full screen size excluding Windows task bar
	    screenSize.height -= insets.top + insets.bottom;

	    int width = dim.width;
	    int height = dim.height;
	    // The position is compared with this screen's bounds excluding the insets.
	    Rectangle bounds = config.getBounds( );
	    // A coordinate outside this screen's bounds less the insets snaps to the inner edge. For
	    // example, p.x = -8 with bounds.x = 0 and insets.left = 0 becomes 0.
	    if(p.x < bounds.x + insets.left || p.x > bounds.x + bounds.width - insets.right)
		    p.x = bounds.x + insets.left;
	    if(p.y < bounds.y + insets.top || p.y > bounds.y + bounds.height - insets.bottom)
		    p.y = bounds.y + insets.top;
	
	    int maxWidth = insets.right - insets.left;
	    int maxHeight = insets.bottom - insets.top;
	
	    // Width and height are clamped to the default screen size less the insets.
	    if ( width > screenSize.width )
	    {
    	    	width = screenSize.width;
	    }
	    if ( height > screenSize.height )
	    {
    	    	height = screenSize.height;
	    }
	
	    setSize( width, height );
	    setLocation( p );
	    getContentPane( ).setMaximumSize( getContentPane().getSize( ) );
	    isMaximized = true;
    }
    else
    {
	    isMaximized = false;
    }
  } // end of componentResized

  public void componentMoved( ComponentEvent e )
  {
  }

  public void componentShown( ComponentEvent e )
  {
	// A frame shown again after it was closed rejoins the list that windowClosed left.
	synchronized( allFrames )
	{
		if( !allFrames.contains( this ) )
			allFrames.add( this );
	}
  }

  public void componentHidden( ComponentEvent e )
  {
  }

	public void onFileAssociationChanged( JComponent component, String newFilePathName )
	{
		// getTitleBase returns null here. A subclass can supply a fixed base; otherwise the base
		// is the current title with any " | File = " suffix cut off.
		String newTitle = getTitleBase( );
		if ( null == newTitle )
		{
			newTitle = getTitle( );

			int fileNameStartIndex = newTitle.indexOf( " | File = " );
			if ( -1 != fileNameStartIndex )
			{
				newTitle = newTitle.substring( 0, fileNameStartIndex );
			}
		}
		m_filePathName = newFilePathName;
		if ( null != m_filePathName )
		{
			// "Query | File = a.sql" with new path b.sql becomes "Query | File = b.sql". A null
			// path gives "Query".
			newTitle = newTitle + " | File = " + m_filePathName;
		}
		// super.setTitle skips any setTitle override in this class or its subclasses.
		super.setTitle( newTitle );
	}

	public String getTitleBase( )
	{
		return null;
	}

	public static void updateLAF( )
	{
		for( H2Frame f : allFrames )
			updateComponentTreeUI( f );
	}

	public static void updateComponentTreeUI(Component c)
{
    // Recurses through the whole tree first, then invalidates, validates and repaints once at the
    // root.
    updateComponentTreeUI0(c);
    c.invalidate();
    c.validate();
    c.repaint();
}

    private static void updateComponentTreeUI0(Component c) 
{

	if (c instanceof JComponent)
	{
	        ((JComponent)c).updateUI();
        }

        Component children[] = null;
        // A JMenu's items live in its popup, not in getComponents, so getMenuComponents is used.
        if (c instanceof JMenu)
	{
		children = ((JMenu)c).getMenuComponents();
        }
	
        // This is chained with else, so for a JMenu, which is also a Container, the children found
        // above are kept.
        else if (c instanceof JPopupMenu)
	{
        	children = ((JPopupMenu)c).getComponents();
	}
	else if (c instanceof Container)
	{
        	children = ((Container)c).getComponents();
	}
	
        if (children != null)
	{
	        for(int i=0; i<children.length; i++)
		{
		        updateComponentTreeUI0(children[i]);
                }
        }
    }

}
