/*
 * Generates MySQL script text for the objects of a database browser. canBuild reports which
 * request types apply to which object kinds. build trims the name and hands each request to one
 * builder, then returns that builder's text unchanged. Most table builders run DESCRIBE through
 * their own ConnectWorker and read column name, type and key marker into parallel Vectors. They
 * then pad names to a common width so the generated SET, WHERE, VALUES and DECLARE lines align,
 * while drop, index and foreign-key builders read catalog data through SQLUtil helpers instead.
 */
import java.awt.Frame;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Vector;

/**
 * Overrides canBuild and build from BuildSQLCommon and declares no fields, so each call works only
 * from its arguments, the connection it opens, SQLUtil helpers and H2Properties.
 */
public class BuildSQL extends BuildSQLCommon 
{
	/**
	 * Answers from the request type first, then from the object kind; a request type not listed,
	 * or a kind not allowed for it, yields false. Example: Alter with TABLE gives false, Alter
	 * with TRIGGER gives true.
	 */
	@Override
	public boolean canBuild (Type type, H2.ObjType objType)
	{
		switch (type)
		{
			// Create and Drop accept every kind except SUBPACKAGE.
			case Create:
				return  (H2.ObjType.SUBPACKAGE != objType);

			case Alter:
				return  ((H2.ObjType.PROCEDURE == objType) ||
						 (H2.ObjType.FUNCTION == objType) || 
						 (H2.ObjType.TRIGGER == objType));

			// The Exec requests share the select kinds because build turns ExecByID and ExecByName
			// into SelectByID and SelectByName before dispatching, so they reach the same
			// builders.
			case SelectByID: 
			case SelectByName: 
			case SelectWhereByID: 
			case SelectWhereByName: 
			case ExecByID:
			case ExecByName:
				switch (objType)
				{
					case FILE:
					case TABLE: 
					case VIEW: 
					case PROCEDURE: 
					case FUNCTION: return true;

					default: return false;
				}



			// The variable-based scripts are offered only for tables and views, the kinds DESCRIBE
			// can list columns for.
			case UpdateWithVariables:
			case InsertWithVariables:
			case DeleteWithVariables:
				return ((H2.ObjType.TABLE == objType) || 
						(H2.ObjType.VIEW == objType));


			case Drop:
				return (H2.ObjType.SUBPACKAGE != objType);

			
			// These plain scripts share the table-or-view rule of the variable-based ones above.
			case Update: 
			case Insert: 
			case SelectInto: 
			case Delete: 
			case Cursor:
				return ((H2.ObjType.TABLE == objType) || (H2.ObjType.VIEW == objType));


			// The column and index requests have no return of their own and fall through to the
			// table-only answer, together with the bulk copy and table-emptying requests.
			case DropIndex:
			case DropColumn:
			case NewColumn:
			case RenameColumn:
			case ModifyColumn:
			case DropColumnDefault:

			case BCPIn:
			case BCPOut:
			case BulkInsert:
			case TruncateTable:
			case DeleteTable:
				return (H2.ObjType.TABLE == objType);

			// ModifyPKey accepts either the table itself or a primary-key node under it; the
			// foreign-key requests below follow the same pattern with FOREIGN_KEY.
			case ModifyPKey:
				return ((H2.ObjType.TABLE == objType) || 
						(H2.ObjType.PRIMARY_KEY == objType));

			case ModifyFKey:
			case EnableFKey:
			case DisableFKey:
				return ((H2.ObjType.TABLE == objType) || 
						(H2.ObjType.FOREIGN_KEY == objType));

			case EnableTrigger:
			case DisableTrigger:
				return (H2.ObjType.TRIGGER == objType);

			// Any request type not named above is refused, whatever the object kind.
			default: return false;
		}  // switch (type)

	}  // END: public boolean canBuild (Type type, H2.ObjType objType)



	/**
	 * Dispatches one request to its builder and returns the script text. build does not call
	 * canBuild itself, so a pair canBuild refuses can still reach a builder or the default branch.
	 * Create and Alter, for example, have no builder here and return only a line naming the
	 * request.
	 */
	@Override
	public String build (Frame frame, Type type, ConnectInfo connInfo, String objName, H2.ObjType objType) 
		throws SQLException
	{
		// Trimming here means every builder gets the name without surrounding spaces, which
		// matters because the name is pasted directly into DESCRIBE and into the generated
		// statements.
		objName = objName.trim();

		// Exec requests are folded into the Select requests so one switch serves both; mapping
		// ExecByName to SelectByName also makes getOrderFlag order the columns by name.
		if (Type.ExecByID == type)
			type = Type.SelectByID;
		if (Type.ExecByName == type)
			type = Type.SelectByName;

		switch (type)
		{
			case SelectByID:
			case SelectByName:
				// Kinds not listed, such as FILE, leave the inner switch through the break below
				// and end at the update-template fallback after the outer switch.
				switch (objType)
				{
					case TABLE:
					case VIEW:
						return buildSelect (type, connInfo, objName, objType);

					case PROCEDURE:
					case FUNCTION:
						return buildExec (type, connInfo, objName, objType);
				}
				break;

			// For a view the Where requests build the same select as SelectBy does; getOrderFlag
			// returns the column-ID order for both Where types, since only SelectByName selects
			// name order.
			case SelectWhereByID:
			case SelectWhereByName:
				switch (objType)
				{
					case TABLE:
						return buildSelectWhereTable (type, connInfo, objName, objType);					

					case VIEW:
						return buildSelect (type, connInfo, objName, objType);

					case PROCEDURE:
					case FUNCTION:
						return buildExec (type, connInfo, objName, objType);
				}
				break;

			case UpdateWithVariables:
				return buildUpdateWithVariables (type, connInfo, objName, objType);

			case InsertWithVariables:
				return buildInsertWithVariables (type, connInfo, objName, objType);

			case DeleteWithVariables:
				return buildDeleteWithVariables (type, connInfo, objName, objType);

			case Drop:
				return buildDrop (type, connInfo, objName, objType);


			case Update:
				return buildUpdate (type, connInfo, objName, objType);

			case Insert:
				return buildInsert (type, connInfo, objName, objType);

			case SelectInto:
				return buildSelectInto (type, connInfo, objName, objType);

			case Delete:
				return buildDelete (type, connInfo, objName, objType);

			case Cursor:
				return buildCursor (type, connInfo, objName, objType);

			case TruncateTable:
				return buildTruncateTable (type, connInfo, objName, objType);

			case DeleteTable:
				return buildDeleteTable (type, connInfo, objName, objType);

			case ModifyColumn:
			case DropColumn:
			case NewColumn:
			case RenameColumn:
			case DropColumnDefault:
				// Only the column requests receive the Frame; every other builder works from the
				// connection and the name alone.
				return buildColumnSQL (frame, type, connInfo, objName, objType);

			case DropIndex:
				return buildDropIndex (type, connInfo, objName, objType);

			case ModifyPKey:
				return buildModifyPKey (type, connInfo, objName, objType);

			case ModifyFKey:
				return buildModifyFKey (type, connInfo, objName, objType);

			// Enable and Disable share one builder, told apart by the boolean flag, true for
			// enable.
			case EnableFKey:
				return buildEnableFKey (type, connInfo, objName, objType, true);

			case DisableFKey:
				return buildEnableFKey (type, connInfo, objName, objType, false);

			case EnableTrigger:
				return buildEnableTrigger (type, connInfo, objName, objType, true);

			case DisableTrigger:
				return buildEnableTrigger (type, connInfo, objName, objType, false);

			// Reached by requests with no builder here, such as Create, Alter, BCPIn, BCPOut and
			// BulkInsert. The line is the request type's text, the name and the kind's text,
			// separated by single spaces and ended by H2.newLine.
			default:
				return type.toString() + " " + objName + " " + objType.toString() + H2.newLine;
		}  // switch (type)
	
		// select requests for other object types fall back to the update script
		return buildUpdateWithVariables (type, connInfo, objName, objType);

	}  // END: public String build (Frame frame, Type type, ConnectInfo connInfo, String objName, H2.ObjType objType) 
				// 	throws SQLException




