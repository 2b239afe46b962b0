/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.dataexchange.definition;

import java.util.ArrayList;
import java.util.List;

/**
 * An axis of a dataset, made of dimensions.
 */
public class AnalysisAxis {
	private final List<DimensionLabels> dimensionLabels = new ArrayList<DimensionLabels>();

	public void addDimensionLabels(DimensionLabels labels) {
		dimensionLabels.add(labels);
	}

	public List<DimensionLabels> getDimensionLabels() {
		return dimensionLabels;
	}

	public DimensionLabels[] getDimensionLabelsList() {
		return dimensionLabels.toArray(new DimensionLabels[0]);
	}
}
