/*
 * Runnable that defers one of four static calls on i2, each given the stored i2 target, long
 * amount and int count. Kind 0 calls e, 1 calls g, 2 calls i, and any other value calls h.
 */
package unnamed;

public final class LongIntDispatchRunnable implements Runnable {
    public final byte kind;
    public final com.my.tracker.obfuscated.i2 target;
    public final long amount;
    public final int count;

    public LongIntDispatchRunnable(com.my.tracker.obfuscated.i2 target, long amount, int count, byte kind) {
        this.kind = kind;
        this.target = target;
        this.amount = amount;
        this.count = count;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        // The fields are read into locals once, and the same three values go to whichever method
        // kind selects.
        int count = this.count;
        long amount = this.amount;
        com.my.tracker.obfuscated.i2 target = this.target;
        switch (kind) {
            case 0:
                com.my.tracker.obfuscated.i2.e(target, amount, count);
                return;
            case 1:
                com.my.tracker.obfuscated.i2.g(target, amount, count);
                return;
            case 2:
                com.my.tracker.obfuscated.i2.i(target, amount, count);
                return;
            default:
                com.my.tracker.obfuscated.i2.h(target, amount, count);
                return;
        }
    }
}
