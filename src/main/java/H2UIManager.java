/*
 * Central Swing styling and layout helper. Static fields hold fixed insets, colors and fonts that
 * small setters apply to components. Many setters act only when H2.isMercer() is true, and then
 * take borders and colors from ThemeMercer. setLAF installs one of six look-and-feels by index,
 * swaps the stock Metal file chooser UI for a subclass that opens non-traversable files on
 * Alt+double-click, refreshes other classes and saves the choice. The builders make label/control
 * rows, checkbox grids and weighted GridBag strips, and alignMenuLabels pads text segments with
 * spaces measured in a given font so that columns line up.
 */
import com.incors.plaf.kunststoff.KunststoffLookAndFeel;
import sun.swing.SwingUtilities2;
import com.sun.java.swing.plaf.motif.MotifLookAndFeel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.DefaultMetalTheme;
import javax.swing.plaf.metal.MetalFileChooserUI;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.plaf.metal.OceanTheme;

public class H2UIManager
{
	/**
	 * Count is incremented once per constant, so LAFOcean through LAFMotif get 0 to 5 in
	 * declaration order. setLAF compares against these and stores the int, so reordering them
	 * changes what a saved value means.
	 */
	static int Count = 0;
	static int LAFOcean = Count++;
	static int LAFMercer = Count++;
	static int LAFKunststoff = Count++;
	static int LAFHighContrast = Count++;
	static int LAFSteel = Count++;
	static int LAFMotif = Count++;
	
	/**
	 * Thickness in pixels, on every side, of the empty borders added by addLabelInset and
	 * addPanelInset.
	 */
	private static int labelInsetWidth = 4;
	private static int panelInsetWidth = 4;

	/**
	 * Background that the not-ready/ready setters swap on an H2TextArea to show its state.
	 */
	private static Color textAreaNotReadyBackgroundColor = new Color(255, 200, 150); // light orange
	private static Color textAreaReadyBackgroundColor = Color.WHITE;

	/**
	 * Alternating row colors, handed out only through their getters.
	 */
	private static Color tableRowGroupingColor1 = Color.WHITE;
	private static Color tableRowGroupingColor2 = new Color(229, 245, 230);

	/**
	 * Courier keeps characters the same width, so text padded with spaces lines up in these fonts.
	 */
	private static Font editTextAreaFont = new Font("Courier", Font.PLAIN, 12);
	private static Font labelFontFixedPitchMedium = new Font("Courier", Font.BOLD, 14);
	private static Font labelFontFixedPitchLarge = new Font("Courier", Font.BOLD, 16);
	private static Font progressBarFont = new Font("Helvetica", Font.BOLD, 16);

	public static void addLabelInset(JLabel label)
	{
		label.setBorder(BorderFactory.createEmptyBorder(labelInsetWidth, labelInsetWidth, labelInsetWidth, labelInsetWidth));
	}

	public static void addPanelInset(JPanel panel)
	{
		panel.setBorder(BorderFactory.createEmptyBorder(panelInsetWidth, panelInsetWidth, panelInsetWidth, panelInsetWidth));
	}
	
	public static void setTextAreaNotReadyBackground(H2TextArea ta)
	{
		ta.setBackground(textAreaNotReadyBackgroundColor);
	}

	public static void setTextAreaReadyBackground(H2TextArea ta)
	{
		ta.setBackground(textAreaReadyBackgroundColor);
	}
	
    public static void setLabelFontFixedPitchLarge(JLabel l)
	{
		l.setFont(labelFontFixedPitchLarge);
	}
	
	public static void setLabelFontFixedPitchMedium(JLabel l)
	{
		l.setFont(labelFontFixedPitchMedium);
	}

    public static void setProgressBarFont(JProgressBar p)
	{
		p.setFont(progressBarFont);
	}
	
	/**
	 * Both border methods replace any existing border. Outside the Mercer theme they clear it to
	 * null instead of leaving it alone.
	 */
	public static void addEditTextAreaBorderBlur(JEditTextArea eta)
	{
		if (H2.isMercer())
		{
			eta.setBorder(ThemeMercer.getBorderBlur());
		}
		else
		{
			eta.setBorder(null);
		}
	}

