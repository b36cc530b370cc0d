/*
 * Parses one line of a build script into a Cmd constant carrying its parameters. A trimmed line is
 * classified as Empty or Comments; otherwise it is split at the first colon into a command key and
 * a tail of key=value pairs separated by semicolons. The key is matched case-insensitively against
 * DBBuildCmd's supported list. Required parameters come from DBBuildCmd.getParamInfo, which falls
 * back to the table here, and any failure raises CmdParsingException, whose message adds the
 * command's syntax once the command is known. The parsed keys and values are stored on the enum
 * constant itself, so every holder of that constant sees them and the next successful parse of the
 * same command replaces them.
 */
import java.util.Vector;

public class DBBuildCmdCommon
{
	/************************** enum Cmd ****************************************/	
	
	enum Cmd
	{
		AlterIndexTablespace	("Alter_Index_Tablespace"),
		Connect					("Connect"),
		CreateDatabase			("Create_Database"),
		CreateDBOUser			("Create_DBO_User"),
		CreateUser				("Create_User"),
		CreateUserByTemplate	("Create_User_By_Template"),
		DropDatabase			("Drop_Database"),
		DropUser				("Drop_User"),
		ExecExternalCommand		("Exec_External_Command"),
		Grant					("Grant"),
		GrantExecSP				("Grant_Exec_SP"),
		InstallDir				("Install_Dir"),
		InstallDirRecur			("Install_Dir_Recur"),
		InstallFile				("Install_File"),
		InstallFileToFile		("Install_File_To_File"),
		LoadDataDir				("Load_Data_Dir"),
		LoadDataDirRecur		("Load_Data_Dir_Recur"),
		LoadDataFile			("Load_Data_File"),
		/**
		 * Lookup uses the key string, so a script writes this constant as Load_Data_Dir_NonBulk
		 * rather than by its Java name.
		 */
		LoadDataDirReg			("Load_Data_Dir_NonBulk"),
		LoadDataDirRecurReg		("Load_Data_Dir_Recur_NonBulk"),
		LoadDataFileReg			("Load_Data_File_NonBulk"),
		RecompileProcedure		("Recompile_Procedure"),
		// special types
		Comments				("Comments"),				// as indication that the line is comments only
		Empty					("Empty"),					// as indication that the line is empty only
		Unknown					("Unknown");
	
		/**
		 * Text matched case-insensitively against a line's command key and printed as the head of
		 * the syntax hint.
		 */
		private final String key;

		// paramKeys and paramValues maintain one to one mapping
		private Vector<String> paramKeys;	// after calling @attachParams(), paramKeys would be available
		private Vector<String> paramValues;

		Cmd(String _key)
		{ key = _key; }
	
		String getKey()
		{ return key; }
		/**
		 * Stores the given vectors by reference; since an enum constant is a single shared
		 * instance, a later parse of the same command overwrites what earlier callers read.
		 */
		void attachParams(Vector<String> keys, Vector<String> values)
		{
			paramKeys = keys;
			paramValues = values;
		}
		/**
		 * Linear case-insensitive search; with duplicate keys the first one wins, and null comes
		 * back when no params are attached or the key is absent.
		 */
		String getParamValue(Param param)
		{
			String value = null;
			if( null != paramKeys && null != paramValues)
			{ 
				for(int i = 0; i < paramKeys.size(); i++)
				{
					if(0
							== param.getKey().compareToIgnoreCase(paramKeys.get(i)))
					{return paramValues.get(i);}
				}
			}
			return value;
		}

	}
	
	/************************** enum Param ****************************************/	
	enum Param
	{
		ColTerm			("ColTerm"),
		Command			("Command"),
		Database		("Database"),
		DataTablespace	("Data_Tablespace"),
		Dir				("Dir"),
		File			("File"),
		Grant			("Grant"),
		Host			("Host"),
		IndexTablespace	("Index_Tablespace"),
		Password		("Password"),
		Port			("Port"),
		Quota			("Quota"),
		ResultFile		("Result_File"),
		RowTerm			("RowTerm"),
		SID				("SID"),
		TemplateFile	("Template_File"),
		TempTablespace	("Temp_Tablespace"),
   		User			("User"),			
		// special types
		Unknown			("Unknown");
		
		private final String key;
	
		Param(String _key)
		{ key = _key; }
	
		String getKey()
		{ return key; }
	}

	/************************** class ParamInfo ****************************************
	 *	specify param type, and if it is required for a command
	 *****************************************************************************************************************************/	
	static class ParamInfo
	{
		Param param;
		boolean bRequired;

