/*
 * LazyValue whose get_2 returns Q.e of the stored S for kind 0 or Q.d for any other kind, calling
 * again on each get_2.
 */
package unnamed;

import io.bidmachine.internal.Q;
import io.bidmachine.internal.S;
import io.bidmachine.utils.lazy.LazyValue;

public final class LazyDispatch implements LazyValue {
    public final byte kind;
    public final S source;

    public LazyDispatch(S source, byte kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object get_2() {
        byte kind = this.kind;
        S source = this.source;
        switch (kind) {
            case 0:
                return Q.e(source);
            default:
                return Q.d(source);
        }
    }
}
