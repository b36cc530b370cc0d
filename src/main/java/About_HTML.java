/*
 * Opens a window that shows a local HTML file read-only. The constructor loads the file through a
 * file: URL into an editor pane, sizes the pane from the screen resolution, wraps it in a scroll
 * pane, packs the frame and then centers it. Centering has to come after pack, because it reads
 * the packed frame size.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

// 用来显示软件中的帮助文档．

public class About_HTML extends JFrame
{
    // _ATTRIBUTES

    private JEditorPane editorPane = new JEditorPane();


    // _CONSTRUCTORS

    public About_HTML( String html_file_name )
    {
        this.setIconImage( Image_Font.H2Icon.getImage() );
        Container contentPane = this.getContentPane();
        String url = "file:" + html_file_name;
        this.editorPane.setEditable( false );
        try
        {
            // A failed load is only printed, and the window still opens with an empty pane.
            this.editorPane.setPage( url );
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();
        }
        // 设置显示的显示的范围．
        this.editorPane.setPreferredSize( this.getDimension() );
        contentPane.add( new JScrollPane( this.editorPane ), BorderLayout.CENTER );
        this.pack();
        this.invalidate();
        this.repaint();
        this.center();
    }



    // _METHODS

    private void center()
    {
        Dimension frameDim = this.getSize();
        Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation( (int)( (screenDim.getWidth() - frameDim.getWidth() ) / 2d ),
                     (int)( (screenDim.getHeight() - frameDim.getHeight() ) / 2d ) );
        this.validate();
    }


    private Dimension getDimension()
    {
        int width = 500;
        int height = 300;
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        if ( null == toolkit )
            return new Dimension( width, height );
        Dimension screenSize = toolkit.getScreenSize();
        if ( null == screenSize )
            return new Dimension( width, height );
        // Scales the 500x300 base size by the screen's ratio to 1280x1024. For example, a
        // 1920x1080 screen gives 1920/1280*500 = 750 wide and 1080/1024*300 = 316.4, truncated to
        // 316 high.
        int w = (int)( (double)screenSize.width / 1280d * (double)width );
        int h = (int)( (double)screenSize.height / 1024d * (double)height );
        return new Dimension( w, h );
    }
}
