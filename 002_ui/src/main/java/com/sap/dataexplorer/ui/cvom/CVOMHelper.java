/*
 * Turns tabular data into CVOM chart instances and renders them to bytes or SWT images.
 * getPossibleGraphics probes the engine with a descriptor built from dimension and measure counts,
 * and getPossibleChartTypes maps the graphic ids it returns onto known chart types. The two
 * builders, createDistinctValuesGraphicInstance and createGraphicInstance, each describe the
 * dataset, attach it to a new graphic instance, fill the data adapter, then apply a template, a
 * palette and properties that depend on the chart type. A built instance is then passed to
 * saveGraphicInstance or createImage, which render it; calls share nothing except the engine
 * singleton.
 */
package com.sap.dataexplorer.ui.cvom;

import com.businessobjects.visualization.GraphicDescription;
import com.businessobjects.visualization.GraphicInstance;
import com.businessobjects.visualization.VisualizationClient;
import com.businessobjects.visualization.VisualizationEngine;
import com.businessobjects.visualization.dataexchange.common.DataStructure;
import com.businessobjects.visualization.dataexchange.common.DataType;
import com.businessobjects.visualization.dataexchange.data.DataAdapter;
import com.businessobjects.visualization.dataexchange.data.impl.DoubleValueData;
import com.businessobjects.visualization.dataexchange.data.impl.StringLabelData;
import com.businessobjects.visualization.dataexchange.definition.AnalysisAxis;
import com.businessobjects.visualization.dataexchange.definition.DataDescriptor;
import com.businessobjects.visualization.dataexchange.definition.DatasetDescriptor;
import com.businessobjects.visualization.dataexchange.definition.DimensionLabels;
import com.businessobjects.visualization.dataexchange.definition.MeasureValues;
import com.businessobjects.visualization.dataexchange.definition.MeasureValuesGroup;
import com.businessobjects.visualization.formatting.defaultimpl.SimpleNumericFormatPattern;
import com.businessobjects.visualization.graphic.IRegion;
import com.businessobjects.visualization.graphic.VisuBool;
import com.businessobjects.visualization.graphic.VisuColor;
import com.businessobjects.visualization.graphic.VisuColorContent;
import com.businessobjects.visualization.graphic.VisuColorPalette;
import com.businessobjects.visualization.graphic.VisuFont;
import com.businessobjects.visualization.graphic.VisuInteger;
import com.businessobjects.visualization.graphic.VisuObjectType;
import com.businessobjects.visualization.graphic.VisuRGBA;
import com.businessobjects.visualization.graphic.VisuState;
import com.businessobjects.visualization.graphic.VisuString;
import com.businessobjects.visualization.graphic.resource.GraphicResource;
import com.businessobjects.visualization.rendering.RenderEngine;
import com.sap.dataexplorer.core.datatable.DataColumn;
import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.util.DataTableHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * All members are static and hold no state, so calls may come in any order; each method that needs
 * the engine creates its own VisualizationClient over VisualizationEngine.getInstance().
 */
public class CVOMHelper
{
  /**
   * Number pattern given to every MeasureValues built here, so the Count column of the
   * distinct-values chart and all measures of the general chart are formatted alike.
   */
  private static final String CVOM_NUMBER_FORMAT = "#,##0.##";

