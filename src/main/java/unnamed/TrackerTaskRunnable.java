/*
 * Runnable that forwards a captured tracker and event list to e0.a when kind is 0, and to e0.v for
 * any other kind.
 */
package unnamed;

import com.my.tracker.obfuscated.e0;

import java.util.List;

public final class TrackerTaskRunnable implements Runnable {
    public final byte kind;
    public final e0 tracker;
    public final List events;

    public TrackerTaskRunnable(e0 eventTracker, List list, byte kind) {
        this.kind = kind;
        this.tracker = eventTracker;
        this.events = list;
    }

    @Override
    public final void run() {
        List list = this.events;
        e0 eventTracker = this.tracker;

        // Both branches receive the same tracker and list, read once into locals.
        switch(this.kind) {
            case 0:
                e0.a(eventTracker, list);
                return;
            default:
                e0.v(eventTracker, list);
                return;
        }
    }
}
