/*
 * Wraps a HierarchiesComposite as a hierarchies tab item that the hosting explorer drives. init
 * stores the outline and query executor, createControl builds the composite and pushes the
 * formatter, row limit and data provider into it, and refresh resends that same data provider.
 * Until createControl runs the composite is null, so the setters only record values and
 * getLogEntries returns a new empty list; after that, formatter and row-limit changes are
 * forwarded at once.
 */
package com.sap.dataexplorer.ui.view.hierarchies;

import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.dataprovider.QueryExecutor;
import com.sap.dataexplorer.ui.DataExplorerIcons;
import com.sap.dataexplorer.ui.DataExplorerItem;
import com.sap.dataexplorer.ui.LogEntry;
import com.sap.dataexplorer.ui.QueryObjectFormatter;
import com.sap.dataexplorer.ui.internal.Messages;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class HierarchiesDataExplorerItem extends DataExplorerItem {
	private Outline outline;
	private QueryExecutor queryExecutor;
	private Connection connection;
	private String path;
	private QueryObjectFormatter formatter;
	private HierarchiesComposite hierarchiesComposite;

	/**
	 * The connection and path stay fixed for the item's lifetime and are handed unchanged to the
	 * composite on createControl and on every refresh.
	 */
	public HierarchiesDataExplorerItem(Connection connection, String path) {
		super(Messages.DATA_EXPLORER_HIERARCHIES_TAB_HIERARCHIES0, DataExplorerIcons.Small.getHierarchy(true));
		this.connection = connection;
		this.path = path;
	}

	@Override
	public void init(Outline outline, QueryExecutor queryExecutor) {
		this.outline = outline;
		this.queryExecutor = queryExecutor;
	}

	@Override
	public List<LogEntry> getLogEntries() {
		if (hierarchiesComposite != null) {
			return hierarchiesComposite.getLogEntries();
		}
		return new ArrayList<LogEntry>();
	}

	@Override
	public void refresh() {
		if (hierarchiesComposite != null) {
			hierarchiesComposite.setDataProvider(outline, queryExecutor, connection, path);
		}
	}

	/**
	 * init should run first; otherwise outline and queryExecutor are still null when passed to
	 * setDataProvider.
	 */
	public void createControl(Composite parent) {
		hierarchiesComposite = new HierarchiesComposite(parent, SWT.NONE);
		hierarchiesComposite.setFormatter(formatter);
		hierarchiesComposite.setMaxRows(getMaxRows());
		hierarchiesComposite.setDataProvider(outline, queryExecutor, connection, path);

	}

	/**
	 * Returns null until createControl has run.
	 */
	public Control getControl() {
		return hierarchiesComposite;
	}

	public void setFocus() {
		if (hierarchiesComposite != null) {
			hierarchiesComposite.setFocus();
		}
	}

	@Override
	public void setMaxRows(int maxRows) {
		super.setMaxRows(maxRows);
		if (hierarchiesComposite != null) {
			hierarchiesComposite.setMaxRows(maxRows);
		}
	}

	public QueryObjectFormatter getFormatter() {
		return formatter;
	}

	public void setFormatter(QueryObjectFormatter formatter) {
		this.formatter = formatter;
		if (hierarchiesComposite != null) {
			hierarchiesComposite.setFormatter(formatter);
		}
	}

	@Override
	public void dispose() {
		// Only the outline, executor and formatter are released here; the connection, path and
		// composite reference remain set.
		this.outline = null;
		this.queryExecutor = null;
		this.formatter = null;
		super.dispose();
	}
}
