/*
 * Holds the UI bundle's PNG icons as static JFace image descriptors and hands out SWT images built
 * from them. Each nested group class resolves its descriptors once, the first time that group is
 * loaded, by calling getImageDescriptor with a path under the bundle's icons folder. A path that
 * cannot be resolved is logged and replaced by the missing-image descriptor, so the constants are
 * not left null. Every getter passes its descriptor to getPooledImage, which returns either a
 * shared image cached in the registry map or a new image that the caller owns. Pooled images stay
 * alive until dispose() releases them all and empties the cache.
 */
package com.sap.dataexplorer.ui;

import com.sap.dataexplorer.ui.internal.Activator;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * Simple icon registry and lookup facility
 */
public final class DataExplorerIcons {
	/**
	 * Bundle id used to look up icon files. It must match the plugin that ships the icons folder.
	 */
	private static final String PLUGIN_ID	= "com.sap.dataexplorer.ui";
	
	/**
	 * Chart-type icons read from icons/Charts. The same chart names recur in Charts24, where they
	 * point at the icons/Charts24 folder, so choosing the class chooses the file set. All fields
	 * here are resolved in this class's static initializer, the first time any member of Charts is
	 * touched. A missing file is logged rather than thrown, so a bad path cannot stop the class
	 * from loading.
	 */
	public static final class Charts {
		/**
		 * Private so the group is never instantiated; it only carries static descriptors and
		 * getters.
		 */
		private Charts() {
		}
		
		/**
		 * The leading underscore is needed because a Java identifier cannot begin with a digit;
		 * the file itself is 3DBar.png.
		 */
		public static final ImageDescriptor _3_D_BAR 						= getImageDescriptor("icons/Charts/3DBar.png");
		/**
		 * With isPooled true, repeated calls return the same Image object, held by the registry,
		 * and the caller must not dispose it. For example, two calls to getPie(true) yield one
		 * instance. With isPooled false, each call builds a new Image, and the caller must dispose
		 * it when done.
		 */
		public static Image get3DBar(final boolean isPooled) {
			// The flag is passed through unchanged, and the descriptor is the static field above,
			// already resolved when Charts was initialized.
			return getPooledImage(isPooled, _3_D_BAR);
		}
		public static final ImageDescriptor BOX_PLOT 						= getImageDescriptor("icons/Charts/BoxPlot.png");
		public static Image getBoxPlot(final boolean isPooled) {
			return getPooledImage(isPooled, BOX_PLOT);
		}
		public static final ImageDescriptor BUBBLE 							= getImageDescriptor("icons/Charts/Bubble.png");
		public static Image getBubble(final boolean isPooled) {
			return getPooledImage(isPooled, BUBBLE);
		}
		public static final ImageDescriptor COMBINED_BAR_LINE 				= getImageDescriptor("icons/Charts/CombinedBarLine.png");
		public static Image getCombinedBarLine(final boolean isPooled) {
			return getPooledImage(isPooled, COMBINED_BAR_LINE);
		}
		public static final ImageDescriptor DONUT 							= getImageDescriptor("icons/Charts/Donut.png");
		public static Image getDonut(final boolean isPooled) {
			return getPooledImage(isPooled, DONUT);
		}
		/**
		 * DUAL_BAR exists only in this group; Charts24 offers DUAL_VERTICAL_BAR instead, so code
		 * that switches between the two groups has to map this name itself.
		 */
		public static final ImageDescriptor DUAL_BAR 						= getImageDescriptor("icons/Charts/DualBar.png");
		public static Image getDualBar(final boolean isPooled) {
			return getPooledImage(isPooled, DUAL_BAR);
		}
		public static final ImageDescriptor DUAL_COMBINED_BAR_LINE 			= getImageDescriptor("icons/Charts/DualCombinedBarLine.png");
		public static Image getDualCombinedBarLine(final boolean isPooled) {
			return getPooledImage(isPooled, DUAL_COMBINED_BAR_LINE);
		}
		public static final ImageDescriptor DUAL_LINE 						= getImageDescriptor("icons/Charts/DualLine.png");
		public static Image getDualLine(final boolean isPooled) {
			return getPooledImage(isPooled, DUAL_LINE);
		}
		/**
		 * HeatMap.png exists under both chart folders; only the folder in the path tells this
		 * descriptor apart from Charts24.HEAT_MAP.
		 */
		public static final ImageDescriptor HEAT_MAP 						= getImageDescriptor("icons/Charts/HeatMap.png");
		public static Image getHeatMap(final boolean isPooled) {
			return getPooledImage(isPooled, HEAT_MAP);
		}
		public static final ImageDescriptor HORIZONTAL_BAR 					= getImageDescriptor("icons/Charts/HorizontalBar.png");
		public static Image getHorizontalBar(final boolean isPooled) {
			return getPooledImage(isPooled, HORIZONTAL_BAR);
		}
		/**
		 * Here the 100 sits in the middle of both the constant name and the file name
		 * (HorizontalStacked100Bar.png). Charts24 instead uses HORIZONTAL_STACKED_BAR100 with
		 * HorizontalStackedBar100.png, so a constant and its file must be renamed together.
		 */
		public static final ImageDescriptor HORIZONTAL_STACKED100_BAR 		= getImageDescriptor("icons/Charts/HorizontalStacked100Bar.png");
		public static Image getHorizontalStacked100Bar(final boolean isPooled) {
			return getPooledImage(isPooled, HORIZONTAL_STACKED100_BAR);
		}
		public static final ImageDescriptor HORIZONTAL_STACKED_BAR 			= getImageDescriptor("icons/Charts/HorizontalStackedBar.png");
		public static Image getHorizontalStackedBar(final boolean isPooled) {
			return getPooledImage(isPooled, HORIZONTAL_STACKED_BAR);
		}
		public static final ImageDescriptor LINE 							= getImageDescriptor("icons/Charts/Line.png");
		public static Image getLine(final boolean isPooled) {
			return getPooledImage(isPooled, LINE);
		}
		public static final ImageDescriptor MULTI_PIE 						= getImageDescriptor("icons/Charts/MultiPie.png");
		public static Image getMultiPie(final boolean isPooled) {
			return getPooledImage(isPooled, MULTI_PIE);
		}
		public static final ImageDescriptor MULTI_RADAR 					= getImageDescriptor("icons/Charts/MultiRadar.png");
		public static Image getMultiRadar(final boolean isPooled) {
			return getPooledImage(isPooled, MULTI_RADAR);
		}
		public static final ImageDescriptor PIE 							= getImageDescriptor("icons/Charts/Pie.png");
		public static Image getPie(final boolean isPooled) {
			return getPooledImage(isPooled, PIE);
		}
		public static final ImageDescriptor PIE_WITH_DEPTH 					= getImageDescriptor("icons/Charts/PieWithDepth.png");
		public static Image getPieWithDepth(final boolean isPooled) {
			return getPooledImage(isPooled, PIE_WITH_DEPTH);
		}
		/**
		 * POLAR_BUBBLE and POLAR_SCATTER appear only in this group; Charts24 has no polar entries.
		 */
		public static final ImageDescriptor POLAR_BUBBLE 					= getImageDescriptor("icons/Charts/PolarBubble.png");
		public static Image getPolarBubble(final boolean isPooled) {
			return getPooledImage(isPooled, POLAR_BUBBLE);
		}
		public static final ImageDescriptor POLAR_SCATTER 					= getImageDescriptor("icons/Charts/PolarScatter.png");
		public static Image getPolarScatter(final boolean isPooled) {
			return getPooledImage(isPooled, POLAR_SCATTER);
		}
		public static final ImageDescriptor RADAR 							= getImageDescriptor("icons/Charts/Radar.png");
		public static Image getRadar(final boolean isPooled) {
			return getPooledImage(isPooled, RADAR);
		}
		public static final ImageDescriptor SCATTER 						= getImageDescriptor("icons/Charts/Scatter.png");
		public static Image getScatter(final boolean isPooled) {
			return getPooledImage(isPooled, SCATTER);
		}
		public static final ImageDescriptor SURFACE 						= getImageDescriptor("icons/Charts/Surface.png");
		public static Image getSurface(final boolean isPooled) {
			return getPooledImage(isPooled, SURFACE);
		}
		public static final ImageDescriptor TAG_CLOUD 						= getImageDescriptor("icons/Charts/TagCloud.png");
		public static Image getTagCloud(final boolean isPooled) {
			return getPooledImage(isPooled, TAG_CLOUD);
		}
		public static final ImageDescriptor TREE_MAP 						= getImageDescriptor("icons/Charts/TreeMap.png");
		public static Image getTreeMap(final boolean isPooled) {
			return getPooledImage(isPooled, TREE_MAP);
		}
		public static final ImageDescriptor VERTICAL_BAR 					= getImageDescriptor("icons/Charts/VerticalBar.png");
		public static Image getVerticalBar(final boolean isPooled) {
			return getPooledImage(isPooled, VERTICAL_BAR);
		}
		/**
		 * Same naming as the horizontal variant above: the 100 comes before Bar here but after it
		 * in Charts24.VERTICAL_STACKED_BAR100.
		 */
		public static final ImageDescriptor VERTICAL_STACKED100_BAR 		= getImageDescriptor("icons/Charts/VerticalStacked100Bar.png");
		public static Image getVerticalStacked100Bar(final boolean isPooled) {
			return getPooledImage(isPooled, VERTICAL_STACKED100_BAR);
		}
		public static final ImageDescriptor VERTICAL_STACKED_BAR 			= getImageDescriptor("icons/Charts/VerticalStackedBar.png");
		/**
		 * Like every getter in these groups, it only chooses a descriptor; all caching, fallback
		 * and logging happen in getPooledImage and the helpers below it.
		 */
		public static Image getVerticalStackedBar(final boolean isPooled) {
			return getPooledImage(isPooled, VERTICAL_STACKED_BAR);
		}
	}

