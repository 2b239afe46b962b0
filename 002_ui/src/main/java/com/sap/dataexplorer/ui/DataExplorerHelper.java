package com.sap.dataexplorer.ui;

import com.sap.dataexplorer.core.common.Property;
import com.sap.dataexplorer.core.dataprovider.DataProvider;
import com.sap.dataexplorer.core.dataprovider.DataProviderFactory;
import com.sap.dataexplorer.core.dataprovider.DataType;
import com.sap.dataexplorer.core.dataprovider.OutlineObject;
import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.core.dataprovider.QueryResult;
import com.sap.dataexplorer.core.query.AggregationFunction;
import com.sap.dataexplorer.core.query.ComparisonOperator;
import com.sap.dataexplorer.ui.internal.Messages;
import com.sap.dataexplorer.ui.workspace.DataProviderDescriptor;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

/**
 * Utilty helper class. Contains methods for getting different attributes 
 * of elements.
 *
 */
public class DataExplorerHelper {
	
	/**
	 * Get the image for a Java data type.
	 * 
	 * @param type The Java data type.
	 * 
	 * @return The image associated with the type or null if it could not be found 
	 */
	public static Image getJavaTypeImage(Class<?> type) {
		Image result = null;
		// Both primitive and boxed forms of every numeric type map to the same numeric icon. A
		// type matching no branch yields null.
		if (type == int.class || type == Integer.class || type == float.class || type == Float.class || type == double.class || type == Double.class
				|| type == long.class || type == Long.class || type == short.class || type == Short.class || type == byte.class || type == Byte.class) {			
			result = DataExplorerIcons.DataTypes.getNumeric(true);
		} else if (type == String.class || type == char.class || type == Character.class) {
			result = DataExplorerIcons.DataTypes.getString(true);
		} else if (type == java.util.Date.class || type == java.sql.Date.class || type == java.sql.Timestamp.class || type == java.sql.Time.class || type.isAssignableFrom(Calendar.class)) {
			result = DataExplorerIcons.DataTypes.getDate(true);
		} else if (type == boolean.class || type == Boolean.class) {
			result = DataExplorerIcons.DataTypes.getBoolean(true);
		}
		return result;
	}
	
	/**
	 * Get the corresponding image for a data type.
	 * 
	 * @param type The data type.
	 * 
	 * @return The image associated with the data type or null if it could not be found
	 */
	public static Image getDataTypeImage(DataType type) {
		Image result = null;
		switch (type) {
			case NUMERIC:
				result = DataExplorerIcons.DataTypes.getNumeric(true);
				break;
			case STRING:
				result = DataExplorerIcons.DataTypes.getString(true);
				break;
			case DATE:
				result = DataExplorerIcons.DataTypes.getDate(true);
				break;
			case DATETIME:
				result = DataExplorerIcons.DataTypes.getDateTime(true);
				break;
			// LOB and BINARY share the blob icon, so the icon alone cannot tell them apart.
			case LOB:
				result = DataExplorerIcons.DataTypes.getBlob(true);
				break;
			case SPATIAL:
				result = DataExplorerIcons.DataTypes.getSpatial(true);
				break;
			case BINARY:
				result = DataExplorerIcons.DataTypes.getBlob(true);
				break;
			case BOOLEAN:
				result = DataExplorerIcons.DataTypes.getBoolean(true);
				break;
			// Unlisted data types give null here, while getDataTypeText throws for them instead.
			default:
				break;
		}
		return result;
	}
	
