/*
 * Modal password prompt built around one JPasswordField. Enter in the field and the OK button both
 * copy the password and set the OK flag before disposing. Cancel and Escape only dispose, leaving
 * the flag false and the password null. The constructor ends by calling doModal, and callers then
 * read getOkFlag and getPassword.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

class JPasswordDialog
	extends H2Dialog
{
	protected javax.swing.JPasswordField passwd_textfield;
	
	/**
	 * Stays false unless OK or Enter closed the dialog.
	 */
	protected boolean m_okFlag = false;
	/**
	 * Null when the dialog was cancelled.
	 */
	String m_password = null;
	public JPasswordDialog(ConnectInfo connInfo)
	{
		super(Javasql.focusedFrame, "Enter Password To Connect To " + connInfo.toString(), true);

		Container content_pane = getContentPane();
		JPanel p = new JPanel();
		
		JLabel label                       =  new JLabel("Password:");
		p.add(label);
		passwd_textfield            = new JPasswordField(30);
		// Enter in the field does the same as OK.
		passwd_textfield.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				m_password = new String(passwd_textfield.getPassword());
				m_okFlag = true;
				dispose();
			}
		});
		p.add(passwd_textfield);

		JPanel p2 = new JPanel();
		JButton OK_button = new JButton("     OK     ");

		OK_button.setMnemonic('o');
		
		ActionListener lst;
		lst = new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					m_password = new String(passwd_textfield.getPassword());
					m_okFlag = true;
					dispose();
				}
			};
		OK_button.addActionListener(lst);
		p2.add(OK_button);

		JButton Cancel_button = new JButton("  Cancel  ");

		Cancel_button.setMnemonic('c');
		
		// Cancel leaves m_password and m_okFlag unchanged.
		lst = new ActionListener()
			{
				public void actionPerformed(ActionEvent event)
				{
					dispose();
				}
			};
		Cancel_button.addActionListener(lst);
		p2.add(Cancel_button);

		JPanel p3 = new JPanel();

		content_pane.add(p3, BorderLayout.NORTH);
		content_pane.add(p, BorderLayout.CENTER);
		content_pane.add(p2, BorderLayout.SOUTH);

		setBounds(0, 0, 400, 150);

		getRootPane().setDefaultButton(OK_button);
		setEscapeButton(Cancel_button);
		passwd_textfield.requestFocus();
		
		setSize(500, 150);
		// pack resizes the dialog to its preferred size, replacing the bounds and size set before
		// it.
		pack();
		validate();
		setLocationRelativeTo(Javasql.focusedFrame);
		
		// Called last, after all components and listeners are in place.
		doModal();

	}
	public boolean getOkFlag()
	{
		return m_okFlag;
	}
	public String getPassword()
	{
		return m_password;
	}
}
