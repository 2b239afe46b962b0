package com.sap.dataexplorer.core.util;

import com.sap.dataexplorer.core.common.ProgressMonitor;
import com.sap.dataexplorer.core.dataprovider.DataProviderException;
import com.sap.dataexplorer.core.dataprovider.DataProviderFactory;
import com.sap.dataexplorer.core.dataprovider.DataType;
import com.sap.dataexplorer.core.dataprovider.QueryResult;
import com.sap.dataexplorer.core.datatable.DataColumn;
import com.sap.dataexplorer.core.datatable.DataRow;
import com.sap.dataexplorer.core.datatable.DataTable;
import com.sap.dataexplorer.core.datatable.DataTableFactory;
import com.sap.dataexplorer.core.query.AggregationFunction;
import com.sap.dataexplorer.core.query.ComparisonFilterNode;
import com.sap.dataexplorer.core.query.FilterNode;
import com.sap.dataexplorer.core.query.LogicalOperatorFilterNode;
import com.sap.dataexplorer.core.query.MeasureResultObject;
import com.sap.dataexplorer.core.query.Query;
import com.sap.dataexplorer.core.query.QueryFactory;
import com.sap.dataexplorer.core.query.ResultObject;
import com.sap.dataexplorer.core.query.SortObject;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Static helpers for data tables and their values: the in-memory query engine, the value rules
 * (compare, equal, format, serialize) and column statistics.
 * <p>
 * Values of the types in java.sql (Date, Time, Timestamp, Blob, Clob) are recognised by class name,
 * so the helper needs only java.base.
 * </p>
 */
public class DataTableHelper
{
    /**
     * Orders group keys value by value, so keys are equal exactly when equalsValues holds for
     * every value.
     */
    private static final Comparator<Object[]> KEY_COMPARATOR = new Comparator<Object[]>()
    {
        // Keys built by one groupRows call all have keyPositions.length values, so key2 never runs
        // short of key1.
        public int compare(Object[] key1, Object[] key2)
        {
            for (int i = 0; i < key1.length; i++)
            {
                int c = compareValues(key1[i], key2[i]);
                if (c != 0)
                {
                    return c;
                }
            }
            // Zero-length keys always compare equal, which puts every row into one group.
            return 0;
        }
    };

