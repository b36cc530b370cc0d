/*
 * Stand-in for the editor's PL/SQL marker: an SQL marker over the keywords of jedit-syntax's
 * org.syntax.jedit.tokenmarker.PLSQLTokenMarker.
 */
import org.syntax.jedit.tokenmarker.PLSQLTokenMarker;

public class JEditPLSQLTokenMarker extends JEditSQLTokenMarker
{
  public JEditPLSQLTokenMarker()
  {
    super(new KeywordMap(PLSQLTokenMarker.getKeywordMap()), true);
  }
}
