/*
 * Forwards each callback argument to a static handler chosen by kind: kind 0 calls Ub.c with the
 * target cast to Ub, and any other kind calls e.b with the target cast to e, so the target's type
 * must match the kind.
 */
package unnamed;

import com.ironsource.Nb;
import com.ironsource.Ub;

public final class ConfigCallbackDispatcher implements com.ironsource.sdk.controller.l.b {
    // Selects which kind of target receives the callback.
    public final byte kind;
    public final Object target;

    public ConfigCallbackDispatcher(Object obj, byte kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // com.ironsource.sdk.controller.l.b
    public final void a(Nb nb) {
        switch (this.kind) {
            case 0:
                Ub.c((Ub) this.target, nb);
                return;
            default:
                com.ironsource.sdk.controller.e.b((com.ironsource.sdk.controller.e) this.target, nb);
                return;
        }
    }
}
