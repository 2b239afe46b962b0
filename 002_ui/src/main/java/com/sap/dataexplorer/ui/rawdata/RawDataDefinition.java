/*
 * Holds what shapes a raw data view: a search pattern, a list of comparison filter nodes and a
 * sort object. Pattern and sort may be null, but the filter list is never null.
 */
package com.sap.dataexplorer.ui.rawdata;

import com.sap.dataexplorer.core.query.ComparisonFilterNode;
import com.sap.dataexplorer.core.query.SortObject;

import java.util.ArrayList;
import java.util.List;

public class RawDataDefinition {

	private String searchPattern = null;
	private List<ComparisonFilterNode> filterNodes = new ArrayList<>();
	private SortObject sortObject = null;


	public RawDataDefinition(String searchText, List<ComparisonFilterNode> filterNodes, SortObject sortObject) {
		// A null list is rejected so getFilterNodes never returns null; an empty list means no
		// filters.
		if (filterNodes == null )
			throw new IllegalArgumentException();

		this.searchPattern = searchText;
		this.filterNodes = filterNodes;
		this.sortObject = sortObject;

	}

	public RawDataDefinition() {

	}


	public String getSearchPattern() {
		return searchPattern;
	}

	public void setSearchPattern(String searchPattern) {
		this.searchPattern = searchPattern;
	}

	/**
	 * Returns the held list itself, so callers change filters by editing it.
	 */
	public List<ComparisonFilterNode> getFilterNodes() {
		return filterNodes;
	}


	public SortObject getSortObject() {
		return sortObject;
	}

	public void setSortObject(SortObject sortObject) {
		this.sortObject = sortObject;
	}
}
