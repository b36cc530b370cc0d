/*
 * Opens a SQL notepad window with an editor pane above a results pane in a vertical split, each
 * linked to the other. Hot keys jump between the panes or hide them, and a document listener shows
 * a hidden pane again when its text changes. Non-sticky windows join the static SQLNotePads list,
 * which the static tile and close-all methods walk. Closing one saves its size, position and
 * divider in static fields for the next window, removes it from the list and may close its
 * connection. Each window holds its own ConnectInfo, which picks the editor's token marker and the
 * title.
 */
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

class JSqlQueryDialog extends H2FrameTransient implements DocumentListener {
  /**
   * Registry of open non-sticky notepads; the tile and close-all methods iterate it in order, and
   * a window's close handler removes it by identity.
   */
  static Vector SQLNotePads = new Vector();
  
  H2Editor sql_cmd_ta;
  H2Editor result_ta;
  
  /**
   * These flags flip on every toggle, so they match the split pane only if all hiding goes through
   * toggleEditor and toggleResults.
   */
  boolean editorHidden = false;
  boolean resultsHidden = false;
  /**
   * When true, the first setVisible keeps the current divider instead of moving it to 80%.
   */
  Boolean splitterDividerLocationFinalized = false;//令DivideLocation不再被实时修改
  static int last_width = 0;//窗口关闭时，保存上一次窗口的大小，新窗口利用它来指定size
  static int last_height = 0;
  static int location_x = 0;//窗口关闭时，保存上一次窗口的位置，新窗口利用它来指定location
  static int location_y = 0;
  static int div_location_x = 0;//窗口关闭时，保存上一次窗口DiviserLocation的位置
  static boolean tile_window_flag = false;//用于判断当前窗口是否被平铺
  
  /**
   * Changes only the stored prefix; the title is rebuilt the next time setConnectInfo or
   * closeConnection calls setTitle(getTitleBase()).
   */
  public void setTitlePrefix(String m_titlePrefix) {
  	this.m_titlePrefix = m_titlePrefix;
  }
  
  private String m_titlePrefix = "SQL" + " NotePad";
  private Image m_image = null;
  private boolean m_sticky = false;
  /**
   * Makes the proportional divider placement run only on the first show, once the frame is visible
   * and the split pane has a real height.
   */
  private boolean isLayoutInited = false;
  private H2SplitPane split_pane;
  private ConnectInfo conn_info;
  
  public JSqlQueryDialog (String titlePrefix, Image image, boolean sticky) {
  	m_titlePrefix = titlePrefix;
  	m_image = image;
  	m_sticky = sticky;
  	
  	// Only prefixes at index 0 count, so "Info - x" shares H2.connInfo while "My Info" (index 3)
  	// gets a copy.
  	if (0 == titlePrefix.indexOf("Info") || 0 == titlePrefix.indexOf("Scripts")) 
  		init(false, H2.connInfo);
  	else
  		init(true, H2.connInfo);
  }
  
  /**
   * Keeps the default "SQL NotePad" prefix, is not sticky, and uses a copy of H2.connInfo.
   */
  public JSqlQueryDialog () {
	  init(true, H2.connInfo);
  }
  
  //needNewConnectInfo 决定是否使用一个新的connectInfo实例
  public JSqlQueryDialog(boolean needNewConnectInfo, ConnectInfo _conn_info) {
  	init(needNewConnectInfo, _conn_info);
  }
  
  //保持之前比例
  public void setVisible(boolean b) {
	  super.setVisible(b);
		  // The divider is placed only after super.setVisible, because a fractional location is
		  // taken from the pane's current size.
		  if (!isLayoutInited) {
			  if (!splitterDividerLocationFinalized)
				  split_pane.setDividerLocation(0.8);
			  split_pane.validate();
			  isLayoutInited = true;
		  }
	  
	  //恢复上次关闭时的窗口大小、位置和分隔条位置
	  if (last_width > 0 && !tile_window_flag) {//如果窗口被平铺了，就没必要设置这些了
		  setSize(new Dimension(last_width, last_height));
		  setLocation(location_x, location_y);
		  
		  // A saved divider of 0 falls back to 70% of the saved height, so a height of 600 puts it
		  // at 420.
		  if (div_location_x == 0)
			  split_pane.setDividerLocation((int) (0.7 * last_height));
		  else
			  split_pane.setDividerLocation(div_location_x);
		  split_pane.validate();
		  this.validate();
	  }
  }
  
  //设置窗口close时的size
  public void set_close_size()
  {
	  // Writes to static fields shared by all notepads, so whichever window saves last decides the
	  // bounds of the next window shown.
	  Dimension frameSize = getSize();
	  if (null == frameSize)
		  return;
	  last_width = frameSize.width;
	  last_height = frameSize.height;
	  Point point = getLocation();
	  location_x = (int) point.getX();
	  location_y = (int) point.getY();
	  div_location_x = split_pane.getDividerLocation();
  }
  
