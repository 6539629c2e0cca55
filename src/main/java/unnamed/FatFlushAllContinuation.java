/*
 * Holds the locals of the suspending Fat32Defragmenter.fatFlushAll across suspensions: two
 * counters, a bitset, a position, a size and a buffer. invokeSuspend re-enters fatFlushAll with
 * this frame so the flush picks up from its saved state.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.BitSet;

public final class FatFlushAllContinuation extends Continuation2 {
    public final Fat32Defragmenter defragmenter;
    public Counter first;
    public Counter second;
    public BitSet bitSet;
    public long position;
    public long size;
    public ByteBuffer buffer;
    public int label;
    public Object result;

    public FatFlushAllContinuation(Fat32Defragmenter fat32Defragmenter, Continuation continuation2) {
        super(continuation2);
        this.defragmenter = fat32Defragmenter;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) throws IOException {
        this.result = obj;
        // The sign bit marks a resume, and the low bits keep the saved step.
        this.label |= Integer.MIN_VALUE;
        return this.defragmenter.fatFlushAll(0L, null, null, 0L, this);
    }
}
