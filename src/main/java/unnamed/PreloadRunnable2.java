/*
 * When run, calls one of two static PreloadMediaSource methods on the stored source: kind 0 calls
 * b, and any other kind calls c.
 */
package unnamed;

import androidx.media3.exoplayer.source.preload.PreloadMediaSource;

public final class PreloadRunnable2 implements Runnable {
    public final byte kind;
    public final PreloadMediaSource source;

    public PreloadRunnable2(PreloadMediaSource preloadMediaSource, byte kind) {
        this.kind = kind;
        this.source = preloadMediaSource;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                PreloadMediaSource.b(this.source);
                return;
            default:
                PreloadMediaSource.c(this.source);
                return;
        }
    }
}