	/**
	 * Get the corresponding description of a data type.
	 * 
	 * @param dataType The data type.
	 * 
	 * @return The description of the data type.
	 */
	public static String getDataTypeText(DataType dataType) {
		switch (dataType) {
			case NUMERIC:
				return Messages.DATA_EXPLORER_ENUM_DATATYPE_NUMERIC;
			case STRING:
				return Messages.DATA_EXPLORER_ENUM_DATATYPE_STRING;
			case DATE:
				return Messages.DATA_EXPLORER_ENUM_DATATYPE_DATE;
			case DATETIME:
				return Messages.DATA_EXPLORER_ENUM_DATATYPE_DATETIME;
			case LOB:
				return Messages.DATA_EXPLORER_ENUM_DATATYPE_LOB;
			case SPATIAL:
				return Messages.DATA_EXPLORER_ENUM_DATATYPE_SPATIAL;
			case BINARY:
				return Messages.DATA_EXPLORER_ENUM_DATATYPE_BINARY;
			case BOOLEAN:
				return Messages.DATA_EXPLORER_ENUM_DATATYPE_BOOLEAN;
			default:
				// Unlike the operator and aggregation text methods, which return "Unknown", an
				// unlisted data type is an error here.
				throw new IllegalArgumentException("Unknown datatype: " + dataType.name()); //$NON-NLS-1$
		}
	}
	
	/**
	 * Get the corresponding value for a cell, if it is null.
	 * 
	 * @return "<Null>"
	 */
	public static String getNullString() {
		return "<Null>"; //$NON-NLS-1$
	}

	/**
	 * Get the corresponding value for a cell, if it is empty.
	 * 
	 * @return "<Empty>" 
	 */
	public static String getEmptyString() {
		return "<Empty>"; //$NON-NLS-1$
	}
	
	/**
	 * Get the text for a comparison operator. 
	 * 
	 * @param comparisonOperator The comparison operator
	 * 
	 * @return The text for the appropriate comparison operator
	 */
	public static String getComparisonOperatorText(ComparisonOperator comparisonOperator) {
		switch (comparisonOperator) {
			case EQUAL:
				return Messages.DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_EQUAL;
			case NOT_EQUAL:
				return Messages.DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_NOT_EQUAL;
			case GREATER:
				return Messages.DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_GREATER;
			case GREATER_OR_EQUAL:
				return Messages.DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_GREATER_OR_EQUAL;
			case LOWER:
				return Messages.DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_LOWER;
			case LOWER_OR_EQUAL:
				return Messages.DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_LOWER_OR_EQUAL;
			case LIKE:
				return Messages.DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_LIKE;
			case NOT_LIKE:
				return Messages.DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_NOT_LIKE;
			case IN_LIST:
				return Messages.DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_IN_LIST;
			case NOT_IN_LIST:
				return Messages.DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_NOT_IN_LIST;
			case IS_NULL:
				return Messages.DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_IS_NULL;
			case NOT_IS_NULL:
				return Messages.DATA_EXPLORER_ENUM_COMPARISON_OPERATOR_IS_NOT_NULL;
			default:
				// An unlisted operator falls back to a fixed, untranslated label rather than
				// failing.
				return "Unknown"; //$NON-NLS-1$
		}
	}

	/**
	 * Get the text for a aggregation function.
	 * 
	 * @param aggregationFunction The aggregation function.
	 * 
	 * @return The text description.
	 */
	public static String getAggregationFunctionText(AggregationFunction aggregationFunction) {
		switch (aggregationFunction) {
			case NONE:
				return Messages.DATA_EXPLORER_ENUM_AGG_FUNCTION_NONE;
			case AVERAGE:
				return Messages.DATA_EXPLORER_ENUM_AGG_FUNCTION_AVG;
			case COUNT:
				return Messages.DATA_EXPLORER_ENUM_AGG_FUNCTION_COUNT;
			case MAX:
				return Messages.DATA_EXPLORER_ENUM_AGG_FUNCTION_MAX;
			case MIN:
				return Messages.DATA_EXPLORER_ENUM_AGG_FUNCTION_MIN;
			case SUM:
				return Messages.DATA_EXPLORER_ENUM_AGG_FUNCTION_SUM;
			default:
				// An unlisted function falls back to a fixed, untranslated label rather than
				// failing.
				return "Unknown"; //$NON-NLS-1$
		}
	}

