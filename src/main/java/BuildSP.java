/*
 * Generates MySQL stored-procedure scripts for one table from its DESCRIBE output. The scripts
 * cover a key-based select, a select into OUT parameters, an insert, an update and a delete. Each
 * static builder opens its own ConnectWorker and runs DESCRIBE. It splits columns into primary-key
 * columns (Key marker PRI) and the rest, and may reorder them with SQLUtil.ColumnSorter. It then
 * pads names and types from SQLUtil.space_str so the text lines up. adjust_column_datatype keeps a
 * type list aligned with its reordered name list, and every script drops the procedure before
 * creating it, with SQLUtil.sql_delimiter after each statement.
 */
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.Vector;

/**
 * Extends BuildSPCommon; the instance methods answer which procedure kinds apply to an object
 * type, and the static build* methods produce the script text.
 */
public class BuildSP extends BuildSPCommon {
    /**
     * Key-based select procedures are offered only for tables, insert, update and delete
     * procedures for tables or views, and any other Type gives false.
     */
    @Override
    public boolean canBuild(Type type, H2.ObjType objExtraInfo){
        switch (type){
            case SelectByID:
            case SelectByName:
            case SelectOutByID:
            case SelectOutByName:
                return (H2.ObjType.TABLE == objExtraInfo);
            case UpdateByID:
            case UpdateByName:
            case InsertByID:
            case InsertByName:
            case DeleteByID:
            case DeleteByName:
                return (H2.ObjType.TABLE == objExtraInfo ||
                        H2.ObjType.VIEW == objExtraInfo);
        }
        return false;
    }

    /**
     * Returns null for every input.
     */
    @Override
    public String build(Type type, ConnectInfo connection_info, String tableName, String parameters){
        return null;
    }


    /**
     * Returns null for every input.
     */
    @Override
    public String build(Type type, ConnectInfo connection_info, Vector<String> colNameVector, Vector<H2.ObjType> colTypeVector, String parameters){
        return null;
    }


    /**
     * Returns an empty string for every input, unlike the two overloads above, which return null.
     */
    @Override
    public String build(Type type, Statement stmt, String tableName, H2.ObjType tableType, String parameters) {
        return "";
    }


