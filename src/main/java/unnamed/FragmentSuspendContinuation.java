/*
 * Resumes the owner's suspending performAction: invokeSuspend saves the resumed value in result
 * and sets the sign bit of label, then calls performAction again with this continuation and null
 * for its other three arguments.
 */
package unnamed;

import kotlin.coroutines.Continuation;

import androidx.fragment.app.Fragment;

public final class FragmentSuspendContinuation extends Continuation2 {
    public Fragment fragment;
    public Outcome holder;
    public Object result;
    public int label;
    public final BackupFragment owner;

    public FragmentSuspendContinuation(BackupFragment backupFragment, Continuation continuation) {
        super(continuation);
        this.owner = backupFragment;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.performAction(null, null, null, this);
    }
}
