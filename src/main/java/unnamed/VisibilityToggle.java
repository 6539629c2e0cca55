/*
 * Reacts to a boolean signal for a DefragmenterFragment in one of two modes. Mode 0 starts
 * defragmentation right away when the flag is true; when it is false, it does so only if the view
 * model is not loading, hiding the selection layout first. Any other mode swaps between the main
 * view and a progress view. True shows progress and mounts the copy-state fragment under the
 * ProgressDialogFragment tag inside the child fragment manager. False restores the main view,
 * resets the copy state, removes any fragment under that tag and starts defragmentation. Unset
 * lateinit views raise Kotlin's uninitialized-property exception.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import kotlin.Result.Failure;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class VisibilityToggle implements Function1 {
    public final byte mode;
    public final DefragmenterFragment owner;

    public VisibilityToggle(DefragmenterFragment owner, byte mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final Object invoke(Object obj) {
        byte mode = this.mode;
        Fragment fragment = null;
        Unit unit = null;
        DefragmenterFragment owner = this.owner;
        // The argument must be a Boolean: null throws NullPointerException on unboxing and another
        // type throws ClassCastException.
        boolean isGalleryEmpty = ((Boolean) obj).booleanValue();
        switch (mode) {
            case 0:
                unit = Unit.INSTANCE;
                // A true flag skips both the loading check and the layout change and goes straight
                // to startDefragmentation.
                if (!isGalleryEmpty) {
                    // While loading is TRUE a false flag does nothing; areEqual treats a null
                    // loading value as not loading.
                    if (Intrinsics.areEqual(owner.getViewModel().loading.getValue(), Boolean.TRUE)) {
                        return unit;
                    }
                    View view = owner.layoutSelection;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("layoutSelection");
                        throw null;
                    }
                    // Hides the selection layout (8 is View.GONE) before defragmentation begins.
                    view.setVisibility(8);
                }
                owner.startDefragmentation();
                return unit;
            default:
                View view2 = owner.mainView;
                if (isGalleryEmpty) {
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mainView");
                        throw null;
                    }
                    view2.setVisibility(8);
                    View view3 = owner.progressView;
                    if (view3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("progressView");
                        throw null;
                    }
                    // 0 is View.VISIBLE; this view's id becomes the container the fragment is
                    // added into below.
                    view3.setVisibility(0);

                    // existing becomes the fragment the child manager already holds under the
                    // ProgressDialogFragment tag, or stays null when there is no child manager or
                    // no such fragment.
                    FragmentManager fragmentManager = BaseFragment.findChildFragmentManager();
                    Fragment existing = null;
                    if (fragmentManager != null) {
                        owner.getViewModel().getCopyState();
                        existing = fragmentManager.findFragmentByTag(ProgressDialogFragment.class.getName());
                    }

                    FragmentManager fragmentManager2 = BaseFragment.findChildFragmentManager();

                    // The copy-state object is itself the fragment to mount.
                    Fragment fragment2 = owner.getViewModel().getCopyState();

                    // A fragment can belong to only one manager, so if it is attached under a
                    // different parent manager it is removed there first; any exception from that
                    // removal is swallowed and the mount below still runs.
                    if (fragment2.isAdded()) {
                        // A failed lookup of the parent manager counts as having none
                        Object parentResult;
                        try {
                            parentResult = fragment2.getParentFragmentManager();
                        } catch (Throwable th) {
                            parentResult = new Failure(th);
                        }
                        // A Failure means getParentFragmentManager threw, as it does for a
                        // fragment not attached to any manager; the result is then treated as
                        // null.
                        FragmentManager fragmentManager3 = (FragmentManager) (parentResult instanceof Failure ? null : parentResult);
                        if (fragmentManager3 != null && fragmentManager3 != fragmentManager2) {
                            try {
                                FragmentTransaction beginTransaction = fragmentManager3.beginTransaction();
                                beginTransaction.remove(fragment2);
                                beginTransaction.commitNowAllowingStateLoss();
                            } catch (Throwable ignored) {
                            }
                        }
                    }

                    // The parent manager is read again because the removal above may have detached
                    // the fragment.
                    Object fromResult;
                    try {
                        fromResult = fragment2.getParentFragmentManager();
                    } catch (Throwable th) {
                        fromResult = new Failure(th);
                    }
                    FragmentManager fragmentManager4 = (FragmentManager) (fromResult instanceof Failure ? null : fromResult);
                    // True only when the fragment is already mounted in this child manager.
                    boolean isAlreadyOurChild =
                            fragment2.isAdded() && fragmentManager4 == fragmentManager2;

                    // When the fragment is the tagged one or already a child here, it is removed
                    // below and added back, giving it a fresh mount under the progress view.
                    boolean reattach = existing == fragment2 || isAlreadyOurChild;

                    // Without a child manager nothing is mounted, though the views have already
                    // been switched to progress.
                    if (fragmentManager2 != null) {
                        FragmentTransaction beginTransaction2 = fragmentManager2.beginTransaction();

                        if (existing != null) {
                            beginTransaction2.remove(existing);
                        }

                        // Skipped when fragment2 is existing, which was removed just above, so the
                        // same fragment is not removed twice in one transaction.
                        if (fragment2 != existing && isAlreadyOurChild) {
                            beginTransaction2.remove(fragment2);
                        }

                        // Example: a fragment just removed from another manager is no longer
                        // added, so it is added here; one already sitting in this manager was
                        // removed above and is re-added because reattach is true.
                        if (!fragment2.isAdded() || reattach) {
                            View view4 = owner.progressView;
                            if (view4 == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("progressView");
                                throw null;
                            }
                            int id = view4.getId();
                            // The tag matches the lookups for existing and in the false branch, so
                            // later signals can find and remove this fragment.
                            beginTransaction2.add(id, fragment2, ProgressDialogFragment.class.getName());
                        }

                        // commitNowAllowingStateLoss applies the removals and add synchronously
                        // and does not throw once state is saved, so the fragment is in place when
                        // invoke returns.
                        beginTransaction2.commitNowAllowingStateLoss();
                    }

                } else {
                    if (view2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mainView");
                        throw null;
                    }
                    view2.setVisibility(0);
                    View view5 = owner.progressView;
                    if (view5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("progressView");
                        throw null;
                    }
                    view5.setVisibility(8);

                    // The copy state is reset before its fragment is removed, with the main view
                    // already visible again.
                    owner.getViewModel().getCopyState().reset();

                    FragmentManager fragmentManager5 = BaseFragment.findChildFragmentManager();
                    if (fragmentManager5 != null) {
                        owner.getViewModel().getCopyState();
                        fragment = fragmentManager5.findFragmentByTag(ProgressDialogFragment.class.getName());
                    }
                    // With no tagged fragment, or no child manager, no transaction is opened.
                    if (fragment != null) {
                        FragmentManager fragmentManager6 = BaseFragment.findChildFragmentManager();
                        if (fragmentManager6 != null) {
                            FragmentTransaction beginTransaction3 = fragmentManager6.beginTransaction();
                            beginTransaction3.remove(fragment);
                            beginTransaction3.commitNowAllowingStateLoss();
                        }
                    }

                    // Unlike mode 0, this mode starts defragmentation on a false flag, after the
                    // progress fragment has been removed.
                    owner.startDefragmentation();
                }
                return Unit.INSTANCE;
        }
    }
}
