package com.sap.dataexplorer.ui.rawdata;

import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.dataprovider.QueryExecutor;
import com.sap.dataexplorer.ui.DataExplorerIcons;
import com.sap.dataexplorer.ui.DataExplorerItem;
import com.sap.dataexplorer.ui.LogEntry;
import com.sap.dataexplorer.ui.QueryObjectFormatter;
import com.sap.dataexplorer.ui.exporters.DataTableExporter;
import com.sap.dataexplorer.ui.exporters.DelimitedTextDataTableExporter;
import com.sap.dataexplorer.ui.exporters.HTMLDataTableExporter;
import com.sap.dataexplorer.ui.exporters.XMLDataTableExporter;
import com.sap.dataexplorer.ui.internal.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Data explorer item for data result as part of the Data Explorer.
 */
public class RawDataDataExplorerItem extends DataExplorerItem {

	private Outline outline = null;
	private QueryExecutor queryExecutor = null;
	private QueryObjectFormatter formatter = null;
	/**
	 * Passed to the composite only when it is created, so a later setDataTableExporters does not
	 * reach an existing composite.
	 */
	private DataTableExporter[] dataTableExporters = {
		new DelimitedTextDataTableExporter(),
		new HTMLDataTableExporter(), new XMLDataTableExporter() };
	/**
	 * Read only in createControl; refreshes on open only if an executor is already set.
	 */
	private boolean autoRefreshOnOpen = false;

	private RawDataComposite rawDataComposite = null;

	/**
	 * Constructor.
	 */
	public RawDataDataExplorerItem() {
		super(Messages.DATA_EXPLORER_RESULTS_TAB_TITLE,
				DataExplorerIcons.Small.getTable(true));
	}

	/* (non-Javadoc)
	 * @see com.sap.dataexplorer.ui.DataExplorerItem#init(
	 *  com.sap.dataexplorer.core.dataprovider.Outline,
	 *  com.sap.dataexplorer.core.dataprovider.QueryExecutor)
	 */
	@Override
	public void init(Outline outline, QueryExecutor queryExecutor) {

		this.outline = outline;
		this.queryExecutor = queryExecutor;

		if (this.rawDataComposite != null) {
			this.rawDataComposite.setOutline(outline);
			this.rawDataComposite.setQueryExecutor(queryExecutor);
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.dataexplorer.ui.DataExplorerItem#getLogEntries()
	 */
	@Override
	public List<LogEntry> getLogEntries() {
		if(this.rawDataComposite != null)
			return rawDataComposite.getLogEntries();

		return new ArrayList<LogEntry>();
	}


	/* (non-Javadoc)
	 * @see com.sap.dataexplorer.ui.DataExplorerItem#refresh()
	 */
	@Override
	public void refresh() {

		if (this.rawDataComposite != null)
			this.rawDataComposite.refresh();
	}

	/**
	 * Creates the raw data composite, initializes it when a query executor
	 * is already set and optionally refreshes it.
	 * 
	 * @param parent
	 *            The parent composite.
	 */
	public void createControl(Composite parent) {

		// Row limit and formatter go in before init so a refresh right after uses them.
		this.rawDataComposite = new RawDataComposite(parent, SWT.NONE, this.dataTableExporters);
		this.rawDataComposite.setMaxRows(getMaxRows());
		this.rawDataComposite.setFormatter(this.formatter);

		// Auto refresh needs an executor, so it only happens when init has run with one.
		if (this.queryExecutor != null) {
			init(this.outline, this.queryExecutor);

			if (this.autoRefreshOnOpen)
				refresh();
		}
	}

	public Control getControl() {
		return this.rawDataComposite;
	}

	public void setFocus() {
		if (this.rawDataComposite != null)
			this.rawDataComposite.setFocus();
	}

	/* (non-Javadoc)
	 * @see com.sap.dataexplorer.ui.DataExplorerItem#setMaxRows(int)
	 */
	@Override
	public void setMaxRows(int maxRows) {

		super.setMaxRows(maxRows);

		if(this.rawDataComposite != null)
			this.rawDataComposite.setMaxRows(maxRows);
	}

	/* (non-Javadoc)
	 * @see com.sap.dataexplorer.ui.DataExplorerItem#dispose()
	 */
	@Override
	public void dispose() {

		this.outline = null;
		this.queryExecutor = null;

		this.formatter = null;

		// After dispose, getDataTableExporters returns null and createControl would pass null to
		// the composite.
		this.dataTableExporters = null;

		super.dispose();
	}

	/**
	 * Returns the UI data table item.
	 * 
	 * @return The {@link RawDataComposite} object.
	 */
	public RawDataComposite getResultsComposite() {
		// Null before createControl.
		return this.rawDataComposite;
	}

	/**
	 * Returns the query object formatter.
	 * 
	 * @return The query object formatter.
	 */
	public QueryObjectFormatter getFormatter() {
		return this.formatter;
	}

	/**
	 * Sets the query object formatter.
	 * 
	 * @param formatter
	 *            The query object formatter.
	 */
	public void setFormatter(QueryObjectFormatter formatter) {
		// Unlike the profiling item, this does not reach an existing composite; only a composite
		// created afterwards gets the new formatter.
		this.formatter = formatter;
	}

	/**
	 * Returns the data table exporters.
	 * 
	 * @return The array with data table exporters.
	 */
	public DataTableExporter[] getDataTableExporters() {
		return this.dataTableExporters;
	}

	/**
	 * Sets the data table exporters.
	 * 
	 * @param dataTableExporters
	 *            The array with data table exporters.
	 */
	public void setDataTableExporters(DataTableExporter[] dataTableExporters) {
		this.dataTableExporters = dataTableExporters;
	}

	/**
	 * Returns true if data will be automatically refresh when tab opens
	 * otherwise false.
	 * 
	 * @return true if data will be automatically refresh when tab opens
	 * otherwise false.
	 */
	public boolean isAutoRefreshOnOpen() {
		return this.autoRefreshOnOpen;
	}

	/**
	 * Sets if data will be automatically refresh when tab opens.
	 * 
	 * @param autoRefreshOnOpen
	 *            true will refresh otherwise false.
	 */
	public void setAutoRefreshOnOpen(boolean autoRefreshOnOpen) {
		this.autoRefreshOnOpen = autoRefreshOnOpen;
	}
}
