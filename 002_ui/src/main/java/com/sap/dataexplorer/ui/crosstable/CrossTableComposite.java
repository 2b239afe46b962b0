/*
 * Shows an OLAP cross table inside an SWT composite by turning its axes and cells into a
 * two-dimensional array of styled CellInfo objects and handing that array to an embedded Grid.
 * setCrossTable drives the flow: it clears the grid, then updateCells calls getCellInfos and packs
 * the columns and rows to fit. The top-left block of the array holds the hierarchy-name headers,
 * the member headers run along the top and left edges, and the data cells fill the rest. The
 * colour and display-mode fields are read while the array is built, so changing them affects the
 * next rebuild; axisBorderColor is also read on every paint. The grid subclass draws the outer and
 * header-separator lines, and a listener opens a properties dialog for a double-clicked member or
 * cell.
 */
package com.sap.dataexplorer.ui.crosstable;

import com.sap.dataexplorer.core.olap.Axis;
import com.sap.dataexplorer.core.olap.Cell;
import com.sap.dataexplorer.core.olap.CrossTable;
import com.sap.dataexplorer.core.olap.Member;
import com.sap.dataexplorer.core.olap.Tuple;
import com.sap.dataexplorer.ui.dialogs.PropertiesDialog;
import com.sap.dataexplorer.ui.internal.Fonts;
import com.sap.ui.controls.swt.common.RgbHelper;
import com.sap.ui.controls.swt.composites.cubeview.CellInfo;
import com.sap.ui.controls.swt.composites.cubeview.Grid;
import com.sap.ui.controls.swt.composites.cubeview.IGridListener;
import com.sap.ui.controls.swt.enums.HorizontalAlignment;
import com.sap.ui.controls.swt.enums.VerticalAlignment;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

public class CrossTableComposite extends Composite {

	/**
	 * FIRST_AXIS_ON_COLUMNS lays the tuples of axis 0 across the columns and those of axis 1 down
	 * the rows; FIRST_AXIS_ON_ROWS swaps the two.
	 */
	public enum AxisDisplayMode {
		FIRST_AXIS_ON_ROWS, FIRST_AXIS_ON_COLUMNS
	}
	
	/**
	 * Chooses whether a data cell shows getFormattedValue() or getValue(); an error cell shows its
	 * error description in either mode.
	 */
	public enum CellDisplayMode {
		VALUE, FORMATTED_VALUE
	}
	
	/**
	 * The table being shown, or null when nothing is set; the paint code reads it to place the
	 * header separator lines.
	 */
	private CrossTable crossTable = null;
	
	private RGB headerBackgroundColor = null;
	private RGB headerForegroundColor = null;
	private RGB axisGradientStartColor = null;
	private RGB axisGradientEndColor = null;
	private RGB axisBorderColor = null;
	private RGB axisForegroundColor = null;
	private RGB cellBorderColor = null;
	private RGB cellForegroundColor = null;
	private RGB cellDefaultColor = null;
	private RGB cellEmptyColor = null;
	private RGB cellErrorColor = null;
	/**
	 * Both modes are read only while the cell array is built or painted, so changing one has no
	 * visible effect until setCrossTable or updateCells runs again.
	 */
	private CellDisplayMode cellDisplayMode = CellDisplayMode.FORMATTED_VALUE;
	private AxisDisplayMode axisDisplayMode = AxisDisplayMode.FIRST_AXIS_ON_COLUMNS;
	
	private Grid grid = null;
	
	/**
	 * Indent in pixels for each member level, applied as a vertical indent on column headers and a
	 * horizontal indent on row headers.
	 */
	private static final int LEVEL_WIDTH = 15;
	
