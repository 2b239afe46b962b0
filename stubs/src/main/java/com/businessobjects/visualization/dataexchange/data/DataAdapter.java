/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.dataexchange.data;

import com.businessobjects.visualization.dataexchange.definition.DatasetDescriptor;

/**
 * Gives access to the dataset of a graphic instance, so its labels and values can be filled.
 */
public class DataAdapter {
	private final DatasetDescriptor dataset;

	public DataAdapter(DatasetDescriptor dataset) {
		this.dataset = dataset;
	}

	public DatasetDescriptor getDataset() {
		return dataset;
	}
}
