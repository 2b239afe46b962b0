package com.sap.dataexplorer.ui;

import com.sap.dataexplorer.core.dataprovider.DataProvider;

import java.util.List;

/** 
 * The data explorer input.
 */
public class DataExplorerInput {
	
	/** The data provider. */
	private DataProvider dataProvider = null;
	
	/** The list of data explorer items. */
	private List<DataExplorerItem> dataExplorerItems = null;
		
	/** The number of rows which should be fetched in general when executing a query. */
	private int maxRows = 200;
	
	/** The number of rows which should be fetched maximally when executing a query. */
	private int maxRowLimit = Integer.MAX_VALUE;

	/** The data explorer refresh mode. */
	private DataExplorerRefreshMode refreshMode = DataExplorerRefreshMode.DATA_ONLY;
	
	/** 
	 * Create a data explorer input.
	 * 
	 * @param dataProvider The data provider.
	 * 
	 * @param dataExplorerItems The list of data explorer items. 
	 */
	public DataExplorerInput(DataProvider dataProvider, List<DataExplorerItem> dataExplorerItems) {
		// Both references are stored as given, and null is accepted for either one.
		this.dataProvider = dataProvider;
		this.dataExplorerItems = dataExplorerItems;
	}
	
	/** 
	 * Get the data provider.
	 * 
	 * @return The data provider.
	 */	
	public DataProvider getDataProvider() {
		return dataProvider;
	}

	/** 
	 * Set the data provider.
	 * 
	 * @param dataProvider The data provider.
	 */	
	public void setDataProvider(DataProvider dataProvider) {
		this.dataProvider = dataProvider;
	}

	/** 
	 * Get the data explorer items. 
	 * 
	 * @return The list of data explorer items.
	 */
	public List<DataExplorerItem> getDataExplorerItems() {
		return this.dataExplorerItems;
	}

	/** 
	 * Set the list of data explorer items. 
	 * 
	 * @param dataExplorerItems The list of data explorer items.
	 */
	public void setDataExplorerItems(List<DataExplorerItem> dataExplorerItems) {
		// The list is kept by reference, so changes made by the caller are visible through this
		// input.
		this.dataExplorerItems = dataExplorerItems;
	}
	
	/**
	 * Get the number of rows which should be maximally fetched when executing a query.
	 * 
	 * @return The number of rows.
	 */
	public int getMaxRowLimit() {
		return this.maxRowLimit;
	}

	/**
	 * Set the number of rows which should be fetched maximally when executing a query.
	 * 
	 * @param maxRowLimit The number of rows.
	 */
	public void setMaxRowLimit(int maxRowLimit) {
		// Not checked against maxRows. The default of Integer.MAX_VALUE means no upper limit is
		// set.
		this.maxRowLimit = maxRowLimit;
	}
	
	/**
	 * Get the number of rows which should be fetched in general when executing a query.
	 * 
	 * @return The number of rows.
	 */
	public int getMaxRows() {
		return maxRows;
	}

	/**
	 * Set the number of rows which should be fetched in general when executing a query.
	 * 
	 * @param maxRows The number of rows.
	 */
	public void setMaxRows(int maxRows) {
		// Stored without any range check. It starts at 200.
		this.maxRows = maxRows;
	}

	/**
	 * Get the refresh mode.
	 * 
	 * @return The refresh mode.
	 */
	public DataExplorerRefreshMode getRefreshMode() {
		return refreshMode;
	}

	/**
	 * Set the refresh mode.
	 * 
	 * @param refreshMode The refresh mode.
	 */
	public void setRefreshMode(DataExplorerRefreshMode refreshMode) {
		// The refresh mode may never be null. It starts as DATA_ONLY and only a non-null value can
		// replace it.
		if (refreshMode == null) {
			throw new IllegalArgumentException();
		}		
		this.refreshMode = refreshMode;
	}
}
