import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/**
 * H2ColumnSelectionDialog is used to let the user select columns of a table.
 */
public class H2ColumnSelectionDialog extends H2Dialog
{
	// ------------------------------------------------------------
   // ------------------------ Fields ----------------------------
   // ------------------------------------------------------------
	JLabel titleLabel;
	JList columnList;
	JScrollPane sp_columnList;

	JButton OKButton;
	JButton cancelButton;

	/**
	 * Null until OK is pressed; Cancel leaves it unchanged.
	 */
	String[] selectedColumns;


	// ------------------------------------------------------------
   // ------------------------ Constructors ----------------------
   // ------------------------------------------------------------

	/**
	 * Constructs a H2ColumnSelectionDialog instance.
	 * @param owner the window which owns this dialog, or null
	 * @param title the title for this dialog
	 * @param tableName the name of the table for which this dialog 
	 * is to select columns
	 * @param columnNames an array containing the names of the columns 
	 * in the table for which this dialog is to select columns
	 */
	public H2ColumnSelectionDialog(Frame owner, String title, String tableName, String[] columnNames)
	{
		// Modal, so the constructor's caller blocks until the dialog is disposed.
		super(owner, title, true);
		
		init(tableName, columnNames);
	}

	/**
	 * Further initialization of this H2ColumnSelectionDialog.
	 */
	private void init(String tableName, String[] columnNames)
	{
		Layout customLayout = new Layout();
		getContentPane().setLayout(customLayout);

		titleLabel = new JLabel("Select column(s) for " + tableName + " :");
		// Alt+S moves focus to the list through the key binding added at the end of init; the
		// mnemonic only underlines the letter in the label.
		titleLabel.setDisplayedMnemonic('s');
		getContentPane().add(titleLabel);

		DefaultListModel listModel_columnList = new DefaultListModel();
		for(int i = 0; i < columnNames.length; i++)
			listModel_columnList.addElement(columnNames[i]);
		columnList = new JList(listModel_columnList);
		sp_columnList = new JScrollPane(columnList);
		getContentPane().add(sp_columnList);

		OKButton = new JButton("OK");
		OKButton.setMnemonic('o');
		OKButton.addActionListener(new H2Dialog.ButtonActionHandler(OKButton));
		getContentPane().add(OKButton);

		cancelButton = new JButton("Cancel");
		cancelButton.setMnemonic('c');
		cancelButton.addActionListener(new H2Dialog.ButtonActionHandler(cancelButton));
		getContentPane().add(cancelButton);

		getRootPane().setDefaultButton(OKButton);
		setEscapeButton(cancelButton);

		columnList.requestFocus();

		// Preferred size comes from Layout: a fixed 401 x 416 plus insets.
		setSize(getPreferredSize());
		setLocationRelativeTo(getParent());
		
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_S, KeyEvent.ALT_MASK), "columnList");
		getRootPane().getActionMap().put("columnList", new H2Dialog.ActionGotoComponent(columnList));
	}


	// ------------------------------------------------------------
   // ---------------------- Methods overridden in superclass ----
   // ------------------------------------------------------------


   protected void onButtonAction(JButton button, ActionEvent event)
	{
		super.onButtonAction(button, event);
		// On OK, selected names are copied in list order. With no selection this gives an empty
		// array, not null.
		if(OKButton == button)
		{
			int[] selectedIndices = columnList.getSelectedIndices();
			selectedColumns = new String[selectedIndices.length];
			for(int i = 0; i < selectedIndices.length; i++)
			{
				selectedColumns[i] = (String)columnList.getModel().getElementAt(selectedIndices[i]);
			}
			choice = ID_OK;
			dispose();
		}
		else if(cancelButton == button)
		{
			choice = ID_CANCEL;
			dispose();
		}
	}


	// ------------------------------------------------------------
   // --------------------------- Accessors ----------------------
   // ------------------------------------------------------------

   public String[] getSelectedColumns() 
   {
      return(selectedColumns); 
   }

   public void setSelectedColumns(String[] selectedColumns) 
   {
      this.selectedColumns = selectedColumns; 
   }


	// ------------------------------------------------------------
   // ----------------------- Static Inner Classes ---------------
   // ------------------------------------------------------------

	private static class Layout implements LayoutManager
	{
		/** Construct a Layout.
		 */
		public Layout()
		{

		}
		/** Not used, but here because of LayoutManager interface.
		 */
		public void addLayoutComponent(String name, Component comp)
		{

		}

		/** Not used, but here because of LayoutManager interface.
		 */
		public void removeLayoutComponent(Component comp)
		{

		}

		/** Calculate the preferred layout size.
		 *  @param parent The container.
		 *  @return Returns the calculated size.
		 */
		public Dimension preferredLayoutSize(Container parent)
		{
			Dimension dim = new Dimension(0, 0);
			Insets insets = parent.getInsets();

			// Fixed size: 8 px margin + 388 px components + 5 px, giving 401. The height is 368 +
			// 32 + 16 = 416, ending 16 px below the buttons.
			dim.width = 401 + insets.left + insets.right;
			dim.height = 416 + insets.top + insets.bottom;

			return dim;
		}

		/** Calculate the minimum layout size.
		 *  @param parent The container.
		 *  @return Returns the calculated size.
		 */
		public Dimension minimumLayoutSize(Container parent)
		{
			Dimension dim = new Dimension(0, 0);
			return dim;
		}

		/** Layout the container, sizing and positioning all components.
		 *  @param parent The container.
		 */
		public void layoutContainer(Container parent)
		{
			// Absolute positions: title at y 8, list at y 48 and 304 px high (ends at 352),
			// buttons at y 368. Hidden components keep their last bounds.
			Insets insets = parent.getInsets();
			Component c;

			c = parent.getComponent(0);
			if (c.isVisible())
			{
				c.setBounds(insets.left + 8, insets.top + 8, 388, 32);
			}

			c = parent.getComponent(1);
			if (c.isVisible())
			{
				c.setBounds(insets.left + 8, insets.top + 48, 388, 304);
			}

			c = parent.getComponent(2);
			if (c.isVisible())
			{
				c.setBounds(insets.left + 70, insets.top + 368, 96, 32);
			}

			c = parent.getComponent(3);
			if (c.isVisible())
			{
				c.setBounds(insets.left + 222, insets.top + 368, 96, 32);
			}
		}
	}
}
