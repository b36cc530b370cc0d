/*
 * Stand-in for the editor defaults: jedit-syntax's org.syntax.jedit.TextAreaDefaults plus the tab
 * size, which JEditTextArea.init stores as the document's tab size property.
 */
import org.syntax.jedit.TextAreaDefaults;

public class JEditTextAreaDefaults extends TextAreaDefaults
{
  public int tabSize = 8;
}
