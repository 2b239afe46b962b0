/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.composites.cubeview;

/**
 * Is told about clicks and selection changes in a Grid. An index is -1 when the point lies outside
 * the cells.
 */
public interface IGridListener {
	void cellClicked(int rowIndex, int columnIndex);

	void cellDoubleClicked(int rowIndex, int columnIndex);

	void selectionChanged(int rowIndex, int columnIndex);
}
