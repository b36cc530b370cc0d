/*
 * Runs a Swing dialog that keeps a list of saved database connection entries and opens a
 * connection from one of them. Each entry has user, password, host, database, port and ID; entries
 * live in the file named by H2.init_file_name, read and written only through JCEWorker. Create,
 * update and delete each rewrite that file, and they keep the static list model of IDs in step
 * with it. A list selection loads the stored values into the fields through get_connect_id_info
 * and the g_ fields. do_connect looks up the entry whose ID is in the ID field, builds a
 * ConnectInfo, and on success publishes it through H2's static fields to the browser and script
 * windows. The static methods at the end use the same six-values-per-entry file to build
 * connections or list IDs without a dialog.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog for editing saved connection entries and connecting with one; the static part serves
 * callers that only need stored entries.
 */
class ConnectForm extends H2FrameDialog 
{
    // Construct Swing Components
    JSeparator				sep					= new JSeparator();
    JLabel					title				= new JLabel("  MySQL Connection Information");
    JLabel					name				= new JLabel("  User    Name  :");
    JLabel					password			= new JLabel("  Password      :");
    JLabel					host_name			= new JLabel("  Host    Name  :");
    JLabel					service_name		= new JLabel("  Database Name :");
    JLabel					port_number			= new JLabel("  Port    Number:");
    JLabel					connect_id			= new JLabel("  Connect ID    :");

    // The length of the input field
    int						field_size          = 16;

    // The TextField used for input
    JTextField				nameField			= new JTextField(field_size);
    /**
     * Read through getPassword() and turned into a String before trimming, so a password stored in
     * the file has no leading or trailing spaces.
     */
    JPasswordField			passwordField		= new JPasswordField(field_size);
    JTextField				host_nameField		= new JTextField(field_size);
            
    JTextField				service_nameField	= new JTextField(field_size);
    JTextField				port_numberField	= new JTextField(field_size);
    JTextField				connect_idField		= new JTextField(field_size);
    
    JButton					CreateButton		= new JButton(" Create");
    JButton					UpdateButton		= new JButton(" Update");
    JButton					DeleteButton		= new JButton(" Delete");
    JButton					ClearButton			= new JButton(" Clear");
    JButton					ConnectButton		= new JButton(" Connect");

    /**
     * Static, so the list and its model are shared by every ConnectForm; the constructor replaces
     * the list but appends to the same model.
     */
    static H2List			connect_list          ;
    /**
     * Holds the connection IDs in sorted order; every method that adds or removes an entry changes
     * this model and the file together.
     */
    static DefaultListModel	connect_model		= new DefaultListModel(); // connection ID list model

    static Container		content_pane;

    /**
     * Scratch values filled by get_connect_id_info and read straight afterwards by
     * onConnectListSelectionChanged; they keep their old contents if the lookup finds no entry.
     */
    String					g_user_name_str;
    String					g_password_str;
    String					g_host_name_str;
    String					g_service_name_str;
    String					g_port_number_str;
    String					g_conn_id_str;
            
    /**
     * Written in place of a password when the user leaves it empty and chooses neither cancelling
     * nor an empty password in the confirm_null_password dialog.
     */
    static String	PROMPT_PASSWORD     = "H2DB_PROMPT_PASSWORD";
    /**
     * Written as the password when the user confirms that an empty password is intended, so an
     * empty field is never stored as a blank value.
     */
    static String	EMPTY_PASSWORD      = "NULL";	    
                    
    ////////////////////////////////////////////////////////////////
/**
 * ConnectForm constructor
 */

