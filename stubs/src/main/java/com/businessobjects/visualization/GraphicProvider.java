/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization;

/**
 * The provider of a family of graphics.
 */
public class GraphicProvider {
	private final String id;

	public GraphicProvider(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
