/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization;

import com.businessobjects.visualization.graphic.VisuObjectType;
import com.businessobjects.visualization.graphic.resource.GraphicResource;

import java.util.ArrayList;
import java.util.List;

/**
 * The shared resources of the engine.
 */
public class ResourceManager {
	private final GraphicResource[] resources;

	public ResourceManager(GraphicResource... resources) {
		this.resources = resources;
	}

	public GraphicResource[] getResources(VisuObjectType type) {
		List<GraphicResource> found = new ArrayList<GraphicResource>();
		for (GraphicResource resource : resources) {
			if (resource.getType() == type) {
				found.add(resource);
			}
		}
		return found.toArray(new GraphicResource[0]);
	}

	/**
	 * @return the resource of the given type and id, null if there is none
	 */
	public GraphicResource getResource(VisuObjectType type, String id) {
		for (GraphicResource resource : getResources(type)) {
			if (resource.getId().equals(id)) {
				return resource;
			}
		}
		return null;
	}
}
