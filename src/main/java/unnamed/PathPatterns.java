/*
 * Holds two shared, precompiled patterns for slash runs in paths.
 */
package unnamed;

public abstract class PathPatterns {
  public static final RegexPattern SEPARATOR_PATTERN = new RegexPattern("\\\\+|/+");
  /**
   * Matches two to ten slashes in a row, e.g. the // in a//b.
   */
  public static final RegexPattern REPEATED_SLASHES_PATTERN = new RegexPattern("/{1,9}/");
}
