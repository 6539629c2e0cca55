/*
 * Resumption object for a suspending BackupFragment method: it stores the resumed value, sets the
 * top bit of label and calls handleResult again with itself.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class SuspendingContinuation7 extends Continuation2 {
    public final BackupFragment owner;
    public Object result;
    public int label;

    public SuspendingContinuation7(BackupFragment backupFragment, Continuation completion) {
        super(completion);
        this.owner = backupFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the highest bit while keeping the lower bits of label, which hold the resume point.
        this.label |= Integer.MIN_VALUE;
        return this.owner.handleResult(this);
    }
}
