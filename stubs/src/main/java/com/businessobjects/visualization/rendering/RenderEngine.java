/* Plain stand-in for the outside chart engine, written from this project's callers. */
package com.businessobjects.visualization.rendering;

import com.businessobjects.visualization.GraphicInstance;
import com.businessobjects.visualization.VisualizationEngine;
import com.businessobjects.visualization.dataexchange.DataContext;
import com.businessobjects.visualization.dataexchange.DimensionLabelsContext;
import com.businessobjects.visualization.dataexchange.MeasureValuesContext;
import com.businessobjects.visualization.dataexchange.definition.DatasetDescriptor;
import com.businessobjects.visualization.dataexchange.definition.DimensionLabels;
import com.businessobjects.visualization.dataexchange.definition.MeasureValues;
import com.businessobjects.visualization.dataexchange.definition.MeasureValuesGroup;
import com.businessobjects.visualization.formatting.defaultimpl.SimpleNumericFormatPattern;
import com.businessobjects.visualization.graphic.IRegion;
import com.businessobjects.visualization.graphic.Region;
import com.businessobjects.visualization.graphic.RegionCoordinates;
import com.businessobjects.visualization.graphic.VisuBool;
import com.businessobjects.visualization.graphic.VisuColor;
import com.businessobjects.visualization.graphic.VisuColorPalette;
import com.businessobjects.visualization.graphic.VisuInteger;
import com.businessobjects.visualization.graphic.VisuObject;
import com.businessobjects.visualization.graphic.VisuObjectType;
import com.businessobjects.visualization.graphic.VisuRGBA;
import com.businessobjects.visualization.graphic.VisuString;
import com.businessobjects.visualization.map.GraphicMap;
import com.businessobjects.visualization.map.IGraphicMap;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.widgets.Display;

/**
 * Draws a graphic instance as bars: one bar per row and measure, the row labels below, the value range on the left,
 * the measures as legend on the right and the title on top. The picture is encoded with SWT, so rendering must run
 * on the SWT UI thread.
 */
public class RenderEngine {
	/** The output types this engine can encode: 1 = BMP, 2 = JPEG, 4 = PNG. */
	public static final int OUTPUT_TYPES = 1 | 2 | 4;
	/** The root property holding the palette the series take their colours from. */
	public static final String PRIMARY_PALETTE = "Palette/colorpalettemode/primarycolorpalette";

	private static final Color WHITE = new Color(255, 255, 255);
	private static final Color BLACK = new Color(0, 0, 0);

	private final GraphicInstance instance;
	private final int outputType;
	private final boolean withGraphicMap;
	private IGraphicMap graphicMap;

	public RenderEngine(GraphicInstance instance, int outputType, boolean withGraphicMap) {
		this.instance = instance;
		this.outputType = outputType;
		this.withGraphicMap = withGraphicMap;
	}

