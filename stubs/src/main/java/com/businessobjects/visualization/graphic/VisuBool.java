/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.graphic;

/**
 * A boolean property value.
 */
public final class VisuBool extends VisuObject {
	public static final VisuBool TRUE = new VisuBool(true);
	public static final VisuBool FALSE = new VisuBool(false);

	private final boolean value;

	private VisuBool(boolean value) {
		this.value = value;
	}

	public static VisuBool valueOf(boolean value) {
		return value ? TRUE : FALSE;
	}

	public boolean getValue() {
		return value;
	}
}
