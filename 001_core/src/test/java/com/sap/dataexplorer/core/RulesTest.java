/*
 * Tests the value rules and query paths that the core jobs depend on. The run helper sends a query
 * through DataTableHelper.executeQuery over all rows of a table. The countRows helper wraps a
 * filter in a COUNT query over the sales table from CoreJobsTest. The tests then check comparison,
 * formatting, wildcard matching, filters, aggregation, distinct, sorting and row removal against
 * the table's known rows.
 */
package com.sap.dataexplorer.core;

import static com.sap.dataexplorer.core.CoreJobsTest.Q;
import static com.sap.dataexplorer.core.CoreJobsTest.column;
import static com.sap.dataexplorer.core.CoreJobsTest.salesTable;
import static com.sap.dataexplorer.core.util.DataTableHelper.compareValues;
import static com.sap.dataexplorer.core.util.DataTableHelper.equalsValues;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.dataexplorer.core.dataprovider.DataProviderException;
import com.sap.dataexplorer.core.dataprovider.QueryResult;
import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.datatable.DataTableFactory;
import com.sap.dataexplorer.core.datatable.impl.DataTableImpl;
import com.sap.dataexplorer.core.query.AggregationFunction;
import com.sap.dataexplorer.core.query.ComparisonOperator;
import com.sap.dataexplorer.core.query.FilterNode;
import com.sap.dataexplorer.core.query.LogicalOperator;
import com.sap.dataexplorer.core.query.Query;
import com.sap.dataexplorer.core.query.SortDirection;
import com.sap.dataexplorer.core.query.SortObject;
import com.sap.dataexplorer.core.util.DataTableHelper;
import com.sap.dataexplorer.core.util.RowComparator;
import com.sap.dataexplorer.core.util.SortObjectsRowComparator;
import com.sap.dataexplorer.core.util.StringMatcher;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;

import org.junit.jupiter.api.Test;

/**
 * The rules, branches and error paths the core jobs rest on.
 */
class RulesTest
{
    /**
     * Passes the table's own row list as the rows to query and null and false for the other two
     * arguments. The tests below use maxRows 0 and -1, and both return every row.
     */
    static QueryResult run(DataTable table, Query query, int maxRows) throws DataProviderException
    {
        return DataTableHelper.executeQuery(table, table.getRows(), query, null, maxRows, false);
    }

    static int countRows(FilterNode filter) throws DataProviderException
    {
        Query query = Q.createQuery();
        query.getResultObjects().add(Q.createMeasureResultObject("Region", AggregationFunction.COUNT));
        query.setFilterNode(filter);
        // A measure-only query yields exactly one row, so cell 0 of row 0 holds the count. It is
        // cast to Number because the boxed type is not fixed here.
        return ((Number) run(salesTable(), query, 0).getDataTable().getRow(0).getValue(0)).intValue();
    }

    @Test
    void nullsAndMixedTypesInCompareAndEquals()
    {
        assertTrue(equalsValues(null, null));
        assertFalse(equalsValues(null, 0));
        // Null sorts before any value, whichever side it is on.
        assertTrue(compareValues(null, 1) < 0 && compareValues(1, null) > 0);
        // Equality goes by numeric value across Integer, Long, Double and BigDecimal. BigDecimal
        // scale is ignored, so 5.0 equals 5.00.
        assertTrue(equalsValues(5, 5L) && equalsValues(5L, 5.0) && equalsValues(5.0, new BigDecimal("5.00")));
        // A widened 0.1f is 0.10000000149011612 as a double, yet it still counts as equal to 0.1.
        assertTrue(equalsValues(0.1f, 0.1));
        // Integer 2 sorts before Long 10 by value, not by type.
        assertTrue(compareValues(2, 10L) < 0 && compareValues(10L, 2) > 0);
        // a number compares with numeric text by value, text with text by characters
        assertTrue(equalsValues(5, "5.0") && compareValues("10", 9) > 0 && compareValues("10", "9") < 0);
        assertTrue(equalsValues(java.sql.Date.valueOf("2024-03-05"), "2024-03-05"));
        Timestamp timestamp = Timestamp.valueOf("2024-03-05 10:11:12");
        // This passes even though Timestamp.equals returns false for a plain Date; only the
        // instant matters.
        assertTrue(equalsValues(timestamp, new Date(timestamp.getTime())));
        // Byte arrays are compared by content, not by identity.
        assertTrue(equalsValues(new byte[] { 1, 2 }, new byte[] { 1, 2 }));
        // Comparing a Boolean with a number gives opposite signs when the arguments are swapped.
        assertEquals(compareValues(Boolean.TRUE, 1), -compareValues(1, Boolean.TRUE));
    }

