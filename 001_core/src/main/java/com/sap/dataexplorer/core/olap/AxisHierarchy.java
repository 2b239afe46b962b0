package com.sap.dataexplorer.core.olap;

/**
 * Represents a hierarchy in an axis.
 */
public interface AxisHierarchy {

	/**
	 * Get the axis the hierarchy is part of.
	 * 
	 * @return the axis the hierarchy is part of
	 * @see #getName
	 * @see #getIdentifier
	 */
	public Axis getAxis();

	/**
	 * Get the technical name of the hierarchy.
	 * 
	 * @return the technical name of the hierarchy.
	 * @see #getIdentifier
	 */
	public String getName();

	/**
	 * Get the unique name of the hierarchy.
	 * 
	 * @return the unique name of the hierarchy
	 * @see #getName
	 */
	public String getIdentifier();

	/**
	 * Get the level count of the hierarchy.
	 * 
	 * @return the level count of the hierarchy
	 */
	public int getLevelCount();
}
