/*
 * Adapts an object Consumer to the primitive LongConsumer interface by boxing each value with
 * Long.valueOf before forwarding it.
 */
package unnamed;

import com.smaato.sdk.core.util.LongConsumer;
import com.smaato.sdk.core.util.fi.Consumer;

public final class LongConsumerAdapter implements LongConsumer {
    public final Consumer consumer;

    public LongConsumerAdapter(Consumer consumer) {
        this.consumer = consumer;
    }

    @Override // com.smaato.sdk.core.util.LongConsumer
    public final void accept(long value) {
        this.consumer.accept(Long.valueOf(value));
    }
}
