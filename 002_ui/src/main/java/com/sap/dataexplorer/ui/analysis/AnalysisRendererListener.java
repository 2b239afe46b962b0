package com.sap.dataexplorer.ui.analysis;

/**
 * Listener interface for listening the events inside a AnalysisRendererNavigatorItem
 *
 */
public interface AnalysisRendererListener {

	/**
	 * Alerted when the renderer state has been changed
	 * @param source
	 */
	public void rendererStateChanged(AnalysisRenderer source);
}
