/*
 * Runs one of two static MaxFullscreenAdImpl calls on a stored ad and g3 value when executed as a
 * Runnable.
 */
package unnamed;

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;

public final  class FullscreenAdRunnable2 implements Runnable {
    public final byte kind;
    public final MaxFullscreenAdImpl ad;
    public final com.applovin.impl.g3 listener;

    @Override
    public final void run() {
        byte kind = this.kind;
        com.applovin.impl.g3 listener = this.listener;
        MaxFullscreenAdImpl ad = this.ad;
        // Only 0 selects d; every other byte, including 1 and negative values, selects n.
        switch(kind) {
            case 0:
                MaxFullscreenAdImpl.d(ad, listener);
                return;
            default:
                MaxFullscreenAdImpl.n(ad, listener);
        }
    }

    /**
     * Arguments are stored in field order with no null checks, and the same pair is reused on
     * every run.
     */
    public FullscreenAdRunnable2(MaxFullscreenAdImpl ad, com.applovin.impl.g3 listener, byte kind) {
        this.kind = kind;
        this.ad = ad;
        this.listener = listener;
    }
}
