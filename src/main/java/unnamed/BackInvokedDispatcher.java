/*
 * Back-gesture handler that does no work itself but launches a coroutine in the activity's
 * lifecycle scope, running MainActivityTasks with code 11 and a false flag.
 */
package unnamed;

import android.window.OnBackInvokedCallback;

import androidx.lifecycle.LifecycleOwnerKt;

import com.torbera.usbtools.MainActivity;

/**
 * Back-gesture callback of MainActivity (kind 3).
 */
public final class BackInvokedDispatcher implements OnBackInvokedCallback {
    public final byte kind;
    public final Object target;

    public BackInvokedDispatcher(Object obj, byte kind) {
        this.kind = kind;
        this.target = obj;
    }

    public final void onBackInvoked() {
        // Kind 3, the app's only kind.
        MainActivity activity = (MainActivity) this.target;
        // The kind field is not read here; the lifecycle scope ties the launched job to the
        // activity, so it is cancelled when the activity is destroyed.
        Coroutines.launch(LifecycleOwnerKt.getLifecycleScope(activity), null, null, new MainActivityTasks((byte) 11, activity, false), 3);
    }
}
