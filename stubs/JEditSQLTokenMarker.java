/*
 * Stand-in for the editor's SQL token marker: jedit-syntax's
 * org.syntax.jedit.tokenmarker.SQLTokenMarker, keeping its keyword map (private in the library) so
 * the editor can add database object names to it.
 */
import org.syntax.jedit.tokenmarker.SQLTokenMarker;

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
}