    /**
     * Runs a query on rows of a data table in memory.
     * <ol>
     * <li>The filter tree selects the rows; IS_NULL and NOT_IS_NULL compare with null, LIKE and
     * NOT_LIKE match the formatted value ignoring case.</li>
     * <li>If any measure has an aggregation function other than NONE, the rows are grouped by the
     * other result objects and each measure is aggregated per group; without such result objects
     * the result is one row. COUNT counts the rows of the group, nulls included; SUM and AVERAGE
     * add the non-null values with getDouble; MIN and MAX use compareValues. Otherwise the rows are
     * projected, and made distinct if the query says so.</li>
     * <li>The result columns follow the result objects, each named by its alias, or else by its
     * query object name; names may repeat.</li>
     * <li>The sort objects, by column name or by query object name, sort the result before it is
     * cut to maxRows.</li>
     * </ol>
     * 
     * @param dataTable the table the rows belong to, whose columns are looked up by name
     * @param rows the rows to query
     * @param query the query
     * @param monitor polled for cancellation; may be null
     * @param maxRows the maximum number of result rows; 0 or less means no limit
     * @param canBeSortedAndFiltered the value given to the result table's
     *            {@link DataTable#setCanBeSortedAndFiltered(boolean)}, by which the UI enables its
     *            sorting and filter controls
     * @return the result table, partial if rows were cut off by maxRows
     * @throws DataProviderException if a column or sort name is unknown, or the monitor was canceled
     */
    public static QueryResult executeQuery(DataTable dataTable, List<? extends DataRow> rows, Query query,
            ProgressMonitor monitor, int maxRows, boolean canBeSortedAndFiltered) throws DataProviderException
    {
        // Everything per result object is resolved before any row is read, so an unknown name
        // fails fast.
        List<ResultObject> resultObjects = query.getResultObjects();
        int count = resultObjects.size();
        String[] names = new String[count];
        Class<?>[] types = new Class<?>[count];
        int[] sourceIndexes = new int[count];
        AggregationFunction[] functions = new AggregationFunction[count];
        List<Integer> keyPositions = new ArrayList<Integer>();
        for (int i = 0; i < count; i++)
        {
            ResultObject resultObject = resultObjects.get(i);
            // An unknown query object name throws here, before any row is read.
            sourceIndexes[i] = getSourceColumnIndex(dataTable, resultObject.getQueryObjectName());
            // Only measures carry an aggregation; dimensions are always NONE and so become group
            // keys.
            functions[i] = (resultObject instanceof MeasureResultObject)
                    ? ((MeasureResultObject) resultObject).getAggregationFunction() : AggregationFunction.NONE;
            names[i] = resultObject.getAliasName() != null ? resultObject.getAliasName()
                    : resultObject.getQueryObjectName();
            // COUNT yields Integer and SUM or AVERAGE yield Double, matching what aggregate
            // returns; MIN and MAX return a source value, so they keep the source type.
            if (functions[i] == AggregationFunction.COUNT)
            {
                types[i] = Integer.class;
            }
            else if (functions[i] == AggregationFunction.SUM || functions[i] == AggregationFunction.AVERAGE)
            {
                types[i] = Double.class;
            }
            else
            {
                types[i] = dataTable.getColumn(sourceIndexes[i]).getDataType();
            }
            if (functions[i] == AggregationFunction.NONE)
            {
                keyPositions.add(Integer.valueOf(i));
            }
        }
        // True if at least one measure is aggregated, e.g. Region (NONE) and Amount (SUM) give
        // keyPositions [0] with count 2.
        boolean grouped = keyPositions.size() < count;

        // filter and project
        TableFilter filter = query.getFilterNode() != null ? createTableFilter(dataTable, query.getFilterNode()) : null;
        List<Object[]> resultRows = new ArrayList<Object[]>();
        for (DataRow row : rows)
        {
            // Cancellation is polled once per input row, before the filter runs.
            if (monitor != null && monitor.isCanceled())
            {
                throw new DataProviderException("The query was canceled.");
            }
            if (filter == null || filter.select(row))
            {
                // Values follow result object order, so position i matches names[i] and types[i];
                // one source column may fill several positions.
                Object[] values = new Object[count];
                for (int i = 0; i < count; i++)
                {
                    values[i] = row.getValue(sourceIndexes[i]);
                }
                resultRows.add(values);
            }
        }

        // group and aggregate, or make distinct
        if (grouped || query.isSelectDistinct())
        {
            // For DISTINCT without aggregation every position is a key, so each group collapses to
            // one distinct row.
            int[] keys = new int[keyPositions.size()];
            for (int i = 0; i < keys.length; i++)
            {
                keys[i] = keyPositions.get(i).intValue();
            }
            List<List<Object[]>> groups = groupRows(resultRows, keys);
            // With only aggregated measures and no matching rows there is no group, but the result
            // still needs one row, e.g. COUNT 0 and SUM null. With key columns, no rows give an
            // empty result.
            if (grouped && keys.length == 0 && groups.isEmpty())
            {
                groups.add(new ArrayList<Object[]>());
            }
            resultRows = new ArrayList<Object[]>();
            for (List<Object[]> group : groups)
            {
                Object[] values = new Object[count];
                for (int i = 0; i < count; i++)
                {
                    // Key values are equal within a group by compareValues, so the first row's
                    // value stands for all of them, e.g. 5 kept over a later 5.0. Groups are never
                    // empty here when a key exists.
                    values[i] = functions[i] == AggregationFunction.NONE ? group.get(0)[i]
                            : aggregate(group, i, functions[i]);
                }
                resultRows.add(values);
            }
        }

        // sort, then cut to maxRows
        DataTable table = createTable(dataTable.getName(), names, types, resultRows);
        List<SortObject> sortObjects = query.getSortObjects();
        if (!sortObjects.isEmpty())
        {
            SortObject[] resolvedSortObjects = new SortObject[sortObjects.size()];
            for (int i = 0; i < resolvedSortObjects.length; i++)
            {
                // Sort names are resolved against the result table, not the source table.
                resolvedSortObjects[i] = resolveSortObject(table, resultObjects, names, sortObjects.get(i));
            }
            // Collections.sort is stable, so rows that tie on every sort key keep their order of
            // first appearance.
            Collections.sort(table.getRows(), new SortObjectsRowComparator(table, resolvedSortObjects));
        }
        // Exactly maxRows rows is not partial; only a surplus is.
        boolean partial = maxRows > 0 && table.getRowCount() > maxRows;
        if (partial)
        {
            List<Object[]> keptRows = new ArrayList<Object[]>();
            // The kept rows come from the sorted table, so the cut keeps the top rows in sort
            // order.
            for (int i = 0; i < maxRows; i++)
            {
                keptRows.add(table.getRow(i).getValues());
            }
            table = createTable(dataTable.getName(), names, types, keptRows);
        }
        // Set after the possible rebuild so that the returned table carries the flag.
        table.setCanBeSortedAndFiltered(canBeSortedAndFiltered);

        return DataProviderFactory.INSTANCE.createQueryResult(table, partial);
    }

