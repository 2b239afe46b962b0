/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.graphic;

/**
 * Base type of the values of graphic properties.
 */
public abstract class VisuObject {
}
