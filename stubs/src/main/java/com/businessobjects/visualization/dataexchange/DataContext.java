/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.dataexchange;

/**
 * The labels and values a region of a graphic stands for.
 */
public class DataContext {
	private final DimensionLabelsContext[] dimensionLabelsContexts;
	private final MeasureValuesContext[] measureValuesContexts;

	public DataContext(DimensionLabelsContext[] dimensionLabelsContexts, MeasureValuesContext[] measureValuesContexts) {
		this.dimensionLabelsContexts = dimensionLabelsContexts;
		this.measureValuesContexts = measureValuesContexts;
	}

	public DimensionLabelsContext[] getDimensionLabelsContexts() {
		return dimensionLabelsContexts;
	}

	public MeasureValuesContext[] getMeasureValuesContexts() {
		return measureValuesContexts;
	}
}
