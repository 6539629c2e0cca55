/*
 * Callback bound to a BenchmarkFragment that receives a Boolean state and updates the host's
 * views, its start button and a progress fragment in the child fragment manager, returning Unit.
 * The progress fragment instance comes from the host model's getCopyState and is found again by
 * the tag ProgressDialogFragment's class name, which the add and both lookups share.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Reacts to the host's boolean states: kind 0 updates the start button, otherwise shows or hides the progress fragment. */
public final class ProgressFragmentToggle implements Function1 {
    public final byte kind;
    public final BenchmarkFragment host;

    public ProgressFragmentToggle(BenchmarkFragment host, byte kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        byte clickHandler = this.kind;
        boolean z = false;
        BenchmarkFragment host = this.host;
        // The argument must be a non-null Boolean; anything else throws here before kind is
        // checked.
        boolean booleanValue = ((Boolean) obj).booleanValue();
        switch (clickHandler) {
            case 0:
                // When the state is false and a cancel was requested, the host is marked destroyed
                // and the request cleared instead of refreshing the button; a null cancel value
                // counts as false.
                if (!booleanValue) {
                    Boolean bool = (Boolean) host.model.cancelRequested.getValue();
                    if (bool != null) {
                        z = bool.booleanValue();
                    }
                    if (z) {
                        host.destroyed = true;
                        host.model.cancelRequested.setValue(Boolean.FALSE);
                    } else {
                        host.updateStartButton();
                    }
                } else {
                    host.updateStartButton();
                }
                return Unit.INSTANCE;
            default:
                // true: hide the main view (GONE), show the progress container (VISIBLE), then
                // swap the progress fragment in.
                if (booleanValue) {
                    View view = host.mainView;
                    if (view == null) {
                        // Lateinit check: the Kotlin intrinsic always throws, and the throw null
                        // only satisfies the compiler.
                        Intrinsics.throwUninitializedPropertyAccessException("mainView");
                        throw null;
                    }
                    view.setVisibility(8);
                    View view2 = host.progressView;
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("progressView");
                        throw null;
                    }
                    view2.setVisibility(0);
                    FragmentManager childFragmentManager = BaseFragment.findChildFragmentManager();
                    Fragment existingFragment = null;
                    if (childFragmentManager != null) {
                        host.model.getCopyState();
                        existingFragment = childFragmentManager.findFragmentByTag(ProgressDialogFragment.class.getName());
                    }
                    // Removing the tagged fragment and adding the model's fragment happen in one
                    // transaction.
                    FragmentManager childFragmentManager2 = BaseFragment.findChildFragmentManager();
                    if (childFragmentManager2 != null) {
                        FragmentTransaction transaction = childFragmentManager2.beginTransaction();
                        if (existingFragment != null) {
                            transaction.remove(existingFragment);
                        }
                        // The model's fragment is removed too when it is added to this manager as
                        // a different instance than the tagged one, so the add below does not meet
                        // an already added instance.
                        if (host.model.getCopyState() != existingFragment && host.model.getCopyState().isAdded() && host.model.getCopyState().getParentFragmentManager() == BaseFragment.findChildFragmentManager()) {
                            transaction.remove(host.model.getCopyState());
                        }
                        View view3 = host.progressView;
                        if (view3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("progressView");
                            throw null;
                        }
                        int containerId = view3.getId();
                        ProgressDialogFragment progressFragment = host.model.getCopyState();
                        host.model.getCopyState();
                        transaction.add(containerId, progressFragment, ProgressDialogFragment.class.getName());
                        // Commits synchronously and tolerates an already saved state, so the
                        // fragment is attached before this call returns.
                        transaction.commitNowAllowingStateLoss();
                    }
                } else {
                    // false: hide the progress container, reset the model's fragment, drop the
                    // tagged fragment if present, then refresh the start button.
                    View view4 = host.progressView;
                    if (view4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("progressView");
                        throw null;
                    }
                    view4.setVisibility(8);
                    host.model.getCopyState().reset();
                    FragmentManager childFragmentManager3 = BaseFragment.findChildFragmentManager();
                    Fragment fragment = null;
                    if (childFragmentManager3 != null) {
                        host.model.getCopyState();
                        fragment = childFragmentManager3.findFragmentByTag(ProgressDialogFragment.class.getName());
                    }
                    if (fragment != null) {
                        FragmentManager childFragmentManager4 = BaseFragment.findChildFragmentManager();
                        if (childFragmentManager4 != null) {
                            FragmentTransaction transaction = childFragmentManager4.beginTransaction();
                            transaction.remove(fragment);
                            transaction.commitNowAllowingStateLoss();
                        }
                    }
                    host.updateStartButton();
                }
                return Unit.INSTANCE;
        }
    }
}
