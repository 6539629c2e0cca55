/*
 * Holds a Context and a kind byte, and on each get() passes the context to one static nm0 method
 * chosen by kind: 0, 1, 2 and 3 pick e, c, d and a, and any other value picks b. Nothing is
 * cached, so each call repeats the work.
 */
package unnamed;

import android.content.Context;

import yads.k23;
import yads.nm0;

public final class ContextSupplier2 implements k23 {
    public final byte kind;
    public final Context context;

    public ContextSupplier2(Context context, byte kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object get() {
        byte kind = this.kind;
        Context context = this.context;
        switch (kind) {
            case 0:
                return nm0.e(context);
            case 1:
                return nm0.c(context);
            case 2:
                return nm0.d(context);
            case 3:
                return nm0.a(context);
            default:
                return nm0.b(context);
        }
    }
}
