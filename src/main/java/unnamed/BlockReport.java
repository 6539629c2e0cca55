/*
 * Holds a mutable report on bad blocks: the bad block count, read, write and corruption error
 * counts, whether the run was canceled or aborted, and the list of bad block indices. A new report
 * starts with every count at zero, both flags false and an empty list. Equality, hash and text
 * form all cover every field.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class BlockReport {

    public int badBlockCount;
    public int readErrors;
    public int writeErrors;
    public int corruptionErrors;
    public boolean canceled;
    public boolean aborted;
    /**
     * The reference is final but the list's contents are not, and equals and hashCode read the
     * live contents, so a report changed while held as a key in a hash-based set or map will no
     * longer be found there.
     */
    public final List badBlockIndices;

    public BlockReport() {
        ArrayList indices = new ArrayList<>();
        this.badBlockCount = 0;
        this.readErrors = 0;
        this.writeErrors = 0;
        this.corruptionErrors = 0;
        this.canceled = false;
        this.aborted = false;
        this.badBlockIndices = indices;
    }

    @Override
    public final boolean equals(Object other) {
        // Identity short-circuit; otherwise every counter, both flags and the index lists must all
        // match.
        if (this == other) {
            return true;
        }
        // The instanceof test also rejects null, so equals(null) returns false.
        if (!(other instanceof BlockReport)) {
            return false;
        }
        BlockReport report = (BlockReport) other;
        return this.badBlockCount == report.badBlockCount
                && this.readErrors == report.readErrors
                && this.writeErrors == report.writeErrors
                && this.corruptionErrors == report.corruptionErrors
                && this.canceled == report.canceled
                && this.aborted == report.aborted
                && this.badBlockIndices.equals(report.badBlockIndices);
    }

    @Override
    public final int hashCode() {
        // Fields are combined with factor 31 in the same order equals compares them, with the
        // list's hash added last; keep both methods covering the same fields so that equal reports
        // hash alike.
        int h = Integer.hashCode(this.badBlockCount) * 31;
        int h2 = BufferMessageFormatter.hashInt(this.readErrors, h, 31);
        int h3 = BufferMessageFormatter.hashInt(this.writeErrors, h2, 31);
        int h4 = BufferMessageFormatter.hashInt(this.corruptionErrors, h3, 31);
        int h5 = LayoutUtils.hashBoolean(h4, 31, this.canceled);
        int h6 = LayoutUtils.hashBoolean(h5, 31, this.aborted);
        return this.badBlockIndices.hashCode() + h6;
    }

    @Override
    public final String toString() {
        int badBlocks = this.badBlockCount;
        int reads = this.readErrors;
        int writes = this.writeErrors;
        int corruption = this.corruptionErrors;
        boolean wasCanceled = this.canceled;
        boolean wasAborted = this.aborted;
        // Builds the form Report(name=value, ...) with the fields in declaration order and the
        // index list printed through its own toString.
        StringBuilder sb = StringUtils2.newBuilder("Report(badBlockCount=", badBlocks, ", readErrors=", reads, ", writeErrors=");
        sb.append(writes).append(", corruptionErrors=").append(corruption).append(", canceled=");
        sb.append(wasCanceled);
        sb.append(", aborted=");
        sb.append(wasAborted);
        sb.append(", badBlockIndices=");
        return sb.append(this.badBlockIndices).append(")").toString();
    }
}
