package com.sap.dataexplorer.ui.dialogs;

import com.sap.dataexplorer.ui.DataExplorerHelper;
import com.sap.dataexplorer.ui.DataExplorerIcons;
import com.sap.dataexplorer.ui.LogEntry;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.ui.controls.swt.common.SelectionHelper;
import com.sap.ui.controls.swt.composites.viewers.TableViewerCompositeEx;
import com.sap.ui.controls.swt.dialogs.TextDialog;
import com.sap.ui.controls.swt.jface.AbstractTableViewerSorter;
import com.sap.ui.controls.swt.jface.ListContentProvider;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Table view of a list of LogEntry objects with date, elapsed time and message columns. The list
 * is shared with the caller, not copied, so the clear toolbar action empties the caller's list
 * too.
 */
public class LogEntriesComposite extends Composite {

	// Attributes
	List<LogEntry> logEntries = null;
	private int tableStyle;
	private TableViewerCompositeEx tableViewerCompositeLogEntries = null;
	private TableViewer tableViewerLogEntries = null;
	private Table tableLogEntries = null;
	private LogEntriesViewerSorter sorter = null;
	private SimpleDateFormat simpleDateFormat = null;

	/**
	 * Log entries composite constructor.
	 * 
	 * @param parent
	 * @param style
	 */
	public LogEntriesComposite(Composite parent, int style, int tableStyle) {
		super(parent, style);
		this.tableStyle = tableStyle;
		// Pattern letter S is milliseconds without padding, so 5 ms prints as "12:00:00 5", not
		// "12:00:00 005".
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss S"); //$NON-NLS-1$
		// Controls are built before setLayout, so the table viewer composite becomes the only
		// child that the FillLayout stretches over this composite.
		initializeControls(this);
		setLayout(new FillLayout());
	}

