/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.dataexchange.definition;

import com.businessobjects.visualization.dataexchange.common.DataStructure;
import com.businessobjects.visualization.dataexchange.common.DataType;
import com.businessobjects.visualization.dataexchange.data.impl.StringLabelData;

/**
 * A dimension of an axis and its labels.
 */
public class DimensionLabels {
	private final String id;
	private StringLabelData data;

	public DimensionLabels(String id, DataType type, DataStructure structure) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public StringLabelData getData() {
		return data;
	}

	public void setData(StringLabelData data) {
		this.data = data;
	}
}