	/**
	 * Counterpart of Charts that reads from icons/Charts24. It lacks DUAL_BAR and the polar
	 * entries, and adds names not found in Charts, such as the geo map variants, MULTI_LINE,
	 * MULTI_SURFACE, OTHER, PIVOT_TABLE and WATERFALL.
	 */
	public static final class Charts24 {
		/**
		 * Private for the same reason as the Charts constructor; only the static members are used.
		 */
		private Charts24() {
		}
		
		/**
		 * It shares its name with Charts._3_D_BAR but resolves a different file. When both files
		 * load, each has its own registry entry and its own pooled image.
		 */
		public static final ImageDescriptor _3_D_BAR 						= getImageDescriptor("icons/Charts24/3DBar.png");
		public static Image get3DBar(final boolean isPooled) {
			return getPooledImage(isPooled, _3_D_BAR);
		}
		public static final ImageDescriptor BOX_PLOT 						= getImageDescriptor("icons/Charts24/BoxPlot.png");
		public static Image getBoxPlot(final boolean isPooled) {
			return getPooledImage(isPooled, BOX_PLOT);
		}
		public static final ImageDescriptor BUBBLE 							= getImageDescriptor("icons/Charts24/Bubble.png");
		public static Image getBubble(final boolean isPooled) {
			return getPooledImage(isPooled, BUBBLE);
		}
		public static final ImageDescriptor COMBINED_BAR_LINE 				= getImageDescriptor("icons/Charts24/CombinedBarLine.png");
		public static Image getCombinedBarLine(final boolean isPooled) {
			return getPooledImage(isPooled, COMBINED_BAR_LINE);
		}
		public static final ImageDescriptor DONUT 							= getImageDescriptor("icons/Charts24/Donut.png");
		public static Image getDonut(final boolean isPooled) {
			return getPooledImage(isPooled, DONUT);
		}
		public static final ImageDescriptor DUAL_COMBINED_BAR_LINE 			= getImageDescriptor("icons/Charts24/DualCombinedBarLine.png");
		public static Image getDualCombinedBarLine(final boolean isPooled) {
			return getPooledImage(isPooled, DUAL_COMBINED_BAR_LINE);
		}
		public static final ImageDescriptor DUAL_LINE 						= getImageDescriptor("icons/Charts24/DualLine.png");
		public static Image getDualLine(final boolean isPooled) {
			return getPooledImage(isPooled, DUAL_LINE);
		}
		/**
		 * DUAL_VERTICAL_BAR takes the place of the DUAL_BAR entry found in Charts.
		 */
		public static final ImageDescriptor DUAL_VERTICAL_BAR 				= getImageDescriptor("icons/Charts24/DualVerticalBar.png");
		public static Image getDualVerticalBar(final boolean isPooled) {
			return getPooledImage(isPooled, DUAL_VERTICAL_BAR);
		}
		/**
		 * The three geo map descriptors are independent files; asking for one pooled does not load
		 * the others.
		 */
		public static final ImageDescriptor GEO_MAP 						= getImageDescriptor("icons/Charts24/GeoMap.png");
		public static Image getGeoMap(final boolean isPooled) {
			return getPooledImage(isPooled, GEO_MAP);
		}
		public static final ImageDescriptor GEO_MAP_BUBBLE 					= getImageDescriptor("icons/Charts24/GeoMapBubble.png");
		public static Image getGeoMapBubble(final boolean isPooled) {
			return getPooledImage(isPooled, GEO_MAP_BUBBLE);
		}
		public static final ImageDescriptor GEO_MAP_PIE 					= getImageDescriptor("icons/Charts24/GeoMapPie.png");
		public static Image getGeoMapPie(final boolean isPooled) {
			return getPooledImage(isPooled, GEO_MAP_PIE);
		}
		public static final ImageDescriptor HEAT_MAP 						= getImageDescriptor("icons/Charts24/HeatMap.png");
		public static Image getHeatMap(final boolean isPooled) {
			return getPooledImage(isPooled, HEAT_MAP);
		}
		public static final ImageDescriptor HORIZONTAL_BAR 					= getImageDescriptor("icons/Charts24/HorizontalBar.png");
		public static Image getHorizontalBar(final boolean isPooled) {
			return getPooledImage(isPooled, HORIZONTAL_BAR);
		}
		public static final ImageDescriptor HORIZONTAL_STACKED_BAR 			= getImageDescriptor("icons/Charts24/HorizontalStackedBar.png");
		public static Image getHorizontalStackedBar(final boolean isPooled) {
			return getPooledImage(isPooled, HORIZONTAL_STACKED_BAR);
		}
		/**
		 * The 100 suffix comes after Bar here, matching HorizontalStackedBar100.png, which is the
		 * reverse of the order used in Charts.
		 */
		public static final ImageDescriptor HORIZONTAL_STACKED_BAR100 		= getImageDescriptor("icons/Charts24/HorizontalStackedBar100.png");
		public static Image getHorizontalStackedBar100(final boolean isPooled) {
			return getPooledImage(isPooled, HORIZONTAL_STACKED_BAR100);
		}
		public static final ImageDescriptor LINE 							= getImageDescriptor("icons/Charts24/Line.png");
		public static Image getLine(final boolean isPooled) {
			return getPooledImage(isPooled, LINE);
		}
		public static final ImageDescriptor MULTI_LINE 						= getImageDescriptor("icons/Charts24/MultiLine.png");
		public static Image getMultiLine(final boolean isPooled) {
			return getPooledImage(isPooled, MULTI_LINE);
		}
		public static final ImageDescriptor MULTI_PIE 						= getImageDescriptor("icons/Charts24/MultiPie.png");
		public static Image getMultiPie(final boolean isPooled) {
			return getPooledImage(isPooled, MULTI_PIE);
		}
		public static final ImageDescriptor MULTI_RADAR 					= getImageDescriptor("icons/Charts24/MultiRadar.png");
		public static Image getMultiRadar(final boolean isPooled) {
			return getPooledImage(isPooled, MULTI_RADAR);
		}
		public static final ImageDescriptor MULTI_SURFACE 					= getImageDescriptor("icons/Charts24/MultiSurface.png");
		public static Image getMultiSurface(final boolean isPooled) {
			return getPooledImage(isPooled, MULTI_SURFACE);
		}
		/**
		 * OTHER is loaded from Other.png like any named chart; this class gives it no special
		 * handling.
		 */
		public static final ImageDescriptor OTHER 							= getImageDescriptor("icons/Charts24/Other.png");
		public static Image getOther(final boolean isPooled) {
			return getPooledImage(isPooled, OTHER);
		}
		public static final ImageDescriptor PIE 							= getImageDescriptor("icons/Charts24/Pie.png");
		public static Image getPie(final boolean isPooled) {
			return getPooledImage(isPooled, PIE);
		}
		public static final ImageDescriptor PIE_WITH_DEPTH 					= getImageDescriptor("icons/Charts24/PieWithDepth.png");
		public static Image getPieWithDepth(final boolean isPooled) {
			return getPooledImage(isPooled, PIE_WITH_DEPTH);
		}
		public static final ImageDescriptor PIVOT_TABLE						= getImageDescriptor("icons/Charts24/PivotTable.png");
		public static Image getPivotTable(final boolean isPooled) {
			return getPooledImage(isPooled, PIVOT_TABLE);
		}
		public static final ImageDescriptor RADAR 							= getImageDescriptor("icons/Charts24/Radar.png");
		public static Image getRadar(final boolean isPooled) {
			return getPooledImage(isPooled, RADAR);
		}
		public static final ImageDescriptor SCATTER 						= getImageDescriptor("icons/Charts24/Scatter.png");
		public static Image getScatter(final boolean isPooled) {
			return getPooledImage(isPooled, SCATTER);
		}
		public static final ImageDescriptor SURFACE 						= getImageDescriptor("icons/Charts24/Surface.png");
		public static Image getSurface(final boolean isPooled) {
			return getPooledImage(isPooled, SURFACE);
		}
		public static final ImageDescriptor TAG_CLOUD 						= getImageDescriptor("icons/Charts24/TagCloud.png");
		public static Image getTagCloud(final boolean isPooled) {
			return getPooledImage(isPooled, TAG_CLOUD);
		}
		public static final ImageDescriptor TREE_MAP 						= getImageDescriptor("icons/Charts24/TreeMap.png");
		public static Image getTreeMap(final boolean isPooled) {
			return getPooledImage(isPooled, TREE_MAP);
		}
		public static final ImageDescriptor VERTICAL_BAR 					= getImageDescriptor("icons/Charts24/VerticalBar.png");
		public static Image getVerticalBar(final boolean isPooled) {
			return getPooledImage(isPooled, VERTICAL_BAR);
		}
		public static final ImageDescriptor VERTICAL_STACKED_BAR 			= getImageDescriptor("icons/Charts24/VerticalStackedBar.png");
		public static Image getVerticalStackedBar(final boolean isPooled) {
			return getPooledImage(isPooled, VERTICAL_STACKED_BAR);
		}
		public static final ImageDescriptor VERTICAL_STACKED_BAR100 		= getImageDescriptor("icons/Charts24/VerticalStackedBar100.png");
		public static Image getVerticalStackedBar100(final boolean isPooled) {
			return getPooledImage(isPooled, VERTICAL_STACKED_BAR100);
		}
		public static final ImageDescriptor WATERFALL						= getImageDescriptor("icons/Charts24/Waterfall.png");
		/**
		 * Last getter of Charts24. Like the others, it loads only its own file and leaves the rest
		 * of the group untouched.
		 */
		public static Image getWaterfall(final boolean isPooled) {
			return getPooledImage(isPooled, WATERFALL);
		}
	}

