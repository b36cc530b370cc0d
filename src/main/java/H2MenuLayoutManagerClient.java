/*
 * Lets the menu layout code add items and separators, read items back by index, and get the font.
 */
import java.awt.Component;
import java.awt.Font;

import javax.swing.JMenuItem;

public interface H2MenuLayoutManagerClient {
	public JMenuItem add(JMenuItem menuItem);
	public void addSeparator();
	public int getMenuItemCount();
	public Component getMenuItem(int n);
	public Font getFont();
}
