/*
 * Immutable pairing of a name string with a long timestamp.
 */
package unnamed;

public final class TimestampedName {
    public final String name;
    public final long timestamp;

    public TimestampedName(String name, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }
}