	/**
	 * Icons for value types, read from icons/DataTypes. Most entries come in pairs: a plain file
	 * and an ...Alpha file, each with its own getter. SPATIAL has no Alpha partner in this group,
	 * so code that picks the Alpha variant by type has to handle that one separately.
	 */
	public static final class DataTypes {
		private DataTypes() {
		}
		
		/**
		 * The plain and Alpha descriptors are separate registry keys, so requesting both pooled
		 * keeps two images alive until dispose().
		 */
		public static final ImageDescriptor BLOB 							= getImageDescriptor("icons/DataTypes/Blob.png");
		public static Image getBlob(final boolean isPooled) {
			return getPooledImage(isPooled, BLOB);
		}
		public static final ImageDescriptor BLOB_ALPHA 						= getImageDescriptor("icons/DataTypes/BlobAlpha.png");
		public static Image getBlobAlpha(final boolean isPooled) {
			return getPooledImage(isPooled, BLOB_ALPHA);
		}
		public static final ImageDescriptor BOOLEAN 						= getImageDescriptor("icons/DataTypes/Boolean.png");
		public static Image getBoolean(final boolean isPooled) {
			return getPooledImage(isPooled, BOOLEAN);
		}
		public static final ImageDescriptor BOOLEAN_ALPHA 					= getImageDescriptor("icons/DataTypes/BooleanAlpha.png");
		public static Image getBooleanAlpha(final boolean isPooled) {
			return getPooledImage(isPooled, BOOLEAN_ALPHA);
		}
		public static final ImageDescriptor CURRENCY 						= getImageDescriptor("icons/DataTypes/Currency.png");
		public static Image getCurrency(final boolean isPooled) {
			return getPooledImage(isPooled, CURRENCY);
		}
		public static final ImageDescriptor CURRENCY_ALPHA 					= getImageDescriptor("icons/DataTypes/CurrencyAlpha.png");
		public static Image getCurrencyAlpha(final boolean isPooled) {
			return getPooledImage(isPooled, CURRENCY_ALPHA);
		}
		public static final ImageDescriptor DATE 							= getImageDescriptor("icons/DataTypes/Date.png");
		public static Image getDate(final boolean isPooled) {
			return getPooledImage(isPooled, DATE);
		}
		public static final ImageDescriptor DATE_ALPHA 						= getImageDescriptor("icons/DataTypes/DateAlpha.png");
		public static Image getDateAlpha(final boolean isPooled) {
			return getPooledImage(isPooled, DATE_ALPHA);
		}
		public static final ImageDescriptor DATE_TIME 						= getImageDescriptor("icons/DataTypes/DateTime.png");
		public static Image getDateTime(final boolean isPooled) {
			return getPooledImage(isPooled, DATE_TIME);
		}
		public static final ImageDescriptor DATE_TIME_ALPHA 				= getImageDescriptor("icons/DataTypes/DateTimeAlpha.png");
		public static Image getDateTimeAlpha(final boolean isPooled) {
			return getPooledImage(isPooled, DATE_TIME_ALPHA);
		}
		/**
		 * NULL is an ordinary field name here with no link to the Java null literal; it holds the
		 * descriptor for Null.png and is never null itself.
		 */
		public static final ImageDescriptor NULL 							= getImageDescriptor("icons/DataTypes/Null.png");
		public static Image getNull(final boolean isPooled) {
			return getPooledImage(isPooled, NULL);
		}
		public static final ImageDescriptor NULL_ALPHA 						= getImageDescriptor("icons/DataTypes/NullAlpha.png");
		public static Image getNullAlpha(final boolean isPooled) {
			return getPooledImage(isPooled, NULL_ALPHA);
		}
		public static final ImageDescriptor NUMERIC 						= getImageDescriptor("icons/DataTypes/Numeric.png");
		public static Image getNumeric(final boolean isPooled) {
			return getPooledImage(isPooled, NUMERIC);
		}
		public static final ImageDescriptor NUMERIC_ALPHA 					= getImageDescriptor("icons/DataTypes/NumericAlpha.png");
		public static Image getNumericAlpha(final boolean isPooled) {
			return getPooledImage(isPooled, NUMERIC_ALPHA);
		}
		/**
		 * SPATIAL is the only type in this group without an Alpha counterpart.
		 */
		public static final ImageDescriptor SPATIAL 						= getImageDescriptor("icons/DataTypes/Spatial.png");
		public static Image getSpatial(final boolean isPooled) {
			return getPooledImage(isPooled, SPATIAL);
		}
		public static final ImageDescriptor STRING 							= getImageDescriptor("icons/DataTypes/String.png");
		public static Image getString(final boolean isPooled) {
			return getPooledImage(isPooled, STRING);
		}
		public static final ImageDescriptor STRING_ALPHA 					= getImageDescriptor("icons/DataTypes/StringAlpha.png");
		public static Image getStringAlpha(final boolean isPooled) {
			return getPooledImage(isPooled, STRING_ALPHA);
		}
		public static final ImageDescriptor TIME 							= getImageDescriptor("icons/DataTypes/Time.png");
		public static Image getTime(final boolean isPooled) {
			return getPooledImage(isPooled, TIME);
		}
		public static final ImageDescriptor TIME_ALPHA 						= getImageDescriptor("icons/DataTypes/TimeAlpha.png");
		public static Image getTimeAlpha(final boolean isPooled) {
			return getPooledImage(isPooled, TIME_ALPHA);
		}
		public static final ImageDescriptor UNKNOWN 						= getImageDescriptor("icons/DataTypes/Unknown.png");
		public static Image getUnknown(final boolean isPooled) {
			return getPooledImage(isPooled, UNKNOWN);
		}
		public static final ImageDescriptor UNKNOWN_ALPHA 					= getImageDescriptor("icons/DataTypes/UnknownAlpha.png");
		public static Image getUnknownAlpha(final boolean isPooled) {
			return getPooledImage(isPooled, UNKNOWN_ALPHA);
		}
	}
	
