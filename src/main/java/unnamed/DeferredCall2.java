/*
 * Defers one of five static z6 calls on a fixed kb receiver until invoke runs. The stored byte
 * chooses which call, and that call's result is returned unchanged.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final  class DeferredCall2 implements Function0 {
    public final byte kind;
    public final com.startapp.sdk.internal.kb receiver;

    @Override
    public final Object invoke() {
        // Values 0 to 3 map to d, e, c and a. Value 4 and every other byte, negative ones
        // included, map to b.
        byte kind = this.kind;
        com.startapp.sdk.internal.kb receiver = this.receiver;
        switch(kind) {
            case 0:
                return com.startapp.sdk.internal.z6.d(receiver);
            case 1:
                return com.startapp.sdk.internal.z6.e(receiver);
            case 2:
                return com.startapp.sdk.internal.z6.c(receiver);
            case 3:
                return com.startapp.sdk.internal.z6.a(receiver);
            default:
                return com.startapp.sdk.internal.z6.b(receiver);
        }
    }

    public DeferredCall2(com.startapp.sdk.internal.kb receiver, byte kind) {
        this.kind = kind;
        this.receiver = receiver;
    }

}
