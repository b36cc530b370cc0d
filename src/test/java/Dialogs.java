import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helper: answers the program's modal dialogs so that a test is not blocked by them. Each
 * modal dialog's text is recorded, then the button named by {@link #answer} is pressed when the
 * dialog has one, otherwise the dialog is closed.
 */
class Dialogs {

	static final List<String> seen = new ArrayList<String>();
	static volatile String answer = "OK";
	/** A check box with this text is ticked before the answer is given. */
	static volatile String check = "Password is empty.";
	private static Thread watcher;
	/**
	 * A dialog stays in this set from the moment its text is recorded until its queued answer has
	 * run, so the 100 ms poll never records or answers it twice. The weak keys let disposed
	 * dialogs drop out.
	 */
	private static final Set<Window> answering = Collections.newSetFromMap(new WeakHashMap<Window, Boolean>());

	static synchronized void watch() {
		if (watcher != null)
			return;
		watcher = new Thread(() -> {
			while (true) {
				try {
					// The scan runs on the event thread, where Swing components are read. Waiting
					// for it keeps two scans from overlapping.
					SwingUtilities.invokeAndWait(Dialogs::answerShowing);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException ex) {
					// Interrupting the watcher ends it.
					return;
				}
			}
		}, "dialog watcher");
		// As a daemon it does not keep the JVM alive once the tests finish.
		watcher.setDaemon(true);
		watcher.start();
	}

	static void clear() {
		synchronized (seen) {
			seen.clear();
		}
	}

	/** All recorded dialog text, joined. */
	static String text() {
		synchronized (seen) {
			return String.join("\n", seen);
		}
	}

	private static void answerShowing() {
		for (Window w : Window.getWindows()) {
			if (!(w instanceof Dialog) || !w.isShowing() || !((Dialog) w).isModal() || !answering.add(w))
				continue;
			// A null title is recorded as "null".
			StringBuilder sb = new StringBuilder(String.valueOf(((Dialog) w).getTitle())).append('\n');
			collect(w, sb);
			synchronized (seen) {
				seen.add(sb.toString());
			}
			// answered later, so that a dialog the answer opens is answered in its turn
			String checkText = check, answerText = answer;
			SwingUtilities.invokeLater(() -> {
				try {
					AbstractButton box = find(w, checkText);
					if (box != null && !box.isSelected())
						box.doClick();
					AbstractButton button = find(w, answerText);
					if (button != null)
						button.doClick();
					// Closes the dialog when no button matched or the pressed button left it open.
					if (w.isShowing())
						w.dispose();
				} finally {
					answering.remove(w);
				}
			});
		}
	}

	private static void collect(Container c, StringBuilder sb) {
		for (Component k : c.getComponents()) {
			if (k instanceof JLabel && ((JLabel) k).getText() != null)
				sb.append(((JLabel) k).getText()).append('\n');
			else if (k instanceof JTextComponent)
				sb.append(((JTextComponent) k).getText()).append('\n');
			if (k instanceof Container)
				collect((Container) k, sb);
		}
	}

	private static AbstractButton find(Container c, String text) {
		for (Component k : c.getComponents()) {
			// A null text matches no button.
			if (k instanceof AbstractButton && text != null && text.equals(((AbstractButton) k).getText()))
				return (AbstractButton) k;
			if (k instanceof Container) {
				AbstractButton b = find((Container) k, text);
				if (b != null)
					return b;
			}
		}
		return null;
	}
}
