/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.graphic;

import com.businessobjects.visualization.dataexchange.DataContext;

import java.util.HashMap;
import java.util.Map;

/**
 * A region with its own properties.
 */
public class Region implements IRegion {
	private static final RegionDef NO_ACTIONS = new RegionDef();

	private final String id;
	private final int index;
	private final DataContext dataContext;
	private final RegionCoordinates[] coordinates;
	private final Map<String, VisuObject> properties = new HashMap<String, VisuObject>();
	private VisuState layoutPolicy;

	/**
	 * Creates a named part of a graphic.
	 */
	public Region(String id) {
		this(id, -1, null);
	}

	/**
	 * Creates a region of the graphic map; it is dynamic when it has a data context.
	 */
	public Region(String id, int index, DataContext dataContext, RegionCoordinates... coordinates) {
		this.id = id;
		this.index = index;
		this.dataContext = dataContext;
		this.coordinates = coordinates;
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public String getId() {
		return id;
	}

	@Override
	public DataContext getDataContext() {
		return dataContext;
	}

	@Override
	public boolean isDynamic() {
		return dataContext != null;
	}

	@Override
	public RegionDef getRegionDef() {
		return NO_ACTIONS;
	}

	@Override
	public RegionCoordinates[] getRegionCoordinates() {
		return coordinates;
	}

	@Override
	public VisuState getLayoutPolicy() {
		return layoutPolicy;
	}

	@Override
	public void setLayoutPolicy(VisuState policy) {
		layoutPolicy = policy;
	}

	@Override
	public VisuObject getPropertyValue(String property) {
		return properties.get(property);
	}

	@Override
	public void setPropertyValue(String property, VisuObject value) {
		properties.put(property, value);
	}
}
