/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization;

/**
 * Describes a graphic the engine can create.
 */
public class GraphicDescription {
	private final String id;
	private final GraphicProvider provider;
	private final int availableOutputTypes;

	public GraphicDescription(String id, GraphicProvider provider, int availableOutputTypes) {
		this.id = id;
		this.provider = provider;
		this.availableOutputTypes = availableOutputTypes;
	}

	/**
	 * @return the graphic id, "provider/name"
	 */
	public String getId() {
		return id;
	}

	public GraphicProvider getProvider() {
		return provider;
	}

	/**
	 * @return the bit mask of the output types the graphic can be rendered to
	 */
	public int getAvailableOutputTypes() {
		return availableOutputTypes;
	}
}
