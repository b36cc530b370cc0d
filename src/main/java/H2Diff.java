/*
 * Computes a line-level diff of two H2TextArea contents. diffTextArea copies the lines out;
 * compare hashes each line, fills a longest-common-subsequence table from the bottom up, and then
 * walks that table to record pairs of matched line indexes. accept turns the gaps between
 * consecutive matched pairs, and the tail after the last pair, into change, delete and add hunks
 * handed to a HunkColorVisitor, so it must run after diffTextArea. Two lines match only when their
 * hashes are equal.
 */
import java.util.Vector;

import javax.swing.JProgressBar;

/**
 * Line based diff of two text areas.
 */
public class H2Diff
{
/*-----------------------------------------------------------------------------*\
|-----------------------------------------------------------------------------|
|--------------------------------- Inner Classes ---------------------------|
|-----------------------------------------------------------------------------|
\*---------------------------------------------------------------------------*/
	private class LineInfo
	{
		String text;
		int lineNo;
		/**
		 * Stays 0 until compare fills it.
		 */
		int hash = 0;
		LineInfo(String _text, int _lineNo)
		{
			text = _text;
			lineNo = _lineNo;
		}
	}

	private class LineNoPair
	{
		/**
		 * Both fields hold 0-based indexes; accept adds 1 to turn them into line numbers.
		 */
		int oldLineNo;
		int newLineNo;
		LineNoPair(int _oldLineNo, int _newLineNo)
		{
			oldLineNo = _oldLineNo;
			newLineNo = _newLineNo;
		}
	}

	/**
	 * Stores one bit per cell in row-major order, with the most significant bit of each byte
	 * first.
	 */
	private class BitMatrix
	{
		int rowCount;
		int colCount;
		byte[] data;

		BitMatrix(int _rowCount, int _colCount)
		{
			rowCount = _rowCount;
			// Rounds the column count up to the next multiple of 8 and always adds at least one
			// byte's worth: 5 becomes 8 and 8 becomes 16. This keeps rowCount*colCount divisible
			// by 8.
			colCount = _colCount + (8 - _colCount % 8);
			data = new byte[rowCount * colCount / 8];
		}

		boolean get(int rowIndex, int colIndex) {
			// Example with colCount 16: row 2, column 3 gives loc 35, which is byte 4 with mask
			// masks[3]=0x10.
			int loc = rowIndex * colCount + colIndex;
			return 0 != (data[loc / 8] & masks[loc % 8]);
		}

		void put(int rowIndex, int colIndex, boolean value) {
			int loc = rowIndex * colCount + colIndex;
			if (value) {
				data[loc / 8] |= masks[loc % 8];
			} else {
				data[loc / 8] &= ~masks[loc % 8];
			}
		}

		private byte[] masks = new byte[] {
			(byte) 0x80,
			(byte) 0x40,
			(byte) 0x20,
			(byte) 0x10,
			(byte) 0x08,
			(byte) 0x04,
			(byte) 0x02,
			(byte) 0x01
		};
	}

/*-----------------------------------------------------------------------------*\
|-----------------------------------------------------------------------------|
|--------------------------------- Fields ---------------------------|
|-----------------------------------------------------------------------------|
\*---------------------------------------------------------------------------*/
	/** lines */
	private Vector<LineInfo> oldLineInfo;
	private Vector<LineInfo> newLineInfo;

	/** pairs of index of equal lines */
	private Vector<LineNoPair>   matchedLineNoPairs;

	/** Compare string case sensitive?, DEfault true */
	private boolean caseSensitive = true;

	/** Ignore white spaces? Default false */
	private boolean ignoreWhiteSpace = false;