    /**
     * Builds a procedure that takes each primary-key column as an IN parameter named p_<column>
     * and selects every non-key column of table_name where all keys equal their parameters.
     * Returns the script text, or an empty string if an SQLException is thrown.
     */
    static String buildSelect(ConnectInfo conn_info,
                                    String table_name,
                                    int flag, String sp_name
    ){
        // connect to database
        String cmd_str = "DESCRIBE " + table_name;
        // A new worker per call; Release_connection in the finally block runs both after a normal
        // return and after the SQLException branch returns.
        ConnectWorker worker = new ConnectWorker(conn_info,null);
        Statement stmt = worker.get_statement();

        try{
            // execute returns true when the first result is a result set; when it is false the
            // lists stay empty, so the script gets no parameters, no select list and no WHERE
            // clause.
            boolean  results = stmt.execute(cmd_str);
            StringBuffer buffer = new StringBuffer();
            Vector vector_name = new Vector();
            Vector vector_pkey_name = new Vector();
            Vector vector_name_type = new Vector();
            // Longest key name, longest non-key name and longest key type seen so far; each is
            // widened after the loop so padded fields end at one column.
            int max_len_pkey = 0;
            int max_len = 0;
            int max_len_type = 0;

            if (results){
                ResultSet rset = stmt.getResultSet();
                while (rset.next()){
                    // DESCRIBE column 1 is the field name, 2 the type and 4 the key marker; the
                    // null check comes first so equals is never called on a null marker. Types are
                    // recorded for key columns only.
                    if (null != rset.getString(4) && rset.getString(4).equals("PRI")){
                        if (rset.getString(1).length() > max_len_pkey){
                            max_len_pkey = rset.getString(1).length();
                        }
                        vector_pkey_name.add(rset.getString(1));
                        if (rset.getString(2).length() > max_len_type){
                            max_len_type = rset.getString(2).length();
                        }
                        vector_name_type.add(rset.getString(2).toUpperCase());
                    }else{
                        if (rset.getString(1).length() > max_len){
                            max_len = rset.getString(1).length();
                        }
                        vector_name.add(rset.getString(1));
                    }
                }
            }
            // Key names get two extra spaces of width, other names and types one. Example: keys id
            // and user_id give max_len_pkey 9, so id is followed by 7 spaces and user_id by 2.
            max_len_pkey += 2;
            max_len ++;
            max_len_type ++;
            String pad_string = "       ";

            buffer.append("DROP PROCEDURE IF EXISTS `" + sp_name + "` "
                    + SQLUtil.sql_delimiter);
            buffer.append("CREATE PROCEDURE " + sp_name + ExecuteFormat.line1 + "     ("
                    + ExecuteFormat.line1);

            // Any flag other than ORDER_BY_COLUMN_ID reorders with SQLUtil.ColumnSorter, while
            // ORDER_BY_COLUMN_ID keeps DESCRIBE order. Here both the key list and the non-key list
            // are reordered, and only when at least one non-key column exists.
            if (flag != ExecuteFormat.ORDER_BY_COLUMN_ID){
                if (vector_name.size() > 0){
                    // toArray gives a separate array, so sorting it leaves vector_pkey_name in
                    // DESCRIBE order; the loop below copies that original order before the vector
                    // is replaced with the sorted one.
                    Object[] name_list = vector_pkey_name.toArray();
                    Arrays.sort(name_list, new SQLUtil.ColumnSorter(
                            true, Table_Editor.magic_number ));
                    Vector old_vector_name = new Vector();
                    for (int i=0; i<name_list.length; i++){
                        old_vector_name.add(vector_pkey_name.elementAt(i));
                    }
                    vector_pkey_name = new Vector();
                    for (int i=0; i<name_list.length; i++){
                        vector_pkey_name.add(name_list[i]);
                    }
                    // Types are held only for keys, so they are realigned from the keys' old order
                    // to their new one; without this a parameter could be paired with another
                    // key's type.
                    vector_name_type = adjust_column_datatype(old_vector_name,
                            vector_pkey_name, vector_name_type);

                    // Non-key names appear only in the select list and carry no type here, so they
                    // are reordered without adjust_column_datatype.
                    name_list = vector_name.toArray();
                    Arrays.sort(name_list, new SQLUtil.ColumnSorter(true, Table_Editor.magic_number));
                    vector_name = new Vector();
                    for (int i=0; i<name_list.length; i++){
                        vector_name.add(name_list[i]);
                    }
                }
            }
            // Each key becomes an IN parameter, and entries after the first are prefixed with a
            // comma and a line break, so the list never starts or ends with a comma.
            for (int i=0; i<vector_pkey_name.size(); i++){
                if (i==0){
                    String temp_str = (String) vector_pkey_name.elementAt(0);
                    String temp_str2 = (String) vector_name_type.elementAt(0);

                    // No space is written between the padded name and the type; the padding
                    // supplies the gap. Example: key id of type INT(11), with widths 9 and 8,
                    // gives " IN  p_id", 7 spaces, INT(11) and 1 space.
                    buffer.append(pad_string + " IN  p_" + temp_str
                            + SQLUtil.space_str.substring(0,max_len_pkey-temp_str.length())
                            + temp_str2
                            + SQLUtil.space_str.substring(0,max_len_type-temp_str2.length())
                    );
                }else{
                    String temp_str = (String) vector_pkey_name.elementAt(i);
                    String temp_str2 = (String) vector_name_type.elementAt(i);

                    buffer.append(" , " + ExecuteFormat.line1
                            + pad_string + " IN  p_" + temp_str
                            + SQLUtil.space_str.substring(0,max_len_pkey-temp_str.length())
                            + temp_str2
                            + SQLUtil.space_str.substring(0,max_len_type-temp_str2.length())
                    );
                }
            }


            // Closes the parameter list and opens the body that holds the single SELECT.
            buffer.append(ExecuteFormat.line1 + "     )" +ExecuteFormat.line1);
            buffer.append("BEGIN " + ExecuteFormat.line1 + ExecuteFormat.line1);

            // Only non-key columns are selected, each padded to max_len; with no non-key column no
            // SELECT keyword is written at all.
            for (int i=0; i<vector_name.size(); i++){
                if (i==0){
                    String temp_str = (String) vector_name.elementAt(0);

                    buffer.append("    SELECT " + temp_str
                            + SQLUtil.space_str.substring(0,max_len-temp_str.length()));
                }else{
                    String temp_str = (String) vector_name.elementAt(i);

                    buffer.append(" , " + ExecuteFormat.line1 + "           " + temp_str
                            + SQLUtil.space_str.substring(0,max_len-temp_str.length()));
                }
            }

            buffer.append(ExecuteFormat.line1 + "    FROM   " + table_name +ExecuteFormat.line1);

            // A single key is written unpadded, as "WHERE  id = p_id"; with several keys each name
            // is padded to max_len_pkey so the = signs line up under WHERE and AND. With no key,
            // no WHERE clause is written.
            if (vector_pkey_name.size() > 0){
                String temp_str = (String) vector_pkey_name.elementAt(0);

                if (vector_pkey_name.size() == 1){
                    buffer.append("    WHERE  " + temp_str + " = p_"+temp_str);
                }else{
                    buffer.append("    WHERE      " + temp_str
                            + SQLUtil.space_str.substring(0,max_len_pkey-temp_str.length())
                            + "= p_"+temp_str);
                }

                for (int i= 1; i<vector_pkey_name.size(); i++){
                    temp_str = (String) vector_pkey_name.elementAt(i);
                    buffer.append(ExecuteFormat.line1 + "           AND " + temp_str
                            + SQLUtil.space_str.substring(0,max_len_pkey-temp_str.length())
                            + "= p_"+temp_str);
                }
            }

            // Terminates the statement, closes the body and ends the CREATE with
            // SQLUtil.sql_delimiter, as after DROP PROCEDURE.
            buffer.append(" ; " +
                    ExecuteFormat.line1 +  ExecuteFormat.line1 +
                    "END "+ ExecuteFormat.line1 + SQLUtil.sql_delimiter );

            return buffer.toString();

        }catch (SQLException ex){
            // The trace is printed, and the caller receives an empty string rather than a partly
            // built script.
            ex.printStackTrace();
            return "";
        }finally {
            worker.Release_connection();
        }
    }

