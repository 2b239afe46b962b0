/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.graphic;

/**
 * A colour property value.
 */
public class VisuColor extends VisuObject {
	private final VisuRGBA colorContent;

	public VisuColor(int red, int green, int blue, int alpha) {
		colorContent = new VisuRGBA(red, green, blue, alpha);
	}

	public VisuColorContent getColorContent() {
		return colorContent;
	}
}
