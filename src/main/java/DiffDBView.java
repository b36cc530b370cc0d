/**
 * Holds one static method taking a tool type string; its body is empty.
 */
public final class DiffDBView
{
	static void process_diff_db_view(String tool_type)
	{
	}

}
