/*
 * Static helpers and shared state for a Swing database tool: the connect form, object browser,
 * file manager, query history and connection info live in static fields that any window reads
 * directly. It also lazily builds the Scripts and Info dialogs, and sends the SQL in an editor to
 * an ExecuteQueryThread that writes into an output area. It holds text helpers for wrapping,
 * splitting, sorting, comparing and aligning, look-and-feel tests, an icon-choosing tree renderer,
 * and a way to open files in their desktop application. queryHistory must be assigned before
 * either query method runs, and objectBrowser before set_status_bar, because both are used without
 * null checks.
 */
import com.sun.java.swing.plaf.motif.MotifLookAndFeel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JProgressBar;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.jdesktop.jdic.desktop.Desktop;
import org.jdesktop.jdic.desktop.DesktopException;

public class H2 
{
	/**
	 * These references start as null and are filled in by other code; helpers here read them
	 * without checking.
	 */
	static ConnectForm		connectForm = null;
	static Object_Browser		objectBrowser = null;
	static FileManagerCommon	fileManager = null;
	
	/**
	 * Both dialogs are built together by createScriptsWindowAndInfoWindow the first time either is
	 * shown, then reused.
	 */
	static JSqlQueryDialog infoWindow = null;
	static JSqlQueryDialog scriptWindow = null;
	
  static H2QueryHistory		queryHistory = null;
  static ConnectInfo		connInfo = null;
  static String			connID = "";
	
	static Cursor defaultCursor = new Cursor(Cursor.DEFAULT_CURSOR);
	static Cursor waitCursor = new Cursor(Cursor.WAIT_CURSOR);
	
	static boolean		H2DBInited = false;
	
	/**
	 * Read once when the class loads, so later changes to the user.dir property are not seen here.
	 */
	static String			dir_name = System.getProperty("user.dir");
	/**
	 * A literal line feed rather than the platform separator; alignSelectedText splits and joins
	 * lines on it.
	 */
	static String 			newLine = "\n";
	
	static SimpleDateFormat		date_formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	static Color border_color = new Color(57, 79, 41);
	static Border table_border = BorderFactory.createLineBorder(border_color, 3);
	
	static String PRODUCT_NAME = "dbOrchestra";
	/**
	 * Relative path, so it resolves against the working directory and names a file in that
	 * directory's parent.
	 */
	static String init_file_name = ".." + File.separatorChar +	"dbOrchestraConnections.ini";
	
	static boolean toggle_on_editor_tooltip = false;
	
	/**
	 * Entries are read as "owner name": after trimming, the text before the first space is
	 * returned. For example " dbo  orders " gives "dbo". An entry with no space is returned whole,
	 * and an index outside the array throws ArrayIndexOutOfBoundsException.
	 */
	public static String get_user_name_from_object_list(int index, String[] names)
	{
		String temp_str = names[index];
		
		temp_str = temp_str.trim();
		int pos = temp_str.indexOf(" ");
		if(pos == -1)
			return temp_str;
		else
			return temp_str.substring(0, pos);
	}
	
	/**
	 * Pairs with get_user_name_from_object_list: after trimming, everything after the first space
	 * is returned, trimmed again. For example " dbo  orders " trims to "dbo  orders", the space is
	 * at 3, and "  orders" trims to "orders". An entry with no space returns the whole entry, the
	 * same as the user name.
	 */
	public static String get_object_name_from_object_list(int index, String[] names)
	{
		String temp_str = names[index];
		
		temp_str = temp_str.trim();
		int pos = temp_str.indexOf(" ");
		if(pos == -1)
			return temp_str;
		else
		{
			temp_str = temp_str.substring(pos).trim();
			return temp_str;
		}
	}
	
	public static void showScriptsWindow() {
		if (scriptWindow == null) {
			createScriptsWindowAndInfoWindow();
		}

		scriptWindow.setVisible(true);
	}

	public static void showInfoWindow() {
		if (infoWindow == null) {
			createScriptsWindowAndInfoWindow();
		}
		infoWindow.setVisible(true);
	}
	
