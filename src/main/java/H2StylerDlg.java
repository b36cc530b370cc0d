/*
 * Builds a window whose left side lists rows of controls, each generated from a compact descriptor
 * string, above three buttons. The editor sits to the right in a horizontal split. A descriptor is
 * a list of tokens separated by '|', and each token starts with a type code. "L,text" becomes a
 * label, TF an 8-column field, NF a 3-column field, CF a 2-column field, and "CB,a,b" a combo box.
 * Row i gets a leading button lettered 'A'+i with a matching mnemonic.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

public class H2StylerDlg extends H2FrameTransient
{
	/**
	 * Each entry yields one row, in order. The 15 entries added in init give rows lettered A
	 * through O.
	 */
	Vector<String> panelDescriptor = new Vector<String>();
	
	Vector<Component> components = new Vector<Component>();
	Vector<String> componentIDs = new Vector<String>();
	Vector<JPanel> panels = new Vector<JPanel>(); // created panels
	
	JButton				copyButton = new JButton("Copy   Editor");
	JButton				copyThenExitButton = new JButton("Copy   Editor   Then   Exit");
	JButton				exitButton = new JButton("Exit");
	
	/**
	 * Constructor
	 */
	public H2StylerDlg()
	{
		init();
	}
	
	/**
	 * Initialize this dialog.
	 */
	private void init()
	{
		// constuct panel descriptors
		panelDescriptor.add("L,Align|TF|L,no.|NF|L,from line|CB,start,end");//Align 111|, 222| to line no. 333 from start.
		panelDescriptor.add("CB,Left,Right|L,align string no.|NF|L,from line|CB,start,end");//Left/Right alignment of string no. 222 from start.
		panelDescriptor.add("CB,Left,Right|L,pad to|NF|L,char long for string no.|NF|L,from line|CB,start,end");
		panelDescriptor.add("L,Add|TF|L,to line|CB,start,end");
		panelDescriptor.add("L,Add|TF|L,to|CB,start,end|L,of|TF|L,no.|NF|L,from line|CB,start,end");
		panelDescriptor.add("L,Add|TF|L,to|CB,start,end|L,of|L,string no.|NF|L,from line|CB,start,end");
		panelDescriptor.add("L,Remove|TF|L,from line|CB,start,end");//Remove 111 from start of line 222.
		panelDescriptor.add("L,Remove|TF|L,from|CB,start,end|L,of|TF|L,no.|NF|L,from line|CB,start,end");
		panelDescriptor.add("L,Remove|TF|L,from|CB,start,end|L,of|L,string no.|NF|L,from line|CB,start,end");
		panelDescriptor.add("L,Remove|NF|L,chars from line|CB,start,end");//Remove 111 chars from start of line 222.
		panelDescriptor.add("L,Remove|NF|L,chars from|CB,start,end|L,of|TF|L,no.|NF|L,from line|CB,start,end");
		panelDescriptor.add("L,Remove|NF|L,chars from|CB,start,end|L,of|L,string no.|NF|L,from line|CB,start,end");
		panelDescriptor.add("L,Remove all|CF|L,char from line|CB,start,end");//Remove all 'a' char from start of line 222.
		panelDescriptor.add("L,Remove all|CF|L,char from|CB,start,end|L,of|TF|L,no.|NF|L,from line|CB,start,end");
		panelDescriptor.add("L,Remove all|CF|L,char from|CB,start,end|L,of|L,string no.|NF|L,from line|CB,start,end");

		// generate panels from panel descritors
		for ( int i = 0; i < panelDescriptor.size(); i++ )
		{
			panels.add( generatePanel( i, panelDescriptor.get(i) ) );
		}
		
		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new GridBagLayout());

		// setup GridBagConstraints
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2); // margin
		c.gridx = 0;
		c.anchor = GridBagConstraints.LINE_START;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1.0;
		// Each row is wrapped in a BorderLayout panel at LINE_START. The GridBag cell stretches
		// horizontally (fill HORIZONTAL, weightx 1) while the row's own controls stay packed at
		// the left.
		for ( int i = 0; i < panels.size(); i++ )
		{
			JPanel pp = new JPanel(new BorderLayout());
			pp.add(panels.get(i), BorderLayout.LINE_START);
			c.gridy = i; 
			controlPanel.add( pp, c );
		}
			
		// Replaces the initial vector, so only the three buttons are laid out in the button panel.
		components = new Vector<Component>();
		components.add(copyButton);
		components.add(copyThenExitButton);
		components.add(exitButton);
		
		JPanel buttonPanel = H2UIManager.createPanelAndDistributeComponentsHorizontally( components, 0.5 );
		
		H2SplitPane controlAndButtonSplitPane = new H2SplitPane( JSplitPane.VERTICAL_SPLIT, controlPanel, buttonPanel );
		
		H2Editor ta = new H2Editor( H2TextArea.EditorTypeSinglePaneNoDBNoFileTitle, this );
		// H2SplitPane
		H2SplitPane splitPane = new H2SplitPane(JSplitPane.HORIZONTAL_SPLIT, 
			controlAndButtonSplitPane, ta);
		getContentPane().add(splitPane, BorderLayout.CENTER);
		
		controlAndButtonSplitPane.validate();
		controlAndButtonSplitPane.setEnabled( true );
		splitPane.validate();
		splitPane.setEnabled( true );
				
		setVisible(true);
		pack();
	}
		
	/**
	 * Builds one row panel (lettered button plus fields) from a descriptor.
	 */
	private JPanel generatePanel( int index, String desc )
	{
		JPanel p = new JPanel();
		
		// Maps the row index to a letter: index 0 gives 'A' and index 14 gives 'O'.
		Character ch = new Character( (char)( 'A' + index ) );
		JButton btn = new JButton( ch.toString() );
		// Create a font.
		Font f = new Font( "Courier", Font.BOLD, 12 );
		btn.setFont( f );		
		btn.setMnemonic(ch.charValue());
		p.add(btn);
		
		Vector<String> subDescs = H2.split(desc, '|');
		// parse descritors
		for ( String d : subDescs )
		{
			String labelID = "L";
			String textFieldID = "TF";
			String numberFieldID = "NF";
			String charFieldID = "CF";
			String comboFieldID = "CB";
			if ( 0 == d.indexOf(labelID) ) // match label
			{
				// Requires a comma after the code, since the code plus one character is skipped:
				// "L,from line" yields "from line".
				d = d.substring(labelID.length()+1);
				Vector<String> params = H2.split(d, ',');				
				// Only the first comma-separated parameter is shown, so "L,a,b" displays just "a".
				JLabel label = new JLabel( params.get(0) );
				p.add(label);
			}
			else if ( 0 == d.indexOf(textFieldID) ) // match text field
			{
				JTextField textField = new JTextField(8);
				p.add(textField);
			}
			else if ( 0 == d.indexOf(numberFieldID) ) // match number field
			{
				JTextField textField = new JTextField(3);
				p.add(textField);
			}
			else if ( 0 == d.indexOf(charFieldID) ) // match char field
			{
				JTextField textField = new JTextField(2);
				p.add(textField);
			}
			else if ( 0 == d.indexOf(comboFieldID) ) // match combo field
			{
				// "CB,start,end" becomes the items ["start", "end"] in order.
				d = d.substring(comboFieldID.length()+1);
				Vector<String> params = H2.split(d, ',');				
				Vector<String> values = new Vector<String>();				
				for ( String v : params )
				{
					values.add(v);
				}
				JComboBox comboBox = new JComboBox(values);
				p.add(comboBox);
			}

		}
		return p;
	}
	
}
