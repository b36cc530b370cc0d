/*
 * Starts the application and holds its global state. main sends stderr and stdout to two log files
 * in the parent directory, reads the database type once into static flags, and creates the
 * system-procedure and schema-info managers. It then builds the shared UI objects in H2 and marks
 * H2 as initialised. Other classes read the flags and managers through static getters, which
 * return false or null until main has run.
 */
import com.DALVENIX.sql.DB_Conn;

import java.awt.Frame;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

class Javasql {
    
    static String m_log_file    = ".." + File.separator + H2.PRODUCT_NAME + "JavaErrors.log"; 
    static String m_sql_error_file = ".." + File.separator + H2.PRODUCT_NAME + "DatabaseErrors.log" ;
    
    static Frame focusedFrame = null;
    static H2Frame homeFrame = null;
    
    private static boolean bIsMSSQL = false;
    private static boolean bIsOracle = false;
    private static boolean bIsMySQL = false;
    private static boolean bIsMSAccess = false;
    
    private static H2SysProcManager	sysProcManager = null;
    
	private static JSchemaInfoManager	schemaInfoManager = null;

    
    public static void main(String[] arg) throws InterruptedException {
    	try {
  	        // stderr is redirected before stdout, so if only the second file cannot be opened,
  	        // errors still go to the log while normal output stays on the console; both streams
  	        // flush automatically.
  	        System.setErr(new PrintStream(
  	             new FileOutputStream(new File(m_log_file)),true));
  	        System.setOut(new PrintStream(
  	             new FileOutputStream(new File(m_sql_error_file)),true));
        } catch (FileNotFoundException ex) {
  	        //日志文件无法创建时继续使用控制台输出
        }
        
    	H2Identifier h2dbIdentifier = new H2Identifier();
    	bIsMSSQL = h2dbIdentifier.isMSSQL();
    	bIsOracle = h2dbIdentifier.isOracle();
    	bIsMySQL = h2dbIdentifier.isMySQL();
    	bIsMSAccess = h2dbIdentifier.isMSAccess();
   
      	sysProcManager = new H2SysProcManager();
      	
      	schemaInfoManager = new JSchemaInfoManager();
      	
      	// Hands the manager to DB_Conn before any UI objects are created.
      	DB_Conn.setSysProcManager(sysProcManager);
      	
      	H2UIManager.setLAF(H2Properties.getInt(H2Properties.LookAndFeel,0));
	    H2.connectForm = new ConnectForm();
	    H2.queryHistory = new H2QueryHistory();
	    H2.fileManager = new FileManager();
	    H2.objectBrowser = new Object_Browser();
    	// Set only after every shared object above exists.
    	H2.H2DBInited = true;
    }
    
    public static boolean isMSSQL() {
    	return bIsMSSQL;
    }
    
    public static boolean isOracle() {
    	return bIsOracle;
    }
    
    public static boolean isMySQL() {
    	return bIsMySQL;
    }
    
    public static boolean isMSAccess() {
    	return bIsMSAccess;
    }
    
    public static JSchemaInfoManager getSchemaInfoManager() {
    	return schemaInfoManager;
    }    
}
