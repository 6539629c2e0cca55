/*
 * Continuation frame for PartitionManagerFragment.renamePartitionBySector. It keeps the file
 * system access, outcome, sector, count and new name across suspension.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class LongArgContinuation extends Continuation2 {
    public Object result;
    public final PartitionManagerFragment fragment;
    public FileSystemAccess af;
    public Outcome res;
    public int label;
    public long sector;
    public long count;
    public String newName;

    public LongArgContinuation(PartitionManagerFragment partitionManagerFragment, Continuation continuation) {
        super(continuation);
        this.fragment = partitionManagerFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Setting label's sign bit marks the frame as resumed, so the rename call reuses the saved
        // sector, count and name.
        return this.fragment.renamePartitionBySector(0L, 0L, null, this);
    }
}
