/*
 * Keeps a running, numbered log of SQL commands in a window that hides on close, and copies the
 * user's selection from it into the object browser's editor. The constructor registers the
 * instance in H2.queryHistory so other code can call add_sql_command. Each of the three buttons
 * calls its load, insert or append method, and all three read textArea's selected text and write
 * to Object_Browser.textArea.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

class H2QueryHistory extends H2FrameTransient {
    /**
     * Number for the next entry; it only grows, so labels run from [0] upward for the life of the
     * window.
     */
    int item_count = 0;
    JButton loadToEditorButton = new JButton(" Load To Editor   ");
    JButton insertToEditorButton = new JButton(" Insert To Editor ");
    JButton appendToEditorButton = new JButton(" Append To Editor ");
    H2Editor textArea;
    public H2QueryHistory() {
	super(H2.PRODUCT_NAME + " Query History");
	H2.queryHistory = this;
	textArea = new H2Editor(H2Editor.EditorTypeSinglePaneNoDB, this);
	setIconImage(Image_Font.QueryHistoryIcon.getImage());
	Container content_pane = getContentPane();
	JPanel buttonPanel = new JPanel();
	buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
	loadToEditorButton.setMnemonic('l');
	insertToEditorButton.setMnemonic('i');
	appendToEditorButton.setMnemonic('a');
	appendToEditorButton.setIcon(Image_Font.AppendIcon);
	insertToEditorButton.setIcon(Image_Font.InsertIcon);
	loadToEditorButton.setIcon(Image_Font.LoadIcon);
	
	buttonPanel.add(loadToEditorButton);
	buttonPanel.add(insertToEditorButton);
	buttonPanel.add(appendToEditorButton);
	loadToEditorButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		loadToEditor();
	    }
	});
	insertToEditorButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		insertToEditor();
	    }
	});
	appendToEditorButton.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
	    	appendToEditor();
	    }
	});
	content_pane.add(textArea, BorderLayout.CENTER);
	content_pane.add(buttonPanel, BorderLayout.SOUTH);
	textArea.requestFocus();
	addWindowListener(new WindowAdapter() {
	    public void windowClosing(WindowEvent e) {
		// Closing only hides the window, so the log survives and the registered instance stays in
		// use.
		setVisible(false);
	    }
	});
    }
    public void loadToEditor() {
	// Selects everything first so the replacement overwrites the whole editor.
	Object_Browser.textArea.selectAll();
	Object_Browser.textArea.replaceSelection(textArea.getSelectedText());
	Object_Browser.textArea.grabFocus();
    }
    public void insertToEditor() {
	Object_Browser.textArea.replaceSelection(textArea.getSelectedText());
	Object_Browser.textArea.grabFocus();
    }
    public void appendToEditor() {
	Object_Browser.textArea.append(textArea.getSelectedText());
        // Moves the caret to the end so typing continues after the appended text.
        Object_Browser.textArea.setCaretPosition(Object_Browser.textArea.getText().length());
	Object_Browser.textArea.grabFocus();
    }
    /**
     * Entries read "[0]\n<sql>" for the first command and "\n\n[1]\n<sql>" after that, so a blank
     * line separates commands.
     */
    public void add_sql_command(String cmd_str) {
	String line1 = "\n";
        if (item_count == 0) {
	    textArea.append("[" + item_count++ + "]" + line1);
        } else {
	    textArea.append(line1 + line1 + "[" + item_count++ + "]" + line1);
        }
	textArea.append(cmd_str);
    }
}
