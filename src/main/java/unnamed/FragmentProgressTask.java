/*
 * Forwards progress callbacks to a progress dialog on a fragment. Kind 0 treats the fragment
 * itself as a ProgressDialogFragment. Other kinds cast it to ActivityController and reach the
 * dialog through progressHost. Both callbacks report the value as a percentage.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentProgressTask extends CommonUtils4 {
    public final byte kind;
    public final Fragment fragment;

    /**
     * The fragment's real type must match kind, or the cast in each callback throws
     * ClassCastException.
     */
    public FragmentProgressTask(Fragment fragment, byte kind) {
        super();
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onReset() {
        byte kind = this.kind;
        Fragment fragment = this.fragment;
        switch (kind) {
            // A reset reports a full bar of 100 percent, not zero.
            case 0:
                ((ProgressDialogFragment) fragment).updateProgress(null, null, null, null, 100.0f, null, null);
                return;
            default:
                (((ActivityController) fragment).progressHost.getProgressDialog()).updateProgress(null, null, null, null, 100.0f, null, null);
                return;
        }
    }

    @Override
    public final void setProgress(float progress) {
        byte kind = this.kind;
        Fragment fragment = this.fragment;
        switch (kind) {
            // The incoming value is a fraction scaled to percent: 0.25 becomes 25.0, 1.0 becomes
            // 100.0.
            case 0:
                ((ProgressDialogFragment) fragment).updateProgress(null, null, null, null, progress * 100.0f, null, null);
                return;
            default:
                (((ActivityController) fragment).progressHost.getProgressDialog()).updateProgress(null, null, null, null, progress * 100.0f, null, null);
                return;
        }
    }
}
