/*
 * Stand-in for the editor document: jedit-syntax's org.syntax.jedit.SyntaxDocument under the
 * project's name.
 */
import org.syntax.jedit.SyntaxDocument;

public class JEditSyntaxDocument extends SyntaxDocument
{
}
