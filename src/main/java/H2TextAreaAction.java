/*
 * A Swing action bound to one H2TextArea that picks its behaviour from a type code fixed at
 * construction. Editing commands call the text area directly, case conversion goes through
 * Util_Tool.convert_case_str, and the two column types wrap the selected text in a Vector and open
 * H2ColumnDlg with the area's connection info. An unmatched code, including TypeUnknown, does
 * nothing.
 */
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;

public class H2TextAreaAction extends AbstractAction {

    /**
     * Each initializer below reads and increments this counter in textual order, so TypeUnknown is
     * 0 and TypeShowColumnOrderByName is 11. Inserting a constant in the middle renumbers every
     * later one.
     */
    private static int TypeCount = 0;
    public final static int TypeUnknown = TypeCount++;
    public final static int TypeUndo = TypeCount++;
    public final static int TypeRedo = TypeCount++;
    public final static int TypeCut = TypeCount++;
    public final static int TypeCopy = TypeCount++;
    public final static int TypePaste = TypeCount++;
    public final static int TypeDelete = TypeCount++;
    public final static int TypeSelectAll = TypeCount++;
    public final static int TypeMakeUpperCase = TypeCount++;
    public final static int TypeMakeLowerCase = TypeCount++;
    public final static int TypeShowColumnOrderByID = TypeCount++;
    public final static int TypeShowColumnOrderByName = TypeCount++;

    private int type;

    private H2TextArea textArea;

    public H2TextAreaAction(int _type, H2TextArea _textArea) {
        type = _type;
        textArea = _textArea;
    }

    @Override
    public void actionPerformed(ActionEvent event) {

        if (TypeUndo == type) {
            textArea.undo();
        } else if (TypeRedo == type) {
            textArea.redo();
        } else if (TypeCut == type) {
            textArea.cut();
        } else if (TypeCopy == type) {
            textArea.copy();
        } else if (TypePaste == type) {
            textArea.paste();
        } else if (TypeDelete == type) {
            // Replacing the selection with an empty string removes the selected text; with no
            // selection nothing is inserted.
            textArea.replaceSelection("");
        } else if (TypeMakeUpperCase == type) {
            // 1 = upper case
            Util_Tool.convert_case_str(textArea, 1);
        } else if (TypeMakeLowerCase == type) {
            // 0 = lower case
            Util_Tool.convert_case_str(textArea, 0);
        } else if (TypeSelectAll == type) {
            textArea.selectAll();
        } else if (TypeShowColumnOrderByID == type) {
            Vector<String> objNames = new Vector<String>();
            objNames.add(textArea.getSelectedText());
            // 1 = columns ordered by id
            new H2ColumnDlg(textArea.getConnectInfo(), objNames, 1);
        } else if (TypeShowColumnOrderByName == type) {
            Vector<String> objNames = new Vector<String>();
            String selectedText = textArea.getSelectedText();
            // Only a non-empty selection is passed on, so with nothing selected the dialog
            // receives an empty list.
            if (!H2.isNullOrEmpty(selectedText)) {
                objNames.add(selectedText);
            }
            // 2 = columns ordered by name
            new H2ColumnDlg(textArea.getConnectInfo(), objNames, 2);
        }

    }

}