	/**
	 * Get the icon for an aggregation function
	 * 
	 * @param aggregationFunction The aggregation function
	 * 
	 * @return The image
	 */
	public static Image getAggregationFunctionImage(AggregationFunction aggregationFunction) {
		Image result = null;
		switch (aggregationFunction) {
			case NONE:
				result = DataExplorerIcons.Aggregations.getAggNone(true);
				break;
			case SUM:
				result = DataExplorerIcons.Aggregations.getAggSum(true);
				break;
			case AVERAGE:
				result = DataExplorerIcons.Aggregations.getAggAverage(true);
				break;
			case MIN:
				result = DataExplorerIcons.Aggregations.getAggMin(true);
				break;
			case MAX:
				result = DataExplorerIcons.Aggregations.getAggMax(true);
				break;
			case COUNT:
				result = DataExplorerIcons.Aggregations.getAggCount(true);
				break;
			// Unlisted functions give a null image, so callers must handle a missing icon.
			default:
				break;
		}
		return result;
	}
	
	/**
	 * Get the icon for a comparison operator
	 * 
	 * @param comparisonOperator
	 * 
	 * @return The image
	 */
	public static Image getComparisonOperatorImage(ComparisonOperator comparisonOperator) {
		Image result = null;
		switch (comparisonOperator) {
			case EQUAL:
				result = DataExplorerIcons.Operators.getEqual(true);
				break;
			case NOT_EQUAL:
				result = DataExplorerIcons.Operators.getNotEqual(true);
				break;
			case GREATER:
				result = DataExplorerIcons.Operators.getGreater(true);
				break;
			case GREATER_OR_EQUAL:
				result = DataExplorerIcons.Operators.getGreaterOrEqual(true);
				break;
			case LOWER:
				result = DataExplorerIcons.Operators.getLower(true);
				break;
			case LOWER_OR_EQUAL:
				result = DataExplorerIcons.Operators.getLowerOrEqual(true);
				break;
			case LIKE:
				result = DataExplorerIcons.Operators.getLike(true);
				break;
			case NOT_LIKE:
				result = DataExplorerIcons.Operators.getNotLike(true);
				break;
			case IN_LIST:
				result = DataExplorerIcons.Operators.getInList(true);
				break;
			case NOT_IN_LIST:
				result = DataExplorerIcons.Operators.getNotInList(true);
				break;
			case IS_NULL:
				result = DataExplorerIcons.Operators.getIsNull(true);
				break;
			case NOT_IS_NULL:
				result = DataExplorerIcons.Operators.getNotIsNull(true);
				break;
			// Unlisted operators give a null image, so callers must handle a missing icon.
			default:
				break;
		}
		return result;
	}

	/**
	 * Get all the query objects which can be used as a dimension.
	 * 
	 * @param queryObjects List of query objects.
	 * 
	 * @return List of query objects.
	 */
	public static List<QueryObject> getDimensionQueryObjects(List<QueryObject> queryObjects) {
		List<QueryObject> dimensionQueryObjects = new ArrayList<QueryObject>();
		for (QueryObject queryObject: queryObjects) {
			// Keeps the input order. A new list is always returned, and it is empty when nothing
			// qualifies.
			if (queryObject.canBeUsedAsDimension()) {
				dimensionQueryObjects.add(queryObject);
			}
		}
		return dimensionQueryObjects;
	}

	/**
	 * Get all the query objects which can be used as a filter.
	 * 
	 * @param queryObjects List of query objects.
	 * 
	 * @return List of query objects.
	 */
	public static List<QueryObject> getFilterQueryObjects(List<QueryObject> queryObjects) {
		List<QueryObject> filterQueryObjects = new ArrayList<QueryObject>();
		for (QueryObject queryObject: queryObjects) {
			// There has to be at least one comparison operator, otherwise we don't show the query object in filters
			if (queryObject.canBeUsedAsFilter() && queryObject.getSupportedComparisonOperators().size() > 0) {
				filterQueryObjects.add(queryObject);
			}
		}
		return filterQueryObjects;
	}

