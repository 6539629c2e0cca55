/*
 * Defers a call until a() runs, then passes the stored source to one of two static helpers picked
 * by kind: 0 selects kb.a, and any other value selects xk.a.
 */
package unnamed;

import com.startapp.sdk.internal.k7;
import com.startapp.sdk.internal.kb;
import com.startapp.sdk.internal.xk;

public final class ByteTaggedSupplier implements k7 {
    public final byte kind;
    public final k7 source;

    public ByteTaggedSupplier(k7 source, byte kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object a() {
        byte kind = this.kind;
        k7 source = this.source;
        switch (kind) {
            case 0:
                return kb.a(source);
            default:
                return xk.a(source);
        }
    }
}
