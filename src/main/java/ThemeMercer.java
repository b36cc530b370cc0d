/*
 * Supplies a Metal theme whose addCustomEntriesToTable puts global colours, fonts and borders into
 * the defaults table, along with a nested UI delegate class for each kind of component. Swing
 * creates each delegate through its static createUI and calls installDefaults when the delegate is
 * attached and uninstallDefaults when it is removed. Each delegate lets its superclass install
 * first, then overwrites background, font or border with the shared static values; uninstall sets
 * them back to null. Tree, table and list delegates swap the border of their enclosing scroll pane
 * on focus changes, and text buttons swap their own border.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.UIDefaults;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicFormattedTextFieldUI;
import javax.swing.plaf.basic.BasicListUI;
import javax.swing.plaf.basic.BasicMenuItemUI;
import javax.swing.plaf.basic.BasicMenuUI;
import javax.swing.plaf.basic.BasicOptionPaneUI;
import javax.swing.plaf.basic.BasicPanelUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalButtonUI;
import javax.swing.plaf.metal.MetalCheckBoxUI;
import javax.swing.plaf.metal.MetalComboBoxUI;
import javax.swing.plaf.metal.MetalMenuBarUI;
import javax.swing.plaf.metal.MetalProgressBarUI;
import javax.swing.plaf.metal.MetalRadioButtonUI;
import javax.swing.plaf.metal.MetalScrollPaneUI;
import javax.swing.plaf.metal.MetalSplitPaneUI;
import javax.swing.plaf.metal.MetalTabbedPaneUI;
import javax.swing.plaf.metal.MetalTextFieldUI;
import javax.swing.plaf.metal.MetalToolBarUI;
import javax.swing.plaf.metal.MetalTreeUI;
import javax.swing.table.JTableHeader;
import javax.swing.tree.DefaultTreeCellRenderer;



///////////////////////////////////////////////////////////////////////////////////////////////////
/**
 * 
 * Metal theme that applies a custom set of properties and UI delegates
 * to the UIManager Defaults table.
 * 
 */
public class ThemeMercer extends DefaultMetalTheme {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // properties

    
    private final static int            borderWidth                 = 4;

    /**
     * Focus and blur colours for the scroll-pane line borders built below. The button pair differs
     * from this pair only in the blur colour, which is black.
     */
    private final static Color          borderColorFocus            = new Color(166,  89, 37);
    private final static Color          borderColorBlur             = new Color( 57,  79, 41);
    private final static Color          borderColorFocusButton      = new Color(166,  89, 37);
    private final static Color          borderColorBlurButton       = Color.BLACK;

    /**
     * Shared by the plain, password and formatted text field delegates. It is a plain Font, not a
     * FontUIResource, so a later look and feel will not replace it unless uninstall first resets
     * it to null.
     */
    private final static Font           textFieldFont               = new Font("Courier",  Font.BOLD, 14);

    private final static Font           menuFont                    = new Font("SansSerif",  Font.BOLD, 12);
    /**
     * A ColorUIResource, unlike most colours here, so the menu bar, menu, menu item and popup
     * delegates mark their background as look-and-feel supplied.
     */
    private final static ColorUIResource menuBackground             = new ColorUIResource(255,255,255);
    
    /**
     * One instance is shared by every text, password and formatted field; a line border keeps no
     * per-component state, so sharing it is enough.
     */
    private final static Border          textFieldBorder              = BorderFactory.createLineBorder(Color.BLACK, 2);


    /**
     * Background of panels, tool bars, check boxes, radio buttons and option panes, so that these
     * blend into one surface.
     */
    private final static Color          panelBackgroundColor        = Color.ORANGE;
    private final static Color          panelBackgroundColorLite    = new Color(255,235,168);
    private final static Color          buttonBackgroundColor       = Color.WHITE;
    
    /**
     * Used both for the tree renderer's selection background and as the theme's text highlight
     * colour, so selected tree rows and selected text match.
     */
    private static final ColorUIResource      backgroundColorSelected           = new ColorUIResource(0, 255, 255);
   
    private final static Color          tableHeaderForegroundColor  = new Color(255, 90,  9);
    private final static Color          tableHeaderBackgroundColor  = new Color(255,235,168);
    
    

