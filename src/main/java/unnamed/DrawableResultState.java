/*
 * Holds an optional drawable together with the ImageConfig and the throwable it belongs to, and
 * returns the config as its source. Equality and hashing cover all three fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.graphics.drawable.Drawable;

public final class DrawableResultState extends SourceProvider {

    public final Drawable drawable;

    public final ImageConfig result;

    public final Throwable throwable;

    public DrawableResultState(Drawable drawable, ImageConfig request, Throwable throwable) {
        this.drawable = drawable;
        this.result = request;
        this.throwable = throwable;
    }

    @Override
    public final ImageConfig getSource() {
        return this.result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof DrawableResultState) {
            DrawableResultState state = (DrawableResultState)other;
            // Drawable and config are compared null-safely, but the throwable is compared with
            // equals directly, so it must be non-null for equals to work.
            if (Intrinsics.areEqual(this.drawable, state.drawable) && Intrinsics.areEqual(this.result, state.result) && this.throwable.equals(state.throwable)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Drawable drawable = this.drawable;
        // Equals (drawableHash * 31 + resultHash) * 31 + throwableHash, with a null drawable
        // counting as 0; for example hashes 0, 5, 7 give (0 + 5) * 31 + 7 = 162.
        return this.throwable.hashCode() + (this.result.hashCode() + ((drawable != null ? drawable.hashCode() : 0) * 31)) * 31;
    }
}
