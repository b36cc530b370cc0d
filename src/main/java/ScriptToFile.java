/*
 * Writes script text to a named file, opening the writer lazily on the first append and holding it
 * open until close_script_file; when there is no file name, appends are accepted and discarded.
 */
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

class ScriptToFile {
  
  String m_file_name;
  PrintWriter m_writer;
  
  public ScriptToFile(String file_name )  {
      m_file_name = file_name;	
  }
  
  public boolean append_script_file(String script_string) {
      if ( null != m_file_name) {                
          if ( null == m_writer ) {            
              // FileWriter(File) replaces any existing content, so the file holds only text
              // appended through this instance.
              File file = new File(m_file_name);
	      try {
                  m_writer = new PrintWriter(
                                             new FileWriter(file),
                                             true //autoflush 
                                             );
  		  }
  		  catch(Exception ex){
	              // After an open failure m_writer stays null, so the next append tries to open
	              // the file again.
	              return false;
  		  }        
            }
            m_writer.print(script_string);
            return true;
        }
        else
            return true; //don't save the script to a file   
    }
  
  public boolean close_script_file() {
      try {
        if ( null != m_writer )
            m_writer.close();  
        return true;          
      }
      catch (Exception ex)
      {
      return false;
      }
  }
}
