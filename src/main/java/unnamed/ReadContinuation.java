/*
 * Saved-state object for a suspended ExfatDefragmenter.scanDirectoryCluster call: its fields keep
 * that call's locals across suspension, and invokeSuspend resumes the scan.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import java.nio.ByteBuffer;

public final class ReadContinuation extends Continuation2 {
    public Counter chunk;
    public IntRingQueue chunkBuffer;
    public int foundLfn;
    public int fullName;
    public int i;
    public ByteBuffer lfnBuffer;
    public long offset;
    public long received;
    public Object result;
    public int resultState;
    public int segmentOffset;
    public int entryCount;

    public final ExfatDefragmenter this$0;
    public long totalSize;

    public ReadContinuation(ExfatDefragmenter exfatDefragmenter, Continuation continuation) {
        super(continuation);
        this.this$0 = exfatDefragmenter;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.resultState |= Integer.MIN_VALUE;
        return this.this$0.scanDirectoryCluster(0, 0L, 0, null, this);
    }
}
