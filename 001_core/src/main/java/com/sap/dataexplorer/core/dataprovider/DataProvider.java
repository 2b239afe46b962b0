package com.sap.dataexplorer.core.dataprovider;

/**
 * Interface for DataProvider.
 * 
 * 
 */
public interface DataProvider {

    /**
     * Gets the name of the data provider.
     * 
     * @return the name
     */
    String getName();

    /**
     * Sets the name of the data provider.
     * 
     * @param name The name to set.
     */
    void setName(String name);

    /**
     * Gets the provider type of the data provider.
     * 
     * @return the provider type
     */
    String getType();

    /**
     * Get the outline of the data provider.
     * 
     * @return The outline of the data provider
     * 
     * @throws DataProviderException
     */
    Outline getOutline() throws DataProviderException;

    /**
     * Creates a QueryExecutor for the data provider. Each query must be executed in a separate
     * QueryExecutor instance.
     * 
     * @return a QueryExecutor for the data provider
     * 
     * @throws DataProviderException
     */
    QueryExecutor createQueryExecutor() throws DataProviderException;

}
