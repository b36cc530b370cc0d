/*
 * Builds a dialog for extracting a schema to files, with three checkbox groups (object types
 * written one file per object, types written one file per type, and options), an optional extra
 * panel, an output-directory field and Extract/Cancel buttons. The constructor calls the get*
 * hooks once to get the checkbox labels and lays out the panels. Extract reads the checkbox states
 * back into the protected fields dir, oneFileForEachObjectTypes, oneFileForEachTypeTypes and
 * options, then starts the worker returned by onExtract. The two buttons switch between running
 * and idle until Cancel, window close or onWorkerFinished restores them. logResults appends a
 * summary to the shared results dialog, and JProgress drives a frame's progress bar.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class ExtractSchemaCommon extends H2FrameDialog {
	/**
	 * Label of the extra first checkbox in both type groups; the listeners and the Extract handler
	 * treat checkbox allTypesIndex as this one.
	 */
	protected static String allTypes = "All Types"; 
	protected static int allTypesIndex = 0;
	/**
	 * Column counts passed to createCheckboxPanel for the type groups and the options group.
	 */
	private static int typeCheckBoxColCount = 4;
	private static int optionColCount = 2;
	/**
	 * Lower bound on the dialog width after pack().
	 */
	private static int minDlgWidth = 700;

	/**
	 * Worker returned by onExtract while an extraction runs; Cancel and window close interrupt it
	 * and set it back to null.
	 */
	protected SwingWorker runningThread;
	private Vector <JCheckBox> oneFileForEachObjectCheckBoxes = new Vector<JCheckBox>();
	private Vector <JCheckBox> oneFileForEachTypeCheckBoxes = new Vector<JCheckBox>();
	private Vector <JCheckBox> optionCheckBoxes = new Vector<JCheckBox>();

	public JTextField dirTextField  = new JTextField();
	private JButton browseButton = new JButton("  Browse");

	private JButton extractButton = new JButton("Extract", Image_Font.ExtractSchemaIcon);
	private JButton cancelButton = new JButton("Cancel", Image_Font.CancelExecutionIcon);

	protected ConnectInfo connInfo;
	protected String dir;
	/**
	 * Before Extract these hold the full label lists used to build the checkboxes; each Extract
	 * click replaces them with the selected labels only.
	 */
	protected Vector<String> oneFileForEachObjectTypes;
	protected Vector<String> oneFileForEachTypeTypes;
	protected Vector<String> options;

	// Create an ResultDialog instance.
	protected ResultDialog resultsDlg = new ResultDialog("Extract Schema Results");

	protected String newLine = "\n";
	/**
	 * Reference to the dialog itself for use inside the anonymous listeners, where this means the
	 * listener.
	 */
	protected JFrame thisFrame = this;
	
	static Border option_border = BorderFactory.createLineBorder(Color.BLACK, 4);
	static Color button_color = new Color(229, 245, 230);
	
	/**
	 * init calls overridable hooks from this constructor, so a subclass override runs before the
	 * subclass's own field initializers and must not depend on them.
	 */
	public ExtractSchemaCommon() {
		init();
	}
	
	private void init() {
		browseButton.setIcon(Image_Font.OpenedFolderIcon);
		dirTextField.setBorder(BorderFactory.createLineBorder(Color.BLACK, 3));
		
		connInfo = H2.connInfo.copyConnection();
		
		setTitle("Extract Schema" + connInfo.get_connect_title_string());
		setIconImage(Image_Font.ExtractSchemaIcon.getImage());

		// oneFileForEachObject selection.
		oneFileForEachObjectTypes = getOneFileForEachObjectTypes();
		// The hook must return a non-null, modifiable Vector because the pseudo-entry is inserted
		// at the front; for example [A, B] becomes [All Types, A, B].
		oneFileForEachObjectTypes.insertElementAt(allTypes, allTypesIndex);
		
		JPanel oneFileForEachObjectPanel = H2UIManager.createCheckboxPanel(oneFileForEachObjectTypes, typeCheckBoxColCount, oneFileForEachObjectCheckBoxes);
		oneFileForEachObjectPanel.setBorder(BorderFactory.createTitledBorder(option_border, "  One File for Each Object   "));

		// oneFileForEachType selection.
		oneFileForEachTypeTypes = getOneFileForEachTypeTypes();
		oneFileForEachTypeTypes.insertElementAt(allTypes, allTypesIndex);
		JPanel oneFileForEachTypePanel = H2UIManager.createCheckboxPanel(oneFileForEachTypeTypes, typeCheckBoxColCount, oneFileForEachTypeCheckBoxes);
		oneFileForEachTypePanel.setBorder(BorderFactory.createTitledBorder(option_border, "  One File for Each Type     "));

		// Options.
		options = getOptions();
		JPanel optionPanel = H2UIManager.createCheckboxPanel(options, optionColCount, optionCheckBoxes);
		optionPanel.setBorder(BorderFactory.createTitledBorder(option_border, "  Options                                "));

		extractButton.setIconTextGap(6);
		extractButton.setMnemonic('e');
		cancelButton.setIconTextGap(6);
		cancelButton.setMnemonic('c');
		
		extractButton.setBackground(button_color);
		cancelButton.setBackground(button_color);

		// Create the directory chooser panel.
		JPanel dirPanel = new JPanel();
		H2UIManager.setPanelBackgroundLite(dirPanel);
		dirPanel.setBorder(BorderFactory.createTitledBorder(option_border, "  Output Directory                ") );

		dirPanel.setLayout(new GridBagLayout());
		
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(4, 4, 4, 4);

		c.gridx = 0;
		c.gridy = 0;
		// The text field takes all extra width (weightx 1), while the Browse button in column 1
		// keeps its preferred width (weightx 0).
		c.weightx = 1;
		c.fill = GridBagConstraints.BOTH;
		dirPanel.add(dirTextField, c);

		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 0;
		dirPanel.add(browseButton, c);
		browseButton.setMnemonic('b');

		// Create the button panel.
		JPanel buttonPanel = new JPanel();
		buttonPanel.setBorder(H2.table_border);
		H2UIManager.setPanelBackgroundLite(buttonPanel);
		H2UIManager.addPanelInset(buttonPanel);
		
		// A one-row, four-cell grid with empty panels at both ends, so Extract and Cancel sit in
		// the two middle cells at equal width.
		buttonPanel.setLayout(new GridLayout(1, 4, 10, 10));
		JPanel dummyPanelLeft = new JPanel(), dummyPanelRight = new JPanel();
		H2UIManager.setPanelBackgroundLite(dummyPanelLeft);
		H2UIManager.setPanelBackgroundLite(dummyPanelRight);

		buttonPanel.add(dummyPanelLeft);
		buttonPanel.add(extractButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(dummyPanelRight);

		Vector<JPanel> topSubPanels = new Vector<JPanel>();
		topSubPanels.add(oneFileForEachObjectPanel);
		topSubPanels.add(oneFileForEachTypePanel);
		topSubPanels.add(optionPanel);
		
		JPanel topPanel = new JPanel();
		H2UIManager.setPanelBackgroundLite(topPanel);
		// One row per sub panel, which stacks the three checkbox groups vertically.
		topPanel.setLayout(new GridLayout(topSubPanels.size(), 1, 30, 30)); 

		for(JPanel p : topSubPanels) {
			H2UIManager.setPanelBackgroundLite(p);
			topPanel.add(p);
		}

		JPanel auxAndDirPanel = new JPanel(new BorderLayout(20, 20));
		H2UIManager.setPanelBackgroundLite(auxAndDirPanel);

		// A subclass may add a panel above the directory chooser; when the hook returns null, only
		// the directory panel is placed.
		JPanel auxPanel = getAuxPanel();
		if(null != auxPanel) {
			auxAndDirPanel.add(auxPanel, BorderLayout.NORTH);
			H2UIManager.setPanelBackgroundLite(auxPanel);
		}
		auxAndDirPanel.add(dirPanel, BorderLayout.SOUTH);

		JPanel outterMostPanel = new JPanel(new BorderLayout(10, 10));
		H2UIManager.setPanelBackgroundLite(outterMostPanel);
		H2UIManager.addPanelInset(outterMostPanel);

		outterMostPanel.add(topPanel, BorderLayout.NORTH);
		outterMostPanel.add(auxAndDirPanel, BorderLayout.CENTER);
		outterMostPanel.add(buttonPanel, BorderLayout.SOUTH);

		getContentPane().add(outterMostPanel, BorderLayout.CENTER);

		// Dark background behind the panels.
		final Color back_color = new Color(9, 57, 88);
		topPanel.setBackground(back_color);
		buttonPanel.setBackground(back_color);
		auxAndDirPanel.setBackground(back_color);
		
		dummyPanelRight.setBackground(back_color);
		dummyPanelLeft.setBackground(back_color);
		outterMostPanel.setBackground(back_color);
		
		// All types is clicked.
		oneFileForEachObjectCheckBoxes.get(allTypesIndex).addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				JCheckBox cb = (JCheckBox) event.getSource();
				for (int i = 0; i < oneFileForEachObjectCheckBoxes.size(); i++) {
					if (i != allTypesIndex) {
						oneFileForEachObjectCheckBoxes.get(i).setEnabled(!cb.isSelected());
					}
				}
			}
		});
		
		oneFileForEachTypeCheckBoxes.get(allTypesIndex).addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
				JCheckBox cb = (JCheckBox) event.getSource();
				for (int i = 0; i < oneFileForEachTypeCheckBoxes.size(); i++) {
					if (i != allTypesIndex) {
						oneFileForEachTypeCheckBoxes.get(i).setEnabled(!cb.isSelected());
					}
				}
			}
		});

		browseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				String dir = FileService.select_dirpath();
				// If the chooser returns null or an empty path, the previous text stays.
				if (!H2.isNullOrEmpty(dir)) {
					dirTextField.setText(dir);
				}
			}
		});

		extractButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The directory is taken as typed; only an empty value is rejected.
				dir = dirTextField.getText();
				if (H2.isNullOrEmpty(dir)) {
					new JDialogInfo("Please specify an output directory.", JDialogInfo.ICON_STOP);
					return;
				}

				// one_file for each object Types.
				oneFileForEachObjectTypes = new Vector<String>();
				// With All Types checked, every other label is collected whatever its own state.
				// Otherwise only the checked boxes are used, and All Types cannot be among them
				// because it is unchecked.
				if(oneFileForEachObjectCheckBoxes.get(allTypesIndex).isSelected()) {
					for (JCheckBox cb : oneFileForEachObjectCheckBoxes){
						if(cb != oneFileForEachObjectCheckBoxes.get(allTypesIndex)) {
							oneFileForEachObjectTypes.add(cb.getText());
						}
					}
				} else {
					for (JCheckBox cb : oneFileForEachObjectCheckBoxes){
						if(cb.isSelected()) {
							oneFileForEachObjectTypes.add(cb.getText());
						}
					}
				}

				// one_file for each Types.
				oneFileForEachTypeTypes = new Vector<String>();
				if(oneFileForEachTypeCheckBoxes.get(allTypesIndex).isSelected()) {
					for (JCheckBox cb : oneFileForEachTypeCheckBoxes){
						if(cb != oneFileForEachTypeCheckBoxes.get(allTypesIndex))
							oneFileForEachTypeTypes.add(cb.getText());
					}
				} else {
					for (JCheckBox cb : oneFileForEachTypeCheckBoxes){
						if(cb.isSelected())
							oneFileForEachTypeTypes.add(cb.getText());
					}
				}

				// options
				options = new Vector<String>();
				for (JCheckBox cb : optionCheckBoxes){
					if(cb.isSelected())
						options.add(cb.getText());
				}


				// Nothing starts unless at least one type is chosen in either group; options alone
				// do nothing and show no message.
				if (oneFileForEachObjectTypes.size() > 0 || oneFileForEachTypeTypes.size() > 0) {
					// If onExtract returns null, the buttons stay as they are and nothing starts.
					runningThread = onExtract();
					if(null != runningThread) {
						extractButton.setEnabled(false);
						cancelButton.setEnabled(true);
						runningThread.start();
					}
				}
			}
		});

		// Cancel interrupts the worker and restores the idle button state at once, without waiting
		// for the worker to stop.
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(null != runningThread) {
					runningThread.interrupt();
					runningThread = null;
				}
				extractButton.setEnabled(true);
				cancelButton.setEnabled(false);
			}
		});

		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// Any exception from interrupting or disposing is ignored, so closing raises no
				// error.
				try {
					if(null != runningThread) {
						runningThread.interrupt();
						runningThread = null;
					}
					dispose();
				} catch (Exception ex) {}
			}
		});
		
		// Packed first, then widened to at least minDlgWidth; for example, a packed width of 620
		// becomes 700 and a width of 820 is kept.
		pack();
		Dimension size = this.getSize();
		size.width = Math.max(minDlgWidth, size.width);
		setSize(size);
		
		// Cancel stays disabled until a worker has been started.
		cancelButton.setEnabled(false);
		setVisible(true);
	}

	/**
	 * The base versions of these hooks return null; subclasses override them to supply the labels,
	 * and the two type hooks must not return null.
	 */
	protected Vector<String> getOneFileForEachObjectTypes() {
		return null;
	}


	protected Vector<String> getOneFileForEachTypeTypes() {
		return null;
	}


	protected Vector<String> getOptions() {
		return null;
	}


	protected JPanel getAuxPanel() {
		return null;
	}

	// Will return a thread.
	// Write your own implementation.
	protected SwingWorker onExtract() {
		return null;
	}

	// Will be called when the thread is stopped.
	// Can be polymorphized.
	protected void onWorkerFinished() {
		extractButton.setEnabled(true);
		cancelButton.setEnabled(false);
	}
	
	/**
	 * For type "X", count 5 and destination "d", this appends "The number of X schema extractions
	 * is 5", then "Saved X schema extractions to d", then a blank line.
	 */
	protected void logResults(String type, int count, String destination) {
		String log =  "The number of " + type + " schema extractions is "+ count + newLine +
		"Saved " + type + " schema extractions to " + destination + newLine + newLine ;
		resultsDlg.result_ta.append(log);
	}
	
	/**
	 * Drives the progress bar of the given frame and makes it visible as soon as it is
	 * constructed.
	 */
	protected class JProgress {
		private H2Frame frame; 

		public JProgress(H2Frame _frame) {
			frame = _frame;
			setVisible(true);
		}

		public void setVisible(boolean flag) {
			frame.showProgress(flag);
		}

		private int g_current_count = 0;

		/**
		 * Call before any insert: it sets the bar maximum to the total, clears the text and resets
		 * the counter to zero.
		 */
		public void set_total_count(int count) {
			frame.getProgressBar().setMaximum(count);
			frame.getProgressBar().setValue(0);
			frame.getProgressBar().setString("");
			g_current_count = 0;
		}

		/**
		 * Each call advances the bar by one and shows list_str as its text, so after count calls
		 * the bar is full.
		 */
		public void insert(String list_str, String object_type) {
			frame.getProgressBar().setString(list_str);
			frame.getProgressBar().setValue(++g_current_count);
		}
		
		public void setBusy(boolean busyFlag) {
		}
	}
}
