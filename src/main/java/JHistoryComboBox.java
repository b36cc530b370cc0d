/*
 * Editable combo box that keeps a most-recent-first history of entered strings, stored through
 * H2Properties under an integer ID, and completes typed text inline. Text committed with Enter in
 * KeyAdaptor goes through add, which removes duplicates, puts the entry first, caps the list at 30
 * and calls save. save writes the list and reloads every registered box with the same ID from the
 * static registry, so boxes sharing an ID show one history. Item events copy the chosen item into
 * the text field of the custom Editor.
 */
import java.awt.Component;
import java.awt.event.ItemEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTextField;

public class JHistoryComboBox
	extends JComboBox
	implements java.awt.event.FocusListener
{
	/**
	 * Registry of live instances, used by save() to refresh boxes with the same ID; entries are
	 * added in init and addNotify and removed in removeNotify and finalize.
	 */
	private static final java.util.Vector<JHistoryComboBox> comboBoxes = new Vector<JHistoryComboBox>();

	/**
	 * Key for storing the history; every registered box with an equal ID is reloaded after any of
	 * them saves.
	 */
	private int                      m_ID       = H2Properties.Unknown;
	private KeyAdaptor               keyAdaptor;
	private JHistoryComboBox.Editor  editor;
	/**
	 * Told about Enter presses, but only if it implements JHistoryComboBoxListener.
	 */
	private java.awt.Component       owner;
	/**
	 * When bSetDefault is true, init adds this entry to the history and shows it; the text-taking
	 * constructors assign it before calling init so init sees it.
	 */
	private String                   defaultText = "*";
	/**
	 * When false, add and auto-completion compare entries without regard to case.
	 */
	private boolean                  caseSensitive = false;

	/**
	 * add drops the oldest (last) entry once the count goes past this.
	 */
	private static final int MAX_HISTORY_LEN = 30;

	public JHistoryComboBox(java.awt.Component _owner, int ID)
	{
		init(_owner, ID, -1, true);// no specific _column,  use default
	}
	public JHistoryComboBox(java.awt.Component _owner, int ID, boolean bSetDefault)
	{
		init(_owner, ID, -1, bSetDefault);
	}
	public JHistoryComboBox(java.awt.Component _owner, int ID, String _defaultText)
	{
		defaultText = _defaultText;
		init(_owner, ID, -1, true);// no specific _column,  use default
	}
	public JHistoryComboBox(java.awt.Component _owner, int ID, int column, String _defaultText)
	{
		defaultText = _defaultText;
		init(_owner, ID, column, true);
	}
	public JHistoryComboBox(java.awt.Component _owner, int ID, int column)
	{
		init(_owner, ID, column, true);
	}
	public JHistoryComboBox(java.awt.Component _owner, int ID, int column, boolean bSetDefault)
	{
		init(_owner, ID, column, bSetDefault);
	}
	/**
	 * Fixed 50 by 0 minimum, whatever the content.
	 */
	public java.awt.Dimension getMinimumSize()
	{
		java.awt.Dimension dim = new java.awt.Dimension(50, 0);
		return dim;
	}
	/**
	 * On first display init has already registered the box, so this branch runs only when it
	 * returns after removeNotify; it reloads to pick up saves made meanwhile and keeps the typed
	 * text.
	 */
	public void addNotify()
	{
		super.addNotify();
		if (!comboBoxes.contains(this))
		{
			comboBoxes.add(this);
			String s = getText();
			load();
			setText(s);
		}
	}
	public void removeNotify()
	{
		comboBoxes.remove(this);
		super.removeNotify();
	}
	/**
	 * Removes this box from the registry by identity, the same cleanup removeNotify does.
	 */
	protected void finalize()
		throws Throwable
	{
		for (int i = 0; i < comboBoxes.size(); i++)
		{
			if (comboBoxes.elementAt(i) == this)
			{
				comboBoxes.removeElementAt(i);
				break;
			}
		}
		super.finalize();
	}
	public void setCaseSensitive(boolean flag)
	{
		caseSensitive = flag;
	}
	public boolean getCaseSensitive()
	{
		return caseSensitive;
	}
	/**
	 * Empty strings are ignored. Example, case-insensitive, items ["abc","x"], add("ABC"): "abc"
	 * is removed, "ABC" is inserted at index 0 and selected, giving ["ABC","x"], then the list is
	 * saved.
	 */
	public void add(String item)
	{
		if (0==item.length())
		{
			return;
		}
		if (!caseSensitive)
		{
			// removing items with same text but different case
			for (int i = getItemCount(); i>0; i--)
			{
				if (0==getItemAt(i-1).toString().compareToIgnoreCase(item))
				{
					// an identical item is found. Delete it
					this.removeItemAt(i-1);
				}
			}
		}
		else
	    {
			// In case-sensitive mode only an exactly equal item is removed.
			this.removeItem(item);
	    }
		this.insertItemAt(item, 0);
		// Selecting fires item events, which put the item's text in the editor.
		this.setSelectedItem(item);

		if (this.getItemCount() > MAX_HISTORY_LEN)
		{
			this.removeItemAt(this.getItemCount() - 1);
		}
		save();
	}
	/**
	 * Rebuilds the items from storage: the count is read under index 0 and entries under 1..count,
	 * stopping at the first null or empty one. Removing and adding items fires selection events
	 * that rewrite the editor text, so callers save and restore getText around this.
	 */
	public void load()
	{
		if (getItemCount() > 0)
		{
			removeAllItems();
		}
		int count = H2Properties.getInt(m_ID, 0);
		for (int i = 0; i < count; i++)
		{
			String item = H2Properties.getString(m_ID, i + 1);
			if ((null==item) || (0==item.length()))
			{
				break;
			}
			super.addItem(item);
		}
	}
	/**
	 * With no items nothing is written, and the reload below then refills this box from what is
	 * already stored.
	 */
	public void save()
	{
		int count = getItemCount();
		if (count > 0)
		{
			H2Properties.setInt(m_ID, 0, count);
			for (int i = 0; i < count; i++)
			{
				H2Properties.setString(m_ID, i+1, getItemAt(i).toString());
			}
		}
		// reloading all combo boxes sharing the same ID
		for (int i = 0; i < comboBoxes.size(); i++)
		{
			JHistoryComboBox cb = comboBoxes.elementAt(i);
			if (cb.m_ID == m_ID)
			{
				String s = cb.getText();
				cb.load();
				cb.setText(s);
			}
		}

	}
	/**
	 * Works because Editor hands out a JTextField subclass as its editor component.
	 */
	public String getText()
	{
		return ((JTextField) this.getEditor().getEditorComponent()).getText();
	}
	public void setText(String text)
	{
		((JTextField) this.getEditor().getEditorComponent()).setText(text);
	}
	// FocusListener interface methods
	public void focusGained(java.awt.event.FocusEvent e)
	{
		JTextField textField = (JTextField) this.getEditor().getEditorComponent();
		textField.selectAll();
		textField.grabFocus();
	}
	public void focusLost(java.awt.event.FocusEvent e)
	{
	}
	// Overridden methods 
	protected void fireItemStateChanged(ItemEvent e)
	{
		super.fireItemStateChanged(e);
		Object item = e.getItem();
		if (null != item)
		{
			setText(item.toString());
		}
	}

	// private methods
	private void init(java.awt.Component _owner, int ID, int column, boolean bSetDefault)
	{
		owner = _owner;
		m_ID = ID;
		editor = new Editor(column);
		setEditor(editor);
		setEditable(true);
		// Loading first means the default entry is put on top of the stored history, and add then
		// saves it.
		load();

		// Registered here, which is why addNotify skips reloading on first display.
		comboBoxes.add(this);
		keyAdaptor = new KeyAdaptor(this);
		addFocusListener(this);
		if (bSetDefault)
		{
			add(defaultText);
			setText(defaultText);
		}
		((JTextField) this.getEditor().getEditorComponent()).setCursor(H2.defaultCursor);
	}

	// nested classes
	class KeyAdaptor extends java.awt.event.KeyAdapter
	{
		protected JHistoryComboBox m_comboBox;
		protected JTextField          m_editor;

		public KeyAdaptor(JHistoryComboBox comboBox)
		{
			m_comboBox = comboBox;
			m_editor = (JTextField) comboBox.getEditor().getEditorComponent();
			m_editor.addKeyListener(this);
		}

		/**
		 * Enter commits the text; other printable keys trigger prefix completion against the
		 * items.
		 */
		public void keyReleased(java.awt.event.KeyEvent e)
		{
			char ch = e.getKeyChar();
			if ('\n' == ch)
			{
				JTextField textField = (JTextField) JHistoryComboBox.this.getEditor().getEditorComponent();
				// Cuts the completed tail still selected, so only what was typed is stored.
				textField.replaceSelection(""); // deletes the selected (auto-completed) text
				m_comboBox.add(m_editor.getText());
				if (m_comboBox.owner instanceof JHistoryComboBoxListener)
				{
					((JHistoryComboBoxListener) m_comboBox.owner).onEnterKeyReleased(m_comboBox);
				}
				return;
			}
			// Control keys such as Backspace return here, so deleting text does not complete it
			// again.
			if ((ch == java.awt.event.KeyEvent.CHAR_UNDEFINED) || Character.isISOControl(ch))
			{
				return;
			}
			int pos = m_editor.getCaretPosition();
			String str = m_editor.getText();
			if (str.length() == 0)
			{
				return;
			}
			// Items are tried in list order, most recent first, and the first match wins.
			for (int k = 0; k < m_comboBox.getItemCount(); k++)
			{
				String item = m_comboBox.getItemAt(k).toString();
				String itemCompare = item;
				String strCompare = str;
				if (!m_comboBox.getCaseSensitive())
				{
					itemCompare = item.toUpperCase();
					strCompare = str.toUpperCase();
				}
				if (itemCompare.startsWith(strCompare))
				{
					// Example: "sel" typed with item "SELECT * FROM t", case-insensitive: the text
					// becomes "sel" + "ECT * FROM t", keeping the user's own case for the typed
					// part.
					m_editor.setText(str + item.substring(str.length()));
					m_editor.setCaretPosition(item.length());
					// Caret goes to the end, then the selection is pulled back to where the caret
					// was, so the completed tail is selected and the next keystroke overwrites it.
					m_editor.moveCaretPosition(pos);
					break;
				}
			}
		}
	}

	/**
	 * Replaces the base editor's component with its own TextField, created with the given column
	 * count.
	 */
	class Editor
		extends javax.swing.plaf.basic.BasicComboBoxEditor implements javax.swing.ComboBoxEditor
	{
		private TextField textField;
		public Component getEditorComponent()
		{
			return textField;
		}

		public Editor(int column)
		{
			// Zero or a negative count gives a text field with the default width.
			if (column <= 0)
			{
				textField = new TextField();
			}
			else
			{
				textField = new TextField(column);
			}
		}
		JTextField getTextField()
		{
			return textField;
		}

		private class TextField extends JTextField
		{
			public TextField()
			{
				super();
			}

			public TextField(int columns)
			{
				super(columns);
			}
			public void updateUI()
			{
				super.updateUI();
				// The superclass constructor calls updateUI before Editor has assigned textField,
				// so the border is only applied on later UI changes.
				if (textField != null)
				{
					H2UIManager.showTextFieldBorderThin(textField);
				}
			}
		}
	}

}
