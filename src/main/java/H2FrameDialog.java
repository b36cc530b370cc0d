/**
 * A frame used as a dialog. It keeps the size its subclass gives it and is centered on the
 * screen the first time it is shown. H2FrameBase.showProgress grows this window, rather than
 * shrinking its panels, to show the progress bar.
 */
public class H2FrameDialog extends H2Frame
{
	public H2FrameDialog( )
	  {
			super( );
	  }

	public H2FrameDialog( String frameTitle )
		{
			super( frameTitle );
		}

	private boolean isCentered = false;

	@Override
	public void setVisible( boolean b )
	{
		// Centers only on the first show, so a window the user moved stays where it is when shown
		// again.
		if( b && !isCentered )
		{
			center( );
			isCentered = true;
		}
		super.setVisible( b );
	}
}
