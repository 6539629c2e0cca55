/*
 * Guava Supplier that, by kind, calls one of two static helpers on
 * AsynchronousMediaCodecAdapter.Factory in one of three media-player packages, passing the stored
 * int. Kinds 0 to 5 cover the six combinations, and any other kind returns a new Semaphore with
 * that many permits.
 */
package unnamed;

import com.google.android.exoplayer2.mediacodec.AsynchronousMediaCodecAdapter;
import com.google.common.base.Supplier;

import java.util.concurrent.Semaphore;

public final class MediaCodecAdapterSupplier implements Supplier {
    public final byte kind;
    public final int size;

    public MediaCodecAdapterSupplier(int i, byte b) {
        this.kind = b;
        this.size = i;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        switch (this.kind) {
            case 0:
                return AsynchronousMediaCodecAdapter.Factory.a(this.size);
            case 1:
                return io.bidmachine.media3.exoplayer.mediacodec.AsynchronousMediaCodecAdapter.Factory.b(this.size);
            case 2:
                return androidx.media3.exoplayer.mediacodec.AsynchronousMediaCodecAdapter.Factory.b(this.size);
            case 3:
                return AsynchronousMediaCodecAdapter.Factory.b(this.size);
            case 4:
                return io.bidmachine.media3.exoplayer.mediacodec.AsynchronousMediaCodecAdapter.Factory.a(this.size);
            case 5:
                return androidx.media3.exoplayer.mediacodec.AsynchronousMediaCodecAdapter.Factory.a(this.size);
            default:
                // Fairness is off, and each call creates a separate Semaphore rather than sharing
                // one.
                return new Semaphore(this.size, false);
        }
    }
}
