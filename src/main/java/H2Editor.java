import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.KeyStroke;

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

  /**
   * In a query window F5 runs the editor's selection, or its whole text, on the editor's own
   * connection into the results pane, and Esc cancels that run.
   */
  public void setResultsPane(H2Editor _resultsPane)
  {
    resultsPane = _resultsPane;
    // F5 and Esc are bound here, only once a results pane is given.
    getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "H2EditorExecute");
    getActionMap().put("H2EditorExecute", new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        // F5 while the results pane still runs a query is ignored, so no second query starts on
        // it.
        if(!resultsPane.is_query_running)
          Object_Browser.exec_query_from_textarea(getConnectInfo(), H2Editor.this, resultsPane, 1);
      }
    });
    getInputMap(WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "H2EditorCancel");
    getActionMap().put("H2EditorCancel", new AbstractAction()
    {
      public void actionPerformed(ActionEvent e)
      {
        // Esc only acts while a query runs, and cancels through the results pane's own statement.
        if(resultsPane.is_query_running)
          new CancelQuery(resultsPane.stmt, resultsPane).start();
      }
    });
  }

  /**
   * Only stores the link back to the editor; no keys are bound on the results side.
   */
  public void setEditorPane(H2Editor _editorPane)
  {
    editorPane = _editorPane;
  }
}
