/*
 * Runnable that calls one of four static methods of class bm on the held target, chosen by the
 * mode byte; every mode other than 0, 1 and 2 uses d.
 */
package unnamed;

public final class YadsActionRunnable implements Runnable {
    public final byte mode;
    public final yads.bm target;

    public YadsActionRunnable(yads.bm target, byte b) {
        this.mode = b;
        this.target = target;
    }

    public final void run() {
        switch (this.mode) {
            case 0:
                yads.bm.c(this.target);
                return;
            case 1:
                yads.bm.b(this.target);
                return;
            case 2:
                yads.bm.a(this.target);
                return;
            default:
                yads.bm.d(this.target);
                return;
        }
    }
}
