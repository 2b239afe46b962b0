package com.sap.dataexplorer.ui.filter;

/**
 * Holds a query object name, the values selected for it and a flag saying whether those values are
 * excluded instead of included. The array is stored and returned as given, so changes made by the
 * caller show through.
 */
public class FacetDefinition {
	private String queryObjectName = null;
	private Object[] selectedValues = null;
	private boolean excludeSelectedValues = false;

	public FacetDefinition(String queryObjectName, Object[] values,
			boolean exclude) {
		this.queryObjectName = queryObjectName;
		this.selectedValues = values;
		this.excludeSelectedValues = exclude;
	}

	/**
	 * @return the queryObjectName
	 */
	public String getQueryObjectName() {
		return queryObjectName;
	}

	/**
	 * @param queryObjectName
	 *            the queryObjectName to set
	 */
	public void setQueryObjectName(String queryObjectName) {
		this.queryObjectName = queryObjectName;
	}

	/**
	 * @return the selectedValues
	 */
	public Object[] getSelectedValues() {
		return selectedValues;
	}

	/**
	 * @param selectedValues
	 *            the selectedValues to set
	 */
	public void setSelectedValues(Object[] selectedValues) {
		this.selectedValues = selectedValues;
	}

	/**
	 * @return the excludeSelectedValues
	 */
	public boolean isExcludeSelectedValues() {
		return excludeSelectedValues;
	}

	/**
	 * @param excludeSelectedValues
	 *            the excludeSelectedValues to set
	 */
	public void setExcludeSelectedValues(boolean excludeSelectedValues) {
		this.excludeSelectedValues = excludeSelectedValues;
	}

}