    /**
     * Builds a procedure whose primary-key columns are IN parameters and whose other columns are
     * OUT parameters, filled by SELECT ... INTO from the row matching all keys. Returns the
     * script, or an empty string on SQLException.
     */
    static String buildOutSelect(ConnectInfo conn_info,
                          String table_name,
                          int flag,
                           String sp_name
    ){
        String cmd_str = "DESCRIBE " + table_name;
        ConnectWorker worker = new ConnectWorker(conn_info, null);
        Statement stmt = worker.get_statement();
        try{
            boolean results = stmt.execute(cmd_str);
            StringBuffer buffer = new StringBuffer();
            Vector vector_name = new Vector();
            Vector vector_pkey_name = new Vector();
            Vector vector_name_type = new Vector();
            // Types go into two lists. vector_name_type follows the keys and vector_name_type2 the
            // non-key columns, so each list can be realigned with its own names.
            Vector vector_name_type2 = new Vector();
            int max_len_pkey = 0;
            int max_len = 0;
            int max_len_type = 0;
            int max_len_param;
            String pad_string;

            if (results){
                ResultSet rset = stmt.getResultSet();
                while (rset.next()){
                    if (rset.getString(4) != null && rset.getString(4).equals("PRI")){
                        if (rset.getString(1).length() > max_len_pkey){
                            max_len_pkey = rset.getString(1).length();
                        }
                        vector_pkey_name.add(rset.getString(1));
                        vector_name_type.add(rset.getString(2).toUpperCase());
                    }else{
                        if (rset.getString(1).length() > max_len){
                            max_len = rset.getString(1).length();
                        }
                        vector_name.add(rset.getString(1));
                        vector_name_type2.add(rset.getString(2).toUpperCase());
                    }
                    // Unlike buildSelect, the type width is taken over every column because IN and
                    // OUT parameters share one type column.
                    if (rset.getString(2).length() > max_len_type){
                        max_len_type = rset.getString(2).length();
                    }
                }
            }

            max_len_pkey += 2;
            max_len ++;
            max_len_type ++;
            // max_len_param is the larger name width, so IN and OUT names pad to one column.
            // Example: key id (width 4) and column first_name (width 11) give 11, so p_id is
            // followed by 9 spaces and p_first_name by 1.
            if (max_len_pkey > max_len){
                max_len_param = max_len_pkey;
            }else{
                max_len_param = max_len;
            }

            pad_string = "       ";

            buffer.append("DROP PROCEDURE IF EXISTS `" + sp_name + "` "
                    + SQLUtil.sql_delimiter);
            buffer.append("CREATE PROCEDURE " + sp_name + ExecuteFormat.line1 + "     ("
                    + ExecuteFormat.line1);

            // Only non-key columns are reordered here; keys stay in DESCRIBE order, so the IN
            // parameters and the WHERE clause follow table order whatever flag is.
            if (flag != ExecuteFormat.ORDER_BY_COLUMN_ID){
                if (vector_name.size() > 0){
                    //if order by fieldname
                    Object[] name_list = vector_name.toArray();

                    Arrays.sort(name_list, new SQLUtil.ColumnSorter(
                            true, Table_Editor.magic_number ));
                    Vector old_vector_name = new Vector();
                    for (int i=0; i<name_list.length; i++){
                        old_vector_name.add(vector_name.elementAt(i));
                    }
                    vector_name = new Vector();
                    for (int i=0; i<name_list.length; i++){
                        vector_name.add(name_list[i]);
                    }

                    // Realigns the non-key types with the reordered names, because the OUT
                    // parameter loop reads both lists by the same index.
                    vector_name_type2 = adjust_column_datatype(old_vector_name,
                            vector_name, vector_name_type2);

                }
            }

            for (int i=0; i<vector_pkey_name.size(); i++){
                if (i==0){
                    String temp_str = (String) vector_pkey_name.elementAt(0);
                    String temp_str2 = (String) vector_name_type.elementAt(0);

                    // A space is written between the padded name and the type. Example: key id of
                    // type INT(11), with max_len_param 11 and max_len_type 8, gives " IN   p_id",
                    // 9 spaces, a space, INT(11) and 1 space.
                    buffer.append(pad_string + " IN   p_" + temp_str
                            + SQLUtil.space_str.substring(0,max_len_param-temp_str.length())
                            + " " +temp_str2
                            + SQLUtil.space_str.substring(0,max_len_type-temp_str2.length())
                    );
                }else{
                    String temp_str = (String) vector_pkey_name.elementAt(i);
                    String temp_str2 = (String) vector_name_type.elementAt(i);

                    buffer.append(" , " + ExecuteFormat.line1
                            + pad_string + " IN   p_" + temp_str
                            + SQLUtil.space_str.substring(0,max_len_param-temp_str.length())
                            + " " +temp_str2
                            + SQLUtil.space_str.substring(0,max_len_type-temp_str2.length())
                    );
                }
            }
            // Each non-key column becomes an OUT parameter. The comma comes first, unless no
            // parameter has been written before it.
            for (int i=0; i<vector_name.size(); i++){
                String temp_str = (String) vector_name.elementAt(i);
                String temp_str2 = (String) vector_name_type2.elementAt(i);
                buffer.append((i > 0 || vector_pkey_name.size() > 0 ? " , " + ExecuteFormat.line1 : "")
                        + pad_string + " OUT  p_" + temp_str
                        + SQLUtil.space_str.substring(0,max_len_param-temp_str.length())
                        + " " +temp_str2
                        + SQLUtil.space_str.substring(0,max_len_type-temp_str2.length())
                );
            }
            buffer.append(ExecuteFormat.line1 + "     )" + ExecuteFormat.line1);
            buffer.append("BEGIN " + ExecuteFormat.line1 + ExecuteFormat.line1);
            // The non-key names are written twice in the same order, once as the select list and
            // once as INTO targets, so each column value lands in its own OUT parameter.
            for (int i=0; i<vector_name.size(); i++){
                if (i==0){
                    String temp_str = (String) vector_name.elementAt(0);

                    buffer.append("    SELECT " + temp_str
                            + SQLUtil.space_str.substring(0,max_len-temp_str.length()));
                }else{
                    String temp_str = (String) vector_name.elementAt(i);

                    buffer.append(" , " + ExecuteFormat.line1 + "           " + temp_str
                            + SQLUtil.space_str.substring(0,max_len-temp_str.length()));
                }
            }

            for (int i=0; i<vector_name.size(); i++){
                if (i==0){
                    String temp_str = (String) vector_name.elementAt(0);
                    buffer.append(ExecuteFormat.line1
                            + "    INTO   p_" + temp_str
                            + SQLUtil.space_str.substring(0,max_len-temp_str.length()));
                }else{
                    String temp_str = (String) vector_name.elementAt(i);
                    buffer.append(" , " + ExecuteFormat.line1 + "           p_" + temp_str
                            + SQLUtil.space_str.substring(0,max_len-temp_str.length()));
                }
            }
            buffer.append(ExecuteFormat.line1 + "    FROM   " + table_name +ExecuteFormat.line1);
            // Keys are matched as in buildSelect; with no key column no WHERE clause is written.
            for (int i=0; i<vector_pkey_name.size(); i++){
                if (i==0){
                    String temp_str = (String) vector_pkey_name.elementAt(0);

                    if (vector_pkey_name.size() == 1){
                        buffer.append("    WHERE  " + temp_str + " = p_"+temp_str);
                    }else{
                        buffer.append("    WHERE      " + temp_str
                                + SQLUtil.space_str.substring(0,max_len_pkey-temp_str.length())
                                + "= p_"+temp_str);
                    }
                }else{
                    String temp_str = (String) vector_pkey_name.elementAt(i);
                    buffer.append(ExecuteFormat.line1 + "           AND " + temp_str
                            + SQLUtil.space_str.substring(0,max_len_pkey-temp_str.length())
                            + "= p_"+temp_str);
                }

            }

            buffer.append(" ; " +
                    ExecuteFormat.line1 +  ExecuteFormat.line1 +
                    "END "+ ExecuteFormat.line1 + SQLUtil.sql_delimiter );

            return buffer.toString();

        }catch (SQLException ex){
            ex.printStackTrace();
            return "";
        }finally {
            worker.Release_connection();
        }

    }

