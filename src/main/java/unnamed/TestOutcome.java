/*
 * Possible results of a test: not run, passed, failed, or incomplete.
 */
package unnamed;

public enum TestOutcome {
   NOT_PERFORMED, PASSED, FAILED, INCOMPLETE;
}
