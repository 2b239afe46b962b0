package com.sap.dataexplorer.ui.cvom;

import org.eclipse.swt.graphics.Image;

/**
 * A chart type: the chart engine's graphic id and its caption. The instances are the shared
 * constants of {@link ChartTypes}.
 */
public class ChartType {
	private final String name;
	private final String caption;

	/**
	 * @param name the graphic id, such as "businessgraphics/pie"
	 * @param caption the caption shown to the user
	 */
	public ChartType(String name, String caption) {
		this.name = name;
		this.caption = caption;
	}

	/**
	 * @return the graphic id
	 */
	public String getName() {
		return name;
	}

	public String getCaption() {
		return caption;
	}

	/**
	 * @return the shared 16 pixel image of this type, or null; not to be disposed
	 */
	public Image getImage() {
		// The image is owned by the shared map. An id without an entry gives null.
		return CVOMResourceHelper.getGraphicImagesMap16().get(name);
	}
}
