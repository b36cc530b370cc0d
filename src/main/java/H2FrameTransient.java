/**
 * Frame that, on its first setVisible call (show or hide), sizes itself to 85% of the screen and
 * centres.
 */
public class H2FrameTransient extends H2Frame
{
	public H2FrameTransient( )
	  {
			super( );
	  }

	public H2FrameTransient( String frameTitle )
		{
			super( frameTitle );
		}
		
	private boolean isCentered = false;

	@Override
	public void setVisible( boolean b )
	{
		super.setVisible( b );

		if( !isCentered )
		{
			center( .85 );
			isCentered = true;
		}
	}	
}
