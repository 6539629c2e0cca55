/*
 * Continuation frame for PartitionManagerFragment.backupPartition. Its public fields are never
 * read or written in this class beyond the constructor's owner. invokeSuspend records the result,
 * sets the sign bit of label and re-enters backupPartition with itself as the last argument.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import androidx.documentfile.provider.DocumentFile;

import kotlin.jvm.functions.Function1;

public final class MediaSuspendContinuation extends Continuation2 {
    public Object result;
    public int label;
    public DeviceTask metadata;
    public Function1 callback;
    public ChildBlockDevice source;
    public DocumentFile documentFile;
    public float progress;
    public ProgressDialogFragment state;
    public long lastPosition;
    public long startOffset;
    public long endOffset;
    public long timestamp;
    public long bytesRead;
    public long bytesTotal;
    public long elapsedMillis;
    public int chunkCount;
    public int chunkIndex;
    public byte[] buffer;
    public final PartitionManagerFragment owner;

    public MediaSuspendContinuation(PartitionManagerFragment partitionManagerFragment, Continuation continuation) {
        super(continuation);
        owner = partitionManagerFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The other arguments are passed as 0L, 0L and three nulls on every resumption, whatever
        // the fields hold.
        return owner.backupPartition(0L, 0L, null, null, null, this);
    }
}
