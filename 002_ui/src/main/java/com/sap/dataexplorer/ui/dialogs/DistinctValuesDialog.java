package com.sap.dataexplorer.ui.dialogs;

import com.businessobjects.visualization.GraphicInstance;
import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.util.DataTableDefaultComparator;
import com.sap.dataexplorer.core.util.DataTableHelper;
import com.sap.dataexplorer.ui.DataExplorerIcons;
import com.sap.dataexplorer.ui.cvom.CVOMHelper;
import com.sap.dataexplorer.ui.cvom.VisualizationComposite;
import com.sap.dataexplorer.ui.datatable.DataTableContentProvider;
import com.sap.dataexplorer.ui.datatable.DataTableLabelProvider;
import com.sap.dataexplorer.ui.internal.Fonts;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.ui.controls.swt.common.Colors;
import com.sap.ui.controls.swt.common.GraphicsHelper;

import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * A dialog displaying the distinct values for a selected column with their
 * count and distribution in % of all values. The values can be sorted with
 * regard to all three columns. The can also be displayed in form of a pie-chart
 * or bar-chart.
 * 
 */
public class DistinctValuesDialog extends Dialog
{
	// Controls
	private Button						radioTable		= null;
	private Button						radioPie		= null;
	private Button						radioBar		= null;
	private Composite					stackComposite	= null;
	private StackLayout					stackLayout		= null;
	private TableViewer					tableViewer		= null;
	private Table						table			= null;
	private DistinctValuesViewerSorter	sorter			= null;
	private VisualizationComposite		visualizationComposite	= null;
	private CLabel						labelCount		= null;
	private Button						buttonClose		= null;

	private DataTable					distinctDataTable	= null;
	/**
	 * Denominator for the distribution column: the number of source rows, or the sum of the count
	 * column. If it is zero, the percentage becomes NaN or infinity.
	 */
	private int							rowCount		= 0;
	/**
	 * Set before the dialog opens and read only while the controls are built, so changing it after
	 * open() does not update the count label.
	 */
	private boolean						partialResult	= false;

	/**
	 * Create the instance of the dialog in a modal fashion.
	 * 
	 * @param parentShell the parent shell
	 */
	public DistinctValuesDialog(Shell parentShell)
	{
		super(parentShell);
		// Adds resizing to the default modal shell style so the table and chart can grow with the
		// window.
		setShellStyle(getShellStyle() | SWT.RESIZE);
	}

