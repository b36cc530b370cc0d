/*
 * Checks two pieces the jobs rely on: the token ids the main editor's marker gives for one MySQL
 * line, and the threads on which a SwingWorker runs its construct and finished callbacks, recorded
 * in order and compared.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.text.Segment;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.syntax.jedit.tokenmarker.Token;
import org.syntax.jedit.tokenmarker.TokenMarker;

/** The editor layer the jobs rest on: MySQL highlighting in the main editor, and SwingWorker's order. */
class EditorLayerTest {

	@BeforeAll
	static void start() throws Exception {
		AppFixture.start();
	}

	@Test
	void mainEditorMarksMySqlKeywords() throws Exception {
		// The editor is shared with the running program, so its text is saved here and put back in
		// the finally block.
		H2TextArea editor = Object_Browser.textArea;
		String old = editor.getText();
		List<Byte> ids = new ArrayList<>();
		try {
			AppFixture.onEdt(() -> {
				editor.setText("select zq_col from zq_table");
				TokenMarker marker = editor.getTokenMarker();
				assertTrue(marker instanceof JEditMySQLTokenMarker, String.valueOf(marker));
				Segment line = new Segment();
				editor.getLineText(0, line);
				// Tokens form a linked list ended by a token whose id is END; one id is collected
				// per token.
				for (Token t = marker.markTokens(line, 0); t.id != Token.END; t = t.next)
					ids.add(t.id);
			});
		} finally {
			AppFixture.onEdt(() -> editor.setText(old));
		}
		// "select", " zq_col ", "from", " zq_table": the two words are keywords, the names plain text
		assertEquals(List.of(Token.KEYWORD1, Token.NULL, Token.KEYWORD1, Token.NULL), ids);
	}

	@Test
	void swingWorkerFinishesOnTheEventThreadAfterConstruct() throws Exception {
		List<String> order = new ArrayList<>();
		SwingWorker worker = new SwingWorker() {
			@Override
			public Object construct() {
				synchronized (order) {
					order.add(SwingUtilities.isEventDispatchThread() ? "construct on EDT" : "construct");
				}
				return "value";
			}

			@Override
			public void finished() {
				synchronized (order) {
					order.add(SwingUtilities.isEventDispatchThread() ? "finished" : "finished off EDT");
				}
			}
		};
		worker.start();
		assertEquals("value", worker.get());
		// get returns once construct's value is ready, while finished runs later on the event
		// thread, so the test polls until both entries are recorded before comparing the order.
		assertTrue(AppFixture.waitFor(10, () -> { synchronized (order) { return order.size() == 2; } }));
		assertEquals(List.of("construct", "finished"), order);
	}
}
