package com.sap.dataexplorer.core.dataprovider;

import com.sap.dataexplorer.core.datatable.DataTable;

/**
 * Interface for query result.
 * 
 * 
 */
public interface QueryResult {

    /**
     * Returns the data table of this QueryResult.
     * 
     * @return The data table of this QueryResult.
     */
    DataTable getDataTable();

    /**
     * Returns true, if the query result is only a partial result and not all data could be returned.
     * 
     * @return True, if this QueryResult is only a partial result.
     */
    boolean isPartial();

}
