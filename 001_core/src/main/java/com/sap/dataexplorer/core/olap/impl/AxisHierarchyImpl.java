/*
 * Mutable hierarchy record owned by an AxisImpl: the constructor fixes the owning axis and name,
 * while the identifier starts empty and the level count at zero until the setters are called.
 */
package com.sap.dataexplorer.core.olap.impl;

import com.sap.dataexplorer.core.olap.AxisHierarchy;

public class AxisHierarchyImpl implements AxisHierarchy {

	/**
	 * Stays zero until setLevelCount runs, since nothing here derives it from members.
	 */
	private int levelCount = 0;
	private String name = "";
	private String identifier = "";

	private AxisImpl axis = null;

	public AxisHierarchyImpl(AxisImpl axis, String name) {
		this.axis = axis;
		this.name = name;
	}

	@Override
	public AxisImpl getAxis() {
		return this.axis;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public String getIdentifier() {
		return this.identifier;
	}

	@Override
	public int getLevelCount() {
		return this.levelCount;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setLevelCount(int levelCount) {
		this.levelCount = levelCount;
	}

	/**
	 * Example: name Product, an identifier never set, and a level count of 2 give "AxisHierarchy
	 * name:Product, identifier:, 2 levels".
	 */
	@Override
	public String toString() {
		return String.format("AxisHierarchy name:%s, identifier:%s, %d levels",
				this.getName(), this.getIdentifier(), this.getLevelCount());
	}
}
