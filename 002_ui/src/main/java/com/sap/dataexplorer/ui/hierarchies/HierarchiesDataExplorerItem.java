/*
 * A tab item that wraps a hierarchies composite and forwards the outline, query executor, row
 * limit, refresh, focus and log requests to it once it exists. Values given through init or
 * setMaxRows before createControl wait in fields and are pushed into the composite when
 * createControl builds it, so init may be called before or after the control is created. Until
 * then getLogEntries returns a fresh empty list, and refresh and setFocus do nothing.
 */
package com.sap.dataexplorer.ui.hierarchies;

import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.dataprovider.QueryExecutor;
import com.sap.dataexplorer.ui.DataExplorerIcons;
import com.sap.dataexplorer.ui.DataExplorerItem;
import com.sap.dataexplorer.ui.LogEntry;
import com.sap.dataexplorer.ui.exporters.HierarchyExporter;
import com.sap.dataexplorer.ui.exporters.XMLHierarchyExporter;
import com.sap.dataexplorer.ui.internal.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class HierarchiesDataExplorerItem extends DataExplorerItem {
	private Outline outline = null;
	private QueryExecutor queryExecutor = null;
	/**
	 * The exporter list is fixed here with a single XML exporter and is handed to the composite
	 * when it is created.
	 */
	private HierarchyExporter[] hierarchyExporters = new HierarchyExporter[] { new XMLHierarchyExporter() };
	private HierarchiesComposite hierarchiesComposite = null;

	public HierarchiesDataExplorerItem() {
		super(Messages.DATA_EXPLORER_HIERARCHIES_TAB_HIERARCHIES0, DataExplorerIcons.Small.getHierarchy(true));
	}

	@Override
	public void init(Outline outline, QueryExecutor queryExecutor) {
		this.outline = outline;
		this.queryExecutor = queryExecutor;
		// The composite only exists after createControl; before that the values are only kept in
		// the fields.
		if (hierarchiesComposite != null) {
			hierarchiesComposite.setOutline(outline);
			hierarchiesComposite.setQueryExecutor(queryExecutor);
		}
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
			hierarchiesComposite.refresh();
		}
	}

	public void createControl(Composite parent) {
		hierarchiesComposite = new HierarchiesComposite(parent, SWT.NONE, hierarchyExporters);
		// getMaxRows returns what setMaxRows stored through super earlier, so a limit set before
		// creation is not lost.
		hierarchiesComposite.setMaxRows(getMaxRows());
		// Replays a pending init; this is skipped when no query executor was given, even if an
		// outline was.
		if (this.queryExecutor != null)
			this.init(this.outline, this.queryExecutor);
	}

	public Control getControl() {
		return this.hierarchiesComposite;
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

	@Override
	public void dispose() {
		// Only the references are dropped before the base class disposal runs; a later
		// createControl would then skip the init replay.
		this.outline = null;
		this.queryExecutor = null;
		super.dispose();
	}

	public HierarchiesComposite getHierarchiesComposite() {
		return hierarchiesComposite;
	}
}
