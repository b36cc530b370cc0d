/**
 * Database-kind checks that each return false until a subclass overrides one.
 */
public class H2IdentifierCommon
{
	protected boolean isMSSQL( )
	{
		return false;
	}

	protected boolean isOracle( )
	{
		return false;
	}

	protected boolean isMySQL( )
	{
		return false;
	}

	protected boolean isMSAccess( )
	{
		return false;
	}
	
}
