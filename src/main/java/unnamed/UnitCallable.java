/*
 * Function0 wrapping one of two static calls on the stored target: kind 0 uses U.c, any other kind
 * uses U.b, and the call's result is returned.
 */
package unnamed;

import com.inmobi.media.U;

import kotlin.jvm.functions.Function0;

public final class UnitCallable implements Function0{
    public final byte kind;
    public final U target;

    public UnitCallable(U u, byte b) {
        this.kind = b;
        this.target = u;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return U.c(this.target);
            default:
                return U.b(this.target);
        }
    }
}