  /**
   * Get all possible CVOM graphics for the given number of dimension and
   * measures. The number of the dimension and measures are important since not
   * every graphic can handle every combination.
   * 
   * @param dimensionsCount
   *            The number of dimensions
   * @param measuresCount
   *            The number of measures
   * @return All possible graphics that are available as image output
   */
  public static List<GraphicDescription> getPossibleGraphics(
      int dimensionsCount, int measuresCount)
  {
    // The pie instance serves only as a probe: getPossibleGraphics on it reports which graphics
    // accept the descriptor set below, so the chart id asked for here does not limit the result to
    // pies.
    VisualizationClient client = new VisualizationClient(VisualizationEngine
        .getInstance());
    // create a new graphic instance and get the factory
    GraphicInstance inst = client.getGraphicInstanceFactory()
        .getGraphicInstance("businessgraphics/pie");

    // Create AnalysisAxis to specify data for the axis
    AnalysisAxis axis = new AnalysisAxis();
    // Only the number of dimensions and measures matters for the probe; each gets a distinct name
    // per index, and no data is ever set on the adapter.
    for (int i = 0; i < dimensionsCount; i++)
    {
      axis.addDimensionLabels(new DimensionLabels("Dim" + i,
          DataType.STRING, DataStructure.SIMPLE));
    }

    // Create a measure values group to specify value
    MeasureValuesGroup valGroup = new MeasureValuesGroup();
    valGroup.setGroupName("Values Group");
    for (int i = 0; i < measuresCount; i++)
    {
      valGroup.addMeasureValues(new MeasureValues("Measure" + i));
    }

    // Create a dataset descriptor
    DatasetDescriptor dsDescriptor = new DatasetDescriptor();
    dsDescriptor.addAxis(axis);
    dsDescriptor.addValueGroup(valGroup);

    // Set data descriptor on graphic instance
    DataDescriptor dataDescriptor = new DataDescriptor();
    dataDescriptor.setDatasetDescriptor(dsDescriptor);
    inst.setDataDescriptor(dataDescriptor);

    List<GraphicDescription> possibleGraphics = new ArrayList<GraphicDescription>();
    for (GraphicDescription graphDescription : inst.getPossibleGraphics())
    {
      // check if it is available as an image output
      if ((graphDescription.getAvailableOutputTypes() & 4) == 4)
      {
        possibleGraphics.add(graphDescription);
      }
    }
    return possibleGraphics;
  }

  /**
   * Wraps getPossibleGraphics and translates each graphic id through
   * ChartTypes.getChartTypeByName, keeping the engine's order; ids with no matching chart type
   * come back as null and are dropped, so the list may be shorter than the graphic list, or empty.
   */
  public static List<ChartType> getPossibleChartTypes(
      final int dimensionsCount, final int measuresCount)
  {
    final List<ChartType> foundChartTypes = new ArrayList<ChartType>();
    for (GraphicDescription graphDescription : getPossibleGraphics(
        dimensionsCount, measuresCount))
    {
      ChartType ct = ChartTypes.getChartTypeByName(graphDescription.getId());
      if (ct != null)
      {
        foundChartTypes.add(ct);
      }
    }
    return foundChartTypes;
  }

