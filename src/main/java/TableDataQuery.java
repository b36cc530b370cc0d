/*
 * Modal dialog for editing a custom SQL query on one table, kept as a per-table .sql script. The
 * constructor builds the editor and button row, fills the editor from the saved script or a
 * generated SELECT, then sizes and places the window. Save writes the editor text back to the
 * script. OK runs FindTableData, which captures the selected or full text into m_sql_cmd and
 * saves; on success it sets choice to ID_OK and closes. Cancel only disposes and leaves choice
 * unchanged.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Select statement dialog
 */
@SuppressWarnings({"serial"})
class TableDataQuery extends H2Dialog {
  JButton SaveButton = new JButton("  Save    ");
  JButton DismissButton = new JButton(" Cancel   ");
  JButton OKButton = new JButton("  Find Table Data  ");
  // Created in the constructor before load_custom_sql runs; Save and FindTableData read its text,
  // so it must exist before either is called.
  H2Editor sql_cmd_ta;
  
  String m_sql_cmd;
  String m_table_name;
  
  ConnectInfo m_conn_info;
  
  // Preferred editor size only; the window size itself comes from center(center_pos), which
  // replaces it with a share of the screen.
  static int m_width = 600;
  static int m_height = 700;
  // Share of screen width and height given to the dialog by center(double); 0.60 on a 1920x1080
  // screen gives 1152x648.
  static double center_pos = 0.60d;
  // Pixel offsets applied after centering: the window moves right by m_width_ext and up by
  // m_height_ext.
  static int m_width_ext = 120;
  static int m_height_ext = 60;
    
  public TableDataQuery(Frame owner, String title_string, 
                        ConnectInfo conn_info, String table_name) {
    super(owner, title_string, true);
    // Made up front so that Save can write the script without the directory missing.
    FileService.create_dir_if_not_exists(TableDataManager.Script_Dir_Path);
    
    m_conn_info = conn_info;
    m_table_name = table_name;
    sql_cmd_ta = new H2Editor(H2Editor.EditorTypeEditor, H2.objectBrowser, m_conn_info);
    sql_cmd_ta.setPreferredSize(new Dimension(m_width,m_height));    
    Container content_pane = getContentPane();
    
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
   
    SaveButton.setBackground(Color.WHITE);
    SaveButton.setIcon(Image_Font.Save_Icon);
    SaveButton.setBorder(BorderFactory.createLineBorder(Color.black, 2));
    
    DismissButton.setBackground(Color.WHITE);
    DismissButton.setIcon(Image_Font.CancelExecutionIcon);
    DismissButton.setBorder(BorderFactory.createLineBorder(Color.black, 2));
    
    // Only OK goes through ButtonActionHandler and so reaches onButtonAction; Save and Cancel get
    // plain listeners below.
    OKButton.addActionListener(new ButtonActionHandler(OKButton));
    OKButton.setBackground(Color.WHITE);    
    OKButton.setIcon(Image_Font.GoExec_Icon);
    OKButton.setBorder(BorderFactory.createLineBorder(Color.black, 2));
    
    buttonPanel.add(SaveButton);
    buttonPanel.add(OKButton);
    buttonPanel.add(DismissButton);    
   
    SaveButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Save();
      }} );
    
    DismissButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        dispose();
      }} );    
    
    content_pane.add(sql_cmd_ta, BorderLayout.CENTER);
    content_pane.add(buttonPanel, BorderLayout.SOUTH);
    // Runs after the editor exists and before sizing; a saved script, if present, replaces the
    // generated query.
    load_custom_sql(m_table_name);
    center(center_pos);
  } // end of public TableDataQuery(Frame owner......
  
  public void center() {
    Dimension frameDim = getSize();
    Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
    // Example: on a 1920x1080 screen a 1152x648 window gets x = (1920-1152)/2 + 120 = 504 and y =
    // (1080-648)/2 - 60 = 156.
    setLocation((int)((screenDim.getWidth() - frameDim.getWidth()) / 2 + TableDataQuery.m_width_ext),
       (int)((screenDim.getHeight() - frameDim.getHeight()) / 2 - TableDataQuery.m_height_ext));
    validate();      
  }
  
  public void center(double scaleToFullScreen) {
    Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
    // Any scale outside (0, 1] is treated as 1, so the window then fills the screen.
    if (scaleToFullScreen <= 0 || scaleToFullScreen > 1) {
      scaleToFullScreen = 1;
    }    
    setSize((int)(screenDim.getWidth() * scaleToFullScreen),
            (int)(screenDim.getHeight() * scaleToFullScreen));
    center();
  } 
  
  public void Save() {
    String sql_str = sql_cmd_ta.getText(); 
    // Always saves the whole editor text, even when FindTableData took only the selection; the
    // file is named after m_table_name.
    FileService.save_to_file(TableDataManager.Script_Dir_Path
                             + m_table_name + ".sql", sql_str);   
  }  
 
  public boolean FindTableData() {
    // A non-empty selection wins, so the caller can run just part of the script; otherwise the
    // whole text is used.
    m_sql_cmd = sql_cmd_ta.getSelectedText(); 
  
    if (m_sql_cmd == null || m_sql_cmd.length() == 0) {
      m_sql_cmd = sql_cmd_ta.getText(); 
    }
    if (m_sql_cmd == null || m_sql_cmd.length() == 0) {
      new JDialogInfo("Find Table Data By Custom SQL Query Operation Failed", 
                   "The custom SQL command is empty.");
      return false;
    }
    
    // The script is written to disk only when a non-empty query was found.
    Save();    
    
    return true;
  } // end of public boolean FindTableData()
  
  public void load_custom_sql(String table_name) {
    m_table_name = table_name;
    String sql_str = FileService.load_file_to_str_buf(TableDataManager.Script_Dir_Path 
                                                     + m_table_name + ".sql");
    // A null load means no saved script, so a SELECT ordered by column id is generated instead; it
    // reaches disk only on Save or OK.
    if (sql_str != null) {
      sql_cmd_ta.setText(sql_str);
      // Caret to the top so a long loaded script opens at its start.
      sql_cmd_ta.setCaretPosition(0);
    } else {
      sql_cmd_ta.setText(SQLUtil.build_select_sql_str(m_conn_info, table_name, 
                         ExecuteFormat.ORDER_BY_COLUMN_ID));
    }
  }
  
  protected void onButtonAction(JButton button, ActionEvent event) {
    super.onButtonAction(button, event);  
    if (OKButton == button) {
      // On an empty query the dialog stays open and choice keeps its earlier value.
      if (FindTableData()) {
        choice = ID_OK;
        dispose();
      }
    }
  } // end of protected void onButtonAction(JButton button, ActionEvent event) {
  
}// end of class TableDataQuery
