/*
 * Runnable that runs one static PreloadMediaSource method on the stored source: d for kind 0, c
 * for kind 1, and f for any other kind.
 */
package unnamed;

import io.bidmachine.media3.exoplayer.source.preload.PreloadMediaSource;

public final class PreloadSourceTask implements Runnable {
    public final byte kind;
    public final PreloadMediaSource source;

    public PreloadSourceTask(PreloadMediaSource preloadMediaSource, byte b) {
        this.kind = b;
        this.source = preloadMediaSource;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Any value other than 0 and 1, negatives included, reaches f.
        switch (this.kind) {
            case 0:
                PreloadMediaSource.d(this.source);
                return;
            case 1:
                PreloadMediaSource.c(this.source);
                return;
            default:
                PreloadMediaSource.f(this.source);
                return;
        }
    }
}
