/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization;

import com.businessobjects.visualization.dataexchange.common.DataStructure;
import com.businessobjects.visualization.dataexchange.common.DataType;
import com.businessobjects.visualization.dataexchange.data.impl.DoubleValueData;
import com.businessobjects.visualization.dataexchange.data.impl.StringLabelData;
import com.businessobjects.visualization.dataexchange.definition.AnalysisAxis;
import com.businessobjects.visualization.dataexchange.definition.DataDescriptor;
import com.businessobjects.visualization.dataexchange.definition.DatasetDescriptor;
import com.businessobjects.visualization.dataexchange.definition.DimensionLabels;
import com.businessobjects.visualization.dataexchange.definition.MeasureValues;
import com.businessobjects.visualization.dataexchange.definition.MeasureValuesGroup;
import com.businessobjects.visualization.graphic.VisuInteger;

/**
 * Creates graphic instances.
 */
public class GraphicInstanceFactory {
	private final VisualizationEngine engine;

	GraphicInstanceFactory(VisualizationEngine engine) {
		this.engine = engine;
	}

	/**
	 * @return a new, empty instance of the graphic; every graphic of this stand-in is drawn as bars, so the id
	 *         makes no difference
	 */
	public GraphicInstance getGraphicInstance(String graphicId) {
		return new GraphicInstance(engine);
	}

	/**
	 * @return an instance of the graphic filled with a few sample values, sized for a preview image
	 */
	public GraphicInstance getSampleImage(String graphicId, int width, int height) {
		GraphicInstance instance = getGraphicInstance(graphicId);
		DimensionLabels labels = new DimensionLabels("Sample", DataType.STRING, DataStructure.SIMPLE);
		labels.setData(new StringLabelData(new String[] { "A", "B", "C", "D" }));
		AnalysisAxis axis = new AnalysisAxis();
		axis.addDimensionLabels(labels);
		MeasureValues values = new MeasureValues("Value");
		values.setData(new DoubleValueData(new double[] { 3, 5, 2, 4 }));
		MeasureValuesGroup group = new MeasureValuesGroup();
		group.addMeasureValues(values);
		DatasetDescriptor dataset = new DatasetDescriptor();
		dataset.addAxis(axis);
		dataset.addValueGroup(group);
		DataDescriptor descriptor = new DataDescriptor();
		descriptor.setDatasetDescriptor(dataset);
		instance.setDataDescriptor(descriptor);
		instance.setPropertyValue("root", "Dimensions/size/pxwidth", new VisuInteger(width));
		instance.setPropertyValue("root", "Dimensions/size/pxheight", new VisuInteger(height));
		return instance;
	}
}
