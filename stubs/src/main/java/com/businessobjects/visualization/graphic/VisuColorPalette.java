/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.graphic;

/**
 * An ordered list of colours; the series of a graphic take them in turn.
 */
public class VisuColorPalette extends VisuObject {
	private final VisuColor[] colors;

	public VisuColorPalette(VisuColor... colors) {
		this.colors = colors;
	}

	public VisuColor get(int index) {
		return colors[index];
	}

	public int size() {
		return colors.length;
	}
}