    @Test
    void formatAndSerialize()
    {
        Timestamp timestamp = Timestamp.valueOf("2024-03-05 10:11:12.5");
        assertEquals("", DataTableHelper.formatValue(null));
        assertEquals("", DataTableHelper.serializeValue(null));
        assertEquals("2024-03-05", DataTableHelper.formatValue(java.sql.Date.valueOf("2024-03-05")));
        // formatValue drops the fractional seconds, while serializeValue on the next line keeps
        // them.
        assertEquals("2024-03-05 10:11:12", DataTableHelper.formatValue(timestamp));
        assertEquals("2024-03-05 10:11:12.5", DataTableHelper.serializeValue(timestamp));
        // The result is the short form "0.1", not a long binary expansion.
        assertEquals("0.1", DataTableHelper.serializeValue(0.1));
        assertEquals(0, DataTableHelper.getDouble(null));
    }

    @Test
    void stringMatcherWildcards()
    {
        // The second flag makes matching ignore case; without it, "abc" does not match "ABC".
        assertTrue(new StringMatcher("*abc*", true, false).match("xxABCyy"));
        assertFalse(new StringMatcher("*abc*", false, false).match("xxABCyy"));
        assertTrue(new StringMatcher("a*c", false, false).match("abbbc"));
        // The pattern is anchored at both ends, so the trailing "d" is left unmatched and the
        // match fails.
        assertFalse(new StringMatcher("a*c", false, false).match("abbbcd"));
        assertTrue(new StringMatcher("a?c", false, false).match("abc"));
        // "?" consumes exactly one character, so "ac" is too short.
        assertFalse(new StringMatcher("a?c", false, false).match("ac"));
        assertTrue(new StringMatcher("a.c(*", false, false).match("a.c(d"));
        // Regex metacharacters such as "." and "(" are taken literally.
        assertFalse(new StringMatcher("a.c", false, false).match("abc"));
        // The third flag makes "*" and "?" literal characters.
        assertTrue(new StringMatcher("a*?", false, true).match("a*?"));
        assertFalse(new StringMatcher("a*?", false, true).match("abc"));
        assertTrue(new StringMatcher("", false, false).match(""));
        // Null input matches nothing, not even "*".
        assertFalse(new StringMatcher("*", false, false).match(null));
    }

    @Test
    void filterOperatorsInQueries() throws Exception
    {
        assertEquals(5, countRows(null));
        assertEquals(1, countRows(Q.createComparisonNode("City", ComparisonOperator.IS_NULL, null)));
        assertEquals(4, countRows(Q.createComparisonNode("City", ComparisonOperator.NOT_IS_NULL, null)));
        // Two Berlin rows and one Paris row; the counts on the next lines leave one Boston row and
        // one null row.
        assertEquals(3, countRows(Q.createComparisonNode("City", ComparisonOperator.IN_LIST, new Object[] { "Berlin", "Paris" })));
        assertEquals(2, countRows(Q.createComparisonNode("City", ComparisonOperator.NOT_IN_LIST, new Object[] { "Berlin", "Paris" })));
        // Matching ignores case: "b*" hits Boston and both Berlin rows, giving 3.
        assertEquals(3, countRows(Q.createComparisonNode("City", ComparisonOperator.LIKE, "b*")));
        // Only Boston and the null row lack an "r", so the negated operators include the null row.
        // NOT_IN_LIST above gives the same two rows.
        assertEquals(2, countRows(Q.createComparisonNode("City", ComparisonOperator.NOT_LIKE, "*R*")));
        // An OR node with no children selects no rows.
        assertEquals(0, countRows(Q.createLogicalOperatorNode(LogicalOperator.OR)));
    }

    @Test
    void aggregationDistinctAndLimits() throws Exception
    {
        // measures only give one row, also when no row is selected
        Query stats = Q.createQuery();
        for (AggregationFunction function : new AggregationFunction[] { AggregationFunction.COUNT,
                AggregationFunction.MIN, AggregationFunction.MAX, AggregationFunction.AVERAGE, AggregationFunction.SUM })
        {
            stats.getResultObjects().add(Q.createMeasureResultObject("Amount", function));
        }
        DataTable result = run(salesTable(), stats, 0).getDataTable();
        // COUNT is 5 although one Amount is null, while AVERAGE is 10.5, which is SUM 42
        // (20+10+7+5) divided by the 4 non-null values.
        assertEquals(Arrays.asList(5, 5, 20, 10.5, 42.0), Arrays.asList(result.getRow(0).getValues()));
        // The default measure column name is the object name, an underscore, and the function
        // name.
        assertEquals("Amount_AVERAGE", result.getColumn(3).getName());
        stats.setFilterNode(Q.createComparisonNode("Amount", ComparisonOperator.GREATER, 100));
        // When no row matches, there is still one row: COUNT is 0 and the other functions are
        // null.
        assertEquals(Arrays.asList(0, null, null, null, null), Arrays.asList(run(salesTable(), stats, 0).getDataTable().getRow(0).getValues()));

        // measures with NONE do not group; distinct removes repeated rows; maxRows <= 0 means no limit
        Query plain = Q.createQuery();
        plain.getResultObjects().add(Q.createDimensionResultObject("Region"));
        plain.getResultObjects().add(Q.createMeasureResultObject("Region", AggregationFunction.NONE, "R"));
        // A maxRows of -1 returns all 5 rows.
        assertEquals(5, run(salesTable(), plain, -1).getDataTable().getRowCount());
        plain.setSelectDistinct(true);
        QueryResult distinct = run(salesTable(), plain, 0);
        // The distinct values keep their first-seen order.
        assertEquals(Arrays.asList("US", "EU", "AS"), column(distinct.getDataTable(), 1));
        // A distinct result is not partial and cannot be sorted or filtered afterwards.
        assertFalse(distinct.isPartial() || distinct.getDataTable().getCanBeSortedAndFiltered());

        // sort by a query object name whose column carries an alias
        Query sorted = Q.createQuery();
        sorted.getResultObjects().add(Q.createDimensionResultObject("Amount", "A"));
        sorted.getSortObjects().add(Q.createSortObject("Amount", SortDirection.DESCENDING));
        // The sort finds the column by its object name "Amount" even though the column is aliased
        // "A". The null value comes last when sorting descending.
        assertEquals(Arrays.asList(20, 10, 7, 5, null), column(run(salesTable(), sorted, 0).getDataTable(), 0));
    }

