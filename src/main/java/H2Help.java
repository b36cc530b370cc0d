import javax.swing.JDialog;
import javax.swing.JFrame;

public class H2Help extends H2HelpCommon
{
	/**
	 * This key selects the subproduct help pages.
	 */
	private static final String SUB_PRODUCT_KEY = "MSSQL";

	// Registers the help key on the frame's root pane
	public static void enableHelpKey( JFrame frame, int helpID )
	{
		H2HelpCommon.enableHelpKey( SUB_PRODUCT_KEY, frame, helpID );
	}

	// Registers the help key on the dialog's root pane
	public static void enableHelpKey( JDialog dialog, int helpID )
	{
		H2HelpCommon.enableHelpKey( SUB_PRODUCT_KEY, dialog, helpID );
	}
}
