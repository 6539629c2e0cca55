/*
 * Acts as a zero-argument function that calls one of Fj's static methods on the stored target,
 * chosen by kind, and returns the result. The mapping is not alphabetical: 0 and 1 give a and b, 2
 * to 9 give l through s, 10 to 17 give c through j, and any other value, negatives included, gives
 * k.
 */
package unnamed;

import com.inmobi.media.Fj;

import kotlin.jvm.functions.Function0;

public final class FjAccessor implements Function0 {
    public final byte kind;
    public final Fj target;

    public FjAccessor(Fj target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // For example, kind 5 calls o and kind 12 calls e.
        switch (this.kind) {
            case 0:
                return Fj.a(this.target);
            case 1:
                return Fj.b(this.target);
            case 2:
                return Fj.l(this.target);
            case 3:
                return Fj.m(this.target);
            case 4:
                return Fj.n(this.target);
            case 5:
                return Fj.o(this.target);
            case 6:
                return Fj.p(this.target);
            case 7:
                return Fj.q(this.target);
            case 8:
                return Fj.r(this.target);
            case 9:
                return Fj.s(this.target);
            case 10:
                return Fj.c(this.target);
            case 11:
                return Fj.d(this.target);
            case 12:
                return Fj.e(this.target);
            case 13:
                return Fj.f(this.target);
            case 14:
                return Fj.g(this.target);
            case 15:
                return Fj.h(this.target);
            case 16:
                return Fj.i(this.target);
            case 17:
                return Fj.j(this.target);
            default:
                return Fj.k(this.target);
        }
    }
}