	/** Progress bar for comparison */
	private H2FrameBase progressBarFrame;

/*-----------------------------------------------------------------------------*\
|-----------------------------------------------------------------------------|
|--------------------------------- Methods ---------------------------|
|-----------------------------------------------------------------------------|
\*---------------------------------------------------------------------------*/
	public void diffTextArea(H2TextArea oldTextArea, H2TextArea newTextArea)
	{
		// Without a frame, updates go to a new JProgressBar that is never shown.
		JProgressBar pb = ( null != progressBarFrame ) ? progressBarFrame.getProgressBar() : new JProgressBar();
		pb.setIndeterminate(true);
		pb.setString("Initializing Comparison : Loading Text Strings ...");

		//
		// Load the text areas into the LineInfo Fields
		//

		// create lineInfos for each text area
		oldLineInfo = new Vector<LineInfo>();
		for (int i = 0; i < oldTextArea.getLineCount(); i++) {
			oldLineInfo.add(new LineInfo(oldTextArea.getLineText(i), i+1));
		}

		newLineInfo = new Vector<LineInfo>();
		for (int i = 0; i < newTextArea.getLineCount(); i++) {
			newLineInfo.add(new LineInfo(newTextArea.getLineText(i), i+1));
		}

		// Compare
		compare();
	}


	/**
	 * Compare Algorithm
	 */
	private void compare() {
		JProgressBar pb = ( null != progressBarFrame ) ? progressBarFrame.getProgressBar() : new JProgressBar();
		pb.setString("Initializing Comparison : Hashing Text Strings ...");
		pb.setMaximum(oldLineInfo.size() + newLineInfo.size());
		int progress = 0;

		//
		// Algorithm Initialization : Hash strings to bit signatures
		//

		// Hash all of the strings
		for(LineInfo li : oldLineInfo)
		{
			li.hash = hash(li.text);
			progress++;
			pb.setValue(progress);
		}

		for(LineInfo li : newLineInfo)
		{
			li.hash = hash(li.text);
			progress++;
			pb.setValue(progress);
		}

		// initialize 'match-table'
		int oldLineCount = oldLineInfo.size();
		int newLineCount = newLineInfo.size();
		// The +2 sizes leave room for row oldLineCount and column newLineCount, which the fill
		// loop reaches.
		BitMatrix bitMatrix = new BitMatrix(oldLineCount+2, newLineCount+2);

		// ci1 holds row i of the common-subsequence lengths and ci2 holds row i+1. The extra slot
		// lets index j+1 reach newLineCount+1.
		int[] ci1 = new int[newLineCount+2];
		int[] ci2 = new int[newLineCount+2];
		for (int i=0; i<=newLineCount+1; i++) {
			ci1[i] = 0;
			ci2[i] = 0;
		}

		//
		// Algorithm Step 1 : Compute longest common subsequence lengths
		//

		pb.setString("Comparison Step 1 of 2 in Progress ...");
		pb.setMaximum(oldLineCount*newLineCount);
		progress = 0;

		// After row i is done, ci1[j] is the common-subsequence length of the old lines from i and
		// the new lines from j.
		for (int i=oldLineCount; i>=0; i--) {
			for (int k=0; k<=newLineCount; k++) {
				// Moves the finished row into ci2 before row i is rebuilt.
				ci2[k] = ci1[k];
			}
			for (int k=0; k<=newLineCount; k++) {
				ci1[k] = 0;
			}
			for (int j=newLineCount; j>=0; j--) {
				if ( Thread.currentThread().isInterrupted() ) {
					return;
				}
				progress++;
				pb.setValue(progress);

				// Row oldLineCount and column newLineCount lie past the end of the text, so they
				// never match and keep a length of 0.
				if (i<oldLineCount && j<newLineCount
					&& oldLineInfo.get(i).hash == newLineInfo.get(j).hash) {
					ci1[j] = 1 + ci2[j+1];
				} else if (ci2[j] > ci1[j+1]) {
					// A true bit means skipping old line i keeps a longer subsequence than
					// skipping new line j; ties store false. Example: old "a","b" against new "b"
					// at (0,0) gives ci2[0]=1 > ci1[1]=0, so the bit is true.
					bitMatrix.put(i, j, true);
					ci1[j] = ci2[j];
				} else {
					bitMatrix.put(i, j, false);
					ci1[j] = ci1[j+1];
				}
			}
		}

		matchedLineNoPairs = new Vector<LineNoPair>();

		int i = 0;
		int j = 0;
		// Walks from (0,0): equal hashes are taken as a match at once, otherwise the stored bit
		// chooses which side to advance.
		while (i < oldLineCount && j < newLineCount) {
			if (oldLineInfo.get(i).hash == newLineInfo.get(j).hash) {
				matchedLineNoPairs.add(new LineNoPair(i, j));
				i++;
				j++;
			} else if (bitMatrix.get(i, j)) {
				i++;
			} else {
				j++;
			}
		}

		pb.setValue(oldLineCount);
	}


