/*
 * Reacts to a Boolean on behalf of a BadBlocksFragment, in one of two modes chosen by kind. In
 * kind 0, a false value while a cancel is pending marks the fragment busy and destroyed and clears
 * the request; any other case refreshes the UI. Any other kind toggles the progress display. True
 * hides the main view, shows the progress view and attaches the view model's
 * ProgressDialogFragment inside it. False hides the progress view, resets that dialog, detaches it
 * and refreshes the UI.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FragmentProgressToggle implements Function1 {
    public final BadBlocksFragment owner;
    /**
     * Value 0 selects the cancel check, and any other value selects the progress toggle.
     */
    public final byte kind;

    public FragmentProgressToggle(BadBlocksFragment owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (kind) {
            case 0: {
                BadBlocksFragment fragment = owner;
                boolean visible = (Boolean) arg;
                if (!visible) {
                    Boolean cancelled = (Boolean) fragment.viewModel.cancelRequested.getValue();
                    // A null value counts as no cancel request.
                    if (cancelled != null ? cancelled.booleanValue() : false) {
                        fragment.busy = true;
                        fragment.destroyed = true;
                        // Setting the request back to false stops the same cancel from being
                        // handled a second time.
                        fragment.viewModel.cancelRequested.setValue(Boolean.FALSE);
                    } else {
                        fragment.updateUi();
                    }
                } else {
                    fragment.updateUi();
                }
                return Unit.INSTANCE;
            }
            default: {
                BadBlocksFragment fragment = owner;
                boolean visible = (Boolean) arg;
                if (visible) {
                    View container = fragment.mainView;
                    // An unset mainView throws UninitializedPropertyAccessException naming the
                    // property, rather than a plain NullPointerException.
                    if (container == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mainView");
                        throw null;
                    }
                    container.setVisibility(View.GONE);
                    View progress = fragment.progressView;
                    if (progress == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("progressView");
                        throw null;
                    }
                    progress.setVisibility(View.VISIBLE);
                    // Looks for a fragment already attached under the ProgressDialogFragment
                    // class-name tag. With no child fragment manager, nothing is found.
                    FragmentManager fm = BaseFragment.findChildFragmentManager();
                    Fragment existing = null;
                    if (fm != null) {
                        fragment.viewModel.getCopyState();
                        existing = fm.findFragmentByTag(ProgressDialogFragment.class.getName());
                    }
                    fm = BaseFragment.findChildFragmentManager();
                    if (fm != null) {
                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.getClass();
                        // Removing the old tagged fragment means the add below leaves only one
                        // fragment under that tag.
                        if (existing != null) {
                            transaction.remove(existing);
                        }
                        // If the view model's dialog is a different instance that is still
                        // attached to this same manager, it is removed too. Adding an already
                        // added fragment would throw IllegalStateException.
                        if (fragment.viewModel.getCopyState() != existing) {
                            if (fragment.viewModel.getCopyState().isAdded() && fragment.viewModel.getCopyState().getParentFragmentManager() == BaseFragment.findChildFragmentManager()) {
                                transaction.remove(fragment.viewModel.getCopyState());
                            }
                        }
                        View progress2 = fragment.progressView;
                        if (progress2 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("progressView");
                            throw null;
                        }
                        int id = progress2.getId();
                        ProgressDialogFragment f = fragment.viewModel.getCopyState();
                        fragment.viewModel.getCopyState();
                        String tag = ProgressDialogFragment.class.getName();
                        // Places the dialog in the container whose id is the progress view's id,
                        // under the class-name tag, so the lookups above can find it.
                        transaction.add(id, f, tag);
                        // Commits synchronously and tolerates saved state, so the dialog is
                        // attached before invoke returns, even after state has been saved.
                        transaction.commitNowAllowingStateLoss();
                    }
                } else {
                    View progress3 = fragment.progressView;
                    if (progress3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("progressView");
                        throw null;
                    }
                    progress3.setVisibility(View.GONE);
                    // The dialog instance is reset before any tagged fragment is removed.
                    fragment.viewModel.getCopyState().reset();
                    FragmentManager fm = BaseFragment.findChildFragmentManager();
                    Fragment existing = null;
                    if (fm != null) {
                        fragment.viewModel.getCopyState();
                        existing = fm.findFragmentByTag(ProgressDialogFragment.class.getName());
                    }
                    // A removal transaction starts only when a tagged fragment was found and a
                    // child fragment manager is still present.
                    if (existing != null) {
                        fm = BaseFragment.findChildFragmentManager();
                        if (fm != null) {
                            FragmentTransaction transaction = fm.beginTransaction();
                            transaction.getClass();
                            transaction.remove(existing);
                            transaction.commitNowAllowingStateLoss();
                        }
                    }
                    fragment.updateUi();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
