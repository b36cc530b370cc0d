/*
 * Collects two text values in a modal dialog owned by Javasql.focusedFrame, with a question icon
 * and OK and Cancel buttons. The constructor builds the layout and wires the listeners, and
 * showDialog packs the dialog, centres it and calls doModal. The result is left in buttonHit,
 * which is 0 on accept and 2 otherwise, and in the two text fields. While notAllowEmptyFlag is
 * true, only the first field must be non-empty. A failed check pops up a stop-style JDialogInfo
 * and keeps this dialog open.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class JDialogWithTwoInputs extends H2Dialog 
{
    /**
     * Starts at 2, so a dialog hidden without an accepted OK or Enter reads as cancelled. It
     * becomes 0 only after validation passes.
     */
    int buttonHit;
    JButton ok;
    
    JTextField text_field1, text_field2;
    /**
     * Holds only the first label, because that is the only field the validation messages can refer
     * to.
     */
    String label_string;    
    String title_string;
    /**
     * True by default. Being package-private, same-package code can clear it before showDialog so
     * that an empty first field is accepted.
     */
    boolean notAllowEmptyFlag;

    public JDialogWithTwoInputs( String title, String label_str1, String label_str2 )
    {
        super( Javasql.focusedFrame , title , true );
        Container content_pane;
        JPanel buttonPanel,message_panel;
        JLabel question_label;

        content_pane = getContentPane();
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        
        notAllowEmptyFlag = true;
        buttonHit = 2;

        label_string = label_str1;
        title_string = title;

        // Both fields are 50 columns wide, which sets their preferred widths for pack().
        int text_no = 50;
        text_field1 = new JTextField( text_no );
        text_field2 = new JTextField( text_no );

        JLabel user_filter_label = new JLabel ( label_str1 +" ");
        JLabel obj_filter_label  = new JLabel ( label_str2 +" ");        

        JPanel control_panel_03 = new JPanel( );
        H2UIManager.setPanelBackgroundWhite( control_panel_03 );
        
        control_panel_03.add( user_filter_label );
        control_panel_03.add( text_field1 );

        JPanel control_panel_04 = new JPanel( );
        H2UIManager.setPanelBackgroundWhite( control_panel_04 );
        
        control_panel_04.add( obj_filter_label );
        control_panel_04.add( text_field2 );
        
        JPanel control_panel = new JPanel( );
        H2UIManager.addPanelBorderBlack( control_panel );
        H2UIManager.setPanelBackgroundWhite( control_panel );
        
        // BorderLayout puts the first label-and-field row on top (North) and the second below it
        // (South).
        control_panel.setLayout( new BorderLayout() );
        control_panel.add( "North", control_panel_03 );
        control_panel.add( "South", control_panel_04 );
                
        question_label = new JLabel( );
        question_label.setIcon( Image_Font.QuestionIcon );
        
        message_panel = new JPanel( );
        message_panel.add( "East" , question_label      );
        message_panel.add( "West" , control_panel        );

        buttonPanel=new JPanel();

        ActionListener acceptOnEnter = new ActionListener() {
                    public void actionPerformed(ActionEvent e) {                
                        
                        String temp_str = text_field1.getText();
                        // Only length 0 is rejected, so a field holding a single space passes.
                        // Example: title "Rename" with an empty field labelled "Name" shows
                        // "Rename Operation Failed" and "Name Can not be empty string", using the
                        // stop icon.
                        if( notAllowEmptyFlag && ( null == temp_str || temp_str.length() == 0) )
                        {
                            new JDialogInfo(title_string + " Operation Failed",
                                            label_string + " Can not be empty string");
                            return;
                        }
                        
                        // Validation has passed, so the dialog is hidden and marked as accepted.
                        setVisible( false );
                        buttonHit = 0;
                    }
                };
        text_field1.addActionListener( acceptOnEnter );

        // Enter in the second field accepts only when the first field is non-empty or
        // notAllowEmptyFlag is false.
        text_field2.addActionListener( acceptOnEnter );
        
        ActionListener actionListener=new ActionListener(){
            public void actionPerformed(ActionEvent event)
            {
                // The action command defaults to the button text. "      OK      " contains "OK",
                // while " Cancel " does not, so Cancel reaches the second test.
                if(event.getActionCommand().indexOf("OK") >= 0)
                {
                    String temp_str = text_field1.getText();
                    if( notAllowEmptyFlag && ( null == temp_str || temp_str.length() == 0) )
                    {
                        new JDialogInfo(title_string + " Operation Failed",
                                        label_string + " Can not be empty string");
                        // Returning skips setVisible(false), so the dialog stays up for correction
                        // and buttonHit keeps its earlier value.
                        return;
                    }
                    
                    buttonHit=0;
                }
                else
                if(event.getActionCommand().indexOf("Cancel") >= 0)
                {
                    buttonHit=2;
                }
                
                // Reached after OK passes validation or after Cancel. An unexpected command still
                // hides the dialog but leaves buttonHit as it was.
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

        // Cancel is given to H2Dialog as the escape button, and ok is made the root pane's default
        // button.
        setEscapeButton( cancel );
        getRootPane().setDefaultButton(ok);
        text_field1.requestFocus();        
    }
    
    /**
     * Displays the built dialog: pack fits it to the two fields, ok receives focus,
     * setLocationRelativeTo(null) centres it on the screen, and doModal shows it. buttonHit and
     * the fields carry the outcome afterwards.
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
