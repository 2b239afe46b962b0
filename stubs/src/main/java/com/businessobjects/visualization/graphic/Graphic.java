/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.graphic;

import java.util.HashMap;
import java.util.Map;

/**
 * The named regions of a graphic instance, created when first asked for.
 */
public class Graphic {
	private final Map<String, IRegion> regions = new HashMap<String, IRegion>();

	/**
	 * @return the region with the given path, such as "root" or "root/title"; never null
	 */
	public IRegion getRegion(String path) {
		IRegion region = regions.get(path);
		if (region == null) {
			region = new Region(path);
			regions.put(path, region);
		}
		return region;
	}

	/**
	 * Drops all region settings.
	 */
	public void restoreDefaultSettings() {
		regions.clear();
	}

	/**
	 * The template of this stand-in carries no settings of its own, so there is nothing to apply.
	 */
	public void initFromTemplate(VisuTemplate template) {
	}
}
