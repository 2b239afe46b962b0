/*
 * Single-method callback that tells listeners the raw data definition has changed.
 */
package com.sap.dataexplorer.ui.rawdata;

public interface RawDataCompositeListener {

	public void rawDataDefinitionChanged();

}
