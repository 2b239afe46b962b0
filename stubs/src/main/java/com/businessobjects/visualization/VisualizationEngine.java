/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization;

import com.businessobjects.visualization.graphic.VisuColor;
import com.businessobjects.visualization.graphic.VisuColorPalette;
import com.businessobjects.visualization.graphic.VisuObjectType;
import com.businessobjects.visualization.graphic.resource.GraphicResource;
import com.businessobjects.visualization.rendering.RenderEngine;

/**
 * The engine: the graphics it offers and its shared resources. Every graphic is drawn as bars.
 */
public class VisualizationEngine {
	private static final String PROVIDER = "businessgraphics";
	private static final String[] GRAPHICS = { "heatmap", "treemap", "pie", "pie_with_depth", "multipie", "donut",
			"vertical_bar", "horizontal_bar", "dual_bar", "line", "multi_line", "dual_line", "surface", "multi_surface",
			"combined_bar_line", "dual_combined_bar_line", "vertical_stacked_bar", "vertical_stacked_100_bar",
			"horizontal_stacked_bar", "horizontal_stacked_100_bar", "3dbar", "boxplot", "radar", "multiradar", "tagcloud",
			"waterfall", "hierarchy", "scatter", "bubble", "polarscatter", "polarbubble" };
	private static final String PALETTE = "SAP Standard 2011";

	private static VisualizationEngine instance;

	private final GraphicDescription[] graphics = new GraphicDescription[GRAPHICS.length];
	private final ResourceManager resources;

	private VisualizationEngine() {
		GraphicProvider provider = new GraphicProvider(PROVIDER);
		for (int i = 0; i < GRAPHICS.length; i++) {
			graphics[i] = new GraphicDescription(PROVIDER + "/" + GRAPHICS[i], provider, RenderEngine.OUTPUT_TYPES);
		}
		VisuColorPalette palette = new VisuColorPalette(new VisuColor(0, 114, 178, 255), new VisuColor(230, 159, 0, 255),
				new VisuColor(0, 158, 115, 255), new VisuColor(204, 121, 167, 255), new VisuColor(86, 180, 233, 255),
				new VisuColor(213, 94, 0, 255), new VisuColor(240, 228, 66, 255), new VisuColor(100, 100, 100, 255));
		resources = new ResourceManager(new GraphicResource(VisuObjectType.COLORPALETTE, PALETTE, PALETTE, palette));
	}

	public static synchronized VisualizationEngine getInstance() {
		if (instance == null) {
			instance = new VisualizationEngine();
		}
		return instance;
	}

	public GraphicDescription[] getGraphics() {
		return graphics;
	}

	public ResourceManager getResources() {
		return resources;
	}
}
