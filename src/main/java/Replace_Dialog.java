/*
 * Builds a non-modal find/replace dialog whose buttons and Enter key hide it and record the user's
 * choice in buttonHit as one of the option constants. The caller reads the text fields and the
 * case checkbox afterwards. showDialog switches the dialog to modal before showing it, so its
 * setVisible call blocks until a listener hides the dialog. Static fields outlive each instance:
 * the last find string pre-fills the next dialog, and the screen position is saved by
 * get_location. restore_location_size and save_location_size move that position to and from
 * H2Properties.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

public class Replace_Dialog extends H2Dialog
{
	/**
	 * Starts as CANCEL_OPTION, so a dialog closed from the window frame, which never assigns it,
	 * reads as cancelled.
	 */
	int buttonHit = CANCEL_OPTION;
	JTextField findField;
	JTextField replaceWithField;
	JCheckBox checkbox;
	/**
	 * Per instance, so only the first show with no saved position is centred over the focused
	 * frame.
	 */
	boolean relativeLocationSet = false;
	static final int CANCEL_OPTION = -1;
	static final int FIND_NEXT_OPTION = 0;
	static final int REPLACE_OPTION = 1;
	static final int REPLACE_ALL_OPTION = 2;
	/**
	 * Shared by all instances; showDialog treats location_x of 0 as no saved position.
	 */
	static int location_x = 0;
	static int location_y = 0;
	/**
	 * Set only by the button listener after a non-empty find, not by the Enter listener.
	 */
	static String last_find_str = "";
	/**
	 * Makes restore_location_size read properties once per run, and lets save_location_size write
	 * only after that read.
	 */
	static boolean restore_size_done = false;

	public Replace_Dialog()
	{
		// Created non-modal; showDialog turns modality on just before display.
		super(Javasql.focusedFrame, "Replace String", false);

		restore_location_size();

		Container content_pane;
		JPanel message_panel;

		content_pane = getContentPane();
		message_panel = new JPanel();

		int text_no = 50;

		findField = new JTextField(text_no);
		findField.setText(last_find_str);
		replaceWithField = new JTextField(text_no);

		JLabel user_filter_label = new JLabel("Find:                ");
		user_filter_label.setDisplayedMnemonic('n');
		JLabel obj_filter_label = new JLabel("Replace with:");
		obj_filter_label.setDisplayedMnemonic('w');

		JPanel control_panel_03 = new JPanel();
		control_panel_03.add(user_filter_label);
		control_panel_03.add(findField);

		JPanel control_panel_04 = new JPanel();
		control_panel_04.add(obj_filter_label);
		control_panel_04.add(replaceWithField);

		JPanel control_panel = new JPanel();
		control_panel.setLayout(new BorderLayout());
		control_panel.setMinimumSize(new Dimension(600, 100));

		control_panel.add("Center", control_panel_03);
		control_panel.add("South", control_panel_04);

		JLabel question_label = new JLabel();
		question_label.setIcon(Image_Font.QuestionIcon);

		message_panel.add("East", question_label);
		message_panel.add("West", control_panel);

		JPanel buttonPanel = new JPanel();

		// Enter in a text field chooses REPLACE_OPTION, not find-next. An empty find field shows a
		// message and leaves the dialog open and buttonHit unchanged.
		ActionListener replaceOnEnter = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				String temp_str = findField.getText();
				if (null != temp_str && temp_str.length() != 0)
				{
					setVisible(false); // Hide dialog
					buttonHit = REPLACE_OPTION;
				}
				else
				{
					new JDialogInfo("Replace String Operation Failed",
							"Find Text Field Can not be empty."
							);
				}
			}
		};
		findField.addActionListener(replaceOnEnter);

		// Enter in the replace field does the same, through the same listener.
		replaceWithField.addActionListener(replaceOnEnter);

		// Each action command is the button's text and is matched by substring, so order matters.
		// "Cancel" is tested first. "Replace All" contains both "All" and "Replace", so "All" must
		// be tested before "Replace". "Find Next" matches "Next".
		ActionListener actionListener = new ActionListener()
		{
			public void actionPerformed(ActionEvent event)
			{
				// Saved before hiding, so the next dialog opens where this one was, even on
				// cancel.
				get_location();

				if ((event.getActionCommand()).indexOf("Cancel") >= 0)
				{
					buttonHit = CANCEL_OPTION;
					setVisible(false); // Hide dialog
				}
				else
				{
					String temp_str = findField.getText();
					if (null != temp_str && temp_str.length() != 0)
					{
						setVisible(false); // Hide dialog

						if ((event.getActionCommand()).indexOf("All") >= 0)
						{
							buttonHit = REPLACE_ALL_OPTION;
						}
						else
							if ((event.getActionCommand()).indexOf("Next") >= 0)
							{
								buttonHit = FIND_NEXT_OPTION;
							}
							else
								if ((event.getActionCommand()).indexOf("Replace") >= 0)
								{
									buttonHit = REPLACE_OPTION;
								}

						last_find_str = temp_str;
					}
					else
					{
						new JDialogInfo("Replace String Operation Failed",
								"Find Text Field Can not be empty."
								);
					}
				}
			}
		}
		;

		// The close box saves the position and disposes without touching buttonHit.
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				get_location();
				dispose();
			}
		}
		);

		JButton next_button = new JButton("Find Next");
		next_button.setMnemonic('f');
		JButton replace_button = new JButton("Replace");
		replace_button.setMnemonic('r');
		JButton replace_all_button = new JButton("Replace All");
		replace_all_button.setMnemonic('l');

		JButton cancel_button = new JButton("Cancel");
		cancel_button.setMnemonic('c');

		checkbox = new JCheckBox(" Case Sensitive    ");
		checkbox.setMnemonic('s');

		replace_button.addActionListener(actionListener);
		next_button.addActionListener(actionListener);
		replace_all_button.addActionListener(actionListener);
		cancel_button.addActionListener(actionListener);

		checkbox.setOpaque(false);

		JLabel blank_label = new JLabel("      ");
		buttonPanel.add(blank_label);
		buttonPanel.add(checkbox);
		buttonPanel.add(next_button);
		buttonPanel.add(replace_button);
		buttonPanel.add(replace_all_button);
		buttonPanel.add(cancel_button);

		content_pane.add("Center", message_panel);
		content_pane.add("South", buttonPanel);

		// These bounds are provisional: showDialog calls pack, which resizes to the content, and
		// then it positions the dialog.
		setBounds(300, 300, 400, 400);
		
		//////////////// Key Mapping Start
		
		getRootPane().getInputMap(JComponent. WHEN_IN_FOCUSED_WINDOW). put( KeyStroke.getKeyStroke( KeyEvent.VK_N, ActionEvent.ALT_MASK), "ActionGotoFindField");
		// Alt+N, put into the input map just above and matching the n shown on the Find label, is
		// bound here to move focus into the find field. The label has no labelFor target, so this
		// binding does that work.
		getRootPane().getActionMap().put("ActionGotoFindField", new ActionGotoFindField());
		
		getRootPane().getInputMap(JComponent. WHEN_IN_FOCUSED_WINDOW). put( KeyStroke.getKeyStroke( KeyEvent.VK_W, ActionEvent.ALT_MASK), "ActionGotoReplaceWithField");
		// Same for Alt+W and the replace field.
		getRootPane().getActionMap().put("ActionGotoReplaceWithField", new ActionGotoReplaceWithField());

		//////////////// Key Mapping End
		
		getRootPane().setDefaultButton(next_button);
		setEscapeButton(cancel_button);

		findField.requestFocus();
		
		H2Help.enableHelpKey(this, H2Help.ID_Replace_Dialog);
	} // End of Constructor  
	
	/**
	 * Truncates the double screen coordinates to ints into the shared statics.
	 */
	public void get_location()
	{
		Point point;
		point = getLocation();
		location_x = (int)point.getX();
		location_y = (int)point.getY();
	}

	/**
	 * pack sizes the dialog to its components. The position comes from the saved x and y, unless x
	 * is 0, in which case the dialog is centred once per instance. Example: a saved position of
	 * x=0, y=250 counts as unsaved.
	 */
	public void showDialog()
	{
		setModal(true);

		pack();

		if (location_x == 0)
		{
			if (!relativeLocationSet)
			{
				setLocationRelativeTo(Javasql.focusedFrame);
				relativeLocationSet = true;
			}
		}
		else
		{
			setLocation(location_x, location_y);
		}

		validate();
		setVisible(true);
	} // End of showDialog


	/**
	 * Focus actions for the Alt key bindings set up in the constructor.
	 */
	class ActionGotoFindField extends AbstractAction {

		public void actionPerformed(ActionEvent e) {
				findField.requestFocus();
		}
	}

	class ActionGotoReplaceWithField extends AbstractAction {

		public void actionPerformed(ActionEvent e) {
				replaceWithField.requestFocus();
		}
	}
	
	/**
	 * Slots 0 and 1 of ReplaceDialogSize hold x and y. A non-positive value becomes 0, so a stored
	 * -20 means the next dialog is centred.
	 */
	static void restore_location_size()
	{
		int size = 0;
		
		if (restore_size_done)
		{
			return;
		}
		else
		{
			restore_size_done = true;
		}
		
		size = H2Properties.getInt(H2Properties.ReplaceDialogSize, 0);
		
		if (size <= 0)
		{
			location_x = 0;
		}
		else
		{
			location_x = size;			
		}
		

		size = H2Properties.getInt(H2Properties.ReplaceDialogSize, 1);
		
		if (size <= 0)
		{
			location_y = 0;
		}
		else
		{
			location_y = size;			
		}
		
	}
	
	
	/**
	 * Writes nothing unless restore_location_size has run this session, so the stored values are
	 * never replaced by defaults that were never loaded.
	 */
	static void save_location_size()
	{
		if (restore_size_done)
		{
			H2Properties.setInt(H2Properties.ReplaceDialogSize, 0, location_x);
			H2Properties.setInt(H2Properties.ReplaceDialogSize, 1, location_y);
		}
	}
}
