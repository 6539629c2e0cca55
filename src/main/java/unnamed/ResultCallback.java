package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * The app's dialog callback of kind 7: the success dialog's dismiss action (DialogHelper.
 * showSuccessDialog), which runs when the dialog closes without its button being pressed. The
 * caller's onClose (a suspend function, or null) then still runs, on the app scope.
 */
public final class ResultCallback implements Function0 {
    public final byte id;
    public final Object source;

    public ResultCallback(Object source, byte id) {
        this.id = id;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 7:
            default:
                Function1 onClose = (Function1) this.source;
                if (onClose != null) {
                    Coroutines.launch(AppUtils.getAppScope(), null, null,
                            (Function2<Object, Object, Object>) (scope, continuation) -> onClose.invoke(continuation), 3);
                }
                return Unit.INSTANCE;
        }
    }
}
