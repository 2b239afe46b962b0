/*
 * Checks the core through its public entry points on small in-memory tables. The tests cover the
 * outline a table provider builds, a filtered, grouped, sorted and truncated query, the table
 * filters, level-based and parent-child hierarchies, and the rewrite of spatial columns to alias
 * names. Each test builds its own tables and providers through the factories, so no test depends
 * on another. The rows of salesTable are chosen so that grouping, cross-class number matches and
 * null handling each change the expected results.
 */
package com.sap.dataexplorer.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sap.dataexplorer.core.common.SpatialUtilities;
import com.sap.dataexplorer.core.dataprovider.DataProvider;
import com.sap.dataexplorer.core.dataprovider.DataProviderFactory;
import com.sap.dataexplorer.core.dataprovider.DataTableDataProvider;
import com.sap.dataexplorer.core.dataprovider.DataType;
import com.sap.dataexplorer.core.dataprovider.Outline;
import com.sap.dataexplorer.core.dataprovider.QueryObject;
import com.sap.dataexplorer.core.dataprovider.QueryResult;
import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.datatable.DataTableFactory;
import com.sap.dataexplorer.core.hierarchies.Hierarchy;
import com.sap.dataexplorer.core.hierarchies.HierarchyFactory;
import com.sap.dataexplorer.core.hierarchies.HierarchyNode;
import com.sap.dataexplorer.core.hierarchies.HierarchyNodeResult;
import com.sap.dataexplorer.core.hierarchies.LevelBasedHierarchy;
import com.sap.dataexplorer.core.query.AggregationFunction;
import com.sap.dataexplorer.core.query.ComparisonOperator;
import com.sap.dataexplorer.core.query.LogicalOperator;
import com.sap.dataexplorer.core.query.Query;
import com.sap.dataexplorer.core.query.QueryFactory;
import com.sap.dataexplorer.core.query.SortDirection;
import com.sap.dataexplorer.core.util.LogicalOperatorTableFilter;
import com.sap.dataexplorer.core.util.StringMatcher;
import com.sap.dataexplorer.core.util.TableFilter;
import com.sap.dataexplorer.core.util.TableFilterFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * One test per job of the core, through its entry points.
 */
class CoreJobsTest
{
    static final QueryFactory Q = QueryFactory.INSTANCE;

    /** Region, City, Amount; US comes first, but EU has the larger sum. */
    static DataTable salesTable()
    {
        DataTable table = DataTableFactory.INSTANCE.createDataTable("Sales");
        DataTableFactory.INSTANCE.createDataColumn(table, "Region", String.class);
        DataTableFactory.INSTANCE.createDataColumn(table, "City", String.class);
        DataTableFactory.INSTANCE.createDataColumn(table, "Amount", Integer.class);
        // EU has three rows, 10 + 20 + 5 = 35, against a single US row of 7; the AS row with null
        // City and Amount checks how filters treat nulls.
        Object[][] rows = { { "US", "Boston", 7 }, { "EU", "Berlin", 10 }, { "EU", "Paris", 20 },
                { "EU", "Berlin", 5 }, { "AS", null, null } };
        for (Object[] row : rows)
        {
            DataTableFactory.INSTANCE.createDataRow(table, row);
        }
        return table;
    }

    /**
     * Each call wraps the given table in a new provider, which generatedOutline casts to
     * DataTableDataProvider.
     */
    static DataProvider provider(DataTable table)
    {
        return DataProviderFactory.INSTANCE.createDataTableDataProvider("p", "memory", table);
    }

    static List<Object> column(DataTable table, int index)
    {
        List<Object> values = new ArrayList<Object>();
        for (DataRow row : table.getRows())
        {
            values.add(row.getValue(index));
        }
        return values;
    }

    @Test
    void generatedOutline() throws Exception
    {
        // The assertions below tie the outline to the column classes: String gives STRING with
        // LIKE and COUNT as default aggregation, Integer gives NUMERIC without LIKE and SUM as
        // default.
        DataTableDataProvider provider = (DataTableDataProvider) provider(salesTable());
        QueryObject region = provider.getOutline().getQueryObjectByName("Region");
        QueryObject amount = provider.getOutline().getQueryObjectByName("Amount");
        assertEquals(DataType.STRING, region.getDataType());
        assertEquals(DataType.NUMERIC, amount.getDataType());
        assertTrue(region.getSupportedComparisonOperators().contains(ComparisonOperator.LIKE));
        assertFalse(amount.getSupportedComparisonOperators().contains(ComparisonOperator.LIKE));
        assertEquals(AggregationFunction.COUNT, region.getDefaultAggregationFunction());
        assertEquals(AggregationFunction.SUM, amount.getDefaultAggregationFunction());

        // resetOutline rebuilds the outline for a table set later
        DataTable other = DataTableFactory.INSTANCE.createDataTable();
        // java.sql.Date must map to DATE rather than DATETIME, which getDataTypeFromType decides
        // by class name.
        DataTableFactory.INSTANCE.createDataColumn(other, "Day", java.sql.Date.class);
        provider.setDataTable(other);
        // The reset drops the outline built for salesTable, so the next getOutline reads the new
        // table and finds only its Day column.
        provider.resetOutline();
        Outline outline = provider.getOutline();
        assertEquals(1, outline.getQueryObjects().size());
        assertEquals(DataType.DATE, outline.getQueryObjectByName("Day").getDataType());
    }

