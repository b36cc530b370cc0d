/*
 * Provides a JDialog, through H2DialogBase, that records an integer choice and returns it from
 * doModal once the modal dialog closes. The choice starts as ID_CANCEL, so closing the window
 * without any handler setting it reports a cancel. ButtonActionHandler forwards button clicks to
 * the onButtonAction hook. ActionGotoComponent moves focus to a given component, and
 * setEscapeButton binds ESC to clicking a chosen button.
 */
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLayeredPane;
import javax.swing.KeyStroke;

/**
 * JDialog with a user choice result, ID_CANCEL by default
 */
public class H2Dialog extends H2DialogBase
{
	/**
	 * Static initializers run in textual order, so the constants below become ID_OK=0,
	 * ID_CANCEL=1, ID_YES=2 and ID_NO=3, and the counter ends at 4.
	 */
	private static int ID_CHOICE_COUNT = 0;

	public static final int ID_OK     = ID_CHOICE_COUNT++;
	public static final int ID_CANCEL = ID_CHOICE_COUNT++;
	public static final int ID_YES = ID_CHOICE_COUNT++;
	public static final int ID_NO = ID_CHOICE_COUNT++;

	//-----------------------------------------------------
	//------------- RESERVED DIALOG ID -------
	//-----------------------------------------------------
	public static final int ID_CHOICE_USER_DEFINED_START = 1000;

	/** NB: default ID_CANCEL */
	protected int choice = ID_CANCEL;

	/**
	 * constructor without parent window
	 */
	public H2Dialog()
	{}

	public H2Dialog(Frame owner)
	{
		super(owner);
	}

	public H2Dialog(Frame owner, boolean modal)
	{
		super(owner, modal);
	}

	public H2Dialog(Frame owner, String title)
	{
		super(owner, title);
	}

	public H2Dialog(Frame owner, String title, boolean modal)
	{
		super(owner, title, modal);
	}

	public H2Dialog(Dialog owner, String title, boolean modal)
	{
		super(owner, title, modal);
	}

	/**
	 * Binds the ESC key so that it clicks the given button.
	 * @param escapeButton
	 */
	void setEscapeButton(final JButton escapeButton){
		// The same name is the key in both the ActionMap and the InputMap; this shared key is what
		// links the keystroke to the action.
		String actionName = "Close";
		Action closeAction = new AbstractAction(actionName) {
			public void actionPerformed(ActionEvent e) {
				escapeButton.doClick();
			}
		};
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		JLayeredPane layeredPane = getLayeredPane();
		layeredPane.getActionMap().put(actionName, closeAction);
		// WHEN_IN_FOCUSED_WINDOW makes ESC fire whichever component inside the dialog holds focus.
		layeredPane.getInputMap(JLayeredPane.WHEN_IN_FOCUSED_WINDOW).put(stroke, actionName);
	}
	/**
	 * Shows the dialog modally and returns the user choice.
	 */
	public int doModal()
	{
		// Modality must be set before setVisible so that the setVisible call blocks until the
		// dialog is hidden.
		setModal(true);
		pack();
		// With a null parent, setLocationRelativeTo centres the dialog on the screen.
		setLocationRelativeTo(getParent());
		setVisible(true);
		// setVisible(true) returns once the dialog is closed
		return choice;
	}

	public int getChoice() {
		return choice;
	}

	public void setChoice(int choice) {
		this.choice = choice;
	}

	/*---------------------------------------------------------------
	 * Mnemonic ACTION
	 -----------------------------------------------------------------------------*/
	class ActionGotoComponent extends AbstractAction
	{
		private Component component;

		ActionGotoComponent(Component _component)
		{
			component = _component;
		}

		public void actionPerformed(ActionEvent e)
		{
			component.requestFocus();
		}
	}

	/*---------------------------------------------------------------
	 * BUTTON ACTION
	 -----------------------------------------------------------------------------*/
	class ButtonActionHandler implements ActionListener
	{
		private JButton button;

		public ButtonActionHandler(JButton _button)
		{
			button = _button;
		}

		/**
		 * Forwards the button this handler was built with, so a single onButtonAction override can
		 * tell the buttons apart.
		 */
		public void actionPerformed(ActionEvent event)
		{
			onButtonAction(button, event);
		}
	}

	protected void onButtonAction(JButton button, ActionEvent event)
	{
	}

	@Override
	public void setSize(int width, int height)
	{
        // Pinning the preferred, minimum and maximum sizes to the same value keeps a later pack or
        // layout from resizing the dialog.
        super.setSize(width, height);
        Dimension dim = new Dimension(width, height);
        setPreferredSize(dim);
        setMaximumSize(dim);
        setMinimumSize(dim);
	}
}
