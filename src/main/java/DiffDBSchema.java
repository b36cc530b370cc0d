/*
 * Compares schema objects reached through a source and a target statement and writes a plain-text
 * report into the text area of result_dialog. Each process_diff_db_* entry point does four things
 * in order. It zeroes the shared counters and fetches object names from both sides with
 * get_object_name_list. It pairs names by their lowercased, owner-less form and hands each pair to
 * a per-object comparer that runs a stored procedure on both sides and diffs the rows. It then
 * lists target-only objects as removed and prints totals. The object lists, name lists, counters,
 * sql_str and result_buf are instance fields, so comparisons must run one at a time and in that
 * order. Tables are diffed by columns, keys, rules, defaults and indexes, views by columns and
 * text, other kinds by definition text, and datatypes by a definition string.
 */
import java.awt.Cursor;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;

/**
 * Every comparison keeps its state in package-private instance fields, so one instance runs one
 * comparison at a time. src_stmt, tgt_stmt and result_dialog are used without checks and must be
 * set before any process_diff_* call.
 */
public final class DiffDBSchema {

  String tgt_db_name, src_db_name, tgt_server_name;
  /**
   * src_stmt and tgt_stmt run every query against the source and the target side. Each execute is
   * followed by a getMoreResults loop, so a statement is drained before it is used again.
   */
  Statement stmt, tgt_stmt, src_stmt;
  Connection src_conn, tgt_conn;
  /**
   * count, change_count, new_count and old_count are the per-kind tallies printed in each summary.
   * Each process_diff_db_* entry point zeroes them first, and the per-object comparers and
   * removed-object passes add to them.
   */
  int count, change_count, new_count, old_count, flag;
  String obj_name_str, temp_str, tgt_sql_str, sql_str;
  /**
   * result_buf collects report lines before they are appended in one piece. process_diff_table,
   * process_diff_view and both removed-object passes each replace it with a fresh buffer.
   */
  StringBuffer  result_buf;
  JSqlQueryDialog       result_dialog;
  Cursor _wait_cursor = new Cursor(Cursor.WAIT_CURSOR);
  Cursor _default_cursor = new Cursor(Cursor.DEFAULT_CURSOR);
  int begin_pos;
  String obj_name, owner;
  String[] obj_list_str;
  /**
   * These hold owner.name strings from get_object_name_list, except for user-defined datatypes,
   * whose query returns bare names. Only the first src_obj_count or tgt_obj_count entries are
   * filled, and the rest stay null.
   */
  String[] src_obj_list;
  String[] tgt_obj_list;
  /**
   * These are the lowercased names with the owner prefix cut off, index-aligned with the two lists
   * above and sized to the filled counts. Objects are matched across the two sides on these names.
   */
  String[] src_obj_name_list;
  String[] tgt_obj_name_list;
  int    src_obj_count;
  int    tgt_obj_count; 

  /**
   * These are the capacities of the per-call name and column arrays. They are read each time such
   * an array is allocated, so a change affects only later calls.
   */
  static int max_object_count  = 8000;
  static int max_column_count  = 800;

  /**
   * These are the object-kind codes for get_object_name_list and process_removed_db_obj.
   * process_diff_db_table and process_diff_db_view pass the literals 1 and 2, which equal TABLE
   * and VIEW.
   */
  static final int TABLE     = 1;
  static final int VIEW      = 2;
  static final int PROCEDURE = 3;
  static final int TRIGGER   = 4;
  static final int RULE      = 5;
  static final int DEFAULT   = 6;
  static final int UDT       = 7;

  /**
   * Returns the same array while count is still a free index, otherwise an Arrays.copyOf copy of
   * twice the length with every entry kept. Callers must store the result back. For example, a
   * 30-slot list with count 30 comes back with 60 slots, and slot 30 is then writable.
   */
  private static String[] ensure_capacity(String[] list, int count)
  {
     return count < list.length ? list : Arrays.copyOf(list, list.length * 2);
  }
  

  /**
   * Fills the source and target name lists for one object kind by running one catalog query on
   * both statements. Every call allocates fresh arrays and resets both counts, so lists from an
   * earlier kind are discarded.
   */
  void get_object_name_list(int type)
  {
     src_obj_list  = new String[max_object_count];
     tgt_obj_list  = new String[max_object_count];

     tgt_obj_count = 0;
     src_obj_count = 0;

     switch (type )
     {
     case TABLE :

        // Each catalog query returns owner.name in one column, sorted by name. The table query
        // skips one named object, the view query skips one owner and three names, and the
        // procedure query skips names matching dt_%.
        sql_str = "select user_name(uid) + '.' + name from sysobjects (NOLOCK) " 
                + "where objectproperty(id,'IsUserTable') = 1 "
                + " and name != 'dtproperties' order by name  ";
        break;

     case VIEW :
        sql_str   = "select user_name(uid) + '.' + name from sysobjects (NOLOCK) "
             + "where type = 'V' "
             + " and uid != user_id( 'INFORMATION_SCHEMA' ) "

             + " and name not in ('sysalternates','sysconstraints', 'syssegments') "  

             +  "  order by name ";
        break;

     case PROCEDURE :
        sql_str   = "select user_name(uid) + '.' + name from sysobjects (NOLOCK) "
                 + "where type = 'P' and "
                 + " name not like 'dt_%' order by name ";
        break;
     
     case TRIGGER:

        sql_str  = "select user_name(uid) + '.' + name from sysobjects (NOLOCK) "
                 + "where type = 'TR' order by name ";
        break;

     case RULE:

        sql_str  = "select user_name(uid) + '.' + name from sysobjects (NOLOCK) "
                 + "where type = 'R' order by name ";
        break;
     
     case DEFAULT:

        // the first column flags texts that are real "create default" definitions
        sql_str  = " select type = case when charindex('create',lower(b.text)) " 
                 + " > 0 " 
                 + " and "
                 + " charindex('default',lower(b.text)) > 0 " 
                 + " then 1 else 0 end , "
                 + "  user_name(a.uid) + '.' + a.name from " 
                 + "  sysobjects   a (NOLOCK), syscomments  b (NOLOCK) "
                 + " where " 
                 + " a.id   = b.id " 
                 + "and a.type = 'D' order by a.name ";

        break;

     case UDT:

        // Datatype names come back without an owner part. That is why process_removed_db_UDT_obj
        // matches them by full lowercased name rather than through get_obj_name_no_owner.
        sql_str  = "select name from systypes (NOLOCK) " 
                 + "where usertype > 200 order by name ";
        break;
     default: 
        break;
     }

     try {

       // execute returns true when the first result is a row set. The do-while ends at the first
       // result that is not a row set, because getMoreResults returns false for an update count as
       // well as when no results remain.
       boolean results = src_stmt.execute(sql_str);

       do {

         if (results)
              {
         ResultSet rset = src_stmt.getResultSet();

         while (rset.next()) {
     
       if (type == DEFAULT)
       {
      // For defaults the first column is the flag from the query's case expression. Only rows
      // flagged 1 are stored, with the name read from column two instead of column one.
      if (rset.getInt(1) == 1)
      {
       src_obj_list[src_obj_count++] = rset.getString(2);
      }
   
     }    
         else
             src_obj_list[src_obj_count++] = rset.getString(1);

        }

              }

         results = src_stmt.getMoreResults();

      } while (results);


  // The target runs the identical sql_str, so both lists pass the same filters and come in the
  // same order.
  results = tgt_stmt.execute(sql_str);

  do {

    if (results)
    {

   ResultSet rset = tgt_stmt.getResultSet();
   
   while (rset.next()) {
     
       if (type == DEFAULT)
      {
      if (rset.getInt(1) == 1)
      {
       tgt_obj_list[tgt_obj_count++] = rset.getString(2); 
      }
      }
         else
            tgt_obj_list[tgt_obj_count++] = rset.getString(1);

       }
    }

    results = tgt_stmt.getMoreResults();

     } while (results);
    }
    catch ( SQLException ex) {
      ex.printStackTrace();
    }

  }

