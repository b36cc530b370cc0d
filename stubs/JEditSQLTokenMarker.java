/*
 * Stand-in for the editor's SQL token marker: jedit-syntax's
 * org.syntax.jedit.tokenmarker.SQLTokenMarker, keeping its keyword map (private in the library) so
 * the editor can add database object names to it. The program appends to editors from worker
 * threads while the event thread paints them, and the library's marker keeps one token list and
 * line table for both: its changes hold the marker's lock, as the painter and the text area do
 * while they read the tokens.
 */
import javax.swing.text.Segment;

import org.syntax.jedit.tokenmarker.SQLTokenMarker;
import org.syntax.jedit.tokenmarker.Token;

public class JEditSQLTokenMarker extends SQLTokenMarker
{
  private final KeywordMap keywords;

  public JEditSQLTokenMarker(KeywordMap keywords, boolean isTSQL)
  {
    super(keywords, isTSQL);
    this.keywords = keywords;
  }

  public KeywordMap findKeywordMap()
  {
    return keywords;
  }

  @Override
  public synchronized Token markTokens(Segment line, int lineIndex)
  {
    return super.markTokens(line, lineIndex);
  }

  @Override
  public synchronized void insertLines(int index, int lines)
  {
    super.insertLines(index, lines);
  }

  @Override
  public synchronized void deleteLines(int index, int lines)
  {
    super.deleteLines(index, lines);
  }
}
