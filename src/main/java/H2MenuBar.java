/*
 * A plain JMenuBar whose constructor runs init, which has an empty body.
 */
import javax.swing.JMenuBar;

public class H2MenuBar extends JMenuBar {
	public H2MenuBar() {
		super();
		init();
	}
	private void init() {
	}
}