	/**
	 * Sets the default palette, then creates the grid with its own grid lines turned off, because
	 * every CellInfo draws its own top and left borders.
	 */
	public CrossTableComposite(Composite parent, int style) {
		super(parent,style);
		
		this.setLayout(new FormLayout());
		
		this.axisGradientStartColor = new RGB(51,51,153);
		this.axisGradientEndColor = new RGB(51,102,255);
		this.axisBorderColor = new RGB(0,0,0);
		this.axisForegroundColor = new RGB(255,255,255);
		this.headerBackgroundColor = new RGB(33,33,100);
		this.headerForegroundColor = new RGB(255,255,255);
		this.cellForegroundColor = new RGB(0,0,0);
		this.cellBorderColor = new RGB(240,240,240);
		this.cellDefaultColor = new RGB(255,255,255);
		this.cellEmptyColor = new RGB(246,246,246);		
		this.cellErrorColor = new RGB(255,0,0);		
		
		// Grid subclass that adds the right and bottom outer borders, which the per-cell top and
		// left borders cannot produce, plus the lines that separate the header area from the data.
		grid = new Grid(this,SWT.NONE) {

			// Draws nothing extra until cell infos have been set. The two separator lines are
			// drawn only when the table has at least two axes and both axes have at least one
			// hierarchy.
			protected void onPaint(Event e) {
				super.onPaint(e);
				
				if(this.getCellInfos() != null) {
					
					GC gc = e.gc;
					Rectangle rect = this.getClientArea();
					// A new SWT Color is made on each paint from the current axisBorderColor and
					// disposed at the end of the method, because SWT colours hold native
					// resources.
					Color color = new Color(this.getDisplay(),axisBorderColor);
					
					gc.setForeground(color);					
					
					// paint the two borders on the right and bottom of the grid
					Rectangle lastCellRect = this.getCellRect(this.getColumnCount()-1,this.getRowCount()-1);
					// Right border: a vertical line at the last cell's right edge minus one pixel,
					// from the top of the client area down to the last cell's bottom edge.
					gc.drawLine(lastCellRect.x + lastCellRect.width -1, rect.y, lastCellRect.x + lastCellRect.width -1, lastCellRect.y+lastCellRect.height-1);
					gc.drawLine(rect.x, lastCellRect.y + lastCellRect.height - 1, lastCellRect.x + lastCellRect.width-1, lastCellRect.y + lastCellRect.height - 1);					
				
					if(crossTable != null) {
					
						if(crossTable.getAxisCount() >= 2) {
						
							int firstAxisHierarchyCount = crossTable.getAxis(0).getHierarchyCount();
							int secondAxisHierarchyCount = crossTable.getAxis(1).getHierarchyCount();
						
							if(firstAxisHierarchyCount>0 && secondAxisHierarchyCount>0) {

								int colOffset;
								int rowOffset;
								Point scrollOffset = this.getScrollOffset();
								
								// The vertical separator follows the hierarchies of the axis
								// placed on rows, and the horizontal separator follows those of
								// the axis placed on columns. Subtracting the scroll offset keeps
								// both lines aligned with the header cells as the grid scrolls.
								if(axisDisplayMode == AxisDisplayMode.FIRST_AXIS_ON_COLUMNS) {

									colOffset = this.getColumnOffset(secondAxisHierarchyCount)-scrollOffset.x;
									rowOffset = this.getRowOffset(firstAxisHierarchyCount)-scrollOffset.y;									
									
								}
								else {

									colOffset = this.getColumnOffset(firstAxisHierarchyCount)-scrollOffset.x;
									rowOffset = this.getRowOffset(secondAxisHierarchyCount)-scrollOffset.y;																		
									
								}							
								
								// paint the two borders between the headers
								gc.drawLine(rect.x + colOffset, rect.y, rect.x + colOffset, lastCellRect.y+lastCellRect.height-1);
								// Horizontal separator below the column-header rows, running from
								// the left edge to the last cell's right edge.
								gc.drawLine(rect.x, rect.y+rowOffset, lastCellRect.x + lastCellRect.width-1,rect.y+rowOffset);	
								
							}
							
						}
						
					}
					
					// The colour is disposed only inside this branch, which is also the only place
					// it is created.
					color.dispose();
					
					
				}
				
			}
			
		};
		
		// Copies the composite background so the area outside the cells matches the parent.
		this.grid.setBackground(this.getBackground());
		this.grid.setHorizontalGridLinesVisible(false);
		this.grid.setVerticalGridLinesVisible(false);
		
		this.grid.addGridListener(new IGridListener() {
			public void cellClicked(int rowIndex, int columnIndex) {
				
			}

			public void cellDoubleClicked(int rowIndex, int columnIndex) {
				
				// The top-left cell is a header corner, so double-clicking it is used to resize
				// every column and row to fit its content.
				if(rowIndex == 0 && columnIndex == 0) {
					
					// double click on the top-left cell = repack all columns and rows
					grid.packAllColumns();
					grid.packAllRows();
					
				}
				else {
					
					// Only member-header cells and data cells carry data objects. Hierarchy-name
					// headers and empty filler cells have none, so double-clicking them does
					// nothing.
					CellInfo cellInfo = grid.getCellInfo(rowIndex, columnIndex);
					if(cellInfo != null) {
						
						if(cellInfo.getData() instanceof Cell) {
							
							Cell cell = (Cell) cellInfo.getData();							
							PropertiesDialog dlg = new PropertiesDialog(getShell(),cell.getProperties());						
							dlg.open();							
							
						}
						else if(cellInfo.getData() instanceof Member) {
							
							Member member = (Member) cellInfo.getData();							
							PropertiesDialog dlg = new PropertiesDialog(getShell(),member.getProperties());						
							dlg.open();														
							
							
						}
						
					}
					
				}
				
			}

			public void selectionChanged(int rowIndex, int columnIndex) {
				
			}
			
		});
		
		// Attaching all four sides at 0% and 100% makes the grid fill the whole composite.
		FormData data = new FormData();
        data.top = new FormAttachment(0,0);
        data.bottom = new FormAttachment(100,0);
        data.left = new FormAttachment(0,0);
        data.right = new FormAttachment(100,0);
        
        this.grid.setLayoutData(data);
		
        
	}
	
