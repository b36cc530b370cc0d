/**
 * Holds one static method taking a tool type string; its body is empty.
 */
public final class DiffDBTrigger
{
	static void process_diff_db_trigger(String tool_type)
	{
	}

}
