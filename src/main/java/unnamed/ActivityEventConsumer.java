/*
 * Binds a handler and an activity to a one-argument consume callback. When an object arrives, it
 * is cast to oc and passed, together with the activity, to one of the handler's two methods.
 */
package unnamed;

import android.app.Activity;

public final class ActivityEventConsumer implements io.appmetrica.analytics.impl.he {
    public final Activity activity;
    public final byte attribute;
    public final io.appmetrica.analytics.impl.bl handler;

    public ActivityEventConsumer(io.appmetrica.analytics.impl.bl blVar, Activity activity, byte b) {
        this.attribute = b;
        this.handler = blVar;
        this.activity = activity;
    }

    @Override // io.appmetrica.analytics.impl.he
    public final void consume(Object obj) {
        // A selector of 0 routes to a, and any other value routes to b. A payload that is not an
        // oc fails the cast with ClassCastException.
        switch (this.attribute) {
            case 0:
                this.handler.a(this.activity, (io.appmetrica.analytics.impl.oc) obj);
                return;
            default:
                this.handler.b(this.activity, (io.appmetrica.analytics.impl.oc) obj);
                return;
        }
    }
}
