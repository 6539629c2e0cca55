/*
 * Supplier that builds a value from a held track selector through one of two static
 * ExoPlayer.Builder helpers.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.TrackSelector;

import com.google.common.base.Supplier;

public final class TrackSelectorSupplier implements Supplier {
    public final byte mode;
    public final TrackSelector selector;

    public TrackSelectorSupplier(TrackSelector trackSelector, byte b) {
        this.mode = b;
        this.selector = trackSelector;
    }

    @Override
    public final Object get() {
        // Mode 0 calls s; every other mode value calls m.
        switch (this.mode) {
            case 0:
                return ExoPlayer.Builder.s(this.selector);
            default:
                return ExoPlayer.Builder.m(this.selector);
        }
    }
}
