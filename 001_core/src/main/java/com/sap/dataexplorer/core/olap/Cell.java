package com.sap.dataexplorer.core.olap;

import com.sap.dataexplorer.core.common.Property;

import java.util.List;

/**
 * This interface represents a cell in the cell set of a result returned from an
 * OLAP service.
 */
public interface Cell {

	/**
	 * Get the ordinal of the cell.
	 * 
	 * @return the ordinal of the cell
	 */
	public int getOrdinal();

	/**
	 * Get the value of the cell.
	 * 
	 * @return the value of the cell as String
	 * @see #getFormattedValue
	 */
	public String getValue();

	/**
	 * Get the formatted value of the cell.
	 * 
	 * @return the formatted value of the cell
	 * @see #getValue
	 */
	public String getFormattedValue();

	/**
	 * Check if there is an error for the cell.
	 * 
	 * @return true if there is an error, false if not.
	 * @see #getErrorDescription
	 */
	public boolean hasError();

	/**
	 * Get the error description of the cell.
	 * 
	 * @return the error description of the cell
	 * @see #hasError
	 */
	public String getErrorDescription();

	/**
	 * Get the properties of a cell.
	 * 
	 * @return the properties of a cell
	 */
	public List<? extends Property> getProperties();
}
