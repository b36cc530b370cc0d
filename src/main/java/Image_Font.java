/*
 * Loads a fixed set of Swing ImageIcon objects from image files in one directory and keeps them in
 * static fields that other code reads directly, as the input dialog below does with QuestionIcon.
 * Each icon is built from image_dir_path plus a file name, so all of them load together, in
 * declaration order, the first time the class is initialized. The path is relative, so it is
 * resolved against the working directory the process starts in, not the class path or a jar. A
 * file that cannot be read still produces an ImageIcon object and throws no exception; only the
 * icon's size and load status show that it failed.
 */
import java.io.File;

import javax.swing.ImageIcon;

/**
* This class contains the constants, i.e., the general properties of the images used in this software package. 
*/

public final class Image_Font
{

    /**
     * Points to the image folder beside the parent directory, built with the platform separator:
     * "../image/" on Unix-like systems and "..\image\" on Windows. It must stay declared above
     * every icon, because static fields initialize in textual order. An icon declared before it
     * would concatenate null and look for a name such as "nullindex.gif". Starting the program
     * from a different directory changes where every icon is looked up.
     */
    static String image_dir_path	= ".."+File.separatorChar+"image"+File.separatorChar;

    /**
     * Each line loads its file right away, because the ImageIcon(String) constructor reads the
     * image and waits for it. Class initialization therefore pays for every file listed here,
     * including icons that are never displayed. For example, this field reads "../image/index.gif"
     * on a Unix-like system.
     */
    static ImageIcon PartScheIcon	= new ImageIcon(image_dir_path+"index.gif");
    static ImageIcon PartFuncIcon	= new ImageIcon(image_dir_path+"prod.png");
    static ImageIcon MatrixIcon 	= new ImageIcon(image_dir_path+"matrix.png");
    static ImageIcon WORDIcon   	= new ImageIcon(image_dir_path+"word.png");
    static ImageIcon PPTIcon    	= new ImageIcon(image_dir_path+"ppt.gif");
    static ImageIcon WINZIPIcon 	= new ImageIcon(image_dir_path+"winzip.gif");
    static ImageIcon PDFIcon    	= new ImageIcon(image_dir_path+"pdf.gif"); 
    static ImageIcon IndexIcon  	= new ImageIcon(image_dir_path+"run.png");

