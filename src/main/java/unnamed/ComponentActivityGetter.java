/*
 * A Function0 that, when invoked, calls one of five static ComponentActivity methods on the
 * captured activity and returns that method's result.
 */
package unnamed;

import androidx.activity.ComponentActivity;

import kotlin.jvm.functions.Function0;

public final class ComponentActivityGetter implements Function0 {
    public final byte mode;
    public final ComponentActivity activity;

    @Override
    public final Object invoke() {
        byte mode = this.mode;
        ComponentActivity activity = this.activity;
        // Modes 0 to 3 pick l, g, i and d, and any other byte value falls through to c, so an
        // unexpected mode never throws here.
        switch (mode) {
            case 0:
                return ComponentActivity.l(activity);
            case 1:
                return ComponentActivity.g(activity);
            case 2:
                return ComponentActivity.i(activity);
            case 3:
                return ComponentActivity.d(activity);
            default:
                return ComponentActivity.c(activity);
        }
    }

    public ComponentActivityGetter(ComponentActivity activity, byte mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
