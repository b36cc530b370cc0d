/*
 * A JTable that adds a read-only switch, a popup menu opened by right-click or Shift+F10, a Ctrl+F
 * hook for searching, and per-column header tooltips. Every constructor calls init, which installs
 * the mouse listener and the key bindings. The popup menu, the search handler and the tooltips are
 * supplied by callers through setters or a public field, and when one is absent its action does
 * nothing.
 */
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class H2Table extends JTable {

	private boolean m_readOnly;
	private JPopupMenu m_popupMenu;
	private SearchTableHandler searchTableHandler = null;
	
	/**
	 * Set only by the Object[][] constructor; the other constructors leave this field and
	 * Row_Name_List null.
	 */
	public Object[] 	Header_Name_List;
	public Object[][] 	Row_Name_List;	

	/**
	 * Indexed by model column index, not view position, so each tip stays with its column after
	 * the user drags columns around.
	 */
	public String[] columnToolTips;
	
	public interface SearchTableHandler {

		public void searchTable();
	}

	/**
	 * Constructor
	 */
	public H2Table() {

		super();
		init();
	}

	/**
	 * Constructor
	 */
	public H2Table( TableModel dm ) {

		super(dm);	

		init();
	}

	/**
	 * Constructor
	 */
	public H2Table( TableModel dm, TableColumnModel cm ) {
	
		super(dm, cm);
		init();	
	}

	/**
	 * Constructor
	 */
	public H2Table( TableModel dm, TableColumnModel cm, ListSelectionModel sm ) {
	
		super(dm,cm,sm);
		init();	
	}
	
	/**
	 * Constructor
	 */
	public H2Table( int numRows, int numColumns ) {
	
		super(numRows, numColumns);
		
		init();	
	}
	
	/**
	 * Constructor
	 */
	public H2Table( Vector rowData, Vector columnNames ) {
	
		super(rowData, columnNames);
		init();	
	}	

	/**
	 * Constructor
	 */
	public H2Table(Object[][] rowData, Object[] columnNames) {
	
		super(rowData, columnNames);
		
		Row_Name_List	= rowData;
		Header_Name_List	= columnNames;		
		
		init();	
	}	
	
	/*
	 *  All constructers in this class must call init().
	 */
	private void init() {
	
		// Listen for right click
		addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) { }
			public void mouseClicked( MouseEvent e ) { }
			public void mouseReleased(MouseEvent e) { 
				// The popup opens on release of the right button, not on press or click.
				if ( (e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK ) {
					onMouseRightClick( e );
				}
			}
		});

		registerHotKeys();
	}	

	protected JTableHeader createDefaultTableHeader() {
        return new JTableHeader(columnModel) {
			
			// Tooltip of the column under the mouse, if any
		    public String getToolTipText(MouseEvent e) { 

                java.awt.Point p = e.getPoint();
                int index = columnModel.getColumnIndexAtX(p.x);
                if (index < 0) {
                    return null;
                }
                // Converts the view position to the model index. If view column 0 shows model
                // column 2, the tip comes from columnToolTips[2], so the array must cover every
                // model index.
                int realIndex = columnModel.getColumn(index).getModelIndex();
                return (columnToolTips!= null) ? columnToolTips[realIndex] : null;
            }
        };
    }

	private void registerHotKeys() {
	
		// Show Popup Menu
		getInputMap(JComponent.WHEN_FOCUSED).put(
			KeyStroke.getKeyStroke(KeyEvent.VK_F10, InputEvent.SHIFT_MASK), "ShowPopupMenuAction");			
		// Shift+F10 works only while the table itself has focus. Ctrl+F also works while a
		// descendant, such as a cell editor, has focus.
		getActionMap().put("ShowPopupMenuAction", new ShowPopupMenuAction());

		// Search Table
		getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
			KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK), "SearchTableAction");
		getActionMap().put("SearchTableAction", new SearchTableAction());
	}	
	
	public void setSearchTableHandler(SearchTableHandler _searchTableHandler) {
	
		searchTableHandler = _searchTableHandler;
	}
	
	public void setReadOnly(boolean readOnly) {
		
		m_readOnly = readOnly;
	}

	public boolean isReadOnly() {
		
		return m_readOnly;
	}
	
        /**
         * Read-only overrides the model: no cell is editable while it is set, whatever the model
         * allows.
         */
        public boolean isCellEditable(int row, int column) {
	
		if (isReadOnly())
			return false;
		return super.isCellEditable(row, column);
	}
	
	public void setPopupMenu( JPopupMenu popupMenu) {
	
		m_popupMenu = popupMenu;
	}
	
	public JPopupMenu getPopupMenu() {
	
		return m_popupMenu;
	}

	private void showPopupMenu() {
	
		if (null != m_popupMenu) {
			Rectangle visibleRect = getVisibleRect();
			// Opened from the keyboard, there is no mouse position, so the menu appears at the
			// top-left corner of the visible area.
			m_popupMenu.show(this, (int)visibleRect.getX(), (int)visibleRect.getY());
			m_popupMenu.requestFocus();
		}
	}

	class ShowPopupMenuAction extends AbstractAction {
		
		public void actionPerformed(ActionEvent e) {
		
			showPopupMenu();
		}
	}
	
	class SearchTableAction extends AbstractAction {
		
		public void actionPerformed(ActionEvent event) {
		
			// Ctrl+F does nothing until setSearchTableHandler has supplied a handler.
			if ( null != H2Table.this.searchTableHandler ) {		
				H2Table.this.searchTableHandler.searchTable();
			}
		}
	}	
	
	public void onMouseRightClick( MouseEvent e ) {
	
		if (getPopupMenu() != null) {
			getPopupMenu().show( this, e.getX(), e.getY() );
		}
	}
}
