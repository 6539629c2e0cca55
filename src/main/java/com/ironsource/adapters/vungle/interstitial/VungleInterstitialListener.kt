/*
 * Forwards the Vungle SDK's interstitial callbacks to the ironSource mediation interstitial
 * listener passed in at construction, logging each one. Load becomes load success, impression
 * becomes opened, end becomes closed, and click becomes clicked. Load and play failures are passed
 * on with their code and message. Start and leave-application events are only logged.
 */
package com.ironsource.adapters.vungle.interstitial

import com.ironsource.adapters.vungle.VungleAdapter
import com.ironsource.mediationsdk.logger.IronLog
import com.vungle.ads.BaseAd
import com.vungle.ads.InterstitialAdListener
import com.vungle.ads.VungleError
import unnamed.LogFormatter

class VungleInterstitialListener(
    private val listener: com.ironsource.mediationsdk.adunit.adapter.listener.InterstitialAdListener
) : InterstitialAdListener {

    override fun onAdLoaded(baseAd: BaseAd) {
        val creativeId = baseAd.creativeId
        LogFormatter.logFormattedValue(arrayOf<Any?>(creativeId ?: ""), 1, "creativeId = %s", IronLog.ADAPTER_CALLBACK)
        // A non-empty creativeId is sent as the "creativeId" entry of a map, so "abc" gives
        // mapOf("creativeId" to "abc"), while null or "" falls through to the no-argument success
        // call.
        creativeId?.takeIf { it.isNotEmpty() }?.let {
            listener.onAdLoadSuccess(mapOf("creativeId" to creativeId))
        } ?: listener.onAdLoadSuccess()
    }

    override fun onAdStart(baseAd: BaseAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
    }

    override fun onAdEnd(baseAd: BaseAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClosed()
    }

    override fun onAdClicked(baseAd: BaseAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        listener.onAdClicked()
    }

    override fun onAdImpression(baseAd: BaseAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
        // Opened is reported at impression time, not in onAdStart, which only logs.
        listener.onAdOpened()
    }

    override fun onAdLeftApplication(baseAd: BaseAd) {
        IronLog.ADAPTER_CALLBACK.verbose()
    }

    override fun onAdFailedToLoad(baseAd: BaseAd, adError: VungleError) {
        LogFormatter.logFormatted(
            arrayOf<Any?>(adError.code, adError.errorMessage), 2,
            "Failed to load, errorCode = %s, errorMessage = %s", IronLog.ADAPTER_CALLBACK
        )
        // Only load failures are classified through VungleAdapter.getLoadErrorType; show failures
        // below pass just the code and message.
        listener.onAdLoadFailed(VungleAdapter.getLoadErrorType(adError), adError.code, adError.errorMessage)
    }

    override fun onAdFailedToPlay(baseAd: BaseAd, adError: VungleError) {
        LogFormatter.logFormatted(
            arrayOf<Any?>(adError.code, adError.errorMessage), 2,
            "Failed to play, errorCode = %s, errorMessage = %s", IronLog.ADAPTER_CALLBACK
        )
        listener.onAdShowFailed(adError.code, adError.errorMessage)
    }
}
