/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.map;

import com.businessobjects.visualization.graphic.IRegion;

/**
 * The regions of a rendered image.
 */
public interface IGraphicMap {
	IRegion[] getRegions();

	/**
	 * @return the region at the given image pixel, null if there is none
	 */
	IRegion getRegion(int x, int y);
}
