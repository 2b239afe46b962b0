/*
 * Implements TableFilterFactory by mapping each method to one concrete filter class, passing the
 * arguments through unchanged with no checks of its own. The column-based filters validate their
 * column in the constructor, and the like, not-like and any-column filters also reject a null
 * matcher, so a bad argument surfaces as IllegalArgumentException from the call that builds the
 * filter. Logical operator filters come from a separate class that takes only the operator.
 */
package com.sap.dataexplorer.core.util.impl;

import com.sap.dataexplorer.core.datatable.DataColumn;
import com.sap.dataexplorer.core.query.LogicalOperator;
import com.sap.dataexplorer.core.util.LogicalOperatorTableFilter;
import com.sap.dataexplorer.core.util.StringMatcher;
import com.sap.dataexplorer.core.util.TableFilter;
import com.sap.dataexplorer.core.util.TableFilterFactory;

public class TableFilterFactoryImpl implements TableFilterFactory
{

    @Override
    public LogicalOperatorTableFilter createLogicalOperatorFilter(LogicalOperator operator)
    {
        return new LogicalOperatorTableFilter(operator);
    }

    @Override
    public TableFilter createEqualFilter(DataColumn column, Object value)
    {
        return new EqualTableFilter(column, value);
    }

    @Override
    public TableFilter createNotEqualFilter(DataColumn column, Object value)
    {
        return new NotEqualTableFilter(column, value);
    }

    @Override
    public TableFilter createGreaterFilter(DataColumn column, Object value)
    {
        return new GreaterTableFilter(column, value);
    }

    @Override
    public TableFilter createGreaterOrEqualFilter(DataColumn column, Object value)
    {
        return new GreaterOrEqualTableFilter(column, value);
    }

    @Override
    public TableFilter createLowerFilter(DataColumn column, Object value)
    {
        return new LowerTableFilter(column, value);
    }

    @Override
    public TableFilter createLowerOrEqualFilter(DataColumn column, Object value)
    {
        return new LowerOrEqualTableFilter(column, value);
    }

    @Override
    public TableFilter createLikeFilter(DataColumn column, StringMatcher matcher)
    {
        return new LikeTableFilter(column, matcher);
    }

    @Override
    public TableFilter createNotLikeFilter(DataColumn column, StringMatcher matcher)
    {
        return new NotLikeTableFilter(column, matcher);
    }

    @Override
    public TableFilter createInListFilter(DataColumn column, Object[] values)
    {
        return new InListTableFilter(column, values);
    }

    @Override
    public TableFilter createNotInListFilter(DataColumn column, Object[] values)
    {
        return new NotInListTableFilter(column, values);
    }

    @Override
    public TableFilter createBetweenListFilter(DataColumn column, Object beginValue, Object endValue)
    {
        // Begin and end are kept as given; BetweenTableFilter excludes rows equal to either bound.
        return new BetweenTableFilter(column, beginValue, endValue);
    }

    @Override
    public TableFilter createNotBetweenListFilter(DataColumn column, Object beginValue, Object endValue)
    {
        // NotBetweenTableFilter keeps rows equal to either bound, so for the same bounds each row
        // is selected by exactly one of the two filters.
        return new NotBetweenTableFilter(column, beginValue, endValue);
    }

    @Override
    public TableFilter createAnyColumnLikeFilter(StringMatcher matcher)
    {
        // Takes no column: the resulting filter scans every column of each row's table.
        return new AnyColumnLikeTableFilter(matcher);
    }
}
