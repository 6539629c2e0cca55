/*
 * Runnable that later calls one of three static methods of the same tracker class, passing on the
 * stored tracker, long and float unchanged.
 */
package unnamed;

public final class DelayedCallRunnable implements Runnable {
    /**
     * 0 and 1 each select their own method. Every other value, negatives included, runs the
     * default call.
     */
    public final byte type;
    public final com.my.tracker.obfuscated.e0 tracker;
    public final long time;
    public final float value;

    /**
     * The arguments come in the order tracker, long, float, and then the selector byte, while the
     * fields are declared in a different order.
     */
    public DelayedCallRunnable(com.my.tracker.obfuscated.e0 tracker, long j, float f, byte type) {
        this.type = type;
        this.tracker = tracker;
        this.time = j;
        this.value = f;
    }

    @Override
    public final void run() {
        byte b = this.type;
        float f = this.value;
        long j = this.time;
        com.my.tracker.obfuscated.e0 tracker = this.tracker;
        switch (b) {
            case 0:
                com.my.tracker.obfuscated.e0.C(tracker, j, f);
                return;
            case 1:
                com.my.tracker.obfuscated.e0.d(tracker, j, f);
                return;
            default:
                com.my.tracker.obfuscated.e0.e(tracker, j, f);
                return;
        }
    }
}
