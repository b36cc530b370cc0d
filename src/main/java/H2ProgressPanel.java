/*
 * Displays a single progress bar inside an inset panel. The bar starts indeterminate with the text
 * "Initializing ..." to show that background work is running.
 */
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Class Description:
 * Shows the user that a background process is running.
 */

public class H2ProgressPanel extends JPanel
{
    private ProgressBar progressBar;
    
    public H2ProgressPanel()
    {
        init();
    }
    
    private void init() 
    {
        setLayout(new GridLayout(1, 1));
        JPanel panel = new JPanel();
        H2UIManager.addPanelInset(panel);
        panel.setLayout(new GridLayout(1, 1));
        progressBar = new ProgressBar();
        H2UIManager.setProgressBarFont(progressBar);

        panel.add(progressBar);
        add(panel);

        progressBar.setIndeterminate(true);
        progressBar.setStringPainted(true);
        progressBar.setString("Initializing ...");
    }
    
    public ProgressBar getProgressBar()
    {
        return progressBar;
    }
    
    /**
     * Setting the value to the maximum switches back to the indeterminate animation with empty
     * text; any other value shows a normal determinate bar at that value.
     */
    class ProgressBar extends JProgressBar
    {
        public void setValue(int n)
        {
            if(n == getMaximum())
            {
                setIndeterminate(true);
                setString("");
            }
            else
                setIndeterminate(false);
            
            super.setValue(n);
        }
    }

        /**
         * When shown, the panel and its bar reload their look, are laid out again and are
         * repainted before becoming visible, so look-and-feel changes made while hidden take
         * effect.
         */
        @Override
        public void setVisible(boolean b) {
            if (b) {
                this.updateUI();
                this.progressBar.updateUI();
                this.invalidate();
                this.validate();
                this.repaint();
            }
            super.setVisible(b);
        }

}
