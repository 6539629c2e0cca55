/*
 * Acts as a Guava Supplier over one stored object. For variants 0 and 1 it hands a LoadControl to
 * one of two ExoPlayer.Builder static methods and returns their result; for any other variant it
 * reads an AtomicBoolean.
 */
package unnamed;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.LoadControl;
import com.google.common.base.Supplier;

import java.util.concurrent.atomic.AtomicBoolean;

public final class ExoPlayerBuilderSupplier implements Supplier {
    // Selects what the supplier returns.
    public final byte variant;
    public final Object source;

    public ExoPlayerBuilderSupplier(Object obj, byte variant) {
        this.variant = variant;
        this.source = obj;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        switch (this.variant) {
            case 0:
                return ExoPlayer.Builder.u((LoadControl) this.source);
            case 1:
                return ExoPlayer.Builder.a((LoadControl) this.source);
            default:
                // The flag is read afresh on every get, so later changes are seen: after
                // set(true), get returns Boolean.TRUE.
                return Boolean.valueOf(((AtomicBoolean) this.source).get());
        }
    }
}
