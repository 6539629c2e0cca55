/*
 * Adds each double to the StatsAccumulator given as the object argument, matching the accumulator
 * shape that DoubleStream.collect takes.
 */
package unnamed;

import com.google.common.math.StatsAccumulator;

import java.util.function.ObjDoubleConsumer;

public final class StatsAccumulatorConsumer implements ObjDoubleConsumer {
    @Override // java.util.function.ObjDoubleConsumer
    public final void accept(Object obj, double d2) {
        ((StatsAccumulator) obj).add(d2);
    }
}
