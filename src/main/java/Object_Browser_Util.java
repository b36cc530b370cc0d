import java.awt.Cursor;
import java.io.FileInputStream;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;

/**
 * Static helpers of the object browser: object lookup, Excel import and the visual diff of object
 * definitions.
 */
final class Object_Browser_Util
{
	private Object_Browser_Util() {}

	static Cursor cursor_wait = new Cursor(Cursor.WAIT_CURSOR);
	static Cursor cursor_default = new Cursor(Cursor.DEFAULT_CURSOR);

	/**
	 * True when a table or view of this name exists in the current database.
	 */
	static boolean is_object_exists(ConnectInfo conn_info, String table_name)
	{
		// DATABASE() limits the lookup to the current schema; the name is passed without brackets,
		// as INFORMATION_SCHEMA stores it.
		try (PreparedStatement pstmt = conn_info.conn.prepareStatement(
				"SELECT 1 FROM INFORMATION_SCHEMA.TABLES WHERE TABLE_SCHEMA = DATABASE() AND TABLE_NAME = ?"))
		{
			pstmt.setString(1, Table_Editor.remove_bracket_object_name(table_name));
			try (ResultSet rset = pstmt.executeQuery())
			{
				return rset.next();
			}
		}
		catch (SQLException ex)
		{
			ex.printStackTrace();
			// A failed lookup counts as no table, so the workbook import then tries to create it.
			return false;
		}
	}

	/**
	 * Imports the first sheet of an Excel (.xls) file into a table: row 0 holds the column names
	 * and each later row is one record. The table is dropped and/or created (all columns from the
	 * sheet) first when asked, and emptied first when truncate_table is set.
	 */
	static void import_data_from_excel_main(ConnectInfo conn_info, String table_name, String file_name,
			boolean drop_table, boolean create_table, boolean truncate_table)
	{
		try
		{
			// Only the first sheet is read; the other sheets are ignored.
			HSSFSheet sheet = open_workbook(file_name).getSheetAt(0);
			create_table(conn_info, sheet, table_name, drop_table, create_table);
			import_sheets(conn_info, file_name, new HSSFSheet[] { sheet }, new String[] { table_name }, truncate_table);
		}
		catch (Exception ex)
		{
			report("Import data from file = " + file_name + " failed: " + ex.getMessage());
		}
	}

	/**
	 * Imports every sheet of an Excel (.xls) file into the table named after the sheet, as the
	 * "all tables" workbook export writes them. A missing table is created from the sheet; when
	 * insert_mode is false the tables are emptied first.
	 */
	static void import_data_from_excel_main(String file_name, ConnectInfo conn_info, boolean insert_mode)
	{
		try
		{
			HSSFWorkbook workbook = open_workbook(file_name);
			HSSFSheet[] sheets = new HSSFSheet[workbook.getNumberOfSheets()];
			String[] table_names = new String[sheets.length];
			for (int k = 0; k < sheets.length; k++)
			{
				sheets[k] = workbook.getSheetAt(k);
				table_names[k] = workbook.getSheetName(k);
				// A missing table is created from its sheet; an existing one is kept as it is,
				// whatever its columns.
				create_table(conn_info, sheets[k], table_names[k], false, !is_object_exists(conn_info, table_names[k]));
			}
			// insert_mode true adds to the existing rows; false empties every table first.
			import_sheets(conn_info, file_name, sheets, table_names, !insert_mode);
		}
		catch (Exception ex)
		{
			report("Import data from file = " + file_name + " failed: " + ex.getMessage());
		}
	}

	private static HSSFWorkbook open_workbook(String file_name) throws Exception
	{
		// The stream is closed once the workbook has been read into memory.
		try (FileInputStream in = new FileInputStream(file_name))
		{
			return new HSSFWorkbook(new POIFSFileSystem(in));
		}
	}

	/**
	 * Same truncation as the directory import: all the tables are emptied (the foreign keys to
	 * them dropped) before any is filled, and the keys are recreated after the last, also when a
	 * sheet fails.
	 */
	private static void import_sheets(ConnectInfo conn_info, String file_name, HSSFSheet[] sheets,
			String[] table_names, boolean truncate_table) throws SQLException
	{
		try
		{
			// If truncation fails nothing is inserted, but the finally block still recreates the
			// foreign keys.
			if (truncate_table && !SQLUtility_Main.mysql_do_truncate_table(conn_info, table_names))
				return;
			for (int k = 0; k < sheets.length; k++)
				insert_rows(conn_info, file_name, sheets[k], table_names[k]);
		}
		finally
		{
			if (truncate_table)
				SQLUtility_Main.mysql_do_recreate_fkey(conn_info.stmt);
		}
	}