    /**
     * Builds a procedure that takes only the primary-key columns as IN parameters and deletes the
     * rows of table_name whose keys equal them. Returns the script, or an empty string on
     * SQLException.
     */
    static String buildDelete(ConnectInfo conn_info,
                                    String table_name,
                                    int flag,
                                    String sp_name
    ){
        String cmd_str = "DESCRIBE " + table_name;
        ConnectWorker worker = new ConnectWorker(conn_info, null);
        Statement stmt = worker.get_statement();
        try{
            boolean  results = stmt.execute(cmd_str);
            StringBuffer buffer = new StringBuffer();
            Vector vector_pkey_name = new Vector();
            Vector vector_name_type = new Vector();
            int max_len_pkey = 0;
            int max_len_type = 0;

            if (results){
                ResultSet rset = stmt.getResultSet();
                while (rset.next()){
                    // Non-key columns are skipped entirely, so only key names and their types are
                    // collected.
                    if (rset.getString(4) != null && rset.getString(4).equals("PRI")){
                        if (rset.getString(1).length() > max_len_pkey){
                            max_len_pkey = rset.getString(1).length();
                        }
                        vector_pkey_name.add(rset.getString(1));
                        if (rset.getString(2).length() > max_len_type){
                            max_len_type = rset.getString(2).length();
                        }
                        vector_name_type.add(rset.getString(2).toUpperCase());
                    }
                }
            }
            max_len_pkey += 2;
            max_len_type ++;
            String pad_string = "       ";

            buffer.append("DROP PROCEDURE IF EXISTS `" + sp_name + "` "
                    + SQLUtil.sql_delimiter);
            buffer.append("CREATE PROCEDURE " + sp_name + ExecuteFormat.line1 + "     ("
                    + ExecuteFormat.line1);

            // Keys and their types are reordered together when flag is not ORDER_BY_COLUMN_ID and
            // at least one key exists.
            if (flag != ExecuteFormat.ORDER_BY_COLUMN_ID){
                if (vector_pkey_name.size() > 0 ){
                    Object[] name_list = vector_pkey_name.toArray();
                    Arrays.sort(name_list, new SQLUtil.ColumnSorter(
                            true, Table_Editor.magic_number ));
                    Vector old_vector_name = new Vector();
                    for (int i=0; i<name_list.length; i++){
                        old_vector_name.add(vector_pkey_name.elementAt(i));
                    }
                    vector_pkey_name = new Vector();
                    for (int i=0; i<name_list.length; i++){
                        vector_pkey_name.add(name_list[i]);
                    }

                    vector_name_type = adjust_column_datatype(old_vector_name,
                            vector_pkey_name, vector_name_type);

                }
            }
            for (int i=0; i<vector_pkey_name.size(); i++){
                if (i==0){
                    String temp_str = (String) vector_pkey_name.elementAt(0);
                    String temp_str2 = (String) vector_name_type.elementAt(0);

                    buffer.append(pad_string + " IN  p_" + temp_str
                            + SQLUtil.space_str.substring(0,max_len_pkey-temp_str.length())
                            + temp_str2
                            + SQLUtil.space_str.substring(0,max_len_type-temp_str2.length())
                    );
                }else{
                    String temp_str = (String) vector_pkey_name.elementAt(i);
                    String temp_str2 = (String) vector_name_type.elementAt(i);

                    buffer.append(" , " + ExecuteFormat.line1
                            + pad_string + " IN  p_" + temp_str
                            + SQLUtil.space_str.substring(0,max_len_pkey-temp_str.length())
                            + temp_str2
                            + SQLUtil.space_str.substring(0,max_len_type-temp_str2.length())
                    );
                }
            }
            buffer.append(ExecuteFormat.line1 + "     )" +ExecuteFormat.line1);
            buffer.append("BEGIN " + ExecuteFormat.line1 + ExecuteFormat.line1);
            // With no key column the loop below writes no WHERE clause, so the generated DELETE
            // has no condition and removes all rows.
            buffer.append("    DELETE FROM " + table_name + ExecuteFormat.line1);
            for (int i=0; i<vector_pkey_name.size(); i++){
                if (i==0){
                    String temp_str = (String) vector_pkey_name.elementAt(0);

                    if (vector_pkey_name.size() == 1){
                        buffer.append("    WHERE  " + temp_str + " = p_"+temp_str);
                    }else{
                        buffer.append("    WHERE      " + temp_str
                                + SQLUtil.space_str.substring(0,max_len_pkey-temp_str.length())
                                + "= p_"+temp_str);
                    }
                }else{
                    String temp_str = (String) vector_pkey_name.elementAt(i);
                    buffer.append(ExecuteFormat.line1 + "           AND " + temp_str
                            + SQLUtil.space_str.substring(0,max_len_pkey-temp_str.length())
                            + "= p_"+temp_str);
                }

            }
            buffer.append(" ; " +
                    ExecuteFormat.line1 +  ExecuteFormat.line1 +
                    "END "+ ExecuteFormat.line1 + SQLUtil.sql_delimiter );

            return buffer.toString();

        }catch (SQLException ex){
            ex.printStackTrace();
            return "";
        }finally {
            worker.Release_connection();
        }

    }