    static ImageIcon InfoIcon       = new ImageIcon(image_dir_path+"Info.gif");
    static ImageIcon ForwardIcon 	= new ImageIcon(image_dir_path+"forward.png");
    static ImageIcon RegisterIcon	= new ImageIcon(image_dir_path+"pencil.png");
    static ImageIcon ShowAPPIcon    = new ImageIcon(image_dir_path+"window_new.png");
    static ImageIcon DoConnectIcon  = new ImageIcon(image_dir_path+"connect_do.png");
    static ImageIcon DelConnectIcon = new ImageIcon(image_dir_path+"connect_delete.png");
    static ImageIcon AddConnectIcon = new ImageIcon(image_dir_path+"connect_add.png");
    static ImageIcon OwnerIcon      = new ImageIcon(image_dir_path+"blend.png");
    /**
     * connect.jpg is a JPEG, and extract.jpg and table_editor.jpg below are the only other JPEG
     * files. ImageIcon reads GIF, PNG and JPEG alike through the AWT toolkit, so the format makes
     * no difference to the code.
     */
    static ImageIcon DBConnectIcon  = new ImageIcon(image_dir_path+"connect.jpg");
    static ImageIcon SchemaIcon = new ImageIcon(image_dir_path+"contents.png");
    static ImageIcon LoopIcon       = new ImageIcon(image_dir_path+"loop.gif");
    static ImageIcon XMLIcon        = new ImageIcon(image_dir_path+"xml.png");
    static ImageIcon HTMLIcon       = new ImageIcon(image_dir_path+"html.png");
    static ImageIcon ExcelIcon      = new ImageIcon(image_dir_path+"excel.png");
    static ImageIcon H2Icon         = new ImageIcon(image_dir_path+"h2.png");
    static ImageIcon HelpIcon       = new ImageIcon(image_dir_path+"help.png");
    static ImageIcon DatabaseIcon   = new ImageIcon(image_dir_path+"database.gif");
    static ImageIcon DocumentIcon   = new ImageIcon(image_dir_path+"document.gif");
    static ImageIcon ServerIcon     = new ImageIcon(image_dir_path+"server.gif");
    /**
     * Reads the same loop.gif as LoopIcon, but into a separate ImageIcon object, so the file is
     * loaded twice. Since none of these fields is final, either field can be reassigned without
     * affecting the other.
     */
    static ImageIcon RefreshTreeIcon = new ImageIcon(image_dir_path+"loop.gif");
    static ImageIcon DBBuilderIcon  = new ImageIcon(image_dir_path+"dbbuilder.gif");
    static ImageIcon ProgressIcon   = new ImageIcon(image_dir_path+"progress.gif");
    static ImageIcon NewDir_Icon    = new ImageIcon(image_dir_path+"newdirectory.png");
    static ImageIcon VertResultIcon = new ImageIcon(image_dir_path+"vertresult.gif");
    static ImageIcon TableResultIcon = new ImageIcon(image_dir_path+"tableresult.gif");
    static ImageIcon AppendFileIcon  = new ImageIcon(image_dir_path+"appendfile.gif");
    /**
     * The three toggle icons are separate fields that differ only by the digit in the file name.
     * No array or index links them, so adding a fourth means declaring a new field.
     */
    static ImageIcon Toggle1Icon     = new ImageIcon(image_dir_path+"toggle1.gif");
    static ImageIcon Toggle2Icon     = new ImageIcon(image_dir_path+"toggle2.gif");
    static ImageIcon Toggle3Icon     = new ImageIcon(image_dir_path+"toggle3.gif");
    static ImageIcon StopIcon        = new ImageIcon(image_dir_path+"stop.gif");
    static ImageIcon InformationIcon = new ImageIcon(image_dir_path+"information.gif");
    static ImageIcon QuestionIcon    = new ImageIcon(image_dir_path+"question_mark.gif");
    static ImageIcon TabManagerIcon  = new ImageIcon(image_dir_path+"tab_manager.gif");
    static ImageIcon QueryHistoryIcon= new ImageIcon(image_dir_path+"queryhistory.gif");
    static ImageIcon UpIcon          = new ImageIcon(image_dir_path+"up.gif");
    static ImageIcon DownIcon        = new ImageIcon(image_dir_path+"down.gif");
    static ImageIcon DiffIcon        = new ImageIcon(image_dir_path+"diff.gif");
    /**
     * Field names and file names do not always match, so search by field name when tracing which
     * file a component shows.
     */
    static ImageIcon UpperCaseIcon   = new ImageIcon(image_dir_path+"underline.gif");
    static ImageIcon SQLEditorIcon   = new ImageIcon(image_dir_path+"sql.gif");
    static ImageIcon AddIcon         = new ImageIcon(image_dir_path+"add.gif");
    static ImageIcon RemoveIcon      = new ImageIcon(image_dir_path+"remove.gif");
    static ImageIcon InstallSQLIcon  = new ImageIcon(image_dir_path+"runbutton.gif");
    static ImageIcon BuildIcon       = new ImageIcon(image_dir_path+"folder_create.gif"); 
    static ImageIcon SyncIcon        = new ImageIcon(image_dir_path+"sync.gif");
    static ImageIcon ConfigIcon      = new ImageIcon(image_dir_path+"config.gif");
    static ImageIcon ObjectBrowserIcon      = new ImageIcon(image_dir_path+"object.gif");
    static ImageIcon ExtractTextIcon      = new ImageIcon(image_dir_path+"extracttext.gif");
    static ImageIcon textFileIcon          = new ImageIcon(image_dir_path+"textfile.gif");
    static ImageIcon Tab_Info_Icon   = new ImageIcon(image_dir_path+"tab_info.gif");
    /**
     * A missing file leaves an icon whose getImageLoadStatus returns MediaTracker.ERRORED and
     * whose getIconWidth and getIconHeight return -1. A component showing it then reserves no
     * visible space.
     */
    static ImageIcon Invalid_Icon     = new ImageIcon(image_dir_path+"red_star.gif");

    static ImageIcon Property_Icon 	  = new ImageIcon(image_dir_path+"property.gif");
    /**
     * This field and TableIcon further down both load table.gif, but as two distinct objects.
     * Replacing the file changes both, while reassigning one field leaves the other untouched.
     */
    static ImageIcon Table_Icon       = new ImageIcon(image_dir_path+"table.gif");

