/*
 * Builds a single-table SELECT statement from a Swing form: each column of the table gets a
 * checkbox, an operator list and two value fields, and the checked rows become the WHERE clause.
 * Construction reads the column names and types through a zero-row query, then builds the rows.
 * The three parallel vectors line up by position: checkbox i, combo box i, and fields 2*i and
 * 2*i+1. The text stored in each checkbox's tooltip later decides quoting and number checks. Each
 * build button runs do_build, which either replaces or appends the shared editor text, or writes
 * the statement to a chosen file, and shows a dialog instead when a check fails.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;

public class H2BuildTableQuery extends H2FrameTransient {

	/**
	 * Wraps panel_main; prepare_panel_table gives it a 1060x600 preferred size when the table has
	 * more than 25 columns.
	 */
	JScrollPane scrollpane_panel ;
	
	JButton OKButton ;
	
	JButton cancelButton ;
	JButton SaveButton ;
	JButton SaveAsButton;
	
	/**
	 * Used both in the metadata query and in the FROM clause of every built statement.
	 */
	String m_table_name ;

	JPanel   panel_main    ;
	JPanel   button_panel  ;
	
	Container content_pane ;

	/**
	 * Taken from worker in init and used only while prepare_panel_table reads the metadata; the
	 * connection is released right after.
	 */
	Statement stmt ;
	
	ConnectWorker worker ;
	
	// separates column name from type name in the entries of vector_types
	static String column_term_str = "#" ;
	
	/**
	 * One JCheckBox per column in metadata order; its text is the bare column name and its tooltip
	 * holds the "name has datatype = TYPE" text that do_build searches.
	 */
	Vector vector_checkbox ;
	/**
	 * One operator JComboBox per column, at the same index as its checkbox.
	 */
	Vector vector_combobox ;
	/**
	 * Two JTextFields per column: Value 1 at index 2*i and Value 2 at 2*i+1, so column 3 uses
	 * fields 6 and 7.
	 */
	Vector vector_field    ;
	
	/**
	 * Filled on the first build and then reused. Its keys must match the combo box items exactly,
	 * leading space and inner spaces included.
	 */
	HashMap operator_map = null ;
	
	/**
	 * Holds the last full statement built; m_where_sql_cmd is set only by the Load To Editor
	 * button and holds just the WHERE text.
	 */
	String m_sql_cmd ;
	String m_where_sql_cmd ;
	
	/**
	 * Put in front of every column name in the WHERE clause; it starts empty, so names appear bare
	 * unless it is set.
	 */
	String m_alias_string = "" ;
	
	static Font TextAreaFont = new Font("Courier", Font.BOLD, 16);
	
	/**
	 * The title shows the table name; init reads the metadata, builds the window and makes it
	 * visible before the constructor returns.
	 */
	public H2BuildTableQuery(String title, 
			                  String table_name ) {

		setIconImage( Image_Font.ColumnIcon.getImage() );
		setTitle(title + " | Table = " + table_name );

		m_table_name = table_name ;

		init() ;

	}

	/**
	 * The order of steps matters here: the statement must exist before prepare_panel_table queries
	 * through it, and vector_checkbox must be filled before its size picks the window scale.
	 */
	private void init() {
		
		this.content_pane = this.getContentPane() ;
		content_pane.setBackground(new Color(255,235,168) );
		
		content_pane.setForeground( new Color(255, 90, 9) );
		
		this.panel_main = new JPanel() ;
		
		panel_main.setBackground( Table_Editor.cell_back_color ) ;
		panel_main.setLayout(new BoxLayout( panel_main, BoxLayout.Y_AXIS) );

		// Opens a connection from the shared connection info; get_statement is read from it at
		// once, and the connection is released right after the rows are built.
		worker = new ConnectWorker(H2.connInfo, null); 
		
		stmt = worker.get_statement();
		
		this.scrollpane_panel = new JScrollPane( panel_main ) ;
		scrollpane_panel.setBorder( BorderFactory.createLineBorder( Color.WHITE , 5 ) );
		
		// Must run before Release_connection because it executes the metadata query through stmt.
		this.prepare_panel_table( ) ;
		worker.Release_connection();
		
		button_panel = new JPanel() ;
		button_panel.setBackground( Color.GRAY ) ;

		OKButton = new JButton( " Load To Editor ");
		OKButton.setBackground( Color.WHITE );
		OKButton.setIcon( Image_Font.LoadIcon );
		int width = 3 ;
		OKButton.setBorder(BorderFactory.createLineBorder(Color.BLACK, width  ));

		cancelButton = new JButton( " Dismiss ");
		cancelButton.setBackground( Color.WHITE );
		cancelButton.setIcon( Image_Font.CancelExecutionIcon );
		cancelButton.setBorder( BorderFactory.createLineBorder(Color.BLACK, width  )  );

		
		SaveButton = new JButton( " Append To Editor ");
		SaveButton.setBackground( Color.WHITE );
		SaveButton.setIcon( Image_Font.AppendIcon );
		SaveButton.setBorder( BorderFactory.createLineBorder(Color.BLACK, width  )  );

		SaveAsButton = new JButton( " Save As A File ");
		SaveAsButton.setBackground( Color.WHITE );
		SaveAsButton.setIcon( Image_Font.Save_Icon );
		SaveAsButton.setBorder( BorderFactory.createLineBorder(Color.BLACK, width  )  );
		
		// All three build buttons call do_build with themselves; do_build tells them apart by
		// reference identity to pick the output target.
		OKButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				do_build (OKButton ); 
			}
		});
		
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				// Dismiss only closes the window; nothing built is kept.
				H2BuildTableQuery.this.dispose(); 
			}
		});

		SaveButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				do_build (SaveButton ); 
			}
		});

		SaveAsButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e)
			{
				do_build (SaveAsButton ); 
			}
		});

		button_panel.add(SaveAsButton);
		button_panel.add(SaveButton);
		button_panel.add(OKButton);
		button_panel.add(cancelButton);

		button_panel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 4  ));
			
		// Header row in the same four-column grid as each column row, so the labels sit above the
		// checkbox, operator and two value fields.
		JLabel label_column   = new JLabel("        Column Name  ") ;
		JLabel label_operator = new JLabel("        Operator  ") ;
		JLabel label_field1 = new JLabel("        Value 1  ") ;
		JLabel label_field2 = new JLabel("        Value 2  ") ;

		JPanel panel = new JPanel() ;
		panel.setLayout(new GridLayout(0, 4, 8, 8));
		panel.setPreferredSize(new Dimension(1060, 30 ));
		
		panel.add(label_column  ) ;
		panel.add(label_operator) ;
		panel.add(label_field1 ) ;
		panel.add(label_field2 ) ;
		
		panel.setBorder(BorderFactory.createLineBorder(Color.BLACK, 4  ));

		content_pane.add( panel, BorderLayout.NORTH  );
		
		content_pane.add( scrollpane_panel, BorderLayout.CENTER );
		content_pane.add( button_panel, BorderLayout.SOUTH );
		
		// A table with 20 or more columns gets 80% of the screen, a smaller one gets 60%.
		if( vector_checkbox.size() >= 20 ) {
			center( 0.80 ) ;
		}
		else {
			center( 0.60 ) ;
		}
		setVisible( true ) ;
	}
	
	/**
	 * Returns the index of the first element equal to column_name, or -1 when none matches. For
	 * example, "B" in [A, B, C] gives 1.
	 */
	public int get_row_index_from_vector( String column_name , Vector vector_name ){
		for(int i = 0; i < vector_name.size(); i++) {
			if( vector_name.elementAt(i).equals( column_name) ) {
				return i ;
			}
		}
		return -1 ;
	}

	@Override
	public void center() {  
		Dimension frameDim = this.getSize(); 
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize(); 
		this.setLocation( (int)((screenDim.getWidth() - frameDim.getWidth()) / 2), 
				          (int)((screenDim.getHeight() - frameDim.getHeight()) / 2)); 
		this.validate(); 
	}
	@Override
	public void center( double scaleToFullScreen ) {  
		Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize(); 
		
		if( scaleToFullScreen > 0.0 && scaleToFullScreen <= 1.0 ) {
		}
		else {
			scaleToFullScreen = 1.0 ;
		}

		this.setSize( (int)(screenDim.getWidth()*scaleToFullScreen) , (int)(screenDim.getHeight()*scaleToFullScreen) ); 
		center(); 
	}

	/**
	 * The "WHERE 1 = 0" query returns no rows but still carries column metadata. For each column
	 * it appends "NAME#TYPE" to vector_types and NAME to vector_names, in the same order. On
	 * SQLException the trace is printed and the vectors keep whatever was added before the
	 * failure.
	 */
	public void get_table_column_types( Statement stmt, 
	 			                         String     obj_name,
				                         Vector   vector_names,
	                                    Vector   vector_types  ) {  
		try {
			String cmd_str = "SELECT * FROM " + Table_Editor.build_bracket_table_name(H2.connInfo, m_table_name ) + " WHERE 1 = 0 " ;

			stmt.execute(cmd_str);
			ResultSet rset = stmt.getResultSet() ;

			ResultSetMetaData  rsmd = rset.getMetaData();

			String column_name = "";
			String type_name   = "";
			int    numColumns  = rsmd.getColumnCount();
			
			for(int i = 1 ; i <= numColumns; i++) {
				column_name = rsmd.getColumnName(i)    ;
				type_name   = rsmd.getColumnTypeName(i).toUpperCase();
				
				// A type reported as UNKNOWN is stored as BIT, so such a column is unquoted and
				// its values are parsed as Long in do_build.
				if(type_name.equalsIgnoreCase("UNKNOWN")) {
					type_name = "BIT" ;
				}
				vector_types.add( column_name + column_term_str + type_name ) ;  
				vector_names.add( column_name ) ;  
		 	}
		}     	
		catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Scans for the entry that starts with the column name plus "#", then returns "NAME has
	 * datatype = TYPE". For column ID with entry "ID#INTEGER", len is 3 and the result is "ID has
	 * datatype = INTEGER". TIMESTAMP and DATETIME types get a format hint, and a name with no
	 * entry yields "UNKNOWN".
	 */
	public String get_column_datatype( String column_name , 
			                           Vector vector_types ) {
		
		for( int i = 0 ; i < vector_types.size(); i++) {
			String temp_str = (String) vector_types.elementAt(i) ;
			if( temp_str.startsWith(column_name + column_term_str) ) {
				int len = column_name.length() + column_term_str.length() ;
				
				// Since len is at least 1, any match found after the name counts, so the check is
				// true whenever the type text contains either word.
				if(     temp_str.indexOf("TIMESTAMP", len) > 0 
					 || temp_str.indexOf("DATETIME", len) > 0 ) {
					return column_name + " has datatype = " + temp_str.substring(len) +
					                    "   [ Please Use YYYY-MM-DD hh:mm:ss format ] " ;
				}
				else {
					return column_name + " has datatype = " + temp_str.substring(len) ;
				}
			}
		}
		return "UNKNOWN" ;
	}

	/**
	 * Builds one four-widget row per column and fills the three parallel vectors. do_build relies
	 * on the tooltip containing "datatype = TYPE" exactly as get_column_datatype writes it, so
	 * changing that text changes quoting and validation.
	 */
	public void prepare_panel_table() {

		Vector vector_names = new Vector() ;
		Vector vector_types = new Vector() ;

		get_table_column_types( stmt , 
				                m_table_name , 
				                vector_names , 
				                vector_types ) ;
		
		vector_checkbox = new Vector();
		vector_combobox = new Vector() ;
		vector_field    = new Vector() ;
		
		String combobox_tooltip_str = "<HTML><BODY><TABLE BORDER=8> "+
						              "<TR><TD bgcolor=white><FONT COLOR=green><B>If You Use IN Operator:</FONT> "+
						              "<TR><TD bgcolor=white><FONT COLOR=blue><B>Then Use COMMA With No Space To Separate Values.</FONT> "+
				                      "</TABLE> </BODY></HTML>" ;
		String prefix = "<HTML><BODY><TABLE BORDER=8> "+
	                    "<TR><TD bgcolor=white><FONT COLOR=green><B>Column = " ;
		String suffix = "</TABLE></BODY></HTML>" ;
		
		// Border thickness shared by every checkbox and combo box.
		int height = 2 ;
		
		for( int i = 0; i < vector_names.size(); i++) {
			String temp_str = (String) vector_names.elementAt(i) ;
			
			JPanel panel = new JPanel() ;
			
			JCheckBox checkbox = new JCheckBox( temp_str ) ;
			checkbox.setBorderPaintedFlat(false);
			checkbox.setBorderPainted(true);

			checkbox.setBorder(BorderFactory.createLineBorder( Color.BLACK, height  ));
			vector_checkbox.add( checkbox ) ;
			
			checkbox.setBackground(Color.WHITE);

			// The tooltip becomes prefix + "NAME has datatype = TYPE" + suffix. This is the text
			// do_build and check_if_wrong_data_type search.
			String column_type = get_column_datatype( temp_str , vector_types ) ;
			checkbox.setToolTipText( prefix + column_type + suffix);
			
			panel.setLayout(new GridLayout(0, 4, 8, 50));
			
			JComboBox combobox = new JComboBox() ;
			
			combobox.setBorder(BorderFactory.createLineBorder( Color.BLACK, height  ));
			vector_combobox.add( combobox ) ;
			
			combobox.setBackground(Color.WHITE);
			
			// The uppercased text includes the column name as well as the type, and the CHAR/TEXT
			// test below runs on all of it.
			column_type = column_type.toUpperCase();

			// LIKE and NOT LIKE are offered only when the description contains CHAR or TEXT, and
			// they come first, so the default selection for such columns is LIKE and for others
			// BETWEEN.
			if( column_type.indexOf("CHAR") >= 0 || 
				column_type.indexOf("TEXT") >= 0  ) {
				combobox.addItem(" LIKE");
				combobox.addItem(" NOT LIKE");
			}

			combobox.addItem(" BETWEEN"); 
			combobox.addItem(" EQUALS");
			combobox.addItem(" NOT EQUALS");
			combobox.addItem(" GREATER");
			combobox.addItem(" LESS");
			combobox.addItem(" GREATER OR EQUALS");
			// The inner spaces are part of the item text and match the operator_map key; changing
			// one without the other makes the lookup return null.
			combobox.addItem(" LESS         OR EQUALS");
			combobox.addItem(" IS NULL");
			combobox.addItem(" IS NOT NULL");
			// The IN tooltip asks for commas with no spaces, because do_build splits quoted values
			// only at commas and a space would stay inside the quotes.
			combobox.addItem(" IN");
			combobox.addItem(" NOT IN");
			
			combobox.setToolTipText( combobox_tooltip_str );
			
			JTextField textfield1 = new JTextField() ;
			JTextField textfield2 = new JTextField() ;
			
			textfield1.setFont( TextAreaFont ) ;
			textfield2.setFont( TextAreaFont ) ;
			
			vector_field.add( textfield1 ) ;
			vector_field.add( textfield2 ) ;
			
			panel.add( checkbox ) ;
			panel.add( combobox ) ;
			panel.add( textfield1  ) ;
			panel.add( textfield2  ) ;
			
			panel_main.add( panel );
			
			javax.swing.JSeparator sep = new javax.swing.JSeparator();
			panel_main.add( sep );
			
		}
		
		// add to fill at least 50 lines in panel
		if( vector_names.size() <= 10 ) {
			for(int i = vector_names.size() ; i < 50 ; i++) {
				JPanel panel = new JPanel() ;
				panel.setBackground( Table_Editor.cell_back_color ) ;
				
				panel.setLayout(new GridLayout(0, 4, 8, 8));
				
				panel.add( new JLabel("") ) ;
				panel.add( new JLabel("") ) ;
				panel.add( new JLabel("") ) ;
				panel.add( new JLabel("") ) ;
				
				panel_main.add(panel);
			}
		}
		
		// Caps the scrolling area for large tables so the window does not grow with the row count.
		if(vector_names.size() > 25 ) {
			scrollpane_panel.setPreferredSize( new Dimension(1060, 600) );
		}
		
	}

	/**
	 * True only when both values are non-null and not blank after trimming; BETWEEN needs both
	 * bounds.
	 */
	protected boolean check_operator_between( String field_str1 , String field_str2 ) {
		
		if( field_str1 == null || field_str1.trim().length() == 0 ) {
			return false ;
		}
		if( field_str2 == null || field_str2.trim().length() == 0 ) {
			return false ;
		}
		return true ;
	}

	/**
	 * Returns true and shows a dialog when filter does not parse for the column type. Types whose
	 * tooltip names DECIMAL or NUMERIC are parsed as BigDecimal; FLOAT, DOUBLE or REAL are parsed
	 * as Double; every other type is parsed as Long, so "12.5" is rejected for those. The tooltip
	 * always starts with the prefix text, so indexOf <= 0 means the name is absent.
	 */
	public boolean check_if_wrong_data_type( String tooltip_str, String filter, String column_name ) {
		
		try {
			if( tooltip_str.indexOf("DECIMAL") > 0 ||
				tooltip_str.indexOf("NUMERIC") > 0      ) {
				new BigDecimal( filter ) ;
			}
			else if( tooltip_str.indexOf("FLOAT") <= 0 &&
				tooltip_str.indexOf("DOUBLE") <= 0 &&
				tooltip_str.indexOf("REAL") <= 0      ) {
				Long.valueOf( filter ) ;
			}
			else {
				Double.valueOf( filter ) ;
			}
			return false ;
		}
		catch(Exception ex) {
			// Any parse exception, including one on an empty or non-numeric filter, lands here;
			// the dialog explains it and true tells the caller to stop building.
			new JDialogInfo( "Display Table Records Failed" ,
                    "\n The column name = "+ column_name + " has incompatible data type with"+
                    "\nthe input value = " + filter + "\n" );
			
			return true ;
		}
	}

	/**
	 * Walks the checkboxes in order and adds one condition for each checked column. The first
	 * condition starts with "WHERE", and every later one starts on a new indented line with AND.
	 * Any failed check shows a dialog and returns before anything is written out.
	 */
	protected void do_build ( JButton button ) {
		String error_str = "Build Single Table Query Operation Failed" ;
		
		// Only the three output buttons build; any other button passed in does nothing.
		if( OKButton == button  || 
		    SaveButton == button  ||
		    SaveAsButton == button     ) {
			
			if(operator_map == null ) {
				operator_map = new HashMap();
				operator_map.put(" EQUALS"                  , " = ") ;
				operator_map.put(" NOT EQUALS"              , " <> ") ;
				operator_map.put(" GREATER"                 , " > ") ;
				operator_map.put(" LESS"                    , " < ") ;
				operator_map.put(" GREATER OR EQUALS"       , " >= ") ;
				operator_map.put(" LESS         OR EQUALS"  , " <= ") ;
 			}

			// Stays null until the first checked column, so null both selects the WHERE branch
			// and, after the loop, means nothing was checked.
			StringBuffer  buffer = null ;
			
			for( int i = 0; i < vector_checkbox.size(); i++) {
				
				JCheckBox checkbox = (JCheckBox) vector_checkbox.elementAt(i) ;

				if( checkbox.isSelected() ) {
					String column_name = checkbox.getText() ;
					// The bare name is kept for dialog messages, while column_name gets the alias
					// prefix for the SQL.
					String column_name2 = column_name ;
					
					column_name = m_alias_string + column_name ;
					
					// character and date/time columns take quoted values
					boolean need_quote ;
					
					// Quoting is decided by substring search on the tooltip. "datatype = TIME"
					// also matches TIMESTAMP and "datatype = DATE" also matches DATETIME, and
					// numeric types fall through to false and get parsed instead of quoted.
					if(     checkbox.getToolTipText().indexOf("datatype = TIMESTAMP") > 0 ||
							checkbox.getToolTipText().indexOf("datatype = CHAR") > 0 ||
							checkbox.getToolTipText().indexOf("datatype = VARCHAR") > 0 ||
							checkbox.getToolTipText().indexOf("datatype = DATE") > 0 ||
							checkbox.getToolTipText().indexOf("datatype = TIME") > 0 ||
							checkbox.getToolTipText().indexOf("datatype = DATETIME") > 0 
						) {
						need_quote = true ;
					}
					else {
						need_quote = false ;
					}
					
					JComboBox combobox = (JComboBox) vector_combobox.elementAt(i) ;
					// The item text keeps its leading space, which the IN tests and operator_map
					// lookups depend on.
					String operator_str = combobox.getSelectedItem().toString() ;
					
					// The first checked column opens the clause with "WHERE  ". The branches below
					// mirror the AND branches used for later columns.
					if( buffer == null ) {
						buffer = new StringBuffer();
						
						// BETWEEN reads both fields of this row, at 2*i and 2*i+1.
						if( operator_str.indexOf("BETWEEN") >= 0 ) {							
							JTextField field1 = (JTextField) vector_field.elementAt( 2*i ) ;
							JTextField field2 = (JTextField) vector_field.elementAt( 2*i + 1 ) ;
							
							String field_str1 =  field1.getText() ;
							String field_str2 =  field2.getText() ;
							
							if( !this.check_operator_between( field_str1 , field_str2 ) ) {
								new JDialogInfo( error_str ,
										         "Value1 and Value2 of "+ column_name2 + " can not be empty." );
								return ;
							}
							// Single quotes in the values are doubled before wrapping; every type
							// branch below appends the same quoted BETWEEN text.
							if( need_quote ) {
								field_str1 = SQLUtil.replace_str_func(field_str1, "'","''");
								field_str2 = SQLUtil.replace_str_func(field_str2, "'","''");

								if( checkbox.getToolTipText().indexOf("datatype = DATETIME") > 0 ||
									checkbox.getToolTipText().indexOf("datatype = TIMESTAMP") > 0    ) {
									buffer.append("WHERE  " + column_name + " BETWEEN " + "'" + field_str1.trim() + "'"  + " AND " + "'" + field_str2.trim() + "' ") ;
								}
								else if( checkbox.getToolTipText().indexOf("datatype = DATE") > 0  ) {
									buffer.append("WHERE  " + column_name + " BETWEEN " + "'" + field_str1.trim() + "'"  + " AND " + "'" + field_str2.trim() + "' ") ;
								}
								else if( checkbox.getToolTipText().indexOf("datatype = TIME") > 0  ) {
									buffer.append("WHERE  " + column_name + " BETWEEN " + "'" + field_str1.trim() + "'"  + " AND " + "'" + field_str2.trim() + "' ") ;
								}
								else {
									buffer.append("WHERE  " + column_name + " BETWEEN " + "'" + field_str1.trim() + "'"  + " AND " + "'" + field_str2.trim() + "' ") ;
								}
							}
							else {
								// Unquoted bounds must parse as the column's number kind. For an
								// INTEGER column, "1" and "10" pass and give "WHERE  COL BETWEEN 1
								// AND 10", while "1.5" stops the build.
								if( this.check_if_wrong_data_type( checkbox.getToolTipText(), field_str1.trim() , column_name) ) {
									return ;
								}
								if( this.check_if_wrong_data_type( checkbox.getToolTipText(), field_str2.trim() , column_name) ) {
									return ;
								}
								
								buffer.append("WHERE  " + column_name + " BETWEEN " + field_str1.trim()  + 
                                               " AND "  + field_str2.trim() ) ;
							}
						}
						else if( operator_str.indexOf("LIKE") >= 0 ) {
							// LIKE is refused on columns that take no quotes, because the pattern
							// is always emitted as a quoted string.
							if( !need_quote ) {
								new JDialogInfo( error_str ,
		                                         "The column = "+ column_name2 + " can not use " + operator_str + " operator." );
								return ;
							}

							JTextField field1 =  (JTextField) vector_field.elementAt( 2*i ) ;
							
							String field_str1 = field1.getText() ;
							if( field_str1 == null || field_str1.trim().length() == 0 ) {
								new JDialogInfo( error_str ,
		                                         "Value1 of "+ column_name2 + " can not be empty." );
								return ;
							}
							
							// A value with no % is wrapped for a contains-match, so "abc" becomes
							// '%abc%'; a value with its own % is used as typed, after trimming.
							if( field_str1.indexOf("%") == -1  ) {
								field_str1 = "%" + field_str1.trim() + "%" ;
							}
							else {
								field_str1 = field_str1.trim() ;
							}
							
							field_str1 = SQLUtil.replace_str_func(field_str1, "'","''");
							buffer.append("WHERE  " + column_name + " " + operator_str + " " + "'" + field_str1 + "' ") ;
						}
						else if( operator_str.indexOf("NULL") >= 0 ) {
							// IS NULL and IS NOT NULL take no value, so both text fields of the
							// row are ignored.
							buffer.append("WHERE  " + column_name + " " + operator_str + " ") ;
						}
						else if( operator_str.startsWith(" IN") || 
						 		 operator_str.startsWith(" NOT IN")    ) {
							
							// IN and NOT IN read only Value 1; the item text is appended right
							// after the column name because it already begins with a space.
							JTextField field1 = (JTextField) vector_field.elementAt( 2*i ) ;
							
							String field_str1 = field1.getText() ;
							if( field_str1 == null || field_str1.trim().length() == 0 ) {
								new JDialogInfo( error_str ,
		                                         "Value1 of "+ column_name2 + " can not be empty." );
								return ;
							}
						
							if( need_quote ) {
								field_str1 = SQLUtil.replace_str_func( field_str1, "'","''");
								
								// Without parentheses, commas become quote-comma-quote and the
								// whole list is wrapped, so a,b gives " IN ('a','b') ".
								if( field_str1.indexOf("(") == -1 ) {
									
									field_str1 = SQLUtil.replace_str_func( field_str1, ",","','");
									buffer.append("WHERE  " + column_name  + operator_str + " (" + "'" + field_str1 + "'" + ") ") ;
								}
								else {
									// With parentheses typed, the quotes are placed inside them
									// instead, so (a,b) becomes ('a','b').
									field_str1 = SQLUtil.replace_str_func( field_str1, ",","','");
									
									field_str1 = SQLUtil.replace_str_func( field_str1, "(","('");
									field_str1 = SQLUtil.replace_str_func( field_str1, ")","')");

									buffer.append("WHERE  " + column_name + operator_str + " " + field_str1 ) ;
								}
							}
							else {
								// Numeric lists are used as typed, with parentheses added when
								// missing, so 1,2 gives " IN  (1,2) ".
								if( field_str1.indexOf("(") == -1 ) {
									field_str1  = " ("  + field_str1 + ") " ;
								}
								buffer.append("WHERE  " + column_name + operator_str + " " + field_str1 ) ;
							}
						}
						else {
							// The remaining items are plain comparisons that need only Value 1.
							JTextField field1 = (JTextField) vector_field.elementAt( 2*i ) ;
							
							// Turns the label into its SQL symbol, for example " GREATER OR
							// EQUALS" into " >= ", which carries its own surrounding spaces.
							operator_str = (String) operator_map.get(operator_str) ;
							
							String field_str1 = field1.getText() ;
							if( field_str1 == null || field_str1.trim().length() == 0 ) {
								new JDialogInfo( error_str ,
		                                         "Value1 of "+ column_name2 + " can not be empty." );
								return ;
							}
							
							field_str1 = field_str1.trim() ;
							
							// Quoted values get doubled single quotes, so O'Neil for a VARCHAR
							// column gives "WHERE  NAME = 'O''Neil' ".
							if( need_quote ) {
								field_str1 = SQLUtil.replace_str_func( field_str1, "'","''");
								
								buffer.append("WHERE  " + column_name + operator_str + "'" + field_str1 + "' " ) ;
							}
							else {
								buffer.append("WHERE  " + column_name + operator_str + field_str1 ) ;
							}
						}
					}
					else {
						// Start to append buffer
						
						if( operator_str.indexOf("BETWEEN") >= 0 ) {							
							// Later conditions follow the same rules as the first one, prefixed by
							// a newline and "AND" instead of "WHERE".
							JTextField field1 = (JTextField) vector_field.elementAt( 2*i ) ;
							JTextField field2 = (JTextField) vector_field.elementAt( 2*i + 1 ) ;
							
							String field_str1 =  field1.getText() ;
							String field_str2 =  field2.getText() ;
							
							if( !this.check_operator_between( field_str1 , field_str2 ) ) {
								new JDialogInfo( error_str ,
                                                 "Value1 and Value2 can not be empty." );
								return ;
							}
							
							// As for the first condition, all type branches here emit the same
							// quoted BETWEEN text.
							if( need_quote ) {
								field_str1 = SQLUtil.replace_str_func( field_str1, "'","''");
								field_str2 = SQLUtil.replace_str_func( field_str2, "'","''");
								
								if( checkbox.getToolTipText().indexOf("datatype = DATETIME") > 0 ||
									checkbox.getToolTipText().indexOf("datatype = TIMESTAMP") > 0    ) {
									buffer.append("\n       AND " + column_name + " BETWEEN " + "'" + field_str1.trim() + "'"  + " AND " + "'" + field_str2.trim() + "' ") ;
								}
								else if( checkbox.getToolTipText().indexOf("datatype = DATE") > 0  ) {
									buffer.append("\n       AND " + column_name + " BETWEEN " + "'" + field_str1.trim() + "'"  + " AND " + "'" + field_str2.trim() + "' ") ;
								}
								else if( checkbox.getToolTipText().indexOf("datatype = TIME") > 0  ) {
									buffer.append("\n       AND " + column_name + " BETWEEN " + "'" + field_str1.trim() + "'"  + " AND " + "'" + field_str2.trim() + "' ") ;
								}
								else {
									buffer.append("\n       AND " + column_name + " BETWEEN " + "'" + field_str1.trim() + "'"  + " AND " + "'" + field_str2.trim() + "' ") ;
								}
							}
							else {
								// Both bounds are parse-checked, as in the WHERE branch, before
								// anything is appended.
								if( this.check_if_wrong_data_type( checkbox.getToolTipText(), field_str1.trim() , column_name) ) {
									return ;
								}
								if( this.check_if_wrong_data_type( checkbox.getToolTipText(), field_str2.trim() , column_name) ) {
									return ;
								}
								
								buffer.append("\n       AND " + column_name + " BETWEEN " + field_str1.trim()  + 
                                               " AND "  + field_str2.trim() ) ;
							}
						}
						else if( operator_str.indexOf("LIKE") >= 0 ) {
							// LIKE on a column without quotes stops the build, just as it does for
							// the first condition.
							if( !need_quote ) {
								new JDialogInfo( error_str ,
                                         "The column = "+ column_name2 + " can not use " + operator_str + " operator." );
								return ;
							}

							JTextField field1 =  (JTextField) vector_field.elementAt( 2*i ) ;
							
							String field_str1 = field1.getText() ;
							if( field_str1 == null || field_str1.trim().length() == 0 ) {
								new JDialogInfo( error_str ,
		                                         "Value1 of "+ column_name2 + " can not be empty." );
								return ;
							}
							
							// Same % wrapping as for the first condition.
							if( field_str1.indexOf("%") == -1  ) {
								field_str1 = "%" + field_str1.trim() + "%" ;
							}
							else {
								field_str1 = field_str1.trim() ;
							}
							
							field_str1 = SQLUtil.replace_str_func(field_str1, "'","''");
						    buffer.append("\n       AND " + column_name + " "    + operator_str + " " + "'" + field_str1 + "' ") ;
						}
						else if( operator_str.indexOf("NULL") >= 0 ) {
						    // No value is read for the NULL tests.
						    buffer.append("\n       AND " + column_name + " "    + operator_str + " ") ;
						}
						else if( operator_str.startsWith(" IN") || 
								 operator_str.startsWith(" NOT IN")    ) {
							
							// Same IN list handling as for the first condition, joined with AND.
							JTextField field1 = (JTextField) vector_field.elementAt( 2*i ) ;
							
							String field_str1 = field1.getText() ;
							if( field_str1 == null || field_str1.trim().length() == 0 ) {
								new JDialogInfo( error_str ,
		                                         "Value1 of "+ column_name2 + " can not be empty." );
								return ;
							}
						
							// Quoted lists double single quotes before inserting the
							// quote-comma-quote separators, so a quote typed in a value stays
							// escaped.
							if( need_quote ) {
								field_str1 = SQLUtil.replace_str_func( field_str1, "'","''");
								
								if( field_str1.indexOf("(") == -1 ) {
									field_str1 = SQLUtil.replace_str_func( field_str1, ",","','");
									buffer.append("\n       AND " + column_name     + 
									              operator_str + " (" + "'" + field_str1  + "'" + ") ") ;
								}
								else {
									field_str1 = SQLUtil.replace_str_func( field_str1, ",","','");
									
									field_str1 = SQLUtil.replace_str_func( field_str1, "(","('");
									field_str1 = SQLUtil.replace_str_func( field_str1, ")","')");

									buffer.append("\n       AND " + column_name + operator_str + " " + field_str1 ) ;
								}
							}
							else {
								if( field_str1.indexOf("(") == -1 ) {
									field_str1  = " ("  + field_str1 + ") " ;
								}
								buffer.append("\n       AND " + column_name + operator_str + " " + field_str1 ) ;
							}
						}
						else {
							// Same comparison lookup as for the first condition, via operator_map.
							JTextField field1 = (JTextField) vector_field.elementAt( 2*i ) ;
							
							operator_str = (String)operator_map.get(operator_str) ;
							
							String field_str1 = field1.getText() ;
							if( field_str1 == null || field_str1.trim().length() == 0 ) {
								new JDialogInfo( error_str ,
		                                         "Value1 of "+ column_name2 + " can not be empty." );
								return ;
							}
							
							field_str1 = field_str1.trim() ;
							
							// Every type branch appends the same text, with a space between the
							// operator symbol and the opening quote.
							if( need_quote ) {
								field_str1 = SQLUtil.replace_str_func( field_str1, "'","''");
								
								if( checkbox.getToolTipText().indexOf("datatype = DATETIME") > 0 ||
									checkbox.getToolTipText().indexOf("datatype = TIMESTAMP") > 0    ) {
								    buffer.append("\n       AND " + column_name + operator_str + " '" + field_str1 + "' " ) ;
								}
								else if( checkbox.getToolTipText().indexOf("datatype = DATE") > 0  ) {
									buffer.append("\n       AND " + column_name + operator_str + " '" + field_str1 + "' " ) ;
								}
								else if( checkbox.getToolTipText().indexOf("datatype = TIME") > 0  ) {
									buffer.append("\n       AND " + column_name + operator_str + " '" + field_str1 + "' " ) ;
								}
								else {
									buffer.append("\n       AND " + column_name + operator_str + " '" + field_str1 + "' " ) ;
								}
							}
							else {
								// For a later row, a non-quoted comparison value must parse as a
								// number of the column's kind before it is appended.
								if( this.check_if_wrong_data_type( checkbox.getToolTipText(), field_str1.trim() , column_name) ) {
									return ;
								}
								
								buffer.append("\n       AND " + column_name + operator_str + field_str1 ) ;
							}
						}
					}
				}
			}

			// Reached only when no checkbox was selected, since any failed check has already
			// returned.
			if(buffer == null ) {
				new JDialogInfo( error_str ,
                        "No column checkbox has been checked." );
				return ;
			}
			
			// Load To Editor replaces the editor text and keeps the WHERE text. For table T and
			// condition ID = 5 the statement is "SELECT *\nFROM   T\nWHERE  ID = 5" followed by
			// the statement delimiter.
			if( OKButton == button  ) {
				m_where_sql_cmd = buffer.toString()  ;
				m_sql_cmd = "SELECT *" + "\n" + "FROM   " + Table_Editor.build_bracket_table_name(H2.connInfo, m_table_name) + "\n" + buffer.toString()  + SQLUtil.sql_delimiter ;
				
				Object_Browser.textArea.setText( m_sql_cmd ); 
			}
			else if( SaveButton == button  ) {
				// Append To Editor starts with a newline, so the new statement goes below the
				// existing editor text.
				m_sql_cmd =  "\nSELECT * " + "\n" + "FROM   " + Table_Editor.build_bracket_table_name(H2.connInfo, m_table_name) + "\n" + buffer.toString()  + SQLUtil.sql_delimiter ;
				
				Object_Browser.textArea.append( m_sql_cmd );
			}
			else if( SaveAsButton == button ) {
				m_sql_cmd =  "\nSELECT * " + "\n" + "FROM   " + Table_Editor.build_bracket_table_name(H2.connInfo, m_table_name) + "\n" + buffer.toString()  + SQLUtil.sql_delimiter ;
				 
				// When the file chooser returns null, nothing is saved, and the built statement is
				// still kept in m_sql_cmd.
				String file_name = FileService.select_filefullpath();
				if (file_name != null) {
					FileService.save_to_file(file_name , m_sql_cmd);
				}
			}
		}
	}

}
