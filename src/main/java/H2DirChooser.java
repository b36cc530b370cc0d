import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog wrapping a JFileChooser that selects a directory.
 */
public class H2DirChooser extends H2Dialog implements ActionListener
{
	JFileChooser   chooser;
	String         dir;

	int            returnVal;

	/**
	 * A null directory is resolved to ".." only when the dialog is shown.
	 */
	public H2DirChooser(String _dir)
	{
		super(Javasql.focusedFrame, "Select a directory", true);
		dir = _dir;
	}

	private void init()
	{
		if (null == dir)
			dir = ".."; // by default, go to parent
		File dir_file = new File(dir);
		chooser = new JFileChooser (dir_file); 
		chooser.setFileView(new H2FileChooser.H2FileView());
		chooser.setMultiSelectionEnabled(false);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setApproveButtonText("OK");
		if (H2.isMotif())
			changeLabelText(chooser, "Enter file name:", "Directory:");
		else
			changeLabelText(chooser, "File Name:", "Directory:");

        // Remove the extra gap under the file name field of the JFileChooser
		if (!H2.isMotif()) {
			// Relies on the non-Motif chooser layout, where child 3 is a JPanel and its child 2 is
			// the filter row. A different look and feel can throw here.
			JPanel filePanel = (JPanel)chooser.getComponent(3);
			filePanel.remove(2); // removes the filter by index
		}
		JPanel control_panel = new JPanel();
		control_panel.setLayout(new BorderLayout());
		
		JPanel aux_panel = getAuxPanel();
		if (null != aux_panel)
			control_panel.add(aux_panel, BorderLayout.NORTH);
		
		control_panel.add(chooser, BorderLayout.CENTER);
		
		getContentPane().add(control_panel, BorderLayout.CENTER);
		pack(); // pack after adding the JFileChooser so its components are realized.
		// Closing the window counts as cancel, but only returnVal changes; choice keeps its
		// ID_CANCEL default.
		addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent evt ) {
				setVisible(false);
				returnVal = JFileChooser.CANCEL_OPTION;
			}
		});
		chooser.addActionListener(this);
		pack();
		H2FileChooser.setFileChooserPreferredDimension(this);
		setLocationRelativeTo(Javasql.focusedFrame);
	}
	/**
	 * Initializes the dialog, shows it modally and returns the user choice.
	 */
	public int doModal()
	{
		init();
		return super.doModal();
	}
	public String getDir()
	{
		return dir;
	}
	/**
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	public void actionPerformed(ActionEvent evt)
	{
		// Any command text containing "Cancel" is treated as cancel, including
		// JFileChooser.CANCEL_SELECTION.
		if (evt.getActionCommand().indexOf("Cancel")>= 0) // the cancel action command contains "Cancel"
		{
			returnVal = JFileChooser.CANCEL_OPTION;
			setVisible(false);
			return;
		}
		File selectedFile = chooser.getSelectedFile();
		// With no selection, dir and returnVal keep their previous values while the dialog still
		// closes.
		if (selectedFile != null) // this will be null if user just pressed ok w/o selecting any file
		{
			dir = selectedFile.getPath();
			dir = FileService.CheckDirPath(dir);
			// Remember the last dir path so that the next selection can browse the same dir
			returnVal = JFileChooser.APPROVE_OPTION;
			FileService.last_dir_path = dir;
		}
		// A subclass returning false keeps the dialog open for further input.
		if (false == onOKButtonClicked())
			return; // supposed to simply return here if we are not done yet!!!
		setVisible(false);
	} 
	/**
	 * Recursively searches comp for a JLabel whose text equals from and changes it to to.
	 * @return true if a label was changed
	 */
	protected boolean changeLabelText(Component comp, String from, String to) {
		// Is this to change the label?
		if (comp instanceof JLabel) {
			// OK, let's change the label
			JLabel label = (JLabel)comp;
			if (from.equals(label.getText())) {
				label.setText(to);
				return true;
			}
		} else if (comp instanceof Container) {
			// find the label inside the child components
			Container container = (Container)comp;
			Component children[] = container.getComponents();
			for (int i = 0; i < children.length; i++) {
				if (changeLabelText(children[i], from, to))
					return true;
			}
		}

		return false;
	}

	protected JPanel getAuxPanel()
	{
		return null;
	}

	protected boolean onOKButtonClicked()
	{
		return true;
	}
};
