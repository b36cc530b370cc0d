/*
 * Implements an SQL text editor on top of JEditTextArea. It adds undo and redo, Tab and Shift+Tab
 * block indentation, auto-indent on Enter that can complete a BEGIN/END pair, a shared find
 * dialog, file and text drag-and-drop, per-line background highlights and a Ctrl+Space completion
 * popup. Key events reach the nested InputHandler, which asks keyPressed or keyTyped first and
 * passes the event to the default handler only when they return false. A static weak registry of
 * editors lets refreshDBObjectKeywords(String) reload schema keywords into every editor whose open
 * connection has that schema signature. The popup builds its suggestions from each editor's
 * keywords and columns vectors, which the instance refresh fills.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.WeakHashMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

public class H2TextArea
    extends JEditTextArea
    implements  MouseWheelListener, UndoableEditListener, JEditTextAreaPainter.Highlight,
  DropTargetListener, FocusListener
{

  /**
   * This registry of every editor is used to refresh keywords across editors. The weak set drops
   * editors that are no longer reachable; it is synchronized, but iterating over it is not.
   */
  private static Set<H2TextArea> allH2TextAreas = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<H2TextArea, Boolean>()));

  /**
   * Each constant takes the counter's next value in declaration order, giving Editor 0, Results 1,
   * SinglePane 2, SinglePaneNoDB 3 and SinglePaneNoDBNoFileTitle 4, so reordering these lines
   * changes the values; EditorTypeDefault equals 4.
   */
  private static int EditorTypeCount = 0;
  final static int EditorTypeEditor = EditorTypeCount++;
  final static int EditorTypeResults = EditorTypeCount++;
  final static int EditorTypeSinglePane = EditorTypeCount++;
  final static int EditorTypeSinglePaneNoDB = EditorTypeCount++;
  final static int EditorTypeSinglePaneNoDBNoFileTitle = EditorTypeCount++;
  final static int EditorTypeDefault = EditorTypeSinglePaneNoDBNoFileTitle;
  
  /**
   * Read by init to choose line highlighting, the undo limit and whether a token marker is
   * installed.
   */
  protected int editorType = EditorTypeDefault;
  
  /**
   * Applies to every editor type except Results, whose undo manager gets a limit of 0 and so keeps
   * no edits.
   */
  public static final int UNDO_LIMIT = 200;
  private UndoManager undoManager;
  /**
   * While true, getTab returns a tab character; otherwise it returns tabSize spaces.
   */
  private boolean bKeepTabs = true;
  private int tabSize = 4;
  /**
   * Inserted by the Enter handler before the carried-over indentation.
   */
  private String LineSeparator = "\n";

  /**
   * These two offsets stay at -1 between calls; selectAndScrollToTopOfViewBegin sets both to the
   * document end, and selectAndScrollToTopOfViewEnd sets the end, selects the appended range and
   * resets both to -1.
   */
  int m_selectAndScrollToTopOfViewStartPos = -1;
  int m_selectAndScrollToTopOfViewEndPos = -1;

  /**
   * When true, the Begin/End pair keeps the existing text and selects what was appended; when
   * false, Begin clears the text and End only moves the caret to 0.
   */
  private boolean appendFlag = true;
  private JPopupMenu m_popupMenu;  
  public boolean m_bAlwaysShowFindDialog = false;
  
  /**
   * These statics are shared by every editor, so the last search string, direction and case flag
   * carry over from one find to the next in any editor.
   */
  static String last_search_str = null; // in case dialog box does not come back
  // with a string
  static boolean is_last_search_upward = false;
  static boolean is_last_search_case = false;
  
  public Statement stmt;
  public boolean cancel_query_flag = false;
  public boolean is_query_running = false;
  public boolean showStatistics = false;
  /**
   * Saved in dragEnter and restored in dragExit and at the start of drop, because dragOver moves
   * the caret to follow the pointer.
   */
  int caretPosBeforeDD = 0;
  
  private DropTarget dropTarget;
  
  protected H2Frame m_parent = null;
  
  /**
   * Set by openFile, cleared by closeFile, and reported to m_parent on each change when a parent
   * exists.
   */
  protected String current_file_name; // for both database DDL and scripts

  private ConnectInfo conn_info; // can be null if not associated with Database Connection
  /**
   * When non-null, this worker is interrupted at the start of each instance keyword refresh.
   */
  private SwingWorker setObjNameKeywordsWorker = null;

  public boolean isContainerSQLNotepad = false;
  
  public boolean turnOnCommentLine = false;

  /**
   * Created on the first Ctrl+Space and reused by later ones.
   */
  private InPlacePrompt inPlacePrompt = null;

  /**
   * The instance refresh replaces keywords with the keyword map's full list and refills columns
   * from the schema; the popup reads both when it builds its suggestion set.
   */
  private Vector<String> keywords = new Vector<String>();
  private Vector<String> columns = new Vector<String>();

  @Override
  protected void finalize() throws Throwable
  {
    // Removes this editor from the registry by scanning it for the same reference.
    for(H2TextArea t : allH2TextAreas)
    {
      if(t == this)
        allH2TextAreas.remove(t);
    }
    super.finalize();
  }
  
  public H2TextArea(H2Frame _parent)
  {
    init(_parent, EditorTypeDefault);
  }
  
  public H2TextArea(H2Frame _parent, int _editorType)
  {
    init(_parent, _editorType);
  }

  public H2TextArea()
  {
    init(null, EditorTypeDefault);
  }

  /**
   * editorType is assigned here and assigned again inside init with the same value.
   */
  public H2TextArea(int _editorType)
  {
    editorType = _editorType;
    init(null, _editorType);
  }

  /**
   * Every constructor routes through here; the editor type must be set before the defaults are
   * built because it decides line highlighting, the undo limit and the token marker.
   */
  private void init(H2Frame _parent, int _editorType)
  {
    m_parent = _parent;
    editorType = _editorType;
    
    JEditTextAreaDefaults defaults = new JEditTextAreaDefaults();
    // Wrapping this editor in InputHandler gives keyPressed and keyTyped the first look at every
    // key.
    defaults.inputHandler = new InputHandler(this);
    defaults.inputHandler.addDefaultKeyBindings();
    defaults.document = new JEditSyntaxDocument();
    defaults.editable = true;
    defaults.blockCaret = false;
    defaults.caretVisible = false;
    defaults.caretBlinks = true;
    defaults.electricScroll = 0;
    defaults.cols = 80;
    defaults.rows = 25;
    defaults.styles = JEditSyntaxUtilities.getDefaultSyntaxStyles();
    defaults.caretColor = Color.black;
    defaults.selectionColor = new Color(0xccccff);
    defaults.lineHighlightColor = new Color(0xffffcc);
    // Only Results editors highlight the caret line.
    defaults.lineHighlight = (EditorTypeResults == editorType);
    defaults.bracketHighlightColor = Color.black;
    defaults.bracketHighlight = true;
    defaults.eolMarkerColor = new Color(0x009999);
    defaults.eolMarkers = false;
    defaults.paintInvalid = false;
    defaults.tabSize = tabSize;

    // The defaults passed here carry the new syntax document and this editor's input handler, and
    // the document listener and properties set below are attached to that document.
    super.init(defaults);
    setFont(H2UIManager.getEditTextAreaFont());
    undoManager = new UndoManager();
    
    // A limit of 0 means undoableEditHappened still runs for Results editors, but the manager
    // retains nothing to undo.
    undoManager.setLimit((EditorTypeResults == editorType)? 0:UNDO_LIMIT);
    this.addMouseWheelListener(this);
    document.addUndoableEditListener(this);
    setFocusable(true);
    
    setMinimumSize(new Dimension(0, 0));

    setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED,Color.gray,Color.lightGray));
    
    // noWordSep lists characters treated as part of a word rather than as separators; the set
    // depends on which dialect Javasql reports, and for any other dialect no property is set.
    if (Javasql.isMSSQL() 
        || Javasql.isMSAccess()
       )
    {
      document.putProperty("noWordSep","[].@$#_");
    }
    else  if (Javasql.isMySQL()
             )
    {
      document.putProperty("noWordSep","`.@$#_");
    }
    else if (Javasql.isOracle()
            )
    {
      document.putProperty("noWordSep",".@$#_");
    }
    
    registerHotKeys();
    
    // Only Editor, SinglePane and SinglePaneNoDB editors get a dialect token marker, and only when
    // Javasql reports one of the four dialects tested; for other dialects no setTokenMarker call
    // is made.
    if(EditorTypeEditor == editorType
       || EditorTypeSinglePane == editorType
       || EditorTypeSinglePaneNoDB == editorType)
    {
      if (Javasql.isMSSQL()) 
      {
        setTokenMarker(new JEditTSQLTokenMarker());
      }
      else if (Javasql.isOracle()) 
      {
        setTokenMarker(new JEditPLSQLTokenMarker());
      }
      else if (Javasql.isMySQL()
              ) 
      {
        setTokenMarker(new JEditMySQLTokenMarker());
      }
      else if (Javasql.isMSAccess()) 
      {
        setTokenMarker(new JEditTSQLTokenMarker());
      }
    }
    else
    {
      // other editor types get no syntax highlighting
      setTokenMarker(null);
    }
    
    // Registers this editor as its own drop listener for the dragEnter, dragOver, dragExit and
    // drop methods below.
    dropTarget = new DropTarget(this, this);
    
    // Makes the painter call paintHighlight for each line it draws.
    painter.addCustomHighlight(this);
    painter.setCursor(H2.defaultCursor);
    
    H2UIManager.addEditTextAreaBorderBlur(this);
    this.addFocusListener(this);
    
    // Registration lets the static refreshDBObjectKeywords reach this editor.
    allH2TextAreas.add(this);
  }
  
  
  
  //////////////////////////////////////////////////
  // MouseWheelListener
  //////////////////////////////////////////////////  
  public void mouseWheelMoved(MouseWheelEvent e)
  {
    // Only the sign of the rotation is used; its size is ignored.
    int wheelRotation = e.getWheelRotation();
    if(0 != wheelRotation)
    {
      // When every line fits, the wheel scrolls sideways by 30 per scroll unit. For example,
      // rotation -2 with scroll amount 3 gives sign -1 and moves the horizontal bar by -90.
      // Otherwise the vertical bar moves by the scroll amount in the rotation's direction.
      if(getLineCount() <= visibleLines)
      {
        horizontal.setValue(horizontal.getValue() + e.getScrollAmount() * (wheelRotation/Math.abs(wheelRotation) * 30));
      }
      else
      {
        vertical.setValue(vertical.getValue() + e.getScrollAmount() * (wheelRotation/Math.abs(wheelRotation)));
      }
    }
  }  

  /**
   * An undoable edit happened
   */
  public void undoableEditHappened(UndoableEditEvent e)
  {
    // Any edit discards all added line highlights, the gutter marker and the line number provider
    // before the edit is recorded for undo.
    highlightInfoList.clear();
    setGutterMarker(null);
    setLineNumberProvider(null);
    repaint();
    
    undoManager.addEdit(e.getEdit());
  }

  public int getRowHeight()
  {
    // Row height comes from the painter's font metrics, which the popup uses to place itself below
    // the caret line.
    return ((JEditTextAreaPainter)(this.getPainter())).fm.getHeight();
  }

  /**
   * Inserts a string at a given position
   */
  public void insert(String str, int pos)
  {
    // Keeps the caret on the same text. With the caret at 10, inserting "abc" at 4 moves it to 13,
    // while inserting at 12 leaves it at 10. Because the test uses >=, inserting exactly at the
    // caret leaves the caret after the inserted text.
    int oldCaretPos = getCaretPosition();
    select(pos, pos);
    setSelectedText(str);
    if (oldCaretPos >= pos)
      oldCaretPos += str.length();
    setCaretPosition(oldCaretPos);
  }

  /**
   * Appends a string at end of the document
   */
  public void append(String string)
  {
    // Caret movement is switched off while the text is selected and replaced at the document end,
    // and the finally block turns it back on and restores the old offset even if the insert
    // throws; the old offset stays valid because all new text lies after it.
    int oldCaretPos = getCaretPosition();
    try
    {
      enableCaretMovement(false);
      select(document.getLength(), document.getLength());
      setSelectedText(string);
    }
    finally
    {
      enableCaretMovement(true);
      setCaretPosition(oldCaretPos);
    }
  }

  /**
   * Replace the current selection
   */
  public void replaceSelection(String content)
  {
    setSelectedText(content);
  }

  /**
   * Keys are handled here only when the editor is editable. A true result consumes the event and
   * stops InputHandler from passing it to the default handler. Ctrl+Enter and Shift+Tab reach the
   * same handlers as plain Enter and Tab.
   */
  public boolean keyPressed(KeyEvent e)
  {
    boolean keyConsumed = false;
    if (!keyConsumed)
    {
      if (this.isEditable()) 
      {
        if ((KeyEvent.VK_TAB == e.getKeyCode()))
        {
          if (e.isShiftDown())
          {
            onKeyPressed_TAB_SHIFT(e);
          }
          else
          {
            onKeyPressed_TAB(e);
          }
          keyConsumed = true;
        }
        if ((KeyEvent.VK_SPACE == e.getKeyCode() && e.isControlDown()))
        {
          onKeyPressed_Space_Control(e);
          keyConsumed = true;
        }
        if((KeyEvent.VK_ENTER == e.getKeyCode()))
        {
          onKeyPressed_ENTER(e);
          keyConsumed = true;
        }
      }
    }
    if (keyConsumed)
    {
      e.consume();
    }
    return keyConsumed;
  }

  /**
   * Always returns false, so every typed character goes on to the default input handler.
   */
  public boolean keyTyped(KeyEvent e)
  {
    boolean keyConsumed = false;

    if (keyConsumed)
    {
      e.consume();
    }
    return keyConsumed;
  }

  /**
   * Only the text between the line start and the caret is examined. For example, "\t  begin"
   * before the caret yields the indentation "\t  " and a match on BEGIN. Any exception makes the
   * handler beep instead of editing.
   */
  private void onKeyPressed_ENTER(KeyEvent e)
  {
    try{
      // carry the indentation of the current line over to the new line
      int currentLine = getLineOfOffset(getCaretPosition());
      String whiteSpaces = "";
      int currentLineStartOffset = getLineStartOffset(currentLine);
      String currentLineText = getText( currentLineStartOffset,
                                        getCaretPosition() - currentLineStartOffset);
      boolean bFoundBEGIN = false;
      final String KEYWORD_BEGIN = "BEGIN";
      String beginText = "";
      for(int i = 0; i < currentLineText.length(); i++)
      {
        char c = currentLineText.charAt(i);
        if('\t' == c
           || ' ' == c)
        {
          // The indentation collects only leading tabs and spaces, and the first other character
          // ends the scan.
          whiteSpaces += c;
        }
        else
        {
          currentLineText = currentLineText.substring(i);
          String currentLineTextUpper = currentLineText.toUpperCase();
          // The first word must be BEGIN in any letter case, followed only by spaces, tabs or
          // carriage returns; "BEGIN TRAN" and "BEGINX" do not match.
          if(0 == currentLineTextUpper.indexOf(KEYWORD_BEGIN))
          {
            // make sure the rest of this line is all whitespaces
            boolean bAllWhiteSpacesAfterBEGIN = true;
            for(int j = KEYWORD_BEGIN.length(); j < currentLineTextUpper.length(); j++)
            {
              char cc = currentLineTextUpper.charAt(j);
              if(' ' != cc
                 && '\t' != cc
                 && '\r' != cc
                )
              {
                bAllWhiteSpacesAfterBEGIN = false;
                break;
              }
            }
            if(bAllWhiteSpacesAfterBEGIN)
            {
              bFoundBEGIN = true;
              // beginText keeps the first four letters, which are enough for the case checks
              // below.
              beginText = currentLineText.substring(0, KEYWORD_BEGIN.length()-1);
            }
          }
          break;
        }
      }

      // Newline first, then the same indentation, so the new line lines up with the current one.
      insert(LineSeparator, getCaretPosition());
      if(whiteSpaces.length() > 0)
      {
        insert(whiteSpaces, getCaretPosition());
      }
      if(bFoundBEGIN)
      {
        String endText = "";
        // The END word follows the case of BEGIN: "Begin" gives "End", "BEGIN" gives "END" and
        // "begin" gives "end". A mixed case such as "bEGIN" gives an empty word.
        if(0 == beginText.indexOf("Be"))
        {
          endText = "End";
        }
        else if(0 == beginText.indexOf("BE"))
        {
          endText = "END";
        }
        else if(0 == beginText.indexOf("be"))
        {
          endText = "end";
        }
        // The line after BEGIN gets one extra indent step from getTab.
        insert(getTab(), getCaretPosition());
        // With Ctrl held, a further line holding the indentation and the END word is added, and
        // the caret is put back on the indented body line between them.
        if(e.isControlDown())
        {
          int pos = getCaretPosition();
          insert(LineSeparator + whiteSpaces + endText, getCaretPosition());
          setCaretPosition(pos);
        }
      }
    }
    catch(Exception ex)
    {
      Toolkit.getDefaultToolkit().beep();
    }
  }
  
  /**
   * Each selected line loses one level of indentation, and a single caret position counts as a
   * one-line selection. Any exception beeps.
   */
  private void onKeyPressed_TAB_SHIFT(KeyEvent e)
  {
    try{
      int selectionStart = getSelectionStart();
      int selectionEnd = getSelectionEnd();
      // shift lines left, also when no text is selected
      if(selectionStart <= selectionEnd)
      {
        int SelectionLineStart = getLineOfOffset(selectionStart);
        int SelectionLineEnd = getLineOfOffset(selectionEnd);
        for(int i = SelectionLineStart; i <= SelectionLineEnd;i++)
        {
          int SpacesAfterLastTab = 0;
          int TabCount = 0;
          int j = 0;
          // Counts leading whitespace. A tab resets the space count, so SpacesAfterLastTab ends as
          // the number of spaces after the last tab. The scan stops at the first other character,
          // including the newline.
          for(j = getLineStartOffset(i); j< getDocument().getLength(); j++)
          {
            if(0 == getText(j,1).indexOf("\t"))
            {
              TabCount++;
              SpacesAfterLastTab = 0;
            }
            else if(0 == getText(j,1).indexOf(" "))
            {
              SpacesAfterLastTab++;
            }
            else
            {
              break;
            }
          }
          // After the decrement, j points at the last whitespace character before the line's text,
          // which is where the removal ends.
          if(j > 0)
          {
            j--;
          }
          int eraseCount = 0;
          // With no spaces after the last tab, one tab is removed. Otherwise the trailing spaces
          // are removed, at most one tab width: with tabSize 4, 3 spaces remove 3, 6 spaces remove
          // 6 % 4 = 2, and 8 spaces give 0 and so remove 4.
          if(0 == SpacesAfterLastTab)
          {
            if(TabCount > 0)
            {
              // shift line by one Tab if there is no spaces right before this text
              eraseCount = 1;
            }
          }
          else
          {
            // remove the spaces after the last tab, at most one tab width
            if(SpacesAfterLastTab > tabSize)
            {
              SpacesAfterLastTab = SpacesAfterLastTab % tabSize;
              if(0 == SpacesAfterLastTab)
              {
                SpacesAfterLastTab = tabSize;
              }
            }
            eraseCount = SpacesAfterLastTab;
          }
          if(eraseCount > 0)
          {
            // we will remove the "eraseCount" number of spaces backwards
            if(SelectionLineStart == i)
            {
              // The selection start moves back only on the first line, and only when it lies at or
              // after the line's text; the selection end moves back for every line that loses
              // whitespace.
              if(selectionStart >= j+1)
              {
                // we will also need to adjust the selection "start" position
                selectionStart -= eraseCount;
              }
            }
            // we will also need to adjust the selection "end" position
            selectionEnd -= eraseCount;
            // take eraseCount from begin with j
            select(j-eraseCount+1, j+1);
            replaceSelection("");
          }
        }
        // adjust the selection 
        select(selectionStart, selectionEnd);
      }
    }
    catch(Exception ex)
    {
      Toolkit.getDefaultToolkit().beep();
    }
  }
  
  /**
   * With no selection, one indent step is inserted at the caret. Otherwise every selected line
   * gets a step at its start. Any exception beeps.
   */
  private void onKeyPressed_TAB(KeyEvent e)
  {
    try{
      int selectionStart = getSelectionStart();
      int selectionEnd = getSelectionEnd();
      if(selectionStart == selectionEnd)
      {
        insert(getTab(), getCaretPosition());
      }
      else if(selectionStart <= selectionEnd)
      {
        int SelectionLineStart = getLineOfOffset(selectionStart);
        int SelectionLineEnd = getLineOfOffset(selectionEnd);
        // A start exactly at a line start is not shifted, so the selection grows to include the
        // newly inserted indent.
        boolean bSelectionStartAtLineStart = (selectionStart == getLineStartOffset(SelectionLineStart));
        String tab = getTab();
        int _tabSize = tab.length();
        for(int i = SelectionLineStart; i <= SelectionLineEnd; i++)
        {
          int offset = getLineStartOffset(i);
          insert(tab, offset);
          if(SelectionLineStart == i)
          {
            if(!bSelectionStartAtLineStart)
            {
              selectionStart += _tabSize;
            }
          }
          // The end moves by one step per line. For example, three selected lines with a tab step
          // move the end by 3.
          selectionEnd += _tabSize;
        }
        select(selectionStart, selectionEnd);
      }
    }
    catch(Exception ex)
    {
      Toolkit.getDefaultToolkit().beep();
    }
  }

  /**
   * The popup is owned by the nearest enclosing JFrame, found by walking getParent, and is created
   * only once. The editor is added to JEditTextArea's always-blink list, and each path in the
   * popup that closes it removes the editor again.
   */
  private void onKeyPressed_Space_Control(KeyEvent e)
  {
    if(null == inPlacePrompt)
    {
      Component parent = this;
      while(!(parent instanceof JFrame))
      {
        parent = parent.getParent();
      }
      inPlacePrompt = new InPlacePrompt((JFrame)parent);
    }
    inPlacePrompt.show(this);
    JEditTextArea.registerAlwaysBlinkCaret(this);
  }
  
  /**
   * The indent step is a tab, or tabSize spaces when bKeepTabs is false; a tabSize of 4 gives "
   * ".
   */
  private String getTab()
  {
    if(bKeepTabs)
    {
      return "\t";
    }
    String spaces = "";
    for(int i = 0; i < tabSize; i++)
    {
      spaces += ' ';
    }
    return spaces;
  }
  
  /**
   * Does nothing on a read-only editor. An empty history raises CannotUndoException, which becomes
   * a beep, and updateUI runs after a successful undo.
   */
  protected void undo()
  {
    try
    {
      if (isEditable())
      {
        undoManager.undo();
        updateUI();
      }
    }
    catch (CannotUndoException  cue)
    {
      Toolkit.getDefaultToolkit().beep();
    }
  }

  protected void redo()
  {
    try
    {
      if (isEditable())
      {
        undoManager.redo();
        updateUI();
      }
    }
    catch (CannotRedoException cue)
    {
      Toolkit.getDefaultToolkit().beep();
    }
  }
  
  /**
   * Binds Ctrl+Z and Ctrl+Y through the input handler to actions that call undo and redo on this
   * editor.
   */
  private void registerHotKeys()
  {
    getInputHandler().addKeyBinding("C+Z", new H2TextAreaAction(H2TextAreaAction.TypeUndo, this));
    getInputHandler().addKeyBinding("C+Y", new H2TextAreaAction(H2TextAreaAction.TypeRedo, this));
  }

  public void setAppendFlag(boolean _appendFlag)
  {
    appendFlag = _appendFlag;
  }
  
  public void scrollToTopOfView(int pos)
  {
    // Set Caret cursor
    setCaretPosition(pos);
    int lineNo = this.getLineOfOffset(pos);
    // Get the number of lines in the document
    int max_lineNo = this.getLineCount();
    JScrollBar vertical = this.getVerticalScrollBar();
    int max = vertical.getMaximum();

    vertical.setValue((max / max_lineNo) * lineNo);
  }

  /**
   * Must be called before output is written and paired with selectAndScrollToTopOfViewEnd
   * afterwards. In append mode it records the current document end as the start of the new text,
   * with optional "Begin Scripts" marker lines around the output.
   */
  public void selectAndScrollToTopOfViewBegin()
  {
    if (!appendFlag)
    {
      setText("");
    }
    else
    {
      // Append mode
      // set init value for start position
      // We put it to the document End position if non-empty, otherwise 0
      m_selectAndScrollToTopOfViewStartPos =
          (getDocument().getLength() > 0) ? getDocument().getLength() : 0;
      m_selectAndScrollToTopOfViewEndPos = m_selectAndScrollToTopOfViewStartPos;
      
      if(turnOnCommentLine)
      {
        append("\n-----------Begin Scripts---------\n\n");
      }
    }
  }

  /**
   * Selects and scrolls to the text appended since Begin, then walks up the parents looking for a
   * JSqlQueryDialog.
   */
  public void selectAndScrollToTopOfViewEnd()
  {
    if (appendFlag)
    {
      if(turnOnCommentLine)
      {
        append("\n-----------End   Scripts---------\n");
      }
      if (-1 != m_selectAndScrollToTopOfViewStartPos)
      {
        // end position of the appended text, used for the selection
        m_selectAndScrollToTopOfViewEndPos =
            (getDocument().getLength() > 0) ? getDocument().getLength() : 0;
        selectAndScrollToTopOfView(m_selectAndScrollToTopOfViewStartPos,
                                   m_selectAndScrollToTopOfViewEndPos);
      }
    }
    else
    {
      // select begin of document
      setCaretPosition(0);
    }
    m_selectAndScrollToTopOfViewStartPos = -1;
    m_selectAndScrollToTopOfViewEndPos = -1;
    
    // adjust the splitter divider of the sql notepad dialog when SELECT returns results
    boolean sqlNotePadPane = false;
    Component parent = this.getParent();
    
    while(null != parent)
    {
      if(parent instanceof JSqlQueryDialog)
      {
        sqlNotePadPane = true;
        break;
      }
      parent = parent.getParent();
    }      
    // The splitterDividerLocationFinalized flag makes this run once per dialog. If the command
    // pane is empty and results exist, the divider moves to 20% and the results pane gets focus.
    if(sqlNotePadPane)
    {
      JSqlQueryDialog dlg = (JSqlQueryDialog)parent;
      synchronized (dlg.splitterDividerLocationFinalized)
      {
        if(!dlg.splitterDividerLocationFinalized)
        {
          dlg.setVisible(true);
          dlg.splitterDividerLocationFinalized = true;

          if(0 == dlg.sql_cmd_ta.getDocumentLength() && dlg.result_ta.getDocumentLength() > 0)
          {
            dlg.getSplitPane().setDividerLocation(0.2);
            dlg.getSplitPane().validate();
            dlg.result_ta.requestFocus();
          }
        }
      }
    }
  }
  
  /**
   * Equal start and end offsets mean nothing was appended, so an information dialog is shown
   * instead of a selection.
   */
  private void selectAndScrollToTopOfView(int startPos, int endPos)
  {
    if((startPos == endPos)
       || startPos == (endPos+1) // single-line text with trailing "\n"
      )
    {
      // no results to be selected
      new JDialogInfo("H3DB Information", "No results are generated. ", JDialogInfo.ICON_INFORMATION);
      return;
    }
    // electricScroll is set to 0 while scrolling so scrollTo places lines without extra margin,
    // and it is restored at the end.
    int _electricScroll = electricScroll;
    electricScroll = 0;
    getLineOfOffset(getDocument().getLength() - 1);
    
    // Determine and set scroll range from the "start position" line
    int lineNo = getLineOfOffset(startPos);
    int firstLineNoVisible = lineNo;
    
    // If the view can show every line from the start line to the end, the view goes to the last
    // line, or to the top when the whole document fits. When scrolling down, scrollTo targets the
    // line visibleLines-1 below the start so the start line reaches the top.
    if (firstLineNoVisible + visibleLines >= getLineCount())
    {
      if(visibleLines > getLineCount())
      {
        scrollTo(0,0);
      }
      else
      {
        scrollTo(getLineCount() - 1, 0);
      }
    }
    else if (firstLine < firstLineNoVisible)
    {
      scrollTo(firstLineNoVisible + visibleLines - 1, 0);
    }
    else
    {
      scrollTo(firstLineNoVisible, 0);
    }
    
    // Set selection range
    setCaretPosition(startPos);
    select(endPos,startPos);
    electricScroll = _electricScroll;
  }

  /**
   * Besides storing the menu, binds Shift+F10 so the menu can be opened from the keyboard while
   * the editor has focus.
   */
  @Override
  public void setPopupMenu(JPopupMenu _popupMenu)
  {
    super.setPopupMenu(_popupMenu);
    m_popupMenu = _popupMenu;
    // register Shift+F10 key action command
    this.registerKeyboardAction(new Listener_ShowPopupMenu(this),
                                KeyStroke.getKeyStroke(KeyEvent.VK_F10,
      InputEvent.SHIFT_MASK),
                                JComponent.WHEN_FOCUSED);
  }

  public JPopupMenu getPopupMenu()
  {
    return m_popupMenu;
  }
  
  ////////////////
  // class Listener_ShowPopupMenu
  ////////////////
  class Listener_ShowPopupMenu
      implements ActionListener
  {
    // The textArea to handle action upon
    private H2TextArea textArea;

    // Constructor to get the textArea
    public Listener_ShowPopupMenu(H2TextArea _textArea)
    {
      textArea = _textArea;
    }

    /**
     * Shows the menu at the top-left corner of the visible area and gives it focus; when no menu
     * is set, nothing happens.
     */
    public void actionPerformed(ActionEvent e)
    {
      if(null != textArea.m_popupMenu)
      {
        Rectangle visibleRect = textArea.getVisibleRect();
        textArea.m_popupMenu.show(textArea,
                                  (int)visibleRect.getX(),
                                  (int)visibleRect.getY()
                                  );
        textArea.m_popupMenu.requestFocus();
      }
    }
  }

  /**
   * find_hilite_string - ask for a string to search for (previous or new), and
   * hilite selection, if found
   */
  static void find_hilite_string(H2TextArea ta)
  {
    // The always-show flag works once: it is read and cleared here, so the next find may use the
    // selection again.
    boolean bAlwaysShowFindDialog = ta.m_bAlwaysShowFindDialog;
    ta.m_bAlwaysShowFindDialog = false;
    //
    // Set initialize part
    //
    // first see if anything was selected before
    String user_provided_find_str = ta.getSelectedText(); // can be null
    boolean upward_search = is_last_search_upward;
    boolean case_search = is_last_search_case;
    int from_pos;

    // A non-empty selection becomes the search string without a dialog, and the search starts from
    // the selection end, or from its start when searching upward. Otherwise the dialog opens with
    // the last string, direction and case flag.
    if (bAlwaysShowFindDialog || user_provided_find_str == null ||
        user_provided_find_str.length() == 0)
    {
      Input_Dialog dialog = new Input_Dialog("Find A String in The Editor ",null,"Enter the search string: ");

      if (last_search_str != null)
      {
        dialog.setText(last_search_str);
      }
      else
      {
        dialog.setText("");
      }
      dialog.showDirectionCheckbox(true);
      dialog.showCaseCheckbox(true);
      dialog.checkDirectionCheckbox(is_last_search_upward);
      dialog.checkCaseCheckbox(is_last_search_case);
      dialog.showDialog();
      // A button other than the first, or an empty string, cancels the search, and nothing is
      // remembered.
      if (dialog.buttonHit != 0)
      {
        return;
      }
      upward_search = dialog.isDirectionCheckboxChecked();
      case_search = dialog.isCaseCheckboxChecked();
      user_provided_find_str = dialog.getText();
      String find_str = user_provided_find_str;
      if (find_str == null || find_str.length() == 0)
      {
        return;
      }
      from_pos = ta.getCaretPosition();
    }
    else
    { // user did select a string case
      if (upward_search)
      {
        from_pos = ta.getSelectionStart(); // beginning of selection
      }
      else
      {
        from_pos = ta.getSelectionEnd(); // end of selection
      }


    }

    // The string, case flag and direction are remembered only once there is a string to search
    // for.
    last_search_str = user_provided_find_str;
    is_last_search_case = case_search;
    is_last_search_upward = upward_search;

    // An upward search from offset 0 has nothing above it, so it falls through to the forward
    // search.
    if (upward_search &&
        from_pos > 0)
    {
      find_hilite_string_up(ta, user_provided_find_str, from_pos, case_search);
      return;
    }

    // forward search procedure

    String text_str = ta.getText();
    String find_str = user_provided_find_str;
    if (!case_search)
    { // case insensitive search
      find_str = find_str.toLowerCase();
      text_str = text_str.toLowerCase();
    }

    int pos = text_str.indexOf(find_str, from_pos);

    // The forward search wraps once to the top. In "ab ab", searching "ab" from 4 finds nothing
    // there and then matches at 0.
    if (pos == -1 &&
        from_pos > 0)
    { // got to top
      pos = text_str.indexOf(find_str, 0);
    }

    if (pos == -1)
    { // not found
      new JDialogInfo(" Find A String in The Editor ",
                      "Can not find the string = " + user_provided_find_str, JOptionPane.INFORMATION_MESSAGE);
    }
    else
    { // OK found it: hilite it

      ta.select(pos, pos + find_str.length());
    }
  } // find_hilite_string


  /**
   * find_hilite_string_up - search upward from from_pos and hilite the last
   * occurrence of the string before it, if found
   */
  static void find_hilite_string_up(H2TextArea ta,
                             String user_provided_find_str,
                             int from_pos,
                             boolean case_flag)
  {
    String text_str;
    if (0 == from_pos)
    {
      return;
    }
    text_str = ta.getText().substring(0, from_pos); // get text up to caret
    String find_str = user_provided_find_str;
    if (!case_flag)
    { // case insensitive search
      find_str = find_str.toLowerCase();
      text_str = text_str.toLowerCase();
    }

    // want to find last occurrence of searched string
    int begin_pos = 0, pos, previous_pos = 0;
    boolean found = false;
    // Repeated indexOf calls keep the last match, stepping past each hit. In "aaaa" searching "aa"
    // from 4, matches at 0 and 2 are found and 2–4 is selected.
    while (true)
    {
      pos = text_str.indexOf(find_str, begin_pos);
      if (pos == -1)
      {
        break;
      }
      else
      {
        found = true;
        previous_pos = pos;
        begin_pos = pos + find_str.length();
        continue;
      }
    }

    if (!found)
    {
      new JDialogInfo(" Find A String in The Editor ",
                      "Can not find the string = " + user_provided_find_str + "\n" +
                      "Searching upward started from caret position at " + from_pos, JOptionPane.INFORMATION_MESSAGE);

    }
    else
    { // OK found it: hilite it
      ta.select(previous_pos, previous_pos + find_str.length());
    }
  } // find_hilite_string_up

  /**
   * The color is ignored.
   */
  public void setSelectedTextColor(Color c)
  {
  }
  
  public void setCaretColor(Color c)
  {
    painter.setCaretColor(c);
  }

  /**
   * Both scroll bar policy setters ignore their argument.
   */
  public void setVerticalScrollBarPolicy(int policy)
  {
  }
  
  public void setHorizontalScrollBarPolicy(int policy)
  {
  }
  
  /**
   * Returns the editor's own scroll bar, which scrollToTopOfView moves.
   */
  public JScrollBar getVerticalScrollBar()
  {
    return vertical;
  }
  
  public JScrollBar getHorizontalScrollBar()
  {
    return horizontal;
  }

  @Override
  public void setBackground(Color bg)
  {
    // The painter draws the text, so it needs the same background color.
    super.setBackground(bg);
    painter.setBackground(bg);
  }

  private class HighlightInfo
  {
    int start;
    int end;
    Color color;
    HighlightInfo(int _start, int _end, Color _color)
    {
      // The stored start is one past the given start. addHighlight(10, 20) stores 11–20, so it
      // does not match a line whose last offset is 10.
      start = _start + 1;
      end = _end;
      color = _color;
    }
  }

  /**
   * Holds the highlights added since the last edit; undoableEditHappened clears it.
   */
  private ArrayList highlightInfoList = new ArrayList();
  private JEditTextAreaPainter.Highlight nextHighlight;

  public void addHighlight(int start, int end, Color c)
  {
    highlightInfoList.add(new HighlightInfo(start, end, c));
  }

  /**
   * Part of the painter's highlight chain: the next highlight is stored so paintHighlight and
   * getToolTipText can pass work along.
   */
  public void init(JEditTextArea textArea, JEditTextAreaPainter.Highlight next)
  {
    this.nextHighlight = next;
  }

  public void paintHighlight(Graphics gfx, int line, int y)
  {
    // The line spans lineStart up to the offset before the next line's start, which is its
    // newline. The last line instead ends at the document length minus one.
    int lineStart = getLineStartOffset(line);
    int lineEnd = document.getLength() - 1;
    if (line < getLineCount() - 1)
      lineEnd = getLineStartOffset(line + 1) - 1;

    Color c = Color.white;

    FontMetrics fm = gfx.getFontMetrics();
    int height = fm.getHeight() + fm.getLeading() + fm.getMaxDescent();
    // The first highlight in insertion order that touches the line sets its color. A line with no
    // highlight is filled with white, so every line gets a full-width band.
    for (Iterator i = highlightInfoList.iterator(); i.hasNext(); )
    {
      HighlightInfo info = (HighlightInfo) i.next();
      if (
      (info.start >= lineStart && info.start <= lineEnd) ||
      (info.end >= lineStart && info.end <= lineEnd) ||
      (info.start <= lineStart && info.end >= lineEnd)
      )
      {
        c = info.color;
        break;
      }
    }

    // The band is shifted down by leading plus descent, and its height is the font height plus
    // leading plus descent.
    y += fm.getLeading() + fm.getMaxDescent();
    Color oldColor = gfx.getColor();
    gfx.setColor(c);
    gfx.fillRect(0, y, getPainter().getWidth(), height);
    gfx.setColor(oldColor);

    if (nextHighlight != null)
      nextHighlight.paintHighlight(gfx, line, y);

  }

  @Override
  public String getToolTipText(MouseEvent evt)
  {
    // The global toggle turns tooltips off.
    if(!H2.toggle_on_editor_tooltip)
    {
      return null;
    }
    int offset = xyToOffset(evt.getX(), evt.getY());
    if (offset < document.getLength()) //Not an offset past the last (extra) newline char
    {
      int line = getLineOfOffset(offset);
      int charPos = offset - getLineStartOffset(line);
      return "Line " + Integer.toString(line + 1) + "  Char " + Integer.toString(charPos + 1);
    }
    else if (nextHighlight != null)
    {
      return nextHighlight.getToolTipText(evt);
    }
    else
    {
      return null;
    }
  }

  public void resetUndoBuffer()
  {
    undoManager.discardAllEdits();
  }

  ///////// DROP TARGET INTERFACE IMPLEMENTATION FOR DROP TARGET /////////
  //
  @Override
  public void dragEnter(DropTargetDragEvent dtde)
  {
    caretPosBeforeDD = this.getCaretPosition();
    // Both move and copy drags are accepted.
    dtde.acceptDrag(DnDConstants.ACTION_MOVE|DnDConstants.ACTION_COPY);
  }

  @Override
  public void dragOver(DropTargetDragEvent dtde)
  {
    // The caret follows the pointer during the drag to show where text would land.
    this.grabFocus();
    int pos = xyToOffset((int)dtde.getLocation().getX(), (int)dtde.getLocation().getY());
    this.setCaretPosition(pos);
  }

  @Override
  public void dropActionChanged(DropTargetDragEvent dtde)
  {
  }

  @Override
  public void dragExit(DropTargetEvent dte)
  {
    // restore the caret when the drag leaves the text area
    setCaretPosition(caretPosBeforeDD); // no scrolling here
  }

  @Override
  public void drop(DropTargetDropEvent dtde)
  {
    try
    {
      // The caret is restored first, so a string drop is inserted at the drop point while insert
      // keeps the saved caret on its original text.
      setCaretPosition(caretPosBeforeDD); // no scrolling here

      Transferable tr = dtde.getTransferable();
      // For a file list, only the first file is opened, and it replaces the editor's text; other
      // files are ignored.
      if(tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
      {
        dtde.acceptDrop(DnDConstants.ACTION_COPY);

        java.util.List<File> fileList = (java.util.List) tr.getTransferData(DataFlavor.javaFileListFlavor);
        Iterator<File> iterator = fileList.iterator();
        if (iterator.hasNext())
        {
          File file = iterator.next();
          String file_full_name = file.getPath();
          openFile(file_full_name);
        }
        dtde.getDropTargetContext().dropComplete(true);
      }
      else if(tr.isDataFlavorSupported(DataFlavor.stringFlavor))
      {
        // Dropped text is inserted at the offset under the drop location.
        dtde.acceptDrop(DnDConstants.ACTION_MOVE|DnDConstants.ACTION_COPY);
        int pos = xyToOffset((int)dtde.getLocation().getX(), (int)dtde.getLocation().getY());
        this.insert((String)tr.getTransferData(DataFlavor.stringFlavor), pos);
        dtde.getDropTargetContext().dropComplete(true);
      }
      else
      {
        // Any other data kind is rejected with a dialog, and so is a read or flavor failure.
        new JDialogInfo("Drag/Drop Operation Failed", "Drop Rejected");
        dtde.rejectDrop();
      }
    }
    catch (IOException ex)
    {
      new JDialogInfo("Drag/Drop Operation Failed", ex.toString());
      dtde.rejectDrop();
    }
    catch (UnsupportedFlavorException ufe)
    {
      new JDialogInfo("Drag/Drop Operation Failed", ufe.toString());
      dtde.rejectDrop();
    }
  }

  public boolean openFile(String filePathName)
  {
    if(null == filePathName)
    {
      return false;
    }
    File file = new File(filePathName);
    // Returns false for a null path, a directory, a missing file or a file that cannot be read;
    // then the text and the current file stay as they were.
    if(!file.isFile())
    {
      return false;
    }
    
    // The wait cursor is reset in finally, including the early return when the loader gives null.
    setCursor(new Cursor(Cursor.WAIT_CURSOR));
    try
    {
      String text = FileServiceCommon.load_file_to_str_buf(filePathName);
      if(null == text)
      {
        return false;
      }
      this.setText(text);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
      return false;
    }
    finally
    {
      setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
    }
    
    // After a successful load, the caret goes to the start, the file name is recorded, the parent
    // is told, and the editor takes focus.
    this.setCaretPosition(0);
    
    current_file_name = filePathName;
    if(null != m_parent)
    {
      m_parent.onFileAssociationChanged(this, current_file_name);
    }
    this.requestFocus();
    return true;
  }
  
  public void closeFile()
  {
    // Does nothing unless a file name is recorded; otherwise it clears the text, forgets the name
    // and tells the parent.
    if(null != current_file_name && current_file_name.length() > 0)
    {
      this.setText("");
      current_file_name = null;
      if(null != m_parent)
      {
        m_parent.onFileAssociationChanged(this, null);
      }
    }
  }
  
  public ConnectInfo getConnectInfo()
  {
    return conn_info;
  }
  
  public void closeConnection()
  {
    // Closes the connection through conn_info but keeps the reference.
    if(null != conn_info)
    {
      conn_info.close_conn();
    }
  }
  
  public void setConnectInfo(ConnectInfo _conn_info)
  {
    // Every assignment triggers a keyword refresh; a null connection stops the refresh right after
    // any running worker is interrupted.
    conn_info = _conn_info;

    refreshDBObjectKeywords();
  }

  private void refreshDBObjectKeywords()
  {
    if(null != setObjNameKeywordsWorker)
    {
      setObjNameKeywordsWorker.interrupt();
    }
    try
    {
      if(null == conn_info)
      {
        return;
      }
      // Clearing the popup's cached suggestions makes its next update rebuild them from the
      // refreshed keywords and columns.
      if(null != inPlacePrompt)
      {
        inPlacePrompt.resetUniqueSuggestions();
      }
      // Runs only when a token marker is installed, and that marker is cast to
      // JEditSQLTokenMarker. Keyword types 11, 12 and 13 are cleared, but only 11 and 12 are
      // refilled from the schema.
      if(null != this.getTokenMarker())
      {
        KeywordMap keywordMap = ((JEditSQLTokenMarker)this.getTokenMarker()).findKeywordMap();
        keywordMap.clearKeywords((byte)11);
        keywordMap.clearKeywords((byte)12);
        keywordMap.clearKeywords((byte)13);
        
        String connectInfoSignature = conn_info.getSchemaSignature();
        // Schema information is cached by signature in the shared manager. On a miss it is fetched
        // from the connection and added, so later refreshes for the same schema reuse it.
        JSchemaInfo schemaInfo = Javasql.getSchemaInfoManager().findSchemaInfo(connectInfoSignature);
        if(null == schemaInfo)
        {
          schemaInfo = conn_info.getSchemaInfo();
          Javasql.getSchemaInfoManager().addSchemaInfo(connectInfoSignature, schemaInfo);
        }
        if(null != schemaInfo)
        {
          byte[] keywordTypes = new byte[]{11, 12};
          for(int i = 0; i < keywordTypes.length; i++)
          {
            ArrayList keywords = new ArrayList();
            schemaInfo.getKeywords(keywordTypes[i], keywords);
            for(Iterator iter = keywords.iterator(); iter.hasNext();)
            {
              keywordMap.add((String)iter.next(), keywordTypes[i]);
            }
          }
          // The keywords vector is replaced by the map's full keyword list, and columns is
          // refilled in place. When no schema information is available, both keep their old
          // contents.
          this.keywords.clear();
          this.keywords = keywordMap.getAllKeywords(); 
          columns.clear();
          schemaInfo.getColumns(columns);
        }
        this.repaint();
      }
    }
    catch (Exception ex)
    {
      // Any exception during the refresh is printed and the editor keeps whatever state was
      // reached.
      ex.printStackTrace();
    }
  }

  ////////////////////////////////////////////////////////////
  // FocusListener
  public void focusGained(FocusEvent e)
  {
    // The border shows focus on gain and blur on loss.
    H2UIManager.addEditTextAreaBorderFocus(this);
  }  
  
  public void focusLost(FocusEvent e)
  {
    // While the completion popup is showing, the caret is kept visible even though the editor has
    // lost focus.
    if(null != inPlacePrompt && inPlacePrompt.isVisible())
    {
      this.setCaretVisible(true);
    }
    H2UIManager.addEditTextAreaBorderBlur(this);
  }  
  
  ////////////////////////////////////////////////////////////
  // class InputHandler
  class InputHandler
      extends JEditDefaultInputHandler
  {
    private H2TextArea textArea;

    public InputHandler(H2TextArea _textArea)
    {
      this.textArea = _textArea;
    }

    @Override
    public void keyPressed(KeyEvent evt)
    {
      // The editor's own handlers run first, and the default handler sees the key only when they
      // return false.
      if (!textArea.keyPressed(evt))
      {
        super.keyPressed(evt);
      }
    }

    @Override
    public void keyTyped(KeyEvent evt)
    {
      if (!textArea.keyTyped(evt))
      {
        super.keyTyped(evt);
      }
    }    
  }
  
  public int getTabSize()
  {
    return tabSize;
  }
    
  public static void refreshDBObjectKeywords(String schemaSignature)
  {
    // Does nothing for a null or empty signature.
    if(H2.isNullOrEmpty(schemaSignature))
    {
      return;
    }
    // Removing the cached schema makes each matching editor's refresh fetch it again from its own
    // connection.
    Javasql.getSchemaInfoManager().removeSchemaInfo(schemaSignature);
    for(H2TextArea t : allH2TextAreas)
    {
      ConnectInfo connInfo = t.getConnectInfo();
      try
      {
        // Only editors with an open connection whose signature equals the given one are refreshed.
        // An SQLException from isClosed is printed and the loop goes on to the next editor.
        if(null != connInfo
           && null != connInfo.conn
           && !connInfo.conn.isClosed()
           && 0 == schemaSignature.compareTo(connInfo.getSchemaSignature())
          )
        {
          t.refreshDBObjectKeywords();
        }
      }
      catch(SQLException e)
      {
        e.printStackTrace();
      }
    }
  }
  
  
  
  
  /*
   * Completion popup listing the keywords and columns that match the text
   * before the caret.
   */
  static class InPlacePrompt extends JWindow implements KeyListener, FocusListener, BuildSQLCommon.ActionClient
  {
    private Frame parent;
    private H2TextArea textArea;
    private H2List list;
    private DefaultListModel listModel;
    /**
     * The word being completed, from hintStartOffset to the caret. updateList upper-cases it, and
     * typed letters, digits and symbols extend it.
     */
    private String hint = "";
    private int hintStartOffset = -1;
    /**
     * True only for the first updateList after the popup is shown, which is the one that extends
     * the hint by the common prefix of the suggestions.
     */
    private boolean firstTimeUpdateList = true;
    /**
     * Narrowed in place as the hint grows, and set to null when the popup is hidden.
     */
    private Vector<String> filteredSuggestions;
    /**
     * A sorted set of upper-cased keywords and columns, so duplicates in different cases collapse
     * to one entry; it is cached until resetUniqueSuggestions sets it to null.
     */
    private Set<String> uniqueSuggestions;

    static final int width = 500;
    static final int height = 300;
    static final int verticalGap = 4;
    /**
     * Together with letters and digits, these characters count as part of the word being
     * completed.
     */
    static final String symbolChars = "@$#_";

    public InPlacePrompt(JFrame frame)
    {
      super(frame);
      this.parent = frame;

      listModel = new DefaultListModel();
      list = new H2List(listModel);
      list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      JPanel controlPanel = new JPanel(new BorderLayout());
      controlPanel.add(new JScrollPane(list), BorderLayout.CENTER);

      JPanel outterMostPanel = new JPanel(new BorderLayout());
      outterMostPanel.add(controlPanel, BorderLayout.CENTER);
      getContentPane().add(outterMostPanel, BorderLayout.CENTER);

      setSize(width, height);
      list.addKeyListener(this);
      list.addFocusListener(this); // only needed when using JWindow
    }

    public void show(H2TextArea _textArea)
    {
      textArea = _textArea;
      firstTimeUpdateList = true;
      list.setFont(textArea.getFont());
      int caretOffset = textArea.getCaretPosition();
      int caretLine = textArea.getLineOfOffset(caretOffset);
      hintStartOffset = caretOffset;
      // Walks back from the caret over word characters, but never past the line start. With
      // "select emp.na" and the caret after "na", the walk stops at the dot and the hint is "na".
      while(hintStartOffset > textArea.getLineStartOffset(caretLine))
      {
        hintStartOffset--;
        char c = textArea.getText(hintStartOffset, 1).charAt(0);
        if(!Character.isLetterOrDigit(c)
           && -1 == symbolChars.indexOf(c))
        {
          hintStartOffset++;
          break;
        }
      }
      if(hintStartOffset < caretOffset)
      {
        hint = textArea.getText(hintStartOffset, caretOffset - hintStartOffset);
      }
      else
      {
        hint = "";
      }

      // The popup's x is the screen position of the hint start, and its y is one row and a 4-pixel
      // gap below the caret line. When H2.isMercer() is true, x is moved left by
      // ThemeMercer.getBorderWidth().
      int hintStartLineOffset = hintStartOffset - textArea.getLineStartOffset(caretLine);

      updateList();
      int x = (int)((JEditTextAreaPainter)textArea.painter).getLocationOnScreen().getX()
              + textArea.offsetToX(caretLine, hintStartLineOffset);
      int y = (int)((JEditTextAreaPainter)textArea.painter).getLocationOnScreen().getY()
              + textArea.lineToY(textArea.getCaretLine())
              + textArea.getRowHeight()
              + verticalGap;
      if(H2.isMercer())
      {
        x -= ThemeMercer.getBorderWidth();
      }
      setLocation(x, y);
      setVisible(true);
    }

    private void updateList()
    {
      updateList(false);
    }
    public void resetUniqueSuggestions()
    {
      uniqueSuggestions = null;
    }
    private void updateList(boolean bBackSpace)
    {
      if(null == uniqueSuggestions)
      {
        uniqueSuggestions = new TreeSet<String>();
        for(String s: textArea.keywords)
        {
          uniqueSuggestions.add(s.toUpperCase());
        }
        for(String s: textArea.columns)
        {
          uniqueSuggestions.add(s.toUpperCase());
        }
      }
      hint = hint.toUpperCase();

      if(null == filteredSuggestions)
      {
        filteredSuggestions = new Vector<String>();
      }
      // The list is rebuilt from the full set after a backspace, when the filtered list is empty,
      // or when the hint is empty. Otherwise entries that no longer start with the hint are
      // removed, walking from the end so removals don't shift the indexes still to be checked.
      if(bBackSpace
         || (filteredSuggestions.size() <= 0)
         || H2.isNullOrEmpty(hint))
      {
        // rebuild the list from all suggestions
        filteredSuggestions.clear();
        for(String s: uniqueSuggestions)
        {
          if(H2.isNullOrEmpty(hint))
          {
            filteredSuggestions.add(s);
          }
          else if(0 == s.indexOf(hint))
          {
            filteredSuggestions.add(s);
          }
        }
      }
      else
      {
        for(int i = filteredSuggestions.size()-1; i >= 0; i--)
        {
          if(0 != filteredSuggestions.get(i).indexOf(hint))
          {
            filteredSuggestions.remove(i);
          }
        }
      }

      String oldHint = hint;
      // On the first update, the hint grows while every suggestion shares the next character. With
      // "EM" and the suggestions EMPLOYEE and EMPNO, the hint becomes "EMP".
      if(firstTimeUpdateList)
      {
        // now get the values displayed directly in the textArea
        while(0 != filteredSuggestions.size()
              && hint.length() != filteredSuggestions.get(0).length())
        {
          // if current next char the same for all suggestions append it 
          boolean bDiffFound = false;
          for(String s: filteredSuggestions)
          {
            if(s.charAt(hint.length()) !=
               filteredSuggestions.get(0).charAt(hint.length()))
            {
              bDiffFound = true;
              break;
            }
          }
          if(bDiffFound)
          {
            break;
          }
          hint += filteredSuggestions.get(0).charAt(hint.length());            
        }
      }
      // When the first update lengthened the hint, the added characters ("P" in the example) are
      // inserted at the caret, so the editor text matches the hint.
      if(oldHint != hint
         && (1 != hint.length()-oldHint.length() || !bBackSpace)
        )
      {
        textArea.select(textArea.getCaretPosition(), textArea.getCaretPosition());
        textArea.replaceSelection(hint.substring(oldHint.length()));
      }

      // A fresh model is built on each update. With a non-empty hint, each item is HTML showing
      // the hint in bold red, which getListSelectedItemPlainText later strips.
      listModel = new DefaultListModel();
      for(String s: filteredSuggestions)
      {
        if(H2.isNullOrEmpty(hint))
        {
          listModel.addElement(s);
        }
        else
        {
          String html = "<html>" +
                        "<font color=\"red\"><b>" + hint + "</b></font>" + 
                        s.substring(hint.length()) +
                        "</html>";
          listModel.addElement(html);
        }
      }
      list.setModel(listModel);
      
      // The first item is selected, so Enter always has an item to take when the list is not
      // empty.
      if(listModel.getSize() > 0)
      {
        list.setSelectedIndex(0);
        list.ensureIndexIsVisible(0);
      }
      
      firstTimeUpdateList = false;
    }

    @Override
    public void setVisible(boolean b)
    {
      super.setVisible(b);
      // Hiding drops the filtered list and re-arms the first-update prefix extension for the next
      // show.
      if(!b)
      {
        filteredSuggestions = null;
        firstTimeUpdateList = true;
      }
    }

    public void keyPressed(KeyEvent e)
    {
      if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
      {
        setVisible(false);
        JEditTextArea.unregisterAlwaysBlinkCaret(textArea);
        textArea.requestFocus();
        e.consume();
      }
      // Enter closes the popup, and if the list has items, replaces the text from the hint start
      // to the caret with the selected item. For example, a hint "na" with NAME selected becomes
      // "NAME".
      if(e.getKeyCode() == KeyEvent.VK_ENTER)
      {
        setVisible(false);
        JEditTextArea.unregisterAlwaysBlinkCaret(textArea);
        textArea.requestFocus();
        e.consume();
        
        if(listModel.getSize() > 0)
        {
          String s = getListSelectedItemPlainText();
          int caretOffset = textArea.getCaretPosition();
          textArea.select(hintStartOffset, caretOffset);
          textArea.replaceSelection(s);
        }
      }
      // Left and Right close the popup and are passed to the editor's input handler so the caret
      // still moves.
      if(e.getKeyCode() == KeyEvent.VK_LEFT
         || e.getKeyCode() == KeyEvent.VK_RIGHT)
      {
        setVisible(false);
        JEditTextArea.unregisterAlwaysBlinkCaret(textArea);
        textArea.requestFocus();
        e.setSource(textArea);
        textArea.inputHandler.keyPressed(e);
      }
      // Backspace is first applied to the editor. Then the hint loses its last character and the
      // list is rebuilt, or the popup closes when the hint was already empty.
      if(e.getKeyCode() == KeyEvent.VK_BACK_SPACE)
      {
        e.setSource(textArea);
        textArea.inputHandler.keyPressed(e);
        if(hint.length() > 0)
        {
          hint = hint.substring(0, hint.length()-1);
          updateList(true);
        }
        else
        {
          setVisible(false);
          JEditTextArea.unregisterAlwaysBlinkCaret(textArea);
          textArea.requestFocus();
        }
      }
      // Ctrl+Q starts a SelectByID build action for the selected item, and its output comes back
      // through BuildSQL_ShowResults.
      if(e.getKeyCode() == KeyEvent.VK_Q
         && e.isControlDown())
      {
        BuildSQLCommon.Action action =
            new BuildSQLCommon.Action(this, BuildSQLCommon.Type.SelectByID);
        action.actionPerformed();
      }
    }

    public void keyReleased(KeyEvent e)
    {
    }
    /**
     * Each typed character goes to the editor's input handler first, so it lands in the text. Word
     * characters extend the hint and refilter; any other character closes the popup, except
     * backspace, which keyPressed already handled.
     */
    public void keyTyped(KeyEvent e)
    {
      e.setSource(textArea);
      textArea.inputHandler.keyTyped(e);
      char c = e.getKeyChar();
      if(Character.isLetterOrDigit(c)
         || -1 != symbolChars.indexOf(c))
      {
        hint += c;
        updateList();
      }
      else
      {
        if(c != KeyEvent.VK_BACK_SPACE)
        {
          setVisible(false);
          JEditTextArea.unregisterAlwaysBlinkCaret(textArea);
          textArea.requestFocus();
        }
      }
    }

    public void focusGained(FocusEvent e)
    {
    }
    /**
     * Losing focus always closes the popup and removes the editor from the always-blink list.
     */
    public void focusLost(FocusEvent e)
    {
      setVisible(false);
      JEditTextArea.unregisterAlwaysBlinkCaret(textArea);
    }

    //////////////////////////////////////////////////
    // ActionClient interface
    //////////////////////////////////////////////////
    public ConnectInfo BuildSQL_GetConnectInfo()
    {
      // Returns connInfo.copyConnection(), or null when the editor has no connection.
      ConnectInfo connInfo = textArea.getConnectInfo();
      return (null != connInfo)? connInfo.copyConnection():null;
    }
    
    public boolean BuildSQL_GetObjects(BuildSQLCommon.Type type,
                                       Vector<String> names,
                                       Vector<H2.ObjType> types)
    {
      // Always reports no objects.
      return false;
    }
    public String BuildSQL_GetObject(BuildSQLCommon.Type type)
    {
      // The object for the build action is the selected list item as plain text.
      return getListSelectedItemPlainText();
    }
    public Frame BuildSQL_GetDlgFrame()
    {
      return parent;
    }
    public void BuildSQL_ShowResults(String results, String error)
    {
      // A non-empty error message is shown instead of the results, and it replaces the hint text
      // in the editor.
      String s = (H2.isNullOrEmpty(error))? results:error;
      setVisible(false);
      JEditTextArea.unregisterAlwaysBlinkCaret(textArea);
      textArea.requestFocus();
      int caretOffset = textArea.getCaretPosition();
      textArea.select(hintStartOffset, caretOffset);
      textArea.replaceSelection(s);
    }
    private String getListSelectedItemPlainText()
    {
      String s = "";
      if(listModel.getSize() > 0)
      {
        s = (String)list.getSelectedValue();
        int boldStart = s.indexOf("<b>");
        int boldEnd = s.indexOf("</b>");
        int fontEnd = s.indexOf("</font>");
        int htmlEnd = s.indexOf("</html>");
        
        // items are plain text when there is no hint
        if(-1 != boldStart && -1 != boldEnd && -1 != fontEnd && -1 != htmlEnd)
        {
          // Strips the markup added by updateList. "<html><font
          // color=\"red\"><b>EMP</b></font>NO</html>" becomes "EMP" + "NO" = "EMPNO"; 3 is the
          // length of "<b>" and 7 of "</font>". Plain items without the tags are returned
          // unchanged.
          s = s.substring(boldStart+3, boldEnd) + s.substring(fontEnd + 7, htmlEnd);
        }
      }
      return s;
    }
  }
}
