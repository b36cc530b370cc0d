/*
 * Fills the source and target selection panels that DataDiffDlgCommon asks for, each with a list
 * of saved connection IDs and a list of databases. Picking a connection opens it, runs SHOW
 * DATABASES to fill the database list, and closes it again. Picking a database opens a connection
 * to that database and, when that succeeds, hands it to setConnInfoSrc or setConnInfoTgt, which
 * keep a copy. Any change of connection first clears that side's stored connection, so a side is
 * set again only after a database is picked. getSourcePKey supplies the source table's primary key
 * columns to the results dialog.
 */
import java.awt.Component;
import java.sql.ResultSet;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/***************************************************************************
 *
 * Data Diff Dialog
 * 
 * Lets the user pick source and target connections and databases
 * 
****************************************************************************/

public class DataDiffDlg extends DataDiffDlgCommon
{
	/**
	 * These fields are assigned inside getConnInfoSelectionPanel, which the superclass constructor
	 * calls through init. They have no initializers, so those values survive when this class's own
	 * construction continues; an added = null would wipe them.
	 */
	private H2List connListSrc;
	private DefaultListModel connListModelSrc;
	private H2List dbListSrc;
	private DefaultListModel dbListModelSrc;
	private H2List connListTgt;
	private DefaultListModel connListModelTgt;
	private H2List dbListTgt;
	private DefaultListModel dbListModelTgt;
	
	public DataDiffDlg()
	{
		super();
	}
	
	public DataDiffDlg(ConnectInfo _connInfoSrc, String _scriptSrc)
	{
		super(_connInfoSrc, _scriptSrc);
	}
	
	@Override
	protected JPanel getConnInfoSelectionPanel(DataDiffDlgCommon.ConnInfoSelectionPanelType type)
	{
		// The superclass init calls this for Source and then for Target. The branch below creates
		// that side's lists and stores them in the matching fields, and the locals let the shared
		// code after it work on either side.
		boolean bSrc = ConnInfoSelectionPanelType.Source == type;
		
		JLabel connListLabel = new JLabel((bSrc ? " Source" : " Target") + " Data DB Connection List");
		JLabel dbListLabel = new JLabel((bSrc ? " Source" : " Target") + " Data Database List");
		
		connListLabel.setIcon(Image_Font.DBConnectIcon);
		dbListLabel.setIcon(Image_Font.OwnerIcon);
		
		H2UIManager.addLabelInset(connListLabel);
		H2UIManager.addLabelInset(dbListLabel);
		
		DefaultListModel connListModel = null;
		DefaultListModel dbListModel = null;
		H2List connList = null;
		H2List dbList = null;
		
		JScrollPane connListScrollPane;
		JScrollPane dbListScrollPane;

		if ( bSrc )
		{
			connListModelSrc = new DefaultListModel();
			connListSrc = new H2List(connListModelSrc);
			dbListModelSrc = new DefaultListModel();
			dbListSrc = new H2List(dbListModelSrc);
			connListScrollPane = new JScrollPane(connListSrc);
			dbListScrollPane = new JScrollPane(dbListSrc);
			connListModel = connListModelSrc;
			dbListModel = dbListModelSrc;
			connList = connListSrc;
			dbList = dbListSrc;
		}
		else
		{
			connListModelTgt = new DefaultListModel();
			connListTgt = new H2List(connListModelTgt);
			dbListModelTgt = new DefaultListModel();
			dbListTgt = new H2List(dbListModelTgt);
			connListScrollPane = new JScrollPane(connListTgt);
			dbListScrollPane = new JScrollPane(dbListTgt);
			connListModel = connListModelTgt;
			dbListModel = dbListModelTgt;
			connList = connListTgt;
			dbList = dbListTgt;
		}

		connList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		dbList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		connList.addListSelectionListener(new ConnListSelChangedListener(type));
		dbList.addListSelectionListener(new DBListSelChangedListener(type));
		String[] IDs = ConnectForm.get_connect_id_list();
		for ( int i = 0 ; i < IDs.length ; i++ )
		{
			connListModel.addElement(IDs[i]);
		}
		
		connListScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
		dbListScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);

		JPanel panel = new JPanel();
		H2UIManager.setControlTitlePanelBackground(panel);
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.add(connListLabel);
		panel.add(connListScrollPane);
		panel.add(dbListLabel);
		panel.add(dbListScrollPane);

		// A source connection given to the constructor is preselected here. Selecting its ID fires
		// onConnListSelChanged, which clears the stored connection and fills the database list.
		// Selecting its database then fires onDBListSelChanged, which stores a fresh connection.
		ConnectInfo connInfo = bSrc ? this.getConnInfoSrc() : this.getConnInfoTgt();
		if ( null != connInfo )
		{
			boolean found = false;
			String databaseName = connInfo.database_name;
			// The saved ID is matched by host and database, so the database is kept for the lookup.
			String ID = ConnectForm.findConnectionID(connInfo);
			if ( !H2.isNullOrEmpty(ID) )
			{
				for ( int i = 0 ; i < connListModel.getSize() ; i++ )
				{
					if ( 0 == ID.compareTo(connListModel.getElementAt(i).toString()) )
					{
						connList.setSelectedIndex(i);
						found = true;
						break;
					}
				}
			}
			
			if ( found )
			{
				found = false;
				for ( int i = 0 ; i < dbListModel.getSize() ; i++ )
				{
					if ( 0 == databaseName.compareTo(dbListModel.getElementAt(i).toString()) )
					{
						dbList.setSelectedIndex(i);
						found = true;
						break;
					}
				}
			}
			
			// If either the ID or the database was not found, that side is left without a
			// connection, so the user must pick one.
			if ( !found )
			{
				if ( bSrc )
					this.setConnInfoSrc(null);
				else
					this.setConnInfoTgt(null);
			}
		}
		
