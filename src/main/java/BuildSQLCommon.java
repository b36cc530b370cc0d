/*
 * Base for generating SQL scripts for database objects and handing them to the UI. Each Type
 * constant is one kind of script with its display label. Action binds an ActionClient to one Type;
 * when fired, it takes either a single object name or a list of objects from the client,
 * determines each object's type and builds the script through BuildSQL. It then returns the text
 * or the error message through BuildSQL_ShowResults. Subclasses decide in canBuild which Type and
 * object-type pairs they support, and produce the text in build.
 */
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.sql.SQLException;
import java.util.Vector;

import javax.swing.AbstractAction;

/**
 * 将各种 DDL 显示到 TextEditor 中的抽象类．
 */
public abstract class BuildSQLCommon
{
    /**
     * Each constant carries the label that toString returns, so printing a constant shows its
     * label; for example, Type.ModifyPKey prints as Modify Primary Key.
     */
    enum Type {
        SelectByID("Select and Order by Column ID"),
        SelectByName("Select and Order by Column Name"),
        SelectWhereByID("Select with Where and Order by Column ID"),
        SelectWhereByName("Select with Where and Order by Column Name"),
        ExecByID("Exec and Order by Param ID"),
        ExecByName("Exec and Order by Param Name"),
        UpdateWithVariables("Update with Variables"),
        InsertWithVariables("Insert with Variables"),
        DeleteWithVariables("Delete with Variables"),
        Create("Create"),
        Update("Update"),
        Insert("Insert"),
        SelectInto("Select Into"),
        Delete("Delete"),
        Drop("Drop"),
        Alter("Alter"),
        Cursor("Cursor"),
        TruncateTable("Truncate Table"),
        DeleteTable("Delete Table"),
        CopyTable("Copy Table"),
        RenameTable("Rename Table"),
        ModifyPKey("Modify Primary Key"),
        ModifyFKey("Modify Foreign Key"),
        EnableFKey("Enable Foreign Key"),
        DisableFKey("Disable Foreign Key"),
        ModifyColumn("Modify Column"),
        DropColumn("Drop Column"),
        NewColumn("New Column"),
        RenameColumn("Rename Column"),
        DropIndex("Drop Index"),
        DropColumnDefault("Drop Column Default"),
        EnableTrigger("Enable Trigger"),
        DisableTrigger("Disable Trigger"),
        BCPOut("BCP Out"),
        BCPIn("BCP In"),
        BulkInsert("Bulk Insert"),
        RaiseAppErrors("Raise Application Errors");

        private final String text;

        Type(String pText)
        {
            this.text = pText;
        }

        @Override
        public String toString()
        {
            return this.text;
        }
    }

//**************************************************************************************
//*
//* Interface(s)
//*
//**************************************************************************************

    interface ActionClient
    {
        /**
         * The action closes the connection returned here on every run. The frame is passed to the
         * builder as the parent for any dialogs it opens.
         */
        ConnectInfo BuildSQL_GetConnectInfo();
        boolean BuildSQL_GetObjects(BuildSQLCommon.Type pType, Vector<String> pObjectNames, Vector<H2.ObjType> pObjectTypes);
        String BuildSQL_GetObject(BuildSQLCommon.Type pType);
        Frame BuildSQL_GetDlgFrame();
        void BuildSQL_ShowResults(String pResults, String pErrors);
    }

//**************************************************************************************
//*
//* Subclasses
//*
//**************************************************************************************

    static class Action extends AbstractAction
    {
        private Type type;
        private ActionClient client;

        Action(ActionClient pClient, Type pType)
        {
            super();

            this.client = pClient;
            this.type = pType;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
            this.actionPerformed();
        }

        public void actionPerformed()
        {
            // A non-empty single name takes precedence, and the list path below runs only when the
            // client returns null or empty text.
            String xName = this.client.BuildSQL_GetObject(this.type);
            H2.ObjType xType = H2.ObjType.UNKNOWN;

            if(!H2.isNullOrEmpty(xName))
            {
                xName = xName.trim();
                ConnectInfo xConnInfo = null;

                try
                {
                    xConnInfo = this.client.BuildSQL_GetConnectInfo();
                    // The object's type is looked up in the database, and UNKNOWN ends the run
                    // with an error message and no script.
                    xType = SQLUtil.getObjType(xConnInfo, xName);
                    
                    if(H2.ObjType.UNKNOWN == xType)
                    {
                        this.client.BuildSQL_ShowResults("", "Unknown Object Type");
                        return;
                    }

                    BuildSQL xBuild = new BuildSQL();
                    // When the builder does not support this Type for the object's type, nothing
                    // is shown at all.
                    if(xBuild.canBuild(this.type, xType))
                        this.client.BuildSQL_ShowResults(xBuild.build(this.client.BuildSQL_GetDlgFrame(), this.type, xConnInfo, xName, xType), "");
                }
                catch(Exception ex)
                {
                    this.client.BuildSQL_ShowResults("", ex.getMessage());
                    return;
                }
                finally
                {
                    // The connection from the client is closed on every exit, including the early
                    // returns inside the try.
                    if(null != xConnInfo)
                        xConnInfo.close_conn();
                }

                return;
            }

            Vector<String> xNames = new Vector<String>();
            Vector<H2.ObjType> xTypes = new Vector<H2.ObjType>();

            if(!this.client.BuildSQL_GetObjects(this.type, xNames, xTypes))
                return;
            // Names and types must pair one-to-one, and a size mismatch aborts with nothing shown.
            if(xNames.size() != xTypes.size())
                return;

            ConnectInfo xConnInfo = null;

            try
            {
                xConnInfo = this.client.BuildSQL_GetConnectInfo();

                // Output starts with H2.newLine, and each script is followed by two of them; for
                // example, two tables give newline, script A, newline, newline, script B, newline,
                // newline.
                String xResults = H2.newLine;
                String xErrors = "";

                BuildSQL xBuild = new BuildSQL();

                for(int i = 0; i < xNames.size(); i++)
                {
                    // Objects this Type cannot handle are skipped without a message. The first
                    // exception aborts the whole list and discards the scripts built so far.
                    if(xBuild.canBuild(this.type, xTypes.get(i)))
                    {
                        xResults += xBuild.build(this.client.BuildSQL_GetDlgFrame(), this.type, xConnInfo, xNames.get(i), xTypes.get(i)) + H2.newLine + H2.newLine;
                    }
                }

                this.client.BuildSQL_ShowResults(xResults, xErrors);
            }
            catch(Exception ex)
            {
                this.client.BuildSQL_ShowResults("", ex.getMessage());
                return;
            }
            finally
            {
                if(null != xConnInfo)
                    xConnInfo.close_conn();
            }
        }
    }

//**************************************************************************************
//*
//* Method(s)
//*
//**************************************************************************************

    public abstract boolean canBuild(BuildSQLCommon.Type pType, H2.ObjType pObjType);
    public abstract String build(Frame pDlgFrame, BuildSQLCommon.Type pType, ConnectInfo pConnInfo, String pObjName, H2.ObjType pObjType) throws SQLException;
}