    @Test
    void queryThroughProvider() throws Exception
    {
        Query query = Q.createQuery();
        query.getResultObjects().add(Q.createDimensionResultObject("Region"));
        query.getResultObjects().add(Q.createMeasureResultObject("Amount", AggregationFunction.SUM, "Total"));
        // Amount > 5 keeps Boston 7, Berlin 10 and Paris 20 and drops Berlin 5, so the EU total
        // becomes 10 + 20 = 30.
        query.setFilterNode(Q.createComparisonNode("Amount", ComparisonOperator.GREATER, 5));
        // The sort names the alias Total, which resolveSortObject finds directly as a result
        // column name.
        query.getSortObjects().add(Q.createSortObject("Total", SortDirection.DESCENDING));

        // The groups are sorted by Total descending before the cut to one row, so EU 30 beats US 7
        // and the dropped rows mark the result partial.
        QueryResult result = provider(salesTable()).createQueryExecutor().executeQuery(query, null, 1);

        DataTable table = result.getDataTable();
        assertTrue(result.isPartial());
        assertEquals("Region", table.getColumn(0).getName());
        assertEquals("Total", table.getColumn(1).getName());
        assertEquals(1, table.getRowCount());
        // SUM always yields a Double, hence 30.0 rather than the Integer 30.
        assertEquals(Arrays.asList("EU", 30.0), Arrays.asList(table.getRow(0).getValues()));
    }

    @Test
    void tableFilters()
    {
        DataTable table = salesTable();
        TableFilterFactory f = TableFilterFactory.INSTANCE;
        // The Amount column holds Integer values, so matching 7L and 20.0 relies on compareValues
        // comparing numbers by value across classes.
        LogicalOperatorTableFilter or = f.createLogicalOperatorFilter(LogicalOperator.OR);
        or.getChildren().add(f.createEqualFilter(table.getColumn(2), 7L));
        or.getChildren().add(f.createGreaterOrEqualFilter(table.getColumn(2), 20.0));

        assertEquals(Arrays.asList(7, 20), amounts(table, or));
        // From the amounts 7, 10, 20, 5 and null, the expected 7 and 10 show that both bounds, 5
        // and 20, are excluded.
        assertEquals(Arrays.asList(7, 10), amounts(table, f.createBetweenListFilter(table.getColumn(2), 5, 20)));
        // The String "20" matches the Integer 20 because compareValues parses a String that holds
        // a number.
        assertEquals(Arrays.asList(7, 20), amounts(table, f.createInListFilter(table.getColumn(2), new Object[] { 7, "20" })));
        // The null Amount equals neither 7 nor 20, so the not-in-list filter keeps the AS row.
        assertEquals(Arrays.asList(10, 5, null),
                amounts(table, f.createNotInListFilter(table.getColumn(2), new Object[] { 7, 20 })));
        // Ignoring case, "b*" matches Boston and both Berlin rows; Paris fails and the null City
        // never matches.
        assertEquals(Arrays.asList(7, 10, 5),
                amounts(table, f.createLikeFilter(table.getColumn(1), new StringMatcher("b*", true, false))));
        // Case-sensitive "B*" makes the not-like filter keep Paris and also the row whose City is
        // null.
        assertEquals(Arrays.asList(20, null),
                amounts(table, f.createNotLikeFilter(table.getColumn(1), new StringMatcher("B*", false, false))));
        // Only the Paris row has a value containing "ar", ignoring case, in any of its columns.
        assertEquals(Arrays.asList(20),
                amounts(table, f.createAnyColumnLikeFilter(new StringMatcher("*ar*", true, false))));
    }

    /**
     * Returns the Amount of each selected row in table order, so the expected lists above follow
     * the row order of salesTable.
     */
    static List<Object> amounts(DataTable table, TableFilter filter)
    {
        List<Object> values = new ArrayList<Object>();
        for (DataRow row : table.getRows())
        {
            if (filter.select(row))
            {
                values.add(row.getValue(2));
            }
        }
        return values;
    }

