/*
 * Adapts a generic Consumer to the IntConsumer interface by forwarding each int to the wrapped
 * consumer.
 */
package unnamed;

import com.smaato.sdk.core.util.IntConsumer;
import com.smaato.sdk.core.util.fi.Consumer;

public final class IntConsumerAdapter implements IntConsumer {
   public final Consumer consumer;

   public IntConsumerAdapter(Consumer consumer) {
      this.consumer = consumer;
   }

   @Override
   public final void accept(int value) {
      this.consumer.accept(value);
   }
}
