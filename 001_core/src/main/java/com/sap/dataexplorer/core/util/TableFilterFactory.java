/*
 * Factory interface for row filters, with a shared default implementation in INSTANCE; every
 * method but one returns the plain TableFilter type.
 */
package com.sap.dataexplorer.core.util;

import com.sap.dataexplorer.core.datatable.DataColumn;
import com.sap.dataexplorer.core.query.LogicalOperator;
import com.sap.dataexplorer.core.util.impl.TableFilterFactoryImpl;

public interface TableFilterFactory
{

	/**
	 * Interface fields are implicitly public static final, so this one instance is created when
	 * the interface is first initialized and shared by all users.
	 */
	TableFilterFactory INSTANCE = new TableFilterFactoryImpl();
	
	/**
	 * Returns the concrete type so callers can reach getChildren and add sub-filters.
	 */
	LogicalOperatorTableFilter createLogicalOperatorFilter(LogicalOperator logicalOperator);
	
	TableFilter createEqualFilter(DataColumn column, Object value);
	
	TableFilter createNotEqualFilter(DataColumn column, Object value);
	
	TableFilter createGreaterFilter(DataColumn column, Object value);
	
	TableFilter createGreaterOrEqualFilter(DataColumn column, Object value);
	
	TableFilter createLowerFilter(DataColumn column, Object value);
	
	TableFilter createLowerOrEqualFilter(DataColumn column, Object value);
	
	TableFilter createLikeFilter(DataColumn column, StringMatcher stringMatcher);
	
	TableFilter createNotLikeFilter(DataColumn column, StringMatcher stringMatcher);
	
	TableFilter createInListFilter(DataColumn column, Object[] values);
	
	TableFilter createNotInListFilter(DataColumn column, Object[] values);
	
	TableFilter createBetweenListFilter(DataColumn column, Object lowerValue, Object upperValue);
	
	TableFilter createNotBetweenListFilter(DataColumn column, Object lowerValue, Object upperValue);
	
	TableFilter createAnyColumnLikeFilter(StringMatcher stringMatcher);
	
}
