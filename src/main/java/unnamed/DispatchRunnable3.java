/*
 * Wraps a call on an f1 instance as a Runnable for posting later: kind 0 runs i, kind 1 runs d,
 * and every other kind runs e.
 */
package unnamed;

public final class DispatchRunnable3 implements Runnable {
    public final byte kind;
    public final com.applovin.impl.f1 target;

    public DispatchRunnable3(com.applovin.impl.f1 target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        com.applovin.impl.f1 target = this.target;
        switch (kind) {
            case 0:
                com.applovin.impl.f1.i(target);
                return;
            case 1:
                com.applovin.impl.f1.d(target);
                return;
            // Kind 2 and any other unmatched byte, negatives included, reach e.
            default:
                com.applovin.impl.f1.e(target);
                return;
        }
    }
}
