/*
 * Suspension frame for ExfatDefragmenter.prepare that keeps its locals across a suspension and
 * re-enters prepare with itself on resumption.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import java.nio.ByteBuffer;

public final class ByteBufferContinuation extends Continuation2 {
    public int i;
    public ByteBuffer notifyAboutClusterWrite;
    public Object result;
    public int position;
    public final ExfatDefragmenter this$0;

    public ByteBufferContinuation(ExfatDefragmenter exfatDefragmenter, Continuation continuation2) {
        super(continuation2);
        this.this$0 = exfatDefragmenter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks this frame as resumed rather than a fresh call.
        this.position |= Integer.MIN_VALUE;
        return this.this$0.prepare(this);
    }
}
