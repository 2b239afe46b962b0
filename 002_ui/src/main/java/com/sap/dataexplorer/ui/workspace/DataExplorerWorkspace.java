/*
 * Holds the workspace's data providers. getDataProviders returns the list itself, so a caller that
 * edits it changes the workspace.
 */
package com.sap.dataexplorer.ui.workspace;

import com.sap.dataexplorer.core.dataprovider.DataProvider;

import java.util.ArrayList;
import java.util.List;

public class DataExplorerWorkspace {

	private List<DataProvider> dataProviders;	
	
	public DataExplorerWorkspace() {
		dataProviders = new ArrayList<DataProvider>();		
	}

	public List<DataProvider> getDataProviders() {
		return dataProviders;
	}
	
}
