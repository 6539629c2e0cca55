/*
 * A zero-argument function that calls one of fifteen static methods on the held source object and
 * returns that method's result. The index byte, fixed at construction, picks which one, so one
 * class serves as fifteen separate functions bound to the same source instance.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class InMobiProviderInvoker implements Function0 {
    /**
     * Indexes 0 to 13 each select a distinct method. Any other value, 14 and negatives included,
     * calls h. For example, index 9 calls i(source).
     */
    public final byte index;
    public final com.inmobi.media.km source;

    public InMobiProviderInvoker(com.inmobi.media.km source, byte index) {
        this.index = index;
        this.source = source;
    }

    @Override
    public final Object invoke() {
        byte index = this.index;
        com.inmobi.media.km source = this.source;
        // The index-to-method mapping does not follow letter order, so check an index against this
        // switch rather than guessing from the method names.
        switch (index) {
            case 0:
                return com.inmobi.media.km.e(source);
            case 1:
                return com.inmobi.media.km.b(source);
            case 2:
                return com.inmobi.media.km.j(source);
            case 3:
                return com.inmobi.media.km.n(source);
            case 4:
                return com.inmobi.media.km.c(source);
            case 5:
                return com.inmobi.media.km.k(source);
            case 6:
                return com.inmobi.media.km.o(source);
            case 7:
                return com.inmobi.media.km.l(source);
            case 8:
                return com.inmobi.media.km.m(source);
            case 9:
                return com.inmobi.media.km.i(source);
            case 10:
                return com.inmobi.media.km.a(source);
            case 11:
                return com.inmobi.media.km.f(source);
            case 12:
                return com.inmobi.media.km.d(source);
            case 13:
                return com.inmobi.media.km.g(source);
            default:
                return com.inmobi.media.km.h(source);
        }
    }
}
