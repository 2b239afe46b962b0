/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.map;

import com.businessobjects.visualization.graphic.IRegion;
import com.businessobjects.visualization.graphic.RegionCoordinates;

/**
 * A graphic map made of rectangle regions.
 */
public class GraphicMap implements IGraphicMap {
	private final IRegion[] regions;

	public GraphicMap(IRegion[] regions) {
		this.regions = regions;
	}

	@Override
	public IRegion[] getRegions() {
		return regions;
	}

	@Override
	public IRegion getRegion(int x, int y) {
		for (IRegion region : regions) {
			for (RegionCoordinates coordinates : region.getRegionCoordinates()) {
				int[] p = coordinates.getCoordinates();
				if (coordinates.getShape() == RegionCoordinates.Shape.RECTANGLE && x >= p[0] && y >= p[1] && x <= p[2]
						&& y <= p[3]) {
					return region;
				}
			}
		}
		return null;
	}
}
