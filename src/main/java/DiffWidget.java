/*
 * Shows two text files side by side, runs a line diff on them and colors the differences. The
 * constructor builds two editors in a split pane, keeps their vertical scroll bars and carets in
 * step, and loads both files unless the old file name is null or empty. diffAndColorizeAreas,
 * usually reached through do_diff_text, runs H2Diff with a HunkColorVisitor. The visitor rebuilds
 * both texts, numbers their lines through prepend_number_no_to_string, and highlights added,
 * changed and deleted ranges while their sorted start offsets are recorded. Only after that are
 * getLineNumber and hasMark registered with the editors, because they read the line-number arrays
 * the diff fills.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollBar;
import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

public class DiffWidget extends JPanel implements JEditTextArea.LineNumberProvider, JEditTextArea.GutterMarker, CaretListener {
    public String oldFilename;
    public String newFilename;
    public H2Editor oldTextArea;
    public H2Editor newTextArea;
    public JLabel leftLabel, rightLabel;

    /**
     * The visitor from the latest diff, kept after the run.
     */
    public HunkColorVisitor hunk;
    /**
     * Start offsets of the highlighted ranges in each pane, one per start/end pair, sorted
     * ascending after the diff.
     */
    public int[] diff_list_old;
    public int[] diff_list_new;

    JScrollBar scrollbar_left;
    JScrollBar scrollbar_right;
    H2SplitPane splitPane;

    /**
     * The next line number to assign on each side; it carries over between
     * prepend_number_no_to_string calls and is reset at the start of each diff.
     */
    private int last_line_index_old = 0;
    private int last_line_index_new = 0;
    /**
     * The line number shown for each row of the rebuilt text, or -1 for rows without one; null
     * until a diff has run.
     */
    private int oldLineNumbers[] = null;
    private int newLineNumbers[] = null;
    /**
     * The next free slot in each line-number array, advanced once per row recorded.
     */
    public int oldLineNumbersIndex = 0;
    public int newLineNumbersIndex = 0;    
    
    /**
     * May be null, in which case diffAndColorizeAreas looks up a frame itself.
     */
    private H2FrameBase progressBarContainer;
    
    /**
     * Passed to H2Diff at each diff, so changes made through the setters apply from the next run.
     */
    private boolean caseSensitive = true;
    private boolean ignoreWhiteSpace = false;

    // Set while one pane's caret moves the other, so the other's caret event is not sent back.
    private boolean syncingCaret = false;

    public DiffWidget(String oldfilename, String newfilename) {
        oldFilename = oldfilename;
        newFilename = newfilename;
        createInterface();

        // With a null or empty old file name, the panes stay empty and no progress frame is looked
        // up.
        if (oldfilename == null || oldfilename.length() == 0)
            return;

        loadAndFillAreas();
        progressBarContainer = H2.getProgressBarFrame(this);
    }

    public void createInterface() {
        setLayout(new BorderLayout());
        JPanel mainPanel = new JPanel();
        add(mainPanel);
        mainPanel.setLayout(new GridLayout(0, 1));

        JPanel leftPanel = new JPanel();
        JPanel rightPanel = new JPanel();
        leftPanel.setLayout(new BorderLayout());
        rightPanel.setLayout(new BorderLayout());
        splitPane = new H2SplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
        // The divider starts 600 pixels from the left.
        splitPane.setDividerLocation(600);
        mainPanel.add(splitPane);

        leftLabel = new JLabel(oldFilename, JLabel.CENTER);
        rightLabel = new JLabel(newFilename, JLabel.CENTER);

        oldTextArea = new H2Editor(H2Editor.EditorTypeSinglePaneNoDBNoFileTitle, null);
        newTextArea = new H2Editor(H2Editor.EditorTypeSinglePaneNoDBNoFileTitle, null);

        oldTextArea.setSelectedTextColor(Color.red);
        newTextArea.setSelectedTextColor(Color.red);

        Cursor hand_cursor = new Cursor(Cursor.HAND_CURSOR);
        oldTextArea.setCursor(hand_cursor);
        newTextArea.setCursor(hand_cursor);

        leftPanel.add(oldTextArea, BorderLayout.CENTER);
        rightPanel.add(newTextArea, BorderLayout.CENTER);

        oldTextArea.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        oldTextArea.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        newTextArea.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        newTextArea.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        // Both panes report caret moves to caretUpdate, which mirrors each move in the other pane.
        oldTextArea.addCaretListener(this);
        newTextArea.addCaretListener(this);

        // Scroll both sides together.
        scrollbar_left = oldTextArea.getVerticalScrollBar();
        scrollbar_right = newTextArea.getVerticalScrollBar();

        // Each bar copies its value to the other; the echo sets a value that is already there,
        // which fires no further event, so the pair settles.
        scrollbar_left.addAdjustmentListener(
                new AdjustmentListener() {
                    public void adjustmentValueChanged(AdjustmentEvent e) {
                        scrollbar_right.setValue(e.getValue());
                    }
                }
        );

        scrollbar_right.addAdjustmentListener(
                new AdjustmentListener() {
                    public void adjustmentValueChanged(AdjustmentEvent e) {
                        scrollbar_left.setValue(e.getValue());
                    }
                }
        );

        leftPanel.add(leftLabel, BorderLayout.SOUTH);
        rightPanel.add(rightLabel, BorderLayout.SOUTH);
    }

    public void loadAndFillAreas() {
        try {
            BufferedReader oldReader = new BufferedReader(new FileReader(oldFilename));
            String line;
            while ((line = oldReader.readLine()) != null) {
                // readLine strips any line ending, so appending "\n" turns \r\n endings into \n
                // and also ends a last line that had none.
                oldTextArea.append(line + "\n");
            }
            oldReader.close();

            // The new file is read only if the old one was read without error.
            BufferedReader newReader = new BufferedReader(new FileReader(newFilename));
            while ((line = newReader.readLine()) != null) {
                newTextArea.append(line + "\n");
            }

            newReader.close();

        } catch (FileNotFoundException e) {
            // Text already appended before the error stays in the pane.
            e.printStackTrace();
            new JDialogInfo("Visual Diff", "Cannot open file: " + e.getMessage(), JOptionPane.ERROR_MESSAGE);
        } catch (IOException e) {
            e.printStackTrace();
            new JDialogInfo("Visual Diff", "Cannot read file: " + e.getMessage(), JOptionPane.ERROR_MESSAGE);
        }
    }

    public void diffAndColorizeAreas() {
        H2FrameBase pbc = progressBarContainer;
        
        // With no frame set, one is looked up; if none is found, an unattached JProgressBar is
        // used so later calls on pb need no null check.
        if (null == pbc)
        	pbc = H2.getProgressBarFrame(this);
        
        // Records whether the panel was already showing, so the finally block hides it only if
        // this run showed it.
        boolean progressPanelVisibleBeforeComparison = null != pbc ? pbc.isProgressPanelVisible() : false; 
        JProgressBar pb = null != pbc ? pbc.getProgressBar() : new JProgressBar();
        
        try
        {
        	if (null != pbc)
            	pbc.showProgress(true);
        	
        	// Reset so that numbering restarts at 0 for each diff.
        	last_line_index_old = 0;
    		last_line_index_new = 0;
    	
    		oldLineNumbers = null;
    		newLineNumbers = null;    		
    		
            H2Diff d = new H2Diff();
            d.setCaseSensitive(caseSensitive);
            d.setIgnoreWhiteSpace(ignoreWhiteSpace);
            d.setProgressBarFrame(pbc);
            
            try {
                // On failure the stack trace is printed and the method returns, leaving the panes
                // editable; the finally block still restores the progress panel.
                d.diffTextArea(oldTextArea, newTextArea);
                oldTextArea.setEditable(false);
                newTextArea.setEditable(false);
            }
            catch ( Exception ex) {
            	ex.printStackTrace();            	
            	return;
            }
                                  
            // Line number tables, -1 marks lines without a number.
    		oldLineNumbers = new int[ oldTextArea.getLineCount() + newTextArea.getLineCount() ];
    		// Both arrays are sized to the sum of both line counts, e.g. 120 old and 80 new lines
    		// give 200 slots each, and filled with -1 so rows never numbered show no number.
    		newLineNumbers = new int[ oldLineNumbers.length ];
    		
    		oldLineNumbersIndex = 0;
    		newLineNumbersIndex = 0;    		
            
    		for( int i=0; i<oldLineNumbers.length; i++ )
    		{
    			oldLineNumbers[ i ] = -1;
                newLineNumbers[ i ] = -1;
    		}
    	
            // Visiting fills the visitor's rebuilt texts and its lists of start/end offsets for
            // added, changed and deleted ranges.
            hunk = new HunkColorVisitor(this, oldTextArea, newTextArea);
            HunkColorVisitor v = hunk;
            d.accept(v);
                                        
            d = null;

            // An interrupted thread stops here, before the rebuilt text is set and before line
            // numbers are shown.
            if( Thread.currentThread().isInterrupted()) 
            	return;

            pb.setIndeterminate(true);
            pb.setString("Preparing Comparison Results ...");

            try
            {
                String temp_str;

                // Appends the text after the last hunk on each side, numbered through
                // prepend_number_no_to_string; any exception here is ignored, and the rebuilt text
                // is used without the part that failed.
                temp_str = v.old_string.substring( v.getOffsetSOL( v.last_line_no_old+1, v.old_string )+1 );

                temp_str = prepend_number_no_to_string( temp_str, true );
                v.old_string_new.append( temp_str );

                temp_str = v.new_string.substring(v.getOffsetSOL(v.last_line_no_new+1,v.new_string)+1);
                
                temp_str = prepend_number_no_to_string(temp_str, false);
                v.new_string_new.append(temp_str);
            }
            catch(Exception ex){}

            v.new_string = v.new_string_new.toString();
            v.old_string = v.old_string_new.toString();
                                          
            // The rebuilt strings replace the pane text before any highlighting, so the highlights
            // are applied to this text.
            oldTextArea.setText(v.old_string);
            newTextArea.setText(v.new_string);

            // Registered only now, once the line-number arrays are filled.
            oldTextArea.setLineNumberProvider( this );
            newTextArea.setLineNumberProvider( this );

            oldTextArea.setGutterMarker( this );
            newTextArea.setGutterMarker( this );

            oldTextArea.showLineNumbers( true );
            newTextArea.showLineNumbers( true );
            
            // Each list holds start/end pairs, so count/2 is the number of ranges, e.g. 4 added, 2
            // changed and 0 deleted entries give 3. Only the new side's lists decide noDiffFlag.
            int count = v.list_add_new.size() + v.list_mod_new.size() + v.list_del_new.size();
            boolean noDiffFlag = 0 == count;

            diff_list_new = new int[count/2];

            count = v.list_add_old.size() + v.list_mod_old.size() + v.list_del_old.size();
            diff_list_old = new int[count/2];

            int size = v.list_add_new.size();
    		
    		int start;
    		int end; 
    		
    		int index_old = 0;
    		int index_new = 0;
    		
        	// Each loop reads a start/end pair, highlights it and records its start; index_new and
        	// index_old keep counting across the add, change and delete loops.
        	for(int i=0; i<size; i+=2)
        	{
        		start =  ((Integer)(v.list_add_new.get(i))).intValue();
        		end = ((Integer)(v.list_add_new.get(i+1))).intValue();

        		v.HighLight_add_new(start, end);

        		diff_list_new[index_new++] = start;
        	}
        	
        	size = v.list_add_old.size();
        	
        	for(int i=0; i<size; i+=2)
        	{
        		start =  ((Integer)(v.list_add_old.get(i))).intValue();
        		end = ((Integer)(v.list_add_old.get(i+1))).intValue();
        		
        		v.HighLight_add_old(start, end);
        		
        		diff_list_old[index_old++] = start;
        	}
        	
        	size = v.list_mod_old.size();
        	
 	        for(int i=0; i<size; i+=2)
        	{
        		start =  ((Integer)(v.list_mod_old.get(i))).intValue();
        		end = ((Integer)(v.list_mod_old.get(i+1))).intValue();

        		v.HighLight_mod_old(start, end);
        		
        		diff_list_old[index_old++] = start;
        	}
        	
        	size = v.list_mod_new.size();
        	
        	for(int i=0; i<size; i+=2)
        	{
        		start = ((Integer)(v.list_mod_new.get(i))).intValue();
        		end = ((Integer)(v.list_mod_new.get(i+1))).intValue();
       
        		v.HighLight_mod_new(start, end);
        		
        		diff_list_new[index_new++] = start;  
        	}
        	
        	size = v.list_del_new.size();
        	
 	        for(int i=0; i<size; i+=2)
        	{
        		start =  ((Integer)(v.list_del_new.get(i))).intValue();
        		end = ((Integer)(v.list_del_new.get(i+1))).intValue();

        		v.HighLight_del_new(start, end);
        		
        		diff_list_new[index_new++] = start;
        	}
        	
        	size = v.list_del_old.size();
        	
        	for(int i=0; i<size; i+=2)
        	{
        		start =  ((Integer)(v.list_del_old.get(i))).intValue();
        		end = ((Integer)(v.list_del_old.get(i+1))).intValue();
       
        		v.HighLight_del_old(start, end);
        		
        		diff_list_old[index_old++] = start;  
        	} 
                                                  
            // Sorting puts the starts in text order, whatever the kind of range.
            Arrays.sort(diff_list_new);
            Arrays.sort(diff_list_old);

            // Start both views at the first line.
            oldTextArea.setCaretPosition( 0 );
            newTextArea.setCaretPosition( 0 );
             
            // Clearing the undo history stops undo from bringing back the text from before the
            // diff.
            oldTextArea.resetUndoBuffer();
            newTextArea.resetUndoBuffer();
                        
            // Shown only when the new side has no ranges.
            if(noDiffFlag)
            	new JDialogInfo("Visual Diff Results", "No Differences Found!", JOptionPane.INFORMATION_MESSAGE);
        }
        catch(Exception ex)
        {
        	ex.printStackTrace();
            return;
        }
        finally
        {
        	// Hides the panel only if it was hidden when this run began.
        	if (null != pbc && !progressPanelVisibleBeforeComparison)
        		pbc.showProgress(false);
        }
    }

    public void do_diff_text() {
        // The caret move on the new pane also moves the old pane's caret through caretUpdate.
        diffAndColorizeAreas();
        newTextArea.setCaretPosition(0);
        newTextArea.grabFocus();
    }

    public H2SplitPane getSplitPane(){
        return splitPane;
    }

    public int getLineNumber( JEditTextArea textArea, int index )
    {
        // Rows past the end of the arrays get -1, and any text area other than the old pane is
        // answered from the new pane's numbers.
        if( index >= oldLineNumbers.length )
            return -1;

        if( textArea == oldTextArea ) return oldLineNumbers[index];

        return newLineNumbers[ index ];
    }	

    // Records a line number for every line of src_str and returns it with each line ended by "\n".
    public String prepend_number_no_to_string(
    String src_str,
    boolean old_file_flag
    )
    {
               
        int begin_pos = 0;
        int end_pos = 0;
        StringBuffer buffer = new StringBuffer();
                                                
        // Numbering continues from where the previous call for this side ended.
        int line_no = old_file_flag ? last_line_index_old : last_line_index_new;
                        
        while(true)
        {
        	// Each pass records one number, including one for an empty final line. E.g. "a\nb"
        	// starting at 5 records 5 and 6, returns "a\nb\n" and leaves 7 as the next number,
        	// while "a\n" records two numbers: one for "a" and one for the empty line after it.
        	end_pos = src_str.indexOf("\n", begin_pos);
        	
        	if(old_file_flag)
        		oldLineNumbers[oldLineNumbersIndex++] = line_no++;
        	else
        		newLineNumbers[newLineNumbersIndex++] = line_no++;
        		
        	
        	if(-1 == end_pos)
        	{
        		buffer.append(src_str.substring(begin_pos)).append("\n");
        		
        		if(old_file_flag)
        			last_line_index_old = line_no;
        		else
        			last_line_index_new = line_no;
                        	
        		return buffer.toString();
        	}
        	
        	buffer.append(src_str.substring(begin_pos, end_pos)).append("\n");
        	
        	begin_pos = end_pos + 1;
        }
    }

    // CaretListener implementation method
    public void caretUpdate( CaretEvent e )
    {
        JEditTextArea textArea = null;
        boolean caretEventFromOldTextArea = false;

        // Events from any other source are ignored.
        if( e.getSource() == oldTextArea )
        {
            textArea = oldTextArea;
            caretEventFromOldTextArea = true;
        }
        else if( e.getSource() == newTextArea )
        {
            textArea = newTextArea;
        }

        // syncingCaret blocks the event raised by moving the other caret; the finally block clears
        // it even if an offset lookup throws.
        if( null != textArea && !syncingCaret )
        {
            syncingCaret = true;
            try {
            if( caretEventFromOldTextArea )
            {
                // Moves the other side's caret to the start of the same line index; because the
                // views are aligned row for row, this shows the matching row.
                // Before a diff the other side may have fewer lines; its last line is used then.
                newTextArea.setCaretPosition( newTextArea.getLineStartOffset( Math.min( oldTextArea.getLineOfOffset( e.getDot() ), newTextArea.getLineCount() - 1 ) ) );
            }
            else
            {
                oldTextArea.setCaretPosition( oldTextArea.getLineStartOffset( Math.min( newTextArea.getLineOfOffset( e.getDot() ), oldTextArea.getLineCount() - 1 ) ) );
            }
            } finally {
                syncingCaret = false;
            }
        }
    }

    // Add mark function implementation begin
    private static Color gutterMarkerColor = Color.green;

    // implemented method
    public Color getColor()
    {
        return gutterMarkerColor;
    }

    // implemented method
    public boolean hasMark( int line, JEditTextArea _srcTextArea )
    {
        // The caret lines of both panes are marked whichever pane asks, so each pane marks at most
        // two lines, or one when both carets are on the same line index.
        return
        ( line == oldTextArea.getCaretLine() ) || ( line == newTextArea.getCaretLine() );
    }
    // Add mark function implementation end

    public void setProgressBarContainer(H2FrameBase progressBarContainer) {
        // Used from the next diffAndColorizeAreas run.
        this.progressBarContainer = progressBarContainer;
    }

    public void setCaseSensitive(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }

    public void setIgnoreWhiteSpace(boolean ignoreWhiteSpace) {
        this.ignoreWhiteSpace = ignoreWhiteSpace;
    }

    public boolean isCaseSensitive() {
        return caseSensitive;
    }

    public boolean isIgnoreWhiteSpace() {
        return ignoreWhiteSpace;
    }
}
