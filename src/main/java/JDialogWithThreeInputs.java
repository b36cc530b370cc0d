/*
 * Collects three text values in a modal dialog owned by Javasql.focusedFrame, with a question icon
 * and OK and Cancel buttons. The constructor builds the layout and wires the listeners, but
 * nothing appears until showDialog packs the dialog, centres it and calls doModal. The outcome is
 * left in shared fields: buttonHit starts at 2 and becomes 0 only on an accepted OK or Enter, and
 * the typed values stay in the three text fields. While notAllowEmptyFlag is true, accepting needs
 * fields one and two to be non-empty. A failed check pops up a stop-style JDialogInfo and leaves
 * this dialog open.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JDialogWithThreeInputs extends H2Dialog 
{
    /**
     * 0 means accepted and 2 means cancelled. Because it starts at 2, hiding the dialog by any
     * route other than an accepted OK or Enter leaves it reading as cancel.
     */
    int buttonHit;
    JButton ok;
    
    JTextField text_field1, text_field2, text_field3;
    /**
     * Kept so the validation messages can name the field that was left empty.
     */
    String label_string1, label_string2, label_string3;
    String title_string;
    /**
     * True by default. It is package-private, so code in the same package can clear it before
     * showDialog to let empty fields through.
     */
    boolean notAllowEmptyFlag;

    public JDialogWithThreeInputs( String title, String label_str1, String label_str2, String label_str3 )
    {
        super( Javasql.focusedFrame , title , true );
        Container content_pane;
        JPanel buttonPanel,message_panel;
        JLabel question_label;

        content_pane = getContentPane();
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        
        notAllowEmptyFlag = true;
        buttonHit = 2;

        label_string1 = label_str1;
        label_string2 = label_str2;
        label_string3 = label_str3;
        
        title_string = title;

        // Each field is 50 columns wide, which sets its preferred width when pack() sizes the
        // dialog.
        int text_no = 50;
        text_field1 = new JTextField( text_no );
        text_field2 = new JTextField( text_no );
        text_field3 = new JTextField( text_no );
        
        JLabel user_filter_label = new JLabel ( label_str1 +" ");
        JLabel obj_filter_label = new JLabel ( label_str2 +" ");        
        JLabel label3 = new JLabel( label_str3 +" ");

        JPanel control_panel_03 = new JPanel( );
        H2UIManager.setPanelBackgroundWhite( control_panel_03 );
        
        control_panel_03.add( user_filter_label );
        control_panel_03.add( text_field1 );

        JPanel control_panel_04 = new JPanel( );
        H2UIManager.setPanelBackgroundWhite( control_panel_04 );
        
        control_panel_04.add( obj_filter_label );
        control_panel_04.add( text_field2 );
        
        JPanel control_panel_05 = new JPanel( );
        H2UIManager.setPanelBackgroundWhite( control_panel_05 );
        
        control_panel_05.add( label3 );
        control_panel_05.add( text_field3 );
        
        JPanel control_panel = new JPanel( );
        H2UIManager.addPanelBorderBlack( control_panel );
        H2UIManager.setPanelBackgroundWhite( control_panel );
        
        // BorderLayout stacks the three label-and-field rows top to bottom as North, Center and
        // South.
        control_panel.setLayout( new BorderLayout() );
        control_panel.add( "North", control_panel_03 );
        control_panel.add( "Center" , control_panel_04 );
        control_panel.add( "South", control_panel_05 );
                
        question_label = new JLabel( );
        question_label.setIcon( Image_Font.QuestionIcon );
        
        message_panel = new JPanel( );
        message_panel.add( "East" , question_label      );
        message_panel.add( "West" , control_panel        );

        buttonPanel=new JPanel();

        // Enter in the first field accepts the dialog after checking fields one and two.
        ActionListener acceptOnEnter = new ActionListener() {
                    public void actionPerformed(ActionEvent e) {                
                        
                        String temp_str = text_field1.getText();
                        // Only length 0 counts as empty, so a single space passes. Example: with
                        // title "Login" and an empty field labelled "User", the message box is
                        // titled "Login Operation Failed" and reads "User Can not be empty
                        // string". It uses ICON_STOP through the two-argument JDialogInfo
                        // constructor.
                        if( notAllowEmptyFlag && ( null == temp_str || temp_str.length() == 0) )
                        {
                            new JDialogInfo(title_string + " Operation Failed",
                                            label_string1 + " Can not be empty string");
                            return;
                        }
                        
                        temp_str = text_field2.getText();
                        if( notAllowEmptyFlag && ( null == temp_str || temp_str.length() == 0) )
                        {
                            new JDialogInfo(title_string + " Operation Failed",
                                            label_string2 + " Can not be empty string");
                            return;
                        }
                        
                        // Reached only when both checks pass, so buttonHit becomes 0 only for
                        // valid input.
                        setVisible( false );
                        buttonHit = 0;
                    }
                };
        text_field1.addActionListener( acceptOnEnter );

        // Enter in the second field checks fields one and two, then accepts.
        text_field2.addActionListener( acceptOnEnter );

        ActionListener actionListener=new ActionListener(){
            public void actionPerformed(ActionEvent event)
            {
                // A JButton's action command defaults to its text. "      OK      " therefore
                // matches "OK", while " Cancel " has no "OK" and falls through to the second test.
                if(event.getActionCommand().indexOf("OK") >= 0)
                {
                    String temp_str = text_field1.getText();
                    if( notAllowEmptyFlag && ( null == temp_str || temp_str.length() == 0) )
                    {
                        new JDialogInfo(title_string + " Operation Failed",
                                        label_string1 + " Can not be empty string");
                        // Returning here skips the setVisible(false) below, so the user stays in
                        // the dialog to correct the field.
                        return;
                    }
                    
                    temp_str = text_field2.getText();
                    if( notAllowEmptyFlag && ( null == temp_str || temp_str.length() == 0) )
                    {
                        new JDialogInfo(title_string + " Operation Failed",
                                        label_string2 + " Can not be empty string");
                        return;
                    }
                    
                    buttonHit=0;
                }
                else
                if(event.getActionCommand().indexOf("Cancel") >= 0)
                {
                    buttonHit=2;
                }
                
                // Reached after OK passes validation or after Cancel. Any other command leaves
                // buttonHit unchanged but still hides the dialog.
                setVisible( false );
            }};
            
        ok=new JButton("      OK      ");
        ok.setMnemonic('o');
        
        JButton cancel =new JButton(" Cancel ");
        cancel.setMnemonic('c');
        
        ok.addActionListener(actionListener);
        cancel.addActionListener(actionListener);

        buttonPanel.add(ok);
        buttonPanel.add(cancel);

        content_pane.add("Center",message_panel);
        content_pane.add("South", buttonPanel);

        // Cancel is handed to H2Dialog as the escape button, and ok becomes the root pane's
        // default button.
        setEscapeButton( cancel );
        getRootPane().setDefaultButton(ok);
        text_field1.requestFocus();        
    }
    
    /**
     * Displays the built dialog: pack fits it to the fields, ok receives focus,
     * setLocationRelativeTo(null) centres it on the screen rather than on the owner, and doModal
     * shows it. buttonHit and the fields hold the result once the dialog is hidden.
     */
    public void showDialog( )
    {
        setModal(true);
        pack();
        ok.grabFocus();
        setLocationRelativeTo(null);
        doModal();    
    }    
}
