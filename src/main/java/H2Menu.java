import java.awt.Component;
import java.awt.Font;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;
import java.util.WeakHashMap;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Menu that registers every instance in a shared weak set so a look-and-feel change can refresh all of
 * them, and that can mark one item of a group with a check mark.
 */
public class H2Menu extends JMenu implements H2MenuLayoutManagerClient {
	/* Data members */
	static Set<H2Menu> allMenus =
		Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<H2Menu, Boolean>()));
	private Vector<Vector<String>> groupInfo = new Vector<Vector<String>>();

	/* Constructors */
	public H2Menu() {
		super();
		// Every constructor must call init, or the menu is left out of look-and-feel updates.
		init();
	}
	public H2Menu(String s) {
		super (s);
		init();
	}
	public H2Menu(Action a){
		super (a);
		init();
	}
	public H2Menu(String s, boolean b){
		super(s, b);
		init();
	}

	/* Create menus according to a menu items input structure */
	public void addMenuItems(H2MenuItemInfo[] menuItemInfo) {
		H2MenuLayoutManager.addMenuItems(this, menuItemInfo);
	}

	/* Handle clients of this class:
	 * Instances of the H2Menu class register themselves in a static weak set.
	 * When the application's L&F is updated, go through all instances
	 * and update them.
	 */
	private void init() {allMenus.add(this);}
	
	/* Update the state to reflect the change in the L&F */
	public static void updateLAF() {
		/* Update menus */
		Iterator iter = allMenus.iterator();
		// A synchronized set still needs external locking while iterating; a menu created or
		// finalized during this loop can make the iterator fail.
		while (iter.hasNext()) {
			H2Menu m = (H2Menu) iter.next();
			m.updateUI();
			m.invalidate();
			m.repaint();
		}
	}
	public void addMenuItemGroup(Vector<String> group) {
		// The group is copied, so later changes to the caller's vector do not alter the stored
		// group.
		Vector<String> g = new Vector<String>();
		Iterator iter = group.iterator();
		while (iter.hasNext()) {
			String s = (String) iter.next();
			g.add(s);
		}
		groupInfo.add(g);
	}
	private H2MenuItem findMenuItem(String ID) {
		// Returns the first item whose id matches; items that are not H2MenuItem or have a null id
		// are skipped. Returns null when nothing matches.
		for (int i=0; i<getMenuItemCount(); i++) {
			if (   (   null != getMenuItem(i))
				&& (getMenuItem(i) instanceof H2MenuItem)
			    && (   null != ((H2MenuItem) getMenuItem(i)).getId())
			    && (((H2MenuItem) getMenuItem(i)).getId().equals(ID))
			   ) {
				return (H2MenuItem) getMenuItem(i); // we found our man
			}
		}
		return null;
	}
	/**
	 * Only the first group containing the id is used. An id in no group yields an empty vector,
	 * and duplicates of the id within the group are all excluded.
	 */
	private Vector<String> findOtherMenuItemsInGroup(String ID) {
		Vector<String> IDs = new Vector<String>(); // all the entries of the group containing ID, excluding ID
		Iterator iterG = groupInfo.iterator();
		while (iterG.hasNext()) { // for each group
			Vector<String> g = (Vector<String>) iterG.next();
			Iterator iterID = g.iterator();
			while (iterID.hasNext()) { // for each ID in the group
				String id = (String) iterID.next();
				// A null entry in a group throws here.
				if (id.equals(ID)) {
					// Found a group containing the ID passed in.
					// Return all the entries of this group, excluding ID
					iterID = g.iterator();
					while (iterID.hasNext()) {
						String s = (String) iterID.next();
						if (!s.equals(ID)) {
							IDs.add(s);
						}
					}
					return IDs;
				}
			}
		}
		return IDs;
	}
	/**
	 * Checks the item and blanks the others in its group, so their labels stay lined up with the
	 * checked one. An unknown id changes nothing.
	 */
	public void checkMenuItem(String ID) {
		// Mark the selected menu item with a check mark.
		H2MenuItem mi = findMenuItem(ID);
		if (null != mi) {
			mi.setIcon(Image_Font.CheckMarkIcon);
		}

		// Give the other entries of the group a blank icon.
		Vector<String> otherIDs = findOtherMenuItemsInGroup(ID);
		Iterator iter = otherIDs.iterator();
		while (iter.hasNext()) {
			String s = (String) iter.next();
			H2MenuItem item = findMenuItem(s);
			if (null != item) {
				item.setIcon(Image_Font.BlankIcon);
			}
		}
	}
	public JMenuItem add(JMenuItem menuItem) {return super.add(menuItem);}
	public void addSeparator() {super.addSeparator();}
	public int getMenuItemCount() {return super.getItemCount();}
	public Component getMenuItem(int n) {return super.getItem(n);}
	public Font getFont() {return super.getFont();}

	/* Handle clients this class:
	 * When an instance of this class is destroyed, remove it from the list of active clients
	 */
	protected void finalize() throws Throwable {
		// Removes this menu from the shared weak set, which also drops registered menus on its own
		// once they are no longer reachable.
		Iterator iter = allMenus.iterator();
		while (iter.hasNext()) {
			H2Menu m = (H2Menu) iter.next();
			if (m == this) {
				// Time to say "goodbye" to this guy
				allMenus.remove(m);
			}
		}
		super.finalize();
	}
}
