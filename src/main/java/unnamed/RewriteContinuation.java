/*
 * Resumption state for PartitionManagerFragment.rewriteRange, keeping its callback, task, progress
 * dialog, device, byte buffer, offsets and counters between suspensions. rewriteRange is called
 * again with zeros and nulls for every other argument, so the saved fragment and these fields are
 * the only state it gets back.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import kotlin.jvm.functions.Function1;

public final class RewriteContinuation extends Continuation2 {
    public final PartitionManagerFragment fragment;
    public Function1 callback;
    public DeviceTask task;
    public ProgressDialogFragment progressDialog;
    public ChildBlockDevice device;
    public byte[] buffer;
    public long offset;
    public long length;
    public long position;
    public long remaining;
    public long step;
    public long processed;
    public long timestamp;
    public int counter;
    public int index;
    public Object result;
    public int label;

    public RewriteContinuation(PartitionManagerFragment partitionManagerFragment, Continuation continuation) {
        super(continuation);
        this.fragment = partitionManagerFragment;
    }

    @Override // unnamed.Continuation2
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit is added with OR, so label 3 becomes 0x80000003.
        this.label |= Integer.MIN_VALUE;
        return this.fragment.rewriteRange(0L, 0L, null, null, null, this);
    }
}
