/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.dataexchange.data.impl;

/**
 * The values of one measure, one per row.
 */
public class DoubleValueData {
	private final double[] values;

	public DoubleValueData(double[] values) {
		this.values = values;
	}

	public double[] getValues() {
		return values;
	}
}
