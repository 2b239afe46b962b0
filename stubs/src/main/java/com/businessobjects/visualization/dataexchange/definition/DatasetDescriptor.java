/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.dataexchange.definition;

import java.util.ArrayList;
import java.util.List;

/**
 * The axes and measure groups of a dataset.
 */
public class DatasetDescriptor {
	private final List<AnalysisAxis> axes = new ArrayList<AnalysisAxis>();
	private final List<MeasureValuesGroup> valueGroups = new ArrayList<MeasureValuesGroup>();

	public void addAxis(AnalysisAxis axis) {
		axes.add(axis);
	}

	public void addValueGroup(MeasureValuesGroup group) {
		valueGroups.add(group);
	}

	public AnalysisAxis[] getAxisList() {
		return axes.toArray(new AnalysisAxis[0]);
	}

	public MeasureValuesGroup[] getValueGroupList() {
		return valueGroups.toArray(new MeasureValuesGroup[0]);
	}
}