    static ImageIcon LineNo_Icon     = new ImageIcon(image_dir_path+"line_no.gif"); 
    static ImageIcon GoExec_Icon     = new ImageIcon(image_dir_path+"go_exec.gif");           // go exec
    static ImageIcon ClearText_Icon  = new ImageIcon(image_dir_path+"clear_text.gif");        // clear text 
    static ImageIcon CopyText_Icon   = new ImageIcon(image_dir_path+"copy_text.gif");         // copy text
    static ImageIcon Search_Icon     = new ImageIcon(image_dir_path+"search.gif");            
    static ImageIcon Save_Icon       = new ImageIcon(image_dir_path+"disk.gif");        // save

    /**
     * These two fields start with a lowercase letter, unlike most fields here. Because Java field
     * names are case-sensitive, callers must use these exact spellings.
     */
    static ImageIcon dukeStanding    = new ImageIcon(image_dir_path+"duke_standing.gif"); 
    static ImageIcon dukeWaving      = new ImageIcon(image_dir_path+"duke_waving.gif");

    static ImageIcon leafIcon        = new ImageIcon(image_dir_path+"object_leaf.gif");
    static ImageIcon SystemIcon      = new ImageIcon(image_dir_path+"system_browser.gif");

    static ImageIcon FileManagerIcon = new ImageIcon(image_dir_path+"file_manager.gif");
    static ImageIcon ErrorIcon = new ImageIcon(image_dir_path+"error.gif");

    static ImageIcon ExplainIcon = new ImageIcon(image_dir_path+"explain.gif");
    static ImageIcon CodeGenIcon = new ImageIcon(image_dir_path+"codegen.gif");

    static ImageIcon ConnectIcon    = new ImageIcon(image_dir_path+"folder_connect.gif");
    static ImageIcon DiffDBIcon     = new ImageIcon(image_dir_path+"drive.gif");   
    static ImageIcon ExecQueryIcon  = new ImageIcon(image_dir_path+"exec_query.gif");
    static ImageIcon ObjectCountIcon  = new ImageIcon(image_dir_path+"objectcount.gif");

    /**
     * Every field from here to ColumnIcon loads its own file once, when the class initializes. No
     * icon is loaded lazily or cached by name, so looking one up at run time means referring to
     * the field itself.
     */
    static ImageIcon ClosedFolderIcon   =  new ImageIcon(image_dir_path+"closedfolder.gif");
    static ImageIcon OpenedFolderIcon   =  new ImageIcon(image_dir_path+"openedfolder.gif");
    static ImageIcon RuleIcon           =  new ImageIcon(image_dir_path+"rule.gif");
    static ImageIcon DefaultIcon        =  new ImageIcon(image_dir_path+"default.gif");
    static ImageIcon SystemTableIcon    =  new ImageIcon(image_dir_path+"systemtable.gif");
    static ImageIcon PrimaryKeyIcon     =  new ImageIcon(image_dir_path+"primarykey.gif");
    static ImageIcon ForeignKeyIcon     =  new ImageIcon(image_dir_path+"foreignkey.gif");
    static ImageIcon UserDefinedTypeIcon =  new ImageIcon(image_dir_path+"userdefinedtype.gif");
    static ImageIcon TriggerIcon        =  new ImageIcon(image_dir_path+"trigger.gif");
    static ImageIcon ViewIcon           =  new ImageIcon(image_dir_path+"synonym.gif");
    static ImageIcon FunctionIcon       =  new ImageIcon(image_dir_path+"function.gif");
    static ImageIcon ProcedureIcon      =  new ImageIcon(image_dir_path+"procedure.gif");
    static ImageIcon TableIcon          =  new ImageIcon(image_dir_path+"table.gif");
    static ImageIcon ClusterIcon        =  new ImageIcon(image_dir_path+"cluster.gif");
    static ImageIcon SynonymIcon        =  new ImageIcon(image_dir_path+"view.gif");
    static ImageIcon SequenceIcon       =  new ImageIcon(image_dir_path+"sequence.gif");
    static ImageIcon PackageIcon        =  new ImageIcon(image_dir_path+"package.gif");
    static ImageIcon ColumnIcon           =  new ImageIcon(image_dir_path+"column.png");    

