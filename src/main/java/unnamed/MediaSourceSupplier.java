/*
 * Guava Supplier whose get hands the stored media source factory to one of five static builder
 * methods and returns that method's result. The type byte picks the method: 0 goes to the preload
 * manager builder, while 1 to 3 and any other value go to ExoPlayer.Builder methods. Every get
 * makes a fresh call, and nothing is cached here.
 */
package unnamed;

import com.google.common.base.Supplier;

import io.bidmachine.media3.exoplayer.ExoPlayer;
import io.bidmachine.media3.exoplayer.source.MediaSource;
import io.bidmachine.media3.exoplayer.source.preload.DefaultPreloadManager;

public final class MediaSourceSupplier implements Supplier {
    public final byte type;
    public final MediaSource.Factory factory;

    public MediaSourceSupplier(MediaSource.Factory factory, byte type) {
        this.type = type;
        this.factory = factory;
    }

    @Override
    public final Object get() {
        byte b = this.type;
        MediaSource.Factory factory = this.factory;
        switch (b) {
            case 0:
                return DefaultPreloadManager.Builder.b(factory);
            case 1:
                return ExoPlayer.Builder.s(factory);
            case 2:
                return ExoPlayer.Builder.e(factory);
            case 3:
                return ExoPlayer.Builder.b(factory);
            default:
                return ExoPlayer.Builder.d(factory);
        }
    }
}
