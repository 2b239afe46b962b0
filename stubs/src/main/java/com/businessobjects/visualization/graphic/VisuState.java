/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.graphic;

/**
 * A property value taken from a fixed set of named states, such as "outside" or "hcenter".
 */
public class VisuState extends VisuObject {
	private final String value;

	public VisuState(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
