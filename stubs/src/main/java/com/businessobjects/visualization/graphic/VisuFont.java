/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.graphic;

/**
 * A font property value. This stand-in draws all text in the default font, so the arguments are not kept.
 */
public class VisuFont extends VisuObject {
	public VisuFont(String face, double size, int style, VisuRGBA color) {
	}
}