    /**
     * A 4-pixel line border. The tree, table and list delegates set it on a scroll pane while its
     * view has focus, and the progress bar uses it permanently.
     */
    private final static Border         borderFocus                 = BorderFactory.createLineBorder(borderColorFocus,      borderWidth);
    private final static Border         borderBlur                  = BorderFactory.createLineBorder(borderColorBlur,       borderWidth);
    /**
     * The line is borderWidth-1, so 3 pixels, and a raised bevel sits inside it. The button sizing
     * code adds 6 pixels per side to cover this compound border.
     */
    private final static Border         borderFocusButton           = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(borderColorFocusButton,    borderWidth-1), BorderFactory.createRaisedBevelBorder());
    private final static Border         borderBlurButton            = BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(borderColorBlurButton,     borderWidth-1), BorderFactory.createRaisedBevelBorder());
    
    /**
     * Same colour values as borderColorBlur, but 2 pixels wide.
     */
    private final static Border         toolTipBorder               = BorderFactory.createLineBorder(new Color(57,79,41), 2);

	/**
	 * Not used by any delegate here; it is exposed only through getTextfieldborderthin.
	 */
	private final static Border			textFieldBorderThin            	= BorderFactory.createLineBorder(Color.BLACK, 1);
	
	private final static Border			buttonBorderBlack            	= BorderFactory.createLineBorder(Color.BLACK, 3);
	
	/**
	 * Inset and font for a static text area are held here but read only through the public static
	 * accessors at the end.
	 */
	private final static int			staticTextAreaInsetWidth        = 16;


	private final static Font				staticTextAreaFont				= new Font("Courier",  Font.BOLD, 16);
	
	private final static Font				treeFont				= new Font("Helvetica",  Font.BOLD, 12);
	
	private final static Font				listFont				= new Font("Helvetica",  Font.BOLD, 12);
	
	private final static Font				tableFont				= new Font("Courier",  Font.PLAIN, 12);
	private final static Font				tableHeaderFont				= new Font("Helvetica",  Font.BOLD, 11);
	
	private final static Font				toolTipFont				= new Font("Helvetica",  Font.BOLD, 12);
	
    /**
     * Built from the same colour and width as borderFocus but as a separate instance; the popup
     * menu delegate installs it.
     */
    static Border popup_border = BorderFactory.createLineBorder (borderColorFocus,
			borderWidth);
    

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // methods

    /**
     * Add UI-specific custom properties to the UIManager Defaults table
     * 
     * @param table the UIManager Defaults table
     */
    public void addCustomEntriesToTable(UIDefaults table) {

        // Key/value pairs in strict alternation, so the array must have an even length. A
        // misplaced entry would shift every later pair and make keys of values.
        Object [] customEntries = new Object[] {

                //
                // global
                //

                "ScrollBar.width", new Integer(9),
                "ScrollBar.background", Color.white,
                
                "ToolTip.border", toolTipBorder,
                "ToolTip.background", Color.WHITE,
                "ToolTip.foreground", Color.BLACK,
                "ToolTip.font", toolTipFont,
                
                "TabbedPane.darkShadow", Color.ORANGE,
                "TabbedPane.tabInsets", new Insets(2,6,1,2),
                "TabbedPane.selected", new Color(34,44,102),

                //
                // installable UIs
                //

                "OptionPaneUI", ThemeMercer._OptionPaneUI.class.getName(),
                "ToolBarUI", ThemeMercer._ToolBarUI.class.getName(),
                "ButtonUI", ThemeMercer._ButtonUI.class.getName(),
                "ComboBoxUI", ThemeMercer._ComboBoxUI.class.getName(),
                "CheckBoxUI", ThemeMercer._CheckBoxUI.class.getName(),
                "RadioButtonUI", ThemeMercer._RadioButtonUI.class.getName(),
                "ScrollPaneUI", ThemeMercer._ScrollPaneUI.class.getName(),
                "TreeUI", ThemeMercer._TreeUI.class.getName(),
                "TableUI", ThemeMercer._TableUI.class.getName(),
                "ListUI", ThemeMercer._ListUI.class.getName(),
                "TextFieldUI", ThemeMercer._TextFieldUI.class.getName(),
                "PasswordFieldUI", ThemeMercer._PasswordFieldUI.class.getName(),
                "FormattedTextFieldUI", ThemeMercer._FormattedTextFieldUI.class.getName(),
                "PanelUI", ThemeMercer._PanelUI.class.getName(), 
                "SplitPanelUI", ThemeMercer._SplitPanelUI.class.getName(), 
                "TabbedPaneUI", ThemeMercer._TabbedPaneUI.class.getName(), 
                "MenuBarUI", ThemeMercer._MenuBarUI.class.getName(), 
                "MenuUI", ThemeMercer._MenuUI.class.getName(), 
                "MenuItemUI", ThemeMercer._MenuItemUI.class.getName(), 
                "PopupMenuUI",ThemeMercer._PopupMenuUI.class.getName(),
                "ProgressBarUI", ThemeMercer._ProgressBarUI.class.getName(), 
                
                
                //
                // UI item properties
                //

                "ComboBox.selectionBackground",                 Color.CYAN,
                "ComboBox.selectionForeground",                 Color.BLACK,
                "MenuItem.selectionBackground",                 Color.CYAN,
                "Menu.selectionBackground",                 	Color.ORANGE,
                "Button.select",                 				Color.CYAN
        ,
                "FileView.directoryIcon",                 		Image_Font.ClosedFolderIcon
                
        };

        // putDefaults stores every pair in one call. Metal calls addCustomEntriesToTable while it
        // builds its defaults, so these entries take effect when this theme is current as the look
        // and feel is installed.
        table.putDefaults(customEntries);
    }
    


    /**
     * Returns true for every instance and reads no state.
     */
    boolean isSystemTheme() { return true; }

    /**
     * Return the human-readable name for this theme.
     * @return name
     */
    public String getName() { return "Mercer"; }



    ////////////////////////////////////////////////////////////////////////////////////////////////
    // delegates

    public static class _ScrollPaneUI extends MetalScrollPaneUI { 
    	/**
    	 * UIDefaults.getUI resolves the class name registered above and calls this static factory
    	 * reflectively. A new delegate is returned for each component, so instance fields are
    	 * never shared between components.
    	 */
    	public static ComponentUI createUI(JComponent x) {
            return new _ScrollPaneUI();
        }

    	/**
    	 * Every scroll pane starts with the blur border. The tree, table and list delegates later
    	 * swap it to the focus border while their view holds focus.
    	 */
    	protected void installDefaults(JScrollPane scrollpane) {
    		super.installDefaults(scrollpane);
    		scrollpane.setBorder( borderBlur );
    	}

    	/**
    	 * Superclass uninstall runs first, so the null border is what the component keeps when the
    	 * delegate is detached.
    	 */
    	protected void uninstallDefaults( JScrollPane c) {
    		super.uninstallDefaults(c);
    		c.setBorder( null );
    		
    	}

    }
    

    /**
     * Keeps per-tree state, the saved selection colour, which is safe because createUI builds one
     * delegate per tree.
     */
    public static class _TreeUI extends MetalTreeUI implements FocusListener {
    	/**
    	 * Holds the renderer's selection colour from before install. It stays null if the renderer
    	 * at install time was not a DefaultTreeCellRenderer.
    	 */
    	Color oldCellSelectionColor;
        public static ComponentUI createUI(JComponent x) {
            return new _TreeUI();
        }

    	/**
    	 * Adding the focus listener here, and removing it in uninstallDefaults, ties the
    	 * scroll-pane border swapping to the delegate's lifetime. A replaced delegate stops
    	 * reacting to focus.
    	 */
    	protected void installDefaults() {
    		super.installDefaults();
    		tree.addFocusListener( this );
    		// Set after super so this Font wins over the UIResource font the superclass installs.
    		// Set before super, it would still stay, because a non-UIResource font is not
    		// replaced.
    		tree.setFont( treeFont );
    		
    		// Only a DefaultTreeCellRenderer gets the selection colour; any other renderer type
    		// is left as it is.
    		DefaultTreeCellRenderer cellRenderer = tree.getCellRenderer() instanceof DefaultTreeCellRenderer ? (DefaultTreeCellRenderer)tree.getCellRenderer() : null;
    		// Checked again at uninstall, because the renderer may have been replaced in between.
    		if ( cellRenderer != null ) {
    			// Saved before overwriting so uninstall can put the earlier colour back.
    			oldCellSelectionColor = cellRenderer.getBackgroundSelectionColor();
    			cellRenderer.setBackgroundSelectionColor( backgroundColorSelected );
    		}
    		
    	}

    	/**
    	 * Mirrors installDefaults in reverse roles: listener off, font cleared so the next look
    	 * and feel can install its own, and the selection colour restored.
    	 */
    	protected void uninstallDefaults() {
    		super.uninstallDefaults();
    		tree.removeFocusListener( this);
    		tree.setFont( null );
    		
    		// Uses the renderer present now, not the one seen at install. Whatever
    		// DefaultTreeCellRenderer is attached now receives the saved colour, even null.
    		DefaultTreeCellRenderer cellRenderer = tree.getCellRenderer() instanceof DefaultTreeCellRenderer ? (DefaultTreeCellRenderer)tree.getCellRenderer() : null;
    		if ( cellRenderer != null ) {
    			// If install found no DefaultTreeCellRenderer, this writes null.
    			cellRenderer.setBackgroundSelectionColor( oldCellSelectionColor );
    		}
    		
    	}

	    
    	/**
    	 * The event source is the tree itself, because the listener was added to the tree.
    	 */
    	public void focusGained(FocusEvent e) {
	    		setScrollPaneBorder( e.getComponent(), borderFocus );
	    }
	    
    	/**
    	 * Blur restores the same border the scroll pane delegate installs, so a tree that never
    	 * had focus and one that lost it look alike.
    	 */
    	public void focusLost(FocusEvent e) {
	    		setScrollPaneBorder( e.getComponent(), borderBlur );
	    }
	    
	    /**
	     * Assumes the usual nesting tree → JViewport → JScrollPane, which makes the grandparent
	     * the scroll pane.
	     */
	    private void setScrollPaneBorder( Component c, Border border) {
	    	JScrollPane scrollPane = null;

	    	// A tree with no parent throws NullPointerException, and one whose grandparent is not
	    	// a JScrollPane throws ClassCastException. Both are caught, scrollPane stays null, and
	    	// no border is changed.
	    	try {
	    		scrollPane = (JScrollPane)((JTree)c).getParent().getParent();
	    	} catch (Exception ex) {
	    	}

	    	// For example, a tree placed straight into a JPanel leaves scrollPane null and does
	    	// nothing.
	    	if ( null != scrollPane )
	    		scrollPane.setBorder( border );
	    	
	    }

    }

    /**
     * Same focus-to-scroll-pane scheme as the tree delegate, plus styling of the table header.
     */
    public static class _TableUI extends BasicTableUI implements FocusListener {
    	
        public static ComponentUI createUI(JComponent x) {
            return new _TableUI();
        }

    	/**
    	 * Extends BasicTableUI, not a Metal delegate, so only Basic defaults are installed before
    	 * these overrides.
    	 */
    	protected void installDefaults() {
    		super.installDefaults();
    		table.addFocusListener( this );
    		table.setFont( tableFont );
    		
    		// getTableHeader returns null for a table that has no header, so the header styling is
    		// skipped for it.
    		JTableHeader th = table.getTableHeader();
    		// Header colours and font are set once at install. A header attached later with
    		// setTableHeader keeps its own until the delegate is reinstalled.
    		if ( th != null ) {
    			th.setFont( tableHeaderFont );
    			th.setForeground( tableHeaderForegroundColor );
    			th.setBackground( tableHeaderBackgroundColor );
    		}
    		
    	}

    	/**
    	 * Clears the same header properties, but on whatever header the table holds now.
    	 */
    	protected void uninstallDefaults() {
    		super.uninstallDefaults();
    		table.removeFocusListener( this);
    		table.setFont( null );
    		
    		JTableHeader th = table.getTableHeader();
    		if ( th != null ) {
    			th.setFont( null );
    			th.setForeground( null );
    			th.setBackground( null );
    		}
    		
    	}

    	/**
    	 * The source is the table, whose grandparent is the scroll pane when the table sits in a
    	 * viewport.
    	 */
    	public void focusGained(FocusEvent e) {
    		setScrollPaneBorder( e.getComponent(), borderFocus );
    	}
    	
    	public void focusLost(FocusEvent e) {
    		setScrollPaneBorder( e.getComponent(), borderBlur );
    	}
    	
    	/**
    	 * Same lookup as the tree version. Any exception from the cast or a null parent leaves the
    	 * border unchanged.
    	 */
    	private void setScrollPaneBorder( Component c, Border border) {
    		JScrollPane scrollPane = null;
    		
    		try {
    			scrollPane = (JScrollPane)((JTable)c).getParent().getParent();
    		} catch (Exception ex) {
    		}
    		
    		if ( null != scrollPane )
    			scrollPane.setBorder( border );
    		
    	}
    	
    }

    /**
     * A list gets only a font and focus-driven scroll pane borders; its colours come from the
     * Basic defaults.
     */
    public static class _ListUI extends BasicListUI implements FocusListener {
        public static ComponentUI createUI(JComponent x) {
            return new _ListUI();
        }

    	/**
    	 * The listener is added after super so it is in place once the list is fully installed;
    	 * uninstall removes it after super as well.
    	 */
    	protected void installDefaults() {
    		super.installDefaults();
    		list.addFocusListener( this );
    		list.setFont( listFont );
    	}

    	protected void uninstallDefaults() {
    		super.uninstallDefaults();
    		list.removeFocusListener( this);
    		list.setFont( null );
    	}

    	public void focusGained(FocusEvent e) {
	    		setScrollPaneBorder( e.getComponent(), borderFocus );
	    }
	    
    	public void focusLost(FocusEvent e) {
	    		setScrollPaneBorder( e.getComponent(), borderBlur );
	    }
	    
	    /**
	     * A list shown as the popup of a combo box sits in a scroll pane too, so its border would
	     * also change on focus.
	     */
	    private void setScrollPaneBorder( Component c, Border border) {
	    	JScrollPane scrollPane = null;

	    	// Swallowing the exception makes this a no-op for lists that are not inside a
	    	// JScrollPane.
	    	try {
	    		scrollPane = (JScrollPane)((JList)c).getParent().getParent();
	    	} catch (Exception ex) {
	    	}

	    	if ( null != scrollPane )
	    		scrollPane.setBorder( border );
	    	
	    }

    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    public static class _ToolBarUI extends MetalToolBarUI {
        /**
         * Each delegate's factory ignores its argument; all configuration happens in
         * installDefaults.
         */
        public static ComponentUI createUI(JComponent x) {
            return new _ToolBarUI();
        }

    	/**
    	 * Tool bars share the panel colour so they merge with the panels around them.
    	 */
    	protected void installDefaults() {
    		super.installDefaults();
    		toolBar.setBackground( panelBackgroundColor );
    	}

    	/**
    	 * Resetting to null lets the next delegate's install supply its own background, because
    	 * installers replace only null or UIResource values.
    	 */
    	protected void uninstallDefaults() {
    		super.uninstallDefaults();
    		toolBar.setBackground( null );
    	}
    }

    /**
     * A plain white background is forced for the combo box itself; the selection colours come from
     * the ComboBox keys in the table.
     */
    public static class _ComboBoxUI extends MetalComboBoxUI {
        public static ComponentUI createUI(JComponent x) {
            return new _ComboBoxUI();
        }

    	/**
    	 * Runs after super so the white overrides the Metal colour installed there.
    	 */
    	protected void installDefaults() {
    		super.installDefaults();
    		comboBox.setBackground( Color.WHITE );
    	}

    	protected void uninstallDefaults() {
    		super.uninstallDefaults();
    		comboBox.setBackground( null );
    	}
    }

    /**
     * Check boxes take the panel colour so their unpainted area matches the panel behind them.
     */
    public static class _CheckBoxUI extends MetalCheckBoxUI {
        public static ComponentUI createUI(JComponent x) {
            return new _CheckBoxUI();
        }

    	/**
    	 * Public here although the superclass hook is protected; widening access on an override is
    	 * allowed.
    	 */
    	public void installDefaults(AbstractButton b) {
    		super.installDefaults(b);
    		b.setBackground( panelBackgroundColor );
    	}

    	protected void uninstallDefaults( AbstractButton b) {
    		super.uninstallDefaults(b);
    		b.setBackground( null );
    	}

    }

    /**
     * Same treatment as the check box delegate.
     */
    public static class _RadioButtonUI extends MetalRadioButtonUI {
        public static ComponentUI createUI(JComponent x) {
            return new _RadioButtonUI();
        }

    	/**
    	 * Runs after super so the panel colour replaces the Metal background.
    	 */
    	public void installDefaults(AbstractButton b) {
    		super.installDefaults(b);
    		b.setBackground( panelBackgroundColor );
    	}

    	/**
    	 * Clears the background after super, in the same order as install.
    	 */
    	protected void uninstallDefaults( AbstractButton b) {
    		super.uninstallDefaults(b);
    		b.setBackground( null );
    	}

    }

    /**
     * Option panes take the panel colour; this is a Basic delegate, so only Basic defaults apply
     * underneath.
     */
    public static class _OptionPaneUI extends BasicOptionPaneUI {
        public static ComponentUI createUI(JComponent x) {
            return new _OptionPaneUI();
        }

    	/**
    	 * Sets the background after super, which keeps it from being overwritten by the Basic
    	 * default.
    	 */
    	protected void installDefaults() {
    		super.installDefaults();
    		optionPane.setBackground( panelBackgroundColor );
    	}

    	/**
    	 * Resets to null so the next look and feel can install its own colour.
    	 */
    	protected void uninstallDefaults() {
    		super.uninstallDefaults();
    		optionPane.setBackground( null );
    	}

    }

    /**
     * The plain, password and formatted text field delegates are identical apart from the cast:
     * the same bold monospaced font and black 2-pixel border.
     */
    public static class _TextFieldUI extends MetalTextFieldUI {
        public static ComponentUI createUI(JComponent x) { return (new _TextFieldUI()); }

        /**
         * getComponent returns the text component this delegate is installed on, so the cast
         * matches the component kind registered under TextFieldUI.
         */
        protected void installDefaults() {
    		super.installDefaults();
    		((JTextField)getComponent()).setFont( textFieldFont );
    		((JTextField)getComponent()).setBorder( textFieldBorder );
    	}

    	/**
    	 * Font and border are cleared after super so the next delegate sees null and installs its
    	 * own.
    	 */
    	protected void uninstallDefaults() {
    		super.uninstallDefaults();
    		((JTextField)getComponent()).setFont( null );
    		((JTextField)getComponent()).setBorder( null );
    	}

    }

    /**
     * A Basic delegate, not Metal, so the Metal text field styling does not apply underneath.
     */
    public static class _PasswordFieldUI extends BasicPasswordFieldUI {
        public static ComponentUI createUI(JComponent x) { return (new _PasswordFieldUI()); }

        /**
         * Same font and border as plain text fields, so password entry looks the same.
         */
        protected void installDefaults() {
    		super.installDefaults();
    		((JPasswordField)getComponent()).setFont( textFieldFont );
    		((JPasswordField)getComponent()).setBorder( textFieldBorder );
    	}

    	/**
    	 * Uninstall mirrors install: font and border reset to null.
    	 */
    	protected void uninstallDefaults() {
    		super.uninstallDefaults();
    		((JPasswordField)getComponent()).setFont( null );
    		((JPasswordField)getComponent()).setBorder( null );
    	}

    }

    /**
     * Formatted fields get the same look as plain text fields.
     */
    public static class _FormattedTextFieldUI extends BasicFormattedTextFieldUI {
        public static ComponentUI createUI(JComponent x) { return (new _FormattedTextFieldUI()); }

        /**
         * The cast matches the component kind registered under FormattedTextFieldUI.
         */
        protected void installDefaults() {
    		super.installDefaults();
    		((JFormattedTextField)getComponent()).setFont( textFieldFont );
    		((JFormattedTextField)getComponent()).setBorder( textFieldBorder );
    	}

    	/**
    	 * Same reset as the other text delegates.
    	 */
    	protected void uninstallDefaults() {
    		super.uninstallDefaults();
    		((JFormattedTextField)getComponent()).setFont( null );
    		((JFormattedTextField)getComponent()).setBorder( null );
    	}

    }

    /**
     * Also its own focus listener, but only for buttons that had text when the delegate was
     * installed.
     */
    public static class _ButtonUI extends MetalButtonUI implements FocusListener {
    
    	/*	Size is set by the delegate. In the case that a JButton
    	 *	has its "text" property set to null or "" (a spacer intended to be 
    	 *	filled with an Icon at runtime), the size is set to
    	 *	the dimensions of the Icon plus borders, so that it is directly
    	 *	usable in a BoxLayout. Otherwise, size is set normally (to fit 
    	 *	the text size).
    	 */
    	public Dimension getMaximumSize(JComponent c) {
    		// The cast holds because ButtonUI delegates are installed on buttons.
    		AbstractButton b = (AbstractButton)c;
    		String buttonText = b.getText();
    		
    		// For a text button the size is the superclass preferred size plus 24 wide and 6 high.
    		// A 60x26 preferred size gives 84x32.
    		if ( null != buttonText  &&  0 !=buttonText.length() ) {
    			// Calls super.getPreferredSize, not the override, so no recursion occurs and the
    			// padding is added exactly once.
    			Dimension dim = super.getPreferredSize(c);
    			dim.width += 24;  dim.height += 6;
    			return dim;
    		}
    		
    		// An empty or null text with a null icon falls back to the standard preferred size.
    		// A 16x16 icon gives 28x28, leaving 6 pixels per side for the 3-pixel line plus the
    		// bevel.
    		if ( null == b.getIcon() ) return super.getPreferredSize(c);
    		// The icon size plus 12 in each direction, 6 pixels per side.
    		return new Dimension( b.getIcon().getIconWidth() +12, b.getIcon().getIconHeight() +12 );
    	}
    	
    	
    	/*	Same sizing rule as getMaximumSize.
    	 */
    	public Dimension getMinimumSize(JComponent c) {
    		// Returns the same value as the preferred size, so minimum, preferred and maximum
    		// agree. A layout then cannot stretch or shrink the button.
    		AbstractButton b = (AbstractButton)c;
    		String buttonText = b.getText();
    		
    		// A text of "" counts as no text, so spacer buttons fall through to icon sizing.
    		if ( null != buttonText  &&  0 !=buttonText.length() ) {
    			Dimension dim = super.getPreferredSize(c);
    			dim.width += 24;  dim.height += 6;
    			return dim;
    		}
    		
    		// A text-less button with no icon falls back to the unpadded superclass size.
    		if ( null == b.getIcon() ) return super.getPreferredSize(c);
    		return new Dimension( b.getIcon().getIconWidth() +12, b.getIcon().getIconHeight() +12 );
    	}
    	
    	
    	/*	Same sizing rule as getMaximumSize.
    	 */
    	public Dimension getPreferredSize(JComponent c) {
    		// The layout calls this one for the natural size; the other two size methods return
    		// the same figure.
    		AbstractButton b = (AbstractButton)c;
    		String buttonText = b.getText();
    		
    		// The text is read on every call, so setting text later changes the size at once, even
    		// though the border and listener decisions made at install do not change.
    		if ( null != buttonText  &&  0 !=buttonText.length() ) {
    			Dimension dim = super.getPreferredSize(c);
    			dim.width += 24;  dim.height += 6;
    			return dim;
    		}
    		
    		// For a 24x24 icon the result below is 36x36.
    		if ( null == b.getIcon() ) return super.getPreferredSize(c);
    		return new Dimension( b.getIcon().getIconWidth() +12, b.getIcon().getIconHeight() +12 );
    	}
    	
    	
    	
        /**
         * One delegate per button, and it doubles as that button's focus listener.
         */
        public static ComponentUI createUI(JComponent x) {
            return new _ButtonUI();
        }

    	/**
    	 * Whether a button has text is decided once, here; a button whose text is set after
    	 * install keeps the spacer styling until the delegate is reinstalled.
    	 */
    	public void installDefaults(AbstractButton b) {
    		super.installDefaults(b);
    		String buttonText = b.getText();
    		
    		if ( null != buttonText  &&  0 !=buttonText.length() ) {
        		// Text buttons start with the blur border; focus changes swap it through the
        		// listener.
        		b.setBackground( buttonBackgroundColor );
        		b.setBorder( borderBlurButton );
        		// customizations for REAL buttons only
        		b.setFocusPainted( false );
        		// Focus is shown by the border swap, which is why focus painting is turned off
        		// above.
        		b.addFocusListener( this );
    		} else {
        		// Spacer buttons get white but keep the border the superclass installed.
        		b.setBackground( Color.WHITE );
    		}
    	}

    	/**
    	 * Resets everything any install branch could have set. Removing a listener that was never
    	 * added has no effect, so spacer buttons pass through safely.
    	 */
    	public void uninstallDefaults( AbstractButton b) {
    		super.uninstallDefaults(b);
    		b.setBackground( null );
    		b.setBorder( null );
    		b.setFocusPainted( true );
    		b.removeFocusListener( this );
    	}

    	/**
    	 * The event source is the button the listener was added to.
    	 */
    	public void focusGained(FocusEvent e) {
    		_setBorder( e.getComponent(), borderFocusButton );
    	}
    	
    	public void focusLost(FocusEvent e) {
    		_setBorder( e.getComponent(), borderBlurButton );
    	}
    	
    	/**
    	 * The cast cannot fail for events from this listener, since it is added only to
    	 * AbstractButtons. A failure is still caught, and no border is set.
    	 */
    	private void _setBorder( Component c, Border border) {
    		AbstractButton button = null;

    		try {
    			button = (AbstractButton)c;
    		} catch (Exception ex) {
    		}

    		if ( null != button )
    			button.setBorder( border );
    		
    	}

    }

    /**
     * Panels take the orange background; borders are left alone on install but partly cleared on
     * uninstall.
     */
    public static class _PanelUI extends BasicPanelUI {
    	
        public static ComponentUI createUI(JComponent x) {
            return new _PanelUI();
        }

    	/**
    	 * Runs after super so the orange replaces the Basic panel background.
    	 */
    	protected void installDefaults(JPanel p) {
    		super.installDefaults( p );
    		p.setBackground( panelBackgroundColor );
    	}

    	/**
    	 * The border is dropped unless it is an EmptyBorder, so plain padding borders survive a
    	 * change of look and feel.
    	 */
    	protected void uninstallDefaults( JPanel p) {
    		super.uninstallDefaults( p );
    		p.setBackground( null );
    		// A panel with no border, or with an EmptyBorder, keeps it as it is.
    		if ( null != p.getBorder() && ! (p.getBorder() instanceof EmptyBorder ))
    			p.setBorder( null );
    	}

    }

    /**
     * Split panes get a gray background; the registration key spells SplitPanelUI.
     */
    public static class _SplitPanelUI extends MetalSplitPaneUI {
        public static ComponentUI createUI(JComponent x) {
            return new _SplitPanelUI();
        }

    	/**
    	 * Gray is set after super so it replaces the Metal split pane colour.
    	 */
    	protected void installDefaults() {
    		super.installDefaults();
    		splitPane.setBackground( Color.gray );
    	}

    	protected void uninstallDefaults() {
    		super.uninstallDefaults();
    		splitPane.setBackground( null );
    	}

    }

    /**
     * Tabbed panes are gray with white text; tab colours and insets also come from the TabbedPane
     * keys in the table.
     */
    public static class _TabbedPaneUI extends MetalTabbedPaneUI {
        public static ComponentUI createUI(JComponent x) {
            return new _TabbedPaneUI();
        }

    	/**
    	 * Both colours are set after super so they replace the Metal values.
    	 */
    	protected void installDefaults() {
    		super.installDefaults();
    		tabPane.setBackground( Color.gray );
    		tabPane.setForeground( Color.white );
    	}

    	protected void uninstallDefaults() {
    		super.uninstallDefaults();
    		tabPane.setBackground( null );
    		tabPane.setForeground( null );
    	}

    	
    }

    /**
     * White menu bar background, shared with the menu, menu item and popup delegates.
     */
    public static class _MenuBarUI extends MetalMenuBarUI {
        public static ComponentUI createUI(JComponent x) {
            return new _MenuBarUI();
        }

    	/**
    	 * menuBackground is a ColorUIResource, so it marks the value as look-and-feel supplied and
    	 * can be replaced without the null reset.
    	 */
    	protected void installDefaults() {
    		super.installDefaults();
    		menuBar.setBackground( menuBackground );
    	}

    	protected void uninstallDefaults() {
    		super.uninstallDefaults();
    		menuBar.setBackground( null );
    	}

    	
    }


	/**
	 * Menus are Basic delegates with the white menu background; their selection colour comes from
	 * Menu.selectionBackground in the table.
	 */
	public static class _MenuUI extends BasicMenuUI {

        public static ComponentUI createUI(JComponent x) {
            return new _MenuUI();
        }
        

        /**
         * menuItem is the component field inherited from BasicMenuItemUI. The cast holds because
         * MenuUI delegates are attached to menus.
         */
        protected void installDefaults() {
    		super.installDefaults();
    		JMenu menu = (JMenu)menuItem;
    		menu.setBackground( menuBackground );
        }

        /**
         * Resets the menu background after super.
         */
        protected void uninstallDefaults() {
    		super.uninstallDefaults();
    		JMenu menu = (JMenu)menuItem;
    		menu.setBackground( null );
        }
    }

    

    /**
     * Plain menu items get the same white background as menus and popups.
     */
    public static class _MenuItemUI extends BasicMenuItemUI {

        public static ComponentUI createUI(JComponent x) {
            return new _MenuItemUI();
        }
        

        /**
         * Sets the white background after super, so it is not replaced by the Basic default.
         */
        protected void installDefaults() {
    		super.installDefaults();
    		menuItem.setBackground( menuBackground );
        }

        /**
         * Clears the background so the next look and feel can set its own.
         */
        protected void uninstallDefaults() {
    		super.uninstallDefaults();
    		menuItem.setBackground( null );
        }
    }
    

    /**
     * Popup menus get the white background and the 4-pixel focus-coloured frame.
     */
    public static class _PopupMenuUI extends BasicPopupMenuUI {
	    public static ComponentUI createUI(JComponent x) {
	        return new _PopupMenuUI();
	    }
	
		
	    /**
	     * Public although the inherited hook is protected; the border is set after super so it
	     * replaces the Basic popup border.
	     */
	    public void installDefaults( ) {
			super.installDefaults();
			popupMenu.setBackground( menuBackground );
			popupMenu.setBorder( popup_border );
	    }
	
		 /**
		  * Clears both properties that install set.
		  */
		 protected void uninstallDefaults( ) {
			super.uninstallDefaults();
			popupMenu.setBackground( null );
			popupMenu.setBorder( null );
	    }
	}
	
    
    /**
     * Progress bars draw their fill in the dark green blur colour on white, framed by the 4-pixel
     * focus border.
     */
    public static class _ProgressBarUI extends MetalProgressBarUI {
        public static ComponentUI createUI(JComponent x) {
            return new _ProgressBarUI();
        }

	    /**
	     * The border is set after super so it replaces the Metal progress bar border.
	     */
	    protected void installDefaults( ) {
	    	super.installDefaults();
    		progressBar.setForeground( borderColorBlur );
    		progressBar.setBackground( Color.WHITE );
    		progressBar.setBorder( borderFocus );
	    }
	
		 /**
		  * Resets the foreground and background after super.
		  */
		 protected void uninstallDefaults( ) {
		 	super.uninstallDefaults();
		    progressBar.setForeground( null );
		    progressBar.setBackground( null );
	    }
	}

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // accessors

	/**   Text highlighting uses the theme's selection colour.
	 */
	public ColorUIResource getTextHighlightColor()    { return backgroundColorSelected; }

	/**
	 * Static accessors let other code reuse the theme's borders, fonts and sizes without creating
	 * a theme.
	 */
	public static int getBorderWidth() { return borderWidth; }

	/**
	 * The static text area font and inset are reachable only through these accessors.
	 */
	public static Font getStaticTextAreaFont() { return staticTextAreaFont; }

	/**
	 * The light panel colour is also used as the table header background.
	 */
	public static Color getPanelBackgroundColorLite() { return panelBackgroundColorLite; }

	/**
	 * The name keeps this spelling; it returns the 1-pixel black border.
	 */
	public static Border getTextfieldborderthin() { return textFieldBorderThin; }

	/**
	 * Returns the inset width used for static text areas.
	 */
	public static int getStaticTextAreaInsetWidth() { return staticTextAreaInsetWidth; }

	/**
	 * The same instances the delegates install, so a border set through these accessors compares
	 * equal by identity.
	 */
	public static Border getBorderBlur() { return borderBlur; }

	/**
	 * The same focus border the delegates install.
	 */
	public static Border getBorderFocus() { return borderFocus; }

	/**
	 * A 3-pixel black line, with no bevel, unlike the button focus and blur borders.
	 */
	public static Border getButtonBorderBlack() { return buttonBorderBlack; }

}
