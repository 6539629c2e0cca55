/*
 * Runs one of six static AdView operations on a stored view, chosen by a tag fixed at
 * construction, so one class can be posted as different Runnables.
 */
package unnamed;

import io.bidmachine.rendering.ad.view.AdView;

public final class AdViewRunnable implements Runnable {
    public final byte   tag;
    public final AdView view;

    public AdViewRunnable(AdView adView, byte tag) {
        this.tag  = tag;
        this.view = adView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Tags 0 to 4 map to v, t, z, x and p in that order; any other value, negative bytes
        // included, runs u.
        switch (this.tag) {
            case 0:
                AdView.v(this.view);
                return;
            case 1:
                AdView.t(this.view);
                return;
            case 2:
                AdView.z(this.view);
                return;
            case 3:
                AdView.x(this.view);
                return;
            case 4:
                AdView.p(this.view);
                return;
            default:
                AdView.u(this.view);
        }
    }
}