	/**
	 * Creates only the dialogs that are still null, so calling it again keeps the existing windows
	 * and their contents.
	 */
	public static void createScriptsWindowAndInfoWindow() {
		if(null == scriptWindow) {
			scriptWindow = new JSqlQueryDialog(" Scripts",
																				Image_Font.EditPasteIcon.getImage(),
																				true);
			// Only the Scripts dialog clears this flag on its text area; the Info dialog keeps the
			// default.
			scriptWindow.sql_cmd_ta.turnOnCommentLine = false;
		}
		if(null == infoWindow) {
			infoWindow = new JSqlQueryDialog(" Info",
																				Image_Font.InfoIcon.getImage(), 
																				true);
		}
	}
		
	public static class NotYetImplementedAction extends AbstractAction {
		public void actionPerformed(ActionEvent event)
		{
			new JDialogInfo("Not Yet Implemented!", JDialogInfo.ICON_INFORMATION);
		}
	}

	public static boolean isNullOrEmpty(String s) {
		return null == s || 0 == s.length();
	}
	
	/**
	 * CharCountPerLine must be positive, because each pass takes at most that many characters.
	 * Example with width 5 and "aaa bbb ccc": the chunk "aaa b" is cut at its space to "aaa", then
	 * "bbb c" is cut to "bbb", then "ccc" ends the text. The result is "aaa\nbbb\nccc", with no
	 * trailing line feed.
	 */
	public static String wordWrap(final String s,
																int CharCountPerLine)
	{
		ArrayList<String> Lines = new ArrayList<String>();
		if (s.length() > 0) {
			int CurPos = 0;
			// Set after a soft break so that spaces and tabs at the start of the next wrapped line
			// are skipped.
			boolean bIgnoreLeadingWhiteSpace = false;
			while (CurPos < s.length()) {
				String LineBuffer = "";

				if (bIgnoreLeadingWhiteSpace && (' ' == s.charAt(CurPos)
																				 || '\t' == s.charAt(CurPos))) {
					++CurPos;
					continue;
				}

				// A real line feed within the next CharCountPerLine characters ends the line
				// there, taking priority over a soft break.
				int FirstNewLine = -1;
				for (int i = 0;
						 i < CharCountPerLine && CurPos + i != s.length();
						 ++i) {
					if ('\n' == s.charAt(CurPos + i)) {
						FirstNewLine = CurPos + i;
						break;
					}
				}
				if (-1 != FirstNewLine) {
					int NextPos = FirstNewLine + 1;
					int EndOfCurrentLine = FirstNewLine - 1;
					// Drops the carriage return of a CRLF pair. The FirstNewLine > CurPos test
					// keeps an empty line from reading the character before its own start.
					if (FirstNewLine > CurPos && '\r' == s.charAt(FirstNewLine - 1))
						--EndOfCurrentLine;
					LineBuffer = s.substring(CurPos,
																	 EndOfCurrentLine + 1);
					// An empty line right after a soft break is dropped, so a newline that falls
					// exactly at the wrap point does not make a blank line. Blank lines elsewhere
					// are kept.
					if (0 != LineBuffer.length() || !bIgnoreLeadingWhiteSpace) {
						Lines.add(LineBuffer);
						bIgnoreLeadingWhiteSpace = false;
					}

					CurPos = NextPos;
				}
				else {
					LineBuffer =
					 s.substring(CurPos,
											 Math.min(s.length(), CurPos + CharCountPerLine));
					CurPos += LineBuffer.length();
					if (CurPos == s.length())
						Lines.add(LineBuffer);
					else {
						bIgnoreLeadingWhiteSpace = true;
						// When the chunk stops just before a space, it is kept whole and the space
						// is skipped on the next pass through bIgnoreLeadingWhiteSpace.
						if (' ' == s.charAt(CurPos))
							Lines.add(LineBuffer);
						else {
							int LastSpacePos = LineBuffer.lastIndexOf(' ');
							// No space in the chunk: split the word hard, keeping the whole chunk
							// and resuming right after it.
							if (-1 == LastSpacePos)
								Lines.add(LineBuffer);
							else {
								Lines.add(LineBuffer.substring(0, LastSpacePos));
								// Moves CurPos back to just after the last space. In the example,
								// CurPos 5 minus (5 - 3 - 1) gives 4, the start of "bbb".
								CurPos -= LineBuffer.length() - LastSpacePos - 1;
							}
						}
					}
				}
			}
		}

		String wrappedLines = "";
		for (String l : Lines)
			wrappedLines += l + '\n';
		// Removes the line feed added after the last line; empty input returns "".
		if (wrappedLines.length() > 0)
			wrappedLines =
			 wrappedLines.substring(0,
																							wrappedLines.length() - 1);
		return wrappedLines;
	}
	
