/*
 * Runs one of five static methods of class a on the held ad view, picked by the mode byte fixed at
 * construction, so a single Runnable type can be posted for several separate actions.
 */
package unnamed;

public final class AdViewActionRunnable implements Runnable {
    public final com.applovin.impl.adview.a adView;
    public final byte mode;

    public AdViewActionRunnable(com.applovin.impl.adview.a aVar, byte b) {
        this.mode = b;
        this.adView = aVar;
    }

    public final void run() {
        switch (this.mode) {
            case 0:
                com.applovin.impl.adview.a.p(this.adView);
                return;
            case 1:
                com.applovin.impl.adview.a.t(this.adView);
                return;
            case 2:
                com.applovin.impl.adview.a.k(this.adView);
                return;
            case 3:
                com.applovin.impl.adview.a.l(this.adView);
                return;
            // Every mode other than 0 to 3 lands here, negative values included.
            default:
                com.applovin.impl.adview.a.m(this.adView);
                return;
        }
    }
}