  /**
   * Pairs each source table with the first target table of the same owner-less lowercased name and
   * diffs the pair in process_diff_table. Source tables with no partner are reported as new,
   * target-only tables are listed as removed, and the totals are printed.
   */
  void process_diff_db_table()
  {
     
     result_dialog.sql_cmd_ta.append("Begin " +
                                       " checking table and index definitions ...\n\n");

      old_count = 0;
      new_count    = 0;
      change_count = 0;
      count    = 0;

      get_object_name_list(TABLE);

     // These arrays must be built before process_removed_db_obj, which reads both of them.
     src_obj_name_list = new String[src_obj_count];
     tgt_obj_name_list = new String[tgt_obj_count];


      get_obj_name_no_owner(src_obj_list , src_obj_name_list);

      get_obj_name_no_owner(tgt_obj_list , tgt_obj_name_list);


       for (int i = 0; i < src_obj_count; i++)
        { 
           int j;
           for (j = 0; j < tgt_obj_count; j++)
           { 

       // Matching ignores owner and case, so dbo.Orders on the source pairs with sales.orders on
       // the target. Only the first such target entry is used.
       if (src_obj_name_list[i].equals(tgt_obj_name_list[j] ))
       {

              process_diff_table(src_obj_list[i], tgt_obj_list[j]);
             
              break;
           } 

           }

            // j reaches tgt_obj_count only when no target name matched, since a match leaves the
            // inner loop early with break.
            if(j == tgt_obj_count)
        {

                result_dialog.sql_cmd_ta.append("  Checking table = " + src_obj_list[i] + "\n\n" +
                     "  New      Table = " + src_obj_list[i] +
                                       "\n\n");

            new_count++;

        }
 
        }

  // This runs after the source loop because it relies on both name lists built above. It adds each
  // target-only table to old_count.
  process_removed_db_obj(1);

   count = src_obj_count;
      // Tables counted as new, both here and inside process_diff_table, are subtracted along with
      // the changed ones. For example, 10 source tables with 2 new and 3 changed give 5 unchanged.
      int same_count   = count - change_count - new_count;

      result_dialog.sql_cmd_ta.append("Finish " +
                                       "checking table and index definitions.\n\n");
      result_dialog.sql_cmd_ta.append( 
                 "Total  number of new tables       is " + new_count + 
                 ".\n");
      result_dialog.sql_cmd_ta.append(
                 "Total  number of tables changed   is " + change_count + 
                 ".\n");
      result_dialog.sql_cmd_ta.append( 
                 "Total  number of tables unchanged is " + same_count + 
                 ".\n");
      result_dialog.sql_cmd_ta.append( 
                 "Total  number of tables removed   is " + old_count + 
                 ".\n");
      result_dialog.sql_cmd_ta.append( 
                 "Total  number of tables checked   is " + count + 
                 ".\n\n");

  }

