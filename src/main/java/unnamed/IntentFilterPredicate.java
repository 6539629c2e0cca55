/*
 * Implements R1's boolean check on an Intent by passing the Intent and the captured T1 to one of
 * T1's static methods.
 */
package unnamed;

import android.content.Intent;

import io.appmetrica.analytics.impl.R1;
import io.appmetrica.analytics.impl.T1;

public final class IntentFilterPredicate implements R1 {
    public final byte kind;
    public final T1 owner;

    public IntentFilterPredicate(T1 t1, byte b) {
        this.kind = b;
        this.owner = t1;
    }

    @Override
    public final boolean a(Intent intent) {
        byte b = this.kind;
        T1 t1 = this.owner;
        // Kind 0 calls T1.b, kind 1 calls T1.c, and any other kind calls T1.a.
        switch (b) {
            case 0:
                return T1.b(t1, intent);
            case 1:
                return T1.c(t1, intent);
            default:
                return T1.a(t1, intent);
        }
    }
}