    public ConnectForm() 
    {
	super("MySQL Connection Screen");

	// create the connection file if it does not exist yet
	File f;
	// The file must exist before the encrypted read in get_connect_list; a failure to create it is
	// only printed and construction goes on.
	f = new File(H2.init_file_name);
	if (!f.exists( ))
	{
	    try 
	    {
		f.createNewFile( );
	    } 
	    catch (Exception ex) 
	    {
		ex.printStackTrace();
	    }
	}
	f = null;
	
	this.setIconImage(Image_Font.ConnectIcon.getImage( ));
	    
	// Kept in a static field, so a second dialog overwrites the reference held for the first.
	content_pane = this.getContentPane( );
		
	// set Swing Component Look & Feel
	H2UIManager.setLabelFontFixedPitchLarge(title);
	H2UIManager.setLabelFontFixedPitchLarge(name);
	H2UIManager.setLabelFontFixedPitchLarge(password);
	H2UIManager.setLabelFontFixedPitchLarge(host_name);
	H2UIManager.setLabelFontFixedPitchLarge(service_name);
	H2UIManager.setLabelFontFixedPitchLarge(port_number);
	H2UIManager.setLabelFontFixedPitchLarge(connect_id);
	    
	// Right-hand form: title, separator, then one row per field made of label, 10-pixel strut and
	// input field.
	JPanel panel    = new JPanel();
	H2UIManager.setPanelBackgroundLite(panel);
	H2UIManager.addPanelBorderBlur(panel);
	GridBagLayout gbl = new GridBagLayout();
	GridBagConstraints gbc = new GridBagConstraints();
	panel.setLayout(gbl);

	// Panel layout
	//component title
	gbc.anchor		= GridBagConstraints.NORTHWEST;
	// REMAINDER ends the grid row after the title, so the separator below starts a new row.
	gbc.gridwidth  = GridBagConstraints.REMAINDER; 
	panel.add(title, gbc);

	//component separator
	gbc.anchor		= GridBagConstraints.NORTH;
	gbc.fill       = GridBagConstraints.HORIZONTAL;
	gbc.insets     = new Insets(0, 0, 15, 0);       //bottom space
	panel.add(sep, gbc);

	//component name
	gbc.anchor		= GridBagConstraints.WEST;
	// Each field row resets gridwidth to 1 for the label; the strut is added without constraints,
	// so it takes the layout's default constraints and sits between the label and the field.
	gbc.gridwidth	= 1; 
	gbc.insets		= new Insets(0, 0, 10, 0);       //bottom space
	panel.add(name, gbc);
	int strut_no    = 10;    
	panel.add(Box.createHorizontalStrut(strut_no)); 
	// Setting REMAINDER just before the field makes the field the last cell of the row, so the
	// next label starts a new row.
	gbc.gridwidth  = GridBagConstraints.REMAINDER; 
	panel.add(nameField, gbc);
            
	gbc.gridwidth  = 1; 
	panel.add(password, gbc);
	panel.add(Box.createHorizontalStrut(strut_no)); 
	gbc.gridwidth  = GridBagConstraints.REMAINDER; 
	panel.add(passwordField, gbc);

	gbc.gridwidth  = 1; 
	panel.add(host_name, gbc);
	panel.add(Box.createHorizontalStrut(strut_no)); 
	gbc.gridwidth  = GridBagConstraints.REMAINDER; 
	panel.add(host_nameField, gbc);

	gbc.gridwidth  = 1; 
	panel.add(service_name, gbc);
	panel.add(Box.createHorizontalStrut(strut_no)); 
	gbc.gridwidth  = GridBagConstraints.REMAINDER; 
	panel.add(service_nameField, gbc);

	gbc.gridwidth  = 1; 
	panel.add(port_number, gbc);
	panel.add(Box.createHorizontalStrut(strut_no)); 
	gbc.gridwidth  = GridBagConstraints.REMAINDER; 
	panel.add(port_numberField, gbc);

	gbc.gridwidth  = 1; 
	panel.add(connect_id, gbc);
	panel.add(Box.createHorizontalStrut(strut_no)); 
	gbc.gridwidth  = GridBagConstraints.REMAINDER; 
	panel.add(connect_idField, gbc);

	// ButtonPanel overrides add(JButton), so the buttons below go into its centred inner
	// FlowLayout panel, not onto the outer BorderLayout.
	ButtonPanel buttonPanel = new ButtonPanel();
	
	CreateButton.setOpaque(true);
	// These calls only underline the letter; Alt+N, Alt+P and the other focus keys work through
	// the input and action maps bound at the end of the constructor.
	name.setDisplayedMnemonic('n');
	password.setDisplayedMnemonic('p');
	host_name.setDisplayedMnemonic('h');
	service_name.setDisplayedMnemonic('s');
	port_number.setDisplayedMnemonic('o');
	connect_id.setDisplayedMnemonic('i');

	host_name.setToolTipText("The Host Name is the machine name or IP address the MySQL server is running on.");
	service_name.setToolTipText("The Database Name you want to use after you log on.");
	port_number.setToolTipText("The Port Number that MySQL server is listenning on.");
	connect_id.setToolTipText("The connection ID represents the database connection information.");

	host_nameField.setToolTipText("The Host Name is the machine name or IP address the MySQL server is running on.");
	service_nameField.setToolTipText("The Database Name you want to use after you log on.");
	port_numberField.setToolTipText("The Port Number that MySQL server is listenning on.");
	connect_idField.setToolTipText("The connection ID represents the database connection information.");

	// Create uses 'r' because 'c' is taken by Connect.
	CreateButton.setMnemonic('r');
	UpdateButton.setMnemonic('u');
	DeleteButton.setMnemonic('d');
	ClearButton.setMnemonic('l');
	ConnectButton.setMnemonic('c');

	CreateButton.setIcon(Image_Font.AddConnectIcon);
	UpdateButton.setIcon(Image_Font.ModifyIcon);
	DeleteButton.setIcon(Image_Font.EditDeleteIcon);
	ClearButton.setIcon(Image_Font.ClearText_Icon);
	ConnectButton.setIcon(Image_Font.DoConnectIcon);
				
	H2UIManager.setPanelBackgroundLite(buttonPanel);
	buttonPanel.add(CreateButton);
	buttonPanel.add(UpdateButton);
	buttonPanel.add(DeleteButton);
	buttonPanel.add(ClearButton);
	buttonPanel.add(ConnectButton);

	CreateButton.addActionListener
	(
	    new ActionListener( )
	    {
		public void actionPerformed(ActionEvent e)
		{
		    do_create( );
		}
	    }
	);

	UpdateButton.addActionListener
	(
	    new ActionListener( )
	    {
		public void actionPerformed(ActionEvent e)
		{
		    do_update( );
		}
	    }
	);

	DeleteButton.addActionListener
	(
	    new ActionListener( )
	    {
		public void actionPerformed(ActionEvent e)
		{
		    do_delete( );
		}
	    }
	);

	// Clear only empties the fields; it leaves the list selection and the file alone.
	ClearButton.addActionListener
	(
	    new ActionListener( )
	    {
		public void actionPerformed(ActionEvent e)
		{
		    // The port field is emptied too, so the default port set in the constructor does not
		    // come back after Clear.
		    nameField.setText("");
		    passwordField.setText("");
		    host_nameField.setText("");
		    service_nameField.setText("");
		    port_numberField.setText("");
		    connect_idField.setText("");
		}
	    }
	);

	ConnectButton.addActionListener
	(
	    new ActionListener( )
	    {
		public void actionPerformed(ActionEvent e)
		{
		    do_connect( );
		}
	    }
	);

      	// The button panel goes on its own row below the fields, with 15 pixels above it,
      	// stretched across the grid width.
      	gbc.anchor		=	GridBagConstraints.SOUTH; 
	gbc.insets		=	new Insets(15, 0, 0, 0);
	gbc.fill	=	GridBagConstraints.HORIZONTAL;
      	gbc.gridwidth	=	7; 
	panel.add(buttonPanel, gbc);
            
	// contruct connection list
	JLabel label_conn_list	= new JLabel(" Server Connection ID List", SwingConstants.LEFT);
	// Left-hand side: a titled header over a scrolling list of connection IDs.
	label_conn_list.setIcon(Image_Font.DBConnectIcon);
	H2UIManager.addLabelInset(label_conn_list);
	
	JSeparator sep_line	= new JSeparator(JSeparator.HORIZONTAL);
	connect_list	= new H2List();
	connect_list.setModel(connect_model);
	connect_list.setToolTipText("Each connection ID represents the database connection information.");
	// Fills the static model from the file before the list is shown or selected.
	get_connect_list( ); 
	// Default port for a new entry; setSelectedIndex(0) below replaces it with the stored port
	// when the list has at least one ID, so it stays only when the list is empty.
	port_numberField.setText("3306");
	
	JPanel panel_conn = new JPanel(new BorderLayout());
	JPanel panel2 = new JPanel(new BorderLayout());
	H2UIManager.setControlTitlePanelBackground(panel2);
	panel2.add(label_conn_list, BorderLayout.NORTH );
	panel2.add(sep_line, BorderLayout.SOUTH );
	panel_conn.add(panel2, BorderLayout.NORTH);

	panel_conn.add(new JScrollPane(connect_list), BorderLayout.CENTER ) ;

	// The divider is disabled and fixed at 220 pixels, so the user cannot resize the list side.
	H2SplitPane splitPane = new H2SplitPane(H2SplitPane.HORIZONTAL_SPLIT, panel_conn, panel);
	splitPane.setEnabled(false);
	splitPane.setDividerLocation(220);
	
	content_pane.add(splitPane, BorderLayout.CENTER);
	
	// ConnectForm window processing
	this.addWindowListener
	(
	    new WindowAdapter()
	    {
		// When no object browser exists yet, closing this dialog ends the program; otherwise the
		// dialog is only hidden and can be shown again.
		public void windowClosing(WindowEvent e)
		{
		    if (H2.objectBrowser == null){
				System.exit(0);
		    }
		    setVisible(false);
		}
	    }
	);

	// connect_list setting
	connect_list.addMouseListener
	(
	    new MouseAdapter()
	    {
		public void mouseClicked(MouseEvent e)
		{
		    // A double click runs the same path as the Connect button; do_connect reads the ID
		    // field, which the first click's selection change has already filled.
		    if (2 == e.getClickCount( ))
		    {
			do_connect( );
		    }
		    else
		    {
			super.mouseClicked(e);
		    }
		}
	    }
	);
	
	// Each selection change reloads the form fields from the file for the newly selected ID.
	connect_list.addListSelectionListener
	(
	    new ListSelectionListener()
	    {
		public void valueChanged(ListSelectionEvent e)
		{
		    onConnectListSelectionChanged( );
		}
	    }
	);
		
	// shortcut key processing
	getRootPane( ).getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_N, KeyEvent.ALT_MASK), "ActionGotoName");
	// Alt+letter shortcuts act anywhere in the window and move focus to the matching input field;
	// the letters match the label mnemonics set above.
	getRootPane( ).getActionMap( ).put("ActionGotoName", new ActionGotoName( ));
	getRootPane( ).getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.ALT_MASK), "ActionGotoPassword");
	getRootPane( ).getActionMap( ).put("ActionGotoPassword", new ActionGotoPassword( ));
	getRootPane( ).getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_H, KeyEvent.ALT_MASK), "ActionGotoHostName");
	getRootPane( ).getActionMap( ).put("ActionGotoHostName", new ActionGotoHostName( ));
	getRootPane( ).getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.ALT_MASK), "ActionGotoServiceName");
	getRootPane( ).getActionMap( ).put("ActionGotoServiceName", new ActionGotoServiceName( ));
	getRootPane( ).getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_O, KeyEvent.ALT_MASK), "ActionGotoPortNumber");
	getRootPane( ).getActionMap( ).put("ActionGotoPortNumber", new ActionGotoPortNumber( ));
	getRootPane( ).getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.ALT_MASK), "ActionGotoConnectID");
	getRootPane( ).getActionMap( ).put("ActionGotoConnectID", new ActionGotoConnectID( ));

	// Selecting the first ID fires the selection listener, which fills the form; on an empty model
	// this selects nothing and the fields stay blank.
	connect_list.setSelectedIndex(0);

	// adjust size & visibility
	setSize(780,400);
	// The dialog is built hidden; callers show it when it is needed.
	setVisible(false);
		
	H2Help.enableHelpKey(this, H2Help.ID_ConnectForm);
    }

    /**
     * Copies the stored values of the selected ID into all six fields. No selection (index -1) or
     * a failed model read changes nothing.
     */
    private void onConnectListSelectionChanged( )
    {
	int list_index = connect_list.getSelectedIndex( );
	if ( - 1 != list_index ){
	    String conn_id_str;
	    try{
		// The selection index can be out of step with the model while the model is being rebuilt,
		// for example by removeAllElements in do_create; a failed read just skips this update.
		conn_id_str = (String)connect_model.getElementAt(list_index);
	    }catch (Exception ex){
		return;
	    }
	    conn_id_str = conn_id_str.trim( );
	    // Matching in get_connect_id_info is exact and case-sensitive against the trimmed ID from
	    // the file.
	    get_connect_id_info(conn_id_str);
	    nameField.setText(g_user_name_str);
	    passwordField.setText(g_password_str);
	    host_nameField.setText(g_host_name_str);
	    service_nameField.setText(g_service_name_str);
	    port_numberField.setText(g_port_number_str);
	    connect_idField.setText(conn_id_str);
	}
    }
    

    /**
     * Returns false if any trimmed model entry equals the given ID ignoring case, so "Prod" and
     * "prod" count as the same ID; an empty model gives true.
     */
    public boolean is_connection_id_unique(String connect_id_str)
    {
	int count = connect_model.getSize( );
	for (int i=0; i < count; i++)
	{
	    String temp_id_str = ((String)connect_model.elementAt(i)).trim();
	    if (temp_id_str.equalsIgnoreCase(connect_id_str))
	    {
		return false;
	    }
	}
	return true;
    }
        	   
    /**
     * Validates the fields in screen order and stops at the first empty one with a message,
     * returning false. Otherwise it adds the ID to the sorted model, appends one tab-separated
     * line to the file and selects the new ID.
     */
    public boolean do_create() 
    {
	// The line being built has the form "[conn item]", then user, password, host, database, port
	// and ID, each followed by a tab except the last, which ends with a newline.
	String temp_str = nameField.getText( ).trim( );
	if (temp_str.length( ) == 0)
	{
	    new JDialogInfo("Create Connection Failed", "User name is empty.");
	    return false;
	}
	String line_str = "[conn item]\t" + temp_str + "\t";
	
	temp_str = new String(passwordField.getPassword( )).trim( );

	// An empty password is not an error; the user picks cancel, a stored empty password or
	// prompting later, and each choice maps to a flag handled below.
	if (temp_str.length( ) == 0)
	{
	    // check for legal empty password 
	    int setting = Utility_Main.confirm_null_password();
	    if (setting == Utility_Main.CANCEL_CREATE_FLAG)
	    {
		return false;
	    }
	    else if (setting == Utility_Main.EMPTY_PASSWORD_FLAG)
	    {
		temp_str = EMPTY_PASSWORD;
	    }
	    else
	    {
		temp_str = PROMPT_PASSWORD;
	    }
	}
	line_str = line_str + temp_str + "\t";

	temp_str = host_nameField.getText( ).trim( );
	if (temp_str.length( ) == 0)
	{
	    new JDialogInfo("Create Connection Failed", "Host name is empty.");
	    return false;
	}
	line_str = line_str + temp_str + "\t";

	temp_str = service_nameField.getText( ).trim( );
	if (temp_str.length( ) == 0)
	{
	    new JDialogInfo("Create Connection Failed", "Service name is empty.");
	    return false;
	}
	line_str = line_str + temp_str + "\t";

	temp_str = port_numberField.getText( ).trim( );
	if (temp_str.length( ) == 0)
	{
	    new JDialogInfo("Create Connection Failed", "Port number is empty.");
	    return false;
	}
	line_str = line_str + temp_str + "\t";

	temp_str = connect_idField.getText( ).trim( );
        // Kept as the same String object that goes into the sort array, so the index search after
        // sorting can match by reference.
        String newConnectionID = temp_str;
	if (temp_str.length( ) == 0)
	{
	    new JDialogInfo("Create Connection Failed", "Connect ID is empty. This is used to represent the connection info.");
	    return false;
	}

	// Case-insensitive uniqueness; an ID differing only in case from an existing one is refused.
	if (is_connection_id_unique(newConnectionID.trim()) == false)
	{
	    new JDialogInfo("Create Connection ID Operation Failed",
			     "The Connection ID already exists. Connection ID must be unique.");
	    return false;
	}
	line_str = line_str + temp_str + '\n';  
	
	// Exact-match check on the model, made after the case-insensitive check above.
	if (connect_model.contains(temp_str))
	{
	    return false;
	}

	// An empty model just takes the new ID at index 0; otherwise the IDs are copied to an array
	// one longer, sorted and reloaded so the model stays in sorted order.
	int count = connect_model.getSize( );
        int newConnectionIndex = 0;
	if (count > 0){ // insert the new ID and keep the list sorted
	    String[] name_list = new String[count + 1];
	    for (int i = 0; i < count ; i++){
		name_list[i] = (String)connect_model.elementAt(i);
	    }
	    // count++ here makes the reload loop below include the new element.
	    name_list[count++] = temp_str;  
	    H2.ShellSortString(name_list);
	    connect_model.removeAllElements( );
	    for (int i = 0; i < count; i++){
                // == compares references: only the String inserted above is this exact object, so
                // this finds the new ID's position after sorting even if another entry has equal
                // text.
                if (name_list[i] == newConnectionID) newConnectionIndex = i;
		connect_model.addElement(name_list[i]);
	    }    
	}
	else
	{
	    connect_model.addElement(temp_str);
	}

	// Appending means decrypting the whole file to text, adding the new line at the end and
	// encrypting everything again; the file order is not sorted, only the model is.
	String decrypted_conn_info_str = JCEWorker.decrypt_h2db_connection_file_to_string(H2.init_file_name); 

	// The model was already changed before this write; if the write fails, the list shows an ID
	// the file does not have.
	JCEWorker.encrypt_h2db_connection_file(decrypted_conn_info_str + line_str);

        // Selecting the new entry fires the selection listener, which reads the entry back from
        // the file just written.
        connect_list.setSelectedIndex(newConnectionIndex);
	  
	return true;
    }


    // update the stored info of the selected connection ID
    public void do_update( ) 
    {
	// Rebuilds the whole file, replacing the values of the entry that matches the selected ID and
	// copying every other entry unchanged.
	int list_index = connect_list.getSelectedIndex( );
	if (list_index == -1){
	    new JDialogInfo("Update Connection Info Failed", "You need to select a connect ID.");
	    return;
	}
	String new_user = nameField.getText( ).trim( );
	String new_passwd = new String(passwordField.getPassword( )).trim( );
	String new_host = host_nameField.getText( ).trim( );
	String new_service = service_nameField.getText( ).trim( );
	String new_port = port_numberField.getText( ).trim( );
	// The ID field is compared without trimming, so it must equal the trimmed list entry exactly;
	// renaming an ID through Update is refused.
	String conn_id_str = connect_idField.getText( );
	String list_str = (String)connect_model.getElementAt(list_index);
	list_str = list_str.trim( );
	if (!conn_id_str.equals(list_str)){
	    new JDialogInfo("Update Connection Info Failed", "You can not modify connect ID.");
	    return;
	}

	// The decrypted data is a flat vector read six elements at a time: user, password, host,
	// database, port, ID.
	Vector vector_conn_info = JCEWorker.decrypt_h2db_connection_file();

	StringBuffer new_init_conn_str_buf = new StringBuffer(); 
	// Any empty required field clears this flag, but the loop still runs to the end; the file is
	// rewritten only if the flag is still true, so a bad update leaves the file as it was.
	boolean update_ok = true;
	try{
	    String user, passwd, host, service, port, conn_id;
	    // i advances inside the loop body, six steps per entry; a vector whose size is not a
	    // multiple of six ends in an exception, caught below.
	    for (int i = 0; i < vector_conn_info.size( ); ){
		user = ((String)vector_conn_info.elementAt(i++)).trim( );
		passwd = ((String)vector_conn_info.elementAt(i++)).trim( );
		host = ((String)vector_conn_info.elementAt(i++)).trim( );
		service = ((String)vector_conn_info.elementAt(i++)).trim( );
		port = ((String)vector_conn_info.elementAt(i++)).trim( );
		conn_id = ((String)vector_conn_info.elementAt(i++)).trim( );
		// Only the first six values that match change; if the file holds the same ID twice, every
		// matching entry gets the same new values.
		if (conn_id.equals(list_str)){
		    if (new_user.length( ) > 0){
			user = new_user;
		    }else{
			update_ok = false;
		    }
		    // check for legal empty password 
		    if (new_passwd.length( ) > 0){
			passwd = new_passwd;
		    }
		    else{
			// The confirm dialog opens for each matching entry, and a cancel makes the update fail
			// as a whole.
			int setting = Utility_Main.confirm_null_password();
			if (setting == Utility_Main.CANCEL_CREATE_FLAG){
			    update_ok = false;
			}
			else if (setting == Utility_Main.EMPTY_PASSWORD_FLAG){
			    passwd = EMPTY_PASSWORD;
			}
			else{
			    passwd = PROMPT_PASSWORD;
			}
		    }	  
		    if (new_host.length( ) > 0){
			host = new_host;
		    }else{
			update_ok = false;
		    }
		    if (new_service.length( ) > 0){
			service = new_service;
		    }else{
			update_ok = false;
		    }
		    if (new_port.length( ) > 0){
			port = new_port;
		    }else{
			update_ok = false;
		    }
		}
		// Every entry, changed or not, is written back in its original file order using the same
		// line format as do_create.
		new_init_conn_str_buf.append("[conn item]\t" + user + "\t" + passwd + "\t" + host	+ "\t" + 
					     service + "\t" + port + "\t" + conn_id + "\n"); 
	    }
	    if (update_ok){
		// rebuild initial connection file
		JCEWorker.encrypt_h2db_connection_file(new_init_conn_str_buf.toString());
	    }else{
		new JDialogInfo("Update Connection Info Failed", "One of the required fields is empty.");
	    }  
	}catch (Exception ex){
	    new JDialogInfo("Update Connection Failed", ex.toString( ));
	} 
    }

    // delete the selected connection IDs
    public void do_delete( ) 
    { 
	// Takes a snapshot of all selected values first, because each single delete removes its ID
	// from the model and changes the selection.
	Object[] list_str_list = connect_list.getSelectedValues( );
	if (list_str_list == null || list_str_list.length == 0) 
	{
	    new JDialogInfo("Delete Connection IDs Failed", "You need to select connect IDs.");
	    return;
	}
	for (int i = 0; i < list_str_list.length; i++)
	{
	    // Each ID costs one decrypt and one re-encrypt of the whole file.
	    do_delete((String)list_str_list[i]);
	}
    }

    /**
     * Removes one ID from the model and rewrites the file without its entries.
     */
    public void do_delete(String list_str)
    { 
	// The element is removed from the model before trimming, so the exact model string must be
	// passed; the file comparison then uses the trimmed text.
	connect_model.removeElement(list_str);
	list_str = list_str.trim( );
	StringBuffer new_init_conn_str_buf = new StringBuffer(); 

	Vector vector_conn_info = JCEWorker.decrypt_h2db_connection_file();
	try{
	    String user, passwd, host, service, port, conn_id;
	    for (int i = 0; i < vector_conn_info.size( ); ){
		user = ((String)vector_conn_info.elementAt(i++)).trim( );
		passwd = ((String)vector_conn_info.elementAt(i++)).trim( );
		host = ((String)vector_conn_info.elementAt(i++)).trim( );
		service = ((String)vector_conn_info.elementAt(i++)).trim( );
		port = ((String)vector_conn_info.elementAt(i++)).trim( );
		conn_id = ((String)vector_conn_info.elementAt(i++)).trim( );
		if (!conn_id.equals(list_str)){
		    new_init_conn_str_buf.append("[conn item]\t" + user + "\t" + passwd + "\t" + host	 + "\t" + 
						 service + "\t" + port + "\t" + conn_id + "\n"); 
		}
		else{
		    // The deleted entry's values are left in the form, so pressing Create right away would
		    // restore it.
		    nameField.setText(user);
		    passwordField.setText(passwd);
		    host_nameField.setText(host);
		    service_nameField.setText(service);
		    port_numberField.setText(port);
		    connect_idField.setText(conn_id);
		}
	    }
	    // rebuild init
	    JCEWorker.encrypt_h2db_connection_file(new_init_conn_str_buf.toString());
	}catch (Exception ex){
	    new JDialogInfo("Delete Connection IDs Failed", ex.toString( ));
	}
    }

    // Do connect
    public void do_connect( ) 
    {
	// Nothing happens unless the license key file check passes.
	if (!CheckLicense.check_license_key_from_file()){
	    new JDialogInfo("Checking dbOrchestra Product License Key Failed Information Screen", 
			     "Invalid dbOrchestra Product License Key.");
	    return;
	}

	// With no saved entries, the form contents are saved as a new entry first and the connect is
	// retried once that succeeds; a failed create leaves the user on the form.
	if (0 == connect_model.getSize( ))
	{
	    if (do_create( ))
	    {
		do_connect( );
	    }
	    return;
	}

	// A selection is required, but the entry used comes from the ID field, not from the selected
	// list row.
	int list_index = connect_list.getSelectedIndex( );
	if (list_index == -1){
	    new JDialogInfo("Connection Failed", "You need to select a connect ID from the connection ID list.");
	    return;
	}
	
	boolean found = false;
	// For example, if the ID field holds "test", the entry with ID "test" is used even while
	// another row is selected.
	String list_str = connect_idField.getText( ).trim( );

	Vector vector_conn_info = JCEWorker.decrypt_h2db_connection_file();

	try{
	    String user, passwd, host, service, port, conn_id;
	    for (int i = 0; i < vector_conn_info.size( ); ){
		user = ((String)vector_conn_info.elementAt(i++)).trim( );
		passwd = ((String)vector_conn_info.elementAt(i++)).trim( );
		host = ((String)vector_conn_info.elementAt(i++)).trim( );
		service = ((String)vector_conn_info.elementAt(i++)).trim( );
		port = ((String)vector_conn_info.elementAt(i++)).trim( );
		conn_id = ((String)vector_conn_info.elementAt(i++)).trim( );
		if (conn_id.equals(list_str)){
		    found = true;
		    // The current connection is closed, and the script and info windows are told, before
		    // the shared H2.connInfo is replaced.
		    if (H2.connInfo != null) {
			H2.connInfo.conn.close();
			if (null != H2.scriptWindow) {
			    H2.scriptWindow.closeConnection();
			}
			if (null != H2.infoWindow) {
			    H2.infoWindow.closeConnection();
			}
		    }
		    // Host and port are joined into one address, so host "db1" and port "3306" become
		    // "db1:3306".
		    H2.connInfo = new ConnectInfo(user, passwd, host + ":" + port, service);
		    H2.connID = conn_id;

		    // Only a successful db_init publishes the connection; on failure the shared H2
		    // connection state is cleared, leaving no connection at all because the old one was
		    // already closed.
		    if (H2.connInfo.db_init()) {
			// Stores the new connection and its ID in the browser's current tab slot, switches the
			// tree to the entry's database and updates the window titles.
			JObjectBrowser.tree_connection_list.setElementAt(H2.connInfo, Object_Browser.tree_tab_index);
                        JObjectBrowser.savedConnectionIDs.set(Object_Browser.tree_tab_index, conn_id);
			Object_Browser.switch_db(H2.connInfo.database_name);
			H2.objectBrowser.setTitle(H2.objectBrowser.getTitleBase());
			if (H2.fileManager != null){
			    H2.fileManager.setTitle("File Manager" + Object_Browser.get_connect_title_string());
			}
			// The script and info windows are created if needed and then given the new connection
			// before this dialog hides and the browser is shown.
			H2.createScriptsWindowAndInfoWindow();
			H2.scriptWindow.setConnectInfo(H2.connInfo);
			H2.infoWindow.setConnectInfo(H2.connInfo);
			setVisible(false);
			BrowserLocationSize.setVisible(H2.objectBrowser);
			Object_Browser.tree.grabFocus();
		    } else {
				H2.connInfo = null;
				H2.connID = "";
		    }
		    break;
		}
	    }
	    // An ID typed in the field but not in the file is treated as a new entry: do_create saves
	    // it and the connect is tried again. If do_create refuses the entry, for example because
	    // of a case-insensitive duplicate, the recursion stops.
	    if (!found){
		if (do_create( )) do_connect( ); // if not found, create connection
	    }
	}
	catch (Exception ex)
	{
	    // A failure while reading entries or connecting is shown to the user, and the dialog is
	    // made visible again so they can correct the fields.
	    ex.printStackTrace( );
	    new JDialogInfo("Connection Failed", ex.toString( ));
	    setVisible(true);
	}
	
    }


    ////////////////////////////////////////////////////////////////////////////////////

    // Inner Class. Construct the Button Panel
    class ButtonPanel extends JPanel 
    {
	/**
	 * The buttons are held in this inner panel, centred, with a separator above it in the outer
	 * BorderLayout.
	 */
	JPanel buttonPanel = new JPanel();

	JSeparator separator = new JSeparator();
	
	/**
	 * The 10-pixel vertical gap of the BorderLayout separates the separator line from the row of
	 * buttons.
	 */
	public ButtonPanel() 
	{
	    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
	    setLayout(new BorderLayout(0, 10));
	    add(separator, "North");     //top
	    add(buttonPanel, "Center");
	}

	/**
	 * Sends buttons into the inner centred panel; other component types still go through JPanel's
	 * own add methods.
	 */
	public void add(JButton button) 
	{
	    buttonPanel.add(button);
	}
    }


   // load the sorted connection ID list from the connection file
    public void get_connect_list() 
    {
	// Appends each stored ID to the static model in sorted order; it does not clear the model
	// first, so calling it twice would list every ID twice.
	Vector vector_conn_info = JCEWorker.decrypt_h2db_connection_file();
	try{
	    int count = 0;
	    String user, passwd, host, service, port, conn_id;
	    Vector vector_str = new Vector();
	    for (int i = 0; i < vector_conn_info.size( ); ){
		user = ((String)vector_conn_info.elementAt(i++)).trim( );
		passwd = ((String)vector_conn_info.elementAt(i++)).trim( );
		host = ((String)vector_conn_info.elementAt(i++)).trim( );
		service = ((String)vector_conn_info.elementAt(i++)).trim( );
		port = ((String)vector_conn_info.elementAt(i++)).trim( );
		conn_id = ((String)vector_conn_info.elementAt(i++)).trim( );
		vector_str.addElement(conn_id);
		// get connection list
		count++; 
	    }
	    // An empty or new file adds nothing and leaves the list empty.
	    if (count == 0){
		return;
	    }
	    String[] name_list = new String[count];
	    for (int i = 0; i < count; i++){
		name_list[i] = (String)vector_str.elementAt(i);
	    }
	    // Sorting happens once here; do_create keeps the same order by re-sorting whenever it
	    // inserts.
	    H2.ShellSortString(name_list);
	    for (int i = 0; i < count; i++){
		// If an exception stops the loop above, nothing is added, because the IDs go into the
		// model only after the whole file has been read.
		connect_model.addElement(name_list[i]);
	    } 
	}catch (Exception ex){
	    new JDialogInfo("Get Connection Info Failed", ex.toString( ));
	}
    } 

   // look up the stored connection info for the given connection ID
    public void get_connect_id_info(String conn_id_str) 
    {
	// Fills the g_ fields from the first entry whose trimmed ID equals conn_id_str exactly; if
	// none matches, the fields keep their earlier values.
	Vector vector_conn_info = JCEWorker.decrypt_h2db_connection_file();
	try{
	    String user, passwd, host, service, port, conn_id;
	    for (int i = 0; i < vector_conn_info.size( ); ){
		user = ((String)vector_conn_info.elementAt(i++)).trim( );
		passwd = ((String)vector_conn_info.elementAt(i++)).trim( );
		host = ((String)vector_conn_info.elementAt(i++)).trim( );
		service = ((String)vector_conn_info.elementAt(i++)).trim( );
		port = ((String)vector_conn_info.elementAt(i++)).trim( );
		conn_id = ((String)vector_conn_info.elementAt(i++)).trim( );
		// Case-sensitive match, unlike the case-insensitive uniqueness check in
		// is_connection_id_unique.
		if (conn_id.equals(conn_id_str)){
		    g_user_name_str = user; 
		    g_password_str = passwd; 
		    g_host_name_str = host; 
		    g_service_name_str = service;
		    g_port_number_str = port;
		    g_conn_id_str = conn_id_str;
		    break;
		}
	    }
	}catch (Exception ex){
	    new JDialogInfo("Get Connection Info Failed", ex.toString( ));
	}
    } 
    
    /**
     * Each of these actions only moves keyboard focus to one input field; they are bound to
     * Alt+letter keys in the constructor.
     */
    class ActionGotoName extends AbstractAction
    {
	public void actionPerformed(ActionEvent e) 
	{
	    nameField.requestFocus( );
	}
    }
    
    class ActionGotoPassword extends AbstractAction
    {
	public void actionPerformed(ActionEvent e) 
	{
	    passwordField.requestFocus( );
	}
    }
    
    class ActionGotoHostName extends AbstractAction
    {
	public void actionPerformed(ActionEvent e)
	{
	    host_nameField.requestFocus( );
	}
    }
    
    class ActionGotoServiceName extends AbstractAction
    {
	public void actionPerformed(ActionEvent e)
	{
	    service_nameField.requestFocus( );
	}
    }
    
    class ActionGotoPortNumber extends AbstractAction
    {
	public void actionPerformed(ActionEvent e) 
	{
	    port_numberField.requestFocus( );
	}        
    } 
    
    class ActionGotoConnectID extends AbstractAction 
    {
	public void actionPerformed(ActionEvent e)
	{
	    connect_idField.requestFocus( );
	}        
    } 