	/**
	 * Aggregation icons read from icons/Aggregations. The files carry an Agg prefix, except
	 * VarX.png, whose constant VARX also drops the underscore used by the other names.
	 */
	public static final class Aggregations {
		private Aggregations() {
		}
		
		public static final ImageDescriptor AGG_AVERAGE 					= getImageDescriptor("icons/Aggregations/AggAverage.png");
		public static Image getAggAverage(final boolean isPooled) {
			return getPooledImage(isPooled, AGG_AVERAGE);
		}
		public static final ImageDescriptor AGG_COUNT 						= getImageDescriptor("icons/Aggregations/AggCount.png");
		public static Image getAggCount(final boolean isPooled) {
			return getPooledImage(isPooled, AGG_COUNT);
		}
		public static final ImageDescriptor AGG_MAX 						= getImageDescriptor("icons/Aggregations/AggMax.png");
		public static Image getAggMax(final boolean isPooled) {
			return getPooledImage(isPooled, AGG_MAX);
		}
		public static final ImageDescriptor AGG_MIN 						= getImageDescriptor("icons/Aggregations/AggMin.png");
		public static Image getAggMin(final boolean isPooled) {
			return getPooledImage(isPooled, AGG_MIN);
		}
		/**
		 * AGG_NONE is a real file, AggNone.png, and is cached like the others; it does not stand
		 * for an empty or null aggregation image.
		 */
		public static final ImageDescriptor AGG_NONE 						= getImageDescriptor("icons/Aggregations/AggNone.png");
		public static Image getAggNone(final boolean isPooled) {
			return getPooledImage(isPooled, AGG_NONE);
		}
		public static final ImageDescriptor AGG_SUM 						= getImageDescriptor("icons/Aggregations/AggSum.png");
		public static Image getAggSum(final boolean isPooled) {
			return getPooledImage(isPooled, AGG_SUM);
		}
		public static final ImageDescriptor VARX 							= getImageDescriptor("icons/Aggregations/VarX.png");
		public static Image getVarX(final boolean isPooled) {
			return getPooledImage(isPooled, VARX);
		}
	}
	
	/**
	 * Operator icons read from icons/Operators. EQUAL, IN_LIST, IS_NULL and LIKE each have a NOT_
	 * counterpart, while GREATER and LOWER are paired with an _OR_EQUAL form rather than a
	 * negation.
	 */
	public static final class Operators {
		private Operators() {
		}
		
