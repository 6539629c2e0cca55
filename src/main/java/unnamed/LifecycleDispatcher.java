/*
 * One lifecycle observer class that serves several call sites. On each state change, kind selects
 * which static handler receives first, second, the owner and the event. Kind 0 passes an
 * OnBackPressedDispatcher and a ComponentActivity. Kind 1 passes a LifecycleController and a Job,
 * and kind 2 a target Lifecycle.Event and a Compose State. Kind 3 passes a MenuHostHelper and a
 * MenuProvider, and any other kind passes two Function0 values to the default handler.
 */
package unnamed;

import androidx.activity.ComponentActivity;
import androidx.activity.OnBackPressedDispatcher;
import androidx.compose.runtime.State;
import androidx.core.view.MenuHostHelper;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleController;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LifecycleEffectKt;

import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.Job;

public final class LifecycleDispatcher implements LifecycleEventObserver {
    public final byte kind;
    /**
     * first and second are cast according to kind only when an event arrives. A value of the wrong
     * type for its kind therefore fails there with ClassCastException, not in the constructor.
     */
    public final Object first;
    public final Object second;

    public LifecycleDispatcher(Object obj, Object obj2, byte b) {
        this.kind = b;
        this.first = obj;
        this.second = obj2;
    }

    @Override // androidx.lifecycle.LifecycleEventObserver
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        switch (this.kind) {
            case 0:
                ComponentActivity.f((OnBackPressedDispatcher) this.first, (ComponentActivity) this.second, lifecycleOwner, event);
                return;
            case 1:
                LifecycleController.a((LifecycleController) this.first, (Job) this.second, lifecycleOwner, event);
                return;
            case 2:
                LifecycleEffectKt.q((Lifecycle.Event) this.first, (State) this.second, lifecycleOwner, event);
                return;
            case 3:
                MenuHostHelper.b((MenuHostHelper) this.first, (MenuProvider) this.second, lifecycleOwner, event);
                return;
            default:
                com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.videoplayer.d.a((Function0) this.first,
                        (Function0) this.second, lifecycleOwner, event);
                return;
        }
    }
}