	/**
	 * Builds the grid model in four passes: hierarchy-name headers, member headers for columns,
	 * member headers for rows, then data cells, and finally fills remaining null slots with empty
	 * styling. Later passes overwrite earlier ones at the same index. Expects a non-null table;
	 * updateCells is only called after setCrossTable has checked for null.
	 */
	protected CellInfo[][] getCellInfos(CrossTable crossTable) {
		
		Axis columnsAxis = null;
		Axis rowsAxis = null;
		// A missing axis leaves its side with zero hierarchies and zero tuples, so the grid still
		// gets at least one header row and one header column.
		if(axisDisplayMode == AxisDisplayMode.FIRST_AXIS_ON_COLUMNS) {
			columnsAxis = (crossTable.getAxisCount()>0) ? crossTable.getAxis(0) :null;
			rowsAxis = (crossTable.getAxisCount()>1) ? crossTable.getAxis(1) :null;
		}
		else {
			rowsAxis = (crossTable.getAxisCount()>0) ? crossTable.getAxis(0) :null;
			columnsAxis = (crossTable.getAxisCount()>1) ? crossTable.getAxis(1) :null;			
		}

		
		int columnsHierarchyCount = (columnsAxis!=null) ? columnsAxis.getHierarchyCount():0;
		int columnsTupleCount = (columnsAxis!=null) ? columnsAxis.getTupleCount():0;		
		
		int rowsHierarchyCount = (rowsAxis!=null) ? rowsAxis.getHierarchyCount():0;
		int rowsTupleCount = (rowsAxis!=null)?rowsAxis.getTupleCount():0;		
		
		// Example: 4 row tuples and 2 column hierarchies give 4 + 2 = 6 grid rows; 3 column tuples
		// and 1 row hierarchy give 3 + 1 = 4 grid columns. The max with 1 keeps a header row or
		// column even when the axis has no hierarchies.
		int gridRowCount = (rowsTupleCount) + Math.max(columnsHierarchyCount,1);
		int gridColumnCount = (columnsTupleCount) + Math.max(rowsHierarchyCount,1);

		CellInfo[][] cellInfos = new CellInfo[gridRowCount][gridColumnCount];
		

		// + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + 		
		// create columns headers
		// + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + 
		

		if(columnsAxis != null) {
		
			// columns axis hierarchy headers are stacked in the last row header column, one row per hierarchy
			for(int hierarchyIndex=0;hierarchyIndex<columnsHierarchyCount;hierarchyIndex++) {
				CellInfo cellInfo = new CellInfo(columnsAxis.getHierarchy(hierarchyIndex).getName());
				cellInfo.setLeftBorderWidth(1);
				cellInfo.setLeftBorderColor(axisBorderColor);				
				cellInfo.setTopBorderWidth(1);
				cellInfo.setTopBorderColor(axisBorderColor);				
				cellInfo.setFont(Fonts.getDefaultBoldFont());
				cellInfo.setBackgroundColor(headerBackgroundColor);
				cellInfo.setForegroundColor(headerForegroundColor);
				cellInfo.setSelectable(false);
				// Each column-axis hierarchy name goes in row hierarchyIndex of the last
				// row-header column, clamped to column 0 when there are no row hierarchies.
				cellInfos[hierarchyIndex][Math.max(rowsHierarchyCount-1,0)]=cellInfo;
			}
		
			// create columns axis cell headers
			String[] lastHeaders = new String[columnsHierarchyCount];
			// One colour is read per hierarchy index, so every header at the same nesting depth
			// shares a background.
			RGB[] colors = RgbHelper.createColorGradient(this.axisGradientStartColor, this.axisGradientEndColor, columnsHierarchyCount);
			for(int tupleIndex=0;tupleIndex<columnsTupleCount;tupleIndex++) {
				
				for(int hierarchyIndex=0;hierarchyIndex<columnsHierarchyCount;hierarchyIndex++) {
					
					Member member = columnsAxis.getTuple(tupleIndex).getMember(hierarchyIndex);
					CellInfo cellInfo = new CellInfo();
					cellInfo.setBackgroundColor(colors[hierarchyIndex]);
					cellInfo.setForegroundColor(this.axisForegroundColor);
					cellInfo.setFont(Fonts.getDefaultBoldFont());
					cellInfo.setSelectable(false);
					cellInfo.setTopBorderWidth(1);
					cellInfo.setTopBorderColor(axisBorderColor);					
					cellInfo.setVAlignement(VerticalAlignment.TOP);
					cellInfo.setData(member);
					
					// lastHeaders starts as nulls, so the first tuple always shows its captions. A
					// later tuple whose caption matches the one just above it in the same
					// hierarchy keeps empty text and no left border, which makes the repeated
					// outer member read as one wide header. Example: tuples (2023,Q1),(2023,Q2)
					// show "2023" once.
					if(!member.getCaption().equals(lastHeaders[hierarchyIndex])) {
						cellInfo.setText(member.getCaption());
						cellInfo.setVIndent(LEVEL_WIDTH*member.getLevelIndex());
						cellInfo.setLeftBorderWidth(1);
						cellInfo.setLeftBorderColor(axisBorderColor);										
						lastHeaders[hierarchyIndex] = member.getCaption();						
					}
						
					// Column headers start after the row-header columns, so tuple t lands in
					// column t + max(rowsHierarchyCount, 1).
					cellInfos[hierarchyIndex][tupleIndex+Math.max(rowsHierarchyCount,1)] = cellInfo;
					
				}
				
			}
			
		}

		// + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + 		
		// create rows headers
		// + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + 		

		if(rowsAxis != null) {
		
			// rows axis hierarchy headers are placed in the last column header row, one column per hierarchy
			for(int hierarchyIndex=0;hierarchyIndex<rowsHierarchyCount;hierarchyIndex++) {
				CellInfo cellInfo = new CellInfo(rowsAxis.getHierarchy(hierarchyIndex).getName());
				cellInfo.setLeftBorderWidth(1);
				cellInfo.setLeftBorderColor(axisBorderColor);				
				cellInfo.setTopBorderWidth(1);
				cellInfo.setTopBorderColor(axisBorderColor);				
				cellInfo.setFont(Fonts.getDefaultBoldFont());
				cellInfo.setBackgroundColor(headerBackgroundColor);
				cellInfo.setForegroundColor(headerForegroundColor);
				cellInfo.setSelectable(false);
				// Row-axis hierarchy names go in the last column-header row, one column per
				// hierarchy, clamped to row 0 when there are no column hierarchies.
				cellInfos[Math.max(columnsHierarchyCount-1,0)][hierarchyIndex]=cellInfo;
			}
		
			// create rows axis cell headers
			String[] lastHeaders = new String[rowsHierarchyCount];
			RGB[] colors = RgbHelper.createColorGradient(this.axisGradientStartColor, this.axisGradientEndColor, rowsHierarchyCount);
			for(int tupleIndex=0;tupleIndex<rowsTupleCount;tupleIndex++) {
				
				for(int hierarchyIndex=0;hierarchyIndex<rowsHierarchyCount;hierarchyIndex++) {
					
					Member member = rowsAxis.getTuple(tupleIndex).getMember(hierarchyIndex);
					CellInfo cellInfo = new CellInfo();
					cellInfo.setBackgroundColor(colors[hierarchyIndex]);
					cellInfo.setForegroundColor(this.axisForegroundColor);
					cellInfo.setFont(Fonts.getDefaultBoldFont());
					cellInfo.setSelectable(false);					
					cellInfo.setLeftBorderWidth(1);
					cellInfo.setLeftBorderColor(axisBorderColor);					
					cellInfo.setData(member);
					
					// Same merging as for column headers, but a repeated caption here suppresses
					// the top border, so equal outer members stack vertically as one block.
					if(!member.getCaption().equals(lastHeaders[hierarchyIndex])) {
						
						cellInfo.setText(member.getCaption());
						cellInfo.setHIndent(LEVEL_WIDTH*member.getLevelIndex());
						cellInfo.setTopBorderWidth(1);
						cellInfo.setTopBorderColor(axisBorderColor);						
						lastHeaders[hierarchyIndex] = member.getCaption();						
						
					}
						
					// Row headers start below the column-header rows, so tuple t lands in row t +
					// max(columnsHierarchyCount, 1).
					cellInfos[tupleIndex+Math.max(columnsHierarchyCount,1)][hierarchyIndex] = cellInfo;
					
				}
				
			}
			
		}		
		
		// + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + 
		// create cell info objects for the resultset
		// + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + 		
		for(Cell cell : crossTable.getCells()) {

			int cellRowIndex;
			int cellColumnIndex;
			
			// Ordinals are counted with axis 0 varying fastest, so dividing and taking the
			// remainder by axis 0's tuple count recovers both tuple indices.
			int firstAxisTupleCount = crossTable.getAxis(0).getTupleCount();			
			
			if(axisDisplayMode==AxisDisplayMode.FIRST_AXIS_ON_COLUMNS) {
				// Example with axis 0 having 3 tuples: ordinal 7 gives row 7 / 3 = 2 and column 7
				// % 3 = 1.
				cellRowIndex = cell.getOrdinal() / firstAxisTupleCount;
				cellColumnIndex = cell.getOrdinal() % firstAxisTupleCount;
			}
			else {
				cellRowIndex = cell.getOrdinal() % firstAxisTupleCount;
				cellColumnIndex = cell.getOrdinal() / firstAxisTupleCount;
			}
			// Cells whose ordinal maps outside the tuple ranges are skipped, so they never index
			// past the array.
			if(cellRowIndex<rowsTupleCount && cellColumnIndex<columnsTupleCount) {
				
				CellInfo cellInfo = new CellInfo();
				cellInfo.setData(cell);
				cellInfo.setTopBorderWidth(1);
				cellInfo.setLeftBorderWidth(1);					
				cellInfo.setForegroundColor(this.cellForegroundColor);
				cellInfo.setLeftBorderColor(this.cellBorderColor);
				cellInfo.setTopBorderColor(this.cellBorderColor);
				if(!cell.hasError()) {
					cellInfo.setBackgroundColor(this.cellDefaultColor);
					cellInfo.setText((this.cellDisplayMode == CellDisplayMode.FORMATTED_VALUE) ? cell.getFormattedValue():cell.getValue());
				}
				else {
					cellInfo.setText(cell.getErrorDescription());
					cellInfo.setBackgroundColor(this.cellErrorColor);
				}
				cellInfo.setHAlignment(HorizontalAlignment.RIGHT);
				// The data offset adds the raw hierarchy counts, not the max-with-1 values used
				// for the header cells.
				cellInfos[ cellRowIndex + columnsHierarchyCount ][ cellColumnIndex + rowsHierarchyCount ] = cellInfo;

			}

		}
		
		// + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + 
		// create empty cell info objects for the remaining grid cells
		// + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + + 		
		
		for(int rowIndex=0;rowIndex<columnsHierarchyCount + rowsTupleCount;rowIndex++) {
			
			for(int columnIndex=0;columnIndex<rowsHierarchyCount + columnsTupleCount;columnIndex++) {
			
				CellInfo cellInfo = cellInfos[rowIndex][columnIndex]; 
				// Null slots in data rows, or in header rows right of column rowsHierarchyCount,
				// get empty-cell styling. The remaining top-left corner slots stay null, so
				// nothing is drawn there.
				if(cellInfo == null && ( (rowIndex>(columnsHierarchyCount-1)) || (columnIndex>rowsHierarchyCount) )) {
					cellInfo = new CellInfo();
					cellInfo.setBackgroundColor(this.cellEmptyColor);
					cellInfo.setTopBorderWidth(1);
					cellInfo.setLeftBorderWidth(1);
					cellInfo.setLeftBorderColor(cellBorderColor);
					cellInfo.setTopBorderColor(this.cellBorderColor);					
					cellInfo.setForegroundColor(cellForegroundColor);
					cellInfos[rowIndex][columnIndex] = cellInfo;
				}
				
			}
			
		}		
		
		return cellInfos;
		
	}

	
	/**
	 * Indents three spaces per level of the tuple's first member, then joins all member captions
	 * with " / ". Example: first member at level 2 with captions A and B gives six spaces then "A
	 * / B". Reads member 0, so the tuple needs at least one member.
	 */
	protected String getDisplayName(Tuple tuple) {
		
		StringBuilder sb = new StringBuilder();
		
		int spaces = tuple.getMember(0).getLevelIndex();
		for(int i=0;i<spaces;i++)
			sb.append("   ");
		
		for(int i=0;i<tuple.getMemberCount();i++) {
			sb.append(tuple.getMember(i).getCaption());
			if(i!=tuple.getMemberCount()-1)
				sb.append(" / ");
		}
		
		return sb.toString();
		
	}

