/*
 * Defers a call into e0, holding its target, a timestamp and three floats until run. Mode 0
 * forwards them to e0.x and every other mode to e0.l, always in the order target, timestamp,
 * coordX, coordY, coordZ.
 */
package unnamed;

import com.my.tracker.obfuscated.e0;

public final class TrackerRunnable2 implements Runnable {
    public final float coordX;
    public final float coordY;
    public final float coordZ;
    public final byte mode;
    public final e0 tracker;
    public final long timestamp;

    public TrackerRunnable2(e0 eventTracker, long j, float f3, float f4, float f5, byte b10) {
        this.mode = b10;
        this.tracker = eventTracker;
        this.timestamp = j;
        this.coordX = f3;
        this.coordY = f4;
        this.coordZ = f5;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                float f3 = this.coordY;
                float f4 = this.coordZ;
                e0.x(this.tracker, this.timestamp, this.coordX, f3, f4);
                break;
            default:
                float f5 = this.coordY;
                float f6 = this.coordZ;
                e0.l(this.tracker, this.timestamp, this.coordX, f5, f6);
                break;
        }
    }
}
