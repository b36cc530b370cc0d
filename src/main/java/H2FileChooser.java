/*
 * Wraps a JFileChooser in a modal dialog. doModal and doModal2 rebuild the chooser through init on
 * every call and then block in the base doModal. init opens the chooser at dir, puts an optional
 * subclass panel above it, sizes it to a share of the screen and centres it on the focused frame.
 * The chooser's action events set returnVal and filePathName and record the parent directory in
 * FileService.last_dir_path. Subclasses can hook in through getAuxPanel and onOKButtonClicked. The
 * nested file view gives icons, cached by extension.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;

/**
 * Modal file chooser dialog with a doModal function call.
 *
 */

public class H2FileChooser extends H2Dialog implements ActionListener
{
	JFileChooser chooser;
	String filePathName;
	private String dir;
	/**
	 * Set to JFileChooser.APPROVE_OPTION or CANCEL_OPTION by the event handlers.
	 */
	int returnVal;
	boolean m_addListener = true;
	public H2FileChooser( String _dir )
	{
		super( Javasql.focusedFrame,"Select a file",true);
		dir = _dir;
	}
	public void init()
	{
		if ( null == dir )
		{
			// The relative path ".." resolves against the working directory, so the chooser opens
			// at its parent.
			dir = "..";
		}
		File dirFile = new File( dir );
		chooser = new JFileChooser( dirFile );
		
		chooser.setFileView(new H2FileView());

		chooser.setMultiSelectionEnabled( false );
		chooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
		chooser.setApproveButtonText("OK");
		// Outside Motif, this removes the third child of the chooser's fourth component. It relies
		// on the child order the look and feel builds.
		if( !H2.isMotif( ) )
			( ( JPanel ) chooser.getComponent( 3 ) ).remove( 2 );
		JPanel controlPanel = new JPanel();
		controlPanel.setLayout( new BorderLayout( ) );
		JPanel auxPanel = getAuxPanel( );
		if ( null != auxPanel )
		{
			controlPanel.add( auxPanel, BorderLayout.NORTH );
		}
		controlPanel.add( chooser, BorderLayout.CENTER );
		getContentPane().add( controlPanel, BorderLayout.CENTER );
		pack();
		addWindowListener( new WindowAdapter( )
		{
			@Override
			public void windowClosing( WindowEvent evt )
			{
				H2FileChooser.this.setVisible( false );
				// Closing from the title bar counts as cancel.
				H2FileChooser.this.returnVal = JFileChooser.CANCEL_OPTION;
			}
		});
		chooser.addActionListener( this );
		pack();
		H2FileChooser.setFileChooserPreferredDimension( this );
		this.setLocationRelativeTo( Javasql.focusedFrame );


	}
	@Override
	public int doModal()
	{
		init();

		return super.doModal();
	}

	public int doModal2()
	{
		init();
		// init turns multiple selection off, so it can only be switched on after init returns.
		chooser.setMultiSelectionEnabled(true);
		return super.doModal( );
	}

	public String getFilePathName()
	{
		return filePathName;
	}
	public void actionPerformed( ActionEvent evt )
	{
		// JFileChooser sends "CancelSelection" for cancel and "ApproveSelection" for approve, so a
		// substring test is enough to tell them apart.
		if ( evt.getActionCommand().indexOf( "Cancel" ) >= 0 )
		{
			returnVal = JFileChooser.CANCEL_OPTION;
			this.setVisible( false );
			return;
		}
		File selectedFile = chooser.getSelectedFile();
		// With no selected file, returnVal and filePathName keep their earlier values, and
		// onOKButtonClicked still runs.
		if( selectedFile != null ) {
			dir = selectedFile.getParent();
			dir = FileService.CheckDirPath( dir );
			filePathName = selectedFile.getPath();
			returnVal = JFileChooser.APPROVE_OPTION;

			FileService.last_dir_path = dir;
		} 
		// A subclass returning false keeps the dialog open after OK.
		if ( !onOKButtonClicked() )
		{
			// return without hide the file chooser
			return;
		}
		this.setVisible( false );
	}

	/**
	 * to get the aux panel which can contain the other controls like the
	 * encoding selector.
	 *
	 * Derived class may override this method.
	 */
	protected JPanel getAuxPanel()
	{
		return null;
	}

	/**
	 * event handler when OK button clicked, when return false, the
	 * file chooser will still be opened.
	 */
	protected boolean onOKButtonClicked()
	{
		return true;
	}

	    public static class H2FileView extends FileView
	    {
	        /**
	         * One cache is shared by every view. The synchronized block below covers the get and
	         * the put, so each extension is looked up once.
	         */
	        static Map<String, Icon> extToIconMap = Collections.synchronizedMap(new HashMap<String,Icon>());

		public static Icon getFileIcon( File f )
		{
			String name = f.getName();

			String ext = null;
			Icon icon  = null;

			// For "report.tar.gz" the extension is "gz". A name with no dot leaves ext null.
			int lastDotIndex = name.lastIndexOf( '.' );

			if ( -1 != lastDotIndex )
			{
				ext = name.substring( lastDotIndex + 1 );
			}
			if( !H2.isNullOrEmpty( ext ) )
			{
				// has extension
				synchronized(extToIconMap)
				{
					icon = (Icon) extToIconMap.get( ext );

					if ( null == icon )
					{
						try
						{
							// look up the icon for the extension and cache it
							if ( 0 == ext.compareToIgnoreCase( "html" ) )
							{
								icon = Image_Font.HTMLIcon;
							}
							else if ( 0 == ext.compareToIgnoreCase( "htm" ) )
							{
								icon = Image_Font.HTMLIcon;
							}
							else if ( 0 == ext.compareToIgnoreCase( "xml" ) )
							{
								icon = Image_Font.XMLIcon;
							}
							else
							{
								// ask the system for the icon of a temporary file with the same extension
								File tempFile = File.createTempFile( "icon", "." + ext );

								icon = FileSystemView.getFileSystemView( ).getSystemIcon( tempFile );

								tempFile.delete( );
							}
							// A null icon is not cached, so the lookup runs again on the next
							// call.
							if ( null != icon )
							{
								extToIconMap.put( ext, icon );
							}
						}
						catch ( IOException ioe )
						{
						}
					}
				}
			}
			return icon;
		}

		/*
		 * Files get an icon by their extension; directories use the default icon.
		*/
		@Override
		public Icon getIcon( File f )
		{
			if ( !f.isDirectory() )
			{
				return getFileIcon( f );
			}
	
			return super.getIcon( f );
		}
	}

    public static void setFileChooserPreferredDimension( Component c )
    {
	    // On a 1920x1080 screen this gives a preferred size of 1248x702.
	    double scale = 0.65;
   	    Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize( );
	    c.setPreferredSize( new Dimension( ( int ) ( screenDim.getWidth() * scale ), ( int ) ( screenDim.getHeight() * scale ) ) );
    }
}
