/*
 * Builds a modal dialog with an optional read-only message, one labelled text field, OK and Cancel
 * buttons, and two checkboxes that stay hidden until a caller shows them. A caller constructs the
 * dialog, optionally prefills the field and checkboxes, and calls showDialog. After showDialog
 * returns, it reads buttonHit, getText and the checkbox states. Clicking either button, or
 * pressing Enter in the field, hides the dialog and records which choice closed it.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
* This class is a dialog to input a piece of string.
*/

public class Input_Dialog extends H2Dialog
{
    /**
     * Holds the outcome: -1 before any choice, 0 for OK or Enter in the text field, and 2 for
     * Cancel. It is set to -1 only in the constructor, so a dialog shown again keeps its previous
     * value until a new choice is made.
     */
    int buttonHit;
    public JTextField text_field1;

    private JCheckBox checkbox		= new JCheckBox(" Up           ");
    private JCheckBox checkbox_case	= new JCheckBox(" Case Sensitive");


    public Input_Dialog(String title, String message_str, String label_str1)
    {
	super(Javasql.focusedFrame, true);

	super.setTitle(title);
	Container content_pane = getContentPane();
	// Hiding instead of disposing keeps the components alive, so getText and the checkbox getters
	// still work after the window is closed.
	setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
	buttonHit = -1;

	JPanel message_panel    = new JPanel();
	text_field1 = new JTextField(60);

	JTextArea textarea = new JTextArea();
	textarea.setText(message_str); 
	H2UIManager.setStaticTextAreaFont(textarea);
	textarea.setEditable(false);

	JLabel text_label = new JLabel(label_str1);

	JPanel control_panel_03 = new JPanel();
	H2UIManager.setPanelBackgroundWhite(control_panel_03);
	control_panel_03.add(textarea);	

	JPanel control_panel_04 = new JPanel();
	H2UIManager.setPanelBackgroundWhite(control_panel_04);
	control_panel_04.add(text_label);
	control_panel_04.add(text_field1);

	JPanel control_panel = new JPanel();
	control_panel.setLayout(new BorderLayout());
	H2UIManager.setPanelBackgroundWhite(control_panel);
	H2UIManager.addPanelBorderBlack(control_panel);


	// When there is no message, the read-only text area is left out, and blank labels pad the
	// space above and below the field.
	if(message_str != null) {
	    control_panel.add("Center", control_panel_03);	
	    control_panel.add("South",  control_panel_04);
 
	} else {
	    control_panel.add("North",  new JLabel("   "));
	    control_panel.add("Center", control_panel_04);
	    control_panel.add("South",  new JLabel("   "));
	}

	JLabel question_label = new JLabel();
	question_label.setIcon(Image_Font.QuestionIcon);


	message_panel.add("East", question_label);
	message_panel.add("West", control_panel);


	// button
	JPanel buttonPanel = new JPanel();

	ActionListener actionListener = new ActionListener() 
	{
	    public void actionPerformed(ActionEvent event)
	    {
		// Hides the dialog first, then identifies the button from its action command, which
		// defaults to the button label. Using indexOf tolerates the padding spaces in "      OK
		// " and " Cancel ".
		setVisible(false);
		// 0 = OK, 2 = Cancel
		if(event.getActionCommand().indexOf("OK") >= 0)
		    buttonHit = 0;
		else if(event.getActionCommand().indexOf("Cancel") >= 0)
		    buttonHit = 2;
	    }  
	};

	JButton ok = new JButton("      OK      ");
	ok.setMnemonic('o');

	JButton cancel = new JButton(" Cancel ");

	ok.addActionListener(actionListener);
	cancel.setMnemonic('c');

	cancel.addActionListener(actionListener);

	checkbox_case.setOpaque(false);

	checkbox.setMnemonic('u');
	checkbox.setOpaque(false);

	checkbox_case.setMnemonic('s');

	buttonPanel.add(checkbox_case);
	buttonPanel.add(checkbox);
	buttonPanel.add(ok);
	buttonPanel.add(cancel);
	// end of button

	content_pane.add("Center", message_panel);
	content_pane.add("South",  buttonPanel);
	// This size and position are provisional. showDialog later calls pack and
	// setLocationRelativeTo(null), which replace them with the preferred size, centered on the
	// screen.
	setBounds(300, 300, 400, 400);

	// Pressing Enter in the field accepts the input like OK, but through this listener rather than
	// the OK button's.
	text_field1.addActionListener(new ActionListener() 
	{
	    public void actionPerformed(ActionEvent e)
	    {
		setVisible(false);
		buttonHit = 0;
	    }
	});

	getRootPane().setDefaultButton(ok);
	setEscapeButton(cancel);

	text_field1.requestFocus();

	// Both checkboxes start hidden. Callers use showDirectionCheckbox and showCaseCheckbox to make
	// them visible before calling showDialog.
	checkbox.setVisible(false);
	checkbox_case.setVisible(false);
    }

    public void showDialog()
    {	
	setModal(true);
	// pack runs after callers have had the chance to show the checkboxes, so the computed size
	// includes them. The field's text is then selected so that typing replaces any prefilled
	// value.
	pack();

	text_field1.requestFocus();
	text_field1.selectAll();
	setLocationRelativeTo(null);
	super.doModal();
    }

    public String getText() {
	return text_field1.getText();
    }

    public void setText(String s) {
	text_field1.setText(s);
    }

    public void showDirectionCheckbox(boolean bShow)  { 
	checkbox.setVisible(bShow); 
    }


    public void showCaseCheckbox(boolean bShow)  { 
	checkbox_case.setVisible(bShow); 
    }

    public void checkDirectionCheckbox(boolean bChecked)  { 
	checkbox.setSelected(bChecked); 
    }

    public void checkCaseCheckbox(boolean bChecked)  { 
	checkbox_case.setSelected(bChecked); 
    }

    public boolean isDirectionCheckboxChecked() {
	return checkbox.isSelected();
    }

    public boolean isCaseCheckboxChecked() {
	return checkbox_case.isSelected();
    }

}
