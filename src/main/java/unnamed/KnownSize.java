/*
 * Value holder for a byte count. Two instances are equal exactly when their bytes match, the hash
 * comes from Long.hashCode, and toString hands the count with a "Known(bytes=" prefix and ")"
 * suffix to StringHelper.wrap.
 */
package unnamed;

public final class KnownSize {
    public final long bytes;

    public KnownSize(long bytes) {
        this.bytes = bytes;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof KnownSize)) {
            return false;
        }
        return this.bytes == ((KnownSize) other).bytes;
    }

    @Override
    public final int hashCode() {
        return Long.hashCode(this.bytes);
    }

    @Override
    public final String toString() {
        return StringHelper.wrap(this.bytes, "Known(bytes=", ")");
    }
}
