/*
 * Attaches JavaHelp help keys to a frame's or dialog's root pane. init builds each shared piece
 * once and reuses it: the table of help IDs to topic names, the help set H2DB.hs loaded from
 * H2DB.jar, and a single help broker. If the help set is not found, init returns false and the key
 * is not registered. Other failures, including an out-of-range help ID, are printed and also leave
 * the key unregistered.
 */
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Locale;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * This class contains static methods for open help files
 *
 */

public class H2HelpCommon
{
        /**
         * Increments in declaration order, so ID_ConnectForm is 0, ID_Replace_Dialog is 1 and
         * ID_Count ends at 2, which sizes m_gMapID.
         */
        private static int ID_Count = 0;

        public final static int ID_ConnectForm = ID_Count++;

        public final static int ID_Replace_Dialog = ID_Count++;

	private static final String JAR_FILE_NAME = "H2DB.jar";
	private static final String HS_FILE_NAME = "H2DB.hs";

	private static String[] m_gMapID = null;
	private static HelpSet m_gHelpSet = null;
	private static HelpBroker m_gHelpBroker = null;


	protected static void enableHelpKey( String SubProductKey, JFrame frame, int helpID )
	{
		try
		{
			if ( init( SubProductKey ) )
			{
				m_gHelpBroker.enableHelpKey( frame.getRootPane( ), m_gMapID[helpID], m_gHelpSet );
			}
		}
		catch( Exception ex )
		{
			ex.printStackTrace( );
		}
	}

	protected static void enableHelpKey( String SubProductKey, JDialog dialog, int helpID )
	{
		try
		{
			if ( init( SubProductKey ) )
			{
				m_gHelpBroker.enableHelpKey( dialog.getRootPane( ), m_gMapID[helpID], m_gHelpSet );
			}
		}
		catch( Exception ex )
		{
			ex.printStackTrace( );
		}
	}

	private static boolean init( String SubProductKey )
	{
		try
		{
			if ( null == m_gMapID )
			{
				m_gMapID = new String[ID_Count];

				// The key is appended, so "MSSQL" gives "ConnectFormMSSQL". The table is built
				// once, so the first caller's key sticks.
				m_gMapID[ID_ConnectForm] = "ConnectForm" + SubProductKey;

				m_gMapID[ID_Replace_Dialog] = "Replace_Dialog";
			}

			if ( null == m_gHelpSet )
			{
				// not loaded, load help system from jar
				URL[] urlPath = new URL[1];
				// A relative file URL resolves against the working directory.
				urlPath[0] = new URL( "file:" + JAR_FILE_NAME );

				ClassLoader classLoader = URLClassLoader.newInstance( urlPath );

				URL hsURL = HelpSet.findHelpSet( classLoader, HS_FILE_NAME, "", Locale.getDefault( ) );

				if ( null == hsURL )
				{
					// m_gHelpSet stays null, so the next call tries loading again.
					return false;
				}

				m_gHelpSet = new HelpSet( classLoader, hsURL );
			}

			if ( null == m_gHelpBroker )
			{
				// create the help broker
				m_gHelpBroker = m_gHelpSet.createHelpBroker( );
			}

			return true;
		}
		catch( Exception ex )
		{
			ex.printStackTrace( );
		}
		return false;
	}

}