    /**
     * The editing icons are PNG files. The class never scales them, so they are shown at the pixel
     * size stored in each file.
     */
    static ImageIcon EditIcon             =  new ImageIcon(image_dir_path+"edit.png");              
    static ImageIcon EditUndoIcon         =  new ImageIcon(image_dir_path+"editundo.png");       
    static ImageIcon EditRedoIcon         =  new ImageIcon(image_dir_path+"editredo.png");   
    static ImageIcon EditCutIcon          =  new ImageIcon(image_dir_path+"editcut.png");       
    static ImageIcon EditCopyIcon         =  new ImageIcon(image_dir_path+"editcopy.png");  
    static ImageIcon EditPasteIcon        =  new ImageIcon(image_dir_path+"editpaste.png");     
    static ImageIcon EditDeleteIcon       =  new ImageIcon(image_dir_path+"editdelete.png");     
    static ImageIcon EditSelectAllIcon    =  new ImageIcon(image_dir_path+"editselectall.png");        
    static ImageIcon EditReplaceIcon      =  new ImageIcon(image_dir_path+"editreplace.png");      
    static ImageIcon EditLineNumberOnIcon =  new ImageIcon(image_dir_path+"editlinenumberon.png"); 
    static ImageIcon EditLineNumberOffIcon    =  new ImageIcon(image_dir_path+"editlinenumberoff.png");       
    static ImageIcon EditGoToIcon             =  new ImageIcon(image_dir_path+"editgoto.png");        
    static ImageIcon EditMakeLowerCaseIcon    =  new ImageIcon(image_dir_path+"editmakelowercase.png");    
    static ImageIcon EditMakeUpperCaseIcon      =  new ImageIcon(image_dir_path+"editmakeuppercase.png"); 
    /**
     * TableEditorLargeIcon reads table_editor.gif and TableEditorIcon further down reads
     * table_editor.jpg. These are two distinct files whose names differ only in extension, so both
     * must be present.
     */
    static ImageIcon TableEditorLargeIcon =  new ImageIcon(image_dir_path+"table_editor.gif");     
    static ImageIcon CancelExecutionIcon    =  new ImageIcon(image_dir_path+"cancelexecution.png");     
    static ImageIcon ExecutionPlanIcon      =  new ImageIcon(image_dir_path+"exec.png");  
    static ImageIcon ResultsPaneIcon        =  new ImageIcon(image_dir_path+"resultspane.png");  
    static ImageIcon SQLNotePadIcon         =  new ImageIcon(image_dir_path+"sqlnotepad.png");  
    static ImageIcon SaveAsIcon             =  new ImageIcon(image_dir_path+"saveas.png");     
    static ImageIcon TableEditorIcon        =  new ImageIcon(image_dir_path+"table_editor.jpg");           
    static ImageIcon OpenFileIcon             =  new ImageIcon(image_dir_path+"openfile.png");    
    static ImageIcon CloseFileIcon          =  new ImageIcon(image_dir_path+"closefile.png");    
    static ImageIcon OptionsIcon            =  new ImageIcon(image_dir_path+"options.png");  
    static ImageIcon CompileIcon            =  new ImageIcon(image_dir_path+"compile.png");  
    static ImageIcon CompilationErrorIcon   =  new ImageIcon(image_dir_path+"compilationerror.png");  
    static ImageIcon DependencyIcon         =  new ImageIcon(image_dir_path+"dependency.png");  
    static ImageIcon ParseIcon               =  new ImageIcon(image_dir_path+"parse.png");  
    static ImageIcon ExecuteIcon            =  new ImageIcon(image_dir_path+"execute.png");  
    static ImageIcon RefreshIcon            =  new ImageIcon(image_dir_path+"refresh.png");  
    static ImageIcon FileSearchIcon         =  new ImageIcon(image_dir_path+"filesearch.png");     
    static ImageIcon NewFolderIcon          =  new ImageIcon(image_dir_path+"newfolder.png");   
    static ImageIcon SetAsRootDirIcon       =  new ImageIcon(image_dir_path+"setasrootdir.png"); 
    static ImageIcon SetToAllowWriteIcon    =  new ImageIcon(image_dir_path+"settoallowwrite.png");
    static ImageIcon SetToReadOnlyIcon      =  new ImageIcon(image_dir_path+"settoreadonly.png");   
    static ImageIcon LoadIcon               =  new ImageIcon(image_dir_path+"load.png"); 
    static ImageIcon InsertIcon               =  new ImageIcon(image_dir_path+"insert.png");       
    static ImageIcon PrependIcon            = new ImageIcon(image_dir_path+"prepend.png");
    static ImageIcon AppendIcon             = new ImageIcon(image_dir_path+"append.png");

