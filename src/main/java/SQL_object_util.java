/**
 * Turns a user-typed list of name patterns into a SQL condition fragment, testing owner names
 * against b.name or object names against a.name. Terms are split on spaces or tabs, '*' becomes
 * the LIKE wildcard '%', and single quotes are doubled. A term containing '%' uses like, any other
 * uses =. Null or blank input gives null.
 */
public final class SQL_object_util
{

	/**
	 * Several terms are wrapped in parentheses and joined with or. Example: "dbo sa*" gives "
	 * (b.name = 'dbo'  or b.name like 'sa%' ) ".
	 */
	static String build_owner_filter_string(
			String owner_str
			)
	{
		if (owner_str == null)
		{
			return null;
		}
		
		// Tabs become spaces so they split terms too. Each remainder is trimmed, so runs of spaces
		// collapse to one separator.
		owner_str = owner_str.replace('\t',' ');
		
		owner_str = owner_str.trim();

		if (owner_str.length() == 0)
		{
			return null;
		}
		
		owner_str = owner_str.replace('*','%');
		// Escape quotes so the filter stays a literal
		owner_str = owner_str.replace("'", "''");

		int from_pos = 0;
		int pos = owner_str.indexOf(" ", from_pos);
				
		// A single term is returned without parentheses.
		if (pos == -1)
		{
			if (owner_str.indexOf("%", from_pos) == -1)
			{
				return " b.name = '" + owner_str + "' ";
			}
			else
			{
				return " b.name like '" + owner_str + "' ";
			}
		}
		
		String temp_str;
		String ret_str;
		
		temp_str = owner_str.substring(from_pos, pos);
		
		if (temp_str.indexOf("%", 0) == -1)
		{
			ret_str = " (b.name = '" + temp_str + "' ";
		}
		else
		{
			ret_str = " (b.name like '" + temp_str + "' ";
		}
		
		// from_pos stays 0; each pass cuts the consumed term and its separator off the front.
		owner_str = owner_str.substring(pos + 1).trim();
		pos = owner_str.indexOf(" ", from_pos);
		
		while (pos != -1)
		{
			temp_str = owner_str.substring(from_pos, pos);
			
			if (temp_str.indexOf("%", 0) == -1)
			{
				ret_str = ret_str + " or " + "b.name = '" + temp_str + "' ";
			}
			else
			{
				ret_str = ret_str + " or " + "b.name like '" + temp_str + "' ";
			}
			
			owner_str = owner_str.substring(pos + 1).trim();
			pos = owner_str.indexOf(" ", from_pos);
		}
		
		if (owner_str.length() > 0)
		{
			if (owner_str.indexOf("%", 0) == -1)
			{
				ret_str = ret_str + " or " + "b.name = '" + owner_str + "' ) ";
			}
			else
			{
				ret_str = ret_str + " or " + "b.name like '" + owner_str + "' ) ";
			}
		}
		else
		{
			ret_str = ret_str + " ) ";
		}

		return ret_str;
	}


	/**
	 * Like the owner filter, but a term starting with '~' is negated into != or not like. After a
	 * negated term, the join is ") and (" instead of or, closing the current group. Example:
	 * "~tmp* emp" gives " (a.name not like 'tmp%' ) and ( a.name = 'emp' ) ".
	 */
	static String build_object_filter_string(
			String object_str
			)
	{	
		// Set to 1 when the previous term was negated; the next join uses ") and (" and clears the
		// flag.
		int not_flag = 0;
		
		if (object_str == null)
		{
			return null;
		}

		object_str = object_str.replace('\t',' ');
		
		object_str = object_str.trim();

		if (object_str.length() == 0)
		{
			return null;
		}

		object_str = object_str.replace('*','%');
		// Escape quotes so the filter stays a literal
		object_str = object_str.replace("'", "''");

		int from_pos = 0;
		int pos = object_str.indexOf(" ", from_pos);

		if (pos == -1)
		{
			if (object_str.indexOf("%", from_pos) == -1)
			{
				// The '%' test runs before the '~' is removed; '~' itself is never quoted into the
				// name.
				if (object_str.startsWith("~"))
				{
					return " a.name != '" + object_str.substring(1) + "' ";
				}				
				else
				{
					return " a.name = '" + object_str + "' ";
				}
			}
			else
			{
				if (object_str.startsWith("~"))
				{
					return " a.name not like '" + object_str.substring(1) + "' ";
				}				
				else
				{
					return " a.name like '" + object_str + "' ";
				}
			}
		}


		String temp_str;
		String ret_str;

		temp_str = object_str.substring(from_pos, pos);
		temp_str = temp_str.trim();

		if (temp_str.indexOf("%", 0) == -1)
		{
			if (temp_str.startsWith("~"))
			{
				ret_str = " (a.name != '" + temp_str.substring(1) + "' ";
				not_flag = 1;
			}
			else
			{
				ret_str = " (a.name = '" + temp_str + "' ";
			}
		}
		else
		{
			if (temp_str.startsWith("~"))
			{
				ret_str = " (a.name not like '" + temp_str.substring(1) + "' ";
				not_flag = 1;
			}
			else
			{
				ret_str = " (a.name like '" + temp_str + "' ";
			}
		}

		object_str = object_str.substring(pos + 1).trim();
		pos = object_str.indexOf(" ", from_pos);

		while (pos != -1)
		{
			// The flag is cleared here and set again only if the current term is also negated.
			if (not_flag == 1)
			{
				ret_str = ret_str + ") and (";
				not_flag = 0;
			}
			else
			{
				ret_str = ret_str + " or ";
			}

			temp_str = object_str.substring(from_pos, pos).trim();

			if (temp_str.indexOf("%", 0) == -1)
			{
				if (temp_str.startsWith("~"))
				{
					ret_str = ret_str + " a.name != '" + temp_str.substring(1) + "' ";
					not_flag = 1;
				}
				else
				{
					ret_str = ret_str + " a.name = '" + temp_str + "' ";
				}
			}
			else
			{
				if (temp_str.startsWith("~"))
				{
					ret_str = ret_str + " a.name not like '" + temp_str.substring(1) + "' ";
					not_flag = 1;
				}
				else
				{
					ret_str = ret_str + " a.name like '" + temp_str + "' ";
				}
			}

			object_str = object_str.substring(pos + 1).trim();
			pos = object_str.indexOf(" ", from_pos);
		}

		if (object_str.length() > 0)
		{
			// The final term follows the same join rule and closes the last group.
			if (not_flag == 1)
			{
				ret_str = ret_str + ") and (";
			}
			else
			{
				ret_str = ret_str + " or ";
			}

			if (object_str.indexOf("%", 0) == -1)
			{
				if (object_str.startsWith("~"))
				{
					ret_str = ret_str + " a.name != '" + object_str.substring(1) + "' ) ";
				}
				else
				{
					ret_str = ret_str + " a.name = '" + object_str + "' ) ";
				}
			}
			else
			{
				if (object_str.startsWith("~"))
				{
					ret_str = ret_str + " a.name not like '" + object_str.substring(1) + "' ) ";
				}
				else
				{
					ret_str = ret_str + " a.name like '" + object_str + "' ) ";
				}
			}
		}
		else
		{
			ret_str = ret_str + " ) ";
		}

		return ret_str;
	}
	
}