	private static String getScriptObjName (ConnectInfo connInfo, String objName) 
	{
		// The name comes back exactly as passed in, without schema prefix or quoting, and connInfo
		// plays no part, so the drop, truncate, delete and primary-key scripts use the trimmed
		// name as given.
		return objName;
	}   


	private String buildSelect (Type type, ConnectInfo connInfo, String objName, H2.ObjType objType)
		throws SQLException
	{
		// The kind's text goes along with the order flag; a SelectByName on a table gives
		// ORDER_BY_COLUMN_NAME, every other request that reaches here ORDER_BY_COLUMN_ID.
		return buildSelectTemplate (objType.toString (), connInfo, objName, getOrderFlag (type));
	}  // END: private String buildSelect (Type type, ConnectInfo connInfo, String objName, H2.ObjType objType)


	// By Name requests order the columns by name, the others by column ID.
	private static int getOrderFlag (Type type)
	{
		return (Type.SelectByName == type) ? ExecuteFormat.ORDER_BY_COLUMN_NAME : ExecuteFormat.ORDER_BY_COLUMN_ID;
	}


	/**
	 * Calls the same SQLUtil helper as buildSelectTemplate, with the kind's text in the last
	 * position and the order flag taken from the request type.
	 */
	private String buildExec  (Type type, ConnectInfo connInfo, String objName, H2.ObjType objType)
		throws SQLException
	{
		// CALL for a procedure, SELECT for a function
		return SQLUtil.build_select_sql_str (connInfo, objName, getOrderFlag (type), objType.toString ());
	}


	private String buildSelectWhereTable  (Type type, ConnectInfo connInfo, String objName, H2.ObjType objType)
		throws SQLException
	{
		return null;
	}

/************************************************************
 *	this will build a select template sql string.
 ************************************************************/