	/**
	 * Sorts in place without regard to case, with gaps n/2, n/4, down to 1; for example
	 * {"b","A","c"} becomes {"A","b","c"}. A null array is ignored, but a null element throws
	 * NullPointerException.
	 */
	static void ShellSortString(String[] name_list) {
		if(null == name_list)
			return;

			int n = name_list.length;
			for (int incr = n / 2; incr >= 1; incr /= 2)
					for (int i = incr; i < n; i++) {
						// The lowercase form is only the sort key; temp_str keeps the original so
						// the stored strings keep their case.
						String temp = name_list[i].toLowerCase();
										String temp_str = name_list[i];
										int j;
										for (j = i;
											j >= incr &&
															temp.compareTo(name_list[j - incr].toLowerCase()) < 0;
											j = j - incr)
											name_list[j] = name_list[j - incr];

										name_list[j] = temp_str;
					}
	}

	static void parse_query_str(ConnectInfo conn_info, H2TextArea src_ta,
															H2TextArea out_ta, int toggle_flag) {
			// Returns without doing anything unless Javasql reports SQL Server.
			if(!Javasql.isMSSQL())
				return;

			// The selection is used when it is non-empty; otherwise the whole editor text is sent.
			String sql_str = src_ta.getSelectedText();
			if(sql_str == null)
				sql_str = src_ta.getText();
			else if(sql_str.length() == 0)
				sql_str = src_ta.getText();

		// SQL Server's SET PARSEONLY makes the server check the syntax of the batch without
		// running it. The wrapped text, not the bare SQL, is what goes into history and to the
		// thread.
		sql_str = "set parseonly on" + H2.newLine + sql_str + H2.newLine + "set parseonly off" + H2.newLine;

			int insert_pos = 0;
			
			// toggle_flag EDITOR_OVERWRITE clears the output area; any other value appends after a
			// newline, and the caret is left where the new output begins.
			if(toggle_flag == JObjectBrowser.EDITOR_OVERWRITE)
					out_ta.setText("");
			else
					insert_pos = out_ta.getText().length();
			
			// Focus goes back to the source editor while the output fills on the other thread.
			src_ta.grabFocus();

			queryHistory.add_sql_command(sql_str);
			
			if(JObjectBrowser.EDITOR_OVERWRITE != toggle_flag) {
					out_ta.append(FileManager.newLine);
					++insert_pos;
			}
			
			// The caret is set right after start(), without waiting for the thread's output.
			ExecuteQueryThread exec_query = new ExecuteQueryThread(conn_info, sql_str, out_ta);
			exec_query.start();
			
			out_ta.setCaretPosition(insert_pos);
	}

