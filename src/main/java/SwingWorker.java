import javax.swing.SwingUtilities;

/**
 * Runs construct() on its own thread once start() is called, then finished() on the event thread,
 * also after an interrupt. Subclasses poll Thread.currentThread().isInterrupted() to stop early.
 */
public abstract class SwingWorker
{
	private Object value;
	private Thread thread;

	public SwingWorker()
	{
		final Runnable doFinished = new Runnable() {
			public void run() { finished(); }
		};

		thread = new Thread(new Runnable() {
			public void run() {
				try {
					setValue(construct());
				}
				finally {
					clearThread();
				}
				// finished() is queued also after an interrupt; if construct() throws, the thread
				// is still cleared but finished() never runs.
				SwingUtilities.invokeLater(doFinished);
			}
		});
	}

	/** Computes the value; runs on the worker thread. */
	public abstract Object construct();

	/** Runs on the event thread after construct() has returned. */
	public void finished()
	{
	}

	public void start()
	{
		Thread t = getThread();
		if (null != t) {
			t.start();
		}
	}

	public void interrupt()
	{
		Thread t = getThread();
		if (null != t) {
			t.interrupt();
		}
		// With the thread cleared, a later start() does nothing and get() returns at once with
		// whatever value was set.
		clearThread();
	}

	/** Waits for construct() to finish and returns its value, or null if this thread is interrupted. */
	public Object get()
	{
		Thread t = getThread();
		if (null != t) {
			try {
				t.join();
			}
			catch (InterruptedException e) {
				// Restores the caller's interrupt flag, which join() cleared when it threw.
				Thread.currentThread().interrupt();
				return null;
			}
		}
		return getValue();
	}

	private synchronized Object getValue() { return value; }
	private synchronized void setValue(Object _value) { value = _value; }
	private synchronized Thread getThread() { return thread; }
	private synchronized void clearThread() { thread = null; }
}
