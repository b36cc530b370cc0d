import java.util.Stack;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JMenu;

public class H2MenuLayoutManager {
	// The layout manager creates menus from menu items input structures.
	// Additional functionality built in:
	//     - menu item labels can be aligned programmatically using special characters (alignment tokens)
	//       * tab characters are always aligned flush right
	//     - a blank icon is added to menu items if there is at least one other menu item in the same menu
	//       that has an icon, and the current menu item has no icon of its own.
	//
	public static void addMenuItems(H2MenuLayoutManagerClient client, H2MenuItemInfo[] menuItemInfo) {
		// All sub-menus need to be created before returning. Keep track of them in a stack. Start with no sub-menu.
		Stack subMenuStack = new Stack();

		// Entries are read in order; SubMenuBegin pushes a new menu, and later entries go into the
		// menu on top of the stack until the matching SubMenuEnd.
		for (int i=0; i<menuItemInfo.length; i++) {
			H2MenuItemInfo mii = menuItemInfo[i];
			int type = mii.getType();

			// Menu item
			if (H2MenuItemInfo.MenuItem == type) {
				// The action is set first, then text and icon override what the action supplied.
				H2MenuItem mi = new H2MenuItem(mii.getAction());
				mi.setText(mii.getLabel());
				mi.setId(mii.getId());
				char mnemonic = mii.getMnemonic();
				if (' ' != mnemonic) {mi.setMnemonic(mnemonic);}
				Icon icon = mii.getIcon();
				mi.setIcon(null != icon ? icon : null);
				if (subMenuStack.size() > 0) {
					// Add a menu item to a sub-menu, if one exists
					H2Menu subMenu = (H2Menu) subMenuStack.peek();
					subMenu.add(mi);
				} else {
					// Add a menu item to the client otherwise
					client.add(mi);
				}
			// Separator
			} else if (H2MenuItemInfo.Separator == type) {
				if (subMenuStack.size() > 0) {((JMenu)subMenuStack.peek()).addSeparator();} else {client.addSeparator();}
			// Sub-menu
			} else if (H2MenuItemInfo.SubMenuBegin == type) {
				// Create a menu
				H2Menu subMenu = new H2Menu();
				subMenu.setText(mii.getLabel());
				char mnemonic = mii.getMnemonic();
				if (' ' != mnemonic) {subMenu.setMnemonic(mnemonic);}
				Icon icon = mii.getIcon();
				subMenu.setIcon(null != icon ? icon : null);
				// Push it in the sub-menu stack
				subMenuStack.push(subMenu);
			// Menu end?
			} else if (H2MenuItemInfo.SubMenuEnd == type) {
				// Get the last sub-menu that was added to the stack
				H2Menu subMenu = (H2Menu) subMenuStack.pop();
				// Align submenu menu items before the menu is added
				int menuLabelCount = subMenu.getItemCount();
				Vector<String> menuLabels = new Vector<String>();
				// setSize fills with nulls, and every slot is then replaced, with "" for
				// separators and other components.
				menuLabels.setSize(menuLabelCount); // pre-allocate all menu labels
				for (int itemIndex=0; itemIndex<subMenu.getItemCount(); itemIndex++) {
					// Get the item
					Object o = subMenu.getItem(itemIndex);
					String menuLabel = "";
					if (null != o) {
						if (o instanceof H2MenuItem) { // for menu items, get the menu label
							H2MenuItem mi = (H2MenuItem) subMenu.getItem(itemIndex);
							if (null != mi) {
								menuLabel = mi.getText();
							}
						} else if (o instanceof H2Menu) { // for sub-menus, get the sub-menu label
							H2Menu sm = (H2Menu) subMenu.getItem(itemIndex);
							if (null != sm) {
								menuLabel = sm.getText();
							}
						}
					}
					// Store what we found (the empty string otherwise)
					menuLabels.set(itemIndex, menuLabel);
				}
				// We have aggregated all present leaf menu labels into a single vector.
				// Pass the vector to the alignment method.
				alignMenuLabels(client, menuLabels);
				// Assign back the contents of the menu labels vector to the corresponding menu items or sub-menus
				for (int itemIndex=0; itemIndex<menuLabelCount; itemIndex++) {
					// Get the item
					Object o = subMenu.getItem(itemIndex);
					if (null != o) {
						if (o instanceof H2Menu) {
							((H2Menu) o).setText(menuLabels.get(itemIndex));
						} else if (o instanceof H2MenuItem) {
							((H2MenuItem) o).setText(menuLabels.get(itemIndex));
						}
					}
				}
				// Tell all menu items that have no icons to bear a blank one instead (if at least one menu item has an icon).
				addBlankIcons(subMenu);
				// If we are not the last sub-menu in the stack we need to add it to the parent of the item that is at the top of
				// the stack. Otherwise we have to add ourselves to the client directly.
				if (subMenuStack.size() > 0) {
					H2Menu parentSubMenu = (H2Menu) subMenuStack.peek();
					parentSubMenu.add(subMenu);
				} else {
					client.add(subMenu);
				}
			// Something is amiss -- bail out
			} else {
				// Any unknown type, including Unknown, stops reading the rest of the array;
				// top-level alignment still runs on what was added.
				break;
			}
		}

		// Align top-level menu items
		int menuLabelCount = client.getMenuItemCount();
		Vector<String> menuLabels = new Vector<String>();
		menuLabels.setSize(menuLabelCount); // pre-allocate all menu labels
		for (int itemIndex=0; itemIndex<menuLabelCount; itemIndex++) {
			String menuLabel = "";
			if (client.getMenuItem(itemIndex) instanceof H2MenuItem) { // for menu items, get the menu label
				menuLabel = ((H2MenuItem) client.getMenuItem(itemIndex)).getText();
			} else if (client.getMenuItem(itemIndex) instanceof H2Menu) { // for sub-menus, get the sub-menu label
				menuLabel = ((H2Menu) client.getMenuItem(itemIndex)).getText();
			}
			menuLabels.set(itemIndex, menuLabel);
		}
		// We have aggregated all present menu labels into a single vector.
		// Pass the vector to the alignment method.
		alignMenuLabels(client, menuLabels);
		for (int itemIndex=0; itemIndex<menuLabelCount; itemIndex++) {
			if (client.getMenuItem(itemIndex) instanceof H2MenuItem) { // for menu items, set the menu label
				((H2MenuItem) client.getMenuItem(itemIndex)).setText(menuLabels.get(itemIndex));
			} else if (client.getMenuItem(itemIndex) instanceof H2Menu) { // for sub-menus, set the sub-menu label
				((H2Menu) client.getMenuItem(itemIndex)).setText(menuLabels.get(itemIndex));
			}
		}
		addBlankIcons(client);
	}

