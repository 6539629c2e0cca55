/*
 * Binds an inmobi so object to a zero-argument Kotlin function. invoke() returns the result of
 * static so.a for kind 0 or so.b for any other kind, computed afresh on each call.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class ProviderThunk implements Function0 {
    public final byte kind;
    public final com.inmobi.media.so target;

    public ProviderThunk(com.inmobi.media.so target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        byte kind = this.kind;
        com.inmobi.media.so target = this.target;
        switch (kind) {
            case 0:
                return com.inmobi.media.so.a(target);
            default:
                return com.inmobi.media.so.b(target);
        }
    }
}
