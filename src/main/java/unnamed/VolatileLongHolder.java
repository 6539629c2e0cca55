/*
 * Nullable Long shared between threads; volatile makes each write visible to readers.
 */
package unnamed;

public final class VolatileLongHolder {
    public volatile Long value;
}