  /**
   * Diffs one table pair by running one table-definition procedure on both sides. Its tagged rows
   * are sorted into columns, defaults, rules, indexes, foreign keys and a primary key string. Each
   * group is then compared and the findings are collected in result_buf.
   */
  void process_diff_table(String src_table_name, String tgt_table_name)
  {
      result_buf = new StringBuffer();

      String  src_pkey_str  = "";
      String  tgt_pkey_str  = "";

      // The group arrays start small and grow through ensure_capacity. The column arrays keep the
      // fixed max_column_count size.
      String[] src_index_list  = new String [30]; 
      String[] tgt_index_list  = new String [30]; 

      String[] src_fkey_list   = new String [30]; 
      String[] tgt_fkey_list   = new String [30]; 

      String[] src_rule_list   = new String [60]; 
      String[] tgt_rule_list   = new String [60]; 

      String[] src_default_list = new String [60]; 
      String[] tgt_default_list = new String [60]; 

      String[] src_column_list  = new String [max_column_count]; 
      String[] tgt_column_list  = new String [max_column_count]; 
      String[] src_coltype_list = new String [max_column_count]; 
      String[] tgt_coltype_list = new String [max_column_count]; 

      int    src_index_count   =   0;
      int    tgt_index_count   =   0;
      int    src_fkey_count    =   0;
      int    tgt_fkey_count    =   0;
      int    src_rule_count    =   0;
      int    tgt_rule_count    =   0;
      int    src_default_count =   0;
      int    tgt_default_count =   0;

      int    src_column_count  =   0;
      int    tgt_column_count  =   0;

      try 
      {

     // index (700) and foreign key (900) definitions come in two rows each
     int flag_900 = 0;
     int flag_700 = 0;

    // Single quotes in the name are doubled so the name stays one quoted string literal inside the
    // EXEC text; for example, a'b becomes a''b.
    sql_str = " EXEC " + 
              " sp_h2db_set_table_def002 '" + 
              src_table_name.replace("'", "''") + "' ";

    boolean results = src_stmt.execute(sql_str);
  
    do {

       if (results)
       {

     ResultSet rset2 = src_stmt.getResultSet();
      
     while (rset2.next())
        {           
    // The first column is a row tag that picks the group. Tags the switch does not list are
    // skipped.
    int num = rset2.getInt(1);    

    switch(num)
    { 
      case 100:

    // Tag 100 opens a new column slot, with the name from column two and the type text from column
    // three. Both are lowercased, so differences in case alone are never reported.
    src_column_list[src_column_count] = 
                   rset2.getString(2).toLowerCase();

    src_coltype_list[src_column_count++]   = 
     rset2.getString(3).toLowerCase();


    break;
 

    // Row 150 continues the type text of the current column slot; src_column_count is not
    // advanced, so it extends the slot most recently filled.
    case 150:

    src_coltype_list[src_column_count - 1]     = 
     src_coltype_list[src_column_count - 1] + "\n" +
     rset2.getString(2).toLowerCase();

    break;

    case 200:

   // Tags 200 and 300 each add one whole entry, growing the array first when it is full.
   src_default_list = ensure_capacity(src_default_list, src_default_count);
   src_default_list[src_default_count++] = 
            rset2.getString(2).toLowerCase();

    break;

    case 300:

    src_rule_list = ensure_capacity(src_rule_list, src_rule_count);
    src_rule_list[src_rule_count++] = 
             rset2.getString(2).toLowerCase();
    break;

    case 700:

    // flag_700 toggles across a pair: the first row opens a slot ending in a space, and the second
    // appends its text. Only then does the count advance, so a trailing unpaired row is never
    // counted.
    if (flag_700 == 0)
      {
    src_index_list = ensure_capacity(src_index_list, src_index_count);
    src_index_list[src_index_count] = 
      rset2.getString(2).toLowerCase() + " ";
 
     flag_700 = 1;
  }
     else
   {
    src_index_list[src_index_count] = 
     src_index_list[src_index_count] + 
      rset2.getString(2).toLowerCase();
    src_index_count++;
 
      flag_700 = 0;
   }


    break;

    case 800:

    // Only the last row tagged 800 is kept. With no such row the string stays empty on that side.
    src_pkey_str = rset2.getString(2).toLowerCase();

          break;

    case 900:

       if (flag_900 == 0)
     {
    src_fkey_list = ensure_capacity(src_fkey_list, src_fkey_count);
    src_fkey_list[src_fkey_count] = 
        rset2.getString(2).toLowerCase() + " ";
      
     flag_900 = 1;

      }
      else
      {
        
    src_fkey_list[src_fkey_count] = 
     src_fkey_list[src_fkey_count] + 
       rset2.getString(2).toLowerCase();
    src_fkey_count++;

     flag_900 = 0;

     }


    break;
} // switch

      }

          }
    results = src_stmt.getMoreResults();

      } while (results);


  // The flags are reset so that a source pair left half-open cannot make the target's first 700 or
  // 900 row be read as a second half.
  flag_900 = 0;
  flag_700 = 0;

  sql_str = " EXEC " +
     " sp_h2db_set_table_def002 '" + tgt_table_name.replace("'", "''") + "' "; 
  
  results = tgt_stmt.execute(sql_str);

  do {
 
      if (results)
      {
   ResultSet rset2 = tgt_stmt.getResultSet();  

   while (rset2.next())
       {  

  
    int num = rset2.getInt(1);  

    switch(num)
    { 
      case 100:

    tgt_column_list[tgt_column_count] = 
                 rset2.getString(2).toLowerCase();

    tgt_coltype_list[tgt_column_count++]   = 
       rset2.getString(3).toLowerCase();

    break;

    case 150:

    tgt_coltype_list[tgt_column_count - 1]     = 
     tgt_coltype_list[tgt_column_count - 1] + "\n" +
     rset2.getString(2).toLowerCase();

    break;

    case 200:

   tgt_default_list = ensure_capacity(tgt_default_list, tgt_default_count);
   tgt_default_list[tgt_default_count++] = 
            rset2.getString(2).toLowerCase();

    break;

    case 300:

    tgt_rule_list = ensure_capacity(tgt_rule_list, tgt_rule_count);
    tgt_rule_list[tgt_rule_count++]     = 
           rset2.getString(2).toLowerCase();

    break;

    case 700:

    if (flag_700 == 0)
      {

    tgt_index_list = ensure_capacity(tgt_index_list, tgt_index_count);
    tgt_index_list[tgt_index_count] = 
      rset2.getString(2).toLowerCase() + " ";

     flag_700 = 1;
  }
     else
   {
    tgt_index_list[tgt_index_count] = 
     tgt_index_list[tgt_index_count] + 
      rset2.getString(2).toLowerCase();
    tgt_index_count++;

      flag_700 = 0;
   }

    break;

    case 800:

    tgt_pkey_str = rset2.getString(2).toLowerCase();

          break;
    case 900:

       if (flag_900 == 0)
     {
   
    tgt_fkey_list = ensure_capacity(tgt_fkey_list, tgt_fkey_count);
    tgt_fkey_list[tgt_fkey_count] = 
      rset2.getString(2).toLowerCase() + " ";


     flag_900 = 1;

      }
      else
      {

    tgt_fkey_list[tgt_fkey_count] = 
     tgt_fkey_list[tgt_fkey_count] + 
       rset2.getString(2).toLowerCase();
    tgt_fkey_count++;

     flag_900 = 0;

     }

    break;

    }
     
        }

       }
        results = tgt_stmt.getMoreResults();

        } 
        while (results);

       // A target with no column rows is treated as a missing table. It is counted as new, and the
       // contents of result_buf are never printed.
       if (tgt_column_count == 0)
       {
    result_dialog.sql_cmd_ta.append
    ("  New      Table = " + src_table_name + 
        "\n\n");

    new_count++;
    return;

   }

   result_buf.append("  Checking table = " +
                      src_table_name + "\n\n");

  
        // This begin_pos is local and hides the field of the same name. It holds the colon
        // position inside rule and default entries.
        int  i, m, n , old_index, begin_pos;
  
    old_index = 0;
    // mod_flag becomes 1 on any reported difference, so one table adds at most one to
    // change_count.
    int  mod_flag = 0;

  
    // This loop merges the two column lists in step, with old_index pointing at the next unmatched
    // target column. Pairing is correct only when both lists come in the same ascending compareTo
    // order. For example, source a, c, d against target a, b, d reports Old column b, then New
    // column c, and d matches.
    for (i = 0; i < src_column_count; i++)
        {
    
      // All target columns are used up, so each remaining source column is new.
      if (old_index == tgt_column_count)
      {
    result_buf.append
    ("      New column = " +
      src_column_list[i] + "\n\n");
         
      mod_flag = 1;

      }
      else if (src_column_list[i].equals(
                tgt_column_list[old_index]))
      {
    
   if ((src_coltype_list[i].equals(
                tgt_coltype_list[old_index])) == false)
             {
    
    result_buf.append
    ("      Mod column = " +
       src_column_list[i] + "\n" +
      "          Src Datatype = " +
       src_coltype_list[i] + "\n" +
      "          Tgt Datatype = " +
       tgt_coltype_list[old_index] + "\n\n");

    
        mod_flag = 1;
          }
 
              old_index++;
        }
        else if (src_column_list[i].compareTo(
                 tgt_column_list[old_index]) > 0)
        {

     // The source name sorts after the current target name. Target columns are reported as old and
     // skipped until one equals or passes the source name, or the target list runs out.
     while (true)
     {

     if (old_index == tgt_column_count)
     {
    result_buf.append
    ("      New column = " +
         src_column_list[i] + "\n\n");
          
      mod_flag = 1;

      break;
      }
        else
        {
   

  if (src_column_list[i].compareTo(
               tgt_column_list[old_index]) > 0)
     {  
    result_buf.append
    ("      Old column = " +
        tgt_column_list[old_index]  + "\n\n");

   
       mod_flag = 1;

      
      old_index++;
     }
      else if (src_column_list[i].equals(
            tgt_column_list[old_index]))
        {
       if ((src_coltype_list[i].equals(
                 tgt_coltype_list[old_index])) == false)
                  {
 
     result_buf.append
    ("      Mod column = " +
             src_column_list[i] + "\n" +
      "          Src Datatype = " +
       src_coltype_list[i] + "\n" +
      "          Tgt Datatype = " +
       tgt_coltype_list[old_index] + "\n\n");


        mod_flag = 1;
              }
    
   old_index++;

   break;

    }
     else
        {
    // The target has moved past the source name without meeting it, so the source column is new.
    // old_index stays on that target column for the next source column.
    result_buf.append
    ("      New column = " +
         src_column_list[i] + "\n\n");
          mod_flag = 1;

       break;
  }

 }

   }//end while

        }
      else
        {
     // The source name sorts before the current target name, so it has no target counterpart.
     result_buf.append
     ("      New column = " +
       src_column_list[i] + "\n\n");

        mod_flag = 1;
        }
 
}

// Target columns left over after the merge have no source counterpart and are reported as old.
for (n = old_index; n < tgt_column_count; n++)
    {
     result_buf.append
     ("      Old column = " +
       tgt_column_list[n] + "\n\n");

     mod_flag = 1; 
    }

      // Empty strings on both sides compare equal, so tables with no 800 rows report nothing here.
      if (src_pkey_str.equals(tgt_pkey_str) == false)
      {
    result_buf.append
     ("      Primary Key Changed:\n" +
      "          Src Primary Key = " +
       src_pkey_str + "\n" +
      "          Tgt Primary Key = " +
       tgt_pkey_str + "\n\n");

      mod_flag = 1;

      }


     // Keys, rules, defaults and indexes are compared as sets of exact strings, in both
     // directions. A duplicate on one side matches the same entry on the other, so only presence
     // is checked, not how many times an entry occurs.
     for (n = 0; n < src_fkey_count; n++)
       {    

   for (m = 0; m < tgt_fkey_count; m++)
    {
   if (src_fkey_list[n].equals(tgt_fkey_list[m]))
   {    
    break; 
   }
 }
  
   if (m == tgt_fkey_count)
   {
    result_buf.append
     ("      New Foreign Key = " +
           src_fkey_list[n]  + "\n\n");

      mod_flag = 1;

   }

         }
  
          for (n = 0; n < tgt_fkey_count; n++)
          {   
  for (m = 0; m < src_fkey_count; m++)
    {
   if (tgt_fkey_list[n].equals(src_fkey_list[m]))
   {    
    break; 
   }

 }
       if (m == src_fkey_count)
   {
    result_buf.append
     ("      Old Foreign Key = " +
           tgt_fkey_list[n]  + "\n\n");

        mod_flag = 1;

   }
           }


        for (n = 0; n < src_rule_count; n++)
          {   
  for (m = 0; m < tgt_rule_count; m++)
    {
   if (src_rule_list[n].equals(tgt_rule_list[m]))
   {    
    break; 
   }
}
       if (m == tgt_rule_count)
   {
     // Rule and default entries are split at the first colon: the text before it prints as the
     // column and the text after it as the rule or default. For example, col1:r1 prints as r1 on
     // column col1.
     begin_pos = src_rule_list[n].indexOf(":");

    result_buf.append
     ("      New Rule = " +
           src_rule_list[n].substring(begin_pos+1) + 
       " on column = " +
       src_rule_list[n].substring(0, begin_pos) + "\n\n");

      mod_flag = 1;

   }

         }
  
        for (n = 0; n < tgt_rule_count; n++)
          {   
  for (m = 0; m < src_rule_count; m++)
    {
   if (tgt_rule_list[n].equals(src_rule_list[m]))
   {    
    break; 
   }
 
 }
       if (m == src_rule_count)
   {

       begin_pos = tgt_rule_list[n].indexOf(":");

    result_buf.append
     ("      Old Rule = " +
          tgt_rule_list[n].substring(begin_pos+1) +
      " on column = " +
           tgt_rule_list[n].substring(0, begin_pos) + "\n\n");

        mod_flag = 1;

   }
         }

 for (n = 0; n < src_default_count; n++)
          {

  for (m = 0; m < tgt_default_count; m++)
    {
   if (src_default_list[n].equals(tgt_default_list[m]))
   {    
    break; 
   }
 
}
       if (m == tgt_default_count)
   {
    begin_pos = src_default_list[n].indexOf(":");

    result_buf.append
     ("     New Default = " +
        src_default_list[n].substring(begin_pos+1) +
         " on column = " +
           src_default_list[n].substring(0, begin_pos)
   + "\n\n");

      mod_flag = 1;

   }

         }


 for (n = 0; n < tgt_default_count; n++)
          {

  for (m = 0; m < src_default_count; m++)
    {
   if (tgt_default_list[n].equals(src_default_list[m]))
   {    
    break; 
   }
 
}
       if (m == src_default_count)
   {
     begin_pos = tgt_default_list[n].indexOf(":");
    result_buf.append
     ("     Old Default = " + 
      tgt_default_list[n].substring(begin_pos+1) +

      " on column = " + 
      tgt_default_list[n].substring(0, begin_pos) +

      "\n\n");

        mod_flag = 1;

   }
         }


     for (n = 0; n < src_index_count; n++)
       {    
    
  for (m = 0; m < tgt_index_count; m++)
    {
   if (src_index_list[n].equals(tgt_index_list[m]))
   {    
    break; 
   }

 }
       if (m == tgt_index_count)
   {
    result_buf.append
     ("      New Index = " +
            src_index_list[n]  + "\n\n");

    mod_flag = 1;
   

   }
         }
 
        for (n = 0; n < tgt_index_count; n++)
       {    
    
  for (m = 0; m < src_index_count; m++)
    {
   if (tgt_index_list[n].equals(src_index_list[m]))
   {    
    break; 
   }
 }

        if (m == src_index_count)
   {
    result_buf.append
     ("      Old Index = " +
            tgt_index_list[n]  + "\n\n");

      mod_flag = 1;


   }

           }

    // The report is appended even when nothing differed, so an unchanged table still shows its
    // Checking line.
    if (mod_flag == 1)
       change_count++;

    result_dialog.sql_cmd_ta.append( result_buf.toString() );
 

     }
    catch ( SQLException ex) {
      ex.printStackTrace();
    }

   }

