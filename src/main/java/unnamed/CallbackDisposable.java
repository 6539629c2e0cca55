/*
 * Wraps one deferred cleanup call as a Disposable: the constructor keeps an owner, an argument and
 * a mode byte, and close passes owner and argument to a static method the mode picks, on
 * ErrorCollector, ErrorModel or SightActionIsEnabledObserver.
 */
package unnamed;

import android.view.View;

import com.yandex.div.core.Disposable;
import com.yandex.div.core.view2.SightActionIsEnabledObserver;
import com.yandex.div.core.view2.errors.ErrorCollector;
import com.yandex.div.core.view2.errors.ErrorModel;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CallbackDisposable implements Disposable {
    public final byte $mode;
    public final Object owner;
    public final Object argument;

    public CallbackDisposable(Object obj, Object obj2, byte b) {
        this.$mode = b;
        this.owner = obj;
        this.argument = obj2;
    }

    @Override // com.yandex.div.core.Disposable
    public final void close() {
        // Owner and argument are cast only here, so a pairing that doesn't fit the mode throws
        // ClassCastException at close, not at construction; every mode above 1 takes the View
        // branch.
        switch (this.$mode) {
            case 0:
                ErrorCollector.a((ErrorCollector) this.owner, (Function2) this.argument);
                return;
            case 1:
                ErrorModel.a((ErrorModel) this.owner, (Function1) this.argument);
                return;
            default:
                SightActionIsEnabledObserver.a((SightActionIsEnabledObserver) this.owner, (View) this.argument);
                return;
        }
    }
}
