/*
 * Runnable that defers one of two static calls on Ei, both given the same four stored objects in
 * constructor order: kind 0 runs Ei.b and any other kind runs Ei.a.
 */
package unnamed;

import com.inmobi.media.Ei;
import com.inmobi.media.Fi;
import com.inmobi.media.Jo;
import com.inmobi.media.Yi;

public final class CallbackRunnable implements Runnable {
    public final byte kind;
    public final Jo primary;
    public final Yi secondary;
    public final Fi tertiary;
    public final com.inmobi.media.xi quaternary;

    public CallbackRunnable(Jo jo, Yi yi, Fi fi, com.inmobi.media.xi xi1, byte kind) {
        this.kind = kind;
        this.primary = jo;
        this.secondary = yi;
        this.tertiary = fi;
        this.quaternary = xi1;
    }

    @Override
    public final void run() {
        byte kind = this.kind;
        com.inmobi.media.xi quaternary = this.quaternary;
        Fi tertiary = this.tertiary;
        Yi secondary = this.secondary;
        Jo primary = this.primary;
        // Only kind differs between the two behaviours; the Jo, Yi, Fi and xi references are
        // passed on as given, with no null checks here.
        switch (kind) {
            case 0:
                Ei.b(primary, secondary, tertiary, quaternary);
                return;
            default:
                Ei.a(primary, secondary, tertiary, quaternary);
                return;
        }
    }
}
