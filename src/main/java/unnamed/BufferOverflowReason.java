/*
 * Two constants telling whether a buffer was too small or too large.
 */
package unnamed;

public enum BufferOverflowReason {
    TOO_SMALL, TOO_LARGE;
}