		public static final ImageDescriptor EQUAL 							= getImageDescriptor("icons/Operators/Equal.png");
		public static Image getEqual(final boolean isPooled) {
			return getPooledImage(isPooled, EQUAL);
		}
		public static final ImageDescriptor GREATER 						= getImageDescriptor("icons/Operators/Greater.png");
		public static Image getGreater(final boolean isPooled) {
			return getPooledImage(isPooled, GREATER);
		}
		public static final ImageDescriptor GREATER_OR_EQUAL 				= getImageDescriptor("icons/Operators/GreaterOrEqual.png");
		public static Image getGreaterOrEqual(final boolean isPooled) {
			return getPooledImage(isPooled, GREATER_OR_EQUAL);
		}
		public static final ImageDescriptor IN_LIST 						= getImageDescriptor("icons/Operators/InList.png");
		public static Image getInList(final boolean isPooled) {
			return getPooledImage(isPooled, IN_LIST);
		}
		public static final ImageDescriptor IS_NULL 						= getImageDescriptor("icons/Operators/IsNull.png");
		public static Image getIsNull(final boolean isPooled) {
			return getPooledImage(isPooled, IS_NULL);
		}
		public static final ImageDescriptor LIKE 							= getImageDescriptor("icons/Operators/Like.png");
		public static Image getLike(final boolean isPooled) {
			return getPooledImage(isPooled, LIKE);
		}
		public static final ImageDescriptor LOWER 							= getImageDescriptor("icons/Operators/Lower.png");
		public static Image getLower(final boolean isPooled) {
			return getPooledImage(isPooled, LOWER);
		}
		public static final ImageDescriptor LOWER_OR_EQUAL 					= getImageDescriptor("icons/Operators/LowerOrEqual.png");
		public static Image getLowerOrEqual(final boolean isPooled) {
			return getPooledImage(isPooled, LOWER_OR_EQUAL);
		}
		public static final ImageDescriptor NOT_EQUAL 						= getImageDescriptor("icons/Operators/NotEqual.png");
		public static Image getNotEqual(final boolean isPooled) {
			return getPooledImage(isPooled, NOT_EQUAL);
		}
		public static final ImageDescriptor NOT_IN_LIST 					= getImageDescriptor("icons/Operators/NotInList.png");
		public static Image getNotInList(final boolean isPooled) {
			return getPooledImage(isPooled, NOT_IN_LIST);
		}
		/**
		 * The word order is NOT_IS_NULL, not IS_NOT_NULL, and the file NotIsNull.png follows the
		 * same order; searches for the other spelling will miss it.
		 */
		public static final ImageDescriptor NOT_IS_NULL 					= getImageDescriptor("icons/Operators/NotIsNull.png");
		public static Image getNotIsNull(final boolean isPooled) {
			return getPooledImage(isPooled, NOT_IS_NULL);
		}
		public static final ImageDescriptor NOT_LIKE 						= getImageDescriptor("icons/Operators/NotLike.png");
		public static Image getNotLike(final boolean isPooled) {
			return getPooledImage(isPooled, NOT_LIKE);
		}
	}
	
	/**
	 * Toolbar, tree and status icons read from icons/Small. Unlike the other groups, a few getters
	 * here do not follow their field names, so search by the descriptor when renaming or looking
	 * up usages.
	 */
	public static final class Small {
		/**
		 * Private, as in the other groups; Small is used only through its static members.
		 */
		private Small() {
		}
		
