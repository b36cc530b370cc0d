/*
 * Frame base that can show a progress panel along the bottom of its content pane.
 * showProgress(true) adds the panel at SOUTH only while the content pane holds exactly one
 * component, and showProgress(false) removes it only while there are exactly two.
 * progressPanelVisible records the current state, so repeated calls with the same value do
 * nothing. For ordinary frames, the preferred heights of the content pane and its first child are
 * adjusted by the panel height. An H2FrameDialog keeps its panel sizes and has its window height
 * changed instead. The frame also holds the isMaximized flag written by subclasses and a
 * progress-bar container that defaults to itself.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class H2FrameBase extends JFrame
{
	protected H2ProgressPanel progressPanel = new H2ProgressPanel( );
	protected boolean isMaximized = false;

	private boolean progressPanelVisible = false;
	private H2FrameBase progressBarContainer;

	public H2FrameBase( )
	{
		super( );
		init( );
	}

	public H2FrameBase( String frameTitle )
		{
			super( frameTitle );
			init( );
		}

	private void init( )
	{
		progressBarContainer = this;
		// The panel starts hidden and not attached to the content pane.
		progressPanel.setVisible( false );
	}

	public void showProgress( boolean bShow )
	{
		progressPanel.setVisible( bShow );
		if ( bShow )
		{
			if ( !progressPanelVisible )
			{
				Container cp = getContentPane( );
				// With any other child count, only the panel's visibility changes and the flag
				// stays false.
				if ( 1 == cp.getComponentCount( ) )
				{
					// Example: an 800x600 outer panel with a 30-pixel-high progress panel gets a
					// preferred size of 800x570. A panel that has never been laid out reports 0x0,
					// so nothing shrinks.
					Dimension progressPanelSize = progressPanel.getSize( );

					JPanel outterMostPanel = (JPanel) cp.getComponent( 0 );

					// shrink the panel by the height of the progress panel
					Dimension preferredSize = outterMostPanel.getSize( );

					// note: a H2FrameDialog keeps its panel sizes; only the window height is adjusted below
					if( !( this instanceof H2FrameDialog ) )
						outterMostPanel.setPreferredSize( new Dimension ( ( int ) preferredSize.getWidth( ), ( int ) ( preferredSize.getHeight( ) - progressPanelSize.getHeight( ) ) ) );

					preferredSize = cp.getSize( );
					if( !( this instanceof H2FrameDialog ) )
						cp.setPreferredSize( new Dimension ( ( int ) preferredSize.getWidth( ), ( int ) ( preferredSize.getHeight( ) - progressPanelSize.getHeight( ) ) ) );
					cp.add( progressPanel, BorderLayout.SOUTH );
					if( this instanceof H2FrameDialog )
					{
						Dimension size = getSize( );
						size.height += progressPanel.getPreferredSize( ).height;
						setSize( size );
					}
					// pack rebuilds the window size from the preferred sizes just set.
					pack( );
					invalidate( );
					repaint( );
					progressPanelVisible = true;
				}
			}
		}
		else
		{
			if ( progressPanelVisible )
			{
				Container cp = getContentPane( );
				if ( 2 == cp.getComponentCount( ) )
				{
					Dimension progressPanelSize = progressPanel.getSize( );
					// A maximized frame keeps its preferred sizes; only the panel is removed.
					if ( !isMaximized )
					{
						JPanel outterMostPanel = (JPanel) cp.getComponent( 0 );
						Dimension preferredSize = outterMostPanel.getSize( );
						// note: a H2FrameDialog keeps its panel sizes; only the window height is adjusted below
						if( !( this instanceof H2FrameDialog ) )
							outterMostPanel.setPreferredSize( new Dimension ( ( int ) preferredSize.getWidth( ), ( int ) ( preferredSize.getHeight( ) + progressPanelSize.getHeight( ) ) ) );

						preferredSize = cp.getSize( );
						Dimension maximumSize = cp.getMaximumSize( );

						// The height is capped at the content pane's maximum size. For example,
						// 570 + 30 against a maximum of 590 gives 590.
						if( !( this instanceof H2FrameDialog ) )
						cp.setPreferredSize( new Dimension ( ( int ) preferredSize.getWidth( ),
							( int ) Math.min( maximumSize.getHeight( ), preferredSize.getHeight( ) + progressPanelSize.getHeight( ) ) ) );
					}

					// Removes the panel by identity rather than assuming its index.
					for ( int i = 0; i < getContentPane( ).getComponentCount( ); i++ )
					{
						if ( progressPanel == getContentPane( ).getComponent( i ) )
						{
							getContentPane( ).remove( i );
							break;
						}
					}
					if( this instanceof H2FrameDialog )
					{
						Dimension size = getSize( );
						size.height -= progressPanel.getPreferredSize( ).height;
						setSize( size );
					}
					pack( );
					invalidate( );
					repaint( );
					progressPanelVisible = false;
				}
			}
		}
	}

	public JProgressBar getProgressBar( )
	{
		return progressPanel.getProgressBar( );
	}

	public boolean isProgressPanelVisible( )
	{
		return progressPanelVisible;
	}

	public void setProgressBarContainer( H2FrameBase progressBarContainer )
	{
		this.progressBarContainer = progressBarContainer;
	}

	public H2FrameBase getProgressBarContainer( )
	{
		return this.progressBarContainer;
	}

	@Override
	public void setVisible( boolean b )
	{
		super.setVisible( b );
		// Showing a minimized frame also restores it to normal.
		if ( Frame.ICONIFIED == this.getExtendedState( ) )
		{
			this.setExtendedState( Frame.NORMAL );
		}
	}
}
