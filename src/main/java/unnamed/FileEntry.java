/*
 * Value record for one file name with its mutable track list and size; equality, hashing and text
 * form all cover these three fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class FileEntry {
    public final String filename;
    public final List<TrackEntry2> tracks;
    /**
     * Mutable and part of hashCode, so changing it while the entry sits in a hash-based collection
     * leaves it in the wrong bucket.
     */
    public long fileSize;

    public FileEntry(String str) {
        // Each entry starts with its own empty ArrayList and a size of zero; a null name fails at
        // getClass with NullPointerException.
        ArrayList<TrackEntry2> trackList = new ArrayList<>();
        str.getClass();
        this.filename = str;
        this.tracks = trackList;
        this.fileSize = 0L;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof FileEntry) && Intrinsics.areEqual(this.filename, ((FileEntry) obj).filename) && this.tracks.equals(((FileEntry) obj).tracks) && this.fileSize == ((FileEntry) obj).fileSize;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Computes (filename hash * 31 + tracks hash) * 31 + size hash, so the order of the tracks
        // affects the result.
        return Long.hashCode(this.fileSize) + (this.filename.hashCode() * 31 + this.tracks.hashCode()) * 31;
    }

    @Override
    public final String toString() {
        return "FileEntry(filename=" + this.filename + ", tracks=" + this.tracks + ", fileSize=" + this.fileSize + ")";
    }
}