	private static String column_name(HSSFRow header, int j)
	{
		// Header cells must hold text: a missing or numeric header cell throws and aborts the
		// import. Names are trimmed and bracketed.
		return Table_Editor.build_bracket_object_name(header.getCell(j).getStringCellValue().trim());
	}

	private static void create_table(ConnectInfo conn_info, HSSFSheet sheet, String table_name,
			boolean drop_table, boolean create_table) throws SQLException
	{
		HSSFRow header = sheet.getRow(0);
		if (header == null)
			return;
		String table = Table_Editor.build_bracket_object_name(table_name);
		StringBuffer create = new StringBuffer();
		// getLastCellNum is one past the last cell index, so cells A to C give 3 columns.
		for (int j = 0; j < header.getLastCellNum(); j++)
			create.append(((j == 0) ? "" : ", ") + column_name(header, j) + " " + get_column_type(sheet, j));

		try (Statement stmt = conn_info.conn.createStatement())
		{
			if (drop_table)
				stmt.execute("DROP TABLE IF EXISTS " + table);
			if (create_table)
				stmt.execute("CREATE TABLE " + table + " (" + create + ")");
		}
	}

	private static void insert_rows(ConnectInfo conn_info, String file_name, HSSFSheet sheet, String table_name)
			throws SQLException
	{
		HSSFRow header = sheet.getRow(0);
		if (header == null)
			return;
		int column_count = header.getLastCellNum();
		StringBuffer columns = new StringBuffer();
		StringBuffer params = new StringBuffer();
		for (int j = 0; j < column_count; j++)
		{
			columns.append(((j == 0) ? "" : ", ") + column_name(header, j));
			params.append(((j == 0) ? "" : ", ") + "?");
		}

		int row_count = 0;
		// One prepared INSERT serves the whole sheet, and each row is executed on its own.
		try (PreparedStatement pstmt = conn_info.conn.prepareStatement("INSERT INTO "
				+ Table_Editor.build_bracket_object_name(table_name) + " (" + columns + ") VALUES (" + params + ")"))
		{
			// Row 0 is the header; getLastRowNum is the last index itself, hence <=.
			for (int i = 1; i <= sheet.getLastRowNum(); i++)
			{
				HSSFRow row = sheet.getRow(i);
				// Empty rows are skipped and not counted.
				if (row == null)
					continue;
				for (int j = 0; j < column_count; j++)
					set_param(pstmt, j + 1, row.getCell(j));
				pstmt.executeUpdate();
				row_count++;
			}
		}
		report("Import data from file = " + file_name + " sheet = " + sheet.getSheetName()
				+ " to table = " + table_name + " : " + row_count + " rows.");
	}

	/**
	 * Cell type after a formula is replaced by the type of its cached result.
	 */
	private static int get_cell_type(HSSFCell cell)
	{
		int type = cell.getCellType();
		// A formula counts as the type of its last computed value as stored in the file.
		return (type == Cell.CELL_TYPE_FORMULA) ? cell.getCachedFormulaResultType() : type;
	}

	/**
	 * Column type for a new table: DATETIME, BIGINT or DOUBLE when every value of the column has
	 * that kind, TEXT otherwise. Blank cells and the text NULL are not counted.
	 */
	private static String get_column_type(HSSFSheet sheet, int j)
	{
		String column_type = null;
		for (int i = 1; i <= sheet.getLastRowNum(); i++)
		{
			HSSFCell cell = (sheet.getRow(i) == null) ? null : sheet.getRow(i).getCell(j);
			if (cell == null || get_cell_type(cell) == Cell.CELL_TYPE_BLANK
					|| (get_cell_type(cell) == Cell.CELL_TYPE_STRING && cell.getStringCellValue().equals("NULL")))
				continue;
			String t = "TEXT";
			// Whole numbers below 1e15 in size are BIGINT, within the range where a double holds
			// every integer exactly: 3.0 gives BIGINT, 3.5 or 1e15 gives DOUBLE.
			if (get_cell_type(cell) == Cell.CELL_TYPE_NUMERIC)
			{
				double d = cell.getNumericCellValue();
				t = HSSFDateUtil.isCellDateFormatted(cell) ? "DATETIME"
						: (d == Math.rint(d) && Math.abs(d) < 1e15) ? "BIGINT" : "DOUBLE";
			}
			// BIGINT mixed with DOUBLE gives DOUBLE; any mix with TEXT or DATETIME gives TEXT. For
			// example 1, 2.5 gives DOUBLE, and 1 with a date gives TEXT.
			if (column_type == null || column_type.equals(t))
				column_type = t;
			else if (!column_type.equals("TEXT") && !t.equals("TEXT") && !column_type.equals("DATETIME") && !t.equals("DATETIME"))
				column_type = "DOUBLE";
			else
				column_type = "TEXT";
		}
		// A column with no counted value, or a sheet with no data rows, is TEXT.
		return (column_type == null) ? "TEXT" : column_type;
	}

