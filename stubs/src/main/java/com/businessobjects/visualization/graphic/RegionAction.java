/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.graphic;

import com.businessobjects.visualization.GraphicInstance;

/**
 * An action that can be run on a region of a graphic.
 */
public interface RegionAction {
	void execute(GraphicInstance instance, IRegion region);
}
