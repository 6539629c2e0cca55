/*
 * Runnable that passes the stored target to one of five static methods of e2, picked by kind.
 */
package unnamed;

public final class InMobiTaskRunnable implements Runnable {
    public final byte kind;
    public final com.inmobi.media.e2 target;

    public InMobiTaskRunnable(com.inmobi.media.e2 target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        com.inmobi.media.e2 target = this.target;
        // Each case returns right after its single call, so exactly one method runs per run().
        // Kinds 0 to 3 each have a case, and any other value, such as 7, takes the default branch.
        switch (kind) {
            case 0:
                com.inmobi.media.e2.d(target);
                return;
            case 1:
                com.inmobi.media.e2.b(target);
                return;
            case 2:
                com.inmobi.media.e2.a(target);
                return;
            case 3:
                com.inmobi.media.e2.c(target);
                return;
            default:
                com.inmobi.media.e2.f(target);
        }
    }
}
