/*
 * Shows a modal OK/Cancel message box, with read-only text beside a question icon; buttonHit
 * reports the choice. buttonHit starts at -1 and becomes 0 for OK or 2 for Cancel. Closing the
 * window hides it without changing the value, so -1 means the dialog was dismissed. Callers read
 * buttonHit once the dialog is hidden.
 */
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class Message_Dialog extends H2Dialog {
  public int buttonHit;
  private JButton ok;
  
  public Message_Dialog (String title, String message_str){
     super(Javasql.focusedFrame, title, true);
     Container content_pane = this.getContentPane();
     JPanel button_panel = new JPanel();
     // Hiding rather than disposing keeps the dialog and buttonHit readable after it closes.
     setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
     buttonHit = -1;
     
     JPanel message_panel = new JPanel();
     JTextArea textarea = new JTextArea();
     textarea.setText(message_str);
     JPanel textAreaPanel = new JPanel();
     textAreaPanel.add(textarea);
     H2UIManager.addPanelBorderBlack(textAreaPanel);
     H2UIManager.setPanelBackgroundWhite(textAreaPanel);
     H2UIManager.setStaticTextAreaFont(textarea);
     textarea.setEditable(false);

     JLabel question_label=new JLabel();
     question_label.setIcon(Image_Font.QuestionIcon);
     
     // JPanel's default FlowLayout ignores these position names, so the icon and the text appear
     // in the order they are added.
     message_panel.add("East",question_label);
     message_panel.add("West", textAreaPanel);
     
     ActionListener btnListener = new ActionListener() {
       public void actionPerformed(ActionEvent event) {
         Message_Dialog.this.setVisible(false);
         // Buttons match by substring of their action command, which defaults to the padded label,
         // so "        OK        " still contains "OK".
         if (event.getActionCommand().indexOf("OK") >= 0){
       	    buttonHit = 0;
         } else if (event.getActionCommand().indexOf("Cancel") >= 0) {
       	    buttonHit = 2;
         }
       }
     };
     
     textarea.setEditable(false);
     ok=new JButton("        OK        ");
     ok.setMnemonic('O');
     JButton cancel = new JButton("   Cancel   ");
     cancel.setMnemonic('C');
     ok.addActionListener(btnListener);
     cancel.addActionListener(btnListener);
     button_panel.add(ok);
     button_panel.add(cancel);
     content_pane.add("South",button_panel);
     content_pane.add("Center",message_panel);
     this.setBounds(300,300,400,400);
     this.getRootPane().setDefaultButton(ok);
     // Escape triggers the Cancel button, which sets buttonHit to 2.
     this.setEscapeButton(cancel);
     cancel.requestFocus();
   }
  
   public void showDialog() {
   	 setModal(true);
     // pack resizes the dialog to fit its contents, replacing the 400x400 bounds set in the
     // constructor; it is then centred on the focused frame with focus on OK.
     pack();
     ok.grabFocus();
     setLocationRelativeTo(Javasql.focusedFrame);
     doModal();
   }
}
