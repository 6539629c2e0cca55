/*
 * Feeds each int into a StatsAccumulator as a double, wherever an ObjIntConsumer is expected.
 */
package unnamed;

import com.google.common.math.StatsAccumulator;

import java.util.function.ObjIntConsumer;

public final class StatsAdder
      implements ObjIntConsumer {
   @Override
   public final void accept(final Object acc, final int value) {
      ((StatsAccumulator) acc).add((double) value);
   }
}
