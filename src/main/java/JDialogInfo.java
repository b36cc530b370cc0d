/*
 * Shows a modal message box with a title and either an information or a stop icon, owned by a
 * given frame or by Javasql.focusedFrame. Every constructor goes through Init. Init passes the
 * text through H2.wordWrap with 80. When H2.isMercer() returns false, Init hands the text to
 * JOptionPane. Otherwise it builds the inner H2Dialog subclass, whose own Init lays out a
 * read-only text area, the icon and one OK button, then calls doModal. The dialog is shown while
 * the object is being constructed, and the constructors are the class's only public members.
 */
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class JDialogInfo
{
    /**
     * Flag values for the constructors: any value other than ICON_INFORMATION, not only ICON_STOP,
     * selects the error or stop presentation.
     */
    static final int ICON_INFORMATION = 1;
    static final int ICON_STOP =2;
    
    /**
     * Uses the fixed title "H2DB Message" and the focused frame as owner, and leaves only the text
     * and icon to the caller.
     */
    public JDialogInfo (String message_str, int flag)
    {
        Init( Javasql.focusedFrame , "H2DB Message" , message_str, flag );
    }

    /**
     * Constructors that take no flag pass ICON_STOP, so their messages are shown as errors.
     */
    public JDialogInfo (Frame owner , String title_str , String message_str)
    {
        Init( owner, title_str, message_str, ICON_STOP);
    }
    
    public JDialogInfo (String title_str , String message_str)
    {
        Init( Javasql.focusedFrame , title_str , message_str , ICON_STOP );
    }
    
    public JDialogInfo (Frame owner , String title_str , String message_str, int flag)
    {
        Init( owner, title_str, message_str, flag);
    }

    public JDialogInfo (String title_str , String message_str, int flag)
    {
        Init( Javasql.focusedFrame , title_str , message_str, flag);
    }
    
    private void Init(Frame parent, String title, String message_str, int flag )
    {	
        message_str = H2.wordWrap( message_str , 80 );
        
        // Takes the JOptionPane path when H2.isMercer() is false and returns at once. For example,
        // flag 1 gives INFORMATION_MESSAGE, while flag 2 or an unlisted 0 gives ERROR_MESSAGE.
        if( ! H2.isMercer() )
        {
            if( ICON_INFORMATION == flag )
                JOptionPane.showMessageDialog( parent,message_str,title, JOptionPane.INFORMATION_MESSAGE );
            else
                JOptionPane.showMessageDialog( parent,message_str,title, JOptionPane.ERROR_MESSAGE );

            return;
        }
        
        // The constructor builds and shows the custom dialog itself, so no reference to it is
        // kept.
        new __JDialogInfo(parent, title, message_str, flag);
    }

    private class __JDialogInfo extends H2Dialog 
    {
        int buttonHit;
        JButton ok;
        
        public __JDialogInfo(Frame owner , String title_str , String message_str, int flag)
        {
            // The title is set before Init, so it is in place when doModal shows the window.
            super( owner , true );
            super.setTitle( title_str );
            
            Init( owner, title_str, message_str , flag);
        }

        private void Init(String title, String message_str, int flag )
        {
            Init( null, title, message_str , flag);
        }

        private void Init(Frame parent, String title, String message_str, int flag )
        {		
            Container content_pane;
            JPanel buttonPanel,message_panel;
            JLabel question_label;
            content_pane = getContentPane();
            // The window's close control only hides the dialog, while OK disposes of it.
            setDefaultCloseOperation(HIDE_ON_CLOSE);

            buttonHit = -1;

            JTextArea textarea=new JTextArea();

            H2UIManager.addStaticTextAreaInset( textarea );
            H2UIManager.setStaticTextAreaFont( textarea );
            
            textarea.setEditable( false );
            textarea.setText( message_str );

            question_label=new JLabel();

            message_panel = new JPanel();
            H2UIManager.addPanelInset( message_panel );

            // As with the JOptionPane path, any flag other than ICON_INFORMATION gets the stop
            // icon.
            if( flag == ICON_INFORMATION )
                question_label.setIcon(Image_Font.InformationIcon);
            else
                question_label.setIcon(Image_Font.StopIcon);

            message_panel.add("East", question_label);        

            JPanel text_panel = new JPanel();
            text_panel.add(new JScrollPane(textarea));
            message_panel.add("West",text_panel);

            buttonPanel=new JPanel();
            
            ActionListener actionListener=new ActionListener(){
                public void actionPerformed(ActionEvent event)
                {
                    dispose();
                }};

            ok=new JButton("     OK     "); 
            ok.setMnemonic('o');
            ok.addActionListener(actionListener);

            buttonPanel.add(ok);

            content_pane.add("South", buttonPanel);
            
            content_pane.add("Center",message_panel);

            // Ok is the root pane's default button and is also registered with H2Dialog as the
            // escape button, so both hookups lead to dispose().
            getRootPane().setDefaultButton(ok);
            
            setEscapeButton( ok );
            ok.requestFocus();            

            // Pack() later resizes the dialog to its preferred size, and setLocationRelativeTo
            // moves it relative to parent (to the screen centre when parent is null). So neither
            // the 400 by 400 size nor the 300,300 position survives to doModal.
            setBounds(300,300,400,400);
            setModal(true);            
            pack();
            setLocationRelativeTo(parent);
            
            doModal();

        }
        
    }    
}