	private static void alignMenuLabels(H2MenuLayoutManagerClient client, Vector<String> menuLabels) {
		// allow up to 20 different alignment column widths (one assumes there's no need for more than that)
		int alignmentTokenCountMax = 20;
		char alignmentTokenStartChar = '!';
		for (int i=0; i<alignmentTokenCountMax; i++) {
			String alignmentToken = alignmentTokenStartChar + Integer.toString(i);
			boolean alignmentTokenFound = false;
			for (int j=0; j<menuLabels.size(); j++) {
				String menuLabel = menuLabels.get(j);
				if (-1 == menuLabel.indexOf(alignmentToken)) {
					continue;
				} else {
					alignmentTokenFound = true;
					break;
				}
			}
			if (alignmentTokenFound) {
				alignMenuLabels(client, menuLabels, alignmentToken, 0, false);
			}
		}
		// Tab alignment always runs last and flush right with 2 padding spaces, after all token
		// columns are set.
		alignMenuLabels(client, menuLabels, "\t", 2, true);
	}

	private static void alignMenuLabels(
		H2MenuLayoutManagerClient client,
		Vector<String> menuLabels,
		String alignmentToken,
		int paddingSpaceCount,
		boolean flushRight
	) {
		// Delegate the work to the UI manager
		H2UIManager.alignMenuLabels(client.getFont(), menuLabels, alignmentToken, paddingSpaceCount, flushRight);
	}

	/**
	 * If any item or submenu has an icon, every other one gets a blank icon so all labels start at
	 * the same offset. Menus without icons stay as they are.
	 */
	private static void addBlankIcons(Object menu) {
		int menuCount = 0;
		if (menu instanceof H2Menu) {
			menuCount = ((H2Menu) menu).getMenuItemCount();
		} else if (menu instanceof H2MenuLayoutManagerClient) {
			menuCount = ((H2MenuLayoutManagerClient) menu).getMenuItemCount();
		}
		// Also covers clients that are neither H2Menu nor a layout client.
		if (0 == menuCount) {return;}

		// Check first if there are items with icons
		boolean hasIcons = false;
		for (int itemIndex=0; itemIndex<menuCount; itemIndex++) {
			Object o = null; 
			if (menu instanceof H2Menu) {
				o = ((H2Menu) menu).getMenuItem(itemIndex);
			} else if (menu instanceof H2MenuLayoutManagerClient) {
				o = ((H2MenuLayoutManagerClient) menu).getMenuItem(itemIndex);
			}
			if (null != o) {
				if (o instanceof H2Menu) {
					if (null != ((H2Menu) o).getIcon()) {
						hasIcons = true;
						break;
					}
				} else if (o instanceof H2MenuItem) {
					if (null != ((H2MenuItem) o).getIcon()) {
						hasIcons = true;
						break;
					}
				}
			}
		}

		if (hasIcons) {
			for (int itemIndex=0; itemIndex<menuCount; itemIndex++) {
				Object o = null; 
				if (menu instanceof H2Menu) {
					o = ((H2Menu) menu).getMenuItem(itemIndex);
				} else if (menu instanceof H2MenuLayoutManagerClient) {
					o = ((H2MenuLayoutManagerClient) menu).getMenuItem(itemIndex);
				}
				if (null != o) {
					if (o instanceof H2Menu) {
						if (null == ((H2Menu) o).getIcon()) {
							((H2Menu) o).setIcon(Image_Font.BlankIcon);
						}
					} else if (o instanceof H2MenuItem) {
						if (null == ((H2MenuItem) o).getIcon()) {
							((H2MenuItem) o).setIcon(Image_Font.BlankIcon);
						}
					}
				}
			}
		}
	}
}
