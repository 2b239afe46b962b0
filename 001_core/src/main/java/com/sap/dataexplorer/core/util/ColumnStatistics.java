/*
 * Plain holder for per-column statistics: it computes nothing, and every getter returns what the
 * matching setter last stored, so keeping the fields consistent with one another is up to whoever
 * fills it.
 */
package com.sap.dataexplorer.core.util;

import com.sap.dataexplorer.core.datatable.DataTable;

/**
 * Holds the calculated statistics of a single column.
 */
public class ColumnStatistics
{
	
	/**
	 * Counts start at zero, so an unfilled instance looks like a column with no null or empty
	 * values.
	 */
	private int nullValuesCount = 0;
	private int emptyValuesCount = 0;
	/**
	 * False by default, so an unfilled instance does not claim uniqueness.
	 */
	private boolean isOnlyUniqueValues = false;
	private Object minValue = null;
	private Object maxValue = null;
	/**
	 * Guards averageValue: as a primitive it reads 0 when unset, so only this flag tells a real
	 * zero average from a missing one.
	 */
	private boolean isApplicableAverage = false;
	private double averageValue = 0;
	
	/**
	 * Unlike the average, the string size figures are boxed and stay null until set, so callers
	 * must check this flag or null before unboxing.
	 */
	private boolean isApplicableStringSize = false;
	private Integer minStringSize = null;
	private Integer maxStringSize = null;
	private Double averageStringSize = null;
	
	/**
	 * Set on its own; nothing here ties it to distinctValuesDataTable.
	 */
	private int distinctValuesCount = 0;
	
	/**
	 * Null until setDistinctValuesDataTable is called.
	 */
	private DataTable distinctValuesDataTable = null;

	public int getNullValuesCount()
	{
		return nullValuesCount;
	}

	public void setNullValuesCount(int nullValuesCount)
	{
		this.nullValuesCount = nullValuesCount;
	}

	public int getEmptyValuesCount()
	{
		return emptyValuesCount;
	}

	public void setEmptyValuesCount(int emptyValuesCount)
	{
		this.emptyValuesCount = emptyValuesCount;
	}

	public boolean isOnlyUniqueValues()
	{
		return isOnlyUniqueValues;
	}

	public void setOnlyUniqueValues(boolean isOnlyUniqueValues)
	{
		this.isOnlyUniqueValues = isOnlyUniqueValues;
	}

	public Object getMinValue()
	{
		return minValue;
	}

	public void setMinValue(Object minValue)
	{
		this.minValue = minValue;
	}

	public Object getMaxValue()
	{
		return maxValue;
	}

	public void setMaxValue(Object maxValue)
	{
		this.maxValue = maxValue;
	}

	public boolean isApplicableAverage()
	{
		return isApplicableAverage;
	}

	public void setApplicableAverage(boolean isApplicableAverage)
	{
		this.isApplicableAverage = isApplicableAverage;
	}

	public double getAverageValue()
	{
		return averageValue;
	}

	public void setAverageValue(double averageValue)
	{
		this.averageValue = averageValue;
	}

	public boolean isApplicableStringSize()
	{
		return isApplicableStringSize;
	}

	public void setApplicableStringSize(boolean isApplicableStringSize)
	{
		this.isApplicableStringSize = isApplicableStringSize;
	}

	public Integer getMinStringSize()
	{
		return minStringSize;
	}

	public void setMinStringSize(Integer minStringSize)
	{
		this.minStringSize = minStringSize;
	}

	public Integer getMaxStringSize()
	{
		return maxStringSize;
	}

	public void setMaxStringSize(Integer maxStringSize)
	{
		this.maxStringSize = maxStringSize;
	}

	public Double getAverageStringSize()
	{
		return averageStringSize;
	}

	public void setAverageStringSize(Double averageStringSize)
	{
		this.averageStringSize = averageStringSize;
	}

	public DataTable getDistinctValuesDataTable()
	{
		return distinctValuesDataTable;
	}

	public void setDistinctValuesDataTable(DataTable distinctValuesDataTable)
	{
		this.distinctValuesDataTable = distinctValuesDataTable;
	}

	public int getDistinctValuesCount()
	{
		return distinctValuesCount;
	}

	public void setDistinctValuesCount(int distinctValuesCount)
	{
		this.distinctValuesCount = distinctValuesCount;
	}

}
