/*
 * A popup menu that exposes its items through the H2MenuLayoutManagerClient methods, so
 * H2MenuLayoutManager.addMenuItems can fill it from H2MenuItemInfo arrays. When it closes, it
 * returns focus to the component that opened it.
 */
import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

public class H2PopupMenu extends JPopupMenu
        implements H2MenuLayoutManagerClient 
{
    public JMenuItem add(JMenuItem menuItem) 
    {
        return super.add(menuItem);
    }

    public void addSeparator() 
    {
        super.addSeparator();
    }

    public int getMenuItemCount() 
	{
        return super.getComponentCount();
    }

    public Component getMenuItem(int index) 
	{
        return super.getComponent(index);
    }

    public Font getFont() 
	{
        return super.getFont();
    }

    public H2PopupMenu() 
	{
        super();
        init();
    }

    public H2PopupMenu(String label) 
	{
        super(label);
        init();
    }

    public void addMenuItems(H2MenuItemInfo[] menuInfo) 
	{
        H2MenuLayoutManager.addMenuItems(this, menuInfo);
    }

    private void init() 
	{
    }

    /**
     * After the menu hides, focus goes back to its invoker; the invoker must be a JComponent, or
     * the cast throws.
     */
    protected void firePopupMenuWillBecomeInvisible() 
	{
        super.firePopupMenuWillBecomeInvisible();
		JComponent jcomp= (JComponent)getInvoker();
        jcomp.grabFocus();
    }
}
