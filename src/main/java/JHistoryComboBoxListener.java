/**
 * Callback that JHistoryComboBox invokes on its owner after Enter commits text.
 */
public interface JHistoryComboBoxListener
{
	void onEnterKeyReleased(JHistoryComboBox comboBox);
}
