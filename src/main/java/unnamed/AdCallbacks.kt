package unnamed

import android.view.View
import com.appodeal.ads.Appodeal
import com.appodeal.ads.BannerCallbacks
import com.appodeal.ads.RewardedVideoCallbacks
import kotlinx.coroutines.launch

/** The app's Appodeal banner and rewarded-video listener (AdsManager sets it); moved out of DriveUtils. */
class AdCallbacks : BannerCallbacks, RewardedVideoCallbacks {

    override fun onBannerClicked() {}

    override fun onBannerExpired() {
        AdsManager.bannerExpired = true
        if (AdsManager.bannerReady) {
            AdsManager.bannerReady = false
        }
        AdsManager.placementSignals[64]?.signal(Unit)
        val view = AdsManager.bannerViewRef?.get()
        if (view != null && view.visibility == View.VISIBLE) {
            Appodeal.isLoaded(64)
        }
    }

    override fun onBannerFailedToLoad() {
        AdsManager.bannerLoadResult?.complete(false)
    }

    override fun onBannerLoaded(height: Int, isPrecache: Boolean) {
        AdsManager.bannerLoadResult?.complete(true)
    }

    override fun onBannerShowFailed() {}

    override fun onBannerShown() {}

    override fun onRewardedVideoClicked() {}

    override fun onRewardedVideoClosed(finished: Boolean) {
        AdsManager.markConsumed(128)
        AdsManager.refreshState()
        AdsManager.scope.launch { AdsManager.reportRewardedClosed() }
    }

    override fun onRewardedVideoExpired() {
        // An expired rewarded ad drops its load time so that it no longer counts as loaded.
        AdsManager.rewardedLoadedAt = 0L
        AdsManager.rewardedExpired = true
        AdsManager.placementSignals[128]?.signal(Unit)
        AdsManager.scope.launch { AdsManager.reportRewardedExpired() }
    }

    override fun onRewardedVideoFailedToLoad() {
        AdsManager.rewardedLoadResult?.complete(false)
        AdsManager.scope.launch { AdsManager.reportRewardedLoadFailed() }
    }

    override fun onRewardedVideoFinished(amount: Double, currency: String) {
        AdsManager.backgroundScope.launch { AdsManager.reportRewardedFinished() }
    }

    override fun onRewardedVideoLoaded(isPrecache: Boolean) {
        AdsManager.rewardedLoadedAt = System.currentTimeMillis()
        AdsManager.rewardedExpired = false
        AdsManager.rewardedLoadResult?.complete(true)
        AdsManager.scope.launch { AdsManager.reportRewardedLoaded() }
    }

    override fun onRewardedVideoShowFailed() {
        AdsManager.rewardedShowStartedAt = 0L
        AdsManager.refreshState()
        AdsManager.scope.launch { AdsManager.reportRewardedShowFailed() }
    }

    override fun onRewardedVideoShown() {}
}