	public static void addEditTextAreaBorderFocus(JEditTextArea eta)
	{
		if (H2.isMercer())
		{
			eta.setBorder(ThemeMercer.getBorderFocus());
		}
		else
		{
			eta.setBorder(null);
		}
	}

    /**
     * This setter and the Mercer-gated setters below do nothing under other look-and-feels, so the
     * component keeps its default styling there.
     */
    public static void setPanelBackgroundWhite(JPanel panel)
	{
		if (H2.isMercer())
		{
			panel.setBackground(Color.WHITE);
		}
	}
	
	public static void setPanelBackgroundGray(JPanel panel)
	{
		if (H2.isMercer())
		{
			panel.setBackground(Color.GRAY);
		}
	}
	
	public static void addPanelBorderBlack(JPanel panel)
	{
		if (H2.isMercer())
		{
			panel.setBorder(BorderFactory.createLineBorder(Color.BLACK, ThemeMercer.getBorderWidth()));
		}
	}
	
    public static void setPanelBackgroundLite(JPanel panel)
	{
		if (H2.isMercer())
		{
			panel.setBackground(ThemeMercer.getPanelBackgroundColorLite());
		}
	}
	
    public static void addPanelBorderBlur(JPanel panel)
	{
		if(H2.isMercer())
		{
		    panel.setBorder(ThemeMercer.getBorderBlur());
		}
	}
	
   public static void setStaticTextAreaFont(JTextArea ta)
	{
		if (H2.isMercer())
		{
		    ta.setFont(ThemeMercer.getStaticTextAreaFont());
		}
	}
	
	public static void addStaticTextAreaInset(JTextArea ta)
	{
		if (H2.isMercer())
		{
			int w = ThemeMercer.getStaticTextAreaInsetWidth();
			ta.setBorder(BorderFactory.createEmptyBorder(w, w, w, w));
		}
	}
	
	public static void showTextFieldBorderThin(JTextField tf)
	{
		if (H2.isMercer())
		{
			tf.setBorder(ThemeMercer.getTextfieldborderthin());
		}
	}
	
	public static void setControlTitlePanelBackground(JPanel p)
	{
		if (H2.isMercer())
		{
			p.setBackground(ThemeMercer.getPanelBackgroundColorLite());
		}
	}
	
	public static void addButtonBorderBlack(JButton b)
	{
		if(H2.isMercer())
		{
			b.setBorder(ThemeMercer.getButtonBorderBlack());
		}
	}
	
	public static Font getEditTextAreaFont()
	{
		return editTextAreaFont;
	}
	
	public static Color getTableRowGroupingColor1()
	{
		return tableRowGroupingColor1;
	}
	
	public static Color getTableRowGroupingColor2()
	{
		return tableRowGroupingColor2;
	}
	