	/**
	 * Rebuilds the whole array from the current colours and modes, then packs the columns and rows
	 * so sizes fit the new text.
	 */
	protected void updateCells() {
		
		CellInfo[][] cellInfos = this.getCellInfos(this.crossTable);
		this.grid.setCellInfos(cellInfos);
		this.grid.packAllColumns();
		this.grid.packAllRows();		
		
	}
	
	public CrossTable getCrossTable() {
		return crossTable;
	}


	public Grid getGrid() {
		return grid;
	}

	/**
	 * The table is stored and the grid cleared before validation, so when the exception is thrown
	 * the field already holds the rejected table and the grid stays empty. Passing null only
	 * clears the grid.
	 */
	public void setCrossTable(CrossTable crossTable) {
		this.crossTable = crossTable;
		this.grid.setCellInfos(null);
		if(crossTable != null) {
			if(crossTable.getAxisCount()>3)
				throw new IllegalArgumentException("CrossTable preview only supports 2 axes or less crosstables");
			this.updateCells();
		}
		
	}
	
	public RGB getHeaderBackgroundColor() {
		return headerBackgroundColor;
	}

	public void setHeaderBackgroundColor(RGB headerBackgroundColor) {
		this.headerBackgroundColor = headerBackgroundColor;
	}

	public RGB getHeaderForegroundColor() {
		return headerForegroundColor;
	}

