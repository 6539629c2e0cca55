/*
 * Stores a coroutine context, a buffer capacity and an overflow policy for a flow whose values
 * pass through a channel, and derives related flows from them. fuse merges requested settings into
 * the stored ones and either returns this unchanged or asks the subclass's create for a new
 * instance. collect runs a coroutine task that pairs the collector with this flow. produceIn
 * starts a producer job on a channel built from the stored capacity and policy. toString shows
 * only settings other than an empty context, capacity -3 and the SUSPEND policy.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

/**
 * Base for flows that are produced through a channel with a given context, capacity and overflow policy.
 */
public abstract class AbstractChannelFlow implements FusableFlow {

    public final CoroutineContext context;

    public final OverflowPolicy onBufferOverflow;

    public final int capacity;

    public AbstractChannelFlow(CoroutineContext coroutineContext, int capacity, OverflowPolicy onBufferOverflow) {
        this.context = coroutineContext;
        this.capacity = capacity;
        this.onBufferOverflow = onBufferOverflow;
    }

    /**
     * Subclasses may return a label here; when it is null, toString leaves it out.
     */
    public String describeName() {
        return null;
    }

    public abstract Object collectTo(ChannelScope scope, Continuation continuation);

    public abstract AbstractChannelFlow create(CoroutineContext coroutineContext, int capacity, OverflowPolicy overflow);

    @Override
    public final Flow fuse(CoroutineContext context, int capacity, OverflowPolicy onBufferOverflow) {
        // The stored context is the right operand of plus, so its elements replace requested
        // elements that have the same key.
        CoroutineContext newContext = context.plus(this.context);
        OverflowPolicy suspend = OverflowPolicy.SUSPEND;
        OverflowPolicy currentOverflow = this.onBufferOverflow;
        int i = this.capacity;
        // Only a suspending request merges capacities; -3 and -2 are special capacity markers.
        if (onBufferOverflow == suspend) {
            // With SUSPEND requested, a stored -3 keeps the requested capacity and a requested -3
            // keeps the stored one; both cases adopt the stored policy.
            if (i != -3) {
                if (capacity != -3) {
                    // A stored -2 keeps the requested capacity, a requested -2 keeps the stored
                    // one, and two ordinary values are added.
                    if (i != -2) {
                        if (capacity != -2) {
                            int i2 = i + capacity;
                            // A negative sum means int overflow and saturates, so
                            // Integer.MAX_VALUE + 1 wraps negative and becomes Integer.MAX_VALUE,
                            // while 64 + 16 simply gives 80.
                            if (i2 < 0) {
                                capacity = Integer.MAX_VALUE;
                            } else {
                                capacity = i2;
                            }
                        } else {
                            capacity = i;
                        }
                    }
                    onBufferOverflow = currentOverflow;
                } else {
                    onBufferOverflow = currentOverflow;
                    capacity = i;
                }
            } else {
                onBufferOverflow = currentOverflow;
            }
        }
        // Unchanged settings return this, so repeated fusion with equal values creates no new
        // flow.
        return Intrinsics.areEqual(newContext, this.context) && capacity == i && onBufferOverflow == currentOverflow ? this : create(newContext, capacity, onBufferOverflow);
    }

    public Flow fuse() {
        return null;
    }

    @Override // kotlinx.coroutines.flow.Flow
    public Object collect(FlowCollector flowCollector, Continuation continuation) {
        Object outcome = ListFactory.runInScope(new CoroutineTaskLambda(flowCollector, this, null, (byte) 0), continuation);
        // A suspended run hands COROUTINE_SUSPENDED back so the caller suspends; a finished run
        // reports Unit.
        return outcome == CoroutineSingletons.COROUTINE_SUSPENDED ? outcome : Unit.INSTANCE;
    }

    public AdEntry produceIn(CoroutineScope coroutineScope) {
        SuspendTask branchOfCoroutineContext = new SuspendTask(this, null, (byte) 3);
        int capacity = this.capacity;
        // The channel is never given -3; it is passed as -2, while other capacities and the stored
        // policy go through unchanged.
        Duration2 channel = GeneralUtils.createChannel(capacity == -3 ? -2 : capacity, 4, this.onBufferOverflow);
        CoroutineContext coroutineContext = this.context;
        ProducerJob producer = new ProducerJob(ContextUtils.newCoroutineContext(coroutineScope, coroutineContext), channel);
        // The producer is started in ATOMIC mode before it is returned to the caller.
        producer.start(StartMode.ATOMIC, producer, branchOfCoroutineContext);
        return producer;
    }

    @Override
    public String toString() {
        ArrayList arrayList = new ArrayList(4);
        String describeName = describeName();
        if (describeName != null) {
            arrayList.add(describeName);
        }
        EmptyContext empty = EmptyContext.INSTANCE;
        CoroutineContext coroutineContext = this.context;
        if (coroutineContext != empty) {
            arrayList.add("context=" + coroutineContext);
        }
        int i = this.capacity;
        if (i != -3) {
            arrayList.add("capacity=" + i);
        }
        OverflowPolicy suspend = OverflowPolicy.SUSPEND;
        OverflowPolicy overflow = this.onBufferOverflow;
        if (overflow != suspend) {
            arrayList.add("onBufferOverflow=" + overflow);
        }
        StringBuilder append = new StringBuilder().append(getClass().getSimpleName());
        append.append('[');
        // Example: capacity 64, an empty context, SUSPEND and no name give
        // "SimpleName[capacity=64]", with several parts joined by ", ".
        return CommonUtils.appendCharSequence(append, ListUtils.joinToString(arrayList, ", ", null, null, null, 62), ']');
    }
}
