/*
 * Runnable that defers a tracker call whose arguments are captured at construction: the tracker, a
 * parameter map, an event name, a value and a timestamp. Mode 0 passes them to e0.y and any other
 * mode passes them to e0.u. The call happens on whichever thread executes run, and the timestamp
 * is the captured value rather than the time of the run.
 */
package unnamed;

import java.util.Map;

import com.my.tracker.obfuscated.e0;

public final class TrackerRunnable implements Runnable {
    public final byte mode;
    public final e0 tracker;
    public final Map params;
    public final String eventName;
    public final String value;
    public final long timestamp;

    public TrackerRunnable(e0 tracker, Map params, String eventName, String value, long timestamp, final byte mode) {
        this.mode = mode;
        this.tracker = tracker;
        this.params = params;
        this.eventName = eventName;
        this.value = value;
        this.timestamp = timestamp;
    }

    @Override
    public final void run() {
        switch(mode) {
            case 0:
                e0.y(tracker, params, eventName, value, timestamp);
                return;

            default:
                e0.u(tracker, params, eventName, value, timestamp);
                return;
        }
    }
}
