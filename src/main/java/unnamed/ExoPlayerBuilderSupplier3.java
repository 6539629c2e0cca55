/*
 * Defers a call on ExoPlayer.Builder with a fixed track selector until get() is called, and a mode
 * byte picks which of two static helpers runs.
 */
package unnamed;

import com.google.common.base.Supplier;

import io.bidmachine.media3.exoplayer.ExoPlayer;
import io.bidmachine.media3.exoplayer.trackselection.TrackSelector;

public final class ExoPlayerBuilderSupplier3 implements Supplier {
    public final byte mode;

    public final TrackSelector trackSelector;

    public ExoPlayerBuilderSupplier3(TrackSelector trackSelector, byte mode) {
        this.mode = mode;
        this.trackSelector = trackSelector;
    }

    @Override
    public final Object get() {
        byte mode = this.mode;
        TrackSelector trackSelector = this.trackSelector;
        // Mode 0 calls Builder.v and any other mode calls Builder.k; each get() makes the call
        // again rather than caching the result.
        switch (mode) {
            case 0:
                return ExoPlayer.Builder.v(trackSelector);
            default:
                return ExoPlayer.Builder.k(trackSelector);
        }
    }
}