	/**
	 * Stacks one row per label, with the label on the left and its control on the right. Each row
	 * has its own GridBagLayout, so the labels are padded with trailing spaces to roughly the
	 * widest label's width to make the control columns line up.
	 */
	public static class LabelAndControl extends JPanel
	{
		public LabelAndControl(Vector<String> labelStrings, Vector<Component> controls)
		{
			// Labels and controls are paired by index. An empty or mismatched pair of vectors
			// leaves an empty panel with its default layout.
			if (0 == labelStrings.size() || labelStrings.size() != controls.size())
			{
				return;
			}

			Vector<JLabel> labels = new Vector<JLabel>();
			for (String s : labelStrings)
			{
				labels.add(new JLabel(s));
			}

			// pad labels with spaces so they all have about the same width
			BufferedImage bi = new BufferedImage(200,100, BufferedImage.TYPE_BYTE_BINARY);
			// The scratch image exists only to supply a FontRenderContext for measuring strings.
			Graphics2D g = (Graphics2D) bi.createGraphics();
			FontRenderContext frc = g.getFontRenderContext();
			Rectangle2D rect;
			int maxLabelWidth = 0;
			int labelWidth[] = new int[labels.size()];
			for (int i = 0; i < labels.size(); ++i)
			{
				rect = labels.get(i).getFont().getStringBounds(labels.get(i).getText(), frc);
				int w = (int)rect.getWidth();
				if (w > maxLabelWidth)
				{
					maxLabelWidth = w;
				}
				labelWidth[i] = w;
			}
			
			// The space width is measured once, in the first label's font, and applied to every
			// label.
			rect = labels.get(0).getFont().getStringBounds(" ", frc);
			int spaceWidth = (int)rect.getWidth();
			for (int i = 0; i < labels.size(); ++i)
			{
				// Rounds the missing width to whole spaces, then adds one. Example: widest 60 px,
				// this label 42 px, space 4 px: (18 + 2) / 4 = 5, plus 1 = 6 spaces. The widest
				// label gets (0 + 2) / 4 + 1 = 1, so every label ends with at least one space.
				int spaceCount = ((maxLabelWidth - labelWidth[i] + spaceWidth / 2) / spaceWidth) + 1;
				String label = labels.get(i).getText();
				for (int j = 0; j < spaceCount; j++)
				{
					label += " ";
				}
				labels.get(i).setText(label);
			}

			Vector<JPanel> panels = new Vector<JPanel>();
			int i = 0;
			for (JLabel l : labels)
			{
				JPanel p = new JPanel();
				p.setLayout(new GridBagLayout());
				GridBagConstraints c = new GridBagConstraints();
				// The label takes its natural width in column 0. The control in column 1 gets all
				// extra width through weightx 1.0 and is anchored to the line end.
				c.fill = GridBagConstraints.HORIZONTAL;
				c.insets = new Insets(2, 2, 2, 2);
				c.gridx = 0;
				c.gridy = 0;
				p.add(l, c);
				c.gridx = 1;
				c.gridy = 0;
				c.weightx = 1.0;
				c.anchor = GridBagConstraints.LINE_END;
				p.add(controls.get(i++), c);
				panels.add(p);
			}

			// Rows are stacked top to bottom in the order of the input vectors.
			setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
			for (JPanel p : panels)
			{
				add(p);
			}
		}
	}
		
	/**
	 * Metal file chooser UI that wraps the stock double-click listener. setLAF registers it under
	 * the "FileChooserUI" key by its binary name, and Swing then builds it through the static
	 * createUI.
	 */
	public static class _FileChooserUI extends MetalFileChooserUI
	{
		_MouseListener mouseListener;
					
		/**
		 * Swing finds this static factory reflectively. The cast requires the component to be a
		 * JFileChooser.
		 */
		public static ComponentUI createUI(JComponent x)
		{
			return new _FileChooserUI((JFileChooser)x);
		}

		public _FileChooserUI(JFileChooser filechooser)
		{
			super(filechooser);
		}
				
		@Override
		protected MouseListener createDoubleClickListener(JFileChooser fc, JList list)
		{
			// The wrapper is built on the first call and reused after that. The super listener is
			// created only then, so the fc and list arguments of later calls are ignored.
			if (null == mouseListener)
			{
				mouseListener = new _MouseListener(super.createDoubleClickListener(fc, list), list); 
			}
			return mouseListener;
		}

		class _MouseListener implements MouseListener
		{
			MouseListener superHandler;
			JList list;
					
			public _MouseListener(MouseListener _superHandler, JList _list)
			{
				this.superHandler = _superHandler;
				this.list = _list;
			}
					
			/**
			 * With Alt held, only a left double-click on a row acts: a non-traversable file goes
			 * to H2.openFileWithAssociatedApplication instead of the chooser's normal selection.
			 * Any other Alt click is swallowed. Without Alt, the click goes to the stock handler.
			 */
			public void mouseClicked(MouseEvent e)
			{
				if (e.isAltDown())
				{
					if(list != null )
					if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 2)
					{
						// Maps the click point to a list row. A negative index means no row is
						// under the pointer, so nothing happens.
						int index = SwingUtilities2.loc2IndexFileList(list, e.getPoint());
						if ( index >= 0)
						{
							File f = (File)list.getModel().getElementAt(index);
							try
							{
								// Normalize the filename (get rid of of ".", "..", "../..", etc)
								f = f.getCanonicalFile();
							}
							catch (IOException ex)
							{
								// Ok, weird the file exists, but we can't get the canonical file, so just show it as is
							}
							// The chooser decides traversability, so entries it treats as
							// traversable, such as directories, are left alone on
							// Alt+double-click.
							if(!getFileChooser().isTraversable(f))
							{
									H2.openFileWithAssociatedApplication(f);
							}
						}
					}
				}
				else
				{
					superHandler.mouseClicked(e);
				}
			}
					