		public static final ImageDescriptor SORT_WHOLE_DATA 				= getImageDescriptor("icons/Small/SortWholeData.png");
		/**
		 * The getter says Sorting while the field says SORT; getSortingCurrData below has the same
		 * mismatch with SORT_CURR_DATA.
		 */
		public static Image getSortingWholeData(final boolean isPooled) {
			return getPooledImage(isPooled, SORT_WHOLE_DATA);
		}
		public static final ImageDescriptor SORT_CURR_DATA 					= getImageDescriptor("icons/Small/SortCurrData.png");
		public static Image getSortingCurrData(final boolean isPooled) {
			return getPooledImage(isPooled, SORT_CURR_DATA);
		}
		public static final ImageDescriptor ADD_DATA_PROVIDER 				= getImageDescriptor("icons/Small/AddDataProvider.png");
		public static Image getAddDataProvider(final boolean isPooled) {
			return getPooledImage(isPooled, ADD_DATA_PROVIDER);
		}
		public static final ImageDescriptor ADD_TO_FAVORITES 				= getImageDescriptor("icons/Small/AddToFavorites.png");
		public static Image getAddToFavorites(final boolean isPooled) {
			return getPooledImage(isPooled, ADD_TO_FAVORITES);
		}
		public static final ImageDescriptor ATTRIBUTE 						= getImageDescriptor("icons/Small/Attribute.png");
		public static Image getAttribute(final boolean isPooled) {
			return getPooledImage(isPooled, ATTRIBUTE);
		}
		public static final ImageDescriptor AVERAGE_STRING_LENGTH 			= getImageDescriptor("icons/Small/AverageStringLength.png");
		public static Image getAverageStringLength(final boolean isPooled) {
			return getPooledImage(isPooled, AVERAGE_STRING_LENGTH);
		}
		public static final ImageDescriptor BAR_CHART 						= getImageDescriptor("icons/Small/BarChart.png");
		public static Image getBarChart(final boolean isPooled) {
			return getPooledImage(isPooled, BAR_CHART);
		}
		public static final ImageDescriptor CAPTION_ATTRIBUTE 				= getImageDescriptor("icons/Small/CaptionAttribute.png");
		public static Image getCaptionAttribute(final boolean isPooled) {
			return getPooledImage(isPooled, CAPTION_ATTRIBUTE);
		}
		public static final ImageDescriptor COLLAPSE_ALL 					= getImageDescriptor("icons/Small/CollapseAll.png");
		public static Image getCollapseAll(final boolean isPooled) {
			return getPooledImage(isPooled, COLLAPSE_ALL);
		}
		public static final ImageDescriptor COLUMN 							= getImageDescriptor("icons/Small/Column.png");
		public static Image getColumn(final boolean isPooled) {
			return getPooledImage(isPooled, COLUMN);
		}
		public static final ImageDescriptor COLUMN_STATISTICS 				= getImageDescriptor("icons/Small/ColumnStatistics.png");
		public static Image getColumnStatistics(final boolean isPooled) {
			return getPooledImage(isPooled, COLUMN_STATISTICS);
		}
		public static final ImageDescriptor CONTENT_TYPE 					= getImageDescriptor("icons/Small/ContentType.png");
		public static Image getContentType(final boolean isPooled) {
			return getPooledImage(isPooled, CONTENT_TYPE);
		}
		public static final ImageDescriptor COPY 							= getImageDescriptor("icons/Small/Copy.png");
		public static Image getCopy(final boolean isPooled) {
			return getPooledImage(isPooled, COPY);
		}
		public static final ImageDescriptor CROSS_TAB 						= getImageDescriptor("icons/Small/CrossTab.png");
		public static Image getCrossTab(final boolean isPooled) {
			return getPooledImage(isPooled, CROSS_TAB);
		}
		public static final ImageDescriptor DATA_PROVIDER 					= getImageDescriptor("icons/Small/DataProvider.png");
		public static Image getDataProvider(final boolean isPooled) {
			return getPooledImage(isPooled, DATA_PROVIDER);
		}
		public static final ImageDescriptor DELETE 							= getImageDescriptor("icons/Small/Delete.png");
		public static Image getDelete(final boolean isPooled) {
			return getPooledImage(isPooled, DELETE);
		}
		public static final ImageDescriptor DELETE_ROW 						= getImageDescriptor("icons/Small/DeleteRow.png");
		public static Image getDeleteRow(final boolean isPooled) {
			return getPooledImage(isPooled, DELETE_ROW);
		}
		/**
		 * DELETE_ROW_OVER and DELETE_ROW load different files and use different registry entries,
		 * so switching between them never reuses one image.
		 */
		public static final ImageDescriptor DELETE_ROW_OVER 				= getImageDescriptor("icons/Small/DeleteRowOver.png");
		public static Image getDeleteRowOver(final boolean isPooled) {
			return getPooledImage(isPooled, DELETE_ROW_OVER);
		}
		public static final ImageDescriptor DIMENSION 						= getImageDescriptor("icons/Small/Dimension.png");
		public static Image getDimension(final boolean isPooled) {
			return getPooledImage(isPooled, DIMENSION);
		}
		public static final ImageDescriptor DISPLAY_MODE 					= getImageDescriptor("icons/Small/DisplayMode.png");
		public static Image getDisplayMode(final boolean isPooled) {
			return getPooledImage(isPooled, DISPLAY_MODE);
		}
		public static final ImageDescriptor EDIT_DATA_PROVIDER 				= getImageDescriptor("icons/Small/EditDataProvider.png");
		public static Image getEditDataProvider(final boolean isPooled) {
			return getPooledImage(isPooled, EDIT_DATA_PROVIDER);
		}
		public static final ImageDescriptor ERROR 							= getImageDescriptor("icons/Small/Error.png");
		public static Image getError(final boolean isPooled) {
			return getPooledImage(isPooled, ERROR);
		}
		public static final ImageDescriptor EXPAND_ALL 						= getImageDescriptor("icons/Small/ExpandAll.png");
		public static Image getExpandAll(final boolean isPooled) {
			return getPooledImage(isPooled, EXPAND_ALL);
		}
		public static final ImageDescriptor FACET_FILTER 					= getImageDescriptor("icons/Small/FacetFilter.png");
		public static Image getFacetFilter(final boolean isPooled) {
			return getPooledImage(isPooled, FACET_FILTER);
		}
		/**
		 * FAVORITE and FAVORITES differ by one letter and load different files, Favorite.png and
		 * Favorites.png.
		 */
		public static final ImageDescriptor FAVORITE 						= getImageDescriptor("icons/Small/Favorite.png");
		public static Image getFavorite(final boolean isPooled) {
			return getPooledImage(isPooled, FAVORITE);
		}
		public static final ImageDescriptor FAVORITES 						= getImageDescriptor("icons/Small/Favorites.png");
		public static Image getFavorites(final boolean isPooled) {
			return getPooledImage(isPooled, FAVORITES);
		}
		public static final ImageDescriptor FILTER 							= getImageDescriptor("icons/Small/Filter.png");
		public static Image getFilter(final boolean isPooled) {
			return getPooledImage(isPooled, FILTER);
		}
		public static final ImageDescriptor FLAT_FILTER 					= getImageDescriptor("icons/Small/FlatFilter.png");
		public static Image getFlatFilter(final boolean isPooled) {
			return getPooledImage(isPooled, FLAT_FILTER);
		}
		public static final ImageDescriptor FOLDER 							= getImageDescriptor("icons/Small/Folder.png");
		public static Image getFolder(final boolean isPooled) {
			return getPooledImage(isPooled, FOLDER);
		}
		public static final ImageDescriptor GRID 							= getImageDescriptor("icons/Small/Grid.png"); 
		public static Image getGrid(final boolean isPooled) {
			return getPooledImage(isPooled, GRID); 
		}
		public static final ImageDescriptor HIERARCHY 						= getImageDescriptor("icons/Small/Hierarchy.png");
		public static Image getHierarchy(final boolean isPooled) {
			return getPooledImage(isPooled, HIERARCHY);
		}
		public static final ImageDescriptor HTML_TABLE 						= getImageDescriptor("icons/Small/HTMLTable.png");
		public static Image getHTMLTable(final boolean isPooled) {
			return getPooledImage(isPooled, HTML_TABLE);
		}
		public static final ImageDescriptor INFO 							= getImageDescriptor("icons/Small/Info.png");
		public static Image getInfo(final boolean isPooled) {
			return getPooledImage(isPooled, INFO);
		}
		public static final ImageDescriptor INSERT_FILTER 					= getImageDescriptor("icons/Small/InsertFilter.png");
		public static Image getInsertFilter(final boolean isPooled) {
			return getPooledImage(isPooled, INSERT_FILTER);
		}
		public static final ImageDescriptor KEY 							= getImageDescriptor("icons/Small/Key.png");
		public static Image getKey(final boolean isPooled) {
			return getPooledImage(isPooled, KEY);
		}
		public static final ImageDescriptor KEY_ATTRIBUTE 					= getImageDescriptor("icons/Small/KeyAttribute.png");
		public static Image getKeyAttribute(final boolean isPooled) {
			return getPooledImage(isPooled, KEY_ATTRIBUTE);
		}
		public static final ImageDescriptor LEVEL 							= getImageDescriptor("icons/Small/Level.png");
		public static Image getLevel(final boolean isPooled) {
			return getPooledImage(isPooled, LEVEL);
		}
		/**
		 * The constant LEVELHIERARCY, the file LeveledHierarchy.png and the getter
		 * getLevelHierarchy all use different spellings. They must be kept in step by hand,
		 * because a wrong file name shows up only as a log entry when Small loads, plus the
		 * missing image.
		 */
		public static final ImageDescriptor LEVELHIERARCY 					= getImageDescriptor("icons/Small/LeveledHierarchy.png");
		public static Image getLevelHierarchy(final boolean isPooled) {
			return getPooledImage(isPooled, LEVELHIERARCY);
		}
		public static final ImageDescriptor LEVEL_ATTRIBUTE 				= getImageDescriptor("icons/Small/LevelAttribute.png");
		public static Image getLevelAttribute(final boolean isPooled) {
			return getPooledImage(isPooled, LEVEL_ATTRIBUTE);
		}
		public static final ImageDescriptor LINK_FILTERS 					= getImageDescriptor("icons/Small/LinkFilters.png");
		public static Image getLinkFilters(final boolean isPooled) {
			return getPooledImage(isPooled, LINK_FILTERS);
		}
		public static final ImageDescriptor LOW_CARDINALITY_COLUMN 			= getImageDescriptor("icons/Small/LowCardinalityColumn.png");
		public static Image getLowCardinalityColumn(final boolean isPooled) {
			return getPooledImage(isPooled, LOW_CARDINALITY_COLUMN);
		}
		public static final ImageDescriptor MAX_STRING_LENGTH 				= getImageDescriptor("icons/Small/MaxStringLength.png");
		public static Image getMaxStringLength(final boolean isPooled) {
			return getPooledImage(isPooled, MAX_STRING_LENGTH);
		}
		public static final ImageDescriptor MEASURE 						= getImageDescriptor("icons/Small/Measure.png");
		public static Image getMeasure(final boolean isPooled) {
			return getPooledImage(isPooled, MEASURE);
		}
		public static final ImageDescriptor MEMBER 							= getImageDescriptor("icons/Small/Member.png");
		public static Image getMember(final boolean isPooled) {
			return getPooledImage(isPooled, MEMBER);
		}
		public static final ImageDescriptor MENU_BUTTON 					= getImageDescriptor("icons/Small/MenuButton.png");
		public static Image getMenuButton(final boolean isPooled) {
			return getPooledImage(isPooled, MENU_BUTTON);
		}
		/**
		 * MENU_BUTTON_HOT is a separate file from MENU_BUTTON. Each is cached under its own key
		 * when pooled, so both can be held at once.
		 */
		public static final ImageDescriptor MENU_BUTTON_HOT 				= getImageDescriptor("icons/Small/MenuButtonHot.png");
		public static Image getMenuButtonHot(final boolean isPooled) {
			return getPooledImage(isPooled, MENU_BUTTON_HOT);
		}
		public static final ImageDescriptor MIN_STRING_LENGTH 				= getImageDescriptor("icons/Small/MinStringLength.png");
		public static Image getMinStringLength(final boolean isPooled) {
			return getPooledImage(isPooled, MIN_STRING_LENGTH);
		}
		public static final ImageDescriptor MOVE_DOWN 						= getImageDescriptor("icons/Small/MoveDown.png");
		public static Image getMoveDown(final boolean isPooled) {
			return getPooledImage(isPooled, MOVE_DOWN);
		}
		public static final ImageDescriptor MOVE_UP 						= getImageDescriptor("icons/Small/MoveUp.png");
		public static Image getMoveUp(final boolean isPooled) {
			return getPooledImage(isPooled, MOVE_UP);
		}
		public static final ImageDescriptor NO_SORT 						= getImageDescriptor("icons/Small/NoSort.png");
		public static Image getNoSort(final boolean isPooled) {
			return getPooledImage(isPooled, NO_SORT);
		}
		public static final ImageDescriptor PARENT_CHILD_HIERARCHY 			= getImageDescriptor("icons/Small/ParentChildHierarchy.png");
		public static Image getParentChildHierarchy(final boolean isPooled) {
			return getPooledImage(isPooled, PARENT_CHILD_HIERARCHY);
		}
		public static final ImageDescriptor PARENT_KEY_ATTRIBUTE 			= getImageDescriptor("icons/Small/ParentKeyAttribute.png");
		public static Image getParentKeyAttribute(final boolean isPooled) {
			return getPooledImage(isPooled, PARENT_KEY_ATTRIBUTE);
		}
		public static final ImageDescriptor PIE_CHART						= getImageDescriptor("icons/Small/PieChart.png");
		public static Image getPieChart(final boolean isPooled){
			return getPooledImage(isPooled, PIE_CHART);
		}
		public static final ImageDescriptor PLUS 							= getImageDescriptor("icons/Small/Plus.png");
		public static Image getPlus(final boolean isPooled) {
			return getPooledImage(isPooled, PLUS);
		}
		public static final ImageDescriptor PREVIEW_HIERARCHY 				= getImageDescriptor("icons/Small/PreviewHierarchy.png");
		public static Image getPreviewHierarchy(final boolean isPooled) {
			return getPooledImage(isPooled, PREVIEW_HIERARCHY);
		}
		public static final ImageDescriptor PROPERTIES 						= getImageDescriptor("icons/Small/Properties.png");
		public static Image getProperties(final boolean isPooled) {
			return getPooledImage(isPooled, PROPERTIES);
		}
		public static final ImageDescriptor QUERY_OBJECTS 					= getImageDescriptor("icons/Small/QueryObjects.png");
		public static Image getQueryObjects(final boolean isPooled) {
			return getPooledImage(isPooled, QUERY_OBJECTS);
		}
		public static final ImageDescriptor REFRESH 						= getImageDescriptor("icons/Small/Refresh.png");
		public static Image getRefresh(final boolean isPooled) {
			return getPooledImage(isPooled, REFRESH);
		}
		public static final ImageDescriptor SAVE 							= getImageDescriptor("icons/Small/Save.png");
		public static Image getSave(final boolean isPooled) {
			return getPooledImage(isPooled, SAVE);
		}
		public static final ImageDescriptor SAVE_AS_IMAGE 					= getImageDescriptor("icons/Small/SaveAsImage.png");
		public static Image getSaveAsImage(final boolean isPooled) {
			return getPooledImage(isPooled, SAVE_AS_IMAGE);
		}
		public static final ImageDescriptor SHOW_DATA_POINTS 				= getImageDescriptor("icons/Small/ShowDataPoints.png");
		public static Image getShowDataPoints(final boolean isPooled) {
			return getPooledImage(isPooled, SHOW_DATA_POINTS);
		}
		public static final ImageDescriptor SHOW_LINES_ONLY 				= getImageDescriptor("icons/Small/ShowLinesOnly.png");
		public static Image getShowLinesOnly(final boolean isPooled) {
			return getPooledImage(isPooled, SHOW_LINES_ONLY);
		}
		public static final ImageDescriptor SORT_ASC 						= getImageDescriptor("icons/Small/SortAsc.png");
		public static Image getSortAsc(final boolean isPooled) {
			return getPooledImage(isPooled, SORT_ASC);
		}
		/**
		 * The Mini sort icons are separate files from SORT_ASC and SORT_DESC; nothing in this
		 * class scales images, so each is shown at its stored size.
		 */
		public static final ImageDescriptor SORT_ASC_MINI 					= getImageDescriptor("icons/Small/SortAscMini.png");
		public static Image getSortAscMini(final boolean isPooled) {
			return getPooledImage(isPooled, SORT_ASC_MINI);
		}
		public static final ImageDescriptor SORT_COUNT_MINI 				= getImageDescriptor("icons/Small/SortCountMini.png");
		public static Image getSortCountMini(final boolean isPooled) {
			return getPooledImage(isPooled, SORT_COUNT_MINI);
		}
		public static final ImageDescriptor SORT_DESC 						= getImageDescriptor("icons/Small/SortDesc.png");
		public static Image getSortDesc(final boolean isPooled) {
			return getPooledImage(isPooled, SORT_DESC);
		}
		public static final ImageDescriptor SORT_DESC_MINI 					= getImageDescriptor("icons/Small/SortDescMini.png");
		public static Image getSortDescMini(final boolean isPooled) {
			return getPooledImage(isPooled, SORT_DESC_MINI);
		}
		public static final ImageDescriptor SPARSE_COLUMN 					= getImageDescriptor("icons/Small/SparseColumn.png");
		public static Image getSparseColumn(final boolean isPooled) {
			return getPooledImage(isPooled, SPARSE_COLUMN);
		}
		public static final ImageDescriptor SWAP_AXES 						= getImageDescriptor("icons/Small/SwapAxes.png");
		public static Image getSwapAxes(final boolean isPooled) {
			return getPooledImage(isPooled, SWAP_AXES);
		}
		public static final ImageDescriptor TABLE 							= getImageDescriptor("icons/Small/Table.png");
		public static Image getTable(final boolean isPooled) {
			return getPooledImage(isPooled, TABLE);
		}
		/**
		 * TABLE48 is read from the Small folder like its neighbours. No size check or resizing
		 * happens here, so the image keeps whatever dimensions the file has.
		 */
		public static final ImageDescriptor TABLE48 						= getImageDescriptor("icons/Small/Table48.png");
		public static Image getTable48(final boolean isPooled) {
			return getPooledImage(isPooled, TABLE48);
		}
		public static final ImageDescriptor TIME_SERIES 					= getImageDescriptor("icons/Small/TimeSeries.png");
		public static Image getTimeSeries(final boolean isPooled) {
			return getPooledImage(isPooled, TIME_SERIES);
		}
		public static final ImageDescriptor TREE_FILTER 					= getImageDescriptor("icons/Small/TreeFilter.png");
		public static Image getTreeFilter(final boolean isPooled) {
			return getPooledImage(isPooled, TREE_FILTER);
		}
		public static final ImageDescriptor VIEW_DATA 						= getImageDescriptor("icons/Small/ViewData.png");
		public static Image getViewData(final boolean isPooled) {
			return getPooledImage(isPooled, VIEW_DATA);
		}
		public static final ImageDescriptor WARNING 						= getImageDescriptor("icons/Small/Warning.png");
		/**
		 * Pooled WARNING, ERROR and INFO images are ordinary registry entries and are released by
		 * dispose() along with every other pooled icon.
		 */
		public static Image getWarning(final boolean isPooled) {
			return getPooledImage(isPooled, WARNING);
		}
		public static final ImageDescriptor EXECUTE 						= getImageDescriptor("icons/Small/Execute.png");
		public static Image getExecute(final boolean isPooled) {
			return getPooledImage(isPooled, EXECUTE);
		}
	}

