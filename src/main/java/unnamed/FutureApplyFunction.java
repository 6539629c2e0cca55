/*
 * AsyncFunction that chains a held future with the input value through one of two static
 * SimpleBasePlayer helpers.
 */
package unnamed;

import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;

import io.bidmachine.media3.common.SimpleBasePlayer;

public final class FutureApplyFunction implements AsyncFunction {
    public final byte mode;
    public final ListenableFuture future;

    public FutureApplyFunction(ListenableFuture listenableFuture, byte b) {
        this.mode = b;
        this.future = listenableFuture;
    }

    @Override
    public final ListenableFuture apply(Object obj) {
        // Mode 0 uses o from the BidMachine media3 copy; other modes use r from androidx media3.
        switch (this.mode) {
            case 0:
                return SimpleBasePlayer.o(this.future, obj);
            default:
                return androidx.media3.common.SimpleBasePlayer.r(this.future, obj);
        }
    }
}
