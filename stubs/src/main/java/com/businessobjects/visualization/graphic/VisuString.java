/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.graphic;

/**
 * A text property value.
 */
public class VisuString extends VisuObject {
	private final String value;

	public VisuString(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
