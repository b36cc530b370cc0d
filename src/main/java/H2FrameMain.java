/**
 * Frame that maximizes to the usable screen area whenever shown while not already maximized.
 */
public class H2FrameMain extends H2Frame
{
	public H2FrameMain( )
	  {
			super( );
	  }

	public H2FrameMain( String frameTitle )
		{
			super( frameTitle );
		}
	@Override
	public void setVisible( boolean b )
	{
		super.setVisible( b );

		if( !isMaximized )
		{
			maximize( );
		}
	}	
}
