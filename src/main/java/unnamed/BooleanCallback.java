/*
 * Adapts a DispatchFunction to a no-argument Function0: invoking it passes Boolean.TRUE to the
 * callback when action is 0 and Boolean.FALSE for any other action, then returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class BooleanCallback implements Function0 {
    public final byte action;
    public final DispatchFunction callback;

    public BooleanCallback(DispatchFunction callback, byte action) {
        this.action = action;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                this.callback.invoke(Boolean.TRUE);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
