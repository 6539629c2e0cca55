/*
 * Binds a rewarded-ad handler and adapter to three callback objects, each created with this
 * instance and its own kind byte.
 */
package unnamed;

import com.unity3d.services.ads.gmascar.handlers.ScarRewardedAdHandler;

public final class ScarRewardedAdListener extends ProviderHolder {
    public final ScarRewardedAdHandler handler;
    public final ScarAdapter adapter;
    /**
     * Field initializers run before the constructor body, so these callbacks are built while
     * handler and adapter are still null.
     */
    public final RewardedLoadCallback loadCallback = new RewardedLoadCallback(this, (byte) 0);
    public final OccupancyMap showCallback = new OccupancyMap(this, (byte) 23);
    public final ScarErrorCallback errorCallback = new ScarErrorCallback(this, (byte) 2);

    public ScarRewardedAdListener(ScarRewardedAdHandler scarRewardedAdHandler, ScarAdapter scarAdapter) {
        this.handler = scarRewardedAdHandler;
        this.adapter = scarAdapter;
    }
}
