/*
 * Base for analysis renderers. It keeps a listener list without duplicates, plus the outline and
 * data table last passed to update. Subclasses call fireRendererStateChanged to notify each
 * registered listener, in the order they were added, with this renderer as the source.
 */
package com.sap.dataexplorer.ui.analysis;

import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.query.Query;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractAnalysisRenderer implements AnalysisRenderer {
	private List<AnalysisRendererListener> analysisRendererListeners = new ArrayList<AnalysisRendererListener>();

	protected Outline outline;
	protected DataTable dataTable = null;
	
	public AbstractAnalysisRenderer() {}

	public void addRendererListener(AnalysisRendererListener listener) {
		if(!analysisRendererListeners.contains(listener))
			analysisRendererListeners.add(listener);		
	}

	public void removeRendererListener(AnalysisRendererListener listener) {
		if(analysisRendererListeners.contains(listener))
			analysisRendererListeners.remove(listener);		
	}

	protected void fireRendererStateChanged(){
		for (AnalysisRendererListener listener : analysisRendererListeners)
			listener.rendererStateChanged(this);
	}
	
	/**
	 * A null outline keeps the previous one, but the data table is always replaced, so passing
	 * null clears it. The query argument is not stored.
	 */
	public void update(Outline outline, Query query, DataTable dataTable) {
		if(outline != null)
			this.outline = outline;
	
		this.dataTable = dataTable;
	}
}