	/**
	 * Initialize the components.
	 * 
	 * @param parent
	 */
	private void initializeControls(Composite parent) {
		// Log entries table viewer composite
		tableViewerCompositeLogEntries = new TableViewerCompositeEx(parent, SWT.NONE, tableStyle) {
			/*
			 * (non-Javadoc)
			 * 
			 * @see com.sap.ui.controls.swt.composites.viewers.TableViewerCompositeEx#updateTableToolbarItems()
			 */
			protected void updateTableToolbarItems() {
				// The super call runs first so the clear item is appended after the standard
				// toolbar items.
				super.updateTableToolbarItems();

				// Clear log entries
				ToolItem itemClearEntries = new ToolItem(getTableToolbar(), SWT.NONE);
				itemClearEntries.setImage(DataExplorerIcons.Small.getDelete(true));
				itemClearEntries.setText(Messages.LOG_DIALOG_ITEM_CLEAR_LOG_ENTRIES);
				itemClearEntries.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent e) {
						// Clearing works on the caller's list in place. logEntries is null until
						// setLogEntries is called, so this action needs that call to have happened
						// first.
						logEntries.clear();
						refresh();
					}
				});
			}
		};
		tableViewerCompositeLogEntries.setVisibleToolBarSeparator(false);
		tableViewerCompositeLogEntries.setVisibleRefresh(false);
		tableViewerCompositeLogEntries.setVisibleSort(false);

		// Log entries table viewer
		tableViewerLogEntries = tableViewerCompositeLogEntries.getTableViewer();
		tableLogEntries = tableViewerLogEntries.getTable();
		tableLogEntries.setHeaderVisible(true);
		tableLogEntries.setLinesVisible(true);

		// Sorter
		sorter = new LogEntriesViewerSorter(tableLogEntries);
		// Set before the columns exist. The header listeners below only change the sort column,
		// and refresh applies the new order.
		tableViewerLogEntries.setSorter(sorter);

		// Date column
		TableColumn colDate = new TableColumn(tableLogEntries, SWT.NONE);
		colDate.setText(Messages.LOG_DIALOG_COL_DATE);
		colDate.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				sorter.doSort(0);
				tableViewerLogEntries.refresh();
			}
		});

		// Elapsed Time column
		TableColumn colElapsedTime = new TableColumn(tableLogEntries, SWT.RIGHT);
		colElapsedTime.setText(Messages.LOG_DIALOG_COL_ELAPSED_TIME);
		colElapsedTime.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				sorter.doSort(1);
				tableViewerLogEntries.refresh();
			}
		});

		// Message column
		TableColumn colMessage = new TableColumn(tableLogEntries, SWT.NONE);
		colMessage.setText(Messages.LOG_DIALOG_COL_MESSAGE);
		colMessage.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				sorter.doSort(2);
				tableViewerLogEntries.refresh();
			}
		});

		// Content provider
		tableViewerLogEntries.setContentProvider(new ListContentProvider());

		// Label provider
		tableViewerLogEntries.setLabelProvider(new ITableLabelProvider() {
			public String getColumnText(Object element, int columnIndex) {
				if (element instanceof LogEntry) {
					LogEntry logEntry = (LogEntry) element;

					// Column indexes 0, 1 and 2 match the order in which the columns were created
					// above. Reordering the columns means changing this method, doCompare and the
					// header listeners together.
					if (columnIndex == 0)
						return simpleDateFormat.format(logEntry.getDate());
					else if (columnIndex == 1 && !logEntry.isStart()) {
						// A start entry leaves the elapsed cell empty instead of showing a gap
						// measured against the entry before it.
						long elapsedMillis = getElapsedMillis(logEntry);
						return DataExplorerHelper.getElapsedTime(elapsedMillis);
					} else if (columnIndex == 2)
						return logEntry.getMessage() != null ? logEntry.getMessage() : ""; //$NON-NLS-1$
				}
				return ""; //$NON-NLS-1$
			}

			@Override
			public Image getColumnImage(Object element, int columnIndex) {
				if (columnIndex == 0)
					return DataExplorerIcons.DataTypes.getDateTime(true);
				return null;
			}

			@Override
			public void addListener(ILabelProviderListener listener) {
			}

			@Override
			public void removeListener(ILabelProviderListener listener) {
			}

			@Override
			public void dispose() {
			}

			@Override
			public boolean isLabelProperty(Object element, String property) {
				return false;
			}
		});

		tableViewerLogEntries.addDoubleClickListener(new IDoubleClickListener() {

			public void doubleClick(DoubleClickEvent event) {
				// A double click opens the full message, which helps when it is too long for the
				// packed column.
				LogEntry logEntry = (LogEntry) SelectionHelper.getSelectedObject(tableViewerLogEntries.getSelection(), LogEntry.class);
				if (logEntry != null) {
					TextDialog dlg = new TextDialog(getShell(), Messages.LOG_DIALOG_TEXT_DLG_TITLE, logEntry.getMessage());
					dlg.open();
				}
			}
		});
	}

	/**
	 * Returns the elapsed time since the previous log entry.
	 * 
	 * @param logEntry
	 *            the log entry
	 * @return <code>long</code> value with the elapsed milliseconds
	 */
	private long getElapsedMillis(LogEntry logEntry) {
		// The gap is measured against the predecessor in logEntries order, not the displayed sort
		// order. The first entry, or an entry that is not in the list, gives 0. For example,
		// entries at 10:00:00.000 and 10:00:01.250 give 1250 for the second.
		Date previousDate = null;
		// indexOf uses equals and scans the list, so each call is linear in the list size, and
		// equal entries all resolve to the first match.
		int index = logEntries.indexOf(logEntry);
		if (index > 0)
			previousDate = logEntries.get(index - 1).getDate();

		if (previousDate != null)
			return logEntry.getDate().getTime() - previousDate.getTime();

		return 0;
	}

	/**
	 * Pack the columns of the table viewer.
	 */
	private void packColumns() {
		// Each column is sized to its current content, so it has to run again after the input
		// changes.
		for (TableColumn col : tableLogEntries.getColumns())
			col.pack();
	}

	/**
	 * Table viewer sorter for log entries columns.
	 */
	public class LogEntriesViewerSorter extends AbstractTableViewerSorter {

		/**
		 * Viewer sorter class constructor.
		 * 
		 * @param table
		 *            uncomposite swt table
		 */
		public LogEntriesViewerSorter(Table table) {
			super(table);
		}

		// Methods

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.sap.ui.controls.swt.jface.AbstractTableViewerSorter#doCompare(int, java.lang.Object, java.lang.Object)
		 */
		@Override
		public int doCompare(int columnIndex, Object e1, Object e2) {
			LogEntry logEntry1 = (LogEntry) e1;
			LogEntry logEntry2 = (LogEntry) e2;

			// The date comparison assumes every entry has a non-null date.
			if (columnIndex == 0)
				// Date
				return logEntry1.getDate().compareTo(logEntry2.getDate());
			else if (columnIndex == 1)
				// Elapsed Time
				return (int) (getElapsedMillis(logEntry1) - getElapsedMillis(logEntry2));
			else if (columnIndex == 2) {
				// Message, a missing message sorts as empty text
				String message1 = logEntry1.getMessage() != null ? logEntry1.getMessage() : ""; //$NON-NLS-1$
				String message2 = logEntry2.getMessage() != null ? logEntry2.getMessage() : ""; //$NON-NLS-1$
				return message1.compareToIgnoreCase(message2);
			} else
				return 0;
		}
	}

	/**
	 * Returns the table viewer composite of the log entries.
	 * 
	 * @return table viewer composite of the log entries
	 */
	public TableViewerCompositeEx getTableViewerCompositeLogEntries() {
		return tableViewerCompositeLogEntries;
	}

	/**
	 * Returns the log entries table viewer.
	 * 
	 * @return the log entries table viewer
	 */
	public TableViewer getTableViewerLogEntries() {
		return tableViewerLogEntries;
	}

	/**
	 * Returns the list of log entries.
	 * 
	 * @return the list of log entries
	 */
	public List<LogEntry> getLogEntries() {
		return logEntries;
	}

	/**
	 * Sets the list of log entries.
	 * 
	 * @param logEntries
	 *            to set the log entries
	 */
	public void setLogEntries(List<LogEntry> logEntries) {
		// Must not be null, because size() is called below.
		this.logEntries = logEntries;

		// Add the list of log entries to the table viewer for this child
		tableViewerLogEntries.setInput(logEntries);
		// Reveal last item
		if (logEntries.size() > 0)
			tableViewerLogEntries.reveal(logEntries.get(logEntries.size() - 1));
		// Update the columns size
		packColumns();
	}

}
