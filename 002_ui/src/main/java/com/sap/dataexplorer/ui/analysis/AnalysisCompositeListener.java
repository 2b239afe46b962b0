/*
 * Callback that receives the analysis composite whose analysis definition has changed.
 */
package com.sap.dataexplorer.ui.analysis;

public interface AnalysisCompositeListener {
	void analysisDefinitionChanged(AnalysisComposite analysisComposite);
}