	/**
	 * Get a query object by its name.
	 * 
	 * @param queryObjects List of query objects.
	 * 
	 * @param name The name of the query object we are looking for.
	 * 
	 * @return The query object or null if it was not found.
	 */
	public static QueryObject getQueryObjectByName(List<QueryObject> queryObjects, String name) {
		// Both arguments are required. Null is rejected up front so that a null return only ever
		// means "not found".
		if (queryObjects == null) {
			throw new IllegalArgumentException();
		}
		if (name == null) {
			throw new IllegalArgumentException();
		}
		for (QueryObject queryObject: queryObjects) {
			// Calling equals on the searched name keeps a null object name from failing. The first
			// match in list order wins when names repeat.
			if (name.equals(queryObject.getName())) {
				return queryObject;
			}
		}
		return null;
	}

	/**
	 * Convert a list of outline objects to a list of the corresponding query objects.
	 * 
	 * @param outlineObjects List of outline objects.
	 * 
	 * @return queryObjects List of query objects.
	 */
	public static List<QueryObject> getQueryObjectsFromOutlineObjects(List<OutlineObject> outlineObjects) {
		List<QueryObject> queryObjects = new ArrayList<QueryObject>();
		for (OutlineObject outlineObject: outlineObjects) {
			// One query object per outline object, in the same order. Null query objects are added
			// as they are.
			queryObjects.add(outlineObject.getQueryObject());
		}
		return queryObjects;
	}

	/**
	 * Create an execution string for the status line.
	 * 
	 * @param queryResult The query result.
	 * 
	 * @param elapsedTime The time elapsed in milliseconds.
	 * 
	 * @return The string for the status line.
	 */
	public static String getExecutionSummary(QueryResult queryResult, long elapsedTime) {
		// The elapsed time is formatted once here and reused by whichever summary message is
		// chosen.
		String labelValueElapsedTime = getElapsedTime(elapsedTime);
		// The row count decides the message. A result with zero rows always gets the no-rows text,
		// whether or not it is partial.
		if (queryResult.getDataTable().getRowCount() > 0) {
			// Partial results get their own text so the status line can show that more rows exist
			// than were fetched.
			if (queryResult.isPartial()) {
				return NLS.bind(Messages.DATA_EXPLORER_LBL_EXECUTION_SUMMARY_NUM_ROWS_ELPASED_TIME_PARTIAL, queryResult.getDataTable().getRowCount(), labelValueElapsedTime);
			} else {
				return NLS.bind(Messages.DATA_EXPLORER_LBL_EXECUTION_SUMMARY_NUM_ROWS_ELPASED_TIME, queryResult.getDataTable().getRowCount(), labelValueElapsedTime);
			}
		} else {
			return NLS.bind(Messages.DATA_EXPLORER_LBL_EXECUTION_SUMMARY_NO_ROWS_ELPASED_TIME, labelValueElapsedTime);
		}
	}

	/**
	 * Get the elapsed time text from milliseconds.
	 * 
	 * @param elapsedTime The time in milliseconds.
	 * 
	 * @return The formated text for the elapsed time.
	 */
	public static String getElapsedTime(long elapsedTime) {
		// The three parts split one millisecond count, e.g. 125300 ms gives minutes 2, seconds 5
		// (125 - 120) and milliseconds 300 (125300 - 120000 - 5000). Seconds stay below 60 and
		// milliseconds below 1000 for non-negative input.
		long minutes = elapsedTime / (60 * 1000);
		long seconds = elapsedTime / 1000 - minutes * 60;
		long milliseconds = elapsedTime - minutes * 60 * 1000 - seconds * 1000;
		// Picks the coarsest unit that is non-zero, so minutes are shown only from 60000 ms and
		// seconds only from 1000 ms. Anything shorter is reported in milliseconds alone, including
		// 0.
		if (minutes > 0) {
			// Three arguments are bound, so they are passed as an Object array rather than through
			// the one- or two-argument bind overloads.
			return NLS.bind(Messages.DATA_EXPLORER_ELAPSED_TIME_WITH_MIN, new Object[] {minutes, seconds, milliseconds});
		} else if (seconds > 0) {
			return NLS.bind(Messages.DATA_EXPLORER_ELAPSED_TIME_WITH_SEC, seconds, milliseconds);
		} else {
			return NLS.bind(Messages.DATA_EXPLORER_ELAPSED_TIME_WITH_MS, milliseconds);
		}
	}

