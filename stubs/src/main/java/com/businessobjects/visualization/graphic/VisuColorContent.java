/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.graphic;

/**
 * What a colour is made of.
 */
public interface VisuColorContent {
}
