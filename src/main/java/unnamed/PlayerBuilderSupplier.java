/*
 * Defers creating a component until get is called, with kind choosing one of 21 static factory
 * methods, each given the stored Context. As a Guava Supplier it has a no-argument get, so the
 * choice and the Context are fixed at construction. Kinds 0 to 2 go to
 * DefaultPreloadManager.Builder. The rest are spread over three ExoPlayer.Builder classes from
 * com.google.android.exoplayer2, androidx.media3.exoplayer and io.bidmachine.media3.exoplayer.
 */
package unnamed;

import android.content.Context;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.common.base.Supplier;

import io.bidmachine.media3.exoplayer.source.preload.DefaultPreloadManager;

public final class PlayerBuilderSupplier implements Supplier {

    public final byte kind;
    public final Context context;

    public PlayerBuilderSupplier(Context context, byte b) {
        this.kind = b;
        this.context = context;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        byte b = this.kind;
        Context context = this.context;
        // Kinds 3, 6, 7, 8, 10 and 14 use the exoplayer2 builder; 4, 5, 9, 15, 17 and 19 use the
        // androidx one; 11, 12, 13, 16, 18 and the default use the bidmachine one.
        switch (b) {
            case 0:
                return DefaultPreloadManager.Builder.a(context);
            case 1:
                return DefaultPreloadManager.Builder.g(context);
            case 2:
                return DefaultPreloadManager.Builder.f(context);
            case 3:
                return ExoPlayer.Builder.b(context);
            case 4:
                return androidx.media3.exoplayer.ExoPlayer.Builder.b(context);
            case 5:
                return androidx.media3.exoplayer.ExoPlayer.Builder.e(context);
            case 6:
                return ExoPlayer.Builder.m(context);
            case 7:
                return ExoPlayer.Builder.i(context);
            case 8:
                return ExoPlayer.Builder.p(context);
            case 9:
                return androidx.media3.exoplayer.ExoPlayer.Builder.d(context);
            case 10:
                return ExoPlayer.Builder.k(context);
            case 11:
                return io.bidmachine.media3.exoplayer.ExoPlayer.Builder.i(context);
            case 12:
                return io.bidmachine.media3.exoplayer.ExoPlayer.Builder.m(context);
            case 13:
                return io.bidmachine.media3.exoplayer.ExoPlayer.Builder.r(context);
            case 14:
                return ExoPlayer.Builder.j(context);
            case 15:
                return androidx.media3.exoplayer.ExoPlayer.Builder.u(context);
            case 16:
                return io.bidmachine.media3.exoplayer.ExoPlayer.Builder.t(context);
            case 17:
                return androidx.media3.exoplayer.ExoPlayer.Builder.l(context);
            case 18:
                return io.bidmachine.media3.exoplayer.ExoPlayer.Builder.u(context);
            case 19:
                return androidx.media3.exoplayer.ExoPlayer.Builder.k(context);
            // Any kind above 19, or a negative byte, ends here, so an unexpected kind yields a
            // bidmachine result without an error.
            default:
                return io.bidmachine.media3.exoplayer.ExoPlayer.Builder.f(context);
        }
    }
}