		/**
		 * Compares the constant name, so only Password is optional by default and every other
		 * param, Port included, is required.
		 */
		ParamInfo(Param _param)
		{ 
			param = _param; 
			  // password is default optional
			 if ( param.name().equals("Password"))
			  {
				 bRequired = false;
			  }
			 else
			 {
			  bRequired = true;
			 }
		  }

		ParamInfo(Param _param, boolean _bRequired)
		{ 
			param = _param; 
			bRequired = _bRequired;
		}
	}
	
	// each Cmd has its parameter info vector list
	 protected static Vector<ParamInfo> getParamInfo(Cmd cmd)
     {
         Vector<ParamInfo> paramInfo = new Vector<ParamInfo>();
         switch(cmd)
         {
        	case Comments:
        	case Empty:
        	{
        		// Returns an empty vector, not null, so these lines need no parameters and skip
        		// the base fallback.
        		break;
        	}
        	case ExecExternalCommand:
        	{
         		paramInfo.add(new ParamInfo(Param.Command));           		
        		break;
        	}
        	case InstallDir:
        	{
           		paramInfo.add(new ParamInfo(Param.Dir));
        		break;
        	}       	
        	case InstallDirRecur:
        	{
           		paramInfo.add(new ParamInfo(Param.Dir));
        		break;
        	}     
        	case InstallFile:
        	{
           		paramInfo.add(new ParamInfo(Param.File));
        		break;
        	}     
        	case InstallFileToFile:
        	{
           		paramInfo.add(new ParamInfo(Param.File));
           		paramInfo.add(new ParamInfo(Param.ResultFile));
        		break;
        	}     
        	case LoadDataDir:
        	case LoadDataDirReg:
        	{
           		paramInfo.add(new ParamInfo(Param.Dir));
           		paramInfo.add(new ParamInfo(Param.RowTerm));
           		paramInfo.add(new ParamInfo(Param.ColTerm));
         		break;
        	}
        	case LoadDataDirRecur:
        	case LoadDataDirRecurReg:
        	{
           		paramInfo.add(new ParamInfo(Param.Dir));
           		paramInfo.add(new ParamInfo(Param.RowTerm));
           		paramInfo.add(new ParamInfo(Param.ColTerm));
         		break;
        	}       	
        	case LoadDataFile:
        	case LoadDataFileReg:
        	{
           		paramInfo.add(new ParamInfo(Param.File));
           		paramInfo.add(new ParamInfo(Param.RowTerm));
           		paramInfo.add(new ParamInfo(Param.ColTerm));
        		break;
        	}        	
        	default:
        	{
        		// null marks a command this table does not know; it is passed back to
        		// DBBuildCmd.getParamInfo.
        		paramInfo = null;
        		break;
        	}
         }
         return paramInfo;
     }
	

	/**
	 * Filled once by init from DBBuildCmd.getSupportedCmdList and read by every later parse.
	 */
	private static Vector<Cmd> supportedCmds;
	
	// <cmdKeyTerminator> is used to divide command key and parmeter key/value pairs
	// each key value pair has form <paramKey paramKeyTerminator paramValue paramValueTerminator>
	private static final char cmdKeyTerminator = ':';
	private static final char paramKeyTerminator = '=';		// Database=..; 

	// substitute values and term, col values cannot contain ;
	private static final char paramValueTerminator = ';';	// User=<User>; 
	/**
	 * Must sit at index 0 of the trimmed line, so "  -- note" is a comment but "Connect: -- note"
	 * is not.
	 */
	private static final String commentMarker = "--";
	
	// need init into before parsing	
	private static synchronized void init()
	{
		// The method is synchronized, so when first parses overlap the list is loaded once.
		if(null == supportedCmds)
		{
			supportedCmds = DBBuildCmd.getSupportedCmdList();
		}
			
	}
	
