/*
 * Runnable bound to one MaxAdViewImpl that calls MaxAdViewImpl.k when its byte code is 0 and
 * MaxAdViewImpl.o for any other code.
 */
package unnamed;

import com.applovin.impl.mediation.ads.MaxAdViewImpl;

public final class MaxAdViewRunnable implements Runnable {
    public final byte type;
    public final MaxAdViewImpl adView;

    public MaxAdViewRunnable(MaxAdViewImpl adView, byte b) {
        this.type = b;
        this.adView = adView;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.type) {
            case 0:
                MaxAdViewImpl.k(this.adView);
                return;
            default:
                MaxAdViewImpl.o(this.adView);
                return;
        }
    }
}
