/*
 * Stand-in for the editor's Transact-SQL marker: an SQL marker over the keywords of jedit-syntax's
 * org.syntax.jedit.tokenmarker.TSQLTokenMarker.
 */
import org.syntax.jedit.tokenmarker.TSQLTokenMarker;

public class JEditTSQLTokenMarker extends JEditSQLTokenMarker
{
  public JEditTSQLTokenMarker()
  {
    super(new KeywordMap(TSQLTokenMarker.getKeywordMap()), true);
  }
}
