/*
 * Names three access kinds: sequential, random, or both together.
 */
package unnamed;

public enum AccessPattern {
    SEQUENTIAL,
    RANDOM,
    BOTH
}
