/*
 * Runnable bound to a MainActivity. Kind 1 launches MainActivityTasks with kind 13 in the
 * activity's lifecycle scope; every other kind runs the activity's pendingAction, if one is set,
 * and then clears it.
 */
package unnamed;

import androidx.lifecycle.LifecycleOwnerKt;

import com.torbera.usbtools.MainActivity;

import kotlin.jvm.functions.Function0;

public final class MainActivityRunnable implements Runnable {
    public final byte kind;
    public final MainActivity activity;

    public MainActivityRunnable(MainActivity mainActivity, byte kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                Function0 function0 = this.activity.pendingAction;
                if (function0 != null) {
                    function0.invoke();
                }
                // Clearing after the call means a set action runs at most once; if invoke throws,
                // this line is skipped and the action stays set.
                this.activity.pendingAction = null;
                return;
            case 1:
                MainActivity mainActivity = this.activity;
                // The lifecycle scope cancels the launched work when the activity's lifecycle is
                // destroyed.
                Coroutines.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), null, null, new MainActivityTasks((byte) 13, mainActivity, false), 3);
                return;
            default:
                Function0 function02 = this.activity.pendingAction;
                if (function02 != null) {
                    function02.invoke();
                }
                this.activity.pendingAction = null;
                return;
        }
    }
}
