/*
 * Static helpers for the hierarchies view that work on "/"-separated repository paths ending in a
 * view type folder and a view file name. Three path parsers split the path on "/" and read, in
 * turn, the view name, the package segments and the view type folder. createQueryObject builds a
 * string-typed query object carrying a given attribute map as properties, and
 * getHierarchyTypeOfSelectedOutlineObject reads those properties back to choose between level and
 * parent-child display.
 */
package com.sap.dataexplorer.ui.view.hierarchies;

import com.sap.dataexplorer.core.common.Property;
import com.sap.dataexplorer.core.dataprovider.DataProviderFactory;
import com.sap.dataexplorer.core.dataprovider.DataType;
import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.core.query.AggregationFunction;
import com.sap.dataexplorer.core.query.ComparisonOperator;
import com.sap.dataexplorer.ui.LogEntry;
import com.sap.dataexplorer.ui.view.hierarchies.HierarachiesDataProvider.HIERARCHY_TYPE;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

class UtilitiesHelper {
	
	static final String attributeViewSuffix = ".attributeview";
	static final String analyticviewSuffix = ".analyticview";
	static final String calculationviewSuffix = ".calculationview";
	
	/**
	 * Each constant's string is the folder name that getViewTypeFromPath compares against, and
	 * None, holding "", is the fallback.
	 */
	enum ViewType {
		ATTRIBUTE_VIEW("attributeviews"), ANALYSIS_VIEW("AnalyticViews"), CACULATION_VIEW("CalculationViews"), None("");
		private final String name;
		ViewType(String name) {
			this.name = name;
		}
		String getName() {
			return this.name();
		}
	}
	final static List<String> viewSuffix = Arrays.asList(".attributeview",".analyticview",".calculationview");
	
	static List<LogEntry> logEntries = new ArrayList<LogEntry>();


	/**
	 * Takes the last "/" segment and strips the first listed suffix it ends with, so
	 * "/p/q/attributeviews/V.attributeview" gives "V", while an unlisted extension stays, as in
	 * "V.txt".
	 */
	static String getViewNameFromPath(String path) {
		String[] parts = path.split("/");
		String viewName = parts[parts.length -1];
		for(String suffix : viewSuffix) {
			if(viewName.endsWith(suffix)) {
				viewName = viewName.substring(0, viewName.length() - suffix.length());
				break;
			}
		}
		return viewName;
	}
	
	/**
	 * 
	 * @param path
	 * @return The package name from the path: the segments before the view type folder, joined together
	 */
	static String getPackageNameFromPath(String path) {
		// A leading "/" makes parts[0] empty, so segments 1 up to the second-to-last one are
		// joined with ".". For example, "/p/q/attributeviews/V.attributeview" gives
		// "p.q". A path with three or fewer parts gives "".
		String[] parts = path.split("/");
		StringBuffer packageName = new StringBuffer();
		for(int i = 1, length = parts.length - 2; i < length ; i++)
			packageName.append(i > 1 ? "." : "").append(parts[i]);
		return packageName.toString();
	}
	
	/**
	 * The second-to-last segment is matched ignoring case, so "AttributeViews" gives
	 * ATTRIBUTE_VIEW and an unknown folder gives None; a path with fewer than two segments throws
	 * ArrayIndexOutOfBoundsException.
	 */
	static ViewType getViewTypeFromPath(String path) {
		String[] parts = path.split("/");
		int size = parts.length;
		String viewTypeName = parts[size-2];
		ViewType viewType = ViewType.None;
		for(ViewType vt : ViewType.values())
			if(viewTypeName.equalsIgnoreCase(vt.name)) {
				viewType = vt;
				break;
			}
		return viewType;
	}
	
