/*
 * Defers one of three static MaxFullscreenAdImpl calls until run is invoked; each call receives
 * the stored ad object and string, and the id byte picks which one.
 */
package unnamed;

import com.applovin.impl.mediation.ads.MaxFullscreenAdImpl;

public final class FullscreenAdRunnable implements Runnable {
    /**
     * 0 selects e and 1 selects t; every other value selects s.
     */
    public final byte id;
    public final MaxFullscreenAdImpl adImpl;
    public final String value;

    public FullscreenAdRunnable(MaxFullscreenAdImpl maxFullscreenAdImpl, String str, byte b2) {
        this.id = b2;
        this.adImpl = maxFullscreenAdImpl;
        this.value = str;
    }

    @Override
    public final void run() {
        String str = this.value;
        MaxFullscreenAdImpl maxFullscreenAdImpl = this.adImpl;
        switch (this.id) {
            case 0:
                MaxFullscreenAdImpl.e(maxFullscreenAdImpl, str);
                return;
            case 1:
                MaxFullscreenAdImpl.t(maxFullscreenAdImpl, str);
                return;
            default:
                MaxFullscreenAdImpl.s(maxFullscreenAdImpl, str);
                return;
        }
    }
}
