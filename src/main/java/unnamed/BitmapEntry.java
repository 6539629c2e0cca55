/*
 * Value holder pairing a bitmap with a map of extras. Equality, hashing and the text form are all
 * built from both fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;

import java.util.Map;

public final class BitmapEntry {
    public final Bitmap bitmap;
    public final Map extras;

    public BitmapEntry(Bitmap bitmap, Map extras) {
        this.bitmap = bitmap;
        this.extras = extras;
    }

    @Override
    public final boolean equals(Object other) {
        // The same instance is equal at once; otherwise the other object must be a BitmapEntry
        // whose bitmap is equal and whose extras compare equal through Intrinsics.areEqual, which
        // treats two nulls as equal.
        if (this != other) {
            if (other instanceof BitmapEntry) {
                BitmapEntry entry = (BitmapEntry)other;
                Bitmap otherBitmap = entry.bitmap;
                if (!this.bitmap.equals(otherBitmap) || !Intrinsics.areEqual(this.extras, entry.extras)) {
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
        // Uses the usual 31-multiplier combination, bitmap hash times 31 plus the extras hash, so
        // entries that are equal also hash equally.
        return this.extras.hashCode() + this.bitmap.hashCode() * 31;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Value(bitmap=").append(this.bitmap).append(", extras=");
        return LayoutUtils.appendAndClose(builder, this.extras, ')');
    }
}
