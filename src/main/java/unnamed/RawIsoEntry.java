/*
 * An immutable value holding a path with two longs, lba and size. equals, hashCode and toString
 * all cover the same three fields, so two entries are interchangeable as map keys exactly when
 * they are equal.
 */
package unnamed;

public final class RawIsoEntry {
    public final String path;
    public final long lba;
    public final long size;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof RawIsoEntry)) {
            return false;
        }
        RawIsoEntry other = (RawIsoEntry) o;
        // path is dereferenced directly, so an entry built with a null path throws
        // NullPointerException when compared.
        if (path.equals(other.path) && lba == other.lba && size == other.size) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The fields are combined in order with factor 31, so swapping the lba and size values
        // usually changes the hash.
        return (path.hashCode() * 31 + Long.hashCode(lba)) * 31 + Long.hashCode(size);
    }

    @Override
    public final String toString() {
        return "RawIsoEntry(path=" + path + ", lba=" + lba + ", size=" + size + ")";
    }

    public RawIsoEntry(String path, long lba, long size) {
        this.path = path;
        this.lba = lba;
        this.size = size;
    }
}
