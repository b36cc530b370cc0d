/*
 * Declares the contract for generating stored-procedure style SQL. The Type enum names select,
 * update, insert and delete variants ordered by ID or by name. ActionClient is the callback
 * through which a UI supplies the connection and chosen objects and receives the output, and
 * Action binds one client to one Type. Subclasses implement canBuild and the build overloads,
 * which work either from object names plus connection info or from an already open Statement.
 */
import java.awt.event.ActionEvent;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.AbstractAction;

public abstract class BuildSPCommon
{
    enum Type
    {
        SelectByID,
        SelectByName,
        SelectOutByID,
        SelectOutByName,
        SelectPkgByID,
        SelectPkgByName,
        UpdateByID,
        UpdateByName,
        InsertByID,
        InsertByName,
        DeleteByID,
        DeleteByName
    }

//**************************************************************************************
//*
//* Interface(s)
//*
//**************************************************************************************

    interface ActionClient
    {
        ConnectInfo BuildSP_GetConnectInfo();
        /**
         * The caller passes in both vectors for the client to fill in parallel, one object type
         * for each name.
         */
        boolean BuildSP_GetObjects(Type pType, Vector<String> pObjectNames, Vector<H2.ObjType> pObjectTypes);
        String BuildSP_GetObject(Type pType);
        void BuildSQL_ShowResults(String pResults, String pErrors);
    }

//**************************************************************************************
//*
//* Subclasses
//*
//**************************************************************************************

    static class Action extends AbstractAction
    {
        private ActionClient client;
        private Type type;

        Action(ActionClient pClient, Type pType)
        {
            super();

            this.client = pClient;
            this.type = pType;
        }

        @Override
        public void actionPerformed(ActionEvent e)
        {
        }
    }

//**************************************************************************************
//*
//* Method(s)
//*
//**************************************************************************************
    
    public abstract boolean canBuild(Type pType, H2.ObjType pObjType);
    public abstract String build(Type pType, ConnectInfo pConnInfo, Vector<String> pObjNames, Vector<H2.ObjType> pObjTypes, String pTerminationText);
    /**
     * This overload handles a single named object, where the other takes parallel lists of names
     * and types.
     */
    public abstract String build(Type pType, ConnectInfo pConnInfo, String pObjName, String pTerminationText);

    /**
     * This overload builds from an already open Statement and a parameter type rather than from
     * connection info and object names.
     */
    public abstract String build(Type pType, Statement pStatement, String pTerminationText, H2.ObjType pParamsType, String pParamsTypeName);
}
