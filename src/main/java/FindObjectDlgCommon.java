/*
 * Builds a Swing window that searches database objects by name or by definition. The searches, the
 * definition text and the SELECT text are left to subclasses through the abstract methods. A Find
 * button disables the controls, passes the trimmed filter and the chosen types to onFindByName or
 * onFindByDefinition, and starts the returned worker. displayFindResults later copies displayText
 * into the list and re-enables the controls. List positions also index objectTypes and
 * objectNames, so those three vectors must stay parallel. Buttons, popup items, hot keys and
 * double-clicks act on the current selection, and closing the window interrupts any worker and
 * closes the connection.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/**
 * Subclasses supply the object types, the search workers and the text built for selected objects;
 * this class owns the window, its controls and the shared result vectors.
 */
abstract class FindObjectDlgCommon extends H2FrameTransient {

	/**
	 * Hands out the action codes below in declaration order, so Action_Unknown is 0,
	 * Action_ShowDefToEditor is 1 and Action_BuildSelectEditor is 9; inserting a new constant
	 * renumbers every one after it.
	 */
	private static int ActionCount = 0;
	static final int Action_Unknown = ActionCount++;
	static final int Action_ShowDefToEditor = ActionCount++;
	static final int Action_ShowDefToResults = ActionCount++;
	static final int Action_ShowDefToSQLNotePad = ActionCount++;
	static final int Action_BuildSelectOrderByColumnID = ActionCount++;
	static final int Action_BuildSelectOrderByColumnName = ActionCount++;
	static final int Action_ShowColumnsOrderByColumnID = ActionCount++;
	static final int Action_ShowColumnsOrderByColumnName = ActionCount++;
	static final int Action_CopyObjectNames = ActionCount++;
	static final int Action_BuildSelectEditor = ActionCount++;
	
	/**
	 * Connection used by the notepads and column dialogs opened from this window; windowClosing
	 * closes it.
	 */
	protected ConnectInfo connInfo;
	/**
	 * Text of each found object as shown in the list; entry i here, in objectTypes and in
	 * objectNames must describe the same object.
	 */
	protected Vector<String> displayText = new Vector<String>();
	protected Vector<String> objectTypes = new Vector<String>();
	protected Vector<String> objectNames = new Vector<String>();
	
	private H2List objectList;
	private DefaultListModel objectListModel; //List model for the object list
	
	private JHistoryComboBox filterCombo; //Filter to find the objects
	private JComboBox typeCombo; //Object type to search
	private JButton findByNameButton; //Find by the given object name
	private JButton findByDefinitionButton; //Find by the given object definition
	private JButton cancelButton;
	private JButton showDefToEditorButton; //Show the definition to SQL EDITOR	
	private JButton showDefToSQLNotePadButton; //Show the definition to SQL NotePad
		
	/**
	 * Scratch vectors for the two layout rows; the constructor refills them for the button row
	 * once the filter row is built.
	 */
	private Vector<Component> components;
	private Vector<Double> distributions;
	
	/**
	 * Worker for the search in progress, or null when idle; Cancel and window closing interrupt
	 * and clear it, and displayFindResults ignores results once it is null.
	 */
	private SwingWorker runningThread;
	
	/**
	 * Pseudo-type placed at index 0 of the type combo; getSelectedTypes expands it into every real
	 * type.
	 */
	protected static String allTypes = "All Types";
	
	/**
	 * Called from this class's constructor, so it runs before any subclass field initializers; the
	 * returned vector gets allTypes inserted at its front.
	 */
	protected abstract Vector<String> getObjectTypes();
	
	/**
	 * Returns a worker that searches names matching filter among types, or null to skip the
	 * search; this class starts the worker.
	 */
	protected abstract SwingWorker onFindByName(String filter, Vector<String> types);
	
	/**
	 * Same contract as onFindByName, but matches the filter against object definitions.
	 */
	protected abstract SwingWorker onFindByDefinition(String filter, Vector<String> types);
	
	/**
	 * Receives parallel vectors of types and names taken from the list selection; a null or empty
	 * result leaves every target untouched.
	 */
	protected abstract String getDefinitions(Vector<String> types, Vector<String> names);

