package unnamed;

import android.view.View;

import com.torbera.usbtools.MainActivity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * The app's Runnable of kind 25 (MainActivity's guarded lifecycle action); the kind byte picks the
 * case, so each creator must pass the object types that its kind's case casts to. A wrong pairing
 * fails with ClassCastException only when run() executes.
 */
public final class TaskDispatchRunnable implements Runnable {
    public final Object target;
    public final Object argument;
    public final byte kind;

    @Override
    public final void run() {
        switch (this.kind) {
            case 25:
            default:
                MainActivity mainActivity = (MainActivity) this.target;
                Function0 action = (Function0) this.argument;
                // The action runs only while the activity is neither finishing nor destroyed and
                // mainView has been set. Otherwise the posted work is dropped without a retry.
                if (!mainActivity.isFinishing() && !mainActivity.isDestroyed() && mainActivity.mainView != null) {
                    View view = mainActivity.mainView;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mainView");
                        throw null;
                    }
                    // The view must also be attached to a window and have a parent. A view that
                    // was detached between posting and running skips the action rather than
                    // touching a dead hierarchy.
                    if (view.isAttachedToWindow()) {
                        View attachedView = mainActivity.mainView;
                        if (attachedView == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("mainView");
                            throw null;
                        }
                        if (attachedView.getParent() != null) {
                            action.invoke();
                            break;
                        }
                    }
                }
                break;
        }
    }

    /**
     * The fields are final and set once, so one instance can be posted and run more than once with
     * the same pair.
     */
    public TaskDispatchRunnable(Object target, Object argument, byte kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }
}
