/*
 * Runnable that calls a static method of yads.pi2 on the stored target: kind 0 calls c, kind 1
 * calls a and any other kind calls b.
 */
package unnamed;

public final class DeferredCall implements Runnable {
    public final yads.pi2 target;
    public final byte kind;

    public DeferredCall(yads.pi2 target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        yads.pi2 target = this.target;
        switch(this.kind) {
            case 0: {
                yads.pi2.c(target);
                return;
            }
            case 1: {
                yads.pi2.a(target);
                return;
            }
            default: {
                yads.pi2.b(target);
                return;
            }
        }
    }
}
