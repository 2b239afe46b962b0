package com.sap.dataexplorer.ui.profiling;

import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.dataprovider.QueryExecutor;
import com.sap.dataexplorer.ui.DataExplorerIcons;
import com.sap.dataexplorer.ui.DataExplorerItem;
import com.sap.dataexplorer.ui.LogEntry;
import com.sap.dataexplorer.ui.QueryObjectFormatter;
import com.sap.dataexplorer.ui.internal.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Data explorer item for profiling as part of the Data Explorer.
 */
public class ProfilingDataExplorerItem extends DataExplorerItem {

	private Outline outline;
	private QueryExecutor queryExecutor;
	private QueryObjectFormatter formatter;

	private ProfilingComposite distinctValuesComposite;

	/**
	 * Constructor.
	 */
	public ProfilingDataExplorerItem() {
		super(Messages.DATA_EXPLORER_DELEGATION_TAB_DISTINCT_VALUES,
				DataExplorerIcons.Small.getColumnStatistics(true));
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

		// The composite exists only after createControl; until then the values wait in the fields
		// and createControl applies them.
		if (this.distinctValuesComposite != null) {
			this.distinctValuesComposite.setOutline(outline);
			this.distinctValuesComposite.setQueryExecutor(queryExecutor);
		}
	}

	/* (non-Javadoc)
	 * @see com.sap.dataexplorer.ui.DataExplorerItem#getLogEntries()
	 */
	@Override
	public List<LogEntry> getLogEntries() {

		// Before createControl there is no composite, so a new empty list is returned.
		if (this.distinctValuesComposite != null)
			return distinctValuesComposite.getLogEntries();

		return new ArrayList<>();
	}

	/* (non-Javadoc)
	 * @see com.sap.dataexplorer.ui.DataExplorerItem#refresh()
	 */
	@Override
	public void refresh() {

		if(this.distinctValuesComposite != null)
			this.distinctValuesComposite.refresh();
	}

	/**
	 * Creates the profiling composite and initializes it when a query
	 * executor is already set.
	 * 
	 * @param parent
	 *            The parent composite.
	 */
	public void createControl(Composite parent) {

		// Formatter and row limit are pushed before init so the composite has them when it first
		// gets an executor.
		this.distinctValuesComposite = new ProfilingComposite(parent, SWT.NONE);
		this.distinctValuesComposite.setFormatter(this.formatter);
		this.distinctValuesComposite.setMaxRows(getMaxRows());

		// Without an executor nothing is handed over; a later init call sets outline and executor
		// on the new composite.
		if (this.queryExecutor != null)
			init(this.outline, this.queryExecutor);
	}

	public Control getControl() {
		return this.distinctValuesComposite;
	}

	public void setFocus() {

		if (this.distinctValuesComposite != null)
			this.distinctValuesComposite.setFocus();
	}

	/* (non-Javadoc)
	 * @see com.sap.dataexplorer.ui.DataExplorerItem#setMaxRows(int)
	 */
	@Override
	public void setMaxRows(int maxRows) {

		super.setMaxRows(maxRows);

		// The base class keeps the value so a composite created later starts with it through
		// getMaxRows.
		if (this.distinctValuesComposite != null)
			this.distinctValuesComposite.setMaxRows(maxRows);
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
		this.formatter = formatter;

		// The composite is created with the stored formatter, so this only needs to reach an
		// existing one.
		if (this.distinctValuesComposite != null)
			this.distinctValuesComposite.setFormatter(formatter);
	}

	/* (non-Javadoc)
	 * @see com.sap.dataexplorer.ui.DataExplorerItem#dispose()
	 */
	@Override
	public void dispose() {

		// Only references are dropped here; the composite is not disposed by this method.
		this.outline = null;
		this.queryExecutor = null;

		this.formatter = null;

		super.dispose();
	}
}