	/**
	 * Get all the properties of a query object.
	 * 
	 * @param queryObject The query object.
	 * 
	 * @return List of properties.
	 */
	public static List<Property> getAllProperties(QueryObject queryObject) {
		// The fixed properties come first, in this order, followed by the query object's own
		// properties. The data type goes through getDataTypeText, so an unlisted type makes this
		// method throw.
		List<Property> result = new ArrayList<Property>();
		// PROPERTY_NAME_NAME
		result.add(DataProviderFactory.INSTANCE.createProperty(Messages.DATA_EXPLORER_PROPERTY_NAME_NAME, queryObject.getName()));
		// PROPERTY_NAME_CAPTION
		result.add(DataProviderFactory.INSTANCE.createProperty(Messages.DATA_EXPLORER_PROPERTY_NAME_CAPTION, queryObject.getCaption()));
		// PROPERTY_NAME_DATATYPE
		result.add(DataProviderFactory.INSTANCE.createProperty(Messages.DATA_EXPLORER_PROPERTY_NAME_DATATYPE, getDataTypeText(queryObject.getDataType())));
		// PROPERTY_NAME_DESCRIPTION
		result.add(DataProviderFactory.INSTANCE.createProperty(Messages.DATA_EXPLORER_PROPERTY_NAME_DESCRIPTION, queryObject.getDescription()));
		// PROPERTY_NAME_CONTENT_TYPE
		result.add(DataProviderFactory.INSTANCE.createProperty(Messages.DATA_EXPLORER_PROPERTY_NAME_CONTENT_TYPE, queryObject.getContentType()));
		// PROPERTY_NAME_CAN_BE_USED_AS_DIM
		result.add(DataProviderFactory.INSTANCE.createProperty(Messages.DATA_EXPLORER_PROPERTY_NAME_CAN_BE_USED_AS_DIM, queryObject.canBeUsedAsDimension() ? Messages.DATA_EXPLORER_YES : Messages.DATA_EXPLORER_NO));
		// PROPERTY_NAME_CAN_BE_USED_AS_MEASURE
		result.add(DataProviderFactory.INSTANCE.createProperty(Messages.DATA_EXPLORER_PROPERTY_NAME_CAN_BE_USED_AS_MEASURE, queryObject.canBeUsedAsMeasure() ? Messages.DATA_EXPLORER_YES : Messages.DATA_EXPLORER_NO));
		// PROPERTY_NAME_CAN_BE_USED_AS_FILTER
		result.add(DataProviderFactory.INSTANCE.createProperty(Messages.DATA_EXPLORER_PROPERTY_NAME_CAN_BE_USED_AS_FILTER, queryObject.canBeUsedAsFilter() ? Messages.DATA_EXPLORER_YES : Messages.DATA_EXPLORER_NO));
		// PROPERTY_NAME_SUPPORTED_AGG_FUNCTIONS
		StringBuilder sb = new StringBuilder();
		// Entries are joined with ", " and no separator is added after the last one, e.g. SUM and
		// MAX give "Sum, Max". An empty list gives an empty string.
		for (int i = 0; i < queryObject.getSupportedAggregationFunctions().size(); i++) {
			sb.append(getAggregationFunctionText(queryObject.getSupportedAggregationFunctions().get(i)));
			if (i < queryObject.getSupportedAggregationFunctions().size() - 1) {
				sb.append(", "); //$NON-NLS-1$
			}			
		}
		result.add(DataProviderFactory.INSTANCE.createProperty(Messages.DATA_EXPLORER_PROPERTY_NAME_SUPPORTED_AGG_FUNCTIONS, sb.toString()));
		// PROPERTY_NAME_SUPPORTED_COMPARISON_OPERATORS
		sb.setLength(0);
		for (int i = 0; i < queryObject.getSupportedComparisonOperators().size(); i++) {
			sb.append(getComparisonOperatorText(queryObject.getSupportedComparisonOperators().get(i)));
			if (i < queryObject.getSupportedComparisonOperators().size() - 1) {
				sb.append(", "); //$NON-NLS-1$
			}
		}
		result.add(DataProviderFactory.INSTANCE.createProperty(Messages.DATA_EXPLORER_PROPERTY_NAME_SUPPORTED_COMPARISON_OPERATORS, sb.toString()));
		// Add the query object's own properties
		for (Property p: queryObject.getProperties()) {
			result.add(p);
		}
		return result;
	}

