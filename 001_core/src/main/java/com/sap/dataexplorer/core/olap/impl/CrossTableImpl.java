/*
 * Mutable cross table that keeps its axes and cells in lists that the getters return without
 * copying.
 */
package com.sap.dataexplorer.core.olap.impl;

import com.sap.dataexplorer.core.olap.CrossTable;

import java.util.ArrayList;
import java.util.List;

public class CrossTableImpl implements CrossTable {

	private List<AxisImpl> axes = new ArrayList<AxisImpl>();
	private List<CellImpl> cells = new ArrayList<CellImpl>();

	@Override
	public List<AxisImpl> getAxes() {
		return this.axes;
	}

	@Override
	public AxisImpl getAxis(int index) {
		return this.axes.get(index);
	}

	@Override
	public int getAxisCount() {
		return this.axes.size();
	}

	@Override
	public List<CellImpl> getCells() {
		return this.cells;
	}

	@Override
	public CellImpl getCell(int index) {
		return this.cells.get(index);
	}

	/**
	 * Linear scan, so an ordinal need not match a list position. For example, a cell at index 0
	 * with ordinal 5 is found by getCellByOrdinal(5), while getCell(5) reads position 5. The first
	 * match wins when ordinals repeat, and the method returns null when none match.
	 */
	@Override
	public CellImpl getCellByOrdinal(int ordinal) {
		for (CellImpl cell : this.cells) {
			if (cell.getOrdinal() == ordinal) {
				return cell;
			}
		}
		return null;
	}

	@Override
	public int getCellCount() {
		return this.cells.size();
	}

	@Override
	public String toString() {
		return String.format("CrossTable with %d axes and %d cells",
				this.getAxisCount(), this.getCellCount());
	}
}