	public void setHeaderForegroundColor(RGB headerForegroundColor) {
		this.headerForegroundColor = headerForegroundColor;
	}

	public RGB getAxisGradientStartColor() {
		return axisGradientStartColor;
	}

	public void setAxisGradientStartColor(RGB axisGradientStartColor) {
		this.axisGradientStartColor = axisGradientStartColor;
	}

	public RGB getAxisGradientEndColor() {
		return axisGradientEndColor;
	}

	public void setAxisGradientEndColor(RGB axisGradientEndColor) {
		this.axisGradientEndColor = axisGradientEndColor;
	}

	public RGB getAxisBorderColor() {
		return axisBorderColor;
	}

	public void setAxisBorderColor(RGB axisBorderColor) {
		this.axisBorderColor = axisBorderColor;
	}

	public RGB getAxisForegroundColor() {
		return axisForegroundColor;
	}

	public void setAxisForegroundColor(RGB axisForegroundColor) {
		this.axisForegroundColor = axisForegroundColor;
	}

	public RGB getCellDefaultColor() {
		return cellDefaultColor;
	}

	public void setCellDefaultColor(RGB cellDefaultColor) {
		this.cellDefaultColor = cellDefaultColor;
	}

	public RGB getCellBorderColor() {
		return cellBorderColor;
	}