	/**
	 * The result is always a STRING object that can be used as a dimension, a measure and a
	 * filter, aggregated only by COUNT and filterable by twelve comparison operators.
	 */
	static QueryObject createQueryObject(String columnName, String columnCaption, Map<String,String > attributeColumns) {
		DataType dataType = null;
		AggregationFunction[] supportedAggregationFunctions = null;
		AggregationFunction defaultAggregationFunction = null;
		ComparisonOperator[] supportedComparisonOperators = null;
		boolean canBeUsedAsDimension = false;
		boolean canBeUsedAsMeasure = true;
		boolean canBeUsedAsFilter = false;
		dataType = DataType.STRING;
		supportedAggregationFunctions = new AggregationFunction[] {
				AggregationFunction.COUNT
				};
		defaultAggregationFunction = AggregationFunction.COUNT;
		supportedComparisonOperators = new ComparisonOperator[] {
				ComparisonOperator.EQUAL, 
				ComparisonOperator.NOT_EQUAL,
				ComparisonOperator.LOWER,
				ComparisonOperator.LOWER_OR_EQUAL,
				ComparisonOperator.GREATER,
				ComparisonOperator.GREATER_OR_EQUAL,
				ComparisonOperator.LIKE,
				ComparisonOperator.NOT_LIKE,
				ComparisonOperator.IN_LIST,
				ComparisonOperator.NOT_IN_LIST,
				ComparisonOperator.IS_NULL,
				ComparisonOperator.NOT_IS_NULL
		};
		canBeUsedAsDimension = true;
		canBeUsedAsMeasure = true;
		canBeUsedAsFilter = true;
		
		QueryObject queryObject = createQueryObject(columnName, columnCaption, dataType,
				canBeUsedAsDimension, canBeUsedAsMeasure, canBeUsedAsFilter,
				supportedAggregationFunctions, defaultAggregationFunction, supportedComparisonOperators);
		// Each map entry becomes one property mapping name to value, in the map's key order; the
		// map must be non-null, and an empty map adds no properties.
		for(String name : attributeColumns.keySet())
			queryObject.getProperties().add(DataProviderFactory.INSTANCE.createProperty(name,attributeColumns.get(name)));
		return queryObject;
	}
	
	private static QueryObject createQueryObject(String name, String caption, DataType dataType, boolean canBeUsedAsDimension,
			boolean canBeUsedAsMeasure, boolean canBeUsedAsFilter,
			AggregationFunction[] supportedAggregationFunctions,
			AggregationFunction defaultAggregationFunction,
			ComparisonOperator[] supportedComparisonOperators) {
		// The aggregation functions and comparison operators are appended in array order to the
		// lists the query object returns.
		QueryObject queryObject = DataProviderFactory.INSTANCE.createQueryObject(name, caption, dataType);
		queryObject.setCanBeUsedAsDimension(canBeUsedAsDimension);
		queryObject.setCanBeUsedAsMeasure(canBeUsedAsMeasure);
		queryObject.setCanBeUsedAsFilter(canBeUsedAsFilter);
		
		for (AggregationFunction aggregationFunction : supportedAggregationFunctions)
			queryObject.getSupportedAggregationFunctions().add(aggregationFunction);
		queryObject.setDefaultAggregationFunction(defaultAggregationFunction);
			
		for (ComparisonOperator comparisonOperator : supportedComparisonOperators)
				queryObject.getSupportedComparisonOperators().add(comparisonOperator);
		
		return queryObject;
	}
	

	/**
	 * Only the first property named "HIERARCHY_TYPE" counts, and if there is none the result stays
	 * LEVEL.
	 */
	static HIERARCHY_TYPE getHierarchyTypeOfSelectedOutlineObject(QueryObject selectedOutlineObject ) {

		List<Property> properties = selectedOutlineObject.getProperties();
		HIERARCHY_TYPE hierarchyType = HIERARCHY_TYPE.LEVEL;
		for (Property property : properties)
			if ("HIERARCHY_TYPE".equals(property.getName())) {

				// The match is exact and case-sensitive: "PARENT_CHILD" gives PARENT_CHILD, while
				// "LEVEL" or "parent_child" give LEVEL.
				hierarchyType = property.getValue().equals(HIERARCHY_TYPE.PARENT_CHILD.name()) ? HIERARCHY_TYPE.PARENT_CHILD : HIERARCHY_TYPE.LEVEL;
				break;
			}
		return hierarchyType;
	}
}
