/*
 * Binds a Context to one of two static calls on com.startapp.sdk.components.a, chosen by a kind
 * byte, and makes that call with the Context on every a() invocation.
 */
package unnamed;

import android.content.Context;

import com.startapp.sdk.internal.k7;

public final class ContextComponentProvider implements k7 {
    public final byte kind;
    public final Context context;

    public ContextComponentProvider(Context context, byte kind) {
        this.kind = kind;
        this.context = context;
    }

    @Override
    public final Object a() {
        byte kind = this.kind;
        Context context = this.context;
        // Kind 0 calls b; every other value, negatives included, calls d.
        switch (kind) {
            case 0:
                return com.startapp.sdk.components.a.b(context);
            default:
                return com.startapp.sdk.components.a.d(context);
        }
    }
}
