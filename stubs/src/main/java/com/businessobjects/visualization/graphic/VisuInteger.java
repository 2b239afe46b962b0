/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.graphic;

/**
 * An integer property value.
 */
public class VisuInteger extends VisuObject {
	private final int value;

	public VisuInteger(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
