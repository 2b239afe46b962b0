package com.sap.dataexplorer.core.common;

/**
 * Represents Utility methods on spatial data types
 * 
 *
 */
public class SpatialUtilities {

    /**
     * The SQL function to convert spatial objects into SVG images
     */
    public static final String SVG_CONVERSION_FUNCTION = "ST_ASSVG";

    /**
     * The filling attributes and settings used with the conversion
     */
    private static final String SVG_CONVERSION_ATTRIBUTES = "Attribute=>\'fill=\"lightgrey\" stroke=\"none\"\'";

    /**
     * Ending of alias names of columns which contain SVG images.
     */
    public static final String SVG_ALIAS_NAME_ENDING = "_SVG";

    // Delimiters used to generate the SQL statements
    private static final String DOT = ".";
    private static final String BLANK = " ";
    private static final String COMMA = ",";
    private static final String AS = " AS ";
    private static final String SELECT = "SELECT";
    private static final String OPEN_BRACE = "(";
    private static final String CLOSED_BRACE = ")";

    /**
     * The SQL string to convert spatial objects into SVG images (to be used as prefix)
     */
    public static final String SVG_CONVERSION = DOT + SVG_CONVERSION_FUNCTION + OPEN_BRACE + SVG_CONVERSION_ATTRIBUTES
            + CLOSED_BRACE;

    /**
     * Recursively replaces the SQL column conversion and aliasing for converting spatial object in SVG images.
     * 
     * @param sql The SQL statement from the runtime to be manipulated
     * @return The edited SQL statement containing replaced for the explicit conversion and aliasing in the subqueries
     */
    public static String setAliasNamesForSpatialColumns(String sql) {
        // Get the begin of the first Select in the statement
        int innerSelectStart = sql.indexOf(OPEN_BRACE + SELECT);
        // Only SQL with a parenthesised subquery is rewritten. Without "(SELECT", or without any
        // closing parenthesis after it, the input is returned unchanged.
        if (innerSelectStart > -1) {
            // get the end of the last Select in the statement
            int innerSelectEnd = sql.lastIndexOf(CLOSED_BRACE);
            if (innerSelectEnd > -1) {
                // The same position is used for the search start and for the subquery start. The
                // subquery end is passed one past the last ')' so that the outer query after it
                // can be searched.
                return setAliasNamesForSpatialColumns(sql, innerSelectStart, innerSelectStart, innerSelectEnd + 1);
            }
        }
        return sql;
    }

    /**
     * Helper method for the recursion of setAliasNamesForSpatialColumns().
     * 
     * @param sql The SQL statement from the runtime to be manipulated
     * @param startOfSearch The current SQL position at which the first search for conversion will be executed
     * @param innerSelectStart The current SQL position of the beginning of the first occurring subquery
     * @param innerSelectEnd The current SQL position of the end of the last occurring subquery
     * @return The edited SQL statement containing replaced for the explicit conversion and aliasing in the subqueries
     */
    private static String setAliasNamesForSpatialColumns(String sql, int startOfSearch, int innerSelectStart,
            int innerSelectEnd) {
        // Define various intermediate variables
        String aliasName = null;
        // Both names stay null unless a full "conversion AS alias" match is found, and nothing is
        // replaced in that case.
        String columnName = null;

        // Search string of the substring representing the explicit conversion and aliasing in the subqueries
        String searchString = DOT + SVG_CONVERSION_FUNCTION + OPEN_BRACE + SVG_CONVERSION_ATTRIBUTES + CLOSED_BRACE + AS;

        // Look for the first search string to replace from the given start of the search
        int startIndex = sql.indexOf(searchString, startOfSearch);

        // If there was a search string found and it is located within the subquery, do the further setup.
        if (startIndex > -1 && startIndex <= innerSelectEnd) {
            // Store the substring of the SQL statement for the later retrieval of the column name
            String beforeConversion = sql.substring(0, startIndex);

            // get the aliasname
            startIndex += searchString.length();
            // The alias ends at the next blank. An alias at the very end of the string, with no
            // blank after it, is left unreplaced.
            int endIndex = sql.indexOf(BLANK, startIndex);
            if (endIndex > -1) {
                // Here the aliasname is extracted from the SQL statement
                aliasName = sql.substring(startIndex, endIndex);
                // Strip a trailing comma from the alias name
                if (aliasName.endsWith(COMMA)) {
                    // A list item such as "AS GEO_SVG, X" gives "GEO_SVG," up to the blank, so the
                    // comma is dropped.
                    aliasName = aliasName.substring(0, aliasName.length() - 1);
                }

                // get the column name, but only if we actually have an aliasname
                int blankIndex = beforeConversion.lastIndexOf(BLANK);
                // The column is the token between the last blank and the conversion. For "
                // T.GEO.ST_ASSVG(...) AS GEO_SVG" it is "T.GEO".
                if (blankIndex > -1) {
                    // Here the name of the converted column is extracted from the SQL statement
                    columnName = sql.substring(blankIndex + BLANK.length(), beforeConversion.length());

                    // traverse down the tree
                    sql = setAliasNamesForSpatialColumns(sql, endIndex, innerSelectStart, innerSelectEnd);
                    // The recursion may have shortened the statement, so the subquery bounds are found again.
                    innerSelectStart = sql.indexOf(OPEN_BRACE + SELECT);
                    innerSelectEnd = sql.lastIndexOf(CLOSED_BRACE) + 1;

                    // After the subquery the column name will be replaced with the alias name.
                    sql = replaceString(sql, columnName, aliasName, innerSelectEnd, sql.length());
                    // Before the subquery the conversion of the column will be replaced with the alias name.
                    sql =
                            replaceString(sql, columnName + SVG_CONVERSION, aliasName, 0, innerSelectStart);
                }
            }
        }

        // return the modified SQL statement
        return sql;
    }

    /**
     * Replaces only the first occurrence of toBeReplaced that starts inside [lowerBorder,
     * upperBorder). The replaced text may run past upperBorder, and a match not found returns the
     * string unchanged.
     */
    private static String replaceString(String wholeString, String toBeReplaced, String replacement, int lowerBorder,
            int upperBorder) {
        // Bounds must satisfy 0 <= lowerBorder <= upperBorder <= length, or substring throws
        // StringIndexOutOfBoundsException.
        String temp = wholeString.substring(lowerBorder, upperBorder);
        int index = temp.indexOf(toBeReplaced);
        if (index > -1) {
            // Shifts the window-relative index back to a position in the whole string.
            index += lowerBorder;
            String first = wholeString.substring(0, index);
            String third = wholeString.substring(index + toBeReplaced.length());
            return first + replacement + third;
        } else {
            return wholeString;
        }
    }

}
