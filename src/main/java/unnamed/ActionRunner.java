/*
 * Runnable that passes its stored yads.iy1 target to a static method on iy1 chosen by kind: 0
 * calls a, 1 calls c, and any other value calls b.
 */
package unnamed;

public final class ActionRunner implements Runnable {
    public final byte kind;
    public final yads.iy1 target;

    public ActionRunner(yads.iy1 target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        yads.iy1 target = this.target;
        switch (kind) {
            case 0:
                yads.iy1.a(target);
                break;

            case 1:
                yads.iy1.c(target);
                break;

            default:
                yads.iy1.b(target);
                break;
        }
    }
}