  /**
   * The two editors must exist before setConnectInfo runs, and the split pane before setVisible,
   * because both use them.
   */
  private void init(boolean needNewConnectInfo, ConnectInfo _conn_info) {
   	setIconImage(
      null == m_image ? Image_Font.SQLEditorIcon.getImage() : m_image);
   
   	Container content_pane = getContentPane();
   
  	sql_cmd_ta = new H2Editor(H2Editor.EditorTypeEditor, this);
  	// The results pane starts with the editor's ConnectInfo; setConnectInfo at the end replaces it
  	// in both panes.
  	result_ta = new H2Editor(H2Editor.EditorTypeResults, this,sql_cmd_ta.getConnectInfo());
   	
   	sql_cmd_ta.getDocument().addDocumentListener(this);
   	result_ta.getDocument().addDocumentListener(this);

    // setConnectInfo below puts a marker back when a connection is present and the global database
    // type matches.
    if (0 == m_titlePrefix.indexOf("Info")) {
    	sql_cmd_ta.setTokenMarker(null);
    } 
    
    // Links the panes in both directions so each can reach the other.
    sql_cmd_ta.setResultsPane(result_ta);
    result_ta.setEditorPane(sql_cmd_ta);
   	
 	result_ta.setAppendFlag(false);
   	result_ta.showStatistics = true;
   
   	// Sticky windows are only hidden on close; they stay out of SQLNotePads and never save their
   	// bounds.
   	if (m_sticky) {
	    addWindowListener(new WindowAdapter() {
	   	    public void windowClosing(WindowEvent e) {
	   	   	    setVisible(false);
	   	    }
	    });
   	} else {
   		// Registered windows also give the editor the results pane's append and statistics
   		// settings.
   		SQLNotePads.add(this);
   		sql_cmd_ta.setAppendFlag(false);
   		sql_cmd_ta.showStatistics = true;
  	
	    addWindowListener(new WindowAdapter() {
	   	    public void windowClosing(WindowEvent e) {
	   	    	// Bounds are saved before disposal so the next notepad reopens with this size and
	   	    	// position.
	   	    	set_close_size();//设置窗口最后一次关闭时的size
	   			//从SQLNotePads中去掉这个
	   			int i = 0;
	   	    	try {
		   			for (i=0; i < SQLNotePads.size(); i++) {
		   				if (e.getWindow() == SQLNotePads.get(i)) {
		   					SQLNotePads.removeElementAt(i);
		   				}
		   			}
		   			// isContainerSQLNotepad equals needNewConnectInfo, so only a copied connection
		   			// is closed here and a shared instance stays open.
		   			if (sql_cmd_ta.isContainerSQLNotepad && null != conn_info)
		   				conn_info.close_conn();
        		}
        		catch(Exception ex){
        			ex.printStackTrace();
        		}
	   	    	finally {
	   	    		// Disposal runs even when removal or closing the connection throws.
	   	    		dispose();
	   	    	}
	   	    }
	    });
   	}
   	split_pane = new H2SplitPane(JSplitPane.VERTICAL_SPLIT, sql_cmd_ta, result_ta);
   	
   	content_pane.add("Center", split_pane);
   	setTitle(getTitleBase());
   
   	registerGlobalHotKeys();
   	registerEditorHotKeys(sql_cmd_ta);
   	registerResultsHotKeys(result_ta);
	
   	// A null source stays null; otherwise the window gets a copy or the shared instance itself,
   	// depending on needNewConnectInfo.
   	conn_info = null;
   	if (_conn_info != null) {
   		if (needNewConnectInfo) {
   			conn_info = _conn_info.copyConnection();
   		} else {
   			conn_info = _conn_info;
   		}
   	}
  		setConnectInfo(conn_info);
    	
  	// The close handler reads this flag to decide whether this window owns its connection.
  	sql_cmd_ta.isContainerSQLNotepad = needNewConnectInfo;
 	
   	result_ta.isContainerSQLNotepad = needNewConnectInfo;
   }
  
