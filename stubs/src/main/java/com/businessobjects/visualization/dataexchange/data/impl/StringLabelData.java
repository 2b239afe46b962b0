/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.dataexchange.data.impl;

/**
 * The labels of one dimension, one per row.
 */
public class StringLabelData {
	private final String[] values;

	public StringLabelData(String[] values) {
		this.values = values;
	}

	public String[] getValues() {
		return values;
	}
}
