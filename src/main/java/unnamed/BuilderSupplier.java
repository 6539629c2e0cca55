/*
 * Guava Supplier that, on each get, passes its stored LoadControl to one static method and returns
 * that method's result: kind 0 uses DefaultPreloadManager.Builder.e, kind 1 uses
 * ExoPlayer.Builder.n, and any other kind uses ExoPlayer.Builder.o.
 */
package unnamed;

import com.google.common.base.Supplier;

import io.bidmachine.media3.exoplayer.ExoPlayer;
import io.bidmachine.media3.exoplayer.LoadControl;
import io.bidmachine.media3.exoplayer.source.preload.DefaultPreloadManager;

public final class BuilderSupplier implements Supplier {
    public final byte kind;
    public final LoadControl loadControl;

    public BuilderSupplier(LoadControl loadControl, byte kind) {
        this.kind = kind;
        this.loadControl = loadControl;
    }

    @Override
    public final Object get() {
        LoadControl loadControl = this.loadControl;
        // Nothing is cached, so every get call makes a fresh call.
        switch (kind) {
            case 0:
                return DefaultPreloadManager.Builder.e(loadControl);
            case 1:
                return ExoPlayer.Builder.n(loadControl);
            default:
                return ExoPlayer.Builder.o(loadControl);
        }
    }
}