	protected abstract String getSelectSQLOrderByColumnID(Vector<String> types, Vector<String> names);
	
	protected abstract String getSelectSQLOrderByColumnName(Vector<String> types, Vector<String> names);
	
	public FindObjectDlgCommon(ConnectInfo conn_info ) {
		//Set Icon
		setIconImage(Image_Font.FileSearchIcon.getImage());
		
		// The window keeps the connection returned by copyConnection and closes that connection
		// itself in windowClosing.
		connInfo = conn_info.copyConnection();
		
		setTitle("Find Objects" + connInfo.get_connect_title_string());
		
		objectList = new H2List();
		H2UIManager.setComponentFixedFont(objectList);
		
		objectListModel = new DefaultListModel<String>();
		objectList.setModel(objectListModel);
				
		//Set Object Types
		Vector<String> types = getObjectTypes();
		//Add a new type to show all
		types.insertElementAt(allTypes, 0);
		// The combo lists allTypes first, followed by the subclass types in the order they were
		// returned.
		typeCombo = new JComboBox<String>(types);
		typeCombo.setEditable(false);
		
		filterCombo = new JHistoryComboBox(this, H2Properties.FindObjectFilterCombo, false);

		components = new Vector<Component>();
	    distributions = new Vector<Double>();
	    // Filter and type share one row, with weights 0.7 and 0.3.
	    components.add(H2UIManager.createLabelAndControlPanel(this, "&Filter:", filterCombo));distributions.add(new Double(0.7));
		components.add(H2UIManager.createLabelAndControlPanel(this, "&Type:", typeCombo));distributions.add(new Double(0.3));
		JPanel filterAndTypePanel = H2UIManager.createPanelAndDistributeComponentsHorizontally(components, distributions);

		findByNameButton = new JButton("Find By Name");
		findByNameButton.setIcon(Image_Font.Search_Icon);
		findByNameButton.setMnemonic('n');
		
		findByDefinitionButton = new JButton("Find By Definition");
		findByDefinitionButton.setIcon(Image_Font.Search_Icon);
		findByDefinitionButton.setMnemonic('d');
		
		cancelButton = new JButton("Cancel");
		cancelButton.setIcon(Image_Font.CancelExecutionIcon);
		cancelButton.setMnemonic('c');
		
		showDefToEditorButton = new JButton("Show Def To Editor");
		showDefToEditorButton.setIcon(Image_Font.Property_Icon);
		showDefToEditorButton.setMnemonic('e');
		
		showDefToSQLNotePadButton = new JButton("Show Def To SQL NotePad");
		showDefToSQLNotePadButton.setIcon(Image_Font.Property_Icon);
		showDefToSQLNotePadButton.setMnemonic('p');
		
		components = new Vector<Component>();
		distributions = new Vector<Double>();
		components.add(findByNameButton);
		components.add(findByDefinitionButton);
		components.add(showDefToEditorButton);
		components.add(showDefToSQLNotePadButton);
		components.add(cancelButton);
		// Each of the five buttons gets the weight 0.2, which sums to 1.0 across the row.
		JPanel buttonPanel = H2UIManager.createPanelAndDistributeComponentsHorizontally(components, 0.2);
		
		//Control Location
		JPanel controlPanel = new JPanel(new BorderLayout());
		// Filter row on top and button row below, placed together under the list.
		controlPanel.add(filterAndTypePanel, BorderLayout.NORTH);
		controlPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		//outterMostPanel
		JPanel outterMostPanel = new JPanel(new BorderLayout());
		H2UIManager.addPanelInset(outterMostPanel);
		outterMostPanel.add(controlPanel, BorderLayout.SOUTH);
		// The result list fills the center and scrolls; the controls sit beneath it.
		outterMostPanel.add(new JScrollPane(objectList), BorderLayout.CENTER);
		getContentPane().add(outterMostPanel, BorderLayout.CENTER);
		
		//Add window listener
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				//First Stop the Running Thread
				if (null != runningThread) {
					// Interrupt before the connection is closed below; clearing the field also
					// makes a late displayFindResults call leave the list alone.
					runningThread.interrupt();
					runningThread = null;
				}
				
				//Then close the connection
				connInfo.close_conn();
				//Finally close this window
				dispose();
			}
		});
		
		//Register the button actions
		findByNameButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Disabling the controls first leaves only Cancel usable while the search runs.
				enableControls(false);
					
				// Leading and trailing spaces are removed before the filter is recorded and
				// searched, so " EMP " searches as "EMP".
				String filter = filterCombo.getText().trim();
				filterCombo.add(filter);//Add this filter to combo
					
			    Vector<String> selectedTypes = getSelectedTypes();
				
			    runningThread = onFindByName(filter, selectedTypes);
				// A null worker means no search starts; the controls then stay disabled until
				// Cancel or displayFindResults re-enables them.
				if(null != runningThread) { runningThread.start();}
			}
		});
		
		findByDefinitionButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				enableControls(false);
					
				String filter = filterCombo.getText().trim();
				filterCombo.add(filter);//Add this filter to combo
					
			    Vector<String> selectedTypes = getSelectedTypes();
				
			    runningThread = onFindByDefinition(filter, selectedTypes);
				if(null != runningThread) { runningThread.start();}
			}
		});

		// Both buttons use the same action class as the popup and hot keys, so they act on the
		// current list selection.
		showDefToEditorButton.addActionListener(new ObjectListAction(Action_ShowDefToEditor));
	    showDefToSQLNotePadButton.addActionListener(new ObjectListAction(Action_ShowDefToSQLNotePad));
	    
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Controls come back at once; clearing runningThread makes displayFindResults drop
				// any results the interrupted worker still delivers.
				enableControls(true);
				
				if (null != runningThread) {
					runningThread.interrupt();
					runningThread = null;
				}
			}
		});
		
		objectList.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) 
			{
				// BUTTON3_MASK is the right mouse button, which opens the list's popup at the
				// click point if one is set.
				if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK) 
				{
					if(null != objectList.getPopupMenu())
			    		objectList.getPopupMenu().show(objectList, e.getX(), e.getY());
				}
				else if (e.getClickCount() > 1) {
					//Get selected Object Types
					//Get selected Object Names
					Vector<String> selectedObjectTypes = new Vector<String>();
					Vector<String> selectedObjectNames = new Vector<String>();
					
					// A double-click acts on the whole selection, not only the clicked row; with
					// nothing selected it does nothing.
					int[] selectedIndexes = objectList.getSelectedIndices();
					if(null == selectedIndexes || 0 == selectedIndexes.length)
						return;
						
					for(int i = 0; i < selectedIndexes.length; i++) {
						// Selected list positions index straight into objectTypes and objectNames.
						selectedObjectTypes.add(objectTypes.get(selectedIndexes[i]));
						selectedObjectNames.add(objectNames.get(selectedIndexes[i]));						
					}
					
					//If 1st selected item is a TABLE, PROCEDURE, VIEW or FUNCTION
					//Create a "SELECT" script
					String object_type = objectTypes.get(selectedIndexes[0]);
					
					// Only the first selected item's type picks the branch, ignoring case:
					// selecting a TABLE and then a SEQUENCE still sends both to
					// getSelectSQLOrderByColumnID.
					if (object_type.equalsIgnoreCase("TABLE") ||
						object_type.equalsIgnoreCase("PROCEDURE") ||
						object_type.equalsIgnoreCase("VIEW") ||
						object_type.equalsIgnoreCase("FUNCTION")) 
					{
						String sql = getSelectSQLOrderByColumnID(selectedObjectTypes, selectedObjectNames);
						// The built text replaces the editor text and the caret moves to the
						// start; empty text leaves the editor as it was.
						if(!H2.isNullOrEmpty(sql)) {
							Object_Browser.textArea.setText(sql);
							Object_Browser.textArea.setCaretPosition(0);
						}
					}
					else {
						//Get Definition
						String definitions = getDefinitions(selectedObjectTypes, selectedObjectNames);
						if(!H2.isNullOrEmpty(definitions)) {
							Object_Browser.textArea.setText(definitions);
							Object_Browser.textArea.setCaretPosition(0);
						}
					}
				}
			}
		});

		// The popup and the hot keys are created after the list and controls they refer to.
		createObjectListPopupMenu();
		registerHotKeys();
		
		enableControls(true);
		// The window shows itself only after all listeners and bindings are in place.
		setVisible(true);
		// Focus starts in the filter, so the user can begin typing a search at once.
		filterCombo.grabFocus();
	}
	
	/**
	 * Runs after a search: re-enables the controls and, only while the search is still the current
	 * one, replaces the list contents with displayText.
	 */
	protected void displayFindResults() {
		//Enable Controls
		enableControls(true);
		
		//Fill object listbox
		if(null != runningThread) {
			// Clearing the field marks the search finished, so a second call leaves the list as it
			// is.
			runningThread = null;

			objectListModel.removeAllElements();
			// With no results the list stays empty, an info dialog reports it, and focus returns
			// to the filter for a new try.
			if(0 == displayText.size()) {
				new JDialogInfo(this, "Find Objects", "No Objects Found!");
				filterCombo.requestFocus();
				return;
			}
			
			for(String s : displayText)
				objectListModel.addElement(s);

			objectList.requestFocus();
		}
	}

	/**
	 * Turns the type combo choice into the list passed to the searches: for a combo of [All Types,
	 * TABLE, VIEW], choosing All Types gives [TABLE, VIEW] and choosing VIEW gives [VIEW].
	 */
	private Vector<String> getSelectedTypes() {
		//Get selected type
		String type = typeCombo.getSelectedItem().toString();

	    Vector<String> types = new Vector<String>();
		// The identity test matches because the combo holds the same allTypes string object that
		// the constructor inserted.
		if(allTypes == type) {
			for(int i = 0; i < typeCombo.getItemCount(); i++) {
				String t = typeCombo.getItemAt(i).toString();
				if (allTypes != t) 
					types.add(t);
			}
		}
		else {
			types.add(type);
		}
		
		return types;
	}

	/**
	 * Switches the window between idle and searching: every control follows b except Cancel, which
	 * takes the opposite state.
	 */
	private void enableControls(boolean b) {
		objectList.setEnabled(b);
		filterCombo.setEnabled(b);
		typeCombo.setEnabled(b);
		findByNameButton.setEnabled(b);
		findByDefinitionButton.setEnabled(b);
		showDefToEditorButton.setEnabled(b);
		showDefToSQLNotePadButton.setEnabled(b);
		cancelButton.setEnabled(!b);
	}
	
	/**
	 * Popup items reuse the ObjectListAction codes; the shortcuts written in the labels are bound
	 * separately in registerHotKeys, so the two must be kept in step.
	 */
	private void createObjectListPopupMenu() {

		H2MenuItemInfo[] menuItemInfo = 
			{
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Definition !3To Editor\t(Ctrl+D)", ' ', Image_Font.Property_Icon, new ObjectListAction(Action_ShowDefToEditor)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Definition !3To Results Pane\t(Ctrl+Shift+D)", ' ', Image_Font.Property_Icon, new ObjectListAction(Action_ShowDefToResults)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Definition !3To SQL NotePad\t(F4)", ' ', Image_Font.Property_Icon, new ObjectListAction(Action_ShowDefToSQLNotePad)),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !1Select !2SQL !3To Editor\t(Ctrl+Q)", ' ', Image_Font.SelectIcon, new ObjectListAction(Action_BuildSelectEditor)),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !1Select !2SQL !3To SQL NotePad Order by Column ID\t(F11)", ' ', Image_Font.SelectIcon, new ObjectListAction(Action_BuildSelectOrderByColumnID)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Build !1Select !2SQL !3To SQL NotePad Order by Column Name\t(F12)", ' ', Image_Font.SelectIcon, new ObjectListAction(Action_BuildSelectOrderByColumnName)),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Columns !2Order !3by Column ID\t(Shift+F11)", ' ', Image_Font.ColumnIcon, new ObjectListAction(Action_ShowColumnsOrderByColumnID)),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Show !1Columns !2Order !3by Column Name\t(Shift+F12)", ' ', Image_Font.ColumnIcon, new ObjectListAction(Action_ShowColumnsOrderByColumnName)),
				new H2MenuItemInfo(H2MenuItemInfo.Separator),
				new H2MenuItemInfo(H2MenuItemInfo.MenuItem, "Copy !1Object !2Names\t(Ctrl+Shift+C)", ' ', Image_Font.EditCopyIcon, new ObjectListAction(Action_CopyObjectNames)),
			};			
		
		H2PopupMenu popup = new H2PopupMenu();
		popup.addMenuItems(menuItemInfo);
		
		//Add this to Object Panel
		objectList.add(popup);
	    // The popup is both added to the list and stored on it; the mouse handler shows it through
	    // getPopupMenu.
	    objectList.setPopupMenu(popup);
	}
	
	/**
	 * Runs one action code against the current list selection; each button, menu item and hot key
	 * holds its own instance.
	 */
	class ObjectListAction extends AbstractAction 
	{
		/**
		 * Starts as Action_Unknown; a code that matches no branch below does nothing.
		 */
		private int actionType = Action_Unknown;
		
		public ObjectListAction(int _actionType) {
			actionType = _actionType;
		}
		
		public void actionPerformed(ActionEvent event) 
		{
			Vector<String> selectedObjectTypes = new Vector<String>();
			Vector<String> selectedObjectNames = new Vector<String>();
			
			// The selection is read when the action fires, not when the action was created.
			int[] selectedIndexes = objectList.getSelectedIndices();
			if(null == selectedIndexes)
				return;
				
			for(int i = 0; i < selectedIndexes.length; i++) {
				selectedObjectTypes.add(objectTypes.get(selectedIndexes[i]));
				selectedObjectNames.add(objectNames.get(selectedIndexes[i]));						
			}
			
			// The three show-definition actions share one getDefinitions call and differ only in
			// where the text goes.
			if (Action_ShowDefToEditor == actionType || 
				Action_ShowDefToResults == actionType || 
				Action_ShowDefToSQLNotePad == actionType ) 
			{ //Find Definition
				String definitions = getDefinitions(selectedObjectTypes, selectedObjectNames);
				if(!H2.isNullOrEmpty(definitions)) {
					if (Action_ShowDefToEditor == actionType) {
						H2TextArea ta = JObjectBrowser.textArea;
						// The definitions are appended between the begin and end calls on the text
						// area, and then the browser window is brought to the front.
						ta.selectAndScrollToTopOfViewBegin();
						ta.append(definitions);
						ta.selectAndScrollToTopOfViewEnd();
						H2.objectBrowser.toFront();
					} else if(Action_ShowDefToResults == actionType){
						H2TextArea ta = JObjectBrowser.textArea2;
						ta.selectAndScrollToTopOfViewBegin();
						ta.append(definitions);
						ta.selectAndScrollToTopOfViewEnd();
						H2.objectBrowser.toFront();
					} else if(Action_ShowDefToSQLNotePad == actionType) {
						// Each notepad action opens a new JSqlQueryDialog on this window's
						// connection, with the caret at the start of the text.
						JSqlQueryDialog notepad = new JSqlQueryDialog(true, connInfo);
						notepad.sql_cmd_ta.append(definitions);
						notepad.sql_cmd_ta.setCaretPosition(0);
						notepad.setVisible(true);
					}
				}
			}
			else if (Action_BuildSelectOrderByColumnID == actionType) {
				String sql = getSelectSQLOrderByColumnID(selectedObjectTypes, selectedObjectNames);
				if(!H2.isNullOrEmpty(sql)) {
					JSqlQueryDialog notepad = new JSqlQueryDialog(true, connInfo);
					notepad.sql_cmd_ta.append(sql);
					notepad.sql_cmd_ta.setCaretPosition(0);
					notepad.setVisible(true);
				}
			}
			else if (Action_BuildSelectOrderByColumnName == actionType) {
				String sql = getSelectSQLOrderByColumnName(selectedObjectTypes, selectedObjectNames);
				if(!H2.isNullOrEmpty(sql)) {
					JSqlQueryDialog notepad = new JSqlQueryDialog(true, connInfo);
					notepad.sql_cmd_ta.append(sql);
					notepad.sql_cmd_ta.setCaretPosition(0);
					notepad.setVisible(true);
				}
			}
			else if(Action_BuildSelectEditor == actionType) {
				//Build the sql to Editor
				String sql = getSelectSQLOrderByColumnID(selectedObjectTypes, selectedObjectNames);
				if(!H2.isNullOrEmpty(sql)) {
					// Unlike the editor and results-pane actions above, this replaces the editor
					// text instead of appending to it.
					Object_Browser.textArea.setText(sql);
					Object_Browser.textArea.setCaretPosition(0);
				}
			}
			else if(Action_ShowColumnsOrderByColumnID == actionType) {
				//Show the columns ordered by column ID
				new H2ColumnDlg(connInfo, selectedObjectNames, 1);
			}
			else if(Action_ShowColumnsOrderByColumnName == actionType) {
				//Show the columns ordered by column name
				new H2ColumnDlg(connInfo, selectedObjectNames, 2);
			}
			else if(Action_CopyObjectNames == actionType) {
				// Builds one name per line, each followed by H2.newLine; for example, EMP and DEPT
				// become EMP, newline, DEPT, newline.
				String s = "";
				for(String n: selectedObjectNames)
					s += n + H2.newLine;
				
				if(!H2.isNullOrEmpty(s)) {
					// The joined names go to the system clipboard as plain text.
					Clipboard clipboard = getToolkit().getSystemClipboard();
					clipboard.setContents(new StringSelection(s), null);
				}
			}
		}
	}
	
	/**
	 * Each shortcut is bound on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so it fires
	 * while focus is anywhere in this window; a key maps to a name, and the name maps to a fresh
	 * ObjectListAction.
	 */
	private void registerHotKeys() 
	{
		//CTRL + D
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK), "Action_ShowDefToEditor");
		getRootPane().getActionMap().put("Action_ShowDefToEditor", new ObjectListAction(Action_ShowDefToEditor));

		//CTRL + SHIFT + D
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK), "Action_ShowDefToResults");
		// CTRL_MASK + SHIFT_MASK adds two distinct bits, which gives the same value as combining
		// them with |.
		getRootPane().getActionMap().put("Action_ShowDefToResults", new ObjectListAction(Action_ShowDefToResults));

		//F4: Show definition to NotePad
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "Action_ShowDefToSQLNotePad");
		getRootPane().getActionMap().put("Action_ShowDefToSQLNotePad", new ObjectListAction(Action_ShowDefToSQLNotePad));
	
		//CTRL+Q: Build select statement to editor
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_Q, InputEvent.CTRL_MASK), "Action_BuildSelectEditor");
		getRootPane().getActionMap().put("Action_BuildSelectEditor", new ObjectListAction(Action_BuildSelectEditor));
	
		//F11: Build Select ... Order by Column ID
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F11, 0), "Action_BuildSelectOrderByColumnID");
		getRootPane().getActionMap().put("Action_BuildSelectOrderByColumnID", new ObjectListAction(Action_BuildSelectOrderByColumnID));
		
		//F12: Build Select ... Order by Column Name
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "Action_BuildSelectOrderByColumnName");
		getRootPane().getActionMap().put("Action_BuildSelectOrderByColumnName", new ObjectListAction(Action_BuildSelectOrderByColumnName));
		
		//SHIFT+F11: Show Columns ... Order by Column ID
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F11, InputEvent.SHIFT_MASK), "Action_ShowColumnsOrderByColumnID");
		getRootPane().getActionMap().put("Action_ShowColumnsOrderByColumnID", new ObjectListAction(Action_ShowColumnsOrderByColumnID));
	
		//SHIFT+F12: Show Columns ... Order by Column Name
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, InputEvent.SHIFT_MASK), "Action_ShowColumnsOrderByColumnName");
		getRootPane().getActionMap().put("Action_ShowColumnsOrderByColumnName", new ObjectListAction(Action_ShowColumnsOrderByColumnName));
	
		//CTRL+SHIFT+C: Copy Object Names
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK + InputEvent.SHIFT_MASK), "Action_CopyObjectNames");
		getRootPane().getActionMap().put("Action_CopyObjectNames", new ObjectListAction(Action_CopyObjectNames));
	}	
}
