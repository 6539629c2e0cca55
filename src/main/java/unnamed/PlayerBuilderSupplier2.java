/*
 * Guava Supplier that passes the stored renderers factory to one of several builder functions,
 * chosen by the mode byte. Mode 0 goes to DefaultPreloadManager.Builder, modes 1 to 3 go to
 * separate ExoPlayer.Builder functions, and any other value goes to a fourth ExoPlayer.Builder
 * function. Every get call repeats the chosen call with the same factory.
 */
package unnamed;

import com.google.common.base.Supplier;

import io.bidmachine.media3.exoplayer.ExoPlayer;
import io.bidmachine.media3.exoplayer.RenderersFactory;
import io.bidmachine.media3.exoplayer.source.preload.DefaultPreloadManager;

public final class PlayerBuilderSupplier2 implements Supplier {
    public final byte mode;
    public final RenderersFactory renderersFactory;

    public PlayerBuilderSupplier2(RenderersFactory renderersFactory, byte b) {
        this.mode = b;
        this.renderersFactory = renderersFactory;
    }

    @Override
    public final Object get() {
        byte b = this.mode;
        RenderersFactory renderersFactory = this.renderersFactory;
        // Negative modes and modes above 3 all fall through to the default branch.
        switch (b) {
            case 0:
                return DefaultPreloadManager.Builder.d(renderersFactory);
            case 1:
                return ExoPlayer.Builder.q(renderersFactory);
            case 2:
                return ExoPlayer.Builder.l(renderersFactory);
            case 3:
                return ExoPlayer.Builder.g(renderersFactory);
            default:
                return ExoPlayer.Builder.a(renderersFactory);
        }
    }
}
