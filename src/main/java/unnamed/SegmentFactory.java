/*
 * Function reference that builds a BufferSegment after a given parent: invoke takes a numeric id
 * and the parent segment and returns a new segment sharing the parent's channel.
 */
package unnamed;

import kotlin.jvm.internal.FunctionReferenceImpl;

import java.util.Objects;

import kotlin.jvm.functions.Function2;

public final class SegmentFactory extends FunctionReferenceImpl implements Function2 {
    /**
     * Arity 2 and the signature string describe ChannelSegments.createSegment taking a long and a
     * ChannelSegment; CREATOR is the one shared instance.
     */
    public static final SegmentFactory CREATOR = new SegmentFactory(2, ChannelSegments.class, "createSegment", "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;", 1);

    public SegmentFactory(int i, Class cls, String str, String str2, int i2) {
        super(i, cls, str, str2, i2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The id arrives boxed and is unboxed to a long; an argument that is not a Number throws
        // ClassCastException.
        long jLongValue = ((Number) obj).longValue();
        BufferSegment parent = (BufferSegment) obj2;
        BufferSegment bufferSegment = ChannelSegments.NULL_SEGMENT;
        // requireNonNull makes a parent with a null channel fail here with NullPointerException.
        return new BufferSegment(jLongValue, parent, Objects.requireNonNull(parent.channel), 0);
    }
}