    /**
     * Maps a Java type to a data type; never null. Numbers are NUMERIC, java.sql.Date is DATE,
     * other dates and calendars are DATETIME, byte[] is BINARY, Blob and Clob are LOB, and any
     * other type is STRING.
     */
    public static DataType getDataTypeFromType(Class<?> type)
    {
        // type must not be null. Primitives map directly: boolean is BOOLEAN, char is STRING, the
        // number primitives are NUMERIC.
        if (type.isPrimitive())
        {
            return type == boolean.class ? DataType.BOOLEAN : type == char.class ? DataType.STRING : DataType.NUMERIC;
        }
        if (Number.class.isAssignableFrom(type))
        {
            return DataType.NUMERIC;
        }
        if (type == Boolean.class)
        {
            return DataType.BOOLEAN;
        }
        // Tested before the general Date check because java.sql.Date extends java.util.Date and
        // would otherwise be DATETIME; java.sql.Time and Timestamp do become DATETIME.
        if (isOfType(type, "java.sql.Date"))
        {
            return DataType.DATE;
        }
        if (Date.class.isAssignableFrom(type) || Calendar.class.isAssignableFrom(type))
        {
            return DataType.DATETIME;
        }
        if (type == byte[].class)
        {
            return DataType.BINARY;
        }
        if (isOfType(type, "java.sql.Blob") || isOfType(type, "java.sql.Clob"))
        {
            return DataType.LOB;
        }
        return DataType.STRING;
    }

    public static boolean isNumericColumn(DataColumn column)
    {
        // The column type is a Java class, so Integer, BigDecimal and int columns all count as
        // numeric.
        return getDataTypeFromType(column.getDataType()) == DataType.NUMERIC;
    }

    /**
     * Returns the index of the first column with exactly this name, or -1 if there is none.
     */
    public static int getColumnIndexByName(DataTable dataTable, String name)
    {
        // Case-sensitive; the first match wins when result columns share a name.
        for (int i = 0; i < dataTable.getColumnsCount(); i++)
        {
            if (dataTable.getColumn(i).getName().equals(name))
            {
                return i;
            }
        }
        return -1;
    }

