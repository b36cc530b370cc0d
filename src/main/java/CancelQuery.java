/*
 * Cancels a running JDBC statement on a separate thread after setting the result area's cancel
 * flag.
 */
import java.sql.Statement;

class CancelQuery extends Thread
{ Statement stmt;
  H2TextArea  result_ta;

  public  CancelQuery(Statement  _stmt, H2TextArea  _result_ta)
  {  stmt = _stmt;
     result_ta = _result_ta;

  }
  public void run()
  {   try
      {  result_ta.cancel_query_flag  = true;
         stmt.cancel();
      }
     catch (Exception ex)
     {  ex.printStackTrace();
     }
  }
}
