/*
 * Adds a kill button to the inherited table window. Each highlighted row's first-column value is
 * sent as a kill command over the window's connection. The window is then rebuilt by opening a new
 * one from the same title, query and connection and disposing the old one.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/*
 * Table_Display2 extends Table_Display with a button to kill the selected processes
 */
public class Table_Display2 extends Table_Display {

    JButton  KillButton = new JButton("Kill Seleced Processes");
    
    public Table_Display2 (String _table_name, 
                           String sql_cmd, 
                           ConnectInfo _conn_info) {
        super(_table_name, sql_cmd, _conn_info);
        
        panel.add(KillButton);
        KillButton.setIcon(Image_Font.Invalid_Icon);
        KillButton.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                do_kill_processes();
            }});       
    } 
    
    public void do_refresh () { 
        Row_Name_List = null;  
        worker.Release_connection();
        // The connection is released and the replacement window is built before this one is
        // disposed.
        Table_Display2 table_display = new Table_Display2(title_string, query_string, conn_info);
        table_display.setVisible(true);   
        super.dispose();
    }   
    
    public void do_kill_processes() {
        int[] select_list = table.getSelectedRows();
        if (select_list.length == 0) {
            new JDialogInfo("Kill Selected Processes Failed", "You need to Hi-Light the rows.");
            return;
        }
        for (int i = 0;i < select_list.length; i ++) {
            // Selected indexes are view rows, so the id is read through the sort decorator to
            // match what is shown.
            String sql_cmd = "kill " + (String)decorator.getValueAt(select_list[i], 0);
            SQLUtil.exec_sql_str(conn_info, sql_cmd);
        }
        do_refresh();
    }
}
