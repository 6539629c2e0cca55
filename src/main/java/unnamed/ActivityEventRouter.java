/*
 * Forwards each activity lifecycle event to one of two handler methods on a shared delegate. The
 * handler is picked by a kind byte that is fixed at construction.
 */
package unnamed;

import android.app.Activity;

import io.appmetrica.analytics.coreapi.internal.lifecycle.ActivityEvent;
import io.appmetrica.analytics.coreapi.internal.lifecycle.ActivityLifecycleListener;
import io.appmetrica.analytics.impl.bl;

public final class ActivityEventRouter implements ActivityLifecycleListener {


    public final byte kind;
    public final bl delegate;

    public ActivityEventRouter(bl delegate, byte kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    @Override
    public final void onEvent(Activity activity, ActivityEvent event) {

        // Kind 0 calls a. Every other value, including negative bytes, calls b.
        switch (kind){

            case 0:
                delegate.a(activity,event);
                return;

            default:
                delegate.b(activity,event);
                return;

        }

    }
}
