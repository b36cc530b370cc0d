/*
 * Stores program settings as a properties file one directory above the working directory, keyed by
 * integer setting IDs. Readers go through getInt or getString, which load the file on first use
 * and fall back to a built-in default table when a key is missing. Writers go through setInt or
 * setString, which update the in-memory copy and rewrite the whole file through save unless saving
 * is deferred. All state is static and shared by every caller, and no call is synchronized.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

public class H2Properties {
    private final static String fileName = "dbOrchestra.ini";
    private final static String version = "0000.0001";
    /**
     * Holds values loaded from the file and set at runtime; lookups check this first, then
     * defaultProperties. The two are separate objects, so save never writes the defaults to the
     * file.
     */
    private static Properties properties = new Properties();
    private static Properties defaultProperties = new Properties();

    /**
     * Set before loading so a missing or unreadable file is reported once; later calls run on with
     * the defaults and whatever was loaded.
     */
    private static boolean inited = false;
    private static void init() {
	if(!inited)
	    try {
		inited = true;
		// Defaults are filled before load, so if loading fails and the stack trace is printed,
		// lookups still find them.
		setDefaultProperties();
		properties.load(new FileInputStream(new File(getFileName())));
	    } catch (Exception ex) {
		ex.printStackTrace();
	    }
    }
    /**
     * Defaults are keyed with Index -1, so they only answer lookups that pass no index; an indexed
     * lookup such as getString(ID, 2) finds no default.
     */
    private static void setDefaultProperties() {
	defaultProperties.setProperty(IDToString(ObjectBrowserTreeTabCount), "5");
	defaultProperties.setProperty(IDToString(ObjectBrowserEditorTabCount), "10");
	defaultProperties.setProperty(IDToString(FileManagerTreeTabCount), "5");
	
	defaultProperties.setProperty(IDToString(MigrationSchemaDir), "");

        defaultProperties.setProperty(IDToString(H2ColumnDlgPrefix), "");
        defaultProperties.setProperty(IDToString(H2ColumnDlgSuffix), ",\\n");
        defaultProperties.setProperty(IDToString(H2ColumnDlgAlign), ",");
	
	defaultProperties.setProperty(IDToString(VDiffCaseSensitive), "1");
	defaultProperties.setProperty(IDToString(VDiffIgnoreSpaces), "0");
	
	defaultProperties.setProperty(IDToString(SchemaDiffCaseSenstive), "1");
	defaultProperties.setProperty(IDToString(SchemaDiffIgnoreSpaces), "0");
	defaultProperties.setProperty(IDToString(SchemaDiffUseBracket), "1");
	defaultProperties.setProperty(IDToString(SchemaDiffIncludeConstraint), "0");
	defaultProperties.setProperty(IDToString(SchemaDiffIncludeStorage), "0");
	
	// Stored as the integer text of a JObjectBrowser constant, so getInt returns that constant.
	defaultProperties.setProperty(IDToString(BuildSPDestination), Integer.toString(JObjectBrowser.BuildSPDestinationType_SQLNotePad));
	defaultProperties.setProperty(IDToString(BuildSQLDestination), Integer.toString(JObjectBrowser.BuildSQLDestinationType_SQLNotePad));

	defaultProperties.setProperty(IDToString(ScriptBracket), "1");
    }
    private static String getFileName() {
	// The path is relative to the current working directory, e.g. "../dbOrchestra.ini" on Unix,
	// and the same path is used for loading and saving.
	return ".." + File.separatorChar + fileName;
    }
    /**
     * IDs are handed out in declaration order starting at 0 (Unknown is 0,
     * ObjectBrowserTreeTabCount is 1, and so on). Stored keys embed these numbers, so inserting or
     * reordering a constant shifts every later ID and maps values already in the file to the wrong
     * settings; new IDs go at the end. Count must stay above the constants because static fields
     * initialize top to bottom.
     */
    private static int Count = 0;
    public final static int Unknown = Count++;
    public final static int ObjectBrowserTreeTabCount = Count++;
    public final static int ObjectBrowserEditorTabCount = Count++;
    public final static int FileManagerTreeTabCount = Count++;
    public final static int FileManagerDir = Count++;
    public final static int MigrationSchemaDir = Count++;
    public final static int BuilderSchemaDir = Count++;
    public final static int ObjectBrowserUserCombo = Count++;
    public final static int ObjectBrowserFilterCombo = Count++;
    public final static int FileManagerDirCombo = Count++;
    public final static int FileManagerFilterCombo = Count++;
    public final static int LookAndFeel = Count++;
    public final static int SPNameCombo = Count++;
    public final static int ObjectTreeLabels = Count++;
    public final static int DirTreeLabels = Count++;
    public final static int EditorLabels = Count++;
    public final static int ObjectTreeConnectionIDs = Count++;
    public final static int ObjectTreeDatabases = Count++;
    public final static int ObjectTreeObjFilter = Count++;
    public final static int ObjectTreeUserFilter = Count++;

    public final static int FindObjectFilterCombo = Count++;

    public final static int H2ColumnDlgPrefix = Count++;
    public final static int H2ColumnDlgSuffix = Count++;
    public final static int H2ColumnDlgAlign = Count++;

    public final static int VDiffCaseSensitive = Count++;
    public final static int VDiffIgnoreSpaces = Count++;
    
    public final static int SchemaDiffCaseSenstive = Count++;
    public final static int SchemaDiffIgnoreSpaces = Count++;
    public final static int SchemaDiffUseBracket = Count++;
    public final static int SchemaDiffIncludeConstraint = Count++;
    public final static int SchemaDiffIncludeStorage = Count++;
    
    public final static int BuildSPDestination = Count++;
    public final static int BuildSQLDestination = Count++;

    public final static int Debug = Count++;
    
    public final static int SchemaDiffOrderByName = Count++;

    public final static int DataDiffMod = Count++;
    public final static int DataDiffDel = Count++;
    public final static int DataDiffNew = Count++;

    public final static int ScriptBracket = Count++;

    public final static int LastDirPath = Count++;

    public final static int SQLNotePadSize = Count++;
    public final static int TableDataManagerSize = Count++;
    
    public final static int Table_Data_Diff_WidgetSize = Count++;
    public final static int Diff_Schema_WidgetSize = Count++;
    
    public final static int FileManagerSize = Count++;
    public final static int DataDiffDisplaySize = Count++;
    
    public final static int DiffSchemaResultSize = Count++;
    public final static int VDiffResultSize = Count++;
    
    public final static int BrowserSize = Count++;
    
    public final static int ReplaceDialogSize = Count++;
    
    public final static int SchemaBuilderSize = Count++;
    public final static int FKeyBuilderSize = Count++;
    
    

    private static String IDToString(int ID) {
	return IDToString(ID, -1);
    }
    /**
     * Builds the property key from version, ID and optional index: for ID 1 with no index the key
     * is "0000.0001.1", and with Index 3 it is "0000.0001.1.3". An Index of -1 means no suffix.
     */
    private static String IDToString(int ID, int Index) {
	String s = version + '.' + Integer.toString(ID);
	if(-1 != Index) {
	    s = s + "." + Index;
	}
	return s;
    }
    
    public static int getInt(int ID, int Index) {
	init();
	String IDString = IDToString(ID, Index);
	String Value = properties.getProperty(IDString);
	if(null == Value) {
	    Value = defaultProperties.getProperty(IDString);
	}
	// With neither a stored value nor a default the result is 0; a value that is not an integer,
	// including an empty default, makes parseInt throw NumberFormatException.
	Value = null == Value ? "0" : Value;
	return Integer.parseInt(Value);
    }
    public static int getInt(int ID) {
	return getInt(ID, -1);
    }
    public static String getString(int ID, int Index) {
	init();
	String IDString = IDToString(ID, Index);
	String Value = properties.getProperty(IDString);
	if(null == Value) {
	    Value = defaultProperties.getProperty(IDString);
	}
	// Returns null when neither a stored value nor a default exists.
	return Value;
    }
    public static String getString(int ID) {
	return getString(ID, -1);
    }
    public static void setInt(int ID, int Index, int Value) {
	// Indexes below -1 are ignored silently, so no key with a negative suffix is ever written.
	if(Index < -1)
	    return;
	init();
	properties.setProperty(IDToString(ID, Index), Integer.toString(Value));
	save();
    }
    public static void setInt(int ID, int Value) {
	setInt(ID, -1, Value);
    }
    public static void setString(int ID, int Index, String Value) {
	if(Index < -1)
	    return;
	// A null value is ignored rather than removing the key, since Properties cannot hold null.
	if(null == Value)
	    return;
	init();
	properties.setProperty(IDToString(ID, Index), Value);
	save();
    }
    public static void setString(int ID, String Value) {
	setString(ID, -1, Value);
    }

    /**
     * While true, setters change only memory. setDeferSaving(false) does not write, so a caller
     * batching changes must call save afterwards.
     */
    private static boolean deferSaving = false;
    public static void save() {
	if(deferSaving)
	    return;
	init();
	File f = new File(getFileName());
	// The file is created first if absent; if creation fails the stack trace is printed and
	// nothing is written.
	if(!f.exists()) {
	    try {
		f.createNewFile();
	    } catch(Exception e) {
		e.printStackTrace();
		return;
	    }
	}
	try {
	    // The output stream is closed once the properties are written.
	    FileOutputStream out = new FileOutputStream(f);
	    try {
		// Writes every stored key with the product name as the header comment, so each setter call
		// rewrites the whole file.
		properties.store(out, H2.PRODUCT_NAME);
	    } finally {
		out.close();
	    }
	} catch(Exception e) {
	    e.printStackTrace();
	}
    }
    public static void setDeferSaving(boolean deferSaving) {
	H2Properties.deferSaving = deferSaving;
    }
}
