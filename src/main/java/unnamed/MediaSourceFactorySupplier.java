/*
 * Guava Supplier that creates a media source factory on each get(): kind 0 goes through
 * ProgressiveMediaSource.Factory.b and any other kind through SingleSampleMediaSource.Factory.a,
 * both given the stored supplier and consumer.
 */
package unnamed;

import com.google.common.base.Supplier;

import io.bidmachine.media3.common.util.Consumer;
import io.bidmachine.media3.exoplayer.source.ProgressiveMediaSource;
import io.bidmachine.media3.exoplayer.source.SingleSampleMediaSource;

public final class MediaSourceFactorySupplier implements Supplier {
    public final byte kind;
    public final Supplier supplier;
    public final Consumer consumer;

    @Override
    public final Object get() {
        // Nothing is cached, so every get() calls the chosen helper again.
        int n = kind;
        switch (n) {
            case 0: {
                return ProgressiveMediaSource.Factory.b(supplier, consumer);
            }
            default: {
                return SingleSampleMediaSource.Factory.a(supplier, consumer);
            }
        }
    }

    public MediaSourceFactorySupplier(final Supplier supplier, final Consumer consumer, final byte kind) {
        this.kind = kind;
        this.supplier = supplier;
        this.consumer = consumer;
    }

}
