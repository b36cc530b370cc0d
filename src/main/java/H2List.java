/*
 * A JList that can carry a popup menu and opens it with Shift+F10 while the list has focus.
 * setPopupMenu stores the menu and binds the key, and the inner listener reads the stored menu
 * only when the key is pressed, so nothing happens while it is null.
 */
import java.awt.Event;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.ListModel;

public class H2List extends JList {
	private JPopupMenu m_popupMenu;

	//
	// constructors
	//
	public H2List(ListModel dataModel) {
		super(dataModel);
	}
	public H2List() {
		super();
	}
	public H2List(Object[] listData) {
		super(listData);
	}

	public void setPopupMenu(JPopupMenu popupMenu) {
		m_popupMenu = popupMenu;
		registerKeyboardAction(
			new Listener_ShowPopupMenu(this),
			KeyStroke.getKeyStroke(KeyEvent.VK_F10, Event.SHIFT_MASK),
			WHEN_FOCUSED
		);
	}
	public JPopupMenu getPopupMenu() {
		return m_popupMenu;
	}
	
	//
	// inner classes that implement listeners
	//
	class Listener_ShowPopupMenu implements ActionListener {
		private H2List m_list;

		public Listener_ShowPopupMenu(H2List list) {
			m_list = list;
		}

		public void actionPerformed(ActionEvent e) {
			if (null != m_list.m_popupMenu) {
				Rectangle visibleRect = m_list.getVisibleRect();
				// Anchoring at the visible rectangle's top-left keeps the popup in view even when
				// the list is scrolled.
				m_list.m_popupMenu.show(
					m_list,
					(int) visibleRect.getX(),
					(int) visibleRect.getY()
				);
				// Moves focus into the popup so its items can be reached by keyboard.
				m_list.m_popupMenu.requestFocus();
			}
		}
	}
}
