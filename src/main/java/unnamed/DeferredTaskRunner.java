/*
 * Runnable that passes its stored e0 tracker object to a static method on e0 when run: m for kind
 * 0 and p for any other kind.
 */
package unnamed;

public final class DeferredTaskRunner implements Runnable {
    public final byte kind;
    public final com.my.tracker.obfuscated.e0 tracker;

    public DeferredTaskRunner(com.my.tracker.obfuscated.e0 tracker, byte kind) {
        this.kind = kind;
        this.tracker = tracker;
    }

    @Override
    public final void run() {
        com.my.tracker.obfuscated.e0 tracker = this.tracker;
        switch (kind) {
            case 0:
                com.my.tracker.obfuscated.e0.m(tracker);
                return;
            default:
                com.my.tracker.obfuscated.e0.p(tracker);
        }
    }
}