  /**
   * Builds a chart with one dimension and one measure from a table whose column 0 holds the
   * distinct value and column 1 its count, keeping at most segmentCount named segments and folding
   * the rest into one "[others]" segment. The title is always hidden, the size comes from the
   * arguments, the background is fixed to white, and pie-like charts show their values outside the
   * slices.
   */
  public static GraphicInstance createDistinctValuesGraphicInstance(
      final DataTable distinctDataTable, final String chartTypeId,
      final int segmentCount, final int width, final int height)
  {
    // create a new visualization client for integrating with CVOM
    VisualizationClient client = new VisualizationClient(VisualizationEngine
        .getInstance());

    // create a new graphic instance and get the factory
    GraphicInstance inst = client.getGraphicInstanceFactory()
        .getGraphicInstance(chartTypeId);

    // create DimensionLabels
    DimensionLabels dl = new DimensionLabels(distinctDataTable.getColumn(0)
        .getName(), DataType.STRING, DataStructure.SIMPLE);

    // Create AnalysisAxis to specify data for the axis
    AnalysisAxis axis = new AnalysisAxis();
    axis.addDimensionLabels(dl);

    // Create a MeasureValues to specify a single value
    MeasureValues mv = new MeasureValues("Count", null,
        new SimpleNumericFormatPattern(CVOM_NUMBER_FORMAT), true,
        1.7E308, 1.7E308);

    // Create a measure values group to specify value
    MeasureValuesGroup values = new MeasureValuesGroup();
    values.setGroupName("Group values 1");
    values.addMeasureValues(mv);

    // Create a dataset descriptor
    DatasetDescriptor dsDescriptor = new DatasetDescriptor();
    dsDescriptor.addAxis(axis);
    dsDescriptor.addValueGroup(values);

    // Set data descriptor on graphic instance
    DataDescriptor dataDescriptor = new DataDescriptor();
    dataDescriptor.setDatasetDescriptor(dsDescriptor);
    inst.setDataDescriptor(dataDescriptor);

    // retrieve the data adapter from the Graphic Instance
    DataAdapter dataAdapter = inst.getDataAdapter();

    // set a data on the data adapter for each dimension label
    String[] labels = null;
    double[] values1 = null;

    // The arrays need one extra slot only when rows will be left over for "[others]". Example: 10
    // rows and segmentCount 4 give arrays of length 5; 3 rows and segmentCount 8 give arrays of
    // length 3.
    if (segmentCount >= distinctDataTable.getRowCount())
    {
      labels = new String[distinctDataTable.getRowCount()];
      values1 = new double[distinctDataTable.getRowCount()];
    }
    else
    {
      labels = new String[segmentCount + 1];
      values1 = new double[segmentCount + 1];
    }

    // Number of rows copied one to one; with 10 rows and segmentCount 4 this is 4, and with
    // segmentCount 0 it is 0, so every row ends up in "[others]".
    int distinctValuesCount = Math.min(segmentCount,
        distinctDataTable.getRowCount());
    int i;
    int sum = 0;
    DataRow row;
    for (i = 0; i < distinctValuesCount; i++)
    {
      row = distinctDataTable.getRow(i);
      labels[i] = DataTableHelper.formatValue(row.getValue(0));
      values1[i] = DataTableHelper.getDouble(row.getValue(1));
    }

    // the remaining rows are summed up into a single "[others]" segment
    if (i < distinctDataTable.getRowCount())
    {
      for (int j = i; j < distinctDataTable.getRowCount(); j++)
      {
        sum += DataTableHelper.getDouble(distinctDataTable.getRow(j).getValue(
            1));
      }

      values1[i] = sum;
      labels[i++] = "[others]";
    }
    // set labels data
    dataAdapter.getDataset().getAxisList()[0].getDimensionLabelsList()[0]
        .setData(new StringLabelData(labels));

    // set values data
    dataAdapter.getDataset().getValueGroupList()[0].getMeasureValuesList()[0]
        .setData(new DoubleValueData(values1));

    // remove title
    inst.getGraphic().getRegion("root/title").setLayoutPolicy(
        IRegion.LAYOUT_POLICY_NEVER);

    // set the palette to "SAP Standard 2011"
    CVOMResourceHelper.applyPalette(inst, "SAP Standard 2011");
    // Template and palette are looked up by name through CVOMResourceHelper; here both names are
    // fixed, while createGraphicInstance takes them from the caller.
    CVOMResourceHelper.applyTemplate(inst, "standard");

    // Width and height are pixel sizes of the rendered output and go into the root properties
    // without any range check.
    inst.setPropertyValue("root", "Dimensions/size/pxwidth", new VisuInteger(
        width));
    inst.setPropertyValue("root", "Dimensions/size/pxheight", new VisuInteger(
        height));
    inst.setPropertyValue("root", "General/background-color", new VisuColor(255,
        255, 255, 255));
    inst.setPropertyValue("root", "graphiceffects/transparent", VisuBool.TRUE);

    // The ids are matched as exact strings; only these four get data labels placed outside, and
    // any other id leaves the label properties untouched.
    if (chartTypeId.equals("businessgraphics/pie")
        || chartTypeId.equals("businessgraphics/pie_with_depth")
        || chartTypeId.equals("businessgraphics/multipie")
        || chartTypeId.equals("businessgraphics/donut"))
    {
      inst.setPropertyValue("root", "DataLabels/showdata", VisuBool.TRUE);
      inst.setPropertyValue("root", "DataLabels/showdata/positioning",
          new VisuState("outside"));
    }

    // For vertical bars the legend region is hidden, while pie-like charts keep theirs.
    if (chartTypeId.equals("businessgraphics/vertical_bar"))
    {
      inst.getGraphic().getRegion("root/legend").setLayoutPolicy(
          IRegion.LAYOUT_POLICY_NEVER);
    }

    return inst;
  }

