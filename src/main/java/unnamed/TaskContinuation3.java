/*
 * Holds the suspended state of PartitionManagerFragment.formatPartition. The offset, source, name,
 * stream, device and count fields keep its working values across suspensions, result takes the
 * value it resumes with, and label marks the resume point.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import com.torbera.blockdevice.BlockDevice;

public final class TaskContinuation3 extends Continuation2 {
    public int label;
    public long startOffset;
    public long endOffset;
    public FileSystemType source;
    public String name;
    public StreamDecoder stream;
    public BlockDevice device;
    public int count;
    public Object result;
    public final PartitionManagerFragment owner;

    public TaskContinuation3(PartitionManagerFragment owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // formatPartition receives this continuation with the sign bit of label set, so it resumes
        // instead of starting a new format.
        return this.owner.formatPartition(0L, 0L, null, null, 0, null, this);
    }
}
