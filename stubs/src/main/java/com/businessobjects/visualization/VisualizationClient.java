/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization;

/**
 * The entry point for a client of the engine.
 */
public class VisualizationClient {
	private final VisualizationEngine engine;

	public VisualizationClient(VisualizationEngine engine) {
		this.engine = engine;
	}

	public GraphicInstanceFactory getGraphicInstanceFactory() {
		return new GraphicInstanceFactory(engine);
	}

	public ResourceManager getResources() {
		return engine.getResources();
	}

	public GraphicDescription[] getGraphics() {
		return engine.getGraphics();
	}
}
