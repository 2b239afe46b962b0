/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.dataexchange;

import com.businessobjects.visualization.dataexchange.common.ClientInfoHolder;
import com.businessobjects.visualization.dataexchange.definition.DimensionLabels;

/**
 * One label of a dimension; the value is the label object the data adapter was given.
 */
public class DimensionLabelsContext {
	private final DimensionLabels dimensionLabels;
	private final Object value;

	public DimensionLabelsContext(DimensionLabels dimensionLabels, Object value) {
		this.dimensionLabels = dimensionLabels;
		this.value = value;
	}

	public DimensionLabels getDimensionLabels() {
		return dimensionLabels;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * @return always null: this stand-in attaches no client information
	 */
	public ClientInfoHolder getClientInfo() {
		return null;
	}
}
