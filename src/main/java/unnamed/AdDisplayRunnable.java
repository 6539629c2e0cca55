/*
 * Runnable that calls one of two static x2 methods, t or u, with the stored display listener and
 * ad; the byte given at construction picks which one runs each time run is called.
 */
package unnamed;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

public final class AdDisplayRunnable implements Runnable {
    public final byte switchingField;
    public final AppLovinAdDisplayListener listener;
    public final AppLovinAd ad;

    public AdDisplayRunnable(AppLovinAdDisplayListener appLovinAdDisplayListener, AppLovinAd appLovinAd, byte b) {
        this.switchingField = b;
        this.listener = appLovinAdDisplayListener;
        this.ad = appLovinAd;
    }

    @Override
    public final void run() {
        byte b = this.switchingField;
        AppLovinAd appLovinAd = this.ad;
        AppLovinAdDisplayListener appLovinAdDisplayListener = this.listener;
        // Only 0 reaches t; every other byte value, not just 1, falls through to u with the same
        // arguments.
        switch (b) {
            case (byte) 0:
                com.applovin.impl.x2.t(appLovinAdDisplayListener, appLovinAd);
                return;
            default:
                com.applovin.impl.x2.u(appLovinAdDisplayListener, appLovinAd);
                return;
        }
    }
}