    /**
     * Returns a new type list ordered like vector_name: for each name it finds that name's index j
     * in old_vector_name and takes the type at j. Example: old [b, a] with types [INT, TEXT] and
     * new [a, b] gives [TEXT, INT]. Both loops run to vector_name.size(), so the old list must be
     * at least that long. A name with no match adds no type, and with duplicate names the first
     * match wins.
     */
    static Vector adjust_column_datatype(Vector old_vector_name,
                                         Vector vector_name,
                                         Vector vector_name_type){
        //when order by field name then resort column datatype.
        int i,j;
        Vector new_vector_name_type = new Vector();
        int count = vector_name.size();

        for (i=0; i<count; i++){
            for (j=0; j<count; j++){
                if (vector_name.elementAt(i).equals(
                        old_vector_name.elementAt(j))){
                    new_vector_name_type.add(vector_name_type.elementAt(j));
                    break;
                }
            }
        }
        return new_vector_name_type;
    }

    /**
     * Builds a procedure that takes every column, key or not, as an IN parameter and inserts one
     * row of table_name with each column set from p_<column>. Returns the script, or an empty
     * string on SQLException.
     */
    static String buildInsert(ConnectInfo conn_info,
                              String table_name,
                              int flag,
                              String sp_name
    ){
        // connect to database
        String cmd_str = "DESCRIBE " + table_name;
        ConnectWorker worker = new ConnectWorker(conn_info, null);
        Statement stmt = worker.get_statement();
        try{
            boolean results = stmt.execute(cmd_str);
            StringBuffer buffer = new StringBuffer();
            Vector vector_name = new Vector();
            Vector vector_name_type = new Vector();
            int max_len = 0;
            int max_len_type = 0;

            if (results){
                ResultSet rset = stmt.getResultSet();
                while (rset.next()){
                    // No key split here: every column goes into one name list and one type list,
                    // and the widths cover all columns.
                    if (rset.getString(1).length() > max_len){
                        max_len = rset.getString(1).length();
                    }
                    vector_name.add(rset.getString(1));
                    vector_name_type.add(rset.getString(2).toUpperCase());
                    if (rset.getString(2).length() > max_len_type){
                        max_len_type = rset.getString(2).length();
                    }
                }
            }

            max_len ++;
            max_len_type ++;

            String pad_string = "       ";

            // build insert procedure
            buffer.append("DROP PROCEDURE IF EXISTS `" + sp_name + "` "
                    + SQLUtil.sql_delimiter);
            buffer.append("CREATE PROCEDURE " + sp_name + ExecuteFormat.line1 + "     ("
                    + ExecuteFormat.line1);

            // Names and types are reordered together, and the parameter list, the column list and
            // the VALUES list all read vector_name, so the three stay in one order.
            if (flag != ExecuteFormat.ORDER_BY_COLUMN_ID){
                if (vector_name.size() > 0){
                    Object[] name_list = vector_name.toArray();
                    Arrays.sort(name_list, new SQLUtil.ColumnSorter(
                            true, Table_Editor.magic_number ));
                    Vector old_vector_name = new Vector();
                    for (int i=0; i<name_list.length; i++){
                        old_vector_name.add(vector_name.elementAt(i));
                    }
                    vector_name = new Vector();
                    for (int i=0; i<name_list.length; i++){
                        vector_name.add(name_list[i]);
                    }

                    vector_name_type = adjust_column_datatype( old_vector_name,
                            vector_name, vector_name_type);
                }
            }
            for (int i=0; i<vector_name.size(); i++){
                if (i==0){
                    String temp_str = (String) vector_name.elementAt(0);
                    String temp_str2 = (String) vector_name_type.elementAt(0);
                    // Example: columns id INT(11) and name VARCHAR(20) give max_len 5 and
                    // max_len_type 12. So id is followed by 3 spaces, a space, INT(11) and 5
                    // spaces.
                    buffer.append(pad_string + " IN  p_" + temp_str
                            + SQLUtil.space_str.substring(0,max_len-temp_str.length())
                            + " " + temp_str2
                            + SQLUtil.space_str.substring(0, max_len_type-temp_str2.length())
                    );
                }else{
                    String temp_str = (String) vector_name.elementAt(i);
                    String temp_str2 = (String) vector_name_type.elementAt(i);
                    buffer.append(" , " + ExecuteFormat.line1 + pad_string + " IN  p_" + temp_str
                            + SQLUtil.space_str.substring(0, max_len-temp_str.length())
                            + " " + temp_str2
                            + SQLUtil.space_str.substring(0, max_len_type-temp_str2.length())
                    );
                }
            }
            buffer.append(ExecuteFormat.line1 + "     )" +ExecuteFormat.line1);
            buffer.append("BEGIN " + ExecuteFormat.line1 + ExecuteFormat.line1);
            buffer.append("    INSERT INTO " + table_name + ExecuteFormat.line1 + "         (" + ExecuteFormat.line1);
            for (int i=0; i<vector_name.size(); i++){
                if (i==0){
                    String temp_str = (String) vector_name.elementAt(0);
                    buffer.append("           " + temp_str
                            + SQLUtil.space_str.substring(0,max_len-temp_str.length()));
                }else{
                    String temp_str = (String) vector_name.elementAt(i);
                    buffer.append(" , " + ExecuteFormat.line1 + "           " + temp_str
                            + SQLUtil.space_str.substring(0,max_len-temp_str.length()));
                }
            }
            // Closes the column list and opens VALUES; the loop below repeats the column order
            // with a p_ prefix, so each value matches its column by position.
            buffer.append(ExecuteFormat.line1 + "         )"+ExecuteFormat.line1+ "    VALUES "
                    + ExecuteFormat.line1 + "         ( " + ExecuteFormat.line1);
            for (int i=0; i<vector_name.size(); i++){
                if (i==0){
                    String temp_str = (String) vector_name.elementAt(0);
                    buffer.append("           p_" + temp_str
                            + SQLUtil.space_str.substring(0,max_len-temp_str.length()));
                }else{
                    String temp_str = (String) vector_name.elementAt(i);
                    buffer.append(" , " + ExecuteFormat.line1 + "           p_" + temp_str
                            + SQLUtil.space_str.substring(0,max_len-temp_str.length()));
                }
            }
            buffer.append(ExecuteFormat.line1 + "         ) ; " +
                    ExecuteFormat.line1 + "END "+
                    ExecuteFormat.line1 + SQLUtil.sql_delimiter );
            return buffer.toString();
        }catch (SQLException ex){
            ex.printStackTrace();
            return "";
        }finally {
            worker.Release_connection();
        }

    }

