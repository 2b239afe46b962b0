/*
 * Defines a fixed catalogue of chart types as static ChartType constants, each built from an
 * identifier string and a localized label constant from Messages. getChartTypes gathers all 31
 * constants into one shared list on its first call. getChartTypeByName scans that list to resolve
 * a name back to its constant, so lookups depend on the list built by that first call.
 */
package com.sap.dataexplorer.ui.cvom;

import com.sap.dataexplorer.ui.internal.Messages;

import java.util.ArrayList;
import java.util.List;

public class ChartTypes {
    
    /**
     * Each constant pairs an identifier that starts with "businessgraphics/" with a Messages
     * label; the identifier is written out per constant rather than derived from the field name,
     * so renaming a field leaves its identifier unchanged.
     */
    public static ChartType HEAT_MAP = new ChartType(
            "businessgraphics/heatmap", //$NON-NLS-1$
            Messages.CHART_TYPE_HEAT_MAP); 
    
    public static ChartType TREE_MAP = new ChartType(
            "businessgraphics/treemap", //$NON-NLS-1$
            Messages.CHART_TYPE_TREE_MAP); 

    public static ChartType PIE = new ChartType(
            "businessgraphics/pie", //$NON-NLS-1$
            Messages.CHART_TYPE_PIE); 

    public static ChartType PIE_WITH_DEPTH = new ChartType(
            "businessgraphics/pie_with_depth", //$NON-NLS-1$
            Messages.CHART_TYPE_PIE_WITH_DEPTH);

    /**
     * The identifier drops the underscore here ("multipie") while MULTI_LINE keeps it
     * ("multi_line"), and the label constant is CHART_TYPE_MULTIPLE_PIE, so neither can be rebuilt
     * from the field name by a rule.
     */
    public static ChartType MULTI_PIE = new ChartType(
            "businessgraphics/multipie", //$NON-NLS-1$
            Messages.CHART_TYPE_MULTIPLE_PIE);

    public static ChartType DONUT = new ChartType(
            "businessgraphics/donut", //$NON-NLS-1$
            Messages.CHART_TYPE_DONUT);

    public static ChartType VERTICAL_BAR = new ChartType(
            "businessgraphics/vertical_bar", //$NON-NLS-1$
            Messages.CHART_TYPE_VERTICAL_BAR);
    
    public static ChartType HORIZONTAL_BAR = new ChartType(
            "businessgraphics/horizontal_bar", //$NON-NLS-1$
            Messages.CHART_TYPE_HORIZONTAL_BAR);
    
    public static ChartType DUAL_BAR = new ChartType(
            "businessgraphics/dual_bar", //$NON-NLS-1$
            Messages.CHART_TYPE_DUAL_BAR);

    public static ChartType LINE = new ChartType(
            "businessgraphics/line", //$NON-NLS-1$
            Messages.CHART_TYPE_LINE);    
    
    public static ChartType MULTI_LINE = new ChartType(
            "businessgraphics/multi_line",    //$NON-NLS-1$
            Messages.CHART_TYPE_MULTI_LINE);
    
    public static ChartType DUAL_LINE = new ChartType(
    		"businessgraphics/dual_line",  //$NON-NLS-1$
            Messages.CHART_TYPE_DUAL_LINE);
    
    public static ChartType SURFACE = new ChartType(
    		"businessgraphics/surface", //$NON-NLS-1$
            Messages.CHART_TYPE_SURFACE); 
    
    public static ChartType MULTI_SURFACE = new ChartType(
    		"businessgraphics/multi_surface", //$NON-NLS-1$
            Messages.CHART_TYPE_MULTI_SURFACE);

    public static ChartType COMBINED_BAR_LINE = new ChartType(
            "businessgraphics/combined_bar_line", //$NON-NLS-1$
            Messages.CHART_TYPE_COMBINED_BAR_LINE);
    
    public static ChartType DUAL_COMBINED_BAR_LINE = new ChartType(
            "businessgraphics/dual_combined_bar_line", //$NON-NLS-1$
            Messages.CHART_TYPE_DUAL_COMBINED_BAR_LINE);
    
    public static ChartType VERTICAL_STACKED_BAR = new ChartType(
            "businessgraphics/vertical_stacked_bar", //$NON-NLS-1$
            Messages.CHART_TYPE_VERTICAL_STACKED_BAR);
    
    /**
     * The field name puts 100 at the end but the identifier puts it before "bar":
     * VERTICAL_STACKED_BAR100 maps to "vertical_stacked_100_bar".
     */
    public static ChartType VERTICAL_STACKED_BAR100 = new ChartType(
            "businessgraphics/vertical_stacked_100_bar", //$NON-NLS-1$
            Messages.CHART_TYPE_VERTICAL_STACKED_BAR_100);
    
    public static ChartType HORIZONTAL_STACKED_BAR = new ChartType(
            "businessgraphics/horizontal_stacked_bar", //$NON-NLS-1$
            Messages.CHART_TYPE_HORIZONTAL_STACKED_BAR);
    
