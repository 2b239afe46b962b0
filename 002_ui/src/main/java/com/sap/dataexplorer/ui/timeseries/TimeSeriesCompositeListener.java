/*
 * Callback interface for reacting when a time series definition changes.
 */
package com.sap.dataexplorer.ui.timeseries;

public interface TimeSeriesCompositeListener {
	void timeSeriesDefinitionChanged();
}
