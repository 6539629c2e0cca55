/*
 * Immutable record of a sampling mode, a test outcome and six long counters. equals compares all
 * eight fields, hashCode folds them in the same order with the factor 31, and toString prints them
 * by name. The second constructor fills defaults from a flag bitmask, and DEFAULT is built with
 * it.
 */
package unnamed;

public final class VerificationInfo {
    public final SamplingMode mode;
    public final TestOutcome outcome;
    public final long samplesRead;
    public final long bytesRead;
    public final long seed;
    public final long nonZeroRegions;
    /**
     * Set to -1 by the flag constructor, while all the other counters start at 0.
     */
    public final long firstNonZeroOffset;
    public final long readErrors;
    /**
     * Worked case: 255 & 1 = 1 gives mode NONE, so the null argument is never used, and 255 & 2 =
     * 2 gives NOT_PERFORMED.
     */
    public static final VerificationInfo DEFAULT = new VerificationInfo((SamplingMode)null, 255);

    public VerificationInfo(SamplingMode mode, TestOutcome outcome, long samplesRead, long bytesRead, long seed, long nonZeroRegions, long firstNonZeroOffset, long readErrors) {
        super();
        this.mode = mode;
        this.outcome = outcome;
        this.samplesRead = samplesRead;
        this.bytesRead = bytesRead;
        this.seed = seed;
        this.nonZeroRegions = nonZeroRegions;
        this.firstNonZeroOffset = firstNonZeroOffset;
        this.readErrors = readErrors;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof VerificationInfo)) {
            return false;
        } else {
            VerificationInfo info = (VerificationInfo)other;
            // mode and outcome are compared with ==, by identity; the six longs are compared by
            // value.
            return this.mode == info.mode ? (this.outcome != info.outcome ? false : (this.samplesRead != info.samplesRead ? false : (this.bytesRead != info.bytesRead ? false : (this.seed != info.seed ? false : (this.nonZeroRegions != info.nonZeroRegions ? false : (this.firstNonZeroOffset != info.firstNonZeroOffset ? false : this.readErrors == info.readErrors)))))) : false;
        }
    }

    @Override
    public int hashCode() {
        // Needs mode and outcome to be non-null, or hashCode throws NullPointerException; equals
        // and toString accept nulls.
        int hash = this.mode.hashCode();
        hash = ((hash * 31 + this.outcome.hashCode()) * 31 + Long.hashCode(this.samplesRead)) * 31;
        hash = (hash + Long.hashCode(this.bytesRead)) * 31;
        hash = (hash + Long.hashCode(this.seed)) * 31;
        hash = (hash + Long.hashCode(this.nonZeroRegions)) * 31;
        hash = (hash + Long.hashCode(this.firstNonZeroOffset)) * 31;
        return hash + Long.hashCode(this.readErrors);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("VerificationInfo(mode=");
        builder.append(this.mode);
        builder.append(", outcome=");
        builder.append(this.outcome);
        builder.append(", samplesRead=");
        builder.append(this.samplesRead);
        builder.append(", bytesRead=");
        builder.append(this.bytesRead);
        builder.append(", seed=");
        builder.append(this.seed);
        builder.append(", nonZeroRegions=");
        builder.append(this.nonZeroRegions);
        builder.append(", firstNonZeroOffset=");
        builder.append(this.firstNonZeroOffset);
        builder.append(", readErrors=");
        builder.append(this.readErrors);
        builder.append(")");
        return builder.toString();
    }

    // Bit 1 of flags selects the default mode, bit 2 the "not performed" outcome.
    public VerificationInfo(SamplingMode mode, int flags) {
        // Example: flags 0 keeps the given mode with INCOMPLETE; flags 2 keeps the mode with
        // NOT_PERFORMED; flags 3 gives NONE and NOT_PERFORMED.
        this((flags & 1) != 0 ? SamplingMode.NONE : mode, (flags & 2) != 0 ? TestOutcome.NOT_PERFORMED : TestOutcome.INCOMPLETE, 0L, 0L, 0L, 0L, -1L, 0L);
    }
}