	/**
	 * Cache of pooled images, keyed by descriptor, so lookups rely on the descriptor's equals and
	 * hashCode. Only getPooledImage adds or replaces entries and only dispose() removes them, so
	 * the map gains one entry per distinct descriptor requested pooled and keeps it until
	 * dispose(). The map has no locking, so pooled lookups and dispose() have to run on one
	 * thread.
	 */
	private static final Map<ImageDescriptor, Image> registry = new HashMap<ImageDescriptor, Image>();
	
	/**
	 * Private so the outer class is never instantiated; all its state is static.
	 */
	private DataExplorerIcons() {
	}
	
	/**
	 * Trace for PIE pooled: on the first call, registry.get misses, getImage builds an image and
	 * put stores it. The second call finds that image undisposed and returns it without building
	 * anything. If a holder disposed the shared image in between, the next call logs the fact and
	 * stores a fresh image, so a pooled getter never returns a disposed image. With isPooled
	 * false, the registry is neither read nor written.
	 */
	private static Image getPooledImage(final boolean isPooled, final ImageDescriptor descriptor) {
		Image image = null;
		
		if (isPooled) {
			// if in registry: return SWT image
			// else			 create SWT image and store to registry
			image = registry.get(descriptor);
			// A null entry means first use, or a registry emptied by dispose(); a disposed entry
			// means some holder released a shared image.
			if (image == null || image.isDisposed()) {
				// Only the disposed case is logged, since a miss on first use is expected.
				if (image != null) {
					log("Image disposed : " + descriptor, null);
				}
				// The new image comes back even if loading fails, because getImage substitutes the
				// missing image; that substitute is then cached under this descriptor too.
				image = getImage(descriptor);
				// put overwrites the stale disposed image with the new one; the old object is
				// simply dropped, not disposed again.
				registry.put(descriptor, image);
			}
		} else {
			// create SWT image
			image = getImage(descriptor);
		}
		// A failed load reaches the caller as the missing image rather than as an exception from
		// this method.
		return image;
	}
	
