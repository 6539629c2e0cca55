/*
 * A Runnable that, when run, calls VastRewardedActivity's static b with the stored activity for
 * action 0. Any other action value calls its static c instead.
 */
package unnamed;

import net.pubnative.lite.sdk.rewarded.activity.VastRewardedActivity;

public final class RewardedActivityRunnable implements Runnable {
    public final byte action;
    public final VastRewardedActivity activity;

    public RewardedActivityRunnable(VastRewardedActivity activity, byte action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                VastRewardedActivity.b(this.activity);
                return;
            default:
                VastRewardedActivity.c(this.activity);
                return;
        }
    }
}
