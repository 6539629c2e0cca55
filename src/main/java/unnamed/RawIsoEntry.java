package unnamed;

/**
 * Value holder for one ISO entry. Equality and hashing use path, lba and size together.
 */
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
        if (path.equals(other.path) && lba == other.lba && size == other.size) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Hashing uses the same three fields as equals, so equal entries hash equally.
        int hash = path.hashCode() * 31;
        int combined = LogFormatKt.mixHash(lba, hash, 31);
        return Long.hashCode(size) + combined;
    }

    @Override
    public final String toString() {
        // Produces "RawIsoEntry(path=..., lba=..., size=...)".
        return StringFormatter.concat(com.applovin.mediation.adapters.a.j("RawIsoEntry(path=", path, ", lba=", lba), ", size=", size, ")");
    }

    public RawIsoEntry(String path, long lba, long size) {
        this.path = path;
        this.lba = lba;
        this.size = size;
    }
}
