/*
 * Opens a transient frame with an empty H2TextArea in the centre, exposed as result_ta, and a
 * Close button below it. The button and the window close box both dispose the frame.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

class ResultDialog extends H2FrameTransient implements ActionListener
{
	H2TextArea result_ta;  
	public ResultDialog(String title)
	{
		super(title);
		
		setIconImage(Image_Font.InformationIcon.getImage());
		
		result_ta = new H2TextArea();

		JPanel p = new JPanel();

		JButton dismiss = new JButton("     Close    ");
		dismiss.addActionListener(this);
		p.add(dismiss);

		getContentPane().add(p, "South");
		getContentPane().add(result_ta, "Center");
		addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent e)
			{
				dispose();
			}
		}
		);
	} // End of Constructor 
	
	/**
	 * Only the Close button registers this listener, so every action disposes the frame.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		dispose();
	}
} // End of class ResultDialog