  /**
   * Renders the instance with the given mime type and writes the result in one call. The stream is
   * closed here after writing, so the caller must not write to it afterwards; if rendering or
   * writing throws, this method does not close it.
   */
  public static void saveGraphicInstance(OutputStream outStream,
      GraphicInstance instance, int mimeType) throws IOException
  {
    // Parameters check
    if (outStream == null)
      throw new IllegalArgumentException();
    if (instance == null)
      throw new IllegalArgumentException();

    // Rendering using the CVOM API
    RenderEngine rdr = instance.makeGraph(mimeType, false);
    // The rendered output is held as one byte array in memory before it is written.
    byte[] bytes = rdr.render();

    // Writing data out to stream
    outStream.write(bytes);
    outStream.close();
  }

  /**
   * Renders with output type 4, the value getPossibleGraphics tests for, and decodes the bytes
   * with SWT's ImageLoader. Display.getCurrent() is null off the UI thread, so this must run on
   * that thread, and the returned Image holds native resources the caller has to dispose.
   */
  public static Image createImage(GraphicInstance imgChart)
  {
    // Parameters check
    if (imgChart == null)
      throw new IllegalArgumentException();

    RenderEngine rdr = imgChart.makeGraph(4, false);
    byte[] bytes = rdr.render();
    ByteArrayInputStream stream = new ByteArrayInputStream(bytes);

    ImageLoader imgLoader = new ImageLoader();
    ImageData[] imgData = imgLoader.load(stream);
    // Only the first frame is used if the decoded data holds several.
    return new Image(Display.getCurrent(), imgData[0]);
  }

