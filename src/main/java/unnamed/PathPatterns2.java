/*
 * Three precompiled regexes that match runs of slashes and backslashes in paths.
 */
package unnamed;

import kotlin.text.Regex;

public abstract class PathPatterns2 {
    public static final Regex mixedSeparatorRuns = new Regex("[\\\\/]+");
    public static final Regex separators = new Regex("\\\\+|/+");
    /**
     * Matches two to ten slashes in a row: one to nine, then the final one.
     */
    public static final Regex repeatedSlashes = new Regex("/{1,9}/");
}
