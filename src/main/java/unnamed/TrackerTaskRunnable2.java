/*
 * Runnable that calls one of two static p0 methods with the stored p0 instance: b when the byte is
 * 0, c for any other value.
 */
package unnamed;

public final class TrackerTaskRunnable2 implements Runnable {
    public final byte switchingField;
    public final com.my.tracker.obfuscated.p0 tracker;

    public TrackerTaskRunnable2(com.my.tracker.obfuscated.p0 p0Var, byte b) {
        this.switchingField = b;
        this.tracker = p0Var;
    }

    @Override
    public final void run() {
        byte b = this.switchingField;
        com.my.tracker.obfuscated.p0 p0Var = this.tracker;
        switch (b) {
            case 0:
                com.my.tracker.obfuscated.p0.b(p0Var);
                return;
            default:
                com.my.tracker.obfuscated.p0.c(p0Var);
                return;
        }
    }
}
