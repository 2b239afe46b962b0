/*
 * Shows a DataTable in an SWT table viewer whose content, label text and sorting come from
 * DataTableContentProvider, DataTableLabelProvider and DataTableViewerSorter. setOutlineDataTable
 * is the entry point: it stores the table and outline, rebuilds the columns, and hands the table
 * to the viewer as input. Three listeners on the table read the current selection or click
 * position. Ctrl+C and the right-click menu copy the selected rows as semicolon-separated text. A
 * double-click opens a dialog for one cell, and which dialog depends on the cell value and the
 * outline's query object for that column.
 */
package com.sap.dataexplorer.ui.datatable;

import com.sap.dataexplorer.core.dataprovider.DataType;
import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.core.datatable.DataColumn;
import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.olap.Member;
import com.sap.dataexplorer.core.util.DataTableHelper;
import com.sap.dataexplorer.ui.DataExplorerHelper;
import com.sap.dataexplorer.ui.DataExplorerIcons;
import com.sap.dataexplorer.ui.dialogs.BrowserDialog;
import com.sap.dataexplorer.ui.dialogs.PropertiesDialog;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.ui.controls.swt.common.SelectionHelper;
import com.sap.ui.controls.swt.dialogs.TextDialog;

import java.util.List;

import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class DataTableComposite extends Composite {

	/**
	 * Set only by setOutlineDataTable. Ctrl+C, the context menu and double-click all read column
	 * count and names from it.
	 */
	private DataTable dataTable = null;
	private TableViewer tableViewer = null;
	private Table table = null;
	/**
	 * Shared by the viewer and the clipboard and dialog code, so copied and displayed text match
	 * what the table shows.
	 */
	private DataTableLabelProvider dataTableLabelProvider = null;
	private DataTableViewerSorter dataTableViewerSorter = null;
	/**
	 * Only one context menu exists at a time; the previous one is disposed before each right-click
	 * builds a new one.
	 */
	private Menu contextMenu = null;
	/**
	 * Holds the first non-null outline given to setOutlineDataTable. Later outlines are ignored,
	 * so column lookups keep using the first one.
	 */
	private Outline outline;

	public DataTableComposite(Composite parent, int style) {
		super(parent, style);

		setLayout(new FillLayout());
		initializeControls(this);
	}

	/**
	 * parent is this composite, so the FormLayout set at the end replaces the FillLayout from the
	 * constructor and stretches the table to all four edges.
	 */
	private void initializeControls(Composite parent) {

		tableViewer = new TableViewer(parent, SWT.MULTI | SWT.FULL_SELECTION | SWT.VIRTUAL);
		table = tableViewer.getTable();
		tableViewer.setContentProvider(new DataTableContentProvider());

		dataTableLabelProvider = new DataTableLabelProvider();
		tableViewer.setLabelProvider(dataTableLabelProvider);

		dataTableViewerSorter = new DataTableViewerSorter(table);
		tableViewer.setSorter(dataTableViewerSorter);

		table.setHeaderVisible(true);
		table.setLinesVisible(true);

		// For Selection on Copy
		table.addListener(SWT.KeyDown, new Listener() {
			public void handleEvent(Event event) {
				// Requires Ctrl held together with the 'c' key code. An empty selection copies
				// nothing and leaves the clipboard as it was.
				if ((event.stateMask & SWT.CTRL) != 0 && event.keyCode == 'c') {

					List<DataRow> selectedRows = SelectionHelper
							.getSelectedObjects(tableViewer.getSelection(), DataRow.class);
					if (selectedRows.size() > 0) {
						copyRowsToClipboard(selectedRows);
					}
				}
			}
		});

		// For Context Menu
		table.addListener(SWT.MouseDown, new Listener() {
			public void handleEvent(Event event) {

				// Button 3 is the right mouse button. The menu is rebuilt on every right-click so
				// its label and captured rows match the selection at that moment.
				if (event.button == 3) {
					if (contextMenu != null) {
						contextMenu.dispose();
					}
					contextMenu = new Menu(table);

					final List<DataRow> selectedRows = SelectionHelper
							.getSelectedObjects(tableViewer.getSelection(), DataRow.class);
					// With no rows selected the menu has no items but is still shown.
					if (selectedRows.size() > 0) {

						MenuItem itemCopyRow = new MenuItem(contextMenu, SWT.PUSH);
						itemCopyRow
								.setText(selectedRows.size() > 1
									? Messages.DATA_EXPLORER_RESULTS_TAB_MNU_COPY_ROWS
									: Messages.DATA_EXPLORER_RESULTS_TAB_MNU_COPY_ROW);
						itemCopyRow.setImage(DataExplorerIcons.Small.getCopy(true));
						itemCopyRow.addSelectionListener(new SelectionAdapter() {
							@Override
							public void widgetSelected(SelectionEvent e) {
								// Copies the rows captured when the menu was built, not whatever
								// is selected when the item is clicked.
								copyRowsToClipboard(selectedRows);
							}
						});
					}

					// Event coordinates are relative to the table, while Menu.setLocation expects
					// display coordinates.
					Point location = table.toDisplay(event.x, event.y);
					contextMenu.setLocation(location.x, location.y);
					contextMenu.setVisible(true);
				}
			}
		});

		// Message dialog handling
		table.addListener(SWT.MouseDoubleClick, new Listener() {
			public void handleEvent(Event event) {

				Point location = new Point(event.x, event.y);
				// getItem returns null when the point is below the last row, and then nothing
				// opens.
				TableItem item = table.getItem(location);
				if (item != null) {
					DataRow dataRow = (DataRow) item.getData();

					// Determine column
					int columnIndex = getColumnIndex(item, location.x);
					// getColumnIndex returns -1 when x falls outside every column, e.g. right of
					// the last one.
					if (columnIndex >= 0) {
						Object data = dataRow.getValue(columnIndex);
						// Member values open their properties. Every other value goes through the
						// spatial check below.
						if (data instanceof Member) {
							Member member = (Member) data;
							PropertiesDialog dlg = new PropertiesDialog(getShell(), member.getProperties());
							dlg.open();
						} else {

							String text = dataTableLabelProvider.getColumnText(dataRow, columnIndex);
							QueryObject queryObject = getQueryObject(columnIndex);
							// getQueryObject needs an outline set through setOutlineDataTable;
							// spatial columns open a browser dialog and all others, measure
							// columns named by their alias among them, show their text.
							if (queryObject != null && queryObject.getDataType() == DataType.SPATIAL) {
								BrowserDialog dlg = new BrowserDialog(getShell(), dataTableLabelProvider, dataTable,
									table, columnIndex);
								dlg.open();
							} else {
								TextDialog dlg = new TextDialog(getShell(), dataTable.getColumn(columnIndex).getName(),
									text);
								dlg.open();
							}
						}
					}
				}
			}
		});

		parent.setLayout(new FormLayout());
		FormData data = new FormData();
		data.top = new FormAttachment(0, 0);
		data.bottom = new FormAttachment(100, 0);
		data.left = new FormAttachment(0, 0);
		data.right = new FormAttachment(100, 0);
		table.setLayoutData(data);
	}
	
	private QueryObject getQueryObject(int columnIndex) {
	
	    // The column name is cropped the same way as the header text before the lookup, so the
	    // outline is searched by the visible name.
	    String columnName = DataExplorerHelper.cropOffSvgFunction(dataTable.getColumn(columnIndex).getName());
        return outline.getQueryObjectByName(columnName);
    }

    private void initializeTableColumns(DataTable dataTable) {

		// The sorter is set to -1, an index no column has, before the columns are disposed and
		// rebuilt for the new table.
		dataTableViewerSorter.doSort(-1);

		// Dispose all existing columns
		for (final TableColumn col : table.getColumns()) {
			col.dispose();
		}

		if (dataTable != null) {
			for (int colIndex = 0; colIndex < dataTable.getColumnsCount(); colIndex++) {
				DataColumn dataColumn = dataTable.getColumn(colIndex);
				// DataTableHelper.isNumericColumn decides right alignment. All other columns use
				// the default alignment.
				int columnStyle = (DataTableHelper.isNumericColumn(dataColumn)) ? SWT.RIGHT : SWT.NONE;
				TableColumn tableColumn = new TableColumn(table, columnStyle);
				String colName = DataExplorerHelper.cropOffSvgFunction(dataColumn.getName());
				// A null cropped name becomes empty header text.
				tableColumn.setText(colName != null ? colName : "");
				tableColumn.setImage(DataExplorerHelper.getJavaTypeImage(dataTable.getColumn(colIndex).getDataType()));
				tableColumn.setMoveable(true);

				// A final copy of the loop index is needed for the listener. Clicking a header
				// sorts by that column's creation index and refreshes the viewer.
				final int columnIndex = colIndex;
				tableColumn.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						dataTableViewerSorter.doSort(columnIndex);
						tableViewer.refresh();
					}
				});

				// Sizes each column to its header and current content as soon as it is created.
				tableColumn.pack();
			}
		}
	}

	/**
	 * Hit-tests x against each cell's bounds by creation index, so the result stays a DataTable
	 * column index even after the user drags columns, which are moveable.
	 */
	private int getColumnIndex(TableItem item, int x) {
		for (int i = 0; i < table.getColumnCount(); i++) {
			Rectangle rect = item.getBounds(i);
			if (x >= rect.x && x < rect.x + rect.width) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Joins cells with ';' and rows with CRLF, with no trailing separator. For example, two rows
	 * of three columns give "a;b;c\r\nd;e;f". Text comes from the label provider, so it is
	 * formatted as shown.
	 */
	private void copyRowsToClipboard(List<DataRow> rows) {

		StringBuilder sb = new StringBuilder();
		for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++) {
			DataRow dataRow = rows.get(rowIndex);
			for (int columnIndex = 0; columnIndex < dataTable.getColumnsCount(); columnIndex++) {
				sb.append(dataTableLabelProvider.getColumnText(dataRow, columnIndex));
				if (columnIndex != dataTable.getColumnsCount() - 1) {
					sb.append(";");
				}
			}
			if (rowIndex != rows.size() - 1) {
				sb.append("\r\n");
			}
		}
		// The Clipboard wraps an OS resource, so it is disposed right after the text is set.
		Clipboard clipboard = new Clipboard(table.getDisplay());
		clipboard.setContents(new Object[] { sb.toString() }, new Transfer[] { TextTransfer.getInstance() });
		clipboard.dispose();
	}

	//
	// Getter / Setter
	//

	public DataTable getDataTable() {
		return dataTable;
	}

	public void setOutlineDataTable(final Outline outline, DataTable dataTable) {
		
		if ((this.outline == null) && (outline != null)) {
			this.outline = outline;
		}

		this.dataTable = dataTable;

		// Redraw is off while columns are disposed and recreated and the input is replaced, so the
		// half-rebuilt table is never painted.
		table.setRedraw(false);
		initializeTableColumns(dataTable);

		if (dataTable != null) {
			tableViewer.setInput(dataTable);
		} else {
			// A null table gives the viewer an empty array, which clears its rows.
			tableViewer.setInput(new Object[] {});
		}
		table.setRedraw(true);
	}

	/**
	 * Formatter calls delegate to the label provider, which holds the actual instance.
	 */
	public DataTableFormatter getFormatter() {
		return dataTableLabelProvider.getFormatter();
	}

	public void setFormatter(DataTableFormatter formatter) {
		dataTableLabelProvider.setFormatter(formatter);
	}
}
