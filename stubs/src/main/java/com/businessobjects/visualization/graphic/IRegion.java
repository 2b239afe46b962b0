/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.graphic;

import com.businessobjects.visualization.dataexchange.DataContext;

/**
 * A part of a graphic: either a named part such as "root/title", or a drawn shape of the graphic map.
 */
public interface IRegion {
	VisuState LAYOUT_POLICY_ALWAYS = new VisuState("always");
	VisuState LAYOUT_POLICY_NEVER = new VisuState("never");

	/**
	 * @return the index in the graphic map, -1 for named parts
	 */
	int getIndex();

	String getId();

	/**
	 * @return the data the region stands for, null if none
	 */
	DataContext getDataContext();

	/**
	 * @return true if the region stands for data
	 */
	boolean isDynamic();

	RegionDef getRegionDef();

	RegionCoordinates[] getRegionCoordinates();

	VisuState getLayoutPolicy();

	void setLayoutPolicy(VisuState policy);

	VisuObject getPropertyValue(String property);

	void setPropertyValue(String property, VisuObject value);
}