	/**
	 * Hashes a line, honouring the case and white space settings.
	 */
	private int hash(String s) {
		// Each character is multiplied by its 1-based position and by m, which is squared at every
		// step. Both overflow and wrap as int, so different lines can share a hash and would then
		// count as equal.
		int m = 6293815;
		int h = 0;
		if ( !caseSensitive ) {
			s = s.toUpperCase();
		}

		if ( ignoreWhiteSpace ) {
			String s2 = "";
			for ( int i = 0; i < s.length(); i++ ) {
				char c = s.charAt(i);
				// Only spaces, tabs, CR and LF are removed.
				if ( c != ' ' && c != '\t' && c != '\n' && c != '\r' ) {
					s2 += c;
				}
			}
			s = s2;
		}

		for (int i=0; i<s.length(); i++) {
			h += s.charAt(i)*(i+1)*m;
			m *= m;
		}
		return h;
	}

/*-----------------------------------------------------------------------------*\
|---------------------------- Classes Providing Hunk Information --------------|
|-----------------------------------------------------------------------------|
\*---------------------------------------------------------------------------*/
	public static class HunkAdd {
		/**
		 * ld1 is the old line after which the new lines ld2..lf2 appear, so the old side spans
		 * ld1..ld1.
		 */
		private int ld1;
		private int ld2;
		private int lf2;

		public HunkAdd(int _ld1, int _ld2, int _lf2) {
			ld1 = _ld1;
			ld2 = _ld2;
			lf2 = _lf2;
		}

		/**
		 * An index of 0 selects the old text; any other value selects the new text.
		 */
		public int lowLine(int i) {
			return 0 == i ? ld1 : ld2;
		}

		// TODO 혹시 잘못된 index가 들어왔을때는?
		public int highLine(int i) {
			return 0 == i ? ld1 : lf2;
		}
	}


	/**
	 * Old lines ld1..lf1 are removed; on the new side both bounds collapse to ld2, the line after
	 * which they would have stood.
	 */
	public static class HunkDel {
		private int ld1;
		private int lf1;
		private int ld2;

		public HunkDel(int _ld1, int _lf1, int _ld2) {
			ld1 = _ld1;
			lf1 = _lf1;
			ld2 = _ld2;
		}

		public int lowLine(int i) {
			return 0 == i ? ld1 : ld2;
		}

		public int highLine(int i) {
			return 0 == i ? lf1 : ld2;
		}
	}

	/**
	 * Old lines ld1..lf1 pair with new lines ld2..lf2; all bounds are 1-based and inclusive.
	 */
	public static class HunkChange {
		private int ld1;
		private int lf1;
		private int ld2;
		private int lf2;

		public HunkChange(int _ld1, int _lf1, int _ld2, int _lf2) {
			ld1 = _ld1;
			lf1 = _lf1;
			ld2 = _ld2;
			lf2 = _lf2;
		}

		public int lowLine(int i) {
			return 0 == i ? ld1 : ld2;
		}

		public int highLine(int i) {
			return 0 == i ? lf1 : lf2;
		}
	}

