package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * filename must be non-null; tracks starts empty and fileSize at 0. Both take part in equals and
 * hashCode, so mutating them changes equality.
 */
public final class FileEntry {
    public final String filename;
    public final List tracks;
    public long fileSize;

    public FileEntry(String str) {
        ArrayList trackList = new ArrayList();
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
        return Long.hashCode(this.fileSize) + MiscHelpers.hashStep(this.tracks, this.filename.hashCode() * 31, 31);
    }

    @Override
    public final String toString() {
        String str = this.filename;
        List list = this.tracks;
        return StringUtils2.concatLong(this.fileSize, ")", com.applovin.mediation.adapters.a.k("FileEntry(filename=", str, ", tracks=", ", fileSize=", list));
    }
}
