/*
 * Explorer tab item that wraps an AnalysisComposite, set up by default with chart and table
 * renderers and three table exporters. The outline and query executor given to init are held until
 * createControl builds the composite. The composite then receives the formatter and the row limit,
 * and also the stored outline and executor if an executor was set. Definition-change events from
 * the composite are relayed to this item's own listener list. The formatter, renderers, exporters
 * and favorites flag are read only in createControl, so changing them afterwards does not reach an
 * existing composite.
 */
package com.sap.dataexplorer.ui.analysis;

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

public class AnalysisDataExplorerItem extends DataExplorerItem {
	private Outline outline = null;
	private QueryExecutor queryExecutor = null;
	private QueryObjectFormatter formatter = null;
	/**
	 * Default renderer set handed to the composite when it is created. setAnalysisRenderers
	 * rejects null, so this stays non-null until dispose clears it.
	 */
	private AnalysisRenderer[] analysisRenderers = new AnalysisRenderer[] { new ChartAnalysisRenderer(), new TableAnalysisRenderer() };
	private DataTableExporter[] dataTableExporters = new DataTableExporter[] { new DelimitedTextDataTableExporter(), new HTMLDataTableExporter(), new XMLDataTableExporter()};
	private boolean enableFavoritesSupport = true;
	
	private List<AnalysisCompositeListener> analysisCompositeListeners = new ArrayList<AnalysisCompositeListener>();
	
	private AnalysisComposite analysisComposite = null;
	
	public AnalysisDataExplorerItem() {
		super(Messages.DATA_EXPLORER_ANALYSIS_TAB_TITLE, DataExplorerIcons.Small.getBarChart(true));
	}
	
	/**
	 * Works before or after createControl. Before, the values are only stored and createControl
	 * replays them. After, they are pushed to the existing composite at once.
	 */
	public void init(Outline outline, QueryExecutor queryExecutor) {
		this.outline = outline;
		this.queryExecutor = queryExecutor;
		
		if(analysisComposite != null) {
			analysisComposite.setOutline(outline);
			analysisComposite.setQueryExecutor(queryExecutor);
		}
	}

	public void refresh() {
		if(analysisComposite != null)
			analysisComposite.refresh();
	}

	/**
	 * Returns a fresh empty list while no control exists, so callers never get null.
	 */
	public List<LogEntry> getLogEntries() { 
		if(analysisComposite != null)
			return analysisComposite.getLogEntries(); 
		
		return new ArrayList<LogEntry>();
	}

	public void createControl(Composite parent) {
		analysisComposite = new AnalysisComposite(parent, SWT.NONE, analysisRenderers, dataTableExporters, enableFavoritesSupport);

		analysisComposite.setFormatter(formatter);
		analysisComposite.setMaxRows(getMaxRows());

		// Replays init only if it ran with a non-null executor before the composite existed. An
		// outline stored without an executor is not forwarded.
		if(queryExecutor != null)
			init(outline, queryExecutor);
		
		// Relays the composite itself as the source, so outer listeners receive the
		// AnalysisComposite rather than this item.
		analysisComposite.addAnalysisCompositeListener(new AnalysisCompositeListener() {
			public void analysisDefinitionChanged(AnalysisComposite analysisComposite) {
				for (AnalysisCompositeListener listener : analysisCompositeListeners)
					listener.analysisDefinitionChanged(analysisComposite);
			}
		});
	}

	public Control getControl() { return analysisComposite; }

	public void setFocus() {
		if(analysisComposite != null)
			analysisComposite.setFocus();
	}

	/**
	 * Keeps the limit in the base item so a later createControl can read it through getMaxRows,
	 * and forwards it to a composite that already exists.
	 */
	public void setMaxRows(int maxRows) {
		super.setMaxRows(maxRows);
		if(analysisComposite != null)
			analysisComposite.setMaxRows(maxRows);
	}

	/**
	 * Drops the outline, executor, exporters and renderers before the base dispose runs. The
	 * renderer and exporter getters return null afterwards.
	 */
	public void dispose() {
		outline = null;
		queryExecutor = null;
		dataTableExporters = null;
		analysisRenderers = null;
		super.dispose();
	}

	public AnalysisComposite getAnalysisComposite() {
		return analysisComposite;
	}

	public QueryObjectFormatter getFormatter() {
		return formatter;
	}

	public void setFormatter(QueryObjectFormatter formatter) {
		this.formatter = formatter;
	}

	public AnalysisRenderer[] getAnalysisRenderers() {
		return analysisRenderers;
	}

	public void setAnalysisRenderers(AnalysisRenderer[] analysisRenderers) {
		if(analysisRenderers == null)
			throw new IllegalArgumentException();
	
		this.analysisRenderers = analysisRenderers;
	}

	public DataTableExporter[] getDataTableExporters() {
		return dataTableExporters;
	}

	public void setDataTableExporters(DataTableExporter[] dataTableExporters) {
		this.dataTableExporters = dataTableExporters;
	}

	public boolean isEnableFavoritesSupport() {
		return enableFavoritesSupport;
	}

	public void setEnableFavoritesSupport(boolean enableFavoritesSupport) {
		this.enableFavoritesSupport = enableFavoritesSupport;
	}
	
	/**
	 * Ignores duplicates, so a listener added twice is still notified once per event.
	 */
	public void addAnalysisCompositeListener(AnalysisCompositeListener analysisListener) {
		if(!analysisCompositeListeners.contains(analysisListener))
			analysisCompositeListeners.add(analysisListener);
	}

	public void removeAnalysisCompositeListener(AnalysisCompositeListener analysisListener) {
		if(analysisCompositeListeners.contains(analysisListener))
			analysisCompositeListeners.remove(analysisListener);
	}
}
