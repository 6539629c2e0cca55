/*
 * Packs a call to one of eleven static q4 methods into a Runnable. Each method takes the stored
 * com.applovin.impl.q4 object, and the byte kind fixed at construction picks which one runs.
 */
package unnamed;

public final class QueueTaskRunnable implements Runnable {
    /**
     * Kinds 0 to 9 each name a method, and 10 or any other value runs q4.t.
     */
    public final byte kind;
    public final com.applovin.impl.q4 target;

    public QueueTaskRunnable(com.applovin.impl.q4 target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        com.applovin.impl.q4 target = this.target;
        // The kind-to-method mapping is not alphabetical, so keep it exactly when adding cases: 0
        // o, 1 j, 2 l, 3 r, 4 p, 5 s, 6 u, 7 m, 8 q, 9 n.
        switch (kind) {
            case 0:
                com.applovin.impl.q4.o(target);
                return;
            case 1:
                com.applovin.impl.q4.j(target);
                return;
            case 2:
                com.applovin.impl.q4.l(target);
                return;
            case 3:
                com.applovin.impl.q4.r(target);
                return;
            case 4:
                com.applovin.impl.q4.p(target);
                return;
            case 5:
                com.applovin.impl.q4.s(target);
                return;
            case 6:
                com.applovin.impl.q4.u(target);
                return;
            case 7:
                com.applovin.impl.q4.m(target);
                return;
            case 8:
                com.applovin.impl.q4.q(target);
                return;
            case 9:
                com.applovin.impl.q4.n(target);
                return;
            default:
                com.applovin.impl.q4.t(target);
                return;
        }
    }
}
