package com.sap.dataexplorer.core.dataprovider;

import com.sap.dataexplorer.core.common.Property;
import com.sap.dataexplorer.core.dataprovider.impl.DataProviderFactoryImpl;
import com.sap.dataexplorer.core.datatable.DataTable;

import java.util.List;

/**
 * Factory for DataProvider classes.
 * 
 * 
 */
public interface DataProviderFactory {

    /** Constants **/
    public static final DataProviderFactory INSTANCE = new DataProviderFactoryImpl();

    /**
     * Creates a DataTableDataProvider.
     * 
     * @param name The name of the data provider.
     * @param type The type of the data provider.
     * @param dataTable The data table of the data provider.
     * 
     * @return A DataTableDataProvider object.
     */
    DataProvider createDataTableDataProvider(String name, String type, DataTable dataTable);

    /**
     * Creates a DataTableDataProvider.
     * 
     * @param name The name of the data provider.
     * @param type The type of the data provider.
     * @param dataTable The data table of the data provider.
     * @param outline The outline of the data provider; if null, it is generated from the data table
     * 
     * @return A DataTableDataProvider object.
     * 
     */
    DataProvider createDataTableDataProvider(String name, String type, DataTable dataTable, Outline outline);

    /**
     * Creates an Outline object.
     * 
     * @param queryObjects The query objects in the outline
     * 
     * @param rootFolder The root folder of the outline
     * 
     * @return An Outline object.
     */
    Outline createOutline(List<QueryObject> queryObjects, OutlineFolder rootFolder);

    /**
     * Creates a QueryObject
     * 
     * @param name The query object's name
     * @param caption The query object's default caption
     * @param dataType The query object's data type
     * 
     * @return A QueryObject object
     */
    QueryObject createQueryObject(String name, String caption, DataType dataType);

    /**
     * Creates a Property object
     * 
     * @param name - The property's name.
     * @param value - The property's value.
     * 
     * @return The Property object.
     */
    Property createProperty(String name, String value);

    /**
     * Creates a folder node for an outline of a data provider.
     * 
     * @param parent the parent node; {@code null}, if it is the root node
     * @param caption the caption to be displayed
     * 
     * @return the new folder node
     */
    OutlineFolder createOutlineFolder(OutlineNode parent, String caption);

    /**
     * Creates an outline object for an outline of a data provider.
     * 
     * @param parent the parent node (should be a folder node).
     * @param queryObject The query object that is part of this outline node.
     * 
     * @return The new outline object.
     */
    OutlineObject createOutlineObject(OutlineNode parent, QueryObject queryObject);

    /**
     * Creates a query result.
     * 
     * @param dataTable - The data table for the QueryResult.
     * @param partial - The flag indicating if the result is partial.
     * 
     * @return The new QueryResult.
     */
    QueryResult createQueryResult(DataTable dataTable, boolean partial);

}