	/**
	 * Accept a Visitor for Colored Text Area...
	 * @param v Visitor for Colored Text Area...
	 */
	public void accept(HunkColorVisitor v) {
		JProgressBar pb = ( null != progressBarFrame ) ? progressBarFrame.getProgressBar() : new JProgressBar();
		pb.setString("Comparison Step 2 of 2 in Progress ...");
		pb.setMaximum(matchedLineNoPairs.size());
		// preFirst and preSecond hold the previous matched line numbers, 0 before any match.
		int second = 0, first = 0, preSecond = 0, preFirst = 0;

		// 가능한 경우를 모두 검사하면서 각각의 라인이 다른지 같은지 검사한다.
		for (int j=0; j<matchedLineNoPairs.size(); j++)
		{
			if ( Thread.currentThread().isInterrupted() ) {
				return;
			}
			pb.setValue(j+1);

			first = matchedLineNoPairs.get(j).oldLineNo + 1;
			second = matchedLineNoPairs.get(j).newLineNo + 1;

			// Counts the unmatched lines between matches on each side. Example: a previous match
			// at (3,3) and this one at (7,5) give 3 and 1, which becomes a change of old 4..4 to
			// new 4..4 followed by a delete of old 5..6 at new 4.
			int blockFirst = first - preFirst - 1;
			int blockSecond = second - preSecond - 1;

			if (0 == blockFirst && 0 == blockSecond) {
				preFirst = first;
				preSecond = second;
			} else {
				if (blockFirst == blockSecond) {
					v.visitHunkChange(new HunkChange(preFirst + 1,
													 first - 1,
													 preSecond + 1,
													 second - 1));
				} else if (blockFirst > blockSecond) {
					if (blockSecond > 0) {
						v.visitHunkChange(new HunkChange(preFirst + 1,
														 preFirst + blockSecond,
														 preSecond + 1,
														 preSecond + blockSecond));
					}

					v.visitHunkDel(new HunkDel(preFirst + blockSecond + 1,
											   first - 1,
											   preSecond + blockSecond));
				} else {
					if (blockFirst > 0) {
						v.visitHunkChange(new HunkChange(preFirst + 1,
														 preFirst + blockFirst,
														 preSecond + 1,
														 preSecond + blockFirst));
					}

					// The old-side anchor is the last old line covered by the preceding change, or
					// preFirst when there was none.
					v.visitHunkAdd(new HunkAdd(preFirst + blockFirst,
											   preSecond + blockFirst + 1,
											   second - 1));
				}

				preFirst = first;
				preSecond = second;
			}
		}

		// 마지막으로 남은 부분에 대해서 처리한다.
		int oldTextRemainingStart   = first + 1;
		int oldTextRemainingEnd     = oldLineInfo.size();
		int newTextRemainingStart   = second + 1;
		int newTextRemainingEnd     = newLineInfo.size();

		int changedLineCount;
		if (oldTextRemainingEnd >= oldTextRemainingStart
			&& newTextRemainingEnd >= newTextRemainingStart) {
			changedLineCount = Math.min(oldTextRemainingEnd -
										oldTextRemainingStart + 1,
										newTextRemainingEnd -
										newTextRemainingStart + 1);

			v.visitHunkChange(new HunkChange(oldTextRemainingStart,
											 oldTextRemainingStart + changedLineCount - 1,
											 newTextRemainingStart,
											 newTextRemainingStart + changedLineCount - 1));
			oldTextRemainingStart += changedLineCount;
			newTextRemainingStart += changedLineCount;
		}

		if (oldTextRemainingEnd >= oldTextRemainingStart) {
			v.visitHunkDel(new HunkDel(oldTextRemainingStart,
									   oldTextRemainingEnd,
									   newTextRemainingEnd));
		}

		if (newTextRemainingEnd >= newTextRemainingStart)
		{
			v.visitHunkAdd(new HunkAdd(oldTextRemainingEnd,
									   newTextRemainingStart,
									   newTextRemainingEnd));
		}
	}

/*-----------------------------------------------------------------------------*\
|-----------------------------------------------------------------------------|
|--------------------------------- Accessor---------------------------|
|-----------------------------------------------------------------------------|
\*---------------------------------------------------------------------------*/
	public void setProgressBarFrame(H2FrameBase progressBarFrame) {
		// Only calls made after this point use the new bar.
		this.progressBarFrame = progressBarFrame;
	}
	/**
	 * Both flags are read during hashing, so they must be set before diffTextArea to have any
	 * effect.
	 */
	public void setCaseSensitive(boolean caseSensitive) {
		this.caseSensitive = caseSensitive;
	}

	public void setIgnoreWhiteSpace(boolean ignoreWhiteSpace) {
		this.ignoreWhiteSpace = ignoreWhiteSpace;
	}
}
