package com.sap.dataexplorer.core.dataprovider;

import com.sap.dataexplorer.core.common.ProgressMonitor;
import com.sap.dataexplorer.core.dataprovider.impl.QueryObjectImpl;
import com.sap.dataexplorer.core.datatable.DataColumn;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.query.AggregationFunction;
import com.sap.dataexplorer.core.query.ComparisonOperator;
import com.sap.dataexplorer.core.util.DataTableHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a data provider using an in-memory data table for storing the data. It can be directly created with a given
 * data table or filled at runtime by {@link #refresh(ProgressMonitor, int) the refresh method of the data provider}.
 * 
 * 
 */
public abstract class MemoryDataProvider extends AbstractDataProvider {

    /** Fields **/
    protected DataTable dataTable = null;
    protected Outline outline = null;
    /**
     * The default cap of 100000 rows is used when a refresh is triggered implicitly by getOutline
     * or by query execution.
     */
    protected int refreshMaxRows = 100000;

    /* (non-Javadoc)
     * @see com.sap.dataexplorer.core.dataprovider.DataProvider#getOutline()
     */
    @Override
    public Outline getOutline() throws DataProviderException {
        // If the outline is null, refresh the data provider
        if (outline == null) {
            // The refresh is lazy. It runs without progress reporting or cancellation, and the
            // outline may still be null afterwards if the refresh does not set it.
            refresh(new NullProgressMonitor(), refreshMaxRows);
        }
        return outline;
    }

    /* (non-Javadoc)
     * @see com.sap.dataexplorer.core.dataprovider.DataProvider#createQueryExecutor()
     */
    @Override
    public QueryExecutor createQueryExecutor() {
        return new MemoryQueryExecutor(this);
    }

    /**
     * Refresh the outline and the data table of the data provider.
     * 
     * @param monitor The progress monitor to show the current progress of the refresh action.
     * @param maxRowsToBeFetched The maximum number of rows to be fetched.
     * 
     * @throws DataProviderException Thrown if the data cannot be refreshed.
     */
    public abstract void refresh(ProgressMonitor monitor, int maxRowsToBeFetched) throws DataProviderException;

    /**
     * Pre-generates an outline for a given data table with default settings for query objects and returns it.
     * 
     * @param dataTable The data table to generate an outline for.
     * 
     * @return The outline for the data table.
     */
    protected Outline generateOutlineFromDataTable(DataTable dataTable) {

        // Generate outline according to data table
        List<QueryObject> queryObjects = new ArrayList<QueryObject>();
        // One query object per column, in column order, named and captioned by the column name. An
        // empty table yields an outline with no query objects.
        for (DataColumn dataColumn : dataTable.getColumns()) {
            // Get data type
            DataType dataType = DataTableHelper.getDataTypeFromType(dataColumn.getDataType());
            // Create query object
            QueryObjectImpl queryObject = new QueryObjectImpl(dataColumn.getName(), dataColumn.getName(), dataType);
            // Every column is offered for every role and all six aggregations, whatever its type.
            // Only the default aggregation and the LIKE operators depend on the type.
            queryObject.setCanBeUsedAsDimension(true);
            queryObject.setCanBeUsedAsMeasure(true);
            queryObject.setCanBeUsedAsFilter(true);
            queryObject.getSupportedAggregationFunctions().add(AggregationFunction.MIN);
            queryObject.getSupportedAggregationFunctions().add(AggregationFunction.MAX);
            queryObject.getSupportedAggregationFunctions().add(AggregationFunction.SUM);
            queryObject.getSupportedAggregationFunctions().add(AggregationFunction.COUNT);
            queryObject.getSupportedAggregationFunctions().add(AggregationFunction.AVERAGE);
            queryObject.getSupportedAggregationFunctions().add(AggregationFunction.NONE);
            queryObject.getSupportedComparisonOperators().add(ComparisonOperator.EQUAL);
            queryObject.getSupportedComparisonOperators().add(ComparisonOperator.NOT_EQUAL);
            queryObject.getSupportedComparisonOperators().add(ComparisonOperator.GREATER);
            queryObject.getSupportedComparisonOperators().add(ComparisonOperator.GREATER_OR_EQUAL);
            queryObject.getSupportedComparisonOperators().add(ComparisonOperator.LOWER);
            queryObject.getSupportedComparisonOperators().add(ComparisonOperator.LOWER_OR_EQUAL);
            queryObject.getSupportedComparisonOperators().add(ComparisonOperator.IN_LIST);
            queryObject.getSupportedComparisonOperators().add(ComparisonOperator.NOT_IN_LIST);
            queryObject.getSupportedComparisonOperators().add(ComparisonOperator.IS_NULL);
            queryObject.getSupportedComparisonOperators().add(ComparisonOperator.NOT_IS_NULL);
            // LIKE and NOT_LIKE are added only for columns mapped to STRING.
            if (dataType.equals(DataType.STRING)) {
                queryObject.getSupportedComparisonOperators().add(ComparisonOperator.LIKE);
                queryObject.getSupportedComparisonOperators().add(ComparisonOperator.NOT_LIKE);
            }
            // Numeric columns default to SUM, and all others default to COUNT, which is meaningful
            // for any type.
            if (DataTableHelper.isNumericColumn(dataColumn)) {
                queryObject.setDefaultAggregationFunction(AggregationFunction.SUM);
            } else {
                queryObject.setDefaultAggregationFunction(AggregationFunction.COUNT);
            }
            queryObjects.add(queryObject);
        }

        // Create the outline without outline folders
        return DataProviderFactory.INSTANCE.createOutline(queryObjects, null);
    }

    /**
     * Invalidates the currently cached outline and data table and forces a refresh, if data is accessed next time
     */
    protected void invalidateCache() {
        // Both fields are cleared together, so the next getOutline or executeQuery call triggers a
        // refresh.
        outline = null;
        dataTable = null;
    }

    /**
     * Returns the data table.
     * 
     * @return The data table.
     */
    public DataTable getDataTable() {
        return dataTable;
    }

    /**
     * Returns refresh maximum rows.
     * 
     * @return The refresh maximum rows.
     */
    public int getRefreshMaxRows() {
        return refreshMaxRows;
    }

    /**
     * Sets refresh maximum rows.
     *
     * @param refreshMaxRows The refresh maximum rows to set.
     */
    public void setRefreshMaxRows(int refreshMaxRows) {
        this.refreshMaxRows = refreshMaxRows;
    }

}
