/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.dataexchange.definition;

/**
 * Describes the data a graphic instance shows.
 */
public class DataDescriptor {
	private DatasetDescriptor datasetDescriptor;

	public DatasetDescriptor getDatasetDescriptor() {
		return datasetDescriptor;
	}

	public void setDatasetDescriptor(DatasetDescriptor datasetDescriptor) {
		this.datasetDescriptor = datasetDescriptor;
	}
}