    /**
     * Compares two values; antisymmetric and null-safe, with null before any other value. Numbers
     * compare by value whatever their class (5 = 5L = 5.0 = 5.00), also with a String that holds a
     * number; dates compare by time; other values of one Comparable class by their natural order;
     * all else by the text of formatValue, so a date compares with a "yyyy-MM-dd" String.
     */
    @SuppressWarnings("unchecked")
    public static int compareValues(Object value1, Object value2)
    {
        if (value1 == null || value2 == null)
        {
            // null equals null and sorts before any non-null value.
            return value1 == null ? (value2 == null ? 0 : -1) : 1;
        }
        // a number always goes first, so each mixed pair is compared by the same rule both ways
        if (value2 instanceof Number && !(value1 instanceof Number))
        {
            return -compareValues(value2, value1);
        }
        if (value1 instanceof Number)
        {
            // A String that does not parse as a decimal falls through to the later rules, e.g. 5
            // against "abc" compares the texts "5" and "abc".
            BigDecimal number2 = (value2 instanceof String) ? parseDecimal((String) value2) : null;
            if (value2 instanceof Number || number2 != null)
            {
                // The parsed String value is used in place of the String, so 5 equals "5.0".
                return compareNumbers((Number) value1, number2 != null ? number2 : (Number) value2);
            }
        }
        if (value1 instanceof Date && value2 instanceof Date)
        {
            // Compared by milliseconds, so a java.sql.Date and a java.util.Date at the same
            // instant are equal.
            long time1 = ((Date) value1).getTime();
            long time2 = ((Date) value2).getTime();
            return time1 < time2 ? -1 : (time1 == time2 ? 0 : 1);
        }
        // The same class is required so compareTo never receives a foreign class; String against
        // Boolean goes to text instead.
        if (value1.getClass() == value2.getClass() && value1 instanceof Comparable)
        {
            return ((Comparable<Object>) value1).compareTo(value2);
        }
        // Fallback for mixed or non-Comparable values, e.g. Boolean.TRUE equals the String "true".
        return formatValue(value1).compareTo(formatValue(value2));
    }

    /**
     * Returns true if both values are null or compareValues finds them equal.
     */
    public static boolean equalsValues(Object value1, Object value2)
    {
        // As a result, 5, 5L, 5.0 and "5" are all equal to each other, and two nulls are equal.
        return compareValues(value1, value2) == 0;
    }

    /**
     * Returns the display text of a value: "" for null, "yyyy-MM-dd" for java.sql.Date,
     * "HH:mm:ss" for java.sql.Time, "yyyy-MM-dd HH:mm:ss" for other dates and calendars, floating
     * point numbers in plain notation without trailing zeros, byte[] in hexadecimal.
     */
    public static String formatValue(Object value)
    {
        if (value == null)
        {
            return "";
        }
        // A Calendar is turned into a Date so it gets the date patterns below.
        if (value instanceof Calendar)
        {
            value = ((Calendar) value).getTime();
        }
        if (value instanceof Date)
        {
            String pattern = "yyyy-MM-dd HH:mm:ss";
            // Checked by name; a java.sql.Timestamp gets the full pattern, which drops its
            // fraction of a second.
            if (isOfType(value.getClass(), "java.sql.Date"))
            {
                pattern = "yyyy-MM-dd";
            }
            else if (isOfType(value.getClass(), "java.sql.Time"))
            {
                pattern = "HH:mm:ss";
            }
            // A new format per call because SimpleDateFormat is not thread-safe. It uses the
            // default time zone and locale.
            return new SimpleDateFormat(pattern).format((Date) value);
        }
        if (value instanceof Double || value instanceof Float)
        {
            BigDecimal decimal = toDecimal((Number) value);
            // NaN and infinity have no decimal form and fall back to toString. Example: 100.0
            // gives BigDecimal 100.0, stripped to 1E+2, printed as "100".
            return decimal != null ? decimal.stripTrailingZeros().toPlainString() : value.toString();
        }
        if (value instanceof BigDecimal)
        {
            // Unlike Double, the scale is kept, so 5.00 stays "5.00".
            return ((BigDecimal) value).toPlainString();
        }
        if (value instanceof byte[])
        {
            // An empty array gives "".
            return toHex((byte[]) value);
        }
        return value.toString();
    }

    /**
     * Returns a locale-independent text of a value at full precision for export: "" for null,
     * java.sql dates in their JDBC escape format, other dates and calendars as
     * "yyyy-MM-dd HH:mm:ss.SSS", byte[] in hexadecimal.
     */
    public static String serializeValue(Object value)
    {
        if (value == null)
        {
            return "";
        }
        if (value instanceof Calendar)
        {
            value = ((Calendar) value).getTime();
        }
        if (value instanceof Date)
        {
            // Only classes directly in java.sql use their JDBC toString; a subclass elsewhere gets
            // the millisecond pattern.
            return value.getClass().getName().startsWith("java.sql.") ? value.toString()
                    : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format((Date) value);
        }
        if (value instanceof BigDecimal)
        {
            return ((BigDecimal) value).toPlainString();
        }
        if (value instanceof byte[])
        {
            return toHex((byte[]) value);
        }
        // Double and Float keep toString here, e.g. 1.0E20, which Double.parseDouble reads back
        // exactly.
        return value.toString();
    }