  /**
   * The marker comes from the global database type flags in Javasql, not from the passed
   * connection; null clears it, and an unrecognised type leaves the current marker. The connection
   * then goes to both panes and the title and file association are refreshed.
   */
  public void setConnectInfo(ConnectInfo _conn_info) {
  	if (null == _conn_info) {
  		sql_cmd_ta.setTokenMarker(null);
  	}
  	else if (Javasql.isMSSQL()) {
  		sql_cmd_ta.setTokenMarker(new JEditTSQLTokenMarker());
  	}
  	else if (Javasql.isOracle()) {
  		sql_cmd_ta.setTokenMarker(new JEditPLSQLTokenMarker());
  	}
  	else if (Javasql.isMySQL()) {
  		sql_cmd_ta.setTokenMarker(new JEditMySQLTokenMarker());
  	}
  	
  	sql_cmd_ta.setConnectInfo(_conn_info);
  	result_ta.setConnectInfo(_conn_info);
  	this.conn_info = _conn_info;
  	setTitle(getTitleBase());
  	onFileAssociationChanged(sql_cmd_ta, sql_cmd_ta.current_file_name);
  }
  
  public H2SplitPane getSplitPane(){
  	return split_pane;
  }
  
  public String getTitleBase() {
  	// With no connection the title is the bare prefix, for example "SQL NotePad".
  	return m_titlePrefix
		+ (null == conn_info ? "" : conn_info.get_connect_title_string());
  }
  
  public boolean openFile(String filePathName) {
  	// Shows the window first so the first-show layout is done before the file loads.
  	setVisible(true);
  	boolean status = sql_cmd_ta.openFile(filePathName);
  	
	return status;
  }
  
  private void toggleEditor() {
    // Component 0 is the editor and component 1 is the results pane, matching the split pane's
    // construction order.
    split_pane.toggleComponent(0);
    editorHidden =!editorHidden;
  }
    
  private void toggleResults() {
    split_pane.toggleComponent(1);
    resultsHidden =! resultsHidden;
  }
  
