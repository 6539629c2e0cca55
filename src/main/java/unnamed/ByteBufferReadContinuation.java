/*
 * Suspension frame for Fat32Defragmenter.copyData that holds its longs and buffer across a
 * suspension and re-enters copyData with itself on resumption.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import java.nio.ByteBuffer;

public final class ByteBufferReadContinuation extends Continuation2 {
    public long content;
    public ByteBuffer contentLength;
    public long contentType;
    public Object result;
    public int i;
    public final Fat32Defragmenter this$0;
    public long totalSize;

    public ByteBufferReadContinuation(Fat32Defragmenter fat32Defragmenter, Continuation continuation2) {
        super(continuation2);
        this.this$0 = fat32Defragmenter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit in i marks this frame as resumed rather than a fresh call.
        this.i |= Integer.MIN_VALUE;
        return this.this$0.copyData(this);
    }
}