	public void setCellBorderColor(RGB cellBorderColor) {
		this.cellBorderColor = cellBorderColor;
	}

	public RGB getCellForegroundColor() {
		return cellForegroundColor;
	}

	public void setCellForegroundColor(RGB cellForegroundColor) {
		this.cellForegroundColor = cellForegroundColor;
	}

	public RGB getCellEmptyColor() {
		return cellEmptyColor;
	}

	public void setCellEmptyColor(RGB cellEmptyColor) {
		this.cellEmptyColor = cellEmptyColor;
	}

	public RGB getCellErrorColor() {
		return cellErrorColor;
	}	
	
	public void setCellErrorColor(RGB cellErrorColor) {
		this.cellErrorColor = cellErrorColor;
	}	
	
	public CellDisplayMode getCellDisplayMode() {
		return cellDisplayMode;
	}

	/**
	 * Only stores the mode; call setCrossTable or updateCells to show cells in the new mode.
	 */
	public void setCellDisplayMode(CellDisplayMode cellDisplayMode) {
		this.cellDisplayMode = cellDisplayMode;
	}

	public AxisDisplayMode getAxisDisplayMode() {
		return axisDisplayMode;
	}

	/**
	 * Only stores the mode. getCellInfos uses it for the next rebuild, while onPaint reads it
	 * right away, so separator lines can move before the cells are rebuilt.
	 */
	public void setAxisDisplayMode(AxisDisplayMode axisDisplayMode) {
		this.axisDisplayMode = axisDisplayMode;
	}	
	
	
	
}