   /**
    * Follows the same pairing, removal and totals flow as process_diff_db_table, but each matched
    * pair goes to process_diff_view.
    */
   void process_diff_db_view()
   {
      result_dialog.sql_cmd_ta.append("Begin " +
                   " checking view definitions...\n\n");

      old_count = 0;
      new_count    = 0;
      change_count = 0;
      count    = 0;

      get_object_name_list(VIEW);

    
     src_obj_name_list = new String[src_obj_count];
     tgt_obj_name_list = new String[tgt_obj_count];


      get_obj_name_no_owner(src_obj_list , src_obj_name_list);
   
      get_obj_name_no_owner(tgt_obj_list , tgt_obj_name_list);

      

    for (int i = 0; i < src_obj_count; i++)
      {   
       int j;
       for (j = 0; j < tgt_obj_count; j++)
        {

       if (src_obj_name_list[i].equals(tgt_obj_name_list[j] ))
       {
             
         process_diff_view(src_obj_list[i], tgt_obj_list[j]);
      

      break;
        
           } 

            }  

         if(j == tgt_obj_count)
        {
    result_dialog.sql_cmd_ta.append("  Checking view = " +
                      src_obj_list[i] + "\n\n" +
                      "  New      View = " + src_obj_list[i] +
                                       "\n\n");

             new_count++;

        }
 
      }


  process_removed_db_obj(2);

  count = src_obj_count;
      int same_count   = count - change_count - new_count;

      result_dialog.sql_cmd_ta.append("Finish checking " +
                        "view definitions.\n\n");
      result_dialog.sql_cmd_ta.append(
                 "Total  number of new views       is " + new_count +
                 ".\n");
      result_dialog.sql_cmd_ta.append(
                 "Total  number of views changed   is " + change_count +
                 ".\n");
      result_dialog.sql_cmd_ta.append(
                 "Total  number of views unchanged is " + same_count +
                 ".\n");
      result_dialog.sql_cmd_ta.append(
                 "Total  number of views removed   is " + old_count +
                 ".\n");
      result_dialog.sql_cmd_ta.append(
                 "Total  number of views checked   is " + count +
                 ".\n\n");

   }