	public static Cmd parseLineIntoCmd( String line)
	throws CmdParsingException
	{
		init();
		
		line = line.trim();
		if( H2.isNullOrEmpty(line) )
		{return Cmd.Empty;}
		// comments
		else if(0 == line.indexOf(commentMarker))
		{return Cmd.Comments;}
		
		Cmd cmd = null;
		
	    // a cmd line must begin with a key followed by the cmdKeyTerminator
		// command must be the same as the command in supportedCmds
	    int cmdKeyTermPos = line.indexOf(cmdKeyTerminator);
	    if(-1 == cmdKeyTermPos)
	    {
			throw new CmdParsingException(line, "Command key terminator : not found.");	    	
	    }
	    // Only the first colon splits, so "Connect: Host=a:b; ..." keeps the later colon inside
	    // the Host value.
	    String cmdKey = line.substring(0, cmdKeyTermPos).trim();
		// Case-insensitive, so "create_database" matches CreateDatabase.
		for(int i = 0; i < supportedCmds.size(); i++)
		{
			if(0
					== supportedCmds.get(i).getKey().compareToIgnoreCase(cmdKey) )
			{				
				cmd = supportedCmds.get(i);
				break;				
			}
		}
		if(null == cmd)
		{
			throw new CmdParsingException(line, "Unsupport command "+ cmdKey);
		}
		
		// parse key/value pairs
		Vector<String> keyValuePairs = H2.split(line.substring(cmdKeyTermPos + 1), paramValueTerminator);
		
		Vector<String> paramKeys = new Vector<String>();// maintains one to 1 mapping with paramValues
		Vector<String> paramValues = new Vector<String>();
		// validate and parse each key/value pair
		for(String keyAndValue : keyValuePairs)
		{
			Vector<String> pairs = H2.split(keyAndValue, paramKeyTerminator);
			// Each piece must split into exactly two parts at '='; a piece such as "Database"
			// without '=' rejects the line, and the message includes the syntax.
			if(2 != pairs.size())
			{
				throw new CmdParsingException(line, "Invalid parameter format - "+ keyAndValue, cmd);
			}
			
			// Both sides are trimmed, so " User = sa " is stored as key User and value sa.
			paramKeys.add(pairs.get(0).trim());
			paramValues.add(pairs.get(1).trim());
		}
		
		// check if all require params present
		Vector<ParamInfo> paramInfo = DBBuildCmd.getParamInfo(cmd);
		// for each required param, check if its key~value pair is present
		for(ParamInfo pi : paramInfo)
		{
			// Optional params are skipped, and keys that the table does not name are never
			// checked, so extra keys are kept and attached.
			if( pi.bRequired) 
			{
				boolean bNotFound = true;
				// find out if param is presented in paramKeys
				for(int i = 0; i < paramKeys.size(); i++ )
				{
					if(0 != pi.param.getKey().compareToIgnoreCase(paramKeys.get(i)) )
					{ continue;}
					// found param is presented; check if there is value attached
					if( H2.isNullOrEmpty(paramValues.get(i)) )
					{
						throw new CmdParsingException(line, "Missing value for paramter "+pi.param.getKey(), cmd);
					}
					bNotFound = false;
					break;
				}
				if( bNotFound )
				{
					throw new CmdParsingException(line, "Required parameter "+ pi.param.getKey() +" not found.", cmd);
				}
			}
		}
		
		// Attached only after every check passes, so a failed parse leaves the constant's earlier
		// params in place.
		cmd.attachParams(paramKeys, paramValues);
		
		return cmd;
	}

	/************************************ class CmdParsingException ***********************************************************/	
	static class CmdParsingException extends Exception
	{
		private Cmd cmd;
		private String line;	
		private String error;
		
		/**
		 * Used once the command is known, so getMessage can append its correct syntax.
		 */
		CmdParsingException(String _line, String _error, Cmd _cmd)
		{
			cmd = _cmd;
			line = _line;
			error = _error;
	
		}
		/**
		 * Used before the command is identified, such as a missing colon or an unsupported key, so
		 * no syntax hint is shown.
		 */
		CmdParsingException(String _line, String _error)
		{
			cmd = null;
			line = _line;
			error = _error;
	
		}
		/**
		 * Builds "Invalid Command :", the line, a blank line, "Error :" and the error, each
		 * followed by H2.newLine, then the syntax when the command is set.
		 */
		@Override
		public String getMessage()
		{
			String message = "";
			message += "Invalid Command :"+ H2.newLine;
			message += line + H2.newLine;
			message += H2.newLine;
			message += "Error :"+ H2.newLine;
			message += error + H2.newLine;
			if(null != cmd)
			{				
				message += H2.newLine;
				message += "Correct Syntax : "+ H2.newLine;
				message += getCmdSyntax(cmd);
			}
			return message;
		}
		
	}
	/**
	 * Lists every table parameter, optional ones too, with no marking. For example, CreateDatabase
	 * gives "Create_Database:Database=<Database>;" and Connect gives
	 * "Connect:User=<User>;Password=<Password>;Host=<Host>;Database=<Database>;Port=<Port>;".
	 */
	private static String getCmdSyntax(Cmd cmd)
	{
		String Syntax = "";
	    Syntax += cmd.getKey() + cmdKeyTerminator;    
	    Vector<ParamInfo> paramInfo = DBBuildCmd.getParamInfo(cmd);
   		for(int i = 0; i < paramInfo.size(); i++)
   		{
   			String paramKey = paramInfo.get(i).param.getKey();
   			Syntax += paramKey+ paramKeyTerminator
   						+ "<"+ paramKey+ ">"
   						+ paramValueTerminator;
   		}  	    
		return Syntax;
	}
}
