/*
 * Observes a Boolean and updates BackupFragment's views. Mode 0 sets btnBackup and btnRestore
 * enabled to the value. Any other mode swaps mainView for progressView. Through the child
 * FragmentManager it then shows the view model's ProgressDialogFragment inside progressView while
 * the value is true, and resets and removes it when false. Each view read checks for null and
 * throws UninitializedPropertyAccessException naming the property, so the listener must run only
 * after those views are assigned.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ToggleStateListener implements Function1 {
    public final BackupFragment backupFragment;
    public final byte mode;

    public ToggleStateListener(BackupFragment backupFragment, byte mode) {
        this.mode = mode;
        this.backupFragment = backupFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        // A null argument throws NullPointerException at the first booleanValue call in either
        // mode once the views are set.
        Boolean isRunning = (Boolean) obj;
        switch (this.mode) {
            case (byte) 0:
                View button = this.backupFragment.btnBackup;
                if (button == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnBackup");
                    throw null;
                }
                button.setEnabled(isRunning.booleanValue());
                // If btnRestore is unset, btnBackup has already been changed before the exception,
                // so the two buttons can end up out of step.
                button = this.backupFragment.btnRestore;
                if (button == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("btnRestore");
                    throw null;
                }
                button.setEnabled(isRunning.booleanValue());
                break;
            default:
                Fragment fragment = null;
                FragmentTransaction beginTransaction;
                ProgressDialogFragment progressDialogFragment2;
                FragmentManager findChildFragmentManager;
                View progressView;
                View mainView = this.backupFragment.mainView;
                // True shows the progress layout: mainView goes to View.GONE (8) and progressView
                // to View.VISIBLE (0).
                if (isRunning.booleanValue()) {
                    Fragment fragment2;
                    if (mainView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mainView");
                        throw null;
                    }
                    mainView.setVisibility(8);
                    progressView = this.backupFragment.progressView;
                    if (progressView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("progressView");
                        throw null;
                    }
                    progressView.setVisibility(0);
                    // A null child FragmentManager skips all fragment work and leaves only the
                    // visibility change.
                    findChildFragmentManager = BaseFragment.findChildFragmentManager();
                    if (findChildFragmentManager != null) {
                        this.backupFragment.viewModel.getCopyState();
                        fragment2 = findChildFragmentManager.findFragmentByTag(ProgressDialogFragment.class.getName());
                    } else {
                        fragment2 = null;
                    }
                    findChildFragmentManager = BaseFragment.findChildFragmentManager();
                    if (findChildFragmentManager != null) {
                        beginTransaction = findChildFragmentManager.beginTransaction();
                        beginTransaction.getClass();
                        // Before the model's instance is added under the same tag, the transaction
                        // removes the fragment found by tag. It also removes the model's own
                        // instance when that is a different object already added to this same
                        // manager, so neither stays attached.
                        if (fragment2 != null) {
                            beginTransaction.remove(fragment2);
                        }
                        if (this.backupFragment.viewModel.getCopyState() != fragment2 && this.backupFragment.viewModel.getCopyState().isAdded() && this.backupFragment.viewModel.getCopyState().getParentFragmentManager() == BaseFragment.findChildFragmentManager()) {
                            beginTransaction.remove(this.backupFragment.viewModel.getCopyState());
                        }
                        progressView = this.backupFragment.progressView;
                        if (progressView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("progressView");
                            throw null;
                        }
                        // The container id is progressView's id, so the progress fragment's view
                        // is placed inside progressView.
                        int id = progressView.getId();
                        progressDialogFragment2 = this.backupFragment.viewModel.getCopyState();
                        this.backupFragment.viewModel.getCopyState();
                        beginTransaction.add(id, progressDialogFragment2, ProgressDialogFragment.class.getName());
                        // commitNowAllowingStateLoss runs the transaction synchronously and does
                        // not throw when the host state is already saved, so the fragment is in
                        // place when invoke returns.
                        beginTransaction.commitNowAllowingStateLoss();
                    }
                } else {
                    // False restores mainView, hides progressView and resets the model's
                    // ProgressDialogFragment before any removal, so the reset happens even when no
                    // child FragmentManager is available.
                    if (mainView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mainView");
                        throw null;
                    }
                    mainView.setVisibility(0);
                    progressView = this.backupFragment.progressView;
                    if (progressView == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("progressView");
                        throw null;
                    }
                    progressView.setVisibility(8);
                    progressDialogFragment2 = this.backupFragment.viewModel.getCopyState();
                    progressDialogFragment2.reset();
                    findChildFragmentManager = BaseFragment.findChildFragmentManager();
                    if (findChildFragmentManager != null) {
                        this.backupFragment.viewModel.getCopyState();
                        fragment = findChildFragmentManager.findFragmentByTag(ProgressDialogFragment.class.getName());
                    }
                    // Only the fragment found by the class-name tag is removed here; the model's
                    // instance is not checked separately as it is on the showing path.
                    if (fragment != null) {
                        findChildFragmentManager = BaseFragment.findChildFragmentManager();
                        if (findChildFragmentManager != null) {
                            beginTransaction = findChildFragmentManager.beginTransaction();
                            beginTransaction.getClass();
                            beginTransaction.remove(fragment);
                            beginTransaction.commitNowAllowingStateLoss();
                        }
                    }
                }
                break;
        }
        return Unit.INSTANCE;
    }
}