	static String buildSelectTemplate (String type, ConnectInfo connInfo, String objName, int order_flag)
	{
		// Reorders the arguments for SQLUtil.build_select_sql_str, which takes the kind's text
		// last; being static it needs no BuildSQL instance.
		return SQLUtil.build_select_sql_str (connInfo, objName, order_flag, type);

	}  // END: static String buildSelectTemplate (String type, ConnectInfo connInfo, String objName,
				//      int order_flag)


/************************************************************
 *	this will build a drop template sql string.
 ************************************************************/
	static String buildDrop (Type type, ConnectInfo connInfo, String objName, H2.ObjType objType)
	{
		// Collects the script for a table, which may hold several statements; other kinds return a
		// single DROP line at once and never use this buffer.
		StringBuffer buffer = new StringBuffer ();

		if (H2.ObjType.TABLE == objType)
		{  // drop foreign key first
			// Filled in parallel by SQLUtil: entry i of the first Vector names a child table,
			// entry i of the second the constraint in that table that refers to objName.
			Vector vector_child_table_name = new Vector ();
			Vector vector_child_fkey_const_name = new Vector ();

			SQLUtil.get_table_child_fkey_constraint_name (connInfo, objName, 
				vector_child_table_name, vector_child_fkey_const_name);

			// Each child constraint is dropped before the table because MySQL refuses to drop a
			// table that foreign keys still refer to. Example: a child items with constraint
			// fk_items gives ALTER TABLE items, line1, DROP  FOREIGN KEY fk_items and the
			// delimiter, then DROP TABLE and the name.
			buffer.append (ExecuteFormat.line1);

			for (int i=0; i<vector_child_table_name.size (); i++)
			buffer.append ("ALTER TABLE " + vector_child_table_name.elementAt (i) + ExecuteFormat.line1 + 
							"DROP  FOREIGN KEY " + vector_child_fkey_const_name.elementAt (i) + SQLUtil.sql_delimiter);
		
			buffer.append ("DROP TABLE " + objName + SQLUtil.sql_delimiter);
		}
		else if ((H2.ObjType.FOREIGN_KEY == objType) || (H2.ObjType.PRIMARY_KEY == objType))
		{
			return buffer.toString();
		}
		else
			return "DROP " + objType.toString() + " " + getScriptObjName (connInfo, objName) + SQLUtil.sql_delimiter;

		// Only the TABLE branch reaches this return; the other branches return inside the if
		// chain.
		return buffer.toString();

	}  // END: static String buildDrop (Type type, ConnectInfo connInfo, String objName, H2.ObjType objType)


/************************************************************
 *	build the okobj style dynamic sql_str update statement
 ************************************************************/
	static String buildUpdate (Type type, ConnectInfo connInfo, String objName, H2.ObjType objType)
	{
		// MySQL's DESCRIBE returns one row per column: column 1 holds the column name, column 2
		// its type and column 4 the key marker, where PRI marks a primary-key column. Every
		// DESCRIBE-based builder below relies on these positions.
		String	cmd_str = "DESCRIBE " + objName;
		boolean results;
		// Each call opens its own worker for the DESCRIBE and gives the connection back in the
		// finally block, also when an SQLException is thrown.
		ConnectWorker worker = new ConnectWorker (connInfo, null);
		Statement stmt = worker.get_statement ();
 		ResultSet rset;

		try
		{
			// execute reports true only when a result set came back; with false the Vectors stay
			// empty and only the UPDATE skeleton and delimiter are written.
			results = stmt.execute (cmd_str);

			StringBuffer buffer = new StringBuffer ();

			// vector_name and vector_name2 hold every column with its value placeholder,
			// vector_pkey_name and vector_pkey_name2 only the key columns with theirs; entries at
			// the same index belong together.
			Vector vector_pkey_name = new Vector ();
			Vector vector_name = new Vector ();
			Vector vector_pkey_name2 = new Vector ();
			Vector vector_name2 = new Vector ();
			String temp_str;
			int	max_len = 0, pkey_max_len = 0;

			if (results)
			{
				rset = stmt.getResultSet ();

				while (rset.next ())
				{
					// The null check comes first because the key column of DESCRIBE can be empty;
					// a PRI column is added to both lists, once for WHERE and once for SET.
					if ((rset.getString (4) != null) && (rset.getString(4).equals ("PRI")))
					{
						if (rset.getString (1).length() > pkey_max_len) 
							pkey_max_len = rset.getString(1).length ();
						vector_pkey_name.add (rset.getString(1));

						temp_str = (rset.getString(2)).toUpperCase ();

						// Types whose text contains CHAR, TEXT, CLOB or DATE get a pair of quotes
						// as the value to fill in, all others blanks; both placeholders are five
						// characters wide, so the lines stay aligned. Example: VARCHAR(40)
						// contains CHAR and gets quotes, INT(11) gets blanks.
						if ((temp_str.indexOf ("CHAR") < 0) && (temp_str.indexOf ("TEXT") < 0) && 
							(temp_str.indexOf ("CLOB") < 0) && (temp_str.indexOf ("DATE") < 0))
							vector_pkey_name2.add ("     ");
						else
							vector_pkey_name2.add (" ''  ");
					}  // END: if ((rset.getString (4) != null) && (rset.getString(4).equals ("PRI")))

					if (rset.getString (1).length () > max_len) 
						max_len = rset.getString(1).length ();

					vector_name.add (rset.getString(1));

					temp_str = (rset.getString(2)).toUpperCase ();
					// Same classification as for key columns, applied to every column for the SET
					// list.
					if ((temp_str.indexOf ("CHAR") < 0) && (temp_str.indexOf ("TEXT") < 0) && 
						(temp_str.indexOf ("CLOB") < 0) && (temp_str.indexOf ("DATE") < 0))
						vector_name2.add ("     ");
					else
						vector_name2.add (" ''  ");

				}  // END: while (rset.next ())

			}  // END: if (results) 


			// build bracket
			String bracket_str1;
			String bracket_str2;

			// With ScriptBracket set to 1 column names are wrapped in backticks, MySQL's
			// identifier quote; any other value leaves them bare. The table name is quoted
			// separately by Table_Editor.build_bracket_table_name, whatever this setting is.
			if (1 == H2Properties.getInt (H2Properties.ScriptBracket))  // add
			{
				bracket_str1 = "`";
				bracket_str2 = "`";
			}
			else
			{
				bracket_str1 = "";
				bracket_str2 = "";
			}

			// Adding one leaves at least one space after the longest name. Example: columns id and
			// name give max_len 5, so id is followed by 3 spaces and name by 1 before the equals
			// sign. SQLUtil.space_str must hold at least max_len characters, otherwise substring
			// throws.
			max_len ++;
			pkey_max_len ++;

			buffer.append (ExecuteFormat.line1 + "UPDATE " + Table_Editor.build_bracket_table_name (objName) + ExecuteFormat.line1);

			for (int i=0; i<vector_name.size (); i++)
			{
				temp_str = ((String) vector_name.elementAt (i));
				// The first column follows SET padded to seven characters, later ones a comma, a
				// new line and seven spaces, so every name starts in the same column.
				if (i == 0)
					buffer.append ("SET    " + bracket_str1 + temp_str + bracket_str2 + 
									SQLUtil.space_str.substring (0, max_len - temp_str.length ()) + " = " +
									(String) vector_name2.elementAt (i));
				else
					buffer.append (" , " + ExecuteFormat.line1 +
								   "       " + bracket_str1 + temp_str + bracket_str2 + 
									SQLUtil.space_str.substring (0, max_len - temp_str.length ()) + " = " +
									(String) vector_name2.elementAt (i));
			}  // END: for (int i=0; i<vector_name.size (); i++)

			buffer.append (ExecuteFormat.line1);

			for (int i=0; i<vector_pkey_name.size (); i++)
			{
				temp_str = ((String) vector_pkey_name.elementAt (i));
				// A single key uses WHERE padded to seven characters like SET. With several keys
				// WHERE is padded to eleven, matching the later '       AND ' prefix, so all key
				// names line up. Example: keys a and b give WHERE      a, then a new line with AND
				// b.
				if (vector_pkey_name.size () == 1)
					buffer.append ("WHERE  " + bracket_str1 + temp_str + bracket_str2 +
									SQLUtil.space_str.substring (0, pkey_max_len - temp_str.length ()) + " = " + 
									(String) vector_pkey_name2.elementAt (i));
				else
				{
					if (i == 0)
						buffer.append ("WHERE      " + bracket_str1 + temp_str + bracket_str2 +
										SQLUtil.space_str.substring (0, pkey_max_len - temp_str.length ()) + " = " + 
										(String) vector_pkey_name2.elementAt (i));
					else
						buffer.append (ExecuteFormat.line1 + "       AND " + bracket_str1 + temp_str + bracket_str2 +
										SQLUtil.space_str.substring (0, pkey_max_len - temp_str.length ()) + " = " + 
										(String) vector_pkey_name2.elementAt (i));
				}   // END: else
			}  // END: for (int i=0; i<vector_pkey_name.size (); i++)

			buffer.append (ExecuteFormat.line1 + SQLUtil.sql_delimiter);

			return buffer.toString ();
		}
		catch (SQLException ex)
		{
			// Errors from DESCRIBE, such as an unknown table, reach the caller only as an empty
			// string plus a printed stack trace.
			ex.printStackTrace ();
			return "";
		}
		finally
		{
			worker.Release_connection ();
		}

	}  // END: static String buildUpdate (Type type, ConnectInfo connInfo, String objName, H2.ObjType objType)


/************************************************************
 *	build the dynamic sql_str update statement
 ************************************************************/
	static String buildUpdateTemplate (String type, ConnectInfo connInfo, String objName)
	{
		// Produces a variable-based script in three parts: one DECLARE v_ line per column with its
		// type, one SELECT giving each variable a placeholder, and an UPDATE that sets each column
		// from its variable, with the key columns in WHERE.
		String	cmd_str = "DESCRIBE " + objName;
		boolean results;
		ConnectWorker worker = new ConnectWorker (connInfo, null);
		Statement stmt = worker.get_statement ();
 		ResultSet rset;

		try
		{
			results = stmt.execute (cmd_str);

			StringBuffer buffer = new StringBuffer ();
			StringBuffer buffer_declare = new StringBuffer ();
			StringBuffer buffer_select = new StringBuffer ();

			Vector vector_pkey_name = new Vector ();
			Vector vector_name = new Vector ();
			Vector vector_pkey_name2 = new Vector ();
			Vector vector_name2 = new Vector ();
			// Keeps the upper-cased type text of every column, parallel to vector_name, for the
			// DECLARE lines; max_type_len pads those types so the semicolons line up.
			Vector vector_type_name = new Vector ();

			String temp_str;
			int	max_len = 0, pkey_max_len = 0, max_type_len = 0;

			if (results)
			{
				rset = stmt.getResultSet ();

				while (rset.next ())
				{
					if ((rset.getString (4) != null) && (rset.getString(4).equals ("PRI")))
					{
						if (rset.getString (1).length() > pkey_max_len) 
							pkey_max_len = rset.getString(1).length ();
						vector_pkey_name.add (rset.getString(1));

						temp_str = (rset.getString(2)).toUpperCase ();

						if ((temp_str.indexOf ("CHAR") < 0) && (temp_str.indexOf ("TEXT") < 0) && 
							(temp_str.indexOf ("CLOB") < 0) && (temp_str.indexOf ("DATE") < 0))
							vector_pkey_name2.add ("     ");
						else
							vector_pkey_name2.add (" ''  ");
							
					}  // END: if ((rset.getString (4) != null) && (rset.getString(4).equals ("PRI")))

					if (rset.getString (1).length () > max_len) 
						max_len = rset.getString(1).length ();

					vector_name.add (rset.getString(1));

					temp_str = (rset.getString(2)).toUpperCase ();
					if ((temp_str.indexOf ("CHAR") < 0) && (temp_str.indexOf ("TEXT") < 0) && 
						(temp_str.indexOf ("CLOB") < 0) && (temp_str.indexOf ("DATE") < 0))
						vector_name2.add ("     ");
					else
						vector_name2.add (" ''  ");

					if ((temp_str.length ()) > max_type_len) max_type_len = temp_str.length ();
					vector_type_name.add (temp_str);

				}  // END: while (rset.next ())

			}  // END: if (results) 

			max_len ++;
			pkey_max_len ++;

			buffer.append (ExecuteFormat.line1 + "UPDATE " + Table_Editor.build_bracket_table_name (objName) + ExecuteFormat.line1);


			for (int i=0; i<vector_name.size (); i++)
			{
				temp_str = ((String) vector_name.elementAt (i));
				// The name is padded once and then reused, so the column and its v_ variable carry
				// the same trailing spaces. Example: id with max_len 5 becomes id plus three
				// spaces, giving DECLARE v_id, three spaces, then the type.
				temp_str = temp_str + SQLUtil.space_str.substring (0, max_len - temp_str.length ());

				if (i == 0)
				{
					// DECLARE lines end in a literal \n rather than ExecuteFormat.line1, which the
					// other parts use.
					buffer_declare.append ("DECLARE v_" + temp_str + 
											vector_type_name.elementAt (i) +  
											SQLUtil.space_str.substring (0, max_type_len - ((String)vector_type_name.elementAt (i)).length ()) + " ; \n");
					buffer.append ("SET    " + temp_str + " = v_" + temp_str);
					buffer_select.append ("SELECT v_" + temp_str + " = " + (String) vector_name2.elementAt (i));
				}
				else
				{
					buffer_declare.append ("DECLARE v_" + temp_str + 
											vector_type_name.elementAt (i) + 
											SQLUtil.space_str.substring (0, max_type_len - ((String)vector_type_name.elementAt (i)).length ()) + " ; \n");
					buffer.append (" , " + ExecuteFormat.line1 +
								   "       " + temp_str + " = v_" + temp_str);
					buffer_select.append (" , " + ExecuteFormat.line1 + "       v_" + temp_str + " = " + (String) vector_name2.elementAt (i));
				}
			}  // END: for (int i=0; i<vector_name.size (); i++)

			buffer.append (ExecuteFormat.line1);

			for (int i=0; i<vector_pkey_name.size (); i++)
			{
				temp_str = ((String) vector_pkey_name.elementAt (i));
				// Key names are padded to pkey_max_len, which was incremented like max_len, before
				// both the column and its v_ variable are written.
				temp_str = temp_str + SQLUtil.space_str.substring (0, pkey_max_len - temp_str.length ());
				if (vector_pkey_name.size () == 1)
					buffer.append ("WHERE  " + temp_str + " = v_" + temp_str);
				else
				{
					if (i == 0)
						buffer.append ("WHERE      " + temp_str + " = v_" + temp_str);
					else
						buffer.append (ExecuteFormat.line1 + "       AND " + temp_str + " = v_" + temp_str);
				}
			}  // END: for (int i=0; i<vector_pkey_name.size (); i++)

			buffer_select.append (" ; ");

			buffer.append (" ; " + ExecuteFormat.line1 + SQLUtil.sql_delimiter);


			// Declarations come first, then the SELECT, then the UPDATE, because the variables
			// must be declared and given values before the UPDATE reads them.
			return buffer_declare.toString () + ExecuteFormat.line1 + buffer_select.toString () +
				   ExecuteFormat.line1 + buffer.toString ();
		}
		catch (SQLException ex)
		{
			ex.printStackTrace ();
			return "";
		}
		finally
		{
			worker.Release_connection ();
		}

	}  // END: static String buildUpdateTemplate (String type, ConnectInfo connInfo, String objName)


/************************************************************
 *	build the okobj style dynamic sql_str insert statement
 ************************************************************/
	static String buildInsert (Type type, ConnectInfo connInfo, String objName, H2.ObjType objType)
	{
		// Builds an INSERT naming every column, with a VALUES list of placeholders where each
		// value carries a comment naming its column. The key column of DESCRIBE plays no part
		// here, and the text placeholder holds a space between its quotes.
		String	cmd_str = "DESCRIBE " + objName;
		boolean results;
		ConnectWorker worker = new ConnectWorker (connInfo, null);
		Statement stmt = worker.get_statement ();
 		ResultSet rset;

		try
		{
			results = stmt.execute (cmd_str);

			StringBuffer buffer = new StringBuffer ();
			Vector vector_name = new Vector ();
			Vector vector_name2 = new Vector ();
			String temp_str;
			int	max_len = 0;

			if (results)
			{
				rset = stmt.getResultSet ();

				while (rset.next ())
				{
					if (rset.getString (1).length () > max_len) max_len = rset.getString(1).length ();
					vector_name.add (rset.getString(1));

					temp_str = (rset.getString(2)).toUpperCase ();
					if ((temp_str.indexOf ("CHAR") < 0) && (temp_str.indexOf ("TEXT") < 0) && 
						(temp_str.indexOf ("CLOB") < 0) && (temp_str.indexOf ("DATE") < 0))
						vector_name2.add ("     ");
					else
						vector_name2.add (" ' ' ");
				}  // END: while (rset.next ())
			}  // END: if (results) 

			// build bracket
			String bracket_str1;
			String bracket_str2;

			if (1 == H2Properties.getInt (H2Properties.ScriptBracket))  // add
			{
				bracket_str1 = "`";
				bracket_str2 = "`";
			}
			else
			{
				bracket_str1 = "";
				bracket_str2 = "";
			}

			max_len ++;

			buffer.append (ExecuteFormat.line1 + "INSERT INTO " + Table_Editor.build_bracket_table_name (objName) + 
							ExecuteFormat.line1 + "     (" + ExecuteFormat.line1);

			// Column names use the same seven-space indent and padding as the SET list of
			// buildUpdate, with the comma at the start of each later line.
			for (int i=0; i<vector_name.size (); i++)
			{
				temp_str = ((String) vector_name.elementAt (i));
				if (i == 0)
					buffer.append ("       " + bracket_str1 + temp_str + bracket_str2 + 
									SQLUtil.space_str.substring (0, max_len - temp_str.length ()));
				else
					buffer.append (" , " + ExecuteFormat.line1 + "       " + bracket_str1 + temp_str + bracket_str2 + 
									SQLUtil.space_str.substring (0, max_len - temp_str.length ()));
			}  // END: for (int i=0; i<vector_name.size (); i++)

			buffer.append (ExecuteFormat.line1 + "     )" + ExecuteFormat.line1 + "VALUES " + ExecuteFormat.line1 + "     (" + ExecuteFormat.line1);

			for (int i=0; i<vector_name.size (); i++)
			{
				temp_str = ((String) vector_name2.elementAt (i));
				if (i == 0)
					buffer.append ("       " + temp_str);
				else
					buffer.append (" ,  -- " + (String) vector_name.elementAt (i-1) + ExecuteFormat.line1 + 
									"       " + temp_str);
			}  // END: for (int i=0; i<vector_name.size (); i++)

			buffer.append ("    -- " + (String) vector_name.elementAt (vector_name.size () - 1) + ExecuteFormat.line1 + "     )" + 
							ExecuteFormat.line1 + SQLUtil.sql_delimiter);

			return buffer.toString ();
		}
		catch (SQLException ex)
		{
			ex.printStackTrace ();
			return "";
		}
		finally
		{
			worker.Release_connection ();
		}

	}  // END: static String buildInsert (Type type, ConnectInfo connInfo, String objName, H2.ObjType objType)


/************************************************************
 *	build the dynamic sql_str insert statement
 ************************************************************/
	static String buildInsertTemplate (String type, ConnectInfo connInfo, String objName)
	{
		// Variable-based INSERT: DECLAREs and one SELECT for every column as in
		// buildUpdateTemplate, then INSERT INTO with the column list and a VALUES list of the
		// matching v_ variables; no key information is read.
		String	cmd_str = "DESCRIBE " + objName;
		boolean results;
		ConnectWorker worker = new ConnectWorker (connInfo, null);
		Statement stmt = worker.get_statement ();
 		ResultSet rset;

		try
		{
			results = stmt.execute (cmd_str);

			StringBuffer buffer = new StringBuffer ();
			StringBuffer buffer_declare = new StringBuffer ();
			StringBuffer buffer_select = new StringBuffer ();
			Vector vector_name = new Vector ();
			Vector vector_name2 = new Vector ();
			Vector vector_type = new Vector ();

			String temp_str;
			int	max_len = 0, max_type_len = 0;

			if (results)
			{
				rset = stmt.getResultSet ();

				while (rset.next ())
				{
					if (rset.getString (1).length () > max_len) max_len = rset.getString(1).length ();
					vector_name.add (rset.getString(1));

					temp_str = (rset.getString(2)).toUpperCase ();
					if ((temp_str.indexOf ("CHAR") < 0) && (temp_str.indexOf ("TEXT") < 0) && 
						(temp_str.indexOf ("CLOB") < 0) && (temp_str.indexOf ("DATE") < 0))
						vector_name2.add ("     ");
					else
						vector_name2.add (" ' ' ");

					if ((temp_str.length ()) > max_type_len) max_type_len = temp_str.length ();
					vector_type.add (temp_str);

				}  // END: while (rset.next ())
			}  // END: if (results) 

			max_len ++;

			buffer.append (ExecuteFormat.line1 + "INSERT INTO " + Table_Editor.build_bracket_table_name (objName) + ExecuteFormat.line1 +
							"     (" + ExecuteFormat.line1);

			for (int i=0; i<vector_name.size (); i++)
			{
				temp_str = ((String) vector_name.elementAt (i));
				temp_str = temp_str + SQLUtil.space_str.substring (0, max_len - temp_str.length ());

				if (i == 0)
				{
					buffer.append ("       " + temp_str);
					buffer_declare.append ("DECLARE v_" + temp_str + 
											vector_type.elementAt (i) + 
											SQLUtil.space_str.substring (0, max_type_len - ((String)vector_type.elementAt (i)).length ()) + " ; \n");
					buffer_select.append ("SELECT v_" + temp_str + " = " + (String) vector_name2.elementAt (i));
				}
				else
				{
					buffer.append (" , " + ExecuteFormat.line1 + "       " + temp_str);
					buffer_declare.append ("DECLARE v_" + temp_str + 
											vector_type.elementAt (i) +  
											SQLUtil.space_str.substring (0, max_type_len - ((String)vector_type.elementAt (i)).length ()) + " ; \n");
					buffer_select.append (" , " + ExecuteFormat.line1 + "       v_" + temp_str + " = " + (String) vector_name2.elementAt (i));
				}
			}  // END: for (int i=0; i<vector_name.size (); i++)

			buffer.append (ExecuteFormat.line1 + "     )" + ExecuteFormat.line1 + "VALUES " + 
							ExecuteFormat.line1 + "     (" + ExecuteFormat.line1);
			for (int i=0; i<vector_name.size (); i++)
			{
				temp_str = ((String) vector_name.elementAt (i));
				// The padding is recomputed for VALUES so the v_ names there carry the same
				// trailing spaces as in the DECLARE and SELECT lines.
				temp_str = temp_str + SQLUtil.space_str.substring (0, max_len - temp_str.length ());

				if (i == 0)
					buffer.append ("       v_" + temp_str);
				else
					buffer.append (" , " + ExecuteFormat.line1 + "       v_" + temp_str);
			}  // END: for (int i=0; i<vector_name.size (); i++)

			buffer_select.append (" ; ");
			buffer.append (ExecuteFormat.line1 + "     ) ; " + 
							ExecuteFormat.line1 + SQLUtil.sql_delimiter);

			// Same order as buildUpdateTemplate: declarations and assignments precede the
			// statement that uses the variables.
			return buffer_declare.toString () + ExecuteFormat.line1 + buffer_select.toString () +
					ExecuteFormat.line1 + buffer.toString ();
		}
		catch (SQLException ex)
		{
			ex.printStackTrace ();
			return "";
		}
		finally
		{
			worker.Release_connection ();
		}

	}  // END: static String buildInsertTemplate (String type, ConnectInfo connInfo, String objName)


/************************************************************
 *	this will build a dynamic sql_str select into template sql string.
 ************************************************************/
	static String buildSelectInto (Type type, ConnectInfo connInfo, String objName, H2.ObjType objType)
	{
		StringBuffer buffer = new StringBuffer ();

		return buffer.toString ();

	}  // END: static String buildSelectInto (Type type, ConnectInfo connInfo, String objName, H2.ObjType objType)


/************************************************************
 *	this will build a okobj style dynamic sql_str delete template sql string.
 ************************************************************/
	static String buildDelete (Type type, ConnectInfo connInfo, String objName, H2.ObjType objType)
	{
		// Only key columns are read here: the DELETE names the table and a WHERE over the key
		// columns with placeholders, aligned like buildUpdate. A table without a PRI column gets
		// no WHERE clause.
		String	cmd_str = "DESCRIBE " + objName;
		boolean results;
		ConnectWorker worker = new ConnectWorker (connInfo, null);
		Statement stmt = worker.get_statement ();
 		ResultSet	rset;

		try
		{
			results = stmt.execute (cmd_str);

			StringBuffer buffer = new StringBuffer ();

			Vector vector_pkey_name = new Vector ();
			Vector vector_pkey_name2 = new Vector ();
			int pkey_max_len = 0;
			String temp_str;

			if (results)
			{
				rset = stmt.getResultSet ();

				while (rset.next ())
				{
					if ((rset.getString (4) != null) && (rset.getString(4).equals ("PRI")))
					{
						if (rset.getString (1).length() > pkey_max_len) 
							pkey_max_len = rset.getString(1).length ();
						vector_pkey_name.add (rset.getString(1));

						temp_str = ((rset.getString(2)).toUpperCase ());
						if ((temp_str.indexOf ("CHAR") < 0) && (temp_str.indexOf ("TEXT") < 0) && 
							(temp_str.indexOf ("CLOB") < 0) && (temp_str.indexOf ("DATE") < 0))
							vector_pkey_name2.add ("     ");
						else
							vector_pkey_name2.add (" ''  ");
							
					}  // END: if ((rset.getString (4) != null) && (rset.getString(4).equals ("PRI")))
				}  // END: while (rset.next ())

			}  // END: if (results) 

			// build bracket
			String bracket_str1;
			String bracket_str2;

			if (1 == H2Properties.getInt (H2Properties.ScriptBracket))  // add
			{
				bracket_str1 = "`";
				bracket_str2 = "`";
			}
			else
			{
				bracket_str1 = "";
				bracket_str2 = "";
			}

			pkey_max_len ++;

			buffer.append (ExecuteFormat.line1 + "DELETE FROM " + Table_Editor.build_bracket_table_name (objName) + ExecuteFormat.line1);

			for (int i=0; i<vector_pkey_name.size (); i++)
			{
				temp_str = ((String) vector_pkey_name.elementAt (i));
				if (vector_pkey_name.size () == 1)
					buffer.append ("WHERE  " + bracket_str1 + temp_str + bracket_str2 +
									SQLUtil.space_str.substring (0, pkey_max_len - temp_str.length ()) + " = " + 
									(String) vector_pkey_name2.elementAt(i));
				else
				{
					if (i == 0)
						buffer.append ("WHERE      " + bracket_str1 + temp_str + bracket_str2 +
										SQLUtil.space_str.substring (0, pkey_max_len - temp_str.length ()) + " = " + 
										(String) vector_pkey_name2.elementAt (i));
					else
						buffer.append (ExecuteFormat.line1 + "       AND " + bracket_str1 + temp_str + bracket_str2 +
									   SQLUtil.space_str.substring (0, pkey_max_len - temp_str.length ()) + " = " + 
									   (String) vector_pkey_name2.elementAt(i));
				}   // END: else

			}  // END: for (int i=0; i<vector_pkey_name.size (); i++)

			buffer.append (ExecuteFormat.line1 + SQLUtil.sql_delimiter);

			return buffer.toString ();
		}
		catch (SQLException ex)
		{
			ex.printStackTrace ();
			return "";
		}
		finally
		{
			worker.Release_connection ();
		}

	}  // END: static String buildDelete (Type type, ConnectInfo connInfo, String objName, H2.ObjType objType)



/************************************************************
 *	build the dynamic sql_str delete template sql string.
 ************************************************************/
	static String buildDeleteTemplate (String type, ConnectInfo connInfo, String objName)
	{
		// Variable-based DELETE over the primary key; vector_type is filled only for key columns,
		// so index i in it matches index i in vector_pkey_name.
		String	cmd_str = "DESCRIBE " + objName;
		boolean results;
		ConnectWorker worker = new ConnectWorker (connInfo, null);
		Statement stmt = worker.get_statement ();
 		ResultSet	rset;

		try
		{
			results = stmt.execute (cmd_str);

			StringBuffer buffer = new StringBuffer ();
			StringBuffer buffer_declare = new StringBuffer ();
			StringBuffer buffer_select = new StringBuffer ();

			Vector vector_pkey_name = new Vector ();
			Vector vector_pkey_name2 = new Vector ();
			Vector vector_type = new Vector ();
			int pkey_max_len = 0, max_type_len = 0;
			String temp_str;

			if (results)
			{
				rset = stmt.getResultSet ();

				while (rset.next ())
				{
					if ((rset.getString (4) != null) && (rset.getString(4).equals ("PRI")))
					{
						if (rset.getString (1).length() > pkey_max_len) 
							pkey_max_len = rset.getString(1).length ();
						vector_pkey_name.add (rset.getString(1));

						temp_str = (rset.getString(2)).toUpperCase ();

						if ((temp_str.indexOf ("CHAR") < 0) && (temp_str.indexOf ("TEXT") < 0) && 
							(temp_str.indexOf ("CLOB") < 0) && (temp_str.indexOf ("DATE") < 0))
							vector_pkey_name2.add ("     ");
						else
							vector_pkey_name2.add (" ''  ");

						if (temp_str.length () > max_type_len) max_type_len = temp_str.length ();
						vector_type.add (temp_str);
					}  // END: if ((rset.getString (4) != null) && (rset.getString(4).equals ("PRI")))
				}  // END: while (rset.next ())

			}  // END: if (results) 

			pkey_max_len ++;

			buffer.append (ExecuteFormat.line1 + "DELETE FROM " + Table_Editor.build_bracket_table_name (objName) + 
							ExecuteFormat.line1);

			for (int i=0; i<vector_pkey_name.size (); i++)
			{
				temp_str = ((String) vector_pkey_name.elementAt (i));

				// In the single-key case WHERE builds the variable from the unpadded name while
				// DECLARE and SELECT use the padded one; the two differ only by trailing spaces.
				temp_str = temp_str + SQLUtil.space_str.substring (0, pkey_max_len - temp_str.length ());
				if (vector_pkey_name.size () == 1)
				{
					buffer.append ("WHERE  " + temp_str + " = v_" + ((String) vector_pkey_name.elementAt (i)));
					buffer_declare.append ("DECLARE v_" + temp_str + 
											vector_type.elementAt (i) + 
											SQLUtil.space_str.substring (0, max_type_len - ((String)vector_type.elementAt (i)).length ()) + " ; \n");
					buffer_select.append ("SELECT v_" + temp_str + " = " + (String) vector_pkey_name2.elementAt (i));
				}
				else
				{
					if (i == 0)
					{
						buffer.append ("WHERE      " + temp_str + " = v_" + temp_str);
						buffer_declare.append ("DECLARE v_" + temp_str + 
												vector_type.elementAt (i) + 
												SQLUtil.space_str.substring (0, max_type_len - ((String)vector_type.elementAt (i)).length ()) + " ; \n");
						buffer_select.append ("SELECT v_" + temp_str + " = " + (String) vector_pkey_name2.elementAt (i));
					}
					else
					{
						buffer.append (ExecuteFormat.line1 + "       AND " + temp_str + " = v_" + temp_str);

						buffer_declare.append ("DECLARE v_" + temp_str + 
											   vector_type.elementAt (i) + 
											   SQLUtil.space_str.substring (0, max_type_len - ((String)vector_type.elementAt (i)).length ()) + " ; \n");
						buffer_select.append (" , " + ExecuteFormat.line1 + "       v_" + temp_str + " = " + (String) vector_pkey_name2.elementAt (i));
					}
				}

			}  // END: for (int i=0; i<vector_pkey_name.size (); i++)

			buffer_select.append (" ; ");

			buffer.append (" ; " + ExecuteFormat.line1 + SQLUtil.sql_delimiter);

			// Declarations, the assigning SELECT and then the DELETE, in that order.
			return buffer_declare.toString () + ExecuteFormat.line1 + buffer_select.toString () +
					ExecuteFormat.line1 + buffer.toString ();
		}
		catch (SQLException ex)
		{
			ex.printStackTrace ();
			return "";
		}
		finally
		{
			worker.Release_connection ();
		}

	}  // END: static String buildDeleteTemplate (String type, ConnectInfo connInfo, String objName)



/************************************************************
 *	build cursor sql string.
 ************************************************************/
	static String buildCursor (Type type, ConnectInfo connInfo, String objName, H2.ObjType objType)
	{
		// Generates a MySQL stored-program cursor block: a Done flag, one DECLARE per column with
		// its type, a cursor over all columns of the table, a handler that sets Done, and a REPEAT
		// loop that fetches into the v_ variables until Done, then closes the cursor.
		String	cmd_str = "DESCRIBE " + objName;
		boolean results;
		ConnectWorker worker = new ConnectWorker (connInfo, null);
		Statement stmt = worker.get_statement ();
 		ResultSet	rset;

		try
		{
			// The brackets are stripped after cmd_str was built, so DESCRIBE still uses the name
			// as passed in, while the cursor gets the unquoted identifier Cursor_ plus the name;
			// FROM adds quoting back through build_bracket_table_name.
			objName = Table_Editor.remove_bracket_object_name (objName);
			results = stmt.execute (cmd_str);

			StringBuffer buffer = new StringBuffer ();

			Vector vector_name = new Vector ();
			Vector vector_name2 = new Vector ();
			int	max_len = 0, max_len_type = 0;
			String temp_str, temp_str2, pad_string;

			// pad_string indents each generated line by four spaces; the Done variable is declared
			// before the column variables.
			pad_string = "    ";
			buffer.append (ExecuteFormat.line1 + pad_string + "DECLARE Done INT DEFAULT 0 ;" + ExecuteFormat.line1 +
						   ExecuteFormat.line1);

			if (results)
			{
				rset = stmt.getResultSet ();

				while (rset.next ())
				{
					if (rset.getString (1).length () > max_len) max_len = rset.getString(1).length ();
					vector_name.add (rset.getString(1));
					vector_name2.add ((rset.getString(2)).toUpperCase ());
					// The type width is taken from the original text, which for ASCII type names
					// equals the length of the upper-cased copy stored for the DECLARE lines.
					if (rset.getString (2).length () > max_len_type) max_len_type = rset.getString (2).length ();
				}  // END: while (rset.next ())

			}  // END: if (results) 

			max_len ++;
			max_len_type ++;

			for (int i=0; i<vector_name.size (); i++)
			{
				temp_str = ((String) vector_name.elementAt (i));
				temp_str2 = ((String) vector_name2.elementAt (i));

				buffer.append (pad_string + "DECLARE v_" + temp_str + SQLUtil.space_str.substring (0, max_len - temp_str.length ()) +
								temp_str2 + SQLUtil.space_str.substring (0, max_len_type - temp_str2.length ()) + "; " + 
								ExecuteFormat.line1);
			}

			buffer.append (ExecuteFormat.line1 + pad_string + "DECLARE Cursor_" + objName + " CURSOR FOR " + 
							ExecuteFormat.line1);
			buffer.append (pad_string + "      SELECT ");

			for (int i=0; i<vector_name.size (); i++)
			{
				temp_str = ((String) vector_name.elementAt (i));

				if (i == 0)
					buffer.append (temp_str + SQLUtil.space_str.substring (0, max_len - temp_str.length ()));
				else
					buffer.append (" , " + ExecuteFormat.line1 + pad_string + "             " + temp_str + 
								   SQLUtil.space_str.substring (0, max_len - temp_str.length ()));
			}  // END: for (int i=0; i<vector_name.size (); i++)

			buffer.append (ExecuteFormat.line1 + pad_string + "      FROM   " + Table_Editor.build_bracket_table_name (objName) + " ; " + 
							ExecuteFormat.line1 + ExecuteFormat.line1);

			// SQLSTATE '02000' is the no-data condition FETCH raises past the last row; the
			// CONTINUE handler sets Done to 1 instead of ending the block, so UNTIL Done stops the
			// loop. It follows the cursor because MySQL requires handler declarations after cursor
			// declarations.
			buffer.append (pad_string + "DECLARE CONTINUE HANDLER FOR SQLSTATE '02000' SET Done = 1 ; " + ExecuteFormat.line1);
			buffer.append (ExecuteFormat.line1 + pad_string + "OPEN Cursor_" + objName + " ; " + ExecuteFormat.line1);
			buffer.append (ExecuteFormat.line1 + pad_string + "REPEAT ");
			buffer.append (ExecuteFormat.line1 + pad_string + "     FETCH Cursor_" + objName + ExecuteFormat.line1 + pad_string +
							"     INTO  ");

			// The INTO list walks vector_name in the same order as the SELECT list, so each
			// fetched value lands in the variable of its own column.
			for (int i=0; i<vector_name.size (); i++)
			{
				temp_str = ((String) vector_name.elementAt (i));

				if (i == 0)
					buffer.append ("v_" + temp_str + SQLUtil.space_str.substring (0, max_len - temp_str.length ()));
				else
					buffer.append (" , " + ExecuteFormat.line1 + pad_string + "           v_" + temp_str + 
								   SQLUtil.space_str.substring (0, max_len - temp_str.length ()));
			}  // END: for (int i=0; i<vector_name.size (); i++)

			buffer.append (" ; " + ExecuteFormat.line1);

			buffer.append (ExecuteFormat.line1 + pad_string + "UNTIL Done END REPEAT ; " + ExecuteFormat.line1);
			buffer.append (ExecuteFormat.line1 + pad_string + "CLOSE Cursor_" + objName + " ; " + 
							ExecuteFormat.line1 + ExecuteFormat.line1);

			return buffer.toString ();

		}
		catch (SQLException ex)
		{
			ex.printStackTrace ();
			return "";
		}
		finally
		{
			worker.Release_connection ();
		}

	}  // END: static String buildCursor (Type type, ConnectInfo connInfo, String objName, H2.ObjType objType)

private String buildRaiseAppErrors (Type type, ConnectInfo connInfo, String objName, H2.ObjType objType)
	throws SQLException
{
	return "";
}  // END: private String buildRaiseAppErrors (Type type, ConnectInfo connInfo, String objName, H2.ObjType objType)




/************************************************************
 *	build update statement with variables for objType.
 ************************************************************/
private String buildUpdateWithVariables (Type type, ConnectInfo connInfo, String objName, H2.ObjType objType)
	throws SQLException
{
	// Used for UpdateWithVariables and as the fallback at the end of build; the template reads the
	// columns through DESCRIBE whatever the object kind is.
	return buildUpdateTemplate (objType.toString (), connInfo, objName);
}  // END: private String buildUpdateWithVariables (Type type, ConnectInfo connInfo, String objName, H2.ObjType objType)



/************************************************************
 *	build insert statement with variables for objType.
 ************************************************************/
private String buildInsertWithVariables (Type type, ConnectInfo connInfo, String objName, H2.ObjType objType) 
	throws SQLException
{
	return null;
}  // END: private String buildInsertWithVariables (Type type, ConnectInfo connInfo, String objName, H2.ObjType objType)


/************************************************************
 *	build delete statement with variables for objType.
 ************************************************************/
private String buildDeleteWithVariables (Type type, ConnectInfo connInfo, String objName, H2.ObjType objType) 
	throws SQLException
{
	return null;
}  // END: private String buildDeleteWithVariables (Type type, ConnectInfo connInfo, String objName, H2.ObjType objType)




private String buildTruncateTable (Type type, ConnectInfo connInfo, String objName, H2.ObjType objType) 
	throws SQLException
{
	// This line and the DELETE FROM below end only with H2.newLine, not with SQLUtil.sql_delimiter
	// like the other builders.
	return "TRUNCATE TABLE " + getScriptObjName (connInfo, objName) + H2.newLine;
}  // END: private String buildTruncateTable (Type type, ConnectInfo connInfo, String objName, H2.ObjType objType) 



private String buildDeleteTable (Type type, ConnectInfo connInfo, String objName, H2.ObjType objType) 
	throws SQLException
{
	return "DELETE FROM " + getScriptObjName (connInfo, objName) + H2.newLine;
}  // END: private String buildDeleteTable (Type type, ConnectInfo connInfo, String objName, H2.ObjType objType) 


private String buildColumnSQL (Frame frame, Type type, ConnectInfo connInfo, String table_name, H2.ObjType objType) 
	throws SQLException
{
	return null;
}  // END: private String buildColumnSQL (Frame frame, Type type, ConnectInfo connInfo, String table_name, H2.ObjType objType) 


private String buildDropIndex (Type type, ConnectInfo connInfo, String table_name, H2.ObjType objType) 
	throws SQLException
{
	// One DROP INDEX for each index of the table except the primary key.
	StringBuffer buffer = new StringBuffer ();
	Vector vector_name = new Vector ();

	// Reads index names through connInfo.stmt directly, so no ConnectWorker is opened or released
	// here; each listed index gets its own ALTER TABLE ... DROP INDEX statement.
	SQLUtil.get_table_index_list (connInfo.stmt, table_name, vector_name);
	for (int i=0; i<vector_name.size (); i++)
		buffer.append ("ALTER TABLE " + table_name + " DROP INDEX " + vector_name.elementAt (i) + SQLUtil.sql_delimiter);

	return buffer.toString ();
}  // END: private String buildDropIndex (Type type, ConnectInfo connInfo, String table_name, H2.ObjType objType) 



private String buildModifyPKey (Type type, ConnectInfo connInfo, String table_name, H2.ObjType objType) 
	throws SQLException
{
	// Built from the name alone without querying the database; CASCADE is added to the DROP
	// PRIMARY KEY clause.
	return "ALTER TABLE " + getScriptObjName (connInfo, table_name) + H2.newLine +
			"      DROP PRIMARY KEY CASCADE ; " + H2.newLine;
}  // END: private String buildModifyPKey (Type type, ConnectInfo connInfo, String table_name, H2.ObjType objType) 



private String buildModifyFKey (Type type, ConnectInfo connInfo, String table_name, H2.ObjType objType) 
	throws SQLException
{
	// The table's foreign keys are dropped, then added again as they are now, for the user to edit.
	StringBuffer buffer = new StringBuffer ();
	Vector vector_fkey_const_name = new Vector ();

	// A FOREIGN_KEY node carries the key's name, so the map SQLUtil fills, looked up by that name,
	// gives the table that holds it; for a TABLE node the name already is the table.
	if (H2.ObjType.FOREIGN_KEY == objType)
	{  // a key is given: work on the table that holds it
		HashMap map_table_name = new HashMap ();
		SQLUtil.get_table_name_and_fkey_map (connInfo, map_table_name);
		table_name = (String) map_table_name.get (table_name);
	}

	SQLUtil.get_table_fkey_constraint_name (connInfo, table_name, vector_fkey_const_name);
	for (int i=0; i<vector_fkey_const_name.size (); i++)
		buffer.append ("ALTER TABLE " + table_name + " DROP FOREIGN KEY " + vector_fkey_const_name.elementAt (i) + SQLUtil.sql_delimiter);

	// The DROP statements come first and the current definitions from SQLUtil.get_table_fkeys
	// follow, so running the script unchanged removes and recreates the same keys.
	return buffer.toString () + SQLUtil.get_table_fkeys (connInfo, table_name);
}  // END: private String buildModifyFKey (Type type, ConnectInfo connInfo, String table_name, H2.ObjType objType)


/*************************************************************
 * build enable or disable foreign key
 *************************************************************/
private String buildEnableFKey (Type type, ConnectInfo connInfo, String table_name, H2.ObjType objType, boolean bEnable) 
	throws SQLException
{
	// Both branches set FOREIGN_KEY_CHECKS for the session, since MySQL has no per-table
	// foreign key switch. No individual foreign-key name is used.
	if (bEnable) 
		return "SET FOREIGN_KEY_CHECKS = 1 " + SQLUtil.sql_delimiter;
	else  // if (bEnable) 
		return "SET FOREIGN_KEY_CHECKS = 0 " + SQLUtil.sql_delimiter;
}  // END: private String buildEnableFKey (Type type, ConnectInfo connInfo, String table_name, H2.ObjType objType, boolean bEnable) 


/*************************************************************
 * build enable or disable trigger
 *************************************************************/
private String buildEnableTrigger (Type type, ConnectInfo connInfo, String table_name, H2.ObjType objType, boolean bEnable) 
	throws SQLException
{
	return "MySQL has not yet implemented this feature.";
}  // END: private String buildEnableTrigger (Type type, ConnectInfo connInfo, String table_name, H2.ObjType objType, boolean bEnable) 


}  // END: public class BuildSQL extends BuildSQLCommon
