/* Replacement for the outside SWT controls library, written from this project's callers. */
package com.sap.ui.controls.swt.composites.cubeview;

import com.sap.ui.controls.swt.enums.HorizontalAlignment;
import com.sap.ui.controls.swt.enums.VerticalAlignment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.ScrollBar;

/**
 * Owner-drawn, scrollable grid of cells. The model is an array of CellInfo indexed [row][column];
 * null entries are empty cells. Clicking a selectable cell selects it; with resizing allowed the
 * edges of columns and rows can be dragged.
 */
public class Grid extends Canvas {
	private static final int DEFAULT_COLUMN_WIDTH = 64;
	private static final int DEFAULT_ROW_HEIGHT = 20;
	private static final int PADDING_X = 3;
	private static final int PADDING_Y = 2;
	private static final int MIN_SIZE = 4;
	private static final int RESIZE_MARGIN = 3;
	private static final int SCROLL_INCREMENT = 16;

	private CellInfo[][] cellInfos;
	private int[] columnWidths = new int[0];
	private int[] rowHeights = new int[0];
	private boolean horizontalGridLinesVisible = true;
	private boolean verticalGridLinesVisible = true;
	private boolean resizeAllowedForColumns;
	private boolean resizeAllowedForRows;
	private final List<IGridListener> gridListeners = new ArrayList<IGridListener>();
	private final Map<RGB, Color> colors = new HashMap<RGB, Color>();
	private int selectedRow = -1;
	private int selectedColumn = -1;
	private int resizedColumn = -1;
	private int resizedRow = -1;

	public Grid(Composite parent, int style) {
		super(parent, style | SWT.H_SCROLL | SWT.V_SCROLL | SWT.DOUBLE_BUFFERED);
		addListener(SWT.Paint, e -> onPaint(e));
		addListener(SWT.Resize, e -> updateScrollBars());
		addListener(SWT.MouseDown, e -> onMouseDown(e));
		addListener(SWT.MouseMove, e -> onMouseMove(e));
		addListener(SWT.MouseUp, e -> {
			resizedColumn = -1;
			resizedRow = -1;
		});
		addListener(SWT.MouseDoubleClick, e -> {
			int[] cell = getCellAt(e.x, e.y);
			for (IGridListener listener : new ArrayList<IGridListener>(gridListeners)) {
				listener.cellDoubleClicked(cell[0], cell[1]);
			}
		});
		addListener(SWT.Dispose, e -> {
			for (Color color : colors.values()) {
				color.dispose();
			}
		});
		getHorizontalBar().addListener(SWT.Selection, e -> redraw());
		getVerticalBar().addListener(SWT.Selection, e -> redraw());
	}