  class Listener_GotoEditor implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      // A hidden pane is shown again before focusing, since requestFocus does nothing on a
      // component that is not showing.
      if (editorHidden) {
        toggleEditor();
      }
      sql_cmd_ta.requestFocus();
    }
  }
  
  class Listener_GotoResults implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      if (resultsHidden)
        toggleResults();
      result_ta.requestFocus();
    }
  }
  
  class EditorToggleEditorAction extends  AbstractAction {
    public void actionPerformed(ActionEvent event) {
      toggleEditor();
    }
  }
  
  class EditorToggleResultsAction extends  AbstractAction {
    public void actionPerformed(ActionEvent event) {
      toggleResults();
    }
  }
  
  class ResultsToggleEditorAction extends  AbstractAction {
    public void actionPerformed(ActionEvent event) {
      toggleEditor();
    }
  }
  
  class ResultsToggleResultsAction extends  AbstractAction {
    public void actionPerformed(ActionEvent event) {
      toggleResults();
    }
  }
  
  //Alt+2 切换到编辑窗口，Alt+3 切换到结果窗口
  void registerGlobalHotKeys() {
    // Bound on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT so Alt+2 and Alt+3 work
    // whichever pane has focus.
    getRootPane().registerKeyboardAction(new Listener_GotoEditor(),
        KeyStroke.getKeyStroke(KeyEvent.VK_2,ActionEvent.ALT_MASK),JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    getRootPane().registerKeyboardAction(new Listener_GotoResults(),
        KeyStroke.getKeyStroke(KeyEvent.VK_3,ActionEvent.ALT_MASK),JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
  }
  
  //Ctrl+E 显示/隐藏编辑窗口，Ctrl+R 显示/隐藏结果窗口
  void registerEditorHotKeys(H2TextArea component) {
    // The same Ctrl+E and Ctrl+R keys are bound on both panes under separate action names, so each
    // pane handles them while it has focus.
    component.getInputMap(component.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
        KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK),
        "EditorToggleEditorAction");
    component.getActionMap().put("EditorToggleEditorAction", new EditorToggleEditorAction());
    component.getInputMap(component.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
        KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK),
        "EditorToggleResultsAction");
    component.getActionMap().put("EditorToggleResultsAction", new EditorToggleResultsAction());
  }
  
  void registerResultsHotKeys(H2TextArea component) {
    component.getInputMap(component.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
        KeyStroke.getKeyStroke(KeyEvent.VK_E, InputEvent.CTRL_MASK),
        "ResultsToggleEditorAction");
    component.getActionMap().put("ResultsToggleEditorAction", new ResultsToggleEditorAction());
    component.getInputMap(component.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
        KeyStroke.getKeyStroke(KeyEvent.VK_R, InputEvent.CTRL_MASK),
        "ResultsToggleResultsAction");
    component.getActionMap().put("ResultsToggleResultsAction", new ResultsToggleResultsAction());
  }
  
  static void tileSQLNotePadsVertically() {
  		if (0 == SQLNotePads.size()) 
  			return;
  		
  		Toolkit toolkit = Toolkit.getDefaultToolkit();
  		if (null == toolkit) 
  			return;
  		
	   	Dimension screenSize = toolkit.getScreenSize();
	   	if (null == screenSize)
  			return;
  			
	   	int xMargin = 30;
	   	int yMargin = 30;
	   	// For example, a 1920-pixel screen with 3 notepads gives w = (1920-60)/3 = 620, placing
	   	// them at x = 30, 650 and 1270; integer division drops any remainder.
	   	int w = (screenSize.width - xMargin*2) / SQLNotePads.size();
	   	int h = screenSize.height - yMargin*2;
	   	
	   	//-- Let it size first, and then visible them.
   		for(int i=0;i < SQLNotePads.size();i++) {
	       	JSqlQueryDialog dlg = (JSqlQueryDialog)SQLNotePads.get(i);
	   		dlg.setLocation(xMargin + i*w, yMargin);
	   		dlg.setSize(w, h);
	   		dlg.validate();
    	}

    	
    	// Set while the windows are shown so setVisible does not overwrite the tiled bounds with
    	// the saved ones, then cleared.
    	tile_window_flag = true;
    	//-- we visible them reverted, so we can get the first focus right
    	for(int i= SQLNotePads.size() - 1;i >= 0;i--) {
	       	JSqlQueryDialog dlg = (JSqlQueryDialog)SQLNotePads.get(i);
    		dlg.setExtendedState(Frame.NORMAL);
    		dlg.setVisible(true);
    	}
    	tile_window_flag = false;
  }
  
  static void tileSQLNotePadsHorizontally() {
  		if (0 == SQLNotePads.size()) 
  			return;
  		
  		Toolkit toolkit = Toolkit.getDefaultToolkit();
  		if (null == toolkit) 
  			return;
  		
	   	Dimension screenSize = toolkit.getScreenSize();
	   	if (null == screenSize)
  			return;
  			
	   	int xMargin = 30;
	   	int yMargin = 30;
	   	int w = screenSize.width - xMargin*2;
	   	// For example, a 1080-pixel screen with 2 notepads gives h = (1080-60)/2 = 510, placing
	   	// them at y = 30 and 540.
	   	int h = (screenSize.height - yMargin*2) / SQLNotePads.size();
	   	
	   	//-- Let it size first, and then visible them.
   		for(int i=0;i < SQLNotePads.size();i++) {
	       	JSqlQueryDialog dlg = (JSqlQueryDialog)SQLNotePads.get(i);
	   		dlg.setLocation(xMargin, yMargin + i*h);
	   		dlg.setSize(w, h);
	   		dlg.validate();
    	}

    	
    	tile_window_flag = true;
    	//-- we visible them reverted, so we can get the first focus right
    	for(int i= SQLNotePads.size() - 1;i >= 0;i--) {
	       	JSqlQueryDialog dlg = (JSqlQueryDialog)SQLNotePads.get(i);
    		dlg.setExtendedState(Frame.NORMAL);
    		dlg.setVisible(true);
    	}
    	tile_window_flag = false;
  }
  
  static void closeAllSQLNotePads() {//保存最后一个窗口的size
		// Each window saves its bounds in turn, so the last one in the list wins. The list is
		// cleared afterwards because dispose does not trigger the windowClosing handler that would
		// remove entries.
		for (int i=0; i < SQLNotePads.size(); i++) {
           	JSqlQueryDialog dlg = (JSqlQueryDialog)SQLNotePads.get(i);
           	dlg.set_close_size();
   			dlg.dispose();
  		}
  		SQLNotePads.clear();
  }
  
  //关闭当前窗口连接的所有连接
  public void closeConnection() {
	  // Both panes' connections are closed and may be the same object; if the first close throws,
	  // the second close and the title refresh are skipped.
	  try {
		  ConnectInfo connectInfo =  sql_cmd_ta.getConnectInfo();
		  if(null != connectInfo)
			  connectInfo.conn.close();
		  connectInfo = result_ta.getConnectInfo();
		  if(null != connectInfo)
			  connectInfo.conn.close();
		  setTitle(getTitleBase());
	  }catch(SQLException ex){
		  ex.printStackTrace();
	  }
  }

	public void insertUpdate(DocumentEvent e) {
		ensureTextAreaVisible(e.getDocument());
	}

	public void removeUpdate(DocumentEvent e) {
		ensureTextAreaVisible(e.getDocument());
	}

	public void changedUpdate(DocumentEvent e) {
		ensureTextAreaVisible(e.getDocument());
	}

	/**
	 * Any insert, removal or attribute change in a hidden pane's document shows that pane again;
	 * for example, results written while the results pane is hidden reopen it.
	 */
	private void ensureTextAreaVisible(Document doc) {
		if (doc == sql_cmd_ta.getDocument() && editorHidden) {
			toggleEditor();
			return;
		}

		if (doc == result_ta.getDocument() && resultsHidden) {
			toggleResults();
			return;
		}
		return;
	}
}
