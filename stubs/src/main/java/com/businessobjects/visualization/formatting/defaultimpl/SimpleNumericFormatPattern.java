/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.formatting.defaultimpl;

import java.text.DecimalFormat;

/**
 * A number format given as a decimal pattern such as "#,##0.##".
 */
public class SimpleNumericFormatPattern {
	private final String pattern;

	public SimpleNumericFormatPattern(String pattern) {
		this.pattern = pattern;
	}

	public String format(double value) {
		return new DecimalFormat(pattern).format(value);
	}
}
