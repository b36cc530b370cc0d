/*
 * Stand-in for the editor painter: an adapter over jedit-syntax's org.syntax.jedit.TextAreaPainter.
 * It exposes the font metrics as a public field, keeps the text area's gutter in step with what it
 * repaints, and declares the Highlight interface in the form the project implements.
 */
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;

import org.syntax.jedit.TextAreaDefaults;
import org.syntax.jedit.TextAreaPainter;
import org.syntax.jedit.tokenmarker.TokenMarker;

public class JEditTextAreaPainter extends TextAreaPainter
{
  /** Same metrics as the library's protected field; set by setFont, so it has no initializer. */
  public FontMetrics fm;

  /**
   * A custom highlight taking the project's text area type. The library calls the inherited init,
   * which hands on to this one.
   */
  public interface Highlight extends TextAreaPainter.Highlight
  {
    void init(JEditTextArea textArea, Highlight next);

    default void init(org.syntax.jedit.JEditTextArea textArea, TextAreaPainter.Highlight next)
    {
      init((JEditTextArea)textArea, (Highlight)next);
    }
  }

  public JEditTextAreaPainter(org.syntax.jedit.JEditTextArea textArea, TextAreaDefaults defaults)
  {
    super(textArea, defaults);
  }

  @Override
  public void setFont(Font font)
  {
    super.setFont(font);
    fm = super.fm;
  }

  @Override
  public void paint(Graphics gfx)
  {
    Rectangle clip = gfx.getClipBounds();
    super.paint(gfx);
    ((JEditTextArea)textArea).repaintGutter(clip);
  }

  /** Marks and paints a line under the token marker's lock (see JEditSQLTokenMarker). */
  @Override
  protected void paintLine(Graphics gfx, TokenMarker tokenMarker, int line, int x)
  {
    if(tokenMarker == null)
      super.paintLine(gfx, tokenMarker, line, x);
    else
      synchronized (tokenMarker) { super.paintLine(gfx, tokenMarker, line, x); }
  }
}