	/**
	 * The same flow as parse_query_str without the parse-only wrapper or the SQL Server check, so
	 * the SQL is actually run.
	 */
	static void exec_query_str(ConnectInfo conn_info, H2TextArea src_ta,
																H2TextArea out_ta, int toggle_flag) {
			String sql_str = src_ta.getSelectedText();
			if(sql_str == null)
				sql_str = src_ta.getText();
			else if(sql_str.length() == 0)
					sql_str = src_ta.getText();

			int insert_pos = 0;
			
			if(toggle_flag == JObjectBrowser.EDITOR_OVERWRITE)
					out_ta.setText("");
			else
					insert_pos = out_ta.getText().length();
			
			src_ta.grabFocus();

			queryHistory.add_sql_command(sql_str);
			
			if(JObjectBrowser.EDITOR_OVERWRITE != toggle_flag)
				{
					out_ta.append(FileManager.newLine);
					++insert_pos;
				}
			
			ExecuteQueryThread exec_query = new ExecuteQueryThread(conn_info, sql_str, out_ta);
			exec_query.start();
			
			out_ta.setCaretPosition(insert_pos);
	}

	/**
	 * Walks obj's superclass chain looking for the exact Class named by className. Interfaces are
	 * never checked, a null obj throws NullPointerException, and a name Class.forName cannot load
	 * prints a stack trace and returns false.
	 */
	public static boolean isDerivedFromClass(Object obj, String className) {
	  try {
  		// retrieve Class object
  	  Class objClass = obj.getClass();
  	  Class targetClass = Class.forName(className);
	
  	  // scan superclasses
  	  while (null != objClass) {
  	    if (targetClass == objClass) {
  	      return true;
  	    }
  	    objClass = objClass.getSuperclass();
  	  }
  	  return false;

  	} catch (ClassNotFoundException e) {
  	   e.printStackTrace();
  	   return false;
  	}
	} 
	
	/**
	 * Removes only ' ' characters (tabs stay), then compares without case; for example "Order By"
	 * and "orderby" give 0. The sign follows compareToIgnoreCase.
	 */
	public static int compareIgnoreSpaces(String source,
																				String target) {
		String s = "";
		for (int i = 0; i < source.length(); ++i)
			if (source.charAt(i) != ' ')
				s += source.charAt(i);
		String t = "";
		for (int i = 0; i < target.length(); ++i)
			if (target.charAt(i) != ' ')
				t += target.charAt(i);
		return s.compareToIgnoreCase(t);
	}
	
	/**
	 * Uses the same space removal and lowercasing, then a substring test. A target that is empty
	 * after removing spaces always matches.
	 */
	public static boolean containsString(String source,
																			 String target) {
		String s = "";
		for (int i = 0; i < source.length(); ++i)
			if (source.charAt(i) != ' ')
				s += Character.toLowerCase(source.charAt(i));
		String t = "";
		for (int i = 0; i < target.length(); ++i)
			if (target.charAt(i) != ' ')
				t += Character.toLowerCase(target.charAt(i));
		return -1 != s.indexOf(t);
	}

	static String get_hi_lighted_string(H2TextArea source_ta) {
			String sql_str = source_ta.getSelectedText();
			if(sql_str == null || sql_str.length() == 0)
				sql_str = source_ta.getText();

			return sql_str;
	}
	
	/**
	 * Climbs the parent chain until a component's exact class is one of the three frame classes;
	 * subclasses do not match because the test is ==. Reaching a null parent returns null.
	 */
	static H2FrameBase getProgressBarFrame(Component c) {
		while (true) {
  	  try {
  	  	if (Class.forName("H2FrameTransient") == c.getClass())
  	  		return ((H2FrameTransient)c).getProgressBarContainer();
  	  	else if (Class.forName("H2FrameMain") == c.getClass())
  	  		return ((H2FrameMain)c).getProgressBarContainer();
  	  	else if (Class.forName("H2FrameDialog") == c.getClass())
  	  		return ((H2FrameDialog)c).getProgressBarContainer();
  	  	else {
  	  		c = c.getParent();
  	  	}
  	  	if (null == c)
  	  		return null;
  	  } catch (ClassNotFoundException e) {
  	 	  e.printStackTrace();
  	  }
		}
	}

	static JProgressBar getProgressBar(Component c) {
		H2FrameBase f = getProgressBarFrame(c);
		if (null != f)
			return f.getProgressBar();
		else
			return null;
	}
	
