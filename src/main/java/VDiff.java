/*
 * Shows a two-pane visual diff window that compares an old text with a new one, with a colour
 * legend, search buttons, and buttons to clear, diff typed text, diff chosen files and change
 * options. The constructors record an optional parent and call init, which loads the case and
 * whitespace options from H2Properties, builds the DiffWidget and the buttons, and shows the
 * window. Diffing runs on a worker that disables every control until diffAndColorizeAreas returns.
 * Searching then walks diffwidget.diff_list_new to move both areas to the next or previous
 * difference. Window size, position and divider are stored in VDiffResultCommon on close and
 * reapplied on every setVisible call.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class VDiff extends H2FrameMain
{
	/**
	 * Back-references to the window that opened this one; at most one is set, and closing this
	 * window sets that parent's vdiff_browser or vdiff_file field to null.
	 */
	public Object_Browser obj_browser = null;
	public FileManager file_manager = null;

	/**
	 * Original line numbers, in the new and old text, of the difference found by the last
	 * do_search; both are reset to 0 at the start of each search and shown in the title.
	 */
	public int origin_linenumber;
	public int origin_linenumber_old;

	JButton UpButton;
	JButton DownButton;
	JButton ClearButton;
	JButton DiffTextButton;
	JButton DiffFileButton;
	JButton OptionsButton;
	/**
	 * Holds one value per option, indexed by Option_Case_Sensitive and Option_Ignore_Spaces. The
	 * static counter has already reached 2 when any instance is built, so there is one slot per
	 * option.
	 */
	private int options[] = new int[VDiff.Option_Count];

	/**
	 * The last diff worker started; the window-closing handler interrupts it.
	 */
	private SwingWorker runningThread = null;

	public VDiff(Object parent, String oldfilename, String newfilename)
	{
		super(diff_title);

		this.setIconImage(Image_Font.DiffIcon.getImage());

		// Any other parent type, including null, leaves both back-references null.
		if (parent instanceof Object_Browser)
			this.obj_browser = (Object_Browser) parent;
		else if (parent instanceof FileManager)
			this.file_manager = (FileManager) parent;

		init(oldfilename, newfilename);
	}

	public VDiff(String oldfilename, String newfilename)
	{
		super(diff_title);

		this.setIconImage(Image_Font.DiffIcon.getImage());

		init(oldfilename, newfilename);
	}

	public DiffWidget diffwidget;

	private void init(String oldfilename, String newfilename)
	{
		// The saved options are read before the widget is built so its flags start out matching
		// them; only a value of 1 counts as on.
		options[Option_Case_Sensitive] = H2Properties
				.getInt(H2Properties.VDiffCaseSensitive);
		options[Option_Ignore_Spaces] = H2Properties
				.getInt(H2Properties.VDiffIgnoreSpaces);

		this.diffwidget = new DiffWidget(oldfilename, newfilename);
		diffwidget
				.setCaseSensitive(1 == options[Option_Case_Sensitive]);
		diffwidget
				.setIgnoreWhiteSpace(1 == options[Option_Ignore_Spaces]);
		diffwidget.setProgressBarContainer(this);

		JPanel diffPanel = diffwidget;

		JPanel outterMostPanel = new JPanel();
		outterMostPanel.setLayout(new BorderLayout());
		outterMostPanel.add(diffPanel, BorderLayout.CENTER);

		JLabel CreateLabel = new JLabel("Inserted lines");
		JLabel UpdateLabel = new JLabel("Changed lines");
		JLabel DeleteLabel = new JLabel("Deleted lines");

		H2UIManager.setLabelFontFixedPitchMedium(CreateLabel);
		H2UIManager.setLabelFontFixedPitchMedium(UpdateLabel);
		H2UIManager.setLabelFontFixedPitchMedium(DeleteLabel);

		CreateLabel.setIcon(Image_Font.Tab_Info_Icon);
		UpdateLabel.setIcon(Image_Font.Tab_Info_Icon);
		DeleteLabel.setIcon(Image_Font.Tab_Info_Icon);

		CreateLabel.setForeground(Color.orange);
		UpdateLabel.setForeground(Color.pink);
		DeleteLabel.setForeground(Color.cyan);

		UpButton = new JButton("Search");
		DownButton = new JButton("Search");

		UpButton.setIcon(Image_Font.UpIcon);
		DownButton.setIcon(Image_Font.DownIcon);

		ClearButton = new JButton("Clear Texts");
		DiffTextButton = new JButton("Diff Texts");
		DiffFileButton = new JButton("Diff Files");
		OptionsButton = new JButton("Options");

		ClearButton.setIcon(Image_Font.DiffIcon);
		DiffTextButton.setIcon(Image_Font.DiffIcon);
		DiffFileButton.setIcon(Image_Font.DiffIcon);
		OptionsButton.setIcon(Image_Font.OptionsIcon);

		ClearButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				do_clear_texts();

				diffwidget.oldTextArea.setEditable(true);
				diffwidget.newTextArea.setEditable(true);
			}
		});

		DiffTextButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				do_diff_text();
			}
		});

		DiffFileButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				do_diff_file();
			}
		});

		OptionsButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// OptionsDlg does all its work in its constructor and returns only after its modal
				// dialog closes, so the lines below see the updated options, push them into the
				// widget and save them. On Cancel they reapply and save the unchanged values.
				new OptionsDlg("Schema Diff Options");

				diffwidget
						.setCaseSensitive(1 == options[Option_Case_Sensitive]);
				diffwidget
						.setIgnoreWhiteSpace(1 == options[Option_Ignore_Spaces]);

				H2Properties
						.setInt(H2Properties.VDiffCaseSensitive, options[Option_Case_Sensitive]);
				H2Properties
						.setInt(H2Properties.VDiffIgnoreSpaces, options[Option_Ignore_Spaces]);
			}
		});

		UpButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				do_search(true);
			}
		});

		DownButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				do_search(false);
			}
		});

		JPanel legend_Panel = new JPanel();
		legend_Panel.setBackground(Color.GRAY);

		JPanel panel_label = new JPanel();
		panel_label.setBackground(Color.black);
		panel_label.add(CreateLabel);
		panel_label.add(UpdateLabel);
		panel_label.add(DeleteLabel);

		legend_Panel.add(panel_label);
		legend_Panel.add(UpButton);
		legend_Panel.add(DownButton);
		legend_Panel.add(ClearButton);
		legend_Panel.add(DiffTextButton);
		legend_Panel.add(DiffFileButton);
		legend_Panel.add(OptionsButton);

		outterMostPanel.add(legend_Panel, BorderLayout.SOUTH);

		this.addWindowListener(new WindowAdapter()
		{
			// Interrupts any running worker, clears the parent's reference to this window, and
			// stores the geometry in VDiffResultCommon before dispose, so the next diff window
			// opens the same way.
			public void windowClosing(WindowEvent event)
			{
				if (null != runningThread)
				{
					runningThread.interrupt();
					runningThread = null;
				}

				if (obj_browser != null)
				{
					obj_browser.vdiff_browser = null;
				}

				if (file_manager != null)
				{
					file_manager.vdiff_file = null;
				}

				set_close_size();

				dispose();
			}
		});

		this.getContentPane().add(outterMostPanel, BorderLayout.CENTER);

		// Goes through the override below, so remembered geometry is applied on first show.
		this.setVisible(true);
	}

	/**
	 * Numbers the options in declaration order: Option_Case_Sensitive is 0, Option_Ignore_Spaces
	 * is 1, and Option_Count ends at 2. The checkboxes in OptionsDlg are matched to these indices
	 * by position.
	 */
	static int Option_Count = 0;
	final static int Option_Case_Sensitive = Option_Count++;
	final static int Option_Ignore_Spaces = Option_Count++;

	public static String diff_title = "Visual Diff - How To Make The Old (Left) Text Area Become The New (Right) Text Area";

	public void set_close_size()
	{
		VDiffResultCommon.set_close_size(this);
	}

	/**
	 * Every call, including the one the worker makes after each diff, reapplies the geometry
	 * stored by the last closed window, if there is one.
	 */
	public void setVisible(boolean b)
	{
		super.setVisible(b);

		VDiffResultCommon.setVisible(this);
	}

	/**
	 * Makes both areas editable again, because a finished diff leaves them read-only. It also
	 * drops the file names and the search result from the title.
	 */
	public void do_clear_texts()
	{
		diffwidget.oldTextArea.setEditable(true);
		diffwidget.newTextArea.setEditable(true);

		diffwidget.oldTextArea.setText("");
		diffwidget.newTextArea.setText("");
		diffwidget.leftLabel.setText("");
		diffwidget.rightLabel.setText("");
		this.setTitle(diff_title);
	}

	/**
	 * Moves to the next difference (up_flag false) or the previous one, relative to the caret line
	 * in the new area. It scrolls both areas there and writes that difference's original old and
	 * new line numbers into the title. Without a diff result it shows a message and returns.
	 */
	public void do_search(boolean up_flag)
	{
		int pos, cur_linenumber = 0;
		origin_linenumber = 0;
		origin_linenumber_old = 0;

		if (diffwidget.hunk == null)
		{
			new JDialogInfo("Diff Object Definitions Search Operation Failed",
					"You need to click Diff Texts or Diff Files first");
			return;
		}

		// diff_list_new shares its indices with hunk.list_new_original and list_old_original, and
		// the loops below treat it as ascending.
		pos = diffwidget.newTextArea.getCaretPosition();
		cur_linenumber = diffwidget.hunk.get_line_number_by_position(pos);

		// With no differences neither branch changes cur_linenumber, so both areas scroll to the
		// caret line and the title shows Old = 0 : New = 0.
		if (up_flag == false)
		{
			int size = diffwidget.diff_list_new.length;
			int j;

			// Takes the first difference strictly after the caret line. With 3, 10, 20 and the
			// caret on 10 this gives 20, and on 20 it wraps to 3.
			for (j = 0; j < size; j++)
			{
				if (diffwidget.diff_list_new[j] > cur_linenumber)
				{
					cur_linenumber = diffwidget.diff_list_new[j];
					origin_linenumber = (int) ((Integer) diffwidget.hunk.list_new_original
							.get(j)).intValue();
					origin_linenumber_old = (int) ((Integer) diffwidget.hunk.list_old_original
							.get(j)).intValue();

					break;
				}
			}

			// past the last difference: wrap around to the first one, if there is one
			if (j == size && size > 0)
			{
				cur_linenumber = diffwidget.diff_list_new[0];
				origin_linenumber = (int) ((Integer) diffwidget.hunk.list_new_original
						.get(0)).intValue();
				origin_linenumber_old = (int) ((Integer) diffwidget.hunk.list_old_original
						.get(0)).intValue();
			}
		}
		else
		{
			// Backward: find the first difference at or after the caret line and take the one
			// before it. If that is index 0, wrap to the last one. With 3, 10, 20 and the caret on
			// 10 this gives 3, and on 3 it gives 20. When every difference lies before the caret
			// the last one is taken.
			int size = diffwidget.diff_list_new.length;
			int i;

			for (i = 0; i < size; i++)
			{
				if (diffwidget.diff_list_new[i] > cur_linenumber - 1)
				{
					if (i == 0)
					{
						cur_linenumber = diffwidget.diff_list_new[size - 1];
						origin_linenumber = (int) ((Integer) diffwidget.hunk.list_new_original
								.get(size - 1)).intValue();
						origin_linenumber_old = (int) ((Integer) diffwidget.hunk.list_old_original
								.get(size - 1)).intValue();

						break;
					}
					else
					{
						cur_linenumber = diffwidget.diff_list_new[i - 1];
						origin_linenumber = (int) ((Integer) diffwidget.hunk.list_new_original
								.get(i - 1)).intValue();
						origin_linenumber_old = (int) ((Integer) diffwidget.hunk.list_old_original
								.get(i - 1)).intValue();

						break;
					}
				}
			}

			// before the caret on every difference: go to the last one
			if (i == size && size > 0)
			{
				cur_linenumber = diffwidget.diff_list_new[size - 1];
				origin_linenumber = (int) ((Integer) diffwidget.hunk.list_new_original
						.get(size - 1)).intValue();
				origin_linenumber_old = (int) ((Integer) diffwidget.hunk.list_old_original
						.get(size - 1)).intValue();
			}
		}

		// Both areas scroll using the same line number, looked up in each string by getOffsetSOL,
		// so the old and new sides stay level with each other.
		pos = diffwidget.hunk.getOffsetSOL(cur_linenumber,
				diffwidget.hunk.old_string) + 1;
		diffwidget.oldTextArea.scrollToTopOfView(pos);

		pos = diffwidget.hunk.getOffsetSOL(cur_linenumber,
				diffwidget.hunk.new_string) + 1;
		diffwidget.newTextArea.scrollToTopOfView(pos);

		diffwidget.newTextArea.grabFocus();

		this.setTitle(diff_title + " ==> [ Old = " + origin_linenumber_old
				+ " : New = " + origin_linenumber + " ]");
	}

	/**
	 * Starts a worker that runs diffAndColorizeAreas off the calling thread. Each call replaces
	 * runningThread, so closing the window interrupts only the latest worker.
	 */
	public void do_diff_text()
	{
		class DiffWorker extends SwingWorker
		{
			private VDiff vdiff;

			DiffWorker(VDiff _vdiff)
			{
				this.vdiff = _vdiff;
			}

			public Object construct()
			{
				try
				{
					// Every control is disabled during the run so that no search, edit or second
					// diff overlaps it.
					diffwidget.oldTextArea.setEnabled(false);
					diffwidget.newTextArea.setEnabled(false);

					diffwidget.oldTextArea.setEditable(false);
					diffwidget.newTextArea.setEditable(false);

					vdiff.UpButton.setEnabled(false);
					vdiff.DownButton.setEnabled(false);
					vdiff.ClearButton.setEnabled(false);
					vdiff.DiffTextButton.setEnabled(false);
					vdiff.DiffFileButton.setEnabled(false);
					vdiff.OptionsButton.setEnabled(false);

					Thread.currentThread().setPriority(
							Thread.currentThread().getPriority() - 2);

					diffwidget.diffAndColorizeAreas();
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				finally
				{
					// The finally block runs even when the diff throws, so the controls do not
					// stay disabled. Editability is not restored here, so the areas stay read-only
					// until Clear Texts or Diff Files.
					diffwidget.oldTextArea.setEnabled(true);
					diffwidget.newTextArea.setEnabled(true);

					vdiff.UpButton.setEnabled(true);
					vdiff.DownButton.setEnabled(true);
					vdiff.ClearButton.setEnabled(true);
					vdiff.DiffTextButton.setEnabled(true);
					vdiff.DiffFileButton.setEnabled(true);
					vdiff.OptionsButton.setEnabled(true);

					// Reapplies the remembered geometry through the override and raises the window
					// once the colouring is done.
					vdiff.setVisible(true);
					vdiff.toFront();
				}

				return null;
			}
		}

		runningThread = new DiffWorker(this);
		runningThread.start();
	}

	public void do_diff_file()
	{
		// Both areas are emptied before the file choosers open, so cancelling either chooser
		// returns with empty areas and no diff run.
		this.setTitle(diff_title);
		diffwidget.oldTextArea.setEditable(true);
		diffwidget.newTextArea.setEditable(true);

		diffwidget.oldTextArea.setText("");
		diffwidget.newTextArea.setText("");

		String old_file_name = FileService
				.find_filefullpath("Select the old file name :");
		if (old_file_name == null)
			return;

		String new_file_name = FileService
				.find_filefullpath("Select the new file name :");
		if (new_file_name == null)
			return;

		// The widget's file names are set first and only then loaded into the areas. The same
		// worker as Diff Texts then compares the loaded text.
		diffwidget.oldFilename = old_file_name;
		diffwidget.newFilename = new_file_name;
		diffwidget.loadAndFillAreas();
		diffwidget.leftLabel.setText(old_file_name);
		diffwidget.rightLabel.setText(new_file_name);

		do_diff_text();
	}

	public void setCaseSensitive(boolean caseSensitive)
	{
		diffwidget.setCaseSensitive(caseSensitive);
	}

	public void setIgnoreWhiteSpace(boolean ignoreWhiteSpace)
	{
		diffwidget.setIgnoreWhiteSpace(ignoreWhiteSpace);
	}

	/**
	 * Modal options dialog: checkbox i edits options[i], so the checkbox order must match the
	 * option indices. OK copies every checkbox into options as 1 or 0; any other result leaves
	 * options as they were.
	 */
	public class OptionsDlg extends H2FrameDialog
	{
		private JPanel messagePanel = new JPanel();

		private JCheckBox[] checkBoxes = { new JCheckBox(" Case Sensitive"),
				new JCheckBox(" Ignore Spaces") };

		public OptionsDlg(String dialog_title)
		{
			Container contentPane = getContentPane();
			messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.Y_AXIS));

			for (int i = 0; i < checkBoxes.length; i++)
			{
				messagePanel.add(checkBoxes[i]);
				// Only a stored 1 pre-checks a box; any other value leaves it unchecked.
				if (options[i] == 1)
					checkBoxes[i].setSelected(true);
			}

			JOptionPane pane = new JOptionPane(messagePanel,
					JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION);

			contentPane.setLayout(new FlowLayout());
			JDialog dialog = pane.createDialog(this, dialog_title);
			dialog.setModal(true);
			dialog.setVisible(true);

			// A null value is treated like Cancel, so options change only when OK was pressed.
			Integer value = (Integer) pane.getValue();

			if (value != null && (value.intValue() == JOptionPane.OK_OPTION))
			{
				for (int i = 0; i < checkBoxes.length; i++)
				{
					if (checkBoxes[i].isSelected())
						options[i] = 1;
					else
						options[i] = 0;
				}
			}

			return;
		}
	}
}
