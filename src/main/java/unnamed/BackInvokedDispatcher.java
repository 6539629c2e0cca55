package unnamed;

import android.window.OnBackInvokedCallback;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.navigationevent.OnBackInvokedInput;

import com.google.android.material.motion.MaterialBackHandler;
import com.inmobi.ads.rendering.InMobiAdActivity;
import com.ironsource.sdk.controller.ControllerActivity;
import com.torbera.usbtools.MainActivity;
import com.ogury.ad.interstitial.ui.InterstitialActivity;

import io.bidmachine.rendering.internal.AdActivity;

/**
 * Back-gesture callback shared by many screens; kinds 0 to 9 are explicit, and any other value
 * treats target as an InterstitialActivity.
 */
public final class BackInvokedDispatcher implements OnBackInvokedCallback {
    public final byte kind;
    public final Object target;

    public BackInvokedDispatcher(Object obj, byte kind) {
        this.kind = kind;
        this.target = obj;
    }

    public final void onBackInvoked() {
        switch (this.kind) {
            case 0:
                AdActivity.b((AdActivity) this.target);
                return;
            case 1:
                ControllerActivity.b((ControllerActivity) this.target);
                return;
            case 2:
                InMobiAdActivity.a((InMobiAdActivity) this.target);
                return;
            case 3:
                MainActivity activity = (MainActivity) this.target;
                int initialState = MainActivity.initialState;

                // Back on the main activity runs as a task in its lifecycle scope, so the handler
                // returns before the work finishes and the task is cancelled if the lifecycle is
                // destroyed.
                Coroutines.launch(LifecycleOwnerKt.getLifecycleScope(activity), null, null, new MainActivityTasks((byte) 11, activity, false), 3);
                return;
            case 4:
                ((MaterialBackHandler) this.target).handleBackInvoked();
                return;
            case 5:
                OnBackInvokedInput.a((OnBackInvokedInput) this.target);
                return;
            case 6:
                ((Runnable) this.target).run();
                return;
            case 7:
                ((com.mbridge.msdk.config.activity.backdispatcher.b) this.target).a();
                return;
            case 8:
                com.vungle.ads.internal.ui.l.b((com.vungle.ads.internal.ui.l) this.target);
                return;
             case 9:
                yads.u82.a((yads.u82) this.target);
                return;
            default:
                com.ogury.ad.internal.z3.a((InterstitialActivity) this.target);
                return;
        }
    }
}
