/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.dataexchange.definition;

import com.businessobjects.visualization.dataexchange.data.impl.DoubleValueData;
import com.businessobjects.visualization.formatting.defaultimpl.SimpleNumericFormatPattern;

/**
 * A measure and its values.
 */
public class MeasureValues {
	private final String id;
	private final SimpleNumericFormatPattern format;
	private DoubleValueData data;

	public MeasureValues(String id) {
		this(id, null, null, true, 1.7E308, 1.7E308);
	}

	/**
	 * The caption and the range arguments are taken but not used by this stand-in.
	 */
	public MeasureValues(String id, String caption, SimpleNumericFormatPattern format, boolean inclusive, double minValue,
			double maxValue) {
		this.id = id;
		this.format = format;
	}

	public String getId() {
		return id;
	}

	/**
	 * @return the number format of the values, null if none was given
	 */
	public SimpleNumericFormatPattern getFormat() {
		return format;
	}

	public DoubleValueData getData() {
		return data;
	}

	public void setData(DoubleValueData data) {
		this.data = data;
	}
}
