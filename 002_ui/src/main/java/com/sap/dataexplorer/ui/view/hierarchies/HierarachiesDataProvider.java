/*
 * Reads the hierarchies defined for one modeled view from two metadata tables and turns them into
 * an outline of query objects grouped into folders. The package, view name and view type taken
 * from the path fill the parameters of every query. getOutline fills hierarchiesMap from
 * BIMC_HIERARCHIES (caption, dimension, hierarchy view) and BIMC_PROPERTIES (parent-child or
 * level). It marks each hierarchy private when its view name contains the view's name, then builds
 * queryObjects and the folder tree. getInput later finds a hierarchy by name in that map and asks
 * the shared helper for its tree nodes.
 */
package com.sap.dataexplorer.ui.view.hierarchies;

import com.sap.dataexplorer.core.dataprovider.DataProvider;
import com.sap.dataexplorer.core.dataprovider.DataProviderException;
import com.sap.dataexplorer.core.dataprovider.DataProviderFactory;
import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.dataprovider.OutlineFolder;
import com.sap.dataexplorer.core.dataprovider.QueryExecutor;
import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.ui.LogEntry;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class HierarachiesDataProvider implements DataProvider
{
    /**
     * Captions of the outline folders: the first two are used when both shared and private
     * hierarchies occur, the third when only one kind does.
     */
    protected static final String         sharedHierarchies                        = "Shared Hierarchies";
    protected static final String         privateHierarchies                       = "Private Hierarchies";
    protected static final String         hierarchiesFolder                        = "Hierarchies";
    protected static final String         hierarchyName                            = "Hierarchy Name";
    protected static final String         hierarchyView                            = "Hierarachy View";
    protected static final String         hierarchyType                            = "hierarchy Type";
    /**
     * Column names read from the result sets; HIERARCHY_TYPE is not a queried column but the key
     * under which buildHierarchiesMap stores the computed type.
     */
    protected static final String         hierarchyNameCL                            = "HIERARCHY_NAME";
    protected static final String         hierarchyViewCL                            = "HIERARCHY_VIEW";
    protected static final String         hierarchyTypeCL                            = "HIERARCHY_TYPE";

    /**
     * Keyed by HIERARCHY_NAME; each value holds HIERARCHY_CAPTION, DIMENSION_UNIQUE_NAME and
     * HIERARCHY_VIEW from the query, plus IS_PRIVATE_ATTRIBUTE and HIERARCHY_TYPE as strings added
     * by buildHierarchiesMap. It is replaced on every getOutline call.
     */
    Map<String, Map<String, String>> hierarchiesMap = new HashMap<String, Map<String, String>>();

    private Connection                connection;

    /**
     * Chooses the outline layout in getOutline: true groups hierarchies into one folder per
     * dimension, false lists them directly.
     */
    private boolean                   isStarJoins                                             = false;

    /**
     * Collects the messages of SQL exceptions that the query methods catch instead of throwing.
     */
    private List<LogEntry>            logEntries                               = new ArrayList<LogEntry>();

    private String                    packageName;
    private String                    viewName;
    private UtilitiesHelper.ViewType          viewType;

    /**
     * Created lazily by whichever of selectBIMC_HIERARCHIES, selectBIMC_PROPRETIES or getInput
     * runs first, then reused; the finally blocks close the statement it currently holds.
     */
    private HierarachiesDataProviderHelper hierarachiesDataProviderHelper                    = null;

    /**
     * Null until getOutline runs; then one query object per hierarchy, in the key order of
     * hierarchiesMap.
     */
    private List<QueryObject>         queryObjects                             = null;

    /**
     * The view type set here decides the query's filter columns and whether the view name is
     * bracketed; setName can later change only viewName.
     */
    HierarachiesDataProvider(Connection connection, String path)
    {
        this.connection = connection;

        packageName = UtilitiesHelper.getPackageNameFromPath(path);
        viewName = UtilitiesHelper.getViewNameFromPath(path);
        viewType = UtilitiesHelper.getViewTypeFromPath(path);
    }

    /**
     * Returns one attribute map per HIERARCHY_NAME; a later row with the same name replaces the
     * earlier one.
     */
    private Map<String, Map<String, String>> getHierarchyViewMap()
    {
        ResultSet rs = selectBIMC_HIERARCHIES();
        // map that holds the pair of hierarchy name and all its attributes
        Map<String, Map<String, String>> hierarchyViewMap = new HashMap<String, Map<String, String>>();

        try
        {
            while(rs.next())
            {
                Map<String, String> attributes = new HashMap<String, String>(3);

                attributes.put(hierarchyCaption, rs.getString(hierarchyCaption));
                attributes.put(dimensionUniqueName, rs.getString(dimensionUniqueName));
                attributes.put(hierarchyViewCL, rs.getString(hierarchyViewCL));

                hierarchyViewMap.put(rs.getString(hierarchyNameCL), attributes);
            }
        }
        catch(SQLException e)
        {
            // On a read error the rows gathered so far are kept and returned.
            logEntries.add(new LogEntry(e.getLocalizedMessage()));
        }
        finally
        {
            // The statement is closed before the result set; under JDBC closing a statement also
            // closes its open result set, and closing an already closed result set is a no-op, so
            // the later rs.close does not fail for that reason.
            if(hierarachiesDataProviderHelper.getPrepareStatement() != null)
            {
                try
                {
                    hierarachiesDataProviderHelper.getPrepareStatement().close();
                }
                catch(SQLException e)
                {
                    logEntries.add(new LogEntry(e.getLocalizedMessage()));
                }

            }

            if(rs != null)
            {
                try
                {
                    rs.close();
                }
                catch(SQLException e)
                {
                    logEntries.add(new LogEntry(e.getLocalizedMessage()));
                }
            }
        }
        return hierarchyViewMap;

    }

    /**
     * Maps each HIERARCHY_VIEW to its type, decided by the first row returned for that view; later
     * rows for the same view are ignored.
     */
    private Map<String, HIERARCHY_TYPE> getHierarchyTypeMap()
    {
        ResultSet rs = selectBIMC_PROPRETIES();
        // map that holds the type of hierarchy whether it is PARENT_CHILD or LEVEL base
        // format (hierarchy view as key, hierarchy type)
        Map<String, HIERARCHY_TYPE> hierarchyTypeMap = new HashMap<String, HIERARCHY_TYPE>();
        try
        {
            while(rs.next())
            {
                String hierarchyViewName = rs.getString(hierarchyViewCL);

                if(!hierarchyTypeMap.containsKey(hierarchyViewName))
                {
                    // LEVEL_NUMBER 0 means parent-child, any other value level-based; getInt
                    // returns 0 for SQL NULL, so a null level also gives PARENT_CHILD. Example: a
                    // first row with level 2 gives LEVEL even if a later row for that view has 0.
                    hierarchyTypeMap.put(hierarchyViewName, rs.getInt(levelNumber) == 0 ? HIERARCHY_TYPE.PARENT_CHILD : HIERARCHY_TYPE.LEVEL);
                }

            }
        }
        catch(SQLException e)
        {
            logEntries.add(new LogEntry(e.getLocalizedMessage()));
        }
        finally
        {
            if(hierarachiesDataProviderHelper.getPrepareStatement() != null)
            {
                try
                {
                    hierarachiesDataProviderHelper.getPrepareStatement().close();
                }
                catch(SQLException e)
                {
                    logEntries.add(new LogEntry(e.getLocalizedMessage()));
                }

            }

            if(rs != null)
            {
                try
                {
                    rs.close();
                }
                catch(SQLException e)
                {
                    logEntries.add(new LogEntry(e.getLocalizedMessage()));
                }
            }
        }

        return hierarchyTypeMap;
    }

    /**
     * Schema prefix used only for non-virtual tables; both queries here pass isVirtualTable true,
     * so neither uses it.
     */
    private static final String systemSchema                          = "_SYS_BI";

    private static final String schemaName                            = "SCHEMA_NAME";

    private static final String catalogName                           = "CATALOG_NAME";

    private static final String cubeName                              = "CUBE_NAME";

    private static final String dimensionUniqueName                   = "DIMENSION_UNIQUE_NAME";

    /**
     * Not a column: key under which buildHierarchiesMap stores the string true or false.
     */
    private static final String isPrivateAttribute                    = "IS_PRIVATE_ATTRIBUTE";

    private static final String hierarchyCaption                      = "HIERARCHY_CAPTION";

    private static final String levelNumber                            = "LEVEL_NUMBER";

    /**
     * Selects the modeled hierarchies of the current view; for a non-attribute view the text is
     * mdx select CATALOG_NAME, SCHEMA_NAME, CUBE_NAME, DIMENSION_UNIQUE_NAME, HIERARCHY_NAME,
     * HIERARCHY_CAPTION, HIERARCHY_VIEW  from BIMC_HIERARCHIES where CATALOG_NAME=? and
     * CUBE_NAME=? and modeled = 1.
     */
    private String buildSelectBIMC_HIERARCHIESSQL()
    {
        final String whereClausePartwithDefinedValue = "modeled = 1";
        final String[] requiredColumns = new String[]
        { catalogName, schemaName, cubeName, dimensionUniqueName, hierarchyNameCL, hierarchyCaption, hierarchyViewCL };

        return buildSQLString("BIMC_HIERARCHIES", true, requiredColumns, whereClausePartwithDefinedValue);
    }

    private PreparedStatement buildSelectBIMC_HIERARCHIESPreparedStatemnet(PreparedStatement ps)
    {
        return setPreparedStatement(ps);
    }

    /**
     * Returns null when the helper rejects the SQL text; otherwise binds the two parameters into
     * the helper's statement and executes it. The statement stays on the helper so the caller's
     * finally block can close it.
     */
    private ResultSet selectBIMC_HIERARCHIES()
    {
        if(hierarachiesDataProviderHelper == null)
        {
            hierarachiesDataProviderHelper = new HierarachiesDataProviderHelper(connection);
        }

        if(hierarachiesDataProviderHelper.setInitialSQL(buildSelectBIMC_HIERARCHIESSQL()))
        {
            // If binding fails, setPreparedStatement returns null and that null replaces the
            // helper's statement.
            hierarachiesDataProviderHelper.setPrepareStatement(buildSelectBIMC_HIERARCHIESPreparedStatemnet(hierarachiesDataProviderHelper.getPrepareStatement()));
            return hierarachiesDataProviderHelper.execuateSQL();
        }

        return null;
    }

    /**
     * Keeps only level-attribute rows that have a column name; LEVEL_NUMBER is what
     * getHierarchyTypeMap reads to tell parent-child from level-based hierarchies.
     */
    private String buildSelectBIMC_PROPERTIESSQL()
    {
        final String whereClausePartwithDefinedValue = "PROPERTY_TYPE = 4 and COLUMN_FLAG = 'Level Attribute' and property_name = 'LEVEL_ATTRIBUTE' and COLUMN_NAME IS NOT NULL";
        final String[] requiredColumns = new String[]
        { hierarchyViewCL, "LEVEL_UNIQUE_NAME", "COLUMN_NAME", levelNumber };

        return buildSQLString("BIMC_PROPERTIES", true, requiredColumns, whereClausePartwithDefinedValue);
    }

    private PreparedStatement buildSelectBIMC_PROPERTIESPreparedStatement(PreparedStatement ps)
    {
        return setPreparedStatement(ps);
    }

    /**
     * Same steps as selectBIMC_HIERARCHIES, with the properties query on the same helper.
     */
    private ResultSet selectBIMC_PROPRETIES()
    {
        if(hierarachiesDataProviderHelper == null)
        {
            hierarachiesDataProviderHelper = new HierarachiesDataProviderHelper(connection);
        }

        if(hierarachiesDataProviderHelper.setInitialSQL(buildSelectBIMC_PROPERTIESSQL()))
        {
            hierarachiesDataProviderHelper.setPrepareStatement(buildSelectBIMC_PROPERTIESPreparedStatement(hierarachiesDataProviderHelper.getPrepareStatement()));
            return hierarachiesDataProviderHelper.execuateSQL();
        }

        return null;
    }

    /**
     * Builds the query text with two placeholders in a fixed order: CATALOG_NAME first, then
     * DIMENSION_UNIQUE_NAME for attribute views or CUBE_NAME otherwise; setPreparedStatement binds
     * them by that position.
     */
    private String buildSQLString(String tableName, boolean isVirtualTable, String[] requiredColumns, String whereClausePartwithDefinedValue)
    {
        // Virtual tables get an mdx prefix and no schema; other tables are read from _SYS_BI.
        StringBuilder sqlString = new StringBuilder(isVirtualTable ? "mdx select " : "select ");

        if(requiredColumns != null && requiredColumns.length > 0)
        {
            for(String columnLabel : requiredColumns)
            {
                sqlString.append(columnLabel).append(", ");
            }
            int currentLength = sqlString.length();
            // Removes only the comma of the final separator and keeps its space: for columns A and
            // B the text A, B, becomes A, B followed by a space.
            sqlString = sqlString.delete(currentLength - 2, currentLength - 1);
        }
        else
        {
            // select *
            sqlString.append("*");
        }

        sqlString.append(" from ");

        if(!isVirtualTable)
        {
            sqlString.append(systemSchema).append(".");
        }
        sqlString.append(tableName);
        sqlString.append(" where ");
        sqlString.append(catalogName).append("=?");

        // Attribute views are filtered by the fixed cube $ATTRIBUTE and by their dimension;
        // analysis, calculation and any other view type by cube name.
        switch(viewType)
        {
            case ATTRIBUTE_VIEW:
                // ATTRIBUTE VIEW
                sqlString.append(" and ").append(cubeName).append("='$ATTRIBUTE'").append(" and ").append(dimensionUniqueName).append("=?");
                break;
            // MEASURE VIEW (Analytic VIEW)
            case ANALYSIS_VIEW:
            case CACULATION_VIEW:
            default:
                sqlString.append(" and ").append(cubeName).append("=?");
                break;

        }

        if(whereClausePartwithDefinedValue != null && whereClausePartwithDefinedValue.length() > 0)
        {
            sqlString.append(" and ").append(whereClausePartwithDefinedValue);
        }

        return sqlString.toString();
    }

    /**
     * Binds packageName to parameter 1 and the view name to parameter 2; for attribute views the
     * name is wrapped in brackets, so view Sales is bound as [Sales] to match
     * DIMENSION_UNIQUE_NAME. Returns null after logging when binding fails.
     */
    private PreparedStatement setPreparedStatement(PreparedStatement ps)
    {
        try
        {
            ps.setString(1, packageName);

            String dimensionName = viewName;

            if(UtilitiesHelper.ViewType.ATTRIBUTE_VIEW.equals(viewType))
            {
                dimensionName = new StringBuilder("[").append(dimensionName).append("]").toString();
            }

            ps.setString(2, dimensionName);

            return ps;
        }
        catch(SQLException e)
        {
            logEntries.add(new LogEntry(e.getLocalizedMessage()));
            return null;
        }
    }

    /**
     * Fills hierarchiesMap from the hierarchies query, then joins the type map on HIERARCHY_VIEW.
     * Putting an existing key back during the keySet loop is not a structural change, so the
     * iteration is not disturbed.
     */
    private void buildHierarchiesMap()
    {
        hierarchiesMap = getHierarchyViewMap();
        // Runs after getHierarchyViewMap has closed its statement, reusing the same helper.
        Map<String, HIERARCHY_TYPE> hierarchyTypeMap = getHierarchyTypeMap();

        for(String hierarchyName : hierarchiesMap.keySet())
        {
            Map<String, String> attributes = hierarchiesMap.get(hierarchyName);

            String hierarchyViewName = attributes.get(hierarchyViewCL);

            // Stored as the string true or false because the attribute map holds only strings;
            // getOutline and createOutlineForStarJoins compare against that text.
            attributes.put(isPrivateAttribute, isPrivateHierarchy(hierarchyViewName));
            // A hierarchy view from BIMC_HIERARCHIES with no matching properties row has no entry
            // in the type map and is treated as level-based.
            HIERARCHY_TYPE hierarchyTypeValue = hierarchyTypeMap.get(hierarchyViewName);
            // Stores the enum's name field, which getInput compares with PARENT_CHILD.name.
            attributes.put(hierarchyTypeCL, (hierarchyTypeValue != null ? hierarchyTypeValue : HIERARCHY_TYPE.LEVEL).name);

            hierarchiesMap.put(hierarchyName, attributes);
        }

        for(String hierarchyName : hierarchiesMap.keySet())
        {
            Map<String, String> attributes = hierarchiesMap.get(hierarchyName);

            String hierarchyViewName = attributes.get(hierarchyViewCL);

            hierarchiesMap.put(hierarchyName, attributes);

        }

    }

    /**
     * Only viewName is upper-cased; the hierarchy view name is compared as is. View Sales with
     * hierarchy view ABC_SALES_H gives true, with abc_sales_h gives false.
     */
    private String isPrivateHierarchy(String theHierarchyViewName)
    {
        return theHierarchyViewName.contains(viewName.toUpperCase()) ? String.valueOf(true) : String.valueOf(false);
    }

    /**
     * Finds the hierarchy whose name equals the query object's name; if none matches, a null view
     * name and isParentChild false are passed to the helper.
     */
    protected List<HierarchyTreeNode> getInput(QueryObject queryObject)
    {
        if(hierarachiesDataProviderHelper == null)
        {
            hierarachiesDataProviderHelper = new HierarachiesDataProviderHelper(connection);
        }

        String hierarchyViewName = null;
        boolean isParentChild = false;
        // hierarchiesMap is filled by getOutline, so the outline has to be built before input is
        // requested.
        for(String hierarchyName : hierarchiesMap.keySet())
        {
            if(hierarchyName.equals(queryObject.getName()))
            {
                Map<String, String> attributes = hierarchiesMap.get(hierarchyName);

                hierarchyViewName =  attributes.get(hierarchyViewCL);
                // The type string always comes from buildHierarchiesMap, so it is non-null for
                // every entry of the map.
                isParentChild = attributes.get(hierarchyTypeCL).equals(HIERARCHY_TYPE.PARENT_CHILD.name);
                break;
            }
        }

        return hierarachiesDataProviderHelper.getHierarchyTreeInput(hierarchyViewName, viewName, packageName, isParentChild, viewType);
    }

    @Override
    public String getName()
    {
        return viewName;
    }

    @Override
    public void
            setName(String name)
    {
        // Changes the name used by later queries, the privacy test and getInput, while packageName
        // and viewType stay as parsed from the constructor's path.
        viewName = name;
    }

    @Override
    public String getType()
    {
        return null;
    }

    /**
     * Rebuilds hierarchiesMap and queryObjects on every call, running both metadata queries each
     * time; before the first call getInput finds no hierarchy.
     */
    @Override
    public Outline
            getOutline() throws DataProviderException
    {
        boolean containsSharedHierarchies = false;
        boolean containsPrivateHierarchies = false;
        // build map of hierarchies
        buildHierarchiesMap();

        OutlineFolder rootFolder = DataProviderFactory.INSTANCE.createOutlineFolder(null, "Root");

        queryObjects = new ArrayList<QueryObject>(hierarchiesMap.size());
        Map<String, String> attributes = new HashMap<String, String>();
        for(String hierarchyName : hierarchiesMap.keySet())
        {
            attributes = hierarchiesMap.get(hierarchyName);

            // A hierarchy counts as shared unless its flag is exactly the string true.
            if(String.valueOf(true).equals(attributes.get(isPrivateAttribute)))
            {
                containsPrivateHierarchies = true;
            }
            else
            {
                containsSharedHierarchies = true;
            }

            // Each query object carries the hierarchy name, its caption and the whole attribute
            // map.
            queryObjects.add(com.sap.dataexplorer.ui.view.hierarchies.UtilitiesHelper.createQueryObject(hierarchyName, attributes.get(hierarchyCaption), attributes));
        }

        // Example: two private hierarchies and no shared ones set only containsPrivateHierarchies,
        // so both land in the Hierarchies folder; one of each kind puts them under Shared
        // Hierarchies and Private Hierarchies.
        if(isStarJoins)
        {
            rootFolder = createOutlineForStarJoins(rootFolder, containsSharedHierarchies, containsPrivateHierarchies);

        }
        else
        {
            rootFolder = createOutlineForSingleDimension(rootFolder, containsSharedHierarchies, containsPrivateHierarchies);
        }

        return DataProviderFactory.INSTANCE.createOutline(queryObjects, rootFolder);
    }

    /**
     * Places each query object directly in a folder: the Hierarchies folder when only one kind
     * exists, otherwise the Shared or Private folder by its flag. All three folders get the root
     * as parent, but addFoldersToRoot attaches only the non-empty ones that apply.
     */
    private OutlineFolder createOutlineForSingleDimension(OutlineFolder rootFolder, boolean containsSharedHierarchies, boolean containsPrivateHierarchies)
    {
        Map<String, String> attributes = new HashMap<String, String>();

        OutlineFolder sharedHierarchiesFolder = DataProviderFactory.INSTANCE.createOutlineFolder(rootFolder, sharedHierarchies);
        OutlineFolder privateHierarchiesFolder = DataProviderFactory.INSTANCE.createOutlineFolder(rootFolder, privateHierarchies);
        OutlineFolder singleFolder = DataProviderFactory.INSTANCE.createOutlineFolder(rootFolder, hierarchiesFolder);

        for(QueryObject queryObject : queryObjects)
        {
            attributes = hierarchiesMap.get(queryObject.getName());

            if(containsSharedHierarchies && !containsPrivateHierarchies || (!containsSharedHierarchies && containsPrivateHierarchies))
            {
                singleFolder.getChildren().add(DataProviderFactory.INSTANCE.createOutlineObject(singleFolder, queryObject));
            }
            else
            {
                if(String.valueOf(true).equals(attributes.get(isPrivateAttribute)))
                {
                    privateHierarchiesFolder.getChildren().add(DataProviderFactory.INSTANCE.createOutlineObject(privateHierarchiesFolder, queryObject));
                }
                else
                {
                    sharedHierarchiesFolder.getChildren().add(DataProviderFactory.INSTANCE.createOutlineObject(sharedHierarchiesFolder, queryObject));
                }
            }
        }

        return addFoldersToRoot(rootFolder, sharedHierarchiesFolder, privateHierarchiesFolder, singleFolder, containsSharedHierarchies, containsPrivateHierarchies);
    }

    /**
     * Groups query objects into one folder per DIMENSION_UNIQUE_NAME, each placed under Shared,
     * Private or the Hierarchies folder by the same rule as the flat layout.
     */
    private OutlineFolder createOutlineForStarJoins(OutlineFolder rootFolder, boolean containsSharedHierarchies, boolean containsPrivateHierarchies)
    {
        OutlineFolder sharedHierarchiesFolder = DataProviderFactory.INSTANCE.createOutlineFolder(rootFolder, sharedHierarchies);
        OutlineFolder privateHierarchiesFolder = DataProviderFactory.INSTANCE.createOutlineFolder(rootFolder, privateHierarchies);
        OutlineFolder singleFolder = DataProviderFactory.INSTANCE.createOutlineFolder(rootFolder, hierarchiesFolder);

        Map<String, String> attributes = new HashMap<String, String>();
        String dCaption = null;

        List<OutlineFolder> dimensionFolders = new ArrayList<OutlineFolder>();
        OutlineFolder dimensionFolder = null;

        for(QueryObject queryObject : queryObjects)
        {
            attributes = hierarchiesMap.get(queryObject.getName());
            dCaption = attributes.get(HierarachiesDataProvider.dimensionUniqueName);

            String isPrivate = attributes.get(isPrivateAttribute);

            // A new dimension folder starts only when the caption differs from the previous query
            // object's, so the first hierarchy of a run decides its parent, and a dimension that
            // reappears after another one gets a second folder with the same caption.
            if(dimensionFolder == null || !dimensionFolder.getCaption().equals(dCaption))
            {
                if(containsSharedHierarchies && !containsPrivateHierarchies || (!containsSharedHierarchies && containsPrivateHierarchies))
                {
                    dimensionFolder = DataProviderFactory.INSTANCE.createOutlineFolder(singleFolder, dCaption);
                }
                else
                {

                    dimensionFolder = DataProviderFactory.INSTANCE.createOutlineFolder(isPrivate.equalsIgnoreCase("true") ? privateHierarchiesFolder : sharedHierarchiesFolder, dCaption);

                }
            }

            dimensionFolder.getChildren().add(DataProviderFactory.INSTANCE.createOutlineObject(dimensionFolder, queryObject));
            // The current folder is added once although it is reused for every hierarchy of its
            // run.
            if(!dimensionFolders.contains(dimensionFolder))
            {
                dimensionFolders.add(dimensionFolder);
            }

        }

        for(OutlineFolder dFolder : dimensionFolders)
        {
            // The parent's caption tells which group folder receives the dimension folder; any
            // parent other than Shared or Private is the Hierarchies folder.
            String caption = ((OutlineFolder)dFolder.getParent()).getCaption();

            if(caption.equals(HierarachiesDataProvider.sharedHierarchies))
            {
                sharedHierarchiesFolder.getChildren().add(dFolder);
            }
            else
            {
                if(caption.equals(HierarachiesDataProvider.privateHierarchies))
                {
                    privateHierarchiesFolder.getChildren().add(dFolder);
                }
                else
                {
                    singleFolder.getChildren().add(dFolder);
                }
            }

        }

        return addFoldersToRoot(rootFolder, sharedHierarchiesFolder, privateHierarchiesFolder, singleFolder, containsSharedHierarchies, containsPrivateHierarchies);
    }

    /**
     * Attaches to the root only the folders that apply and have children; with no hierarchies at
     * all neither flag is set and the root is returned empty.
     */
    private OutlineFolder addFoldersToRoot(OutlineFolder rootFolder, OutlineFolder sharedHierarchiesFolder, OutlineFolder privateHierarchiesFolder, OutlineFolder singleFolder,
            boolean containsSharedHierarchies, boolean containsPrivateHierarchies)
    {
        if(containsSharedHierarchies && !containsPrivateHierarchies || (!containsSharedHierarchies && containsPrivateHierarchies))
        {
            if(singleFolder.getChildren().size() > 0)
            {
                rootFolder.getChildren().add(singleFolder);
            }
        }
        else
        {
            if(sharedHierarchiesFolder.getChildren().size() > 0)
            {
                rootFolder.getChildren().add(sharedHierarchiesFolder);
            }

            if(privateHierarchiesFolder.getChildren().size() > 0)
            {
                rootFolder.getChildren().add(privateHierarchiesFolder);
            }

        }
        return rootFolder;
    }

    @Override
    public QueryExecutor createQueryExecutor() throws DataProviderException
    {
        return null;
    }

    /**
     * Null before getOutline has been called.
     */
    public List<QueryObject> getQueryObjects()
    {
        return queryObjects;
    }
    
    /**
     * Type label stored in the attribute maps; each constant's name field equals its constant
     * name, so getName, which returns name(), gives the same text.
     */
    enum HIERARCHY_TYPE {
        PARENT_CHILD("PARENT_CHILD"),
        LEVEL("LEVEL");
        
        private final String name;
        
        private HIERARCHY_TYPE(String name) {
            this.name = name;
        }
        
        String getName() {
            return name();
        }
    }
}