    /**
     * Returns the value of a number or of a String that holds one; 0 for null and other values.
     */
    public static double getDouble(Object value)
    {
        if (value instanceof Number)
        {
            return ((Number) value).doubleValue();
        }
        if (value instanceof String)
        {
            try
            {
                // Accepts forms such as " 1e3 " (1000.0); any other text yields 0.
                return Double.parseDouble(((String) value).trim());
            }
            catch (NumberFormatException e)
            {
                // not a number
            }
        }
        return 0;
    }

    /**
     * Returns the sum of getDouble over the values of the column in all rows.
     */
    public static double getSumValue(DataTable dataTable, int columnIndex)
    {
        double sum = 0;
        for (DataRow row : dataTable.getRows())
        {
            // Null and non-numeric values add 0; an empty table gives 0.
            sum += getDouble(row.getValue(columnIndex));
        }
        return sum;
    }

    /**
     * Returns a new table with each distinct value of the column in the given rows (null
     * included) in column 0, in order of first appearance, and its number of rows as an Integer in
     * column 1.
     */
    public static DataTable getDistinctValuesTable(DataTable dataTable, List<? extends DataRow> rows, int columnIndex)
    {
        List<Object[]> values = new ArrayList<Object[]>();
        for (DataRow row : rows)
        {
            // One-column rows so that groupRows can key on position 0.
            values.add(new Object[] { row.getValue(columnIndex) });
        }
        List<Object[]> distinctRows = new ArrayList<Object[]>();
        for (List<Object[]> group : groupRows(values, new int[] { 0 }))
        {
            // The first value of each group is shown, so 5 and 5.0 count as one value displayed as
            // whichever came first.
            distinctRows.add(new Object[] { group.get(0)[0], Integer.valueOf(group.size()) });
        }
        DataColumn column = dataTable.getColumn(columnIndex);
        return createTable(dataTable.getName(), new String[] { column.getName(), "Count" },
                new Class<?>[] { column.getDataType(), Integer.class }, distinctRows);
    }

    /**
     * Sorts the rows of the table in place by one column; nulls come first when ascending.
     */
    public static void sortDataTable(DataTable dataTable, int columnIndex, boolean ascending)
    {
        Collections.sort(dataTable.getRows(), new RowComparator(new int[] { columnIndex }, ascending));
    }

    private static int getSourceColumnIndex(DataTable dataTable, String name) throws DataProviderException
    {
        int index = getColumnIndexByName(dataTable, name);
        if (index < 0)
        {
            // Turns -1 into an exception so callers never index a column with -1.
            throw new DataProviderException("Unknown query object: " + name);
        }
        return index;
    }

