/*
 * Zero-argument function that returns na.a(source, "IncompleteLogFinalizer") when kind is 0 and
 * the one-argument na.a(source) for any other kind.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class LogFinalizerSupplier implements Function0 {
    public final byte kind;
    public final com.inmobi.media.na source;

    public LogFinalizerSupplier(com.inmobi.media.na source, byte kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return com.inmobi.media.na.a(this.source, "IncompleteLogFinalizer");
            default:
                return com.inmobi.media.na.a(this.source);
        }
    }
}