    @Test
    void unknownColumnNames()
    {
        Query select = Q.createQuery();
        select.getResultObjects().add(Q.createDimensionResultObject("Nope"));
        Query filter = Q.createQuery();
        filter.getResultObjects().add(Q.createDimensionResultObject("Region"));
        filter.setFilterNode(Q.createComparisonNode("Nope", ComparisonOperator.EQUAL, 1));
        Query sort = Q.createQuery();
        sort.getResultObjects().add(Q.createDimensionResultObject("Region"));
        sort.getSortObjects().add(Q.createSortObject("Nope", SortDirection.ASCENDING));
        for (Query query : new Query[] { select, filter, sort })
        {
            // Each of the three unknown references, in select, filter and sort, raises
            // DataProviderException.
            assertThrows(DataProviderException.class, () -> run(salesTable(), query, 0));
        }
    }

    @Test
    void removeAllRows()
    {
        DataTableImpl table = (DataTableImpl) salesTable();
        table.removeAllRows();
        assertEquals(0, table.getRowCount());
        // After clearing, the new row becomes row 0 of the emptied table.
        DataTableFactory.INSTANCE.createDataRow(table, new Object[] { "EU", "Rome", 1 });
        assertEquals(1, table.getRowCount());
        assertEquals(Arrays.asList("EU", "Rome", 1), Arrays.asList(table.getRow(0).getValues()));
    }

    @Test
    void mixedIntegerLongSort() throws Exception
    {
        DataTable table = DataTableFactory.INSTANCE.createDataTable();
        DataTableFactory.INSTANCE.createDataColumn(table, "N", Number.class);
        // Longs and Integers are mixed in one column, with a null among them.
        for (Object value : new Object[] { 3L, 1, 2L, null, 4 })
        {
            DataTableFactory.INSTANCE.createDataRow(table, new Object[] { value });
        }
        // Row 1 holds Integer 1 and row 2 holds Long 2.
        DataRow one = table.getRow(1);
        DataRow two = table.getRow(2);
        RowComparator rows = new RowComparator(table);
        SortObjectsRowComparator sortObjects = new SortObjectsRowComparator(table,
                new SortObject[] { Q.createSortObject("N", SortDirection.ASCENDING) });
        // Both comparators order these rows by value in both directions, despite the mixed boxed
        // types.
        assertTrue(rows.compare(one, two) < 0 && rows.compare(two, one) > 0);
        assertTrue(sortObjects.compare(one, two) < 0 && sortObjects.compare(two, one) > 0);

        // With false the sort is descending and the null goes last; each value keeps its own boxed
        // type.
        DataTableHelper.sortDataTable(table, 0, false);
        assertEquals(Arrays.asList(4, 3L, 2L, 1, null), column(table, 0));
    }

    @Test
    void distinctValuesTable()
    {
        DataTable table = salesTable();
        DataTable distinct = DataTableHelper.getDistinctValuesTable(table, table.getRows(), 0);
        DataTableHelper.sortDataTable(distinct, 1, false);
        // EU has the highest count of 3 and comes first. US and AS tie at 1 and keep the order
        // they had before the sort.
        assertEquals(Arrays.asList("EU", "US", "AS"), column(distinct, 0));
        assertEquals(Arrays.asList(3, 1, 1), column(distinct, 1));
        // The counts add up to the table's 5 rows, returned as a double.
        assertEquals(5.0, DataTableHelper.getSumValue(distinct, 1));
        // null is a value of its own
        assertEquals(Arrays.asList("Boston", "Berlin", "Paris", null),
                column(DataTableHelper.getDistinctValuesTable(table, table.getRows(), 1), 0));
    }
}
