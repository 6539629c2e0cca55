/*
 * Bridges BidMachine rewarded-ad callbacks to the mediation layer's RewardedVideoAdListener. Each
 * BidMachine event is logged and then forwarded as the matching mediation callback. The wrapped
 * listener is the only state and is fixed at construction. Expiry is turned into a load failure,
 * while load and show errors keep BidMachine's own code and message.
 */
package com.ironsource.adapters.bidmachine.rewarded

import com.ironsource.adapters.bidmachine.BidMachineAdapter
import com.ironsource.mediationsdk.adunit.adapter.listener.RewardedVideoAdListener
import com.ironsource.mediationsdk.adunit.adapter.utility.AdapterErrorType
import com.ironsource.mediationsdk.logger.IronLog
import io.bidmachine.rewarded.RewardedAd
import io.bidmachine.rewarded.RewardedListener
import io.bidmachine.utils.BMError
import unnamed.LogFormatter

class BidMachineRewardedListener(
    private val listener: RewardedVideoAdListener
) : RewardedListener {

    override fun onAdClicked(ad: RewardedAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClicked()
    }

    /**
     * The finished flag is ignored, so closing is reported the same way whether or not the video
     * played through.
     */
    override fun onAdClosed(ad: RewardedAd, finished: Boolean) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClosed()
    }

    /**
     * An expired ad is reported as a load failure with the internal error type and a fixed code,
     * so mediation treats it as no longer loaded.
     */
    override fun onAdExpired(ad: RewardedAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdLoadFailed(
            AdapterErrorType.ADAPTER_ERROR_TYPE_INTERNAL,
            1001,
            "Ad expired"
        )
    }

    /**
     * Opening is reported on BidMachine's impression event, not on a separate show event.
     */
    override fun onAdImpression(ad: RewardedAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdOpened()
    }

    /**
     * The error type comes from BidMachineAdapter.getLoadErrorType, while the code and message
     * pass through unchanged.
     */
    override fun onAdLoadFailed(ad: RewardedAd, bmError: BMError) {
        LogFormatter.logFormatted(
            arrayOf<Any?>(bmError.code, bmError.message),
            2,
            "Failed to load, errorCode = %s, errorMessage = %s",
            IronLog.ADAPTER_CALLBACK
        )

        val bmErrorCode = bmError.code

        listener.onAdLoadFailed(
            BidMachineAdapter.getLoadErrorType(bmError),
            bmErrorCode,
            bmError.message
        )
    }

    override fun onAdLoaded(ad: RewardedAd) {
        // This is null when the auction result is missing or has no creative id; orEmpty below
        // logs it as an empty string instead of "null".
        val creativeId = ad.getAuctionResult()?.creativeId

        LogFormatter.logFormattedValue(arrayOf<Any?>(creativeId.orEmpty()), 1, "creativeId = %s", IronLog.ADAPTER_CALLBACK)

        // Null and empty ids both take the no-argument success, so the extras map only carries a
        // non-empty id; for example, "abc" is sent as {"creativeId": "abc"}.
        if (creativeId.isNullOrEmpty()) {
            listener.onAdLoadSuccess()

            return
        }

        listener.onAdLoadSuccess(mapOf("creativeId" to creativeId))
    }

    /**
     * The reward is forwarded with no amount or type, because BidMachine's callback supplies only
     * the ad.
     */
    override fun onAdRewarded(ad: RewardedAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdRewarded()
    }

    /**
     * Show failures carry no error type, only BidMachine's code and message.
     */
    override fun onAdShowFailed(ad: RewardedAd, bmError: BMError) {
        LogFormatter.logFormatted(
            arrayOf<Any?>(bmError.code, bmError.message),
            2,
            "Failed to show, errorCode = %s, errorMessage = %s",
            IronLog.ADAPTER_CALLBACK
        )

        listener.onAdShowFailed(
            bmError.code,
            bmError.message
        )
    }
}