    /**
     * Translates a filter tree into table filters on the columns of the table.
     */
    private static TableFilter createTableFilter(DataTable dataTable, FilterNode filterNode) throws DataProviderException
    {
        TableFilterFactory factory = TableFilterFactory.INSTANCE;
        if (filterNode instanceof LogicalOperatorFilterNode)
        {
            LogicalOperatorFilterNode logicalNode = (LogicalOperatorFilterNode) filterNode;
            // Children are translated recursively; an empty child list is passed on as it is.
            LogicalOperatorTableFilter filter = factory.createLogicalOperatorFilter(logicalNode.getLogicalOperator());
            for (FilterNode child : logicalNode.getChildren())
            {
                filter.getChildren().add(createTableFilter(dataTable, child));
            }
            return filter;
        }
        // Any node that is not logical must be a ComparisonFilterNode.
        ComparisonFilterNode node = (ComparisonFilterNode) filterNode;
        DataColumn column = dataTable.getColumn(getSourceColumnIndex(dataTable, node.getQueryObjectName()));
        switch (node.getComparisonOperator())
        {
            case EQUAL:
                return factory.createEqualFilter(column, node.getValue());
            case NOT_EQUAL:
                return factory.createNotEqualFilter(column, node.getValue());
            case GREATER:
                return factory.createGreaterFilter(column, node.getValue());
            case GREATER_OR_EQUAL:
                return factory.createGreaterOrEqualFilter(column, node.getValue());
            case LOWER:
                return factory.createLowerFilter(column, node.getValue());
            case LOWER_OR_EQUAL:
                return factory.createLowerOrEqualFilter(column, node.getValue());
            case LIKE:
                // Wildcards are active and case is ignored; the value is matched as text.
                return factory.createLikeFilter(column, new StringMatcher(String.valueOf(node.getValue()), true, false));
            case NOT_LIKE:
                return factory.createNotLikeFilter(column, new StringMatcher(String.valueOf(node.getValue()), true, false));
            case IN_LIST:
                return factory.createInListFilter(column, node.getValues());
            case NOT_IN_LIST:
                return factory.createNotInListFilter(column, node.getValues());
            case IS_NULL:
                // IS_NULL is an equality test with null.
                return factory.createEqualFilter(column, null);
            default:
                // Every operator not listed above, NOT_IS_NULL among them, becomes not-equal to
                // null.
                return factory.createNotEqualFilter(column, null);
        }
    }

    /**
     * Returns the sort object as it is if it names a result column, else one on the column of the
     * first result object with that query object name.
     */
    private static SortObject resolveSortObject(DataTable table, List<ResultObject> resultObjects, String[] names,
            SortObject sortObject) throws DataProviderException
    {
        String name = sortObject.getObjectName();
        // A result column name takes precedence, so sorting by an alias such as "Total" uses that
        // column directly.
        if (getColumnIndexByName(table, name) >= 0)
        {
            return sortObject;
        }
        for (int i = 0; i < names.length; i++)
        {
            // Sorting by "Amount" when it is aliased "Total" resolves to "Total"; the first
            // matching result object wins.
            if (resultObjects.get(i).getQueryObjectName().equals(name))
            {
                return QueryFactory.INSTANCE.createSortObject(names[i], sortObject.getSortDirection());
            }
        }
        throw new DataProviderException("Unknown sort object: " + name);
    }

    /**
     * Splits rows into groups of equal values at the key positions, in order of first appearance.
     */
    private static List<List<Object[]>> groupRows(List<Object[]> rows, int[] keyPositions)
    {
        // A TreeMap with KEY_COMPARATOR groups by compareValues; arrays use identity hashCode and
        // equals, so a HashMap would never merge two rows. The separate list keeps
        // first-appearance order, which the TreeMap's sorted order would lose.
        Map<Object[], List<Object[]>> groupsByKey = new TreeMap<Object[], List<Object[]>>(KEY_COMPARATOR);
        List<List<Object[]>> groups = new ArrayList<List<Object[]>>();
        for (Object[] row : rows)
        {
            // A fresh key per row, holding only the key positions.
            Object[] key = new Object[keyPositions.length];
            for (int i = 0; i < key.length; i++)
            {
                key[i] = row[keyPositions[i]];
            }
            List<Object[]> group = groupsByKey.get(key);
            if (group == null)
            {
                group = new ArrayList<Object[]>();
                groupsByKey.put(key, group);
                groups.add(group);
            }
            group.add(row);
        }
        return groups;
    }

