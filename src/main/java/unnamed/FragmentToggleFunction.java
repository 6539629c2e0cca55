/*
 * Reacts to a boolean for a WipeFragment, with the response picked by mode. Mode 0 enables the
 * wipe button, shows or hides the danger text to match, and refreshes the verification mode. Any
 * other mode switches between the main view and a progress view. On true it puts the progress
 * fragment into the progress view's container through the host child manager, first taking it out
 * of any other manager. On false it takes the fragment out, resets it and refreshes the result
 * card. Each lateinit view is checked before use, and an unset one throws
 * UninitializedPropertyAccessException.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FragmentToggleFunction implements Function1 {
    public final byte mode;
    public final WipeFragment owner;

    @Override
    public final Object invoke(Object o) {
        byte mode = this.mode;
        Fragment fragment = null;
        int i = 0;
        WipeFragment owner = this.owner;
        boolean booleanValue = (Boolean) o;
        switch (mode) {
            case 0:
                {
                    View wipeButton = owner.wipeButton;
                    if (wipeButton == null) {
                        // The throw null after this call is never reached; it only ends the branch
                        // for the compiler.
                        Intrinsics.throwUninitializedPropertyAccessException("btnWipe");
                        throw null;
                    }
                    wipeButton.setEnabled(booleanValue);
                    View wipeDangerText = owner.wipeDangerText;
                    if (wipeDangerText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tvDanger");
                        throw null;
                    }
                    // i is still 0 here, so true gives View.VISIBLE (0) and false gives View.GONE
                    // (8).
                    wipeDangerText.setVisibility(!booleanValue ? 8 : i);
                    owner.updateVerificationMode();
                    return Unit.INSTANCE;
                }
            default:
                {
                    View mainView = owner.mainView;
                    if (booleanValue) {
                        if (mainView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mainView");
                            throw null;
                        }
                        // 8 is View.GONE and 0 is View.VISIBLE, so the main view disappears and
                        // the progress view takes its place.
                        mainView.setVisibility(8);
                        View progressView = owner.progressView;
                        if (progressView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("progressView");
                            throw null;
                        }
                        progressView.setVisibility(0);
                        // The fragment is looked up by its tag, which is the
                        // ProgressDialogFragment class name.
                        FragmentManager manager = BaseFragment.findChildFragmentManager();
                        // existingFragment is whatever currently holds the tag in the host
                        // manager; it may be a different fragment from progressFragment.
                        Fragment existingFragment;
                        if (manager != null) {
                            owner.wipeState.getCopyState();
                            existingFragment = manager.findFragmentByTag(ProgressDialogFragment.class.getName());
                        } else {
                            existingFragment = null;
                        }
                        FragmentManager hostManager = BaseFragment.findChildFragmentManager();
                        Fragment progressFragment = owner.wipeState.getCopyState();
                        // If the progress fragment is still added under a different manager, it is
                        // removed there first, because a fragment can't be added to a second
                        // manager while attached to another. Any error during that lookup or
                        // removal is swallowed so the show path can continue.
                        if (progressFragment.isAdded()) {
                            FragmentManager parentManager;
                            try {
                                parentManager = progressFragment.getParentFragmentManager();
                            } catch (Throwable e) {
                                parentManager = null;
                            }
                            if (parentManager != null && parentManager != hostManager) {
                                try {
                                    FragmentTransaction transaction = parentManager.beginTransaction();
                                    transaction.getClass();
                                    transaction.remove(progressFragment);
                                    transaction.commitNowAllowingStateLoss();
                                } catch (Throwable e) {
                                }
                            }
                        }
                        FragmentManager parentManager;
                        try {
                            parentManager = progressFragment.getParentFragmentManager();
                        } catch (Throwable e) {
                            parentManager = null;
                        }
                        // attached is 1 only when the fragment is added under the same host
                        // manager.
                        int attached;
                        if (progressFragment.isAdded() && parentManager == hostManager) {
                            attached = 1;
                        } else {
                            attached = 0;
                        }
                        // i set to 1 forces a re-add below. Example: when the fragment already
                        // sits in the host under the tag, existingFragment equals progressFragment
                        // and attached is 1. The transaction then removes it once, because the
                        // next remove is skipped when the two are equal, and adds it again.
                        if (existingFragment == progressFragment || attached != 0) {
                            i = 1;
                        }
                        // All removals and the add share one transaction.
                        // commitNowAllowingStateLoss applies it at once and does not throw if the
                        // host state was already saved. If no host manager is found, nothing is
                        // attached.
                        if (hostManager != null) {
                            FragmentTransaction transaction = hostManager.beginTransaction();
                            transaction.getClass();
                            if (existingFragment != null) {
                                transaction.remove(existingFragment);
                            }
                            if (progressFragment != existingFragment && attached != 0) {
                                transaction.remove(progressFragment);
                            }
                            // An add happens when the fragment is not added anywhere or when i
                            // asked for a re-add, always with the class-name tag into the progress
                            // view's container id.
                            if (!progressFragment.isAdded() || i != 0) {
                                View progressView1 = owner.progressView;
                                if (progressView1 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("progressView");
                                    throw null;
                                }
                                transaction.add(progressView1.getId(), progressFragment, ProgressDialogFragment.class.getName());
                            }
                            transaction.commitNowAllowingStateLoss();
                        }
                    } else {
                        if (mainView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mainView");
                            throw null;
                        }
                        mainView.setVisibility(0);
                        View progressView = owner.progressView;
                        if (progressView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("progressView");
                            throw null;
                        }
                        progressView.setVisibility(8);
                        // On hide, the progress fragment is reset before the tagged fragment is
                        // removed from the host.
                        owner.wipeState.getCopyState().reset();
                        FragmentManager manager = BaseFragment.findChildFragmentManager();
                        if (manager != null) {
                            owner.wipeState.getCopyState();
                            fragment = manager.findFragmentByTag(ProgressDialogFragment.class.getName());
                        }
                        if (fragment != null) {
                            FragmentManager hostManager = BaseFragment.findChildFragmentManager();
                            if (hostManager != null) {
                                FragmentTransaction transaction = hostManager.beginTransaction();
                                transaction.getClass();
                                transaction.remove(fragment);
                                transaction.commitNowAllowingStateLoss();
                            }
                        }
                        // The result card refreshes only after the progress UI is gone.
                        owner.refreshResultCard();
                    }
                    return Unit.INSTANCE;
                }
        }
    }

    public FragmentToggleFunction(WipeFragment owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }
}
