/*
 * Keeps the resumption state for PartitionManagerFragment.addBackupAction, with the value it
 * resumes with in result and the resume point in label.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class TaskContinuation1 extends Continuation2 {
    public Object result;
    public int label;
    public final PartitionManagerFragment owner;

    public TaskContinuation1(PartitionManagerFragment owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Passing this continuation back lets addBackupAction continue from the point saved in
        // label.
        return this.owner.addBackupAction(0, null, this);
    }
}