    private static Object aggregate(List<Object[]> rows, int position, AggregationFunction function)
    {
        // COUNT counts every row of the group, nulls included.
        if (function == AggregationFunction.COUNT)
        {
            return Integer.valueOf(rows.size());
        }
        Object result = null;
        double sum = 0;
        int count = 0;
        for (Object[] row : rows)
        {
            Object value = row[position];
            if (value != null)
            {
                sum += getDouble(value);
                count++;
                // The first non-null value seeds result; for SUM and AVERAGE it serves only to
                // mark that a value was seen.
                if (result == null || (function == AggregationFunction.MIN && compareValues(value, result) < 0)
                        || (function == AggregationFunction.MAX && compareValues(value, result) > 0))
                {
                    result = value;
                }
            }
        }
        // A group with no non-null value gives null, not 0, for SUM and AVERAGE alike.
        if (count == 0 || function == AggregationFunction.MIN || function == AggregationFunction.MAX)
        {
            return result;
        }
        // AVERAGE divides by the non-null count, e.g. 10, null and 20 give 15.0.
        return Double.valueOf(function == AggregationFunction.SUM ? sum : sum / count);
    }

    private static DataTable createTable(String name, String[] columnNames, Class<?>[] columnTypes, List<Object[]> rows)
    {
        DataTable table = DataTableFactory.INSTANCE.createDataTable(name);
        for (int i = 0; i < columnNames.length; i++)
        {
            // Column order follows columnNames, so row positions line up with the names.
            DataTableFactory.INSTANCE.createDataColumn(table, columnNames[i], columnTypes[i]);
        }
        // rows are added whole and in order, as domained columns only append
        for (Object[] values : rows)
        {
            DataTableFactory.INSTANCE.createDataRow(table, values);
        }
        return table;
    }

    private static int compareNumbers(Number number1, Number number2)
    {
        // With d1 == d2, 0.0 and -0.0 compare equal, which Double.compare alone would order; NaN
        // still equals NaN through Double.compare.
        if (number1 instanceof Double && number2 instanceof Double)
        {
            double d1 = number1.doubleValue();
            double d2 = number2.doubleValue();
            return d1 == d2 ? 0 : Double.compare(d1, d2);
        }
        // Exact comparison keeps large longs apart, e.g. Long.MAX_VALUE and Long.MAX_VALUE - 1 map
        // to the same double.
        BigDecimal decimal1 = toDecimal(number1);
        BigDecimal decimal2 = toDecimal(number2);
        if (decimal1 != null && decimal2 != null)
        {
            return decimal1.compareTo(decimal2);
        }
        // Reached only when NaN or infinity is involved; Double.compare puts NaN above positive
        // infinity.
        return Double.compare(number1.doubleValue(), number2.doubleValue());
    }

    /**
     * Returns the exact value of a number, null for NaN and infinity. Float and Double count by
     * their shortest decimal text, so 0.1f equals 0.1.
     */
    private static BigDecimal toDecimal(Number number)
    {
        if (number instanceof BigDecimal)
        {
            return (BigDecimal) number;
        }
        if (number instanceof BigInteger)
        {
            return new BigDecimal((BigInteger) number);
        }
        if (number instanceof Integer || number instanceof Long || number instanceof Short || number instanceof Byte)
        {
            // Every integral type listed fits a long exactly.
            return BigDecimal.valueOf(number.longValue());
        }
        double d = number.doubleValue();
        if (Double.isNaN(d) || Double.isInfinite(d))
        {
            return null;
        }
        // Uses the shortest decimal text of the number, not its binary value.
        return new BigDecimal(number.toString());
    }

    private static BigDecimal parseDecimal(String text)
    {
        try
        {
            // Accepts forms such as " 5 " or "1e3", but not "NaN"; invalid text gives null.
            return new BigDecimal(text.trim());
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }

    /**
     * Returns true if the type, a superclass or an interface of it has the given class name.
     */
    private static boolean isOfType(Class<?> type, String className)
    {
        // Ends the recursion past Object and past interfaces, whose superclass is null.
        if (type == null)
        {
            return false;
        }
        if (type.getName().equals(className))
        {
            return true;
        }
        // Interfaces are searched, so a driver class implementing java.sql.Blob counts as a Blob
        // without loading java.sql.
        for (Class<?> interfaceType : type.getInterfaces())
        {
            if (isOfType(interfaceType, className))
            {
                return true;
            }
        }
        return isOfType(type.getSuperclass(), className);
    }

    private static String toHex(byte[] bytes)
    {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes)
        {
            // b & 0xFF maps the signed byte to 0..255, so -1 prints as FF.
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
