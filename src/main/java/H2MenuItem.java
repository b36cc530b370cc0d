import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * Menu item with a string id, registered in a shared weak set for look-and-feel updates in the
 * same way as H2Menu.
 */
public class H2MenuItem extends JMenuItem {
	/* Data members */
	static Set<H2MenuItem> allMenuItems =
		Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<H2MenuItem, Boolean>()));
	private String id;

	/* Constructors */
	public H2MenuItem() {
		super();
		// Every constructor must call init, or the item is left out of look-and-feel updates.
		init();
	}
	public H2MenuItem(Icon icon){
		super (icon);
		init();
	}
	public H2MenuItem(String text){
		super (text);
		init();
	}
	public H2MenuItem(Action a){
		super(a);
		init();
	}
	public H2MenuItem(String text, Icon icon){
		super (text, icon);
		init();
	}
	public H2MenuItem(String text, int mnemonic){
		super (text, mnemonic);
		init();
	}
	
	/* Handle clients of this class:
	 * Instances of the H2MenuItem class register themselves in a static weak set.
	 * When the application's L&F is updated, go through all instances
	 * and update them.
	 */
	private void init() {allMenuItems.add(this);}

	/* Update the state to reflect the change in the L&F */
	public static void updateLAF() {
		/* Update menu items */
		Iterator iter = allMenuItems.iterator();
		// Iterating the synchronized set without holding its lock can fail if items are added or
		// removed at the same time.
		while (iter.hasNext()) {
			H2MenuItem m = (H2MenuItem) iter.next();
			m.updateUI();
			m.invalidate();
			m.repaint();
		}
	}
	/**
	 * The id is what H2Menu uses to find items for check marks; null ids are never matched.
	 */
	public String getId() {return id;}
	public void setId(String id) {this.id = id;}

	/* Handle clients this class:
	 * When an instance of this class is destroyed, remove it from the list of active clients
	 */
	protected void finalize() throws Throwable {
		// Removes this item from the shared weak set, which also drops registered items on its own
		// once they are no longer reachable.
		Iterator iter = allMenuItems.iterator();
		while (iter.hasNext()) {
			H2MenuItem m = (H2MenuItem) iter.next();
			if (m == this) {
				// Time to say "goodbye" to this guy
				allMenuItems.remove(m);
			}
		}
		super.finalize();
	}
}