//////////////////////////////////////////////////////////////////////////
// STATIC PART
//////////////////////////////////////////////////////////////////////////
    
    static ConnectInfo create_connect_info_from_id(String conn_id_str)
    {
        // Builds a ConnectInfo for the first entry with the given ID without calling db_init, so
        // no connection is tried here; null means no match, and a read error also returns null
        // after a message.
        ConnectInfo conn_info = null;	
        // Reads the file again on each call, so changes saved by the dialog are seen right away.
        Vector vector_conn_info = JCEWorker.decrypt_h2db_connection_file();
 
        try
        {
            String user, passwd, host, service, port, conn_id;
            for (int i = 0; i < vector_conn_info.size( ); )
            {
                user = ((String)vector_conn_info.elementAt(i++)).trim( );
                passwd = ((String)vector_conn_info.elementAt(i++)).trim( );
                host = ((String)vector_conn_info.elementAt(i++)).trim( );
                service = ((String)vector_conn_info.elementAt(i++)).trim( );
                port = ((String)vector_conn_info.elementAt(i++)).trim( );
                conn_id = ((String)vector_conn_info.elementAt(i++)).trim( );
                if (conn_id.equals(conn_id_str))
                {
                    conn_info = new ConnectInfo(user, passwd, host + ":" + port, service);
                    break;
                }
            }
        }
        catch (Exception ex)
        {
            new JDialogInfo("Get Connection Info Failed", ex.toString( ));
            return null;
        }
	
        return conn_info;
    }


    /**
     * Null when the ID is not in the file; otherwise whatever get_new_connection returns, made
     * from the stored user, password, address and database.
     */
    static Connection create_connection_from_id(String CONN_ID)
    {
        ConnectInfo connectInfo = create_connect_info_from_id(CONN_ID);
        if (connectInfo != null)
        {
            return connectInfo.get_new_connection();

        }
        return null;
    }    

    /**
     * Returns null if the ID is unknown, no connection comes back, or createStatement fails; the
     * statement's connection is not held anywhere else here.
     */
    static Statement create_statement_from_id(String CONN_ID)
    {
        Connection conn = create_connection_from_id(CONN_ID);
        if (conn != null)
        {
            try
            {
                return conn.createStatement();
            }
            catch (SQLException e)
            {
                e.printStackTrace();
                return null;
            }
        }
        else
        {
            return null;
        }    
        
    } 
    
