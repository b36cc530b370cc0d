/*
 * Stand-in for the editor style helper: hands on to jedit-syntax's org.syntax.jedit.SyntaxUtilities
 * (which cannot be extended) and adds styles for the token ids of database object names.
 */
import java.awt.Color;
import java.util.Arrays;

import org.syntax.jedit.SyntaxStyle;
import org.syntax.jedit.SyntaxUtilities;

public class JEditSyntaxUtilities
{
  /**
   * The library's styles, indexed by token id, plus ids 11 to 13 that H2TextArea gives to database
   * object names (11 databases, 12 tables, 13 cleared but not loaded).
   */
  public static SyntaxStyle[] getDefaultSyntaxStyles()
  {
    SyntaxStyle[] styles = Arrays.copyOf(SyntaxUtilities.getDefaultSyntaxStyles(), 14);
    styles[11] = new SyntaxStyle(new Color(0x006666), false, true);
    styles[12] = new SyntaxStyle(new Color(0x0000cc), false, false);
    styles[13] = new SyntaxStyle(new Color(0x996600), false, false);
    return styles;
  }
}
