/*
 * Bridges BidMachine interstitial callbacks to the mediation layer's InterstitialAdListener. Each
 * BidMachine event is logged and then, except expiry, forwarded as the matching mediation
 * callback. The wrapped listener is the only state and is fixed at construction. Load and show
 * errors keep BidMachine's code and message, and load errors are also given a type by
 * BidMachineAdapter.getLoadErrorType.
 */
package com.ironsource.adapters.bidmachine.interstitial

import com.ironsource.adapters.bidmachine.BidMachineAdapter
import com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener
import com.ironsource.mediationsdk.logger.IronLog
import io.bidmachine.interstitial.InterstitialAd
import io.bidmachine.interstitial.InterstitialListener
import io.bidmachine.utils.BMError
import unnamed.LogFormatter

class BidMachineInterstitialListener(
    private val listener: InterstitialAdListener
) : InterstitialListener {

    override fun onAdClicked(ad: InterstitialAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClicked()
    }

    /**
     * The finished flag is ignored, so closing is reported the same way whether or not the ad
     * played through.
     */
    override fun onAdClosed(ad: InterstitialAd, finished: Boolean) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClosed()
    }

    /**
     * Expiry is only logged, and the mediation listener is not told about it.
     */
    override fun onAdExpired(ad: InterstitialAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
    }

    /**
     * Opening is reported on BidMachine's impression event, not on a separate show event.
     */
    override fun onAdImpression(ad: InterstitialAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdOpened()
    }

    override fun onAdLoadFailed(ad: InterstitialAd, bmError: BMError) {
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

    override fun onAdLoaded(ad: InterstitialAd) {
        // This is null when the auction result is missing or has no creative id; orEmpty below
        // logs it as an empty string instead of "null".
        val creativeId = ad.getAuctionResult()?.creativeId

        LogFormatter.logFormattedValue(arrayOf<Any?>(creativeId.orEmpty()), 1, "creativeId = %s", IronLog.ADAPTER_CALLBACK)

        // Null and empty ids both take the no-argument success, so the extras map only ever
        // carries a non-empty id; for example, "abc" is sent as {"creativeId": "abc"}.
        if (creativeId.isNullOrEmpty()) {
            listener.onAdLoadSuccess()

            return
        }

        listener.onAdLoadSuccess(mapOf("creativeId" to creativeId))
    }


    /**
     * Unlike load failures, show failures carry no error type, only BidMachine's code and message.
     */
    override fun onAdShowFailed(ad: InterstitialAd, bmError: BMError) {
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