 /**
  * Diffs a view pair first on its column list, using the same merge as for tables, and then on its
  * definition text through process_diff_nontable. The view procedure returns untagged rows of name
  * and type.
  */
 void process_diff_view(String src_table_name, 
                            String tgt_table_name)
  {
      result_buf = new StringBuffer();

      String[] src_column_list  = new String [max_column_count]; 
      String[] tgt_column_list  = new String [max_column_count]; 
      String[] src_coltype_list = new String [max_column_count]; 
      String[] tgt_coltype_list = new String [max_column_count]; 

      int    src_column_count  =   0;
      int    tgt_column_count  =   0;


      try 
      {
   

    sql_str = " EXEC sp_h2db_set_view_def002 '" + 
                src_table_name.replace("'", "''") + "' ";

    boolean results = src_stmt.execute(sql_str);
  
    do {

       if (results)
       {

     ResultSet rset2 = src_stmt.getResultSet();
       
     while (rset2.next())
        {           
   
    src_column_list[src_column_count] = 
                  rset2.getString(1).toLowerCase();

    src_coltype_list[src_column_count++] = 
        rset2.getString(2).toLowerCase();
    }

          }
    results = src_stmt.getMoreResults();

      } while (results);

  sql_str = " EXEC " +
      " sp_h2db_set_view_def002 '" + tgt_table_name.replace("'", "''") + "' ";
  
  results = tgt_stmt.execute(sql_str);

  do {
 
      if (results)
       {
     ResultSet rset2 = tgt_stmt.getResultSet();
    
     while (rset2.next())
       {
    
    tgt_column_list[tgt_column_count] = 
                rset2.getString(1).toLowerCase();

    tgt_coltype_list[tgt_column_count++] = 
        rset2.getString(2).toLowerCase();
      
       }

       }
        results = tgt_stmt.getMoreResults();
         } while (results);

       // A view with no column rows on the target is counted as new, and its text is not compared.
       if (tgt_column_count == 0)
       {

       result_dialog.sql_cmd_ta.append
      ("  New      View = " + src_table_name + 
       "\n\n");

  
        new_count++;
    return;

   }

   result_buf.append("  Checking view = " +
                      src_table_name + " on column definitions." + 
                      "\n\n");


     int  i, n , old_index;
  
    old_index = 0;
    int  mod_flag = 0;

  
    // This is the same ordered merge as in process_diff_table, so the same ascending-order
    // precondition applies.
    for (i = 0; i < src_column_count; i++)
        {
    
      if (old_index == tgt_column_count)
      {
    result_buf.append
    ("    New column = " +
      src_column_list[i] + "\n\n");
         
      mod_flag = 1;

      }
      else if (src_column_list[i].equals(
                tgt_column_list[old_index]))
      {
    
   if ((src_coltype_list[i].equals(
                tgt_coltype_list[old_index])) == false)
             {

    result_buf.append
    ("    Mod column = " +
       src_column_list[i] + "\n" +
      "        Src Datatype = " +
       src_coltype_list[i] + "\n" +
      "        Tgt Datatype = " +
       tgt_coltype_list[old_index] + "\n\n");

      mod_flag = 1;
          }
 
              old_index++;
       }
        else if (src_column_list[i].compareTo(
                 tgt_column_list[old_index]) > 0)
        {
     while (true)
     {

     if (old_index == tgt_column_count)
     {
    result_buf.append
    ("    New column = " +
         src_column_list[i] + "\n\n");
          
      mod_flag = 1;

      break;
      }
        else
        {
        
  if (src_column_list[i].compareTo(
               tgt_column_list[old_index]) > 0)
     {
    result_buf.append
    ("    Old column = " +
        tgt_column_list[old_index]  + "\n\n");
      
      mod_flag = 1;
      
      old_index++;
     }
      else if (src_column_list[i].equals(
            tgt_column_list[old_index]))
        {
       if ((src_coltype_list[i].equals(
                 tgt_coltype_list[old_index])) == false)
                  {
 
     result_buf.append
    ("    Mod column = " +
             src_column_list[i] + "\n" +
      "        Src Datatype = " +
       src_coltype_list[i] + "\n" +
      "        Tgt Datatype = " +
       tgt_coltype_list[old_index] + "\n\n");

      mod_flag = 1;
              }
    
   old_index++;

   break;

    }
     else
        {
    result_buf.append
    ("    New column = " +
         src_column_list[i] + "\n\n");

           mod_flag = 1;

       break;
  }

 }

   }//end while

        }
      else
        {
     result_buf.append
     ("    New column = " +
       src_column_list[i] + "\n\n");

        mod_flag = 1;
        }
 
}

for (n = old_index; n < tgt_column_count; n++)
    {
     result_buf.append
     ("    Old column = " +
       tgt_column_list[n] + "\n\n");

      mod_flag = 1;
    }
 
      int temp_count;

       // temp_count saves change_count before this view so the column check and the text check can
       // be folded into one count below.
       temp_count = change_count;

       if (mod_flag == 1)
       change_count++;


    result_dialog.sql_cmd_ta.append( result_buf.toString());

    // process_diff_nontable prints its own Checking line. It may add to change_count, or to
    // new_count when the target text is empty.
    process_diff_nontable(src_table_name,
                           tgt_table_name, "view");

   // a view changed in both columns and text is counted once
   if (change_count - temp_count == 2)
     change_count = change_count - 1 ;

        
   }
    catch ( SQLException ex) {
      ex.printStackTrace();
    }

   }