	/**
	 * True only when Metal is the active look and feel and its current theme is ThemeMercer.
	 */
	static boolean isMercer() {
		if (UIManager.getLookAndFeel() instanceof MetalLookAndFeel) {
  	  MetalLookAndFeel laf
  	   =((MetalLookAndFeel)UIManager.getLookAndFeel());

  	  if (MetalLookAndFeel.getCurrentTheme() instanceof ThemeMercer)
  	  	return true;
		}
		return false;
	}
	static boolean isMotif() {
		return UIManager.getLookAndFeel() instanceof MotifLookAndFeel;
	}
	static boolean isHighContrast() {
		if (UIManager.getLookAndFeel() instanceof MetalLookAndFeel) {
  	  MetalLookAndFeel laf
  	   =((MetalLookAndFeel)UIManager.getLookAndFeel());

  	  if (MetalLookAndFeel.getCurrentTheme() instanceof ThemeHighContrast)
  	  	return true;
		}
		return false;
	}
	
	/**
	 * Pads each string with trailing spaces to the longest length plus spaceCount. For example
	 * ["ab","abcd"] with 2 gives a width of 6: "ab    " and "abcd  ". Padding is cut from the
	 * spaces constant, so a gap longer than that constant throws StringIndexOutOfBoundsException.
	 */
	public static Vector<String> alignTextByPaddingTrailingSpaces(final Vector<String> text, final int spaceCount) {
		Vector<String> paddedText = new Vector<String>();
		int maxLength = 0;
		for (String s : text) {
			if (s.length() > maxLength)
				maxLength = s.length();
		}
		maxLength += spaceCount;
		for (String s : text) {
			String padded = s;
			
			int paddedSpaceCount = maxLength - s.length();
			if(paddedSpaceCount > 0)
				padded += spaces.substring(0, paddedSpaceCount);
			
			paddedText.add(padded);
		}
		return paddedText;
	}
	
	/**
	 * Joins the fragments, splits them on newLine, and lines up every occurrence of alignString at
	 * the same display column. It does this by adding spaces just before alignString. Example: "a
	 * = 1" and "abc = 2" with "=" find columns 2 and 4, so the first becomes "a   = 1". Each
	 * output line ends with newLine, and a final empty piece after the last newline is not kept as
	 * a line.
	 */
	public static String alignSelectedText(final Vector<String> selectedText,
																				 final String alignString,
																				 final int tabSize) {
		String s = "";
		for (String t : selectedText)
			s += t;
		Vector<String> lines = new Vector<String>();
		int fromPos = 0;
		int newLinePos = s.indexOf(H2.newLine, fromPos);
		while (-1 != newLinePos) {
			lines.add(0 == newLinePos ? ""
																: s.substring(fromPos, newLinePos));
			fromPos = newLinePos + 1;
			if (fromPos > s.length() - 1)
				break;
			newLinePos = s.indexOf(H2.newLine, fromPos);
		}
		if (fromPos <= s.length() - 1)
			lines.add(s.substring(fromPos));
		
		String tabSpaces = "";
		for (int i = 0; i < tabSize; ++i)
			tabSpaces += ' ';
		Vector<String> expandedLines = new Vector<String>();
		for (String l : lines) {
			String el = "";
			for (int i = 0; i < l.length(); ++i) {
				char c = l.charAt(i);
				// A tab always adds at least one space, then pads to the next multiple of tabSize.
				// With tabSize 4, a tab at column 0 gives 4 spaces and a tab at column 5 pads to
				// column 8. tabSize must be positive, because the modulo by zero throws
				// ArithmeticException.
				if ('\t' == c) {
					el += ' ';
					while (0 != el.length() % tabSize)
						el += ' ';
				}
				else
					el += c;
			}
			expandedLines.add(el);
		}
		
		// The offsets are display columns in the tab-expanded lines; lines without alignString
		// record -1 and never raise maxOffset.
		Vector<Integer> alignTextOffset = new Vector<Integer>();
		for (String l : expandedLines)
			alignTextOffset.add(l.indexOf(alignString));
		int maxOffset = -1;
		for (int o : alignTextOffset)
			if (o > maxOffset)
				maxOffset = o;
		
		for (int i = 0; i < lines.size(); ++i) {
			// The split point comes from the original line, so its tabs are kept, while spaceCount
			// comes from display columns, so padding matches what the editor shows.
			int offset = lines.get(i).indexOf(alignString);
			if (-1 != offset) {
				int spaceCount = maxOffset - alignTextOffset.get(i);
				String temp = (0 == offset) ? ""
																		: lines.get(i).substring(0, offset);
				
				for (int j = 0; j < spaceCount; ++j)
					temp += ' ';
				
				if (offset <= lines.get(i).length() - 1)
					temp += lines.get(i).substring(offset);
				lines.set(i, temp);
			}
		}
		
		s = "";
		for (String l : lines)
			s += l + newLine;
		
		return s;
	}
	
