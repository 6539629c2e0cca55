/*
 * A value type keyed on a single start LBA. Equality compares only startLba.
 */
package unnamed;

public final class LbaRange {
    public final long startLba;

    public LbaRange(long startLba) {
        this.startLba = startLba;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LbaRange)) {
            return false;
        }
        LbaRange that = (LbaRange) other;
        return startLba == that.startLba;
    }

    @Override
    public final int hashCode() {
        // Every term except startLba is constant, so equal instances always hash alike.
        return (BufferMessageFormatter.mixHash(1, Integer.hashCode(0) * 31, 31) + Long.hashCode(0L)) * 31 + Long.hashCode(startLba);
    }

    @Override
    public final String toString() {
        // startLba is reported under the label lastLba, while pattern, passes and firstLba are
        // fixed text at 0, 1 and 0.
        return "MethodInfo(pattern=0, passes=1, firstLba=0, lastLba=" + startLba + ")";
    }
}
