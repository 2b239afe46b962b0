/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.graphic;

/**
 * Kinds of shared graphic resources.
 */
public enum VisuObjectType {
	COLORPALETTE
}
