/*
 * Single-method test on a MatchCandidate, usable as a lambda.
 */
package unnamed;

public interface ItemMatcher {
    boolean matches(MatchCandidate candidate);
}
