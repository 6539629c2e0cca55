package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentSuspendContinuation extends Continuation2 {
    public Fragment fragment;
    public Outcome holder;
    public Object result;
    public int label;
    public final BackupFragment owner;

    public FragmentSuspendContinuation(BackupFragment backupFragment, Continuation2 continuation) {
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
