/*
 * Packs the arguments of one of two e0 calls so they can run later as a Runnable. Each constructor
 * fixes kind: the all-String constructor sets 0, and run then calls e0.t; the Map and JSONObject
 * constructor sets 1, and run then calls e0.q. Kind decides how params and payload are cast back,
 * so it must match what the constructor stored.
 */
package unnamed;

import java.util.Map;

import org.json.JSONObject;

public final class DelayedTrackingTask implements Runnable {
    public final byte kind;
    public final com.my.tracker.obfuscated.e0 tracker;
    public final String menuSlotId;
    public final String slotId;
    public final String tags;
    /**
     * Typed Object because it holds a String for kind 0 and a Map for kind 1; payload likewise
     * holds a String or a JSONObject.
     */
    public final Object params;
    public final Object payload;
    public final long offset;

    public DelayedTrackingTask(com.my.tracker.obfuscated.e0 tracker, String menuSlotId, String slotId, String tags, String params, String payload, long offset) {
        this.kind = 0;
        this.tracker = tracker;
        this.menuSlotId = menuSlotId;
        this.slotId = slotId;
        this.tags = tags;
        this.params = params;
        this.payload = payload;
        this.offset = offset;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                com.my.tracker.obfuscated.e0.t(this.tracker, this.menuSlotId, this.slotId, this.tags, (String) this.params, (String) this.payload, this.offset);
                return;
            default:
                com.my.tracker.obfuscated.e0.q(this.tracker, (Map) this.params, (JSONObject) this.payload, this.menuSlotId, this.slotId, this.tags, this.offset);
                return;
        }
    }

    public DelayedTrackingTask(com.my.tracker.obfuscated.e0 tracker, Map params, JSONObject payload, String menuSlotId, String slotId, String tags, long offset) {
        this.kind = 1;
        this.tracker = tracker;
        this.params = params;
        this.payload = payload;
        this.menuSlotId = menuSlotId;
        this.slotId = slotId;
        this.tags = tags;
        this.offset = offset;
    }
}
