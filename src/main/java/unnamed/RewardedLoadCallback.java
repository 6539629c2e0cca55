/*
 * Bridges the Google Mobile Ads rewarded-ad load callback to one of two owner types chosen by
 * kind: 0 means a ScarRewardedAdListener, anything else an InterstitialCallbackHolder. Both
 * branches do the same work on their owner. On failure they pass the error code and text to the
 * handler. On success they notify the handler, attach the owner's full-screen callback to the ad,
 * store the ad in the owner's adapter and, when a load listener is set, notify it.
 */
package unnamed;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public final class RewardedLoadCallback extends RewardedAdLoadCallback {
    public final byte kind;
    public final Object owner;

    /**
     * The owner must match kind, or the casts in both callbacks throw ClassCastException.
     */
    public RewardedLoadCallback(Object owner, byte kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        byte kind = this.kind;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                super.onAdFailedToLoad(error);
                ScarRewardedAdListener listener = (ScarRewardedAdListener) owner;
                // toString supplies the text, so the handler receives the whole formatted error
                // rather than only its message.
                listener.handler.onAdFailedToLoad(error.getCode(), error.toString());
                return;
            default:
                super.onAdFailedToLoad(error);
                InterstitialCallbackHolder holder = (InterstitialCallbackHolder) owner;
                holder.handler.onAdFailedToLoad(error.getCode(), error.toString());
                return;
        }
    }

    @Override
    public final void onAdLoaded(RewardedAd rewardedAd) {
        byte kind = this.kind;
        Object owner = this.owner;
        switch (kind) {
            case 0: {
                RewardedAd ad = (RewardedAd) rewardedAd;
                super.onAdLoaded(ad);
                ScarRewardedAdListener listener = (ScarRewardedAdListener) owner;
                listener.handler.onAdLoaded();
                // The full-screen callback is attached before the ad is stored, so the ad already
                // carries it once it is reachable through the adapter.
                ad.setFullScreenContentCallback(listener.errorCallback);
                listener.adapter.rewardedAd = ad;
                OccupancyMap occupancyMap = listener.loadListener;
                // loadListener may be null; the handler has already been notified in either case.
                if (occupancyMap != null) {
                    occupancyMap.notifyLoaded();
                }
                return;
            }
            default: {
                RewardedAd ad = (RewardedAd) rewardedAd;
                super.onAdLoaded(ad);
                InterstitialCallbackHolder holder = (InterstitialCallbackHolder) owner;
                holder.handler.onAdLoaded();
                ad.setFullScreenContentCallback(holder.errorCallback);
                holder.adapter.rewardedAd = ad;
                OccupancyMap occupancyMap2 = holder.loadListener;
                if (occupancyMap2 != null) {
                    occupancyMap2.notifyLoaded();
                }
                return;
            }
        }
    }
}
