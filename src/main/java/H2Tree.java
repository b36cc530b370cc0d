/*
 * A drag-enabled JTree that keeps live instances in a static synchronized registry so updateLAF
 * can restyle all of them after a look-and-feel change. A tree joins the registry when it is
 * constructed and when it is added to a displayable hierarchy, and it leaves on removeNotify or
 * finalization. setPopupMenu stores a menu and binds Shift+F10, while the tree has focus, to a
 * listener that shows that menu inside the visible area.
 */
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreeModel;

public class H2Tree extends JTree {

    static List<H2Tree> allTrees = Collections.synchronizedList(new LinkedList<H2Tree>());

    private JPopupMenu m_popupMenu;

    public H2Tree() {
        init();
    }

    public H2Tree(TreeModel newModel) {
        super(newModel);
        init();
    }

    private void init() {
        setDragEnabled(true);
        // Registration happens in both constructors; a tree leaves the registry when it is removed
        // from a displayable hierarchy and rejoins when it is added again.
        allTrees.add(this);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // Holding the list's own lock makes the contains check and the add one step, so concurrent
        // calls cannot register the same tree twice.
        synchronized (allTrees) {
            if (!allTrees.contains(this)) {
                allTrees.add(this);
            }
        }
    }

    @Override
    public void removeNotify() {
        allTrees.remove(this);
        super.removeNotify();
    }

    /**
     * Sets the popup menu, shown with Shift+F10.
     */
    public void setPopupMenu(JPopupMenu popupMenu) {
        m_popupMenu = popupMenu;
        // Registering the same keystroke again replaces the earlier binding, so repeated calls
        // leave one Shift+F10 action. The listener reads the field when the key is pressed, so a
        // later menu is used.
        registerKeyboardAction(new Listener_ShowPopupMenu(this), KeyStroke.getKeyStroke(
                KeyEvent.VK_F10, KeyEvent.SHIFT_MASK), JComponent.WHEN_FOCUSED);
    }

    public JPopupMenu getPopupMenu() {
        return m_popupMenu;
    }

    class Listener_ShowPopupMenu implements ActionListener {

        private H2Tree m_tree;

        public Listener_ShowPopupMenu(H2Tree tree) {
            m_tree = tree;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            // The menu may be null if setPopupMenu was called with null, in which case the key
            // does nothing.
            if (null != m_tree.m_popupMenu) {
                Rectangle visibleRect = m_tree.getVisibleRect();
                // Using the visible rectangle's top-left corner places the menu in view even when
                // the tree is scrolled.
                m_tree.m_popupMenu.show(m_tree, (int) visibleRect.getX(), (int) visibleRect.getY());
                // Moving focus to the menu lets it be navigated by keyboard.
                m_tree.m_popupMenu.requestFocus();
            }
        }

    }

    @Override
    protected void finalize() throws Throwable {
        for (H2Tree t : allTrees) {
            if (t == this) {
                allTrees.remove(t);
            }
        }
        super.finalize();
    }

    /**
     * 刷新Tree的UI
     */
    public static void updateLAF() {
        for (H2Tree t : allTrees) {
            // Only a DefaultTreeCellRenderer is restyled; any other renderer is left as it is.
            DefaultTreeCellRenderer cellRenderer = t.getCellRenderer() instanceof DefaultTreeCellRenderer ? (DefaultTreeCellRenderer) t.getCellRenderer() : null;
            if (cellRenderer != null) {
                cellRenderer.updateUI();
                // Selection colors come from the new look-and-feel defaults, and a missing key
                // yields null. Non-selection colors come from the tree itself, so each tree keeps
                // its own background and foreground.
                cellRenderer.setBackgroundSelectionColor((Color) UIManager.getLookAndFeel()
                        .getDefaults().get("Tree.selectionBackground"));
                cellRenderer.setTextSelectionColor((Color) UIManager.getLookAndFeel().getDefaults()
                        .get("Tree.selectionForeground"));
                cellRenderer.setBackgroundNonSelectionColor(t.getBackground());
                cellRenderer.setTextNonSelectionColor(t.getForeground());
                cellRenderer.invalidate();
                cellRenderer.validate();
                cellRenderer.repaint();
            }
            // updateUI reinstalls the tree's UI delegate for the current look and feel, then
            // invalidate and repaint redo layout and drawing.
            t.updateUI();
            t.invalidate();
            t.repaint();
        }
    }
}
