package com.sap.dataexplorer.core.dataprovider;

import com.sap.dataexplorer.core.common.ProgressMonitor;
import com.sap.dataexplorer.core.query.Query;

/**
 * Interface for query executor.
 * 
 * 
 */
public interface QueryExecutor {

    /**
     * Executes a query and returns a QueryResult.
     * 
     * @param query - The query to execute.
     * @param monitor - The progress monitor used to show the current progress of the fetching data from the data
     *            provider.
     * @param maxRowsToBeFetched - The maximum number of rows to be fetched.
     * 
     * @return The result of the query.
     * 
     * @throws DataProviderException Thrown if the query cannot be executed.
     */
    QueryResult executeQuery(Query query, ProgressMonitor monitor, int maxRowsToBeFetched) throws DataProviderException;

    /**
     * Tries to cancel the currently executed query and thus interrupt the execution of it.
     * 
     * @throws DataProviderException Thrown if canceling the query fails.
     */
    void cancelQuery() throws DataProviderException;

}
