/*
 * Function0 whose invoke returns the result of a static method of com.inmobi.media.xi applied to
 * the stored target: c for mode 0, b for every other mode.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class ByteSwitchSupplier implements Function0 {
    public final com.inmobi.media.xi target;
    public final byte mode;

    public ByteSwitchSupplier(com.inmobi.media.xi target, byte mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        Object result;
        switch (this.mode) {
            case (byte) 0:
                result = com.inmobi.media.xi.c(this.target);
                break;
            default:
                result = com.inmobi.media.xi.b(this.target);
                break;
        }
        return result;
    }
}
