/*
 * Adds a mutable long timestamp to an IndexedHeap entry.
 */
package unnamed;

public final  class TimestampHolder extends IndexedHeap {
    public long timestamp;
}
