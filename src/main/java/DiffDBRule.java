/**
 * Holds three static methods, each taking a tool type string, all with empty bodies.
 */
public final class DiffDBRule
{
	static void process_diff_db_rule(String tool_type)
	{
	}
	
	static void process_diff_db_default(String tool_type)
	{
	}

	static void process_diff_db_userdatatype(String tool_type)
	{
	}
}
