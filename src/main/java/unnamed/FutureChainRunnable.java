/*
 * Runnable that hands its future, settable future and async function to one of three static
 * helpers chosen by kind: the ExoPlayer Util.d for kind 0, the androidx.media3 Util.c for kind 1,
 * and the Util.d of a third package for any other kind. The three values are passed in the same
 * order in every branch.
 */
package unnamed;

import com.google.android.exoplayer2.util.Util;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;

public final class FutureChainRunnable implements Runnable {
    public final byte kind;
    public final AsyncFunction function;
    public final ListenableFuture future;
    public final SettableFuture settableFuture;

    public FutureChainRunnable(ListenableFuture listenableFuture, SettableFuture settableFuture, AsyncFunction asyncFunction, byte kind) {
        this.kind = kind;
        this.future = listenableFuture;
        this.settableFuture = settableFuture;
        this.function = asyncFunction;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Util.d(this.future, this.settableFuture, this.function);
                return;
            case 1:
                androidx.media3.common.util.Util.c(this.future, this.settableFuture, this.function);
                return;
            default:
                io.bidmachine.media3.common.util.Util.d(this.future, this.settableFuture, this.function);
                return;
        }
    }
}
