/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.dataexchange;

import com.businessobjects.visualization.dataexchange.definition.MeasureValues;

/**
 * One value, or range of values, of a measure; 1.7E308 stands for no value or no upper bound.
 */
public class MeasureValuesContext {
	private final MeasureValues measureValues;
	private final double value;
	private final double maxValue;
	private final boolean inclusive;

	public MeasureValuesContext(MeasureValues measureValues, double value, double maxValue, boolean inclusive) {
		this.measureValues = measureValues;
		this.value = value;
		this.maxValue = maxValue;
		this.inclusive = inclusive;
	}

	public MeasureValues getMeasureValues() {
		return measureValues;
	}

	public double getValue() {
		return value;
	}

	public double getMaxValue() {
		return maxValue;
	}

	public boolean isInclusive() {
		return inclusive;
	}
}
