/*
 * Two access modes, WRITE and READ, whose ordinals are zero and one.
 */
package unnamed;

public enum AccessMode {
    WRITE,
    READ
}
