/*
 * Stand-in for the editor base class: an adapter over jedit-syntax's org.syntax.jedit.JEditTextArea.
 * It adds what the project calls and the library lacks: a painter field visible to the default
 * package, init(JEditTextAreaDefaults) that installs a JEditTextAreaPainter, the popup setter, caret
 * movement and caret blink switches, bookmarks, and a gutter with line numbers and marks. Keys its
 * input handler leaves go on to the Swing key bindings.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.event.DocumentEvent;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.text.Position;

public class JEditTextArea extends org.syntax.jedit.JEditTextArea
{
  public static final String ACTION_TOGGLEBOOKMARK = "toggle-bookmark";
  public static final String ACTION_NEXTBOOKMARK = "next-bookmark";
  public static final String ACTION_PREVIOUSBOOKMARK = "previous-bookmark";
  public static final String ACTION_CLEARALLBOOKMARKS = "clear-all-bookmarks";

  /** Supplies the number shown in the gutter for a line index; a negative number shows none. */
  public interface LineNumberProvider
  {
    int getLineNumber(JEditTextArea textArea, int index);
  }

  /** Tells which lines get a mark in the gutter, and its colour. */
  public interface GutterMarker
  {
    Color getColor();
    boolean hasMark(int line, JEditTextArea textArea);
  }

  /** Same object as the library's painter field, typed and visible for the project. */
  public JEditTextAreaPainter painter;

  private Gutter gutter;
  private LineNumberProvider lineNumberProvider;
  private GutterMarker gutterMarker;
  private boolean caretMovement = true;
  private final List<Position> bookmarks = new ArrayList<Position>();

  // The caret of this text area keeps blinking while it has no focus (completion prompt shown).
  private static JEditTextArea alwaysBlinkCaret;

  static
  {
    caretTimer.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        JEditTextArea textArea = alwaysBlinkCaret;
        if(textArea != null && !textArea.hasFocus())
        {
          textArea.blinkCaret();
        }
      }
    });
  }

  /**
   * Applies the defaults again, as the library does only in its constructor, and replaces the
   * library's painter by a JEditTextAreaPainter placed next to the gutter.
   */
  protected void init(JEditTextAreaDefaults defaults)
  {
    org.syntax.jedit.TextAreaPainter oldPainter = super.painter;
    JEditTextAreaPainter newPainter = new JEditTextAreaPainter(this, defaults);
    // move the library's resize, mouse and drag handlers over to the new painter
    ToolTipManager.sharedInstance().unregisterComponent(oldPainter);
    for(ComponentListener l : oldPainter.getComponentListeners())
      newPainter.addComponentListener(l);
    for(MouseListener l : oldPainter.getMouseListeners())
      newPainter.addMouseListener(l);
    for(MouseMotionListener l : oldPainter.getMouseMotionListeners())
      newPainter.addMouseMotionListener(l);
    remove(oldPainter);
    super.painter = painter = newPainter;

    gutter = new Gutter();
    gutter.setVisible(false);
    JPanel center = new JPanel(new BorderLayout());
    center.add(gutter, BorderLayout.WEST);
    center.add(newPainter, BorderLayout.CENTER);
    add(CENTER, center);

    setInputHandler(defaults.inputHandler);
    setDocument(defaults.document);
    getDocument().putProperty(PlainDocument.tabSizeAttribute, Integer.valueOf(defaults.tabSize));
    setEditable(defaults.editable);
    setCaretVisible(defaults.caretVisible);
    setCaretBlinkEnabled(defaults.caretBlinks);
    setElectricScroll(defaults.electricScroll);
    setRightClickPopup(defaults.popup);
  }

  /** The text is drawn by the painter, so it gets the font too. */
  @Override
  public void setFont(Font font)
  {
    super.setFont(font);
    getPainter().setFont(font);
  }

  public void setPopupMenu(JPopupMenu popupMenu)
  {
    setRightClickPopup(popupMenu);
  }

  /** While disabled, moving the caret does not scroll the view to it. */
  public void enableCaretMovement(boolean enable)
  {
    caretMovement = enable;
  }

  /**
   * The library hands keys to its input handler only; a key it leaves goes on to the Swing key
   * bindings of this text area and its windows (F5, Ctrl+F and the other shortcuts).
   */
  @Override
  public void processKeyEvent(KeyEvent evt)
  {
    super.processKeyEvent(evt);
    if(!evt.isConsumed() && SwingUtilities.processKeyBindings(evt))
      evt.consume();
  }

  @Override
  public boolean scrollToCaret()
  {
    return caretMovement && super.scrollToCaret();
  }

  /** Offsets come from the token marker's tokens, read under its lock (see JEditSQLTokenMarker). */
  @Override
  public int _offsetToX(int line, int offset)
  {
    Object marker = getTokenMarker();
    if(marker == null)
      return super._offsetToX(line, offset);
    synchronized (marker) { return super._offsetToX(line, offset); }
  }

  @Override
  public int xToOffset(int line, int x)
  {
    Object marker = getTokenMarker();
    if(marker == null)
      return super.xToOffset(line, x);
    synchronized (marker) { return super.xToOffset(line, x); }
  }

  public static void registerAlwaysBlinkCaret(JEditTextArea textArea)
  {
    alwaysBlinkCaret = textArea;
  }

  public static void unregisterAlwaysBlinkCaret(JEditTextArea textArea)
  {
    if(alwaysBlinkCaret == textArea)
    {
      alwaysBlinkCaret = null;
    }
    if(!textArea.hasFocus())
    {
      textArea.setCaretVisible(false);
    }
  }

  //////////////////////////////////////////////////
  // Gutter
  //////////////////////////////////////////////////
  public void setLineNumberProvider(LineNumberProvider provider)
  {
    lineNumberProvider = provider;
    gutter.repaint();
  }

  public void setGutterMarker(GutterMarker marker)
  {
    gutterMarker = marker;
    gutter.repaint();
  }

  public void showLineNumbers(boolean show)
  {
    gutter.setVisible(show);
    gutter.getParent().revalidate();
  }

  public void toggleLineNumbers()
  {
    showLineNumbers(!gutter.isVisible());
  }

  /** Called by the painter so the gutter follows the rows it repaints. */
  void repaintGutter(Rectangle clip)
  {
    if(null != gutter && gutter.isVisible())
    {
      gutter.repaint(0, clip.y, gutter.getWidth(), clip.height);
    }
  }

  @Override
  protected void documentChanged(DocumentEvent evt)
  {
    super.documentChanged(evt);
    // more digits may need a wider gutter
    if(null != gutter && gutter.isVisible()
       && gutter.getPreferredSize().width != gutter.getWidth())
    {
      gutter.revalidate();
    }
  }

  private class Gutter extends JComponent
  {
    static final int MARK_WIDTH = 10;
    static final int GAP = 4;

    Gutter()
    {
      setOpaque(true);
      setBackground(new Color(0xeeeeee));
      setForeground(Color.gray);
    }

    @Override
    public Dimension getPreferredSize()
    {
      FontMetrics fm = painter.getFontMetrics();
      int digits = String.valueOf(Math.max(getLineCount(), 1)).length();
      return new Dimension(MARK_WIDTH + fm.charWidth('0') * digits + GAP * 2, 0);
    }

    @Override
    protected void paintComponent(Graphics g)
    {
      Rectangle clip = g.getClipBounds();
      g.setColor(getBackground());
      g.fillRect(clip.x, clip.y, clip.width, clip.height);
      FontMetrics fm = painter.getFontMetrics();
      int height = fm.getHeight();
      g.setFont(painter.getFont());
      int last = Math.min(getLineCount() - 1, getFirstLine() + (clip.y + clip.height - 1) / height);
      for(int line = getFirstLine() + clip.y / height; line <= last; line++)
      {
        int top = lineToY(line) + fm.getLeading() + fm.getMaxDescent();
        Color mark = null;
        if(isBookmarked(line))
          mark = Color.blue;
        if(null != gutterMarker && gutterMarker.hasMark(line, JEditTextArea.this))
          mark = gutterMarker.getColor();
        if(null != mark)
        {
          g.setColor(mark);
          g.fillRect(2, top + 2, MARK_WIDTH - 4, height - 4);
        }
        int number = (null != lineNumberProvider)
                     ? lineNumberProvider.getLineNumber(JEditTextArea.this, line) : line;
        if(number >= 0)
        {
          String s = String.valueOf(number + 1);
          g.setColor(getForeground());
          g.drawString(s, getWidth() - GAP - fm.stringWidth(s), lineToY(line) + height);
        }
      }
    }
  }

  //////////////////////////////////////////////////
  // Bookmarks
  //////////////////////////////////////////////////
  public Action getActionHandler(final String action)
  {
    return new AbstractAction(action)
    {
      public void actionPerformed(ActionEvent e)
      {
        if(ACTION_TOGGLEBOOKMARK.equals(action))
          toggleBookmark();
        else if(ACTION_NEXTBOOKMARK.equals(action))
          gotoBookmark(true);
        else if(ACTION_PREVIOUSBOOKMARK.equals(action))
          gotoBookmark(false);
        else if(ACTION_CLEARALLBOOKMARKS.equals(action))
        {
          bookmarks.clear();
          gutter.repaint();
        }
      }
    };
  }

  private boolean isBookmarked(int line)
  {
    for(Position p : bookmarks)
    {
      if(getLineOfOffset(p.getOffset()) == line)
        return true;
    }
    return false;
  }

  private void toggleBookmark()
  {
    int line = getCaretLine();
    boolean removed = false;
    for(Iterator<Position> i = bookmarks.iterator(); i.hasNext();)
    {
      if(getLineOfOffset(i.next().getOffset()) == line)
      {
        i.remove();
        removed = true;
      }
    }
    if(!removed)
    {
      try
      {
        // a document position follows the text when lines are added or removed above it
        bookmarks.add(getDocument().createPosition(getLineStartOffset(line)));
      }
      catch(BadLocationException ex)
      {
        ex.printStackTrace();
      }
    }
    gutter.repaint();
  }

  /** Moves the caret to the nearest bookmarked line after (or before) it, wrapping around. */
  private void gotoBookmark(boolean forward)
  {
    int caretLine = getCaretLine();
    int nearest = -1;
    int wrap = -1;
    for(Position p : bookmarks)
    {
      int line = getLineOfOffset(p.getOffset());
      if(forward ? line > caretLine : line < caretLine)
      {
        if(-1 == nearest || (forward ? line < nearest : line > nearest))
          nearest = line;
      }
      if(-1 == wrap || (forward ? line < wrap : line > wrap))
        wrap = line;
    }
    if(-1 == nearest)
      nearest = wrap;
    if(-1 != nearest)
      setCaretPosition(getLineStartOffset(nearest));
  }
}
