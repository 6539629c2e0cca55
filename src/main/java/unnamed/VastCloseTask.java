/*
 * Calls one of two static methods on the held interstitial activity, chosen by a byte code fixed
 * at construction, so the call can be passed around as a Runnable.
 */
package unnamed;

import net.pubnative.lite.sdk.interstitial.activity.VastInterstitialActivity;

public final class VastCloseTask implements Runnable {
    public final byte action;
    public final VastInterstitialActivity activity;

    public VastCloseTask(VastInterstitialActivity vastInterstitialActivity, byte action) {
        this.action = action;
        this.activity = vastInterstitialActivity;
    }

    @Override // java.lang.Runnable
    public final void run() {
        byte action = this.action;
        VastInterstitialActivity vastInterstitialActivity = this.activity;
        // Code 0 calls c(); every other code, not just 1, calls b().
        switch (action) {
            case 0:
                VastInterstitialActivity.c(vastInterstitialActivity);
                return;
            default:
                VastInterstitialActivity.b(vastInterstitialActivity);
                return;
        }
    }
}
