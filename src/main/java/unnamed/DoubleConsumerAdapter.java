/*
 * Lets a Consumer of boxed Double act as a primitive DoubleConsumer by boxing each value given to
 * accept and passing it on.
 */
package unnamed;

import com.smaato.sdk.core.util.DoubleConsumer;
import com.smaato.sdk.core.util.fi.Consumer;

public final class DoubleConsumerAdapter implements DoubleConsumer {
    public final Consumer<Double> consumer;

    public DoubleConsumerAdapter(Consumer<Double> consumer) {
        this.consumer = consumer;
    }

    @Override
    public final void accept(double d) {
        this.consumer.accept(Double.valueOf(d));
    }
}
