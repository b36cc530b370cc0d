/*
 * Stand-in for the editor key handler: jedit-syntax's org.syntax.jedit.DefaultInputHandler under
 * the project's name.
 */
import org.syntax.jedit.DefaultInputHandler;

public class JEditDefaultInputHandler extends DefaultInputHandler
{
}
