/*
 * Immutable request record whose constructor takes a bit mask that resets chosen optional
 * arguments to null or zero before storing them.
 */
package unnamed;

import android.net.Uri;

public final class MediaRequest {
    public final RequestSource source;
    public final Long startOffset;
    public final Long endOffset;
    public final FileSystemType policy;
    public final String name;
    public final PartitionStyle filter;
    public final Uri uri;
    public final UriBlockDevice bounds;
    public final int flags;

    // Bits of i2 mark which optional arguments fall back to their defaults.
    public MediaRequest(RequestSource requestSource, Long l, Long l2, FileSystemType messagePartMediaType, String str, PartitionStyle modifiers, Uri uri, UriBlockDevice bounds, int i, int i2) {
        // Mask bits 2 through 256 each cover one argument, from the start offset to the flags; bit
        // 1 is never tested, so source is always stored as passed. For example, i2 = 6 nulls both
        // offsets and keeps the rest.
        l = (i2 & 2) != 0 ? null : l;
        l2 = (i2 & 4) != 0 ? null : l2;
        messagePartMediaType = (i2 & 8) != 0 ? null : messagePartMediaType;
        str = (i2 & 16) != 0 ? null : str;
        modifiers = (i2 & 32) != 0 ? null : modifiers;
        uri = (i2 & 64) != 0 ? null : uri;
        bounds = (i2 & 128) != 0 ? null : bounds;
        i = (i2 & 256) != 0 ? 0 : i;
        this.source = requestSource;
        this.startOffset = l;
        this.endOffset = l2;
        this.policy = messagePartMediaType;
        this.name = str;
        this.filter = modifiers;
        this.uri = uri;
        this.bounds = bounds;
        this.flags = i;
    }
}
