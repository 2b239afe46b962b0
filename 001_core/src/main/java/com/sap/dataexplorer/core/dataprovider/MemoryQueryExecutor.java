package com.sap.dataexplorer.core.dataprovider;

import com.sap.dataexplorer.core.common.ProgressMonitor;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.query.Query;
import com.sap.dataexplorer.core.util.DataTableHelper;

/**
 * Executes queries on the data table of a memory data provider.
 * 
 * 
 */
public class MemoryQueryExecutor implements QueryExecutor {

    /** Members **/
    private MemoryDataProvider memoryDataProvider = null;

    /**
     * Constructor for MemoryQueryExecutor.
     * 
     * @param memoryDataProvider The memoryDataProvider to query data from.
     */
    public MemoryQueryExecutor(MemoryDataProvider memoryDataProvider) {
        // Validate input parameters
        if (memoryDataProvider == null) {
            throw new IllegalArgumentException();
        }

        // Set data provider
        this.memoryDataProvider = memoryDataProvider;
    }

    /* (non-Javadoc)
     * @see com.sap.dataexplorer.core.dataprovider.QueryExecutor#executeQuery(com.sap.dataexplorer.core.query.Query,
     * com.sap.dataexplorer.core.common.ProgressMonitor, int)
     */
    @Override
    public QueryResult executeQuery(Query query, ProgressMonitor monitor, int maxRowsToBeFetched)
            throws DataProviderException {
        // Get data table for query
        if (memoryDataProvider.getDataTable() == null) {
            // The refresh uses the provider's own row cap, not maxRowsToBeFetched. The query limit
            // is applied afterwards by the helper.
            memoryDataProvider.refresh(monitor, memoryDataProvider.getRefreshMaxRows());
        }

        // Execute query using the helper
        DataTable sourceDataTable = memoryDataProvider.getDataTable();
        // The query runs over all rows of the provider's table. If the refresh left the table
        // null, this line throws a NullPointerException.
        QueryResult queryResult =
                DataTableHelper.executeQuery(sourceDataTable, sourceDataTable.getRows(), query, monitor,
                        maxRowsToBeFetched, true);
        return queryResult;
    }

    /* (non-Javadoc)
     * @see com.sap.dataexplorer.core.dataprovider.QueryExecutor#cancelQuery()
     */
    @Override
    public void cancelQuery() throws DataProviderException {
        // Not possible to cancel the execution
    }

}