	/**
	 * Empty pieces between adjacent separators are kept, but a trailing one is not. For example
	 * split("a,,b,", ',') gives ["a","","b"], ",a" gives ["","a"], and "" gives an empty vector.
	 */
	public static Vector<String> split(String s, char sep) {
		Vector<String> parts = new Vector<String>();
		int sepPos = s.indexOf(sep);
		while (-1 != sepPos) {
			parts.add(s.substring(0, sepPos));
			if (sepPos != s.length() - 1)
				s = s.substring(sepPos + 1);
			else {
				s = "";
				break;
			}
			sepPos = s.indexOf(sep);
		}
		if (!H2.isNullOrEmpty(s))
			parts.add(s);
		
		return parts;
	}

	public static boolean isSpace(char c) {
		return ' ' == c || '\t' == c
						|| '\n' == c || '\r' == c;
	}
	
	// 1 = yes, 0 = no
	public static boolean StringsAreDifferent(String s1,
																						String s2,
																						int caseSensitive,
																						int ignoreSpaces) {
		// Walks both strings with separate cursors. With ignoreSpaces set, spaces, tabs, CR and LF
		// are skipped on both sides, so "a b" and "ab\n" are equal. With caseSensitive not 1,
		// characters are compared after lowercasing. Any leftover character on either side counts
		// as a difference.
		int i1 = 0;
		int i2 = 0;
		for (;i1 < s1.length(); ++i1, ++i2) {
			if (1 == ignoreSpaces) {
				while (i1 < s1.length()
										 && H2.isSpace(s1.charAt(i1)))
					++i1;
				while (i2 < s2.length()
										 && H2.isSpace(s2.charAt(i2)))
					++i2;
			}
			if (i1 < s1.length()) {
				if (i2 >= s2.length())
					// i.e. s2 is shorter than s1
					return true;
				if (1 == caseSensitive) {
					if (s1.charAt(i1) != s2.charAt(i2))
						return true;
				}
				else if (Character.toLowerCase(s1.charAt(i1))
									!= Character.toLowerCase(s2.charAt(i2)))
					return true;
			}
			else if (i2 < s2.length())
				return true;
		}
		if (i2 < s2.length())
			// i.e. s1 is shorter than s2
			return true;
		
		return false;
	}

	/**
	 * toString returns the display label, which for multi-word kinds contains spaces ("PRIMARY
	 * KEY" for PRIMARY_KEY); name() still returns the identifier.
	 */
	enum ObjType {
		UNKNOWN("UNKNOWN"),
		ROOT("ROOT"),
		FILEFOLDER("FILEFOLDER"),
		FILE("FILE"),
		
		XMLIcon("XMLIcon"),
		HTMLIcon("HTMLIcon"),
		PDFIcon("PDFIcon"),
		WORDIcon("WORDIcon"),
		PPTIcon("PPTIcon"),
		ExcelIcon("ExcelIcon"),
		
		OBJFOLDER("OBJFOLDER"),
		