  /**
   * Builds a chart from caller-selected rows, where each row carries its dimension values first
   * and then its measure values, in the order of the dimensions and measures lists. At least one
   * measure is required, while dimensions may be empty but not null. Dual chart types get separate
   * palettes for their two y axes, other types get mainPaletteID alone, and fonts and data labels
   * are then set per chart type.
   */
  public static GraphicInstance createGraphicInstance(final DataTable dataTable,
      final List<? extends DataRow> rows, final List<DataColumn> dimensions,
      final List<DataColumn> measures, final String chartTypeId, final int width,
      final int height, String templateID, final String mainPaletteID,
      final String dualPaletteID, final String title, RGB backgroundRGB,
      final boolean isBackgroundTransparent, final boolean showLegend)
  {
    if (measures == null || measures.size() == 0)
    {
      throw new IllegalArgumentException(
          "measures cannot be null or empty");
    }

    // create a new visualization client for integrating with CVOM
    VisualizationClient client = new VisualizationClient(VisualizationEngine
        .getInstance());

    // create a new graphic instance and get the factory
    GraphicInstance inst = client.getGraphicInstanceFactory()
        .getGraphicInstance(chartTypeId);

    // Create AnalysisAxis to specify data for the axis
    AnalysisAxis axis = new AnalysisAxis();
    for (DataColumn dimension : dimensions)
    {
      axis.addDimensionLabels(new DimensionLabels(dimension.getName(),
          DataType.STRING, DataStructure.SIMPLE));
    }

    // Create a measure values group to specify value
    MeasureValuesGroup valGroup = new MeasureValuesGroup();
    valGroup.setGroupName("Values Group");
    for (int i = 0; i < measures.size(); i++)
    {
      MeasureValues mv = new MeasureValues(measures.get(i).getName(), null,
          new SimpleNumericFormatPattern(CVOM_NUMBER_FORMAT), true,
          1.7E308, 1.7E308);

      valGroup.addMeasureValues(mv);
    }

    // Create a dataset descriptor
    DatasetDescriptor dsDescriptor = new DatasetDescriptor();
    // A chart with no dimensions gets no axis at all rather than an empty one; the label loop
    // below then does not run, so getAxisList()[0] is never read in that case.
    if (axis.getDimensionLabels().size() > 0)
      dsDescriptor.addAxis(axis);
    dsDescriptor.addValueGroup(valGroup);

    // Set data descriptor on graphic instance
    DataDescriptor dataDescriptor = new DataDescriptor();
    dataDescriptor.setDatasetDescriptor(dsDescriptor);
    inst.setDataDescriptor(dataDescriptor);

    // load selected data from the data table
    final DataAdapter dataAdapter = inst.getDataAdapter();

    // The arrays are indexed column first and row second, so each inner array is the full series
    // for one dimension or measure, as StringLabelData and DoubleValueData take it.
    final String[][] dimensionsValues = new String[dimensions.size()][rows
        .size()];
    final double[][] measureValues = new double[measures.size()][rows.size()];
    for (int i = 0; i < rows.size(); i++)
    {
      final DataRow row = rows.get(i);
      for (int j = 0; j < dimensions.size(); j++)
      {
        dimensionsValues[j][i] = DataTableHelper.formatValue(row.getValue(j));
      }
      for (int j = 0; j < measures.size(); j++)
      {
        // Measures follow the dimensions within a row. Example: with 2 dimensions and 3 measures,
        // measure 0 is read from value index 2 and measure 2 from index 4.
        measureValues[j][i] = DataTableHelper.getDouble(row
            .getValue(j + dimensions.size()));
      }
    }
    // set labels data
    for (int i = 0; i < dimensions.size(); i++)
    {
      // Label list i follows the order the dimensions were added to the axis, so
      // dimensionsValues[i] lands on the labels for dimensions.get(i).
      dataAdapter.getDataset().getAxisList()[0].getDimensionLabelsList()[i]
          .setData(new StringLabelData(dimensionsValues[i]));
    }

    // set values data
    for (int i = 0; i < measures.size(); i++)
    {
      dataAdapter.getDataset().getValueGroupList()[0].getMeasureValuesList()[i]
          .setData(new DoubleValueData(measureValues[i]));
    }

    // apply the given template to the chart instance
    CVOMResourceHelper.applyTemplate(inst, templateID);

    // set color palette of the chart instance
    if (chartTypeId.equals("businessgraphics/dual_bar")
        || chartTypeId.equals("businessgraphics/dual_line")
        || chartTypeId.equals("businessgraphics/dual_combined_bar_line"))
    {
      // Both palette ids are looked up as COLORPALETTE resources and cast to VisuColorPalette; the
      // first color of each is then reused for the fonts and axis color of yaxis and yaxis2, so
      // each y axis is drawn in its palette's first color.
      GraphicResource group = inst.getResource(VisuObjectType.COLORPALETTE,
          mainPaletteID);
      VisuColorPalette primaryPalette = (VisuColorPalette) group
          .getVisuObject();

      group = inst.getResource(VisuObjectType.COLORPALETTE, dualPaletteID);
      VisuColorPalette secondaryPalette = (VisuColorPalette) group
          .getVisuObject();

      inst.setPropertyValue("root", "Palette/colorpalettemode/primarycolorpalette",
          primaryPalette);

      inst.setPropertyValue("root", "Palette/colorpalettemode/secondarycolorpalette",
          secondaryPalette);

      VisuColorContent primaryColorContent = ((VisuColor) primaryPalette
          .get(0)).getColorContent();
      VisuColorContent secondaryColorContent = ((VisuColor) secondaryPalette
          .get(0)).getColorContent();
      // A font takes a VisuRGBA color, so the axis coloring is applied only when both first
      // palette entries carry RGBA content; otherwise the two palettes are still set but no axis
      // fonts or colors are changed here.
      if ((primaryColorContent instanceof VisuRGBA)
          && (secondaryColorContent instanceof VisuRGBA))
      {
        VisuFont fontPrim = new VisuFont("Arial Unicode MS", 11.0, 1,
            (VisuRGBA) primaryColorContent);
        VisuFont fontSec = new VisuFont("Arial Unicode MS", 11.0, 1,
            (VisuRGBA) secondaryColorContent);

        inst.setPropertyValue("root/yaxis", "font", fontPrim);
        inst.setPropertyValue("root/yaxis2", "font", fontSec);
        inst.setPropertyValue("root/yaxis", "axis_color", primaryPalette
            .get(0));
        inst.setPropertyValue("root/yaxis2", "axis_color", secondaryPalette
            .get(0));
        inst.setPropertyValue("root/yaxis/title", "font", fontPrim);
        inst.setPropertyValue("root/yaxis2/title", "font", fontSec);
      }
    }
    else
    {
      // Non-dual charts take one palette by name through CVOMResourceHelper, and dualPaletteID is
      // not used.
      CVOMResourceHelper.applyPalette(inst, mainPaletteID);
    }

    // set the title on the chart instance
    if ((title != null) && (title.length() > 0))
    {
      inst.getGraphic().getRegion("root/title").setLayoutPolicy(
          IRegion.LAYOUT_POLICY_ALWAYS);
      inst.getGraphic().getRegion("root/title").setPropertyValue("label",
          new VisuString(title));
    }
    else
    {
      inst.getGraphic().getRegion("root/title").setLayoutPolicy(
          IRegion.LAYOUT_POLICY_NEVER);
    }

    // set the legend visibility on the chart instance
    if (!showLegend
        && (inst.getGraphic().getRegion("root/legend") != null))
    {
      inst.getGraphic().getRegion("root/legend").setLayoutPolicy(
          IRegion.LAYOUT_POLICY_NEVER);
    }

    // One font object is built here and passed to the title, legend, data labels and axes set
    // below.
    final VisuFont defaultFont = new VisuFont("Arial Unicode MS", 11.0, 1,
        new VisuRGBA(0, 0, 0, 0));

    inst.setPropertyValue("root", "Dimensions/size/pxwidth", new VisuInteger(
        width));
    inst.setPropertyValue("root", "Dimensions/size/pxheight", new VisuInteger(
        height));
    // backgroundRGB must not be null; the same color and alpha rule go to the title background and
    // the root background, with alpha 255 when isBackgroundTransparent is true and 0 otherwise.
    inst.setPropertyValue("root/title", "background-color", new VisuColor(
        backgroundRGB.red, backgroundRGB.green, backgroundRGB.blue,
        (isBackgroundTransparent) ? 255 : 0));
    inst.setPropertyValue("root/title", "text-align", new VisuState("hcenter"));
    inst.setPropertyValue("root/title", "font", defaultFont);

    inst.setPropertyValue("root", "General/background-color", new VisuColor(
        backgroundRGB.red, backgroundRGB.green, backgroundRGB.blue,
        (isBackgroundTransparent) ? 255 : 0));

    inst.setPropertyValue("root", "graphiceffects/transparent",
        VisuBool.valueOf(isBackgroundTransparent));

    // The branches below only decide which text elements get defaultFont: pie-like charts also
    // show outside data labels, treemap shows labels without positioning, heatmap sets label and
    // legend fonts, tagcloud and boxplot set nothing, and every other id, listed or not, sets the
    // x and y axis fonts.
    if (chartTypeId.equals("businessgraphics/pie")
        || chartTypeId.equals("businessgraphics/pie_with_depth")
        || chartTypeId.equals("businessgraphics/multipie")
        || chartTypeId.equals("businessgraphics/donut"))
    {
      inst.setPropertyValue("root", "DataLabels/showdata", VisuBool.TRUE);
      inst.setPropertyValue("root", "DataLabels/showdata/positioning",
          new VisuState("outside"));
      inst.setPropertyValue("root", "DataLabels/showdata/font", defaultFont);
      inst.setPropertyValue("root/legend", "font", defaultFont);

    }
    else if (chartTypeId.equals("businessgraphics/treemap"))
    {
      inst.setPropertyValue("root", "DataLabels/showdata", VisuBool.TRUE);
      inst.setPropertyValue("root", "DataLabels/showdata/font", defaultFont);
      inst.setPropertyValue("root/legend", "font", defaultFont);

    }
    else if (chartTypeId.equals("businessgraphics/heatmap"))
    {
      inst.setPropertyValue("root", "DataLabels/showdata/font", defaultFont);
      inst.setPropertyValue("root/legend", "font", defaultFont);

    }
    else if (chartTypeId.equals("businessgraphics/tagcloud"))
    { //No Labels
    }
    else if (chartTypeId.equals("businessgraphics/boxplot"))
    { //No Axis Labels
    }
    else if (chartTypeId.equals("businessgraphics/waterfall"))
    {
      inst.setPropertyValue("root/xaxis", "font", defaultFont);
      inst.setPropertyValue("root/yaxis", "font", defaultFont);
    }
    else if (chartTypeId.equals("businessgraphics/radar"))
    {
      inst.setPropertyValue("root/xaxis", "font", defaultFont);
      inst.setPropertyValue("root/yaxis", "font", defaultFont);
    }
    else if (chartTypeId.equals("businessgraphics/multiradar"))
    {
      inst.setPropertyValue("root/xaxis", "font", defaultFont);
      inst.setPropertyValue("root/yaxis", "font", defaultFont);
    }
    else if (chartTypeId.equals("businessgraphics/vertical_bar")
        || chartTypeId.equals("businessgraphics/vertical_stacked_bar")
        || chartTypeId.equals("businessgraphics/vertical_stacked_100_bar")
        || chartTypeId.equals("businessgraphics/dual_bar")
        || chartTypeId.equals("businessgraphics/3dbar")
        || chartTypeId.equals("businessgraphics/combined_bar_line")
        || chartTypeId.equals("businessgraphics/dual_combined_bar_line"))
    {
      inst.setPropertyValue("root/xaxis", "font", defaultFont);
      inst.setPropertyValue("root/yaxis", "font", defaultFont);
    }
    else if (chartTypeId.equals("businessgraphics/horizontal_bar")
        || chartTypeId.equals("businessgraphics/horizontal_stacked_bar")
        || chartTypeId.equals("businessgraphics/horizontal_stacked_100_bar"))
    {
      inst.setPropertyValue("root/xaxis", "font", defaultFont);
      inst.setPropertyValue("root/yaxis", "font", defaultFont);
    }
    else if (chartTypeId.equals("businessgraphics/line")
        || chartTypeId.equals("businessgraphics/dual_line")
        || chartTypeId.equals("businessgraphics/multi_line")
        || chartTypeId.equals("businessgraphics/surface")
        || chartTypeId.equals("businessgraphics/multi_surface"))
    {
      inst.setPropertyValue("root/xaxis", "font", defaultFont);
      inst.setPropertyValue("root/yaxis", "font", defaultFont);
    }
    else
    {
      inst.setPropertyValue("root/xaxis", "font", defaultFont);
      inst.setPropertyValue("root/yaxis", "font", defaultFont);
    }

    return inst;
  }
}