// --------------------------------------------

    public static String[] get_connect_id_list()
    {
        // Returns every stored ID as a sorted array, independent of the dialog and its model, so
        // it also works before any ConnectForm exists.
        Vector<String> connectionIDList = new Vector<String>();

        try 
        {
            int count = 0;
	    Vector vector_str = new Vector();

	    // Only the sixth value of each entry is kept; the others are read just to move the index
	    // forward.
	    Vector vector_conn_info = JCEWorker.decrypt_h2db_connection_file(); 
	    for (int i = 0; i < vector_conn_info.size( ); )
            {	  
		// get connection info vector
		String user = ((String)vector_conn_info.elementAt(i++)).trim( );
		String passwd = ((String)vector_conn_info.elementAt(i++)).trim( );
		String host = ((String)vector_conn_info.elementAt(i++)).trim( );
		String service = ((String)vector_conn_info.elementAt(i++)).trim( );
		String port = ((String)vector_conn_info.elementAt(i++)).trim( );
		String conn_id = ((String)vector_conn_info.elementAt(i++)).trim( );
               
                // Duplicates in the file stay duplicates here.
                connectionIDList.addElement(conn_id);
                
		count++; 
	    }

        } 
        catch (Exception ex) 
        {
            new JDialogInfo(Javasql.focusedFrame, "Get Connection Info Failed", ex.toString( ));
        }

        // If reading failed partway, the array holds the IDs collected up to that point; an empty
        // or missing list gives a zero-length array.
        String[] IDs = new String[connectionIDList.size()];
        for (int i = 0; i < connectionIDList.size(); i++)
        {
            IDs[i] = connectionIDList.elementAt(i);
        }
        
        // Sorted with the same routine as the dialog's list, so callers see the same order.
        H2.ShellSortString(IDs);
        
        return IDs;
    }    