    public static ChartType HORIZONTAL_STACKED_BAR100 = new ChartType(
            "businessgraphics/horizontal_stacked_100_bar", //$NON-NLS-1$
            Messages.CHART_TYPE_HORIZONTAL_STACKED_BAR_100);

    public static ChartType BAR3D = new ChartType(
            "businessgraphics/3dbar", //$NON-NLS-1$
            Messages.CHART_TYPE_3D_BAR);

    public static ChartType BOXPLOT = new ChartType(
            "businessgraphics/boxplot", //$NON-NLS-1$
            Messages.CHART_TYPE_BOX_PLOT);

    public static ChartType RADAR = new ChartType(
            "businessgraphics/radar", //$NON-NLS-1$
            Messages.CHART_TYPE_RADAR);
    
    public static ChartType MULTI_RADAR = new ChartType(
            "businessgraphics/multiradar", //$NON-NLS-1$
            Messages.CHART_TYPE_MULTI_RADAR);

    public static ChartType TAG_CLOUD = new ChartType(
            "businessgraphics/tagcloud", //$NON-NLS-1$
            Messages.CHART_TYPE_TAG_CLOUD);
    
    public static ChartType WATERFALL = new ChartType(
            "businessgraphics/waterfall", //$NON-NLS-1$
            Messages.CHART_TYPE_WATERFALL);
    
    public static ChartType HIERARCHY = new ChartType(
            "businessgraphics/hierarchy", //$NON-NLS-1$
            Messages.CHART_TYPE_HIERARCHY);

    /**
     * SCATTER and BUBBLE are declared after WATERFALL and HIERARCHY, yet getChartTypes lists them
     * before those two; callers iterate in list order, not declaration order.
     */
    public static ChartType SCATTER = new ChartType(
    		"businessgraphics/scatter", //$NON-NLS-1$
    		Messages.CHART_TYPE_SCATTER);
    
	public static ChartType BUBBLE = new ChartType(
	        "businessgraphics/bubble", //$NON-NLS-1$
	        Messages.CHART_TYPE_BUBBLE);
	
	public static ChartType POLAR_SCATTER = new ChartType(
	        "businessgraphics/polarscatter", //$NON-NLS-1$
	        Messages.CHART_TYPE_POLAR_SCATTER);
	    
	public static ChartType POLAR_BUBBLE = new ChartType(
	        "businessgraphics/polarbubble", //$NON-NLS-1$
	        Messages.CHART_TYPE_POLAR_BUBBLE);
	
    /**
     * Cache for getChartTypes; it stays null until the first call fills it, and that same list
     * instance is returned from then on.
     */
    private static List<ChartType> chartTypes = null;
    
    /**
     * Builds the list once and returns that same mutable instance on every later call, so entries
     * a caller adds or removes change what later calls and getChartTypeByName see.
     */
    public static List<ChartType> getChartTypes() {
        // This null check is the only guard, and the list keeps the field references present at
        // the first call; a field reassigned afterwards is not reflected in the list.
        if (chartTypes == null) {
            chartTypes = new ArrayList<ChartType>();
            chartTypes.add(HEAT_MAP);
            chartTypes.add(TREE_MAP);
            chartTypes.add(PIE);
            chartTypes.add(PIE_WITH_DEPTH);
            chartTypes.add(MULTI_PIE);
            chartTypes.add(DONUT);
            chartTypes.add(VERTICAL_BAR);
            chartTypes.add(HORIZONTAL_BAR);
            chartTypes.add(DUAL_BAR);
            chartTypes.add(LINE);
            chartTypes.add(MULTI_LINE);
            chartTypes.add(DUAL_LINE);
            chartTypes.add(SURFACE);
            chartTypes.add(MULTI_SURFACE);
            chartTypes.add(COMBINED_BAR_LINE);
            chartTypes.add(DUAL_COMBINED_BAR_LINE);
            chartTypes.add(VERTICAL_STACKED_BAR);
            chartTypes.add(VERTICAL_STACKED_BAR100);
            chartTypes.add(HORIZONTAL_STACKED_BAR);
            chartTypes.add(HORIZONTAL_STACKED_BAR100);
            chartTypes.add(BAR3D);
            chartTypes.add(BOXPLOT);
            chartTypes.add(RADAR);
            chartTypes.add(MULTI_RADAR);
            chartTypes.add(TAG_CLOUD);
            chartTypes.add(SCATTER);
            chartTypes.add(BUBBLE); 
            chartTypes.add(WATERFALL);
            chartTypes.add(HIERARCHY);
			chartTypes.add(POLAR_SCATTER);
            chartTypes.add(POLAR_BUBBLE);
        }
        return chartTypes;
    }
    
    /**
     * Linear search comparing the argument with each type's getName() and returning the first
     * match; because the argument is the receiver of equals, a null name throws
     * NullPointerException as soon as the list has an entry.
     */
    public static ChartType getChartTypeByName(String name) {
        for (ChartType chartType : getChartTypes()) {
            if (name.equals(chartType.getName())) {
                return chartType;
            }
        }
        // Null signals an unknown name, so callers must check for it.
        return null;
    }
}
