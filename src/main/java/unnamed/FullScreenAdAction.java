/*
 * Runs one of six static FullScreenAd operations on a stored ad when onRun is called, chosen by
 * the action byte fixed at construction.
 */
package unnamed;

import io.bidmachine.rendering.ad.fullscreen.FullScreenAd;

public final class FullScreenAdAction implements io.bidmachine.rendering.internal.j {
    public final byte actionType;
    public final FullScreenAd fullScreenAd;

    public FullScreenAdAction(FullScreenAd ad, byte actionId) {
        this.actionType = actionId;
        this.fullScreenAd = ad;
    }

    @Override
    public final void onRun() {
        byte actionId = this.actionType;
        FullScreenAd ad = this.fullScreenAd;
        // Codes 0 to 4 each map to their own call; any other value, including a negative byte,
        // falls through to g.
        switch (actionId) {
            case 0:
                FullScreenAd.h(ad);
                return;
            case 1:
                FullScreenAd.r(ad);
                return;
            case 2:
                FullScreenAd.o(ad);
                return;
            case 3:
                FullScreenAd.k(ad);
                return;
            case 4:
                FullScreenAd.i(ad);
                return;
            default:
                FullScreenAd.g(ad);
                return;
        }
    }
}
