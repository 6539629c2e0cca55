/*
 * Runnable that delivers a stored rendering error to an ad view later, through one of two static
 * AdView methods chosen by the kind byte.
 */
package unnamed;

import io.bidmachine.rendering.ad.view.AdView;

public final class ViewErrorRunnable implements Runnable {
    public final byte kind;
    public final io.bidmachine.rendering.model.Error error;
    public final AdView adView;

    public ViewErrorRunnable(AdView adView, io.bidmachine.rendering.model.Error error, byte b) {
        this.kind = b;
        this.adView = adView;
        this.error = error;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte b = this.kind;
        io.bidmachine.rendering.model.Error error = this.error;
        AdView adView = this.adView;
        // Kind 0 selects the first static method; every other byte value, not only 1, selects the
        // second.
        switch (b) {
            case 0:
                AdView.s(adView, error);
                return;
            default:
                AdView.w(adView, error);
                return;
        }
    }
}
