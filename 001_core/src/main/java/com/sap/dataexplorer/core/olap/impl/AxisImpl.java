/*
 * Mutable axis of a CrossTableImpl that keeps its hierarchies and tuples in two lists. The getters
 * return those lists without copying, so any change a caller makes to them changes the counts this
 * axis reports. The index getters delegate to List.get, so an index outside 0..count-1 throws
 * IndexOutOfBoundsException.
 */
package com.sap.dataexplorer.core.olap.impl;

import com.sap.dataexplorer.core.olap.Axis;

import java.util.ArrayList;
import java.util.List;

public class AxisImpl implements Axis {

	private String name = "";
	private String identifier = "";
	private CrossTableImpl crossTable = null;
	/**
	 * Returned as is by getHierarchies, and getHierarchyCount is its size, so additions made
	 * through that list are counted at once.
	 */
	private List<AxisHierarchyImpl> hierarchies = new ArrayList<AxisHierarchyImpl>();
	private List<TupleImpl> tuples = new ArrayList<TupleImpl>();

	/**
	 * Name and identifier stay empty strings until setName and setIdentifier run.
	 */
	public AxisImpl(CrossTableImpl crossTable) {
		this.crossTable = crossTable;
	}

	@Override
	public CrossTableImpl getCrossTable() {
		return this.crossTable;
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
	public List<AxisHierarchyImpl> getHierarchies() {
		return this.hierarchies;
	}

	@Override
	public AxisHierarchyImpl getHierarchy(int index) {
		return this.hierarchies.get(index);
	}

	@Override
	public int getHierarchyCount() {
		return this.hierarchies.size();
	}

	@Override
	public List<TupleImpl> getTuples() {
		return this.tuples;
	}

	@Override
	public TupleImpl getTuple(int index) {
		return this.tuples.get(index);
	}

	@Override
	public int getTupleCount() {
		return this.tuples.size();
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return String
				.format("Axis name:%s, identifier:%s, %d hierarchies, %d tuples",
						this.getName(), this.getIdentifier(),
						this.getHierarchyCount(), this.getTupleCount());
	}
}