    @Test
    void levelBasedHierarchy() throws Exception
    {
        DataProvider provider = provider(salesTable());
        Outline outline = provider.getOutline();
        QueryObject city = outline.getQueryObjectByName("City");
        // The hierarchy has two levels, Region above City, each using one query object as both key
        // and caption.
        LevelBasedHierarchy hierarchy = HierarchyFactory.createLevelBasedHierarchy("Geo");
        hierarchy.getLevels().add(HierarchyFactory.createLevel(outline.getQueryObjectByName("Region"),
                outline.getQueryObjectByName("Region")));
        // the same query object as key and caption gives two result columns of one name
        hierarchy.getLevels().add(HierarchyFactory.createLevel(city, city));

        List<HierarchyNode> roots = HierarchyFactory.createHierarchyNodeProvider(hierarchy,
                provider.createQueryExecutor(), null).getChildrenNodes(null, null, 0).getHierarchyNodes();
        // Regions come back once each, in order of first appearance: US, EU, AS.
        assertEquals(Arrays.asList("US", "EU", "AS"), keys(roots));
        // EU has cities below it, so its node reports children.
        assertTrue(roots.get(1).isWithChildren());

        HierarchyNodeResult cities = HierarchyFactory.createHierarchyNodeProvider(hierarchy,
                provider.createQueryExecutor(), null).getChildrenNodes(Collections.singletonList(roots.get(1)), null, 0);
        // Berlin occurs twice in EU but gives one node, ahead of Paris; City is the last level, so
        // its nodes report no children.
        assertEquals(Arrays.asList("Berlin", "Paris"), keys(cities.getHierarchyNodes()));
        assertEquals("Paris", cities.getHierarchyNodes().get(1).getCaptionValue());
        assertFalse(cities.getHierarchyNodes().get(0).isWithChildren());
        assertFalse(cities.isPartial());
    }

    @Test
    void parentChildHierarchy() throws Exception
    {
        DataTable table = DataTableFactory.INSTANCE.createDataTable("Org");
        for (String name : new String[] { "Id", "Parent", "Name" })
        {
            DataTableFactory.INSTANCE.createDataColumn(table, name, String.class);
        }
        // A null Parent marks the root; Root has children A and B, and C sits under A.
        Object[][] rows = { { "1", null, "Root" }, { "2", "1", "A" }, { "3", "1", "B" }, { "4", "2", "C" } };
        for (Object[] row : rows)
        {
            DataTableFactory.INSTANCE.createDataRow(table, row);
        }
        DataProvider provider = provider(table);
        Outline outline = provider.getOutline();
        Hierarchy hierarchy = HierarchyFactory.createParentChildHierarchy("Org",
                outline.getQueryObjectByName("Id"), outline.getQueryObjectByName("Parent"),
                outline.getQueryObjectByName("Name"));

        List<HierarchyNode> roots = HierarchyFactory.createHierarchyNodeProvider(hierarchy,
                provider.createQueryExecutor(), null).getChildrenNodes(null, null, 0).getHierarchyNodes();
        // Only Id "1" has a null parent, so it is the single root, and its caption comes from the
        // Name column.
        assertEquals(Arrays.asList("1"), keys(roots));
        assertEquals("Root", roots.get(0).getCaptionValue());

        // the external filter is combined with the parent key condition
        List<HierarchyNode> children = HierarchyFactory.createHierarchyNodeProvider(hierarchy,
                provider.createQueryExecutor(), Q.createComparisonNode("Name", ComparisonOperator.NOT_EQUAL, "B"))
                .getChildrenNodes(roots, null, 0).getHierarchyNodes();
        // Filtering out Name "B" removes Id "3" from the children of the root; "4" sits under "2",
        // one level deeper, so only "2" is left.
        assertEquals(Arrays.asList("2"), keys(children));
    }

    static List<Object> keys(List<HierarchyNode> nodes)
    {
        List<Object> keys = new ArrayList<Object>();
        for (HierarchyNode node : nodes)
        {
            keys.add(node.getKeyValue());
        }
        return keys;
    }

    @Test
    void aliasNamesForTwoSpatialColumns()
    {
        String conv = SpatialUtilities.SVG_CONVERSION;
        // The inner select converts both spatial columns and names them GEO_SVG and LOC_SVG; the
        // outer select and ORDER BY still use the raw expressions.
        String inner = "(SELECT T.GEO" + conv + " AS GEO_SVG, T.LOC" + conv + " AS LOC_SVG FROM TAB T)";
        String sql = "SELECT T.GEO" + conv + ", T.LOC" + conv + " FROM " + inner + " ORDER BY T.GEO, T.LOC";

        // The expected SQL swaps each outer conversion and each ORDER BY column for the alias the
        // inner select gives it, and leaves the inner select unchanged.
        assertEquals("SELECT GEO_SVG, LOC_SVG FROM " + inner + " ORDER BY GEO_SVG, LOC_SVG",
                SpatialUtilities.setAliasNamesForSpatialColumns(sql));
    }
}
