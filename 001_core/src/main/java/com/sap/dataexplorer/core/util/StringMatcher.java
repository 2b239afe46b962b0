package com.sap.dataexplorer.core.util;

import java.util.regex.Pattern;

/**
 * Matches a whole text against a pattern in which '*' stands for any run of characters (also none)
 * and '?' for exactly one character, e.g. "a*c" matches "abc" and "ac" but not "abcd".
 */
public class StringMatcher
{
    private String pattern = null;
    private Pattern regex = null;

    /**
     * @param pattern the pattern as typed
     * @param ignoreCase true to match regardless of case
     * @param ignoreWildCards true to take '*' and '?' literally
     */
    public StringMatcher(String pattern, boolean ignoreCase, boolean ignoreWildCards)
    {
        this.pattern = pattern;

        StringBuilder sb = new StringBuilder();
        // The pattern must not be null.
        for (int i = 0; i < pattern.length(); i++)
        {
            char c = pattern.charAt(i);
            if (!ignoreWildCards && c == '*')
            {
                sb.append(".*");
            }
            else if (!ignoreWildCards && c == '?')
            {
                sb.append('.');
            }
            else
            {
                // Every other character is quoted, so regex characters such as '.' or '(' match
                // only themselves.
                sb.append(Pattern.quote(String.valueOf(c)));
            }
        }
        // DOTALL lets '*' and '?' match line breaks too; UNICODE_CASE extends ignoring case beyond
        // ASCII letters.
        int flags = Pattern.DOTALL | (ignoreCase ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0);
        this.regex = Pattern.compile(sb.toString(), flags);
    }

    /**
     * Returns true if the whole text matches the pattern; a null text never matches.
     */
    public boolean match(String text)
    {
        // matches() needs the whole text, not just a part of it.
        return text != null && regex.matcher(text).matches();
    }

    public String getPattern()
    {
        return pattern;
    }
}
