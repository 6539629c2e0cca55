/*
 * Defers one of six static calls on a j6 instance until whatever executor runs this Runnable; the
 * kind byte picks which call runs.
 */
package unnamed;

public final class ActionRunnable2 implements Runnable {
    public final byte kind;
    public final com.ironsource.j6 target;

    public ActionRunnable2(com.ironsource.j6 target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        com.ironsource.j6 target = this.target;
        switch (kind) {
            case 0: com.ironsource.j6.L(target); return;
            case 1: com.ironsource.j6.N(target); return;
            case 2: com.ironsource.j6.P(target); return;
            case 3: com.ironsource.j6.K(target); return;
            case 4: com.ironsource.j6.O(target); return;
            // Kind 5 and every other byte, negatives included, land here on M.
            default: com.ironsource.j6.M(target); return;
        }
    }
}
