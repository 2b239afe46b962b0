package com.sap.dataexplorer.core.dataprovider;

import com.sap.dataexplorer.core.common.Property;
import com.sap.dataexplorer.core.query.AggregationFunction;
import com.sap.dataexplorer.core.query.ComparisonOperator;

import java.util.List;

/**
 * Peer of a query object.
 * 
 * 
 */
public interface QueryObject {

    /**
     * Gets the name of the query object. The name can be a column or common table expression name. However, the name
     * must be unique within a data provider. The name may contain forbidden character or words for defining a query
     * object using SQL.
     * 
     * @return the name
     */
    String getName();

    /**
     * Sets the name of the query object.
     * 
     * @param name The name of the query object.
     */
    void setName(String name);

    /**
     * Gets the default caption of the query object.
     * 
     * @return The default caption.
     */
    String getCaption();

    /**
     * Sets the default caption of the query object.
     * 
     * @param defaultCaption The default caption of the query object to set.
     */
    void setCaption(String defaultCaption);

    /**
     * Gets the data type of the query object.
     * 
     * @return The data type of the query object.
     */
    DataType getDataType();

    /**
     * Sets the data type of the query object.
     * 
     * @param dataType The data type of the query object.
     */
    void setDataType(DataType dataType);

    /**
     * Gets the description of the query object.
     * 
     * @return The description.
     */
    String getDescription();

    /**
     * Sets the description of the query object.
     * 
     * @param description The description to set.
     */
    void setDescription(String description);

    /**
     * Gets the additional content type describing the query object. The recommended value is a MIME type, such as:
     * image/gif or application/vnd.openxmlformats-package.core-properties+xml
     * 
     * @return The content type of the query object.
     */
    String getContentType();

    /**
     * Sets the additional content type describing the query object. The recommended value is a MIME type, such as:
     * image/gif or application/vnd.openxmlformats-package.core-properties+xml
     * 
     * @param mediaType The content type of the query object to set.
     */
    void setContentType(String mediaType);

    /**
     * Returns, if the query object can be used as a dimension in a query.
     * 
     * @return True, if the query object can be used as a dimension, otherwise false.
     */
    boolean canBeUsedAsDimension();

    /**
     * Sets if the query object can be used as a dimension to the given value.
     * 
     * @param setAsDimension The flag to set.
     */
    void setCanBeUsedAsDimension(boolean setAsDimension);

    /**
     * Returns, if the query object can be used as a measure in a query.
     * 
     * @return True, if the query object can be used as a measure, otherwise false.
     */
    boolean canBeUsedAsMeasure();

    /**
     * Sets if the query object can be used as a measure to the given value.
     * 
     * @param setAsMeasure The flag to set.
     */
    void setCanBeUsedAsMeasure(boolean setAsMeasure);

    /**
     * Gets the supported list of aggregation functions for the query object's values.
     * 
     * @return The supported list of aggregation functions (empty if the query object cannot be used as a measure).
     */
    List<AggregationFunction> getSupportedAggregationFunctions();

    /**
     * Gets the default aggregation function for the query object's values.
     * 
     * @return The default aggregation function (already contained in the list of supported aggregation functions); null
     *         if the query object cannot be used as a measure.
     */
    AggregationFunction getDefaultAggregationFunction();

    /**
     * Sets the default aggregation function with the given one.
     * 
     * @param defaultAggregationFunction The default aggregation function to set.
     */
    void setDefaultAggregationFunction(AggregationFunction defaultAggregationFunction);

    /**
     * Returns, if the query object can be used as a filter in a query.
     * 
     * @return True, if the query object can be used as a filter, otherwise false.
     */
    boolean canBeUsedAsFilter();

    /**
     * Sets if the query object can be used as a filter to the given value.
     * 
     * @param setAsFilter The flag to set.
     */
    void setCanBeUsedAsFilter(boolean setAsFilter);

    /**
     * Gets the supported list of comparison operators for the query object's values.
     * 
     * @return The supported list of comparison operators; empty if the query object cannot be used as a filter
     */
    List<ComparisonOperator> getSupportedComparisonOperators();

    /**
     * returns the list of contained properties
     * 
     * @return The list of contained properties
     */
    List<Property> getProperties();

}
