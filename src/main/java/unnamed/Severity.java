package unnamed;

/**
 * Declaration order fixes ordinal() values; reordering changes them.
 */
public enum Severity {
  WARNING,
  ERROR,
  HIDDEN;
}