	/**
	 * Get a data provider descriptor by its type.
	 * 
	 * @param dataProviderDescriptors List of data provider descriptors.
	 * 
	 * @param type The type we are looking for. 
	 * 
	 * @return The data provider descriptor or null if it was not found.
	 */
	public static DataProviderDescriptor getDataProviderDescriptorByType(List<DataProviderDescriptor> dataProviderDescriptors, String type) {
		if (dataProviderDescriptors == null) {
			throw new IllegalArgumentException();
		}
		if (type == null) {
			throw new IllegalArgumentException();
		}
		for (DataProviderDescriptor c: dataProviderDescriptors) {
			// The first descriptor whose type equals the argument is returned. Null descriptor
			// types never match.
			if (type.equals(c.getType())) {
				return c;
			}
		}
		return null;
	}
	
	/**
	 * Get a data provider by its name.
	 * 
	 * @param dataProviders List of data providers.
	 * 
	 * @param name The name we are looking for. 
	 * 
	 * @return The data provider or null if it was not found.
	 */
	public static DataProvider getDataProviderByName(List<DataProvider> dataProviders, String name) {
		if (dataProviders == null) {
			throw new IllegalArgumentException();
		}
		if (name == null) {
			throw new IllegalArgumentException();
		}
		for (DataProvider c: dataProviders) {
			// The first provider with an equal name is returned. getNewDataProviderName depends on
			// null meaning "name is free".
			if (name.equals(c.getName())) {
				return c;
			}
		}
		return null;
	}

	/**
	 * Get a new data provider name. If there is a data provider with the same name, add a suffix sequence.
	 * 
	 * @param dataProviders List of data providers.
	 * 
	 * @param baseName The base name of the data provider.
	 * 
	 * @return The new name of the data provider.
	 */
	public static String getNewDataProviderName(List<DataProvider> dataProviders, String baseName) {
		if (dataProviders == null) {
			throw new IllegalArgumentException();
		}
		if (baseName == null) {
			throw new IllegalArgumentException();
		}
		String newDataProviderName = baseName;
		// The suffix starts at 1 on the first clash, e.g. base "Query" taken gives "Query1", then
		// "Query2". The base name itself is returned unchanged when it is free.
		int i = 0;
		// Each round rescans the whole list by name, so n existing clashes cost about n squared
		// comparisons. The loop ends because the list is finite and each candidate name is new.
		while (getDataProviderByName(dataProviders, newDataProviderName) != null) {
			i++;
			newDataProviderName = baseName + i;
		}
		return newDataProviderName;
	}

	/**
	 * Crop off the SVG function from a query.
	 *  
	 * @param query The query.
	 * 
	 * @return The query without the function.
	 */
	public static String cropOffSvgFunction(String query) {
		// A null query is passed through as null instead of raising an error.
		if (query == null) {
			return null;
		}
		// Crop off the ST_ASSVG function
		int index = query.indexOf(".ST_ASSVG(Attribute=>'fill=\"lightgrey\" stroke=\"none\"')"); //$NON-NLS-1$
		// Everything from the start of the function call to the end of the query is dropped, not
		// just the call itself.
		if (index > -1) {
			query = query.substring(0, index);
		}
		return query;
	}
}