	/**
	 * Paints the visible cells: background, text with font, colour, alignment and indents, then the
	 * borders; afterwards the grid lines when they are visible.
	 */
	protected void onPaint(Event e) {
		GC gc = e.gc;
		Rectangle area = getClientArea();
		gc.setBackground(getBackground());
		gc.fillRectangle(area);
		Point scroll = getScrollOffset();
		int y = area.y - scroll.y;
		for (int row = 0; row < rowHeights.length && y < area.y + area.height; row++) {
			if (y + rowHeights[row] > area.y) {
				int x = area.x - scroll.x;
				for (int column = 0; column < columnWidths.length && x < area.x + area.width; column++) {
					if (x + columnWidths[column] > area.x) {
						paintCell(gc, row, column, new Rectangle(x, y, columnWidths[column], rowHeights[row]));
					}
					x += columnWidths[column];
				}
			}
			y += rowHeights[row];
		}
		gc.setClipping((Rectangle) null);

		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW));
		int right = area.x + getColumnOffset(columnWidths.length) - scroll.x;
		int bottom = area.y + getRowOffset(rowHeights.length) - scroll.y;
		if (verticalGridLinesVisible) {
			for (int column = 0; column <= columnWidths.length; column++) {
				int x = area.x + getColumnOffset(column) - scroll.x;
				gc.drawLine(x, area.y - scroll.y, x, bottom);
			}
		}
		if (horizontalGridLinesVisible) {
			for (int row = 0; row <= rowHeights.length; row++) {
				int lineY = area.y + getRowOffset(row) - scroll.y;
				gc.drawLine(area.x - scroll.x, lineY, right, lineY);
			}
		}
	}

	private void paintCell(GC gc, int row, int column, Rectangle rect) {
		CellInfo cell = getCellInfo(row, column);
		if (cell == null) {
			return;
		}
		Display display = getDisplay();
		boolean selected = (row == selectedRow) && (column == selectedColumn);
		gc.setClipping(rect);
		gc.setBackground(selected ? display.getSystemColor(SWT.COLOR_LIST_SELECTION) : getColor(cell.getBackgroundColor(), getBackground()));
		gc.fillRectangle(rect);

		int left = cell.getLeftBorderWidth() + PADDING_X + cell.getHIndent();
		int top = cell.getTopBorderWidth() + PADDING_Y + cell.getVIndent();
		Rectangle inner = new Rectangle(rect.x + left, rect.y + top, rect.width - left - cell.getRightBorderWidth() - PADDING_X,
				rect.height - top - cell.getBottomBorderWidth() - PADDING_Y);
		gc.setFont((cell.getFont() != null) ? cell.getFont() : getFont());
		gc.setForeground(selected ? display.getSystemColor(SWT.COLOR_LIST_SELECTION_TEXT) : getColor(cell.getForegroundColor(), getForeground()));
		Point extent = gc.textExtent(cell.getText());
		int textX = inner.x;
		if (cell.getHAlignment() == HorizontalAlignment.CENTER) {
			textX += (inner.width - extent.x) / 2;
		}
		else if (cell.getHAlignment() == HorizontalAlignment.RIGHT) {
			textX += inner.width - extent.x;
		}
		int textY = inner.y;
		if (cell.getVAlignement() == VerticalAlignment.CENTER) {
			textY += (inner.height - extent.y) / 2;
		}
		else if (cell.getVAlignement() == VerticalAlignment.BOTTOM) {
			textY += inner.height - extent.y;
		}
		gc.drawText(cell.getText(), textX, textY, true);

		Color borderColor = display.getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);
		gc.setBackground(getColor(cell.getLeftBorderColor(), borderColor));
		gc.fillRectangle(rect.x, rect.y, cell.getLeftBorderWidth(), rect.height);
		gc.setBackground(getColor(cell.getTopBorderColor(), borderColor));
		gc.fillRectangle(rect.x, rect.y, rect.width, cell.getTopBorderWidth());
		gc.setBackground(borderColor);
		gc.fillRectangle(rect.x + rect.width - cell.getRightBorderWidth(), rect.y, cell.getRightBorderWidth(), rect.height);
		gc.fillRectangle(rect.x, rect.y + rect.height - cell.getBottomBorderWidth(), rect.width, cell.getBottomBorderWidth());
	}

	/**
	 * Sets the cells, indexed [row][column]; null clears the grid. Columns and rows get a default
	 * size until they are packed.
	 */
	public void setCellInfos(CellInfo[][] cellInfos) {
		this.cellInfos = cellInfos;
		columnWidths = new int[getColumnCount()];
		Arrays.fill(columnWidths, DEFAULT_COLUMN_WIDTH);
		rowHeights = new int[getRowCount()];
		Arrays.fill(rowHeights, DEFAULT_ROW_HEIGHT);
		selectedRow = -1;
		selectedColumn = -1;
		sizesChanged();
	}

	public CellInfo[][] getCellInfos() {
		return cellInfos;
	}

	/**
	 * Returns the cell at the given row and column, or null for an empty cell or indexes outside the
	 * grid.
	 */
	public CellInfo getCellInfo(int rowIndex, int columnIndex) {
		if (rowIndex < 0 || rowIndex >= getRowCount() || columnIndex < 0 || cellInfos[rowIndex] == null
				|| columnIndex >= cellInfos[rowIndex].length) {
			return null;
		}
		return cellInfos[rowIndex][columnIndex];
	}

	public int getRowCount() {
		return (cellInfos != null) ? cellInfos.length : 0;
	}

	public int getColumnCount() {
		int count = 0;
		for (int row = 0; row < getRowCount(); row++) {
			if (cellInfos[row] != null) {
				count = Math.max(count, cellInfos[row].length);
			}
		}
		return count;
	}

	/**
	 * Returns the bounds of a cell in client coordinates, that is with scrolling applied.
	 */
	public Rectangle getCellRect(int columnIndex, int rowIndex) {
		Rectangle area = getClientArea();
		Point scroll = getScrollOffset();
		return new Rectangle(area.x + getColumnOffset(columnIndex) - scroll.x, area.y + getRowOffset(rowIndex) - scroll.y,
				(columnIndex >= 0 && columnIndex < columnWidths.length) ? columnWidths[columnIndex] : 0,
				(rowIndex >= 0 && rowIndex < rowHeights.length) ? rowHeights[rowIndex] : 0);
	}

	/**
	 * Returns the unscrolled x of the start of a column: the sum of the widths before it.
	 */
	public int getColumnOffset(int columnIndex) {
		return sum(columnWidths, columnIndex);
	}

	/**
	 * Returns the unscrolled y of the start of a row: the sum of the heights before it.
	 */
	public int getRowOffset(int rowIndex) {
		return sum(rowHeights, rowIndex);
	}

	/**
	 * Returns the horizontal and vertical scroll position in pixels.
	 */
	public Point getScrollOffset() {
		return new Point(getHorizontalBar().getSelection(), getVerticalBar().getSelection());
	}

	/**
	 * Makes every column as wide as its widest text with indent, borders and padding.
	 */
	public void packAllColumns() {
		GC gc = new GC(this);
		for (int column = 0; column < columnWidths.length; column++) {
			int width = MIN_SIZE;
			for (int row = 0; row < rowHeights.length; row++) {
				CellInfo cell = getCellInfo(row, column);
				if (cell != null) {
					gc.setFont((cell.getFont() != null) ? cell.getFont() : getFont());
					width = Math.max(width, gc.textExtent(cell.getText()).x + cell.getHIndent() + cell.getLeftBorderWidth()
							+ cell.getRightBorderWidth() + 2 * PADDING_X);
				}
			}
			columnWidths[column] = width;
		}
		gc.dispose();
		sizesChanged();
	}

	/**
	 * Makes every row as high as its highest text with indent, borders and padding.
	 */
	public void packAllRows() {
		GC gc = new GC(this);
		for (int row = 0; row < rowHeights.length; row++) {
			int height = MIN_SIZE;
			for (int column = 0; column < columnWidths.length; column++) {
				CellInfo cell = getCellInfo(row, column);
				if (cell != null) {
					gc.setFont((cell.getFont() != null) ? cell.getFont() : getFont());
					height = Math.max(height, gc.textExtent(cell.getText()).y + cell.getVIndent() + cell.getTopBorderWidth()
							+ cell.getBottomBorderWidth() + 2 * PADDING_Y);
				}
			}
			rowHeights[row] = height;
		}
		gc.dispose();
		sizesChanged();
	}

	public void setRowHeight(int rowIndex, int height) {
		rowHeights[rowIndex] = height;
		sizesChanged();
	}

	public void setHorizontalGridLinesVisible(boolean visible) {
		horizontalGridLinesVisible = visible;
		redraw();
	}

	public void setVerticalGridLinesVisible(boolean visible) {
		verticalGridLinesVisible = visible;
		redraw();
	}

	/**
	 * Lets the user drag the right edge of a column to change its width.
	 */
	public void setResizeAllowedForColumns(boolean resizeAllowed) {
		resizeAllowedForColumns = resizeAllowed;
	}

	/**
	 * Lets the user drag the bottom edge of a row to change its height.
	 */
	public void setResizeAllowedForRows(boolean resizeAllowed) {
		resizeAllowedForRows = resizeAllowed;
	}

	public void addGridListener(IGridListener listener) {
		gridListeners.add(listener);
	}

	private void onMouseDown(Event e) {
		if (e.button != 1) {
			return;
		}
		if (resizeAllowedForColumns && (resizedColumn = getColumnEdgeAt(e.x)) >= 0) {
			return;
		}
		if (resizeAllowedForRows && (resizedRow = getRowEdgeAt(e.y)) >= 0) {
			return;
		}
		int[] cell = getCellAt(e.x, e.y);
		CellInfo cellInfo = getCellInfo(cell[0], cell[1]);
		boolean selectable = (cellInfo != null) && cellInfo.isSelectable();
		int row = selectable ? cell[0] : -1;
		int column = selectable ? cell[1] : -1;
		if (row != selectedRow || column != selectedColumn) {
			selectedRow = row;
			selectedColumn = column;
			redraw();
			for (IGridListener listener : new ArrayList<IGridListener>(gridListeners)) {
				listener.selectionChanged(row, column);
			}
		}
		for (IGridListener listener : new ArrayList<IGridListener>(gridListeners)) {
			listener.cellClicked(cell[0], cell[1]);
		}
	}

	private void onMouseMove(Event e) {
		Rectangle area = getClientArea();
		Point scroll = getScrollOffset();
		if (resizedColumn >= 0) {
			columnWidths[resizedColumn] = Math.max(MIN_SIZE, e.x - area.x + scroll.x - getColumnOffset(resizedColumn));
			sizesChanged();
		}
		else if (resizedRow >= 0) {
			rowHeights[resizedRow] = Math.max(MIN_SIZE, e.y - area.y + scroll.y - getRowOffset(resizedRow));
			sizesChanged();
		}
		else if (resizeAllowedForColumns && getColumnEdgeAt(e.x) >= 0) {
			setCursor(getDisplay().getSystemCursor(SWT.CURSOR_SIZEWE));
		}
		else if (resizeAllowedForRows && getRowEdgeAt(e.y) >= 0) {
			setCursor(getDisplay().getSystemCursor(SWT.CURSOR_SIZENS));
		}
		else {
			setCursor(null);
		}
	}

	/**
	 * Returns {row, column} of the cell under a client point, or {-1, -1} outside the cells.
	 */
	private int[] getCellAt(int x, int y) {
		Rectangle area = getClientArea();
		Point scroll = getScrollOffset();
		int row = indexAt(rowHeights, y - area.y + scroll.y);
		int column = indexAt(columnWidths, x - area.x + scroll.x);
		return (row < 0 || column < 0) ? new int[] { -1, -1 } : new int[] { row, column };
	}

	/**
	 * Returns the column whose right edge is near the client x, or -1.
	 */
	private int getColumnEdgeAt(int x) {
		int position = x - getClientArea().x + getScrollOffset().x;
		for (int column = 0; column < columnWidths.length; column++) {
			if (Math.abs(position - getColumnOffset(column + 1)) <= RESIZE_MARGIN) {
				return column;
			}
		}
		return -1;
	}

	/**
	 * Returns the row whose bottom edge is near the client y, or -1.
	 */
	private int getRowEdgeAt(int y) {
		int position = y - getClientArea().y + getScrollOffset().y;
		for (int row = 0; row < rowHeights.length; row++) {
			if (Math.abs(position - getRowOffset(row + 1)) <= RESIZE_MARGIN) {
				return row;
			}
		}
		return -1;
	}

	private static int indexAt(int[] sizes, int position) {
		int offset = 0;
		for (int i = 0; i < sizes.length; i++) {
			offset += sizes[i];
			if (position >= 0 && position < offset) {
				return i;
			}
		}
		return -1;
	}

	private static int sum(int[] sizes, int count) {
		int total = 0;
		for (int i = 0; i < Math.min(count, sizes.length); i++) {
			total += sizes[i];
		}
		return total;
	}

	private Color getColor(RGB rgb, Color defaultColor) {
		if (rgb == null) {
			return defaultColor;
		}
		return colors.computeIfAbsent(rgb, key -> new Color(getDisplay(), key));
	}

	private void sizesChanged() {
		updateScrollBars();
		redraw();
	}

	/**
	 * Sets the scroll bar ranges to the total size of the cells and the visible size.
	 */
	private void updateScrollBars() {
		Rectangle area = getClientArea();
		updateScrollBar(getHorizontalBar(), getColumnOffset(columnWidths.length), area.width);
		updateScrollBar(getVerticalBar(), getRowOffset(rowHeights.length), area.height);
	}

	private static void updateScrollBar(ScrollBar bar, int total, int visible) {
		int thumb = Math.max(1, Math.min(visible, total));
		bar.setValues(Math.min(bar.getSelection(), Math.max(0, total - thumb)), 0, Math.max(1, total), thumb, SCROLL_INCREMENT, thumb);
		bar.setEnabled(total > visible);
	}
}
