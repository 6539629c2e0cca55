/*
 * Holds the locals of a suspended ChunkCodec.process call so they survive suspension, from the
 * path and counters to the item and result lists.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class ResumeStateMachine extends Continuation2 {
    public String path;
    public int index;
    public int count;
    public Object result;
    public int stateBits;
    public CodecSource input;
    public Function0 onProgress;
    public String name;
    public List items;
    public List results;
    public Object element;
    public Object entry;
    public Object target;
    public final ChunkCodec codec;

    public ResumeStateMachine(ChunkCodec codec, Continuation completion) {
        super(completion);
        this.codec = codec;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateBits |= Integer.MIN_VALUE;
        // On resume, process gets null for its three leading arguments and this object last. By
        // then the resumed value is already in result and the sign bit of stateBits is set.
        return this.codec.process(null, null, null, this);
    }
}
