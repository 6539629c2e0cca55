/*
 * Runnable holding a BasePreloadManager and a MediaSource that, when run, passes both to
 * BasePreloadManager.a for code 0 or to BasePreloadManager.c for any other code.
 */
package unnamed;

import io.bidmachine.media3.exoplayer.source.MediaSource;
import io.bidmachine.media3.exoplayer.source.preload.BasePreloadManager;

public final class PreloadRunnable implements Runnable {
    public final byte type;
    public final BasePreloadManager manager;
    public final MediaSource source;

    /**
     * The manager and source are fixed at construction, so every run works on the same pair.
     */
    public PreloadRunnable(BasePreloadManager basePreloadManager, MediaSource mediaSource, byte b) {
        this.type = b;
        this.manager = basePreloadManager;
        this.source = mediaSource;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                BasePreloadManager.a(this.manager, this.source);
                return;
            default:
                BasePreloadManager.c(this.manager, this.source);
                return;
        }
    }
}
