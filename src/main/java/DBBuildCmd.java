/*
 * Supplies the parameter table and the list of accepted command keys that the line parser in
 * DBBuildCmdCommon uses. Its getParamInfo covers connection, database and user commands and defers
 * every other command to the base table, so the two switches together decide which parameters a
 * script line must carry.
 */
import java.util.Vector;

public class DBBuildCmd extends DBBuildCmdCommon
{

	/**
	 * Hides the base method with the same signature, so the parser reaches it by naming
	 * DBBuildCmd. For Connect it yields User, Password, Host, Database and Port; only Password is
	 * optional, because the one-argument ParamInfo constructor marks it so.
	 */
	protected static Vector<ParamInfo> getParamInfo(Cmd cmd)
	{
		Vector<ParamInfo> paramInfo = new Vector<ParamInfo>();
        switch(cmd)
        {
       		case Connect:
        	{
          		paramInfo.add(new ParamInfo(Param.User));
           		paramInfo.add(new ParamInfo(Param.Password));
           		paramInfo.add(new ParamInfo(Param.Host));
           		paramInfo.add(new ParamInfo(Param.Database));
           		paramInfo.add(new ParamInfo(Param.Port));
           		break;
        	}
        	case CreateDatabase:
        	{
         		paramInfo.add(new ParamInfo(Param.Database));
           		break;
        	}
        	case DropDatabase:
        	{
         		paramInfo.add(new ParamInfo(Param.Database));
           		break;
        	}
        	case CreateDBOUser:
        	case CreateUser:
        	{
           		paramInfo.add(new ParamInfo(Param.User));
           		paramInfo.add(new ParamInfo(Param.Password));
           		paramInfo.add(new ParamInfo(Param.Database));
           		break;
        	}
        	case GrantExecSP:
        	{
             	paramInfo.add(new ParamInfo(Param.User));
           		break;
            }
        	default:
        	{
        		// null means this table has no entry, so the base table is asked; a command absent
        		// from both still yields null.
        		paramInfo = null;
         		break;    
        	}
        }
        if(null == paramInfo)
        { paramInfo = DBBuildCmdCommon.getParamInfo(cmd); }
        return paramInfo;		
	}
	
	/**
	 * The parser matches only these keys, so a constant such as Grant or DropUser is rejected as
	 * unsupported.
	 */
	public static Vector<Cmd> getSupportedCmdList()
	{
		Vector<Cmd> cmdList = new Vector<Cmd>();
        cmdList.add(Cmd.Comments);
        cmdList.add(Cmd.Connect);
        cmdList.add(Cmd.CreateDatabase);
        cmdList.add(Cmd.CreateDBOUser);
        cmdList.add(Cmd.CreateUser);
        cmdList.add(Cmd.DropDatabase);
        cmdList.add(Cmd.Empty);
        cmdList.add(Cmd.ExecExternalCommand);
        cmdList.add(Cmd.GrantExecSP);
        cmdList.add(Cmd.InstallDir);
        cmdList.add(Cmd.InstallDirRecur);
        cmdList.add(Cmd.InstallFile);
        cmdList.add(Cmd.InstallFileToFile);
        cmdList.add(Cmd.LoadDataDir);
        cmdList.add(Cmd.LoadDataDirRecur);
        cmdList.add(Cmd.LoadDataFile);
		return cmdList;
	}
}