		return panel;
	}

	@Override
	protected void enableControls(boolean b)
	{
		// All four lists must exist, which holds only after init has built both panels.
		super.enableControls(b);
		
		connListSrc.setEnabled(b);
		dbListSrc.setEnabled(b);
		connListTgt.setEnabled(b);
		dbListTgt.setEnabled(b);
	}
	
	class ConnListSelChangedListener implements ListSelectionListener
	{
		private ConnInfoSelectionPanelType type;
		
		public ConnListSelChangedListener(ConnInfoSelectionPanelType _type)
		{
			this.type = _type;
		}
		
		public void valueChanged(ListSelectionEvent e)
		{
			DataDiffDlg.this.onConnListSelChanged(type);
		}
	}
	
	class DBListSelChangedListener implements ListSelectionListener
	{
		private ConnInfoSelectionPanelType type;
		
		public DBListSelChangedListener(ConnInfoSelectionPanelType _type)
		{
			this.type = _type;
		}
		
		public void valueChanged(ListSelectionEvent e)
		{
			DataDiffDlg.this.onDBListSelChanged(type);
		}
	}
	
	private void onConnListSelChanged(ConnInfoSelectionPanelType type)
	{
		try
		{
			boolean bSrc = ConnInfoSelectionPanelType.Source == type;
			
			// This is cleared before anything else so that a database choice from the previous
			// connection can no longer reach the Next step.
			if ( bSrc )
				this.setConnInfoSrc(null);
			else
				this.setConnInfoTgt(null);
			H2List connList = bSrc ? connListSrc : connListTgt;
			DefaultListModel dbListModel = bSrc ? dbListModelSrc : dbListModelTgt;
			
			dbListModel.removeAllElements();
			
			int index = connList.getSelectedIndex();
			if ( -1 == index )
				return;
			
			ConnectInfo connInfo = ConnectForm.create_connect_info_from_id(connList.getSelectedValue().toString());

			try
			{
				if ( null != connInfo && connInfo.db_init() )
				{
					String cmd_str = " SHOW DATABASES ";
					ResultSet rset = connInfo.stmt.executeQuery(cmd_str);
					while ( rset.next() )
					{
						// The system databases mysql and INFORMATION_SCHEMA are left out, compared
						// without regard to case.
						if ( !rset.getString(1).equalsIgnoreCase("mysql") && !rset.getString(1).equalsIgnoreCase("INFORMATION_SCHEMA") )
							dbListModel.addElement(rset.getString(1));
					}
				}
			}
			finally
			{
				// The listing connection is closed whether or not the query succeeded, and errors
				// from it are only printed.
				if ( null != connInfo )
					connInfo.close_conn();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	private void onDBListSelChanged(ConnInfoSelectionPanelType type)
	{
		try
		{
			boolean bSrc = ConnInfoSelectionPanelType.Source == type;

			H2List connList = bSrc ? connListSrc : connListTgt;
			H2List dbList = bSrc ? dbListSrc : dbListTgt;

			int connIndex = connList.getSelectedIndex();
			int dbIndex = dbList.getSelectedIndex();

			// Both a connection and a database must be selected; otherwise nothing changes.
			if ( -1 == connIndex || -1 == dbIndex )
				return;

			ConnectInfo connInfo = ConnectForm.create_connect_info_from_id(connList.getSelectedValue().toString());
			try
			{
				// The chosen database name goes into the new connection info before db_init is
				// tried. If db_init fails, the side keeps whatever it held before.
				connInfo.database_name = dbList.getSelectedValue().toString();
				if ( null != connInfo && connInfo.db_init() )
				{
					if ( bSrc )
						this.setConnInfoSrc(connInfo);
					else
						this.setConnInfoTgt(connInfo);
				}
			}
			finally
			{
				// The setter stores its own copyConnection result, so this local instance is
				// closed here after it has been handed over.
				if ( null != connInfo )
					connInfo.close_conn();
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
	
	@Override
	protected Vector<String> getSourcePKey(String objName)
	{
		// Reads the primary key through the source statement, so a source connection must be set;
		// onButtonClicked checks this before calling. A string such as id, name becomes [id,
		// name], and an empty string gives null.
		String pkey_str = Table_Editor.build_table_pkey_string(this.getConnInfoSrc().stmt, objName);
		if ( !H2.isNullOrEmpty(pkey_str) )
		{
			Vector<String> pkeys = H2.split(pkey_str, ',');
			for ( int i = 0 ; i < pkeys.size() ; i++ )
			{
				pkeys.set(i, pkeys.get(i).trim());
			}
			return pkeys;
		}
		return null;
	}

}
