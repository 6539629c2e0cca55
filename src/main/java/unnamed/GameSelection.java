/*
 * Immutable pair of a DocumentFile and a total size, compared, hashed and printed by both fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import androidx.documentfile.provider.DocumentFile;

public final class GameSelection {
    public final DocumentFile file;
    public final long totalSize;

    public GameSelection(DocumentFile file, long totalSize) {
        this.file = file;
        this.totalSize = totalSize;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof GameSelection)) {
            return false;
        } else {
            GameSelection that = (GameSelection)other;
            // Intrinsics.areEqual treats two null files as equal and otherwise defers to
            // DocumentFile.equals.
            if (!Intrinsics.areEqual(this.file, that.file)) {
                return false;
            } else {
                return this.totalSize == that.totalSize;
            }
        }
    }

    @Override
    public final int hashCode() {
        // For a file hash of 7 and totalSize 5 the result is 31*7+5 = 222; Long.hashCode folds
        // both halves of the size.
        return 31 * this.file.hashCode() + Long.hashCode(this.totalSize);
    }

    @Override
    public final String toString() {
        return "GameSelection(file=" + this.file + ", totalSize=" + this.totalSize + ")";
    }
}