   /**
    * Datatypes are not paired by name first. Every source datatype is looked up on the target by
    * process_diff_udt, and target-only ones are listed afterwards.
    */
   void process_diff_db_udt()
   {
     result_dialog.sql_cmd_ta.append("Begin " +
  " checking user defined datatypes...\n\n");

      old_count = 0;
      new_count    = 0;
      change_count = 0;
      count    = 0;

      get_object_name_list(UDT);

      for (int i = 0; i < src_obj_count; i++)
      {

          process_diff_udt(src_obj_list[i]);
           
          }
  
      // This runs after all lookups, so old_count is final before the totals are printed.
      process_removed_db_UDT_obj();

    count = src_obj_count;
      int same_count   = count - change_count - new_count;

      result_dialog.sql_cmd_ta.append("Finish " +
                 "checking user defined datatypes.\n\n");
      result_dialog.sql_cmd_ta.append(
                 "Total  number of new user defined datatypes       is " + new_count + 
                 ".\n");
      result_dialog.sql_cmd_ta.append(
                 "Total  number of user defined datatypes changed   is " + change_count + 
                 ".\n");
      result_dialog.sql_cmd_ta.append(
                 "Total  number of user defined datatypes unchanged is " + same_count + 
                 ".\n");
      result_dialog.sql_cmd_ta.append(
                 "Total  number of user defined datatypes removed   is " + old_count + 
                 ".\n");
      result_dialog.sql_cmd_ta.append(
                 "Total  number of user defined datatypes checked   is " + count + 
                 ".\n\n");
   }

   /**
    * Runs one lookup procedure with the same text on both sides and keeps the first column of the
    * last row from each. No target row means new, a differing string means changed, and equal
    * strings add to no counter.
    */
   void process_diff_udt(String udt_name)
   {
    result_dialog.sql_cmd_ta.append("  Checking user defined datatype = " +
                     udt_name + ".\n\n");

    sql_str = " exec sp_h2db_get_udt_str '" + 
                     udt_name.replace("'", "''") + "' ";                
        
   String tgt_udt_def_str = null;
   String  udt_def_str = null;
   
    try 
     {
     boolean results = src_stmt.execute(sql_str);

    do {

       if (results)
       {

     ResultSet rset = src_stmt.getResultSet();

     while (rset.next())
     {
          // Later rows overwrite earlier ones, so only the final row's value is compared.
          udt_def_str  = rset.getString(1);
          }
          }

    results = src_stmt.getMoreResults();

      } while (results);


    results = tgt_stmt.execute(sql_str);

    do {

       if (results)
       {

     ResultSet rset = tgt_stmt.getResultSet();

     while (rset.next())
     {
          tgt_udt_def_str  = rset.getString(1);
          }
          }

    results = tgt_stmt.getMoreResults();

      } while (results);

          if (tgt_udt_def_str == null)
    {
         
          new_count++;

          result_dialog.sql_cmd_ta.append("       New user defined datatype.\n\n");

    }
      else if (udt_def_str.equals(tgt_udt_def_str) == false)
      {

            change_count++;

         result_dialog.sql_cmd_ta.append("       Mod user defined datatype.\n\n");
       }

        }
    catch (SQLException ex) {

        ex.printStackTrace();
     }
   }