		RULE("RULE"),
		DEFAULT("DEFAULT"),
		SYSTEM_TABLE("SYSTEM TABLE"),
		PRIMARY_KEY("PRIMARY KEY"),
		FOREIGN_KEY("FOREIGN KEY"),
		INDEX("INDEX"),
		USER_DEFINED_TYPE("USER DEFINED TYPE"),
		TRIGGER("TRIGGER"),
		VIEW("VIEW"),
		FUNCTION("FUNCTION"),
		PROCEDURE("PROCEDURE"),
		TABLE("TABLE"),
		CLUSTER("CLUSTER"),
		SYNONYM("SYNONYM"),
		SEQUENCE("SEQUENCE"),
		PACKAGE("PACKAGE"),
		ASSEMBLY("ASSEMBLY"),
		AGGREGATE("AGGREGATE"),
		PARTITION("PARTITION"),
		FILEGROUP("FILE GROUP"),
		PARTITION_FUNCTION("PARTITION FUNCTION"),
		PARTITION_SCHEME("PARTITION SCHEME"),
		
		SUBPACKAGE("SUBPACKAGE");
		
		private final String s;
		
		ObjType(String s) {
			this.s = s;
		}
		
		public String toString() {
			return s;
		}
	}
	
  /**
   * Changes only leaf icons whose node is an ObjNode with a mapped type; folders, UNKNOWN, ROOT,
   * FILE and the other unmapped kinds keep the default icon. A value that is not an ObjNode throws
   * ClassCastException, which the empty catch swallows. Several kinds share an icon, such as
   * FUNCTION and AGGREGATE, or the three package kinds.
   */
  public static class TreeCellRenderer
   extends DefaultTreeCellRenderer
  {
		@Override
			public Component getTreeCellRendererComponent(JTree tree, Object value,
		                    boolean sel, boolean expanded, boolean leaf, int row,
		                    boolean hasFocus) {
			super.getTreeCellRendererComponent(tree, value, sel,
			                               expanded, leaf, row, hasFocus);
			if (leaf) {
				try {
					ObjNode cell = (ObjNode)value;
					Icon icon = null;
					switch (cell.getType()) {
						case RULE:									icon = Image_Font.RuleIcon; break;
						case DEFAULT:								icon = Image_Font.DefaultIcon; break;
						case SYSTEM_TABLE:					icon = Image_Font.SystemTableIcon; break;
						case PRIMARY_KEY:						icon = Image_Font.PrimaryKeyIcon; break;
						case FOREIGN_KEY:						icon = Image_Font.ForeignKeyIcon; break;
						case USER_DEFINED_TYPE:			icon = Image_Font.ObjectCountIcon; break;
						case TRIGGER:								icon = Image_Font.TriggerIcon; break;
						case VIEW:									icon = Image_Font.ViewIcon; break;
						case FUNCTION:							icon = Image_Font.FunctionIcon; break;
						case AGGREGATE:							icon = Image_Font.FunctionIcon; break;
						case PROCEDURE:							icon = Image_Font.ProcedureIcon; break;
						case TABLE:									icon = Image_Font.TableIcon; break;
						case CLUSTER:								icon = Image_Font.ClusterIcon; break;
						case SYNONYM:								icon = Image_Font.SynonymIcon; break;
						case SEQUENCE:							icon = Image_Font.SequenceIcon; break;
						case PACKAGE:								icon = Image_Font.PackageIcon; break;
						case SUBPACKAGE:						icon = Image_Font.PackageIcon; break;
						case ASSEMBLY:							icon = Image_Font.PackageIcon; break;
						
						case XMLIcon:								icon = Image_Font.XMLIcon; break;
						case HTMLIcon:							icon = Image_Font.DocumentIcon; break;
						case PDFIcon:								icon = Image_Font.PDFIcon; break;
						case WORDIcon:							icon = Image_Font.WORDIcon; break;
						case PPTIcon:								icon = Image_Font.PPTIcon; break;
						case ExcelIcon:							icon = Image_Font.ExcelIcon; break;
						
						case FILEGROUP:							icon = Image_Font.MatrixIcon;break;
						case PARTITION_FUNCTION:		icon = Image_Font.PartFuncIcon;break;
						case PARTITION_SCHEME:			icon = Image_Font.TableResultIcon;break;
						
						default:
							break;
					}
					if (null != icon)
						setIcon(icon);
				}
				catch (Exception ex) {
				}
			}
			return this;
		}
  }
  