// --------------------------------------------

    static ConnectInfo create_connect_info_from_id(String conn_id_str, String database)
    {
        // Like the one-argument version, but it also opens the database: a failed db_init makes
        // the result null, and so does an unknown ID.
        ConnectInfo conn_info = null;	
        try 
        {
            Vector vector_conn_info = JCEWorker.decrypt_h2db_connection_file();
	    
            String user, passwd, host, service, port, conn_id;
            for (int i = 0; i < vector_conn_info.size( ); )
            {
                user = ((String)vector_conn_info.elementAt(i++)).trim( );
                passwd = ((String)vector_conn_info.elementAt(i++)).trim( );
                host = ((String)vector_conn_info.elementAt(i++)).trim( );
                service = ((String)vector_conn_info.elementAt(i++)).trim( );
                port = ((String)vector_conn_info.elementAt(i++)).trim( );
                conn_id = ((String)vector_conn_info.elementAt(i++)).trim( );
                if (conn_id.equals(conn_id_str))
                {
                    conn_info = new ConnectInfo(user, passwd, host + ":" + port, service);
                    // Any exception from the file read or from db_init shows a message and returns
                    // null.
                    if (!conn_info.db_init()){
                        conn_info = null;
                    }
                    break;
                }
            }
            
        } 
        catch (Exception ex) 
        {
            new JDialogInfo("Get Connection Info Failed", ex.toString( ));
            return null;
        }
	
        return conn_info;
    }
    
    /**
     * Finds the ID of the first stored entry whose schema signature matches connInfo's, ignoring
     * case; null if none matches or reading fails.
     */
    static String findConnectionID(ConnectInfo connInfo)
    {
        try 
        {
            Vector vector_conn_info = JCEWorker.decrypt_h2db_connection_file();

            for (int i = 0; i < vector_conn_info.size( ); )
            {
                String user = ((String)vector_conn_info.elementAt(i++)).trim( );
                String passwd = ((String)vector_conn_info.elementAt(i++)).trim( );
                String host = ((String)vector_conn_info.elementAt(i++)).trim( );
                String service = ((String)vector_conn_info.elementAt(i++)).trim( );
                String port = ((String)vector_conn_info.elementAt(i++)).trim( );
                String conn_id = ((String)vector_conn_info.elementAt(i++)).trim( );
                
                // A ConnectInfo is built for each entry only to get its schema signature; nothing
                // here calls db_init on it.
                ConnectInfo c = new ConnectInfo(user, passwd, host + ":" + port, service);
                
                // The first match wins, so two entries with equal signatures but different IDs
                // always give the one that comes earlier in the file.
                if (0 == connInfo.getSchemaSignature().compareToIgnoreCase(c.getSchemaSignature()))
                {
                    return conn_id;
                }
            }                
        } 
        catch (Exception ex) 
        {
            ex.printStackTrace();
        }
        // Errors are only printed, so a read failure looks the same to the caller as no match.
        return null;
    }

}
