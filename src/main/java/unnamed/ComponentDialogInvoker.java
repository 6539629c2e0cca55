/*
 * A Function0 that, when invoked, calls ComponentDialog's static a with the stored dialog for
 * action 0, or c for any other action, and returns that call's result.
 */
package unnamed;

import androidx.activity.ComponentDialog;

import kotlin.jvm.functions.Function0;

public final class ComponentDialogInvoker implements Function0 {
    public final byte action;
    public final ComponentDialog dialog;

    public ComponentDialogInvoker(ComponentDialog dialog, byte action) {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke() {
        switch (this.action) {
            case 0:
                return ComponentDialog.a(this.dialog);
            default:
                return ComponentDialog.c(this.dialog);
        }
    }
}
