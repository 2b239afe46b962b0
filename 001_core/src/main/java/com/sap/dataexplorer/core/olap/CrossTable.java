package com.sap.dataexplorer.core.olap;

import java.util.List;

/**
 * Interface that represents a cross table returned from an OLAP service.
 */
public interface CrossTable {

	/**
	 * Get a list of all axes of the cross table.
	 * 
	 * @return the axes of the cross table
	 * @see #getAxis
	 * @see #getAxisCount
	 */
	public List<? extends Axis> getAxes();

	/**
	 * Get a single axis of the cross table.
	 * 
	 * @param index
	 *            the index
	 * @return a single axis of the cross table
	 * @see #getAxes
	 * @see #getAxisCount
	 */
	public Axis getAxis(int index);

	/**
	 * Get the number of axes of the cross table.
	 * 
	 * @return the number of axes of the cross table
	 * @see #getAxis
	 * @see #getAxes
	 */
	public int getAxisCount();

	/**
	 * Get a list of all cells of the cross table.
	 * 
	 * @return a list of all cells of the cross table
	 * @see #getCell
	 * @see #getCellCount
	 */
	public List<? extends Cell> getCells();

	/**
	 * Get a single cell of the cross table by index.
	 * 
	 * @param index
	 *            the index
	 * @return a single cell of the cross table
	 * @see #getCells
	 * @see #getCellCount
	 */
	public Cell getCell(int index);

	/**
	 * Get a single cell of the cross table by ordinal.
	 * 
	 * @param ordinal
	 *            the ordinal
	 * @return a single cell of the cross table
	 * @see #getCells
	 * @see #getCellCount
	 */
	public Cell getCellByOrdinal(int ordinal);

	/**
	 * Get the number of cells of the cross table.
	 * 
	 * @return the number of cells of the cross table
	 * @see #getCells
	 * @see #getCell
	 */
	public int getCellCount();
}
