/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization;

import com.businessobjects.visualization.dataexchange.data.DataAdapter;
import com.businessobjects.visualization.dataexchange.definition.DataDescriptor;
import com.businessobjects.visualization.dataexchange.definition.MeasureValuesGroup;
import com.businessobjects.visualization.graphic.Graphic;
import com.businessobjects.visualization.graphic.IRegion;
import com.businessobjects.visualization.graphic.VisuColorPalette;
import com.businessobjects.visualization.graphic.VisuObject;
import com.businessobjects.visualization.graphic.VisuObjectType;
import com.businessobjects.visualization.graphic.resource.GraphicResource;
import com.businessobjects.visualization.rendering.RenderEngine;

/**
 * A graphic with its data and settings. Settings are properties of regions, addressed by region path ("root",
 * "root/title", ...) and property name.
 */
public class GraphicInstance {
	private final VisualizationEngine engine;
	private final Graphic graphic = new Graphic();
	private DataDescriptor dataDescriptor;

	GraphicInstance(VisualizationEngine engine) {
		this.engine = engine;
	}

	public void setDataDescriptor(DataDescriptor dataDescriptor) {
		this.dataDescriptor = dataDescriptor;
	}

	/**
	 * @return the adapter that fills the dataset of the data descriptor
	 */
	public DataAdapter getDataAdapter() {
		return new DataAdapter(dataDescriptor.getDatasetDescriptor());
	}

	/**
	 * @return the graphics that can show the data described: all of them if there is a measure, none otherwise
	 */
	public GraphicDescription[] getPossibleGraphics() {
		for (MeasureValuesGroup group : dataDescriptor.getDatasetDescriptor().getValueGroupList()) {
			if (group.getMeasureValuesList().length > 0) {
				return engine.getGraphics();
			}
		}
		return new GraphicDescription[0];
	}

	public Graphic getGraphic() {
		return graphic;
	}

	public IRegion getRegion(String path) {
		return graphic.getRegion(path);
	}

	public void setPropertyValue(String regionPath, String property, VisuObject value) {
		graphic.getRegion(regionPath).setPropertyValue(property, value);
	}

	public VisuObject getPropertyValue(String regionPath, String property) {
		return graphic.getRegion(regionPath).getPropertyValue(property);
	}

	/**
	 * @return the engine resource of the given type and id, null if there is none
	 */
	public GraphicResource getResource(VisuObjectType type, String id) {
		return engine.getResources().getResource(type, id);
	}

	/**
	 * Sets the palette the series take their colours from.
	 */
	public void setColorPalette(VisuColorPalette palette) {
		setPropertyValue("root", RenderEngine.PRIMARY_PALETTE, palette);
	}

	/**
	 * @param outputType 1 = BMP, 2 = JPEG, 4 = PNG
	 * @param withGraphicMap true to also build the graphic map
	 */
	public RenderEngine makeGraph(int outputType, boolean withGraphicMap) {
		return new RenderEngine(this, outputType, withGraphicMap);
	}
}
