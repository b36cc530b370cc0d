/**
 * Reports MySQL: only isMySQL is overridden to return true.
 */
public class H2Identifier extends H2IdentifierCommon
{
	@Override
	protected boolean isMySQL( )
	{
		return true;
	}
}
