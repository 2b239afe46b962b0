/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.dataexchange.definition;

import java.util.ArrayList;
import java.util.List;

/**
 * A named group of measures.
 */
public class MeasureValuesGroup {
	private String groupName;
	private final List<MeasureValues> measureValues = new ArrayList<MeasureValues>();

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void addMeasureValues(MeasureValues values) {
		measureValues.add(values);
	}

	public MeasureValues[] getMeasureValuesList() {
		return measureValues.toArray(new MeasureValues[0]);
	}
}
