/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.graphic;

/**
 * A plain red, green, blue and alpha colour. This stand-in draws opaque colours, so the alpha is not kept.
 */
public class VisuRGBA implements VisuColorContent {
	private final int red;
	private final int green;
	private final int blue;

	public VisuRGBA(int red, int green, int blue, int alpha) {
		this.red = red;
		this.green = green;
		this.blue = blue;
	}

	public int getRed() {
		return red;
	}

	public int getGreen() {
		return green;
	}

	public int getBlue() {
		return blue;
	}
}
