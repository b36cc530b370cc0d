/**
 * Holds one static method taking a tool type string; its body is empty.
 */
public final class DiffDBProcedure
{
	static void process_diff_db_procedure(String tool_type)
	{
	}

}
