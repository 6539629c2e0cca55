/*
 * Routes an observer to one of six static AndroidXLifecycle methods, chosen by the byte fixed at
 * construction, always passing the stored lifecycle as the first argument.
 */
package unnamed;

import com.smaato.sdk.core.lifecycle.AndroidXLifecycle;
import com.smaato.sdk.core.lifecycle.Lifecycle;
import com.smaato.sdk.core.util.fi.Consumer;

public final class LifecycleObserverConsumer implements Consumer {
    public final byte switchingField;
    public final AndroidXLifecycle lifecycle;

    public LifecycleObserverConsumer(AndroidXLifecycle androidXLifecycle, byte b) {
        this.switchingField = b;
        this.lifecycle = androidXLifecycle;
    }

    @Override
    public final void accept(Object obj) {
        byte b = this.switchingField;
        AndroidXLifecycle androidXLifecycle = this.lifecycle;
        // The argument must be a Lifecycle.Observer, or this cast throws ClassCastException before
        // any method runs.
        Lifecycle.Observer observer = (Lifecycle.Observer) obj;
        // 0 maps to b, 1 to c, 2 to f, 3 to d and 4 to a; any other byte value, negatives
        // included, goes to e.
        switch (b) {
            case (byte) 0:
                AndroidXLifecycle.b(androidXLifecycle, observer);
                return;
            case 1:
                AndroidXLifecycle.c(androidXLifecycle, observer);
                return;
            case 2:
                AndroidXLifecycle.f(androidXLifecycle, observer);
                return;
            case 3:
                AndroidXLifecycle.d(androidXLifecycle, observer);
                return;
            case 4:
                AndroidXLifecycle.a(androidXLifecycle, observer);
                return;
            default:
                AndroidXLifecycle.e(androidXLifecycle, observer);
                return;
        }
    }
}
