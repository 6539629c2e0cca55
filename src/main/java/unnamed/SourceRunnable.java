/*
 * Runnable that passes its stored B to one of two static B methods: e for kind 0 and f for any
 * other kind.
 */
package unnamed;

import com.ironsource.B;

public final class SourceRunnable implements Runnable {
    public final byte kind;
    public final B target;

    public SourceRunnable(B target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        B target;

        byte kind = this.kind;
        target = this.target;
        switch (kind) {
            case 0:
                B.e(target);
                return;
            default:
                B.f(target);
        }
    }
}
