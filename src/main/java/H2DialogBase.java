/*
 * Subclasses JDialog and passes each constructor's arguments straight to the matching JDialog
 * constructor, adding no behaviour of its own, so H2Dialog can build on a single base type.
 */
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.HeadlessException;

import javax.swing.JDialog;

public class H2DialogBase extends JDialog
{
	public H2DialogBase() {
		super();
	}
	public H2DialogBase(Frame owner) {
		super(owner);
	}
	public H2DialogBase(Frame owner, boolean modal) {
		super(owner, modal);
	}
	public H2DialogBase(Frame owner, String title) {
		super(owner, title);
	}
	/**
	 * JDialog throws HeadlessException when no display is available.
	 */
	public H2DialogBase(Frame owner, String title, boolean modal)
			throws HeadlessException {
		super(owner, title, modal);
	}
	public H2DialogBase(Dialog owner, String title, boolean modal)
			throws HeadlessException {
		super(owner, title, modal);
	}

}