	/**
	 * Single-argument form used by every field initializer; it always asks for logging, so each
	 * unresolvable path is reported once, when its group class loads.
	 */
	private static ImageDescriptor getImageDescriptor(final String path) {
		return getImageDescriptor(path, true);
	}
	
	/**
	 * Returns a descriptor for a bundle-relative path. Any exception from the lookup is caught and
	 * kept only to attach to the log entry, and both a null result and an exception end in the
	 * missing-image descriptor. Catching here matters because the callers are static field
	 * initializers: an escaping exception would fail the whole nested class's initialization and
	 * make every icon in it unusable.
	 */
	private static ImageDescriptor getImageDescriptor(final String path, final boolean log) {
		Exception exception = null;
		ImageDescriptor descriptor = null;
		
		try {
			// The path is resolved inside the bundle named by PLUGIN_ID; for example,
			// "icons/Small/Copy.png" is looked up relative to that bundle's root.
			descriptor = AbstractUIPlugin.imageDescriptorFromPlugin(PLUGIN_ID, path);
		} catch (Exception e) {
			exception = e;
		}
		
		if (descriptor == null) {
			// The flag only controls whether the miss is reported; the fallback below applies
			// either way.
			if (log) {
				log("Image not found : " + path, exception);
			}
			// Substituting the missing-image descriptor keeps the public constants non-null, so
			// getters and their callers can use them without checks.
			descriptor = ImageDescriptor.getMissingImageDescriptor();
		}
		return descriptor;
	}
	
	/**
	 * Builds a new SWT image that nothing else references yet. Ownership passes to whoever called:
	 * the registry, through getPooledImage, or the code that asked for an unpooled image.
	 */
	private static Image getImage(final ImageDescriptor imageDescriptor) {
		// This stays null when createImage simply returns null, so the log call below may receive
		// a null throwable.
		Exception exception = null;
		Image image = null;
		
		try {
			// create SWT image
			image = imageDescriptor.createImage();
		} catch (Exception e) {
			exception = e;
		}
		// Covers both ways loading can fail: createImage returning null and createImage throwing.
		if (image == null) {
			log("Image can't be loaded : " + imageDescriptor, exception);
			// The fallback is a new image owned like a normal result. When pooled, it is cached
			// under the original descriptor, so the file is not tried again until dispose() or
			// disposal of that image.
			image = ImageDescriptor.getMissingImageDescriptor().createImage();
		}
		return image;
	}
	
	/**
	 * Releases every pooled image and empties the registry. Unpooled images are not tracked and
	 * stay the caller's responsibility. Pooled images already handed out become disposed objects
	 * after this call, so holders must stop using them; a later pooled request builds a fresh
	 * image because the map is empty.
	 */
	public static void dispose() {
		// Disposing in the loop and clearing once afterwards, rather than removing entries inside
		// the loop, avoids modifying the HashMap while iterating over it.
		for (Map.Entry<ImageDescriptor, Image> entry : registry.entrySet()) {
			entry.getValue().dispose();
		}
		// Clearing lets later pooled getters rebuild images cleanly instead of finding disposed
		// entries, which getPooledImage would repair only at the cost of one log line each.
		registry.clear();
	}
	
	/**
	 * Forwards to the activator's log. The throwable may be null, as when a descriptor lookup
	 * returns null without throwing or a pooled image is found disposed.
	 */
	private static void log(final String text, final Throwable exception) {
		Activator.log(text, exception);
	}
	
}