	/**
	 * Blank cells and the text NULL (as the Excel export writes null values) become SQL NULL.
	 */
	private static void set_param(PreparedStatement pstmt, int index, HSSFCell cell) throws SQLException
	{
		int type = (cell == null) ? Cell.CELL_TYPE_BLANK : get_cell_type(cell);
		// Dates are numeric cells, so the date test must come first. Other numbers go as plain
		// decimal text: 3.0 is sent as "3" and 1.5E7 as "15000000". Error cells fall through to
		// NULL.
		if (type == Cell.CELL_TYPE_NUMERIC && HSSFDateUtil.isCellDateFormatted(cell))
			pstmt.setTimestamp(index, new Timestamp(cell.getDateCellValue().getTime()));
		else if (type == Cell.CELL_TYPE_NUMERIC)
			pstmt.setString(index, BigDecimal.valueOf(cell.getNumericCellValue()).stripTrailingZeros().toPlainString());
		else if (type == Cell.CELL_TYPE_BOOLEAN)
			pstmt.setBoolean(index, cell.getBooleanCellValue());
		else if (type == Cell.CELL_TYPE_STRING && !cell.getStringCellValue().equals("NULL"))
			pstmt.setString(index, cell.getStringCellValue());
		else
			pstmt.setNull(index, java.sql.Types.VARCHAR);
	}

	/**
	 * Appends a line to the info window. It runs on the event thread, so workers running at the
	 * same time do not write into the text area at once.
	 */
	static void report(final String message)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				H2.showInfoWindow();
				H2TextArea result_ta = H2.infoWindow.sql_cmd_ta;
				result_ta.selectAndScrollToTopOfViewBegin();
				result_ta.append(message + H2.newLine);
				result_ta.selectAndScrollToTopOfViewEnd();
			}
		});
	}

	/**
	 * Loads the definition of the object selected in the tree into the old (left) side of the
	 * visual diff.
	 */
	static void tree_Obj_Diff_OldAction_thread(final VDiff vdiff, final JObjectBrowser.ObjTree tree,
			final ConnectInfo conn_info)
	{
		tree_Obj_Diff_thread(vdiff, tree, conn_info, true);
	}

	/**
	 * Loads the definition of the object selected in the tree into the new (right) side of the
	 * visual diff and runs the diff.
	 */
	static void tree_Obj_Diff_NewAction_thread(final VDiff vdiff, final JObjectBrowser.ObjTree tree,
			final ConnectInfo conn_info)
	{
		tree_Obj_Diff_thread(vdiff, tree, conn_info, false);
	}

	private static void tree_Obj_Diff_thread(final VDiff vdiff, final JObjectBrowser.ObjTree tree,
			final ConnectInfo conn_info, final boolean old_side)
	{
		SwingWorker worker = new SwingWorker()
		{
			public Object construct()
			{
				try
				{
					// The cursor is reset in finally, also after the early return.
					tree.setCursor(cursor_wait);
					// Tree paths are root, object type, object name.
					TreePath path = tree.getSelectionPath();
					// Only object nodes, at depth three or more, can be diffed; selecting the root
					// or a type node does nothing.
					if (path == null || path.getPathCount() < 3)
						return null;
					String object_type = path.getPathComponent(1).toString();
					String object_name = path.getPathComponent(2).toString();
					// Foreign keys are looked up by name, as Show Definition does.
					String def_str = (object_type.indexOf("FOREIGN") >= 0)
							? SQLUtil.get_fkey_def_string_main(conn_info, object_name)
							: SQLUtil.get_object_def_string(conn_info, object_name, object_type);
					// The connection title tells apart the same object taken from two connections.
					String label = object_type + " " + object_name + conn_info.get_connect_title_string();
					// Loading the old side sends the diff window back so the new object can be
					// picked; loading the new side runs the diff and brings the window forward.
					if (old_side)
					{
						vdiff.diffwidget.leftLabel.setText(label);
						vdiff.diffwidget.oldTextArea.setText(def_str);
						vdiff.toBack();
					}
					else
					{
						vdiff.diffwidget.rightLabel.setText(label);
						vdiff.diffwidget.newTextArea.setText(def_str);
						vdiff.diffwidget.do_diff_text();
						vdiff.toFront();
					}
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}
				finally
				{
					tree.setCursor(cursor_default);
				}
				return null;
			}
		};
		worker.start();
	}
}
