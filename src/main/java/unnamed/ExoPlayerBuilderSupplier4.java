/*
 * Guava Supplier that produces a value from the stored RenderersFactory through one of four static
 * ExoPlayer.Builder methods, chosen by the kind byte. Each call to get invokes the chosen method
 * again and caches nothing, so every call can produce a new value.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.RenderersFactory;

import com.google.common.base.Supplier;

public final class ExoPlayerBuilderSupplier4 implements Supplier {
    public final byte kind;
    public final RenderersFactory renderersFactory;

    public ExoPlayerBuilderSupplier4(RenderersFactory renderersFactory, byte b) {
        this.kind = b;
        this.renderersFactory = renderersFactory;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        byte b = this.kind;
        RenderersFactory renderersFactory = this.renderersFactory;
        switch (b) {
            case 0:
                return ExoPlayer.Builder.a(renderersFactory);
            case 1:
                return ExoPlayer.Builder.f(renderersFactory);
            case 2:
                return ExoPlayer.Builder.q(renderersFactory);
            // Kind 3, and any value outside 0 to 2, uses Builder.n.
            default:
                return ExoPlayer.Builder.n(renderersFactory);
        }
    }
}