	/**
	 * Tree nodes implement this so TreeCellRenderer can pick an icon from getType.
	 */
	public static interface ObjNode {
		public ObjType getType();
		public String getDisplayedText();
	}

  /**
   * The pattern uses "HH", a 24-hour clock. SimpleDateFormat is not thread-safe, so this shared
   * formatter is safe only on one thread.
   */
  static String convert_date_to_string(Date date) {
  	// A null date returns null instead of a formatted string.
  	if(null == date)
  		return null;

  	String ret_str = date_formatter.format(date);

  	return ret_str;
  }

	/**
	 * An empty property comes back as null, so callers test for null rather than for an empty
	 * string.
	 */
	static String get_migration_schema_dir() {
		String dir = H2Properties.getString(H2Properties.MigrationSchemaDir);
		if (0 == dir.length())
			return null;
		return dir;
	}
  
 
	static boolean confirm_to_exec_query() {
		String message_str = "\n Press OK to confirm that you want to execute the query. \n";
		Message_Dialog dialog = new Message_Dialog( "Exit " + H2.PRODUCT_NAME + " Confirmation Dialog", message_str);
		
		dialog.showDialog();
		// True only when the first button, index 0, was pressed; closing the dialog any other way
		// returns false.
		if(dialog.buttonHit == 0)
			return true;
		
		return false;
	}

	static void openFileWithAssociatedApplication(String fileName) {
		// A null or empty name does nothing, and no File is created.
		if (!isNullOrEmpty(fileName)) {
			openFileWithAssociatedApplication(new File(fileName));
		}
	}
	
	/**
	 * Desktop.open is called inside a SwingWorker subclass started with start(). Null files and
	 * directories are skipped, and a DesktopException is only printed.
	 */
	static void openFileWithAssociatedApplication(File file) {
		class _SwingWorker extends SwingWorker {
			File file;
			_SwingWorker(File _file) {
				file = _file;
			}
			public Object construct() {
		  	try {
		  		if (null != file && !file.isDirectory()) {
		  			Desktop.open(file);
		  		}
		  	}
		  	catch (DesktopException ex) {
		  		ex.printStackTrace();
		  	}
		  	return null;
			}
		}
		_SwingWorker worker = new _SwingWorker(file);
		worker.start();
	}

	/**
	 * Checks only the file-name suffix, ignoring case (so "REPORT.PDF" matches), against a fixed
	 * list; the file itself is never read.
	 */
	static boolean is_application(String file_name) {
		String temp_str = file_name.toLowerCase();
		
		if(temp_str.endsWith(".htm"))
			return true;
		if(temp_str.endsWith(".html"))
			return true;
		if(temp_str.endsWith(".pdf"))
			return true;
		if(temp_str.endsWith(".ppt"))
			return true;
		if(temp_str.endsWith(".doc"))
			return true;
		if(temp_str.endsWith(".chm"))
			return true;
		if(temp_str.endsWith(".rtf"))
			return true;
		
		if(temp_str.endsWith(".xls") || temp_str.endsWith(".csv"))
			return true;
		if(temp_str.endsWith(".xml") || temp_str.endsWith(".zip") || temp_str.endsWith(".vsd"))
			return true;
		
		if(temp_str.endsWith(".gif") || temp_str.endsWith(".png") || temp_str.endsWith(".jpg"))
			return true;
		
		return false;
	}

	static void set_status_bar(String message_str) {
		// objectBrowser must already be assigned; it is used without a null check.
		objectBrowser.set_status_bar_button(message_str);
	}
	
	/**
	 * The padding source for alignTextByPaddingTrailingSpaces; its length caps how many spaces one
	 * string can receive.
	 */
	static final String spaces = "                                                                                                                                                                                                   ";
}
