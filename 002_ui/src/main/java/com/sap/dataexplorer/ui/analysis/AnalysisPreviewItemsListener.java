package com.sap.dataexplorer.ui.analysis;

/**
 * Listener interface for listening the events inside a AnalysisPreviewItemsComposite class
 *
 */
public interface AnalysisPreviewItemsListener {

	/**
	 * Alerted when a preview item has been removed from the container
	 * @param item
	 */
	public void previewItemRemoved(AnalysisPreviewItem item);
	
	
	/**
	 * Alerted when a preview item has been clicked
	 * @param item
	 */
	public void previewItemClicked(AnalysisPreviewItem item);
}