    /**
     * The connection, lock and tab icons follow the same pattern as the rest. Each is a
     * package-visible static field, so any class in the default package can read it or replace it.
     */
    static ImageIcon NewConnectionIcon      =   new ImageIcon(image_dir_path+"newconnection.png");  
    static ImageIcon ConnectionIcon         =   new ImageIcon(image_dir_path+"connection.png");  
    static ImageIcon CloseConnectionIcon    =   new ImageIcon(image_dir_path+"closeconnection.png");  
    static ImageIcon LockIcon               =   new ImageIcon(image_dir_path+"lock.png");  
    static ImageIcon SetTabLabelIcon       =   new ImageIcon(image_dir_path+"settablabel.png");  
    static ImageIcon SetTabCountIcon       =   new ImageIcon(image_dir_path+"settabcount.png");  

    static ImageIcon ExtractSchemaIcon     =   new ImageIcon(image_dir_path+"extract.jpg");  
    static ImageIcon SelectIcon               =   new ImageIcon(image_dir_path+"select.png");  
    static ImageIcon ModifyIcon               =   new ImageIcon(image_dir_path+"modify.png");  
    static ImageIcon InsertRowIcon             =   new ImageIcon(image_dir_path+"insert_row.png");  
    static ImageIcon NewColumnIcon           =   new ImageIcon(image_dir_path+"new_column.png");  

    /**
     * The two BCP icons load bcp_in.png and bcp_out.png, which differ only by their suffix.
     * Swapping the files on disk would swap the pictures without any code change.
     */
    static ImageIcon BCPInIcon                 =   new ImageIcon(image_dir_path+"bcp_in.png");  
    static ImageIcon BCPOutIcon               =   new ImageIcon(image_dir_path+"bcp_out.png");  
    static ImageIcon CursorIcon               =   new ImageIcon(image_dir_path+"cursor.png");  
    static ImageIcon CheckMarkIcon            =   new ImageIcon(image_dir_path+"check_mark.png");  
    /**
     * Like every other icon, this one takes the pixel size of its file. A component given this
     * icon therefore reserves that space, whereas a null icon reserves none.
     */
    static ImageIcon BlankIcon                  =   new ImageIcon(image_dir_path+"blank.gif");  

  static ImageIcon EditPrependStringIcon    = new ImageIcon(image_dir_path+"editprependstring.png");
  static ImageIcon EditAppendStringIcon     = new ImageIcon(image_dir_path+"editappendstring.png");
  
  /**
   * This one field is declared across two lines and is initialized the same way as the one-line
   * fields.
   */
  static ImageIcon EditRemovePrependedStringIcon 
      = new ImageIcon(image_dir_path+"editremoveprependedstring.png");
  static ImageIcon EditRemoveAppendedStringIcon
      = new ImageIcon(image_dir_path+"editremoveappendedstring.png");

  /**
   * The four bookmark icons are independent fields. Nothing here ties them together, so each
   * caller picks the one it needs.
   */
  static ImageIcon ToggleBookmarkIcon       = new ImageIcon(image_dir_path+"togglebookmark.png");
  static ImageIcon NextBookmarkIcon         =   new ImageIcon(image_dir_path+"nextbookmark.png");  
  static ImageIcon PreviousBookmarkIcon     =   new ImageIcon(image_dir_path+"previousbookmark.png");  
  /**
   * Loading this last field completes class initialization. If any initializer above throws an
   * Error, such as OutOfMemoryError, the class fails to initialize, and every later access raises
   * NoClassDefFoundError.
   */
  static ImageIcon ClearAllBookmarksIcon    =   new ImageIcon(image_dir_path+"clearallbookmarks.png");  

}
