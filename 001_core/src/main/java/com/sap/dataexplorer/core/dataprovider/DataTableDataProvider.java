package com.sap.dataexplorer.core.dataprovider;

import com.sap.dataexplorer.core.common.ProgressMonitor;
import com.sap.dataexplorer.core.datatable.DataTable;

/**
 * Represents a data provider using an in-memory data table for storing the data. It is created with a given data
 * table.
 * 
 * 
 */
public class DataTableDataProvider extends MemoryDataProvider {

    /** Fields **/
    private String type = null;
    private DataTable dataTable = null;
    private Outline outline = null;

    /**
     * Creates a data table data provider with an outline generated from the data table.
     * 
     * @param name - The name of the data provider.
     * @param type - The type of the data provider.
     * @param dataTable - The data table used for the data provider.
     */
    public DataTableDataProvider(String name, String type, DataTable dataTable) {
        this(name, type, dataTable, null);
    }

    /**
     * Constructor for DataTableDataProvider.
     * 
     * @param name The name of the data provider.
     * @param type The type of the data provider.
     * @param dataTable The data table of the data provider.
     * @param outline The outline of the data provider; if null, it is generated from the data table
     */
    public DataTableDataProvider(String name, String type, DataTable dataTable, Outline outline) {

        // Validate input parameters
        if (name == null) {
            // Name, type and data table are mandatory. Only the outline may be null, and it is
            // then derived from the table.
            throw new IllegalArgumentException();
        }
        if (type == null) {
            throw new IllegalArgumentException();
        }
        if (dataTable == null) {
            throw new IllegalArgumentException();
        }

        // Set member fields and generate outline if needed
        setName(name);
        this.type = type;
        this.dataTable = dataTable;
        // The outline is built once here. A later setDataTable does not regenerate it (resetOutline
        // does), so the outline can describe a different table than the one stored.
        if (outline == null) {
            this.outline = generateOutlineFromDataTable(dataTable);
        } else {
            this.outline = outline;
        }

    }

    /* (non-Javadoc)
     * @see com.sap.dataexplorer.core.dataprovider.DataProvider#getType()
     */
    @Override
    public String getType() {
        return type;
    }

    /* (non-Javadoc)
     * @see com.sap.dataexplorer.core.dataprovider.DataProvider#getOutline()
     */
    @Override
    public Outline getOutline() throws DataProviderException {
        return outline;
    }

    /* (non-Javadoc)
     * @see com.sap.dataexplorer.core.dataprovider.DataProvider#createQueryExecutor()
     */
    @Override
    public QueryExecutor createQueryExecutor() {
        // Each call returns a new executor, matching the rule that every query runs in its own
        // executor.
        return new MemoryQueryExecutor(this);
    }

    /**
     * Rebuilds the outline from the current data table.
     */
    @Override
    public void resetOutline() {
        outline = generateOutlineFromDataTable(dataTable);
    }

    /**
     * Does nothing. The data table is not refreshed dynamically.
     */
    @Override
    public void refresh(ProgressMonitor monitor, int maxRowsToFetched) throws DataProviderException {
    }

    /* (non-Javadoc)
     * @see com.sap.dataexplorer.core.dataprovider.MemoryDataProvider#getDataTable()
     */
    @Override
    public DataTable getDataTable() {
        return dataTable;
    }

    /**
     * Sets a new data table.
     * 
     * @param dataTable The data table to set.
     */
    public void setDataTable(DataTable dataTable) {
        // The same non-null rule as in the constructor, so getDataTable never returns null for
        // this provider.
        if (dataTable == null) {
            throw new IllegalArgumentException();
        }
        this.dataTable = dataTable;
    }

}
