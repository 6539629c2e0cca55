/*
 * Binds a com.ironsource.vb instance to a Runnable and, when run, passes both to the static vb.d
 * or vb.c.
 */
package unnamed;

public final class ModeRunnable implements Runnable {
    public final byte kind;
    public final com.ironsource.vb action;
    public final Runnable flow;

    public ModeRunnable(com.ironsource.vb vbVar, Runnable runnable, byte b) {
        this.kind = b;
        this.action = vbVar;
        this.flow = runnable;
    }

    @Override
    public final void run() {
        byte b = this.kind;
        Runnable runnable = this.flow;
        com.ironsource.vb vbVar = this.action;
        // kind 0 selects d; every other byte value selects c.
        switch (b) {
            case 0:
                com.ironsource.vb.d(vbVar, runnable);
                return;
            default:
                com.ironsource.vb.c(vbVar, runnable);
                return;
        }
    }
}
