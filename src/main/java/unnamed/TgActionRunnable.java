/*
 * Runnable bound to one tg1 target that calls tg1.c for code 0, tg1.a for code 1, and tg1.b for
 * any other code, such as 2.
 */
package unnamed;

public final class TgActionRunnable implements Runnable {
    public final byte type;
    public final yads.tg1 target;

    public TgActionRunnable(yads.tg1 target, byte b) {
        this.type = b;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                yads.tg1.c(this.target);
                return;
            case 1:
                yads.tg1.a(this.target);
                return;
            default:
                yads.tg1.b(this.target);
                return;
        }
    }
}