			/**
			 * The remaining mouse events are passed on unchanged, so only clicks are intercepted.
			 */
			public void mousePressed(MouseEvent e)
			{
				superHandler.mousePressed(e);
			}
					
			public void mouseReleased(MouseEvent e)
			{
				superHandler.mouseReleased(e);
			}
					
			public void mouseEntered(MouseEvent e)
			{
				superHandler.mouseEntered(e);
			}
					
			public void mouseExited(MouseEvent e)
			{
				superHandler.mouseExited(e);
			}
		}  
	}
	
	/**
	 * Values that match none of the LAF constants fall through to Metal with the Ocean theme. Any
	 * exception is shown in a JDialogInfo, and the steps after the failure, including saving the
	 * choice, are skipped.
	 */
	public static void setLAF(int lookAndFeel)
	{
		try
		{
			// These flags apply to frames and dialogs created after this call.
			JFrame.setDefaultLookAndFeelDecorated(true);
			JDialog.setDefaultLookAndFeelDecorated(true);

			// Clearing the defaults drops entries left by the previous look-and-feel, including an
			// earlier FileChooserUI override, before the new one installs its own.
			UIManager.getDefaults().clear();
			
			if ( LAFHighContrast == lookAndFeel)
			{
				MetalLookAndFeel.setCurrentTheme(new ThemeHighContrast());
				UIManager.setLookAndFeel(new MetalLookAndFeel());
			}
			else if ( LAFMercer == lookAndFeel)
			{
				MetalLookAndFeel.setCurrentTheme(new ThemeMercer());
				UIManager.setLookAndFeel(new MetalLookAndFeel());
			}
			else if (LAFKunststoff == lookAndFeel)
			{
				// The Metal theme is reset to the default before Kunststoff is installed, as it is
				// for Steel.
				MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
				UIManager.setLookAndFeel(new KunststoffLookAndFeel());
			}
			else if (LAFSteel  == lookAndFeel)
			{
				MetalLookAndFeel.setCurrentTheme(new DefaultMetalTheme());
				UIManager.setLookAndFeel(new MetalLookAndFeel());
			}
			else if (LAFMotif  == lookAndFeel)
			{
				// Motif leaves Metal's current theme as it was.
				UIManager.setLookAndFeel(new MotifLookAndFeel());
			}
			else
			{
				MetalLookAndFeel.setCurrentTheme(new OceanTheme());
				UIManager.setLookAndFeel(new MetalLookAndFeel());
			}

			// Change FileChooser to mine
			if (UIManager.getDefaults().get("FileChooserUI").toString().equalsIgnoreCase("javax.swing.plaf.metal.MetalFileChooserUI"))
			{
				// The swap happens only when the installed look-and-feel maps FileChooserUI to the
				// stock Metal class. The "$" form is the nested class's binary name, which Swing
				// resolves when it creates the UI.
				UIManager.getDefaults().put("FileChooserUI", "H2UIManager$_FileChooserUI");
			}
			
			// Tells AWT not to erase component backgrounds before painting.
			System.setProperty("sun.awt.noerasebackground", "true");

			// The other classes refresh their look-and-feel state only after the new defaults are
			// in place.
			H2Frame.updateLAF();
			H2Menu.updateLAF();
			H2MenuItem.updateLAF();
			H2Tree.updateLAF();
			
			// The chosen index is saved only if every step above succeeded.
			H2Properties.setInt(H2Properties.LookAndFeel, 0, lookAndFeel);
		}
		catch (Exception ex)
		{
			new JDialogInfo("Create UIManager Failed", ex.toString());	
		}
	}

	// create checkbox panel
	public static JPanel createCheckboxPanel(Vector<String> checkBoxLabels, int colCount, Vector<JCheckBox> checkBoxes)
	{
		JPanel panel = new JPanel();
		H2UIManager.setPanelBackgroundLite(panel);
		// When checkBoxes is null, a local vector takes its place, so the caller cannot reach the
		// new boxes. Pass a vector to receive them in label order.
		if (null == checkBoxes)
		{
			checkBoxes = new Vector<JCheckBox>();
		}

		if (checkBoxLabels != null && checkBoxLabels.size() > 0)
		{
			// A column count below 1 is raised to 1.
			colCount = (colCount < 1) ? 1 : colCount;
			// create layout panels
			Vector<JPanel> colPanels = new Vector<JPanel>();
			for (int i = 0; i < colCount; i++)
			{
				colPanels.add(new JPanel());
				colPanels.get(i).setLayout(new BoxLayout(colPanels.get(i), BoxLayout.PAGE_AXIS));
				H2UIManager.setPanelBackgroundWhite(colPanels.get(i));
			}
			// populate panel with checkboxes
			int rowCount = (checkBoxLabels.size() + colCount - 1) / colCount;
			// rowCount is the ceiling of labels divided by columns, and columns fill top to
			// bottom. With 7 labels and 3 columns, rowCount is 3: indices 0-2 go to column 0, 3-5
			// to column 1 and 6 to column 2.
			for (int i = 0; i < checkBoxLabels.size(); i++)
			{
				checkBoxes.add(new JCheckBox(checkBoxLabels.get(i)));
				colPanels.get(i / rowCount).add(checkBoxes.get(i));
				// Must follow the add, because getParent() is null until then. The box copies the
				// column's background so it blends in.
				checkBoxes.get(i).setBackground(checkBoxes.get(i).getParent().getBackground());
			}
			// add panels to check box panel
			panel.setLayout(new GridLayout(1, colCount));
			// The single-row GridLayout gives every column the same width.
			for (int i = 0; i < colPanels.size(); i++)
			{
				panel.add(colPanels.get(i));
			}
		}
		// With null or empty labels, the result is the lite-styled panel with no checkboxes.
		return panel;
	}

	public static JPanel createLabelAndControlPanel(JFrame frame, String labelText, Component control)
	{
		// The first '&' marks the mnemonic and is removed from the text: "Save &As" becomes label
		// "Save As" with mnemonic 'A'. Without an '&', the mnemonic stays a space, which the
		// overload below treats as none.
		int ampersandPos = labelText.indexOf('&');
		char mnemonic = ' ';
		String fixedLabelText = "";
		if (-1 != ampersandPos)
		{
			mnemonic = labelText.charAt(ampersandPos + 1);
			if (ampersandPos > 0)
				fixedLabelText += labelText.substring(0, ampersandPos);
			if (ampersandPos < labelText.length()-1)
				fixedLabelText += labelText.substring(ampersandPos+1);
		}
		else
			fixedLabelText = labelText;
		return H2UIManager.createLabelAndControlPanel(frame, new JLabel(fixedLabelText), control, mnemonic);
	}

	public static JPanel createLabelAndControlPanel(JFrame frame, JLabel label, Component control, char mnemonic)
	{
		JPanel p = new JPanel();
		p.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(2, 2, 2, 2);
		c.gridx = 0;
		c.gridy = 0;
		p.add(label, c);
		c.gridx = 1;
		c.gridy = 0;
		c.weightx = 1.0;
		c.anchor = GridBagConstraints.LINE_END;
		p.add(control, c);
		// A binding is made only when there is a frame and a real mnemonic. Alt plus the uppercase
		// letter then focuses the control from anywhere in the frame. The action key includes the
		// label text, so a second label with the same text replaces the earlier binding.
		if (null != frame && ' ' != mnemonic)
		{
			label.setDisplayedMnemonic(mnemonic);
			frame.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(Character.toUpperCase(mnemonic), InputEvent.ALT_MASK), "ActionGotoControl" + label.getText());
			frame.getRootPane().getActionMap().put("ActionGotoControl" + label.getText(), new ActionGotoControl(control));
		}
		return p;
	}
	
	/**
	 * Key-bound action that only requests focus for the component it was given.
	 */
	static class ActionGotoControl extends AbstractAction
	{
		private Component c;
		
		public ActionGotoControl(Component _c)
		{
			this.c = _c;
		}
		
	    public void actionPerformed(ActionEvent e)
		{
	    	c.requestFocus();
	    }
	}
	
	// For t horizontally distributed components there are t-1 gaps between them.
	//  The gaps are treated as virtual (empty panel) components placed between
	//  the actual components.
	// Each component gets the weight (1.0 - totalGap) / t
	//  and each gap gets the weight totalGap / (t-1)
	public static JPanel createPanelAndDistributeComponentsHorizontally(Vector<Component> _components, double totalGap)
	{
		// Example: 3 components and totalGap 0.2 give each of the 2 gaps 0.1 and each component
		// (1.0 - 0.2) / 3, about 0.267, for a total weight of 1.0. A null entry marks a gap slot.
		double gap =  totalGap / (_components.size() - 1);
		double componentDistribution = (1.0 - totalGap) / _components.size();
		Vector<Component> components = new Vector<Component>();
		Vector<Double> distributions = new Vector<Double>();
		
		for (int i = 0; i < _components.size(); ++i)
		{
			components.add(_components.get(i));
			distributions.add(componentDistribution);
			if (i != _components.size() - 1)
			{
				components.add(null);
				distributions.add(gap);
			}
		}
		
		return createPanelAndDistributeComponentsHorizontally(components, distributions);
	}
	
	/**
	 * Components and distributions are paired by index. Each null becomes an empty JPanel that
	 * holds its gap cell. GridBag weights are relative, so they need not sum to 1.
	 */
	public static JPanel createPanelAndDistributeComponentsHorizontally(Vector<Component> components, Vector<Double> distributions)
	{
		JPanel p = new JPanel();
		p.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.HORIZONTAL;
		c.insets = new Insets(4, 4, 4, 4);
		c.gridy = 0;
		for (int i = 0; i < components.size(); ++i)
		{
			c.gridx = i;
			c.weightx = distributions.get(i);
			Component component = components.get(i);
			if (null == component)
			{
				component = new JPanel();
			}
			p.add(component, c);
		}
		return p;
	}

	// This is the vertical version of above method
	public static JPanel createPanelAndDistributeComponentsVertically(Vector<Component> _components, double totalGap)
	{
		// The gap and component weights are split exactly as in the horizontal version.
		double gap =  totalGap / (_components.size() - 1);
		double componentDistribution = (1.0 - totalGap) / _components.size();
		Vector<Component> components = new Vector<Component>();
		Vector<Double> distributions = new Vector<Double>();

		for (int i = 0; i < _components.size(); ++i)
		{
			components.add(_components.get(i));
			distributions.add(componentDistribution);
			if (i != _components.size() - 1)
			{
				components.add(null);
				distributions.add(gap);
			}
		}
		
		return createPanelAndDistributeComponentsVertically(components, distributions);
	}

	public static JPanel createPanelAndDistributeComponentsVertically(Vector<Component> components, Vector<Double> distributions)
	{
		JPanel p = new JPanel();
		p.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		// Each entry takes its own row, and weighty shares out the height. VERTICAL fill stretches
		// heights only, while weightx 1.0 lets each cell take the full width.
		c.fill = GridBagConstraints.VERTICAL;
		c.insets = new Insets(4, 4, 4, 4);
		c.gridx = 0;
		c.weightx = 1.0;
		for (int i = 0; i < components.size(); ++i)
		{
			c.gridy = i;
			c.weighty = distributions.get(i);
			Component component = components.get(i);
			if (null == component)
			{
				component = new JPanel();
			}
			p.add(component, c);
		}
		return p;
	}

	
	/**
	 * Keeps the component's size and style and changes only the family to Courier, so that text
	 * padded with spaces lines up.
	 */
	public static void setComponentFixedFont(Component c)
	{
		int fontSize = c.getFont().getSize();
		int fontStyle = c.getFont().getStyle();
		c.setFont(new Font("Courier", fontStyle, fontSize));
	}
		
	// Removes the alignment token and pads the text before it with spaces
	//   so the text after the token lines up across all labels
	public static void alignMenuLabels(Font font, Vector<String> menuLabels, String alignmentToken, int paddingSpaceCount, boolean flushRight)
	{
		// A label without the token keeps its text and its false flag. It is left out of measuring
		// and padding and is written back unchanged.
		String labelsBeforeAlignmentToken[] = new String[menuLabels.size()];
		String labelsAfterAlignmentToken[] = new String[menuLabels.size()];
		boolean flagsAlignmentTokenFound[] = new boolean[menuLabels.size()];
		
		for (int i = 0; i < menuLabels.size(); ++i)
		{
			int alignmentTokenPos = menuLabels.get(i).indexOf(alignmentToken);
			if (-1 != alignmentTokenPos)
			{
				labelsBeforeAlignmentToken[i] = menuLabels.get(i).substring(0, alignmentTokenPos);
				labelsAfterAlignmentToken[i] = menuLabels.get(i).substring(alignmentTokenPos +  alignmentToken.length());
				flagsAlignmentTokenFound[i] = true;
			}
			else
			{
				labelsBeforeAlignmentToken[i] = menuLabels.get(i);
				labelsAfterAlignmentToken[i] = "";
				if (!flushRight)
				{
					flagsAlignmentTokenFound[i] = false;
				}
			}
		}

		// measure text widths with the given font
		BufferedImage bi = new BufferedImage(200,100, BufferedImage.TYPE_BYTE_BINARY);
		Graphics2D g = (Graphics2D) bi.createGraphics();
		FontRenderContext frc = g.getFontRenderContext();
		Rectangle2D rect;
		int maxLabelWidth = 0;
		int labelWidth[] = new int[menuLabels.size()];
		for (int i = 0; i < menuLabels.size(); ++i)
		{
			if(flagsAlignmentTokenFound[i])
			{
				rect = font.getStringBounds(labelsBeforeAlignmentToken[i], frc);
				int w = (int)rect.getWidth();
				if (w > maxLabelWidth)
				{
					maxLabelWidth = w;
				}
				labelWidth[i] = w;
			}
		}
		
		rect = font.getStringBounds(" ", frc);
		int spaceWidth = (int)rect.getWidth();
		// paddingSpaceCount widens the target column. Example: widest prefix 50 px, space 5 px,
		// padding 2 gives a target of 60. The 50 px prefix gets (10 + 2) / 5 + 1 = 3 spaces.
		maxLabelWidth += spaceWidth * paddingSpaceCount;
		for (int i = 0; i < menuLabels.size(); ++i)
		{
			if(flagsAlignmentTokenFound[i])
			{
				int spaceCount = ((maxLabelWidth - labelWidth[i] + spaceWidth / 2) / spaceWidth) + 1;
				String label = labelsBeforeAlignmentToken[i];
				for (int j = 0; j < spaceCount; j++)
				{
					label += " ";
				}
				labelsBeforeAlignmentToken[i] = label;
			}
		}
	
		for (int i = 0; i < menuLabels.size(); ++i)
		{
			// The vector is rewritten in place, with the token removed and the padding inserted
			// where it stood.
			menuLabels.set(i, labelsBeforeAlignmentToken[i] + labelsAfterAlignmentToken[i]);
		}
	}
		

	// Like alignMenuLabels, but with two alignment tokens per label:
	//   the text before the first and between the first and second token is padded
	public static void alignMenuLabels2(Font font, Vector<String> menuLabels, String alignmentToken, int paddingSpaceCount, boolean flushRight)
	{
		// Each label is split into three segments: before the first token, between the first and
		// second, and after the second.
		String labelsBeforeAlignmentToken[] = new String[menuLabels.size()];
		String labelsAfterAlignmentToken[] = new String[menuLabels.size()];
		String labelsLastAlignmentToken[] = new String[menuLabels.size()];
		boolean flagsAlignmentTokenFound[] = new boolean[menuLabels.size()];
		
		for (int i = 0; i < menuLabels.size(); ++i)
		{
		    // find first alignment token
			int alignmentTokenPos = menuLabels.get(i).indexOf(alignmentToken);
			if (-1 != alignmentTokenPos)
			{
				labelsBeforeAlignmentToken[i] = menuLabels.get(i).substring(0, alignmentTokenPos);
				labelsAfterAlignmentToken[i] = menuLabels.get(i).substring(alignmentTokenPos +  alignmentToken.length());
				
				// find second alignment token
				int pos = labelsAfterAlignmentToken[i].indexOf(alignmentToken);
				// The text after the second token is kept apart and is never padded.
				labelsLastAlignmentToken[i] = labelsAfterAlignmentToken[i].substring(pos +  alignmentToken.length());
				labelsAfterAlignmentToken[i] = labelsAfterAlignmentToken[i].substring(0,pos);
				
				flagsAlignmentTokenFound[i] = true;
			}
			else
			{
				labelsBeforeAlignmentToken[i] = menuLabels.get(i);
				labelsAfterAlignmentToken[i] = "";
				labelsLastAlignmentToken[i] = "";
				if (!flushRight)
				{
					flagsAlignmentTokenFound[i] = false;
				}
			}
		}

		// measure text widths with the given font
		BufferedImage bi = new BufferedImage(200,100, BufferedImage.TYPE_BYTE_BINARY);
		Graphics2D g = (Graphics2D) bi.createGraphics();
		FontRenderContext frc = g.getFontRenderContext();
		Rectangle2D rect;
		int maxLabelWidth = 0;
		int labelWidth[] = new int[menuLabels.size()];
		for (int i = 0; i < menuLabels.size(); ++i)
		{
			if(flagsAlignmentTokenFound[i])
			{
				rect = font.getStringBounds(labelsBeforeAlignmentToken[i], frc);
				int w = (int)rect.getWidth();
				if (w > maxLabelWidth)
				{
					maxLabelWidth = w;
				}
				labelWidth[i] = w;
			}
		}
		
		rect = font.getStringBounds(" ", frc);
		int spaceWidth = (int)rect.getWidth();
		maxLabelWidth += spaceWidth * paddingSpaceCount;
		for (int i = 0; i < menuLabels.size(); ++i)
		{
			if(flagsAlignmentTokenFound[i])
			{
				int spaceCount = ((maxLabelWidth - labelWidth[i] + spaceWidth / 2) / spaceWidth) + 1;
				String label = labelsBeforeAlignmentToken[i];
				for (int j = 0; j < spaceCount; j++)
				{
					label += " ";
				}
				labelsBeforeAlignmentToken[i] = label;
			}
		}
				
		// align the text after the second alignment token
		maxLabelWidth = 0;
		// The width and measurements are reset so that the first column's widths do not carry into
		// this second pass over the middle segments.
		labelWidth = new int[menuLabels.size()];
		for (int i = 0; i < menuLabels.size(); ++i)
		{
			if(flagsAlignmentTokenFound[i])
			{
				rect = font.getStringBounds(labelsAfterAlignmentToken[i], frc);
				int w = (int)rect.getWidth();
				if (w > maxLabelWidth)
				{
					maxLabelWidth = w;
				}
				labelWidth[i] = w;
			}
		}
		
		rect = font.getStringBounds(" ", frc);
		spaceWidth = (int)rect.getWidth();
		maxLabelWidth += spaceWidth * paddingSpaceCount;
		for (int i = 0; i < menuLabels.size(); ++i)
		{ 
			if(flagsAlignmentTokenFound[i])
			{
				int spaceCount = ((maxLabelWidth - labelWidth[i] + spaceWidth / 2) / spaceWidth) + 1;
				String label = labelsAfterAlignmentToken[i];
				for (int j = 0; j < spaceCount; j++)
				{
					label += " ";
				}
				labelsAfterAlignmentToken[i] = label;
			}
		}
	
		for (int i = 0; i < menuLabels.size(); ++i)
		{
			// The three segments are joined again, with both tokens replaced by padding.
			menuLabels.set(i, labelsBeforeAlignmentToken[i] + labelsAfterAlignmentToken[i] + labelsLastAlignmentToken[i]);
		}
	}	
}