  // binary search for the first position where the two texts differ
  String display_diff_pos(String src_str, String tgt_str)
  { 
    int mid_pos, begin_pos;
    begin_pos = 0;

    int end_pos, src_len , end_len;

    src_len = src_str.length();
    end_pos  = src_len;
    end_len  = src_len;

    int tgt_len;
    tgt_len = tgt_str.length();

    // Only the length the two strings share is searched, and end_len later caps the excerpt at
    // that length.
    if (src_len > tgt_len)
    {
        end_pos  = tgt_len;
        end_len  = tgt_len;
    }
    
   mid_pos  = end_pos / 2 ; 
   String src_sub = src_str.substring(begin_pos, mid_pos);
   String tgt_sub = tgt_str.substring(begin_pos, mid_pos);
  
 // Invariant: both texts agree on [0, begin_pos), and the first difference lies before end_pos;
 // each pass tests the left half [begin_pos, mid_pos). Tracing abcdef against abcxef: abc is
 // equal, giving begin 3 and mid 4. Then d against x differs, giving end 4 and mid 3, and the loop
 // stops.
 while (mid_pos > begin_pos)
   {
      if (src_sub.equals(tgt_sub))
       {
        begin_pos  = mid_pos;
        mid_pos  = begin_pos + (end_pos - begin_pos) / 2;
      }
      else
     {
        end_pos = mid_pos;
        mid_pos  = begin_pos + (end_pos - begin_pos) / 2;
      }

      src_sub = src_str.substring(begin_pos, mid_pos);
      tgt_sub = tgt_str.substring(begin_pos, mid_pos);
   }

    // The reported position is one-based (mid_pos + 1), and each excerpt shows up to 30 characters
    // from mid_pos. In the trace above it reports 4 and shows def and xef.
    begin_pos = mid_pos + 1; 
    end_pos = mid_pos + 30;
    

    if (end_pos > end_len)
      end_pos = end_len;
 
     String return_str = " : Diff starting position = " + begin_pos + "\n"
                         + "                            Src-->"
      + src_str.substring(mid_pos, end_pos) + "\n"
      + "                            Tgt-->"
      + tgt_str.substring(mid_pos, end_pos);

       return  return_str;
   }

   /**
    * Builds a SQL name filter from the entries returned by get_selected_object_names. Each entry
    * must contain a space, and the text before its last space, trimmed and with quotes doubled,
    * becomes one literal. Entries a x and b y give name in ('a', 'b'). With no entries the method
    * returns null.
    */
   static String build_obj_name_string()
   {
     String[] obj_list_str = H2.objectBrowser.get_selected_object_names();

     String  sql_cmd_str = " name in (";

     int   begin_pos;   
     
         String   obj_name;
     for (int i = 0; i < obj_list_str.length; i++)
     { 
 
         begin_pos = obj_list_str[i].lastIndexOf(" ") + 1; 

          obj_list_str[i].substring(begin_pos, 
                                obj_list_str[i].length()).trim();

         obj_name = obj_list_str[i].substring(0, begin_pos - 1).trim().replace("'", "''");            
   
         if (i == 0)       
            sql_cmd_str = sql_cmd_str + "'" + obj_name +  "'";
         else
            sql_cmd_str = sql_cmd_str + ", '" + obj_name +  "'";
     } 

        sql_cmd_str = sql_cmd_str + ") ";       

     if (obj_list_str.length == 0)
         return null;

      return sql_cmd_str;

   }

   /**
    * Shared entry point for procedure, trigger, rule and default checks, and for text-only view
    * checks. An unrecognised name returns right after the Begin line, with the counters zeroed and
    * no totals printed.
    */
   void process_diff_db_nontable(String obj_type_name)
   {
      result_dialog.sql_cmd_ta.append("Begin  checking " +
                                      obj_type_name + " definitions...\n\n");
  
      old_count = 0;
      new_count    = 0;
      change_count = 0;

      count    = 0;
      int type;

      if (obj_type_name.equals("procedure" ))
          type = PROCEDURE;
      else if (obj_type_name.equals("trigger"))
          type = TRIGGER;
      else if (obj_type_name.equals("rule"))
          type = RULE;
      else if (obj_type_name.equals("default"))
          type = DEFAULT;
      else if (obj_type_name.equals("view"))
          type = VIEW;
      else
          return;

      get_object_name_list(type);

      src_obj_name_list = new String[src_obj_count];
      tgt_obj_name_list = new String[tgt_obj_count];

      get_obj_name_no_owner(src_obj_list , src_obj_name_list);

      get_obj_name_no_owner(tgt_obj_list , tgt_obj_name_list);

      for (int i = 0; i < src_obj_count; i++)
        { 
            int j;
            for (j = 0; j < tgt_obj_count; j++)
           { 

              if (src_obj_name_list[i].equals(tgt_obj_name_list[j] ))
                 {                
                 process_diff_nontable(src_obj_list[i], tgt_obj_list[j],
                                                           obj_type_name);
                 break;
         } 

            }

      if(j == tgt_obj_count)
        {
    result_dialog.sql_cmd_ta.append("  Checking " +
                  obj_type_name +
                  " = " + src_obj_list[i] + ".\n\n" +
                      "       New " + obj_type_name + 
                      " = " + src_obj_list[i] + ".\n\n");

             new_count++;

        }
 
      }   

  // type is also the code that process_removed_db_obj uses to pick its label.
  process_removed_db_obj(type);

  count = src_obj_count;

  int same_count   = count - change_count - new_count;


  result_dialog.sql_cmd_ta.append("Finish " +
                 "checking " + obj_type_name + 
          " definitions.\n\n");

  result_dialog.sql_cmd_ta.append("Total  number of new " + 
                 obj_type_name + "s" + 
                 "       is " + new_count + ".\n");

  result_dialog.sql_cmd_ta.append("Total  number of " + 
               obj_type_name + "s changed   is " + change_count + ".\n");

  result_dialog.sql_cmd_ta.append("Total  number of " +
                   obj_type_name + "s unchanged is " + same_count + ".\n");

  result_dialog.sql_cmd_ta.append("Total  number of " +
                   obj_type_name + "s removed   is " + old_count + ".\n");

  result_dialog.sql_cmd_ta.append("Total  number of " +
                   obj_type_name + "s checked   is " + count + ".\n\n");

   }

