/*
 * A channel flow over an upstream Flow; fuse builds a new adapter with the given context, capacity
 * and overflow strategy around the same upstream.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.flow.Flow;

public final class ChannelFlowAdapter extends FlowOperatorBase {

    @Override
    public final Flow getFlow() {
        return this.flow;
    }

    @Override
    public final AbstractChannelFlow fuse(CoroutineContext coroutineContext, int capacity, OverflowStrategy overflow) {
        return new ChannelFlowAdapter(capacity, overflow, coroutineContext, this.flow);
    }

    // Bits of defaultsMask select defaults: 2 = context, 4 = capacity, 8 = overflow strategy
    public ChannelFlowAdapter(Flow flow, CoroutineContext coroutineContext, int capacity, OverflowStrategy overflow, int defaultsMask) {
        // Example: defaultsMask 6 sets capacity to -3 and the context to CoroutineContexts.DEFAULT
        // but keeps the given overflow strategy, since bit 8 is clear.
        super((defaultsMask & 4) != 0 ? -3 : capacity, (defaultsMask & 8) != 0 ? OverflowStrategy.SUSPEND : overflow, (defaultsMask & 2) != 0 ? CoroutineContexts.DEFAULT : coroutineContext, flow);
    }

    public ChannelFlowAdapter(int capacity, OverflowStrategy overflow, CoroutineContext coroutineContext, Flow flow) {
        super(capacity, overflow, coroutineContext, flow);
    }
}
