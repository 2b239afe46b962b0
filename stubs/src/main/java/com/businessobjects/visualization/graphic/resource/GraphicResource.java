/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.graphic.resource;

import com.businessobjects.visualization.graphic.VisuObject;
import com.businessobjects.visualization.graphic.VisuObjectType;

/**
 * A shared, named resource such as a colour palette.
 */
public class GraphicResource {
	private final VisuObjectType type;
	private final String id;
	private final String name;
	private final VisuObject visuObject;

	public GraphicResource(VisuObjectType type, String id, String name, VisuObject visuObject) {
		this.type = type;
		this.id = id;
		this.name = name;
		this.visuObject = visuObject;
	}

	public VisuObjectType getType() {
		return type;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public VisuObject getVisuObject() {
		return visuObject;
	}
}