    /**
     * Builds a procedure that takes every column as an IN parameter and updates table_name. It
     * sets every non-key column from its parameter, only where the key columns equal theirs.
     * Returns the script, or an empty string on SQLException.
     */
    static String buildUpdate(ConnectInfo conn_info,
                              String table_name,
                              int flag,
                              String sp_name) {
        // connect to database
        String cmd_str = "DESCRIBE " + table_name;
        ConnectWorker worker = new ConnectWorker(conn_info,null);
        Statement stmt = worker.get_statement();
        try{
            boolean results = stmt.execute(cmd_str);
            StringBuffer buffer = new StringBuffer();
            // vector_name_all and vector_type_all hold every column for the parameter list;
            // vector_name and vector_pkey_name split the same names for SET and WHERE and carry no
            // types.
            Vector vector_name_all = new Vector();
            Vector vector_type_all = new Vector();

            Vector vector_name = new Vector();
            Vector vector_pkey_name = new Vector();
            int max_len_pkey = 0;
            int max_len = 0;
            int max_len_type = 0;

            if (results){
                ResultSet rset = stmt.getResultSet();
                while (rset.next()){
                    vector_name_all.add( rset.getString(1));
                    vector_type_all.add(rset.getString(2).toUpperCase());
                    if (null != rset.getString(4) && rset.getString(4).equals("PRI")){
                        if (rset.getString(1).length() > max_len_pkey){
                            max_len_pkey = rset.getString(1).length();
                        }
                        vector_pkey_name.add(rset.getString(1));

                    }else{
                        if (rset.getString(1).length() > max_len){
                            max_len = rset.getString(1).length();
                        }
                        vector_name.add(rset.getString(1));
                    }
                    if (rset.getString(2).length() > max_len_type){
                        max_len_type = rset.getString(2).length();
                    }
                }
            }
            max_len_pkey += 2;
            max_len ++;
            max_len_type ++;
            int max_len_param;
            // The parameter list mixes key and non-key columns, so its width is the larger of the
            // two name widths.
            if (max_len_pkey > max_len){
                max_len_param = max_len_pkey;
            }else{
                max_len_param = max_len;
            }

            String pad_string = "       ";

            buffer.append("DROP PROCEDURE IF EXISTS `" + sp_name + "` "
                    + SQLUtil.sql_delimiter);
            buffer.append("CREATE PROCEDURE " + sp_name + ExecuteFormat.line1 + "     ("
                    + ExecuteFormat.line1);

            // Only the full name list and its types are reordered, with no size check; SET and
            // WHERE keep DESCRIBE order.
            if (flag != ExecuteFormat.ORDER_BY_COLUMN_ID){
                Object[] name_list = vector_name_all.toArray();
                Arrays.sort(name_list, new SQLUtil.ColumnSorter(
                        true, Table_Editor.magic_number ));
                Vector old_vector_name = new Vector();
                for (int i=0; i<name_list.length; i++){
                    old_vector_name.add(vector_name_all.elementAt(i));
                }
                vector_name_all = new Vector();
                for (int i=0; i<name_list.length; i++){
                    vector_name_all.add(name_list[i]);
                }

                vector_type_all = adjust_column_datatype(old_vector_name,
                        vector_name_all, vector_type_all);
            }
            // The first parameter is written before the loop with no size check, so DESCRIBE must
            // return at least one column. With an empty list, elementAt(0) throws
            // ArrayIndexOutOfBoundsException, which the SQLException handler does not catch.
            String temp_str = (String) vector_name_all.elementAt(0);
            String temp_str2 = (String) vector_type_all.elementAt(0);
            // No space is written between the padded name and the type. The padding leaves at
            // least 1 space after the longest non-key name and 2 after the longest key name.
            buffer.append(pad_string + " IN  p_" + temp_str
                    + SQLUtil.space_str.substring(0,max_len_param-temp_str.length())
                    + temp_str2
                    + SQLUtil.space_str.substring(0,max_len_type - temp_str2.length())
            );
            for (int i=1; i<vector_name_all.size(); i++){
                temp_str = (String)vector_name_all.elementAt(i);
                temp_str2 = (String) vector_type_all.elementAt(i);
                buffer.append(" , " + ExecuteFormat.line1 + pad_string + " IN  p_" + temp_str
                        + SQLUtil.space_str.substring(0, max_len_param-temp_str.length())
                        + temp_str2
                        + SQLUtil.space_str.substring(0, max_len_type-temp_str2.length())
                );
            }

            buffer.append(ExecuteFormat.line1 + "     )" +ExecuteFormat.line1);
            buffer.append("BEGIN " + ExecuteFormat.line1 + ExecuteFormat.line1);
            buffer.append("    UPDATE " + table_name + ExecuteFormat.line1);

            // Each non-key column is set from its parameter, and the name is padded to max_len
            // both before = and after the parameter, so each assignment ends in spaces. With no
            // non-key column no SET is written.
            for (int i=0; i<vector_name.size(); i++){
                if (i==0){
                    temp_str = (String) vector_name.elementAt(0);
                    buffer.append("    SET    " + temp_str
                            + SQLUtil.space_str.substring(0,max_len-temp_str.length())
                            + " = p_" + temp_str
                            + SQLUtil.space_str.substring(0,max_len-temp_str.length()));
                }else{
                    temp_str = (String) vector_name.elementAt(i);
                    buffer.append(" , " + ExecuteFormat.line1 + "           " + temp_str
                            + SQLUtil.space_str.substring(0,max_len-temp_str.length())
                            + " = p_" + temp_str
                            + SQLUtil.space_str.substring(0,max_len-temp_str.length()));
                }
            }

            // Keys form the WHERE clause as in the other builders, but here each line starts with
            // its own line break because the SET list does not end with one.
            for (int i=0; i<vector_pkey_name.size(); i++){
                if (i==0){
                    temp_str = (String) vector_pkey_name.elementAt(0);

                    if (vector_pkey_name.size() == 1){
                        buffer.append(ExecuteFormat.line1 + "    WHERE  " + temp_str + " = p_"+temp_str);
                    }else{
                        buffer.append(ExecuteFormat.line1 + "    WHERE      " + temp_str
                                + SQLUtil.space_str.substring(0,max_len_pkey-temp_str.length())
                                + "= p_"+temp_str);
                    }
                }else{
                    temp_str = (String) vector_pkey_name.elementAt(i);
                    buffer.append(ExecuteFormat.line1 + "           AND " + temp_str
                            + SQLUtil.space_str.substring(0,max_len_pkey-temp_str.length())
                            + "= p_"+temp_str);
                }

            }

            // Terminates the UPDATE, closes the body and ends the CREATE with
            // SQLUtil.sql_delimiter.
            buffer.append(" ; " +
                    ExecuteFormat.line1 +  ExecuteFormat.line1 +
                    "END " + ExecuteFormat.line1 + SQLUtil.sql_delimiter );

            return buffer.toString();

        }catch (SQLException ex){
            ex.printStackTrace();
            return "";
        }finally {
            worker.Release_connection();
        }

    }

}