	// Can not call super.createDialogArea(...), as the ok and cancel button
	// should not show up!
	/**
	 * Creates the dialog area of the parent.
	 * 
	 * @param parent the parent composite used for layouting
	 */
	@Override
	protected Control createContents(Composite parent)
	{
		// Overrides createContents instead of createDialogArea, so no button bar is built. The
		// Close button below is the only way to dismiss the dialog apart from the shell trim.
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));

		applyDialogFont(composite);
		initializeDialogUnits(composite);
		initializeControls(composite);
		initializeLayout(composite);

		return composite;
	}

	/**
	 * Overrides the initial size of the dialog.
	 * 
	 * @return  the Point to use as the initial dialog size
	 */
	@Override
	protected Point getInitialSize()
	{
		return new Point(400, 400);
	}

	/**
	 * Creates all the controls of the dialog and sets them up. Also adds
	 * listener to the controls to react.
	 * 
	 * @param parent the parent composite for the controls to create
	 */
	private void initializeControls(Composite parent)
	{
		String title = Messages.DISTINCT_VALUE_DIALOG_TITLE2;
		// Falls back to the generic title when no data was set or the table has no columns,
		// because the column name is needed for the bound title.
		if (distinctDataTable != null && distinctDataTable.getColumnsCount() > 0)
		{
			title = NLS.bind(Messages.DISTINCT_VALUE_DIALOG_TITLE, 
					distinctDataTable.getColumn(0).getName());
		}
		getShell().setText(title);

		radioTable = new Button(parent, SWT.RADIO);
		radioTable.setText(Messages.DISTINCT_VALUE_DIALOG_RADIO_TABLE);
		radioTable.setFont(Fonts.getDefaultBoldFont());
		radioTable.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				if (radioTable.getSelection())
				{
					// Switching back from a chart restores the table as the top control, then
					// re-packs because the resize listener skips packing while a chart is showing.
					stackLayout.topControl = table;
					stackComposite.layout();
					packColumns();
				}
			}
		});

		radioPie = new Button(parent, SWT.RADIO);
		radioPie.setText(Messages.DISTINCT_VALUE_DIALOG_RADIO_PIECHART);
		radioPie.setFont(Fonts.getDefaultBoldFont());
		radioPie.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				if (radioPie.getSelection())
				{
					// Builds the chart when the radio is selected, so the chart is sized to the
					// composite's current client area rather than a later size.
					updateChart("businessgraphics/pie");
				}
			}
		});
		
		radioBar = new Button(parent, SWT.RADIO);
		radioBar.setText(Messages.DISTINCT_VALUE_DIALOG_RADIO_BARCHART);
		radioBar.setFont(Fonts.getDefaultBoldFont());
		radioBar.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				if (radioBar.getSelection())
				{
					updateChart("businessgraphics/vertical_bar");
				}
			}
		});
		
		stackComposite = new Composite(parent, SWT.NONE);
		stackLayout = new StackLayout();
		stackComposite.setLayout(stackLayout);
		
		// SWT.VIRTUAL creates items lazily. Widths are set by packColumns instead of by packing to
		// content.
		tableViewer = new TableViewer(stackComposite, SWT.VIRTUAL | SWT.FULL_SELECTION | SWT.BORDER);
		tableViewer.setLabelProvider(new DataTableLabelProvider());
		tableViewer.setContentProvider(new DataTableContentProvider());
		table = tableViewer.getTable();
		table.setHeaderVisible(true);
		stackLayout.topControl = table;
		
		final TableColumn colValue = new TableColumn(table, SWT.NONE);
		colValue.setText(Messages.DISTINCT_VALUE_DIALOG_COL_VALUE);
		colValue.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				// Clicking the same header twice toggles the direction; clicking another header
				// starts that column ascending.
				sorter.doSort(0);
				tableViewer.refresh();
			}
		});

		final TableColumn colCount = new TableColumn(table, SWT.NONE);
		colCount.setText(Messages.DISTINCT_VALUE_DIALOG_COL_COUNT);
		colCount.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				sorter.doSort(1);
				tableViewer.refresh();
			}
		});

		final TableColumn colPercent = new TableColumn(table, SWT.NONE);
		colPercent.setText(Messages.DISTINCT_VALUE_DIALOG_COL_DISTRIBUTION);
		colPercent.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				sorter.doSort(2);
				tableViewer.refresh();
			}
		});
		
		// Shows the sort indicator only. The sorter has columnIndex -1 until a header is clicked,
		// so the initial order comes from sortDataTable in the setters.
		table.setSortColumn(colCount);
		table.setSortDirection(SWT.UP);
		// Draws the distribution column as a progress bar with the percentage as text
		table.addListener(SWT.PaintItem, new Listener() {
			
			public void handleEvent(Event event)
			{
				// Only the distribution column (index 2) is custom-painted; it has no label text
				// of its own and shows the count (value 1) relative to rowCount.
				if (event.index == 2)
				{
					GC gc = event.gc;
					TableItem item = (TableItem)event.item;
					
					DataRow dataRow = (DataRow)item.getData();
					int colWidth = colPercent.getWidth();
					double value = DataTableHelper.getDouble(dataRow.getValue(1));
					// Example: a count of 12 out of 48 rows gives 0.25, drawn as a quarter bar
					// with the text "25.0 %".
					double percentage = value / (double)rowCount;
					
					Color foreground = gc.getForeground();
					Color background = gc.getBackground();
					GraphicsHelper.drawProgressBar(gc,
							new Rectangle(event.x, event.y + 1, colWidth - 1, event.height - 2),
							percentage,
							new RGB(170, 170, 170),
							true);
					String text = String.format("%.1f %%", percentage * 100);
					Point size = event.gc.textExtent(text);
					// Centers the text vertically, and clamps the offset to 0 so text taller than
					// the row starts at the top instead of above it.
					int offset = Math.max(0, (event.height - size.y) / 2);
					gc.setForeground(Colors.Black);
					gc.drawText(text, event.x + (colPercent.getWidth() - size.x) / 2, event.y + offset, true);

					// Restores the GC colours, because the GC is shared with the rest of the item
					// painting.
					gc.setForeground(foreground);
					gc.setBackground(background);
				}
			}
		});

		table.addControlListener(new ControlAdapter() {
			public void controlResized(ControlEvent e)
			{
				// Skips re-packing while a chart is on top, since the table's client area is not
				// meaningful then.
				if (stackLayout.topControl == table)
				{
					packColumns();
				}
			}
		});
		
		// The sorter is created after the column listeners capture the field. This works because
		// the listeners read it only when clicked.
		sorter = new DistinctValuesViewerSorter();
		tableViewer.setSorter(sorter);
		
		visualizationComposite = new VisualizationComposite(stackComposite, SWT.BORDER);
		
		labelCount = new CLabel(parent, SWT.NONE);
		labelCount.setImage(DataExplorerIcons.Small.getViewData(true));
		labelCount.setFont(Fonts.getDefaultBoldFont());

		buttonClose = new Button(parent, SWT.NONE);
		buttonClose.setText(Messages.DISTINCT_VALUE_DIALOG_BTN_CLOSE);
		buttonClose.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e)
			{
				close();
			}
		});
		
		if (distinctDataTable != null)
		{
			tableViewer.setInput(distinctDataTable);
			if (partialResult)
			{
				labelCount.setText(NLS.bind(
						Messages.DISTINCT_VALUE_DIALOG_LBL_VALUES_FOUND_PARTIAL_RESULT,
						distinctDataTable.getRowCount()));
			}
			else
			{
				labelCount.setText(NLS.bind(
						Messages.DISTINCT_VALUE_DIALOG_LBL_VALUES_FOUND,
						distinctDataTable.getRowCount()));
			}
		}
	}
	
	/**
	 * Layout of the dialog controls to the parent frame.
	 * 
	 * @param parent the parent composite for the layout
	 */
	private void initializeLayout(Composite parent)
	{
		FormData data;
		parent.setLayout(new FormLayout());
		
		data = new FormData();
		data.left = new FormAttachment(0, 10);
		data.top = new FormAttachment(0, 10);
		radioTable.setLayoutData(data);
		
		data = new FormData();
		data.left = new FormAttachment(radioTable, 10);
		data.top = new FormAttachment(0, 10);
		radioPie.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(radioPie, 10);
		data.top = new FormAttachment(0, 10);
		radioBar.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(0, 10);
		data.right = new FormAttachment(100, -10);
		data.top = new FormAttachment(radioTable, 5);
		// The stack fills the space between the radio row and the Close button, so it resizes with
		// the shell.
		data.bottom = new FormAttachment(buttonClose, -5);
		stackComposite.setLayoutData(data);

		data = new FormData();
		data.left = new FormAttachment(0, 10);
		data.bottom = new FormAttachment(100, -10);
		labelCount.setLayoutData(data);

		data = new FormData();
		data.right = new FormAttachment(100, -10);
		// Keeps the button at least 80 pixels wide even if its label is shorter.
		data.width = Math.max(80, buttonClose.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
		data.bottom = new FormAttachment(100, -10);
		buttonClose.setLayoutData(data);
	}
	
	/**
	 * Updates the chart with the given chart type. The chart to display can be
	 * for example a pie chart or a bar chart. 
	 * 
	 * @param name the name of the chart to display, e.g. data/enhaneced or
	 *            businessgraphics/pie
	 */
	private void updateChart(String name)
	{
		// Passed on to the chart helper as the row limit for the chart.
		final int CHART_MAX_ROWS = 10;
		
		Rectangle rect = visualizationComposite.getClientArea();
		GraphicInstance graphicInstance = 
			CVOMHelper.createDistinctValuesGraphicInstance(
					distinctDataTable,
					name,
					CHART_MAX_ROWS,
					rect.width,
					rect.height);
		visualizationComposite.setGraphicInstance(graphicInstance);
		stackLayout.topControl = visualizationComposite;
		stackComposite.layout();
		visualizationComposite.redraw();
	}
	
	private void packColumns()
	{
		Rectangle rect = table.getClientArea();
		// The value column takes whatever is left after the fixed 70 and 100 pixel columns.
		// Example: a 400 pixel client area leaves 230. The width goes negative when the area is
		// under 170.
		table.getColumn(0).setWidth(rect.width - 170);
		table.getColumn(1).setWidth(70);
		table.getColumn(2).setWidth(100);
	}

	public class DistinctValuesViewerSorter extends ViewerSorter
	{
		private int columnIndex = -1;
		private boolean	ascending = true;
		
		private DataTableDefaultComparator comparator = new DataTableDefaultComparator();
		
		
		
		public void doSort(int column)
		{
			if (columnIndex == column)
			{
				ascending = !ascending;
				table.setSortColumn(table.getColumn(column));
				// SWT.DOWN is shown for ascending order and SWT.UP for descending.
				table.setSortDirection(ascending ? SWT.DOWN : SWT.UP);
			}
			else
			{
				columnIndex = column;
				ascending = true;
				table.setSortColumn(table.getColumn(column));
				table.setSortDirection(ascending ? SWT.DOWN : SWT.UP);
			}
		}
		
		/* (non-Javadoc)
		 * @see org.eclipse.jface.viewers.ViewerSorter#compare(org.eclipse.jface.viewers.Viewer, java.lang.Object, java.lang.Object)
		 */
		@Override
		public int compare(Viewer viewer, Object e1, Object e2)
		{
			int rc = 0;
			int index = columnIndex;
			
			// Column percent uses the data of column 1 (case of sorting)
			if (index == 2)
			{
				// The percentage is derived from the count with a single shared denominator, so
				// sorting by count gives the same order.
				index = 1;
			}
			
			// A negative index means no header has been clicked; returning 0 keeps the existing
			// order.
			if (index >= 0)
			{
				DataRow dataRow1 = (DataRow)e1;
				DataRow dataRow2 = (DataRow)e2;
				Object objectToCompare1 = dataRow1.getValue(index);
				Object objectToCompare2 = dataRow2.getValue(index);
				rc = comparator.compare(objectToCompare1, objectToCompare2);
				// If sorting is not ascending we have to reverse the result
				if (!ascending)
				{
					rc = -rc;
				}
			}

			return rc;
		}
	}

	/**
	 * Gets the data table that is currently displayed.
	 * 
	 * @return the distinct data table
	 */
	public DataTable getDistinctDataTable()
	{
		return distinctDataTable;
	}

	/**
	 * Sets the data table from which to calculate the distinct values of a
	 * given column and the specified rows.
	 * 
	 * @param dataTable the data table
	 * @param rows the rows to consider
	 * @param columnIndex the index of the column for which the distinct
	 *            values should be displayed
	 */
	public void setDataTable(DataTable dataTable, List<? extends DataRow> rows, int columnIndex)
	{
		if (dataTable == null)
		{
			throw new IllegalArgumentException("dataTable cannot be null");
		}
		if (columnIndex < 0 || columnIndex >= dataTable.getColumnsCount())
		{
			throw new IllegalArgumentException("columnIndex must be between 0 and the number of table columns");
		}
		
		// Uses only the given rows, not the whole table. The percentage base is rows.size(), so a
		// null rows list fails here after validation.
		this.distinctDataTable = DataTableHelper.getDistinctValuesTable(dataTable, rows, columnIndex);
		this.rowCount = rows.size();
		// Presorts by count (column 1). The boolean argument selects the direction used by the
		// helper.
		DataTableHelper.sortDataTable(this.distinctDataTable, 1, false);
	}

	/**
	 * Sets the data table that is already in the format for the distinct
	 * values.
	 * 
	 * Example:
	 * value			count
	 * ----------------------
	 * Trier			12
	 * HD				112
	 * 
	 * @param distinctDataTable the data table which already contains the
	 *            distinct values
	 */
	public void setDistinctDataTable(DataTable distinctDataTable)
	{
		if (distinctDataTable == null)
		{
			throw new IllegalArgumentException("distinctDataTable cannot be null");
		}
		// The required layout is value in column 0 and count in column 1, which is what the
		// painter and sorter index.
		if (distinctDataTable.getColumnsCount() != 2)
		{
			throw new IllegalArgumentException("distinctDataTable must have two columns");
		}
		
		this.distinctDataTable = distinctDataTable;
		
		// The total is the sum of the counts, truncated to int, and becomes the percentage base.
		// Example: 12 + 112 gives 124.
		this.rowCount = (int)DataTableHelper.getSumValue(this.distinctDataTable, 1);
		DataTableHelper.sortDataTable(this.distinctDataTable, 1, false);
	}

	public boolean isPartialResult()
	{
		return partialResult;
	}

	public void setPartialResult(boolean partialResult)
	{
		this.partialResult = partialResult;
	}
}
