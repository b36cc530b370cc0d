/*
 * Shows the directory chooser with an extra row where the user enters a stored-procedure name in a
 * history combo box that starts from the given default name. When OK is clicked, the trimmed text
 * is kept in spName and saved to the combo's history.
 */
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class JSPFileDialog extends H2DirChooser {
	JHistoryComboBox	spNameCombo;
	String			    spName;
	
	String				defaultSPName;
	
	public JSPFileDialog(String dir, String _defaultSPName) {
		super(dir);
		this.defaultSPName = _defaultSPName;
		setTitle("Build SP To File");
		doModal();
	}
	
	protected JPanel getAuxPanel() {
		JLabel spNameLabel = new JLabel("SP Name:");
		H2UIManager.addLabelInset(spNameLabel);

        spNameCombo = new JHistoryComboBox(this, H2Properties.SPNameCombo,defaultSPName);
		
		JPanel spNamePanel = new JPanel();
		spNamePanel.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
		BoxLayout spNameLayout = new BoxLayout(spNamePanel,BoxLayout.LINE_AXIS);
		spNamePanel.setLayout(spNameLayout);
		spNamePanel.add(spNameLabel);
		spNamePanel.add(spNameCombo);
		
		return spNamePanel;
	}
	
	protected boolean onOKButtonClicked() {
		// Trimming first means the stored name and the history entry match, so "  proc1 " is kept
		// as "proc1".
		spName = spNameCombo.getText().trim();
		spNameCombo.add(spName);
		return true;
	}
}
