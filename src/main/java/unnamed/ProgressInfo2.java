/*
 * Immutable record of a multi-pass block scan. It holds the phase, the pass index out of nbPasses,
 * the pattern, the overall percentage, the block position and four error or bad-block counters,
 * with value equality, hashing and a text form over all eleven fields.
 */
package unnamed;

/**
 * Snapshot de la progression courante.
 */
public final class ProgressInfo2 {
    public final AccessMode phase;
    public final int passIndex;
    public final int nbPasses;
    public final int pattern;
    public final float overallPercent;
    public final long currentBlock;
    public final long totalBlocks;
    public final int readErrors;
    public final int writeErrors;
    public final int corruptionErrors;
    public final int badBlockCount;

    /**
     * Values are stored without checks, so a passIndex above nbPasses or a percentage over 100 is
     * accepted.
     */
    public ProgressInfo2(AccessMode phase, int passIndex, int nbPasses, int pattern, float overallPercent, long currentBlock, long totalBlocks, int readErrors, int writeErrors, int corruptionErrors, int badBlockCount) {
        this.phase = phase;
        this.passIndex = passIndex;
        this.nbPasses = nbPasses;
        this.pattern = pattern;
        this.overallPercent = overallPercent;
        this.currentBlock = currentBlock;
        this.totalBlocks = totalBlocks;
        this.readErrors = readErrors;
        this.writeErrors = writeErrors;
        this.corruptionErrors = corruptionErrors;
        this.badBlockCount = badBlockCount;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ProgressInfo2) {
                ProgressInfo2 progress = (ProgressInfo2)other;
                // Every field must match. The float goes through Float.compare, so NaN equals NaN
                // and 0.0f differs from -0.0f, which keeps equals consistent with Float.hashCode.
                if (this.phase != progress.phase || this.passIndex != progress.passIndex || this.nbPasses != progress.nbPasses || this.pattern != progress.pattern || Float.compare(this.overallPercent, progress.overallPercent) != 0 || this.currentBlock != progress.currentBlock || this.totalBlocks != progress.totalBlocks || this.readErrors != progress.readErrors || this.writeErrors != progress.writeErrors || this.corruptionErrors != progress.corruptionErrors || this.badBlockCount != progress.badBlockCount) {
                    return false;
                }
            } else {
                return false;
            }
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Phase uses the enum's identity-based hashCode, so this hash can differ between runs. The
        // int fields are folded in through mixHash with 31.
        int hash = this.phase.hashCode() * 31;
        hash = BufferMessageFormatter.mixHash(this.passIndex, hash, 31);
        hash = BufferMessageFormatter.mixHash(this.nbPasses, hash, 31);
        hash = BufferMessageFormatter.mixHash(this.pattern, hash, 31);
        hash = (hash + Float.hashCode(this.overallPercent)) * 31;
        // Long.hashCode folds the high half into the low half, so 2^32 hashes as 1.
        hash = (hash + Long.hashCode(this.currentBlock)) * 31;
        hash = (hash + Long.hashCode(this.totalBlocks)) * 31;
        hash = BufferMessageFormatter.mixHash(this.readErrors, hash, 31);
        hash = BufferMessageFormatter.mixHash(this.writeErrors, hash, 31);
        hash = BufferMessageFormatter.mixHash(this.corruptionErrors, hash, 31);
        // The last field is added without a final multiply, which ends the chain.
        return Integer.hashCode(this.badBlockCount) + hash;
    }

    @Override
    public final String toString() {
        // The text opens with Progress( and lists all eleven fields in declaration order.
        StringBuilder builder = new StringBuilder("Progress(phase=");
        builder.append(this.phase);
        builder.append(", passIndex=");
        builder.append(this.passIndex);
        builder.append(", nbPasses=");
        builder.append(this.nbPasses).append(", pattern=").append(this.pattern).append(", overallPercent=");
        builder.append(this.overallPercent);
        builder.append(", currentBlock=");
        builder.append(this.currentBlock);
        builder.append(", totalBlocks=").append(this.totalBlocks).append(", readErrors=");
        builder.append(this.readErrors).append(", writeErrors=").append(this.writeErrors).append(", corruptionErrors=");
        return builder.append(this.corruptionErrors).append(", badBlockCount=").append(this.badBlockCount).append(")").toString();
    }
}