   /**
    * Joins the first column of every row from the definition procedure into one text per side. An
    * empty target text marks the object as new, differing texts mark it as changed with the first
    * differing position, and equal texts add nothing.
    */
   void process_diff_nontable(String src_obj_name, String tgt_obj_name,
                                                      String obj_type_name)
   {       
    result_dialog.sql_cmd_ta.append("  Checking " +              
                 obj_type_name + " = " + src_obj_name + ".\n\n");

    // Each side is built in its own buffer, so rows split across result sets still join into one
    // continuous text.
    StringBuffer src_buf =  new StringBuffer();
    StringBuffer tgt_buf =  new StringBuffer();

    ResultSet rset;
    try
    {

     boolean results;

     sql_str = " exec sp_h2db_nontable_def_str '" + src_obj_name.replace("'", "''") + "' ";               

     results = src_stmt.execute(sql_str);
      
     do {

    if (results)
     {
   rset = src_stmt.getResultSet();
      
        while (rset.next())
        {

     src_buf.append(rset.getString(1));

    }    // while

     }

         results = src_stmt.getMoreResults();

      } while (results);            //  End of src processing

     sql_str = " exec sp_h2db_nontable_def_str '" + 
                tgt_obj_name.replace("'", "''") + "' ";               

     results = tgt_stmt.execute(sql_str);

     do {

    if (results)
     {

   rset = tgt_stmt.getResultSet();
     
        while (rset.next())
        {

     tgt_buf.append(rset.getString(1));

    }    // while

     }

         results = tgt_stmt.getMoreResults();

      } while (results);                        //  end of tgt processing          

       // An empty target text counts as absence, so a target object whose procedure returns no
       // text is counted as new, not changed.
       if (tgt_buf.toString().length() == 0)
      {       
          new_count++;

    result_dialog.sql_cmd_ta.append("       New " + 
                  obj_type_name + ".\n\n");

   }

       else if (src_buf.toString().equals(tgt_buf.toString()) == false)
      {
    
            change_count++;  

            result_dialog.sql_cmd_ta.append("       Mod " +
               obj_type_name + display_diff_pos(src_buf.toString(),
                                     tgt_buf.toString()) + "\n\n");

     }
  }

  catch (SQLException ex)
    {
       System.out.println(ex);
    }

   }

 
   /**
    * Fills result_list with each name lowercased and cut after its first dot, so dbo.Orders
    * becomes orders. A name with no dot, or with its only dot at position 0, keeps the whole text.
    */
   static void get_obj_name_no_owner(String[] name_list, String[] result_list)
    {
     int pos;
     
     int count = name_list.length;

     for (int i = 0; i < count; i++)
     {
         // The source arrays have max_object_count slots, but result_list has only as many as were
         // filled. Stopping at the first null keeps the index inside result_list.
         if (name_list[i] == null) 
             break;
        pos = name_list[i].indexOf("." , 0);
        if (pos > 0)
        {
   result_list[i] = name_list[i].substring(pos+1, 
                                name_list[i].length()).toLowerCase();
        }
        else
          result_list[i] = name_list[i].toLowerCase();

     }
    }

  /**
   * Lists target objects whose owner-less name has no match in the source. It reads both name
   * lists, so the caller must build them for the same kind first.
   */
  void process_removed_db_obj(int type)

  {   
     String  type_str = null;

     switch (type )
     {

     case TABLE :

            type_str = "  Old      Table = ";

         break;

     case VIEW :
       
        type_str = "  Old      View = ";

        break;

     case PROCEDURE :

        type_str = "  Old      Procedure = ";

         break;

     case TRIGGER :

        type_str = "  Old      Trigger = ";

        break;
     case RULE :

        type_str = "  Old      Rule = ";

         break;

     case DEFAULT :

        type_str = "  Old      Default = ";

         break;
     case UDT :

        type_str = "  Old      User Defined Datatype = ";
     
        break;
        
     default : 
         break;
      }


    // A fresh buffer is used so that text left from the last compared object is not printed again.
    result_buf = new StringBuffer();

   for (int i = 0; i < tgt_obj_count; i++)
   { 

      int j;
      for (j = 0; j < src_obj_count; j++)
     {
  
       if (tgt_obj_name_list[i].equals(src_obj_name_list[j]))
        {                     
         break;
       }  
      } 

  // Each unmatched target object adds to old_count, which the caller zeroed, so the check below
  // passes only when this pass found at least one.
  if(j == src_obj_count)
   {
          old_count++;
    
      result_buf.append(type_str +  
                       tgt_obj_list[i] +
                       "\n\n");
    }
}

  if (old_count > 0)
   result_dialog.sql_cmd_ta.append(result_buf.toString());

}  

  /**
   * Datatype version of the removed-object pass. Datatype names have no owner part, so it compares
   * lowercased full names built here instead of the shared name lists.
   */
  void process_removed_db_UDT_obj()

  {   
     String type_str = "  Old      User Defined Datatype = ";

    result_buf = new StringBuffer();

    int i, j;
   
   String  temp_src_obj_list[] = new String[src_obj_count];   
   String  temp_tgt_obj_list[] = new String[tgt_obj_count];   

    for (i = 0; i < tgt_obj_count; i++)
       temp_tgt_obj_list[i] = tgt_obj_list[i].toLowerCase();

      for (j = 0; j < src_obj_count; j++)
         temp_src_obj_list[j] = src_obj_list[j].toLowerCase();

   for (i = 0; i < tgt_obj_count; i++)
   { 

      for (j = 0; j < src_obj_count; j++)
     {
  
       if (temp_tgt_obj_list[i].equals(temp_src_obj_list[j]))
        {                     
         break;
       }  
      } 

  if(j == src_obj_count)
   {
          old_count++;
    
      result_buf.append(type_str +  
                       tgt_obj_list[i] +
                       "\n\n");
    }
}

  if (old_count > 0)
   result_dialog.sql_cmd_ta.append(result_buf.toString());

}
}
