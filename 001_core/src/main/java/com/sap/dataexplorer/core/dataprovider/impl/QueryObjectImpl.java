/*
 * Describes one field that queries can use: a name, a display caption and a data type, all
 * required, plus an optional description and content type, flags for use as a dimension, measure
 * or filter, allowed aggregation functions and comparison operators, and free-form properties. The
 * constructor and the setters for name, caption and type reject null, so these three never become
 * null; the other fields accept any value. The list fields have no setters and are filled by
 * adding to the lists that the getters return. Equality and hashing depend on the name alone.
 */
package com.sap.dataexplorer.core.dataprovider.impl;

import com.sap.dataexplorer.core.common.Property;
import com.sap.dataexplorer.core.dataprovider.DataType;
import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.core.query.AggregationFunction;
import com.sap.dataexplorer.core.query.ComparisonOperator;

import java.util.ArrayList;
import java.util.List;

public class QueryObjectImpl implements QueryObject
{
	private String name = null;
	private String caption = null;
	private DataType dataType = null;
	private String description = null;
	private String contentType = null;
	/**
	 * All three usage flags start true, so a new object counts as usable as a dimension, a measure
	 * and a filter until a setter turns one off.
	 */
	private boolean canBeUsedAsDimension = true;
	private boolean canBeUsedAsMeasure = true;
	private List<AggregationFunction> supportedAggregationFunctions = new ArrayList<AggregationFunction>();
	/**
	 * Stays null until it is set, and nothing here ties it to the supported functions list.
	 */
	private AggregationFunction defaultAggregationFunction = null;
	private boolean canBeUsedAsFilter = true;
	private List<ComparisonOperator> supportedComparisonOperators = new ArrayList<ComparisonOperator>();
	private List<Property> properties = new ArrayList<Property>();

	public QueryObjectImpl(String name, String caption, DataType dataType)
	{
		if (name == null)
		{
			throw new IllegalArgumentException();
		}
		if (caption == null)
		{
			throw new IllegalArgumentException();
		}
		if (dataType == null)
		{
			throw new IllegalArgumentException();
		}

		this.name = name;
		this.caption = caption;
		this.dataType = dataType;
	}

	public String getName()
	{
		return name;
	}

	public String getCaption()
	{
		return caption;
	}

	public String getDescription()
	{
		return description;
	}

	public DataType getDataType()
	{
		return dataType;
	}

	public String getContentType()
	{
		return contentType;
	}

	public boolean canBeUsedAsDimension()
	{
		return canBeUsedAsDimension;
	}

	public boolean canBeUsedAsMeasure()
	{
		return canBeUsedAsMeasure;
	}

	public List<AggregationFunction> getSupportedAggregationFunctions()
	{
		return supportedAggregationFunctions;
	}

	public AggregationFunction getDefaultAggregationFunction()
	{
		return defaultAggregationFunction;
	}

	public boolean canBeUsedAsFilter()
	{
		return canBeUsedAsFilter;
	}

	public List<ComparisonOperator> getSupportedComparisonOperators()
	{
		return supportedComparisonOperators;
	}

	public List<Property> getProperties()
	{
		return properties;
	}

	public void setName(String name)
	{
		if (name == null)
		{
			throw new IllegalArgumentException();
		}

		this.name = name;
	}

	public void setCaption(String caption)
	{
		if (caption == null)
		{
			throw new IllegalArgumentException();
		}

		this.caption = caption;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setDataType(DataType dataType)
	{
		if (dataType == null)
		{
			throw new IllegalArgumentException();
		}

		this.dataType = dataType;
	}

	public void setContentType(String contentType)
	{
		this.contentType = contentType;
	}

	public void setCanBeUsedAsDimension(boolean canBeUsedAsDimension)
	{
		this.canBeUsedAsDimension = canBeUsedAsDimension;
	}

	public void setCanBeUsedAsMeasure(boolean canBeUsedAsMeasure)
	{
		this.canBeUsedAsMeasure = canBeUsedAsMeasure;
	}

	public void setCanBeUsedAsFilter(boolean canBeUsedAsFilter)
	{
		this.canBeUsedAsFilter = canBeUsedAsFilter;
	}

	public void setDefaultAggregationFunction(AggregationFunction defaultAggregationFunction)
	{
		this.defaultAggregationFunction = defaultAggregationFunction;
	}

	/**
	 * Equality rests only on the name, so two objects with different captions or types but equal
	 * names compare equal. hashCode likewise rests only on the name.
	 */
	public boolean equals(Object element)
	{
		// Check if both objects are identical.
		if (this == element)
			return true;

		// Check type.
		if (element instanceof QueryObject)
		{
			// Typecast.
			QueryObject otherQueryObject = (QueryObject) element;

			// Check name.
			return otherQueryObject.getName().equals(getName());
		}

		return false;
	}

	/**
	 * Uses only the name, which matches equals; the name is never null because the constructor and
	 * setName check every assignment. Renaming through setName changes the hash, so an instance
	 * should not be renamed while it is held in a hash-based set or used as a map key.
	 */
	public int hashCode()
	{
		return getName().hashCode();
	}
}
