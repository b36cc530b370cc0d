/**
 * The SQL editor placed in the project's windows: an H2TextArea built from an editor type and its
 * parent frame, optionally bound to a database connection. In a query window the editor pane and
 * its results pane are linked to each other.
 */
public class H2Editor extends H2TextArea
{
  protected H2Editor resultsPane = null;
  protected H2Editor editorPane = null;

  public H2Editor(int _editorType, H2Frame _parent)
  {
    super(_parent, _editorType);
  }

  public H2Editor(int _editorType, H2Frame _parent, ConnectInfo _conn_info)
  {
    this(_editorType, _parent);
    setConnectInfo(_conn_info);
  }

  public void setResultsPane(H2Editor _resultsPane)
  {
    resultsPane = _resultsPane;
  }

  public void setEditorPane(H2Editor _editorPane)
  {
    editorPane = _editorPane;
  }
}