	/**
	 * @return the encoded image
	 * @throws IllegalArgumentException if the output type is not one of {@link #OUTPUT_TYPES}
	 */
	public byte[] render() {
		int format = outputType == 1 ? SWT.IMAGE_BMP : outputType == 2 ? SWT.IMAGE_JPEG
				: outputType == 4 ? SWT.IMAGE_PNG : -1;
		if (format == -1) {
			throw new IllegalArgumentException("Output type not supported: " + outputType);
		}
		int width = Math.max(1, size("Dimensions/size/pxwidth", 400));
		int height = Math.max(1, size("Dimensions/size/pxheight", 300));

		DatasetDescriptor dataset = instance.getDataAdapter().getDataset();
		DimensionLabels[] dimensions = dataset.getAxisList().length > 0
				? dataset.getAxisList()[0].getDimensionLabelsList() : new DimensionLabels[0];
		List<MeasureValues> measures = new ArrayList<MeasureValues>();
		for (MeasureValuesGroup group : dataset.getValueGroupList()) {
			measures.addAll(Arrays.asList(group.getMeasureValuesList()));
		}
		int rows = 0;
		double min = 0;
		double max = 0;
		for (MeasureValues measure : measures) {
			rows = Math.max(rows, values(measure).length);
			for (double value : values(measure)) {
				if (Double.isFinite(value)) {
					min = Math.min(min, value);
					max = Math.max(max, value);
				}
			}
		}
		if (max == min) {
			max = min + 1;
		}
		SimpleNumericFormatPattern axisFormat = measures.isEmpty() ? null : measures.get(0).getFormat();
		VisuObject paletteValue = instance.getPropertyValue("root", PRIMARY_PALETTE);
		VisuColorPalette palette = (VisuColorPalette) (paletteValue instanceof VisuColorPalette ? paletteValue
				: VisualizationEngine.getInstance().getResources().getResources(VisuObjectType.COLORPALETTE)[0]
						.getVisuObject());
		VisuObject background = instance.getPropertyValue("root", "General/background-color");
		boolean showData = instance.getPropertyValue("root", "DataLabels/showdata") == VisuBool.TRUE;
		List<IRegion> regions = new ArrayList<IRegion>();

		Image image = new Image(Display.getDefault(), width, height);
		GC gc = new GC(image);
		try {
			gc.setBackground(background instanceof VisuColor ? color((VisuColor) background) : WHITE);
			gc.fillRectangle(0, 0, width, height);
			gc.setForeground(BLACK);
			// Below this size the picture is a thumbnail: bars only
			boolean text = width >= 100 && height >= 60;
			int pad = text ? 6 : 1;
			int lineHeight = gc.getFontMetrics().getHeight();
			int top = pad;
			int left = pad;
			int right = width - pad;
			int bottom = height - pad;
			if (text) {
				IRegion title = instance.getRegion("root/title");
				VisuObject label = title.getPropertyValue("label");
				if (title.getLayoutPolicy() != IRegion.LAYOUT_POLICY_NEVER && label instanceof VisuString
						&& ((VisuString) label).getValue() != null && !((VisuString) label).getValue().isEmpty()) {
					String s = ((VisuString) label).getValue();
					gc.drawText(s, (width - gc.textExtent(s).x) / 2, top, true);
					top += lineHeight + pad;
				}
				if (instance.getRegion("root/legend").getLayoutPolicy() != IRegion.LAYOUT_POLICY_NEVER) {
					int legendWidth = 0;
					for (MeasureValues measure : measures) {
						legendWidth = Math.max(legendWidth, gc.textExtent(measure.getId()).x);
					}
					right -= legendWidth + lineHeight + pad;
					for (int j = 0; j < measures.size(); j++) {
						int y = top + j * lineHeight;
						gc.setBackground(color(palette.get(j % palette.size())));
						gc.fillRectangle(right + pad, y + 3, lineHeight - 6, lineHeight - 6);
						gc.drawText(measures.get(j).getId(), right + pad + lineHeight - 2, y, true);
					}
				}
				String maxText = format(axisFormat, max);
				String minText = format(axisFormat, min);
				left += Math.max(gc.textExtent(maxText).x, gc.textExtent(minText).x) + pad;
				bottom -= lineHeight + pad;
				if (showData) {
					top += lineHeight;
				}
				gc.drawText(maxText, left - pad - gc.textExtent(maxText).x, top - lineHeight / 2, true);
				gc.drawText(minText, left - pad - gc.textExtent(minText).x, bottom - lineHeight / 2, true);
			}
			int plotWidth = Math.max(1, right - left);
			int plotHeight = Math.max(1, bottom - top);
			double slot = (double) plotWidth / Math.max(1, rows);
			double barWidth = slot * 0.8 / Math.max(1, measures.size());
			for (int i = 0; i < rows; i++) {
				for (int j = 0; j < measures.size(); j++) {
					double[] values = values(measures.get(j));
					if (i >= values.length || !Double.isFinite(values[i])) {
						continue;
					}
					double value = values[i];
					int x1 = left + (int) Math.round(slot * (i + 0.1) + barWidth * j);
					int x2 = Math.max(x1, left + (int) Math.round(slot * (i + 0.1) + barWidth * (j + 1)) - 1);
					int y1 = top + (int) Math.round((max - Math.max(value, 0)) / (max - min) * plotHeight);
					int y2 = Math.max(y1, top + (int) Math.round((max - Math.min(value, 0)) / (max - min) * plotHeight) - 1);
					gc.setBackground(color(palette.get(j % palette.size())));
					gc.fillRectangle(x1, y1, x2 - x1 + 1, y2 - y1 + 1);
					if (text && showData) {
						String s = format(measures.get(j).getFormat(), value);
						gc.drawText(s, (x1 + x2 + 1 - gc.textExtent(s).x) / 2, y1 - lineHeight, true);
					}
					List<DimensionLabelsContext> labels = new ArrayList<DimensionLabelsContext>();
					for (DimensionLabels dimension : dimensions) {
						if (dimension.getData() != null && i < dimension.getData().getValues().length) {
							labels.add(new DimensionLabelsContext(dimension, dimension.getData().getValues()[i]));
						}
					}
					DataContext context = new DataContext(labels.toArray(new DimensionLabelsContext[0]),
							new MeasureValuesContext[] { new MeasureValuesContext(measures.get(j), value, 1.7E308, true) });
					regions.add(new Region("root/plotarea/bar@" + regions.size(), regions.size(), context,
							new RegionCoordinates(RegionCoordinates.Shape.RECTANGLE, x1, y1, x2, y2)));
				}
				if (text) {
					String s = rowLabel(dimensions, i);
					while (s.length() > 1 && gc.textExtent(s).x > slot) {
						s = s.substring(0, s.length() - 1);
					}
					gc.drawText(s, left + (int) Math.round(slot * (i + 0.5)) - gc.textExtent(s).x / 2, bottom + pad, true);
				}
			}
			int zero = top + (int) Math.round(max / (max - min) * plotHeight);
			gc.drawLine(left, zero, left + plotWidth, zero);
			if (text) {
				gc.drawLine(left, top, left, top + plotHeight);
			}
		} finally {
			gc.dispose();
		}
		ImageLoader loader = new ImageLoader();
		loader.data = new ImageData[] { image.getImageData() };
		image.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		loader.save(out, format);
		if (withGraphicMap) {
			graphicMap = new GraphicMap(regions.toArray(new IRegion[0]));
		}
		return out.toByteArray();
	}

	/**
	 * @return the regions of the last rendered image, one per bar; null if none was asked for or nothing was rendered
	 */
	public IGraphicMap getGraphicMap() {
		return graphicMap;
	}

	private int size(String property, int defaultSize) {
		VisuObject value = instance.getPropertyValue("root", property);
		return value instanceof VisuInteger ? ((VisuInteger) value).getValue() : defaultSize;
	}

	private static double[] values(MeasureValues measure) {
		return measure.getData() != null ? measure.getData().getValues() : new double[0];
	}

	private static String rowLabel(DimensionLabels[] dimensions, int row) {
		StringBuilder sb = new StringBuilder();
		for (DimensionLabels dimension : dimensions) {
			if (dimension.getData() != null && row < dimension.getData().getValues().length) {
				sb.append(sb.length() > 0 ? " / " : "").append(dimension.getData().getValues()[row]);
			}
		}
		return sb.toString();
	}

	private static String format(SimpleNumericFormatPattern format, double value) {
		return format != null ? format.format(value) : String.valueOf(value);
	}

	private static Color color(VisuColor color) {
		VisuRGBA rgba = (VisuRGBA) color.getColorContent();
		return new Color(rgba.getRed(), rgba.getGreen(), rgba.getBlue());
	}
}
