package com.sap.dataexplorer.core.olap;

import java.util.List;

/**
 * Represents an axis of a cross table.
 */
public interface Axis {

	/**
	 * Get the cross table the axis belongs to.
	 * 
	 * @return the cross table the axis belongs to
	 */
	public CrossTable getCrossTable();

	/**
	 * Get the name of the axis.
	 * 
	 * @return the name of the axis
	 */
	public String getName();

	/**
	 * Get the identifier of the axis.
	 * 
	 * @return the identifier of the axis
	 */
	public String getIdentifier();

	/**
	 * Get the list of hierarchies of all tuples of the axis.
	 * 
	 * @return the list of hierarchies of all tuples of the axis
	 * @see #getTuples
	 */
	public List<? extends AxisHierarchy> getHierarchies();

	/**
	 * Get a single hierarchy by index.
	 * 
	 * @param index
	 *            the index
	 * @return a single hierarchy
	 * @see #getHierarchies
	 * @see #getHierarchyCount
	 */
	public AxisHierarchy getHierarchy(int index);

	/**
	 * Get the number of hierarchies per tuple.
	 * 
	 * @return the number of hierarchies per tuple
	 * @see #getHierarchy
	 * @see #getHierarchies
	 */
	public int getHierarchyCount();

	/**
	 * Get the list of tuples belonging to the axis.
	 * 
	 * @return the list of tuples belonging to the axis.
	 * @see #getHierarchies
	 */
	public List<? extends Tuple> getTuples();

	/**
	 * Get a single tuple by index.
	 * 
	 * @param index
	 *            the index
	 * @return a single tuple
	 * @see #getTuples
	 * @see #getTupleCount
	 */
	public Tuple getTuple(int index);

	/**
	 * Get the number of tuples of the axis.
	 * 
	 * @return the number of tuples of the axis
	 * @see #getTuple
	 * @see #getTuples
	 */
	public int getTupleCount();
}
