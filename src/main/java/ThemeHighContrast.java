/*
 * Supplies a Metal theme whose colours and fonts all come from static resources created once for
 * the class: the palette getters resolve to black, white, yellow or one mid gray, and each font
 * getter returns one of two 14-point Dialog fonts. Metal reads these getters when it builds its
 * defaults. It also calls addCustomEntriesToTable, which adds borders, tooltip, table and tree
 * colours and a scroll bar width on top of them.
 */
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.UIDefaults;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.DefaultMetalTheme;



///////////////////////////////////////////////////////////////////////////////////////////////////
/**
 * 
 * Metal theme with a high-contrast palette: black text and lines on white, with yellow
 * selections and focus marks, and larger bold fonts.
 * 
 */
public class ThemeHighContrast extends DefaultMetalTheme {

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // properties

    private final static ColorUIResource black                 = new ColorUIResource(Color.BLACK);
    /**
     * The colours are wrapped as UIResource so that a later look-and-feel change may replace them,
     * while colours an application sets itself on a component are left alone.
     */
    private final static ColorUIResource white                 = new ColorUIResource(Color.WHITE);
    private final static ColorUIResource yellow                = new ColorUIResource(Color.YELLOW);
    private final static ColorUIResource gray                  = new ColorUIResource(128, 128, 128);

    /**
     * Bold is used for control, menu, system and window title text, while user text below stays
     * plain at the same size.
     */
    private final static FontUIResource  controlFont           = new FontUIResource("Dialog", Font.BOLD, 14);
    private final static FontUIResource  userFont              = new FontUIResource("Dialog", Font.PLAIN, 14);

    /**
     * One 2-pixel black line border, shared by tooltips, the three text field kinds and the
     * focused table cell.
     */
    private final static BorderUIResource lineBorder           = new BorderUIResource(BorderFactory.createLineBorder(Color.BLACK, 2));


    ////////////////////////////////////////////////////////////////////////////////////////////////
    // methods

    /**
     * Add UI-specific custom properties to the UIManager Defaults table
     * 
     * @param table the UIManager Defaults table
     */
    public void addCustomEntriesToTable(UIDefaults table) {

        // Entries alternate key and value, so the array length must stay even.
        Object [] customEntries = new Object[] {
                "ToolTip.border",               lineBorder,
                "ToolTip.background",           yellow,
                "ToolTip.foreground",           black,
                "TextField.border",             lineBorder,
                "PasswordField.border",         lineBorder,
                "FormattedTextField.border",    lineBorder,
                "TextArea.selectionBackground", yellow,
                "Table.gridColor",              black,
                "Table.focusCellHighlightBorder", lineBorder,
                "Tree.line",                    black,
                "Tree.hash",                    black,
                "ScrollBar.width",              new Integer(18),
        };

        // putDefaults reads the array as key, value pairs and replaces any entry already stored
        // under the same key.
        table.putDefaults(customEntries);
    }

    /**
     * Return the human-readable name for this theme.
     * @return name
     */
    public String getName() { return "High Contrast"; }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // accessors

    protected ColorUIResource getPrimary1()   { return black; }
    /**
     * Primary2 and Primary3 are both yellow, so whatever Metal paints from either of them shows
     * the same yellow.
     */
    protected ColorUIResource getPrimary2()   { return yellow; }
    protected ColorUIResource getPrimary3()   { return yellow; }
    protected ColorUIResource getSecondary1() { return black; }
    /**
     * Secondary2 is the only role mapped to gray; Secondary1 and Secondary3 give black and white.
     */
    protected ColorUIResource getSecondary2() { return gray; }
    protected ColorUIResource getSecondary3() { return white; }
    protected ColorUIResource getBlack()      { return black; }
    protected ColorUIResource getWhite()      { return white; }

    public ColorUIResource getFocusColor()            { return black; }
    public ColorUIResource getHighlightedTextColor()  { return black; }
    public ColorUIResource getMenuSelectedForeground() { return black; }
    /**
     * Text highlight yellow, paired with black highlighted text above, gives black selected text
     * on a yellow background.
     */
    public ColorUIResource getTextHighlightColor()    { return yellow; }

    public FontUIResource getControlTextFont()  { return controlFont; }
    public FontUIResource getMenuTextFont()     { return controlFont; }
    public FontUIResource getSystemTextFont()   { return controlFont; }
    public FontUIResource getWindowTitleFont()  { return controlFont; }
    public FontUIResource getUserTextFont()     { return userFont; }
}
