/*
 * Runnable that runs one of five static zf3 methods on the stored task, chosen by the kind byte
 * fixed at construction. This lets one class stand in for five separate callbacks that can be
 * posted to an executor or handler.
 */
package unnamed;

import yads.zf3;

public final class AdTaskRunnable implements Runnable {
    public final byte kind;
    public final zf3 task;

    public AdTaskRunnable(zf3 task, byte b) {
        this.kind = b;
        this.task = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte b = this.kind;
        zf3 task = this.task;
        switch (b) {
            case 0:
                zf3.c(task);
                return;
            case 1:
                zf3.d(task);
                return;
            case 2:
                zf3.a(task);
                return;
            case 3:
                zf3.e(task);
                return;
            // Any kind other than 0 to 3, including negative bytes, falls through to zf3.b.
            default:
                zf3.b(task);
                return;
        }
    }
}
