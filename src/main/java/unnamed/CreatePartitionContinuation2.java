package unnamed;

import kotlin.coroutines.Continuation;

/**
 * Holds createPartition's suspension state. The fragment is kept so the same call can resume.
 */
public final class CreatePartitionContinuation2 extends Continuation2 {
    public Object result;
    public final PartitionManagerFragment fragment;
    public int label;

    public CreatePartitionContinuation2(PartitionManagerFragment partitionManagerFragment, Continuation continuation) {
        super(continuation);
        this.fragment = partitionManagerFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit flags a resume, so createPartition continues from label.
        this.label |= Integer.MIN_VALUE;
        return this.fragment.createPartition(null, 0L, 0L, null, 0, this);
    }
}
